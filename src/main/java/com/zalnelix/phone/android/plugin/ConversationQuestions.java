/*
 * Runs a ten-question self-test one question at a time. onCreate binds the layout by resource
 * name, shows the first question and hooks up the four answer views through click(). Each answer
 * adds its weight, from 1 to 4, to score and moves questionIndex on. After the tenth answer, the
 * total and uid are passed to ConversationResult in the extras under "nb" and "uid", and this
 * screen finishes. The restart button resets score and index after a confirmation dialog, and the
 * back key returns to Conversation with the same uid.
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
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import java.lang.reflect.Field;

public class ConversationQuestions extends Activity{
	
	private TextView tv1,tv2,tv3,tv4,questionText,title;
	private Button bt_back,bt_restart;
	private ImageButton back;
	private String uid;
	/**
	 * The order follows questionIndex, and the count of ten matches the hard-coded limit in each
	 * answer listener, so adding a question means changing both.
	 */
	String[] questions = {"1.我怕在重要人物面前讲话","2.在人面前脸红我很难受","3.聚会及一些社交活动让我害怕","4.我常回避和我不认识的人进行交谈","5.让别人议论是我不愿的事情","6.我回避任何以我为中心的事情","7我害怕当众讲话","8.我不能在别人注目下做事","9.看见陌生人我就不由自主的发抖，心慌.","10.我梦见和别人交谈时出丑的窘样"};
	/**
	 * Running total; ten answers worth 1 to 4 points each leave it between 10 and 40.
	 */
	private int  score = 0 ;
	private int questionIndex=0;
	private AlertDialog dialog;	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getResid looks resources up by name, so a misspelled name yields 0 rather than failing
		// at build time.
		setContentView(getResid(this, "layout", "conversation_questions"));
		
		// The caller must put uid in the extras; getExtras() returns null otherwise and this line
		// throws.
		uid = this.getIntent().getExtras().getString("uid");
		tv1 = (TextView) findViewById(getResid(this, "id", "tv1"));
		tv2 = (TextView) findViewById(getResid(this, "id", "tv2"));
		tv3 = (TextView) findViewById(getResid(this, "id", "tv3"));
		tv4 = (TextView) findViewById(getResid(this, "id", "tv4"));
		questionText = (TextView)findViewById(getResid(this, "id", "qt"));
		bt_restart = (Button)findViewById(getResid(this, "id", "restart"));
		
		title = (TextView) findViewById(getResid(this, "id", "title_txt"));
		title.setText("社交恐惧症测试");
		
		//开始测试
		questionText.setText(questions[0]);
		
		// Listeners are attached with the index at 0, which matches the question just shown.
		click();
		
		back = (ImageButton) findViewById(getResid(this, "id", "main_reload"));
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		bt_restart.setOnClickListener(new OnClickListener() {			
		    	@Override
			public void onClick(View v) {
				dialog();
			}
		});
	}
	
	/**
	 * Gives the four answer views weights 1 to 4. Each handler adds its weight, advances the index
	 * and, once ten answers are in, hands off to the result screen. Calling it again replaces the
	 * listeners with identical ones.
	 */
	public void click(){

		tv1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Example: choosing tv1 for all ten questions gives 10, the lowest possible score.
				score = score + 1 ;
				questionIndex ++;
				// The check comes after the increment, so the tenth tap (index becoming 10) leaves
				// before questions[10] would be read.
				if(questionIndex >=10){
					Intent intent = new Intent();
					intent.setClass(ConversationQuestions.this,
							ConversationResult.class);
					Bundle bundle = new Bundle();
					// The result screen reads the score from key nb and needs uid to submit the
					// outcome.
					bundle.putInt("nb", score);
					bundle.putString("uid", uid);
					intent.putExtras(bundle);
					ConversationQuestions.this.startActivity(intent);
					// Finishing keeps this screen off the back stack, so back from the result does
					// not reopen a completed test.
					ConversationQuestions.this.finish();
				}else{
					questionText.setText(questions[questionIndex]);
				}
			}
		});
		tv2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				score = score + 2 ;
				questionIndex++;
				if(questionIndex >=10){
					Intent intent = new Intent();
					intent.setClass(ConversationQuestions.this,
							ConversationResult.class);
					Bundle bundle = new Bundle();
					bundle.putInt("nb", score);
					bundle.putString("uid", uid);
					intent.putExtras(bundle);
					ConversationQuestions.this.startActivity(intent);
					ConversationQuestions.this.finish();
				}else{
					questionText.setText(questions[questionIndex]);
				}
			}
		});
		tv3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				score = score + 3 ;
				questionIndex++;
				if(questionIndex >=10){
					Intent intent = new Intent();
					intent.setClass(ConversationQuestions.this,
							ConversationResult.class);
					Bundle bundle = new Bundle();
					bundle.putInt("nb", score);
					bundle.putString("uid", uid);
					intent.putExtras(bundle);
					ConversationQuestions.this.startActivity(intent);
					ConversationQuestions.this.finish();
				}else{
					questionText.setText(questions[questionIndex]);
				}			
			}
			});
		tv4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Example: choosing tv4 for every question gives 40, the highest score.
				score = score + 4 ;
				questionIndex++;
				if(questionIndex >=10){
					Intent intent = new Intent();
					intent.setClass(ConversationQuestions.this,
							ConversationResult.class);
					Bundle bundle = new Bundle();
					bundle.putInt("nb", score);
					bundle.putString("uid", uid);
					intent.putExtras(bundle);
					ConversationQuestions.this.startActivity(intent);
					ConversationQuestions.this.finish();
				}else{
					questionText.setText(questions[questionIndex]);
				}
			}
		});
	}
	/**
	 * Back opens Conversation with the same uid and then finishes this screen; the method returns
	 * false for every key.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent it = new Intent();
			it.setClass(ConversationQuestions.this, Conversation.class);
			Bundle bundle = new Bundle();
			bundle.putString("uid", uid);
			it.putExtras(bundle);
			startActivity(it);
			finish();
		}
		return false;
	}
	/**
	 * Asks before restarting; only the positive button resets, and cancel just closes the dialog.
	 */
	protected void dialog() {      
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("您确定要重新开始测试么?");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The reset mirrors onCreate: the first question is shown, score and index go back
				// to 0, and the listeners are attached again.
				questionText.setText(questions[0]);            
				score = 0;
				questionIndex = 0;
				click();     
			}     
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface dialog, int which) {         
			}        
		});
		dialog = builder.show();   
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
			// R fields are static, so the argument to get is ignored; the value is turned into
			// text and parsed back to an int. Any failure, such as a wrong type or name, is
			// swallowed and the default 0 is returned.
			nResId = Integer.parseInt(rField.get(rField.getName()).toString());
		} catch (Exception e) {
		}
		return nResId;
	}
	

}
