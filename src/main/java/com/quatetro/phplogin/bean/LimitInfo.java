/*
 * Pairs a limit text with a list of AwardInfo counts.
 */
package com.quatetro.phplogin.bean;

import java.util.List;

public class LimitInfo {
    String limitinfo;
    /**
     * Null until set; the setter keeps the given list itself, not a copy.
     */
    List<AwardInfo> awardInfos;

    public List<AwardInfo> getAwardInfos() {
        return awardInfos;
    }

    public String getLimitinfo() {
        return limitinfo;
    }

    public void setAwardInfos(List<AwardInfo> awardInfos) {
        this.awardInfos = awardInfos;
    }

    public void setLimitinfo(String limitinfo) {
        this.limitinfo = limitinfo;
    }
}
