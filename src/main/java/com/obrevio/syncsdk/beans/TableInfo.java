/*
 * Holds two strings, compareKey and primaryKey, each with a plain getter and setter and no
 * validation; both stay null until set.
 */
package com.obrevio.syncsdk.beans;

public class TableInfo {
    private String compareKey;
    private String primaryKey;

    public String getCompareKey() {
        return compareKey;
    }

    public String getPrimaryKey() {
        return primaryKey;
    }

    public void setCompareKey(String compareKey) {
        this.compareKey = compareKey;
    }

    public void setPrimaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
    }
}
