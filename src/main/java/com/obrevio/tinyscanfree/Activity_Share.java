package com.obrevio.tinyscanfree;

import app.ui.binding.ShareSettings;
import app.util.AdUtils;
import app.util.AnalyticsEvent;
import app.util.AppPrefs;
import app.util.IapLauncher;
import app.util.PermissionHelper;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import com.android.billingclient.api.a_2;
import com.android.billingclient.api.f_2;
import com.obrevio.cloud.SubscriptionManager;
import com.obrevio.data.DocSetting;
import com.obrevio.data.MediaDetails;
import com.obrevio.data.Profile;
import com.obrevio.db.ScannerDBHelper;
import com.obrevio.login.AccountDialogs;
import com.obrevio.maintab.BaseActivity;
import com.obrevio.orderverify.IDUtils;
import com.obrevio.utiltools.BitmapTools;
import com.obrevio.utiltools.Util;
import com.quatetro.phplogin.login.CHttpManager;
import app.convert.ConvertManager;
import app.dialog.ToastBuilder;
import app.tools.ToastHelper;
import app.adapter.PageAdapter;
import app.adapter.ShareSizeAdapter;
import app.adapter.ExportHelper;
import callback.ShareCallback;
import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

/**
 * Share screen. The handler below turns finished-export messages into an action chosen by
 * getExportType: 1 share sheet, 2 mail to the saved address, 3 fax, 4 share link, 5 copy link, 6
 * save to album.
 */
public class Activity_Share extends BaseActivity {

    private boolean isExporting;
    int baseShareNumber;
    AdUtils.ShareAwardListener adHelper;
    AdUtils.DeviceAwardListener coinsCallback;
    private Typeface typeface;
    private ScannerDBHelper dbHelper;
    private IapLauncher docUsage;
    private AppPrefs docDataManager;
    private boolean hasWatermark;
    ShareSettings binding;
    private String shareTitle;
    private a_2 billingClient;
    private String linkText;
    private SubscriptionManager adManager;
    private DocSetting docSetting;
    private f_2 billingResult;
    private boolean hasOcr;
    private MediaDetails dataHelper;
    private MediaDetails docData;
    private PageAdapter pageAdapter;
    private boolean hasPassword;
    private ShareSizeAdapter detailAdapter;
    private Dialog loadingDialog;
    private ExportHelper exportHelper;
    private ConvertManager convertManager;
    private int displayMode;
    private Dialog errorDialog;
    private String docName;
    private Dialog popupDialog;
    private Dialog progressDialog;
    private Dialog renameDialog;
    private String docTitle;
    private String docId;
    private String shareKey;
    private long startTime;
    private boolean awaitingReturn;
    private int docPageCount;
    boolean isCancelled;
    private String footer;
    private List itemList;
    private int docCount;
    private String imageDir;
    private String numbering;
    private String pdfDir;
    boolean isSingleDoc;
    private String sharePath;
    private Activity activity;
    SharedPreferences preferences;
    private String docDir;
    private String filePath;
    private String fileName;
    MyApplication myApplication;
    private int exportType;

    private ArrayList pages = new ArrayList();
    private int compressLevel = 0;
    private int jpegQuality = 85;
    private ArrayList linkItems = new ArrayList();
    private ArrayList documentList = new ArrayList();
    private ArrayList pageList = new ArrayList();
    ArrayList fileItems = new ArrayList();
    private boolean isFirstLoad = true;
    private int imageCount = 0;
    private int freeLimit = 3;
    private boolean isLoading = false;
    private int currentCount = 0;
    private int bonusCount = 0;
    private int actShareNumber = 0;
    private int coinsShareNumber = 0;
    int actShareCount = 0;
    private int[] allowedShareModes = {1, 3, 4};
    private boolean canEdit = true;
    private boolean closed = false;

    /**
     * Forwards the loaded plans from SubscriptionManager unchanged to setSubscriptionInfo.
     */
    SubscriptionManager.PlansLoadedCallback billingCallback = (
            result, weekPlan, monthPlan, yearPlan, promoPlan, extraPlan) -> {
        setSubscriptionInfo(result, weekPlan, monthPlan, yearPlan, promoPlan, extraPlan);
    };
    ShareCallback loader = new ShareCallbackImpl(this);

    /**
     * Bound to the main looper, so messages sent from worker threads are handled on the UI thread,
     * where the dialogs and choosers are shown. The message codes are 333 ZIP, 3333 DOCX, 34 TXT,
     * 3 PDF, 33 JPG, and 10 for a toast.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 333:
                    if (getLoadingDialog(Activity_Share.this) != null && getLoadingDialog(Activity_Share.this).isShowing()) {
                        getLoadingDialog(Activity_Share.this).dismiss();
                    }
                    ArrayList zipList = new ArrayList();

                    ArrayList fileList = new ArrayList();

                    fileList.clear();

                    // listFiles returns null when the folder is missing or unreadable. Then
                    // nothing is shared, but the state is still reset below.
                    File[] zipFiles = new File(getShareFileName(Activity_Share.this)).listFiles(new ContainsNameFilter(".zip"));
                    if (zipFiles != null) {
                        if (zipFiles.length > 0) {
                            for (int i = 0; i < zipFiles.length; i++) {
                                fileList.add(zipFiles[i]);
                            }
                            for (int i = 0; i < fileList.size(); i++) {
                                // getUriForFile throws if the file lies outside the paths
                                // configured for this authority. The authority must match the
                                // provider declared for the package.
                                Uri contentUri = FileProvider.getUriForFile(Activity_Share.this, getPackageName() + ".fileprovider", (File) fileList.get(i));
                                zipList.add(contentUri);
                            }
                            if (getExportType(Activity_Share.this) == 1) {
                                Intent share;
                                // More than one archive switches to ACTION_SEND_MULTIPLE so a list
                                // of Uris can be sent.
                                if (zipList.size() > 1) {
                                    share = new Intent(Intent.ACTION_SEND_MULTIPLE);
                                } else {
                                    share = new Intent(Intent.ACTION_SEND);
                                }
                                share.setType("application/zip");
                                // The subject is the first Profile's name from getPageList, or a
                                // fixed title when the list is empty.
                                if (getPageList(Activity_Share.this).size() != 0) {
                                    share.putExtra(Intent.EXTRA_SUBJECT, ((Profile) getPageList(Activity_Share.this).get(0)).getName());
                                } else {
                                    share.putExtra(Intent.EXTRA_SUBJECT, "Tiny Scanner Pro");
                                }
                                if (zipList.size() > 1) {
                                    share.putExtra(Intent.EXTRA_STREAM, zipList);
                                } else if (zipList.size() == 1) {
                                    share.putExtra(Intent.EXTRA_STREAM, (Parcelable) zipList.get(0));
                                }
                                startActivityForResult(Intent.createChooser(share, "Share JPG file"), 3);
                                AccountDialogs.logEvent(AnalyticsEvent.share_jpg.name(), getActivity(Activity_Share.this));
                                trackShare(Activity_Share.this, "File", "Share");
                            } else {
                                // Every export type other than 1 takes this mail path for ZIP
                                // files.
                                Intent mail = new Intent(Intent.ACTION_SEND_MULTIPLE);
                                mail.putExtra("android.intent.extra.SUBJECT", "TinyScanPro");
                                mail.setType("application/zip");
                                if (preferences.getString("email", "").equals("")) {
                                    String defaultName = zipList.size() > 1 ? "Multiple Documents" : "";
                                    showRenameDialog(2, "application/zip", defaultName, zipList);
                                } else {
                                    List<Intent> targetShareIntents = new ArrayList<Intent>();
                                    // Apps are looked up with a generic intent of the same action
                                    // and type, then filtered by name below.
                                    List<ResolveInfo> resInfos = getPackageManager().queryIntentActivities(mail, 0);
                                    if (!resInfos.isEmpty()) {
                                        // Offer only mail apps, addressed to the saved e-mail
                                        for (ResolveInfo resInfo : resInfos) {
                                            Intent targetedShare = new Intent(Intent.ACTION_SEND_MULTIPLE);
                                            targetedShare.setType("application/zip");
                                            if (zipList.size() > 1) {
                                                targetedShare.putExtra(Intent.EXTRA_SUBJECT, "Multiple Documents");
                                            } else {
                                                targetedShare.putExtra(Intent.EXTRA_SUBJECT, "");
                                            }
                                            // An app is kept only if its package or activity name,
                                            // lower-cased, contains one of these fragments. Every
                                            // other resolved app is left out of the chooser.
                                            if (resInfo.activityInfo.packageName.toLowerCase().contains("mail") ||
                                                    resInfo.activityInfo.name.toLowerCase().contains("mail") ||
                                                    resInfo.activityInfo.packageName.toLowerCase().contains("inbox") ||
                                                    resInfo.activityInfo.packageName.toLowerCase().contains("com.fsck.k9") ||
                                                    resInfo.activityInfo.name.toLowerCase().contains("blue") ||
                                                    resInfo.activityInfo.packageName.toLowerCase().contains("outlook")) {
                                                targetedShare.putExtra(Intent.EXTRA_STREAM, zipList);
                                                // EXTRA_EMAIL must be a String array. It holds the
                                                // single saved address.
                                                targetedShare.putExtra(Intent.EXTRA_EMAIL, new String[]{preferences.getString("email", "")});
                                                targetedShare.setPackage(resInfo.activityInfo.packageName);
                                                targetShareIntents.add(targetedShare);
                                            }
                                        }
                                        if (targetShareIntents.size() > 0) {
                                            // The first kept intent becomes the chooser's base
                                            // target and the rest go in EXTRA_INITIAL_INTENTS, so
                                            // the chooser lists only the kept apps. Removing it
                                            // first keeps it from being listed twice.
                                            Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Export");
                                            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[0]));
                                            startActivityForResult(chooserIntent, 3);
                                            AccountDialogs.logEvent(AnalyticsEvent.share_jpg.name(), getActivity(Activity_Share.this));
                                            trackShare(Activity_Share.this, "File", "Mail Me");
                                        } else {
                                            // Reached when the device has apps for the type but
                                            // none matched the name fragments.
                                            new ToastBuilder(getActivity(Activity_Share.this), 2131886373, Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        new ToastBuilder(getActivity(Activity_Share.this), 2131886373, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                    }
                    // Every file branch ends with refreshPurchaseState and setSaving(false), so
                    // the saving flag clears even when no file was found.
                    refreshPurchaseState(Activity_Share.this);
                    setSaving(Activity_Share.this, false);
                    break;
                case 3333:
                    if (getLoadingDialog(Activity_Share.this) != null && getLoadingDialog(Activity_Share.this).isShowing()) {
                        getLoadingDialog(Activity_Share.this).dismiss();
                    }
                    setLoadingDialog(Activity_Share.this, null);
                    ArrayList wordDocList = new ArrayList();

                    // Only the first name containing ".docx" is shared. Any others in that folder
                    // are ignored.
                    File[] wordFiles = new File(getShareUrl(Activity_Share.this)).listFiles(new ContainsNameFilter(".docx"));
                    File wordFile = null;
                    if (wordFiles != null) {
                        if (wordFiles.length > 0) {
                            wordFile = wordFiles[0];
                        }
                    }
                    if (wordFile != null) {
                        if (wordFile.exists()) {
                            Uri contentUri = FileProvider.getUriForFile(getActivity(Activity_Share.this), getPackageName() + ".fileprovider", wordFile);
                            wordDocList.add(contentUri);
                            if (getExportType(Activity_Share.this) == 1) {
                                Intent mail = new Intent(Intent.ACTION_SEND);
                                mail.setType("application/vnd.openxmlformats-officedocument.wordprocessingml.document");
                                mail.putExtra(Intent.EXTRA_SUBJECT, wordFile.getName());
                                if (wordDocList.size() > 0) {
                                    mail.putExtra(Intent.EXTRA_STREAM, (Parcelable) wordDocList.get(0));
                                }
                                startActivityForResult(Intent.createChooser(mail, "Share Word file"), 3);
                                AccountDialogs.logEvent(AnalyticsEvent.share_word.name(), getActivity(Activity_Share.this));
                                trackShare(Activity_Share.this, "File", "Share");
                            } else if (getExportType(Activity_Share.this) == 2) {
                                Intent mail = new Intent(Intent.ACTION_SEND_MULTIPLE);
                                mail.putExtra(Intent.EXTRA_SUBJECT, "" + wordFile.getName());
                                mail.setType("application/vnd.openxmlformats-officedocument.wordprocessingml.document");
                                if (preferences.getString("email", "").equals("")) {
                                    // Dropping the last five characters strips ".docx", e.g.
                                    // "report.docx" (11) gives "report".
                                    String defaultName = "" + wordFile.getName().substring(0, wordFile.getName().length() - 5);
                                    showRenameDialog(4, "application/vnd.openxmlformats-officedocument.wordprocessingml.document", defaultName, wordDocList);
                                } else {
                                    List<Intent> targetShareIntents = new ArrayList<Intent>();
                                    List<ResolveInfo> resInfos = getPackageManager().queryIntentActivities(mail, 0);
                                    if (!resInfos.isEmpty()) {
                                        for (ResolveInfo resInfo : resInfos) {
                                            Intent targetedShare = new Intent(Intent.ACTION_SEND_MULTIPLE);
                                            targetedShare.setType("application/vnd.openxmlformats-officedocument.wordprocessingml.document");
                                            targetedShare.putExtra(Intent.EXTRA_SUBJECT, "" + wordFile.getName().substring(0, wordFile.getName().length() - 5));
                                            if (resInfo.activityInfo.packageName.toLowerCase().contains("mail") ||
                                                    resInfo.activityInfo.name.toLowerCase().contains("mail") ||
                                                    resInfo.activityInfo.packageName.toLowerCase().contains("inbox") ||
                                                    resInfo.activityInfo.packageName.toLowerCase().contains("com.fsck.k9") ||
                                                    resInfo.activityInfo.name.toLowerCase().contains("blue") ||
                                                    resInfo.activityInfo.packageName.toLowerCase().contains("outlook")) {
                                                targetedShare.putExtra(Intent.EXTRA_STREAM, wordDocList);
                                                targetedShare.putExtra(Intent.EXTRA_EMAIL, new String[]{preferences.getString("email", "")});
                                                targetedShare.setPackage(resInfo.activityInfo.packageName);
                                                targetShareIntents.add(targetedShare);
                                            }
                                        }
                                        if (targetShareIntents.size() > 0) {
                                            Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Export");
                                            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[0]));
                                            startActivityForResult(chooserIntent, 4);
                                            AccountDialogs.logEvent(AnalyticsEvent.share_word.name(), getActivity(Activity_Share.this));
                                            trackShare(Activity_Share.this, "File", "Mail Me");
                                        } else {
                                            new ToastBuilder(getActivity(Activity_Share.this), 2131886373, Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        new ToastBuilder(getActivity(Activity_Share.this), 2131886373, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                    }
                    refreshPurchaseState(Activity_Share.this);
                    setSaving(Activity_Share.this, false);
                    break;
                case 34:
                    if (getLoadingDialog(Activity_Share.this) != null && getLoadingDialog(Activity_Share.this).isShowing()) {
                        getLoadingDialog(Activity_Share.this).dismiss();
                    }
                    setLoadingDialog(Activity_Share.this, null);
                    ArrayList textList = new ArrayList();
                    // getSharePath is joined directly to the id, so it must end with a path
                    // separator. For example, "/x/share/" and "42" give "/x/share/42.txt".
                    File textFile = new File(getSharePath(Activity_Share.this) + getDocId(Activity_Share.this) + ".txt");
                    Uri textUri = FileProvider.getUriForFile(getActivity(Activity_Share.this), getPackageName() + ".fileprovider", textFile);
                    textList.add(textUri);
                    // textList always holds one Uri here, so the single-file ACTION_SEND form is
                    // used.
                    if (getExportType(Activity_Share.this) == 1) {
                        Intent mail;
                        if (textList.size() > 1) {
                            mail = new Intent(Intent.ACTION_SEND_MULTIPLE);
                        } else {
                            mail = new Intent(Intent.ACTION_SEND);
                        }
                        mail.setType("text/plain");
                        mail.putExtra(Intent.EXTRA_SUBJECT, textFile.getName());
                        if (textList.size() > 1) {
                            mail.putExtra(Intent.EXTRA_STREAM, textList);
                        } else if (textList.size() == 1) {
                            mail.putExtra(Intent.EXTRA_STREAM, (Parcelable) textList.get(0));
                        }
                        startActivityForResult(Intent.createChooser(mail, "Share TXT file"), 3);
                        AccountDialogs.logEvent(AnalyticsEvent.share_txt.name(), getActivity(Activity_Share.this));
                        trackShare(Activity_Share.this, "File", "Share");
                    } else if (getExportType(Activity_Share.this) == 2) {
                        Intent mail = new Intent(Intent.ACTION_SEND_MULTIPLE);
                        mail.putExtra(Intent.EXTRA_SUBJECT, "TinyScanPro");
                        mail.setType("text/plain");
                        if (preferences.getString("email", "").equals("")) {
                            // Dropping the last four characters strips ".txt", e.g. "notes.txt"
                            // gives "notes".
                            String defaultName = "" + textFile.getName().substring(0, textFile.getName().length() - 4);
                            showRenameDialog(3, "text/plain", defaultName, textList);
                        } else {
                            List<Intent> targetShareIntents = new ArrayList<Intent>();
                            List<ResolveInfo> resInfos = getPackageManager().queryIntentActivities(mail, 0);
                            if (!resInfos.isEmpty()) {
                                for (ResolveInfo resInfo : resInfos) {
                                    Intent targetedShare = new Intent(Intent.ACTION_SEND_MULTIPLE);
                                    targetedShare.setType("text/plain");
                                    targetedShare.putExtra(Intent.EXTRA_SUBJECT, "" + textFile.getName().substring(0, textFile.getName().length() - 4));
                                    if (resInfo.activityInfo.packageName.toLowerCase().contains("mail") ||
                                            resInfo.activityInfo.name.toLowerCase().contains("mail") ||
                                            resInfo.activityInfo.packageName.toLowerCase().contains("inbox") ||
                                            resInfo.activityInfo.packageName.toLowerCase().contains("com.fsck.k9") ||
                                            resInfo.activityInfo.name.toLowerCase().contains("blue") ||
                                            resInfo.activityInfo.packageName.toLowerCase().contains("outlook")) {
                                        targetedShare.putExtra(Intent.EXTRA_STREAM, textList);
                                        targetedShare.putExtra(Intent.EXTRA_EMAIL, new String[]{preferences.getString("email", "")});
                                        targetedShare.setPackage(resInfo.activityInfo.packageName);
                                        targetShareIntents.add(targetedShare);
                                    }
                                }
                                if (targetShareIntents.size() > 0) {
                                    Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Export");
                                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[0]));
                                    startActivityForResult(chooserIntent, 4);
                                    AccountDialogs.logEvent(AnalyticsEvent.share_txt.name(), getActivity(Activity_Share.this));
                                    trackShare(Activity_Share.this, "File", "Mail Me");
                                } else {
                                    new ToastBuilder(getActivity(Activity_Share.this), 2131886373, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                new ToastBuilder(getActivity(Activity_Share.this), 2131886373, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    refreshPurchaseState(Activity_Share.this);
                    setSaving(Activity_Share.this, false);
                    break;
                case 10:
                    ToastHelper.getInstance().showToastRes(getActivity(Activity_Share.this), 2131887924);

                    break;
                case 3:
                    // Any exception in this branch is caught and dropped, and control falls
                    // through to the break.
                    try {
                        // Link shares keep the loading dialog until the upload finishes
                        if (getExportType(Activity_Share.this) != 4 && getExportType(Activity_Share.this) != 5) {
                            if (getLoadingDialog(Activity_Share.this) != null && getLoadingDialog(Activity_Share.this).isShowing()) {
                                getLoadingDialog(Activity_Share.this).dismiss();
                            }
                            setLoadingDialog(Activity_Share.this, null);
                        }
                        ArrayList pdfList = new ArrayList();
                        File lastPdf = null;
                        // Files missing on disk are left out of pdfList. lastPdf ends as the last
                        // file that does exist.
                        for (File pdfFile : (List<File>) getSelectedFiles(Activity_Share.this)) {
                            if (pdfFile.exists()) {
                                Uri contentUri = FileProvider.getUriForFile(getActivity(Activity_Share.this), getPackageName() + ".fileprovider", pdfFile);
                                pdfList.add(contentUri);
                                lastPdf = pdfFile;
                            }
                        }
                        if (getExportType(Activity_Share.this) == 1) {
                            Intent mail;
                            if (pdfList.size() > 1) {
                                mail = new Intent(Intent.ACTION_SEND_MULTIPLE);
                                mail.putExtra(Intent.EXTRA_SUBJECT, "TinyScanner");
                            } else {
                                mail = new Intent(Intent.ACTION_SEND);
                            }
                            mail.setType("application/pdf");
                            if (getSelectedFiles(Activity_Share.this).size() != 0) {
                                mail.putExtra(Intent.EXTRA_SUBJECT, ((File) getSelectedFiles(Activity_Share.this).get(0)).getName());
                            } else {
                                mail.putExtra(Intent.EXTRA_SUBJECT, "Tiny Scanner");
                            }
                            // ACTION_SEND takes one Uri in EXTRA_STREAM and ACTION_SEND_MULTIPLE
                            // takes an ArrayList of Uris. The extra's shape must match the action
                            // picked above.
                            if (pdfList.size() == 1) {
                                mail.putExtra(Intent.EXTRA_STREAM, (Parcelable) pdfList.get(0));
                            } else {
                                mail.putExtra(Intent.EXTRA_STREAM, pdfList);
                            }
                            startActivityForResult(Intent.createChooser(mail, "Share PDF file"), 3);
                            AccountDialogs.logEvent(AnalyticsEvent.share_pdf.name(), getActivity(Activity_Share.this));
                            trackShare(Activity_Share.this, "File", "Share");
                            refreshPurchaseState(Activity_Share.this);
                            setSaving(Activity_Share.this, false);
                            return;
                        } else if (getExportType(Activity_Share.this) == 2) {
                            if (preferences.getString("email", "").equals("")) {
                                String defaultName = "";
                                if (getSelectedFiles(Activity_Share.this).size() != 0) {
                                    if (getSelectedFiles(Activity_Share.this).size() == 1) {
                                        // A single file's name loses its last four characters,
                                        // e.g. "scan.pdf" (8) becomes "scan". Several files get
                                        // "Multiple Documents", and none gets an empty name.
                                        defaultName = ((File) getSelectedFiles(Activity_Share.this).get(0)).getName().substring(0, ((File) getSelectedFiles(Activity_Share.this).get(0)).getName().length() - 4);
                                    } else {
                                        defaultName = "Multiple Documents";
                                    }
                                }
                                // An empty saved e-mail sends the user to the rename dialog. Its
                                // first argument names the format: 0 PDF, 1 JPG, 2 ZIP, 3 TXT, 4
                                // DOCX.
                                showRenameDialog(0, "application/pdf", defaultName, pdfList);
                            } else {
                                Intent mail = new Intent(Intent.ACTION_SEND_MULTIPLE);
                                mail.putExtra(Intent.EXTRA_SUBJECT, "TinyScanner");
                                mail.setType("application/pdf");
                                List<Intent> targetShareIntents = new ArrayList<Intent>();
                                List<ResolveInfo> resInfos = getPackageManager().queryIntentActivities(mail, 0);
                                if (!resInfos.isEmpty()) {
                                    for (ResolveInfo resInfo : resInfos) {
                                        Intent targetedShare = new Intent(Intent.ACTION_SEND_MULTIPLE);
                                        targetedShare.setType("application/pdf");
                                        if (getSelectedFiles(Activity_Share.this).size() != 0) {
                                            if (getSelectedFiles(Activity_Share.this).size() == 1) {
                                                targetedShare.putExtra(Intent.EXTRA_SUBJECT, ((File) getSelectedFiles(Activity_Share.this).get(0)).getName().substring(0, ((File) getSelectedFiles(Activity_Share.this).get(0)).getName().length() - 4));
                                            } else {
                                                targetedShare.putExtra(Intent.EXTRA_SUBJECT, "Multiple Documents");
                                            }
                                        } else {
                                            targetedShare.putExtra(Intent.EXTRA_SUBJECT, "");
                                        }
                                        if (resInfo.activityInfo.packageName.toLowerCase().contains("mail") ||
                                                resInfo.activityInfo.name.toLowerCase().contains("mail") ||
                                                resInfo.activityInfo.packageName.toLowerCase().contains("inbox") ||
                                                resInfo.activityInfo.packageName.toLowerCase().contains("com.fsck.k9") ||
                                                resInfo.activityInfo.name.toLowerCase().contains("blue") ||
                                                resInfo.activityInfo.packageName.toLowerCase().contains("outlook")) {
                                            targetedShare.putExtra(Intent.EXTRA_STREAM, pdfList);
                                            targetedShare.putExtra(Intent.EXTRA_EMAIL, new String[]{preferences.getString("email", "")});
                                            targetedShare.setPackage(resInfo.activityInfo.packageName);
                                            targetShareIntents.add(targetedShare);
                                        }
                                    }
                                    if (targetShareIntents.size() > 0) {
                                        Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Export");
                                        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[0]));
                                        startActivityForResult(chooserIntent, 3);
                                        AccountDialogs.logEvent(AnalyticsEvent.share_pdf.name(), getActivity(Activity_Share.this));
                                        trackShare(Activity_Share.this, "File", "Mail Me");
                                    } else {
                                        new ToastBuilder(getActivity(Activity_Share.this), 2131886373).show();
                                    }
                                } else {
                                    new ToastBuilder(getActivity(Activity_Share.this), 2131886373).show();
                                }
                            }
                            refreshPurchaseState(Activity_Share.this);
                            setSaving(Activity_Share.this, false);
                            return;
                        } else if (getExportType(Activity_Share.this) == 3) {
                            // The fax package is used only if installed. Otherwise the store
                            // listing is opened, and the attempt is still tracked.
                            if (Util.isPackageInstalled(Activity_Share.this, "com.obrevio.tinyfax")) {
                                // The last argument is 1 for PDF here and 2 for the image branch.
                                Util.shareToPackage(Activity_Share.this, "com.obrevio.tinyfax", pdfList, getTotalSize(Activity_Share.this), 1);
                                AccountDialogs.logEvent(AnalyticsEvent.share_pdf.name(), getActivity(Activity_Share.this));
                                trackShare(Activity_Share.this, "File", "Fax");
                            } else {
                                trackShare(Activity_Share.this, "File", "Fax");
                                Util.openStoreListing(Activity_Share.this);
                            }
                            refreshPurchaseState(Activity_Share.this);
                            setSaving(Activity_Share.this, false);
                            return;
                        } else if (getExportType(Activity_Share.this) == 4) {
                            // Only lastPdf, the last selected file that exists, is uploaded. Its
                            // name minus the four-character extension becomes the link title, e.g.
                            // "scan.pdf" gives "scan".
                            String pdfName = lastPdf.getName();
                            String finalShareName = pdfName.substring(0, pdfName.length() - 4);
                            String existingShareKey = getUserId(Activity_Share.this);
                            // The link is keyed by the user id, or by the device's unique id when
                            // the user id is empty.
                            String finalShareKey = TextUtils.isEmpty(getUserId(Activity_Share.this)) ? IDUtils.getUniqueID(getActivity(Activity_Share.this)) : existingShareKey;
                            File pdfToShare = lastPdf;
                            // File reading and upload run on a new thread so this main-thread
                            // handler does not block on disk or network.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    CHttpManager.getInstance().createShareLinkAsync(finalShareKey, finalShareName, BitmapTools.readFileBytes(pdfToShare.getPath()), new CHttpManager.CreateLinkCallback() {
                                        @Override
                                        public void onSuccess(String shareLink) {
                                            // Dialog calls are posted with runOnUiThread because
                                            // the dialog may only be touched from the UI thread.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (getLoadingDialog(Activity_Share.this) != null && getLoadingDialog(Activity_Share.this).isShowing()) {
                                                        getLoadingDialog(Activity_Share.this).dismiss();
                                                    }
                                                }
                                            });
                                            // Counting applies only when getAdvOrChargeOrNormal()
                                            // is not 3 and the user has no subscription. Otherwise
                                            // the link is shared without touching any counter.
                                            if (myApplication.getAdvOrChargeOrNormal() != 3 && !isSubscribedFlag(Activity_Share.this)) {
                                                // When shouldShowSubs holds, chargeShareCredit takes
                                                // the place of the local counters entirely.
                                                if (AdUtils.shouldShowSubs(getUserSetting(Activity_Share.this))) {
                                                    chargeShareCredit();
                                                } else {
                                                    int usedShareCount = 0;
                                                    if (getUserSetting(Activity_Share.this).getNewVersion820() == 1 || getUserSetting(Activity_Share.this).getNewVersion810() == 1) {
                                                        if (getFileCount(Activity_Share.this) != 0) {
                                                            // With a nonzero getFileCount, the doc counter is
                                                            // set straight to getSizeLevel and consumeAward is
                                                            // given getFileCount as its count. With zero, the
                                                            // counter only grows by one.
                                                            getUserSetting(Activity_Share.this).setShareDocCount(getSizeLevel(Activity_Share.this));
                                                            AdUtils.consumeAward(getUserId(Activity_Share.this), AccountDialogs.getUniqueDeviceId(Activity_Share.this), "share", getFileCount(Activity_Share.this), adHelper);
                                                        } else {
                                                            getUserSetting(Activity_Share.this).setShareDocCount(getUserSetting(Activity_Share.this).getShareDocCount() + 1);
                                                        }
                                                        usedShareCount = getUserSetting(Activity_Share.this).getShareDocCount();
                                                        // Only when getShareMode exceeds getFileCount is the
                                                        // difference taken from the device award. For
                                                        // example, getShareMode 3 and getFileCount 1 consume
                                                        // 2 through coinsCallback.
                                                        if (getShareMode(Activity_Share.this) > getFileCount(Activity_Share.this)) {
                                                            AdUtils.consumeDeviceAward(AccountDialogs.getUniqueDeviceId(Activity_Share.this), "share", getShareMode(Activity_Share.this) - getFileCount(Activity_Share.this), coinsCallback);
                                                        }
                                                    } else if (getUserSetting(Activity_Share.this).getNewVersion810() == 1) {
                                                        if (getFileCount(Activity_Share.this) != 0) {
                                                            getUserSetting(Activity_Share.this).setShareLinkCount(getSizeLevel(Activity_Share.this));
                                                            AdUtils.consumeAward(getUserId(Activity_Share.this), AccountDialogs.getUniqueDeviceId(Activity_Share.this), "share", getFileCount(Activity_Share.this), adHelper);
                                                        } else {
                                                            getUserSetting(Activity_Share.this).setShareLinkCount(getUserSetting(Activity_Share.this).getShareLinkCount() + 1);
                                                        }
                                                        usedShareCount = getUserSetting(Activity_Share.this).getShareLinkCount();
                                                    }
                                                    Log.e("refreshShareCount", ">>>>>>>>>>>>6");
                                                    // The value passed is getSizeLevel minus the counter
                                                    // just updated. For example, getSizeLevel 5 with a
                                                    // count of 3 passes 2. When neither version flag is
                                                    // 1 the count stays 0, so the full getSizeLevel is
                                                    // passed.
                                                    refreshShareCount(Activity_Share.this, getSizeLevel(Activity_Share.this) - usedShareCount);
                                                }
                                            }
                                            refreshPurchaseState(Activity_Share.this);
                                            setSaving(Activity_Share.this, false);
                                            AccountDialogs.logEvent(AnalyticsEvent.share_link.name(), getActivity(Activity_Share.this));
                                            trackShare(Activity_Share.this, "Link", "Share Link");
                                            Intent shareIntent = new Intent();
                                            shareIntent.setAction(Intent.ACTION_SEND);
                                            shareIntent.putExtra(Intent.EXTRA_TEXT, shareLink);
                                            shareIntent.setType("text/plain");
                                            startActivityForResult(Intent.createChooser(shareIntent, "share"), 3);
                                        }

                                        private void dismissDialog() {
                                            if (getLoadingDialog(Activity_Share.this) != null && getLoadingDialog(Activity_Share.this).isShowing()) {
                                                getLoadingDialog(Activity_Share.this).dismiss();
                                            }
                                        }

                                        @Override
                                        public void onFailure(String errorMsg) {
                                            // On failure the loading dialog is dismissed and no
                                            // share counter changes.
                                            runOnUiThread(() -> dismissDialog());
                                        }
                                    });
                                }
                            }).start();
                            return;
                        } else if (getExportType(Activity_Share.this) == 5) {
                            String pdfNameLink = lastPdf.getName();
                            String finalShareNameLink = pdfNameLink.substring(0, pdfNameLink.length() - 4);
                            String existingShareKeyLink = getUserId(Activity_Share.this);
                            String finalShareKeyLink = TextUtils.isEmpty(getUserId(Activity_Share.this)) ? IDUtils.getUniqueID(getActivity(Activity_Share.this)) : existingShareKeyLink;
                            File pdfToShareLink = lastPdf;
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    CHttpManager.getInstance().createShareLinkAsync(finalShareKeyLink, finalShareNameLink, BitmapTools.readFileBytes(pdfToShareLink.getPath()), new CHttpManager.CreateLinkCallback() {
                                        @Override
                                        public void onSuccess(String shareLink) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (getLoadingDialog(Activity_Share.this) != null && getLoadingDialog(Activity_Share.this).isShowing()) {
                                                        getLoadingDialog(Activity_Share.this).dismiss();
                                                    }
                                                }
                                            });
                                            if (myApplication.getAdvOrChargeOrNormal() != 3 && !isSubscribedFlag(Activity_Share.this)) {
                                                if (AdUtils.shouldShowSubs(getUserSetting(Activity_Share.this))) {
                                                    chargeShareCredit();
                                                } else {
                                                    int usedShareCount = 0;
                                                    // Counting here matches the share-link branch. Only
                                                    // the final step differs: the link goes to the
                                                    // clipboard instead of a chooser.
                                                    if (getUserSetting(Activity_Share.this).getNewVersion820() == 1 || getUserSetting(Activity_Share.this).getNewVersion810() == 1) {
                                                        if (getFileCount(Activity_Share.this) != 0) {
                                                            getUserSetting(Activity_Share.this).setShareDocCount(getSizeLevel(Activity_Share.this));
                                                            AdUtils.consumeAward(getUserId(Activity_Share.this), AccountDialogs.getUniqueDeviceId(Activity_Share.this), "share", getFileCount(Activity_Share.this), adHelper);
                                                        } else {
                                                            getUserSetting(Activity_Share.this).setShareDocCount(getUserSetting(Activity_Share.this).getShareDocCount() + 1);
                                                        }
                                                        usedShareCount = getUserSetting(Activity_Share.this).getShareDocCount();
                                                        if (getShareMode(Activity_Share.this) > getFileCount(Activity_Share.this)) {
                                                            AdUtils.consumeDeviceAward(AccountDialogs.getUniqueDeviceId(Activity_Share.this), "share", getShareMode(Activity_Share.this) - getFileCount(Activity_Share.this), coinsCallback);
                                                        }
                                                    } else if (getUserSetting(Activity_Share.this).getNewVersion810() == 1) {
                                                        if (getFileCount(Activity_Share.this) != 0) {
                                                            getUserSetting(Activity_Share.this).setShareLinkCount(getSizeLevel(Activity_Share.this));
                                                            AdUtils.consumeAward(getUserId(Activity_Share.this), AccountDialogs.getUniqueDeviceId(Activity_Share.this), "share", getFileCount(Activity_Share.this), adHelper);
                                                        } else {
                                                            getUserSetting(Activity_Share.this).setShareLinkCount(getUserSetting(Activity_Share.this).getShareLinkCount() + 1);
                                                        }
                                                        usedShareCount = getUserSetting(Activity_Share.this).getShareLinkCount();
                                                    }
                                                    Log.e("refreshShareCount", ">>>>>>>>>>>>7");
                                                    refreshShareCount(Activity_Share.this, getSizeLevel(Activity_Share.this) - usedShareCount);
                                                }
                                            }
                                            refreshPurchaseState(Activity_Share.this);
                                            setSaving(Activity_Share.this, false);
                                            AccountDialogs.logEvent(AnalyticsEvent.generate_link.name(), getActivity(Activity_Share.this));
                                            trackShare(Activity_Share.this, "Link", "Copy Link");
                                            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                            ClipData mClipData = ClipData.newPlainText("Label", shareLink.toString());
                                            cm.setPrimaryClip(mClipData);
                                            // The link is copied to the clipboard and confirmed
                                            // with a toast instead of opening a chooser.
                                            new ToastBuilder(getActivity(Activity_Share.this), getResources().getString(2131886524), Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onFailure(String errorMsg) {
                                            // A failed copy-link upload is only logged.
                                            Log.v("mtest", "aaaaaaasslink failed" + errorMsg.toString() + pdfToShareLink.getName());
                                        }
                                    });
                                }
                            }).start();
                            return;
                        }
                    } catch (Exception ignored) {
                    }
                    break;
                case 33:
                    if (getLoadingDialog(Activity_Share.this) != null && getLoadingDialog(Activity_Share.this).isShowing()) {
                        getLoadingDialog(Activity_Share.this).dismiss();
                    }
                    ArrayList imageList = new ArrayList();
                    for (File fi : (List<File>) getSelectedFiles(Activity_Share.this)) {
                        if (fi.exists()) {
                            // Empty image files are skipped as well as missing ones, so a
                            // zero-length page is never attached.
                            if (fi.length() > 0) {
                                Uri contentUri = FileProvider.getUriForFile(getActivity(Activity_Share.this), getPackageName() + ".fileprovider", fi);
                                imageList.add(contentUri);
                            }
                        }
                    }
                    if (getExportType(Activity_Share.this) == 1) {
                        Intent mail;
                        if (imageList.size() > 1) {
                            mail = new Intent(Intent.ACTION_SEND_MULTIPLE);
                        } else {
                            mail = new Intent(Intent.ACTION_SEND);
                        }
                        mail.setType("image/jpeg");
                        if (getPageList(Activity_Share.this).size() != 0) {
                            mail.putExtra(Intent.EXTRA_SUBJECT, ((Profile) getPageList(Activity_Share.this).get(0)).getName());
                        } else {
                            mail.putExtra(Intent.EXTRA_SUBJECT, "Tiny Scanner Pro");
                        }
                        if (imageList.size() > 1) {
                            mail.putExtra(Intent.EXTRA_STREAM, imageList);
                        } else if (imageList.size() == 1) {
                            mail.putExtra(Intent.EXTRA_STREAM, (Parcelable) imageList.get(0));
                        }
                        startActivityForResult(Intent.createChooser(mail, "Share JPG file"), 3);
                        AccountDialogs.logEvent(AnalyticsEvent.share_jpg.name(), getActivity(Activity_Share.this));
                        trackShare(Activity_Share.this, "File", "Share");
                        refreshPurchaseState(Activity_Share.this);
                        setSaving(Activity_Share.this, false);
                        return;
                    } else if (getExportType(Activity_Share.this) == 2) {
                        Intent mail = new Intent(Intent.ACTION_SEND_MULTIPLE);
                        mail.putExtra(Intent.EXTRA_SUBJECT, "TinyScanner");
                        mail.setType("image/jpeg");
                        if (preferences.getString("email", "").equals("")) {
                            showRenameDialog(1, "image/jpeg", "TinyScanner", imageList);
                        } else {
                            List<Intent> targetShareIntents = new ArrayList<Intent>();
                            List<ResolveInfo> resInfos = getPackageManager().queryIntentActivities(mail, 0);
                            if (!resInfos.isEmpty()) {
                                for (ResolveInfo resInfo : resInfos) {
                                    Intent targetedShare = new Intent(Intent.ACTION_SEND_MULTIPLE);
                                    targetedShare.setType("image/jpeg");
                                    targetedShare.putExtra(Intent.EXTRA_SUBJECT, "TinyScanner");
                                    if (resInfo.activityInfo.packageName.toLowerCase().contains("mail") ||
                                            resInfo.activityInfo.name.toLowerCase().contains("mail") ||
                                            resInfo.activityInfo.packageName.toLowerCase().contains("inbox") ||
                                            resInfo.activityInfo.packageName.toLowerCase().contains("com.fsck.k9") ||
                                            resInfo.activityInfo.name.toLowerCase().contains("blue") ||
                                            resInfo.activityInfo.packageName.toLowerCase().contains("outlook")) {
                                        targetedShare.putExtra(Intent.EXTRA_STREAM, imageList);
                                        targetedShare.putExtra(Intent.EXTRA_EMAIL, new String[]{preferences.getString("email", "")});
                                        targetedShare.setPackage(resInfo.activityInfo.packageName);
                                        targetShareIntents.add(targetedShare);
                                    }
                                }
                                if (targetShareIntents.size() > 0) {
                                    Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Export");
                                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[0]));
                                    startActivityForResult(chooserIntent, 4);
                                    AccountDialogs.logEvent(AnalyticsEvent.share_jpg.name(), getActivity(Activity_Share.this));
                                    trackShare(Activity_Share.this, "File", "Mail Me");
                                } else {
                                    new ToastBuilder(getActivity(Activity_Share.this), 2131886373, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                new ToastBuilder(getActivity(Activity_Share.this), 2131886373, Toast.LENGTH_SHORT).show();
                            }
                        }
                        refreshPurchaseState(Activity_Share.this);
                        setSaving(Activity_Share.this, false);
                        return;
                    } else if (getExportType(Activity_Share.this) == 3) {
                        if (Util.isPackageInstalled(Activity_Share.this, "com.obrevio.tinyfax")) {
                            Util.shareToPackage(Activity_Share.this, "com.obrevio.tinyfax", imageList, getTotalSize(Activity_Share.this), 2);
                            AccountDialogs.logEvent(AnalyticsEvent.share_jpg.name(), getActivity(Activity_Share.this));
                            trackShare(Activity_Share.this, "File", "Fax");
                        } else {
                            Util.openStoreListing(Activity_Share.this);
                        }
                        refreshPurchaseState(Activity_Share.this);
                        setSaving(Activity_Share.this, false);
                        return;
                    } else if (getExportType(Activity_Share.this) == 6) {
                        // Saving to the album needs the storage permission up to Android 9
                        if (Build.VERSION.SDK_INT <= 28) {
                            // Request code 4 is the one the listener answers with
                            // refreshSharePage. On newer versions the page refreshes at once.
                            PermissionHelper.checkPermission(Activity_Share.this, 4, getShareListener(Activity_Share.this));
                        } else {
                            refreshSharePage(Activity_Share.this);
                        }

                        return;
                    }
            }
        }
    };
    private PermissionHelper.PermissionCallback listener = new PermissionHelper.PermissionCallback() {
        @Override
        public void onGranted(int requestCode) {
            // Only request code 4 is acted on. Grants for any other code do nothing.
            switch (requestCode) {
                case 4:
                    refreshSharePage(Activity_Share.this);
                    break;
            }
        }

    };

    /**
     * Accepts a file when its name contains the keyword anywhere, ignoring case, so ".zip" also
     * matches "a.zip.tmp".
     */
    class ContainsNameFilter implements FilenameFilter {

        private String keyword;

        public ContainsNameFilter(String keyword) {
            // The keyword is lower-cased once here so accept only has to lower the file name. A
            // null keyword throws at this point.
            this.keyword = keyword.toLowerCase();
        }

        @Override
        public boolean accept(File dir, String filename) {
            return filename.toLowerCase().contains(keyword);
        }

    }
}
