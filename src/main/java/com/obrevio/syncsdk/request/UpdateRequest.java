/*
 * Holds one batch of changes as a plain bean: a creation time in milliseconds, an OperationType, a
 * target table name and a list of row objects, each with a getter and setter and no validation.
 */
package com.obrevio.syncsdk.request;

import com.obrevio.syncsdk.beans.OperationType;

import java.util.List;

public class UpdateRequest {
    private long createTimeStampMs;
    private OperationType operationType;
    private String tableName;
    /**
     * Accepts a list of any element type; setDatas stores the given reference, so later changes to
     * that list are seen here.
     */
    private List<? extends Object> datas;

    public long getCreateTimeStampMs() {
        return createTimeStampMs;
    }

    public List<? extends Object> getDatas() {
        return datas;
    }

    public OperationType getOperationType() {
        return operationType;
    }

    public String getTableName() {
        return tableName;
    }

    public void setCreateTimeStampMs(long createTimeStampMs) {
        this.createTimeStampMs = createTimeStampMs;
    }

    public void setDatas(List<? extends Object> datas) {
        this.datas = datas;
    }

    public void setOperationType(OperationType operationType) {
        this.operationType = operationType;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }
}
