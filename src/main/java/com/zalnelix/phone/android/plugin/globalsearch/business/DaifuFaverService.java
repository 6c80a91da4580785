/*
 * Keeps favorites in a local SQLite table that is created with IF NOT EXISTS and has no key column
 * or unique constraint. Rows are read back newest first by a dateline stamp set on insert. Entries
 * are matched and deleted by id, and addFav skips ids already present. Every getService call, like
 * the public constructor, opens a new writable database that dbClose closes.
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

public class DaifuFaverService implements IFavService{
	private Context context = null;
	private FavorSQLiteHelper helper = null;
	private SQLiteDatabase db = null;
	/**
	 * Serves as both the insert keys and the query projection, in table column order, which query
	 * relies on.
	 */
	private String[] FIELDS = {"id","name","keshi","zhicheng","shanchang","jianjie",
				"yyname","yykslei","yyksname","yydizhi","yydianhua","yyzenmezou",
				"dateline"};
	
	public static final String TABLE = "table_daifu_fav";
	
	public DaifuFaverService(Context context){
		this.context = context;
		helper = new FavorSQLiteHelper(this.context);
		db = helper.getWritableDatabase();
		// IF NOT EXISTS lets every construction run this. The table has no UNIQUE column, so
		// duplicate ids are kept out only by the exists check in addFav.
		String sql = "create table IF NOT EXISTS "+ TABLE +" (id text,name text,keshi text,zhicheng text,shanchang text,jianjie text,yyname text,yykslei text,yyksname text,yydizhi text,yydianhua text,yyzenmezou text,dateline text);"; 
		db.execSQL(sql);
	}
	
	public boolean exists(String id){
		// A null or blank id never counts as stored, so addFav inserts such entries each time.
		if(id == null || "".equals(id.trim())){
			return false;
		}
		Cursor cursor = this.db.query(TABLE,FIELDS, "id = ?",new String[]{id},null,null,null);
		boolean flag = cursor.moveToFirst();
		cursor.close();
		return flag;
	}
	
	@Override
	public boolean addFav(HashMap<String, String> fav) {
		boolean flag = false;
		if(exists(fav.get("id"))){
			// an existing entry reports false
			return false;
		}else{
			ContentValues cv = new ContentValues();
			for(String key : FIELDS){
				String value = fav.get(key);
				if(value != null){
					cv.put(key, value);
				}
			}
			// Overwrites any dateline copied from the map, so the stored stamp is always the
			// insert time in milliseconds.
			cv.put("dateline", System.currentTimeMillis());
			try {
				db.insertOrThrow(TABLE, null, cv);
				flag = true;
				Logger.v("添加成功");
			} catch (SQLException e) {
				Logger.e("添加收藏失败",e);
				flag = false;
			}
		}
		Logger.v("3"+flag);
		return flag;
	}

	public boolean delFav(String id) {
		// Removes every row with this id and is true even when none matched, as the count is never
		// negative.
		return db.delete(TABLE, "id = ?", new String[]{id}) >= 0;
	}
	
	public static DaifuFaverService getService(Context context){
		return new DaifuFaverService(context);
	}

	@Override
	public ArrayList<HashMap<String, Object>> query(int start, int size) {
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		Cursor cursor = db.query(TABLE,FIELDS, null,null,null,null,"dateline desc",start+","+size);
		int count = cursor.getCount();
		for(int i=0;i<count;i++){
			cursor.moveToPosition(i);
			HashMap<String, Object> map = new HashMap<String, Object>(5);
			for(int j=0;j<FIELDS.length;j++){
				// Reads by position j because the projection is FIELDS itself, so column j is
				// FIELDS[j].
				map.put(FIELDS[j], cursor.getString(j));
			}
			list.add(map);
		}
		cursor.close();
		Logger.v("list"+list.size()+list.toString());
		return list;
	}

	@Override
	public String sync_query() {
		String[] query_fields = {"id"};
		int[] field_index = new int[query_fields.length];
		StringBuffer data = new StringBuffer();
		// Comma-joined ids, newest first, with no comma after the last; no rows give an empty
		// string.
		Cursor cursor = db.query(TABLE,query_fields, null,null,null,null,"dateline desc");
		int count = cursor.getCount();
		
		for(int i=0;i<field_index.length;i++){
			field_index[i] = cursor.getColumnIndex(query_fields[i]);
		}

		for(int i=0;i<count;i++){
			cursor.moveToPosition(i);
			for(int j=0;j<query_fields.length;j++){
				if(i!=count-1){
					data.append(cursor.getString(field_index[j])+",");
				}else{
					data.append(cursor.getString(field_index[j]));
				}
				
			}
		}
		cursor.close();
		return data.toString();
	}
	
	@Override
	public ArrayList<String> getFavorId(){
		String[] query_fields = {"id"};
		ArrayList<String> data = new ArrayList<String>();
		Cursor cursor = db.query(TABLE,query_fields, null,null,null,null,"dateline desc");
		int count = cursor.getCount();
		
		int field_index = cursor.getColumnIndex(query_fields[0]);

		for(int i=0;i<count;i++){
			cursor.moveToPosition(i);
			data.add(cursor.getString(field_index));
		}
		cursor.close();
		return data;
	}
	
	@Override
	public void dbClose() {
		helper.close();
	}

}
