/*
 * Base for screens that log analytics events through PurchasePricing.logEvent and share one
 * progress dialog. It works from the app-wide state in MyApplication and the "TinyScanPro"
 * preferences. onCreate loads prefs, screen size and a font, registers a receiver that flags home
 * and recent-apps presses, and records this screen's title from a class-name-to-title JSON map.
 * onDestroy unregisters the receiver and rolls the title back. onResume opens Activity_HomeBack
 * when a press was flagged and the isSetPass preference is true. The report methods build a
 * key-value map, add A/B test fields when asked, and log it in one call.
 */
package com.obrevio.tinyscanfree;

import app.util.AnalyticsField;
import app.util.AppPrefs;
import app.util.AppUtils;
import app.util.ImportKind;
import app.util.ItemField;
import app.util.MarketingUserProperty;
import app.util.PageNameField;
import app.util.PromoKind;
import app.util.PurchasePricing;
import app.util.AnalyticsKey;
import app.util.UserProperty;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.obrevio.cloud.ActivitySubscribeCelebrate;
import com.quatetro.phplogin.bean.SubsABTestBean;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public abstract class BaseAnalyticsActivity extends AppCompatActivity {
    Context context;
    MyApplication app;
    MyApplication myApplication;
    HomeKeyReceiver homeKeyReceiver;
    SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private int launchCount;
    private  final String presentTitleKey = "present_activity_title";
    private  final String lastTitleKey = "last_activity_title";
    public int screenHeight;
    public int screenWidth;
    /**
     * Locale country codes that let updateIapCountryFlag store the country preference; the match
     * against Locale.getCountry() is exact and case-sensitive.
     */
    private String[] countryCodes = new String[]{"CN", "NL", "SG", "IL"};

    public ProgressDialog progressDialog;

    public Typeface typeface;


    /**
     * Reads the scan type, import type and import source the application singleton holds right
     * now, so callers set those before reporting.
     */
    public static void reportScannedCopyImport(AppPrefs analytics) {
        MyApplication app = MyApplication.getInstance();
        Map<String, Object> variables = new HashMap<>();
        variables.put(ImportKind.scan_type.name(), app.getScanType());
        variables.put(ImportKind.import_type.name(), app.getImportType());
        variables.put(ImportKind.import_source.name(), app.getImportSource());
        PurchasePricing.logEvent(analytics, AnalyticsKey.ScannedCopyImport.name(), variables);
    }

    /**
     * Runs from both onCreate and onResume. It acts only when all three hold: the locale country
     * is listed, the file-limit flag is on, and the version-keyed int preference exists (onCreate
     * writes 0 to it while the "times" count is 0). The first qualifying call clears one_times,
     * marks the user and stores the upper-cased country. Later calls refresh the country only for
     * a marked user.
     */
    private void updateIapCountryFlag() {
        String country = Locale.getDefault().getCountry();
        boolean isMatch = false;
        for (int i = 0; i < countryCodes.length; i++) {
            if (country.equals(countryCodes[i])) {    //判断国家
                isMatch = true;
            }
        }
        if (isMatch && app.getIsFileLimitCount() && prefs.getInt("CountryIAP_ads_1.2.6_chayeads", -1) != -1) {
            if (prefs.getBoolean("one_times", true)) {    //判断是否是第一次
                prefsEditor.putBoolean("one_times", false);//设为false
                prefsEditor.commit();
                if ((int) (Math.random() * 1) == 0) {
                    prefsEditor.putBoolean("CountryIAP_ads_user_chayeads", true);
                    prefsEditor.putString("CountryIAP_ads", country.toUpperCase());
                    prefsEditor.commit();
                }
            } else {
                if (prefs.getBoolean("CountryIAP_ads_user_chayeads", false)) {
                    prefsEditor.putString("CountryIAP_ads", country.toUpperCase());
                    prefsEditor.commit();
                }
            }
        }
    }



    public void reportProductItemClick(AppPrefs analytics, String itemName) {
        Map<String, Object> variables = new HashMap<>();
        variables.put(ItemField.Item_name.name(), itemName);
        PurchasePricing.logEvent(analytics, AnalyticsKey.ProductItemClick.name(), variables);
    }

    /**
     * Logs the same event as reportProductItemClick, with the page name as well.
     */
    public void reportProductItemClickWithPage(AppPrefs analytics, String pageName, String itemName) {
        Map<String, Object> variables = new HashMap<>();
        variables.put(ItemField.Item_name.name(), itemName);
        variables.put(ItemField.page_name.name(), pageName);
        PurchasePricing.logEvent(analytics, AnalyticsKey.ProductItemClick.name(), variables);
    }

    /**
     * Affects only a dialog that showProgress has already built; a later message change builds a
     * new dialog, which starts non-cancelable again.
     */
    public void setProgressCancelable(boolean cancelable) {

        if (progressDialog != null) {
            progressDialog.setCancelable(cancelable);
        }
    }

    public void applyTypeface(TextView view) {
        view.setTypeface(typeface);
    }

    /**
     * 尚未显示过时跳转订阅庆祝页面
     */
    public void showSubscribeCelebrate(Activity activity, AppPrefs analytics) {
        // The star-rating flag doubles as the "shown" marker and is set before the screen starts,
        // so the celebration opens at most once while that flag stays stored. The intent uses the
        // given activity as its context but is started from this one.
        if (!analytics.getShowStarRating()) {
            analytics.setShowStarRating(true);
            Intent intent = new Intent(activity, ActivitySubscribeCelebrate.class);
            startActivity(intent);
        }
    }



    public void showProgress(String msg) {

        // The dialog is reused while the message stays the same; a new message builds a new
        // non-cancelable, indeterminate dialog. Example: showProgress("Saving") twice shows one
        // dialog, then showProgress("Uploading") closes it and builds another.
        if (progressDialog == null || !msg.equals(lastProgressMessage)) {
            // The dialog being replaced is closed here, not by dismissProgress, which subclasses
            // override for dialogs of their own.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(msg);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            lastProgressMessage = msg;
        }
        // 检查Activity是否已销毁
        if (!isFinishing() && !isDestroyed()) {
            // Once the activity is finishing or destroyed, the dialog is built but left unshown.
            progressDialog.show();
        }
    }

    /**
     * Message of the dialog now held in progressDialog; showProgress compares against it to decide
     * whether to reuse the dialog.
     */
    private String lastProgressMessage;



    /**
     * 支付页点击埋点,带ABTest属性
     *
     * @param isFreeTrial 是否免费试用
     */

    public void reportMarketingPageClick(AppPrefs analytics, String pageName, String planEntry, boolean isFreeTrial) {
        // Always asks for the A/B test fields.
        reportSubscriptionPageClick(analytics, pageName, planEntry, isFreeTrial, true);

    }

    public void reportSubscriptionPageClick(AppPrefs analytics, String pageName, String planEntry, boolean isFreeTrial, boolean gotoAbTest) {
        // Maps a product id to a plan name by substring, checked in this order: "pro.yearly.v2"
        // becomes "Yearly". An id with none of the four lowercase words is logged as given, and a
        // null id throws before anything is logged.
        if (planEntry.contains("weekly")) {
            planEntry = "Weekly";
        } else if (planEntry.contains("monthly")) {
            planEntry = "Monthly";
        } else if (planEntry.contains("yearly")) {
            planEntry = "Yearly";
        } else if (planEntry.contains("lifetime")) {
            planEntry = "Lifetime";
        }
        Map<String, Object> variables = new HashMap<>();
        // Key names come from the enum constant names, so renaming a constant changes the logged
        // key.
        variables.put(UserProperty.marketing_type.name(), pageName);
        variables.put(UserProperty.subscription_items_name.name(), planEntry);
        variables.put(UserProperty.is_free.name(), isFreeTrial);
        if (gotoAbTest) {
            // Any exception in this block, such as a missing A/B test bean, is swallowed. The
            // event is still logged with whatever fields were added before it.
            try {
                SubsABTestBean subsABTestBean = analytics.getSubsABTestBean();
                boolean isProjectEnabled = subsABTestBean.isProject_start();
                boolean isFirstGuide = true;
                if (pageName.equals(PromoKind.guide.name())) {
                    isFirstGuide = false;
                }

                // With a guide type of -1, the guide code is logged only when it equals the listed
                // code; any other guide type logs the base project under name A.
                if (analytics.getGuideType() == -1) {
                    String guideCode = analytics.getGuideCode();
                    if (guideCode.equals("ABT20250908")) {
                        variables.put(AnalyticsField.onb_project_code.name(), guideCode);
                    }
                    variables.put(UserProperty.is_test.name(), false);
                } else {
                    variables.put(UserProperty.onb_project_code.name(), "base");
                    variables.put(UserProperty.onb_project_name.name(), "A");
                    variables.put(UserProperty.is_test.name(), false);
                }


                // Traffic source and country level are added whatever the guide type.
                variables.put(UserProperty.traffic_source.name(), subsABTestBean.getDevice_source());
                String userCountryLevel = AppUtils.getUserCountryLevel(analytics);
                variables.put(UserProperty.user_country_level.name(), userCountryLevel);
                boolean shouldShowSubs = AppUtils.shouldShowSubs(analytics);
                // When subscriptions are shown, the project code follows the test group and
                // is_test is overwritten to true. The group name is A for a credit test group of 0
                // and B for any other value; 2 gives B.
                if (shouldShowSubs) {
                    boolean testGroup = AppUtils.isTestGroup(analytics);
                    if (testGroup) {
                        variables.put(MarketingUserProperty.abtest_project_code.name(), "TS_And_8150_1");
                    } else {
                        variables.put(MarketingUserProperty.abtest_project_code.name(), "TS_And_8130_1");
                    }
                    String groupName = "A";
                    int creditTestGroup = analytics.getCreditTestGroup();
                    if (creditTestGroup != 0) {
                        groupName = "B";
                    }
                    variables.put(UserProperty.abtest_group_name.name(), groupName);
                    variables.put(UserProperty.is_test.name(), true);

                }

            } catch (Exception ignored) {

            }
        }


        PurchasePricing.logEvent(analytics, AnalyticsKey.MarketingPageClick.name(), variables);
    }

    /**
     * 营销页面浏览埋点,带ABTest属性
     */

    public void reportMarketingPageViewWithAbTest(AppPrefs analytics, String pageName) {
        reportMarketingPageView(analytics, pageName, true);
    }

    /**
     * Builds the page-view event the same way reportSubscriptionPageClick builds the click event,
     * but with MarketingUserProperty keys and no plan or trial fields.
     */
    public void reportMarketingPageView(AppPrefs analytics, String pageName, boolean gotoAbTest) {
        Map<String, Object> variables = new HashMap<>();
        variables.put(MarketingUserProperty.marketing_type.name(), pageName);
        if (gotoAbTest) {
            // As in the click report, a failure here drops only the A/B fields not yet added; the
            // view is still logged.
            try {
                SubsABTestBean subsABTestBean = analytics.getSubsABTestBean();
                boolean isProjectEnabled = subsABTestBean.isProject_start();

                boolean isFirstGuide = true;
                if (pageName.equals(PromoKind.guide.name())) {
                    isFirstGuide = false;
                }

                if (analytics.getGuideType() == -1) {
                    String guideCode = analytics.getGuideCode();
                    if (guideCode.equals("ABT20250908")) {
                        variables.put(AnalyticsField.onb_project_code.name(), guideCode);
                    }
                    variables.put(MarketingUserProperty.is_test.name(), false);
                } else {
                    variables.put(MarketingUserProperty.onb_project_code.name(), "base");
                    variables.put(MarketingUserProperty.onb_project_name.name(), "A");
                    variables.put(MarketingUserProperty.is_test.name(), false);
                }

                variables.put(MarketingUserProperty.traffic_source.name(), subsABTestBean.getDevice_source());
                String userCountryLevel = AppUtils.getUserCountryLevel(analytics);
                variables.put(MarketingUserProperty.user_country_level.name(), userCountryLevel);
                boolean shouldShowSubs = AppUtils.shouldShowSubs(analytics);
                if (shouldShowSubs) {
                    boolean testGroup = AppUtils.isTestGroup(analytics);
                    if (testGroup) {
                        variables.put(MarketingUserProperty.abtest_project_code.name(), "TS_And_8150_1");
                    } else {
                        variables.put(MarketingUserProperty.abtest_project_code.name(), "TS_And_8130_1");
                    }
                    String groupName = "A";
                    int creditTestGroup = analytics.getCreditTestGroup();
                    if (creditTestGroup != 0) {
                        groupName = "B";
                    }
                    variables.put(MarketingUserProperty.abtest_group_name.name(), groupName);
                    variables.put(MarketingUserProperty.is_test.name(), true);
                }

            } catch (Exception ignored) {

            }
        }
        PurchasePricing.logEvent(analytics, AnalyticsKey.MarketingPageView.name(), variables);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that the AppCompat setup and any later layout
        // inflate with it.
        setTheme(R.style.NoActionBarAppCompatActivityTheme);
        super.onCreate(savedInstanceState);

        context = this;


        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        screenWidth = metric.widthPixels; // 屏幕宽度（像素）
        screenHeight = metric.heightPixels; // 屏幕高度（像素）

        // app and myApplication refer to the same application object.
        app = MyApplication.getApplication(context);
        myApplication = app;
        prefs = context.getSharedPreferences("TinyScanPro", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        launchCount = prefs.getInt("times", 0);
        if(launchCount ==0 ){
            prefsEditor.putInt("CountryIAP_ads_1.2.6_chayeads",0);
            prefsEditor.commit();
        }

        updateIapCountryFlag();
        app.setPad(AppUtils.isLargeScreen(context));
        // Clears any home press flagged before this screen existed, so onResume does not act on
        // it.
        app.setHomePress(false);

        Log.e("create", getLocalClassName() + "   ");
        // The font is loaded from assets each time a screen is created and is returned by the
        // typeface getters below.
        this.typeface = Typeface.createFromAsset(this.getAssets(), "fonts/SourceSerifPro-SemiBold.ttf");
        homeKeyReceiver = new HomeKeyReceiver();
        // The receiver sets the shared home-press flag; it is unregistered in onDestroy.
        registerReceiver(homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS), Context.RECEIVER_NOT_EXPORTED);
        JSONObject activity_list =  app.getActivityList();

        // The class-name-to-title map is loaded once from the raw JSON and cached on the
        // application for every later screen.
        if (activity_list == null) {
            activity_list = AppUtils.loadJsonRaw(this);
            app.setActivityList(activity_list);
        }

        String widgetName="";
        if (activity_list != null) {
            try {
                widgetName = getLocalClassName();
                // Only listed screens shift titles. The stored present title ("mobile" if none)
                // moves to last, and this screen's title becomes present: with present Home,
                // opening Scan gives last Home and present Scan.
                if (activity_list.has(widgetName)) {
                    widgetName = activity_list.getString(widgetName);
                    String ptitleValue = prefs.getString(presentTitleKey, "mobile");
                    prefsEditor.putString(lastTitleKey, ptitleValue).putString(presentTitleKey, widgetName).commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(homeKeyReceiver);
        String pTitleValue = prefs.getString(presentTitleKey, null);

        JSONObject activity_list = app.getActivityList();

        String widgetName;
        if (activity_list != null) {
            try {
                // getString throws for an unlisted class; the catch absorbs it and the stored
                // titles stay as they were.
                widgetName = activity_list.getString(getLocalClassName());
                boolean f = pTitleValue != null && pTitleValue.equals(widgetName);
                // If this screen is still the present one, the pair is swapped back: present Scan
                // with last Home becomes present Home, last Scan. If another screen has become
                // present since, nothing changes.
                if (f) {
                    String lastTitleValue = prefs.getString(lastTitleKey, null);
                    prefsEditor.putString(lastTitleKey, widgetName).putString(presentTitleKey, lastTitleValue).commit();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        updateIapCountryFlag();

        // This preference is reset to false on every resume.
        prefsEditor.putBoolean("CountryIAP_ads_user", false);
        prefsEditor.commit();

        // A home or recent-apps press flagged while this screen was away opens Activity_HomeBack
        // with CLEAR_TOP when isSetPass is true. The flag is cleared on every path.
        if (app.isHomePress()) {
            app.setHomePress(false);
            boolean needpswhome = prefs.getBoolean("isSetPass", false);
            if (needpswhome) {

                Intent newintent = new Intent(this, Activity_HomeBack.class);
                newintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(newintent);

            }
        }
        app.setHomePress(false);

    }


    /**
     * 获得状态栏高度
     */
    public int getStatusBarHeight() {
        // Returns 0 when the platform has no status_bar_height dimension.
        int result = 0;
        int resourceId = getApplicationContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getApplicationContext().getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    //将home键事件监听注册为全局广播
    class HomeKeyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The homekey and recentapps reasons both set the same app-wide flag; any other
            // reason, or no reason, is ignored.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {//关闭
                String reason = intent.getStringExtra("reason");
                if (reason != null) {
                    if (reason.equals("homekey")) {//短按home键

                        app.setHomePress(true);


                    } else if (reason.equals("recentapps")) {//长按home键

                        app.setHomePress(true);

                    }
                }
            }
        }
    }

    /**
     * 取消显示dialog
     */
    public void dismissProgress() {
        // Closes the dialog only if it is showing; the instance is kept so showProgress can reuse
        // it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    // The same helpers under the names the subscribe screens use.
    public void showLoading(String msg) {
        showProgress(msg);
    }

    public void hideLoading() {
        dismissProgress();
    }

    public void hideProgress() {
        dismissProgress();
    }

    public void applyFont(TextView view) {
        applyTypeface(view);
    }

    /**
     * All three getters return the same typeface loaded in onCreate.
     */
    public Typeface getTitleTypeface() {
        return typeface;
    }

    public Typeface getTitleTypeFace() {
        return typeface;
    }

    public Typeface getDefaultTypeface() {
        return typeface;
    }

    /**
     * Both page-show names log a page view with the A/B test fields.
     */
    public void reportMarketingPageShow(AppPrefs analytics, String pageName) {
        reportMarketingPageViewWithAbTest(analytics, pageName);
    }

    public void logPageShow(AppPrefs analytics, String pageName) {
        reportMarketingPageViewWithAbTest(analytics, pageName);
    }

    public void logPurchaseClick(AppPrefs analytics, String pageName, String planEntry, boolean isFreeTrial) {
        reportMarketingPageClick(analytics, pageName, planEntry, isFreeTrial);
    }

    /**
     * Opens the celebration screen only if the star-rating flag is not yet set.
     */
    public void onPurchaseSuccess(Activity activity, AppPrefs analytics) {
        showSubscribeCelebrate(activity, analytics);
    }

    /**
     * Logs a plain page view with no A/B test fields.
     */
    public void reportPageView(AppPrefs analytics, String pageName) {
        Map<String, Object> variables = new HashMap<>();
        variables.put(PageNameField.page_name.name(), pageName);
        PurchasePricing.logEvent(analytics, AnalyticsKey.PageView.name(), variables);
    }

}
