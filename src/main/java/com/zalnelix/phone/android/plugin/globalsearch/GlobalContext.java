/*
 * Process-wide singleton, created on the first getInstance call, that owns one shared Apache
 * HttpClient with a pooled connection manager, three size-limited Cache maps, rule data and the
 * set of open activities. init builds all of these. destroy shuts down the client's connections
 * and empties the caches, and getHttpClient rebuilds the client on demand afterwards. Writes to
 * the general cache go through synchronized methods.
 */
package com.zalnelix.phone.android.plugin.globalsearch;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.HashSet;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class GlobalContext {

    private static final String TAG = "GlobalContext";
    public static final String CACHE_DIR_DATA =  "data";

    private static GlobalContext instance = null;
    
	private Cache<String,Object> cache = null;
	private HashMap<String,HashMap<String,String>> ruleData = null;
	private Cache<String,Bitmap> imageCache = null;
	private Cache<String,SoftReference<Bitmap>> bitmapCache = null;

	//所有用户访问过的页面　用于退出所有的acivity
	private HashSet<Activity> acts = null;
	
	private HttpClient httpClient = null;

    /**
     * Private, so getInstance is the only way in; construction runs init at once.
     */
    private GlobalContext() {
    	init();
    }

    public static GlobalContext getInstance() {
        if(null == instance) 
        	instance = new GlobalContext();
        return instance;
    }
    
    /**
     * Always throws, so no second copy can be made through clone.
     */
    @Override
	public Object clone(){
    	throw new RuntimeException("GlobalContext should not be cloned!");
    }
    
    /**
     * Calling it again shuts down the old client's connections, then swaps in new empty caches and
     * a new activity set; ruleData is kept.
     */
    public void init() {  	
    	initHttpClient();
    	cache = new Cache<String,Object>();
    	imageCache = new Cache<String,Bitmap>();
    	bitmapCache = new Cache<String,SoftReference<Bitmap>>();
    	acts = new HashSet<Activity>();
    }
    
    public HashSet<Activity> getActs() {
		return acts;
	}

	/**
	 * Null is ignored, and registering the same activity twice keeps one entry because acts is a
	 * set.
	 */
	public void registerAct(Activity act) {
		if(act != null){
			acts.add(act);
		}
	}
	
	public void unregisterAct(Activity act) {
		if(act != null){
			acts.remove(act);
		}
	}
	
	/**
	 * Shuts down any current client first so its pooled connections are released, then registers
	 * only plain http on port 80 and caps the pool at 100 connections in total.
	 */
	private synchronized void initHttpClient(){
		shutdownHttpClient();
		Log.i(TAG, "初始化http");
		HttpParams params = new BasicHttpParams();
        ConnManagerParams.setMaxTotalConnections(params, 100);
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);

        SchemeRegistry schemeRegistry = new SchemeRegistry();
        Scheme sch = new Scheme("http", PlainSocketFactory.getSocketFactory(), 80);;                  
        schemeRegistry.register(sch);
        ClientConnectionManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);
        
        httpClient = new DefaultHttpClient(cm, params);
	}
	
	private synchronized void shutdownHttpClient(){
		if(httpClient != null){
			httpClient.getConnectionManager().shutdown();
			httpClient = null;
		}
	}
	
	/**
	 * Rebuilds the client when destroy has cleared it, so callers still get a working client after
	 * shutdown.
	 */
	public synchronized HttpClient getHttpClient(){
		if(httpClient == null)
			initHttpClient();
		return httpClient;
	}
    
    public synchronized void cache(String key, Object val) {
        cache.put(key, val);
    }

    public synchronized void clearCache() {
    	cache.clear();
    }
    
    public synchronized void removeCached(String key) {
    	cache.remove(key);
    }
    public Object getCached(String key){
    	return cache.get(key);
    }
    
    public Cache<String, Object> getCache(){
    	return cache;
    }
    
    /**
     * Leaves the activity set and ruleData untouched; the cleared caches stay usable.
     */
    public void destroy() {
    	shutdownHttpClient();
    	if(cache != null && cache.size()>0) cache.clear();
    	if(imageCache != null && imageCache.size()>0) imageCache.clear();
    	if(bitmapCache != null && bitmapCache.size()>0) bitmapCache.clear();
    }
    
    public Cache<String,Bitmap> getImageCache() {
		return imageCache;
	}

    public Cache<String,SoftReference<Bitmap>> getsoftImageCache(){
    	return bitmapCache;
    }
    /**
     * Keeps the caller's map itself, so later changes to it show through getRuleData.
     */
    public void setRuleData(HashMap<String, HashMap<String,String>> data){
    	this.ruleData = data;
    }
    
    public HashMap<String, HashMap<String, String>> getRuleData(){
    	return ruleData;
    }
}
