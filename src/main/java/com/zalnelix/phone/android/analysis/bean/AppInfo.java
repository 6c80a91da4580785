package com.zalnelix.phone.android.analysis.bean;

/**
 * One recommended app of the server's list: name, description, icon URL and download page URL.
 */
public class AppInfo {
	public String app_name;
	public String app_desc;
	public String app_icon;
	public String app_url;
}
