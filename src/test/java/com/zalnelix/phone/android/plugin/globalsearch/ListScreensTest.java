/*
 * Opens the paged list behind each group's "more" view and checks paging. The first page shows
 * three rows, a footer tap requests start=3 and adds a fourth row, and with auto-load on, the
 * empty start=4 page stops further requests. pages, pagesToTheEnd and stopsAsking read
 * StubServer's request log for "/yaodian.php". That log accumulates across calls, so checks
 * compare counts taken before and after. The static GlobalSearchActivity.LIST_AUTO_LOADMORE is
 * shared by all screens and is reset in a finally block. Other tests cover an empty first page, a
 * two-word keyword and the department search.
 */
package com.zalnelix.phone.android.plugin.globalsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnelix.phone.android.AppTestRunner;
import com.zalnelix.phone.android.TestUtil;
import com.zalnelix.phone.android.plugin.globalsearch.activity.GlobalSearchActivity;
import com.zalnelix.phone.android.plugin.globalsearch.activity.HealthInforSearch;
import com.zalnelix.phone.android.plugin.globalsearch.activity.KsSearchResult;
import com.zalnelix.phone.android.plugin.globalsearch.activity.SearchDoctorResultActivity;

import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stub.StubServer;

/** A group's "more" opens its paged list, whose footer loads the next page by start. */
@RunWith(AppTestRunner.class)
public class ListScreensTest {

    /** Three rows (the stand-in's page), then the fourth after a tap on the footer, asked for with start=3. */
    private static void pages(Activity screen, String mod, String title) {
        // Screens.list returns the first ListView in the window, which on these screens is the
        // paged list.
        ListView list = Screens.list(screen);
        Screens.awaitRows(list, 3);
        assertEquals(title, ((TextView) screen.findViewById(R.id.title_txt)).getText().toString());
        // The footer is the adapter's last item, so tapping it asks for the next page.
        Screens.tapFooter(list);
        Screens.awaitRows(list, 4);
        // The mod name is the assertion message, so a failing group is named.
        assertFalse(mod, StubServer.received("/yaodian.php", "mod", mod, "start", "3").isEmpty());
    }

    /** With 列表自动加载更多 on, the empty page after the last ends the loading: the list stops asking. */
    private static void pagesToTheEnd(GlobalSearchActivity search, String group, String mod, String title) {
        // Earlier groups, or earlier tests, may already have asked for start=4 under this mod, so
        // the count is taken first and only an increase counts.
        int before = lastPageAsked(mod);
        Activity screen = more(search, group);
        pages(screen, mod, title);
        ListView list = Screens.list(screen);
        // After the fourth row, the next footer tap asks for start=4, which returns no rows.
        Screens.tapFooter(list);
        stopsAsking(list, mod, () -> lastPageAsked(mod) > before);
    }

    /** Once the empty page is asked for and the loading ends, half a second passes with no other request for mod. */
    private static void stopsAsking(ListView list, String mod, BooleanSupplier emptyPageAsked) {
        // Waits until the start=4 request has been logged and the footer's "loadingbar" view is
        // hidden, meaning the loading has finished.
        TestUtil.await(() -> emptyPageAsked.getAsBoolean() && list.findViewWithTag("loadingbar").getVisibility() != View.VISIBLE, 10000);
        // Snapshots the request count for mod, lets half a second pass, and then requires the
        // count to be unchanged, so auto-load has not started asking again.
        int asked = StubServer.received("/yaodian.php", "mod", mod).size();
        long quiet = System.currentTimeMillis() + 500;
        TestUtil.await(() -> System.currentTimeMillis() > quiet, 5000);
        assertEquals(mod, asked, StubServer.received("/yaodian.php", "mod", mod).size());
    }

    private static int lastPageAsked(String mod) {
        // The number of start=4 requests logged for this mod, in all tests so far.
        return StubServer.received("/yaodian.php", "mod", mod, "start", "4").size();
    }

    private static Activity more(GlobalSearchActivity search, String group) {
        // index_search_more is looked up inside the named group only, and the activity it starts
        // is built from the captured intent.
        GlobalSearchActivityTest.groupView(search, group).findViewById(R.id.index_search_more).performClick();
        Intent next = TestUtil.nextStarted(search, 5000);
        return Screens.open(next);
    }

    @Test
    public void everyGroupsMoreOpensItsPagedList() {
        GlobalSearchActivity search = GlobalSearchActivityTest.loaded("感冒");
        // search() passes list_auto_loadmore=false, so the static field is set directly for this
        // test.
        GlobalSearchActivity.LIST_AUTO_LOADMORE = true; // the settings' default
        try {
            pagesToTheEnd(search, "药品", "drug", "搜索：感冒");
            pagesToTheEnd(search, "急救", "firstaid", "搜索：感冒");
            // The titles are compared exactly, and some screens put a space before the full-width
            // colon.
            pagesToTheEnd(search, "中药方剂", "agentia", "搜索 ：感冒");
            pagesToTheEnd(search, "中药药材", "crudedrugs", "搜索 ：感冒");
            pagesToTheEnd(search, "健康食谱", "health", "搜索：感冒");
            pagesToTheEnd(search, "健康资讯", "article", "搜索：感冒");
            pagesToTheEnd(search, "医院", "hospital", "搜索 ：感冒");
            pagesToTheEnd(search, "疾病", "disease", "搜索 ：感冒");
            pagesToTheEnd(search, "病症", "symptom", "搜索：感冒");
            pagesToTheEnd(search, "养生食谱", "diet", "搜索 ：感冒");
            // the doctors' list asks for pages of ten, and its four doctors leave the second one empty
            Activity doctors = more(search, "大夫");
            // The doctor list pages by ten, so its four rows are one short page.
            ListView list = Screens.list(doctors);
            Screens.awaitRows(list, 4);
            // The second doctor page, start=10, is empty; after it is asked for, the list must
            // stop requesting.
            stopsAsking(list, "doctor", () -> !StubServer.received("/yaodian.php", "mod", "doctor", "start", "10").isEmpty());
            // Four doctors plus the footer row.
            assertEquals(4 + 1, list.getAdapter().getCount()); // and the footer
        } finally {
            GlobalSearchActivity.LIST_AUTO_LOADMORE = false;
        }
    }

    @Test
    public void anEmptyPageShowsTheErrorOnlyWhenNothingIsListed() {
        Activity none = Screens.open(new Intent(RuntimeEnvironment.getApplication(), SearchDoctorResultActivity.class)
                .putExtra("keyword", "无此大夫"));
        // A doctor search with no match shows the error layout once its first page comes back
        // empty.
        TestUtil.await(() -> none.findViewById(R.id.request_error_layout).getVisibility() == View.VISIBLE, 10000);
        // the page that came back as no list is asked for again by the footer, not skipped
        int firstPageAsked = StubServer.received("/yaodian.php", "mod", "doctor", "hdf_name", "无此大夫", "start", "0").size();
        Screens.tapFooter(Screens.list(none));
        TestUtil.await(() -> StubServer.received("/yaodian.php", "mod", "doctor", "hdf_name", "无此大夫", "start", "0").size() > firstPageAsked, 10000);

        // HealthInforSearch reads its query from a HashMap extra "data", with keys time and key.
        HashMap<String, String> data = new HashMap<>();
        data.put("time", "");
        data.put("key", "感冒");
        Activity articles = Screens.open(new Intent(RuntimeEnvironment.getApplication(), HealthInforSearch.class).putExtra("data", data));
        ListView list = Screens.list(articles);
        Screens.awaitRows(list, 3);
        Screens.tapFooter(list);
        Screens.awaitRows(list, 4);
        // The third tap asks for start=4, which is empty while four rows are already listed.
        Screens.tapFooter(list);
        TestUtil.await(() -> StubServer.received("/yaodian.php", "mod", "article", "start", "4").size() > 0, 10000);
        View loadMore = list.findViewWithTag("loadmore");
        // After the empty page the footer shows its "loadmore" view again, the four rows stay, and
        // the error layout remains GONE because rows exist.
        TestUtil.await(() -> loadMore.getVisibility() == View.VISIBLE, 10000);
        assertEquals(4, list.getAdapter().getCount() - list.getFooterViewsCount());
        assertEquals(View.GONE, articles.findViewById(R.id.request_error_layout).getVisibility());
    }

    @Test
    public void aKeywordOfTwoWordsIsAskedForAsTyped() {
        // The space is kept, and the hdf_name parameter must equal the typed text exactly.
        Screens.open(new Intent(RuntimeEnvironment.getApplication(), SearchDoctorResultActivity.class).putExtra("keyword", "感冒 咳嗽"));
        TestUtil.await(() -> !StubServer.received("/yaodian.php", "mod", "doctor", "hdf_name", "感冒 咳嗽").isEmpty(), 10000);
    }

    @Test
    public void departmentSearchPagesAndOpensTheDepartment() {
        HashMap<String, String> data = new HashMap<>();
        data.put("name", "内科");
        // KsSearchResult also takes a "data" HashMap, keyed by name here.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KsSearchResult.class).putExtra("data", data);
        KsSearchResult ks = Robolectric.buildActivity(KsSearchResult.class, intent).setup().get();
        // Department paging follows the same three-then-four pattern with mod "department".
        pages(ks, "department", "搜索 ：内科");
        Activity department = Screens.open(Screens.tapRow(ks, Screens.list(ks), 0));
        // The first department row opens a screen that lists a doctor of that department by name.
        Screens.awaitText(department, "王建国");
    }
}
