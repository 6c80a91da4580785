package com.zalnelix.phone.android.koudai.views.laucher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalnelix.phone.android.AppTestRunner;
import com.zalnelix.phone.android.koudai.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

@RunWith(AppTestRunner.class)
public class DateAdapterTest {

    @Test
    public void cellsFollowTheCallersListAreTaggedWithTheirNameAndExchangeMovesAnItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IndexConfig.init(activity);
        ArrayList<String> list = new ArrayList<>(List.of("计步器", "色盲测试", "智力测试", "none"));
        DateAdapter adapter = new DateAdapter(activity, list);
        FrameLayout parent = new FrameLayout(activity);

        android.view.View cell = adapter.getView(1, null, parent);
        assertEquals("色盲测试", cell.getTag());
        assertEquals("色盲测试", ((TextView) cell.findViewById(R.id.grid_item_name)).getText().toString());
        assertEquals(R.drawable.newmenu5, Shadows.shadowOf(((android.widget.ImageView) cell.findViewById(R.id.grid_item_icon))
                .getDrawable()).getCreatedFromResId());
        assertEquals("none", adapter.getView(3, null, parent).getTag());

        adapter.exchange(0, 2);
        assertEquals(List.of("色盲测试", "智力测试", "计步器", "none"), list);
        list.set(3, "记忆力测试");
        assertEquals(4, adapter.getCount());
        assertSame(list.get(3), adapter.getItem(3));
        assertEquals("记忆力测试", adapter.getView(3, null, parent).getTag());
    }
}
