package app.util;

import android.app.Activity;

import com.google.android.gms.ads.rewarded.RewardedAd;

/**
 * Keeps one rewarded video ready for a screen. loadAd starts a load unless one is running;
 * getRewardedAd hands out the loaded ad (each ad shows once) and starts loading the next.
 */
public class RewardAdHelper {
    private final Activity activity;
    private final String adUnitId;
    private final String placement;
    private RewardedAd rewardedAd;
    private boolean loading;

    public RewardAdHelper(Activity activity, String adUnitId, String placement) {
        this.activity = activity;
        this.adUnitId = adUnitId;
        this.placement = placement;
    }

    public void loadAd() {
        if (loading || rewardedAd != null) {
            return;
        }
        loading = true;
        final AppPrefs prefs = AppPrefs.getInstance(activity);
        AppUtils.loadRewardedAd(activity, adUnitId, new AppUtils.RewardedLoadListener() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                loading = false;
                rewardedAd = ad;
                AppUtils.logAdRequest(AdFormat.rewarded.name(), placement, adUnitId, true, 0, prefs);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                loading = false;
                AppUtils.logAdRequest(AdFormat.rewarded.name(), placement, adUnitId, false, errorCode, prefs);
            }
        });
    }

    public RewardedAd getRewardedAd() {
        RewardedAd ad = rewardedAd;
        if (ad != null) {
            rewardedAd = null;
            loadAd();
        }
        return ad;
    }

    public boolean isLoading() {
        return loading;
    }

    /** True while the next ad is still loading, so another cannot be watched yet. */
    public boolean isAdLimitReached() {
        return loading;
    }
}
