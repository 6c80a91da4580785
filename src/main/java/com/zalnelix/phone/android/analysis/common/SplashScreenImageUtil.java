/*
 * Returns the splash image to show now and refreshes it for the next call. The drawable comes from
 * the file saved by an earlier refresh, or from the default resource. Meanwhile a thread asks the
 * server for the current image URL and then replaces or deletes the saved file, so a new image
 * first shows on a later call.
 */
package com.zalnelix.phone.android.analysis.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.zalnelix.phone.android.analysis.utils.GlobalUtil;
import com.zalnelix.phone.android.analysis.utils.QueryUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The splash image the server names: the copy saved by the last refresh, else the default
 * drawable. Each call refreshes the saved copy on its own thread ("0" or "-1" from the server
 * removes it).
 */
public class SplashScreenImageUtil {
	public static final String FILE_NAME = "pull_splash_screen_image";

	private static SplashScreenImageUtil instance = null;

	private Activity activity;
	private int defaultResId;

	public static synchronized SplashScreenImageUtil getInstance(Activity activity, int defaultResId) {
		if (instance == null) {
			instance = new SplashScreenImageUtil();
		}
		// Each call replaces the activity and default id held by the shared instance.
		instance.activity = activity;
		instance.defaultResId = defaultResId;
		return instance;
	}

	public Drawable getSplashScreenImageDrawable() {
		final File file = new File(activity.getFilesDir(), FILE_NAME);
		final QueryUtil query = QueryUtil.getInstance(activity);
		new Thread(new Runnable() {
			public void run() {
				String url = query.getSplashScreenImageUrl();
				// When the server gives no answer, the saved image stays as it is.
				if (url == null) {
					return;
				}
				if (url.equals("0") || url.equals("-1") || url.length() == 0) {
					file.delete();
					return;
				}
				byte[] image = GlobalUtil.getInstance().fetch(url, null);
				// Only bytes that decode as a bitmap are saved.
				if (image == null || BitmapFactory.decodeByteArray(image, 0, image.length) == null) {
					return;
				}
				try {
					// Written to a temporary file and then renamed, so a reader finds either the
					// old file or the whole new one, not a partial write.
					File tmp = new File(file.getPath() + ".tmp");
					FileOutputStream out = new FileOutputStream(tmp);
					try {
						out.write(image);
					} finally {
						out.close();
					}
					tmp.renameTo(file);
				} catch (Exception e) {
					// the saved copy stays as it was
				}
			}
		}).start();
		// Read on the calling thread, possibly while the refresh runs; a file that does not decode
		// falls back to the default drawable.
		Bitmap bitmap = file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
		if (bitmap != null) {
			return new BitmapDrawable(activity.getResources(), bitmap);
		}
		return activity.getResources().getDrawable(defaultResId);
	}
}
