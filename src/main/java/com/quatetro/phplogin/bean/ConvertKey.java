/*
 * Holds a key issued for a device: the device id, the key text and its expiry time.
 */
package com.quatetro.phplogin.bean;

public class ConvertKey {
    private String deviceId;
    /**
     * 0 until set; no unit is fixed and no expiry check is made here.
     */
    private long expireTime;
    private String privateKey;

    public String getDeviceId() {
        return deviceId;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }
}
