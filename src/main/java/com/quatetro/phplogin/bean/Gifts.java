/*
 * Data holder for one gift grant: platform, id, type, start and stop times, remaining days, time
 * and cloud-size limits, and the time used.
 */
package com.quatetro.phplogin.bean;

public class Gifts {
    private String platform;

    private int gift_id;

    /**
     * start_time and stop_time are longs with no unit fixed here, and nothing checks that start
     * comes before stop.
     */
    private long start_time;

    private long stop_time;
    private int type;

    /**
     * rest_day is stored as given and not computed from the stop time.
     */
    private int rest_day;

    /**
     * max_time and cloud_size are Integer, not int, so a value that is never set stays null.
     * Unboxing one into an int then throws NullPointerException, so check for null first.
     */
    private Integer max_time;
    private Integer cloud_size;
    private int used_time;

    public Integer getCloud_size() {
        return cloud_size;
    }

    public int getGift_id() {
        return gift_id;
    }

    public Integer getMax_time() {
        return max_time;
    }

    public String getPlatform() {
        return platform;
    }

    public int getRest_day() {
        return rest_day;
    }

    public long getStart_time() {
        return start_time;
    }

    public long getStop_time() {
        return stop_time;
    }

    public int getType() {
        return type;
    }

    public int getUsed_time() {
        return used_time;
    }

    public void setCloud_size(Integer cloud_size) {
        this.cloud_size = cloud_size;
    }

    public void setGift_id(int gift_id) {
        this.gift_id = gift_id;
    }

    public void setMax_time(Integer max_time) {
        this.max_time = max_time;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setRest_day(int rest_day) {
        this.rest_day = rest_day;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public void setStop_time(long stop_time) {
        this.stop_time = stop_time;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUsed_time(int used_time) {
        this.used_time = used_time;
    }
}
