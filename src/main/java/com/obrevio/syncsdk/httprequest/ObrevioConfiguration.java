package com.obrevio.syncsdk.httprequest;

/**
 * Plain holder for the four session values. ObrevioSync saves each one through SPUtils and rebuilds
 * this object from those saved values on the next start.
 */
public class ObrevioConfiguration {
    private String deviceId;
    private String partitionKey;
    private String token;
    private String uid;

    public String getDeviceId() {
        return deviceId;
    }

    public String getPartitionKey() {
        return partitionKey;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setPartitionKey(String partitionKey) {
        this.partitionKey = partitionKey;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
