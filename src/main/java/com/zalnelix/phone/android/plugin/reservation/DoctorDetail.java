/*
 * Shows a doctor's details. A background task passes the "url" extra to QueryUtil.DoctorDetail,
 * which returns a map. The loading layout is hidden in every case; a null result shows the error
 * layout. Otherwise each FIELDS key fills the TextView whose id has the same name, prefixed by its
 * label. The phone value is kept for the call button.
 */
package com.zalnelix.phone.android.plugin.reservation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalnelix.phone.android.plugin.reservation.util.QueryUtil;

import java.util.HashMap;

/**
 * 医生详情：extra "url" 为医生详细信息地址
 */
public class DoctorDetail extends Activity {

	/**
	 * Each name is both a key in the result map and the name of a view id. LABELS is parallel by
	 * index, so the two arrays must stay the same length; the empty first label shows the name on
	 * its own.
	 */
	private static final String[] FIELDS = { "name", "zhicheng", "keshi", "hospital", "shanchang",
			"jianjie", "dianhua", "dizhi", "zenmezou" };
	private static final String[] LABELS = { "", "职称：", "科室：", "医院：", "擅长：", "简介：", "电话：",
			"地址：", "怎么走：" };
	private QueryUtil queryUtil = null;
	private Context context = null;
	/**
	 * Stays null until a result arrives, so until then the call button does nothing.
	 */
	private String dianhua = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (ResContext.context != null) {
			context = ResContext.context;
		} else {
			context = getApplicationContext();
		}
		// The application context becomes the shared context only when none is set yet, so screens
		// opened later use it too.
		if (ResContext.context == null) {
			ResContext.context = getApplicationContext();
		}
		queryUtil = QueryUtil.getInstance(context);
		setContentView(queryUtil.getResid("layout", "doctor_detail"));
		findViewById(queryUtil.getResid("id", "main_reload")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(queryUtil.getResid("id", "btn_call")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dianhua != null && !"".equals(dianhua)) {
					// ACTION_DIAL only opens the dialer with the number filled in; it does not
					// place the call.
					startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + dianhua)));
				}
			}
		});
		new AsyncGetDoctorTask().execute(getIntent().getStringExtra("url"));
	}

	class AsyncGetDoctorTask extends AsyncTask<String, Integer, HashMap<String, String>> {

		@Override
		protected HashMap<String, String> doInBackground(String... params) {
			// A missing "url" extra skips the request and leads to the error layout.
			return params[0] == null ? null : QueryUtil.DoctorDetail(params[0]);
		}

		@Override
		protected void onPostExecute(HashMap<String, String> result) {
			findViewById(queryUtil.getResid("id", "loading_layout")).setVisibility(View.GONE);
			if (result == null) {
				findViewById(queryUtil.getResid("id", "request_error_layout")).setVisibility(View.VISIBLE);
				return;
			}
			for (int i = 0; i < FIELDS.length; i++) {
				String value = result.get(FIELDS[i]);
				TextView text = (TextView) findViewById(queryUtil.getResid("id", FIELDS[i]));
				// Example: keshi "内科" shows "科室：内科"; a missing value leaves only the label.
				text.setText(LABELS[i] + (value == null ? "" : value));
			}
			dianhua = result.get("dianhua");
		}
	}
}
