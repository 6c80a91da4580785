/*
 * Adds keywords through KeywordService and KeywordHospital, both obtained with a SearchResult
 * activity as context, and reads them back through SearchResult.getHistoryKeywords. Keywords are
 * ordered by how often they were searched, with the latest first among equal counts, and kind "0"
 * spans all kinds.
 */
package com.zalnelix.phone.android.plugin.globalsearch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zalnelix.phone.android.AppTestRunner;
import com.zalnelix.phone.android.plugin.globalsearch.activity.SearchResult;
import com.zalnelix.phone.android.plugin.globalsearch.business.KeywordHospital;
import com.zalnelix.phone.android.plugin.globalsearch.business.KeywordService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The search history of drugs and of hospitals, kept side by side in one database. */
@RunWith(AppTestRunner.class)
public class SearchHistoryTest {

    @Test
    public void keywordsComeBackMostSearchedFirstForEachKind() throws InterruptedException {
        // The activity only supplies the context for the services and the read-back method.
        SearchResult drugs = Robolectric.buildActivity(SearchResult.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchResult.class).putExtra("keyword", "感冒")).setup().get();
        KeywordService history = KeywordService.getService(drugs);
        history.addKeyword("1", "头痛");
        history.addKeyword("1", "感冒");
        history.addKeyword("1", "感冒");
        // The pause gives "烫伤" a later time than "头痛", so the order of those two equal counts is
        // fixed.
        Thread.sleep(5);
        history.addKeyword("2", "烫伤");
        // Kind "1" holds "感冒" twice and "头痛" once, so "感冒" comes first.
        assertArrayEquals(new String[] {"感冒", "头痛"}, drugs.getHistoryKeywords("1"));
        // equal counts: the latest first
        assertArrayEquals(new String[] {"感冒", "烫伤", "头痛"}, drugs.getHistoryKeywords("0"));

        // the hospitals' history lives in the same database file
        KeywordHospital hospitals = KeywordHospital.getService(drugs);
        // addKeyword reports success with true.
        assertTrue(hospitals.addKeyword("1", "协和"));
        assertArrayEquals(new String[] {"协和"}, hospitals.getHistoryKeywords("1"));
    }
}
