/*
 * Drives the registration screen against the stub server. fill() opens the screen, enters the four
 * fields and submits them. The first test follows a new account through its stored record, the
 * saved login, its profile screen and a fresh login. The second test checks the error toast for
 * each rejected input, and checks that unequal passwords are refused before any request is sent.
 */
package com.zalnelix.phone.android.koudai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zalnelix.phone.android.AppTestRunner;
import com.zalnelix.phone.android.TestUtil;
import com.zalnelix.phone.android.usercenter.activity.Myinfo;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

@RunWith(AppTestRunner.class)
public class UserRegisterTest {

    /**
     * fill() also clicks submit, so callers only wait for the outcome and check it.
     */
    private static UserRegister fill(String name, String password, String again, String email) {
        UserRegister activity = Robolectric.buildActivity(UserRegister.class).setup().get();
        ((EditText) activity.findViewById(R.id.register_username)).setText(name);
        ((EditText) activity.findViewById(R.id.register_password)).setText(password);
        ((EditText) activity.findViewById(R.id.register_passwordAgain)).setText(again);
        ((EditText) activity.findViewById(R.id.register_email)).setText(email);
        activity.findViewById(R.id.btn_register_submit).performClick();
        return activity;
    }

    @Test
    public void registeringCreatesTheAccountLogsInAndTheAccountLogsInAgain() {
        // The space and plus in the password, and the plus in the email, must survive sending: the
        // stored email is compared exactly, and the same password must work again at login.
        UserRegister activity = fill("wang_wu", "pass word+1", "pass word+1", "wang.wu+kd@mail.example");
        TestUtil.await(activity::isFinishing, 10000);

        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // The account is found in the stub server's "accounts" set by name. Its uid must equal the
        // user id that the screen saved as logged in.
        Map<String, Object> account = StubServer.set("accounts").stream()
                .filter(a -> "wang_wu".equals(a.get("username"))).findFirst().get();
        assertEquals("wang.wu+kd@mail.example", account.get("email"));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        assertEquals(account.get("uid"), prefs.getString("login_userid", ""));
        assertEquals("wang_wu", prefs.getString("login_username", ""));
        assertFalse(prefs.contains("login_password"));

        // the new account has its profile
        Myinfo info = Robolectric.buildActivity(Myinfo.class).setup().get();
        // The profile screen loads the name after it starts, so the view is polled instead of
        // being read at once.
        TestUtil.await(() -> "wang_wu".equals(((TextView) info.findViewById(R.id.username)).getText().toString()), 5000);

        // This login succeeds only if the server kept the password exactly as it was typed at
        // registration.
        UserLogin login = UserLoginTest.login("wang_wu", "pass word+1");
        login.findViewById(R.id.btn_login).performClick();
        TestUtil.await(login::isFinishing, 10000);
    }

    @Test
    public void aTakenNameABadEmailAndUnequalPasswordsGiveTheirMessages() {
        // Each row holds the name, the password, the repeated password, the email and the toast
        // expected for that input.
        String[][] cases = {
                {"zhangwei", "abc123", "abc123", "new@mail.example", "用户名已经存在，请重试"},
                {"zhaoliu", "abc123", "abc123", "lisi@mail.example", "邮箱已经存在，请重试"},
                {"zhaoliu", "abc123", "abc123", "zhaoliu-at-mail", "邮箱格式不正确，请重试"},
                {"zhao liu!", "abc123", "abc123", "zl@mail.example", "用户名含非法字符，请重试"}};
        for (String[] c : cases) {
            // The reset keeps the await from matching the toast left over from the previous case.
            ShadowToast.reset();
            UserRegister activity = fill(c[0], c[1], c[2], c[3]);
            TestUtil.await(() -> c[4].equals(ShadowToast.getTextOfLatestToast()), 10000);
            assertFalse(activity.isFinishing());
        }
        int sent = StubServer.received("/phone.php", "mod", "register").size();
        // Unequal passwords are caught on the click itself: the toast is already shown, the focus
        // is on the repeat field and the register request count has not changed.
        UserRegister activity = fill("zhaoliu", "abc123", "abc124", "zl@mail.example");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.register_passwordAgain).isFocused());
        assertEquals(sent, StubServer.received("/phone.php", "mod", "register").size());
    }
}
