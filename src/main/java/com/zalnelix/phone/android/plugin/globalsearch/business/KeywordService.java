/*
 * Records coupon search keywords with a use count in webshow.db, the file KeywordHospital also
 * uses, and lists them by frequency and recency. A single instance, built from the application
 * context, serves the whole process. addKeyword either raises an existing row's ctimes through
 * exists or inserts a new row. getHistoryKeywords reads the keywords back, and cleanTable empties
 * the table and resets its id counter.
 */
package com.zalnelix.phone.android.plugin.globalsearch.business;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class KeywordService {

	public static final String TAG = "KeywordService";

	public static final String DB_NAME = "webshow.db";

	public static final String TABLE = "table_coupon_search_keywords";

	public static final int DB_VERSION = 3;

	private Context context = null;

	private KeywordSQLiteHelper helper = null;

	private SQLiteDatabase db = null;

	/**
	 * Created on first use by getService and never cleared in this class.
	 */
	private static KeywordService service = null;

	/**
	 * Description:私有构造参数
	 */
	private KeywordService(Context context) {
		super();
		this.context = context;
		helper = new KeywordSQLiteHelper(this.context);
		db = helper.getWritableDatabase();
		// webshow.db is shared with KeywordHospital: the file may have been created with its table only
		if (DatabaseUtils.queryNumEntries(db, "sqlite_master", "type = 'table' and name = ?", new String[] { TABLE }) == 0) {
			// SQLiteOpenHelper calls onCreate only for a new file, so it is called directly when
			// this table is missing from an existing one.
			helper.onCreate(db);
		}
	}

	/**
	 * synchronized so that concurrent first calls build only one instance; later calls ignore
	 * their context argument.
	 */
	public static synchronized KeywordService getService(Context context) {
		if (service == null) {
			service = new KeywordService(context.getApplicationContext());
		}
		return service;
	}

	public boolean addKeyword(String ctype, String ckey) {
		boolean result = false;
		// For a key already stored, exists adds one to its ctimes, and this returns true without
		// inserting.
		if (!this.exists(ctype, ckey)) {
			ContentValues cv = new ContentValues();
			cv.put("ctype", ctype);
			cv.put("ckey", ckey);
			// ctimes starts at 1 and dateline is the time in milliseconds; these are the two sort
			// keys of getHistoryKeywords.
			cv.put("ctimes", 1);
			cv.put("dateline", System.currentTimeMillis());
			try {
				db.insertOrThrow(TABLE, null, cv);
				result = true;
			} catch (SQLException ex) {
				Log.e(TAG, "添加搜索关键词失败", ex);
			}
		} else {
			result = true;
		}
		return result;
	}

	public String[] getHistoryKeywords(String type) {
		Cursor cursor = null;
		// A null type or "0" lists keywords of every type.
		if (!"0".equals(type) && type != null) {
			// DISTINCT applies to ckey only, so in the all-types case a key saved under two types
			// appears once.
			cursor = db.query(true, TABLE, new String[] { "ckey" },
					"ctype = ?", new String[] { type }, null, null,
					"ctimes desc, dateline desc", null);
		} else {
			cursor = db.query(true, TABLE, new String[] { "ckey" }, null, null,
					null, null, "ctimes desc, dateline desc", null);
		}

		int count = cursor.getCount();
		String[] keywords = new String[count];
		for (int temp = 0; temp < count; temp++) {
			cursor.moveToPosition(temp);
			keywords[temp] = cursor.getString(0);
		}
		cursor.close();

		return keywords;
	}

	/**
	 * 关键词已存在时把使用次数加一
	 */
	public boolean exists(String ctype, String ckey) {
		Cursor cursor = db.query(TABLE, new String[] { "ctimes" },
				"ctype = ? and ckey = ?", new String[] { ctype, ckey }, null,
				null, null);
		boolean result = false;
		// Rows match on both ctype and ckey, so the same word under another type keeps its own
		// count; a row with ctimes 3 becomes 4.
		if ((result = cursor.moveToFirst())) {
			ContentValues cv = new ContentValues();
			int times = cursor.getInt(0);
			cv.put("ctimes", ++times);

			db.update(TABLE, cv, "ctype = ? and ckey = ?", new String[] { ctype,
					ckey });
		}
		cursor.close();
		return result;
	}
	
	/**
	 * 清空历史记录，删除表中所有数据并重置自增序号
	 */
	public void cleanTable() {
		String sql;
		try {
			 // Removes every row; the table itself remains.
			 sql = "delete from '" + TABLE+"'";
			
			db.execSQL(sql);
			
			sql = "select * from sqlite_sequence";
			db.rawQuery(sql, null).close();
			
			// The table is declared AUTOINCREMENT, so SQLite keeps its last _id in
			// sqlite_sequence; setting seq to 0 makes the next insert get _id 1.
			sql = "update sqlite_sequence set seq=0 where name='" + TABLE+"'";
			db.execSQL(sql);
		} catch (Exception e) {
			// A failure is logged at info level and not rethrown, so the rows may already be gone
			// while the counter is not reset.
			Log.i(TAG, e.getMessage());
		}

	}

	static class KeywordSQLiteHelper extends SQLiteOpenHelper {

		public KeywordSQLiteHelper(Context ctx) {
			super(ctx, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("create table " + TABLE
					+ "(_id integer primary key autoincrement,ctype text,ckey text,ctimes number,dateline text)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Drops and recreates only this table, so stored keywords are lost while the hospital
			// keyword table in the same file stays.
			super.onOpen(db);
			db.execSQL("drop table if exists " + TABLE);
			onCreate(db);
		}
	}
}
