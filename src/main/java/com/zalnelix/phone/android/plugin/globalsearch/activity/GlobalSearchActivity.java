/*
 * Shows the results of a site-wide keyword search as one collapsible section per result group.
 * onCreate copies launch parameters from the Intent into static fields, then the GetData task
 * fetches results off the UI thread through YaodianRequest and passes the JSON payload to setView
 * on the UI thread. setView builds a header-plus-list section for each group, and setListView
 * turns that group's docs into row maps, choosing which keys to show from the group label, then
 * stretches the list to its full content height. Tapping a row calls itemToDetail and tapping a
 * section's more link calls moreToSearch; both pick a target activity from that same group label.
 */
package com.zalnelix.phone.android.plugin.globalsearch.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnelix.phone.android.analysis.common.StartupHook;
import com.zalnelix.phone.android.plugin.globalsearch.R;
import com.zalnelix.phone.android.plugin.globalsearch.YaodianRequest;
import com.zalnelix.phone.android.plugin.globalsearch.adapter.GlobalSearchListAdapter;
import com.zalnelix.phone.android.koudai.util.Logger;
import com.zalnelix.phone.android.analysis.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//全站检索
public class GlobalSearchActivity extends BaseActivity {
	/** 全站检索关键字 */
	private String keyword;
	/** 检索内容显示区域 */
	private LinearLayout content;
	/** 请求失败 显示layout */
	private LinearLayout request_error_layout;

	/**
	 * Loading indicator, made visible in GetData.onPreExecute and hidden again in onPostExecute
	 * whatever the outcome.
	 */
	private LinearLayout jiazai;

	/** 全站参数定义 */
	public static final String PREF_LOGIN_USERID = "login_userid";

	public static final String PREF_LOGIN_USERNAME = "login_username";

	/**
	 * Filled from the "uid" extra in init; being static, each launch of this activity overwrites
	 * the value seen by every other reader.
	 */
	public static String UID = "";

	public static String UNAME = "";

	/** 登陆成功返回页名字设定 */
	public static String MAIN_ACTIVITY_NAME = "";

	/** 登陆页名字设定 */
	public static String LOGIN_ACTIVITY_NAME = "";

	/** 包名 */
	public static String APPPACKNAME = "";

	/** 列表自动读取更多 */
	public static boolean LIST_AUTO_LOADMORE = false;

	/** 列表是否显示图片 */
	public static boolean LIST_SHOW_PIC = true;

	private String global_uid = null;

	/**
	 * Obtained in init before GetData runs, because doInBackground calls it on the worker thread.
	 */
	private YaodianRequest rAgoncy = null;

	/**
	 * Set by each setListView branch to the view ids paired one-to-one, in order, with that
	 * branch's from keys; it is overwritten by every group, so it holds the last group's ids.
	 */
	private int[] rids = null;

	/**
	 * Sets the layout and window mode, fires the startup hook and warns when offline, then hands
	 * over to init, which reads extras, binds views and starts the request.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_globalsearch);
		// ADJUST_PAN makes the window pan, not resize, when the soft keyboard opens.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// 全站管刷入统计平台
		StartupHook.getInstance(this).SendMsg();

		// 网络连接失败时的提示
		if (!NetworkUtil.getNetStatus(this)) {
			// The network check only shows a toast; init still runs and the search request is
			// still sent.
			Toast.makeText(this, R.string.nonetword_tip, Toast.LENGTH_SHORT)
					.show();
		}
		init();
	}

	/**
	 * The order here matters: keyword must be read before the title is set and before GetData
	 * runs, and the three layouts must be found before execute, because onPreExecute and
	 * onPostExecute use them.
	 */
	private void init() {
		keyword = getIntent().getStringExtra("keyword");
		// 全站定义参数
		UID = getIntent().getStringExtra("uid");
		UNAME = getIntent().getStringExtra("uname");
		MAIN_ACTIVITY_NAME = getIntent().getStringExtra("main_activity_name");
		LOGIN_ACTIVITY_NAME = getIntent().getStringExtra("login_activity_name");
		// The defaults, false for auto load-more and true for pictures, match the field
		// initializers, so a missing extra keeps the default behaviour.
		LIST_AUTO_LOADMORE = getIntent().getBooleanExtra("list_auto_loadmore",
				false);
		LIST_SHOW_PIC = getIntent().getBooleanExtra("list_show_pic", true);
		// The key "App_packname" is mixed-case, unlike the other keys, and the sender must use
		// exactly this spelling.
		APPPACKNAME = getIntent().getStringExtra("App_packname");
		rAgoncy = YaodianRequest.getAgency(this);
		jiazai = (LinearLayout) findViewById(R.id.loading_layout);
		request_error_layout = (LinearLayout) findViewById(R.id.request_error_layout);
		content = (LinearLayout) findViewById(R.id.content);
		initLoadingView();
		TextView title = (TextView) findViewById(R.id.title_txt);
		title.setText("搜索：" + keyword);
		initTitleBackView();// 标题栏“返回”的监听
		// A fresh task instance is created because an AsyncTask can be executed only once.
		new GetData().execute();
	}

	/**
	 * Three-step request: show the loader on the UI thread, fetch on a worker thread, then on the
	 * UI thread pick between the error layout and building the result sections.
	 */
	class GetData extends AsyncTask<Void, Void, HashMap<String, String>> {
		protected HashMap<String, String> doInBackground(Void... unused) {
			// Runs off the UI thread, so it must not touch views; its result map is passed
			// unchanged to onPostExecute.
			return rAgoncy.getIndexSearchData(keyword);
		}

		protected void onPreExecute() {
			super.onPreExecute();
			jiazai.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onPostExecute(HashMap<String, String> data) {
			super.onPostExecute(data);
			jiazai.setVisibility(View.GONE);
			// A null map means the request produced nothing usable, so only the error layout is
			// shown.
			if (data == null) {
				request_error_layout.setVisibility(View.VISIBLE);
			} else if (data.get("code").equals("2")) {
				Toast.makeText(GlobalSearchActivity.this, "请求数据为空！",
						Toast.LENGTH_SHORT).show();
				request_error_layout.setVisibility(View.VISIBLE);
			} else {
				// "data" carries a JSON array text with one object per result group; setView
				// parses it.
				setView(data.get("data"));
			}
		}

	}

	/**
	 * The unchecked warning comes from casting the adapter item back to a HashMap in the row click
	 * listener below.
	 */
	@SuppressWarnings("unchecked")
	private void setView(String result) {
		// A top-level parse failure shows the error layout and builds no sections at all.
		JSONArray base = null;
		try {
			Logger.v("result:" + result);
			base = new JSONArray(result);
		} catch (JSONException e) {
			e.printStackTrace();
			request_error_layout.setVisibility(View.VISIBLE);
			return;
		}
		int doclist_length = base.length();
		HashMap<String, String> data_list = new HashMap<String, String>();
		// Each array element becomes one section, added to content in the order the server
		// returned them.
		for (int i = 0; i < doclist_length; i++) {
			LayoutInflater inft = LayoutInflater.from(this);
			// The inflater is given no parent, so the section is only attached later by
			// content.addView.
			View view = inft.inflate(R.layout.index_search_list_first, null);
			TextView text = (TextView) view
					.findViewById(R.id.index_search_title);
			LinearLayout list_title = (LinearLayout) view
					.findViewById(R.id.list_title);
			TextView more = (TextView) view.findViewById(R.id.index_search_more);

			final ImageView arrow = (ImageView) view
					.findViewById(R.id.index_search_left);
			final ListView list = (ListView) view.findViewById(R.id.list);
			// The header click flips the list between VISIBLE and GONE and swaps the arrow to
			// match; the first state comes from the layout.
			list_title.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (list.getVisibility() == View.GONE) {
						list.setVisibility(View.VISIBLE);
						arrow.setImageResource(R.drawable.list_down_arrow);
					} else {
						list.setVisibility(View.GONE);
						arrow.setImageResource(R.drawable.list_left_arrow);
					}

				}

			});
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View arg1,
						int position, long arg3) {
					// Relies on the adapter returning the row maps built in setListView, each of
					// which carries its "groupValue" so itemToDetail can route it.
					HashMap<String, String> data = (HashMap<String, String>) parent
							.getItemAtPosition(position);
					itemToDetail(data);

				}
			});
			JSONObject json = null;
			try {
				json = base.getJSONObject(i);
			} catch (JSONException e) {
				Logger.e(e.toString());
			}
			// The wiki group gets the keyword plus a suffix as its title and has its more link
			// hidden, so moreToSearch is never reached for "wiki".
			if ("wiki".equals(json.optString("groupValue", ""))) {
				text.setText(keyword + "百科");
				more.setVisibility(View.GONE);

			} else {
				text.setText(json.optString("groupValue", ""));
			}
			data_list.put("groupValue", json.optString("groupValue", ""));
			data_list.put("doclist", json.optString("doclist", ""));// 暂时没有用
			// The section is attached before its list is filled; setListView then sets the adapter
			// and the list height on the attached ListView.
			content.addView(view);
			setListView(json.optString("groupValue", ""),
					json.optString("doclist", ""), list);
			// A final copy is needed for the anonymous listener to capture, and it fixes which
			// group this section's more link searches.
			final String groupValue = json.optString("groupValue", "");
			more.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					moreToSearch(groupValue);

				}

			});
		}
	}

	/**
	 * Parses doclist as an object, reads its "docs" entry and parses that as an array. If doclist
	 * fails to parse the method returns and the list gets no adapter; if docs fails, base stays
	 * null and the same happens.
	 */
	private void setListView(String groupValue, String doclist, ListView list) {
		JSONObject resp_json = null;
		try {
			resp_json = new JSONObject(doclist);
		} catch (JSONException e1) {
			e1.printStackTrace();
			return;
		}
		JSONArray base = null;
		try {
			// optString returns the JSON text of "docs" even when it is an array, which is why the
			// text is parsed again into a JSONArray.
			String docs = resp_json.optString("docs");
			Logger.v("result:" + docs);
			base = new JSONArray(docs);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (base != null) {

			int doclist_length = base.length();
			ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
			String[] from = null;

			// Each branch maps one group label to the fields copied into row maps, the keys shown
			// (from) and their view ids. A label that matches no branch leaves the data list empty
			// and from null.
			if (groupValue.equals("疾病")) {
				for (int i = 0; i < doclist_length; i++) {
					JSONObject json = null;
					try {
						json = base.getJSONObject(i);
					} catch (JSONException e) {
						Logger.e(e.toString());
					}
					HashMap<String, String> map = new HashMap<String, String>();
					// Fields missing from a doc come back from optString as empty strings, so
					// every row map has the same keys whatever the server sent.
					map.put("id", json.optString("id"));
					map.put("jb_sublei_ik", json.optString("jb_sublei_ik"));
					map.put("bigcat_s", json.optString("bigcat_s"));
					map.put("bigcatID_s", json.optString("bigcatID_s"));
					map.put("jb_lei1_ik", json.optString("jb_lei1_ik"));
					map.put("jb_name_ik", json.optString("jb_name_ik"));
					map.put("searchid_s", json.optString("searchid_s"));
					map.put("groupValue", groupValue);
					data.add(map);
				}
				// The first from key is shown in coupon_title and the second in coupon_address,
				// following the order of rids.
				from = new String[] { "jb_name_ik", "jb_sublei_ik" };
				rids = new int[] { R.id.coupon_title, R.id.coupon_address };

			} else if (groupValue.equals("中药药材")) {
				for (int i = 0; i < doclist_length; i++) {
					JSONObject json = null;
					try {
						json = base.getJSONObject(i);
					} catch (JSONException e) {
						Logger.e(e.toString());
					}
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("id", json.optString("id"));
					// The label prefix is stored in the map value itself, so the list shows it as
					// part of the text.
					map.put("zy_efficacy_ik",
							"功效:" + json.optString("zy_efficacy_ik"));
					map.put("bigcat_s", json.optString("bigcat_s"));
					map.put("bigcatID_s", json.optString("bigcatID_s"));
					map.put("zy_name_ik", json.optString("zy_name_ik"));
					map.put("searchid_s", json.optString("searchid_s"));
					map.put("groupValue", groupValue);
					data.add(map);
				}
				from = new String[] { "zy_name_ik", "zy_efficacy_ik" };
				rids = new int[] { R.id.coupon_title, R.id.coupon_address };

			} else if (groupValue.equals("健康资讯")) {
				for (int i = 0; i < doclist_length; i++) {
					JSONObject json = null;
					try {
						json = base.getJSONObject(i);
					} catch (JSONException e) {
						Logger.e(e.toString());
					}
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("id", json.optString("id"));
					map.put("jkzx_name_ik", json.optString("jkzx_name_ik"));
					map.put("bigcat_s", json.optString("bigcat_s"));
					map.put("bigcatID_s", json.optString("bigcatID_s"));
					map.put("searchid_s", json.optString("searchid_s"));
					map.put("jkzx_type_ik", json.optString("jkzx_type_ik"));
					map.put("groupValue", groupValue);
					data.add(map);
				}
				from = new String[] { "jkzx_name_ik" };
				rids = new int[] { R.id.coupon_title };

			} else if (groupValue.equals("药品")) {
				for (int i = 0; i < doclist_length; i++) {
					JSONObject json = null;
					try {
						json = base.getJSONObject(i);
					} catch (JSONException e) {
						Logger.e(e.toString());
					}
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("id", json.optString("id"));
					map.put("m_tongyongming_ik",
							json.optString("m_tongyongming_ik"));
					map.put("m_usage_ik", "功效：" + json.optString("m_usage_ik"));
					map.put("m_jiage_ik", json.optString("m_jiage_ik"));
					map.put("bigcat_s", json.optString("bigcat_s"));
					map.put("bigcatID_s", json.optString("bigcatID_s"));
					map.put("m_yaoli_ik", json.optString("m_yaoli_ik"));
					map.put("searchid_s", json.optString("searchid_s"));
					map.put("m_name_ik", json.optString("m_name_ik"));
					map.put("m_ypid_s", json.optString("m_ypid_s"));
					map.put("m_usagetype_1_ik",
							"类别：" + json.optString("m_usagetype_1_ik"));
					map.put("groupValue", groupValue);
					data.add(map);
				}
				// m_name_ik is shown as the title, not m_tongyongming_ik, and itemToDetail passes
				// the same key as the name.
				from = new String[] { "m_name_ik", "m_usage_ik" };
				rids = new int[] { R.id.coupon_title, R.id.coupon_address };

			} else if (groupValue.equals("中药方剂")) {
				for (int i = 0; i < doclist_length; i++) {
					JSONObject json = null;
					try {
						json = base.getJSONObject(i);
					} catch (JSONException e) {
						Logger.e(e.toString());
					}
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("id", json.optString("id"));
					map.put("fj_composition_ik",
							json.optString("fj_composition_ik"));
					map.put("fj_type_ik", json.optString("fj_type_ik"));
					map.put("fj_efficacy_ik",
							"功效:" + json.optString("fj_efficacy_ik"));
					map.put("fj_name_ik", json.optString("fj_name_ik"));
					map.put("bigcat_s", json.optString("bigcat_s"));
					map.put("bigcatID_s", json.optString("bigcatID_s"));
					map.put("searchid_s", json.optString("searchid_s"));
					map.put("groupValue", groupValue);
					data.add(map);
				}
				from = new String[] { "fj_name_ik", "fj_efficacy_ik" };
				rids = new int[] { R.id.coupon_title, R.id.coupon_address };

			} else if (groupValue.equals("大夫")) {
				for (int i = 0; i < doclist_length; i++) {
					JSONObject json = null;
					try {
						json = base.getJSONObject(i);
					} catch (JSONException e) {
						Logger.e(e.toString());
					}
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("id", json.optString("id"));
					map.put("df_yydizhi_ik",
							"地址：" + json.optString("df_yydizhi_ik"));
					map.put("df_yyzenmezou_ik",
							json.optString("df_yyzenmezou_ik"));
					map.put("bigcat_s", json.optString("bigcat_s"));
					map.put("df_shanchang_ik",
							"擅长：" + json.optString("df_shanchang_ik"));
					map.put("df_jianjie_ik", json.optString("df_jianjie_ik"));
					map.put("df_name_ik", json.optString("df_name_ik"));
					map.put("df_diqu_ik", json.optString("df_diqu_ik"));
					map.put("df_zhicheng_ik", json.optString("df_zhicheng_ik"));
					map.put("bigcatID_s", json.optString("bigcatID_s"));
					map.put("df_keshi_ik", json.optString("df_keshi_ik"));
					map.put("df_fendiqu_ik", json.optString("df_fendiqu_ik"));
					map.put("df_yyname_ik",
							"医院：" + json.optString("df_yyname_ik"));
					map.put("searchid_s", json.optString("searchid_s"));
					map.put("groupValue", groupValue);
					data.add(map);
				}
				// Three keys go to three views here: name to coupon_title, hospital to
				// coupon_dateline and speciality to coupon_address.
				from = new String[] { "df_name_ik", "df_yyname_ik",
						"df_shanchang_ik" };
				rids = new int[] { R.id.coupon_title, R.id.coupon_dateline,
						R.id.coupon_address };

			} else if (groupValue.equals("急救")) {
				for (int i = 0; i < doclist_length; i++) {
					JSONObject json = null;
					try {
						json = base.getJSONObject(i);
					} catch (JSONException e) {
						Logger.e(e.toString());
					}
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("id", json.optString("id"));
					map.put("jijiu_name_ik", json.optString("jijiu_name_ik"));
					map.put("jijiu_type_ik", json.optString("jijiu_type_ik"));
					map.put("bigcat_s", json.optString("bigcat_s"));
					map.put("bigcatID_s", json.optString("bigcatID_s"));
					map.put("jijiu_content_ik",
							json.optString("jijiu_content_ik"));
					map.put("searchid_s", json.optString("searchid_s"));
					map.put("jijiu_type1_ik", json.optString("jijiu_type1_ik"));
					map.put("groupValue", groupValue);
					data.add(map);
				}
				from = new String[] { "jijiu_name_ik", "jijiu_type1_ik" };
				rids = new int[] { R.id.coupon_title, R.id.coupon_dateline };

			} else if (groupValue.equals("病症")) {
				for (int i = 0; i < doclist_length; i++) {
					JSONObject json = null;
					try {
						json = base.getJSONObject(i);
					} catch (JSONException e) {
						Logger.e(e.toString());
					}
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("id", json.optString("id"));
					map.put("zz_jiancha_ik", json.optString("zz_jiancha_ik"));
					map.put("zz_bw2_ik", json.optString("zz_bw2_ik"));
					map.put("zz_gaishu_ik", json.optString("zz_gaishu_ik"));
					map.put("zz_bingyin_ik", json.optString("zz_bingyin_ik"));
					map.put("bigcat_s", json.optString("bigcat_s"));
					map.put("searchid_s", json.optString("searchid_s"));
					map.put("zz_name_ik", json.optString("zz_name_ik"));
					map.put("zz_jianbie_ik", json.optString("zz_jianbie_ik"));
					map.put("zz_bw1_ik", json.optString("zz_bw1_ik"));
					map.put("zz_yufang_ik", json.optString("zz_yufang_ik"));
					// Turns a JSON-array string into a comma list. For example, ["a","b"] loses ["
					// to give a","b"], then "] to give a","b, then its remaining quotes to give
					// a,b, and is stored as 科室：a,b.
					map.put(
							"zz_ks_ikmult",
							"科室："
									+ json.optString("zz_ks_ikmult")
											.replace("[\"", "")
											.replace("\"]", "")
											.replace("\"", ""));
					map.put(
							"zz_jibing_ikmult",
							"相关疾病："
									+ json.optString("zz_jibing_ikmult")
											.replace("[\"", "")
											.replace("\"]", "")
											.replace("\"", ""));
					map.put("groupValue", groupValue);
					data.add(map);
				}
				from = new String[] { "zz_name_ik", "zz_ks_ikmult",
						"zz_jibing_ikmult" };
				rids = new int[] { R.id.coupon_title, R.id.coupon_dateline,
						R.id.coupon_address };

			} else if (groupValue.equals("养生食谱")) {
				for (int i = 0; i < doclist_length; i++) {
					JSONObject json = null;
					try {
						json = base.getJSONObject(i);
					} catch (JSONException e) {
						Logger.e(e.toString());
					}
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("id", json.optString("id"));
					map.put("yssp_title_ik", json.optString("yssp_title_ik"));
					map.put("yssp_type1_ik", json.optString("yssp_type1_ik"));
					map.put("bigcat_s", json.optString("bigcat_s"));
					map.put("yssp_content_ik",
							json.optString("yssp_content_ik"));
					map.put("bigcatID_s", json.optString("bigcatID_s"));
					map.put("yssp_type_ik", json.optString("yssp_type_ik"));
					map.put("searchid_s", json.optString("searchid_s"));
					map.put("groupValue", groupValue);
					data.add(map);
				}
				from = new String[] { "yssp_title_ik", "yssp_type1_ik" };
				rids = new int[] { R.id.coupon_title, R.id.coupon_dateline };

			} else if (groupValue.equals("健康食谱")) {
				for (int i = 0; i < doclist_length; i++) {
					JSONObject json = null;
					try {
						json = base.getJSONObject(i);
					} catch (JSONException e) {
						Logger.e(e.toString());
					}
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("id", json.optString("id"));
					map.put("jksp_attention_ik",
							json.optString("jksp_attention_ik"));
					map.put("jksp_efficacy_ik",
							"功效:" + json.optString("jksp_efficacy_ik"));
					map.put("jksp_name_ik", json.optString("jksp_name_ik"));
					map.put("jksp_type_ele_ik",
							json.optString("jksp_type_ele_ik"));
					map.put("jksp_type_sor_ik",
							json.optString("jksp_type_sor_ik"));
					map.put("jksp_type_eff_ik",
							json.optString("jksp_type_eff_ik"));
					map.put("bigcat_s", json.optString("bigcat_s"));
					map.put("bigcatID_s", json.optString("bigcatID_s"));
					map.put("jksp_type2_ik", json.optString("jksp_type2_ik"));
					map.put("searchid_s", json.optString("searchid_s"));
					map.put("groupValue", groupValue);
					data.add(map);
				}
				from = new String[] { "jksp_name_ik", "jksp_efficacy_ik" };
				rids = new int[] { R.id.coupon_title, R.id.coupon_address };

			} else if (groupValue.equals("医院")) {
				for (int i = 0; i < doclist_length; i++) {
					JSONObject json = null;
					try {
						json = base.getJSONObject(i);
					} catch (JSONException e) {
						Logger.e(e.toString());
					}
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("id", json.optString("id"));
					map.put("yy_tese_ik", json.optString("yy_tese_ik"));
					map.put("yy_name_ik", json.optString("yy_name_ik"));
					map.put("yy_dianhua_ik", json.optString("yy_dianhua_ik"));
					// Joins two fields into one display line, for example region X and sub-region
					// Y give 地址：X-Y; yy_fendiqu_ik is also stored separately below.
					map.put(
							"yy_diqu_ik",
							"地址："
									+ json.optString("yy_diqu_ik")
									+ "-"
									+ json.optString("yy_fendiqu_ik"));
					map.put("yy_fendiqu_ik", json.optString("yy_fendiqu_ik"));
					map.put("bigcat_s", json.optString("bigcat_s"));
					map.put("bigcatID_s", json.optString("bigcatID_s"));
					map.put("searchid_s", json.optString("searchid_s"));
					map.put("yy_dizhi_ik", json.optString("yy_dizhi_ik"));
					map.put("groupValue", groupValue);
					data.add(map);
				}
				from = new String[] { "yy_name_ik", "yy_diqu_ik" };
				rids = new int[] { R.id.coupon_title, R.id.coupon_address };

			} else if (groupValue.equals("wiki")) {
				for (int i = 0; i < doclist_length; i++) {
					JSONObject json = null;
					try {
						json = base.getJSONObject(i);
					} catch (JSONException e) {
						Logger.e(e.toString());
					}
					HashMap<String, String> map = new HashMap<String, String>();
					// Wiki rows keep no "id"; itemToDetail only needs searchid_s for this group.
					map.put("searchid_s", json.optString("searchid_s"));
					map.put("wiki_name_ik",
							json.optString("wiki_name_ik", ""));
					map.put("wiki_brief_ik",
							json.optString("wiki_brief_ik", "").trim());
					map.put("groupValue", groupValue);
					data.add(map);
				}
				from = new String[] { "wiki_name_ik", "wiki_brief_ik" };
				rids = new int[] { R.id.coupon_title, R.id.coupon_dateline };

			}
			// The adapter receives the row maps and the from keys chosen by the branch above.
			GlobalSearchListAdapter globalSearchListAdapter = new GlobalSearchListAdapter(
					this, data, from);
			list.setAdapter(globalSearchListAdapter);
			// The list is given a fixed height equal to all of its rows, so it shows every row at
			// once inside content instead of scrolling on its own.
			ListAdapter adapter = list.getAdapter();
			if (adapter != null) {
				int totalHeight = 0;
				for (int i = 0; i < adapter.getCount(); i++) {
					View listItem = adapter.getView(i, null, list);
					// measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural
					// height regardless of width limits.
					listItem.measure(0, 0); // 计算子项View 的宽高
					totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
					Logger.v(totalHeight + "");
				}
				ViewGroup.LayoutParams params = list.getLayoutParams();
				// Dividers fall only between rows. For example, 3 rows of 80px with a 2px divider
				// give 240 + 2 × 2 = 244px; an empty list gives 0 thanks to Math.max.
				params.height = totalHeight
						+ (list.getDividerHeight() * Math.max(0, adapter.getCount() - 1));
				Logger.v(totalHeight + ":" + params.height);
				list.setLayoutParams(params);
			}
		}
	}

	/**
	 * 详细页跳转
	 */
	private void itemToDetail(HashMap<String, String> data) {
		Intent intent = null;
		// groupValue was stored in every row map by setListView and picks the detail screen below;
		// searchid_s is passed as the id for every group.
		String groupValue = data.get("groupValue");
		if (groupValue.equals("疾病")) {
			HashMap<String, String> da = new HashMap<String, String>();
			// This group alone wraps id and name in a HashMap under the "data" extra instead of
			// sending separate extras.
			intent = new Intent(GlobalSearchActivity.this, DiseaseDetail.class);
			da.put("id", data.get("searchid_s"));
			da.put("name", data.get("jb_name_ik"));
			intent.putExtra("data", da);
		} else if (groupValue.equals("中药药材")) {
			intent = new Intent(this, CrudeDrugsDetail.class);
			intent.putExtra("id", data.get("searchid_s"));
			intent.putExtra("name", data.get("zy_name_ik"));
			intent.putExtra("from", "list");

		} else if (groupValue.equals("健康资讯")) {
			intent = new Intent(this, HealthInforDetail.class);
			// The detail URL is the string resource followed by searchid_s and ".html", for
			// example prefix + "123" + ".html".
			intent.putExtra("url", getString(R.string.healthinfor_detail)
					+ data.get("searchid_s").toString() + ".html");
			intent.putExtra("name", data.get("jkzx_name_ik"));
		} else if (groupValue.equals("药品")) {
			// 药品 and 急救 open the same detail activity, told apart by the aflag extra: "1" here and
			// "2" for 急救.
			intent = new Intent(this, CouponDetail.class);
			intent.putExtra("aflag", "1");
			intent.putExtra("ypid", data.get("m_ypid_s"));
			intent.putExtra("id", data.get("searchid_s"));
			intent.putExtra("from", "list");
			intent.putExtra("name", data.get("m_name_ik"));
		} else if (groupValue.equals("中药方剂")) {
			intent = new Intent(this, AgentiaDetail.class);
			intent.putExtra("id", data.get("searchid_s"));
			intent.putExtra("name", data.get("fj_name_ik"));
			intent.putExtra("from", "list");

		} else if (groupValue.equals("大夫")) {
			intent = new Intent(this, DaifuDetail.class);
			intent.putExtra("id", data.get("searchid_s"));
			intent.putExtra("from", "list");
			intent.putExtra("name", data.get("df_name_ik"));
		} else if (groupValue.equals("急救")) {
			intent = new Intent(this, CouponDetail.class);
			intent.putExtra("aflag", "2");
			intent.putExtra("id", data.get("searchid_s"));
			intent.putExtra("from", "list");
			intent.putExtra("name", data.get("jijiu_name_ik"));
		} else if (groupValue.equals("病症")) {
			intent = new Intent(this, SymptomDetail.class);
			intent.putExtra("id", data.get("searchid_s"));
			intent.putExtra("from", "list");
			intent.putExtra("name", data.get("zz_name_ik"));
		} else if (groupValue.equals("养生食谱")) {
			intent = new Intent(this, YangShengDetail.class);
			intent.putExtra("id", data.get("searchid_s"));
			intent.putExtra("from", "list");
			intent.putExtra("name", data.get("yssp_title_ik"));
		} else if (groupValue.equals("健康食谱")) {
			intent = new Intent(this, HealthDetail.class);
			intent.putExtra("id", data.get("searchid_s"));
			intent.putExtra("from", "list");
			intent.putExtra("name", data.get("jksp_name_ik"));
		} else if (groupValue.equals("医院")) {
			intent = new Intent(this, HdfHospitalDetail.class);
			intent.putExtra("from", "list");
			intent.putExtra("id", data.get("searchid_s"));
			intent.putExtra("name", data.get("yy_name_ik"));
		} else if (groupValue.equals("wiki")) {
			// Wiki rows pass no name, only the id and the "from" marker.
			intent = new Intent(this, WikiDetailActivity.class);
			intent.putExtra("from", "list");
			intent.putExtra("id", data.get("searchid_s"));
		}

		// A group label with no branch leaves intent null, so tapping the row does nothing.
		if (intent != null) {
			this.startActivity(intent);
		}
	}

	/**
	 * 更多做全站搜索
	 */
	private void moreToSearch(String groupValue) {
		// Opens the full search screen for one group with the current keyword. Some targets take
		// it as a "keyword" extra, others inside a "data" HashMap with type "search" and name set
		// to the keyword.
		Intent intent = null;
		if (groupValue.equals("疾病")) {
			intent = new Intent(this, JBListResult.class);
			intent.putExtra("keyword", keyword);
		} else if (groupValue.equals("中药药材")) {
			HashMap<String, String> data = new HashMap<String, String>();
			data.put("type", "search");
			data.put("name", keyword);
			intent = new Intent(this, CrudeDrugsSearchResult.class);
			intent.putExtra("data", data);
		} else if (groupValue.equals("健康资讯")) {
			intent = new Intent(this, HealthInforSearch.class);
			HashMap<String, String> d = new HashMap<String, String>();
			d.put("time", "");
			// This target reads the keyword under "key", with an empty "time", not under "name" as
			// the other map-based targets do.
			d.put("key", String.valueOf(keyword));
			intent.putExtra("data", d);
		} else if (groupValue.equals("药品")) {
			intent = new Intent(this, SearchResult.class);
			intent.putExtra("keyword", keyword);
		} else if (groupValue.equals("中药方剂")) {
			HashMap<String, String> data = new HashMap<String, String>();
			data.put("type", "search");
			data.put("name", keyword);
			intent = new Intent(this, AgentiaSearchResult.class);
			intent.putExtra("data", data);
		} else if (groupValue.equals("大夫")) {
			intent = new Intent(this, SearchDoctorResultActivity.class);
			intent.putExtra("keyword", keyword);
		} else if (groupValue.equals("急救")) {
			// 急救 reuses the 药品 result activity and adds type "search" and jijiu = 1 to switch it
			// to this group.
			intent = new Intent(this, SearchResult.class);
			intent.putExtra("keyword", keyword);
			intent.putExtra("type", "search");
			intent.putExtra("jijiu", 1);
		} else if (groupValue.equals("病症")) {
			HashMap<String, String> data = new HashMap<String, String>();
			data.put("type", "search");
			data.put("name", keyword);
			data.put("title_type", "搜索：");
			intent = new Intent(this, SymptomSearchResult.class);
			intent.putExtra("data", data);
		} else if (groupValue.equals("养生食谱")) {
			HashMap<String, String> data = new HashMap<String, String>();
			intent = new Intent(this, YangShengSearchResult.class);
			data.put("type", "search");
			// The extra "type1" entry set to "food" is sent only for this group.
			data.put("type1", "food");
			data.put("name", keyword);
			intent.putExtra("data", data);
		} else if (groupValue.equals("健康食谱")) {
			HashMap<String, String> data = new HashMap<String, String>();
			data.put("type", "search");
			data.put("name", keyword);
			data.put("title_type", "搜索：");
			intent = new Intent(this, HealthSearchResult.class);
			intent.putExtra("data", data);
		} else if (groupValue.equals("医院")) {
			HashMap<String, String> data = new HashMap<String, String>();
			data.put("type", "search");
			data.put("name", keyword);
			intent = new Intent(this, HospitalListResult.class);
			intent.putExtra("data", data);
		}
		// Labels with no branch, including "wiki", leave intent null, so nothing starts.
		if (intent != null) {
			this.startActivity(intent);
		}
	}
}
