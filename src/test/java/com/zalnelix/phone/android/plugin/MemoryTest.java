/*
 * Tests the fifteen-question memory quiz. Some questions score on yes, some score on no and the
 * last two never score, and the total picks the verdict shown by the result screen. Restart and
 * back work as in the other quizzes.
 */
package com.zalnelix.phone.android.plugin;

import static com.zalnelix.phone.android.plugin.SelfTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zalnelix.phone.android.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class MemoryTest {

    @Test
    public void fifteenAnswersGiveTheVerdictOfTheirScore() {
        Activity questions = questions(Memory.class, null);
        tap(questions, "yes", 3);   // questions 1-3: yes scores
        tap(questions, "no", 10);   // questions 4-13: no scores
        tap(questions, "no", 2);    // questions 14-15 never score
        // Three scoring yes answers and ten scoring no answers make 13 points, which gives the
        // worst verdict.
        Activity result = next(questions);
        assertEquals(MemoryResult.class, result.getClass());
        assertEquals("很不幸，您的记忆力非常不好,建议您赶紧去看医生，尽早对自己的身体状况有一个清晰的了解哦!", text(result, "tv2"));
    }

    @Test
    public void restartStartsOverAndBackReopensTheIntro() {
        Activity questions = questions(Memory.class, null);
        tap(questions, "yes", 2);
        restart(questions, true);
        assertTrue(text(questions, "qt").startsWith("1."));
        tap(questions, "yes", 15);  // 3 points
        assertTrue(text(next(questions), "tv2").startsWith("有一些事情貌似是你选择性的失忆了"));

        questions = questions(Memory.class, null);
        // Back on the questions reopens the Memory intro screen.
        back(questions);
        assertEquals(Memory.class, next(questions).getClass());
    }
}
