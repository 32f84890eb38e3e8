package com.obrevio.data;

/**
 * The price of a subscription plan, as the subscribe screens name it; MediaDetails holds the
 * fields, this adds the product the plan belongs to.
 */
public class PlanInfo extends MediaDetails {
    private String productId;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String offerPeriod() {
        return getOfferPeriod();
    }

    public String price() {
        return getPrice();
    }

    public String currencyCode() {
        return getCurrencyCode();
    }
}
