/*
 * Data for a gift code: the gift id, a cloud size and its expiry time, remaining days, a pause
 * flag and a display type.
 */
package com.quatetro.phplogin.bean;

public class GiftsCode {
    private int gift_id;
    /**
     * Numeric fields start at 0 and pause_status at false, so an unset field reads as zero or
     * false. Unlike in Gifts, cloud_size here is a primitive int and cannot be null.
     */
    private long expired_time_cloud = 0;
    private int cloud_size = 0;
    private int rest_day = 0;
    private boolean pause_status;
    private String show_type;

    public int getCloud_size() {
        return cloud_size;
    }

    public long getExpired_time_cloud() {
        return expired_time_cloud;
    }

    public int getGift_id() {
        return gift_id;
    }

    public int getRest_day() {
        return rest_day;
    }

    public String getShow_type() {
        return show_type;
    }

    public boolean isPause_status() {
        return pause_status;
    }

    public void setCloud_size(int cloud_size) {
        this.cloud_size = cloud_size;
    }

    public void setExpired_time_cloud(long expired_time_cloud) {
        this.expired_time_cloud = expired_time_cloud;
    }

    public void setGift_id(int gift_id) {
        this.gift_id = gift_id;
    }

    public void setPause_status(boolean pause_status) {
        this.pause_status = pause_status;
    }

    public void setRest_day(int rest_day) {
        this.rest_day = rest_day;
    }

    public void setShow_type(String show_type) {
        this.show_type = show_type;
    }
}
