/*
 * Lets the user create or edit one appointment reminder, then schedules or cancels its alarm. An
 * AlarmInfo passed as the "alarmInfo" extra puts the screen in edit mode and fills the fields;
 * without it, a new record is added. Each row opens a pop-up that writes into shared fields. The
 * date-time picker fills global_all_time and calendar. The hospital, department and doctor pop-ups
 * run QueryUtil searches in AsyncTasks and share one suggestion list. Confirming needs a chosen
 * time that is not earlier than now; it then saves the record and arms an AlarmManager broadcast
 * to CallAlarm, keyed by the record id.
 */
package com.zalnelix.phone.android.plugin.reservation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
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
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.TimePicker.OnTimeChangedListener;
import android.widget.Toast;

import com.zalnelix.phone.android.plugin.reservation.bean.AlarmInfo;
import com.zalnelix.phone.android.plugin.reservation.bean.Department;
import com.zalnelix.phone.android.plugin.reservation.bean.Doctor;
import com.zalnelix.phone.android.plugin.reservation.bean.Hospital;
import com.zalnelix.phone.android.plugin.reservation.util.QueryUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * 描述：预约信息页面。<br/>
 */

@SuppressLint("ParserError")
public class AlarmSet extends Activity
{

	/**
	 * Looked up once in onCreate. Every layout and view id on this screen is resolved through it
	 * by resource type and name, and it also stores records and runs the suggestion searches.
	 */
	private QueryUtil queryUtil = null;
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
	/**
	 * Record being edited, read from the intent; null means this screen adds a new record. Saving,
	 * alarm setup, type highlighting and the date-time pop-up all branch on it.
	 */
	AlarmInfo alarmInfo = null;
	Button no_button = null;
	RelativeLayout time_RelativeLayout = null;
	RelativeLayout hospital_RelativeLayout = null;
	TextView time_TextView = null;
	/**
	 * Instant the alarm fires at. initData sets it from the stored record, and each opening of the
	 * date-time pop-up replaces it with a fresh calendar that the pickers then change. Cancelling
	 * that pop-up sets it to null, and setAlarm then rebuilds it from global_all_time.
	 */
	private Calendar calendar = Calendar.getInstance();
	String temp_date = null;// 临时日期变量
	String temp_time = null;// 临时时间变量
	/**
	 * Confirmed date and time. Only the date-time pop-up's confirm button, or its edit-mode
	 * pre-fill, copies temp_date and temp_time into these.
	 */
	String global_date = null;
	String global_time = null;
	/**
	 * Confirmed "yyyy-MM-dd HH:mm" string, for example "2012-01-03 08:00". It stays null until a
	 * time is chosen or loaded, and the confirm button refuses to save while it is null.
	 */
	String global_all_time = null;
	/**
	 * Reminder switch as text: "开" when on and "关" otherwise. It is saved with the record, and
	 * setAlarm arms the alarm only for "开".
	 */
	String open = "开";
	String hospital = null;
	String departments = null;
	String doctor = null;
	String type = null;
	String cases = null;
	String note = null;
	/**
	 * Id returned by QueryUtil.addAlarm for a new record. When there is no alarmInfo, setAlarm
	 * uses it for both the intent extra and the request code.
	 */
	Long id = null;
	/**
	 * Most recently created input pop-up. Each popu method overwrites it, so when a suggestion
	 * handler dismisses it, the pop-up that closes is the one currently open.
	 */
	private Dialog dialog = null;
	// 控件
	private ImageButton main_reload = null;
	private CheckBox open_CheckBox = null;
	private TextView hospital_TextView = null;
	/**
	 * Shared by parseStrToDate and the confirm check. The date-time strings this screen builds
	 * follow the same pattern, so they parse back.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private TextView departments_TextView = null;
	RelativeLayout departments_RelativeLayout = null;
	private TextView doctor_TextView = null;
	RelativeLayout doctor_RelativeLayout = null;
	private TextView type_TextView = null;
	RelativeLayout type_RelativeLayout = null;
	private TextView case_TextView = null;
	RelativeLayout case_RelativeLayout = null;
	private TextView note_TextView = null;
	RelativeLayout note_RelativeLayout = null;
	private Button ok_Button = null;
	private Button no_Button = null;
	private AlertDialog time_dialog;// 选择日期与时间弹窗
	// 医院、科室、医生下拉提示框数据显示
	private ArrayList<HashMap<String, String>> content = null;
	/**
	 * All three autocomplete pop-ups reuse this field and the content list. The adapter is rebuilt
	 * when a pop-up opens and each time a search returns.
	 */
	private SimpleAdapter adapter = null;
	private AutoCompleteTextView hospital_name_edit = null;
	private AutoCompleteTextView doctor_name_edit = null;
	private AutoCompleteTextView department_name_edit = null;
	/**
	 * Ids of the chosen hospital, doctor and department. Each is set only when a suggestion is
	 * picked, cleared when free text is confirmed, and saved alongside the names.
	 */
	private String hospital_id = null;
	private String doctor_id = null;
	private String department_id = null;

	/**
	 * The order matters. The layout must be set before views are looked up, alarmInfo must be read
	 * before initData uses it, and the views must exist before initData and initButton touch them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		queryUtil = QueryUtil.getInstance(this);
		setContentView(queryUtil.getResid("layout", "res_time_repeat_dialog"));
		getIntentInfo();
		initCache();
		initView();
		initData();
		initButton();
	}

	/**
	 * 初始化缓存
	 */
	public void initCache()
	{
		// Each autocomplete pop-up clears and refills this list, so it must exist before the first
		// row is tapped.
		content = new ArrayList<HashMap<String, String>>();

	}

	/**
	 * Wires every row and button. Each row opens its own pop-up, which writes back into both a
	 * field and the row's TextView.
	 */
	private void initButton()
	{
		main_reload = (ImageButton) this.findViewById(queryUtil.getResid("id",
				"main_reload"));// 取消
		main_reload.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				AlarmSet.this.finish();
			}
		});
		// 设置日期与时间
		time_RelativeLayout.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				popuSelectDateTimeDialog();
			}
		});
		// 设置医院名称
		hospital_RelativeLayout.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				popuHospitalDialog();// 医院
			}
		});
		doctor_RelativeLayout.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				popuDoctorDialog();// 医生
			}
		});
		departments_RelativeLayout.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				popuDepartmentDialog();// 科室
			}
		});
		type_RelativeLayout.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				popuTypeDialog();
			}
		});
		case_RelativeLayout.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				popuCaseDialog();
			}
		});
		note_RelativeLayout.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				popuNoteDialog();
			}
		});
		// Keeps open in step with the checkbox. The value is only read on confirm, so toggling
		// does not change an existing alarm until the record is saved.
		open_CheckBox.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (open_CheckBox.isChecked())
				{
					open = "开";
				} else
				{
					open = "关";
				}
			}
		});
		// 确定，取消按钮设置
		ok_Button.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// A null time means no date was picked in this session and none was stored with
				// the record.
				if (AlarmSet.this.global_all_time == null)
				{
					Toast.makeText(AlarmSet.this, "请选择预约日期", Toast.LENGTH_SHORT)
							.show();
				} else
				{
					Long select_tmp_date = 0L;
					Long local_current_date = 0L;
					Date d = new Date();
					try
					{// /选择的日期
						// If the string fails to parse, select_tmp_date stays 0, so the check
						// below treats it as past and shows the toast.
						select_tmp_date = sdf.parse(global_all_time).getTime();
					} catch (ParseException e)
					{
						e.printStackTrace();
					}
					local_current_date = Long.valueOf(d.getTime());// 获取当前日期和时间
					// Compared to the millisecond. A selected "2012-01-03 08:00" parses to
					// 08:00:00.000, so it is accepted up to 07:59:59.999 that day and rejected
					// from that instant on.
					if (local_current_date > select_tmp_date)
					{
						Toast.makeText(AlarmSet.this, "预约日期必须大约当前时间",
								Toast.LENGTH_SHORT).show();
					} else
					{
						// Saving must come first, because for a new record setAlarm needs the id
						// that addAlarm returns.
						saveAlarm();
						setAlarm();
						finish();
					}
				}

			}
		});
		no_Button.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}

	/**
	 * Resolves every view by name from the layout set in onCreate. initData and initButton use the
	 * fields it fills, so it must run before them.
	 */
	private void initView()
	{
		timeTextView = (TextView) this.findViewById(queryUtil.getResid("id",
				"text"));
		setTimeButton = (Button) this.findViewById(queryUtil.getResid("id",
				"mButton"));
		repeatTextView = (TextView) this.findViewById(queryUtil.getResid("id",
				"repeattext"));
		repeatButton = (Button) this.findViewById(queryUtil.getResid("id",
				"repeatButton"));
		timeCheckBox = (CheckBox) this.findViewById(queryUtil.getResid("id",
				"isopen_check"));
		time_RelativeLayout = (RelativeLayout) this.findViewById(queryUtil
				.getResid("id", "time_RelativeLayout"));
		hospital_RelativeLayout = (RelativeLayout) this.findViewById(queryUtil
				.getResid("id", "hospital_RelativeLayout"));
		time_TextView = (TextView) this.findViewById(queryUtil.getResid("id",
				"time_TextView"));
		open_CheckBox = (CheckBox) this.findViewById(queryUtil.getResid("id",
				"open_CheckBox"));
		hospital_TextView = (TextView) this.findViewById(queryUtil.getResid(
				"id", "hospital_TextView"));
		departments_TextView = (TextView) this
				.findViewById(queryUtil.getResid("id",
						"departments_TextView"));
		departments_RelativeLayout = (RelativeLayout) this
				.findViewById(queryUtil.getResid("id",
						"departments_RelativeLayout"));
		doctor_RelativeLayout = (RelativeLayout) this.findViewById(queryUtil
				.getResid("id", "doctor_RelativeLayout"));
		doctor_TextView = (TextView) this.findViewById(queryUtil.getResid("id",
				"doctor_TextView"));
		type_RelativeLayout = (RelativeLayout) this.findViewById(queryUtil
				.getResid("id", "type_RelativeLayout"));
		type_TextView = (TextView) this.findViewById(queryUtil.getResid("id",
				"type_TextView"));
		case_RelativeLayout = (RelativeLayout) this.findViewById(queryUtil
				.getResid("id", "cases_RelativeLayout"));
		case_TextView = (TextView) this.findViewById(queryUtil.getResid("id",
				"cases_TextView"));
		note_RelativeLayout = (RelativeLayout) this.findViewById(queryUtil
				.getResid("id", "note_RelativeLayout"));
		note_TextView = (TextView) this.findViewById(queryUtil.getResid("id",
				"note_TextView"));
		ok_Button = (Button) this.findViewById(queryUtil.getResid("id",
				"ok_Button"));
		no_Button = (Button) this
				.findViewById(queryUtil.getResid("id", "no_Button"));
	}

	/**
	 * 保存预约记录
	 */
	private void saveAlarm()
	{
		// Splits "2012-01-03 08:00" at the space into the date "2012-01-03" at index 0 and the
		// time "08:00" at index 1. Both arrays below use the same twelve-slot order: time first,
		// then date, then the ten other values.
		String[] temStr = global_all_time.split(" ");
		if (alarmInfo != null)
		{
			String[] updateAlarm = new String[] { temStr[1], temStr[0],
					open, hospital, departments,
					doctor, type, cases, note,
					hospital_id, doctor_id, department_id };
			// Edit mode updates the record under its existing id. The return value is not kept, so
			// setAlarm later uses alarmInfo.id.
			queryUtil.updateAlarm(alarmInfo.id + "", updateAlarm);
		} else
		{
			String[] addAlarm = new String[] { temStr[1], temStr[0], open,
					hospital, departments, doctor,
					type, cases, note, hospital_id,
					doctor_id, department_id };
			// New records keep the returned id for setAlarm.
			this.id = queryUtil.addAlarm(addAlarm);
		}

	}

	private void setAlarm()
	{
		// The "RESULT" extra is the new id for added records. Otherwise it is alarmInfo.id,
		// falling back to the new id when the record's id is null.
		Intent intent = new Intent(this, CallAlarm.class);
		// 传递预约
		intent.putExtra("RESULT",
				(alarmInfo == null) ? ("" + id)
						: ((alarmInfo.id == null) ? ("" + id) : alarmInfo.id)
								+ "");
		// The request code is the record id, so each record has its own PendingIntent; record 12,
		// for example, always uses request code 12. FLAG_UPDATE_CURRENT refreshes the extra of an
		// existing PendingIntent. The cancel below still matches it because PendingIntent matching
		// ignores extras.
		PendingIntent sender = PendingIntent
				.getBroadcast(
						this,
						((alarmInfo == null) ? Integer.parseInt(id + "")
								: Integer.parseInt(alarmInfo.id)),
						intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		boolean is_open_alarm = "开".equals(open);
		if (is_open_alarm)
		{
			// 取消选择时间后日历被清空，按已选的预约时间重建
			if (calendar == null)
			{
				calendar = Calendar.getInstance();
				calendar.setTime(parseStrToDate(global_all_time));
			}
			// RTC_WAKEUP uses wall-clock time and wakes the device. An alarm already set with the
			// same PendingIntent is replaced, not duplicated.
			am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
			Toast toast = Toast.makeText(this, "开启提醒成功", Toast.LENGTH_SHORT);
			toast.show();
		} else
		{
			// Turning the switch off removes any pending alarm under this record's request code.
			am.cancel(sender);
			Toast toast = Toast.makeText(this, "取消提醒成功", Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	/**
	 * 描述:给控件赋值。<br/>
	 */
	private void initData()
	{
		// New records skip all of this, leaving the fields null and global_all_time unset.
		if (alarmInfo != null)
		{
			if (alarmInfo.alarm_date != null && alarmInfo.alarm_time != null)
			{
				time_TextView.setText(alarmInfo.alarm_date + " "
						+ alarmInfo.alarm_time);
				// Rebuilt in the same "yyyy-MM-dd HH:mm" form the pop-up produces, so
				// parseStrToDate and the confirm check can read it. calendar then holds the stored
				// instant in case the pop-up is never opened.
				global_all_time = alarmInfo.alarm_date + " "
						+ alarmInfo.alarm_time;
				calendar.setTime(parseStrToDate(global_all_time));
			}
			// Any value other than "开", including null, shows the switch off and stores "关".
			if ("开".equals(alarmInfo.is_open))
			{
				open_CheckBox.setChecked(true);
				open = "开";
			} else
			{
				open_CheckBox.setChecked(false);
				open = "关";
			}
			// Each value is copied only when present, so a null stored value leaves both the row
			// text and the field untouched.
			if (alarmInfo.hospital != null)
			{
				hospital_TextView.setText(alarmInfo.hospital);
				hospital = alarmInfo.hospital;
			}
			if (alarmInfo.departments != null)
			{
				departments_TextView.setText(alarmInfo.departments);
				departments = alarmInfo.departments;
			}
			if (alarmInfo.doctor != null)
			{
				doctor_TextView.setText(alarmInfo.doctor);
				doctor = alarmInfo.doctor;
			}
			if (alarmInfo.type != null)
			{
				type_TextView.setText(alarmInfo.type);
				type = alarmInfo.type;
			}
			if (alarmInfo.cases != null)
			{
				case_TextView.setText(alarmInfo.cases);
				cases = alarmInfo.cases;
			}
			if (alarmInfo.note != null)
			{
				note_TextView.setText(alarmInfo.note);
				note = alarmInfo.note;
			}
			// Ids have no row of their own. Keeping them here means saving without re-picking
			// preserves them.
			if (alarmInfo.hospital_id != null)
			{
				hospital_id = alarmInfo.hospital_id;
			}
			if (alarmInfo.department_id != null)
			{
				department_id = alarmInfo.department_id;
			}
			if (alarmInfo.doctor_id != null)
			{
				doctor_id = alarmInfo.doctor_id;
			}
		}
	}

	/**
	 * 描述:弹出医院名称。<br/>
	 */
	private void popuHospitalDialog()
	{

		// A fresh field each time. Its setText runs before the text watcher is attached, so
		// pre-filling the current name does not start a search.
		hospital_name_edit = new AutoCompleteTextView(this);
		if (hospital != null)
		{
			hospital_name_edit.setText(hospital);
		}
		// Cleared so that department or doctor suggestions from an earlier pop-up do not appear
		// here.
		content.clear();
		hospital_name_edit.setOnFocusChangeListener(new OnFocusChangeListener()
		{

			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				// Shows suggestions on focus and on tap, not only after typing.
				if (hasFocus)
				{
					hospital_name_edit.showDropDown();
				}
			}
		});
		hospital_name_edit.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (hospital_name_edit.isFocused())
				{
					hospital_name_edit.showDropDown();
				}
			}
		});
		hospital_name_edit.setOnItemClickListener(new OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// Rows come from the maps built in AsyncGetHospitalListTask, which hold the name
				// under "text1" and the id under "id".
				HashMap<String, String> map = (HashMap<String, String>) parent
						.getItemAtPosition(position);
				hospital = map.get("text1");
				// Replacing the text with a single space fires the text watcher, so one more
				// search runs for that space. The chosen name is already stored in hospital.
				hospital_name_edit.setText(" ");
				hospital_TextView.setText(hospital);
				hospital_id = map.get("id");
				// Closes the pop-up through the shared dialog field, so the positive button's
				// free-text path and its id reset are skipped.
				dialog.dismiss();
			}
		});
		// Starts with the just-cleared list. AsyncGetHospitalListTask swaps in a new adapter when
		// results arrive.
		adapter = new SimpleAdapter(this, content,
				android.R.layout.simple_dropdown_item_1line,
				new String[] { "text1" }, new int[] { android.R.id.text1 });
		hospital_name_edit.setAdapter(adapter);
		hospital_name_edit.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// Every edit starts a new search task with the whole current text.
				new AsyncGetHospitalListTask().execute(hospital_name_edit
						.getText().toString());
			}
		});
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setTitle("请输入预约医院");
		builder.setView(hospital_name_edit)
				.setPositiveButton("确定", new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// Typed text names no known hospital, so its id is dropped.
						hospital = hospital_name_edit.getText().toString();
						hospital_id = null;
						hospital_TextView.setText(hospital);
					}
				}).setNegativeButton("取消", null);
		// Stored in the shared field so the suggestion click handler can dismiss this pop-up.
		dialog = builder.create();
		dialog.show();
	}

	/**
	 * 描述:弹出备注信息。<br/>
	 */
	private void popuNoteDialog()
	{
		// Uses an inflated layout rather than a bare EditText. The text is copied to note only on
		// confirm; cancel leaves note unchanged.
		View shousu_edit = LayoutInflater.from(this).inflate(
				queryUtil.getResid("layout", "res_note_edit"), null);
		final EditText shoushu_textView = (EditText) shousu_edit
				.findViewById(queryUtil.getResid("id", "message_editText"));
		if (note != null)
		{
			shoushu_textView.setText(note);
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setTitle("请输入备注信息");
		builder.setView(shousu_edit)
				.setPositiveButton("确定", new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						note = shoushu_textView.getText().toString();
						note_TextView.setText(note);
					}
				}).setNegativeButton("取消", null);
		dialog = builder.create();
		dialog.show();

	}

	/**
	 * 描述:弹出需要的病例。<br/>
	 */
	private void popuCaseDialog()
	{
		// Confirm copies the text, even when empty, into cases and its row. Cancel keeps the
		// previous value.
		final EditText name_edit = new EditText(this);
		if (cases != null)
		{
			name_edit.setText(cases);
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setTitle("请输入需要携带的病例");
		builder.setView(name_edit)
				.setPositiveButton("确定", new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						cases = name_edit.getText().toString();
						case_TextView.setText(cases);
					}
				}).setNegativeButton("取消", null);
		dialog = builder.create();
		dialog.show();
	}

	/**
	 * 描述:弹出医生名称。<br/>
	 */
	private void popuDoctorDialog()
	{

		// Same flow as the hospital pop-up, with doctor, doctor_id, doctor_TextView and
		// AsyncGetDoctorListTask in place of the hospital fields.
		doctor_name_edit = new AutoCompleteTextView(this);
		if (doctor != null)
		{
			doctor_name_edit.setText(doctor);
		}
		content.clear();
		doctor_name_edit.setOnFocusChangeListener(new OnFocusChangeListener()
		{

			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if (hasFocus)
				{
					doctor_name_edit.showDropDown();
				}
			}
		});
		doctor_name_edit.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (doctor_name_edit.isFocused())
				{
					doctor_name_edit.showDropDown();
				}
			}
		});
		doctor_name_edit.setOnItemClickListener(new OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				HashMap<String, String> map = (HashMap<String, String>) parent
						.getItemAtPosition(position);
				doctor = map.get("text1");
				// The single space again triggers one more doctor search; the chosen name is
				// already kept in doctor.
				doctor_name_edit.setText(" ");
				doctor_TextView.setText(doctor);
				doctor_id = map.get("id");
				dialog.dismiss();
			}
		});
		adapter = new SimpleAdapter(this, content,
				android.R.layout.simple_dropdown_item_1line,
				new String[] { "text1" }, new int[] { android.R.id.text1 });
		doctor_name_edit.setAdapter(adapter);
		doctor_name_edit.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				new AsyncGetDoctorListTask().execute(doctor_name_edit.getText()
						.toString());
			}
		});
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setTitle("请输入预约医生");
		builder.setView(doctor_name_edit)
				.setPositiveButton("确定", new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// Typed text names no known doctor, so its id is dropped.
						doctor = doctor_name_edit.getText().toString();
						doctor_id = null;
						doctor_TextView.setText(doctor);
					}
				}).setNegativeButton("取消", null);
		dialog = builder.create();
		dialog.show();
	}

	/**
	 * 描述:弹出预约类型选择。<br/>
	 */
	private void popuTypeDialog()
	{
		// Choices are fixed here, and the current type is matched against these strings to pick
		// the highlighted row.
		final String[] type_arr = { "初诊", "复诊", "检查", "体检", "治疗" };
		int i = 0;
		// In edit mode the highlight follows the stored record's type, not a choice made earlier
		// on this screen. For example, a record of type "检查" highlights row 2. A type that matches
		// none of the five leaves row 0 highlighted.
		if (alarmInfo != null)
		{
			if ("初诊".equals(alarmInfo.type))
			{
				i = 0;
			} else if ("复诊".equals(alarmInfo.type))
			{
				i = 1;
			} else if ("检查".equals(alarmInfo.type))
			{
				i = 2;
			} else if ("体检".equals(alarmInfo.type))
			{
				i = 3;
			} else if ("治疗".equals(alarmInfo.type))
			{
				i = 4;
			}

		} else
		{
			// New records highlight the type chosen earlier on this screen, or row 0 if none has
			// been chosen.
			if ("初诊".equals(type))
			{
				i = 0;
			} else if ("复诊".equals(type))
			{
				i = 1;
			} else if ("检查".equals(type))
			{
				i = 2;
			} else if ("体检".equals(type))
			{
				i = 3;
			} else if ("治疗".equals(type))
			{
				i = 4;
			}
		}
		// 单选列表对话框
		new AlertDialog.Builder(this).setTitle("请选择预约类型")
				.setSingleChoiceItems(type_arr, i, new AlertDialog.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// Choosing an item both stores it and closes the list, so no confirm
						// button is needed.
						type = type_arr[which];
						type_TextView.setText(type_arr[which]);
						dialog.dismiss();
					}
				}).setNegativeButton("取消", null)
				.show();
	}

	/**
	 * 描述:弹出科室名称。<br/>
	 */
	private void popuDepartmentDialog()
	{

		// Same flow as the hospital pop-up, using departments, department_id, departments_TextView
		// and AsyncGetDepartmentListTask.
		department_name_edit = new AutoCompleteTextView(this);
		if (departments != null)
		{
			department_name_edit.setText(departments);
		}
		content.clear();
		department_name_edit.setOnFocusChangeListener(new OnFocusChangeListener()
		{

			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if (hasFocus)
				{
					department_name_edit.showDropDown();
				}
			}
		});
		department_name_edit.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (department_name_edit.isFocused())
				{
					department_name_edit.showDropDown();
				}
			}
		});
		department_name_edit.setOnItemClickListener(new OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				HashMap<String, String> map = (HashMap<String, String>) parent
						.getItemAtPosition(position);
				departments = map.get("text1");
				department_name_edit.setText(" ");
				departments_TextView.setText(departments);
				department_id = map.get("id");
				dialog.dismiss();
			}
		});
		adapter = new SimpleAdapter(this, content,
				android.R.layout.simple_dropdown_item_1line,
				new String[] { "text1" }, new int[] { android.R.id.text1 });
		department_name_edit.setAdapter(adapter);
		department_name_edit.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				new AsyncGetDepartmentListTask()
						.execute(department_name_edit.getText().toString());
			}
		});
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setTitle("请输入预约科室");
		builder.setView(department_name_edit)
				.setPositiveButton("确定", new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// Typed text names no known department, so its id is dropped.
						departments = department_name_edit.getText().toString();
						department_id = null;
						departments_TextView.setText(departments);
					}
				}).setNegativeButton("取消", null);
		dialog = builder.create();
		dialog.show();
	}

	/**
	 * 描述:选择日期与时间。<br/>
	 */
	private void popuSelectDateTimeDialog()
	{
		LayoutInflater lay = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View temp_view = lay.inflate(queryUtil.getResid("layout",
				"res_date_time_select"), null);
		DatePicker datePicker = (DatePicker) temp_view
				.findViewById(queryUtil.getResid("id", "datePicker"));
		TimePicker timePicker = (TimePicker) temp_view
				.findViewById(queryUtil.getResid("id", "timePicker"));
		// A new calendar each time, seeded from the confirmed time when there is one and otherwise
		// from the current clock. The pickers below start at its values.
		this.calendar = Calendar.getInstance();
		if (global_all_time != null)
		{
			this.calendar.setTime(parseStrToDate(global_all_time));
		}
		int year = this.calendar.get(Calendar.YEAR);
		int monthOfYear = this.calendar.get(Calendar.MONTH);
		int dayOfMonth = this.calendar.get(Calendar.DAY_OF_MONTH);

		int hour = this.calendar.get(Calendar.HOUR_OF_DAY);
		int minute = this.calendar.get(Calendar.MINUTE);
		// temp_date starts as the pickers' initial date, so confirming without touching the date
		// keeps the shown day.
		temp_date = year + "-" + padTwoDigits(monthOfYear + 1 + "") + "-"
				+ padTwoDigits(dayOfMonth + "");
		// When editing a record with no stored date and time, the pending and confirmed values are
		// taken from the record as soon as the pop-up opens, and a missing stored time becomes "08:00".
		if (alarmInfo != null && global_all_time == null)
		{
			temp_date = alarmInfo.alarm_date;
			if (alarmInfo.alarm_time != null)
			{
				temp_time = alarmInfo.alarm_time;
			} else
			{
				temp_time = "08:00";
			}
			this.global_date = this.temp_date;
			this.global_time = this.temp_time;
			this.global_all_time = this.temp_date + " " + this.temp_time;
			this.time_TextView.setText(this.global_all_time);
		}
		// 日期控件的月份是从0开始的，这里加1处理一下
		datePicker.init(year, monthOfYear, dayOfMonth,
				new OnDateChangedListener()
				{

					@Override
					public void onDateChanged(DatePicker view, int year,
							int monthOfYear, int dayOfMonth)
					{
						// Updates calendar and temp_date together, so the alarm instant and the
						// saved text describe the same day.
						AlarmSet.this.calendar.set(Calendar.YEAR, year);
						AlarmSet.this.calendar.set(Calendar.MONTH, monthOfYear);
						AlarmSet.this.calendar.set(Calendar.DATE, dayOfMonth);
						AlarmSet.this.temp_date = year
								+ "-"
								+ padTwoDigits(monthOfYear + 1 + "")
								+ "-"
								+ padTwoDigits(dayOfMonth + "");

					}
				});
		// Runs after the edit-mode branch above and overwrites its temp_time. The pending time
		// therefore always starts as the picker's shown time; for example, 9:05 gives "09:05".
		this.temp_time = padTwoDigits(hour + "") + ":" + padTwoDigits(minute + "");
		// The pickers are set before the time listener is attached, so this initial setting does
		// not fire it.
		timePicker.setCurrentHour(hour);
		timePicker.setCurrentMinute(minute);

		timePicker.setOnTimeChangedListener(new OnTimeChangedListener()
		{

			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay,
					int minute)
			{
				// Seconds and milliseconds are cleared only here. They are zero otherwise only
				// when the calendar was seeded from global_all_time.
				AlarmSet.this.calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
				AlarmSet.this.calendar.set(Calendar.MINUTE, minute);
				AlarmSet.this.calendar.set(Calendar.SECOND, 0);
				AlarmSet.this.calendar.set(Calendar.MILLISECOND, 0);
				AlarmSet.this.temp_time = padTwoDigits(hourOfDay + "")
						+ ":" + padTwoDigits(minute + "");
			}

		});
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setTitle("");
		builder.setView(temp_view)
				.setPositiveButton("确定", new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// Commits the pending values; the listeners have already moved calendar to
						// the same instant.
						AlarmSet.this.global_date = AlarmSet.this.temp_date;
						AlarmSet.this.global_time = AlarmSet.this.temp_time;
						AlarmSet.this.global_all_time = AlarmSet.this.temp_date
								+ " " + AlarmSet.this.temp_time;
						AlarmSet.this.time_TextView
								.setText(AlarmSet.this.global_all_time);
					}
				}).setNegativeButton("取消",
						new DialogInterface.OnClickListener()
						{

							@Override
							public void onClick(DialogInterface dialog,
									int which)
							{
								// Clearing calendar discards any picker changes, and setAlarm
								// rebuilds it from global_all_time.
								AlarmSet.this.calendar = null;
								time_dialog.dismiss();
							}
						});
		time_dialog = builder.create();
		time_dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{

			@Override
			public void onCancel(DialogInterface dialog)
			{
				// Cancelling the dialog, for example with the back key, bypasses the negative
				// button, so calendar is cleared here too.
				AlarmSet.this.calendar = null;
			}
		});
		time_dialog.show();
	}

	private void getIntentInfo()
	{
		// Null when the screen was opened without the extra, which puts it in add mode.
		alarmInfo = (AlarmInfo) getIntent().getSerializableExtra("alarmInfo");
	}

	/**
	 * 如果月份或者时间是一位，则自动加0，如：2012-1-3需要转换为2012-01-03
	 * 
	 * @param str
	 * @return String
	 */

	private String padTwoDigits(String str)
	{
		// Pads only strings of exactly one character: "5" becomes "05", while "12", an empty
		// string and null come back unchanged.
		if (str != null && str.length() == 1)
		{
			str = "0" + str;
		}
		return str;
	}

	/**
	 * 格式yyyy-MM-dd HH:mm 字符串转换为时间型
	 * 
	 * @param str
	 * @return Date
	 */
	public Date parseStrToDate(String str)
	{
		// Returns null after printing the stack trace when the text does not match yyyy-MM-dd
		// HH:mm, for example "2012-01-03" with no time.
		Date date = null;
		try
		{
			date = sdf.parse(str);
		} catch (ParseException e)
		{
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * Integer form of padTwoDigits: 7 gives "07" and 12 gives "12". -1 stays "-1" because it
	 * already has two characters.
	 */
	private String format(int x)
	{
		String s = "" + x;
		if (s.length() == 1)
		{
			s = "0" + s;
		}

		return s;
	}

	/**
	 * 异步刷新科室下拉框中的值
	 */
	class AsyncGetDepartmentListTask extends
			AsyncTask<String, Integer, Department[]>
	{

		@Override
		protected Department[] doInBackground(String... params)
		{
			// Runs off the UI thread with the text typed so far; what matches is decided by
			// QueryUtil.
			return queryUtil.getDepartmentList(params[0]);
		}

		@Override
		protected void onPostExecute(Department[] result)
		{
			super.onPostExecute(result);
			// Null or empty results leave the current suggestions and adapter as they were.
			if (result == null || result.length == 0)
				return;
			// Refills the shared list with name and id maps that the pop-up's item handler reads
			// back. A new adapter is then set so the drop-down shows the new rows.
			AlarmSet.this.content.clear();
			for (int i = 0; i < result.length; i++)
			{
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("text1", result[i].hdf_ks_name);
				map.put("id", result[i].id);
				AlarmSet.this.content.add(map);
			}
			AlarmSet.this.adapter = new SimpleAdapter(AlarmSet.this,
					AlarmSet.this.content,
					android.R.layout.simple_dropdown_item_1line,
					new String[] { "text1" }, new int[] { android.R.id.text1 });
			department_name_edit.setAdapter(AlarmSet.this.adapter);
			// Shows the drop-down only while the field is still attached to a window. A result
			// that arrives after the pop-up closed just updates the adapter.
			if (department_name_edit.getWindowToken() != null)
			{
				department_name_edit.showDropDown();
			}
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

	}

	/**
	 * 异步刷新医生下拉框中的值
	 */
	class AsyncGetDoctorListTask extends AsyncTask<String, Integer, Doctor[]>
	{

		@Override
		protected Doctor[] doInBackground(String... params)
		{
			// Runs off the UI thread with the typed doctor text.
			return queryUtil.getDoctorList(params[0]);
		}

		@Override
		protected void onPostExecute(Doctor[] result)
		{
			super.onPostExecute(result);
			if (result == null || result.length == 0)
			{
				return;
			}
			AlarmSet.this.content.clear();
			for (int i = 0; i < result.length; i++)
			{
				HashMap<String, String> map = new HashMap<String, String>();
				// Doctor names come from hdf_name, and the "id" value becomes doctor_id when a row
				// is picked.
				map.put("text1", result[i].hdf_name);
				map.put("id", result[i].id);
				AlarmSet.this.content.add(map);
			}
			AlarmSet.this.adapter = new SimpleAdapter(AlarmSet.this,
					AlarmSet.this.content,
					android.R.layout.simple_dropdown_item_1line,
					new String[] { "text1" }, new int[] { android.R.id.text1 });
			doctor_name_edit.setAdapter(AlarmSet.this.adapter);
			// The drop-down opens only if the doctor pop-up is still attached to a window.
			if (doctor_name_edit.getWindowToken() != null)
			{
				doctor_name_edit.showDropDown();
			}
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

	}

	/**
	 * 异步刷新医院下拉框中的值
	 */
	class AsyncGetHospitalListTask extends
			AsyncTask<String, Integer, Hospital[]>
	{

		@Override
		protected Hospital[] doInBackground(String... params)
		{
			// Runs off the UI thread with the typed hospital text.
			return queryUtil.getHospitalList(params[0]);
		}

		@Override
		protected void onPostExecute(Hospital[] result)
		{
			super.onPostExecute(result);
			if (result == null || result.length == 0)
			{
				return;
			}
			AlarmSet.this.content.clear();
			for (int i = 0; i < result.length; i++)
			{
				HashMap<String, String> map = new HashMap<String, String>();
				// Hospital names come from hdf_yy_name, and the "id" value becomes hospital_id
				// when a row is picked.
				map.put("text1", result[i].hdf_yy_name);
				map.put("id", result[i].id);
				AlarmSet.this.content.add(map);
			}
			AlarmSet.this.adapter = new SimpleAdapter(AlarmSet.this,
					AlarmSet.this.content,
					android.R.layout.simple_dropdown_item_1line,
					new String[] { "text1" }, new int[] { android.R.id.text1 });
			hospital_name_edit.setAdapter(AlarmSet.this.adapter);
			// The drop-down opens only if the hospital pop-up is still attached to a window.
			if (hospital_name_edit.getWindowToken() != null)
			{
				hospital_name_edit.showDropDown();
			}
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

	}
}
