package com.quatetro.phplogin.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * What userOrderInfo.php answers for an account: whether it holds a subscription (sub, with its
 * expiry sub_exp in seconds, 0 for one that does not end), a lifetime or free one, the bought
 * levels, the cloud sizes in GB, gifts and old orders, and each store's part.
 */
public class OrderInfo {
    private boolean sub;
    private long sub_exp;
    private boolean sub_life;
    private boolean sub_free;
    private boolean buylv_0;
    private boolean buylv_1;
    private boolean buylv_2;
    private boolean buylv_3;
    private int total_cloud_size;
    private int free_size;
    private List<Gifts> gifts = new ArrayList<>();
    private List<GiftsCode> gifts_code = new ArrayList<>();
    private List<OldOrders> old_orders = new ArrayList<>();
    private SubscriptionBean android = new SubscriptionBean();
    private SubscriptionBean ios = new SubscriptionBean();

    public boolean isSub() {
        return sub;
    }

    public long getSub_exp() {
        return sub_exp;
    }

    public boolean isSub_life() {
        return sub_life;
    }

    public boolean isSub_free() {
        return sub_free;
    }

    public boolean isBuylv_0() {
        return buylv_0;
    }

    public boolean isBuylv_1() {
        return buylv_1;
    }

    public boolean isBuylv_2() {
        return buylv_2;
    }

    public boolean isBuylv_3() {
        return buylv_3;
    }

    public int getTotal_cloud_size() {
        return total_cloud_size;
    }

    public int getFree_size() {
        return free_size;
    }

    public List<Gifts> getGifts() {
        return gifts;
    }

    public List<GiftsCode> getGifts_code() {
        return gifts_code;
    }

    public List<OldOrders> getOld_orders() {
        return old_orders;
    }

    public SubscriptionBean getAndroid() {
        return android;
    }

    public SubscriptionBean getIos() {
        return ios;
    }
}
