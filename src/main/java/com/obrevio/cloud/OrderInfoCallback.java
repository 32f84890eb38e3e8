/*
 * Handles the server's order-info reply for Activity_NormalOldPage, reaching the page through
 * verifyCallback.listener.activity and its static accessors. On success it logs a source-specific
 * success event, refreshes footer, prices, tabs and caption, then closes the page with result
 * 30010.
 */
package com.obrevio.cloud;

import app.util.AnalyticsEvent;

import android.text.TextUtils;

import com.obrevio.login.AccountDialogs;
import com.quatetro.phplogin.bean.OldOrders;
import com.quatetro.phplogin.bean.OrderInfo;
import com.quatetro.phplogin.login.CHttpManager;

import java.util.List;

class OrderInfoCallback implements CHttpManager.CHttpCallBack {

    final VerifyCallback verifyCallback;

    OrderInfoCallback(VerifyCallback verifyCallback) {
        this.verifyCallback = verifyCallback;
    }

    @Override
    public void onSuccess(Object t) {

        // Only a verify count of exactly 1 logs an event, and only for the two known sources; any
        // other count is reset to 0.
        if (Activity_NormalOldPage.getVerifyCount(verifyCallback.listener.activity) == 1) {
            if(!TextUtils.isEmpty(Activity_NormalOldPage.getFromSource(verifyCallback.listener.activity))) {

                if(AnalyticsEvent.sub_settingbanner.name().equals(Activity_NormalOldPage.getFromSource(verifyCallback.listener.activity))){
                    AccountDialogs.logEvent(AnalyticsEvent.sub_settingbanner_success.name(),verifyCallback.listener.activity);
                }else if(AnalyticsEvent.sub_upgradeaccount.name().equals(Activity_NormalOldPage.getFromSource(verifyCallback.listener.activity))){
                    AccountDialogs.logEvent(AnalyticsEvent.sub_upgradeaccount_success.name(),verifyCallback.listener.activity);
                }

            }
        }else{
            Activity_NormalOldPage.setVerifyCount(verifyCallback.listener.activity, 0);
        }

        // The refreshes run just before finish(), after progress is dismissed and result 30010 is
        // set.
        OrderInfo orderInfo = (OrderInfo) t;
        List<OldOrders> oldOrdersList = orderInfo.getOld_orders();
        Activity_NormalOldPage.showOldOrdersFor(verifyCallback.listener.activity, oldOrdersList);
        Activity_NormalOldPage.refreshPricesFor(verifyCallback.listener.activity);
        Activity_NormalOldPage.refreshTabStylesFor(verifyCallback.listener.activity);
        Activity_NormalOldPage.refreshSelectedPlanFor(verifyCallback.listener.activity);
        verifyCallback.listener.activity.dismissProgress();
        verifyCallback.listener.activity.setResult(30010);
        verifyCallback.listener.activity.finish();
    }

    @Override
    public void onFailure(String msg) {
        // A failure only dismisses progress; the page stays open.
        verifyCallback.listener.activity.dismissProgress();

    }
}
