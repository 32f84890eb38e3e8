/*
 * Public string constants holding app identifiers: ten in a development set and ten in a test set,
 * one per app in each, with nothing here choosing between them.
 */
package com.quatetro.phplogin.realm;

/**
 * These are compile-time String constants, so Java inlines them into the classes that use them;
 * after changing a value, recompile those callers.
 */
public class RealmID {
    // develop environment
    public static final String DEVELOP_CHECKBOOK = "YOUR_DEVELOP_CHECKBOOK_APP_ID";
    public static final String DEVELOP_EXPENSE = "YOUR_DEVELOP_EXPENSE_APP_ID";
    public static final String DEVELOP_FAMCAL = "YOUR_FAMCAL_APP_ID";
    public static final String DEVELOP_BABY_LOG = "YOUR_DEVELOP_BABY_LOG_APP_ID";
    public static final String DEVELOP_HOURS_KEEPER = "YOUR_DEVELOP_HOURS_KEEPER_APP_ID";
    public static final String DEVELOP_MONTHLY_CYCLE = "YOUR_DEVELOP_MONTHLY_CYCLE_APP_ID";
    public static final String DEVELOP_TINNY_SCAN = "YOUR_DEVELOP_TINNY_SCAN_APP_ID";
    public static final String DEVELOP_TIME_NOW = "YOUR_DEVELOP_BABY_LOG_APP_ID";
    public static final String DEVELOP_POCKET_SCHEDULE = "YOUR_DEVELOP_POCKET_SCHEDULE_APP_ID";
    public static final String DEVELOP_INVOICE_NOW = "YOUR_DEVELOP_INVOICE_NOW_APP_ID";

    // test environment
    public static final String TEST_CHECKBOOK = "YOUR_TEST_CHECKBOOK_APP_ID";
    public static final String TEST_EXPENSE = "YOUR_TEST_EXPENSE_APP_ID";
    public static final String TEST_FAMCAL = "YOUR_FAMCAL_APP_ID";
    public static final String TEST_BABY_LOG = "YOUR_TEST_BABY_LOG_APP_ID";
    public static final String TEST_HOURS_KEEPER = "YOUR_TEST_HOURS_KEEPER_APP_ID";
    public static final String TEST_MONTHLY_CYCLE = "YOUR_TEST_MONTHLY_CYCLE_APP_ID";
    public static final String TEST_TINNY_SCAN = "YOUR_TEST_TINNY_SCAN_APP_ID";
    public static final String TEST_TIME_NOW = "YOUR_TEST_TIME_NOW_APP_ID";
    public static final String TEST_POCKET_SCHEDULE = "YOUR_TEST_POCKET_SCHEDULE_APP_ID";
    public static final String TEST_INVOICE_NOW = "YOUR_TEST_INVOICE_NOW_APP_ID";
}
