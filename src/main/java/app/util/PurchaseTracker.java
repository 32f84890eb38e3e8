/*
 * Reports subscription purchases and single in-app actions to AppsFlyer and Firebase Analytics.
 * trackVerifiedPurchase and trackPurchaseSuccess both lead into trackPurchase. trackPurchase uses
 * the expiry time stored in AppPrefs to decide whether a purchase is a new charge, a free trial or
 * neither. It then picks a USD amount by product and plan, and logs revenue events only for plans
 * that carry an event name. Per-plan flags in AppPrefs record a plan's first event, so later paid
 * events are sent with is_renewal 1. trackSingleEvent and its two wrappers send a bare event name
 * to both services.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.obrevio.cloud.SubscriptionManager2;
import com.obrevio.orderverify.IDUtils;
import com.obrevio.orderverify.VerifyResponse;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static members and the two enums.
 */
public abstract class PurchaseTracker {

    /**
     * Matched against the incoming productId through name(), so each constant must spell the
     * product id exactly; renaming one stops its branch in trackPurchase from matching.
     */
    public enum SubscriptionProduct {
        bs_ts_monthly_t3,
        bs_ts_monthly_t30,
        bs_ts_monthly_t4_3df,
        bs_ts_monthly_t5,
        bs_ts_monthly_t6,
        bs_ts_yearly_special,
        bs_ts_yearly_t10,
        bs_ts_yearly_t30,
        bs_ts_yearly_t35,
        bs_ts_yearly_t40,
        bs_ts_yearly_t40_payg,
        bs_ts_yearly_t50,
        bs_ts_yearly_t60,
        bs_ts_yearly_t70,
        bs_ts_fc_01,
        bs_ts_10cloud_01,
        bs_ts_100cloud_01,
        bs_ts_lifetime_t90
    }

    /**
     * Sent through name() as event names, so renaming a constant changes what the services
     * receive; the af_* names go to AppsFlyer and the paired purchase_* and trial_start_* names go
     * to Firebase.
     */
    public enum TrackingEvent {
        success_month1,
        success_month2,
        success_month3,
        success_month4,
        success_month5,

        success_year3,
        success_year4,
        success_year5,
        success_year6,
        success_year7,
        success_year8,
        success_year9,
        success_year10,
        success_year11,

        success_lifetime1,
        success_lifetime2,
        success_lifetime3,

        success_exceptocr1,

        renew_year8,
        success_month7,
        success_year12,
        success_year13,
        success_year14,
        success_year15,
        success_year16,
        success_month8,
        success_year17,

        success_month9,
        success_year18,
        renew_year13,
        success_year19,

        success_week1,
        renew_week1,
        success_week2,
        success_lifetime4,
        success_year21,

        success_week3,
        success_month10,

        newtrial_week3,
        newtrial_month10,

        success_year23, success_week4,
        success_week5, newtrial_week5,
        success_week6,
        success_year24, newtrial_year24,
        success_year25, newtrial_year25, success_week7,

        success_week8,
        success_year26, newtrial_year26,
        success_year27, success_year28, newtrial_year28,
        success_year29,
        newtrial_year12,

        af_subscribe_weekly04,
        af_start_trial_yearly01,
        af_subscribe_yearly01,
        af_subscribe_yearly04,
        af_subscribe_weekly07,
        af_start_trial_yearly12,
        af_subscribe_yearly12,
        af_subscribe_yearly13,
        af_start_trial_yearly14,
        af_subscribe_yearly14,
        af_subscribe_yearly15,

        purchase_weekly04,
        trial_start_yearly01,
        purchase_yearly01,
        purchase_yearly04,
        purchase_weekly07,
        trial_start_yearly12,
        purchase_yearly12,
        purchase_yearly13,
        trial_start_yearly14,
        purchase_yearly14,
        purchase_yearly15,

        sub_guide,
        app_start,
        scan_first,
        scan,
        scan_success_first,
        edit_success,
        doc_share

    }


    /**
     * Works in three steps that must stay in this order: classify the call as a charge, a first
     * charge or a trial; pick the amount and event names for the plan; then log a paid event and,
     * separately, a trial-start event. expiryTime is stored and later compared with the current
     * time divided by 1000, so it is expected in seconds, and startTime is subtracted from it in
     * the same units.
     */
    public static void trackPurchase(final Activity context, String productId, String planId, String orderId,
                                     String offerId, long expiryTime, boolean isSuccessRenew,String startTime) {

        AppPrefs appPrefs = AppPrefs.getInstance(context);

        Boolean isAfDirectCharge = false;

        // For the lifetime product the expiry becomes the start time plus 315360000, and
        // isAfDirectCharge keeps the equal-expiry and still-active checks below from cancelling
        // the charge; Long.parseLong throws NumberFormatException if startTime is null or not
        // numeric.
        if (productId.equals(SubscriptionProduct.bs_ts_lifetime_t90.name())) {
            expiryTime = (Long.parseLong(startTime)) + 315360000L;
            isAfDirectCharge = true;
        }

        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_currency","USD");


        // The expiry stored by the previous call must be read before it is overwritten, because
        // that old value drives both the new-charge test and the still-active test.
        long afExpTime = appPrefs.getAfiapExpireTime();
        appPrefs.setAfiapExpireTime(expiryTime);

        // isCharge gates the revenue events and isFirstCharge gates the trial-start events;
        // isFirstCharge is cleared only by the still-active check.
        Boolean isCharge = false;
        Boolean isFirstCharge = false;
        // A changed expiry counts as a new charge, e.g. stored 1000 and incoming 2000; an expiry
        // equal to the stored one counts as already reported and is charged only for the lifetime
        // product.
        if(afExpTime != expiryTime){
            isCharge = true;
            isFirstCharge = true;
        }else {
            if(isAfDirectCharge){
                isCharge = true;
                isFirstCharge = true;
            }
        }


        Boolean isFreeTrial = false ;
        // Both trial tests need startTime; when it is empty neither runs, and the call stays a
        // charge if the expiry changed.
        if(!TextUtils.isEmpty(startTime)){
            // An offer id containing free marks a trial only when the call is not a renewal.
            if(!isSuccessRenew && !TextUtils.isEmpty(offerId)&&offerId.contains("free")){
                isFreeTrial = true;
                isCharge = false;
            }
            // A span shorter than 432000 also marks a trial, e.g. start 1700000000 and expiry
            // 1700259200 differ by 259200, so no revenue is sent, while isFirstCharge stays set so
            // the trial-start event can still fire.
            if(expiryTime-(Long.parseLong(startTime)) < 432000L){
                isFreeTrial = true;
                isCharge = false;
            }

        }

        // A stored expiry still in the future blocks both revenue and trial-start events, except
        // for the lifetime product; a stored value that is zero or already past lets the call
        // through.
        if(afExpTime > (System.currentTimeMillis()/1000) && !isAfDirectCharge){
            isCharge = false;
            isFirstCharge = false;


        }

        // An empty amount means no product or plan branch matched, and it blocks the revenue
        // events; an empty afEventName or bundle skips only that one service.
        String amount = "";
        String afEventName = "";
        String bundle = "";
        // Set whenever a plan's AppPrefs flag shows an earlier event, for weekly and yearly plans
        // alike, and then reported as is_renewal 1.
        Boolean isWeeklyCharge = false;
        // Only the af_subscribe_* plans are reported by event name; the other event names are looked up but not sent.
        if (productId.equals(SubscriptionProduct.bs_ts_monthly_t3.name())) {
            amount = "2.99";
            TrackingEvent.success_month1.name();
        } else if (productId.equals(SubscriptionProduct.bs_ts_monthly_t30.name())) {
            amount = "4.99";
            TrackingEvent.success_month2.name();
        } else if (productId.equals(SubscriptionProduct.bs_ts_monthly_t4_3df.name())) {
            amount = "3.99";
            TrackingEvent.success_month3.name();
        } else if (productId.equals(SubscriptionProduct.bs_ts_monthly_t5.name())) {
            amount = "3.99";
            TrackingEvent.success_month4.name();
        } else if (productId.equals(SubscriptionProduct.bs_ts_monthly_t6.name())) {
            amount = "9.99";
            TrackingEvent.success_month5.name();

        }else if (productId.equals(SubscriptionProduct.bs_ts_yearly_special.name())) {
            amount = "14.99";
            TrackingEvent.success_year3.name();
        } else if (productId.equals(SubscriptionProduct.bs_ts_yearly_t10.name())) {
            amount = "9.99";
            TrackingEvent.success_year4.name();
        } else if (productId.equals(SubscriptionProduct.bs_ts_yearly_t30.name())) {
            amount = "19.99";
            TrackingEvent.success_year5.name();
        } else if (productId.equals(SubscriptionProduct.bs_ts_yearly_t35.name())) {
            amount = "19.99";
            TrackingEvent.success_year6.name();
        } else if (productId.equals(SubscriptionProduct.bs_ts_yearly_t40.name())) {
            amount = "24.99";
            TrackingEvent.success_year7.name();
        } else if (productId.equals(SubscriptionProduct.bs_ts_yearly_t40_payg.name())) {
            // This product has two prices: 39.99 on renewal and 19.99 otherwise.
            if(isSuccessRenew){
                amount = "39.99";
                TrackingEvent.renew_year8.name();
            }else {
                amount = "19.99";
                TrackingEvent.success_year8.name();
            }

        }else if (productId.equals(SubscriptionProduct.bs_ts_yearly_t50.name())) {
            amount = "29.99";
            TrackingEvent.success_year9.name();
        } else if (productId.equals(SubscriptionProduct.bs_ts_yearly_t60.name())) {
            amount = "39.99";
            TrackingEvent.success_year10.name();
        }else if (productId.equals(SubscriptionProduct.bs_ts_yearly_t70.name())) {
            amount = "16.99";
            TrackingEvent.success_year11.name();
        }else if (productId.equals(SubscriptionProduct.bs_ts_lifetime_t90.name())) {
            TrackingEvent.success_lifetime4.name();
            Long.parseLong(startTime);
            amount = "199.99";

        }else if (productId.equals(SubscriptionProduct.bs_ts_fc_01.name())) {
            // This one product has many plans, so the amount comes from planId;
            // trackVerifiedPurchase may pass a paid offer id here instead, which is how the
            // SubscriptionManager2 discount constants can match.
            if(planId.equals("fc-monthly-01")){
                amount = "4.99";
                TrackingEvent.success_month7.name();

            }else if(planId.equals("fc-yearly-01")){
                amount = "19.99";
                TrackingEvent.success_year12.name();
                afEventName = TrackingEvent.af_subscribe_yearly01.name();
                bundle = TrackingEvent.purchase_yearly01.name();
                // The flag is set only on a non-trial call, so a trial leaves it clear and the
                // first paid event after the trial goes out with is_renewal 0, with 1 on later
                // ones.
                if(appPrefs.getSubYearly01()){
                    isWeeklyCharge = true;
                }else {
                    if(!isFreeTrial){
                        appPrefs.setSubYearly01(true);
                    }
                }

            } else if(planId.equals("fc-yearly-02")){
                amount = "29.99";
                TrackingEvent.renew_year13.name();

            }else if(planId.equals("fc-yearly-03")){
                amount = "16.99";
                TrackingEvent.success_year14.name();

            }else if(planId.equals("fc-yearly-04")){
                amount = "19.99";
                TrackingEvent.success_year15.name();
                afEventName = TrackingEvent.af_subscribe_yearly04.name();
                bundle = TrackingEvent.purchase_yearly04.name();
                // This flag is set on the first call even during a trial, so after a trial the
                // first paid event already reports is_renewal 1; fc-weekly-04, fc-weekly-07,
                // fc-yearly-13 and fc-yearly-15 behave the same way.
                if(!appPrefs.getSubYearly04()){
                    appPrefs.setSubYearly04(true);

                }else {
                    isWeeklyCharge = true;
                }

            }else if(planId.equals("fc-yearly-05")){
                amount = "29.99";
                TrackingEvent.success_year16.name();

            }else if(planId.equals("fc-monthly-02")){
                amount = "4.99";
                TrackingEvent.success_month10.name();

            }else if(planId.equals(SubscriptionManager2.fcYearly02Discount1)){
                amount = "19.99";
                TrackingEvent.success_year13.name();

            }else if(planId.equals("fc-yearly-06")){
                amount = "20.99";
                TrackingEvent.success_year19.name();

            }else if(planId.equals( "fc-weekly-01")){
                amount = "3.99";
                TrackingEvent.renew_week1.name();

            }else if(planId.equals("fc-weekly-02")){
                amount = "5.99";
                TrackingEvent.success_week2.name();

            }else if(planId.equals("fc-weekly-03")){
                amount = "3.99";
                TrackingEvent.success_week3.name();

            }else if(planId.equals(SubscriptionManager2.fcWeekly01Discount1)){
                amount = "0.99";
                TrackingEvent.success_week1.name();

            }else if(planId.equals("fc-weekly-05")){
                amount = "4.99";
                TrackingEvent.success_week5.name();

            }else if(planId.equals("fc-weekly-06")){
                amount = "4.99";
                TrackingEvent.success_week6.name();

            }else if(planId.equals("fc-yearly-09")){
                amount = "39.99";
                TrackingEvent.success_year23.name();

            } else if(planId.equals("fc-weekly-04")){
                TrackingEvent.success_week4.name();
                afEventName = TrackingEvent.af_subscribe_weekly04.name();
                bundle = TrackingEvent.purchase_weekly04.name();
                amount = "3.99";
                if(!appPrefs.getSubWeekly04()){
                    appPrefs.setSubWeekly04(true);

                }else {
                    isWeeklyCharge = true;
                }

            }else if(planId.equals("fc-yearly-10")){
                amount = "29.99";
                TrackingEvent.success_year24.name();

            }else if(planId.equals("fc-yearly-11")){
                amount = "39.99";
                TrackingEvent.success_year25.name();

            }else if(planId.equals("fc-weekly-07")){
                amount = "2.99";
                TrackingEvent.success_week7.name();
                afEventName = TrackingEvent.af_subscribe_weekly07.name();
                bundle = TrackingEvent.purchase_weekly07.name();
                if(!appPrefs.getSubWeekly07()){
                    appPrefs.setSubWeekly07(true);

                }else {
                    isWeeklyCharge = true;
                }

            }else if(planId.equals("fc-weekly-08")){
                amount = "1.99";
                TrackingEvent.success_week8.name();

            }else if(planId.equals("fc-yearly-12")){
                TrackingEvent.success_year26.name();
                afEventName = TrackingEvent.af_subscribe_yearly12.name();
                bundle = TrackingEvent.purchase_yearly12.name();
                // Uses the same trial rule as fc-yearly-01: the flag waits for a non-trial call.
                if(!appPrefs.getSubYearly12()){
                    if(!isFreeTrial){
                        appPrefs.setSubYearly12(true);
                    }
                    amount = "9.99";
                }else {
                    amount = "9.99";
                    isWeeklyCharge = true;
                }

            }else if(planId.equals("fc-yearly-13")){
                TrackingEvent.success_year27.name();
                afEventName = TrackingEvent.af_subscribe_yearly13.name();
                bundle = TrackingEvent.purchase_yearly13.name();
                if(!appPrefs.getSubYearly13()){
                    appPrefs.setSubYearly13(true);
                    amount = "9.99";
                }else {
                    amount = "9.99";
                    isWeeklyCharge = true;
                }

            }else if(planId.equals("fc-yearly-14")){
                TrackingEvent.success_year28.name();
                afEventName = TrackingEvent.af_subscribe_yearly14.name();
                bundle = TrackingEvent.purchase_yearly14.name();
                if(!appPrefs.getSubYearly14()){
                    if(!isFreeTrial){
                        appPrefs.setSubYearly14(true);
                    }
                    amount = "10.99";
                }else {
                    amount = "10.99";
                    isWeeklyCharge = true;
                }

            }else if(planId.equals("fc-yearly-15")){
                TrackingEvent.success_year29.name();
                afEventName = TrackingEvent.af_subscribe_yearly15.name();
                bundle = TrackingEvent.purchase_yearly15.name();
                if(!appPrefs.getSubYearly15()){
                    appPrefs.setSubYearly15(true);
                    amount = "10.99";
                }else {
                    amount = "10.99";
                    isWeeklyCharge = true;
                }

            }

        }else if (productId.equals(SubscriptionProduct.bs_ts_10cloud_01.name())) {

            if(planId.equals("10cloud-monthly-01")){
                amount = "1.99";
                TrackingEvent.success_month8.name();

            }else if(planId.equals("10cloud-yearly-01")){
                amount = "9.99";
                TrackingEvent.success_year17.name();

            }

        }else if (productId.equals(SubscriptionProduct.bs_ts_100cloud_01.name())) {

            if(planId.equals("100cloud-monthly-01")){
                amount = "3.99";
                TrackingEvent.success_month9.name();

            }else if(planId.equals("100cloud-yearly-01")){
                amount = "13.99";
                TrackingEvent.success_year18.name();

            }else if(planId.equals("100cloud-yearly-02")){
                amount = "10.99";
                TrackingEvent.success_year21.name();

            }

        }

        Log.e("af event?????","afevent log2 "+amount +"  "+ isCharge+"  "+startTime+"   "+isFreeTrial+"   "+isFirstCharge);

        // Revenue goes out only with a known amount and a charge. The customer user id is set
        // first, so the event is attributed to the login uid, or to the device's unique id when
        // that uid is empty.
        if (!TextUtils.isEmpty(amount) && isCharge) {

            eventValue.put("af_revenue", amount);

            String id = AppPrefs.getInstance(context).getLoginUid();
            if (!TextUtils.isEmpty(id)) {
                AppsFlyerLib.getInstance().setCustomerUserId(id);
            }else {
                AppsFlyerLib.getInstance().setCustomerUserId(IDUtils.getUniqueID(context));
            }
            Log.e("afEventName subevent",afEventName+" ");
            // af_revenue is put into eventValue for every charge, but the map is sent only when
            // the plan has an AppsFlyer event name.
            if (!TextUtils.isEmpty(afEventName)) {
                eventValue.put("af_content_id", productId);
                eventValue.put("af_order_id", orderId);

                int isRenewal = 0;
                if(isWeeklyCharge){
                    isRenewal = 1;
                }
                eventValue.put("is_renewal", isRenewal);

                AppsFlyerLib.getInstance().logEvent(context.getApplicationContext(),afEventName, eventValue);

            }
            // The Firebase event carries its own gf_ keys rather than eventValue, and gf_plan_id
            // holds the product id, not planId.
            if (!TextUtils.isEmpty(bundle)) {
                Bundle fcParam = new Bundle();
                fcParam.putString("gf_value",amount);
                fcParam.putString("gf_currency","USD");
                fcParam.putString("gf_plan_id",productId);
                fcParam.putString("gf_transaction_id",orderId);
                int isRenewal = 0;
                if(isWeeklyCharge){
                    isRenewal = 1;
                }
                fcParam.putInt("is_renewal",isRenewal);

                FirebaseAnalytics.getInstance(context).logEvent(bundle,fcParam);
            }

        }

        // Trial starts are reported only for bs_ts_fc_01 and only when the still-active check did
        // not clear isFirstCharge; the revenue block above was skipped for these calls because a
        // trial clears isCharge.
        if (isFreeTrial && isFirstCharge) {
            if (productId.equals(SubscriptionProduct.bs_ts_fc_01.name())) {
                String id = AppPrefs.getInstance(context).getLoginUid();
                if (!TextUtils.isEmpty(id)) {
                    AppsFlyerLib.getInstance().setCustomerUserId(id);
                }else {
                    AppsFlyerLib.getInstance().setCustomerUserId(IDUtils.getUniqueID(context));
                }
                // Only fc-yearly-12, fc-yearly-14 and fc-yearly-01 replace the event names. Other
                // plans keep what the amount step set, so an fc-weekly-04 trial logs
                // af_subscribe_weekly04 and purchase_weekly04 here without parameters, and plans
                // without names log nothing.
                if(planId.equals("fc-monthly-02")){
                    TrackingEvent.newtrial_month10.name();

                }else if(planId.equals("fc-weekly-03")){
                    TrackingEvent.newtrial_week3.name();

                }else if(planId.equals("fc-weekly-05")){
                    TrackingEvent.newtrial_week5.name();

                }else if(planId.equals("fc-yearly-10")){
                    TrackingEvent.newtrial_year24.name();

                }else if(planId.equals("fc-yearly-11")){
                    TrackingEvent.newtrial_year25.name();

                }else if(planId.equals("fc-yearly-12")){
                    TrackingEvent.newtrial_year26.name();
                    afEventName = TrackingEvent.af_start_trial_yearly12.name();
                    bundle = TrackingEvent.trial_start_yearly12.name();

                }else if(planId.equals("fc-yearly-14")){
                    TrackingEvent.newtrial_year28.name();
                    afEventName = TrackingEvent.af_start_trial_yearly14.name();
                    bundle = TrackingEvent.trial_start_yearly14.name();

                }else if(planId.equals("fc-yearly-01")){
                    TrackingEvent.newtrial_year12.name();
                    afEventName = TrackingEvent.af_start_trial_yearly01.name();
                    bundle = TrackingEvent.trial_start_yearly01.name();

                }

                Log.e("afEventName isfreetrial",afEventName+" ");
                if(!TextUtils.isEmpty(afEventName)){
                    AppsFlyerLib.getInstance().logEvent(context.getApplicationContext(),afEventName,null);
                }
                if (!TextUtils.isEmpty(bundle)) {

                    FirebaseAnalytics.getInstance(context).logEvent(bundle,null);
                }

            }
        }




    }


    /**
     * Calls through here run one at a time on the class lock, so two responses cannot interleave
     * the read and write of the stored expiry in trackPurchase; trackPurchaseSuccess reaches
     * trackPurchase without this lock.
     */
    public static synchronized void trackVerifiedPurchase(final Activity context, VerifyResponse response,
                                                          boolean isSuccessRenew) {

        String planId = response.getBasePlanId();
        // For bs_ts_fc_01, a paid offer on a first purchase is tracked under its offer id, e.g. an
        // offer equal to SubscriptionManager2.fcWeekly01Discount1 reaches the 0.99 branch; free
        // offers and renewals keep the base plan id.
        if (response.getProductId().equals(SubscriptionProduct.bs_ts_fc_01.name())) {
            if (!isSuccessRenew && !TextUtils.isEmpty(response.getOfferId()) && !response.getOfferId().contains("free")) {
                planId = response.getOfferId();
            }

        }

        trackPurchase(context,response.getProductId(),planId,response.getOrderId(),response.getOfferId(),response.getExpiryTime(),
                isSuccessRenew,response.getStartTime());

    }

    /**
     * Sends the same bare name to both services with no parameters, and sets no customer user id.
     */
    public static void trackSingleEvent(Context context, String event) {
        Log.e("upload af single Event",event+" ");
        AppsFlyerLib.getInstance().logEvent(context,event,null);
        FirebaseAnalytics.getInstance(context).logEvent(event,null);
    }

    /** A paid page opened from the entrance with this id. */
    public static void trackPageEnter(Context context, int entranceId) {
        // For example, entranceId 3 logs enter_paid_3.
        trackSingleEvent(context, "enter_paid_" + entranceId);
    }

    /** The buy button of the paid page from this entrance, on the plan at this index. */
    public static void trackPurchaseClick(Context context, int entranceId, int plan) {
        // For example, entrance 2 and plan 1 log click_paid_2_1.
        trackSingleEvent(context, "click_paid_" + entranceId + "_" + plan);
    }

    /** A verified purchase, not a renewal. */
    public static void trackPurchaseSuccess(Activity context, String productId, String planId, String orderId,
                                            long expiryTime, String startTime) {
        // With a null offer id and no renewal, only the short-span test can mark this purchase as
        // a trial.
        trackPurchase(context, productId, planId, orderId, null, expiryTime, false, startTime);
    }
}
