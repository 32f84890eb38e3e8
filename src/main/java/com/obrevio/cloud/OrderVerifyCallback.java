/*
 * Receives the server's order-verification result and routes it to whichever screen started the
 * check: a PurchaseUpdateHandler, a PurchaseListener, a discount page held in the listener, or
 * else the cloud upgrade screen. Each path clears SubscriptionManager2's purchased flag, records
 * each verified order id, reports the finish and then asks the server for order or user info
 * through a callback that finishes the flow. For the cloud screen it also counts successes, logs
 * source and plan analytics on alternating successes, and sets purchaseCompleted before fetching
 * order info.
 */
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
 * Only one owner field is set, by whichever constructor ran, and onError and onSuccess test them
 * in the order handler, purchaseListener, listener.page, and last the cloud activity in
 * listener.outer.
 */
class OrderVerifyCallback implements TaskCallback {
    /**
     * Used for both the discount-page and the cloud-page paths; the cloud path needs
     * listener.outer, and the callbacks it creates reach the activity through this field.
     */
    PurchaseUpdateListener listener;

    PurchaseListener purchaseListener;

    PurchaseUpdateHandler handler;

    OrderVerifyCallback(PurchaseUpdateListener purchaseUpdateListener) {
        listener = purchaseUpdateListener;
    }

    OrderVerifyCallback(PurchaseListener purchaseListener) {
        this.purchaseListener = purchaseListener;
    }

    OrderVerifyCallback(PurchaseUpdateHandler purchaseUpdateHandler) {
        this.handler = purchaseUpdateHandler;
    }

    /**
     * On failure each owner's progress dialog is dismissed and the purchased flag cleared, so a
     * later purchase update is handled again.
     */
    @Override
    public void onError(String error) {
        if (handler != null) { onHandlerError(error); return; }
        if (purchaseListener != null) { onDiscountPageError(error); return; }
        if (listener.page != null) { onPageError(error); return; }
        listener.outer.dismissProgress();
        SubscriptionManager2.getInstance().setPurchased(false);
    }

    /**
     * A single result only clears the purchased flag; it dismisses no progress and fetches no
     * order info.
     */
    @Override
    public void onResult(VerifyResponse info) {
        SubscriptionManager2.getInstance().setPurchased(false);
    }

    /**
     * Cloud-page success: counts the verification, records each order and reports it, logs
     * analytics on odd-numbered successes, marks the purchase complete and fetches order info,
     * which RestoreFinishCallback turns into closing the screen.
     */
    @Override
    public void onSuccess(Set<VerifyResponse> verifyResponses) {
        if (handler != null) { onHandlerSuccess(verifyResponses); return; }
        if (purchaseListener != null) { onDiscountPageSuccess(verifyResponses); return; }
        if (listener.page != null) { onPageSuccess(verifyResponses); return; }
        listener.outer.verifyCount++;
        SubscriptionManager2.getInstance().setPurchased(false);
        List<String> orderList = new ArrayList<>();
        for (VerifyResponse response : verifyResponses){
            orderList.add(response.getOrderId());
            SubscriptionManager2.getInstance().addOrderId(response.getOrderId());
            // The cloud purchase type is set from planIndex once per response, so it ends up the
            // same however many responses there are.
            listener.outer.user.setCloudPurchaseType(listener.outer.planIndex);
            PurchasePricing.showPurchaseFinish(listener.outer, response.getProductId(), response.getBasePlanId(), response.getOrderId(), response.getExpiryTime(), response.getStartTime());
        }

        // Example: the first success takes verifyCount from 0 to 1 and logs; the second takes it
        // to 2 and resets it to 0 without logging; the third logs again.
        if (listener.outer.verifyCount == 1) {
            // The source-specific success event covers five sources; for any other source, and for
            // a null or empty one, no source-specific event is logged, but the plan events below
            // still fire.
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

                // Premium status is read at verification time, so a user counts as free only when
                // none of the three premium or cloud flags is set yet; billingPeriod then picks
                // the month or year event.
                if (!(MyApplication.isIspermiumplan() || listener.outer.user.getIsPremiumPlan() || listener.outer.user.getIsBuyCloudSpace())) {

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

        // Set before the order-info request so that onDestroy skips the no-subscription event even
        // if that request fails.
        listener.outer.purchaseCompleted = true;
        SubscriptionManager2.getInstance().fetchOrderInfoWithCallback(orderList, listener.outer.user, new RestoreFinishCallback(this));
    }

    /**
     * Verification per-item success: after all items processed, ask server for user info.
     */
    private void onPageSuccess(Set<VerifyResponse> responses) {
        SubscriptionManager2.getInstance().setPurchased(false);
        List<String> orderIds = new ArrayList<>();
        for (VerifyResponse response : responses) {
            orderIds.add(response.getOrderId());
            SubscriptionManager2.getInstance().addOrderId(response.getOrderId());
            listener.page.getUserManager().setPurchaseType(listener.page.getSourceType());
            PurchasePricing.showPurchaseFinish(listener.page.getActivity(),response.getProductId(),response.getBasePlanId(),response.getOrderId(), response.getExpiryTime(), response.getStartTime());
        }
        // Now sync canonical user/order info from server
        if (!orderIds.isEmpty() || !TextUtils.isEmpty(listener.page.getUserManager().getLoginUid())) {
            // The sync runs when there is at least one order id or a logged-in uid; otherwise only
            // the progress dialog is dismissed.
            SubscriptionManager2.getInstance().fetchUserOrderInfo(listener.page.getActivity(), orderIds, new SubscriptionSyncCallback(this));
        } else {
            listener.page.dismissProgress();
        }
    }

    /**
     * Verification error: dismiss progress and restore unpurchased state.
     */
    private void onPageError(String error) {
        listener.page.dismissProgress();
        SubscriptionManager2.getInstance().setPurchased(false);
    }

    private void onDiscountPageError(String s) {
        purchaseListener.discountPage.dismissProgress();
        SubscriptionManager2.getInstance().setPurchased(false);
    }

    /**
     * Discount-page success: records and reports each order, then fetches user order info unless
     * there are no orders and no login email.
     */
    private void onDiscountPageSuccess(Set set) {
        SubscriptionManager2.getInstance().setPurchased(false);
        List list = new ArrayList();
        for (VerifyResponse verifyResponse : (Set<VerifyResponse>) set) {
            list.add(verifyResponse.getOrderId());
            SubscriptionManager2.getInstance().addOrderId(verifyResponse.getOrderId());
            purchaseListener.discountPage.getHelper().setPurchaseType(purchaseListener.discountPage.getSourceCode());
            PurchasePricing.showPurchaseFinish(purchaseListener.discountPage,
                    verifyResponse.getProductId(),
                    verifyResponse.getBasePlanId(),
                    verifyResponse.getOrderId(),
                    verifyResponse.getExpiryTime(),
                    verifyResponse.getStartTime()
            );
        }
        // With no verified orders and no login email, this path stops here without any server
        // request.
        if (list.size() == 0 && TextUtils.isEmpty(purchaseListener.discountPage.getHelper().getLoginEmail())) {
            return;
        }
        SubscriptionManager2.getInstance().fetchUserOrderInfo(purchaseListener.discountPage, list, new PurchaseRestoreCallback(this));
    }

    private void onHandlerError(String errorMsg) {
        handler.activity.dismissProgress();
        SubscriptionManager2.getInstance().setPurchased(false);
    }

    /**
     * Handler success resets the monthly-price display and the purchase type to 0, marks the
     * purchase as coming from the guide, reports each order and then fetches order info through
     * SubscriptionCallback.
     */
    private void onHandlerSuccess(Set<VerifyResponse> result) {
        SubscriptionManager2.getInstance().setPurchased(false);
        List<String> orderIds = new ArrayList();
        handler.activity.getPreferences(handler.activity).setShowMonthPrice(0);

        for (VerifyResponse premiumPlan: result) {

            orderIds.add(premiumPlan.getOrderId());
            SubscriptionManager2.getInstance().addOrderId(premiumPlan.getOrderId());
            premiumPlan.getProductId();
            // The purchase type is written once per response with the same value, so several
            // responses end in the same state as one.
            handler.activity.getPreferences(handler.activity).setPurchaseType(0);
            MyApplication.setIsFromGuidePurchase(true);
            PurchasePricing.showPurchaseFinish(handler.activity, premiumPlan.getProductId(), premiumPlan.getBasePlanId(), premiumPlan.getOrderId(), premiumPlan.getExpiryTime(), premiumPlan.getStartTime());

        }

        SubscriptionManager2.getInstance().fetchOrderInfoWithCallback(orderIds,handler.activity.getPreferences(handler.activity), new SubscriptionCallback(this));
    }
}
