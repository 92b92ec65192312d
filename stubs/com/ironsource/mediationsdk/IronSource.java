// Stand-in for the IronSource ad mediation SDK, which no registry here serves: ads are not rebuilt.
// The app only reports its activities' lifecycle to it, which this stand-in accepts and ignores.
package com.ironsource.mediationsdk;

import android.app.Activity;

public class IronSource {
    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
