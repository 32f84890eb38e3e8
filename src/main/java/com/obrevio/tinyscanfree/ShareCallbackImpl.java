package com.obrevio.tinyscanfree;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.obrevio.cloud.SubscriptionManager2;

import java.util.List;

/**
 * Billing listener of the share screen: a purchase made from its share offers is acknowledged,
 * and the screen then re-reads the purchase state.
 */
class ShareCallbackImpl implements PurchasesUpdatedListener {
    final Activity_Share share;

    ShareCallbackImpl(Activity_Share share) {
        this.share = share;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            return;
        }
        for (Purchase purchase : purchases) {
            if (!purchase.isAcknowledged()) {
                SubscriptionManager2.getInstance().acknowledgePurchase(Activity_Share.getBillingClient(share), purchase);
            }
        }
        Activity_Share.refreshPurchaseState(share);
    }
}
