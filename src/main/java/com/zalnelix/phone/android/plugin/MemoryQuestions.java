/*
 * Runs the 15-question memory quiz as a yes/no sequence. questionIndex marks the displayed
 * question and correctCount holds the points. Each answer advances the index, may add a point and
 * shows the next question, until the index reaches 15 and MemoryResult is started with the count
 * under extra key "a". click() wires all buttons and is run again by the restart dialog after the
 * state is reset; the back key returns to the Memory intro.
 */
package com.zalnelix.phone.android.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import java.lang.reflect.Field;

public class MemoryQuestions extends Activity {

	private TextView qt;
	private TextView title;
	private Button no;
	private Button yes;
	private Button bt_restart;
	private Button bt_back;
	private AlertDialog dialog;
	private ImageButton back;
	/**
	 * Order matters: questionIndex indexes this array directly, and reaching its length of 15 ends
	 * the quiz.
	 */
	String[] questions = new String[]{
		"1.你是否在干某件事的同时，能听到周围的人在谈论点什么？",
		"2.你的朋友和熟人是否经常捉弄你？ ",
		"3.你是否经常由于粗心大意而失算？",
		"4.你是否有过这样的事：把一人当成另一人？ ",
		"5.你是否在马路上捡到过钥匙或钱之类的东西？ ",
		"6.当你穿过马路时是否仔细观察四周？",
		"7.你是否能回忆起两天前看过的电影的细节？",
		"8.当有人不让你继续读书报、看电视或做其他事情的时候，你是否生气？",	
		"9.你在家里是否能很快找到需要的东西？ ",
		"10.在马路上有人突然有人喊叫，你是否会哆嗦一下？ ",
		"11.在商场购物，你是否在收款台旁就检查找回的零钱？ ",
		"12.你是否因专心谈话而坐过了站？ ",
		"13.你是否能在大城市里，不靠别人帮助，找到仅去过一次的地方，例如：博物馆、剧院、办公楼或超市？",
		"14.你早晨是否很容易就醒过来？",
		"15.你是否能流畅地说出你亲人的生日？ "
	};
	/**
	 * Points awarded so far; only the restart dialog resets it.
	 */
	private int correctCount = 0;
	/**
	 * Index of the question on screen, 0 to 14 while answering; it becomes 15 only on the final
	 * answer.
	 */
	private int questionIndex = 0; 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResid(this,"layout","memoryquestions"));
		
		qt = (TextView)findViewById(getResid(this,"id","qt"));
		// The first question is set here rather than in click(), so the restart handler sets it
		// itself before calling click().
		qt.setText(questions[0]);
		title = (TextView)findViewById(getResid(this,"id","title_txt"));
		title.setText("记忆力测试");
		click();
	}
	/**
	 * Can run more than once: setOnClickListener replaces any earlier listener, so a restart does
	 * not stack handlers.
	 */
	public void click(){
		back = (ImageButton) findViewById(getResid(MemoryQuestions.this, "id",
		"main_reload"));
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			
					public void onClick(View v) {
						MemoryQuestions.this.finish();
		
					}
		
				});
		bt_restart = (Button) findViewById(getResid(MemoryQuestions.this, "id",
		"restart"));
		
			bt_restart.setOnClickListener(new View.OnClickListener() {
						
			public void onClick(View view) {
							dialog();
			
						}
			
					});
		
		yes =(Button) findViewById(getResid(MemoryQuestions.this, "id",
        "yes"));
		no =(Button) findViewById(getResid(MemoryQuestions.this, "id",
        "no"));
		
		yes.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Yes earns a point when the incremented index is at most 3, which covers the
				// first three questions: yes on question 1 moves the index from 0 to 1 and scores.
				// The check for 15 comes before any array access, so questions[15] is never read.
				questionIndex = questionIndex + 1;
				if( questionIndex <=3){
					correctCount = correctCount +1;
					qt.setText(questions[questionIndex]);
				}else if (questionIndex ==15){
					Intent it = new Intent();
					it.setClass(MemoryQuestions.this, MemoryResult.class);
					Bundle b = new Bundle();
					// The count travels under key "a"; finishing after the start keeps the quiz
					// off the back stack.
					b.putInt("a", correctCount);  
					it.putExtras(b);  
					startActivity(it);
					MemoryQuestions.this.finish();
				}else{
					qt.setText(questions[questionIndex]);
				}

			}

		});
		
		no.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				questionIndex = questionIndex + 1;
				// No earns a point when the incremented index is 4 to 13, which covers questions 4
				// to 13. For example, no on question 4 moves the index from 3 to 4 and scores,
				// while no on question 14 moves it from 13 to 14 and does not.
				if( (questionIndex >3) & (questionIndex < 14)){
					correctCount = correctCount +1;
					qt.setText(questions[questionIndex]);
				}else if (questionIndex == 15){
					Intent it = new Intent();
					it.setClass(MemoryQuestions.this, MemoryResult.class);
					Bundle b = new Bundle();
					b.putInt("a", correctCount);  
					it.putExtras(b);  
					startActivity(it);
					MemoryQuestions.this.finish();
				}else{
					qt.setText(questions[questionIndex]);
				}

			}

		});
	}
	
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Back abandons the quiz and reopens the Memory intro instead of only closing; progress is
		// not kept.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			Intent it = new Intent();
			it.setClass(MemoryQuestions.this, Memory.class);
			startActivity(it);
			MemoryQuestions.this.finish();
		} 
		return false;
	}

	/**
	 * Asks for confirmation before restarting; only the positive button changes any state.
	 */
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("您确定要重新开始测试么?");
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The shown question, score and index are reset together, then listeners
						// are rebound through click().
						qt.setText(questions[0]);
						correctCount = 0;
						questionIndex = 0;
						click();
						}
				});
		
		// Cancel has an empty handler; the dialog's button dismisses it without touching quiz
		// state.
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		dialog =builder.show();
	}
	/**
	 * Reflective lookup of R$rclass.rstring in the app package, returning the field's int value or
	 * 0 on any failure.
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
