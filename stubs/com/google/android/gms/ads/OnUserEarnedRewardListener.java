// Stand-in for Google Mobile Ads' OnUserEarnedRewardListener (com.google.android.gms.ads): told
// when a rewarded ad was watched to its end.
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
