package com.obrevio.cloud;

import com.quatetro.phplogin.login.CHttpManager;

/**
 * Last step of the purchase flow. Both outcomes dismiss the progress dialog; success shows the
 * celebration and then finishes the page.
 */
class PurchaseRestoreCallback implements CHttpManager.CHttpCallBack {

    final OrderVerifyCallback verifyCallback;

    PurchaseRestoreCallback(OrderVerifyCallback orderVerifyCallback) {
        verifyCallback = orderVerifyCallback;
    }

    @Override
    public void onFailure(String errMsg) {
        verifyCallback.listener.activity.dismissProgress();
    }

    @Override
    public void onSuccess(Object obj) {
        verifyCallback.listener.activity.dismissProgress();
        verifyCallback.listener.activity.showSubscribeCelebrate(verifyCallback.listener.activity, verifyCallback.listener.activity.getHelper());
        verifyCallback.listener.activity.finish();
    }
}
