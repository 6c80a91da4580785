/*
 * Checks what happens when health profiles are opened with nobody logged in: a toast appears and
 * the app's login screen opens. Its sign-up link starts registration, and logging in stores user
 * id 1001, after which the same button opens that user's profile list.
 */
package com.zalnelix.phone.android.usercenter;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;

import com.zalnelix.phone.android.AppTestRunner;
import com.zalnelix.phone.android.TestUtil;
import com.zalnelix.phone.android.koudai.PreferenceUtil;
import com.zalnelix.phone.android.koudai.UserLogin;
import com.zalnelix.phone.android.koudai.UserRegister;
import com.zalnelix.phone.android.usercenter.activity.Health_Profile;
import com.zalnelix.phone.android.usercenter.activity.UserCenterIndex;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** With nobody logged in, the health profiles open the app's login screen (koudai's, with registration). */
@RunWith(AppTestRunner.class)
public class LoginRouteTest {

    @Test
    public void healthProfilesSendAVisitorToLogInThenShowTheirProfiles() {
        UserCenterIndex centre = UserCentre.open("");
        // Takes the activity started when the centre opens out of the way, so the next started
        // intent is the one produced by the click.
        TestUtil.nextStarted(centre, 5000);
        Health_Profile visitor = UserCentre.click(centre, R.id.healthinfo, Health_Profile.class);
        assertEquals("您尚未登录请先登录", ShadowToast.getTextOfLatestToast());
        UserLogin login = UserCentre.next(visitor, UserLogin.class);

        login.findViewById(com.zalnelix.phone.android.koudai.R.id.login_signup).performClick();
        assertEquals(UserRegister.class.getName(), TestUtil.nextStarted(login, 5000).getComponent().getClassName());

        ((EditText) login.findViewById(com.zalnelix.phone.android.koudai.R.id.login_username)).setText("zhangwei");
        ((EditText) login.findViewById(com.zalnelix.phone.android.koudai.R.id.login_password)).setText("123456");
        login.findViewById(com.zalnelix.phone.android.koudai.R.id.btn_login).performClick();
        // A successful login finishes the screen and stores the user id in shared preferences.
        TestUtil.await(login::isFinishing, 5000);
        assertEquals("1001", PreferenceUtil.getShared(login, "login_userid", ""));

        Health_Profile mine = UserCentre.click(centre, R.id.healthinfo, Health_Profile.class);
        ListView rows = mine.findViewById(R.id.list);
        TestUtil.await(() -> rows.getCount() >= 2, 5000);
        // The logged-in user's own profile comes first in the list.
        assertEquals("自己", ((Map<?, ?>) rows.getItemAtPosition(0)).get("relationship"));
    }
}
