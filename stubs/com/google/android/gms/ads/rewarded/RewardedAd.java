// Stand-in for the AdMob SDK's RewardedAd: a load ends later on the main looper, failing for an
// empty ad unit id; a shown ad is blank, logs its ad unit, rewards and closes at once.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

public class RewardedAd {

    private final String adUnitId;
    private boolean loaded;

    public RewardedAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = adUnitId != null && !adUnitId.isEmpty();
            if (loaded) {
                callback.onRewardedAdLoaded();
            } else {
                callback.onRewardedAdFailedToLoad(1 /* invalid request */);
            }
        });
    }

    /**
     * The activity is ignored; the real SDK shows the ad over it.
     */
    public void show(Activity activity, RewardedAdCallback callback) {
        Log.i("AdMob", "rewarded " + adUnitId + (loaded ? " shown" : " not loaded"));
        if (loaded) {
            loaded = false;
            callback.onRewardedAdOpened();
            callback.onUserEarnedReward(new RewardItem());
            callback.onRewardedAdClosed();
        } else {
            callback.onRewardedAdFailedToShow(1 /* not ready */);
        }
    }
}
