/*
 * Fills in height and weight, taps compute and reads back the index, status and ideal weight. It
 * does this once for a valid pair, and again for input the screen must turn down with a toast.
 */
package com.zalnelix.phone.android.plugin.bmi;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import com.zalnelix.phone.android.AppTestRunner;
import com.zalnelix.phone.android.koudai.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class BMITestActivityTest {

    private static String compute(BMITestActivity activity, String height, String weight) {
        ((EditText) activity.findViewById(R.id.et_height)).setText(height);
        ((EditText) activity.findViewById(R.id.et_weight)).setText(weight);
        activity.findViewById(R.id.btn_compute_bmi).performClick();
        // Joins the three result fields with single spaces, so a refused input whose fields stay
        // empty reads as just two spaces.
        return ((TextView) activity.findViewById(R.id.index)).getText() + " "
                + ((TextView) activity.findViewById(R.id.status)).getText() + " "
                + ((TextView) activity.findViewById(R.id.ideal)).getText();
    }

    @Test
    public void heightAndWeightGiveBmiStatusAndIdealWeight() {
        BMITestActivity activity = Robolectric.buildActivity(BMITestActivity.class).setup().get();
        assertEquals("体重测试", ((TextView) activity.findViewById(R.id.title_txt)).getText().toString());
        // 70 / (1.75 × 1.75) = 22.857, so the expected 22.8 means the index is cut, not rounded,
        // to one decimal.
        assertEquals("22.8 正常 67kg", compute(activity, "175", "70"));
    }

    @Test
    public void emptyOrZeroInputIsRefusedWithItsMessage() {
        BMITestActivity activity = Robolectric.buildActivity(BMITestActivity.class).setup().get();
        assertEquals("  ", compute(activity, "", "70"));
        assertEquals("请输入正确的身高和体重", ShadowToast.getTextOfLatestToast());
        // Clears the recorded toast so the zero-height check cannot pass on the empty-height one.
        ShadowToast.reset();
        assertEquals("  ", compute(activity, "0", "70"));
        assertEquals("请输入正确的身高和体重", ShadowToast.getTextOfLatestToast());
    }
}
