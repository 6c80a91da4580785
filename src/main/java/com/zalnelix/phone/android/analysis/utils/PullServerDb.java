/*
 * Wraps an SQLite database with two tables: push message ids received per app id, and activity
 * trace rows of name, status and timestamp, all stored as text. The constructor opens the database
 * for writing, and closeDB closes it.
 */
package com.zalnelix.phone.android.analysis.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalnelix.phone.android.analysis.bean.ActivityTrack;

import java.util.ArrayList;

/**
 * The library's database: the ids of the push messages received, per app, and the activity
 * trace.
 */
public class PullServerDb {
	private static final String DB_NAME = "pull_server.db";
	/**
	 * onUpgrade is empty, so raising this number changes no table.
	 */
	private static final int DB_VERSION = 1;
	private static final String TABLE_MESSAGE = "pull_message";
	private static final String TABLE_TRACK = "activity_track";

	private SQLiteDatabase db;

	public PullServerDb(Context context) {
		db = new Helper(context).getWritableDatabase();
	}

	/** The id of the last message stored for the app, 0 when none. */
	public int queryMsgId(String appId) {
		// Takes the latest row by insertion order, not by the numeric value of msg_id.
		Cursor cursor = db.query(TABLE_MESSAGE, new String[] { "msg_id" }, "app_id = ?", new String[] { appId },
				null, null, "_id desc", "1");
		try {
			// msg_id is stored as text, so a value that is not an int, such as "abc", also gives
			// 0.
			return cursor.moveToFirst() ? Integer.parseInt(cursor.getString(0)) : 0;
		} catch (NumberFormatException e) {
			return 0;
		} finally {
			cursor.close();
		}
	}

	public void addMessage(String appId, String msgId) {
		ContentValues values = new ContentValues();
		values.put("app_id", appId);
		values.put("msg_id", msgId);
		// The pair has no uniqueness constraint, so the same id can be stored twice.
		db.insert(TABLE_MESSAGE, null, values);
	}

	public void addActivityTrack(ActivityTrack track) {
		ContentValues values = new ContentValues();
		values.put("name", track.name);
		values.put("status", track.status);
		values.put("timestamp", track.timestamp);
		db.insert(TABLE_TRACK, null, values);
	}

	/** Every trace row, oldest first. */
	public ArrayList<ActivityTrack> getActivityTrackList() {
		ArrayList<ActivityTrack> list = new ArrayList<ActivityTrack>();
		// Ascending _id is insertion order.
		Cursor cursor = db.query(TABLE_TRACK, new String[] { "name", "status", "timestamp" }, null, null, null,
				null, "_id asc");
		while (cursor.moveToNext()) {
			ActivityTrack track = new ActivityTrack();
			track.name = cursor.getString(0);
			track.status = cursor.getString(1);
			track.timestamp = cursor.getString(2);
			list.add(track);
		}
		cursor.close();
		return list;
	}

	public void CleanActivityTrack() {
		// Deletes every trace row; AUTOINCREMENT keeps new _id values above old ones, so later
		// rows still sort after earlier ones.
		db.delete(TABLE_TRACK, null, null);
	}

	public void closeDB() {
		db.close();
	}

	private static class Helper extends SQLiteOpenHelper {
		Helper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Both columns are text; queryMsgId parses msg_id back to an int.
			db.execSQL("create table " + TABLE_MESSAGE + "(_id integer primary key autoincrement, app_id text, msg_id text)");
			db.execSQL("create table " + TABLE_TRACK
					+ "(_id integer primary key autoincrement, name text, status text, timestamp text)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
