/*
 * One static Context shared by the activities shown here, set by whichever starts first.
 */
package com.zalnelix.phone.android.plugin.reservation;

import android.content.Context;

/**
 * 全局共享的Context
 */
public class ResContext {
	
	public static Context context = null;
}
