/*
 * Binds a row of the reservation list: SimpleAdapter first applies its from/to mapping, then
 * getView writes eight text views from the row's AlarmInfo. Each view is found by resource name
 * through QueryUtil.getResid, and null values are shown as empty text.
 */
package com.zalnelix.phone.android.plugin.reservation.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zalnelix.phone.android.plugin.reservation.bean.AlarmInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 预约提醒列表的行：把每行 "alarmInfo" 填进 res_alarm_clock。textView1 到 textView3 先放医院、医生、科室的id。
 */
public class AlarmClockAdapter extends SimpleAdapter {

	/**
	 * The same list object the superclass binds, so positions match between the two.
	 */
	private ArrayList<HashMap<String, Object>> data;
	private QueryUtil queryUtil;

	public AlarmClockAdapter(Context context, ArrayList<HashMap<String, Object>> data, int resource,
			String[] from, int[] to) {
		super(context, data, resource, from, to);
		this.data = data;
		this.queryUtil = QueryUtil.getInstance(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The superclass binds first, so the texts set below take precedence over its mapping.
		View view = super.getView(position, convertView, parent);
		AlarmInfo alarmInfo = (AlarmInfo) data.get(position).get("alarmInfo");
		setText(view, "textView1", alarmInfo.hospital_id);
		setText(view, "textView2", alarmInfo.doctor_id);
		setText(view, "textView3", alarmInfo.department_id);
		setText(view, "hospital_TextView", alarmInfo.hospital);
		setText(view, "doctor_TextView", alarmInfo.doctor);
		setText(view, "departments_TextView", alarmInfo.departments);
		// Date and time are shown together, separated by a space.
		setText(view, "order_time", alarmInfo.alarm_date + " " + alarmInfo.alarm_time);
		setText(view, "is_open_TextView", alarmInfo.is_open);
		return view;
	}

	/**
	 * Shows null as empty text; the view is found by its resource name within the row.
	 */
	private void setText(View view, String id, String text) {
		((TextView) view.findViewById(queryUtil.getResid("id", id))).setText(text == null ? "" : text);
	}
}
