/*
 * Runs a sixteen-question multiple-choice quiz in one Activity. questions1 holds the prompts, and
 * answerA through answerE hold each question's options at the same index, with an empty string
 * where an option is absent. Each option view's click handler advances questionIndex, adds 5 to
 * score when the new index is in that option's own set, and then redraws the prompt and options,
 * hiding the empty ones. At index 15 a click instead starts IQQuestions_second with the score
 * under key "a" and closes this screen.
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

public class IQQuestions extends Activity {

	/**
	 * Holds the restart confirmation that dialog() last showed.
	 */
	private AlertDialog dialog;

	private ImageButton back;
	private Button next;
	private Button bt_restart;
	private Button bt_back;
	private LinearLayout ll;
	private EditText et;
	private TextView qt;
	private TextView title;
	private TextView tv1;
	private TextView tv2;
	private TextView tv3;
	private TextView tv4;
	private TextView tv5;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layouts and view ids are resolved by name at run time, so a misspelled name yields 0
		// from getResid rather than a build error.
		setContentView(IQQuestions.getResid(this, "layout", "iq_questions"));
		qt = (TextView)findViewById(IQQuestions.getResid(this, "id", "qt"));
		qt.setText(questions1[0]);
		
		title = (TextView)findViewById(IQQuestions.getResid(this, "id", "title_txt"));
		title.setText("智力测试");

		tv1=(TextView)findViewById(IQQuestions.getResid(this, "id", "tv1"));
		tv2=(TextView)findViewById(IQQuestions.getResid(this, "id", "tv2"));
		tv3=(TextView)findViewById(IQQuestions.getResid(this, "id", "tv3"));
		tv4=(TextView)findViewById(IQQuestions.getResid(this, "id", "tv4"));
		tv5=(TextView)findViewById(IQQuestions.getResid(this, "id", "tv5"));
		
		// Question 0 has no D or E option, so those views start hidden, while tv3 stays visible
		// because answerC[0] is set.
		tv4.setVisibility(View.GONE);
		tv5.setVisibility(View.GONE);
		// click() reads tv1 to tv5, so it has to run after they are looked up.
		click();


	}
	/**
	 * Shows the first question's options and installs every click listener. dialog() calls it
	 * again on restart, and each setOnClickListener call replaces the listener a view already had.
	 */
	public void click() {
		back = (ImageButton) findViewById(IQQuestions.getResid(this, "id", "main_reload"));
		// The main_reload button is made visible and closes the Activity without passing on the
		// score.
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		bt_restart=(Button)findViewById(IQQuestions.getResid(this, "id", "restart"));
		bt_restart.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				dialog();

			}});
		tv1.setText(answerA[0]);
		tv1.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// At the last question, choosing A ends the quiz without adding points. The score
				// travels to IQQuestions_second in a Bundle under key "a".
				if(questionIndex==15){
					Intent it=new Intent();
					it.setClass(IQQuestions.this, IQQuestions_second.class);
					Bundle bundle=new Bundle();
					bundle.putInt("a",score);
					it.putExtras(bundle);
					startActivity(it);
					finish();
				}else{
					questionIndex=questionIndex+1;
					
					// The test runs on the incremented index. Clicking A while questionIndex is 5
					// makes it 6 and adds 5.
					if(questionIndex==6||questionIndex==7||questionIndex==8||questionIndex==14){
						score=score+5;
					}

					Log.i("ddddddddd",Integer.toString(score));
					// An empty entry means the question lacks that option, so its view is hidden.
					// For example, answerC[5] is empty, so tv3 is gone at index 5.
					if(answerC[questionIndex]==""){
						tv3.setVisibility(View.GONE);
					}else{
						tv3.setVisibility(View.VISIBLE);
					}

					if(answerD[questionIndex]==""){
						tv4.setVisibility(View.GONE);
					}else{
						tv4.setVisibility(View.VISIBLE);
					}
					if(answerE[questionIndex]==""){
						tv5.setVisibility(View.GONE);
					}else{
						tv5.setVisibility(View.VISIBLE);
					}
					qt.setText(questions1[questionIndex]);
					tv1.setText(answerA[questionIndex]);
					tv2.setText(answerB[questionIndex]);
					tv3.setText(answerC[questionIndex]);
					tv4.setText(answerD[questionIndex]);
					tv5.setText(answerE[questionIndex]);


				}


			}});
		tv2.setText(answerB[0]);
		tv2.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if(questionIndex==15){
					Intent it=new Intent();
					it.setClass(IQQuestions.this, IQQuestions_second.class);
					Bundle bundle=new Bundle();
					bundle.putInt("a",score);
					it.putExtras(bundle);
					startActivity(it);
					finish();
				}else{
					questionIndex=questionIndex+1;
					Log.i("ddddddddd",Integer.toString(questionIndex));
					// B pays out when the new index is 1, 4, 10 or 13.
					if(questionIndex==1||questionIndex==4||questionIndex==10||questionIndex==13){
						score=score+5;
					}

					if(answerC[questionIndex]==""){
						tv3.setVisibility(View.GONE);
					}else{
						tv3.setVisibility(View.VISIBLE);
					}

					if(answerD[questionIndex]==""){
						tv4.setVisibility(View.GONE);
					}else{
						tv4.setVisibility(View.VISIBLE);
					}
					if(answerE[questionIndex]==""){
						tv5.setVisibility(View.GONE);
					}else{
						tv5.setVisibility(View.VISIBLE);
					}
					qt.setText(questions1[questionIndex]);
					tv1.setText(answerA[questionIndex]);
					tv2.setText(answerB[questionIndex]);
					tv3.setText(answerC[questionIndex]);
					tv4.setText(answerD[questionIndex]);
					tv5.setText(answerE[questionIndex]);

				}


			}});
		tv3.setText(answerC[0]);
		tv3.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if(questionIndex==15){
					Intent it=new Intent();
					it.setClass(IQQuestions.this, IQQuestions_second.class);
					Bundle bundle=new Bundle();
					bundle.putInt("a",score);
					it.putExtras(bundle);
					startActivity(it);
					finish();
				}else{
					questionIndex=questionIndex+1;
					// C pays out when the new index is 2, 5, 9 or 11.
					if(questionIndex==2||questionIndex==5||questionIndex==9||questionIndex==11){
						score=score+5;
					}
					if(answerC[questionIndex]==""){
						tv3.setVisibility(View.GONE);
					}else{
						tv3.setVisibility(View.VISIBLE);
					}

					if(answerD[questionIndex]==""){
						tv4.setVisibility(View.GONE);
					}else{
						tv4.setVisibility(View.VISIBLE);
					}
					if(answerE[questionIndex]==""){
						tv5.setVisibility(View.GONE);
					}else{
						tv5.setVisibility(View.VISIBLE);
					}
					qt.setText(questions1[questionIndex]);
					tv1.setText(answerA[questionIndex]);
					tv2.setText(answerB[questionIndex]);
					tv3.setText(answerC[questionIndex]);
					tv4.setText(answerD[questionIndex]);
					tv5.setText(answerE[questionIndex]);
					qt.setText(questions1[questionIndex]);

				}


			}});
		tv4.setText(answerD[0]);
		tv4.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if(questionIndex==15){
					Intent it=new Intent();
					it.setClass(IQQuestions.this, IQQuestions_second.class);
					Bundle bundle=new Bundle();
					bundle.putInt("a",score);
					it.putExtras(bundle);
					startActivity(it);
					finish();
				}else{
					questionIndex=questionIndex+1;
					// Index 15 is only reached here when stepping from 14. At 15 itself, the
					// branch above sends the score unchanged.
					if(questionIndex==15||questionIndex==12){
						score=score+5;
					}
					if(answerC[questionIndex]==""){
						tv3.setVisibility(View.GONE);
					}else{
						tv3.setVisibility(View.VISIBLE);
					}

					if(answerD[questionIndex]==""){
						tv4.setVisibility(View.GONE);
					}else{
						tv4.setVisibility(View.VISIBLE);
					}
					if(answerE[questionIndex]==""){
						tv5.setVisibility(View.GONE);
					}else{
						tv5.setVisibility(View.VISIBLE);
					}
					qt.setText(questions1[questionIndex]);
					tv1.setText(answerA[questionIndex]);
					tv2.setText(answerB[questionIndex]);
					tv3.setText(answerC[questionIndex]);
					tv4.setText(answerD[questionIndex]);
					tv5.setText(answerE[questionIndex]);

				}


			}});
		tv5.setText(answerE[0]);
		tv5.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if(questionIndex==15){
					// E is the only option that adds points when clicked at index 15, and it adds
					// them before the score is sent.
					score=score+5;
					Intent it=new Intent();
					it.setClass(IQQuestions.this, IQQuestions_second.class);
					Bundle bundle=new Bundle();
					Log.i("dddaaaaaa",Integer.toString(score));
					bundle.putInt("a",score);
					it.putExtras(bundle);
					startActivity(it);
					finish();
				}else{
					questionIndex=questionIndex+1;
					if(questionIndex==3){
						score=score+5;
					}


					if(answerC[questionIndex]==""){
						tv3.setVisibility(View.GONE);
					}else{
						tv3.setVisibility(View.VISIBLE);
					}

					if(answerD[questionIndex]==""){
						tv4.setVisibility(View.GONE);
					}else{
						tv4.setVisibility(View.VISIBLE);
					}
					if(answerE[questionIndex]==""){
						tv5.setVisibility(View.GONE);
					}else{
						tv5.setVisibility(View.VISIBLE);
					}
					qt.setText(questions1[questionIndex]);
					tv1.setText(answerA[questionIndex]);
					tv2.setText(answerB[questionIndex]);
					tv3.setText(answerC[questionIndex]);
					tv4.setText(answerD[questionIndex]);
					tv5.setText(answerE[questionIndex]);

				}

			}});
	}
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		// Back leaves the quiz for IQTest instead of returning to whatever screen came before, and
		// progress is dropped.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			Intent it=new Intent();
			it.setClass(this,IQTest.class);
			startActivity(it);
			finish();

		}
		// Returns false for every key, the back key included, so no key event is reported as
		// handled here.
		return false;

	}

	/**
	 * Asks before resetting; only the positive button changes any state.
	 */
	protected void dialog() {
		AlertDialog.Builder builder =  new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("您确定要重新开始测试么?");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which) {
				qt.setText(questions1[0]);
				// score, questionIndex and step all return to 0 so the quiz restarts from question
				// 0.
				score=0;
				questionIndex=0;
				step=0;
				tv1.setText(answerA[0]);
				tv2.setText(answerB[0]);
				tv3.setText(answerC[0]);
				tv4.setText(answerD[0]);
				tv5.setText(answerE[0]);
				// These visibilities match question 0, which has A to C but no D or E.
				tv3.setVisibility(View.VISIBLE);
				tv4.setVisibility(View.GONE);
				tv5.setVisibility(View.GONE);
				click();
			}

		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		// builder.show() creates and displays the dialog in one step; the returned instance is
		// kept in the field.
		dialog = builder.show();

	}
	/**
	 * Sixteen prompts, one per index 0 to 15. Each answer array must keep the same length and
	 * order, or the lookups by questionIndex go out of step.
	 */
	String[] questions1 = {
			"1、选出不同类的一项:","2、在下列分数中,选出不同类的一项:","3、男孩对男子,正如女孩对",
			"4、如果笔相对于写字，那么书相对于","5、马之于马厩，正如人之于","6、下列四个词是否可以组成一个正确的句子 : 生活 水里 鱼 在",
			"7、下列六个词是否可以组成一个正确的句子 : 球棒 的 用来 是 棒球 打","8、动物学家与社会学家相对应，正如动物与（ ）相对",
			"9、如果所有的妇女都有大衣，那么漂亮的妇女会有","10、南之于北，正如西之于：","11、找出不同类的一项",
			"12、找出不同类的一项","13、选项ABCD中，哪一个应该填在“XOOOOXXOOOXXX”后面","14、望子成龙的家长往往（）苗助长",
			"15、选出不同类的一项","16、找出不同类的一项"};
	String[] questions2 = {
			"17、2 8 14 20（ ）请写出“（ ）”处的数字","18、1 3 2 4 6 5 7（ ），请写出“（）”处的数字",
			"19、9 7 8 6 7 5（），请写出“（）”处的数字","20、961（25）432 932（ ）731，请写出（）内的数字",
			"21、填上空缺的词：金黄的头发（黄山）刀山火海.   赞美人生（ ）卫国战争","22、填上空缺的词：罄竹难书（书法）无法无天.   作奸犯科（ ）教学相长",
			"23、在括号内填上一个字，使其与括号前的字组成一个词，同时又与括 号后面的字也能组成一个词：款（ ）样","24、填入空缺的数字 : 16（96）12 10（ ）7.5",
			"25、在括号上填上一个字，使其与括号前的字组成一个词，同时又与括号后面的字组成一个词：祭（ ）定","26、在括号上填上一个字，使之既有前一个词的意思，又可以与后一个词组成词组：头部（ ）震荡",
			"27、填入空缺的数字 : 65 37 17 （ ）","28、填入空缺的数字 : 41 （28）27 83 （ ）65",
			"29、填入空缺的字母 : C F I D H L E J（ ）","30、 1 8 27 （），请写出（）内的数字"};
	String[] answerA = {"A、蛇","A、3/5 ","A、青年","A、娱乐","A、牛棚","A、是","A、是",
			"A、人类","A、更多的大衣","A、西北","A、铁锅","A、写字台","A、XOO","A、揠",
			"A、地板","A、斑马"};
	String[] answerB = {"B、大树","B、3/7","B、孩子","B、阅读","B、马车","B、否","B、否",
			"B、问题","B、时髦的大衣","B、东北","B、小勺","B、沙发","B、OO","B、堰",
			"B、壁橱","B、军马"};
	String[] answerC = {"C、老虎","C、3/9","C、夫人","C、学文化","C、房屋","","",
			"C、社会","C、大衣","C、西南","C、米饭","C、电视","C、OOX","C、偃",
			"C、窗户","C、赛马"};
	String[] answerD = {"","","D、姑娘","D、解除疲劳","D、农场","","",
			"D、社会学","D、昂贵的大衣","D、东南","D、碟子","D、桌布","D、OXX","",
			"D、窗帘","D、骏马"};
	/**
	 * Only indexes 2, 4 and 15 carry an E option; every other entry is empty, so tv5 is hidden
	 * there.
	 */
	String[] answerE = {"","","E、妇女","","E、楼房",
			"","","","","","","","","","",
			"E、驸马"};

	/**
	 * Grows by 5 per matching choice and is read only when the quiz ends.
	 */
	private int score=0;
	/**
	 * Current position in questions1 and the answer arrays, from 0 to 15. A click at 15 leaves the
	 * screen instead of incrementing.
	 */
	private int questionIndex=0;
	private int step = 0;
	/**
	 * Reads the public static int field name from the class <package>.R$<rClass> by reflection.
	 * For example, ("id", "qt") reads R$id.qt from the app's package. Because the field is static,
	 * the object passed to field.get is ignored. Any exception, such as a missing class or field,
	 * is swallowed and 0 is returned.
	 */
	public static int getResid(Context ctx, String rClass, String name) {
		int id = 0;
		try {
			Class<?> c = Class.forName(ctx.getPackageName() + ".R$" + rClass);
			Field field = c.getField(name);
			id = Integer.parseInt(field.get(field.getName()).toString());
		} catch (Exception e) {}
		return id;
	}
}
