/*
 * Holds process-wide shared state behind one lazily created instance: a pooled HTTP client, three
 * in-memory caches, a disk cache in the "data" directory, a set of live activities and a rule-data
 * map. The private constructor runs init, which also serves as a reset: it shuts down any existing
 * client before building a new one, and it closes the old disk cache before opening a fresh one.
 * HttpUtils reaches the network through getHttpClient, which rebuilds the client on demand after
 * destroy has shut it down. destroy clears the caches and closes the disk cache but leaves the
 * fields set.
 */
package com.zalnelix.phone.android.usercenter.utils;

import android.app.Activity;
import android.graphics.Bitmap;

import com.zalnelix.phone.android.usercenter.cache.Cache;
import com.zalnelix.phone.android.usercenter.cache.DiskCache;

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
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class GlobalContext {

	private final static String TAG = "GlobalContext";

	public final static String  CACHE_DIR_DATA = "data";

	private Cache<String, Object> cache;

	private DiskCache dataCache = null;

	private static GlobalContext instance;

	private HashMap<String,HashMap<String,String>> ruleData = null;

	private Cache<String,Bitmap> imageCache = null;
	private Cache<String,SoftReference<Bitmap>> bitmapCache = null;

	private HashSet<Activity> acts = null;

	private HttpClient httpClient = null;

	private GlobalContext() {
		init();
	}

	/**
	 * Creates the instance on the first call, and every later call returns that same object, so
	 * all callers share its caches and HTTP client.
	 */
	public static GlobalContext getInstance() {
		
		if (instance == null) {
			instance = new GlobalContext();
		}
		return instance;
	}

	/**
	 * Throws instead of copying, so the single instance cannot be duplicated through clone.
	 */
	public Object clone() {
		throw new RuntimeException("GlobalContext should not be cloned!");
	}

	/**
	 * Calling this again drops everything held in the three in-memory caches and the activity set,
	 * because each one is replaced by a new empty object.
	 */
	public  void init() {
		shutdownHttpClient();
		initHttpClient();
		cache = new Cache<String, Object>();
		imageCache = new Cache<String, Bitmap>();
		bitmapCache = new Cache<String,SoftReference<Bitmap>>();
		acts = new HashSet<Activity>();
		// The previous disk cache is closed before its field is overwritten; on the first call
		// from the constructor the field is still null, so nothing is closed.
		if (dataCache != null) {
			dataCache.close();
		}
		dataCache = new DiskCache(CACHE_DIR_DATA);
	}

	/**
	 * Returns the live set rather than a copy, so changes the caller makes affect the registry
	 * itself.
	 */
	public HashSet<Activity> getActs() {
		return acts;
	}

	/**
	 * Null is ignored, and registering the same activity twice keeps one entry because the set
	 * removes duplicates by equals.
	 */
	public void registerAct(Activity act) {
		if (act != null) {
			acts.add(act);
		}
	}
	
	public void unregisterAct(Activity act) {
		if (act != null) {
			acts.remove(act);
		}
	}
	
	private synchronized void initHttpClient() {
		HttpParams params = new BasicHttpParams();

		// Caps the pool at 100 connections in total across all routes.
		ConnManagerParams.setMaxTotalConnections(params, 100);

		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		Scheme scheme = new Scheme("http", PlainSocketFactory.getSocketFactory(), 80);
		schemeRegistry.register(scheme);
		schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

		// A thread-safe connection manager lets the one shared client serve requests from several
		// threads at once.
		ClientConnectionManager cm = new ThreadSafeClientConnManager(params,schemeRegistry);
		httpClient = new DefaultHttpClient(cm, params);

	}

	private synchronized void shutdownHttpClient() {
		if (httpClient != null) {
			// Shutting down the manager closes its pooled connections, and nulling the field makes
			// getHttpClient build a fresh client on its next use.
			httpClient.getConnectionManager().shutdown();
			httpClient = null;
		}
	}

	public synchronized HttpClient getHttpClient() {
		if (httpClient == null) {

			initHttpClient();
		}
		return httpClient;
	}

	public synchronized void cache(String key, Object val) {

		cache.put(key, val);
	}

	/**
	 * 清除所有缓存
	 */
	public synchronized void clearCache() {
		cache.clear();
	}

	/**
	 * 删除指定的缓存
	 * @param key
	 */
	public synchronized void removeCached(String key) {
		cache.remove(key);
	}

	public Object getCached(String key) {
		return cache.get(key);
	}

	public Cache<String, Object> getCache() {

		return cache;
	}

	/**
	 * After this, getHttpClient still works because it recreates the client, but getDataCache
	 * keeps returning the closed disk cache until init runs again.
	 */
	public void destroy() {
		shutdownHttpClient();
		if (cache != null && cache.size() > 0) {
			cache.clear();
		}

		if (imageCache != null && imageCache.size() > 0) {
			imageCache.clear();
		}
		
		if (bitmapCache != null && bitmapCache.size() > 0) {
			bitmapCache.clear();
		}

		if (dataCache != null) {
			dataCache.close();
		}
	}

	public Cache<String, Bitmap> getImageCache() {
		return imageCache;
	}

	public DiskCache getDataCache(){
		return dataCache;
	}
	public Cache<String, SoftReference<Bitmap>> getsoftImageCache() {
		
		return bitmapCache;
	}

	public void setRuleData(HashMap<String, HashMap<String, String>> data) {
		ruleData = data;
	}

	public HashMap<String,HashMap<String,String>> getRuleData(){
		return ruleData;
	}
}
