/*
 * Runs the splash screen under Robolectric against a local HTTP server started for each test, then
 * checks which screen comes next and which subscription flags are left behind. setUp starts the
 * server, which points the JVM's HTTP proxy at itself. It also clears saved preferences and resets
 * the static flags in Utils, so no test sees another's state. Each test seeds a saved number,
 * optionally marks it paid on the server, and launches SplashActivity. It then polls with waitFor
 * until the expected request or started activity appears, and asserts on the request bodies the
 * server recorded.
 */
package com.SelviRen.Bangladesh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.SelviRen.Bangladesh.util.SharedPrefs;
import com.SelviRen.Bangladesh.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private BackendStandIn backend;
    private Application app;

    @Before
    public void setUp() {
        backend = BackendStandIn.start();
        app = RuntimeEnvironment.getApplication();
        SharedPrefs.clearPrefs(app);
        // Utils.isSubscribed and isInitialChargingPending are static, so they carry over from one
        // test to the next in the same JVM unless they are reset here.
        Utils.isSubscribed = false;
        Utils.isInitialChargingPending = false;
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Polls done up to 200 times. Each round advances the main looper by 50 ms and sleeps 20 ms of
     * real time so that network threads can answer, which bounds the loop to about 4 s of real
     * sleeping. The final one-second idle runs callbacks posted after done turned true. It also
     * runs when done never does, and backendDownGrantsNothing relies on that.
     */
    private void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private Intent startAndWaitForMain() throws InterruptedException {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent[] next = new Intent[1];
        // The lambda keeps the intent in a one-element array because it can only capture
        // effectively final locals. getNextStartedActivity removes the intent it returns, so it
        // has to be kept the first time it is non-null.
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    private void storeNumber(String number) {
        SharedPrefs.saveIs(true);
        SharedPrefs.save(number, "ref", number);
    }

    @Test
    public void offlineShowsNoInternetAlertWhoseOkClosesTheApp() {
        // With no active network, the test expects the splash to show its alert and make no
        // backend call. The last assertion checks this by finding no subscription.json request.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("No Internet", ((TextView) alert.findViewById(R.id.dialog_title)).getText().toString());
        alert.findViewById(R.id.ok_button).performClick();
        assertTrue(splash.isFinishing());
        assertTrue(backend.received("subscription.json").isEmpty());
    }

    @Test
    public void paidRobiNumberStartsSubscribed() throws InterruptedException {
        storeNumber("1812345678");
        // markPaid normalises its argument, so "01812345678" and the stored "1812345678" both
        // become 1812345678 and match.
        backend.markPaid("01812345678");

        Intent next = startAndWaitForMain();
        // The main screen can start before the status check has been sent, so the test waits again
        // for the RobiGetStatus.php request before asserting on Utils.
        waitFor(() -> !backend.received("RobiGetStatus.php").isEmpty());

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The request body carries the number as stored, without a leading 0, and the server
        // answers REGISTERED because that number was marked paid.
        assertTrue(backend.received("RobiGetStatus.php").get(0).contains("1812345678"));
        assertTrue(Utils.isSubscribed);
        assertFalse(Utils.isInitialChargingPending);
    }

    @Test
    public void unpaidNumbersStartUnsubscribed() throws InterruptedException {
        storeNumber("1912345678");
        startAndWaitForMain();
        waitFor(() -> !backend.received("BlinkGetStatus.php").isEmpty());
        // Here the body carries the number as tel:880 followed by the stored digits. The server
        // answers UNREGISTERED because nothing was marked paid.
        assertTrue(backend.received("BlinkGetStatus.php").get(0).contains("tel:8801912345678"));
        assertFalse(Utils.isSubscribed);

        // Grameenphone: the stored subscriber id is checked, and E1951 keeps the app locked.
        SharedPrefs.saveGP("1712345678", "1712345678", "req1");
        // A second SplashActivity starts in the same test while Utils.isSubscribed is still false
        // from the first start. The later assertion holds only if this start does not set it.
        startAndWaitForMain();
        waitFor(() -> !backend.received("savePreviousGPusers.php").isEmpty());
        assertFalse(Utils.isSubscribed);
        assertTrue(backend.received("savePreviousGPusers.php").get(0).contains("1712345678"));
    }

    @Test
    public void backendDownGrantsNothing() throws InterruptedException {
        // Stopping the server before launch leaves the proxy setting pointing at a closed port, so
        // every request the app makes fails without an answer.
        backend.stop();
        storeNumber("1812345678");
        Robolectric.buildActivity(SplashActivity.class).setup();
        // A condition that is never true makes waitFor run all 200 rounds plus the final idle,
        // which gives the app the longest wait before the assertions.
        waitFor(() -> false);

        // No started activity means the splash stays on screen when the server is unreachable.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(Utils.isSubscribed);
    }
}
