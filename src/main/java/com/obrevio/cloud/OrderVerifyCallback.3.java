package com.obrevio.cloud;

import app.util.PurchasePricing;

import android.text.TextUtils;

import com.obrevio.orderverify.TaskCallback;
import com.obrevio.orderverify.VerifyResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Every path clears the purchased flag, so PurchaseListener ignores updates until the flag is set
 * again.
 */
class OrderVerifyCallback implements TaskCallback {

    final PurchaseListener listener;

    OrderVerifyCallback(PurchaseListener purchaseListener) {
        listener = purchaseListener;
    }

    @Override
    public void onError(String s) {
        listener.activity.dismissProgress();
        SubscriptionManager2.getInstance().setPurchased(false);
    }

    @Override
    public void onResult(VerifyResponse verifyResponse) {
        SubscriptionManager2.getInstance().setPurchased(false);
    }

    @Override
    public void onSuccess(Set set) {
        SubscriptionManager2.getInstance().setPurchased(false);
        List list = new ArrayList();
        // Each verified order is recorded, the purchase type is set to the page's sourceCode, and
        // a finish event carries the order's product, plan and times.
        for (VerifyResponse verifyResponse : (Set<VerifyResponse>) set) {
            list.add(verifyResponse.getOrderId());
            SubscriptionManager2.getInstance().addOrderId(verifyResponse.getOrderId());
            listener.activity.getHelper().setPurchaseType(listener.activity.getSourceCode());
            PurchasePricing.showPurchaseFinish(listener.activity,
                    verifyResponse.getProductId(),
                    verifyResponse.getBasePlanId(),
                    verifyResponse.getOrderId(),
                    verifyResponse.getExpiryTime(),
                    verifyResponse.getStartTime()
            );
        }
        // With no verified orders and no user name there is nothing to fetch, so the flow stops
        // here.
        if (list.size() == 0 && TextUtils.isEmpty(listener.activity.getHelper().getUserName())) {
            return;
        }
        // PurchaseRestoreCallback dismisses the progress dialog and, on success, closes the page.
        SubscriptionManager2.getInstance().fetchUserOrderInfo(listener.activity, list, new PurchaseRestoreCallback(this));
    }
}
