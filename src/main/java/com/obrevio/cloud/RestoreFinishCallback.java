/*
 * Ends the cloud-screen flow after a verified purchase: when order info is fetched it dismisses
 * progress, marks the user as having bought space only and closes ActivityCloudMore; on failure it
 * only dismisses progress and leaves the screen open.
 */
package com.obrevio.cloud;

class RestoreFinishCallback implements SubscriptionManager2.OrderInfoCallback {
    final OrderVerifyCallback callback;

    RestoreFinishCallback(OrderVerifyCallback orderVerifyCallback) {
        callback = orderVerifyCallback;

    }

    /**
     * Reaches the activity through callback.listener.outer, so it is only valid for an
     * OrderVerifyCallback built from the cloud screen's PurchaseUpdateListener, as in
     * OrderVerifyCallback.onSuccess.
     */
    @Override
    public void onSuccess()
    {
        callback.listener.outer.dismissProgress();
        callback.listener.outer.user.setOnlySpaceBuy(true);
        callback.listener.outer.finish();

    }

    @Override
    public void onFailure() {
        callback.listener.outer.dismissProgress();
    }
}
