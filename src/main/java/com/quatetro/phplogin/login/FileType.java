package com.quatetro.phplogin.login;

/**
 * What a cloud file is (a page image or a signature, for deleteCloudData) or how an uploaded file
 * is labelled (PNG, PDF, JPG).
 */
public enum FileType {
    page, sign, PNG, PDF, JPG
}
