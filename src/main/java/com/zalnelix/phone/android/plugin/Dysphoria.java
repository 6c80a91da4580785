/*
 * Entry screen of the anxiety self-test. It reads uid from the extras and shows two buttons: one
 * starts DysphoriaQuestions with that uid and the other simply closes. Resources are resolved by
 * name through getResid, so the layout must define bt1, bt2, title_txt and main_reload.
 */
package com.zalnelix.phone.android.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import java.lang.reflect.Field;

public class Dysphoria extends Activity{
	private Button bt1,bt2;
	private TextView title;
	private String uid;
	private ImageButton back;
	@Override
	public void  onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(getResid(this, "layout", "dysphoria"));
		// getExtras() returns null when the launcher passes no extras, and this line then throws;
		// uid is only forwarded here.
		uid = this.getIntent().getExtras().getString("uid");
		
		bt1 = (Button)findViewById(getResid(this, "id", "bt1"));
		bt2 = (Button)findViewById(getResid(this, "id", "bt2"));
		
		title = (TextView) findViewById(getResid(this, "id", "title_txt"));
		title.setText("焦虑自测");
		
		bt1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent it = new Intent();
				it.setClass(Dysphoria.this,
						DysphoriaQuestions.class);
				Bundle bundle = new Bundle();
				bundle.putString("uid", uid);
				it.putExtras(bundle);
				Dysphoria.this.startActivity(it);
				// Finishing removes this intro from the back stack, so it is not left under the
				// questions screen.
				Dysphoria.this.finish();
				
			}		
		});
		bt2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
			 Dysphoria.this.finish();	
			}
		});
		
		back = (ImageButton) findViewById(getResid(this, "id", "main_reload"));
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * Back only closes the screen; the method returns false for every key.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}
	/**
	 * 该函数实现了获取资源的id，通过反射读取R文件内部类中的字段
	 * 
	 * @param context
	 * @param pType
	 *            R文件的内部类
	 * @param sResName
	 *            资源的别名
	 * @return 资源的id，获取失败时返回0
	 */
	public static int getResid(Context context, String pType, String sResName) {
		int nResId = 0;
		try {
			final Class<?> rClass = Class.forName(context.getPackageName()
					+ ".R$" + pType);
			final Field rField = rClass.getField(sResName);
			// Any failure returns 0, so a wrong name shows up later as a missing view or layout
			// rather than here.
			nResId = Integer.parseInt(rField.get(rField.getName()).toString());
		} catch (Exception e) {
		}
		return nResId;
	}
}
