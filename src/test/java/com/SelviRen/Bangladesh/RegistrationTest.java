/*
 * Robolectric tests that walk a new user's registration for each operator. RegisterFragment checks
 * the number and sends the operator's pin request; VerifyFragment submits the OTP, or for
 * Grameenphone loads a link in a WebView; a confirmed payment then leads to PermissionFragment and
 * on to MainActivity. The backend object started in setUp records each request by endpoint name
 * (received) and only confirms numbers passed to markPaid, so most tests see a refusal first, mark
 * the number paid and retry. setUp and tearDown reset the static state these screens share, such
 * as Utils.isSubscribed and RegisterFragment's referenceNo and gplink, so one test's values cannot
 * carry into the next. await and awaitNext poll, because network replies arrive on other threads
 * and are posted to the paused main looper.
 */
package com.SelviRen.Bangladesh;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.SelviRen.Bangladesh.Utils.RepicConstant;
import com.SelviRen.Bangladesh.subscription.PermissionFragment;
import com.SelviRen.Bangladesh.subscription.RegisterFragment;
import com.SelviRen.Bangladesh.subscription.URLFetcher;
import com.SelviRen.Bangladesh.subscription.VerifyFragment;
import com.SelviRen.Bangladesh.subscription.SavePreviousGPUser.SavePrevGPUserAPiclient;
import com.SelviRen.Bangladesh.util.SharedPrefs;
import com.SelviRen.Bangladesh.util.Utils;
import com.SelviRen.Bangladesh.wb.WBActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import backend.BackendStandIn;

/** Registration as a new user does it, against the backend stand-in reached through the HTTP proxy setting. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    /**
     * Started fresh in setUp and stopped in tearDown, so each test sees only its own requests.
     */
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = BackendStandIn.start();
        // Clears SharedPrefs' static mPreferences by reflection; setLang is then the first
        // SharedPrefs call of the test.
        Field prefs = SharedPrefs.class.getDeclaredField("mPreferences");
        prefs.setAccessible(true);
        prefs.set(null, null);
        SharedPrefs.setLang(RuntimeEnvironment.getApplication(), "en");
        Utils.isSubscribed = false;
        // Chained assignment sets both static fields to null.
        RegisterFragment.referenceNo = RegisterFragment.gplink = null;
    }

    @After
    public void tearDown() {
        backend.stop();
        // Other tests read isSubscribed, so it is cleared even when a test fails midway.
        Utils.isSubscribed = false;
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of idling the main looper then sleeping 20 ms, about ten seconds;
        // idling first lets callbacks posted by network threads run before each check.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        fail("timed out");
    }

    private static Class<?> awaitNext(Activity a) throws InterruptedException {
        // peek leaves the intent in place for the wait; getNextStartedActivity then consumes it,
        // so a later awaitNext on the same activity sees only a newer start.
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        return classOf(shadowOf(a).getNextStartedActivity());
    }

    private static Class<?> classOf(Intent i) {
        try {
            return Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // An unknown class name becomes a test failure instead of a checked exception.
            throw new AssertionError(e);
        }
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private RegisterFragment register(String number) {
        RegisterFragment a = Robolectric.buildActivity(RegisterFragment.class).setup().get();
        ((EditText) a.findViewById(R.id.number_ed)).setText(number);
        a.findViewById(R.id.register_btn).performClick();
        return a;
    }

    private static VerifyFragment verify() {
        return Robolectric.buildActivity(VerifyFragment.class).setup().get();
    }

    private static void submit(VerifyFragment v, String otp) {
        ((EditText) v.findViewById(R.id.otp_ed)).setText(otp);
        v.findViewById(R.id.verify_btn).performClick();
    }

    private static boolean shown(Activity a, int id) {
        // Only VISIBLE counts; INVISIBLE and GONE both give false, and parents are not consulted.
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** GET (no redirect followed) or POST through the proxy setting; returns Location, else the body. */
    private static String http(String url, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed, so a 3xx reply's Location can be handed to the WebView
        // client as the phone's WebView would see it.
        c.setInstanceFollowRedirects(false);
        if (json != null) {
            // Enabling output makes HttpURLConnection send a POST instead of its default GET.
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream os = c.getOutputStream()) {
                os.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        String location = c.getHeaderField("Location");
        // The body is read even when a redirect is returned; an error status makes getInputStream
        // throw, failing the test.
        String body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return location != null ? location : body;
    }

    private static String texts(View v) {
        // Every TextView, buttons included, adds its text and a newline; groups recurse
        // depth-first, so the dialog's whole text can be searched at once.
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    @Test
    public void blankMalformedAndUnknownOperatorNumbersAreRefused() {
        // A blank number must be refused before any request.
        RegisterFragment a = register("");
        assertEquals("Enter your mobile number!", toast());
        // Too short, a trailing letter, and a 02 prefix; passing bad as the message names the one
        // that failed.
        for (String bad : new String[]{"0181234", "01812345678x", "02812345678"}) {
            ((EditText) a.findViewById(R.id.number_ed)).setText(bad);
            a.findViewById(R.id.register_btn).performClick();
            assertEquals(bad, "Enter a valid mobile number!", toast());
        }
        ((EditText) a.findViewById(R.id.number_ed)).setText("01512345678");
        a.findViewById(R.id.register_btn).performClick();
        assertTrue(toast().startsWith("Only Robi, Banglalink and Grameenphone"));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(shown(a, R.id.register_btn));
        // None of the refused numbers may reach the backend.
        assertTrue(backend.received("PinRequest.php").isEmpty());
    }

    @Test
    public void robiNumberRegistersOnlyOnceItIsPaidThenPermissionsThenMainWithRowsOpen() throws Exception {
        RegisterFragment r = register("01812345678");
        // 018 is handled as Robi; the saved number drops the leading 0, giving "1812345678", which
        // the pin request must carry as a JSON string.
        assertEquals(VerifyFragment.class, awaitNext(r));
        assertEquals("1812345678", RegisterFragment.mobile_number);
        assertTrue(backend.received("RobiPinRequest.php").get(0).contains("\"1812345678\""));

        VerifyFragment v = verify();
        assertTrue(shown(v, R.id.otp_ed) && shown(v, R.id.verify_btn));
        assertTrue(((TextView) v.findViewById(R.id.sinhala_text_tv)).getText().toString().startsWith("01812345678"));
        // Two digits are refused on the device, so no submit request is sent.
        submit(v, "12");
        assertEquals("Enter valid OTP Code!", toast());
        assertTrue(backend.received("RobiPinSubmit.php").isEmpty());

        submit(v, "4321");                                        // unpaid: refused with the detail
        // While the submit is in flight the progress view replaces the button; its return marks
        // the reply as handled.
        assertTrue(shown(v, R.id.verify_progress) && !shown(v, R.id.verify_btn));
        await(() -> shown(v, R.id.verify_btn));
        assertEquals("Error Subscription charge was not confirmed for this number.", toast());
        assertFalse(Utils.isSubscribed);
        assertNull(shadowOf(v).getNextStartedActivity());
        // The submit must carry the referenceNo saved from the pin request's reply.
        assertTrue(backend.received("RobiPinSubmit.php").get(0).contains(RegisterFragment.referenceNo));

        // From now on the backend confirms payment for this number.
        backend.markPaid("01812345678");
        submit(v, "4321");
        assertEquals(PermissionFragment.class, awaitNext(v));
        assertTrue(Utils.isSubscribed && SharedPrefs.getIsLogin());
        assertEquals("1812345678", SharedPrefs.getnumber());
        // The subscriber id from the paid reply is saved where get_number_hash reads it.
        String subscriberId = SharedPrefs.get_number_hash();
        assertTrue(subscriberId.startsWith("sub"));

        PermissionFragment p = Robolectric.buildActivity(PermissionFragment.class).setup().get();
        p.findViewById(R.id.storage_btn).performClick();
        // The storage button must ask for exactly RepicConstant.PERMISSIONS.
        assertArrayEquals(RepicConstant.PERMISSIONS, shadowOf(p).getLastRequestedPermission().requestedPermissions);
        Application app = RuntimeEnvironment.getApplication();
        // Permissions are granted on the shadow application, then the result is delivered by hand
        // with request code 0 and all granted, as the system would after its dialog.
        shadowOf(app).grantPermissions(RepicConstant.PERMISSIONS);
        int[] granted = new int[RepicConstant.PERMISSIONS.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        p.onRequestPermissionsResult(0, RepicConstant.PERMISSIONS, granted);
        assertEquals(MainActivity.class, awaitNext(p));

        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With a subscription, the WB entry on the main screen opens WBActivity.
        m.findViewById(R.id.nWB).performClick();
        assertEquals(WBActivity.class, awaitNext(m));

        Utils.isSubscribed = false;                               // the next start checks the saved subscriber
        Robolectric.buildActivity(SplashActivity.class).setup();
        // SplashActivity must set isSubscribed again by querying RobiGetStatus with the saved
        // subscriber id.
        await(() -> Utils.isSubscribed);
        assertTrue(backend.received("RobiGetStatus.php").get(0).contains(subscriberId));
    }

    @Test
    public void banglalinkNumberGetsPinAndMoreInfoAndSavesTheNumberWhenPaid() throws Exception {
        // An 880 country prefix with 019 is Banglalink; its pin request sends the number as
        // "tel:8801912345678".
        RegisterFragment r = register("8801912345678");
        assertEquals(VerifyFragment.class, awaitNext(r));
        assertTrue(backend.received("BlinkPinRequest.php").get(0).contains("tel:8801912345678"));

        VerifyFragment v = verify();
        // The more-info link opens a dialog whose OK button must close it.
        v.findViewById(R.id.moreInfoTextView).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        assertTrue(texts(info.getWindow().getDecorView()).contains("Registration Not Confirmed !"));
        info.findViewById(R.id.ok_button).performClick();
        assertFalse(info.isShowing());

        submit(v, "5555");
        await(() -> shown(v, R.id.verify_btn));
        // The backend's refusal is shown as a toast starting with "Error ".
        assertTrue(toast().startsWith("Error "));
        assertFalse(Utils.isSubscribed);

        backend.markPaid("tel:8801912345678");
        submit(v, "5555");
        assertEquals(PermissionFragment.class, awaitNext(v));
        assertTrue(Utils.isSubscribed);
        // The saved number drops the 880 prefix and the 0: 8801912345678 becomes 1912345678.
        assertEquals("1912345678", SharedPrefs.getnumber());
    }

    @Test
    public void grameenphoneLinkRedirectsToTryAgainUnpaidAndSubscribesPaid() throws Exception {
        // 017 is Grameenphone; the pin reply's link is kept in RegisterFragment.gplink.
        RegisterFragment r = register("01712345678");
        assertEquals(VerifyFragment.class, awaitNext(r));
        String link = RegisterFragment.gplink;
        // The link must point at the backend's own address so http can follow it in this test.
        assertTrue(link, link.startsWith("http://203.0.113.10/"));
        // The pin request sends 8801712345678, the local 0 replaced by 880, while the tracking
        // call below must carry the local form.
        assertTrue(backend.received("GpPinRequest.php").get(0).contains("8801712345678"));
        await(() -> !backend.received("track_gp_number.php").isEmpty());
        assertTrue(backend.received("track_gp_number.php").get(0).contains("01712345678"));

        VerifyFragment v = verify();
        WebView web = v.findViewById(R.id.webview);
        // For Grameenphone the verify screen shows the WebView in place of the OTP button and
        // loads the saved link.
        assertTrue(shown(v, R.id.webview_container) && !shown(v, R.id.verify_btn));
        assertEquals(link, shadowOf(web).getLastLoadedUrl());

        String unpaid = http(link, null);                         // what the phone's WebView would be redirected to
        // true means the screen's WebViewClient handled the redirect itself; unpaid, it must show
        // the try-again alert and start nothing.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, unpaid));
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertTrue(texts(alert.getWindow().getDecorView()).contains("Please Try again with another number"));
        assertFalse(Utils.isSubscribed);
        assertNull(shadowOf(v).getNextStartedActivity());

        // Grameenphone payment is matched on the number without 0 or 880.
        backend.markPaid("1712345678");
        String paid = http(link, null);
        // A paid redirect carries the subscriber id as a subscriberId query parameter.
        assertTrue(paid, paid.contains("subscriberId="));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, paid));
        assertEquals(PermissionFragment.class, awaitNext(v));
        assertTrue(Utils.isSubscribed);
        String subscriberId = SharedPrefs.getgpsubscribptionid();
        // The trailing "&" makes this match the whole saved id, not a prefix of a longer value.
        assertTrue(paid.contains("subscriberId=" + subscriberId + "&"));
        // The digimart user is reported on another thread, hence the wait.
        await(() -> !backend.received("savedigimartuser.php").isEmpty());
        assertTrue(backend.received("savedigimartuser.php").get(0).contains(subscriberId));
    }

    @Test
    public void previousGpUserIsKeptAndUrlFetcherFindsTheAuthorizeLinkOrSaysNone() throws Exception {
        // Arguments are the number, subscriber id and request id; the request body must hold the
        // two ids as JSON strings.
        SavePrevGPUserAPiclient.SavePrevGPUser("1712345678", "sub42", "gpreq7");
        await(() -> !backend.received("savePreviousGPusers.php").isEmpty());
        String kept = backend.received("savePreviousGPusers.php").get(0);
        assertTrue(kept, kept.contains("\"sub42\"") && kept.contains("\"gpreq7\"") && kept.contains("1712345678"));

        // A POST to the Grameenphone pin request; the regex cuts the "url" field out of the JSON
        // reply.
        String link = http("http://203.0.113.10/bd/api/chatsaver/gp/v1/GpPinRequest.php", "{\"msisdn\":\"8801312345678\"}")
                .replaceAll(".*\"url\":\"([^\"]+)\".*", "$1");
        // fetchGeneratedURL loads that page and returns the authorize link found in it.
        String found = URLFetcher.fetchGeneratedURL(link);
        // the link ends its line on the page; the next line's text is not part of it
        assertEquals("https://user.digimart.store/sdk/subscription/authorize?" + link.substring(link.indexOf("requestId=")), found);
        // A page without an authorize link gives "No URL found".
        assertEquals("No URL found", URLFetcher.fetchGeneratedURL("http://203.0.113.10/bd/api/chatsaver/v2/subscription.json"));
    }
}
