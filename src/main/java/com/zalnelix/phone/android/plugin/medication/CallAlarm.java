/*
 * Handles a fired medication alarm whose extra RESULT is the reminder id. The reminder is reloaded
 * through QueryUtil, and if it still exists and is switched on the phone rings once and posts a
 * notification that opens MedAlarmIndex. When the reminder repeats on set weekdays, each of its
 * times is rescheduled through AlarmManager with nextTime. ring is static so other reminders can
 * use the same one-shot sound.
 */
package com.zalnelix.phone.android.plugin.medication;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

import com.zalnelix.phone.android.plugin.medication.bean.AlarmInfo;
import com.zalnelix.phone.android.plugin.medication.bean.CountBean;
import com.zalnelix.phone.android.plugin.medication.util.QueryUtil;

import java.util.Calendar;

/**
 * 用药提醒闹钟到时：响铃并在通知栏显示提醒（extra "RESULT" 为提醒id），重复的提醒排下一次
 */
public class CallAlarm extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String id = intent.getStringExtra("RESULT");
		QueryUtil queryutil = QueryUtil.getInstance(context.getApplicationContext());
		// A missing id gives no lookup, and the check below then returns silently.
		AlarmInfo alarmInfo = id == null ? null : queryutil.getAlarm(id);
		// A deleted or switched-off reminder stays silent.
		if (alarmInfo == null || !"开".equals(alarmInfo.isopens)) {
			return;
		}
		ring(context, queryutil.getResid(context, "raw", "zaosheng0"));
		String text = "请服用" + alarmInfo.med;
		// A dose of 无 or null is left out; a user name of 无, empty or null adds no prefix.
		if (alarmInfo.dosis != null && !"无".equals(alarmInfo.dosis)) {
			text = text + "，剂量：" + alarmInfo.dosis;
		}
		if (alarmInfo.user != null && !"无".equals(alarmInfo.user) && !"".equals(alarmInfo.user)) {
			text = alarmInfo.user + text;
		}
		PendingIntent open = PendingIntent.getActivity(context, 0,
				new Intent(context, MedAlarmIndex.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(queryutil.getResid(context, "drawable", "med_clock"))
				.setContentTitle("用药提醒").setContentText(text).setContentIntent(open)
				.setAutoCancel(true).build();
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The reminder id must be numeric. It is also the notification id, so a later alarm of the
		// same reminder replaces its earlier notification.
		nm.notify(Integer.parseInt(id), notification);

		// repeats is a comma-separated weekday list, and a null value counts as no repeat. With no
		// days nothing is rescheduled, so a one-off reminder fires only once.
		int[] days = Contants.getDayOfNum(alarmInfo.repeats == null ? new String[0] : alarmInfo.repeats.split(","));
		if (days.length > 0) {
			AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			for (CountBean bean : queryutil.getCountBean(id)) {
				Intent next = new Intent(context, CallAlarm.class);
				next.putExtra("RESULT", id);
				// Each time row uses its own id as the request code, so the rows of one reminder
				// hold separate pending alarms while all carry the same reminder id.
				PendingIntent sender = PendingIntent.getBroadcast(context, Integer.parseInt(bean.id), next,
						PendingIntent.FLAG_UPDATE_CURRENT);
				am.set(AlarmManager.RTC_WAKEUP, nextTime(bean.time, days), sender);
			}
		}
	}

	/**
	 * 响铃一次（预约提醒也用）
	 */
	public static void ring(Context context, int sound) {
		// MediaPlayer.create can return null for an unplayable sound; then nothing rings.
		// Otherwise the player releases itself when playback completes.
		MediaPlayer player = MediaPlayer.create(context, sound);
		if (player != null) {
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
			player.start();
		}
	}

	/**
	 * 下一个设定的星期几的 "HH:mm"，晚于现在；没有设定星期几时为下一次的 "HH:mm"
	 */
	static long nextTime(String time, int[] days) {
		// Walks from today at the given time through eight days, d = 0 to 7. d % 7 makes d = 7
		// match the same offset as d = 0, so a day whose offset is 0 but whose time today is no
		// longer accepted by differSetTimeAndNowTime is tried again one week later.
		Calendar c = Contants.todayAt(time);
		int nowDay = Contants.getNowWeek();
		for (int d = 0; d < 8; d++, c.add(Calendar.DAY_OF_MONTH, 1)) {
			if (days.length == 0 && Contants.differSetTimeAndNowTime(c.getTimeInMillis())) {
				return c.getTimeInMillis();
			}
			for (int day : days) {
				if (Contants.compareDayNowToNext(nowDay, day) == d % 7
						&& Contants.differSetTimeAndNowTime(c.getTimeInMillis())) {
					return c.getTimeInMillis();
				}
			}
		}
		// When no day matches, the calendar has been advanced eight times, so the result is eight
		// days from today at the given time.
		return c.getTimeInMillis();
	}
}
