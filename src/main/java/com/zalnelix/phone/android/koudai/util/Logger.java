package com.zalnelix.phone.android.koudai.util;

import android.util.Log;

/**
 * The app's log, over android.util.Log (every package logs through it).
 */
public class Logger {

	public static final String TAG = "koudai";

	public static void v(String msg) {
		Log.v(TAG, String.valueOf(msg));
	}

	public static void v(String tag, String msg) {
		Log.v(tag, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void e(String msg, Throwable e) {
		Log.e(TAG, String.valueOf(msg), e);
	}
}
