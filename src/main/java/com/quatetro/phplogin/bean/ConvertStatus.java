/*
 * The five status strings for a conversion job; a new ConvertFile starts at NEW.
 */
package com.quatetro.phplogin.bean;

public class ConvertStatus {
    public static final String NEW = "New";
    public static final String PROCESSING = "Processing";
    public static final String PROCESSED = "Processed";
    public static final String CANCELLED = "Cancelled";
    public static final String FAILED = "Failed";
}
