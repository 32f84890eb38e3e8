/*
 * Base class for the app's screens: its onCreate sets up shared preferences, screen size, the
 * application object, window flags, a status-bar color and a typeface before a subclass builds its
 * own views. Subclasses supply parseIntentExtras, called during onCreate, and widgetClick, which
 * receives clicks forwarded through onClick. The activity title map in the application object and
 * two preference keys track the current and previous screen titles; onCreate and onNewIntent push
 * a title, and onDestroy swaps the two back. A system-dialog receiver and onResume work together
 * to reopen a lock screen after the Home or Recents key. The rest builds attribute maps for
 * purchase and marketing analytics events and manages one shared loading dialog.
 */
package com.obrevio.maintab;

import app.action.DeviceUtils;

import androidx.core.graphics.ColorUtils;

import androidx.core.view.ViewCompat;

import app.util.AnalyticsField;
import app.util.AnalyticsKey;
import app.util.ItemField;
import app.util.AppPrefs;
import app.util.ImportKind;
import app.util.AppUtils;
import app.util.PromoKind;
import app.util.PageSource;
import app.util.PurchasePricing;
import app.util.MarketingUserProperty;
import app.util.UserProperty;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.obrevio.cloud.ActivitySubscribeCelebrate;
import com.obrevio.orderverify.VerifyResponse;
import com.obrevio.tinyscanfree.Activity_HomeBack;
import com.obrevio.tinyscanfree.MyApplication;
import com.obrevio.tinyscanfree.R;
import com.quatetro.phplogin.bean.SubsABTestBean;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Every click listener set to this activity goes through onClick, which hands the view to
 * widgetClick only when isClickAllowed returns true.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener{
    
    /**
     * Set in onCreate from MyApplication.getApplication; mApp refers to the same object, so either
     * name reads and writes the same state.
     */
    MyApplication app;
    protected MyApplication mApp;
    /**
     * Editor for prefs, created once in onCreate; callers must commit through it for writes to
     * reach the file.
     */
    SharedPreferences.Editor prefsEditor;
    SharedPreferences prefs;
    Context context;
    // The same preferences, editor and context under the names the main tab uses.
    SharedPreferences mPreferences, preferences;
    SharedPreferences.Editor mEditor, editor;
    Context mContext;
    /**
     * Loaded from the app's assets near the end of onCreate, so it is still null if an earlier
     * step in onCreate threw.
     */
    public Typeface typeface;
    /**
     * Pixel sizes from the default display metrics, read once in onCreate; they are not refreshed,
     * because onConfigurationChanged recreates the activity instead.
     */
    public int screenWidth;
    public int screenHeight;

    /**
     * Registered in onCreate and unregistered in onDestroy; it only raises the application's
     * home-press flag, which onResume then reads.
     */
    CloseDialogReceiver closeDialogReceiver;
    /**
     * Preference key holding the title of the screen shown before the current one; onDestroy
     * writes it back into presentTitleKey.
     */
    public static String lastActivityTitleKey = "last_activity_title";
    private final String presentTitleKey = "present_activity_title";

    /**
     * Read once inside onCreate, so a change only takes effect if made before or during
     * parseIntentExtras.
     */
    private boolean statusBarEnabled = true;
    /**
     * Also read in onCreate after parseIntentExtras; when true, the window is made full screen and
     * the title feature is removed.
     */
    private boolean fullScreen = true;
    private View lastClickedView = null;
    /**
     * Simple name of the runtime subclass, not of BaseActivity, because getClass is evaluated on
     * the instance.
     */
    public final String className = this.getClass().getSimpleName();


    /**
     * One dialog per activity, created lazily by the showLoading helpers and dismissed by
     * dismissLoading or in onDestroy.
     */
    public ProgressDialog progressDialog;
    protected boolean hasNotified = false;
    private int launchCount;

    /**
     * Locale country codes checked by checkCountryIapAds; a match is required before any of its
     * preference writes happen.
     */
    private String[] iapCountryCodes = new String[]{"CN","NL","SG","IL"};

    /**
     * Receives getIntent().getExtras(), which is null when the intent has no extras, so
     * implementations must handle null. It runs before fullScreen and statusBarEnabled are read,
     * so it can change them.
     */
    public abstract void parseIntentExtras(Bundle mExtras);
    /**
     * Called from onClick with the clicked view; subclasses switch on the view here rather than
     * overriding onClick.
     */
    public abstract void widgetClick(View view);


    /**
     * Runs from onCreate and again on each onResume. It acts only when the locale country is in
     * iapCountryCodes, the application reports a file-limit count, and the marker key is present,
     * because onCreate stores 0 there on a first launch and -1 means absent.
     */
    private void checkCountryIapAds(){
        String cc = Locale.getDefault().getCountry();
        boolean iap = false;
        for (int i = 0; i < iapCountryCodes.length; i++) {
            if(cc.equals(iapCountryCodes[i])){
                iap = true;
            }
        }
        if(iap && app.getIsFileLimitCount() && prefs.getInt("CountryIAP_ads_1.2.6_chayeads", -1) != -1){
            // "one_times" starts true, so the first qualifying call takes this branch, clears the
            // flag and may tag the user and store the country. Every later call goes to the else
            // branch.
            if (prefs.getBoolean("one_times", true)){
                prefsEditor.putBoolean("one_times", false);
                prefsEditor.commit();
                int a = (int)(Math.random()*1);
                if(a == 0){
                    prefsEditor.putBoolean("CountryIAP_ads_user_chayeads", true);
                    prefsEditor.putString("CountryIAP_ads", cc.toUpperCase());
                    prefsEditor.commit();
                }
            } else {
                // Only a user tagged on that first pass gets the country re-stored, in upper case,
                // from the current locale.
                if(prefs.getBoolean("CountryIAP_ads_user_chayeads", false)){
                    prefsEditor.putString("CountryIAP_ads", cc.toUpperCase());
                    prefsEditor.commit();
                }
            }
        }
    }

    /**
     * Returns true for colors whose relative luminance is 0.5 or more. For example, white has
     * luminance 1.0 and gives true, while black has 0.0 and gives false.
     */
    private boolean isDarkColor(int color) {
        double luminance = ColorUtils.calculateLuminance(color);
        return luminance >= 0.5;
    }
    /**
     * Only affects the window if called before onCreate reads the flag, for example in
     * parseIntentExtras.
     */
    public void setFullScreen(boolean value) {
        fullScreen = value;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public boolean getStatusBarEnabled() {
        return statusBarEnabled;
    }

    /**
     * ORs the light-navigation-bar flag into the decor's current flags without clearing others, so
     * dark navigation icons are drawn.
     */
    public void setImmersiveFlags() {
        int newFlags = getWindow().getDecorView().getSystemUiVisibility();
        newFlags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        getWindow().getDecorView().setSystemUiVisibility(newFlags);
    }

    /**
     * Fades the status bar from its current color to endColor over 20 ms, picks the icon style
     * from endColor's luminance, and then reapplies the transparent navigation-bar style. The
     * window must draw system bar backgrounds and not be translucent for setStatusBarColor to
     * show.
     */
    public void animateStatusBarColor(int endColor) {
        setTransparentStatusBar();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // 清除 FLAG_TRANSLUCENT_STATUS 标志
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // 使用 ValueAnimator 来过渡状态栏颜色
        ValueAnimator colorAnimation = ValueAnimator.ofArgb(getWindow().getStatusBarColor(), endColor);
        colorAnimation.setDuration(20); // 动画时间 20ms
        // Each animation frame writes the interpolated ARGB value straight to the window, so the
        // last frame leaves the bar at endColor.
        colorAnimation.addUpdateListener(animator -> {
            int animatedValue = (int) animator.getAnimatedValue();
            getWindow().setStatusBarColor(animatedValue);
        });

        colorAnimation.start();

        // For colors with luminance 0.5 or more, setSystemUiVisibility replaces every existing
        // flag with the light-status-bar flag only, and setImmersiveFlags then adds the light
        // navigation flag. For darker colors the else branch clears all flags.
        if (isDarkColor(endColor)) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            setImmersiveFlags();
        } else {
            getWindow().getDecorView().setSystemUiVisibility(0); // Reset to default
        }


        // Runs after the visibility flags were replaced above, so the layout flags it ORs in are
        // not wiped by that replacement.
        setNavigationBarColor2();
    }


    public void setStatusBarEnabled(boolean value) {
        statusBarEnabled = value;
    }

    /**
     * Called from onCreate when statusBarEnabled is true; tablets and phones get different color
     * resources for the top bar.
     */
    private void setupStatusBar() {
        setTransparentStatusBar();
        if (DeviceUtils.isTablet()) {
            animateStatusBarColor(getResources().getColor(R.color.cw_pad_home_top_bg));
        } else {
            animateStatusBarColor(getResources().getColor(R.color.cw_home_top_bg));
        }
    }

    /**
     * Clears translucency and stops the first content child from applying system-window insets, so
     * content can extend under the bars. Before setContentView that child may not exist, hence the
     * null check.
     */
    private void setTransparentStatusBar() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Looking up the content frame makes the window install its decor, which is why onCreate
        // requests its window feature before calling setupStatusBar.
        View contentView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        if (contentView != null) {
            ViewCompat.setFitsSystemWindows(contentView, false);
        }
    }

    /**
     * Removes both title keys in one commit, so the next saveActivityTitle stores the default
     * "mobile" as the previous title.
     */
    protected void clearActivityTitles() {
        prefsEditor.remove(presentTitleKey)
            .remove(lastActivityTitleKey)
            .commit();
    }
    /**
     * Looks up this screen's title in the activity JSON map by local class name and shifts the
     * stored titles: the current title becomes the previous one, and this title becomes current.
     * Screens missing from the map leave both keys unchanged.
     */
    private void saveActivityTitle() {
        try {
            JSONObject json = app.getActivityList();
            // The map is loaded lazily from a raw resource and cached in the application object,
            // so later screens reuse it without reading it again.
            if (json == null) {
                json = AppUtils.loadJsonRaw(BaseActivity.this);
                app.setActivityList(json);
            }
            if (json != null) {
                String key = this.getLocalClassName();
                if (json.has(key)) {
                    String title = json.getString(key);
                    // With no stored current title yet, "mobile" is written as the previous title.
                    // For example, stored "Home" and new "Edit" give previous "Home" and current
                    // "Edit".
                    String oldTitle =
                        prefs.getString(presentTitleKey, "mobile");
                    prefsEditor.putString(lastActivityTitleKey, oldTitle)
                        .putString(presentTitleKey, title)
                        .commit();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The whole setup runs inside one try, so an exception at any step skips every later step,
     * including receiver registration and the typeface. Subclasses should call super.onCreate
     * before setContentView so the window feature request comes first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {

            context = this;
            // Metrics come from the default display, so on devices that hide the system bars the
            // height may not include them.
            DisplayMetrics displaysMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaysMetrics);
            screenWidth = displaysMetrics.widthPixels;
            screenHeight = displaysMetrics.heightPixels;
            app = MyApplication.getApplication(this);
            mApp = app;

            // All screens share this one private preferences file; the alias fields below point to
            // the same preferences and editor.
            prefs =
                this.getSharedPreferences("TinyScanPro", Context.MODE_PRIVATE);
            prefsEditor = prefs.edit();
            mPreferences = preferences = prefs;
            mEditor = editor = prefsEditor;
            mContext = context;

            // A stored "times" of 0 or a missing key counts as a first launch, and seeds the
            // marker key so checkCountryIapAds may act.
            launchCount = prefs.getInt("times", 0);
            if(launchCount == 0){
                prefsEditor.putInt("CountryIAP_ads_1.2.6_chayeads", 0);
                prefsEditor.commit();
            }

            // Must follow the prefs setup above, since it reads prefs and writes through
            // prefsEditor.
            checkCountryIapAds();
            app.setPad(AppUtils.isLargeScreen(context));
            // Cleared on every create so a Home press recorded by an earlier screen does not
            // trigger the lock screen here.
            app.setHomePress(false);
            // RECEIVER_NOT_EXPORTED restricts delivery to broadcasts the platform or this app
            // send; onDestroy unregisters this receiver.
            closeDialogReceiver = new CloseDialogReceiver();
            registerReceiver(closeDialogReceiver,
                new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS), Context.RECEIVER_NOT_EXPORTED);

            // Extras are parsed before the window flags are read, so subclasses can switch
            // fullScreen or statusBarEnabled from intent values.
            Bundle extras = getIntent().getExtras();
            parseIntentExtras(extras);

            if (fullScreen) {
                this.getWindow()
                    .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                // A window feature must be requested before content is added, so this has to stay
                // ahead of setupStatusBar and the subclass's setContentView.
                this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            }

            if (statusBarEnabled) {
                setupStatusBar();
            }
            typeface = Typeface.createFromAsset(getAssets(), "fonts/SourceSerifPro-SemiBold.ttf");
            // Done last so the title update only happens when every earlier step succeeded.
            saveActivityTitle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared listener for subclass views; the gate decides whether widgetClick sees the click.
     */
    @Override
    public void onClick(View view) {

        if (isClickAllowed()) {
            widgetClick(view);
        }
    }

    public void showView(final View v) {
        v.setVisibility(View.VISIBLE);
    }

    public void hideView(final View v) {
        v.setVisibility(View.GONE);
    }

    /**
     * Uses the given view's window token, so any attached view in this window works; the call is
     * skipped if the service is unavailable.
     */
    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
            Context.INPUT_METHOD_SERVICE
        );
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Any configuration change that reaches this callback rebuilds the whole activity, so onCreate
     * runs again, including the title shift and receiver registration.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.recreate();
    }

    /**
     * Dismissing a showing dialog here keeps the dialog from outliving its window.
     */
    protected void onDestroy() {
        super.onDestroy();

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Balances the registration in onCreate. If onCreate failed before registering, the
        // receiver is still null here.
        unregisterReceiver(closeDialogReceiver);
        // Undoes saveActivityTitle only when this screen is still the current one: its title
        // becomes previous and the previous title becomes current again. For example, current
        // "Edit" and previous "Home" become current "Home" and previous "Edit".
        String presentTitle = prefs.getString(presentTitleKey, null);
        JSONObject json = app.getActivityList();

        if (json != null) {
            try {
                // getString throws for a screen with no entry in the map; the catch then leaves
                // both keys unchanged.
                String title = json.getString(this.getLocalClassName());
                if (presentTitle != null && presentTitle.equals(title)) {
                    String lastTitle = prefs.getString(lastActivityTitleKey, null);

                    prefsEditor.putString(lastActivityTitleKey, title)
                        .putString(presentTitleKey, lastTitle)
                        .commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * A reused single-instance screen gets a new intent instead of a new onCreate, so the title
     * shift is repeated here.
     */
    @Override
    protected void onNewIntent(@NonNull Intent intent) {
        super.onNewIntent(intent);
        saveActivityTitle();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Opens the celebration screen once: the shown flag is set before starting it, so later
     * purchases in any screen skip it.
     */
    public void checkSubscribeCelebrate(Activity activity, AppPrefs appPrefs) {
        if (!appPrefs.isSubscribeCelebrateShown()){
            appPrefs.setSubscribeCelebrateShown(true);
            Intent intent = new Intent(activity, ActivitySubscribeCelebrate.class);
            startActivity(intent);

        }

    }

    /**
     * Each resume writes the "CountryIAP_ads_user" flag as false and re-runs the country check. It
     * then opens the lock screen if the receiver recorded a Home or Recents press and a password
     * is set.
     */
    protected void onResume() {
        super.onResume();

        checkCountryIapAds();

        prefsEditor.putBoolean("CountryIAP_ads_user", false);
        prefsEditor.commit();
        // The flag is cleared before starting Activity_HomeBack, so the lock screen's own resume
        // does not launch it again.
        if (app.isHomePress()) {
            app.setHomePress(false);
            if (prefs.getBoolean("isSetPass", false)){
                Intent intent = new Intent(BaseActivity.this, Activity_HomeBack.class);
                // CLEAR_TOP reuses an existing lock screen in the task and removes the screens
                // above it rather than stacking another copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }

        }
        app.setHomePress(false);
    }




    private boolean isClickAllowed() {
        if (System.currentTimeMillis() <= 1000L) {
            return false;
        } else {
            long lastClickedTime = System.currentTimeMillis();
            return true;
        }
    }


    /**
     * Static, so callers without an activity can send it; the scan and import values come from the
     * application singleton, set by whichever screen started the import.
     */
    public static void reportScannedCopyImport(AppPrefs appPrefs) {
        Log.e("ScannedCopyImport event", ">>>>>>>>>>>");

        MyApplication myApplication = MyApplication.getInstance();
        Map<String, Object> attributes = new HashMap<>();
        attributes.put(ImportKind.scan_type.name(),myApplication.getScanType());
        attributes.put(ImportKind.import_type.name(),myApplication.getImportType());
        attributes.put(ImportKind.import_source.name(),myApplication.getImportSource());

        PurchasePricing.logEvent(appPrefs,AnalyticsKey.ScannedCopyImport.name(), attributes);
    }

    /**
     * Sends one item-name attribute; the WithPage variant adds the page name under the same event
     * key.
     */
    public void reportProductItemClick(AppPrefs appPrefs,String item_name) {
        Map<String, Object> attributes = new HashMap<>();
        attributes.put(ItemField.Item_name.name(),item_name);
        PurchasePricing.logEvent(appPrefs,AnalyticsKey.ProductItemClick.name(), attributes);
    }
    public void reportProductItemClickWithPage(AppPrefs appPrefs,String page_name,String item_name) {
        Map<String, Object> attributes = new HashMap<>();
        attributes.put(ItemField.Item_name.name(),item_name);
        attributes.put(ItemField.page_name.name(),page_name);
        PurchasePricing.logEvent(appPrefs,AnalyticsKey.ProductItemClick.name(), attributes);
    }

    /**
     * Makes the navigation bar transparent and lets content lay out behind both the navigation and
     * status bars while keeping them visible. On API 29 and later the system's contrast scrim is
     * turned off, or the transparent color would still show a tint.
     */
    public void applyNavigationBarStyle(@NonNull Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { // API 29+
            // 禁用系统对导航栏强制添加的对比度背景
            window.setNavigationBarContrastEnforced(false);
        }

        window.setNavigationBarColor(Color.TRANSPARENT);

        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        // 保持编辑到全屏模式，但不隐藏导航栏
        flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decor.setSystemUiVisibility(flags);
    }
    /**
     * Applies applyNavigationBarStyle to this activity's own window.
     */
    public void setNavigationBarColor2(){
        Window window = getWindow();
        applyNavigationBarStyle(window);

    }

    /**
     * Maps the verified product to one of three stored expiry values, saves the server expiry, and
     * logs PayOrderResult only when that expiry changed or the plan is lifetime. Free-trial and
     * has-bought flags are updated before that check, so they change even when no event is sent.
     */
    public void reportPayOrderResult(AppPrefs appPrefs, VerifyResponse verifyResponse, boolean isAndroid, boolean isServer, boolean isRestore, String reportFrom) {
        int planType = 0;
        boolean vipUpdate = false;
        boolean isLifetime = false;
        long localExpire = 0;
        // Taken as the expiry for every product except lifetime, which overrides it below.
        long serverExpire = verifyResponse.getExpiryTime();
        String productID = verifyResponse.getProductId();
        // Plan type picks the expiry slot: 1 for the base and lifetime products and any unknown
        // product, 2 and 3 for the two cloud products.
        if (productID.equals(PurchasePricing.SubscriptionSku.bs_ts_fc_01.name())) {
            planType = 1;
        } else if (productID.equals(PurchasePricing.SubscriptionSku.bs_ts_10cloud_01.name())) {
            planType = 2;
        } else if (productID.equals(PurchasePricing.SubscriptionSku.bs_ts_100cloud_01.name())) {
            planType = 3;
        } else if (productID.equals(PurchasePricing.SubscriptionSku.bs_ts_lifetime_t90.name())) {
            // lifetime plans are stored as ten years from the start time
            planType = 1;
            isLifetime = true;
            // Lifetime expiry is start time plus 315,360,000, which is 10 × 365 × 24 × 3600. A
            // start of 1,000,000,000 gives 1,315,360,000. getStartTime must parse as a long, or
            // this throws out of the method.
            serverExpire = Long.parseLong(verifyResponse.getStartTime()) + 10 * 365 * 24 * 3600L;
        } else {
            planType = 1;
        }
        // The old value is read before the new one is written, so localExpire holds the expiry as
        // it was before this report.
        if (planType == 1) {
            localExpire = appPrefs.getIapExpireTime();
            appPrefs.setIapExpireTime(serverExpire);
        } else if (planType == 2) {
            localExpire = appPrefs.getC10ExpireTime();
            appPrefs.setC10ExpireTime(serverExpire);
        } else if (planType == 3) {
            localExpire = appPrefs.getC100ExpireTime();
            appPrefs.setC100ExpireTime(serverExpire);
        }
        // An unchanged expiry means this order was already reported. Lifetime always counts as an
        // update, because its computed expiry can equal the stored one.
        if (localExpire != serverExpire || isLifetime) {

            vipUpdate = true;
        } else {
            vipUpdate = false;
        }
        Map<String, Object> attributes = new HashMap<>();

        attributes.put(AnalyticsField.three_parties_id.name(),verifyResponse.getOrderId());
        String plan_name = "";

        // The first matching word in the base plan id decides the name; no match leaves it empty.
        // For example, "p1-yearly" gives "Yearly".
        if (verifyResponse.getBasePlanId().contains("weekly")){
            plan_name = "Weekly";
        } else if (verifyResponse.getBasePlanId().contains("monthly")) {
            plan_name = "Monthly";
        }else if (verifyResponse.getBasePlanId().contains("yearly")) {
            plan_name = "Yearly";
        }else if (verifyResponse.getBasePlanId().contains("lifetime")) {
            plan_name = "Lifetime";
        }

        boolean is_free_2 = false;
        boolean is_free_try = false;
        // Read before the branches below overwrite it, so is_free_try reflects the previous order
        // and feeds is_first_pay.
        is_free_try = appPrefs.getIsFreeTry();

        // For a new purchase, an offer id containing "free" marks a free trial. A restored order
        // never counts as free.
        if (!isRestore){
            if (!TextUtils.isEmpty(verifyResponse.getOfferId()) && verifyResponse.getOfferId().contains("free")){
                is_free_2 = true;
                appPrefs.setIsFreeTry(true);
            }else {
                is_free_2 = false;
                appPrefs.setIsFreeTry(false);
            }
        }else {
            is_free_2 = false;
            appPrefs.setIsFreeTry(false);
            // On restore, has-bought is set unless the offer is a free one and the order id
            // contains "..0"; the empty branch leaves the flag as it was.
            if (!TextUtils.isEmpty(verifyResponse.getOfferId()) && verifyResponse.getOfferId().contains("free") && verifyResponse.getOrderId().contains("..0")){

            }else {
                appPrefs.setHasBuy(true);
            }

        }
        // Restored orders report the base plan id. New orders report the offer id when present,
        // otherwise the base plan id.
        String subscription_items_code = "";
        if (isRestore){
            subscription_items_code = verifyResponse.getBasePlanId();
        }else {
            if (TextUtils.isEmpty(verifyResponse.getOfferId())){
                subscription_items_code = verifyResponse.getBasePlanId();
            }else {
                subscription_items_code = verifyResponse.getOfferId();
            }
        }
        attributes.put(AnalyticsField.subscription_items_name.name(),plan_name);
        attributes.put(AnalyticsField.is_free.name(),is_free_2);
        // For free offers the original amount is priced from the base plan, while the actual
        // amount below uses the offer code, so the two can differ.
        if (is_free_2){
            attributes.put(AnalyticsField.order_original_amount.name(),PurchasePricing.getProductPrice(verifyResponse.getProductId(),verifyResponse.getBasePlanId(),verifyResponse.isAutoRenewEnabled()));
        }else {
            attributes.put(AnalyticsField.order_original_amount.name(),PurchasePricing.getProductPrice(verifyResponse.getProductId(),subscription_items_code,verifyResponse.isAutoRenewEnabled()));
        }

        attributes.put(AnalyticsField.order_actual_amount.name(),PurchasePricing.getProductPrice(verifyResponse.getProductId(),subscription_items_code,verifyResponse.isAutoRenewEnabled()));

        attributes.put(AnalyticsField.is_client_success.name(),isAndroid);
        attributes.put(AnalyticsField.is_server_success.name(),isServer);
        attributes.put(AnalyticsField.subscription_items_code.name(),subscription_items_code);
        attributes.put(AnalyticsField.is_renewal.name(),isRestore);
        // Marketing type and page type are added only for new purchases; reportFrom is the default
        // page type.
        if (!isRestore){
            attributes.put(UserProperty.marketing_type.name(),MyApplication.getInstance().getMarketType());
            attributes.put(AnalyticsField.page_type.name(),reportFrom);
            String marketingType = MyApplication.getInstance().getMarketType();
            if (!TextUtils.isEmpty(marketingType)){
                // For these share and rewarded marketing types, the page type set just above is
                // overwritten with the pop-up source.
                if (marketingType.equals(PromoKind.share_pop.name())||marketingType.equals(PromoKind.rewarded_ocr.name())||marketingType.equals(PromoKind.rewarded_idcard.name())||marketingType.equals(PromoKind.rewarded_passport.name())||marketingType.equals(PromoKind.rewarded_book.name())||marketingType.equals(PromoKind.rewarded_share.name())){
                    attributes.put(AnalyticsField.page_type.name(),PageSource.pop.name());
                }
            }
        }

        // No event is logged without an expiry change, so every attribute built above is dropped
        // in that case.
        if (vipUpdate){
            // Any exception thrown inside this try ends the block silently and keeps the
            // attributes already added; the event is still logged below.
            if (planType == 1){
                try {
                    if (!isRestore){
                        SubsABTestBean subsABTestBean = appPrefs.getSubsABTestBean();
                        boolean is_project = subsABTestBean.isProject_start();
                        boolean is_onboard = MyApplication.getInstance().getMarketType().equals(PromoKind.guide.name());
                        boolean hasgetrealmfirst = MyApplication.hasgetrealmfirst;
                        int onboarding_type = appPrefs.getGuideType();
                        // A guide type of -1 marks a user outside the onboarding test: the project
                        // code is added only for one specific guide code, and is_test is false.
                        // Any other type reports "base" and "A".
                        if (appPrefs.getGuideType() == -1){ // -1不参与试验
                            if (appPrefs.getGuideCode().equals("ABT20250908")){
                                attributes.put(AnalyticsField.onb_project_code.name(),appPrefs.getGuideCode());
                            }
                            attributes.put(AnalyticsField.is_test.name(),false);
                        }else {
                            attributes.put(AnalyticsField.onb_project_code.name(),"base");
                            attributes.put(AnalyticsField.onb_project_name.name(),"A");
                            attributes.put(AnalyticsField.is_test.name(),false);
                        }
                        attributes.put(AnalyticsField.traffic_source.name(),subsABTestBean.getDevice_source());
                        attributes.put(AnalyticsField.user_country_level.name(), AppUtils.getUserCountryLevel(appPrefs));
                        // A first order needs no earlier expiry in this slot and no recorded
                        // purchase. Only first orders carry document, share and payment-time
                        // counts.
                        if (localExpire == 0 && !appPrefs.getHasBuy()) {
                            attributes.put(AnalyticsField.is_first_order.name(), true);
                            attributes.put(AnalyticsField.created_doc_number.name(), appPrefs.getUseCreateDocCount());
                            attributes.put(AnalyticsField.used_share_numer.name(), appPrefs.getUseShareCount());
                            // Payment time in seconds since the stored trial time, capped at 1200
                            // and also set to 1200 when negative. For example, 90,000 ms gives 90,
                            // and 1,500,000 ms gives 1500, which becomes 1200.
                            long pay_time = (System.currentTimeMillis() - appPrefs.getBuyBPlanTrialTime())/1000L;
                            if (pay_time > 20*60 || pay_time < 0){
                                pay_time = 20*60l;
                            }
                            attributes.put(AnalyticsField.order_payment_time.name(), pay_time);
                        } else  {
                            attributes.put(AnalyticsField.is_first_order.name(), false);
                        }
                    }else {
                        attributes.put(AnalyticsField.is_first_order.name(), false);
                    }
                }catch (Exception e){

                }

            }else {
                // The cloud plans use the MarketingUserProperty keys and the stored guide code.
                // Guide types 0, 1 and 2 map to A, B and C, and any other value reports "A".
                if (!isRestore){
                    String onboarding_type_name = "A";
                    int onboarding_type = appPrefs.getGuideType();
                    if (onboarding_type == 0){
                        onboarding_type_name = "A";
                    } else if (onboarding_type == 1) {
                        onboarding_type_name = "B";
                    } else if (onboarding_type == 2) {
                        onboarding_type_name = "C";
                    }
                    attributes.put(MarketingUserProperty.onb_project_code.name(),appPrefs.getGuideCode());
                    attributes.put(MarketingUserProperty.onb_project_name.name(),onboarding_type_name);
                    if (localExpire == 0 && !appPrefs.getHasBuy()) {
                        attributes.put(AnalyticsField.is_first_order.name(), true);
                        attributes.put(AnalyticsField.created_doc_number.name(), appPrefs.getUseCreateDocCount());
                        attributes.put(AnalyticsField.used_share_numer.name(), appPrefs.getUseShareCount());
                        long pay_time = (System.currentTimeMillis() - appPrefs.getBuyBPlanTrialTime())/1000L;
                        if (pay_time > 20*60 || pay_time < 0){
                            pay_time = 20*60l;
                        }
                        attributes.put(AnalyticsField.order_payment_time.name(), pay_time);
                    } else  {
                        attributes.put(AnalyticsField.is_first_order.name(), false);
                    }
                }
            }

            // First pay needs a paid order, an empty earlier expiry or a previous free trial, and
            // no recorded purchase. Marking has-bought here keeps the next report from counting as
            // first pay again.
            if (!is_free_2){
                if ((localExpire == 0|| is_free_try) && !appPrefs.getHasBuy()){
                    attributes.put(AnalyticsField.is_first_pay.name(),true);
                    appPrefs.setHasBuy(true);
                }else {
                    attributes.put(AnalyticsField.is_first_pay.name(),false);
                }
            }else {
                attributes.put(AnalyticsField.is_first_pay.name(),false);
            }

            // Users in the subscription test get a project code chosen by test group, and is_test
            // is overwritten to true, replacing any false set above.
            if (AppUtils.shouldShowSubs(appPrefs)){
                boolean isTestGroup = AppUtils.isTestGroup(appPrefs);
                if (isTestGroup) {
                    attributes.put(MarketingUserProperty.abtest_project_code.name(),"TS_And_8150_1");
                }else {
                    attributes.put(MarketingUserProperty.abtest_project_code.name(),"TS_And_8130_1");
                }
                int group_type = appPrefs.getCreditTestGroup();
                // Credit test group 0 reports "A"; any other value reports "B".
                attributes.put(AnalyticsField.abtest_group_name.name(),group_type == 0?"A" : "B");
                attributes.put(AnalyticsField.is_test.name(),true);
            }
            PurchasePricing.logEvent(appPrefs,AnalyticsKey.PayOrderResult.name(), attributes);
        }

    }



    /**
     * Period name follows the same word order as in reportPayOrderResult, but an unmatched plan
     * name is passed through as is rather than left empty.
     */
    public void reportMarketingPageClick(AppPrefs appPrefs, String formType, String plan_name, boolean is_free_2) {
        String period_name = plan_name;
        if (plan_name.contains("weekly")){
            period_name = "Weekly";
        } else if (plan_name.contains("monthly")) {
            period_name = "Monthly";
        }else if (plan_name.contains("yearly")) {
            period_name = "Yearly";
        }else if (plan_name.contains("lifetime")) {
            period_name = "Lifetime";
        }
        Map<String, Object> itemParamsMap = new HashMap<String, Object>();
        itemParamsMap.put(UserProperty.marketing_type.name(),formType);
        itemParamsMap.put(UserProperty.subscription_items_name.name(),period_name);
        itemParamsMap.put(UserProperty.is_free.name(),is_free_2);
        // If any lookup in this try throws, the remaining onboarding and test attributes are
        // skipped, and the event still logs with what was added.
        try {
            SubsABTestBean subsABTestBean = appPrefs.getSubsABTestBean();
            boolean is_project = subsABTestBean.isProject_start();
            boolean is_onboard = formType.equals(PromoKind.guide.name());
            boolean hasgetrealmfirst = MyApplication.hasgetrealmfirst;
            boolean is_test = appPrefs.getGuideType() != -1;    // -1不参与试验
            int onboarding_type = appPrefs.getGuideType();
            // Outside the test, the project code is written under the AnalyticsField key while the
            // other keys here come from UserProperty.
            if (onboarding_type == -1){ // -1不参与试验
                if (appPrefs.getGuideCode().equals("ABT20250908")){
                    itemParamsMap.put(AnalyticsField.onb_project_code.name(),appPrefs.getGuideCode());
                }
                itemParamsMap.put(UserProperty.is_test.name(),false);
            }else {
                itemParamsMap.put(UserProperty.onb_project_code.name(),"base");
                itemParamsMap.put(UserProperty.onb_project_name.name(),"A");
                itemParamsMap.put(UserProperty.is_test.name(),false);
            }
            itemParamsMap.put(UserProperty.traffic_source.name(),subsABTestBean.getDevice_source());
            itemParamsMap.put(UserProperty.user_country_level.name(), AppUtils.getUserCountryLevel(appPrefs));

            // The test-group override works the same way as in reportPayOrderResult: it sets
            // is_test to true and adds the project and group attributes.
            if (AppUtils.shouldShowSubs(appPrefs)){
                boolean isTestGroup = AppUtils.isTestGroup(appPrefs);
                if (isTestGroup) {
                    itemParamsMap.put(MarketingUserProperty.abtest_project_code.name(),"TS_And_8150_1");
                }else {
                    itemParamsMap.put(MarketingUserProperty.abtest_project_code.name(),"TS_And_8130_1");
                }
                int group_type = appPrefs.getCreditTestGroup();
                itemParamsMap.put(UserProperty.abtest_group_name.name(),group_type == 0?"A" : "B");
                itemParamsMap.put(UserProperty.is_test.name(),true);
            }
        }catch (Exception e){

        }
        PurchasePricing.logEvent(appPrefs,AnalyticsKey.MarketingPageClick.name(), itemParamsMap);

    }

    /**
     * Builds the page-view event with the same onboarding and test attributes as the click event,
     * using the MarketingUserProperty keys.
     */
    public void reportMarketingPageView(AppPrefs appPrefs, String formatType) {
        Map<String, Object> itemParamsMap = new HashMap<String, Object>();
        itemParamsMap.put(MarketingUserProperty.marketing_type.name(),formatType);
        try {
            SubsABTestBean subsABTestBean = appPrefs.getSubsABTestBean();
            boolean is_project = subsABTestBean.isProject_start();
            boolean is_onboard = formatType.equals(PromoKind.guide.name());
            boolean hasgetrealmfirst = MyApplication.hasgetrealmfirst;
            boolean is_test = appPrefs.getGuideType() != -1;    // -1不参与试验
            int onboarding_type = appPrefs.getGuideType();
            // Unlike the click event, is_test is added for an excluded user only when the guide
            // code matches, so other excluded users send no is_test unless the subscription test
            // sets it.
            if (onboarding_type == -1){ // -1不参与试验
                if (appPrefs.getGuideCode().equals("ABT20250908")){
                    itemParamsMap.put(AnalyticsField.onb_project_code.name(),appPrefs.getGuideCode());
                    itemParamsMap.put(MarketingUserProperty.is_test.name(),false);
                }
            }else {
                itemParamsMap.put(MarketingUserProperty.onb_project_code.name(),"base");
                itemParamsMap.put(MarketingUserProperty.onb_project_name.name(),"A");
                itemParamsMap.put(MarketingUserProperty.is_test.name(),false);
            }
            itemParamsMap.put(MarketingUserProperty.traffic_source.name(),subsABTestBean.getDevice_source());
            itemParamsMap.put(MarketingUserProperty.user_country_level.name(), AppUtils.getUserCountryLevel(appPrefs));

            if (AppUtils.shouldShowSubs(appPrefs)){
                boolean isTestGroup = AppUtils.isTestGroup(appPrefs);
                if (isTestGroup) {
                    itemParamsMap.put(MarketingUserProperty.abtest_project_code.name(),"TS_And_8150_1");
                }else {
                    itemParamsMap.put(MarketingUserProperty.abtest_project_code.name(),"TS_And_8130_1");
                }
                int group_type = appPrefs.getCreditTestGroup();
                itemParamsMap.put(MarketingUserProperty.abtest_group_name.name(),group_type == 0?"A" : "B");
                itemParamsMap.put(MarketingUserProperty.is_test.name(),true);
            }
        }catch (Exception e){

        }
        PurchasePricing.logEvent(appPrefs,AnalyticsKey.MarketingPageView.name(), itemParamsMap);
    }

    /**
     * Inner class so it can reach the outer activity's app field; it only flags a press and leaves
     * the lock-screen decision to onResume.
     */
    class CloseDialogReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // A broadcast with a null action would throw here, since equals is called on the
            // action.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");

                // Only the Home and Recents reasons raise the flag; other reasons, and a missing
                // reason, are ignored.
                if (reason != null) {
                    if (reason.equals("homekey")) {
                        app.setHomePress(true);
                    } else if (reason.equals("recentapps")) {
                        app.setHomePress(true);
                    }
                }
            }
        }
    }

    /**
     * Shows the shared dialog unless the activity is ending. The dialog cannot be cancelled by the
     * user, so it stays until dismissLoading or onDestroy.
     */
    public void showLoading() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // The message is set only when the dialog is first created; a later call with a different
        // message reuses the old one.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(BaseActivity.this);

            progressDialog.setMessage(this.getString(R.string.loading));

            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
        }
        // Skipping show when the dialog is already visible makes repeated calls harmless.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Shares the same dialog as showLoading, so the message given here only appears if no dialog
     * was created earlier.
     */
    public void showLoadingWithMessage(String message) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(BaseActivity.this);

            progressDialog.setMessage(message);

            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Does nothing once the activity is finishing. onDestroy dismisses a dialog that is still
     * showing.
     */
    // The same helpers under the names the subscribe screens use.
    public void showLoading(String message) {
        showLoadingWithMessage(message);
    }

    /**
     * Alias for dismissLoading, which skips the dismiss once the activity is finishing or
     * destroyed.
     */
    public void hideLoading() {
        dismissLoading();
    }

    /**
     * Alias that sends the page-view event.
     */
    public void logPageShow(AppPrefs appPrefs, String formatType) {
        reportMarketingPageView(appPrefs, formatType);
    }

    /**
     * Alias that sends the marketing click event with the same arguments.
     */
    public void logPurchaseClick(AppPrefs appPrefs, String formType, String planName, boolean isFree) {
        reportMarketingPageClick(appPrefs, formType, planName, isFree);
    }

    /**
     * After a successful purchase, opens the celebration screen unless it was already shown.
     */
    public void onPurchaseSuccess(Activity activity, AppPrefs appPrefs) {
        checkSubscribeCelebrate(activity, appPrefs);
    }

    /**
     * Alias for setFullScreen; it only has effect before onCreate reads the flag.
     */
    public void setFullScreenAboveApi15(boolean value) {
        setFullScreen(value);
    }

    /**
     * Alias for setStatusBarEnabled, with the same timing rule.
     */
    public void openSystemStatusBar(boolean value) {
        setStatusBarEnabled(value);
    }

    /**
     * Hides the dialog but keeps the instance, so the next showLoading reuses it with its first
     * message.
     */
    public void dismissLoading() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


}
