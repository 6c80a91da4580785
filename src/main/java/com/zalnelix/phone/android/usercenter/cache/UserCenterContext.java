package com.zalnelix.phone.android.usercenter.cache;

/**
 * State of the user centre shared by its screens: the id of the app that opened it.
 */
public class UserCenterContext {

	public static String app = null;
}
