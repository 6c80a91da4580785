/*
 * Opens the app recommendation list from Index's drawer and checks it against StubServer's apps
 * set. Titles, descriptions and downloaded icons are shown, and a tap opens the app's page through
 * a VIEW intent. The list is fetched ten rows at a time. The second test enlarges the shared set
 * and restores it in finally.
 */
package com.zalnelix.phone.android.analysis;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnelix.phone.android.AppTestRunner;
import com.zalnelix.phone.android.TestUtil;
import com.zalnelix.phone.android.analysis.common.RecommendAppList;
import com.zalnelix.phone.android.koudai.Index;
import com.zalnelix.phone.android.koudai.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

@RunWith(AppTestRunner.class)
public class RecommendAppListTest {

    /** 应用推荐, opened from the home screen's drawer. */
    private static RecommendAppList fromTheDrawer() {
        Index index = Robolectric.buildActivity(Index.class).setup().get();
        index.findViewById(R.id.index_tuijian).performClick();
        // The click only records the intent, so the screen is built from that intent and receives
        // whatever the drawer put in it.
        return Robolectric.buildActivity(RecommendAppList.class, shadowOf(index).getNextStartedActivity()).setup().get();
    }

    @Test
    public void theServersAppsAreListedWithTheirIconsAndATapOpensTheAppsPage() {
        RecommendAppList screen = fromTheDrawer();
        ListView list = screen.findViewById(R.id.recommend_app_list);
        // The wait also needs the first icon to be a BitmapDrawable, because icons arrive after
        // the rows and the width check below needs the downloaded bitmap.
        TestUtil.await(() -> list.getChildCount() >= 3 && ((ImageView) list.getChildAt(0)
                .findViewById(R.id.recommend_image_app)).getDrawable() instanceof BitmapDrawable, 10000);
        assertEquals("精品推荐", ((TextView) screen.findViewById(R.id.recommend_app_title)).getText().toString());
        assertEquals("掌上药店", ((TextView) list.getChildAt(0).findViewById(R.id.app_title)).getText().toString());
        assertEquals("节气养生与食疗方", ((TextView) list.getChildAt(2).findViewById(R.id.app_desc)).getText().toString());
        assertEquals(48, ((BitmapDrawable) ((ImageView) list.getChildAt(0).findViewById(R.id.recommend_image_app))
                .getDrawable()).getBitmap().getWidth());
        // With every app on one page, the list has no footer row.
        assertEquals(0, list.getFooterViewsCount());

        // Position 1 is the second app, and the VIEW intent must carry that app's page address.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://phone.vendor.example/apps/calendar.html", page.getDataString());
    }

    @Test
    public void moreAppsThanAPageLoadAtTheEndOfTheListAndNoneAreSaidSo() {
        List<Map<String, Object>> apps = StubServer.set("apps");
        // A copy of the shared set is kept so finally can restore its exact contents for other
        // tests.
        List<Map<String, Object>> kept = new ArrayList<>(apps);
        try {
            for (int i = 0; i < 9; i++) {
                apps.add(Map.of("app_name", "应用" + i, "app_desc", "说明", "app_url", "http://phone.vendor.example/apps/" + i));
            }
            RecommendAppList screen = fromTheDrawer();
            ListView list = screen.findViewById(R.id.recommend_app_list);
            TestUtil.await(() -> list.getAdapter().getCount() == 11, 10000); // a page and the loading row
            for (int i = 0; i < 10; i++) {
                // Ten scrolls of 200 px reach the end of the list, which is what triggers the
                // request for the next page.
                list.scrollListBy(200); // the user scrolls to its end
            }
            TestUtil.await(() -> list.getAdapter().getCount() == 12, 10000);
            // Exactly one request for start 10, rows 10 shows that repeated scrolling at the end
            // fetched the second page only once.
            assertEquals(1, StubServer.received("/phone.php", "mod", "recommend_app", "start", "10", "rows", "10").size());
            assertEquals(0, list.getFooterViewsCount());

            apps.clear();
            fromTheDrawer();
            // With the set empty, a fresh screen gets no apps and reports this with a toast
            // instead of rows.
            TestUtil.await(() -> "暂无推荐应用".equals(ShadowToast.getTextOfLatestToast()), 10000);
        } finally {
            apps.clear();
            apps.addAll(kept);
        }
    }
}
