/*
 * Reads and writes chat messages in the SQLite table defined by ChatMessageSqlLiteOpenHelper. The
 * constructor opens a writable connection, and most methods call reConnectDB first so they still
 * work after closeDb has released it. The is_new column splits a conversation into unread ("1",
 * read by queryNewMessage) and read ("0", read by queryMessage), and updateNewMessage moves a row
 * from the first set to the second. Conversation queries match both directions between two user
 * ids, and rows are mapped into ChatMessage by column name.
 */
package com.zalnelix.phone.android.plugin.chat.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.zalnelix.phone.android.plugin.chat.bean.ChatMessage;

import java.util.ArrayList;
import java.util.Map;

public class ChatMessageDb {
	public static final String TAG = "FavoriteTakeaway";
	public static final String[] NEWFIELDS = new String[] { "id", "from_uid",
		"to_uid", "app", "is_new", "message", "time",
		"from_img", "to_img", "message_img", "voice", "img_url"};
	/**
	 * addMessage copies only these keys from its map, so the table's from_name and to_name columns
	 * are never filled by it.
	 */
	public static final String[] FIELDS = {"id", "from_uid",
										"to_uid", "app", "is_new", "message", "time",
										"from_img", "to_img", "message_img", "voice", "img_url"};
	private Context context = null;
	private ChatMessageSqlLiteOpenHelper helper = null;
	private SQLiteDatabase db = null;
	private String favtype = null;

	public ChatMessageDb(Context context) {
		this.context = context;
		helper = new ChatMessageSqlLiteOpenHelper(this.context);
		// Opening the writable database here is what runs the helper's onCreate or onUpgrade when
		// needed.
		db = helper.getWritableDatabase();
	}

	/**
	 * Reopens only when closeDb has nulled the handle; an open connection is reused.
	 */
	public void reConnectDB() {
		if (db == null) {
			if(helper == null){
				helper = new ChatMessageSqlLiteOpenHelper(this.context);
			}
			db = helper.getWritableDatabase();
		}
	}
	
	public void updateNewMessage(String id){
		// This method does not call reConnectDB, so the connection must already be open.
		db.execSQL("update " + ChatMessageSqlLiteOpenHelper.TABLE + " set is_new='0' where id=?", new Object[]{id});
	}
	
	public ChatMessage getBigImgMessage(String message_img){
		ChatMessage message  = null;
		// Rows are ordered by time as text, and the loop below overwrites message on each row, so
		// the last row in that order is the one returned.
		Cursor cursor = db.query(ChatMessageSqlLiteOpenHelper.TABLE, null, "message_img = ?", new String[]{message_img}, null, null, "time asc", null);
		int rc = cursor.getCount();

			if (rc == 0) {
				cursor.close();
				return null;
			}
			for (int i = 0; i < rc; i++) {
				cursor.moveToPosition(i);
				
					message = new ChatMessage();
					// Columns outside the handled names, such as _id, are skipped, and getString
					// yields null for SQL NULL values.
					for (int k = 0; k < cursor.getColumnCount(); k++) {
						String key = cursor.getColumnName(k);
						String value = cursor.getString(k);
						if(key.equals("id")){
							message.id = value;
						}else if(key.equals("from_uid")){
							message.from_uid = value;
						}else if(key.equals("to_uid")){
							message.to_uid = value;
						}else if(key.equals("app")){
							message.app = value;
						}else if(key.equals("from_name")){
							message.from_name = value;
						}else if(key.equals("to_name")){
							message.to_name = value;
						}else if(key.equals("message")){
							message.message = value;
						}else if(key.equals("time")){
							message.time = value;
						}else if(key.equals("from_img")){
							message.from_img = value;
						}else if(key.equals("to_img")){
							message.to_img = value;
						}else if(key.equals("is_new")){
							message.is_new = value;
						}else if(key.equals("message_img")){
							message.message_img = value;
						}else if(key.equals("voice")){
							message.voice = value;
						}else if(key.equals("img_url")){
							message.img_url = value;
						}
					}
				}

			cursor.close();
			return message;
	}
	
	public ArrayList<ChatMessage> queryNewMessage(String from_uid, String to_uid){
		if(from_uid == null){
			return null;
		}
		
		if(to_uid == null){
			return null;
		}
		ArrayList<ChatMessage> list = null;
		reConnectDB();
		list = new ArrayList<ChatMessage>();
		// The arguments run from, to, to, from: for users A and B this matches A→B as well as B→A
		// messages.
		Cursor cursor = db.rawQuery("select * from " + ChatMessageSqlLiteOpenHelper.TABLE + " where is_new=? and ((from_uid=? and to_uid=?) or (from_uid=? and to_uid=?)) order by time asc", new String[]{"1", from_uid, to_uid, to_uid, from_uid});
		int rc = cursor.getCount();
		// An empty result returns null rather than an empty list, so callers must check for null.
		if (rc != 0) {
			for (int i = 0; i < rc; i++) {
				cursor.moveToPosition(i);
				
				ChatMessage message = new ChatMessage();
				for (int k = 0; k < cursor.getColumnCount(); k++) {
					String key = cursor.getColumnName(k);
					String value = cursor.getString(k);
					if(key.equals("id")){
						message.id = value;
					}else if(key.equals("from_uid")){
						message.from_uid = value;
					}else if(key.equals("to_uid")){
						message.to_uid = value;
					}else if(key.equals("app")){
						message.app = value;
					}else if(key.equals("from_name")){
						message.from_name = value;
					}else if(key.equals("to_name")){
						message.to_name = value;
					}else if(key.equals("message")){
						message.message = value;
					}else if(key.equals("time")){
						message.time = value;
					}else if(key.equals("from_img")){
						message.from_img = value;
					}else if(key.equals("to_img")){
						message.to_img = value;
					}else if(key.equals("is_new")){
						message.is_new = value;
					}else if(key.equals("message_img")){
						message.message_img = value;
					}else if(key.equals("voice")){
						message.voice = value;
					}else if(key.equals("img_url")){
						message.img_url = value;
					}
					
				}
				
				list.add(message);
			}
			cursor.close();
			return list;
			
		}else{
			cursor.close();
			return null;
		}
	}
	
	// 查询已读的聊天记录（start、rows当前未使用）
	public ArrayList<ChatMessage> queryMessage(int position, int page, String from_uid, String to_uid){
		if(from_uid == null){
			return null;
		}
		
		if(to_uid == null){
			return null;
		}
		ArrayList<ChatMessage> list = null;
		reConnectDB();
		list = new ArrayList<ChatMessage>();
		// Same conversation match as queryNewMessage, but it selects rows already marked read
		// (is_new "0").
		Cursor cursor = db.rawQuery("select * from " + ChatMessageSqlLiteOpenHelper.TABLE + " where is_new=? and ((from_uid=? and to_uid=?) or (from_uid=? and to_uid=?)) order by time asc", new String[]{"0", from_uid, to_uid, to_uid, from_uid});
		int rc = cursor.getCount();
		if (rc != 0) {
			for (int i = 0; i < rc; i++) {
				cursor.moveToPosition(i);
				
					ChatMessage message = new ChatMessage();
					for (int k = 0; k < cursor.getColumnCount(); k++) {
						String key = cursor.getColumnName(k);
						String value = cursor.getString(k);
						if(key.equals("id")){
							message.id = value;
						}else if(key.equals("from_uid")){
							message.from_uid = value;
						}else if(key.equals("to_uid")){
							message.to_uid = value;
						}else if(key.equals("app")){
							message.app = value;
						}else if(key.equals("from_name")){
							message.from_name = value;
						}else if(key.equals("to_name")){
							message.to_name = value;
						}else if(key.equals("message")){
							message.message = value;
						}else if(key.equals("time")){
							message.time = value;
						}else if(key.equals("from_img")){
							message.from_img = value;
						}else if(key.equals("to_img")){
							message.to_img = value;
						}else if(key.equals("is_new")){
							message.is_new = value;
						}else if(key.equals("message_img")){
							message.message_img = value;
						}else if(key.equals("voice")){
							message.voice = value;
						}else if(key.equals("img_url")){
							message.img_url = value;
						}
					}
					list.add(message);
				}

			cursor.close();
			return list;
			
		}else{
			cursor.close();
			return null;
		}
	}
	
	public boolean hasMessage(String id){
		reConnectDB();
		Cursor cursor = db.query(ChatMessageSqlLiteOpenHelper.TABLE, null, "id = ?", new String[]{id}, null, null, null);
		// moveToFirst is true only when at least one row has this id; the column is not unique.
		boolean exists = cursor.moveToFirst();
		cursor.close();
		return exists;
	}

	public boolean delMessage(String id){
		reConnectDB();
		int result = db.delete(ChatMessageSqlLiteOpenHelper.TABLE, "id = ?", new String[]{id});
		return result  >= 0;
	}
	
	public void delOneHistory(String id){
		reConnectDB();
		db.delete(ChatMessageSqlLiteOpenHelper.TABLE, "id = ?", new String[]{id});
	}
	

	public boolean addMessage(Map<String, String> shopinfomap) {
		reConnectDB();
		// Looks up the id first so a message that is already stored is not inserted a second time.
		Cursor cursor = db.query(ChatMessageSqlLiteOpenHelper.TABLE, null, "id = ?", new String[]{shopinfomap.get("id")}, null, null, null);
		boolean exists = cursor.moveToFirst();
		cursor.close();
		if (!exists) {
			ContentValues values = new ContentValues();
			for(String field : FIELDS) {
				String value = shopinfomap.get(field);
				// Keys missing from the map are left out, so those columns stay NULL.
				if(value!=null){
					values.put(field, value);
				}
			}
			try {
				// insertOrThrow raises SQLException on failure; it is caught and reported as
				// false.
				db.insertOrThrow(ChatMessageSqlLiteOpenHelper.TABLE, null, values);
				return true;
			} catch (SQLException e) {
				e.printStackTrace();
			}
			return false;
		}
		// Here exists is true, so a duplicate also returns true; callers cannot tell a new insert
		// from an existing row.
		return exists;
	}


	public void delAllHistory(String from_uid, String to_uid){
		reConnectDB();
		// Deletes the whole conversation in both directions, using the same argument order as the
		// queries.
		db.delete(ChatMessageSqlLiteOpenHelper.TABLE, "(from_uid=? and to_uid=?) or (from_uid=? and to_uid=?)", new String[]{from_uid, to_uid, to_uid, from_uid});
	}

	/**
	 * Nulling db lets reConnectDB open a fresh connection on the next call.
	 */
	public void closeDb() {
		if(db != null){
			db.close();
			db = null;
		}
	}

}
