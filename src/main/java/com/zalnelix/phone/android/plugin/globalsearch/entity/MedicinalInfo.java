/*
 * A flat holder for one drug or first-aid record whose public string fields are filled by whoever
 * reads the server reply. Any field may be null when the reply lacks it.
 */
package com.zalnelix.phone.android.plugin.globalsearch.entity;

import java.util.ArrayList;

/**
 * 药品 (also a first-aid item: title, type, type1, content)
 */
public class MedicinalInfo {

	public String id;
	public String title;
	public String type;
	public String type1;
	public String name;
	public String content;
	public String ypid;
	public String usagetype_1;
	public String pizhun;
	public String tongyongming;
	public String buliang;
	public String form;
	public String otc;
	public String zhucang;
	public String usage;
	public String elements;
	public String usagedesc;
	public String xianghuzuoyong;
	public String jinji;
	public String zhuyi;
	public String guige;
	public String dianping;
	public String picname;
	public String yaoli;
	public String englishname;
	public String yibao;
	public String jiage;
	/**
	 * The drug's manufacturers, one FactoryInfo each; it is null when no list was filled in.
	 */
	public ArrayList<FactoryInfo> factoryinfo;
}
