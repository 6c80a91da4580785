/*
 * Checks that the settings screen writes each of its four check boxes to a preference key, and
 * that a new instance shows the saved states and matching labels. The back key finishes the screen
 * with RESULT_OK. A separate test checks that the manual-update row sends a version check request
 * to the stub server.
 */
package com.zalnelix.phone.android.koudai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalnelix.phone.android.AppTestRunner;
import com.zalnelix.phone.android.TestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stub.StubServer;

@RunWith(AppTestRunner.class)
public class YaodianPreferencesTest {

    @Test
    public void theFourSwitchesAreSavedAndReadBack() {
        YaodianPreferences activity = Robolectric.buildActivity(YaodianPreferences.class).setup().get();
        // All four boxes start ticked, and one click on each turns it off.
        int[] boxes = {R.id.sys_checkbox_update, R.id.sys_checkbox_loadmore, R.id.sys_checkbox_image, R.id.sys_checkbox_clear};
        for (int box : boxes) {
            assertTrue(((CheckBox) activity.findViewById(box)).isChecked());
            activity.findViewById(box).performClick();
        }
        // The update row's label follows its box, so it changes once that box is unticked.
        assertEquals("不自动检查新版本", ((TextView) activity.findViewById(R.id.sys_tv_update)).getText().toString());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        for (String key : new String[] {"setting_auto_version_check", "setting_auto_loadmore", "setting_show_list_pic",
                "setting_clean_search_history"}) {
            // The default here is true, so a key that was never written fails the assertion just
            // as a true value would; the key is passed as the failure message.
            assertFalse(key, prefs.getBoolean(key, true));
        }
        // The image box is ticked again before the screen is rebuilt, so the new instance has to
        // show one box off and one box on.
        activity.findViewById(R.id.sys_checkbox_image).performClick();

        YaodianPreferences again = Robolectric.buildActivity(YaodianPreferences.class).setup().get();
        assertFalse(((CheckBox) again.findViewById(R.id.sys_checkbox_update)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.sys_checkbox_image)).isChecked());
        assertEquals("列表中显示图片", ((TextView) again.findViewById(R.id.sys_tv_image)).getText().toString());

        // The back key is sent straight to onKeyDown, and the screen must finish with RESULT_OK.
        again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(again.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
    }

    @Test
    public void theUpdateRowAsksTheServerForANewVersion() {
        YaodianPreferences activity = Robolectric.buildActivity(YaodianPreferences.class).setup().get();
        int before = StubServer.received("/phone.php", "mod", "version_check").size();
        activity.findViewById(R.id.shoudong_update).performClick();
        TestUtil.await(() -> StubServer.received("/phone.php", "mod", "version_check").size() > before, 10000);
        // The request at the index taken before the click is the one this click caused, and it
        // must carry os=android.
        assertEquals("android", StubServer.received("/phone.php", "mod", "version_check").get(before).param("os"));
    }
}
