/*
 * Runs the health profile screens of the user centre against the sets stored by StubServer. It
 * covers the list, adding a profile through its dialogs and pickers, and the detail screen for
 * editing and deleting. It also covers a long-press delete from the list and filling the name and
 * phone from a contacts provider. UserCentre helpers click, confirm dialogs and hand results
 * between activities, and TestUtil.await covers screens that load or save asynchronously. Outcomes
 * are checked both on screen and in the stored sets, read through profile() and surgeriesOf().
 * slide(), addSurgery() and type() drive the height, weight and surgery dialogs.
 */
package com.zalnelix.phone.android.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.zalnelix.phone.android.AppTestRunner;
import com.zalnelix.phone.android.TestUtil;
import com.zalnelix.phone.android.usercenter.activity.Add_Profile;
import com.zalnelix.phone.android.usercenter.activity.CitySelector;
import com.zalnelix.phone.android.usercenter.activity.Health_Profile;
import com.zalnelix.phone.android.usercenter.activity.Health_Profile_Detail;
import com.zalnelix.phone.android.usercenter.bean.City;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stub.StubServer;

/** Health profiles: list, add (pickers, city, sliders, choices, surgeries), detail, edit, delete. */
@RunWith(AppTestRunner.class)
public class HealthProfileTest {

    @Test
    public void addsAProfileThenEditsAndDeletesIt() {
        Health_Profile list = UserCentre.click(UserCentre.open("1001"), R.id.healthinfo, Health_Profile.class);
        ListView rows = list.findViewById(R.id.list);
        // User 1001 starts with two profiles; the one added below makes three.
        TestUtil.await(() -> rows.getCount() == 2, 5000);

        Add_Profile add = UserCentre.click(list, R.id.btn_add, Add_Profile.class);
        assertEquals("添加健康档案", UserCentre.text(add, R.id.title_txt));
        // Add_Profile's private data list is read by reflection; the relationship choice below
        // needs both of its entries loaded first.
        TestUtil.await(() -> ReflectionHelpers.<List<?>>getField(add, "data").size() == 2, 5000);
        add.findViewById(R.id.relationship_layout).performClick();
        // Choosing item 2 of the relationship list also fills the name, gender, blood type and
        // birth date, so picking a relationship brings that person's stored details with it.
        shadowOf(UserCentre.dialog()).clickOnItem(2);
        assertEquals("儿子", UserCentre.text(add, R.id.relationship_TextView));
        assertEquals("张小明", UserCentre.text(add, R.id.name_TextView));
        assertEquals("男", UserCentre.text(add, R.id.xingbie_TextView));
        assertEquals("O", UserCentre.text(add, R.id.xuexing_TextView));
        assertEquals("2010-09-01", UserCentre.text(add, R.id.date_TextView));

        // the city picker: hot cities first, then letter sections; the box filters by initials
        CitySelector cities = UserCentre.click(add, R.id.city_layout, CitySelector.class);
        ListView cityList = cities.findViewById(R.id.list_view);
        // Position 0 is the hot-cities header and position 5 is the first letter header, so four
        // hot cities sit at positions 1 to 4.
        assertEquals("+热门城市", ((City) cityList.getItemAtPosition(0)).getCityName());
        assertEquals("北京", ((City) cityList.getItemAtPosition(1)).getCityName());
        assertEquals("-A", ((City) cityList.getItemAtPosition(5)).getCityName());
        ((AutoCompleteTextView) cities.findViewById(R.id.autocomplete)).setText("c");
        // Typing one letter filters the list by initials down to three entries.
        TestUtil.await(() -> cityList.getCount() == 3, 5000);
        // The filtered order is not asserted, so the city is found by scanning; the loop relies on
        // it being among the entries.
        int chengdu = 0;
        while (!"成都".equals(((City) cityList.getItemAtPosition(chengdu)).getCityName())) {
            chengdu++;
        }
        UserCentre.clickRow(cityList, chengdu);
        // Hands the picker's result back to the add screen, as returning from it would.
        UserCentre.returnResult(add, cities);
        assertEquals("成都", UserCentre.text(add, R.id.city_TextView));

        add.findViewById(R.id.shengao_layout).performClick();
        // Progress 140 is shown as 170 cm, so the height slider counts from 30; the weight slider
        // further down shows progress 80 as 80 unchanged.
        slide(UserCentre.dialog(), 140);
        assertEquals("170厘米", UserCentre.text(add, R.id.shengao_TextView));
        add.findViewById(R.id.canji_layout).performClick();
        // Items 1 and 8 are ticked, and the text lists them comma-separated in list order.
        AlertDialog diseases = UserCentre.dialog();
        shadowOf(diseases).clickOnItem(1);
        shadowOf(diseases).clickOnItem(8);
        UserCentre.ok(diseases);
        assertEquals("高血压,骨质疏松", UserCentre.text(add, R.id.canji_TextView));

        // surgery rows: one added then corrected, one added then deleted
        TableLayout surgeries = add.findViewById(R.id.shoushu_TableLayout);
        // Row 0's second child opens its text for editing; row 1's first child holds the delete
        // button, which asks for confirmation before removing the row.
        addSurgery(add, "扁桃体切除 2015年");
        addSurgery(add, "写错的一行");
        ((TableRow) surgeries.getChildAt(0)).getChildAt(1).performClick();
        type(UserCentre.dialog(), "扁桃体切除术 2015年");
        ((ViewGroup) ((TableRow) surgeries.getChildAt(1)).getChildAt(0)).findViewById(R.id.del_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // Only the corrected row remains.
        assertEquals(1, surgeries.getChildCount());

        add.findViewById(R.id.btn_ok).performClick();
        TestUtil.await(() -> "添加完成".equals(ShadowToast.getTextOfLatestToast()), 5000);
        // The saved record is matched by user 1001 and relationship, and only the corrected
        // surgery text is stored under its id.
        Map<String, Object> son = profile("儿子");
        assertEquals("成都", son.get("city"));
        assertEquals("170厘米", son.get("height"));
        assertEquals("高血压,骨质疏松", son.get("disability"));
        assertEquals(Collections.singletonList("扁桃体切除术 2015年"), surgeriesOf(son.get("id")));

        // the detail shows it; edits are saved with a new surgery row
        Health_Profile again = UserCentre.next(add, Health_Profile.class);
        ListView rows2 = again.findViewById(R.id.list);
        // The new profile appears third, at position 2.
        TestUtil.await(() -> rows2.getCount() == 3, 5000);
        UserCentre.clickRow(rows2, 2);
        Health_Profile_Detail detail = UserCentre.next(again, Health_Profile_Detail.class);
        TestUtil.await(() -> UserCentre.text(detail, R.id.name_TextView).equals("张小明"), 5000);
        assertEquals("成都", UserCentre.text(detail, R.id.city_TextView));
        assertEquals(1, ((TableLayout) detail.findViewById(R.id.shoushu_TableLayout)).getChildCount());
        detail.findViewById(R.id.relationship_layout).performClick();
        // The relationship of a saved profile cannot be changed; clicking it only shows a toast.
        assertEquals("您无法修改关心人", ShadowToast.getTextOfLatestToast());
        // the saved choices come back ticked
        detail.findViewById(R.id.canji_layout).performClick();
        // Confirming the choices dialog without changes keeps both saved ticks.
        UserCentre.ok(UserCentre.dialog());
        assertEquals("高血压,骨质疏松", UserCentre.text(detail, R.id.canji_TextView));
        // the height picker confirmed untouched keeps the shown height
        detail.findViewById(R.id.shengao_layout).performClick();
        UserCentre.ok(UserCentre.dialog());
        assertEquals("170厘米", UserCentre.text(detail, R.id.shengao_TextView));
        // The weight slider set to 80 and the two new surgery rows are saved together by the
        // second button.
        detail.findViewById(R.id.tizhong_layout).performClick();
        slide(UserCentre.dialog(), 80);
        addSurgery(detail, "骨折复位 2018年");
        addSurgery(detail, "阑尾切除 2020年");
        detail.findViewById(R.id.btn2).performClick();
        TestUtil.await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("80斤", profile("儿子").get("body_weight"));
        // The stored surgeries keep the earlier one first, followed by the two new rows in the
        // order they were added.
        assertEquals(List.of("扁桃体切除术 2015年", "骨折复位 2018年", "阑尾切除 2020年"), surgeriesOf(son.get("id")));
        // After saving, the detail table is refilled to three rows.
        TestUtil.await(() -> ((TableLayout) detail.findViewById(R.id.shoushu_TableLayout)).getChildCount() == 3, 5000);
        // the surgeries themselves stay out of the log
        assertTrue(ShadowLog.getLogsForTag("手术史URL").stream().noneMatch(log -> log.msg.contains("content=")));

        // The first button deletes after a confirmation, and the profile is then gone from the
        // stored set.
        detail.findViewById(R.id.btn1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        TestUtil.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        UserCentre.next(detail, Health_Profile.class);
        assertNull(profile("儿子"));
    }

    @Test
    public void aLongPressDeletesFromTheListWithoutOpeningIt() {
        // User 1005 gets one profile added straight into the stored set, so the list shows exactly
        // one row.
        StubServer.add("health_profiles", Map.of("user_id", "1005", "relationship", "自己", "uname", "赵磊"));
        Health_Profile list = UserCentre.click(UserCentre.open("1005"), R.id.healthinfo, Health_Profile.class);
        ListView rows = list.findViewById(R.id.list);
        TestUtil.await(() -> rows.getCount() == 1, 5000);
        // The long press is handled and asks for confirmation.
        assertTrue(UserCentre.longClickRow(rows, 0));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        TestUtil.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        // After the delete, the list restarts itself, and no second activity such as the detail is
        // started.
        assertEquals(Health_Profile.class.getName(), TestUtil.nextStarted(list, 5000).getComponent().getClassName());
        assertNull(shadowOf(list).getNextStartedActivity());

        // A fresh list for user 1005 now shows the empty-state layout.
        Health_Profile empty = Robolectric.buildActivity(Health_Profile.class).setup().get();
        TestUtil.await(() -> UserCentre.shown(empty, R.id.linearlayout), 5000);
    }

    @Test
    public void namesAndPhonesComeFromTheContacts() {
        // Registers Contacts under the contacts authority so that the app's lookups reach it.
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        Health_Profile list = UserCentre.click(UserCentre.open("1001"), R.id.healthinfo, Health_Profile.class);
        Add_Profile add = UserCentre.click(list, R.id.btn_add, Add_Profile.class);
        add.findViewById(R.id.name_layout).performClick();
        // The name dialog offers the contacts, and choosing them starts an ACTION_PICK intent.
        UserCentre.dialog().findViewById(R.id.contacts_layout).performClick();
        Intent pick = TestUtil.nextStarted(add, 5000);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picked contact's URI is handed back as the result; the name comes from the row that
        // Contacts returns for id 7.
        shadowOf(add).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/contacts/7")));
        assertEquals("周杰", UserCentre.text(add, R.id.name_TextView));

        add.findViewById(R.id.dianhua_layout).performClick();
        UserCentre.dialog().findViewById(R.id.contacts_layout).performClick();
        Intent pickPhone = TestUtil.nextStarted(add, 5000);
        // The phone field takes the same route and is filled from the number column.
        shadowOf(add).receiveResult(pickPhone, android.app.Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/contacts/7")));
        assertEquals("13612345678", UserCentre.text(add, R.id.dianhua_TextView));
    }

    /** The address book: contact 7 with one mobile number. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[] {"contact_id", "display_name", "data1"});
            // substring(1) drops the path's leading slash; the path test comes first, so args is
            // read only for the phones path.
            if ("data/phones".equals(uri.getPath().substring(1)) && "7".equals(args[0])) {
                c.addRow(new Object[] {"7", "周杰", "13612345678"});
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // No MIME type is given, and the write methods below change nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Moves the dialog's lowest_seekbar to the given progress and confirms the dialog.
     */
    private static void slide(AlertDialog dialog, int progress) {
        ((SeekBar) dialog.findViewById(R.id.lowest_seekbar)).setProgress(progress);
        UserCentre.ok(dialog);
    }

    /**
     * Opens the add-surgery dialog on either the add screen or the detail screen and types the
     * row's text.
     */
    private static void addSurgery(android.app.Activity screen, String text) {
        screen.findViewById(R.id.add_shoushu_linearLayout).performClick();
        type(UserCentre.dialog(), text);
    }

    /**
     * Fills the dialog's text box and confirms; the dialog has to be an AlertDialog for the cast.
     */
    private static void type(Dialog dialog, String text) {
        ((EditText) dialog.findViewById(R.id.message_editText)).setText(text);
        UserCentre.ok((AlertDialog) dialog);
    }

    /**
     * Looks only at user 1001's profiles and returns null when none has that relationship, which
     * the delete checks rely on.
     */
    private static Map<String, Object> profile(String relationship) {
        for (Map<String, Object> p : StubServer.set("health_profiles")) {
            if ("1001".equals(p.get("user_id")) && relationship.equals(p.get("relationship"))) {
                return p;
            }
        }
        return null;
    }

    /**
     * Collects surgery texts in set order; both ids go through String.valueOf, so a numeric id and
     * a text id compare equal.
     */
    private static List<String> surgeriesOf(Object profileId) {
        List<String> out = new ArrayList<>();
        for (Map<String, Object> s : StubServer.set("surgeries")) {
            if (String.valueOf(profileId).equals(String.valueOf(s.get("profile_id")))) {
                out.add(String.valueOf(s.get("content")));
            }
        }
        return out;
    }
}
