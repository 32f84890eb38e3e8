package com.obrevio.cloud;

import app.util.PurchasePricing;

import android.text.TextUtils;

import com.obrevio.orderverify.TaskCallback;
import com.obrevio.orderverify.VerifyResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

class VerifyCallback implements TaskCallback {
    final PurchaseListener listener;

    VerifyCallback(PurchaseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(String message) {
        this.listener.activity.dismissProgress();
        // Clears the flag so that later purchase updates are skipped until the flag is set again.
        SubscriptionManager2.getInstance().setPurchased(false);
    }

    @Override
    public void onResult(VerifyResponse response) {
        SubscriptionManager2.getInstance().setPurchased(false);
    }

    @Override
    public void onSuccess(Set<VerifyResponse> verifyResponses) {
        SubscriptionManager2.getInstance().setPurchased(false);
        List<String> orderIds = new ArrayList<>();
        for (VerifyResponse response : verifyResponses) {
            orderIds.add(response.getOrderId());
            SubscriptionManager2.getInstance().addOrderId(response.getOrderId());
            // Each verified response records this screen's sourceId as the purchase type and
            // reports a finished purchase.
            this.listener.activity.settings.setPurchaseType(this.listener.activity.sourceId);
            PurchasePricing.showPurchaseFinish(this.listener.activity, response.getProductId(), response.getBasePlanId(),
                    response.getOrderId(), response.getExpiryTime(), response.getStartTime());
        }
        // The server is synced when there are order IDs or a logged-in user. With an empty result
        // and no user, only the dialog is closed.
        if (!orderIds.isEmpty() || !TextUtils.isEmpty(this.listener.activity.settings.getLoginUid())) {
            SubscriptionManager2.getInstance().fetchUserOrderInfo(this.listener.activity, orderIds, new SyncCallback(this));
        } else {
            this.listener.activity.dismissProgress();
        }

    }
}
