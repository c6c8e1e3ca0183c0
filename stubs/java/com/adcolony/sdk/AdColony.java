// Stand-in for the AdColony SDK (AdColony): configuration without effect; every request is not filled.
package com.adcolony.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class AdColony {

    private AdColony() {
    }

    public static void configure(Activity activity, AdColonyAppOptions options, String appId, String... zoneIds) {
    }

    public static void setRewardListener(AdColonyRewardListener listener) {
    }

    /** No ad is served, so the listener hears onRequestNotFilled for the zone. */
    public static void requestInterstitial(String zoneId, final AdColonyInterstitialListener listener,
                                           AdColonyAdOptions options) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRequestNotFilled(new AdColonyZone());
                }
            }
        });
    }
}
