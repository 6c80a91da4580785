/*
 * Shows one health profile for editing, loads it and its surgery entries from the user center
 * server, and writes changes back. onCreate checks for a stored login and starts a background
 * HandlerThread whose handler performs the whole save. initView binds the views, initData wires
 * every editor and starts the surgery fetch, and Health_profile_list fills the fields and sets
 * del_url and url3 from the returned id. Field edits only change the TextViews; surgery additions,
 * edits and deletions are queued in arr, update_arr and del_arr and are sent only when a save
 * runs. A successful save sends those queues, refetches the surgery list and rebuilds its table on
 * the UI thread.
 */
package com.zalnelix.phone.android.usercenter.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.InputType;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnelix.phone.android.usercenter.R;
import com.zalnelix.phone.android.usercenter.bean.Shoushu_bean;
import com.zalnelix.phone.android.usercenter.utils.CenterRequset;
import com.zalnelix.phone.android.usercenter.utils.GlobalUtils;
import com.zalnelix.phone.android.koudai.PreferenceUtil;
import com.zalnelix.phone.android.koudai.UserLogin;
import com.zalnelix.phone.android.usercenter.utils.UserContext;
import com.zalnelix.phone.android.usercenter.views.CommonDialog;
import com.zalnelix.phone.android.usercenter.views.YdDialog;

import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * The TextViews are the only copy of the edited values; the save message reads them back when it
 * builds the request.
 */
public class Health_Profile_Detail extends Activity {
	/**
	 * Display fields holding each value exactly as it is sent on save, so their text formats (unit
	 * suffixes, comma lists, yyyy-MM-dd) must match what the editors parse back.
	 */
	private TextView name_TextView, dianhua_TextView, city_TextView,
			xingbie_TextView, date_TextView, urgent_name, urgent_phone,
			shengao_TextView, tizhong_TextView, yaowei_TextView,
			xuexing_TextView, canji_TextView, guomin_TextView,baolu_TextView,yiliao_TextView;
	/**
	 * Clickable rows that open each field's editor; loading_layout and request_error_layout swap
	 * with relativelayout once the profile request ends.
	 */
	private LinearLayout name_layout, dianhua_layout, city_layout,
			xingbie_layout, date_layout, urgent_name_layout, urgent_phone_layout,
			shengao_layout, tizhong_layout, yaowei_layout,
			xuexing_layout, canji_layout, guomin_layout,baolu_layout,yiliao_layout,
			loading_layout, request_error_layout;

	/**
	 * Holds one TableRow per surgery entry, both the ones fetched from the server and the ones
	 * added locally before saving.
	 */
	private TableLayout shoushu_TableLayout;
	private LinearLayout add_shoushu_linearLayout;

	public HashMap<String, String> data;
	/**
	 * Profile map from the last successful detail request; its "id" value keys the profile delete
	 * and add-surgery requests.
	 */
	public HashMap<String, String> typedata;

	/**
	 * date and calendar carry the birthday picker state; calendar keeps the last parsed or picked
	 * date between openings.
	 */
	private Date date;
	private Calendar calendar;
	private TextView tv2;

	// 联系人姓名和电话
	private Dialog dialog;

	/**
	 * Last chosen index in sex, used as the preselected item when the sex dialog reopens.
	 */
	private int i = 0;
	/**
	 * Last chosen index in xuexing_arr, used the same way by the blood type dialog.
	 */
	private int j = 0;
	private int k = 0;

	private final int HPRICE = 220; // 最大身高
	private final int LPRICE = 30; // 最小身高
	/**
	 * Current height on the seek bar; progress is stored offset by LPRICE, so progress 0 means 30
	 * and progress 140 means 170.
	 */
	private int LowestPrice = LPRICE;
	// 保存原来的身高
	private int old_LowestPrice = LowestPrice;

	private final int HYAOWEI = 100; // 最大腰围
	private final int LYAOWEI = 0; // 最小腰围
	/**
	 * Waistline and weight have a zero lower bound, so for them the seek bar progress equals the
	 * value itself.
	 */
	private int lowestYaoWei = LYAOWEI;
	// 保存原来的腰围
	private int old_LowestYaoWei = lowestYaoWei;
	private final int HTIZHONG = 300; // 最大体重
	private final int LTIZHONG = 0; // 最小体重
	private int lowestTiZhong = LTIZHONG;
	// 保存原来的体重
	private int old_LowestTiZhong = lowestTiZhong;

	/**
	 * Index 0 and 1 are the values i stores and the sex dialog preselects.
	 */
	private String[] sex = { "男", "女" };
	/**
	 * Indices match j; shown text that is not in this list leaves j at its previous value.
	 */
	private String[] xuexing_arr = { "A", "B", "AB", "O", "不详" };

	/**
	 * Each checked-state array lines up by index with the label array of its dialog below; canji,
	 * yiliao and guomin have exactly as many slots as labels.
	 */
	boolean[] canji_selected = new boolean[11];
	boolean[] yiliao_selected = new boolean[6];
	/**
	 * baolu_selected has 16 slots for the 14 labels in its dialog; slots 14 and 15 are never set,
	 * because the checkbox listener and the text matching only reach indices below 14, so the
	 * confirm loop never indexes past those labels.
	 */
	boolean[] baolu_selected = new boolean[16];
	boolean[] guomin_selected = new boolean[5];

	/**
	 * Shared by all three number dialogs; each opening rebinds them to its freshly inflated popup,
	 * so only the most recent dialog's views are reachable.
	 */
	private TextView lowest_current_price;
	private SeekBar lowest_seekbar;

	/**
	 * url fetches the profile and url2 is rebuilt on each save; url3 adds surgery entries and
	 * stays null until the profile has loaded.
	 */
	private String url, url2, url3;

	private LinearLayout relationship_layout;

	private TextView relationship_TextView;

	/**
	 * btn_save binds to the id btn2 and btn_del to btn1.
	 */
	private Button btn_save, btn_del;

	/**
	 * Value last confirmed in each number dialog, used as the start position when the matching
	 * TextView is empty.
	 */
	private int nu_shengao = 0;
	private int nu_tizhong = 0;
	private int nu_yaowei = 0;
	private RelativeLayout relativelayout;
	private String user_id;
	private YdDialog yydDialog;
	private GlobalUtils globalutils;
	/**
	 * Profile id taken from the "id" extra; it keys the detail request and the surgery fetch.
	 */
	private String increment_id;
	/**
	 * Latest surgery list from the server; rows built by initSurgeryView read its ids at click
	 * time, so it must be replaced only together with a rebuild of the table.
	 */
	private Shoushu_bean[] shoushu_bean;
	private String get_shoushu_url;
	private CenterRequset centerRequset;
	/**
	 * Runs on saveThread's looper, so its blocking network calls stay off the UI thread.
	 */
	private Handler mHandler;
	// 保存要联网，在这条线程上进行
	private HandlerThread saveThread = new HandlerThread("Health_Profile_Detail");
	/**
	 * shoushu_update_url and del_shoushu hold only the most recently built URL; the queued copies
	 * live in update_arr and del_arr.
	 */
	private String shoushu_update_url;
	private String del_url;
	private String shoushu_id;
	private String del_shoushu = "";

	/**
	 * Contents of surgery rows added locally and not yet saved; each such row's listeners keep its
	 * entry in step with the row's text.
	 */
	private ArrayList<String> arr = new ArrayList<String>();
	/**
	 * Complete delete_surgery request URLs, sent after a successful profile update.
	 */
	private ArrayList<String> del_arr = new ArrayList<String>();
	/**
	 * Complete update_surgery request URLs, one per confirmed edit, sent after the deletions.
	 */
	private ArrayList<String> update_arr = new ArrayList<String>();
	/**
	 * Context for every resource lookup; UserContext.context is used when set, otherwise this
	 * activity.
	 */
	private Context context=null;
	/**
	 * Setup runs in a fixed order: the login check comes first, so a user without a login never
	 * starts the save thread or any request; then the handler, which the save button posts to;
	 * then views before listeners, and the detail fetch last.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 if(UserContext.context!=null){
				context=UserContext.context;
			}else{
		context = this;}
		globalutils = GlobalUtils.getGlobalUtils();
		setContentView(globalutils.getResid(context,"layout","health_profile_detail"));
		centerRequset = CenterRequset.getAgency(this);
		user_id = PreferenceUtil.getShared(Health_Profile_Detail.this,
				"login_userid", "");
		// An empty stored user id means no login; the activity hands off to UserLogin and finishes
		// before any view is bound.
		if (user_id.equals("") || user_id == null) {
			Toast.makeText(this, "您尚未登录请先登录", Toast.LENGTH_LONG).show();
			Intent intent = new Intent(this, UserLogin.class);
			startActivity(intent);
			finish();
			return;
		}
		// 设置加载UI
		loading_layout=(LinearLayout) findViewById(globalutils.getResid(context,"id","loading_layout"));
		// The loading view stays until Health_profile_list finishes, whether it succeeds or not.
		loading_layout.setVisibility(View.VISIBLE);
		// getLooper returns null for a thread that has not started, so start must come before the
		// handler is created.
		saveThread.start();
		mHandler = new Handler(saveThread.getLooper(), new Handler.Callback() {

			public boolean handleMessage(Message msg) {

				// Only what == 1, which the save button sends, does any work.
				switch (msg.what) {
				case 1:
					// Builds the update request from the displayed text of every field; text
					// values are URL-encoded, and the optional ones send an empty value when
					// blank.
					url2 = "http://center.example/user_center.php?mod=index&action=update_health_profile"
							+ "&user_id=" + user_id;
					url2 += "&uname="
							+ (name_TextView.getText().toString().equals("") ? ""
									: URLEncoder.encode(name_TextView.getText()
											.toString()));
					// Height, weight and waistline are sent as displayed, unit suffix included,
					// for example 170厘米.
					url2 += "&height=" + shengao_TextView.getText().toString();
					url2 += "&body_weight="
							+ tizhong_TextView.getText().toString();
					url2 += "&waistline=" + yaowei_TextView.getText().toString();
					url2 += "&urgent_name="
							+ (urgent_name.getText().toString().equals("") ? ""
									: URLEncoder.encode(urgent_name.getText()
											.toString()));
					url2 += "&urgent_phone="
							+ (urgent_phone.getText().toString().equals("") ? ""
									: URLEncoder.encode(urgent_phone.getText()
											.toString()));
					url2 += "&my_city=" + URLEncoder.encode(city_TextView.getText().toString());
					url2 += "&disability="
							+ URLEncoder.encode(canji_TextView.getText().toString());
					url2 += "&exposure_history="
							+ URLEncoder.encode(baolu_TextView.getText().toString());
					url2 += "&medical_care="
							+ URLEncoder.encode(yiliao_TextView.getText().toString());
					url2 += "&phone="
							+ (dianhua_TextView.getText().toString().equals("") ? ""
									: URLEncoder.encode(dianhua_TextView.getText()
											.toString()));
					url2 += "&blood=" + URLEncoder.encode(xuexing_TextView.getText().toString());
					url2 += "&sex=" + URLEncoder.encode(xingbie_TextView.getText().toString());
					url2 += "&birthday=" + URLEncoder.encode(date_TextView.getText().toString());
					url2 += "&allergy=" + URLEncoder.encode(guomin_TextView.getText().toString());
					url2 += "&relationship="
							+ (relationship_TextView.getText().toString().equals("") ? ""
									: URLEncoder.encode(relationship_TextView
											.getText().toString()));
					// Blocking call on the save thread; the code treats "0" as a missing profile,
					// "1" as success and anything else as failure.
					String strResult = centerRequset.http(url2);

					if ("0".equals(strResult) || strResult == "0") {
						Toast.makeText(Health_Profile_Detail.this, "没有此档案",
								Toast.LENGTH_SHORT).show();
					} else if ("1".equals(strResult) || strResult == "1") {
						
						// New surgery rows are posted only after the profile update succeeds, one
						// add_surgery request per entry with type=shoushu; their answers are not
						// checked.
						if (arr.size() != 0) {
							for (int i = 0; i < arr.size(); i++) {
								String addUrl = url3 + "&content="+ (arr.get(i).toString().equals("") ? ""
										: URLEncoder.encode(arr.get(i)
												.toString()))+"&type=shoushu";
								centerRequset.http(addUrl);
								Log.i("手术史URL", url3); // 手术内容不写入日志
							}
						}
						// Clearing arr stops the same entries from being posted again on the next
						// save.
						arr.clear();
					} else {
						Toast.makeText(Health_Profile_Detail.this, "修改失败",
								Toast.LENGTH_SHORT).show();
					}
					// Any answer but "1" ends the save here, so queued deletions and edits stay
					// pending for a later save.
					if (!"1".equals(strResult)) {
						yydDialog.dismiss();
						break;
					}
					// Deletions are sent before edits, each list in the order its entries were
					// queued.
					if (del_arr.size() != 0) {
						for (int i = 0; i < del_arr.size(); i++) {
							String str=centerRequset.http(del_arr.get(i));
							
							// A "0" answer is reported for that entry alone; the loop goes on with
							// the rest.
							if ("0".equals(str)){
								Toast.makeText(Health_Profile_Detail.this, "没有此手术史",
										Toast.LENGTH_SHORT).show();
							}
						}
						del_arr.clear();
					}
					// Every confirmed edit queued its own URL, so a row edited twice sends both,
					// the later one last.
					if (update_arr.size() != 0) {
						for (int i = 0; i < update_arr.size(); i++) {
							centerRequset.http(update_arr.get(i));
						}
						update_arr.clear();
					}
					// Refetches on this thread, then replaces the rows on the UI thread;
					// removeAllViews also drops locally added rows, and the table is rebuilt from
					// the refetched list.
					shoushu_bean = centerRequset
							.getSurgery(get_shoushu_url);
					runOnUiThread(new Runnable() {
						public void run() {
							shoushu_TableLayout.removeAllViews();
							initSurgeryView();
						}
					});
					Toast.makeText(Health_Profile_Detail.this, "修改成功",
							Toast.LENGTH_SHORT).show();
					yydDialog.dismiss();
					break;

				default:
					break;
				}
				// Returning false lets the Handler go on to its own handleMessage, which is not
				// overridden here.
				return false;
			}
		});
		// initView must run before initData, whose listeners use the views it binds; the detail
		// fetch starts last.
		initView();
		initData();
		new Health_profile_list().execute();
	}

	/**
	 * Appends one row per entry in shoushu_bean and does nothing when it is null; a caller that
	 * redraws must clear the table first, as the save path does, or rows appear twice. Each row
	 * pairs a delete button with a text cell, and both only queue requests in del_arr or
	 * update_arr for the next save.
	 */
	public void initSurgeryView() {
		shoushu_TableLayout = (TableLayout) findViewById(globalutils.getResid(context,"id","shoushu_TableLayout"));

		if (shoushu_bean != null) {
			for (int i = 0; i < shoushu_bean.length; i++) {
				// Copy of the loop index for the listeners, which look up shoushu_bean[j].id when
				// clicked rather than when the row is built.
				final int j = i;
				final TableRow trow = new TableRow(Health_Profile_Detail.this);
				LinearLayout line = (LinearLayout) LayoutInflater.from(Health_Profile_Detail.this).inflate(
						globalutils.getResid(context,"layout","health_profile_layout"), null);

				LinearLayout layout = (LinearLayout) line
						.findViewById(globalutils.getResid(context,"id","linearLayout2"));
				Button del_but = (Button) line
						.findViewById(globalutils.getResid(context,"id","del_button"));
				del_but.setBackgroundResource(globalutils.getResid(context,"drawable","center_btn_selector"));
				del_but.setText("删除");
				del_but.setGravity(Gravity.CENTER);
				del_but.setTextColor(Color.WHITE);
				// Deleting needs a confirmation; the cancel button only closes the dialog.
				del_but.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						CommonDialog ydDialog = new CommonDialog(
								Health_Profile_Detail.this);
						ydDialog.setTitle("删除");
						ydDialog.setPositiveBtnListener(new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The row disappears at once, but the server delete waits for the
								// next save, and the entry stays in shoushu_bean.
								shoushu_TableLayout.removeView(trow);
								del_shoushu = "http://center.example/user_center.php?mod=index&action=del_surgery&id="
										+ shoushu_bean[j].id;
								del_arr.add(del_shoushu);
								dialog.dismiss();
							}
						});
						ydDialog.setCancelBtnListener(new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
						ydDialog.setMessage("确定删除吗？");
						ydDialog.show();
					}
				});
				trow.addView(line);
				final TextView tv2 = new TextView(Health_Profile_Detail.this);

				LinearLayout lineTxt = new LinearLayout(Health_Profile_Detail.this);
				lineTxt.setBackgroundResource(globalutils.getResid(context,"drawable","btn_profile_selector"));

				tv2.setGravity(Gravity.LEFT);
				tv2.setHeight(getResources().getDimensionPixelSize(globalutils.getResid(context,"dimen","line_height")));
				tv2.setWidth(360);
				tv2.setTextSize(16);
				tv2.setTextColor(getResources().getColor(R.color.health_profile_color));
				tv2.setSingleLine(true);
				tv2.setText(shoushu_bean[i].content);
				lineTxt.addView(tv2);

				lineTxt.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						View shousu_edit = LayoutInflater.from(Health_Profile_Detail.this).inflate(
								globalutils.getResid(context,"layout","shoushu_add_edit"), null);
						final EditText shoushu_textView = (EditText) shousu_edit
								.findViewById(globalutils.getResid(context,"id","message_editText"));
						// The editor starts from the row's current text, so unsaved earlier edits
						// carry over.
						shoushu_textView.setText(tv2.getText());
						new AlertDialog.Builder(new ContextThemeWrapper(Health_Profile_Detail.this, globalutils.getResid(context,"style","YaoDianDialog")))
								.setTitle("请输入手术史")
								.setView(shousu_edit)
								.setPositiveButton(
										"确定",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												tv2.setText(shoushu_textView
														.getText());
												// Empty text is sent as an empty content value; any
												// other text is URL-encoded.
												shoushu_update_url = "http://center.example/user_center.php?mod=index&action=update_surgery&id="
														+ shoushu_bean[j].id
														+ "&content="
														+ (shoushu_textView
																.getText()
																.toString()
																.equals("") ? ""
																: URLEncoder
																		.encode(shoushu_textView
																				.getText()
																				.toString()));
												update_arr
														.add(shoushu_update_url);
											}

										}).setNegativeButton("取消", null).show();
					}
				});
				trow.addView(lineTxt);
				shoushu_TableLayout.addView(trow);
			}
		}
	}

	/**
	 * Binds every field and its clickable row by resource name through globalutils, using context
	 * for the lookup; yydDialog is the progress dialog shown during a save.
	 */
	public void initView() {
		yydDialog = new YdDialog(this);
		yydDialog.setTitle("温馨提示");
		yydDialog.setMessage("正在修改...");
		// 获取数据显示UI
		relativelayout=(RelativeLayout) findViewById(globalutils.getResid(context,"id","relativelayout"));
		request_error_layout=(LinearLayout) findViewById(globalutils.getResid(context,"id","request_error_layout"));
		relationship_TextView = (TextView) findViewById(globalutils.getResid(context,"id","relationship_TextView"));
		relationship_layout = (LinearLayout) findViewById(globalutils.getResid(context,"id","relationship_layout"));
		name_TextView = (TextView) findViewById(globalutils.getResid(context,"id","name_TextView"));
		name_layout = (LinearLayout) findViewById(globalutils.getResid(context,"id","name_layout"));
		dianhua_TextView = (TextView) findViewById(globalutils.getResid(context,"id","dianhua_TextView"));
		dianhua_layout = (LinearLayout) findViewById(globalutils.getResid(context,"id","dianhua_layout"));
		city_TextView = (TextView) findViewById(globalutils.getResid(context,"id","city_TextView"));
		city_layout = (LinearLayout) findViewById(globalutils.getResid(context,"id","city_layout"));
		xingbie_TextView = (TextView) findViewById(globalutils.getResid(context,"id","xingbie_TextView"));
		xingbie_layout = (LinearLayout) findViewById(globalutils.getResid(context,"id","xingbie_layout"));
		date_TextView = (TextView) findViewById(globalutils.getResid(context,"id","date_TextView"));
		date_layout = (LinearLayout) findViewById(globalutils.getResid(context,"id","date_layout"));
		urgent_name = (TextView)findViewById(globalutils.getResid(context,"id","urgent_name"));
		urgent_name_layout=(LinearLayout) findViewById(globalutils.getResid(context,"id","urgent_name_layout"));
		urgent_phone = (TextView)findViewById(globalutils.getResid(context,"id","urgent_phone"));
		urgent_phone_layout = (LinearLayout) findViewById(globalutils.getResid(context,"id","urgent_phone_layout"));
		shengao_TextView = (TextView) findViewById(globalutils.getResid(context,"id","shengao_TextView"));
		shengao_layout = (LinearLayout) findViewById(globalutils.getResid(context,"id","shengao_layout"));
		tizhong_TextView = (TextView) findViewById(globalutils.getResid(context,"id","tizhong_TextView"));
		tizhong_layout = (LinearLayout) findViewById(globalutils.getResid(context,"id","tizhong_layout"));
		yaowei_TextView = (TextView) findViewById(globalutils.getResid(context,"id","yaowei_TextView"));
		yaowei_layout = (LinearLayout) findViewById(globalutils.getResid(context,"id","yaowei_layout"));
		xuexing_TextView = (TextView) findViewById(globalutils.getResid(context,"id","xuexing_TextView"));
		xuexing_layout = (LinearLayout) findViewById(globalutils.getResid(context,"id","xuexing_layout"));
		canji_TextView = (TextView) findViewById(globalutils.getResid(context,"id","canji_TextView"));
		canji_layout = (LinearLayout) findViewById(globalutils.getResid(context,"id","canji_layout"));
		guomin_TextView = (TextView) findViewById(globalutils.getResid(context,"id","guomin_TextView"));
		guomin_layout = (LinearLayout) findViewById(globalutils.getResid(context,"id","guomin_layout"));
		baolu_TextView = (TextView) findViewById(globalutils.getResid(context,"id","baolu_TextView"));
		baolu_layout = (LinearLayout) findViewById(globalutils.getResid(context,"id","baolu_layout"));
		yiliao_TextView= (TextView) findViewById(globalutils.getResid(context,"id","yiliao_TextView"));
		yiliao_layout= (LinearLayout) findViewById(globalutils.getResid(context,"id","yiliao_layout"));
		btn_save = (Button) findViewById(globalutils.getResid(context,"id","btn2"));
		btn_del = (Button) findViewById(globalutils.getResid(context,"id","btn1"));
	}

	/**
	 * Builds the request URLs from the "id" extra, starts the surgery fetch and attaches one
	 * listener per field row. Every editor writes only to its TextView; nothing is sent until
	 * save.
	 */
	public void initData() {
		increment_id = getIntent().getStringExtra("id");
		url = getString(globalutils.getResid(context,"string","health_profile_detail"));
		// For example, an extra id of 42 appends &profile_id=42 to the detail URL read from the
		// string resource.
		url += "&profile_id=" + increment_id;
		get_shoushu_url = "http://center.example/user_center.php?mod=index&action=get_surgery&id="
				+ increment_id;
		// Fetches surgery entries off the UI thread and builds the table when they arrive; a null
		// result leaves the table empty.
		new AsyncTask<Void, Void, Shoushu_bean[]>() {
			@Override
			protected Shoushu_bean[] doInBackground(Void... params) {
				return centerRequset.getSurgery(get_shoushu_url);
			}

			@Override
			protected void onPostExecute(Shoushu_bean[] result) {
				shoushu_bean = result;
				initSurgeryView();
			}
		}.execute();
		/* 关心人不可修改 */
		relationship_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(Health_Profile_Detail.this, "您无法修改关心人",
						Toast.LENGTH_SHORT).show();
			}
		});
		btn_save.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Shown here and dismissed by the save handler on every outcome.
				yydDialog.show();
				Message msg = new Message();
				msg.what = 1;
				// Repeated clicks queue more messages, and the save thread handles them one at a
				// time.
				mHandler.sendMessage(msg);
			}
		});

		btn_del.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				CommonDialog ydDialog = new CommonDialog(
						Health_Profile_Detail.this);
				ydDialog.setTitle("删除");
				ydDialog.setPositiveBtnListener(new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// del_url is set only once the profile detail has loaded; the request runs
						// off the UI thread and its answer picks the toast.
						new AsyncTask<Void, Void, String>() {
							@Override
							protected String doInBackground(Void... params) {
								return centerRequset.http(del_url);
							}

							@Override
							protected void onPostExecute(String strResult) {
						if ("0".equals(strResult) || strResult == "0") {
							Toast.makeText(Health_Profile_Detail.this, "没有此档案",
									Toast.LENGTH_SHORT).show();
						} else if ("1".equals(strResult) || strResult == "1") {
							Toast.makeText(Health_Profile_Detail.this, "删除成功",
									Toast.LENGTH_SHORT).show();
							// After a successful delete the list screen is started again and this
							// one finishes.
							Intent intent = new Intent(Health_Profile_Detail.this,
									Health_Profile.class);
							startActivity(intent);
							finish();
						} else {
							Toast.makeText(Health_Profile_Detail.this, "删除失败",
									Toast.LENGTH_SHORT).show();
						}
							}
						}.execute();
						dialog.dismiss();
					}
				});
				ydDialog.setCancelBtnListener(new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				ydDialog.setMessage("确定删除吗？");
				ydDialog.show();
			}
		});

		xingbie_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Preselects the current sex; text that is neither label keeps the last index.
				String s = xingbie_TextView.getText().toString();
				if (s.equals("男")) {
					i = 0;
				} else if (s.equals("女")) {
					i = 1;
				}
				new AlertDialog.Builder(Health_Profile_Detail.this)
						.setTitle("请选择您的性别")
						.setSingleChoiceItems(sex, i,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										xingbie_TextView.setText(sex[which]);
										dialog.dismiss();
										i = which;
									}

								})
						.setNegativeButton("取消", null)
						.show();
			}
		});

		xuexing_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The labels are distinct, so at most one matches.
				for (int u = 0; u < xuexing_arr.length; u++) {
					if (xuexing_TextView.getText().toString()
							.equals(xuexing_arr[u])) {
						j = u;
					}
				}
				new AlertDialog.Builder(Health_Profile_Detail.this)
						.setTitle("请选择您的血型")
						.setSingleChoiceItems(xuexing_arr, j,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										xuexing_TextView
												.setText(xuexing_arr[which]);
										j = which;
										dialog.dismiss();
									}

								})
						.setNegativeButton("取消", null)
						.show();
			}
		});

		//姓名跳转
		name_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The same layout serves name and phone entry; contacts_layout starts a contact
				// pick whose request code tells onActivityResult which field to fill: 1 name, 2
				// phone, 4 urgent name, 5 urgent phone.
				View name_edit = LayoutInflater.from(Health_Profile_Detail.this).inflate(
						globalutils.getResid(context,"layout","health_profile_select_name"), null);
				final AutoCompleteTextView username=(AutoCompleteTextView) name_edit.findViewById(globalutils.getResid(context,"id","username"));
				username.setText(name_TextView.getText());
				LinearLayout contacts_layout=(LinearLayout) name_edit.findViewById(globalutils.getResid(context,"id","contacts_layout"));
				contacts_layout.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent();
						intent.setAction(Intent.ACTION_PICK);
						intent.setData(ContactsContract.Contacts.CONTENT_URI);
						startActivityForResult(intent, 1);
					}
				});

				AlertDialog.Builder builder = new AlertDialog.Builder(Health_Profile_Detail.this).setTitle("请输入姓名");
				builder.setView(name_edit).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						String name = username.getText().toString();
						name_TextView.setText(name);
					}
				}).setNegativeButton("取消", null);
				// Kept in the dialog field so onActivityResult can close it after a contact is
				// picked.
				dialog = builder.create();
				dialog.show();
			
			}
		});

	
		urgent_name_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				View name_edit = LayoutInflater.from(Health_Profile_Detail.this).inflate(
						globalutils.getResid(context,"layout","health_profile_select_name"), null);
				final AutoCompleteTextView username = (AutoCompleteTextView) name_edit.findViewById(globalutils.getResid(context,"id","username"));
				username.setText(urgent_name.getText());
				LinearLayout contacts_layout=(LinearLayout) name_edit.findViewById(globalutils.getResid(context,"id","contacts_layout"));
				contacts_layout.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_PICK);
                        intent.setData(ContactsContract.Contacts.CONTENT_URI);
                        startActivityForResult(intent, 4);
                    }
                });
				AlertDialog.Builder builder = new AlertDialog.Builder(Health_Profile_Detail.this).setTitle("请输入紧急联系人姓名");
				builder.setView(name_edit).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						String name = username.getText().toString();
						urgent_name.setText(name);
					}
				}).setNegativeButton("取消", null);
				dialog = builder.create();
				dialog.show();
			}
				
		});
		//联系电话跳转
		dianhua_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				View name_edit = LayoutInflater.from(Health_Profile_Detail.this).inflate(
						globalutils.getResid(context,"layout","health_profile_select_name"), null);
				final AutoCompleteTextView username=(AutoCompleteTextView) name_edit.findViewById(globalutils.getResid(context,"id","username"));
				// Limits input to the number keyboard; the value is still checked with isMobile on
				// confirm.
				username.setInputType(InputType.TYPE_CLASS_NUMBER);
				username.setText(dianhua_TextView.getText());
				LinearLayout contacts_layout=(LinearLayout) name_edit.findViewById(globalutils.getResid(context,"id","contacts_layout"));
				contacts_layout.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent();
						intent.setAction(Intent.ACTION_PICK);
						intent.setData(ContactsContract.Contacts.CONTENT_URI);
						startActivityForResult(intent, 2);
					}
				});

				AlertDialog.Builder builder = new AlertDialog.Builder(Health_Profile_Detail.this).setTitle("请输入电话");
				builder.setView(name_edit).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						String name = username.getText().toString();
						// An invalid number is rejected with a toast, and the shown phone stays as
						// it was.
						if (!centerRequset.isMobile(name)) {
							Toast.makeText(Health_Profile_Detail.this, "请输入正确的手机号码",
									Toast.LENGTH_LONG).show();
						}else {
							dianhua_TextView.setText(name);
						}
					}
				}).setNegativeButton("取消", null);
				dialog = builder.create();
				dialog.show();
			}
		});


		urgent_phone_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				View name_edit = LayoutInflater.from(Health_Profile_Detail.this).inflate(
						globalutils.getResid(context,"layout","health_profile_select_name"), null);
				final AutoCompleteTextView username = (AutoCompleteTextView) name_edit.findViewById(globalutils.getResid(context,"id","username"));
				username.setInputType(InputType.TYPE_CLASS_NUMBER);
				username.setText(urgent_phone.getText());
				LinearLayout contacts_layout=(LinearLayout) name_edit.findViewById(globalutils.getResid(context,"id","contacts_layout"));
				contacts_layout.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_PICK);
                        intent.setData(ContactsContract.Contacts.CONTENT_URI);
                        startActivityForResult(intent, 5);
                    }
                });
				AlertDialog.Builder builder = new AlertDialog.Builder(Health_Profile_Detail.this).setTitle("请输入紧急联系人电话");
				builder.setView(name_edit).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						String name = username.getText().toString();
						if (!centerRequset.isMobile(name)) {
							Toast.makeText(Health_Profile_Detail.this, "请输入正确的手机号码",
									Toast.LENGTH_LONG).show();
						}
						else {
							urgent_phone.setText(name);
						}
					}
				}).setNegativeButton("取消", null);
				dialog = builder.create();
				dialog.show();
			}
		});
		
		
		city_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The current city goes out as the "city_selected" extra, and the chosen city
				// comes back under the same key with request code 3.
				Intent intent = new Intent(Health_Profile_Detail.this,
						CitySelector.class);
				intent.putExtra("city_selected", city_TextView.getText());
				startActivityForResult(intent, 3);
			}
		});

		

		// 生日跳转
		date = new Date();
		// The shared calendar starts at now and is moved to the shown birthday each time the
		// picker opens.
		calendar = Calendar.getInstance();

		date_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Parses the shown birthday as yyyy-MM-dd; if parsing fails, the calendar keeps
				// its last date, which is now on the first opening.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				try {
					Date old_date = sdf.parse(date_TextView.getText()
							.toString());
					calendar.setTime(old_date);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				new DatePickerDialog(Health_Profile_Detail.this,
						new DatePickerDialog.OnDateSetListener() {
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								// DatePicker months are zero-based like Calendar's, so they pass
								// straight through: year 1990, month 4, day 9 gives 1990-05-09.
								calendar.set(year, monthOfYear, dayOfMonth);
								date = calendar.getTime();
								DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
								String result = df.format(date);
								date_TextView.setText(result);
							}
						}, calendar.get(Calendar.YEAR), calendar
								.get(Calendar.MONTH), calendar
								.get(Calendar.DAY_OF_MONTH)).show();
			}
		});

		shengao_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				popupShenGaoSelectDialog();
			}
		});
		tizhong_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				popupTiZhongSelectDialog();
			}
		});
		yaowei_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				popupYaoWeiSelectDialog();
			}
		});
		canji_layout = (LinearLayout) findViewById(globalutils.getResid(context,"id","canji_layout"));
		canji_layout.setOnClickListener(new OnClickListener() {
			// Label order fixes the indices in canji_selected, and the shown text stores the
			// chosen labels joined with commas.
			final String[] langs = { "无", "高血压", "糖尿病", "冠心病", "慢性阻塞性肺疾病",
					"肝炎", "脑卒中", "结核病", "骨质疏松", "肿瘤", "其他" };

			public void onClick(View v) {
				// Marks each label found in the comma-separated text as checked; marks are only
				// set here, never cleared, so boxes left checked from an earlier opening stay
				// checked.
				if (!canji_TextView.getText().equals("")) {
					String[] get_yiliao = canji_TextView.getText().toString()
							.split(",");
					for (int i = 0; i < get_yiliao.length; i++) {
						for (int j = 0; j < langs.length; j++) {
							if (langs[j].equals(get_yiliao[i])) {
								canji_selected[j] = true;
							}
						}
					}
				}
				new AlertDialog.Builder(Health_Profile_Detail.this)
						.setTitle("请选择疾病情况")
						.setMultiChoiceItems(langs, canji_selected,
								new DialogInterface.OnMultiChoiceClickListener() {
									public void onClick(DialogInterface dialog,
											int which, boolean isChecked) {
										if (isChecked) {
											canji_selected[which] = true;
										} else {
											canji_selected[which] = false;
										}
									}
								})
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// Joins the checked labels with commas and trims the last
										// comma, so checking index 1 and 3 gives 高血压,冠心病; clears
										// made inside the loop are overwritten by the setText
										// after it, and checking nothing leaves the text empty.
										String str = "";
										for (int i = 0; i < canji_selected.length; i++) {
											if (canji_selected[i]) {
												str += langs[i] + ",";
											} else {
												canji_TextView.setText("");
											}
										}
										if (!str.equals("")) {
											String str1 = str.substring(0,
													str.length() - 1);
											canji_TextView.setText(str1);
										} else {
											canji_TextView.setText("");
										}
										dialog.dismiss();
									}

								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {

									}
								})

						.show();

			}

		});
		guomin_layout.setOnClickListener(new OnClickListener() {
			// Order fixes the indices in guomin_selected; five labels for five slots.
			final String[] langs = { "无", "青霉素", "磺胺", "链霉素", "其他" };

			public void onClick(View v) {
				// Same marking as the disease dialog: labels found in the text become checked, and
				// nothing is unchecked here.
				if (!guomin_TextView.getText().equals("")) {
					String[] get_yiliao = guomin_TextView.getText().toString()
							.split(",");
					for (int i = 0; i < get_yiliao.length; i++) {
						for (int j = 0; j < langs.length; j++) {
							if (langs[j].equals(get_yiliao[i])) {
								guomin_selected[j] = true;
							}
						}
					}
				}
				new AlertDialog.Builder(Health_Profile_Detail.this)
						.setTitle("请选择过敏药物")
						.setMultiChoiceItems(langs, guomin_selected,
								new DialogInterface.OnMultiChoiceClickListener() {
									public void onClick(DialogInterface dialog,
											int which, boolean isChecked) {
										if (isChecked) {
											guomin_selected[which] = true;
										} else {
											guomin_selected[which] = false;
										}
									}
								})
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// Builds the comma list the same way; with nothing checked
										// the text becomes empty.
										String str = "";
										for (int i = 0; i < guomin_selected.length; i++) {
											if (guomin_selected[i]) {
												str += langs[i] + ",";
											} else {
												guomin_TextView.setText("");
											}
										}
										if (!str.equals("")) {
											String str1 = str.substring(0,
													str.length() - 1);
											guomin_TextView.setText(str1);
										} else {
											guomin_TextView.setText("");
										}
										dialog.dismiss();
									}

								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {

									}
								})

						.show();

			}

		});
		baolu_layout.setOnClickListener(new OnClickListener() {
			// Order fixes the indices in baolu_selected, which is longer than this list.
			final String[] langs = { "无", "长时间对着电脑或伏案工作", "久坐", "吸烟", "酗酒",
					"熬夜或缺乏睡眠", "缺乏体育锻炼", "三餐饮食不规律(例如不吃早饭)", "饮食不健康(例如：高糖搞脂肪)",
					"工作压力大", "情绪化易激动", "封闭，不愿与人交流", "忽视健康(例如无定期体检)", "其他" };

			public void onClick(View v) {
				if (!baolu_TextView.getText().equals("")) {
					String[] get_yiliao = baolu_TextView.getText().toString()
							.split(",");
					for (int i = 0; i < get_yiliao.length; i++) {
						for (int j = 0; j < langs.length; j++) {
							if (langs[j].equals(get_yiliao[i])) {
								baolu_selected[j] = true;
							}
						}
					}
				}
				new AlertDialog.Builder(Health_Profile_Detail.this)
						.setTitle("请选择影响健康因素")
						.setMultiChoiceItems(langs, baolu_selected,
								new DialogInterface.OnMultiChoiceClickListener() {
									public void onClick(DialogInterface dialog,
											int which, boolean isChecked) {
										if (isChecked) {
											baolu_selected[which] = true;
										} else {
											baolu_selected[which] = false;
										}
									}
								})
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// Only slots below 14 can be true, so langs[i] is read
										// only for valid labels.
										String str = "";
										for (int i = 0; i < baolu_selected.length; i++) {
											if (baolu_selected[i]) {
												str += langs[i] + ",";
											} else {
												baolu_TextView.setText("");
											}
										}
										if (!str.equals("")) {
											String str1 = str.substring(0,
													str.length() - 1);
											baolu_TextView.setText(str1);
										} else {
											baolu_TextView.setText("");
										}
										dialog.dismiss();
									}

								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {

									}
								})

						.show();

			}

		});
		yiliao_layout.setOnClickListener(new OnClickListener() {
			// Order fixes the indices in yiliao_selected; six labels for six slots.
			final String[] langs = { "无", "高血压", "糖尿病", "肝炎", "肿瘤","其他"};

			public void onClick(View v) {
				if (!yiliao_TextView.getText().equals("")) {
					String[] get_yiliao = yiliao_TextView.getText().toString()
							.split(",");
					for (int i = 0; i < get_yiliao.length; i++) {
						for (int j = 0; j < langs.length; j++) {
							if (langs[j].equals(get_yiliao[i])) {
								yiliao_selected[j] = true;
							}
						}
					}
				}
				new AlertDialog.Builder(Health_Profile_Detail.this)
						.setTitle("请选择疾病情况")
						.setMultiChoiceItems(langs, yiliao_selected,
								new DialogInterface.OnMultiChoiceClickListener() {
									public void onClick(DialogInterface dialog,
											int which, boolean isChecked) {
										if (isChecked) {
											yiliao_selected[which] = true;
										} else {
											yiliao_selected[which] = false;
										}
									}
								})
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// Produces the same comma-joined text, which save sends as
										// the medical_care value.
										String str = "";
										for (int i = 0; i < yiliao_selected.length; i++) {
											if (yiliao_selected[i]) {
												str += langs[i] + ",";
											} else {
												yiliao_TextView.setText("");
											}
										}
										if (!str.equals("")) {
											String str1 = str.substring(0,
													str.length() - 1);
											yiliao_TextView.setText(str1);
										} else {
											yiliao_TextView.setText("");
										}
										dialog.dismiss();
									}

								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {

									}
								})

						.show();

			}

		});
		
		

		// Bound here as well as in initSurgeryView, so the add row works before the surgery fetch
		// returns.
		shoushu_TableLayout = (TableLayout) findViewById(globalutils.getResid(context,"id","shoushu_TableLayout"));

		add_shoushu_linearLayout = (LinearLayout) findViewById(globalutils.getResid(context,"id","add_shoushu_linearLayout"));
		// Adds a row for the entered text at once and records the text in arr for the next save;
		// the row has no server id yet, so its delete and edit only change arr.
		add_shoushu_linearLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// 引入窗口配置文件
				View shousu_edit = LayoutInflater.from(Health_Profile_Detail.this).inflate(
						globalutils.getResid(context,"layout","shoushu_add_edit"), null);
				final EditText shoushu_textView = (EditText) shousu_edit
						.findViewById(globalutils.getResid(context,"id","message_editText"));
				// 经行手术史操作
				AlertDialog.Builder mDialog = new AlertDialog.Builder(new ContextThemeWrapper(Health_Profile_Detail.this, globalutils.getResid(context,"style","YaoDianDialog")))
						.setTitle("请输入手术史")
						.setView(shousu_edit)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									// Text of this row as last recorded in arr, so delete and edit
									// can find and replace its entry.
									private String content;

									@Override
									public void onClick(DialogInterface dialog,
											int which) {

										String name = shoushu_textView.getText().toString();
										content = name;
										final TableRow trow = new TableRow(Health_Profile_Detail.this);
										LinearLayout line = (LinearLayout) LayoutInflater.from(Health_Profile_Detail.this).inflate(
												globalutils.getResid(context,"layout","health_profile_layout"), null);
										LinearLayout layout = (LinearLayout) line
												.findViewById(globalutils.getResid(context,"id","linearLayout2"));
													Button del_but = (Button) line
													.findViewById(globalutils.getResid(context,"id","del_button"));
											del_but.setBackgroundResource(globalutils.getResid(context,"drawable","center_btn_selector"));
											del_but.setText("删除");
											del_but.setGravity(Gravity.CENTER);
											del_but.setTextColor(Color.WHITE);
										del_but.setOnClickListener(new OnClickListener() {

												@Override
												public void onClick(View v) {
													CommonDialog ydDialog = new CommonDialog(
															Health_Profile_Detail.this);
													ydDialog.setTitle("删除");
													ydDialog.setPositiveBtnListener(new DialogInterface.OnClickListener() {

														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															shoushu_TableLayout.removeView(trow);
															// remove drops the first equal string, so with two
															// rows of the same text the list still loses exactly
															// one copy.
															arr.remove(content);
															content = "";
															dialog.dismiss();
														}
													});
													ydDialog.setCancelBtnListener(new DialogInterface.OnClickListener() {

														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															dialog.dismiss();
														}
													});
													ydDialog.setMessage("确定删除吗？");
													ydDialog.show();
												}
											});
										trow.addView(line);

										final TextView tv2 = new TextView(Health_Profile_Detail.this);
										
										LinearLayout lineTxt = new LinearLayout(Health_Profile_Detail.this);
										lineTxt.setBackgroundResource(globalutils.getResid(context,"drawable","btn_profile_selector"));
										
										tv2.setGravity(Gravity.LEFT);
										tv2.setHeight(getResources().getDimensionPixelSize(globalutils.getResid(context,"dimen","line_height")));
										tv2.setTextColor(getResources().getColor(R.color.health_profile_color));
										tv2.setWidth(360);
										tv2.setTextSize(16);
										tv2.setSingleLine(true);
										tv2.setText(name);
										lineTxt.addView(tv2);
										// Editing a new row changes only arr, since its entry has
										// not been sent yet.
										lineTxt.setOnClickListener(new OnClickListener() {

											@Override
											public void onClick(View v) {
												View shousu_edit = LayoutInflater.from(Health_Profile_Detail.this).inflate(
														globalutils.getResid(context,"layout","shoushu_add_edit"), null);
												final EditText shoushu_textView = (EditText) shousu_edit
														.findViewById(globalutils.getResid(context,"id","message_editText"));
												shoushu_textView.setText(tv2.getText());
												new AlertDialog.Builder(Health_Profile_Detail.this)
														.setTitle("请输入手术史")
														.setView(shousu_edit)
														.setPositiveButton(
																"确定",
																new DialogInterface.OnClickListener() {

																	@Override
																	public void onClick(
																			DialogInterface dialog,
																			int which) {
																		tv2.setText(shoushu_textView
																				.getText());
																		// Swaps the old text for the new one in arr; the
																		// entry moves to the end of the list, which only
																		// changes the order of the add requests.
																		arr.remove(content);
																		content = tv2
																								.getText()
																								.toString();
																		arr.add(content);
																	}

																}).setNegativeButton("取消", null).show();
											}
										});
										trow.addView(lineTxt);
										shoushu_TableLayout.addView(trow);
										// Empty text is still added and is posted on save with an
										// empty content value.
										arr.add(content);
									}
								}).setNegativeButton("取消", null);
				mDialog.show();
			}
		});
	}

	/**
	 * Routes picker results by request code: 1 and 4 take the contact's name, 2 and 5 its phone, 3
	 * the city from CitySelector; other codes and results other than RESULT_OK change nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode==1) {
			if (resultCode == RESULT_OK) {
				if (data != null) {
					Uri result=data.getData();
					// The returned contact URI ends in the contact id, which is passed to
					// getPhoneContacts together with the wanted column.
					String contactId=result.getLastPathSegment();
					// Closes the name dialog opened before the pick, since the picked name
					// replaces its input.
					dialog.dismiss();
					String contactName=centerRequset.getPhoneContacts(this, contactId, "name");
					name_TextView.setText(contactName);
				}
			} 
		}else if (requestCode == 3) {
			if (resultCode == RESULT_OK) {
				String city_selected = data.getExtras().getString(
						"city_selected");
				city_TextView.setText(city_selected);
			}
		}else if(requestCode==2){
			if (resultCode==RESULT_OK) {
				if (data!=null) {
					Uri result=data.getData();
					String contactId=result.getLastPathSegment();
					String contactName=centerRequset.getPhoneContacts(this, contactId, "phone");
					dialog.dismiss();
					// Picked numbers go through the same isMobile check as typed ones.
					if(!centerRequset.isMobile(contactName)){
						Toast.makeText(Health_Profile_Detail.this, "请输入正确的手机号码",
								Toast.LENGTH_LONG).show();
					}else {
						dianhua_TextView.setText(contactName);
					}
				}
			}
		}else if(requestCode==4){
			if (resultCode==RESULT_OK) {
				if (data!=null) {
					Uri result=data.getData();
					String contactId=result.getLastPathSegment();
					dialog.dismiss();
					String contactName=centerRequset.getPhoneContacts(this, contactId, "name");
					urgent_name.setText(contactName);
				}
			}
		}else if(requestCode==5){
			if (resultCode==RESULT_OK) {
				if (data!=null) {
					Uri result=data.getData();
					String contactId=result.getLastPathSegment();
					String contactName=centerRequset.getPhoneContacts(this, contactId, "phone");
					dialog.dismiss();
					if(!centerRequset.isMobile(contactName)){
						Toast.makeText(Health_Profile_Detail.this, "请输入正确的手机号码",
								Toast.LENGTH_LONG).show();
					}else {
						urgent_phone.setText(contactName);
					}
				}
			}
		}
	}

	/**
	 * Opens a seek-bar dialog for height; LowestPrice follows the bar and is written to
	 * shengao_TextView as a number plus 厘米 only on confirm. The shown text must be a number
	 * followed by 厘米, or parseInt throws; for example, 170厘米 gives LowestPrice 170 and progress
	 * 140.
	 */
	private void popupShenGaoSelectDialog() {
		old_LowestPrice = LowestPrice;
		LayoutInflater lay = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = lay.inflate(
				globalutils.getResid(context,"layout","center_health_popup_shengao_select"), null);
		lowest_current_price = (TextView) v.findViewById(globalutils.getResid(context,"id","lowest_current_price"));
		lowest_seekbar = (SeekBar) v.findViewById(globalutils.getResid(context,"id","lowest_seekbar"));
		String shengao = shengao_TextView.getText().toString();
		if (shengao.equals("") || shengao == null) {
			// With no height shown, starts from the last confirmed value but never below 30;
			// nu_shengao starts at 0, which gives 30 and progress 0.
			LowestPrice = Math.max(nu_shengao, LPRICE);
			lowest_seekbar.setProgress(LowestPrice - LPRICE);
			lowest_current_price.setText(LowestPrice + " 厘米");

		} else {
			LowestPrice = Integer.parseInt(shengao.replace("厘米", ""));
			lowest_seekbar.setProgress(Integer.parseInt(shengao.replace("厘米",
					"")) - LPRICE);
			lowest_current_price.setText(Integer.parseInt(shengao.replace("厘米",
					""))
					+ " 厘米");

		}
		// Attached after the initial setProgress, so placing the thumb does not call it;
		// LowestPrice was already set above.
		lowest_seekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// For example, progress 145 shows 175 厘米.
				LowestPrice = progress + LPRICE;
				lowest_current_price.setText(LowestPrice + " 厘米");
			}
		});

		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("请选择身高");
		builder.setView(v).setPositiveButton("确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						shengao_TextView.setText(LowestPrice + "厘米");
						// Remembered so the next opening starts here when the text is empty.
						nu_shengao = LowestPrice;
					}
				}).setNegativeButton("取消", null);

		Dialog cm_select_dialog = builder.create();
		cm_select_dialog.show();
	}
	

	/**
	 * Same flow as the height dialog but with the unit 斤 and no offset, so the bar's progress is
	 * the weight itself; for example, 120斤 puts the bar at 120.
	 */
	private void popupTiZhongSelectDialog() {
		old_LowestTiZhong = lowestTiZhong;
		LayoutInflater lay = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = lay.inflate(
				globalutils.getResid(context,"layout","center_health_popup_tizhong_select"), null);
		lowest_current_price = (TextView) v.findViewById(globalutils.getResid(context,"id","lowest_current_price"));
		lowest_seekbar = (SeekBar) v.findViewById(globalutils.getResid(context,"id","lowest_seekbar"));
		String tizhong = tizhong_TextView.getText().toString();
		if (tizhong.equals("") || tizhong == null) {
			// With no weight shown, the bar starts at the last confirmed weight; lowestTiZhong is
			// not reset here, so confirming without moving the bar writes its current value.
			lowest_seekbar.setProgress(nu_tizhong - LTIZHONG);
			lowest_current_price.setText(nu_tizhong + "斤");

		} else {
			// Shown text must be a number followed by 斤, or parseInt throws.
			lowestTiZhong = Integer.parseInt(tizhong.replace("斤", ""));
			lowest_seekbar
					.setProgress(Integer.parseInt(tizhong.replace("斤", "")));
			lowest_current_price.setText(Integer.parseInt(tizhong
					.replace("斤", "")) + " 斤");

		}
		lowest_seekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				lowestTiZhong = progress;
				lowest_current_price.setText(lowestTiZhong +  "斤");
			}
		});

		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("请选择体重");
		builder.setView(v).setPositiveButton("确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						tizhong_TextView.setText(lowestTiZhong + "斤");
						nu_tizhong = lowestTiZhong;
					}
				}).setNegativeButton("取消", null);

		Dialog cm_select_dialog = builder.create();
		cm_select_dialog.show();
	}

	/**
	 * Waistline dialog, built like the weight one but with the unit 厘米; its progress equals the
	 * waistline.
	 */
	private void popupYaoWeiSelectDialog() {
		old_LowestYaoWei = lowestYaoWei;
		LayoutInflater lay = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = lay.inflate(
				globalutils.getResid(context,"layout","center_health_popup_yaowei_select"), null);
		lowest_current_price = (TextView) v.findViewById(globalutils.getResid(context,"id","lowest_current_price"));
		lowest_seekbar = (SeekBar) v.findViewById(globalutils.getResid(context,"id","lowest_seekbar"));
		String yaowei = yaowei_TextView.getText().toString();
		if (yaowei.equals("") || yaowei == null) {
			lowest_seekbar.setProgress(nu_yaowei - LYAOWEI);
			lowest_current_price.setText(nu_yaowei + " 厘米");
		} else {
			lowestYaoWei = Integer.parseInt(yaowei.replace("厘米", ""));
			lowest_seekbar
					.setProgress(Integer.parseInt(yaowei.replace("厘米", "")));
			lowest_current_price.setText(Integer.parseInt(yaowei
					.replace("厘米", "")) + "厘米");
		}
		lowest_seekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Multiplying by 1 keeps the waistline equal to the progress, for example 80 shows
				// 80 厘米.
				lowestYaoWei = progress * 1;
				lowest_current_price.setText(lowestYaoWei +  " 厘米"); 
			}
		});

		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("请选择腰围");
		builder.setView(v).setPositiveButton("确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						yaowei_TextView.setText(lowestYaoWei + "厘米");
						nu_yaowei = lowestYaoWei;
					}
				}).setNegativeButton("取消", null);

		Dialog cm_select_dialog = builder.create();
		cm_select_dialog.show();
	}

	@Override
	protected void onDestroy() {
		// Quitting the looper ends saveThread, and messages still queued are dropped, so a save
		// posted just before leaving may not run.
		saveThread.quit();
		super.onDestroy();
	}

	/**
	 * The back key returns to the profile list by starting it and finishing this screen; every key
	 * returns false, so none is consumed here.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if(keyCode==KeyEvent.KEYCODE_BACK) {
			Intent it=new Intent();
			it.setClass(this, Health_Profile.class);
			startActivity(it);
			finish();
		}
	  return false;
	}
	/**
	 * Loads the profile detail from url off the UI thread and fills every field on success; on a
	 * null result it swaps the loading view for the error view and leaves del_url and url3 unset.
	 */
	class Health_profile_list extends
			AsyncTask<String, Void, HashMap<String, String>> {

		@Override
		protected HashMap<String, String> doInBackground(String... arg0) {
			Log.e("URL", url);
			HashMap<String, String> responselist = centerRequset
					.Health_detai_List(url);
			return responselist;

		}

		@Override
		protected void onPostExecute(HashMap<String, String> result) {
			if(result!=null){
				relativelayout.setVisibility(View.VISIBLE);
				loading_layout.setVisibility(View.GONE);
				request_error_layout.setVisibility(View.GONE);
				// del_url and url3 use the id from the response, not the intent extra.
				typedata = result;
			del_url = "http://center.example/user_center.php?mod=index&action=del_health_profile&id="
					+ typedata.get("id");
			url3="http://center.example/user_center.php?mod=index&action=add_surgery&id="
					+ typedata.get("id");
			relationship_TextView.setText(typedata.get("relationship"));
			name_TextView.setText(typedata.get("uname"));
			dianhua_TextView.setText(typedata.get("phone"));
			city_TextView.setText(typedata.get("city"));
			xingbie_TextView.setText(typedata.get("sex"));
			date_TextView.setText(typedata.get("birthday"));
			urgent_name.setText(typedata.get("urgent_name"));
			urgent_phone.setText(typedata.get("urgent_phone"));
			shengao_TextView.setText(typedata.get("height"));
			tizhong_TextView.setText(typedata.get("body_weight"));
			yaowei_TextView.setText(typedata.get("waistline"));
			xuexing_TextView.setText(typedata.get("blood"));
			canji_TextView.setText(typedata.get("disability"));
			guomin_TextView.setText(typedata.get("allergy"));
			baolu_TextView.setText(typedata.get("exposure_history"));
			yiliao_TextView.setText(typedata.get("medical_care"));
			}else{
				loading_layout.setVisibility(View.GONE);
				request_error_layout.setVisibility(View.VISIBLE);
			}
	
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

	};
}
