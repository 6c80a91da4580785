/*
 * Shows the server's recommended apps in a list, fetched ROWS at a time. The first page loads on
 * create behind a progress dialog, and each further page loads when the list is scrolled to its
 * end. next, num and loading track the paging and are touched only on the main thread. Icons are
 * fetched per URL on their own threads and cached in a map, and the adapter is refreshed as each
 * one arrives.
 */
package com.zalnelix.phone.android.analysis.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnelix.phone.android.analysis.bean.AppInfo;
import com.zalnelix.phone.android.analysis.bean.AppInfoAndNum;
import com.zalnelix.phone.android.analysis.utils.GlobalUtil;
import com.zalnelix.phone.android.analysis.utils.QueryUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * The recommended apps of the server, a page at a time as the list is scrolled to its end; a tap
 * opens the app's page.
 */
public class RecommendAppList extends BaseActivity {
	/**
	 * Page size sent to the server, and also the step from one page start to the next.
	 */
	private static final int ROWS = 10;

	private final ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
	/**
	 * Icon cache keyed by URL: a null value means the download is running or has failed, so it is
	 * not retried, and a bitmap means it has arrived.
	 */
	private final HashMap<String, Bitmap> icons = new HashMap<String, Bitmap>();
	private ListView listView;
	private View footer;
	private AppAdapter adapter;
	/**
	 * Start index of the next page to request.
	 */
	private int next = 0;
	/**
	 * Total count from the server, -1 until the first page arrives, so the scroll listener cannot
	 * load before then because next < -1 is false.
	 */
	private int num = -1;
	/**
	 * Keeps a second load from starting while one runs, since onScroll fires many times.
	 */
	private boolean loading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(resid("layout", "pull_recommend_app_list"));
		((TextView) findViewById(resid("id", "recommend_app_title"))).setText("精品推荐");
		listView = (ListView) findViewById(resid("id", "recommend_app_list"));
		footer = getLayoutInflater().inflate(resid("layout", "pull_loading"), null);
		// The loading footer cannot be selected, and it is removed when a load fails or there is
		// nothing more to load.
		listView.addFooterView(footer, null, false);
		adapter = new AppAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions at or past apps.size() belong to the footer, which has no app.
				if (position < apps.size()) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apps.get(position).app_url)));
				}
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			public void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount) {
				// Loads when the last row, footer included, comes into view: with 10 apps plus the
				// footer, firstVisible 4 and visibleCount 7 give 11 >= 11.
				if (firstVisible + visibleCount >= totalCount && !loading && next < num) {
					load();
				}
			}
		});
		creatProgressDialog("正在加载推荐应用...");
		progressdialog.show();
		load();
	}

	@Override
	protected void onResume() {
		super.onResume();
		ActivityTracker.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		ActivityTracker.onPause(this);
	}

	private void load() {
		// Set before the task starts and cleared only in onPostExecute on the main thread.
		loading = true;
		final QueryUtil query = QueryUtil.getInstance(this);
		new AsyncTask<Integer, Void, AppInfoAndNum>() {
			@Override
			protected AppInfoAndNum doInBackground(Integer... start) {
				return query.queryAppList(start[0], ROWS);
			}

			@Override
			protected void onPostExecute(AppInfoAndNum result) {
				loading = false;
				progressdialog.dismiss();
				// A failed request leaves next and num as they were.
				if (result == null) {
					Toast.makeText(RecommendAppList.this, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
					listView.removeFooterView(footer);
					return;
				}
				if (result.empty || result.applist == null) {
					Toast.makeText(RecommendAppList.this, "暂无推荐应用", Toast.LENGTH_SHORT).show();
					listView.removeFooterView(footer);
					return;
				}
				apps.addAll(Arrays.asList(result.applist));
				num = result.num;
				// The next start comes from the server's start, not from how many apps arrived:
				// with num 25, starts 0, 10 and 20 give next 10, 20 and 30, and 30 >= 25 removes
				// the footer.
				next = result.start + ROWS;
				if (next >= num) {
					listView.removeFooterView(footer);
				}
				adapter.notifyDataSetChanged();
			}
		}.execute(next);
	}

	private int resid(String type, String name) {
		return GlobalUtil.getInstance().getResid(this, type, name);
	}

	/** Loads an app's icon once on its own thread; the list shows it when it has come. */
	private void loadIcon(final String url) {
		// Marked before the thread starts, so getView does not start a second download of the same
		// URL.
		icons.put(url, null);
		new Thread(new Runnable() {
			public void run() {
				byte[] data = GlobalUtil.getInstance().fetch(url, null);
				final Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
				if (bitmap != null) {
					// The map and the adapter are changed only on the main thread.
					runOnUiThread(new Runnable() {
						public void run() {
							icons.put(url, bitmap);
							adapter.notifyDataSetChanged();
						}
					});
				}
			}
		}).start();
	}

	private class AppAdapter extends BaseAdapter {
		public int getCount() {
			return apps.size();
		}

		public Object getItem(int position) {
			return apps.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the recycled row when the list passes one.
			View row = convertView != null ? convertView
					: getLayoutInflater().inflate(resid("layout", "pull_recommend_app_list_item"), parent, false);
			AppInfo app = apps.get(position);
			((TextView) row.findViewById(resid("id", "app_title"))).setText(app.app_name);
			((TextView) row.findViewById(resid("id", "app_desc"))).setText(app.app_desc);
			ImageView icon = (ImageView) row.findViewById(resid("id", "recommend_image_app"));
			// Starts a download the first time an icon URL is seen; the default image shows until
			// the bitmap arrives.
			if (app.app_icon != null && !icons.containsKey(app.app_icon)) {
				loadIcon(app.app_icon);
			}
			if (app.app_icon != null && icons.get(app.app_icon) != null) {
				icon.setImageBitmap(icons.get(app.app_icon));
			} else {
				icon.setImageResource(resid("drawable", "pull_default_image"));
			}
			return row;
		}
	}
}
