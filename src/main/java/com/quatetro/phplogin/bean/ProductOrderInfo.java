package com.quatetro.phplogin.bean;

/**
 * One base order of a store in SubscriptionBean.
 */
public class ProductOrderInfo {
    private String order_id;
    private String product_id;
    private long expired_time;

    public String getOrder_id() {
        return order_id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public long getExpired_time() {
        return expired_time;
    }
}
