package com.quatetro.phplogin.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One store's part of OrderInfo (its "android" or "ios" object): the base plan and the two cloud
 * add-ons with their expiry times in seconds, and the base orders bought there.
 */
public class SubscriptionBean {
    private long base_exp;
    private long add_10_exp;
    private long add_100_exp;
    private int add_10_size;
    private int add_100_size;
    private List<String> base_order_id_array = new ArrayList<>();
    private List<ProductOrderInfo> base_order_array = new ArrayList<>();

    public long getBase_exp() {
        return base_exp;
    }

    public long getAdd_10_exp() {
        return add_10_exp;
    }

    public long getAdd_100_exp() {
        return add_100_exp;
    }

    public int getAdd_10_size() {
        return add_10_size;
    }

    public int getAdd_100_size() {
        return add_100_size;
    }

    public List<String> getBase_order_id_array() {
        return base_order_id_array;
    }

    public List<ProductOrderInfo> getBase_order_array() {
        return base_order_array;
    }
}
