/*
 * Persists the app's settings, counters, flags and timestamps in the private SharedPreferences
 * file "TinyScanPro", reached through a lazily created shared instance. The bulk of the methods
 * read one key with a fixed default, or write one key with commit(), which writes to disk before
 * returning, or apply(), which updates memory at once and writes later; either way the next read
 * sees the new value. A few methods combine keys or derive values, such as setIsPremiumPlan,
 * generateJoinPeople and addCreateFileNum. Several keys are reached through two differently named
 * methods, so a write through one changes what the other returns.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.obrevio.maintab.BaseActivity;
import com.obrevio.tinyscanfree.MyApplication;
import com.quatetro.phplogin.bean.SubsABTestBean;
import app.sync3.CloudSyncManager;

import org.json.JSONArray;
import org.json.JSONException;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Random;

/**
 * Objects made with the public constructor instead of getInstance still see the same data, because
 * Android hands back one SharedPreferences object per file name within a process. Reading a key
 * through a getter of a different type than it was written with throws ClassCastException.
 */
public class AppPrefs {


    /**
     * Set by the first getInstance call and kept for the life of the process; later calls return
     * it and ignore whatever context they pass.
     */
    private static AppPrefs instance;
    /**
     * Stays null when the constructor gets a null context, and then every method that touches it
     * throws NullPointerException; isAppUpdated is the one instance method that does not use it.
     */
    private SharedPreferences prefs;

    public AppPrefs(Context context) {
        // A null context is tolerated here so construction itself does not fail; the failure moves
        // to the first read or write.
        if (context == null) return;
        // The file name selects the store, so a different name would start from an empty file in
        // which every getter returns its default; MODE_PRIVATE restricts the file to this app.
        prefs = context.getSharedPreferences("TinyScanPro", Context.MODE_PRIVATE);
    }

    /**
     * Lazy singleton: the first caller's context is replaced by its application context before
     * being kept, so the cached object does not hold on to an Activity.
     */
    public static AppPrefs getInstance(Context context) {
        if (instance == null) {
            // Runs only while instance is null, so a null context throws NullPointerException on
            // the first call but is never dereferenced on later ones.
            instance = new AppPrefs(context.getApplicationContext());
        }
        return instance;
    }

    /** The instance over the application's context, for code that holds no context. */
    public static AppPrefs getInstance() {
        // Delegates to the context form, so once the instance exists the application object passed
        // here plays no part.
        return getInstance(MyApplication.getInstance());
    }


    public int getCloudPurchaseType() {
        return prefs.getInt("cloud_purchase_type", 0);
    }

    public void setCloudPurchaseType(int cloudPurchaseType) {
        // commit() blocks the calling thread until the file is written; its boolean success result
        // is dropped, so callers get no success flag back.
        prefs.edit().putInt("cloud_purchase_type", cloudPurchaseType).commit();
    }


    public String getInviteCode() {
        // Returns null, not an empty string, when unset, and again after clearEduAndInviteSettings
        // removes "invite_code"; setInviteCode writes it with apply.
        return prefs.getString("invite_code", null);
    }


    public int getRedeemCountOneDay() {
        // Unset reads as 5 rather than 0, and addRedeemCount builds on that: on a fresh store
        // addRedeemCount(2) stores 7.
        return prefs.getInt("redeem_count_one_day", 5);
    }


    public long getIapExpireTime() {
        // Key "iapexpiretime" is the one hasActiveSubscription compares with the current time;
        // getIapExpireDate and setIapExpireDate use the separate key "iap_expire_time", so writing
        // one leaves the other unchanged.
        return prefs.getLong("iapexpiretime", 0L);
    }


    public boolean getHasRestore() {
        return prefs.getBoolean("hasrestore", false);
    }


    public boolean getShowPassword() {
        return prefs.getBoolean("showpassword", false);
    }


    public void setFooterText(String footerText) {
        // Written with apply, so the footer text is readable at once though it may reach disk
        // after this returns; getFooterText reads "" when unset.
        prefs.edit().putString("footer_text", footerText).apply();
    }

    public void setLoginUserEmail(String loginEmail) {
        // Key "login_user_email" is distinct from "login_email" (setLoginEmail) and from "email"
        // (setEmail), so the three addresses are stored independently.
        prefs.edit().putString("login_user_email", loginEmail).commit();
    }


    public void setEmail(String stringMsg) {
        // Shares the "email" key with setEmailAndSync and getEmail, but unlike setEmailAndSync it
        // does not pass the address on to CloudSyncManager.
        prefs.edit().putString("email", stringMsg).commit();
    }


    public void setSubYearly15(boolean isSubYearly) {
        // One of several "sub_yearly_*" and "sub_weekly_*" booleans, each under its own key and
        // each read back by its matching getter with default false.
        prefs.edit().putBoolean("sub_yearly_15", isSubYearly).apply();
    }

    public boolean getShowPhotoTipsBanner() {
        // Unset reads as true, so the banner flag is on until setShowPhotoTipsBanner(false) has
        // been stored.
        return prefs.getBoolean("show_photo_tips_banner", true);
    }


    public int getComeDetails() {
        return prefs.getInt("comedetails", 0);
    }

    public void setComeDetails(int comeDetails) {
        prefs.edit().putInt("comedetails", comeDetails).commit();
    }

    public boolean getIsGuankanWatchVideo() {
        // The key spelling "is_guankan_wacthvideo" must stay identical to the one in
        // setIsGuankanWatchVideo for the pair to share a value; the share variant uses its own key
        // with a "_share" suffix.
        return prefs.getBoolean("is_guankan_wacthvideo", false);
    }

    public long getRedeemShareCountTime() {
        // Holds the System.currentTimeMillis() stamp that setRedeemCountOneDay writes alongside
        // each count change; 0 means the count has not been stored since the file was created.
        return prefs.getLong("redeem_ShareCount_time", 0);
    }

    public int getLimit5Doc() {
        // Unset reads as -1, which matches none of isLimitFive (1), isLimitFiveWithAd (2) or
        // isLimitThree (3), so all three report false until one of those values is stored under
        // "limit5doc".
        return prefs.getInt("limit5doc", -1);
    }

    public boolean getHasShowBackDialog() {
        return prefs.getBoolean("hasshowbackdialog", false);
    }

    public boolean getShowSignFirstMove() {
        return prefs.getBoolean("showsignfirstmove", false);
    }

    public void setCloudSpace100Full(boolean cloudSpace100Full) {
        // Paired with setCloudSpace90Full under a separate key; getCloudSpace100Full returns a
        // Boolean boxed from the stored primitive, so it is never null.
        prefs.edit().putBoolean("cloud_space_100_full", cloudSpace100Full).commit();
    }

    public void setFreeScanTimes(int freeScanTimes) {
        prefs.edit().putInt("free_scan_times", freeScanTimes).commit();
    }


    public void setMathRadom(int mathRadom) {
        prefs.edit().putInt("mathradom", mathRadom).commit();
    }


    public void setShareLinkCount(int shareLinkCount) {
        prefs.edit().putInt("sharelinkcount", shareLinkCount).commit();
    }

    public void setSubsidInfo(String subsidInfo) {
        // Holds the raw text that getSubsABTestBean parses on each call; an empty string, like the
        // unset default, makes that method return null without parsing.
        SharedPreferences.Editor set = prefs.edit();
        set.putString("subsidinfo", subsidInfo);
        set.commit();
    }


    public boolean getShowRecentAfterPurchase() {
        return prefs.getBoolean("show_recent_after_purchase", false);
    }

    public int getComeIap() {
        return prefs.getInt("comeiap", 0);
    }

    public boolean getIsFreeTry() {
        return prefs.getBoolean("isfreetry", false);
    }

    public int getRemainCount() {
        return prefs.getInt("remaincount", 0);
    }

    public int getNoLimitTimes() {
        // Unset reads as 3 rather than 0, so callers see a count even before setNoLimitTimes has
        // stored one.
        return prefs.getInt("nolimittimes", 3);
    }

    public boolean getTransData() {
        return prefs.getBoolean("transdata", false);
    }

    public boolean getShowStarRating() {
        return prefs.getBoolean("showstarrating", false);
    }


    public void setCloudSpace90Full(boolean cloudSpace90Full) {
        prefs.edit().putBoolean("cloud_space_90_full", cloudSpace90Full).commit();
    }


    public void setFreeSize(int freeSize) {
        // Stored as an int under "free_Size" with a capital S; getFreeSize returns 200 when unset,
        // while the text form lives separately under "free_size_str".
        prefs.edit().putInt("free_Size", freeSize).commit();
    }


    public void setMoreType(int moreType) {
        prefs.edit().putInt("moretype", moreType).commit();
    }


    public void setShareDocCount(int shareDocCount) {
        prefs.edit().putInt("sharedoccount", shareDocCount).commit();
    }

    public void setTeamId(String teamId) {
        // Key "teamID" is case-sensitive and distinct from "userID"; getTeamId reads "" when
        // unset.
        prefs.edit().putString("teamID", teamId).commit();
    }


    public boolean getShowRecentTopTips() {
        return prefs.getBoolean("show_recent_top_tips", false);
    }


    public int getLimitTenDocumentCount() {
        // Unset reads as 1; setLimitTenDocumentCount commits under the same key string, which must
        // stay character for character identical.
        return prefs.getInt("limit_10Document_jinruchaye_count", 1);
    }

    public long getJoinTime() {
        // Holds the yyyyMMdd day number that generateJoinPeople stores, not milliseconds; it stays
        // 0 until the first reseed on a day different from the stored one.
        return prefs.getLong("join_time", 0);
    }

    public String getSafeFolder() {
        // Returns null when unset, so callers must handle null; setSafeFolder writes it with
        // apply.
        return prefs.getString("safe_folder", null);
    }


    public String getRatePeriodTime() {
        // Key "rateperiodtime" is distinct from "periodtime", which setPeriodTime and
        // getPeriodTime use; this one reads "" when unset.
        return prefs.getString("rateperiodtime", "");
    }


    public boolean getHasUpdate80() {
        // The key contains a dot, "hasupdate8.0"; SharedPreferences accepts any string as a key,
        // so setHasUpdate80 must use exactly the same text.
        return prefs.getBoolean("hasupdate8.0", false);
    }

    public boolean getShowVideoAd() {
        return prefs.getBoolean("showvideoad", false);
    }


    public void setCloudSyncClose(boolean cloudSyncClose) {
        // Paired with setCloudSyncPause under separate keys; both getters return Booleans boxed
        // from primitives with default false.
        prefs.edit().putBoolean("cloud_sync_close", cloudSyncClose).commit();
    }


    public void setFreeSizeStr(String freeSizeStr) {
        // Text companion to setFreeSize; getFreeSizeStr returns "200M" when unset, and this class
        // does not keep the text and the number in step.
        prefs.edit().putString("free_size_str", freeSizeStr).commit();
    }


    public void setNewAddMedalTime(long addMedalTime) {
        // Written with apply; getNewAddMedalTime reads 0 when unset, and setNewMedalTime uses the
        // separate key "newMedalTime".
        prefs.edit().putLong("new_add_medal_time", addMedalTime).apply();

    }

    public void setShareTime(int shareTime) {
        prefs.edit().putInt("sharetime", shareTime).commit();
    }


    public void setThirdLogin(boolean isThirdLigin) {
        // Stored as a primitive boolean; getThirdLogin reads it back boxed, so the getter never
        // returns null.
        prefs.edit().putBoolean("third_login", isThirdLigin).commit();
    }


    public boolean getShowSale() {
        return prefs.getBoolean("showsale", false);
    }

    public long getCompleteLoginMission() {
        // A long counter or stamp with default 0; setCompleteLoginMission writes it with apply.
        return prefs.getLong("complete_login_mission", 0L);
    }

    public Long getLastLoginTime() {
        // Returns a Long boxed from the primitive read, so the result is never null; unset reads
        // 0.
        return prefs.getLong("last_login_time", 0L);
    }

    public String getSafePassword() {
        // Returns null when unset; hasSafePassword turns both null and "" into false. The PDF
        // password is kept separately under "pdf_password".
        return prefs.getString("safe_password", null);
    }


    public int getTimes() {
        // Key "times" is distinct from "newtimes", "passtimes" and the other counters in this
        // file.
        return prefs.getInt("times", 0);
    }


    public boolean getIsHasViewMoreApp() {
        return prefs.getBoolean("isHasviewmoreapp", false);
    }


    public boolean getIsSetSoutheastAsiaNewUser() {
        return prefs.getBoolean("is_setsoutheastasia_new_user", false);
    }


    public void setCloudSyncPause(boolean cloudSyncPause) {
        prefs.edit().putBoolean("cloud_sync_pause", cloudSyncPause).commit();
    }


    public void setFreeTryMaxOcrTimes(int maxOcrTimes) {
        prefs.edit().putInt("freetrymaxocrtimes", maxOcrTimes).commit();
    }


    public void setJoinPeople(int joinPeople) {
        // Written with apply; generateJoinPeople stores through this method after computing each
        // new count.
        prefs.edit().putInt("join_people", joinPeople).apply();
    }


    public void setShareLimited(boolean shareLimited) {
        SharedPreferences.Editor set = prefs.edit();
        set.putBoolean("sharelimited", shareLimited);
        set.commit();
    }


    public void setTttttTimes1(boolean tttTimes1) {
        // Key "tttttimes_1" must match the one in getTttttTimes1, which reads true when unset.
        prefs.edit().putBoolean("tttttimes_1", tttTimes1).commit();
    }

    public void addRedeemCount(int redeemCount) {
        // Adds to the current count, starting from 5 when nothing is stored, and writes through
        // setRedeemCountOneDay so the change time is stamped too; a negative argument lowers the
        // count and no bounds are applied.
        setRedeemCountOneDay(getRedeemCountOneDay() + redeemCount);
    }

    public String getConvertPrivateKey() {
        // Returns null when unset; its expiry lives under "convert_private_key_expire_time", which
        // reads 0 when unset.
        return prefs.getString("convert_private_key", null);
    }


    public String getMainTabValue() {
        // The key comes from BaseActivity.lastActivityTitleKey, so the value lives in this same
        // file under whatever string that constant holds; unset reads "".
        return prefs.getString(BaseActivity.lastActivityTitleKey, "");
    }


    public String getSafeUserId() {
        // Key "safe_uerID" must stay spelled as in setSafeUserId for the pair to share a value;
        // unset reads null.
        return prefs.getString("safe_uerID", null);
    }


    public void setHasBindNoLimit(boolean hasBindNoLimit) {
        // Read by setIsPremiumPlan: once this is true, a request to clear the premium flag is no
        // longer overridden.
        prefs.edit().putBoolean("has_bind_no_limit", hasBindNoLimit).commit();
    }


    public boolean getHaveShowChaye() {
        return prefs.getBoolean("haveshowchaye", false);
    }

    public boolean getIsSubFree() {
        return prefs.getBoolean("is_sub_free", false);
    }


    public void setFreeTryOcrTimes(int freeTryOcrTimes) {
        prefs.edit().putInt("freetryocrtimes", freeTryOcrTimes).commit();
    }


    public void setNewMedalId(String newMedalId) {
        // Logs the id at error level before storing, printing "null" when the argument is null;
        // the value is then written with apply.
        Log.e("setNewMedalId>>>>", newMedalId + "   ");
        prefs.edit().putString("new_medal_id", newMedalId).apply();
    }


    public void setShareTimesIap(String shareTimesIap) {
        prefs.edit().putString("sharetimesiap", shareTimesIap).commit();
    }


    public void setTimeOfferTimes(int timesOfferTimes) {
        // getTimeOfferTimes reads 9 when unset, so storing 0 here is distinguishable from not
        // storing at all.
        prefs.edit().putInt("timeoffertimes", timesOfferTimes).commit();
    }


    public void setEmailAndSync(Context context, String emailAndSync) {
        // Committed before the sync call so the address is on disk before CloudSyncManager
        // receives it.
        prefs.edit().putString("email", emailAndSync).commit();
        // The manager is obtained with the caller's context, not the application context this
        // instance was built from.
        CloudSyncManager.getInstance(context).setReceiveEmail(emailAndSync);
    }


    public long getConvertPrivateKeyExpireTime() {
        return prefs.getLong("convert_private_key_expire_time", 0);
    }

    public Long getCloudSyncTime() {
        // Boxed Long from a primitive read, never null; setCloudSyncTime takes a Long parameter.
        return prefs.getLong("cloud_sync_time", 0L);
    }

    public int getSaleType() {
        // Unset reads -1, so a stored 0 is a real value rather than the absence of one.
        return prefs.getInt("saletype", -1);
    }

    public boolean getHasNewMedal() {
        return prefs.getBoolean("hasNewMedal", false);
    }


    public boolean getHaveTrial() {
        // setTrialOfferEligible stores "havetrial" with apply, so the value it writes is what this
        // getter returns.
        return prefs.getBoolean("havetrial", false);
    }

    public Boolean getThirdLogin() {
        return prefs.getBoolean("third_login", false);
    }

    public void setComeIap(int newCome) {
        // Overwrites "comeiap"; getComeIap reads 0 when unset.
        prefs.edit().putInt("comeiap", newCome).commit();
    }


    public void setGiftUser(boolean giftUser) {
        prefs.edit().putBoolean("gift_user", giftUser).commit();
    }


    public void setNewMedalTime(long medalTime) {
        // Separate key from "new_add_medal_time"; getNewMedalTime reads 0 when unset.
        prefs.edit().putLong("newMedalTime", medalTime).apply();
    }


    public void setShowAddMedal(boolean showAwardTask) {
        // Logs the flag at error level before writing with apply; getShowAddMedal reads true when
        // unset, so storing false is what turns it off.
        Log.e("setShowAddMedal", showAwardTask + "  ");
        prefs.edit().putBoolean("show_add_medal", showAwardTask).apply();
    }


    public void setToExcelFreeCount(int toExcelFreeCount) {
        // Written with apply; getToExcelFreeCount reads 1 when unset, so a stored 0 differs from
        // the default.
        prefs.edit().putInt("to_excel_free_count", toExcelFreeCount).apply();
    }

    public int getCountType() {
        return prefs.getInt("count_type", 0);
    }

    public String getLastBackupsDate1() {
        // "lastbackups_date1" and "lastbackups_date3" are independent keys, each reading "" when
        // unset.
        return prefs.getString("lastbackups_date1", "");
    }


    public String getSubscribeAt() {
        return prefs.getString("subscribeAt", "");
    }

    public boolean getSubWeekly04() {
        return prefs.getBoolean("sub_weekly_04", false);
    }

    public boolean getHideConvertFolder() {
        // Unset reads true, so the convert folder is hidden until setHideConvertFolder(false) is
        // stored.
        return prefs.getBoolean("hide_convert_folder", true);
    }

    public boolean getIsTrashTopClose() {
        return prefs.getBoolean("is_trash_top_close", false);
    }


    public void setLimitTenDocumentCount(int limitTenDocumentCount) {
        // Same key as getLimitTenDocumentCount, which reads 1 when nothing has been stored.
        prefs.edit().putInt("limit_10Document_jinruchaye_count", limitTenDocumentCount).commit();
    }


    public void setGuideCode(String gideCode) {
        // Key "guide_code" is a string, separate from the int "guidetype"; getGuideCode reads ""
        // when unset.
        prefs.edit().putString("guide_code", gideCode).commit();
    }


    public void setNewTimes(int newTimes) {
        // Logs the count at error level, then commits it; getNewTimes reads 0 when unset.
        Log.e("setNewTimes", newTimes + "   ");
        prefs.edit().putInt("newtimes", newTimes).commit();
    }

    public void setCropTip(int cropTip) {
        prefs.edit().putInt("croptip", cropTip).commit();
    }


    public void setToWordFreeCount(int toWordFreeCount) {
        // Written with apply; getToWordFreeCount reads 1 when unset.
        prefs.edit().putInt("to_word_free_count", toWordFreeCount).apply();

    }


    public boolean getCountryIapAdsUserChayeAds() {
        return prefs.getBoolean("CountryIAP_ads_user_chayeads", false);
    }

    public String getLastDateId() {
        // Unset returns the string "4", not null or empty, so callers get a value even when
        // nothing was stored; setLastDateId commits a replacement.
        return prefs.getString("lastdateid", "4");
    }


    public String getEmail() {
        // Unset reads ""; both setEmail and setEmailAndSync write this key.
        return prefs.getString("email", "");
    }

    public boolean getSubWeekly07() {
        return prefs.getBoolean("sub_weekly_07", false);
    }


    public boolean getIsBuyCloudSpace() {
        return prefs.getBoolean("is_buy_cloud_space", false);
    }


    public boolean getUnlimUser() {
        return prefs.getBoolean("unlimuser", false);
    }


    public void setCompleteLoginMission(long completeLoginMission) {
        prefs.edit().putLong("complete_login_mission", completeLoginMission).apply();
    }


    public void setGuideType(int guideType) {
        // getGuideType reads -1 when unset, so 0 is a stored value.
        prefs.edit().putInt("guidetype", guideType).commit();
    }


    public void setNewUser8130(boolean isNewUser) {
        prefs.edit().putBoolean("new_user_8_13_0", isNewUser).apply();
    }


    public void setShowInterstitialAd(boolean showInterstitialAd) {
        // Key spelled "showInterstitialad" with mixed case; getShowInterstitialAd must use the
        // same text.
        prefs.edit().putBoolean("showInterstitialad", showInterstitialAd).commit();
    }

    //    存储当天的页数
    public void setTodayPageCounts(int pageCounts) {
        // Only the number is stored; no day is recorded with it here, so resetting it when the day
        // changes is up to the caller.
        prefs.edit().putInt("today_page_counts", pageCounts).commit();
    }


    public int getCreditTestGroup() {
        return prefs.getInt("credit_test_group", 0);
    }

    public boolean getLimitRate() {
        return prefs.getBoolean("limitRate", false);
    }

    public int getShareLinkCount() {
        return prefs.getInt("sharelinkcount", 0);
    }


    public boolean getSubYearly01() {
        return prefs.getBoolean("sub_yearly_01", false);
    }


    public boolean getIsAutoBackup() {
        // Key begins with an underscore, "_is_autobackup"; any writer must use the same text.
        return prefs.getBoolean("_is_autobackup", false);
    }


    public boolean getIsUpdate3() {
        // Unset reads true, so the flag is on until setIsUpdate3(false) is committed.
        return prefs.getBoolean("isUpdate3", true);
    }


    public void setConvertPrivateKey(String convertPrivateKey) {
        // Written with apply, as is setConvertPrivateKeyExpireTime; the key and its expiry are
        // separate entries.
        prefs.edit().putString("convert_private_key", convertPrivateKey).apply();
    }


    public void setHasGift(boolean hasGift) {
        prefs.edit().putBoolean("has_gift", hasGift).commit();
    }


    public void setNewUserDocCount(int docCount) {
        prefs.edit().putInt("newuser_doc_count", docCount).commit();
    }


    public void setIsShowInviteSpaces(boolean isShowInviteSpaces) {
        // Removed again by clearEduAndInviteSettings, after which getIsShowInviteSpaces reads
        // false.
        prefs.edit().putBoolean("is_show_invite_spaces", isShowInviteSpaces).apply();
    }


    // 存储当天分享页数
    public void setTodayPageCountsShare(int pageCountsShare) {
        // Separate key from "today_page_counts"; as with that count, no day is stored alongside it
        // here.
        prefs.edit().putInt("today_page_counts_share", pageCountsShare).commit();
    }


    public int getDailyInterAds() {
        // Unset reads 2, so storing 2 through setDailyInterAds is indistinguishable from not
        // storing.
        return prefs.getInt("dailyinterads", 2);
    }


    public int getListType() {
        return prefs.getInt("list_type", 0);
    }


    public int getShareDocCount() {
        return prefs.getInt("sharedoccount", 0);
    }


    public boolean getSubYearly04() {
        return prefs.getBoolean("sub_yearly_04", false);
    }


    public boolean getIsBuyWeek() {
        // Unset reads false; getSubscriptionFlag maps it to 1 or 0.
        return prefs.getBoolean("isbuyweek", false);
    }

    /**
     * Uses PackageManager instead of the preference store: firstInstallTime and lastUpdateTime are
     * equal right after installation, so the result is true only after at least one update.
     */
    public boolean isAppUpdated(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();

        try {
            // Flags 0 request no extra package details; only the two timestamps are read.
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            long firstInstallTime = packageInfo.firstInstallTime;
            long lastUpdateTime = packageInfo.lastUpdateTime;

            // Strict greater-than, so an install with equal timestamps gives false.
            return lastUpdateTime > firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            // On NameNotFoundException the stack trace is printed and control falls through to
            // return false.
            e.printStackTrace();
        }

        return false;
    }


    public void setConvertPrivateKeyExpireTime(long convertPrivateKeyExpireTime) {
        prefs.edit().putLong("convert_private_key_expire_time", convertPrivateKeyExpireTime).apply();
    }


    public void setHasNewMedal(boolean hasNewMedal) {
        prefs.edit().putBoolean("hasNewMedal", hasNewMedal).apply();
    }


    public void markNewUser831() {
        // Stores true with apply and takes no argument, so getNewUser831 reports true from then
        // on; this class offers no way to store false under this key.
        prefs.edit().putBoolean("new_user_8_3_1", true).apply();
    }


    public void setShowNewUserPop(Boolean showNewUserPop) {
        // The Boolean parameter is unboxed for putBoolean, so passing null throws
        // NullPointerException.
        prefs.edit().putBoolean("show_new_user_pop", showNewUserPop).commit();
    }


    public void setTodayPageNoLimit(boolean isTodayPageNoLimit) {
        // The share variant is a separate key, so the two "today_page_nolimit" flags change
        // independently.
        prefs.edit().putBoolean("today_page_nolimit", isTodayPageNoLimit).commit();
    }

    public int getProcessId() {
        // Unset reads 2; setProcessId commits a replacement.
        return prefs.getInt("processid", 2);
    }

    public String getLoginEmail() {
        // Key "login_email" is written with apply by setLoginEmail and is distinct from
        // "login_user_email".
        return prefs.getString("login_email", "");
    }

    public int getShareTime() {
        return prefs.getInt("sharetime", 0);
    }


    public boolean getSubYearly12() {
        return prefs.getBoolean("sub_yearly_12", false);
    }


    public boolean getIsCameraAuto() {
        return prefs.getBoolean("iscameraauto", false);
    }


    public boolean getUseBiometric() {
        return prefs.getBoolean("usebiometric", false);
    }


    public void setPageSizeCount(int pageSizeCount) {
        prefs.edit().putInt("page_size_count", pageSizeCount).apply();
    }


    public void setHasOrder(boolean hasOrder) {
        prefs.edit().putBoolean("has_order", hasOrder).commit();
    }


    public void setNewVersionFirst127(int version) {
        prefs.edit().putInt("newversion_1.2.7_first", version).commit();
    }


    public void setShowOldUserPop(Boolean showOldUserPop) {
        // Boolean parameter: null throws NullPointerException on unboxing.
        prefs.edit().putBoolean("show_old_user_pop", showOldUserPop).commit();

    }


    public void setTodayPageNoLimitShare(boolean isTodayPageNoLimitShare) {
        prefs.edit().putBoolean("today_page_nolimit_share", isTodayPageNoLimitShare).commit();
    }


    public int getDeviceMax() {
        return prefs.getInt("devicemax", 0);
    }


    public String getLoginToken() {
        return prefs.getString("login_token", "");
    }


    public String getShareTimesIap() {
        return prefs.getString("sharetimesiap", "");
    }


    public boolean getSubYearly13() {
        return prefs.getBoolean("sub_yearly_13", false);
    }


    public boolean getIsCameraCapture() {
        // Unset reads true, so capture is on until setIsCameraCapture(false) is committed.
        return prefs.getBoolean("iscameracapture", true);
    }


    public boolean getV4210Limit() {
        // Unset reads false; setV4210Limit writes the same dotted key through an explicit editor
        // with commit.
        return prefs.getBoolean("v4.2.10limit", false);
    }


    public void setCountType(int countType) {
        prefs.edit().putInt("count_type", countType).apply();
    }


    public void setHasAlarm(boolean hasAlarm) {
        prefs.edit().putBoolean("hasalarm", hasAlarm).commit();
    }


    public void setNewIapGold(boolean isNewIapGold) {
        prefs.edit().putBoolean("newiapgold", isNewIapGold).commit();
    }


    public void setShowPhotoTipsBanner(boolean showPhotoTipsBanner) {
        // Written with apply; getShowPhotoTipsBanner defaults to true, so only false changes what
        // it reports.
        prefs.edit().putBoolean("show_photo_tips_banner", showPhotoTipsBanner).apply();
    }


    public void setCloudTotalSize(int totalSize) {
        // Stored as an int; getCloudTotalSize reads 0 when unset, the same default as
        // getUsedCloudSize.
        prefs.edit().putInt("cloud_total_size", totalSize).commit();
    }


    public int getEarnBatchTimes() {
        return prefs.getInt("earnbatchtimes", 0);
    }


    public int getLoginType() {
        // Unset reads -1; setLoginType writes it with apply.
        return prefs.getInt("login_type", -1);
    }


    public int getCropTip() {
        return prefs.getInt("croptip", 0);
    }


    public boolean getSubYearly14() {
        return prefs.getBoolean("sub_yearly_14", false);
    }


    public boolean getIsChristmas() {
        return prefs.getBoolean("ischristmas", false);
    }


    public boolean getV4280Limit() {
        // Same dotted-key pattern as getV4210Limit, under "v4.2.8limit"; defaults to false.
        return prefs.getBoolean("v4.2.8limit", false);
    }


    public void setCreditTestGroup(int group) {
        prefs.edit().putInt("credit_test_group", group).apply();
    }


    public void setHasBuy(boolean hasBuy) {
        prefs.edit().putBoolean("hasbuy", hasBuy).commit();
    }


    public void setNewUser(boolean isNewUser) {
        // Key "newuser" is separate from "new_user_8_13_0" and "new_user_8_3_1", so setting one
        // leaves the others alone.
        prefs.edit().putBoolean("newuser", isNewUser).commit();
    }


    public void setIsShowQuantitative(boolean isShowQuantitative) {
        // Removed by clearEduAndInviteSettings, after which getIsShowQuantitative reads false.
        prefs.edit().putBoolean("is_show_quantitative", isShowQuantitative).commit();
    }


    public void setTrainVipEvent(boolean isTrainVipEvent) {
        prefs.edit().putBoolean("train_vip_event", isTrainVipEvent).apply();
    }


    public int getEarnBookTimes() {
        return prefs.getInt("earnbooktimes", 0);
    }


    public String getLoginUid() {
        return prefs.getString("login_uid", "");
    }


    public String getIsShowQuestionnaireStage() {
        // Unset reads ""; clearEduAndInviteSettings does not remove this key, so it survives that
        // reset.
        return prefs.getString("is_show_questionnaire_stage", "");
    }


    public boolean getSubYearly15() {
        return prefs.getBoolean("sub_yearly_15", false);
    }


    public boolean getIsNewYear() {
        return prefs.getBoolean("isnewyear", false);
    }


    public boolean getV430Limit() {
        return prefs.getBoolean("v4.3limit", false);
    }


    public void setDailyInterAds(int ads) {
        prefs.edit().putInt("dailyinterads", ads).commit();
    }


    public void setHasFreeTryOcr(boolean free) {
        // getHasFreeTryOcr defaults to true, so only storing false changes what it reports.
        prefs.edit().putBoolean("hasfreetryocr", free).commit();
    }


    public void setNewVersion43(int oldVersion) {
        // Uses a named editor but behaves like the one-line commit setters; getNewVersion43 reads
        // -1 when unset.
        SharedPreferences.Editor set = prefs.edit();
        set.putInt("newversion_4.3", oldVersion);
        set.commit();
    }


    public void setShowQuestionnaireStationaryEntry(int entry) {
        // Removed by clearEduAndInviteSettings; isRatingShown treats any non-zero value stored
        // here as shown.
        prefs.edit().putInt("show_questionnaire_stationary_entry", entry).commit();
    }


    public void setIsTrashTopClose(boolean trasTopClose) {
        prefs.edit().putBoolean("is_trash_top_close", trasTopClose).apply();
    }


    public int getEarnIdCardTimes() {
        return prefs.getInt("earnidcardtimes", 0);
    }

    public String getLoginUserEmail() {
        return prefs.getString("login_user_email", "");
    }

    public long getShowRewardOffPoint() {
        // Unset reads -1, so a stored 0 is a real value; setShowRewardOffPoint writes with apply.
        return prefs.getLong("show_reward_off_point", -1);
    }

    public boolean getHasTryOcr() {
        return prefs.getBoolean("hastryocr", false);
    }


    public boolean getHasWatch() {
        return prefs.getBoolean("haswatch", false);
    }


    public boolean getV5071NewLimit() {
        // Key "v5.0.7newlimit" contains dots and must match the text in setV5071NewLimit.
        return prefs.getBoolean("v5.0.7newlimit", false);
    }


    public void setProcessId(int processId) {
        prefs.edit().putInt("processid", processId).commit();
    }


    public void setHasInFolder(boolean hasInFolder) {
        prefs.edit().putBoolean("hasinfolder", hasInFolder).commit();

    }


    public void setNewVersion502(int oldVersion) {
        SharedPreferences.Editor set = prefs.edit();
        set.putInt("newversion_5.0.2", oldVersion);
        set.commit();
    }


    public void setIsShowQuestionnaireStage(String showQuestionnaireStage) {
        prefs.edit().putString("is_show_questionnaire_stage", showQuestionnaireStage).commit();
    }


    public void setUnlimUser(boolean unlimUser) {
        prefs.edit().putBoolean("unlimuser", unlimUser).commit();
    }


    public int getEarnOcrTimes() {
        return prefs.getInt("earnocrtimes", 0);
    }

    public int getMoreType() {
        // Unset reads -1; setMoreType commits a replacement.
        return prefs.getInt("moretype", -1);
    }

    public long getShowSettingGreenscanPoint() {
        return prefs.getLong("show_setting_greenscan_point", -1);
    }


    public void setHideConvertFolder(boolean hideConvertFolder) {
        // Written with apply; getHideConvertFolder defaults to true, so false is the value that
        // makes a difference.
        prefs.edit().putBoolean("hide_convert_folder", hideConvertFolder).apply();
    }

    public boolean getIsOldSet() {
        return prefs.getBoolean("isoldset", true);
    }

    public boolean getIsVersion81() {
        return prefs.getBoolean("isVersion8_1", false);
    }


    public void setDeviceMax(int deMax) {
        prefs.edit().putInt("devicemax", deMax).commit();
    }


    public void setHasRestore(boolean hasRestore) {
        prefs.edit().putBoolean("hasrestore", hasRestore).commit();
    }


    public void setNewVersion591(int oldVersion) {
        SharedPreferences.Editor set = prefs.edit();
        set.putInt("newversion_5.9.1", oldVersion);
        set.commit();
    }


    public void setShowRecentAfterPurchase(boolean show) {
        prefs.edit().putBoolean("show_recent_after_purchase", show).commit();
    }


    public void setUpdateTimes(int times) {
        // Key is spelled "updaettimes" and must match the text in getUpdateTimes exactly.
        prefs.edit().putInt("updaettimes", times).commit();
    }


    public int getEarnPassportTimes() {
        return prefs.getInt("earnpassporttimes", 0);
    }


    public long getNewAddMedalTime() {
        return prefs.getLong("new_add_medal_time", 0L);
    }


    public int getSpecialTimes() {
        // Unset reads -1; setSpecialTimes commits through an explicit editor.
        return prefs.getInt("specialtimes", -1);

    }


    public void setHideSafeFolder(boolean hideSafeFolder) {
        prefs.edit().putBoolean("hide_safe_folder", hideSafeFolder).apply();
    }


    public boolean getIsPremiumPlan() {
        // Key is spelled "ispermiumplan"; the writer in this class is setIsPremiumPlan, which may
        // store true even when asked for false.
        return prefs.getBoolean("ispermiumplan", false);
    }


    public boolean getWhiteTheme() {
        return prefs.getBoolean("whitetheme", false);
    }


    public void setEarnBatchTimes(int batchTimes) {
        prefs.edit().putInt("earnbatchtimes", batchTimes).commit();
    }


    public void setHasShowBackDialog(boolean showBacdDialog) {
        prefs.edit().putBoolean("hasshowbackdialog", showBacdDialog).commit();
    }


    public void setNewVersion605(int oldVersion) {
        SharedPreferences.Editor set = prefs.edit();
        set.putInt("newversion_6.0.5", oldVersion);
        set.commit();
    }


    public void setShowRecentTopTips(boolean show) {
        prefs.edit().putBoolean("show_recent_top_tips", show).commit();
    }


    public void setIsUpdate3(boolean isupdate) {
        prefs.edit().putBoolean("isUpdate3", isupdate).commit();
    }


    public int getEarnShareTimes() {
        return prefs.getInt("earnsharetimes", 0);
    }


    /**
     * Produces a displayed participant count that grows during a day and restarts on a new day: a
     * first call on a new day (isFirst true) reseeds from the current hour, calls with isFirst
     * false add a small random step, and the result is both stored and returned. A call with
     * isFirst true on a day already recorded in join_time leaves the number as it was but still
     * writes it back.
     */
    public int generateJoinPeople(boolean isFirst) {
        // Reads the raw key rather than a getter; 0 means no count has been generated yet.
        int joinPpele = prefs.getInt("join_people", 0);
        // join_time holds the day as a yyyyMMdd number stored by setJoinTime below, not
        // milliseconds, so it compares directly with today.
        long joinTime = getJoinTime();
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Formats now as yyyyMMdd with Locale.US so the digits are ASCII and parseLong accepts
        // them, giving an eight-digit day number.
        long today = Long.parseLong(df.format(System.currentTimeMillis()));
        GregorianCalendar gc = new GregorianCalendar();
        // Hour of day 0 to 23 in the default time zone sets the seed's hundreds: at 14 o'clock the
        // seed falls in 1401 to 1499.
        int where = gc.get(GregorianCalendar.HOUR_OF_DAY);
        Random random = new Random();
        // First-ever generation seeds from the hour but leaves join_time untouched, so the next
        // isFirst call, even on the same day, reseeds once more and only then records the day.
        if (joinPpele == 0) {
            // nextInt(99) yields 0 to 98, plus 1 gives 1 to 99, so the seed is never 0 and this
            // branch is not taken again; at hour 0 the seed is 1 to 99.
            joinPpele = where * 100 + random.nextInt(99) + 1;
        } else {
            // Reseeds only when the stored day differs from today; join_time is then updated so
            // later isFirst calls that day keep the count.
            if (isFirst && (joinTime != today)) {
                joinPpele = where * 100 + random.nextInt(99) + 1;
                setJoinTime(today);
            } else if (!isFirst) {
                // nextInt(11) gives 0 to 10, so each call with isFirst false adds 5 to 15: 1420
                // becomes 1425 to 1435.
                joinPpele = joinPpele + random.nextInt(11) + 5;
            }
        }
        // Written with apply, so the next call reads this value at once even before it reaches
        // disk.
        setJoinPeople(joinPpele);
        return joinPpele;
    }


    public long getShowTabMePoint() {
        // Unset reads -1, the same value setTabGuideSeen(false) stores, so the two states read
        // alike.
        return prefs.getLong("show_tab_me_point", -1);
    }


    public int getNoLimitDocumentSetting() {
        // Unset reads -1; the key is a fixed string that any writer must reproduce exactly.
        return prefs.getInt("NO_limit_Document_4.2.5_20_80_90_10", -1);
    }


    public boolean getIsV428OneTime() {
        // Unset reads true; setIsV428OneTime commits a replacement.
        return prefs.getBoolean("isv4.2.8onetime", true);
    }


    public boolean getIsWifi() {
        return prefs.getBoolean("isWifi", false);
    }


    public void setEarnBookTimes(int bookTimes) {
        prefs.edit().putInt("earnbooktimes", bookTimes).commit();
    }


    public void setTransData(boolean isTrans) {
        prefs.edit().putBoolean("transdata", isTrans).commit();
    }


    public void setNewVersion810(int oldVersion) {
        SharedPreferences.Editor set = prefs.edit();
        set.putInt("newversion_8.1.0", oldVersion);
        set.commit();
    }


    public void setShowRenameEditText(boolean renmaeEditText) {
        prefs.edit().putBoolean("show_rename_edittext", renmaeEditText).commit();
    }


    public void setTime843(long time843) {
        // Stored as a long with apply; getTime843 reads 0 when unset.
        prefs.edit().putLong("time_8_4_3", time843).apply();
    }


    public String getEduCertificateUuid() {
        // Returns null when unset or after clearEduAndInviteSettings removes the key.
        return prefs.getString("edu_certificate_uuid", null);
    }


    public String getNewMedalId() {
        return prefs.getString("new_medal_id", null);
    }


    public String getShowComeChayeTime() {
        return prefs.getString("showcomechayetime", "");
    }


    public boolean getIsSetPass() {
        // setIsSetPass commits this flag, while the folder password flag lives under the separate
        // key "isSetFolderPass".
        return prefs.getBoolean("isSetPass", false);
    }


    public boolean getJisuanNewUserDocCount() {
        return prefs.getBoolean("jisuan_newuser_doc_count", false);
    }


    public boolean getShowFirstTip() {
        return prefs.getBoolean("showfirsttip", false);
    }


    public void setEarnIdCardTimes(int idCardTimes) {
        prefs.edit().putInt("earnidcardtimes", idCardTimes).commit();
    }


    public void setHasUpdate80(boolean hasUpdate80) {
        prefs.edit().putBoolean("hasupdate8.0", hasUpdate80).commit();
    }


    public void setNewVersion820(int oldVersion) {
        SharedPreferences.Editor set = prefs.edit();
        set.putInt("newversion_8.2.0", oldVersion);
        set.commit();
    }


    public void setShowRewardOffPoint(long rewardOffPoint) {
        prefs.edit().putLong("show_reward_off_point", rewardOffPoint).apply();
    }


    public void setUseBiometric(boolean biometricLogin) {
        prefs.edit().putBoolean("usebiometric", biometricLogin).commit();
    }


    public String getLastBackupsDateJinruBackupDetailTime() {
        return prefs.getString("lastbackups_date_jinru_bacuupdetail_time", "");

    }


    public long getNewMedalTime() {
        return prefs.getLong("newMedalTime", 0L);
    }


    public int getShowErrorTime() {
        return prefs.getInt("showerrortime", 0);
    }


    public boolean getIsBackupWifiOnly() {
        return prefs.getBoolean("is_backupwifionly", false);
    }


    public boolean getLifetimeGold() {
        return prefs.getBoolean("lifetimegold", false);
    }


    public boolean getNeverSaveOriginal() {
        // Independent of getSaveOriginalPic, which reads its own key with default true; this class
        // does not keep the two consistent.
        return prefs.getBoolean("neversaveoriginal", false);
    }


    public void setEarnOcrTimes(int ocrTimes) {
        prefs.edit().putInt("earnocrtimes", ocrTimes).commit();
    }


    public void setIsHasViewMoreApp(boolean isHasviewmoreapp) {
        // Key "isHasviewmoreapp" is case-sensitive and must match the text in getIsHasViewMoreApp.
        prefs.edit().putBoolean("isHasviewmoreapp", isHasviewmoreapp).commit();
    }


    public void setNewVersion821(int oldVersion) {
        SharedPreferences.Editor set = prefs.edit();
        set.putInt("newversion_8.2.1", oldVersion);
        set.commit();
    }


    public void setShowSettingGreenscanPoint(long settingGreenscanPoint) {
        // Written with apply; getShowSettingGreenscanPoint reads -1 when unset.
        prefs.edit().putLong("show_setting_greenscan_point", settingGreenscanPoint).apply();
    }


    public void setUseCreateDocCount(int docCount) {
        prefs.edit().putInt("usecreatedoccount", docCount).commit();
    }


    public boolean getEnterGreenScan() {
        // Key "enter_greenScan" is case-sensitive; setEnterGreenScan writes it with apply.
        return prefs.getBoolean("enter_greenScan", false);
    }


    public int getNewTimes() {
        return prefs.getInt("newtimes", 0);
    }


    public int getShowMonthPrice() {
        return prefs.getInt("showmonthprice", -1);
    }


    public boolean getBeifenErShiUser() {
        return prefs.getBoolean("beifenershiUser", false);
    }


    public boolean getNewUser8130() {
        return prefs.getBoolean("new_user_8_13_0", false);
    }


    // 清除所有与教育版和 邀请码 相关的 SharedPreferences 配置
    public void clearEduAndInviteSettings() {
        // One editor and one commit remove the ten keys together, so no reader sees part of the
        // set removed. Afterwards the getters fall back to defaults: getInviteCode and
        // getEduCertificateUuid return null, getIsEduRegister -1 so getSpecialRegistState gives 0,
        // getShowQuestionnaireStationaryEntry 0 so isRatingShown is false, and
        // getQuantitativeQuestionnaireUrl "". The "eduAccount" and "is_show_questionnaire_stage"
        // keys are not in this list and keep their values.
        prefs.edit()
                .remove("invite_code") // 邀请码
                .remove("edu_path") // 教育版地址
                .remove("edu_picture_load_status") // 拉取教育版是否成功
                .remove("is_edu_register") // 是否在教育版注册
                .remove("is_show_quantitative") // IS_SHOW_QUANTITATIVE
                .remove("quantitative_questionnaire_url") // QUANTITATIVE_QUESTIONNAIRE_URL
                .remove("is_show_questionnaire_cover") // IS_SHOW_QUESTIONNAIRE_COVER
                .remove("show_questionnaire_stationary_entry") // SHOW_QUESTIONNAIRE_STATIONARY_ENTRY
                .remove("is_show_invite_spaces") // IS_SHOW_INVITE_SPACES
                .remove("edu_certificate_uuid") // 教育版证书透传字段
                .commit(); // 确保立即执行并同步完成
    }


    public void setEarnPassportTimes(int passportTimes) {
        prefs.edit().putInt("earnpassporttimes", passportTimes).commit();
    }


    public void setHaveShowChaye(boolean show) {
        prefs.edit().putBoolean("haveshowchaye", show).commit();
    }


    public void setNewVersion840(int oldVersion) {
        SharedPreferences.Editor set = prefs.edit();
        set.putInt("newversion_8.4.0", oldVersion);
        set.commit();
    }


    public void setSpecialTimes(int times) {
        SharedPreferences.Editor set = prefs.edit();
        set.putInt("specialtimes", times);
        set.commit();
    }


    public void setUsedCloudSize(int usedSize) {
        // Stored as an int; getUsedCloudSize reads 0 when unset, like getCloudTotalSize.
        prefs.edit().putInt("used_cloud_size", usedSize).commit();

    }


    public long getExpirationTime() {
        return prefs.getLong("expirationtime", 0);

    }


    public int getNewUserDocCount() {
        return prefs.getInt("newuser_doc_count", 0);
    }


    public String getShowShareChayeTime() {
        return prefs.getString("showsharechayetime", "");
    }


    public boolean getHasBindNoLimit() {
        // Consulted by setIsPremiumPlan; unset reads false, which lets the nolimit flag force
        // premium on.
        return prefs.getBoolean("has_bind_no_limit", false);
    }


    public boolean getNewUser831() {
        // Turned true by markNewUser831; unset reads false.
        return prefs.getBoolean("new_user_8_3_1", false);
    }


    public void setAiFreeCount(int aiFreeCount) {
        // Written with apply; getAiFreeCount reads 1 when unset.
        prefs.edit().putInt("ai_free_count", aiFreeCount).apply();

    }


    public void setEarnShareTimes(int shareTimes) {
        prefs.edit().putInt("earnsharetimes", shareTimes).commit();
    }


    public void setIaaGroup(int iaaGroup) {
        prefs.edit().putInt("iaagroup", iaaGroup).commit();
    }


    public void setNewVersion855(int oldVersion) {
        SharedPreferences.Editor set = prefs.edit();
        set.putInt("newversion_8.5.5", oldVersion);
        set.commit();
    }


    public void setShowTabMePoint(long timeTabMePoint) {
        Log.e("setShowTabMePoint", timeTabMePoint + "   ");
        // Logs the value at error level before writing with apply; setTabGuideSeen routes its
        // writes through here.
        prefs.edit().putLong("show_tab_me_point", timeTabMePoint).apply();


    }


    public void setUsePhotoPicker(boolean photoPicker) {
        prefs.edit().putBoolean("usephotopicker", photoPicker).commit();
    }


    public int getFangan35DocTimes() {
        // Unset reads 1, which makes isFivePromptGroup true until another value is committed.
        return prefs.getInt("fangan3_5doc_times", 1);
    }


    public int getNewVersion401() {
        // Unset reads -1 for this and the other "newversion_*" getters above the 8.1.0 key, while
        // the getters for the 8.1.0, 8.2.0 and 8.5.5 keys read 0.
        return prefs.getInt("newversion_4.0.1", -1);
    }


    public String getSignatureTimeFormate() {
        return prefs.getString("signaturetimeformate", "");
    }


    public boolean getIsBrazilNewUser() {
        return prefs.getBoolean("is_brazil_new_user", false);
    }


    public boolean getNewIapGold() {
        return prefs.getBoolean("newiapgold", false);
    }


    public void setAntiColor(int antiColor) {
        // Committed; getAntiColor reads 0 when unset. The "signle" keys hold a parallel set of
        // these values with their own defaults.
        prefs.edit().putInt("anticolor", antiColor).commit();
    }


    public void setEduAccount(boolean isEduAccount) {
        // Uses an explicit editor with commit; getEduAccount reads false, and
        // clearEduAndInviteSettings leaves this key in place.
        SharedPreferences.Editor set = prefs.edit();
        set.putBoolean("eduAccount", isEduAccount);
        set.commit();
    }


    public void setIapExpireDate(long expireDate) {
        // Writes "iap_expire_time", read back by getIapExpireDate; hasActiveSubscription does not
        // look at this key.
        prefs.edit().putLong("iap_expire_time", expireDate).commit();
    }


    public void setNewVersion80(int oldVersion) {
        // Key "newversion8.0" has no underscore, unlike the other version keys; getNewVersion80
        // reads -1 when unset.
        prefs.edit().putInt("newversion8.0", oldVersion).commit();
    }


    public void setShowBannerAd(boolean bannerAd) {
        prefs.edit().putBoolean("showbannerad", bannerAd).commit();
    }


    public void setUserAge(int age) {
        prefs.edit().putInt("user_age", age).apply();
    }


    public boolean getFanganNoLimit10() {
        // The "fangan_nolimit_10" and "fangan_nolimit_7" flags are separate keys, each false when
        // unset.
        return prefs.getBoolean("fangan_nolimit_10", false);
    }


    public int getNewVersion428() {
        return prefs.getInt("newversion_4.2.8", -1);
    }


    public int getSignleAntiColor() {
        return prefs.getInt("signleanticolor", 0);
    }


    public boolean getChangeAfExpireTime() {
        return prefs.getBoolean("changeafexpiretime", false);
    }


    public boolean getNoLimit() {
        // Read by setIsPremiumPlan together with getHasBindNoLimit to decide whether a false
        // request is stored as true.
        return prefs.getBoolean("nolimit", false);
    }


    public void setAntiFAlpha(int antiFAlpha) {
        // Committed; getAntiFAlpha reads 40 when unset.
        prefs.edit().putInt("antifalpha", antiFAlpha).commit();
    }


    public void setEduCertificateUuid(String certificateUuid) {
        // Written with apply and removed by clearEduAndInviteSettings.
        prefs.edit().putString("edu_certificate_uuid", certificateUuid).apply();
    }


    public void setIdTimes(int idTimes) {
        prefs.edit().putInt("idtimes", idTimes).commit();
    }


    public void setNumberAlign(int align) {
        prefs.edit().putInt("number_align", align).apply();
    }


    public void setShowBook(boolean showbook) {
        prefs.edit().putBoolean("showbook", showbook).commit();
    }


    public void setUserId(String mUserId) {
        // Key "userID" is case-sensitive; getUserId reads "" when unset.
        prefs.edit().putString("userID", mUserId).commit();
    }


    public int getFaxCount() {
        return prefs.getInt("faxCount", 0);
    }


    public int getNewVersion43() {
        return prefs.getInt("newversion_4.3", -1);
    }


    public int getSignleAntiAlpha() {
        // Key is "signleantifalpha"; unset reads 40, the same default as getAntiFAlpha.
        return prefs.getInt("signleantifalpha", 40);
    }


    public boolean getChangeCameraType() {
        return prefs.getBoolean("changecameratype", false);
    }

    public boolean getOnlySpaceBuy() {
        return prefs.getBoolean("only_space_buy", false);
    }


    public void setAntiFSize(int antiFSize) {
        // Committed; getAntiFSize reads 30 when unset, while the "signle" variant defaults to 80.
        prefs.edit().putInt("antifsize", antiFSize).commit();
    }


    public void setEduPath(String eduPath) {
        // Written with apply and removed by clearEduAndInviteSettings.
        prefs.edit().putString("edu_path", eduPath).apply();
    }


    public void setInterDay(String day) {
        // Shares "interDay" with setAdShown and isAdShownToday; a string in a format other than
        // yyyyMMdd does not make isAdShownToday true.
        prefs.edit().putString("interDay", day).commit();
    }


    public void setNumberColor(int number_color) {
        prefs.edit().putInt("number_color", number_color).apply();
    }


    public void setShowCamLine(boolean camLine) {
        prefs.edit().putBoolean("showcamline", camLine).commit();
    }


    public void setUseShareCount(int shareCount) {
        prefs.edit().putInt("usesharecount", shareCount).commit();
    }


    /**
     * Adds num to the count kept after an upgrade but stops adding once 5 is reached;
     * setCreateFileCount writes the same key without that limit.
     */
    public void addCreateFileNum(int num) {
        int alreadyNumber = getCreateFileNumAfterUpgrade();
        // The limit checks the old value, so the sum can pass 5: with 4 stored,
        // addCreateFileNum(3) stores 7, and from then on calls write nothing.
        if (alreadyNumber >= 5) return;
        prefs.edit().putInt("create_file_num_after_upgrade", alreadyNumber + num).commit();
    }


    public int getFileCountTotal() {
        return prefs.getInt("file_count_total", 0);
    }


    public int getNewVersion502() {
        return prefs.getInt("newversion_5.0.2", -1);
    }


    public int getSignleAntiFSize() {
        // Unset reads 80, unlike getAntiFSize's 30.
        return prefs.getInt("signleantifsize", 80);
    }


    public boolean getChangeDataAfterBackup() {
        return prefs.getBoolean("changedataafterbackup", false);
    }


    public boolean getRemoveNewYearRemind() {
        return prefs.getBoolean("removenewyearremind", false);
    }


    public void setAntiFSpace(int antiFSpace) {
        prefs.edit().putInt("antifspace", antiFSpace).commit();
    }


    public void setIsEduRegister(int isEduRegister) {
        // Stored as an int, not a boolean; getIsEduRegister reads -1 when unset and
        // getSpecialRegistState turns any stored value into 1.
        prefs.edit().putInt("is_edu_register", isEduRegister).commit();
    }


    public void setInterTimes(int interTimes) {
        prefs.edit().putInt("intertimes", interTimes).commit();
    }


    public void setNumberSize(int number_size) {
        prefs.edit().putInt("number_size", number_size).apply();
    }


    public void setShowDeleteDialog(boolean showDeleteDialog) {
        prefs.edit().putBoolean("showdeletedialog", showDeleteDialog).commit();
    }


    public void setV4210Limit(boolean is4210OverLimit) {
        SharedPreferences.Editor set = prefs.edit();
        set.putBoolean("v4.2.10limit", is4210OverLimit);
        set.commit();
    }


    public int getAiFreeCount() {
        // Unset reads 1, so a caller sees one free use before anything is stored.
        return prefs.getInt("ai_free_count", 1);
    }


    public int getCreateFileNumAfterUpgrade() {
        return prefs.getInt("create_file_num_after_upgrade", 0);
    }


    public int getNewVersion591() {
        return prefs.getInt("newversion_5.9.1", -1);
    }


    public String getSignleAntiFString() {
        return prefs.getString("signleantifstring", "");
    }


    public boolean getChangeDefPageSize() {
        return prefs.getBoolean("changedefpagesize", false);
    }

    public boolean getHideSafeFolder() {
        return prefs.getBoolean("hide_safe_folder", false);
    }


    public void setAntiFString(String antiFString) {
        prefs.edit().putString("antifstring", antiFString).commit();
    }


    public void setNewVersion401Jinru5(boolean newUser) {
        prefs.edit().putBoolean("newversion_401_jinruchaye_5", newUser).commit();
    }


    public void setInviteCode(String inviteCode) {
        // Written with apply; clearEduAndInviteSettings removes it, after which getInviteCode
        // returns null.
        prefs.edit().putString("invite_code", inviteCode).apply();
    }


    public void setNumberStyle(int number_style) {
        prefs.edit().putInt("number_style", number_style).apply();
    }


    public void setShowEditFirstMove(boolean showEditFirstMove) {
        prefs.edit().putBoolean("showeditfirstmove", showEditFirstMove).commit();
    }


    public void setV4280Limit(boolean is4280OverLimit) {
        SharedPreferences.Editor set = prefs.edit();
        set.putBoolean("v4.2.8limit", is4280OverLimit);
        set.commit();
    }


    public int getAntiColor() {
        return prefs.getInt("anticolor", 0);
    }


    public int getFiles() {
        // Key "files" is distinct from "file_count_total" read by getFileCountTotal.
        return prefs.getInt("files", 0);
    }


    public int getNewVersion605() {
        return prefs.getInt("newversion_6.0.5", -1);
    }


    public int getSortType() {
        return prefs.getInt("sort_type", 2);
    }


    public boolean getChangeExpireTime() {
        return prefs.getBoolean("changeexpiretime", false);
    }


    public boolean getSaveOriginalPic() {
        // Unset reads true, so originals are kept until setSaveOriginalPic(false) is committed;
        // independent of "neversaveoriginal".
        return prefs.getBoolean("saveoriginalpic", true);
    }


    public void setIsSetPass(boolean isSetPass) {
        // Committed, while setIsSetFolderPass writes its separate key with apply.
        prefs.edit().putBoolean("isSetPass", isSetPass).commit();
    }


    public void setEnterGreenScan(boolean enterGreenScan) {
        prefs.edit().putBoolean("enter_greenScan", enterGreenScan).apply();
    }


    public void setIsBuyCloudSpace(boolean buyCloudSpace) {
        prefs.edit().putBoolean("is_buy_cloud_space", buyCloudSpace).commit();
    }


    public void setOcrCount(int ocrCount) {
        // Committed; getOcrCount reads 0 when unset, separate from getAllOcrCount which reads -1.
        prefs.edit().putInt("ocrcount", ocrCount).commit();
    }


    public void setShowErrorTime(int times) {
        prefs.edit().putInt("showerrortime", times).commit();
    }


    public void setV430Limit(boolean is430OverLimit) {
        SharedPreferences.Editor set = prefs.edit();
        set.putBoolean("v4.3limit", is430OverLimit);
        set.commit();
    }


    public int getAntiFAlpha() {
        return prefs.getInt("antifalpha", 40);
    }


    public boolean getFirstGotoSafe() {
        // Unset reads true until setFirstGotoSafe(false) is applied.
        return prefs.getBoolean("first_goto_safe", true);
    }


    public int getNewVersion810() {
        return prefs.getInt("newversion_8.1.0", 0);
    }


    /**
     * Returns null without parsing when the stored text is empty or absent; otherwise the text is
     * handed to JsonUtils.parseJson on every call.
     */
    public SubsABTestBean getSubsABTestBean() {
        // getSubsidInfo defaults to "", which TextUtils.isEmpty treats as absent.
        if (!TextUtils.isEmpty(this.getSubsidInfo())) {
            // The preference is read a second time for the parse, and the parser's result is cast
            // to SubsABTestBean.
            SubsABTestBean subYearlyBean = (SubsABTestBean) JsonUtils.parseJson(getSubsidInfo(), SubsABTestBean.class);
            return subYearlyBean;
        } else {
            return null;
        }
    }

    public Boolean getCloudSpace100Full() {
        return prefs.getBoolean("cloud_space_100_full", false);
    }


    public boolean getIsSetFolderPass() {
        return prefs.getBoolean("isSetFolderPass", false);
    }


    public void setAutoShowSubscribeCount(int count) {
        prefs.edit().putInt("auto_show_subscribe_count", count).apply();
    }


    public void setExpirationTime(long time) {
        prefs.edit().putLong("expirationtime", time).commit();
    }


    public void setIsSetFolderPass(boolean isSetFolderPass) {
        prefs.edit().putBoolean("isSetFolderPass", isSetFolderPass).apply();
    }


    public void setOldCode(int oldCode) {
        // Committed; getOldCode reads 98 when unset, so a stored value replaces that default.
        prefs.edit().putInt("oldcode", oldCode).commit();
    }


    public void setShowMagic(boolean showMaigc) {
        prefs.edit().putBoolean("showmagic", showMaigc).commit();
    }


    public void setV5071NewLimit(boolean is5071OverLimit) {
        SharedPreferences.Editor set = prefs.edit();
        set.putBoolean("v5.0.7newlimit", is5071OverLimit);
        set.commit();
    }


    public int getAntiFSize() {
        return prefs.getInt("antifsize", 30);
    }


    public boolean getFirstOpen() {
        // Also flipped by setFirstDownloadUser(true); unset reads false.
        return prefs.getBoolean("first_open", false);
    }


    public int getNewVersion820() {
        return prefs.getInt("newversion_8.2.0", 0);
    }


    public String getSubscriptionId() {
        return prefs.getString("subscriptionID", "");

    }

    public Boolean getCloudSpace90Full() {
        return prefs.getBoolean("cloud_space_90_full", false);
    }


    public boolean getSetNewLevel() {
        return prefs.getBoolean("setNewLevel", false);
    }


    public void setBatchPic(int batchPic) {
        prefs.edit().putInt("batchpic", batchPic).commit();
    }


    public void setFailedToMergeConvert(boolean isFailedToMergeConvert) {
        prefs.edit().putBoolean("failed_to_merge_convert", isFailedToMergeConvert).apply();
    }


    public void setIsGuankanWatchVideo(boolean isGuankanWatchVideo) {
        prefs.edit().putBoolean("is_guankan_wacthvideo", isGuankanWatchVideo).commit();
    }


    public void setNoLimit(boolean noLimit) {
        // Explicit editor with commit; setIsPremiumPlan reads this flag when deciding what to
        // store.
        SharedPreferences.Editor set = prefs.edit();
        set.putBoolean("nolimit", noLimit);
        set.commit();
    }


    public void setShowMonthPrice(int monthPrice) {
        prefs.edit().putInt("showmonthprice", monthPrice).commit();
    }


    public void setIsVersion81(boolean isVersion81) {
        prefs.edit().putBoolean("isVersion8_1", isVersion81).commit();
    }


    public int getAntiFSpace() {
        return prefs.getInt("antifspace", 50);
    }


    public long getFirstOpenTime() {
        return prefs.getLong("first_open_time", 0);
    }


    public int getNewVersion855() {
        return prefs.getInt("newversion_8.5.5", 0);
    }


    public String getSubsidInfo() {
        // Unset reads "", which getSubsABTestBean maps to null.
        return prefs.getString("subsidinfo", "");
    }


    public Boolean getCloudSyncClose() {
        return prefs.getBoolean("cloud_sync_close", false);
    }


    public boolean getShareLimited() {
        // getShareLockState maps this flag to 1 or 0.
        return prefs.getBoolean("sharelimited", false);
    }

    public void setBookTimes(int bookTimes) {
        prefs.edit().putInt("booktimes", bookTimes).commit();
    }


    public void setFangan35DocTimes(int docTimes) {
        // Committed; replacing the default 1 with any other value makes isFivePromptGroup false.
        prefs.edit().putInt("fangan3_5doc_times", docTimes).commit();
    }


    public void setIsGuankanWatchVideoShare(boolean isGuankanWatchVideoShare) {
        // Key "is_guankan_wacthvideo_share" is separate from the flag without the suffix.
        prefs.edit().putBoolean("is_guankan_wacthvideo_share", isGuankanWatchVideoShare).commit();
    }


    public void setOneTime1(boolean oneTime1) {
        prefs.edit().putBoolean("onetime1", oneTime1).commit();
    }


    public void setShowNps(boolean showNps) {
        // Committed; isNpsAnswered returns the inverse of this flag.
        prefs.edit().putBoolean("shownps", showNps).commit();
    }


    public void setWhere(boolean where) {
        prefs.edit().putBoolean("where", where).commit();
    }


    public String getAntiFString() {
        return prefs.getString("antifstring", "");
    }


    public long getFirstLaunchTime() {
        return prefs.getLong("firstlaunchtime", 0);
    }


    public int getNewVersion80() {
        return prefs.getInt("newversion8.0", -1);
    }

    public String getTeamId() {
        return prefs.getString("teamID", "");
    }


    public Boolean getCloudSyncPause() {
        return prefs.getBoolean("cloud_sync_pause", false);
    }


    public boolean getShowAiFloatBtn() {
        return prefs.getBoolean("show_ai_float_btn", true);
    }


    public void setIsBrazilNewUser(boolean isBrazilNewUser) {
        prefs.edit().putBoolean("is_brazil_new_user", isBrazilNewUser).apply();
    }


    public void setFanganNoLimit10(boolean isfanganNoLimit) {
        prefs.edit().putBoolean("fangan_nolimit_10", isfanganNoLimit).commit();
    }


    public void setIsCameraAuto(boolean isCameraAuto) {
        prefs.edit().putBoolean("iscameraauto", isCameraAuto).commit();
    }


    public void setOnlySpaceBuy(boolean only_space) {
        prefs.edit().putBoolean("only_space_buy", only_space).commit();
    }


    public void setShowPassword(boolean showPassword) {
        prefs.edit().putBoolean("showpassword", showPassword).commit();
    }


    public void setWhiteTheme(boolean isWhiteTheme) {
        prefs.edit().putBoolean("whitetheme", isWhiteTheme).commit();
    }

    public int getAutoShowSubscribeCount() {
        return prefs.getInt("auto_show_subscribe_count", 0);
    }


    public int getFolderIdSelect() {
        // Unset reads 0; "folder_id", written by setFolderId, is a separate key.
        return prefs.getInt("folder_id_select", 0);
    }


    public int getNumberAlign() {
        return prefs.getInt("number_align", 1);
    }


    public boolean getTttttTimes1() {
        return prefs.getBoolean("tttttimes_1", true);
    }


    public boolean getEduAccount() {
        // Not removed by clearEduAndInviteSettings, so it outlasts that reset.
        return prefs.getBoolean("eduAccount", false);
    }


    public boolean getShowAiFloatCancel() {
        return prefs.getBoolean("show_ai_float_cancel", false);
    }


    public void setBuyLevel00(boolean isBuy00) {
        prefs.edit().putBoolean("buy_level_00", isBuy00).commit();
    }


    public void setFanganNoLimit7(boolean isfanganNoLimit7) {
        prefs.edit().putBoolean("fangan_nolimit_7", isfanganNoLimit7).commit();
    }


    public void setIsCameraCapture(boolean isCameraCapture) {
        prefs.edit().putBoolean("iscameracapture", isCameraCapture).commit();
    }


    public void setPdfName(String pdfName) {
        prefs.edit().putString("pdf_name", pdfName).commit();
    }


    public void setShowProve(boolean showProve) {
        prefs.edit().putBoolean("showprove", showProve).commit();
    }


    public void setIsWifi(boolean isWifi) {
        prefs.edit().putBoolean("isWifi", isWifi).apply();
    }


    public String getLastBackupsDate3() {
        return prefs.getString("lastbackups_date3", "");
    }

    public int getFooterColor() {
        return prefs.getInt("footer_color", 0);
    }


    public int getNumberColor() {
        return prefs.getInt("number_color", 0);
    }


    public int getTimeOfferTimes() {
        return prefs.getInt("timeoffertimes", 9);
    }


    public int getIsEduRegister() {
        // Unset or removed reads -1, which getSpecialRegistState maps to 0.
        return prefs.getInt("is_edu_register", -1);
    }


    public boolean getShowAddMedal() {
        return prefs.getBoolean("show_add_medal", true);
    }


    public void setBuyLevel01(boolean isBuy01) {
        prefs.edit().putBoolean("buy_level_01", isBuy01).commit();
    }


    public void setFileCountTotal(int totalFileCount) {
        prefs.edit().putInt("file_count_total", totalFileCount).commit();
    }


    public void setIsChristmas(boolean isChristmas) {
        SharedPreferences.Editor set = prefs.edit();
        set.putBoolean("ischristmas", isChristmas);
        set.commit();
    }


    public void setPdfPages(int pdfPage) {
        prefs.edit().putInt("pdf_pages", pdfPage).commit();
    }


    public void setShowSignFirstMove(boolean showSignFirstMove) {
        prefs.edit().putBoolean("showsignfirstmove", showSignFirstMove).commit();
    }


    public void setWifiType(String SSID) {
        // Written with apply; getWifiType returns "Unknown" when unset.
        prefs.edit().putString("wifi_type", SSID).apply();
    }


    public int getGoogleDriveOneDriveDropbox() {
        // Shares "googledrive_onedrive_dropbox" with setGoogleDriveState; unset reads 0.
        return prefs.getInt("googledrive_onedrive_dropbox", 0);
    }

    public int getFooterFont() {
        return prefs.getInt("footer_font", 5);
    }


    public int getNumberSize() {
        return prefs.getInt("number_size", 14);
    }


    public int getToExcelFreeCount() {
        return prefs.getInt("to_excel_free_count", 1);
    }


    public boolean getNewVersion401Jinru5() {
        return prefs.getBoolean("newversion_401_jinruchaye_5", false);
    }


    public boolean getShowConvertNotice() {
        return prefs.getBoolean("show_convert_notice", true);
    }


    public void setBuyLevel02(boolean isBuy02) {
        prefs.edit().putBoolean("buy_level_02", isBuy02).commit();
    }


    public void setIsFirstCountIdentify(boolean isFirstCountIdentify) {
        prefs.edit().putBoolean("is_first_count_identify", isFirstCountIdentify).apply();
    }


    public void setIsFreeTry(boolean freeTry) {
        prefs.edit().putBoolean("isfreetry", freeTry).commit();
    }


    public void setPdfPath(String path) {
        prefs.edit().putString("pdf_path", path).commit();
    }


    public void setShowStarRating(boolean rate) {
        // markRatingChecked calls this with true, which makes shouldShowRating return false.
        prefs.edit().putBoolean("showstarrating", rate).commit();
    }


    public void setAfc100ExpireTime(long date) {
        // Key "afc100xpiretime" differs from "afiapexpiretime" and "c100xpiretime"; each is its
        // own entry.
        prefs.edit().putLong("afc100xpiretime", date).commit();
    }


    public int getBatchPic() {
        return prefs.getInt("batchpic", 1);
    }


    public float getFooterSize() {
        // Stored with putFloat by setFooterSize; reading it through getInt or getLong would throw
        // ClassCastException.
        return prefs.getFloat("footer_size", 0);
    }


    public int getNumberStyle() {
        return prefs.getInt("number_style", 1);
    }


    public int getToWordFreeCount() {
        return prefs.getInt("to_word_free_count", 1);
    }


    public boolean getFailedToMergeConvert() {

        return prefs.getBoolean("failed_to_merge_convert", false);
    }


    public boolean getShowCreditBanner() {
        return prefs.getBoolean("show_credit_banner", false);
    }


    public void setBuyLevel03(boolean isBuy03) {
        prefs.edit().putBoolean("buy_level_03", isBuy03).commit();
    }


    /**
     * When passed true, flips first_open: unset or false becomes true and true becomes false, so
     * two calls with true leave it false. With false, first_open is not touched. A null argument
     * throws NullPointerException when unboxed in the if.
     */
    public void setFirstDownloadUser(Boolean firstDownload) {
        if (firstDownload) {
            if (!getFirstOpen()) {
                setFirstOpen(true);
            } else {
                setFirstOpen(false);
            }
        }
        // first_open was written with apply just before this commit; both values are in memory
        // before the method returns.
        prefs.edit().putBoolean("first_download_user", firstDownload).commit();

    }


    public void setIsNewYear(boolean isNewYear) {
        SharedPreferences.Editor set = prefs.edit();
        set.putBoolean("isnewyear", isNewYear);
        set.commit();
    }


    public void setPageSize(int pageSize) {
        prefs.edit().putInt("pagesize", pageSize).commit();
    }


    public void setShowVideoAd(boolean videoAd) {
        prefs.edit().putBoolean("showvideoad", videoAd).commit();
    }


    public void setAfc10ExpireTime(long date) {
        // Key "afc10expiretime" is separate from "c10expiretime" and "c10_expire_time".
        prefs.edit().putLong("afc10expiretime", date).commit();
    }


    public int getBookTimes() {
        return prefs.getInt("booktimes", 0);
    }


    public String getFooterText() {
        return prefs.getString("footer_text", "");
    }


    public int getOcrCount() {
        return prefs.getInt("ocrcount", 0);
    }


    public int getTodayPageCounts() {
        return prefs.getInt("today_page_counts", 0);
    }


    public boolean getFanganNoLimit7() {
        return prefs.getBoolean("fangan_nolimit_7", false);
    }


    public boolean getShowInterstitialAd() {
        return prefs.getBoolean("showInterstitialad", false);
    }


    public void setBuyBPlanTrialTime(long time) {
        prefs.edit().putLong("buybplantrialtime", time).commit();
    }


    public void setFirstGotoSafe(boolean firstGotoSafe) {
        prefs.edit().putBoolean("first_goto_safe", firstGotoSafe).apply();
    }


    public void setHasWatch(boolean hasWatch) {
        SharedPreferences.Editor set = prefs.edit();
        set.putBoolean("haswatch", hasWatch);
        set.commit();
    }


    public void setPassTimes(int times) {
        prefs.edit().putInt("passtimes", times).commit();
    }


    public void setSignatureTimeFormate(String timeFormate) {
        prefs.edit().putString("signaturetimeformate", timeFormate).commit();
    }


    public void setAfiapExpireTime(long date) {
        prefs.edit().putLong("afiapexpiretime", date).commit();
    }


    public Boolean getBuyLevel00() {
        return prefs.getBoolean("buy_level_00", false);
    }


    public int getFreeScanTimes() {
        return prefs.getInt("free_scan_times", 0);
    }


    public int getOldAdvOrChargeOrNorma() {
        return prefs.getInt("oldAdvOrChargeOrNorma", -1);
    }


    public int getCloudTotalSize() {
        return prefs.getInt("cloud_total_size", 0);
    }


    public boolean getIsFirstCountIdentify() {
        return prefs.getBoolean("is_first_count_identify", true);
    }


    public boolean getIsShowInviteSpaces() {
        return prefs.getBoolean("is_show_invite_spaces", false);
    }


    public void setChangeAutoCrop(boolean changeAutoCrop) {
        prefs.edit().putBoolean("change_auto_crop", changeAutoCrop).commit();
    }


    public void setFirstOpen(boolean firstOpen) {
        // Written with apply; setFirstDownloadUser calls this before its own commit.
        prefs.edit().putBoolean("first_open", firstOpen).apply();
    }


    public void setIsOldSet(boolean isOldSet) {
        prefs.edit().putBoolean("isoldset", isOldSet).commit();
    }


    public void setPeriodTime(String periodTime) {
        // Key "periodtime" is distinct from "rateperiodtime" read by getRatePeriodTime.
        prefs.edit().putString("periodtime", periodTime).commit();
    }


    public void setSignleAntiColor(int signleAntiColor) {
        prefs.edit().putInt("signleanticolor", signleAntiColor).commit();
    }


    public void setAllOcrCount(int allOcrCount) {
        // Committed; getAllOcrCount reads -1 when unset, so 0 is a stored value.
        prefs.edit().putInt("allocrcount", allOcrCount).commit();
    }


    public Boolean getBuyLevel01() {
        return prefs.getBoolean("buy_level_01", false);
    }


    public int getFreeSize() {
        return prefs.getInt("free_Size", 200);
    }


    public int getOldCode() {
        return prefs.getInt("oldcode", 98);
    }


    public boolean getTrainVipEvent() {
        return prefs.getBoolean("train_vip_event", false);
    }


    public Boolean getFirstDownloadUser() {
        return prefs.getBoolean("first_download_user", false);
    }


    public Boolean getShowNewUserPop() {
        return prefs.getBoolean("show_new_user_pop", false);
    }


    public void setChangeTheme(boolean ctheme) {
        prefs.edit().putBoolean("change_theme", ctheme).apply();
    }


    public void setFirstOpenTime(long firstOpenTime) {
        prefs.edit().putLong("first_open_time", firstOpenTime).apply();
    }


    /**
     * A request to clear the flag is overridden to true when the nolimit flag is on and
     * has_bind_no_limit is off: with nolimit true and has_bind false, setIsPremiumPlan(false)
     * stores true; once setHasBindNoLimit(true) is stored, the same call stores false. A true
     * argument is stored as given.
     */
    public void setIsPremiumPlan(boolean isPremiumPlan) {
        if (!isPremiumPlan) {
            if (getNoLimit() && !getHasBindNoLimit()) {
                isPremiumPlan = true;
            }
        }
        // Committed, so the possibly overridden value is on disk before the method returns.
        prefs.edit().putBoolean("ispermiumplan", isPremiumPlan).commit();
    }


    public void setPurchaseType(int purchaseType) {
        // getPurchaseType reads 0 when unset and is separate from getCloudPurchaseType.
        prefs.edit().putInt("purchase_type", purchaseType).commit();
    }


    public void setSignleAntiAlpha(int signleAntiAlpha) {
        prefs.edit().putInt("signleantifalpha", signleAntiAlpha).commit();
    }


    public void setC100XpireTime(long expireTime) {
        // Key "c100xpiretime" is read by getC100XpireTime; setC100ExpireTime writes the separate
        // key "c100_expire_time".
        prefs.edit().putLong("c100xpiretime", expireTime).commit();
    }


    public Boolean getBuyLevel02() {
        return prefs.getBoolean("buy_level_02", false);
    }


    public String getFreeSizeStr() {
        return prefs.getString("free_size_str", "200M");
    }


    public Boolean getOneTime1() {
        return prefs.getBoolean("onetime1", true);
    }


    public int getUpdateTimes() {
        return prefs.getInt("updaettimes", 0);
    }


    public boolean getFirstScan() {
        return prefs.getBoolean("first_scan", true);
    }


    public Boolean getShowOldUserPop() {
        return prefs.getBoolean("show_old_user_pop", false);
    }


    public void setChangeAfExpireTime(boolean afExpireTime) {
        prefs.edit().putBoolean("changeafexpiretime", afExpireTime).commit();
    }


    public void setFirstScan(boolean firstScan) {
        prefs.edit().putBoolean("first_scan", firstScan).apply();
    }


    public void setIsV428OneTime(boolean isV428OneTime) {
        SharedPreferences.Editor set = prefs.edit();
        set.putBoolean("isv4.2.8onetime", isV428OneTime);
        set.commit();
    }


    public void setQuantitativeQuestionnaireUrl(String url) {
        // Committed and removed by clearEduAndInviteSettings, after which
        // getQuantitativeQuestionnaireUrl reads "".
        prefs.edit().putString("quantitative_questionnaire_url", url).commit();
    }


    public void setSignleAntiFSize(int signleAntiFSize) {
        prefs.edit().putInt("signleantifsize", signleAntiFSize).commit();
    }


    public void setC10XpireTime(long expireTime) {
        // Key "c10expiretime" is separate from "c10_expire_time" used by setC10ExpireTime.
        prefs.edit().putLong("c10expiretime", expireTime).commit();
    }


    public Boolean getBuyLevel03() {
        return prefs.getBoolean("buy_level_03", false);
    }


    public int getFreeShareTimes() {
        return prefs.getInt("freesharetimes", 0);
    }


    public String getPdfName() {
        return prefs.getString("pdf_name", "");
    }


    public long getTime843() {
        return prefs.getLong("time_8_4_3", 0);
    }


    public boolean getFirstScanSuc() {
        return prefs.getBoolean("first_scan_suc", true);
    }


    public boolean getIsShowQuantitative() {
        return prefs.getBoolean("is_show_quantitative", false);
    }


    public void setChangeCameraType(boolean changeCameraType) {
        prefs.edit().putBoolean("changecameratype", changeCameraType).commit();
    }


    public void setFirstScanSuc(boolean scanSuc) {
        prefs.edit().putBoolean("first_scan_suc", scanSuc).apply();
    }


    public void setJisuanNewUserDocCount(boolean isJisuan) {
        prefs.edit().putBoolean("jisuan_newuser_doc_count", isJisuan).commit();
    }


    public void setRateShowTimes(int times) {
        prefs.edit().putInt("rate_show_times", times).apply();
    }


    public void setSignleAntiFString(String signleAntiFString) {
        prefs.edit().putString("signleantifstring", signleAntiFString).commit();
    }


    public void setShowFirstTip(boolean showFirstTip) {
        prefs.edit().putBoolean("showfirsttip", showFirstTip).commit();
    }


    public long getBuyBPlanTrialTime() {
        return prefs.getLong("buybplantrialtime", 0);
    }


    public int getFreeTryMaxOcrTimes() {
        return prefs.getInt("freetrymaxocrtimes", 2);
    }


    public int getPdfPages() {
        return prefs.getInt("pdf_pages", 1);
    }


    public int getUseCreateDocCount() {
        return prefs.getInt("usecreatedoccount", 0);
    }


    public boolean getIsFirstTakingPictures() {
        return prefs.getBoolean("isFirstTakingPictures", false);
    }


    public int getShowQuestionnaireStationaryEntry() {
        return prefs.getInt("show_questionnaire_stationary_entry", 0);
    }


    public void setChangeDataAfterBackup(boolean changeDataAfterBackup) {
        prefs.edit().putBoolean("changedataafterbackup", changeDataAfterBackup).commit();
    }


    public void setNewVersionFirstTime(String version) {
        prefs.edit().putString("newversion_firsttime", version).commit();
    }


    public void setJoinTime(long joinTime) {
        // generateJoinPeople stores a yyyyMMdd day number here and compares against it; a
        // millisecond value would not equal that day number, so the next isFirst call would
        // reseed.
        prefs.edit().putLong("join_time", joinTime).apply();
    }


    public void setRateTime(long rateTime) {
        // Long under "rate_time", read by getRateTime; getRateState and setRateState use the int
        // key "ratetime" instead.
        prefs.edit().putLong("rate_time", rateTime).apply();
    }


    public void setSortType(int type) {
        prefs.edit().putInt("sort_type", type).commit();
    }


    public void setHasTryOcr(boolean tryOcr) {
        prefs.edit().putBoolean("hastryocr", tryOcr).commit();
    }


    public boolean getChangeAutoCrop() {
        return prefs.getBoolean("change_auto_crop", true);
    }


    public int getFreeTryOcrTimes() {
        return prefs.getInt("freetryocrtimes", 0);
    }


    public String getPdfPath() {
        return prefs.getString("pdf_path", "");
    }


    public int getUsedCloudSize() {
        return prefs.getInt("used_cloud_size", 0);
    }


    public boolean getFirstUserCount() {
        return prefs.getBoolean("first_user_count", true);
    }


    public boolean getShowRedeemCodeCloudBanner() {
        return prefs.getBoolean("show_redeem_code_cloud_banner", false);
    }


    public void setChangeDefPageSize(boolean changeDefPageSize) {
        prefs.edit().putBoolean("changedefpagesize", changeDefPageSize).commit();
    }


    public void setFirstUserCount(boolean userCount) {
        prefs.edit().putBoolean("first_user_count", userCount).apply();
    }


    public void setLastLoginTime(Long time) {
        // The Long parameter is unboxed for putLong, so null throws NullPointerException.
        prefs.edit().putLong("last_login_time", time).commit();
    }


    public void setRedeemCountOneDay(int countOneDay) {
        // Each write also stamps the time through setRedeemShareCountTime, so
        // getRedeemShareCountTime reports when the count last changed; both writes use apply.
        prefs.edit().putInt("redeem_count_one_day", countOneDay).apply();
        setRedeemShareCountTime(System.currentTimeMillis());
    }


    public void setIsSetSoutheastAsiaNewUser(boolean setSoutheastAsiaNewUser) {
        prefs.edit().putBoolean("is_setsoutheastasia_new_user", setSoutheastAsiaNewUser).apply();
    }


    public void setIapExpireTime(long expireTime) {
        // hasActiveSubscription compares this value with System.currentTimeMillis, so the expiry
        // must be stored in epoch milliseconds.
        prefs.edit().putLong("iapexpiretime", expireTime).commit();
    }


    public boolean getChangeTheme() {
        return prefs.getBoolean("change_theme", false);
    }


    public String getGuideCode() {
        return prefs.getString("guide_code", "");
    }


    public int getPageSize() {
        return prefs.getInt("pagesize", 1);

    }


    public int getUserAge() {
        return prefs.getInt("user_age", 0);
    }


    public boolean getIsFlashOn() {
        return prefs.getBoolean("isflashon", false);
    }


    public boolean getShowRedeemCodeVipBanner() {
        return prefs.getBoolean("show_redeem_code_vip_banner", false);
    }


    public void setChangeExpireTime(boolean changeExpireTime) {
        prefs.edit().putBoolean("changeexpiretime", changeExpireTime).commit();
    }


    public void setFirstLaunchTime(long mTime) {
        prefs.edit().putLong("firstlaunchtime", mTime).commit();
    }


    public void setCloudSyncTime(Long stringMsg) {
        // The Long parameter is unboxed for putLong, so null throws NullPointerException.
        prefs.edit().putLong("cloud_sync_time", stringMsg).commit();
    }


    public void setRedeemShareCountTime(long redeemTime) {
        prefs.edit().putLong("redeem_ShareCount_time", redeemTime).apply();
    }


    public void setIsSubFree(boolean isSubFree) {
        prefs.edit().putBoolean("is_sub_free", isSubFree).commit();
    }


    public void setNeverSaveOriginal(boolean neverSaveOriginal) {
        prefs.edit().putBoolean("neversaveoriginal", neverSaveOriginal).commit();
    }


    public String getChristmasUri() {
        return prefs.getString("christmas_uri", null);
    }


    public int getGuideType() {
        return prefs.getInt("guidetype", -1);
    }


    public int getPassTimes() {
        return prefs.getInt("passtimes", 0);
    }


    public String getUserId() {
        return prefs.getString("userID", "");
    }


    public Boolean getGiftUser() {
        return prefs.getBoolean("gift_user", false);
    }


    public boolean getShowBannerAd() {
        return prefs.getBoolean("showbannerad", false);
    }


    public void setChristmasUri(String uri) {
        prefs.edit().putString("christmas_uri", uri).apply();
    }


    public void setFolderRootPath(String folder_root_path) {
        prefs.edit().putString("folder_root_path", folder_root_path).commit();
    }


    public void setLastDateId(String dateId) {
        prefs.edit().putString("lastdateid", dateId).commit();
    }


    public void setRemainCount(int remainCount) {
        prefs.edit().putInt("remaincount", remainCount).commit();
    }


    public void setSubWeekly04(boolean weekly04) {
        prefs.edit().putBoolean("sub_weekly_04", weekly04).apply();
    }


    public void setNoLimitTimes(int limitTimes) {
        SharedPreferences.Editor set = prefs.edit();
        set.putInt("nolimittimes", limitTimes);
        set.commit();
    }


    public boolean getClearNpsCondition() {
        return prefs.getBoolean("clear_nps_condition", true);
    }


    public int getIaaGroup() {
        return prefs.getInt("iaagroup", -1);
    }


    public String getPeriodTime() {
        return prefs.getString("periodtime", "");
    }


    public int getUseShareCount() {
        return prefs.getInt("usesharecount", 0);
    }


    public Boolean getHasGift() {
        return prefs.getBoolean("has_gift", false);
    }


    public boolean getShowBook() {
        return prefs.getBoolean("showbook", false);
    }


    public void setClearNpsCondition(boolean clearNpsCondition) {
        prefs.edit().putBoolean("clear_nps_condition", clearNpsCondition).apply();
    }


    public void setFolderIdSelect(int folderIdSelect) {
        prefs.edit().putInt("folder_id_select", folderIdSelect).commit();
    }


    public void setBuyLifeTime(boolean isLifeTime) {
        prefs.edit().putBoolean("buyLifeTime", isLifeTime).commit();
    }


    public void setSafeFolder(String softPwdFolder) {
        prefs.edit().putString("safe_folder", softPwdFolder).apply();
    }


    public void setSubWeekly07(boolean setSubWeekly07) {
        prefs.edit().putBoolean("sub_weekly_07", setSubWeekly07).apply();
    }


    public void setShowSale(boolean showSale) {
        SharedPreferences.Editor set = prefs.edit();
        set.putBoolean("showsale", showSale);
        set.commit();
    }


    public Long getClickSystemDialogTime() {
        return prefs.getLong("click_systemdialog_time", 0L);
    }


    public long getIapExpireDate() {
        // Reads "iap_expire_time", written by setIapExpireDate; hasActiveSubscription reads the
        // other key.
        return prefs.getLong("iap_expire_time", 0);
    }


    public String getPurchaseToken() {
        return prefs.getString("purchaseToken", "");
    }


    public String getWifiType() {
        return prefs.getString("wifi_type", "Unknown");
    }


    public Boolean getHasOrder() {
        // Boxed from a primitive, never null; markIapUnverified commits false here.
        return prefs.getBoolean("has_order", false);
    }


    public boolean getShowCamLine() {
        return prefs.getBoolean("showcamline", false);
    }


    public void setClickSystemDialogTime(long showTime) {
        prefs.edit().putLong("click_systemdialog_time", showTime).commit();
    }


    public void setFolderId(int folderId) {
        prefs.edit().putInt("folder_id", folderId).commit();
    }


    public void setListType(int type) {
        prefs.edit().putInt("list_type", type).commit();
    }


    public void setSafePassword(String safePwd) {
        // Written with apply; hasSafePassword reports true for any non-empty value stored here.
        prefs.edit().putString("safe_password", safePwd).apply();
    }


    public void setSubYearly01(boolean yearly01) {
        prefs.edit().putBoolean("sub_yearly_01", yearly01).apply();
    }


    public void setTimes(int oldTimes) {
        prefs.edit().putInt("times", oldTimes).commit();
    }


    public int getClickMeTimes() {
        return prefs.getInt("clickmetimes", 0);
    }


    public int getIdTimes() {
        return prefs.getInt("idtimes", 0);
    }


    public int getPurchaseType() {
        return prefs.getInt("purchase_type", 0);
    }


    public long getAfiapExpireTime() {
        return prefs.getLong("afiapexpiretime", 0);
    }


    public boolean getHasAlarm() {
        return prefs.getBoolean("hasalarm", false);
    }


    public boolean getShowDeleteDialog() {
        return prefs.getBoolean("showdeletedialog", false);
    }


    public void setClickMeTimes(int clickMeTimes) {
        prefs.edit().putInt("clickmetimes", clickMeTimes).commit();
    }


    public void setFolderName(String folderName) {
        prefs.edit().putString("folder_name", folderName).commit();
    }


    public void setLoginEmail(String loginEmail) {
        prefs.edit().putString("login_email", loginEmail).apply();
    }


    public void setSafeUserId(String safeUserId) {
        prefs.edit().putString("safe_uerID", safeUserId).apply();
    }


    public void setSubYearly04(boolean yearly04) {
        prefs.edit().putBoolean("sub_yearly_04", yearly04).apply();
    }


    public void setShowAiFloatBtn(boolean showAiFloatBtn) {
        prefs.edit().putBoolean("show_ai_float_btn", showAiFloatBtn).apply();
    }


    public long getCloseRecentTopTipsTime() {
        return prefs.getLong("close_recent_top_tips_time", 0);
    }


    public String getQuantitativeQuestionnaireUrl() {
        return prefs.getString("quantitative_questionnaire_url", "");
    }


    public int getAllOcrCount() {
        return prefs.getInt("allocrcount", -1);
    }


    public boolean getHasBuy() {
        return prefs.getBoolean("hasbuy", false);
    }


    public boolean getShowEditFirstMove() {
        return prefs.getBoolean("showeditfirstmove", false);
    }


    public void setCloseRecentTopTipsTime(long closeRecentTopTipsTime) {
        prefs.edit().putLong("close_recent_top_tips_time", closeRecentTopTipsTime).apply();
    }


    public void setFooterColor(int footer_color) {
        prefs.edit().putInt("footer_color", footer_color).apply();
    }


    public void setLoginToken(String token) {
        prefs.edit().putString("login_token", token).commit();
    }


    public void setSaleType(int saleType) {
        prefs.edit().putInt("saletype", saleType).commit();
    }


    public void setSubYearly12(boolean yearly12) {
        prefs.edit().putBoolean("sub_yearly_12", yearly12).apply();
    }


    public void setShowAiFloatCancel(boolean showAiFloatCancel) {
        prefs.edit().putBoolean("show_ai_float_cancel", showAiFloatCancel).apply();
    }


    public long getC100ExpireTime() {
        // Reads "c100_expire_time", not the "c100xpiretime" key of getC100XpireTime.
        return prefs.getLong("c100_expire_time", 0);
    }


    public String getInterDay() {
        // Unset reads "", which never equals today's date string in isAdShownToday.
        return prefs.getString("interDay", "");
    }


    public int getRateShowTimes() {
        return prefs.getInt("rate_show_times", 0);
    }


    public long getC100XpireTime() {
        return prefs.getLong("c100xpiretime", 0);
    }


    public boolean getHasFreeTryOcr() {
        return prefs.getBoolean("hasfreetryocr", true);
    }


    public boolean getShowMagic() {
        return prefs.getBoolean("showmagic", false);
    }


    public void setC100ExpireTime(long expireTime) {
        prefs.edit().putLong("c100_expire_time", expireTime).commit();
    }


    public void setFooterFont(int footer_font) {
        prefs.edit().putInt("footer_font", footer_font).apply();
    }


    public void setLoginType(int loginType) {
        prefs.edit().putInt("login_type", loginType).apply();
    }


    public void setSaveOriginalPic(boolean saveOriginal) {
        prefs.edit().putBoolean("saveoriginalpic", saveOriginal).commit();
    }


    public void setSubYearly13(boolean yearly13) {
        prefs.edit().putBoolean("sub_yearly_13", yearly13).apply();
    }


    public void setShowConvertNotice(boolean show) {
        prefs.edit().putBoolean("show_convert_notice", show).apply();
    }


    public long getC10ExpireTime() {
        // Reads "c10_expire_time", written by setC10ExpireTime.
        return prefs.getLong("c10_expire_time", 0);
    }


    public int getInterTimes() {
        return prefs.getInt("intertimes", 0);
    }


    public long getRateTime() {
        return prefs.getLong("rate_time", 0);
    }


    public long getC10XpireTime() {
        return prefs.getLong("c10expiretime", 0);
    }


    public boolean getHasInFolder() {
        return prefs.getBoolean("hasinfolder", false);
    }


    public boolean getShowNps() {
        // Unset reads false, so isNpsAnswered reports true until setShowNps(true) is committed.
        return prefs.getBoolean("shownps", false);
    }


    public void setC10ExpireTime(long expireTime) {
        prefs.edit().putLong("c10_expire_time", expireTime).commit();
    }


    public void setFooterSize(float footer_size) {
        // Stored with putFloat, matching the getFloat read in getFooterSize.
        prefs.edit().putFloat("footer_size", footer_size).apply();
    }


    public void setLoginUid(String loginUid) {
        // Committed; isSignedIn reports true for any non-empty uid stored here.
        prefs.edit().putString("login_uid", loginUid).commit();
    }


    public void setSetNewLevel(boolean isSetNewLevel) {
        prefs.edit().putBoolean("setNewLevel", isSetNewLevel).commit();
    }


    public void setSubYearly14(boolean yearly14) {
        prefs.edit().putBoolean("sub_yearly_14", yearly14).apply();
    }


    public void setShowCreditBanner(boolean show) {
        prefs.edit().putBoolean("show_credit_banner", show).apply();
    }

    // Settings that the screens read and write and that the accessors above do not hold.

    /**
     * The JSON array stored under key, or null when none is stored or it does not parse.
     */
    public JSONArray getJsonArray(String key) {
        // The key must hold a string or be absent; getString throws ClassCastException for a value
        // of another type, which the JSONException catch does not cover.
        String json = prefs.getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            // Text that is not a JSON array, such as an object or malformed input, raises
            // JSONException and yields null below.
            return new JSONArray(json);
        } catch (JSONException e) {
            return null;
        }
    }

    public boolean hasActiveSubscription() {
        // Unset reads 0, which is not later than now, so a fresh install reports no subscription;
        // an expiry equal to the current millisecond also counts as inactive.
        return getIapExpireTime() > System.currentTimeMillis();
    }

    public boolean isActiveUser() {
        return prefs.getBoolean("active_user", false);
    }

    public boolean isAdEligible() {
        return prefs.getBoolean("ad_eligible", false);
    }

    public int getAdMode() {
        return prefs.getInt("ad_mode", 0);
    }

    public void setAdsEnabled(boolean v) {
        prefs.edit().putBoolean("ads_enabled", v).apply();
    }

    public void setAdShown(boolean v) {
        // Only true writes anything: it records today's yyyyMMdd under "interDay", the key
        // setInterDay and getInterDay use; false leaves a previous day in place.
        if (v) prefs.edit().putString("interDay", new SimpleDateFormat("yyyyMMdd", Locale.US).format(new java.util.Date())).apply();
    }

    public boolean isAdShownToday() {
        // Compares today's yyyyMMdd string with "interDay"; the unset default "" does not match,
        // so this is false until setAdShown(true) or setInterDay stores today.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new java.util.Date()).equals(getInterDay());
    }

    public boolean isAnswerCheckRequired() {
        return prefs.getBoolean("answer_check_required", false);
    }

    public void setAntifakeDirty(boolean v) {
        prefs.edit().putBoolean("antifake_dirty", v).apply();
    }

    public boolean isAntifakeEnabled() {
        return prefs.getBoolean("antifake_enabled", true);
    }

    public void setAutoEnhance(boolean v) {
        prefs.edit().putBoolean("auto_enhance", v).apply();
    }

    public boolean isAutoFocus() {
        return prefs.getBoolean("auto_focus", true);
    }

    public void setAutoModeEnabled(boolean v) {
        // Shares "auto_mode_enabled" with isSoundOn, so this setter changes what that method
        // reports.
        prefs.edit().putBoolean("auto_mode_enabled", v).apply();
    }

    public void setAutoSaveHintShown(boolean v) {
        prefs.edit().putBoolean("auto_save_hint_shown", v).apply();
    }

    public boolean isBackupExceeded() {
        return prefs.getBoolean("backup_exceeded", false);
    }

    public boolean isBookModeUsed() {
        return prefs.getBoolean("book_mode_used", false);
    }

    public void setBookModeUsed(boolean v) {
        // Written with apply under the same key isBookModeUsed reads.
        prefs.edit().putBoolean("book_mode_used", v).apply();
    }

    public int getCameraConfig() {
        return prefs.getInt("camera_config", 0);
    }

    public void setClickPosition(int v) {
        prefs.edit().putInt("click_position", v).apply();
    }

    public boolean isCloudDataSynced() {
        return prefs.getBoolean("cloud_data_synced", false);
    }

    public boolean isCloudFullDismissed() {
        return prefs.getBoolean("cloud_full_dismissed", false);
    }

    public boolean isCloudPlan() {
        return prefs.getBoolean("cloud_plan", false);
    }

    public boolean isCloudPopupDisabled() {
        return prefs.getBoolean("cloud_popup_disabled", false);
    }

    public void setCreateFileCount(int v) {
        // Same key as addCreateFileNum but with no limit, so this can store any value, including
        // one above 5.
        prefs.edit().putInt("create_file_num_after_upgrade", v).apply();
    }

    public String getDefaultFolderName() {
        return prefs.getString("default_folder_name", "");
    }

    public boolean isDefaultsMigrated() {
        return prefs.getBoolean("defaults_migrated", false);
    }

    public void setDefaultsMigrated(boolean v) {
        // Written with apply; isDefaultsMigrated reads false when unset.
        prefs.edit().putBoolean("defaults_migrated", v).apply();
    }

    public int getDiscountCounter() {
        return prefs.getInt("discount_counter", 0);
    }

    public void setDiscountCounter(int v) {
        prefs.edit().putInt("discount_counter", v).apply();
    }

    public void setEditGuideState(int v) {
        prefs.edit().putInt("edit_guide_state", v).apply();
    }

    public boolean isEmailPromptShown() {
        return prefs.getBoolean("email_prompt_shown", false);
    }

    public void setEnterAddImage(boolean v) {
        prefs.edit().putBoolean("enter_add_image", v).apply();
    }

    public void setExporting(boolean v) {
        prefs.edit().putBoolean("exporting", v).apply();
    }

    public int getFeatureListType() {
        return prefs.getInt("feature_list_type", 0);
    }

    public boolean isFeedbackShown() {
        return prefs.getBoolean("feedback_shown", false);
    }

    public void setFeedbackShown(boolean v) {
        prefs.edit().putBoolean("feedback_shown", v).apply();
    }

    public void setFirstRunState(int v) {
        prefs.edit().putInt("first_run_state", v).apply();
    }

    public boolean isFirstShow() {
        return prefs.getBoolean("first_show", true);
    }

    public void setFirstShow(boolean v) {
        prefs.edit().putBoolean("first_show", v).apply();
    }

    public boolean isFirstUpgrade() {
        return prefs.getBoolean("first_upgrade", true);
    }

    public void setFirstUpgrade(boolean v) {
        prefs.edit().putBoolean("first_upgrade", v).apply();
    }

    public boolean isFivePromptGroup() {
        // True while "fangan3_5doc_times" holds its default 1; setFangan35DocTimes with any other
        // value makes it false.
        return getFangan35DocTimes() == 1;
    }

    public boolean isForceAd() {
        return prefs.getBoolean("force_ad", false);
    }

    public int getFreeLimitType() {
        return prefs.getInt("free_limit_type", 0);
    }

    public int getFreeTrialCount() {
        return prefs.getInt("free_trial_count", 0);
    }

    public int getFreeTrialType() {
        return prefs.getInt("free_trial_type", 0);
    }

    public boolean isFreeUser() {
        // Unset reads 1, so a new store reports a free user; any other stored int, e.g.
        // setFreeUser(0), makes it false.
        return prefs.getInt("free_user", 1) == 1;
    }

    public void setFreeUser(int v) {
        prefs.edit().putInt("free_user", v).apply();
    }

    public void setFromNewDoc(boolean v) {
        prefs.edit().putBoolean("from_new_doc", v).apply();
    }

    public int getFromPosition() {
        return prefs.getInt("from_position", 0);
    }

    public void setGoogleDriveState(int v) {
        // Writes "googledrive_onedrive_dropbox", the key getGoogleDriveOneDriveDropbox reads.
        prefs.edit().putInt("googledrive_onedrive_dropbox", v).apply();
    }

    public boolean isGuidePageEnabled() {
        return prefs.getBoolean("guide_page_enabled", true);
    }

    public boolean isGuideShown() {
        // Only an exact 1 counts as shown: 0 or 2 both give false.
        return prefs.getInt("guide_shown", 0) == 1;
    }

    public void setGuideShown(int v) {
        prefs.edit().putInt("guide_shown", v).apply();
    }

    public int getGuideStep() {
        // Unset reads -1, so step 0 is a stored value.
        return prefs.getInt("guide_step", -1);
    }

    public void setGuideStep(int v) {
        prefs.edit().putInt("guide_step", v).apply();
    }

    public void handleUploadError() {
        // Commits "changedataafterbackup" as true, which getChangeDataAfterBackup then reports.
        setChangeDataAfterBackup(true);
    }

    public String getHomeFolderId() {
        return prefs.getString("home_folder_id", "");
    }

    public int getImageLimitMode() {
        return prefs.getInt("image_limit_mode", 0);
    }

    public void setInstallFlag(int v) {
        prefs.edit().putInt("install_flag", v).apply();
    }

    public int getJumpPageCount() {
        return prefs.getInt("jump_page_count", 0);
    }

    public void setJumpPageCount(int v) {
        prefs.edit().putInt("jump_page_count", v).apply();
    }

    public long getLastAdTime() {
        return prefs.getLong("last_ad_time", 0L);
    }

    public void setLastSavePath(String v) {
        prefs.edit().putString("last_save_path", v).apply();
    }

    public long getLastShareTime() {
        return prefs.getLong("last_share_time", 0L);
    }

    public void setLastShareTime(long v) {
        prefs.edit().putLong("last_share_time", v).apply();
    }

    public boolean isLaunchCounted() {
        return prefs.getBoolean("launch_counted", false);
    }

    public void setLaunchCounted(boolean v) {
        prefs.edit().putBoolean("launch_counted", v).apply();
    }

    public long getLegacyTimestamp() {
        // Reads the key "time", which is separate from "timestamp" written by setTimestamp.
        return prefs.getLong("time", 0L);
    }

    public boolean isLimitFive() {
        // True only when "limit5doc" holds 1; the unset -1 gives false.
        return getLimit5Doc() == 1;
    }

    public boolean isLimitFiveWithAd() {
        // True only when "limit5doc" holds 2.
        return getLimit5Doc() == 2;
    }

    public int getLimitMode() {
        return prefs.getInt("limit_mode", 0);
    }

    public int getLimitScope() {
        return prefs.getInt("limit_scope", 0);
    }

    public boolean isLimitThree() {
        // True only when "limit5doc" holds 3.
        return getLimit5Doc() == 3;
    }

    public boolean isLoginPromptShown() {
        return prefs.getBoolean("login_prompt_shown", false);
    }

    public void setLoginPromptShown(boolean v) {
        prefs.edit().putBoolean("login_prompt_shown", v).apply();
    }

    public boolean isLoginRequired() {
        return prefs.getBoolean("login_required", false);
    }

    public int getMainOpenCount() {
        return prefs.getInt("main_open_count", 0);
    }

    public void setMainOpenCount(int v) {
        prefs.edit().putInt("main_open_count", v).apply();
    }

    public void setMainTabState(int v) {
        prefs.edit().putInt("main_tab_state", v).apply();
    }

    public void markIapUnverified() {
        // Commits has_order as false through setHasOrder, so getHasOrder reads false afterwards.
        setHasOrder(false);
    }

    public void markRatingChecked() {
        // Commits showstarrating as true, which makes shouldShowRating return false.
        setShowStarRating(true);
    }

    public boolean isMeColorPending() {
        return prefs.getBoolean("me_color_pending", false);
    }

    public void setMeColorPending(boolean v) {
        prefs.edit().putBoolean("me_color_pending", v).apply();
    }

    public boolean isMessageIgnored() {
        return prefs.getBoolean("message_ignored", false);
    }

    public boolean isMessageRead() {
        return prefs.getBoolean("message_read", false);
    }

    public boolean needsUpgradeReset() {
        return prefs.getBoolean("needs_upgrade_reset", false);
    }

    public void setNeedsUpgradeReset(boolean v) {
        prefs.edit().putBoolean("needs_upgrade_reset", v).apply();
    }

    public boolean needsUsageReset() {
        return prefs.getBoolean("needs_usage_reset", false);
    }

    public void setNeedsUsageReset(boolean v) {
        prefs.edit().putBoolean("needs_usage_reset", v).apply();
    }

    public boolean isNoLimitPlanPending() {
        return prefs.getBoolean("no_limit_plan_pending", false);
    }

    public void setNoLimitPlanPending(boolean v) {
        prefs.edit().putBoolean("no_limit_plan_pending", v).apply();
    }

    public void setNormalMode(boolean v) {
        prefs.edit().putBoolean("normal_mode", v).apply();
    }

    public boolean isNormalModeForced() {
        // Reads "normal_mode", the key setNormalMode writes.
        return prefs.getBoolean("normal_mode", false);
    }

    public boolean isNpsAnswered() {
        // Inverse of getShowNps, so an unset store reports the questionnaire as answered.
        return !getShowNps();
    }

    public String getOcrCycleDate() {
        return prefs.getString("ocr_cycle_date", "");
    }

    public boolean isOcrLimitEnabled() {
        return prefs.getBoolean("ocr_limit_enabled", true);
    }

    public String getOcrPlan() {
        // Returns null when unset, unlike the date getters around it which read "".
        return prefs.getString("ocr_plan", null);
    }

    public String getOcrResetDate() {
        return prefs.getString("ocr_reset_date", "");
    }

    public void setOcrResetDate(String v) {
        prefs.edit().putString("ocr_reset_date", v).apply();
    }

    public String getOcrStartDate() {
        return prefs.getString("ocr_start_date", "");
    }

    public boolean isOcrTrialLogged() {
        return prefs.getBoolean("ocr_trial_logged", false);
    }

    public void setOcrTrialLogged(boolean v) {
        prefs.edit().putBoolean("ocr_trial_logged", v).apply();
    }

    public boolean isOcrTrialTipShown() {
        return prefs.getBoolean("ocr_trial_tip_shown", false);
    }

    public void setOcrTrialTipShown(boolean v) {
        prefs.edit().putBoolean("ocr_trial_tip_shown", v).apply();
    }

    public boolean isOldAppNoticeEnabled() {
        return prefs.getBoolean("old_app_notice_enabled", true);
    }

    public void setOldAppNoticeEnabled(boolean v) {
        prefs.edit().putBoolean("old_app_notice_enabled", v).apply();
    }

    public int getOldPageHeight() {
        // Reads "pageheight", which is separate from "page_height" written by setPageHeight.
        return prefs.getInt("pageheight", 0);
    }

    public int getOldPageMargin() {
        // Reads "pagemargin", separate from "page_margin" written by setPageMargin.
        return prefs.getInt("pagemargin", 0);
    }

    public int getOldPageWidth() {
        // Reads "pagewidth", separate from "page_width" written by setPageWidth.
        return prefs.getInt("pagewidth", 0);
    }

    public void setOpenCamera(boolean v) {
        prefs.edit().putBoolean("open_camera", v).apply();
    }

    public boolean isOptimizeEdges() {
        return prefs.getBoolean("optimize_edges", true);
    }

    public int getPageIndex() {
        // Reads "page_position", the key setPagePosition writes.
        return prefs.getInt("page_position", 0);
    }

    public void setPagePosition(int v) {
        prefs.edit().putInt("page_position", v).apply();
    }

    public boolean isPageSettingsMigrated() {
        return prefs.getBoolean("page_settings_migrated", false);
    }

    public void setPageSettingsMigrated(boolean v) {
        prefs.edit().putBoolean("page_settings_migrated", v).apply();
    }

    public boolean isPasscodeReported() {
        return prefs.getBoolean("passcode_reported", false);
    }

    public void setPasscodeReported(boolean v) {
        prefs.edit().putBoolean("passcode_reported", v).apply();
    }

    public String getPassword() {
        // Key "pdf_password" is separate from "safe_password" used by getSafePassword and
        // hasSafePassword.
        return prefs.getString("pdf_password", "");
    }

    public void setPassword(String v) {
        prefs.edit().putString("pdf_password", v).apply();
    }

    public boolean isPasswordEnabled() {
        return prefs.getBoolean("pdf_password_enabled", false);
    }

    public void setPasswordEnabled(boolean v) {
        prefs.edit().putBoolean("pdf_password_enabled", v).apply();
    }

    public String getPendingMessage() {
        return prefs.getString("pending_message", "");
    }

    public int getPlanType() {
        // Unset reads -1, so plan 0 is a stored value.
        return prefs.getInt("plan_type", -1);
    }

    public void setPlanType(int v) {
        prefs.edit().putInt("plan_type", v).apply();
    }

    public boolean isProcessModeMigrated() {
        return prefs.getBoolean("process_mode_migrated", false);
    }

    public void setProcessModeMigrated(boolean v) {
        prefs.edit().putBoolean("process_mode_migrated", v).apply();
    }

    public int getPromoDialogState() {
        return prefs.getInt("promo_dialog_state", 0);
    }

    public void setPromoDialogState(int v) {
        prefs.edit().putInt("promo_dialog_state", v).apply();
    }

    public boolean isPromptDisabled() {
        return prefs.getBoolean("prompt_disabled", false);
    }

    public void setPromptPending(boolean v) {
        prefs.edit().putBoolean("prompt_pending", v).apply();
    }

    public void setRateCheckState(int v) {
        prefs.edit().putInt("rate_check_state", v).apply();
    }

    public boolean isRateLaterDisabled() {
        return prefs.getBoolean("rate_later_disabled", false);
    }

    public int getRateLaterState() {
        return prefs.getInt("rate_later_state", 0);
    }

    public boolean isRatePromptEnabled() {
        return prefs.getBoolean("rate_prompt_enabled", false);
    }

    public int getRatePromptMode() {
        return prefs.getInt("rate_prompt_mode", 0);
    }

    public int getRatePromptStyle() {
        return prefs.getInt("rate_prompt_style", 0);
    }

    public int getRateState() {
        // Reads the int key "ratetime", separate from the long "rate_time" used by setRateTime and
        // getRateTime.
        return prefs.getInt("ratetime", 0);
    }

    public void setRateState(int v) {
        prefs.edit().putInt("ratetime", v).apply();
    }

    public int getRateType() {
        return prefs.getInt("rate_type", 0);
    }

    public boolean isRatingShown() {
        // True once the questionnaire entry holds any value other than 0; after
        // clearEduAndInviteSettings it is false again.
        return getShowQuestionnaireStationaryEntry() != 0;
    }

    public int getRegionState() {
        // Unset reads -1, so state 0 is a stored value.
        return prefs.getInt("region_state", -1);
    }

    public void setRegionState(int v) {
        prefs.edit().putInt("region_state", v).apply();
    }

    public boolean isReminderEnabled() {
        // Reads "reminder_pending", the key setReminderPending writes, and reads true when unset.
        return prefs.getBoolean("reminder_pending", true);
    }

    public int getReminderMode() {
        return prefs.getInt("reminder_mode", 0);
    }

    public void setReminderPending(boolean v) {
        prefs.edit().putBoolean("reminder_pending", v).apply();
    }

    public void setReminderTime(long v) {
        prefs.edit().putLong("reminder_time", v).apply();
    }

    public void setReturnFromCamera(boolean v) {
        prefs.edit().putBoolean("return_from_camera", v).apply();
    }

    public void setRewardAdCount(int v) {
        prefs.edit().putInt("reward_ad_count", v).apply();
    }

    public void setRewardAdPending(boolean v) {
        prefs.edit().putBoolean("reward_ad_pending", v).apply();
    }

    public long getRewardClickTime() {
        return prefs.getLong("reward_click_time", 0L);
    }

    public void setRewardClickTime(long v) {
        prefs.edit().putLong("reward_click_time", v).apply();
    }

    public int getRewardCount() {
        return prefs.getInt("reward_count", 0);
    }

    public void setRewardCount(int v) {
        prefs.edit().putInt("reward_count", v).apply();
    }

    public boolean isRewardDisabled() {
        return prefs.getBoolean("reward_disabled", false);
    }

    public boolean hasSafePassword() {
        // TextUtils.isEmpty counts both null and "" as empty, so an unset password gives false.
        return !TextUtils.isEmpty(getSafePassword());
    }

    public void setScanFrom(String v) {
        prefs.edit().putString("scan_from", v).apply();
    }

    public boolean isScanGuideShown() {
        return prefs.getBoolean("scan_guide_shown", false);
    }

    public void setScanGuideShown(boolean v) {
        prefs.edit().putBoolean("scan_guide_shown", v).apply();
    }

    public void setScanGuideState(int v) {
        prefs.edit().putInt("scan_guide_state", v).apply();
    }

    public void setScopedStorage(boolean v) {
        prefs.edit().putBoolean("scoped_storage", v).apply();
    }

    public int getSecondPromptCount() {
        return prefs.getInt("second_prompt_count", 0);
    }

    public void setSecondPromptCount(int v) {
        prefs.edit().putInt("second_prompt_count", v).apply();
    }

    public boolean isSecondPromptEnabled() {
        return prefs.getBoolean("second_prompt_enabled", false);
    }

    public void setSecondRewardAdCount(int v) {
        prefs.edit().putInt("second_reward_ad_count", v).apply();
    }

    public void setSecondRewardAdPending(boolean v) {
        prefs.edit().putBoolean("second_reward_ad_pending", v).apply();
    }

    public void setSecondRewardEarned(boolean v) {
        prefs.edit().putBoolean("second_reward_earned", v).apply();
    }

    public boolean isSecondRewardUsed() {
        // Reads "second_reward_earned", the key setSecondRewardEarned writes.
        return prefs.getBoolean("second_reward_earned", false);
    }

    public void setSetupDone(boolean v) {
        prefs.edit().putBoolean("setup_done", v).apply();
    }

    public boolean isSevenPromptShown() {
        return prefs.getBoolean("seven_prompt_shown", false);
    }

    public void setSevenPromptShown(boolean v) {
        prefs.edit().putBoolean("seven_prompt_shown", v).apply();
    }

    public void setShareGuideState(int v) {
        prefs.edit().putInt("share_guide_state", v).apply();
    }

    public int getShareLockState() {
        // Maps the "sharelimited" flag to 1 when true and 0 when false.
        return getShareLimited() ? 1 : 0;
    }

    public boolean isSharePromptDisabled() {
        return prefs.getBoolean("share_prompt_disabled", false);
    }

    public boolean isSharePromptForced() {
        return prefs.getBoolean("share_prompt_forced", false);
    }

    public void setShareRunning(boolean v) {
        prefs.edit().putBoolean("share_running", v).apply();
    }

    public boolean isShareUnlockUser() {
        return prefs.getBoolean("share_unlock_user", false);
    }

    public void setShareUnlockUser(boolean v) {
        prefs.edit().putBoolean("share_unlock_user", v).apply();
    }

    public boolean shouldShowCountTip() {
        return prefs.getBoolean("show_count_tip", true);
    }

    public boolean shouldShowRating() {
        // Inverse of getShowStarRating; markRatingChecked turns it false.
        return !getShowStarRating();
    }

    /** Set ("canrate") by the page editor and the math screen once the app has been used long enough. */
    public boolean isRateAvailable() {
        // Unset reads false, so rating stays unavailable until "canrate" is written as true.
        return prefs.getBoolean("canrate", false);
    }

    public boolean shouldShowUnlockBatch() {
        return prefs.getBoolean("show_unlock_batch", false);
    }

    public boolean shouldShowUpgradeDialog() {
        return prefs.getBoolean("show_upgrade_dialog", false);
    }

    public void setShowCountTip(boolean v) {
        prefs.edit().putBoolean("show_count_tip", v).apply();
    }

    public void setShowRateDialog(boolean v) {
        prefs.edit().putBoolean("show_rate_dialog", v).apply();
    }

    public boolean isSignedIn() {
        // Depends on "login_uid" alone: true for any non-empty uid. Writing "signed_in" through
        // setSignedIn does not change this result.
        return !TextUtils.isEmpty(getLoginUid());
    }

    public void setSignedIn(boolean v) {
        prefs.edit().putBoolean("signed_in", v).apply();
    }

    public void setSignGuideState(int v) {
        prefs.edit().putInt("sign_guide_state", v).apply();
    }

    public boolean isSoundOn() {
        // Reads "auto_mode_enabled", the key setAutoModeEnabled writes, with default false.
        return prefs.getBoolean("auto_mode_enabled", false);
    }

    public int getSpecialRegistState() {
        // Maps the edu register int to 0 when it is -1, the unset default, and to 1 for any other
        // stored value, e.g. setIsEduRegister(0) gives 1.
        return getIsEduRegister() == -1 ? 0 : 1;
    }

    public int getStep() {
        // Uses the key "cloud_limit_step"; setStep writes the same key with apply.
        return prefs.getInt("cloud_limit_step", 0);
    }

    public void setStep(int v) {
        prefs.edit().putInt("cloud_limit_step", v).apply();
    }

    public long getStepEndTime() {
        // Reads "cloud_limit_end_time", written by setStepEndTime; 0 when unset.
        return prefs.getLong("cloud_limit_end_time", 0L);
    }

    public void setStepEndTime(long v) {
        prefs.edit().putLong("cloud_limit_end_time", v).apply();
    }

    public boolean isSubscribeCelebrateShown() {
        return prefs.getBoolean("subscribe_celebrate_shown", false);
    }

    public void setSubscribeCelebrateShown(boolean v) {
        prefs.edit().putBoolean("subscribe_celebrate_shown", v).apply();
    }

    public int getSubscriptionFlag() {
        // Maps "isbuyweek" to 1 when true and 0 when false.
        return getIsBuyWeek() ? 1 : 0;
    }

    public boolean isSubscriptionSynced() {
        return prefs.getBoolean("subscription_synced", false);
    }

    public void setSupportedRegion(boolean v) {
        prefs.edit().putBoolean("supported_region", v).apply();
    }

    public int getSwipeTipState() {
        return prefs.getInt("swipe_tip_state", 0);
    }

    public void setSwipeTipState(int v) {
        prefs.edit().putInt("swipe_tip_state", v).apply();
    }

    public boolean isSyncPasswordVerified() {
        // Reads "sync_unlocked", the key setSyncUnlocked writes.
        return prefs.getBoolean("sync_unlocked", false);
    }

    public void setSyncUnlocked(boolean v) {
        prefs.edit().putBoolean("sync_unlocked", v).apply();
    }

    public void setTabGuideSeen(boolean v) {
        // True stores the current time in milliseconds; false stores -1, the same value
        // getShowTabMePoint returns when unset. Both go through setShowTabMePoint, so each call is
        // also logged.
        setShowTabMePoint(v ? System.currentTimeMillis() : -1);
    }

    public boolean isThreePromptShown() {
        return prefs.getBoolean("three_prompt_shown", false);
    }

    public void setThreePromptShown(boolean v) {
        prefs.edit().putBoolean("three_prompt_shown", v).apply();
    }

    public boolean isTimestampMigrated() {
        return prefs.getBoolean("timestamp_migrated", false);
    }

    public void setTimestampMigrated(boolean v) {
        prefs.edit().putBoolean("timestamp_migrated", v).apply();
    }

    public void setTimestamp(long v) {
        prefs.edit().putLong("timestamp", v).apply();
    }

    public void setTransferCount(int v) {
        prefs.edit().putInt("transfer_count", v).apply();
    }

    public void setTrialOfferEligible(boolean v) {
        // Writes "havetrial" with apply, the key getHaveTrial reads.
        prefs.edit().putBoolean("havetrial", v).apply();
    }

    public boolean isTrialOfferEnabled() {
        return prefs.getBoolean("trial_offer_enabled", false);
    }

    public void setTrialOfferPending(boolean v) {
        prefs.edit().putBoolean("trial_offer_pending", v).apply();
    }

    public boolean isTrialReminderEnabled() {
        // Unset reads true, so the reminder counts as enabled until the key is written as false.
        return prefs.getBoolean("trial_reminder_enabled", true);
    }

    public void setUnlimitedOcr(boolean v) {
        prefs.edit().putBoolean("unlimited_ocr", v).apply();
    }

    public void setUnlimitedSignatures(boolean v) {
        prefs.edit().putBoolean("unlimited_signatures", v).apply();
    }

    public void setUpgradeTipShown(boolean v) {
        prefs.edit().putBoolean("upgrade_tip_shown", v).apply();
    }

    public boolean useNewSubscribePage() {
        return prefs.getBoolean("use_new_subscribe_page", false);
    }

    public boolean isUserGroupExempt() {
        return prefs.getBoolean("user_group_exempt", false);
    }

    public int getUserLevel() {
        return prefs.getInt("user_level", 0);
    }

    public boolean isWeekTrialLogged() {
        return prefs.getBoolean("week_trial_logged", false);
    }

    public void setWeekTrialLogged(boolean v) {
        prefs.edit().putBoolean("week_trial_logged", v).apply();
    }

    public int getTextConvertMode() {
        return prefs.getInt("text_convert_mode", 0);
    }

    public void setEditPending(boolean v) {
        prefs.edit().putBoolean("edit_pending", v).apply();
    }

    public void setNewDoc(boolean v) {
        prefs.edit().putBoolean("new_doc", v).apply();
    }

    public void setEditPosition(int v) {
        prefs.edit().putInt("edit_position", v).apply();
    }

    public void setOrderVerifyCount(int v) {
        prefs.edit().putInt("order_verify_count", v).apply();
    }

    public void setPurchaseSource(String v) {
        prefs.edit().putString("purchase_source", v).apply();
    }

    public void setInstallDate(String v) {
        prefs.edit().putString("install_date", v).apply();
    }

    public void setSearchDocTitle(String v) {
        prefs.edit().putString("search_doc_title", v).apply();
    }

    public void setMessageRead(boolean v) {
        prefs.edit().putBoolean("message_read", v).apply();
    }

    public void setMessageIgnored(boolean v) {
        prefs.edit().putBoolean("message_ignored", v).apply();
    }

    public void setEmailPromptShown(boolean v) {
        prefs.edit().putBoolean("email_prompt_shown", v).apply();
    }

    public void setPageWidth(int v) {
        // Writes "page_width", which getOldPageWidth does not read; that getter uses "pagewidth".
        prefs.edit().putInt("page_width", v).apply();
    }

    public void setPageHeight(int v) {
        // Writes "page_height", separate from the "pageheight" key that getOldPageHeight reads.
        prefs.edit().putInt("page_height", v).apply();
    }

    public void setPageMargin(int v) {
        // Writes "page_margin", separate from the "pagemargin" key that getOldPageMargin reads.
        prefs.edit().putInt("page_margin", v).apply();
    }
}
