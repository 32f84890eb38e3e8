/*
 * Holds subscription product id strings as public static, non-final fields that other code reads
 * and can reassign.
 */
package app.util;

/**
 * 各套餐的订阅商品 ID
 */
public abstract class ProductIds {
    public static String subscriptionMonthlyT5 = "bs_ts_monthly_t5";
    public static String subscriptionMonthlyT3 = "bs_ts_monthly_t3";
    public static String subscriptionMonthlyT4 = "bs_ts_monthly_t4_3df";

    public static String ocrWeeklyT2 = "bs_ts_ocr_weekly_t2_3df";
    public static String ocrMonthlyT4 = "bs_ts_ocr_monthly_t4";
    public static String subscriptionMonthlyT6 = "bs_ts_monthly_t6";
    public static String subscriptionMonthlyT30 = "bs_ts_monthly_t30";
}
