/*
 * Holds shared constants for the chat plugin: SharedPreferences key names, paging sizes, location
 * polling values, activity request codes, date-format patterns and image size limits. As interface
 * fields they are all implicitly public, static and final, so classes read them directly or by
 * implementing the interface.
 */
package com.zalnelix.phone.android.plugin.chat.bean;

public interface Constants {
	
	public static final String APP_ID = "22"; // 这里的应用来源
	
	//--------------SharedPreferences----------------
	public static final String PREF_CLEAR_CACHE_WHEN_EXIT = "pref_clear_cache_when_exit";
	public static final String PREF_NOTIFICATION_ENABLED = "pref_notification_enabled";
	public static final String PREF_NOTIFICATION_SOUND_ENABLED = "pref_notification_sound_enabled";
	public static final String PREF_NOTIFICATION_CAT_ENABLED = "pref_notification_cat_enabled";
	public static final String PREF_NOTIFICATION_AT_ENABLED = "pref_notification_at_enabled";
	public static final String PREF_NOTIFICATION_CMT_ENABLED = "pref_notification_cmt_enabled";
	public static final String PREF_NOTIFICATION_PM_ENABLED = "pref_notification_pm_enabled";
	public static final String PREF_NOTICE_UPDATE_ONLYINWIFI = "pref_notice_update_onlyinwifi"; // 只有在Wifi下接受下载更新
	public static final String PREF_NOTICE_WHEN_EXIT = "pref_notice_when_exit";
	public static final String PREF_AUTO_LOADMORE = "pref_auto_loadmore";
	public static final String PREF_SYNC_RENR_ENABLED = "pref_sync_renr_enabled";
	public static final String PREF_SYNC_SINA_ENABLED = "pref_sync_sina_enabled";
	public static final String PREF_SYNC_TENC_ENABLED = "pref_sync_tenc_enabled";
	public static final String PREF_SYNC_KAIX_ENABLED = "pref_sync_kaix_enabled";
	public static final String PREF_CURRENT_CITY = "pref_current_city";
	
	/**
	 * Kept as a plain int count; classes that compare two back-press times against it decide what
	 * the unit means.
	 */
	public static final int BACK_CLICK_INTERVAL = 1500;
	
	public static final String NO_SIGNATURE = "";
	
	public static final String ENCODING = "UTF-8";
	
	public static final String AVATAR_DEFAULT = "http://image.example/image/application/defaulthead/48px.jpg";
	
	public static final int SCALE = 1000000;
	
	public static final int PAGE_MAX = 500;
	
	public static final int PAGE_SIZE = 20;
	
	// Location
	public static final int LOCATION_TIMEOUT = 60 * 1000;
	
	/**
	 * LOCATION_TIMEOUT works out to 60 * 1000 = 60000, and this interval to 3 * 1000 = 3000, so
	 * twenty intervals fit in one timeout.
	 */
	public static final int LOCATION_INTERVAL = 3 * 1000;

	public static final float LOCATION_DISTANCE_CHANGED =10;
	
	public static final String LOCATION_UNKNOWN = "";
	
	// Result Code
	public static final int REQ_LOGIN = 1001;

	/**
	 * Request codes must stay distinct from one another so that a result handler can tell which
	 * request returned: 1001 to 1004 and 3005 to 3006 do not overlap.
	 */
	public static final int REQ_EMO = 1002;
	
	public static final int REQ_SELFANS = 1003;
	public static final int REQ_SELUSER = 1004;
	public static final int REQ_MODIFYINFO = 3005;
	public static final int REQ_SELECTREGION = 3006;
	
	/**
	 * Both are SimpleDateFormat patterns with a 24-hour clock; the short one drops seconds and
	 * prints a two-digit year, so a time such as 2:05 PM shows as "14:05".
	 */
	public static final String TIMEFORMAT_SHORT = "yy-MM-dd HH:mm";
	public static final String TIMEFORMAT_FULL = "yyyy-MM-dd HH:mm:ss";
	
	public static final int IMAGE_MAX_WIDTH = 200;
	public static final int IMAGE_MAX_HEIGHT = 120;
	
	/**
	 * The detail limits are four times the list limits in width (800 against 200) and five times
	 * in height (600 against 120).
	 */
	public static final int IMAGE_DETAIL_MAX_WIDTH = 800;
	public static final int IMAGE_DETAIL_MAX_HEIGHT = 600;
}
