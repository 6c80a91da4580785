/*
 * Builds log tags from "Pull_" plus the class's simple name, cut to 23 characters.
 */
package com.zalnelix.phone.android.analysis.utils;

/**
 * Log tags of the library.
 */
public class LogUtil {
	/**
	 * Android's limit on log tag length.
	 */
	private static final int MAX_TAG_LENGTH = 23;

	public static String makeLogTag(Class<?> cls) {
		String tag = "Pull_" + cls.getSimpleName();
		return tag.length() > MAX_TAG_LENGTH ? tag.substring(0, MAX_TAG_LENGTH) : tag;
	}
}
