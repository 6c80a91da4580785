/*
 * Shows one health information search as a paged list. onCreate builds the list with a footer and
 * starts a DataRequst. Each DataRequst asks getData for the page that starts at the current row
 * count, appends the rows to data and refreshes the adapter. More pages load when the footer is
 * tapped, or, when GlobalSearchActivity.LIST_AUTO_LOADMORE is set and hasMore holds, when the list
 * is scrolled to its end. The footer's loading bar also serves as a busy flag that stops a second
 * request from starting. Tapping a row opens HealthInforDetail.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnelix.phone.android.plugin.globalsearch.GlobalContext;
import com.zalnelix.phone.android.plugin.globalsearch.R;
import com.zalnelix.phone.android.usercenter.utils.HttpUtils;
import com.zalnelix.phone.android.koudai.util.Logger;
import com.zalnelix.phone.android.analysis.utils.NetworkUtil;
import com.zalnelix.phone.android.koudai.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 健康资讯搜索结果页面
 */
public class HealthInforSearch extends BaseActivity {

	private TextView title;
	private ListView list;
	/**
	 * Search parameters from the launching intent's "data" extra; the title and getData read its
	 * "key" and "time" entries.
	 */
	private HashMap<String, String> da;
	/**
	 * Rows shown by the list; its size is also the offset of the next page requested.
	 */
	private ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
	private SimpleAdapter adapter;

	private LinearLayout jiazai;
	private LinearLayout request_error_layout;

	private LinearLayout footer;

	/**
	 * Set to false when a request returns no rows, which stops automatic loading; tapping the
	 * footer still sends another request.
	 */
	private boolean hasMore = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.medicalcheck_search);
		GlobalContext.getInstance().registerAct(this);
		if (!NetworkUtil.getNetStatus(this)) {
			Toast.makeText(this, R.string.nonetword_tip, Toast.LENGTH_SHORT)
					.show();
		}
		init();
		new DataRequst().execute();
	}

	private void init() {
		titleToIndex(this);
		initTitleBackView();
		initLoadingView();

		// The footer holds three children that are found later by tag: the loading bar, the "加载更多"
		// text and the loading text. hideLoading and showLoading switch between them.
		footer = new LinearLayout(this);
		footer.setBackgroundResource(R.drawable.loadmore_selector);
		footer.setTag("footer");
		footer.setLayoutParams(new AbsListView.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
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

		ProgressBar loadingBar = new ProgressBar(this);
		loadingBar.setTag("loadingbar");
		loadingBar.setLayoutParams(new AbsListView.LayoutParams(36, 36));

		footer.addView(loadingBar);
		footer.addView(loadMore);
		footer.addView(loading);

		// The launching intent must carry this map, because the title and every request read from
		// it.
		da = (HashMap<String, String>) getIntent().getSerializableExtra("data");
		jiazai = (LinearLayout) findViewById(R.id.loading_layout);
		request_error_layout = (LinearLayout) findViewById(R.id.request_error_layout);

		title = (TextView) findViewById(R.id.title_txt);
		title.setText("搜索：" + da.get("key") + da.get("time"));

		list = (ListView) findViewById(R.id.search_list);
		list.setCacheColorHint(0);
		// Passing null as the footer's data makes getItemAtPosition return null for it, which
		// onItemClick uses to tell a footer tap from a row tap.
		list.addFooterView(footer, null, true);

		adapter = new SimpleAdapter(this, data, R.layout.health_first_item,
				new String[] { "hc_name" }, new int[] { R.id.listitem_name });
		list.setAdapter(adapter);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> a, View v, int position,
					long id) {
				Intent intent = new Intent(HealthInforSearch.this,
						HealthInforDetail.class);
				@SuppressWarnings("unchecked")
				HashMap<String, String> data = (HashMap<String, String>) a
						.getItemAtPosition(position);
				// A visible loading bar means a request is already running, so the tap then does
				// nothing.
				if (data == null) {
					if (loadingBar.getVisibility() != View.VISIBLE) {
						new DataRequst().execute();
					}
				} else {
					// The detail URL is the healthinfor_detail string followed by the row id and
					// ".html"; id 42 gives a URL ending in "42.html".
					intent.putExtra("url", getString(R.string.healthinfor_detail) + data.get("id").toString() + ".html");
					intent.putExtra("name", data.get("hc_name"));
					startActivity(intent);
				}

			}
		});

		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// The flag is read from GlobalSearchActivity, not from this class, on every scroll
				// callback.
				boolean autoLoadMore = GlobalSearchActivity.LIST_AUTO_LOADMORE;
				if (autoLoadMore) {
					// With 20 rows plus the footer, totalItemCount is 21; with items 12 to 20
					// visible, 12 + 9 reaches 21 and a request starts.
					if (hasMore
							&& (firstVisibleItem + visibleItemCount >= totalItemCount)) {
						if (loadingBar.getVisibility() != View.VISIBLE) {
							new DataRequst().execute();
						}
					}
				}
			}
		});
	}

	class DataRequst extends
			AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {
		LinearLayout net_search = (LinearLayout) findViewById(R.id.netsearch);

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(
				String... params) {
			// The current row count is the start offset; data itself is only changed on the UI
			// thread, in onPostExecute.
			return getData(data.size());
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			super.onPostExecute(result);
			// Hides both the footer spinner and the full-screen loading layout, whichever one
			// onPreExecute showed.
			hideLoading();
			jiazai.setVisibility(View.GONE);
			// A null or empty page shows the error layout only when no rows are listed yet.
			if (result != null && result.size() != 0) {
				request_error_layout.setVisibility(View.GONE);
				data.addAll(result);
				LinearLayout line = (LinearLayout) findViewById(R.id.list_content);
				line.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged();
			} else if (data.size() == 0) {
				request_error_layout.setVisibility(View.VISIBLE);
			}
			// 没有更多数据，停止自动加载
			hasMore = result != null && result.size() != 0;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The first page uses the full-screen loading layout; later pages use the footer
			// spinner, which also marks a request as running.
			if (data.size() == 0) {
				jiazai.setVisibility(View.VISIBLE);
			} else {
				showLoading();
			}

			if (request_error_layout.getVisibility() == View.VISIBLE) {
				request_error_layout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Builds the URL from the healthinfor_search MessageFormat pattern, with argument 0 set to the
	 * encoded "time" and argument 1 set to the encoded "key". It returns null when
	 * StringUtil.valid rejects the response, when the response is "noresult", or when it is not a
	 * JSON array; otherwise it returns one map per element.
	 */
	public ArrayList<HashMap<String, String>> getData(int start) {
		String url = getString(R.string.healthinfor_search);
		try {
			if (url == null) {
				url = "";
			}
			url = MessageFormat.format(url,
					URLEncoder.encode(da.get("time"), "UTF-8"),
					URLEncoder.encode(da.get("key"), "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		// The offset is appended after formatting; for start 20 the URL ends with "&start=20".
		url += "&start=" + start;
		Logger.v(url);
		String response = HttpUtils.getStringFromUrl(url);

		if (!StringUtil.valid(response, true)) {
			Logger.v("1");
			return null;
		} else {
			if (response.trim().equals("noresult")) {
				Logger.v("2");
				return null;
			}
			ArrayList<HashMap<String, String>> r = new ArrayList<HashMap<String, String>>();
			JSONArray jsonAry = null;
			try {
				jsonAry = new JSONArray(response);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			if (jsonAry == null) {
				return null;
			}

			JSONObject json = null;
			for (int i = 0; i < jsonAry.length(); i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				try {
					json = jsonAry.getJSONObject(i);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Each field defaults to an empty string when its key is missing, so every map
				// holds all five keys.
				map.put("id", json.optString("id", ""));
				map.put("index_sort", json.optString("index_sort", ""));
				map.put("hc_check", json.optString("hc_check", ""));
				map.put("hc_name", json.optString("hc_name", ""));
				map.put("index_date", json.optString("index_date", ""));
				r.add(map);
			}
			Logger.v("" + r.toString());
			return r;
		}

	}

	/**
	 * Shows the "加载更多" text in place of the loading bar and the loading text.
	 */
	protected void hideLoading() {
		footer.findViewWithTag("loading").setVisibility(View.GONE);
		footer.findViewWithTag("loadingbar").setVisibility(View.GONE);
		footer.findViewWithTag("loadmore").setVisibility(View.VISIBLE);
	}

	/**
	 * Hides the "加载更多" text and shows the loading bar; the bar being visible is what blocks a
	 * second request.
	 */
	protected void showLoading() {
		footer.findViewWithTag("loading").setVisibility(View.VISIBLE);
		footer.findViewWithTag("loadingbar").setVisibility(View.VISIBLE);
		footer.findViewWithTag("loadmore").setVisibility(View.GONE);
	}
}
