/*
 * Posts tracked events to the analysis server without blocking the caller. The event's own fields
 * and send time are set on the calling thread; a new thread then adds the app and device details
 * and hands the message to QueryUtil as type "event".
 */
package com.zalnelix.phone.android.analysis.common;

import android.content.Context;

import com.zalnelix.phone.android.analysis.bean.EventMsg;
import com.zalnelix.phone.android.analysis.utils.DeviceInfoUtil;
import com.zalnelix.phone.android.analysis.utils.GlobalUtil;
import com.zalnelix.phone.android.analysis.utils.QueryUtil;

/**
 * Event tracking: each event is posted to the analysis server on its own thread; failures are
 * ignored.
 */
public class EventHook {
	public static final String TYPE = "event";

	private static EventHook instance = null;

	private Context context;

	public static synchronized EventHook getInstance(Context context) {
		if (instance == null) {
			instance = new EventHook();
		}
		// Replaced on each call with the application context, so the shared instance never holds
		// an activity.
		instance.context = context.getApplicationContext();
		return instance;
	}

	public void sendEventMsg(String event, String uid, String value) {
		final Context ctx = context;
		final EventMsg msg = new EventMsg();
		msg.event_name = event;
		msg.uid = uid;
		msg.value = value;
		// Stamped before the thread starts, so the time is that of the call rather than of the
		// send.
		msg.timestamp = "" + System.currentTimeMillis();
		new Thread(new Runnable() {
			public void run() {
				GlobalUtil g = GlobalUtil.getInstance();
				msg.app_id = g.getAppId(ctx);
				msg.app_version = g.getAppVersion(ctx);
				msg.channel = g.getChannelName(ctx);
				msg.device_uid = DeviceInfoUtil.getInstance(ctx).getDeviceUid();
				QueryUtil.getInstance(ctx).postEventMsg(msg, TYPE);
			}
		}).start();
	}
}
