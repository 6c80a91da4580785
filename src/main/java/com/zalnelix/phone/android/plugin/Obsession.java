/*
 * Opening screen of the obsession test, which reads the user's uid from the launching intent's
 * extras. The first button opens ObsessionQuestions and passes the uid along. The second button,
 * the back image button and the Back key only close this screen. Resource IDs come from getResid,
 * which looks them up by name in the app's R class.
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

public class Obsession extends Activity {
	private Button bt1,bt2;
	private TextView title;
	private String uid;
	private ImageButton back;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResid(this, "layout", "obsession"));
		Bundle bundle = this.getIntent().getExtras();
		// getExtras() is assumed non-null here, so launching without extras fails at this line.
		uid = bundle.getString("uid");
		bt1 = (Button) findViewById(getResid(this, "id", "bt1"));
		bt2 = (Button) findViewById(getResid(this, "id", "bt2"));
		title = (TextView) findViewById(getResid(this, "id", "title_txt"));
		title.setText("强迫症测试");
		bt1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// uid is passed on under the same "uid" key. Calling finish() right after
				// startActivity removes this screen from the back stack.
				Intent it = new Intent();
				it.setClass(Obsession.this, ObsessionQuestions.class);
				Bundle bundle = new Bundle();
				bundle.putString("uid", uid);
				it.putExtras(bundle);
				startActivity(it);
				finish();

			}
		});
		bt2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		back = (ImageButton) findViewById(getResid(this, "id", "main_reload"));
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		}
		return false;
	}

	/**
	 * Reads field resourceName of <package>.R$className by reflection. Returns 0 if anything
	 * throws, for example when the name does not exist.
	 */
	public static int getResid(Context context, String className,
			String resourceName) {
		int resId = 0;
		try {
			Class<?> localClass = Class.forName(context.getPackageName()
					+ ".R$" + className);
			// 得到R中对应类型的内部类
			Field localField = localClass.getField(resourceName);
			// 读取该资源字段的id值
			resId = Integer
					.parseInt(localField.get(localField.getName()).toString());
		} catch (Exception e) {
		}
		return resId;
	}
}
