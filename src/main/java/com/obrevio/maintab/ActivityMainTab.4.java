package com.obrevio.maintab;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import c4.AnalyticsEvent;
import c4.AppSettings;
import c4.AppUtils;
import c4.DateUtils;
import c4.DefaultSettings;
import c4.FileUtils;
import c4.UserStore;
import c4.ViewHolder;
import com.obrevio.data.DocSetting;
import com.obrevio.data.Page;
import com.obrevio.entity.DocumentItem;
import com.obrevio.entity.PageItem;
import com.obrevio.login.AboutYouActivity;
import com.obrevio.login.LoginHelper;
import com.obrevio.tinyscanfree.Activity_EditPhoto;
import com.obrevio.tinyscanfree.MyApplication;
import com.obrevio.tinyscanfree.NewRateAActivity;
import com.obrevio.tinyscanfree.NewRateActivity;
import com.obrevio.tinyscanfree.QuestionnaireCoverActivity;
import com.obrevio.tinyscanfree.R;
import com.quatetro.phplogin.login.AppName;
import com.quatetro.phplogin.realm.RealmManager;

import io.realm.mongodb.App;
import io.realm.mongodb.User;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;

import l3.DocumentDbHelper;

public class ActivityMainTab extends BaseActivity {
    public static AlertDialog alertDialog;
    MyApplication app;
    private AppSettings settings;
    private c4.BillingManager helper;
    boolean fromWelcome;
    private boolean gridMode;
    boolean fromShortcut;
    private boolean isLayoutPending;
    String currentTab;
    Bundle savedState;
    private UserStore cloudSync;
    h3.CameraHelper cameraHelper;
    private DocumentDbHelper documentDao;
    private int launchCount;
    private String cacheKey;
    private String exportPath;
    private boolean isAdLoaded;
    private Dialog loadingDialog2;
    private String exportDir;
    private String errorMessage;
    private String lastUserId;
    private String accountName;
    private String userId;
    private ExecutorService executor;
    o3.FileOperations activityResultHandler;
    z3.MainTabBinding binding;
    private b4.BillingManager adManager;
    private User realmUser;
    private List<TabFragment> tabFragments;
    private String[] adCountries = new String[]{"US","CA","GB","AU","DE","FR","NL","IT","BE","DK","PL","TR","CZ","NO","CH","AT","RO","SE","IE","ES","HU","GR","PT"};
    private String[] extendedCodesB = new String[]{"US","CA","AU","GB","DE","MX","FR"};
    private boolean isGridMode = false;
    private ArrayList<HashMap<String, Object>> recentDocs = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> allItems = new ArrayList<>();
    private final int defaultTab;
    private int mainTabPosition;
    private int pendingCount;
    private boolean hasPendingAction;
    private boolean isSyncing;
    private boolean isDataLoaded;
    ArrayList<PageItem> pageItems;
    private List<DocumentItem> selectedFolders;
    private boolean hasGoogleIap;
    private boolean isPremium;
    private int popupStage;
    private boolean isCloudEnabled;
    private boolean isBackPressed;
    private boolean isAdShowing;
    private int columnCount;
    private ViewHolder.Callback adRequest;
    boolean isDarkThemeApplied;
    protected BroadcastReceiver broadcastReceiver;
    private int scrollPosition;

    /**
     * Runs startup migrations, counters and widget actions. launchCount is read once at the start.
     * Every later check against 0 uses that cached value, even after the counter is written back
     * at 196.
     */
    private void initialSetup() {
        //保存数据
        mPreferences = getSharedPreferences("TinyScanPro", Activity.MODE_PRIVATE);
        mEditor = mPreferences.edit();
        launchCount = settings.getLaunchCount();
        if (!settings.isPasscodeReported()) // 判断是否设置密码
        {
            if (mPreferences.getBoolean("isSetPass", false)) {
                settings.setPasscodeReported(true);
                Bundle bundlei = new Bundle();
                bundlei.putString("newkey", "Passcode");
                app.mFirebaseAnalytics.logEvent("A_picture_IAP_10more", bundlei);
            }
        }
        //当首次运行app兼容老版本

        if (launchCount == 0) {
            if (Build.VERSION.SDK_INT >= 30) {
                settings.setScopedStorage(true);
            }

            // A fresh install marks every migration as done, so the blocks at 153, 164, 199 and
            // 287 are skipped. The page-settings marker is not set here, so the block at 172 still
            // runs once on a fresh install.
            settings.setDataTransferred(true);
            settings.setProcessModeMigrated(true);

            settings.setTimestampMigrated(true);
            settings.setDefaultsMigrated(true);
            mEditor.putLong("time", System.currentTimeMillis());
            mEditor.putBoolean("isUpdate3", true);
            mEditor.commit();
            settings.setLegacyUser(false);
            settings.setFreshInstall(true);
            settings.setProcessMode(2);
            settings.setPageSizeMode(1);
            settings.setAutoSave(true);
            settings.setSortType(1);
        } else {
            // Older installs have neither "time" nor "ratetime". They get a start time and rate
            // state 0 once.
            if (mPreferences.getLong("time", 0) == 0 && mPreferences.getInt(
                    "ratetime", 0) == 0) {//老版本
                mEditor.putLong("time", System.currentTimeMillis());
                mEditor.commit();
                settings.setRateState(0);
            }
        }

        if (!settings.isDefaultsMigrated()) {
            settings.setAutoCrop(true);
            settings.setAutoEnhance(true);
            if (!settings.isGridLinesOn()) {
                settings.setGridLinesOn(true);
            }

            settings.setDefaultsMigrated(true);
            DefaultSettings.apply(mContext);
        }

        if (!settings.isTimestampMigrated()) {
            // A legacy value of 0 is not copied, but the marker is still set, so this runs at most
            // once.
            if (settings.getLegacyTimestamp() != 0) {
                settings.setTimestamp(settings.getLegacyTimestamp());
            }
            settings.setTimestampMigrated(true);
        }


        // Copies the old page size and margin once, then marks them as migrated.
        if (!settings.isPageSettingsMigrated()) {
            settings.setPageWidth(settings.getOldPageWidth());
            settings.setPageHeight(settings.getOldPageHeight());
            settings.setPageMargin(settings.getOldPageMargin());
            settings.setPageSettingsMigrated(true);
        }

        exportDir = mContext.getExternalFilesDir("") + "/MyTinyScan/";
        int isaccount = settings.getRateState();
        long firstCreateFileTime = settings.getFirstCreateFileTime();
        long nowtime = System.currentTimeMillis();
        int createfilecount = settings.getCreateFileCount();
        if (isaccount == 1) {
            createfilecount++;
            settings.setCreateFileCount(createfilecount);
            // 7 * 24 * 60 * 60 * 1000 = 604800000 ms. In rate state 1, usage is counted only after
            // a week and at least 5 launches. createfilecount still grows on every launch.
            if ((nowtime - firstCreateFileTime) >= 604800000L) { // 一周天
                if (createfilecount >= 5) {
                    settings.setUsageCount(settings.getUsageCount() + 1);
                }
            }
        } else {
            // In every rate state other than 1, usage grows on each launch.
            settings.setUsageCount(settings.getUsageCount() + 1);
        }
        MyApplication.firstsync = true;
        mEditor.putInt("times", launchCount + 1);
        mEditor.commit();

        // Runs once. Process mode 5 becomes 8 and any other value moves up by one, for example 2
        // becomes 3. Running it twice would shift the mode again.
        if (!settings.isProcessModeMigrated()) {
            if (settings.getProcessMode() == 5) {
                settings.setProcessMode(8);
            } else {
                settings.setProcessMode(settings.getProcessMode() + 1);
            }
            settings.setProcessModeMigrated(true);
        }

        if (launchCount == 0) {
            mEditor.putInt("mathrandom", 0);
            mEditor.commit();
        }

        try {
            int showzhuancode = mPreferences.getInt("showzhuan", -1);
            if (showzhuancode == -1) {
                // showzhuan is decided once: -1 means undecided, and the result is persisted as 1
                // or 0. Only the 0 path below tracks version codes and server time.
                if ((launchCount >= 3 && settings.getLegacyUpgradeFlag() == 1 && settings.getInstallTime() < 1722441600000L) || mPreferences.getInt("newversion_4.0.1", -1) != -1) {
                    mPreferences.edit().putInt("showzhuan", 1).commit();
                } else {
                    mPreferences.edit().putInt("showzhuan", 0).commit();
                }
            }
            if (mPreferences.getInt("showzhuan", -1) == 0) {
                PackageManager manager = getPackageManager();
                PackageInfo info = null;
                try {
                    info = manager.getPackageInfo(getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                int chuancode = info.versionCode;
                int savecode = mPreferences.getInt("showcode", 0);
                if (savecode != chuancode) {
                    mPreferences.edit().putInt("showcode", chuancode).commit();
                    // Counts version changes. For an existing user with no stored value it starts
                    // from 0, so the first change stores 1. On a first launch it stays -1, so the
                    // stored value is 0.
                    int jumptime = mPreferences.getInt("jumptime", -1);
                    if (jumptime == -1 && launchCount != 0) {
                        jumptime = 0;
                    }
                    mPreferences.edit().putInt("jumptime", jumptime + 1).commit();
                }
                long zhuantime = mPreferences.getLong("showzhuantime", 0L);
                // Fetched once, off the main thread. A result of 0 is not stored, so the fetch is
                // retried on the next launch until it succeeds.
                if (zhuantime == 0) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            long time = AppUtils.fetchServerTime();
                            if (time != 0) {
                                mPreferences.edit().putLong("showzhuantime", time).commit();
                            }
                        }
                    }).start();
                }
            }
        } catch (Exception e) {

        }


        // First launch only. Premium comes from either the Google IAP flag in "msp" or a pro
        // purchase.
        if (launchCount == 0) {
            mEditor.putString("newversion_firsttime", DateUtils.formatDateTime(new Date()));
            mEditor.putInt("newversion_1.2.7_first", 1);
            mEditor.commit();
            SharedPreferences shared = getSharedPreferences("msp", Activity.MODE_PRIVATE);
            boolean googleiap = shared.getBoolean("GOOGLE_IAP", false);
            boolean zhuanpro = settings.isProPurchased();
            settings.setScanGuideState(1);
            settings.setCropGuideState(1);
            if (googleiap || zhuanpro) {
                settings.setFreeUserFlag(0);
                app.setIspermiumplan(true);
                settings.setPremium(true);
            } else {
                settings.setFreeUserFlag(1);
                app.setIspermiumplan(false);
                settings.setPremium(false);
            }
            settings.setNewUserFlow(true);
            settings.setEditGuideState(1);
            settings.setShareGuideState(1);
            settings.setSignGuideState(1);
            settings.setTransferCount(0);

            mEditor.commit();
        }

        // 检查老版本的用户，是否符合升级条件
        Log.e("main trans", settings.isDataTransferred() + " ");
        if (!settings.isDataTransferred()) {
            popupStage = 1;
            runDataTransfer();
        }

        boolean isfeedback = settings.isFeedbackShown();
        if (launchCount > 0) {
            // The feedback dialog shows only if popupStage is already above 2 here; after
            // runDataTransfer sets it to 1 it stays hidden. Setting popupStage to 3 makes the
            // check at 308 (above 3) fail, so the feedback and what's-new dialogs never both show
            // in one run.
            if (popupStage > 2 && !isfeedback) {
                popupStage = 3;
                new m3.FeedbackDialog.Builder(ActivityMainTab.this).show();
                settings.setFeedbackShown(true);
            }
        } else {
            // New users are marked as having seen the feedback dialog, so it never shows for them.
            settings.setFeedbackShown(true);
        }

        copyModelFile();
        cleanupOldDocs();

        boolean isColudchongshu = mPreferences.getBoolean("show_widget_new", true);
        if (launchCount > 0) {
            if (popupStage > 3 && isColudchongshu) {
                popupStage = 4;
                showWhatsNewDialog();
                mPreferences.edit().putBoolean("show_widget_new", false).commit();

            }
        } else {
            // Likewise, new users never see the what's-new dialog.
            mPreferences.edit().putBoolean("show_widget_new", false).commit();
        }
        if (fromShortcut) {
            ViewHolder.request(ActivityMainTab.this, 2, adRequest);
        }

        if (!fromWelcome) {
            // Request 3 is made only on API 33 or later, and only when not entered from the
            // welcome flow.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ViewHolder.request(ActivityMainTab.this, 3, adRequest);
            }
        }

        reportCreditAnalytics();
        updateUsageCounters();

        if (isCloudEnabled) {
            // Consumed once. While it is set, widget actions are skipped for this pass.
            isCloudEnabled = false; // 重置标志，避免重复执行
        } else {
            if ("widget_quick_scan".equals(currentTab) || "widget_scan".equals(currentTab) || "widget_add_doc".equals(currentTab)) {
                ViewHolder.request(ActivityMainTab.this, 2, adRequest);
            } else if ("widget_recent_doc".equals(currentTab)) {
                if (savedState != null) {
                    // Opens only if a settings record exists for this docID. Otherwise nothing
                    // happens.
                    String docId = savedState.getString("docID");
                    // 直接处理打开文档的逻辑
                    DocSetting docSetting = documentDao.getDocSetting(docId);
                    if (docSetting != null) {
                        mEditor.putBoolean("show_rename_edittext",false);
                        mEditor.commit();
                        Intent editIntent = new Intent(mContext, Activity_EditPhoto.class);
                        editIntent.putExtra("doc_id", docId);
                        mEditor.putString("folder_name", docSetting.getDoc_name());
                        mEditor.putInt("folder_id_select", 0);
                        mEditor.commit();
                        app.setAdd(false);
                        startActivity(editIntent);
                    }
                }

            } else if ("widget_add_pdf".equals(currentTab)) {
                Intent it3 = new Intent();
                it3.setAction(Intent.ACTION_GET_CONTENT);
                it3.setType("application/pdf");
                it3.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                it3.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                it3.addCategory(Intent.CATEGORY_OPENABLE);
                // The picked PDFs come back under request code 111. Multiple selection is allowed.
                startActivityForResult(it3, 111);
            } else if ("widget_add_image".equals(currentTab)) {
                activityResultHandler.importImages(false, null, "", 2, 2);
            }
        }

        if(!TextUtils.isEmpty(settings.getAccountEmail())&&!settings.isEmailPromptShown() && !settings.isSyncDisabled()) {
            m3.DialogHelper.showEmailDialog(this);
        }

    }


    private void showLoginScreen() {
        if (!settings.isSignedIn()) {
            if (!settings.isLoginPromptShown()) {
                SharedPreferences proMm = mContext.getSharedPreferences("msp", Activity.MODE_PRIVATE);
                boolean isIAP = proMm.getBoolean("GOOGLE_IAP", false);
                if (settings.isSubscribed() || (settings.getPurchaseType() == 3) || settings.isProPurchased() || (isIAP)) {
                    LoginHelper.showProLoginDialog(ActivityMainTab.this);
                } else {
                    if ((settings.hasCloudData() && (!settings.isCloudDataSynced())) || settings.isLoginRequired()) {
                        LoginHelper.showLoginDialog(ActivityMainTab.this);
                    } else {
                        LoginHelper.showSignInDialog(ActivityMainTab.this);
                    }
                }
                settings.setLoginPromptShown(true);
            }
        }
    }

    private void handleSearchWidget() {
        if ("widget_search".equals(currentTab)) {
            // Cleared so the search widget action is handled only once.
            currentTab = null;
            gridMode = true;
        }
    }

    private void showQuestionnaire() {
        if (!settings.isQuestionnaireDone()) {
            // Needs at least one export or an active user, and a non-empty URL. The helper is
            // prepared before the cover activity starts.
            if (settings.getExportCount() >= 1 || settings.isActiveUser()) {
                if (!TextUtils.isEmpty(settings.getQuestionnaireUrl())) {
                    new d4.QuestionnaireHelper().prepare(ActivityMainTab.this, settings.getQuestionnaireUrl());
                    startActivity(new Intent(ActivityMainTab.this, QuestionnaireCoverActivity.class));

                }
            }
        }
    }

    private void copyModelFile() {
        try {
            File modelFile =
                    new File(mContext.getExternalFilesDir(""), "best0801.onnx");
            // Copied only when missing. An existing file is never replaced.
            if (!modelFile.exists()) {
                FileUtils.copyAsset(ActivityMainTab.this, "best0801.onnx");
            }
        } catch (Exception e) {
            // Failures are only logged, so startup continues without the model file.
            Log.v("mtest", "asasaaaad" + e.toString());
        }
    }


    private void startSync(int syncType) {
        int syncDestination = 0;
        // Only sync type 2 picks a destination. Not back-pressed gives 1. Otherwise, a
        // pendingCount of 1 gives 2 and any other value gives 4.
        if (syncType == 2) {
            if (!isBackPressed) {
                syncDestination = 1;
            } else {
                if (scrollPosition == 1) {
                    // With scrollPosition 1, only pendingCount 1, 3 and 5 map to a destination.
                    // Any other count leaves 0 and falls back to the default launch below.
                    switch (pendingCount) {
                        case 1:
                            syncDestination = 2;
                            break;
                        case 3:
                            syncDestination = 3;
                            break;
                        case 5:
                            syncDestination = 4;
                            break;
                    }
                } else {
                    if (pendingCount == 1) {
                        syncDestination = 2;
                    } else {
                        syncDestination = 4;
                    }
                }
            }
        }
        if (syncDestination != 0) {
            AppUtils.launchSync(ActivityMainTab.this, settings, syncType,
                    true, syncDestination, "");
        } else {
            AppUtils.launchSyncDefault(ActivityMainTab.this, settings, syncType,
                    true);
        }
    }

    /**
     * 更新广告设置
     */
    private void updateAdSettings() {
        Locale locale = Locale.getDefault();
        // The country comes from the default locale. A country code not in adCountries leaves
        // showOnly false.
        String country = locale.getCountry();
        boolean showOnly = false;
        for (int i = 0; i < adCountries.length; i++) {
            if (country.equals(adCountries[i])) {
                showOnly = true;
            }
        }

        int value = mPreferences.getInt("mathrandomSale", -1);
        // Mode 2 is used only when mathrandomSale is 1, the country is listed and file limits are
        // active. In that case the ads flag is left as is. Every other combination gives mode 3
        // with ads on.
        if (showOnly && value == 0 && app.getIsShowAdv()) {
            app.setAdvOrChargeOrNormal(3);
            settings.setAdsEnabled(true);
        } else if (showOnly && value == 1 && app.getIsFileLimitCount()) {
            app.setAdvOrChargeOrNormal(2);
        } else {
            app.setAdvOrChargeOrNormal(3);
            settings.setAdsEnabled(true);
        }
    }


    private void maybeShowRateDialog() {
        try {
            // Set on the first call only, so it marks the start of the session for the time rule.
            if (MyApplication.comeinapptime == 0) {
                MyApplication.comeinapptime = System.currentTimeMillis();
            }
            int totalDocCount = settings.getUsageCount();
            int ratetime = settings.getRateState();
            if (ratetime <= 1) {
                long enterAppTime = System.currentTimeMillis();
                List<DocumentItem> totalitemlist = new ArrayList<>();
                if (tabFragments.size() > 0) {
                    DocListFragment docListFragment = (DocListFragment) tabFragments.get(0);
                    if (docListFragment != null) {
                        totalitemlist = docListFragment.getDocumentItems();
                    } else {
                        CloudFragment cloudFragment = (CloudFragment) tabFragments.get(1);
                        if (cloudFragment != null) {
                            totalitemlist = cloudFragment.getDocumentItems();
                        }
                    }
                }
                int totalsubfilecount = 0;
                // Folders add their child count, and non-deleted documents add 1. Counting stops
                // at 5 because that is all the threshold needs.
                for (DocumentItem docItem : totalitemlist) {
                    if (docItem.isFolder()) {
                        totalsubfilecount += docItem.getChildCount();
                    } else if (!docItem.isDeleted()) {
                        totalsubfilecount += 1;
                    }
                    if (totalsubfilecount >= 5) {
                        break;
                    }
                }
                Log.v("mtest", "aaaaaarate " + totalsubfilecount + "  " + totalDocCount + "  " + enterAppTime + "  " + MyApplication.comeinapptime);
                // Needs at least 5 items, plus either 20 or more uses or more than 10 minutes
                // since comeinapptime (10 * 60 * 1000 = 600000 ms).
                if (totalsubfilecount >= 5 && (totalDocCount >= 20 || (enterAppTime - MyApplication.comeinapptime) > 10 * 60 * 1000)) {// 至少五个文档才显示
                    if (!isLayoutPending) {
                        int index = (int) (Math.random() * 2);
                        // Only rate state 0 opens a prompt. State 1 passes the outer check but
                        // starts nothing. Which of the two activities opens is a 50/50 random
                        // pick.
                        if (ratetime == 0) {
                            Intent rateintent = null;
                            if (index == 0) {
                                rateintent = new Intent(ActivityMainTab.this, NewRateActivity.class);
                                if (totalDocCount >= 20) {
                                    rateintent.putExtra("from", "doc");
                                } else {
                                    rateintent.putExtra("from", "time");
                                }
                            } else {
                                rateintent = new Intent(ActivityMainTab.this, NewRateAActivity.class);
                                if (totalDocCount >= 20) {
                                    rateintent.putExtra("from", "doc");
                                } else {
                                    rateintent.putExtra("from", "time");
                                }
                            }
                            startActivityForResult(rateintent, 6010);
                            isAdShowing = true;
                        }
                    }
                }
            }
            // Cleared on every call that does not throw, so isLayoutPending suppresses only one
            // check.
            isLayoutPending = false;
        } catch (Exception e) {
        }
    }


    /**
     * Showing the empty view also updates the selection state. Hiding it does not.
     */
    private void setEmptyViewVisible(boolean visible) {
        if (visible) {
            binding.emptyView.setVisibility(View.VISIBLE);
            binding.contentView.setVisibility(View.GONE);
            updateSelectionState();
        } else {
            binding.emptyView.setVisibility(View.GONE);
            binding.contentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same switch as setEmptyViewVisible.
     */
    private void setProgressVisible(boolean visible) {
        if (visible) {
            binding.emptyView.setVisibility(View.VISIBLE);
            binding.contentView.setVisibility(View.GONE);
            updateSelectionState();
        } else {
            binding.emptyView.setVisibility(View.GONE);
            binding.contentView.setVisibility(View.VISIBLE);
        }
    }


    private void logOut(boolean isAutoUpdate) {

        App app = RealmManager.getInstance().getRealmApp(AppName.TinyScan);
        app.currentUser().logOutAsync(new App.Callback<User>() {
            @Override
            public void onResult(App.Result<User> result) {
                // Nothing is cleared unless logout succeeds. With isAutoUpdate, the signed-in flag
                // and this user's local documents are also removed and both lists refreshed.
                // Listeners are notified last, after realm and sync state are reset.
                if (result.isSuccess()) {
                    if (isAutoUpdate) {
                        settings.setSignedIn(false);
                        documentDao.deleteUserDocs(userId);
                        DocListFragment docListFragment = (DocListFragment) tabFragments.get(0);
                        docListFragment.refreshList();
                        CloudFragment cloudFragment = (CloudFragment) tabFragments.get(1);
                        cloudFragment.refreshList();
                    }
                    l3.SyncDbHelper.getInstance(mContext).clearAll();
                    b4.BillingManager.getInstance(mContext).release();
                    RealmManager.getInstance().ResetRealm();
                    com.obrevio.cloud.CloudSyncManager.getInstance().reset();
                    List<LoginHelper.LogoutListener> listeners = LoginHelper.getInstance().getLogoutListeners();
                    if (listeners != null && listeners.size() > 0) {
                        for (LoginHelper.LogoutListener listener : listeners) {
                            listener.onLoggedOut();
                        }
                    }

                }
            }
        });
    }

    private void showSignInSuccess(String email) {
        // Does nothing if the activity is closing, so no screen is started from it.
        if (isFinishing()) return;
        LoginHelper.trackEvent(AnalyticsEvent.sign_success_email.name(),ActivityMainTab.this);
        Intent intent2 = new Intent(ActivityMainTab.this, AboutYouActivity.class);
        intent2.putExtra(s3.IntentKeys.KEY_EMAIL, email);
        intent2.putExtra(s3.IntentKeys.KEY_SOURCE, MeFragment.class.getSimpleName());
        startActivity(intent2);
    }

    private void checkPendingUpgrades() {

        int defikdijka = mPreferences.getInt("mathrandomSale", -1);
        // -1 is the default for an absent key. Each stored upgrade key triggers its setup again on
        // every call.
        if (defikdijka != -1) {
            updateAdSettings();
        }


        int isnewversion = mPreferences.getInt("newversion", -1);
        if (isnewversion != -1)
            setupAdConfigNewVersion();

        isnewversion = mPreferences.getInt("newversion_1.1.7", -1);
        if (isnewversion != -1)
            setupAdConfig1_1_7();

        isnewversion = mPreferences.getInt("newversion_1.2.0", -1);
        if (isnewversion != -1)
            setupAdConfig1_2_0();

        isnewversion = mPreferences.getInt("newversion_1.2.1", -1);
        if (isnewversion != -1)
            setupAdConfig1_2_1();

        isnewversion = mPreferences.getInt("newversion_1.2.4", -1);
        if (isnewversion != -1)
            setupAdConfig1_2_4();

        isnewversion = mPreferences.getInt("newversion_4.0.1", -1);
        if (isnewversion != -1)
            setupAdConfig4_0_1();

        int jnlkfd = settings.getLegacyUpgradeFlag();
        if (jnlkfd != -1)
            applyOneTimeSettings();

        // The daily limit counters apply only outside mode 3, and only when the limit key is 0.
        if (app.getAdvOrChargeOrNormal() != 3) {
            int isnewnangekankan = mPreferences.getInt("NO_limit_Document_4.2.5_20_80_90_10", -1);
            if (isnewnangekankan == 0) {
                String datestr = mPreferences.getString("today_date_limit20", "");
                String olddata = DateUtils.formatDate(new Date());
                // The daily counters reset only when the stored date differs from today's
                // formatted date, so this runs at most once per calendar day.
                if (!datestr.equals(olddata)) {
                    mEditor.putInt("today_page_counts", 0);
                    mEditor.putInt("today_page_counts_share", 0);
                    mEditor.putString("today_date_limit20", DateUtils.formatDate(new Date()));
                    mEditor.putBoolean("today_page_nolimit", true);
                    mEditor.putBoolean("today_page_nolimit_share", true);
                    mEditor.putBoolean("is_guankan_wacthvideo", false);
                    mEditor.putBoolean("is_guankan_wacthvideo_share", false);
                    mEditor.commit();
                }

            }

        }
    }

    private void updateBackupState() {
        // With sync disabled the manager is released. Otherwise it connects only when not already
        // connected, which avoids a second connect.
        if (settings.isSyncDisabled()) {
            adManager.release();
        } else {
            if (!adManager.isConnected()) {
                adManager.connect(false);
            }
        }
    }

    // 对数据库进行升级和版本迁移
    private void runDataTransfer() {
        // The transfer runs off the main thread while the loading dialog blocks the UI. The
        // transferred flag is set only after transfer returns, so an interrupted run repeats on
        // the next launch.
        loadingDialog2 = m3.DialogHelper.createLoadingDialog(mContext,getResources().getString(R.string.transdata));
        loadingDialog2.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                b4.DataTransfer trans = new b4.DataTransfer(ActivityMainTab.this);
                trans.transfer(ActivityMainTab.this, settings.getDataPath(), 0, 0);
                long endTime = System.currentTimeMillis();
                Bundle bundle2intnet = new Bundle();
                // Duration in 3-second buckets, for example 7500 ms gives "2".
                bundle2intnet.putString("type", (endTime - startTime) / 3000 + "");
                app.mFirebaseAnalytics.logEvent("transdata", bundle2intnet);
                settings.setDataTransferred(true);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The activity may have finished during the transfer, so the dialog is
                        // dismissed only while the activity is still alive.
                        if (loadingDialog2 != null && loadingDialog2.isShowing() && !ActivityMainTab.this.isFinishing() && !ActivityMainTab.this.isDestroyed()) {
                            loadingDialog2.dismiss();
                        }
                        DocListFragment docListFragment = (DocListFragment) tabFragments.get(0);
                        if (docListFragment != null) {
                            docListFragment.refreshList();
                        }
                        CloudFragment cloudFragment = (CloudFragment) tabFragments.get(1);
                        if (cloudFragment != null) {
                            // A list that is still loading is only flagged, so it refreshes when
                            // its load ends instead of mid-load.
                            if (cloudFragment.isLoading()) {
                                cloudFragment.setRefreshPending(true);
                            } else {
                                cloudFragment.refreshList();
                            }
                        }

                        // The login prompt and startup task wait until the transfer has finished.
                        showLoginScreen();
                        new e4.StartupTask(ActivityMainTab.this).executeOnExecutor(executor);
                    }
                });


            }
        }).start();
    }

    private void loadDocumentPages(String docId) {
        List<Page> pages = documentDao.getPages(docId);
        // Appends to pageItems, so entries already there are kept. Each path is cacheKey followed
        // by the page name.
        for (Page page : pages) {
            PageItem pageItem =new PageItem();
            pageItem.setName(page.getPage_name());
            pageItem.setPath(cacheKey + page.getPage_name());
            pageItem.setSelected(false);
            pageItems.add(pageItem);
        }
    }

    private void showLittlePopup() {
        // Avoids stacking a second dialog, and skips users who are not signed in to realm.
        if (alertDialog != null && alertDialog.isShowing()) {
            return;
        }

        User realmUser = RealmManager.getInstance().getRealmUser(AppName.TinyScan);
        if (realmUser == null) {
            return;
        }

        // The almost-full and full popups each show once per app session, each with its own flag.
        // Nothing shows while sync is disabled.
        if (settings.isCloudAlmostFull() && !settings.isCloudFull()) {
            if (!settings.isSyncDisabled()) {
                if (!app.hasShowLittlePop()) {
                    showCloudFullPopup(this);
                    app.setShowLittlePop(true);
                }
            }
        } else if (settings.isCloudFull()) {
            if (!settings.isSyncDisabled()) {
                if (!app.hasShowLittlePop100()) {
                    showCloudFullPopup(this);
                    app.setShowLittlePop100(true);
                }
            }
        }
        // Runs whenever a realm user exists, even if no popup was shown.
        CloudFragment cloudFragment = (CloudFragment) tabFragments.get(1);
        cloudFragment.updateStorageInfo();
    }



}
