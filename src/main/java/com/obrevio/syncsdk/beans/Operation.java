/*
 * Mutable bean for one queued change record, which SyncSDKDB copies field by field to and from
 * rows of the SQLite operation table. Only the fields that have table columns round-trip, and the
 * rest keep Java defaults when a row is read back. The item list travels as JSON in a text column,
 * and clientIdentVersion sets the order in which SyncSDKDB returns lists.
 */
package com.obrevio.syncsdk.beans;

import java.util.List;

public class Operation {

    /**
     * Row key used by deleteOp, queryOpById, updateOp and the state update methods; the table
     * declares no uniqueness, so deletes and updates hit every row that shares it.
     */
    private String _id;
    private String sessionId;
    private String partitionKey;
    private String tableName;
    private long createTimeStampMs;
    private String deviceId;
    private OperationType operationType;
    /**
     * Every list query in SyncSDKDB sorts ascending by this value.
     */
    private long clientIdentVersion;
    /**
     * Not persisted: the operationArray column is filled from operationItems instead.
     */
    private List<String> operationArray;
    private long serverVersion;
    /**
     * Queries for unfinished records keep rows where this is not 0; deleteErrorOp targets the
     * value 1.
     */
    private int syncstate;
    private List<OperationItem> operationItems;
    private ActionType actionType;
    private OperationStatus operationStatus;


    private long retrycount;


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

    public List<OperationItem> getOperationItems() {
        return operationItems;
    }

    public OperationType getOperationType() {
        return operationType;
    }

    public String getPartitionKey() {
        return partitionKey;
    }

    public long getRetrycount() {
        return retrycount;
    }

    public long getServerVersion() {
        return serverVersion;
    }

    public int getSyncstate() {
        return syncstate;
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

    public void setOperationItems(List<OperationItem> operationItems) {
        this.operationItems = operationItems;
    }

    public void setOperationType(OperationType operationType) {
        this.operationType = operationType;
    }

    public void setPartitionKey(String partitionKey) {
        this.partitionKey = partitionKey;
    }

    public void setRetrycount(long retrycount) {
        this.retrycount = retrycount;
    }

    public void setServerVersion(long serverVersion) {
        this.serverVersion = serverVersion;
    }

    public void setSyncstate(int syncstate) {
        this.syncstate = syncstate;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
