/*
 * Continues an IQ test with fourteen free-text prompts, numbered 17 to 30, starting from the score
 * that the launching Intent passes as "a". Each press of next advances questionIndex, grades the
 * text in et against the expected answer for the prompt just shown, clears the field and shows the
 * next prompt. After the last prompt, the total is passed on to IQResult. Restart goes back to
 * IQQuestions, and the back key goes to IQTest.
 */
package com.zalnelix.phone.android.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Field;

public class IQQuestions_second extends Activity {
	/**
	 * Index k holds prompt number 17 + k.
	 */
	String[] questions2={"17、2 8 14 20（ ）请写出“（ ）”处的数字",
			"18、1 3 2 4 6 5 7（ ），请写出“（）”处的数字",
			"19、9 7 8 6 7 5（），请写出“（）”处的数字",
			"20、961（25）432 932（ ）731，请写出（）内的数字",
			"21、填上空缺的词：金黄的头发（黄山）刀山火海.   赞美人生（ ）卫国战争",
			"22、填上空缺的词：罄竹难书（书法）无法无天.   作奸犯科（ ）教学相长",
			"23、在括号内填上一个字，使其与括号前的字组成一个词，同时又与括 号后面的字也能组成一个词：款（ ）样",
			"24、填入空缺的数字 : 16（96）12 10（ ）16",
			"25、在括号上填上一个字，使其与括号前的字组成一个词，同时又与括号后面的字组成一个词：祭（ ）定",
			"26、在括号上填上一个字，使之既有前一个词的意思，又可以与后一个词组成词组：头部（ ）震荡",
			"27、填入空缺的数字 : 65 37 17 （ ）",
			"28、填入空缺的数字 : 41 （28）27 83 （ ）65",
			"29、填入空缺的字母 : C F I D H L E J（ ）",
			"30、 1 8 27 （），请写出（）内的数字"};
	private TextView qt,title,tv1,tv2,tv3,tv4,tv5;
	private EditText et;
	private Button next,bt_back,bt_restart;
	private AlertDialog dialog;
	private int score,unusedIndex=0;
	
	private int questionIndex=0;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(getResid(this,"layout","iq_questions_second"));
		// getInt yields 0 when "a" is absent, but getExtras() itself must not be null.
		score= this.getIntent().getExtras().getInt("a");
		qt = (TextView)findViewById(getResid(this,"id","qt"));
		qt.setText(questions2[0]);
		title= (TextView)findViewById(getResid(this,"id","title_txt"));
		title.setText("智力测试");
		click_second();

	}
	/**
	 * Returns to IQTest without passing the score along, so the accumulated total is lost.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)//返回键
	{if(keyCode==KeyEvent.KEYCODE_BACK)
	{
		Intent it=new Intent();
		it.setClass(this,IQTest.class);
		startActivity(it);
		finish();	
	   }return false;
	}
	
//	对话框
	protected void dialog() {
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("您确定要重新开始测试么?");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog,int which) {
				
				Intent it=new Intent();
				it.setClass(IQQuestions_second.this,IQQuestions.class);
				startActivity(it);
				finish();
										
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which) {
				
				
			}
		});
		
	dialog = builder.show();
	}

	private LinearLayout ll;

	private ImageButton back;
	
	/**
	 * Looks up the restart, next and et views and binds their listeners; called once from onCreate
	 * after qt is set.
	 */
	public void click_second(){
		
		bt_restart= (Button)findViewById(getResid(this,"id","restart"));
		bt_restart.setOnClickListener(new Button.OnClickListener(){

			public void onClick(View view) {
				dialog();
			}
			
		});
					

		next=(Button)findViewById(getResid(this,"id","next"));
		et=(EditText)findViewById(getResid(this,"id","et"));
		next.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v) {
				// The index is incremented before grading, so questionIndex == k checks the answer
				// typed for questions2[k-1]. For example, the first press makes the index 1 and
				// compares the text with "26".
				questionIndex+=1;
				if(questionIndex<14){
					// Matching is exact String equality, so extra spaces or a different letter
					// case count as wrong. The & evaluates both sides, but the index limits each
					// press to at most one branch.
					if(questionIndex==1&et.getText().toString().equals("26")){
						score+=5;
						Log.i("ssssssssss", Integer.toString(score));
					}else if(questionIndex==2&et.getText().toString().equals("9")){
						score+=5;
						Log.i("ssssssssss", Integer.toString(score));
					}else if(questionIndex==3&et.getText().toString().equals("6")){
						score+=5;
					}else if(questionIndex==4&et.getText().toString().equals("38")){
						score+=5;
					}else if(questionIndex==5&et.getText().toString().equals("美国")){
						score+=5;
					}else if(questionIndex==6&et.getText().toString().equals("科学")){
						score+=5;
					}else if(questionIndex==7&et.getText().toString().equals("式")){
						score+=5;
					}else if(questionIndex==8&et.getText().toString().equals("80")){
						score+=5;
					}else if(questionIndex==9&et.getText().toString().equals("奠")){
						score+=5;
					}else if(questionIndex==10&et.getText().toString().equals("脑")){
						score+=5;
					}else if(questionIndex==11&et.getText().toString().equals("5")){
						score+=5;
					}else if(questionIndex==12&et.getText().toString().equals("36")){
						score+=5;
					}else if(questionIndex==13&et.getText().toString().equals("O")){
						score+=5;
					}
					// Cleared so that the previous answer is not carried into the next prompt.
					et.setText("");
					qt.setText(questions2[questionIndex]);
				}else{
				if(et.getText().toString().equals("64"))
				{score+=5;
				}
				
				Intent it=new Intent();
				it.setClass(IQQuestions_second.this,IQResult.class);
				Bundle bundle = new Bundle();
				bundle.putInt("a", score);
				it.putExtras(bundle);
				startActivity(it);
				finish();
				}
			}
		});
}
	// Looks up a resource id by reflection on the package's R class; 0 if not found
	public static int getResid(Context context, String resType, String resName)
	  {
	    try
	    {
	      Class resClass = Class.forName(context.getPackageName() + ".R$" + resType);
	      Field field = resClass.getField(resName);
	      int i = Integer.parseInt(field.get(field.getName()).toString());
	      return i;
	    }
	    catch (Exception e)
	    {
	    }
	    return 0;
	  }
}
