package com.obrevio.cloud;

import app.util.PurchasePricing;

import com.obrevio.orderverify.TaskCallback;
import com.obrevio.orderverify.VerifyResponse;
import com.obrevio.tinyscanfree.MyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Every outcome clears the purchased flag, so PurchaseUpdateHandler ignores further updates until
 * the flag is set again.
 */
class OrderVerifyCallback implements TaskCallback {
    final PurchaseUpdateHandler handler;

    OrderVerifyCallback(PurchaseUpdateHandler purchaseUpdateHandler) {
        this.handler = purchaseUpdateHandler;
    }

    @Override
    public void onResult(VerifyResponse result) {
        SubscriptionManager2.getInstance().setPurchased(false);
    }

    @Override
    public void onError(String errorMsg) {
        handler.activity.dismissProgress();
        SubscriptionManager2.getInstance().setPurchased(false);
    }

    @Override
    public void onSuccess(Set<VerifyResponse> result) {
        SubscriptionManager2.getInstance().setPurchased(false);
        List<String> orderIds = new ArrayList();
        handler.activity.getPreferences(handler.activity).setShowMonthPrice(0);

        // Each verified order is recorded and reported. Order info is then fetched once for all
        // collected ids, even when the set is empty.
        for (VerifyResponse premiumPlan: result) {

            orderIds.add(premiumPlan.getOrderId());
            SubscriptionManager2.getInstance().addOrderId(premiumPlan.getOrderId());
            premiumPlan.getProductId();
            handler.activity.getPreferences(handler.activity).setPurchaseType(0);
            MyApplication.setIsFromGuidePurchase(true);
            PurchasePricing.showPurchaseFinish(handler.activity, premiumPlan.getProductId(), premiumPlan.getBasePlanId(), premiumPlan.getOrderId(), premiumPlan.getExpiryTime(), premiumPlan.getStartTime());

        }

        SubscriptionManager2.getInstance().fetchOrderInfoWithCallback(orderIds,handler.activity.getPreferences(handler.activity), new SubscriptionCallback(this));
    }
}
