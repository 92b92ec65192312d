/*
 * Stores an endpoint, a subscriber ID and a request ID as strings in the private "my_prefs"
 * preferences file, which is separate from the file SharedPrefs uses. Each setter saves with
 * apply, which writes in the background, and prints the value to standard output. Each getter
 * returns null until its setter has run.
 */
package com.SelviRen.Bangladesh.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceManager {
    private static final String PREF_NAME = "my_prefs";
    private SharedPreferences sharedPreferences;

    public PreferenceManager(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The stored keys differ in case from the method names ("EndPoint", "SubScriberID"), so any
     * other code reading this file must use these exact strings.
     */
    public void SetEndpoint(String endpoint) {
        sharedPreferences.edit().putString("EndPoint", endpoint).apply();
        System.out.println("endpoint added" + endpoint);

    }
    public String getEndpoint() {
        return sharedPreferences.getString("EndPoint", null);
    }

    public void SetSubscriberID(String subscriberID) {
        sharedPreferences.edit().putString("SubScriberID", subscriberID).apply();
        System.out.println("SubScriberID added" + subscriberID);

    }
    public void setRequestID(String RequestID) {
        sharedPreferences.edit().putString("RequestID", RequestID).apply();
        System.out.println("RequestID added" + RequestID);

    }
    public String getSubscriberID() {
        return sharedPreferences.getString("SubScriberID", null);
    }
    public String getRequestID() {
        return sharedPreferences.getString("RequestID", null);
    }


}
