/*
 * Stores first-aid favorites in a table of the database opened by FavorSQLiteHelper, one row per
 * item id, with the time of saving in dateline. The constructor opens a writable handle and
 * creates the table when tabbleIsExist finds no table of that name. Every later call works through
 * that handle until dbClose closes the helper. addFav checks fav_exists before inserting, and
 * query, sync_query and getFavorId read rows newest first by dateline. query fills the shared
 * deIndex array with column positions before it reads any row.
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
import com.zalnelix.phone.android.koudai.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class FirstAidFavorService implements IFavService {

    private static final String TAG = "FirstAidFavorService";

    public static final String TABLE = "table_jijiu_fav";

    /**
     * Column order used by addFav, fav_exists and query; deIndex holds one column position per
     * entry, so the two arrays always have the same length.
     */
    public static final String[] FIELDS = { "id", "type", "type1", "title", "content" };

    Context context = null;

    private FavorSQLiteHelper helper = null;

    private SQLiteDatabase db = null;

    /**
     * Column positions for FIELDS, sized in the constructor and refilled by each query call before
     * any row is read.
     */
    private int[] deIndex = null;

    /**
     * Description:私有构造参数
     */
    private FirstAidFavorService(Context context) {
        super();
        this.context = context;
        helper = new FavorSQLiteHelper(this.context);
        // Opened once here and reused by every method; tabbleIsExist asks the same helper for its
        // own readable handle.
        db = helper.getWritableDatabase();
        deIndex = new int[FIELDS.length];

        // 新建表格
        if (!tabbleIsExist(FirstAidFavorService.TABLE)) {
             // 建立收藏表
             String sql = "create table " + TABLE +
             "(_id integer primary key autoincrement,id text UNIQUE,type text,type1 text,title text," +
             "content text,dateline text)";
             // The UNIQUE id column makes a second insert with the same id fail in insertOrThrow,
             // in addition to the fav_exists check in addFav.
             db.execSQL(sql);
             }
    }

    /**
     * Builds a new instance, and with it a new helper and handle, on each call; dbClose releases
     * them.
     */
    public static FirstAidFavorService getService(Context context) {
        return new FirstAidFavorService(context);
    }

    @Override
    public boolean addFav(HashMap<String, String> fav) {
        boolean result = false;
        // An id already stored skips the insert and still counts as success, so adding the same
        // item twice returns true both times.
        if (!this.fav_exists(fav.get("id"))) {
            ContentValues cv = new ContentValues();
            String tempString = "";
            for (String temp : FIELDS) {
                tempString = fav.get(temp);
                // Only keys listed in FIELDS are copied, and only values StringUtil.valid accepts;
                // other keys in the map are ignored, and a rejected value leaves its column null.
                if (StringUtil.valid(tempString)) {
                    cv.put(temp, tempString);
                }
            }
            // Milliseconds since the epoch; the newest-first order of query, sync_query and
            // getFavorId rests on this value.
            cv.put("dateline", System.currentTimeMillis());
            try {
                db.insertOrThrow(TABLE, null, cv);
                result = true;
            } catch (SQLException ex) {
                // A failed insert is logged and reported as false rather than thrown.
                Log.e(TAG, "添加急救收藏失败", ex);
            }
        } else {
            result = true;
        }
        return result;
    }

    public boolean delFav(String favorIdString) {
        // delete returns the number of removed rows, which is never negative, so the result is
        // true even when no row had this id.
        return (db.delete(TABLE, "id = ?", new String[] { favorIdString }) >= 0) ? true : false;
    }

    public boolean fav_exists(String idString) {
        Cursor cursor = db.query(TABLE, FIELDS, "id = ?", new String[] { idString },
                null, null, null);
        // True when at least one row has the id.
        boolean flag = cursor.moveToFirst();
        cursor.close();
        return flag;
    }

    @Override
    public ArrayList<HashMap<String, Object>> query(int start, int limit) {
        // The limit string "start,limit" is SQLite's offset,count form: start 20 and limit 10
        // return the 21st to 30th newest rows.
        Cursor cursor = db.query(TABLE, FIELDS, null, null, null, null, "dateline desc", start
                + "," + limit);
        int count = cursor.getCount();
        for (int temp = 0; temp < deIndex.length; temp++) {
            deIndex[temp] = cursor.getColumnIndex(FIELDS[temp]);
        }

        ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> rd = null;
        int j = 0;
        for (int i = 0; i < count; i++) {
            cursor.moveToPosition(i);
            rd = new HashMap<String, Object>();
            for (j = 0; j < FIELDS.length; j++) {
                // Every column, id included, comes back as a string, so the map values are Strings
                // although the declared type is Object.
                rd.put(FIELDS[j], cursor.getString(deIndex[j]));
            }
            data.add(rd);
        }

        cursor.close();
        return data;
    }

    /**
     * 判断表是否存在
     */
    public boolean tabbleIsExist(String tableName) {
        boolean result = false;
        if (tableName == null) {
            return false;
        }
        try {
            // Reads sqlite_master, the table list SQLite keeps, through a readable handle; the
            // name is trimmed before it is bound.
            SQLiteDatabase db = helper.getReadableDatabase();
            String sql = "select count(*) as c from Sqlite_master  where type ='table' and name = ?";
            Cursor cursor = db.rawQuery(sql, new String[] { tableName.trim() });
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }
            cursor.close();
        } catch (Exception e) {
        }
        // Any exception during the lookup is swallowed and leaves false, so the constructor then
        // goes on to create the table.
        return result;
    }

    @Override
    public String sync_query() {
        // These local FIELDS and deIndex hide the fields of the same name, so this method leaves
        // the shared deIndex untouched.
        String[] FIELDS = { "id" };
        int[] deIndex = new int[FIELDS.length];
        StringBuffer sb = new StringBuffer();
        Cursor cursor = db.query(TABLE, FIELDS, null, null, null, null, "dateline desc");
        int count = cursor.getCount();
        for (int temp = 0; temp < deIndex.length; temp++) {
            deIndex[temp] = cursor.getColumnIndex(FIELDS[temp]);
        }
        int j = 0;
        for (int i = 0; i < count; i++) {
            cursor.moveToPosition(i);
            for (j = 0; j < FIELDS.length; j++) {
                // A comma follows every id but the last: ids a, b and c give "a,b,c", and an empty
                // table gives an empty string.
                if (i != count - 1) {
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
        Cursor cursor = db.query(TABLE, FIELDS, null, null, null, null, "dateline desc");
        int count = cursor.getCount();
        // Ids in the same newest-first order as sync_query, one list entry per row.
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
        // Closes the database the helper opened, which is the one held in db; further calls need a
        // new instance from getService.
        helper.close();

    }
}
