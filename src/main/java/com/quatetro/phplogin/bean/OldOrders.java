package com.quatetro.phplogin.bean;

/**
 * An order of the old plans. expired_time is text holding seconds; type is TYPE_MONTH or
 * TYPE_YEAR.
 */
public class OldOrders {
    public static final String TYPE_MONTH = "month";
    public static final String TYPE_YEAR = "year";

    private String product_id;
    private String expired_time;
    private String type;

    public String getProduct_id() {
        return product_id;
    }

    public String getExpired_time() {
        return expired_time;
    }

    public String getType() {
        return type;
    }
}
