package app.util;

import android.app.Activity;

/**
 * Records a verified purchase with its order id, as PurchasePricing.showPurchaseFinish does.
 */
public class SubscriptionRecorder {
    public static void record(Activity activity, String productId, String basePlanId, String orderId, long expiryTime, String startTime) {
        PurchasePricing.showPurchaseFinish(activity, productId, basePlanId, orderId, expiryTime, startTime);
    }
}
