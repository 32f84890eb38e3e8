package com.obrevio.maintab;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.print.PrintManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import util.AppSettings;
import util.AppUtils;
import util.PermissionHelper;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.obrevio.cloud.BillingManager;
import com.obrevio.data.DocSetting;
import com.obrevio.data.ProductInfo;
import com.obrevio.entity.DocumentItem;
import com.obrevio.entity.PageItem;
import com.obrevio.login.WindowUtils;
import com.obrevio.orderverify.OrderVerify;
import com.obrevio.orderverify.TaskCallback;
import com.obrevio.orderverify.VerifyResponse;
import com.obrevio.tinyscanfree.MyApplication;
import com.obrevio.tinyscanfree.R;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import io.realm.mongodb.User;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ExecutorService;

import billing.PurchaseListener;
import binding.MainTabBinding;
import db.DocumentDbHelper;
import dialog.MessageDialog;
import dialog.ProgressDialogHolder;
import export.StorageExporter;
import print.PdfPrintAdapter;
import sync.SyncListener;
import toast.ToastUtil;

/**
 * Main tabbed screen. The constructor only sets defaults and builds the listeners and the message
 * handler. The listeners read settings, app, binding and tabFragments only when they run, and none
 * of these is assigned in the constructor, so no listener may fire before they are set.
 */
public class ActivityMainTab extends BaseActivity {
    MyApplication app;
    private AppSettings settings;
    private String currentPath;
    boolean fromShortcut;
    Bundle savedState;
    private String[] countryCodes;
    ProgressDialogHolder progressHolder;
    Dialog loadingDialog;
    private DocumentDbHelper documentDao;
    private String pdfDirPath;
    private boolean hasFolderSelected;
    private RewardedAd rewardedAd;
    private com.android.billingclient.api.b_2 billingClient;
    private Dialog loadingDialog2;
    private com.android.billingclient.api.f_2 billingDetails;
    private String selectedSku;
    private String selectedOffer;
    private String documentsDirPath;
    private String foldersDirPath;
    private String exportPath;
    private String purchaseOrigin;
    private Thread shareThread;
    private List<File> selectedFiles;
    private String sharedFilePath;
    private ExecutorService executor;
    MainTabBinding binding;
    private User realmUser;
    private List<TabFragment> tabFragments;
    private String[] countryCodes2 = {"US", "CA"};
    private String[] fiveCountries = {"US", "CA", "AU", "GB", "DE"};
    private int currentTab = 0;
    private boolean isActive = false;
    private String variantName = "G7";
    private final int defaultTab;
    private final int minHeight;
    private int exportType;
    private int shareTarget;
    private boolean hasPendingAction;
    private boolean sharedToApp;
    private boolean shareStarted;
    ArrayList<PageItem> pageItems;
    private boolean isRefreshing;
    private int selectedCount;
    private List<DocumentItem> selectedDocs;
    private List<DocumentItem> selectedFolders;
    private String[] monthNames;
    private boolean isAdLoaded;
    private boolean purchased;
    private boolean hasGoogleIap;
    private boolean isAdShowing;
    private int retryLimit;
    private boolean isFirstResume;
    private boolean isShareActionMode;
    private boolean isSyncing;
    private boolean isUploading;
    SyncListener pageUpdateListener;
    private int mainTabPosition;
    private PermissionHelper.Callback permissionCallback;
    boolean isDarkThemeApplied;
    protected BroadcastReceiver broadcastReceiver;
    private int scrollPosition;
    private int fileCount;
    OnUserEarnedRewardListener rewardListener;
    OnUserEarnedRewardListener secondRewardListener;
    private int shareState;
    Handler handler;
    private ProductInfo firstProduct;
    private ProductInfo secondProduct;
    private PurchaseListener purchaseListener;
    boolean isPurchaseChecked;
    FileFilter pdfFilter;

    /**
     * Lowercases the keyword once in the constructor and each name on every call, using the
     * default locale. A match anywhere in the name counts, not only a suffix.
     */
    class ContainsNameFilter implements FilenameFilter {
        private String keyword;

        @SuppressLint("DefaultLocale")
        public ContainsNameFilter(String keyword) {
            this.keyword = keyword.toLowerCase();
        }

        @Override
        @SuppressLint("DefaultLocale")
        public boolean accept(File dir, String name) {
            return name.toLowerCase().contains(keyword);
        }
    }

    /**
     * Accepts names ending in ".docx" in any letter case.
     */
    class DocxFilter implements FilenameFilter {
        @Override
        @SuppressLint("DefaultLocale")
        public boolean accept(File dir, String filename) {
            return filename.toLowerCase().endsWith(".docx");
        }
    }

    public ActivityMainTab() {
        defaultTab = 11;
        minHeight = 13;
        exportType = 0;
        shareTarget = 0;
        hasPendingAction = false;
        sharedToApp = false;
        shareStarted = false;
        pageItems = null;
        isRefreshing = false;
        selectedCount = 85;
        selectedDocs = new ArrayList<>();
        selectedFolders = new ArrayList<>();
        // Month abbreviations by zero-based index: 0 is "Jan" and 11 is "Dec".
        monthNames = new String[]{"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
        isAdLoaded = false;
        purchased = false;
        hasGoogleIap = false;
        isAdShowing = false;
        retryLimit = 5;
        isFirstResume = false;
        isShareActionMode = false;
        isSyncing = false;
        isUploading = false;
        pageUpdateListener = new SyncListener() {
            // Reloads the document list and the cloud list
            private void refreshLists() {
                ((DocListFragment) tabFragments.get(0)).refreshList();
                CloudFragment cloudFragment = (CloudFragment) tabFragments.get(1);
                if (cloudFragment != null) {
                    // A cloud tab that has already loaded is reloaded with true. One that has not
                    // loaded yet gets its first load.
                    if (cloudFragment.isLoaded()) {
                        cloudFragment.reload(true);
                    } else {
                        cloudFragment.load();
                    }
                }
            }

            @Override
            public void onDataChanged(boolean changed) {
                // Fragment work is posted with runOnUiThread, so it runs on the main thread
                // whichever thread delivers the callback.
                runOnUiThread(new Runnable() {
                    private void refreshLists() {
                        ((DocListFragment) tabFragments.get(0)).refreshList();
                        CloudFragment cloudFragment = (CloudFragment) tabFragments.get(1);
                        if (cloudFragment != null) {
                            if (cloudFragment.isLoaded()) {
                                cloudFragment.reload(true);
                            } else {
                                cloudFragment.load();
                            }
                        }
                    }

                    @Override
                    public void run() {
                        runOnUiThread(this::refreshLists);
                    }
                });
            }

            @Override
            public void onSyncFinished(boolean changed) {
                runOnUiThread(this::refreshLists);
            }
        };
        mainTabPosition = 0;
        permissionCallback = new PermissionHelper.Callback() {
            @Override
            public void onResult(int type) {
                // Permission result types 0 and 1 both export the selected folders. Type 2 goes to
                // the action fragment when tab 2 is showing, and otherwise exports documents. Type
                // 4 saves to the gallery. Any other type is ignored.
                switch (type) {
                    case 0:
                        StorageExporter.getInstance(ActivityMainTab.this).exportFolders(false, selectedFolders, fromShortcut);
                        break;
                    case 1:
                        StorageExporter.getInstance(ActivityMainTab.this).exportFolders(false, selectedFolders, fromShortcut);
                        break;
                    case 2:
                        // The cast assumes the fragment at tab 2 is an ActionFragment.
                        if (currentTab == 2) {
                            ((ActionFragment) tabFragments.get(currentTab)).onPermissionGranted(true);
                        } else {
                            StorageExporter.getInstance(ActivityMainTab.this).exportDocuments(selectedFolders, false,
                                    2, 1, false, fromShortcut, savedState, "");
                        }
                        break;
                    case 4:
                        saveToGallery();
                        break;
                    default:
                        break;
                }
            }
        };
        isDarkThemeApplied = false;
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // "changetheme" sets the global theme-changed flag before recreating, so the new
                // instance can see it.
                if (intent.getAction().equals("changetheme")) {
                    MyApplication.changetheme = true;
                    recreate();
                } else if (intent.getAction().equals("uploaderror") && isActive) {
                    settings.handleUploadError();
                }
            }
        };
        scrollPosition = 1;
        fileCount = 0;
        // All user groups mark the reward as earned. Group 0 then resets the ad counter and the
        // pending flag, and group 1 unlocks the reward. Group 3 drops the used ad so a new one
        // must be loaded, and adds 1 to the reward count, so 2 becomes 3.
        rewardListener = new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(@NonNull RewardItem reward) {
                settings.setRewardEarned(true);
                if (settings.getUserGroup() == 0) {
                    settings.setRewardAdCount(0);
                    settings.setRewardAdPending(false);
                }
                if (settings.getUserGroup() == 1) {
                    settings.setRewardUnlocked(true);
                }
                if (settings.getUserGroup() == 3) {
                    rewardedAd = null;
                    settings.setRewardCount(settings.getRewardCount() + 1);
                }
            }
        };
        // For the second reward, group 1 marks it earned and unlocked. Group 0 resets the second
        // ad counter and the pending flag and marks the second reward earned. Other groups change
        // nothing.
        secondRewardListener = new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(@NonNull RewardItem reward) {
                if (settings.getUserGroup() == 1) {
                    settings.setRewardEarned(true);
                }
                if (settings.getUserGroup() == 0) {
                    settings.setSecondRewardAdCount(0);
                    settings.setSecondRewardAdPending(false);
                    settings.setSecondRewardEarned(true);
                }
                if (settings.getUserGroup() == 1) {
                    settings.setSecondRewardUnlocked(true);
                }
            }
        };
        shareState = 0;
        // The handler is bound to the looper of the thread that constructs the activity. If that
        // thread has no looper, requireNonNull throws NullPointerException at once.
        Looper looper = Looper.myLooper();
        Objects.requireNonNull(looper);
        handler = new Handler(looper) {
            private PrintManager printManager;

            // Closes the address popup without sending anything.
            private void onPdfEmailCancel(PopupWindow window, View view) {
                toggleKeyboard();
                window.dismiss();
            }

            // Validates the typed address. If it is valid, the address is saved, the popup closes
            // and a mail chooser opens with the PDFs attached and the address as recipient. If it
            // is invalid, the popup closes and a warning dialog is shown. The keyboard is toggled
            // after either outcome.
            private void onPdfEmailDone(EditText text, PopupWindow window, ArrayList<Uri> uris, View view) {
                String email = text.getText().toString();
                if (isValidEmail(email)) {
                    settings.setMyEmail(context, email);
                    window.dismiss();
                    List<Intent> intents = new ArrayList<>();
                    Intent share = new Intent("android.intent.action.SEND_MULTIPLE");
                    if (selectedFiles.size() != 0) {
                        if (selectedFiles.size() == 1) {
                            // This subject assumes the name ends in a four-character extension.
                            // For example, "Invoice.pdf" (11 characters) becomes "Invoice".
                            share.putExtra("android.intent.extra.SUBJECT",
                                    selectedFiles.get(0).getName().substring(0, selectedFiles.get(0).getName().length() - 4));
                        } else {
                            share.putExtra("android.intent.extra.SUBJECT", "Multiple Documents");
                        }
                    } else {
                        share.putExtra("android.intent.extra.SUBJECT", "");
                    }
                    share.setType("application/pdf");
                    List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(share, 0);
                    if (!resolveInfos.isEmpty()) {
                        for (ResolveInfo info : resolveInfos) {
                            Intent emailIntent = new Intent("android.intent.action.SEND_MULTIPLE");
                            emailIntent.setType("application/pdf");
                            if (selectedFiles.size() != 0) {
                                if (selectedFiles.size() == 1) {
                                    emailIntent.putExtra("android.intent.extra.SUBJECT",
                                            selectedFiles.get(0).getName().substring(0, selectedFiles.get(0).getName().length() - 4));
                                } else {
                                    emailIntent.putExtra("android.intent.extra.SUBJECT", "Multiple Documents");
                                }
                            } else {
                                emailIntent.putExtra("android.intent.extra.SUBJECT", "");
                            }
                            // An app counts as a mail client when its package or activity name
                            // contains "mail", its package contains "inbox", "com.fsck.k9" or
                            // "outlook", or its activity name contains "blue". Apps that match
                            // none of these are left out of the chooser.
                            if (info.activityInfo.packageName.toLowerCase().contains("mail")
                                    || info.activityInfo.name.toLowerCase().contains("mail")
                                    || info.activityInfo.packageName.toLowerCase().contains("inbox")
                                    || info.activityInfo.packageName.toLowerCase().contains("com.fsck.k9")
                                    || info.activityInfo.name.toLowerCase().contains("blue")
                                    || info.activityInfo.packageName.toLowerCase().contains("outlook")) {
                                emailIntent.putExtra("android.intent.extra.STREAM", uris);
                                emailIntent.putExtra("android.intent.extra.EMAIL", new String[]{settings.getMyEmail()});
                                emailIntent.setPackage(info.activityInfo.packageName);
                                intents.add(emailIntent);
                            }
                        }
                        if (intents.size() > 0) {
                            // The first email intent becomes the chooser's main target and is
                            // removed from the list. The rest go in as EXTRA_INITIAL_INTENTS, so
                            // each matching mail app appears exactly once in a single chooser.
                            // Results come back with request code 3.
                            Intent chooser = Intent.createChooser(intents.remove(0), "Export");
                            chooser.putExtra("android.intent.extra.INITIAL_INTENTS", intents.toArray(new Parcelable[0]));
                            startActivityForResult(chooser, 3);
                        } else {
                            ToastUtil.show(context, getResources().getString(R.string.cannofindmail));
                        }
                    } else {
                        ToastUtil.show(context, getResources().getString(R.string.cannofindmail));
                    }
                } else {
                    window.dismiss();
                    new MessageDialog(context).setTitle(R.string.warning).setMessage(R.string.invalidemailaddress).setStyle(1)
                            .setPositiveButton(R.string.ok, null).show();
                }
                toggleKeyboard();
            }

            private void onImageEmailCancel(PopupWindow window, View view) {
                toggleKeyboard();
                window.dismiss();
            }

            // Same flow as the PDF handler, but for JPEGs. findViewById on the EditText returns
            // the EditText itself, because it carries that id.
            private void onImageEmailDone(EditText text, PopupWindow window, ArrayList<Uri> uris, View view) {
                EditText enterEmail = text.findViewById(R.id.rename_edittext);
                String email = enterEmail.getText().toString();
                if (isValidEmail(email)) {
                    settings.setMyEmail(context, enterEmail.getText().toString());
                    window.dismiss();
                    List<Intent> intents = new ArrayList<>();
                    Intent share = new Intent("android.intent.action.SEND_MULTIPLE");
                    share.setType("image/jpeg");
                    List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(share, 0);
                    if (!resolveInfos.isEmpty()) {
                        for (ResolveInfo info : resolveInfos) {
                            Intent emailIntent = new Intent("android.intent.action.SEND_MULTIPLE");
                            emailIntent.setType("image/jpeg");
                            // The JPEG subject depends on the URI count. It is "Multiple
                            // Documents" only for more than one image.
                            if (uris.size() > 1) {
                                emailIntent.putExtra("android.intent.extra.SUBJECT", "Multiple Documents");
                            } else {
                                emailIntent.putExtra("android.intent.extra.SUBJECT", "");
                            }
                            if (info.activityInfo.packageName.toLowerCase().contains("mail")
                                    || info.activityInfo.name.toLowerCase().contains("mail")
                                    || info.activityInfo.packageName.toLowerCase().contains("inbox")
                                    || info.activityInfo.packageName.toLowerCase().contains("com.fsck.k9")
                                    || info.activityInfo.name.toLowerCase().contains("blue")
                                    || info.activityInfo.packageName.toLowerCase().contains("outlook")) {
                                emailIntent.putExtra("android.intent.extra.STREAM", uris);
                                emailIntent.putExtra("android.intent.extra.EMAIL", new String[]{settings.getMyEmail()});
                                emailIntent.setPackage(info.activityInfo.packageName);
                                intents.add(emailIntent);
                            }
                        }
                        if (intents.size() > 0) {
                            Intent chooser = Intent.createChooser(intents.remove(0), "Export");
                            chooser.putExtra("android.intent.extra.INITIAL_INTENTS", intents.toArray(new Parcelable[0]));
                            startActivityForResult(chooser, 3);
                        } else {
                            showToastOnUi(context.getResources().getString(R.string.cannofindmail));
                        }
                    } else {
                        showToastOnUi(context.getResources().getString(R.string.cannofindmail));
                    }
                } else {
                    window.dismiss();
                    new MessageDialog(context).setTitle(R.string.warning).setMessage(R.string.invalidemailaddress).setStyle(1)
                            .setPositiveButton(R.string.ok, null).show();
                }
            }

            private void onZipEmailCancel(PopupWindow window, View view) {
                toggleKeyboard();
                window.dismiss();
            }

            // Same flow for ZIP archives. The subject depends on how many documents are selected.
            private void onZipEmailDone(EditText text, PopupWindow window, ArrayList<Uri> uris, View view) {
                EditText enterEmail = text.findViewById(R.id.rename_edittext);
                String email = enterEmail.getText().toString();
                if (isValidEmail(email)) {
                    settings.setMyEmail(context, enterEmail.getText().toString());
                    window.dismiss();
                    List<Intent> intents = new ArrayList<>();
                    Intent share = new Intent("android.intent.action.SEND_MULTIPLE");
                    share.setType("application/zip");
                    List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(share, 0);
                    if (!resolveInfos.isEmpty()) {
                        for (ResolveInfo info : resolveInfos) {
                            Intent emailIntent = new Intent("android.intent.action.SEND_MULTIPLE");
                            emailIntent.setType("application/zip");
                            if (selectedDocs.size() > 1) {
                                emailIntent.putExtra("android.intent.extra.SUBJECT", "Multiple Documents");
                            } else {
                                emailIntent.putExtra("android.intent.extra.SUBJECT", "");
                            }
                            if (info.activityInfo.packageName.toLowerCase().contains("mail")
                                    || info.activityInfo.name.toLowerCase().contains("mail")
                                    || info.activityInfo.packageName.toLowerCase().contains("inbox")
                                    || info.activityInfo.packageName.toLowerCase().contains("com.fsck.k9")
                                    || info.activityInfo.name.toLowerCase().contains("blue")
                                    || info.activityInfo.packageName.toLowerCase().contains("outlook")) {
                                emailIntent.putExtra("android.intent.extra.STREAM", uris);
                                emailIntent.putExtra("android.intent.extra.EMAIL", new String[]{settings.getMyEmail()});
                                emailIntent.setPackage(info.activityInfo.packageName);
                                intents.add(emailIntent);
                            }
                        }
                        if (intents.size() > 0) {
                            Intent chooser = Intent.createChooser(intents.remove(0), "Export");
                            chooser.putExtra("android.intent.extra.INITIAL_INTENTS", intents.toArray(new Parcelable[0]));
                            startActivityForResult(chooser, 3);
                        } else {
                            showToastOnUi(context.getResources().getString(R.string.cannofindmail));
                        }
                    } else {
                        showToastOnUi(context.getResources().getString(R.string.cannofindmail));
                    }
                } else {
                    window.dismiss();
                    new MessageDialog(context).setTitle(R.string.warning).setMessage(R.string.invalidemailaddress).setStyle(1)
                            .setPositiveButton(R.string.ok, null).show();
                }
            }

            private void onDocxEmailCancel(PopupWindow window, View view) {
                toggleKeyboard();
                window.dismiss();
            }

            // Same flow for DOCX files. The subject is taken from selectedFiles.
            private void onDocxEmailDone(EditText text, PopupWindow window, ArrayList<Uri> uris, View view) {
                EditText enterEmail = text.findViewById(R.id.rename_edittext);
                String email = enterEmail.getText().toString();
                if (isValidEmail(email)) {
                    settings.setMyEmail(context, enterEmail.getText().toString());
                    window.dismiss();
                    List<Intent> intents = new ArrayList<>();
                    Intent share = new Intent("android.intent.action.SEND_MULTIPLE");
                    if (selectedFiles.size() != 0) {
                        if (selectedFiles.size() == 1) {
                            share.putExtra("android.intent.extra.SUBJECT",
                                    selectedFiles.get(0).getName().substring(0, selectedFiles.get(0).getName().length() - 4));
                        } else {
                            share.putExtra("android.intent.extra.SUBJECT", "Multiple Documents");
                        }
                    } else {
                        share.putExtra("android.intent.extra.SUBJECT", "");
                    }
                    share.setType("application/vnd.openxmlformats-officedocument.wordprocessingml.document");
                    List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(share, 0);
                    if (!resolveInfos.isEmpty()) {
                        for (ResolveInfo info : resolveInfos) {
                            Intent emailIntent = new Intent("android.intent.action.SEND_MULTIPLE");
                            emailIntent.setType("application/vnd.openxmlformats-officedocument.wordprocessingml.document");
                            if (selectedFiles.size() != 0) {
                                if (selectedFiles.size() == 1) {
                                    emailIntent.putExtra("android.intent.extra.SUBJECT",
                                            selectedFiles.get(0).getName().substring(0, selectedFiles.get(0).getName().length() - 4));
                                } else {
                                    emailIntent.putExtra("android.intent.extra.SUBJECT", "Multiple Documents");
                                }
                            } else {
                                emailIntent.putExtra("android.intent.extra.SUBJECT", "");
                            }
                            if (info.activityInfo.packageName.toLowerCase().contains("mail")
                                    || info.activityInfo.name.toLowerCase().contains("mail")
                                    || info.activityInfo.packageName.toLowerCase().contains("inbox")
                                    || info.activityInfo.packageName.toLowerCase().contains("com.fsck.k9")
                                    || info.activityInfo.name.toLowerCase().contains("blue")
                                    || info.activityInfo.packageName.toLowerCase().contains("outlook")) {
                                emailIntent.putExtra("android.intent.extra.STREAM", uris);
                                emailIntent.putExtra("android.intent.extra.EMAIL", new String[]{settings.getMyEmail()});
                                emailIntent.setPackage(info.activityInfo.packageName);
                                intents.add(emailIntent);
                            }
                        }
                        if (intents.size() > 0) {
                            Intent chooser = Intent.createChooser(intents.remove(0), "Export");
                            chooser.putExtra("android.intent.extra.INITIAL_INTENTS", intents.toArray(new Parcelable[0]));
                            startActivityForResult(chooser, 3);
                        } else {
                            showToastOnUi(context.getResources().getString(R.string.cannofindmail));
                        }
                    } else {
                        showToastOnUi(context.getResources().getString(R.string.cannofindmail));
                    }
                } else {
                    window.dismiss();
                    new MessageDialog(context).setTitle(R.string.warning).setMessage(R.string.invalidemailaddress).setStyle(1)
                            .setPositiveButton(R.string.ok, null).show();
                }
            }

            @Override
            @SuppressLint({"NewApi", "DefaultLocale", "InflateParams"})
            public void handleMessage(Message message) {
                switch (message.what) {
                    case 3: {
                        // Share the selected PDF files
                        logExportFormat(1);
                        // Each share message first closes the progress dialog and drops the worker
                        // thread reference, so a later share starts from a clean state.
                        if (loadingDialog2 != null && loadingDialog2.isShowing()) {
                            loadingDialog2.dismiss();
                        }
                        loadingDialog2 = null;
                        shareThread = null;
                        ArrayList<Uri> uris = new ArrayList<>();
                        // Only files that still exist become URIs, so uris can be shorter than
                        // selectedFiles.
                        for (File file : selectedFiles) {
                            Log.e("share file", file.getPath() + "  ");
                            if (file.exists()) {
                                if (Build.VERSION.SDK_INT >= 24) {
                                    uris.add(FileProvider.getUriForFile(context,
                                            context.getPackageName() + ".fileprovider", file));
                                } else {
                                    uris.add(Uri.fromFile(file));
                                }
                            }
                        }
                        List<ApplicationInfo> installedApplications = context.getPackageManager().getInstalledApplications(0);
                        int size = installedApplications.size();
                        Intent intent = new Intent("android.intent.action.SEND_MULTIPLE");
                        intent.putExtra("android.intent.extra.SUBJECT", "TinyScanner");
                        intent.setType("application/pdf");
                        if (!isShareActionMode) {
                            // The meaning of shareTarget depends on isShareActionMode. Outside
                            // action mode, for PDF: 0 exports the first file, 1 Dropbox, 2 Google
                            // Drive, 3 OneDrive, 4 Box, 5 Evernote, 6 OneNote and 7 WhatsApp. Any
                            // other value does nothing.
                            switch (shareTarget) {
                                case 0:
                                    // With no files selected, this shows a toast and returns. The
                                    // return skips super.handleMessage, which does nothing in the
                                    // base Handler.
                                    if (selectedFiles.size() == 0) {
                                        showToastOnUi(context.getResources().getString(R.string.nopdffiles));
                                        return;
                                    }
                                    app.mFirebaseAnalytics.a("tap_select_share_file", null);
                                    // The upgrade prompt appears only when every part holds:
                                    // getAdvOrChargeOrNormal() is neither 3 nor 1, the user group
                                    // is not 0, sharing is locked, and the free trial does not
                                    // cover the share. The trial covers it only when the trial
                                    // type is 1 and the count is at most 3. So type 1 with count 3
                                    // still shares, while count 4 is gated. The same test is
                                    // repeated in every cloud case below.
                                    if (app.getAdvOrChargeOrNormal() != 3 && app.getAdvOrChargeOrNormal() != 1
                                            && settings.getUserGroup() != 0 && settings.isShareLocked()
                                            && (settings.getFreeTrialType() != 1 || settings.getFreeTrialCount() > 3)) {
                                        showUpgrade(2);
                                        logShareUnlockIap();
                                        if (settings.getUserGroup() == 1) {
                                            app.mFirebaseAnalytics.a("B_share_unlock_IAP", null);
                                        }
                                        break;
                                    }
                                    app.mFirebaseAnalytics.a("Share_File", null);
                                    // sharedFilePath keeps the first file, which is the one handed
                                    // to exportToFile. Its second argument is 0 for PDF, 3 for
                                    // DOCX and 1 for ZIP.
                                    sharedFilePath = selectedFiles.get(0).getPath();
                                    exportToFile(selectedFiles.get(0).getName(), 0);
                                    break;
                                case 1:
                                    app.mFirebaseAnalytics.a("tap_select_share_dropbox", null);
                                    if (app.getAdvOrChargeOrNormal() != 3 && app.getAdvOrChargeOrNormal() != 1
                                            && settings.getUserGroup() != 0 && settings.isShareLocked()
                                            && (settings.getFreeTrialType() != 1 || settings.getFreeTrialCount() > 3)) {
                                        showUpgrade(2);
                                        logShareUnlockIap();
                                        if (settings.getUserGroup() == 1) {
                                            app.mFirebaseAnalytics.a("B_share_unlock_IAP", null);
                                        }
                                        break;
                                    }
                                    app.mFirebaseAnalytics.a("Share_Dropbox", null);
                                    // shareDocuments returns true when it handed the files to the
                                    // named app. Only then is sharedToApp set. Otherwise an
                                    // install prompt is shown.
                                    if (shareDocuments("dropbox", uris, 1)) {
                                        sharedToApp = true;
                                        break;
                                    }
                                    new AlertDialog.Builder(context).setTitle("Dropbox")
                                            .setMessage("Please install Dropbox app on your device first to upload the document(s).")
                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int which) {
                                                    dialogInterface.dismiss();
                                                }
                                            }).create().show();
                                    break;
                                case 2:
                                    app.mFirebaseAnalytics.a("tap_select_share_drive", null);
                                    if (app.getAdvOrChargeOrNormal() != 3 && app.getAdvOrChargeOrNormal() != 1
                                            && settings.getUserGroup() != 0 && settings.isShareLocked()
                                            && (settings.getFreeTrialType() != 1 || settings.getFreeTrialCount() > 3)) {
                                        showUpgrade(2);
                                        logShareUnlockIap();
                                        if (settings.getUserGroup() == 1) {
                                            app.mFirebaseAnalytics.a("B_share_unlock_IAP", null);
                                        }
                                        break;
                                    }
                                    app.mFirebaseAnalytics.a("Share_Drive", null);
                                    if (shareDocuments("com.google.android.apps.docs", uris, 1)) {
                                        sharedToApp = true;
                                        break;
                                    }
                                    new AlertDialog.Builder(context).setTitle("Google Drive")
                                            .setMessage("Please install Google Drive app on your device first to upload the document(s).")
                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int which) {
                                                    dialogInterface.dismiss();
                                                }
                                            }).create().show();
                                    break;
                                case 3:
                                    app.mFirebaseAnalytics.a("tap_select_share_onedrive", null);
                                    if (app.getAdvOrChargeOrNormal() != 3 && app.getAdvOrChargeOrNormal() != 1
                                            && settings.getUserGroup() != 0 && settings.isShareLocked()
                                            && (settings.getFreeTrialType() != 1 || settings.getFreeTrialCount() > 3)) {
                                        showUpgrade(2);
                                        logShareUnlockIap();
                                        if (settings.getUserGroup() == 1) {
                                            app.mFirebaseAnalytics.a("B_share_unlock_IAP", null);
                                        }
                                        break;
                                    }
                                    app.mFirebaseAnalytics.a("Share_OneDrive", null);
                                    if (shareDocuments("skydrive", uris, 1)) {
                                        sharedToApp = true;
                                        break;
                                    }
                                    new AlertDialog.Builder(context).setTitle("Onedrive")
                                            .setMessage("Please install Onedrive app on your device first to upload the document(s).")
                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int which) {
                                                    dialogInterface.dismiss();
                                                }
                                            }).create().show();
                                    break;
                                case 4: {
                                    app.mFirebaseAnalytics.a("tap_select_share_box", null);
                                    if (app.getAdvOrChargeOrNormal() != 3 && app.getAdvOrChargeOrNormal() != 1
                                            && settings.getUserGroup() != 0 && settings.isShareLocked()
                                            && (settings.getFreeTrialType() != 1 || settings.getFreeTrialCount() > 3)) {
                                        showUpgrade(2);
                                        logShareUnlockIap();
                                        if (settings.getUserGroup() == 1) {
                                            app.mFirebaseAnalytics.a("B_share_unlock_IAP", null);
                                        }
                                        break;
                                    }
                                    app.mFirebaseAnalytics.a("Share_Box", null);
                                    ApplicationInfo boxInfo = null;
                                    // Scans every installed app for the Box package. The result is
                                    // only tested for null, so the last match is as good as the
                                    // first.
                                    for (int i = 0; i < size; i++) {
                                        if (installedApplications.get(i).packageName.equals("com.box.android")) {
                                            boxInfo = installedApplications.get(i);
                                        }
                                    }
                                    if (boxInfo != null) {
                                        sharedToApp = true;
                                        Intent boxIntent = new Intent("android.intent.action.SEND_MULTIPLE");
                                        // Box is started through an explicit component, not a
                                        // chooser, so the call is tied to this exact activity name
                                        // inside the Box app.
                                        boxIntent.setComponent(new ComponentName("com.box.android",
                                                "com.box.android.activities.IntentProcessorSend"));
                                        boxIntent.setType("application/*");
                                        boxIntent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris);
                                        startActivityForResult(boxIntent, 3);
                                        break;
                                    }
                                    new AlertDialog.Builder(context).setTitle("Box")
                                            .setMessage("Please install Box app on your device first to upload the document(s).")
                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int which) {
                                                    dialogInterface.dismiss();
                                                }
                                            }).create().show();
                                    break;
                                }
                                case 5:
                                    app.mFirebaseAnalytics.a("tap_select_share_evernote", null);
                                    if (app.getAdvOrChargeOrNormal() != 3 && app.getAdvOrChargeOrNormal() != 1
                                            && settings.getUserGroup() != 0 && settings.isShareLocked()
                                            && (settings.getFreeTrialType() != 1 || settings.getFreeTrialCount() > 3)) {
                                        showUpgrade(2);
                                        logShareUnlockIap();
                                        if (settings.getUserGroup() == 1) {
                                            app.mFirebaseAnalytics.a("B_share_unlock_IAP", null);
                                        }
                                        break;
                                    }
                                    app.mFirebaseAnalytics.a("Share_Evernote", null);
                                    if (shareDocuments("evernote", uris, 1)) {
                                        sharedToApp = true;
                                        break;
                                    }
                                    new AlertDialog.Builder(context).setTitle("Evernote")
                                            .setMessage("Please install Evernote app on your device first to upload the document(s).")
                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int which) {
                                                    dialogInterface.dismiss();
                                                }
                                            }).create().show();
                                    break;
                                case 6:
                                    if (app.getAdvOrChargeOrNormal() != 3 && app.getAdvOrChargeOrNormal() != 1
                                            && settings.getUserGroup() != 0 && settings.isShareLocked()
                                            && (settings.getFreeTrialType() != 1 || settings.getFreeTrialCount() > 3)) {
                                        showUpgrade(2);
                                        logShareUnlockIap();
                                        if (settings.getUserGroup() == 1) {
                                            app.mFirebaseAnalytics.a("B_share_unlock_IAP", null);
                                        }
                                        break;
                                    }
                                    app.mFirebaseAnalytics.a("Share_OneNote", null);
                                    if (shareDocuments("com.microsoft.office.onenote", uris, 1)) {
                                        sharedToApp = true;
                                        break;
                                    }
                                    new AlertDialog.Builder(context).setTitle("OneNote")
                                            .setMessage("Please install OneNote app on your device first to upload the document(s).")
                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int which) {
                                                    dialogInterface.dismiss();
                                                }
                                            }).create().show();
                                    break;
                                case 7:
                                    if (app.getAdvOrChargeOrNormal() != 3 && app.getAdvOrChargeOrNormal() != 1
                                            && settings.getUserGroup() != 0 && settings.isShareLocked()
                                            && (settings.getFreeTrialType() != 1 || settings.getFreeTrialCount() > 3)) {
                                        showUpgrade(2);
                                        logShareUnlockIap();
                                        if (settings.getUserGroup() == 1) {
                                            app.mFirebaseAnalytics.a("B_share_unlock_IAP", null);
                                        }
                                        break;
                                    }
                                    app.mFirebaseAnalytics.a("Share_WhatsApp", null);
                                    if (shareDocuments("com.whatsapp", uris, 1)) {
                                        sharedToApp = true;
                                        break;
                                    }
                                    new AlertDialog.Builder(context).setTitle("WhatsApp")
                                            .setMessage("Please install WhatsApp app on your device first to upload the document(s).")
                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int which) {
                                                    dialogInterface.dismiss();
                                                }
                                            }).create().show();
                                    break;
                                default:
                                    break;
                            }
                        } else if (isShareActionMode) {
                            // In action mode the same numbers mean other things for PDF: 0 email,
                            // 1 email to the saved own address, 2 fax, 3 print, 4 open in, 5 share
                            // sheet. Renumbering one mode does not carry over to the other.
                            switch (shareTarget) {
                                case 0: {
                                    app.mFirebaseAnalytics.a("tap_select_share_email", null);
                                    app.mFirebaseAnalytics.a("Share_Email", null);
                                    shareStarted = true;
                                    // The last share time is recorded only when
                                    // getAdvOrChargeOrNormal() is 1.
                                    if (app.getAdvOrChargeOrNormal() == 1) {
                                        settings.setLastShareTime(System.currentTimeMillis());
                                    }
                                    List<Intent> intents = new ArrayList<>();
                                    // The chooser is built from apps that accept SEND_MULTIPLE
                                    // with a PDF type. If no app resolves, nothing happens and no
                                    // toast is shown. A toast appears only when apps resolve but
                                    // none looks like mail.
                                    List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, 0);
                                    if (!resolveInfos.isEmpty()) {
                                        for (ResolveInfo info : resolveInfos) {
                                            Intent emailIntent = new Intent("android.intent.action.SEND_MULTIPLE");
                                            emailIntent.setType("application/pdf");
                                            if (selectedFiles.size() != 0) {
                                                if (selectedFiles.size() == 1) {
                                                    emailIntent.putExtra("android.intent.extra.SUBJECT",
                                                            selectedFiles.get(0).getName().substring(0,
                                                                    selectedFiles.get(0).getName().length() - 4));
                                                } else {
                                                    emailIntent.putExtra("android.intent.extra.SUBJECT", "Multiple Documents");
                                                }
                                            } else {
                                                emailIntent.putExtra("android.intent.extra.SUBJECT", "");
                                            }
                                            if (info.activityInfo.packageName.toLowerCase().contains("mail")
                                                    || info.activityInfo.name.toLowerCase().contains("mail")
                                                    || info.activityInfo.packageName.toLowerCase().contains("inbox")
                                                    || info.activityInfo.packageName.toLowerCase().contains("com.fsck.k9")
                                                    || info.activityInfo.name.toLowerCase().contains("blue")
                                                    || info.activityInfo.packageName.toLowerCase().contains("outlook")) {
                                                // Plain email leaves the recipient empty. Only the
                                                // email-me paths fill EXTRA_EMAIL with the saved
                                                // address.
                                                emailIntent.putExtra("android.intent.extra.STREAM", uris);
                                                emailIntent.setPackage(info.activityInfo.packageName);
                                                intents.add(emailIntent);
                                            }
                                        }
                                        if (intents.size() > 0) {
                                            Intent chooser = Intent.createChooser(intents.remove(0), "Export");
                                            chooser.putExtra("android.intent.extra.INITIAL_INTENTS", intents.toArray(new Parcelable[0]));
                                            startActivityForResult(chooser, 3);
                                        } else {
                                            showToastOnUi(context.getResources().getString(R.string.cannofindmail));
                                        }
                                    }
                                    break;
                                }
                                case 1: {
                                    app.mFirebaseAnalytics.a("tap_select_share_emailme", null);
                                    // Email-me and the share sheet test getShareLockState() != 0,
                                    // not isShareLocked(). The two can disagree, so keep each
                                    // case's test as it stands.
                                    if (app.getAdvOrChargeOrNormal() != 3 && app.getAdvOrChargeOrNormal() != 1
                                            && settings.getUserGroup() != 0 && settings.getShareLockState() != 0
                                            && (settings.getFreeTrialType() != 1 || settings.getFreeTrialCount() > 3)) {
                                        showUpgrade(2);
                                        logShareUnlockIap();
                                        if (settings.getUserGroup() == 1) {
                                            app.mFirebaseAnalytics.a("B_share_unlock_IAP", null);
                                        }
                                    } else {
                                        String email = settings.getMyEmail();
                                        // An empty saved address opens a popup to collect one. A
                                        // non-empty address goes straight to the chooser.
                                        if (email.equals("")) {
                                            // Ask for the user's own address first
                                            PopupWindow window = new PopupWindow(-1, -2);
                                            View view = LayoutInflater.from(context).inflate(R.layout.create_folder_dialog, null);
                                            window.setContentView(view);
                                            // Input method mode 1 is INPUT_METHOD_NEEDED, which
                                            // keeps the keyboard usable over the popup.
                                            window.setInputMethodMode(1);
                                            // 21 is SOFT_INPUT_ADJUST_RESIZE (16) plus
                                            // SOFT_INPUT_STATE_ALWAYS_VISIBLE (5), so the keyboard
                                            // opens with the popup and the layout resizes around
                                            // it.
                                            window.setSoftInputMode(21);
                                            EditText text = view.findViewById(R.id.rename_edittext);
                                            TextView cancelView = view.findViewById(R.id.newfolder_cancel_tv);
                                            TextView doneView = view.findViewById(R.id.newfolder_done_tv);
                                            ((TextView) view.findViewById(R.id.new_folder_title_tv))
                                                    .setText(getResources().getString(R.string.myemail));
                                            doneView.setText(getResources().getString(R.string.sav));
                                            window.setFocusable(true);
                                            window.setOutsideTouchable(false);
                                            // 33 is TYPE_CLASS_TEXT (1) plus
                                            // TYPE_TEXT_VARIATION_EMAIL_ADDRESS (32), which gives
                                            // an email keyboard.
                                            text.setInputType(33);
                                            text.setText(email);
                                            text.requestFocus();
                                            // Gravity 80 is Gravity.BOTTOM, so the popup sits at
                                            // the foot of the root view.
                                            window.showAtLocation(binding.getRoot(), 80, 0, 0);
                                            WindowUtils.dimBackground(window, ActivityMainTab.this);
                                            cancelView.setOnClickListener(v -> onPdfEmailCancel(window, v));
                                            // The popup keeps this uris list. The done handler
                                            // sends it only after a valid address has been saved.
                                            doneView.setOnClickListener(v -> onPdfEmailDone(text, window, uris, v));
                                        } else {
                                            shareStarted = true;
                                            if (app.getAdvOrChargeOrNormal() == 1) {
                                                settings.setLastShareTime(System.currentTimeMillis());
                                            }
                                            List<Intent> intents = new ArrayList<>();
                                            List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, 0);
                                            if (!resolveInfos.isEmpty()) {
                                                for (ResolveInfo info : resolveInfos) {
                                                    Intent emailIntent = new Intent("android.intent.action.SEND_MULTIPLE");
                                                    emailIntent.setType("application/pdf");
                                                    if (selectedFiles.size() != 0) {
                                                        if (selectedFiles.size() == 1) {
                                                            emailIntent.putExtra("android.intent.extra.SUBJECT",
                                                                    selectedFiles.get(0).getName().substring(0,
                                                                            selectedFiles.get(0).getName().length() - 4));
                                                        } else {
                                                            emailIntent.putExtra("android.intent.extra.SUBJECT", "Multiple Documents");
                                                        }
                                                    } else {
                                                        emailIntent.putExtra("android.intent.extra.SUBJECT", "");
                                                    }
                                                    if (info.activityInfo.packageName.toLowerCase().contains("mail")
                                                            || info.activityInfo.name.toLowerCase().contains("mail")
                                                            || info.activityInfo.packageName.toLowerCase().contains("inbox")
                                                            || info.activityInfo.packageName.toLowerCase().contains("com.fsck.k9")
                                                            || info.activityInfo.name.toLowerCase().contains("blue")
                                                            || info.activityInfo.packageName.toLowerCase().contains("outlook")) {
                                                        emailIntent.putExtra("android.intent.extra.STREAM", uris);
                                                        emailIntent.putExtra("android.intent.extra.EMAIL", new String[]{settings.getMyEmail()});
                                                        emailIntent.setPackage(info.activityInfo.packageName);
                                                        intents.add(emailIntent);
                                                    }
                                                }
                                                if (intents.size() > 0) {
                                                    Intent chooser = Intent.createChooser(intents.remove(0), "Export");
                                                    chooser.putExtra("android.intent.extra.INITIAL_INTENTS", intents.toArray(new Parcelable[0]));
                                                    startActivityForResult(chooser, 3);
                                                } else {
                                                    showToastOnUi(context.getResources().getString(R.string.cannofindmail));
                                                }
                                            } else {
                                                showToastOnUi(context.getResources().getString(R.string.cannofindmail));
                                            }
                                        }
                                    }
                                    break;
                                }
                                case 2: {
                                    app.mFirebaseAnalytics.a("Share_Fax", null);
                                    // Fax runs only for at most one document and no selected
                                    // folder. Otherwise the case ends without feedback.
                                    if (selectedDocs.size() <= 1 && !hasFolderSelected) {
                                        countryCodes = new String[]{"US", "CA"};
                                        for (int i = 0; i < countryCodes.length; i++) {
                                            Locale.getDefault().getCountry().equals(countryCodes[i]);
                                        }
                                        // With the fax app installed, the files, the selected
                                        // document id and exportType go to it. Otherwise the user
                                        // is sent to download it.
                                        if (AppUtils.isAppInstalled(context, "com.obrevio.tinyfax")) {
                                            sharedToApp = true;
                                            AppUtils.sendToApp(ActivityMainTab.this, "com.obrevio.tinyfax", uris,
                                                    getSelectedDocumentId(), exportType);
                                        } else {
                                            AppUtils.openFaxDownload(ActivityMainTab.this);
                                        }
                                    }
                                    break;
                                }
                                case 3: {
                                    app.mFirebaseAnalytics.a("tap_select_share_print", null);
                                    // Print omits the share-lock test, so it is gated whenever the
                                    // tier, user group and trial parts match, even when sharing is
                                    // unlocked.
                                    if (app.getAdvOrChargeOrNormal() != 3 && app.getAdvOrChargeOrNormal() != 1
                                            && settings.getUserGroup() != 0
                                            && (settings.getFreeTrialType() != 1 || settings.getFreeTrialCount() > 3)) {
                                        showUpgrade(2);
                                        logShareUnlockIap();
                                        if (settings.getUserGroup() == 1) {
                                            app.mFirebaseAnalytics.a("B_share_unlock_IAP", null);
                                        }
                                    } else {
                                        app.mFirebaseAnalytics.a("Share_Print", null);
                                        Log.e("one pdf", selectedFiles.get(0).getPath() + "  ");
                                        // The print info, path and name are stored in settings
                                        // before print() is called, because the job name is read
                                        // back with getPrintFileName().
                                        settings.setPrintInfo(AppUtils.getPdfInfo(selectedFiles.get(0).getPath()));
                                        settings.setPrintFilePath(selectedFiles.get(0).getPath());
                                        // replace removes every ".pdf" in the name, not only the
                                        // suffix.
                                        settings.setPrintFileName(selectedFiles.get(0).getName().replace(".pdf", ""));
                                        // PrintManager exists from API 19. Below that, print does
                                        // nothing without any message.
                                        if (Build.VERSION.SDK_INT >= 19) {
                                            try {
                                                printManager = (PrintManager) context.getSystemService("print");
                                                printManager.print(settings.getPrintFileName(),
                                                        new PdfPrintAdapter(settings), null);
                                            } catch (Exception e) {
                                                showToastOnUi(context.getResources().getString(R.string.print_error));
                                            }
                                        }
                                    }
                                    break;
                                }
                                case 4: {
                                    app.mFirebaseAnalytics.a("tap_select_share_openin", null);
                                    if (selectedDocs.size() <= 1 && !hasFolderSelected) {
                                        shareStarted = true;
                                        if (app.getAdvOrChargeOrNormal() == 1) {
                                            settings.setLastShareTime(System.currentTimeMillis());
                                        }
                                        app.mFirebaseAnalytics.a("share_openin", null);
                                        Intent viewIntent = new Intent("android.intent.action.VIEW");
                                        // Open-in uses only the first URI and needs at least one
                                        // existing file. The size check covers selectedDocs, not
                                        // uris.
                                        viewIntent.setDataAndType(uris.get(0), "application/pdf");
                                        if (Build.VERSION.SDK_INT >= 24) {
                                            // 3 is FLAG_GRANT_READ_URI_PERMISSION plus
                                            // FLAG_GRANT_WRITE_URI_PERMISSION. The receiving app
                                            // needs these to open the content URI.
                                            viewIntent.setFlags(3);
                                        } else {
                                            viewIntent.setFlags(67108864);
                                        }
                                        startActivityForResult(Intent.createChooser(viewIntent, "Open in"), 3);
                                    }
                                    break;
                                }
                                case 5: {
                                    app.mFirebaseAnalytics.a("tap_select_share_more", null);
                                    if (app.getAdvOrChargeOrNormal() != 3 && app.getAdvOrChargeOrNormal() != 1
                                            && settings.getUserGroup() != 0 && settings.getShareLockState() != 0
                                            && (settings.getFreeTrialType() != 1 || settings.getFreeTrialCount() > 3)) {
                                        showUpgrade(2);
                                        logShareUnlockIap();
                                        if (settings.getUserGroup() == 1) {
                                            app.mFirebaseAnalytics.a("B_share_unlock_IAP", null);
                                        }
                                    } else {
                                        app.mFirebaseAnalytics.a("Share_More", null);
                                        shareStarted = true;
                                        if (app.getAdvOrChargeOrNormal() == 1) {
                                            settings.setLastShareTime(System.currentTimeMillis());
                                        }
                                        Intent shareIntent;
                                        // One file goes as SEND with a single Uri in EXTRA_STREAM.
                                        // Several go as SEND_MULTIPLE with a list. Receivers
                                        // expect the stream type that fits the action.
                                        if (uris.size() > 1) {
                                            shareIntent = new Intent("android.intent.action.SEND_MULTIPLE");
                                            shareIntent.putExtra("android.intent.extra.SUBJECT", "TinyScanner");
                                        } else {
                                            shareIntent = new Intent("android.intent.action.SEND");
                                        }
                                        shareIntent.setType("application/pdf");
                                        if (selectedFiles.size() != 0) {
                                            // This putExtra replaces the "TinyScanner" subject set
                                            // for several files, so the subject is always the
                                            // first file's full name when files exist.
                                            shareIntent.putExtra("android.intent.extra.SUBJECT", selectedFiles.get(0).getName());
                                        } else {
                                            shareIntent.putExtra("android.intent.extra.SUBJECT", "Tiny Scanner");
                                        }
                                        if (uris.size() == 1) {
                                            shareIntent.putExtra("android.intent.extra.STREAM", uris.get(0));
                                        } else {
                                            shareIntent.putExtra("android.intent.extra.STREAM", uris);
                                        }
                                        startActivity(Intent.createChooser(shareIntent, "Share PDF file"));
                                    }
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                        break;
                    }
                    case 31: {
                        // Warns that a document folder with this name already exists.
                        new MessageDialog(context).setTitle(R.string.warning).setMessage(R.string.documentfolderalreadlyexists)
                                .setStyle(1).setPositiveButton(R.string.ok, null).show();
                        break;
                    }
                    case 33: {
                        // Share the selected JPEG files
                        logExportFormat(2);
                        if (loadingDialog2 != null && loadingDialog2.isShowing()) {
                            loadingDialog2.dismiss();
                        }
                        loadingDialog2 = null;
                        shareThread = null;
                        ArrayList<Uri> uris = new ArrayList<>();
                        for (File file : selectedFiles) {
                            // Unlike PDF, JPEG also leaves out empty files.
                            if (file.exists() && file.length() > 0L) {
                                if (Build.VERSION.SDK_INT >= 24) {
                                    uris.add(FileProvider.getUriForFile(context,
                                            context.getPackageName() + ".fileprovider", file));
                                } else {
                                    uris.add(Uri.fromFile(file));
                                }
                            }
                        }
                        List<ApplicationInfo> installedApplications = context.getPackageManager().getInstalledApplications(0);
                        int size = installedApplications.size();
                        Intent intent = new Intent("android.intent.action.SEND_MULTIPLE");
                        intent.putExtra("android.intent.extra.SUBJECT", "TinyScanner");
                        intent.setType("image/jpeg");
                        if (!isShareActionMode) {
                            // JPEG outside action mode has no case 0, so shareTarget 0 does
                            // nothing here. Targets 1 to 7 match the PDF cloud targets but go
                            // through shareImages.
                            switch (shareTarget) {
                                case 1:
                                    app.mFirebaseAnalytics.a("tap_select_share_dropbox", null);
                                    if (app.getAdvOrChargeOrNormal() != 3 && app.getAdvOrChargeOrNormal() != 1
                                            && settings.getUserGroup() != 0 && settings.isShareLocked()
                                            && (settings.getFreeTrialType() != 1 || settings.getFreeTrialCount() > 3)) {
                                        showUpgrade(2);
                                        logShareUnlockIap();
                                        if (settings.getUserGroup() == 1) {
                                            app.mFirebaseAnalytics.a("B_share_unlock_IAP", null);
                                        }
                                        break;
                                    }
                                    app.mFirebaseAnalytics.a("Share_Dropbox", null);
                                    if (shareImages("dropbox", uris)) {
                                        sharedToApp = true;
                                        break;
                                    }
                                    new AlertDialog.Builder(context).setTitle("Dropbox")
                                            .setMessage("Please install Dropbox app on your device first to upload the document(s).")
                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int which) {
                                                    dialogInterface.dismiss();
                                                }
                                            }).create().show();
                                    break;
                                case 2:
                                    app.mFirebaseAnalytics.a("tap_select_share_drive", null);
                                    if (app.getAdvOrChargeOrNormal() != 3 && app.getAdvOrChargeOrNormal() != 1
                                            && settings.getUserGroup() != 0 && settings.isShareLocked()
                                            && (settings.getFreeTrialType() != 1 || settings.getFreeTrialCount() > 3)) {
                                        showUpgrade(2);
                                        logShareUnlockIap();
                                        if (settings.getUserGroup() == 1) {
                                            app.mFirebaseAnalytics.a("B_share_unlock_IAP", null);
                                        }
                                        break;
                                    }
                                    app.mFirebaseAnalytics.a("Share_Drive", null);
                                    if (shareImages("com.google.android.apps.docs", uris)) {
                                        sharedToApp = true;
                                        break;
                                    }
                                    new AlertDialog.Builder(context).setTitle("Google Drive")
                                            .setMessage("Please install Google Drive app on your device first to upload the document(s).")
                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int which) {
                                                    dialogInterface.dismiss();
                                                }
                                            }).create().show();
                                    break;
                                case 3:
                                    app.mFirebaseAnalytics.a("tap_select_share_onedrive", null);
                                    if (app.getAdvOrChargeOrNormal() != 3 && app.getAdvOrChargeOrNormal() != 1
                                            && settings.getUserGroup() != 0 && settings.isShareLocked()
                                            && (settings.getFreeTrialType() != 1 || settings.getFreeTrialCount() > 3)) {
                                        showUpgrade(2);
                                        logShareUnlockIap();
                                        if (settings.getUserGroup() == 1) {
                                            app.mFirebaseAnalytics.a("B_share_unlock_IAP", null);
                                        }
                                        break;
                                    }
                                    app.mFirebaseAnalytics.a("Share_OneDrive", null);
                                    if (shareImages("skydrive", uris)) {
                                        sharedToApp = true;
                                        break;
                                    }
                                    new AlertDialog.Builder(context).setTitle("Onedrive")
                                            .setMessage("Please install Onedrive app on your device first to upload the document(s).")
                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int which) {
                                                    dialogInterface.dismiss();
                                                }
                                            }).create().show();
                                    break;
                                case 4: {
                                    app.mFirebaseAnalytics.a("tap_select_share_box", null);
                                    if (app.getAdvOrChargeOrNormal() != 3 && app.getAdvOrChargeOrNormal() != 1
                                            && settings.getUserGroup() != 0 && settings.isShareLocked()
                                            && (settings.getFreeTrialType() != 1 || settings.getFreeTrialCount() > 3)) {
                                        showUpgrade(2);
                                        logShareUnlockIap();
                                        if (settings.getUserGroup() == 1) {
                                            app.mFirebaseAnalytics.a("B_share_unlock_IAP", null);
                                        }
                                        break;
                                    }
                                    app.mFirebaseAnalytics.a("Share_Box", null);
                                    ApplicationInfo boxInfo = null;
                                    for (int i = 0; i < size; i++) {
                                        if (installedApplications.get(i).packageName.equals("com.box.android")) {
                                            boxInfo = installedApplications.get(i);
                                        }
                                    }
                                    if (boxInfo != null) {
                                        sharedToApp = true;
                                        Intent boxIntent = new Intent("android.intent.action.SEND_MULTIPLE");
                                        boxIntent.setComponent(new ComponentName("com.box.android",
                                                "com.box.android.activities.IntentProcessorSend"));
                                        boxIntent.setType("image/jpeg");
                                        boxIntent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris);
                                        startActivityForResult(boxIntent, 3);
                                        break;
                                    }
                                    new AlertDialog.Builder(context).setTitle("Box")
                                            .setMessage("Please install Box app on your device first to upload the document(s).")
                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int which) {
                                                    dialogInterface.dismiss();
                                                }
                                            }).create().show();
                                    break;
                                }
                                case 5:
                                    app.mFirebaseAnalytics.a("tap_select_share_evernote", null);
                                    if (app.getAdvOrChargeOrNormal() != 3 && app.getAdvOrChargeOrNormal() != 1
                                            && settings.getUserGroup() != 0 && settings.isShareLocked()
                                            && (settings.getFreeTrialType() != 1 || settings.getFreeTrialCount() > 3)) {
                                        showUpgrade(2);
                                        logShareUnlockIap();
                                        if (settings.getUserGroup() == 1) {
                                            app.mFirebaseAnalytics.a("B_share_unlock_IAP", null);
                                        }
                                        break;
                                    }
                                    app.mFirebaseAnalytics.a("Share_Evernote", null);
                                    if (shareImages("evernote", uris)) {
                                        sharedToApp = true;
                                        break;
                                    }
                                    new AlertDialog.Builder(context).setTitle("Evernote")
                                            .setMessage("Please install Evernote app on your device first to upload the document(s).")
                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int which) {
                                                    dialogInterface.dismiss();
                                                }
                                            }).create().show();
                                    break;
                                case 6:
                                    if (app.getAdvOrChargeOrNormal() != 3 && app.getAdvOrChargeOrNormal() != 1
                                            && settings.getUserGroup() != 0 && settings.isShareLocked()
                                            && (settings.getFreeTrialType() != 1 || settings.getFreeTrialCount() > 3)) {
                                        showUpgrade(2);
                                        logShareUnlockIap();
                                        if (settings.getUserGroup() == 1) {
                                            app.mFirebaseAnalytics.a("B_share_unlock_IAP", null);
                                        }
                                        break;
                                    }
                                    app.mFirebaseAnalytics.a("Share_OneNote", null);
                                    if (shareImages("com.microsoft.office.onenote", uris)) {
                                        sharedToApp = true;
                                        break;
                                    }
                                    new AlertDialog.Builder(context).setTitle("OneNote")
                                            .setMessage("Please install OneNote app on your device first to upload the document(s).")
                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int which) {
                                                    dialogInterface.dismiss();
                                                }
                                            }).create().show();
                                    break;
                                case 7:
                                    if (app.getAdvOrChargeOrNormal() != 3 && app.getAdvOrChargeOrNormal() != 1
                                            && settings.getUserGroup() != 0 && settings.isShareLocked()
                                            && (settings.getFreeTrialType() != 1 || settings.getFreeTrialCount() > 3)) {
                                        showUpgrade(2);
                                        logShareUnlockIap();
                                        if (settings.getUserGroup() == 1) {
                                            app.mFirebaseAnalytics.a("B_share_unlock_IAP", null);
                                        }
                                        break;
                                    }
                                    app.mFirebaseAnalytics.a("Share_WhatsApp", null);
                                    if (shareImages("com.whatsapp", uris)) {
                                        sharedToApp = true;
                                        break;
                                    }
                                    new AlertDialog.Builder(context).setTitle("WhatsApp")
                                            .setMessage("Please install WhatsApp app on your device first to upload the document(s).")
                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int which) {
                                                    dialogInterface.dismiss();
                                                }
                                            }).create().show();
                                    break;
                                default:
                                    break;
                            }
                        } else if (isShareActionMode) {
                            // JPEG in action mode: 0 email, 1 email to own address, 2 save to
                            // gallery, 3 share sheet. These numbers do not line up with the PDF
                            // action-mode numbers.
                            switch (shareTarget) {
                                case 0: {
                                    app.mFirebaseAnalytics.a("tap_select_share_email", null);
                                    app.mFirebaseAnalytics.a("Share_Email", null);
                                    shareStarted = true;
                                    if (app.getAdvOrChargeOrNormal() == 1) {
                                        settings.setLastShareTime(System.currentTimeMillis());
                                    }
                                    List<Intent> intents = new ArrayList<>();
                                    List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, 0);
                                    if (!resolveInfos.isEmpty()) {
                                        for (ResolveInfo info : resolveInfos) {
                                            Intent emailIntent = new Intent("android.intent.action.SEND_MULTIPLE");
                                            emailIntent.setType("image/jpeg");
                                            if (uris.size() > 1) {
                                                emailIntent.putExtra("android.intent.extra.SUBJECT", "Multiple Documents");
                                            } else {
                                                emailIntent.putExtra("android.intent.extra.SUBJECT", "");
                                            }
                                            if (info.activityInfo.packageName.toLowerCase().contains("mail")
                                                    || info.activityInfo.name.toLowerCase().contains("mail")
                                                    || info.activityInfo.packageName.toLowerCase().contains("inbox")
                                                    || info.activityInfo.packageName.toLowerCase().contains("com.fsck.k9")
                                                    || info.activityInfo.name.toLowerCase().contains("blue")
                                                    || info.activityInfo.packageName.toLowerCase().contains("outlook")) {
                                                emailIntent.putExtra("android.intent.extra.STREAM", uris);
                                                emailIntent.setPackage(info.activityInfo.packageName);
                                                intents.add(emailIntent);
                                            }
                                        }
                                        if (intents.size() > 0) {
                                            Intent chooser = Intent.createChooser(intents.remove(0), "Export");
                                            chooser.putExtra("android.intent.extra.INITIAL_INTENTS", intents.toArray(new Parcelable[0]));
                                            startActivityForResult(chooser, 3);
                                        } else {
                                            showToastOnUi(context.getResources().getString(R.string.cannofindmail));
                                        }
                                    }
                                    break;
                                }
                                case 1: {
                                    app.mFirebaseAnalytics.a("tap_select_share_emailme", null);
                                    if (app.getAdvOrChargeOrNormal() != 3 && app.getAdvOrChargeOrNormal() != 1
                                            && settings.getUserGroup() != 0 && settings.getShareLockState() != 0
                                            && (settings.getFreeTrialType() != 1 || settings.getFreeTrialCount() > 3)) {
                                        showUpgrade(2);
                                        logShareUnlockIap();
                                        if (settings.getUserGroup() == 1) {
                                            app.mFirebaseAnalytics.a("B_share_unlock_IAP", null);
                                        }
                                    } else {
                                        String email = settings.getMyEmail();
                                        if (email.equals("")) {
                                            // Ask for the user's own address first
                                            PopupWindow window = new PopupWindow(-1, -2);
                                            View view = LayoutInflater.from(context).inflate(R.layout.create_folder_dialog, null);
                                            window.setContentView(view);
                                            window.setInputMethodMode(1);
                                            window.setSoftInputMode(21);
                                            EditText text = view.findViewById(R.id.rename_edittext);
                                            TextView cancelView = view.findViewById(R.id.newfolder_cancel_tv);
                                            TextView doneView = view.findViewById(R.id.newfolder_done_tv);
                                            ((TextView) view.findViewById(R.id.new_folder_title_tv))
                                                    .setText(getResources().getString(R.string.myemail));
                                            doneView.setText(getResources().getString(R.string.sav));
                                            window.setFocusable(true);
                                            window.setOutsideTouchable(false);
                                            text.setInputType(33);
                                            text.setText(email);
                                            text.requestFocus();
                                            window.showAtLocation(binding.getRoot(), 80, 0, 0);
                                            WindowUtils.dimBackground(window, ActivityMainTab.this);
                                            cancelView.setOnClickListener(v -> onImageEmailCancel(window, v));
                                            doneView.setOnClickListener(v -> onImageEmailDone(text, window, uris, v));
                                        } else {
                                            List<Intent> intents = new ArrayList<>();
                                            List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, 0);
                                            if (!resolveInfos.isEmpty()) {
                                                for (ResolveInfo info : resolveInfos) {
                                                    Intent emailIntent = new Intent("android.intent.action.SEND_MULTIPLE");
                                                    emailIntent.setType("image/jpeg");
                                                    if (uris.size() > 1) {
                                                        emailIntent.putExtra("android.intent.extra.SUBJECT", "Multiple Documents");
                                                    } else {
                                                        emailIntent.putExtra("android.intent.extra.SUBJECT", "");
                                                    }
                                                    if (info.activityInfo.packageName.toLowerCase().contains("mail")
                                                            || info.activityInfo.name.toLowerCase().contains("mail")
                                                            || info.activityInfo.packageName.toLowerCase().contains("inbox")
                                                            || info.activityInfo.packageName.toLowerCase().contains("com.fsck.k9")
                                                            || info.activityInfo.name.toLowerCase().contains("blue")
                                                            || info.activityInfo.packageName.toLowerCase().contains("outlook")) {
                                                        emailIntent.putExtra("android.intent.extra.STREAM", uris);
                                                        emailIntent.putExtra("android.intent.extra.EMAIL", new String[]{settings.getMyEmail()});
                                                        emailIntent.setPackage(info.activityInfo.packageName);
                                                        intents.add(emailIntent);
                                                    }
                                                }
                                                if (intents.size() > 0) {
                                                    Intent chooser = Intent.createChooser(intents.remove(0), "Export");
                                                    chooser.putExtra("android.intent.extra.INITIAL_INTENTS", intents.toArray(new Parcelable[0]));
                                                    startActivityForResult(chooser, 3);
                                                } else {
                                                    showToastOnUi(context.getResources().getString(R.string.cannofindmail));
                                                }
                                            } else {
                                                showToastOnUi(context.getResources().getString(R.string.cannofindmail));
                                            }
                                        }
                                    }
                                    break;
                                }
                                case 2:
                                    // Older systems need the storage permission before saving to the gallery
                                    if (Build.VERSION.SDK_INT <= 28) {
                                        // Request type 4 comes back through permissionCallback,
                                        // whose case 4 calls saveToGallery.
                                        PermissionHelper.request(ActivityMainTab.this, 4, permissionCallback);
                                    } else {
                                        saveToGallery();
                                    }
                                    break;
                                case 3: {
                                    app.mFirebaseAnalytics.a("tap_select_share_more", null);
                                    if (app.getAdvOrChargeOrNormal() != 3 && app.getAdvOrChargeOrNormal() != 1
                                            && settings.getUserGroup() != 0 && settings.getShareLockState() != 0
                                            && (settings.getFreeTrialType() != 1 || settings.getFreeTrialCount() > 3)) {
                                        showUpgrade(2);
                                        logShareUnlockIap();
                                        if (settings.getUserGroup() == 1) {
                                            app.mFirebaseAnalytics.a("B_share_unlock_IAP", null);
                                        }
                                    } else {
                                        app.mFirebaseAnalytics.a("Share_More", null);
                                        Intent shareIntent;
                                        if (uris.size() > 1) {
                                            shareIntent = new Intent("android.intent.action.SEND_MULTIPLE");
                                        } else {
                                            shareIntent = new Intent("android.intent.action.SEND");
                                        }
                                        shareIntent.setType("image/jpeg");
                                        // The JPEG and ZIP share sheets take the subject from the
                                        // first selected document's name, not from a file name.
                                        if (selectedDocs.size() != 0) {
                                            shareIntent.putExtra("android.intent.extra.SUBJECT", selectedDocs.get(0).getName());
                                        } else {
                                            shareIntent.putExtra("android.intent.extra.SUBJECT", "Tiny Scanner Pro");
                                        }
                                        // Zero images means SEND with no stream at all.
                                        if (uris.size() > 1) {
                                            shareIntent.putExtra("android.intent.extra.STREAM", uris);
                                        } else if (uris.size() == 1) {
                                            shareIntent.putExtra("android.intent.extra.STREAM", uris.get(0));
                                        }
                                        startActivity(Intent.createChooser(shareIntent, "Share JPG file"));
                                    }
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                        break;
                    }
                    case 101: {
                        Dialog dialog = loadingDialog;
                        if (dialog != null && dialog.isShowing()) {
                            // The progress text is the message payload plus a percent sign, so obj
                            // 42 shows "42%". It updates only while loadingDialog is showing.
                            progressHolder.setProgressText(message.obj + "%");
                        }
                        break;
                    }
                    case 3333: {
                        // Share the selected documents as DOCX files
                        if (loadingDialog2 != null && loadingDialog2.isShowing()) {
                            loadingDialog2.dismiss();
                        }
                        loadingDialog2 = null;
                        shareThread = null;
                        // selectedFiles is rebuilt for this DOCX share, so it no longer holds what
                        // the earlier selection put there.
                        selectedFiles = new ArrayList<>();
                        selectedFiles.clear();
                        ArrayList<Uri> uris = new ArrayList<>();
                        // With exportType 0, PDFs are gathered from the database selection. With
                        // any other value, the export directories are scanned for DOCX files.
                        if (exportType == 0) {
                            new DocxFilter();
                            for (int i = 0; i < selectedDocs.size(); i++) {
                                DocumentItem doc = selectedDocs.get(i);
                                if (doc.isFolder()) {
                                    String name = doc.getName();
                                    // A folder's direct documents are looked up by the folder's
                                    // name, while each subfolder's documents are looked up by that
                                    // subfolder's _id. Only one level of subfolders is followed.
                                    ArrayList<DocSetting> subFolders = documentDao.getSubFolders(name);
                                    ArrayList<DocSetting> documents = documentDao.getDocuments(name);
                                    for (DocSetting folder : subFolders) {
                                        for (DocSetting document : documentDao.getDocuments(folder.get_id())) {
                                            // The path is pdfDirPath + id + ".pdf", so pdfDirPath
                                            // must end with a separator. For example, "/x/pdf/"
                                            // and id "42" give "/x/pdf/42.pdf". Missing files are
                                            // skipped.
                                            File file = new File(pdfDirPath + document.get_id() + ".pdf");
                                            if (file.exists()) {
                                                selectedFiles.add(file);
                                            }
                                        }
                                    }
                                    for (DocSetting document : documents) {
                                        File file = new File(pdfDirPath + document.get_id() + ".pdf");
                                        if (file.exists()) {
                                            selectedFiles.add(file);
                                        }
                                    }
                                } else {
                                    String name = doc.getName();
                                    // A single document's file is named after the document name,
                                    // not an id.
                                    File file = new File(pdfDirPath + name + ".pdf");
                                    if (file.exists()) {
                                        selectedFiles.add(file);
                                    }
                                }
                            }
                        } else {
                            // ContainsNameFilter matches ".docx" anywhere in the name, ignoring
                            // case, so "a.DOCX.bak" is included.
                            ContainsNameFilter docxFilter = new ContainsNameFilter(".docx");
                            File[] files = new File(documentsDirPath).listFiles(docxFilter);
                            for (int i = 0; i < files.length; i++) {
                                selectedFiles.add(files[i]);
                            }
                            // foldersDirPath is searched two levels deep. Each folder's DOCX files
                            // are taken, and so are DOCX files inside its child directories.
                            File[] folders = new File(foldersDirPath).listFiles();
                            if (folders != null && folders.length > 0) {
                                for (File folder : folders) {
                                    File[] children = folder.listFiles();
                                    if (children != null && children.length > 0) {
                                        for (File child : children) {
                                            if (child.isDirectory()) {
                                                File[] docxFiles = child.listFiles(docxFilter);
                                                for (int i = 0; i < docxFiles.length; i++) {
                                                    selectedFiles.add(docxFiles[i]);
                                                }
                                            } else if (child.getName().contains(".docx")) {
                                                selectedFiles.add(child);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // No existence check is made here. Files were already checked on the
                        // database path or came from listFiles.
                        for (int i = 0; i < selectedFiles.size(); i++) {
                            if (Build.VERSION.SDK_INT >= 24) {
                                uris.add(FileProvider.getUriForFile(context,
                                        context.getPackageName() + ".fileprovider", selectedFiles.get(i)));
                            } else {
                                uris.add(Uri.fromFile(selectedFiles.get(i)));
                            }
                        }
                        // Nothing to share ends the message quietly. The progress dialog has
                        // already been dismissed.
                        if (uris.size() == 0) {
                            return;
                        }
                        List<ApplicationInfo> installedApplications = context.getPackageManager().getInstalledApplications(0);
                        int size = installedApplications.size();
                        Intent intent = new Intent("android.intent.action.SEND_MULTIPLE");
                        intent.putExtra("android.intent.extra.SUBJECT", "TinyScanner");
                        intent.setType("application/vnd.openxmlformats-officedocument.wordprocessingml.document");
                        if (!isShareActionMode) {
                            switch (shareTarget) {
                                case 0:
                                    if (selectedFiles.size() == 0) {
                                        showToastOnUi(context.getResources().getString(R.string.nopdffiles));
                                        return;
                                    }
                                    app.mFirebaseAnalytics.a("tap_select_share_file", null);
                                    if (app.getAdvOrChargeOrNormal() != 3 && app.getAdvOrChargeOrNormal() != 1
                                            && settings.getUserGroup() != 0 && settings.isShareLocked()
                                            && (settings.getFreeTrialType() != 1 || settings.getFreeTrialCount() > 3)) {
                                        showUpgrade(2);
                                        logShareUnlockIap();
                                        if (settings.getUserGroup() == 1) {
                                            app.mFirebaseAnalytics.a("B_share_unlock_IAP", null);
                                        }
                                        break;
                                    }
                                    app.mFirebaseAnalytics.a("Share_File", null);
                                    sharedFilePath = selectedFiles.get(0).getPath();
                                    // 3 marks DOCX for exportToFile, as 0 marks PDF and 1 marks
                                    // ZIP.
                                    exportToFile(selectedFiles.get(0).getName(), 3);
                                    break;
                                case 1:
                                    app.mFirebaseAnalytics.a("tap_select_share_dropbox", null);
                                    if (app.getAdvOrChargeOrNormal() != 3 && app.getAdvOrChargeOrNormal() != 1
                                            && settings.getUserGroup() != 0 && settings.isShareLocked()
                                            && (settings.getFreeTrialType() != 1 || settings.getFreeTrialCount() > 3)) {
                                        showUpgrade(2);
                                        logShareUnlockIap();
                                        if (settings.getUserGroup() == 1) {
                                            app.mFirebaseAnalytics.a("B_share_unlock_IAP", null);
                                        }
                                        break;
                                    }
                                    app.mFirebaseAnalytics.a("Share_Dropbox", null);
                                    // shareDocuments receives 3 for DOCX, where the PDF branch
                                    // passes 1.
                                    if (shareDocuments("dropbox", uris, 3)) {
                                        sharedToApp = true;
                                        break;
                                    }
                                    new AlertDialog.Builder(context).setTitle("Dropbox")
                                            .setMessage("Please install Dropbox app on your device first to upload the document(s).")
                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int which) {
                                                    dialogInterface.dismiss();
                                                }
                                            }).create().show();
                                    break;
                                case 2:
                                    app.mFirebaseAnalytics.a("tap_select_share_drive", null);
                                    if (app.getAdvOrChargeOrNormal() != 3 && app.getAdvOrChargeOrNormal() != 1
                                            && settings.getUserGroup() != 0 && settings.isShareLocked()
                                            && (settings.getFreeTrialType() != 1 || settings.getFreeTrialCount() > 3)) {
                                        showUpgrade(2);
                                        logShareUnlockIap();
                                        if (settings.getUserGroup() == 1) {
                                            app.mFirebaseAnalytics.a("B_share_unlock_IAP", null);
                                        }
                                        break;
                                    }
                                    app.mFirebaseAnalytics.a("Share_Drive", null);
                                    if (shareDocuments("com.google.android.apps.docs", uris, 3)) {
                                        sharedToApp = true;
                                        break;
                                    }
                                    new AlertDialog.Builder(context).setTitle("Google Drive")
                                            .setMessage("Please install Google Drive app on your device first to upload the document(s).")
                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int which) {
                                                    dialogInterface.dismiss();
                                                }
                                            }).create().show();
                                    break;
                                case 3:
                                    app.mFirebaseAnalytics.a("tap_select_share_onedrive", null);
                                    if (app.getAdvOrChargeOrNormal() != 3 && app.getAdvOrChargeOrNormal() != 1
                                            && settings.getUserGroup() != 0 && settings.isShareLocked()
                                            && (settings.getFreeTrialType() != 1 || settings.getFreeTrialCount() > 3)) {
                                        showUpgrade(2);
                                        logShareUnlockIap();
                                        if (settings.getUserGroup() == 1) {
                                            app.mFirebaseAnalytics.a("B_share_unlock_IAP", null);
                                        }
                                        break;
                                    }
                                    app.mFirebaseAnalytics.a("Share_OneDrive", null);
                                    if (shareDocuments("skydrive", uris, 3)) {
                                        sharedToApp = true;
                                        break;
                                    }
                                    new AlertDialog.Builder(context).setTitle("Onedrive")
                                            .setMessage("Please install Onedrive app on your device first to upload the document(s).")
                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int which) {
                                                    dialogInterface.dismiss();
                                                }
                                            }).create().show();
                                    break;
                                case 4: {
                                    app.mFirebaseAnalytics.a("tap_select_share_box", null);
                                    if (app.getAdvOrChargeOrNormal() != 3 && app.getAdvOrChargeOrNormal() != 1
                                            && settings.getUserGroup() != 0 && settings.isShareLocked()
                                            && (settings.getFreeTrialType() != 1 || settings.getFreeTrialCount() > 3)) {
                                        showUpgrade(2);
                                        logShareUnlockIap();
                                        if (settings.getUserGroup() == 1) {
                                            app.mFirebaseAnalytics.a("B_share_unlock_IAP", null);
                                        }
                                        break;
                                    }
                                    app.mFirebaseAnalytics.a("Share_Box", null);
                                    ApplicationInfo boxInfo = null;
                                    for (int i = 0; i < size; i++) {
                                        if (installedApplications.get(i).packageName.equals("com.box.android")) {
                                            boxInfo = installedApplications.get(i);
                                        }
                                    }
                                    if (boxInfo != null) {
                                        sharedToApp = true;
                                        Intent boxIntent = new Intent("android.intent.action.SEND_MULTIPLE");
                                        boxIntent.setComponent(new ComponentName("com.box.android",
                                                "com.box.android.activities.IntentProcessorSend"));
                                        boxIntent.setType("application/vnd.openxmlformats-officedocument.wordprocessingml.document");
                                        boxIntent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris);
                                        startActivityForResult(boxIntent, 3);
                                        break;
                                    }
                                    new AlertDialog.Builder(context).setTitle("Box")
                                            .setMessage("Please install Box app on your device first to upload the document(s).")
                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int which) {
                                                    dialogInterface.dismiss();
                                                }
                                            }).create().show();
                                    break;
                                }
                                case 5:
                                    app.mFirebaseAnalytics.a("tap_select_share_evernote", null);
                                    if (app.getAdvOrChargeOrNormal() != 3 && app.getAdvOrChargeOrNormal() != 1
                                            && settings.getUserGroup() != 0 && settings.isShareLocked()
                                            && (settings.getFreeTrialType() != 1 || settings.getFreeTrialCount() > 3)) {
                                        showUpgrade(2);
                                        logShareUnlockIap();
                                        if (settings.getUserGroup() == 1) {
                                            app.mFirebaseAnalytics.a("B_share_unlock_IAP", null);
                                        }
                                        break;
                                    }
                                    app.mFirebaseAnalytics.a("Share_Evernote", null);
                                    if (shareDocuments("evernote", uris, 3)) {
                                        sharedToApp = true;
                                        break;
                                    }
                                    new AlertDialog.Builder(context).setTitle("Evernote")
                                            .setMessage("Please install Evernote app on your device first to upload the document(s).")
                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int which) {
                                                    dialogInterface.dismiss();
                                                }
                                            }).create().show();
                                    break;
                                case 6:
                                    if (app.getAdvOrChargeOrNormal() != 3 && app.getAdvOrChargeOrNormal() != 1
                                            && settings.getUserGroup() != 0 && settings.isShareLocked()
                                            && (settings.getFreeTrialType() != 1 || settings.getFreeTrialCount() > 3)) {
                                        showUpgrade(2);
                                        logShareUnlockIap();
                                        if (settings.getUserGroup() == 1) {
                                            app.mFirebaseAnalytics.a("B_share_unlock_IAP", null);
                                        }
                                        break;
                                    }
                                    app.mFirebaseAnalytics.a("Share_OneNote", null);
                                    if (shareDocuments("com.microsoft.office.onenote", uris, 3)) {
                                        sharedToApp = true;
                                        break;
                                    }
                                    new AlertDialog.Builder(context).setTitle("OneNote")
                                            .setMessage("Please install OneNote app on your device first to upload the document(s).")
                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int which) {
                                                    dialogInterface.dismiss();
                                                }
                                            }).create().show();
                                    break;
                                case 7:
                                    if (app.getAdvOrChargeOrNormal() != 3 && app.getAdvOrChargeOrNormal() != 1
                                            && settings.getUserGroup() != 0 && settings.isShareLocked()
                                            && (settings.getFreeTrialType() != 1 || settings.getFreeTrialCount() > 3)) {
                                        showUpgrade(2);
                                        logShareUnlockIap();
                                        if (settings.getUserGroup() == 1) {
                                            app.mFirebaseAnalytics.a("B_share_unlock_IAP", null);
                                        }
                                        break;
                                    }
                                    app.mFirebaseAnalytics.a("Share_WhatsApp", null);
                                    if (shareDocuments("com.whatsapp", uris, 3)) {
                                        sharedToApp = true;
                                        break;
                                    }
                                    new AlertDialog.Builder(context).setTitle("WhatsApp")
                                            .setMessage("Please install WhatsApp app on your device first to upload the document(s).")
                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int which) {
                                                    dialogInterface.dismiss();
                                                }
                                            }).create().show();
                                    break;
                                default:
                                    break;
                            }
                        } else if (isShareActionMode) {
                            // DOCX in action mode: 0 email, 1 open in, 2 email to own address, 3
                            // share sheet. Open-in and email-me trade places compared with PDF.
                            switch (shareTarget) {
                                case 0: {
                                    app.mFirebaseAnalytics.a("tap_select_share_email", null);
                                    app.mFirebaseAnalytics.a("Share_Email", null);
                                    shareStarted = true;
                                    if (app.getAdvOrChargeOrNormal() == 1) {
                                        settings.setLastShareTime(System.currentTimeMillis());
                                    }
                                    List<Intent> intents = new ArrayList<>();
                                    List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, 0);
                                    if (!resolveInfos.isEmpty()) {
                                        for (ResolveInfo info : resolveInfos) {
                                            Intent emailIntent = new Intent("android.intent.action.SEND_MULTIPLE");
                                            emailIntent.setType("application/vnd.openxmlformats-officedocument.wordprocessingml.document");
                                            if (selectedFiles.size() != 0) {
                                                if (selectedFiles.size() == 1) {
                                                    emailIntent.putExtra("android.intent.extra.SUBJECT",
                                                            selectedFiles.get(0).getName().substring(0,
                                                                    selectedFiles.get(0).getName().length() - 4));
                                                } else {
                                                    emailIntent.putExtra("android.intent.extra.SUBJECT", "Multiple Documents");
                                                }
                                            } else {
                                                emailIntent.putExtra("android.intent.extra.SUBJECT", "");
                                            }
                                            if (info.activityInfo.packageName.toLowerCase().contains("mail")
                                                    || info.activityInfo.name.toLowerCase().contains("mail")
                                                    || info.activityInfo.packageName.toLowerCase().contains("inbox")
                                                    || info.activityInfo.packageName.toLowerCase().contains("com.fsck.k9")
                                                    || info.activityInfo.name.toLowerCase().contains("blue")
                                                    || info.activityInfo.packageName.toLowerCase().contains("outlook")) {
                                                emailIntent.putExtra("android.intent.extra.STREAM", uris);
                                                emailIntent.setPackage(info.activityInfo.packageName);
                                                intents.add(emailIntent);
                                            }
                                        }
                                        if (intents.size() > 0) {
                                            Intent chooser = Intent.createChooser(intents.remove(0), "Export");
                                            chooser.putExtra("android.intent.extra.INITIAL_INTENTS", intents.toArray(new Parcelable[0]));
                                            startActivityForResult(chooser, 3);
                                        } else {
                                            showToastOnUi(context.getResources().getString(R.string.cannofindmail));
                                        }
                                    }
                                    break;
                                }
                                case 1: {
                                    app.mFirebaseAnalytics.a("tap_select_share_openin", null);
                                    if (selectedDocs.size() <= 1 && !hasFolderSelected) {
                                        shareStarted = true;
                                        if (app.getAdvOrChargeOrNormal() == 1) {
                                            settings.setLastShareTime(System.currentTimeMillis());
                                        }
                                        app.mFirebaseAnalytics.a("share_openin", null);
                                        Intent viewIntent = new Intent("android.intent.action.VIEW");
                                        viewIntent.setDataAndType(uris.get(0),
                                                "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
                                        if (Build.VERSION.SDK_INT >= 24) {
                                            viewIntent.setFlags(3);
                                        } else {
                                            viewIntent.setFlags(67108864);
                                        }
                                        startActivityForResult(Intent.createChooser(viewIntent, "Open in"), 3);
                                    }
                                    break;
                                }
                                case 2: {
                                    app.mFirebaseAnalytics.a("tap_select_share_emailme", null);
                                    if (app.getAdvOrChargeOrNormal() != 3 && app.getAdvOrChargeOrNormal() != 1
                                            && settings.getUserGroup() != 0 && settings.getShareLockState() != 0
                                            && (settings.getFreeTrialType() != 1 || settings.getFreeTrialCount() > 3)) {
                                        showUpgrade(2);
                                        logShareUnlockIap();
                                        if (settings.getUserGroup() == 1) {
                                            app.mFirebaseAnalytics.a("B_share_unlock_IAP", null);
                                        }
                                    } else {
                                        String email = settings.getMyEmail();
                                        if (email.equals("")) {
                                            // Ask for the user's own address first
                                            PopupWindow window = new PopupWindow(-1, -2);
                                            View view = LayoutInflater.from(context).inflate(R.layout.create_folder_dialog, null);
                                            window.setContentView(view);
                                            window.setInputMethodMode(1);
                                            window.setSoftInputMode(21);
                                            EditText text = view.findViewById(R.id.rename_edittext);
                                            TextView cancelView = view.findViewById(R.id.newfolder_cancel_tv);
                                            TextView doneView = view.findViewById(R.id.newfolder_done_tv);
                                            ((TextView) view.findViewById(R.id.new_folder_title_tv))
                                                    .setText(getResources().getString(R.string.myemail));
                                            doneView.setText(getResources().getString(R.string.sav));
                                            window.setFocusable(true);
                                            window.setOutsideTouchable(false);
                                            text.setInputType(33);
                                            text.setText(email);
                                            text.requestFocus();
                                            window.showAtLocation(binding.getRoot(), 80, 0, 0);
                                            WindowUtils.dimBackground(window, ActivityMainTab.this);
                                            cancelView.setOnClickListener(v -> onDocxEmailCancel(window, v));
                                            doneView.setOnClickListener(v -> onDocxEmailDone(text, window, uris, v));
                                        } else {
                                            shareStarted = true;
                                            if (app.getAdvOrChargeOrNormal() == 1) {
                                                settings.setLastShareTime(System.currentTimeMillis());
                                            }
                                            List<Intent> intents = new ArrayList<>();
                                            List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, 0);
                                            if (!resolveInfos.isEmpty()) {
                                                for (ResolveInfo info : resolveInfos) {
                                                    Intent emailIntent = new Intent("android.intent.action.SEND_MULTIPLE");
                                                    emailIntent.setType("application/vnd.openxmlformats-officedocument.wordprocessingml.document");
                                                    if (selectedFiles.size() != 0) {
                                                        if (selectedFiles.size() == 1) {
                                                            emailIntent.putExtra("android.intent.extra.SUBJECT",
                                                                    selectedFiles.get(0).getName().substring(0,
                                                                            selectedFiles.get(0).getName().length() - 4));
                                                        } else {
                                                            emailIntent.putExtra("android.intent.extra.SUBJECT", "Multiple Documents");
                                                        }
                                                    } else {
                                                        emailIntent.putExtra("android.intent.extra.SUBJECT", "");
                                                    }
                                                    if (info.activityInfo.packageName.toLowerCase().contains("mail")
                                                            || info.activityInfo.name.toLowerCase().contains("mail")
                                                            || info.activityInfo.packageName.toLowerCase().contains("inbox")
                                                            || info.activityInfo.packageName.toLowerCase().contains("com.fsck.k9")
                                                            || info.activityInfo.name.toLowerCase().contains("blue")
                                                            || info.activityInfo.packageName.toLowerCase().contains("outlook")) {
                                                        emailIntent.putExtra("android.intent.extra.STREAM", uris);
                                                        emailIntent.putExtra("android.intent.extra.EMAIL", new String[]{settings.getMyEmail()});
                                                        emailIntent.setPackage(info.activityInfo.packageName);
                                                        intents.add(emailIntent);
                                                    }
                                                }
                                                if (intents.size() > 0) {
                                                    Intent chooser = Intent.createChooser(intents.remove(0), "Export");
                                                    chooser.putExtra("android.intent.extra.INITIAL_INTENTS", intents.toArray(new Parcelable[0]));
                                                    startActivityForResult(chooser, 3);
                                                } else {
                                                    showToastOnUi(context.getResources().getString(R.string.cannofindmail));
                                                }
                                            } else {
                                                showToastOnUi(context.getResources().getString(R.string.cannofindmail));
                                            }
                                        }
                                    }
                                    break;
                                }
                                case 3: {
                                    app.mFirebaseAnalytics.a("tap_select_share_more", null);
                                    if (app.getAdvOrChargeOrNormal() != 3 && app.getAdvOrChargeOrNormal() != 1
                                            && settings.getUserGroup() != 0 && settings.getShareLockState() != 0
                                            && (settings.getFreeTrialType() != 1 || settings.getFreeTrialCount() > 3)) {
                                        showUpgrade(2);
                                        logShareUnlockIap();
                                        if (settings.getUserGroup() == 1) {
                                            app.mFirebaseAnalytics.a("B_share_unlock_IAP", null);
                                        }
                                    } else {
                                        app.mFirebaseAnalytics.a("Share_More", null);
                                        shareStarted = true;
                                        if (app.getAdvOrChargeOrNormal() == 1) {
                                            settings.setLastShareTime(System.currentTimeMillis());
                                        }
                                        Intent shareIntent;
                                        if (uris.size() > 1) {
                                            shareIntent = new Intent("android.intent.action.SEND_MULTIPLE");
                                            shareIntent.putExtra("android.intent.extra.SUBJECT", "TinyScanner");
                                        } else {
                                            shareIntent = new Intent("android.intent.action.SEND");
                                        }
                                        shareIntent.setType("application/vnd.openxmlformats-officedocument.wordprocessingml.document");
                                        if (selectedFiles.size() != 0) {
                                            shareIntent.putExtra("android.intent.extra.SUBJECT", selectedFiles.get(0).getName());
                                        } else {
                                            shareIntent.putExtra("android.intent.extra.SUBJECT", "Tiny Scanner");
                                        }
                                        if (uris.size() == 1) {
                                            shareIntent.putExtra("android.intent.extra.STREAM", uris.get(0));
                                        } else {
                                            shareIntent.putExtra("android.intent.extra.STREAM", uris);
                                        }
                                        // This chooser title is the same one the PDF branch uses.
                                        startActivity(Intent.createChooser(shareIntent, "Share PDF file"));
                                    }
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                        break;
                    }
                    case 10: {
                        // Reports a successful save to the gallery.
                        showToastOnUi(getResources().getString(R.string.savegallerysucess));
                        break;
                    }
                    case 11: {
                        if (loadingDialog2 != null && loadingDialog2.isShowing()) {
                            loadingDialog2.dismiss();
                        }
                        loadingDialog2 = null;
                        shareThread = null;
                        // Ends a share run. This clears the dialog, drops the worker thread
                        // reference and resets the running flag in settings.
                        settings.setShareRunning(false);
                        break;
                    }
                    case 333: {
                        // Share the exported ZIP files
                        logExportFormat(5);
                        if (loadingDialog2 != null && loadingDialog2.isShowing()) {
                            loadingDialog2.dismiss();
                        }
                        loadingDialog2 = null;
                        shareThread = null;
                        ArrayList<Uri> uris = new ArrayList<>();
                        ArrayList<File> zipFiles = new ArrayList<>();
                        zipFiles.clear();
                        // The ZIP files are whatever sits in exportPath with ".zip" in the name.
                        // If the folder is empty or unreadable, the message does nothing.
                        File[] files = new File(exportPath).listFiles(new ContainsNameFilter(".zip"));
                        if (files != null && files.length > 0) {
                            for (int i = 0; i < files.length; i++) {
                                zipFiles.add(files[i]);
                            }
                            for (int i = 0; i < zipFiles.size(); i++) {
                                if (Build.VERSION.SDK_INT >= 24) {
                                    uris.add(FileProvider.getUriForFile(context,
                                            context.getPackageName() + ".fileprovider", zipFiles.get(i)));
                                } else {
                                    uris.add(Uri.fromFile(zipFiles.get(i)));
                                }
                            }
                            List<ApplicationInfo> installedApplications = context.getPackageManager().getInstalledApplications(0);
                            int size = installedApplications.size();
                            Intent intent = new Intent("android.intent.action.SEND_MULTIPLE");
                            // This subject is "TinyScan", while the PDF, JPEG and DOCX branches
                            // use "TinyScanner".
                            intent.putExtra("android.intent.extra.SUBJECT", "TinyScan");
                            intent.setType("application/zip");
                            if (!isShareActionMode) {
                                // ZIP outside action mode only handles the cloud targets 1 to 7.
                                // Target 0, saving to a file, goes through message 334 instead.
                                switch (shareTarget) {
                                    case 1:
                                        app.mFirebaseAnalytics.a("tap_select_share_dropbox", null);
                                        if (app.getAdvOrChargeOrNormal() != 3 && app.getAdvOrChargeOrNormal() != 1
                                                && settings.getUserGroup() != 0 && settings.isShareLocked()
                                                && (settings.getFreeTrialType() != 1 || settings.getFreeTrialCount() > 3)) {
                                            showUpgrade(2);
                                            if (settings.getUserGroup() == 1) {
                                                app.mFirebaseAnalytics.a("B_share_unlock_IAP", null);
                                            }
                                            break;
                                        }
                                        app.mFirebaseAnalytics.a("Share_Dropbox", null);
                                        if (shareZipFiles("dropbox", uris)) {
                                            sharedToApp = true;
                                            break;
                                        }
                                        new AlertDialog.Builder(context).setTitle("Dropbox")
                                                .setMessage("Please install Dropbox app on your device first to upload the document(s).")
                                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int which) {
                                                        dialogInterface.dismiss();
                                                    }
                                                }).create().show();
                                        break;
                                    case 2:
                                        app.mFirebaseAnalytics.a("tap_select_share_drive", null);
                                        if (app.getAdvOrChargeOrNormal() != 3 && app.getAdvOrChargeOrNormal() != 1
                                                && settings.getUserGroup() != 0 && settings.isShareLocked()
                                                && (settings.getFreeTrialType() != 1 || settings.getFreeTrialCount() > 3)) {
                                            showUpgrade(2);
                                            if (settings.getUserGroup() == 1) {
                                                app.mFirebaseAnalytics.a("B_share_unlock_IAP", null);
                                            }
                                            break;
                                        }
                                        app.mFirebaseAnalytics.a("Share_Drive", null);
                                        if (shareZipFiles("com.google.android.apps.docs", uris)) {
                                            sharedToApp = true;
                                            break;
                                        }
                                        new AlertDialog.Builder(context).setTitle("Google Drive")
                                                .setMessage("Please install Google Drive app on your device first to upload the document(s).")
                                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int which) {
                                                        dialogInterface.dismiss();
                                                    }
                                                }).create().show();
                                        break;
                                    case 3:
                                        app.mFirebaseAnalytics.a("tap_select_share_onedrive", null);
                                        if (app.getAdvOrChargeOrNormal() != 3 && app.getAdvOrChargeOrNormal() != 1
                                                && settings.getUserGroup() != 0 && settings.isShareLocked()
                                                && (settings.getFreeTrialType() != 1 || settings.getFreeTrialCount() > 3)) {
                                            showUpgrade(2);
                                            if (settings.getUserGroup() == 1) {
                                                app.mFirebaseAnalytics.a("B_share_unlock_IAP", null);
                                            }
                                            break;
                                        }
                                        app.mFirebaseAnalytics.a("Share_OneDrive", null);
                                        if (shareZipFiles("skydrive", uris)) {
                                            sharedToApp = true;
                                            break;
                                        }
                                        new AlertDialog.Builder(context).setTitle("Onedrive")
                                                .setMessage("Please install Onedrive app on your device first to upload the document(s).")
                                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int which) {
                                                        dialogInterface.dismiss();
                                                    }
                                                }).create().show();
                                        break;
                                    case 4: {
                                        app.mFirebaseAnalytics.a("tap_select_share_box", null);
                                        if (app.getAdvOrChargeOrNormal() != 3 && app.getAdvOrChargeOrNormal() != 1
                                                && settings.getUserGroup() != 0 && settings.isShareLocked()
                                                && (settings.getFreeTrialType() != 1 || settings.getFreeTrialCount() > 3)) {
                                            showUpgrade(2);
                                            if (settings.getUserGroup() == 1) {
                                                app.mFirebaseAnalytics.a("B_share_unlock_IAP", null);
                                            }
                                            break;
                                        }
                                        app.mFirebaseAnalytics.a("Share_Box", null);
                                        ApplicationInfo boxInfo = null;
                                        for (int i = 0; i < size; i++) {
                                            if (installedApplications.get(i).packageName.equals("com.box.android")) {
                                                boxInfo = installedApplications.get(i);
                                            }
                                        }
                                        if (boxInfo != null) {
                                            sharedToApp = true;
                                            Intent boxIntent = new Intent("android.intent.action.SEND_MULTIPLE");
                                            boxIntent.setComponent(new ComponentName("com.box.android",
                                                    "com.box.android.activities.IntentProcessorSend"));
                                            boxIntent.setType("application/zip");
                                            boxIntent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris);
                                            startActivityForResult(boxIntent, 3);
                                            break;
                                        }
                                        new AlertDialog.Builder(context).setTitle("Box")
                                                .setMessage("Please install Box app on your device first to upload the document(s).")
                                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int which) {
                                                        dialogInterface.dismiss();
                                                    }
                                                }).create().show();
                                        break;
                                    }
                                    case 5:
                                        app.mFirebaseAnalytics.a("tap_select_share_evernote", null);
                                        if (app.getAdvOrChargeOrNormal() != 3 && app.getAdvOrChargeOrNormal() != 1
                                                && settings.getUserGroup() != 0 && settings.isShareLocked()
                                                && (settings.getFreeTrialType() != 1 || settings.getFreeTrialCount() > 3)) {
                                            showUpgrade(2);
                                            if (settings.getUserGroup() == 1) {
                                                app.mFirebaseAnalytics.a("B_share_unlock_IAP", null);
                                            }
                                            break;
                                        }
                                        app.mFirebaseAnalytics.a("Share_Evernote", null);
                                        if (shareZipFiles("evernote", uris)) {
                                            sharedToApp = true;
                                            break;
                                        }
                                        new AlertDialog.Builder(context).setTitle("Evernote")
                                                .setMessage("Please install Evernote app on your device first to upload the document(s).")
                                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int which) {
                                                        dialogInterface.dismiss();
                                                    }
                                                }).create().show();
                                        break;
                                    case 6:
                                        if (app.getAdvOrChargeOrNormal() != 3 && app.getAdvOrChargeOrNormal() != 1
                                                && settings.getUserGroup() != 0 && settings.isShareLocked()
                                                && (settings.getFreeTrialType() != 1 || settings.getFreeTrialCount() > 3)) {
                                            showUpgrade(2);
                                            if (settings.getUserGroup() == 1) {
                                                app.mFirebaseAnalytics.a("B_share_unlock_IAP", null);
                                            }
                                            break;
                                        }
                                        app.mFirebaseAnalytics.a("Share_OneNote", null);
                                        if (shareZipFiles("com.microsoft.office.onenote", uris)) {
                                            sharedToApp = true;
                                            break;
                                        }
                                        new AlertDialog.Builder(context).setTitle("OneNote")
                                                .setMessage("Please install OneNote app on your device first to upload the document(s).")
                                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int which) {
                                                        dialogInterface.dismiss();
                                                    }
                                                }).create().show();
                                        break;
                                    case 7:
                                        if (app.getAdvOrChargeOrNormal() != 3 && app.getAdvOrChargeOrNormal() != 1
                                                && settings.getUserGroup() != 0 && settings.isShareLocked()
                                                && (settings.getFreeTrialType() != 1 || settings.getFreeTrialCount() > 3)) {
                                            showUpgrade(2);
                                            if (settings.getUserGroup() == 1) {
                                                app.mFirebaseAnalytics.a("B_share_unlock_IAP", null);
                                            }
                                            break;
                                        }
                                        app.mFirebaseAnalytics.a("Share_WhatsApp", null);
                                        if (shareZipFiles("com.whatsapp", uris)) {
                                            sharedToApp = true;
                                            break;
                                        }
                                        new AlertDialog.Builder(context).setTitle("WhatsApp")
                                                .setMessage("Please install WhatsApp app on your device first to upload the document(s).")
                                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int which) {
                                                        dialogInterface.dismiss();
                                                    }
                                                }).create().show();
                                        break;
                                    default:
                                        break;
                                }
                            } else if (isShareActionMode) {
                                // ZIP in action mode handles 0 email, 1 email to own address and 3
                                // share sheet. There is no case 2.
                                switch (shareTarget) {
                                    case 0: {
                                        app.mFirebaseAnalytics.a("tap_select_share_email", null);
                                        app.mFirebaseAnalytics.a("Share_Email", null);
                                        shareStarted = true;
                                        if (app.getAdvOrChargeOrNormal() == 1) {
                                            settings.setLastShareTime(System.currentTimeMillis());
                                        }
                                        List<Intent> intents = new ArrayList<>();
                                        List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, 0);
                                        if (!resolveInfos.isEmpty()) {
                                            for (ResolveInfo info : resolveInfos) {
                                                Intent emailIntent = new Intent("android.intent.action.SEND_MULTIPLE");
                                                emailIntent.setType("application/zip");
                                                // The ZIP subject depends on how many documents are
                                                // selected, not on how many archives are found.
                                                if (selectedDocs.size() > 1) {
                                                    emailIntent.putExtra("android.intent.extra.SUBJECT", "Multiple Documents");
                                                } else {
                                                    emailIntent.putExtra("android.intent.extra.SUBJECT", "");
                                                }
                                                if (info.activityInfo.packageName.toLowerCase().contains("mail")
                                                        || info.activityInfo.name.toLowerCase().contains("mail")
                                                        || info.activityInfo.packageName.toLowerCase().contains("inbox")
                                                        || info.activityInfo.packageName.toLowerCase().contains("com.fsck.k9")
                                                        || info.activityInfo.name.toLowerCase().contains("blue")
                                                        || info.activityInfo.packageName.toLowerCase().contains("outlook")) {
                                                    emailIntent.putExtra("android.intent.extra.STREAM", uris);
                                                    emailIntent.setPackage(info.activityInfo.packageName);
                                                    intents.add(emailIntent);
                                                }
                                            }
                                            if (intents.size() > 0) {
                                                Intent chooser = Intent.createChooser(intents.remove(0), "Export");
                                                chooser.putExtra("android.intent.extra.INITIAL_INTENTS", intents.toArray(new Parcelable[0]));
                                                startActivityForResult(chooser, 3);
                                            } else {
                                                showToastOnUi(context.getResources().getString(R.string.cannofindmail));
                                            }
                                        }
                                        break;
                                    }
                                    case 1: {
                                        app.mFirebaseAnalytics.a("tap_select_share_emailme", null);
                                        if (app.getAdvOrChargeOrNormal() != 3 && app.getAdvOrChargeOrNormal() != 1
                                                && settings.getUserGroup() != 0 && settings.getShareLockState() != 0
                                                && (settings.getFreeTrialType() != 1 || settings.getFreeTrialCount() > 3)) {
                                            showUpgrade(2);
                                            if (settings.getUserGroup() == 1) {
                                                app.mFirebaseAnalytics.a("B_share_unlock_IAP", null);
                                            }
                                        } else {
                                            String email = settings.getMyEmail();
                                            if (email.equals("")) {
                                                // Ask for the user's own address first
                                                PopupWindow window = new PopupWindow(-1, -2);
                                                View view = LayoutInflater.from(context).inflate(R.layout.create_folder_dialog, null);
                                                window.setContentView(view);
                                                window.setInputMethodMode(1);
                                                window.setSoftInputMode(21);
                                                EditText text = view.findViewById(R.id.rename_edittext);
                                                TextView cancelView = view.findViewById(R.id.newfolder_cancel_tv);
                                                TextView doneView = view.findViewById(R.id.newfolder_done_tv);
                                                ((TextView) view.findViewById(R.id.new_folder_title_tv))
                                                        .setText(getResources().getString(R.string.myemail));
                                                doneView.setText(getResources().getString(R.string.sav));
                                                window.setFocusable(true);
                                                window.setOutsideTouchable(false);
                                                text.setInputType(33);
                                                text.setText(email);
                                                text.requestFocus();
                                                window.showAtLocation(binding.getRoot(), 80, 0, 0);
                                                WindowUtils.dimBackground(window, ActivityMainTab.this);
                                                cancelView.setOnClickListener(v -> onZipEmailCancel(window, v));
                                                doneView.setOnClickListener(v -> onZipEmailDone(text, window, uris, v));
                                            } else {
                                                List<Intent> intents = new ArrayList<>();
                                                List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, 0);
                                                if (!resolveInfos.isEmpty()) {
                                                    for (ResolveInfo info : resolveInfos) {
                                                        Intent emailIntent = new Intent("android.intent.action.SEND_MULTIPLE");
                                                        emailIntent.setType("application/zip");
                                                        if (selectedDocs.size() > 1) {
                                                            emailIntent.putExtra("android.intent.extra.SUBJECT", "Multiple Documents");
                                                        } else {
                                                            emailIntent.putExtra("android.intent.extra.SUBJECT", "");
                                                        }
                                                        if (info.activityInfo.packageName.toLowerCase().contains("mail")
                                                                || info.activityInfo.name.toLowerCase().contains("mail")
                                                                || info.activityInfo.packageName.toLowerCase().contains("inbox")
                                                                || info.activityInfo.packageName.toLowerCase().contains("com.fsck.k9")
                                                                || info.activityInfo.name.toLowerCase().contains("blue")
                                                                || info.activityInfo.packageName.toLowerCase().contains("outlook")) {
                                                            emailIntent.putExtra("android.intent.extra.STREAM", uris);
                                                            emailIntent.putExtra("android.intent.extra.EMAIL", new String[]{settings.getMyEmail()});
                                                            emailIntent.setPackage(info.activityInfo.packageName);
                                                            intents.add(emailIntent);
                                                        }
                                                    }
                                                    if (intents.size() > 0) {
                                                        Intent chooser = Intent.createChooser(intents.remove(0), "Export");
                                                        chooser.putExtra("android.intent.extra.INITIAL_INTENTS", intents.toArray(new Parcelable[0]));
                                                        startActivityForResult(chooser, 3);
                                                    } else {
                                                        showToastOnUi(context.getResources().getString(R.string.cannofindmail));
                                                    }
                                                } else {
                                                    showToastOnUi(context.getResources().getString(R.string.cannofindmail));
                                                }
                                            }
                                        }
                                        break;
                                    }
                                    case 3: {
                                        app.mFirebaseAnalytics.a("tap_select_share_more", null);
                                        if (app.getAdvOrChargeOrNormal() != 3 && app.getAdvOrChargeOrNormal() != 1
                                                && settings.getUserGroup() != 0 && settings.getShareLockState() != 0
                                                && (settings.getFreeTrialType() != 1 || settings.getFreeTrialCount() > 3)) {
                                            showUpgrade(2);
                                            if (settings.getUserGroup() == 1) {
                                                app.mFirebaseAnalytics.a("B_share_unlock_IAP", null);
                                            }
                                        } else {
                                            app.mFirebaseAnalytics.a("Share_More", null);
                                            // The ZIP share sheet always uses SEND_MULTIPLE, even
                                            // for a single archive.
                                            Intent shareIntent = new Intent("android.intent.action.SEND_MULTIPLE");
                                            shareIntent.setType("application/zip");
                                            if (selectedDocs.size() != 0) {
                                                shareIntent.putExtra("android.intent.extra.SUBJECT", selectedDocs.get(0).getName());
                                            } else {
                                                shareIntent.putExtra("android.intent.extra.SUBJECT", "Tiny Scanner");
                                            }
                                            shareIntent.putExtra("android.intent.extra.STREAM", uris);
                                            startActivity(Intent.createChooser(shareIntent, "Share JPG file"));
                                        }
                                        break;
                                    }
                                    default:
                                        break;
                                }
                            }
                        }
                        break;
                    }
                    case 334: {
                        // Save the exported ZIP file
                        app.mFirebaseAnalytics.a("tap_select_share_file", null);
                        logExportFormat(1);
                        if (loadingDialog2 != null && loadingDialog2.isShowing()) {
                            loadingDialog2.dismiss();
                        }
                        loadingDialog2 = null;
                        // Message 334 only does something for saving to a file outside action
                        // mode. Every other target leaves it as a dismissal of the progress
                        // dialog.
                        if (!isShareActionMode && shareTarget == 0) {
                            ArrayList<File> zipFiles = new ArrayList<>();
                            zipFiles.clear();
                            File[] files = new File(exportPath).listFiles(new ContainsNameFilter(".zip"));
                            if (files != null && files.length > 0) {
                                for (int i = 0; i < files.length; i++) {
                                    zipFiles.add(files[i]);
                                }
                            }
                            // With no archive found, the method returns before the upgrade check,
                            // so no prompt appears.
                            if (zipFiles.size() == 0) {
                                return;
                            }
                            if (app.getAdvOrChargeOrNormal() != 3 && app.getAdvOrChargeOrNormal() != 1
                                    && settings.getUserGroup() != 0 && settings.isShareLocked()
                                    && (settings.getFreeTrialType() != 1 || settings.getFreeTrialCount() > 3)) {
                                showUpgrade(2);
                                logShareUnlockIap();
                                if (settings.getUserGroup() == 1) {
                                    app.mFirebaseAnalytics.a("B_share_unlock_IAP", null);
                                }
                            } else {
                                app.mFirebaseAnalytics.a("Share_File", null);
                                sharedFilePath = zipFiles.get(0).getPath();
                                // The first archive is exported, with format 1 marking ZIP.
                                exportToFile(zipFiles.get(0).getName(), 1);
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
                // The base Handler.handleMessage does nothing, so the early returns above lose
                // nothing by skipping it.
                super.handleMessage(message);
            }
        };
        firstProduct = new ProductInfo();
        secondProduct = new ProductInfo();
        purchaseListener = new PurchaseListener() {
            private void handlePurchases(List<Purchase> list) {
                // Returns early so that no UI is touched once the activity is finishing.
                if (isFinishing()) {
                    return;
                }
                // The progress UI is hidden before verification starts, so it is not shown while
                // the server check runs.
                hideProgress();
                if (list != null) {
                    for (Purchase purchase : list) {
                        // Only purchases for which i() returns false are passed to handlePurchase.
                        if (!purchase.i()) {
                            BillingManager.getInstance().handlePurchase(billingClient, purchase);
                        }
                    }
                }
                OrderVerify.getInstance(ActivityMainTab.this)
                        .verifyInAPP2(settings.getUserId(), billingClient, purchaseListener, new TaskCallback() {
                            @Override
                            public void onResult(VerifyResponse response) {
                                // One verified order: its id is saved and the result is applied to
                                // settings before the purchase state is refreshed.
                                List<String> orderIds = new ArrayList<>();
                                orderIds.add(response.getOrderId());
                                BillingManager.getInstance().saveOrderId(response.getOrderId());
                                BillingManager.getInstance().applyVerifyResult(orderIds, response, settings);
                                refreshPurchaseState();
                            }

                            @Override
                            public void onSuccess(List<VerifyResponse> list) {
                                // A list of verification results only triggers a refresh. Each
                                // entry is not applied here.
                                refreshPurchaseState();
                            }

                            // A failed verification leaves the purchase state as it is.
                            @Override
                            public void onError(String error) {
                            }
                        });
            }

            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
                // Purchase updates are handled only when the response code is 0, the Billing
                // Library's OK code. Cancellations and errors are ignored here.
                if (billingResult.getResponseCode() == 0) {
                    // A finishing activity, or billing that is not ready, drops the update.
                    if (isFinishing()) {
                        return;
                    }
                    if (!BillingManager.getInstance().isBillingReady()) {
                        return;
                    }
                    // The work is posted to the UI thread because handlePurchases hides the
                    // progress UI.
                    runOnUiThread(() -> handlePurchases(list));
                }
            }
        };
        isPurchaseChecked = false;
        // Unlike DocxFilter, this test is case-sensitive, so "SCAN.PDF" is rejected.
        pdfFilter = new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.getName().endsWith(".pdf");
            }
        };
    }
}
