/*
 * Each test builds MainActivity under Robolectric, drives it by clicking real views and idles the
 * paused main looper after every action. Navigation is read from the intents the activity started.
 * Utils.isSubscribed and the stored language are shared with app code, so they are set before the
 * activity is built and reset around each test.
 */
package com.SelviRen.Bangladesh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.SelviRen.Bangladesh.Utils.RepicConstant;
import com.SelviRen.Bangladesh.fb.FBActivity;
import com.SelviRen.Bangladesh.insta.InstaActivity;
import com.SelviRen.Bangladesh.subscription.RegisterFragment;
import com.SelviRen.Bangladesh.subscription.RepicRegisterFragment;
import com.SelviRen.Bangladesh.twit.TwitActivity;
import com.SelviRen.Bangladesh.util.SharedPrefs;
import com.SelviRen.Bangladesh.util.SubMessageDialog;
import com.SelviRen.Bangladesh.util.Utils;
import com.SelviRen.Bangladesh.wb.WBActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The main screen as a user drives it: tabs, drawer rows, language and the Deleted Media tab. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Robolectric gives each test a fresh application, but static fields outlive it. The language
     * is forced to "en" because the label checks compare English text.
     */
    @Before
    public void setUp() {
        Utils.isSubscribed = false;
        SharedPrefs.setLang(RuntimeEnvironment.getApplication(), "en");
    }

    /**
     * Cleared again, so a test that set it true leaves nothing behind for later tests in the same
     * JVM.
     */
    @After
    public void tearDown() {
        Utils.isSubscribed = false;
    }

    /**
     * setup() takes the activity through create, start, resume and visible; the idle then runs the
     * work it posted, so the caller gets a settled screen.
     */
    private static MainActivity start(Intent intent) {
        MainActivity a = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return a;
    }

    /**
     * Moves the paused main looper's clock one second ahead and runs every task due by then,
     * delayed ones included.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static TextView tabText(TabLayout tabs, int i) {
        return tabs.getTabAt(i).getCustomView().findViewById(R.id.tabTV);
    }

    private static void click(MainActivity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /**
     * Each call consumes one started intent. It returns null when none is left, the class name for
     * an explicit target, or the data string for an implicit one, such as a link row's URL.
     */
    private static String next(MainActivity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent() != null ? i.getComponent().getClassName() : i.getDataString();
    }

    @Test
    public void tabsShowTheirLabelsAndSwapColoursAndPages() {
        MainActivity a = start(null);
        TabLayout tabs = a.findViewById(R.id.tablayout);
        ViewPager pager = a.findViewById(R.id.viewpager);
        int green = a.getColor(R.color.green), grey = a.getColor(R.color.tab_bar_grey);
        // Tab 0 is selected at start, which is why it begins green and tab 1 grey.
        assertEquals(2, tabs.getTabCount());
        assertEquals("Chat History", tabText(tabs, 0).getText().toString());
        assertEquals("Deleted Media", tabText(tabs, 1).getText().toString());
        for (int i = 0; i < 2; i++) {
            assertTrue(((android.widget.ImageView) tabs.getTabAt(i).getCustomView()
                    .findViewById(R.id.tabIV)).getDrawable() != null);
        }
        assertEquals(green, tabText(tabs, 0).getCurrentTextColor());
        assertEquals(grey, tabText(tabs, 1).getCurrentTextColor());

        // Clicking the tab's own view goes through TabLayout selection, which has to move the
        // ViewPager and swap both label colours.
        tabs.getTabAt(1).view.performClick();
        idle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(grey, tabText(tabs, 0).getCurrentTextColor());
        assertEquals(green, tabText(tabs, 1).getCurrentTextColor());
        // isShown needs the view and all its ancestors to be visible, so this confirms the scan
        // button is really on screen.
        assertTrue(a.findViewById(R.id.scanbutton).isShown());

        tabs.getTabAt(0).view.performClick();
        idle();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(green, tabText(tabs, 0).getCurrentTextColor());
        assertEquals(grey, tabText(tabs, 1).getCurrentTextColor());
        // clickMenuItem returns whether the activity handled the item, so the action_icon entry
        // has to be consumed.
        assertTrue(shadowOf(a).clickMenuItem(R.id.action_icon));
    }

    @Test
    public void drawerOpensAndAppRowsAskAnUnsubscribedUserToRegister() {
        MainActivity a = start(null);
        // A drawer row's isShown serves as the signal for whether the drawer is open.
        assertFalse(a.findViewById(R.id.nWapp).isShown());
        click(a, R.id.navIV);
        assertTrue(a.findViewById(R.id.nWapp).isShown());
        // The drawer is not reopened between rows; next() consumes each RegisterFragment intent,
        // so every row is checked on its own.
        for (int id : new int[]{R.id.nWapp, R.id.nWB, R.id.nInsta, R.id.nFB, R.id.nTwi}) {
            click(a, id);
            assertEquals(RegisterFragment.class.getName(), next(a));
        }
    }

    @Test
    public void appRowsOpenThatAppForASubscriberAndCloseTheDrawer() {
        Utils.isSubscribed = true;
        MainActivity a = start(null);
        click(a, R.id.navIV);
        click(a, R.id.nWapp);
        // nWapp starts no activity, yet it closes the drawer and turns its label drawer_press.
        assertNull(next(a));
        assertFalse(a.findViewById(R.id.nWapp).isShown());
        assertEquals(a.getColor(R.color.drawer_press), ((TextView) a.findViewById(R.id.ntWapp)).getCurrentTextColor());
        // rows[i] has to open screens[i]; the drawer is reopened first because each row click
        // closes it.
        int[] rows = {R.id.nWB, R.id.nInsta, R.id.nFB, R.id.nTwi};
        Class<?>[] screens = {WBActivity.class, InstaActivity.class, FBActivity.class, TwitActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(a, R.id.navIV);
            click(a, rows[i]);
            assertEquals(screens[i].getName(), next(a));
            assertFalse(a.findViewById(R.id.nWapp).isShown());
        }
        // Choosing another row returns nWapp's label to drawer_text.
        assertEquals(a.getColor(R.color.drawer_text), ((TextView) a.findViewById(R.id.ntWapp)).getCurrentTextColor());
    }

    @Test
    public void linkRowsOpenTheBrowserAndShareSendsTheStoreLink() {
        MainActivity a = start(null);
        click(a, R.id.navIV);
        // Link rows start implicit intents, so next() returns their URLs as strings.
        click(a, R.id.nPrivacy);
        assertEquals("http://app.example/bd/Privacy.html", next(a));
        click(a, R.id.termsCondition);
        assertEquals("http://app.example/bd/Terms.php", next(a));
        click(a, R.id.contactus);
        assertEquals("http://app.example/bd/ContactUs.html", next(a));
        click(a, R.id.nShare);
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The share text has to contain the store page link for this package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
                .contains("https://play.google.com/store/apps/details?id=com.SelviRen.Bangladesh"));
    }

    @Test
    public void languageChoiceIsStoredAndReopensTheScreenInIt() {
        MainActivity a = start(null);
        click(a, R.id.transalate);
        // getLatestDialog returns the most recently shown dialog, here the language picker.
        Dialog lang = ShadowDialog.getLatestDialog();
        assertTrue(lang.isShowing());
        lang.findViewById(R.id.txt_hi).performClick();
        idle();
        assertEquals("hi", SharedPrefs.getLang(a));
        // Picking a language finishes this activity and starts a new MainActivity; that new
        // instance is the one that shows the new text.
        assertTrue(a.isFinishing());
        Intent again = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), again.getComponent().getClassName());

        // Built from the started intent, the new screen reads the stored "hi" and takes its labels
        // from the Hindi resources.
        MainActivity hi = start(again);
        TabLayout tabs = hi.findViewById(R.id.tablayout);
        assertEquals("चैट इतिहास", tabText(tabs, 0).getText().toString());
        assertEquals("भाषा", ((TextView) hi.findViewById(R.id.ntLang)).getText().toString());

        click(hi, R.id.navIV);
        // The drawer's nLang row opens the same picker as transalate.
        click(hi, R.id.nLang);
        lang = ShadowDialog.getLatestDialog();
        assertTrue(lang.isShowing());
        lang.findViewById(R.id.txt_en).performClick();
        idle();
        assertEquals("en", SharedPrefs.getLang(hi));
        MainActivity en = start(shadowOf(hi).getNextStartedActivity());
        assertEquals("Chat History", tabText((TabLayout) en.findViewById(R.id.tablayout), 0).getText().toString());
    }

    @Test
    public void deletedMediaButtonAsksThenContinueOpensTheScanOffer() {
        MainActivity a = start(null);
        ((TabLayout) a.findViewById(R.id.tablayout)).getTabAt(1).view.performClick();
        idle();
        click(a, R.id.scanbutton);
        // Cancel closes the alert and starts nothing; the second press then checks Continue.
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        alert.findViewById(R.id.button_cancel).performClick();
        idle();
        assertFalse(alert.isShowing());
        assertNull(next(a));

        click(a, R.id.scanbutton);
        alert = ShadowDialog.getLatestDialog();
        alert.findViewById(R.id.button_continue).performClick();
        idle();
        assertFalse(alert.isShowing());
        Intent scan = shadowOf(a).getNextStartedActivity();
        assertEquals(RepicRegisterFragment.class.getName(), scan.getComponent().getClassName());
        // This is the RepicConstant in the Utils package, not subscription.RepicConstant; the scan
        // screen receives the current scan type as an extra.
        assertEquals(RepicConstant.CURRENT_SCAN_TYPE, scan.getExtras().get(RepicConstant.SCAN_TYPE));
    }

    @Test
    public void subMessageDialogShowsItsTextAndOnlyItsButtonClosesIt() {
        MainActivity a = start(null);
        boolean[] clicked = {false};
        SubMessageDialog d = new SubMessageDialog(a, "Subscribe to see all messages");
        d.setOnDialogButtonClickListener(() -> clicked[0] = true);
        d.show();
        assertEquals("Subscribe to see all messages", ((TextView) d.findViewById(R.id.dialog_text)).getText().toString());
        // Back leaves the dialog up, so only activate_btn closes it, and that click also runs the
        // listener.
        d.onBackPressed();
        assertTrue(d.isShowing());
        d.findViewById(R.id.activate_btn).performClick();
        assertTrue(clicked[0]);
        assertFalse(d.isShowing());
    }
}
