/*
 * Runs a background download service for byte resources that are requested by broadcast. A
 * receiver registered for ACTION under PERMISSION turns each incoming Intent's extras into a
 * queued request Bundle, and a daemon DownloadThread polls that queue about once a second. Each
 * request is answered from the GlobalContext memory cache or from a file in the cache directory
 * when possible. Otherwise it goes to a fixed thread pool, where DownloadJob fetches the URL over
 * HTTP, may cache the result, and broadcasts the outcome. Results are sent as broadcasts whose
 * action is the request's activity string, carrying status 0 and the bytes, or status -1 on
 * failure.
 */
package com.zalnelix.phone.android.plugin.globalsearch.business;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.zalnelix.phone.android.plugin.globalsearch.Constants;
import com.zalnelix.phone.android.plugin.globalsearch.GlobalContext;
import com.zalnelix.phone.android.plugin.globalsearch.R;
import com.zalnelix.phone.android.koudai.util.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.LinkedList;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

public class ZalnelixYaodianService extends Service implements Constants {
    public static final String TAG = "ZalnelixYaodianService";
    public final static String ACTION = "com.zalnelix.phone.android.yaodian.ZalnelixYaodianService";
    public final static String PERMISSION = "com.zalnelix.phone.android.yaodian.permission.DOWNLOAD";
    private CommandReceiver receiver = null;
    /**
     * Pending request Bundles; addTask appends to it and DownloadThread removes from it, both
     * holding the service's monitor.
     */
    private LinkedList<Bundle> downloadList = null;
    private ExecutorService executor = null;
    /**
     * Loop flag for DownloadThread; it is volatile so that a stop from onDestroy or from the
     * receiver is seen by the polling thread.
     */
    private volatile boolean downloading = false;
    private DownloadThread downloadThread = null;

    public static final String ACTION_ACTIVITY = "activity";
    public static final String ACTION_URL = "url";
    public static final String ACTION_TYPE = "type";
    public static final String ACTION_RESULT = "result";
    /**
     * Extra that selects how a downloaded result is cached, as one of the ACTION_RESULT_CACHE
     * values; if the extra is absent, getInt reads 0, which means none.
     */
    public static final String ACTION_RESULT_CACHE_TYPE = "result.cache.type";

    public static final int ACTION_TYPE_STOP = 0;
    public static final int ACTION_TYPE_DOWNLOAD = 1;

    public static final int ACTION_RESULT_CACHE_NONE = 0;
    public static final int ACTION_RESULT_CACHE_FILE = 1;
    public static final int ACTION_RESULT_CACHE_MEM = 2;
    /**
     * DownloadJob acts only on MEM and FILE; NONE, DISK or any other value leaves the result
     * uncached.
     */
    public static final int ACTION_RESULT_CACHE_DISK = 3;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        downloading = false;
        downloadList = new LinkedList<Bundle>();
        // The poolsize string resource must parse as an integer, or Integer.parseInt throws and
        // onCreate fails; the value sets how many downloads run at once.
        String poolSize = this.getString(R.string.poolsize);
        int poolCount = Integer.parseInt(poolSize);
        executor = Executors.newFixedThreadPool(poolCount);
        receiver = new CommandReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION);
        registerReceiver(receiver, filter, PERMISSION, null); // 注册广播接收器，只收持有本应用签名权限者的命令
        downloadThread = new DownloadThread();
        // Marked as a daemon so the thread does not keep the process alive; downloading is set to
        // true before start so the loop's first check passes.
        downloadThread.setDaemon(true);
        downloading = true;
        downloadThread.start();
        Log.v(TAG, "ZalnelixYaodianService.onCreate() done. PoolSize=" + poolSize);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        // Ends the poll loop after its current pass; shutdown lets jobs already submitted finish
        // but rejects new ones.
        downloading = false;
        if (executor != null && !executor.isShutdown()) {
            executor.shutdown();
        }
        super.onDestroy();
    }

    public synchronized void addTask(Bundle request) {
        String activity = request.getString(ACTION_ACTIVITY);
        String url = request.getString(ACTION_URL);
        // Requests without a valid activity action or URL are dropped without notice, because
        // their results could not be routed or fetched.
        if (StringUtil.valid(activity, true) && StringUtil.valid(url, true)) {
            downloadList.add(request);
            Log.i(TAG, "addTask:" + request);
        }
    }

    private class DownloadThread extends Thread {
        @Override
        public void run() {
            ZalnelixYaodianService parent = ZalnelixYaodianService.this;
            byte[] result = null;
            String cacheFile = null;
            Bundle request = null;
            GlobalContext gtx = null;
            while (downloading) {
                gtx = GlobalContext.getInstance();
                while (parent.downloadList.size() > 0) {
                    synchronized (parent) { // addTask 在同一把锁下添加
                        request = parent.downloadList.removeFirst();
                    }
                    if (request == null) {
                        break;
                    }
                    result = null;
                    cacheFile = null;
                    String url = request.getString(ACTION_URL);
                    // The memory cache is checked first, then a file in the cache directory named
                    // by StringUtil.encrypt(url), which is the same name DownloadJob writes for
                    // FILE caching.
                    if (gtx.getCache().containsKey(url)) {
                        // 1、内存缓存中存在
                        result = (byte[]) gtx.getCached(url);
                        System.out.println("memcached:" + url);
                    } else {
                        // 2、磁盘缓存中存在
                        final File f = new File(parent.getCacheDir(), StringUtil.encrypt(url));
                        if (f.exists() && f.canRead()) {
                            cacheFile = f.getAbsolutePath();
                            System.out.println("filecached:" + url);

                            try {
                                FileInputStream input = new FileInputStream(f);
                                // The whole file is read into one array sized to its length; any
                                // exception discards the bytes, so the request falls through to a
                                // new download.
                                result = new byte[(int) f.length()];
                                input.read(result, 0, result.length);
                                input.close();
                            } catch (Exception e) {
                                result = null;
                                Log.e(TAG, "下载网络资源出错:" + f.getAbsolutePath() + " exception:" + e.getMessage(), e);
                            }
                        }
                    }

                    if (result != null) {
                        Intent data = new Intent();
                        data.setAction(request.getString(ACTION_ACTIVITY));
                        data.putExtra("status", 0); // 结果状态:0为正常，其他值为出错
                        data.putExtra("request", request);
                        data.putExtra("data", result);
                        // cachefile holds the file path for a disk hit and null for a memory hit;
                        // results from a download carry no such extra.
                        data.putExtra("cachefile", cacheFile);
                        parent.sendBroadcast(data);
                        Log.i(TAG, "发送缓存数据：" + data);
                    } else {
                        // Cache misses go to the pool, so the poll thread never waits on the
                        // network.
                        executor.submit(new DownloadJob(request));
                    }
                }
                try {
                    // After it drains the queue the thread sleeps for a second, so a new task can
                    // wait about that long before it is handled.
                    Thread.sleep(1000);
                } catch (InterruptedException ex) {
                }
            }
        }
    }

    private class DownloadJob implements Callable<Object> {
        private Bundle task;

        public DownloadJob(Bundle task) {
            this.task = task;
        }

        @Override
        public Object call() throws Exception {
            byte[] result = null;
            ZalnelixYaodianService parent = ZalnelixYaodianService.this;
            String url = task.getString(ACTION_URL);
            GlobalContext gtx = GlobalContext.getInstance();
            HttpGet request = new HttpGet(url);
            try {
                HttpResponse response = gtx.getHttpClient().execute(request);
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    // result is set before caching, so a failure while writing the cache file is
                    // caught but the bytes are still broadcast with status 0.
                    result = EntityUtils.toByteArray(entity);// 下载请求结果
                    // 更新结果缓存
                    int result_cache_type = task.getInt(ACTION_RESULT_CACHE_TYPE);
                    if (result_cache_type == ACTION_RESULT_CACHE_MEM) {
                        gtx.cache(url, result);
                    } else if (result_cache_type == ACTION_RESULT_CACHE_FILE) {
                        FileOutputStream output = new FileOutputStream(new File(parent.getCacheDir(), StringUtil.encrypt(url)));
                        try {
                            output.write(result, 0, result.length);
                            output.flush();
                        } finally {
                            output.close();
                        }
                    }
                    Log.i(TAG, "下载完成:" + task);
                }
            } catch (Exception e) {
                request.abort();
                Log.e(TAG, "下载网络资源:" + task + " exception:" + e.getMessage(), e);
            }
            if (result != null) {
                Intent data = new Intent();
                data.setAction(task.getString(ACTION_ACTIVITY));
                data.putExtra("status", 0); // 结果状态:0为正常，其他值为出错
                data.putExtra("request", task);
                data.putExtra("data", result);
                parent.sendBroadcast(data);
                Log.i(TAG, "发送下载的数据：" + data);
            } else {
                // A null entity, or any exception thrown before result was set, ends here with
                // status -1 and no data extra.
                Intent data = new Intent();
                data.setAction(task.getString(ACTION_ACTIVITY));
                data.putExtra("status", -1); // 结果状态:0为正常，其他值为出错
                data.putExtra("request", task);
                parent.sendBroadcast(data);
                Log.w(TAG, "下载数据出错，发送出错消息");
            }
            return null;
        }
    }

    private class CommandReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An intent without a type extra is treated as a download request.
            int type = intent.getIntExtra(ACTION_TYPE, ACTION_TYPE_DOWNLOAD);
            if (type == ACTION_TYPE_STOP) {
                downloading = false;
                // Stop shuts down the pool and then the service; stopSelf leads to onDestroy,
                // which unregisters this receiver.
                executor.shutdown();
                stopSelf();
            } else {
                // The whole extras Bundle becomes the request, so senders put activity, url and
                // result.cache.type as extras.
                addTask(intent.getExtras());
            }
        }
    }
}
