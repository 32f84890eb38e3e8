package com.obrevio.cloud;

import app.util.PurchasePricing;

import android.text.TextUtils;

import com.obrevio.orderverify.TaskCallback;
import com.obrevio.orderverify.VerifyResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Handles server verification. The purchase flag is cleared on every outcome, so later updates are
 * ignored until it is set again.
 */
class VerifyCallback implements TaskCallback {
    final PurchaseListener purchaseListener;

    VerifyCallback(PurchaseListener purchaseListener) {
        this.purchaseListener = purchaseListener;
    }

    @Override
    public void onSuccess(Set<VerifyResponse> result) {
        BillingManager2.getInstance().setPurchased(false);
        List<String> orderList = new ArrayList<>();
        for (VerifyResponse response : result) {
            orderList.add(response.getOrderId());
            BillingManager2.getInstance().addOrderId(response.getOrderId());
            // Every response stores the same request code.
            ActivityAutoShowSub_B.getTracker(purchaseListener.activity).setPurchaseType(ActivityAutoShowSub_B.getRequestCode(purchaseListener.activity));
            PurchasePricing.showPurchaseFinish(purchaseListener.activity, response.getProductId(), response.getBasePlanId(), response.getOrderId(), response.getExpiryTime(), response.getStartTime());
        }
        // With no orders and no login uid, nothing is fetched.
        if (orderList.size() == 0 && TextUtils.isEmpty(ActivityAutoShowSub_B.getTracker(purchaseListener.activity).getLoginUid())) {
            return;
        }
        // When a user is logged in, the fetch runs even with an empty order list.
        BillingManager2.getInstance().fetchUserOrderInfo(purchaseListener.activity, orderList, new PaymentCallback(this));
    }

    @Override
    public void onResult(VerifyResponse result) {
        BillingManager2.getInstance().setPurchased(false);
    }

    @Override
    public void onError(String error) {
        purchaseListener.activity.dismissProgress();
        BillingManager2.getInstance().setPurchased(false);
    }
}
