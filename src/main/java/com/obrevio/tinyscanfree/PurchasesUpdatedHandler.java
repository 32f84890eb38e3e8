/*
 * Receives purchase updates from the billing client built in Activity_HowToUse and turns a
 * successful one into server verification. It acts only when SubscriptionManager2's isPurchased()
 * is true. In that case each unacknowledged purchase is acknowledged, the progress dialog is
 * shown, and OrderVerify checks the subscription and reports to a new OrderVerifyCallback.
 */
package com.obrevio.tinyscanfree;

import app.util.AppPrefs;

import android.app.Activity;

import com.android.billingclient.api.BillingResult;
import com.obrevio.cloud.SubscriptionManager2;
import com.obrevio.orderverify.OrderVerify;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

class PurchasesUpdatedHandler implements PurchasesUpdatedListener {
    final AppPrefs appPrefs;
    final Activity activity;
    /**
     * Filled from the activity's sourceCode and saved to preferences for each verified order.
     */
    final int purchaseType;
    final Activity_HowToUse howToUse;

    PurchasesUpdatedHandler(Activity_HowToUse activity_HowToUse, Activity activity, AppPrefs appPrefs, int i) {
        this.howToUse = activity_HowToUse;
        this.activity = activity;
        this.appPrefs = appPrefs;
        this.purchaseType = i;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        // Any nonzero response code ends handling with no feedback.
        if (billingResult.getResponseCode() != 0) {
            return;
        }
        // When the flag is false, the update is ignored even though the result code was OK.
        if (SubscriptionManager2.getInstance().isPurchased()) {
            if (list != null) {
                for (Purchase purchase : list) {
                    if (!purchase.isAcknowledged()) {
                        SubscriptionManager2.getInstance().acknowledgePurchase(howToUse.billingManager, purchase);
                    }
                }
            }
            // A finishing activity skips the dialog and the verification, but the acknowledgement
            // above has already run by then.
            if (activity != null && !activity.isFinishing()) {
                howToUse.showProgress(activity, activity.getResources().getString(2131886226));
                OrderVerify.getInstance(activity).verifyInSubs2(appPrefs.getLoginUid(), howToUse.billingManager, this, new OrderVerifyCallback(this));
            }
        }
    }
}
