/*
 * Shows one page-by-page list of symptoms picked by the "data" map in the launching intent. Its
 * "type" entry chooses which request QueryTask sends, and the rows already held in listData set
 * the offset, so each run fetches the next page and appends it. A footer row switches between a
 * load-more label and a progress view. Tapping the footer, or scrolling to the end when
 * auto-loading is on and hasMore holds, starts another QueryTask unless the progress bar shows one
 * is running. Tapping a symptom row opens SymptomDetail.
 */
package com.zalnelix.phone.android.plugin.globalsearch.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnelix.phone.android.analysis.common.EventHook;
import com.zalnelix.phone.android.plugin.globalsearch.GlobalCache;
import com.zalnelix.phone.android.plugin.globalsearch.GlobalContext;
import com.zalnelix.phone.android.plugin.globalsearch.R;
import com.zalnelix.phone.android.plugin.globalsearch.YaodianRequest;
import com.zalnelix.phone.android.usercenter.adapter.AsyncImageListViewLoader;
import com.zalnelix.phone.android.koudai.util.Logger;
import com.zalnelix.phone.android.analysis.utils.NetworkUtil;
import com.zalnelix.phone.android.koudai.PreferenceUtil;
import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 *         症状列表页
 * 
 */
public class SymptomSearchResult extends BaseActivity {

	/**
	 * Binds listData to the row layout and is told to refresh after each page is appended.
	 */
	private SimpleAdapter listAdapter = null;

	@SuppressWarnings("unused")
	private HashMap<String, Bitmap> imageCache;

	private ListView listview = null;

	private HashMap<String, String> data;

	/**
	 * Shared by the adapter and QueryTask: its size is the offset of the next request, and it
	 * grows only in onPostExecute.
	 */
	private ArrayList<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();

	private LinearLayout jiazai = null;

	/**
	 * Gates only scroll-driven loading; a tap on the footer still starts a query after an empty
	 * page.
	 */
	private boolean hasMore = true;

	private YaodianRequest agency = null;

	private AsyncImageListViewLoader asyncImage;

	private Bitmap loadingImage;

	private Bitmap defaultImage;

	private LinearLayout request_error_layout = null;// 请求错误layout

	private TextView title;

	private LinearLayout footer;

	private Intent intent;

	private String global_uid = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.symptom_search_result);
		// A missing network only raises a toast; the first query is still sent.
		if (!NetworkUtil.getNetStatus(this)) {
			Toast.makeText(this, R.string.nonetword_tip, Toast.LENGTH_SHORT).show();
		}
		MobclickAgent.onError(this);
		intent = this.getIntent();
		// The intent must carry this map with a "type" entry, because the title choice below
		// dereferences it without a check.
		data = (HashMap<String, String>) intent.getSerializableExtra("data");
		// An empty string stands in when no user is stored, and it is what the detail event then
		// records.
		global_uid = PreferenceUtil.getShared(this, "login_userid", "");
		// Must run before the title is set below, since it finds the title view.
		initComponent();
		initCache();
		GlobalContext.getInstance().registerAct(this);
		asyncImage = new AsyncImageListViewLoader();
		defaultImage = BitmapFactory.decodeResource(getResources(), R.drawable.placeholder_default);
		loadingImage = BitmapFactory.decodeResource(getResources(), R.drawable.placeholder_loading);
		// A "search" title joins title_type and name, while every other type gets a fixed prefix
		// before the name.
		if (data.get("type").equals("search")) {
			title.setText(data.get("title_type") + data.get("name"));
		} else {
			title.setText("类别 ：" + data.get("name"));
		}
		(new QueryTask()).execute();
	}



	/**
	 * 从GlobalCache引用缓存
	 */
	private void initCache() {
		imageCache = GlobalCache.getInstance().getViewImageCache();
	}

	/**
	 * 初始化组件
	 */
	private void initComponent() {
		initLoadingView();
		request_error_layout = (LinearLayout) findViewById(R.id.request_error_layout);
		listview = (ListView) findViewById(R.id.symptom_search_list);
		jiazai = (LinearLayout) findViewById(R.id.loading_layout);
		// A zero cache colour hint keeps the list from drawing a solid colour over its background
		// while scrolling.
		listview.setCacheColorHint(0);
		title = (TextView) findViewById(R.id.title_txt);
		title.setText(getTitle());
		agency = YaodianRequest.getAgency(this);

		// The footer's three children are found later by tag in showLoading and hideLoading, so
		// those tags must stay in step.
		footer = new LinearLayout(this);
		footer.setBackgroundResource(R.drawable.loadmore_selector);
		footer.setTag("footer");
		footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		footer.setGravity(Gravity.CENTER);

		final TextView loadMore = new TextView(this);
		loadMore.setVisibility(View.VISIBLE);
		loadMore.setTag("loadmore");
		loadMore.setText("\u52a0\u8f7d\u66f4\u591a");
		loadMore.setGravity(Gravity.CENTER);
		loadMore.setTextColor(0xff000000);
		loadMore.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		loadMore.setPadding(10, 20, 10, 20);
		final TextView loading = new TextView(this);
		loading.setTag("loading");
		loading.setText(R.string.data_loading_tip);
		loading.setGravity(Gravity.CENTER);
		loading.setTextColor(0xff000000);
		loading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		loading.setPadding(10, 20, 10, 20);
		final ProgressBar loadingBar = new ProgressBar(this);
		loadingBar.setTag("loadingbar");
		loadingBar.setLayoutParams(new AbsListView.LayoutParams(36, 36));
		titleToIndex(this);
		
		initTitleBackView();

		footer.addView(loadingBar);
		footer.addView(loadMore);
		footer.addView(loading);
		
		// With null data, getItemAtPosition returns null for the footer, and the click handler
		// relies on that to tell it apart from symptom rows.
		listview.addFooterView(footer, null, true);
		
		
		

		listview.setOnItemClickListener(new ListView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HashMap<String, String> data = (HashMap<String, String>) parent.getItemAtPosition(position);
				if (data == null) {
					// A visible progress bar means a query is in flight, so a second tap starts no
					// duplicate request.
					if (loadingBar.getVisibility() != View.VISIBLE) {
						(new QueryTask()).execute();
					}
				} else {

					Intent intent = new Intent(SymptomSearchResult.this, SymptomDetail.class);

					EventHook.getInstance(SymptomSearchResult.this).sendEventMsg("症状自查-详细页名称记录", global_uid, data.get("zz_name"));
					intent.putExtra("id", data.get("id"));
					intent.putExtra("from", "re");
					intent.putExtra("name", data.get("zz_name"));
					Logger.v("name" + data.get("name") + data.toString());
					startActivity(intent);
				}
			}
		});
		listview.setOnScrollListener(new ListView.OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The total count includes the footer. For example, with 10 rows, 3 as the first
				// visible item and 8 visible items give 11, which is at least 11, so the next page
				// loads.
				boolean autoLoadMore = GlobalSearchActivity.LIST_AUTO_LOADMORE;
				if (autoLoadMore && hasMore) {
					if ((firstVisibleItem + visibleItemCount) >= totalItemCount
							&& loadingBar.getVisibility() != View.VISIBLE) {
						(new QueryTask()).execute();
					}
				}
			}
		});
		// Each key maps to the view id at the same index, so zz_name fills coupon_title, type
		// fills coupon_dateline and gaishu fills coupon_address.
		String[] fields = new String[] { "zz_name", "type", "gaishu" };

		int[] rids = new int[] { R.id.coupon_title, R.id.coupon_dateline, R.id.coupon_address };
		listAdapter = new SimpleAdapter(this, listData, R.layout.coupon_info, fields, rids) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				return view;
			}
		};
		listview.setAdapter(listAdapter);
	}

	/**
	 * Restores the tappable load-more label once a query ends.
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

	/**
	 * Each instance runs once, so every load creates a new task. The request goes out on a
	 * background thread, and the result is appended on the UI thread.
	 */
	class QueryTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {
		// query data from url
		protected ArrayList<HashMap<String, String>> doInBackground(Void... unused) {

			// For each type, one or two entries of the map plus a mode string go to the agency,
			// with listData.size() as the offset. For example, after 20 rows the next request
			// starts at 20. An unknown type returns null, which onPostExecute treats like an empty
			// page.
			if (data.get("type").equals("de")) {
				return agency.getSymptomThree(data.get("second_name"), "de", listData.size());
			}
			if (data.get("type").equals("pinyin")) {
				return agency.getSymptomThree(data.get("name"), "pinyin", listData.size());
			}
			if (data.get("type").equals("part")) {
				return agency.getSymptomThree(data.get("first_name"), data.get("second_name"), listData.size());
			}
			if (data.get("type").equals("common")) {
				return agency.getSymptomThree(data.get("second_name"), "common", listData.size());
			}
			if (data.get("type").equals("search")) {
				return agency.getSymptomAsChart(data.get("name"), "search", listData.size());
			}
			if (data.get("type").equals("search_pic")) {
				return agency.getSymptomAsChart(data.get("name"), "search_pic", listData.size());
			}
			return null;
		}

		protected void onPreExecute() {
			super.onPreExecute();
			// The first page uses the full-screen loading layout, and later pages use the footer
			// instead.
			if (listData.size() == 0) {
				jiazai.setVisibility(View.VISIBLE);
			} else {
				showLoading();
			}
		}

		// show data to listview
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			// Both indicators are cleared whatever the outcome.
			hideLoading();
			toggleView(jiazai, View.GONE);
			// An empty or failed page shows the error layout only when nothing has been loaded
			// yet. Rows already shown stay, and auto-loading stops.
			if (result == null || result.size() == 0) {
				hasMore = false;
				if (listData.size() == 0) {
					request_error_layout.setVisibility(View.VISIBLE);// 请求错误layout
				}
			} else {
				// A non-empty page hides any earlier error and shows the list before appending.
				request_error_layout.setVisibility(View.GONE);
				toggleView(listview, View.VISIBLE);// 症状列表

				if (result == null || result.size() == 0) {
					hasMore = false;

				} else {
					listData.addAll(result);
					listAdapter.notifyDataSetChanged();
					// A page with rows turns auto-loading back on.
					hasMore = true;
				}
			}
		}
	}
}
