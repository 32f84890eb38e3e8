/*
 * Plain data holder for one AI chat reply: token counters, a session id and the AIMessage itself,
 * with no logic beyond getters and setters.
 */
package com.quatetro.phplogin.bean;

public class AIChatBean {
    /**
     * All counters start at 0, and sessionId and message start at null, so a field that is never
     * set reads as zero or null. Nothing here compares dailyUsedToken with dailyMaxToken.
     */
    private int candidatesTokenCount = 0;
    private int continueMaxToken = 0;
    private int dailyMaxToken = 0;
    private int dailyUsedToken = 0;
    private String sessionId = null ;
    /**
     * Null until set; callers must handle a reply that carries no message.
     */
    private AIMessage message  =null;

    public int getCandidatesTokenCount() {
        return candidatesTokenCount;
    }

    public int getContinueMaxToken() {
        return continueMaxToken;
    }

    public int getDailyMaxToken() {
        return dailyMaxToken;
    }

    public int getDailyUsedToken() {
        return dailyUsedToken;
    }

    public AIMessage getMessage() {
        return message;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setCandidatesTokenCount(int candidatesTokenCount) {
        this.candidatesTokenCount = candidatesTokenCount;
    }

    public void setContinueMaxToken(int continueMaxToken) {
        this.continueMaxToken = continueMaxToken;
    }

    public void setDailyMaxToken(int dailyMaxToken) {
        this.dailyMaxToken = dailyMaxToken;
    }

    public void setDailyUsedToken(int dailyUsedToken) {
        this.dailyUsedToken = dailyUsedToken;
    }

    public void setMessage(AIMessage message) {
        this.message = message;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
