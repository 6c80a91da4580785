/*
 * Background service that polls the server for new chat messages, stores each one in the local
 * message database and posts status-bar notifications. onStart takes to_uid, from_uid and appid
 * from the intent, stops any running poll and starts LoopTimeGet, whose reply sets the two poll
 * delays and starts a HandlerThread. On that thread notifyChecker runs check and then posts itself
 * again, so polling continues until its callbacks are removed. check sorts each message as image,
 * voice or text. Image and voice messages are first downloaded into the cache directory and named
 * by the timestamp held in currentTimeMillis.
 */
package com.zalnelix.phone.android.plugin.chat;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;

import com.zalnelix.phone.android.plugin.chat.bean.ChatMessage;
import com.zalnelix.phone.android.plugin.chat.util.ChatMessageDb;
import com.zalnelix.phone.android.usercenter.utils.GlobalUtils;
import com.zalnelix.phone.android.plugin.chat.util.QueryUtil;
import com.zalnelix.phone.android.koudai.util.Util;
import com.zalnelix.phone.android.usercenter.utils.WebImageBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class LoopMessageService extends Service {
    /**
     * Shared by all instances; it supplies both the PendingIntent request code and the
     * notification id, so each notification usually gets its own slot instead of replacing the
     * last one.
     */
    private static final Random random = new Random(System.currentTimeMillis());//消息通知随机数
    /**
     * Poll delay in milliseconds while the app is in the foreground; the first value of the
     * LoopTime reply replaces it before polling starts.
     */
    private int TOP_CHECK_DELAY = 1000; //从LoopTime获取
    /**
     * Delay used while the app is in the background; the second value of the LoopTime reply
     * replaces it.
     */
    private int DOWN_CHECK_DELAY = 5000; //从LoopTime获取
    /**
     * Delay notifyChecker waits before its next run; it reassigns this on every run from the two
     * values above.
     */
    private int CHECK_DELAY = TOP_CHECK_DELAY;//用于检测有没有新消息的间隔
    /**
     * Computed once from the initial 1000, giving 5000 here and 15000 below; later changes to
     * TOP_CHECK_DELAY do not update them.
     */
    private int CHECK_INTERVAL = TOP_CHECK_DELAY * 5;
    private int FLIGHT_CHECK_INTERVAL = TOP_CHECK_DELAY * 15;
    private NotificationManager nfm=null;
    private Handler mHandler = null;  
    private HandlerThread mThread = null;
    private String to_uid=null;
 	ChatMessageDb messageDb=null;
	private QueryUtil queryUtil=null;	
	private String from_uid=null;
	private String appid=null;
	/**
	 * Timestamp naming the file most recently saved by saveLocalVoice or saveImageCacheData, or
	 * null when the voice save failed; it passes that name from the save to the insert that
	 * follows.
	 */
	private Long currentTimeMillis=null;
	private GlobalUtils glubalUtils=null;
	private LoopTimeGet loopTimeGet=null;

    public IBinder onBind(Intent intent) {  
        return null;  
    }
    
	/**
	 * 向本地数据库插入信息记录
	 */
	public void addVoiceMessage(ChatMessage messageBean){
		// Downloads the voice first so its file name is known, then inserts one row marked
		// is_new=1; a null message does nothing.
		if (messageBean!=null) {
			saveLocalVoice(messageBean);
			// A new database helper is made for each insert and closed right after; the field
			// keeps the last one for onDestroy.
			messageDb = new ChatMessageDb(this);
			HashMap<String, String> tmpMap = new HashMap<String, String>();
			tmpMap.put("id", messageBean.id);	//消息ID
			tmpMap.put("from_uid", messageBean.from_uid);		//信息发送ID
			tmpMap.put("to_uid", messageBean.to_uid);	//信息接受者ID
			tmpMap.put("app", ChatContext.app);	//APPID
			tmpMap.put("time", messageBean.time);	//时间
			tmpMap.put("from_img", messageBean.from_img);	//发送者头像
			tmpMap.put("to_img", messageBean.to_img);	//接受者头像
			tmpMap.put("is_new", "1");	//是否是新数据
			// The file name is the timestamp that saveLocalVoice just wrote to currentTimeMillis,
			// so saveLocalVoice must run before this line. It is null when the voice was not saved.
			if (currentTimeMillis != null) {
				tmpMap.put("voice", currentTimeMillis+"");	//本地语音文件名
			}
			messageDb.addMessage(tmpMap);
			if(messageDb!=null){
				messageDb.closeDb();
			}
		}
	}
	
	/**
	 * 向本地数据库插入信息记录
	 */
	public void addImgMessage(ChatMessage messageBean){
		if (messageBean!=null) {
			// Stamped before the save so message_img always gets a value; saveImageCacheData
			// overwrites it when a bitmap is written.
			currentTimeMillis = System.currentTimeMillis();
			saveLocalImage(messageBean);
			messageDb = new ChatMessageDb(this);
			HashMap<String, String> tmpMap = new HashMap<String, String>();
			tmpMap.put("id", messageBean.id);	//消息ID
			tmpMap.put("from_uid", messageBean.from_uid);		//信息发送ID
			tmpMap.put("to_uid", messageBean.to_uid);	//信息接受者ID
			tmpMap.put("app", ChatContext.app);	//APPID
			tmpMap.put("time", messageBean.time);	//时间
			tmpMap.put("from_img", messageBean.from_img);	//发送者头像
			tmpMap.put("to_img", messageBean.to_img);	//接受者头像
			tmpMap.put("is_new", "1");	//是否是新数据
			// The file name is whatever saveImageCacheData last wrote to currentTimeMillis. If the
			// download gave no bitmap, it names no file and the row loads img_url when tapped.
			tmpMap.put("message_img", currentTimeMillis+"");	//本地图片文件名
			tmpMap.put("img_url", messageBean.img_url);	//原图链接
			messageDb.addMessage(tmpMap);
			if(messageDb!=null){
				messageDb.closeDb();
			}
		}
	}
	
	/**
	 * 保存语音到本地
	 */
	public void saveLocalVoice(ChatMessage messageBean){
		// The helper returns a list whose first item is the response stream and whose second is
		// the connection; both are closed at the end of this method.
		ArrayList<Object> closeList = WebImageBuilder.returnVoiceInputStream(messageBean.voice);
		InputStream in=(InputStream)closeList.get(0);
		HttpURLConnection conn=(HttpURLConnection)closeList.get(1);
        // The same stamp names the .amr file and fills the row's voice column, e.g. a stamp of
        // 12345 gives 12345.amr.
        currentTimeMillis = System.currentTimeMillis();
        File voiceFile = new File(getFileCacheDir(), currentTimeMillis + ".amr");
        try {
			FileOutputStream fos=new FileOutputStream(voiceFile);
			// Copies one byte per read and write until read returns -1 at the end of the stream.
			byte buff[]=new byte[1];
			try {
				while((in.read(buff))!=-1){
					fos.write(buff);
				}
				in.close();
				fos.flush();
				fos.close();
				conn.disconnect();
			} catch (IOException e) {
				e.printStackTrace();
				// A null stamp tells addVoiceMessage to leave the voice column unset.
				currentTimeMillis = null;
			} finally {
				Util.closeSilently(fos);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			currentTimeMillis = null;
		}
		// A failed download gives an empty stream, and so an empty file.
		if (voiceFile.length() == 0) {
			currentTimeMillis = null;
		}
		// Closed again here so the stream and connection are also released when the copy threw
		// before reaching its own close calls.
		try {
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		conn.disconnect();
	}
	
	/**
	 * 保存图片到本地
	 */
	public void saveLocalImage(ChatMessage messageBean){
		// Fetches the bitmap from message_img; a null bitmap means no file is written.
		Bitmap tmpBitmap = WebImageBuilder.returnLoopBitMap(messageBean.message_img);
		saveImageCacheData(tmpBitmap);
	}
	
	/**
	 * 保存图片到指定文件目录下
	 */
	private boolean saveImageCacheData(Bitmap image) {
        // Returns true only when a bitmap was given and its file could be opened; JPEG quality 100
        // is the highest setting.
        boolean saved = false;
        if (image != null) {
            currentTimeMillis = System.currentTimeMillis();
            File imageFile = new File(getFileCacheDir(), currentTimeMillis + ".jpg");
            FileOutputStream os = null;
            try {
                os = new FileOutputStream(imageFile);
				image.compress(Bitmap.CompressFormat.JPEG, 100, os);
			} catch (FileNotFoundException e) {
				// The finally block still closes the stream before this return.
				return saved;
            }finally{
            	Util.closeSilently(os);
            }
            saved = true;
        }
        return saved;
    }
	
   	/**
   	 * True when external storage reports MEDIA_MOUNTED, which decides where getFileCacheDir places
   	 * files.
   	 */
   	private boolean sdCardLoaded(){
    	if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
    		return true;
    	else
    		return false;    	
    }
	
	/**
	 * 返回缓存文件目录（Storage(SD) First, System Second）
	 */
	public File getFileCacheDir(){
		File fileDir = null;
		// Mounted storage gives <external root>/<package>/chatFile, created when missing;
		// otherwise the app's internal cache directory is used.
		if(this.sdCardLoaded()){
			fileDir = new File(Environment.getExternalStorageDirectory()+"/"+this.getPackageName()+"/chatFile");
			fileDir.mkdirs();
		}else{
			fileDir = this.getCacheDir();
		}		
		return fileDir;
	}   
    /**
     * 获取文件流
     */
    private InputStream getImageInputStream(File imageFile){
    	// Returns null when imageFile is null or cannot be opened.
    	InputStream is=null;
		if(imageFile != null){
			try {
				is=new FileInputStream(imageFile);
			} catch (FileNotFoundException e) {				
			}
		}
		return is;
    }
	
	/**
	 * 向本地数据库插入信息记录
	 */
	public void addMessage(ChatMessage messageBean){
		// Text messages need no download; the row carries the message body instead of a file name.
		if (messageBean!=null) {
			messageDb = new ChatMessageDb(this);
			HashMap<String, String> tmpMap = new HashMap<String, String>();
			tmpMap.put("id", messageBean.id);	//消息ID
			tmpMap.put("from_uid", messageBean.from_uid);		//信息发送ID
			tmpMap.put("to_uid", messageBean.to_uid);	//信息接受者ID
			tmpMap.put("app", ChatContext.app);	//APPID
			tmpMap.put("message", messageBean.message);	//消息内容
			tmpMap.put("time", messageBean.time);	//时间
			tmpMap.put("from_img", messageBean.from_img);	//发送者头像
			tmpMap.put("to_img", messageBean.to_img);	//接受者头像
			tmpMap.put("is_new", "1");	//是否是新数据
			messageDb.addMessage(tmpMap);	
			if(messageDb!=null){
				messageDb.closeDb();
			}
			
		}
	}
    
    /**
     * Builds and posts a notification that opens ChatList for the sender and the receiver. Both
     * uids go through Integer.parseInt, so a non-numeric uid throws NumberFormatException.
     */
    public void sendNotify(ChatMessage messageBean){
		Notification n = new Notification();  
        // ledARGB and iconLevel carry the two uids as ints and are read back into the intent
        // extras, e.g. "42" becomes 42 and then "42" again, while "007" comes back as "7".
        n.ledARGB = Integer.parseInt(messageBean.from_uid);
        n.iconLevel = Integer.parseInt(to_uid);
		n.icon = glubalUtils.getResid("drawable","icon");   
		// Lights, sound and vibration all use the system defaults.
		n.defaults = Notification.DEFAULT_LIGHTS ;
		n.defaults |= Notification.DEFAULT_SOUND ;
		n.defaults |= Notification.DEFAULT_VIBRATE ;
		n.flags |= Notification.FLAG_AUTO_CANCEL;//点击后自动清除

		n.when = System.currentTimeMillis();   
		n.tickerText = messageBean.from_name+" 发来一条新消息";// 设置消息栏
		 
		Intent pintent = new Intent(this, ChatList.class);   
		pintent.putExtra("from_uid", Integer.toString(n.ledARGB));  
		pintent.putExtra("to_uid", Integer.toString(n.iconLevel));  
		// NEW_TASK is needed to start an activity from a service context; CLEAR_TOP reuses an
		// existing ChatList by clearing the activities above it.
		pintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		pintent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		pintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// A random request code keeps each PendingIntent separate, so with FLAG_UPDATE_CURRENT the
		// next notification does not overwrite an earlier one's extras.
		PendingIntent contentIntent = PendingIntent.getActivity(this, random.nextInt(),pintent,PendingIntent.FLAG_UPDATE_CURRENT); 
		// recoverBuilder rebuilds a builder from the filled-in notification so the title, text and
		// tap intent can be added before building.
		n = Notification.Builder.recoverBuilder(this, n).setContentTitle(messageBean.from_name+" 发来一条新消息").setContentText("点击查看").setContentIntent(contentIntent).build();
		nfm.notify(random.nextInt(), n);	         
    }
    
	/**
	 * Runs on the HandlerThread, so check, the downloads and the database writes stay off the main
	 * thread; posting itself again keeps the loop going.
	 */
	private Runnable notifyChecker = new Runnable() {
		public void run() {
			if(!isTopActivity() ){//程序不在前台时使用较长的检测间隔
				CHECK_DELAY = DOWN_CHECK_DELAY;
			}else{
				CHECK_DELAY = TOP_CHECK_DELAY;
			}
			check();
			// E.g. with the defaults 1000 and 5000, the next run comes 5 s later while the app is
			// in the background.
			mHandler.postDelayed(this, CHECK_DELAY);
	}};
	
    private void check(){
		// One call may return several messages; null means there is nothing to store.
		ChatMessage [] chatMessage = queryUtil.getMessage(to_uid, appid);
		if(chatMessage != null){
			for(int i=0;i<chatMessage.length;i++){
				// A non-empty image link wins over a voice link; with neither, the message is
				// stored as text.
				if(chatMessage[i].message_img!=null&&!"".equals(chatMessage[i].message_img)){
					addImgMessage(chatMessage[i]);
				}else if(chatMessage[i].voice!=null&&!"".equals(chatMessage[i].voice)){
					addVoiceMessage(chatMessage[i]);
				}else {
					addMessage(chatMessage[i]);
				}
				// In the background every message notifies. In the foreground a message notifies
				// only when from_uid is set and differs from its sender, so a null from_uid means
				// no notification there.
				if(!isTopActivity()){
					sendNotify(chatMessage[i]);
					continue;
				}

				if(from_uid!=null&&!from_uid.equals(chatMessage[i].from_uid)){
						sendNotify(chatMessage[i]);					
				}
			}
		}
    }
    
	private boolean isTopActivity(){
		ActivityManager activityManager = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
		// The app counts as foreground when the top task's top activity is in this package and its
		// process has foreground importance: since Android 5 the top task returned is always its own.
		List runningTaskInfos = activityManager.getRunningTasks(1);
		if(runningTaskInfos.size() > 0 ){
			String cmpNameTemp = getPackageName();
			if(cmpNameTemp.equals(((ActivityManager.RunningTaskInfo)runningTaskInfos.get(0)).topActivity.getPackageName())) {
				// Looks for the process whose name equals the package; when none is listed, the
				// method returns false.
				for(ActivityManager.RunningAppProcessInfo info : activityManager.getRunningAppProcesses()){
					if(cmpNameTemp.equals(info.processName)) {
						return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
					}
				}
			}
		}
		return false;
	}
	
    /**
     * Sets up the notification manager, resource helper and query helper that check and sendNotify
     * use; polling waits for onStart.
     */
    public void onCreate() {  
        super.onCreate();  
		nfm = (NotificationManager)getSystemService(NOTIFICATION_SERVICE); 
		glubalUtils = GlobalUtils.getGlobalUtils(this);
		queryUtil = QueryUtil.getInstance(this);	//查询工具实例化
    } 

	public void onStart(Intent intent, int startId) { 
        super.onStart(intent, startId);
		// A null intent leaves the previous ids and loop unchanged.
		if (intent!=null) {
			to_uid=intent.getStringExtra("to_uid");
			from_uid=intent.getStringExtra("from_uid");
			appid =intent.getStringExtra("appid");
			// Stops any earlier loop before a new one starts, so an old loop does not keep polling
			// with old ids; quitting the looper ends its HandlerThread.
			if (mHandler != null) { 
				mHandler.removeCallbacks(notifyChecker); 
				Looper looper = mHandler.getLooper();
				if (looper != null){
					looper.quit();
				}	
			}
			if (loopTimeGet != null) {
				// Once cancelled, the task does not call onPostExecute, so a stale reply cannot
				// start a second loop.
				loopTimeGet.cancel(false);
			}
			loopTimeGet = new LoopTimeGet();
			loopTimeGet.execute();			
		}
	 } 		
    
    public void onDestroy() {
        super.onDestroy();
		// Cancels the pending fetch, closes the last database helper and stops the loop, as
		// onStart does before restarting.
		if (loopTimeGet != null) {
			loopTimeGet.cancel(false);
		}
		if(messageDb!=null){
			messageDb.closeDb();
		}
		if (mHandler != null) { 
			mHandler.removeCallbacks(notifyChecker); 
			Looper looper = mHandler.getLooper();
			if (looper != null){
				looper.quit();
			}					
		}
      }  
    
	/**
	 * Fetches the delay pair for appid on a worker thread, then starts polling from the main
	 * thread in onPostExecute.
	 */
	class LoopTimeGet extends AsyncTask<String, Void, String>{

		@Override
		protected String doInBackground(String... params) {
			return queryUtil.loopTimeGet(appid);
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(result!=null){
				// Expects "top,down" in milliseconds: "2000,8000" gives 2000 and 8000 and a first
				// check after 2000 ms. A null reply starts no loop. Text without a comma throws
				// ArrayIndexOutOfBoundsException, and non-numbers throw NumberFormatException.
				String[] split = result.split(",");
				TOP_CHECK_DELAY = Integer.parseInt(split[0]); //从LoopTime获取
				DOWN_CHECK_DELAY = Integer.parseInt(split[1]); //从LoopTime获取
				CHECK_DELAY = TOP_CHECK_DELAY;//用于检测有没有新消息的间隔
				mThread = new HandlerThread("LoopMessageService"); 
				mThread.start();
				mHandler = new Handler(mThread.getLooper());
				mHandler.postDelayed(notifyChecker, CHECK_DELAY);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}		
	}
}
