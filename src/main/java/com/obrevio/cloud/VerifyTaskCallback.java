/*
 * Receives order verification results for the guide page's purchase listener and clears the
 * manager's purchased flag on every outcome. On success it records each verified order id with the
 * manager and fetches their order info, handing over a SubscriptionCallback that dismisses
 * progress and finishes the guide page.
 */
package com.obrevio.cloud;

import com.obrevio.orderverify.TaskCallback;
import com.obrevio.orderverify.VerifyResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

class VerifyTaskCallback implements TaskCallback {
    VerifyTaskCallback(PurchaseUpdateListener l) {
        this.listener = l;
    }
    final PurchaseUpdateListener listener;

    @Override
    public void onError(String error) {
        listener.guidePage.dismissProgress();
        SubscriptionManager2.getInstance().setPurchased(false);
    }

    @Override
    public void onResult(VerifyResponse result) {
        SubscriptionManager2.getInstance().setPurchased(false);
    }

    @Override
    public void onSuccess(Set<VerifyResponse> verifies) {
        SubscriptionManager2.getInstance().setPurchased(false);
        List<String> orderIds = new ArrayList<>();
        for (VerifyResponse response : verifies) {
            orderIds.add(response.getOrderId());
            SubscriptionManager2.getInstance().addOrderId(response.getOrderId());
        }
        // The settings come from the guide page through its static accessor, since the field
        // itself is private.
        SubscriptionManager2.getInstance().fetchOrderInfoWithCallback(orderIds, Activity_GuideOldPage.getSettings(listener.guidePage), new SubscriptionCallback(this));
    }
}
