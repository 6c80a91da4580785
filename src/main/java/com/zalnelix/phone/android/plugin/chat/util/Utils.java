package com.zalnelix.phone.android.plugin.chat.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public class Utils {

	/**
	 * Reads the image bounds from the stream (using it up) and returns the power-of-two sample size
	 * that brings the image within maxWidth x maxHeight.
	 */
	public static int computeSampleSize(InputStream is, int maxWidth, int maxHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(is, null, options);
		int size = 1;
		while (options.outWidth / size > maxWidth || options.outHeight / size > maxHeight) {
			size *= 2;
		}
		return size;
	}

	/**
	 * Scales the bitmap so that its longer side is size; the same bitmap (or null) comes back when
	 * it already fits.
	 */
	public static Bitmap resizeBitmap(Bitmap bitmap, int size) {
		if (bitmap == null || Math.max(bitmap.getWidth(), bitmap.getHeight()) <= size) {
			return bitmap;
		}
		float scale = (float) size / Math.max(bitmap.getWidth(), bitmap.getHeight());
		return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
	}
}
