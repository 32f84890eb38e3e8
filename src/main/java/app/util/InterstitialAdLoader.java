/*
 * Handles the result of an interstitial ad load. Both outcomes are logged through
 * AppUtils.logAdRequest: success with code 0, failure with the error's code. A loaded ad is shown
 * unless the checkable is checked, AppUtils.isFlagSet() is true or the premium plan is active. An
 * InterstitialCallback is then attached, and it reads this loader's placement, source and settings
 * for its own logging.
 */
package app.util;

import android.app.Activity;

import com.obrevio.tinyscanfree.MyApplication;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

class InterstitialAdLoader extends InterstitialAdLoadCallback {
    final AppUtils.Checkable checkable;
    final Activity activity;
    final String placement;
    final AppPrefs settings;
    final String source;

    InterstitialAdLoader(String placement, String source, AppPrefs userSettings, AppUtils.Checkable checkable, Activity activity) {
        this.placement = placement;
        this.source = source;
        this.settings = userSettings;
        this.checkable = checkable;
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        super.onAdLoaded(interstitialAd);
        AppUtils.logAdRequest(AdFormat.interstitial.name(), this.placement, this.source, true, 0, this.settings);
        // A checked checkable returns here, before show is called and before the full-screen
        // callback is attached.
        if (this.checkable != null && this.checkable.isChecked()) {
            return;
        }
        if (!AppUtils.isFlagSet() && !MyApplication.isIspermiumplan()) {
            // The show count is raised before show is called.
            this.settings.setInterTimes(this.settings.getInterTimes() + 1);
            interstitialAd.show(this.activity);
        }
        interstitialAd.setFullScreenContentCallback(new InterstitialCallback(this));
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        AppUtils.logAdRequest(AdFormat.interstitial.name(), this.placement, this.source, false, loadAdError.getCode(), this.settings);
    }
}
