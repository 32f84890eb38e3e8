/*
 * Finishes an ActivityAutoShowSub_B purchase after the user order fetch. Either outcome dismisses
 * the progress dialog, and success also shows the celebration and closes the activity.
 */
package com.obrevio.cloud;

import com.quatetro.phplogin.login.CHttpManager;

class PaymentCallback implements CHttpManager.CHttpCallBack {
    final VerifyCallback verifyCallback;

    PaymentCallback(VerifyCallback verifyCallback) {
        this.verifyCallback = verifyCallback;
    }

    @Override
    public void onSuccess(Object result) {
        verifyCallback.purchaseListener.activity.dismissProgress();
        // The activity is reached through VerifyCallback's purchase listener.
        ActivityAutoShowSub_B activity = verifyCallback.purchaseListener.activity;
        activity.showSubscribeCelebrate(activity, ActivityAutoShowSub_B.getTracker(activity));
        verifyCallback.purchaseListener.activity.finish();
    }

    @Override
    public void onFailure(String error) {
        verifyCallback.purchaseListener.activity.dismissProgress();
    }
}
