/*
 * Shows one doctor's details, with favourite and share actions. The record comes either from a
 * serialized map, when opened from favourites, or from a background GetData fetch by id behind a
 * modal dialog. setContent1View then adds one labelled row per non-empty field and wires the
 * favourite and share buttons, so those buttons only respond once content has been shown. The
 * favourite button's tag holds its state: null or the "add" string means adding, and the "cancel"
 * string means removing through DaifuFaverService. setFavorState keeps the tag and the label in
 * step.
 */
package com.zalnelix.phone.android.plugin.globalsearch.activity;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnelix.phone.android.analysis.common.EventHook;
import com.zalnelix.phone.android.plugin.globalsearch.R;
import com.zalnelix.phone.android.plugin.globalsearch.YaodianRequest;
import com.zalnelix.phone.android.plugin.globalsearch.adapter.ShareResultCallbackListener;
import com.zalnelix.phone.android.plugin.globalsearch.business.DaifuFaverService;
import com.zalnelix.phone.android.koudai.util.Logger;
import com.zalnelix.phone.android.koudai.PreferenceUtil;
import com.zalnelix.phone.android.koudai.util.Util;
import com.umeng.api.sns.UMSnsService;

import java.text.MessageFormat;
import java.util.HashMap;

public class DaifuDetail extends BaseActivity {
	private TextView collect_txt;
	private LinearLayout contentView;
	/**
	 * The record shown on screen; the favourite and share handlers read it when clicked.
	 */
	private HashMap<String, String> data;
	private AlertDialog alert_dialog;
	/**
	 * Doctor id from the intent, used only on the fetch path.
	 */
	private String id_2;
	private YaodianRequest requ;
	private ImageView collect_btn;
	private DaifuFaverService service;
	private String name;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		LayoutInflater lf = this.getLayoutInflater();
		setContentView(R.layout.daifu_detail);
		requ = YaodianRequest.getAgency(this);	
		collect_btn = (ImageView)findViewById(R.id.collect_btn);
		service = new DaifuFaverService(this);
		collect_txt = (TextView) findViewById(R.id.collect_txt);
		LinearLayout daifu_detail_root = (LinearLayout)findViewById(R.id.daifu_detail_root);
		// With a non-null root, inflate attaches common_describe to daifu_detail_root and returns
		// that root, so contentView is the root layout holding the described content.
		contentView = (LinearLayout) lf.inflate(R.layout.common_describe,daifu_detail_root);
		alert_dialog = new AlertDialog.Builder(this)
		.setTitle("提示")
		.setMessage("加载详细信息...")
		.setCancelable(true)
		.create();
		
		LinearLayout comment_layout = (LinearLayout)findViewById(R.id.comment_layout);
		comment_layout.setVisibility(View.GONE);
		
		TextView title_tv = (TextView) findViewById(R.id.title_txt);
		name = getIntent().getStringExtra("name");
		if(name!=null && name.length() > 0){
			title_tv.setText(name);
		}else{
			title_tv.setText(getResources().getString(R.string.app_name));
		}
		
		// Only the exact value "favor" takes the stored-record path; any other or absent "from"
		// fetches by id.
		if(getIntent().getStringExtra("from")!=null && getIntent().getStringExtra("from").length() > 0 &&
				getIntent().getStringExtra("from").equals("favor")){
			data = (HashMap<String, String>)getIntent().getSerializableExtra("data");
			// If already a favourite, the button starts in the cancel state; otherwise its tag
			// stays null, which the click handler treats as add.
			if (service.exists(data.get("id"))) {
				setFavorState(getString(R.string.cancel_favor));
			}
			setContent1View(contentView, data);
		}else{
			id_2  = getIntent().getStringExtra("id");
			Logger.v("id "+id_2);
			if (service.exists(id_2)) {
				setFavorState(getString(R.string.cancel_favor));
			}
			new GetData().execute();
		}
		
		titleToIndex(this);
		initTitleBackView();
		// Sends an analytics event with the intent's name, which may be null or empty here.
		EventHook.getInstance(DaifuDetail.this).sendEventMsg("医院搜索-按科室-推荐大夫名称记录", PreferenceUtil.getShared(this, "login_userid", ""),name);// 埋点
	}

	/** 生成描述布局 */
	private LinearLayout makeDescLayout() {
		LayoutInflater lf = this.getLayoutInflater();
		
		LinearLayout desc_layout = (LinearLayout)lf.inflate(R.layout.common_describe_item,null);
		
		return desc_layout;
	}
	
	class GetData extends AsyncTask<Void,Void,HashMap<String,String>>{

		@Override
		protected HashMap<String,String> doInBackground(Void... params) {
			return requ.getDaifuById(id_2);
		}
		
		@Override
		protected void onPostExecute(HashMap<String, String> result) {
			super.onPostExecute(result);
			// The dialog shown in onPreExecute is dismissed whether or not the fetch succeeded.
			alert_dialog.dismiss();
			if(result!=null){
				data = result;
				setContent1View(contentView, result);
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


	/**
	 * Each of the seven fields gets a row only when its value is present and not empty, in a fixed
	 * order from name down to introduction; rows are appended, so calling this twice would
	 * duplicate them.
	 */
	private LinearLayout setContent1View(final LinearLayout contentView, final HashMap<String,String> data) {
		LinearLayout ly;
		TextView showTxt;
		
		LinearLayout descibe_content = (LinearLayout)contentView.findViewById(R.id.descibe_content);
		
		if( data.get("name") != null && !data.get("name").toString().equals("")){
			ly = makeDescLayout();
			((TextView)ly.findViewWithTag("tipTxt")).setText("医生名字");
			showTxt = ((TextView)ly.findViewWithTag("showTxt"));
			showTxt.setText(data.get("name").toString());
			descibe_content.addView(ly);
		}
		
		if( data.get("keshi") != null && !data.get("keshi").toString().equals("")){
			ly = makeDescLayout();
			((TextView)ly.findViewWithTag("tipTxt")).setText("所在科室");
			showTxt = ((TextView)ly.findViewWithTag("showTxt"));
			showTxt.setText(data.get("keshi").toString());
			descibe_content.addView(ly);
		}
		
		if( data.get("zhicheng") != null && !data.get("zhicheng").toString().equals("")){
			ly = makeDescLayout();
			((TextView)ly.findViewWithTag("tipTxt")).setText("医生职称");
			showTxt = ((TextView)ly.findViewWithTag("showTxt"));
			showTxt.setText(data.get("zhicheng").toString());
			descibe_content.addView(ly);
		}
		
		if( data.get("shanchang") != null && !data.get("shanchang").toString().equals("")){
			ly = makeDescLayout();
			((TextView)ly.findViewWithTag("tipTxt")).setText("医生擅长");
			showTxt = ((TextView)ly.findViewWithTag("showTxt"));
			showTxt.setText(data.get("shanchang").toString());
			descibe_content.addView(ly);
		}
		
		if( data.get("yydizhi") != null && !data.get("yydizhi").toString().equals("")){
			ly = makeDescLayout();
			((TextView)ly.findViewWithTag("tipTxt")).setText("医院地址");
			showTxt = ((TextView)ly.findViewWithTag("showTxt"));
			showTxt.setText(data.get("yydizhi").toString());
			descibe_content.addView(ly);
		}
		
		if( data.get("yyzenmezou") != null && !data.get("yyzenmezou").toString().equals("")){
			ly = makeDescLayout();
			((TextView)ly.findViewWithTag("tipTxt")).setText("行车路线");
			showTxt = ((TextView)ly.findViewWithTag("showTxt"));
			showTxt.setText(data.get("yyzenmezou").toString());
			descibe_content.addView(ly);
		}
		
		if( data.get("jianjie") != null && !data.get("jianjie").toString().equals("")){
			ly = makeDescLayout();
			((TextView)ly.findViewWithTag("tipTxt")).setText("医生简介");
			showTxt = ((TextView)ly.findViewWithTag("showTxt"));
			showTxt.setText(data.get("jianjie").toString());
			descibe_content.addView(ly);
		}
		
		// The bottom action bar is given the background that Util picks for index 2.
		LinearLayout line = (LinearLayout)findViewById(R.id.detail_operate_menu);
		line.setBackgroundResource(Util.getTabWidgetBgId(2));
		
		ImageView share_btn=(ImageView)findViewById(R.id.share_btn);
		collect_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Resources res = DaifuDetail.this.getResources();
				// The tag decides the action: for example, when it equals the cancel string, the
				// click calls delFav with the record's id, and on success the tag goes back to the
				// add string.
				if (v.getTag() == null || res.getString(R.string.add_favor).equals(v.getTag().toString())) {
					// 添加到收藏夹
					if (service.addFav(DaifuDetail.this.data)) {
						v.setTag(res.getString(R.string.cancel_favor));
						setFavorState(v.getTag().toString());
						Toast.makeText(DaifuDetail.this, R.string.add_favor_sucess, Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(DaifuDetail.this, R.string.add_favor_fail, Toast.LENGTH_SHORT).show();
					}
				} else if (res.getString(R.string.cancel_favor).equals(v.getTag().toString())) {
					// 从收藏夹移除
					if (service.delFav(DaifuDetail.this.data.get("id").toString())) {
						v.setTag(res.getString(R.string.add_favor));
						setFavorState(v.getTag().toString());
						Toast.makeText(DaifuDetail.this, R.string.del_favor_sucess, Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(DaifuDetail.this, R.string.del_favor_fail, Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		
		share_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The share button only toggles the share menu; the platform buttons below do the
				// sharing.
				LinearLayout line = (LinearLayout)findViewById(R.id.share_menu_layout);				
				if(line.getVisibility() == View.GONE){
					line.setVisibility(View.VISIBLE);
				}else{
					line.setVisibility(View.GONE);
				}
			}
		});
		
		OnClickListener share_handle = new OnClickListener() {
			// Created once per handler, so all five share buttons report results to the same
			// listener.
			UMSnsService.DataSendCallbackListener share_listener = new ShareResultCallbackListener(DaifuDetail.this);			
			@Override
			public void onClick(View v) {
				// The message is filled with the doctor's name and a link built from the id; one
				// handler serves every platform because Util.share_handle receives the clicked
				// view's id.
				String share_msg = MessageFormat.format(getString(R.string.daifu_share_desc),DaifuDetail.this.data.get("name"),MessageFormat.format(getString(R.string.daifu_share_html5),DaifuDetail.this.data.get("id")));
				
				byte[] picture = null;
				
				Util.share_handle(v.getContext(), v.getId(), share_msg, picture, share_listener);
			}
		};
		ImageView share_sina = (ImageView)findViewById(R.id.share_sina);
		share_sina.setOnClickListener(share_handle);
		ImageView share_tenc = (ImageView)findViewById(R.id.share_tenc);
		share_tenc.setOnClickListener(share_handle);
		ImageView share_renren = (ImageView)findViewById(R.id.share_renren);
		share_renren.setOnClickListener(share_handle);
		ImageView share_kaixin = (ImageView)findViewById(R.id.share_kaixin);
		share_kaixin.setOnClickListener(share_handle);
		ImageView share_tel = (ImageView)findViewById(R.id.share_tel);
		share_tel.setOnClickListener(share_handle);
		
		return contentView;
	}
	
	/**
	 * The button image is the same in both states; only its tag and the text label change, and the
	 * click handler reads that tag.
	 */
	private void setFavorState(String state) {
		collect_btn.setImageResource(R.drawable.add_favor_btn_selector);
		collect_btn.setTag(state);
		collect_txt.setText(state);
	}
}
