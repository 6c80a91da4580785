package com.zalnelix.phone.android.analysis.bean;

/**
 * One push message of the server: its id, title and text.
 */
public class PushMessage {
	public String msg_id;
	public String title;
	public String content;
}
