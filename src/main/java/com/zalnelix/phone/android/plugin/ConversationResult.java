/*
 * Shows the outcome of the questionnaire. onCreate reads the score (key nb) and uid from the
 * extras, displays the score and maps it to one of four bands, and each band sets both a message
 * and a result label. It then starts a background thread running con(), which sends uid and the
 * label as URL-encoded query parameters over HTTP and only logs the response. con() reads result,
 * so the banding must finish before the thread starts.
 */
package com.zalnelix.phone.android.plugin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class ConversationResult extends Activity{
	private TextView tv1,tv2,title;
	private ImageButton back;
	/**
	 * result stays null until onCreate picks a band, and con() encodes it.
	 */
	private String  uid,result = null ;
	private int score;
	private  String url,requestUrl;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResid(this, "layout", "conversation_result"));
	  Bundle bundle = this.getIntent().getExtras();
	  score = bundle.getInt("nb");
	  uid = bundle.getString("uid");
	  tv1 = (TextView)findViewById(getResid(this, "id", "tv1"));
	  tv2 = (TextView)findViewById(getResid(this, "id", "tv2"));
	  
	  title = (TextView) findViewById(getResid(this, "id", "title_txt"));
		title.setText("社交恐惧症测试");
		
		back = (ImageButton) findViewById(getResid(this, "id", "main_reload"));
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	  
	  tv1.setText("您的得分是:"+score);
	 // The bands are up to 20, 21 to 30, 31 to 35, and 36 and above, so every int matches one
	 // branch; a score of 33, for example, takes the third.
	 if(score <= 20){
		 tv2.setText("恭喜您,您完全没有社交恐惧症!");
		 result = "无社交恐惧症";
	 }else if(score >=21 & score < 31){
		 tv2.setText("您已经有了轻度症状，照此发展下去可能会不妙!");
		 result = "轻度社交恐惧症";
	 }else if(score >=31 & score <=35){
		 tv2.setText("您已经处在社交恐惧症中度患者的边缘，如有时间可以找心理医生进行咨询!");
		 result = "中度社交恐惧症";
	 }else if(score >=36){
		 tv2.setText("很不幸，您已经是名较严重的社交恐惧症患者了，可去求助精神科医生，他会帮您摆脱困境的");
		 result = "重度社交恐惧症";
	 }
	  // 提交会联网，不能在主线程进行
	  new Thread(new Runnable() {
		  public void run() {
			  con();
		  }
	  }).start();
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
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
			nResId = Integer.parseInt(rField.get(rField.getName()).toString());
		} catch (Exception e) {
		}
		return nResId;
	}
	
	public void con() {
		// Skips the upload when uid is empty or holds the not-logged-in marker string.
		if (uid.equals("未登陆") || uid.length() == 0) {
		} else {
			try {
				requestUrl = "http://phone.example/yaodian.php?mod=health_profile&action=update_health_profile"
						+ "&uid=" + URLEncoder.encode(uid, "UTF-8") + "&do=social_test" + "&social_test="
						+ URLEncoder.encode(result, "UTF-8");
				Log.i("ddddddddd", requestUrl);

				URL url = new URL(requestUrl);
				// openConnection does not connect; getResponseCode sends the GET. Any failure is
				// caught and only logged, so the screen is unaffected.
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				if (conn.getResponseCode() == 200) {
					Log.i("abcd", "12345");
				}

			} catch (Exception e) {
				Log.i("", "连接失败");
			}
		}
	}

}
