package com.zalnelix.phone.android.plugin.medication;

import android.content.Context;

/**
 * 全局共享的Context
 */
public class MedContext {

	/**
	 * Set by the caller (Index) before it opens a medication screen; null means each screen uses
	 * itself.
	 */
	public static Context context = null;
}
