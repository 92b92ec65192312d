/*
 * After the parent's setup, keeps a static application context and starts push notifications and
 * Facebook SDK event logging when the process starts.
 */
package com.SelviRen.Bangladesh;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.SelviRen.Bangladesh.util.Utils;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.onesignal.Continue;
import com.onesignal.OneSignal;

public class MyApp extends repicMyApplication {
    private static final String ONESIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID";
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();

        // Stored so that getAppContext can serve code that has no Context of its own; it returns
        // null until this onCreate has run.
        context = this;

        // Initialisation must come before the notification permission request; Continue.none()
        // means no result callback is handled.
        OneSignal.initWithContext(this, ONESIGNAL_APP_ID);
        OneSignal.getNotifications().requestPermission(false, Continue.none());
        // Initialises the SDK before auto logging is enabled and app events are activated and
        // logged.
        FacebookSdk.sdkInitialize(getApplicationContext());
        FacebookSdk.setAutoLogAppEventsEnabled(true);
        AppEventsLogger.activateApp(this);
        Log.d("AppLog", "key:" + FacebookSdk.getApplicationSignature(this));
        Utils.printHashKey(context);
        AppEventsLogger logger = AppEventsLogger.newLogger(this);
        logger.logEvent("fb_mobile_activate_app");
    }

    public static Context getAppContext() {
        return context;
    }
}
