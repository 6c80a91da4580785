package com.zalnelix.phone.android.plugin.globalsearch;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnelix.phone.android.TestUtil;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Driving the package's screens as the user does. */
final class Screens {
    private Screens() {
    }

    /** Starts the screen an intent names. */
    @SuppressWarnings("unchecked")
    static Activity open(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts shown on the screen (in the ViewPager's pages too), joined by "|". */
    static String texts(Activity a) {
        StringBuilder out = new StringBuilder();
        collect(a.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            out.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Waits until the screen shows the text. */
    static void awaitText(Activity a, String text) {
        try {
            TestUtil.await(() -> texts(a).contains(text), 10000);
        } catch (AssertionError e) {
            throw new AssertionError("no \"" + text + "\" on " + a.getClass().getSimpleName() + ": " + texts(a));
        }
    }

    /** Waits for the toast to be the latest one shown. */
    static void awaitToast(String where, String text) {
        try {
            TestUtil.await(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
        } catch (AssertionError e) {
            throw new AssertionError(where + ": toast \"" + ShadowToast.getTextOfLatestToast() + "\", not \"" + text + "\"");
        }
    }

    /** Taps a row of a list and returns the screen it starts. */
    static Intent tapRow(Activity a, ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return TestUtil.nextStarted(a, 5000);
    }

    /** The first list on the screen. */
    static ListView list(Activity a) {
        return find(a.getWindow().getDecorView());
    }

    private static ListView find(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = find(((ViewGroup) v).getChildAt(i));
            if (l != null) {
                return l;
            }
        }
        return null;
    }

    /** Taps the list's last row: its "加载更多" footer. */
    static void tapFooter(ListView list) {
        int last = list.getAdapter().getCount() - 1;
        list.performItemClick(list.getAdapter().getView(last, null, list), last, last);
    }

    /** Waits for the list to hold the rows (its footer row not counted). */
    static void awaitRows(ListView list, int rows) {
        TestUtil.await(() -> list.getAdapter() != null
                && list.getAdapter().getCount() - list.getFooterViewsCount() >= rows, 10000);
    }
}
