/*
 * Keeps hospital favorites in a table the constructor creates when FavorSQLiteHelper.tableIsExist
 * reports it missing, with id declared UNIQUE. Each instance holds its own writable handle, used
 * by every method until dbClose. addFav consults exists before inserting and treats an id that is
 * already saved as success. query returns all columns plus two labelled display strings, newest
 * first by dateline, while sync_query and getFavorId return ids alone in that order.
 */
package com.zalnelix.phone.android.plugin.globalsearch.business;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.zalnelix.phone.android.plugin.globalsearch.interfaces.IFavService;
import com.zalnelix.phone.android.plugin.globalsearch.util.FavorSQLiteHelper;
import com.zalnelix.phone.android.koudai.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;

public class HospitalFavorService implements IFavService {

	public static final String TAG = "HospitalFavorService";

	public static final String TABLE = "table_HdfHospital_fav";

	/**
	 * query reads columns by index, so this order must match the projection; index 2 is tese and
	 * index 3 is dizhi.
	 */
	public static final String[] FIELDS = { "id", "name", "tese", "dizhi",
			"fendiqu", "diqu", "dianhua", "zenmezou" };

	private Context context = null;

	private FavorSQLiteHelper helper = null;

	private SQLiteDatabase db = null;

	private int[] deIndex = null;

	/**
	 * Description:私有构造参数
	 */
	private HospitalFavorService(Context context) {
		super();
		this.context = context;
		helper = new FavorSQLiteHelper(this.context);
		db = helper.getWritableDatabase();
		deIndex = new int[HospitalFavorService.FIELDS.length];
		boolean boo = helper.tableIsExist(TABLE);
		if (!boo) {
			// 建立收藏表
			String sql = "create table " + TABLE
					+ "(_id integer primary key autoincrement,id text UNIQUE,name text,tese text,dizhi text,"
					+ "fendiqu text,diqu text,dianhua text,zenmezou text,dateline text)";
			// A second insert with an existing id breaks the UNIQUE constraint and makes
			// insertOrThrow throw, in addition to the exists check.
			db.execSQL(sql);
		}
	}

	/**
	 * Each call constructs a fresh instance with its own helper and handle.
	 */
	public static HospitalFavorService getService(Context context) {
		return new HospitalFavorService(context);
	}

	@Override
	public boolean addFav(HashMap<String, String> fav) {
		boolean result = false;
		// fav must hold an "id" entry, because toString is called on the value before exists is
		// reached.
		if (!this.exists(fav.get(HospitalFavorService.FIELDS[0]).toString())) {
			Logger.v("data" + fav.toString());
			ContentValues cv = new ContentValues();
			String tempString = "";
			for (String temp : HospitalFavorService.FIELDS) {
				tempString = fav.get(temp);
				// Null values are left out, and keys not in FIELDS are ignored.
				if (tempString != null) {
					cv.put(temp, tempString);
				}
			}
			cv.put("dateline", System.currentTimeMillis());
			try {
				db.insertOrThrow(TABLE, null, cv);
				result = true;
			} catch (SQLException ex) {
				// A failed insert is logged and reported as false.
				Logger.e("添加收藏失败", ex);
			}
		} else {
			// An id already saved counts as success, so repeated adds return true.
			result = true;
		}

		return result;
	}

	public boolean delFav(String favorIdString) {
		// delete returns the number of removed rows, so the result is true even when no row
		// matched.
		return (db.delete(TABLE, "id = ?", new String[] { favorIdString }) >= 0) ? true
				: false;
	}

	public boolean exists(String favorIdString) {
		boolean flag = false;
		// Null or blank ids are reported as absent without running a query.
		if (favorIdString == null || "".equals(favorIdString.trim())) {
			return false;
		}
		Cursor cursor = db.query(TABLE, FIELDS, "id = ?",
				new String[] { favorIdString }, null, null, null);
		flag = cursor.moveToFirst();
		cursor.close();
		return flag;
	}

	@Override
	public ArrayList<HashMap<String, Object>> query(int start, int limit) {
		ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		// Offset,count form: start 10 and limit 5 return rows 11 to 15, counted from the newest.
		Cursor cursor = db.query(TABLE, FIELDS, null, null, null, null,
				"dateline desc", start + "," + limit);
		int count = cursor.getCount();

		HashMap<String, Object> rd = null;
		int j = 0;
		for (int i = 0; i < count; i++) {
			cursor.moveToPosition(i);
			rd = new HashMap<String, Object>();
			for (j = 0; j < HospitalFavorService.FIELDS.length; j++) {
				rd.put(HospitalFavorService.FIELDS[j], cursor.getString(j));
			}
			// Columns 2 and 3 of the projection are tese and dizhi, shown under the labels 等级 and
			// 地址; a null value shows as the text null.
			rd.put("show1", "等级：" + cursor.getString(2));
			rd.put("show2", "地址：" + cursor.getString(3));

			data.add(rd);
		}

		cursor.close();

		return data;
	}

	@Override
	public String sync_query() {
		String[] FIELDS = { "id" };
		int[] deIndex = new int[FIELDS.length];
		StringBuffer sb = new StringBuffer();
		Cursor cursor = db.query(TABLE, FIELDS, null, null, null, null,
				"dateline desc");
		int count = cursor.getCount();
		for (int i = 0; i < deIndex.length; i++) {
			deIndex[i] = cursor.getColumnIndex(FIELDS[i]);
		}
		int j = 0;
		for (int i = 0; i < count; i++) {
			cursor.moveToPosition(i);
			for (j = 0; j < FIELDS.length; j++) {
				// A comma follows every id but the last, so ids a, b and c give "a,b,c".
				if (i != (count - 1)) {
					// "1,2,3,4"
					sb.append(cursor.getString(deIndex[j])).append(",");
				} else {
					sb.append(cursor.getString(deIndex[j]));
				}

			}
		}

		cursor.close();

		return sb.toString();
	}

	@Override
	public ArrayList<String> getFavorId() {
		String[] FIELDS = { "id" };
		int[] deIndex = new int[FIELDS.length];
		ArrayList<String> data = new ArrayList<String>();
		Cursor cursor = db.query(TABLE, FIELDS, null, null, null, null,
				"dateline desc");
		int count = cursor.getCount();
		// One id per row, newest first, as in sync_query.
		deIndex[0] = cursor.getColumnIndex(FIELDS[0]);
		for (int i = 0; i < count; i++) {
			cursor.moveToPosition(i);
			data.add(cursor.getString(deIndex[0]));
		}
		cursor.close();
		return data;
	}

	@Override
	public void dbClose() {
		// Closes the database held in db; further calls need a new instance from getService.
		helper.close();

	}
}
