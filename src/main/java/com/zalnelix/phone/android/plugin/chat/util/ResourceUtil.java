package com.zalnelix.phone.android.plugin.chat.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ResourceUtil {

	/**
	 * The app's drawable of that name as a bitmap, or null when there is none.
	 */
	public static Bitmap getBitmap(Context context, String name) {
		int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
		return id == 0 ? null : BitmapFactory.decodeResource(context.getResources(), id);
	}
}
