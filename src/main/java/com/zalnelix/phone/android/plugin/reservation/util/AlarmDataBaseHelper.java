/*
 * Opens res_alarm.db at version 1. The select methods return cursors over id followed by COLUMNS.
 * Insert and update take a 12-value array in COLUMNS order, and each write goes through the
 * helper's cached database.
 */
package com.zalnelix.phone.android.plugin.reservation.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

/**
 * 预约提醒数据库：表 res_alarm，列 id 后依次为 COLUMNS
 */
public class AlarmDataBaseHelper extends SQLiteOpenHelper {

	/**
	 * values[i] is written to COLUMNS[i], so a write array shorter than 12 throws and extra
	 * entries are ignored.
	 */
	private static final String[] COLUMNS = { "alarm_time", "alarm_date", "is_open", "hospital",
			"departments", "doctor", "type", "cases", "note", "hospital_id", "doctor_id",
			"department_id" };
	/**
	 * This expands to "id, alarm_time, alarm_date, …", so cursor column 0 is id and column i + 1
	 * is COLUMNS[i].
	 */
	private static final String ALL = "id, " + TextUtils.join(", ", COLUMNS);

	public AlarmDataBaseHelper(Context context) {
		super(context, "res_alarm.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table res_alarm(id integer primary key autoincrement, alarm_time text,"
				+ " alarm_date text, is_open text, hospital text, departments text, doctor text,"
				+ " type text, cases text, note text, hospital_id text, doctor_id text,"
				+ " department_id text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 全部预约，按日期时间排序
	 */
	public Cursor selectAlarmColock() {
		// Ordering compares text, so "08:05" sorts before "10:00" but "8:05" sorts after it. The
		// caller owns the returned cursor and has to close it.
		return getReadableDatabase().rawQuery("select " + ALL + " from res_alarm order by alarm_date, alarm_time", null);
	}

	public Cursor getAlarmColock(String id) {
		// Matches at most one row, because id is the primary key.
		return getReadableDatabase().rawQuery("select " + ALL + " from res_alarm where id=?", new String[] { id });
	}

	public long insertAlarmColock(String[] values) {
		// insert returns the new row id, or -1 when the insert fails.
		return getWritableDatabase().insert("res_alarm", null, values(values));
	}

	public void updateAlarmColock(String id, String[] values) {
		getWritableDatabase().update("res_alarm", values(values), "id=?", new String[] { id });
	}

	public void deleteAlarmColock(String id) {
		getWritableDatabase().delete("res_alarm", "id=?", new String[] { id });
	}

	private static ContentValues values(String[] values) {
		ContentValues cv = new ContentValues();
		for (int i = 0; i < COLUMNS.length; i++) {
			cv.put(COLUMNS[i], values[i]);
		}
		return cv;
	}
}
