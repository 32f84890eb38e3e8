/*
 * Receives billing purchase updates for ActivityChristmasSub and works through that activity's
 * package-visible fields. On a successful update it moves to the UI thread and acknowledges each
 * unacknowledged purchase. It then shows loading and starts OrderVerify's subscription check,
 * whose outcome VerifyResultCallback handles.
 */
package com.obrevio.promo;

import com.android.billingclient.api.BillingResult;
import com.obrevio.cloud.SubscriptionManager2;
import com.obrevio.orderverify.OrderVerify;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.Iterator;
import java.util.List;

class PurchaseListener implements PurchasesUpdatedListener {

    final ActivityChristmasSub activity;

    PurchaseListener(ActivityChristmasSub activity) {
        this.activity = activity;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List purchases) {
        int responseCode = billingResult.getResponseCode();
        // 0 is the billing library's OK code; any other code, including a user cancel, is ignored
        // here.
        if (responseCode == 0) {
            //purchase success
            if (!activity.isFinishing()) {
                activity.runOnUiThread(() -> handlePurchases(purchases));
            }
        }


    }

    private void handlePurchases(List purchaseList) {

        // Continues only while the subscription manager's purchased flag is set, and
        // VerifyResultCallback clears that flag on every outcome.
        if (!SubscriptionManager2.getInstance().isPurchased()) {
            return;
        }


        if (purchaseList != null) {
            Iterator it = purchaseList.iterator();

            while(it.hasNext()) {
                Purchase purchase = (Purchase)it.next();
                if (!purchase.isAcknowledged()) {

                    SubscriptionManager2.getInstance().acknowledgePurchase(activity.billingClient, purchase);

                }
            }
        }

        activity.showLoading();
        OrderVerify.getInstance(activity).verifyInSubs2(activity.userSession.getLoginUid(), activity.billingClient, activity.purchaseListener, new VerifyResultCallback(this));
    }
}
