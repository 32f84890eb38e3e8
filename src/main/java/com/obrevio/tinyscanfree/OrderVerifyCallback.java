/*
 * Handles the subscription verification that PurchasesUpdatedHandler starts. Every outcome clears
 * SubscriptionManager2's purchased flag, which PurchasesUpdatedHandler checks before acting.
 * Errors and single results only hide the progress dialog, while a successful set records each
 * order and passes control to a user-order lookup that CHttpVerifyCallback completes.
 */
package com.obrevio.tinyscanfree;

import app.util.PurchasePricing;

import android.text.TextUtils;

import com.obrevio.cloud.SubscriptionManager2;
import com.obrevio.orderverify.TaskCallback;
import com.obrevio.orderverify.VerifyResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

class OrderVerifyCallback implements TaskCallback {
    final PurchasesUpdatedHandler purchasesUpdatedHandler;

    OrderVerifyCallback(PurchasesUpdatedHandler purchasesUpdatedHandler) {
        this.purchasesUpdatedHandler = purchasesUpdatedHandler;
    }

    @Override
    public void onError(String str) {
        purchasesUpdatedHandler.howToUse.dismissProgress();
        SubscriptionManager2.getInstance().setPurchased(false);

    }

    @Override
    public void onResult(VerifyResponse verifyResponse) {
        purchasesUpdatedHandler.howToUse.dismissProgress();
        SubscriptionManager2.getInstance().setPurchased(false);
    }

    @Override
    public void onSuccess(Set<VerifyResponse> set) {
        SubscriptionManager2.getInstance().setPurchased(false);
        List<String> orderIds = new ArrayList<>();
        for (VerifyResponse verifyResponse : set) {
            orderIds.add(verifyResponse.getOrderId());
            SubscriptionManager2.getInstance().addOrderId(verifyResponse.getOrderId());
            verifyResponse.getProductId();
            // The stored type is the handler's purchaseType, which Activity_HowToUse fills from
            // its sourceCode rather than from the chosen card.
            purchasesUpdatedHandler.appPrefs.setPurchaseType(purchasesUpdatedHandler.purchaseType);
            PurchasePricing.showPurchaseFinish(
                    purchasesUpdatedHandler.activity,
                    verifyResponse.getProductId(),
                    verifyResponse.getBasePlanId(),
                    verifyResponse.getOrderId(),
                    verifyResponse.getExpiryTime(),
                    verifyResponse.getStartTime()
            );
        }
        // The lookup runs when at least one order was verified or a login uid exists, and the
        // dialog then stays up until CHttpVerifyCallback hides it. An empty set with no login uid
        // hides the dialog here instead.
        if (!orderIds.isEmpty() || !TextUtils.isEmpty(purchasesUpdatedHandler.appPrefs.getLoginUid())) {
            SubscriptionManager2.getInstance().fetchUserOrderInfo(purchasesUpdatedHandler.activity, orderIds, new CHttpVerifyCallback(this));
        } else {
            purchasesUpdatedHandler.howToUse.dismissProgress();
        }
    }
}
