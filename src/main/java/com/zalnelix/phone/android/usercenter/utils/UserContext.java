package com.zalnelix.phone.android.usercenter.utils;

import android.content.Context;

/**
 * The context the user centre screens resolve their resources with. When it is null, each screen
 * uses itself.
 */
public class UserContext {

	public static Context context = null;
}
