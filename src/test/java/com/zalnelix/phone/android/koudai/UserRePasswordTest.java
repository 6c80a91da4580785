/*
 * send() opens the reset-password screen, fills in the name and email and clicks send. A matching
 * name and email pair finishes the screen and adds a mail record to the stub server's
 * "reset_mails" set. A name given with another account's email instead shows a mismatch toast and
 * leaves the screen open.
 */
package com.zalnelix.phone.android.koudai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.zalnelix.phone.android.AppTestRunner;
import com.zalnelix.phone.android.TestUtil;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

@RunWith(AppTestRunner.class)
public class UserRePasswordTest {

    private static UserRePassword send(String name, String email) {
        UserRePassword activity = Robolectric.buildActivity(UserRePassword.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_username)).setText(name);
        ((EditText) activity.findViewById(R.id.login_email)).setText(email);
        activity.findViewById(R.id.send_Button).performClick();
        return activity;
    }

    @Test
    public void theNameWithItsEmailGetsTheResetMailAnyOtherPairIsRefused() {
        UserRePassword activity = send("zhangwei", "zhangwei@mail.example");
        TestUtil.await(activity::isFinishing, 10000);
        assertEquals("邮件已发送，请查收", ShadowToast.getTextOfLatestToast());
        // The newest entry in the set is the mail from this send, so the address and title are
        // read from the last element.
        List<Map<String, Object>> mails = StubServer.set("reset_mails");
        assertEquals("zhangwei@mail.example", mails.get(mails.size() - 1).get("to"));
        assertEquals("糖尿病医生[重置密码]", mails.get(mails.size() - 1).get("title"));

        // This pair has a valid name and a registered email, but the two belong to different
        // accounts.
        activity = send("zhangwei", "lisi@mail.example");
        TestUtil.await(() -> "用户名和邮箱不匹配".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertFalse(activity.isFinishing());
    }
}
