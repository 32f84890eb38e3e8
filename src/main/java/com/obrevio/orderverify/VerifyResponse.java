package com.obrevio.orderverify;

/**
 * One order as the order-verify server reports it: the "data" object of its answer, read by Gson
 * (OrderVerify.GoVerify), or filled field by field from a purchase-token lookup
 * (GetPurchasePlanIdTask). Times are those of the server: expiryTime a number, startTime text.
 */
public class VerifyResponse {
    private String orderId;
    private String productId;
    private String basePlanId;
    private String offerId;
    private long expiryTime;
    private String startTime;
    private boolean autoRenewEnabled;

    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getBasePlanId() {
        return basePlanId;
    }

    public void setBasePlanId(String basePlanId) {
        this.basePlanId = basePlanId;
    }

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public long getExpiryTime() {
        return expiryTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public boolean isAutoRenewEnabled() {
        return autoRenewEnabled;
    }
}
