// Stand-in for AdColony AdColonyRewardListener: the reward callback (never called: no ad is shown).
package com.adcolony.sdk;

public interface AdColonyRewardListener {
    void onReward(AdColonyReward reward);
}
