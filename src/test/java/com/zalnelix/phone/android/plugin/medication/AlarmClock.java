package com.zalnelix.phone.android.plugin.medication;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.SystemClock;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * For the alarm tests: a local day that is noon now (so times picked an hour or more ahead stay on
 * today's date), the app's clock at the real time (Calendar reads it), and the scheduled alarms.
 */
public final class AlarmClock {
    private static TimeZone saved;

    private AlarmClock() {
    }

    /**
     * Moves the default time zone so that local time is 12:xx, syncs the app clock, forgets the
     * singletons, and lets the alarm sound play.
     */
    public static void noon(Class<?>... singletons) throws Exception {
        saved = TimeZone.getDefault();
        int utcHour = (int) (new Date().getTime() / 3_600_000L % 24);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 12 - utcHour)));
        SystemClock.setCurrentTimeMillis(new Date().getTime());
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        for (Class<?> c : singletons) {
            java.lang.reflect.Field f = c.getDeclaredField("queryutil");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    public static void restore() {
        TimeZone.setDefault(saved);
    }

    /** Today (days 0), or days later, at hh:mm local time. */
    public static long at(int days, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    public static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    /** The scheduled alarm whose PendingIntent has that request code, or null. */
    public static ShadowAlarmManager.ScheduledAlarm alarm(long requestCode) {
        List<ShadowAlarmManager.ScheduledAlarm> all = alarms().getScheduledAlarms();
        for (ShadowAlarmManager.ScheduledAlarm a : all) {
            if (shadowOf(a.operation).getRequestCode() == requestCode) {
                return a;
            }
        }
        return null;
    }
}
