/*
 * Hosts two tabs in a TabHost, the chat history list and the Attention screen, and drives them
 * from two custom LinearLayout buttons. A tap on either button calls selectTab, which first resets
 * both icons and labels to their plain look and then highlights the chosen tab before switching to
 * it.
 */
package com.zalnelix.phone.android.usercenter.activity;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.zalnelix.phone.android.usercenter.utils.GlobalUtils;
import com.zalnelix.phone.android.usercenter.utils.UserContext;

/****
 * 聊天相关页面Tab实现类
 */
public class ChatTab extends TabActivity {
	private LinearLayout tab1;
	private LinearLayout tab2;
	private ImageView tab_history_button;
	private ImageView tab_near_button;
	private TextView tab_history_text;
	private TextView tab_near_text;
	public GlobalUtils globautil;
	/**
	 * Context for resolving resources by name: UserContext.context when set, otherwise this
	 * activity.
	 */
	public Context context=null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(UserContext.context!=null)
			context=UserContext.context;
		else
			context=this;
		globautil=GlobalUtils.getGlobalUtils();
		setContentView(globautil.getResid(context, "layout", "center_chat_tab"));
		// initTab must run first, because initTabHost ends with selectTab(0), which uses the icon
		// and label views found there.
		initTab();
		initTabHost();
	}
	
	public void initTab(){
		tab_history_button=(ImageView) findViewById(globautil.getResid(context, "id", "tab_history_button"));
		tab_near_button=(ImageView) findViewById(globautil.getResid(context, "id", "tab_near_button"));
		tab_history_text=(TextView) findViewById(globautil.getResid(context, "id", "tab_history_text"));
		tab_near_text=(TextView) findViewById(globautil.getResid(context, "id", "tab_near_text"));
	}
	public void initTabHost() {
		tab1 = (LinearLayout) findViewById(globautil.getResid(context, "id", "tab_linearLayout1"));
		tab2 = (LinearLayout) findViewById(globautil.getResid(context, "id", "tab_linearLayout2"));
		TabHost tabHost = getTabHost();
		// Tab index 0 is ChatHistory and index 1 is Attention; each tab's tag equals its indicator
		// text.
		tabHost.addTab(tabHost.newTabSpec("聊过的人").setIndicator("聊过的人").setContent(new Intent(this, ChatHistory.class)));
		tabHost.addTab(tabHost.newTabSpec("关注的人").setIndicator("关注的人").setContent(new Intent(this, Attention.class)));
		tab1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				selectTab(0);
			}
		});
		tab2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				selectTab(1);
			}
		});
		selectTab(0);
	}

	/**
	 * Positions 0 to 2 pass the range check, but only 0 and 1 have highlight styling; any other
	 * value returns without changing the tabs.
	 */
	private void selectTab(int position) {
		TabHost tabHost = getTabHost();
		if(position>2 || position<0){
			return;
		}
		// Clearing every tab first leaves exactly one highlighted tab after the switch below.
		disableAllTabs();
		switch (position) {
		case 0:
			tab_history_button.setImageResource(globautil.getResid(context, "drawable", "tab_chat_history_focus"));
			tab_history_text.setTextColor(getResources().getColor(globautil.getResid(context, "color", "blue")));
			break;
		case 1:
			tab_near_button.setImageResource(globautil.getResid(context, "drawable", "center_doctor_tab_focus"));
			tab_near_text.setTextColor(getResources().getColor(globautil.getResid(context, "color", "blue")));
			break;
		case 2:
		default:
			break;
		}
		tabHost.setCurrentTab(position);
	}

	/**
	 * Restores both tabs to their unfocused icons and black text.
	 */
	private void disableAllTabs() {
		tab_history_button.setImageResource(globautil.getResid(context, "drawable", "tab_chat_history"));
		tab_near_button.setImageResource(globautil.getResid(context, "drawable", "center_doctor_tab"));
		tab_history_text.setTextColor(Color.BLACK);
		tab_near_text.setTextColor(Color.BLACK);
	}
}
