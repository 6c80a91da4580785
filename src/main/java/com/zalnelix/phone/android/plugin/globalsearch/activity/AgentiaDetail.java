/*
 * Shows the detail page of one herbal formula record. onCreate registers the activity with
 * GlobalContext and reads the id and name extras. It then either takes the record straight from
 * the intent when the page is opened from favorites, or fetches it by id with the GetData task
 * behind a loading dialog. initView fills each field, hiding rows whose text is empty, and wires
 * the favorite toggle and the share buttons. The favorite state lives in the collect button's tag,
 * which setFavorState and the click handler keep in step with the label.
 */
package com.zalnelix.phone.android.plugin.globalsearch.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnelix.phone.android.analysis.common.EventHook;
import com.zalnelix.phone.android.plugin.globalsearch.Constants;
import com.zalnelix.phone.android.plugin.globalsearch.GlobalContext;
import com.zalnelix.phone.android.plugin.globalsearch.R;
import com.zalnelix.phone.android.plugin.globalsearch.YaodianRequest;
import com.zalnelix.phone.android.plugin.globalsearch.adapter.ShareResultCallbackListener;
import com.zalnelix.phone.android.plugin.globalsearch.business.AgentiaFavorService;
import com.zalnelix.phone.android.koudai.PreferenceUtil;
import com.zalnelix.phone.android.koudai.util.Util;
import com.mobclick.android.MobclickAgent;
import com.umeng.api.sns.UMSnsService;

import java.text.MessageFormat;
import java.util.HashMap;

public class AgentiaDetail extends BaseActivity {
	
	/**
	 * Id from the intent, used only by GetData to load the record; the share link reads data's own
	 * id instead.
	 */
	private String id_2;

	/**
	 * Record shown on the page, keyed by field name; it is set from the intent or by GetData
	 * before initView runs, and is null until then.
	 */
	private HashMap<String,String> data = null;
	private AlertDialog alert_dialog;
	private YaodianRequest requ;
	private String name;
	
	private AgentiaFavorService mfs;
	private ImageView btnFavor;
	private TextView collect_txt;
		
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agentia_detail);
        //对页面的异常进行捕获
        MobclickAgent.onError(this);
    	GlobalContext.getInstance().registerAct(this);
    
    	Intent intent = getIntent();
    	id_2 = intent.getStringExtra("id");
    	name = intent.getStringExtra("name");
    	
    	requ = YaodianRequest.getAgency(this);
    	
		mfs = AgentiaFavorService.getService(this);
	    // Logs a view event with the stored login user id, which is empty when none is saved, and
	    // the formula name.
	    EventHook.getInstance(this).sendEventMsg("中药方剂-详细页名称记录", PreferenceUtil.getShared(this, Constants.PREF_LOGIN_USERID, ""), name);
	                   
        // Cancelable, so the user can dismiss it with back while GetData keeps running;
        // onPostExecute dismisses it again in any case.
        alert_dialog = new  AlertDialog.Builder(this)
         .setTitle("提示")
         .setMessage("加载详细信息...")    
         .setCancelable(true)
         .create();
        //收藏按钮
        btnFavor = (ImageView) findViewById(R.id.collect_btn);
        collect_txt = (TextView) findViewById(R.id.collect_txt);
        // Checked by name; if the record is already a favorite, the tag is set to the cancel text
        // so the first click deletes it. btnFavor and collect_txt must be found before this, since
        // setFavorState writes to both.
        if(mfs.fav_exists(name)){
        	setFavorState(this.getString(R.string.cancel_favor));
        }
        
        init();
        
       	// Callers must always pass a "from" extra, since a missing one makes equals throw; "favor"
       	// means the full record travels in the "data" extra and no request is made.
       	if(getIntent().getStringExtra("from").equals("favor")){
       		data = (HashMap<String, String>) getIntent().getSerializableExtra("data");
    		initView();
       	}else{
       		new GetData().execute(new Void[]{});
       	}	        
    }
    
	
	/**
	 * Sets the title text and hides the comment area, then calls BaseActivity's title helpers.
	 */
	private void init(){
		((TextView)findViewById(R.id.title_txt)).setText("中药方剂信息");
		((LinearLayout)findViewById(R.id.comment_layout)).setVisibility(View.GONE);
		titleToIndex(this);
		initTitleBackView();
	}
	
    private void initView(){    	
    	TextView name = (TextView)findViewById(R.id.name);
    	TextView composition = (TextView)findViewById(R.id.composition);
    	TextView preparation = (TextView)findViewById(R.id.preparation);
    	TextView efficacy = (TextView)findViewById(R.id.efficacy);
    	TextView usage = (TextView)findViewById(R.id.usage);
    	TextView note = (TextView)findViewById(R.id.note);
    	TextView ban = (TextView)findViewById(R.id.ban);
    	TextView identify = (TextView)findViewById(R.id.identify);
    	TextView source = (TextView)findViewById(R.id.source);
    	TextView properties = (TextView)findViewById(R.id.properties);
    	TextView specification = (TextView)findViewById(R.id.specification);
    	TextView depot = (TextView)findViewById(R.id.depot);
    	
    	// The name is always shown, even when empty; only the other eleven fields can be hidden.
    	name.setText(data.get("name"));
    	// Every key read below must be present in data, because calling toString on a missing
    	// value throws; an empty string hides that field's whole row instead of showing a blank
    	// label.
    	if (data.get("composition").toString().equals("")){
    		LinearLayout composition_layout = (LinearLayout)findViewById(R.id.composition_layout);
    		composition_layout.setVisibility(View.GONE);
    	}else{
    		composition.setText(data.get("composition"));
    	}
    	if (data.get("preparation").toString().equals("")){
    		LinearLayout preparation_layout = (LinearLayout)findViewById(R.id.preparation_layout);
    		preparation_layout.setVisibility(View.GONE);
    	}else{
    		preparation.setText(data.get("preparation"));
    	}
    	if (data.get("efficacy").toString().equals("")){
    		LinearLayout efficacy_layout = (LinearLayout)findViewById(R.id.efficacy_layout);
    		efficacy_layout.setVisibility(View.GONE);
    	}else{
    		efficacy.setText(data.get("efficacy"));
    	}
    	if (data.get("usage").toString().equals("")){
    		LinearLayout usage_layout = (LinearLayout)findViewById(R.id.usage_layout);
    		usage_layout.setVisibility(View.GONE);
    	}else{
    		usage.setText(data.get("usage"));
    	}
    	if (data.get("note").toString().equals("")){
    		LinearLayout note_layout = (LinearLayout)findViewById(R.id.note_layout);
    		note_layout.setVisibility(View.GONE);
    	}else{
    		note.setText(data.get("note"));
    	}
    	if (data.get("ban").toString().equals("")){
    		LinearLayout ban_layout = (LinearLayout)findViewById(R.id.ban_layout);
    		ban_layout.setVisibility(View.GONE);
    	}else{
    		ban.setText(data.get("ban"));
    	}
        if (data.get("identify").toString().equals("")){
        	LinearLayout identify_layout = (LinearLayout)findViewById(R.id.identify_layout);
    		identify_layout.setVisibility(View.GONE);
    	}else{
    		identify.setText(data.get("identify"));
    	}
        if (data.get("source").toString().equals("")){
        	LinearLayout source_layout = (LinearLayout)findViewById(R.id.source_layout);
    		source_layout.setVisibility(View.GONE);
    	}else{
    		source.setText(data.get("source"));
    	}
        if (data.get("properties").toString().equals("")){
        	LinearLayout properties_layout = (LinearLayout)findViewById(R.id.properties_layout);
    		properties_layout.setVisibility(View.GONE);
    	}else{
    		properties.setText(data.get("properties"));
    	}
        if (data.get("specification").toString().equals("")){
        	LinearLayout specification_layout = (LinearLayout)findViewById(R.id.specification_layout);
        	specification_layout.setVisibility(View.GONE);
    	}else{
    		specification.setText(data.get("specification"));
    	}
        if (data.get("depot").toString().equals("")){
        	LinearLayout depot_layout = (LinearLayout)findViewById(R.id.depot_layout);
        	depot_layout.setVisibility(View.GONE);
    	}else{
    		depot.setText(data.get("depot"));
    	}
        
        btnFavor = (ImageView) findViewById(R.id.collect_btn);
        // The button's tag holds the current state as the displayed label text: null or the add
        // text means the record is not a favorite, and the cancel text means it is. For example, a
        // new record starts with a null tag, a successful add sets the cancel text, and the next
        // click deletes by name and sets the add text back.
        btnFavor.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Resources res = getResources();
				// An empty or missing record is never saved; the user sees the failure toast
				// instead.
				if(data == null || data.size() == 0){
					 Toast.makeText(AgentiaDetail.this, R.string.add_favor_fail, Toast.LENGTH_SHORT).show();
					 return;
				}
				if(v.getTag() == null || res.getString(R.string.add_favor).equals(v.getTag().toString())){
					if(mfs.addFav(data)){
						v.setTag(res.getString(R.string.cancel_favor));
						setFavorState(v.getTag().toString());
						 Toast.makeText(AgentiaDetail.this, R.string.add_favor_sucess, Toast.LENGTH_LONG).show();
					}else{
						 Toast.makeText(AgentiaDetail.this, R.string.add_favor_fail, Toast.LENGTH_LONG).show();
					}
				}else{
					if(res.getString(R.string.cancel_favor).equals(v.getTag().toString())){
						if(mfs.delFav(data.get("name"))){
							Toast.makeText(AgentiaDetail.this, R.string.del_favor_sucess, Toast.LENGTH_LONG).show();
							v.setTag(res.getString(R.string.add_favor));
							setFavorState(v.getTag().toString());
						}else{
							Toast.makeText(AgentiaDetail.this, R.string.del_favor_fail, Toast.LENGTH_LONG).show();
						}
					}
				}				
			}
        });
        
        LinearLayout line = (LinearLayout) findViewById(R.id.detail_operate_menu);
        line.setBackgroundResource(Util.getTabWidgetBgId(2));
        
        ImageView share_btn = (ImageView) findViewById(R.id.share_btn);
        // Each click flips the share menu between shown and hidden.
        share_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				 LinearLayout line = (LinearLayout) findViewById(R.id.share_menu_layout);
		         if (line.getVisibility() == View.GONE) {
		             line.setVisibility(View.VISIBLE);
		         } else {
		             line.setVisibility(View.GONE);
		         }
			}
		});
    
        // One listener serves all five share buttons; Util.share_handle receives the clicked
        // view's id to tell them apart, and the callback listener is built once and reused for
        // every share.
        View.OnClickListener share_handle = new View.OnClickListener() {
			UMSnsService.DataSendCallbackListener share_listener = new ShareResultCallbackListener(AgentiaDetail.this);
			public void onClick(View v) {
				// The link text is formatted from the record's id first, then placed as the second
				// argument of the description after the name.
				String share_msg= MessageFormat.format(getString(R.string.agentia_share_desc), data.get("name"), MessageFormat.format(getString(R.string.agentia_share_html5), data.get("id")));
				byte[] picture = null;
				
				Util.share_handle(v.getContext(), v.getId(), share_msg, picture, share_listener);
			}
		};
        
        ImageView share_sina = (ImageView) findViewById(R.id.share_sina);
        share_sina.setOnClickListener(share_handle);
        
        ImageView share_tenc = (ImageView) findViewById(R.id.share_tenc);
        share_tenc.setOnClickListener(share_handle);
        
        ImageView share_renren = (ImageView) findViewById(R.id.share_renren);
        share_renren.setOnClickListener(share_handle);
        
        ImageView share_kaixin = (ImageView) findViewById(R.id.share_kaixin);
        share_kaixin.setOnClickListener(share_handle);
        
        ImageView share_tel = (ImageView) findViewById(R.id.share_tel);
        share_tel.setOnClickListener(share_handle);
    }
    
    /**
     * Only the tag and the label change; the drawable is the same selector in both states.
     */
    private void setFavorState(String state){
    	btnFavor.setImageResource(R.drawable.add_favor_btn_selector);
    	btnFavor.setTag(state);
    	collect_txt.setText(state);
    }
    
    /**
     * onPreExecute and onPostExecute run on the UI thread around the background request, so the
     * dialog and views are touched only there.
     */
    class GetData extends AsyncTask<Void,Void,HashMap<String,String>> {

		@Override
		protected HashMap<String,String> doInBackground(Void... params) {
			// Network call on the worker thread; a null result means the load failed.
			return requ.getYaojiById(id_2);
		}
		@Override
		protected void onPostExecute(HashMap<String,String> result) {
			super.onPostExecute(result);
			
			alert_dialog.dismiss();
			
			// On failure data stays null, so initView and its listeners are never set up and only
			// the error layout appears.
			if(result!=null){
				data = result;
				initView();
			}else{
				((LinearLayout)findViewById(R.id.request_error_layout)).setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			alert_dialog.show();
		}
    }
}
