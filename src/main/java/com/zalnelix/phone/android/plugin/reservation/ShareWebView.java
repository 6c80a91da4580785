/*
 * Displays a web page with JavaScript enabled, taking the address from the url extra. The title
 * comes from the hospital extra, or from the department extra when that one is missing or empty.
 * Layout and view ids are resolved by name through QueryUtil, using the shared ResContext context.
 * The main_reload button closes the screen.
 */
package com.zalnelix.phone.android.plugin.reservation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalnelix.phone.android.plugin.reservation.util.QueryUtil;

/**
 * 分享webview
 */
public class ShareWebView extends Activity{
	
	
	private ImageButton main_reload;
	private TextView title;
	
	/**
	 * 通用数据库语句操作
	 */
	private QueryUtil queryUtil = null;
	private Context context = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置context
		if(ResContext.context != null)
		{
			context = ResContext.context;
		}
		else
		{
			// Falls back to the application context rather than this activity, and registers that
			// one when none is set, so the static field never holds this screen.
			context = getApplicationContext();
		}
		if(ResContext.context == null)
		{
			ResContext.context = getApplicationContext();
		}
		queryUtil = QueryUtil.getInstance(context);
		setContentView(queryUtil.getResid("layout", "listview"));
		title = (TextView) findViewById(queryUtil.getResid("id", "title_txt"));
		main_reload=(ImageButton) findViewById(queryUtil.getResid("id","main_reload"));
		
		main_reload.setVisibility(View.VISIBLE);
		main_reload.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				finish();
			}
			
		});
		 
	Intent intent = this.getIntent();
	
	
	String url = intent.getStringExtra("url");
	// When neither extra is set, the title view keeps whatever text the layout gives it.
	if(intent.getStringExtra("hospital")!=null&&!intent.getStringExtra("hospital").equals("")) {
		title.setText(intent.getStringExtra("hospital"));
	} else
	if(intent.getStringExtra("department")!=null&&!intent.getStringExtra("department").equals("")) {
		title.setText(intent.getStringExtra("department"));
	}
	
	
	WebView show=(WebView)findViewById(queryUtil.getResid("id", "showlist"));
	show.getSettings().setJavaScriptEnabled(true);
	show.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
	show.loadUrl(url);

	}
	
	
}
