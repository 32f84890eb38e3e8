/*
 * Routes the result of an order-info fetch back to whichever owner created it; each constructor
 * sets one of the two callback fields and leaves the other null. orderVerifyCallback is checked
 * first. Failure only dismisses the owner's progress dialog, while success also finishes the
 * owner, with the order-verify path showing the subscription celebration first.
 */
package com.obrevio.cloud;

class SubscriptionCallback implements SubscriptionManager2.OrderInfoCallback {

    private VerifyTaskCallback callback;

    private OrderVerifyCallback orderVerifyCallback;

    SubscriptionCallback(VerifyTaskCallback callback) {
        this.callback = callback;
    }

    SubscriptionCallback(OrderVerifyCallback orderVerifyCallback) {
        this.orderVerifyCallback = orderVerifyCallback;
    }

    @Override
    public void onFailure() {
        if (orderVerifyCallback != null) {
            orderVerifyCallback.handler.activity.dismissProgress();
            return;
        }
        callback.listener.guidePage.dismissProgress();
    }

    @Override
    public void onSuccess() {
        if (orderVerifyCallback != null) {
            onHandlerSuccess();
            return;
        }
        callback.listener.guidePage.dismissProgress();
        callback.listener.guidePage.finish();
    }

    /**
     * Dismisses progress, shows the celebration and then finishes, all on the activity reached
     * through orderVerifyCallback.handler.
     */
    private void onHandlerSuccess() {
        orderVerifyCallback.handler.activity.dismissProgress();
        orderVerifyCallback.handler.activity.showSubscribeCelebrate(orderVerifyCallback.handler.activity,orderVerifyCallback.handler.activity.getPreferences(orderVerifyCallback.handler.activity));
        orderVerifyCallback.handler.activity.finish();


    }
}
