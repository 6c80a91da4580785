/*
 * Reads height in centimetres and weight in kilograms and rejects anything that is not a positive
 * finite number with a toast. Otherwise it passes metres and kilograms to ComputeBMI and shows the
 * BMI text, the status for that text, and the ideal weight for the height.
 */
package com.zalnelix.phone.android.plugin.bmi;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnelix.phone.android.plugin.bmi.util.JarUtil;

/**
 * 体重测试: height (cm) and weight (kg) in, BMI, status and ideal weight from ComputeBMI out.
 */
public class BMITestActivity extends Activity implements View.OnClickListener {

	private EditText et_height;
	private EditText et_weight;
	private TextView index;
	private TextView status;
	private TextView ideal;
	private Button btn_compute_bmi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Resources are found by name through JarUtil with the application context, not through R.
		setContentView(JarUtil.getResid(getApplicationContext(), "layout", "activity_compute"));

		ImageButton back = (ImageButton) findViewById(JarUtil.getResid(getApplicationContext(), "id", "main_reload"));
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BMITestActivity.this.finish();
			}
		});
		TextView title_txt = (TextView) findViewById(JarUtil.getResid(getApplicationContext(), "id", "title_txt"));
		title_txt.setText("体重测试");

		et_height = (EditText) findViewById(JarUtil.getResid(getApplicationContext(), "id", "et_height"));
		et_weight = (EditText) findViewById(JarUtil.getResid(getApplicationContext(), "id", "et_weight"));
		index = (TextView) findViewById(JarUtil.getResid(getApplicationContext(), "id", "index"));
		status = (TextView) findViewById(JarUtil.getResid(getApplicationContext(), "id", "status"));
		ideal = (TextView) findViewById(JarUtil.getResid(getApplicationContext(), "id", "ideal"));
		btn_compute_bmi = (Button) findViewById(JarUtil.getResid(getApplicationContext(), "id", "btn_compute_bmi"));
		btn_compute_bmi.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		double height;
		double weight;
		try {
			// ComputeBMI takes metres; the user types centimetres.
			height = Double.parseDouble(et_height.getText().toString().trim()) / 100;
			weight = Double.parseDouble(et_weight.getText().toString().trim());
		} catch (NumberFormatException e) {
			Toast.makeText(this, "请输入正确的身高和体重", Toast.LENGTH_SHORT).show();
			return;
		}
		// ComputeBMI cuts its text at the decimal point, which fails on Infinity and NaN.
		if (!(height > 0) || !(weight > 0) || Double.isInfinite(height) || Double.isInfinite(weight)) {
			// Input such as "0" or "-170" parses but is stopped here, as is NaN, since it fails x
			// > 0.
			Toast.makeText(this, "请输入正确的身高和体重", Toast.LENGTH_SHORT).show();
			return;
		}
		ComputeBMI compute = new ComputeBMI();
		String bmi = compute.getBMI(height, weight);
		index.setText(bmi);
		// getStatus takes the BMI as text, so the status follows exactly what getBMI printed.
		status.setText(compute.getStatus(bmi));
		// The ideal weight depends on the height alone, in metres: 175 cm is passed as 1.75.
		ideal.setText(compute.getIdealWeight(height));
	}
}
