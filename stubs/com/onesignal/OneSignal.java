// Stand-in for the OneSignal push SDK, which no registry here serves: only the members the app calls.
// It sends nothing; it keeps the user's tags in memory so that a run can see them.
package com.onesignal;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class OneSignal {
    private static final User USER = new User();
    private static final Notifications NOTIFICATIONS = new Notifications();

    public static void initWithContext(Context context) {
    }

    public static void initWithContext(Context context, String appId) {
    }

    public static Notifications getNotifications() {
        return NOTIFICATIONS;
    }

    public static User getUser() {
        return USER;
    }

    public static class Notifications {
        /** No push service is here to grant anything: the answer is always "not granted". */
        public void requestPermission(boolean fallbackToSettings, Continue<Boolean> callback) {
            callback.resume(false);
        }
    }

    public static class User {
        private final Map<String, String> tags = new HashMap<>();

        public void addTag(String key, String value) {
            tags.put(key, value);
        }

        public void addTags(Map<String, String> values) {
            tags.putAll(values);
        }

        public Map<String, String> getTags() {
            return new HashMap<>(tags);
        }
    }
}
