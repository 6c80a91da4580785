/*
 * Lazily created singleton that holds shared caches of bitmaps and a list of dialogs, plus a
 * static address slot. Callers receive the live collections from the getters and change them
 * directly.
 */
package com.zalnelix.phone.android.plugin.globalsearch;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.location.Address;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GlobalCache {
	
	public static final String TAG = "GlobalCache";
	private static GlobalCache instance = null; 
	
	private HashMap<String, Bitmap> viewImageCache = null;
	/**
	 * Values are soft references the garbage collector may clear, so get() on an entry can return
	 * null.
	 */
	private Map<String, SoftReference<Bitmap>> imageCache = null;	
	private ArrayList<Dialog> dialogArrList = null;
	
	public GlobalCache(){
		viewImageCache = new HashMap<String,Bitmap>();
		imageCache = new HashMap<String,SoftReference<Bitmap>>();
		dialogArrList = new ArrayList<Dialog>();
	}
	
	public static GlobalCache getInstance() {
        if(null == instance)
            instance = new GlobalCache();
        return instance;
    }
    
	public HashMap<String,Bitmap> getViewImageCache(){
		return viewImageCache;
	}
	
	public Map<String, SoftReference<Bitmap>> getImageCache() {
		return imageCache;
	}
	
	public ArrayList<Dialog> getDialogList(){
		return dialogArrList;
	}
	
	
	public static Address address = null;
}
