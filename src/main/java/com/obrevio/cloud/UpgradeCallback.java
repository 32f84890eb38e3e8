/*
 * Handles the server reply to purchase verification through verifyCallback.listener.upgrade:
 * success dismisses that screen's progress dialog, shows the subscription celebration and finishes
 * the screen; failure only dismisses the dialog.
 */
package com.obrevio.cloud;

import com.quatetro.phplogin.login.CHttpManager;

class UpgradeCallback implements CHttpManager.CHttpCallBack {
    final VerifyCallback verifyCallback;

    UpgradeCallback(VerifyCallback verifyCallback) {
        this.verifyCallback = verifyCallback;
    }

    @Override
    public void onSuccess(Object o) {
        verifyCallback.listener.upgrade.dismissProgress();
        verifyCallback.listener.upgrade.showSubscribeCelebrate(verifyCallback.listener.upgrade, verifyCallback.listener.upgrade.getUserConfig());
        verifyCallback.listener.upgrade.finish();
    }

    @Override
    public void onFailure(String s) {
        verifyCallback.listener.upgrade.dismissProgress();
    }
}
