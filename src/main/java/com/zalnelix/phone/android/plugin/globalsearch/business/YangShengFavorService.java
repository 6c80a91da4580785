/*
 * Stores favorite YangSheng entries in the table_Yangshen_fav SQLite table through
 * FavorSQLiteHelper, and implements IFavService like the other favorite services. The constructor,
 * reached through getService, opens a writable database and creates the table when it is missing.
 * addFav checks exists before it inserts a row with a millisecond dateline. query, sync_query and
 * getFavorId read the rows newest first, and query adds two labelled description strings to each
 * row for display.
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
import com.zalnelix.phone.android.koudai.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 该类用以处理本地数据库，实现养生信息的收藏功能
 */
public class YangShengFavorService implements IFavService {
    /** TAG用于log输出 */
    private static final String TAG = "YangShengFavorService";

    public static final String TABLE = "table_Yangshen_fav";
    /**
     * This order is also the query projection, and query reads the values back by position.
     */
    public static final String[] FIELDS = { "id", "title", "type", "type1", "imgurl", "content", "flag" };
    /** 上下文 */
    Context context = null;
    private FavorSQLiteHelper helper = null;
    private SQLiteDatabase db = null;

    private YangShengFavorService(Context context) {
        this.context = context;
        helper = new FavorSQLiteHelper(this.context);
        db = helper.getWritableDatabase();
        // id has no UNIQUE constraint, so only the exists check in addFav keeps duplicate rows
        // out.
        String create = "create table IF NOT EXISTS table_Yangshen_fav(id text,title text,type text,"
                + "type1 text,imgurl text,content text,flag text," + "dateline text)";
        db.execSQL(create);
    }

    /** 由静态方法返回一个本类对象 */
    public static YangShengFavorService getService(Context context) {
        return new YangShengFavorService(context);
    }

    @Override
    public boolean addFav(HashMap<String, String> datas) {
        boolean ret = false;
        // exists returns false for a null or blank id, so such records are inserted; an id that is
        // already stored makes addFav return false.
        if (!exists(datas.get("id"))) {
            Logger.v("data" + datas.toString());
            ContentValues cv = new ContentValues();
            for (String field : FIELDS) {
                String value = datas.get(field);
                if (value != null) {
                    cv.put(field, value);
                }
            }
            // Millisecond timestamp that sets the newest-first order of every read.
            cv.put("dateline", System.currentTimeMillis());
            try {
                db.insertOrThrow(TABLE, null, cv);
                ret = true;
            } catch (SQLException ex) {
                // Any SQLException from the insert is logged and reported as false.
                Log.e("YangShengFavorService", "添加收藏失败", ex);
                ret = false;
            }
            return ret;
        }

        return ret;
    }

    public boolean delFav(String id) {
        int ret = db.delete(TABLE, "id = ?", new String[] { id });
        // Returns true for any delete count, so an id that was never stored also gives true.
        return ret >= 0;
    }

    @Override
    public ArrayList<HashMap<String, Object>> query(int from, int count) {
        ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
        // The offset from and limit count select one page of the newest favorites, so 10,10 gives
        // the 11th to 20th.
        Cursor cursor = db.query(TABLE, FIELDS, null, null, null, null, "dateline desc", from + "," + count);
        int rec_count = cursor.getCount();
        for (int i = 0; i < rec_count; i++) {
            cursor.moveToPosition(i);
            HashMap<String, Object> item = new HashMap<String, Object>();
            for (int j = 0; j < FIELDS.length; j++) {
                item.put(FIELDS[j], cursor.getString(j));
            }
            // desc1 labels type1 as the category and desc2 labels type as the effect; a missing
            // value appears as null after its label.
            item.put("desc1", "类别：" + item.get("type1"));
            item.put("desc2", "功效：" + item.get("type"));
            items.add(item);
        }
        cursor.close();
        return items;
    }

    @Override
    public String sync_query() {
        String[] fields = { "id" };
        int[] deIndex = new int[fields.length];
        StringBuffer query_id = new StringBuffer();
        Cursor cursor = db.query(TABLE, fields, null, null, null, null, "dateline desc");
        int rec_count = cursor.getCount();
        for (int i = 0; i < deIndex.length; i++) {
            deIndex[i] = cursor.getColumnIndex(fields[i]);
        }
        // Ids come out newest first joined by commas, so x and y give "x,y"; a table with no rows
        // gives an empty string.
        for (int i = 0; i < rec_count; i++) {
            cursor.moveToPosition(i);
            for (int j = 0; j < fields.length; j++) {
                if (i != rec_count - 1) {
                    query_id.append(cursor.getString(deIndex[j]) + ",");
                } else {
                    query_id.append(cursor.getString(deIndex[j]));
                }
            }
        }
        cursor.close();
        return query_id.toString();
    }

    @Override
    public ArrayList<String> getFavorId() {
        String[] fields = { "id" };
        ArrayList<String> favId = new ArrayList<String>();
        Cursor cursor = db.query(TABLE, fields, null, null, null, null, "dateline desc");
        int rec_count = cursor.getCount();
        int deIndex = cursor.getColumnIndex(fields[0]);
        for (int i = 0; i < rec_count; i++) {
            cursor.moveToPosition(i);
            favId.add(cursor.getString(deIndex));
        }
        cursor.close();
        return favId;
    }

    /**
     * 通过id来判断是否存在
     */
    public boolean exists(String id) {
        boolean ret = false;
        if (id != null && !"".equals(id.trim())) {
            Cursor cursor = db.query(TABLE, FIELDS, "id = ?", new String[] { id }, null, null, null);
            ret = cursor.moveToFirst();
            cursor.close();
        }
        return ret;

    }

    @Override
    public void dbClose() {

    }

}
