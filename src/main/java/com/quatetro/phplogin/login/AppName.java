package com.quatetro.phplogin.login;

/**
 * The maker's apps that share the account server; each has its own Realm app id.
 */
public enum AppName {
    Expense, CheckBook, InvoiceNow, TinyScan, HoursKeeper, MonthlyCycles, PocketSchedule, BabyLog, Famcal
}
