/*
 * Walks the user through the colour-blindness plates supplied by DataSource, one plate at a time.
 * onCreate() binds the views, loads the list and shows plate 0; the next button advances the
 * shared index and wraps back to the first plate after the last one. The result button reveals the
 * answer table for the current plate and sends an analytics event tagged with the stored login
 * user id. showResult() fills the plate text and image, while onClick() alone controls the answer
 * table's visibility and the next button's label.
 */
package com.zalnelix.phone.android.plugin.colorbind;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.zalnelix.phone.android.analysis.common.EventHook;
import com.zalnelix.phone.android.plugin.colorbind.util.JarUtil;

import java.util.ArrayList;

public class ColorBindTestActivity extends Activity implements View.OnClickListener {
	
	/**
	 * Filled once in onCreate(); index always stays between 0 and data.size() - 1, because
	 * onClick() wraps it back to 0.
	 */
	private ArrayList<ColorBindResultEntity> data;
	private int index = 0;
	/**
	 * 标题
	 */
	private TextView title_txt;
	private TextView colorbind_detail;
	private ImageView colorbind_image;
	private Button btn_colorbind_result;
	private Button btn_colorbind_next;
	private TextView colorbind_normal_result;
	private TextView colorbind_problematic_result;
	private TextView colorbind_problem_type;
	private TableLayout result_layout;
	private TextView colorbind_page_now;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// - setContentView must before initComponent
		setContentView(JarUtil.getResid(getApplicationContext(), "layout", "activity_colorbind"));
		// - must first
		initComponent();
		DataSource ds = new DataSource(this);
		data = ds.resultSet();
		index = 0;
		// Assumes a non-empty list, since get(0) on an empty one throws IndexOutOfBoundsException;
		// the DataSource shown always returns twelve entries.
		showResult(data.get(0));
	}
	
	/**
	 * 初始化控件
	 */
	private void initComponent() {
		
		// - 返回界面按钮
		ImageButton back = (ImageButton)findViewById(JarUtil.getResid(getApplicationContext(), "id", "main_reload"));
		// The header's main_reload button is made visible here and closes the activity rather than
		// reloading anything.
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ColorBindTestActivity.this.finish();
				
			}
		});
		title_txt = (TextView) findViewById(JarUtil.getResid(getApplicationContext(), "id", "title_txt"));
		title_txt.setText("色盲测试");
		
		colorbind_detail = (TextView) findViewById(JarUtil.getResid(getApplicationContext(), "id", "colorbind_detail"));
		colorbind_image = (ImageView) findViewById(JarUtil.getResid(getApplicationContext(), "id", "colorbind_image"));
		btn_colorbind_result = (Button) findViewById(JarUtil.getResid(getApplicationContext(), "id", "btn_colorbind_result"));
		btn_colorbind_next = (Button) findViewById(JarUtil.getResid(getApplicationContext(), "id", "btn_colorbind_next"));
		colorbind_normal_result = (TextView) findViewById(JarUtil.getResid(getApplicationContext(), "id", "colorbind_normal_result"));
		colorbind_problematic_result = (TextView) findViewById(JarUtil.getResid(getApplicationContext(), "id", "colorbind_problematic_result"));
		colorbind_problem_type = (TextView) findViewById(JarUtil.getResid(getApplicationContext(), "id", "colorbind_problem_type"));
		result_layout = (TableLayout) findViewById(JarUtil.getResid(getApplicationContext(), "id", "result_layout"));
		colorbind_page_now = (TextView) findViewById(JarUtil.getResid(getApplicationContext(), "id", "colorbind_page_now"));	
	
		btn_colorbind_result.setOnClickListener(this);
		btn_colorbind_next.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Compares by reference against the buttons bound in initComponent(), so initComponent()
		// has to run before any click can arrive.
		if (v == btn_colorbind_result) {
			SharedPreferences share = PreferenceManager.getDefaultSharedPreferences(this);
			// When no login_userid is stored, the literal "no" is what gets sent with the event
			// below.
			String userid = share.getString("login_userid", "no");
			System.out.println("uid ---------> "+userid);
			EventHook.getInstance(this).sendEventMsg("色盲测试-查看结果", userid, "");
			result_layout.setVisibility(View.VISIBLE);
		} else if (v == btn_colorbind_next) {
			// Hides the answers on every press, so each newly shown plate starts with its result
			// table closed.
			result_layout.setVisibility(View.GONE);
			// Pressing next on the last plate goes back to the first plate and restores the
			// default label "下张图片".
			if (index == data.size() - 1) {
				btn_colorbind_next.setText("下张图片");
				index = 0;
				showResult(data.get(index));
			} else {
				// Reaching the last plate relabels the button "重新测试", since pressing it there
				// goes back to the first plate.
				index++;
				// With twelve plates, index 10 becomes 11 and the label switches, so the following
				// press takes the wrap branch above.
				btn_colorbind_next.setText(index == data.size() - 1 ? "重新测试" : "下张图片");
				showResult(data.get(index));
			}
		}
	}
	
	/**
	 * Does not touch result_layout or the next button's label; onClick() sets both before calling
	 * this.
	 */
	private void showResult(ColorBindResultEntity entity) {

		colorbind_detail.setText(entity.getDetail());
		colorbind_image.setImageDrawable(entity.getImage());
		colorbind_normal_result.setText(entity.getNormal());
		colorbind_problematic_result.setText(entity.getProblematic());
		colorbind_problem_type.setText(entity.getProblemType());
		// The denominator is fixed at 12, matching the twelve entries built by DataSource; it does
		// not follow data.size().
		colorbind_page_now.setText(entity.getNum() + "/12");
	}

}
