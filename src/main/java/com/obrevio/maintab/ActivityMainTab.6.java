package com.obrevio.maintab;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import billing.BillingManager;
import common.AnalyticsEvent;
import common.AppSettings;
import common.AppUtils;
import database.DocumentDbHelper;
import databinding.MainTabBinding;
import dialog.AlertDialogBuilder;
import dialog.CameraHelper;
import dialog.ToastActionListener;
import dialog.ToastDialog;
import download.FileDownloader;
import fileops.FileOperations;
import listener.OnDialogClickListener;
import scan.ScanHelper;
import com.obrevio.cloud.CloudSyncManager;
import com.obrevio.data.DocSetting;
import com.obrevio.data.ProductInfo;
import com.obrevio.entity.DocumentItem;
import com.obrevio.login.EventLogger;
import com.obrevio.orderverify.IDUtils;
import com.obrevio.tinyscanfree.Activity_EditPhoto;
import com.obrevio.tinyscanfree.Activity_Start;
import com.obrevio.tinyscanfree.Activity_Trans;
import com.obrevio.tinyscanfree.MyApplication;
import com.obrevio.tinyscanfree.R;
import com.obrevio.widgets.WidgetQuickScanProvider;
import com.obrevio.widgets.WidgetRecentDoc2Provider;
import com.obrevio.widgets.WidgetRecentDoc3Provider;
import com.obrevio.widgets.WidgetRecentDocProvider;
import com.obrevio.widgets.WidgetSearchProvider;
import com.quatetro.phplogin.bean.CShareLink;
import com.quatetro.phplogin.bean.OrderInfo;
import com.quatetro.phplogin.login.AppName;
import com.quatetro.phplogin.login.CHttpManager;
import com.quatetro.phplogin.realm.RealmManager;
import io.realm.mongodb.User;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class ActivityMainTab extends BaseActivity {

    MainTabBinding binding;
    private boolean isCloudEnabled;
    private boolean hasPendingAction;
    boolean fromWelcome;
    Dialog loadingDialog;
    private BillingManager adManager;
    private Typeface typeface;
    private String[] tabTitles;
    private boolean gridMode;
    private List<TabFragment> tabFragments;
    private int pendingCount;
    private boolean hasPendingSync;
    private int currentTab2 = 0;
    private List<DocumentItem> selectedDocs;
    private List<DocumentItem> selectedFolders;
    private boolean guideShown;

    private ProductInfo cloudUser;
    private int popupStage;
    private boolean isAdLoaded;

    private boolean isDiscountQueued;
    public static AlertDialog alertDialog;
    private AppSettings settings;
    private boolean hasGoogleIap;
    MyApplication app;

    CameraHelper cameraHelper;

    private String userId;
    private User realmUser;

    private ScanHelper purchaseListener;

    private String jpegTempDirPath;
    private ExecutorService executor;

    private com.android.billingclient.api.b_2 billingClient;
    private int previousTab = 0;
    private DocumentDbHelper documentDao;

    private String exportPath;
    boolean exportInProgress;
    FileOperations activityResultHandler;
    private String savePercentText;
    private String errorMessage;
    Handler handler;
    private String[] countryCodes = {"US", "CA"};
    private boolean isSyncStarted;
    FileFilter fileFilter;

    /**
     * This matches when the keyword appears anywhere in the name, ignoring case, not only as an
     * extension. For example, ".jpg" accepts both "A.JPG" and "a.jpg.tmp". Lowercasing uses the
     * default locale.
     */
    class ContainsNameFilter implements FilenameFilter {
        private String keyword;

        @SuppressLint("DefaultLocale")
        public ContainsNameFilter(String keyword) {
            this.keyword = keyword.toLowerCase();
        }

        @Override // java.io.FilenameFilter
        @SuppressLint("DefaultLocale")
        public boolean accept(File dir, String name) {
            return name.toLowerCase().contains(this.keyword);
        }
    }

    private void applyOneTimeSettings() {
        app.setAdvOrChargeOrNormal(2);
        // The flag defaults to true, so this block runs once per install. commit() writes
        // synchronously, so the flag is saved before execution continues.
        boolean isNewVersion = preferences.getBoolean("is_one_timess", true);
        if (isNewVersion) {
            editor.putInt("NO_limit_Document_4.2.5_20_80_90_10", 1);
            // Only user level 1 receives the three unlimited allowances.
            if (settings.getUserLevel() == 1) {
                settings.setUnlimitedDocuments(true);
                settings.setUnlimitedOcr(true);
                settings.setUnlimitedSignatures(true);
            }
            editor.putBoolean("is_one_timess", false);
            editor.commit();
        }
    }

    private void enableDeleteButton() {
        binding.deleteIcon.setImageDrawable(getResources().getDrawable(R.drawable.delete));
        binding.deleteText.setTextColor(getResources().getColor(R.color.common_txt_level_1));
        binding.deleteButton.setClickable(true);
    }

    /**
     * With nothing selected, every action is disabled. Merge needs two or more plain documents.
     * Any folder in the selection disables both merge and move.
     */
    private void updateSelectionState() {
        if (selectedDocs == null || selectedDocs.size() == 0) {
            disableMergeButton();
            disableMoveButton();
            disableShare();
            disableDeleteButton();
            return;
        }
        enableMergeButton();
        enableMoveButton();
        enableShare();
        enableDeleteButton();

        // A single selected item cannot be merged.
        int selectedCount = selectedDocs.size();
        if (selectedCount == 1) {
            disableMergeButton();
        }
        boolean hasFolderSelected = false;
        for (DocumentItem docItem : selectedDocs) {
            if (docItem.isFolder()) {
                hasFolderSelected = true;
                break;
            }
        }
        if (hasFolderSelected) {
            disableMergeButton();
            disableMoveButton();
        }
        // Sharing needs at least one document or one non-empty folder
        boolean shareable = false;
        for (DocumentItem docItem : selectedDocs) {
            if (docItem.isFolder()) {
                if (docItem.getFileCount() > 0) {
                    shareable = true;
                    break;
                }
            } else {
                shareable = true;
                break;
            }
        }
        if (!shareable) {
            disableShare();
        }
    }

    private void disableDeleteButton() {
        binding.deleteIcon.setImageDrawable(getResources().getDrawable(R.drawable.delete_disable));
        binding.deleteText.setTextColor(getResources().getColor(R.color.tab_name_disable));
        binding.deleteButton.setClickable(false);
    }

    private void showFragment(TabFragment targetFragment) {
        FragmentManager fragmentManager = V();
        FragmentTransaction transaction = fragmentManager.l();
        fragmentManager.e0();

        if (getSecondaryPage().d0()) {
            transaction.m(getSecondaryPage());
        }
        if (targetFragment.d0()) {
            transaction.t(targetFragment);
        } else {
            transaction.b(R.id.fram_layout, targetFragment);
        }
        transaction.g();
        // The tab being left is recorded only after the transaction has been committed.
        previousTab = currentTab2;
    }

    private void showDeleteDialog() {
        int titleResId, messageResId;
        // Plural strings are used only when more than one item is selected.
        if (selectedDocs.size() > 1) {
            titleResId = R.string.delete_items_title;
            messageResId = R.string.delete_items_message;
        } else {
            titleResId = R.string.delete_item_title;
            messageResId = R.string.delete_item_message;
        }

        new AlertDialogBuilder(context)
                .setTitle(titleResId)
                .setMessage(messageResId)
                .setPositiveButton(R.string.delete, 1, new OnDialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                        // selectedDocs itself is not changed inside this loop, so the indexes stay
                        // valid while entries are removed from selectedFolders.
                        for (int i = 0; i < selectedDocs.size(); i++) {
                            DocumentItem docItem = selectedDocs.get(i);
                            if (docItem.isFolder()) {
                                String folderName = docItem.getName();
                                trashDocument(folderName);
                            } else {
                                String fileName = docItem.getName();
                                deleteDocument(fileName);
                                // Documents may have no page IDs. The cached thumbnails for both
                                // the grid key ("main") and the list key ("mainlist") are evicted.
                                if (docItem.getPageIds() != null) {
                                    for (String s : docItem.getPageIds()) {
                                        app.getmMemoryCache().remove("main" + s);
                                        app.getmMemoryCache().remove("mainlist" + s);
                                    }
                                }
                            }
                            selectedFolders.remove(docItem);
                        }
                        app.mFirebaseAnalytics.a("tap_homepage_delete", null);
                        // The casts assume tab 0 holds a DocListFragment and tab 1 a
                        // CloudFragment. The tab that is not showing reloads, so both tabs reflect
                        // the deletion.
                        if (currentTab2 == 0) {
                            ((DocListFragment) tabFragments.get(currentTab2)).onDocumentsDeleted();
                            ((CloudFragment) tabFragments.get(1)).reloadDocuments();
                        } else {
                            ((CloudFragment) tabFragments.get(currentTab2)).onDocumentsDeleted();
                            ((DocListFragment) tabFragments.get(0)).reloadDocuments();
                        }
                        dialog.dismiss();
                        new ToastDialog(context, R.string.move_to_trash, 1000)
                                .setActionListener(new ToastActionListener() {
                                    @Override
                                    public void onAction(Dialog dialog) {
                                        dialog.dismiss();
                                        Intent trashIntent = new Intent(context, Activity_Trans.class);
                                        startActivity(trashIntent);
                                    }
                                })
                                .create()
                                .show();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Widget types 0 to 4 map to providers. Any other value leaves componentName null. Pin
     * requests are only made on Android O and later, and only when the launcher supports them.
     */
    private void requestPinWidget(int widgetType, AppWidgetManager widgetManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ComponentName componentName = null;
            switch (widgetType) {
                case 0:
                    componentName = new ComponentName(this, WidgetQuickScanProvider.class);
                    break;
                case 1:
                    componentName = new ComponentName(this, WidgetRecentDocProvider.class);
                    break;
                case 2:
                    componentName = new ComponentName(this, WidgetSearchProvider.class);
                    break;
                case 3:
                    componentName = new ComponentName(this, WidgetRecentDoc2Provider.class);
                    break;
                case 4:
                    componentName = new ComponentName(this, WidgetRecentDoc3Provider.class);
                    break;
                default:
                    break;
            }
            if (widgetManager.isRequestPinAppWidgetSupported()) {
                Intent intent = new Intent(this, Activity_Start.class);
                // Android 12 and later require an explicit mutability flag on a PendingIntent.
                // FLAG_UPDATE_CURRENT refreshes the extras of an existing intent with the same
                // request code.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 66666, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                widgetManager.requestPinAppWidget(componentName, null, pendingIntent);
            }
        }
    }

    private void deleteDocument(String docName) {
        DocSetting doc = documentDao.getDocumentByName(docName);
        documentDao.deleteDocument(doc);
    }

    private void importJpegFiles() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<File> fileList = new ArrayList<>();
                // listFiles returns null when the folder is missing or unreadable. In that case
                // the list stays empty.
                File[] jpegFiles = new File(jpegTempDirPath).listFiles(new ContainsNameFilter(".jpg"));
                if (jpegFiles != null && jpegFiles.length > 0) {
                    for (int j = 0; j < jpegFiles.length; j++) {
                        fileList.add(jpegFiles[j]);
                    }
                }
                for (int j2 = 0; j2 < fileList.size(); j2++) {
                    File jpegFile = new File(fileList.get(j2).getPath());
                    AppUtils.importImage(context, jpegFile.getPath(), jpegFile.getName(), false);
                }
                // Message 10 is sent once every file has been imported, and it is also sent when
                // there was nothing to import.
                Message importMsg = new Message();
                importMsg.what = 10;
                handler.sendMessage(importMsg);
            }
        }).start();
    }

    private void trashDocument(String folderName) {
        DocSetting doc = documentDao.getFolderByName(folderName);
        documentDao.deleteFolder(doc);
    }

    private void handleCloudQuota(OrderInfo orderInfo) {
        // A total of zero is treated as "no cloud quota information" and nothing is refreshed.
        if (orderInfo.getTotal_cloud_size() == 0) {
            return;
        }
        CloudSyncManager manager = CloudSyncManager.getInstance();
        manager.refreshCloudInfo();
        CloudSyncManager.QuotaListener quotaListener = CloudSyncManager.getInstance().getQuotaListener();
        if (quotaListener != null) {
            quotaListener.onQuotaChanged();
        }
        ((CloudFragment) tabFragments.get(1)).refreshCloudSpace();
        // A second popup is never stacked while the shared dialog is showing.
        if (alertDialog != null && alertDialog.isShowing()) {
            return;
        }
        // Quota warnings are only shown to users signed in to the Realm app.
        if (RealmManager.getInstance().getRealmUser(AppName.TinyScan) == null) {
            return;
        }
        // The nearly-full warning and the full warning each have their own shown-flag on app, so
        // each appears at most once while that flag stays set. Both respect the user's popup
        // opt-out.
        if (settings.isCloudNearlyFull() && !settings.isCloudFull()) {
            if (settings.isCloudPopupDisabled() || app.hasShowLittlePop()) {
                return;
            }
            showCloudFullPopup(this);
            app.setShowLittlePop(true);
        } else if (settings.isCloudFull() && !settings.isCloudPopupDisabled() && !app.hasShowLittlePop100()) {
            showCloudFullPopup(this);
            app.setShowLittlePop100(true);
        }
    }

    private void cleanupOldDocs() {
        // This try only covers starting the thread. Exceptions thrown inside run() are not caught
        // here.
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Entries deleted more than seven days ago
                    long currentTime = System.currentTimeMillis() / 1000L - 604800;
                    ArrayList<DocSetting> statusDocs = documentDao.queryExpiredDocuments(currentTime, userId);
                    ArrayList<DocSetting> deletedDocs = documentDao.queryExpiredDeletedDocuments(currentTime, userId);
                    for (int i1 = 0; i1 < statusDocs.size(); i1++) {
                        DocSetting doc = statusDocs.get(i1);
                        documentDao.purgeDocument(doc);
                    }
                    for (int i2 = 0; i2 < deletedDocs.size(); i2++) {
                        DocSetting doc = deletedDocs.get(i2);
                        documentDao.purgeDocumentById(doc.get_id());
                    }
                }
            }).start();
        } catch (Exception ignored) {
        }

        try {
            AppUtils.setShowZhuan(this,
                    preferences.getInt("showzhuan", -1) == 1);
            if (preferences.getBoolean("newversion_401_jinruchaye_5", false)
                    && !MyApplication.isIspermiumplan()) {
                if (MyApplication.istestad) {
                    int freeLaunchCount = settings.getLaunchCount();
                    // Both branches require an odd launch count, with ad mode 0 or 1. When an ad
                    // is shown, the count is left unchanged. It only advances when no ad is shown,
                    // for example on an even count or when an ad was already shown today.
                    if ((settings.getAdMode() == 0 && freeLaunchCount % 2 == 1) || (settings.getAdMode() == 1 && freeLaunchCount % 2 == 1)) {
                        if (!settings.getLastAdDate().equals(AppUtils.getTodayDate())) {
                            settings.setAdShown(true);
                            // This is reset before the ad is requested, so isClosed() reports
                            // false until hasGoogleIap is set again.
                            hasGoogleIap = false;
                            AppUtils.showAd(ActivityMainTab.this, preferences.getInt("NO_limit_Document_4.2.5_20_80_90_10", -1), 1, new AppUtils.AdCallback() {
                                @Override
                                public boolean isClosed() {
                                    return hasGoogleIap;
                                }
                            });
                        } else {
                            settings.setLaunchCount(freeLaunchCount + 1);
                            settings.setAdShown(false);
                        }
                    } else {
                        settings.setLaunchCount(freeLaunchCount + 1);
                        settings.setAdShown(false);
                    }
                }
            }
            if (settings.isInterstitialEnabled() && !MyApplication.isIspermiumplan()) {
                // An ad is attempted when the stored count is even (stored 0 gives 1, which is
                // odd). The incremented count is saved only on the paths where no ad is shown.
                int backupInterval = settings.getInterstitialCount() + 1;
                if (backupInterval % 2 == 1) {
                    if (!settings.getLastAdDate().equals(AppUtils.getTodayDate())) {
                        AppUtils.showAd(this, 0, 0, null);
                        settings.setAdShown(true);
                    } else {
                        settings.setInterstitialCount(backupInterval);
                        settings.setAdShown(false);
                    }
                } else {
                    settings.setInterstitialCount(backupInterval);
                    settings.setAdShown(false);
                }
            }
        } catch (Exception ignored) {
        }
    }

    private void initViewModeToggle() {
        // The listener is attached before setChecked, so the initial check also goes through it
        // and applies the saved view mode.
        binding.tabGroup.setOnCheckedChangeListener(new TabCheckedListener());
        if (gridMode) {
            binding.gridTab.setChecked(true);
        } else {
            binding.listTab.setChecked(true);
        }
    }

    private void downloadSharedLink(String linkUrl) {
        CHttpManager.getInstance().checkShareLink(linkUrl, new CHttpManager.CheckShareLinkCallback() {
            @Override
            public void onFailure(String error) {
                Log.v("mtest", "aaassaalink failed" + error.toString());
            }

            @Override
            public void onSuccess(CShareLink shareLink) {
                boolean expired = shareLink.isExpired();
                String fileName = shareLink.getFile_name();
                String fileSizeStr = shareLink.getFile_size();
                final String downloadAddress = shareLink.getDownload_address();
                final String linkId = shareLink.getLink_id();
                // ".pdf" is appended here and stripped again by lastIndexOf(".pdf") when the
                // editor is opened. For example, "report" becomes "report.pdf" and then "report"
                // again, and "a.pdf" becomes "a.pdf.pdf" and then "a.pdf".
                String fileNameWithExt = fileName + ".pdf";
                cameraHelper = new CameraHelper(context, 0).setProgressText("0%").setTitle(R.string.downloadlink);
                loadingDialog = cameraHelper.create();

                // If no user is signed in, the device's unique ID is used instead, so the bind
                // call always has an identifier.
                String tempUserId = userId;
                if (TextUtils.isEmpty(tempUserId)) {
                    tempUserId = IDUtils.getUniqueID(ActivityMainTab.this);
                }
                if (!expired) {
                    final String finalUserId = tempUserId;
                    File pdfDir = new File(ActivityMainTab.this.getExternalFilesDir("") + "/MyTinyScan/temporary/pdf");
                    if (pdfDir.exists()) {
                        pdfDir.mkdirs();
                        // Earlier temporary downloads are cleared first, so this folder holds only
                        // the new file. The filter matches ".pdf" anywhere in the name, ignoring
                        // case.
                        File[] tempPdfs = pdfDir.listFiles(new ContainsNameFilter(".pdf"));
                        for (File pdfFile : tempPdfs) {
                            pdfFile.delete();
                        }
                    } else {
                        pdfDir.mkdirs();
                    }
                    final File pdfFile = new File(ActivityMainTab.this.getExternalFilesDir("") + "/MyTinyScan/temporary/pdf/" + fileNameWithExt);
                    // The file name comes from the share-link response. A name containing path
                    // segments such as "../" could resolve outside the temporary folder. This
                    // check runs before the file is created, and on failure the loading dialog is
                    // closed and nothing is downloaded.
                    if (!isInsideDir(pdfDir, pdfFile)) {
                        Log.v("mtest", "aaassaalink invalid file name");
                        if (!ActivityMainTab.this.isFinishing() && !ActivityMainTab.this.isDestroyed()) {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                        }
                        return;
                    }
                    try {
                        pdfFile.createNewFile();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // This runs off the UI thread, and download progress is reported
                            // through the handler. If the file size is not numeric, parseDouble
                            // throws, which ends this thread before the bind and the editor
                            // launch.
                            FileDownloader.download(downloadAddress, pdfFile, Double.parseDouble(fileSizeStr), handler);
                            // The link is bound to the user after the download returns. The result
                            // is only logged either way.
                            CHttpManager.getInstance().bindShareLinkRelation(finalUserId, linkId, new CHttpManager.CHttpCallBack() {
                                @Override
                                public void onFailure(String error) {
                                    Log.v("mtest", "aaassaalink bind failed" + error.toString() + " " + finalUserId + " " + linkId);
                                }

                                @Override
                                public void onSuccess(Object result) {
                                    Log.v("mtest", "aaassaalink bind success" + result.toString());
                                }
                            });
                            // Dismissing the dialog and starting the editor must happen on the UI
                            // thread. The finishing and destroyed checks keep the dialog from
                            // being dismissed on a window that is already gone.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    EventLogger.logEvent(AnalyticsEvent.open_sharelink.name(), ActivityMainTab.this);
                                    if (!ActivityMainTab.this.isFinishing() && !ActivityMainTab.this.isDestroyed()) {
                                        if (loadingDialog != null) {
                                            loadingDialog.dismiss();
                                        }
                                    }
                                    ArrayList<String> pdfPaths = new ArrayList<>();
                                    Intent editIntent = new Intent(context, Activity_EditPhoto.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("addpdf", true);
                                    pdfPaths.add(pdfFile.getPath());
                                    bundle.putStringArrayList("pdfpath", pdfPaths);
                                    String nameWithExt = pdfFile.getName();
                                    String name = nameWithExt.substring(0, nameWithExt.lastIndexOf(".pdf"));
                                    bundle.putString("filename", name);
                                    bundle.putString("folder_id", "");
                                    editIntent.putExtras(bundle);
                                    startActivity(editIntent);
                                }
                            });
                        }
                    }).start();
                } else {
                    if (!ActivityMainTab.this.isFinishing() && !ActivityMainTab.this.isDestroyed()) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                    new AlertDialogBuilder(context)
                            .setStyle(1)
                            .setTitle(R.string.linkunavaialbe)
                            .setMessage(R.string.linkcontent)
                            .setSingleButton(R.string.gotit, null)
                            .show();
                }
            }
        });
    }

    /**
     * Both paths are made canonical, which resolves ".." and symbolic links. The separator is
     * appended so a sibling directory with the same prefix is rejected: for dir /x/pdf and file
     * /x/pdfa/f.pdf, "/x/pdfa/f.pdf" does not start with "/x/pdf/". An IOException returns false,
     * so the caller refuses the file.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    private void vibrateShort() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // getSystemService can return null on devices without a vibrator. The pulse lasts 10 ms.
        if (vibrator != null) {
            vibrator.vibrate(10);
        }
    }

    @SuppressLint("DefaultLocale")
    public boolean shareDocuments(String packageName, ArrayList<Uri> uris, int shareType) {
        Intent baseIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        baseIntent.putExtra(Intent.EXTRA_SUBJECT, "TinyScan");
        if (shareType == 1) {
            baseIntent.setType("application/pdf");
        } else if (shareType == 2) {
            baseIntent.setType("image/jpeg");
        } else {
            baseIntent.setType("application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        }
        List<Intent> targetIntents = new ArrayList<Intent>();
        List<ResolveInfo> supportedApps = context.getPackageManager().queryIntentActivities(baseIntent, 0);

        if (!supportedApps.isEmpty()) {
            for (ResolveInfo appInfo : supportedApps) {
                Intent targetIntent = new Intent("android.intent.action.SEND_MULTIPLE");
                if (shareType == 1) {
                    targetIntent.setType("application/pdf");
                } else if (shareType == 2) {
                    targetIntent.setType("image/jpeg");
                } else {
                    targetIntent.setType("application/vnd.openxmlformats-officedocument.wordprocessingml.document");
                }
                targetIntent.putExtra(Intent.EXTRA_SUBJECT, "TinyScan");
                // Each matching activity gets its own intent pinned to its package. This limits
                // the chooser to the requested app family.
                if (appInfo.activityInfo.packageName.toLowerCase().contains(packageName) || appInfo.activityInfo.name.toLowerCase().contains(packageName)) {
                    targetIntent.putExtra(Intent.EXTRA_STREAM, uris);
                    targetIntent.setPackage(appInfo.activityInfo.packageName);
                    targetIntents.add(targetIntent);
                }
            }
            if (targetIntents.size() > 0) {
                // The first intent becomes the chooser's main target. It is removed so it does not
                // appear a second time among the initial intents.
                Intent finalIntent = Intent.createChooser(targetIntents.remove(0), "Export");
                finalIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetIntents.toArray(new Parcelable[0]));
                startActivityForResult(finalIntent, 3);
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    @SuppressLint("DefaultLocale")
    public boolean shareAsImages(String packageName, ArrayList<Uri> uris) {
        Intent baseIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        baseIntent.putExtra(Intent.EXTRA_SUBJECT, "TinyScan");
        baseIntent.setType("image/jpeg");
        List<Intent> targetIntents = new ArrayList<>();
        List<ResolveInfo> supportedApps = context.getPackageManager().queryIntentActivities(baseIntent, 0);
        if (!supportedApps.isEmpty()) {
            for (ResolveInfo appInfo : supportedApps) {
                Intent targetIntent = new Intent("android.intent.action.SEND_MULTIPLE");
                targetIntent.setType("image/jpeg");
                targetIntent.putExtra(Intent.EXTRA_SUBJECT, "TinyScan");
                if (appInfo.activityInfo.packageName.toLowerCase().contains(packageName) || appInfo.activityInfo.name.toLowerCase().contains(packageName)) {
                    targetIntent.putExtra(Intent.EXTRA_STREAM, uris);
                    targetIntent.setPackage(appInfo.activityInfo.packageName);
                    targetIntents.add(targetIntent);
                }
            }
            if (targetIntents.size() > 0) {
                Intent finalIntent = Intent.createChooser(targetIntents.remove(0), "Export");
                finalIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetIntents.toArray(new Parcelable[0]));
                startActivityForResult(finalIntent, 3);
                return true;
            }
            return false;
        }
        return false;
    }

    @SuppressLint("DefaultLocale")
    public boolean shareAsZip(String packageName, ArrayList<Uri> uris) {
        Intent baseIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        baseIntent.putExtra(Intent.EXTRA_SUBJECT, "TinyScan");
        baseIntent.setType("application/zip");
        List<Intent> targetIntents = new ArrayList<Intent>();
        List<ResolveInfo> supportedApps = context.getPackageManager().queryIntentActivities(baseIntent, 0);
        if (!supportedApps.isEmpty()) {
            for (ResolveInfo appInfo : supportedApps) {
                Intent targetIntent = new Intent("android.intent.action.SEND_MULTIPLE");
                targetIntent.setType("application/zip");
                targetIntent.putExtra(Intent.EXTRA_SUBJECT, "TinyScan");
                if (appInfo.activityInfo.packageName.toLowerCase().contains(packageName) || appInfo.activityInfo.name.toLowerCase().contains(packageName)) {
                    targetIntent.putExtra(Intent.EXTRA_STREAM, uris);
                    targetIntent.setPackage(appInfo.activityInfo.packageName);
                    targetIntents.add(targetIntent);
                }
            }
            if (targetIntents.size() > 0) {
                Intent finalIntent = Intent.createChooser(targetIntents.remove(0), "Export");
                finalIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetIntents.toArray(new Parcelable[0]));
                startActivityForResult(finalIntent, 3);
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * The dialog is stored in the static alertDialog, which lets handleCloudQuota see it and avoid
     * stacking popups. It cannot be cancelled, so it closes only through one of its two buttons.
     */
    public void showCloudFullDialog(Activity activity, AppSettings settings) {
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.pop_cloud_full, null);
        alertDialog = new AlertDialog.Builder(activity)
                .setView(dialogView)
                .setCancelable(false)
                .create();
        TextView upgradeButton = dialogView.findViewById(R.id.pop_upgrade_btn);
        TextView syncButton = dialogView.findViewById(R.id.sync_files_btn);
        upgradeButton.setOnClickListener(view -> openUpgradePlanPage(activity, view));

        syncButton.setOnClickListener(ActivityMainTab::dismissUpgradeDialog);
        app.setShowCloudFull(true);
        alertDialog.show();
    }
}
