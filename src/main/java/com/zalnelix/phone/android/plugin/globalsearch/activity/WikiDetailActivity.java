/*
 * Shows one encyclopedia entry whose id comes from the "id" intent extra. GetData fetches the
 * entry as a map in the background, with a dialog shown while it runs and dismissed on either
 * outcome. On success, two label and content rows get the name and the trimmed description. A null
 * result shows the error layout instead.
 */
package com.zalnelix.phone.android.plugin.globalsearch.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.zalnelix.phone.android.plugin.globalsearch.GlobalContext;
import com.zalnelix.phone.android.plugin.globalsearch.R;
import com.zalnelix.phone.android.plugin.globalsearch.YaodianRequest;

import java.util.HashMap;

/**
 * 
 * @use 百科详情页
 * 
 */
public class WikiDetailActivity extends BaseActivity {

	private HashMap<String, String> data;

	private String id_2;

	private YaodianRequest rAgency;

	private AlertDialog alert_dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_no_tab_detail);
		Intent intent = this.getIntent();
		GlobalContext.getInstance().registerAct(this);
		id_2 = intent.getStringExtra("id");
		rAgency = YaodianRequest.getAgency(this);
		init();
		(new GetData()).execute();
	}


	private void init() {
		titleToIndex(this);
		initTitleBackView();
		setDetailBottomTab(false, false, false);
		this.setTitle("百科详情");
		// The dialog is built here, before GetData runs, because onPreExecute shows it straight
		// away.
		alert_dialog = new AlertDialog.Builder(this).setTitle("提示").setMessage("加载详细信息...").setCancelable(true)
				.create();
	}

	private void setContent1View(HashMap<String, String> data) {

		setNoTabItemText(R.id.tab_detail_title_1, R.id.tab_detail_content_1, R.id.title_layout1, "名称", data
				.get("wiki_name_ik"));

		// The response must hold "wiki_desc_ik", since trim is called on the value without a
		// check.
		setNoTabItemText(R.id.tab_detail_title_2, R.id.tab_detail_content_2, R.id.title_layout2, "详情", data.get(
				"wiki_desc_ik").trim());
	}

	class GetData extends AsyncTask<Void, Void, HashMap<String, String>> {

		@Override
		protected HashMap<String, String> doInBackground(Void... arg0) {
			return rAgency.getWikiById(id_2);
		}

		@Override
		protected void onPostExecute(HashMap<String, String> data) {
			super.onPostExecute(data);
			if (data != null) {
				WikiDetailActivity.this.data = data;
				setContent1View(WikiDetailActivity.this.data);
			} else {
				LinearLayout re_error = (LinearLayout) findViewById(R.id.request_error_layout);
				re_error.setVisibility(View.VISIBLE);
			}
			// Dismissed in both branches, so a failed load doesn't leave the dialog up.
			alert_dialog.dismiss();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			alert_dialog.show();
		}

	}

}
