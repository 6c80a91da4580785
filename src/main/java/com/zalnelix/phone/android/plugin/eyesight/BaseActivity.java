package com.zalnelix.phone.android.plugin.eyesight;

import android.app.Activity;
import android.os.Bundle;

/**
 * Keeps each eyesight screen in ApplicationContext's list, so quit_all can close them all.
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApplicationContext.getInstance().addAct(this);
	}

	@Override
	protected void onDestroy() {
		ApplicationContext.getInstance().remove(this);
		super.onDestroy();
	}
}
