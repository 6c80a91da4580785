/*
 * Introduction screen for the intelligence test, showing a description, the rules and the time
 * limit in three text views. The first button opens IQQuestions and finishes this screen, so back
 * from the questions does not return here. The second button, the header image button and the back
 * key only close it. Resource ids come from the local getResid helper.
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

public class IQTest extends Activity {
	private TextView tv1;
	private TextView tv2;
	private TextView tv3;
	private Button bt1;
	private Button bt2;private TextView title;
	private ImageButton back;
	/**
	 * Every view lookup below depends on setContentView running first, because findViewById
	 * searches the layout that was just set.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResid(this,"layout","iqtest"));
		bt1 = (Button)findViewById(getResid(this,"id","bt1"));
		bt2 = (Button)findViewById(getResid(this,"id","bt2"));
		title = (TextView)findViewById(getResid(this, "id", "title_txt"));
		tv1 = (TextView)findViewById(getResid(this,"id","tv1"));
		tv2 = (TextView)findViewById(getResid(this,"id","tv2"));
		tv3 = (TextView)findViewById(getResid(this,"id","tv3"));
		tv1.setText("         智力（Intelligence)是指生物一般性的精神能力。" +
				" 指人认识、理解客观事物并运用知识、经验等解决问题的能力，" +
				"包括记忆、观察、想象、思考、判断等。" +
				"这个能力包括以下几点：理解、计划、解" +
				"决问题， 抽象思维, 表达意念 以及语言和学习的能力.");
		tv2.setText("         通过 国际标准智商测试题 来测试您的智力情况" +
				"(在30分钟内做完,共30道题).");
		tv3.setText("         30分钟内");
		
		
		bt1.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				// Explicit intent targeting IQQuestions; finishing right after starting it removes
				// this intro from the back stack.
				Intent it = new Intent();
				it.setClass(IQTest.this, IQQuestions.class);
				startActivity(it);
				IQTest.this.finish();

			}

		});
		
		bt2.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {

				IQTest.this.finish();

			}

		});
		
		// The header button keeps the id main_reload, but here it acts only as a close button.
		back = (ImageButton) findViewById(getResid(IQTest.this, "id",
		"main_reload"));

     back.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {


				IQTest.this.finish();

			}

		});

	}
	
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Returns false for every key, so keys are not marked as handled; back also closes the
		// screen.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			IQTest.this.finish();
		return false;
	}
	/**
	 * Reflective id lookup: builds the class name packageName + ".R$" + rclass, reads the named
	 * public static field and parses its value as an int. Returns 0 if the class lookup, the field
	 * lookup or the parse fails.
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
