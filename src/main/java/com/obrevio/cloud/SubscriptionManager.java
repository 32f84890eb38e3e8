/*
 * Chooses which subscription plans to offer and loads their prices from the Play Billing Library.
 * checkSubscriptionWithAlert makes sure a plan config is saved as JSON in AppPrefs. It does this
 * by running a server A/B fetch (AbTestFetchTask) alongside a five-second fallback
 * (DelayedSyncTask) that writes defaults. A path that finds the shared synced flag already true
 * skips the listener and the dialog dismissal. loadPlans builds its own AbTestVariant from local
 * settings and a region code, overwriting the shared planConfig. queryPlans then reads one
 * subscription product and copies each matching base plan's pricing phases into five PlanInfo
 * slots, and the PlansLoadedCallback receives them.
 */
package com.obrevio.cloud;

import app.util.AdUtils;
import app.util.JsonUtils;
import app.util.AppPrefs;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.obrevio.data.MediaDetails;
import com.obrevio.data.PlanInfo;
import com.obrevio.entity.AbTestVariant;
import com.obrevio.tinyscanfree.R;
import com.quatetro.phplogin.IDUtils;
import com.quatetro.phplogin.bean.SubsABTestBean;
import com.quatetro.phplogin.login.CHttpManager;

import java.util.List;
import app.util.AdManager;

public class SubscriptionManager {
    /**
     * Lazily created singleton. The public constructor can still create separate instances that do
     * not share this state.
     */
    private static SubscriptionManager instance;
    /**
     * The BillingClient given to the latest loadPlans call, which queryPlans connects and queries.
     */
    private BillingClient queryParams;
    private AppPrefs settings;
    /**
     * Shared by the immediate path, DelayedSyncTask and AbTestCallback. Each sets it true just
     * before it notifies the ResultListener, and a path that sees it already true skips the
     * notification.
     */
    private boolean synced;
    /**
     * Set by loadPlans from local rules, by AbTestCallback from the server result, and by
     * DelayedSyncTask as defaults. The last writer wins.
     */
    private AbTestVariant planConfig;
    private Context context;
    private boolean pending;
    public ProgressDialog progressDialog;
    /**
     * The first ProductDetails of the latest successful query, handed to the PlansLoadedCallback.
     */
    private ProductDetails purchases;

    /**
     * The five plan slots are replaced with fresh objects at each loadPlans call, so fields filled
     * by an earlier query cannot leak into a new result.
     */
    private PlanInfo weekData;
    private PlanInfo monthData;
    private PlanInfo yearData;
    private PlanInfo lifetimeData;
    private PlanInfo promoData;

    public static SubscriptionManager getInstance(Context context) {
        if (instance == null) {
            // Stores the application context, so the singleton does not hold onto the activity
            // that first asked for it.
            instance = new SubscriptionManager(context.getApplicationContext());
        }
        return instance;
    }

    public SubscriptionManager(Context context) {
        settings = AppPrefs.getInstance(context);
        this.context = context;
        weekData=new PlanInfo();
        monthData=new PlanInfo();
        yearData=new PlanInfo();
        lifetimeData=new PlanInfo();
        promoData=new PlanInfo();
    }

    public interface PlansLoadedCallback {

        /**
         * The parameter order is week, month, lifetime, year, promo, which differs from the field
         * order above. Callers must match it by position.
         */
        void onPlansLoaded(ProductDetails purchases, PlanInfo weekData, PlanInfo monthData, PlanInfo lifetimeData, PlanInfo yearData, PlanInfo promoData);
    }

    private PlansLoadedCallback plansCallback;

    private void queryPlans(AbTestVariant planConfig) {
        // Runs only after setup finishes. A disconnect or a failed product query produces no
        // callback, so plansCallback is not called in those cases.
        SubscriptionManager2.getInstance().startConnectionWithRetry(queryParams, new SubscriptionManager2.BillingSetupListener() {
            @Override
            public void onSetupFinished(BillingResult billingResult) {
                SubscriptionManager2.getInstance().querySkuDetails(SubscriptionManager2.bsTsFc01, "subs", queryParams, new SubscriptionManager2.SkuDetailsListener() {
                    @Override
                    public void onSuccess(List<ProductDetails> list) {
                        // Only the first product of the query result is read.
                        purchases = list.get(0);
                        List<ProductDetails.SubscriptionOfferDetails> productDetails = purchases.getSubscriptionOfferDetails();
                        // getSubscriptionOfferDetails lists base plans and their offers. Several
                        // items can share one base plan id, so a later item with the same pId
                        // overwrites the fields an earlier one set.
                        for (int i = 0; i < productDetails.size(); i++) {
                            ProductDetails.SubscriptionOfferDetails productDetailItem = productDetails.get(i);
                            String pId = productDetailItem.getBasePlanId();
                            productDetailItem.getOfferId();
                            List<ProductDetails.PricingPhase> priceDetails = productDetailItem.getPricingPhases().getPricingPhaseList();
                            // The order of the branches decides which slot a base plan fills. For
                            // example, when loadPlans sets both the year plan id and the variant
                            // to fcYearly04, the year branch matches first and promoData stays
                            // empty. With year fcYearly01 and variant fcYearly04, an fcYearly04
                            // item fills promoData instead.
                            if (planConfig.getYear_planId().equals(pId)) {
                                for (ProductDetails.PricingPhase priceDetail : priceDetails) {
                                    // Phases with recurrence mode 1 fill the first group of fields
                                    // and phases with recurrence mode 2 fill the second. Other values set only
                                    // the plan id, and a later phase with the same value
                                    // overwrites an earlier one.
                                    if (priceDetail.getRecurrenceMode() == 1){
                                        yearData.setDisplayName(priceDetail.getFormattedPrice());
                                        yearData.setDateTaken(priceDetail.getPriceAmountMicros());
                                        yearData.setLocation(priceDetail.getPriceCurrencyCode());
                                        yearData.setCameraModel(productDetailItem.getOfferToken());
                                    }else if(priceDetail.getRecurrenceMode() == 2){
                                        yearData.setTitle(productDetailItem.getOfferToken());
                                        // When the micros are 0, only the bucket is set from the billing period.
                                        // Otherwise mimeType and fileSize are set.
                                        if(priceDetail.getPriceAmountMicros() == 0){
                                            yearData.setBucket(priceDetail.getBillingPeriod());
                                        }else {
                                            yearData.setMimeType(priceDetail.getFormattedPrice());
                                            yearData.setFileSize(priceDetail.getPriceAmountMicros());
                                        }
                                    }
                                    yearData.setCameraMake(pId);
                                }

                            } else if (pId.equals(planConfig.getVariant())) {
                                for (ProductDetails.PricingPhase priceDetail : priceDetails) {
                                    if (priceDetail.getRecurrenceMode() == 1){
                                        promoData.setDisplayName(priceDetail.getFormattedPrice());
                                        promoData.setDateTaken(priceDetail.getPriceAmountMicros());
                                        promoData.setLocation(priceDetail.getPriceCurrencyCode());
                                        promoData.setCameraModel(productDetailItem.getOfferToken());
                                    }else if(priceDetail.getRecurrenceMode() == 2){
                                        promoData.setTitle(productDetailItem.getOfferToken());
                                        if(priceDetail.getPriceAmountMicros() == 0){
                                            promoData.setBucket(priceDetail.getBillingPeriod());
                                        }else {
                                            promoData.setMimeType(priceDetail.getFormattedPrice());
                                            promoData.setFileSize(priceDetail.getPriceAmountMicros());
                                        }
                                    }
                                    promoData.setCameraMake(pId);
                                }

                            } else if (planConfig.getMonth_planId().equals(pId)) {
                                for (ProductDetails.PricingPhase priceDetail : priceDetails) {
                                    if (priceDetail.getRecurrenceMode() == 1){
                                        monthData.setDisplayName(priceDetail.getFormattedPrice());
                                        monthData.setDateTaken(priceDetail.getPriceAmountMicros());
                                        monthData.setLocation(priceDetail.getPriceCurrencyCode());
                                        monthData.setCameraModel(productDetailItem.getOfferToken());
                                    }else if(priceDetail.getRecurrenceMode() == 2){
                                        monthData.setTitle(productDetailItem.getOfferToken());
                                        if(priceDetail.getPriceAmountMicros() == 0){
                                            monthData.setBucket(priceDetail.getBillingPeriod());
                                        }else {
                                            monthData.setMimeType(priceDetail.getFormattedPrice());
                                            monthData.setFileSize(priceDetail.getPriceAmountMicros());
                                        }
                                    }
                                    monthData.setCameraMake(pId);
                                }
                            } else if (planConfig.getWeek_planId().equals(pId)) {
                                for (ProductDetails.PricingPhase priceDetail : priceDetails) {
                                    if (priceDetail.getRecurrenceMode() == 1){
                                        weekData.setDisplayName(priceDetail.getFormattedPrice());
                                        weekData.setDateTaken(priceDetail.getPriceAmountMicros());
                                        weekData.setLocation(priceDetail.getPriceCurrencyCode());
                                        weekData.setCameraModel(productDetailItem.getOfferToken());
                                    }else if(priceDetail.getRecurrenceMode() == 2){
                                        weekData.setTitle(productDetailItem.getOfferToken());
                                        if(priceDetail.getPriceAmountMicros() == 0){
                                            weekData.setBucket(priceDetail.getBillingPeriod());
                                        }else {
                                            weekData.setMimeType(priceDetail.getFormattedPrice());
                                            weekData.setFileSize(priceDetail.getPriceAmountMicros());
                                        }
                                    }
                                    weekData.setCameraMake(pId);
                                }
                            }  else if (SubscriptionManager2.fcMonthly01.equals(pId)) {
                                for (ProductDetails.PricingPhase priceDetail : priceDetails) {
                                    if (priceDetail.getRecurrenceMode() == 1){
                                        lifetimeData.setDisplayName(priceDetail.getFormattedPrice());
                                        lifetimeData.setDateTaken(priceDetail.getPriceAmountMicros());
                                        lifetimeData.setLocation(priceDetail.getPriceCurrencyCode());
                                        lifetimeData.setCameraModel(productDetailItem.getOfferToken());
                                    }else if(priceDetail.getRecurrenceMode() == 2){
                                        lifetimeData.setTitle(productDetailItem.getOfferToken());
                                        if(priceDetail.getPriceAmountMicros() == 0){
                                            lifetimeData.setBucket(priceDetail.getBillingPeriod());
                                        }else {
                                            lifetimeData.setMimeType(priceDetail.getFormattedPrice());
                                            lifetimeData.setFileSize(priceDetail.getPriceAmountMicros());
                                        }
                                    }
                                    lifetimeData.setCameraMake(pId);
                                }

                            }
                        }
                        // Fires once per successful query, with whichever slots matched. Slots
                        // with no matching base plan arrive as empty PlanInfo objects.
                        if (plansCallback != null) {
                            plansCallback.onPlansLoaded(purchases, weekData, monthData, lifetimeData, yearData, promoData);
                        }
                    }

                    @Override
                    public void onFailure() {

                    }
                });
            }

            @Override
            public void onDisconnected() {
            }
        });
    }

    /**
     * Fetches the server's subscription A/B config on the thread that starts it and passes the
     * result to AbTestCallback. With a null listener the result is only stored, and nothing is
     * notified.
     */
    static class AbTestFetchTask implements Runnable {
        final SubscriptionManager outer;
        final Context context;
        final ResultListener listener;

        AbTestFetchTask(SubscriptionManager outer, Context context, ResultListener listener) {
            this.outer = outer;
            this.context = context;
            this.listener = listener;
        }

        @Override
        public void run() {
            CHttpManager httpManager = new CHttpManager();
            // Sends the stored login uid and a device id from IDUtils. The context must be usable
            // by IDUtils, and it can be the application context.
            httpManager.getSubsABTest(outer.settings.getLoginUid(), IDUtils.getUniqueID(context),
                    new AbTestCallback(this));
        }

        static class AbTestCallback implements CHttpManager.CHttpObjectCallBack {
            final AbTestFetchTask owner;

            AbTestCallback(AbTestFetchTask owner) {
                this.owner = owner;
            }

            @Override
            public void onFailure(String failureReason) {
                // Silently ignore
            }

            @Override
            public void onSuccess(Object result) {
                try {
                    owner.outer.planConfig = (AbTestVariant) result;
                    // Because && binds tighter than ||, the defaults replace the server config
                    // when any one product id is non-empty and differs from bsTsFc01. For example,
                    // year "X" with month and week empty triggers the defaults, while all three
                    // empty or all equal to bsTsFc01 keeps the server plan ids.
                    if (!TextUtils.isEmpty(owner.outer.planConfig.getYear_productId()) && !owner.outer.planConfig.getYear_productId().equals(SubscriptionManager2.bsTsFc01) ||
                            !TextUtils.isEmpty(owner.outer.planConfig.getMonth_productId()) && !owner.outer.planConfig.getMonth_productId().equals(SubscriptionManager2.bsTsFc01) ||
                            !TextUtils.isEmpty(owner.outer.planConfig.getWeek_productId()) && !owner.outer.planConfig.getWeek_productId().equals(SubscriptionManager2.bsTsFc01)) {
                        owner.outer.setDefaultPlans();
                    }
                    // The config is saved when nothing is stored yet. Otherwise it is saved only
                    // when a year, month or week plan id differs from the stored JSON, so a change
                    // in the other fields alone does not rewrite it.
                    if (TextUtils.isEmpty(owner.outer.settings.getSubsidInfo())) {
                        String jsonString = JsonUtils.toJson(owner.outer.planConfig);
                        owner.outer.settings.setSubsidInfo(jsonString);
                    } else {
                        SubsABTestBean json = JsonUtils.parseJson(owner.outer.settings.getSubsidInfo(), SubsABTestBean.class);
                        if (!json.getYear_planId().equals(owner.outer.planConfig.getYear_planId()) ||
                                !json.getMonth_planId().equals(owner.outer.planConfig.getMonth_planId()) ||
                                !json.getWeek_planId().equals(owner.outer.planConfig.getWeek_planId())) {
                            String jsonString = JsonUtils.toJson(owner.outer.planConfig);
                            owner.outer.settings.setSubsidInfo(jsonString);
                        }
                    }

                    // With synced still false, the progress dialog is closed on the UI thread. The
                    // listener itself runs on whatever thread delivered this callback.
                    if (owner.listener != null && !owner.outer.synced) {
                        owner.outer.synced = true;
                        if (owner.context instanceof android.app.Activity) {
                            ((android.app.Activity) owner.context).runOnUiThread(new UiDismissTask(this));
                        }
                        owner.listener.onSuccess();
                    }
                } catch (Exception ignore) {
                }
            }

            /**
             * Closes the dialog through the outer manager using the context the fetch task was
             * created with.
             */
            static class UiDismissTask implements Runnable {
                final AbTestCallback owner;

                UiDismissTask(AbTestCallback callback) {
                    this.owner = callback;
                }

                @Override
                public void run() {
                    owner.owner.outer.dismissProgress(owner.owner.context);
                }
            }
        }
    }

    /**
     * Overwrites planConfig in place, so planConfig must be non-null. DelayedSyncTask creates a
     * new variant before calling this, and AbTestCallback calls it on the server result.
     */
    private void setDefaultPlans() {
        planConfig.setWeek_planId(SubscriptionManager2.fcWeekly04);
        planConfig.setMonth_planId(SubscriptionManager2.fcMonthly02);
        planConfig.setYear_planId(SubscriptionManager2.fcYearly11);
        planConfig.setWeek_productId(SubscriptionManager2.bsTsFc01);
        planConfig.setMonth_productId(SubscriptionManager2.bsTsFc01);
        planConfig.setYear_productId(SubscriptionManager2.bsTsFc01);
        planConfig.setProject_code("baseold");
        planConfig.setVersion(1);
    }

    public void showProgress(Context context) {
        // Each call replaces the progressDialog field, so dismissProgress can close only the most
        // recent dialog.
        progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        // A non-Activity context never shows the dialog, and it also skips a finishing or
        // destroyed Activity, where showing would fail.
        if (context instanceof android.app.Activity) {
            if(!((android.app.Activity) context).isFinishing() && !((android.app.Activity) context).isDestroyed()) {
                progressDialog.show();
            }
        }

    }

    /**
     * Does nothing unless the context is a live Activity and the current dialog is showing. A
     * dialog created for another Activity is closed only if this context is live.
     */
    public void dismissProgress(Context context) {
        if (context instanceof android.app.Activity) {
            if (!((android.app.Activity) context).isFinishing() && !((android.app.Activity) context).isDestroyed()) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }
    }

    public void checkSubscription(Context context, ResultListener listener) {
        // Shows the no-network alert by default.
        checkSubscriptionWithAlert(context, listener, true);
    }

    /** Fetches this user's plan config (the server's A/B group) in the background, as checkSubscription does. */
    public void checkSubscription(String userId) {
        // Uses the context stored at construction and a null listener, so the fetched config is
        // saved but no one is notified.
        new Thread(new AbTestFetchTask(this, context, null)).start();
    }

    /** The plan config the subscribe page shows, loaded as checkSubscription loads it. */
    public void loadSubscribeConfig(Context context, ResultListener listener) {
        checkSubscription(context, listener);
    }

    public void checkSubscriptionWithAlert(Context context, ResultListener listener, boolean showAlert) {
        // Cleared on every check so that this check's tasks can notify the new listener.
        synced = false;
        if (listener != null) {
            // When the version81 setting is false and a listener is given, the check succeeds at
            // once and no fetch runs. With a null listener the check continues regardless.
            if (!settings.getIsVersion81()) {
                listener.onSuccess();
                return;
            }
        }
        boolean networkConnected = AdUtils.isNetworkConnected(context);
        if (networkConnected) {
            // With no stored config, the dialog is shown and the fallback timer starts. With a
            // stored config, the caller proceeds at once, and the A/B fetch below only refreshes
            // the stored JSON.
            if (TextUtils.isEmpty(settings.getSubsidInfo())) {
                if (listener != null) {
                    showProgress(context);
                }
                new Thread(new DelayedSyncTask(this, listener, context)).start();
            } else{
                synced = true;
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            // Runs on every connected check, including when a config is already stored. In that
            // case synced is already true, so it does not call the listener again.
            new Thread(new AbTestFetchTask(this, context, listener)).start();
        } else {
            // With no network, nothing is fetched or stored. The optional alert appears only for a
            // live Activity, and the listener gets onFailure in every case.
            if (showAlert) {
                if (context instanceof android.app.Activity) {
                    if(!((android.app.Activity) context).isFinishing() && !((android.app.Activity) context).isDestroyed()) {
                        new android.app.AlertDialog.Builder(context)
                                .setMessage(context.getResources().getString(R.string.sync_failed))
                                .setPositiveButton(context.getResources().getString(R.string.vip_ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).create().show();
                    }
                }
            }
            if (listener != null) {
                listener.onFailure();
            }
        }
    }

    public void initPurchase(Context context, BillingClient queryParams, PlansLoadedCallback callback) {
        // Same as loadPlans with version 0.
        loadPlans(null, queryParams, callback, 0);
    }

    /**
     * Only version 1 changes the choice, in the region 1 subscribe branch. With a null
     * BillingClient, the slots are reset and the callback is saved, but no query runs.
     */
    public void loadPlans(Context context, BillingClient queryParams, PlansLoadedCallback callback, int version) {
        this.plansCallback = callback;
        this.queryParams = queryParams;
        // Cleared on every load.
        pending = false;
        weekData=new PlanInfo();
        monthData=new PlanInfo();
        yearData=new PlanInfo();
        lifetimeData=new PlanInfo();
        promoData=new PlanInfo();

        // Without the version81 setting, fixed year, month and week ids are used and no variant is
        // set, so promoData stays empty.
        if (!settings.getIsVersion81()) {
            if (queryParams != null) {
                planConfig = new AbTestVariant();
                planConfig.setYear_planId(SubscriptionManager2.fcYearly04);
                planConfig.setMonth_planId(SubscriptionManager2.fcMonthly02);
                planConfig.setWeek_planId(SubscriptionManager2.fcWeekly03);
                queryPlans(planConfig);
            }
        }else {
            if (queryParams != null) {
                planConfig = new AbTestVariant();
                // Codes 1 to 3 each choose their own ids. Any other code sets no plan ids before
                // the project code and version are added.
                int regionPercentage = AdUtils.resolveRegionCode(settings);
                if (regionPercentage == 1) {
                    boolean subscribe = AdUtils.shouldShowSubs(settings);
                    if (subscribe) {
                        planConfig.setYear_planId(SubscriptionManager2.fcYearly04);
                        planConfig.setVariant(SubscriptionManager2.fcYearly04);
                        // Example: region 1, shouldShowSubs true and version 1 set both the year
                        // plan and the variant to fcYearly15. With any other version they stay
                        // fcYearly04.
                        if (version ==1){
                            planConfig.setYear_planId(SubscriptionManager2.fcYearly15);
                            planConfig.setVariant(SubscriptionManager2.fcYearly15);
                        }
                    } else {
                        planConfig.setYear_planId(SubscriptionManager2.fcYearly01);
                        planConfig.setVariant(SubscriptionManager2.fcYearly04);
                    }
                    planConfig.setMonth_planId(SubscriptionManager2.fcMonthly02);
                    planConfig.setWeek_planId(SubscriptionManager2.fcWeekly04);
                } else if (regionPercentage == 2) {
                    boolean value = AdUtils.isTestGroup(settings);
                    if (value) {
                        planConfig.setYear_planId(SubscriptionManager2.fcYearly13);
                        planConfig.setVariant(SubscriptionManager2.fcYearly13);

                    } else {
                        planConfig.setYear_planId(SubscriptionManager2.fcYearly12);
                        planConfig.setVariant(SubscriptionManager2.fcYearly13);
                    }
                    planConfig.setMonth_planId(SubscriptionManager2.fcMonthly02);
                    planConfig.setWeek_planId(SubscriptionManager2.fcWeekly07);
                } else if (regionPercentage == 3) {
                    planConfig.setYear_planId(SubscriptionManager2.fcYearly01);
                    planConfig.setMonth_planId(SubscriptionManager2.fcMonthly02);
                    planConfig.setWeek_planId(SubscriptionManager2.fcWeekly08);
                }
                planConfig.setProject_code("baseold");
                planConfig.setVersion(1);
                queryPlans(planConfig);
            }
        }
    }

    public void loadDefaultPlans(BillingClient queryParams, PlansLoadedCallback callback) {
        loadPlans(null, queryParams, callback, 0);
    }

    public void loadPlansWithOffer(BillingClient queryParams, PlansLoadedCallback callback, int offerMode) {
        loadPlans(null, queryParams, callback, offerMode);
    }

    public void queryPlans(BillingClient queryParams, PlansLoadedCallback callback, int offerMode) {
        loadPlansWithOffer(queryParams, callback, offerMode);
    }

    /**
     * Fallback for a first check with no stored config: it waits, then writes default plans if
     * nothing has been stored by then.
     */
    static class DelayedSyncTask implements Runnable {
        final SubscriptionManager outer;
        final ResultListener listener;
        final Context context;

        DelayedSyncTask(SubscriptionManager outer, ResultListener listener, Context context) {
            this.outer = outer;
            this.listener = listener;
            this.context = context;
        }

        @Override
        public void run() {
            try {
                // The five-second wait gives the AbTestFetchTask started in the same check a
                // chance to store the server config first. An interrupt ends the wait early, and
                // the task continues.
                Thread.sleep(5000);
            } catch (Exception ignore) {
            }
            // Checks the stored JSON again after the wait, so a config saved in the meantime is
            // kept and not replaced by defaults.
            if (TextUtils.isEmpty(outer.settings.getSubsidInfo())) {
                outer.planConfig = new AbTestVariant();
                outer.setDefaultPlans();
                String jsonString = JsonUtils.toJson(outer.planConfig);
                outer.settings.setSubsidInfo(jsonString);
            }
            // listener.onSuccess runs on this worker thread, not on the UI thread. Only the dialog
            // dismissal is posted to the UI thread.
            if (listener != null && !outer.synced) {
                outer.synced = true;
                if (context instanceof android.app.Activity) {
                    ((android.app.Activity) context).runOnUiThread(new DismissProgressTask(this));
                }
                listener.onSuccess();
            }
        }

        /**
         * Posted to the UI thread because the ProgressDialog must be dismissed there.
         */
        static class DismissProgressTask implements Runnable {
            final DelayedSyncTask owner;

            DismissProgressTask(DelayedSyncTask owner) {
                this.owner = owner;
            }

            @Override
            public void run() {
                owner.outer.dismissProgress(owner.context);
            }
        }
    }

    /**
     * Callback for subscription check result
     */
    public interface ResultListener {
        /**
         * Called when the version81 setting is false, when a config is already stored, or when the
         * fetch or the fallback first completes with synced still false.
         */
        void onSuccess();
        /**
         * Called only when there is no network connection.
         */
        void onFailure();
    }
}
