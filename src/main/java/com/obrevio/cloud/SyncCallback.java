package com.obrevio.cloud;

import com.quatetro.phplogin.login.CHttpManager;

class SyncCallback implements CHttpManager.CHttpCallBack {
    final VerifyCallback verifyCallback;

    SyncCallback(VerifyCallback verifyCallback) {
        this.verifyCallback = verifyCallback;
    }

    @Override
    public void onFailure(String result) {
        // On failure the screen stays open, so the user can retry.
        this.verifyCallback.listener.activity.dismissProgress();
    }

    @Override
    public void onSuccess(Object response) {
        // The dialog is dismissed before finish so that it is not left attached to a finishing
        // activity.
        this.verifyCallback.listener.activity.dismissProgress();

        verifyCallback.listener.activity.showSubscribeCelebrate(verifyCallback.listener.activity, verifyCallback.listener.activity.settings);
        this.verifyCallback.listener.activity.finish();
    }
}
