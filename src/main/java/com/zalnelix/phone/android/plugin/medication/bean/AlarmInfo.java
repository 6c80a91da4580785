/*
 * Holds one alarms row as ten strings, in the order queryAlarms reads its columns. ids is the row
 * id, and the dose-time rows of this reminder hold the same value in alarm_id.
 */
package com.zalnelix.phone.android.plugin.medication.bean;

/**
 * 用药提醒：一条提醒记录（表 alarms 的一行）
 */
public class AlarmInfo {
	public String ids;
	public String times;
	public String repeats;
	public String isopens;
	public String kinds;
	public String med;
	public String dosis;
	public String user;
	public String count;
	public String med_id;

	public AlarmInfo(String ids, String times, String repeats, String isopens, String kinds,
			String med, String dosis, String user, String count, String med_id) {
		this.ids = ids;
		this.times = times;
		this.repeats = repeats;
		this.isopens = isopens;
		this.kinds = kinds;
		this.med = med;
		this.dosis = dosis;
		this.user = user;
		this.count = count;
		this.med_id = med_id;
	}
}
