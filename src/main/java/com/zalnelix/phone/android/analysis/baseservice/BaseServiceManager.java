/*
 * Configures and controls the pull service for the host app. The constructor reads the app id and
 * server base url from string resources. It writes them, the library version and, when given an
 * Activity, that Activity's package and class names into the pull_client_preferences file, then
 * stores the launcher icon id as the notification icon. startService re-reads the autostart and
 * notification flags and refreshes them from a server rule when online. It starts the service
 * named by the SERVICE_NAME preference only if the rule flag and the user's notification setting
 * are both true. stopService stops the same named service.
 */
package com.zalnelix.phone.android.analysis.baseservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.zalnelix.phone.android.analysis.common.NotificationSettingsActivity;
import com.zalnelix.phone.android.analysis.utils.GlobalUtil;
import com.zalnelix.phone.android.analysis.utils.LogUtil;
import com.zalnelix.phone.android.analysis.utils.NetworkUtil;
import com.zalnelix.phone.android.analysis.utils.QueryUtil;

import java.util.HashMap;

public class BaseServiceManager {
	private static final String LOGTAG = LogUtil.makeLogTag(BaseServiceManager.class);
	/**
	 * Assigned in the constructor and shared by stopService and setNotificationIcon, which write
	 * or read through it.
	 */
	protected SharedPreferences sharedPrefs;

	private Context context;

	private String appId;
	private String baseUrl; // Push 地址
	private String callbackActivityPackageName; // 系统回调Activity包名
	private String callbackActivityClassName; // 系统回调Activity类名

	/**
	 * Create a Pull Notification Manager.
	 * 
	 * @param context
	 */
	public BaseServiceManager(Context context) {
		// Init.
		this.context = context;

		appId = context.getString(GlobalUtil.getInstance().getResid(context, "string", "Pull_app_id"));
		GlobalUtil.getInstance().setAppId(appId);
		
		// Only an Activity context records the callback package and class; otherwise the values
		// saved earlier are kept.
		if (context instanceof Activity) {
			Log.i(LOGTAG, "Callback Activity...");
			Activity callbackActivity = (Activity) context;
			callbackActivityPackageName = callbackActivity.getPackageName();
			callbackActivityClassName = callbackActivity.getClass().getName();
		}

		this.baseUrl = context.getString(GlobalUtil.getInstance().getResid(context, "string", "Pull_server_base_url"));
		Log.i(LOGTAG, "baseUrl=" + baseUrl);
		sharedPrefs = context.getSharedPreferences("pull_client_preferences", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putString("APP_ID", appId);
		editor.putString("VERSION", GlobalUtil.getInstance().getVersion());
		editor.putString("BASE_URL", baseUrl);
		if (context instanceof Activity) {
			editor.putString("CALLBACK_ACTIVITY_PACKAGE_NAME", callbackActivityPackageName);
			editor.putString("CALLBACK_ACTIVITY_CLASS_NAME", callbackActivityClassName);
		}
		editor.commit();

		// Must come after sharedPrefs is assigned above, because setNotificationIcon writes
		// through it.
		setNotificationIcon(GlobalUtil.getInstance().getResid(context, "drawable", "ic_launcher"));
	}

	/** Start Service. */
	public void startService() {
		// 开机自动运行 + 用户设置运行
		new Thread(new Runnable() {
			public void run() {
				SharedPreferences sharedPrefs = context.getSharedPreferences("pull_client_preferences",
						Activity.MODE_PRIVATE);
				SharedPreferences.Editor sharedPrefsEditor = sharedPrefs.edit();
				// 默认任何时候开机都自动运行
				boolean isAutoStartEnabled = sharedPrefs.getBoolean("SETTINGS_AUTOSTART_ENABLED", true);
				// Defaults to true, so a device that has never reached the server can still start
				// the service.
				boolean isServiceEnabled = sharedPrefs.getBoolean("RULE_NOTIFICATION_ENABLED", true);
				boolean isNotificationEnabled = sharedPrefs.getBoolean("SETTINGS_NOTIFICATION_ENABLED",
						true);
				// 联网检测配置参数
				if (NetworkUtil.getNetStatus(context)) {
					HashMap<String, String> rule = QueryUtil.getInstance(context).getRule();
					// Same rule key and test as in BaseBootBroadcastReceiver: "1" disables
					// autostart, and any other value enables it.
					if (rule.containsKey("\ufffd\u0631\u057f\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")) {
						if (rule.get("\ufffd\u0631\u057f\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd").equals("1")) {
							isAutoStartEnabled = false;
						} else {
							isAutoStartEnabled = true;
						}

					}
					// This rule controls the service the same way. Its result is saved as
					// RULE_NOTIFICATION_ENABLED, the key read into isServiceEnabled on the next
					// call.
					if (rule.containsKey("\ufffd\u0631\ufffd\ufffd\ufffd\ufffd\u0377\ufffd\ufffd\ufffd")) {
						if (rule.get("\ufffd\u0631\ufffd\ufffd\ufffd\ufffd\u0377\ufffd\ufffd\ufffd").equals("1")) {
							isServiceEnabled = false;
						} else {
							isServiceEnabled = true;
						}
					}
					// 消息是否运行
					sharedPrefsEditor.putBoolean("RULE_NOTIFICATION_ENABLED",
							isServiceEnabled);
					// 是否开机运行
					sharedPrefsEditor.putBoolean("SETTINGS_AUTOSTART_ENABLED",
							isAutoStartEnabled);
					// Both flags are written whenever the device is online, even if the rule had
					// neither key, in which case the values just read are stored again.
					sharedPrefsEditor.commit();
				}
				// 服务是否运行
					if (isServiceEnabled && isNotificationEnabled) {
						Log.i(LOGTAG, "ServiceManager: startService");
						// SERVICE_NAME is written by the app's ServiceManager subclass.
						context.startService(new Intent(sharedPrefs.getString("SERVICE_NAME", "")).setPackage(context.getPackageName()));
					}

			}
		}).start();
	}

	/** Stop Service. */
	public void stopService() {
		// Builds the same package-restricted intent as startService, so it addresses the service
		// that call started.
		context.stopService(new Intent(sharedPrefs.getString("SERVICE_NAME", "")).setPackage(context.getPackageName()));
	}

	/**
	 * Set custom notification icon.
	 * 
	 * @param iconId
	 */
	public void setNotificationIcon(int iconId) {
		// Save settings.
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putInt("NOTIFICATION_ICON", iconId);
		editor.commit();
	}

	/**
	 * View pull notification settings.
	 * 
	 * @param context
	 */
	public static void viewNotificationSettings(Context context) {
		// Needs no manager instance. The settings screen is opened by explicit class from the
		// caller's context.
		Intent intent = new Intent().setClass(context, NotificationSettingsActivity.class);
		context.startActivity(intent);
	}

}
