package com.zalnelix.phone.android.usercenter.bean;

/**
 * One row of a health profile's surgery history.
 */
public class Shoushu_bean {
	public String id;
	public String content;
	public String type;
}
