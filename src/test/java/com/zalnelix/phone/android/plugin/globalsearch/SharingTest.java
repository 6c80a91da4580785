/*
 * Opens a drug detail and a doctor detail through FavouritesTest.detail, then uses the share menu.
 * One service is started with a status text, the item's share URL and picture bytes, and another
 * reports failure through a toast. The doctor is shared by SMS.
 */
package com.zalnelix.phone.android.plugin.globalsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zalnelix.phone.android.AppTestRunner;
import com.zalnelix.phone.android.TestUtil;
import com.zalnelix.phone.android.plugin.globalsearch.activity.CouponDetail;
import com.zalnelix.phone.android.plugin.globalsearch.activity.DaifuDetail;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Sharing a detail screen's item. */
@RunWith(AppTestRunner.class)
public class SharingTest {

    @Test
    public void shareMenuSendsTheItemToEachService() {
        Activity drug = FavouritesTest.detail(CouponDetail.class, "1", "开水冲服，一次10克，一日3次", "aflag", "1", "ypid", "yp1");
        View menu = drug.findViewById(R.id.share_menu_layout);
        // The share button reveals share_menu_layout, which holds the service buttons tapped
        // below.
        drug.findViewById(R.id.share_btn).performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());

        drug.findViewById(R.id.share_kaixin).performClick();
        Intent kaixin = TestUtil.nextStarted(drug, 2000);
        assertEquals("com.zalnelix.phone.android.koudai.UpdateStatus4KaixinActivity", kaixin.getComponent().getClassName());
        // The status text begins with a fixed sentence that names the drug; it is also the message
        // if the check fails.
        assertTrue(kaixin.getStringExtra("status"), kaixin.getStringExtra("status").startsWith("我在口袋体检看到药品“感冒灵颗粒”"));
        assertTrue(kaixin.getStringExtra("status").contains("http://health.example/share/yaoping/1.html"));
        // A picture byte array is sent along with the text.
        assertNotNull(kaixin.getByteArrayExtra("picture"));

        // the share SDK's stand-in binds no account: the service answers that nothing was sent
        drug.findViewById(R.id.share_sina).performClick();
        // This service's answer arrives as the toast "分享失败".
        Screens.awaitToast("sina", "分享失败");

        Activity doctor = FavouritesTest.detail(DaifuDetail.class, "1", "感冒、慢性咳嗽、哮喘");
        doctor.findViewById(R.id.share_btn).performClick();
        doctor.findViewById(R.id.share_tel).performClick();
        // The SMS share starts ACTION_SENDTO to "smsto:" with no recipient, and its sms_body names
        // the doctor.
        Intent sms = TestUtil.nextStarted(doctor, 2000);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").contains("大夫“王建国”"));
    }
}
