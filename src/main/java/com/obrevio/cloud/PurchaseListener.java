package com.obrevio.cloud;

import billing.PurchaseRecord;
import billing.PurchasesUpdatedListener;

import com.android.billingclient.api.d_2;
import com.obrevio.orderverify.OrderVerify;

import java.util.List;

/**
 * Handles billing updates for the activity and posts the work to its UI thread.
 */
class PurchaseListener implements PurchasesUpdatedListener {
    final ActivityAutoShowSub_B activity;

    PurchaseListener(ActivityAutoShowSub_B activity) {
        this.activity = activity;
    }

    @Override
    public void onPurchasesUpdated(d_2 billingResult, List<PurchaseRecord> purchases) {
        // Updates with any result code other than 0, or that arrive while the activity is
        // finishing, are dropped.
        if (billingResult.c() == 0 && !activity.isFinishing()) {
            activity.runOnUiThread(() -> handlePurchases(purchases));
        }
    }

    private void handlePurchases(List<PurchaseRecord> purchases) {
        // Ignored unless the purchase flag is set; VerifyCallback clears it on every outcome.
        if (!BillingManager2.getInstance().isPurchased()) return;
        if (purchases != null) {
            for (PurchaseRecord purchase : purchases) {
                if (!purchase.isAcknowledged()) {
                    BillingManager2.getInstance().acknowledgePurchase(ActivityAutoShowSub_B.getBillingClient(activity), purchase);
                }
            }
        }
        // Dismissed by VerifyCallback.onError or by PaymentCallback.
        activity.showProgress();
        OrderVerify.getInstance(activity).verifyInSubs2(ActivityAutoShowSub_B.getTracker(activity).getLoginUid(), ActivityAutoShowSub_B.getBillingClient(activity), ActivityAutoShowSub_B.getPurchaseListener(activity), new VerifyCallback(this));
    }
}
