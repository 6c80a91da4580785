/*
 * Lists medication reminders that a background task reads from QueryUtil into the contents list
 * behind a SimpleAdapter. The list is reloaded in onResume and after each delete. The add button
 * and a row click both open MedAlarmSecond: the button passes flag "null", and a row click passes
 * "notnull" with the reminder's fields as a map. A long press asks for confirmation, then delAlarm
 * cancels the alarm for each dose time before the rows are deleted.
 */
package com.zalnelix.phone.android.plugin.medication;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zalnelix.phone.android.plugin.medication.bean.AlarmInfo;
import com.zalnelix.phone.android.plugin.medication.bean.CountBean;
import com.zalnelix.phone.android.plugin.medication.util.QueryUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 用药提醒列表：点一行修改，长按删除，点药品图标看药品详情
 */
public class MedAlarmIndex extends Activity {
	/**
	 * The shared MedContext.context when one is set, otherwise this activity; it is used for every
	 * resource lookup and for QueryUtil.
	 */
	private Context context = null;
	private QueryUtil queryutil;
	private ListView alarm_listview;
	private LinearLayout noararm;
	private SimpleAdapter adapter;
	/**
	 * The adapter holds this exact list, so it is cleared and refilled in place, never replaced.
	 */
	private ArrayList<HashMap<String, Object>> contents = new ArrayList<HashMap<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (MedContext.context != null) {
			context = MedContext.context;
		} else {
			context = this;
		}
		// QueryUtil keeps the context of its first caller, so a later context passed here has no
		// effect.
		queryutil = QueryUtil.getInstance(context);
		setContentView(queryutil.getResid(context, "layout", "med_alarm_index"));
		noararm = (LinearLayout) findViewById(queryutil.getResid(context, "id", "noararm"));
		alarm_listview = (ListView) findViewById(queryutil.getResid(context, "id", "alarm_listview"));
		((ImageButton) findViewById(queryutil.getResid(context, "id", "main_reload")))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		((ImageView) findViewById(queryutil.getResid(context, "id", "btn_add_imageView")))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(MedAlarmIndex.this, MedAlarmSecond.class);
						// The string "null" here is not a null reference; row clicks send
						// "notnull" together with the reminder's data.
						intent.putExtra("flag", "null");
						startActivity(intent);
					}
				});
		// The six keys are display strings that onPostExecute adds to each row map next to its
		// "alarmInfo" entry.
		adapter = new SimpleAdapter(this, contents, queryutil.getResid(context, "layout", "med_alarm_clock"),
				new String[] { "user", "med", "num", "times", "repeats", "isopens" },
				new int[] { queryutil.getResid(context, "id", "alarm_title"), queryutil.getResid(context, "id", "medname"),
						queryutil.getResid(context, "id", "num"), queryutil.getResid(context, "id", "alarm_time"),
						queryutil.getResid(context, "id", "alarm_repeat_time"), queryutil.getResid(context, "id", "alarm_isopen") }) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				// Views are recycled, so the image listener is set again on each bind; this makes
				// the captured reminder match the current position.
				final AlarmInfo alarmInfo = (AlarmInfo) contents.get(position).get("alarmInfo");
				view.findViewById(queryutil.getResid(context, "id", "medimg")).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(MedAlarmIndex.this, MedicineInfo.class);
						intent.putExtra("med_id", alarmInfo.med_id);
						startActivity(intent);
					}
				});
				return view;
			}
		};
		alarm_listview.setAdapter(adapter);
		alarm_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AlarmInfo a = (AlarmInfo) contents.get(position).get("alarmInfo");
				// The fields are copied into a HashMap because it is Serializable and can go into
				// the Intent as a single extra.
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("ids", a.ids);
				map.put("times", a.times);
				map.put("repeats", a.repeats);
				map.put("isopens", a.isopens);
				map.put("kinds", a.kinds);
				map.put("med", a.med);
				map.put("dosis", a.dosis);
				map.put("user", a.user);
				map.put("count", a.count);
				map.put("med_id", a.med_id);
				Intent intent = new Intent(MedAlarmIndex.this, MedAlarmSecond.class);
				intent.putExtra("flag", "notnull");
				intent.putExtra("alarmInfo", map);
				startActivity(intent);
			}
		});
		alarm_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// The reminder is read before the dialog opens, so the confirm button deletes the
				// row that was pressed.
				final AlarmInfo a = (AlarmInfo) contents.get(position).get("alarmInfo");
				new AlertDialog.Builder(MedAlarmIndex.this).setTitle("删除").setMessage("确定删除？")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								delAlarm(a);
							}
						}).setNegativeButton("取消", null).show();
				// Returning true consumes the long press, so the row click that opens the edit
				// screen does not also fire.
				return true;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// MedAlarmSecond only finishes, so the list is read again whenever this screen returns.
		new AsyncGetAlarmListTask().execute();
	}

	/**
	 * 取消这条提醒的所有闹钟，再删除提醒
	 */
	private void delAlarm(AlarmInfo a) {
		// The alarms are cancelled first because getCountBean reads the counts rows, and
		// queryutil.delAlarm removes those rows.
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		for (CountBean bean : queryutil.getCountBean(a.ids)) {
			// The PendingIntent is rebuilt with the dose row's id as request code and the same
			// CallAlarm intent, which is what AlarmManager.cancel matches on.
			am.cancel(PendingIntent.getBroadcast(this, Integer.parseInt(bean.id),
					new Intent(this, CallAlarm.class), PendingIntent.FLAG_UPDATE_CURRENT));
		}
		queryutil.delAlarm(a.ids);
		// The list is reloaded so the deleted row disappears and the empty placeholder can appear.
		new AsyncGetAlarmListTask().execute();
	}

	class AsyncGetAlarmListTask extends AsyncTask<String, Integer, ArrayList<HashMap<String, Object>>> {

		@Override
		protected ArrayList<HashMap<String, Object>> doInBackground(String... params) {
			// The database is read off the UI thread; onPostExecute then runs on the UI thread.
			return queryutil.getAlarmList();
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, Object>> result) {
			contents.clear();
			for (HashMap<String, Object> row : result) {
				AlarmInfo a = (AlarmInfo) row.get("alarmInfo");
				// A user that is null or "无" is shown with the title "用药提醒".
				row.put("user", a.user == null || "无".equals(a.user) ? "用药提醒" : a.user);
				row.put("med", a.med);
				// Example: dosis "1片" and count "3" give "每次1片，每天3次"; dosis "无" gives just "每天3次".
				row.put("num", ("无".equals(a.dosis) ? "" : "每次" + a.dosis + "，") + "每天" + a.count + "次");
				row.put("times", a.times);
				row.put("repeats", a.repeats);
				row.put("isopens", a.isopens);
				contents.add(row);
			}
			// The placeholder shows only when the list is empty.
			noararm.setVisibility(contents.isEmpty() ? View.VISIBLE : View.GONE);
			adapter.notifyDataSetChanged();
		}
	}
}
