/*
 * Runs LoopMessageService beside an open ChatList and checks where new messages end up. When the
 * app is in front they go into the open conversation's list, with picture and voice files fetched
 * into the screen's file cache; otherwise they come as notifications. Messages are sent through
 * QueryUtil as the other user would send them. Front or back state is set through
 * ActivityManager's task and process lists. One service keeps running across all three phases, so
 * each phase waits with TestUtil.await for its own rows or notifications.
 */
package com.zalnelix.phone.android.plugin.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.zalnelix.phone.android.AppTestRunner;
import com.zalnelix.phone.android.TestUtil;
import com.zalnelix.phone.android.koudai.R;
import com.zalnelix.phone.android.plugin.chat.bean.ChatMessage;
import com.zalnelix.phone.android.plugin.chat.util.ChatMessageDb;
import com.zalnelix.phone.android.plugin.chat.util.QueryUtil;

import java.io.File;
import java.nio.file.Files;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(AppTestRunner.class)
public class LoopMessageServiceTest {

	@Test
	public void showsNewMessagesInTheOpenConversationAndNotifiesWhenNotInFront() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		ChatList chat = ChatListTest.start("602", "601");
		// Opening ChatList asks for a service start, and that same intent builds the
		// LoopMessageService below.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.RunningTaskInfo front = new ActivityManager.RunningTaskInfo();
		front.topActivity = new ComponentName(app, ChatList.class);
		// A top task showing ChatList makes the app count as in front, so messages should reach
		// the list and not a notification.
		shadowOf(am).setTasks(Collections.singletonList(front));
		ServiceController<LoopMessageService> service = Robolectric.buildService(LoopMessageService.class, started).create().startCommand(0, 1);

		// the other user sends from their ChatList (their from_uid is 601, their to_uid 602)
		QueryUtil.getInstance(app).addMessage("601", "602", "在吗");
		// Allows up to 10 s for the message to reach the server and come back through the service.
		TestUtil.await(() -> ChatListTest.rows(chat) == 1, 10000);
		assertEquals("在吗", ((TextView) ChatListTest.row(chat, 0).findViewById(R.id.chat_content_textView)).getText().toString());

		// then a picture and a voice message: each is fetched into the local files
		File picture = new File(app.getCacheDir(), "peer.jpg");
		ChatListTest.jpeg(picture);
		HashMap<String, Object> post = new HashMap<String, Object>();
		post.put("from_uid", "602");
		post.put("to_uid", "601");
		post.put("app", "22");
		post.put("file", picture);
		QueryUtil.getInstance(app).postImgMessage(post);
		TestUtil.await(() -> ChatListTest.rows(chat) == 2, 10000);
		File voice = new File(app.getCacheDir(), "peer.amr");
		Files.write(voice.toPath(), "#!AMR\npeer".getBytes("US-ASCII"));
		post.put("file", voice);
		post.put("action", "post_voice");
		QueryUtil.getInstance(app).postVoiceMessage(post);
		TestUtil.await(() -> ChatListTest.rows(chat) == 3, 10000);
		String pictureFile = null, voiceFile = null;
		for (ChatMessage m : new ChatMessageDb(app).queryMessage(0, 10, "602", "601")) {
			// Keeps the last picture name and the last voice name found; the local files are those
			// names plus .jpg or .amr.
			pictureFile = m.message_img != null ? m.message_img + ".jpg" : pictureFile;
			voiceFile = m.voice != null ? m.voice + ".amr" : voiceFile;
		}
		assertTrue(new File(chat.getFileCacheDir(), pictureFile).length() > 0);
		// The fetched voice file must hold exactly the bytes the peer posted.
		assertEquals("#!AMR\npeer", new String(Files.readAllBytes(new File(chat.getFileCacheDir(), voiceFile).toPath()), "US-ASCII"));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Nothing is notified while ChatList is the top task.
		assertTrue(shadowOf(nm).getAllNotifications().isEmpty());

		// An empty task list puts the app out of front, so the next message must come as a
		// notification.
		shadowOf(am).setTasks(Collections.<ActivityManager.RunningTaskInfo>emptyList());
		QueryUtil.getInstance(app).addMessage("601", "602", "还在吗");
		TestUtil.await(() -> !shadowOf(nm).getAllNotifications().isEmpty(), 10000);
		List<Notification> shown = shadowOf(nm).getAllNotifications();
		assertEquals("602 发来一条新消息", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
		Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
		assertEquals(ChatList.class.getName(), open.getComponent().getClassName());
		assertEquals("602", open.getStringExtra("from_uid"));
		assertEquals("601", open.getStringExtra("to_uid"));
		// The notification reopens ChatList on the same conversation, in a new task.
		assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		// since Android 5 the app's own task is always listed first: a process in the background notifies too
		shadowOf(am).setTasks(Collections.singletonList(front));
		ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
		background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		// The task list again shows ChatList on top, but the app's only process is cached, so the
		// third message must still notify, making two in all.
		shadowOf(am).setProcesses(Collections.singletonList(background));
		QueryUtil.getInstance(app).addMessage("601", "602", "回个话");
		TestUtil.await(() -> shadowOf(nm).getAllNotifications().size() == 2, 10000);
		service.destroy();
	}
}
