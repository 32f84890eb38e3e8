/*
 * Receives Play Billing purchase updates for one of several upgrade screens and starts server
 * verification for it. Each constructor sets one owner field, and onPurchasesUpdated routes by the
 * first non-null owner in the order page, upgrade, guidePage, activity, falling back to the cloud
 * screen in outer. Every path needs response code 0 (OK), a screen that is not finishing, and
 * SubscriptionManager2's purchased flag. It then moves to the UI thread, acknowledges new
 * purchases where the path does so, shows progress and calls OrderVerify with a callback that
 * clears the flag and dismisses the progress.
 */
package com.obrevio.cloud;

import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.obrevio.orderverify.OrderVerify;
import com.obrevio.tinyscanfree.R;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

class PurchaseUpdateListener implements PurchasesUpdatedListener {
    /**
     * Set only by the ActivityCloudMore constructor; OrderVerifyCallback and RestoreFinishCallback
     * read the activity's fields through it.
     */
    ActivityCloudMore outer;

    ActivityNewDiscountPage page;

    Activity_BannerUpgrade upgrade;

    Activity_GuideOldPage guidePage;

    Activity_NormalOldPage activity;


    PurchaseUpdateListener(ActivityCloudMore activityCloudMore) {
        outer = activityCloudMore;
    }

    /**
     * Purchase update listener and handler for ActivityNewDiscountPage.
     */
    PurchaseUpdateListener(ActivityNewDiscountPage page) { this.page = page; }

    PurchaseUpdateListener(Activity_BannerUpgrade activity_bannerUpgrade) {
        upgrade = activity_bannerUpgrade;
    }

    PurchaseUpdateListener(Activity_GuideOldPage activity25) {
        guidePage = activity25;
    }

    PurchaseUpdateListener(Activity_NormalOldPage activity) {
        this.activity = activity;
    }

    /**
     * Acknowledges each purchase not yet acknowledged, then verifies with the server even for a null
     * list. Later callbacks dismiss this progress.
     */
    private void handlePurchases(List<Purchase> purchases) {
        outer.showProgress(outer.getString(R.string.loading_menu));
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                if (!purchase.isAcknowledged()) {
                    SubscriptionManager2.getInstance().acknowledgePurchase(outer.billingClient, purchase);
                }
            }
        }
        // The callback wraps this listener, so OrderVerifyCallback finds outer set and takes the
        // cloud-page path.
        OrderVerify.getInstance(outer).verifyInSubs2(outer.user.getLoginUid(), outer.billingClient, outer.purchaseListener, new OrderVerifyCallback(this));
    }

    /**
     * Delivered by the billing client, possibly off the UI thread, which is why each handled
     * branch posts its work with runOnUiThread.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (page != null) { onPagePurchasesUpdated(billingResult, purchases); return; }
        if (upgrade != null) { onUpgradePurchasesUpdated(billingResult, purchases); return; }
        if (guidePage != null) { onGuidePagePurchasesUpdated(billingResult, purchases); return; }
        if (activity != null) { onNormalPagePurchasesUpdated(billingResult, purchases); return; }
        // For the cloud screen the purchased flag is checked before posting, so updates that
        // arrive without a started purchase are ignored.
        if (billingResult.getResponseCode() == 0
                && !outer.isFinishing() && SubscriptionManager2.getInstance().isPurchased()) {

            outer.runOnUiThread(() -> handlePurchases(purchases));
        }
    }

    /**
     * Process purchases after they’ve been bought/updated:
     *  1. Acknowledge any unacknowledged purchases.
     *  2. Show progress UI.
     *  3. Ask server to verify orders and register callbacks.
     */
    private void handlePagePurchases(List<Purchase> purchases) {
        // Unlike the cloud path, the flag is checked on the UI thread, after the update has been
        // posted.
        if (!SubscriptionManager2.getInstance().isPurchased()) return;

        if (purchases != null) {
            for (Purchase purchase : purchases) {
                if (!purchase.isAcknowledged()) {
                    SubscriptionManager2.getInstance().acknowledgePurchase(page.getBillingClient(), purchase);
                }
            }
        }

        // Show a generic progress dialog while server verifies purchases
        page.showProgress();
        // The OrderVerifyCallback wraps this listener with page set, so the result returns to the
        // discount-page handling in that class.
        OrderVerify.getInstance(page.getActivity()).verifyInSubs2(
                page.getUserManager().getLoginUid(), page.getBillingClient(),
                page.getPurchaseUpdateListener(), new OrderVerifyCallback(this));
    }

    private void onPagePurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Only handle successful updates while the page is still open
        if (billingResult.getResponseCode() == 0 &&
                !page.isFinishing()) {
            page.runOnUiThread(() -> handlePagePurchases(purchases));
        }
    }

    private void onUpgradePurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        // Only updates with response code 0 are handled, and none once the activity is finishing.
        if (billingResult.getResponseCode() == 0) {
            if (!upgrade.isFinishing()) {
                upgrade.runOnUiThread(() -> handleUpgradePurchases(purchases));
            }
        }
    }
    /**
     * Runs on the UI thread. When the purchased flag is set it acknowledges new purchases, shows
     * progress and verifies through VerifyCallback, not OrderVerifyCallback; otherwise it does
     * nothing.
     */
    private void handleUpgradePurchases(@Nullable List<Purchase> purchases){
        if (SubscriptionManager2.getInstance().isPurchased()){
            if (purchases != null) {
                for (Purchase purchase : purchases) {
                    if (purchase.isAcknowledged()) {
                        // 已经ack
                    }else{
                        // 对新推送过来要确认，再验证
                        SubscriptionManager2.getInstance().acknowledgePurchase(upgrade.getBillingClient(), purchase);
                    }
                }
            }
            upgrade.showProgress();
            OrderVerify.getInstance(upgrade).verifyInSubs2(upgrade.getUserConfig().getLoginUid(),
                    upgrade.getBillingClient(),
                    upgrade.getPurchaseListener(),
                    new VerifyCallback(this));
        }
    }

    /**
     * Guide-page path: no acknowledgement is done here; it only verifies with the server, after
     * checking the purchased flag, and shows a syncing message.
     */
    private void verifyPurchase() {
        if (!SubscriptionManager2.getInstance().isPurchased()) {
            return;
        }
        guidePage.showProgress(guidePage.getString(R.string.sync_checking));//==>进行中
        OrderVerify.getInstance(guidePage).verifyInSubs2(Activity_GuideOldPage.getSettings(guidePage).getLoginUid(), Activity_GuideOldPage.getBillingClient(guidePage), Activity_GuideOldPage.getPurchaseListener(guidePage), new VerifyTaskCallback(this)
        );
    }

    private void onGuidePagePurchasesUpdated(com.android.billingclient.api.BillingResult billingResult, List purchases) {
        // Proceeds only when the response code is 0 and the activity is not finishing, so no dialog appears
        // on a closing page. The work is posted to the UI thread because it shows progress.
        if (billingResult.getResponseCode() == 0 && !guidePage.isFinishing()) {
            guidePage.runOnUiThread(() -> verifyPurchase());
        }
    }

    private void onNormalPagePurchasesUpdated(BillingResult billingResult, List list) {

        // Uses the named OK constant, which is the same response code 0 checked by the other
        // branches.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && !activity.isFinishing()) {
            activity.runOnUiThread( () -> verifyPendingOrders());//需要再次核实
        }
    }

    /**
     * Normal-page path: like the guide page it skips acknowledgement, shows progress with a string
     * resource id and verifies through VerifyCallback.
     */
    private void verifyPendingOrders(){
        if (!SubscriptionManager2.getInstance().isPurchased())
            return;
        activity.showProgress(activity.getString(2131887738));
        OrderVerify.getInstance(activity).verifyInSubs2(activity.userConfig.getLoginUid(), Activity_NormalOldPage.getBillingClient(activity), Activity_NormalOldPage.getPurchaseListener(activity),
                new VerifyCallback(this));
    }
}
