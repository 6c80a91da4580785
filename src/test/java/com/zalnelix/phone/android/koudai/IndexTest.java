/*
 * Drives the home activity Index under Robolectric and checks that its tiles, search box, title
 * button, drawer, options menu, tile reordering, exit path, update offers and the Welcome splash
 * start the expected screens, send the expected requests and write the expected preferences. Each
 * test builds a fresh activity through start(), acts on its views, then reads started intents from
 * the activity's shadow or the requests recorded by StubServer. Tests share state:
 * IndexConfig.menuNames is a static array restored after every test, and tests that add rows to
 * StubServer sets remove exactly those rows in finally blocks so later tests see the default data.
 * Work done on background threads is polled with TestUtil.await and a timeout.
 */
package com.zalnelix.phone.android.koudai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalnelix.phone.android.AppTestRunner;
import com.zalnelix.phone.android.TestUtil;
import com.zalnelix.phone.android.analysis.bean.ActivityTrackList;
import com.zalnelix.phone.android.analysis.common.RecommendAppList;
import com.zalnelix.phone.android.analysis.common.SplashScreenImageUtil;
import com.zalnelix.phone.android.analysis.utils.PullServerDb;
import com.zalnelix.phone.android.koudai.views.laucher.DragGrid;
import com.zalnelix.phone.android.koudai.views.laucher.IndexConfig;
import com.zalnelix.phone.android.plugin.globalsearch.activity.GlobalSearchActivity;
import com.zalnelix.phone.android.plugin.reservation.ResContext;
import com.zalnelix.phone.android.plugin.step.StepContext;
import com.zalnelix.phone.android.usercenter.activity.UserCenterIndex;

import java.io.File;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

/** The home screen as the user meets it after Welcome: tiles, search box, title button, drawer, menu, order, exit. */
@RunWith(AppTestRunner.class)
public class IndexTest {

    /**
     * JUnit builds a new instance for each test method, so this snapshot is taken before that test
     * can replace the static array; clone keeps in-place edits of the live array out of the copy.
     */
    private final String[] menuNames = IndexConfig.menuNames.clone();

    @After
    public void restoreMenu() {
        // Puts the snapshot back so a test that swapped IndexConfig.menuNames cannot change the
        // tiles the next test sees.
        IndexConfig.menuNames = menuNames;
    }

    private static Index start() {
        // setup runs create, start and resume, so the tiles and listeners exist when the activity
        // is returned.
        Index index = Robolectric.buildActivity(Index.class).setup().get();
        TestUtil.await(() -> true, 0);
        return index;
    }

    /**
     * Each child of R.id.views is one page whose first child is its DragGrid; the list keeps page
     * order, so index 0 is the first page and a changed page layout makes the cast throw.
     */
    private static List<DragGrid> grids(Index index) {
        List<DragGrid> grids = new ArrayList<>();
        ViewGroup pages = index.findViewById(R.id.views);
        for (int i = 0; i < pages.getChildCount(); i++) {
            grids.add((DragGrid) ((ViewGroup) pages.getChildAt(i)).getChildAt(0));
        }
        return grids;
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static int events() {
        // StubServer's record spans tests, so callers take this count before acting and compare
        // against it afterwards.
        return StubServer.received("/pull/analysis.php", "action", "post_event_msg").size();
    }

    @Test
    public void eachTileOpensItsPart() {
        // Baseline read before start so events from earlier tests are not counted.
        int events = events();
        Index index = start();
        // Insertion order is kept so the key list can be compared with the menu order below.
        Map<String, String> opened = new LinkedHashMap<>();
        for (DragGrid grid : grids(index)) {
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                String name = (String) grid.getAdapter().getItem(i);
                // No view is passed; position and id are both the tile index.
                grid.performItemClick(null, i, i);
                // getNextStartedActivity also removes the intent from the shadow's queue, so each
                // tile sees only what its own click started.
                Intent next = shadowOf(index).getNextStartedActivity();
                // A tile that starts no activity is recorded by the text of its latest toast
                // instead.
                opened.put(name, next == null ? ShadowToast.getTextOfLatestToast() : next.getComponent().getShortClassName());
                if ("计步器".equals(name)) {
                    // assertSame requires the very activity instance in the plugin's static
                    // context, not an equal object.
                    assertSame(index, StepContext.context);
                } else if ("预约提醒".equals(name)) {
                    assertSame(index, ResContext.context);
                }
            }
        }
        // Fifteen tiles are spread over exactly two pages.
        assertEquals(2, grids(index).size());
        // Clicking page 0 then page 1 in order must give back the menuNames order, so a fresh
        // start shows the tiles in that order.
        assertEquals(Arrays.asList(IndexConfig.menuNames), new ArrayList<>(opened.keySet()));
        String p = "com.zalnelix.phone.android.plugin.";
        assertEquals(p + "heart.HeartRateMonitor", opened.get("测心跳"));
        assertEquals(p + "step.Pedometer", opened.get("计步器"));
        assertEquals(p + "medication.MedAlarmIndex", opened.get("用药提醒"));
        assertEquals(p + "reservation.ResAlarmIndex", opened.get("预约提醒"));
        assertEquals(p + "bmi.BMITestActivity", opened.get("体重测试"));
        assertEquals(p + "colorbind.ColorBindTestActivity", opened.get("色盲测试"));
        assertEquals(p + "audition.AuditionTestActivity", opened.get("听力测试"));
        assertEquals(p + "eyesight.HelpActivity", opened.get("视力测试"));
        assertEquals(p + "Character", opened.get("性格测试"));
        assertEquals(p + "Obsession", opened.get("强迫症测试"));
        assertEquals(p + "Dysphoria", opened.get("焦虑自测"));
        assertEquals(p + "Conversation", opened.get("社交恐惧症测试"));
        assertEquals(p + "Memory", opened.get("记忆力测试"));
        assertEquals(p + "IQTest", opened.get("智力测试"));
        // each tile's event reaches the stand-in (sent from background threads: wait for all of them)
        TestUtil.await(() -> events() >= events + 15, 10000);
    }

    @Test
    public void aTileOpensItsScreenWithTheLoggedInUser() {
        // commit writes synchronously, so Index reads this user when it is created.
        prefs().edit().putString("login_username", "zhangwei").putString("login_userid", "1001").commit();
        Index index = start();
        DragGrid first = grids(index).get(0);
        // In the default order position 8 of the first page is 性格测试, which the assertion below
        // confirms.
        first.performItemClick(null, 8, 8);
        Intent character = shadowOf(index).getNextStartedActivity();
        assertEquals("性格测试", first.getAdapter().getItem(8));
        // The uid extra carries login_userid, not the user name.
        assertEquals("1001", character.getStringExtra("uid"));
        // the tile's event reaches the analysis server with the user
        TestUtil.await(() -> StubServer.received("/pull/analysis.php", "action", "post_event_msg", "type", "event").stream()
                .map(r -> new Gson().fromJson(r.param("event_info"), Map.class))
                .anyMatch(e -> "性格测试".equals(e.get("event_name")) && "1001".equals(e.get("uid"))
                        && "koudaitijian".equals(e.get("app_id"))), 10000);
    }

    @Test
    public void searchBoxSuggestsAndOpensTheResults() {
        Index index = start();
        AutoCompleteTextView box = index.findViewById(R.id.search_text);
        // Typing starts the suggestion lookup; the adapter arrives later, so the wait checks both
        // that it exists and that it holds two entries.
        box.setText("感冒");
        TestUtil.await(() -> box.getAdapter() != null && box.getAdapter().getCount() == 2, 10000);
        // Each suggestion shows the word followed by an approximate count in brackets.
        assertEquals("感冒 (约1260条纪录)", box.getAdapter().getItem(0));

        // onItemClick needs an AdapterView that holds the suggestions, so a new ListView over the
        // box's adapter plays the part of the drop-down list.
        android.widget.ListView dropDown = new android.widget.ListView(index);
        dropDown.setAdapter(box.getAdapter());
        // Position 1 is the second suggestion; its bracketed count is dropped before it fills the
        // box and the search.
        box.getOnItemClickListener().onItemClick(dropDown, null, 1, 1);
        // the picked suggestion goes to the search as its word alone
        TestUtil.await(() -> true, 0);
        assertEquals("感冒灵颗粒", box.getText().toString());
        Intent search = shadowOf(index).getNextStartedActivity();
        assertEquals(GlobalSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("感冒灵颗粒", search.getStringExtra("keyword"));
        // With nobody logged in the uid extra is an empty string, not null.
        assertEquals("", search.getStringExtra("uid"));
        assertEquals("com.zalnelix.phone.android.koudai.UserLogin", search.getStringExtra("login_activity_name"));
        assertEquals(index.getPackageName(), search.getStringExtra("App_packname"));
        // The getter's default is false, so this fails unless the extra is present and true.
        assertTrue(search.getBooleanExtra("list_show_pic", false));

        // a later word gets its own suggestions
        box.setText("头");
        TestUtil.await(() -> box.getAdapter().getCount() == 1 && "头痛 (约980条纪录)".equals(box.getAdapter().getItem(0)), 10000);
    }

    @Test
    public void searchButtonWithoutAWordStaysAndTheSettingsReachTheSearch() {
        Index index = start();
        AutoCompleteTextView box = index.findViewById(R.id.search_text);
        // With an empty box the button starts nothing and only moves focus into the box.
        index.findViewById(R.id.search_btn).performClick();
        assertNull(shadowOf(index).getNextStartedActivity());
        assertTrue(box.hasFocus());

        // the settings screen's list switches and a login made while Index was open reach the search
        prefs().edit().putBoolean(YaodianPreferences.PREF_AUTO_LOADMORE, false)
                .putBoolean(YaodianPreferences.PREF_SHOW_LIST_PIC, false)
                .putString("login_username", "zhangwei").putString("login_userid", "1001").commit();
        // The preferences are written before this activity exists; pausing and resuming runs
        // onResume once more before the search, as on return from the settings screen.
        ActivityController<Index> controller = Robolectric.buildActivity(Index.class).setup();
        controller.pause();
        controller.resume();
        box = controller.get().findViewById(R.id.search_text);
        box.setText("头痛");
        controller.get().findViewById(R.id.search_btn).performClick();
        Intent search = shadowOf(controller.get()).getNextStartedActivity();
        // Both getters default to true, so each check fails unless the extra is present and false.
        assertFalse(search.getBooleanExtra("list_auto_loadmore", true));
        assertFalse(search.getBooleanExtra("list_show_pic", true));
        assertEquals("1001", search.getStringExtra("uid"));
        assertEquals("zhangwei", search.getStringExtra("uname"));
    }

    @Test
    public void titleButtonOpensLoginThenTheUserCentre() {
        Index index = start();
        // Without login_username the title button opens the login screen.
        index.findViewById(R.id.title_right_btn).performClick();
        assertEquals(UserLogin.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());

        prefs().edit().putString("login_username", "zhangwei").putString("login_userid", "1001").commit();
        // The same activity reads the login at click time, so a login written after start takes
        // effect.
        index.findViewById(R.id.title_right_btn).performClick();
        Intent centre = shadowOf(index).getNextStartedActivity();
        assertEquals(UserCenterIndex.class.getName(), centre.getComponent().getClassName());
        assertEquals("com.zalnelix.phone.android.koudai.UserLogin", centre.getStringExtra("login_activity_name"));
        // The appid extra comes from the Pull_app_id string resource.
        assertEquals(index.getString(R.string.Pull_app_id), centre.getStringExtra("appid"));
    }

    @Test
    public void drawerAccountAboutAndRecommend() {
        Index index = start();
        index.findViewById(R.id.account_manage).performClick();
        assertEquals(UserLogin.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
        // Only login_username is written here, with no user id, and that is enough for the account
        // row to open UserManage.
        prefs().edit().putString("login_username", "zhangwei").commit();
        index.findViewById(R.id.account_manage).performClick();
        assertEquals(UserManage.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());

        index.findViewById(R.id.about_us).performClick();
        // getLatestDialog returns the dialog shown most recently.
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        assertEquals(index.getString(R.string.aboutus), ((TextView) about.findViewById(R.id.default_dialog_content_txt)).getText().toString());

        // The image and the index_tuijian view both open the recommendation list.
        index.findViewById(R.id.recommend_imageView).performClick();
        assertEquals(RecommendAppList.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
        index.findViewById(R.id.index_tuijian).performClick();
        assertEquals(RecommendAppList.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void optionMenuOpensSettingsAndAsksBeforeExit() {
        Index index = start();
        shadowOf(index).clickMenuItem(R.id.home_menu_setting);
        // Settings is started for a result, so it is read from the for-result queue.
        assertEquals(YaodianPreferences.class.getName(), shadowOf(index).getNextStartedActivityForResult().intent.getComponent().getClassName());
        shadowOf(index).clickMenuItem(R.id.home_menu_exit);
        // Only the confirmation's title is checked; nothing is clicked, so the program does not
        // exit here.
        assertEquals("您是否退出？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title_txt)).getText().toString());
    }

    @Test
    public void voiceSearchWithoutARecogniserOffersTheDownload() {
        Index index = start();
        // With no speech recogniser in the test environment the voice button shows an AlertDialog
        // offering the download.
        index.findViewById(R.id.search_voice).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestUtil.await(() -> true, 0);
        Intent download = shadowOf(index).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(index.getString(R.string.google_voice_download_url), download.getDataString());

        // a recogniser's answer fills the box and the drop-down
        Intent result = new Intent().putStringArrayListExtra(android.speech.RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("高血压")));
        // The first entry of EXTRA_RESULTS, delivered with request code 1000 and RESULT_OK, fills
        // the box and becomes the first drop-down entry.
        shadowOf(index).callOnActivityResult(1000, android.app.Activity.RESULT_OK, result);
        AutoCompleteTextView box = index.findViewById(R.id.search_text);
        assertEquals("高血压", box.getText().toString());
        assertEquals("高血压", box.getAdapter().getItem(0));
    }

    @Test
    public void aReorderIsSavedAndRestored() {
        Index index = start();
        DragGrid grid = grids(index).get(0);
        // Children 0 and 2 are the first and third tiles; their positions give the drag's start
        // and end points.
        View from = grid.getChildAt(0);
        View to = grid.getChildAt(2);
        long now = SystemClock.uptimeMillis();
        // Each touch is 5 pixels inside the tile's top left corner so that it lands on that tile.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from.getLeft() + 5, from.getTop() + 5, 0);
        // The gesture is fed in order: the down event through onInterceptTouchEvent, then the long
        // click that starts the drag, then the up event over the third tile.
        grid.onInterceptTouchEvent(down);
        grid.getOnItemLongClickListener().onItemLongClick(grid, from, 0, 0);
        grid.onTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, to.getLeft() + 5, to.getTop() + 5, 0));
        // Dropping tile 0 on position 2 moves 测心跳 to 2 and shifts the next two left: 测心跳, 计步器,
        // 用药提醒 becomes 计步器, 用药提醒, 测心跳; the reorder completes asynchronously, hence the wait.
        TestUtil.await(() -> "计步器".equals(grid.getAdapter().getItem(0)), 5000);
        assertEquals("测心跳", grid.getAdapter().getItem(2));

        // Saving writes the names joined by commas to index_order; startsWith is used because the
        // other tiles follow.
        index.findViewById(R.id.btn_save).performClick();
        String saved = prefs().getString("index_order", "");
        assertTrue(saved, saved.startsWith("计步器,用药提醒,测心跳,预约提醒"));

        // A new activity reads index_order and shows the saved order.
        Index again = start();
        assertEquals("计步器", grids(again).get(0).getAdapter().getItem(0));
        assertEquals("测心跳", grids(again).get(0).getAdapter().getItem(2));
    }

    @Test
    public void aCancelledDragShowsTheTileAgain() {
        DragGrid grid = grids(start()).get(0);
        View from = grid.getChildAt(0);
        long now = SystemClock.uptimeMillis();
        grid.onInterceptTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from.getLeft() + 5, from.getTop() + 5, 0));
        grid.getOnItemLongClickListener().onItemLongClick(grid, from, 0, 0);
        // While dragged, the picked tile is hidden.
        assertEquals(View.GONE, from.getVisibility());
        // A cancelled gesture has no drop target and must make the tile visible again.
        grid.onTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_CANCEL, from.getLeft() + 5, from.getTop() + 5, 0));
        assertEquals(View.VISIBLE, from.getVisibility());
    }

    @Test
    public void savedOrderTakesNewMenusFirstAndDropsOldOnes() {
        // The saved order holds one name that no menu has and leaves out the other thirteen
        // current menus.
        prefs().edit().putString("index_order", "智力测试,旧菜单,测心跳").commit();
        Index index = start();
        GridView first = grids(index).get(0);
        // Unknown names are dropped and missing menus added, so all fifteen menus still appear
        // once.
        assertEquals(15, grids(index).get(0).getAdapter().getCount() + grids(index).get(1).getAdapter().getCount());
        // The thirteen menus absent from the saved string come first in menu order, so 计步器 leads,
        // since 测心跳 is in the saved string.
        assertEquals("计步器", first.getAdapter().getItem(0));
        // The two saved menus follow in saved order at overall positions 13 and 14, which fall at
        // positions 4 and 5 of the second page.
        assertEquals("智力测试", grids(index).get(1).getAdapter().getItem(4));
        assertEquals("测心跳", grids(index).get(1).getAdapter().getItem(5));
    }

    @Test
    public void backClosesTheDrawerThenExitSavesAndEnds() {
        Index index = start();
        com.zalnelix.phone.android.koudai.views.WrapSlidingDrawer drawer = index.findViewById(R.id.btm_menu_btn);
        drawer.open();
        // With the drawer open, back only closes it; the dialog shown before the next back is kept
        // so a new one can be told apart.
        index.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(drawer.isOpened());
        Dialog before = ShadowDialog.getLatestDialog();

        index.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit != before && exit.isShowing());
        // System.exit is caught by a SecurityManager whose checkExit throws; checkPermission does
        // nothing, so other checks pass, including the one that restores the old manager.
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitCalled(status);
            }
        });
        try {
            exit.findViewById(R.id.btn_ok).performClick();
            // Reached only if the OK handler returns without calling System.exit.
            fail("exit did not end the program");
        } catch (ExitCalled e) {
            assertEquals(0, e.status);
        } finally {
            System.setSecurityManager(old);
        }
        // The exception cuts the handler short at System.exit, so these checks show the dialog was
        // dismissed, the activity finished and index_order was written before the exit call; the
        // default order begins 测心跳, 计步器.
        assertFalse(exit.isShowing());
        assertTrue(index.isFinishing());
        assertTrue(prefs().getString("index_order", "").startsWith("测心跳,计步器"));
    }

    /**
     * Unchecked, so it passes out of checkExit and the click handler to the catch, carrying the
     * exit status.
     */
    private static final class ExitCalled extends SecurityException {
        final int status;

        ExitCalled(int status) {
            this.status = status;
        }
    }

    @Test
    public void theVersionCheckOffersANewerVersionUntilToldNotTo() {
        // add returns the inserted row so the finally block removes exactly that row.
        Map<String, Object> newer = StubServer.add("app_versions", Map.of("version", "2.0",
                "url", "http://api.example/download/koudai.apk", "changelog", "新增测心跳"));
        try {
            start();
            // Index's own offer has 不再提醒; the update service, asked before, has nothing newer: it offers nothing
            TestUtil.await(() -> offers().stream().anyMatch(d -> d.getButton(AlertDialog.BUTTON_NEUTRAL) != null
                    && d.getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility() == View.VISIBLE), 10000);
            // Exactly one update offer is showing.
            assertEquals(1, offers().size());
            AlertDialog offer = offers().get(0);
            assertEquals("发现新版本 2.0", shadowOf(offer).getTitle().toString());
            // The neutral button turns off the automatic version check.
            offer.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
            TestUtil.await(() -> true, 0);
            assertFalse(prefs().getBoolean("setting_auto_version_check", true));

            // With the check off, a new start must send no further version check of Index's own.
            long asked = indexVersionChecks();
            start();
            assertEquals(asked, indexVersionChecks());
        } finally {
            StubServer.set("app_versions").remove(newer);
        }
    }

    /** The update offers shown. */
    private static List<AlertDialog> offers() {
        List<AlertDialog> offers = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // String.valueOf turns a missing title into a string that does not match, so untitled
            // dialogs are skipped.
            if (d instanceof AlertDialog && d.isShowing() && String.valueOf(shadowOf((AlertDialog) d).getTitle()).startsWith("发现新版本")) {
                offers.add((AlertDialog) d);
            }
        }
        return offers;
    }

    @Test
    public void theUpdateServiceOffersItsVersionAndItsDownloadOpensTheInstaller() {
        Map<String, Object> newer = StubServer.add("apk_updates", Map.of("version", "2.0",
                "url", "http://api.example/download/koudai.apk", "changelog", "修正若干问题"));
        try {
            start();
            TestUtil.await(() -> offers().size() == 1, 10000);
            AlertDialog offer = offers().get(0);
            assertEquals("修正若干问题", shadowOf(offer).getMessage().toString());
            // The positive button downloads the package; the installer intent is started from the
            // application, so the application's shadow is read.
            offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // A lambda may capture only effectively final locals, so this one-element array holds
            // the intent found inside it.
            Intent[] install = new Intent[1];
            TestUtil.await(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication())
                    .getNextStartedActivity()) != null, 10000);
            assertEquals(Intent.ACTION_VIEW, install[0].getAction());
            assertEquals("application/vnd.android.package-archive", install[0].getType());
        } finally {
            StubServer.set("apk_updates").remove(newer);
        }
    }

    /** Index's own version checks (the analysis library's update check asks with type=check). */
    private static long indexVersionChecks() {
        // Only requests without a type parameter count.
        return StubServer.received("/phone.php", "mod", "version_check", "os", "android").stream()
                .filter(r -> r.param("type") == null).count();
    }

    @Test
    public void welcomeShowsTheSplashThenIndex() {
        // a screen of the last session, then a start: the report sends the device and that session's trace
        ActivityController<RecommendAppList> last = Robolectric.buildActivity(RecommendAppList.class).setup();
        // Reads the analysis library's activity track records: one row after the screen is
        // created, a second after it is paused.
        PullServerDb db = new PullServerDb(last.get());
        TestUtil.await(() -> db.getActivityTrackList().size() == 1, 10000);
        last.pause();
        TestUtil.await(() -> db.getActivityTrackList().size() == 2, 10000);
        // Both baselines mark where the new report and trace start in StubServer's records.
        int reports = StubServer.received("/pull/push.php", "type", "post_msg").size();
        int traces = StubServer.set("activity_traces").size();
        // the channel's rules, fetched during the splash, close a tile
        Map<String, Object> rule = new LinkedHashMap<>(Map.of("app_id", "koudaitijian", "channel", "zalnelix",
                "rule_list", "{\"测心跳\":{\"zalnelix\":\"0\"}}"));
        // Inserted at the front of the rules set and removed in finally, along with the rule data
        // held by GlobalContext, so the closed tile does not reach later tests.
        StubServer.set("rules").add(0, rule);
        try {
            Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
            TestUtil.await(() -> true, 0);
            assertEquals("v1.0", ((TextView) welcome.findViewById(R.id.version)).getText().toString());
            // Back is consumed on the splash without finishing it.
            assertTrue(welcome.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
            assertFalse(welcome.isFinishing());
            // Waits up to ten seconds for Welcome to start Index; Welcome then finishes.
            Intent index = TestUtil.nextStarted(welcome, 10000);
            assertEquals(Index.class.getName(), index.getComponent().getClassName());
            assertTrue(welcome.isFinishing());
            Index home = Robolectric.buildActivity(Index.class, index).setup().get();
            // The rule closes 测心跳, so fourteen tiles remain and 计步器 comes first.
            assertEquals(14, grids(home).get(0).getAdapter().getCount() + grids(home).get(1).getAdapter().getCount());
            assertEquals("计步器", grids(home).get(0).getAdapter().getItem(0));
        } finally {
            StubServer.set("rules").remove(rule);
            GlobalContext.getInstance().setRuleData(null);
        }
        // the startup report reached the stand-in, and the push service runs while the network is up
        TestUtil.await(() -> StubServer.set("activity_traces").size() > traces, 10000);
        // Index reports is the first report sent after the baseline.
        Map<String, Object> device = new Gson().fromJson(StubServer.received("/pull/push.php", "type", "post_msg")
                .get(reports).param("device_info"), Map.class);
        assertEquals("StartupHook", device.get("source"));
        assertEquals("koudaitijian", device.get("app_id"));
        assertEquals("1.0", device.get("app_version"));
        assertEquals("zalnelix", device.get("channel"));
        ActivityTrackList trace = new Gson().fromJson(String.valueOf(StubServer.set("activity_traces").get(traces)
                .get("collected_info")), ActivityTrackList.class);
        // The trace sent is the earlier session's: it ends at RecommendAppList, its second entry
        // is the pause, and it carries the same device uid as the report.
        assertTrue(trace.endActivity.endsWith(RecommendAppList.class.getName()));
        assertEquals("onPause", trace.activityTrackList[1].status);
        assertEquals(device.get("device_uid"), trace.deviceUid);
        // Sent records are removed from the local store.
        assertTrue(db.getActivityTrackList().isEmpty());
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("com.zalnelix.phone.android.analysis.baseservice.BaseNotificationService", service.getAction());
    }

    @Test
    public void theServedSplashImageShowsFromTheNextStartUntilTheServerWithdrawsIt() {
        File saved = new File(RuntimeEnvironment.getApplication().getFilesDir(), SplashScreenImageUtil.FILE_NAME);
        // Width of the built-in welcome2 picture; the first start shows it because the served
        // picture is only saved during that start.
        int welcome2 = ((BitmapDrawable) RuntimeEnvironment.getApplication().getResources().getDrawable(R.drawable.welcome2))
                .getBitmap().getWidth();
        assertEquals(welcome2, splashWidth());
        TestUtil.await(saved::exists, 10000);

        List<Map<String, Object>> images = StubServer.set("splash_images");
        // List.copyOf keeps the rows so finally can restore them; clearing the set withdraws every
        // served picture.
        List<Map<String, Object>> kept = List.copyOf(images);
        images.clear();
        try {
            // The next start shows the saved picture, 90 pixels wide, and since the server now
            // serves none, the saved file is then deleted.
            assertEquals(90, splashWidth());
            TestUtil.await(() -> !saved.exists(), 10000);
        } finally {
            images.addAll(kept);
        }
    }

    /** The width of the picture a start from Welcome shows. */
    private static int splashWidth() {
        Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        // The image view may appear only after the activity's own work, so it is waited for.
        TestUtil.await(() -> welcome.findViewById(R.id.welcome_image) != null, 5000);
        return ((BitmapDrawable) ((android.widget.ImageView) welcome.findViewById(R.id.welcome_image)).getDrawable())
                .getBitmap().getWidth();
    }
}
