/*
 * Holds one manufacturer's name, contact, fax and address, all set by the constructor and left
 * public.
 */
package com.zalnelix.phone.android.plugin.globalsearch.entity;

/**
 * 生产厂家
 */
public class FactoryInfo {

	public String name;
	public String contact;
	public String fax;
	public String address;

	public FactoryInfo(String name, String contact, String fax, String address) {
		this.name = name;
		this.contact = contact;
		this.fax = fax;
		this.address = address;
	}
}
