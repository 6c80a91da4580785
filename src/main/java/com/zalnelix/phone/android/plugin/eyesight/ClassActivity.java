/*
 * Shows the introductory screen with a back button and two forward buttons. The back button opens
 * HelpActivity and the right button opens ReadyActivity, and both finish this screen so it does
 * not stay on the back stack. The left button's handler is empty, so tapping it does nothing.
 */
package com.zalnelix.phone.android.plugin.eyesight;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;

import com.zalnelix.phone.android.plugin.eyesight.util.JarUtil;

public class ClassActivity extends BaseActivity {

	private ImageButton btn_go_back = null;
	private Button btn_go_on_left = null;
	private Button btn_gon_on_right = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(JarUtil.getResid(getApplicationContext(), "layout",
				"class_activity"));

		init();
	}

	private void init() {
		// The header button with id main_reload is made visible and used as this screen's back
		// control.
		btn_go_back = (ImageButton) findViewById(JarUtil.getResid(
				getApplicationContext(), "id", "main_reload"));
		btn_go_back.setVisibility(View.VISIBLE);
		btn_go_on_left = (Button) findViewById(JarUtil.getResid(
				getApplicationContext(), "id", "btn_go_on_left"));
		btn_gon_on_right = (Button) findViewById(JarUtil.getResid(
				getApplicationContext(), "id", "btn_go_on_right"));

		btn_go_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ClassActivity.this,
						HelpActivity.class);
				startActivity(intent);
				finish();
			}
		});
		btn_go_on_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
			}
		});
		btn_gon_on_right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ClassActivity.this,
						ReadyActivity.class);
				startActivity(intent);
				finish();
			}
		});

	}
}
