/*
 * Shows a form for adding or editing a person the signed-in user cares about, with relation, name,
 * gender, birthday and blood type. onCreate builds the views, then getdata fills them from the
 * launching Intent, then isedit enables or hides controls according to the "type" extra. Gender
 * and blood type are picked from single-choice dialogs whose checked row is kept in i and j, and
 * the birthday comes from a date picker. The confirm button checks the gender and starts one of
 * two AsyncTasks. Each task reads the stored user id, calls the CenterRequset agency off the UI
 * thread and closes the screen when the reply is "1".
 */
package com.zalnelix.phone.android.usercenter.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnelix.phone.android.usercenter.utils.CenterRequset;
import com.zalnelix.phone.android.usercenter.utils.GlobalUtils;
import com.zalnelix.phone.android.koudai.PreferenceUtil;
import com.zalnelix.phone.android.usercenter.utils.UserContext;
import com.zalnelix.phone.android.usercenter.views.YdDialog;

import java.util.Calendar;
import java.util.HashMap;

public class UserCarePeopleActivity extends Activity {
	public Context context = null;
	/**
	 * Mode taken from the Intent ("add", "update" or "check"); submitaddcarepeople acts only on
	 * "update" and "add", so "check" is rewritten to "update" before any submit.
	 */
	public String type = null;
	/**
	 * Record being edited, replaced by the Intent's "data" extra in update or check mode; the keys
	 * read are "reation", "name", "gender", "birthday" and "blood".
	 */
	public HashMap<String, String> getdata = new HashMap<String, String>();
	public CenterRequset request = null;
	private ImageButton backbtn = null;
	public EditText relation, name;
	public TextView birthday,birthdayexam, gender, blood;
	public TextView titile;
	private String[] sex = { "男", "女" };
	/**
	 * Index into sex of the chosen gender, used as the checked row when the gender dialog opens; 0
	 * means "男".
	 */
	private int i = 0;
	/**
	 * Index into xuexing_arr of the chosen blood type, used the same way by the blood dialog.
	 */
	private int j = 0;
	public Button care_sure, care_updata;
	// 血型
	private String[] xuexing_arr = { "A", "B", "AB", "O", "不详" };
	private AlertDialog dialog;
	public GlobalUtils globautil;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The chosen context is used for resource lookups, the request agency, toasts and the date
		// picker.
		if (UserContext.context != null) {
			context = UserContext.context;
		} else {
			context = this;
		}

		request = CenterRequset.getAgency(context);
		globautil = GlobalUtils.getGlobalUtils();

		// The layout and all view ids are looked up by name through getResid instead of generated
		// R constants.
		setContentView(globautil.getResid(context, "layout", "center_relation"));

		// Order matters: getdata writes into views that initview finds, and isedit reads the type
		// that getdata sets.
		initview();
		getdata();
		isedit();
	}

	/**
	 * 获取要修改的数据
	 */
	public void getdata() {
		Intent intent = getIntent();
		type = intent.getStringExtra("type");
		// The launching Intent must supply a "type" extra, because equals is called on it
		// directly.
		if (type.equals("update") || type.equals("check")) {
			getdata = (HashMap<String, String>) intent.getSerializableExtra("data");
			relation.setText(getdata.get("reation"));
			name.setText(getdata.get("name"));
			// Gender code "1" maps to "男" at index 0 and "0" maps to "女" at index 1; any other
			// code leaves the label and i unchanged.
			if (getdata.get("gender").equals("1")) {
				gender.setText("男");
				i = 0;
			} else if (getdata.get("gender").equals("0")) {
				gender.setText("女");
				i = 1;
			}
			birthday.setText(getdata.get("birthday"));
			blood.setText(getdata.get("blood"));
			// A missing blood value selects row 0, and an unknown one keeps the previous j; for
			// example "O" sets j to 3, so the dialog opens with O checked.
			String bloodtemp = getdata.get("blood");
			if (bloodtemp == null) {
				j = 0;
			} else if (bloodtemp.equals("A")) {
				j = 0;
			} else if (bloodtemp.equals("B")) {
				j = 1;
			} else if (bloodtemp.equals("AB")) {
				j = 2;
			} else if (bloodtemp.equals("O")) {
				j = 3;
			} else if (bloodtemp.equals("不详")) {
				j = 4;
			}

		}
	}

	/**
	 * View初始化
	 */
	public void initview() {
		titile = (TextView) findViewById(globautil.getResid(context, "id", "colonellist_title"));
		titile.setText("我关心的人");
		backbtn = (ImageButton) findViewById(globautil.getResid(context, "id", "main_reload"));
		backbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				UserCarePeopleActivity.this.finish();
			}
		});
		relation = (EditText) findViewById(globautil.getResid(context, "id", "relationedit"));
		name = (EditText) findViewById(globautil.getResid(context, "id", "relationnameedit"));

		gender = (TextView) findViewById(globautil.getResid(context, "id", "relationgenderedit"));
		gender.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog opens with row i checked. Picking a row updates both the label and i,
				// while cancelling leaves them as they were.
				new AlertDialog.Builder(UserCarePeopleActivity.this).setTitle("请选择您的性别").setSingleChoiceItems(sex, i,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								gender.setText(sex[which]);
								dialog.dismiss();
								i = which;
							}
						}).setNegativeButton("取消", null).show();
			}
		});
		blood = (TextView) findViewById(globautil.getResid(context, "id", "relationbloodedit"));
		blood.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(UserCarePeopleActivity.this).setTitle("请选择您的血型").setSingleChoiceItems(xuexing_arr, j,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								blood.setText(xuexing_arr[which]);
								j = which;
								dialog.dismiss();

							}
						}).setNegativeButton("取消", null).show();
			}
		});
		birthday = (TextView) findViewById(globautil.getResid(context, "id", "relationbirthedit"));
		birthdayexam = (TextView) findViewById(globautil.getResid(context, "id", "birthdayexample"));
		// One Calendar is shared by every click and reset to the current time on each click, so
		// both the default date and the future-year check use the present.
		final Calendar c = Calendar.getInstance();
		birthday.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int temp_year;
				int temp_month;
				int temp_day;
				c.setTimeInMillis(System.currentTimeMillis());
				// An empty birthday preselects today. Otherwise the text is cut at fixed offsets
				// 0-4, 5-7 and 8-10, so it must be in yyyy-MM-dd form.
				if (birthday.getText() == null || birthday.getText().equals("")) {
					temp_year = c.get(Calendar.YEAR);
					temp_month = c.get(Calendar.MONTH) + 1;
					temp_day = c.get(Calendar.DAY_OF_MONTH);
					
				} else {
					// 生日格式为 yyyy-MM-dd
					temp_year = Integer.parseInt(String.valueOf(birthday.getText().subSequence(0, 4)));
					temp_month = Integer.parseInt(String.valueOf(birthday.getText().subSequence(5, 7)));
					temp_day = Integer.parseInt(String.valueOf(birthday.getText().subSequence(8, 10)));
					Log.e("qwer",temp_year+"-"+temp_month+"-"+temp_day);
				}
				// DatePickerDialog counts months from zero, so the month is passed as temp_month -
				// 1 here and read back as month + 1 in the callback.
				new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
						// Only the year is compared with the current year, so a later month or day
						// within the current year is still accepted.
						if (year>c.get(Calendar.YEAR)) {
							Toast.makeText(UserCarePeopleActivity.this, "请输入正确的出生年份", Toast.LENGTH_SHORT).show();
						} else {
							String s_year=String.valueOf(year);
							String s_month=String.valueOf(month+1);
							String s_day=String.valueOf(dayOfMonth);
							// Zero padding keeps the yyyy-MM-dd layout that the fixed-offset
							// parsing above depends on; for example month index 2 and day 5 become
							// "03" and "05".
							if (month+1<10) {
								s_month="0"+s_month;
							}
							if (dayOfMonth<10) {
								s_day="0"+s_day;
							}
							birthday.setText(s_year + "-" + s_month + "-" + s_day);
						}
					}
				}, temp_year, temp_month - 1, temp_day).show();
			}
		});

		care_updata = (Button) findViewById(globautil.getResid(context, "id", "care_updata"));
		// Switches to update mode by showing the confirm button and enabling name, gender, blood
		// and birthday; relation keeps whatever state isedit gave it.
		care_updata.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				care_sure.setVisibility(View.VISIBLE);
				type="update";
				name.setEnabled(true);
				gender.setEnabled(true);
				blood.setEnabled(true);
				birthday.setEnabled(true);
			}
		});

		care_sure = (Button) findViewById(globautil.getResid(context, "id", "care_sure"));
		care_sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				submitaddcarepeople();
			}
		});
	}

	/**
	 * 查看状态的时候点击不可编辑
	 */
	public void isedit() {
		// Update and check both lock relation, show the confirm button and hide the example text
		// and the edit button. Add hides only the edit button and the example text.
		if (type.equals("update")) {
			relation.setEnabled(false);
			birthday.setEnabled(true);
			care_sure.setVisibility(View.VISIBLE);
			birthdayexam.setVisibility(View.GONE);
			care_updata.setVisibility(View.GONE);
		} else if (type.equals("check")) {
			relation.setEnabled(false);
			birthday.setEnabled(true);
			care_sure.setVisibility(View.VISIBLE);
			birthdayexam.setVisibility(View.GONE);
			care_updata.setVisibility(View.GONE);
			type = "update";
		} else if (type.equals("add")) {
			care_updata.setVisibility(View.GONE);
			birthdayexam.setVisibility(View.GONE);
		}
	}

	/**
	 * 提交信息
	 */
	public void submitaddcarepeople() {
		// The trimmed gender label must be exactly "男" or "女", otherwise a toast stops the submit.
		// The label is then mapped to "1" or "0", the same codes getdata reads.
		if (!gender.getText().toString().trim().equals("男") && !gender.getText().toString().trim().equals("女")) {
			Toast.makeText(UserCarePeopleActivity.this, "请输入正确的性别“男”或“女”", Toast.LENGTH_SHORT).show();
			Log.e("Start", "Start2");
		} else {
			String gender_v = null;
			if (gender.getText().toString().trim().equals("男")) {
				gender_v = "1";
			} else if (gender.getText().toString().trim().equals("女")) {
				gender_v = "0";
			}
			Log.e("Start", gender_v);
			// The order relation, name, gender, birthday, blood must match the positions arg0[0]
			// to arg0[4] used by both tasks.
			if (type.equals("update")) {
				new updatecarepeople().execute(relation.getText().toString().trim(), name.getText().toString().trim(),
						gender_v, birthday.getText().toString().trim(), blood.getText().toString().trim());
			} else if (type.equals("add")) {
				new addcarepeople().execute(relation.getText().toString().trim(), name.getText().toString().trim(), gender_v,
						birthday.getText().toString().trim(), blood.getText().toString().trim());
			}
		}
	}

	/**
	 * 提交我关心的人信息
	 */
	class addcarepeople extends AsyncTask<String, Void, String> {
		/**
		 * A progress dialog is created together with the task; it is shown in onPreExecute and
		 * dismissed in onPostExecute whatever the result.
		 */
		YdDialog yydDialog = new YdDialog(UserCarePeopleActivity.this);
		@Override
		protected String doInBackground(String... arg0) {
			// The user id comes from the "login_userid" preference and falls back to an empty
			// string.
			String uid = PreferenceUtil.getShared(UserCarePeopleActivity.this, "login_userid", "");
			return request.addcarepeople(uid, arg0[0], arg0[1], arg0[2], arg0[3], arg0[4]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			yydDialog.dismiss();
			// A null or "0" reply shows a failure toast and keeps the form open, "1" shows success
			// and finishes, and any other reply only closes the progress dialog.
			if (result == null||result.equals("0")) {
			Toast.makeText(context, "添加失败，请检查信息是否有误", Toast.LENGTH_SHORT).show();
			} else if(result.equals("1")) {
			Toast.makeText(context, "添加成功", Toast.LENGTH_SHORT).show();
			finish();
			}
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			yydDialog.setTitle("温馨提示");
			yydDialog.setMessage("正在提交信息，请稍后…");
			yydDialog.show();
		}
	}

	/**
	 * 修改我关心的人信息
	 */
	class updatecarepeople extends AsyncTask<String, Void, String> {
		YdDialog yydDialog = new YdDialog(UserCarePeopleActivity.this);

		@Override
		protected String doInBackground(String... arg0) {
			String uid = PreferenceUtil.getShared(UserCarePeopleActivity.this, "login_userid", "");
			// Sends the same five positional fields as the add task, plus the user id, to the
			// update call.
			return request.updatecarepeople(uid, arg0[0], arg0[1], arg0[2], arg0[3], arg0[4]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			yydDialog.dismiss();

			// Replies are handled the same way as in addcarepeople, with messages about modifying
			// instead of adding.
			if (result == null||result.equals("0")) {
				Toast.makeText(context, "修改失败，请检查信息是否有误", Toast.LENGTH_SHORT).show();
			} else if (result.equals("1")) {
				Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
				finish();
			}
	
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			yydDialog.setTitle("温馨提示");
			yydDialog.setMessage("正在提交信息，请稍后…");
			yydDialog.show();
		
		}
	}

}
