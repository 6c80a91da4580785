/*
 * Checks for a newer version and, if the user accepts, downloads and installs it. run asks the
 * server on an AsyncTask and parses the JSON answer, then shows a dialog with the version and
 * changelog on the main thread. The accept button starts download, which streams the apk to a file
 * on a new thread while updating a custom notification, and finally cancels that notification and
 * opens the installer. A null, "0", "-1", "-2" or unparseable answer shows nothing.
 */
package com.zalnelix.phone.android.analysis.common;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.RemoteViews;

import com.zalnelix.phone.android.analysis.utils.GlobalUtil;
import com.zalnelix.phone.android.analysis.utils.LogUtil;
import com.zalnelix.phone.android.analysis.utils.QueryUtil;
import com.zalnelix.phone.android.koudai.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Update check: sends the app's versionName to the server, which answers the newer version or
 * "0"; a newer one is offered, and its download runs with a progress notification and ends in the
 * installer.
 */
public class UpdateApk {
	private static final String LOGTAG = LogUtil.makeLogTag(UpdateApk.class);
	/**
	 * A fixed id, so each progress update replaces the same notification.
	 */
	private static final int NOTIFY_ID = 0x7a11;
	private static final String APK_TYPE = "application/vnd.android.package-archive";

	private static UpdateApk instance = null;

	private Context context;

	/** The context is the one of the latest call, so the offer shows on the screen that asked. */
	public static synchronized UpdateApk getInstance(Context context) {
		if (instance == null) {
			instance = new UpdateApk();
		}
		instance.context = context;
		return instance;
	}

	public void run() {
		final Context ctx = context;
		new AsyncTask<Void, Void, JSONObject>() {
			@Override
			protected JSONObject doInBackground(Void... params) {
				String result = QueryUtil.getInstance(ctx).versionNameCheck();
				// These answers mean there is no update; only other answers are parsed as JSON.
				if (result == null || result.equals("0") || result.equals("-1") || result.equals("-2")) {
					return null;
				}
				try {
					return new JSONObject(result);
				} catch (Exception e) {
					Log.e(LOGTAG, "version check: " + result, e);
					return null;
				}
			}

			@Override
			protected void onPostExecute(JSONObject json) {
				if (json != null) {
					offer(ctx, json);
				}
			}
		}.execute();
	}

	private void offer(final Context ctx, JSONObject json) {
		// optString gives "" for a missing key.
		final String url = json.optString("url");
		new AlertDialog.Builder(ctx)
				.setTitle("发现新版本 " + json.optString("version"))
				.setMessage(json.optString("changelog"))
				.setPositiveButton("下载安装", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The download gets the application context, so it does not hold the
						// dialog's activity.
						download(ctx.getApplicationContext(), url);
					}
				})
				.setNegativeButton("下次提醒", null)
				.show();
	}

	/** Downloads the apk with a progress notification, then opens it in the installer. */
	private void download(final Context ctx, final String url) {
		final GlobalUtil g = GlobalUtil.getInstance();
		final NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification layout and its view ids are looked up by name in the app's resources.
		final RemoteViews views = new RemoteViews(ctx.getPackageName(), g.getResid(ctx, "layout", "base_notification"));
		final int progressId = g.getResid(ctx, "id", "base_notify_progressbar");
		final int messageId = g.getResid(ctx, "id", "base_notify_message");
		views.setImageViewResource(g.getResid(ctx, "id", "base_notify_icon"), ctx.getApplicationInfo().icon);
		// Ongoing, so the user cannot swipe it away during the download; the content intent wraps
		// an empty Intent.
		final Notification notification = new Notification.Builder(ctx)
				.setSmallIcon(android.R.drawable.stat_sys_download)
				.setTicker("正在下载 " + g.getAppName(ctx))
				.setContent(views)
				.setOngoing(true)
				.setContentIntent(PendingIntent.getActivity(ctx, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT))
				.getNotification();
		new Thread(new Runnable() {
			public void run() {
				// Uses the external files directory when there is one, else the internal cache.
				File dir = ctx.getExternalFilesDir(null) != null ? ctx.getExternalFilesDir(null) : ctx.getCacheDir();
				// Named after the package and overwritten by each download.
				File apk = new File(dir, ctx.getPackageName() + ".apk");
				int shown = -1;
				HttpURLConnection conn = null;
				InputStream in = null;
				FileOutputStream out = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					// Total bytes from the Content-Length header, or -1 when it is not sent, in
					// which case percent stays 0.
					int total = conn.getContentLength();
					in = conn.getInputStream();
					out = new FileOutputStream(apk);
					byte[] buf = new byte[8192];
					long done = 0;
					for (int n; (n = in.read(buf)) > 0;) {
						out.write(buf, 0, n);
						done += n;
						// done is a long, so done * 100 does not overflow an int for files above
						// about 21 MB.
						int percent = total > 0 ? (int) (done * 100 / total) : 0;
						// Notifies only when the tens digit of the percentage changes. shown
						// starts at -1, and -1 / 10 is 0 in Java, so the first update comes at
						// 10%, then at 20%, and so on.
						if (percent / 10 != shown / 10) {
							shown = percent;
							views.setProgressBar(progressId, 100, percent, total <= 0);
							views.setTextViewText(messageId, "正在下载 " + percent + "%");
							nm.notify(NOTIFY_ID, notification);
						}
					}
					out.close();
					in.close();
					conn.disconnect();
				} catch (Exception e) {
					Log.e(LOGTAG, "download " + url, e);
					Util.closeSilently(out);
					Util.closeSilently(in);
					if (conn != null) {
						conn.disconnect();
					}
					views.setTextViewText(messageId, "下载出错，请从官网或相关市场更新");
					// Clears the ongoing flag so the user can dismiss the error notification.
					notification.flags &= ~Notification.FLAG_ONGOING_EVENT;
					nm.notify(NOTIFY_ID, notification);
					return;
				}
				// Reached only after the whole body was read without an exception.
				nm.cancel(NOTIFY_ID);
				Intent install = new Intent(Intent.ACTION_VIEW);
				install.setDataAndType(Uri.fromFile(apk), APK_TYPE);
				// Needed because ctx is the application context.
				install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ctx.startActivity(install);
			}
		}).start();
	}
}
