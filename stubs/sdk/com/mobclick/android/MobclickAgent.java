/*
 * Stand-in for the old Umeng analytics SDK (com.mobclick.android.MobclickAgent), which no registry
 * serves (README, "Stand-ins"). Analytics is not rebuilt: each call only logs what would be counted.
 */
package com.mobclick.android;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    public static void onError(Context context) {
        Log.v(TAG, "onError " + name(context));
    }

    public static void onResume(Context context) {
        Log.v(TAG, "onResume " + name(context));
    }

    public static void onPause(Context context) {
        Log.v(TAG, "onPause " + name(context));
    }

    public static void onEvent(Context context, String event) {
        Log.v(TAG, "onEvent " + event);
    }

    public static void onEvent(Context context, String event, String label, int count) {
        Log.v(TAG, "onEvent " + event + " " + label + " " + count);
    }

    private static String name(Context context) {
        return context == null ? "" : context.getClass().getSimpleName();
    }
}
