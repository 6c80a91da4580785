package com.zalnelix.phone.android.analysis.bean;

/**
 * One tracked event, sent as JSON in the event_info form field.
 */
public class EventMsg {
	public String event_name;
	public String uid;
	public String value;
	public String app_id;
	public String app_version;
	public String channel;
	public String device_uid;
	public String timestamp;
}
