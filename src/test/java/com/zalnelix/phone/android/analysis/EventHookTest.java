package com.zalnelix.phone.android.analysis;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.google.gson.Gson;
import com.zalnelix.phone.android.AppTestRunner;
import com.zalnelix.phone.android.TestUtil;
import com.zalnelix.phone.android.analysis.common.EventHook;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import stub.StubServer;

@RunWith(AppTestRunner.class)
public class EventHookTest {

    @Test
    public void anEventReachesTheAnalysisServerWithItsUserAndValue() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        int before = StubServer.set("events").size();
        EventHook.getInstance(screen).sendEventMsg("全局搜索", "u-event", "感冒");
        TestUtil.await(() -> StubServer.set("events").size() == before + 1, 10000);

        Map<String, Object> sent = StubServer.set("events").get(before);
        assertEquals("event", sent.get("type"));
        Map<String, Object> event = new Gson().fromJson(String.valueOf(sent.get("event_info")), Map.class);
        assertEquals("全局搜索", event.get("event_name"));
        assertEquals("u-event", event.get("uid"));
        assertEquals("感冒", event.get("value"));
        assertEquals("koudaitijian", event.get("app_id"));
    }
}
