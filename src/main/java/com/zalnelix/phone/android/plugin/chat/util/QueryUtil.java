package com.zalnelix.phone.android.plugin.chat.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zalnelix.phone.android.plugin.chat.ChatContext;
import com.zalnelix.phone.android.plugin.chat.bean.ChatMessage;
import com.zalnelix.phone.android.usercenter.utils.GlobalUtils;
import com.zalnelix.phone.android.usercenter.utils.HttpUtils;

import java.util.HashMap;

/**
 * The chat server calls. Each answer is read with Gson; a failed call or an unreadable answer
 * gives null.
 */
public class QueryUtil {

	private Context context = null;
	private GlobalUtils globalUtils = null;
	private static QueryUtil queryUtil = null;
	private Gson gson = new Gson();

	private QueryUtil(Context context) {
		this.context = context.getApplicationContext();
		globalUtils = GlobalUtils.getGlobalUtils(context);
	}

	public static QueryUtil getInstance(Context context) {
		if (queryUtil == null) {
			queryUtil = new QueryUtil(context);
		}
		return queryUtil;
	}

	private String url(String name) {
		return context.getString(globalUtils.getResid("string", name));
	}

	private <T> T parse(String json, Class<T> type) {
		try {
			return json == null ? null : gson.fromJson(json, type);
		} catch (JsonParseException e) {
			return null;
		}
	}

	/**
	 * Sends a text message. from_uid and to_uid are named as ChatList names them (from_uid the other
	 * party, to_uid the signed-in user), so the sender is to_uid, as in ChatList.postImg.
	 */
	public ChatMessage addMessage(String from_uid, String to_uid, String content) {
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("from_uid", to_uid);
		data.put("to_uid", from_uid);
		data.put("content", content);
		data.put("app", ChatContext.app);
		return parse(HttpUtils.postData(url("chat_post_message"), data), ChatMessage.class);
	}

	public ChatMessage postImgMessage(HashMap<String, Object> data) {
		return parse(HttpUtils.postData(url("chat_post_img"), data, true), ChatMessage.class);
	}

	public ChatMessage postVoiceMessage(HashMap<String, Object> data) {
		return parse(HttpUtils.postData(url("chat_post_voice"), data, true), ChatMessage.class);
	}

	/**
	 * The messages to to_uid that the server has not handed out yet.
	 */
	public ChatMessage[] getMessage(String to_uid, String appid) {
		return parse(HttpUtils.getStringFromUrl(url("chat_get_message") + "&to_uid=" + to_uid + "&appid=" + appid), ChatMessage[].class);
	}

	/**
	 * "top,down": the polling delays in ms while the app is in front and while it is not.
	 */
	public String loopTimeGet(String appid) {
		return HttpUtils.getStringFromUrl(url("chat_loop_time") + "&appid=" + appid);
	}
}
