/*
 * Runs when a reservation alarm broadcast arrives. It looks up the reservation named by the
 * "RESULT" extra and stops if the reservation is missing or not switched on ("开"). Otherwise it
 * plays the raw sound zaosheng0 through the medication CallAlarm.ring. It then posts a
 * notification that lists the reservation's time and details and opens ResAlarmIndex when tapped.
 */
package com.zalnelix.phone.android.plugin.reservation;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalnelix.phone.android.plugin.reservation.bean.AlarmInfo;
import com.zalnelix.phone.android.plugin.reservation.util.QueryUtil;

/**
 * 预约提醒闹钟到时：响铃并在通知栏显示预约（extra "RESULT" 为预约id）
 */
public class CallAlarm extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// After a restart no screen has set the shared context yet.
		if (ResContext.context == null) {
			// The application context is stored because the receiver's own context is only valid
			// during onReceive.
			ResContext.context = context.getApplicationContext();
		}
		QueryUtil queryUtil = QueryUtil.getInstance(context.getApplicationContext());
		String id = intent.getStringExtra("RESULT");
		AlarmInfo alarmInfo = id == null ? null : queryUtil.getAlarm(id);
		// A missing extra, a deleted reservation or any is_open value other than "开" ends the call
		// with no sound and no notification.
		if (alarmInfo == null || !"开".equals(alarmInfo.is_open)) {
			return;
		}
		com.zalnelix.phone.android.plugin.medication.CallAlarm.ring(context, queryUtil.getResid("raw", "zaosheng0"));
		// The text starts with "date time"; hospital, department, doctor and type follow, each
		// after a space, and null or empty values are skipped.
		String text = alarmInfo.alarm_date + " " + alarmInfo.alarm_time;
		for (String s : new String[] { alarmInfo.hospital, alarmInfo.departments, alarmInfo.doctor, alarmInfo.type }) {
			if (s != null && !"".equals(s)) {
				text = text + " " + s;
			}
		}
		PendingIntent open = PendingIntent.getActivity(context, 0,
				new Intent(context, ResAlarmIndex.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(queryUtil.getResid("drawable", "res_clock"))
				.setContentTitle("预约提醒").setContentText(text).setContentIntent(open)
				.setAutoCancel(true).build();
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The reservation id is the notification id, so a later alarm for the same reservation
		// replaces its notification while different reservations stack.
		nm.notify(Integer.parseInt(id), notification);
	}
}
