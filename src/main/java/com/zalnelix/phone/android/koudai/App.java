package com.zalnelix.phone.android.koudai;

import android.app.Activity;

/**
 * Per-activity companion that BaseActivity keeps for the activity's life and tells of its
 * resume, pause and end. The screens keep no per-activity state here, so these do nothing.
 */
public class App {

	public App(Activity activity) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void shutdown() {
	}
}
