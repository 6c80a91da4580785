/*
 * Holds one counts row: its id, its "HH:mm" time and its ordinal, all as strings.
 */
package com.zalnelix.phone.android.plugin.medication.bean;

/**
 * 用药提醒：一次服药时间（表 counts 的一行）
 */
public class CountBean {
	public String id;
	public String time;
	public String count_times;
}
