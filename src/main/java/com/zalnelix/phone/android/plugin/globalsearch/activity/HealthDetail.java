/*
 * Fills in DescribeDetail for recipe foods. Records come from getShipingById, favourites go
 * through HealthFavorService, and thirteen fields are shown as labelled rows.
 */
package com.zalnelix.phone.android.plugin.globalsearch.activity;

import com.zalnelix.phone.android.plugin.globalsearch.business.HealthFavorService;

import java.util.HashMap;

/**
 * 健康食谱详情
 */
public class HealthDetail extends DescribeDetail {

	@Override
	protected HashMap<String, String> load(String id) {
		return requ.getShipingById(id);
	}

	@Override
	protected String[][] rows() {
		// This order is the on-screen order, from name down to xix. Blank fields are left out by
		// DescribeDetail.show, so a food with no attention value has no 注意事项 row.
		return new String[][] { { "name", "名称" }, { "type1", "分类" }, { "type2", "类别" }, { "property", "性质" },
				{ "flavour", "味道" }, { "heat", "热量" }, { "efficacy", "功效" }, { "iswhat", "简介" }, { "worth", "营养价值" },
				{ "nutrition", "营养成分" }, { "attention", "注意事项" }, { "distinguish", "挑选" }, { "xix", "相宜相克" } };
	}

	@Override
	protected boolean favExists(String id) {
		return HealthFavorService.getService(this).exists(id);
	}

	@Override
	protected boolean favAdd(HashMap<String, String> data) {
		return HealthFavorService.getService(this).addFav(data);
	}

	@Override
	protected boolean favDel(String id) {
		return HealthFavorService.getService(this).delFav(id);
	}
}
