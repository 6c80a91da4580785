/*
 * Runs the chat screens of the user centre as user 1001 against StubServer. It covers paging,
 * opening, deleting and clearing the chat history, then the followed list, a followed user's
 * profile with its follow toggle and chat button, and that user's own follow list. Robolectric
 * does not run the activities a TabHost embeds, so each tab's screen is built separately from an
 * intent naming it. Data arrives asynchronously, so each step waits with TestUtil.await before
 * asserting. In every count checked here the adapter holds one item beyond the rows, which is why
 * counts are written as n + 1.
 */
package com.zalnelix.phone.android.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnelix.phone.android.AppTestRunner;
import com.zalnelix.phone.android.TestUtil;
import com.zalnelix.phone.android.plugin.chat.ChatContext;
import com.zalnelix.phone.android.usercenter.activity.Attention;
import com.zalnelix.phone.android.usercenter.activity.AttentionList;
import com.zalnelix.phone.android.usercenter.activity.CarePeoPleInfoActivity;
import com.zalnelix.phone.android.usercenter.activity.ChatHistory;
import com.zalnelix.phone.android.usercenter.activity.ChatTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stub.StubServer;

/** The chat history and follow lists, another user's profile, following and the follow list. */
@RunWith(AppTestRunner.class)
public class ChatListsTest {

    @Test
    public void chatHistoryPagesOpensAndDeletes() {
        UserCentre.open("1001");
        ChatTab tabs = Robolectric.buildActivity(ChatTab.class).setup().get();
        // The history tab is selected first, and its label is shown in blue.
        assertEquals(0, tabs.getTabHost().getCurrentTab());
        assertEquals(tabs.getResources().getColor(R.color.blue), ((TextView) tabs.findViewById(R.id.tab_history_text)).getCurrentTextColor());
        // the tab's own screen, started as the tab starts it (Robolectric runs no embedded activities)
        ChatHistory history = Robolectric.buildActivity(ChatHistory.class, new Intent(tabs, ChatHistory.class)).setup().get();
        ListView rows = history.findViewById(R.id.history_ListView);
        // Ten conversations on the first page, plus the extra adapter item that remains even when
        // the list is empty.
        TestUtil.await(() -> rows.getAdapter().getCount() == 10 + 1, 5000);
        // The next page is requested by scrolling to the last item and then calling the list's own
        // scroll listener with an idle state; that listener is read by reflection from the private
        // ListView field.
        rows.setSelection(rows.getCount() - 1);
        TestUtil.await(() -> rows.getLastVisiblePosition() == rows.getCount() - 1, 5000);
        ReflectionHelpers.<AbsListView.OnScrollListener>getField(rows, "mOnScrollListener")
                .onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The second page adds two more conversations, giving 12 + 1.
        TestUtil.await(() -> rows.getAdapter().getCount() == 12 + 1, 5000);
        // A long press on the extra last item is not handled.
        assertFalse(UserCentre.longClickRow(rows, rows.getCount() - 1));

        UserCentre.clickRow(rows, 0);
        // Clicking the first conversation starts the chat plugin's list with the other user as
        // from_uid and the logged-in user as to_uid, and sets the chat plugin's static app name.
        Intent chat = TestUtil.nextStarted(history, 5000);
        assertEquals("com.zalnelix.phone.android.plugin.chat.ChatList", chat.getComponent().getClassName());
        assertEquals("1002", chat.getStringExtra("from_uid"));
        assertEquals("1001", chat.getStringExtra("to_uid"));
        assertEquals("koudaitijian", ChatContext.app);

        // a long press deletes one conversation, and the list comes back without it
        assertTrue(UserCentre.longClickRow(rows, 1));
        UserCentre.ok(UserCentre.dialog());
        // There are thirteen items before the delete and eleven after, so the list is reloaded
        // from its first page rather than just shortened by one; the name at position 1, read
        // through name(), is checked as well.
        TestUtil.await(() -> rows.getAdapter().getCount() == 10 + 1 && "刘洋".equals(name(rows, 1)), 5000);

        history.findViewById(R.id.clear_imageView).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // After clearing, the empty-state text is shown and only the extra item is left; the
        // server request is sent asynchronously, so its arrival is awaited separately.
        assertTrue(UserCentre.shown(history, R.id.no_TextView));
        assertEquals(0 + 1, rows.getAdapter().getCount());
        TestUtil.await(() -> !StubServer.received("/user_center.php", "action", "del_all_history", "from_uid", "1001").isEmpty(), 5000);
        history.findViewById(R.id.reload_imageView).performClick();
        // Reloading an empty history only brings the no-more-results toast and adds no rows.
        TestUtil.await(() -> "没有更多结果".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals(0 + 1, rows.getAdapter().getCount());
    }

    @Test
    public void followedUsersProfilesAndTheirFollowList() {
        UserCentre.open("1001");
        ChatTab tabs = Robolectric.buildActivity(ChatTab.class).setup().get();
        // Clicking the second tab's layout switches to tab index 1 and turns its label blue.
        tabs.findViewById(R.id.tab_linearLayout2).performClick();
        assertEquals(1, tabs.getTabHost().getCurrentTab());
        assertEquals(tabs.getResources().getColor(R.color.blue), ((TextView) tabs.findViewById(R.id.tab_near_text)).getCurrentTextColor());
        Attention followed = Robolectric.buildActivity(Attention.class, new Intent(tabs, Attention.class)).setup().get();
        ListView rows = followed.findViewById(R.id.attention_ListView);
        // One followed user plus the extra item.
        TestUtil.await(() -> rows.getAdapter().getCount() == 1 + 1, 5000);
        UserCentre.clickRow(rows, 0);
        // As in the history list, a row click opens a chat with the followed user as from_uid.
        assertEquals("1002", TestUtil.nextStarted(followed, 5000).getStringExtra("from_uid"));

        // the avatar opens the profile, where one unfollows, follows again and writes
        TestUtil.await(() -> rows.getChildCount() > 0, 5000);
        // Rows exist as child views only after layout, hence the wait above; the avatar image in
        // the first row opens the profile.
        rows.getChildAt(0).findViewById(R.id.name_imageView).performClick();
        CarePeoPleInfoActivity lina = UserCentre.next(followed, CarePeoPleInfoActivity.class);
        assertEquals("李娜", UserCentre.text(lina, R.id.title_txt));
        // The care button's label and the gender are filled in after loading, so both are awaited;
        // the starting label marks the user as already followed.
        TestUtil.await(() -> UserCentre.text(lina, R.id.carebtn).equals("取消关注"), 5000);
        TestUtil.await(() -> UserCentre.text(lina, R.id.gendertext).equals("女"), 5000);
        // Each click flips the follow state, which the button label shows, and a toast follows the
        // unfollow.
        lina.findViewById(R.id.carebtn).performClick();
        TestUtil.await(() -> UserCentre.text(lina, R.id.carebtn).equals("关注"), 5000);
        assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());
        lina.findViewById(R.id.carebtn).performClick();
        TestUtil.await(() -> UserCentre.text(lina, R.id.carebtn).equals("取消关注"), 5000);
        lina.findViewById(R.id.sendbtn).performClick();
        Intent chat = TestUtil.nextStarted(lina, 5000);
        assertEquals("1002", chat.getStringExtra("from_uid"));
        assertEquals("1001", chat.getStringExtra("to_uid"));

        // her follow list: a row opens that user's profile
        AttentionList herFollows = UserCentre.click(lina, R.id.carelist, AttentionList.class);
        // The follow list opened from the profile has its own title.
        assertEquals("关注的人", UserCentre.text(herFollows, R.id.title_txt));
        ListView theirs = herFollows.findViewById(R.id.careattentionlist);
        TestUtil.await(() -> theirs.getAdapter().getCount() == 1 + 1, 5000);
        UserCentre.clickRow(theirs, 0);
        CarePeoPleInfoActivity wang = UserCentre.next(herFollows, CarePeoPleInfoActivity.class);
        assertEquals("王芳", UserCentre.text(wang, R.id.title_txt));
        // This second profile is not followed by user 1001, so its button offers to follow.
        TestUtil.await(() -> UserCentre.text(wang, R.id.carebtn).equals("关注"), 5000);
    }

    /**
     * Each list item is a Map; this reads its "name" entry, which is null if the row has none.
     */
    private static Object name(ListView rows, int position) {
        return ((java.util.Map<?, ?>) rows.getItemAtPosition(position)).get("name");
    }
}
