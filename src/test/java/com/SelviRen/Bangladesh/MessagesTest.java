/*
 * Robolectric tests that write deleted-message rows straight into the database and then open the
 * per-app screens, checking which rows each screen lists and in what order. Each test seeds rows
 * with put, opens a screen with open, and reads the list with rows. open runs the activity's setup
 * and then settle, which advances the paused main looper so the screen's load and its delayed
 * display both finish. Because of the @Before hook, background work of paused AsyncTasks runs at
 * once on the calling thread, so only the main-thread callbacks wait for settle.
 */
package com.SelviRen.Bangladesh;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.SelviRen.Bangladesh.db.DBHelper;
import com.SelviRen.Bangladesh.fb.FBActivity;
import com.SelviRen.Bangladesh.fragment.WappChatHistoryFrag;
import com.SelviRen.Bangladesh.insta.InstaActivity;
import com.SelviRen.Bangladesh.twit.TwitActivity;
import com.SelviRen.Bangladesh.twit.TwitMsgByUserActivity;
import com.SelviRen.Bangladesh.wb.WBActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * Application context from Robolectric; each put opens a fresh DBHelper on it.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void runLoadsInline() {
        // An inline executor means a task's background step completes before execute returns, so
        // nothing is left running on a pool thread when a test asserts.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Stores a deleted message as the capture side would, through the shipped schema. */
    private void put(String app, String user, String msg) {
        DBHelper db = new DBHelper(ctx);
        // Every row gets the same two times, so the times cannot tell rows apart; the orders the
        // tests assert depend only on which row was inserted later.
        db.getWritableDatabase().execSQL("INSERT INTO messages (app, username, message, created_at, deleted_at,"
                + " is_deleted) VALUES (?, ?, ?, ?, ?, ?)", new Object[]{app, user, msg, "10:00", "10:05", "1"});
        // Closing after each insert releases the connection before the screen opens the database
        // itself.
        db.close();
    }

    /** Runs the loads and their one-second delay, and lays the screen out. */
    private static void settle() {
        // Two seconds covers the one-second delay with room to spare; idleFor moves the looper
        // clock forward and runs everything scheduled up to then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The rows on screen, top to bottom, as "user:message" (or just the message). */
    private static List<String> rows(RecyclerView rv) {
        List<View> views = new ArrayList<>();
        // A hidden list counts as empty, so a screen that swaps the list for its empty layout
        // yields [] rather than leftover children.
        if (rv.isShown())
            for (int i = 0; i < rv.getChildCount(); i++) views.add(rv.getChildAt(i));
        // Child index order need not match screen order, so rows are sorted by their top edge.
        views.sort(Comparator.comparingInt(View::getTop));
        List<String> out = new ArrayList<>();
        for (View row : views) {
            TextView user = row.findViewById(R.id.tvUserName);
            // List rows have tvUserName with tvLastMessage; per-user rows have no user name and
            // show tvMessage, giving "alice:a2" in one case and "a2" in the other.
            TextView msg = row.findViewById(user == null ? R.id.tvMessage : R.id.tvLastMessage);
            out.add((user == null ? "" : user.getText() + ":") + msg.getText());
        }
        return out;
    }

    private static <T extends Activity> T open(Class<T> cls) {
        // setup drives the activity through create, start, resume and visible before settle lets
        // the load land.
        T activity = Robolectric.buildActivity(cls).setup().get();
        settle();
        return activity;
    }

    @Test
    public void twitterListsEachUserOnceWithLatestMessageRefreshesAndOpensThatUser() {
        put(DBHelper.APP_TWITTER, "alice", "a1");
        put(DBHelper.APP_TWITTER, "bob", "b1");
        put(DBHelper.APP_FB, "alice", "fb-a");
        // Alice's second Twitter row, inserted last, is the one her single list row must show; the
        // Facebook row must not appear.
        put(DBHelper.APP_TWITTER, "alice", "a2");
        TwitActivity twit = open(TwitActivity.class);
        RecyclerView rv = twit.findViewById(R.id.rvDeletedMsg);
        assertEquals(asList("alice:a2", "bob:b1"), rows(rv));
        assertFalse(twit.findViewById(R.id.emptyLay).isShown());
        assertFalse(twit.findViewById(R.id.loaderLay).isShown());

        put(DBHelper.APP_TWITTER, "carol", "c1");
        SwipeRefreshLayout refresh = twit.findViewById(R.id.refreshLayout);
        // The spinner is turned on first so the test can see the screen turn it off once the
        // reload finishes.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        settle();
        // The new user, carol, was inserted last and appears first.
        assertEquals(asList("carol:c1", "alice:a2", "bob:b1"), rows(rv));
        assertFalse(refresh.isRefreshing());

        // The test expects alice's row at child index 1; clicking it must start the per-user
        // screen.
        rv.getChildAt(1).performClick();
        Intent next = shadowOf(twit).getNextStartedActivity();
        assertEquals(TwitMsgByUserActivity.class.getName(), next.getComponent().getClassName());
        // The started intent is reused, so whatever extras the list put in it reach the per-user
        // screen.
        TwitMsgByUserActivity user = Robolectric.buildActivity(TwitMsgByUserActivity.class, next).setup().get();
        settle();
        assertEquals("alice", ((TextView) user.findViewById(R.id.tvActivityTitle)).getText().toString());
        // newest last, at the bottom; bob's and Facebook's messages are not there
        assertEquals(asList("a1", "a2"), rows(user.findViewById(R.id.rvDeletedMsgByUsername)));
    }

    @Test
    public void emptyDatabaseShowsTheEmptyViews() {
        TwitActivity twit = open(TwitActivity.class);
        assertTrue(twit.findViewById(R.id.emptyLay).isShown());
        assertFalse(twit.findViewById(R.id.rvDeletedMsg).isShown());

        // A Twitter row now exists, so the empty WB screen shows filtering by app, not an empty
        // table.
        put(DBHelper.APP_TWITTER, "alice", "tw");
        WBActivity wb = open(WBActivity.class);
        assertTrue(wb.findViewById(R.id.emptyLay).isShown());
        // rows returns an empty list here because the hidden RecyclerView is skipped.
        assertEquals(asList(), rows(wb.findViewById(R.id.rvDeletedMsg)));
    }

    @Test
    public void eachAppScreenShowsOnlyItsOwnMessages() {
        // The expected texts show what each constant holds, for example "facebook-msg" and
        // "wb-msg".
        for (String app : asList(DBHelper.APP_WHATSAPP, DBHelper.APP_WB, DBHelper.APP_INSTA, DBHelper.APP_FB,
                DBHelper.APP_TWITTER))
            put(app, "u", app + "-msg");
        // A second Facebook user, inserted later, so the Facebook list must hold two users with v
        // on top.
        put(DBHelper.APP_FB, "v", "fb2");

        FBActivity fb = open(FBActivity.class);
        assertEquals(asList("v:fb2", "u:facebook-msg"), rows(fb.findViewById(R.id.rvDeletedMsg)));
        assertFalse(fb.findViewById(R.id.emptyLay).isShown());
        assertEquals(asList("u:instagram-msg"), rows(open(InstaActivity.class).findViewById(R.id.rvDeletedMsg)));
        WBActivity wb = open(WBActivity.class);
        assertEquals(asList("u:wb-msg"), rows(wb.findViewById(R.id.rvDeletedMsg)));

        wb.findViewById(R.id.backIV).performClick();
        assertTrue(wb.isFinishing());
    }

    @Test
    public void chatHistoryTabShowsWhatsAppMessagesAndMovesToDeletedMedia() {
        put(DBHelper.APP_WB, "u", "wb-msg");
        MainActivity main = open(MainActivity.class);
        // The chat-history page is found among the fragments the pager attached.
        View page = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof WappChatHistoryFrag).findFirst().get().getView();
        // Only a WB row exists, so the WhatsApp page shows its empty layout.
        assertTrue(page.findViewById(R.id.emptyLay).isShown());

        put(DBHelper.APP_WHATSAPP, "u", "wa-msg");
        // A fresh MainActivity is opened so the new WhatsApp row is loaded; the earlier page would
        // not be reread.
        main = open(MainActivity.class);
        page = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof WappChatHistoryFrag).findFirst().get().getView();
        assertEquals(asList("u:wa-msg"), rows(page.findViewById(R.id.rvDeletedMsg)));
        // the options item updates the page that is showing
        shadowOf(main).clickMenuItem(R.id.action_icon);
        assertEquals("New Text from Activity", ((TextView) page.findViewById(R.id.labelmsg)).getText().toString());

        // The button on the chat-history page must switch the pager to index 1.
        page.findViewById(R.id.scanbutton2).performClick();
        settle();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
    }
}
