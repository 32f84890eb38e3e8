package com.obrevio.cloud;

/**
 * On success, records the purchase and closes the guide page. On failure, only hides the progress
 * and leaves the page open.
 */
class SubscriptionCallback implements SubscriptionManager2.OrderInfoCallback{
    private final OrderVerifyCallback orderVerifyCallback;

    SubscriptionCallback(OrderVerifyCallback orderVerifyCallback) {
        this.orderVerifyCallback = orderVerifyCallback;
    }

    @Override
    public void onSuccess() {
        orderVerifyCallback.handler.activity.dismissProgress();
        orderVerifyCallback.handler.activity.handlePurchaseSuccess(orderVerifyCallback.handler.activity,orderVerifyCallback.handler.activity.getPreferences(orderVerifyCallback.handler.activity));
        orderVerifyCallback.handler.activity.finish();


    }

    @Override
    public void onFailure() {
        orderVerifyCallback.handler.activity.dismissProgress();
    }
}
