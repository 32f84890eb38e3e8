package com.obrevio.cloud;

import app.util.AnalyticsEvent;
import app.util.PurchasePricing;

import android.text.TextUtils;

import com.obrevio.login.AccountDialogs;
import com.obrevio.orderverify.TaskCallback;
import com.obrevio.orderverify.VerifyResponse;
import com.obrevio.tinyscanfree.MyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Server verification outcome. Every path clears the purchased flag, so billing updates are
 * ignored until it is set again.
 */
class OrderVerifyCallback implements TaskCallback {
    final PurchaseUpdateListener listener;

    OrderVerifyCallback(PurchaseUpdateListener purchaseUpdateListener) {
        listener = purchaseUpdateListener;
    }

    @Override
    public void onError(String error) {
        listener.outer.dismissProgress();
        SubscriptionManager2.getInstance().setPurchased(false);
    }

    @Override
    public void onResult(VerifyResponse info) {
        SubscriptionManager2.getInstance().setPurchased(false);
    }

    @Override
    public void onSuccess(Set<VerifyResponse> verifyResponses) {
        // Success events are logged only when the counter reaches 1. The next success resets it to
        // 0 without logging, so the one after logs again.
        listener.outer.verifyCount++;
        SubscriptionManager2.getInstance().setPurchased(false);
        List<String> orderList = new ArrayList<>();
        for (VerifyResponse response : verifyResponses){
            orderList.add(response.getOrderId());
            SubscriptionManager2.getInstance().addOrderId(response.getOrderId());
            // Saves the entry's plan index as the cloud purchase type for every verified order.
            listener.outer.user.setCloudPurchaseType(listener.outer.planIndex);
            PurchasePricing.showPurchaseFinish(listener.outer, response.getProductId(), response.getBasePlanId(), response.getOrderId(), response.getExpiryTime(), response.getStartTime());
        }

        if (listener.outer.verifyCount == 1) {
            if (!TextUtils.isEmpty(ActivityCloudMore.sourceAction)) {
                if (AnalyticsEvent.sub_settingupgrade.name().equals(ActivityCloudMore.sourceAction)) {
                    AccountDialogs.logEvent(AnalyticsEvent.sub_settingupgrade_success.name(), listener.outer);
                } else if (AnalyticsEvent.sub_upgradeplan.name().equals(ActivityCloudMore.sourceAction)) {
                    AccountDialogs.logEvent(AnalyticsEvent.sub_upgradeplan_success.name(), listener.outer);
                } else if (AnalyticsEvent.sub_upgradenow.name().equals(ActivityCloudMore.sourceAction)) {
                    AccountDialogs.logEvent(AnalyticsEvent.sub_upgradenow_success.name(), listener.outer);
                }else if (AnalyticsEvent.sub_cloudicon.name().equals(ActivityCloudMore.sourceAction)) {
                    AccountDialogs.logEvent(AnalyticsEvent.sub_cloudicon_success.name(), listener.outer);
                }else if (AnalyticsEvent.sub_settingbanner.name().equals(ActivityCloudMore.sourceAction)) {
                    AccountDialogs.logEvent(AnalyticsEvent.sub_settingbanner_success.name(), listener.outer);
                }
            }

                // Month or year events follow billingPeriod at verification time, not the verified
                // plan id.
                if (!(MyApplication.isIspermiumplan() || listener.outer.user.isPremiumUser() || listener.outer.user.isProUser())) {

                    AccountDialogs.logEvent(AnalyticsEvent.free_register_subcloud.name(), listener.outer);

                    if (listener.outer.billingPeriod == 0) {
                        AccountDialogs.logEvent(AnalyticsEvent.free_subcloud_month.name(), listener.outer);
                    } else {
                        AccountDialogs.logEvent(AnalyticsEvent.free_subcloud_year.name(), listener.outer);
                    }
                } else {
                    AccountDialogs.logEvent(AnalyticsEvent.pre_register_subcloud.name(), listener.outer);
                    if (listener.outer.billingPeriod == 0) {
                        AccountDialogs.logEvent(AnalyticsEvent.pre_subcloud_month.name(), listener.outer);
                    } else {
                        AccountDialogs.logEvent(AnalyticsEvent.pre_subcloud_year.name(), listener.outer);
                    }
                }
            }else {
            listener.outer.verifyCount = 0;
        }

        // Keeps onDestroy from logging the no-subscription event. RestoreFinishCallback then
        // closes the screen.
        listener.outer.purchaseCompleted = true;
        SubscriptionManager2.getInstance().fetchOrderInfoWithCallback(orderList, listener.outer.user, new RestoreFinishCallback(this));
    }
}
