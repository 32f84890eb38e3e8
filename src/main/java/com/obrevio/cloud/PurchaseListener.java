/*
 * Receives Play Billing purchase updates for one of three pages. Each constructor sets one page
 * field, and onPurchasesUpdated routes by checking autoShowSub, then discountPage, and otherwise
 * uses the ActivityAutoShowSub_B activity. For an OK response on a page that is not finishing, it
 * moves to the UI thread. Only while SubscriptionManager2.isPurchased() is true does it
 * acknowledge each unacknowledged purchase, show the page's progress dialog and start subscription
 * verification, whose outcome goes to VerifyCallback or OrderVerifyCallback.
 */
package com.obrevio.cloud;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.BillingResult;
import com.obrevio.orderverify.OrderVerify;

import java.util.List;
import app.util.AdManager;

class PurchaseListener implements PurchasesUpdatedListener {
    /**
     * Set only by the ActivityAutoShowSub_B constructor; the last branch of onPurchasesUpdated
     * uses it when neither other page is set.
     */
    ActivityAutoShowSub_B activity;

    ActivityAutoShowSub autoShowSub;

    Activity_DiscountPage discountPage;

    PurchaseListener(ActivityAutoShowSub_B activity) {
        this.activity = activity;
    }

    PurchaseListener(ActivityAutoShowSub activity) {
        this.autoShowSub = activity;
    }

    PurchaseListener(Activity_DiscountPage activity) {
        this.discountPage = activity;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (autoShowSub != null) { onAutoShowSubPurchasesUpdated(billingResult, purchases); return; }
        if (discountPage != null) { onDiscountPagePurchasesUpdated(billingResult, purchases); return; }
        // Response code 0 is BillingResponseCode.OK; any other code, such as a user cancel, is
        // dropped here, and updates for a finishing activity are ignored.
        if (billingResult.getResponseCode() == 0 && !activity.isFinishing()) {
            activity.runOnUiThread(() -> handlePurchases(purchases));
        }
    }

    /**
     * VerifyCallback clears the isPurchased flag, so updates arriving after verification has
     * started return here. A null list skips acknowledging but still verifies.
     */
    private void handlePurchases(List<Purchase> purchases) {
        if (!SubscriptionManager2.getInstance().isPurchased()) return;
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                if (!purchase.isAcknowledged()) {
                    SubscriptionManager2.getInstance().acknowledgePurchase(ActivityAutoShowSub_B.getBillingClient(activity), purchase);
                }
            }
        }
        activity.showProgress();
        // VerifyCallback wraps this listener so its success path can find the activity again.
        OrderVerify.getInstance(activity).verifyInSubs2(ActivityAutoShowSub_B.getTracker(activity).getLoginUid(), ActivityAutoShowSub_B.getBillingClient(activity), ActivityAutoShowSub_B.getPurchaseListener(activity), new VerifyCallback(this));
    }

    /**
     * Same steps as handlePurchases, using ActivityAutoShowSub's billing connection, settings uid
     * and listener.
     */
    private void verifyPurchases(List<Purchase> purchases) {
        if (!SubscriptionManager2.getInstance().isPurchased()) return;
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                if (!purchase.isAcknowledged()) {
                    SubscriptionManager2.getInstance().acknowledgePurchase(this.autoShowSub.billingConnection, purchase);
                }
            }
        }
        this.autoShowSub.showProgress();
        OrderVerify.getInstance(this.autoShowSub).verifyInSubs2(this.autoShowSub.settings.getLoginUid(),
                this.autoShowSub.billingConnection, this.autoShowSub.purchaseListener, new VerifyCallback(this));
    }

    private void onAutoShowSubPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        int responseCode = billingResult.getResponseCode();
        if (responseCode == 0) {
            if (this.autoShowSub.isFinishing()) return;
            this.autoShowSub.runOnUiThread(()-> verifyPurchases(purchases));
        }

    }

    /**
     * Same steps for the discount page, which verifies by login email rather than uid and reports
     * through OrderVerifyCallback.
     */
    private void handleDiscountPagePurchases(List purchases) {
        if (!SubscriptionManager2.getInstance().isPurchased()) {
            return;
        }
        if (purchases != null) {
            for (Purchase purchase : (List<Purchase>) purchases) {
                if (!purchase.isAcknowledged()) {
                    SubscriptionManager2.getInstance().acknowledgePurchase(discountPage.getBillingClient(), purchase);
                }
            }
        }
        discountPage.showProgress();
        OrderVerify.getInstance(discountPage).verifyInSubs2(
                discountPage.getHelper().getLoginEmail(),
                discountPage.getBillingClient(),
                discountPage.getBillingListener(),
                new OrderVerifyCallback(this));
    }

    private void onDiscountPagePurchasesUpdated(BillingResult result, List purchases) {
        if (result.getResponseCode() != 0) {
            return;
        }
        if (discountPage.isFinishing()) {
            return;
        }
        discountPage.runOnUiThread(() -> handleDiscountPagePurchases(purchases));
    }
}
