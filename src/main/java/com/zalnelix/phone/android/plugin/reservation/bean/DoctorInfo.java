/*
 * Holds a doctor's details as public string fields, each null until it is set.
 */
package com.zalnelix.phone.android.plugin.reservation.bean;

/**
 * 医生详细信息
 */
public class DoctorInfo {
	public String hdf_name;
	public String hdf_zhicheng;
	public String hdf_jianjie;
	public String hdf_shanchang;
	public String hdf_yyname;
	public String hdf_yydianhua;
	public String hdf_yyzenmezou;
	public String hdf_keshi;
	public String hdf_yydizhi;
}
