/*
 * Settings screen for four boolean preferences held in the default SharedPreferences, each shown
 * as a checkbox with a tip text that changes with its state. init loads the stored values, which
 * default to true when absent. It fills the checkboxes and tips, then wires one shared listener.
 * Each click updates the tip and writes the new value immediately, and a separate row runs a
 * manual update check. The back key finishes with RESULT_OK.
 */
package com.zalnelix.phone.android.koudai;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnelix.phone.android.analysis.common.UpdateApk;

/**
 * 应用设置页面
 */
public class YaodianPreferences extends BaseActivity {

	public static final String TAG = "YaodianPreferences"; 
	public static final String PREF_AUTO_VERSION_CHECK = "setting_auto_version_check";
	public static final String PREF_AUTO_LOADMORE = "setting_auto_loadmore";
	public static final String PREF_LOAD_DETAIL_IMAGE = "setting_load_detail_image";
	public static final String PREF_SHOW_LIST_PIC = "setting_show_list_pic";
	public static final String PREF_CLEAN_SEARCH_HISTORY = "setting_clean_search_history";

	private Boolean bool_update;
	private Boolean bool_loadMore;
	private Boolean bool_image;
	private Boolean bool_clear;

	private CheckBox checkbox_update;
	private CheckBox checkbox_loadMore;
	private CheckBox checkbox_image;
	private CheckBox checkbox_clear;

	private TextView tv_update;
	private TextView tv_loadMore;
	private TextView tv_image;
	private TextView tv_clear;
   
    	  
    private SharedPreferences pref = null;

    /**
     * One listener serves all four checkboxes and dispatches on the view id. By the time onClick
     * runs, the checkbox has already toggled, so isChecked gives the new state that is shown and
     * saved.
     */
    private View.OnClickListener checkbox_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
			int id = v.getId();
			switch(id){
				case R.id.sys_checkbox_update:
					setUpdate(checkbox_update.isChecked());
					updateSetting(PREF_AUTO_VERSION_CHECK,checkbox_update.isChecked());
					break;
				case R.id.sys_checkbox_loadmore:
					setLoadMore(checkbox_loadMore.isChecked());
					updateSetting(PREF_AUTO_LOADMORE,checkbox_loadMore.isChecked());
					break;
				case R.id.sys_checkbox_image:
					setImage(checkbox_image.isChecked());
					// The image checkbox is stored under PREF_SHOW_LIST_PIC, not
					// PREF_LOAD_DETAIL_IMAGE.
					updateSetting(PREF_SHOW_LIST_PIC,checkbox_image.isChecked());
					break;
				case R.id.sys_checkbox_clear:
					setClear(checkbox_clear.isChecked());
					updateSetting(PREF_CLEAN_SEARCH_HISTORY,checkbox_clear.isChecked());
					break;
				default:
					break;
			}
		
		}	
    };
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sys_setting);
		// pref must be assigned before init, because init reads the stored values from it.
		pref = PreferenceManager.getDefaultSharedPreferences(this);
		init();
		
	}

	public void init(){
		initTitleBackView();
		//设置标题
		((TextView)findViewById(R.id.title_txt)).setText("应用设置");
		
		RelativeLayout shoudupdate = (RelativeLayout)findViewById(R.id.shoudong_update);
		shoudupdate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 // Runs the update check on demand, independent of the auto-check setting.
				 UpdateApk.getInstance(YaodianPreferences.this).run();
				
			}
		});
		
		tv_update = (TextView)findViewById(R.id.sys_tv_update);
		tv_loadMore = (TextView)findViewById(R.id.sys_tv_loadmore);
		tv_image = (TextView)findViewById(R.id.sys_tv_image);
		tv_clear = (TextView)findViewById(R.id.sys_tv_clear);
		
		// Absent keys default to true, so on first run every option shows as on.
		bool_update =  pref.getBoolean(PREF_AUTO_VERSION_CHECK, true);
		bool_loadMore =  pref.getBoolean(PREF_AUTO_LOADMORE, true); 
		bool_image = pref.getBoolean(PREF_SHOW_LIST_PIC, true);
		bool_clear = pref.getBoolean(PREF_CLEAN_SEARCH_HISTORY, true);
		
		checkbox_update = (CheckBox)findViewById(R.id.sys_checkbox_update);
		checkbox_loadMore = (CheckBox)findViewById(R.id.sys_checkbox_loadmore);
		checkbox_image = (CheckBox)findViewById(R.id.sys_checkbox_image);
		checkbox_clear = (CheckBox)findViewById(R.id.sys_checkbox_clear);
		
		// setChecked does not fire an OnClickListener, so setting the initial states below does
		// not write the values back.
		checkbox_update.setOnClickListener(checkbox_listener);
		checkbox_loadMore.setOnClickListener(checkbox_listener);
		checkbox_image.setOnClickListener(checkbox_listener);
		checkbox_clear.setOnClickListener(checkbox_listener);
		
		checkbox_update.setChecked(bool_update);
		checkbox_loadMore.setChecked(bool_loadMore);
		checkbox_image.setChecked(bool_image);
		checkbox_clear.setChecked(bool_clear);
		
		// The tips are set here to match the loaded values, because the listener is not invoked
		// during initialization.
		setUpdate(bool_update);
		setLoadMore(bool_loadMore);
		setImage(bool_image);
		setClear(bool_clear);
		
	}

	/**
	 * The Boolean is unboxed here. Callers pass either a getBoolean result or isChecked, so it is
	 * never null.
	 */
	private void setUpdate(Boolean bool){
	
		if(bool){
			tv_update.setText(R.string.setting_auto_version_check_tip_on);
		}
		else{
			tv_update.setText(R.string.setting_auto_version_check_tip_off);
		}
		
	}
	private void setLoadMore(Boolean bool){
		
		if(bool){
			tv_loadMore.setText(R.string.setting_auto_loadmore_tip_on);
		}
		else{
			tv_loadMore.setText(R.string.setting_auto_loadmore_tip_off);
		}
		
	}
	
	private void setImage(Boolean bool){
		
		if(bool){
			tv_image.setText(R.string.setting_list_pic_tip_on);
		}
		else{
			tv_image.setText(R.string.setting_list_pic_tip_off);
		}
		
	}
	
	private void setClear(Boolean bool){
		
		if(bool){
			tv_clear.setText(R.string.setting_clean_search_history_tip_on);
		}
		else{
			tv_clear.setText(R.string.setting_clean_search_history_tip_off);
		}
		
	}
	

  	/**
  	 * Re-fetches the preferences if pref is null. commit writes synchronously on the calling
  	 * thread, here the UI thread, so the value is stored before the next click.
  	 */
  	private void updateSetting(String prefKey, Boolean statue){
		
		if(pref == null)
			pref = PreferenceManager.getDefaultSharedPreferences(this);
		
		SharedPreferences.Editor e = pref.edit();
		e.putBoolean(prefKey, statue);
		e.commit();
	}
  	
    /**
     * 监听返回按钮事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean ret = true;
    	if(keyCode == KeyEvent.KEYCODE_BACK ) {
			// RESULT_OK tells the launching activity that the settings screen closed through back.
			setResult(RESULT_OK);
			this.finish();
	    } else {
	    	ret = super.onKeyDown(keyCode, event);
	    }
    	return ret;
    }	
  
}
