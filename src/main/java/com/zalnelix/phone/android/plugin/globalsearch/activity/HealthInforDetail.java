/*
 * Shows one health information article. The title bar shows the intent's "name" extra, and a
 * WebView loads the page at its "url" extra. The activity registers itself with GlobalContext and
 * sets up the back and index title controls. When NetworkUtil reports no network it only shows a
 * toast, and the page is loaded anyway.
 */
package com.zalnelix.phone.android.plugin.globalsearch.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnelix.phone.android.plugin.globalsearch.GlobalContext;
import com.zalnelix.phone.android.plugin.globalsearch.R;
import com.zalnelix.phone.android.koudai.util.Logger;
import com.zalnelix.phone.android.analysis.utils.NetworkUtil;

public class HealthInforDetail extends BaseActivity {

	private WebView web;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.health_infor_detail);
		GlobalContext.getInstance().registerAct(this);
		initTitleBackView();
		titleToIndex(this);
		if (!NetworkUtil.getNetStatus(this)) {
			Toast.makeText(this, R.string.nonetword_tip, Toast.LENGTH_SHORT)
					.show();
		}
		TextView name = (TextView) findViewById(R.id.title_txt);
		name.setText(getIntent().getStringExtra("name"));
		web = (WebView) findViewById(R.id.health_infor_web);
		Logger.v(getIntent().getStringExtra("url") + "");
		web.loadUrl(getIntent().getStringExtra("url"));
	}
}
