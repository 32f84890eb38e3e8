/*
 * Holds one saved signature as plain fields, each with a getter and setter and no checks.
 */
package com.obrevio.entity;

import java.io.Serializable;

/**
 * A row of the sign table: a saved signature image, named by _id, listed by index.
 */
public class SignDao implements Serializable {
    private String _id;
    private String uid;
    private int index;
    /**
     * Stored as given; nothing here computes or compares it.
     */
    private String md5;
    private long create_time;
    private int type;
    /**
     * A boolean here, unlike the int is_hollow of SignatureDao and PageSignatureDao, so values
     * copied between them need converting.
     */
    private boolean is_hollow;
    /**
     * Primitive, so a row read before this is set reports 0.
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

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isIs_hollow() {
        return is_hollow;
    }

    public void setIs_hollow(boolean is_hollow) {
        this.is_hollow = is_hollow;
    }

    public int getSyncstate() {
        return syncstate;
    }

    public void setSyncstate(int syncstate) {
        this.syncstate = syncstate;
    }
}
