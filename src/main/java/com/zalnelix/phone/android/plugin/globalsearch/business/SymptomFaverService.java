/*
 * Stores favorite symptom records in the table_symptom_fav SQLite table, following the IFavService
 * pattern of the other favorite services. The constructor opens a writable database through
 * FavorSQLiteHelper and creates the table if it is missing. addFav inserts a row stamped with a
 * millisecond dateline, and the read methods return rows newest first. query also adds two display
 * strings built from the stored columns.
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

/**
 * 用于存取症状收藏的数据
 */
public class SymptomFaverService implements IFavService {

    public static final String TABLE = "table_symptom_fav";
    /** 上下文 */
    private Context context = null;
    private FavorSQLiteHelper helper = null;
    private SQLiteDatabase db = null;
    private int deIndex[] = null;
    /**
     * query reads columns by position j, so this array's order is what maps each cursor column
     * back to its key in the result map.
     */
    private String[] FIELDS = { "zz_bw2", "id", "zz_bw1", "zz_jianbie", "zz_jiancha", "zz_yufang", "zz_name",
            "zz_gaishu", "ks", "jibing", "zz_bw3" };

    public SymptomFaverService(Context context) {
        this.context = context;
        helper = new FavorSQLiteHelper(this.context);
        db = helper.getWritableDatabase();
        deIndex = new int[FIELDS.length];
        // The table has no key and no UNIQUE constraint, so the exists check in addFav is the only
        // thing that keeps one row per id.
        String create = "create table IF NOT EXISTS table_symptom_fav (zz_bw2 text, id text,"
                + "zz_bw1 text,zz_jianbie text,zz_jiancha text,zz_yufang text,zz_name text,zz_gaishu text,"
                + "ks text,jibing text,zz_bw3 text,dateline text);";
        db.execSQL(create);
    }

    /**
     * 通过id来判断是否存在
     */
    public boolean exists(String id) {
        boolean ret = false;
        // A null or blank id is treated as absent without running a query, so addFav goes on to
        // insert such a record.
        if (id != null && !"".equals(id.trim())) {
            Cursor cursor = db.query(TABLE, FIELDS, "id = ?", new String[] { id }, null, null, null);
            ret = cursor.moveToFirst();
            cursor.close();
        }
        return ret;
    }

    @Override
    public boolean addFav(HashMap<String, String> pSymptom) {
        boolean ret = false;
        // Unlike the medicine service, an id that is already stored makes this method return
        // false.
        if (!exists(pSymptom.get("id"))) {
            ContentValues symptom = new ContentValues();
            for (String field : FIELDS) {
                String value = pSymptom.get(field);
                if (value != null) {
                    symptom.put(field, value);
                }
            }
            symptom.put("dateline", System.currentTimeMillis());
            try {
                db.insertOrThrow(TABLE, null, symptom);
                ret = true;
                Logger.v("添加成功");
            } catch (SQLException ex) {
                Logger.e("添加收藏失败", ex);
                ret = false;
            }
            Logger.v("3" + ret);
            return ret;
        }
        return ret;
    }

    public boolean delFav(String id) {
        int ret = db.delete(TABLE, "id = ?", new String[] { id });
        // Returns true for any delete count, including 0 when no row had that id.
        return ret >= 0;
    }

    public static SymptomFaverService getService(Context ctx) {
        return new SymptomFaverService(ctx);
    }

    @Override
    public ArrayList<HashMap<String, Object>> query(int from, int count) {
        ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
        // from is the offset and count is the row limit, so 0,20 gives the 20 newest favorites.
        Cursor cursor = db.query(TABLE, FIELDS, null, null, null, null, "dateline desc", from + "," + count);
        int rec_count = cursor.getCount();
        for (int i = 0; i < rec_count; i++) {
            cursor.moveToPosition(i);
            // The capacity of 5 is only an initial size; the map grows to hold all 11 columns plus
            // the two derived keys.
            HashMap<String, Object> item = new HashMap<String, Object>(5);
            for (int j = 0; j < FIELDS.length; j++) {
                item.put(FIELDS[j], cursor.getString(j));
            }
            item.put("gaishu", "概述：" + item.get("zz_gaishu"));
            // String concatenation turns a missing part into the text null, so zz_bw1 内科 with no
            // zz_bw2 gives 分类：内科/null.
            item.put("type", "分类：" + item.get("zz_bw1") + "/" + item.get("zz_bw2"));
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
        // Produces the ids newest first, separated by commas with none after the last one, or an
        // empty string when the table has no rows.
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

    @Override
    public void dbClose() {
        helper.close();
    }
}
