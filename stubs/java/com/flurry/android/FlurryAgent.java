// Stand-in for Flurry Analytics (FlurryAgent): writes the events to android.util.Log; nothing is sent.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class FlurryAgent {

    private static final String TAG = "FlurryAgent";

    private FlurryAgent() {
    }

    public static void logEvent(String eventId, Map<String, String> parameters, boolean timed) {
        Log.d(TAG, "logEvent " + eventId + " " + parameters + (timed ? " (timed)" : ""));
    }

    public static void endTimedEvent(String eventId) {
        Log.d(TAG, "endTimedEvent " + eventId);
    }

    /**
     * The context is ignored here, while Flurry ends the session for it.
     */
    public static void onEndSession(Context context) {
        Log.d(TAG, "onEndSession");
    }
}
