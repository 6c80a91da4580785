/*
 * Shows the result of the intelligence test. onCreate loads the result layout, reads an integer
 * score from the launching intent's extras, prints it, and picks one verdict sentence by score
 * band. Resource ids are resolved at runtime through getResid, and both the header image button
 * and the hardware back key close the screen.
 */
package com.zalnelix.phone.android.plugin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import java.lang.reflect.Field;

public class IQResult extends Activity {
	
	private int score;
	private TextView tv1;
	private TextView tv2;private TextView title;
	private ImageButton back;
	private String url = null;
	private String s = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResid(this,"layout","iq_result"));
		// The launching intent must carry extras; Bundle.getInt returns 0 when key "a" is absent,
		// so such a launch lands in the lowest band.
		score = getIntent().getExtras().getInt("a");
		
		tv1 = (TextView)findViewById(getResid(this,"id","tv1"));
		tv1.setText("您的测试得分为: "+score);
		tv2 = (TextView)findViewById(getResid(this,"id","tv2"));
		title = (TextView)findViewById(getResid(this,"id", "title_txt"));
		title.setText("智力测试");
		
		back = (ImageButton)findViewById(getResid(this, "id", "main_reload"));

		back.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {

				IQResult.this.finish();

			}

		});
		// Bands are tested from low to high and the first match wins; for example 85 fails every
		// test below 80 and matches the 80 to 90 branch, while 140 or more reaches only the last
		// one.
		if (score <=50){
			tv2.setText("不知道您能不能看懂这个结果,不过还是得告诉您,您是痴愚!");
		}else if (score >=51 & score < 60)
			tv2.setText("非常悲哀的结果,您被测为愚鲁!");
		else if (score >=60 & score < 70)
			tv2.setText("您属于轻度智力落后!");
		else if (score >=70 & score < 80)
			tv2.setText("您的智力属于临界正常!");
		else if (score >=70 & score < 80)
			tv2.setText("您的智力属于临界正常!");
		else if (score >=80 & score < 90)
			tv2.setText("您的智力属于次正常!");
		else if (score >=90 & score < 100)
			tv2.setText("您的智力属于常才!");
		else if (score >=100 & score < 120)
			tv2.setText("恭喜您,您的智力是优秀的水平!");
		else if (score >=120 & score < 140)
			tv2.setText("哇哦!您的智力是最优秀的一类!");
		else if (score >=140)
			tv2.setText("您已经不是正常人了!您是一个天才,相信地球会局限您的发展!");
	}
	
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// No key is reported as handled, since false is returned for every key; back also finishes
		// this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			IQResult.this.finish();
		return false;
	}
	/**
	 * Looks up a resource id by reflection on the app's generated R class, e.g.
	 * ("layout","iq_result") reads the public static field R$layout.iq_result. The argument to
	 * field.get is ignored for a static field. Any failure, such as an unknown class or field
	 * name, yields 0.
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
