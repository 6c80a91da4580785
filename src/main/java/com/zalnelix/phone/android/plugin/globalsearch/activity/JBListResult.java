/*
 * Shows a paged list of search results for the "keyword" extra. Each page is fetched on a
 * background QueryTask and appended to listData, which backs the SimpleAdapter. onCreate runs
 * initView before the first task because the task's callbacks use the footer, list and loading
 * layouts that initView sets up. Later pages start from a footer tap or, with
 * GlobalSearchActivity.LIST_AUTO_LOADMORE set, from scrolling to the end, and a visible footer
 * progress bar stops a second fetch. Tapping a row opens DiseaseDetail with that row's map.
 */
package com.zalnelix.phone.android.plugin.globalsearch.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zalnelix.phone.android.plugin.globalsearch.GlobalContext;
import com.zalnelix.phone.android.plugin.globalsearch.R;
import com.zalnelix.phone.android.plugin.globalsearch.YaodianRequest;
import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class JBListResult extends BaseActivity {
	private String keyword;

	private SimpleAdapter listAdapter = null;
	private ListView listview = null;
	private LinearLayout jiazai;
	private LinearLayout request_error_layout;
	/**
	 * Cleared by the first empty or failed page and never set back. Only the scroll trigger reads
	 * it, so a footer tap still fetches.
	 */
	private boolean hasMore = true;
	/**
	 * Its size is the offset of the next request, so rows are added only by onPostExecute, one
	 * page at a time.
	 */
	private ArrayList<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();
	private LinearLayout footer;
	private TextView title;

	private YaodianRequest rAgoncy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.hospital_search_result);
		MobclickAgent.onError(this);
		GlobalContext.getInstance().registerAct(this);

		keyword = getIntent().getStringExtra("keyword");
		this.setTitle("搜索 ：" + keyword);
		initView();
		new QueryTask().execute();
	}

	private void initView() {
		listview = (ListView) findViewById(R.id.hospital_search_list);
		jiazai = (LinearLayout) findViewById(R.id.loading_layout);
		request_error_layout = (LinearLayout) findViewById(R.id.request_error_layout);
		// A cache color hint of 0 is transparent, so the list keeps its background while
		// scrolling.
		listview.setCacheColorHint(0);
		initLoadingView();
		title = (TextView) findViewById(R.id.title_txt);
		title.setText(getTitle());
		titleToIndex(this);
		initTitleBackView();
		rAgoncy = YaodianRequest.getAgency(this);

		footer = new LinearLayout(this);

		footer.setBackgroundResource(R.drawable.loadmore_selector);
		footer.setTag("footer");
		footer.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		footer.setGravity(Gravity.CENTER);

		TextView loadMore = new TextView(this);
		loadMore.setVisibility(View.VISIBLE);
		loadMore.setTag("loadmore");
		loadMore.setText("加载更多");
		loadMore.setGravity(Gravity.CENTER);
		loadMore.setTextColor(Color.BLACK);
		loadMore.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		loadMore.setPadding(10, 20, 10, 20);

		TextView loading = new TextView(this);
		loading.setTag("loading");
		loading.setText(R.string.data_loading_tip);
		loading.setGravity(Gravity.CENTER);
		loading.setTextColor(Color.BLACK);
		loading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		loading.setPadding(10, 20, 10, 20);

		// The bar is created visible and the first onPreExecute leaves it alone. Until the first
		// page arrives, the scroll and tap checks below won't start another fetch.
		final ProgressBar loadingBar = new ProgressBar(this);
		loadingBar.setTag("loadingbar");
		loadingBar.setLayoutParams(new AbsListView.LayoutParams(36, 36));

		footer.addView(loadingBar);
		footer.addView(loadMore);
		footer.addView(loading);

		// 添加列表尾部“正在加载数据”
		listview.addFooterView(footer, null, true);

		// The footer was added with null data, so getItemAtPosition returns null for it. Any other
		// position yields one result map from listData.
		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, // 在此处取相对Position背后的查询数据构建一个Intent跳到另一个Activity
					long id) {
				HashMap<String, String> data = (HashMap<String, String>) parent.getItemAtPosition(position);
				if (data == null) { // 最后一行的情况
					if (loadingBar.getVisibility() != View.VISIBLE) {
						new QueryTask().execute();
					}
				} else {
					Intent intent = new Intent(JBListResult.this, DiseaseDetail.class);
					intent.putExtra("data", data);
					intent.putExtra("name", data.get("name"));
					startActivity(intent);
				}
			}
		});

		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// 非常重要的，加载动画的控制部分
				boolean autoLoadMore = GlobalSearchActivity.LIST_AUTO_LOADMORE;
				// totalItemCount includes the footer: with first 5, 6 visible and 11 total, 5 + 6
				// >= 11 loads the next page.
				if (autoLoadMore && hasMore && (firstVisibleItem + visibleItemCount >= totalItemCount)
						&& loadingBar.getVisibility() != View.VISIBLE) {
					new QueryTask().execute();
				}
			}
		});

		// Keys and view ids pair by index, so name fills the title view and the three category
		// keys fill the other text views.
		String[] from = new String[] {"name", "hdf_jb_sublei", "hdf_jb_lei1", "hdf_jb_lei2" };
		int[] to = new int[] { R.id.post_title_textView, R.id.post_author_textView, R.id.post_time_textView,
				R.id.reply_time_textView };

		listAdapter = new SimpleAdapter(this, listData, R.layout.jb_list_item, from, to);

		listview.setAdapter(listAdapter);
	}

	/**
	 * Hiding the bar here is what lets scroll and tap loading fire again.
	 */
	protected void hideLoading() {
		footer.findViewWithTag("loading").setVisibility(View.GONE);
		footer.findViewWithTag("loadingbar").setVisibility(View.GONE);
		footer.findViewWithTag("loadmore").setVisibility(View.VISIBLE);
	}

	protected void showLoading() {
		footer.findViewWithTag("loading").setVisibility(View.VISIBLE);
		footer.findViewWithTag("loadingbar").setVisibility(View.VISIBLE);
		footer.findViewWithTag("loadmore").setVisibility(View.GONE);
	}

	public class QueryTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {
		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {
			// The offset is the row count so far: after pages of 20 and 15 rows, the third request
			// starts at 35.
			ArrayList<HashMap<String, String>> tempData = rAgoncy.searchJB(keyword, listData.size());
			return tempData;
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			hideLoading();
			toggleView(jiazai, View.GONE);
			toggleView(listview, View.VISIBLE);
			// A null or empty result leaves the list as it is and ends auto-loading.
			if ((result == null) || (result.size() == 0)) {
				hasMore = false;
				if (listData.size() == 0) {
					request_error_layout.setVisibility(View.VISIBLE);
				}
			} else {
				listData.addAll(result);
				listAdapter.notifyDataSetChanged();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// An empty list shows the full-screen jiazai layout; once rows exist, the footer
			// spinner is shown instead.
			if (listData.size() == 0) {
				jiazai.setVisibility(View.VISIBLE);
			} else {
				showLoading();
			}
		}
	}
}
