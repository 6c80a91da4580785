package com.zalnelix.phone.android.usercenter.bean;

/**
 * One person in the chat history or follow lists, as the server's "content" array gives it.
 */
public class ChatHistorys {
	public String id;
	public String to_uid;
	public String username;
	public String avatar;
}
