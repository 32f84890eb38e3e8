/*
 * Logs the full-screen events of an interstitial through AppUtils, using the owning loader's
 * placement, source and settings. Clicks and dismissals both go to logAdClick and are told apart
 * by the "ads" and "close" labels; showing goes to logAdShow.
 */
package app.util;

import com.google.android.gms.ads.FullScreenContentCallback;

class InterstitialCallback extends FullScreenContentCallback {
    final InterstitialAdLoader loader;

    InterstitialCallback(InterstitialAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        AppUtils.logAdClick(AdFormat.interstitial.name(), this.loader.placement, this.loader.source, "ads", this.loader.settings);
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        AppUtils.logAdClick(AdFormat.interstitial.name(), this.loader.placement, this.loader.source, "close", this.loader.settings);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        AppUtils.logAdShow(AdFormat.interstitial.name(), this.loader.placement, this.loader.source, this.loader.settings);
    }
}
