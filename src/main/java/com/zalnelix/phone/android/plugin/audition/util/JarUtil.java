/*
 * Finds a resource id by reflectively reading the static field resId of the app's R$resType class;
 * any failure, such as a missing class or field, returns 0.
 */
package com.zalnelix.phone.android.plugin.audition.util;

import android.content.Context;

import java.lang.reflect.Field;

public class JarUtil {

	//调用路径：JarUtil.getResid(this, "string", "xx");
	public static int getResid(Context ctx, String resType, String resId) {
		int resid = 0;
		try {
			Class<?> rClass = Class.forName(ctx.getPackageName() + ".R$" + resType);
			Field field = rClass.getField(resId);
			resid = Integer.parseInt(field.get(field.getName()).toString());
		} catch (Exception e) {
		}
		return resid;
	}

}
