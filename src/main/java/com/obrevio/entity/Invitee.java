package com.obrevio.entity;

/**
 * A user who signed up with the invite code, and the cloud space in MB it earned.
 */
public class Invitee {
    private String name;
    private int cloudSize;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSizeMb() {
        return cloudSize;
    }

    public void setCloudSize(int cloudSize) {
        this.cloudSize = cloudSize;
    }
}
