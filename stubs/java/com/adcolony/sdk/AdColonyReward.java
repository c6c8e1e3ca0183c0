// Stand-in for AdColony AdColonyReward: a reward for a watched ad (never made).
package com.adcolony.sdk;

public class AdColonyReward {

    AdColonyReward() {
    }
}
