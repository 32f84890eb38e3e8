package com.obrevio.cloud;

/**
 * Closes the progress dialog shown by verifyPurchase. The page finishes only when order info is
 * fetched.
 */
class SubscriptionCallback implements SubscriptionManager2.OrderInfoCallback {

    private final VerifyTaskCallback callback;

    SubscriptionCallback(VerifyTaskCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure() {
        callback.listener.activity.dismissProgress();
    }

    @Override
    public void onSuccess() {
        callback.listener.activity.dismissProgress();
        callback.listener.activity.finish();
    }
}
