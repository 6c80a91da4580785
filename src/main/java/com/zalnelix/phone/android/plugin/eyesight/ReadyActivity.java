/*
 * Lets the user test one eye at a time: first the right-eye button and photo, then the left-eye
 * ones after that test returns. The right-eye test starts for a result with on_eye 1 and this
 * screen stays underneath it. The left-eye test starts with on_eye 0 and this screen finishes,
 * since that test goes on to ScoreActivity or a fresh ReadyActivity. The back button returns to
 * ClassActivity.
 */
package com.zalnelix.phone.android.plugin.eyesight;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.zalnelix.phone.android.plugin.eyesight.util.JarUtil;

public class ReadyActivity extends BaseActivity {

	/**
	 * Request code for the right-eye test; 1001 is the result that test sets when it ends.
	 */
	private final static int RequestCode = 1000;
	private final static int ResultCode = 1001;
	private ImageButton btn_go_back = null;
	private Button btn_go_on_left = null;
	private Button btn_go_on_right = null;
	private ImageView imageView = null;
	/**
	 * Stays true until the right-eye test returns 1001; every new instance starts on the right
	 * eye.
	 */
	private boolean on_right_eye = true;
	private String key = "on_eye";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses ClassActivity's layout, so the same button ids are found here, plus the photo
		// view.
		setContentView(JarUtil.getResid(getApplicationContext(), "layout",
				"class_activity"));
		init();
	}

	private void init() {
		btn_go_back = (ImageButton) findViewById(JarUtil.getResid(
				getApplicationContext(), "id", "main_reload"));
		btn_go_back.setVisibility(View.VISIBLE);
		btn_go_on_left = (Button) findViewById(JarUtil.getResid(
				getApplicationContext(), "id", "btn_go_on_left"));
		btn_go_on_right = (Button) findViewById(JarUtil.getResid(
				getApplicationContext(), "id", "btn_go_on_right"));
		imageView = (ImageView) findViewById(JarUtil.getResid(
				getApplicationContext(), "id", "img_photo"));

		btn_go_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ReadyActivity.this,
						ClassActivity.class);
				startActivity(intent);
				finish();
			}
		});
		btn_go_on_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ReadyActivity.this,
						EyesightTestActivity.class);
				intent.putExtra(key, 0);
				startActivity(intent);
				finish();
			}
		});
		btn_go_on_right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ReadyActivity.this,
						EyesightTestActivity.class);
				intent.putExtra(key, 1);
				// This screen is not finished here, so onActivityResult can switch this same
				// screen to the left eye.
				startActivityForResult(intent, RequestCode);
			}
		});
		showPicture();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only 1001 from the test switches eyes; the right eye's test returns it for its back
		// button and the back key alike.
		if (requestCode == RequestCode && resultCode == ResultCode) {
			on_right_eye = false;
			showPicture();
		}
	}

	/**
	 * Shows just one of the two eye buttons with its label, plus the matching photo, according to
	 * on_right_eye.
	 */
	private void showPicture() {
		if (on_right_eye) {
			btn_go_on_right.setVisibility(View.VISIBLE);
			btn_go_on_right.setText(getResources().getString(
					JarUtil.getResid(getApplicationContext(), "string",
					"eyesight_right_eye")));
			btn_go_on_left.setVisibility(View.GONE);
			imageView
					.setImageResource(JarUtil.getResid(getApplicationContext(),
							"drawable", "photo_face_down_right_eye"));
		} else {
			btn_go_on_left.setVisibility(View.VISIBLE);
			btn_go_on_left.setText(getResources().getString(
					JarUtil.getResid(getApplicationContext(), "string",
					"eyesight_left_eye")));
			btn_go_on_right.setVisibility(View.GONE);
			imageView
					.setImageResource(JarUtil.getResid(getApplicationContext(),
							"drawable", "photo_face_down_left_eye"));
		}
	}
}
