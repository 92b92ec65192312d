/*
 * An Application subclass that keeps a static reference to itself, set in onCreate. It holds one
 * lazily built Volley RequestQueue shared by callers, and helpers that read and write login state,
 * phone number, service ref and number hash in the "SuperRecovery" preferences file. getInstance
 * returns null until onCreate has run.
 */
package com.SelviRen.Bangladesh;

import android.app.Application;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class repicMyApplication extends Application {

    public static final String TAG = "repicMyApplication";
    private static repicMyApplication mInstance;
    private RequestQueue mRequestQueue;
    public SharedPreferences preferences;
    public String prefName = "SuperRecovery";

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static repicMyApplication getInstance() {
        return mInstance;
    }

    /**
     * The queue is created on first use with the application context, so it lives as long as the
     * process rather than any one activity.
     */
    public RequestQueue getRequestQueue() {
        Log.d(TAG, "getRequestQueue: ");
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return mRequestQueue;
    }

    /**
     * TextUtils.isEmpty treats null as empty. A null or "" tag therefore falls back to TAG, and
     * such requests are cancelled by cancelPendingRequests(TAG).
     */
    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        Log.d(TAG, "addToRequestQueue: ");
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    /**
     * If no request was ever queued, the queue was never built and there is nothing to cancel.
     */
    public void cancelPendingRequests(Object tag) {
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }


    /**
     * Mode 0 is MODE_PRIVATE. commit writes synchronously on the calling thread before returning.
     */
    public void saveIs(boolean isLogin) {

        preferences = getSharedPreferences(prefName, 0);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("IsLoggedIn", isLogin);
        edit.commit();

    }


    /**
     * All three values are written in one editor and saved together by a single commit.
     */
    public void save(String number, String serviceref, String numberhash) {

        preferences = getSharedPreferences(prefName, 0);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("phone_number", number);
        edit.putString("service_ref", serviceref);
        edit.putString("number_hash", numberhash);
        edit.commit();

    }

    /**
     * Returns "" when no hash has been saved yet.
     */
    public String get_number_hash() {
        String numberHash = "";
        preferences = getSharedPreferences(prefName, 0);
        if (preferences != null) {
            numberHash = preferences.getString("number_hash", "");
        }

        return numberHash;
    }

    /**
     * Returns false until saveIs has stored a value.
     */
    public boolean getIsLogin() {
        boolean isLogin = false;
        preferences = getSharedPreferences(prefName, 0);

        if (preferences != null) {
            isLogin = preferences.getBoolean("IsLoggedIn", false);
        }
        return isLogin;
    }


}
