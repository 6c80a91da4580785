/*
 * Walks one person cared for through the whole cycle for user 1003, who starts with none. The
 * steps depend on each other, so their order matters. The add form is filled through dialogs and a
 * date picker, and the saved row is read back with StubServer.select. The result is handed to
 * Myinfo so it refills its list. A tap reopens the row for editing, which updates the same row. A
 * long press asks for confirmation, deletes the row and empties both the screen and the server.
 */
package com.zalnelix.phone.android.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zalnelix.phone.android.AppTestRunner;
import com.zalnelix.phone.android.TestUtil;
import com.zalnelix.phone.android.usercenter.activity.Myinfo;
import com.zalnelix.phone.android.usercenter.activity.UserCarePeopleActivity;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

/** Adding, viewing, updating and deleting (long press) a person I care for. */
@RunWith(AppTestRunner.class)
public class UserCarePeopleTest {

    @Test
    public void addsViewsUpdatesAndDeletesAPersonICareFor() {
        Myinfo info = UserCentre.click(UserCentre.open("1003"), R.id.mydata, Myinfo.class);
        TestUtil.await(() -> UserCentre.shown(info, R.id.no_care_img), 5000);

        UserCarePeopleActivity add = UserCentre.click(info, R.id.add_care_img, UserCarePeopleActivity.class);
        assertEquals("我关心的人", UserCentre.text(add, R.id.colonellist_title));
        ((EditText) add.findViewById(R.id.relationedit)).setText("父亲");
        ((EditText) add.findViewById(R.id.relationnameedit)).setText("王建国");
        add.findViewById(R.id.relationgenderedit).performClick();
        // Gender item 0 is stored as "1" and shown as 男. Blood item 1 (at 104) is stored as "B",
        // as the asserts below check.
        shadowOf(UserCentre.dialog()).clickOnItem(0);
        add.findViewById(R.id.relationbloodedit).performClick();
        shadowOf(UserCentre.dialog()).clickOnItem(1);
        // an empty birthday opens the picker on today's date
        add.findViewById(R.id.relationbirthedit).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Only the month is compared with today's date.
        assertEquals(Calendar.getInstance().get(Calendar.MONTH), date.getDatePicker().getMonth());
        // updateDate takes a zero-based month, so 6 is July and the field reads 1950-07-01.
        date.updateDate(1950, 6, 1);
        // ok idles the main looper so the date callback has run before the field is read.
        UserCentre.ok(date);
        assertEquals("1950-07-01", UserCentre.text(add, R.id.relationbirthedit));
        add.findViewById(R.id.care_sure).performClick();
        // The screen finishing is the sign that the save round trip ended; only then is the toast
        // checked.
        TestUtil.await(add::isFinishing, 5000);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // get(0) is the new row, since 1003 had no rows before the add.
        Map<String, Object> father = ofUser("1003").get(0);
        assertEquals("王建国", father.get("name"));
        assertEquals("1", father.get("gender"));
        assertEquals("B", father.get("blood"));

        // The wait below sees the new row only after Myinfo has received the add screen's result
        // through this call.
        UserCentre.returnResult(info, add);
        ViewGroup rows = info.findViewById(R.id.care_people_layout);
        TestUtil.await(() -> rows.getChildCount() == 1, 5000);

        // a tap views the person, whose details can be changed but not the relationship
        rows.getChildAt(0).performClick();
        // The tap starts the same activity class, this time filled with the chosen person.
        UserCarePeopleActivity view = UserCentre.next(info, UserCarePeopleActivity.class);
        assertEquals("王建国", UserCentre.text(view, R.id.relationnameedit));
        assertEquals("男", UserCentre.text(view, R.id.relationgenderedit));
        assertFalse(view.findViewById(R.id.relationedit).isEnabled());
        ((EditText) view.findViewById(R.id.relationnameedit)).setText("王建华");
        view.findViewById(R.id.care_sure).performClick();
        TestUtil.await(view::isFinishing, 5000);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The name changes in the first row, so the edit updated that row rather than adding a
        // second one.
        assertEquals("王建华", ofUser("1003").get(0).get("name"));

        // a long press asks, then deletes; it opens nothing
        UserCentre.returnResult(info, view);
        TestUtil.await(() -> rows.getChildCount() == 1, 5000);
        // performLongClick returns true when the long press was handled, and the next line checks
        // it opened no screen, unlike the tap.
        assertTrue(rows.getChildAt(0).performLongClick());
        assertNull(shadowOf(info).getNextStartedActivity());
        AlertDialog confirm = UserCentre.dialog();
        assertEquals("确定删除？", shadowOf(confirm).getMessage().toString());
        UserCentre.ok(confirm);
        // The delete runs after the confirmation, so both its toast and the empty-list image are
        // awaited.
        TestUtil.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        TestUtil.await(() -> UserCentre.shown(info, R.id.no_care_img), 5000);
        assertTrue(ofUser("1003").isEmpty());
    }

    private static List<Map<String, Object>> ofUser(String uid) {
        // Queries care_people with a one-column condition on user_id, filled from the request
        // built below.
        return StubServer.select("care_people", java.util.Collections.singletonMap("user_id", "=user_id"), request(uid));
    }

    /**
     * The request carries only the user_id parameter, which the condition above reads.
     */
    private static StubServer.Request request(String uid) {
        StubServer.Request r = new StubServer.Request();
        r.params.put("user_id", uid);
        return r;
    }
}
