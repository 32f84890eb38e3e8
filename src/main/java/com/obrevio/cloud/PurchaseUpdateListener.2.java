package com.obrevio.cloud;

import com.android.billingclient.api.BillingResult;
import com.obrevio.orderverify.OrderVerify;

import billing.PurchaseRecord;
import billing.PurchasesUpdatedCallback;

import java.util.List;

/**
 * Purchase update listener and handler for ActivityNewDiscountPage.
 */
class PurchaseUpdateListener implements PurchasesUpdatedCallback {
    /**
     * The page supplies the billing client, user prefs, progress dialog and activity for the whole
     * callback chain.
     */
    final ActivityNewDiscountPage page;
    PurchaseUpdateListener(ActivityNewDiscountPage page) { this.page = page; }

    /**
     * Process purchases after they’ve been bought/updated:
     *  1. Acknowledge any unacknowledged purchases.
     *  2. Show progress UI.
     *  3. Ask server to verify orders and register callbacks.
     */
    private void handlePurchases(List<PurchaseRecord> purchases) {
        // Ignores updates unless SubscriptionManager2's purchased flag is set. The verification
        // callbacks clear it again.
        if (!SubscriptionManager2.getInstance().isPurchased()) return;

        if (purchases != null) {
            for (PurchaseRecord purchase : purchases) {
                if (!purchase.isAcknowledged()) {
                    // Acknowledgement is requested before server verification. Purchases already
                    // acknowledged are skipped.
                    SubscriptionManager2.getInstance().acknowledgePurchase(page.getBillingClient(), purchase);
                }
            }
        }

        // Show a generic progress dialog while server verifies purchases
        page.showProgress();
        OrderVerify.getInstance(page.getActivity()).verifyInSubs2(
                page.getUserManager().getLoginUid(), page.getBillingClient(),
                page.getPurchaseUpdateListener(), new OrderVerifyCallback(this));
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<PurchaseRecord> purchases) {
        // Only handle successful updates while the page is still open
        if (billingResult.getResponseCode() == 0 &&
                !page.isFinishing()) {
            // Runs on the UI thread because it shows the progress dialog. Response code 0 is the
            // billing library's OK code.
            page.runOnUiThread(() -> handlePurchases(purchases));
        }
    }
}
