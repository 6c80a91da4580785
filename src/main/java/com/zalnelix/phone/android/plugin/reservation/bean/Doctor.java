/*
 * Holds one doctor hint: its id and its name.
 */
package com.zalnelix.phone.android.plugin.reservation.bean;

/**
 * 医生名称提示
 */
public class Doctor {
	public String id;
	public String hdf_name;
}
