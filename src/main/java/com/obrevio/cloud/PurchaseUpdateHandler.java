/*
 * Receives Google Play purchase updates for the guide page and, on success, acknowledges and
 * verifies the purchases on the UI thread. Verification goes to OrderVerify with the page's login
 * uid, billing client and listener, and reports back through OrderVerifyCallback.
 */
package com.obrevio.cloud;

import com.obrevio.orderverify.OrderVerify;
import com.obrevio.tinyscanfree.R;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

class PurchaseUpdateHandler implements PurchasesUpdatedListener {
    final Activity_GuidePageCloud activity;

    PurchaseUpdateHandler(Activity_GuidePageCloud activity_guidePageCloud) {
        activity=activity_guidePageCloud;
    }
    @Override
    public void onPurchasesUpdated(com.android.billingclient.api.BillingResult billingResult, List<Purchase> list) {
        // Code 0 is the billing library's OK. Any other result, or an update arriving after the
        // page began finishing, is dropped.
        if(billingResult.getResponseCode()== 0&&!activity.isFinishing()){
            activity.runOnUiThread(() ->{
                processPurchases(list);
            });
        }
    }

    /**
     * Does nothing unless SubscriptionManager2 reports a purchase. A null list skips
     * acknowledgement but still starts server verification.
     */
    private void processPurchases(List<Purchase> purchases) {
        if (!SubscriptionManager2.getInstance().isPurchased()){
            return;
        }
        activity.showProgress(activity.getString(R.string.verifying_sub_plan_purchase));
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                if (!purchase.isAcknowledged()) {
                    SubscriptionManager2.getInstance().acknowledgePurchase(Activity_GuidePageCloud.getBillingClient(activity), purchase);
                }
            }
        }
        OrderVerify.getInstance(activity).verifyInSubs2(Activity_GuidePageCloud.getPreferences(activity).getLoginUid(),Activity_GuidePageCloud.getBillingClient(activity),Activity_GuidePageCloud.getPurchaseListener(activity),new OrderVerifyCallback(this));
    }


}
