/*
 * Builds request URLs for chat-history queries and deletions from string resources plus query
 * parameters, fetches them through GlobalUtils.httpGet, and turns the JSON replies into
 * ChatHistorys arrays with Gson. The single instance keeps the Context passed on the first
 * getInstance call and uses it only to read those URL resources. The list queries expect a JSON
 * object whose "content" field is an array; a null reply, unparsable text or a missing field
 * yields null.
 */
package com.zalnelix.phone.android.usercenter.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.zalnelix.phone.android.usercenter.R;
import com.zalnelix.phone.android.usercenter.bean.ChatHistorys;
import com.zalnelix.phone.android.usercenter.cache.UserCenterContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取聊天记录，私信记录 
 *
 */
public class QueryUtil {
	public static final String TAG = "QueryUtil";
	private static QueryUtil queryUtil = null;
	private Context context = null;
	
	private GlobalUtils globalUtils = null;
	
	private QueryUtil(Context context){
		this.context = context;
		globalUtils = GlobalUtils.getGlobalUtils();
	}
	
	/**
	 * Later calls return the first instance and ignore their context argument.
	 */
	public static QueryUtil getInstance(Context context){
		if(queryUtil == null){
			queryUtil = new QueryUtil(context);
		}
		return queryUtil;
	}
	
	/**
	 * 获取聊天记录
	 * 获取私信记录
	 * @param start
	 * @param rows
	 * @param uid
	 * @return
	 */
	public ChatHistorys[] getChatHistory(int start,int rows,String uid){
		ChatHistorys[] historyss = null;
		String url = context.getString(R.string.chat_history);
		// Parameters are appended with '&', so the resource URL must already carry a query string;
		// for start=0, rows=20 and uid "7" this appends "&app=…&from_uid=7&start=0&rows=20".
		url +="&app="+UserCenterContext.app+"&from_uid="+uid+"&start="+start+"&rows="+rows;
		String strResult = globalUtils.httpGet(url);
		if(strResult!=null){
			String str ="";
			try {
				str = new JSONObject(strResult).getJSONArray("content").toString();
			} catch (JSONException e) {
				return historyss;
			}
			Gson gson = new Gson();
			historyss = gson.fromJson(str, ChatHistorys[].class);
		}
		return historyss;

	}
	/**
	 * 删除所有的聊天记录
	 * @param uid
	 * @return
	 */
	public ChatHistorys[] delAllHistory(String uid){
		String url = context.getString(R.string.del_all_history);
		url +="&app="+UserCenterContext.app+"&from_uid="+uid;
		// The reply is ignored and the method always returns null, so callers cannot tell whether
		// the deletion succeeded.
		globalUtils.httpGet(url);
		return null;
		
	}
	/**
	 * 删除指定聊天记录
	 * @param id
	 * @return
	 */
	public ChatHistorys[] delOneHistory(String id){
		String url = context.getString(R.string.del_one_history);
		url +="&id="+id;
		globalUtils.httpGet(url);
		return null;
		
	}
	
	/**
	 * 获取通知数据
	 * @param appid
	 * @param userid
	 * @return
	 */
	public String getNewsCount(String appid,String userid){
		String url = context.getString(R.string.get_news_count);
		url+="&appid="+appid+"&user_id="+userid;
		// The reply text is returned as it is, without any JSON parsing.
		String strResult = globalUtils.httpGet(url);
		return strResult;
	}
	
	/**
	 * 获取关注的人的所有的聊天对象列表
	 * @param start
	 * @param uid
	 * @return
	 */
	public ChatHistorys[] getAttentionList(int start,String uid){
		ChatHistorys[] historyss = null;
		String url = context.getString(R.string.attention_list);
		// Uses the same parsing as getChatHistory, but the page size is fixed at 10 rows.
		url +="&app="+UserCenterContext.app+"&from_uid="+uid+"&start="+start+"&rows=10";
		String strResult = globalUtils.httpGet(url);
		if(strResult!=null){
			String str ="";
			try {
				str = new JSONObject(strResult).getJSONArray("content").toString();
			} catch (JSONException e) {
				return historyss;
			}
			Gson gson = new Gson();
			historyss = gson.fromJson(str, ChatHistorys[].class);
		}
		return historyss;
		
	}
	
}
