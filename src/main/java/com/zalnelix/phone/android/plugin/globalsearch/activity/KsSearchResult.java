/*
 * Lists search results for the name held in the HashMap passed as the "data" extra. Pages load on
 * a background QueryTask and are appended to listData behind a SimpleAdapter. onCreate calls
 * initView before the first task so the footer, list and loading layout exist when the task's
 * callbacks use them. More pages come from a footer tap or, with
 * GlobalSearchActivity.LIST_AUTO_LOADMORE on, from scrolling to the end, while a visible footer
 * progress bar blocks another fetch. Tapping a row opens KsIndex with that row's map and its
 * first_name and second_name.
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
import com.zalnelix.phone.android.koudai.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;

public class KsSearchResult extends BaseActivity {
	private SimpleAdapter listAdapter = null;
	private ListView listview = null;
	private ArrayList<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();
	private YaodianRequest rAgoncy;
	private LinearLayout footer;
	private TextView title;
	private LinearLayout jiazai = null;
	/**
	 * Recomputed from every result in onPostExecute, so a later non-empty page from a footer tap
	 * turns auto-loading back on.
	 */
	private boolean noMoreData = false;
	/**
	 * Read from the "data" extra before initView or any QueryTask runs, since the title and every
	 * query use its "name" entry.
	 */
	HashMap<String, String> data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.ks_search_result);
		GlobalContext.getInstance().registerAct(this);

		data = (HashMap<String, String>) getIntent().getSerializableExtra("data");

		this.setTitle("搜索 ：" + data.get("name"));
		initView();
		new QueryTask().execute();
	}

	private void initView() {
		listview = (ListView) findViewById(R.id.hospital_search_list);
		jiazai = (LinearLayout) findViewById(R.id.search_loading_ll);
		listview.setCacheColorHint(0);
		title = (TextView) findViewById(R.id.title_txt);

		Logger.v("" + getTitle());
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

		// Created visible, and onPreExecute shows it again for every page, so it is hidden only
		// between fetches. The scroll and tap checks below rely on that.
		final ProgressBar loadingBar = new ProgressBar(this);
		loadingBar.setTag("loadingbar");
		loadingBar.setLayoutParams(new AbsListView.LayoutParams(36, 36));

		footer.addView(loadingBar);
		footer.addView(loadMore);
		footer.addView(loading);

		listview.addFooterView(footer, null, true);

		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// This local shadows the activity's data field, and QueryTask still reads the
				// field, so the search term never changes with the tapped row. The footer has null
				// data, so null here means a footer tap.
				HashMap<String, String> data = (HashMap<String, String>) parent.getItemAtPosition(position);
				if (data == null) {
					if (loadingBar.getVisibility() != View.VISIBLE) {
						new QueryTask().execute();
					}
				} else {
					Intent intent = new Intent(KsSearchResult.this, KsIndex.class);
					intent.putExtra("data", data);
					intent.putExtra("first_name", data.get("first_name"));
					intent.putExtra("second_name", data.get("second_name"));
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
				// totalItemCount includes the footer: with first 0, 8 visible and 8 total, 0 + 8
				// >= 8 starts the next load.
				if (autoLoadMore && !noMoreData && (firstVisibleItem + visibleItemCount >= totalItemCount)
						&& loadingBar.getVisibility() != View.VISIBLE) {

					new QueryTask().execute();
				}

			}
		});

		// Only name is bound, into the title view; the rest of each row's map goes to KsIndex on
		// tap.
		String[] from = new String[] { "name" };
		int[] to = new int[] { R.id.post_title_textView };
		listAdapter = new SimpleAdapter(this, listData, R.layout.ks_list_item, from, to);

		listview.setAdapter(listAdapter);
	}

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
			// The offset is the count of rows already shown, so each page continues where the last
			// appended page ended.
			ArrayList<HashMap<String, String>> tempData = rAgoncy.searchKsByQ(data.get("name"), listData.size());
			return tempData;
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			// The footer returns to idle before the result is checked, so even an empty page
			// re-enables tap loading.
			hideLoading();
			toggleView(jiazai, View.GONE);
			toggleView(listview, View.VISIBLE);
			noMoreData = (result == null) || (result.size() == 0);
			// A null or empty page leaves listData untouched, and no error view is shown here even
			// when nothing was ever loaded.
			if ((result == null) || (result.size() == 0)) {

			} else {
				listData.addAll(result);
				listAdapter.notifyDataSetChanged();
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Every page, the first included, uses the footer spinner; jiazai is only hidden, in
			// onPostExecute.
			showLoading();

		}
	}
}
