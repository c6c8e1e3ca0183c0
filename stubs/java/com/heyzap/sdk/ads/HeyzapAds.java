// Stand-in for the Heyzap SDK (HeyzapAds): start without effect, and the incentive result callback.
package com.heyzap.sdk.ads;

import android.app.Activity;

public class HeyzapAds {

    public interface OnIncentiveResultListener {
        void onComplete(String tag);

        void onIncomplete(String tag);
    }

    private HeyzapAds() {
    }

    public static void start(String publisherId, Activity activity, int flags) {
    }
}
