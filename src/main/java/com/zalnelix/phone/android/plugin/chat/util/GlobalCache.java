/*
 * Keeps process-wide caches in one lazily created instance. Only the list-view bitmap map is
 * created in the constructor, and it is the map every AsyncImageListViewLoader writes to through
 * getListViewImageCache.
 */
package com.zalnelix.phone.android.plugin.chat.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

public class GlobalCache {
	public static final String TAG = "GlobalCache";
	
	private ArrayList<SoftReference<Bitmap>> viewImageCache = null;
	private ArrayList<SoftReference<Bitmap>> topicImageCache = null;
	private ArrayList<SoftReference<Bitmap>> topicDetailImageCache = null;
	private ArrayList<SoftReference<Drawable>> imageCache = null;
	/**
	 * Keyed by avatar URL or message_img value, with soft references so the VM can reclaim bitmaps
	 * under memory pressure.
	 */
	private HashMap<String, SoftReference<Bitmap>> listViewimageCache = null;
	private ArrayList<String> oneClassList;
	private ArrayList<String> oneCommentClassList;
	private ArrayList<HashMap<String, Object>> topicCateContents = null;
	private ArrayList<SoftReference<Bitmap>> productImages = null;
	private ArrayList<String> clotheList = null;
	private ArrayList<Dialog> dialogArrList = null;
	private HashMap<String, String> phoneRule = null;
	private ArrayList<String> listUrl = null;
	private Bitmap loadBitmap = null;
	private Bitmap loadFailBitmap = null;
	private Context context = null;
	
	private static GlobalCache instance;

	/**
	 * The private constructor leaves getInstance as the only way to obtain the object.
	 */
	private GlobalCache() {
		listViewimageCache = new HashMap<String, SoftReference<Bitmap>>();
	}
	
	public HashMap<String, String> getPhoneRule(){
		return phoneRule;
	}
	
	public ArrayList<String> getListUrl() {
		return listUrl;
	}
	
	public Bitmap  getLoadBitmap(){
		return loadBitmap;
	}
	
	public Bitmap  getLoadFailBitmap(){
		return loadFailBitmap;
	}

	/**
	 * Creates the instance on the first call and returns that same object afterwards, logging on
	 * every call.
	 */
	public static GlobalCache getInstance() {
		Log.i(TAG, "getInstance");
		if (instance == null) {
			instance = new GlobalCache();
		}
		return instance;
	}
	
	public ArrayList<Dialog> getDialogList(){
		return dialogArrList;
	}

	/**
	 * Throwing here stops a copy from bypassing the single instance.
	 */
	@Override
	public Object clone() {
		throw new RuntimeException("GlobalContext should not be cloned!");
	}

	public ArrayList<SoftReference<Bitmap>> getViewImageCache() {
		return viewImageCache;
	}
	
	public ArrayList<SoftReference<Bitmap>> getTopicImageCache(){
		return topicImageCache;
	}
	
	public ArrayList<SoftReference<Bitmap>> getTopicDetailImageCache(){
		return topicDetailImageCache;
	}
	
	public ArrayList<SoftReference<Drawable>> getImageCache(){
		return imageCache;
	}
	
	public HashMap<String, SoftReference<Bitmap>> getListViewImageCache(){
		return listViewimageCache;
	}
	
	public ArrayList<String> getOneClassList(){
		return oneClassList;
	}
	public ArrayList<String> getOneCommentClassList(){
		return oneCommentClassList;
	}

	public ArrayList<SoftReference<Bitmap>> getProductImages() {
		return productImages;
	}
	
	public ArrayList<String> geClotheList(){
		return clotheList;
	}
}
