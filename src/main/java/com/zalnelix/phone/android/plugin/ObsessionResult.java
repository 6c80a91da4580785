/*
 * Scores the obsession test and saves the result. onCreate adds up four sub-scores from extras "a"
 * to "d", shows the total, and picks a message and a short label for one of four bands. It then
 * starts a background thread that runs con. con sends the label and the user's uid to a
 * health-profile URL over HTTP. The label field is shared between the UI thread and that thread,
 * so it must be set before the thread starts.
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

public class ObsessionResult extends Activity {
    private int score1,score2,score3,score4,total;
	private String result;
	private ImageButton back;
	private String requestUrl;
	private TextView title;
	private String uid;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(getResid(this,"layout","obsession_result"));
		Bundle bundle=this.getIntent().getExtras();
		score1=bundle.getInt("a");
		score2=bundle.getInt("b");
		score3=bundle.getInt("c");
		score4=bundle.getInt("d");
		uid=bundle.getString("uid");
        tv1=(TextView)findViewById(getResid(this,"id","tv1"));
        tv2=(TextView)findViewById(getResid(this,"id","tv2"));
        title=(TextView)findViewById(getResid(this,"id","title_txt"));
		    title.setText("强迫症测试");
		back=(ImageButton)findViewById(getResid(this,"id","main_reload"));
		back.setVisibility(View.VISIBLE);
		 back.setOnClickListener(new View.OnClickListener() {
		    	
		         @Override
		         public void onClick(View v) {
		        	 finish();
		         }
		    });
		 // Example: sub-scores 2, 3, 4 and 5 give a total of 14, which is in the 6 to 15 band.
		 total=score1+score2+score3+score4;
		 tv1.setText("您的得分是:"+total);
        // The bands are below 6, 6 to 15, 16 to 25 and above 25, so each total sets exactly one
        // message and one value of result.
        if(total<6){
        	tv2.setText("恭喜您,您完全没有强迫症");
        	result="没有强迫症";
        }
        else if((total>=6)&(total<=15)){
        	tv2.setText("您处于轻度严重的强迫症. 处于轻度严重的强迫症患者，其症状已经对患者的生活、学习或职业开始造成一定的影响，患者的症状会随着环境和情绪的变化不断的波动，如果不能尽早的解决，很容易会朝着严重的程度发展、泛化，此时是治疗效果最理想的时期，建议尽早治疗。");
        	result="轻度强迫症";
        }
        else if((total>15)&(total<=25)){
        	tv2.setText("您处于中度严重的强迫症. 表示症状的频率或严重程度已经对生活、学习或职业造成明显的障碍，导致患者可能无法有效执行其原有的角色功能，甚至在没有出现有效的改善前，可能导致抑郁症状，甚至出现自杀念头，必须接受心理治疗或者药物治疗。");
        	result="中度强迫症";
        }
        else if(total>25){
        	tv2.setText("您处于重度严重的强迫症. 强迫症状已经非常严重，完全无法执行原有的角色功能，甚至连衣食住行等生活功能都无法进行。通常患者已经无法出门，将自己禁锢家中，无时无刻都有强迫思考，无时无刻都在执行强迫行为。重度严重的患者极易出现抑郁症状，通常需要强制治疗");
        	result="重度强迫症";
        }
        // 提交会联网，不能在主线程进行
        new Thread(new Runnable() {
        	public void run() {
        		con();
        	}
        }).start();
	}
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {   
	        switch (keyCode){   
	        case KeyEvent.KEYCODE_BACK:   
	        finish();	
	          break;   
	        }   
	            return false;   
	}
	private TextView tv1,tv2;
    /**
     * Same name-based lookup as the other screens: it reads a static field of
     * <package>.R$className and returns 0 on any exception.
     */
    public static int getResid(Context context,String className,String resourceName){  
        int resId=0;  
        try {  
            Class<?> localClass = Class.forName(context.getPackageName()+".R$"+className);  
            // 得到R中对应类型的内部类  
            Field localField = localClass.getField(resourceName);  
            // 读取该资源字段的id值  
            resId=Integer.parseInt(localField.get(localField.getName()).toString());  
        } catch (Exception e) {  
        	
        }
        return resId;  
    }
    // 已登录用户把测试结果提交到健康档案
    public void con(){
		// Sends only when uid is non-empty and is not the not-logged-in marker; otherwise con does
		// nothing.
		if(!uid.equals("未登陆") && uid.length() > 0){
			try{
				// The label is Chinese text, so it is URL-encoded as UTF-8 before being put in the
				// query string.
				requestUrl="http://health.example/yaodian.php?mod=health_profile&action=update_health_profile&uid="+uid+"&do=bsessive_disorder_test&bsessive_disorder_test="+URLEncoder.encode(result, "UTF-8");
				Log.i("ddddddddd", requestUrl);
				URL url = new URL(requestUrl);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				// getResponseCode sends the request. A 200 status is only logged, and the response
				// body is never read.
				if (conn.getResponseCode() == 200) {
					Log.i("abcd", "12345");
				}
			} catch (Exception e) {
				Log.i("", "连接失败");
			}
		}
    }
}
