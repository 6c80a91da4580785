package com.zalnelix.phone.android.usercenter.bean;

/**
 * One row of the health profile list.
 */
public class Health_Profile_User {
	public String id;
	public String relationship;
}
