/*
 * Walks the 12-plate colour vision test. The first plate is a sample, next moves one plate on, and
 * the result button reveals the answers and posts a view event to the analysis endpoint. On the
 * last plate, next starts over.
 */
package com.zalnelix.phone.android.plugin.colorbind;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.zalnelix.phone.android.AppTestRunner;
import com.zalnelix.phone.android.TestUtil;
import com.zalnelix.phone.android.koudai.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import stub.StubServer;

@RunWith(AppTestRunner.class)
public class ColorBindTestActivityTest {

    private static String text(ColorBindTestActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void platesOneAfterAnotherWithTheirResultThenRestart() {
        ColorBindTestActivity activity = Robolectric.buildActivity(ColorBindTestActivity.class).setup().get();
        assertEquals("示例图", text(activity, R.id.colorbind_detail));
        assertEquals("1/12", text(activity, R.id.colorbind_page_now));
        assertEquals(View.GONE, activity.findViewById(R.id.result_layout).getVisibility());

        activity.findViewById(R.id.btn_colorbind_next).performClick();
        activity.findViewById(R.id.btn_colorbind_result).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.result_layout).getVisibility());
        // Plate 2's result: 698 for normal vision and red-green colour blindness as the problem
        // type.
        assertEquals("698", text(activity, R.id.colorbind_normal_result));
        assertEquals("红绿色盲", text(activity, R.id.colorbind_problem_type));
        // The event may arrive after the tap, so the test waits up to 5 s for a post_event_msg
        // whose event_info holds the view-result label.
        TestUtil.await(() -> StubServer.received("/pull/analysis.php", "action", "post_event_msg").stream()
                .anyMatch(r -> String.valueOf(r.param("event_info")).contains("色盲测试-查看结果")), 5000);

        // Ten more taps, for i = 2 to 11, go from plate 2 to plate 12, and moving on hides the
        // result again.
        for (int i = 2; i < 12; i++) {
            activity.findViewById(R.id.btn_colorbind_next).performClick();
        }
        assertEquals(View.GONE, activity.findViewById(R.id.result_layout).getVisibility());
        assertEquals("12/12", text(activity, R.id.colorbind_page_now));
        assertEquals("兔、鸭", text(activity, R.id.colorbind_normal_result));
        assertEquals("重新测试", text(activity, R.id.btn_colorbind_next));

        // On the last plate the same button restarts at plate 1 and gets its next-picture label
        // back.
        activity.findViewById(R.id.btn_colorbind_next).performClick();
        assertEquals("1/12", text(activity, R.id.colorbind_page_now));
        assertEquals("下张图片", text(activity, R.id.btn_colorbind_next));
    }
}
