/*
 * Runs the app's home screen. It builds a paged launcher grid of feature names, lets the user drag
 * items between pages, opens the matching feature screen on tap, and saves the resulting order to
 * shared preferences. onCreate calls init (which filters names into lstDate), then initData (which
 * splits lstDate into pages of nine in lists), then initView (which builds one DragGrid per page
 * into lst_views); lists and gridviews stay index-aligned, so drag swaps, onPause and
 * save_custom_index all address the same page. A search box looks up related keywords in a
 * background task after each edit, and voice input feeds the same box. onResume refreshes the
 * static login fields and can start one version check per activity instance.
 */
package com.zalnelix.phone.android.koudai;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnLongClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer.OnDrawerCloseListener;
import android.widget.SlidingDrawer.OnDrawerOpenListener;
import android.widget.TextView;
import android.widget.Toast;

import com.ant.liao.GifView;
import com.feedback.UMFeedbackService;
import com.zalnelix.phone.android.analysis.common.EventHook;
import com.zalnelix.phone.android.analysis.common.RecommendAppList;
import com.zalnelix.phone.android.analysis.common.UpdateApk;
import com.zalnelix.phone.android.analysis.service.koudaitijian.ServiceManager;
import com.zalnelix.phone.android.analysis.utils.GlobalUtil;
import com.zalnelix.phone.android.koudai.util.Logger;
import com.zalnelix.phone.android.koudai.util.ManifestMetaData;
import com.zalnelix.phone.android.koudai.util.StringUtil;
import com.zalnelix.phone.android.koudai.util.Util;
import com.zalnelix.phone.android.koudai.views.PageIndicator;
import com.zalnelix.phone.android.koudai.views.WrapSlidingDrawer;
import com.zalnelix.phone.android.koudai.views.YdDialog;
import com.zalnelix.phone.android.koudai.views.laucher.DateAdapter;
import com.zalnelix.phone.android.koudai.views.laucher.DragGrid;
import com.zalnelix.phone.android.koudai.views.laucher.DragGrid.G_ItemChangeListener;
import com.zalnelix.phone.android.koudai.views.laucher.DragGrid.G_PageListener;
import com.zalnelix.phone.android.koudai.views.laucher.IndexConfig;
import com.zalnelix.phone.android.koudai.views.laucher.ScrollLayout;
import com.zalnelix.phone.android.plugin.Conversation;
import com.zalnelix.phone.android.plugin.Dysphoria;
import com.zalnelix.phone.android.plugin.IQTest;
import com.zalnelix.phone.android.plugin.Memory;
import com.zalnelix.phone.android.plugin.Obsession;
import com.zalnelix.phone.android.plugin.audition.AuditionTestActivity;
import com.zalnelix.phone.android.plugin.bmi.BMITestActivity;
import com.zalnelix.phone.android.plugin.colorbind.ColorBindTestActivity;
import com.zalnelix.phone.android.plugin.eyesight.HelpActivity;
import com.zalnelix.phone.android.plugin.globalsearch.activity.GlobalSearchActivity;
import com.zalnelix.phone.android.plugin.globalsearch.business.KeywordHospital;
import com.zalnelix.phone.android.usercenter.utils.HttpUtils;
import com.zalnelix.phone.android.plugin.heart.HeartRateMonitor;
import com.zalnelix.phone.android.plugin.medication.MedAlarmIndex;
import com.zalnelix.phone.android.plugin.medication.MedContext;
import com.zalnelix.phone.android.plugin.reservation.ResAlarmIndex;
import com.zalnelix.phone.android.plugin.reservation.ResContext;
import com.zalnelix.phone.android.plugin.step.Pedometer;
import com.zalnelix.phone.android.plugin.step.StepContext;
import com.zalnelix.phone.android.usercenter.activity.UserCenterIndex;
import com.mobclick.android.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 口袋体检首页
 */
public class Index extends BaseActivity implements com.zalnelix.phone.android.plugin.globalsearch.Constants, View.OnClickListener {

    private static final String TAG = "Index";
    
	/**
	 * Request code for the settings screen; onActivityResult acts only on request code 1000, so
	 * results for this code reach just the superclass.
	 */
	private static final int SETTINGS_REQUEST = 1023;
	private static final int ABOUT_US = 1001;
	private static final int LAW_STATE = 1002;
	/**
	 * Static so that the search button and other screens can read it; initUid refreshes it
	 * together with UNAME in onCreate and in every onResume.
	 */
	public static String UID = "";
	public static String UNAME = "";
	public static String MAIN_ACTIVITY_NAME = "com.zalnelix.phone.android.koudai.Index";
	public static String LOGIN_ACTIVITY_NAME = "com.zalnelix.phone.android.koudai.UserLogin";
	public static boolean LIST_AUTO_LOADMORE = false;
	/**
	 * Default for the "show list pictures" preference when the search screen is launched.
	 */
	public static boolean LIST_SHOW_PIC = true;
	
	
	/**
	 * Reassigned by each addGridView call, so after setup it refers to the last page built;
	 * gridviews keeps every page's grid.
	 */
	private DragGrid gridView;
	/**
	 * Also replaced for every page that addGridView builds.
	 */
	private LinearLayout linear;// 主要是横向大布局

	private ImageView delImage;
	private ImageView runImage;
	private LinearLayout handle_layout;
	
	/**
	 * Fill-parent layout with 20 px side margins, used when each page's grid is added to its
	 * wrapper; init sets it before initView needs it.
	 */
	LayoutParams param;

	private PageIndicator mPageIndicatorOther;
	private Button title_right_btn;
	private ImageView handle_img;
	private WrapSlidingDrawer slidingMenu;

	// 屏幕密度
	float mDensity;
	
	// 单个放置在ViewPager中的GridView页面大小
	public final static int PAGE_SIZE = 9;
	// 页面滚动容器
	private ScrollLayout lst_views;
	// 整个显示页面的布局
	private RelativeLayout relate;

	static final int PAGE_COUNT = 2;// 增加后这值要改下

	TextView tv_page;
	

	// 需要显示的gridview列表
	ArrayList<ArrayList<String>> lists = new ArrayList<ArrayList<String>>();
	
	//需要显示的内容
	ArrayList<String> lstDate = new ArrayList<String>();

	// 是否有删除按钮显示
	boolean isClean = false;

	// 退出对话框id4
	private static final int DIALOG_EXIT = 4;
	/**
	 * Created only in onCreateDialog for DIALOG_EXIT, so it stays null until the exit dialog is
	 * first requested; in this class, exit is reached only from that dialog's positive button.
	 */
	private YdDialog ydDialog;

	Animation down; // 向下动画
	Animation up; // 向上动画
	TranslateAnimation right, left; // 晃动动画 向右，向左
	// 声明传感器管理对象
	SensorManager sm;
	SensorEventListener lsn;
	Vibrator vibrator;
	int rockCount = 0;
	
	/**
	 * Default shared preferences, assigned in initView; onCreate runs initView before onResume,
	 * VersionCheck and the search button read it.
	 */
	private SharedPreferences pref = null;

	/**
	 * Counts started version checks; onResume starts one only while this is 0, so each activity
	 * instance checks at most once.
	 */
	private int check_status = 0;
	
	/**
	 * Copy of the logged-in user id, sent with analytics events and passed to some plug-in
	 * screens; onCreate reads it from preferences and onResume replaces it with UID.
	 */
	private String global_uid = null;

	private KeywordHospital keywordHospital = null;
	
	// 用于滑动时显示导航按钮状态
	private GifView sliding_drawer_up_tip;
	private GifView sliding_drawer_down_tip;

	
	// ABOUT_US:
	// 关于我们
	// LAW_STATE:
	// 法律声明
	// UID:
	// 登陆后的用户号,用于获取用户信息,为''则是非登陆状态
	// UNAME:
	// 用户名
	// MAIN_ACTIVITY_NAME:
	// 当前activity
	// LOGIN_ACTIVITY_NAME:
	// 用于切换用户登陆
	// LIST_AUTO_LOADMORE:
	// 列表页是否自动加载更多
	// LIST_SHOW_PIC:
	// 列表项是否现实图片
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, initView and indexSearch look up their views by id.
        setContentView(R.layout.index);
        
      //屏幕密度
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		if (dm != null) {
			// Density is handed to each DragGrid in addGridView, so it must be read before
			// initView builds the pages.
			mDensity = dm.density;
		}
        
        global_uid = PreferenceUtil.getShared(activity, "login_userid", "");
        
        // 启动后台服务
        ServiceManager serviceManager = new ServiceManager(this);
        serviceManager.startService();   
        
        UpdateApk.getInstance(this).run();
        GlobalContext.getInstance().registerAct(this);
        // Order matters: init fills lstDate and sets param and lst_views; initData pages lstDate
        // into lists and sets countPages; initView then builds one grid per page from both.
        init();
        initData();
        initView();
		
		initUid();
        indexSearch();
    }

    private ImageView recommend_imageView = null;

    /**
     * Loads the filtered feature names into lstDate and sizes the page indicator to match. It then
     * wires the save and recommend buttons, finds the page container and the page label, and
     * prepares the margins used for every page.
     */
    public void init() {

		//初始化所有的菜单
		initMenuData();
		
		mPageIndicatorOther = (PageIndicator) findViewById(R.id.page_indicator_other);
		// The dot count is the number of 9-item pages that the filtered menu list fills, the same
		// count that initData stores in countPages.
		mPageIndicatorOther.setDotCount((int) Math.ceil(lstDate.size() / (float) PAGE_SIZE));
		mPageIndicatorOther.setDotDrawable(getResources().getDrawable(
				R.drawable.page_dot_selector));
		mPageIndicatorOther.setDotSpacing(8);

		Button btn_save = (Button) findViewById(R.id.btn_save);

		btn_save.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				save_custom_index();
			}
		});
		
		recommend_imageView = (ImageView)findViewById(R.id.recommend_imageView);
		recommend_imageView.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
			   //手动调用推荐listview
				Intent intent = new Intent(Index.this, RecommendAppList.class);
				startActivity(intent);
			}
			
		});
		
		relate = (RelativeLayout) findViewById(R.id.relate);

		// 实例化SCrollLayout对象
		lst_views = (ScrollLayout) findViewById(R.id.views);
		tv_page = (TextView) findViewById(R.id.tv_page);
		// The label is 1-based, so page 0 shows "1".
		tv_page.setText("1");

		IndexConfig.init(this);

		param = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		
		param.rightMargin = 20;//margin-Right
		param.leftMargin = 20;//margin-left

		// gridView is set only by addGridView, so on the first call from onCreate nothing is
		// removed; on a later call the old pages are cleared from the container.
		if (gridView != null) {
			lst_views.removeAllViews();
		}
    }

    /**
	 *init menu-menu
	 */
	private void initMenuData() {
		// When an order was saved earlier, checkMenu replaces IndexConfig.menuNames with the saved
		// order merged with the current names. filterModule then keeps only the names enabled for
		// this channel. lstDate is appended to, not cleared, so this relies on it being empty, as
		// it is on the first call from onCreate.
		String index_order = PreferenceUtil.getShared(this,"index_order", "");
		if (StringUtil.valid(index_order)) {
			// 取得本地存数配置文件中的menu与最新menu的交集后，把新增的menu放在前面
			IndexConfig.menuNames = checkMenu();
		}
		
		// 只显示当前渠道开启的功能模块
		for (String s : filterModule()) {
			lstDate.add(s);
		}
	}
    
    
    
	/**
	 * countPages is the ceiling of size / 9, and page i takes indices i*9 up to min((i+1)*9,
	 * size). Example: 13 names give 2 pages, with indices 0–8 on page 0 and 9–12 on page 1. An
	 * empty lstDate gives 0 pages, so no grid is built.
	 */
	public void initData() {
		//总页数
		IndexConfig.countPages = (int) Math.ceil(lstDate.size() / (float) PAGE_SIZE);//
		lists = new ArrayList<ArrayList<String>>();
		for (int i = 0; i < IndexConfig.countPages; i++) {
			lists.add(new ArrayList<String>());
			for (int j = i * PAGE_SIZE; j < ((i + 1) * PAGE_SIZE > lstDate.size() ? lstDate
					.size() : (i + 1) * PAGE_SIZE); j++) {
				lists.get(i).add(lstDate.get(j));
			}
		}
	}
	
	/**
	 * init lst_view choose page
	 */
	private void initView() {
		// Pages are added in index order; addGridView depends on that to keep gridviews aligned
		// with page numbers.
		for (int i = 0; i < IndexConfig.countPages; i++) {
			lst_views.addView(addGridView(i));
		}
		// 页面监听事件
		lst_views.setPageListener(new ScrollLayout.PageListener() {
			public void page(int page) {
				setCurPage(page);
			}
		});
		runImage = (ImageView) findViewById(R.id.run_image);
		// 设置动画播放
		runAnimation();
		delImage = (ImageView) findViewById(R.id.dels);
		// 设置初始为非删除模式
		relate.setOnLongClickListener(new OnLongClickListener() {
			public boolean onLongClick(View v) {
				// Returning false leaves the long click unconsumed, so it never switches the
				// layout into delete mode.
				return false;

			}
		});

		// 设置显示页面
		setActivePage(lst_views.getCurScreen());

		// 侧滑菜单
		handle_layout = (LinearLayout) findViewById(R.id.handle);
		sliding_drawer_up_tip = (GifView) findViewById(R.id.sliding_drawer_up_tip);
		sliding_drawer_down_tip = (GifView) findViewById(R.id.sliding_drawer_dowm_tip);
		sliding_drawer_up_tip.setGifImage(R.drawable.sliding_drawer_up);
		sliding_drawer_down_tip.setGifImage(R.drawable.sliding_drawer_down);
		sliding_drawer_up_tip.setGifImageType(GifView.GifImageType.COVER);
		sliding_drawer_down_tip.setGifImageType(GifView.GifImageType.COVER);
		pref = PreferenceManager.getDefaultSharedPreferences(this);
		
		// 登陆按钮
		title_right_btn = (Button)findViewById(R.id.title_right_btn);
		title_right_btn.setOnClickListener(this);
		// 侧边菜单
		slidingMenu = (WrapSlidingDrawer) findViewById(R.id.btm_menu_btn);
		// 侧边按钮监听
		slidingMenu.setOnDrawerOpenListener(new OnDrawerOpenListener() {
			@Override
			public void onDrawerOpened() {
				handle_layout.setBackgroundResource(R.drawable.index_bottom_open);
				sliding_drawer_up_tip.setVisibility(View.GONE);
				sliding_drawer_down_tip.setVisibility(View.VISIBLE);
			}
		});
		// 注册菜单关闭时的监听方法
		slidingMenu.setOnDrawerCloseListener(new OnDrawerCloseListener() {
			@Override
			public void onDrawerClosed() {
				handle_layout.setBackgroundResource(R.drawable.index_bottom);
				sliding_drawer_up_tip.setVisibility(View.VISIBLE);
				sliding_drawer_down_tip.setVisibility(View.GONE);
			}
		});
		
		ImageView account_manage= (ImageView)findViewById(R.id.account_manage);
		// The account and about images share this activity's onClick, which switches on the view
		// id.
		account_manage.setOnClickListener(this);
		
		ImageView about_us= (ImageView)findViewById(R.id.about_us);
		about_us.setOnClickListener(this);
		
		
	}
	
	
	 /**
	  * Rebuilds all pages from lists after dropping null and "none" entries. The remaining names
	  * are flattened in page order into a new lstDate, re-paged by initData, and every grid is
	  * recreated. gridviews is replaced before addGridView appends, so index i again matches page
	  * i. Example: pages [A, none, B] and [C] give lstDate [A, B, C] and a single page.
	  */
	 public void CleanItems() {
			 //清空所有的item
				lstDate = new ArrayList<String>();
				for (int i = 0; i < lists.size(); i++) {
					for (int j = 0; j < lists.get(i).size(); j++) {
						//跳过None和NULL值
						if(lists.get(i).get(j) == null || lists.get(i).get(j).equals("none")){
							continue;
						}else{
							lstDate.add(lists.get(i).get(j).toString());
						}
					}
				}
				
				//重新初始化
				initData();
				lst_views.removeAllViews();
				gridviews = new ArrayList<DragGrid>();
				for (int i = 0; i < IndexConfig.countPages; i++) {
						lst_views.addView(addGridView(i));
				}
				isClean = false;
				//恢复全部item位置
				lst_views.snapToScreen(0);
		}

	
	
	/**
	 * Returns the index of the first "none" entry, passing over nulls, or -1 when there is none.
	 */
	public int getFristNonePosition(ArrayList<String> array) {
		for (int i = 0; i < array.size(); i++) {
			if (array.get(i) != null && array.get(i).toString().equals("none")) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Returns the index of the first null entry, or -1 when there is none.
	 */
	public int getFristNullPosition(ArrayList<String> array) {
		for (int i = 0; i < array.size(); i++) {
			if (array.get(i) == null) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * add the content of girdview
	 * @param i the viewPageid
	 * @return the exists the tab-page
	 */
	public LinearLayout addGridView(int i) {
		// Builds page i from lists.get(i) and appends its grid to gridviews. Calls must go i = 0,
		// 1, 2… with gridviews holding exactly i grids beforehand, because linear.addView reads
		// gridviews.get(i) and expects the grid just added.
		linear = new LinearLayout(activity);
		gridView = new DragGrid(activity, this.mDensity);
		
		gridView.setAdapter(new DateAdapter(activity, lists.get(i)));

		gridView.setClickable(true);

		// 设置点中，焦点的背景色
		gridView.setSelected(true);
		// 拉伸列间距
		gridView.setStretchMode(GridView.STRETCH_SPACING);

		// 每行数量
		gridView.setNumColumns(3);
		gridView.setSelector(R.drawable.grid_itembg_focus);

		//居中所有
		gridView.setGravity(Gravity.CENTER);
		
		gridView.setColumnWidth(getResources().getDimensionPixelOffset(R.dimen.index_grid_col_width));
		gridView.setHorizontalSpacing(getResources().getDimensionPixelOffset(R.dimen.index_grid_col_hsp));
		gridView.setVerticalSpacing(getResources().getDimensionPixelOffset(R.dimen.index_grid_col_vsp));

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		//水平方向填充
		lp.gravity = Gravity.FILL_HORIZONTAL;
		gridView.setLayoutParams(lp);
		// Captures the page index for the click handler, because the click position is relative to
		// this page's list only.
		final int ii = i;
		gridView.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				//根据点击的菜单名打开对应功能
				String name = lists.get(ii).get(arg2);
				Intent intent = null;
				if ("用药提醒".equals(name)) {
					EventHook.getInstance(activity).sendEventMsg("健康工具-用药提醒",
							global_uid, "");
					// Each plug-in's context holder is set before its screen is opened.
					MedContext.context = activity;
					intent = new Intent(activity, MedAlarmIndex.class);

				}else if ("计步器".equals(name)){
					EventHook.getInstance(activity).sendEventMsg("健康工具-计步器",
							global_uid, "");
					StepContext.context = activity;
					intent = new Intent(activity, Pedometer.class);
					
				} 
				else if ("预约提醒".equals(name)) {
					EventHook
							.getInstance(activity)
							.sendEventMsg("健康工具-预约大夫提醒", global_uid, "");
					ResContext.context = activity;
					intent = new Intent(activity, ResAlarmIndex.class);
					
				} 
				else if ("体重测试".equals(name)) {
					EventHook.getInstance(activity).sendEventMsg("健康工具-体重测试",
							global_uid, "");
					intent = new Intent(activity, BMITestActivity.class);
				} 
				else if ("色盲测试".equals(name)) {
					EventHook.getInstance(activity).sendEventMsg("健康工具-色盲测试",
							global_uid, "");
					intent = new Intent(activity, ColorBindTestActivity.class);
				} 
				else if ("听力测试".equals(name)) {
					EventHook.getInstance(activity).sendEventMsg("健康工具-听力测试",
							global_uid, "");
					intent = new Intent(activity, AuditionTestActivity.class);
				} 
				else if ("视力测试".equals(name)) {
					EventHook.getInstance(activity).sendEventMsg("健康工具-视力测试",
							global_uid, "");
					intent = new Intent(activity, HelpActivity.class);
				} 
				else if ("性格测试".equals(name)) {
				EventHook.getInstance(activity).sendEventMsg("性格测试",
						global_uid, "");
				intent = new Intent(activity, com.zalnelix.phone.android.plugin.Character.class);
				// This test and the three after it receive the user id in a bundle under "uid";
				// the other screens get none.
				Bundle bundle = new Bundle();
				bundle.putString("uid", global_uid);
				intent.putExtras(bundle);
				}
				else if ("强迫症测试".equals(name)) {
				EventHook.getInstance(activity).sendEventMsg("强迫症测试",
						global_uid, "");
				intent = new Intent(activity, Obsession.class);
				Bundle bundle = new Bundle();
				bundle.putString("uid", global_uid);
				intent.putExtras(bundle);
				}
				else if ("焦虑自测".equals(name)) {
				EventHook.getInstance(activity).sendEventMsg("焦虑自测",
						global_uid, "");
				intent = new Intent(activity, Dysphoria.class);
				Bundle bundle = new Bundle();
				bundle.putString("uid", global_uid);
				intent.putExtras(bundle);
				}
				else if ("社交恐惧症测试".equals(name)) {
				EventHook.getInstance(activity).sendEventMsg("社交恐惧症测试",
						global_uid, "");
				intent = new Intent(activity, Conversation.class);
				Bundle bundle = new Bundle();
				bundle.putString("uid", global_uid);
				intent.putExtras(bundle);
				}
				else if ("记忆力测试".equals(name)) {
				EventHook.getInstance(activity).sendEventMsg("记忆力测试",
						global_uid, "");
				intent = new Intent(activity, Memory.class);
				}
				else if ("智力测试".equals(name)) {
				EventHook.getInstance(activity).sendEventMsg("智力测试",
						global_uid, "");
				intent = new Intent(activity, IQTest.class);
				}else if ("测心跳".equals(name)) {
					EventHook.getInstance(activity).sendEventMsg("测心跳",
							global_uid, "");
					intent = new Intent(activity, HeartRateMonitor.class);
				}
				else if ("意见反馈".equals(name)) {
					EventHook.getInstance(activity).sendEventMsg("意见反馈",
							uid, "");
					// Feedback opens through its own SDK call, so intent stays null and no
					// activity is started below.
					UMFeedbackService.openUmengFeedbackSDK(activity);
				}
				if(intent != null){
					startActivity(intent);
				}
			}
		});
		
		// 设置DragGrid背景
		gridView.setSelector(R.anim.grid_light);
		gridView.setPageListener(new G_PageListener() {
			
			@Override
			public void page(int cases, int page) {
				// Only case 0 is handled: the container snaps to the requested page and the label
				// and dot follow. Any other case value is ignored.
				switch (cases) {
				case 0:
						lst_views.snapToScreen(page);
						setCurPage(page);
						
						// 0.8秒后释放换页锁
						new Handler().postDelayed(new Runnable() {
							
							@Override
							public void run() {
								IndexConfig.isChangingPage = false;
							}
						}, 800);
					break;
				}
			}
			
		});
		
		gridView.setOnItemChangeListener(new G_ItemChangeListener() {
			@Override
			public void change(int from, int to, int count) {
				// 目标位置超出当前页时，恢复被拖拽的item
				if(to >= lists.get(IndexConfig.curentPage).size() ){
					gridviews.get(IndexConfig.curentPage - count).getChildAt(from).setVisibility(View.VISIBLE);
					return;
				}
				
				// Swaps one item between two page lists. The source page is curentPage - count,
				// and the target page is curentPage; with count 0 it is a swap within one page.
				// fromItem keeps the source item before it is overwritten. Each add-then-remove
				// replaces an element in place, so list sizes never change. Example: source
				// [A,B,C] with from=1 and target [X,Y] with to=0 give [A,X,C] and [B,Y].
				String fromItem = lists.get(IndexConfig.curentPage - count).get(from);
				lists.get(IndexConfig.curentPage - count).add(from,
						lists
								.get(IndexConfig.curentPage)
								.get(to));
				lists.get(IndexConfig.curentPage - count).remove(
						from + 1);
				lists.get(IndexConfig.curentPage).add(to, fromItem);
				lists.get(IndexConfig.curentPage)
						.remove(to + 1);

				((DateAdapter) gridviews
						.get(IndexConfig.curentPage - count)
						.getAdapter()).notifyDataSetChanged();
				((DateAdapter) gridviews
						.get(IndexConfig.curentPage)
						.getAdapter()).notifyDataSetChanged();
			}

		});
		gridviews.add(gridView);
		linear.addView(gridviews.get(i), param);
		return linear;
	}

	/**
	 * One grid per page, in page order; the index must equal the page number for drag swaps,
	 * onPause and save_custom_index.
	 */
	ArrayList<DragGrid> gridviews = new ArrayList<DragGrid>();

	// 动画
	public void runAnimation() {
		// down hides the delete image when it ends.
		down = AnimationUtils.loadAnimation(activity,
				R.anim.del_down);
		up = AnimationUtils.loadAnimation(activity,
				R.anim.del_up);
		down.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation arg0) {
				delImage.setVisibility(View.GONE);
			}
		});
		// 创建TranslateAnimation对象，从指定的位置移动到另一个指定的位置
		// 动画两个参数分别是 fromXType(int) fromXValue(float) toXType(int) toXValue(float)
		// fromYType(int) fromYValue(float) toYType(int) toYValue(float)
		// X轴方向的初始值和结束值
		// Y轴方向的初始值和结束值
		right = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0,
				TranslateAnimation.RELATIVE_TO_PARENT, -1,
				TranslateAnimation.RELATIVE_TO_PARENT, 0,
				TranslateAnimation.RELATIVE_TO_PARENT, 0);
		left = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, -1,
				TranslateAnimation.RELATIVE_TO_PARENT, 0,
				TranslateAnimation.RELATIVE_TO_PARENT, 0,
				TranslateAnimation.RELATIVE_TO_PARENT, 0);
		// Each slide lasts 25000 ms and keeps its end position. right moves from 0 to −1 parent
		// widths and left moves back from −1 to 0. Because each one's end starts the other, once
		// either is started runImage keeps sliding back and forth with no end.
		right.setDuration(25000);
		left.setDuration(25000);
		right.setFillAfter(true);
		left.setFillAfter(true);
		right.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				runImage.startAnimation(left);

			}
		});
		left.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				runImage.startAnimation(right);

			}
		});
	}

	// 设置当前是第几页,来显示在界面上
	public void setCurPage(final int page) {
		// The label scales in, its text changes to page + 1 when that animation ends (page 1 shows
		// "2"), and then it scales out. The indicator dot is updated at once, before the text
		// changes.
		Animation a = AnimationUtils.loadAnimation(activity,
				R.anim.scale_in);
		a.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				tv_page.setText((page + 1) + "");
				tv_page.startAnimation(AnimationUtils.loadAnimation(activity,	R.anim.scale_out));
			}
		});
		tv_page.startAnimation(a);

		setActivePage(page);
	}

	/**
	 * Joins the items of every page, taken from each grid's adapter in page order, into one
	 * comma-separated string. A comma follows every item except the last item of the last page, so
	 * pages [A, B] and [C] give "A,B,C". It is written only when StringUtil.valid accepts it, and
	 * it runs from the save button, from exit and from onDestroy.
	 */
	private void save_custom_index() {
		// 返回时保存设置好的菜单
		String index_order = "";

		int list1_len = lists.size();
		for (int i = 0; i < list1_len; i++) {
			int list2_len = gridviews.get(i).getAdapter().getCount();
			for (int j = 0; j < list2_len; j++) {
				if (i == list1_len - 1 && j == list2_len - 1) {
					index_order += gridviews.get(i).getAdapter().getItem(j)
							.toString();
				} else {
					index_order += gridviews.get(i).getAdapter().getItem(j)
							.toString()
							+ ",";
				}
			}
		}

		if (StringUtil.valid(index_order)) {
			Editor ed = PreferenceManager.getDefaultSharedPreferences(this)
					.edit();
			ed.putString("index_order", index_order);
			ed.commit();
		}
	}

	// 设置选择页面，显示选择标志
	private void setActivePage(int page) {
		mPageIndicatorOther.setActiveDot(page);
	}

	protected void exit() {
		if (ydDialog.isShowing()) {
			ydDialog.dismiss();
		}
		
		// The order is saved before a possible process kill below, which would end the process
		// before onDestroy could save it.
		save_custom_index();

		if (!GlobalUtil.getInstance().isNotificationEnabled(this)) {
			// 未开启通知时直接结束进程
		    android.os.Process.killProcess(android.os.Process.myPid());
		}
		// This point is reached only when notifications are enabled, because killProcess on the
		// process's own pid ends it otherwise.
		YdApp br = new YdApp();
		br.onTerminate();
	}

	
	/**
	 * 根据上次保存的菜单顺序整理菜单：
	 * 1、取出上次保存的功能列表并用逗号分割之
	 * 2、找出新版有、上次没有的菜单，以及上次有、新版已没有的菜单
	 * 3、去掉已没有的菜单，把新增的菜单放在最前面，其余保持上次的顺序
	 * @return 整理后的菜单数组
	 */
	private String[] checkMenu(){
		// Example: saved "A,C,D" with current names [A, B, C] gives new names [B] and stale names
		// [D]; the saved list becomes [A, C], and the result is [B, A, C]. removeAll drops every
		// copy of a stale name.
		String menus1 = PreferenceUtil.getShared(this,"index_order", "");
		String[] oldMenuNames = menus1.split(",");
		
		ArrayList<String> oldMenuList = new ArrayList<String>();
		ArrayList<String> newMenuList = new ArrayList<String>();
		
		// old_add_new:新版本新增的菜单，排在最前面
		ArrayList<String> old_add_new = new ArrayList<String>();
		// remove_menu:无用的过时菜单，用于移除
		ArrayList<String> remove_menu = new ArrayList<String>();
		
		for (String s : oldMenuNames) {
			oldMenuList.add(s);
		}
		for (String s : IndexConfig.menuNames) {
			newMenuList.add(s);
		}
		for (String s : IndexConfig.menuNames) {
			if(!oldMenuList.contains(s)){ // 存在老版本中没有的新模块？
				old_add_new.add(s);
			}
		}
		for (String s : oldMenuNames) {
			if(!newMenuList.contains(s)){ // 存在老版本中过期的模块？
				remove_menu.add(s);
			}
		}
		
		oldMenuList.removeAll(remove_menu);
		old_add_new.addAll(oldMenuList);
		return old_add_new.toArray(new String[old_add_new.size()]);
		
	}
	
	/**
	 * 功能模块渠道过滤
	 * @return 当前渠道开启的功能模块
	 */
	private String[] filterModule() {
		// Keeps the order of IndexConfig.menuNames. Each name is kept when Util.ruleIsOpen accepts
		// it for the shared rule data and the channel value read from the manifest metadata.
		int menu_len = IndexConfig.menuNames.length;
		ArrayList<String> temp_menus = new ArrayList<String>();
		for(int i=0;i<menu_len;i++){
			if(Util.ruleIsOpen(GlobalContext.getInstance().getRuleData(), IndexConfig.menuNames[i], ManifestMetaData.getString(this,"UMENG_CHANNEL"))){
				temp_menus.add(IndexConfig.menuNames[i]);
			}
		}
		return temp_menus.toArray(new String[temp_menus.size()]);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.home, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Starting the settings screen still returns false; only the exit item reports the
		// selection as handled.
		boolean retValue = true;
		switch (item.getItemId()) {
		case R.id.home_menu_setting:
			Intent intent = new Intent(this, YaodianPreferences.class);
			startActivityForResult(intent, SETTINGS_REQUEST);
			retValue = false;
			break;
		case R.id.home_menu_exit:
			showDialog(DIALOG_EXIT);
			break;
		default:
			retValue = false;
			break;
		}
		return retValue;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// showDialog caches the dialog per id, so this runs on the first exit request and later
		// requests reuse the same ydDialog.
		switch (id) {
		case DIALOG_EXIT:
			ydDialog = new YdDialog(
					this);
			ydDialog.setTitle("您是否退出？");
			ydDialog.setMessage("感谢您的使用！");
			ydDialog.setPositiveBtnListener(new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					exit();
				}
			});
			ydDialog.setCancelBtnListener(new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			return ydDialog;
		default:
			return super.onCreateDialog(id);
		}
	}
	
	 @Override
     protected void onResume() {
         super.onResume();
     	 MobclickAgent.onResume(this);
         // the login may have changed while another screen was open
         initUid();
         global_uid = UID;
     
     	 // A drawer left open before another screen was shown is closed on return.
     	 if (slidingMenu != null && slidingMenu.isOpened()) {
 			slidingMenu.close();
 		}
    
         // Defaults to on; the "不再提醒" button in VersionCheck writes false under this key.
         boolean autoVersionCheck = pref.getBoolean("setting_auto_version_check", true);
         
         boolean isOpenAutoUpdate = Util.ruleIsOpen(GlobalContext.getInstance().getRuleData(), "自动更新", ManifestMetaData.getString(this,"UMENG_CHANNEL"));
         // A check starts only when the user setting, the channel rule and the per-instance
         // counter all allow it.
         if (check_status == 0 && autoVersionCheck && isOpenAutoUpdate) {		//开关在设置里
        	 new VersionCheck().execute();
             check_status++;
         }
	 }

	/**
     * 获取当前程序的版本号
     * @return
     */
    public  String getVersion() {
        // Returns the installed version name, or "" when the package cannot be found; VersionCheck
        // sends it as the version parameter.
        String versionname = "";
    	try {
    		PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
    		versionname = pi.versionName;
    		Logger.v(TAG + "-versionname=" + versionname);
    	} catch (NameNotFoundException e) {
    		versionname = "";
    	}
    	return versionname;
    }

    // 返回键设置  
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
		boolean retValue = true;  
		// Back closes an open drawer first; otherwise it asks for exit confirmation. Both paths
		// consume the key, and other keys go to the superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			if (slidingMenu.isOpened()) {
				slidingMenu.close();
			} else {
				//退出
				showDialog(DIALOG_EXIT);
			}
		} else {  
			retValue = super.onKeyDown(keyCode, event);  
		}  
		return retValue;  
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		Intent intent = new Intent();
		switch (id){
		case R.id.index_tuijian:// 推荐
			intent.setClass(this, RecommendAppList.class);
			startActivity(intent);
			break;
		case R.id.title_right_btn:
			// Pull用户中心接口调用登陆/未登陆逻辑
			String username = PreferenceUtil.getShared(this,"login_username", "");
			// When StringUtil.valid rejects the saved username, a login event is logged and the
			// login screen opens; otherwise the user center opens with the login activity name and
			// the app id.
			if(!StringUtil.valid(username, true)){
				EventHook.getInstance(this).sendEventMsg("用户登录", PreferenceUtil.getShared(this,"login_userid", ""),"");
				//非登陆
				Intent intent2 = new Intent(this, UserLogin.class);
				startActivity(intent2);
			}else{
				Intent intent1 = new Intent(this, UserCenterIndex.class);
				intent1.putExtra("login_activity_name", LOGIN_ACTIVITY_NAME);
				intent1.putExtra("appid", getString(R.string.Pull_app_id));
				startActivity(intent1);
			}
			break;
			
		case R.id.account_manage:
			String user_name = PreferenceUtil.getShared(this,"login_username", "");
			if(!StringUtil.valid(user_name, true)) {
				intent.setClass(this, UserLogin.class);
			} else {
				intent.setClass(this, UserManage.class);
			}
			startActivity(intent);
			break;	
			
			// 关于我们
		case R.id.about_us:
			YdDialog aboutDialog = new YdDialog(this);
			aboutDialog.setTitle("关于口袋体检");
			aboutDialog.setMessage(getResources().getString(R.string.aboutus));
			aboutDialog.show();
			// The drawer is closed once the about dialog is shown.
			slidingMenu.close();
			break;			
		}
	}
	
	
	@Override
	protected void onPause() {
		//如果拖拽中退出，就要停止拖拽，否则不能换页
		final DragGrid dragGrid = gridviews.get(lst_views.getCurScreen());
		dragGrid.handleStopDrag();
		
		// ydDialog is null until the exit dialog has been created, hence the check.
		if (ydDialog != null && ydDialog.isShowing()){
			ydDialog.dismiss();
		}
		
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		// Saves the order again here, so it also persists when the activity is destroyed without
		// going through exit.
		save_custom_index();
		super.onDestroy();
	}

	

	
	private ArrayAdapter<String> adapter;
	// 查询框
	private ProgressBar search_progress;
	private AutoCompleteTextView titleTextView = null;
	private ImageView searchBtn;
	private ImageView search_voice;
	/**
	 * Latest keyword lookup; each edit cancels it and starts a new one.
	 */
	private GetRelatedWord getRelatedWord = null;
	/**
	 * Backing list for the dropdown; filled by keyword lookups and by voice results.
	 */
	private ArrayList<String> data = new ArrayList<String>();
    
    /**
     * 处理搜索相关
     */
    private void indexSearch() {
		adapter = new ArrayAdapter<String>(this,R.layout.list_item_dropdown, data);
		// 语音搜索
		search_voice = (ImageView) findViewById(R.id.search_voice);
		search_voice.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Voice input runs only when both a speech recognizer and a web-search
						// activity are installed; otherwise a download prompt is shown. Request
						// code 1000 is matched in onActivityResult.
						PackageManager pm = getPackageManager();
						List<ResolveInfo> activities_local = pm.queryIntentActivities(new Intent(
										RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
						List<ResolveInfo> activities_web = pm.queryIntentActivities(
										new Intent(RecognizerIntent.ACTION_WEB_SEARCH), 0);
						// 如果本地或线上无法进行语音识别，则提示用户下载安装
						if (activities_local.size() == 0 || activities_web.size() == 0) {
							showDownloadNoteDialog();
						} else {
							Intent intent = new Intent(
									RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
							intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
									RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
							intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "开始录音");
							startActivityForResult(intent, 1000);
						}
						Logger.v("---语音搜索   ","" + activities_local.size()
										+ activities_local.toString()
										+ "\n" + activities_web.size()
										+ activities_web.toString());
					}
				});
		search_progress = (ProgressBar) findViewById(R.id.search_progress);
		titleTextView = (AutoCompleteTextView) findViewById(R.id.search_text);
		titleTextView.setHint("输入任何健康词条都有结果");
		searchBtn = (ImageView) findViewById(R.id.search_btn);

		// 每个词必须匹配一个字，不然不显示下拉列表
		titleTextView.setThreshold(1);
		// 增加监听器，每次输入框发生变化都查询一次联想词
		titleTextView.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Cancelling the previous lookup means its results never arrive, since a cancelled
				// AsyncTask calls onCancelled instead of onPostExecute; only the newest lookup
				// refreshes the list. The spinner stays up until it finishes.
				if (getRelatedWord != null && !getRelatedWord.isCancelled())
					getRelatedWord.cancel(true);
				searchBtn.setVisibility(View.GONE);
				search_progress.setVisibility(View.VISIBLE);
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each finished edit starts a new lookup with the full current text.
				getRelatedWord = new GetRelatedWord();
				getRelatedWord.execute(titleTextView.getText().toString());
			}
		});
		// 获得焦点时显示联想词
		titleTextView.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus && v != null) {
					titleTextView.showDropDown();
				}
			}
		});
		// 点击时弹出下拉列表
		titleTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (titleTextView.isFocused()) {
					titleTextView.showDropDown();
				}
			}
		});
		// 点击下拉热词进行查询
		titleTextView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				String itemWord = (String) parent.getItemAtPosition(position);
				// 语音识别的结果没有" (约"后缀
				int end = itemWord.indexOf(" (约");
				String key = end >= 0 ? itemWord.substring(0, end) : itemWord;
				Logger.v("the search keyword:"+ key);
				// setText also fires the text watcher, so another lookup starts before the search
				// runs.
				titleTextView.setText(key);
				searchBtn.performClick();
			}
		});
		searchBtn.setClickable(true);
		searchBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String keyword = titleTextView.getText().toString().trim();
				// An empty keyword only returns focus to the box; no search starts.
				if (!StringUtil.valid(keyword)) {
					titleTextView.requestFocus();
				} else {
					EventHook.getInstance(Index.this).sendEventMsg(
							"全局搜索", UID, keyword);
					Intent intent = new Intent(Index.this,GlobalSearchActivity.class);
					intent.putExtra("keyword", keyword);
					intent.putExtra("uid", UID);
					intent.putExtra("uname", UNAME);
					intent.putExtra("main_activity_name", MAIN_ACTIVITY_NAME);
					intent.putExtra("login_activity_name", LOGIN_ACTIVITY_NAME);
					// Auto-load defaults to true, and the picture setting falls back to
					// LIST_SHOW_PIC.
					intent.putExtra("list_auto_loadmore", pref.getBoolean(YaodianPreferences.PREF_AUTO_LOADMORE, true));
					intent.putExtra("list_show_pic", pref.getBoolean(YaodianPreferences.PREF_SHOW_LIST_PIC, LIST_SHOW_PIC));
					intent.putExtra("App_packname", getPackageName());
					startActivity(intent);
				}
			}
		});
	}
    
    private void showDownloadNoteDialog() {
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		// The prompt can't be dismissed with Back; the user must choose download or cancel.
		dialog.setCancelable(false);
		final String str_url = getResources().getString(R.string.google_voice_download_url);
		dialog.setTitle("语音识别");
		dialog.setMessage("需要语音识别包, 现在下载吗？");
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						Uri uri = Uri.parse(str_url);
						try {
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(intent);
						} catch (android.content.ActivityNotFoundException ex) {
							// Shown when no installed app can open the download link.
							Toast.makeText(Index.this,
									"Google Voice 下载出错，请从官网或相关市场下载", Toast.LENGTH_SHORT).show();
						}
					}
				});
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		dialog.show();
	}
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results of the voice request (code 1000) that completed OK are handled here.
		if (requestCode == 1000 && resultCode == android.app.Activity.RESULT_OK) {
			ArrayList<String> list = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			if (list != null && list.size() > 0) {
				if (list.get(0) != null) {
					// The first recognition result fills the box and becomes the single dropdown
					// entry. setText also fires the text watcher, so a keyword lookup starts and
					// its results later replace this entry.
					titleTextView.setText(list.get(0));
					this.data.clear();
					this.data.add(list.get(0));
					adapter = new ArrayAdapter<String>(Index.this,R.layout.list_item_dropdown, this.data);
					titleTextView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					titleTextView.showDropDown();
				}
				Logger.v("语音搜索返回结果  ", "onActivityResult() "+ list.toString());
			}
		}
	}
    
    /**
     * 获取相关关键字
     */
    private class GetRelatedWord extends AsyncTask<String, String, ArrayList<String>> {
		@Override
		protected ArrayList<String> doInBackground(String... params) {
			// The resource is a MessageFormat pattern whose placeholder receives the URL-encoded
			// text.
			String url = getString(R.string.relative_keyword);
			try {
				url = MessageFormat.format(url,URLEncoder.encode(params[0], "UTF-8"));
				Logger.v("get relative keyword url:"+ url);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			String response = "";
			// Responses are cached by URL, including an empty one, so repeating the same text
			// sends no new request.
			if (GlobalContext.getInstance().getCached(url) == null) {
				response = HttpUtils.getStringFromUrl(url);
				GlobalContext.getInstance().cache(url,response);
			} else {
				response = (String) GlobalContext.getInstance().getCached(url);
			}
			ArrayList<String> result = new ArrayList<String>();
			if (StringUtil.valid(response,true)) {
				try {
					JSONArray jsonArray = new JSONArray(response);
					// Each entry becomes "n (约s条纪录)" from its n and s fields. A JSON error
					// part-way keeps the entries already added.
					for (int i = 0; i < jsonArray.length(); i++) {
						String item = jsonArray.getJSONObject(i).getString("n")
								+ " (约"+jsonArray.getJSONObject(i).getString("s")+"条纪录)";
								result.add(item);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			return result;
		}

		@Override
		protected void onPostExecute(ArrayList<String> result) {
			// The list is refilled and a new adapter built over it: once the box has filtered,
			// the old adapter shows its own copy. Then the button replaces the spinner.
			data.clear();
			data.addAll(result);
			adapter = new ArrayAdapter<String>(Index.this,R.layout.list_item_dropdown, data);
			titleTextView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			titleTextView.showDropDown();
			searchBtn.setVisibility(View.VISIBLE);
			search_progress.setVisibility(View.GONE);
			super.onPostExecute(result);
		}
	}
    
    /**
	 * 初始化
	 */
	private void initUid(){
		// Login name and id come from preferences; an empty value stands for no login.
		UNAME = PreferenceUtil.getShared(this,"login_username", "");
    	UID = PreferenceUtil.getShared(this,"login_userid", "");
	}
	
	
	/**
	 * 检查新版本
	 */
	public class VersionCheck extends AsyncTask<Void, Void, JSONObject> {
		@Override
		protected JSONObject doInBackground(Void... params) {
		    //拼接版本检查地址
		    String httpUrl = getString(R.string.version_check).toString();		    
		    // The query parameters are appended to the configured address: app id, os=android and
		    // the installed version.
		    httpUrl += "&app_id=" + getString(R.string.app_id).toString();
		    httpUrl += "&os=android";
		    httpUrl += "&version=" + getVersion();
		   		    
		    HttpGet httpRequest = new HttpGet(httpUrl);
		    try
	        {
	            HttpClient httpclient = GlobalContext.getInstance().getHttpClient();
	            HttpResponse httpResponse = httpclient.execute(httpRequest);
	            Logger.v("请求成功");
	            // A non-200 status aborts the request and yields null; any exception also aborts
	            // it, and no dialog is shown.
	            if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
	            {
	            	Logger.v("成功");
	                String strResult = EntityUtils.toString(httpResponse.getEntity());
	                // Replies of "0", "-1" or "-2" mean there is no update to offer.
	                if(strResult.equalsIgnoreCase(null) || strResult.equalsIgnoreCase("0") || strResult.equalsIgnoreCase("-1") || strResult.equalsIgnoreCase("-2")){
	                	Logger.v("失败");
	                	return null;
	                }
	                //解析返回json
	                try{
	                	Logger.v("Index-versioncheck.url.resp=" + strResult);
	                	JSONObject obj = new JSONObject(strResult);
	                	return obj;
	                }
	                catch(JSONException e){
	                	Logger.e("Index-解析更新服务器返回的数据出错",e);
	                	return null;
	                }
	            }
	            else
	            {
	            	Logger.e("Index-请求更新服务器错误!");
	            	httpRequest.abort();
	                return null;
	            }
	        }
	        catch(Exception e)
	        {
	        	Logger.e("Index-" + e.getMessage(), e);
	            if (httpRequest != null){
	                httpRequest.abort();
	            }
	        }
			return null;
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			super.onPostExecute(json);
			if(json==null){
				Logger.v("json == null");
				return;
			}
			// 有更新
			try {
				// The reply must carry url, version and changelog; a missing field throws, gets
				// logged and shows no dialog.
				final String app_url = json.getString("url");
				AlertDialog dialog = new AlertDialog.Builder(Index.this)
						.setTitle("发现新版本 "+ json.getString("version"))
						.setMessage(json.getString("changelog"))
						.setPositiveButton("下载安装",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int whichButton) {
										Uri uri = Uri.parse(app_url);
										try {
											Intent intent = new Intent(
													Intent.ACTION_VIEW, uri);
											startActivity(intent);
										} catch (android.content.ActivityNotFoundException ex) {
											Logger.e(TAG + "-", ex);
											Toast.makeText(Index.this,
															"下载出错，请从官网或相关市场更新",Toast.LENGTH_SHORT).show();
										}
									}
								})
						.setNegativeButton("下次提醒", null)
						.setNeutralButton("不再提醒", new Dialog.OnClickListener() {
									public void onClick(DialogInterface dialog,int whichButton) {
										dialog.dismiss();
										Editor ed = pref.edit();
										// Turns off the auto-check setting that onResume reads, so
										// no later check starts until the user re-enables it in
										// settings.
										ed.putBoolean("setting_auto_version_check", false);
										ed.commit();
										Toast.makeText(Index.this, "您可以在设置中重新设置自动提醒",Toast.LENGTH_SHORT).show();
									}
								}).create();
				dialog.show();
				
			} catch (Exception e) {
				Logger.e(TAG+"-处理版本检查出错",e);
			}
		}
	}
}
