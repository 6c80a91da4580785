/*
 * Process-wide singleton holding shared resources: a pooled HttpClient, in-memory caches for
 * objects, bitmaps and soft bitmap references, a set of registered activities, a disk cache under
 * the "data" directory, and rule data. The private constructor runs init, which tears down any
 * existing HTTP client and disk cache before building new ones, so calling init again resets all
 * of this state. destroy releases the client, empties the memory caches and closes the disk cache.
 * Afterwards getHttpClient rebuilds the client lazily, but only init reopens the disk cache.
 */
package com.zalnelix.phone.android.koudai;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;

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
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * 单实例全局变量模型
 */
public class GlobalContext {
    private static final String TAG = "GlobalContext";

    private static GlobalContext instance;

    private DiskCache dataCache = null;
    private HashMap<String, HashMap<String, String>> ruleData = null;

    private Cache<String, Object> cache;
    private Cache<String, Bitmap> imageCache = null;
    private Cache<String, SoftReference<Bitmap>> bitmapCache = null;
    private HashSet<Activity> acts = null;
    public static final String CACHE_DIR_DATA = "data";

    private GlobalContext() {
        init();
    }

    public static GlobalContext getInstance() {
        // Lazy creation on first call; the check-then-assign is not synchronized.
        if(instance == null) {
            instance = new GlobalContext();
        }
        return instance;
    }

    @Override
    public Object clone() {
        // Always throws, so the single instance cannot be duplicated through clone.
        throw new RuntimeException("GlobalContext should not be cloned!");
    }

    public void init() {
        // Shutting down first releases any pooled connections from a previous client before the
        // replacement is built.
        shutdownHttpClient();
        initHttpClient();
        cache = new Cache<String, Object>();
        imageCache = new Cache<String, Bitmap>();
        bitmapCache = new Cache<String, SoftReference<Bitmap>>();
        acts = new HashSet<Activity>();
        
        // 数据的持久化缓存
        if (dataCache != null) {
            dataCache.close();
        }
        dataCache = new DiskCache(CACHE_DIR_DATA);
    }

    public HashSet<Activity> getActs() {
        return acts;
    }

    /**
     * Null is ignored; being a HashSet, registering the same activity twice keeps one entry.
     */
    public void registerAct(Activity act) {
        if(act != null) {
            acts.add(act);
        }
    }

    public void unregisterAct(Activity act) {
        if(act != null) {
            acts.remove(act);
        }
    }

    private synchronized void initHttpClient() {
        Log.i(TAG, "初始化http");
        HttpParams params = new BasicHttpParams();
        // A thread-safe manager with up to 100 total connections lets many threads share one
        // client; only plain http on port 80 is registered, so no https scheme is set up here.
        ConnManagerParams.setMaxTotalConnections(params, 100);
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);

        SchemeRegistry schemeRegistry = new SchemeRegistry();
        Scheme scheme = new Scheme("http", PlainSocketFactory.getSocketFactory(), 80);
        schemeRegistry.register(scheme);

        ClientConnectionManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);
        httpClient = new DefaultHttpClient(cm, params);
    }

    private synchronized void shutdownHttpClient() {
        if (httpClient != null) {
            httpClient.getConnectionManager().shutdown();
            httpClient = null;
        }
    }

    private HttpClient httpClient = null;

    public synchronized HttpClient getHttpClient() {
        // Rebuilds the client after destroy or shutdown has set it to null.
        if (httpClient == null) {
            initHttpClient();
        }
        return httpClient;
    }

    /**
     * 缓存会话方法。
     *
     */
    public synchronized void cache(String key, Object val) {
        cache.put(key, val);
    }

    public synchronized void clearCache() {
        cache.clear();
    }

    public synchronized void removeCached(String key) {
        cache.remove(key);
    }

    public Object getCached(String key) {
        return cache.get(key);
    }

    public Cache<String, Object> getCache(){
        return cache;
    }
    
    public void destroy() {
        shutdownHttpClient();
        // The caches are emptied but kept, so getCached and cache still work after destroy.
        if(cache != null && cache.size() > 0) {
            cache.clear();
        }
        if(imageCache != null && imageCache.size() > 0) {
            imageCache.clear();
        }
        if(bitmapCache != null && bitmapCache.size() > 0) {
        	bitmapCache.clear();
        }
        // dataCache stays referenced after close; getDataCache returns this closed instance until
        // init runs again.
        if(dataCache != null){
        	dataCache.close();
        }
    }

    public Cache<String, Bitmap> getImageCache() {
        return imageCache;
    }
    
    public DiskCache getDataCache(){
    	return dataCache;
    }

    /**
     * Values are SoftReferences, so the garbage collector may clear a cached bitmap under memory
     * pressure and get() on the reference can return null.
     */
    public Cache<String, SoftReference<Bitmap>>  getsoftImageCache() {
        return bitmapCache;
    }

    public void setRuleData(HashMap<String, HashMap<String, String>> data){
        ruleData = data;
    }
    public HashMap<String, HashMap<String, String>> getRuleData(){
        return ruleData;
    }
}
