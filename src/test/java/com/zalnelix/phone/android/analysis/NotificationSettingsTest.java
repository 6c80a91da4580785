/*
 * Drives the push settings screen through its list rows and checks that each switch is saved to
 * the pull client preferences and changes what the push service does. With sound off, a shown
 * notification keeps vibration but not sound. With notifications off, a service start still
 * fetches the rules but starts no service. It reuses PushServiceTest's helpers for preferences,
 * notifications and the service start.
 */
package com.zalnelix.phone.android.analysis;

import static com.zalnelix.phone.android.analysis.PushServiceTest.awaitServiceStarted;
import static com.zalnelix.phone.android.analysis.PushServiceTest.notifications;
import static com.zalnelix.phone.android.analysis.PushServiceTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.widget.ListView;

import com.zalnelix.phone.android.AppTestRunner;
import com.zalnelix.phone.android.TestUtil;
import com.zalnelix.phone.android.analysis.baseservice.BaseServiceManager;
import com.zalnelix.phone.android.analysis.common.NotificationSettingsActivity;
import com.zalnelix.phone.android.analysis.service.koudaitijian.ServiceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stub.StubServer;

@RunWith(AppTestRunner.class)
public class NotificationSettingsTest {

    private static void tapRow(NotificationSettingsActivity screen, int row) {
        ListView list = screen.getListView();
        // performItemClick needs a row view, so a fresh one from the adapter is used; idling the
        // main looper afterwards runs whatever the click posted.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theSwitchesDecideWhetherAndHowMessagesAreShown() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        BaseServiceManager.viewNotificationSettings(home);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(NotificationSettingsActivity.class.getName(), next.getComponent().getClassName());
        NotificationSettingsActivity screen = Robolectric.buildActivity(NotificationSettingsActivity.class, next)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("推送设置", screen.getTitle().toString());

        tapRow(screen, 1); // sound off
        assertFalse(prefs().getBoolean("SETTINGS_SOUND_ENABLED", true));
        ServiceManager manager = new ServiceManager(home);
        manager.startService();
        awaitServiceStarted();
        TestUtil.await(() -> notifications().size() == 1, 10000);
        Notification shown = notifications().get(0);
        // Masking defaults isolates each flag, so the sound bit must be clear while the vibrate
        // bit stays set.
        assertEquals(0, shown.defaults & Notification.DEFAULT_SOUND);
        assertEquals(Notification.DEFAULT_VIBRATE, shown.defaults & Notification.DEFAULT_VIBRATE);

        tapRow(screen, 0); // notifications off: the rows below depend on it
        assertFalse(prefs().getBoolean("SETTINGS_NOTIFICATION_ENABLED", true));
        assertFalse(((CheckBoxPreference) screen.findPreference("SETTINGS_VIBRATE_ENABLED")).isEnabled());
        // Counting rule requests first lets the wait below detect a new one; the 300 ms sleep then
        // leaves time for a service start to be requested before asserting that none was.
        int rulesAsked = StubServer.received("/pull/rule.php").size();
        manager.startService();
        TestUtil.await(() -> StubServer.received("/pull/rule.php").size() > rulesAsked, 10000);
        Thread.sleep(300);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        // The user's switch is still off after the service run, so fetching the rules did not
        // overwrite it.
        assertFalse(prefs().getBoolean("SETTINGS_NOTIFICATION_ENABLED", true));
    }
}
