/*
 * Checks that a tap on the first row of each result group starts the expected detail activity, and
 * that the opened screen shows text from that row's record. It also checks that the drug detail
 * shows its tabs and comments, and that a comment submitted from the drug's form appears when the
 * drug is opened again. Both tests start from GlobalSearchActivityTest.loaded, which waits until
 * the grouped results are on screen. openFirstRow joins Screens.tapRow, a check of the started
 * class and Screens.open.
 */
package com.zalnelix.phone.android.plugin.globalsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.zalnelix.phone.android.AppTestRunner;
import com.zalnelix.phone.android.TestUtil;
import com.zalnelix.phone.android.plugin.globalsearch.activity.GlobalSearchActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;

import stub.StubServer;

/** Each result row opens its detail screen, which shows the stand-in's record. */
@RunWith(AppTestRunner.class)
public class DetailScreensTest {

    /**
     * Taps row 0 of the group titled group, asserts that the started activity's class name minus
     * its package equals screen, and then builds that activity from the same intent.
     */
    private static Activity openFirstRow(GlobalSearchActivity search, String group, String screen) {
        Intent intent = Screens.tapRow(search, GlobalSearchActivityTest.group(search, group), 0);
        // The regex removes everything up to the last dot, so ".activity.CrudeDrugsDetail" and a
        // fully qualified name both reduce to "CrudeDrugsDetail".
        assertEquals(screen, intent.getComponent().getShortClassName().replaceFirst(".*\\.", ""));
        return Screens.open(intent);
    }

    @Test
    public void everyGroupsRowOpensItsDetail() {
        // One loaded search serves every group, because each tapRow takes only the next intent the
        // search activity started.
        GlobalSearchActivity search = GlobalSearchActivityTest.loaded("感冒");
        Screens.awaitText(openFirstRow(search, "中药药材", "CrudeDrugsDetail"), "清热解毒，凉血利咽");
        Screens.awaitText(openFirstRow(search, "中药方剂", "AgentiaDetail"), "荆芥、防风、柴胡");
        Screens.awaitText(openFirstRow(search, "大夫", "DaifuDetail"), "感冒、慢性咳嗽、哮喘");
        Screens.awaitText(openFirstRow(search, "急救", "CouponDetail"), "多饮水，注意休息");
        Screens.awaitText(openFirstRow(search, "养生食谱", "YangShengDetail"), "葱白生姜汤治感冒");
        Screens.awaitText(openFirstRow(search, "感冒百科", "WikiDetailActivity"), "感冒多由鼻病毒");
        Screens.awaitText(openFirstRow(search, "病症", "SymptomDetail"), "感冒时鼻腔黏膜充血肿胀");
        Screens.awaitText(openFirstRow(search, "健康食谱", "HealthDetail"), "发汗解表，用于风寒感冒");
        Screens.awaitText(openFirstRow(search, "医院", "HdfHospitalDetail"), "东城区帅府园1号");
        Screens.awaitText(openFirstRow(search, "疾病", "DiseaseDetail"), "王建国");
        // The health-information detail shows its record in a WebView rather than in text views,
        // so the check reads the last URL the WebView's shadow loaded.
        Activity article = openFirstRow(search, "健康资讯", "HealthInforDetail");
        assertEquals("http://health.example/article/101.html",
                org.robolectric.Shadows.shadowOf((android.webkit.WebView) article.findViewById(R.id.health_infor_web)).getLastLoadedUrl());
    }

    @Test
    public void drugDetailShowsItsTabsAndComments() {
        GlobalSearchActivity search = GlobalSearchActivityTest.loaded("感冒");
        // The drug group opens CouponDetail, the same class the first-aid group opens above.
        Activity drug = openFirstRow(search, "药品", "CouponDetail");
        Screens.awaitText(drug, "开水冲服，一次10克，一日3次");
        String texts = Screens.texts(drug);
        // The manufacturer must be shown, and "[{" must not appear, which would mean a raw JSON
        // array had been put into a text view.
        assertTrue(texts.contains("华润三九医药股份有限公司") && !texts.contains("[{"));
        for (String tab : new String[] {"概述", "说明", "价格", "评论"}) {
            // The tab name is the assertion message, so a failure names the missing tab.
            assertEquals(tab, true, texts.contains(tab));
        }
        // text4 switches the detail to its comment tab, where an existing comment for this drug is
        // expected.
        drug.findViewById(R.id.text4).performClick();
        Screens.awaitText(drug, "喝了两天就好多了");

        // a comment on a drug that had none, shown when the drug is opened again
        Intent second = Screens.tapRow(search, GlobalSearchActivityTest.group(search, "药品"), 1);
        Activity other = Screens.open(second);
        other.findViewById(R.id.comment_btn).performClick();
        // The form is started for the second drug, whose ypid extra must be "yp2".
        Intent comment = TestUtil.nextStarted(other, 2000);
        assertEquals("yp2", comment.getStringExtra("ypid"));
        Activity form = Screens.open(comment);
        ((EditText) form.findViewById(R.id.wangyou)).setText("老张");
        ((EditText) form.findViewById(R.id.jiage)).setText("11");
        ((EditText) form.findViewById(R.id.neirong)).setText("退烧很快");
        // Submitting posts the comment and finishes the form, so the wait is on isFinishing.
        form.findViewById(R.id.comment_submit).performClick();
        TestUtil.await(form::isFinishing, 10000);
        // The newest entry StubServer recorded for "drug_comments" is the post; besides ypid, it
        // carries a gongxiao field that the test never typed.
        Map<String, Object> posted = StubServer.set("drug_comments").get(StubServer.set("drug_comments").size() - 1);
        assertEquals("yp2", posted.get("ypid"));
        assertEquals("8", posted.get("gongxiao"));
        // Hands RESULT_OK back to the detail as if the form had returned, before the same intent
        // is opened again.
        shadowOf(other).receiveResult(comment, Activity.RESULT_OK, null);
        Activity again = Screens.open(second);
        again.findViewById(R.id.text4).performClick();
        Screens.awaitText(again, "退烧很快");
    }
}
