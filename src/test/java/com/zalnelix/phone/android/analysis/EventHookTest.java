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
        EventHook.getInstance(screen).sendEventMsg("全局搜索", "u-event", "感冒");
        // this test's event, whatever other screens' events (sent from their own threads) arrive meanwhile
        StubServer.Request[] sent = new StubServer.Request[1];
        TestUtil.await(() -> (sent[0] = StubServer.received("/pull/analysis.php", "action", "post_event_msg").stream()
                .filter(r -> String.valueOf(r.param("event_info")).contains("u-event")).findFirst().orElse(null)) != null, 10000);

        assertEquals("event", sent[0].param("type"));
        Map<String, Object> event = new Gson().fromJson(sent[0].param("event_info"), Map.class);
        assertEquals("全局搜索", event.get("event_name"));
        assertEquals("u-event", event.get("uid"));
        assertEquals("感冒", event.get("value"));
        assertEquals("koudaitijian", event.get("app_id"));
    }
}
