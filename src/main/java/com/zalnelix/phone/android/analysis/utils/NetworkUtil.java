package com.zalnelix.phone.android.analysis.utils;

import android.content.Context;

import com.zalnelix.phone.android.usercenter.utils.HttpUtils;

/**
 * Network state.
 */
public class NetworkUtil {

	/** True when the device has a connected network. */
	public static boolean getNetStatus(Context context) {
		return HttpUtils.getNetStatus(context);
	}
}
