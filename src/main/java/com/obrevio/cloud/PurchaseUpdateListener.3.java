package com.obrevio.cloud;

import androidx.annotation.Nullable;

import backButton.PurchaseRecord;
import backButton.PurchasesUpdatedListener;

import com.android.billingclient.api.BillingResult;
import com.obrevio.orderverify.OrderVerify;

import java.util.List;

/**
 * Receives billing updates for the upgrade page and starts server verification on the UI thread.
 */
class PurchaseUpdateListener implements PurchasesUpdatedListener {
    final Activity_BannerUpgrade upgrade;

    PurchaseUpdateListener(Activity_BannerUpgrade activity_bannerUpgrade) {
        upgrade = activity_bannerUpgrade;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<PurchaseRecord> purchases) {
        // Only updates with c() == 0 are handled, and none once the activity is finishing.
        if (billingResult.c() == 0) {
            if (!upgrade.isFinishing()) {
                upgrade.runOnUiThread(() -> handlePurchases(purchases));
            }
        }
    }
    private void handlePurchases(@Nullable List<PurchaseRecord> purchases){
        // Runs only while a purchase is flagged; VerifyCallback clears that flag when verification
        // ends.
        if (SubscriptionManager2.getInstance().isPurchased()){
            if (purchases != null) {
                for (PurchaseRecord purchase : purchases) {
                    // Only purchases not yet acknowledged are acknowledged, before the server
                    // check.
                    if (purchase.isAcknowledged()) {
                        // 已经ack
                    }else{
                        // 对新推送过来要确认，再验证
                        SubscriptionManager2.getInstance().acknowledgePurchase(upgrade.getBillingClient(), purchase);
                    }
                }
            }
            // VerifyCallback.onError or UpgradeCallback dismisses this dialog.
            upgrade.showProgress();
            OrderVerify.getInstance(upgrade).verifyInSubs2(upgrade.getUserConfig().getLoginUid(),
                    upgrade.getBillingClient(),
                    upgrade.getPurchaseListener(),
                    new VerifyCallback(this));
        }
    }
}
