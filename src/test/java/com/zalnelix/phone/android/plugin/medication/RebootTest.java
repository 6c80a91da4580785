/*
 * This test stores three reminders: one repeating today and two days on with 08:00 and 14:00
 * doses, a one-off at 16:00, and one switched off at 17:00. It then sends BOOT_COMPLETED, finds
 * the start of RebootAlarmService among the started services, and creates that service. The checks
 * cover each dose's alarm under its own row id at its next due time, no alarm for the switched-off
 * reminder, and the reminder id carried as RESULT.
 */
package com.zalnelix.phone.android.plugin.medication;

import static com.zalnelix.phone.android.plugin.medication.AlarmClock.alarm;
import static com.zalnelix.phone.android.plugin.medication.AlarmClock.alarms;
import static com.zalnelix.phone.android.plugin.medication.AlarmClock.at;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.zalnelix.phone.android.AppTestRunner;
import com.zalnelix.phone.android.plugin.medication.util.QueryUtil;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class RebootTest {

    @Before
    public void setUp() throws Exception {
        AlarmClock.noon(QueryUtil.class);
    }

    @After
    public void tearDown() {
        AlarmClock.restore();
    }

    @Test
    public void afterABootEachDoseIsArmedAgainAtItsOwnTimeUnderItsOwnId() {
        Application app = RuntimeEnvironment.getApplication();
        QueryUtil db = QueryUtil.getInstance(app);
        String[] week = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
        // DAY_OF_WEEK is 1 for Sunday, and week starts at 周日, so subtracting 1 gives today's
        // index.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        // Today plus two days on, for example "周五,周日," on a Friday.
        String days = week[today] + "," + week[(today + 2) % 7] + ",";
        String repeating = String.valueOf(db.addAlarm(new String[] { "08:00,14:00,", days, "开", null, "二甲双胍片", "1", "无", "2", "103" }));
        long morning = db.addCount(new String[] { repeating, "08:00", "0" });
        long afternoon = db.addCount(new String[] { repeating, "14:00", "1" });
        String once = String.valueOf(db.addAlarm(new String[] { "16:00,", "目前无设置", "开", null, "阿司匹林肠溶片", "1", "无", "1", "102" }));
        long onceDose = db.addCount(new String[] { once, "16:00", "0" });
        String off = String.valueOf(db.addAlarm(new String[] { "17:00,", days, "关", null, "布洛芬缓释胶囊", "1", "无", "1", "104" }));
        long offDose = db.addCount(new String[] { off, "17:00", "0" });

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling the main looper delivers the boot broadcast to every receiver registered for it.
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(app).getNextStartedService();
        // This skips services started by other receivers and intents without a component until the
        // RebootAlarmService start turns up.
        while (service.getComponent() == null || !RebootAlarmService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(app).getNextStartedService(); // other parts answer the boot too
        }
        // Only onCreate is run, and the alarms are checked right after it.
        Robolectric.buildService(RebootAlarmService.class, service).create();

        // At 12:xx, 08:00 today has passed, so the morning dose moves to the next repeat day, two
        // days on.
        assertEquals(at(2, 8, 0), alarm(morning).triggerAtTime); // today's 08:00 has passed
        assertEquals(at(0, 14, 0), alarm(afternoon).triggerAtTime);
        assertEquals(at(0, 16, 0), alarm(onceDose).triggerAtTime);
        assertNull(alarm(offDose));
        // Exactly three alarms: the switched-off dose adds none and no dose is armed twice.
        assertEquals(3, alarms().getScheduledAlarms().size());
        // The PendingIntent is filed under the dose's id but carries the reminder's id, which the
        // alarm receiver reads.
        assertEquals(repeating, shadowOf(alarm(afternoon).operation).getSavedIntent().getStringExtra("RESULT"));
    }
}
