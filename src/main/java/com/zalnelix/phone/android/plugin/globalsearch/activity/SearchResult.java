/*
 * Shows paged search results, either drug entries or first-aid entries, in a list whose footer
 * loads the next page. onCreate reads the intent extras, builds the adapter, the footer and the
 * click and scroll listeners, then starts the first QueryTask. Each QueryTask asks for rows
 * starting at the current searchResult size, converts them to maps in the background, and appends
 * them on the main thread. It then sets hasMore and the footer state. The footer's progress bar
 * being visible is the shared signal that a page request is running, so new requests are skipped
 * while it shows.
 */
package com.zalnelix.phone.android.plugin.globalsearch.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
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
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalnelix.phone.android.analysis.common.EventHook;
import com.zalnelix.phone.android.plugin.globalsearch.Cache;
import com.zalnelix.phone.android.plugin.globalsearch.Constants;
import com.zalnelix.phone.android.plugin.globalsearch.GlobalContext;
import com.zalnelix.phone.android.plugin.globalsearch.R;
import com.zalnelix.phone.android.plugin.globalsearch.YaodianRequest;
import com.zalnelix.phone.android.plugin.globalsearch.business.KeywordService;
import com.zalnelix.phone.android.plugin.globalsearch.entity.FactoryInfo;
import com.zalnelix.phone.android.plugin.globalsearch.entity.MedicinalInfo;
import com.zalnelix.phone.android.usercenter.adapter.AsyncImageListViewLoader;
import com.zalnelix.phone.android.koudai.util.Logger;
import com.zalnelix.phone.android.koudai.PreferenceUtil;
import com.zalnelix.phone.android.koudai.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;

public class SearchResult extends BaseActivity implements Constants {
	public static final String TAG = "SearchResult";
	public static final String ACTION = "com.zalnelix.phone.android.health.SearchResult";
	private KeywordService keywordService = null;
	
	ImageButton btnBack = null;

	DataReceiver dataReceiver = null;
	SimpleAdapter couponsAdapter = null;
	ArrayList<HashMap<String, Object>> searchResult = null;

	/**
	 * Set to false when a page comes back null or empty; only the scroll listener checks it, so a
	 * tap on the footer can still request again.
	 */
	boolean hasMore = true;//是否有更多数据

	/**
	 * Image cache from GlobalContext; in this file only DataReceiver writes to it, keyed by the
	 * request tag.
	 */
	Cache<String, Bitmap> imageLoaded = null;
	Bitmap defaultImage = null;
	Bitmap loadingImage = null;

	YaodianRequest yr = null;
	LinearLayout footer = null;

	String keyword = null;
	/**
	 * When this is valid, QueryTask queries with it instead of keyword.
	 */
	String inResultKeyword = null;
	String typename = null;
	/**
	 * Value 2 selects the first-aid row mapping in QueryTask; it is also passed to the detail page
	 * as "aflag".
	 */
	int typeIndex = 0;
	/**
	 * Value 1 means first-aid mode: rows use only the three text fields, with no price or picture
	 * handling.
	 */
	int jijiu = 0;
	
	private ListView listView = null;//list
	private TextView title = null;//title
	private ArrayAdapter<String> adapter;//搜索自动提示
	private RelativeLayout searchLayout = null;//search
	private AutoCompleteTextView  searchTextView = null;//搜索框
	private ImageView btnSearch = null;//搜索按钮 
	
	private String groupName = "";
	private LinearLayout jiazai;//数据加载中....
	
	//请求失败时显示
	private LinearLayout request_error_layout;
	
    private AsyncImageListViewLoader asyncImage;
    private String global_uid = null;
    private String pull_flag = null;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_result);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);  

		keywordService = KeywordService.getService(this);

		Intent intent = getIntent();
		keyword = intent.getStringExtra("keyword");
		typeIndex = intent.getIntExtra("group", 0);
		typename = intent.getStringExtra("type");
		groupName = intent.getStringExtra("groupname");
		pull_flag = intent.getStringExtra("pull_flag");
		// User id from preferences, empty string by default, sent with every item-click analytics
		// event.
		global_uid = PreferenceUtil.getShared(this, "login_userid", "");
		jijiu = intent.getIntExtra("jijiu", 0);
		// First-aid mode forces typeIndex to 2, so QueryTask builds rows from title/type fields
		// regardless of the "group" extra.
		if(jijiu == 1){ // 急救手册
			typeIndex = 2;
		} 
		yr = YaodianRequest.getAgency(this);

		dataReceiver = new DataReceiver();

		jiazai = (LinearLayout) findViewById(R.id.loading_layout);
		
		request_error_layout = (LinearLayout) findViewById(R.id.request_error_layout);
		imageLoaded = GlobalContext.getInstance().getImageCache();

		// Backing list of the adapter; its size doubles as the offset for the next page request.
		searchResult = new ArrayList<HashMap<String, Object>>();

		// The placeholder bitmaps are decoded once here and reused by every row.
		defaultImage = BitmapFactory.decodeResource(getResources(),
				R.drawable.placeholder_default);

		loadingImage = BitmapFactory.decodeResource(getResources(),
				R.drawable.placeholder_loading);

		initTitleBackView();
		titleToIndex(this);

		if (StringUtil.valid(keyword, true))
			setTitle("搜索："+keyword);
		else
			setTitle(typename);

		initLoadingView();

		// Fields and view ids pair by index: name to coupon_title, main_elements to
		// coupon_dateline, strip_usagejs to coupon_address; QueryTask fills these three keys in
		// both modes.
		int[] listItems = new int[] { R.id.coupon_title, R.id.coupon_dateline,R.id.coupon_address };
		String[] listFields = new String[] { "name", "main_elements", "strip_usagejs" };

		couponsAdapter = new SimpleAdapter(this, searchResult, R.layout.coupon_info,   listFields, listItems) {
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = null;
				if (jijiu == 1) { // 急救手册
					view= super.getView(position, convertView, parent);
				} else {
					final HashMap<String, String> map = (HashMap<String, String>) getItem(position);
					
					view = super.getView(position, convertView, parent);
					final ImageView iv = (ImageView) view.findViewById(R.id.coupon_image);
					final TextView price = (TextView) view.findViewById(R.id.coupon_price);
					// Rows are recycled, so the price is hidden first and shown again only when
					// this item's jiage is non-empty; otherwise a reused row would keep the
					// previous item's price.
					if(price.getVisibility() == View.VISIBLE) {
						price.setVisibility(View.GONE);
					}
					if (!map.get("jiage").equals("")) {
						price.setVisibility(View.VISIBLE);
						price.setText("参考价格:￥" + map.get("jiage"));
					} 
					iv.setPadding(10, 0, 18, 0);
					
					// Row pictures are shown or hidden by the list_show_pic setting.
					boolean showListPic = GlobalSearchActivity.LIST_SHOW_PIC;
					if (!showListPic) {
						if (iv != null)
							iv.setVisibility(View.GONE);
					} else {
						iv.setVisibility(View.VISIBLE);
						String imgurl = map.get("picname");
						// An empty picture name clears the tag, so a late callback meant for this
						// reused view fails the tag check and cannot replace the default image.
						if ("".equals(imgurl)) {
							iv.setTag(null);
							iv.setImageBitmap(defaultImage);
						} else {
							// The medical_pic_url string is a MessageFormat pattern; the
							// URL-encoded picname is argument {0}, e.g. a name "a b.jpg" is
							// substituted as "a+b.jpg".
							imgurl = getString(R.string.medical_pic_url);
							try {
								imgurl = MessageFormat.format(imgurl == null ? "": imgurl,URLEncoder.encode(map.get("picname").toString(),"UTF-8"));
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							iv.setImageBitmap(loadingImage);
							
							final String rowUrl = imgurl;
							// The URL tag is what the callback compares against to detect that the
							// view now belongs to another row.
							iv.setTag(rowUrl);
							asyncImage = new AsyncImageListViewLoader();
							asyncImage.loadDrawable(imgurl, new AsyncImageListViewLoader.ImageCallback() {
								@Override
								public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
									// A recycled row may now show another item; skip stale results.
									if (!rowUrl.equals(iv.getTag())) {
										return;
									}
									if (imageDrawable != null) {
										iv.setImageBitmap(imageDrawable);
									} else {
										iv.setImageBitmap(defaultImage);
									}
								}
							});
						}
					}
				}
				return view;
			}

		};

		listView = (ListView) findViewById(R.id.coupon_search_list);
		// A transparent cache color hint keeps the list background from turning dark while
		// scrolling.
		listView.setCacheColorHint(0x00000000);
		
		title = (TextView)findViewById(R.id.title_txt);//title
		title.setText(getTitle());
		

		// The footer holds three tagged children (loadingbar, loadmore, loading) that hideLoading
		// and showLoading switch by tag. All three start visible, so the progress bar already
		// blocks extra requests while the first page is loading.
		footer = new LinearLayout(this);
		footer.setBackgroundResource(R.drawable.loadmore_selector);
		footer.setTag("footer");
		footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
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

		final ProgressBar loadingBar = new ProgressBar(this);
		loadingBar.setTag("loadingbar");
		loadingBar.setLayoutParams(new AbsListView.LayoutParams(36, 36));

		footer.addView(loadingBar);
		footer.addView(loadMore);
		footer.addView(loading);
		
		// Added before setAdapter and as selectable, so taps on the footer reach the item click
		// listener.
		listView.addFooterView(footer, null, true);
		
		listView.setAdapter(couponsAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, final View view,
					final int position, final long id) {
				@SuppressWarnings("unchecked")
				HashMap<String, Object> coupon = (HashMap<String, Object>) parent.getItemAtPosition(position);

				
				if (coupon == null) {
					// 点击底部“加载更多”
					if(loadingBar.getVisibility() != View.VISIBLE) {
						new QueryTask().execute();
					}
				} else {
					// pull_flag only chooses the analytics event label; any other value, including
					// null, is logged as a drug search.
					if("bzzc".equals(pull_flag)){//症状自查--详细页--相关药品记录
						EventHook.getInstance(SearchResult.this).sendEventMsg("症状自查-详细页-相关药品记录", global_uid, coupon.get("name").toString());
					} else if("jjzs".equals(pull_flag)) {//急救知识--详细页名称记录
						EventHook.getInstance(SearchResult.this).sendEventMsg("急救知识-详细页名称记录", global_uid, coupon.get("name").toString());
					} else {//药品搜索--药品详细页--名称记录
						EventHook.getInstance(SearchResult.this).sendEventMsg("药品搜索-药品详细页名称记录", global_uid, coupon.get("name").toString());
					}
					
					// The detail page gets every value as a string; String.valueOf turns a missing
					// key into "null".
					Intent intent = new Intent(SearchResult.this,CouponDetail.class);
					intent.putExtra("aflag", "" + typeIndex);
					intent.putExtra("id", String.valueOf(coupon.get("id")));
					intent.putExtra("ypid",String.valueOf(coupon.get("ypid")));
					intent.putExtra("from", "list");
					intent.putExtra("name", String.valueOf(coupon.get("name")));
					Logger.v("f"+coupon.get("name"));
					startActivity(intent);
				}
		   }
		});
		
        
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {}
	
			/**
			 * 滚动到列表末尾时自动加载更多数据。
			 */
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
				boolean autoLoadMore = GlobalSearchActivity.LIST_AUTO_LOADMORE;
				if (autoLoadMore) {
					if (!hasMore)
						return;
					// Fires when the last visible position reaches the end, which includes the
					// footer; e.g. first 0, visible 10, total 10 requests the next page.
					if ((firstVisibleItem + visibleItemCount) >= totalItemCount) {
						if(loadingBar.getVisibility() != View.VISIBLE) {
							new QueryTask().execute();
						}
					}
				}
			}
			});
		GlobalContext.getInstance().registerAct(this);
		// The first page request; later ones come from the footer tap or the scroll listener.
		new QueryTask().execute();
	}

	/**
	 * Broadcasts an image request carrying this activity's ACTION and the given tag; DataReceiver
	 * reads the tag back from the reply's "request" bundle to find the ImageView.
	 */
	public void sendImageLoadRequest(String imageUrl,String tag){
		Intent imageIntent = new Intent();
		imageIntent.setAction("com.zalnelix.phone.android.yaodian.ZalnelixYaodianService");
		imageIntent.putExtra("type", 1);
		imageIntent.putExtra("activity",ACTION);
		imageIntent.putExtra("url", imageUrl);
		imageIntent.putExtra("result.cache.type", 1);
		imageIntent.putExtra("tag",tag);
		sendBroadcast(imageIntent);
	}
	
	/**
	 * Rows are built in doInBackground but only merged into searchResult in onPostExecute, so the
	 * adapter's list changes on the main thread alone.
	 */
	class QueryTask extends AsyncTask<Void, Void, ArrayList<MedicinalInfo>> {
		HashSet<String> types = null;
		// the page's rows, handed to the list's adapter on the main thread
		ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();

		@Override
		protected ArrayList<MedicinalInfo> doInBackground(Void... nouse) {
			String key = keyword;
			if(StringUtil.valid(inResultKeyword, true)){
				key = inResultKeyword;
			}
			// The offset is the number of rows already shown, e.g. with 40 rows listed the next
			// request starts at 40; the city argument is fixed.
			ArrayList<MedicinalInfo> medicinalInfoAry  = yr.queryMedicinal("北京", searchResult.size(), key, typename, typeIndex, groupName);
		
			if (medicinalInfoAry != null && medicinalInfoAry.size() > 0) {
				Logger.v("coupons.length=" + medicinalInfoAry.size());
				HashMap<String, Object> map;

				for (MedicinalInfo c : medicinalInfoAry) {
					map = new HashMap<String, Object>();
					// First-aid rows reuse title, type1 and type as the three displayed fields.
					if (typeIndex == 2) {// 急救知识

						map.put("id", c.id);
						map.put("type", c.type);
						map.put("type1", c.type1);
						map.put("content", c.content);
						map.put("title", c.title);

						map.put("name", c.title);
						map.put("main_elements", c.type1);
						map.put("strip_usagejs", c.type);
					} else { // 药品
						map.put("id", c.id); // 药品ID
						map.put("usagetype_1", c.usagetype_1);
						map.put("pizhun", c.pizhun); // 批准文号
						map.put("tongyongming", c.tongyongming); // 通用名
						map.put("buliang", c.buliang); // 不良反应
						map.put("form", c.form); // 剂型
						map.put("name", c.name); // 药品名
						map.put("otc", c.otc); // OTC
						map.put("zhucang", c.zhucang); // 贮藏
						map.put("usage", c.usage); // 用途

						map.put("elements", c.elements); // 成分
						map.put("usagedesc", c.usagedesc); // 用法说明
						map.put("xianghuzuoyong", c.xianghuzuoyong); // 相互作用
						map.put("jinji", c.jinji); // 禁忌
						map.put("zhuyi", c.zhuyi); // 注意事项
						map.put("guige", c.guige);//规格

						map.put("dianping", c.dianping); // 点评数
						map.put("picname", c.picname); // 图片名称
						map.put("yaoli", c.yaoli); // 药理
						map.put("englishname", c.englishname); // 英文名称
						map.put("yibao", c.yibao); // 医保
						map.put("factoryinfo", c.factoryinfo);//生产厂家
						map.put("jiage", c.jiage);//价格信息
						map.put("ypid", c.ypid);//药品id
						ArrayList<FactoryInfo> fact_info = c.factoryinfo;
						Gson gson = new Gson();   
						// The factory list is kept both as objects under "factoryinfo" and as a
						// Gson JSON string under "factory".
						String fact_info_str = gson.toJson(fact_info, ArrayList.class);
	                    map.put("factory",fact_info_str);
						// Shows the first factory's name after the label, or nothing after it when
						// the list is null or empty.
						map.put("main_elements", "生产厂家: " + ((c.factoryinfo == null || c.factoryinfo.size() <= 0) ? "" : c.factoryinfo.get(0).name)); 
						// "<br />" breaks in usage become spaces so the summary fits one line.
						map.put("strip_usagejs", "用途简述: " + c.usage.replaceAll("<br />", " ")); // 用途简述
					}
					rows.add(map);
				}
			}
			
			return medicinalInfoAry;
		}

		@Override
		protected void onPostExecute(ArrayList<MedicinalInfo> result) {
			super.onPostExecute(result);
			// Hiding the progress bar here releases the in-flight guard used by the click and
			// scroll listeners.
			hideLoading();
			jiazai.setVisibility(View.GONE);
			// Rows are appended before the checks; an empty page appends nothing.
			searchResult.addAll(rows);
			
			// A null or empty page ends paging. The error layout appears only when nothing was
			// ever loaded, so rows from earlier pages stay on screen.
			if (result == null|| result.size() == 0) {
				hasMore = false;
				if(searchResult.size() == 0) {
					request_error_layout.setVisibility(View.VISIBLE);
				}
			} else {
				request_error_layout.setVisibility(View.GONE);
				if (result != null&&result.size()>0) {
					couponsAdapter.notifyDataSetChanged();
					hasMore = true;
				}else{
					hasMore = false;
				}
			}
			
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			// The first page uses the full loading layout; later pages show progress in the footer
			// instead.
			if(searchResult.size() == 0) 
				jiazai.setVisibility(View.VISIBLE);
			else
				showLoading();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	
	/**
	 * Handles image replies: a decoded bitmap goes into the tagged ImageView and the cache,
	 * otherwise the default image is shown. A missing "status" reads as -1 and counts as failure.
	 */
	class DataReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context ctx, Intent intent) {
			int status = intent.getIntExtra("status", -1);
			Log.i(TAG, "response received. status=" + status);
			
			String tag = intent.getBundleExtra("request").getString("tag");
			
			ImageView iv = (ImageView) listView.findViewWithTag(tag);

			byte[] data = intent.getByteArrayExtra("data");
			if (status != -1 && data != null) {
				

				Bitmap image = BitmapFactory.decodeByteArray(data, 0,data.length);
				if (image != null) {
					if (iv != null)
						iv.setImageBitmap(image);
					imageLoaded.put(tag, image);
				} else {
					iv.setImageBitmap(defaultImage);
				}
			} else {
				 if (iv != null)
				     iv.setImageBitmap(defaultImage);
			}
		}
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
	 * d is seconds since the epoch, multiplied by 1000L in long arithmetic to get milliseconds;
	 * e.g. 86400 formats as the day after the epoch in the default time zone.
	 */
	protected String formatDate(int d) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(new Date(d * 1000L));
	}

	/**
	 * Takes kilometres as text: above 1 it rounds to two decimals, e.g. "1.23456" gives "1.23km";
	 * otherwise it converts to metres, e.g. "0.5" gives "500.0m". Text that fails to parse is
	 * returned unchanged.
	 */
	protected String formatDistance(String distance) {
		try {
			double dist = Double.parseDouble(distance);

			if (dist > 1.0) {
				distance = (Math.round(dist * 100) * 1.0 / 100) + "km";
			} else {
				distance = (Math.round(dist * 1000) * 1.0) + "m";
			}
		} catch (Exception e) {
		}

		return distance;
	}

	/**
	 * Inserts "_phone" before the last dot, e.g. "img/a.jpg" becomes "img/a_phone.jpg"; a URL with
	 * no dot, or only a leading dot, is returned as given.
	 */
	public String getImageUrl4Phone(String url) {
	    
		if (StringUtil.valid(url, true)) {
			int index = url.lastIndexOf(".");
			if (index > 0)
				url = url.substring(0, index) + "_phone" + url.substring(index);
		}
		return url;
	}

    /**
     * Looks up past keywords for the given text through KeywordService.
     */
    public String[] getHistoryKeywords(String keyword) {
        return keywordService.getHistoryKeywords(keyword);
    }
    
}
