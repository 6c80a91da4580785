package com.zalnelix.phone.android.plugin.colorbind.util;

import android.content.Context;

import java.lang.reflect.Field;

public class JarUtil {

	// Looks up a resource id through reflection on the host package's R class;
	// returns 0 when it cannot be found.
	public static int getResid(Context context, String res_type_name,
			String res_name) {
		int resId = 0;
		try {
			// Nested classes are looked up with '$', e.g. the package name + ".R$layout"; the R
			// class must sit in the Context's package name.
			String className = context.getPackageName() + ".R$"
					+ res_type_name;
			Class<?> rClass = Class.forName(className);
			Field field = rClass.getField(res_name);
			resId = Integer.parseInt(field.get(field.getName()).toString());
		} catch (Exception e) {

		}
		return resId;
	}
}
