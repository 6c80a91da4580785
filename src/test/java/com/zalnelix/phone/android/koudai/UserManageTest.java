/*
 * Seeds the default preferences with a logged-in user, opens UserManage and checks that the logout
 * row asks for confirmation before clearing that user. After the logout, the same row opens the
 * login screen instead, and the register row opens registration.
 */
package com.zalnelix.phone.android.koudai;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.zalnelix.phone.android.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(AppTestRunner.class)
public class UserManageTest {

    @Test
    public void showsTheUserLogsOutThenOpensLoginAndRegister() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // The user is written before the screen is built, because the name view shows the stored
        // name as soon as the screen is set up.
        prefs.edit().putString("login_username", "zhangwei").putString("login_userid", "1001").commit();
        UserManage activity = Robolectric.buildActivity(UserManage.class).setup().get();
        TextView name = activity.findViewById(R.id.manage_name);
        assertEquals("zhangwei", name.getText().toString());

        activity.findViewById(R.id.login_logout_layout).performClick();
        // The logout click shows a confirmation dialog, and its message names the current user.
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("当前用户：zhangwei，是否要退出？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The main looper is idled so the positive button's work has run before the preferences
        // and the view are checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Logout stores empty strings under both keys instead of removing them; with removed keys,
        // the null default would come back here.
        assertEquals("", prefs.getString("login_username", null));
        assertEquals("", prefs.getString("login_userid", null));
        assertEquals("", name.getText().toString());

        // With nobody logged in, the same row starts UserLogin directly and shows no dialog.
        activity.findViewById(R.id.login_logout_layout).performClick();
        assertEquals(UserLogin.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.re_register_layout).performClick();
        assertEquals(UserRegister.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
