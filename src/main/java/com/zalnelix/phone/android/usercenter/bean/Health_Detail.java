/*
 * Holds one health profile as public string fields with no behaviour, so every value, numbers and
 * dates included, is kept as text.
 */
package com.zalnelix.phone.android.usercenter.bean;

/**
 * One health profile as health_profile_detail gives it.
 */
public class Health_Detail {
	public String id;
	public String uid;
	public String relationship;
	public String uname;
	public String phone;
	public String city;
	public String sex;
	public String birthday;
	public String blood;
	/**
	 * Measurements are strings, so they must be parsed before any arithmetic.
	 */
	public String height;
	public String body_weight;
	public String waistline;
	public String urgent_name;
	public String urgent_phone;
	public String disability;
	public String allergy;
	public String exposure_history;
	public String medical_care;
}
