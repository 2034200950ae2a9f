// Stand-in for the AdMob SDK's RewardedAdLoadCallback: every callback does nothing unless
// overridden.
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdLoadCallback {

    public void onRewardedAdLoaded() {
    }

    public void onRewardedAdFailedToLoad(int errorCode) {
    }
}
