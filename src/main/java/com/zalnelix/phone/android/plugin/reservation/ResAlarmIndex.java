/*
 * Lists the saved reservation reminders, loading them from QueryUtil on a background AsyncTask
 * into the shared contents list that AlarmClockAdapter displays. onCreate must call intiCache
 * before initListView, because the adapter is built over contents; initButton and the first load
 * follow. The add image and a row tap both open AlarmSet under ADD_ALARM, and any return under
 * that code clears contents and reloads. A confirmed long press cancels the row's alarm broadcast
 * and deletes its record, then reloads the same way. Each row's three image buttons open detail
 * pages built from ids read out of that row's text views.
 */
package com.zalnelix.phone.android.plugin.reservation;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.zalnelix.phone.android.plugin.reservation.bean.AlarmInfo;
import com.zalnelix.phone.android.plugin.reservation.util.AlarmClockAdapter;
import com.zalnelix.phone.android.plugin.reservation.util.AlarmDataBaseHelper;
import com.zalnelix.phone.android.plugin.reservation.util.QueryUtil;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 预约提醒列表
 */
public class ResAlarmIndex extends Activity  {
	// 日志调试输出tag
	public static final String TAG = "ColonelList";
	
	protected HashMap<String, String> Data;
	private AlarmInfo alarmInfo;
	private String cateName;
	private SharedPreferences cfg;
	private AlarmDataBaseHelper dbHelper;
	private ExpandableListView elistview;
	private ArrayList<String> exr_contents;
	private ViewFlipper flipper;
	CheckBox isOpenCheckBox;
	private List<? extends Map<String, ?>> mData;
	private ImageButton main_reload;
	public HashMap<String, String> map;
	private Button more_button;
	private String q;
	private Button searchbutton;
	private AutoCompleteTextView searchtextview;
	private LinearLayout tab1;
	private LinearLayout tab2;
	private LinearLayout tab3;
	private LinearLayout tab4;
	private LinearLayout tab5;
	private LinearLayout tab6;
	private String type;
	
	// 上下文
	private Context context;
			
	// 手势识别
	private GestureDetector gestureDetector;
		
	// 每次加载page的大小
	private int start = 0;
	private int rows = 10;
	
	// 加载内容
	private ArrayList<HashMap<String, Object>> contents = null;
	
	// listview控件
	private ListView listview = null;

	// 是否在加载中
	private boolean loading = true;
	
	// 是否缓存获取
	private boolean iscached = false;
	
	//语音搜索标识
	private Boolean isVoice = true;
	
	// 适配器field
	private final String[] fields = { "img" };

	// 适配器rid
	private final int[] rids = { 1 };

	private ArrayList<String> oneClassList = null;
	
	// 语音解析扫描文本
	private String recognizerText = null;
	
	// 图片缓存
	private LinkedHashMap<String, SoftReference<Bitmap>> imageCache = null;
	
	// 列表加载进度条
	private LinearLayout load_linerLayout = null;
	
	// 列表刷新按钮
	private Button colonellist_list_refresh_button = null;
	
	int curTwoClassIndex = 0;
	
	//组名字
	String groupName = null;

	private long PageCount = 0;

	private int APP_PAGE_SIZE = 9;

	private int TOTAL_GIRDVIEW = 0;

	private int currentView = 1;

	private ImageView point_imageView1 = null;

	private ImageView point_imageView2 = null;
	
	private LinkedHashMap<String, Integer> tagImgMap = null;
	
	private LinkedHashMap<String, String> tagStringMap = null;
	
	private HashMap<String, String> phoneRule = null;
	
	
	private ListView alarm_listview = null;

	private List<Map<String, String>>  topList = null;
    private List<List<Map<String, String>>> nestList = null;
    
	/**
	 * 通用数据库语句操作
	 */
	private QueryUtil queryUtil = null;
	
	/**
	 * Request code shared by adding and editing; onActivityResult reloads on it whatever the
	 * result code is.
	 */
	private final int ADD_ALARM = 1000;
	
	Calendar c = Calendar.getInstance();
	TextView timeTextView = null;
	Button setTimeButton = null;
	TextView repeatTextView = null;
	Button repeatButton = null;
	CheckBox timeCheckBox = null;
	String tmpS = "目前无设置";
	String repeatString = "目前无设置";
	boolean isOpenInt = false;
	String isOpentime = null;
	boolean isOpenAlarm = false;
	int[] repeatArray = new int[7];
	boolean repeat_1 = false;
	boolean repeat_2 = false;
	boolean repeat_3 = false;
	boolean repeat_4 = false;
	boolean repeat_5 = false;
	boolean repeat_6 = false;
	boolean repeat_7 = false;
	private ImageView btn_add_imageView = null;
	private int n = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置context
		if(ResContext.context != null)
		{
			context = ResContext.context;
		}
		else
		{
			context = this;
		}
		// Registers this activity as the shared context only when none is set, so onDestroy can
		// recognise it and swap in the application context.
		if(ResContext.context == null)
		{
			ResContext.context = this;
		}
		queryUtil = QueryUtil.getInstance(context);
		// getResid takes a resource type and a name and returns the id, so layouts and views are
		// looked up by name.
		setContentView(queryUtil.getResid("layout", "res_alarm_index"));
		
		// contents must exist before initListView passes it to the adapter; later changes are made
		// to this same list and followed by notifyDataSetChanged.
		intiCache();
		initListView();
		initButton();
		// Runs last because onPostExecute uses noararm and alarmAdapter, both set up in
		// initListView.
		new AsyncGetAlarmListTask().execute();
		
	}

	/**
	 * Creates the empty row list that the adapter and the load task share.
	 */
	public void intiCache() {
		contents = new ArrayList<HashMap<String, Object>>();
	}
	
	public void initButton()
	{
    	//添加预约提醒界面
    	btn_add_imageView = (ImageView) findViewById(queryUtil.getResid("id", "btn_add_imageView"));
    	// Opens AlarmSet with no alarmInfo extra, unlike the row tap, so the editor starts without
    	// an existing record.
    	btn_add_imageView.setOnClickListener(new ImageView.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ResAlarmIndex.this, AlarmSet.class);
				startActivityForResult(intent, ADD_ALARM);
			}
		});
    	main_reload=(ImageButton) findViewById(queryUtil.getResid("id","main_reload"));
		 // The main_reload button only finishes this activity.
		 main_reload.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Emptying contents first matters because onPostExecute appends rows; without the clear,
        // each reload would duplicate the list.
        if(requestCode == ADD_ALARM)
        {
        	contents.clear();
    		alarmAdapter.notifyDataSetChanged();
            new AsyncGetAlarmListTask().execute();
        }
    }
    
    private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	private AlarmClockAdapter alarmAdapter;
    protected TextView tv1,tv3,ht;
    private String url;
	private String hos_id;
	protected TextView hospital_TextView;
	protected TextView departments_TextView;

    private ImageView hospital_btn,department_btn;
    protected String department_id;
    protected String doctor_id;
    private ImageView doctor_btn;
	protected TextView tv2;
	public LinearLayout linearLayout1;
	private LinearLayout noararm  ;
	/**
	 * Finds the empty-state view and the list, builds the adapter with a per-row getView override,
	 * and attaches the tap and long-press handlers.
	 */
	public void initListView() {
		noararm=(LinearLayout) findViewById(queryUtil.getResid("id", "noararm"));
		linearLayout1=(LinearLayout) findViewById(queryUtil.getResid("id", "linearLayout1"));
		sp = getSharedPreferences("yuyue", Context.MODE_PRIVATE);
        editor = sp.edit();
        
        alarmAdapter = new AlarmClockAdapter(context, contents, queryUtil.getResid("layout", "res_alarm_clock"),fields,rids){
        	public View getView(final int position,View convertView,ViewGroup parent){
        		  View view = super.getView(position, convertView, parent);
    	    		// tv1 to tv3 and ht are activity fields that each getView call overwrites, so
    	    		// afterwards they hold the views of whichever row was bound last.
    	    		tv1 = (TextView) view.findViewById(queryUtil.getResid("id", "textView1"));
    	    		tv2 = (TextView) view.findViewById(queryUtil.getResid("id", "textView2"));
    	    		tv3 = (TextView) view.findViewById(queryUtil.getResid("id", "textView3"));
    	    		ht = (TextView) view.findViewById(queryUtil.getResid("id", "hospital_TextView"));
    	    		// These two are looked up in the activity layout, not in the row view.
    	    		hospital_TextView = (TextView) findViewById(queryUtil.getResid("id", "hospital_TextView"));
    	    		departments_TextView = (TextView)findViewById(queryUtil.getResid("id", "departments_TextView"));

    	    		Log.i("运行了", " ...................");
    	    		// 行内文本先保存各ID，再替换为显示标题
    	    		hos_id = tv1.getText().toString();
    	    		doctor_id = tv2.getText().toString();
    	    		department_id = tv3.getText().toString();
    	    		Log.i("科室的ID~~", tv3.getText().toString());
    	    		// Once the ids are saved, the row texts show fixed titles; for example, with
    	    		// tv1 reading 12, the hospital page name becomes yy12.html.
    	    		tv1.setText("预约医院");
    	    		tv2.setText("预约医生");
    	    		tv3.setText("预约科室");
      	    		url = "http://image.yuyue.example/image/haodaifu/yyhtml/yy"+hos_id+".html";
      	    		Log.i("url", url);
      	    		// 每行的按钮使用本行的数据
      	    		final String hospitalUrl = url;
      	    		// Later getView calls overwrite url, department_id and doctor_id; these final
      	    		// copies keep each click on its own row's values.
      	    		final String departmentId = department_id;
      	    		final String doctorId = doctor_id;
      	  	  		hospital_btn = (ImageView) view.findViewById(queryUtil.getResid("id", "hospital_btn"));
      	  	  		hospital_btn.setTag(position);
      	  	  		hospital_btn.setOnClickListener(new View.OnClickListener() {
      	  				
      	  				@Override
      	  				public void onClick(View v) {
      	  					String st = tv1.getText().toString();
  							String[] sArray=st.split("#");
      	  					    								
  							// The hospital extra becomes the title in ShareWebView and takes
  							// precedence over a department extra.
  							Intent i = new Intent(ResAlarmIndex.this,ShareWebView.class);
  							i.putExtra("url", hospitalUrl);
  							i.putExtra("hospital", "医院详情");
  							startActivity(i);
  							
      	  				}
      	  			});
      	  			
      	  	  		department_btn = (ImageView) view.findViewById(queryUtil.getResid("id", "department_btn"));
      	  			department_btn.setOnClickListener(new View.OnClickListener() {
      	  				
      	  				@Override
      	  				public void onClick(View v) {
  							// The page name is built from this row's department id, captured when
  							// the row was bound.
  							String dep = "http://image.yuyue.example/image/haodaifu/yykshtml/yyks"+departmentId+".html";
  							Intent i = new Intent(ResAlarmIndex.this,ShareWebView.class);
  							i.putExtra("url", dep);
  							i.putExtra("department", "科室详情");
  							startActivity(i);
  							
  							
      	  				}
      	  			});
      	  			
      	  			doctor_btn = (ImageView) view.findViewById(queryUtil.getResid("id", "doctor_btn"));
      	  			doctor_btn.setOnClickListener(new View.OnClickListener() {
      	  				
      	  				@Override
      	  				public void onClick(View v) {
  							// The captured doctor id is appended as the doctor_id query value and
  							// handed to DoctorDetail, not to the web view.
  							String dep = "http://phone.yuyue.example/yaodian.php?mod=remend&action=doctor_detail&doctor_id="+doctorId;
  							Intent i = new Intent(ResAlarmIndex.this,DoctorDetail.class);
  							i.putExtra("url", dep);
  							startActivity(i);
  							
  							
      	  				}
      	  			});
      	  		return view;
        	}
       
        };
        
        
        
        
     // listview初始化
        alarm_listview = (ListView) findViewById(queryUtil.getResid("id", "alarm_listview"));
        // A cache color hint of 0 is transparent, so the list background stays visible while
        // scrolling.
        alarm_listview.setCacheColorHint(0);
        alarm_listview.setAdapter(alarmAdapter);
        
         alarm_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
         	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
         		Log.i("点击修改", "点击修改.....");
	                 
	                 // Each row is a HashMap from contents whose alarmInfo entry is passed to
	                 // AlarmSet to edit; using the same request code means the list reloads on
	                 // return.
	                 AlarmInfo alarmInfo = (AlarmInfo) ((HashMap<String, Object>) parent.getItemAtPosition(position)).get("alarmInfo");
                     Intent intent = new Intent(ResAlarmIndex.this, AlarmSet.class);  
                     intent.putExtra("alarmInfo", alarmInfo);
 					 startActivityForResult(intent, ADD_ALARM);
 				                
         	}
        });
         
         alarm_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
					Log.i("长按list","ddddd");
					// Declared final so the dialog's button callback can still reach this record
					// after the method returns.
					final AlarmInfo alarmInfo = (AlarmInfo) ((HashMap<String, Object>) parent.getItemAtPosition(position)).get("alarmInfo");
	                 
	                 //删除该预约提醒
	                 
	                 new AlertDialog.Builder(ResAlarmIndex.this)
	                 .setTitle("删除")
	                 .setMessage("确定删除？")
	                 .setPositiveButton("确定", 
	                		 new DialogInterface.OnClickListener() {
		                     	public void onClick(
		                     			DialogInterface dialog,
		                     			int whichButton
		                     	) {
		                     		// Cancels the alarm set under the record id, deletes by that id,
		                     		// then empties and reloads the whole list instead of removing a single row.
		                     		((AlarmManager) getSystemService(ALARM_SERVICE)).cancel(PendingIntent.getBroadcast(ResAlarmIndex.this, Integer.parseInt(alarmInfo.id), new Intent(ResAlarmIndex.this, CallAlarm.class), PendingIntent.FLAG_UPDATE_CURRENT));
		                     		queryUtil.delAlarm(alarmInfo.id);
		                 			contents.clear();
		                     		alarmAdapter.notifyDataSetChanged();
		                 			new AsyncGetAlarmListTask().execute();
		                     	}
	                 		}
	                 ).setNegativeButton("取消",null)
	                 .show();
				
						
					
					// The long press is consumed, so no click (the editor) follows it.
					return true;
				}
          });
    }

	/**
	 * Reads the name extra into cateName; any exception is logged under TAG rather than thrown.
	 */
	private void getIntentInfo() {
		try {
			// 从Intent获取分类名称
			Intent intent = getIntent();

			cateName = intent.getStringExtra("name");

		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage(), ex);
		}

	}


	@Override
	public void onStart() {
		Log.i(TAG, "onStart()");
		super.onStart();
	}

	@Override
	public void onStop() {
		Log.i(TAG, "onStop()");
		super.onStop();
	}
	
	@Override
	public void onResume() {
		Log.i(TAG, "onResume()");
		
		super.onResume();
	}
	
	
	
	@Override
	public void onPause() {
		Log.i(TAG, "onPause()");
		
		super.onPause();
	}
	
	
	@Override
	protected void onDestroy() {
		Log.i(TAG, "onDestroy()");
		// Resets the shared context only when it still points to this instance, so a context set
		// by another screen is left in place.
		if(ResContext.context == this)
		{
			ResContext.context = getApplicationContext();
		}
		super.onDestroy();
	}	
	
	/**
	 * doInBackground queries off the main thread and onPostExecute updates views on it; an
	 * AsyncTask can run only once, so each reload creates a new instance.
	 */
	class AsyncGetAlarmListTask extends
	AsyncTask<String, Integer, ArrayList<HashMap<String, Object>>> {
		
		@Override
		protected ArrayList<HashMap<String, Object>> doInBackground(String... params) {
			
			
			return queryUtil.getAlarmList();
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, Object>> resultBos) {
			super.onPostExecute(resultBos);
			// A null or empty result shows the empty view and a toast; otherwise the empty view is
			// hidden and every row is appended to contents.
			if(resultBos != null && resultBos.size() != 0) {
				noararm.setVisibility(View.GONE);
				for(int i = 0; i < resultBos.size(); i++)
				{
					contents.add(resultBos.get(i));
				}
				alarmAdapter.notifyDataSetChanged();
				
			} else {
				
				noararm.setVisibility(View.VISIBLE);
				Toast.makeText(ResAlarmIndex.this, "没有预约提醒", Toast.LENGTH_SHORT).show();
			}
			loading = false;
		}

		// 执行前处理
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			loading = true;
		}
	}
}
