/*
 * Tests the social-anxiety quiz of ten questions: the answers add up to a score, and the result
 * screen shows that score with its verdict. The verdict is sent to the stub server only when the
 * uid is not empty. A confirmed restart returns to question 1 with the score cleared.
 */
package com.zalnelix.phone.android.plugin;

import static com.zalnelix.phone.android.plugin.SelfTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zalnelix.phone.android.AppTestRunner;
import com.zalnelix.phone.android.TestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;

import stub.StubServer;

@RunWith(AppTestRunner.class)
public class ConversationTest {

    @Test
    public void tenAnswersAddUpAndTheVerdictIsSubmitted() {
        Activity questions = questions(Conversation.class, "u-conversation");
        // Each option scores its number, so five 3s, four 4s and one 2 make 15 + 16 + 2 = 33.
        tap(questions, "tv3", 5);
        tap(questions, "tv4", 4);
        tap(questions, "tv2", 1);
        Activity result = next(questions);
        assertEquals(ConversationResult.class, result.getClass());
        assertEquals("您的得分是:33", text(result, "tv1"));
        assertTrue(text(result, "tv2").startsWith("您已经处在社交恐惧症中度患者的边缘"));
        // The first request from this uid is awaited, and then exactly one request must carry
        // social_test with the moderate verdict.
        TestUtil.await(() -> !StubServer.received("/yaodian.php", "uid", "u-conversation").isEmpty(), 10000);
        assertEquals(1, StubServer.received("/yaodian.php", "uid", "u-conversation", "do", "social_test",
                "social_test", "中度社交恐惧症").size());
    }

    @Test
    public void restartStartsOverAndNobodyLoggedInSubmitsNothing() {
        int before = StubServer.received("/yaodian.php", "do", "social_test").size();
        // With an empty uid, nothing is sent. The six answers given before the confirmed restart
        // count for nothing, so ten answers of 1 score 10, the lowest band.
        Activity questions = questions(Conversation.class, "");
        tap(questions, "tv4", 6);
        restart(questions, true);
        assertEquals("1.我怕在重要人物面前讲话", text(questions, "qt"));
        tap(questions, "tv1", 10);
        Activity result = next(questions);
        assertEquals("您的得分是:10", text(result, "tv1"));
        assertEquals("恭喜您,您完全没有社交恐惧症!", text(result, "tv2"));
        assertEquals(before, StubServer.received("/yaodian.php", "do", "social_test").size());
    }
}
