package com.zalnelix.phone.android.analysis.service.koudaitijian;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalnelix.phone.android.analysis.baseservice.BaseNotificationService;
import com.zalnelix.phone.android.analysis.baseservice.BaseServiceManager;

/**
 * The app's service manager: saves as SERVICE_NAME the action of the polling service declared in
 * the manifest, by which BaseServiceManager starts and stops it.
 */
public class ServiceManager extends BaseServiceManager {
	public static final String SERVICE_NAME = BaseNotificationService.class.getName();

	public ServiceManager(Context context) {
		super(context);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putString("SERVICE_NAME", SERVICE_NAME);
		editor.commit();
	}
}
