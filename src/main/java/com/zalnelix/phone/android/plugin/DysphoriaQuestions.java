/*
 * Runs a twenty-item anxiety self-test, showing one prompt at a time in qt and scoring each tap on
 * one of four option views. The shared fields score and questionIndex carry progress between the
 * click handlers; click() must run after the views are looked up in onCreate. After the twentieth
 * answer, the total and uid are handed to DysphoriaResult. The restart dialog resets the state in
 * place, and the back key leaves for Dysphoria.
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

public class DysphoriaQuestions extends Activity {
	
	/**
	 * Twenty prompts indexed by questionIndex, so prompts 16 to 20 sit at indices 15 to 19, where
	 * option scoring is reversed.
	 */
	String[] questions={"1.我觉得比平常容易紧张和着急(焦虑)","2.我无缘无故地感到害怕(害怕)","3.我容易心里烦乱或觉得惊恐(惊恐)","4.我觉得我可能将要发疯(发疯感)",
			"5.我手脚发抖打颤(手足颤抖)","6.我因为头痛，颈痛和背痛而苦恼(躯体疼痛)","7.我感觉容易衰弱和疲乏(乏力)","8.我觉得心跳很快(心慌)",
			"9.我做恶梦","10.我因为一阵阵头晕而苦恼(头昏)","11.我有晕倒发作或觉得要晕倒似的(晕厥感)","12.我手脚麻木和刺痛(手足刺痛)",
			"13.我因为胃痛和消化不良而苦恼(胃痛或消化不良)","14.我常常要小便(尿意频数)","15.我脸红发热(面部潮红)","16.我的手常常是干燥温暖的(多汗)",
			"17.我呼气吸气都感到很容易(呼吸困维)","18.我容易入睡并且一夜睡得很好(睡眠障碍)","19.我觉得一切都很好,也不会发生什么不幸(不幸预感)","20.我觉得心平气和，并且容易安静坐着(静坐不能)"};
	private TextView qt;
	private ImageButton back;
	private Button bt_back,bt_restart;
	private TextView tv1,tv2,tv3,tv4,title; 
	protected String uid; 

	/**
	 * Each answer adds 1 to 4, so after all 20 answers the total lies between 20 and 80.
	 */
	private int score=0;
	private int questionIndex=0;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(getResid(this,"layout","dysphoria_questions"));
		// The launching Intent must carry extras or this throws; uid is only forwarded to the
		// result and back-navigation screens.
		uid=this.getIntent().getExtras().getString("uid"); 
		tv1 = (TextView)findViewById(getResid(this,"id","tv1"));
		tv2 = (TextView)findViewById(getResid(this,"id","tv2"));
		tv3 = (TextView)findViewById(getResid(this,"id","tv3"));
		tv4 = (TextView)findViewById(getResid(this,"id","tv4"));
		qt = (TextView)findViewById(getResid(this,"id","qt"));
		bt_restart= (Button)findViewById(getResid(this,"id","restart"));
		title= (TextView)findViewById(getResid(this,"id","title_txt"));
		
		title.setText("焦虑自测");
		qt.setText(questions[0]);
		// Must run after tv1 to tv4 and qt are assigned, since the listeners read them.
		click();
		back=(ImageButton)findViewById(getResid(this,"id","main_reload"));
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new ImageButton.OnClickListener(){

			public void onClick(View v) {
				finish();
			}
			
		});
				
		bt_restart.setOnClickListener(new Button.OnClickListener(){

			public void onClick(View v) {
				dialog();
			}
			
		});

	}
	
	/**
	 * Option n adds n points for indices 0 to 14 and 5 minus n for 15 to 19. Each handler advances
	 * questionIndex and then either shows the next prompt or starts DysphoriaResult with the total
	 * under "nb" plus uid and finishes. Calling this again replaces the earlier listeners.
	 */
	public void click(){
		
		tv1.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				// Example: choosing tv1 on every prompt gives 15 × 1 + 5 × 4 = 35.
				if(questionIndex<15){
					score += 1;
				}else{
				score += 4;
				}
					questionIndex += 1;
				// The index is incremented before this check, so answering questions[19] makes it
				// 20 and ends the test instead of indexing past the array.
				if(questionIndex>=20){
					Intent intent=new Intent();
					intent.setClass(DysphoriaQuestions.this,DysphoriaResult.class);
					Bundle bundle = new Bundle();
					bundle.putInt("nb", score);
					bundle.putString("uid", uid);
					intent.putExtras(bundle);
					startActivity(intent);
					finish();
				}else{
					qt.setText(questions[questionIndex]);
				}
					
			}
		});
		
		tv2.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				if(questionIndex<15){
				score += 2;
				}else{
				score += 3;	
				}
				questionIndex += 1;
				if(questionIndex>=20){
					Intent intent=new Intent();
					intent.setClass(DysphoriaQuestions.this,DysphoriaResult.class);
					Bundle bundle = new Bundle();
					bundle.putInt("nb", score);
					bundle.putString("uid", uid);
					intent.putExtras(bundle);
					startActivity(intent);
					finish();
				}else{
					qt.setText(questions[questionIndex]);
				}
					
			}
		});
		
		tv3.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				if(questionIndex<15){
					score += 3;
				}else{
				score += 2;
				}
					questionIndex += 1;
				if(questionIndex>=20){
					Intent intent=new Intent();
					intent.setClass(DysphoriaQuestions.this,DysphoriaResult.class);
					Bundle bundle = new Bundle();
					bundle.putInt("nb", score);
					bundle.putString("uid", uid);
					intent.putExtras(bundle);
					startActivity(intent);
					finish();
				}else{
					qt.setText(questions[questionIndex]);
				}
					
			}
		});
		
		tv4.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				if(questionIndex<15){
				score += 4;
				}else{
				score += 1;	
				}
					questionIndex += 1;
				if(questionIndex>=20){
					Intent intent=new Intent();
					intent.setClass(DysphoriaQuestions.this,DysphoriaResult.class);
					Bundle bundle = new Bundle();
					bundle.putInt("nb", score);
					bundle.putString("uid", uid);
					intent.putExtras(bundle);
					startActivity(intent);
					finish();
				}else{
					qt.setText(questions[questionIndex]);
				}
					
			}
		});

	}
	
	/**
	 * The back key returns to Dysphoria with uid and closes this screen, so any progress is
	 * dropped.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)//返回键
	{if(keyCode==KeyEvent.KEYCODE_BACK)
	{
		Intent it=new Intent();
		it.setClass(this,Dysphoria.class);
		Bundle bundle = new Bundle();
		bundle.putString("uid", uid);
		it.putExtras(bundle);
		startActivity(it);
		finish();	
	   }return false;
	}

	/**
	 * Confirming resets the prompt, score and index in this same activity; cancel only dismisses
	 * the dialog.
	 */
	protected void dialog() {
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("您确定要重新开始测试么?");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog,int which) {
				qt.setText(questions[0]);
				score=0;
				questionIndex=0;
				// Rebinding replaces the existing listeners with equivalent ones and leaves a
				// single handler per view.
				click();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which) {
				
				
			}
		});
		
	dialog = builder.show();
	}
private AlertDialog dialog;

	// Looks up a resource id by reflection on the package's R class; 0 if not found
	public static int getResid(Context context, String resPath, String resName) {
		try {
			Class<?> resClass = Class.forName(context.getPackageName() + ".R$" + resPath);
			Field field = resClass.getField(resName);
			// For a static field, Field.get ignores its argument; the id is read back through its
			// string form.
			int i = Integer.parseInt(field.get(field.getName()).toString());
			return i;
		} catch (Exception ex) {
		}
		return 0;
	}
}
