package com.zalnelix.phone.android.analysis.common;

import android.content.Context;

import com.google.gson.Gson;
import com.zalnelix.phone.android.analysis.bean.ActivityTrackList;
import com.zalnelix.phone.android.analysis.utils.DeviceInfoUtil;
import com.zalnelix.phone.android.analysis.utils.QueryUtil;

/**
 * Startup report: on its own thread, sends the device and app information, then the activity
 * trace of the previous session when one was stored.
 */
public class StartupHook {
	private static StartupHook instance = null;

	private Context context;

	public static synchronized StartupHook getInstance(Context context) {
		if (instance == null) {
			instance = new StartupHook();
		}
		instance.context = context.getApplicationContext();
		return instance;
	}

	public void SendMsg() {
		final Context ctx = context;
		new Thread(new Runnable() {
			public void run() {
				QueryUtil query = QueryUtil.getInstance(ctx);
				query.PostMsg(DeviceInfoUtil.getInstance(ctx).toJson("StartupHook"));
				ActivityTrackList trace = ActivityTracker.getActivityTrackList(ctx);
				if (trace != null) {
					query.postCollectedInfo(new Gson().toJson(trace));
				}
			}
		}).start();
	}
}
