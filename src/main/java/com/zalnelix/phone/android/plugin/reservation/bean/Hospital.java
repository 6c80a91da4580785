/*
 * Holds one hospital hint: its id and its name.
 */
package com.zalnelix.phone.android.plugin.reservation.bean;

/**
 * 医院名称提示
 */
public class Hospital {
	public String id;
	public String hdf_yy_name;
}
