/*
 * Drives the chat screen through sending text with an emotion, a picked picture, a camera shot and
 * a push-to-talk voice note, and also through stored history, deleting one conversation and
 * filling in the current place. Each test opens ChatList with start and inspects it with rows and
 * row. It waits with TestUtil.await because messages show up only after background work. Posts are
 * checked against what StubServer recorded, and stored rows against ChatMessageDb, which store
 * also writes to before a screen opens.
 */
package com.zalnelix.phone.android.plugin.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnelix.phone.android.AppTestRunner;
import com.zalnelix.phone.android.TestUtil;
import com.zalnelix.phone.android.koudai.R;
import com.zalnelix.phone.android.plugin.chat.bean.ChatMessage;
import com.zalnelix.phone.android.plugin.chat.util.ChatMessageDb;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import stub.StubServer;

@RunWith(AppTestRunner.class)
public class ChatListTest {

	/** ChatList as ChatHistory starts it: the other party in from_uid, the signed-in user in to_uid. */
	static ChatList start(String peer, String me) {
		// ChatContext.app is shared static state, so it is set before every build rather than left
		// to an earlier test.
		ChatContext.app = "22";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatList.class)
				.putExtra("from_uid", peer).putExtra("to_uid", me);
		return Robolectric.buildActivity(ChatList.class, intent).setup().get();
	}

	static int rows(ChatList chat) {
		ListView list = chat.findViewById(R.id.chat_listView);
		// The list's adapter count includes footer views, so they are subtracted to count messages
		// only: one message plus the loading footer gives 2 − 1 = 1.
		return list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	static View row(ChatList chat, int position) {
		ListView list = chat.findViewById(R.id.chat_listView);
		// Builds a fresh row view with no recycled view, so it shows the data at that position now
		// without a layout pass.
		return list.getAdapter().getView(position, null, list);
	}

	/** The loading bar under the input (the list's footer is another copy of it). */
	static View loadBar(ChatList chat) {
		ViewGroup root = (ViewGroup) ((ViewGroup) chat.findViewById(android.R.id.content)).getChildAt(0);
		// Relies on the loading bar being the last child of the layout root.
		return root.getChildAt(root.getChildCount() - 1);
	}

	static void store(String id, String from, String to, String message) {
		HashMap<String, String> row = new HashMap<String, String>();
		row.put("id", id);
		row.put("from_uid", from);
		row.put("to_uid", to);
		row.put("message", message);
		row.put("time", "1350000000");
		row.put("is_new", "0");
		ChatMessageDb db = new ChatMessageDb(RuntimeEnvironment.getApplication());
		// Writes through the app's own ChatMessageDb, so rows land where the screen reads them,
		// and closes it before the screen opens its own.
		db.addMessage(row);
		db.closeDb();
	}

	@Test
	public void sendsTextWithEmotion() {
		ChatList chat = start("202", "201");
		chat.findViewById(R.id.send_button).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

		EditText box = chat.findViewById(R.id.message_AutoCompleteTextView);
		box.setText("你好");
		// With the cursor at the end, the picked emotion goes in after the text, which gives
		// 你好[f1] below.
		box.setSelection(box.length());
		chat.findViewById(R.id.more_button).performClick();
		chat.findViewById(R.id.expression_Button).performClick();
		// The emotion picker is started for a result. The test builds it from that intent, picks
		// the first face and hands its result back to ChatList.
		Intent pick = shadowOf(chat).getNextStartedActivity();
		Emotions emotions = Robolectric.buildActivity(Emotions.class, pick).setup().get();
		GridView faces = emotions.findViewById(R.id.emo_faces);
		faces.performItemClick(null, 0, 0);
		shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, shadowOf(emotions).getResultIntent());
		assertEquals(1, box.getText().getSpans(0, box.length(), ImageSpan.class).length);

		chat.findViewById(R.id.send_button).performClick();
		TestUtil.await(() -> rows(chat) == 1, 5000);
		// The image span is sent and stored as the text tag [f1], and the shown row turns that tag
		// back into one image span.
		assertEquals("你好[f1]", StubServer.received("/chat.php", "action", "post_message", "from_uid", "201", "to_uid", "202")
				.get(0).param("content").trim());
		ChatMessage stored = new ChatMessageDb(chat).queryMessage(0, 10, "202", "201").get(0);
		assertEquals("你好[f1]", stored.message.trim());
		TextView text = row(chat, 0).findViewById(R.id.chat_content_textView);
		assertEquals("你好[f1]", text.getText().toString().trim());
		assertEquals(1, ((Spanned) text.getText()).getSpans(0, text.length(), ImageSpan.class).length);
	}

	static void jpeg(File file) throws IOException {
		try (FileOutputStream out = new FileOutputStream(file)) {
			// A 40 × 30 bitmap saved as JPEG at quality 90 gives a small, real picture file.
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	/** The fetches of sent pictures, which the stand-in serves back from image.example. */
	private static long pictureDownloads() {
		return StubServer.received().stream().filter(r -> r.path.startsWith("/chat/") && r.path.endsWith(".jpg")).count();
	}

	@Test
	public void sendsPictureAndVoice() throws Exception {
		ChatList chat = start("302", "301");
		chat.findViewById(R.id.photo_Button).performClick();
		Intent pick = shadowOf(chat).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File photo = new File(chat.getCacheDir(), "photo.jpg");
		jpeg(photo);
		// The picked picture comes back as a file URI in the result data, the way a gallery
		// returns it.
		shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		TestUtil.await(() -> rows(chat) == 1, 5000);
		StubServer.Request upload = StubServer.received("/chat.php", "action", "post_img", "from_uid", "301", "to_uid", "302").get(0);
		assertTrue(upload.files.get("file").length > 0);

		row(chat, 0).findViewById(R.id.message_imageView).performClick();
		Intent view = shadowOf(chat).getNextStartedActivity();
		assertEquals(ViewImage.class.getName(), view.getComponent().getClassName());
		// Counted before the viewer opens, so the later check shows the viewer made exactly one
		// download of its own.
		long downloads = pictureDownloads();
		ViewImage viewer = Robolectric.buildActivity(ViewImage.class, view).setup().get();
		ImageView big = viewer.findViewById(R.id.view_imageView);
		TestUtil.await(() -> big.getVisibility() == View.VISIBLE, 5000);
		assertTrue(((BitmapDrawable) big.getDrawable()).getBitmap() != null);
		assertEquals(downloads + 1, pictureDownloads());

		// Switches to push-to-talk; pressing the button starts a recording into the file held in
		// the field named imageUpload.
		chat.findViewById(R.id.talk_button).performClick();
		View talk = chat.findViewById(R.id.push_to_talk_button);
		talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// what the microphone would have recorded into the file the recorder was given
		File voice = ReflectionHelpers.getField(chat, "imageUpload");
		try (FileOutputStream out = new FileOutputStream(voice)) {
			out.write("#!AMR\n".getBytes("US-ASCII"));
		}
		// Holds the button down for 600 ms of real time before the release event.
		Thread.sleep(600);
		talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		TestUtil.await(() -> rows(chat) == 2, 5000);
		assertEquals(1, StubServer.received("/chat.php", "action", "post_voice", "from_uid", "301").size());

		// Registers a 500 ms clip for the recorded file so playback can start and end on the
		// test's clock.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(chat, Uri.fromFile(voice)), new ShadowMediaPlayer.MediaInfo(500, 0));
		View bubble = row(chat, 1).findViewById(R.id.linearLayout1);
		bubble.performClick();
		assertEquals(R.drawable.chat_voice_from_focus, shadowOf(bubble.getBackground()).getCreatedFromResId());
		// Running the main looper 600 ms, past the 500 ms clip, lets playback finish, and the
		// bubble drops its focused background.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(R.drawable.chat_voice_from, shadowOf(bubble.getBackground()).getCreatedFromResId());
	}

	@Test
	public void sendsACameraShot() throws IOException {
		// Registers the app's media provider and creates DCIM/Camera, so the screen has somewhere
		// to point the camera's output.
		Robolectric.setupContentProvider(com.zalnelix.phone.android.MediaStoreProvider.class, MediaStore.AUTHORITY);
		new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").mkdirs();
		ChatList chat = start("352", "351");
		chat.findViewById(R.id.camera_button).performClick();
		Intent shoot = shadowOf(chat).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shoot.getAction());
		// The capture intent carries its output URI in its clip data. The test writes the shot to
		// that path itself and returns null data, since the picture is in that file.
		jpeg(new File(shoot.getClipData().getItemAt(0).getUri().getPath()));
		shadowOf(chat).receiveResult(shoot, Activity.RESULT_OK, null);
		TestUtil.await(() -> rows(chat) == 1, 5000);
		assertTrue(StubServer.received("/chat.php", "action", "post_img", "from_uid", "351").get(0).files.get("file").length > 0);
	}

	@Test
	public void showsHistoryAndDeletesOnlyThisConversation() {
		// h1 and h2 belong to the 401–402 conversation in either direction, and h3 belongs to
		// another peer of 401.
		store("h1", "402", "401", "早上好");
		store("h2", "401", "402", "你好");
		store("h3", "403", "401", "别的会话");
		ChatList chat = start("402", "401");
		TestUtil.await(() -> rows(chat) == 2, 5000);
		assertEquals("早上好", ((TextView) row(chat, 0).findViewById(R.id.chat_content_textView)).getText().toString());

		chat.findViewById(R.id.del_all_imageView).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestUtil.await(() -> rows(chat) == 0, 5000);
		assertEquals(View.VISIBLE, chat.findViewById(R.id.no_TextView).getVisibility());
		ChatMessageDb db = new ChatMessageDb(chat);
		// queryMessage gives null, not an empty list, once a conversation has no rows, while the
		// 403 conversation keeps its one row.
		assertEquals(null, db.queryMessage(0, 10, "402", "401"));
		assertEquals(1, db.queryMessage(0, 10, "403", "401").size());
	}

	@Test
	public void showsTopicAtAndEmotionSpansAndTheUpdateTime() {
		// One message holding a #topic#, an @name and an [f2] tag, so that each one must become
		// its own span.
		store("s1", "702", "701", "#健康# @小王 [f2]");
		ChatContext.app = "22";
		ActivityController<ChatList> controller = Robolectric.buildActivity(ChatList.class,
				new Intent().putExtra("from_uid", "702").putExtra("to_uid", "701")).setup();
		ChatList chat = controller.get();
		TestUtil.await(() -> rows(chat) == 1, 5000);
		// Pausing and resuming must leave one row, not load the history a second time.
		controller.pause().resume();
		TestUtil.await(() -> rows(chat) == 1, 5000);
		Spanned text = (Spanned) ((TextView) row(chat, 0).findViewById(R.id.chat_content_textView)).getText();
		assertEquals(1, text.getSpans(0, text.length(), TopicSpan.class).length);
		assertEquals(1, text.getSpans(0, text.length(), AtSpan.class).length);
		assertEquals(1, text.getSpans(0, text.length(), ImageSpan.class).length);
		String title = ((TextView) chat.findViewById(R.id.bar_tv_title)).getText().toString();
		// The header shows the pull-to-refresh prompt and the last update time as yyyy-MM-dd
		// HH:mm:ss.
		assertTrue(title, title.matches("下拉可刷新\n更新于：\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
	}

	/** The platform geocoder's answer for any place. */
	@Implements(Geocoder.class)
	public static class Geocoding {
		/**
		 * Answers any coordinates with one address; its admin area, sub-locality and feature name
		 * are expected joined in the message box.
		 */
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			Address address = new Address(Locale.CHINA);
			address.setAdminArea("北京市");
			address.setSubLocality("海淀区");
			address.setFeatureName("中关村");
			return Collections.singletonList(address);
		}
	}

	@Test
	@Config(shadows = Geocoding.class)
	public void putsTheLocationIntoTheMessage() {
		ChatList chat = start("502", "501");
		LocationManager locations = (LocationManager) chat.getSystemService(Activity.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		chat.findViewById(R.id.location_button).performClick();
		View bar = loadBar(chat);
		assertEquals("正在定位", ((TextView) bar.findViewById(R.id.base_notify_message)).getText().toString());
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.98);
		fix.setLongitude(116.31);
		// The fix carries the current time so it is fresh when the screen receives it.
		fix.setTime(System.currentTimeMillis());
		shadowOf(locations).simulateLocation(fix);
		EditText box = chat.findViewById(R.id.message_AutoCompleteTextView);
		TestUtil.await(() -> box.getText().length() > 0, 5000);
		// 北京市 + 海淀区 + 中关村: the admin area, sub-locality and feature name from Geocoding, with
		// nothing between them.
		assertEquals("北京市海淀区中关村", box.getText().toString());
		assertEquals(View.GONE, bar.getVisibility());
	}
}
