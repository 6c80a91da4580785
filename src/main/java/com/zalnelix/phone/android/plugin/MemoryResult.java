/*
 * Shows the result of a memory test. onCreate reads an integer score from the launching intent's
 * extra "a" and picks one of four messages by score band. Views are found through getResid. The
 * back image button and the Back key both close the screen.
 */
package com.zalnelix.phone.android.plugin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import java.lang.reflect.Field;

public class MemoryResult extends Activity {
	private TextView tv1,tv2,title;
	private String s=null;
	private ImageButton back;
	private int score;
	private String url;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(getResid(this,"layout","memory_result"));
		// getExtras() is assumed non-null. A missing "a" gives getInt's default of 0, which falls
		// into the best band.
		Bundle bundle=this.getIntent().getExtras();
		score=bundle.getInt("a");
        tv1=(TextView)findViewById(getResid(this,"id","tv1"));
        tv1.setText("");
        tv2=(TextView)findViewById(getResid(this,"id","tv2"));
        title=(TextView)findViewById(getResid(this,"id","title_txt"));
        title.setText("记忆力测试");
		back=(ImageButton)findViewById(getResid(this,"id","main_reload"));
		back.setVisibility(View.VISIBLE);
		 back.setOnClickListener(new View.OnClickListener() {
		    	
		         @Override
		         public void onClick(View v) {				       
		        	 finish();
		         }
		    });
        // The bands are 2 or less, 3 to 6, 7 to 10 and 11 or more, so every int matches exactly
        // one; a score of 5 fails the first test and gets the second message.
        if(score<=2){
        	tv2.setText("恭喜您,您的记忆力非常好!");
        }
        else if((score>=3)&(score<7)){
        	tv2.setText("有一些事情貌似是你选择性的失忆了？你有一些小马虎，这样的习惯你应该尽早改正哦。多多养成一些好习惯，帮助你改掉这些小毛病吧.");
        }
        else if((score>=7)&(score<=10)){
        	tv2.setText("您的记忆力貌似不是很好哦，建议你注意休息，缓解疲劳，适当的释放压力!");
        }
        else if(score>=11){
        	tv2.setText("很不幸，您的记忆力非常不好,建议您赶紧去看医生，尽早对自己的身体状况有一个清晰的了解哦!");
        }
	}
    @Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {   
	        // Every key, Back included, returns false.
	        switch (keyCode){   
	        case KeyEvent.KEYCODE_BACK:   
	        finish();	
	          break;   
	        }   
	            return false;   
	}
    /**
     * Finds a resource ID by name: for "id" and "tv1" it loads <package>.R$id and reads its static
     * field tv1. Any exception is swallowed and gives 0.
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
}
