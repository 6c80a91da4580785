package com.zalnelix.phone.android.plugin.globalsearch.adapter;

import android.view.View;

import com.zalnelix.phone.android.plugin.globalsearch.activity.CrudeDrugsDetail;

import java.util.List;

/**
 * ViewPager适配器 of CouponDetail: CrudeDrugsDetail's, whose pages are the given views, in list order.
 */
public class TabPageAdapter extends CrudeDrugsDetail.MyPagerAdapter {

	public TabPageAdapter(List<View> mListViews) {
		super(mListViews);
	}
}
