/*
 * Receives the user-order lookup that OrderVerifyCallback starts and finishes the purchase on the
 * activity's UI thread. On failure it only hides the progress dialog; on success it hides the
 * dialog, asks for the subscribe celebration and then closes the screen.
 */
package com.obrevio.tinyscanfree;

import app.util.AppPrefs;

import com.quatetro.phplogin.login.CHttpManager;

class CHttpVerifyCallback implements CHttpManager.CHttpCallBack {
    final OrderVerifyCallback orderVerifyCallback;

    CHttpVerifyCallback(OrderVerifyCallback orderVerifyCallback) {
        this.orderVerifyCallback = orderVerifyCallback;
    }

    private void hideProgressOnFailure() {
        orderVerifyCallback.purchasesUpdatedHandler.howToUse.dismissProgress();
    }

    /**
     * The celebration is requested before finish is called on the same activity.
     */
    private void onVerified(AppPrefs appPrefs) {
        orderVerifyCallback.purchasesUpdatedHandler.howToUse.dismissProgress();
        Activity_HowToUse howToUse = orderVerifyCallback.purchasesUpdatedHandler.howToUse;
        howToUse.showSubscribeCelebrate(howToUse, appPrefs);
        orderVerifyCallback.purchasesUpdatedHandler.howToUse.finish();
    }

    @Override
    public void onFailure(String str) {
        orderVerifyCallback.purchasesUpdatedHandler.activity.runOnUiThread(this::hideProgressOnFailure);
    }

    @Override
    public void onSuccess(Object obj) {
        orderVerifyCallback.purchasesUpdatedHandler.activity.runOnUiThread(() -> onVerified(orderVerifyCallback.purchasesUpdatedHandler.appPrefs));
    }
}
