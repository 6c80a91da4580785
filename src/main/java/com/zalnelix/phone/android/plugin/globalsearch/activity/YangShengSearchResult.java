/*
 * Shows a paged list of health-eating results for either a search term or a category, described by
 * the "data" map in the intent. QueryTask fetches each page with the current list size as its
 * offset, appends it to listData and refreshes the SimpleAdapter. More pages load either by
 * tapping the footer row or, when auto-load is on, by scrolling to the end, and hasMore stops this
 * once a page comes back empty. Tapping a row opens YangShengDetail with only the item id, so the
 * detail page fetches the record itself.
 */
package com.zalnelix.phone.android.plugin.globalsearch.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import com.zalnelix.phone.android.analysis.utils.NetworkUtil;
import com.zalnelix.phone.android.koudai.PreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class YangShengSearchResult extends BaseActivity {
	private SimpleAdapter listAdapter = null;
	private ListView listview = null;
	/**
	 * Query description from the intent; "type" picks search or category mode and, with "type1",
	 * "name", "first_name" and "second_name", decides which request QueryTask makes.
	 */
	private HashMap<String, String> data;
	/**
	 * Backing rows for the adapter; its size is also the offset of the next page request.
	 */
	private ArrayList<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();
	private LinearLayout footer;
	private LinearLayout jiazai = null;
	/**
	 * Cleared when a page returns empty or null, which stops scroll-triggered loading; set again
	 * whenever a page returns rows.
	 */
	private boolean hasMore = true;
	private YaodianRequest agency = null;
	private Bitmap defaultImage;
	private Bitmap loadingImage;
	private AsyncImageListViewLoader asyncImage;
	private HashMap<String, Bitmap> imageCache;
	private String global_uid = null;
	private TextView title;
	private LinearLayout request_error_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.hospital_search_result);

		// Having no network only shows a toast; the first query still runs and fails into the
		// error layout.
		if (!NetworkUtil.getNetStatus(YangShengSearchResult.this)) {
			Toast.makeText(this, R.string.nonetword_tip, Toast.LENGTH_SHORT).show();
		}

		data = (HashMap<String, String>) getIntent().getSerializableExtra("data");
		initComponent();
		initCache();
		GlobalContext.getInstance().registerAct(YangShengSearchResult.this);

		asyncImage = new AsyncImageListViewLoader();
		defaultImage = BitmapFactory.decodeResource(getResources(), R.drawable.placeholder_default);
		loadingImage = BitmapFactory.decodeResource(getResources(), R.drawable.placeholder_loading);
		// The title is set after initComponent, which first fills the title view with the activity
		// title.
		if (data.get("type").toString().equals("search")) {
			title.setText("搜索 ：" + data.get("name"));
		} else {
			title.setText("类别 ：" + data.get("name"));
		}
		new QueryTask().execute();
	}

	/**
	 * 初始化缓存
	 */
	private void initCache() {
		imageCache = GlobalCache.getInstance().getViewImageCache();
	}

	/**
	 * 初始化控件
	 */
	private void initComponent() {
		initLoadingView();
		listview = (ListView) findViewById(R.id.hospital_search_list);
		jiazai = (LinearLayout) findViewById(R.id.loading_layout);
		request_error_layout = (LinearLayout) findViewById(R.id.request_error_layout);

		listview.setCacheColorHint(0);
		title = (TextView) findViewById(R.id.title_txt);
		title.setText(getTitle());
		agency = YaodianRequest.getAgency(this);

		// The footer holds three tagged children: the progress bar, "load more" text and "loading"
		// text. showLoading and hideLoading switch them by tag.
		footer = new LinearLayout(this);
		footer.setBackgroundResource(R.drawable.loadmore_selector);
		footer.setTag("footer");
		footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		footer.setGravity(Gravity.CENTER);
		// 底部加载更多

		final TextView loadMore = new TextView(this);
		loadMore.setVisibility(View.VISIBLE);
		loadMore.setTag("loadmore");
		loadMore.setText("加载更多");
		loadMore.setGravity(Gravity.CENTER);
		loadMore.setTextColor(Color.BLACK);
		loadMore.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
		loadMore.setPadding(10, 20, 10, 20);

		final TextView loading = new TextView(this);
		loading.setTag("loading");
		loading.setText(R.string.data_loading_tip);
		loading.setGravity(Gravity.CENTER);
		loading.setTextColor(Color.BLACK);
		loading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
		loading.setPadding(10, 20, 10, 20);

		final ProgressBar loadingBar = new ProgressBar(this);
		loadingBar.setTag("loadingbar");
		loadingBar.setLayoutParams(new AbsListView.LayoutParams(36, 36));

		titleToIndex(YangShengSearchResult.this);
		initTitleBackView();
		footer.addView(loadingBar);
		footer.addView(loadMore);
		footer.addView(loading);

		// The footer is added with null data, so getItemAtPosition returns null for it, which the
		// click handler uses to tell the footer from a result row.
		listview.addFooterView(footer, null, true);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HashMap<String, String> data = (HashMap<String, String>) parent.getItemAtPosition(position);
				if (data == null) {
					// A visible footer progress bar is taken to mean a page is already loading, so
					// a second one is not started.
					if (loadingBar.getVisibility() != View.VISIBLE) {
						new QueryTask().execute();
					}
				} else {
					Intent intent = new Intent(YangShengSearchResult.this, YangShengDetail.class);
					// This marks the row map itself, changing the entry held in listData.
					data.put("flag", "diet");

					// The analytics event name depends on whether the list is a "food" or "type"
					// category, and it records the tapped item's title.
					if (YangShengSearchResult.this.data.get("type").toString().equals("food")) {
						EventHook.getInstance(YangShengSearchResult.this).sendEventMsg("养生之道-养生食谱-详细页名称记录",
								PreferenceUtil.getShared(YangShengSearchResult.this, "login_userid", ""), data.get("title"));
					} else if (YangShengSearchResult.this.data.get("type").toString().equals("type")) {
						EventHook.getInstance(YangShengSearchResult.this).sendEventMsg("养生之道-养生饮食-详细页名称记录",
								PreferenceUtil.getShared(YangShengSearchResult.this, "login_userid", ""), data.get("title"));
					}
					intent.putExtra("id", data.get("id"));
					intent.putExtra("type", data.get("type"));
					// Any "from" value other than "favor" makes the detail page fetch the record
					// by this id.
					intent.putExtra("from", "re");
					startActivity(intent);
				}
			}
		});

		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

				boolean autoLoadMore = GlobalSearchActivity.LIST_AUTO_LOADMORE;
				// The footer counts in totalItemCount, so with 10 rows plus the footer, first 0
				// and visible 11 gives 11 >= 11 and triggers a load once the footer comes on
				// screen.
				if (autoLoadMore && hasMore && firstVisibleItem + visibleItemCount >= totalItemCount) {
					if (loadingBar.getVisibility() != View.VISIBLE) {
						new QueryTask().execute();
					}
				}
			}
		});

		// 处理搜索结果
		String[] fields = { "title", "desc1", "desc2" };
		int[] rids = { R.id.coupon_title, R.id.coupon_dateline, R.id.coupon_address };
		listAdapter = new SimpleAdapter(this, listData, R.layout.coupon_info, fields, rids) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				HashMap<String, String> data = (HashMap<String, String>) getItem(position);
				View view = super.getView(position, convertView, parent);
				final ImageView iv = (ImageView) view.findViewById(R.id.coupon_image);
				iv.setPadding(10, 0, 18, 0);

				boolean showListPic = GlobalSearchActivity.LIST_SHOW_PIC;
				if (!showListPic) {
					if (iv != null) {
						iv.setVisibility(View.GONE);
					}
				} else {
					iv.setVisibility(View.VISIBLE);
					final String imgurl = data.get("imgurl");
					// Rows are recycled, so the URL is stored on the image view and the callback
					// only draws when the tag still matches. A late image for a row that has since
					// been reused is dropped.
					iv.setTag(imgurl);
					// An empty URL shows the default picture at once; any other URL shows the
					// loading picture until its download completes.
					if ("".equals(imgurl)) {
						iv.setImageBitmap(defaultImage);
					} else {
						iv.setImageBitmap(loadingImage);
						asyncImage = new AsyncImageListViewLoader();
						asyncImage.loadDrawable(imgurl, new AsyncImageListViewLoader.ImageCallback() {
							public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
								if (iv.getTag() == imgurl || (imgurl != null && imgurl.equals(iv.getTag()))) {
									iv.setImageBitmap(imageDrawable);
								}
							}
						});
					}

				}

				return view;
			}
		};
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

	class QueryTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {
		/**
		 * Search mode with "type1" equal to "diet" uses the "search" query and any other search
		 * uses "diet_search". A "type" category uses "diet", and a "food" category queries by
		 * first and second name. Any other type returns null, which onPostExecute treats as no
		 * more data.
		 */
		protected ArrayList<HashMap<String, String>> doInBackground(Void... arg0) {
			if (data.get("type").toString().equals("search")) {
				if (data.get("type1").toString().equals("diet")) {
					return agency.getSpTwo(data.get("name"), "search", listData.size());
				} else {
					return agency.getSpTwo(data.get("name"), "diet_search", listData.size());
				}
			} else {
				if (data.get("type").toString().equals("type")) {
					return agency.getSpTwo(data.get("name"), "diet", listData.size());
				} else if (data.get("type").toString().equals("food")) {
					return agency.getSpThree(data.get("first_name"), data.get("second_name"), listData.size());
				} else {
					return null;
				}
			}
		}

		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			hideLoading();
			toggleView(jiazai, View.GONE);
			// Null and empty results are handled alike; the error layout only appears when no rows
			// were ever loaded, so a failed later page keeps the existing list.
			if (result == null || result.size() == 0) {
				// 没有更多数据，停止自动加载
				hasMore = false;
				if (listData.size() == 0) {
					request_error_layout.setVisibility(View.VISIBLE);
				}
			} else {
				request_error_layout.setVisibility(View.GONE);
				toggleView(listview, View.VISIBLE);
				// Appending and then notifying the adapter keeps earlier pages in place and grows
				// the offset of the next request by this page's size.
				listData.addAll(result);
				// 重要 通知adapter数据已经更新 重新载入
				listAdapter.notifyDataSetChanged();
				if (result == null || result.size() == 0) {
					hasMore = false;
				} else {
					hasMore = true;
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The first page uses the full-screen loading layout, and later pages use the footer
			// spinner.
			if (listData.size() == 0) {
				jiazai.setVisibility(View.VISIBLE);
			} else {
				showLoading();
			}
		}
	}
}
