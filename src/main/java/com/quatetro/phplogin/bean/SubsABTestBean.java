/*
 * Plain mutable holder for one plan test: every field has a getter that returns it and a setter
 * that overwrites it, with no checks, defaults applied or values derived. Until a setter or a
 * field-reading mapper fills it, the boolean reads false, version reads 0 and every id and text
 * field reads null. Callers must therefore treat null ids as "not offered" themselves.
 */
package com.quatetro.phplogin.bean;

/**
 * The plan test that marketDistribution.php hands out: whether the project runs, where the device
 * came from, the plan and product ids offered for a year, a month and a week, and the test's code and
 * version.
 */
public class SubsABTestBean {
    /**
     * False by default, so an object that was never filled reads as "project not running".
     */
    private boolean project_start;
    private String device_source;
    private String year_planId;
    private String month_planId;
    private String week_planId;
    /**
     * Product ids are kept apart from the plan ids above; each of the three periods carries one of
     * each, and nothing here checks that a pair belongs together.
     */
    private String year_productId;
    private String month_productId;
    private String week_productId;
    private String project_code;
    /**
     * Stays 0 unless it is set.
     */
    private int version;

    public boolean isProject_start() {
        return project_start;
    }

    public void setProject_start(boolean project_start) {
        this.project_start = project_start;
    }

    public String getDevice_source() {
        return device_source;
    }

    public void setDevice_source(String device_source) {
        this.device_source = device_source;
    }

    public String getYear_planId() {
        return year_planId;
    }

    public void setYear_planId(String year_planId) {
        this.year_planId = year_planId;
    }

    public String getMonth_planId() {
        return month_planId;
    }

    public void setMonth_planId(String month_planId) {
        this.month_planId = month_planId;
    }

    public String getWeek_planId() {
        return week_planId;
    }

    public void setWeek_planId(String week_planId) {
        this.week_planId = week_planId;
    }

    public String getYear_productId() {
        return year_productId;
    }

    public void setYear_productId(String year_productId) {
        this.year_productId = year_productId;
    }

    public String getMonth_productId() {
        return month_productId;
    }

    public void setMonth_productId(String month_productId) {
        this.month_productId = month_productId;
    }

    public String getWeek_productId() {
        return week_productId;
    }

    public void setWeek_productId(String week_productId) {
        this.week_productId = week_productId;
    }

    public String getProject_code() {
        return project_code;
    }

    public void setProject_code(String project_code) {
        this.project_code = project_code;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
