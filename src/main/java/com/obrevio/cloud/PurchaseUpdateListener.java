package com.obrevio.cloud;

import com.android.billingclient.api.BillingResult;
import com.obrevio.orderverify.OrderVerify;
import com.obrevio.tinyscanfree.R;

import billing.PurchaseRecord;
import billing.PurchasesUpdatedListener;

import java.util.List;

/**
 * Acts only while SubscriptionManager2's purchased flag is set; OrderVerifyCallback clears that
 * flag.
 */
class PurchaseUpdateListener implements PurchasesUpdatedListener {
    final ActivityCloudMore outer;


    PurchaseUpdateListener(ActivityCloudMore activityCloudMore) {
        outer = activityCloudMore;
    }

    /**
     * Acknowledges each purchase whose g() is false, then verifies with the server even for a null
     * list. Later callbacks dismiss this progress.
     */
    private void handlePurchases(List<PurchaseRecord> purchases) {
        outer.showProgress(outer.getString(R.string.loading_menu));
        if (purchases != null) {
            for (PurchaseRecord purchase : purchases) {
                if (!purchase.g()) {
                    SubscriptionManager2.getInstance().acknowledgePurchase(outer.billingClient, purchase);
                }
            }
        }
        OrderVerify.getInstance(outer).verifyInSubs2(outer.user.getLoginUid(), outer.billingClient, outer.purchaseListener, new OrderVerifyCallback(this));
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<PurchaseRecord> purchases) {
        // Only result code 0 and a live activity. The work runs on the UI thread because it shows
        // progress.
        if (billingResult.c() == 0
                && !outer.isFinishing() && SubscriptionManager2.getInstance().isPurchased()) {

            outer.runOnUiThread(() -> handlePurchases(purchases));
        }
    }
}
