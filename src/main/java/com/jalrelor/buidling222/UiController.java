/*
 * Shows full-screen ads on the given Activity from AdMob, as interstitial and rewarded ads, and
 * from Unity Ads placements. The constructor sets up both networks and starts loading one
 * interstitial and one rewarded ad. Each showAOP call advances a counter that decides which kind
 * to try. popA and vidA show an AdMob ad only when its loaded flag is set, putting up a loading
 * dialog first; otherwise they try the Unity "video" placement and request a reload. The loaded
 * flags, the current videoAd and the diLoading dialog are shared by these paths and the ad
 * callbacks, all of which run through runOnUiThread.
 */
package com.jalrelor.buidling222;

import android.app.Activity;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.Random;

public class UiController {

    private Activity mAct;
    private RewardedAd videoAd;
    private InterstitialAd popup = null;
    /**
     * Set true only by the load callback of the RewardedAd currently held in videoAd, and cleared
     * when that ad opens, closes, earns a reward, fails to show or any rewarded load fails.
     */
    private boolean isVideoLoaded = false;
    /**
     * True from onAdLoaded until the interstitial opens, closes, fails or leaves the app, so popA
     * only calls show on a ready ad.
     */
    private boolean isInterLoaded = false;
    /**
     * Holds only the most recent dialog: showDia replaces it, so hideDia dismisses whichever
     * dialog is current when its delay ends.
     */
    DialogLoading diLoading;

    /**
     * Takes the values 1, 2 and 3 inside showAOP and returns to 0 on the third call.
     */
    int count = 0;

    public UiController(Activity act) {
        try {
            mAct = act;
            initAOP();
        } catch (Exception e){}
    }

    private void initAOP(){
        mAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    MobileAds.initialize(mAct);
                    // The constructor makes the only call to initAOP, so popup is still null here,
                    // and the listener is attached once.
                    if(popup == null) {
                        popup = new InterstitialAd(mAct);
                        popup.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
                        popup.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                isInterLoaded = false;
                                // Requesting a new ad on close means the next popA finds a fresh
                                // one, though the flag stays false until onAdLoaded fires again.
                                popup.loadAd(new AdRequest.Builder().build());
                                hideDia();
                            }

                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                isInterLoaded = false;
                            }

                            @Override
                            public void onAdLeftApplication() {
                                isInterLoaded = false;
                            }

                            @Override
                            public void onAdOpened() {
                                // Clearing the flag on open stops a second popA during display
                                // from calling show again.
                                isInterLoaded = false;
                            }

                            public void onAdLoaded() {
                                isInterLoaded = true;
                            }
                        });
                    }
                    popup.loadAd(new AdRequest.Builder().build());
                    // Storing the result in videoAd is what lets its load callback set
                    // isVideoLoaded, since the callback compares itself against this field.
                    videoAd = createAndLoadRewardedAd("YOUR_REWARDED_AD_UNIT_ID");

                    UnityAds.initialize(mAct, "YOUR_UNITY_GAME_ID", false);

                    // The callbacks do nothing, so Unity plays change no flag or counter, and the
                    // code only checks isReady before showing.
                    IUnityAdsListener listener = new IUnityAdsListener() {
                        @Override
                        public void onUnityAdsReady(String placementId) {

                        }

                        @Override
                        public void onUnityAdsStart(String placementId) {

                        }

                        @Override
                        public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {

                        }

                        @Override
                        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {

                        }
                    };

                    UnityAds.addListener(listener);
                } catch (Exception ex){}
            }
        });
    }

    // Cycles through three calls: random AdMob ad, random Unity ad, then interstitial
    public void showAOP(){
        mAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // For example, four calls run count 1 (random AdMob), 2 (random Unity
                    // placement), 3 (reset to 0, interstitial), then 1 again.
                    count++;

                    if(count == 2){
                        if(new Random().nextBoolean()){
                            if (UnityAds.isReady("rewardedVideo")) {
                                UnityAds.show(mAct, "rewardedVideo");
                            } else {
                                // Each fallback crosses networks: a missing "rewardedVideo" leads
                                // to the AdMob rewarded ad, and a missing "video" leads to the
                                // interstitial, whose own fallback is "video" again.
                                vidA();
                            }
                        } else {
                            if (UnityAds.isReady("video")) {
                                UnityAds.show(mAct, "video");
                            } else {
                                popA();
                            }
                        }
                    }

                    if(count == 1){
                        if(new Random().nextBoolean()) {
                            popA();
                        } else {
                            vidA();
                        }
                    }

                    if(count == 3){
                        count = 0;
                        popA();
                    }

                } catch (Exception ex){}
            }
        });
    }

    private void popA(){
        mAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if(isInterLoaded) {
                        showDia();
                        // The dialog is on screen for 1200 ms before the interstitial is shown.
                        new Handler().postDelayed(new Runnable()
                        {
                            public void run()
                            {
                                popup.show();
                            }
                        }, 1200);

                        // This dismissal fires after 5000 ms even if onAdClosed never comes; when
                        // the ad does close, hideDia runs twice on the same dialog.
                        new Handler().postDelayed(new Runnable()
                        {
                            public void run()
                            {
                                hideDia();
                            }
                        }, 5000);
                    } else {
                        if (UnityAds.isReady("video")) {
                            UnityAds.show(mAct, "video");
                        }
                        // The reload is requested whether or not the Unity ad was shown.
                        popup.loadAd(new AdRequest.Builder().build());
                    }
                } catch (Exception e){}
            }
        });
    }

    private void vidA(){
        mAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (isVideoLoaded) {
                        showDia();
                        new Handler().postDelayed(new Runnable()
                        {
                            public void run()
                            {
                                // The callback is built at show time; onRewardedAdClosed loads a
                                // replacement ad into videoAd.
                                RewardedAdCallback adCallback = new RewardedAdCallback() {

                                    @Override
                                    public void onRewardedAdOpened() {
                                        isVideoLoaded = false;
                                    }

                                    @Override
                                    public void onRewardedAdClosed() {
                                        isVideoLoaded = false;
                                        videoAd = createAndLoadRewardedAd("YOUR_REWARDED_AD_UNIT_ID");
                                        hideDia();
                                    }

                                    @Override
                                    public void onUserEarnedReward(RewardItem reward) {
                                        isVideoLoaded = false;
                                    }

                                    @Override
                                    public void onRewardedAdFailedToShow(int errorCode) {
                                        isVideoLoaded = false;
                                    }
                                };

                                // videoAd is read when this runnable fires, 1200 ms after vidA
                                // checked the flag.
                                videoAd.show(mAct, adCallback);
                            }
                        }, 1200);

                        // Here the backup dismissal waits 6000 ms, longer than the 5000 ms used
                        // for interstitials.
                        new Handler().postDelayed(new Runnable()
                        {
                            public void run()
                            {
                                hideDia();
                            }
                        }, 6000);
                    } else {
                        if (UnityAds.isReady("video")) {
                            UnityAds.show(mAct, "video");
                        }
                        // A new RewardedAd is made on each call that finds the flag false, even if
                        // the previous one is still loading.
                        videoAd = createAndLoadRewardedAd("YOUR_REWARDED_AD_UNIT_ID");
                    }
                } catch (Exception e){}
            }
        });
    }

    /**
     * Returns at once while loading continues in the background; the result must be stored in
     * videoAd for its load to set the flag.
     */
    public RewardedAd createAndLoadRewardedAd(String idReward) {
        RewardedAd rewardedAd = new RewardedAd(mAct, idReward);
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                // Only the ad still held in videoAd sets the shared flag, so a replaced ad's late
                // load cannot make vidA show one that is still loading.
                if(rewardedAd == videoAd) {
                    isVideoLoaded = true;
                }
            }
            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                // Any rewarded ad failing to load clears the flag, including one no longer held in
                // videoAd.
                isVideoLoaded = false;
            }
        };
        rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
        return rewardedAd;
    }


    /**
     * Each call builds a new DialogLoading with a transparent window background. Because it cannot
     * be cancelled, the back button cannot close it, and only hideDia does.
     */
    private void showDia(){
        try {
            mAct.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    diLoading = new DialogLoading(mAct);
                    diLoading.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    diLoading.setCancelable(false);
                    diLoading.show();
                }
            });
        } catch (Exception e){}
    }

    private void hideDia(){
        try{
            mAct.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Dismissal waits 400 ms, and it acts on whatever diLoading holds when the
                    // wait ends.
                    new Handler().postDelayed(new Runnable()
                    {
                        public void run()
                        {
                            // The Activity may be gone by now, taking the dialog's window with it.
                            try {
                                diLoading.dismiss();
                            } catch (Exception e){}
                        }
                    }, 400);
                }
            });
        } catch (Exception e){}
    }

}
