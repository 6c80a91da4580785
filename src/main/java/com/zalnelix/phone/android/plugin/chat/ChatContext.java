/*
 * Static, process-wide holders for a Context and an application marker.
 */
package com.zalnelix.phone.android.plugin.chat;

import android.content.Context;

public class ChatContext {

	public static Context context = null;
	// 标识不同的应用
	public static String app=null;

}
