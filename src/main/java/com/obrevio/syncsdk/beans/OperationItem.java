/*
 * One item of an operation's list, which SyncSDKDB stores as JSON via GsonUtils; the fields are
 * public and are also exposed through getters and setters.
 */
package com.obrevio.syncsdk.beans;

public class OperationItem {
    public String primarykey;
    public Long time;
    public String value;

    public String getPrimarykey() {
        return primarykey;
    }

    public Long getTime() {
        return time;
    }

    public String getValue() {
        return value;
    }

    public void setPrimarykey(String primarykey) {
        this.primarykey = primarykey;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
