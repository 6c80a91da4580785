package com.zalnelix.phone.android.koudai;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes the app's settings and login values, all in the default SharedPreferences
 * (UserLogin and UserRegister write there).
 */
public class PreferenceUtil {

	public static String getShared(Context context, String key, String defValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
	}

	public static void updateSetting(SharedPreferences pref, String key, String value) {
		pref.edit().putString(key, value).commit();
	}
}
