/*
 * Looks up an Android resource id through reflection on the app's generated R classes, returning 0
 * if any step throws.
 */
package com.zalnelix.phone.android.plugin.eyesight.util;

import android.content.Context;

import java.lang.reflect.Field;

/**
 * 保持原有R类文件的同时，兼容使用反射技术获取资源文件
 * 
 */
public class JarUtil {

	/**
	 * 根据资源名称和该资源所属类型，获得该资源的Id号，找不到时返回0
	 */
	public static int getResid(Context context, String resType,
			String resName) {

		int resId = 0;
		try {
			Class<?> rClass = Class.forName(context.getPackageName() + ".R$"
					+ resType);
			Field field = rClass.getField(resName);
			// The field is static, so the argument passed to get is ignored.
			resId = Integer.parseInt(field.get(field.getName()).toString());
		} catch (Exception localException) {
		}
		return resId;
	}

}
