/*
 * Holds one saved signature: image path, id, last-modified time, a check flag and a position.
 * Callers fill it through setters; the check flag has no getter and appears only in toString.
 */
package com.obrevio.entity;

public class SignatureItem {
    private String imagePath;
    private boolean check=false;
    private int signaturePosition=0;
    /**
     * Stays 0L until setLastModifiedTime runs.
     */
    private long lastModifiedTime = 0L;
    private String signId;

    public String getImagePath() {
        return imagePath;
    }

    public long getLastModifiedTime() {
        return lastModifiedTime;
    }

    public String getSignId() {
        return signId;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setLastModifiedTime(long lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    public void setSignId(String signId) {
        this.signId = signId;
    }

    @Override
    public String toString() {
        // The labels differ from the field names, such as isCheck and signID, and follow a
        // SignatureImageDao prefix, so searches in logs must use these labels.
        return "SignatureImageDao{" +
                "imagePath='" + imagePath + '\'' +
                ", isCheck=" + check +
                ", signature_position=" + signaturePosition +
                ", lastModfiTime=" + lastModifiedTime +
                ", signID=" + signId +
                '}';
    }
}
