package com.obrevio.entity;

/**
 * An uploaded image as the cloud record lists it: the name and upload_time of a SyncImageState.
 */
public class PageResourceDao {
    private String name;
    private long upload_time;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getUpload_time() {
        return upload_time;
    }

    public void setUpload_time(long upload_time) {
        this.upload_time = upload_time;
    }
}
