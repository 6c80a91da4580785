/*
 * Shows the step plugin's preference screen, loading the step_preferences XML found by name
 * through StepContext.getResid.
 */
package com.zalnelix.phone.android.plugin.step;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * 程式设置参数主界面
 */
public class Settings extends PreferenceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(StepContext.getResid("xml",
				"step_preferences"));
	}
	
}
