/*
 * Shows the detail record of one medicine, chosen by the "med_id" intent extra. onCreate sets the
 * screen, shows a loading panel and inflates the content area, then starts AsyncgetMedInfo to
 * fetch a map of fields through QueryUtil.getMedInfo off the UI thread. When the result comes
 * back, either the error panel appears (null result) or setContent1View appends one label/value
 * row per non-empty field. Every layout and view id is looked up by name through
 * queryutil.getResid against the shared context field, so views must exist before the task
 * finishes.
 */
package com.zalnelix.phone.android.plugin.medication;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnelix.phone.android.plugin.medication.util.QueryUtil;

import java.util.HashMap;

/**
 * 搜索药品详细信息
 *
 */

public class MedicineInfo extends Activity {
	/**
	 * Container that setContent1View searches for descibe_content; assigned in onCreate before the
	 * task starts, so onPostExecute never sees it null.
	 */
	private LinearLayout contentView;
	/**
	 * Stays null until a non-null result arrives in onPostExecute.
	 */
	private HashMap<String, String> data = null;
	/**
	 * Read once in onCreate and passed unchanged to getMedInfo; it is null when the extra is
	 * absent.
	 */
	private String med_id=null;
	private LinearLayout loading;
	private LinearLayout error_request;
	private ImageButton back;
	private QueryUtil queryutil;
	private Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Prefers MedContext.context when it is set, so resource names are resolved against that
		// context rather than this activity.
		if(MedContext.context!=null){
			context=MedContext.context;
		}else{
			context=this;
		}

		queryutil=QueryUtil.getInstance(context);
		med_id = getIntent().getStringExtra("med_id");
		LayoutInflater lf = getLayoutInflater();
		// Must run before the findViewById calls below, which would otherwise return null.
		setContentView(queryutil.getResid(context,"layout", "medicine_info"));
		loading = (LinearLayout)findViewById(queryutil.getResid(context,"id","loading_layout"));
		// Stays visible until onPostExecute hides it, whether or not the fetch succeeds.
		loading.setVisibility(View.VISIBLE);
		error_request = (LinearLayout)findViewById(queryutil.getResid(context,"id","request_error_layout"));
		// Needs the content view set above, since it looks up the back button.
		initbacktitle();
		
		LinearLayout daifu_detail_root = (LinearLayout)findViewById(queryutil.getResid(context,"id","med_detail_root"));
		 // inflate with a non-null root attaches aram_med to daifu_detail_root and returns that
		 // root, so contentView is the med_detail_root container itself, not the inflated child.
		 contentView = (LinearLayout)lf.inflate(queryutil.getResid(context,"layout","aram_med"), daifu_detail_root);
		// Started last because onPostExecute reads loading, error_request and contentView.
		new AsyncgetMedInfo().execute();
	}

    /**
     * The button with id main_reload closes this activity rather than reloading.
     */
    public void initbacktitle(){
    	back = (ImageButton)findViewById(queryutil.getResid(context, "id", "main_reload"));
    	back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    }
	/**
	 * doInBackground runs on a worker thread and onPostExecute on the UI thread; the params are
	 * unused, since med_id comes from the field.
	 */
	class AsyncgetMedInfo extends AsyncTask<String, String, HashMap<String, String>>{
		@Override
		protected HashMap<String, String> doInBackground(String... params) {
			
			return queryutil.getMedInfo(med_id);
		}

		@Override
		protected void onPostExecute(HashMap<String, String> result) {
			super.onPostExecute(result);
			// A null map hides loading and shows the error panel; no rows are added.
			if(result==null){
				loading.setVisibility(View.GONE);
				error_request.setVisibility(View.VISIBLE);
			}else{
				loading.setVisibility(View.GONE);
				data = result;
				setContent1View(contentView, data);
			}
		}
		
	}

	/**
	 * Inflating with a null parent returns a new, detached row on each call, which the caller must
	 * add itself.
	 */
	private LinearLayout makeDescLayout(){
		LayoutInflater lf = getLayoutInflater();
		LinearLayout desc_layout = (LinearLayout)lf.inflate(queryutil.getResid(context,"layout","aram_med_item"), null);
		return desc_layout;
	}

	/**
	 * Checks a fixed list of keys in a fixed order, and the order of the if blocks sets the row
	 * order on screen. Example: a map with only m_elements and m_zhucang gives two rows,
	 * m_elements first. Missing keys and "" values are skipped, while a value of spaces still
	 * counts as non-empty and gets a row.
	 */
	private LinearLayout setContent1View(LinearLayout contentView,  HashMap<String, String> data){
		LinearLayout descibe_content= (LinearLayout)contentView.findViewById(queryutil.getResid(context,"id","descibe_content"));
		
		if(data.get("m_tongyongming")!=null&&!data.get("m_tongyongming").toString().equals("")){
			LinearLayout ly = makeDescLayout();
			// tipTxt and showTxt are looked up inside the new row, not the activity, so each row
			// gets its own pair.
			TextView tipTxt = (TextView)ly.findViewById(queryutil.getResid(context,"id","tipTxt"));
			tipTxt.setText("药品名称");
			TextView showTxt = (TextView)ly.findViewById(queryutil.getResid(context,"id","showTxt"));
			showTxt.setText(data.get("m_tongyongming").toString());
			// Rows are appended, so calling this twice with the same map would show every row
			// twice.
			descibe_content.addView(ly);
		}
		if(data.get("m_elements")!=null&&!data.get("m_elements").toString().equals("")){
			LinearLayout ly = makeDescLayout();
			TextView tipTxt = (TextView)ly.findViewById(queryutil.getResid(context,"id","tipTxt"));
			tipTxt.setText("药品成分");
			TextView showTxt = (TextView)ly.findViewById(queryutil.getResid(context,"id","showTxt"));
			showTxt.setText(data.get("m_elements").toString());
			descibe_content.addView(ly);
		}
		if(data.get("m_factoryinfo")!=null&&!data.get("m_factoryinfo").toString().equals("")){
			LinearLayout ly = makeDescLayout();
			TextView tipTxt = (TextView)ly.findViewById(queryutil.getResid(context,"id","tipTxt"));
			tipTxt.setText("生成厂家");
			TextView showTxt = (TextView)ly.findViewById(queryutil.getResid(context,"id","showTxt"));
			showTxt.setText(data.get("m_factoryinfo").toString());
			descibe_content.addView(ly);
		}
		if(data.get("m_form")!=null&&!data.get("m_form").toString().equals("")){
			LinearLayout ly = makeDescLayout();
			TextView tipTxt = (TextView)ly.findViewById(queryutil.getResid(context,"id","tipTxt"));
			tipTxt.setText("产品形态");
			TextView showTxt = (TextView)ly.findViewById(queryutil.getResid(context,"id","showTxt"));
			showTxt.setText(data.get("m_form").toString());
			descibe_content.addView(ly);
		}
		if(data.get("m_usagetype_1")!=null&&!data.get("m_usagetype_1").toString().equals("")){
			LinearLayout ly = makeDescLayout();
			TextView tipTxt = (TextView)ly.findViewById(queryutil.getResid(context,"id","tipTxt"));
			tipTxt.setText("用途分类");
			TextView showTxt = (TextView)ly.findViewById(queryutil.getResid(context,"id","showTxt"));
			showTxt.setText(data.get("m_usagetype_1").toString());
			descibe_content.addView(ly);
		}
		if(data.get("m_usage")!=null&&!data.get("m_usage").toString().equals("")){
			LinearLayout ly = makeDescLayout();
			TextView tipTxt = (TextView)ly.findViewById(queryutil.getResid(context,"id","tipTxt"));
			tipTxt.setText("药品用途");
			TextView showTxt = (TextView)ly.findViewById(queryutil.getResid(context,"id","showTxt"));
			showTxt.setText(data.get("m_usage").toString());
			descibe_content.addView(ly);
		}
		if(data.get("m_usagedesc")!=null&&!data.get("m_usagedesc").toString().equals("")){
			LinearLayout ly = makeDescLayout();
			TextView tipTxt = (TextView)ly.findViewById(queryutil.getResid(context,"id","tipTxt"));
			tipTxt.setText("使用方法");
			TextView showTxt = (TextView)ly.findViewById(queryutil.getResid(context,"id","showTxt"));
			showTxt.setText(data.get("m_usagedesc").toString());
			descibe_content.addView(ly);
		}
		if(data.get("m_guige")!=null&&!data.get("m_guige").toString().equals("")){
			LinearLayout ly = makeDescLayout();
			TextView tipTxt = (TextView)ly.findViewById(queryutil.getResid(context,"id","tipTxt"));
			tipTxt.setText("产品规格");
			TextView showTxt = (TextView)ly.findViewById(queryutil.getResid(context,"id","showTxt"));
			showTxt.setText(data.get("m_guige").toString());
			descibe_content.addView(ly);
		}
		if(data.get("m_yaoli")!=null&&!data.get("m_yaoli").toString().equals("")){
			LinearLayout ly = makeDescLayout();
			TextView tipTxt = (TextView)ly.findViewById(queryutil.getResid(context,"id","tipTxt"));
			tipTxt.setText("药品药理");
			TextView showTxt = (TextView)ly.findViewById(queryutil.getResid(context,"id","showTxt"));
			showTxt.setText(data.get("m_yaoli").toString());
			descibe_content.addView(ly);
		}
		if(data.get("m_xianghuzuoyong")!=null&&!data.get("m_xianghuzuoyong").toString().equals("")){
			LinearLayout ly = makeDescLayout();
			TextView tipTxt = (TextView)ly.findViewById(queryutil.getResid(context,"id","tipTxt"));
			tipTxt.setText("相互作用");
			TextView showTxt = (TextView)ly.findViewById(queryutil.getResid(context,"id","showTxt"));
			showTxt.setText(data.get("m_xianghuzuoyong").toString());
			descibe_content.addView(ly);
		}
		if(data.get("m_zhuyi")!=null&&!data.get("m_zhuyi").toString().equals("")){
			LinearLayout ly = makeDescLayout();
			TextView tipTxt = (TextView)ly.findViewById(queryutil.getResid(context,"id","tipTxt"));
			tipTxt.setText("药品注意");
			TextView showTxt = (TextView)ly.findViewById(queryutil.getResid(context,"id","showTxt"));
			showTxt.setText(data.get("m_zhuyi").toString());
			descibe_content.addView(ly);
		}
		if(data.get("m_jinji")!=null&&!data.get("m_jinji").toString().equals("")){
			LinearLayout ly = makeDescLayout();
			TextView tipTxt = (TextView)ly.findViewById(queryutil.getResid(context,"id","tipTxt"));
			tipTxt.setText("使用禁忌");
			TextView showTxt = (TextView)ly.findViewById(queryutil.getResid(context,"id","showTxt"));
			showTxt.setText(data.get("m_jinji").toString());
			descibe_content.addView(ly);
		}
		if(data.get("m_buliang")!=null&&!data.get("m_buliang").toString().equals("")){
			LinearLayout ly = makeDescLayout();
			TextView tipTxt = (TextView)ly.findViewById(queryutil.getResid(context,"id","tipTxt"));
			tipTxt.setText("不良反应");
			TextView showTxt = (TextView)ly.findViewById(queryutil.getResid(context,"id","showTxt"));
			showTxt.setText(data.get("m_buliang").toString());
			descibe_content.addView(ly);
		}
		if(data.get("m_zhucang")!=null&&!data.get("m_zhucang").toString().equals("")){
			LinearLayout ly = makeDescLayout();
			TextView tipTxt = (TextView)ly.findViewById(queryutil.getResid(context,"id","tipTxt"));
			tipTxt.setText("贮藏方式");
			TextView showTxt = (TextView)ly.findViewById(queryutil.getResid(context,"id","showTxt"));
			showTxt.setText(data.get("m_zhucang").toString());
			descibe_content.addView(ly);
		}
		// Returns the same container it was given; onPostExecute ignores the return value.
		return contentView; 
	}
}
