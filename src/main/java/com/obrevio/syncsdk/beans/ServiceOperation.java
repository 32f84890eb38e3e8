/*
 * Mutable bean describing one change record, and SyncOperation wraps one instance of it. It shares
 * the identity, partition, table, device, type and version fields of Operation, but has no
 * OperationItem list, retry count or sync state. Unlike Operation, it gives sessionId a getter and
 * setter. SyncSDKDB never reads or writes this type, so it has no row mapping.
 */
package com.obrevio.syncsdk.beans;

import java.util.List;

public class ServiceOperation {

    /**
     * No constructor sets any field, so each one starts null or 0 until a setter runs.
     */
    private String _id;
    private String sessionId;
    private String partitionKey;
    private String tableName;
    private long createTimeStampMs;
    private String deviceId;

    private OperationType operationType;
    /**
     * A plain long with no ordering rule enforced here; only Operation's copy of it orders
     * SyncSDKDB queries.
     */
    private long clientIdentVersion;
    /**
     * Raw strings, unlike the OperationItem list that Operation persists as JSON.
     */
    private List<String> operationArray;
    private long serverVersion;


    public long getClientIdentVersion() {
        return clientIdentVersion;
    }

    public long getCreateTimeStampMs() {
        return createTimeStampMs;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public List<String> getOperationArray() {
        return operationArray;
    }


    public OperationType getOperationType() {
        return operationType;
    }

    public String getPartitionKey() {
        return partitionKey;
    }


    public long getServerVersion() {
        return serverVersion;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getTableName() {
        return tableName;
    }

    public String get_id() {
        return _id;
    }

    public void setClientIdentVersion(long clientIdentVersion) {
        this.clientIdentVersion = clientIdentVersion;
    }

    public void setCreateTimeStampMs(long createTimeStampMs) {
        this.createTimeStampMs = createTimeStampMs;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setOperationArray(List<String> operationArray) {
        this.operationArray = operationArray;
    }


    public void setOperationType(OperationType operationType) {
        this.operationType = operationType;
    }

    public void setPartitionKey(String partitionKey) {
        this.partitionKey = partitionKey;
    }


    public void setServerVersion(long serverVersion) {
        this.serverVersion = serverVersion;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
