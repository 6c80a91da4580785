/*
 * Base activity for the plugin's screens. It reports onCreate, onResume and onPause to
 * MobclickAgent and logs each of these lifecycle steps. It also offers helpers that subclasses
 * call after setContentView: title back and exit buttons, the GIF loading view, the title text, a
 * notification bar and the bottom tabs of detail pages. showNotification and hideNotification
 * share updateHandler and hideNotificationTask, which hides the bar after a delay. Most helpers
 * call findViewById and use the result without a null check, so the layout must contain those ids.
 */
package com.zalnelix.phone.android.plugin.globalsearch.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ant.liao.GifView;
import com.zalnelix.phone.android.plugin.globalsearch.R;
import com.zalnelix.phone.android.koudai.util.Logger;
import com.mobclick.android.MobclickAgent;

public abstract class BaseActivity extends Activity {

    protected Activity activity;
    protected String uid;
    protected String uname;
    protected RelativeLayout titleWapper = null;
    protected LinearLayout notificationView = null;
    private boolean isShowNotify = false;
    protected Animation notifyShowAnim = null;
    protected Animation notifyHideAnim = null;
    protected Handler updateHandler = new Handler();
    /**
     * Posted by showNotification when a delay is given; it runs on the main thread through
     * updateHandler.
     */
    private Runnable hideNotificationTask = new Runnable() {
        public void run() {
            hideNotification();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.onError(this);
        activity = this;
        
        Logger.v(getClass().getSimpleName(), getClass().getCanonicalName() + " created.");
    }

    /**
     * The GIF view is optional: layouts without loading_anim are skipped.
     */
    protected void initLoadingView() {
        GifView loading_anim = (GifView)findViewById(R.id.loading_anim);
        if (loading_anim != null) {
        	loading_anim.setGifImage(R.drawable.welcome_loading);
        	loading_anim.setGifImageType(GifView.GifImageType.COVER);
        }        
    }

    //标题返回按钮
    protected void initTitleBackView() {
		// Requires main_reload in the layout; the button just finishes this activity.
		View main_reload = findViewById(R.id.main_reload);
		main_reload.setVisibility(View.VISIBLE);
		main_reload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    }

    protected void titleToIndex(final Context context) {
    	View main_exit = findViewById(R.id.main_exit);
		main_exit.setVisibility(View.VISIBLE);
		main_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// The target class is looked up by name at click time. If it is not found, the
					// stack trace is printed and the activity stays open.
					Intent intent = new Intent(context, Class.forName(GlobalSearchActivity.MAIN_ACTIVITY_NAME));
	            	startActivity(intent);
	            	finish();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
		});
    }

   

    /**
     * 显示提示信息
     * @param msg 信息
     * @param rid 图标 
     * @param showProgress 是否显示进度条
     * @param delayMillis 延迟多少毫秒后消失 -1:不消失
     */
    public void showNotification(CharSequence msg, int rid, boolean showProgress, int delayMillis) {
        // notificationView must be assigned by the subclass before this is called. rid > 0 shows
        // that icon, and any other value hides it.
        isShowNotify = true;
        ProgressBar pb = (ProgressBar)notificationView.findViewById(R.id.base_notify_progressbar);
        ImageView icon = (ImageView) notificationView.findViewById(R.id.base_notify_icon);
        if (rid > 0) {
            icon.setImageResource(rid);
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }

        TextView message = (TextView) notificationView.findViewById(R.id.base_notify_message);
        message.setText(msg);
        if (showProgress) {
            pb.setVisibility(View.VISIBLE);
        } else {
            pb.setVisibility(View.GONE);
        }
        // The show animation plays only when the bar was hidden, so repeated calls just update the
        // text and icon.
        if (notificationView.getVisibility() != View.VISIBLE) {
            notificationView.setVisibility(View.VISIBLE);
            if (notifyShowAnim != null) {
                notificationView.startAnimation(notifyShowAnim);
            }
        }
        // -1 keeps the bar until hideNotification is called. Any other delay replaces a pending
        // hide: calling with 3000 and then again 1000 ms later hides the bar 3000 ms after the
        // second call.
        if (delayMillis != -1) {
            updateHandler.removeCallbacks(hideNotificationTask);
            updateHandler.postDelayed(hideNotificationTask, delayMillis);
        }
    }

    public void showProgressNotification(CharSequence msg) {
        // Shows a progress bar with no icon and no auto-hide, so the caller must call
        // hideNotification.
        showNotification(msg, 0, true, -1);
    }

    public void hideNotification() {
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
        Logger.v(getClass().getSimpleName(), getClass().getCanonicalName() + " resumed.");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        Logger.v(getClass().getSimpleName(), getClass().getCanonicalName() + " paused.");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public <T extends View> T getViewByTag(View view, Object tag) {
        // These casts are unchecked; asking for the wrong view type throws ClassCastException at
        // the caller's assignment.
        return (T)view.findViewWithTag(tag);
    }

    public <T extends View> T getViewById(int resid) {
        return (T)findViewById(resid);
    }

    public <T extends View> T getViewById(View view, int resid) {
        return (T)view.findViewById(resid);
    }

    /**
     * Ignores a null view, so callers can pass views that a layout may lack.
     */
    protected void toggleView(View view, int v) {
        if (view != null) {
            view.setVisibility(v);
        }
    }  
    
    protected void setTitle(String title){
    	// An empty title is ignored. Otherwise it fills title_txt, which must exist, and the
    	// Activity title, so getTitle() returns it afterwards.
    	if(!"".equals(title)){
            TextView title_txt = (TextView)findViewById(R.id.title_txt);
            title_txt.setText(title);
            super.setTitle(title);
    	}
    }
    
    /**
     * 详细页底部按钮
     * @param save
     * @param comment
     * @param share
     */
    protected void setDetailBottomTab(boolean save,boolean comment,boolean share){
    	    // tabNum starts at 3 and drops by one for each hidden tab. For example, save=false,
    	    // comment=true and share=false leave 1, so the menu stays and viewpage_layout, if
    	    // present, gets 50 px of bottom padding. Only when all three are false is the menu bar
    	    // hidden.
    	    int tabNum = 3;
    		if(!save){
    			LinearLayout collect_layout = (LinearLayout)findViewById(R.id.collect_layout);
    			collect_layout.setVisibility(View.GONE);
    			tabNum = tabNum-1;
    		}
    		if(!comment){
    			LinearLayout comment_Layout = (LinearLayout)findViewById(R.id.comment_layout);
    			comment_Layout.setVisibility(View.GONE);
    			tabNum = tabNum-1;
    		}
    		if(!share){
    			LinearLayout share_layout = (LinearLayout)findViewById(R.id.share_layout);
    			share_layout.setVisibility(View.GONE);
    			tabNum = tabNum-1;
    		}
    		
    		LinearLayout line = (LinearLayout)findViewById(R.id.detail_operate_menu);
    		if(tabNum == 0){
    			Logger.v("tabNum == 0"+tabNum);
    			line.setVisibility(View.GONE);
    		}else{
    			LinearLayout viewpage_layout = (LinearLayout)findViewById(R.id.viewpage_layout);
    			if(viewpage_layout != null)
    					viewpage_layout.setPadding(0, 0, 0, 50);
    		}
    }
    /**
     * 为EditText和TextView设置初始值
     * @param titleID TextView控件子ID
     * @param contentID EditText控件子ID
     * @param layoutID EditText的父layout
     * @param title TextView中的值
     * @param content 详细页EditText中的值
     */
    public void setNoTabItemText(int titleID,int contentID,int layoutID,String title,String content){
        if(content!=null){
            // A null or whitespace-only content leaves the item layout untouched. title must be
            // non-null, and an empty title hides just the title view.
            if(!content.toString().trim().equals("")){
	            LinearLayout item = (LinearLayout)findViewById(layoutID); 
		    	item.setVisibility(View.VISIBLE);
		    	TextView titleText = (TextView)findViewById(titleID);
		    	TextView contentText = (TextView)findViewById(contentID);
	            titleText.setText(title);
	            contentText.setText(content);
	            if(title.equals("")){
	            	titleText.setVisibility(View.GONE);
	            }
            }
        }
    }
    
}
