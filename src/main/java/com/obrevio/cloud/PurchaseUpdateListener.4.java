package com.obrevio.cloud;

import com.obrevio.orderverify.OrderVerify;
import com.obrevio.tinyscanfree.R;

import billing.PurchasesCallback;

import java.util.List;

class PurchaseUpdateListener implements PurchasesCallback {

    final Activity_GuideOldPage activity;

    PurchaseUpdateListener(Activity_GuideOldPage activity25) {
        activity = activity25;
    }

    private void verifyPurchase() {
        // Does nothing unless the manager's purchased flag is set. VerifyTaskCallback clears that
        // flag afterwards.
        if (!SubscriptionManager2.getInstance().isPurchased()) {
            return;
        }
        activity.showProgress(activity.getString(R.string.sync_checking));//==>进行中
        OrderVerify.getInstance(activity).verifyInSubs2(Activity_GuideOldPage.getSettings(activity).getLoginUid(), Activity_GuideOldPage.getBillingClient(activity), Activity_GuideOldPage.getPurchaseListener(activity), new VerifyTaskCallback(this)
        );
    }

    @Override
    public void onPurchasesUpdated(com.android.billingclient.api.d_2 billingResult, List purchases) {
        // Proceeds only when c() returns 0 and the activity is not finishing, so no dialog appears
        // on a closing page. The work is posted to the UI thread because it shows progress.
        if (billingResult.c() == 0 && !activity.isFinishing()) {
            activity.runOnUiThread(() -> verifyPurchase());
        }
    }

}
