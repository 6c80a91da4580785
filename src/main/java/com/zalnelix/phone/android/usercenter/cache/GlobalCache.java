/*
 * Process-wide singleton holding shared caches and lists, created lazily by getInstance. The
 * constructor creates only the URL-to-soft-bitmap map used by AsyncImageListViewLoader; nothing in
 * this class assigns the other fields, so their getters return null. Each getter hands out the
 * stored object itself, so all callers share and mutate the same instance.
 */
package com.zalnelix.phone.android.usercenter.cache;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

public class GlobalCache{

	public static final String TAG = "GlobalCache";
	private static GlobalCache instance;
	private ArrayList<String> oneClassList;
	private ArrayList<String> oneCommentClassList;
	private ArrayList<SoftReference<Bitmap>> viewImageCache = null;
	private ArrayList<SoftReference<Bitmap>> topicImageCache = null;
	private ArrayList<SoftReference<Bitmap>> topicDetailImageCache = null;
	private ArrayList<SoftReference<Drawable>> imageCache = null;
	private HashMap<String,SoftReference<Bitmap>> listViewimageCache = null;
	private ArrayList<HashMap<String, Object>> topicCateContents = null;
	private ArrayList<SoftReference<Bitmap>> productImages = null;
	private ArrayList<String> clotheList = null;
	private ArrayList<Dialog> dialogArrList = null;
	private HashMap<String, String> phoneRule = null;
	private ArrayList<String> listUrl = null;
	private Bitmap loadBitmap = null;
	private Bitmap loadFailBitmap = null;
	private Context context = null;
	

	public HashMap<String, String> getPhoneRule() {
		return phoneRule;
	}


	public ArrayList<String> getListUrl() {
		return listUrl;
	}


	public Bitmap getLoadBitmap() {
		return loadBitmap;
	}


	public Bitmap getLoadFailBitmap() {
		return loadFailBitmap;
	}


	private GlobalCache() {
		// This is a plain HashMap with no size bound; callers lock on it themselves, as
		// AsyncImageListViewLoader does around get and put.
		this.listViewimageCache = new HashMap<String,SoftReference<Bitmap>>();
	}


	/**
	 * Logs every call and creates the instance only on the first one; later calls return that same
	 * object.
	 */
	public static GlobalCache getInstance() {
		Log.i(TAG, "getInstance");
		if (instance == null) {
			instance = new GlobalCache();
		}
		return instance;
	}
	
	public ArrayList<Dialog> getDialogList() {
		return dialogArrList;
	}
	
	/**
	 * clone is public and always throws, so the singleton cannot be copied through clone.
	 */
	public Object clone() {
		throw new RuntimeException("GlobalContext should not be cloned!");
	}


	public ArrayList<SoftReference<Bitmap>> getViewImageCache() {
		return viewImageCache;
	}


	public ArrayList<SoftReference<Bitmap>> getTopicImageCache() {
		return topicImageCache;
	}


	public ArrayList<SoftReference<Bitmap>> getTopicDetailImageCache() {
		return topicDetailImageCache;
	}


	public ArrayList<SoftReference<Drawable>> getImageCache() {
		return imageCache;
	}


	/**
	 * Entries hold soft references the collector may clear, so a key that is present can still
	 * yield a null bitmap; keys are never removed here.
	 */
	public HashMap<String, SoftReference<Bitmap>> getListViewImageCache() {
		return this.listViewimageCache;
	}

	public ArrayList<String> getOneClassList() {
		return oneClassList;
	}
	
	
	public ArrayList<String> getOneCommentClassList() {
		return oneCommentClassList;
	}


	public ArrayList<SoftReference<Bitmap>> getProductImages() {
		return productImages;
	}


	public ArrayList<String> geClotheList() {
		return clotheList;
	}


}
