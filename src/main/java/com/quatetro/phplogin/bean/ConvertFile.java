/*
 * Record of one file conversion job: owner uid, transaction id, the file's name, hash and base64
 * content, two timestamps and a status.
 */
package com.quatetro.phplogin.bean;

public class ConvertFile {
    private String uid = null;
    private String transactionId = null;
    private String fileName = null;
    private String fileHash;
    /**
     * The whole file content is held in memory as one base64 string, null until set.
     */
    private String fileBase64 = null;
    /**
     * Both timestamps start at 0 and have no fixed unit here. Nothing checks expiredTimestamp
     * against the clock or against createTimestamp.
     */
    private long expiredTimestamp = 0;
    private long createTimestamp = 0 ;
    /**
     * New objects start at ConvertStatus.NEW. setStatus accepts any string; ConvertStatus lists
     * the five defined values.
     */
    private String status = ConvertStatus.NEW;

    public long getCreateTimestamp() {
        return createTimestamp;
    }

    public long getExpiredTimestamp() {
        return expiredTimestamp;
    }

    public String getFileBase64() {
        return fileBase64;
    }

    public String getFileHash() {
        return fileHash;
    }

    public String getFileName() {
        return fileName;
    }

    public String getStatus() {
        return status;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getUid() {
        return uid;
    }

    public void setCreateTimestamp(long createTimestamp) {
        this.createTimestamp = createTimestamp;
    }

    public void setExpiredTimestamp(long expiredTimestamp) {
        this.expiredTimestamp = expiredTimestamp;
    }

    public void setFileBase64(String fileBase64) {
        this.fileBase64 = fileBase64;
    }

    public void setFileHash(String fileHash) {
        this.fileHash = fileHash;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
