package com.quatetro.phplogin.bean;

/**
 * A mission the user completed (a MissionKey name) and when, kept offline until it is sent.
 */
public class Mission {
    private String id;
    private String missionKey;
    private long createTimestamp;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMissionKey() {
        return missionKey;
    }

    public void setMissionKey(String missionKey) {
        this.missionKey = missionKey;
    }

    public long getCreateTimestamp() {
        return createTimestamp;
    }

    public void setCreateTimestamp(long createTimestamp) {
        this.createTimestamp = createTimestamp;
    }
}
