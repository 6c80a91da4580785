package com.zalnelix.phone.android.koudai.views.laucher;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.zalnelix.phone.android.AppTestRunner;
import com.zalnelix.phone.android.TestUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class ScrollLayoutTest {

    private final List<Integer> pages = new ArrayList<>();

    private ScrollLayout threePages() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScrollLayout layout = new ScrollLayout(activity);
        for (int i = 0; i < 3; i++) {
            layout.addView(new View(activity));
        }
        layout.setPageListener(pages::add);
        activity.setContentView(layout, new FrameLayout.LayoutParams(300, 400));
        layout.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 300, 400);
        return layout;
    }

    @Test
    public void snapToScreenTurnsToThePageHeldWithinThePagesAndReportsIt() {
        ScrollLayout layout = threePages();
        assertEquals(300, layout.getChildAt(1).getLeft());

        layout.snapToScreen(2);
        settle(layout, 600);
        assertEquals(2, layout.getCurScreen());

        layout.snapToScreen(5);
        assertEquals(2, layout.getCurScreen());
        layout.snapToScreen(-1);
        settle(layout, 0);
        assertEquals(List.of(2, 2, 0), pages);
    }

    @Test
    public void aSwipeTurnsOnePageAndAShortDragSnapsBack() {
        ScrollLayout layout = threePages();

        swipe(layout, 250, 50, 10);
        settle(layout, 300);
        assertEquals(1, layout.getCurScreen());

        swipe(layout, 150, 130, 400);
        settle(layout, 300);
        assertEquals(List.of(1, 1), pages);
    }

    /** Runs the scroll animation frame by frame (the framework calls computeScroll per frame) until it reaches x. */
    private static void settle(ScrollLayout layout, int x) {
        TestUtil.await(() -> {
            layout.computeScroll();
            return layout.getScrollX() == x;
        }, 3000);
    }

    /** Finger from x0 to x1 in five moves over the given time. */
    private static void swipe(View v, float x0, float x1, long millis) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, 200, 0));
        for (int i = 1; i <= 5; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + millis * i / 5, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 5, 200, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + millis, MotionEvent.ACTION_UP, x1, 200, 0));
    }
}
