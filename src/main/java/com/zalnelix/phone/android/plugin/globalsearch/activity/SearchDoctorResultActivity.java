/*
 * Shows doctors matching the "keyword" extra, fetched page by page in a background QueryTask. The
 * task builds the request URL itself, parses the JSON array reply into one HashMap per doctor and
 * hands the list to onPostExecute, which appends it to listData. Paging uses the start field
 * rather than the row count, and doInBackground advances it after each parsed reply. Extra pages
 * come from a footer tap or, with GlobalSearchActivity.LIST_AUTO_LOADMORE on, from reaching the
 * end of the list, and a visible footer progress bar blocks overlapping fetches. Tapping a doctor
 * logs an event and opens DaifuDetail with that doctor's id and name.
 */
package com.zalnelix.phone.android.plugin.globalsearch.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zalnelix.phone.android.analysis.common.EventHook;
import com.zalnelix.phone.android.plugin.globalsearch.GlobalContext;
import com.zalnelix.phone.android.plugin.globalsearch.R;
import com.zalnelix.phone.android.plugin.globalsearch.YaodianRequest;
import com.zalnelix.phone.android.usercenter.utils.HttpUtils;
import com.zalnelix.phone.android.koudai.util.Logger;
import com.zalnelix.phone.android.koudai.PreferenceUtil;
import com.zalnelix.phone.android.koudai.util.StringUtil;
import com.mobclick.android.MobclickAgent;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @description 医生搜索展示页
 * 
 */
public class SearchDoctorResultActivity extends BaseActivity {
	private String keyword; // 查询关键字

	private SimpleAdapter listAdapter = null;
	private ListView listview = null;
	private LinearLayout jiazai;
	private LinearLayout request_error_layout;
	private ArrayList<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();
	private LinearLayout footer;
	private TextView title;
	/**
	 * Set false by the first empty or failed page and never set back. It gates only the scroll
	 * trigger, not footer taps.
	 */
	private boolean hasMore = true;

	private YaodianRequest rAgoncy;

	/**
	 * Server offset for the next page. It grows by 10 for each page that comes back as a list, however
	 * many rows it holds, so a failed page is asked for again.
	 */
	private int start = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_searchdoctorresult);
		MobclickAgent.onError(this);
		GlobalContext.getInstance().registerAct(this);

		keyword = getIntent().getStringExtra("keyword");
		this.setTitle("搜索 ：" + keyword);
		initView();
		new QueryTask().execute();
	}

	private void initView() {
		listview = (ListView) findViewById(R.id.list_searchdoctor);
		jiazai = (LinearLayout) findViewById(R.id.loading_layout);
		request_error_layout = (LinearLayout) findViewById(R.id.request_error_layout);
		listview.setCacheColorHint(0);
		initLoadingView();
		title = (TextView) findViewById(R.id.title_txt);
		title.setText(getTitle());
		// The exit button only calls finish on this activity.
		ImageButton btnExit = (ImageButton) findViewById(R.id.main_exit);
		btnExit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initTitleBackView();
		rAgoncy = YaodianRequest.getAgency(this);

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

		// The bar starts visible, and the first onPreExecute shows jiazai instead of touching it,
		// so it stays visible until the first onPostExecute hides it. Until then, the scroll and
		// tap checks below won't start another fetch.
		final ProgressBar loadingBar = new ProgressBar(this);
		loadingBar.setTag("loadingbar");
		loadingBar.setLayoutParams(new AbsListView.LayoutParams(36, 36));

		footer.addView(loadingBar);
		footer.addView(loadMore);
		footer.addView(loading);

		// 添加列表尾部“正在加载数据”
		listview.addFooterView(footer, null, true);

		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, // 在此处取相对Position背后的查询数据构建一个Intent跳到另一个Activity
					long id) {
				// The footer was added with null data, so getItemAtPosition gives null for it. A
				// non-null result is one doctor's map built in doInBackground.
				HashMap<String, String> data = (HashMap<String, String>) parent
						.getItemAtPosition(position);
				if (data == null) { // 最后一行的情况
					if (loadingBar.getVisibility() != View.VISIBLE) {
						new QueryTask().execute();
					}
				} else {

					Intent intent = new Intent(SearchDoctorResultActivity.this,
							DaifuDetail.class);
					// Records the tapped doctor's name with the stored login user id, or "" when none
					// is stored.
					EventHook.getInstance(SearchDoctorResultActivity.this)
							.sendEventMsg(
									"医院搜索-按科室-推荐大夫名称记录",
									PreferenceUtil.getShared(
											SearchDoctorResultActivity.this,
											"login_userid", ""),
									data.get("hdf_name"));
					// DaifuDetail receives the doctor id, the fixed source tag "list" and the
					// display name; the rest of the map is not passed on.
					intent.putExtra("id", data.get("id"));
					intent.putExtra("from", "list");
					intent.putExtra("name", data.get("hdf_name"));
					startActivity(intent);
				}
			}
		});

		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// 非常重要的，加载动画的控制部分
				boolean autoLoadMore = GlobalSearchActivity.LIST_AUTO_LOADMORE;
				// totalItemCount counts the footer: with first 3, 7 visible and 10 total, 3 + 7 >=
				// 10 requests the next page.
				if (autoLoadMore && hasMore && (firstVisibleItem + visibleItemCount >= totalItemCount)
						&& loadingBar.getVisibility() != View.VISIBLE) {
					new QueryTask().execute();
				}
			}
		});

		// hdf_yydizhi and hdf_shanchang already carry their "地址：" and "擅长：" labels from
		// doInBackground, so the row shows them as they are.
		String[] from = new String[] { "hdf_name", "hdf_yydizhi",
				"hdf_shanchang" };
		int[] to = new int[] { R.id.coupon_title, R.id.coupon_dateline,
				R.id.coupon_address };

		listAdapter = new SimpleAdapter(this, listData,
				R.layout.coupon_info, from, to);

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

	private class QueryTask extends
			AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(
				Void... params) {
			// Starts empty, so a reply holding an empty array yields an empty list, which
			// onPostExecute treats like a failure.
			ArrayList<HashMap<String, String>> tempData = new ArrayList<HashMap<String, String>>();
			String url = getString(R.string.search_url_doctor);
			// Argument 0 is the encoded keyword and argument 1 the offset. The offset is passed as a
			// string, so it carries no locale grouping separator.
			url = MessageFormat.format(url, Uri.encode(keyword), String.valueOf(start));

			// The request runs here on the background thread. A response that fails
			// StringUtil.valid(resp, true) becomes a null result.
			String resp = HttpUtils.getStringFromUrl(url.toString());
			System.out.println("search result" + resp);
			Logger.v(url);
			if (StringUtil.valid(resp, true)) {
				Logger.v(resp);
				JSONArray jsonArray = null;
				try {
					// A parse failure returns null, which onPostExecute handles the same as an
					// empty page, ending auto-loading.
					jsonArray = new JSONArray(resp);
					if (jsonArray == null) {
						return null;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					return null;
				}
				// For example, if pages at offsets 0 and 10 both parse, the third request uses
				// start 20 even when the second held only 4 doctors.
				start += 10;
				int count = jsonArray.length();
				for (int i = 0; i < count; i++) {
					JSONObject json = null;
					try {
						json = jsonArray.getJSONObject(i);
					} catch (JSONException e) {
						Logger.e(e.toString());
					}
					HashMap<String, String> map = new HashMap<String, String>();
					// optString returns "" for a missing key, so every map added here holds all
					// eleven keys. id and hdf_name feed the detail screen and the tap event.
					map.put("id", json.optString("id"));
					// The label is prepended here, so a doctor with no address still shows "地址："
					// on its own.
					map.put("hdf_yydizhi",
							"地址：" + json.optString("hdf_yydizhi"));
					map.put("hdf_yyzenmezou", json.optString("hdf_yyzenmezou"));
					map.put("hdf_shanchang",
							"擅长：" + json.optString("hdf_shanchang"));
					map.put("hdf_jianjie", json.optString("hdf_jianjie"));
					map.put("hdf_name", json.optString("hdf_name"));
					map.put("hdf_diqu", json.optString("hdf_diqu"));
					map.put("hdf_zhicheng", json.optString("hdf_zhicheng"));
					map.put("hdf_keshi", json.optString("hdf_keshi"));
					map.put("hdf_fendiqu", json.optString("hdf_fendiqu"));
					map.put("hdf_yyname", json.optString("hdf_yyname"));
					tempData.add(map);
				}

			} else {
				tempData = null;
			}

			return tempData;
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			// The footer goes back to "加载更多" whether or not rows arrived; an empty page ends auto-loading.
			hideLoading();
			toggleView(jiazai, View.GONE);
			toggleView(listview, View.VISIBLE);
			// Once any rows exist, no error view appears, so a failing later page only stops
			// auto-loading.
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
			// The first page uses the full-screen jiazai layout and later pages the footer
			// spinner. start, not the row count, decides which page is fetched.
			if (listData.size() == 0) {
				jiazai.setVisibility(View.VISIBLE);
			} else {
				showLoading();
			}
		}
	}
}
