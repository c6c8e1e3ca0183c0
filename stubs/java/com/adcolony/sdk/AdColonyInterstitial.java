// Stand-in for AdColony AdColonyInterstitial: a filled ad; never made, since no request is filled.
package com.adcolony.sdk;

public class AdColonyInterstitial {

    AdColonyInterstitial() {
    }

    public boolean isExpired() {
        return true;
    }

    /** Returns false: there is nothing to show. */
    public boolean show() {
        return false;
    }
}
