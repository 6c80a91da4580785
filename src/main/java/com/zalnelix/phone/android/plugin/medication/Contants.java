/*
 * Date arithmetic for weekly alarms. getDayOfNum turns day labels into week numbers, and
 * getResultDifferDay picks the nearest of those days from today by way of compareDayNowToNext.
 * getDifferMillis and todayAt then turn that day gap and an "HH:mm" time into values for an alarm.
 */
package com.zalnelix.phone.android.plugin.medication;

import java.util.Calendar;

/**
 * 闹钟日期计算。星期用 1（周一）到 7（周日）表示。
 */
public class Contants {

	/**
	 * Index i holds the label for week number i + 1, and getDayOfNum relies on that order.
	 */
	public static final String[] WEEK = { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };

	/**
	 * 今天星期几：1 为周一，7 为周日
	 */
	public static int getNowWeek() {
		int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		// Calendar counts Sunday as 1 and Saturday as 7, so Sunday maps to 7 and Monday (2) maps
		// to 1.
		return day == Calendar.SUNDAY ? 7 : day - 1;
	}

	/**
	 * 今天的 "HH:mm"，秒和毫秒为0
	 */
	public static Calendar todayAt(String time) {
		// A string without a colon, or with parts that are not numbers, throws from the array
		// index or from parseInt.
		String[] s = time.split(":");
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(s[0]));
		c.set(Calendar.MINUTE, Integer.parseInt(s[1]));
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}

	/**
	 * 设定的时间是否还没到
	 */
	public static boolean differSetTimeAndNowTime(long setMillis) {
		return setMillis > System.currentTimeMillis();
	}

	/**
	 * "周一".."周日" 转为 1..7，其他文字略过
	 */
	public static int[] getDayOfNum(String[] days) {
		int[] num = new int[days.length];
		int n = 0;
		for (String day : days) {
			for (int i = 0; i < WEEK.length; i++) {
				if (WEEK[i].equals(day.trim())) {
					// A label that matches nothing takes no slot, so the result can be shorter
					// than the input; duplicate labels are kept.
					num[n++] = i + 1;
				}
			}
		}
		int[] result = new int[n];
		System.arraycopy(num, 0, result, 0, n);
		return result;
	}

	/**
	 * 从今天起下一个设定的星期几（可以是今天）；没有设定的日子时为今天
	 */
	public static int getResultDifferDay(int[] days, int nowDay) {
		int next = nowDay;
		// Every distance lies in 0..6, so the first day always beats 7; the strict < keeps the
		// earlier of two equal distances.
		int best = 7;
		for (int day : days) {
			// Example: nowDay 5 with days {1, 3} gives distances 3 and 5, so 1 (Monday) is
			// returned.
			if (compareDayNowToNext(nowDay, day) < best) {
				best = compareDayNowToNext(nowDay, day);
				next = day;
			}
		}
		return next;
	}

	/**
	 * 今天到设定的星期几还有几天，0 为今天
	 */
	public static int compareDayNowToNext(int nowDay, int setDay) {
		// Adding 7 before the second % makes Java's negative remainder non-negative: now 5 and set
		// 1 give (-4 % 7 + 7) % 7 = 3.
		return ((setDay - nowDay) % 7 + 7) % 7;
	}

	public static long getDifferMillis(int days) {
		// The 24L makes the product long, so 30 days (2592000000 ms) does not overflow int.
		return days * 24L * 60 * 60 * 1000;
	}
}
