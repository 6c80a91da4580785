/*
 * Holds a static Context for the step plugin and turns a resource type and name into an id by
 * reflection on that package's R class.
 */
package com.zalnelix.phone.android.plugin.step;

import android.content.Context;

import java.lang.reflect.Field;

public class StepContext {

	public static Context context = null;

	/*
	 * 获取资源id
	 * 
	 * 参数：type String类型 例如：string layout等
	 * 
	 * 参数：id String类型
	 * 
	 * 返回：id int类型
	 */

	public static int getResid(String type, String id) {
		// Stays 0 when context is unset, the R$type class or the field is missing, or reading it
		// fails, since every exception is swallowed.
		int i = 0;
		try {
			Class<?> zclass = Class.forName(context.getPackageName() + ".R$"
					+ type);
			Field filed_name = zclass.getField(id);
			i = Integer.parseInt(filed_name.get(filed_name.getName())
					.toString());
		} catch (Exception ex) {

		}
		return i;

	}
}
