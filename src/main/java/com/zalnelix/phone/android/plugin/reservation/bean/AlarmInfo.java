/*
 * Serializable, so a whole reservation can be put into an Intent or Bundle as one value. The field
 * names match the columns of res_alarm.
 */
package com.zalnelix.phone.android.plugin.reservation.bean;

import java.io.Serializable;

/**
 * 预约提醒：一条预约记录
 */
public class AlarmInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;
	public String alarm_time;
	public String alarm_date;
	public String is_open;
	public String hospital;
	public String departments;
	public String doctor;
	public String type;
	public String cases;
	public String note;
	public String hospital_id;
	public String doctor_id;
	public String department_id;
}
