/*
 * Tests the IQ quiz. The first screen has 16 multiple-choice items, and each item shows only the
 * options it has. A second screen, IQQuestions_second, has 14 typed answers. Each right answer
 * scores 5 points: 30 right answers give 150, and only four right first-screen answers give 20.
 * The score from the first screen is passed to the second screen in the "a" extra. Restart on
 * either screen goes back to item 1.
 */
package com.zalnelix.phone.android.plugin;

import static com.zalnelix.phone.android.plugin.SelfTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.zalnelix.phone.android.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class IQTestTest {
    /** The right option of items 1-16 and the right answers of items 17-30. */
    private static final String[] KEY = {"tv2", "tv3", "tv5", "tv2", "tv3", "tv1", "tv1", "tv1", "tv3", "tv2",
            "tv3", "tv4", "tv2", "tv1", "tv4", "tv5"};
    /**
     * Entries are matched in order against items 17 to 30, one per click on next.
     */
    private static final String[] TYPED = {"26", "9", "6", "38", "美国", "科学", "式", "80", "奠", "脑", "5", "36",
            "O", "64"};

    /**
     * Checks that the first screen hands over to the second-part activity before returning it.
     */
    private static Activity second(Activity questions) {
        Activity second = next(questions);
        assertEquals(IQQuestions_second.class, second.getClass());
        return second;
    }

    @Test
    public void allRightAnswersScore150() {
        Activity questions = questions(IQTest.class, null);
        // Item 1 has no fourth option, so that option view is hidden.
        assertEquals(View.GONE, view(questions, "tv4").getVisibility());
        for (String option : KEY) {
            tap(questions, option, 1);
        }
        Activity second = second(questions);
        for (String answer : TYPED) {
            view(second, "et").setText(answer);
            tap(second, "next", 1);
        }
        Activity result = next(second);
        assertEquals("您的测试得分为: 150", text(result, "tv1"));
        assertEquals("您已经不是正常人了!您是一个天才,相信地球会局限您的发展!", text(result, "tv2"));
    }

    @Test
    public void onlyTheKeyedOptionScoresAndOptionsShowAsTheItemHasThem() {
        Activity questions = questions(IQTest.class, null);
        // Item 3 shows all five options, while item 6 shows only two.
        tap(questions, "tv1", 2);
        assertEquals(View.VISIBLE, view(questions, "tv5").getVisibility());   // item 3 has A-E
        tap(questions, "tv1", 3);
        assertEquals(View.GONE, view(questions, "tv3").getVisibility());     // item 6 has A-B
        tap(questions, "tv1", 11);                                             // A is right on 6, 7, 8, 14
        Activity second = second(questions);
        // An empty field scores nothing, so the total stays at the 4 × 5 = 20 from the first
        // screen.
        for (int i = 0; i < 14; i++) {
            tap(second, "next", 1);                                            // nothing typed
        }
        assertEquals("您的测试得分为: 20", text(next(second), "tv1"));
    }

    @Test
    public void restartClearsTheFirstPartAndTakesTheSecondBackToItBackOpensTheIntro() {
        Activity questions = questions(IQTest.class, null);
        for (int i = 0; i < 5; i++) {
            tap(questions, KEY[i], 1);
        }
        // A confirmed restart clears the five right answers already given, and item 1 shows all
        // its options again.
        restart(questions, true);
        assertTrue(text(questions, "qt").startsWith("1、"));
        assertEquals(View.VISIBLE, view(questions, "tv3").getVisibility());
        tap(questions, "tv1", 16);
        Activity second = second(questions);
        // Sixteen taps on the first option are right four times, and those 4 × 5 = 20 points are
        // what the second screen receives.
        assertEquals(20, second.getIntent().getIntExtra("a", -1));
        view(second, "et").setText("26");
        tap(second, "next", 1);
        // Restart on the second screen starts the first screen again and discards the typed
        // answer.
        restart(second, true);
        Activity again = next(second);
        assertEquals(IQQuestions.class, again.getClass());
        assertEquals("1、选出不同类的一项:", text(again, "qt"));
        // Back on the first screen reopens the IQTest intro.
        back(again);
        assertEquals(IQTest.class, next(again).getClass());
    }
}
