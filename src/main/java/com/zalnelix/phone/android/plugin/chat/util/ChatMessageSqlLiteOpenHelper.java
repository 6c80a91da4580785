/*
 * Creates the SQLite file that holds the chat message table and manages its schema version. Any
 * version change drops and recreates the table, so all stored messages are lost on upgrade.
 */
package com.zalnelix.phone.android.plugin.chat.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class ChatMessageSqlLiteOpenHelper extends SQLiteOpenHelper
{
	public static final String TAG = "MySQLiteOpenHelper";
	public static final int DB_VERSION = 2;
	public static final String DB_NAME = "chat_message.db";
	public static String TABLE = "table_chat_message";
	public String favtype = null;

	public ChatMessageSqlLiteOpenHelper(Context context)
	{
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// The autoincrement _id is the row key, while the message id is a separate non-unique text
		// column; message_img, voice and img_url are declared without a type.
		db.execSQL("create table " + TABLE + "(_id integer primary key autoincrement,"
				+ "id text,from_uid text,to_uid text," + "app text,from_name text,"
				+ "to_name text,message text,"
				+ "time text,from_img text,to_img text,message_img, voice, img_url, is_new text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		Log.i("MySQLiteOpenHelper", "onUpgrade()");
		db.execSQL("drop table if exists " + TABLE);
		db.execSQL("create table " + TABLE + "(_id integer primary key autoincrement,"
				+ "id text,from_uid text,to_uid text," + "app text,from_name text,"
				+ "to_name text,message text,"
				+ "time text,from_img text,to_img text,message_img, voice, img_url, is_new text)");
	}
}
