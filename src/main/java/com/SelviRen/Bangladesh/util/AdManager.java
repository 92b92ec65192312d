/*
 * Static helpers for launching screens and for the ad calls made from activities. showInterAd,
 * ironShowInterstitial and navigate each end in startActivity, which launches the intent for a
 * result with the given request code.
 */
package com.SelviRen.Bangladesh.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

public class AdManager {

    /**
     * Public and mutable; activities read it before calling the IronSource lifecycle methods and
     * the banner methods here.
     */
    public static boolean isLoadIronSourceAd = true;

    public static void showInterAd(Activity activity, Intent intent, int requestCode) {

        startActivity(activity, intent, requestCode);
    }

    static void startActivity(Activity activity, Intent intent, int requestCode) {
        // A null intent is ignored, so callers can pass one through these entry points without
        // anything being launched.
        if (intent != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * The fragment overload keeps the same null rule, and the result is delivered to the fragment
     * rather than to its activity.
     */
    static void startActivity(Fragment activity, Intent intent, int requestCode) {
        if (intent != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    static void loadBanner(Context context) {
    }

    public static void initAd(Context ctx) {

    }

    static void loadBannerAd(Context context, LinearLayout container) {

    }

    public static void ironInterstitial(Activity context) {

    }

    public static void loadInterAd(Context context) {

    }

    public static void ironShowInterstitial(Activity activity, Intent intent, int requestCode) {
        startActivity(activity, intent, requestCode);
    }

    public static void navigate(Activity sourceActivity, Intent intent, int requestCode) {
        startActivity(sourceActivity, intent, requestCode);
    }

    public static void destroyIron() {

    }

    public static void inItIron(Activity context) {

    }

    public static void ironBanner(Activity context, LinearLayout container) {

    }
}
