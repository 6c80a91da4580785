/*
 * Resolves a resource id reflectively from the static field resId in the app's R$resType class,
 * returning 0 when lookup or parsing fails.
 */
package com.zalnelix.phone.android.plugin.bmi.util;

import android.content.Context;

import java.lang.reflect.Field;

public class JarUtil {
  
  public static int getResid(Context ctx, String resType, String resId) {
    int resid = 0;
    try {
      Class<?> rClass = Class.forName(ctx.getPackageName()+".R$" + resType);
      Field field = rClass.getField(resId);
      resid = Integer.parseInt(field.get(field.getName()).toString());
    } catch (Exception e) {
    }
    return resid;
  }
}
