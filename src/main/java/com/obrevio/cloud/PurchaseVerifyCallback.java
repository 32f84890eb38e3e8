/*
 * Receives the result of the in-app verification started by PurchasesUpdatedHandler. Both the set
 * result and a single result lead to the activity's verifySubscriptionOrders; errors are ignored.
 */
package com.obrevio.cloud;

import app.util.PurchasePricing;

import com.obrevio.orderverify.TaskCallback;
import com.obrevio.orderverify.VerifyResponse;

import java.util.Set;

class PurchaseVerifyCallback implements TaskCallback {
    final PurchasesUpdatedHandler  handler;

    PurchaseVerifyCallback(PurchasesUpdatedHandler handler){
        this.handler=handler;
    }
    @Override
    public void onSuccess(Set responses) {
        handler.activity.verifySubscriptionOrders();
    }

    @Override
    public void onResult(VerifyResponse verifyResponse) {
        // Records the single verified order and reports the finished purchase with the activity's
        // pageSource before the subscription check runs.
        SubscriptionManager2.getInstance().addOrderId(verifyResponse.getOrderId());
        handler.activity.userAccount.setPurchaseType(handler.activity.pageSource);
        PurchasePricing.showPurchaseFinish(handler.activity, verifyResponse.getProductId(), verifyResponse.getBasePlanId(), verifyResponse.getOrderId(), verifyResponse.getExpiryTime(), verifyResponse.getStartTime());
        handler.activity.verifySubscriptionOrders();
    }

    @Override
    public void onError(String errMsg) {

    }
}
