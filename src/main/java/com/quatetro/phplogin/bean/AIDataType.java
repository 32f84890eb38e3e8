/*
 * String and int constants for AI chat: content types, a display type, sender roles and send
 * states.
 */
package com.quatetro.phplogin.bean;

public class AIDataType {
    public static final String CHAT_TYPE_IMAGE = "image";
    public static final String CHAT_TYPE_TEXT = "conversation";
    public static final String CHAT_SHOW_TYPE_DOC = "doc";
    public static final String ROLE_MODEL = "model";
    public static final String ROLE_USER = "user";
    /**
     * Send states run from 0 to 2; AIMessage.sendStatus starts at 1.
     */
    public static final int MSG_SENDING = 0;
    public static final int MSG_SUCCESS = 1;
    public static final int MSG_FAILED = 2;

}
