/*
 * Handles the result of a server call made during order verification, reaching the discount page
 * through the verify callback's purchase listener. Failure only hides the progress dialog. Success
 * hides it, shows the subscription celebration and closes the page.
 */
package com.obrevio.cloud;

import com.quatetro.phplogin.login.CHttpManager;

class PurchaseRestoreCallback implements CHttpManager.CHttpCallBack {

    final OrderVerifyCallback verifyCallback;

    PurchaseRestoreCallback(OrderVerifyCallback orderVerifyCallback) {
        verifyCallback = orderVerifyCallback;
    }

    @Override
    public void onFailure(String errMsg) {
        verifyCallback.purchaseListener.discountPage.dismissProgress();
    }

    @Override
    public void onSuccess(Object obj) {
        verifyCallback.purchaseListener.discountPage.dismissProgress();
        verifyCallback.purchaseListener.discountPage.showSubscribeCelebrate(verifyCallback.purchaseListener.discountPage, verifyCallback.purchaseListener.discountPage.getHelper());
        verifyCallback.purchaseListener.discountPage.finish();
    }
}
