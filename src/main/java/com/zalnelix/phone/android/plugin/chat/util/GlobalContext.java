/*
 * Singleton holding a shared Apache HttpClient and two LruCache maps, each created with capacity
 * 100. The constructor runs init, which shuts down any existing client before building a new one.
 * destroy releases the client and empties both caches, and a later getHttpClient builds a fresh
 * client on the same instance. The client methods and cache and clearCache are synchronized, while
 * getCached and the getters are not.
 */
package com.zalnelix.phone.android.plugin.chat.util;

import android.graphics.Bitmap;

import com.zalnelix.phone.android.plugin.chat.LruCache;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class GlobalContext {
	private static GlobalContext instance;
	private static final int CACHE_SIZE = 100;
	/**
	 * getImageCache and getBitmapCache both return this same object.
	 */
	private LruCache<String, Object> cache = new LruCache<String, Object>(CACHE_SIZE);
	private LruCache<String, Bitmap> bitmapCache = new LruCache<String, Bitmap>(CACHE_SIZE);
	private HttpClient httpClient = null;
	public static final String CACHE_DIR_DATA = "data";
	public static final String CACHE_DIR_IMAGE = "image";

	private GlobalContext() {
		init();
	}

	public static GlobalContext getInstance() {
		if(instance == null){
			instance = new GlobalContext();
		}
		return instance;
	}
	
	@Override
	public Object clone() {
		throw new RuntimeException("GlobalContext should not be cloned!");
	}

	/**
	 * It can be called again to replace the client; existing pooled connections are shut down
	 * first.
	 */
	public void init() {
		shutdownHttpClient();
		initHttpClient();
	}

	public LruCache<String, Bitmap> getImageCache() {
		return bitmapCache;
	}

	private synchronized void initHttpClient() {
		HttpParams params = new BasicHttpParams();
		// These params go to the connection manager (a pool of 100 connections, HTTP/1.1), while
		// httpParameters below go to the client itself.
		ConnManagerParams.setMaxTotalConnections(params, 100);
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpParams httpParameters = new BasicHttpParams();
		// Set the timeout in milliseconds until a connection is established.
		int timeoutConnection = 50000;
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		// Set the default socket timeout (SO_TIMEOUT)
		// in milliseconds which is the timeout for waiting for data.
		int timeoutSocket = 50000;
		// Both timeouts are 50000 ms, which is 50 seconds.
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

		SchemeRegistry schReg = new SchemeRegistry();
		// Only the "http" scheme on port 80 is registered with this client.
		schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(params, schReg), httpParameters);
	}

	/**
	 * Nulling the field after shutdown is what makes getHttpClient build a new client on its next
	 * call.
	 */
	private synchronized void shutdownHttpClient() {
		if (httpClient != null) {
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

	public synchronized void cache(String prefix, Object data) {
		cache.put(prefix, data);
	}

	public synchronized void clearCache() {
		cache.clear();
	}

	public Object getCached(String path) {
		return cache.get(path);
	}

	public LruCache<String, Object> getCache() {
		return cache;
	}

	public LruCache<String, Bitmap> getBitmapCache() {
		return bitmapCache;
	}

	/**
	 * The singleton itself stays in place, so the caches remain usable and getHttpClient rebuilds
	 * the client when called later.
	 */
	public void destroy() {
		shutdownHttpClient();
		if (cache != null) {
			cache.clear();
		}
		if (bitmapCache != null) {
			bitmapCache.clear();
		}

	}
	
	public void flush() {

	}

}
