/*
 * Handles subscription verification results for four callers and routes by which fields are set.
 * An upgrade page is used when listener.upgrade exists, the normal page when only listener exists,
 * ActivityAutoShowSub when the purchase listener has autoShowSub, and ActivityAutoShowSub_B
 * otherwise. On success each path clears the purchased flag, records every verified order id, then
 * fetches the user's order info unless there are no orders and no login uid. Errors dismiss the
 * page's progress dialog and clear the flag.
 */
package com.obrevio.cloud;

import app.util.PurchasePricing;

import android.text.TextUtils;

import com.obrevio.orderverify.TaskCallback;
import com.obrevio.orderverify.VerifyResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import app.util.AdManager;

class VerifyCallback implements TaskCallback {
    /**
     * Set only by the first constructor; it is null on the page-listener paths, which onSuccess
     * and onError check before reaching it.
     */
    PurchaseListener purchaseListener;

    /**
     * Set only by the second constructor; its upgrade field chooses between the upgrade and
     * normal-page paths.
     */
    PurchaseUpdateListener listener;

    VerifyCallback(PurchaseListener purchaseListener) {
        this.purchaseListener = purchaseListener;
    }

    VerifyCallback(PurchaseUpdateListener purchaseUpdateListener) {
        listener = purchaseUpdateListener;
    }

    @Override
    public void onSuccess(Set<VerifyResponse> result) {
        if (listener != null && listener.upgrade != null) { onUpgradeSuccess(result); return; }
        if (listener != null) { onNormalPageSuccess(result); return; }
        if (purchaseListener.autoShowSub != null) { onAutoShowSubSuccess(result); return; }
        // Clearing the flag first makes later updates return at PurchaseListener's isPurchased
        // check instead of verifying again.
        SubscriptionManager2.getInstance().setPurchased(false);
        List<String> orderList = new ArrayList<>();
        for (VerifyResponse response : result) {
            orderList.add(response.getOrderId());
            SubscriptionManager2.getInstance().addOrderId(response.getOrderId());
            // Runs once per response, storing the activity's request code as the purchase type
            // each time.
            ActivityAutoShowSub_B.getTracker(purchaseListener.activity).setPurchaseType(ActivityAutoShowSub_B.getRequestCode(purchaseListener.activity));
            // Reports each verified order with its product, base plan, expiry and start time.
            PurchasePricing.showPurchaseFinish(purchaseListener.activity, response.getProductId(), response.getBasePlanId(), response.getOrderId(), response.getExpiryTime(), response.getStartTime());
        }
        // Skips the fetch only when there are no orders and no login uid. An empty set with no uid
        // returns here, while an empty set with a uid still fetches.
        if (orderList.size() == 0 && TextUtils.isEmpty(ActivityAutoShowSub_B.getTracker(purchaseListener.activity).getLoginUid())) {
            return;
        }
        // PaymentCallback ends the flow: it dismisses the dialog and, on success, celebrates and
        // finishes the activity.
        SubscriptionManager2.getInstance().fetchUserOrderInfo(purchaseListener.activity, orderList, new PaymentCallback(this));
    }

    @Override
    public void onResult(VerifyResponse result) {
        // Without the ActivityAutoShowSub_B listener the result goes to onSubscriptionResult;
        // either way, only the purchased flag is cleared.
        if (purchaseListener == null || purchaseListener.activity == null) { onSubscriptionResult(result); return; }
        SubscriptionManager2.getInstance().setPurchased(false);
    }

    @Override
    public void onError(String error) {
        if (listener != null && listener.upgrade != null) { onUpgradeError(error); return; }
        if (listener != null) { onNormalPageError(error); return; }
        if (purchaseListener.autoShowSub != null) { onAutoShowSubError(error); return; }
        purchaseListener.activity.dismissProgress();
        SubscriptionManager2.getInstance().setPurchased(false);
    }

    private void onAutoShowSubError(String message) {
        this.purchaseListener.autoShowSub.dismissProgress();
        SubscriptionManager2.getInstance().setPurchased(false);
    }

    private void onSubscriptionResult(VerifyResponse response) {
        SubscriptionManager2.getInstance().setPurchased(false);
    }

    private void onAutoShowSubSuccess(Set<VerifyResponse> verifyResponses) {
        SubscriptionManager2.getInstance().setPurchased(false);
        List<String> orderIds = new ArrayList<>();
        for (VerifyResponse response : verifyResponses) {
            orderIds.add(response.getOrderId());
            SubscriptionManager2.getInstance().addOrderId(response.getOrderId());
            this.purchaseListener.autoShowSub.settings.setPurchaseType(this.purchaseListener.autoShowSub.sourceId);
            PurchasePricing.showPurchaseFinish(this.purchaseListener.autoShowSub, response.getProductId(), response.getBasePlanId(),
                    response.getOrderId(), response.getExpiryTime(), response.getStartTime());
        }
        // Fetches when there is any order or a login uid; otherwise the dialog is dismissed here,
        // since no fetch callback will do it.
        if (!orderIds.isEmpty() || !TextUtils.isEmpty(this.purchaseListener.autoShowSub.settings.getLoginUid())) {
            SubscriptionManager2.getInstance().fetchUserOrderInfo(this.purchaseListener.autoShowSub, orderIds, new SyncCallback(this));
        } else {
            this.purchaseListener.autoShowSub.dismissProgress();
        }

    }

    private void onUpgradeSuccess(Set<VerifyResponse> responses) {
        SubscriptionManager2.getInstance().setPurchased(false);
        List<String> orderIdList = new ArrayList<>();
        for (VerifyResponse resp: responses) {
            orderIdList.add(resp.getOrderId());
            SubscriptionManager2.getInstance().addOrderId(resp.getOrderId());
            // The purchase type comes from the upgrade page's tracking source and is written once
            // per response.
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
        if (orderIdList.size() == 0 && TextUtils.isEmpty(listener.upgrade.getUserConfig().getLoginUid())) {
            return;
        }
        // UpgradeCallback receives the fetched order info for the upgrade page.
        SubscriptionManager2.getInstance().fetchUserOrderInfo(
                listener.upgrade,
                orderIdList,
                new UpgradeCallback(this)
        );
    }

    private void onUpgradeError(String error) {
        listener.upgrade.dismissProgress();
        SubscriptionManager2.getInstance().setPurchased(false);
    }

    private void onNormalPageSuccess(Set set) {
        SubscriptionManager2.getInstance().setPurchased(false);
        List<String> list = new ArrayList<>();
        for(VerifyResponse responses : (Set<VerifyResponse>) set) {
            list.add(responses.getOrderId());
            SubscriptionManager2.getInstance().addOrderId(responses.getOrderId());
        }

        if (list.size() == 0 && TextUtils.isEmpty(listener.activity.userConfig.getLoginUid())) return;
        // The normal page's verify count goes up by one, for example from 2 to 3, only when a
        // fetch actually starts.
        Activity_NormalOldPage.setVerifyCount(listener.activity, Activity_NormalOldPage.getVerifyCount(listener.activity) + 1);
        SubscriptionManager2.getInstance().fetchUserOrderInfo(listener.activity, list, new OrderInfoCallback(this));
    }

    private void onNormalPageError(String s) {
        listener.activity.dismissProgress();
        SubscriptionManager2.getInstance().setPurchased(false);

    }
}
