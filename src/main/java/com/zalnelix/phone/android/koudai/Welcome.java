/*
 * Splash activity that starts or stops the background service depending on network status and
 * sends a startup message. It then posts work to build the splash layout, play the loading GIF,
 * show the version and launch GetRuleData. That task waits two seconds, fetches rule data using
 * the app id and the UMENG_CHANNEL manifest value, and stores the parsed result in GlobalContext
 * when it is non-null. It then opens Index and finishes, and the back key is swallowed so the
 * splash cannot be dismissed early.
 */
package com.zalnelix.phone.android.koudai;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ant.liao.GifView;
import com.zalnelix.phone.android.analysis.common.SplashScreenImageUtil;
import com.zalnelix.phone.android.analysis.common.StartupHook;
import com.zalnelix.phone.android.analysis.service.koudaitijian.ServiceManager;
import com.zalnelix.phone.android.plugin.globalsearch.YaodianRequest;
import com.zalnelix.phone.android.usercenter.utils.HttpUtils;
import com.zalnelix.phone.android.koudai.util.ManifestMetaData;
import com.zalnelix.phone.android.koudai.util.Util;

/**
 * 欢迎页面
 *
 */
public class Welcome extends Activity implements Constants{

	/**
	 * 标记当前的界面
	 */
	private Activity activity;
	/**
	 * Created on the main thread when the activity is built, so posted runnables run on the UI
	 * thread after onCreate returns.
	 */
	private Handler handler = new Handler();
	private GlobalContext globalContext;
	/**
	 * Assigned inside the posted runnable before the task executes, so doInBackground sees a set
	 * value.
	 */
	private YaodianRequest rAgoncy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.activity = this;

		//重启服务
		ServiceManager serviceManager = new ServiceManager(this);
		serviceManager.setNotificationIcon(R.drawable.icon);
		StartupHook.getInstance(this).SendMsg();
		// With no network the service is stopped rather than started.
		if (!HttpUtils.getNetStatus(this)) {
			serviceManager.stopService();
		}
		else {
			serviceManager.startService();
		}
		
		
		handler.post(new Runnable() {
			@Override
			public void run() {
				setContentView(R.layout.welcome_loading);						
				ImageView welcome_image = (ImageView)findViewById(R.id.welcome_image);
				welcome_image.setImageDrawable(SplashScreenImageUtil.getInstance(activity,R.drawable.welcome2).getSplashScreenImageDrawable());

            	GifView loading_gif = (GifView)findViewById(R.id.welcome_loading);
            	loading_gif.setGifImage(R.drawable.welcome_loading);
            	loading_gif.setGifImageType(GifView.GifImageType.COVER);
            	TextView tv = (TextView)activity.findViewById(R.id.version);
				tv.setText("v"+getVersion());
				// Must be set before GetRuleData runs, because doInBackground calls it.
				rAgoncy = YaodianRequest.getAgency(activity);
				
				globalContext = GlobalContext.getInstance();
				//获取规则数据
				new GetRuleData().execute();
			}
		});
		
		// These window calls still come before setContentView, because the layout is set in the
		// posted runnable that runs only after onCreate returns, and requestWindowFeature needs
		// that order.
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);		
		requestWindowFeature( Window.FEATURE_NO_TITLE );		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK ) {
			// Returning true consumes the back key, so the user cannot leave the splash.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
    /**
     * Returns an empty string if the package lookup fails, so the version label then shows just
     * "v".
     */
    public String getVersion() {
        String versionname = "";
        try {
        	PackageInfo pi = this.getPackageManager().getPackageInfo("com.zalnelix.phone.android.koudai", 0);
        	versionname = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionname;
    } 
    
    /**
     * 获取规则数据
     */
    private class GetRuleData extends AsyncTask<Void, Void, String>{

		@Override
		protected String doInBackground(Void... params) {
			try {
				// The fixed delay keeps the splash visible for at least two seconds plus the
				// request time.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return rAgoncy.getRuleData(getString(R.string.app_id), ManifestMetaData.getString(activity, "UMENG_CHANNEL"));
		}
		

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null result leaves the rule data unchanged, but navigation to Index still happens.
			if(result != null){
				//设置规则数据
				globalContext.setRuleData(Util.parseRuleData(result));
			}
			//转到主页
        	Intent intent = new Intent(Welcome.this, Index.class);
        	intent.putExtra("selected", 1);
        	startActivity(intent);
        	// Finishing removes the splash from the back stack, so back from Index does not return
        	// here.
        	finish();
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
    	
    }

}
