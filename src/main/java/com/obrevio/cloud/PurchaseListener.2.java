package com.obrevio.cloud;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.obrevio.orderverify.OrderVerify;

import java.util.List;

class PurchaseListener implements PurchasesUpdatedListener {
    final ActivityAutoShowSub activity;

    PurchaseListener(ActivityAutoShowSub activity) {
        this.activity = activity;
    }

    private void verifyPurchases(List<Purchase> purchases) {
        // Updates are processed only while the purchase-in-progress flag is set. VerifyCallback
        // clears that flag on every outcome.
        if (!SubscriptionManager2.getInstance().isPurchased()) return;
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                if (!purchase.g()) {
                    SubscriptionManager2.getInstance().acknowledgePurchase(this.activity.billingConnection, purchase);
                }
            }
        }
        // The progress dialog is shown before verification starts. VerifyCallback or SyncCallback
        // dismisses it.
        this.activity.showProgress();
        OrderVerify.getInstance(this.activity).verifyInSubs2(this.activity.settings.getLoginUid(),
                this.activity.billingConnection, this.activity.purchaseListener, new VerifyCallback(this));
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        int responseCode = billingResult.c();
        // Only code 0 proceeds. Every other code is dropped without a message.
        if (responseCode == 0) {
            // Updates that arrive while the screen is closing are ignored.
            if (this.activity.isFinishing()) return;
            // Posted to the UI thread because verification shows a dialog.
            this.activity.runOnUiThread(()-> verifyPurchases(purchases));
        }

    }
}
