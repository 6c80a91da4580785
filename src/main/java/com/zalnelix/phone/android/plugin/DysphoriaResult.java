/*
 * Shows the anxiety self-test result: it reads the raw score, converts it to the standard score
 * and grades it in four bands, finding each resource by name.
 */
package com.zalnelix.phone.android.plugin;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * 焦虑自测结果: DysphoriaQuestions 传来粗分 nb (20-80), 标准分 = 粗分 x 1.25 取整.
 */
public class DysphoriaResult extends Activity{
	private TextView tv1,tv2,title;
	private ImageButton back;
	private int score;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(DysphoriaQuestions.getResid(this, "layout", "dysphoria_result"));
		Bundle bundle = this.getIntent().getExtras();
		// Bundle.getInt gives 0 when there is no "nb" extra.
		score = bundle.getInt("nb");
		tv1 = (TextView)findViewById(DysphoriaQuestions.getResid(this, "id", "tv1"));
		tv2 = (TextView)findViewById(DysphoriaQuestions.getResid(this, "id", "tv2"));

		title = (TextView) findViewById(DysphoriaQuestions.getResid(this, "id", "title_txt"));
		title.setText("焦虑自测");

		back = (ImageButton) findViewById(DysphoriaQuestions.getResid(this, "id", "main_reload"));
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Integer maths drops the fraction: a raw score of 45 gives 225 / 4 = 56, which falls in
		// the mild band.
		int standard = score * 5 / 4;
		tv1.setText("您的得分是:"+score+" (标准分:"+standard+")");
		// Bands by standard score: below 50 none, 50–59 mild, 60–69 moderate, 70 and above severe.
		if(standard < 50){
			tv2.setText("恭喜您,您没有焦虑症状!");
		}else if(standard < 60){
			tv2.setText("您有轻度焦虑,注意调节情绪,适当放松!");
		}else if(standard < 70){
			tv2.setText("您有中度焦虑,建议找心理医生进行咨询!");
		}else{
			tv2.setText("您有重度焦虑,请尽快求助心理医生或精神科医生!");
		}
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}

}
