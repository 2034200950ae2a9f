// Stand-in for the AdMob SDK's RewardItem: the reward handed to onUserEarnedReward.
package com.google.android.gms.ads.rewarded;

public class RewardItem {
}
