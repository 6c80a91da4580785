/*
 * Shows the account screen. The row shows the name stored under login_username; tapping it asks to
 * log out when a name is stored, or opens UserLogin when the name is empty. Logging out blanks
 * both login_username and login_userid. onResume reloads the name, so a login finished in
 * UserLogin shows up on return. A second row opens UserRegister.
 */
package com.zalnelix.phone.android.koudai;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class UserManage extends Activity implements Constants
{
	
	/**
	 * Keeps this activity as the Context for the anonymous listeners and dialogs below.
	 */
	protected Activity activity;
	private TextView title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		activity = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_manage);
		initView();
		
	}
	
	private void initView()
	{
		title = (TextView) findViewById(R.id.title_txt);
		title.setText("账户管理");
		ImageButton iv_back = (ImageButton) findViewById(R.id.main_reload);
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				finish();
			}
		});
		RelativeLayout manage = (RelativeLayout) findViewById(R.id.login_logout_layout);
		final TextView name = (TextView) manage.findViewById(R.id.manage_name);
		String na = PreferenceUtil.getShared(this, "login_username", "");
		name.setText(na);
		manage.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
				String na = PreferenceUtil.getShared(activity, "login_username", "");
				// The name is read again at tap time, because a login or logout since onCreate may
				// have changed it; an empty name is treated as logged out.
				if (!na.equals(""))
				{
					
					new AlertDialog.Builder(activity).setIcon(android.R.drawable.ic_dialog_alert).setTitle("温馨提示").setMessage("当前用户：" + na + "，是否要退出？").setPositiveButton("确定",
						new DialogInterface.OnClickListener()
						{
							
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								// Keys are set to "" rather than removed, which the empty-name
								// check above treats as logged out.
								PreferenceUtil.updateSetting(sp, "login_username", "");
								PreferenceUtil.updateSetting(sp, "login_userid", "");
								name.setText("");
							}
						}).setNegativeButton("取消", null).create().show();
				}
				else
				{
					// Started without a result request; the onResume refresh is what shows the new
					// name.
					activity.startActivity(new Intent(activity, UserLogin.class));
				}
				
			}
		});
		RelativeLayout register = (RelativeLayout) findViewById(R.id.re_register_layout);
		register.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				activity.startActivity(new Intent(activity, UserRegister.class));
				
			}
		});
	}
	
	@Override
	protected void onResume()
	{
		// Runs on every return to the screen, including after UserLogin finishes.
		TextView name = (TextView) findViewById(R.id.manage_name);
		String na = PreferenceUtil.getShared(this, "login_username", "");
		name.setText(na);
		super.onResume();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return super.onKeyDown(keyCode, event);
	}
	
}
