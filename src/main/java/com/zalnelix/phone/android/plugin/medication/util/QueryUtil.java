/*
 * Each database method opens a new MedAlarmDataBase, does one operation and closes the database,
 * so no connection is kept between calls. alarms rows are written from a string array in
 * ALARM_FIELDS order. counts rows point to their reminder through alarm_id, which is stored as
 * text. Both HTTP lookups append the URL-encoded argument to a URL taken from a string resource
 * and parse the reply with Gson; they return null when there is no reply or the JSON is bad.
 */
package com.zalnelix.phone.android.plugin.medication.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zalnelix.phone.android.plugin.medication.bean.AlarmInfo;
import com.zalnelix.phone.android.plugin.medication.bean.CountBean;
import com.zalnelix.phone.android.plugin.medication.bean.Medicine;
import com.zalnelix.phone.android.usercenter.utils.GlobalUtils;
import com.zalnelix.phone.android.usercenter.utils.HttpUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Singleton that keeps the medication reminders (table alarms) and their dose times (table counts)
 * in a local database, and fetches medicine names and details over HTTP.
 */
public class QueryUtil {

	/**
	 * This is the index order of temStr for addAlarm and updateAlarm: values() pairs by index, so
	 * extra entries are ignored and a shorter array throws.
	 */
	private static final String[] ALARM_FIELDS = { "times", "repeats", "isopens", "kinds", "med",
			"dosis", "user", "count", "med_id" };
	/**
	 * This is the index order for addCount: {alarm_id, time, count_times}.
	 */
	private static final String[] COUNT_FIELDS = { "alarm_id", "time", "count_times" };

	private Context context = null;
	/**
	 * The single instance, created on the first call to getInstance.
	 */
	private static QueryUtil queryutil = null;

	private QueryUtil(Context context) {
		this.context = context;
	}

	/**
	 * Only the first caller's context is kept.
	 */
	public static QueryUtil getInstance(Context context) {
		if (queryutil == null) {
			queryutil = new QueryUtil(context);
		}
		return queryutil;
	}

	/*
	 * 根据资源类型和名称获取资源id，找不到时为0
	 */
	public int getResid(Context ctx, String type, String name) {
		return GlobalUtils.getGlobalUtils().getResid(ctx, type, name);
	}

	/**
	 * 新增提醒，返回行id。temStr 依次为 ALARM_FIELDS
	 */
	public long addAlarm(String[] temStr) {
		SQLiteDatabase db = new MedAlarmDataBase(context).getWritableDatabase();
		// insert returns the new row id, or -1 when the insert fails.
		long id = db.insert("alarms", null, values(ALARM_FIELDS, temStr));
		db.close();
		return id;
	}

	/**
	 * Overwrites all nine ALARM_FIELDS of the row with this id and leaves the id itself unchanged;
	 * if no row has that id, nothing changes.
	 */
	public void updateAlarm(String id, String[] temStr) {
		SQLiteDatabase db = new MedAlarmDataBase(context).getWritableDatabase();
		db.update("alarms", values(ALARM_FIELDS, temStr), "id=?", new String[] { id });
		db.close();
	}

	/**
	 * 删除提醒及其服药时间
	 */
	public void delAlarm(String id) {
		SQLiteDatabase db = new MedAlarmDataBase(context).getWritableDatabase();
		// The dose-time rows whose alarm_id equals this id are removed along with the reminder
		// itself.
		db.delete("counts", "alarm_id=?", new String[] { id });
		db.delete("alarms", "id=?", new String[] { id });
		db.close();
	}

	/**
	 * 新增一次服药时间 {alarm_id, "HH:mm", 第几次}，返回行id
	 */
	public long addCount(String[] tem) {
		SQLiteDatabase db = new MedAlarmDataBase(context).getWritableDatabase();
		long id = db.insert("counts", null, values(COUNT_FIELDS, tem));
		db.close();
		return id;
	}

	public void delCount(String countId) {
		SQLiteDatabase db = new MedAlarmDataBase(context).getWritableDatabase();
		// This deletes by the counts row's own id, not by alarm_id.
		db.delete("counts", "id=?", new String[] { countId });
		db.close();
	}

	public ArrayList<CountBean> getCountBean(String alarmId) {
		ArrayList<CountBean> list = new ArrayList<CountBean>();
		SQLiteDatabase db = new MedAlarmDataBase(context).getReadableDatabase();
		// "count_times+0" makes SQLite compare the values as numbers, so "10" sorts after "2";
		// plain text order would put it first.
		Cursor cursor = db.query("counts", new String[] { "id", "time", "count_times" },
				"alarm_id=?", new String[] { alarmId }, null, null, "count_times+0");
		while (cursor.moveToNext()) {
			CountBean bean = new CountBean();
			bean.id = cursor.getString(0);
			bean.time = cursor.getString(1);
			bean.count_times = cursor.getString(2);
			list.add(bean);
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * 每行一个 map，键 "alarmInfo"
	 */
	public ArrayList<HashMap<String, Object>> getAlarmList() {
		ArrayList<HashMap<String, Object>> contents = new ArrayList<HashMap<String, Object>>();
		// Passing a null where clause returns every reminder, ordered by id. Each one is wrapped
		// in a map under "alarmInfo" so that display keys can be added later.
		for (AlarmInfo alarmInfo : queryAlarms(null, null)) {
			HashMap<String, Object> mapinfo = new HashMap<String, Object>();
			mapinfo.put("alarmInfo", alarmInfo);
			contents.add(mapinfo);
		}
		return contents;
	}

	/**
	 * 没有这条提醒时为null
	 */
	public AlarmInfo getAlarm(String id) {
		ArrayList<AlarmInfo> list = queryAlarms("id=?", new String[] { id });
		// id is the primary key, so the list holds at most one row.
		return list.isEmpty() ? null : list.get(0);
	}

	private ArrayList<AlarmInfo> queryAlarms(String where, String[] args) {
		ArrayList<AlarmInfo> list = new ArrayList<AlarmInfo>();
		SQLiteDatabase db = new MedAlarmDataBase(context).getReadableDatabase();
		// The cursor is read by index 0..9, so this column order has to match the AlarmInfo
		// constructor's parameter order.
		Cursor c = db.query("alarms", new String[] { "id", "times", "repeats", "isopens", "kinds",
				"med", "dosis", "user", "count", "med_id" }, where, args, null, null, "id");
		while (c.moveToNext()) {
			list.add(new AlarmInfo(c.getString(0), c.getString(1), c.getString(2), c.getString(3),
					c.getString(4), c.getString(5), c.getString(6), c.getString(7), c.getString(8),
					c.getString(9)));
		}
		c.close();
		db.close();
		return list;
	}

	/*
	 * 药品名称提示，失败时为null
	 */
	public Medicine[] getMedicineList(String name) {
		// The request URL is the string resource med_id_request followed by the encoded name; if
		// HttpUtils returns no text, the result is null.
		String result = HttpUtils.getStringFromUrl(context.getString(getResid(context, "string",
				"med_id_request")) + encode(name));
		try {
			return result == null ? null : new Gson().fromJson(result, Medicine[].class);
		} catch (JsonParseException e) {
			return null;
		}
	}

	/*
	 * 药品详细信息，没有时为null
	 */
	public HashMap<String, String> getMedInfo(String med_id) {
		// A typed name has no medicine id.
		if (med_id == null) {
			return null;
		}
		String result = HttpUtils.getStringFromUrl(context.getString(getResid(context, "string",
				"med_info")) + encode(med_id));
		try {
			return result == null ? null : new Gson().<HashMap<String, String>>fromJson(result,
					new TypeToken<HashMap<String, String>>() { }.getType());
		} catch (JsonParseException e) {
			return null;
		}
	}

	private static String encode(String s) {
		try {
			// A null argument becomes "", so the URL ends with no argument. Every Java platform
			// must support UTF-8, so the catch only guards the checked exception.
			return s == null ? "" : URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

	private static ContentValues values(String[] fields, String[] values) {
		ContentValues cv = new ContentValues();
		// Pairs fields[i] with values[i]; the loop runs over the fields array.
		for (int i = 0; i < fields.length; i++) {
			cv.put(fields[i], values[i]);
		}
		return cv;
	}

	/**
	 * 用药提醒数据库
	 */
	static class MedAlarmDataBase extends SQLiteOpenHelper {

		MedAlarmDataBase(Context context) {
			// The database file is med_alarm.db at version 1.
			super(context, "med_alarm.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Every column except id is text, including counts.alarm_id, so it matches the string
			// ids passed to the queries.
			db.execSQL("create table alarms(id integer primary key autoincrement, times text, repeats text,"
					+ " isopens text, kinds text, med text, dosis text, user text, count text, med_id text)");
			db.execSQL("create table counts(id integer primary key autoincrement, alarm_id text, time text,"
					+ " count_times text)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
