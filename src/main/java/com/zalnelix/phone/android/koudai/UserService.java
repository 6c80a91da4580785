/*
 * Wraps three account requests (login, password recovery, registration) behind one lazily created
 * instance, each passing a URL to HttpUtils and returning the server's response text. Login posts
 * the credentials as form fields and turns three error codes into null. The class also holds the
 * string keys used to store login, profile and sync settings.
 */
package com.zalnelix.phone.android.koudai;

import com.zalnelix.phone.android.usercenter.utils.HttpUtils;

import java.util.HashMap;

/**
 * 用户服务类
 *
 */
public class UserService {
	public static final String PREF_USER_CODE = "user_random_code";
	public static final String PREF_LOGIN_PASSWORD = "login_password";
	public static final String PREF_LOGIN_DATELINE = "login_dateline";
	public static final String PREF_LOGIN_USERID = "login_userid";
	public static final String PREF_LOGIN_USERNAME = "login_username";
	public static final String PREF_LOGIN_USERNICKNAME ="login_usernickname";
	public static final String PREF_LOGIN_USERINFO ="login_userinfo";
	public static final String PREF_LOGIN_USERINFO_UPDATE ="login_userinfo_update";
	public static final String PREF_LOGIN_USERAVATAR = "login_useravatar";
	
	/**
	 * These underscored keys are separate from the similar ones above, so "login_user_avatar" and
	 * "login_useravatar" name two different stored values.
	 */
	public static final String PREF_LOGIN_USER_AVATAR = "login_user_avatar";
	public static final String PREF_LOGIN_USER_NICKNAME = "login_user_nickname";
	public static final String PREF_LOGIN_USER_SIGN = "login_user_sign";
	public static final String PREF_LOGIN_USER_INTRO = "login_user_intro";
	public static final String PREF_LOGIN_USER_LOCATION = "login_user_location";
	public static final String PREF_LOGIN_USER_GENDER = "login_user_gender";

	public static final String PREF_LOGIN_CANCELED = "login_canceled";
	public static final String PREF_LAST_UPDATE = "pref_last_update";
	public static final String PREF_SELECT_USER = "select_user";
	public static final String PREF_SYNC_KAIX_ENABLED = "pref_sync_kaix_enabled";
	public static final String PREF_SYNC_RENR_ENABLED = "pref_sync_renr_enabled";
	public static final String PREF_SYNC_SINA_ENABLED = "pref_sync_sina_enabled";
	public static final String PREF_SYNC_TENC_ENABLED = "pref_sync_tenc_enabled";
	//单利实例
	private static UserService instance = null;	

	private UserService() {
	}
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static UserService getInstance() {
		if (instance == null) {
			instance = new UserService();
		}
		return instance;
	}
	
	/**
	 * 用户登入
	 * @param url
	 * @param username
	 * @param password
	 * @return
	 */
	public String login(String url, String username, String password) {
		//设置post数据
		HashMap<String, String> data = new HashMap<String, String>(2);
		// The map is sized for exactly these two form fields.
		data.put("username", username);
		data.put("password", password);
		//开始请求
		String resp = HttpUtils.postData(url, data);
		//请求成功,返回数据中不能为-1,-2,-4，否则认为是非法数据
		if(resp != null && ("-1".equals(resp) || "-2".equals(resp) || "-4".equals(resp)))
		{
			// For example, a response of "-2" becomes null, but any other text, including other
			// negative codes such as "-3", is returned unchanged.
			resp = null;
		}
		return resp;
	}
	
	/**
	 * 找回密码请求
	 * 
	 * @param url 密码找回地址
	 * @return String 服务器的返回信息
	 */
	public String rePassword(String url) {
		// Reads the response with an explicit utf-8 charset, unlike register, which uses the
		// one-argument overload.
		String resp = HttpUtils.getStringFromUrl(url,"utf-8");
		return resp;
	}
	
	/**
	 * 注册请求
	 * 
	 * @param url 注册地址
	 * @return String 服务器的返回信息
	 */
	public String register(String url) {
		//服务器的返回信息
		String resp = HttpUtils.getStringFromUrl(url);
		return resp;
	}
	
}
