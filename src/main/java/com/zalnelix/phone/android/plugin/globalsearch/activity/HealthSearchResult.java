/*
 * Shows a paged list of health-food entries for the name and type passed in the launching intent's
 * "data" map, and opens a detail screen for a tapped entry. onCreate reads the map, builds the
 * list, footer and adapter, then starts the first QueryTask. Each QueryTask asks YaodianRequest
 * for the next page, using the current size of listData as the offset, then appends the rows and
 * refreshes the adapter. Further pages start from a footer tap or, when
 * GlobalSearchActivity.LIST_AUTO_LOADMORE is set, from scrolling to the end. In both cases a
 * visible footer progress bar marks a request in flight, and hasMore stops scroll loads after an
 * empty page.
 */
package com.zalnelix.phone.android.plugin.globalsearch.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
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
import com.zalnelix.phone.android.koudai.util.Logger;
import com.zalnelix.phone.android.analysis.utils.NetworkUtil;
import com.zalnelix.phone.android.koudai.PreferenceUtil;
import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class HealthSearchResult extends BaseActivity {
    private final static String TAG = "HealthSearchResult";

    private SimpleAdapter listAdapter = null;
    private ListView listview = null;
    /**
     * Rows shown by listAdapter, which holds this same list, so rows are added here and then
     * notifyDataSetChanged is called; its size doubles as the paging offset.
     */
    private ArrayList<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();
    /**
     * Full-screen loading layout, shown only while the first page loads.
     */
    private LinearLayout jiazai = null;
    /**
     * Cleared when a page comes back null or empty so scrolling stops starting requests, and set
     * again when a page has rows; footer taps do not check it.
     */
    private boolean hasMore = true;
    private YaodianRequest agency = null;
    private LinearLayout footer;
    private TextView title;
    /**
     * Search parameters from the launching intent; the keys read are type, name and, for searches,
     * title_type.
     */
    private HashMap<String, String> data;
    private Intent intent;
    private String type;

    // 图片缓存
    private HashMap<String, Bitmap> imageCache;
    /**
     * Shown when a row's imgurl is empty or its download yields null; loadingImage is shown while
     * a download is pending.
     */
    private Bitmap defaultImage;
    private Bitmap loadingImage;
    private AsyncImageListViewLoader asyncImage; // 异步加载图片
    // 网络错误
    private LinearLayout request_error_layout;

    /**
     * Logged-in user id from preferences, empty when none is stored; sent with the detail-page
     * analytics event.
     */
    private String global_uid = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.symptom_search_result);

        // The toast is only a warning; the first query still starts below.
        if (!NetworkUtil.getNetStatus(this)) {
            Toast.makeText(this, R.string.nonetword_tip, Toast.LENGTH_SHORT).show();
        }
        MobclickAgent.onError(this);

        intent = getIntent();
        // The launching intent must carry a HashMap under "data"; the lookups below use it without
        // a null check.
        data = (HashMap<String, String>) intent.getSerializableExtra("data");
        global_uid = PreferenceUtil.getShared(HealthSearchResult.this, "login_userid", "");
        type = data.get("type");
        Logger.v("type:" + type);
        initComponent();
        initCache();

        GlobalContext.getInstance().registerAct(this);
        asyncImage = new AsyncImageListViewLoader();
        defaultImage = BitmapFactory.decodeResource(this.getResources(), R.drawable.placeholder_default);
        loadingImage = BitmapFactory.decodeResource(this.getResources(), R.drawable.placeholder_loading);
        // Replaces the activity label that initComponent put in the title view. For a search,
        // title_type and name are joined with no separator, so "A" and "B" give "AB".
        if (type.equals("search")) {
            title.setText(data.get("title_type") + data.get("name"));
        } else {
            title.setText("类别 ："+data.get("name"));
        }
        // listData is empty at this point, so the first task requests offset 0 and shows the
        // full-screen loading layout.
        new QueryTask().execute();
    }

    private void initCache() {
        imageCache = GlobalCache.getInstance().getViewImageCache();
    }

    private void initComponent() {
        initLoadingView();

        listview = (ListView) this.findViewById(R.id.symptom_search_list);
        jiazai = (LinearLayout) this.findViewById(R.id.loading_layout);
        request_error_layout = (LinearLayout) this.findViewById(R.id.request_error_layout);
        // A zero cache color hint stops the list drawing a solid color behind rows while
        // scrolling.
        listview.setCacheColorHint(0);
        title = (TextView) findViewById(R.id.title_txt);
        title.setText(getTitle());		

        titleToIndex(this);
        initTitleBackView();

        agency = YaodianRequest.getAgency(this);

        // The footer's three children are found later by tag: hideLoading shows only the 加载更多
        // label, showLoading shows the progress bar and loading text instead.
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
        
        // Views start visible, so until the first onPostExecute calls hideLoading this bar is
        // visible and footer taps or scrolls cannot start a second request.
        final ProgressBar loadingBar = new ProgressBar(this);
        loadingBar.setTag("loadingbar");
        loadingBar.setLayoutParams(new AbsListView.LayoutParams(36, 36));
        
        ImageButton btnBack = (ImageButton) findViewById(R.id.main_exit);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        footer.addView(loadingBar);
        footer.addView(loadMore);
        footer.addView(loading);
        // Added with null data and selectable, so a footer tap reaches the click listener with a
        // null item.
        listview.addFooterView(footer, null, true);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HashMap<String, String> data = (HashMap<String, String>) parent.getItemAtPosition(position);
                // A null item means the footer was tapped; a new page is requested only if the
                // progress bar is hidden.
                if (data == null) {
                    if (loadingBar.getVisibility() != View.VISIBLE) {
                        new QueryTask().execute();
                    }
                } else {
                    Intent intent = new Intent(HealthSearchResult.this, HealthDetail.class);
                    intent.putExtra("id", data.get("id"));
                    intent.putExtra("from", "list");
                    // The analytics event carries the user id and the row's name and is sent
                    // before the detail screen starts.
                    EventHook.getInstance(HealthSearchResult.this).sendEventMsg("健康食品-详细页名称记录", global_uid, data.get("name"));
                    intent.putExtra("name", data.get("name"));
                    Logger.v("searchresult " + data.toString());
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
                // totalItemCount includes the footer, so the check passes once the footer is on
                // screen: with 20 rows plus footer, first visible index 15 and 6 visible views
                // give 21 >= 21.
                if (autoLoadMore && hasMore && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    if (loadingBar.getVisibility() != View.VISIBLE) {
                        new QueryTask().execute();
                    }
                }
            }

        });

        String[] fields = new String[]{"name", "type", "effict" };
        int[] rIds = new int[]{R.id.coupon_title, R.id.coupon_dateline, R.id.coupon_address };
        // Binds the name, type and effict keys to the title, date line and address views; getView
        // adds the row image.
        listAdapter = new SimpleAdapter(this, listData, R.layout.coupon_info, fields, rIds) {

            public View getView(int position, View convertView, ViewGroup parent) {
                final HashMap<String, String> data = (HashMap<String, String>) getItem(position);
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
                    // The tag records which URL this possibly recycled row is waiting for.
                    iv.setTag(imgurl);
                    Log.i("Log", "imgurl " + imgurl);
                    // An empty imgurl shows the default picture without a request; a null imgurl
                    // is not equal to "" and takes the download branch.
                    if ("".equals(imgurl)) {
                        iv.setImageBitmap(defaultImage);
                    } else {
                        iv.setImageBitmap(loadingImage);
                        asyncImage = new AsyncImageListViewLoader();
                        asyncImage.loadDrawable(imgurl, new AsyncImageListViewLoader.ImageCallback() {
                            @Override
                            public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
                                // The tag is compared by reference with the string captured in
                                // this call; if the row was reused for another position its tag is
                                // a different object and the late image is dropped.
                                if (iv.getTag() != imgurl) {
                                    return;
                                }
                                if (imageDrawable != null) {
                                    iv.setImageBitmap(imageDrawable);
                                    Logger.v("callback " + imageUrl);
                                } else {
                                    iv.setImageBitmap(defaultImage);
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

    /**
     * Loads one page; every caller starts it only while the footer progress bar is hidden.
     */
    class QueryTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {

        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(Void... arg0) {

            if (data.get("type").equals("search")) {
                // listData.size() is the offset: after a first page of 20 rows the next request
                // passes 20. Rows are only added in onPostExecute on the UI thread.
                return agency.getHealthTwo(data.get("name"), "search", listData.size());
            } else {
                return agency.getHealthTwo(data.get("name"), type, listData.size());
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The first page uses the full-screen layout, later pages the footer bar and text.
            if (listData.size() == 0) {
                jiazai.setVisibility(View.VISIBLE);
            } else {
                showLoading();
            }
        }

        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
            // Both indicators are reset before the result is checked, so the footer returns to
            // 加载更多 even after a failed request.
            hideLoading();
            toggleView(jiazai, View.GONE);
            // A null or empty page ends scroll loading; the error layout appears only when nothing
            // has been loaded, so a failed later page keeps the rows already shown.
            if ((result == null || result.size() == 0)) {
                hasMore = false;
                if (listData.size() == 0) {
                    request_error_layout.setVisibility(View.VISIBLE);
                }
            } else {
                request_error_layout.setVisibility(View.GONE);
                toggleView(listview, View.VISIBLE);
                if (result == null || result.size() == 0) {
                    hasMore = false;
                } else {
                    // Appending after existing rows keeps listData.size() equal to the next
                    // offset.
                    listData.addAll(result);
                    listAdapter.notifyDataSetChanged();
                    Logger.v(listData.size() + ":");
                    hasMore = true;
                }
            }
        }
    }
}
