/*
 * Stores favorite entries with the seventeen columns in FIELDS in a local SQLite table, creating
 * it when absent. A dateline stamp set at insert drives the newest-first reads. getService returns
 * a fresh instance each time, each opening its own writable database until dbClose. Lookup and
 * deletion go by name; query pages full rows, while sync_query and getFavorId return only the ids.
 */
package com.zalnelix.phone.android.plugin.globalsearch.business;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zalnelix.phone.android.plugin.globalsearch.interfaces.IFavService;
import com.zalnelix.phone.android.plugin.globalsearch.util.FavorSQLiteHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class CrudeDrugsFavorService implements IFavService{
	/**
	 * Insert and read columns; the table also has _id and dateline, which are left out here.
	 */
	public final static String[] FIELDS = {"id","name","othername","research","source","part","taste","efficacy","usage",
		"distribution","prescription","statement","reference","materials","chemistry","classificaton","identify"};
	public final static String TABLE = "table_crudedrugs_fav";
	
	private final static String TAG = "CrudeDrugsFavorService";
	private Context context = null;
	private FavorSQLiteHelper helper = null;
	private SQLiteDatabase db = null;
	private int[] deIndex = null;
	
	
	private CrudeDrugsFavorService(Context context){
		this.context = context;
		helper = new FavorSQLiteHelper(this.context);
		db = helper.getWritableDatabase();
		deIndex = new int[FIELDS.length];
		// The table is created only if sqlite_master lacks it, so rows survive new instances. id
		// is UNIQUE in the schema.
		boolean table_exists = tabbleIsExist(TABLE);
		if(!table_exists){
			String sql = "create table "+TABLE+"(_id integer primary key autoincrement," +
					"id text UNIQUE,name text,othername text,research text,source text" +
					",part text,taste text,efficacy text,usage text,distribution text," +
					"prescription text,statement text,reference text,materials text" +
					",chemistry text,classificaton text,identify text,dateline text)";
			db.execSQL(sql);
		}
	}
	
	public static CrudeDrugsFavorService getService(Context context){
		return new CrudeDrugsFavorService(context);
	}
	@Override
	public boolean addFav(HashMap<String, String> medicinal) {
		// An entry whose name is already stored is reported as added without a write.
		if(fav_exists(medicinal.get("name"))){
			return true;
		}else{
			ContentValues cv = new ContentValues();
			// Copies just the FIELDS keys whose values are non-null; anything else in the map is
			// dropped.
			for (String key : FIELDS) {
				String value = medicinal.get(key);
				if(value != null){
					cv.put(key, value);
				}
			}
			cv.put("dateline",System.currentTimeMillis());
			try {
				db.insertOrThrow(TABLE,null,cv);
				return true;
			} catch (SQLException e) {
				// Insert failures, a repeated id among them, are logged under TAG and turn into
				// false.
				Log.e(TAG,"添加药材收藏失败", e);
				return false;
			}
		}
	}
	
	public boolean delFav(String name){
		// True whenever delete returns, as its row count is zero or more, even if nothing matched.
		return db.delete(TABLE, "name = ?", new String[]{name}) >= 0;
	}
	
	public boolean fav_exists(String name){
		Cursor cursor = this.db.query(TABLE,FIELDS, "name = ?",new String[]{name},null,null,null);
		// moveToFirst is false on an empty cursor, so this is true only when some row has the
		// name.
		boolean flag = cursor.moveToFirst();
		cursor.close();
		return flag;
	}

	@Override
	public ArrayList<HashMap<String, Object>> query(int start, int size) {
		// Offset,count limit: start 0 and size 5 give the five newest rows; with fewer rows the
		// list is shorter.
		Cursor cursor = db.query(TABLE,FIELDS, null,null,null,null,"dateline desc",start+","+size);
		int count = cursor.getCount();
		
		ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		for(int i=0;i<deIndex.length;i++){
			deIndex[i] = cursor.getColumnIndex(FIELDS[i]);
		}
				
		for(int i=0;i<count;i++){
			cursor.moveToPosition(i);
			HashMap<String, Object> m = new HashMap<String, Object>();
			for(int j=0;j<FIELDS.length;j++){
				// NULL columns come back as null values in the map.
				m.put(FIELDS[j], cursor.getString(deIndex[j]));
			}
			data.add(m);
		}
		cursor.close();
		return data;
	}
	
	public boolean tabbleIsExist(String tableName){
		boolean result = false;
		if(tableName == null){
			return false;
		}
		try{
			SQLiteDatabase dbs = helper.getReadableDatabase();
			String sql = "select count(*) as c from Sqlite_master  where type ='table' and name =? ";
			// Counts matching table entries in sqlite_master; errors are swallowed and read as not
			// existing.
			Cursor cursor = dbs.rawQuery(sql, new String[]{tableName.trim()});
			if(cursor.moveToNext()){
				int count = cursor.getInt(0);
				if(count>0){
					result = true;
				}
			}
			cursor.close();
		}catch(Exception e){
			
		}
		return result;
	}
	@Override
	public String sync_query() {
		String[] query_fields = {"id"};
		int[] field_index = new int[query_fields.length];
		StringBuffer data = new StringBuffer();
		Cursor cursor = db.query(TABLE,query_fields, null,null,null,null,"dateline desc");
		int count = cursor.getCount();
		
		for(int i=0;i<field_index.length;i++){
			field_index[i] = cursor.getColumnIndex(query_fields[i]);
		}

		for(int i=0;i<count;i++){
			cursor.moveToPosition(i);
			for(int j=0;j<query_fields.length;j++){
				// Every id but the last gets a trailing comma, so two ids x and y give x,y.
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
		// Ids only, in the same newest-first order as sync_query.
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
