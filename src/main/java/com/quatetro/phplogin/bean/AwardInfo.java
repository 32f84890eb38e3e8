/*
 * Counts for one award type: total, used and remaining.
 */
package com.quatetro.phplogin.bean;

public class AwardInfo {
    String award_type;
    /**
     * The three counts are stored independently and each reads 0 until set. Nothing here derives
     * rest_count from total_count and use_count.
     */
    int rest_count;
    int total_count;
    int use_count;

    public String getAward_type() {
        return award_type;
    }

    public int getRest_count() {
        return rest_count;
    }

    public int getTotal_count() {
        return total_count;
    }

    public int getUse_count() {
        return use_count;
    }
    public void setAward_type(String award_type) {
        this.award_type = award_type;
    }

    public void setRest_count(int rest_count) {
        this.rest_count = rest_count;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    public void setUse_count(int use_count) {
        this.use_count = use_count;
    }
}
