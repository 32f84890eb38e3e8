package com.obrevio.cloud;

import app.util.PurchasePricing;

import android.text.TextUtils;

import com.obrevio.orderverify.TaskCallback;
import com.obrevio.orderverify.VerifyResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Callbacks invoked when server-side verification completes for new purchases.
 */
class OrderVerifyCallback implements TaskCallback {
    final PurchaseUpdateListener listener;
    OrderVerifyCallback(PurchaseUpdateListener listener) { this.listener = listener; }

    @Override public void onResult(VerifyResponse response) {
        // Clears the purchased flag that handlePurchases checks. The progress dialog is not
        // touched here.
        SubscriptionManager2.getInstance().setPurchased(false);
    }

    /**
     * Verification per-item success: after all items processed, ask server for user info.
     */
    @Override public void onSuccess(Set<VerifyResponse> responses) {
        // Cleared first, so purchase updates arriving during the server sync are ignored.
        SubscriptionManager2.getInstance().setPurchased(false);
        List<String> orderIds = new ArrayList<>();
        for (VerifyResponse response : responses) {
            orderIds.add(response.getOrderId());
            SubscriptionManager2.getInstance().addOrderId(response.getOrderId());
            // Set once per response with the page's sourceType, so every verified order records
            // the same type.
            listener.page.getUserManager().setPurchaseType(listener.page.getSourceType());
            PurchasePricing.showPurchaseFinish(listener.page.getActivity(),response.getProductId(),response.getBasePlanId(),response.getOrderId(), response.getExpiryTime(), response.getStartTime());
        }
        // Now sync canonical user/order info from server
        if (!orderIds.isEmpty() || !TextUtils.isEmpty(listener.page.getUserManager().getLoginUid())) {
            SubscriptionManager2.getInstance().fetchUserOrderInfo(listener.page.getActivity(), orderIds, new SubscriptionSyncCallback(this));
        } else {
            // Nothing to sync: there is no verified order and no logged-in user.
            listener.page.dismissProgress();
        }
    }

    /**
     * Verification error: dismiss progress and restore unpurchased state.
     */
    @Override public void onError(String error) {
        listener.page.dismissProgress();
        SubscriptionManager2.getInstance().setPurchased(false);
    }
}
