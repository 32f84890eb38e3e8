package com.quatetro.phplogin.bean;

/**
 * The missions the app reports as done.
 */
public enum MissionKey {
    login, share_doc
}
