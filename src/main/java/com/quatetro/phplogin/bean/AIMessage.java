/*
 * Mutable holder for one chat message: who sent it, what content it carries, how to show it and
 * whether it was sent. All strings start as null and both flags as false. Only sendStatus starts
 * at a non-zero value.
 */
package com.quatetro.phplogin.bean;

public class AIMessage {
    private String historyId = null;
    /**
     * role, type and showType are plain strings. AIDataType defines ROLE_, CHAT_TYPE_ and
     * CHAT_SHOW_TYPE_ constants, but nothing here enforces them.
     */
    private String role  = null;
    private String type = null;
    private String content = null;
    private String showType = null;
    private String language = null;
    private String tip = null;
    /**
     * Starts at 1, the value AIDataType calls MSG_SUCCESS, so a message whose status is never set
     * reads as sent rather than MSG_SENDING (0).
     */
    private int sendStatus = 1;
    /**
     * Only stored here; nothing in this class counts or compares tokens.
     */
    private boolean overMaxToken = false;
    private boolean sendWidthFile = false;

    public String getContent() {
        return content;
    }

    public String getHistoryId() {
        return historyId;
    }

    public String getLanguage() {
        return language;
    }

    public String getRole() {
        return role;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    public String getShowType() {
        return showType;
    }

    public String getTip() {
        return tip;
    }

    public String getType() {
        return type;
    }

    public boolean isOverMaxToken() {
        return overMaxToken;
    }

    public boolean isSendWidthFile() {
        return sendWidthFile;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setHistoryId(String historyId) {
        this.historyId = historyId;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setOverMaxToken(boolean overMaxToken) {
        this.overMaxToken = overMaxToken;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    public void setSendWidthFile(boolean sendWidthFile) {
        this.sendWidthFile = sendWidthFile;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setType(String type) {
        this.type = type;
    }
}
