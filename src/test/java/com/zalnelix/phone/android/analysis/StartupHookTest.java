package com.zalnelix.phone.android.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.Gson;
import com.zalnelix.phone.android.AppTestRunner;
import com.zalnelix.phone.android.TestUtil;
import com.zalnelix.phone.android.analysis.bean.ActivityTrackList;
import com.zalnelix.phone.android.analysis.common.RecommendAppList;
import com.zalnelix.phone.android.analysis.common.StartupHook;
import com.zalnelix.phone.android.analysis.utils.PullServerDb;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stub.StubServer;

@RunWith(AppTestRunner.class)
public class StartupHookTest {

    @Test
    public void startupSendsTheDeviceAndTheTraceOfTheLastSessionOnce() {
        ActivityController<RecommendAppList> screen = Robolectric.buildActivity(RecommendAppList.class).setup();
        Activity activity = screen.get();
        PullServerDb db = new PullServerDb(activity);
        TestUtil.await(() -> db.getActivityTrackList().size() == 1, 10000);
        screen.pause();
        TestUtil.await(() -> db.getActivityTrackList().size() == 2, 10000);

        int reports = StubServer.set("device_reports").size();
        int traces = StubServer.set("activity_traces").size();
        StartupHook.getInstance(activity).SendMsg();
        TestUtil.await(() -> StubServer.set("activity_traces").size() == traces + 1, 10000);
        assertEquals(reports + 1, StubServer.set("device_reports").size());

        Map<String, Object> device = new Gson().fromJson(String.valueOf(
                StubServer.set("device_reports").get(reports).get("device_info")), Map.class);
        assertEquals("StartupHook", device.get("source"));
        assertEquals("koudaitijian", device.get("app_id"));
        assertEquals("1.0", device.get("app_version"));
        assertEquals("zalnelix", device.get("channel"));
        List<Map<String, Object>> sets = StubServer.set("activity_traces");
        ActivityTrackList trace = new Gson().fromJson(String.valueOf(sets.get(traces).get("collected_info")),
                ActivityTrackList.class);
        assertTrue(trace.endActivity.endsWith(RecommendAppList.class.getName()));
        assertEquals("onResume", trace.activityTrackList[0].status);
        assertEquals("onPause", trace.activityTrackList[1].status);
        assertEquals(device.get("device_uid"), trace.deviceUid);
        assertTrue(db.getActivityTrackList().isEmpty());

        // the next start has no trace left to send
        StartupHook.getInstance(activity).SendMsg();
        TestUtil.await(() -> StubServer.set("device_reports").size() == reports + 2, 10000);
        assertEquals(traces + 1, StubServer.set("activity_traces").size());
    }
}
