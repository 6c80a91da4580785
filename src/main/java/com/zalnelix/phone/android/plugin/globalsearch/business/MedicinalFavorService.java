/*
 * Stores favorite medicine records in a local SQLite table that it opens through
 * FavorSQLiteHelper, and implements IFavService. Building an instance opens a writable database
 * and creates the table if the helper reports that it is missing. addFav then inserts a row from a
 * string map keyed by FIELDS, stamped with a millisecond dateline. query, sync_query and
 * getFavorId read the rows back, newest first by that dateline. Each getService call builds a new
 * instance with its own helper, which dbClose closes.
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
 * 该类用以处理本地数据库，实现药品的收藏功能
 */
public class MedicinalFavorService implements IFavService {
    /** TAG用于log输出 */
    public static final String TAG = "MedicinalFavorService";
    public static final String TABLE = "table_120medicinal_fav";
    /**
     * Column names used for creating the table, inserting rows and reading them back; this order
     * is the projection order in query, and "id" is the only column given a UNIQUE constraint.
     */
    public static final String[] FIELDS = { "id", "usagetype_1", "pizhun", "tongyongming", "buliang", "form", "name",
            "otc", "zhucang", "usage", "elements", "usagedesc", "xianghuzuoyong", "jinji", "zhuyi", "guige", "dianping",
            "picname", "yaoli", "englishname", "yibao", "factory", "jiage" };
    /** 上下文 */
    private Context context = null;
    /** 获取数据库对象 */
    private FavorSQLiteHelper helper = null;
    private SQLiteDatabase db = null;
    /** 存放收藏时取到的数据库索引 */
    private int[] deIndex = null;

    /**
     * Creation depends on tableIsExist rather than IF NOT EXISTS, so the create statement runs
     * only when the helper reports the table as missing; a table that already exists is kept with
     * whatever columns it has.
     */
    private MedicinalFavorService(Context context) {
        this.context = context;
        helper = new FavorSQLiteHelper(this.context);
        db = helper.getWritableDatabase();
        deIndex = new int[FIELDS.length];
        if (!helper.tableIsExist(TABLE)) {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("create table ").append(TABLE);

            stringBuffer.append("(").append("_id").append(" integer primary key autoincrement,");
            for (final String field : FIELDS) {
                stringBuffer.append(field).append(" text");
                // 只有id列唯一
                if ("id".equals(field)) {
                    stringBuffer.append(" UNIQUE");
                }
                stringBuffer.append(",");
            }
            // The loop leaves a comma after every FIELDS column, and the closing dateline column
            // absorbs the last one, giving create table table_120medicinal_fav(_id integer primary
            // key autoincrement,id text UNIQUE,usagetype_1 text,...,jiage text,dateline text).
            stringBuffer.append("dateline").append(" text").append(")");
            db.execSQL(stringBuffer.toString());
        }
    }

    /** 由静态方法返回一个本类对象 */
    public static MedicinalFavorService getService(Context ctx) {
        return new MedicinalFavorService(ctx);
    }

    /** 收藏药品（根据对应的参数）并返回对应的boolean类型的值告知添加是否成功 */
    @Override
    public boolean addFav(HashMap<String, String> pMedicinal) {
        // An id that is already stored counts as success: the method returns true without
        // inserting a row or updating its dateline.
        if (!fav_exists(pMedicinal.get("id"))) {
            ContentValues medicinal = new ContentValues();
            for (String field : FIELDS) {
                String value = pMedicinal.get(field);
                if (value != null) {
                    medicinal.put(field, value);
                }
            }
            medicinal.put("dateline", System.currentTimeMillis());
            boolean ret = false;
            try {
                // insertOrThrow reports a failed insert, such as a clash on the UNIQUE id column,
                // as SQLException, which is logged and turned into a false result.
                db.insertOrThrow(TABLE, null, medicinal);
                ret = true;
            } catch (SQLException ex) {
                Logger.v("药品收藏添加失败");
            }
            return ret;
        }
        return true;
    }

    /** 删除一条收藏的药品信息 */
    public boolean delFav(String id) {
        // delete returns the number of rows removed, so a count of 0 for an id that is not stored
        // also yields true.
        int ret = db.delete(TABLE, "id = ?", new String[] { id });
        return ret >= 0 ? true : false;
    }

    /** 判断药品是否已经存在于数据库 */
    public boolean fav_exists(String id) {
        Cursor cursor = db.query(TABLE, FIELDS, "id = ?", new String[] { id }, null, null, null);
        boolean ret = cursor.moveToFirst();
        cursor.close();
        return ret;
    }

    // 实现接口中的方法
    @Override
    public ArrayList<HashMap<String, Object>> query(int from, int count) {
        // SQLite reads the limit string "from,count" as offset then row count, so from=20,
        // count=10 returns the 21st to 30th newest favorites.
        Cursor cursor = db.query(TABLE, FIELDS, null, null, null, null, "dateline desc", from + "," + count);
        int rec_count = cursor.getCount();
        for (int i = 0; i < deIndex.length; i++) {
            // Column indexes are looked up by name on the cursor and overwrite the shared deIndex
            // slots on every call; they follow the FIELDS order of the projection.
            deIndex[i] = cursor.getColumnIndex(FIELDS[i]);
        }
        ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < rec_count; i++) {
            cursor.moveToPosition(i);
            HashMap<String, Object> item = new HashMap<String, Object>();
            for (int j = 0; j < FIELDS.length; j++) {
                item.put(FIELDS[j], cursor.getString(deIndex[j]));
            }
            items.add(item);
        }
        cursor.close();
        return items;
    }

    // 实现接口中的方法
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
        // Ids are joined newest first with a comma after every row except the last, so ids a, b, c
        // give "a,b,c"; an empty table gives an empty string.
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

    // 实现接口中的方法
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

    // 实现接口中的方法
    @Override
    public void dbClose() {
        helper.close();
    }
}
