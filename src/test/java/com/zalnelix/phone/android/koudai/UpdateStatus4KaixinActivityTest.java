/*
 * Exercises the status-post screen: open() starts it with a status text and optional picture bytes
 * in the intent. A send with no saved session signs in and shows the account name, while a later
 * send posts the text and picture to /records/add.json, toasts the outcome and finishes on
 * success. The face grid and the topic and mention buttons edit the text, and back with unsent
 * text asks first.
 */
package com.zalnelix.phone.android.koudai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.zalnelix.phone.android.AppTestRunner;
import com.zalnelix.phone.android.TestUtil;
import com.zalnelix.phone.android.koudai.util.Util;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

@RunWith(AppTestRunner.class)
public class UpdateStatus4KaixinActivityTest {

    /**
     * Either extra may be null; with no picture the image view is hidden.
     */
    private static UpdateStatus4KaixinActivity open(String status, byte[] picture) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateStatus4KaixinActivity.class)
                .putExtra("status", status).putExtra("picture", picture);
        return Robolectric.buildActivity(UpdateStatus4KaixinActivity.class, intent).setup().get();
    }

    @Test
    public void signsInThenSendsTheTextWithFacesTopicAndPictureToKaixin() {
        // Clearing the saved session makes the first send sign in instead of posting.
        RuntimeEnvironment.getApplication().getSharedPreferences("kaixin_session", 0).edit().clear().commit();
        // A 4 by 4 bitmap turned into bytes; its length is compared with the uploaded file's.
        byte[] picture = Util.Bitmap2Bytes(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        UpdateStatus4KaixinActivity activity = open("血压测量结果", picture);
        TextView nick = activity.findViewById(R.id.nickName);
        EditText edit = activity.findViewById(R.id.edit);
        assertEquals("当前账号：尚未绑定", nick.getText().toString());
        assertEquals("血压测量结果", edit.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image).getVisibility());

        // This first send only signs in; the account name appears later.
        activity.findViewById(R.id.btnSend).performClick();
        TestUtil.await(() -> nick.getText().toString().startsWith("当前账号：开心用户"), 10000);

        GridView faces = activity.findViewById(R.id.gridView);
        activity.findViewById(R.id.btnFaces).performClick();
        assertEquals(View.VISIBLE, faces.getVisibility());
        // The caret is moved to the end so the face lands after the text.
        edit.setSelection(edit.length());
        // Face 0 inserts (#微笑) and closes the grid.
        faces.performItemClick(faces.getAdapter().getView(0, null, faces), 0, 0);
        assertEquals(View.GONE, faces.getVisibility());
        activity.findViewById(R.id.btnTopic).performClick();
        // The topic button inserts a placeholder between two # signs and selects it, so replacing
        // the selection yields #健康#.
        assertEquals("请输入话题", edit.getText().subSequence(edit.getSelectionStart(), edit.getSelectionEnd()).toString());
        edit.getText().replace(edit.getSelectionStart(), edit.getSelectionEnd(), "健康");

        int before = StubServer.received("/records/add.json").size();
        activity.findViewById(R.id.btnSend).performClick();
        TestUtil.await(activity::isFinishing, 10000);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        StubServer.Request sent = StubServer.received("/records/add.json").get(before);
        assertEquals("血压测量结果(#微笑)#健康#", sent.param("content"));
        // The picture is uploaded as the file part named filename with the same byte count.
        assertEquals(picture.length, sent.files.get("filename").length);
        List<Map<String, Object>> records = StubServer.set("kaixin_records");
        assertEquals("血压测量结果(#微笑)#健康#", records.get(records.size() - 1).get("content"));
    }

    @Test
    public void anEmptyPostFailsAndBackAsksBeforeLeavingUnsentText() {
        UpdateStatus4KaixinActivity first = open("", null);
        // Signs in first only when the nickname does not already show an account.
        if (!((TextView) first.findViewById(R.id.nickName)).getText().toString().startsWith("当前账号：开心")) {
            first.findViewById(R.id.btnSend).performClick();
            TestUtil.await(() -> ((TextView) first.findViewById(R.id.nickName)).getText().toString().startsWith("当前账号：开心"), 10000);
        }
        UpdateStatus4KaixinActivity activity = open(null, null);
        assertEquals(View.GONE, activity.findViewById(R.id.image).getVisibility());
        // Empty text fails with a toast and the screen stays open.
        activity.findViewById(R.id.btnSend).performClick();
        TestUtil.await(() -> "发布失败".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.btnFrom).performClick();
        // The mention button writes a placeholder nickname after @, so the box now holds unsent
        // text.
        assertEquals("@请输入昵称 ", ((EditText) activity.findViewById(R.id.edit)).getText().toString());
        // A null KeyEvent is passed; only the key code is given.
        activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        android.app.AlertDialog ask = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog();
        assertEquals("编辑内容尚未发送，确认返回？", org.robolectric.Shadows.shadowOf(ask).getMessage().toString());
        // The positive button confirms leaving, and the activity finishes.
        ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        TestUtil.await(activity::isFinishing, 5000);
    }
}
