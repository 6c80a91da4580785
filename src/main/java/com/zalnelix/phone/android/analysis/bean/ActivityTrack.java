package com.zalnelix.phone.android.analysis.bean;

/**
 * One activity trace row: the activity, its lifecycle status and the time in ms.
 */
public class ActivityTrack {
	public String name;
	public String status;
	public String timestamp;
}
