/*
 * Shows a paged list of search results for the "name" and "type" carried in the intent's "data"
 * map. onCreate sets the title, builds the views, registers the activity with GlobalContext and
 * starts the first QueryTask. Each QueryTask asks YaodianRequest.getYjTwo for the rows after those
 * already in listData. It appends them to listData, which the SimpleAdapter reads directly. Later
 * pages load when the footer is clicked, or on scrolling to the end when
 * GlobalSearchActivity.LIST_AUTO_LOADMORE is on. In both cases a visible footer loading bar means
 * a load is running and the request is ignored.
 */
package com.zalnelix.phone.android.plugin.globalsearch.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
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
import com.zalnelix.phone.android.koudai.PreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class AgentiaSearchResult extends BaseActivity{
	private static final String TAG = "AgentiaSearchResult";
	private SimpleAdapter listAdapter = null;
	private ListView listview = null;
	private ArrayList<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();
	private LinearLayout jiazai = null;
	private boolean hasMore = true;
	private YaodianRequest agency = null;
	private LinearLayout footer; 
	private LinearLayout request_error_layout = null;
	private HashMap<String, String> data;
	private TextView title;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.hospital_search_result);
		// The caller must supply a "data" map holding "type" and "name". The next line
		// dereferences it at once, and both values are reused as query parameters in QueryTask.
		data = (HashMap) getIntent().getSerializableExtra("data");
		// The type only picks the title prefix. Any type other than the four listed falls through
		// to the generic search prefix.
		if(data.get("type").equals("type")){
			setTitle("类别 ："+ data.get("name"));
		}else if(data.get("type").equals("cure")){
			setTitle("功效 ："+ data.get("name"));
		}else if(data.get("type").equals("location")){
			setTitle("出处 ："+ data.get("name"));
		}else if(data.get("type").equals("spellchinese")){
			setTitle("拼音 ："+ data.get("name"));
		}else{
			setTitle("搜索 ："+ data.get("name"));
		}
		initComponent();
		
		GlobalContext.getInstance().registerAct(this);
		
		// The first query runs with offset 0 because listData is still empty.
		new QueryTask().execute();
    }

    private void initComponent() {
        
    	titleToIndex(this);
    	
        initTitleBackView();
        initLoadingView();
        
        request_error_layout = (LinearLayout) findViewById(R.id.request_error_layout);
        listview = (ListView) findViewById(R.id.hospital_search_list);
        
        jiazai = (LinearLayout) findViewById(R.id.loading_layout);
    
        listview.setCacheColorHint(0);
        title = (TextView) findViewById(R.id.title_txt);
        // getTitle() returns the text given to setTitle in onCreate, so initComponent must run
        // after the title is set.
        title.setText(getTitle());
       
        //药店请求类
        agency = YaodianRequest.getAgency(this);

        // 加载更多footer
        footer = new LinearLayout(this);

        footer.setBackgroundResource(R.drawable.loadmore_selector);
        // The footer and its three children carry tags so that showLoading and hideLoading can
        // find them with findViewWithTag.
        footer.setTag("footer");
        footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        footer.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

        final TextView loadMore = new TextView(this);
        loadMore.setVisibility(android.view.View.VISIBLE);
        loadMore.setTag("loadmore");
        loadMore.setText("加载更多");
        loadMore.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        loadMore.setTextColor(Color.BLACK);
        loadMore.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        loadMore.setPadding(10, 20, 10, 20);
        final TextView loading = new TextView(this);
        loading.setTag("loading");
        loading.setText(R.string.data_loading_tip);
        loading.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        loading.setTextColor(Color.BLACK);
        loading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        loading.setPadding(10, 20, 10, 20);
        // A new ProgressBar starts visible, so the click and scroll guards treat the first load as
        // running until its onPostExecute calls hideLoading.
        final ProgressBar loadingBar = new ProgressBar(this);
        loadingBar.setTag("loadingbar");
        //设置进度条大小
        loadingBar.setLayoutParams(new AbsListView.LayoutParams(36, 36));
        footer.addView(loadingBar);
        footer.addView(loadMore);
        footer.addView(loading);

        // The footer's data object is null, so getItemAtPosition returns null for the footer row;
        // onItemClick uses this to tell it apart from result rows.
        listview.addFooterView(footer,null,true); // 此句一定要放在 setAdapter前面.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                @SuppressWarnings("unchecked")
                HashMap<String, String> data = (HashMap<String, String>) parent.getItemAtPosition(position);
                //最后一项是加载更多
                if(data == null){
                	//正在加载时忽略点击
                	if(loadingBar.getVisibility() == View.VISIBLE){
                		return;
                	}else{
                		// A footer click does not check hasMore, so it queries again even after an
                		// empty page.
                		new QueryTask().execute();
                		return;
                	}
                }
				// Records the opened item's name with the stored "login_userid", or "" when none
				// is stored, before the detail screen opens.
				EventHook.getInstance(AgentiaSearchResult.this).sendEventMsg("中药方剂-详细页名称记录",PreferenceUtil.getShared(AgentiaSearchResult.this, "login_userid", ""),data.get("name"));
                
                //传入 id
            	Intent intent = new Intent(AgentiaSearchResult.this,AgentiaDetail.class);
            	intent.putExtra("id", data.get("id"));
            	intent.putExtra("name", data.get("name"));
            	intent.putExtra("from", "list");
            	startActivity(intent);
            }
        });

        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view,
                    int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Triggers when the last visible row reaches the end, footer included. For example
                // firstVisibleItem 5, visibleItemCount 10 and totalItemCount 15 give 15 >= 15.
                // hasMore stops this once a page comes back empty.
                if (GlobalSearchActivity.LIST_AUTO_LOADMORE && hasMore && (firstVisibleItem + visibleItemCount) >= totalItemCount) {
                    if (loadingBar.getVisibility() == View.VISIBLE) {
                        return;
                    } else {
                    	new QueryTask().execute();
                    }
                }
            }
        });
        // Keys map to view ids by position: "name" fills coupon_title, "yc_properties" fills
        // coupon_dateline and "yc_efficacy" fills coupon_address.
        String[] columns = { "name", "yc_properties", "yc_efficacy"};
        int[] to = { R.id.coupon_title, R.id.coupon_dateline, R.id.coupon_address};
        listAdapter = new SimpleAdapter(this, listData, R.layout.coupon_info,
                columns, to);
        listview.setAdapter(listAdapter);
    }
    
    /**
     * Swaps the footer back to "load more". The click and scroll handlers read the loading bar's
     * visibility as the in-progress flag.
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
     * Fetches one page; it is created fresh for every load because an AsyncTask can only execute
     * once.
     */
    class QueryTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {
    	
        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {
			// The offset is the number of rows already shown, so each call asks for the next page.
			// For example, after 20 rows the offset is 20.
			return agency.getYjTwo(data.get("name"),data.get("type"),listData.size());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The first load shows the full loading layout; later loads show the footer spinner
            // instead.
            if (listData.size() == 0) {
                jiazai.setVisibility(View.VISIBLE);
            } else {
				showLoading();
            }
        }

        @Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {

			// Runs for every result, so the footer returns to "load more" even when nothing came
			// back.
			hideLoading();
            toggleView(jiazai, View.GONE);
			
		    // An empty or null page stops auto-loading. The error layout appears only if nothing
		    // was loaded at all, so earlier rows stay visible after a later empty page.
		    if (result == null || result.size() == 0) {
			    hasMore = false;
			    if (listData.size() == 0) {
				    request_error_layout.setVisibility(View.VISIBLE);	
				}
		    }
			else {
			    request_error_layout.setVisibility(View.GONE);
				// Rows are appended to the list the adapter holds, and the notify call that
				// follows redraws them.
				listData.addAll(result);
	            listAdapter.notifyDataSetChanged();
	            toggleView(listview, View.VISIBLE);
	            if (result == null|| result.size() == 0) {
	    			hasMore = false;
	    		}
	            else {
	            	hasMore = true;
				}
			}

        }
    }
}
