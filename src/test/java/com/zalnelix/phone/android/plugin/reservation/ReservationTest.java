/*
 * Tests for appointment reminders: the ResAlarmIndex list, the AlarmSet editor started for a
 * result, a row's links to the hospital page and the doctor details, the notification when an
 * alarm fires, editing, and deleting by long press. Each test clears ResContext.context and calls
 * AlarmClock.noon with this package's QueryUtil, so local time is 12:xx and the database singleton
 * starts fresh. The helpers drive AlarmSet's dialogs: pickDateTime sets one dialog's date and time
 * pickers, choose picks the first suggestion of a row's pop-up, and ok presses the positive button
 * and idles the main looper.
 */
package com.zalnelix.phone.android.plugin.reservation;

import static com.zalnelix.phone.android.plugin.medication.AlarmClock.alarm;
import static com.zalnelix.phone.android.plugin.medication.AlarmClock.alarms;
import static com.zalnelix.phone.android.plugin.medication.AlarmClock.at;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.zalnelix.phone.android.AppTestRunner;
import com.zalnelix.phone.android.TestUtil;
import com.zalnelix.phone.android.koudai.R;
import com.zalnelix.phone.android.plugin.medication.AlarmClock;
import com.zalnelix.phone.android.plugin.reservation.bean.AlarmInfo;
import com.zalnelix.phone.android.plugin.reservation.util.QueryUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class ReservationTest {

    @Before
    public void setUp() throws Exception {
        // This static field is nulled so nothing left by an earlier test's activities carries
        // over.
        ResContext.context = null;
        // This is the reservation QueryUtil, so its own singleton is the one reset.
        AlarmClock.noon(QueryUtil.class);
    }

    @After
    public void tearDown() {
        // noon changed the JVM-wide default time zone, so it is put back after every test.
        AlarmClock.restore();
    }

    @Test
    public void addFireOpenEditAndDeleteAnAppointment() {
        ResAlarmIndex index = Robolectric.buildActivity(ResAlarmIndex.class).setup().get();
        TestUtil.await(() -> index.findViewById(R.id.noararm).getVisibility() == View.VISIBLE, 5000);
        // An empty list shows both the empty view and a toast.
        assertEquals("没有预约提醒", ShadowToast.getTextOfLatestToast());
        index.findViewById(R.id.btn_add_imageView).performClick();
        // The result request is kept so the list can be given a result at 592.
        ShadowActivity.IntentForResult add = shadowOf(index).getNextStartedActivityForResult();
        AlarmSet set = Robolectric.buildActivity(AlarmSet.class, add.intent).setup().get();
        pickDateTime(set, 1, 9, 30);
        // The time row reads "yyyy-MM-dd HH:mm", with the date taken from day(1).
        assertEquals(day(1) + " 09:30", text(set, R.id.time_TextView));
        // another hour given up with Back leaves the confirmed time
        set.findViewById(R.id.time_RelativeLayout).performClick();
        AlertDialog abandoned = ShadowAlertDialog.getLatestAlertDialog();
        ((TimePicker) abandoned.findViewById(R.id.timePicker)).setHour(11);
        // Cancelling after moving the picker to 11 must leave 09:30; the alarm at 590 and the
        // notification at 613 both still say 09:30.
        abandoned.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        // Each short prefix is resolved to a full name and an id by the picked suggestion, as
        // checked at 583 to 587.
        choose(set, R.id.hospital_RelativeLayout, "协和");
        choose(set, R.id.departments_RelativeLayout, "心内");
        choose(set, R.id.doctor_RelativeLayout, "王建");
        set.findViewById(R.id.type_RelativeLayout).performClick();
        // Item 1 of the type dialog is saved as "复诊".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        set.findViewById(R.id.ok_Button).performClick();
        assertTrue(set.isFinishing());

        AlarmInfo saved = saved();
        assertEquals("北京协和医院", saved.hospital);
        assertEquals("1", saved.hospital_id);
        assertEquals("4", saved.department_id);
        assertEquals("王建国", saved.doctor);
        assertEquals("1", saved.doctor_id);
        assertEquals("复诊", saved.type);
        // The appointment row's id is also the alarm's request code.
        long id = Long.parseLong(saved.id);
        assertEquals(at(1, 9, 30), alarm(id).triggerAtTime);

        // Even a cancelled result is followed by the list showing the new row.
        shadowOf(index).receiveResult(add.intent, Activity.RESULT_CANCELED, null);
        ListView list = index.findViewById(R.id.alarm_listview);
        TestUtil.await(() -> list.getAdapter().getCount() == 1, 5000);
        // The row is built straight from the adapter and is reused for its text and for the clicks
        // below.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("北京协和医院", text(row, R.id.hospital_TextView));
        assertEquals("预约医院", text(row, R.id.textView1));

        row.findViewById(R.id.hospital_btn).performClick();
        // The hospital button opens a web page titled "医院详情", and the check after it is on the
        // address that page loads.
        ShareWebView page = Robolectric.buildActivity(ShareWebView.class, shadowOf(index).getNextStartedActivity()).setup().get();
        assertEquals("医院详情", text(page, R.id.title_txt));
        assertEquals("http://image.yuyue.example/image/haodaifu/yyhtml/yy1.html",
                shadowOf((WebView) page.findViewById(R.id.showlist)).getLastLoadedUrl());
        row.findViewById(R.id.doctor_btn).performClick();
        DoctorDetail doctor = Robolectric.buildActivity(DoctorDetail.class, shadowOf(index).getNextStartedActivity()).setup().get();
        // The doctor details load asynchronously; the name appearing means loading finished.
        TestUtil.await(() -> "王建国".contentEquals(((TextView) doctor.findViewById(R.id.name)).getText()), 5000);
        assertEquals("职称：主任医师", text(doctor, R.id.zhicheng));
        assertEquals("医院：北京协和医院", text(doctor, R.id.hospital));

        alarms().fireAlarm(alarm(id));
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        TestUtil.await(() -> shadowOf(nm).getAllNotifications().size() == 1, 5000);
        // The notification text joins date, time, hospital, department, doctor and type, with the
        // department shown with "科" appended.
        assertEquals(day(1) + " 09:30 北京协和医院 心内科 王建国 复诊",
                shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentText());

        // edit: move it a day later; reopening the picker keeps the new date
        list.performItemClick(row, 0, 0);
        // Editing goes through the same AlarmSet, started for a result from a row click.
        ShadowActivity.IntentForResult edit = shadowOf(index).getNextStartedActivityForResult();
        AlarmSet editor = Robolectric.buildActivity(AlarmSet.class, edit.intent).setup().get();
        pickDateTime(editor, 2, 9, 30);
        editor.findViewById(R.id.time_RelativeLayout).performClick();
        // Reopening the dialog and confirming untouched pickers keeps day(2), so the dialog opens
        // at the stored date.
        ok(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(day(2) + " 09:30", text(editor, R.id.time_TextView));
        editor.findViewById(R.id.ok_Button).performClick();
        assertEquals(day(2), saved().alarm_date);
        assertEquals(at(2, 9, 30), alarm(id).triggerAtTime);
        // The alarm is moved under the same id rather than a second one added.
        assertEquals(1, alarms().getScheduledAlarms().size());

        // delete: the long press is consumed (no editor follows), and the alarm goes with it
        assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0));
        // This confirms the deletion dialog that the long press opened.
        ok(ShadowAlertDialog.getLatestAlertDialog());
        TestUtil.await(() -> index.findViewById(R.id.noararm).getVisibility() == View.VISIBLE, 5000);
        assertNull(alarm(id));
        // The appointment row goes with its alarm.
        assertTrue(QueryUtil.getInstance(index).getAlarmList().isEmpty());
    }

    @Test
    public void aTypedNameDropsTheChosenIdAndAnUnknownDoctorShowsTheErrorView() {
        ResAlarmIndex index = Robolectric.buildActivity(ResAlarmIndex.class).setup().get();
        index.findViewById(R.id.btn_add_imageView).performClick();
        ShadowActivity.IntentForResult add = shadowOf(index).getNextStartedActivityForResult();
        AlarmSet set = Robolectric.buildActivity(AlarmSet.class, add.intent).setup().get();
        pickDateTime(set, 1, 8, 0);
        // This first picks a suggestion, which sets a doctor id.
        choose(set, R.id.doctor_RelativeLayout, "李秀");
        set.findViewById(R.id.doctor_RelativeLayout).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((AutoCompleteTextView) shadowOf(dialog).getView()).setText("赵医生");
        ok(dialog);
        set.findViewById(R.id.ok_Button).performClick();
        assertEquals("赵医生", saved().doctor);
        assertNull(saved().doctor_id);

        // its 详情 asks with an empty doctor_id, which no doctor in the set has
        shadowOf(index).receiveResult(add.intent, Activity.RESULT_CANCELED, null);
        ListView list = index.findViewById(R.id.alarm_listview);
        TestUtil.await(() -> list.getAdapter().getCount() == 1, 5000);
        list.getAdapter().getView(0, null, list).findViewById(R.id.doctor_btn).performClick();
        DoctorDetail doctor = Robolectric.buildActivity(DoctorDetail.class, shadowOf(index).getNextStartedActivity()).setup().get();
        // With no doctor_id, the detail page ends on its error layout.
        TestUtil.await(() -> doctor.findViewById(R.id.request_error_layout).getVisibility() == View.VISIBLE, 5000);
    }

    /** The dialog's positive button; its listener runs from the main looper. */
    static void ok(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static AlarmInfo saved() {
        // This reads the first row; each test keeps a single appointment.
        return (AlarmInfo) QueryUtil.getInstance(RuntimeEnvironment.getApplication()).getAlarmList().get(0).get("alarmInfo");
    }

    static void pickDateTime(AlarmSet set, int days, int hour, int minute) {
        set.findViewById(R.id.time_RelativeLayout).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The date is today plus days in the shifted default zone, the same days that at() and
        // day() use.
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.add(java.util.Calendar.DAY_OF_MONTH, days);
        ((DatePicker) dialog.findViewById(R.id.datePicker)).updateDate(c.get(java.util.Calendar.YEAR),
                c.get(java.util.Calendar.MONTH), c.get(java.util.Calendar.DAY_OF_MONTH));
        TimePicker time = dialog.findViewById(R.id.timePicker);
        time.setHour(hour);
        time.setMinute(minute);
        ok(dialog);
    }

    /** Types into the pop-up of that row and picks the first suggestion of the stand-in. */
    static void choose(AlarmSet set, int rowId, String typed) {
        set.findViewById(rowId).performClick();
        AutoCompleteTextView edit = (AutoCompleteTextView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        edit.setText(typed);
        // Suggestions for the typed text fill the adapter asynchronously.
        TestUtil.await(() -> edit.getAdapter().getCount() > 0, 5000);
        ListView suggestions = new ListView(set);
        // A throwaway ListView wraps the adapter, so the item listener receives a parent that
        // hands back suggestion 0.
        suggestions.setAdapter(edit.getAdapter());
        edit.getOnItemClickListener().onItemClick(suggestions, null, 0, 0);
    }

    static String day(int days) {
        // Formats local midnight of that day in the default zone that noon set, e.g. day(1) is
        // tomorrow's date. This gives both the date part of the time row and alarm_date.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(at(days, 0, 0)));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
