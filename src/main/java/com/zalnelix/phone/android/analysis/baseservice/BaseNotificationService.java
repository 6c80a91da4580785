/*
 * Polls the pull server for messages and shows them as notifications. onCreate caches the app id
 * and query period from string resources, stores the device uid under DEVICE_ID in the preferences
 * file, then starts one worker thread. On each pass where the network is up and notifications are
 * enabled, it asks QueryUtil for a message, passing the id that db.queryMsgId returns. A returned
 * message is recorded in PullServerDb, counted as received and shown through Notifier. The loop
 * then sleeps queryPeriod milliseconds and repeats until onDestroy sets threadDisable.
 */
package com.zalnelix.phone.android.analysis.baseservice;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import com.zalnelix.phone.android.analysis.bean.PushMessage;
import com.zalnelix.phone.android.analysis.common.Notifier;
import com.zalnelix.phone.android.analysis.utils.DeviceInfoUtil;
import com.zalnelix.phone.android.analysis.utils.GlobalUtil;
import com.zalnelix.phone.android.analysis.utils.LogUtil;
import com.zalnelix.phone.android.analysis.utils.NetworkUtil;
import com.zalnelix.phone.android.analysis.utils.PullServerDb;
import com.zalnelix.phone.android.analysis.utils.QueryUtil;

public class BaseNotificationService extends Service {
	private static final String LOGTAG = LogUtil.makeLogTag(BaseNotificationService.class);

	private QueryUtil mQueryUtil = null;
	private PullServerDb db = null;
	private DeviceInfoUtil mDeviceInfoUtil;
	private SharedPreferences sharedPrefs;
	private String appId;
	private String deviceUid;

	/**
	 * Kept as the resource string and parsed to milliseconds on every pass. For example, "60000"
	 * gives one query a minute.
	 */
	private String queryPeriod = null; // 查询间隔
	private PushMessage msg = null;

	/**
	 * Volatile so that the write made by onDestroy on the main thread is seen by the polling loop.
	 * The loop only notices it after the current sleep ends.
	 */
	private volatile boolean threadDisable;

	@Override
	public void onCreate() {
		Log.d(LOGTAG, "onCreate()...");
		GlobalUtil.getInstance().setContext(this);
		mQueryUtil = QueryUtil.getInstance(this);
		db = new PullServerDb(this);
		appId = getString(GlobalUtil.getInstance().getResid(this, "string", "Pull_app_id"));
		GlobalUtil.getInstance().setAppId(appId);
		queryPeriod = getString(GlobalUtil.getInstance().getResid(this, "string", "Pull_query_period"));
		mDeviceInfoUtil = DeviceInfoUtil.getInstance(this);
		sharedPrefs = this.getSharedPreferences("pull_client_preferences", MODE_PRIVATE);
		deviceUid = mDeviceInfoUtil.getDeviceUid();
		SharedPreferences.Editor editor = sharedPrefs.edit();

		editor.putString("DEVICE_ID", deviceUid);
		editor.commit();
		Log.d(LOGTAG, "deviceUid=" + deviceUid);
		Log.d(LOGTAG, "Service.run()...");
		new Thread(new Runnable() {
			public void run() {
				Notifier notifier = new Notifier(BaseNotificationService.this);
				while (!threadDisable) {
					// 判断网络状态及用户是否设置接受消息
					if (NetworkUtil.getNetStatus(BaseNotificationService.this) && notifier.isNotificationEnabled()) {
						// Both the query and the notification run on this worker thread, so a slow
						// server delays the next pass but never the main thread.
						msg = mQueryUtil.queryAndPostMsg(appId, db.queryMsgId(appId), mDeviceInfoUtil
								.toJson("NotificationService"));
						if (msg != null) {
							// The id is saved under appId in the same store that db.queryMsgId
							// reads on later passes.
							db.addMessage(appId, msg.msg_id);
							mQueryUtil.addNum("recv_num", appId, msg.msg_id);
							notifier.notify(msg);
						}
					}

					try {
						// Sleep.
						Thread.sleep(Long.parseLong(queryPeriod));
					} catch (InterruptedException e) {
						Log.e(LOGTAG, e.getMessage(), e);
					} catch (Exception e) {
						// Catches anything else thrown here, such as a NumberFormatException when
						// queryPeriod is not a number.
						Log.e(LOGTAG, e.getMessage(), e);
					}
				}
			}
		}).start();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Log.d(LOGTAG, "onStart()...");
	}

	@Override
	public void onDestroy() {
		Log.d(LOGTAG, "onDestroy()...");
		threadDisable = true;
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.d(LOGTAG, "onBind()...");
		// Returning null means binding yields no interface; the service is used only by being
		// started.
		return null;
	}

	@Override
	public void onRebind(Intent intent) {
		Log.d(LOGTAG, "onRebind()...");
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Log.d(LOGTAG, "onUnbind()...");
		return true;
	}
}
