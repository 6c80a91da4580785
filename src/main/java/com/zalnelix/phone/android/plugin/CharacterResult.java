/*
 * Shows the result of the character test. It takes the four scores passed as extras a to d and
 * prints them beside fixed descriptions of the D, I, S and C types. It picks the highest score as
 * the result label and sends that label for the user on a background thread. submitResult reads
 * result and uid, so it relies on onCreate setting both before the thread starts.
 */
package com.zalnelix.phone.android.plugin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 结果显示区
 */

public class CharacterResult extends Activity {
	private TextView resultText;
	private TextView titleText;
	private String uid,result,requestUrl;
	/**
	 * Loaded from extras a, b, c and d in that order. A missing key reads as 0.
	 */
	private int scoreD,scoreI,scoreS,scoreC;
	/**
	 * Starts at 0, so a score replaces it only when it is larger than 0.
	 */
	private int maxScore = 0;
	private TextView   dominanceText = null;	// D型人介绍
	private TextView   influenceText = null;	// I型人介绍
	private TextView   steadinessText = null;	// S型人介绍
	private TextView   complianceText = null;	// C型人介绍
	private ImageButton backButton;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResid(this, "layout", "character_result"));
		
		Bundle bundle = this.getIntent().getExtras(); 
		//获得A,B,C,D的各自分数
		scoreD= bundle.getInt("a");
		scoreI= bundle.getInt("b");
		scoreS= bundle.getInt("c");
		scoreC= bundle.getInt("d");
		uid= bundle.getString("uid");

		resultText = (TextView)findViewById(getResid(this, "id", "nb"));
		dominanceText = (TextView)findViewById(getResid(this,"id","D"));
		influenceText = (TextView)findViewById(getResid(this,"id","I"));
		steadinessText = (TextView)findViewById(getResid(this,"id","S"));
		complianceText = (TextView)findViewById(getResid(this,"id","C"));
		titleText=(TextView)findViewById(getResid(this,"id","title_txt"));
		
		titleText.setText("性格测试");
		backButton = (ImageButton)findViewById(getResid(this, "id", "main_reload"));
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				finish();
				
			}       	
        });
		dominanceText
				.setText("      D型人一个坚定果敢的人，酷好变化，喜欢控制，干劲十足，独立自主，超级自信。可是，由于比较不会顾及别人的感受，所以显得粗鲁、霸道、没有耐心、穷追不舍、不会放松。D型人不习惯与别人进行感情上的交流，不会恭维人，不喜欢眼泪，匮乏同情心。 大男子主义倾向严重");
		influenceText
				.setText("       I型人是一个情感丰富而外露的人，由于性格活跃，爱说，爱讲故事，幽默，彩色记忆，能抓住听众，你常常是聚会的中心人物。是一个天才的演员，天真无邪，热情诚挚，喜欢送礼和接受礼物，看重人缘。情绪化的特点使得你容易兴奋，喜欢吹牛、说大话，天真，永远长不大，富有喜剧色彩。但是，似乎也很容易生气，爱抱怨，大嗓门，不成熟");
		steadinessText
				.setText("      S型人是一个温和主义者，悠闲，平和，有耐心，感情内藏，待人和蔼，乐于倾听，遇事冷静，随遇而安。 S型喜欢使用一句口头禅：“不过如此。”这个特点使得S型总是缺乏热情，不愿改变。心情好的时候，S型的人比较善解人意，会是一个老好人的形象；一旦生气，就会不闻不问，可能会显得比较冷漠");
		complianceText
				.setText("      C型人是一个性格深沉的人，严肃认真，目的性强，善于分析，愿意思考人生与工作的意义。喜欢美丽，对他人敏感，理想主义，有艺术气质，喜欢浪漫。但是， C型人总是习惯于记住负面的东西，容易情绪低落，过分自我反省，自我贬低，离群索居，有忧郁症倾向");
		resultText.setText("将您的选择统计,结果是:\r\nD-("+this.scoreD+") , " +
				"I-("+this.scoreI+") , " +
				"S-("+this.scoreS+") , " +
				"C-("+this.scoreC+")");
		
		//判断哪一个分值最高
		int[] a = {scoreD,scoreI,scoreS,scoreC};
		for(int i=0;i<a.length;i++)
		{
			if(this.maxScore<a[i])
				maxScore=a[i];
		}
		
		// Ties go to the first match in D, I, S, C order. With D=3, I=7, S=7, C=2 the maximum is 7
		// and result becomes I型性格. If all scores are 0, maxScore stays 0 and D wins.
		if(this.maxScore==this.scoreD)
			result="D型性格";
		else if(this.maxScore==this.scoreI)
			result="I型性格";
		else if(this.maxScore==this.scoreS)
			result="S型性格";
		else if(this.maxScore==this.scoreC)
			result="C型性格";
		
		// 提交会联网，不能在主线程进行
		new Thread(new Runnable() {
			public void run() {
				submitResult();
			}
		}).start();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 这里重写返回键
        if (keyCode == KeyEvent.KEYCODE_BACK)
        	finish();
        // Returns false for every key, so the event stays unhandled after back has finished the
        // screen.
        return false;

    }
	
	/*
	 * 根据资源id加载资源工具函数 @param context 上下文 @param type 资源类型, @param id
	 * 资源名称 @return resid 资源Id
	 */
	public static int getResid(Context context, String type, String id) {
		// Same reflective lookup as in the other test screens. It returns the int stored in
		// R$type.id, or 0 if any step fails.
		int resid = 0;
		try {
			Class drawable = Class.forName(context.getPackageName() + ".R$"
					+ type);
			Field field = drawable.getField(id);
			resid = Integer.parseInt(field.get(field.getName()).toString());
		} catch (Exception e) {

		}
		return resid;
	}
	/**
	 * 将性格提交给服务器
	 */
	public void submitResult()
	{
		//未登陆时跳过提交性格
		if(!uid.equals("未登陆") && uid.length() > 0)
		{
			try{
				// Reached only when uid is neither 未登陆 nor empty. The uid goes into the query as
				// it is, while the result label is URL-encoded as UTF-8.
				requestUrl = "http://health.example/yaodian.php?mod=health_profile&action=update_health_profile&uid="+uid+"&do=character_test&character_test="+URLEncoder.encode(result,"UTF-8");
				Log.i("ddddddddd",requestUrl);
				URL url = new URL(requestUrl);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				// getResponseCode is what actually sends the request. A 200 is only logged, and
				// any exception is logged as a failed connection, so the screen never shows the
				// outcome.
				if(conn.getResponseCode()==200)
				{
					Log.i("abcd","12345");
				}
				
				}catch(Exception e){Log.i("","连接失败");}
		}
	}

}
