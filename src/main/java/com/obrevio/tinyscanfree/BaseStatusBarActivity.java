/*
 * Base for screens that colour the status bar to match night or normal mode, on top of the shared
 * preference, home-press and screen-title handling. onCreate registers the home-press receiver,
 * then initStatusBar sets the bar colour and icon style and makes the navigation bar transparent
 * with content laid out beneath it. onDestroy unregisters the receiver, closes the progress dialog
 * and rolls the screen title back. onResume opens Activity_HomeBack after a flagged home press
 * when the isSetPass preference is true.
 */
package com.obrevio.tinyscanfree;

import app.action.DeviceUtils;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;

import androidx.core.graphics.ColorUtils;

import app.util.AnalyticsKey;
import app.util.AppPrefs;
import app.util.AppUtils;
import app.util.ImportKind;
import app.util.ItemField;
import app.util.PurchasePricing;

import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public abstract class BaseStatusBarActivity extends AppCompatActivity {
    Context context;
    MyApplication app;
    HomeKeyReceiver homeKeyReceiver;
    SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private int launchCount;
    private  final String presentTitleKey = "present_activity_title";
    private  final String lastTitleKey = "last_activity_title";
    public int screenHeight;
    public int screenWidth;
    private String[] countryCodes = new String[]{"CN", "NL", "SG", "IL"};

    public ProgressDialog progressDialog;


    /**
     * Reports the scan and import values the application singleton holds right now.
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
     * Acts only when all three hold: the locale country is listed, the file-limit flag is on, and
     * the version-keyed int preference exists. The first qualifying call clears one_times and
     * stores the upper-cased country; later calls refresh it only for a marked user.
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

    public void setProgressCancelable(boolean cancelable) {

        if (progressDialog != null) {
            progressDialog.setCancelable(cancelable);
        }
    }

    /**
     * ORs in the light navigation bar flag and keeps the visibility flags already set.
     */
    public void setLightStatusBarIcons() {
        int flags = getWindow().getDecorView().getSystemUiVisibility();
        flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR; // 导航栏图标深色
        getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * The order matters because setSystemUiVisibility replaces every flag. The icon style is set
     * first, and applyNavigationBarDefault then ORs the layout flags back on top of it.
     */
    public void setStatusBarColor2(int color) {
        // 确保支持状态栏透明
        setupStatusBar();

        // 启用状态栏颜色绘制
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // 使用属性动画实现平滑过渡
        ValueAnimator animator = ValueAnimator.ofArgb(getWindow().getStatusBarColor(), color);
        animator.setDuration(20); // 过渡时长
        animator.addUpdateListener(animation -> {
            int animatedColor = (int) animation.getAnimatedValue();
            getWindow().setStatusBarColor(animatedColor);
        });
        animator.start();

// 判断颜色是否为 light
        if (isLightColor(color)) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            setLightStatusBarIcons(); // 适配亮色背景图标
        } else {
            getWindow().getDecorView().setSystemUiVisibility(0); // 恢复为默认图标颜色
        }

        applyNavigationBarDefault();
    }

    private void setupStatusBar() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // 系统状态栏图标正常颜色（非深色模式下为白色图标）
        View decorView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        if (decorView != null) {
            // Keeps light icons here; setStatusBarColor2 then picks the icon style from the
            // colour's luminance.
            WindowCompat.getInsetsController(window, decorView).setAppearanceLightStatusBars(false);
        }
    }

    /**
     * 判断颜色是否为亮色
     * light color 返回 true
     */
    private boolean isLightColor(int color) {
        double luminance = ColorUtils.calculateLuminance(color);
        // 通常亮度阈值为 0.5，高于该值则认为是 light color
        return luminance >= 0.5;
    }

    public void showProgress(String msg) {

        // The dialog is reused while the message stays the same, and a different message builds a
        // new non-cancelable one. Showing "Saving" twice gives one dialog; "Uploading" then
        // replaces it.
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
            // Left unshown once the activity is finishing or destroyed.
            progressDialog.show();
        }
    }

    private String lastProgressMessage;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        app = MyApplication.getApplication(context);
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        screenWidth = metric.widthPixels; // 屏幕宽度（像素）
        screenHeight = metric.heightPixels; // 屏幕高度（像素）
        prefs = context.getSharedPreferences("TinyScanPro", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // Seeding the version-keyed preference with 0 while the "times" count is 0 is what lets
        // updateIapCountryFlag act.
        launchCount = prefs.getInt("times", 0);
        if(launchCount ==0 ){
            prefsEditor.putInt("CountryIAP_ads_1.2.6_chayeads",0);
            prefsEditor.commit();
        }

        updateIapCountryFlag();
        app.setPad(AppUtils.isLargeScreen(context));
        // Clears a home press flagged before this screen existed.
        app.setHomePress(false);

        homeKeyReceiver = new HomeKeyReceiver();


        // Registered for ACTION_CLOSE_SYSTEM_DIALOGS and unregistered in onDestroy.
        registerReceiver(homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS), Context.RECEIVER_NOT_EXPORTED);

        // The bar colour is chosen from the night-mode state at this moment.
        initStatusBar();


        Log.e("create", getLocalClassName() + "   ");

        JSONObject activity_list =  app.getActivityList();

        if (activity_list == null) {
            activity_list = AppUtils.loadJsonRaw(this);
            app.setActivityList(activity_list);
        }

        String widgetName="";
        if (activity_list != null) {
            try {
                // There is no has() check here. An unlisted class makes getString throw, the catch
                // absorbs it, and the stored titles stay unchanged. A listed class moves the
                // present title ("mobile" if none) to last and becomes present.
                widgetName = activity_list.getString(getLocalClassName());
                String ptitleValue = prefs.getString(presentTitleKey, "mobile");
                prefsEditor.putString(lastTitleKey, ptitleValue).putString(presentTitleKey, widgetName).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


    }

    private void initStatusBar() {
        setupStatusBar();
        // 获取当前应用的夜间模式状态
        if (DeviceUtils.isNightMode()) {
            // 夜间模式
            setStatusBarColor2(getResources().getColor(R.color.button_night_mode));  // 设置为暗色主题
        } else {
            setStatusBarColor2(getResources().getColor(R.color.whole_normal_mode_top_blue)); // 设置为亮色主题
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(homeKeyReceiver);
        // Closes a showing progress dialog along with the screen.
        dismissProgress();
        String pTitleValue = prefs.getString(presentTitleKey, null);

        JSONObject activity_list = app.getActivityList();

        String widgetName;
        if (activity_list != null) {
            try {
                widgetName = activity_list.getString(getLocalClassName());
                // The titles are swapped back only while this screen is still the present one:
                // present Scan with last Home becomes present Home, last Scan.
                boolean f = pTitleValue != null && pTitleValue.equals(widgetName);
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

        // Reset to false on every resume.
        prefsEditor.putBoolean("CountryIAP_ads_user", false);
        prefsEditor.commit();

        // A home or recent-apps press flagged by the receiver opens Activity_HomeBack with
        // CLEAR_TOP when isSetPass is true; the flag is cleared either way.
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

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * 获得状态栏高度
     */
    public int getStatusBarHeight() {
        int result = 0;
        // Returns 0 when the platform has no status_bar_height dimension.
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
            // Both reasons set the same app-wide flag; any other reason is ignored.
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
        // The dialog instance is kept so showProgress can reuse it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }



    public void applyNavigationBarDefault() {
        applyNavigationBarStyle(getWindow());
    }

    public void applyNavigationBarStyle(Window window) {
        // setNavigationBarContrastEnforced exists only from API 29, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // 禁用自动对比度强制
            window.setNavigationBarContrastEnforced(false);
        }

        // A transparent navigation bar with these layout flags lets content draw under the system
        // bars. The OR keeps flags already set, such as the light-icon ones.
        window.setNavigationBarColor(android.graphics.Color.TRANSPARENT);
        int systemVisibility = window.getDecorView().getSystemUiVisibility();
        // 内容布局延伸到导航栏下方
        systemVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        window.getDecorView().setSystemUiVisibility(systemVisibility);
    }


}
