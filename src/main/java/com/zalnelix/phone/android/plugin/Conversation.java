/*
 * Intro screen for the social phobia test. It looks up its layout and views by name through
 * reflection and sets the title. It then either starts ConversationQuestions with the uid from its
 * own extras or closes. Launching the questions also finishes this screen, so back from the
 * questions does not return here.
 */
package com.zalnelix.phone.android.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import java.lang.reflect.Field;

public class Conversation extends Activity {
	private Button bt1;
	private Button bt2;
	private String uid;
	private ImageButton backButton;
	private TextView titleText;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResid(this, "layout", "conversation"));
		
		Bundle extras = this.getIntent().getExtras();
		// The launching intent must carry extras that contain a uid. It is forwarded unchanged in
		// a new bundle.
		uid = extras.getString("uid");
		bt1 = (Button)findViewById(getResid(this, "id", "bt1"));
		bt2 = (Button)findViewById(getResid(this, "id", "bt2"));
		titleText=(TextView)findViewById(getResid(this,"id","title_txt"));
	    titleText.setText("社交恐惧症测试");
		//开始测试, 进入下一页面
		bt1.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				Intent i = new Intent();
				i.setClass(Conversation.this,ConversationQuestions.class);
				Bundle bundle = new Bundle();
		    	bundle.putString("uid",uid);
		    	i.putExtras(bundle);
				startActivity(i);
				finish();
			}

		});
		bt2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
			}

		});
		backButton = (ImageButton)findViewById(getResid(Conversation.this, "id", "main_reload"));
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 这里重写返回键
        if (keyCode == KeyEvent.KEYCODE_BACK)
        	finish();
        // Returns false for every key, so the event is reported as unhandled even when back closes
        // the screen.
        return false;

    }

	
	/*
	 * 根据资源id加载资源工具函数 @param context 上下文 @param type 资源类型, @param id
	 * 资源名称 @return resid 资源Id
	 */
	public static int getResid(Context context, String type, String id) {
		// Resolves R$type.id in the current package by reflection and parses the int from the
		// field's string form. Any failure yields 0.
		int resid = 0;
		try {
			Class drawable = Class.forName(context.getPackageName() + ".R$"
					+ type);
			Field field = drawable.getField(id);
			resid = Integer.parseInt(field.get(field.getName()).toString());
		} catch (Exception e) {

		}
		return resid;
	}
}
