/*
 * Holds one tag row as plain getters and setters with no logic, so each field keeps exactly what
 * was last set. Being Serializable, a whole row can go through Java serialization.
 */
package com.obrevio.entity;

import java.io.Serializable;

/**
 * A row of the tag table. A syncstate of 2 marks a deleted tag.
 */
public class TagDao implements Serializable {
    private String _id;
    private String uid;
    private String tag_name;
    private long create_time;
    /**
     * The setter accepts any int. Only the value 2 from the class comment has a meaning shown
     * here.
     */
    private int syncstate;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public int getSyncstate() {
        return syncstate;
    }

    public void setSyncstate(int syncstate) {
        this.syncstate = syncstate;
    }
}
