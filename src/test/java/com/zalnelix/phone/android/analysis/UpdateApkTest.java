package com.zalnelix.phone.android.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.zalnelix.phone.android.AppTestRunner;
import com.zalnelix.phone.android.TestUtil;
import com.zalnelix.phone.android.analysis.common.UpdateApk;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.StubServer;

@RunWith(AppTestRunner.class)
public class UpdateApkTest {

    @Test
    public void aNewerVersionIsOfferedAndDownloadedIntoTheInstaller() throws Exception {
        Map<String, Object> newer = StubServer.add("app_versions", Map.of("version", "2.0",
                "url", "http://api.example/download/koudai.apk", "changelog", "新增测心跳"));
        try {
            Activity home = Robolectric.buildActivity(Activity.class).setup().get();
            UpdateApk.getInstance(home).run();
            TestUtil.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000);
            AlertDialog offer = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("发现新版本 2.0", shadowOf(offer).getTitle().toString());
            assertEquals("新增测心跳", shadowOf(offer).getMessage().toString());

            offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Intent[] install = new Intent[1];
            TestUtil.await(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication())
                    .getNextStartedActivity()) != null, 10000);
            assertEquals(Intent.ACTION_VIEW, install[0].getAction());
            assertEquals("application/vnd.android.package-archive", install[0].getType());
            assertEquals("stand-in apk", Files.readString(new File(install[0].getData().getPath()).toPath()));
        } finally {
            StubServer.set("app_versions").remove(newer);
        }
    }

    @Test
    public void noOfferWhenTheAppIsUpToDate() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        int asked = StubServer.received("/phone.php", "mod", "version_check", "type", "check", "version", "1.0").size();
        UpdateApk.getInstance(home).run();
        TestUtil.await(() -> StubServer.received("/phone.php", "mod", "version_check", "type", "check",
                "version", "1.0").size() > asked, 10000);
        TestUtil.await(() -> true, 300);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
