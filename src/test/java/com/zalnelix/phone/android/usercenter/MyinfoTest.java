/*
 * Checks the profile screen reached from the centre's mydata row. Each value appears only after
 * loading, so every step first waits through TestUtil.await for up to 5000 ms. The first test
 * compares each profile field, the age derived from the current year, and the ordered rows of
 * people cared for. The second test seeds a profile with no birthday and expects the age
 * placeholder. It then opens a user with no profile, where the settings button must start nothing.
 */
package com.zalnelix.phone.android.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnelix.phone.android.AppTestRunner;
import com.zalnelix.phone.android.TestUtil;
import com.zalnelix.phone.android.usercenter.activity.Myinfo;

import java.util.Calendar;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;

import stub.StubServer;

/** My profile and the people I care for, as the stand-in holds them. */
@RunWith(AppTestRunner.class)
public class MyinfoTest {

    @Test
    public void showsTheProfileAndThePeopleICareFor() {
        Myinfo info = UserCentre.click(UserCentre.open("1001"), R.id.mydata, Myinfo.class);
        // The later field asserts run only after this wait, so they rely on the other fields being
        // filled no later than the name.
        TestUtil.await(() -> UserCentre.text(info, R.id.username).equals("张伟"), 5000);
        assertEquals("每天走一万步", UserCentre.text(info, R.id.sign_name));
        assertEquals("男", UserCentre.text(info, R.id.gendertext));
        assertEquals("北京-海淀区-中关村", UserCentre.text(info, R.id.address_name));
        assertEquals("1985年6月12日", UserCentre.text(info, R.id.birthdaytext));
        // The expected age is the calendar year minus 1985, with month and day ignored: a run in
        // year Y expects Y − 1985.
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1985), UserCentre.text(info, R.id.age));

        ViewGroup care = info.findViewById(R.id.care_people_layout);
        // The care rows are waited on separately from the profile, and their order is checked:
        // mother first, son second.
        TestUtil.await(() -> care.getChildCount() == 2, 5000);
        assertEquals("母亲", ((TextView) care.getChildAt(0).findViewWithTag("relatonshaptext")).getText().toString());
        assertEquals("儿子", ((TextView) care.getChildAt(1).findViewWithTag("relatonshaptext")).getText().toString());
        assertFalse(UserCentre.shown(info, R.id.no_care_img));
    }

    @Test
    public void aProfileWithoutABirthYearShowsNoAgeAndNoProfileOpensNoEditor() {
        // The profile has only id, nickname and gender. With no birthday, the age field must show
        // the placeholder.
        StubServer.add("profiles", Map.of("user_id", "1005", "nickname", "赵磊", "gender", "1"));
        Myinfo info = UserCentre.click(UserCentre.open("1005"), R.id.mydata, Myinfo.class);
        TestUtil.await(() -> UserCentre.text(info, R.id.username).equals("赵磊"), 5000);
        assertEquals("暂未设置", UserCentre.text(info, R.id.age));

        Myinfo none = UserCentre.click(UserCentre.open("1006"), R.id.mydata, Myinfo.class);
        TestUtil.await(() -> none.userinfo == null, 5000);
        none.findViewById(R.id.center_set).performClick();
        // A null next intent means tapping center_set started no activity for a user without a
        // profile.
        assertNull(shadowOf(none).getNextStartedActivity());
    }
}
