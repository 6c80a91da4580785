/*
 * Tests the anxiety quiz of twenty items. Items 16 to 20 are scored in reverse. The result screen
 * shows the raw score and a standard score, and its verdict depends on the standard score.
 * verdict() opens the result screen directly with a raw score in the "nb" extra, so the bands can
 * be checked without answering the questions. The restart and back paths are checked the same way
 * as in the other quizzes.
 */
package com.zalnelix.phone.android.plugin;

import static com.zalnelix.phone.android.plugin.SelfTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.zalnelix.phone.android.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class DysphoriaTest {

    @Test
    public void twentyAnswersGiveTheRawAndStandardScore() {
        Activity questions = questions(Dysphoria.class, "u-dysphoria");
        tap(questions, "tv4", 15);   // items 1-15: 4 each
        assertTrue(text(questions, "qt").startsWith("16."));
        tap(questions, "tv1", 5);    // items 16-20 count in reverse: 4 each
        Activity result = next(questions);
        assertEquals(DysphoriaResult.class, result.getClass());
        // The standard score is the raw score times 1.25 with the fraction dropped: 80 gives 100
        // here, 39 gives 48 and 35 gives 43.
        assertEquals("您的得分是:80 (标准分:100)", text(result, "tv1"));
        assertEquals("您有重度焦虑,请尽快求助心理医生或精神科医生!", text(result, "tv2"));
    }

    @Test
    public void theVerdictFollowsTheStandardScoreBands() {
        // These cases place the band edges at standard scores of 50, 60 and 70; the trailing
        // numbers are the standard scores that the raw values produce.
        assertEquals("恭喜您,您没有焦虑症状!", verdict(39));          // 48
        assertEquals("您有轻度焦虑,注意调节情绪,适当放松!", verdict(40));  // 50
        assertEquals("您有中度焦虑,建议找心理医生进行咨询!", verdict(48)); // 60
        assertEquals("您有重度焦虑,请尽快求助心理医生或精神科医生!", verdict(56)); // 70
    }

    private static String verdict(int raw) {
        // The uid is empty, so opening the result screen sends nothing.
        Intent intent = new Intent().putExtra("nb", raw).putExtra("uid", "");
        return text(Robolectric.buildActivity(DysphoriaResult.class, intent).setup().get(), "tv2");
    }

    @Test
    public void cancelKeepsProgressConfirmStartsOverBackReopensTheIntro() {
        Activity questions = questions(Dysphoria.class, "u-dysphoria-restart");
        tap(questions, "tv4", 3);
        restart(questions, false);
        // Cancelling keeps the position: three items answered leaves item 4 showing.
        assertTrue(text(questions, "qt").startsWith("4."));
        restart(questions, true);
        assertTrue(text(questions, "qt").startsWith("1."));
        tap(questions, "tv1", 20);   // 15 x 1 + 5 x 4
        assertEquals("您的得分是:35 (标准分:43)", text(next(questions), "tv1"));

        questions = questions(Dysphoria.class, "u-dysphoria-restart");
        back(questions);
        // Back on the questions reopens the intro and passes the same uid to it.
        Activity intro = next(questions);
        assertEquals(Dysphoria.class, intro.getClass());
        assertEquals("u-dysphoria-restart", intro.getIntent().getStringExtra("uid"));
    }
}
