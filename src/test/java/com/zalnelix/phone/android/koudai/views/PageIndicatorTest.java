package com.zalnelix.phone.android.koudai.views;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.zalnelix.phone.android.AppTestRunner;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class PageIndicatorTest {

    /** A 10x6 dot that notes, at each draw, whether it was drawn selected and where. */
    static class Dot extends ColorDrawable {
        final List<String> drawn = new ArrayList<>();

        Dot() {
            super(Color.BLUE);
        }

        @Override
        public int getIntrinsicWidth() {
            return 10;
        }

        @Override
        public int getIntrinsicHeight() {
            return 6;
        }

        @Override
        public boolean isStateful() {
            return true;
        }

        @Override
        public void draw(Canvas canvas) {
            boolean selected = false;
            for (int s : getState()) {
                selected |= s == android.R.attr.state_selected;
            }
            drawn.add(getBounds().left + (selected ? "*" : ""));
        }
    }

    @Test
    public void drawsOneDotPerPageSpacedWithTheActivePageSelected() {
        PageIndicator indicator = new PageIndicator(RuntimeEnvironment.getApplication());
        Dot dot = new Dot();
        indicator.setDotCount(3);
        indicator.setDotDrawable(dot);
        indicator.setDotSpacing(8);
        indicator.setActiveDot(1);

        indicator.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(3 * 10 + 2 * 8, indicator.getMeasuredWidth());
        assertEquals(6, indicator.getMeasuredHeight());

        indicator.layout(0, 0, indicator.getMeasuredWidth(), indicator.getMeasuredHeight());
        indicator.draw(new Canvas(Bitmap.createBitmap(46, 6, Bitmap.Config.ARGB_8888)));
        assertEquals(List.of("0", "18*", "36"), dot.drawn);

        dot.drawn.clear();
        indicator.setActiveDot(2);
        indicator.draw(new Canvas(Bitmap.createBitmap(46, 6, Bitmap.Config.ARGB_8888)));
        assertEquals(List.of("0", "18", "36*"), dot.drawn);
    }
}
