package com.zalnelix.phone.android.usercenter.bean;

/**
 * A person the user cares for, from get_care_list.
 */
public class UserCarePeopleBean {
	public String id;
	public String relationship;
	public String name;
	public String gender;
	public String birthday;
	public String blood;
}
