package com.zalnelix.phone.android.plugin.medication;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zalnelix.phone.android.plugin.medication.bean.AlarmInfo;
import com.zalnelix.phone.android.plugin.medication.bean.CountBean;
import com.zalnelix.phone.android.plugin.medication.util.QueryUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 开机启动闹钟
 *
 */
public class RebootAlarmService extends Service {
	private QueryUtil queryUtil=null;	

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	/**
	 * All rescheduling happens here. If the service is already running, startService does not call
	 * onCreate again, so no rescheduling happens.
	 */
	@Override
	public void onCreate() {
		Calendar c;
		queryUtil = QueryUtil.getInstance(RebootAlarmService.this);
		ArrayList<HashMap<String, Object>> list=queryUtil.getAlarmList();
		
		for(int i=0;i<list.size();i++){
			AlarmInfo alarmInfo=(AlarmInfo) list.get(i).get("alarmInfo");
			String repeatString=alarmInfo.repeats;
			// Each dose row has its own alarm, keyed by the row id as MedAlarmSecond sets it, at the
			// row's stored time of day.
			for(CountBean bean : queryUtil.getCountBean(alarmInfo.ids)){
			if(!bean.time.matches("\\d+:\\d+")){continue;}
			c = Contants.todayAt(bean.time);
			if("开".equals(alarmInfo.isopens)){//判断闹钟是否开
				Intent alarmIntent = new Intent(RebootAlarmService.this, CallAlarm.class);
				alarmIntent.putExtra("RESULT", alarmInfo.ids);
				// With FLAG_UPDATE_CURRENT, the same row id reuses and updates the earlier PendingIntent.
				PendingIntent sender = PendingIntent.getBroadcast(RebootAlarmService.this, Integer.parseInt(bean.id), alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				AlarmManager am=(AlarmManager)getSystemService(ALARM_SERVICE);
				int nowDay=Contants.getNowWeek();
				// An open alarm whose repeat text is "目前无设置" fires once, today if its time is ahead.
				if(repeatString.equals("目前无设置")){
					if (Contants.differSetTimeAndNowTime(c.getTimeInMillis())) {
						am.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), sender);
					}
				}else{
					String[] setStr=repeatString.split(",");
					int[] dayOfNum=Contants.getDayOfNum(setStr);
					
					int setDay=Contants.getResultDifferDay(dayOfNum,nowDay);
					int differDay=Contants.compareDayNowToNext(nowDay, setDay);
					
					// A difference of 0 means today is a repeat day. The alarm then fires at c, or
					// on the next repeat day when today's time has passed.
					if (differDay == 0) {// 差值为0，需要进一步计算
						if (Contants.differSetTimeAndNowTime(c.getTimeInMillis())) {
							am.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), sender);
						} else {
							am.set(AlarmManager.RTC_WAKEUP, CallAlarm.nextTime(bean.time, dayOfNum), sender);
						}
					} else {
						am.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis()
								+ Contants.getDifferMillis(differDay), sender);
					}
			}
			}else{
				// cancel matches by component and request code and ignores extras, so this intent
				// matches one built without RESULT.
				Intent intent = new Intent(RebootAlarmService.this, CallAlarm.class);					
				PendingIntent sender = PendingIntent.getBroadcast(RebootAlarmService.this, Integer.parseInt(bean.id), intent,PendingIntent.FLAG_UPDATE_CURRENT);
				AlarmManager am=(AlarmManager)getSystemService(ALARM_SERVICE);
				am.cancel(sender);
			}
			}
		}
	}

}
