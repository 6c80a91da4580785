/*
 * Robolectric tests of the login screen against the stub server. login() builds a set-up UserLogin
 * and fills both fields, and each test clicks the button and then polls with TestUtil.await until
 * the screen finishes or a toast appears. The tests then check the default preferences, the
 * requests the stub server recorded and the activity result. Request counts are read before a
 * click and compared after it, so the assertions look only at the requests that the click caused.
 */
package com.zalnelix.phone.android.koudai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zalnelix.phone.android.AppTestRunner;
import com.zalnelix.phone.android.TestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

@RunWith(AppTestRunner.class)
public class UserLoginTest {

    /**
     * The login screen stores the signed-in user and the remembered name in the application's
     * default preferences, and these tests read them from there.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Package-private so UserRegisterTest can log in with a newly registered account. The screen
     * comes back with both fields filled but with nothing clicked.
     */
    static UserLogin login(String name, String password) {
        UserLogin activity = Robolectric.buildActivity(UserLogin.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_username)).setText(name);
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
        return activity;
    }

    /**
     * A fresh screen shows in its name field whatever the last login left saved, so the
     * remember-name behaviour can be read from it.
     */
    private static String nameOnANewLoginScreen() {
        return ((EditText) Robolectric.buildActivity(UserLogin.class).setup().get()
                .findViewById(R.id.login_username)).getText().toString();
    }

    @Test
    public void loginWithAnAccountOfTheServerWritesTheLoginAndCloses() {
        UserLogin activity = login("zhangwei", "123456");
        // The count before the click is the index at which this click's request will appear in the
        // received list.
        int before = StubServer.received("/phone.php", "mod", "login").size();
        activity.findViewById(R.id.btn_login).performClick();
        TestUtil.await(activity::isFinishing, 10000);

        // The password parameter must equal this fixed string and not the typed "123456", so the
        // field is transformed before it is sent, and no password key is kept in the preferences.
        assertEquals("e10adc3949ba59abbe56e057f20f883e",
                StubServer.received("/phone.php", "mod", "login").get(before).param("password"));
        assertEquals("1001", prefs().getString("login_userid", ""));
        assertEquals("zhangwei", prefs().getString("login_username", ""));
        assertFalse(prefs().contains("login_password"));
        assertEquals("张伟", prefs().getString("login_usernickname", ""));
        assertEquals("zhangwei", prefs().getString("last_login_username", ""));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWrongPasswordOrUnknownUserFailsAndEmptyFieldsSendNothing() {
        // The first attempt uses a wrong password for an existing account and the second uses an
        // unknown name. Both must show the same failure toast and leave the screen open.
        for (String[] attempt : new String[][] {{"zhangwei", "654321"}, {"nobody", "123456"}}) {
            UserLogin activity = login(attempt[0], attempt[1]);
            activity.findViewById(R.id.btn_login).performClick();
            TestUtil.await(() -> "登录失败，请重试".equals(ShadowToast.getTextOfLatestToast()), 10000);
            assertFalse(activity.isFinishing());
            // Without the reset, the next attempt's await would match the toast left over from
            // this one and pass at once.
            ShadowToast.reset();
        }
        // No user id may be stored after failed attempts; the empty default stands for "nobody
        // logged in".
        assertEquals("", prefs().getString("login_userid", ""));

        int sent = StubServer.received("/phone.php", "mod", "login").size();
        UserLogin activity = login("zhangwei", "");
        activity.findViewById(R.id.btn_login).performClick();
        // An empty password is caught on the click itself: the focus moves to the password field,
        // and this is checked with no waiting.
        assertTrue(activity.findViewById(R.id.login_password).isFocused());
        // a complete login after it is sent: the empty one never was
        login("zhangwei", "654321").findViewById(R.id.btn_login).performClick();
        // Waiting for a count above the earlier one and then requiring exactly one more proves
        // that only the complete login was sent.
        TestUtil.await(() -> StubServer.received("/phone.php", "mod", "login").size() > sent, 10000);
        assertEquals(sent + 1, StubServer.received("/phone.php", "mod", "login").size());
    }

    @Test
    public void rememberUserNameKeepsTheNameForTheNextLoginScreenOnlyWhenTicked() {
        // The remember box is left as the screen opens it, and in that state the name is prefilled
        // on the next login screen.
        UserLogin activity = login("lisi", "1234567");
        activity.findViewById(R.id.btn_login).performClick();
        TestUtil.await(activity::isFinishing, 10000);
        assertEquals("lisi", nameOnANewLoginScreen());

        // A single click flips the remember box. The login still succeeds and stores user id 1004,
        // but the next screen opens with an empty name.
        activity = login("lisi", "1234567");
        ((CheckBox) activity.findViewById(R.id.login_save_username)).performClick();
        activity.findViewById(R.id.btn_login).performClick();
        TestUtil.await(activity::isFinishing, 10000);
        assertEquals("1004", prefs().getString("login_userid", ""));
        assertEquals("", nameOnANewLoginScreen());
    }

    @Test
    public void theRegisterAndForgotLinksOpenTheirScreensAndARegistrationEndsTheLogin() {
        UserLogin activity = Robolectric.buildActivity(UserLogin.class).setup().get();
        // The forgot link starts UserRePassword for a result, and this start is read at once with
        // no polling.
        activity.findViewById(R.id.forget_textView).performClick();
        assertEquals(UserRePassword.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());

        activity.findViewById(R.id.login_signup).performClick();
        // The register start is polled for up to 5 seconds before it is read, unlike the forgot
        // link, which is read directly.
        TestUtil.await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null, 5000);
        org.robolectric.shadows.ShadowActivity.IntentForResult register = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UserRegister.class.getName(), register.intent.getComponent().getClassName());
        // Returning RESULT_OK from the register screen makes the login screen finish with
        // RESULT_OK as well, so a caller treats a new registration as a login.
        shadowOf(activity).receiveResult(register.intent, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
