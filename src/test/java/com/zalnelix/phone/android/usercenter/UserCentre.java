package com.zalnelix.phone.android.usercenter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnelix.phone.android.TestUtil;
import com.zalnelix.phone.android.usercenter.activity.UserCenterIndex;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Opens the user centre as Index does and follows the screens it starts. */
final class UserCentre {
    private UserCentre() {
    }

    /** The centre of the given user (empty: nobody logged in), with Index's extras. */
    static UserCenterIndex open(String uid) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("login_userid", uid).putString("login_username", uid.isEmpty() ? "" : "user" + uid).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserCenterIndex.class)
                .putExtra("login_activity_name", "com.zalnelix.phone.android.koudai.UserLogin")
                .putExtra("appid", RuntimeEnvironment.getApplication().getString(com.zalnelix.phone.android.koudai.R.string.Pull_app_id));
        return Robolectric.buildActivity(UserCenterIndex.class, intent).setup().get();
    }

    /** Clicks the view and starts the screen it opens. */
    static <T extends Activity> T click(Activity from, int viewId, Class<T> expected) {
        from.findViewById(viewId).performClick();
        return next(from, expected);
    }

    /** Starts the next screen the activity has asked for, which must be of the expected class. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = TestUtil.nextStarted(from, 5000);
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName());
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Hands the result of a finished screen back to the screen that started it for a result. */
    static void returnResult(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    static AlertDialog dialog() {
        TestUtil.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 5000);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Taps the list row at the position, as a finger would on the laid-out row. */
    static void clickRow(ListView list, int position) {
        TestUtil.await(() -> list.getChildCount() > position - list.getFirstVisiblePosition(), 5000);
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
    }

    /** Long-presses the list row at the position. */
    static boolean longClickRow(ListView list, int position) {
        TestUtil.await(() -> list.getChildCount() > position - list.getFirstVisiblePosition(), 5000);
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        return list.getOnItemLongClickListener().onItemLongClick(list, row, position, list.getItemIdAtPosition(position));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Presses the dialog's positive button (the press is handed on through the main looper). */
    static void ok(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
