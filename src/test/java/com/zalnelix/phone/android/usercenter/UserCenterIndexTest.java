/*
 * Checks the user centre's index screen. The first test saves a last-seen message count of 1 and
 * seeds three delivered messages to user 1009. It then expects six rows shown and the doctor row
 * hidden, a badge beside the doctor image with the number of new messages, and the saved count
 * raised to the total. The back button finishes the screen. The second test opens the centre with
 * no user and expects a toast, then a start of the login class that UserCentre.open passes as an
 * extra.
 */
package com.zalnelix.phone.android.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import com.zalnelix.phone.android.AppTestRunner;
import com.zalnelix.phone.android.TestUtil;
import com.zalnelix.phone.android.koudai.PreferenceUtil;
import com.zalnelix.phone.android.usercenter.activity.UserCenterIndex;
import com.zalnelix.phone.android.usercenter.views.BadgeView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

/** The centre's rows, the unread badge, and the way to the login screen. */
@RunWith(AppTestRunner.class)
public class UserCenterIndexTest {

    @Test
    public void showsTheRowsAndTheNewMessagesSinceTheLastCount() {
        // commit writes the count at once, before the activity is built and reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("message_count", "1").commit();
        for (int i = 0; i < 3; i++) {
            StubServer.add("chat_messages", Map.of("from_uid", "1002", "to_uid", "1009", "app", "koudaitijian",
                    "message", "你好" + i, "delivered", "1"));
        }
        UserCenterIndex centre = UserCentre.open("1009");
        for (int row : new int[] {R.id.mydata, R.id.healthinfo, R.id.mytool, R.id.myfoot, R.id.myfav, R.id.mypharmacist}) {
            assertTrue(UserCentre.shown(centre, row));
        }
        assertFalse(UserCentre.shown(centre, R.id.mydoctor));

        // 3 messages were sent to 1009: 2 are new since the saved count of 1
        View target = centre.findViewById(R.id.doc_imageView);
        // The badge is added as the second child of the image's parent only after the messages are
        // counted, hence the wait.
        TestUtil.await(() -> ((ViewGroup) target.getParent()).getChildAt(1) instanceof BadgeView, 5000);
        ViewGroup badgeFrame = (ViewGroup) target.getParent();
        BadgeView badge = (BadgeView) badgeFrame.getChildAt(1);
        // 3 messages to 1009 minus the saved 1 gives the shown "2".
        assertEquals("2", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The saved count becomes the full total of 3, so the next count of new messages starts
        // from there.
        assertEquals("3", PreferenceUtil.getShared(centre, "message_count", ""));

        centre.findViewById(R.id.back_imageView).performClick();
        assertTrue(centre.isFinishing());
    }

    @Test
    public void nobodyLoggedInOpensTheLoginScreenItWasGiven() {
        // An empty uid stores empty login id and name, which the screen treats as nobody logged
        // in.
        UserCenterIndex centre = UserCentre.open("");
        assertEquals("您尚未登录请先登录", ShadowToast.getTextOfLatestToast());
        Intent login = TestUtil.nextStarted(centre, 5000);
        // The class name matches the login_activity_name extra given by UserCentre.open, so the
        // screen started comes from the extra.
        assertEquals("com.zalnelix.phone.android.koudai.UserLogin", login.getComponent().getClassName());
    }
}
