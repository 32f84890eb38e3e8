/*
 * Purchase listener for the paywall activity. After an OK update it moves to the UI thread,
 * acknowledges any purchase not yet acknowledged, shows the loading view and asks OrderVerify to
 * verify the purchase, passing PurchaseVerifyCallback for the results.
 */
package com.obrevio.cloud;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.obrevio.orderverify.OrderVerify;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

class PurchasesUpdatedHandler implements PurchasesUpdatedListener {
    final Activity_NormalCloudIAP activity;
    PurchasesUpdatedHandler(Activity_NormalCloudIAP activity){
        this.activity=activity;
    }
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List purchases) {
        // Updates with a non-OK code, such as a user cancel, or that arrive while the activity is
        // finishing, are dropped.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && !activity.isFinishing()) {
            activity.runOnUiThread(() -> handlePurchases(purchases));
        }
    }
    private void handlePurchases(List purchases) {
        // Acts only while SubscriptionManager2 reports a purchase in progress;
        // verifySubscriptionOrders clears that flag.
        if (!SubscriptionManager2.getInstance().isPurchased()){
            return;
        }
        if (purchases != null) {
            for (Purchase purchase : (List<Purchase>) purchases) {
                if (!purchase.isAcknowledged()) {
                    SubscriptionManager2.getInstance().acknowledgePurchase(
                            activity.billingClient, purchase);
                }
            }
        }
        activity.showLoading();
        OrderVerify.getInstance(activity)
                .verifyInAPP2(activity.userAccount.getLoginUid(),
                        activity.billingClient, activity.purchaseListener,new PurchaseVerifyCallback(PurchasesUpdatedHandler.this));
    }
}
