/*
 * Fills in DescribeDetail for hospitals. Records come from getYiyuanById, favourites go through
 * HospitalFavorService, and seven fields, from name to zenmezou, are shown as labelled rows.
 */
package com.zalnelix.phone.android.plugin.globalsearch.activity;

import com.zalnelix.phone.android.plugin.globalsearch.business.HospitalFavorService;

import java.util.HashMap;

/**
 * 医院详情
 */
public class HdfHospitalDetail extends DescribeDetail {

	@Override
	protected HashMap<String, String> load(String id) {
		return requ.getYiyuanById(id);
	}

	@Override
	protected String[][] rows() {
		// This order is the on-screen order. A field that is missing or blank in the record is
		// skipped by DescribeDetail.show rather than shown empty.
		return new String[][] { { "name", "医院名称" }, { "diqu", "地区" }, { "fendiqu", "区县" }, { "dizhi", "医院地址" },
				{ "dianhua", "联系电话" }, { "tese", "医院特色" }, { "zenmezou", "行车路线" } };
	}

	@Override
	protected boolean favExists(String id) {
		return HospitalFavorService.getService(this).exists(id);
	}

	@Override
	protected boolean favAdd(HashMap<String, String> data) {
		return HospitalFavorService.getService(this).addFav(data);
	}

	@Override
	protected boolean favDel(String id) {
		return HospitalFavorService.getService(this).delFav(id);
	}
}
