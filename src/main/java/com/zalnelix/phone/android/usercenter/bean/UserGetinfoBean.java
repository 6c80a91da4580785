/*
 * Holds a user's profile as public string fields with no logic; the birth date comes as separate
 * year, month and day strings.
 */
package com.zalnelix.phone.android.usercenter.bean;

/**
 * A user's profile from get_my_info.
 */
public class UserGetinfoBean {
	public String username;
	public String nickname;
	public String avatar;
	public String gender;
	public String birthyear;
	public String birthmonth;
	public String birthday;
	public String residecity;
	public String residedist;
	public String residecommunity;
	public String user_center_signature;
}
