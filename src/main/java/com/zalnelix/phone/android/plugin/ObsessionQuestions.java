/*
 * Runs a ten-step questionnaire, one question at a time, in one screen. A question label and five
 * tappable answer views show entries from parallel string arrays, selected by index counters that
 * all advance together. Each tap adds that answer's point value to one of four per-value totals
 * and either shows the next question or opens the result screen with those totals and the incoming
 * uid. A first-question or sixth-question zero answer can skip ahead, and a confirm dialog resets
 * everything to the first question. Layouts and view ids are looked up by name through reflection
 * on the app's generated resource class.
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

/**
 * Holds quiz progress only in instance fields, so the counters and totals belong to this one
 * screen and are rebuilt from zero on each fresh start.
 */
public class ObsessionQuestions extends Activity{
	private ImageButton back;
	private AlertDialog dialog;
	private Button bt_restart;
	private TextView title;
	private Button bt_back;
	/**
	 * Read from the launching intent and forwarded unchanged both to the result screen and to the
	 * screen reopened by the back key.
	 */
	private String uid;
	/**
	 * The questions array and the five answer arrays below are parallel: entry i of answerN is the
	 * option worth N points for question i, so all six must keep ten entries in the same order.
	 */
	String[] questions={
			"1/10、您每天花多少时间在强迫思维上？每天强迫思维出现的频率有多高？",
			"2/10、您的强迫思维对社交、学业成就或工作能力有多大妨碍？（假如目前没有工作，则强迫思维对每天日常活动的妨碍有多大？回答此题时，请想是否有任何事情因为强迫思维而不去做或较少做）",
			"3/10、您的强迫思维给您带来多大的苦恼或困扰？ ",
			"4/10、您有多少努力对抗强迫思维？你是否尝试转移注意力或不去想它呢？（重点不在于是否成功转移，而在于你有多努力对抗或尝试频率有多高）",
			"5/10、您控制强迫思维的能力有多少？您停止或转移强迫思维的效果如何？（不包括通过强迫行为来停止强迫思维）",
			"6/10、您每天花多少时间在强迫行为上？每天做出强迫行为的频率有多高？ 　　0. 完全无强迫行为（回答此项，则第7、8、9、10题也会选0）",
			"7/10、您的强迫行为对社交、学业成就或工作能力有多大妨碍？（假如目前没有工作，则强迫行为对每天日常活动的妨碍有多大？）",
			"8/10、假如被制止从事强迫行为时，您有什么感觉？您会多焦虑？ ",
			"9/10、您有多努力去对抗强迫行为？或尝试停止强迫行为的频率？（仅评估你有多努力对抗强迫行为或尝试频率有多高，而不在于评估您停止强迫行为的效果有多好）",
			"10/10、您控制强迫行为的能力如何？您停止强迫（仪式）行为的效果如何？（假如你很少去对抗，那就回想那些少数对抗的情境，以便回答此题。）"
			};
	
	String[] answer0={"0. 完全无强迫思维（回答此项，则第2、3、4、5、题也会选0；所以请直接作答第六题）",
			"0. 不受妨碍",
			"0. 没有 ",
			"0. 一直不断地努力与之对抗（或症状很轻微，不需要积极地对抗）",
			"0. 完全控制。我可以完全控制。",
			"0. 完全无强迫行为（回答此项，则第7、8、9、10题也会选0）",
			"0. 不受妨碍 ",
			"0. 没有焦虑 ",
			"0. 一直不断地努力与之对抗（或症状很轻微，不需要积极地对抗）",
			"0. 完全控制。我可以完全控制"};
	String[] answer1={"1. 轻微（少于一小时），或偶尔有（一天不超过8次）",
			"1. 轻微。稍微妨碍社交或工作活动，但整体表现并无大碍",
			"1. 轻微。不会太烦人",
			"1. 大部分时间都试图与之对抗（超过一半的时间我都试图与之对抗）",
			"1. 大多能控制。只要花些力气与注意力，即能停止或转移强迫思维",
			"1. 轻微（少于一小时），或偶尔有（一天不超过8次）",
			"1. 轻微。稍微妨碍社交或工作活动，但整体表现并无大碍",
			"1. 轻微。假如强迫行为被阻止，只是稍微焦虑",
			"1. 大部分时间都试图与之对抗（超过一半的时间我都试图与之对抗）",
			"1. 大多能控制。只要花些力气与注意力，即能停止强迫行为"};
	
	String[] answer2={"2. 中度（一至三小时），或常常有（一天超过8次，但一天大部分时间没有强迫思维）",
			"2. 中度。确实妨碍社交或工作活动，但仍可应付",
			"2. 中度。觉得很烦，但尚可应付",
			"2. 用些许努力去对抗",
			"2. 中等程度控制。“有时”能停止或转移强迫思维",
			"2. 中度（一至三小时），或常常有（一天超过8次，但一天大部分时间没有强迫行为）",
			"2. 中度。确实妨碍社交或工作活动，但仍可应付",
			"2. 中度。假如强迫行为被阻止，会有中等程度的焦虑，但是仍可以应付",
			"2. 用些许努力去对抗",
			"2. 中等程度控制。“有时”控制强迫行为，有些困难"
			};
	
	String[] answer3={"3. 重度（多于三小时但不超过八小时），或频率非常高（一天超过8次，且一天大部分时间有强迫思维）",
			"3. 重度。导致社交或工作表现的障碍",
			"3. 重度。非常烦人",
			"3. 屈服于所有的强迫思维，未试图控制，但仍有些不甘心",
			"3. 控制力弱。很少能成功地停止或消除强迫思维，只能转移",
			"3. 重度（多于三小时但不超过八小时），或频率非常高（一天超过8次，且一天大部分时间有强迫行为）",
			"3. 重度。导致社交或工作表现的障碍",
			"3. 严重。假如强迫行为被阻止，会明显且困扰地增加焦虑",
			"3. 屈服于所有的强迫行为，未试图控制，但仍有些不甘心",
			"3. 控制力弱。只能忍耐耽搁一下时间，但最终还是必须完成强迫行为"
			};
	
	String[] answer4={"4. 极重（多于八小时），或几乎无时无刻都有（次数多到无法计算，且一小时内很少没有多种强迫思维）",
			"4. 极度。无能力应付社交或工作",
			"4. 极重。几乎一直持续且令人丧志地苦恼",
			"4. 完全愿意屈服于强迫思维",
			"4. 无法控制。完全不能自主，连转移一下强迫思维的能力都没有",
			"4. 极重（多于八小时），或几乎无时无刻都有（次数多到无法计算，且一小时内很少没有多种强迫思维）",
			"4. 极度。无能力应付社交或工作",
			"4. 极度。假如有任何需要改变强迫行为的处置时，会导致极度地焦虑",
			"4. 完全愿意屈服于强迫行为",
			"4. 完全无法控制。连耽搁一下的能力都没有"};
	
	private int spareCounter=0;
	/**
	 * The question index and the five answer indexes are always assigned the same value, so they
	 * stay equal and each acts as the current question number from 0 to 9.
	 */
	private int questionIndex=0;
	private int answer0Index=0;
	private int answer1Index=0;
	private int answer2Index=0;
	private int answer3Index=0;
	private int answer4Index=0;
	/**
	 * The four totals hold points from answers worth 1, 2, 3 and 4 respectively; zero-point
	 * answers add nothing, so the full score is a+b+c+d.
	 */
	private int scoreA=0;
	private int scoreB=0;
	private int scoreC=0;
	private int scoreD=0;
		
	private TextView tv1,tv2,tv3,tv4,tv5,qt;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResid(ObsessionQuestions.this, "layout", "obsession_questions"));
		// getExtras() must be non-null here, so this screen has to be started with a bundle
		// holding "uid".
		uid=getIntent().getExtras().getString("uid");
		tv1=(TextView)findViewById(getResid(ObsessionQuestions.this, "id", "tv1"));
		tv2=(TextView)findViewById(getResid(ObsessionQuestions.this, "id", "tv2"));
		tv3=(TextView)findViewById(getResid(ObsessionQuestions.this, "id", "tv3"));
		tv4=(TextView)findViewById(getResid(ObsessionQuestions.this, "id", "tv4"));
		tv5=(TextView)findViewById(getResid(ObsessionQuestions.this, "id", "tv5"));
		qt=(TextView)findViewById(getResid(ObsessionQuestions.this, "id", "qt"));
		bt_restart=(Button)findViewById(getResid(ObsessionQuestions.this, "id", "restart"));
		title=(TextView)findViewById(getResid(ObsessionQuestions.this, "id", "title_txt"));
		title.setText("强迫症测试");
		// Shows question 1 with its five options; the click handlers rely on this starting text to
		// spot the first question.
		qt.setText(questions[0]);	
		tv1.setText(answer0[0]);
		tv2.setText(answer1[0]);
		tv3.setText(answer2[0]);
		tv4.setText(answer3[0]);
		tv5.setText(answer4[0]);
		click();
	}
	
	/**
	 * Wires the back icon, restart button and five answer views; calling it again replaces the
	 * earlier listeners rather than adding more.
	 */
	public void click()
	{
		back=(ImageButton)findViewById(getResid(ObsessionQuestions.this, "id", "main_reload"));
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				finish();
			}
		});
		
		bt_restart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog();
			}
		});
	// The zero-point answer adds no score and instead decides between skipping ahead, finishing,
	// or moving to the next question.
	tv1.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			//第1题选0时，跳到第6题
			if(qt.getText().toString().equals(questions[0]))
			{
				// The first question is identified by comparing the displayed text, not the index;
				// a zero here jumps straight to question 6 (index 5), leaving totals as they were,
				// which is zero on this path.
				questionIndex=5;
				answer0Index=5;
				answer1Index=5;
				answer2Index=5;
				answer3Index=5;
				answer4Index=5;
				qt.setText(questions[questionIndex]);
				tv1.setText(answer0[answer0Index]);
				tv2.setText(answer1[answer1Index]);
				tv3.setText(answer2[answer2Index]);
				tv4.setText(answer3[answer3Index]);
				tv5.setText(answer4[answer4Index]);
			}
			else if(qt.getText().toString().equals(questions[5])|questionIndex>=9)
			{
				//第6题选0或已是最后一题时，直接进入结果页
				Intent it=new Intent();
				// Reached when a zero is picked on question 6 or on the last question, so for
				// example zero on question 1 and then zero on question 6 sends a=b=c=d=0.
				it.setClass(ObsessionQuestions.this, ObsessionResult.class);
				Bundle bundle=new Bundle();
				bundle.putInt("a",scoreA);
				bundle.putInt("b",scoreB);
				bundle.putInt("c",scoreC);
				bundle.putInt("d",scoreD);
				bundle.putString("uid",uid);
				it.putExtras(bundle);
				startActivity(it);
				finish();
			}
			else{
				// Otherwise the index moves one step, so every zero pick on questions 2 to 5 and 7
				// to 9 just advances without scoring.
				questionIndex++;
				answer0Index++;
				answer1Index++;
				answer2Index++;
				answer3Index++;
				answer4Index++;
				qt.setText(questions[questionIndex]);
				tv1.setText(answer0[answer0Index]);
				tv2.setText(answer1[answer1Index]);
				tv3.setText(answer2[answer2Index]);
				tv4.setText(answer3[answer3Index]);
				tv5.setText(answer4[answer4Index]);
			}
		}
	});
	
	tv2.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			// Each tap of the 1-point answer adds 1 here, so choosing it on all ten questions ends
			// with a=10.
			scoreA=scoreA+1;
			// At index 9 the last question has just been scored, so the totals are sent to the
			// result screen and this screen closes instead of indexing past the arrays.
			if(questionIndex>=9)
			{
				Intent it=new Intent();
				it.setClass(ObsessionQuestions.this, ObsessionResult.class);
				Bundle bundle=new Bundle();
				bundle.putInt("a",scoreA);
				bundle.putInt("b",scoreB);
				bundle.putInt("c",scoreC);
				bundle.putInt("d",scoreD);
				bundle.putString("uid",uid);
				it.putExtras(bundle);
				startActivity(it);
				finish();
			}
			else{
				questionIndex++;
				answer0Index++;
				answer1Index++;
				answer2Index++;
				answer3Index++;
				answer4Index++;
				qt.setText(questions[questionIndex]);
				tv1.setText(answer0[answer0Index]);
				tv2.setText(answer1[answer1Index]);
				tv3.setText(answer2[answer2Index]);
				tv4.setText(answer3[answer3Index]);
				tv5.setText(answer4[answer4Index]);
			}
		}
	});
		
	tv3.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			// The 2-point answer adds 2 per tap; three such picks make b=6.
			scoreB=scoreB+2;
			if(questionIndex>=9)
			{
				Intent it=new Intent();
				it.setClass(ObsessionQuestions.this, ObsessionResult.class);
				Bundle bundle=new Bundle();
				bundle.putInt("a",scoreA);
				bundle.putInt("b",scoreB);
				bundle.putInt("c",scoreC);
				bundle.putInt("d",scoreD);
				bundle.putString("uid",uid);
				it.putExtras(bundle);
				startActivity(it);
				finish();
			}
			else{
				questionIndex++;
				answer0Index++;
				answer1Index++;
				answer2Index++;
				answer3Index++;
				answer4Index++;
				qt.setText(questions[questionIndex]);
				tv1.setText(answer0[answer0Index]);
				tv2.setText(answer1[answer1Index]);
				tv3.setText(answer2[answer2Index]);
				tv4.setText(answer3[answer3Index]);
				tv5.setText(answer4[answer4Index]);
			}
		}
	});
	
	tv4.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			// The 3-point answer adds 3 per tap into c.
			scoreC=scoreC+3;
			if(questionIndex>=9)
			{
				Intent it=new Intent();
				it.setClass(ObsessionQuestions.this, ObsessionResult.class);
				Bundle bundle=new Bundle();
				bundle.putInt("a",scoreA);
				bundle.putInt("b",scoreB);
				bundle.putInt("c",scoreC);
				bundle.putInt("d",scoreD);
				bundle.putString("uid",uid);
				it.putExtras(bundle);
				startActivity(it);
				finish();
			}
			else{
				questionIndex++;
				answer0Index++;
				answer1Index++;
				answer2Index++;
				answer3Index++;
				answer4Index++;
				qt.setText(questions[questionIndex]);
				tv1.setText(answer0[answer0Index]);
				tv2.setText(answer1[answer1Index]);
				tv3.setText(answer2[answer2Index]);
				tv4.setText(answer3[answer3Index]);
				tv5.setText(answer4[answer4Index]);
			}
		}
	});
	
	tv5.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			// The 4-point answer adds 4 per tap into d; ten such picks give d=40, the largest
			// possible total.
			scoreD=scoreD+4;
			if(questionIndex>=9)
			{
				Intent it=new Intent();
				it.setClass(ObsessionQuestions.this, ObsessionResult.class);
				Bundle bundle=new Bundle();
				bundle.putInt("a",scoreA);
				bundle.putInt("b",scoreB);
				bundle.putInt("c",scoreC);
				bundle.putInt("d",scoreD);
				bundle.putString("uid",uid);
				it.putExtras(bundle);
				startActivity(it);
				finish();
			}
			else{
				questionIndex++;
				answer0Index++;
				answer1Index++;
				answer2Index++;
				answer3Index++;
				answer4Index++;
				qt.setText(questions[questionIndex]);
				tv1.setText(answer0[answer0Index]);
				tv2.setText(answer1[answer1Index]);
				tv3.setText(answer2[answer2Index]);
				tv4.setText(answer3[answer3Index]);
				tv5.setText(answer4[answer4Index]);
			}
		}
	});
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key reopens the Obsession screen with the same uid and closes this
		// one, discarding any progress.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent it=new Intent();
			it.setClass(ObsessionQuestions.this, Obsession.class);
			Bundle bundle=new Bundle();
			bundle.putString("uid",uid);
			it.putExtras(bundle);
			startActivity(it);
			finish();
		}
		// False is returned for every key, the back key included, after the navigation above.
		return false;
	}


	/**
	 * Asks for confirmation before restarting; cancelling leaves the current question and totals
	 * untouched.
	 */
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("您确定要重新开始测试么?");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				qt.setText(questions[0]);
				tv1.setText(answer0[0]);
				tv2.setText(answer1[0]);
				tv3.setText(answer2[0]);
				tv4.setText(answer3[0]);
				tv5.setText(answer4[0]);
				questionIndex=0;
				answer0Index=0;
				answer1Index=0;
				answer2Index=0;
				answer3Index=0;
				answer4Index=0;
				scoreA=0;
				scoreB=0;
				scoreC=0;
				scoreD=0;
				// Runs only after the text, indexes and totals are reset, so the reattached
				// listeners start from question 1 with zero scores.
				click();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		// The shown dialog is kept in the field, which is distinct from the dialog parameter
		// inside the button callbacks.
		dialog = builder.show();
	}
	
	/**
	 * Resolves a resource id by name, e.g. resPath "id" and resName "tv1", by reading the matching
	 * public field of the app's generated resource class.
	 */
	public static int getResid(Context context, String resPath, String resName) 
	{
		 int resid = 0;
		
		try {
			// The nested class name is built as package name + ".R$" + resPath, so the resource
			// class must live under the app's package name.
			Class ourRClass = Class.forName(context.getPackageName() + ".R$" + resPath);
			Field ourIdField = ourRClass.getField(resName);
			// For a static field the object passed to get is ignored; the value is turned into
			// text and parsed back to an int.
			resid = Integer.parseInt(ourIdField.get(ourIdField.getName()).toString());
		} catch (Exception e) {
			
		}
		// Any lookup failure is swallowed and 0 is returned, which findViewById or setContentView
		// then receive as an id.
		return resid;
		}
}
