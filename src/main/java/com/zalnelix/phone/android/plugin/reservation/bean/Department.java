/*
 * Holds one department hint: its id and its name.
 */
package com.zalnelix.phone.android.plugin.reservation.bean;

/**
 * 科室名称提示
 */
public class Department {
	public String id;
	public String hdf_ks_name;
}
