/*
 * Gson fills id and m_name from the JSON array of medicine-name hints.
 */
package com.zalnelix.phone.android.plugin.medication.bean;

/**
 * 药品名称提示
 */
public class Medicine {
	public String id;
	public String m_name;
}
