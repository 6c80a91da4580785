/*
 * Tests for the medication reminders: the list, the editor, the medicine detail page and the alarm
 * receiver, all running against the QueryUtil database and the shadow AlarmManager. Before each
 * test the static MedContext.context is cleared, and AlarmClock.noon shifts local time to 12:xx
 * and nulls QueryUtil's singleton. Tests either drive the screens through clicks, dialogs and time
 * pickers, or seed rows with addAlarm/addCount. They then check the saved fields, the trigger time
 * of the alarm filed under each dose row's id, and the notifications posted. Expected times come
 * from at(days, hour, minute), so they hold on any calendar day.
 */
package com.zalnelix.phone.android.plugin.medication;

import static com.zalnelix.phone.android.plugin.medication.AlarmClock.alarm;
import static com.zalnelix.phone.android.plugin.medication.AlarmClock.alarms;
import static com.zalnelix.phone.android.plugin.medication.AlarmClock.at;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnelix.phone.android.AppTestRunner;
import com.zalnelix.phone.android.TestUtil;
import com.zalnelix.phone.android.koudai.R;
import com.zalnelix.phone.android.plugin.medication.bean.AlarmInfo;
import com.zalnelix.phone.android.plugin.medication.bean.CountBean;
import com.zalnelix.phone.android.plugin.medication.util.QueryUtil;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class MedicationTest {

    @Before
    public void setUp() throws Exception {
        // This static field is nulled before every test so nothing left by an earlier test's
        // activities carries over.
        MedContext.context = null;
        AlarmClock.noon(QueryUtil.class);
    }

    @After
    public void tearDown() {
        // noon changed the JVM-wide default time zone, so it has to be put back after every test.
        AlarmClock.restore();
    }

    @Test
    public void addFireEditAndDeleteAReminder() {
        // The controller is kept so the list can be paused and resumed at 259.
        ActivityController<MedAlarmIndex> controller = Robolectric.buildActivity(MedAlarmIndex.class).setup();
        MedAlarmIndex index = controller.get();
        // The list loads asynchronously; the empty view showing is the sign that loading finished
        // with no rows.
        TestUtil.await(() -> index.findViewById(R.id.noararm).getVisibility() == View.VISIBLE, 5000);
        index.findViewById(R.id.btn_add_imageView).performClick();
        // Robolectric only records the intent of a started activity, so the editor is built from
        // that recorded intent.
        MedAlarmSecond second = Robolectric.buildActivity(MedAlarmSecond.class,
                shadowOf(index).getNextStartedActivity()).setup().get();

        second.findViewById(R.id.med_layout).performClick();
        // The medicine-name dialog's content view is the AutoCompleteTextView itself.
        AutoCompleteTextView name = (AutoCompleteTextView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        name.setText("阿莫");
        // Suggestions for the typed prefix fill the adapter asynchronously.
        TestUtil.await(() -> name.getAdapter().getCount() > 0, 5000);
        ListView suggestions = new ListView(second);
        // A throwaway ListView wraps the adapter, so the item listener receives a parent that
        // hands back suggestion 0.
        suggestions.setAdapter(name.getAdapter());
        name.getOnItemClickListener().onItemClick(suggestions, null, 0, 0);
        // The chosen suggestion's full name replaces the typed prefix.
        assertEquals("阿莫西林胶囊", text(second, R.id.med_text_user));

        // Two presses each raise the dose to 2 (dosis "2" at 245) and the daily count to 2, which
        // gives the two time slots checked at 234.
        second.findViewById(R.id.drug_img2).performClick();
        second.findViewById(R.id.drug_img2).performClick();
        second.findViewById(R.id.count_img2).performClick();
        second.findViewById(R.id.count_img2).performClick();
        second.findViewById(R.id.timeset_layout).performClick();
        LinearLayout slots = second.findViewById(R.id.timeset_count_layout);
        assertEquals(2, slots.getChildCount());
        pickTime(slots.getChildAt(0), 13, 10);
        pickTime(slots.getChildAt(0), 14, 0); // picked again: the slot keeps its last time
        pickTime(slots.getChildAt(1), 16, 30);
        // addNew ticks the same box before saving.
        second.findViewById(R.id.timeset_checkbox).performClick();
        second.findViewById(R.id.sure).performClick();
        assertTrue(second.isFinishing());

        QueryUtil db = QueryUtil.getInstance(second);
        // This reads the only saved reminder; the database starts empty in each test.
        AlarmInfo saved = (AlarmInfo) db.getAlarmList().get(0).get("alarmInfo");
        // Each slot adds "HH:mm," including a trailing comma. The 13:10 picked first was replaced
        // by 14:00.
        assertEquals("14:00,16:30,", saved.times);
        assertEquals("2", saved.dosis);
        // The medicine id comes from the picked suggestion, not from typed text.
        assertEquals("5", saved.med_id);
        // getCountBean returns one dose row per time, in slot order.
        ArrayList<CountBean> doses = db.getCountBean(saved.ids);
        assertEquals(2, doses.size());
        // Each dose row's id doubles as its PendingIntent request code. At 12:xx, both 14:00 and
        // 16:30 are still ahead, so both land on today (days 0).
        assertEquals(at(0, 14, 0), alarm(Long.parseLong(doses.get(0).id)).triggerAtTime);
        assertEquals(at(0, 16, 30), alarm(Long.parseLong(doses.get(1).id)).triggerAtTime);

        // the first dose is due: CallAlarm rings and shows it
        ShadowAlarmManager.ScheduledAlarm due = alarm(Long.parseLong(doses.get(0).id));
        // fireAlarm sends the dose's PendingIntent; the notification it leads to is posted
        // asynchronously.
        alarms().fireAlarm(due);
        TestUtil.await(() -> notifications().size() == 1, 5000);
        // The content text carries the medicine name, then the dose.
        assertEquals("请服用阿莫西林胶囊，剂量：2", shadowOf(notifications().get(0)).getContentText());

        // back on the list, the row opens the editor; saving it unchanged keeps two dose rows
        controller.pause().resume();
        // After the pause and resume the list is read again; the test waits for its single row.
        TestUtil.await(() -> list(index).getAdapter().getCount() == 1, 5000);
        // The row is built straight from the adapter and is reused for its text and for the clicks
        // below.
        View row = list(index).getAdapter().getView(0, null, list(index));
        assertEquals("阿莫西林胶囊", text(row, R.id.medname));
        list(index).performItemClick(row, 0, 0);
        Intent edit = shadowOf(index).getNextStartedActivity();
        // The extra "notnull" is what distinguishes editing from adding; the title checked at 268
        // changes with it.
        assertEquals("notnull", edit.getStringExtra("flag"));
        MedAlarmSecond editor = Robolectric.buildActivity(MedAlarmSecond.class, edit).setup().get();
        // counttime fills asynchronously, with one entry per stored time.
        TestUtil.await(() -> editor.counttime.size() == 2, 5000);
        assertEquals("修改用药提醒", text(editor, R.id.title_txt));
        editor.findViewById(R.id.sure).performClick();
        // Saving unchanged neither duplicates the dose rows nor moves their alarms, and no third
        // alarm appears.
        assertEquals(2, db.getCountBean(saved.ids).size());
        assertEquals(at(0, 14, 0), alarm(Long.parseLong(doses.get(0).id)).triggerAtTime);
        assertEquals(2, alarms().getScheduledAlarms().size());

        // a long press deletes the reminder and its alarms
        list(index).getOnItemLongClickListener().onItemLongClick(list(index), row, 0, 0);
        // This confirms the deletion dialog that the long press opened.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestUtil.await(() -> index.findViewById(R.id.noararm).getVisibility() == View.VISIBLE, 5000);
        assertEquals(0, alarms().getScheduledAlarms().size());
        assertTrue(db.getAlarmList().isEmpty());
        // The dose rows go along with the reminder and its alarms.
        assertTrue(db.getCountBean(saved.ids).isEmpty());
    }

    @Test
    public void theMedicineIconShowsTheMedicineDetails() {
        QueryUtil db = QueryUtil.getInstance(RuntimeEnvironment.getApplication());
        // In this array the times come first and the medicine id last. Row 0 carries id "1"; row 1
        // has null, like a name typed by hand.
        db.addAlarm(new String[] { "15:00,", "目前无设置", "开", null, "感冒灵颗粒", "1", "无", "1", "1" });
        db.addAlarm(new String[] { "15:00,", "目前无设置", "开", null, "自己输入的药", "1", "无", "1", null });
        MedAlarmIndex index = Robolectric.buildActivity(MedAlarmIndex.class).setup().get();
        // Rows are listed in insertion order, so row 0 is the one with id "1".
        TestUtil.await(() -> list(index).getAdapter().getCount() == 2, 5000);

        list(index).getAdapter().getView(0, null, list(index)).findViewById(R.id.medimg).performClick();
        MedicineInfo info = Robolectric.buildActivity(MedicineInfo.class, shadowOf(index).getNextStartedActivity()).setup().get();
        LinearLayout rows = info.findViewById(R.id.descibe_content);
        // The details load asynchronously into rows of label (tipTxt) and value (showTxt).
        TestUtil.await(() -> rows.getChildCount() > 0, 5000);
        // The medicine with id "1" yields 14 detail rows; row 0 holds the name and row 2 the
        // maker.
        assertEquals(14, rows.getChildCount());
        assertEquals("药品名称", text(rows.getChildAt(0), R.id.tipTxt));
        assertEquals("感冒灵颗粒", text(rows.getChildAt(0), R.id.showTxt));
        assertEquals("生成厂家", text(rows.getChildAt(2), R.id.tipTxt));
        assertEquals("华润三九医药股份有限公司", text(rows.getChildAt(2), R.id.showTxt));

        // a name typed by hand has no medicine id: no details
        list(index).getAdapter().getView(1, null, list(index)).findViewById(R.id.medimg).performClick();
        MedicineInfo none = Robolectric.buildActivity(MedicineInfo.class, shadowOf(index).getNextStartedActivity()).setup().get();
        // With a null medicine id the error layout appears and no detail rows are added.
        TestUtil.await(() -> none.findViewById(R.id.request_error_layout).getVisibility() == View.VISIBLE, 5000);
        assertEquals(0, ((LinearLayout) none.findViewById(R.id.descibe_content)).getChildCount());
    }

    @Test
    public void anUnchangedReminderIsNotArmedForATimeAlreadyPassed() {
        QueryUtil db = QueryUtil.getInstance(RuntimeEnvironment.getApplication());
        // The reminder has two times and no repeat day ("目前无设置"). The count "2" matches its two
        // dose rows.
        String id = String.valueOf(db.addAlarm(new String[] { "08:00,15:00,", "目前无设置", "开", null, "二甲双胍片", "1", "无", "2", "103" }));
        // addCount takes the reminder id, the time and the slot index, and returns the dose row id
        // that serves as the request code.
        long morning = db.addCount(new String[] { id, "08:00", "0" });
        long afternoon = db.addCount(new String[] { id, "15:00", "1" });
        MedAlarmIndex index = Robolectric.buildActivity(MedAlarmIndex.class).setup().get();
        TestUtil.await(() -> list(index).getAdapter().getCount() == 1, 5000);
        // A null view is enough for the item click to start the editor.
        list(index).performItemClick(null, 0, 0);
        MedAlarmSecond editor = Robolectric.buildActivity(MedAlarmSecond.class, shadowOf(index).getNextStartedActivity()).setup().get();
        TestUtil.await(() -> editor.counttime.size() == 2, 5000);
        editor.findViewById(R.id.sure).performClick();
        // At 12:xx, 08:00 has already passed, so re-saving an unchanged reminder arms nothing for
        // it. A new reminder instead moves a passed time to tomorrow (see 352).
        assertNull(alarm(morning));
        assertEquals(at(0, 15, 0), alarm(afternoon).triggerAtTime);
        assertEquals(2, db.getCountBean(id).size());
    }

    @Test
    public void aReminderWithNoDoseCountOpensAndSavesUnchanged() {
        QueryUtil db = QueryUtil.getInstance(RuntimeEnvironment.getApplication());
        // "无" stands in the dose-count position where other tests put a number.
        db.addAlarm(new String[] { "15:00,", "目前无设置", "开", null, "二甲双胍片", "1", "无", "无", "103" });
        MedAlarmIndex index = Robolectric.buildActivity(MedAlarmIndex.class).setup().get();
        TestUtil.await(() -> list(index).getAdapter().getCount() == 1, 5000);
        list(index).performItemClick(null, 0, 0);
        ActivityController<MedAlarmSecond> editing = Robolectric.buildActivity(MedAlarmSecond.class, shadowOf(index).getNextStartedActivity());
        // countbean is captured before setup so the wait at 335 can tell when loading has replaced
        // it. counttime cannot signal this, because there is no count.
        ArrayList<CountBean> none = editing.get().countbean;
        MedAlarmSecond editor = editing.setup().get();
        TestUtil.await(() -> editor.countbean != none, 5000);
        editor.findViewById(R.id.sure).performClick();
        // Saving still succeeds and shows the same toast as any other save.
        assertEquals("开启成功", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void aNewReminderRepeatingTodayWhoseTimeHasPassedIsArmedForItsNextRepeatDay() {
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). Adding 5 mod 7 maps Monday (2) to 0
        // and Sunday (1) to 6, matching the repeat dialog's item order. For example, Wednesday (4)
        // gives 9 % 7 = 2.
        int today = (java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_WEEK) + 5) % 7; // 0 = 周一
        // It repeats today and two days later. 08:00 has passed, so it skips to the next repeat
        // day (days 2), while 18:00 stays on today.
        ArrayList<CountBean> doses = addNew(new int[][] { { 8, 0 }, { 18, 0 } }, today, (today + 2) % 7);
        assertEquals(at(2, 8, 0), alarm(Long.parseLong(doses.get(0).id)).triggerAtTime);
        assertEquals(at(0, 18, 0), alarm(Long.parseLong(doses.get(1).id)).triggerAtTime);
    }

    @Test
    public void aNewReminderWithNoRepeatDayWhoseTimeHasPassedRingsTomorrow() {
        // With no repeat day, a time that has passed rolls over to tomorrow.
        ArrayList<CountBean> doses = addNew(new int[][] { { 8, 20 } });
        assertEquals(at(1, 8, 20), alarm(Long.parseLong(doses.get(0).id)).triggerAtTime);
    }

    /** Adds a reminder at the times ({hour, minute}) on the repeat dialog's items (0 = 周一): its doses. */
    private static ArrayList<CountBean> addNew(int[][] times, int... dayItems) {
        MedAlarmIndex index = Robolectric.buildActivity(MedAlarmIndex.class).setup().get();
        index.findViewById(R.id.btn_add_imageView).performClick();
        MedAlarmSecond second = Robolectric.buildActivity(MedAlarmSecond.class,
                shadowOf(index).getNextStartedActivity()).setup().get();
        // Each press adds one time slot, so the number of slots equals times.length.
        for (int i = 0; i < times.length; i++) {
            second.findViewById(R.id.count_img2).performClick();
        }
        second.findViewById(R.id.timeset_layout).performClick();
        LinearLayout slots = second.findViewById(R.id.timeset_count_layout);
        for (int i = 0; i < times.length; i++) {
            pickTime(slots.getChildAt(i), times[i][0], times[i][1]);
        }
        second.findViewById(R.id.repeat_user_layout).performClick();
        AlertDialog days = ShadowAlertDialog.getLatestAlertDialog();
        for (int day : dayItems) {
            // These are multi-choice items; each click toggles that day.
            shadowOf(days).clickOnItem(day);
        }
        days.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's listener runs from the main looper, so the looper is idled before
        // the next click.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        second.findViewById(R.id.timeset_checkbox).performClick();
        second.findViewById(R.id.sure).performClick();

        QueryUtil db = QueryUtil.getInstance(second);
        // This returns the dose rows of the only reminder, in slot order.
        return db.getCountBean(((AlarmInfo) db.getAlarmList().get(0).get("alarmInfo")).ids);
    }

    @Test
    public void aRepeatingReminderIsArmedAgainForItsNextDayWhenItFires() {
        QueryUtil db = QueryUtil.getInstance(RuntimeEnvironment.getApplication());
        String[] week = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
        // week starts at 周日, so today's index is DAY_OF_WEEK - 1, and (DAY_OF_WEEK + 1) % 7 is two
        // days on. For example, Friday (6) gives 7 % 7 = 0, which is 周日.
        String inTwoDays = week[(java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_WEEK) + 1) % 7];
        String id = String.valueOf(db.addAlarm(new String[] { "12:00,", inTwoDays + ",", "开", null, "布洛芬缓释胶囊", "1", "无", "1", "104" }));
        long dose = db.addCount(new String[] { id, "12:00", "0" });
        // RESULT carries the reminder id, the same extra the armed PendingIntents hold (RebootTest
        // checks it).
        Intent fired = new Intent(RuntimeEnvironment.getApplication(), CallAlarm.class).putExtra("RESULT", id);
        RuntimeEnvironment.getApplication().sendBroadcast(fired);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Today's 12:00 is already past at 12:xx, so the fired dose is armed again at 12:00 on its
        // only repeat day, two days on.
        assertEquals(at(2, 12, 0), alarm(dose).triggerAtTime);
        assertEquals(1, notifications().size());

        // switched off: silent, and not armed again
        db.updateAlarm(id, new String[] { "12:00,", inTwoDays + ",", "关", null, "布洛芬缓释胶囊", "1", "无", "1", "104" });
        // This fires the same alarm again after the reminder was switched to "关".
        alarms().fireAlarm(alarm(dose));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, notifications().size());
        // No alarm is left under the dose id: a switched-off reminder is not armed again.
        assertNull(alarm(dose));
    }

    static void pickTime(View slot, int hour, int minute) {
        // Clicking the slot opens a TimePickerDialog. After confirming, the looper is idled so the
        // chosen time reaches the slot before the next step.
        slot.performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static ListView list(MedAlarmIndex index) {
        return index.findViewById(R.id.alarm_listview);
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static java.util.List<Notification> notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }
}
