package com.obrevio.cloud;

import com.android.billingclient.api.d_2;
import com.obrevio.orderverify.OrderVerify;

import app.billing.PurchaseRecord;
import app.billing.PurchasesUpdatedListener;

import java.util.List;

/**
 * Receives purchase updates for Activity_DiscountPage and starts server verification.
 */
class PurchaseListener implements PurchasesUpdatedListener {
    final Activity_DiscountPage activity;

    PurchaseListener(Activity_DiscountPage activity) {
        this.activity = activity;
    }

    private void handlePurchases(List purchases) {
        // Proceeds only while the purchased flag is set; OrderVerifyCallback clears it on every
        // outcome.
        if (!SubscriptionManager2.getInstance().isPurchased()) {
            return;
        }
        if (purchases != null) {
            for (PurchaseRecord purchase : (List<PurchaseRecord>) purchases) {
                // Unacknowledged purchases are acknowledged before verification starts.
                if (!purchase.isAcknowledged()) {
                    SubscriptionManager2.getInstance().acknowledge(activity.getBillingClient(), purchase);
                }
            }
        }
        activity.showProgress();
        OrderVerify.getInstance(activity).verifyInSubs2(
                activity.getHelper().getUserName(),
                activity.getBillingClient(),
                activity.getBillingListener(),
                new OrderVerifyCallback(this));
    }

    @Override
    public void onPurchasesUpdated(d_2 result, List purchases) {
        // Non-zero result codes and a finishing page are ignored. The rest moves to the UI thread
        // because it shows a dialog.
        if (result.c() != 0) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(() -> handlePurchases(purchases));
    }
}
