/*
 * Shows one record's fields as text rows on a single page inside a ViewPager, and lets the user
 * save the record as a favourite or share it. In onCreate the views and the pager are set up
 * first, then the record map is filled in one of two ways: it is taken from the launching intent
 * when the "from" extra is "favor", or it is fetched by id in a background task. Filling the map
 * triggers initTab and initView, which bind the rows and attach the favourite and share listeners.
 * The favourite button's tag holds the current add or cancel state.
 */
package com.zalnelix.phone.android.plugin.globalsearch.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnelix.phone.android.analysis.common.EventHook;
import com.zalnelix.phone.android.plugin.globalsearch.GlobalContext;
import com.zalnelix.phone.android.plugin.globalsearch.R;
import com.zalnelix.phone.android.plugin.globalsearch.YaodianRequest;
import com.zalnelix.phone.android.plugin.globalsearch.adapter.ShareResultCallbackListener;
import com.zalnelix.phone.android.plugin.globalsearch.business.CrudeDrugsFavorService;
import com.zalnelix.phone.android.koudai.PreferenceUtil;
import com.zalnelix.phone.android.koudai.util.Util;
import com.mobclick.android.MobclickAgent;
import com.umeng.api.sns.UMSnsService;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CrudeDrugsDetail extends BaseActivity {

	/**
	 * Width in pixels of the decoded cursor bitmap; InitImageView uses it only to centre the
	 * cursor within a quarter of the screen width.
	 */
	private int bmpW;

	private TextView t1, t2, t3, t4;// 页卡头标
	private ImageView cursor;// 动画图片
	/**
	 * Pages shown by the pager. Only one page is ever added, and initTab reads index 0, so
	 * InitViewPager must run before initTab.
	 */
	private List<View> listViews;

	private ViewPager mPager;// 页卡内容
	private CrudeDrugsFavorService mfs;
	private ImageView btnFavor;
	private YaodianRequest requ;
	private AlertDialog alert_dialog;
	private TextView collect_txt;
	/**
	 * Record fields keyed by name ("name", "othername", "research", ...). Stays null until loaded,
	 * and both click handlers read it at click time rather than capturing a copy.
	 */
	private HashMap<String, String> data = null;
	/**
	 * Id taken from the intent; it is the only input to the background fetch.
	 */
	private String id_2 = null;
	private String name = null;
	Animation fadeIn = null;
	Animation fadeOut = null;

	/**
	 * String resource ids for the tab headers; with a single entry only the first header gets text
	 * and the other three are hidden.
	 */
	private int[] menuIdData = new int[] { R.string.crude_detail };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.symptom_item_detail);
		MobclickAgent.onError(this);

		GlobalContext.getInstance().registerAct(this);
		Intent intent = getIntent();
		this.id_2 = intent.getStringExtra("id");
		this.name=intent.getStringExtra("name");
		// The event carries the stored login user id, or "" when none is saved, plus the name from
		// the intent.
		EventHook.getInstance(this).sendEventMsg("中药药材-详细页名称记录", PreferenceUtil.getShared(this, "login_userid", ""), name);
		// The dialog is shown in GetData.onPreExecute and dismissed in onPostExecute, so it only
		// appears on the network path, not when the data comes from favourites.
		alert_dialog = (new AlertDialog.Builder(this)).setTitle("提示").setMessage("加载详细信息...").setCancelable(true).create();
		requ = YaodianRequest.getAgency(this);
		mfs = CrudeDrugsFavorService.getService(this);
		this.btnFavor = (ImageView) findViewById(R.id.collect_btn);
		this.collect_txt = (TextView) findViewById(R.id.collect_txt);
		// String.valueOf turns a missing name extra into the text "null" before the lookup. If a
		// favourite already exists, the button's tag becomes the cancel text; otherwise the tag
		// stays null, which the click handler treats as "add".
		if (mfs.fav_exists(String.valueOf(intent.getStringExtra("name")))) {
			this.setFavorState(getString(R.string.cancel_favor));
		}
		((LinearLayout) this.findViewById(R.id.comment_layout)).setVisibility(View.GONE);
		this.titleToIndex(this);
		this.initTitleBackView();
		this.InitImageView();
		this.InitTextView();
		// InitViewPager creates listViews, so it must finish before either branch below calls
		// initTab.
		this.InitViewPager();
		// 从收藏进入时直接使用传入的数据，否则从网络加载
		if (intent.getStringExtra("from").equals("favor")) {
			// The favourite path passes in the whole map, so no request is made and no loading
			// dialog is shown.
			data = (HashMap<String, String>) intent.getSerializableExtra("data");
			this.initTab();
			this.initView();
		} else {
			new GetData().execute();
		}
	}

	/**
	 * Loads the record by id off the UI thread, then binds it on the UI thread in onPostExecute.
	 * The data field is written only there, so the click handlers never see a partly fetched map.
	 */
	class GetData extends AsyncTask<Void, Void, HashMap<String, String>> {

		@Override
		protected HashMap<String, String> doInBackground(Void... params) {

			HashMap<String, String> data = requ.getYaocaiById(id_2);
			return data;
		}

		@Override
		protected void onPostExecute(HashMap<String, String> result) {
			super.onPostExecute(result);
			alert_dialog.dismiss();
			// On a null result, data stays null and initView never runs, so the share buttons get
			// no listeners; the favourite button then falls into the empty-data branch and shows
			// the failure toast.
			if (result != null) {
				data = result;
				initTab();
				initView();
			} else {
				((LinearLayout) findViewById(R.id.request_error_layout)).setVisibility(View.VISIBLE);
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			alert_dialog.show();
		}
	}

	/**
	 * Fills the first pager page and only then makes the pager area visible, so the user never
	 * sees unbound rows.
	 */
	private void initTab() {
		this.setContent1View(listViews.get(0), data);
		LinearLayout viewPage = (LinearLayout) findViewById(R.id.viewpage_layout);
		viewPage.setVisibility(View.VISIBLE);

	}

	/**
	 * Binds each field to its TextView. A field whose value is the empty string hides its whole
	 * row layout. Every listed key must be present in the map, because each value is dereferenced
	 * with toString before the check.
	 */
	private void setContent1View(View view, HashMap<String, String> data2) {
		LinearLayout descibe_content = (LinearLayout) view.findViewById(R.id.medicinal_info_layout);
		TextView title_txt = (TextView) findViewById(R.id.title_txt);
		// The page title uses the name from the intent, not data.get("name"); it falls back to a
		// fixed label when that name is null or empty.
		if (name != null && name.length() > 0) {
			title_txt.setText(name);
		} else {
			title_txt.setText("中药药材信息");
		}

		// This local shadows the name field; from here on, "name" means the TextView.
		TextView name = (TextView) descibe_content.findViewById(R.id.name);

		TextView othername = (TextView) descibe_content.findViewById(R.id.othername);
		TextView research = (TextView) descibe_content.findViewById(R.id.research);
		TextView source = (TextView) descibe_content.findViewById(R.id.source);
		TextView part = (TextView) descibe_content.findViewById(R.id.part);
		TextView taste = (TextView) descibe_content.findViewById(R.id.taste);
		TextView efficacy = (TextView) descibe_content.findViewById(R.id.efficacy);
		TextView usage = (TextView) descibe_content.findViewById(R.id.usage);
		TextView distribution = (TextView) descibe_content.findViewById(R.id.distribution);
		TextView prescription = (TextView) descibe_content.findViewById(R.id.prescription);
		TextView statement = (TextView) descibe_content.findViewById(R.id.statement);
		TextView reference = (TextView) descibe_content.findViewById(R.id.reference);
		TextView materials = (TextView) descibe_content.findViewById(R.id.materials);
		TextView chemistry = (TextView) descibe_content.findViewById(R.id.chemistry);
		TextView classificaton = (TextView) descibe_content.findViewById(R.id.classificaton);
		TextView identify = (TextView) descibe_content.findViewById(R.id.identify);

		name.setText(data.get("name"));

		if (data.get("othername").toString().equals("")) {
			LinearLayout othername_layout = (LinearLayout) descibe_content.findViewById(R.id.othername_layout);
			othername_layout.setVisibility(View.GONE);
		} else {
			othername.setText(data.get("othername"));
		}

		if (data.get("research").toString().equals("")) {
			LinearLayout research_layout = (LinearLayout) descibe_content.findViewById(R.id.research_layout);
			research_layout.setVisibility(View.GONE);
		} else {
			research.setText(data.get("research"));
		}

		if (data.get("source").toString().equals("")) {
			LinearLayout source_layout = (LinearLayout) descibe_content.findViewById(R.id.source_layout);
			source_layout.setVisibility(View.GONE);
		} else {
			source.setText(data.get("source"));
		}

		if (data.get("part").toString().equals("")) {
			LinearLayout part_layout = (LinearLayout) descibe_content.findViewById(R.id.part_layout);
			part_layout.setVisibility(View.GONE);
		} else {
			part.setText(data.get("part"));
		}

		if (data.get("taste").toString().equals("")) {
			LinearLayout taste_layout = (LinearLayout) descibe_content.findViewById(R.id.taste_layout);
			taste_layout.setVisibility(View.GONE);
		} else {
			taste.setText(data.get("taste"));
		}

		if (data.get("efficacy").toString().equals("")) {
			LinearLayout efficacy_layout = (LinearLayout) descibe_content.findViewById(R.id.efficacy_layout);
			efficacy_layout.setVisibility(View.GONE);
		} else {
			efficacy.setText(data.get("efficacy"));
		}

		if (data.get("usage").toString().equals("")) {
			LinearLayout usage_layout = (LinearLayout) descibe_content.findViewById(R.id.usage_layout);
			usage_layout.setVisibility(View.GONE);
		} else {
			usage.setText(data.get("usage"));
		}

		if (data.get("distribution").toString().equals("")) {
			LinearLayout distribution_layout = (LinearLayout) descibe_content.findViewById(R.id.distribution_layout);
			distribution_layout.setVisibility(View.GONE);
		} else {
			distribution.setText(data.get("distribution"));
		}

		if (data.get("prescription").toString().equals("")) {
			LinearLayout prescription_layout = (LinearLayout) descibe_content.findViewById(R.id.prescription_layout);
			prescription_layout.setVisibility(View.GONE);
		} else {
			prescription.setText(data.get("prescription"));
		}

		if (data.get("statement").toString().equals("")) {
			LinearLayout statement_layout = (LinearLayout) descibe_content.findViewById(R.id.statement_layout);
			statement_layout.setVisibility(View.GONE);
		} else {
			statement.setText(data.get("statement"));
		}

		if (data.get("reference").toString().equals("")) {
			LinearLayout reference_layout = (LinearLayout) descibe_content.findViewById(R.id.reference_layout);
			reference_layout.setVisibility(View.GONE);
		} else {
			reference.setText(data.get("reference"));
		}

		if (data.get("materials").toString().equals("")) {
			LinearLayout materials_layout = (LinearLayout) descibe_content.findViewById(R.id.materials_layout);
			materials_layout.setVisibility(View.GONE);
		} else {
			materials.setText(data.get("materials"));
		}

		if (data.get("chemistry").toString().equals("")) {
			LinearLayout chemistry_layout = (LinearLayout) descibe_content.findViewById(R.id.chemistry_layout);
			chemistry_layout.setVisibility(View.GONE);
		} else {
			chemistry.setText(data.get("chemistry"));
		}

		if (data.get("classificaton").toString().equals("")) {
			LinearLayout classificaton_layout = (LinearLayout) descibe_content.findViewById(R.id.classificaton_layout);
			classificaton_layout.setVisibility(View.GONE);
		} else {
			classificaton.setText(data.get("classificaton"));
		}

		if (data.get("identify").toString().equals("")) {
			LinearLayout identify_layout = (LinearLayout) descibe_content.findViewById(R.id.identify_layout);
			identify_layout.setVisibility(View.GONE);
		} else {
			identify.setText(data.get("identify"));
		}

		// Toggles the favourite based on the button's tag. Success flips the tag through
		// setFavorState, and failure leaves the tag as it was, so the next click retries the same
		// action.
		btnFavor.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (data == null || data.size() == 0) {
					Toast.makeText(CrudeDrugsDetail.this, R.string.add_favor_fail, Toast.LENGTH_SHORT).show();
					return;
				}
				Resources res = getResources();
				// A null tag means no favourite was found in onCreate, so it is handled like the
				// "add" text.
				if (v.getTag() == null || res.getString(R.string.add_favor).equals(v.getTag().toString())) {
					if (CrudeDrugsDetail.this.addFavor()) {
						Toast.makeText(CrudeDrugsDetail.this, R.string.add_favor_sucess, Toast.LENGTH_SHORT).show();
						v.setTag(res.getString(R.string.cancel_favor));
						setFavorState(v.getTag().toString());
					} else {
						Toast.makeText(CrudeDrugsDetail.this, R.string.add_favor_fail, Toast.LENGTH_SHORT).show();
					}
				} else if (res.getString(R.string.cancel_favor).equals(v.getTag().toString())) {
					// Deletes by data.get("name"), while the check in onCreate used the intent's
					// name extra, so the two must match for the cancel state to line up.
					if (mfs.delFav(data.get("name"))) {
						Toast.makeText(CrudeDrugsDetail.this, R.string.del_favor_sucess, Toast.LENGTH_SHORT).show();
						v.setTag(res.getString(R.string.add_favor));
						setFavorState(v.getTag().toString());
					} else {
						Toast.makeText(CrudeDrugsDetail.this, R.string.del_favor_fail, Toast.LENGTH_SHORT).show();
					}
				}

			}
		});
	}

	private void initView() {
		LinearLayout line = (LinearLayout) findViewById(R.id.detail_operate_menu);
		line.setBackgroundResource(Util.getTabWidgetBgId(2));
		ImageView share_btn = (ImageView) findViewById(R.id.share_btn);
		share_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each click flips the share menu between GONE and VISIBLE.
				LinearLayout line = (LinearLayout) findViewById(R.id.share_menu_layout);
				if (line.getVisibility() == View.GONE) {
					line.setVisibility(View.VISIBLE);
				} else {
					line.setVisibility(View.GONE);
				}
			}
		});
		// One handler is shared by all five share buttons. Util.share_handle receives the clicked
		// view's id to tell the targets apart, and the callback listener is created once per
		// initView call.
		View.OnClickListener share_handle = new View.OnClickListener() {
			private UMSnsService.DataSendCallbackListener share_listener = new ShareResultCallbackListener(CrudeDrugsDetail.this);

			@Override
			public void onClick(View v) {
				// The inner format fills crude_share_html5 with the record id as its first
				// argument, and that result becomes the second argument of crude_share_desc after
				// the name. For example, name "A" and id "7" produce the desc text with {0}=A and
				// {1}=the html5 text holding 7.
				String share_msg = MessageFormat.format(getString(R.string.crude_share_desc), data.get("name"),
						MessageFormat.format(getString(R.string.crude_share_html5), data.get("id")));
				// No picture is attached; the share carries only text.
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
	 * The same drawable is used in both states; only the tag and the label text change. The tag
	 * must hold exactly the add_favor or cancel_favor string, because the click handler compares
	 * against those two.
	 */
	private void setFavorState(String text) {
		this.btnFavor.setImageResource(R.drawable.add_favor_btn_selector);
		this.btnFavor.setTag(text);
		this.collect_txt.setText(text);
	}

	/**
	 * Passes the whole field map to the service; the outcome decides the toast and whether the tag
	 * flips.
	 */
	private boolean addFavor() {
		return mfs.addFav(data);
	}

	/**
	 * 初始化头标
	 */
	private void InitTextView() {
		// All four header views are looked up, but only t1 gets text and the rest are made
		// invisible.
		t1 = (TextView) findViewById(R.id.text1);
		t2 = (TextView) findViewById(R.id.text2);
		t3 = (TextView) findViewById(R.id.text3);
		t4 = (TextView) findViewById(R.id.text4);

		t1.setText(menuIdData[0]);
		t2.setVisibility(View.INVISIBLE);
		t3.setVisibility(View.INVISIBLE);
		t4.setVisibility(View.INVISIBLE);
	}

	/**
	 * 初始化ViewPager
	 */
	private void InitViewPager() {

		mPager = (ViewPager) findViewById(R.id.vPager);

		listViews = new ArrayList<View>();
		LayoutInflater mInflater = getLayoutInflater();

		// Inflated with no parent; the adapter attaches the view to the pager later.
		listViews.add(mInflater.inflate(R.layout.crude_drugs_detail, null));
		mPager.setAdapter(new MyPagerAdapter(listViews));
		mPager.setCurrentItem(0);
	}

	private int offset = 0;// 动画图片偏移量

	/**
	 * 初始化动画
	 */
	private void InitImageView() {
		cursor = (ImageView) findViewById(R.id.cursor);
		// The bitmap is decoded here only to read its width.
		bmpW = BitmapFactory.decodeResource(this.getResources(), R.drawable.home_btn_bg_s).getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// Integer arithmetic centres the cursor in a quarter of the screen. For a 480 px wide
		// screen and a 60 px bitmap: 480/4=120, (120-60)/2=30. The result is negative when the
		// bitmap is wider than a quarter of the screen.
		offset = (screenW / 4 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);// 设置动画初始位置
	}

	/**
	 * ViewPager适配器
	 */
	public static class MyPagerAdapter extends PagerAdapter {
		public List<View> mListViews;

		public MyPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		/**
		 * Removes the page from the ViewPager but keeps it in the list, so instantiateItem can
		 * attach the same view again.
		 */
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(mListViews.get(arg1));
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		/**
		 * Adds the stored view at child index 0 and returns that view itself as the page key.
		 */
		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(mListViews.get(arg1), 0);
			return mListViews.get(arg1);
		}

		/**
		 * Page keys are the views themselves, so an identity comparison is enough.
		 */
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == (arg1);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		/**
		 * Returning null means no adapter state is saved or restored across recreation.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}
	}
}
