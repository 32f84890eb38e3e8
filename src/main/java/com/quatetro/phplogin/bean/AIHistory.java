/*
 * Data holder for one AI history entry: content, display name, document id, session id, status and
 * creation time, with no logic beyond getters and setters.
 */
package com.quatetro.phplogin.bean;

public class AIHistory {
    private String content = null;
    /**
     * Stays 0 until set; the class fixes no time unit and does no conversion.
     */
    private long createTime = 0;
    private String displayName = null;
    private String docId = null;
    private String sessionId = null;
    /**
     * sessionStatus is a plain String, and the class checks it against no allowed values.
     */
    private String sessionStatus = null;

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDocId() {
        return docId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSessionStatus() {
        return sessionStatus;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSessionStatus(String sessionStatus) {
        this.sessionStatus = sessionStatus;
    }
}
