/*
 * Shows the final result for both eyes as a text value and two bar heights per eye. On each resume
 * it finds its views, wires the buttons and maps the shared scores through getResult. Pausing
 * clears the shared scores, so the result is not kept once the screen is left. Retest and the back
 * button or back key open ReadyActivity and finish, while leave finishes every registered activity
 * through quit_all.
 */
package com.zalnelix.phone.android.plugin.eyesight;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalnelix.phone.android.plugin.eyesight.util.JarUtil;

public class ScoreActivity extends BaseActivity {

	private Button btn_again = null, btn_leave = null;
	private TextView tv_left, tv_right;
	private View view_color_right, view_color_left;
	private View view_label_left, view_label_right;
	/**
	 * result_tv, result_view and result_label_view hold getResult's output and are read right
	 * after each call.
	 */
	private String result_tv = "0.1";
	private int result_view;
	private int result_label_view;
	private int[] scores;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(JarUtil.getResid(getApplicationContext(), "layout",
				"score_activity"));
	}

	private void initData() {
		scores = ApplicationContext.getInstance().getScores();
		// Slot 0 fills the left column and slot 1 the right; getResult has to run before each
		// column because it overwrites the shared fields.
		getResult(scores[0], "", view_color_left);
		tv_left.setText(result_tv);
		view_color_left.getLayoutParams().height = dip2px(this,
				result_view);
		view_label_left.getLayoutParams().height = dip2px(this,
				result_label_view);
		getResult(scores[1], "", view_color_right);
		tv_right.setText(result_tv);
		view_color_right.getLayoutParams().height = dip2px(this,
				result_view);
		view_label_right.getLayoutParams().height = dip2px(this,
				result_label_view);
	}

	/**
	 * Maps a score of 0..6 to a displayed value and two bar heights in dp; the label bar is 20 dp
	 * taller than the color bar, except at 0 where both are 13. Any other score leaves the fields
	 * as the previous call set them.
	 */
	private void getResult(int score, String which_eye, View view) {
		if (score == 0) {
			result_tv = "0.1";
			result_view = 13;
			result_label_view = 13;
		} else if (score == 1) {
			result_tv = "0.2";
			result_view = 17;
			result_label_view = result_view + 20;
		} else if (score == 2) {
			result_tv = "0.5";
			result_view = 67;
			result_label_view = result_view + 20;
		} else if (score == 3) {
			result_tv = "0.7";
			result_view = 93;
			result_label_view = result_view + 20;
		} else if (score == 4) {
			result_tv = "1.0";
			result_view = 130;
			result_label_view = result_view + 20;
		} else if (score == 5) {
			result_tv = "1.2";
			result_view = 160;
			result_label_view = result_view + 20;
		} else if (score == 6) {
			result_tv = "1.5";
			result_view = 200;
			result_label_view = result_view + 20;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clears both slots whenever this screen is paused, so a later pass starts from zero.
		ApplicationContext.getInstance().resetScores();
	}

	private void init() {
		tv_left = (TextView) findViewById(JarUtil.getResid(
				getApplicationContext(), "id", "score_label_left"));
		tv_right = (TextView) findViewById(JarUtil.getResid(
				getApplicationContext(), "id", "score_label_right"));
		view_label_left = findViewById(JarUtil.getResid(
				getApplicationContext(), "id", "score_label_left_Lift"));
		view_label_right = findViewById(JarUtil.getResid(
				getApplicationContext(), "id", "score_label_right_lift"));
		view_color_left = findViewById(JarUtil.getResid(
				getApplicationContext(), "id", "score_chart_color_left"));
		view_color_right = findViewById(JarUtil.getResid(
				getApplicationContext(), "id", "score_chart_color_right"));
		btn_again = (Button) findViewById(JarUtil.getResid(
				getApplicationContext(), "id", "score_btn_retest"));
		btn_leave = (Button) findViewById(JarUtil.getResid(
				getApplicationContext(), "id", "score_btn_leave"));
		btn_again.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ScoreActivity.this,
						ReadyActivity.class);
				startActivity(intent);
				finish();
			}
		});
		btn_leave.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ApplicationContext.getInstance().quit_all();
			}
		});
		ImageButton btn_go_back = (ImageButton) findViewById(JarUtil
				.getResid(getApplicationContext(), "id", "main_reload"));
		btn_go_back.setVisibility(View.VISIBLE);
		btn_go_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ScoreActivity.this,
						ReadyActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens ReadyActivity for a new test, and super still receives the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, ReadyActivity.class);
			startActivity(intent);
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		// init runs here rather than in onCreate, so the views are looked up and the listeners set
		// again on every resume.
		super.onResume();
		init();
		initData();
	}

	/**
	 * Rounds to the nearest pixel: 17 dp at density 1.5 gives 25.5 + 0.5 = 26.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
