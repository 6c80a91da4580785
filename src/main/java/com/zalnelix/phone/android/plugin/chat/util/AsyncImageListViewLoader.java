/*
 * Loads chat avatars and message images off the calling thread and hands them back through a
 * callback. loadDrawable starts a thread that runs loadImageFromUrl: mode 0 fetches info.from_img
 * through WebImageBuilder, and mode 1 decodes "<message_img>.jpg" from the directory chosen by
 * getFileCacheDir. The bitmap returns through a Handler bound to the caller's Looper, which stores
 * non-null results as soft references in the map shared through GlobalCache before calling
 * ImageCallback.imageLoaded with the key. loadDrawable always returns null, so results arrive only
 * through the callback.
 */
package com.zalnelix.phone.android.plugin.chat.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.zalnelix.phone.android.koudai.util.Util;
import com.zalnelix.phone.android.plugin.chat.bean.ChatMessage;
import com.zalnelix.phone.android.usercenter.utils.WebImageBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class AsyncImageListViewLoader {

	public static final String TAG = "AsyncImageLoader";
	
	private HashMap<String, SoftReference<Bitmap>> imageCache = null;
	private Bitmap lastBitmap = null;
	
	public AsyncImageListViewLoader() {
		// The map comes from the GlobalCache singleton, so every loader instance reads and writes
		// the same entries.
		imageCache = GlobalCache.getInstance().getListViewImageCache();
	}

	public Drawable loadDrawable(final Context context, final ChatMessage info, final int local, final ImageCallback callback) {

		// The no-argument Handler binds to the calling thread's Looper, so loadDrawable must be
		// called from a thread that has one, such as the UI thread.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The shared cache is written here, on the Looper thread that also reads it.
				Bitmap drawable = (Bitmap) msg.obj;
				if (drawable != null) {
					// The cache key depends on the mode: the avatar URL for 0 and the message_img
					// value for 1; any other mode neither caches nor reaches the callback.
					if (local == 0) {
						imageCache.put(info.from_img, new SoftReference<Bitmap>(drawable));
					} else if (local == 1) {
						imageCache.put(info.message_img, new SoftReference<Bitmap>(drawable));
					}
				}
				// The callback also fires when decoding or download gave null, so callers must
				// handle a null bitmap.
				if (local == 0) {
					callback.imageLoaded(drawable, info.from_img);
				} else if (local == 1) {
					callback.imageLoaded(drawable, info.message_img);
				}
			}
		};

		// Each call starts its own thread; there is no pool or limit on concurrent loads.
		new Thread() {
			@Override
			public void run() {
				Bitmap drawable = loadImageFromUrl(context, info, local);

				handler.sendMessage(handler.obtainMessage(0, drawable));
			}
		}.start();

		return null;
	}
	
	public HashMap<String, SoftReference<Bitmap>> getImageCatch(){
		return imageCache;
	}

	private boolean sdCardLoaded() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return true;
		}
		return false;
	}
	
	/**
	 * Uses a "chatFile" folder under the package name on external storage when it is mounted, and
	 * falls back to the app's internal cache directory otherwise.
	 */
	public File getFileCacheDir(Context context) {
		if (sdCardLoaded()) {
			File SDCardDir = new File(Environment.getExternalStorageDirectory() + "/"
					+ context.getPackageName() + "/chatFile");
			SDCardDir.mkdirs();
			return SDCardDir;
		}
		return context.getCacheDir();
		
	}
	
	public Bitmap loadLocalImg(Context context, ChatMessage info) {
		// For example, a message_img of "abc" is read from "abc.jpg" inside that directory.
		File imageFile = new File(getFileCacheDir(context), info.message_img + ".jpg");
		InputStream is;
		Bitmap image = null;
		try {
			is = new FileInputStream(imageFile);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Decodes at full size in ARGB_8888, which uses 4 bytes per pixel; an 800 x 600 image
			// therefore takes 1,920,000 bytes.
			options.inSampleSize = 1;
			options.inJustDecodeBounds = false;
			options.inDither = false; // Disable Dithering mode
			options.inPreferredConfig = Bitmap.Config.ARGB_8888; // Set Frame Buffer
			image = BitmapFactory.decodeStream(is, null, options);
			Util.closeSilently(is);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return image;
	}
	
	/**
	 * Every exception from either source is swallowed, so any failure comes back as a null bitmap.
	 */
	public Bitmap loadImageFromUrl(Context context, ChatMessage info, int local) {
		Bitmap bitmap = null;
		try {
			if(local == 0){
				bitmap = WebImageBuilder.returnBitMap(info.from_img, 1);
			}else if(local == 1){
				bitmap = loadLocalImg(context, info);
			}
		} catch (Exception e) {

		}
		return bitmap;
	}

	/**
	 * Runs on the Handler's thread, and imageUrl is the same key used for the cache entry.
	 */
	public interface ImageCallback {
		public void imageLoaded(Bitmap imageDrawable, String imageUrl);
	}

}
