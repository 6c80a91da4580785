package com.zalnelix.phone.android.plugin;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Drives the self-test screens as a user does: start, tap by view name, follow to the next screen. */
final class SelfTests {
    private SelfTests() {
    }

    /** Starts an intro screen as Index does: with the extra uid ("" when nobody is logged in). */
    static Activity start(Class<? extends Activity> intro, String uid) {
        Intent intent = new Intent();
        if (uid != null) {
            intent.putExtra("uid", uid);
        }
        return Robolectric.buildActivity(intro, intent).setup().get();
    }

    /** Starts the intro as Index does and taps 开始测试 (bt1): the first question screen. */
    static Activity questions(Class<? extends Activity> intro, String uid) {
        Activity a = start(intro, uid);
        tap(a, "bt1", 1);
        return next(a);
    }

    static TextView view(Activity a, String name) {
        return (TextView) a.findViewById(a.getResources().getIdentifier(name, "id", a.getPackageName()));
    }

    static String text(Activity a, String name) {
        return view(a, name).getText().toString();
    }

    /** Taps the named view the given number of times. */
    static void tap(Activity a, String name, int times) {
        for (int i = 0; i < times; i++) {
            view(a, name).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen the activity started, created from the intent it sent. */
    static Activity next(Activity a) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertNotNull("no screen started by " + a.getClass().getSimpleName(), intent);
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static void back(Activity a) {
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** Taps restart and answers the 提示 dialog with 确定 (true) or 取消 (false). */
    static void restart(Activity a, boolean confirm) {
        tap(a, "restart", 1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(confirm ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
