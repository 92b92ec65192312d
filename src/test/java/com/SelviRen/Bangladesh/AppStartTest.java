/*
 * Robolectric test that the manifest's application starts and initializes the Facebook SDK. It
 * also checks that the application is the object repicMyApplication.getInstance() returns, and
 * that it can run a Volley request end to end against a backend the test starts and stops.
 */
package com.SelviRen.Bangladesh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.toolbox.StringRequest;
import com.facebook.FacebookSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void manifestApplicationStartsFacebookAndServesTheVolleyQueue() throws InterruptedException {
        BackendStandIn backend = BackendStandIn.start();
        try {
            assertTrue(RuntimeEnvironment.getApplication() instanceof MyApp);
            assertTrue(FacebookSdk.isInitialized());
            repicMyApplication app = repicMyApplication.getInstance();
            assertSame(RuntimeEnvironment.getApplication(), app);

            // A one-slot array lets the lambdas store the answer; null means no answer yet.
            String[] answer = new String[1];
            app.addToRequestQueue(new StringRequest("http://203.0.113.10/repic/subscription.json",
                    response -> answer[0] = response, error -> answer[0] = "error"), "status");
            // Volley posts its answer to the main looper, which Robolectric runs only when idled.
            // Each round advances the looper and sleeps so the network thread can work, giving up
            // after 200 rounds.
            for (int i = 0; i < 200 && answer[0] == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(20);
            }
            assertEquals("{\"isEnabled\":\"true\"}", answer[0]);
        } finally {
            backend.stop();
        }
    }
}
