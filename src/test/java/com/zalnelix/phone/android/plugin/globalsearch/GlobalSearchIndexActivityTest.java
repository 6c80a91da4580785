/*
 * Drives GlobalSearchIndexActivity, started with no extras. Text typed into its
 * AutoCompleteTextView fills the suggestion adapter. Choosing a suggestion starts
 * GlobalSearchActivity with that keyword. The voice button either offers to download a recognizer
 * or, once the package manager resolves one, starts speech recognition and puts the first result
 * in the box.
 */
package com.zalnelix.phone.android.plugin.globalsearch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.speech.RecognizerIntent;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.zalnelix.phone.android.AppTestRunner;
import com.zalnelix.phone.android.TestUtil;
import com.zalnelix.phone.android.plugin.globalsearch.activity.GlobalSearchActivity;
import com.zalnelix.phone.android.plugin.globalsearch.activity.GlobalSearchIndexActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The search page of its own: suggestions while typing, voice input and the search. */
@RunWith(AppTestRunner.class)
public class GlobalSearchIndexActivityTest {

    @Test
    public void typedTextSuggestsKeywordsAndTheChosenOneIsSearched() {
        GlobalSearchIndexActivity page = Robolectric.buildActivity(GlobalSearchIndexActivity.class).setup().get();
        AutoCompleteTextView box = page.findViewById(R.id.search_text);
        box.setText("感冒");
        // Suggestions arrive asynchronously, so the test waits until the adapter exists and holds
        // two items.
        TestUtil.await(() -> box.getAdapter() != null && box.getAdapter().getCount() == 2, 10000);
        // Each suggestion shows the keyword followed by an approximate record count in brackets.
        assertEquals("感冒 (约1260条纪录)", box.getAdapter().getItem(0));
        box.setText("高");
        // The waits check the first item's text, not just the count, so a stale list from the
        // previous text cannot pass because it also holds two items.
        TestUtil.await(() -> box.getAdapter().getCount() == 2 && "高血压 (约2310条纪录)".equals(box.getAdapter().getItem(0)), 10000);
        box.setText("感冒");
        TestUtil.await(() -> box.getAdapter().getCount() == 2 && "感冒 (约1260条纪录)".equals(box.getAdapter().getItem(0)), 10000);

        // a tap on the second suggestion searches its keyword
        ListView dropDown = new ListView(page);
        // The dropdown's ListView is not reachable, so a new ListView carrying the box's adapter
        // becomes the parent handed to the listener.
        dropDown.setAdapter(box.getAdapter());
        // Position and id 1 select the second suggestion.
        box.getOnItemClickListener().onItemClick(dropDown, null, 1, 1);
        Intent search = TestUtil.nextStarted(page, 5000);
        assertEquals(GlobalSearchActivity.class.getName(), search.getComponent().getClassName());
        // The keyword extra is plain text, with no record-count suffix.
        assertEquals("感冒灵颗粒", search.getStringExtra("keyword"));
        // Starting the search that the intent names with the same keyword shows groups for it.
        assertEquals("感冒灵颗粒", GlobalSearchActivityTest.loaded("感冒灵颗粒").getIntent().getStringExtra("keyword"));
    }

    @Test
    public void voiceInputNeedsARecognizerAndFillsTheBox() {
        GlobalSearchIndexActivity page = Robolectric.buildActivity(GlobalSearchIndexActivity.class).setup().get();
        // No activity resolves the speech actions yet, so the tap shows a dialog whose positive
        // button opens a market: details link.
        page.findViewById(R.id.search_voice).performClick();
        AlertDialog download = ShadowAlertDialog.getLatestAlertDialog();
        download.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("market://details?id=com.google.android.voicesearch", TestUtil.nextStarted(page, 2000).getDataString());

        // Both speech actions are registered to the same dummy activity before the next tap.
        for (String action : new String[] {RecognizerIntent.ACTION_RECOGNIZE_SPEECH, RecognizerIntent.ACTION_WEB_SEARCH}) {
            ResolveInfo recognizer = new ResolveInfo();
            recognizer.activityInfo = new ActivityInfo();
            recognizer.activityInfo.packageName = "voice.example";
            recognizer.activityInfo.name = "Recognizer";
            shadowOf(page.getPackageManager()).addResolveInfoForIntent(new Intent(action), recognizer);
        }
        page.findViewById(R.id.search_voice).performClick();
        // With a recognizer resolved, the tap starts ACTION_RECOGNIZE_SPEECH instead of showing
        // the dialog.
        Intent listen = TestUtil.nextStarted(page, 2000);
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, listen.getAction());
        Intent spoken = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("头痛")));
        // Returns RESULT_OK with one result in EXTRA_RESULTS, which lands in the search box.
        shadowOf(page).receiveResult(listen, Activity.RESULT_OK, spoken);
        assertEquals("头痛", ((AutoCompleteTextView) page.findViewById(R.id.search_text)).getText().toString());
    }
}
