/*
 * Turns a PushMessage into a system notification. Preference reads decide whether it shows, its
 * icon, its sound and vibration, and which activity a tap opens. The message id picks the
 * notification slot, so a repeated id replaces the earlier notification.
 */
package com.zalnelix.phone.android.analysis.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.zalnelix.phone.android.analysis.bean.PushMessage;
import com.zalnelix.phone.android.analysis.utils.GlobalUtil;

/**
 * Shows push messages as notifications, as the user's notification settings allow: none when
 * they are off, with sound and vibration when those are on. A tap opens the callback activity
 * saved by the service manager, else the app.
 */
public class Notifier {
	private Context context;
	private SharedPreferences sharedPrefs;

	public Notifier(Context context) {
		this.context = context;
		sharedPrefs = context.getSharedPreferences("pull_client_preferences", Context.MODE_PRIVATE);
	}

	public boolean isNotificationEnabled() {
		return GlobalUtil.getInstance().isNotificationEnabled(context);
	}

	public void notify(PushMessage msg) {
		if (!isNotificationEnabled()) {
			return;
		}
		int id;
		try {
			// A numeric id is used as is, so "42" gives 42; any other text, or null, falls back to
			// the hash of its string form, so every message still gets an int.
			id = Integer.parseInt(msg.msg_id);
		} catch (NumberFormatException e) {
			id = String.valueOf(msg.msg_id).hashCode();
		}
		// 0 means no icon was saved, and the app's own icon is used instead.
		int icon = sharedPrefs.getInt("NOTIFICATION_ICON", 0);
		int defaults = 0;
		// Both flags default to on, as the settings screen does for a key that was never saved.
		if (sharedPrefs.getBoolean("SETTINGS_SOUND_ENABLED", true)) {
			defaults |= Notification.DEFAULT_SOUND;
		}
		if (sharedPrefs.getBoolean("SETTINGS_VIBRATE_ENABLED", true)) {
			defaults |= Notification.DEFAULT_VIBRATE;
		}
		String packageName = sharedPrefs.getString("CALLBACK_ACTIVITY_PACKAGE_NAME", null);
		String className = sharedPrefs.getString("CALLBACK_ACTIVITY_CLASS_NAME", null);
		Intent intent;
		// Both names must be saved; with only one of them, the app's launch intent is used.
		if (packageName != null && className != null) {
			intent = new Intent().setClassName(packageName, className);
		} else {
			intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			// When the package has no launcher entry, a bare intent limited to the package is
			// used.
			intent = intent != null ? intent : new Intent().setPackage(context.getPackageName());
		}
		// Needed to start an activity from a context that is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The message id is also the request code of the pending intent, so each message gets its
		// own pending intent; auto-cancel removes the notification when it is tapped.
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(icon != 0 ? icon : context.getApplicationInfo().icon)
				.setTicker(msg.title)
				.setContentTitle(msg.title)
				.setContentText(msg.content)
				.setWhen(System.currentTimeMillis())
				.setDefaults(defaults)
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT))
				.getNotification();
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(id, notification);
	}
}
