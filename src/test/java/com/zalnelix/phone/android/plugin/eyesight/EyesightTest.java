/*
 * Follows the eyesight flow from the help screen through eye choice to ReadyActivity, then one
 * EyesightTestActivity per eye, then ScoreActivity. Each eye's pass reports back to ReadyActivity
 * with result code 1001. Scores are held in the shared ApplicationContext singleton, so the second
 * test resets them first. answer shows a letter and taps a grid cell that does or does not match
 * it. startEye opens a pass for eye 1, the right, or eye 0, the left.
 */
package com.zalnelix.phone.android.plugin.eyesight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zalnelix.phone.android.AppTestRunner;
import com.zalnelix.phone.android.koudai.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class EyesightTest {

    /**
     * Checks that the started screen has the expected class before building it from the sent
     * intent.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the letter, then the cell that shows it (or a cell that does not). */
    private static void answer(EyesightTestActivity test, boolean right) {
        test.findViewById(R.id.test_to_test_view).performClick();
        // Runs queued main-thread work for 100 ms so the letter and grid are in place before they
        // are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        GridView grid = test.findViewById(R.id.test_girdView);
        String letter = text(test, R.id.test_txt_letter);
        assertEquals(4, grid.getChildCount());
        for (int i = 0; i < 4; i++) {
            View cell = grid.getChildAt(i);
            // Taps the first cell whose letter-match equals right; if no cell qualifies, nothing
            // is tapped.
            if (((TextView) cell.findViewById(R.id.txt_grid_letter)).getText().toString().equals(letter) == right) {
                cell.performClick();
                return;
            }
        }
    }

    private static EyesightTestActivity startEye(ReadyActivity ready, int eye) {
        ready.findViewById(eye == 1 ? R.id.btn_go_on_right : R.id.btn_go_on_left).performClick();
        Intent intent = shadowOf(ready).getNextStartedActivity();
        // The eye travels as the on_eye extra, and the default of -1 makes a missing extra fail.
        assertEquals(eye, intent.getIntExtra("on_eye", -1));
        return Robolectric.buildActivity(EyesightTestActivity.class, intent).setup().get();
    }

    @Test
    public void rightThenLeftEyeEndsWithTheScoreOfEach() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        assertEquals("视力测试", text(help, R.id.title_txt));
        help.findViewById(R.id.help_btn_go_on).performClick();
        ClassActivity classActivity = next(help, ClassActivity.class);
        classActivity.findViewById(R.id.btn_go_on_right).performClick();
        ReadyActivity ready = next(classActivity, ReadyActivity.class);
        assertEquals("测试右眼", text(ready, R.id.btn_go_on_right));

        // right eye: every size read, 6 points
        EyesightTestActivity right = startEye(ready, 1);
        for (int i = 0; i < 7; i++) {
            answer(right, true);
        }
        assertTrue(right.isFinishing());
        assertEquals(1001, shadowOf(right).getResultCode());
        // Hands the pass's result to ReadyActivity, which then offers the left eye.
        shadowOf(ready).receiveResult(shadowOf(ready).getNextStartedActivityForResult().intent, 1001,
                shadowOf(right).getResultIntent());
        assertEquals(View.VISIBLE, ready.findViewById(R.id.btn_go_on_left).getVisibility());
        assertEquals("测试左眼", text(ready, R.id.btn_go_on_left));

        // left eye: two sizes read, then "can't see" twice
        EyesightTestActivity left = startEye(ready, 0);
        answer(left, true);
        answer(left, true);
        // Two taps on the too-small button end the left pass after two sizes and open
        // ScoreActivity.
        left.findViewById(R.id.test_btn_tooSmall_to_see_clear).performClick();
        left.findViewById(R.id.test_btn_tooSmall_to_see_clear).performClick();
        ScoreActivity score = next(left, ScoreActivity.class);
        assertEquals("0.5", text(score, R.id.score_label_left));
        assertEquals("1.5", text(score, R.id.score_label_right));

        score.findViewById(R.id.score_btn_retest).performClick();
        next(score, ReadyActivity.class);
    }

    @Test
    public void failingAtTheSmallestSizeTakesAPointBackAndAnAbortedPassIsNotCountedAgain() {
        // Scores live in a singleton that outlives earlier tests, so they are cleared first.
        ApplicationContext.getInstance().resetScores();
        ReadyActivity ready = Robolectric.buildActivity(ReadyActivity.class).setup().get();
        EyesightTestActivity aborted = startEye(ready, 1);
        answer(aborted, true);
        answer(aborted, true);
        // main_reload abandons the pass after two sizes and still returns 1001.
        aborted.findViewById(R.id.main_reload).performClick();
        assertEquals(1001, shadowOf(aborted).getResultCode());

        EyesightTestActivity right = startEye(ready, 1);
        for (int i = 0; i < 6; i++) {
            answer(right, true);
        }
        answer(right, false);
        answer(right, false);
        // The expected 5 is one below the 6 points of a full read, for failing at the smallest
        // size, and the aborted pass's answers are not added. Index 1 is the right eye, matching
        // on_eye 1.
        assertEquals(5, ApplicationContext.getInstance().getScores()[1]);
    }

    @Test
    public void leaveClosesEveryEyesightScreen() {
        ReadyActivity ready = Robolectric.buildActivity(ReadyActivity.class).setup().get();
        // ScoreActivity is built while ReadyActivity is still open, so leaving must also close a
        // screen other than itself.
        ScoreActivity score = Robolectric.buildActivity(ScoreActivity.class).setup().get();
        score.findViewById(R.id.score_btn_leave).performClick();
        assertTrue(score.isFinishing());
        assertTrue(ready.isFinishing());
    }
}
