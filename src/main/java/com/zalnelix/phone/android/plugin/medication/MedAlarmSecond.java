/*
 * Edits one medication reminder and schedules its alarms. onCreate reads the launching Intent:
 * flag "notnull" with an alarmInfo map loads an existing alarm, and its per-dose time rows arrive
 * from a background task; flag "null" starts blank. The click handlers keep a set of string fields
 * (name, dosis, user, repeat days, dose count, on/off) and the counttime list of per-dose times in
 * step with the views. iscorrect marks that the count or a time changed. sureclick then writes the
 * alarm and its dose rows through QueryUtil, sets or cancels one AlarmManager broadcast to
 * CallAlarm per dose row, keyed by that row's id, and closes the screen.
 */
package com.zalnelix.phone.android.plugin.medication;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.zalnelix.phone.android.plugin.medication.bean.AlarmInfo;
import com.zalnelix.phone.android.plugin.medication.bean.CountBean;
import com.zalnelix.phone.android.plugin.medication.bean.Medicine;
import com.zalnelix.phone.android.plugin.medication.util.QueryUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Layouts, views and arrays are looked up by resource name through QueryUtil.getResid, so each
 * name used here must exist in the resources exactly as written.
 */
public class MedAlarmSecond extends Activity {
	/**
	 * Holds MedContext.context when that is set and the activity otherwise; it is used for
	 * resource lookups and inflation, while dialogs are built on the activity itself.
	 */
	private Context context = null;
	private QueryUtil queryutil;
	private ImageButton back = null;
	private RelativeLayout medlayout,userlayout,timesetlayout,repeat_user_layout;
	private LinearLayout timesetitem;
	private ImageView pulsimg, minusimg, deluserimg,repeatimg, pulscount, minuscount;
	private CheckBox isopenBox;
	private TextView title,mednametext, dosistext, usernametext, repeattext,timetext,counttext;
	private Button sure, cance;
	/**
	 * Set from the "flag" extra: "notnull" means an existing alarm is being edited, and "null"
	 * means a new one is being created.
	 */
	private String flag = null;
	/**
	 * Set only when editing. sureclick reads null here as "create a new alarm" and non-null as
	 * "update this one".
	 */
	private AlarmInfo anarminfo = null;
	private static final String ALARM_COUNT_ID = "ALARM_COUNT_ID";
	/**
	 * Values that sureclick saves. "无" marks an unset name, dosis, user or count; repeat and
	 * settime start at "目前无设置"; isalarm is "开" or "关" and mirrors the checkbox.
	 */
	private String count = "无",mename = "无",disos = "无",user = "无", repeat = "目前无设置",isalarm="关",settime = "目前无设置";
	/**
	 * Kept in a field so the suggestion click handler can dismiss the medicine dialog.
	 */
	private Dialog dialog1 = null;
	private SimpleAdapter adapter = null;
	/**
	 * The id of a medicine picked from the suggestions; it is reset to null when a name is typed
	 * and confirmed with the OK button.
	 */
	private String med_id = null;
	private AutoCompleteTextView ed1, ed2;
	/**
	 * Backing list for the medicine suggestions. Each map holds "text1" for the shown name and
	 * "id" for the medicine id.
	 */
	private ArrayList<HashMap<String, String>> content = null;
	private View dialog;
	/**
	 * Checkbox state of the repeat dialog, 1 for checked and 0 for unchecked; index n follows item
	 * n of the select_dialog_items array.
	 */
	int[] repeatArray = new int[7];
	/**
	 * Set by the repeat dialog's OK button, one flag per weekday. They are read only to detect
	 * that no day was picked.
	 */
	boolean repeat_1=false,repeat_2=false,repeat_3=false,repeat_4=false,repeat_5=false,repeat_6=false,repeat_7=false;
	/**
	 * One entry per picked slot, rebuilt from counttime by sureclick. sureclick pairs entry i with
	 * count_time_id entry i.
	 */
	public ArrayList<Calendar> calendar = new ArrayList<Calendar>();
	/**
	 * One entry per dose slot. An entry is an "HH:MM" time, "null" after countclik resets the
	 * slots, or "未设置" for a loaded slot with no stored row.
	 */
	public ArrayList<String> counttime = new ArrayList<String>();
	/**
	 * Stored dose rows of the alarm being edited. Each row id doubles as the PendingIntent request
	 * code of that dose's alarm.
	 */
	public ArrayList<CountBean> countbean = new ArrayList<CountBean>();
	/**
	 * True once the count was changed or a time was picked. sureclick then rebuilds the dose rows
	 * and schedules from calendar instead of from countbean.
	 */
	public Boolean iscorrect = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Resources are resolved against a shared context when MedContext supplies one.
		if(MedContext.context != null){
			context = MedContext.context;
		}else{
			context = this;
		}
		queryutil = QueryUtil.getInstance(context);
		setContentView(queryutil.getResid(context, "layout", "med_alarm_second"));
		// init must run before inittext because inittext reads anarminfo, and initview must run
		// before inittext and setonclick because both use the views.
		initCache();
		init();
		initview();	
		// Only an edit fills the views from the loaded alarm; a new alarm keeps the layout's
		// defaults.
		if(flag.equals("notnull")){
			inittext();
		}
		// Listeners are attached after inittext, so its setChecked call doesn't reach the checkbox
		// listener; that is why inittext sets isalarm itself.
		setonclick();
	}
	public void initCache(){
		content = new ArrayList<HashMap<String, String>>();
	}
	/**
	 * 初始化数据
	 */
	public void init(){
		Intent i = getIntent();
		flag = i.getStringExtra("flag");
		// The empty branch leaves anarminfo null, which sureclick treats as creating a new alarm.
		if(flag.equals("null")){
			
		}else if(flag.equals("notnull")){
			// The map keys match the field order of AlarmInfo: ids, times, repeats, isopens,
			// kinds, med, dosis, user, count, med_id.
			HashMap<String,String> map = (HashMap<String, String>) i.getSerializableExtra("alarmInfo");
			anarminfo = new AlarmInfo(map.get("ids"),map.get("times"),map.get("repeats"),map.get("isopens"),map.get("kinds"),
					                map.get("med"), map.get("dosis"), map.get("user"), map.get("count"), map.get("med_id"));
			// The dose rows are applied in onPostExecute, after onCreate has returned, so
			// counttime and countbean stay empty until then.
			AsyncgetCountBean mAsyncgetCountBean = new AsyncgetCountBean();
			mAsyncgetCountBean.execute();
		}
	}
	/**
	 * 初始化数据显示
	 */
	public void inittext(){
		title.setText("修改用药提醒");
		mednametext.setText(anarminfo.med);
		mename = anarminfo.med;
		// A stored "无" dosis shows as "0" so the plus and minus handlers can parse it, while disos
		// keeps its default "无" until a button changes it.
		if(anarminfo.dosis.equals("无")){
			dosistext.setText("0");
		}else{
			dosistext.setText(anarminfo.dosis);
			disos = anarminfo.dosis;
		}
		usernametext.setText(anarminfo.user);
		user = anarminfo.user;
		repeattext.setText(anarminfo.repeats);
		repeat = anarminfo.repeats;
		settime = anarminfo.times;
		// Same handling for the count: "无" shows as "0", and count keeps "无".
		if(anarminfo.count.equals("无")){
			counttext.setText("0");
		}else{
			counttext.setText(anarminfo.count);
			count = anarminfo.count;
		}
		// A value other than "开" or "关" leaves the checkbox and isalarm at their defaults.
		if(anarminfo.isopens.equals("开")){
			isopenBox.setChecked(true);
			isalarm = "开";
		}else if(anarminfo.isopens.equals("关")){
			isopenBox.setChecked(false);
			isalarm = "关";
		}
	}
	/**
	 * 加载界面
	 */
	protected void initview(){
		back = (ImageButton) findViewById(queryutil.getResid(context, "id", "main_reload"));
		medlayout = (RelativeLayout) findViewById(queryutil.getResid(context, "id", "med_layout"));
		userlayout = (RelativeLayout) findViewById(queryutil.getResid(context, "id", "user_layout"));
		timesetlayout = (RelativeLayout) findViewById(queryutil.getResid(context, "id", "timeset_layout"));
		pulsimg = (ImageView) findViewById(queryutil.getResid(context, "id", "drug_img2"));
		minusimg = (ImageView) findViewById(queryutil.getResid(context, "id", "drug_img1"));
		deluserimg = (ImageView) findViewById(queryutil.getResid(context, "id", "user_img1"));
		repeatimg = (ImageView) findViewById(queryutil.getResid(context, "id", "repeat_img1"));
		isopenBox = (CheckBox) findViewById(queryutil.getResid(context, "id", "timeset_checkbox"));
		title = (TextView) findViewById(queryutil.getResid(context, "id", "title_txt"));
		mednametext = (TextView) findViewById(queryutil.getResid(context, "id", "med_text_user"));
		dosistext = (TextView) findViewById(queryutil.getResid(context, "id", "drug_text"));
		usernametext = (TextView) findViewById(queryutil.getResid(context, "id", "user_name"));
		repeattext = (TextView) findViewById(queryutil.getResid(context, "id", "repeat_content"));
		timetext = (TextView) findViewById(queryutil.getResid(context, "id", "time_text"));
		timetext.setText(" ");
		sure = (Button) findViewById(queryutil.getResid(context, "id", "sure"));
		cance = (Button) findViewById(queryutil.getResid(context, "id", "cance"));
		counttext = (TextView) findViewById(queryutil.getResid(context, "id", "count_text"));
		pulscount = (ImageView) findViewById(queryutil.getResid(context, "id", "count_img2"));
		minuscount = (ImageView) findViewById(queryutil.getResid(context, "id", "count_img1"));
		timesetitem = (LinearLayout) findViewById(queryutil.getResid(context, "id", "timeset_count_layout"));
		repeat_user_layout = (RelativeLayout) findViewById(queryutil.getResid(context, "id", "repeat_user_layout"));
	}
	/**
	 *  设置监听器
	 */
	public void setonclick(){
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		medlayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				medclik();
			}
		});
		userlayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				userclik();
			}
		});
		timesetlayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Collapsing removes the rows, so the next expand rebuilds them from counttime and
				// shows any newly picked times.
				if(timesetitem.getVisibility() == View.VISIBLE){
					timesetitem.removeAllViews();
					timesetitem.setVisibility(View.GONE);
				}else{
					timesetitem.setVisibility(View.VISIBLE);
					LayoutInflater factory = LayoutInflater.from(context);
					// Builds one row per dose, sized from the count shown. With a count of 3 it
					// builds rows labelled 第1次 to 第3次. counttime needs an entry for each index,
					// which countclik and AsyncgetCountBean provide.
					RelativeLayout rela[] = new RelativeLayout[Integer.parseInt(counttext.getText().toString())];
					for(int i = 0; i<rela.length;i++){
						rela[i] = (RelativeLayout) factory.inflate(queryutil.getResid(context, "layout", "settime_item"), null);
						ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
			                ViewGroup.LayoutParams.FILL_PARENT,
			                50);
						TextView text =(TextView) rela[i].findViewById(queryutil.getResid(context, "id", "timeset_item_text"));
						text.setText("第"+(i+1)+"次服药时间设定");
						TextView time = (TextView) rela[i].findViewById(queryutil.getResid(context, "id", "time_item_text"));
						// "null" marks a slot reset by countclik and shows as 未设置; a loaded "未设置"
						// entry is shown as it is.
						if(counttime.get(i).equals("null")){
							time.setText("未设置");
						}else{
							time.setText(counttime.get(i));
						}
						timesetitem.addView(rela[i],layoutParams);
						// A click on row i opens the time picker that writes counttime entry i and
						// this row's time text.
						timeitemclik(rela[i],time,i);
					}
				}
			}
		});
		pulsimg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dosis changes through disosclil unless the shown text is "100"; the minus
				// handler below stops at "0".
				if(dosistext.getText().equals("100")){
					
				}else{
					disosclil("plus");
				}
			}
		});
		minusimg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(dosistext.getText().equals("0")){
					
				}else{
					disosclil("minus");
				}
			}
		});
		pulscount.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The count changes through countclik unless the shown text is "10"; the minus
				// handler below stops at "0".
				if(counttext.getText().equals("10")){
					
				}else{
					countclik("plus");
				}
			}
		});
		minuscount.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(counttext.getText().equals("0")){
					
				}else{
					countclik("minus");
				}
			}
		});
		deluserimg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				deluserclik();
			}
		});
		repeat_user_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				repeatclik();
			}
		});
		// Keeps isalarm, which sureclick uses to choose between setting and cancelling alarms, in
		// step with the checkbox.
		isopenBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(buttonView.isChecked()){
					isalarm = "开";
				}else{
					isalarm = "关";
				}
			}
		});
		sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sureclick();
			}
		});
		cance.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * Binds a row to its slot index, so the picker writes back to the right counttime entry and
	 * row text.
	 */
	public void timeitemclik(View v,final TextView text,final int i){
		v.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				settimeclik(text,i);
			}
		});
	}
	/**
	 * 点击药品
	 */
	public void medclik(){
		LayoutInflater factory = LayoutInflater.from(context);
		dialog = factory.inflate(queryutil.getResid(context, "layout", "edit_dialog"), null);
		// The dialog's content is this AutoCompleteTextView built in code; the inflated
		// edit_dialog view isn't placed in this dialog.
		ed1 = new AutoCompleteTextView(this);
		if (mename != null) {
			if (mename.equals("无")) {
				// These prefill calls run before the text watcher below is added, so they start no
				// query.
				ed1.setText("");
			}else{
				ed1.setText(mename);
			}
		}
		
		// Suggestions from an earlier opening are dropped; the list refills from
		// AsyncGetMedicineListTask as the text changes.
		content.clear();
		
		ed1.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					ed1.showDropDown();
				}
			}
		});
		ed1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ed1.isFocused()) {
					ed1.showDropDown();
				}
			}
		});

		// Choosing a suggestion sets both the name and med_id and closes the dialog without the OK
		// button, so the OK handler's med_id reset doesn't run.
		ed1.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				HashMap<String, String> map = (HashMap<String, String>) parent
						.getItemAtPosition(position);
				mename = map.get("text1");

				ed1.setText(" ");
				mednametext.setText(mename);
				med_id = map.get("id");
				// dialog1 is assigned near the end of this method, before show, so it is set
				// before any suggestion can be clicked.
				dialog1.dismiss();
			}
		});

		// The adapter maps each content entry's "text1" value onto the dropdown row's text view.
		adapter = new SimpleAdapter(this, content,android.R.layout.simple_dropdown_item_1line, new String[] { "text1" },new int[] { android.R.id.text1 });
		ed1.setAdapter(adapter);

		ed1.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// Each edit after this point, including setText on ed1, starts one query with the full
			// current text.
			@Override
			public void afterTextChanged(Editable s) {
				//完成输入的提示
				new AsyncGetMedicineListTask().execute(ed1.getText().toString());
			}
		});

		AlertDialog.Builder builder = new AlertDialog.Builder(MedAlarmSecond.this).setTitle("请输入药品名");
		builder.setView(ed1)
				.setPositiveButton("确定",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// A typed name isn't tied to any suggestion, so med_id is cleared.
						mename = ed1.getText().toString();
						mednametext.setText(mename);
						med_id = null;
					}
				}).setNegativeButton("取消", null);
		dialog1 = builder.create();
		dialog1.show();
	}
	/**
	 * 剂量
	 * @param isplus
	 */
	public void disosclil(String isplus){
		// Reads the shown value, so the bounds are checked in the click handlers. For example, "2"
		// with "plus" becomes "3" in both the view and disos.
		int num = Integer.parseInt(dosistext.getText().toString());
		if(isplus.equals("plus")){
			num++;
		}else{
			num--;
		}
		dosistext.setText(String.valueOf(num));
		disos = String.valueOf(num);
	}
	/**
	 * 用药次数
	 * @param iscount
	 */
	public void countclik(String iscount){
		// Any count change invalidates the picked times, so sureclick must rebuild the dose rows.
		iscorrect = true;
		calendar.clear();
		// Collapses the expanded rows because their number and indices no longer match the new
		// count.
		timesetitem.removeAllViews();
		timesetitem.setVisibility(View.GONE);
		int num = Integer.parseInt(counttext.getText().toString());
		if(iscount.equals("plus")){
			num++;
		}else{
			num--;
		}
		// Resets every slot. For example, going from 2 to 3 gives ["null","null","null"], and each
		// time must be picked again.
		counttime.clear();
		for(int x = 0; x < num; x++){
			counttime.add("null");
		}
		counttext.setText(String.valueOf(num));
		count = String.valueOf(num);
	}
	/**
	 * 点击服药用户
	 */
	public void userclik(){
		LayoutInflater factory = LayoutInflater.from(context);
		dialog = factory.inflate(queryutil.getResid(context, "layout", "edit_dialog"), null);
		// Unlike medclik, the input here is the edit view inside the inflated edit_dialog layout.
		ed2 =  (AutoCompleteTextView) dialog.findViewById(queryutil.getResid(context, "id", "edit"));
		new AlertDialog.Builder(MedAlarmSecond.this)
        .setTitle("请输入服用者：")
        .setView(dialog)
        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
         public void onClick(DialogInterface dialog,int whichButton) {
          usernametext.setText(ed2.getText().toString());
          // The typed text is stored as it is, empty text included.
          user = ed2.getText().toString();
         }
        })
        .setNegativeButton("取消",new DialogInterface.OnClickListener() {
         public void onClick(DialogInterface dialog,int whichButton) {
         }
        })
        .create()
        .show();	
	}
	/**
	 * 移除服药用户
	 */
	public void deluserclik(){
		usernametext.setText(null);
		// user becomes null and sureclick saves it that way.
		user = null;
	}
	/**
	 * 点击重复设置
	 */
	public void repeatclik(){
		int tmp_ids = queryutil.getResid(context, "array", "select_dialog_items");
		// The dialog always opens with every day unchecked, whatever repeat currently holds.
		new AlertDialog.Builder(MedAlarmSecond.this)
		.setTitle("重复闹钟设置")
		.setMultiChoiceItems(tmp_ids, 
				new boolean[] {false,false,false,false,false,false,false}, 
				new DialogInterface.OnMultiChoiceClickListener() {
					public void onClick(DialogInterface dialog, int whichButton, 
							boolean isChecked) {
						// Records item whichButton in repeatArray at the same index; indices
						// outside 0..6 are ignored.
						switch (whichButton) {
						case 0: 
							if (isChecked) {
								repeatArray[0] = 1;
							} else {
								repeatArray[0] = 0;
							}
							break;
						case 1:
							if (isChecked) {
								repeatArray[1] = 1;
							} else {
								repeatArray[1] = 0;
							}	
							break;
						case 2: 
							if (isChecked) {
								repeatArray[2] = 1;
							} else {
								repeatArray[2] = 0;
							}
							break;
						case 3:
							if (isChecked) {
								repeatArray[3] = 1;
							} else {
								repeatArray[3] = 0;
							}	
							break;
						case 4: 
							if (isChecked) {
								repeatArray[4] = 1;
							} else {
								repeatArray[4] = 0;
							}
							break;
						case 5:
							if (isChecked) {
								repeatArray[5] = 1;
							} else {
								repeatArray[5] = 0;
							}	
							break;
						case 6: 
							if (isChecked) {
								repeatArray[6] = 1;
							} else {
								repeatArray[6] = 0;
							}
							break;
						default:
							break;
						}
					}
				})
    .setPositiveButton("确定", 
    		new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// Builds a comma list in weekday order from scratch. Monday and Wednesday give
					// "周一,周三,", and Monday and Sunday give "周一,周日". Cancel keeps the old value.
					repeat = "";
					if(repeatArray[0]==1){
						repeat += "周一,";
						repeat_1 = true;
					}else{
						repeat_1 = false;
					}
					if(repeatArray[1]==1){
						repeat += "周二,";
						repeat_2 = true;
					}else{
						repeat_2 = false;
					}
					if(repeatArray[2]==1){
						repeat += "周三,";
						repeat_3 = true;
					}else{
						repeat_3 = false;
					}
					if(repeatArray[3]==1){
						repeat += "周四,";
						repeat_4 = true;
					}else{
						repeat_4 = false;
					}
					if(repeatArray[4]==1){
						repeat += "周五,";
						repeat_5 = true;
					}else{
						repeat_5 = false;
					}
					if(repeatArray[5]==1){
						repeat += "周六,";
						repeat_6 = true;
					}else{
						repeat_6 = false;
					}
					if(repeatArray[6]==1){
						repeat += "周日";
						repeat_7 = true;
					}else{
						repeat_7 = false;
					}
					// With no day picked, repeat becomes "无重复". That value differs from the
					// initial "目前无设置", which sureclick reads as no repeat.
					if((!repeat_1) && (!repeat_2) && (!repeat_3) && (!repeat_4) && (!repeat_5) && (!repeat_6) && (!repeat_7)){
						repeat = "无重复";
					}
					repeattext.setText(repeat);
					// Clears the marks so they match the all-unchecked state of the dialog's next
					// opening.
					for(int i = 0; i < repeatArray.length; i++){
						repeatArray[i] = 0;
					}
				}
			})
    .setNegativeButton("取消", 
    		new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			})
    .show();
	}
	/**
	 * 点击闹钟时间设定
	 */
	public void settimeclik(final TextView text,final int i){
		// The picker opens at the current hour and minute in 24-hour mode.
		final Calendar c = Calendar.getInstance();  
        c.setTimeInMillis(System.currentTimeMillis()); 
        
        int mHour = c.get(Calendar.HOUR_OF_DAY);   
        int mMinute = c.get(Calendar.MINUTE);            
        c.get(Calendar.DAY_OF_WEEK);  
		TimePickerDialog dialog = new TimePickerDialog(
		// 创建显示的界面
				this,
				// 界面上设置时间的动作
				new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay,
							int minute) {
						// For example, 8 and 5 give "08:05", the form that sureclick's \d+:\d+
						// check and its split on ":" expect.
						String s= new StringBuilder().append(format(hourOfDay)).append(":")
						.append(format(minute)).toString();
						text.setText(s);
						Toast.makeText(MedAlarmSecond.this, "设置闹钟时间为" + s,
								Toast.LENGTH_SHORT).show();
						// Writing into slot i and setting iscorrect makes sureclick replace the
						// stored dose rows.
						counttime.set(i, s);
						iscorrect = true;
					}
				}, 
				mHour,mMinute, true);
		dialog.show();
	}
	/**
	 * Left-pads values of one digit: 7 gives "07", and 12 stays "12".
	 */
	private String format(int x) {
		String s = "" + x;
		if (s.length() == 1)
			s = "0" + s;
		return s;
	}
	/**
	 * 开启与取消
	 */
	public void sureclick(){
		// Stored count rows are deleted first when the count or a time changed, because the branches
		// below then insert a fresh row for every slot.
		if(anarminfo != null && iscorrect){
			for(int i = 0; i < countbean.size(); i++){
				queryutil.delCount(countbean.get(i).id);
			}
		}
		// A new alarm needs a dose count; "无" means the plus and minus buttons were never used.
		if(anarminfo == null && count.equals("无")){
			Toast.makeText(this, "请设置服药次数", Toast.LENGTH_SHORT).show();
			return;
		}
		// calendar entry i is slot i's picked time today, rebuilt from counttime so a re-picked slot counts once
		if(iscorrect){
			calendar.clear();
			// The loop stops at the first slot that isn't a time. For example,
			// ["08:00","null","20:00"] yields one calendar entry.
			for(int i = 0; i < counttime.size() && counttime.get(i).matches("\\d+:\\d+"); i++){
				calendar.add(Contants.todayAt(counttime.get(i)));
			}
		}
		// tempcount is the dose count as a number, with "无" read as 0.
		int unsetSlots = 0,tempcount = count.equals("无") ? 0 : Integer.parseInt(count);
		for(int i = 0; i < counttime.size(); i++){
			if(counttime.get(i).equals("null")){
				unsetSlots = unsetSlots +1;
			}
		}
		// A new alarm needs a picked time for every slot. With a count of 3 and times
		// ["08:00","12:00","null"], calendar holds 2 entries, not 3, so saving is refused; a count
		// of 0 is refused too, because 0 unset slots equals the empty list's size.
		if((anarminfo == null) && (unsetSlots == counttime.size() || calendar.size() != tempcount)){
			Toast.makeText(this, "请设置时间", Toast.LENGTH_SHORT).show();
			return;
		}
		// Collects the ids that addCount returns for the new dose rows, in slot order, so entry i
		// matches calendar entry i.
		ArrayList<String> count_time_id = new ArrayList<String>();
		if(isalarm.equals("开")){
			long ids = 0;
			// Joins the picked times with a trailing comma; for example, ["08:00","12:00"] gives
			// "08:00,12:00,".
			settime = "";
			for(int i = 0; i < counttime.size(); i++){
				if(!counttime.get(i).equals("null")){
					settime = settime + counttime.get(i)+",";
				}
			}
			// Same field order as the AlarmInfo constructor call in init after ids, with kinds
			// left null.
			String[] temStr = {settime,repeat,isalarm,null,mename,disos,user,count,med_id};
			if(anarminfo != null){
				if(iscorrect == true){
					// Old alarms are cancelled by their old row ids. PendingIntent matching
					// ignores extras, so an Intent without RESULT still finds each one.
					for(int i =0; i < countbean.size(); i++){
						int temp = Integer.parseInt(countbean.get(i).id);
						Intent intent = new Intent(MedAlarmSecond.this, CallAlarm.class);
				        PendingIntent sender = PendingIntent.getBroadcast(MedAlarmSecond.this,
				        		temp, intent,
				                PendingIntent.FLAG_UPDATE_CURRENT);
				        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
				        am.cancel(sender);
					}
				}
				queryutil.updateAlarm(anarminfo.ids+"", temStr);
				if(iscorrect && !count.equals("无") && (!count.equals("")) && (!count.equals("0"))){
					// Inserts one row per slot as {alarm id, time, slot index} and stops at the
					// first unset slot or at the count.
					for(int i = 0; i < Integer.parseInt(count) && !counttime.get(i).equals("null") && !counttime.get(i).equals("未设置"); i++){
						String[] tem = {String.valueOf(anarminfo.ids),counttime.get(i),String.valueOf(i)};
						count_time_id.add(String.valueOf(queryutil.addCount(tem)));
					}
				}
			}else{
				// addAlarm's result is the new alarm id, which the dose rows and the RESULT extra
				// carry.
				ids = queryutil.addAlarm(temStr);
				if(!count.equals("无") && (!count.equals("")) && (!count.equals("0"))){
					for(int i = 0; i < Integer.parseInt(count) && !counttime.get(i).equals("null"); i++){
						String[] tem = {String.valueOf(ids),counttime.get(i),String.valueOf(i)};
						count_time_id.add(String.valueOf(queryutil.addCount(tem)));
					}
				}
			}
			// nowDay, the repeat days and the differDay value derived from them drive the repeat
			// branch below.
			int nowDay=Contants.getNowWeek();/*获取今天星期几*/
			// flagtime ends false if Contants.differSetTimeAndNowTime rejects any calendar entry;
			// with an empty calendar, as when iscorrect is false, it stays true.
			Boolean flagtime=true;/*标识时间参数*/
			/*判断设定的时间比较开启闹钟的当前时间*/
			for(int i = 0; i < calendar.size(); i++){
				flagtime=Contants.differSetTimeAndNowTime(calendar.get(i).getTimeInMillis());
				if(!flagtime){/*设置的时间和当前时间比较，出错*/break;}
			}
			// Only the untouched initial value takes this branch; any value built by repeatclik,
			// "无重复" included, takes the repeat branch.
			if(repeat.equals("目前无设置")){/*如果没有设定重复（闹）*/
				if(flagtime){/*分钟数没错*/
					// With unchanged times, each stored row is re-armed at today's HH:MM under its
					// own row id, and a time the check rejects isn't set.
					if(iscorrect != true){
						for(int i = 0; i < countbean.size(); i++){
							Calendar c = Calendar.getInstance();  
							String[] s = countbean.get(i).time.split(":");
							int hour=Integer.parseInt(s[0]),
								min=Integer.parseInt(s[1]);
							c.setTimeInMillis(System.currentTimeMillis()); 
					        c.set(Calendar.HOUR_OF_DAY,hour); 
					        c.set(Calendar.MINUTE, min);
					        c.set(Calendar.SECOND, 0); 
					        c.set(Calendar.MILLISECOND, 0); 
					        Intent intent = new Intent(MedAlarmSecond.this, CallAlarm.class); 		        
					        // RESULT carries the alarm id: the id just inserted for a new alarm,
					        // otherwise anarminfo.ids.
					        intent.putExtra("RESULT", anarminfo == null ? ids+"" : anarminfo.ids == null ? ids+"" : anarminfo.ids); 
					        int temp = Integer.parseInt(countbean.get(i).id);
					        PendingIntent sender = PendingIntent.getBroadcast(MedAlarmSecond.this,
					        		temp, intent,
					                PendingIntent.FLAG_UPDATE_CURRENT);
					        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
					        if(countbean.get(i).time != null && Contants.differSetTimeAndNowTime(c.getTimeInMillis())){
					        	am.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), sender);
					        }
						}
					}else{
						// With changed times, calendar entry i is armed under the new row id in
						// count_time_id entry i.
						for(int i = 0; i < calendar.size(); i++){
							Intent intent = new Intent(MedAlarmSecond.this, CallAlarm.class); 		        
					        intent.putExtra("RESULT", anarminfo == null ? ids+"" : anarminfo.ids == null ? ids+"" : anarminfo.ids); 
					        int temp = Integer.parseInt(count_time_id.get(i));
					        PendingIntent sender = PendingIntent.getBroadcast(MedAlarmSecond.this,
					        		temp, intent,
					                PendingIntent.FLAG_UPDATE_CURRENT);
					        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
					        am.set(AlarmManager.RTC_WAKEUP, calendar.get(i).getTimeInMillis(), sender);
						}
					}
				}else{/*分钟设置不对*/
					// Nothing is armed on this path, but the alarm and its rows are already saved
					// above.
					Toast.makeText(MedAlarmSecond.this, "闹钟时间设置不对，请选择周几重复！", Toast.LENGTH_SHORT).show();
				}
			}
			if(!repeat.equals("目前无设置")){/*如果设定了重复（闹）*/
				// A trailing comma leaves no empty element, because Java's split drops trailing
				// empty strings: "周一,周三," gives ["周一","周三"].
				String []setStr=repeat.split(",");/*存入重复时间*/
				int[] dayOfNum=Contants.getDayOfNum(setStr);/*获取设定的哪几天，有二种情况*/
				int setDay=Contants.getResultDifferDay(dayOfNum, nowDay);/*今天和设定的距离几天*/
				int differDay=Contants.compareDayNowToNext(nowDay, setDay);
				if(differDay==0){/*说明下周几就返回0*/
					if(flagtime){/*分钟数没错*/
						if(iscorrect != true){
							for(int i = 0; i < countbean.size(); i++){
								Calendar c = Calendar.getInstance();  
								String[] s = countbean.get(i).time.split(":");
								int hour=Integer.parseInt(s[0]),
									min=Integer.parseInt(s[1]);
								c.setTimeInMillis(System.currentTimeMillis()); 
						        c.set(Calendar.HOUR_OF_DAY,hour); 
						        c.set(Calendar.MINUTE, min);
						        c.set(Calendar.SECOND, 0); 
						        c.set(Calendar.MILLISECOND, 0); 
						        Intent intent = new Intent(MedAlarmSecond.this, CallAlarm.class); 		        
						        intent.putExtra("RESULT", anarminfo == null ? ids+"" : anarminfo.ids == null ? ids+"" : anarminfo.ids); 
						        int temp = Integer.parseInt(countbean.get(i).id);
						        PendingIntent sender = PendingIntent.getBroadcast(MedAlarmSecond.this,
						        		temp, intent,
						                PendingIntent.FLAG_UPDATE_CURRENT);
						        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
						        if(countbean.get(i).time != null){
						        	// A time still ahead today keeps today's date; otherwise
						        	// CallAlarm.nextTime computes the time from the HH:MM and the
						        	// repeat days.
						        	am.set(AlarmManager.RTC_WAKEUP, Contants.differSetTimeAndNowTime(c.getTimeInMillis()) ? c.getTimeInMillis() : CallAlarm.nextTime(countbean.get(i).time, dayOfNum), sender);
						        }
							}
						}else{
						for(int i = 0; i < calendar.size(); i++){
							Intent intent = new Intent(MedAlarmSecond.this, CallAlarm.class); 		        
					        intent.putExtra("RESULT", anarminfo == null ? ids+"" : anarminfo.ids == null ? ids+"" : anarminfo.ids); 
					        int temp = Integer.parseInt(count_time_id.get(i));
					        PendingIntent sender = PendingIntent.getBroadcast(MedAlarmSecond.this,
					        		temp, intent,
					                PendingIntent.FLAG_UPDATE_CURRENT);
					        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
					        am.set(AlarmManager.RTC_WAKEUP, calendar.get(i).getTimeInMillis(), sender);
						}
					}
					}else{/*分钟数有错*/
						// When Contants rejects a set time, each alarm goes to the next repeat day
						// on which its time is still ahead.
						differDay=7;
						if(iscorrect != true){
							for(int i = 0; i < countbean.size(); i++){
								Calendar c = Calendar.getInstance();  
								String[] s = countbean.get(i).time.split(":");
								int hour=Integer.parseInt(s[0]),
									min=Integer.parseInt(s[1]);
								c.setTimeInMillis(System.currentTimeMillis()); 
						        c.set(Calendar.HOUR_OF_DAY,hour); 
						        c.set(Calendar.MINUTE, min);
						        c.set(Calendar.SECOND, 0); 
						        c.set(Calendar.MILLISECOND, 0); 
						        Intent intent = new Intent(MedAlarmSecond.this, CallAlarm.class); 		        
						        intent.putExtra("RESULT", anarminfo == null ? ids+"" : anarminfo.ids == null ? ids+"" : anarminfo.ids); 
						        int temp = Integer.parseInt(countbean.get(i).id);
						        PendingIntent sender = PendingIntent.getBroadcast(MedAlarmSecond.this,
						        		temp, intent,
						                PendingIntent.FLAG_UPDATE_CURRENT);
						        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
						        if(countbean.get(i).time != null){
						        	// Each stored row is armed at CallAlarm.nextTime for its HH:MM
						        	// and the repeat days.
						        	am.set(AlarmManager.RTC_WAKEUP, CallAlarm.nextTime(countbean.get(i).time, dayOfNum), sender);
						        }
							}
						}else{
							for(int i = 0; i < calendar.size(); i++){
								Intent intent = new Intent(MedAlarmSecond.this, CallAlarm.class); 		        
						        intent.putExtra("RESULT", anarminfo == null ? ids+"" : anarminfo.ids == null ? ids+"" : anarminfo.ids); 
						        int temp = Integer.parseInt(count_time_id.get(i));
						        PendingIntent sender = PendingIntent.getBroadcast(MedAlarmSecond.this,
						        		temp, intent,
						                PendingIntent.FLAG_UPDATE_CURRENT);
						        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
						        // The same computation for the new rows, using the HH:MM strings
						        // in counttime.
						        am.set(AlarmManager.RTC_WAKEUP, CallAlarm.nextTime(counttime.get(i), dayOfNum), sender);
							}
						}
					}
				}else{/*说明没到周几就返回属于周几*/
					// Any other differDay shifts today's HH:MM forward by
					// Contants.getDifferMillis(differDay).
					if(iscorrect != true){
						for(int i = 0; i < countbean.size(); i++){
							Calendar c = Calendar.getInstance();  
							String[] s = countbean.get(i).time.split(":");
							int hour=Integer.parseInt(s[0]),
								min=Integer.parseInt(s[1]);
							c.setTimeInMillis(System.currentTimeMillis()); 
					        c.set(Calendar.HOUR_OF_DAY,hour); 
					        c.set(Calendar.MINUTE, min);
					        c.set(Calendar.SECOND, 0); 
					        c.set(Calendar.MILLISECOND, 0); 
					        Intent intent = new Intent(MedAlarmSecond.this, CallAlarm.class); 		        
					        intent.putExtra("RESULT", anarminfo == null ? ids+"" : anarminfo.ids == null ? ids+"" : anarminfo.ids); 
					        int temp = Integer.parseInt(countbean.get(i).id);
					        PendingIntent sender = PendingIntent.getBroadcast(MedAlarmSecond.this,
					        		temp, intent,
					                PendingIntent.FLAG_UPDATE_CURRENT);
					        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
					        if(countbean.get(i).time != null){
					        	am.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis()+Contants.getDifferMillis(differDay), sender);
					        }
						}
					}else{
						for(int i = 0; i < calendar.size(); i++){
							Intent intent = new Intent(MedAlarmSecond.this, CallAlarm.class); 		        
					        intent.putExtra("RESULT", anarminfo == null ? ids+"" : anarminfo.ids == null ? ids+"" : anarminfo.ids); 
					        int temp = Integer.parseInt(count_time_id.get(i));
					        PendingIntent sender = PendingIntent.getBroadcast(MedAlarmSecond.this,
					        		temp, intent,
					                PendingIntent.FLAG_UPDATE_CURRENT);
					        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
					        // The new rows get the same shift, applied to their calendar entries.
					        am.set(AlarmManager.RTC_WAKEUP, calendar.get(i).getTimeInMillis()+Contants.getDifferMillis(differDay), sender);
						}
					}					
				}
			}
			Toast.makeText(this, "开启成功", Toast.LENGTH_SHORT).show();
		}else{
			// Switching the alarm off still saves every field and rebuilds the dose rows; only the
			// scheduling differs.
			settime = "";
			for(int i = 0;i < counttime.size(); i++){
				if(!counttime.get(i).equals("null")){
					settime = settime + counttime.get(i)+",";
				}
			}
			String[] temStr = {settime,repeat,isalarm,null,mename,disos,user,count,med_id};
			if(anarminfo != null){
				queryutil.updateAlarm(anarminfo.ids+"", temStr);
				// The alarm of every stored row is cancelled, whether or not the times changed.
				for(int i =0; i < countbean.size(); i++){
					int temp = Integer.parseInt(countbean.get(i).id);
					Intent intent = new Intent(MedAlarmSecond.this, CallAlarm.class);
			        PendingIntent sender = PendingIntent.getBroadcast(MedAlarmSecond.this,
			        		temp, intent,
			                PendingIntent.FLAG_UPDATE_CURRENT);
			        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
			        am.cancel(sender);
				}
				// New rows are inserted with the same rule as the enabled branch, so a later
				// switch on finds them.
				if(iscorrect && !count.equals("无") && (!count.equals("")) && (!count.equals("0"))){
					for(int i = 0; i < Integer.parseInt(count) && !counttime.get(i).equals("null") && !counttime.get(i).equals("未设置"); i++){
						String[] tem = {String.valueOf(anarminfo.ids),counttime.get(i),String.valueOf(i)};
						count_time_id.add(String.valueOf(queryutil.addCount(tem)));
					}
				}
			}else{
				long ids = queryutil.addAlarm(temStr);
				if(!count.equals("无") && (!count.equals("")) && (!count.equals("0"))){
					for(int i = 0; i < Integer.parseInt(count) && !counttime.get(i).equals("null"); i++){
						String[] tem = {String.valueOf(ids),counttime.get(i),String.valueOf(i)};
						count_time_id.add(String.valueOf(queryutil.addCount(tem)));
					}
				}
			}
			// Also cancels any pending broadcast under the new row ids of the picked slots.
			for(int i = 0; i < calendar.size(); i++){
				Intent intent = new Intent(MedAlarmSecond.this, CallAlarm.class);
				int temp = Integer.parseInt(count_time_id.get(i));
		        PendingIntent sender = PendingIntent.getBroadcast(MedAlarmSecond.this, 
		        		temp, intent, 
		                PendingIntent.FLAG_UPDATE_CURRENT);
		        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		        am.cancel(sender);
			}

			Toast.makeText(this, "取消成功", Toast.LENGTH_SHORT).show();
		}	
		// The screen closes after either branch; the return statements above keep it open on
		// missing input.
		finish();
	}
	
	// 药品自动匹配查询的任务
	class AsyncGetMedicineListTask extends AsyncTask<String, Integer, Medicine[]> {

		@Override
		protected Medicine[] doInBackground(String... params) {
			// Runs the name lookup off the main thread with the text given to execute.
			return queryutil.getMedicineList(params[0]);
		}

		@Override
		protected void onPostExecute(Medicine[] result) {
			super.onPostExecute(result);
			// A null or empty result keeps the previous suggestions on screen.
			if (result == null || result.length == 0) {
				return;
			}
			content.clear();
			for (int i = 0; i < result.length; i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("text1", result[i].m_name);
				map.put("id", result[i].id);
				content.add(map);
			}
			// A fresh adapter over the refilled content list makes the dropdown show the new
			// matches.
			adapter = new SimpleAdapter(MedAlarmSecond.this, content,
					android.R.layout.simple_dropdown_item_1line, new String[] { "text1" },
					new int[] { android.R.id.text1 });
			ed1.setAdapter(adapter);
			// The dropdown is shown only while ed1 is attached to a window, which is not the case
			// once the dialog has closed.
			if (ed1.getWindowToken() != null) {
				ed1.showDropDown();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
	
	// 获取闹铃次数时间
	class AsyncgetCountBean extends AsyncTask<String, Integer, ArrayList<CountBean>>{

		@Override
		protected ArrayList<CountBean> doInBackground(String... params) {
			// anarminfo is set in init before this task starts, so its ids are available here.
			return queryutil.getCountBean(anarminfo.ids);
		}

		@Override
		protected void onPostExecute(ArrayList<CountBean> result) {
			super.onPostExecute(result);
			// On a null result, countbean and counttime stay empty, and sureclick finds no old
			// rows to delete or cancel.
			if (result == null) {
				return;
			}
			countbean = result;
			// Adds one "未设置" placeholder per stored dose; a count of "无" adds none.
			for(int i = 0; !anarminfo.count.equals("无") && i < Integer.parseInt(anarminfo.count); i++){
				counttime.add("未设置");
			}
			for(int j = 0; j < countbean.size(); j++){
				// Each stored row fills the slot named by its count_times index. For example, a
				// count of "3" with rows (0, "08:00") and (2, "20:00") gives
				// ["08:00","未设置","20:00"].
				counttime.set(Integer.parseInt(countbean.get(j).count_times), countbean.get(j).time);
			}
		}		
	}
}
