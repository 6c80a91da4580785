/*
 * Shared constant values for the plugin: preference keys, dialog ids, paging size, text encoding,
 * location and swipe thresholds, display strings and operation result codes. All fields of an
 * interface are implicitly public, static and final, so they are read by name without any
 * instance.
 */
package com.zalnelix.phone.android.plugin.globalsearch;

public interface Constants {

	String packageName ="com.kaixin.demo";
	String TITLE_STR = "掌上<font color=\"7f746e\">药店</font>";
	int IMAGE_LIMITED_WIDTH = 800;
	int IMAGE_LIMITED_HEIGHT = 600;
	int DIALOG_ID_DOWNLOADING = 100;
	int DIALOG_ID_UPLOADING = 101;
	int DIALOG_ID_GET_LOGGEDIN_USER = 105;
	int DIALOG_ID_SEND_NEWSFEED = 106;
	
	String PREF_LOGIN_USERID 		= "login_userid";
	String PREF_LOGIN_USERNAME 		= "login_username";
	String PREF_LOGIN_PASSWORD 		= "login_password";
	String PREF_AUTO_LOADMORE 		= "pref_auto_loadmore";
	String PREF_RULE_DATA 			= "rule_data";
	String PREF_INDEX_ORDER			= "index_order";
			
	
	
	int PAGESIZE = 10;
	String OK = "OK";
	String ERROR = "ERROR";
	String NORESULT = "noresult";
	
	String ENCODING = "UTF-8"; 
	
	int LOCATION_TIMEOUT = 300000;
	int LOCATION_INTERVAL = 3000;
	float LOCATION_DISTANCE_CHANGED = 10;
	
	String LOCATION_UNKNOWN = "未知位置";
	
	
	/**
	 * The public modifier adds nothing here, since interface fields are public anyway.
	 */
	public int SWIPE_MIN_DISTANCE = 120;
	public int SWIPE_MAX_OFF_PATH = 250;
	public int SWIPE_THRESHOLD_VELOCITY = 200;
	
	
	int SCALE  = 1000000;
	//操作结果
    int RESULT_FAILED = 0;  //操作失败    
    int RESULT_FAILED_NETWORK_ERR = -1;  //网络连接错误
    int RESULT_FAILED_ARG_ERR = -2;  //无效的参数  
    int RESULT_FAILED_JSON_PARSE_ERR = -3; //返回数据Json解析错误
    int RESULT_FAILED_MALFORMEDURL_ERR = -4;  //请求的URL非法
    int RESULT_FAILED_ENCODER_ERR = -6;  //数据编码错误
    int RESULT_FAILED_REQUEST_ERR = -7; //请求错误
    int RESULT_CLASS_CAST_ERR = -5;  //类转换错误
    int RESULT_OK = 1;  //操作成功
    /**
     * Values 2 to 5 are positive yet include a failure code, so the sign alone does not tell
     * success from failure.
     */
    int RESULT_POST_RECORD_OK = 4;
    int RESULT_POST_RECORD_FAILED = 5;
    int RESULT_GET_FRIENDS_OK = 2;
    int RESULT_GET_USERINFO_OK  = 3;
    
    String CITY = "北京";
    
    //推荐应用
    public static final String RECOMMEND_APP = "推荐应用";
    public static final String MEDICINAL_SHOP = "药品商城";
    //药品广告
    public static final String MEDICINAL_SHOP_ADV = "药品广告";
    //自動更新
    public static final String AUTO_UPDATE = "自动更新";
    //非自動更新
    public static final String NONAUTO_UPDATE = "手动更新";
    
    String ABOUT_ZALNELIX  = "关于青禾";  

}
