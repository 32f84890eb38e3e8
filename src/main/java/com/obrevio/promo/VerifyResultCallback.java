/*
 * Ends the purchase check started by PurchaseListener. Every outcome clears the subscription
 * manager's purchased flag, so later updates are skipped until the flag is set again.
 */
package com.obrevio.promo;

import com.obrevio.cloud.SubscriptionManager2;
import com.obrevio.orderverify.TaskCallback;
import com.obrevio.orderverify.VerifyResponse;

import java.util.Set;

class VerifyResultCallback implements TaskCallback {


    final PurchaseListener purchaseListener;

    VerifyResultCallback(PurchaseListener purchaseListener) {
        this.purchaseListener = purchaseListener;
    }

    @Override
    public void onResult(VerifyResponse verifyResponse) {
        // Unlike onSuccess and onError, this path leaves the loading indicator showing.
        SubscriptionManager2.getInstance().setPurchased(false);

    }

    @Override
    public void onSuccess(Set set) {

        SubscriptionManager2.getInstance().setPurchased(false);
        purchaseListener.activity.dismissLoading();
        // Clearing webView before finish means billingReadyCallback would build a new page if it
        // fired afterwards.
        purchaseListener.activity.webView = null;
        purchaseListener.activity.finish();


    }


    @Override
    public void onError(String message) {
        purchaseListener.activity.dismissLoading();
        SubscriptionManager2.getInstance().setPurchased(false);

    }


}
