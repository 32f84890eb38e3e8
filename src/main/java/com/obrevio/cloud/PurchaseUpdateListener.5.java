package com.obrevio.cloud;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.obrevio.orderverify.OrderVerify;

import billing.PurchasesUpdatedListener;

import java.util.List;

/**
 * Starts order verification when Play reports a purchase update for this page.
 */
class PurchaseUpdateListener implements PurchasesUpdatedListener {

    final Activity_NormalOldPage activity;

    PurchaseUpdateListener(Activity_NormalOldPage activity) {
        this.activity = activity;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List list) {

        // Only an OK result on a page that is still open is handled. The work moves to the UI
        // thread because it shows a progress dialog.
        if (billingResult.c() == BillingClient.BillingResponseCode.OK && !activity.isFinishing()) {
            activity.runOnUiThread( () -> verifyPendingOrders());//需要再次核实
        }
    }

    private void verifyPendingOrders(){
        // Returns unless SubscriptionManager2 flags a pending purchase.
        if (!SubscriptionManager2.getInstance().isPurchased())
            return;
        activity.showProgress(activity.getString(2131887738));
        OrderVerify.getInstance(activity).verifyInSubs2(activity.userConfig.getLoginUid(), Activity_NormalOldPage.getBillingClient(activity), Activity_NormalOldPage.getPurchaseListener(activity),
                new VerifyCallback(this));
    }
}
