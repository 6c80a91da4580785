/*
 * Reacts to the boot-completed broadcast by deciding, on a background thread, whether to launch
 * the pull service. The stored autostart flag (default true) is the starting value. When the
 * device is online, a server rule may override it, and the new value is written back to the
 * preferences file before BaseServiceManager.startService is called.
 */
package com.zalnelix.phone.android.analysis.baseservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.zalnelix.phone.android.analysis.utils.GlobalUtil;
import com.zalnelix.phone.android.analysis.utils.NetworkUtil;
import com.zalnelix.phone.android.analysis.utils.QueryUtil;

import java.util.HashMap;

public class BaseBootBroadcastReceiver extends BroadcastReceiver {
	/**
	 * Compared with the incoming intent's action. Any other action makes onReceive return without
	 * doing anything.
	 */
	static final String ACTION = "android.intent.action.BOOT_COMPLETED";

	/**
	 * Set in onReceive from preferences, then possibly overwritten by the worker thread, which
	 * reads it afterwards to decide whether to start the service.
	 */
	private boolean isAutoStartEnabled = true;

	public BaseBootBroadcastReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// 开机自动运行 + 用户设置运行
		if (intent.getAction().equals(ACTION) && GlobalUtil.getInstance().isNotificationEnabled(context)) {
			SharedPreferences sharedPrefs = context.getSharedPreferences("pull_client_preferences",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor sharedPrefsEditor = sharedPrefs.edit();
			// 默认任何时候开机都自动运行
			isAutoStartEnabled = sharedPrefs.getBoolean("SETTINGS_AUTOSTART_ENABLED", true);
			// The rule query goes to the network, so it runs off the main thread.
			new Thread(new Runnable() {
				public void run() {
					// 联网检测配置参数
					if (NetworkUtil.getNetStatus(context)) {
						HashMap<String, String> rule = QueryUtil.getInstance(context).getRule();
						// A rule value of exactly "1" turns autostart off and any other value
						// turns it on. Without the key, the stored flag stands and nothing is
						// written.
						if (rule.containsKey("\ufffd\u0631\u057f\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")) {
							if (rule.get("\ufffd\u0631\u057f\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd").equals("1")) {
								isAutoStartEnabled = false;
							} else {
								isAutoStartEnabled = true;
							}
							// 是否开机运行
							sharedPrefsEditor.putBoolean("SETTINGS_AUTOSTART_ENABLED", isAutoStartEnabled);
							sharedPrefsEditor.commit();
						}
					}
					// 服务是否自动运行
					if (isAutoStartEnabled) {
						// startService repeats the rule query on its own thread and also checks
						// two notification flags, so a true flag here does not by itself start the
						// service.
						BaseServiceManager serviceManager = new BaseServiceManager(context);
						serviceManager.startService();
					}
				}
			}).start();
		}
	}
}
