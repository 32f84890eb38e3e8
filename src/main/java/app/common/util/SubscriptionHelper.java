package app.common.util;

import android.app.Activity;

import app.util.PurchasePricing;

/**
 * Stores a purchase that the order server has verified, the way a finished purchase is stored
 * (PurchasePricing.showPurchaseFinish): its expiry goes to the plan it belongs to. The verified
 * answers carry no order id here, so none is logged with them.
 */
public class SubscriptionHelper {

    public static void savePurchase(Activity activity, String productId, String basePlanId, long expiryTime, boolean isSubscription, String startTime) {
        PurchasePricing.showPurchaseFinish(activity, productId, basePlanId, null, expiryTime, startTime);
    }

    public static void saveSubscription(Activity activity, String productId, String basePlanId, long expiryTime, boolean isSubscription, String startTime) {
        savePurchase(activity, productId, basePlanId, expiryTime, isSubscription, startTime);
    }
}
