/*
 * Fills in DescribeDetail for symptoms. Records come from getZhengzhuangById, favourites go
 * through SymptomFaverService, and ten fields are shown as labelled rows.
 */
package com.zalnelix.phone.android.plugin.globalsearch.activity;

import com.zalnelix.phone.android.plugin.globalsearch.business.SymptomFaverService;

import java.util.HashMap;

/**
 * 病症详情
 */
public class SymptomDetail extends DescribeDetail {

	@Override
	protected HashMap<String, String> load(String id) {
		return requ.getZhengzhuangById(id);
	}

	@Override
	protected String[][] rows() {
		// The keys carry a zz_ prefix except ks and jibing. The order here is the on-screen order,
		// and blank fields are skipped by DescribeDetail.show.
		return new String[][] { { "zz_name", "病症名称" }, { "zz_gaishu", "概述" }, { "zz_bw1", "部位" }, { "zz_bw2", "具体部位" },
				{ "zz_bingyin", "病因" }, { "zz_jiancha", "检查" }, { "zz_jianbie", "鉴别" }, { "zz_yufang", "预防" },
				{ "ks", "就诊科室" }, { "jibing", "相关疾病" } };
	}

	@Override
	protected boolean favExists(String id) {
		return SymptomFaverService.getService(this).exists(id);
	}

	@Override
	protected boolean favAdd(HashMap<String, String> data) {
		return SymptomFaverService.getService(this).addFav(data);
	}

	@Override
	protected boolean favDel(String id) {
		return SymptomFaverService.getService(this).delFav(id);
	}
}
