/*
 * Static helpers and app-wide flags. setLanguage switches both the default Locale and the given
 * context's resources. printHashKey logs a Base64 SHA digest of each signing certificate.
 */
package com.SelviRen.Bangladesh.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Base64;
import android.util.Log;

import java.security.MessageDigest;
import java.util.Locale;

public class Utils {
    private static final String TAG = "Utils";

    // Set by SplashActivity from the operator's answer; false until an answer says otherwise.
    public static boolean isSubscribed = false;
    /**
     * A plain static that is false again whenever the process starts.
     */
    public static boolean isInitialChargingPending = false;

    public static void setLanguage(Context context, String language) {
        Locale locale = new Locale(language);
        // Changes the JVM-wide default, so locale-aware formatting follows too. The resource
        // update below affects only the given context, and views already on screen keep their text
        // until they are recreated.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    public static void printHashKey(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            if (info.signatures == null) {
                return;
            }
            for (Signature signature : info.signatures) {
                // "SHA" is the standard Java name for SHA-1, and NO_WRAP keeps each Base64 result
                // on one log line.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.i(TAG, "printHashKey: " + Base64.encodeToString(md.digest(), Base64.NO_WRAP));
            }
        } catch (Exception e) {
            Log.e(TAG, "printHashKey: " + e);
        }
    }
}
