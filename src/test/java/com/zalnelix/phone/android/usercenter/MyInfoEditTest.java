/*
 * Runs the personal info edit screen for two users against StubServer. The first test edits the
 * nickname, signature, gender, birthday, region and an album avatar. It then checks the saved
 * request and the info screen, which refreshes once the edit screen's result is handed back. The
 * second test checks that a camera photo is also processed and uploaded. In both tests a chosen
 * picture is written to upload.jpg in the cache directory, and the test waits for that file before
 * saving.
 */
package com.zalnelix.phone.android.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.zalnelix.phone.android.AppTestRunner;
import com.zalnelix.phone.android.TestUtil;
import com.zalnelix.phone.android.usercenter.activity.MyInfoEdit;
import com.zalnelix.phone.android.usercenter.activity.Myinfo;
import com.zalnelix.phone.android.usercenter.activity.RegionList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

/** Editing my profile (nickname, signature, gender, birthday, region, avatar) and seeing it on return. */
@RunWith(AppTestRunner.class)
public class MyInfoEditTest {

    @Test
    public void editsTheProfileAndShowsItOnReturn() throws Exception {
        Myinfo info = UserCentre.click(UserCentre.open("1004"), R.id.mydata, Myinfo.class);
        TestUtil.await(() -> UserCentre.text(info, R.id.username).equals("李四"), 5000);
        MyInfoEdit edit = UserCentre.click(info, R.id.center_set, MyInfoEdit.class);
        // The edit screen opens filled with the current nickname, gender and region.
        assertEquals("李四", UserCentre.text(edit, R.id.et_nickname_info));
        assertEquals(R.id.et_gender_info_woman, ((RadioGroup) edit.findViewById(R.id.et_gender_info)).getCheckedRadioButtonId());
        assertEquals("上海", UserCentre.text(edit, R.id.et_address_info));

        ((EditText) edit.findViewById(R.id.et_nickname_info)).setText("李 四!");
        edit.findViewById(R.id.center_set).performClick();
        assertEquals("用户昵称不符合规范", ShadowToast.getTextOfLatestToast());

        ((EditText) edit.findViewById(R.id.et_nickname_info)).setText("李小四");
        ((EditText) edit.findViewById(R.id.et_signature_info)).setText("每天喝八杯水");
        edit.findViewById(R.id.et_gender_info_man).performClick();

        edit.findViewById(R.id.dataedit).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so 0 is January, and it is saved as birthmonth 1.
        date.updateDate(1991, 0, 15);
        UserCentre.ok(date);
        assertEquals("1991", UserCentre.text(edit, R.id.et_year));

        // the region, three levels deep
        RegionList city = UserCentre.click(edit, R.id.et_change_location, RegionList.class);
        UserCentre.clickRow(city.findViewById(android.R.id.list), 0);
        RegionList district = UserCentre.next(city, RegionList.class);
        assertEquals("选择城区", UserCentre.text(district, R.id.title_txt));
        UserCentre.clickRow(district.findViewById(android.R.id.list), 0);
        RegionList area = UserCentre.next(district, RegionList.class);
        ListView areas = area.findViewById(android.R.id.list);
        // The third level loads two areas asynchronously, and the second one is picked.
        TestUtil.await(() -> areas.getCount() == 2, 5000);
        UserCentre.clickRow(areas, 1);
        UserCentre.returnResult(district, area);
        UserCentre.returnResult(city, district);
        UserCentre.returnResult(edit, city);
        assertEquals("北京-海淀区-五道口", UserCentre.text(edit, R.id.et_address_info));

        // the avatar from the album: a landscape picture, cropped square
        edit.findViewById(R.id.et_change_avatar).performClick();
        // Item 1 of the avatar menu is the album.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = TestUtil.nextStarted(edit, 5000);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picture = Uri.parse("content://media/internal/images/media/7");
        // A 400 by 300 PNG is served for the picked URI, and the supplier makes a new stream on
        // each read.
        Bitmap landscape = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        landscape.compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(edit.getContentResolver()).registerInputStreamSupplier(picture, () -> new ByteArrayInputStream(png.toByteArray()));
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        File upload = new File(edit.getCacheDir(), "upload.jpg");
        // The picture is ready once upload.jpg exists; the portrait shown is square, so the
        // landscape image was cropped.
        TestUtil.await(upload::exists, 5000);
        Bitmap shown = ((BitmapDrawable) ((ImageView) edit.findViewById(R.id.ivPortrait)).getDrawable()).getBitmap();
        assertEquals(shown.getWidth(), shown.getHeight());

        edit.findViewById(R.id.center_set).performClick();
        // Saving finishes the screen once the update succeeds.
        TestUtil.await(edit::isFinishing, 5000);
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
        List<StubServer.Request> saved = StubServer.received("/user_center.php", "action", "update_my_info", "user_id", "1004");
        assertEquals(1, saved.size());
        assertEquals("李小四", saved.get(0).param("nickname"));
        // The man button is sent as gender 1, and only the last region level is sent as
        // residecommunity.
        assertEquals("1", saved.get(0).param("gender"));
        assertEquals("1991-1-15", saved.get(0).param("birthyear") + "-" + saved.get(0).param("birthmonth") + "-" + saved.get(0).param("birthday"));
        assertEquals("五道口", saved.get(0).param("residecommunity"));
        List<StubServer.Request> avatar = StubServer.received("/user_center.php", "action", "update_avatar", "user_id", "1004");
        // The avatar goes up as a non-empty file part, and the cached upload.jpg is deleted
        // afterwards.
        assertTrue(avatar.get(0).files.get("file").length > 0);
        assertFalse(upload.exists());

        // Handing the result back makes the info screen reload, and the new name is awaited.
        UserCentre.returnResult(info, edit);
        TestUtil.await(() -> UserCentre.text(info, R.id.username).equals("李小四"), 5000);
        assertEquals("每天喝八杯水", UserCentre.text(info, R.id.sign_name));
        assertEquals("男", UserCentre.text(info, R.id.gendertext));
        assertEquals("1991年1月15日", UserCentre.text(info, R.id.birthdaytext));
        assertEquals("北京-海淀区-五道口", UserCentre.text(info, R.id.address_name));
        // the uploaded picture is the avatar now
        ImageView portrait = info.findViewById(R.id.portrait);
        // The portrait is replaced by a bitmap as wide as the cropped one.
        TestUtil.await(() -> portrait.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) portrait.getDrawable()).getBitmap().getWidth() == shown.getWidth(), 5000);
    }

    @Test
    public void aCameraPictureBecomesTheAvatar() throws Exception {
        // Registers MediaStoreProvider under the MediaStore authority for the camera path.
        Robolectric.setupContentProvider(com.zalnelix.phone.android.MediaStoreProvider.class, MediaStore.AUTHORITY);
        Myinfo info = UserCentre.click(UserCentre.open("1003"), R.id.mydata, Myinfo.class);
        TestUtil.await(() -> UserCentre.text(info, R.id.username).equals("王芳"), 5000);
        MyInfoEdit edit = UserCentre.click(info, R.id.center_set, MyInfoEdit.class);
        edit.findViewById(R.id.et_change_avatar).performClick();
        // Item 0 is the camera, and its intent names the file to write through EXTRA_OUTPUT.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = TestUtil.nextStarted(edit, 5000);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // Writes a 300 by 400 portrait PNG to that file as the camera would, then returns
        // RESULT_OK with no data, since the photo is found by its path.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
        TestUtil.await(() -> new File(edit.getCacheDir(), "upload.jpg").exists(), 5000);

        edit.findViewById(R.id.center_set).performClick();
        TestUtil.await(edit::isFinishing, 5000);
        // Exactly one avatar upload is sent for user 1003.
        assertEquals(1, StubServer.received("/user_center.php", "action", "update_avatar", "user_id", "1003").size());
    }
}
