/*
 * Maps purchase products to prices and sends analytics events for each stage of a purchase:
 * paywall shown, purchase page opened, and purchase finished. getProductPrice turns a product id,
 * and for the grouped products a SKU, into a fixed price. getPurchaseGuideName, showBeginPage,
 * showPurchaseUpgradePage and showPurchaseFinish turn integer entry-point codes and period indexes
 * into event names and pass them to AccountDialogs. showPurchaseFinish also writes the new expiry
 * time into AppPrefs and compares it with the stored one, so a repeated delivery of the same
 * non-lifetime purchase logs nothing. The logEvent family builds a device and user context from
 * AppPrefs and hands it, with the event, to UserBehaviorManager.
 */
package app.util;

import android.app.Activity;
import android.text.TextUtils;

import com.obrevio.cloud.SubscriptionManager2;
import com.obrevio.login.AccountDialogs;
import com.quatetro.phplogin.login.AppName;
import com.obrevio.orderverify.event.UserBehaviorManager;
import com.obrevio.tinyscanfree.MyApplication;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Pricing and event tracking for in-app purchases.
 */
public abstract class PurchasePricing {

    /**
     * Returns a hard-coded price for a product, or 0.0 when nothing matches. Matching has two
     * levels. Most products are known by productId alone. The bs_ts_fc_01, bs_ts_10cloud_01 and
     * bs_ts_100cloud_01 groups also need productSku to pick a plan. isSubscribe is read only for
     * bs_ts_yearly_t40_payg. A new product must get its own branch here, or it will be priced at
     * 0.0.
     */
    public static double getProductPrice(String productId, String productSku, boolean isSubscribe) {
        // Starts empty and stays empty when no branch sets it, which is how the final check tells
        // "unknown product" apart from a real price.
        String result = "";
        // Each branch compares productId with an enum constant's name() string, so a match needs
        // the exact spelling of the constant. The first matching branch wins, and productId must
        // not be null, because equals is called on it.
        if (productId.equals(PurchaseTracker.SubscriptionProduct.bs_ts_monthly_t3.name())) {
            result = PurchaseTracker.TrackingEvent.success_month1.name();
            result = "2.99";
        } else if (productId.equals(PurchaseTracker.SubscriptionProduct.bs_ts_monthly_t30.name())) {
            result = PurchaseTracker.TrackingEvent.success_month2.name();
            result = "4.99";
        } else if (productId.equals(PurchaseTracker.SubscriptionProduct.bs_ts_monthly_t4_3df.name())) {
            result = PurchaseTracker.TrackingEvent.success_month3.name();
            result = "3.99";
        } else if (productId.equals(PurchaseTracker.SubscriptionProduct.bs_ts_monthly_t5.name())) {
            result = PurchaseTracker.TrackingEvent.success_month4.name();
            result = "3.99";
        } else if (productId.equals(PurchaseTracker.SubscriptionProduct.bs_ts_monthly_t6.name())) {
            result = PurchaseTracker.TrackingEvent.success_month5.name();
            result = "9.99";
        } else if (productId.equals(PurchaseTracker.SubscriptionProduct.bs_ts_yearly_special.name())) {
            result = PurchaseTracker.TrackingEvent.success_year3.name();
            result = "14.99";
        } else if (productId.equals(PurchaseTracker.SubscriptionProduct.bs_ts_yearly_t10.name())) {
            result = PurchaseTracker.TrackingEvent.success_year4.name();
            result = "9.99";
        } else if (productId.equals(PurchaseTracker.SubscriptionProduct.bs_ts_yearly_t30.name())) {
            result = PurchaseTracker.TrackingEvent.success_year5.name();
            result = "19.99";
        } else if (productId.equals(PurchaseTracker.SubscriptionProduct.bs_ts_yearly_t35.name())) {
            result = PurchaseTracker.TrackingEvent.success_year6.name();
            result = "19.99";
        } else if (productId.equals(PurchaseTracker.SubscriptionProduct.bs_ts_yearly_t40_payg.name())) {
            // The same product id has two prices, chosen by the caller's flag: true gives "39.99"
            // and false gives "19.99", so for example (payg, any sku, false) returns 19.99.
            if (isSubscribe) {
                result = PurchaseTracker.TrackingEvent.renew_year8.name();
                result = "39.99";
            } else {
                result = PurchaseTracker.TrackingEvent.success_year8.name();
                result = "19.99";
            }
        } else if (productId.equals(PurchaseTracker.SubscriptionProduct.bs_ts_yearly_t40.name())) {
            result = PurchaseTracker.TrackingEvent.success_year7.name();
            result = "24.99";
        } else if (productId.equals(PurchaseTracker.SubscriptionProduct.bs_ts_yearly_t50.name())) {
            result = PurchaseTracker.TrackingEvent.success_year9.name();
            result = "29.99";
        } else if (productId.equals(PurchaseTracker.SubscriptionProduct.bs_ts_yearly_t60.name())) {
            result = PurchaseTracker.TrackingEvent.success_year10.name();
            result = "39.99";
        } else if (productId.equals(PurchaseTracker.SubscriptionProduct.bs_ts_yearly_t70.name())) {
            result = PurchaseTracker.TrackingEvent.success_year11.name();
            result = "16.99";
        } else if (productId.equals(PurchaseTracker.SubscriptionProduct.bs_ts_lifetime_t90.name())) {
            result = PurchaseTracker.TrackingEvent.success_lifetime4.name();
            result = "199.99";
        } else if (productId.equals(PurchaseTracker.SubscriptionProduct.bs_ts_fc_01.name())) {
            // productSku is dereferenced only inside the grouped branches, so a null SKU throws
            // NullPointerException here but is ignored for every single-product id.
            if (productSku.equals("fc-monthly-01")) {
                result = PurchaseTracker.TrackingEvent.success_month7.name();
                result = "4.99";
            } else if (productSku.equals("fc-yearly-01")) {
                result = PurchaseTracker.TrackingEvent.success_year12.name();
                result = "19.99";
            } else if (productSku.equals("fc-yearly-02")) {
                result = PurchaseTracker.TrackingEvent.renew_year13.name();
                result = "29.99";
            } else if (productSku.equals("fc-yearly-03")) {
                result = PurchaseTracker.TrackingEvent.success_year14.name();
                result = "16.99";
            } else if (productSku.equals("fc-yearly-04")) {
                result = PurchaseTracker.TrackingEvent.success_year15.name();
                result = "19.99";
            } else if (productSku.equals("fc-yearly-05")) {
                result = PurchaseTracker.TrackingEvent.success_year16.name();
                result = "29.99";
            } else if (productSku.equals("fc-yearly-06")) {
                result = PurchaseTracker.TrackingEvent.success_year19.name();
                result = "20.99";
            } else if (productSku.equals("fc-weekly-01")) {
                result = PurchaseTracker.TrackingEvent.renew_week1.name();
                result = "3.99";
            } else if (productSku.equals("fc-weekly-01-1discount")) {
                result = "0.99";
            } else if (productSku.equals("fc-weekly-02")) {
                result = PurchaseTracker.TrackingEvent.success_week2.name();
                result = "5.99";
            } else if (productSku.equals("fc-weekly-03")) {
                result = PurchaseTracker.TrackingEvent.success_week3.name();
                result = "3.99";
            } else if (productSku.equals("fc-monthly-02")) {
                result = PurchaseTracker.TrackingEvent.success_month10.name();
                result = "4.99";
            } else if (productSku.equals("fc-yearly-09")) {
                result = PurchaseTracker.TrackingEvent.success_year23.name();
                result = "39.99";
            } else if (productSku.equals("fc-weekly-04")) {
                result = PurchaseTracker.TrackingEvent.success_week4.name();
                result = "3.99";
            } else if (productSku.equals("fc-weekly-05")) {
                result = PurchaseTracker.TrackingEvent.success_week5.name();
                result = "4.99";
            } else if (productSku.equals("fc-weekly-06")) {
                result = PurchaseTracker.TrackingEvent.success_week6.name();
                result = "4.99";
            } else if (productSku.equals("fc-yearly-10")) {
                result = PurchaseTracker.TrackingEvent.success_year24.name();
                result = "29.99";
            } else if (productSku.equals("fc-yearly-11")) {
                result = PurchaseTracker.TrackingEvent.success_year25.name();
                result = "39.99";
            } else if (productSku.equals("fc-weekly-07")) {
                result = PurchaseTracker.TrackingEvent.success_week7.name();
                result = "2.99";
            } else if (productSku.equals("fc-weekly-08")) {
                result = PurchaseTracker.TrackingEvent.success_week8.name();
                result = "1.99";
            } else if (productSku.equals("fc-yearly-12") || productSku.equals("fc-yearly-13")) {
                result = "9.99";
            } else if (productSku.equals("fc-yearly-14") || productSku.equals("fc-yearly-15")) {
                result = "10.99";
            }
        } else if (productId.equals(SubscriptionManager2.fcYearly02Discount1)) {
            result = PurchaseTracker.TrackingEvent.success_year13.name();
            result = "19.99";
        } else if (productId.equals(PurchaseTracker.SubscriptionProduct.bs_ts_10cloud_01.name())) {
            if (productSku.equals("10cloud-monthly-01")) {
                result = PurchaseTracker.TrackingEvent.success_month8.name();
                result = "1.99";
            } else if (productSku.equals("10cloud-yearly-01")) {
                result = PurchaseTracker.TrackingEvent.success_year17.name();
                result = "9.99";
            }
        } else if (productId.equals(PurchaseTracker.SubscriptionProduct.bs_ts_100cloud_01.name())) {
            if (productSku.equals("100cloud-monthly-01")) {
                result = PurchaseTracker.TrackingEvent.success_month9.name();
                result = "3.99";
            } else if (productSku.equals("100cloud-yearly-01")) {
                result = PurchaseTracker.TrackingEvent.success_year18.name();
                result = "13.99";
            } else if (productSku.equals("100cloud-yearly-02")) {
                result = PurchaseTracker.TrackingEvent.success_year21.name();
                result = "10.99";
            }
        }

        // An empty result means no branch matched, and 0.0 is returned instead of letting
        // parseDouble throw on the empty string.
        if (result.equals("")) {
            return 0.0;
        } else {
            // Every non-empty result is one of the decimal literals above, so parsing cannot fail
            // here; "199.99" for bs_ts_lifetime_t90 becomes the double 199.99.
            return Double.parseDouble(result);
        }

    }

    /**
     * Returns the analytics name for opening the purchase page, from the entry-point code
     * purchaseType and a period index. For most codes the index means 0 year, 1 month, 2 week, 3
     * lifetime. Some codes depart from this, as noted on their cases. Any pair not matched returns
     * an empty string rather than null. The activity parameter is not read.
     */
    public static String getPurchaseGuideName(Activity activity, int purchaseType, int purchasePeriod) {
        switch (purchaseType) {
            // Entry point 0 offers only two periods, and its index 1 means week, not month: (0,1)
            // gives the week-guide name.
            case 0: {
                switch (purchasePeriod) {
                    case 0: {
                        return AnalyticsEvent.pay_purchase_year_guide.name();
                    }
                    case 1: {
                        return AnalyticsEvent.pay_purchase_week_guide.name();
                    }
                    default: {
                        return "";
                    }
                }
            }
            // Code 1 has year, month and week at 0, 1 and 2 but no lifetime, so (1,3) returns "".
            case 1: {
                switch (purchasePeriod) {
                    case 0: {
                        return AnalyticsEvent.pay_purchase_year_discount.name();
                    }
                    case 1: {
                        return AnalyticsEvent.pay_purchase_month_discount.name();
                    }
                    case 2: {
                        return AnalyticsEvent.pay_purchase_week_discount.name();
                    }
                    default: {
                        return "";
                    }
                }
            }
            // Code 2 names only a yearly page; every other period returns "".
            case 2: {
                switch (purchasePeriod) {
                    case 0: {
                        return AnalyticsEvent.pay_purchase_year_banner.name();
                    }
                    default: {
                        return "";
                    }
                }
            }
            // Codes 19 and 3 share one block, so both report the settings event names; the two
            // entry points cannot be told apart from this name.
            case 19:
            case 3: {
                switch (purchasePeriod) {
                    case 0: {
                        return AnalyticsEvent.pay_purchase_year_setting.name();
                    }
                    case 1: {
                        return AnalyticsEvent.pay_purchase_month_setting.name();
                    }
                    case 2: {
                        return AnalyticsEvent.pay_purchase_week_setting.name();
                    }
                    case 3: {
                        return AnalyticsEvent.pay_purchase_lifetime_setting.name();
                    }
                    default: {
                        return "";
                    }
                }
            }
            // Codes 4 to 14 and 18, 20 and 29 all follow the full 0 year, 1 month, 2 week, 3
            // lifetime layout, each with its own suffix.
            case 4: {
                switch (purchasePeriod) {
                    case 0: {
                        return AnalyticsEvent.pay_purchase_year_idcard.name();
                    }
                    case 1: {
                        return AnalyticsEvent.pay_purchase_month_idcard.name();
                    }
                    case 2: {
                        return AnalyticsEvent.pay_purchase_week_idcard.name();
                    }
                    case 3: {
                        return AnalyticsEvent.pay_purchase_lifetime_idcard.name();
                    }
                    default: {
                        return "";
                    }
                }
            }
            case 5: {
                switch (purchasePeriod) {
                    case 0: {
                        return AnalyticsEvent.pay_purchase_year_passport.name();
                    }
                    case 1: {
                        return AnalyticsEvent.pay_purchase_month_passport.name();
                    }
                    case 2: {
                        return AnalyticsEvent.pay_purchase_week_passport.name();
                    }
                    case 3: {
                        return AnalyticsEvent.pay_purchase_lifetime_passport.name();
                    }
                    default: {
                        return "";
                    }
                }
            }
            case 6: {
                switch (purchasePeriod) {
                    case 0: {
                        return AnalyticsEvent.pay_purchase_year_ocr.name();
                    }
                    case 1: {
                        return AnalyticsEvent.pay_purchase_month_ocr.name();
                    }
                    case 2: {
                        return AnalyticsEvent.pay_purchase_week_ocr.name();
                    }
                    case 3: {
                        return AnalyticsEvent.pay_purchase_lifetime_ocr.name();
                    }
                    default: {
                        return "";
                    }
                }
            }
            case 7: {
                switch (purchasePeriod) {
                    case 0: {
                        return AnalyticsEvent.pay_purchase_year_book.name();
                    }
                    case 1: {
                        return AnalyticsEvent.pay_purchase_month_book.name();
                    }
                    case 2: {
                        return AnalyticsEvent.pay_purchase_week_book.name();
                    }
                    case 3: {
                        return AnalyticsEvent.pay_purchase_lifetime_book.name();
                    }
                    default: {
                        return "";
                    }
                }
            }
            case 8: {
                switch (purchasePeriod) {
                    case 0: {
                        return AnalyticsEvent.pay_purchase_year_addtext.name();
                    }
                    case 1: {
                        return AnalyticsEvent.pay_purchase_month_addtext.name();
                    }
                    case 2: {
                        return AnalyticsEvent.pay_purchase_week_addtext.name();
                    }
                    case 3: {
                        return AnalyticsEvent.pay_purchase_lifetime_addtext.name();
                    }
                    default: {
                        return "";
                    }
                }
            }
            case 9: {
                switch (purchasePeriod) {
                    case 0: {
                        return AnalyticsEvent.pay_purchase_year_addimage.name();
                    }
                    case 1: {
                        return AnalyticsEvent.pay_purchase_month_addimage.name();
                    }
                    case 2: {
                        return AnalyticsEvent.pay_purchase_week_addimage.name();
                    }
                    case 3: {
                        return AnalyticsEvent.pay_purchase_lifetime_addimage.name();
                    }
                    default: {
                        return "";
                    }
                }
            }
            case 10: {
                switch (purchasePeriod) {
                    case 0: {
                        return AnalyticsEvent.pay_purchase_year_addshape.name();
                    }
                    case 1: {
                        return AnalyticsEvent.pay_purchase_month_addshape.name();
                    }
                    case 2: {
                        return AnalyticsEvent.pay_purchase_week_addshape.name();
                    }
                    case 3: {
                        return AnalyticsEvent.pay_purchase_lifetime_addshape.name();
                    }
                    default: {
                        return "";
                    }
                }
            }
            case 11: {
                switch (purchasePeriod) {
                    case 0: {
                        return AnalyticsEvent.pay_purchase_year_adddate.name();
                    }
                    case 1: {
                        return AnalyticsEvent.pay_purchase_month_adddate.name();
                    }
                    case 2: {
                        return AnalyticsEvent.pay_purchase_week_adddate.name();
                    }
                    case 3: {
                        return AnalyticsEvent.pay_purchase_lifetime_adddate.name();
                    }
                    default: {
                        return "";
                    }
                }
            }
            case 12: {
                switch (purchasePeriod) {
                    case 0: {
                        return AnalyticsEvent.pay_purchase_year_watermark.name();
                    }
                    case 1: {
                        return AnalyticsEvent.pay_purchase_month_watermark.name();
                    }
                    case 2: {
                        return AnalyticsEvent.pay_purchase_week_watermark.name();
                    }
                    case 3: {
                        return AnalyticsEvent.pay_purchase_lifetime_watermark.name();
                    }
                    default: {
                        return "";
                    }
                }
            }
            case 13: {
                switch (purchasePeriod) {
                    case 0: {
                        return AnalyticsEvent.pay_purchase_year_spotwm.name();
                    }
                    case 1: {
                        return AnalyticsEvent.pay_purchase_month_spotwm.name();
                    }
                    case 2: {
                        return AnalyticsEvent.pay_purchase_week_spotwm.name();
                    }
                    case 3: {
                        return AnalyticsEvent.pay_purchase_lifetime_spotwm.name();
                    }
                    default: {
                        return "";
                    }
                }
            }
            case 14: {
                switch (purchasePeriod) {
                    case 0: {
                        return AnalyticsEvent.pay_purchase_year_pdf.name();
                    }
                    case 1: {
                        return AnalyticsEvent.pay_purchase_month_pdf.name();
                    }
                    case 2: {
                        return AnalyticsEvent.pay_purchase_week_pdf.name();
                    }
                    case 3: {
                        return AnalyticsEvent.pay_purchase_lifetime_pdf.name();
                    }
                    default: {
                        return "";
                    }
                }
            }
            // Code 15 names only a yearly page; any other period returns "".
            case 15: {
                switch (purchasePeriod) {
                    case 0: {
                        return AnalyticsEvent.pay_purchase_year_double.name();
                    }
                    default: {
                        return "";
                    }
                }
            }
            case 16: {
                switch (purchasePeriod) {
                    case 0: {
                        return AnalyticsEvent.pay_purchase_year_sharefile.name();
                    }
                    case 1: {
                        return AnalyticsEvent.pay_purchase_month_sharefile.name();
                    }
                    case 2: {
                        return AnalyticsEvent.pay_purchase_week_sharefile.name();

                    }
                    // For the share-file entry point, index 3 returns an all-plans name instead of
                    // a lifetime name.
                    case 3: {
                        return AnalyticsEvent.sharefile_allplans.name();
                    }
                    default: {
                        return "";
                    }
                }
            }
            case 17: {
                switch (purchasePeriod) {
                    case 0: {
                        return AnalyticsEvent.pay_purchase_year_sharelink.name();
                    }
                    case 1: {
                        return AnalyticsEvent.pay_purchase_month_sharelink.name();
                    }
                    case 2: {
                        return AnalyticsEvent.pay_purchase_week_sharelink.name();
                    }
                    // Same as code 16: index 3 here is the all-plans name for share-link, not a
                    // lifetime name.
                    case 3: {
                        return AnalyticsEvent.sharelink_allplans.name();
                    }
                    default: {
                        return "";
                    }
                }
            }
            case 18: {
                switch (purchasePeriod) {
                    case 0: {
                        return AnalyticsEvent.pay_purchase_year_account.name();
                    }
                    case 1: {
                        return AnalyticsEvent.pay_purchase_month_account.name();
                    }
                    case 2: {
                        return AnalyticsEvent.pay_purchase_week_account.name();
                    }
                    case 3: {
                        return AnalyticsEvent.pay_purchase_lifetime_account.name();
                    }
                    default: {
                        return "";
                    }
                }
            }
            case 20: {
                switch (purchasePeriod) {
                    case 0: {
                        return AnalyticsEvent.pay_purchase_year_share.name();
                    }
                    case 1: {
                        return AnalyticsEvent.pay_purchase_month_share.name();
                    }
                    case 2: {
                        return AnalyticsEvent.pay_purchase_week_share.name();
                    }
                    case 3: {
                        return AnalyticsEvent.pay_purchase_lifetime_share.name();
                    }
                    default: {
                        return "";
                    }
                }
            }
            // Code 21 has no yearly entry; its indexes start at 1 for month and 2 for week, so
            // (21,0) returns "".
            case 21: {
                switch (purchasePeriod) {
                    case 1: {
                        return AnalyticsEvent.pay_purchase_month_banner.name();
                    }
                    case 2: {
                        return AnalyticsEvent.pay_purchase_week_banner.name();
                    }
                    default: {
                        return "";
                    }
                }
            }
            // Code 26 shifts the layout: 0 means month and 1 means week, so (26,0) gives the month
            // name, not a year name.
            case 26: {
                switch (purchasePeriod) {
                    case 0: {
                        return AnalyticsEvent.pay_purchase_month_magic.name();
                    }
                    case 1: {
                        return AnalyticsEvent.pay_purchase_week_magic.name();
                    }
                    default: {
                        return "";
                    }
                }
            }
            // Codes 27 and 28 have year, month and week but no lifetime entry.
            case 27: {
                switch (purchasePeriod) {
                    case 0: {
                        return AnalyticsEvent.pay_purchase_year_use.name();
                    }
                    case 1: {
                        return AnalyticsEvent.pay_purchase_month_use.name();
                    }
                    case 2: {
                        return AnalyticsEvent.pay_purchase_week_use.name();
                    }
                    default: {
                        return "";
                    }
                }
            }
            case 28: {
                switch (purchasePeriod) {
                    case 0: {
                        return AnalyticsEvent.pay_purchase_year_separate.name();
                    }
                    case 1: {
                        return AnalyticsEvent.pay_purchase_month_separate.name();
                    }
                    case 2: {
                        return AnalyticsEvent.pay_purchase_week_separate.name();
                    }
                    default: {
                        return "";
                    }
                }
            }
            case 29: {
                switch (purchasePeriod) {
                    case 0: {
                        return AnalyticsEvent.pay_purchase_year_star.name();
                    }
                    case 1: {
                        return AnalyticsEvent.pay_purchase_month_star.name();
                    }
                    case 2: {
                        return AnalyticsEvent.pay_purchase_week_star.name();
                    }
                    case 3: {
                        return AnalyticsEvent.pay_purchase_lifetime_star.name();
                    }
                    default: {
                        return "";
                    }
                }
            }
            // Codes with no case, such as 22 to 25, 30 and anything negative, return an empty
            // string.
            default: {
                return "";
            }
        }
    }

    /**
     * Product group names compared with the packageName argument of showPurchaseFinish through
     * name(). Renaming a constant changes the string that has to match, so stored or incoming ids
     * would stop being recognised.
     */
    public enum SubscriptionSku {
        bs_ts_fc_01,
        bs_ts_10cloud_01,
        bs_ts_100cloud_01,
        bs_ts_lifetime_t90
    }


    /**
     * 判断时间戳是否与当前时间在同一天
     *
     * @param millis1 时间戳
     * @return true 如果时间戳与当前时间在同一天，否则false
     */
    public static boolean isSameDay(long millis1) {
        // One Calendar in the default time zone is reused for both readings, so the first two
        // fields have to be read before setTimeInMillis replaces the current time.
        Calendar calendar1 = Calendar.getInstance();

        // Compares year together with day-of-year, because day-of-year alone would match the same
        // date in different years.
        int year1 = calendar1.get(Calendar.YEAR);
        int dayOfYear1 = calendar1.get(Calendar.DAY_OF_YEAR);

        // 将时间戳设置到 Calendar 对象中
        calendar1.setTimeInMillis(millis1);
        // Read after the time was replaced, so these are the given timestamp's year and day in the
        // same zone as the current time.
        int year2 = calendar1.get(Calendar.YEAR);
        int dayOfYear2 = calendar1.get(Calendar.DAY_OF_YEAR);

        // 判断年份和日期是否相同
        return year1 == year2 && dayOfYear1 == dayOfYear2;
    }

    /**
     * Records a completed purchase. It first sorts packageName into one of three expiry slots in
     * AppPrefs and stores productExipreTime there. It then returns early when the stored value was
     * already the same, unless the product is lifetime. Otherwise it picks a finish event from the
     * SKU, the stored purchase type, and for cloud plans the stored cloud purchase type, and logs
     * it with the order id.
     */
    public static void showPurchaseFinish(Activity activity, String packageName, String productSku, String orderId, long productExipreTime, String purchaseTime) {
        // Expiry slot: 1 is the main subscription slot, 2 the 10 cloud slot and 3 the 100 cloud
        // slot.
        int type = 0;
        long oldTime = 0;
        // Set only for the lifetime product. It lets that product log its event even when the
        // expiry time did not change.
        boolean islifetime = false;

// 确定产品类型
        if (packageName.equals(SubscriptionSku.bs_ts_10cloud_01.name())) {
            type = 2;
        } else if (packageName.equals(SubscriptionSku.bs_ts_100cloud_01.name())) {
            type = 3;
        } else if (packageName.equals(SubscriptionSku.bs_ts_lifetime_t90.name())) {
            type = 1;
            // Lifetime purchases get an expiry computed as the parsed purchaseTime plus the fixed
            // 315360000, in the same unit as purchaseTime. The caller's expiry value is ignored,
            // and a non-numeric purchaseTime throws NumberFormatException.
            productExipreTime = Long.parseLong(purchaseTime) + 315360000L;
            islifetime = true;
        } else {
            // Any package not matched above, including bs_ts_fc_01 and unknown ids, is treated as
            // the main subscription slot.
            type = 1;
        }

// 获取偏好设置实例
        AppPrefs appPrefs = AppPrefs.getInstance(activity);

// 根据类型获取旧的过期时间
        if (type == 1) {
            // The old value is read before the new one is written; reversing the two would make
            // oldTime always equal the new time and suppress every event.
            oldTime = appPrefs.getIapExpireTime();
            appPrefs.setIapExpireTime(productExipreTime);
        } else if (type == 2) {
            // Cloud slots keep their own expiry keys, so buying a cloud plan does not overwrite
            // the main subscription expiry.
            oldTime = appPrefs.getC10XpireTime();
            appPrefs.setC10XpireTime(productExipreTime);
        } else if (type == 3) {
            oldTime = appPrefs.getC100XpireTime();
            appPrefs.setC100XpireTime(productExipreTime);
        }

// 如果新老时间相同且不是终身购买则返回
        if (oldTime == productExipreTime) {
            // Same expiry twice means the purchase was already recorded. For example, a second
            // delivery of a renewal whose expiry is unchanged returns here with no event. The
            // write above has still been made, with the same value. Lifetime purchases always get
            // past this check, because their expiry is recomputed from purchaseTime each call.
            if (!islifetime) {
                return;
            }
        }

// 准备事件参数
        Map params = new HashMap();
        // The order id is the only parameter sent with every finish event in this method.
        params.put("main_order_id", orderId);

// 检查产品类型并记录相应事件
        if (packageName.equals(SubscriptionSku.bs_ts_fc_01.name())) {
            // Purchase type stored in preferences when the paywall was opened. It uses the same
            // entry-point codes as getPurchaseGuideName and showBeginPage, so it tells which
            // screen led to this purchase.
            int purchasetype = appPrefs.getPurchaseType();

            // Switch on a String: a null productSku throws NullPointerException here, and SKUs not
            // listed, such as "fc-monthly-01", log no event.
            switch (productSku) {
                // Both yearly SKUs map to the same set of yearly finish events.
                case "fc-yearly-05":
                case "fc-yearly-04":
                    // Purchase types with no case here, such as 21 or 26, log nothing for a yearly
                    // purchase.
                    switch (purchasetype) {
                        case 0:
                            AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_year_guide.name(), params, activity);
                            break;
                        case 1:
                            AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_year_discount.name(), params, activity);
                            break;
                        case 2:
                            AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_year_banner.name(), params, activity);
                            break;
                        case 3:
                            AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_year_setting.name(), params, activity);
                            break;
                        case 4:
                            AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_year_idcard.name(), params, activity);
                            break;
                        case 5:
                            AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_year_passport.name(), params, activity);
                            break;
                        case 6:
                            AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_year_ocr.name(), params, activity);
                            break;
                        case 7:
                            AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_year_book.name(), params, activity);
                            break;
                        case 8:
                            AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_year_addtext.name(), params, activity);
                            break;
                        case 9:
                            AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_year_addimage.name(), params, activity);
                            break;
                        case 10:
                            AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_year_addshape.name(), params, activity);
                            break;
                        case 11:
                            AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_year_adddate.name(), params, activity);
                            break;
                        case 12:
                            AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_year_watermark.name(), params, activity);
                            break;
                        case 13:
                            AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_year_spotwm.name(), params, activity);
                            break;
                        case 14:
                            AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_year_pdf.name(), params, activity);
                            break;
                        case 15:
                            AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_year_double.name(), params, activity);
                            break;
                        case 16:
                            AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_year_sharefile.name(), params, activity);
                            break;
                        case 17:
                            AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_year_sharelink.name(), params, activity);
                            break;
                        case 18:
                            AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_year_account.name(), params, activity);
                            break;
                        // Type 19 logs the same event as type 3, matching how getPurchaseGuideName
                        // groups the two.
                        case 19:
                            AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_year_setting.name(), params, activity);
                            break;
                        case 20:
                            AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_year_share.name(), params, activity);
                            break;
                        case 27:
                            AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_year_use.name(), params, activity);
                            break;
                        case 28:
                            AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_year_separate.name(), params, activity);
                            break;
                        case 29:
                            AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_year_star.name(), params, activity);
                            break;
                    }
                    break;
                // The three weekly SKUs share one set of events; only the trial test below
                // separates them.
                case "fc-weekly-01":
                case "fc-weekly-02":
                case "fc-weekly-03":
                    boolean isTrial = false;
                    // A short gap between expiry and purchase time is counted as a trial: with
                    // purchaseTime 1000 and expiry 400000, the gap 399000 is under 432000, so the
                    // trial event is logged. A gap of 432000 or more logs the paid event.
                    // Long.parseLong throws on a non-numeric purchaseTime.
                    if ((productExipreTime - Long.parseLong(purchaseTime)) < 432000L) {
                        isTrial = true;
                    }
                    // Types 2 and 15 have no weekly case, so a weekly purchase from those entry
                    // points logs nothing.
                    switch (purchasetype) {
                        case 0:
                            if (isTrial) {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_week_guide_trail.name(), params, activity);
                            } else {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_week_guide.name(), params, activity);
                            }
                            break;
                        case 1:
                            if (isTrial) {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_week_discount_trail.name(), params, activity);
                            } else {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_week_discount.name(), params, activity);
                            }
                            break;
                        case 3:
                            if (isTrial) {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_week_setting_trial.name(), params, activity);
                            } else {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_week_setting.name(), params, activity);
                            }
                            break;
                        case 4:
                            if (isTrial) {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_week_idcard_trail.name(), params, activity);
                            } else {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_week_idcard.name(), params, activity);
                            }
                            break;
                        case 5:
                            if (isTrial) {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_week_passport_trail.name(), params, activity);
                            } else {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_week_passport.name(), params, activity);
                            }
                            break;
                        case 6:
                            if (isTrial) {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_week_ocr_trail.name(), params, activity);
                            } else {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_week_ocr.name(), params, activity);
                            }
                            break;
                        case 7:
                            if (isTrial) {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_week_book_trail.name(), params, activity);
                            } else {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_week_book.name(), params, activity);
                            }
                            break;
                        case 8:
                            if (isTrial) {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_week_addtext_trail.name(), params, activity);
                            } else {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_week_addtext.name(), params, activity);
                            }
                            break;
                        case 9:
                            if (isTrial) {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_week_addimage_trail.name(), params, activity);
                            } else {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_week_addimage.name(), params, activity);
                            }
                            break;
                        case 10:
                            if (isTrial) {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_week_addshape_trail.name(), params, activity);
                            } else {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_week_addshape.name(), params, activity);
                            }
                            break;
                        case 11:
                            if (isTrial) {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_week_adddate_trail.name(), params, activity);
                            } else {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_week_adddate.name(), params, activity);
                            }
                            break;
                        case 12:
                            if (isTrial) {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_week_watermark_trail.name(), params, activity);
                            } else {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_week_watermark.name(), params, activity);
                            }
                            break;
                        case 13:
                            if (isTrial) {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_week_spotwm_trail.name(), params, activity);
                            } else {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_week_spotwm.name(), params, activity);
                            }
                            break;
                        case 14:
                            if (isTrial) {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_week_pdf_trail.name(), params, activity);
                            } else {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_week_pdf.name(), params, activity);
                            }
                            break;
                        case 16:
                            if (isTrial) {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_week_sharefile_trail.name(), params, activity);
                            } else {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_week_sharefile.name(), params, activity);
                            }
                            break;
                        case 17:
                            if (isTrial) {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_week_sharelink_trail.name(), params, activity);
                            } else {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_week_sharelink.name(), params, activity);
                            }
                            break;
                        case 18:
                            if (isTrial) {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_week_account_trail.name(), params, activity);
                            } else {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_week_account.name(), params, activity);
                            }
                            break;
                        case 19:
                            if (isTrial) {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_week_setting_trail.name(), params, activity);
                            } else {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_week_setting.name(), params, activity);
                            }
                            break;
                        case 20:
                            if (isTrial) {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_week_share_trail.name(), params, activity);
                            } else {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_week_share.name(), params, activity);
                            }
                            break;
                        case 21:
                            if (isTrial) {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_week_banner_trail.name(), params, activity);
                            } else {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_week_banner.name(), params, activity);
                            }
                            break;
                        case 26:
                            if (isTrial) {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_week_magic_trail.name(), params, activity);
                            } else {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_week_magic.name(), params, activity);
                            }
                            break;
                        case 27:
                            if (isTrial) {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_week_use_trail.name(), params, activity);
                            } else {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_week_use.name(), params, activity);
                            }
                            break;
                        case 28:
                            if (isTrial) {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_week_separate_trail.name(), params, activity);
                            } else {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_week_separate.name(), params, activity);
                            }
                            break;
                        case 29:
                            if (isTrial) {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_week_star_trail.name(), params, activity);
                            } else {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_week_star.name(), params, activity);
                            }
                            break;
                    }
                    break;
                // Only this monthly SKU is tracked; the same trial threshold as the weekly case is
                // applied, and type 0 has no case, so it logs nothing.
                case "fc-monthly-02":
                    boolean isTrial1 = false;
                    // Same gap test as the weekly branch: expiry minus purchase time under 432000
                    // selects the trial event name.
                    if ((productExipreTime - Long.parseLong(purchaseTime)) < 432000L) {
                        isTrial1 = true;
                    }
                    switch (purchasetype) {
                        case 1:
                            if (isTrial1) {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_month_discount_trail.name(), params, activity);
                            } else {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_month_discount.name(), params, activity);
                            }
                            break;
                        case 3:
                            if (isTrial1) {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_month_setting_trail.name(), params, activity);
                            } else {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_month_setting.name(), params, activity);
                            }
                            break;
                        case 4:
                            if (isTrial1) {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_month_idcard_trail.name(), params, activity);
                            } else {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_month_idcard.name(), params, activity);
                            }
                            break;
                        case 5:
                            if (isTrial1) {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_month_passport_trail.name(), params, activity);
                            } else {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_month_passport.name(), params, activity);
                            }
                            break;
                        case 6:
                            if (isTrial1) {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_month_ocr_trail.name(), params, activity);
                            } else {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_month_ocr.name(), params, activity);
                            }
                            break;
                        case 7:
                            if (isTrial1) {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_month_book_trail.name(), params, activity);
                            } else {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_month_book.name(), params, activity);
                            }
                            break;
                        case 8:
                            if (isTrial1) {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_month_addtext_trail.name(), params, activity);
                            } else {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_month_addtext.name(), params, activity);
                            }
                            break;
                        case 9:
                            if (isTrial1) {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_month_addimage_trail.name(), params, activity);
                            } else {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_month_addimage.name(), params, activity);
                            }
                            break;
                        case 10:
                            if (isTrial1) {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_month_addshape_trail.name(), params, activity);
                            } else {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_month_addshape.name(), params, activity);
                            }
                            break;
                        case 11:
                            if (isTrial1) {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_month_adddate_trail.name(), params, activity);
                            } else {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_month_adddate.name(), params, activity);
                            }
                            break;
                        case 12:
                            if (isTrial1) {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_month_watermark_trail.name(), params, activity);
                            } else {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_month_watermark.name(), params, activity);
                            }
                            break;
                        case 13:
                            if (isTrial1) {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_month_spotwm_trail.name(), params, activity);
                            } else {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_month_spotwm.name(), params, activity);
                            }
                            break;
                        case 14:
                            if (isTrial1) {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_month_pdf_trail.name(), params, activity);
                            } else {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_month_pdf.name(), params, activity);
                            }
                            break;
                        case 16:
                            if (isTrial1) {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_month_sharefile_trail.name(), params, activity);
                            } else {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_month_sharefile.name(), params, activity);
                            }
                            break;
                        case 17:
                            if (isTrial1) {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_month_sharelink_trail.name(), params, activity);
                            } else {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_month_sharelink.name(), params, activity);
                            }
                            break;
                        case 18:
                            if (isTrial1) {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_month_account_trail.name(), params, activity);
                            } else {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_month_account.name(), params, activity);
                            }
                            break;
                        case 19:
                            if (isTrial1) {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_month_setting_trail.name(), params, activity);
                            } else {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_month_setting.name(), params, activity);
                            }
                            break;
                        case 20:
                            if (isTrial1) {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_month_share_trail.name(), params, activity);
                            } else {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_month_share.name(), params, activity);
                            }
                            break;
                        case 21:
                            if (isTrial1) {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_month_banner_trail.name(), params, activity);
                            } else {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_month_banner.name(), params, activity);
                            }
                            break;
                        case 26:
                            if (isTrial1) {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_month_magic_trail.name(), params, activity);
                            } else {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_month_magic.name(), params, activity);
                            }
                            break;
                        case 27:
                            if (isTrial1) {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_month_use_trail.name(), params, activity);
                            } else {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_month_use.name(), params, activity);
                            }
                            break;
                        case 28:
                            if (isTrial1) {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_month_separate_trail.name(), params, activity);
                            } else {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_month_separate.name(), params, activity);
                            }
                            break;
                        case 29:
                            if (isTrial1) {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_month_star_trail.name(), params, activity);
                            } else {
                                AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_month_star.name(), params, activity);
                            }
                            break;
                    }
                    break;

            }

        } else if (packageName.equals(SubscriptionSku.bs_ts_lifetime_t90.name())) {

            // Reached even when the expiry was unchanged, because islifetime skipped the early
            // return. Each call for this product therefore logs once more.
            int purchasetype = appPrefs.getPurchaseType();

            switch (purchasetype) {
                case 3:
                    AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_lifetime_setting.name(), params, activity);
                    break;
                case 4:
                    AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_lifetime_idcard.name(), params, activity);
                    break;
                case 5:
                    AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_lifetime_passport.name(), params, activity);
                    break;
                case 6:
                    AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_lifetime_ocr.name(), params, activity);
                    break;
                case 7:
                    AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_lifetime_book.name(), params, activity);
                    break;
                case 8:
                    AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_lifetime_addtext.name(), params, activity);
                    break;
                case 9:
                    AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_lifetime_addimage.name(), params, activity);
                    break;
                case 10:
                    AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_lifetime_addshape.name(), params, activity);
                    break;
                case 11:
                    AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_lifetime_adddate.name(), params, activity);
                    break;
                case 12:
                    AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_lifetime_watermark.name(), params, activity);
                    break;
                case 13:
                    AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_lifetime_spotwm.name(), params, activity);
                    break;
                case 14:
                    AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_lifetime_pdf.name(), params, activity);
                    break;
                case 18:
                    AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_lifetime_account.name(), params, activity);
                    break;
                case 19:
                    // Type 19 logs an upload event here, not the settings event used for type 3.
                    AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_lifetime_upload.name(), params, activity);
                    break;

                case 20:
                    AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_lifetime_share.name(), params, activity);
                    break;
                case 29:
                    AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_lifetime_star.name(), params, activity);
                    break;
            }

        } else if (packageName.equals(SubscriptionSku.bs_ts_10cloud_01.name())) {
            // Any SKU other than the monthly one, including an unknown one, is logged as the
            // yearly variant.
            boolean isMonth = productSku.equals("10cloud-monthly-01");
            // Cloud purchases read a separate stored type whose codes 0 to 3 match the scenario
            // codes of showPurchaseUpgradePage, so each page-view event has a matching finish
            // event.
            int cloudtype = appPrefs.getCloudPurchaseType();

            // Cloud types outside 0 to 3 log no finish event.
            if (cloudtype == 0) {
                if (isMonth) {
                    AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_month10_upgrade.name(), params, activity);
                } else {
                    AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_year10_upgrade.name(), params, activity);
                }
            } else if (cloudtype == 1) {
                if (isMonth) {
                    AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_month10_upplan.name(), params, activity);
                } else {
                    AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_year10_upplan.name(), params, activity);
                }
            } else if (cloudtype == 2) {
                if (isMonth) {
                    AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_month10_upnow.name(), params, activity);
                } else {
                    AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_year10_upnow.name(), params, activity);
                }
            } else if (cloudtype == 3) {
                if (isMonth) {
                    AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_month10_cloud.name(), params, activity);
                } else {
                    AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_year10_cloud.name(), params, activity);
                }
            }


        } else if (packageName.equals(SubscriptionSku.bs_ts_100cloud_01.name())) {
            // Same layout as the 10 cloud branch, but with the 100 cloud monthly SKU and event
            // names.
            boolean isMonth = productSku.equals("100cloud-monthly-01");
            int cloudtype = appPrefs.getCloudPurchaseType();

            if (cloudtype == 0) {
                if (isMonth) {
                    AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_month100_upgrade.name(), params, activity);
                } else {
                    AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_year100_upgrade.name(), params, activity);
                }
            } else if (cloudtype == 1) {
                if (isMonth) {
                    AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_month100_upplan.name(), params, activity);
                } else {
                    AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_year100_upplan.name(), params, activity);
                }
            } else if (cloudtype == 2) {
                if (isMonth) {
                    AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_month100_upnow.name(), params, activity);
                } else {
                    AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_year100_upnow.name(), params, activity);
                }
            } else if (cloudtype == 3) {
                if (isMonth) {
                    AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_month100_cloud.name(), params, activity);
                } else {
                    AccountDialogs.logEventWithParams(AnalyticsEvent.pay_finish_year100_cloud.name(), params, activity);
                }
            }
        }
    }

    /**
     * Logs the cloud upgrade page view. scenario picks the entry point (0 to 3, the same codes
     * stored as the cloud purchase type), isT10 picks the 10 or 100 group, and isMonth picks the
     * period. Scenarios outside 0 to 3 log nothing.
     */
    public static void showPurchaseUpgradePage(Activity activity, int scenario, boolean isMonth, boolean isT10) {
        switch (scenario) {
            case 0: {
                // true selects the 10 cloud names and false the 100 cloud names; no other group is
                // possible here.
                if (isT10) {
                    if (isMonth) {
                        AccountDialogs.logEvent(AnalyticsEvent.pay_purchase_month10_upgrade.name(), activity);
                    } else {
                        AccountDialogs.logEvent(AnalyticsEvent.pay_purchase_year10_upgrade.name(), activity);
                    }
                } else {
                    if (isMonth) {
                        AccountDialogs.logEvent(AnalyticsEvent.pay_purchase_month100_upgrade.name(), activity);
                    } else {
                        AccountDialogs.logEvent(AnalyticsEvent.pay_purchase_year100_upgrade.name(), activity);
                    }
                }

                break;
            }
            case 1: {
                if (isT10) {
                    if (isMonth) {
                        AccountDialogs.logEvent(AnalyticsEvent.pay_purchase_month10_upplan.name(), activity);
                    } else {
                        AccountDialogs.logEvent(AnalyticsEvent.pay_purchase_year10_upplan.name(), activity);
                    }
                } else {
                    if (isMonth) {
                        AccountDialogs.logEvent(AnalyticsEvent.pay_purchase_month100_upplan.name(), activity);
                    } else {
                        AccountDialogs.logEvent(AnalyticsEvent.pay_purchase_year100_upplan.name(), activity);
                    }
                }

                break;
            }
            case 2: {
                if (isT10) {
                    if (isMonth) {
                        AccountDialogs.logEvent(AnalyticsEvent.pay_purchase_month10_upnow.name(), activity);
                    } else {
                        AccountDialogs.logEvent(AnalyticsEvent.pay_purchase_year10_upnow.name(), activity);
                    }
                } else {
                    if (isMonth) {
                        AccountDialogs.logEvent(AnalyticsEvent.pay_purchase_month100_upnow.name(), activity);
                    } else {
                        AccountDialogs.logEvent(AnalyticsEvent.pay_purchase_year100_upnow.name(), activity);
                    }
                }

                break;
            }
            case 3: {
                if (isT10) {
                    if (isMonth) {
                        AccountDialogs.logEvent(AnalyticsEvent.pay_purchase_month10_cloud.name(), activity);
                    } else {
                        AccountDialogs.logEvent(AnalyticsEvent.pay_purchase_year10_cloud.name(), activity);
                    }
                } else {
                    if (isMonth) {
                        AccountDialogs.logEvent(AnalyticsEvent.pay_purchase_month100_cloud.name(), activity);
                    } else {
                        AccountDialogs.logEvent(AnalyticsEvent.pay_purchase_year100_cloud.name(), activity);
                    }
                }
                // Each case ends with break, so exactly one event is logged for a scenario in
                // range.
                break;
            }
        }

    }

    /**
     * Logs the "purchase began" event for an entry-point code. Codes 0 to 21 and 26 to 29 match
     * the purchase types, 22 to 25 are the cloud entry points, and 31 has its own event. Codes 30,
     * values above 31 and negative values log nothing.
     */
    public static void showBeginPage(Activity activity, int scenario) {
        switch (scenario) {
            case 0: {
                AccountDialogs.logEvent(AnalyticsEvent.pay_begin_guide.name(), activity);
                break;
            }
            case 1: {
                AccountDialogs.logEvent(AnalyticsEvent.pay_begin_discount.name(), activity);
                break;
            }
            case 2: {
                AccountDialogs.logEvent(AnalyticsEvent.pay_begin_banneryear.name(), activity);
                break;
            }
            case 3: {
                AccountDialogs.logEvent(AnalyticsEvent.pay_begin_setting.name(), activity);
                break;
            }
            case 4: {
                AccountDialogs.logEvent(AnalyticsEvent.pay_begin_idcard.name(), activity);
                break;
            }
            case 5: {
                AccountDialogs.logEvent(AnalyticsEvent.pay_begin_passport.name(), activity);

                break;
            }
            case 6: {
                AccountDialogs.logEvent(AnalyticsEvent.pay_begin_ocr.name(), activity);

                break;
            }
            case 7: {
                AccountDialogs.logEvent(AnalyticsEvent.pay_begin_book.name(), activity);
                break;
            }
            case 8: {
                AccountDialogs.logEvent(AnalyticsEvent.pay_begin_addtext.name(), activity);

                break;
            }
            case 9: {
                AccountDialogs.logEvent(AnalyticsEvent.pay_begin_addimage.name(), activity);

                break;
            }
            case 10: {

                AccountDialogs.logEvent(AnalyticsEvent.pay_begin_addshape.name(), activity);
                break;
            }
            case 11: {

                AccountDialogs.logEvent(AnalyticsEvent.pay_begin_adddate.name(), activity);

                break;
            }
            case 12: {

                AccountDialogs.logEvent(AnalyticsEvent.pay_begin_watermark.name(), activity);
                break;
            }
            case 13: {
                AccountDialogs.logEvent(AnalyticsEvent.pay_begin_spotwm.name(), activity);

                break;
            }
            case 14: {
                AccountDialogs.logEvent(AnalyticsEvent.pay_begin_pdf.name(), activity);

                break;
            }
            case 15: {
                AccountDialogs.logEvent(AnalyticsEvent.pay_begin_double.name(), activity);

                break;
            }
            case 16: {
                AccountDialogs.logEvent(AnalyticsEvent.pay_begin_sharefile.name(), activity);

                break;
            }
            case 17: {
                AccountDialogs.logEvent(AnalyticsEvent.pay_begin_sharelink.name(), activity);

                break;
            }
            case 18: {

                AccountDialogs.logEvent(AnalyticsEvent.pay_begin_account.name(), activity);

                break;
            }
            case 19: {
                // Code 19 logs the same begin event as code 3, so the two entry points are merged
                // here as well.
                AccountDialogs.logEvent(AnalyticsEvent.pay_begin_setting.name(), activity);
                break;
            }

            case 20: {

                AccountDialogs.logEvent(AnalyticsEvent.pay_begin_share.name(), activity);

                break;
            }
            case 21: {

                AccountDialogs.logEvent(AnalyticsEvent.pay_begin_bannerweek.name(), activity);
                break;
            }

            case 22: {

                // Codes 22 to 25 follow the order of the cloud scenarios 0 to 3 used by
                // showPurchaseUpgradePage: upgrade, upplan, upnow, cloud.
                AccountDialogs.logEvent(AnalyticsEvent.pay_begin_upgrade.name(), activity);
                break;
            }

            case 23: {

                AccountDialogs.logEvent(AnalyticsEvent.pay_begin_upplan.name(), activity);
                break;
            }

            case 24: {

                AccountDialogs.logEvent(AnalyticsEvent.pay_begin_upnow.name(), activity);
                break;
            }

            case 25: {

                AccountDialogs.logEvent(AnalyticsEvent.pay_begin_cloud.name(), activity);
                break;
            }

            case 26: {

                AccountDialogs.logEvent(AnalyticsEvent.pay_begin_magic.name(), activity);
                break;
            }

            case 27: {

                AccountDialogs.logEvent(AnalyticsEvent.pay_begin_use.name(), activity);

                break;
            }
            case 28: {

                AccountDialogs.logEvent(AnalyticsEvent.pay_begin_separate.name(), activity);

                break;
            }
            case 29: {

                AccountDialogs.logEvent(AnalyticsEvent.pay_begin_star.name(), activity);

                break;
            }
            case 31: {

                // Code 31 is the only code above 29 with an event.
                AccountDialogs.logEvent(AnalyticsEvent.math.name(), activity);
                break;
            }

        }
    }

    /**
     * Resolves the name through getPurchaseGuideName and logs it. A type and period pair with no
     * match there passes an empty name on to AccountDialogs.logEvent.
     */
    public static void showPurchasePage(Activity activity, int type, int year) {
        // year is passed as the period index, so for most types it also selects month (1), week
        // (2) or lifetime (3), not only a year page.
        String eventName = getPurchaseGuideName(activity, type, year);
        AccountDialogs.logEvent(eventName, activity);
    }


    /**
     * 记录事件
     *
     * @param eventName
     */
    public static void logEvent(AppPrefs prefs, String eventName, Map params) {
        // Each context value is read from preferences on every call, so the event carries the
        // state at the time it is sent.
        String isset = prefs.getMainTabValue();
        boolean iswifi = prefs.getIsWifi();
        String wifitype = prefs.getWifiType();
        String loginname = prefs.getLoginUid();
        // The premium flag comes from a static accessor on MyApplication, not from prefs like the
        // other values.
        boolean isPermiumplan = MyApplication.isIspermiumplan();
        long firstopentime = prefs.getFirstOpenTime();
        // true only when the stored first-open time falls on the current calendar day in the
        // default time zone, as worked out by isSameDay.
        boolean isToday = isSameDay(firstopentime);

        boolean firstOpen = prefs.getFirstOpen();

        // The event and all context values go to the shared UserBehaviorManager instance under the
        // app name constant. params is passed through as given.
        UserBehaviorManager.getInstance().logEventRealTimeWithName(AppName.TinyScan, eventName, isset, iswifi, wifitype,
                loginname, isPermiumplan, isToday, firstOpen, params,new UserBehaviorManager.CallBack() {
                    // Both callbacks are empty, so whether sending succeeds or fails has no effect
                    // on the caller, and nothing is retried here.
                    @Override
                    public void onSuccess(String msg) {
                    }

                    @Override
                    public void onFailed(String msg) {
                    }
                });
    }

    /**
     * Like logEvent, but builds a one-entry map from a single key and value.
     */
    public static void logEventWithParam(AppPrefs prefs, String eventName, String key, Object val) {
        Map<String, Object> params = new HashMap<>();
        // The pair is added only when key is non-empty, val is non-null and eventName is
        // non-empty. Otherwise the event is still sent, with an empty map: a null val with key
        // "source" sends no parameters at all.
        if (!TextUtils.isEmpty(key) && val != null && !TextUtils.isEmpty(eventName)) {
            params.put(key, val);
        }
        String isset = prefs.getMainTabValue();
        boolean iswifi = prefs.getIsWifi();
        String wifitype = prefs.getWifiType();
        String loginname = prefs.getLoginUid();
        boolean isPermiumplan = MyApplication.isIspermiumplan();
        long firstopentime = prefs.getFirstOpenTime();
        boolean isToday = isSameDay(firstopentime);

        boolean firstOpen = prefs.getFirstOpen();

        // Same context and delivery as logEvent; the two methods differ only in how params is
        // built.
        UserBehaviorManager.getInstance().logEventRealTimeWithName(AppName.TinyScan, eventName, isset, iswifi, wifitype, loginname, isPermiumplan, isToday, firstOpen, params,
                new UserBehaviorManager.CallBack() {
                    // The empty callbacks ignore the result, as in logEvent.
                    @Override
                    public void onSuccess(String msg) {
                    }

                    @Override
                    public void onFailed(String msg) {
                    }
                });
    }

    /** Same event under the name its other callers use. */
    public static void trackEvent(AppPrefs prefs, String eventName, Map params) {
        // Delegates unchanged, so it behaves exactly like logEvent.
        logEvent(prefs, eventName, params);
    }

    /** The paywall was shown, opened from this source. */
    public static void logPaywallShow(Activity activity, int source) {
        // The int source is boxed and stored under the key "source"; it is never null, so the
        // guard in logEventWithParam always adds it.
        logEventWithParam(AppPrefs.getInstance(activity), "paywall_show", "source", source);
    }

    /** The buy button of the paywall opened from this source, in this purchase mode. */
    public static void logPurchaseClick(Activity activity, int source, int mode) {
        // Both values are always present, so this event always carries two parameters, unlike
        // logPaywallShow, which goes through the guarded single-pair path.
        Map<String, Object> params = new HashMap<>();
        params.put("source", source);
        params.put("mode", mode);
        logEvent(AppPrefs.getInstance(activity), "paywall_click", params);
    }

    /** A verified purchase: recorded as showPurchaseFinish records it. */
    public static void logPurchaseSuccess(Activity activity, String productId, String productSku, String orderId, long expireTime, String purchaseTime) {
        // productId is passed in as packageName, so it must equal one of the SubscriptionSku
        // names, or the purchase is treated as a main subscription with no matching event. The
        // same early return on an unchanged expiry applies.
        showPurchaseFinish(activity, productId, productSku, orderId, expireTime, purchaseTime);
    }

    /**
     * A second entry point with the same arguments and behavior as logPurchaseSuccess. Calling
     * both for one purchase writes the same expiry twice, so the second call returns early for
     * non-lifetime products.
     */
    public static void recordPurchase(Activity activity, String productId, String productSku, String orderId, long expireTime, String purchaseTime) {
        showPurchaseFinish(activity, productId, productSku, orderId, expireTime, purchaseTime);
    }
}
