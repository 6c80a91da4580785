/*
 * Shows a paged list of crude-drug search results for the category and name passed in the intent's
 * "data" map, and opens a detail screen for a tapped row. onCreate sets the title from the search
 * type, builds the list and footer in initComponent, then starts a QueryTask. Each QueryTask asks
 * YaodianRequest for the next page, using the current row count as the offset, and appends the
 * rows to listData, which backs the SimpleAdapter. More pages load on a tap on the footer or, when
 * auto load-more is on, on scrolling to the end. The footer's progress bar being visible acts as
 * the in-flight guard that stops a second query.
 */
package com.zalnelix.phone.android.plugin.globalsearch.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.LayoutParams;
import android.widget.AbsListView.OnScrollListener;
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
import com.zalnelix.phone.android.koudai.PreferenceUtil;
import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class CrudeDrugsSearchResult extends BaseActivity {
	private static final String TAG = "CrudeDrugsSearchResult";

	private SimpleAdapter listAdapter = null;
	private ListView listview = null;				// data list
	/**
	 * Rows are only ever appended, so its size is also the offset for the next page request.
	 */
	private ArrayList<HashMap<String,String>> listData = new ArrayList<HashMap<String,String>>();
	private LinearLayout jiazai = null;
	private LinearLayout request_error_layout = null;
	/**
	 * Set false once a query returns no rows, which stops scroll-triggered loading until a later
	 * query returns data.
	 */
	private boolean hasMore = true;
	private YaodianRequest agency = null;
	private LinearLayout footer;
	private String global_uid = null;
	private TextView title;
	private HashMap<String, String> data;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView (R.layout.hospital_search_result);

		MobclickAgent.onError( this );
		// The extra must hold "type" and "name"; if the map or "type" is missing, onCreate throws
		// at the title check below.
		data = (HashMap<String, String>)getIntent().getSerializableExtra("data");
		global_uid = PreferenceUtil.getShared(this, "login_userid", "");

		// Any type other than the four known ones falls through to the generic search prefix.
		if(data.get("type").equals("type"))
			setTitle("类别 ："+ data.get("name"));
		else if(data.get("type").equals("cure"))
			setTitle("功效 ："+ data.get("name"));
		else if(data.get("type").equals("location"))
			setTitle("产地 ："+ data.get("name"));
		else if(data.get("type").equals("spellchinese"))
			setTitle("拼音 ："+ data.get("name"));
		else
			setTitle("搜索 ："+ data.get("name"));
		
		initTitleBackView();
		initLoadingView();
		initComponent();
		
		GlobalContext.getInstance().registerAct( this );	//add this view to total activity
		
		// With listData empty, this first query requests offset 0 and shows the full-screen
		// loading layout.
		new QueryTask().execute();		// activate query-task
	}
	
	/*
	 * Initialize user layout.
	 * */
	private void initComponent() {	
		listview = (ListView)findViewById( R.id.hospital_search_list);
		jiazai = (LinearLayout)findViewById(R.id.loading_layout);
		request_error_layout = (LinearLayout)findViewById(R.id.request_error_layout);
		listview.setCacheColorHint(0);
		
		title = (TextView) findViewById(R.id.title_txt);
		title.setText(getTitle());
		titleToIndex(this);
		
		agency = YaodianRequest.getAgency( this );
		
		// Footer with three children found later by tag; showLoading and hideLoading switch
		// between the "load more" text and the progress text plus bar.
		footer = new LinearLayout(this);
		footer.setBackgroundResource(R.drawable.loadmore_selector);
		footer.setTag("footer");
		footer.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		footer.setGravity(Gravity.CENTER);
		TextView	loadMore = new TextView(this);
		loadMore.setVisibility(View.VISIBLE);
		loadMore.setTag("loadmore");
		loadMore.setText("加载更多");
		loadMore.setGravity(Gravity.CENTER);
		loadMore.setTextColor(Color.BLACK);
		loadMore.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
		loadMore.setPadding(10, 20, 10, 20);
		TextView	loading = new TextView(this);
		loading.setTag("loading");
		loading.setText(R.string.data_loading_tip);
		loading.setGravity(Gravity.CENTER);
		loading.setTextColor(Color.BLACK);
		loading.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
		loading.setPadding(10, 20, 10, 20);
		// A new ProgressBar starts out visible, so until the first onPostExecute calls hideLoading
		// the visibility checks below block any extra query.
		final ProgressBar loadingBar = new ProgressBar(this);
		loadingBar.setTag("loadingbar");
		loadingBar.setLayoutParams(new LayoutParams(36,36));
		ImageButton btnBack = (ImageButton)findViewById(R.id.main_exit);
		
		btnBack.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
					finish();
			}
		});
		footer.addView(loadingBar);
		footer.addView(loadMore);
		footer.addView(loading);
		// Passing null as the footer's data makes getItemAtPosition return null for it, which is
		// how onItemClick tells the footer from a result row.
		listview.addFooterView(footer,null,true);
		listview.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				HashMap<String, String> data = (HashMap<String, String>)parent.getItemAtPosition(position);
				
				if(data==null){			// invoke 'More'
					if( loadingBar.getVisibility() != View.VISIBLE )
						new QueryTask().execute();
					return;
				}
				
				EventHook.getInstance(CrudeDrugsSearchResult.this).sendEventMsg("中药药材-详细页名称记录", global_uid, data.get("name"));// 埋点	
				Intent i = new Intent(CrudeDrugsSearchResult.this, CrudeDrugsDetail.class);
				i.putExtra("id", data.get("id"));
				i.putExtra("name", data.get("name"));
				i.putExtra("from", "list");
				startActivity(i);
				
			}
		});
		
		listview.setOnScrollListener(new OnScrollListener(){
			public void onScrollStateChanged(AbsListView view, int scrollState) {}
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if(GlobalSearchActivity.LIST_AUTO_LOADMORE){
					// For example, firstVisibleItem 5 plus 6 visible rows reaches a totalItemCount
					// of 11, footer included, so the next page is requested.
					if(hasMore && (firstVisibleItem + visibleItemCount >= totalItemCount)){
						if( loadingBar.getVisibility() != View.VISIBLE )
							new QueryTask().execute();
					}				
				}
			}
		});
		
		
		// Maps each row's "name", "yc_othername" and "yc_efficacy" onto the three text views of
		// the coupon_info row layout.
		String from[]={"name","yc_othername","yc_efficacy"};
		int to[]={R.id.coupon_title,R.id.coupon_dateline,R.id.coupon_address};
		listAdapter = new SimpleAdapter(this,listData,R.layout.coupon_info,from,to);
		listview.setAdapter(listAdapter);
	}

	/* toggle the footer's loading UI */
	protected void hideLoading(){
		footer.findViewWithTag("loading").setVisibility(View.GONE);
		footer.findViewWithTag("loadingbar").setVisibility(View.GONE);
		footer.findViewWithTag("loadmore").setVisibility(View.VISIBLE);
	}
	
	protected void showLoading(){
		footer.findViewWithTag("loading").setVisibility(View.VISIBLE);
		footer.findViewWithTag("loadingbar").setVisibility(View.VISIBLE);
		footer.findViewWithTag("loadmore").setVisibility(View.GONE);
	}


	class QueryTask extends AsyncTask<Void, Void, ArrayList<HashMap<String,String>>> {

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {

			// The offset is the rows already shown, for example 20 after one page of 20, so the
			// server returns the following rows.
			return  agency.getYcTwo(data.get("name"), data.get("type") , listData.size());
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// An empty list means the first page, so the full-screen loader is shown; later pages
			// use the footer's loading state.
			if(listData.size()==0){
				jiazai.setVisibility(View.VISIBLE);
			}else{
				showLoading();
			}
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			hideLoading();
			toggleView(jiazai,View.GONE);
			// An empty or null result ends paging, and the error layout is shown only if nothing
			// was ever loaded.
			if(null == result || result.size() == 0){		//暂无信息.
				hasMore=false;
				if( listData.size() == 0 )
					request_error_layout.setVisibility(View.VISIBLE);	
				return;
			}
			request_error_layout.setVisibility(View.GONE);
			listData.addAll( result );
			listAdapter.notifyDataSetChanged();
			toggleView(listview,View.VISIBLE);
			
			if(result==null || result.size()==0)
				hasMore=false;
			else
				hasMore=true;
		}

	}

}
