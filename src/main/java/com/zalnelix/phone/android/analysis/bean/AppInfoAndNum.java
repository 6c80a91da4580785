package com.zalnelix.phone.android.analysis.bean;

/**
 * One page of the recommended apps: the apps, the total count, the page start, and whether the
 * server has none at all.
 */
public class AppInfoAndNum {
	public AppInfo[] applist;
	public int num;
	public int start;
	public boolean empty;
}
