package com.obrevio.maintab;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;

import c4.AnalyticsEvent;
import c4.AppSettings;
import c4.AppUtils;
import c4.EventMessages;
import c4.PermissionHelper;
import com.obrevio.data.ShareInfo;
import com.obrevio.entity.DocumentItem;
import com.obrevio.login.EventLogger;
import com.obrevio.tinyscanfree.Activity_Share;
import com.obrevio.tinyscanfree.MyApplication;
import com.obrevio.tinyscanfree.R;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import b4.BillingManager;
import h3.CameraHelper;
import m3.UpgradeDialog;
import o3.FileOperations;
import q3.SyncStatus;
import z3.MainTabBinding;

public class ActivityMainTab extends BaseActivity {
    public static AlertDialog alertDialog;

    boolean isDarkThemeApplied = false;


    MyApplication app;
    MainTabBinding binding;

    private Typeface typeface;
    private List<TabFragment> tabFragments;

    /**
     * Tab index 0 to 3, used directly as the index into tabFragments. 0 is the document list, 1
     * cloud, 2 actions and 3 me.
     */
    private int currentTab2 = 0;
    private boolean isAdShowing;
    private boolean isBackPressed;
    private String countryCodes2[] = {"US", "CA"};

    private List<DocumentItem> selectedDocs;
    private List<DocumentItem> selectedFolders;

    CameraHelper cameraHelper;


    private ExecutorService executor;

    private String userId;
    private AppSettings settings;
    private BillingManager adManager;
    private boolean guideShown;

    SyncStatus  pageUpdateListener;
    private PermissionHelper.Callback permissionCallback;
    private boolean billingReady;

    private int fileCount;
    boolean exportInProgress;
    private String exportPath;
    private String cacheKey;

    FileOperations activityResultHandler;

    @oj.l_2
    public void onEvent(EventMessages.DownloadEvent event) {
        switch (event.getAction()) {
            case "downloadimage":
                try {
                    // drop every cached thumbnail variant of the downloaded image
                    app.getmMemoryCache().remove(cacheKey + event.getId());
                    app.getmMemoryCache().remove("main" + cacheKey + event.getId());
                    app.getmMemoryCache().remove("mainlist" + cacheKey + event.getId());
                    app.getmMemoryCache().remove("mainlib" + cacheKey + event.getId());

                  ((CloudFragment) tabFragments.get(1)).refreshDocuments();


                } catch (Exception ignored) {

                }
                break;

        }
    }

    @oj.l_2
    public void onEvent(String msg) {
        switch (msg) {
            case "downloadimage":
                try {
                    // The refresh is posted to the UI thread whichever thread delivers the event.
                    runOnUiThread(() -> {
                      refreshTabPages();
                    });
                } catch (Exception ignored) {

                }
                break;
            case "syncsuccess":
                EventLogger.logEvent(AnalyticsEvent.sync_success.name(), context);
                break;
            case "syncfailed":
                EventLogger.logEvent(AnalyticsEvent.sync_fail.name(), context);
                break;
        }
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key reaches this, not only Back. On tab 1, and on tab 0 while the select bar is
        // visible, the key goes to the fragment and super is skipped, so the activity's default
        // handling never runs there.
        if (currentTab2 == 0) {
            if (binding.selectBar.getVisibility() == View.VISIBLE){
                ((DocListFragment) tabFragments.get(currentTab2)).exitSelectMode();
                return false;
            }
        }else if (currentTab2 == 1){
            ((CloudFragment) tabFragments.get(currentTab2)).handleBack();
            return false;
        }
        // Cleared only on the path that falls through to the default key handling.
        MyApplication.comeinapptime = 0l;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public void onRestoreState(Bundle savedInstanceState) {

    }



    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An interrupted permission request delivers empty arrays, so nothing is forwarded in that
        // case.
        if (permissions == null || permissions.length == 0) return;

        // Codes 2 and 3 go to the activity-level callback. Every other code goes to whichever tab
        // is current, so the result reaches the tab that is showing when it arrives.
        if (requestCode != 3 && requestCode != 2) {
            tabFragments.get(currentTab2).handlePermissionsResult(requestCode,permissions,grantResults);
        } else {
            PermissionHelper.handlePermissionsResult(this, requestCode, permissions, grantResults, permissionCallback, false);
        }
    }



    @Override
    protected void onResume() {
        super.onResume();

        // Once the other package is installed, the old-app notice flag is switched off for good.
        if (AppUtils.isAppInstalled(context, "com.obrevio.tinyscan") && settings.isOldAppNoticeEnabled()) {
            settings.setOldAppNoticeEnabled(false);
        }

        checkPendingUpgrades();
        // Plan state 3 is what checkUpgradeReminder tests before showing the upgrade dialog.
        if (MyApplication.isIspermiumplan()) {
            app.setAdvOrChargeOrNormal(3);
        }
        if (!guideShown){
            maybeShowRateDialog();
        }

        checkUpgradeReminder();


        // Added again on every resume.
        adManager.addListener(pageUpdateListener);

        showSharePrompt();
        showQuestionnaire();

        showPromoDialogIfNeeded();
    }

    public void showNameDialog() {
        activityResultHandler.showInputDialog(false, null, "", 2, 2);
    }

    public void shareItems(List<DocumentItem> items) {
        Intent intent = new Intent(this, Activity_Share.class);
        ArrayList<ShareInfo> infoList = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            ShareInfo info = new ShareInfo();
            info.setName(items.get(i).getName());
            info.setId(items.get(i).getId());
            if (items.get(i).isFolder()) {
                info.setFolder(true);
                info.setFolderName(items.get(i).getFolderName());
            } else {
                // A file entry takes the name of its first image only. For "/a/b/img1.jpg" that
                // gives "img1.jpg", and a path without "/" is kept whole because lastIndexOf
                // returns -1.
                String path = (String) items.get(i).getImagePaths().get(0);
                String filename = path.substring(path.lastIndexOf("/") + 1, path.length());
                info.setFileName(filename);
            }
            infoList.add(info);
        }
        intent.putExtra("infos", infoList);
        startActivity(intent);
    }

    public void checkUpgradeReminder() {
        // The body is reached only when the settings report a document. The stored count is
        // written only when its incremented value exceeds 1, so a stored 0 is not advanced here.
        if (MyApplication.isIspermiumplan() || settings.getReminderMode() == 1) {
            if (settings.isReminderEnabled()) {
                if (settings.getDocumentCount() > 0) {
                    int mainnumber = settings.getMainOpenCount();
                    mainnumber++;
                    if (mainnumber > 1) {
                        settings.setMainOpenCount(mainnumber);
                        settings.setReminderPending(false);
                        // Stored 1 becomes 2 and stamps the current time. Stored 2 or more becomes
                        // 3 or more and resets the time to 0.
                        if (mainnumber < 3) {
                            settings.setReminderTime(System.currentTimeMillis());
                        } else {
                            settings.setReminderTime(0);
                        }
                        // the dialog is shown on fewer openings unless the plan state is 3
                        if (app.getAdvOrChargeOrNormal() == 3) {
                            if (mainnumber < 3) {
                                UpgradeDialog upgradeDialog = new UpgradeDialog(this, MyApplication.isIspermiumplan());
                                upgradeDialog.showDialog();
                            }

                        } else {
                            if (mainnumber < 2) {
                                UpgradeDialog upgradeDialog = new UpgradeDialog(this, MyApplication.isIspermiumplan());
                                upgradeDialog.showDialog();
                            }
                        }
                    }
                }

            }
        }


    }

    @Override
    public void widgetClick(View v) {

        // The selection is re-read from the visible tab before each action. On tabs 2 and 3 the
        // lists from the last list or cloud click are kept.
        if (currentTab2 == 0) {
            DocListFragment docListFragment = (DocListFragment) tabFragments.get(currentTab2);
            selectedDocs = docListFragment.getSelectedDocs();
            selectedFolders = docListFragment.getSelectedFolders();
        } else if (currentTab2 == 1) {
            selectedDocs = ((CloudFragment) tabFragments.get(currentTab2)).getSelectedDocs();
            selectedFolders = ((CloudFragment) tabFragments.get(currentTab2)).getSelectedFolders();
        }
        switch (v.getId()) {
            case R.id.ac_move_ll:

                startMove();
                break;
            case R.id.ac_delete_ll:
                showDeleteDialog();
                break;
            case R.id.ac_share_ll:
                if (currentTab2 == 0) {
                    DocListFragment docListFragment = (DocListFragment) tabFragments.get(currentTab2);
                    // Set before the action starts, so the list leaves select mode once the action
                    // finishes.
                    docListFragment.setExitAfterAction(true);
                }
                // Only the selected documents are shared. The selected folders are not passed.
                shareItems(selectedDocs);
                break;

            case R.id.ac_merge_ll:
                if (currentTab2 == 0) {
                    DocListFragment docListFragment = (DocListFragment) tabFragments.get(currentTab2);
                    docListFragment.setExitAfterAction(true);
                }
                startMerge();
                break;
        }

    }





    class DocxFilter implements FilenameFilter {
        @SuppressLint("DefaultLocale")
        @Override
        public boolean accept(File dir, String name) {
            // The match ignores case, so "Report.DOCX" is accepted.
            return (name.toLowerCase().endsWith(".docx"));

        }
    }

    class ContainsNameFilter implements FilenameFilter {
        private String keyword;

        @SuppressLint("DefaultLocale")
        public ContainsNameFilter(String keyword) {
            // Lowercased once here, so each accept call lowercases only the file name. An empty
            // keyword matches every name.
            this.keyword = keyword.toLowerCase();
        }

        @SuppressLint("DefaultLocale")
        @Override
        public boolean accept(File dir, String name) {
            if (name.toLowerCase().contains(keyword)) {
                return true;
            } else {
                return false;
            }
        }

    }

    @SuppressLint("MissingPermission")
    private class TabCheckedListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.rb_recent:
                    vibrateShort();
                    currentTab2 = 0;
                    ((DocListFragment) tabFragments.get(currentTab2)).refreshRecent();
                    // The flag is set only by the me tab and is not cleared in this listener.
                    // After the me tab has been opened once, every tab switch resets the status
                    // bar to the level-1 background.
                    if (isDarkThemeApplied) {
                        setStatusBarColor(getResources().getColor(R.color.common_bg_level_1));
                    }
                    EventLogger.logEvent(AnalyticsEvent.homepage_recents.name(),ActivityMainTab.this);
                    break;

                case R.id.rb_library:
                    vibrateShort();
                    settings.setTabGuideSeen(true);
                    refreshGuideView();
                    currentTab2 = 1;

                    if (isDarkThemeApplied) {
                        setStatusBarColor(getResources().getColor(R.color.common_bg_level_1));
                    }
                    EventLogger.logEvent(AnalyticsEvent.homepage_library.name(),ActivityMainTab.this);
                    break;
                case R.id.rb_action:
                    vibrateShort();
                    settings.setTabGuideSeen(true);
                    refreshGuideView();
                    currentTab2 = 2;
                    if (isDarkThemeApplied) {
                        setStatusBarColor(getResources().getColor(R.color.common_bg_level_1));
                    }
                    ((ActionFragment) tabFragments.get(currentTab2)).refreshActions();
                    EventLogger.logEvent(AnalyticsEvent.homepage_action.name(),ActivityMainTab.this);
                    break;
                case R.id.rb_me:
                    vibrateShort();
                    settings.setTabGuideSeen(true);
                    refreshGuideView();
                    currentTab2 = 3;
                    isDarkThemeApplied = true;
                    // The me tab always applies its own status bar color and marks the flag, so
                    // later switches know to restore the default color.
                    setStatusBarColor(getResources().getColor(R.color.me_start_color));
                    EventLogger.logEvent(AnalyticsEvent.homepage_me.name(),ActivityMainTab.this);
                    checkUserAnswerOnline();
                    ((MeFragment) tabFragments.get(currentTab2)).refreshUserInfo();
                    break;
            }
            // This runs for every checked id. An id not listed above leaves currentTab2 as it was
            // and shows that same page again.
            TabFragment tabFragment = getCurrentPage();
            showFragment(tabFragment);
        }
    }
}
