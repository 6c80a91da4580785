/*
 * Tests the personality quiz using the SelfTests helpers: an intro screen with a uid starts 40
 * questions, and each tap answers one question with the letter of the tapped option. The result
 * screen lists the count for each letter in the order D, I, S, C. The leading type is submitted to
 * the stub server for a logged-in uid and not submitted for an empty uid. Restart asks for
 * confirmation, and back on the questions reopens the intro.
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
public class CharacterTest {

    @Test
    public void fortyRoundsCountEachLetterAndSubmitTheLeadingType() {
        Activity intro = start(Character.class, "u-character");
        tap(intro, "bt1", 1);
        Activity questions = next(intro);
        tap(questions, "tvd", 10);
        tap(questions, "tvi", 5);
        tap(questions, "tvc", 5);
        assertEquals("第 21/40 题 (点击下面的选项)", text(questions, "NB"));
        tap(questions, "tvs", 20);

        Activity result = next(questions);
        assertEquals(CharacterResult.class, result.getClass());
        // S has the highest count at 20, so the submitted type is the S type.
        assertEquals("将您的选择统计,结果是:\r\nD-(10) , I-(5) , S-(20) , C-(5)", text(result, "nb"));
        // The submission happens after the result screen opens, so the stub server's record set is
        // polled for this uid's entry.
        TestUtil.await(() -> new ArrayList<>(StubServer.set("self_test_results")).stream().anyMatch(t -> "u-character".equals(t.get("uid"))
                && "character_test".equals(t.get("do")) && "S型性格".equals(t.get("character_test"))), 10000);
    }

    @Test
    public void restartStartsOverOnlyWhenConfirmed() {
        Activity questions = questions(Character.class, "u-character-restart");
        tap(questions, "tvi", 3);
        // Declining keeps the progress: three questions are answered and the counter stays on
        // question 4.
        restart(questions, false);
        assertEquals("第 4/40 题 (点击下面的选项)", text(questions, "NB"));
        restart(questions, true);
        // After a confirmed restart the first question is showing again, and all 40 answers then
        // go to C.
        assertTrue(text(questions, "tvd").startsWith("D.富于冒险"));
        tap(questions, "tvc", 40);
        assertEquals("将您的选择统计,结果是:\r\nD-(0) , I-(0) , S-(0) , C-(40)", text(next(questions), "nb"));
    }

    @Test
    public void aTieGoesToTheFirstLetterAndNobodyLoggedInSubmitsNothing() {
        int before = StubServer.received("/yaodian.php", "do", "character_test").size();
        // An empty uid stands for nobody logged in, and the request count must not change.
        Activity questions = questions(Character.class, "");
        tap(questions, "tvi", 20);
        tap(questions, "tvd", 20);
        next(questions);
        assertEquals(before, StubServer.received("/yaodian.php", "do", "character_test").size());
        // the same split from a logged-in user is D: D comes first among equal scores
        questions = questions(Character.class, "u-character-tie");
        tap(questions, "tvi", 20);
        tap(questions, "tvd", 20);
        next(questions);
        // Exactly one request from this uid carries the D type.
        assertEquals(1, StubServer.received("/yaodian.php", "uid", "u-character-tie", "character_test", "D型性格").size());
    }

    @Test
    public void backOnTheQuestionsReopensTheIntroWithTheUid() {
        Activity questions = questions(Character.class, "u-character-back");
        // Back finishes the questions and starts the intro again with the same uid. The intro's
        // second button then closes it.
        back(questions);
        assertTrue(questions.isFinishing());
        Activity intro = next(questions);
        assertEquals(Character.class, intro.getClass());
        assertEquals("u-character-back", intro.getIntent().getStringExtra("uid"));
        tap(intro, "bt2", 1);
        assertTrue(intro.isFinishing());
    }
}
