/*
 * Introduction screen for the memory test, built like the intelligence intro. onCreate fills the
 * title and three text views. The first button launches MemoryQuestions and finishes this screen,
 * while the second button, the header image button and the back key close it. This screen also
 * sets its own title text and makes the header button visible explicitly.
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

public class Memory extends Activity {
	private TextView tv1;
	private TextView tv2;
	private TextView tv3;
	private TextView title;
	private Button bt1;
	private Button bt2;
	private ImageButton back;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView must run before the lookups below; getResid returns 0 for an unknown
		// layout name.
		setContentView(getResid(this,"layout","memory"));
		bt1 = (Button)findViewById(getResid(this,"id","bt1"));
		bt2 = (Button)findViewById(getResid(this,"id","bt2"));
		title = (TextView)findViewById(getResid(this, "id", "title_txt"));
		tv1 = (TextView)findViewById(getResid(this,"id","tv1"));
		tv2 = (TextView)findViewById(getResid(this,"id","tv2"));
		tv3 = (TextView)findViewById(getResid(this,"id","tv3"));
		title.setText("记忆力测试");
		tv1.setText("         人们在在漫长的社会生活与学习中需要记忆来学习和工作，" +
				"但人的记忆却因人的个体差异不同其记忆的好坏也不同。" +
				"根据学术界上对记忆的一般性结论，" +
				"人的记忆力的好坏有很大差距.");
		tv2.setText("         通过15道简单的问题可以测试你的记忆力的好坏.");
		tv3.setText("         3分钟");
		
		
		bt1.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				Intent it = new Intent();
				// The back key in MemoryQuestions starts this screen again, so finishing here
				// keeps only one copy of it on the stack.
				it.setClass(Memory.this, MemoryQuestions.class);
				startActivity(it);
				Memory.this.finish();

			}

		});
		
		bt2.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {

				Memory.this.finish();

			}

		});
		
		back = (ImageButton) findViewById(getResid(Memory.this, "id",
		"main_reload"));
		// Forced visible so the close button appears regardless of the layout's own setting.
		back.setVisibility(View.VISIBLE);
     back.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {


				Memory.this.finish();

			}

		});

	}
	
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Back finishes the screen, and false is returned for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			Memory.this.finish();
		return false;
	}
	/**
	 * Resolves a resource id by name through reflection on packageName + ".R$" + rclass, reading
	 * the static field's int value; any exception along the way gives 0.
	 */
	public static int getResid(Context context, String rclass, String rstring) {

		try {

			String packageName = context.getPackageName();

			Class<?> ryddClass = Class.forName(packageName + ".R$" + rclass);

			Field field = ryddClass.getField(rstring);

			Object resid = field.get(field.getName());

			return Integer.parseInt(resid.toString());

		} catch (Exception e) {
				return 0;

		}
	}
		

}
