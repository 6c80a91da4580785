/*
 * Tests the obsession quiz of ten questions. The option views tv1 to tv5 score 0 to 4. Answering 0
 * on question 1 skips to question 6, and answering 0 on question 6 ends the test. The verdict is
 * submitted to the stub server for the uid. Restart clears the scores, and back reopens the intro
 * with the same uid.
 */
package com.zalnelix.phone.android.plugin;

import static com.zalnelix.phone.android.plugin.SelfTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zalnelix.phone.android.AppTestRunner;
import com.zalnelix.phone.android.TestUtil;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;

import stub.StubServer;

@RunWith(AppTestRunner.class)
public class ObsessionTest {

    @Test
    public void tenAnswersAddUpAndTheVerdictIsSubmitted() {
        Activity questions = questions(Obsession.class, "u-obsession");
        tap(questions, "tv3", 4);   // 4 x 2
        tap(questions, "tv5", 2);   // 2 x 4
        tap(questions, "tv2", 4);   // 4 x 1
        Activity result = next(questions);
        assertEquals(ObsessionResult.class, result.getClass());
        // The three groups give 8 + 8 + 4 = 20, which falls in the moderate band.
        assertEquals("您的得分是:20", text(result, "tv1"));
        assertTrue(text(result, "tv2").startsWith("您处于中度严重的强迫症"));
        // The stub server's record set is polled because the submission follows the result screen;
        // the request key spelled "bsessive_disorder_test" is used exactly as sent.
        TestUtil.await(() -> new ArrayList<>(StubServer.set("self_test_results")).stream().anyMatch(t -> "u-obsession".equals(t.get("uid"))
                && "bsessive_disorder_test".equals(t.get("do")) && "中度强迫症".equals(t.get("bsessive_disorder_test"))), 10000);
    }

    @Test
    public void optionZeroOnTheFirstQuestionSkipsToTheSixthAndThereEndsTheTest() {
        Activity questions = questions(Obsession.class, "u-obsession-skip");
        tap(questions, "tv1", 1);
        assertTrue(text(questions, "qt").startsWith("6/10"));
        tap(questions, "tv4", 1);   // question 6 answered 3: on to 7
        assertTrue(text(questions, "qt").startsWith("7/10"));
        tap(questions, "tv1", 1);   // option 0 elsewhere only moves on
        assertTrue(text(questions, "qt").startsWith("8/10"));
        // Only question 6 scored, with 3 points, so the total is 3 and the verdict is the lowest.
        tap(questions, "tv1", 3);   // 8, 9, 10
        Activity result = next(questions);
        assertEquals("您的得分是:3", text(result, "tv1"));
        assertEquals("恭喜您,您完全没有强迫症", text(result, "tv2"));

        questions = questions(Obsession.class, "u-obsession-skip");
        tap(questions, "tv5", 5);   // questions 1-5
        tap(questions, "tv1", 1);   // question 6 answered 0
        // Five answers of 4 make 20. A 0 on question 6 then ends the test at once, so the result
        // opens without questions 7 to 10.
        assertEquals("您的得分是:20", text(next(questions), "tv1"));
    }

    @Test
    public void restartClearsTheScoresAndBackReopensTheIntro() {
        Activity questions = questions(Obsession.class, "u-obsession-restart");
        tap(questions, "tv5", 3);
        restart(questions, true);
        assertTrue(text(questions, "qt").startsWith("1/10"));
        tap(questions, "tv2", 10);
        // The three answers given before the restart count for nothing, so ten answers worth 1
        // point each total 10.
        assertEquals("您的得分是:10", text(next(questions), "tv1"));

        questions = questions(Obsession.class, "u-obsession-restart");
        back(questions);
        Activity intro = next(questions);
        assertEquals(Obsession.class, intro.getClass());
        assertEquals("u-obsession-restart", intro.getIntent().getStringExtra("uid"));
    }
}
