package com.obrevio.cloud;

import app.util.PurchasePricing;

import android.text.TextUtils;

import com.obrevio.orderverify.TaskCallback;
import com.obrevio.orderverify.VerifyResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Handles the server verification result. Every path clears the purchased flag so a later update
 * can verify again.
 */
class VerifyCallback implements TaskCallback {
    final PurchaseUpdateListener listener;

    VerifyCallback(PurchaseUpdateListener purchaseUpdateListener) {
        listener = purchaseUpdateListener;
    }

    @Override
    public void onResult(VerifyResponse verifyResponse) {
        SubscriptionManager2.getInstance().setPurchased(false);
    }

    @Override
    public void onSuccess(Set<VerifyResponse> responses) {
        SubscriptionManager2.getInstance().setPurchased(false);
        List<String> orderIdList = new ArrayList<>();
        // Each verified order is recorded and reported, and the page's tracking source is saved as
        // the purchase type.
        for (VerifyResponse resp: responses) {
            orderIdList.add(resp.getOrderId());
            SubscriptionManager2.getInstance().addOrderId(resp.getOrderId());
            listener.upgrade.getUserConfig().setPurchaseType(listener.upgrade.getTrackingSource());
            PurchasePricing.showPurchaseFinish(
                    listener.upgrade,
                    resp.getProductId(),
                    resp.getBasePlanId(),
                    resp.getOrderId(),
                    resp.getExpiryTime(),
                    resp.getStartTime()
            );
        }
        // Order info is skipped only when nothing was verified and no user is logged in; otherwise
        // it is fetched, even for an empty list.
        if (orderIdList.size() == 0 && TextUtils.isEmpty(listener.upgrade.getUserConfig().getLoginUid())) {
            return;
        }
        SubscriptionManager2.getInstance().fetchUserOrderInfo(
                listener.upgrade,
                orderIdList,
                new UpgradeCallback(this)
        );
    }

    @Override
    public void onError(String error) {
        // The dialog is dismissed here because UpgradeCallback will not run.
        listener.upgrade.dismissProgress();
        SubscriptionManager2.getInstance().setPurchased(false);
    }
}
