/*
 * Finishes the verification that VerifyCallback started: either outcome dismisses the activity's
 * progress dialog, and success also shows the subscription celebration, then closes the activity.
 */
package com.obrevio.cloud;

import com.quatetro.phplogin.login.CHttpManager;

class SyncCallback implements CHttpManager.CHttpCallBack {
    final VerifyCallback verifyCallback;

    SyncCallback(VerifyCallback verifyCallback) {
        this.verifyCallback = verifyCallback;
    }

    @Override
    public void onFailure(String result) {
        this.verifyCallback.purchaseListener.autoShowSub.dismissProgress();
    }

    @Override
    public void onSuccess(Object response) {
        this.verifyCallback.purchaseListener.autoShowSub.dismissProgress();

        verifyCallback.purchaseListener.autoShowSub.showSubscribeCelebrate(verifyCallback.purchaseListener.autoShowSub, verifyCallback.purchaseListener.autoShowSub.settings);
        this.verifyCallback.purchaseListener.autoShowSub.finish();
    }
}
