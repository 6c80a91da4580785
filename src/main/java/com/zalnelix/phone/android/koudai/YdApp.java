/*
 * Application class whose terminate path clears GlobalContext, finishes every tracked activity not
 * already finishing, then exits the process.
 */
package com.zalnelix.phone.android.koudai;

import android.app.Activity;
import android.app.Application;

public class YdApp extends Application {
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}
	@Override
	public void onTerminate() {
		super.onTerminate();
		destroyApp();
		System.exit(0);
	}
	
	public void destroyApp() {
		GlobalContext.getInstance().destroy();
		finishActs();
	}
	
	protected void finishActs() {
		for (Activity act : GlobalContext.getInstance().getActs()) {
			if (act != null && !act.isFinishing()) {
				act.finish();
			}
		}
	}	
}
