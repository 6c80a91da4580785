/*
 * Stores health-food favorites, one row per item, in a table created on construction with IF NOT
 * EXISTS, so building an instance does not fail when the table is already there. Each instance
 * opens its own writable handle through FavorSQLiteHelper and uses it until dbClose. addFav relies
 * on exists to keep ids unique, since the table puts no UNIQUE constraint on id. query returns
 * every column plus two display strings built from them, newest first by dateline; sync_query and
 * getFavorId return only ids in that order.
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

public class HealthFavorService implements IFavService {

    public static final String TABLE = "table_health_fav";

    /**
     * query reads columns by position, so this order must match the projection it passes; the
     * trailing comma adds no entry.
     */
    public final static String[] FIELDS = { "id", "imgurl", "type1", "type2", "name", "property",
            "flavour", "heat", "efficacy", "iswhat", "worth", "attention", "distinguish",
            "nutrition", "xix", };

    Context context = null;

    private FavorSQLiteHelper helper = null;

    private SQLiteDatabase db = null;

    public HealthFavorService(Context context) {
        super();
        this.context = context;
        helper = new FavorSQLiteHelper(this.context);
        // The create statement below lists the same columns as FIELDS plus dateline; a name added
        // to FIELDS but not to that statement would make insertOrThrow throw, and addFav would
        // return false.
        db = helper.getWritableDatabase();

        // 新建表格
        db
                .execSQL("create table IF NOT EXISTS table_health_fav(id text,imgurl text,type1 text,type2 text,name text,property text,flavour text,heat text,efficacy text,iswhat text,worth text,attention text,distinguish text,nutrition text,xix text,dateline text)");
    }

    public static HealthFavorService getService(Context context) {
        return new HealthFavorService(context);
    }

    @Override
    public boolean addFav(HashMap<String, String> fav) {
        boolean result = false;
        // An id already present skips the insert and returns false; a null or blank id goes on to
        // be inserted, because exists reports false for it.
        if (!this.exists(fav.get(HealthFavorService.FIELDS[0]))) {
            Logger.v("data" + fav.toString());
            ContentValues cv = new ContentValues();
            String tempString = "";
            for (String temp : FIELDS) {
                tempString = fav.get(temp);
                // Null values are skipped, but empty strings are stored as given; keys outside
                // FIELDS are ignored.
                if (tempString != null) {
                    cv.put(temp, tempString);
                }
            }
            // Insert time in milliseconds, which query, sync_query and getFavorId sort on, newest
            // first.
            cv.put("dateline", System.currentTimeMillis());
            try {
                db.insertOrThrow(TABLE, null, cv);
                result = true;
            } catch (SQLException ex) {
                Log.e("Health", "添加收藏失败", ex);
            }
        }

        return result;
    }

    public boolean delFav(String favorIdString) {
        // delete returns the number of removed rows, so the result is true even when no row
        // matched.
        return (db.delete(TABLE, "id = ?", new String[] { favorIdString }) >= 0) ? true : false;
    }

    public boolean exists(String favorIdString) {
        boolean flag = false;
        // Null or blank ids are reported as absent without running a query.
        if (favorIdString == null || "".equals(favorIdString.trim())) {
            return false;
        }
        Cursor cursor = db.query(TABLE, FIELDS, "id = ?", new String[] { favorIdString }, null,
                null, null);
        flag = cursor.moveToFirst();
        cursor.close();
        return flag;
    }

    @Override
    public ArrayList<HashMap<String, Object>> query(int start, int limit) {
        ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
        // "start,limit" is SQLite's offset,count form: start 0 and limit 10 return the ten newest
        // rows.
        Cursor cursor = db.query(TABLE, FIELDS, null, null, null, null, "dateline desc", start
                + "," + limit);
        int count = cursor.getCount();
        HashMap<String, Object> rd = null;
        int j = 0;
        for (int i = 0; i < count; i++) {
            cursor.moveToPosition(i);
            rd = new HashMap<String, Object>();
            for (j = 0; j < HealthFavorService.FIELDS.length; j++) {
                // getString(j) works by position because the projection is FIELDS in this same
                // order.
                rd.put(HealthFavorService.FIELDS[j], cursor.getString(j));
            }
            // Display strings: type1 "a" and type2 "b" give 分类：a/b, and a missing value shows as
            // the text null.
            rd.put("type", "分类：" + rd.get("type1") + "/" + rd.get("type2"));
            rd.put("effict", "功效：" + rd.get("efficacy"));

            data.add(rd);
        }

        cursor.close();

        return data;
    }

    @Override
    public String sync_query() {
        // Local arrays hide the static FIELDS; only the id column is read.
        String[] FIELDS = { "id" };
        int[] deIndex = new int[FIELDS.length];
        StringBuffer sb = new StringBuffer();
        Cursor cursor = db.query(TABLE, FIELDS, null, null, null, null, "dateline desc");
        int count = cursor.getCount();
        for (int i = 0; i < deIndex.length; i++) {
            deIndex[i] = cursor.getColumnIndex(FIELDS[i]);
        }
        int j = 0;
        for (int i = 0; i < count; i++) {
            cursor.moveToPosition(i);
            for (j = 0; j < FIELDS.length; j++) {
                // A comma follows every id but the last: three rows give "a,b,c", and no rows give
                // an empty string.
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
        // One id per row, newest first, as in sync_query.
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
        // Closes the database that db refers to; further calls need a new instance.
        helper.close();

    }
}
