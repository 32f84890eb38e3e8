/*
 * Subclasses BillingClient with answers driven by static lists that tests fill before the app
 * queries (PRODUCTS, OWNED) and read afterwards (LAUNCHED). The Shadow takes over
 * BillingClient.Builder, so the listener given to setListener ends up in the TestStore that build
 * returns. Purchase and product queries answer at once with OK and copies of the lists, while the
 * connection answers on the main looper. The lists are static and are not cleared here, so they
 * persist across tests in one JVM unless a test clears them.
 */
package com.android.billingclient.api;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Test helper: Google Play as a test sets it up. Under Robolectric no store answers the billing
 * client; a test that needs one runs with {@link Shadow} (@Config(shadows = TestStore.Shadow.class,
 * instrumentedPackages = TestStore.BUILDER)): the app's BillingClient.Builder then builds this
 * store, which connects, lists {@link #PRODUCTS} and the {@link #OWNED} purchases, and
 * completes no purchase.
 */
public class TestStore extends BillingClient {
    public static final String BUILDER = "com.android.billingclient.api.BillingClient$Builder";
    public static final List<Purchase> OWNED = new ArrayList<>();
    public static final List<ProductDetails> PRODUCTS = new ArrayList<>();
    /** The purchase sheets the app opened. */
    public static final List<BillingFlowParams> LAUNCHED = new ArrayList<>();

    /**
     * This is the listener the app passed to Builder.setListener. launchBillingFlow reports to it.
     */
    final PurchasesUpdatedListener listener;

    TestStore(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * Only the response code is set, so the debug message stays the builder's default.
     */
    static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    /** An owned, acknowledged purchase, as the store signs it. */
    public static Purchase purchase(String packageName, String orderId, String productId) throws JSONException {
        // purchaseState 0 and acknowledged true make the purchase owned and acknowledged. The
        // token is derived from the order id: order "A1" gives "token-A1".
        return new Purchase("{\"orderId\":\"" + orderId + "\",\"packageName\":\"" + packageName
                + "\",\"productId\":\"" + productId + "\",\"purchaseTime\":1700000000000,\"purchaseState\":0,"
                + "\"purchaseToken\":\"token-" + orderId + "\",\"autoRenewing\":true,\"acknowledged\":true}", "");
    }

    /** A subscription product with these base plans, each given as "basePlanId=$price". */
    public static ProductDetails subscription(String productId, String... plans) throws JSONException {
        StringBuilder offers = new StringBuilder();
        for (String plan : plans) {
            String[] p = plan.split("=");
            // For "monthly=$4.99", p[0] is "monthly" and p[1] is "$4.99". substring(1) drops the
            // first character, leaving 4.99, and 4.99 × 1,000,000 rounds to 4990000 micros.
            // formattedPrice keeps "$4.99".
            long micros = Math.round(Double.parseDouble(p[1].substring(1)) * 1000000);
            // A comma goes in only before the second and later offers, so the array stays valid
            // JSON. Each plan gets one pricing phase billed every month (ISO 8601 "P1M").
            offers.append(offers.length() == 0 ? "" : ",").append("{\"basePlanId\":\"").append(p[0])
                    .append("\",\"offerIdToken\":\"token-").append(p[0]).append("\",\"offerTags\":[],\"pricingPhases\":[{")
                    .append("\"priceAmountMicros\":").append(micros).append(",\"priceCurrencyCode\":\"USD\",\"formattedPrice\":\"")
                    .append(p[1]).append("\",\"billingPeriod\":\"P1M\",\"recurrenceMode\":1}]}");
        }
        // The product's title and name are both its id, and its type is "subs".
        return new ProductDetails("{\"productId\":\"" + productId + "\",\"type\":\"subs\",\"title\":\"" + productId
                + "\",\"name\":\"" + productId + "\",\"description\":\"\",\"subscriptionOfferDetails\":[" + offers + "]}");
    }

    @Implements(className = BUILDER, isInAndroidSdk = false)
    public static class Shadow {
        @RealObject
        BillingClient.Builder builder;
        PurchasesUpdatedListener listener;

        @Implementation
        protected BillingClient.Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return builder;
        }

        @Implementation
        protected BillingClient build() {
            // build passes on only the listener; any other builder setting has no effect on the
            // store.
            return new TestStore(listener);
        }
    }

    @Override public boolean isReady() { return true; }
    @Override public int getConnectionState() { return ConnectionState.CONNECTED; }
    /** Answers later on the main thread, as the store service does. */
    @Override public void startConnection(BillingClientStateListener l) {
        // The setup answer arrives only after the test idles the main looper. A caller that
        // expects it inside startConnection sees nothing yet.
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> l.onBillingSetupFinished(result(BillingResponseCode.OK)));
    }
    @Override public void endConnection() { }

    @Override
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener l) {
        // The listener gets a copy, so changes to its list leave OWNED alone. The params are
        // ignored, so every product type gets the same purchases.
        l.onQueryPurchasesResponse(result(BillingResponseCode.OK), new ArrayList<>(OWNED));
    }

    @Override
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener l) {
        l.onProductDetailsResponse(result(BillingResponseCode.OK), new ArrayList<>(PRODUCTS));
    }

    /** The store shows its sheet and the user leaves it: nothing is bought. */
    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        LAUNCHED.add(params);
        // The cancel reaches the listener synchronously, with null purchases, before
        // launchBillingFlow itself returns OK.
        listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null);
        return result(BillingResponseCode.OK);
    }

    @Override public void acknowledgePurchase(AcknowledgePurchaseParams p, AcknowledgePurchaseResponseListener l) { l.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK)); }
    /**
     * The string overloads pass null params, which the other overloads ignore.
     */
    @Override public void queryPurchasesAsync(String type, PurchasesResponseListener l) { queryPurchasesAsync((QueryPurchasesParams) null, l); }
    @Override public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams p, PurchaseHistoryResponseListener l) { l.onPurchaseHistoryResponse(result(BillingResponseCode.OK), new ArrayList<>()); }
    @Override public void queryPurchaseHistoryAsync(String type, PurchaseHistoryResponseListener l) { queryPurchaseHistoryAsync((QueryPurchaseHistoryParams) null, l); }
    /**
     * Every feature and information dialog reports FEATURE_NOT_SUPPORTED.
     */
    @Override public BillingResult isFeatureSupported(String feature) { return result(BillingResponseCode.FEATURE_NOT_SUPPORTED); }
    @Override public BillingResult showAlternativeBillingOnlyInformationDialog(Activity a, AlternativeBillingOnlyInformationDialogListener l) { return result(BillingResponseCode.FEATURE_NOT_SUPPORTED); }
    @Override public BillingResult showExternalOfferInformationDialog(Activity a, ExternalOfferInformationDialogListener l) { return result(BillingResponseCode.FEATURE_NOT_SUPPORTED); }
    @Override public BillingResult showInAppMessages(Activity a, InAppMessageParams p, InAppMessageResponseListener l) { return result(BillingResponseCode.FEATURE_NOT_SUPPORTED); }
    /**
     * These calls never invoke their listeners.
     */
    @Override public void consumeAsync(ConsumeParams p, ConsumeResponseListener l) { }
    @Override public void createAlternativeBillingOnlyReportingDetailsAsync(AlternativeBillingOnlyReportingDetailsListener l) { }
    @Override public void createExternalOfferReportingDetailsAsync(ExternalOfferReportingDetailsListener l) { }
    @Override public void getBillingConfigAsync(GetBillingConfigParams p, BillingConfigResponseListener l) { }
    @Override public void isAlternativeBillingOnlyAvailableAsync(AlternativeBillingOnlyAvailabilityListener l) { }
    @Override public void isExternalOfferAvailableAsync(ExternalOfferAvailabilityListener l) { }
    @Override public void querySkuDetailsAsync(SkuDetailsParams p, SkuDetailsResponseListener l) { }
}
