package com.zalnelix.phone.android.plugin.chat.bean;

/**
 * One chat message, as the server sends it and as the local store keeps it. time is in seconds.
 */
public class ChatMessage {
	public String id;
	public String from_uid;
	public String to_uid;
	public String app;
	public String from_name;
	public String to_name;
	public String message;
	public String time;
	public String from_img;
	public String to_img;
	public String is_new;
	public String message_img;
	public String voice;
	public String img_url;
}
