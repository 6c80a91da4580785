/*
 * Shows the eyesight-test instructions under the eyesight title and offers two ways out. The title
 * bar's back button closes the screen; the go-on button opens ClassActivity and closes this one.
 */
package com.zalnelix.phone.android.plugin.eyesight;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalnelix.phone.android.plugin.eyesight.util.JarUtil;

/**
 * 视力测试 start: how the test goes, then on to ClassActivity.
 */
public class HelpActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every resource here is found by type and name through JarUtil.getResid rather than
		// through a generated R class, so the layout, the ids and the string must exist under
		// exactly these names.
		setContentView(JarUtil.getResid(getApplicationContext(), "layout",
				"help_activity"));
		init();
	}

	private void init() {
		TextView title_txt = (TextView) findViewById(JarUtil.getResid(
				getApplicationContext(), "id", "title_txt"));
		title_txt.setText(getResources().getString(
				JarUtil.getResid(getApplicationContext(), "string",
						"eyesight_title")));
		ImageButton btn_go_back = (ImageButton) findViewById(JarUtil.getResid(
				getApplicationContext(), "id", "main_reload"));
		// The title bar's main_reload button is made visible and reused as a back button that only
		// finishes this screen.
		btn_go_back.setVisibility(View.VISIBLE);
		btn_go_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Button btn_go_on = (Button) findViewById(JarUtil.getResid(
				getApplicationContext(), "id", "help_btn_go_on"));
		btn_go_on.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HelpActivity.this,
						ClassActivity.class);
				startActivity(intent);
				// Finishing right after starting the test means Back from ClassActivity skips this
				// help screen.
				finish();
			}
		});
	}
}
