// Stand-in for Heyzap IncentivizedAd: fetching finds nothing, so no video is ever available.
package com.heyzap.sdk.ads;

import android.app.Activity;

public class IncentivizedAd {

    private IncentivizedAd() {
    }

    public static void fetch() {
    }

    public static boolean isAvailable() {
        return false;
    }

    /** Nothing is available, so nothing is shown. */
    public static void display(Activity activity) {
    }

    public static void setOnIncentiveResultListener(HeyzapAds.OnIncentiveResultListener listener) {
    }
}
