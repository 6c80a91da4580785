/*
 * Common base for the app's activities: onCreate hooks up MobclickAgent error reporting, builds a
 * per-activity App, and loads the logged-in user id and name from preferences. The lifecycle
 * callbacks forward onResume and onPause to both MobclickAgent and that App, and onDestroy shuts
 * the App down. Every resume reloads the user fields. Subclasses call the init helpers after
 * setContentView, because those helpers look up views by id, and use the generic lookups to get
 * views without casts.
 */
package com.zalnelix.phone.android.koudai;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ant.liao.GifView;
import com.zalnelix.phone.android.koudai.util.Logger;
import com.mobclick.android.MobclickAgent;

public abstract class BaseActivity extends Activity {
	/**
	 * Points at this instance, so anonymous inner classes in subclasses can reach the activity
	 * without qualifying this.
	 */
	protected Activity activity;
	protected App mApp;
	/**
	 * Empty string means no stored login; refreshed in both onCreate and onResume.
	 */
	protected String uid;
	protected String uname;
	protected RelativeLayout titleWapper = null;
	/**
	 * Starts null; a subclass must assign it before hideNotification is called, since that method
	 * dereferences it unconditionally.
	 */
	protected LinearLayout notificationView = null;
	private boolean isShowNotify = false;
	protected Animation notifyShowAnim = null;
	protected Animation notifyHideAnim = null;
	protected Handler updateHandler = new Handler();
	/**
	 * Wraps hideNotification in a Runnable so the hide can be scheduled through a Handler such as
	 * updateHandler.
	 */
	private Runnable hideNotificationTask = new Runnable() {
		@Override
		public void run() {
			hideNotification();
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MobclickAgent.onError(this);	//捕捉异常

		activity=this;
		// Each activity gets its own App; onResume, onPause and onDestroy below forward to it,
		// ending with shutdown.
		mApp = new App(this);

		uid = PreferenceUtil.getShared(BaseActivity.this, Constants.PREF_LOGIN_USERID, "");
		uname = PreferenceUtil.getShared(BaseActivity.this, Constants.PREF_LOGIN_USERNAME, "");
		Logger.v(getClass().getSimpleName(), getClass().getCanonicalName() + " created.");
	}

	protected void initLoadingView() {
		// The null check lets layouts without a loading_anim view call this harmlessly.
		GifView loading_anim = getViewById(R.id.loading_anim);
		if (loading_anim != null) {
			loading_anim.setGifImage(R.drawable.welcome_loading);
			loading_anim.setGifImageType(GifView.GifImageType.COVER);
		}
	}

	/**
	 * Unlike initLoadingView, there is no null check, so the layout must contain main_reload;
	 * tapping it finishes the activity, acting as a back button.
	 */
	protected void initTitleBackView() {
		View main_reload = findViewById(R.id.main_reload);
		main_reload.setVisibility(View.VISIBLE);
		main_reload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void showProgressNotification(CharSequence msg) {
	}

	public void hideNotification() {
		// The hide animation runs only on a visible-to-gone transition, while the flag is reset
		// either way.
		if (notificationView.getVisibility() != View.GONE) {
			notificationView.setVisibility(View.GONE);
			if (notifyHideAnim != null) {
				notificationView.startAnimation(notifyHideAnim);
			}
		}
		isShowNotify = false;
	}

	public void hideTitle() {
		if (titleWapper != null) {
			titleWapper.setVisibility(View.GONE);
		}
	}

	public void showToast(CharSequence msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		mApp.onResume();
		// Re-read on every resume so a login or logout made in another activity is seen here.
		uid = PreferenceUtil.getShared(BaseActivity.this, Constants.PREF_LOGIN_USERID, "");
		uname = PreferenceUtil.getShared(BaseActivity.this, Constants.PREF_LOGIN_USERNAME, "");
		Logger.v(getClass().getSimpleName(), getClass().getCanonicalName() + " resumed.");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		mApp.onPause();
		Logger.v(getClass().getSimpleName(), getClass().getCanonicalName() + " paused.");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mApp.shutdown();
	}
	
	/**
	 * The cast is unchecked, so choosing the wrong T fails with ClassCastException where the
	 * result is assigned, not here.
	 */
	public <T extends View> T getViewByTag(View view, Object tag){
		return (T) view.findViewWithTag(tag);
	}
	
	public <T extends View> T getViewById(int resid){
		return (T) findViewById(resid);
	}

	public <T extends View> T getViewById(View view, int resid){
		return (T) view.findViewById(resid);
	}
	
	protected void toggleView(View view,int v){
		if(view != null) view.setVisibility(v);
	}

	/**
	 * Overloads Activity.setTitle(CharSequence); a String argument selects this version, which
	 * writes into title_txt rather than the window title, and an empty string leaves the current
	 * text unchanged.
	 */
	protected void setTitle(String title) {
		if (!"".equals(title)) {
			TextView title_txt = (TextView) findViewById(R.id.title_txt);
			title_txt.setText(title);
		}
	}
	
}
