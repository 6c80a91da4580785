/*
 * Opens favor.db at version 1 with no schema of its own, so table creation is left to its callers.
 * It can answer whether a named table exists by counting the matching sqlite_master rows.
 */
package com.zalnelix.phone.android.plugin.globalsearch.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 收藏数据库. The favour services create their own tables when they first open it.
 */
public class FavorSQLiteHelper extends SQLiteOpenHelper {

	public static final String DB_NAME = "favor.db";

	public static final int VERSION = 1;

	public FavorSQLiteHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	/**
	 * Creates nothing, so a fresh database has no tables until a caller creates one.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * True only when sqlite_master lists a table of exactly this name. The name goes in as a bind
	 * argument, and the cursor is closed in finally even when reading it throws.
	 */
	public boolean tableIsExist(String tableName) {
		Cursor cursor = getReadableDatabase().rawQuery(
				"select count(*) from sqlite_master where type = 'table' and name = ?",
				new String[] { tableName });
		try {
			return cursor.moveToFirst() && cursor.getInt(0) > 0;
		} finally {
			cursor.close();
		}
	}
}
