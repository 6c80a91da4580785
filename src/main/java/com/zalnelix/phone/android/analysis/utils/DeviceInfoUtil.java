package com.zalnelix.phone.android.analysis.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The device's id and a JSON description of the device and the app.
 */
public class DeviceInfoUtil {
	private static DeviceInfoUtil instance = null;

	private Context context;

	public static synchronized DeviceInfoUtil getInstance(Context context) {
		if (instance == null) {
			instance = new DeviceInfoUtil();
		}
		instance.context = context.getApplicationContext();
		return instance;
	}

	/**
	 * The IMEI where the phone gives it, else the id saved as DEVICE_ID, else a new random id
	 * that is saved there.
	 */
	public String getDeviceUid() {
		String uid = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			uid = tm == null ? null : tm.getDeviceId();
		} catch (RuntimeException e) {
			uid = null;
		}
		if (uid == null || uid.length() == 0) {
			SharedPreferences prefs = context.getSharedPreferences("pull_client_preferences", Context.MODE_PRIVATE);
			uid = prefs.getString("DEVICE_ID", null);
			if (uid == null || uid.length() == 0) {
				uid = UUID.randomUUID().toString();
				prefs.edit().putString("DEVICE_ID", uid).commit();
			}
		}
		return uid;
	}

	/** Device and app information as JSON; source names the part that sends it. */
	public String toJson(String source) {
		GlobalUtil g = GlobalUtil.getInstance();
		Map<String, String> info = new LinkedHashMap<String, String>();
		info.put("source", source);
		info.put("device_uid", getDeviceUid());
		info.put("app_id", g.getAppId(context));
		info.put("app_name", g.getAppName(context));
		info.put("app_version", g.getAppVersion(context));
		info.put("channel", g.getChannelName(context));
		info.put("model", Build.MODEL);
		info.put("os_version", Build.VERSION.RELEASE);
		info.put("sdk", String.valueOf(Build.VERSION.SDK_INT));
		return new Gson().toJson(info);
	}
}
