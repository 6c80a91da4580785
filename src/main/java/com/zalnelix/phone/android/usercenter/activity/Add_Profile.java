/*
 * Provides the screen where a logged-in user fills in a health profile for themself or for one of
 * their care persons, then sends it to the server. onCreate reads the stored login id and, if it
 * is empty, opens UserLogin and finishes. Otherwise initView binds every view, getCarePersons
 * loads the care-person list in the background into data, and initData attaches a click handler to
 * each row. Each handler opens a dialog, picker or contacts chooser and writes the choice back
 * into that row's TextView. The submit button reads those TextViews into one query string and
 * sends it off the main thread, then sends one more request per surgery entry held in arr, using
 * the id the first reply returned.
 */
package com.zalnelix.phone.android.usercenter.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnelix.phone.android.usercenter.R;
import com.zalnelix.phone.android.usercenter.utils.CenterRequset;
import com.zalnelix.phone.android.usercenter.utils.GlobalUtils;
import com.zalnelix.phone.android.koudai.PreferenceUtil;
import com.zalnelix.phone.android.koudai.UserLogin;
import com.zalnelix.phone.android.usercenter.utils.UserContext;
import com.zalnelix.phone.android.usercenter.views.CommonDialog;

import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class Add_Profile extends Activity {
	/**
	 * Holds the chosen care-person label. Submit refuses to send while it is empty.
	 */
	private TextView relationship_TextView;
	private LinearLayout relationship_layout;
	/**
	 * Hidden in initView and again when getCarePersons finishes, whatever its result.
	 */
	private LinearLayout loading_layout;
	private LinearLayout request_error_layout;
     
	private TextView name_TextView;					//姓名
	private LinearLayout name_layout;
	
	private TextView dianhua_TextView;				//手机号码
	private LinearLayout dianhua_layout;
  
	private TextView city_TextView;					//所在城市
	private LinearLayout city_layout;
	
	/**
	 * Shared helper used for phone-number checks, contact lookups and the blocking HTTP calls made
	 * on submit.
	 */
	private CenterRequset centerRequset;
	 
	private TextView xingbie_TextView;				//性别选择器
	private LinearLayout xingbie_layout;
	
	private TextView date_TextView;					//生日选择
	private LinearLayout date_layout;
 
	
	/**
	 * Filled either by typing in the shared name dialog or by picking a contact, using request
	 * codes 4 (name) and 5 (phone).
	 */
	private TextView urgent_name,urgent_phone;				//紧急联系人
	private LinearLayout urgent_name_layout,urgent_phone_layout;
	
	private TextView shengao_TextView;				//身高
	private LinearLayout shengao_layout;
	
	private TextView tizhong_TextView;				//体重
	private LinearLayout tizhong_layout;
	
	private TextView yaowei_TextView;				//腰围
	private LinearLayout yaowei_layout;
	
	private TextView xuexing_TextView;				//血型
	private LinearLayout xuexing_layout;
	
	private TextView canji_TextView;				//残疾
	private LinearLayout canji_layout;
	
	private TextView guomin_TextView;				//过敏
	private LinearLayout guomin_layout;
	
	private TextView baolu_TextView;				//暴露
	private LinearLayout baolu_layout;
	
	private TextView yiliao_TextView;				//医疗关注
	private LinearLayout yiliao_layout;
	
	private TextView blood;
	public HashMap<String, String> typedata;
	
	/**
	 * Both are rebound every time one of the three slider dialogs opens, so they always point at
	 * the widgets of the dialog opened last.
	 */
	private TextView lowest_current_price;//拖动条拖动之后，当前SeekBar的文字显示
	private SeekBar lowest_seekbar;//拖动条
	
	private final int HPRICE = 220;
    /**
     * The last confirmed height, weight and waistline. Reopening a slider dialog starts from
     * these, and they start at 0.
     */
    private int  nu_tizhong=0,nu_shengao=0,nu_yaowei=0;//抓取信息中的身高体重，腰围
    /**
     * Offset between height slider progress and centimetres: progress 0 shows 30 cm, and progress
     * 140 shows 170 cm.
     */
    private final int LPRICE=30;
    /**
     * Height currently under the slider. It is only copied into the row and into nu_shengao when
     * the dialog is confirmed.
     */
    private int LowestPrice =  LPRICE ; //身高最低值
    private int old_LowestPrice = LPRICE;	  //用来存放默认的身高值
    
        
    private final int HYAOWEI = 100;
    private final int LYAOWEI = 0;
    private int lowestYaoWei = LYAOWEI;  //腰围最低值
    private int old_LowestYaoWei = LYAOWEI;	  //用来存放默认的腰围值
    
    private final int HTIZHONG = 300;
    private final int LTIZHONG = 0;
    private int lowestTiZhong = LTIZHONG;  //体重最低值
    private int old_LowestTiZhong = LTIZHONG;	  //用来存放默认的体重值
    
    private Button btn_ok;
    private ImageButton exit;
    
	private AlertDialog dialog; 
	/**
	 * Rebuilt from data each time the care-person dialog opens, so it reflects the latest list.
	 */
	private String[] re;
	/**
	 * Index 1 is chosen when a care person's gender is "0", and index 0 for any other value. Field
	 * i holds the checked index.
	 */
	private String[] sex = { "男", "女" };
	/**
	 * Field j indexes this array. A care person's blood value is matched against these entries by
	 * exact string equality.
	 */
	private String[] xuexing_arr = { "A", "B", "AB", "O", "不详" };   
	private List<String> list;
	/**
	 * Care-person records, each a map read by the keys relationship, name, gender, blood and
	 * birthday. It starts as an empty list in initView and is replaced when getCarePersons
	 * succeeds.
	 */
	private ArrayList<HashMap<String, String>> data;
	private String increment_id;
	private TextView title;
	private String user_id;
	/**
	 * Checked indices for the sex and blood dialogs. They are kept so that a reopened dialog shows
	 * the previous choice.
	 */
	private int i = 0, j = 0;
	
	/**
	 * Tick state for the four multi-choice dialogs. The same array is handed back each time a
	 * dialog opens, so ticks persist between openings. The confirm loop only reads a label where
	 * an entry is ticked, so an array may be longer than its label list but never shorter.
	 */
	boolean []canji_selected = new boolean[11];
	boolean []yiliao_selected = new boolean[6];
	boolean[] baolu_selected = new boolean[16];
	boolean[] guomin_selected = new boolean[5];
	
	/**
	 * Each confirmed surgery entry becomes one TableRow here. The matching text is kept in arr,
	 * and submit sends from arr rather than from the rows.
	 */
	private TableLayout shoushu_TableLayout;
	private LinearLayout add_shoushu_linearLayout;
	
	
    /**
     * Checked index in the care-person dialog. Index 0 is the fixed first entry, and index k picks
     * data.get(k-1).
     */
    private int y = 0;
    /**
     * Target of every by-name resource lookup. It is UserContext.context when that is set,
     * otherwise this activity.
     */
    public Context context = null;
	/**
	 * The order of steps matters here. globautil must exist before setContentView because the
	 * layout id is looked up through it, and the login check must return before initView and
	 * initData touch any views.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(UserContext.context != null){
			context = UserContext.context;
		}else{
			context = this; 
		}
		// globautil and globalutils are both set from the same getGlobalUtils call. The resource
		// lookups in this class go through globautil.
		globautil = GlobalUtils.getGlobalUtils();
		setContentView(globautil.getResid(context, "layout", "add_profile"));
		centerRequset = CenterRequset.getAgency(this);  
		globalutils = GlobalUtils.getGlobalUtils();
		user_id = PreferenceUtil.getShared(Add_Profile.this, "login_userid", ""); 
		// An empty stored id means nobody is logged in, so the login screen is opened and this
		// activity finishes before any view is bound.
		if(user_id.equals("") || user_id == null){
 			Toast.makeText(Add_Profile.this, "您尚未登录请先登录", Toast.LENGTH_LONG).show();
 			Intent intent = new Intent(this,UserLogin.class);
 			startActivity(intent);
 			finish();
 			return;
 		}
		// initView must run before initData, because initData attaches listeners to the fields it
		// binds. The care-person fetch starts first, but until it finishes data is the empty list,
		// so the care-person dialog offers only its fixed first entry.
		initView();
		new getCarePersons().execute();
		initData();
	}

	private GlobalUtils globalutils;
	/**
	 * Attaches every click handler. Handlers only read and write the view fields and shared state,
	 * and nothing is sent until btn_ok is pressed.
	 */
	private void initData() { 
		// The top-bar button returns to Health_Profile and finishes, which discards the unsent
		// form.
		exit.setVisibility(android.view.View.VISIBLE);
		exit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Add_Profile.this,Health_Profile.class);
				startActivity(intent);
				finish(); 
			}
		});  
		relationship_layout.setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(View v) { 
				// The array gets one extra slot so that index 0 is the fixed first entry. For
				// example, with two care persons re has length 3, and picking which=2 shows
				// data.get(1).
				re = new String[data.size()+1];
				re[0]="自己";
				 for (int i = 0; i < data.size(); i++) {   
					re[i+1]=data.get(i).get("relationship"); 
			      } 
				new AlertDialog.Builder(Add_Profile.this).setTitle("请选择您的关心人")
				.setSingleChoiceItems(re,y, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								relationship_TextView.setText(re[which]);
								// Choosing index 0 only sets the label and leaves name, sex, blood
								// and birthday as they were.
								if(which >= 1){
									name_TextView.setText(data.get(which-1).get("name"));
									// Any gender value other than "0" counts as the first sex
									// entry. Field i is updated so the sex dialog later opens on
									// the same choice.
									if(data.get(which-1).get("gender").equals("0")){
										xingbie_TextView.setText("女");
										i=1;
									}else{
										xingbie_TextView.setText("男");
										i=0;
									}
									// Blood and birthday are copied only when the record has them.
									// If the blood text matches no entry in xuexing_arr, j keeps
									// its earlier value.
									if(data.get(which-1).get("blood") != null){
										xuexing_TextView.setText(data.get(which-1).get("blood"));
										for (int t = 0; t < xuexing_arr.length; t++) {
											if(xuexing_TextView.getText().toString().equals(xuexing_arr[t])){
												j = t;
											}
										}
									}
									
									if(data.get(which-1).get("birthday") != null){
										date_TextView.setText(data.get(which-1).get("birthday"));
									}
								}
								dialog.dismiss();  
								// Remembered so that reopening the dialog shows this entry
								// checked.
								y=which; 
							}
				}).setNegativeButton("取消", null).show();
			}
		});
		xingbie_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) { 
				// Opens with the index last picked here or set from a care-person record.
				new AlertDialog.Builder(Add_Profile.this).setTitle("请选择您的性别").setSingleChoiceItems(sex, i, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						xingbie_TextView.setText(sex[which]);
						dialog.dismiss(); 
						i=which;
					}
				}).setNegativeButton("取消", null).show();
			} 
		});
		
		xuexing_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) { 
				new AlertDialog.Builder(Add_Profile.this).setTitle("请选择您的血型").setSingleChoiceItems(xuexing_arr, j, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						xuexing_TextView.setText(xuexing_arr[which]);
						j=which; 
						dialog.dismiss();
					}
				}).setNegativeButton("取消", null).show();
			}
		});
		
		//整个姓名布局的点击事件
				name_layout.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v) {
						// The same input layout serves four dialogs. Its contacts row starts a
						// contact picker with request code 1, and onActivityResult then fills
						// name_TextView and closes this dialog through the dialog field.
						View name_edit = LayoutInflater.from(Add_Profile.this).inflate(globautil.getResid(context, "layout", "health_profile_select_name"),null);
						final AutoCompleteTextView username = (AutoCompleteTextView)name_edit.findViewById(globautil.getResid(context, "id", "username"));
						username.setText(name_TextView.getText());
						LinearLayout contacts_layout = (LinearLayout)name_edit.findViewById(globautil.getResid(context, "id", "contacts_layout"));
						contacts_layout.setOnClickListener(new OnClickListener(){
							
							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								intent.setAction(intent.ACTION_PICK);
								intent.setData(ContactsContract.Contacts.CONTENT_URI);
								startActivityForResult(intent,1);
							}
							
						});
						Builder builder = new AlertDialog.Builder(Add_Profile.this).setTitle("请输入姓名");
						builder.setView(name_edit).setPositiveButton("确定", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								String name = username.getText().toString();
								name_TextView.setText(name);
							}
						}).setNegativeButton("取消", null);
						// Stored in the field rather than a local, because onActivityResult
						// dismisses it after a contact is picked.
						dialog = builder.create();
						dialog.show(); 
					}
					
				});

				//紧急联系人
				urgent_name_layout.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v) {
						// Same pattern as the name dialog, but it targets urgent_name and uses
						// request code 4.
						View name_edit = LayoutInflater.from(Add_Profile.this).inflate(globautil.getResid(context, "layout", "health_profile_select_name"),null);
						final AutoCompleteTextView username = (AutoCompleteTextView)name_edit.findViewById(globautil.getResid(context, "id", "username"));
						username.setText(urgent_name.getText());
						LinearLayout contacts_layout = (LinearLayout)name_edit.findViewById(globautil.getResid(context, "id", "contacts_layout"));
						contacts_layout.setOnClickListener(new OnClickListener(){
							
							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								intent.setAction(intent.ACTION_PICK);
								intent.setData(ContactsContract.Contacts.CONTENT_URI);
								startActivityForResult(intent,4); 
							}
							
						});
						Builder builder = new AlertDialog.Builder(Add_Profile.this).setTitle("请输入紧急联系人姓名");
						builder.setView(name_edit).setPositiveButton("确定", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								String name = username.getText().toString();
								urgent_name.setText(name);
							}
						}).setNegativeButton("取消", null);
						dialog = builder.create();
						dialog.show(); 
					} 
				});
				//电话号码整个布局的点击事件
				dianhua_layout.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v) {
						View name_edit = LayoutInflater.from(Add_Profile.this).inflate(globautil.getResid(context, "layout", "health_profile_select_name"),null);
						final AutoCompleteTextView username  =(AutoCompleteTextView)name_edit.findViewById(globautil.getResid(context, "id", "username"));
						// Numeric keyboard for phone entry. A contact pick here uses request code
						// 2.
						username.setInputType(InputType.TYPE_CLASS_NUMBER);
						username.setText(dianhua_TextView.getText());
						LinearLayout contacts_layout = (LinearLayout)name_edit.findViewById(globautil.getResid(context, "id", "contacts_layout"));
						contacts_layout.setOnClickListener(new OnClickListener(){
							
							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								intent.setAction(intent.ACTION_PICK);
								intent.setData(ContactsContract.Contacts.CONTENT_URI);
								startActivityForResult(intent,2);  
							}
							
						});
						Builder builder = new AlertDialog.Builder(Add_Profile.this).setTitle("请输入电话");
						builder.setView(name_edit).setPositiveButton("确定", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								String name = username.getText().toString();
								// Only text that centerRequset.isMobile accepts is copied into the
								// row. Rejected text shows a toast and leaves the old value in
								// place.
								if(!centerRequset.isMobile(name)){
									Toast.makeText(Add_Profile.this, "请输入正确的手机号码",Toast.LENGTH_LONG).show();
								}else{
									dianhua_TextView.setText(name);
								}
							}
						}).setNegativeButton("取消", null);
						dialog = builder.create();
						dialog.show();
					} 
				});
				//紧急电话号码整个布局的点击事件
				urgent_phone_layout.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v) {
						// Mirrors the phone dialog for the emergency contact. A contact pick uses
						// request code 5, and the same isMobile check applies on confirm.
						View name_edit = LayoutInflater.from(Add_Profile.this).inflate(globautil.getResid(context, "layout", "health_profile_select_name"),null);
						final AutoCompleteTextView username  =(AutoCompleteTextView)name_edit.findViewById(globautil.getResid(context, "id", "username"));
						username.setInputType(InputType.TYPE_CLASS_NUMBER);
						username.setText(urgent_phone.getText());
						LinearLayout contacts_layout = (LinearLayout)name_edit.findViewById(globautil.getResid(context, "id", "contacts_layout"));
						contacts_layout.setOnClickListener(new OnClickListener(){
							
							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								intent.setAction(intent.ACTION_PICK);
								intent.setData(ContactsContract.Contacts.CONTENT_URI);
								startActivityForResult(intent,5);  
							}
							 
						});
						Builder builder = new AlertDialog.Builder(Add_Profile.this).setTitle("请输入紧急联系人电话");
						builder.setView(name_edit).setPositiveButton("确定", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								String name = username.getText().toString();
								if(!centerRequset.isMobile(name)){
									Toast.makeText(Add_Profile.this, "请输入正确的手机号码",Toast.LENGTH_LONG).show();
								}else{
									urgent_phone.setText(name);
								}
							}
						}).setNegativeButton("取消", null);
						dialog = builder.create();
						dialog.show();
					} 
				});
				city_layout.setOnClickListener(new OnClickListener(){
				public void onClick(View v) {
						// The current city is passed under "city_selected", and the selector is
						// expected to return its choice under the same key, which is read in
						// onActivityResult for code 3.
						Intent intent = new Intent(Add_Profile.this,CitySelector.class);
						intent.putExtra("city_selected", city_TextView.getText());
						startActivityForResult(intent,3); 
					}
				});
				//跳出时间选择对话框
				   date = new Date();
				   calendar =Calendar.getInstance();
				date_layout.setOnClickListener(new OnClickListener(){
					
					public void onClick(View v) {
						// An empty or unparsable row text throws ParseException, which is caught,
						// so the picker falls back to the calendar's previous value.
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
						try {
							Date old_date = sdf.parse(date_TextView.getText().toString());
							calendar.setTime(old_date);
						} catch (ParseException e) {
							e.printStackTrace();
						} 
		                new DatePickerDialog(Add_Profile.this,new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) { 
								// The picker's zero-based month goes straight into Calendar, which
								// is also zero-based. For example, 1990, 4, 3 formats as
								// 1990-05-03.
								calendar.set(year, monthOfYear, dayOfMonth);
								date = calendar.getTime(); 
								
								DateFormat df = new SimpleDateFormat("yyyy-MM-dd"); 
								String result = df.format(date);
					            date_TextView.setText(result);
							}
		                },calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show(); 
					} 
			 });
				//跳出选择身高框 
				shengao_layout.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v) {
						popupShenGaoSelectDialog();
					}
				});
				
				tizhong_layout.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v) {
						//跳出选择体重框
						popupTiZhongSelectDialog();
					}
				});
				yaowei_layout.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v) {
						//跳出选择腰围框
						popupYaoWeiSelectDialog();
					}
				});
				
				canji_layout = (LinearLayout) findViewById(globautil.getResid(context, "id","canji_layout"));
				canji_layout.setOnClickListener(new OnClickListener(){

					// The label order must match canji_selected index for index. Position 0 is
					// just another tickable entry, so it can be ticked together with others.
					final String[] langs = new String[] { "无", "高血压", "糖尿病", "冠心病",
							"慢性阻塞性肺疾病","肝炎","脑卒中","结核病","骨质疏松","肿瘤","其他"};
					@Override
					public void onClick(View v) {
						new AlertDialog.Builder(Add_Profile.this).setTitle("请选择疾病情况")
								.setMultiChoiceItems(langs, canji_selected,
										new DialogInterface.OnMultiChoiceClickListener() {

											@Override
											public void onClick(DialogInterface dialog,
													int which, boolean isChecked) {
												// Keeps the shared array in step with every tick.
												// The cancel button does nothing, so ticks made
												// before cancelling still show the next time the
												// dialog opens and are included at the next confirm.
												if (isChecked) {
													canji_selected[which] = true;
												} else {
													canji_selected[which] = false;
												}
											}

										})// 设置确定按钮
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog,
													int which) {
												// Joins the ticked labels with commas and then drops
												// the trailing comma. For example, ticks at 1 and 3
												// give the first and third disease names joined by
												// one comma. With no ticks the row is set to empty
												// text.
												String str = "";
												for (int i = 0; i < canji_selected.length; i++) {
													if (canji_selected[i]) {
														str += langs[i] + ",";
													}else{
														canji_TextView.setText("");
													}
												}
												if(!str.equals("")){
													String str_new =  str.substring(0, str.length() - 1);
													canji_TextView.setText(str_new);
												}else{
													canji_TextView.setText("");
												}
												dialog.dismiss();
											}
										})
								.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog,
													int whichButton) {
												
											}
										}).show();
						
							}
					
				});
				guomin_layout.setOnClickListener(new OnClickListener(){

					// The label order must match guomin_selected index for index. Confirming
					// writes the comma-joined ticked labels into the row.
					final String[] langs = new String[] { "无", "青霉素", "磺胺", "链霉素",
					"其他"};
					@Override
					public void onClick(View v) {
						new AlertDialog.Builder(Add_Profile.this).setTitle("请选择过敏药物")
								.setMultiChoiceItems(langs, guomin_selected,
										new DialogInterface.OnMultiChoiceClickListener() {

											@Override
											public void onClick(DialogInterface dialog,
													int which, boolean isChecked) {
												if (isChecked) {
													guomin_selected[which] = true;
												} else {
													guomin_selected[which] = false;
												}
											}

										})// 设置确定按钮
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog,
													int which) {
												String str = "";
												for (int i = 0; i < guomin_selected.length; i++) {
													if (guomin_selected[i]) {
														str += langs[i] + ",";
													}else{
														guomin_TextView.setText("");
													}
												}
												if(!str.equals("")){
													String str_new =  str.substring(0, str.length() - 1);
													guomin_TextView.setText(str_new);
												}else{
													guomin_TextView.setText("");
												}
												dialog.dismiss();
											}
										})
								.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog,
													int whichButton) {
												
											}
										}).show();
					}
					
				});
				baolu_layout.setOnClickListener(new OnClickListener(){

					// There are 14 labels but baolu_selected has 16 entries. The dialog only lists
					// 14 items, so the last two entries are never ticked and the confirm loop
					// never reads past the labels.
					final String[] langs = new String[] { "无", "长时间对着电脑或伏案工作","久坐","吸烟", "酗酒","熬夜或缺乏睡眠","缺乏体育锻炼","三餐饮食不规律(例如不吃早饭)",
							"饮食不健康(例如：高糖搞脂肪)","工作压力大","情绪化易激动","封闭，不愿与人交流","忽视健康(例如无定期体检)","其他"};
					@Override
					public void onClick(View v) {
						new AlertDialog.Builder(Add_Profile.this).setTitle("请选择影响健康因素")
								.setMultiChoiceItems(langs, baolu_selected,
										new DialogInterface.OnMultiChoiceClickListener() {

											@Override
											public void onClick(DialogInterface dialog,
													int which, boolean isChecked) {
												if (isChecked) {
													baolu_selected[which] = true;
												} else {
													baolu_selected[which] = false;
												}
											}

										})// 设置确定按钮
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog,
													int which) {
												String str = "";
												for (int i = 0; i < baolu_selected.length; i++) {
													if (baolu_selected[i]) {
														str += langs[i] + ",";
													}else{
														baolu_TextView.setText("");
													}
												}
												if(!str.equals("")){
													String str_new =  str.substring(0, str.length() - 1);
													baolu_TextView.setText(str_new);
												}else{
													baolu_TextView.setText("");
												}
												dialog.dismiss();
											}
										})
								.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog,
													int whichButton) {
												
											}
										}).show();
					}
					
				});
				yiliao_layout.setOnClickListener(new OnClickListener(){

					// The label order must match yiliao_selected, and both have six entries.
					// Confirming writes the joined labels into yiliao_TextView.
					final String[] langs = new String[] { "无", "高血压","糖尿病","肝炎","肿瘤","其他"};
					@Override
					public void onClick(View v) {
						new AlertDialog.Builder(Add_Profile.this).setTitle("请选择疾病情况")
								.setMultiChoiceItems(langs, yiliao_selected,
										new DialogInterface.OnMultiChoiceClickListener() {

											@Override
											public void onClick(DialogInterface dialog,
													int which, boolean isChecked) {
												if (isChecked) {
													yiliao_selected[which] = true;
												} else {
													yiliao_selected[which] = false;
												}
											}

										})// 设置确定按钮
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog,
													int which) {
												String str = "";
												for (int i = 0; i < yiliao_selected.length; i++) {
													if (yiliao_selected[i]) {
														str += langs[i] + ",";
													}else{
														yiliao_TextView.setText("");
													}
												}
												if(!str.equals("")){
													String str_new =  str.substring(0, str.length() - 1);
													yiliao_TextView.setText(str_new);
												}else{
													yiliao_TextView.setText("");
												}
												dialog.dismiss();
											}
										})
								.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog,
													int whichButton) {
												
											}
										}).show();
					}
					
				});
				
				// Each confirm in this dialog appends one row made of an inflated line holding a
				// delete button and a clickable text cell. The text is also added to arr, which is
				// what submit sends.
				shoushu_TableLayout =(TableLayout) findViewById(globautil.getResid(context, "id", "shoushu_TableLayout"));
				add_shoushu_linearLayout = (LinearLayout) findViewById(globautil.getResid(context, "id", "add_shoushu_linearLayout"));
				add_shoushu_linearLayout.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v) {
						View shousu_edit = LayoutInflater.from(Add_Profile.this).inflate(globautil.getResid(context, "layout", "shoushu_add_edit"), null);
						final EditText shoushu_textView = (EditText) shousu_edit.findViewById(globautil.getResid(context, "id", "message_editText"));
						new AlertDialog.Builder(new ContextThemeWrapper(Add_Profile.this, globautil.getResid(context, "style", "YaoDianDialog")))
						.setTitle("请输入手术史")
						.setView(shousu_edit)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									// The text this row last added to arr. Editing uses it to
									// remove the old value before adding the new one.
									private String content;

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										String name = shoushu_textView.getText().toString();
										content = name;
										// Declared final so the delete and edit listeners created
										// below can reach this row's cell and row.
										final TextView tv2 = new TextView(Add_Profile.this); // 申明一个TextView
										final TableRow trow = new TableRow(Add_Profile.this); // 申明一个TableRow
										LinearLayout line =  (LinearLayout) LayoutInflater.from(Add_Profile.this).inflate(globautil.getResid(context, "layout", "health_profile_layout"), null);
										LinearLayout layout = (LinearLayout) line.findViewById(globautil.getResid(context, "id", "linearLayout2"));
										Button del_but = (Button) line.findViewById(globautil.getResid(context, "id", "del_button"));
										del_but.setBackgroundResource(globautil.getResid(context, "drawable", "center_btn_selector"));
										del_but.setText("删除");
										del_but.setGravity(Gravity.CENTER);
										del_but.setTextColor(Color.WHITE);
										del_but.setOnClickListener(new OnClickListener() {
											
											@Override
											public void onClick(View v) {
												final CommonDialog ydDialog = new CommonDialog(
														Add_Profile.this);
												ydDialog.setTitle("删除");
												ydDialog.setPositiveBtnListener(new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog,int which) {
														// Removes the row and only the first arr entry equal
														// to the row's current text. The break stops a
														// second row with identical text from losing its
														// entry too.
														shoushu_TableLayout.removeView(trow);
														for (int o = 0; o < arr.size(); o++) {
															if(tv2.getText().toString().equals(arr.get(o).toString())){
																arr.remove(o);
																break;
															}
														}
														dialog.dismiss();
													}
												});
												ydDialog.setCancelBtnListener(new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog,int which) {
														dialog.dismiss(); 
													}
												});
												ydDialog.setMessage("确定删除吗？");
												ydDialog.show();
											}
										});
										trow.addView(line);
										final LinearLayout lineTxt = new LinearLayout(Add_Profile.this);
										lineTxt.setBackgroundResource(globautil.getResid(context, "drawable", "btn_profile_selector"));
										tv2.setGravity(Gravity.LEFT);
										tv2.setTextColor(getResources().getColor(R.color.health_profile_color));
										tv2.setHeight(getResources().getDimensionPixelSize(globautil.getResid(context, "dimen", "line_height")));
										tv2.setWidth(360);
										tv2.setTextSize(16.0f);
										tv2.setSingleLine(true);
										tv2.setText(name);
										lineTxt.addView(tv2);
										lineTxt.setOnClickListener(new OnClickListener() {
											
											@Override
											public void onClick(View v) {
												View shousu_edit = LayoutInflater.from(Add_Profile.this).inflate(globautil.getResid(context, "layout", "shoushu_add_edit"), null);
												final EditText shoushu_textView = (EditText) shousu_edit.findViewById(globautil.getResid(context, "id", "message_editText"));
												shoushu_textView.setText(tv2.getText());
												new AlertDialog.Builder(Add_Profile.this)
												.setTitle("请输入手术史")
												.setView(shousu_edit)
												.setPositiveButton("确定",
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(DialogInterface dialog,
																	int which) {
																tv2.setText(shoushu_textView.getText());
																// Removes the old text, then appends the new text,
																// so after edits the order of arr can differ from
																// the order of the rows.
																arr.remove(content);
																content = tv2.getText().toString();
																arr.add(content);
															}
														}).setNegativeButton("取消", null).show(); 
											}
										});
										trow.addView(lineTxt);
										shoushu_TableLayout.addView(trow);
										// An empty entry still gets a row but is not added to arr,
										// so it is never sent.
										if(!content.equals("")){
											arr.add(content);
										}
									}
								}).setNegativeButton("取消", null).show();
					}
				});
				
				btn_ok.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) { 
						// Builds a query string with one parameter per row. Free-text values go
						// through URLEncoder, while height, weight and waistline are appended
						// exactly as shown, including the unit text the slider dialogs add, for
						// example 170厘米.
						url = "http://api.health-center.example/user_center.php?mod=index&action=add_health_profile"; 
						url = url + "&user_id="+user_id;
						// An empty value is appended as nothing after the equals sign, skipping
						// the encode call.
						url = url + "&uname="+ (name_TextView.getText().toString().equals("") ? "" : URLEncoder.encode(name_TextView.getText().toString()));
						url = url + "&height="+ shengao_TextView.getText().toString();
						url = url + "&body_weight="+ tizhong_TextView.getText().toString();
						url = url + "&waistline="+ yaowei_TextView.getText().toString();
						url = url + "&urgent_name="+(urgent_name.getText().toString().equals("") ? "" : URLEncoder.encode(urgent_name.getText().toString()));
						url = url + "&urgent_phone="+(urgent_phone.getText().toString().equals("") ? "" : URLEncoder.encode(urgent_phone.getText().toString()));
						url = url + "&my_city="+ URLEncoder.encode(city_TextView.getText().toString());
						url = url + "&disability="+ URLEncoder.encode(canji_TextView.getText().toString());
						url = url + "&exposure_history="+ URLEncoder.encode(baolu_TextView.getText().toString());
						url = url + "&medical_care="+ URLEncoder.encode(yiliao_TextView.getText().toString());
						url = url + "&phone="+(dianhua_TextView.getText().toString().equals("") ? "" : URLEncoder.encode(dianhua_TextView.getText().toString()));
						url = url + "&blood="+ URLEncoder.encode(xuexing_TextView.getText().toString());
						url = url + "&sex="+ URLEncoder.encode(xingbie_TextView.getText().toString());
						url = url + "&birthday="+ URLEncoder.encode(date_TextView.getText().toString());
						url = url + "&allergy="+ URLEncoder.encode(guomin_TextView.getText().toString());
						url = url + "&relationship="+ (relationship_TextView.getText().toString().equals("") ? "" : URLEncoder.encode(relationship_TextView.getText().toString()));
						// The care-person choice is the only field that blocks submission. All the
						// other fields may be sent empty.
						if(relationship_TextView.getText().toString().equals("") || relationship_TextView.getText().toString() == ""){
							Toast.makeText(Add_Profile.this, "请选择您的关心人",Toast.LENGTH_SHORT).show();
						}else{
							// Snapshots the URL and a copy of arr, so rows added or deleted while
							// the request runs do not change what this submission sends.
							final String reqUrl = url;
							final ArrayList<String> items = new ArrayList<String>(arr);
							new AsyncTask<Void, Void, String>() {
								@Override
								protected String doInBackground(Void... params) {
									// A reply of "0" is treated as a refused profile. Any other
									// reply is used as the new profile id in each surgery request,
									// and these are sent one after another on this background
									// thread.
									String strResult = centerRequset.http(reqUrl);
									if (!strResult.equals("0")){
										for (int i = 0; i <items.size(); i++) {
											String url2 = "http://api.health-center.example/user_center.php?mod=index&action=add_surgery&id="+ strResult +"&content=" + URLEncoder.encode(items.get(i).toString()) + "&type=shoushu";
											centerRequset.http(url2);
											// Logs only the id, so the surgery text stays out of
											// the log.
											Log.i("手术史URL", "add_surgery id=" + strResult); // 手术内容不写入日志
										}
									}
									return strResult;
								}
								@Override
								protected void onPostExecute(String strResult) {
									// The "0" case shows the existing-profile toast and leaves the
									// form open for another try. Success returns to Health_Profile
									// and finishes.
									if (!strResult.equals("0")){
										Toast.makeText(Add_Profile.this, "添加完成", Toast.LENGTH_SHORT).show();
										Intent intent = new Intent(Add_Profile.this, Health_Profile.class);
										startActivity(intent);
										finish();
									}else{
										Toast.makeText(Add_Profile.this, "已经有此关心人的档案",Toast.LENGTH_SHORT).show();
									}
								}
							}.execute();
						}
					}
				});
	}
	
	/**
	 * Binds every view by looking up its id by name through globautil. It also sets data to an
	 * empty list, so the care-person dialog works before getCarePersons returns.
	 */
	public void initView() {
		loading_layout = (LinearLayout) findViewById(globautil.getResid(context, "id", "loading_layout"));
		loading_layout.setVisibility(android.view.View.GONE);
		request_error_layout = (LinearLayout) findViewById(globautil.getResid(context, "id", "request_error_layout"));
		relationship_TextView =  (TextView)findViewById(globautil.getResid(context, "id", "relationship_TextView"));
		relationship_layout = (LinearLayout) findViewById(globautil.getResid(context, "id", "relationship_layout"));
		name_TextView = (TextView) findViewById(globautil.getResid(context,"id", "name_TextView"));			//姓名文本框
		name_layout = (LinearLayout) findViewById(globautil.getResid(context, "id", "name_layout"));
		dianhua_TextView = (TextView) findViewById(globautil.getResid(context,"id","dianhua_TextView"));	//电话号码文本框
		dianhua_layout = (LinearLayout)findViewById(globautil.getResid(context, "id","dianhua_layout"));
		city_TextView = (TextView)findViewById(globautil.getResid(context, "id", "city_TextView"));			 //所在城市
		city_layout = (LinearLayout) findViewById(globautil.getResid(context, "id", "city_layout"));
		xingbie_TextView = (TextView) findViewById(globautil.getResid(context, "id", "xingbie_TextView"));		//性别
		xingbie_layout = (LinearLayout) findViewById(globautil.getResid(context, "id", "xingbie_layout"));
		date_TextView = (TextView)findViewById(globautil.getResid(context, "id", "date_TextView"));//生日
		date_layout = (LinearLayout) findViewById(globautil.getResid(context, "id", "date_layout"));
		urgent_name = (TextView) findViewById(globautil.getResid(context,"id", "urgent_name"));	//紧急联系人姓名
		urgent_name_layout = (LinearLayout) findViewById(globautil.getResid(context, "id", "urgent_name_layout"));
		urgent_phone = (TextView) findViewById(globautil.getResid(context,"id","urgent_phone"));	//紧急联系方式
		urgent_phone_layout = (LinearLayout)findViewById(globautil.getResid(context,"id","urgent_phone_layout"));
		shengao_TextView = (TextView) findViewById(globautil.getResid(context, "id", "shengao_TextView"));
		shengao_layout = (LinearLayout) findViewById(globautil.getResid(context, "id", "shengao_layout"));
		tizhong_TextView = (TextView) findViewById(globautil.getResid(context, "id", "tizhong_TextView"));		//体重
		tizhong_layout = (LinearLayout) findViewById(globautil.getResid(context, "id", "tizhong_layout"));
		yaowei_TextView = (TextView) findViewById(globautil.getResid(context, "id", "yaowei_TextView"));		//腰围
		yaowei_layout = (LinearLayout) findViewById(globautil.getResid(context, "id", "yaowei_layout"));
		xuexing_TextView = (TextView) findViewById(globautil.getResid(context, "id", "xuexing_TextView"));		//血型
		xuexing_layout = (LinearLayout) findViewById(globautil.getResid(context, "id", "xuexing_layout"));		
		canji_TextView =  (TextView) findViewById(globautil.getResid(context, "id", "canji_TextView"));
		canji_layout = (LinearLayout) findViewById(globautil.getResid(context, "id", "canji_layout"));
		guomin_TextView = (TextView) findViewById(globautil.getResid(context, "id", "guomin_TextView"));
		guomin_layout = (LinearLayout) findViewById(globautil.getResid(context, "id", "guomin_layout"));
		baolu_TextView = (TextView) findViewById(globautil.getResid(context, "id", "baolu_TextView"));
		baolu_layout = (LinearLayout) findViewById(globautil.getResid(context, "id", "baolu_layout"));
		yiliao_TextView = (TextView) findViewById(globautil.getResid(context, "id", "yiliao_TextView"));
		yiliao_layout = (LinearLayout) findViewById(globautil.getResid(context, "id", "yiliao_layout"));
		btn_ok = (Button)findViewById(globautil.getResid(context, "id", "btn_ok"));
		// The view with id main_reload serves as this screen's back button.
		exit = (ImageButton) findViewById(globautil.getResid(context, "id", "main_reload"));
		title = (TextView) findViewById(globautil.getResid(context, "id", "title_txt"));
		title.setText("添加健康档案");
		data = new ArrayList<HashMap<String, String>>();
	}
	
	/**
	 * Request codes are 1 (name), 2 (phone), 3 (city), 4 (emergency name) and 5 (emergency phone).
	 * The contact codes read the picked contact's id, fetch either its "name" or its "phone"
	 * through centerRequset, and close the input dialog held in the dialog field.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) { // 如果请求码是1的话
			if (resultCode == RESULT_OK && data !=null) { //如果返回码是OK的话 
				Uri result = data.getData();
				// The contact id is the last segment of the returned Uri. For example, a Uri
				// ending in /contacts/42 gives "42".
				String contactId = result.getLastPathSegment();	//得到联系人的id
				dialog.dismiss();
				String contactName = centerRequset.getPhoneContacts(
						Add_Profile.this, contactId, "name"); //通过联系人的id的获取一条联系人的信息并获取联系人的姓名
				name_TextView.setText(contactName);
			}
		} else if (requestCode == 3) {
			// Unlike the contact branches, this branch only checks the result code before reading
			// the extras.
			if (resultCode == RESULT_OK) {

				String city_selected = data.getExtras().getString(
						"city_selected");
				Log.i("打印城市", city_selected + "vv");
				city_TextView.setText(city_selected);
			}
		}else if(requestCode == 2){  
			if (resultCode == RESULT_OK && data !=null) {
				Uri result = data.getData(); 
				String contactId = result.getLastPathSegment(); 
				String contactName = centerRequset.getPhoneContacts(Add_Profile.this, contactId, "phone");
				dialog.dismiss();
				// A phone taken from a contact must pass the same isMobile check as a typed one,
				// or the row keeps its old value.
				if(!centerRequset.isMobile(contactName)){
					Toast.makeText(Add_Profile.this, "请输入正确的手机号码",Toast.LENGTH_LONG).show();
				}else{
					dianhua_TextView.setText(contactName);
				}
			}
		}else if(requestCode == 4){
			if (resultCode == RESULT_OK && data !=null) {
				Uri result = data.getData(); 
				String contactId = result.getLastPathSegment(); 
				dialog.dismiss();
				String contactName = centerRequset.getPhoneContacts(
						Add_Profile.this, contactId, "name"); //通过联系人的id的获取一条联系人的信息并获取联系人的姓名
				urgent_name.setText(contactName);
			}
		}else if(requestCode == 5){
			if (resultCode == RESULT_OK && data !=null) {
				Uri result = data.getData(); 
				String contactId = result.getLastPathSegment(); 
				String contactName = centerRequset.getPhoneContacts(Add_Profile.this, contactId, "phone");
				dialog.dismiss();
				if(!centerRequset.isMobile(contactName)){
					Toast.makeText(Add_Profile.this, "请输入正确的手机号码",Toast.LENGTH_LONG).show();
				}else{
					urgent_phone.setText(contactName);
				}
			}
		}
	}
	
	/**
	 * Opens the height slider. Progress is offset by LPRICE, and the dialog starts at
	 * max(nu_shengao, 30). On the first opening nu_shengao is 0, so it starts at progress 0
	 * showing 30 cm, and after confirming 170 it reopens at progress 140.
	 */
	private void popupShenGaoSelectDialog() { 
		old_LowestPrice = LowestPrice; 
		LayoutInflater lay = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE); 
		View v = lay.inflate(globautil.getResid(context, "layout", "center_health_popup_shengao_select"), null);
		lowest_current_price = (TextView) v.findViewById(globautil.getResid(context, "id", "lowest_current_price")); 	
		lowest_seekbar = (SeekBar) v.findViewById(globautil.getResid(context, "id", "lowest_seekbar")); 
		LowestPrice = Math.max(nu_shengao, LPRICE);
		// The progress is set before the listener is attached, so the label is set directly on the
		// next line instead of through onProgressChanged.
		lowest_seekbar.setProgress(LowestPrice-LPRICE);  
	    lowest_current_price.setText(LowestPrice + " 厘米"); 
		lowest_seekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() { 
			public void onStopTrackingTouch(SeekBar SeekBar) {
			
			}
			public void onStartTrackingTouch(SeekBar SeekBar) {
				
			}
			@Override  
			public void onProgressChanged(SeekBar seekBar, int progress,  
					boolean fromUser) {
				//修改当前身高显示 
				LowestPrice = progress+LPRICE; 
				lowest_current_price.setText(LowestPrice+" 厘米");
				
			}
		});   
		
		Builder builder = new AlertDialog.Builder(this).setTitle("请选择身高");
		builder.setView(v).setPositiveButton("确定",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Only confirming stores the value. Cancelling leaves the row and
						// nu_shengao unchanged, and the next opening resets LowestPrice from
						// nu_shengao.
						shengao_TextView.setText(LowestPrice+"厘米");
						nu_shengao = LowestPrice;  
					} 
				}).setNegativeButton("取消", null);
		Dialog cm_select_dialog = builder.create();
		cm_select_dialog.show(); 
	} 
	
	/**
	 * Same pattern as the height slider but with no offset: progress equals the weight shown in 斤,
	 * starting from nu_tizhong, which is 0 at first.
	 */
	private void popupTiZhongSelectDialog() { 
		old_LowestTiZhong = lowestTiZhong; 
		LayoutInflater lay = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE); 
		View v = lay.inflate(globautil.getResid(context, "layout", "center_health_popup_tizhong_select"), null);
		lowest_current_price = (TextView) v.findViewById(globautil.getResid(context, "id", "lowest_current_price")); 	
		lowest_seekbar = (SeekBar) v.findViewById(globautil.getResid(context, "id", "lowest_seekbar")); 
		lowestTiZhong = nu_tizhong;
		lowest_seekbar.setProgress(nu_tizhong);   
	    lowest_current_price.setText(nu_tizhong + "斤"); 
		lowest_seekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() { 
			public void onStopTrackingTouch(SeekBar SeekBar) {
			
			}
			public void onStartTrackingTouch(SeekBar SeekBar) {
				
			}
			@Override  
			public void onProgressChanged(SeekBar seekBar, int progress,  
					boolean fromUser) {
				//修改当前体重显示 
				lowestTiZhong = progress; 
				lowest_current_price.setText(lowestTiZhong+"斤");
				
			}
		});  
		
		Builder builder = new AlertDialog.Builder(this).setTitle("请选择体重");
		builder.setView(v).setPositiveButton("确定",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Confirming writes the row text and nu_tizhong. Cancelling keeps the
						// previous confirmed weight for the next opening.
						tizhong_TextView.setText(lowestTiZhong+"斤");
						nu_tizhong = lowestTiZhong;  
					} 
				}).setNegativeButton("取消", null);
		Dialog cm_select_dialog = builder.create();
		cm_select_dialog.show(); 
	}
	
	/**
	 * Same pattern as the weight slider: progress equals the waistline in centimetres, starting
	 * from the last confirmed nu_yaowei.
	 */
	private void popupYaoWeiSelectDialog() { 
		old_LowestYaoWei = lowestYaoWei; 
		LayoutInflater lay = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE); 
		View v = lay.inflate(globautil.getResid(context, "layout", "center_health_popup_yaowei_select"), null);
		lowest_current_price = (TextView) v.findViewById(globautil.getResid(context, "id", "lowest_current_price")); 	
		lowest_seekbar = (SeekBar) v.findViewById(globautil.getResid(context, "id", "lowest_seekbar")); 
		lowestYaoWei = nu_yaowei;
		lowest_seekbar.setProgress(nu_yaowei);   
	    lowest_current_price.setText(nu_yaowei + " 厘米"); 
		lowest_seekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() { 
			public void onStopTrackingTouch(SeekBar SeekBar) {
			
			}
			public void onStartTrackingTouch(SeekBar SeekBar) {
				
			}
			@Override  
			public void onProgressChanged(SeekBar seekBar, int progress,  
					boolean fromUser) {
				//修改当前腰围显示 
				lowestYaoWei = progress*1; 
				lowest_current_price.setText(lowestYaoWei+" 厘米");
				
			}
		}); 
		
		Builder builder = new AlertDialog.Builder(this).setTitle("请选择腰围");
		builder.setView(v).setPositiveButton("确定",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Confirming writes the row text and nu_yaowei. Cancelling keeps the
						// previous confirmed waistline for the next opening.
						yaowei_TextView.setText(lowestYaoWei+"厘米");
						nu_yaowei = lowestYaoWei;  
					} 
				}).setNegativeButton("取消", null);
		Dialog cm_select_dialog = builder.create();
		cm_select_dialog.show(); 
	}

	  /**
	   * The back key returns to Health_Profile and finishes, discarding the form. The method
	   * returns false for every key, so no key event is reported as handled here.
	   */
	  @Override  
	    public boolean onKeyDown(int keyCode, KeyEvent event) {  
	      if(keyCode == KeyEvent.KEYCODE_BACK){  
	    	  Intent it = new Intent();
	  		  it.setClass(Add_Profile.this, Health_Profile.class);
	  		  startActivity(it);
	  		  finish();
	      }  
	      return false;  
	    }
	  /**
	   * Rebuilt from scratch on each submit press.
	   */
	  private String url;
	  /**
	   * Texts of the surgery rows whose entry was not empty, kept in sync by the add, edit and
	   * delete dialogs. Submit sends one request per entry.
	   */
	  private ArrayList<String> arr = new ArrayList<String>(); 
	  /**
	   * Shared by every opening of the birthday picker, so its value carries over between
	   * openings.
	   */
	  private Calendar calendar;
	  private Date date;
	  private GlobalUtils globautil;
	  


		/**
		 * Fetches the user's care persons off the main thread and swaps the result into data on
		 * the main thread. The dialog built from data only reads it on click, so it picks up the
		 * new list without being rebuilt.
		 */
		class getCarePersons extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>>{

			@Override
			protected ArrayList<HashMap<String, String>> doInBackground(
					String... urls) {
				return centerRequset.getMyCarePeople(user_id);
			}
			@Override
			protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
				// A null result leaves data as the empty list from initView, so only the fixed
				// first entry can be chosen.
				if(result != null){
					loading_layout.setVisibility(android.view.View.GONE);
					request_error_layout.setVisibility(android.view.View.GONE);
					data = result;
				}else{
					loading_layout.setVisibility(android.view.View.GONE);
					Toast.makeText(Add_Profile.this, "您还没添加关心人",Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
		}
}
