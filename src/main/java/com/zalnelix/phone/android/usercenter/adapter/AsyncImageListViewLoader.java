/*
 * Loads bitmaps for list rows by URL and hands them to an ImageCallback instead of returning them.
 * A URL-keyed map of soft references, shared through the GlobalCache singleton, is checked first.
 * On a miss, a new thread downloads the image, stores it in the map and posts it to a Handler,
 * which runs the callback on the requesting thread.
 */
package com.zalnelix.phone.android.usercenter.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zalnelix.phone.android.usercenter.cache.GlobalCache;
import com.zalnelix.phone.android.usercenter.utils.WebImageBuilder;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class AsyncImageListViewLoader {

	public static final String TAG = "AsyncImageLoader";
	private Bitmap bb = null;// 获取图片后的变量
	/**
	 * This is the same map object for every loader instance, so each get and put locks on it.
	 */
	private HashMap<String, SoftReference<Bitmap>> imageCache = null;

	public AsyncImageListViewLoader() {
		imageCache = GlobalCache.getInstance().getListViewImageCache();
	}

	/**
	 * 从网络加载图片并进行ImageCallback() 回调
	 * 
	 * @param imageUrl
	 * @param callback
	 * @return
	 */
	public Drawable loadDrawable(final String imageUrl,
			final ImageCallback callback) {
		// 如果缓存过就会从缓存中取出图像
		SoftReference<Bitmap> cachedRef;
		synchronized (imageCache) {
			cachedRef = imageCache.get(imageUrl);
		}
		if (cachedRef != null) {
			Bitmap temp_b = cachedRef.get();
			// The collector may have cleared the soft reference, or it may point to a recycled
			// bitmap; either case falls through to a fresh download.
			if (temp_b != null && !temp_b.isRecycled()) {
				callback.imageLoaded(temp_b, imageUrl);
				return null;
			}
		}

		// The Handler is bound to the caller's thread, so that thread needs a Looper, and the
		// callback runs there rather than on the worker.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				/* 往listView添加imageDrawable */
				callback.imageLoaded((Bitmap) msg.obj, imageUrl);
			}
		};

		new Thread() {
			@Override
			public void run() {
				// 下载网更新图片
				Bitmap drawable = loadImageFromUrl(imageUrl);
				/* 缓存中存入图片引用 */
				if (drawable != null) {
					synchronized (imageCache) {
						imageCache.put(imageUrl, new SoftReference<Bitmap>(drawable));
					}
				}
				// The message is sent even when the download gave null, so the callback also
				// learns of failures.
				handler.sendMessage(handler.obtainMessage(0, drawable));
				Log.i(TAG, "run() sendMessage");
			}
		}.start();

		return null;
	}

	protected Bitmap loadImageFromUrl(String imageUrl) {
		Bitmap bb = null;
		try {
			// Any exception from the download is swallowed and yields null.
			bb = WebImageBuilder.returnBitMap(imageUrl, 1);
		} catch (Exception e) {
		}
		return bb;
	}

	public interface ImageCallback {
		/**
		 * 加载图片
		 * 
		 * @param bitmap
		 * @param imageUrl
		 */
		public void imageLoaded(Bitmap bitmap, String imageUrl);
	}

}
