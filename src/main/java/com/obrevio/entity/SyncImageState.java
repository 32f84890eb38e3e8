package com.obrevio.entity;

import java.io.Serializable;

/**
 * One image file of a page or document in its page_resources or doc_resources JSON list. state 0 means
 * uploaded; upload_time is in seconds.
 */
public class SyncImageState implements Serializable {
    private String name;
    private int state;
    private long upload_time;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getUpload_time() {
        return upload_time;
    }

    public void setUpload_time(long upload_time) {
        this.upload_time = upload_time;
    }
}
