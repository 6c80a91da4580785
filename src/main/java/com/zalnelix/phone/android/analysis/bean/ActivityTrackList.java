package com.zalnelix.phone.android.analysis.bean;

/**
 * One session summary built from the stored activity trace.
 */
public class ActivityTrackList {
	public ActivityTrack[] activityTrackList;
	public String appId;
	public String appName;
	public String appVersion;
	public String appChannelName;
	public String deviceUid;
	public String startTimestamp;
	public String endTimestamp;
	public String endActivity;
	public String period;
}
