/*
 * Shared constants: preference keys, status strings, paging and image size limits, display labels,
 * numeric result codes, location settings, dialog ids and swipe thresholds. Classes that need them
 * can implement the interface to use the names unqualified, as BaseActivity does when reading the
 * login keys.
 */
package com.zalnelix.phone.android.koudai;

public interface Constants {
	/**
	 * The user id and name keys are read by BaseActivity on create and resume, with an
	 * empty-string default.
	 */
	public static final String PREF_LOGIN_USERID = "login_userid";
	public static final String PREF_LOGIN_USERNAME = "login_username";
	public static final String PREF_LOGIN_PASSWORD = "login_password";
	public static final String PREF_AUTO_LOADMORE = "pref_auto_loadmore";
	public static final String PREF_RULE_DATA = "rule_data";
	public static final String PREF_INDEX_ORDER = "index_order";
	
	/**
	 * OK and ERROR are upper case but NORESULT is lower case, so string comparisons against these
	 * must match case exactly.
	 */
	public static final String OK = "OK";
	public static final String ERROR = "ERROR";
	public static final String NORESULT = "noresult";
	
	public static final String packageName = "com.kaixin.demo";

	/*
	 * 分页大小
	 */
	public static final int PAGESIZE = 10;

	public static final int SCALE = 1000000;

	/**
	 * 系统选项
	 */
	public static final String ABOUT_ZALNELIX = "关于样例";
	public static final String AUTO_UPDATE = "自动更新";
	public static final String NONAUTO_UPDATE = "手动更新";
	public static final String CITY = "北京";
	public static final String LOCATION_UNKNOWN = "未知位置";
	public static final String RECOMMEND_APP = "推荐应用";

	/**
	 * Interface fields are implicitly public, static and final, so these two are constants even
	 * without the final modifier.
	 */
	public static String MEDICINAL_SHOP = "药品商城";
	public static String MEDICINAL_SHOP_ADV = "药品广告";

	/*
	 * 图片处理
	 */
	public static final int IMAGE_LIMITED_WIDTH = 800;
	public static final int IMAGE_LIMITED_HEIGHT = 600;

	public static final String ENCODING = "UTF-8";
	/**
	 * Contains an HTML font tag, so it must go through an HTML-aware text path to show the colour
	 * instead of raw markup.
	 */
	public static final String TITLE_STR = "掌上<font color=\"7f746e\">药店</font>";


	/*
	 * 返回错误码定义
	 */
	public static final int RESULT_FAILED = 0;
	/**
	 * Negative codes each name a distinct failure cause, but RESULT_FAILED (0) and
	 * RESULT_POST_RECORD_FAILED (5) are non-negative failures, so testing the sign alone does not
	 * separate success from failure.
	 */
	public static final int RESULT_OK = 1;
	public static final int RESULT_GET_FRIENDS_OK = 2;
	public static final int RESULT_GET_USERINFO_OK = 3;
	public static final int RESULT_POST_RECORD_OK = 4;
	public static final int RESULT_POST_RECORD_FAILED = 5;
	public static final int RESULT_FAILED_NETWORK_ERR = -1;
	public static final int RESULT_FAILED_ARG_ERR = -2;
	public static final int RESULT_FAILED_JSON_PARSE_ERR = -3;
	public static final int RESULT_FAILED_MALFORMEDURL_ERR = -4;
	public static final int RESULT_CLASS_CAST_ERR = -5;
	public static final int RESULT_FAILED_ENCODER_ERR = -6;
	public static final int RESULT_FAILED_REQUEST_ERR = -7;

	/*
	 * 位置服务需要
	 */
	public static final int LOCATION_TIMEOUT = 300000;
	public static final float LOCATION_DISTANCE_CHANGED = 10.0f;
	public static final int LOCATION_INTERVAL = 3000;
	
	/*
	 * 其它
	 */
	public static final int DIALOG_ID_DOWNLOADING = 100;
	/**
	 * The dialog ids are all distinct (100, 101, 105, 106), so one onCreateDialog switch can tell
	 * them apart.
	 */
	public static final int DIALOG_ID_UPLOADING = 101;
	public static final int DIALOG_ID_GET_LOGGEDIN_USER = 105;
	public static final int DIALOG_ID_SEND_NEWSFEED = 106;

	/*
	 * 手势识别
	 */
	 public static final int SWIPE_MIN_DISTANCE = 120;
	 public static final int SWIPE_MAX_OFF_PATH = 250;
	 public static final int SWIPE_THRESHOLD_VELOCITY = 200;
}
