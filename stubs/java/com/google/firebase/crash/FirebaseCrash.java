// Stand-in for Firebase Crash Reporting (FirebaseCrash): writes to android.util.Log; nothing is sent.
package com.google.firebase.crash;

import android.util.Log;

public class FirebaseCrash {

    private static final String TAG = "FirebaseCrash";

    private FirebaseCrash() {
    }

    public static void logcat(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }

    public static void report(Throwable throwable) {
        Log.e(TAG, "Non-fatal exception", throwable);
    }
}
