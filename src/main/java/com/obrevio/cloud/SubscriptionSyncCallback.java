/*
 * Handles the server's account reply after an order check, reaching the page through the wrapped
 * callback's listener. Failure only hides the progress dialog and leaves the page open, while
 * success also shows the subscription celebration and finishes the page.
 */
package com.obrevio.cloud;

import com.quatetro.phplogin.login.CHttpManager;

/**
 * Callback used after fetching user/order info from server. Updates UI and closes the page.
 */
class SubscriptionSyncCallback implements CHttpManager.CHttpCallBack {
    final OrderVerifyCallback callback;
    SubscriptionSyncCallback(OrderVerifyCallback callback) { this.callback = callback; }

    @Override
    public void onFailure(String errorMessage) {
        callback.listener.page.dismissProgress();
    }

    @Override
    public void onSuccess(Object accountModel) {
        callback.listener.page.dismissProgress();
        callback.listener.page.showSubscribeCelebrate(callback.listener.page,callback.listener.page.getUserManager());
        callback.listener.page.finish();
    }
}
