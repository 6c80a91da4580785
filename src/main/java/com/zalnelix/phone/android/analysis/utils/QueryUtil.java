/*
 * Builds request URLs for a remote message, app-list, feedback, analytics, version, splash-image
 * and rule service from string resources and manifest meta-data. It sends each URL through
 * GlobalUtil's httpGet or httpPost and turns the replies into beans, maps or raw strings. A single
 * lazily created instance holds the resolved URLs, app id and channel. The private constructor
 * fills these through init, and every request method only reads them. Short replies such as "-1",
 * "0" and "-2" are handled as status codes rather than JSON, and a null reply gives null or an
 * empty result.
 */
package com.zalnelix.phone.android.analysis.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zalnelix.phone.android.analysis.bean.AppInfo;
import com.zalnelix.phone.android.analysis.bean.AppInfoAndNum;
import com.zalnelix.phone.android.analysis.bean.EventMsg;
import com.zalnelix.phone.android.analysis.bean.PushMessage;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryUtil {
	private Context context;
	private GlobalUtil globalutils = null;

	private String baseurl = null;
	private String analysisurl = null;
	/**
	 * Stays null when the manifest meta-data lacks the channel key; queryAppList then leaves the
	 * channel parameter out.
	 */
	private String channle = null;
	private String version_check_url = null;
	private String splashscreen_image_url = null;
	private String rule_baseurl = null;
	
	private String app_id = null;

	public static final String TAG = "QueryUtil";

	/**
	 * Holds the single instance; only the context passed on the first getInstance call is ever
	 * stored, and later contexts are ignored.
	 */
	private static QueryUtil queryutil = null;

	public static QueryUtil getInstance(Context context) {

		if (queryutil == null) {
			queryutil = new QueryUtil(context);
		}

		return queryutil;
	}

	/**
	 * Throwing here keeps the single instance from being duplicated through clone.
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}

	private QueryUtil(Context context) {
		this.context = context;
		globalutils = GlobalUtil.getInstance();
		init(context);
	}

	/**
	 * Resources are looked up by name through getResid at run time, so each of these string names
	 * must exist in the app's resources. A later call re-reads every URL, but the channel is only
	 * replaced when the key is present.
	 */
	public void init(Context context) {
		app_id = context.getString(globalutils.getResid(context, "string", "Pull_app_id"));
		baseurl = context.getString(globalutils.getResid(context, "string", "Pull_server_base_url"));
		analysisurl = context.getString(globalutils.getResid(context, "string", "Pull_server_analysis_url"));
		version_check_url = context.getString(globalutils.getResid(context, "string", "pull_version_check_url"));
		splashscreen_image_url = context.getString(globalutils.getResid(context, "string", "pull_splashscreen_image_url"));
		rule_baseurl = context.getString(globalutils.getResid(context, "string", "pull_phone_rule_url"));
		try {
			// GET_META_DATA is needed for metaData to be filled; without it the bundle is null and
			// the channel is never read.
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = ai.metaData;
			if (bundle != null && bundle.containsKey("UMENG_CHANNEL")) {
				channle = (String) bundle.get("UMENG_CHANNEL");
				Log.i(TAG, "UMENG_CHANNEL: " + channle);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, e.getMessage(), e);
		}

	}

	/**
	 * Builds "<base>?app_id=7&msg_id=3&type=check_msg" for app_id "7" and msg_id 3. It returns
	 * null for a null reply, for "-1" or "0", or for JSON that Gson rejects, which is caught and
	 * logged.
	 */
	public PushMessage queryMsg(String app_id, int msg_id) {
		String url = baseurl + "?app_id=" + app_id + "&msg_id=" + msg_id + "&type=check_msg";
		Log.i(TAG, "queryMsg.url\ufffd\ufffd" + (url != null ? url : "null"));
		String strResult = globalutils.httpGet(url);
		Log.i(TAG, "queryMsg.strResult\ufffd\ufffd" + (strResult != null ? strResult : "null"));
		PushMessage msg = null;
		if (strResult != null) {
			if (strResult.equals("-1") || strResult.equals("0")) {
			} else {
				Gson gson = new Gson();
				try {
					msg = gson.fromJson(strResult, PushMessage.class);
				} catch (JsonParseException e) {
					Log.e(TAG, e.getMessage(), e);
				}
			}
		} else {
			Log.e(TAG, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd!");
		}
		return msg;
	}

	public String PostMsg(String device_info) {
		String url = null;
		try {
			// device_info is free text, so it is URL-encoded; the other parameters in this class
			// are appended as given.
			url = baseurl + "?device_info=" + URLEncoder.encode(device_info, "UTF-8") + "&type=post_msg";
		} catch (UnsupportedEncodingException e) {
			Log.e(TAG, e.getMessage(), e);
		}

		Log.i(TAG, "PostMsg.url\ufffd\ufffd" + (url != null ? url : "null"));
		String result = globalutils.httpGet(url);
		Log.i(TAG, "PostMsg.strResult\ufffd\ufffd" + (result != null ? result : "null"));
		return result;
	}

	/**
	 * Combines the check and the post in one request and reads the reply with the same rules as
	 * queryMsg.
	 */
	public PushMessage queryAndPostMsg(String app_id, int msg_id, String device_info) {
		String url = null;
		try {
			url = baseurl + "?app_id=" + app_id + "&msg_id=" + msg_id + "&device_info=" + URLEncoder.encode(device_info, "UTF-8") + "&type=check_and_post_msg";
		} catch (UnsupportedEncodingException e) {
			Log.e(TAG, e.getMessage(), e);
		}

		Log.i(TAG, "queryAndPostMsg.url\ufffd\ufffd" + (url != null ? url : "null"));
		String strResult = globalutils.httpGet(url);
		Log.i(TAG, "queryAndPostMsg.strResult\ufffd\ufffd" + (strResult != null ? strResult : "null"));

		PushMessage msg = null;
		if (strResult != null) {
			if (strResult.equals("-1") || strResult.equals("0")) {

			} else {
				Gson gson = new Gson();
				try {
					msg = gson.fromJson(strResult, PushMessage.class);
				} catch (JsonParseException e) {
					Log.e(TAG, e.getMessage(), e);
				}
			}
		} else {
			Log.e(TAG, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd!");

		}
		return msg;
	}

	/**
	 * Returns the raw reply, possibly null, without interpreting it; type goes into sub_type.
	 */
	public String addNum(String type, String app_id, String msg_id) {
		String url = baseurl + "?app_id=" + app_id + "&msg_id=" + msg_id + "&type=add_num&sub_type=" + type;
		Log.i(TAG, "addViewNum.url\ufffd\ufffd" + (url != null ? url : "null"));
		String strResult = globalutils.httpGet(url);
		Log.i(TAG, "addViewNum.strResult\ufffd\ufffd" + (strResult != null ? strResult : "null"));
		return strResult;
	}

	/**
	 * Uses a fixed host rather than baseurl, and appends the channel and app_id only when they are
	 * non-null.
	 */
	public AppInfoAndNum queryAppList(int start, int rows) {

		String url = "http://phone.vendor.example/phone.php?mod=recommend_app&type=get_list&start=" + start + "&rows=" + rows + (channle != null ? "&channle=" + channle : "")+(app_id!=null?"&app_id="+app_id:"");
		Log.i(TAG, "queryAppList.url\ufffd\ufffd" + (url != null ? url : "null"));

		String strResult = globalutils.httpGet(url);
		Log.i(TAG, "queryAppList.strResult\ufffd\ufffd" + (strResult != null ? strResult : "null"));

		AppInfo[] applist;
		int num;
		AppInfoAndNum appinfoandnum = null;
		if (strResult != null) {
			// "-2" gives a result with empty set to true and no list, so callers can tell an empty
			// list apart from a failure. "-1" leaves the result null.
			if (strResult.equals("-1") || strResult.equals("-2")) {
				if (strResult.equals("-2")) {
					appinfoandnum = new AppInfoAndNum();
					appinfoandnum.empty = true;
				}

			} else {
				// 读取JSon数据
				try {
					JSONObject json = new JSONObject(strResult);
					// For {"response_num":25,"content":[...]} with start 10, the result holds num
					// 25, start 10 and the apps parsed from content. This gives the caller what it
					// needs to request the next page.
					num = json.getInt("response_num");
					String rawjson = json.getJSONArray("content").toString();
					Gson gson = new Gson();
					applist = gson.fromJson(rawjson, AppInfo[].class);
					appinfoandnum = new AppInfoAndNum();
					appinfoandnum.applist = applist;
					appinfoandnum.num = num;
					appinfoandnum.start = start;
				} catch (JSONException e) {
					// A reply missing response_num or content lands here and the method returns
					// null.
					Log.e(TAG, e.getMessage());
				}

			}
		} else {
			Log.e(TAG, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd!");
		}
		return appinfoandnum;

	}

	public String postCollectedInfo(String collectedinfo) {
		// The action name is appended straight onto analysisurl with no separator, and extra
		// parameters in other methods begin with "&".
		String url = analysisurl + "get_collected_info";
		Log.i(TAG, "PostCollectedInfo.url\ufffd\ufffd" + (url != null ? url : "null"));

		HashMap<String, String> postdata = new HashMap<String, String>();
		postdata.put("collected_info", collectedinfo);
		Log.i(TAG, "PostCollectedInfo.postdata\ufffd\ufffd" + postdata.toString());
		// The body is sent as a form map with a single field; the reply comes back unparsed.
		String strResult = globalutils.httpPost(url, postdata);
		Log.i(TAG, "PostCollectedInfo.strResult\ufffd\ufffd" + (strResult != null ? strResult : "null"));
		return strResult;

	}

	public String postFeedbackMessage(String msg) {
		String url = analysisurl + "send_feedback";
		Log.i(TAG, "postFeedbackMessage.url\ufffd\ufffd" + (url != null ? url : "null"));
		HashMap<String, String> postdata = new HashMap<String, String>();
		postdata.put("msg", msg);
		Log.i(TAG, "postFeedbackMessage.postdata\ufffd\ufffd" + postdata.toString());
		String strResult = globalutils.httpPost(url, postdata);
		Log.i(TAG, "postFeedbackMessage.strResult\ufffd\ufffd" + (strResult != null ? strResult : "null"));
		return strResult;

	}

	public String getFeedbackMessage(String device_uid) {
		// Returns the raw reply from httpGet; the caller does any parsing.
		String url = analysisurl + "get_feedback&device_uid=" + device_uid + "&msg_type=devReply&app_id=" + app_id;
		Log.i(TAG, "getFeedbackMessage.url\ufffd\ufffd" + (url != null ? url : "null"));
		return globalutils.httpGet(url);
	}

	public String versionNameCheck() {
		// Every parameter is appended with "&", and the version comes from getAppVersion for the
		// stored context.
		String url = version_check_url + "&os=android" + "&type=check" + "&app_id=" + app_id + "&version=" + globalutils.getAppVersion(context);

		Log.i(TAG, "versionNameCheck.url\ufffd\ufffd" + (url != null ? url : "null"));
		String strResult = globalutils.httpGet(url);
		Log.i(TAG, "versionNameCheck.strResult\ufffd\ufffd" + (strResult != null ? strResult : "null"));
		return strResult;

	}

	public String getSplashScreenImageUrl() {
		// app_id is appended directly to the end of the image URL.
		String url = splashscreen_image_url + app_id;
		Log.i(TAG, "getSplashScreenImageUrl.url\ufffd\ufffd" + (url != null ? url : "null"));
		String strResult = globalutils.httpGet(url);
		Log.i(TAG, "getSplashScreenImageUrl.strResult\ufffd\ufffd" + (strResult != null ? strResult : "null"));
		return strResult;

	}

	public String postEventMsg(EventMsg event_msg, String type) {
		String url = analysisurl + "post_event_msg" + "&type=" + type ;
		Log.i(TAG, "postEventMsg.url\ufffd\ufffd" + (url != null ? url : "null"));
		HashMap<String,String> postdata = new HashMap<String,String>();
		Gson gson = new Gson();
		// The whole event is turned into JSON by Gson and sent as one form field.
		postdata.put("event_info", gson.toJson(event_msg));
		Log.i(TAG, "postEventMsg.postdata\ufffd\ufffd" + postdata.toString());
		String strResult = globalutils.httpPost(url, postdata);
		Log.i(TAG, "postEventMsg.strResult\ufffd\ufffd" + (strResult != null ? strResult : "null"));
		return strResult;

	}
	
	/**
	 * It always returns a map, never null. The map is empty for a null reply, for the exact
	 * empty-list reply, or on a parse failure.
	 */
	public HashMap<String,String> getRule(){
		String url = rule_baseurl + app_id + "&channel_name=" + channle;
		Log.i(TAG, "getRule.url\ufffd\ufffd" + (url != null ? url : "null"));

		String strResult = globalutils.httpGet(url);
		Log.i(TAG, "getRule.strResult\ufffd\ufffd" + (strResult != null ? strResult : "null"));
		HashMap<String,String> rule = new HashMap<String,String>();
		// Only this exact string is skipped before parsing. Any other reply must carry rule_list
		// as a JSON object.
		if(strResult != null && !strResult.equals("{\"rule_list\":[]}")){
			try {
				JSONObject json = new JSONObject(strResult);
				// An array or a missing rule_list throws JSONException here.
				JSONObject ruleList = json.getJSONObject("rule_list");
				Iterator<String> it=ruleList.keys();
				while(it.hasNext()){   
				
				String key= it.next();   
				// getString turns non-string values such as numbers into their text form.
				String value = ruleList.getString(key);
				rule.put(key, value);   
				}  
				
			} catch (JSONException e) {
				Log.e(TAG, e.getMessage(), e);
				// Clearing drops any entries copied before the failure, so callers never see a
				// partial rule set.
				rule.clear();
			}
		}
	
		return rule;
	}
}
