package com.zalnelix.phone.android.usercenter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zalnelix.phone.android.usercenter.bean.ChatHistorys;
import com.zalnelix.phone.android.usercenter.cache.UserCenterContext;
import com.zalnelix.phone.android.usercenter.utils.GlobalUtils;
import com.zalnelix.phone.android.koudai.PreferenceUtil;
import com.zalnelix.phone.android.usercenter.utils.QueryUtil;
import com.zalnelix.phone.android.usercenter.utils.UserContext;
import com.zalnelix.phone.android.usercenter.views.BadgeView;

public class UserCenterIndex  extends Activity {
	
	public  RelativeLayout mydoctor,myfav,mypharmacist,mytool,healthinfo,myfoot,myinfo;
	public Context context = null;
	public ImageView back_imageView;
	private String uid = null;
	public ImageView doc_imageView = null;
	private  QueryUtil queryUtil=null;
	private  String local_count = null;
	private  String remote_count = null;
	private  String send_count = null;
	private BadgeView badge=null;
	public static String LOGIN_ACTIVITY_NAME="";
	public LinearLayout main;

	public GlobalUtils globautil;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (UserContext.context!=null) {
			context=UserContext.context;
		}else{
			context=this;
		}
		queryUtil=QueryUtil.getInstance(this);
		globautil = GlobalUtils.getGlobalUtils();

		uid = PreferenceUtil.getShared(this,"login_userid", "");
		
		LOGIN_ACTIVITY_NAME=getIntent().getStringExtra("login_activity_name");
		UserCenterContext.app = getIntent().getStringExtra("appid");
		
		if(uid.equals("")||uid == null) {
			Toast.makeText(this, "您尚未登录请先登录", Toast.LENGTH_LONG).show();
			try {
				Intent i = new Intent(UserCenterIndex.this, Class.forName(LOGIN_ACTIVITY_NAME));
				startActivity(i);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		
		setContentView(globautil.getResid(context, "layout", "center_main"));

		initview();
		new AsyncGetNewsCountTask().execute();
	}

	public void initview() {
		//返回键
		back_imageView = (ImageView) findViewById(globautil.getResid(context, "id", "back_imageView"));
		back_imageView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				UserCenterIndex.this.finish();
			}
		});
		
		//我的资料
		myinfo=(RelativeLayout) findViewById(globautil.getResid(context, "id", "mydata"));
		myinfo.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent i=new Intent(UserCenterIndex.this,Myinfo.class);
				startActivity(i);
			}
		});
		
		//健康档案  ，如果是“是否是肿瘤版”为是，则隐藏
		healthinfo=(RelativeLayout) findViewById(globautil.getResid(context, "id", "healthinfo"));
		if (UserCenterContext.app != null) {
			if ("27".equals(UserCenterContext.app)) {
				healthinfo.setVisibility(View.GONE);
			}
		}
		healthinfo.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent i=new Intent(UserCenterIndex.this,Health_Profile.class);
				startActivity(i);
			}
		});
		
		//我的工具箱
		mytool=(RelativeLayout) findViewById(globautil.getResid(context, "id", "mytool"));
		mytool.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
			}
		});
		
		//我的足迹
		myfoot=(RelativeLayout) findViewById(globautil.getResid(context, "id", "myfoot"));
		if (UserCenterContext.app != null) {
			if ("25".equals(UserCenterContext.app)) {
				myfoot.setVisibility(View.GONE);
			}
		}
		myfoot.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (UserCenterContext.app != null) {
					if ("13".equals(UserCenterContext.app)) {
						try {
							Intent i=new Intent(UserCenterIndex.this,Class.forName("com.zalnelix.phone.android.yaodian.activity.MyFavorite"));
							startActivity(i);
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						}
					} else if ("24".equals(UserCenterContext.app)) {
						try {
							Intent i=new Intent(UserCenterIndex.this,Class.forName("com.zalnelix.phone.android.tangniaobing.activitys.MyfavIndexActivity"));
							startActivity(i);
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						}
					} else if ("27".equals(UserCenterContext.app)) {
						try {
							Intent i=new Intent(UserCenterIndex.this,Class.forName("com.zalnelix.phone.android.tumor.activitys.MyfavIndexActivity"));
							startActivity(i);
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
		
		//我的收藏
		myfav=(RelativeLayout) findViewById(globautil.getResid(context, "id", "myfav"));
		myfav.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
			}
		});
		
		//我的医生
		mydoctor=(RelativeLayout) findViewById(globautil.getResid(context, "id", "mydoctor"));
		mydoctor.setVisibility(View.GONE);
		mydoctor.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (badge != null) {
					badge.hide();
				}
				send_count="0";
				Intent intent=new Intent(UserCenterIndex.this,ChatTab.class);
				startActivity(intent);
			}
		});
		
		//我的药师
		mypharmacist=(RelativeLayout) findViewById(globautil.getResid(context, "id", "mypharmacist"));
		mypharmacist.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
			}
		});
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	/**
	 * 写入到本地SharedPreference，保存消息数
	 * @param value
	 */
	 public void saveNewsCount(String value) {
	    SharedPreferences.Editor ed = PreferenceManager .getDefaultSharedPreferences(this).edit();
	    ed.putString("message_count", value);
	    ed.commit();
	 }

	 public String getNewsCount() {
		 local_count=PreferenceUtil.getShared(UserCenterIndex.this, "message_count", "");
		 return local_count;
	 }
	 
	class AsyncGetNewsCountTask extends AsyncTask<String, Integer, ChatHistorys[]>{
		
		@Override
		protected ChatHistorys[] doInBackground(String... params) {
			remote_count = queryUtil.getNewsCount(UserCenterContext.app, uid);
			local_count=getNewsCount();
			if (remote_count == null || "".equals(remote_count) || "null".equals(remote_count)) {
				remote_count = "0";
				send_count = "0";
			} else {
				if (local_count == null || "".equals(local_count) || "null".equals(local_count)) {
					local_count = "0";
					send_count = "0";
				} else {
					if ((Integer.parseInt(local_count)-Integer.parseInt(remote_count))>=0) {
						send_count = "0";
					} else {
						send_count = Integer.toString((Integer.parseInt(remote_count)-Integer.parseInt(local_count)));
					}
				}
			}
			saveNewsCount(remote_count);
			return null;
		}
		

		@Override
		protected void onPostExecute(ChatHistorys[] result) {
			super.onPostExecute(result);
			if (!"0".equals(send_count)) {
				doc_imageView = (ImageView) findViewById(globautil.getResid(context, "id", "doc_imageView"));
				badge = new BadgeView(context, doc_imageView);
				badge.setBadgePosition(BadgeView.POSITION_CENTER);
				badge.setText(send_count);
				badge.setBackgroundResource(globautil.getResid(context, "drawable", "badge_ifaux"));
				badge.setTextSize(16);
				badge.show();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
	}
	
	protected void onResume() {
		super.onResume();
		if("0".equals(send_count)) {
			doc_imageView = (ImageView) findViewById(globautil.getResid(context, "id", "doc_imageView"));
			badge = new BadgeView(context, doc_imageView);
			badge.setBadgePosition(BadgeView.POSITION_CENTER);
			badge.setText(send_count);
			badge.setBackgroundResource(globautil.getResid(context, "drawable", "badge_ifaux"));
			badge.setTextSize(16);
			badge.hide();
		}
	}
}
