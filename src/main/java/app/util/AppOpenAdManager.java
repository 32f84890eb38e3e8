package app.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/** Loads and shows app open ads. */
public class AppOpenAdManager {

    /** Interface definition for a callback to be invoked when an app open ad is complete. */
    public interface DismissCallback {
        void onDismiss();
    }

    private Activity activity;
    private AppPrefs config;
    private AppOpenAd appOpenAd = null;
    private boolean isLoading = false;
    private boolean isShowing = false;
  /**
   * Set by skipNextShow(). loadAd() clears it before each request, so it suppresses showing only
   * when set while a load is in flight.
   */
  private boolean skipNextShow = false;

    public AppOpenAdManager(Activity activity, AppPrefs config) {
        this.activity = activity;
        this.config = config;
    }

    /** Request an ad; it is shown as soon as it is loaded unless skipNextShow() was called. */
    private void loadAd(Context context, DismissCallback dismissCallback) {
        // Do not load ad if there is an unused ad or one is already loading.
        if (isLoading || isAdAvailable()) {
            return;
        }
        skipNextShow = false;
        this.isLoading = true;

        AdRequest request = new AdRequest.Builder().build();
        String adUnitId = AppUtils.getNativeAdUnitIdAlt(config);
        AppOpenAd.load(
                context, adUnitId, request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        Log.d("AppOpenAdManager", "Ad was loaded.");
                        appOpenAd = ad;
                        isLoading = false;
                        AdFormat format = AdFormat.appopen;
                        // Success logs error code 0, while the failure path logs the LoadAdError
                        // code.
                        AppUtils.logAdRequest(format.name(), "AppStart", adUnitId, true, 0, config);
                        // A skipped ad stays in appOpenAd, so isAdAvailable() is true and
                        // tryShowAd() then neither loads nor shows until appOpenAd is cleared.
                        if (!skipNextShow) {
                            showAd(dismissCallback);
                            // Logged right after show() is called, before
                            // onAdShowedFullScreenContent and whether or not showing succeeds.
                            AppUtils.logAdShow(format.name(), "AppStart", adUnitId, config);
                        }
                    }
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d("AppOpenAdManager", loadAdError.getMessage());
                        isLoading = false;
                        AdFormat format = AdFormat.appopen;
                        AppUtils.logAdRequest(format.name(), "AppStart", adUnitId, false, loadAdError.getCode(), config);
                    }
                });
    }

    /** Shows the loaded ad. */
    private void showAd(DismissCallback dismissCallback) {
        isShowing = true;
        appOpenAd.show(activity);

        FullScreenContentCallback callback = new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                Log.d("AppOpenAdManager", "Ad dismissed fullscreen content.");
                // The ad unit id is read here, before appOpenAd is set to null below.
                AppUtils.logAdClick(AdFormat.appopen.name(), "AppStart", appOpenAd.getAdUnitId(), "close", config);
                appOpenAd = null;
                isShowing = false;
                // The callback runs only on dismissal. A load or show failure never calls it.
                dismissCallback.onDismiss();
            }
            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                Log.d("AppOpenAdManager", adError.getMessage());
                appOpenAd = null;
                isShowing = false;
            }
            @Override
            public void onAdShowedFullScreenContent() {
                Log.d("AppOpenAdManager", "Ad showed fullscreen content.");
            }
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                AdFormat format = AdFormat.appopen;
                AppUtils.logAdClick(format.name(), "AppStart", appOpenAd.getAdUnitId(), "ads", config);
            }
        };
        appOpenAd.setFullScreenContentCallback(callback);
    }

    public void skipNextShow() {
      skipNextShow = true;
    }

    /** Check if ad exists and can be shown. */
    public boolean isAdAvailable() { return appOpenAd != null; }

    /**
     * Loads an ad unless one is already showing or available; the ad is shown once loaded.
     */
    public void tryShowAd(Activity activity, DismissCallback callback) {
        // If the app open ad is already showing, do not show the ad again.
        if (isShowing) { Log.d("AppOpenAdManager", "The app open ad is already showing."); return; }

        // If the app open ad is not available yet, load it.
        if (!isAdAvailable()) {
            // The ad loads with this activity but shows on the one given to the constructor.
            this.loadAd(activity, callback);
        }

    }

}
