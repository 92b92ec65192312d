/*
 * Gives static access to one "recover_msg" preferences file holding the night-mode setting, the
 * language, a login flag and phone subscription details. getInstance opens the file lazily and
 * caches it in mPreferences, so the methods that take a Context can run at any time. The
 * Context-free methods read mPreferences directly. Their getters fall back to false or an empty
 * string until it exists, while saveIs, save, saveBlink and saveGP need an earlier Context-taking
 * call in the same process or they fail on the null field.
 */
package com.SelviRen.Bangladesh.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatDelegate;

public class SharedPrefs {
    public static final String PREF_NIGHT_MODE = "night_mode";
    /**
     * Built from the application context, so caching it in a static field does not hold onto an
     * activity.
     */
    private static SharedPreferences mPreferences;

    private static SharedPreferences getInstance(Context context) {
        if (mPreferences == null) {
            mPreferences = context.getApplicationContext().getSharedPreferences("recover_msg", Context.MODE_PRIVATE);
        }
        return mPreferences;
    }

    public static int getInt(Context context, String key, int defVal) {
        return getInstance(context).getInt(key, defVal);
    }

    public static void setInt(Context context, String key, int val) {
        getInstance(context).edit().putInt(key, val).apply();
    }

    public static void clearPrefs(Context context) {
        getInstance(context).edit().clear().apply();
    }

    public static int getAppNightDayMode(Context context) {
        // Falls back to MODE_NIGHT_NO when no mode has been stored.
        return getInt(context, PREF_NIGHT_MODE, AppCompatDelegate.MODE_NIGHT_NO);
    }


    public static void setLang(Context context, String key) {
        getInstance(context).edit().putString("language", key).apply();
    }

    public static String getLang(Context context) {
        // Returns "hi" until setLang has stored a language.
        return getInstance(context).getString("language", "hi");
    }

    public static void saveIs(boolean login) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean("saveIsLogin", login);
        // commit writes synchronously on the calling thread, unlike the apply used by setInt and
        // setLang.
        editor.commit();
    }

    public static boolean getIsLogin() {
        if (mPreferences != null) {
            return mPreferences.getBoolean("saveIsLogin", false);
        }
        return false;
    }

    public static String get_number_hash() {
        if (mPreferences != null) {
            return mPreferences.getString("number_hash", "");
        }
        return "";
    }

    public static String getnumber() {
        if (mPreferences != null) {
            return mPreferences.getString("phone_number", "");
        }
        return "";
    }

    public static void save(String number, String serviceref, String hashnumber) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString("phone_number", number);
        editor.putString("service_ref", serviceref);
        editor.putString("number_hash", hashnumber);
        editor.commit();
    }

    /**
     * Only the phone number is written, so any earlier service_ref and number_hash values stay as
     * they were.
     */
    public static void saveBlink(String number) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString("phone_number", number);
        System.out.println("phone number savef" + number);

        editor.commit();
    }

    /**
     * Shares the "phone_number" key with save and saveBlink, so whichever of them ran last decides
     * what getnumber returns.
     */
    public static void saveGP(String number, String subscription, String requestid) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString("phone_number", number);
        editor.putString("subscriberidgp", subscription);
        editor.putString("requestidgp", requestid);
        System.out.println("phone number savef" + number + subscription + requestid);

        editor.commit();
    }

    public static String getgpsubscribptionid() {
        if (mPreferences != null) {
            return mPreferences.getString("subscriberidgp", "");
        }
        return "";
    }


    public static String getrequestidgp() {
        if (mPreferences != null) {
            return mPreferences.getString("requestidgp", "");
        }
        return "";
    }
}
