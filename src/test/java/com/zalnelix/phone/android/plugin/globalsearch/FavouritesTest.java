/*
 * Opens each detail activity directly with the extras a result row would give it and waits for its
 * content. It then taps the favourite button twice, checking the toast, the button label and the
 * row count in the matching FavorSQLiteHelper table after each tap. detail is reused by
 * SharingTest, and toggle depends on the button storing on the first tap and removing on the
 * second.
 */
package com.zalnelix.phone.android.plugin.globalsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;

import com.zalnelix.phone.android.AppTestRunner;
import com.zalnelix.phone.android.plugin.globalsearch.activity.AgentiaDetail;
import com.zalnelix.phone.android.plugin.globalsearch.activity.CouponDetail;
import com.zalnelix.phone.android.plugin.globalsearch.activity.CrudeDrugsDetail;
import com.zalnelix.phone.android.plugin.globalsearch.activity.DaifuDetail;
import com.zalnelix.phone.android.plugin.globalsearch.activity.HdfHospitalDetail;
import com.zalnelix.phone.android.plugin.globalsearch.activity.HealthDetail;
import com.zalnelix.phone.android.plugin.globalsearch.activity.SymptomDetail;
import com.zalnelix.phone.android.plugin.globalsearch.activity.YangShengDetail;
import com.zalnelix.phone.android.plugin.globalsearch.util.FavorSQLiteHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;


/** The favourite button of each detail screen adds and removes the item in the local database. */
@RunWith(AppTestRunner.class)
public class FavouritesTest {

    /** The detail screen as the search result row opens it. */
    static Activity detail(Class<? extends Activity> screen, String id, String shown, String... extras) {
        // The extras id, from="list" and name are set on every screen; extras adds any
        // screen-specific pairs.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("id", id).putExtra("from", "list").putExtra("name", "详情");
        // Reads extras as key/value pairs, so ("aflag","1","ypid","yp1") adds two extras; an odd
        // trailing key is ignored by the i + 1 bound.
        for (int i = 0; i + 1 < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        Activity a = Screens.open(intent);
        // Waiting for shown means the record has loaded before the caller taps anything that
        // stores it.
        Screens.awaitText(a, shown);
        return a;
    }

    /**
     * Counts the rows whose column equals value. Table and column are joined into the SQL, while
     * value is bound as a parameter.
     */
    private static int rows(String table, String column, String value) {
        Cursor c = new FavorSQLiteHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("select count(*) from " + table + " where " + column + " = ?", new String[] {value});
        // count(*) always returns one row, so moveToFirst cannot leave the cursor empty.
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    /** Taps the favourite button twice: stored, then removed. */
    private static void toggle(Activity a, String table, String column, String value) {
        // The first tap stores the item, shows "收藏成功" and relabels the button "取消收藏".
        a.findViewById(R.id.collect_btn).performClick();
        Screens.awaitToast(a.getClass().getSimpleName(), "收藏成功");
        assertEquals(1, rows(table, column, value));
        assertTrue(Screens.texts(a).contains("取消收藏"));
        // The second tap removes the item, so the count falls back to 0.
        a.findViewById(R.id.collect_btn).performClick();
        Screens.awaitToast(a.getClass().getSimpleName(), "已取消收藏");
        assertEquals(0, rows(table, column, value));
    }

    @Test
    public void eachDetailAddsAndRemovesItsFavourite() {
        // Agentia and crude-drug favourites are found by name, and the others by id.
        toggle(detail(AgentiaDetail.class, "2", "荆芥、防风、柴胡"), "table_agentia_fav", "name", "感冒退热方");
        toggle(detail(CrudeDrugsDetail.class, "1", "清热解毒，凉血利咽"), "table_crudedrugs_fav", "name", "板蓝根");
        // CouponDetail writes to a different table depending on its aflag extra: "1" uses
        // table_120medicinal_fav and "2" uses table_jijiu_fav.
        toggle(detail(CouponDetail.class, "1", "开水冲服，一次10克，一日3次", "aflag", "1", "ypid", "yp1"), "table_120medicinal_fav", "id", "1");
        toggle(detail(CouponDetail.class, "2", "立即用流动冷水冲洗患处", "aflag", "2"), "table_jijiu_fav", "id", "2");
        toggle(detail(DaifuDetail.class, "3", "小儿感冒、小儿肺炎"), "table_daifu_fav", "id", "3");
        toggle(detail(YangShengDetail.class, "1", "葱白生姜汤治感冒"), "table_Yangshen_fav", "id", "1");
        toggle(detail(SymptomDetail.class, "2", "感冒引起的咳嗽"), "table_symptom_fav", "id", "2");
        toggle(detail(HealthDetail.class, "2", "通阳发汗，治感冒"), "table_health_fav", "id", "2");
        toggle(detail(HdfHospitalDetail.class, "3", "东城区美术馆后街23号"), "table_HdfHospital_fav", "id", "3");
    }
}
