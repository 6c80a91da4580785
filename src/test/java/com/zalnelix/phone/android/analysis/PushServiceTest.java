/*
 * Tests the push service against StubServer. A start through ServiceManager shows each new message
 * once and records its id. A server rule turns the service off without setting the user's own
 * switch, and a boot broadcast starts the service unless the autostart rule is set. The static
 * helpers are shared with NotificationSettingsTest: they run the requested service as the system
 * would, read the shadow NotificationManager's notifications, open the pull client preferences and
 * add rows to StubServer's push_rules set.
 */
package com.zalnelix.phone.android.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import com.zalnelix.phone.android.AppTestRunner;
import com.zalnelix.phone.android.TestUtil;
import com.zalnelix.phone.android.analysis.baseservice.BaseNotificationService;
import com.zalnelix.phone.android.analysis.service.koudaitijian.ServiceManager;
import com.zalnelix.phone.android.analysis.utils.PullServerDb;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import stub.StubServer;

@RunWith(AppTestRunner.class)
public class PushServiceTest {
    /** The server's rule keys for autostart and for the service, as the code spells them. */
    static final String RULE_AUTOSTART = "\ufffd\u0631\u057f\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
    /**
     * Changing these literals changes the key carried by every rule that addRule stores.
     */
    static final String RULE_SERVICE = "\ufffd\u0631\ufffd\ufffd\ufffd\ufffd\u0377\ufffd\ufffd\ufffd";

    /** Waits for the service start the manager asks for and runs the service it resolves to, as the system would. */
    static ServiceController<BaseNotificationService> awaitServiceStarted() {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] started = new Intent[1];
        // The shadow only records a start request without running anything, so the service is
        // built here and given a start command with flags 0 and startId 1.
        TestUtil.await(() -> (started[0] = nextStartedService(app)) != null, 10000);
        ResolveInfo info = app.getPackageManager().resolveService(started[0], 0);
        // Resolving through the package manager checks that the manifest routes the intent to
        // BaseNotificationService, not only that some service was requested.
        assertEquals(BaseNotificationService.class.getName(), info.serviceInfo.name);
        return Robolectric.buildService(BaseNotificationService.class, started[0]).create().startCommand(0, 1);
    }

    /** The next started service, passing over the medication reminders' boot service (it answers the same broadcast). */
    static Intent nextStartedService(Application app) {
        Intent next = shadowOf(app).getNextStartedService();
        // At most one boot-service intent is skipped, and only when it is the next one recorded; a
        // null or component-less intent is returned as is.
        return next != null && next.getComponent() != null && next.getComponent().getClassName().endsWith(".medication.RebootAlarmService")
                ? shadowOf(app).getNextStartedService() : next;
    }

    static List<Notification> notifications() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications();
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("pull_client_preferences", Context.MODE_PRIVATE);
    }

    static Map<String, Object> addRule(String key, String value) {
        // The returned map is the stored row, which callers remove in finally so later tests in
        // the same JVM see no rule.
        return StubServer.add("push_rules", Map.of("app_id", "koudaitijian", "key", key, "value", value));
    }

    @Test
    public void theServicePollsShowsEachNewMessageOnceAndStops() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceManager manager = new ServiceManager(home);
        manager.startService();
        ServiceController<BaseNotificationService> service = awaitServiceStarted();

        TestUtil.await(() -> notifications().size() == 1, 10000);
        assertEquals("春季养生", notifications().get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals(1, new PullServerDb(home).queryMsgId("koudaitijian"));
        // Waiting for the service to report message 1 as received confirms the report reached the
        // server before the service is destroyed.
        TestUtil.await(() -> !StubServer.received("/pull/push.php", "type", "add_num", "sub_type", "recv_num",
                "msg_id", "1").isEmpty(), 10000);

        // a new start of the service asks after the stored id and gets the next message only
        service.destroy();
        manager.startService();
        awaitServiceStarted();
        TestUtil.await(() -> notifications().size() == 2, 10000);
        assertEquals("新功能：测心跳", notifications().get(1).extras.getString(Notification.EXTRA_TITLE));
        assertEquals(2, new PullServerDb(home).queryMsgId("koudaitijian"));

        // The shadow only records the stop request, so the check is that it resolves to the same
        // service component.
        manager.stopService();
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(BaseNotificationService.class.getName(),
                home.getPackageManager().resolveService(stopped, 0).serviceInfo.name);
    }

    @Test
    public void theServerRuleSwitchesTheServiceOffWithoutTouchingTheUsersSwitch() throws Exception {
        Map<String, Object> rule = addRule(RULE_SERVICE, "1");
        try {
            Activity home = Robolectric.buildActivity(Activity.class).setup().get();
            new ServiceManager(home).startService();
            // The rule reply is handled off the main thread, so the test waits for the preference
            // key and then sleeps briefly so a service start, if any, would already be recorded.
            TestUtil.await(() -> prefs().contains("RULE_NOTIFICATION_ENABLED"), 10000);
            Thread.sleep(300);
            assertFalse(prefs().getBoolean("RULE_NOTIFICATION_ENABLED", true));
            assertFalse(prefs().contains("SETTINGS_NOTIFICATION_ENABLED"));
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        } finally {
            StubServer.set("push_rules").remove(rule);
        }
    }

    @Test
    public void bootStartsTheServiceUnlessTheAutostartRuleSaysNo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The manager is built but never started, so any service start that follows can only come
        // from the boot broadcast.
        new ServiceManager(Robolectric.buildActivity(Activity.class).setup().get());
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        awaitServiceStarted();

        Map<String, Object> rule = addRule(RULE_AUTOSTART, "1");
        try {
            app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
            // With the rule set, boot handling turns the autostart preference off, and this wait
            // watches for that change.
            TestUtil.await(() -> !prefs().getBoolean("SETTINGS_AUTOSTART_ENABLED", true), 10000);
            Thread.sleep(300);
            assertNull(nextStartedService(app));
        } finally {
            StubServer.set("push_rules").remove(rule);
        }
    }
}
