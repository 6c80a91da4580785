/*
 * Shows the detail screen for one record, either a first-aid entry when the intent's "aflag" is
 * "2" or a medicine item otherwise. The record arrives as a string map, either serialized in the
 * intent when "from" is "favor" or fetched by a YaodianRequest inside an AsyncTask. For medicine
 * items, the map fills four ViewPager pages: summary, description, prices and comments. The price
 * and comment pages share one list, comment_data, which is filled from a JSON array and refreshed
 * after the comment screen returns. The favorite button stores its current label string as its
 * tag, and the click handlers compare that tag against resource strings to decide whether to add
 * or remove the favorite.
 */
package com.zalnelix.phone.android.plugin.globalsearch.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnelix.phone.android.plugin.globalsearch.Constants;
import com.zalnelix.phone.android.plugin.globalsearch.GlobalCache;
import com.zalnelix.phone.android.plugin.globalsearch.GlobalContext;
import com.zalnelix.phone.android.plugin.globalsearch.R;
import com.zalnelix.phone.android.plugin.globalsearch.YaodianRequest;
import com.zalnelix.phone.android.plugin.globalsearch.adapter.ShareResultCallbackListener;
import com.zalnelix.phone.android.plugin.globalsearch.adapter.TabPageAdapter;
import com.zalnelix.phone.android.plugin.globalsearch.business.FirstAidFavorService;
import com.zalnelix.phone.android.plugin.globalsearch.business.MedicinalFavorService;
import com.zalnelix.phone.android.plugin.globalsearch.entity.FactoryInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalnelix.phone.android.usercenter.adapter.AsyncImageListViewLoader;
import com.zalnelix.phone.android.usercenter.utils.HttpUtils;
import com.zalnelix.phone.android.koudai.util.Logger;
import com.zalnelix.phone.android.koudai.util.StringUtil;
import com.zalnelix.phone.android.koudai.util.Util;
import com.mobclick.android.MobclickAgent;
import com.umeng.api.sns.UMSnsService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponDetail extends BaseActivity implements Constants {
	public static final String TAG = "CouponDetail";
	// 缩放相应的值
	public static final float ZOOM_MAX = 4;
	public static final float ZOOM_MIN = 0.25f;

	/**
	 * Copy of the intent's "from" extra; the branches in onCreate read the extra again and compare
	 * it with "favor".
	 */
	String from = null;
	String status = null;
	String couponDesc = "";
	boolean show = true;
	WebView detail_desc_more = null;
	RelativeLayout couponDescLayout = null;
	TextView printTip = null;
	TextView couponTitleTextView = null;
	TextView couponInfoTextView = null;
	TextView couponMoreTextView = null;
	LinearLayout imageLoadingLayout = null;
	ImageView couponImage = null;
	private ScrollView detailContainer = null;
	private RelativeLayout couponDetailLayout = null;
	Button btnFavor = null;
	Button btnShare = null;
	Button btnViewmap = null;
	Button btnCall = null;
	Animation fadeIn = null;
	Animation fadeOut = null;
	public static final int PUBLIC_MEDICAL_COMMENT = 1000;
	public static final int WEIBO_SHARE_LOGIN = 3011;
	/**
	 * Item id passed to the comment request and to the comment screen; it is kept apart from id_2,
	 * which fetches the item itself.
	 */
	private String ypid;
	private String id_2;
	/**
	 * The displayed record as field name to text. It stays null until the intent or GetData
	 * supplies it, and the favorite and share handlers check for that.
	 */
	private HashMap<String, String> data = null;
	private Bitmap bitmap = null;
	boolean medicinal_show = true;
	boolean factory_show = true;
	private String name;
	private MedicinalFavorService mfs = null;
	private FirstAidFavorService afs = null;
	private ImageView collect_btn;
	private TextView collect_txt;
	private ImageView share_btn;
	private ImageView comment_btn;
	private List<View> listViews;
	private SimpleAdapter comment_adapter;
	private SimpleAdapter price_adapter;
	private AlertDialog alert_dialog;
	private String aflag;
	private Bitmap loadingImage;
	private AsyncImageListViewLoader asyncImage;
	public YaodianRequest ydr;

	/**
	 * Label resources for the four tab headers, in the same order as the pages added in
	 * InitViewPager.
	 */
	private int[] menuIdData = new int[] { R.string.menu_medical_summarize, R.string.menu_medical_desc,
			R.string.menu_medical_price, R.string.menu_medical_comments };
	/**
	 * Rows shared by both comment_adapter and price_adapter. setCommentData appends to it,
	 * updateComment clears it first, and the adapters are notified afterwards.
	 */
	private ArrayList<HashMap<String, String>> comment_data = new ArrayList<HashMap<String, String>>();
	private ViewPager mPager;
	private ImageView cursor;
	/**
	 * Left margin, in pixels, that centres the cursor image inside the first tab; it is computed
	 * in InitImageView.
	 */
	private int offset = 0;
	private int bmpW;
	/**
	 * Index of the page the cursor currently sits under; onPageSelected reads it to choose the
	 * start point of the slide.
	 */
	private int currIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The intent extras decide both the layout and where the data comes from, so they are read
		// before any view is created.
		Intent intent = getIntent();
		id_2 = intent.getStringExtra("id");
		from = intent.getStringExtra("from");
		aflag = intent.getStringExtra("aflag");
		MobclickAgent.onEvent(this, "MedicalDetail");

		fadeIn = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
		fadeOut = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
		mfs = MedicinalFavorService.getService(this);
		afs = FirstAidFavorService.getService(this);

		// An "aflag" of "2" selects the first-aid layout, which has no comment section. Any other
		// value, including null, selects the four-page medicine layout.
		if ("2".equals(aflag)) {
			setContentView(R.layout.first_aid);
			collect_btn = (ImageView) findViewById(R.id.collect_btn);
			collect_txt = (TextView) findViewById(R.id.collect_txt);
			LinearLayout comment_layout = (LinearLayout) findViewById(R.id.comment_layout);
			comment_layout.setVisibility(View.GONE);
			alert_dialog = new AlertDialog.Builder(CouponDetail.this).setTitle("提示").setMessage("加载详细信息...").setCancelable(true).create();
			ydr = YaodianRequest.getAgency(this);
			// The intent must carry a "from" extra, because equals is called on it directly.
			// "favor" means the whole record was passed in, so no network request is made.
			if (intent.getStringExtra("from").equals("favor")) {
				data = (HashMap<String, String>) intent.getSerializableExtra("data");
				// When the record is already a favorite, the button starts in the cancel state so
				// that the first tap removes it.
				if (afs.fav_exists(data.get("id"))) {
					setFavorState(getString(R.string.cancel_favor));
				}
				initFirstAidView(data);

			} else {
				// Without a stored record, the id_2 extra is used for the favorite lookup, and
				// GetJJData fetches the entry in the background.
				if (afs.fav_exists(id_2.toString())) {
					setFavorState(getString(R.string.cancel_favor));
				}
				new GetJJData().execute();
			}
		} else {
			asyncImage = new AsyncImageListViewLoader();
			loadingImage = BitmapFactory.decodeResource(getResources(), R.drawable.placeholder_loading);
			setContentView(R.layout.yaodian_item_detail);
			collect_btn = (ImageView) findViewById(R.id.collect_btn);
			collect_txt = (TextView) findViewById(R.id.collect_txt);
			ypid = intent.getStringExtra("ypid");
			// InitImageView must run before InitViewPager, because MyOnPageChangeListener reads
			// offset and bmpW when it is constructed.
			InitImageView();
			InitTextView();
			InitViewPager();
			initCache();

			if (intent.getStringExtra("from").equals("favor")) {
				data = (HashMap<String, String>) intent.getSerializableExtra("data");
				if (mfs.fav_exists(data.get("id"))) {
					setFavorState(getString(R.string.cancel_favor));
				}
				// setup needs listViews, so it can only run after InitViewPager has inflated the
				// four pages.
				setup(data);
			} else {
				if (mfs.fav_exists(id_2)) {
					setFavorState(getString(R.string.cancel_favor));
				}
				// Starts the background fetch. setup is then called from GetData.onPostExecute
				// once the record arrives.
				initData();
			}
			initView();
		}
		titleToIndex(this);
		name = intent.getStringExtra("name");
		TextView title_txt = (TextView) findViewById(R.id.title_txt);
		// A missing, empty or literal "null" name falls back to the application name in the title
		// bar.
		if (name != null && name.length() > 0 && !name.equals("null")) {
			title_txt.setText(name);
		} else {
			title_txt.setText(this.getResources().getString(R.string.app_name));
		}
		initTitleBackView();
		GlobalContext.getInstance().registerAct(this);
	}

	private void initData() {
		// The dialog is cancelable, so the user can dismiss it while GetData is still running;
		// onPostExecute dismisses it in any case.
		alert_dialog = new AlertDialog.Builder(CouponDetail.this).setTitle("提示").setMessage("加载详细信息和评论信息...").setCancelable(true).create();
		ydr = YaodianRequest.getAgency(this);
		new GetData().execute();
	}

	private void initCache() {
		GlobalCache.getInstance().getViewImageCache();
	}

	/**
	 * The page order here must match the inflation order in InitViewPager: 0 summary, 1
	 * description, 2 price, 3 comments.
	 */
	private void setup(HashMap<String, String> data) {
		setBaseView(listViews.get(0), data);
		setDescView(listViews.get(1), data);
		setPriceView(listViews.get(2), data);
		setCommentView(listViews.get(3), data);
	}

	/**
	 * The adapter is built only when "dianping" is non-empty. Otherwise the comment list keeps no
	 * adapter and comment_adapter stays null, which the notify calls later check.
	 */
	private View setCommentView(View v, HashMap<String, String> data) {

		if (!data.get("dianping").toString().equals("")) {
			ListView lv = (ListView) v.findViewById(R.id.comment_list);
			lv.setCacheColorHint(0);
			// The adapter is backed by comment_data itself, not a copy, so appending rows and
			// calling notifyDataSetChanged is enough to show new comments.
			comment_adapter = new SimpleAdapter(CouponDetail.this, comment_data, R.layout.medical_comment_item, // ListItem的XML实现
					new String[] { "wangyou", "jibing", "yaodian", "diqu", "neirong" }, new int[] { R.id.wangyou, R.id.jibing,
							R.id.yaodian, R.id.diqu, R.id.neirong }) {

				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					// The superclass binds the five mapped text fields. The rating, price and time
					// need custom formatting, so they are set here by hand.
					View view = super.getView(position, convertView, parent);
					RatingBar gangxiao = (RatingBar) view.findViewById(R.id.gongxiao);
					HashMap<String, String> data = comment_data.get(position);
					int gongxiao_rang = 0;
					try {
						// The score text loses that suffix character before parsing. For example,
						// "8" plus the suffix parses to 8. Any parse failure or missing value
						// leaves the score at 0.
						gongxiao_rang = Integer.parseInt(data.get("gongxiao").replaceAll("分", ""));
					} catch (Exception e) {

					}
					// Integer division maps the score onto stars: 8 gives 4 stars and 7 gives 3.
					int star_num = gongxiao_rang / 2;
					gangxiao.setRating(star_num);
					gangxiao.setEnabled(false);

					TextView jiage = (TextView) view.findViewById(R.id.jiage);
					// A missing or empty price blanks the view. This also clears text left over
					// when a recycled row view is reused.
					if (data.get("jiage") != null && !"".equals(data.get("jiage"))) {
						jiage.setText("￥" + data.get("jiage"));
					} else {
						jiage.setText("");
					}
					TextView time = (TextView) view.findViewById(R.id.time);
					// The label prefix is stripped from the time string, leaving only the
					// timestamp. The "time" value must be present, or replaceAll throws.
					time.setText(data.get("time").replaceAll("时间：", ""));
					return view;
				}
			};
			lv.setAdapter(comment_adapter);
		}
		return v;
	}

	/**
	 * Parses a JSON array of comment objects and appends one row map per object to comment_data.
	 * It does not clear the list first; updateComment does that before calling it.
	 */
	private void setCommentData(String dianping) {
		JSONArray comment_ary = null;
		try {
			comment_ary = new JSONArray(dianping);
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		// Bad JSON or an empty array leaves comment_data unchanged.
		if (comment_ary == null || comment_ary.length() == 0) {
			return;
		}
		int comment_count = comment_ary.length();
		JSONObject json = null;
		for (int i = 0; i < comment_count; i++) {
			try {
				json = comment_ary.getJSONObject(i);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			HashMap<String, String> m = new HashMap<String, String>();
			// The JSON key "wangyuou" is copied into the row key "wangyou", which the adapters
			// bind.
			m.put("wangyou", json.optString("wangyuou"));
			m.put("time", json.optString("time"));
			m.put("gongxiao", json.optString("gongxiao"));
			m.put("jiage", json.optString("jiage"));
			m.put("jibing", json.optString("jibing"));
			m.put("yaodian", json.optString("yaodian"));
			m.put("diqu", json.optString("diqu"));
			m.put("neirong", json.optString("neirong"));
			// GetData calls this method from doInBackground, so rows can be appended off the UI
			// thread before the adapters exist.
			comment_data.add(m);
		}
	}

	private View setPriceView(View v, HashMap<String, String> data) {
		// With no "dianping" text the price list is hidden and a placeholder layout is shown
		// instead, so price_adapter stays null.
		if (data.get("dianping").toString().equals("")) {
			LinearLayout price_layout = (LinearLayout) v.findViewById(R.id.price_layout);
			price_layout.setVisibility(View.GONE);
			LinearLayout no_price_layout = (LinearLayout) v.findViewById(R.id.no_price_layout);
			no_price_layout.setVisibility(View.VISIBLE);
		} else {
			ListView price_tab = (ListView) v.findViewById(R.id.price_tab);
			price_adapter = new SimpleAdapter(CouponDetail.this, comment_data, R.layout.medical_comment_price,
					new String[] { "wangyou", "yaodian", "diqu", "jibing" }, new int[] { R.id.wangyou, R.id.yaodian, R.id.diqu,
							R.id.jibing }) {

				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					// Same star conversion as the comment page. For example, a score of 10 gives 5
					// stars and 3 gives 1.
					View view = super.getView(position, convertView, parent);
					RatingBar gangxiao = (RatingBar) view.findViewById(R.id.gongxiao);
					HashMap<String, String> data = comment_data.get(position);
					int gongxiao_rang = 0;
					try {
						gongxiao_rang = Integer.parseInt(data.get("gongxiao").replaceAll("分", ""));
					} catch (Exception e) {

					}
					int star_num = gongxiao_rang / 2;
					gangxiao.setRating(star_num);
					gangxiao.setEnabled(false);

					TextView jiage = (TextView) view.findViewById(R.id.jiage);
					if (data.get("jiage") != null && !"".equals(data.get("jiage"))) {
						jiage.setText("￥" + data.get("jiage"));
					} else {
						jiage.setText("");
					}
					return view;
				}

			};
			price_tab.setAdapter(price_adapter);
		}
		return v;
	}

	/**
	 * Fills the summary page. Each field that is empty gets its whole row layout hidden, not just
	 * a blank label. Every key read with toString must be present in the map.
	 */
	private View setBaseView(View v, HashMap<String, String> data) {
		TextView txt_name = (TextView) v.findViewById(R.id.name);
		TextView txt_tongyongming = (TextView) v.findViewById(R.id.tongyongming);
		TextView txt_factoryinfo = (TextView) v.findViewById(R.id.factoryinfo);
		TextView txt_form = (TextView) v.findViewById(R.id.form);
		TextView txt_guige = (TextView) v.findViewById(R.id.guige);
		TextView txt_usage = (TextView) v.findViewById(R.id.usage);
		TextView txt_usagedesc = (TextView) v.findViewById(R.id.usagedesc);
		TextView txt_buliang = (TextView) v.findViewById(R.id.buliang);
		TextView txt_jiage = (TextView) v.findViewById(R.id.jiageinfo);
		txt_name.setText(data.get("name").toString());

		// Price is the only summary field that is null-checked before toString; it gets a currency
		// prefix, so "12.5" shows as that sign followed by 12.5.
		if (data.get("jiage") != null && !data.get("jiage").toString().equals("")) {
			txt_jiage.setText("￥" + data.get("jiage").toString());
		} else {
			LinearLayout jiage_layout = (LinearLayout) v.findViewById(R.id.jiage_layout);
			jiage_layout.setVisibility(View.GONE);
		}

		if (data.get("tongyongming").toString().equals("")) {
			LinearLayout tongyongming_layout = (LinearLayout) v.findViewById(R.id.tongyongming_layout);
			tongyongming_layout.setVisibility(View.GONE);
		} else {
			txt_tongyongming.setText(data.get("tongyongming").toString());
		}
		// "factory" is JSON text for a FactoryInfo list; only the first entry's name is displayed.
		// A null result, an empty list or an empty first name hides the row.
		ArrayList<FactoryInfo> f = new Gson().fromJson(data.get("factory"), new TypeToken<ArrayList<FactoryInfo>>() { }.getType());
		if (f != null && f.size() != 0 && !"".equals(f.get(0).name)) {
			txt_factoryinfo.setText(f.get(0).name);
		} else {
			LinearLayout factoryinfo_layout = (LinearLayout) v.findViewById(R.id.factoryinfo_layout);
			factoryinfo_layout.setVisibility(View.GONE);
		}

		if (data.get("form").toString().equals("")) {
			LinearLayout form_layout = (LinearLayout) v.findViewById(R.id.form_layout);
			form_layout.setVisibility(View.GONE);
		} else {
			txt_form.setText(data.get("form").toString());
		}

		if (data.get("guige").toString().equals("")) {
			LinearLayout guige_layout = (LinearLayout) v.findViewById(R.id.guige_layout);
			guige_layout.setVisibility(View.GONE);
		} else {
			txt_guige.setText(data.get("guige").toString());
		}

		if (data.get("usage").toString().equals("")) {
			LinearLayout usage_layout = (LinearLayout) v.findViewById(R.id.usage_layout);
			usage_layout.setVisibility(View.GONE);
		} else {
			txt_usage.setText(data.get("usage").toString());
		}

		if (data.get("usagedesc").toString().equals("")) {
			LinearLayout usagedesc_layout = (LinearLayout) v.findViewById(R.id.usagedesc_layout);
			usagedesc_layout.setVisibility(View.GONE);
		} else {
			txt_usagedesc.setText(data.get("usagedesc").toString());
		}

		if (data.get("buliang").toString().equals("")) {
			LinearLayout buliang_layout = (LinearLayout) v.findViewById(R.id.buliang_layout);
			buliang_layout.setVisibility(View.GONE);
		} else {
			txt_buliang.setText(data.get("buliang").toString());
		}

		if (data.get("picname").toString().equals("")) {
			LinearLayout picname_layout = (LinearLayout) v.findViewById(R.id.picname_layout);
			picname_layout.setVisibility(View.GONE);
		} else {
			final ImageView picname = (ImageView) v.findViewById(R.id.picname);
			// The placeholder bitmap is shown until the asynchronous load calls back.
			picname.setImageBitmap(loadingImage);
			String imgurl = getString(R.string.medical_pic_url);
			try {
				// The picture name is URL-encoded in UTF-8 and substituted into the pattern's
				// first placeholder. If the encoding fails, imgurl remains the raw pattern.
				imgurl = MessageFormat.format((null != imgurl ? imgurl : ""), URLEncoder.encode(data.get("picname").toString(),
						"UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			asyncImage = new AsyncImageListViewLoader();
			asyncImage.loadDrawable(imgurl, new AsyncImageListViewLoader.ImageCallback() {
				@Override
				public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
					if (imageDrawable != null) {
						picname.setImageBitmap(imageDrawable);
					} else {
						LinearLayout picname_layout = (LinearLayout) findViewById(R.id.picname_layout);
						if (picname_layout != null)
							picname_layout.setVisibility(View.GONE);
					}
				}
			});

		}
		return v;
	}

	/**
	 * Fills the description page. It follows the same hide-when-empty rule as setBaseView, across
	 * more fields. All keys must be present because toString is called on each value.
	 */
	private View setDescView(View v, HashMap<String, String> data) {
		TextView txt_pizhun = (TextView) v.findViewById(R.id.pizhun);
		TextView txt_name = (TextView) v.findViewById(R.id.name);
		TextView txt_tongyongming = (TextView) v.findViewById(R.id.tongyongming);
		TextView txt_englishname = (TextView) v.findViewById(R.id.englishname);
		TextView txt_factoryinfo = (TextView) v.findViewById(R.id.factoryinfo);
		TextView txt_form = (TextView) v.findViewById(R.id.form);
		TextView txt_yibao = (TextView) v.findViewById(R.id.yibao);
		TextView txt_otc = (TextView) v.findViewById(R.id.otc);
		TextView txt_guige = (TextView) v.findViewById(R.id.guige);
		TextView txt_usage = (TextView) v.findViewById(R.id.usage);
		TextView txt_usagedesc = (TextView) v.findViewById(R.id.usagedesc);
		TextView txt_zhucang = (TextView) v.findViewById(R.id.zhucang);
		TextView txt_buliang = (TextView) v.findViewById(R.id.buliang);
		TextView txt_jinji = (TextView) v.findViewById(R.id.jinji);
		TextView txt_zhuyi = (TextView) v.findViewById(R.id.zhuyi);
		TextView txt_elements = (TextView) v.findViewById(R.id.elements);
		TextView txt_yaoli = (TextView) v.findViewById(R.id.yaoli);
		TextView txt_xianghuzuoyong = (TextView) v.findViewById(R.id.xianghuzuoyong);
		// The name is always shown and never hidden, even when it is empty.
		txt_name.setText(data.get("name").toString());

		if (data.get("pizhun").toString().equals("")) {
			LinearLayout pizhun_layout = (LinearLayout) v.findViewById(R.id.pizhun_layout);
			pizhun_layout.setVisibility(View.GONE);
		} else {
			txt_pizhun.setText(data.get("pizhun").toString());
		}

		if (data.get("englishname").toString().equals("")) {
			LinearLayout englishname_layout = (LinearLayout) v.findViewById(R.id.englishname_layout);
			englishname_layout.setVisibility(View.GONE);
		} else {
			txt_englishname.setText(data.get("englishname").toString());
		}

		if (data.get("yibao").toString().equals("")) {
			LinearLayout yibao_layout = (LinearLayout) v.findViewById(R.id.yibao_layout);
			yibao_layout.setVisibility(View.GONE);
		} else {
			txt_yibao.setText(data.get("yibao").toString());
		}

		if (data.get("otc").toString().equals("")) {
			LinearLayout otc_layout = (LinearLayout) v.findViewById(R.id.otc_layout);
			otc_layout.setVisibility(View.GONE);
		} else {
			txt_otc.setText(data.get("otc").toString());
		}

		if (data.get("zhucang").toString().equals("")) {
			LinearLayout zhucang_layout = (LinearLayout) v.findViewById(R.id.zhucang_layout);
			zhucang_layout.setVisibility(View.GONE);
		} else {
			txt_zhucang.setText(data.get("zhucang").toString());
		}

		if (data.get("jinji").toString().equals("")) {
			LinearLayout jinji_layout = (LinearLayout) v.findViewById(R.id.jinji_layout);
			jinji_layout.setVisibility(View.GONE);
		} else {
			txt_jinji.setText(data.get("jinji").toString());
		}

		if (data.get("zhuyi").toString().equals("")) {
			LinearLayout zhuyi_layout = (LinearLayout) v.findViewById(R.id.zhuyi_layout);
			zhuyi_layout.setVisibility(View.GONE);
		} else {
			txt_zhuyi.setText(data.get("zhuyi").toString());
		}

		if (data.get("elements").toString().equals("")) {
			LinearLayout elements_layout = (LinearLayout) v.findViewById(R.id.elements_layout);
			elements_layout.setVisibility(View.GONE);
		} else {
			txt_elements.setText(data.get("elements").toString());
		}

		if (data.get("yaoli").toString().equals("")) {
			LinearLayout yaoli_layout = (LinearLayout) v.findViewById(R.id.yaoli_layout);
			yaoli_layout.setVisibility(View.GONE);
		} else {
			txt_yaoli.setText(data.get("yaoli").toString());
		}

		if (data.get("xianghuzuoyong").toString().equals("")) {
			LinearLayout xianghuzuoyong_layout = (LinearLayout) v.findViewById(R.id.xianghuzuoyong_layout);
			xianghuzuoyong_layout.setVisibility(View.GONE);
		} else {
			txt_xianghuzuoyong.setText(data.get("xianghuzuoyong").toString());
		}

		if (data.get("tongyongming").toString().equals("")) {
			LinearLayout tongyongming_layout = (LinearLayout) v.findViewById(R.id.tongyongming_layout);
			tongyongming_layout.setVisibility(View.GONE);
		} else {
			txt_tongyongming.setText(data.get("tongyongming").toString());
		}
		// "factory" holds the list of FactoryInfo as JSON text. Only the first factory's name is
		// shown.
		ArrayList<FactoryInfo> f = new Gson().fromJson(data.get("factory"), new TypeToken<ArrayList<FactoryInfo>>() { }.getType());
		if (f != null && f.size() != 0 && !"".equals(f.get(0).name)) {
			txt_factoryinfo.setText(f.get(0).name);
		} else {
			LinearLayout factoryinfo_layout = (LinearLayout) v.findViewById(R.id.factoryinfo_layout);
			factoryinfo_layout.setVisibility(View.GONE);
		}

		if (data.get("form").toString().equals("")) {
			LinearLayout form_layout = (LinearLayout) v.findViewById(R.id.form_layout);
			form_layout.setVisibility(View.GONE);
		} else {
			txt_form.setText(data.get("form").toString());
		}

		if (data.get("guige").toString().equals("")) {
			LinearLayout guige_layout = (LinearLayout) v.findViewById(R.id.guige_layout);
			guige_layout.setVisibility(View.GONE);
		} else {
			txt_guige.setText(data.get("guige").toString());
		}

		if (data.get("usage").toString().equals("")) {
			LinearLayout usage_layout = (LinearLayout) v.findViewById(R.id.usage_layout);
			usage_layout.setVisibility(View.GONE);
		} else {
			txt_usage.setText(data.get("usage").toString());
		}

		if (data.get("usagedesc").toString().equals("")) {
			LinearLayout usagedesc_layout = (LinearLayout) v.findViewById(R.id.usagedesc_layout);
			usagedesc_layout.setVisibility(View.GONE);
		} else {
			txt_usagedesc.setText(data.get("usagedesc").toString());
		}

		if (data.get("buliang").toString().equals("")) {
			LinearLayout buliang_layout = (LinearLayout) v.findViewById(R.id.buliang_layout);
			buliang_layout.setVisibility(View.GONE);
		} else {
			txt_buliang.setText(data.get("buliang").toString());
		}
		return v;
	}

	/**
	 * Fills the first-aid layout and wires its favorite and share buttons to the first-aid
	 * favorite service. The record is captured as a final parameter, so the handlers use this map
	 * and not the data field.
	 */
	private void initFirstAidView(final HashMap<String, String> data) {
		TextView detail_textView = (TextView) findViewById(R.id.detail_textView);
		// Paragraph tags in the content become line breaks, because the text goes into a plain
		// TextView rather than rendered HTML.
		detail_textView.setText(data.get("content").replace("<p>", "\n"));
		LinearLayout line = (LinearLayout) findViewById(R.id.detail_operate_menu);
		// The value 2 is passed here, while the medicine layout in initView passes 3.
		line.setBackgroundResource(Util.getTabWidgetBgId(2));

		ImageView share_btn = (ImageView) findViewById(R.id.share_btn);
		collect_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null == data || 0 == data.size()) {
					Toast.makeText(CouponDetail.this, R.string.add_favor_fail, Toast.LENGTH_SHORT).show();
					return;
				}
				Resources res = getResources();
				// A null tag or the add label both mean the entry is not a favorite yet, so a tap
				// adds it. The cancel label means a tap removes it by "id".
				if (null == v.getTag() || res.getString(R.string.add_favor).equals(v.getTag().toString())) {
					HashMap<String, String> favor_data = new HashMap<String, String>();
					Set<String> set = data.keySet();
					// The record is copied into a fresh map before it is stored. Values go through
					// toString, so every value in the map must be non-null.
					for (String key : set) {
						favor_data.put(key, data.get(key).toString());
					}

					if (afs.addFav(favor_data)) {
						// The tag is updated only after the service reports success. A failed add
						// or delete leaves the button in its previous state.
						v.setTag(res.getString(R.string.cancel_favor));
						CouponDetail.this.setFavorState(v.getTag().toString());
						Toast.makeText(CouponDetail.this, R.string.add_favor_sucess, Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(CouponDetail.this, R.string.add_favor_fail, Toast.LENGTH_SHORT).show();
					}
				} else if (res.getString(R.string.cancel_favor).equals(v.getTag().toString())) {
					if (afs.delFav(data.get("id").toString())) {
						v.setTag(res.getString(R.string.add_favor));
						CouponDetail.this.setFavorState(v.getTag().toString());
						Toast.makeText(CouponDetail.this, R.string.del_favor_sucess, Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(CouponDetail.this, R.string.del_favor_fail, Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		share_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LinearLayout line = (LinearLayout) findViewById(R.id.share_menu_layout);
				if (line.getVisibility() == View.GONE) {
					line.setVisibility(View.VISIBLE);
				} else {
					line.setVisibility(View.GONE);
				}
			}
		});

		// One listener serves all five share icons. Util.share_handle receives the tapped view's
		// id and presumably routes on it. First-aid shares send text only, with a null picture.
		View.OnClickListener share_handle = new View.OnClickListener() {

			UMSnsService.DataSendCallbackListener share_listener = new ShareResultCallbackListener(CouponDetail.this);

			@Override
			public void onClick(View v) {
				// The message pattern gets the title and a link built from a second pattern filled
				// with the record id.
				String share_msg = MessageFormat.format(getString(R.string.jijiu_share_desc), data.get("title"),
						MessageFormat.format(getString(R.string.jijiu_share_html5), data.get("id")));
				byte[] picture = null;
				Util.share_handle(v.getContext(), v.getId(), share_msg, picture, share_listener);
			}
		};
		ImageView share_sina = (ImageView) findViewById(R.id.share_sina);
		share_sina.setOnClickListener(share_handle);

		ImageView share_tenc = (ImageView) findViewById(R.id.share_tenc);
		share_tenc.setOnClickListener(share_handle);

		ImageView share_renren = (ImageView) findViewById(R.id.share_renren);
		share_renren.setOnClickListener(share_handle);

		ImageView share_kaixin = (ImageView) findViewById(R.id.share_kaixin);
		share_kaixin.setOnClickListener(share_handle);

		ImageView share_tel = (ImageView) findViewById(R.id.share_tel);
		share_tel.setOnClickListener(share_handle);
	}

	/**
	 * Wires the medicine layout's favorite, comment and share buttons. It runs right after setup
	 * or initData, so for fetched records data may still be null when a button is tapped.
	 */
	private void initView() {

		LinearLayout line = (LinearLayout) findViewById(R.id.detail_operate_menu);
		line.setBackgroundResource(Util.getTabWidgetBgId(3));

		collect_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null == data) {
					Toast.makeText(CouponDetail.this, R.string.add_favor_fail, Toast.LENGTH_SHORT).show();
					return;
				}
				Resources res = getResources();
				// Here the tag check is inverted compared with the first-aid handler. A non-null
				// tag other than the add label goes to the delete branch, and everything else
				// tries addFavor.
				if (null != v.getTag() && !res.getString(R.string.add_favor).equals(v.getTag().toString())) {
					if (res.getString(R.string.cancel_favor).equals(v.getTag().toString())) {
						if (data.get("id") != null && mfs.delFav(data.get("id").toString())) {
							v.setTag(res.getString(R.string.add_favor));
							CouponDetail.this.setFavorState(v.getTag().toString());
							Toast.makeText(CouponDetail.this, R.string.del_favor_sucess, Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(CouponDetail.this, R.string.del_favor_fail, Toast.LENGTH_SHORT).show();
						}
					}
				} else if (addFavor() == true) {
					// After a successful add, an analytics event records the item's "usagetype_1"
					// category. That key must exist, or toString throws.
					String MedicalClass = data.get("usagetype_1").toString();
					MobclickAgent.onEvent(CouponDetail.this, "FavoriteMedical", MedicalClass, 1);
					v.setTag(res.getString(R.string.cancel_favor));
					CouponDetail.this.setFavorState(v.getTag().toString());
					Toast.makeText(CouponDetail.this, R.string.add_favor_sucess, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(CouponDetail.this, R.string.add_favor_fail, Toast.LENGTH_SHORT).show();
				}
			}
		});

		comment_btn = (ImageView) findViewById(R.id.comment_btn);
		comment_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CouponDetail.this, PublicMedicalComment.class);
				intent.putExtra("ypid", ypid);
				// The request code lets onActivityResult reload comments when the comment screen
				// returns.
				startActivityForResult(intent, PUBLIC_MEDICAL_COMMENT);
			}
		});

		share_btn = (ImageView) findViewById(R.id.share_btn);
		share_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				View share_menu_layout = findViewById(R.id.share_menu_layout);
				if (share_menu_layout.getVisibility() == View.VISIBLE) {
					share_menu_layout.setVisibility(View.GONE);
				} else {
					share_menu_layout.setVisibility(View.VISIBLE);
				}
			}
		});

		View.OnClickListener share_handle = new View.OnClickListener() {

			UMSnsService.DataSendCallbackListener share_listener = new ShareResultCallbackListener(CouponDetail.this);

			@Override
			public void onClick(View v) {
				// Tapping share before GetData finishes does nothing.
				if (null == CouponDetail.this.data) {
					return;
				}

				String share_msg = MessageFormat.format(getString(R.string.yaoping_share_desc), CouponDetail.this.data
						.get("name"), MessageFormat.format(getString(R.string.yaoping_share_html5), CouponDetail.this.data
						.get("id")));

				// The picture attached to a medicine share is whatever the summary image currently
				// shows, either the loaded photo or the placeholder.
				ImageView picname = (ImageView) findViewById(R.id.picname);
				byte[] picture = Util.Bitmap2Bytes(Util.drawableToBitmap(picname.getDrawable()));
				Util.share_handle(v.getContext(), v.getId(), share_msg, picture, share_listener);
			}
		};
		ImageView share_sina = (ImageView) findViewById(R.id.share_sina);
		share_sina.setOnClickListener(share_handle);

		ImageView share_tenc = (ImageView) findViewById(R.id.share_tenc);
		share_tenc.setOnClickListener(share_handle);

		ImageView share_renren = (ImageView) findViewById(R.id.share_renren);
		share_renren.setOnClickListener(share_handle);

		ImageView share_kaixin = (ImageView) findViewById(R.id.share_kaixin);
		share_kaixin.setOnClickListener(share_handle);

		ImageView share_tel = (ImageView) findViewById(R.id.share_tel);
		share_tel.setOnClickListener(share_handle);
	}

	/**
	 * Copies data into a new string map and stores it with the medicine favorite service. Returns
	 * the service's success flag, which initView uses to decide whether to flip the button state.
	 */
	private boolean addFavor() {
		HashMap<String, String> favor_data = new HashMap<String, String>();
		Set<String> set = data.keySet();
		for (String key : set) {
			favor_data.put(key, data.get(key).toString());
		}
		return mfs.addFav(favor_data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the native pixels held by bitmap, if it was ever assigned.
		if (bitmap != null) {
			bitmap.recycle();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// 处理detail回退按钮的逻辑
		if (keyCode == KeyEvent.KEYCODE_BACK && detailContainer != null && couponDetailLayout != null
				&& couponDetailLayout.getVisibility() == View.VISIBLE) {
			couponDetailLayout.startAnimation(fadeOut);
			couponDetailLayout.setVisibility(View.GONE);
			detailContainer.setVisibility(View.VISIBLE);
			detailContainer.startAnimation(fadeIn);
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
		super.onActivityResult(requestCode, resultCode, resultData);
		// Any result other than cancel from the comment screen triggers a refetch, on the
		// assumption that a comment may have been posted.
		if (RESULT_CANCELED != resultCode) {
			switch (requestCode) {
			case PUBLIC_MEDICAL_COMMENT:
				// In the favor path initData never runs, so the request agent may not exist yet
				// and is created here.
				if (ydr == null) {
					ydr = YaodianRequest.getAgency(this);
				}
				new updateComment().execute();
				break;
			}
		}
	}

	/**
	 * Sets the button image, its tag and its caption label together. The tag string is what every
	 * favorite click handler compares, so it must be one of the add_favor or cancel_favor strings.
	 */
	private void setFavorState(String state) {
		collect_btn.setImageResource(R.drawable.add_favor_btn_selector);
		collect_btn.setTag(state);
		collect_txt.setText(state);
	}

	private void InitTextView() {
		TextView t1 = (TextView) findViewById(R.id.text1);
		TextView t2 = (TextView) findViewById(R.id.text2);
		TextView t3 = (TextView) findViewById(R.id.text3);
		TextView t4 = (TextView) findViewById(R.id.text4);
		// Each header tab jumps to the page at its own index.
		t1.setOnClickListener(new MyOnClickListener(0));
		t2.setOnClickListener(new MyOnClickListener(1));
		t3.setOnClickListener(new MyOnClickListener(2));
		t4.setOnClickListener(new MyOnClickListener(3));
		t1.setText(menuIdData[0]);
		t2.setText(menuIdData[1]);
		t3.setText(menuIdData[2]);
		t4.setText(menuIdData[3]);

	}

	private void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.vPager);
		listViews = new ArrayList<View>();
		LayoutInflater mInflater = getLayoutInflater();
		listViews.add(mInflater.inflate(R.layout.medical_summarize, null));
		listViews.add(mInflater.inflate(R.layout.medical_desc, null));
		listViews.add(mInflater.inflate(R.layout.medical_price, null));
		listViews.add(mInflater.inflate(R.layout.medical_comment, null));
		// Starting on page 0 matches the initial currIndex of 0 and the cursor position set in
		// InitImageView.
		mPager.setAdapter(new TabPageAdapter(listViews));
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * 初始化动画
	 */
	private void InitImageView() {
		cursor = (ImageView) findViewById(R.id.cursor);
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.home_btn_bg_s).getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// The cursor is centred in a quarter-width slot. For example, a 480-pixel screen with a
		// 60-pixel image gives (120 - 60) / 2 = 30.
		offset = (screenW / 4 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);// 设置动画初始位置
	}

	/**
	 * 头标点击监听
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			mPager.setCurrentItem(index);
		}
	};

	/**
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * The distance between tab slots is one slot width: 30 * 2 + 60 = 120 in that example, so
		 * two is 240 and three is 360. These values are fixed when the listener is created.
		 */
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		int two = one * 2;// 页卡1 -> 页卡3 偏移量
		int three = one * 3;// 页卡1 -> 页卡4 偏移量

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			Animation animation = null;
			switch (arg0) {
			case 0:
				if (currIndex == 1) {
					animation = new TranslateAnimation(one, 0, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, 0, 0, 0);
				} else if (currIndex == 3) {
					animation = new TranslateAnimation(three, 0, 0, 0);
				}
				break;
			case 1:
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, one, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, one, 0, 0);
				} else if (currIndex == 3) {
					animation = new TranslateAnimation(three, one, 0, 0);
				}
				break;
			case 2:
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, two, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(one, two, 0, 0);
				} else if (currIndex == 3) {
					animation = new TranslateAnimation(three, two, 0, 0);
				}
				break;
			case 3:
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, three, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(one, three, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, three, 0, 0);
				}
				break;
			}
			// currIndex is updated before the animation starts, so the next selection slides from
			// this page.
			currIndex = arg0;
			// Without setFillAfter the cursor would snap back to its layout position after the 300
			// ms slide.
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			cursor.startAnimation(animation);
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

	/**
	 * 加载优惠券描述
	 */

	class CouponDescLoader extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			// The first 8 characters of "cid" are dropped before it goes into the URL, so "cid"
			// must be at least 8 characters long.
			String cid = data.get("cid").toString();

			String url = getString(R.string.coupon_desc_url);
			url = MessageFormat.format(url, cid.substring(8));
			// The downloaded text is stored in the couponDesc field as well as returned.
			// onPostExecute reads the field, not its result argument.
			couponDesc = HttpUtils.getStringFromUrl(url);
			return couponDesc;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// When the downloaded text fails StringUtil.valid, a default description resource is
			// shown instead.
			if (!StringUtil.valid(couponDesc)) {
				couponDesc = getString(R.string.default_coupon_desc);
			}
			String cid = data.get("cid").toString();

			String url = getString(R.string.coupon_desc_url);
			url = MessageFormat.format(url, cid.substring(8));
			// The same URL is rebuilt and passed as the history URL, while the base URL is null.
			detail_desc_more.loadDataWithBaseURL(null, StringUtil.escapeNull(couponDesc), "text/html", "UTF-8", url);
		}
	}

	class GetData extends AsyncTask<Void, Void, HashMap<String, String>> {
		@Override
		protected HashMap<String, String> doInBackground(Void... params) {
			// Comments are fetched first, so comment_data is already filled when onPostExecute
			// builds the adapters in setup.
			String comment_result = ydr.updateMedicalComment(ypid);
			Logger.v("comment_result:" + comment_result);
			if (!comment_result.equals("")) {
				setCommentData(comment_result);
			}
			// The returned map becomes the data field in onPostExecute, not here, so UI-thread
			// handlers never see a half-assigned record.
			return ydr.getYaopingById(id_2);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			alert_dialog.show();
		}

		@Override
		protected void onPostExecute(HashMap<String, String> result) {
			super.onPostExecute(result);
			if (null == result || "".equals(result)) {
				LinearLayout error_layout = (LinearLayout) findViewById(R.id.request_error_layout);
				error_layout.setVisibility(View.VISIBLE);
			} else {
				data = result;
				setup(data);
				// The adapters were created inside setup and already point at comment_data. The
				// notify calls refresh any rows bound before the list changed.
				if (comment_adapter != null) comment_adapter.notifyDataSetChanged();
				if (price_adapter != null) price_adapter.notifyDataSetChanged();
			}
			// The dialog is dismissed on both the success and error paths.
			alert_dialog.dismiss();
		}
	}

	/**
	 * Fetches a first-aid entry by id_2. On success it hands the map to initFirstAidView without
	 * storing it in the data field.
	 */
	class GetJJData extends AsyncTask<Void, Void, HashMap<String, String>> {
		@Override
		protected HashMap<String, String> doInBackground(Void... params) {
			return ydr.getJijiuById(id_2);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			alert_dialog.show();
		}

		@Override
		protected void onPostExecute(HashMap<String, String> result) {
			super.onPostExecute(result);
			// A null result shows the request error layout in place of the content.
			if (null == result || "".equals(result)) {
				LinearLayout error_layout = (LinearLayout) findViewById(R.id.request_error_layout);
				error_layout.setVisibility(View.VISIBLE);
			} else {
				initFirstAidView(result);
			}
			alert_dialog.dismiss();
		}
	}

	/**
	 * Refetches comments for ypid after the comment screen returns and replaces the rows in
	 * comment_data.
	 */
	class updateComment extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			String comment_result = ydr.updateMedicalComment(ypid);
			return comment_result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (alert_dialog != null) {
				alert_dialog.dismiss();
			}
			// An empty or null response keeps the current comments rather than clearing them.
			if (null == result || "".equals(result)) {
				return;
			}
			// Clearing before parsing stops the existing comments from being listed twice, because
			// setCommentData only appends.
			comment_data.clear();
			setCommentData(result);
			// Both adapters are notified because they share comment_data. Either one may be null
			// if "dianping" was empty when setup ran.
			if (comment_adapter != null) comment_adapter.notifyDataSetChanged();
			if (price_adapter != null) price_adapter.notifyDataSetChanged();
		}
	}
}
