/*
 * Wraps the ads SDK's interstitial and rewarded ads and the billing client's subscription check
 * behind one process-wide instance. Ads are preloaded into two fields, each stamped with its load
 * time and reused for up to an hour. Showing an ad clears its field and starts the next load, so
 * each loaded ad is shown at most once. Which ad kinds load depends on stored preference flags and
 * the resolved region code. The billing half builds its client lazily, queries owned subscriptions
 * and passes the outcome to registered sync listeners.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.dialog.ToastBuilder;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.obrevio.tinyscanfree.MyApplication;

import java.util.LinkedHashSet;
import java.util.Set;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class AdManager {
    /**
     * Called when the caller may go on: after an interstitial is dismissed, at once when no
     * interstitial is ready, or when a rewarded ad's reward is earned.
     */
    public interface AdCloseListener {
        void onDismissed();
    }

    private InterstitialAd interstitialAd;
    private RewardedAd rewardedAd;
    private AppPrefs settings;
    /**
     * Set by each interstitial load and read by the interstitial show callbacks for logging.
     */
    private String adUnitId;
    private Context context;
    /**
     * Milliseconds at which each cached ad was loaded; the load methods compare them with the
     * current time to drop ads older than an hour.
     */
    private long  interstitialLoadTime;
    private long  rewardedLoadTime;

    // 本地单例保存，不持有 Activity
    public static AdManager instance;

    /**
     * A null context leaves every field unset.
     */
    public AdManager(Context context) {
        if (context == null) return;
        settings = AppPrefs.getInstance(context);
        this.context= context;
    }

    // ✅ 提供全局访问点
    public static AdManager getInstance(Context context) {
        if (instance == null) {
            // Only the first call's context is used; later calls return the same instance whatever
            // context they pass.
            instance = new AdManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Starts background loads for a non-VIP user; a VIP user gets none.
     */
    public void preloadAds(boolean isVip) {
        if (isVip) return;
        // 非VIP时才预加载

        if (!settings.getIsVersion81() || (settings.getIsVersion81() && AppUtils.resolveRegionCode(settings) == 2 && !AppUtils.isTestGroup(settings))) {
            // Interstitials load when the version flag is off, or when it is on with region code 2
            // outside the test group; with the flag on in any other case nothing loads here.
            loadInterstitial();
        }

        if (settings.getIsVersion81() && AppUtils.resolveRegionCode(settings) == 2 && !AppUtils.isTestGroup(settings)) {
            // Rewarded ads load only in that second case: flag on, region 2 and not in the test
            // group.
            loadRewarded();
        }
    }

    /**
     * Returns early while a cached interstitial is under an hour old. 60 * 60 * 1000 is 3,600,000
     * ms, so one loaded 61 minutes ago (3,660,000 ms) is dropped and requested again. Calls made
     * before a load finishes each start a request, because only a finished load fills the field.
     */
    public void loadInterstitial() {

        if (interstitialAd != null) {
            if (System.currentTimeMillis() - interstitialLoadTime > 60 * 60 * 1000 ) {
                interstitialAd = null;
            } else {
                return;
            }
        }

        AdRequest adRequest = new AdRequest.Builder().build();
       adUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";

        // Region code 1 picks the first unit id; every other code picks the second.
        if (AppUtils.resolveRegionCode(settings) == 1 ) {
            adUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
        } else {
            adUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID_2";
        }
       
        InterstitialAd.load(context, adUnitId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                super.onAdLoaded(ad);
                // The load time is stamped with the ad so the hour check above can expire it.
                interstitialLoadTime = System.currentTimeMillis();
                interstitialAd = ad;
                AppUtils.logAdRequest(AdFormat.interstitial.name(),"PreRequest",adUnitId,true,0,settings);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // A failed load leaves the field null, so the next show finds no ad and requests
                // again.
                AppUtils.logAdRequest(AdFormat.interstitial.name(),"PreRequest",adUnitId,false,loadAdError.getCode(),settings);
            }
        });
    }

    public void loadRewarded() {
        if (rewardedAd != null) {
            if (System.currentTimeMillis() - rewardedLoadTime > 60 * 60 * 1000) {
                rewardedAd = null;
            } else {
                return;
            }
        }

        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(context, "YOUR_REWARDED_AD_UNIT_ID",
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        rewardedAd = ad;
                        rewardedLoadTime = System.currentTimeMillis();
                        AppUtils.logAdRequest(AdFormat.rewarded.name(),"PreRequest","YOUR_REWARDED_AD_UNIT_ID",true,0,settings);
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        rewardedAd = null;
                        AppUtils.logAdRequest(AdFormat.rewarded.name(),"PreRequest","YOUR_REWARDED_AD_UNIT_ID",false,loadAdError.getCode(),settings);
                    }
                });
    }

    /**
     * Needs a network connection: without one a centered short toast is shown and the listener is
     * not called. pageType 0 to 6 maps to a screen label for logging; any other value logs an
     * empty label.
     */
    public void showInterstitial(Activity activity, int pageType, AdCloseListener listener) {
        if (AppUtils.isNetworkConnected(activity)) {
            if (interstitialAd != null) {
                String title = "";
                switch (pageType) {
                    case 0:
                        title = "IDCard";
                        break;
                    case 1:
                        title = "Passport";
                        break;
                    case 2:
                        title = "Book";
                        break;
                    case 3:
                        title = "Ocr";
                        break;
                    case 4:
                        title = "AddText";
                        break;
                    case 5:
                        title = "ToWord";
                        break;
                    case 6:
                        title = "ToExcel";
                        break;
                }
                String label = title;
                // The callback is set before show, so click, dismissal and show failure are all
                // caught for this ad.
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        AppUtils.logAdClick(AdFormat.interstitial.name(), label, adUnitId, "ads", settings);
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        AppUtils.logAdClick(AdFormat.interstitial.name(), label, adUnitId, "close", settings);
                        // Clearing before reloading matters, since loadInterstitial returns early
                        // while the field still holds an ad.
                        interstitialAd = null;
                        loadInterstitial();
                        if (listener != null) {
                            listener.onDismissed();
                        }
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        // A failed show reloads but does not call the listener.
                        interstitialAd = null;
                        loadInterstitial();
                    }
                });

                interstitialAd.show(activity);
                // Logged right after show is requested rather than from a shown callback, unlike
                // the rewarded path.
                AppUtils.logAdShow(AdFormat.interstitial.name(), title, adUnitId, settings);
                return;
            }

            // 若广告未准备好
            if (listener != null) {
                // A missing ad does not block the caller: the listener runs at once and a load
                // starts for next time.
                listener.onDismissed();
            }
            loadInterstitial();
        } else {
            new ToastBuilder(context,
                  activity.getResources().getString(2131887664), Toast.LENGTH_SHORT)
                .setGravity(Gravity.CENTER)
                .show();
        }
    }

    /**
     * Has no network check. With no cached ad it only starts a load and never calls the listener.
     * Labels use their own pageType mapping, so 1 is Share here but Passport in showInterstitial;
     * unmatched values log an empty label.
     */
    public void showRewarded(Activity activity, int pageType, AdCloseListener listener) {
        if (rewardedAd != null) {
            String title = "";
            switch (pageType) {
                case 1:
                    title = "Share";
                    break;
                case 3:
                    title = "Ocr";
                    break;
                case 4:
                    title = "IDCard";
                    break;
                case 5:
                    title = "Passport";
                    break;
                case 6:
                    title = "Book";
                    break;
            }
            String label = title;
            // The field is cleared once the reward is earned, so the callbacks keep their own reference.
            RewardedAd shownAd = rewardedAd;
            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    AppUtils.logAdClick(AdFormat.rewarded.name(), label, shownAd.getAdUnitId(), "ads", settings);
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    AppUtils.logAdClick(AdFormat.rewarded.name(), label, shownAd.getAdUnitId(), "close", settings);
                    // The field still equals shownAd only when no reward was earned, since the
                    // reward path already cleared it and reloaded; the check keeps a dismissal
                    // from reloading twice or clearing a newer ad.
                    if (rewardedAd == shownAd) {
                        rewardedAd = null;
                        loadRewarded();
                    }
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                    AppUtils.logAdShow(AdFormat.rewarded.name(), label, shownAd.getAdUnitId(), settings);
                }
            });

            rewardedAd.show(activity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    // The unit id is read before the next line clears the field.
                    AppUtils.logRewardedFinish(rewardedAd.getAdUnitId(), label, 0, settings);
                    rewardedAd = null;
                    if (listener != null) {
                        // The listener runs only here, so closing a rewarded ad before the reward
                        // never calls it.
                        listener.onDismissed();
                    }
                    loadRewarded();
                }
            });
        } else {
            loadRewarded();
        }
    }

    /** The interstitial under the name other screens use. */
    public void showAd(Activity activity, int pageType, AdCloseListener listener) {
        showInterstitial(activity, pageType, listener);
    }

    /** The rewarded ad under the name other screens use. */
    public void showRewardAd(Activity activity, int pageType, AdCloseListener listener) {
        showRewarded(activity, pageType, listener);
    }

    // The main tab's store connection: it checks the owned subscriptions and tells its listeners
    // when they may change what the lists show.
    private BillingClient billingClient;
    /**
     * Insertion-ordered set: listeners are told in the order added, and adding the same one twice
     * keeps one entry.
     */
    private final Set<AppUtils.SyncListener> syncListeners = new LinkedHashSet<>();

    public void addListener(AppUtils.SyncListener listener) {
        syncListeners.add(listener);
    }

    public boolean isConnected() {
        return billingClient != null && billingClient.isReady();
    }

    /** Connects to the store; once connected the owned subscriptions are checked. */
    public void connect(boolean notify) {
        // The client is built once and reused across connects; its purchase-update listener
        // rechecks subscriptions and always notifies.
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(context).setListener((result, purchases) -> refresh(true))
                    .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()).build();
        }
        // A connection is started on every call; only an OK setup result triggers a check, and a
        // disconnect is ignored with no retry.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    refresh(notify);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    public boolean isVip() {
        // Reads the application's plan flag, not the result of the subscription query below.
        return MyApplication.isIspermiumplan();
    }

    /** Checks the owned subscriptions again; listeners hear of it when asked to or when one is owned. */
    public void refresh(boolean notify) {
        // Returns quietly when not connected, so calls before connect or after release do nothing.
        if (!isConnected()) {
            return;
        }
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(), (result, purchases) -> {
            // The flag passed is true when any subscription came back. With notify false and an
            // empty list no listener is called; with notify true and an empty list each listener
            // gets false.
            if (notify || !purchases.isEmpty()) {
                for (AppUtils.SyncListener l : syncListeners) {
                    l.onDataChanged(!purchases.isEmpty());
                }
            }
        });
    }

    public void release() {
        if (billingClient != null) {
            billingClient.endConnection();
            // Nulling the client lets a later connect build a fresh one.
            billingClient = null;
        }
    }

    public void destroy() {
        release();
        // The shared instance keeps its listeners until this clears them.
        syncListeners.clear();
    }
}
