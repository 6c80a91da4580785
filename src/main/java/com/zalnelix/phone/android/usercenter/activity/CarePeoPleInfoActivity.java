/*
 * Shows another user's profile and lets the logged-in user follow or unfollow that user, message
 * them, or open a related list. onCreate first reads the logged-in uid from preferences and the
 * target's uid, name and image url from the Intent. It then binds the views and starts two
 * background tasks. getisAttention sets the follow button's first label. LoadUserInfoTask fetches
 * the profile map and fills the signature, gender, address, birthday and age fields. The follow
 * button's label is the state shared between the tasks and the click handler, and it decides which
 * request a click sends.
 */
package com.zalnelix.phone.android.usercenter.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnelix.phone.android.plugin.chat.ChatList;
import com.zalnelix.phone.android.usercenter.R;
import com.zalnelix.phone.android.usercenter.adapter.AsyncImageListViewLoader;
import com.zalnelix.phone.android.usercenter.cache.UserCenterContext;
import com.zalnelix.phone.android.usercenter.utils.CenterRequset;
import com.zalnelix.phone.android.usercenter.utils.GlobalUtils;
import com.zalnelix.phone.android.koudai.PreferenceUtil;
import com.zalnelix.phone.android.usercenter.utils.UserContext;
import com.zalnelix.phone.android.usercenter.views.YdDialog;

import java.util.Calendar;
import java.util.HashMap;

public class CarePeoPleInfoActivity extends Activity{
	
	public Context context=null;
	
	public String imageurl=null;
	public String name=null;
	public String touid=null;
	public String uid=null;
	public CenterRequset request=null;
	public ImageView image=null;
	public TextView nametext=null;
	public TextView titlename=null;
	public ImageButton backimgbtn=null;
	
	public Button attentionbtn=null;
	public Button sendmsgbtn=null;
	
	private AsyncImageListViewLoader imageLoader =new AsyncImageListViewLoader();
	
	private RelativeLayout carelist=null;
	
	public HashMap<String, String> userinfo=new HashMap<String, String>();
	
	public TextView address=null;
	public TextView sign_name=null;
	public TextView birthdaytext=null;
	public TextView gendertext=null;
	public TextView age=null;
	ProgressDialog rogressBar=null;
	
	YdDialog yydDialog;
	
	private ImageView genderimg=null;
	
	public GlobalUtils globautil;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		
         super.onCreate(savedInstanceState);
         // UserContext.context is used when it is set, otherwise the activity itself; this context
         // serves every resource lookup and Toast below.
         if(UserContext.context!=null)
         {
        	 context=UserContext.context;
         }
         else
         {
        	 context=this;
         }
         // The single CenterRequset instance is shared by all four tasks for their network calls.
         request=CenterRequset.getAgency(context);
		globautil=GlobalUtils.getGlobalUtils();
         // The layout, like every view id and drawable here, is resolved by name at runtime
         // through globautil rather than through R constants.
         setContentView(globautil.getResid(context, "layout", "otherpeopleinfo"));
         // getdata must run before initview, because initview reads name and imageurl for the
         // title, the name label and the portrait.
         getdata();
         initview();
         // yydDialog must be built before LoadUserInfoTask is executed, since execute() calls
         // onPreExecute on the main thread, and that shows this dialog.
         yydDialog=new YdDialog(this);
         yydDialog.setTitle("温馨提示");
         yydDialog.setMessage("正在加载···请稍后");
         //检测用户是否已经关注过此用户
         new getisAttention().execute();
        //获取关注用户的详细信息
         new LoadUserInfoTask().execute(touid);
         
         
	}
	/**
	 * 加载数据
	 * 
	 */
	class LoadUserInfoTask extends AsyncTask<String, Void, Void>
	  {
	    /**
	     * Replaces the whole userinfo field with the result for the target uid; onPostExecute
	     * reads that field after this returns.
	     */
	    protected Void doInBackground(String[] params)
	    {
	      userinfo=request.getuserinfo(params[0]);
		  return null;
	    }
	    protected void onPreExecute()
	    {
	      super.onPreExecute();
	      yydDialog.show();
	    }

	    protected void onPostExecute(Void paramVoid)
	    {
	      yydDialog.dismiss();
	       super.onPostExecute(paramVoid);
	       
	       
	       // A null result skips every update, so the views keep their layout defaults.
	       if(userinfo!=null)
	       {
	    	   sign_name.setText(userinfo.get("user_center_signature"));
	    	//判断是否设置性别信息，若无：默认设置为男性
				if(userinfo.get("gender")==null)
				{
					// A missing gender shows the male label but sets no icon; any value other than
					// "1", including an empty one, falls to the female branch.
					gendertext.setText("男");
				}
				else if(userinfo.get("gender").equals("1"))
				{
					gendertext.setText("男");
					genderimg.setBackgroundResource(globautil.getResid(context, "drawable", "icon_male"));
				}else{
					gendertext.setText("女");
					genderimg.setBackgroundResource(globautil.getResid(context, "drawable", "icon_female"));
				}
				
				
				
				
				
				
				//更新地址的功能
				
				if(userinfo.get("residecommunity")!=null&&!userinfo.get("residecommunity").equals("null")&&!userinfo.get("residecommunity").equals(""))
				{
					// Shows the most detailed address available. A level counts as absent when it
					// is null, empty or the literal text "null". With city "A", district "B" and
					// an empty community, the result is "A-B".
					address.setText(userinfo.get("residecity")+
							"-"+userinfo.get("residedist")+"-"+userinfo.get("residecommunity"));
				}
				else if(userinfo.get("residedist")!=null&&!userinfo.get("residedist").equals("null")&&!userinfo.get("residedist").equals(""))
				{
					address.setText(userinfo.get("residecity")+
							"-"+userinfo.get("residedist"));
				}
				else
				{
					address.setText(userinfo.get("residecity"));
				}
				//更新出生年月日的功能
			birthdaytext.setText(userinfo.get("birthyear")+"年"+
					userinfo.get("birthmonth")+"月"+userinfo.get("birthday")+"日");
			
			//计算年龄，规则：当前年-出生年=年龄
	    	int yy;
	    	try {
	    		// Integer.parseInt throws NumberFormatException on null as well as on non-numeric
	    		// text, so a missing birth year also shows the not-set label and returns early.
	    		yy=Integer.parseInt(userinfo.get("birthyear"));
	    	} catch (NumberFormatException e) {
	    		age.setText("暂未设置");
	    		return;
	    	}
	    	Calendar calendar=Calendar.getInstance();
			int curyear=calendar.get(Calendar.YEAR);
			// Age is the difference between the current year and the birth year, ignoring month
			// and day, so a birthday later this year still counts as passed. A result of 130 or
			// more is shown as not set.
			int curage=curyear-yy;
			if(curage>=130)
			{
				 age.setText("暂未设置");
			}
			else
			{
				 age.setText(String.valueOf(curage));
			}
	       }
	    }
	  }
	/**
	 * Sends a follow request from uid to touid. A result of "1" switches the label to the unfollow
	 * text, null or "0" shows a failure Toast, and any other string changes nothing.
	 */
	class addAttention extends AsyncTask<String, Void, String>
	  {
		  /**
		   * Each task instance gets its own dialog, which shadows the activity's yydDialog field.
		   */
		  YdDialog  yydDialog=new YdDialog(CarePeoPleInfoActivity.this);
	    protected String doInBackground(String[] params)
	    {
	      return request.addattention(uid,touid,UserCenterContext.app);
	    }
        protected void onPreExecute()
        {
        	super.onPreExecute();
        	yydDialog.setTitle("温馨提示");
        	yydDialog.setMessage("正在添加···");
     	   yydDialog.show();
        }
	    protected void onPostExecute(String result)
	    {
	      super.onPostExecute(result);
	      yydDialog.dismiss();
	      if(result==null||result.equals("0"))
	      {
	    	  Toast.makeText(context, "添加关注失败", Toast.LENGTH_SHORT).show();
	      }
	      else if(result.equals("1"))
	      {
	    	  attentionbtn.setText("取消关注");
	    	  Toast.makeText(context, "添加关注成功", Toast.LENGTH_SHORT).show();
	      }
	      
	    }
	  }
	/**
	 * The mirror of addAttention. A result of "1" restores the follow label, so the next click
	 * sends addAttention again.
	 */
	class delAttention extends AsyncTask<String, Void, String>
	  {
	      YdDialog  yydDialog=new YdDialog(CarePeoPleInfoActivity.this);
	    protected String doInBackground(String[] params)
	    {
	      return request.delattention(uid,touid,UserCenterContext.app);
	    }
        protected void onPreExecute()
        {
        	super.onPreExecute();
           yydDialog.setTitle("温馨提示");
        	yydDialog.setMessage("正在取消···");
     	   yydDialog.show();
        }
	    protected void onPostExecute(String result)
	    {
	      super.onPostExecute(result);
	      yydDialog.dismiss();
	      if(result==null||result.equals("0"))
	      {
	    	  Toast.makeText(context, "取消关注失败，请稍后再试", Toast.LENGTH_SHORT).show();
	      }
	      else if(result.equals("1"))
	      {
	    	  attentionbtn.setText("关注");
	    	  Toast.makeText(context, "取消关注成功", Toast.LENGTH_SHORT).show();
	      }
	      
	    }
	  }
	
	/**
	 * Runs without a dialog. The constant-first equals handles a null result, and any value other
	 * than "0" or "1" leaves the layout's label unchanged.
	 */
	class getisAttention extends AsyncTask<String, Void, String>
	  {
	    protected String doInBackground(String[] params)
	    {
	      return request.isattention(uid,touid,UserCenterContext.app);
	    }
        protected void onPreExecute()
        {
        	super.onPreExecute();
        }
	    protected void onPostExecute(String result)
	    {
	      super.onPostExecute(result);
	      if("0".equals(result))
	      { 
	    	  attentionbtn.setText("关注");
	      }
	      else  if("1".equals(result))
	      {
	    	  attentionbtn.setText("取消关注");
	      }
	    }
	  }
	public void initview()
	{
		
		titlename=(TextView)findViewById(globautil.getResid(context, "id","title_txt"));
		titlename.setText(name);
		backimgbtn=(ImageButton)findViewById(globautil.getResid(context, "id","main_reload"));
		
		backimgbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		genderimg=(ImageView)findViewById(globautil.getResid(context, "id", "gender_img"));
		image=(ImageView)findViewById(globautil.getResid(context, "id", "portrait"));
		image.setImageResource(globautil.getResid(context, "drawable", "chat_loading"));
		// The tag records which url this view expects; the callback draws a bitmap only when its
		// url still matches the tag.
		image.setTag(imageurl);
		imageLoader.loadDrawable(imageurl,new AsyncImageListViewLoader.ImageCallback() {
        	@Override
             public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
        		if(imageDrawable!=null)
        		{
        			if(imageUrl!=null)
        			{
        				if(imageUrl .equals(image.getTag().toString())){
        					image.setImageBitmap(imageDrawable);
	        				
	        			}
	        				
        			}
        		}
        		else
        		{
        			// A failed load falls back to the loading drawable through R directly instead
        			// of globautil.
        			image.setImageResource(R.drawable.chat_loading);
        		}
        		
             }
             });
		nametext=(TextView)findViewById(globautil.getResid(context, "id", "username"));
		nametext.setText(name);
		attentionbtn=(Button)findViewById(globautil.getResid(context, "id", "carebtn"));
		attentionbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Only one branch can match per click, because the label changes later in a task's
				// onPostExecute, not here. A label matching neither text does nothing.
				if(attentionbtn.getText().equals("关注"))
				{
					new addAttention().execute();
				}
				if(attentionbtn.getText().equals("取消关注"))
				{
					new delAttention().execute();
				}
				
			}
		});
		
		sendmsgbtn=(Button)findViewById(globautil.getResid(context, "id", "sendbtn"));
		sendmsgbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent=new Intent(CarePeoPleInfoActivity.this,ChatList.class); 
				 Bundle b =new Bundle();
				 // The viewed user is passed as from_uid and the logged-in user as to_uid.
				 b.putString("from_uid",touid);
				 b.putString("to_uid",uid);
				 intent.putExtras(b);
				 startActivity(intent);
			}
		});
		carelist=(RelativeLayout)findViewById(globautil.getResid(context, "id", "carelist"));
		carelist.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,AttentionList.class);
				// The list is opened for the viewed user's uid, not the logged-in user's.
				intent.putExtra("from_uid", touid);
				startActivity(intent);
			}
		});
		
		// These views are bound here, inside onCreate, so they are set before LoadUserInfoTask's
		// onPostExecute can reach them on the main thread.
		address=(TextView)findViewById(globautil.getResid(context, "id", "address_name"));
		sign_name=(TextView)findViewById(globautil.getResid(context, "id", "sign_name"));
		birthdaytext=(TextView)findViewById(globautil.getResid(context, "id", "birthdaytext"));
		gendertext=(TextView)findViewById(globautil.getResid(context, "id", "gendertext"));
		age=(TextView)findViewById(globautil.getResid(context, "id", "age"));
	}
	
	public void getdata()
	{
		// The uid defaults to an empty string when no login id is stored, and that value is sent
		// with every follow request.
		uid=PreferenceUtil.getShared(CarePeoPleInfoActivity.this, "login_userid", "");
		Intent intent=getIntent();
		 imageurl=intent.getStringExtra("imgurl");
		 name=intent.getStringExtra("name");
		 touid=intent.getStringExtra("to_uid");
	}
}
