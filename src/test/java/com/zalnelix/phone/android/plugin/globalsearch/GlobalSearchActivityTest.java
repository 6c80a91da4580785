/*
 * Starts GlobalSearchActivity with the extras its host passes and reads the result groups that it
 * adds to R.id.content. Each group has a header title, a ListView of rows and a "more" view.
 * search, loaded, groupTitles, groupView and group are package helpers used by the other tests
 * here, which all locate groups by header text. The tests check the groups and rows for a keyword,
 * folding on a header tap, and the error layout for no match or an empty keyword.
 */
package com.zalnelix.phone.android.plugin.globalsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnelix.phone.android.AppTestRunner;
import com.zalnelix.phone.android.TestUtil;
import com.zalnelix.phone.android.plugin.globalsearch.activity.GlobalSearchActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The search box's search shows the stand-in's matching items, grouped. */
@RunWith(AppTestRunner.class)
public class GlobalSearchActivityTest {

    /** GlobalSearchActivity started as Index starts it. */
    static GlobalSearchActivity search(String keyword) {
        // Besides the keyword, the activity gets a user id and name, the host's main and login
        // activity names, the list settings and the host package name.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GlobalSearchActivity.class)
                .putExtra("keyword", keyword).putExtra("uid", "7").putExtra("uname", "tester")
                .putExtra("main_activity_name", "com.zalnelix.phone.android.koudai.Index")
                .putExtra("login_activity_name", "com.zalnelix.phone.android.koudai.UserLogin")
                .putExtra("list_auto_loadmore", false).putExtra("list_show_pic", true)
                .putExtra("App_packname", "com.zalnelix.phone.android.koudai");
        // setup() takes the activity through create, start and resume, but results arrive later,
        // so callers that need groups use loaded.
        return Robolectric.buildActivity(GlobalSearchActivity.class, intent).setup().get();
    }

    /**
     * Collects the header text of every group in on-screen order, for assertions and failure
     * messages.
     */
    static List<String> groupTitles(GlobalSearchActivity a) {
        LinearLayout content = a.findViewById(R.id.content);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            titles.add(((TextView) content.getChildAt(i).findViewById(R.id.index_search_title)).getText().toString());
        }
        return titles;
    }

    /** The group of that title: its header, rows and "more". */
    static View groupView(GlobalSearchActivity a, String title) {
        // Scans the groups in order and returns the first whose header matches the title exactly.
        LinearLayout content = a.findViewById(R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View g = content.getChildAt(i);
            if (title.equals(((TextView) g.findViewById(R.id.index_search_title)).getText().toString())) {
                return g;
            }
        }
        // The error lists the titles that were present, so a renamed or missing group shows at
        // once.
        throw new AssertionError("no group " + title + " in " + groupTitles(a));
    }

    /** The rows of the group of that title. */
    static ListView group(GlobalSearchActivity a, String title) {
        // This is the group's R.id.list, as opposed to the whole group view.
        return groupView(a, title).findViewById(R.id.list);
    }

    static GlobalSearchActivity loaded(String keyword) {
        GlobalSearchActivity a = search(keyword);
        LinearLayout content = a.findViewById(R.id.content);
        // Waits until at least one group has been added; a search that shows no groups makes this
        // wait fail.
        TestUtil.await(() -> content.getChildCount() > 0, 10000);
        return a;
    }

    @Test
    public void keywordShowsItsGroupsAndRows() {
        GlobalSearchActivity a = loaded("感冒");
        assertEquals("搜索：感冒", ((TextView) a.findViewById(R.id.title_txt)).getText().toString());
        List<String> titles = groupTitles(a);
        for (String g : new String[] {"疾病", "药品", "中药药材", "中药方剂", "医院", "大夫", "病症", "健康资讯", "健康食谱", "养生食谱", "急救", "感冒百科"}) {
            assertTrue(g + " in " + titles, titles.contains(g));
        }
        ListView drugs = group(a, "药品");
        // The drug group lists four rows for this keyword.
        assertEquals(4, drugs.getAdapter().getCount());
        // A null convertView makes the adapter build a fresh row, which is read without being
        // attached.
        View row = drugs.getAdapter().getView(0, null, drugs);
        assertEquals("感冒灵颗粒", ((TextView) row.findViewById(R.id.list_gs_title)).getText().toString());
        // a tap on a group's header folds its rows
        a.findViewById(R.id.list_title).performClick();
        // findViewById returns the first match in the tree, so this reads the rows of the first
        // group, whose header was just tapped.
        assertEquals(View.GONE, ((View) a.findViewById(R.id.list)).getVisibility());
    }

    @Test
    public void noMatchAndEmptyKeywordShowTheirMessages() {
        // A keyword with no match shows the error layout, toasts "请求数据为空！" and adds no groups.
        GlobalSearchActivity a = search("无此词条");
        View error = a.findViewById(R.id.request_error_layout);
        TestUtil.await(() -> error.getVisibility() == View.VISIBLE, 10000);
        assertEquals("请求数据为空！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((LinearLayout) a.findViewById(R.id.content)).getChildCount());

        // An empty keyword also ends in the error layout.
        GlobalSearchActivity empty = search("");
        View error2 = empty.findViewById(R.id.request_error_layout);
        TestUtil.await(() -> error2.getVisibility() == View.VISIBLE, 10000);
    }
}
