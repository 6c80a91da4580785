/*
 * Shows a paged hospital list for a city or search term taken from the launching intent's "data"
 * map, and opens the hospital detail screen for a tapped row. onCreate sets the title from the
 * type, builds the list and its footer, then starts the first QueryTask. Each QueryTask fetches
 * the next page from YaodianRequest.getYyList with listData.size() as the offset and appends it.
 * Footer taps and, when LIST_AUTO_LOADMORE is set, scrolling to the end start further pages,
 * guarded by the footer progress bar's visibility; hasMore stops scroll loading after an empty
 * page.
 */
package com.zalnelix.phone.android.plugin.globalsearch.activity;

import android.content.Intent;
import android.graphics.Color;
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

import com.zalnelix.phone.android.analysis.common.EventHook;
import com.zalnelix.phone.android.plugin.globalsearch.GlobalContext;
import com.zalnelix.phone.android.plugin.globalsearch.R;
import com.zalnelix.phone.android.plugin.globalsearch.YaodianRequest;
import com.zalnelix.phone.android.koudai.util.Logger;
import com.zalnelix.phone.android.koudai.PreferenceUtil;
import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class HospitalListResult extends BaseActivity {
    /**
     * Request parameters from the launching intent; name and type feed every page request.
     */
    HashMap<String, String> data;
    private SimpleAdapter listAdapter = null;
    private ListView listview = null;
    private ArrayList<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();
    private LinearLayout jiazai = null;
    private LinearLayout footer;
    private YaodianRequest rAgoncy;
    /**
     * Shown only when a page returns nothing and listData is still empty.
     */
    private ViewGroup request_error_layout;
    private boolean hasMore = true;
    private String global_uid = null;
    private TextView title;
    /**
     * Optional intent extra, null when absent; the value "bzzc" picks which analytics event a row
     * tap sends.
     */
    private String pull_flag = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hospital_search_result);
        MobclickAgent.onError(this);
        GlobalContext.getInstance().registerAct(this);
        pull_flag = getIntent().getStringExtra("pull_flag");
        data = (HashMap<String, String>) getIntent().getSerializableExtra("data");
        global_uid = PreferenceUtil.getShared(HospitalListResult.this, "login_userid", "");
        // setTitle must run before initView, which copies getTitle() into the title view; any type
        // other than city or search keeps the activity label.
        if (data.get("type").equals("city")) {
            setTitle("地域 ：" + data.get("name"));
        } else if (data.get("type").equals("search")) {
            setTitle("搜索 ：" + data.get("name"));
        }
        initView();
        new QueryTask().execute();
    }

    private void initView() {
        initLoadingView();
        request_error_layout = (ViewGroup) findViewById(R.id.request_error_layout);
        listview = (ListView) this.findViewById(R.id.hospital_search_list);
        jiazai = (LinearLayout) this.findViewById(R.id.loading_layout);
        listview.setCacheColorHint(0);
        title = (TextView) findViewById(R.id.title_txt);
        title.setText(getTitle());
        titleToIndex(this);
        initTitleBackView();
        rAgoncy = YaodianRequest.getAgency(this);
        footer = new LinearLayout(this);
        footer.setBackgroundResource(R.drawable.loadmore_selector);
        footer.setTag("footer");
        footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        footer.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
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
        
        // Views start visible, so this bar blocks footer taps and scroll loads until the first
        // onPostExecute hides it.
        final ProgressBar loadingBar = new ProgressBar(this);
        loadingBar.setTag("loadingbar");
        loadingBar.setLayoutParams(new AbsListView.LayoutParams(36, 36));

        footer.addView(loadingBar);
        footer.addView(loadMore);
        footer.addView(loading);
        // Null data and selectable: a footer tap reaches the click listener with a null item.
        listview.addFooterView(footer, null, true);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HashMap<String, String> data = (HashMap<String, String>) parent.getItemAtPosition(position);
                // A null item means the footer was tapped; a page is requested only when the
                // progress bar is hidden.
                if (data == null) {
                    if (loadingBar.getVisibility() != View.VISIBLE) {
                        new QueryTask().execute();
                    }
                } else {
                    Intent intent = new Intent(HospitalListResult.this, HdfHospitalDetail.class);
                    // Constant on the left, so a null pull_flag takes the else branch.
                    if ("bzzc".equals(pull_flag)) {
                        EventHook.getInstance(HospitalListResult.this).sendEventMsg("症状自查-详细页-相关医院记录", global_uid, data.get("name").toString());
                    } else {
                        EventHook.getInstance(HospitalListResult.this).sendEventMsg("医院搜索-按医院-医院详细页名称记录", global_uid, data.get("name"));
                    }
                    intent.putExtra("from", "list");
                    intent.putExtra("id", data.get("id"));
                    // The whole row map is forwarded along with its id and name.
                    intent.putExtra("data", data);
                    intent.putExtra("name", data.get("name"));
                    Logger.v("hospitaoListResult" + data.toString());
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
                boolean autoLoadMore = GlobalSearchActivity.LIST_AUTO_LOADMORE;
                if (autoLoadMore && hasMore) {
                    // totalItemCount counts the footer, so with 20 rows the total is 21 and the
                    // check passes once the footer at index 20 is visible.
                    if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                        if (loadingBar.getVisibility() != View.VISIBLE) {
                            new QueryTask().execute();
                        }
                    }
                }

            }
        });
        String[] fields = new String[]{"name", "show1", "show2" };
        int[] rIds = new int[]{R.id.coupon_title, R.id.coupon_dateline, R.id.coupon_address };
        // Binds name, show1 and show2 to the title, date line and address views; unlike the health
        // list, no row image is loaded.
        listAdapter = new SimpleAdapter(this, listData, R.layout.coupon_info, fields, rIds);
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
        protected ArrayList<HashMap<String, String>> doInBackground(Void... arg0) {
            // listData.size() is the offset, so each page starts after the rows already shown;
            // type is passed as the filter.
            return rAgoncy.getYyList(data.get("name"), listData.size(), data.get("type"));
        }

        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
        	// Resets the footer to 加载更多 first, including after a failed request.
        	hideLoading();
            toggleView(jiazai, View.GONE);
            // The error layout is hidden if this page has rows or earlier rows exist; only a first
            // page that is null or empty shows it.
            if ((result != null && result.size() != 0) || listData.size() != 0) {
                toggleView(request_error_layout, View.GONE);
                if (result != null && result.size() != 0) {
                    toggleView(listview, View.VISIBLE);
                    // Appending after existing rows keeps listData.size() equal to the next
                    // offset.
                    listData.addAll(result);
                    listAdapter.notifyDataSetChanged();
                }
            } else {
                toggleView(request_error_layout, View.VISIBLE);
            }
            // 没有更多数据，停止自动加载
            hasMore = result != null && result.size() != 0;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The first page uses the full-screen loading layout, later pages the footer bar and
            // text.
            if (listData.size() == 0) {
                toggleView(jiazai, View.VISIBLE);
            } else {
                showLoading();
            }
        }
    }
}
