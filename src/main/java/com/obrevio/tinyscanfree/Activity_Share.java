/*
 * Runs the share screen for one scanned document, a subset of its pages, or a selection of
 * documents and folders. onCreate reads the intent extras, sets the working folders and the view
 * binding, then setupViews and loadShareData load pages from ScannerDBHelper and fill the preview,
 * format and size lists. A click in widgetClick checks the free, bonus and cloud share counters
 * kept in AppPrefs, sets exportType and starts the exporter picked by imageCount: exportPdf,
 * exportSharePages, exportOcrText, shareAsExcel, or ConvertManager for Word and Excel. The
 * background exporters write files, collect them in itemList where they use it, and post a message
 * code to handler on the main looper, which builds the share, mail, fax, link, clipboard or album
 * action for exportType. itemList, exportType, imageCount, compressLevel and the isExporting flag
 * are set before an export thread starts and read back when its message arrives; itemList is
 * replaced with an empty list at each export start.
 */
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
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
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
import app.adapter.ExportAdapter;
import com.android.billingclient.api.PurchasesUpdatedListener;
import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;
import app.util.AdManager;
import app.util.AppUtils;
import app.util.PromoKind;
import app.listener.ItemClickListener;
import android.graphics.Rect;
import android.view.View;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.obrevio.data.Page;
import com.obrevio.entity.PhotoItem;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import app.util.AnalyticsKey;
import app.util.ItemField;
import app.util.JsonUtils;
import app.util.PurchasePricing;
import app.util.ZipHelper;
import app.dialog.AlertBuilder;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import com.obrevio.cloud.ActivityCommonSubscribe;
import com.obrevio.data.CropBounds;
import com.obrevio.data.PlanInfo;
import com.obrevio.entity.FooterDao;
import com.obrevio.entity.NumberingDao;
import com.obrevio.utiltools.PDFTools;
import app.dialog.DialogUtils;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONArray;
import app.callback.PurchaseGate;
import app.ui.binding.IconRowBinding;
import app.dialog2.PasswordEditDialog;
import app.util.ShareConfig;
import app.util.ShareKind;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import com.obrevio.cloud.SubscriptionManager2;
import com.obrevio.entity.ExportType;
import com.lowagie.text.Document;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.pdf.PdfCopy;
import java.io.ByteArrayOutputStream;
import app.ui.binding.DialogExchangeBinding;
import app.ui.binding.DialogPointsDeductedBinding;
import app.ui.binding.InfoRowBinding;
import app.util.AnalyticsField;
import app.util.InAppReviewHelper;
import app.util.MarketingUserProperty;
import app.util.PointsField;
import app.util.PopName;
import app.util.PopupField;
import app.util.PopupTrigger;
import app.util.UserProperty;
import app.util.WordExporter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import com.obrevio.cloud.Activity_ScanCoins;
import com.quatetro.phplogin.bean.SubsABTestBean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import app.util.AbstractListener;
import app.util.ViewUtils;
import app.util.PageNameField;
import android.os.Bundle;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;
import java.util.Calendar;
import app.convert.MissionSyncKt;
import app.dialog2.InputDialogBuilder;
import app.dialog2.OnInputConfirmListener;
import app.util.ResourceUtils;
import com.quatetro.phplogin.bean.Mission;
import com.quatetro.phplogin.bean.MissionKey;

/**
 * Share screen for one document or a selection of documents and folders. It shows page previews,
 * export format choices and output size choices, and handles the click on each share option.
 * <p>
 * The handler below turns finished-export messages into an action chosen by
 * getExportType: 1 share sheet, 2 mail to the saved address, 3 fax, 4 share link, 5 copy link, 6
 * save to album.
 */
public class Activity_Share extends BaseActivity {

    /**
     * Set true by the purchase launcher's onSave listener and cleared through setSaving(false)
     * when a share finishes. The quota branches in widgetClick and in the conversion listener
     * count shares only while it is false, and trackShareEvent reads it to choose the base share
     * number.
     */
    private boolean isExporting;

    /**
     * Free base shares used by the last chargeShareCredit call; reported as base_share_number by
     * trackShareEvent and saveShareSetting in the subscription flow.
     */
    int baseShareNumber;
    /**
     * Award listener passed to consumeAward and loadShareAwards; it is created in onCreate, where
     * its onCount stores the award count in bonusCount.
     */
    AdUtils.ShareAwardListener adHelper;
    /**
     * Listener passed to consumeDeviceAward; onCreate gives it empty bodies, so device award
     * results do not change anything on this screen.
     */
    AdUtils.DeviceAwardListener coinsCallback;
    private Typeface typeface;
    private ScannerDBHelper dbHelper;
    /**
     * IapLauncher built in onCreate; setProgress sets its type and origin and starts a purchase,
     * and onActivityResult forwards request 132 to it.
     */
    private IapLauncher docUsage;
    /**
     * AppPrefs instance holding the share counters (shareDocCount, shareLinkCount, redeem count),
     * the version flags and the user ids that every quota decision reads and writes.
     */
    private AppPrefs docDataManager;
    /**
     * Set in setSubscriptionInfo when the plan in the fifth callback slot carries a non-empty
     * value.
     */
    private boolean hasWatermark;
    ShareSettings binding;
    /**
     * Folder for the one-page temporary PDFs that exportPdf writes and merges page by page; it is
     * emptied at the start of each PDF export.
     */
    private String shareTitle;
    private BillingClient billingClient;
    /**
     * Label of the share way chosen by the last click ("Copy Link", "Mail Me", "Share Link",
     * "Share", "Fax" or "Save to Gallery"), handed to logScannedCopyShare in saveShareSetting.
     */
    private String linkText;
    private SubscriptionManager adManager;
    /**
     * Database row of the single document: loadShareData reads it, savePassword replaces it with a
     * freshly loaded copy, and the exporters read its watermark, footer and numbering JSON from
     * it.
     */
    private DocSetting docSetting;
    /**
     * Product details delivered with the plan list; requestPurchase launches the purchase flow
     * with it and checkPurchaseAndShare sends its product id to the server check.
     */
    private ProductDetails billingResult;
    private boolean hasOcr;
    /**
     * The plan delivered in the second callback slot; consumeShareCredit shows its display name
     * and requestPurchase buys its product and plan ids.
     */
    private PlanInfo dataHelper;
    /**
     * The plan delivered in the fifth callback slot.
     */
    private PlanInfo docData;
    private PageAdapter pageAdapter;
    /**
     * True when the single document has a non-empty share password; passed to ExportAdapter.
     */
    private boolean hasPassword;
    /**
     * Output-size list; getPageManager returns this adapter and the size click moves its
     * selection.
     */
    private ShareSizeAdapter detailAdapter;
    private Dialog loadingDialog;
    /**
     * Export-format list; getExportHelper returns it for selection and mode updates.
     */
    private ExportAdapter exportHelper;
    /**
     * Created on the first Word or Excel share and reused for later ones; onDestroy stops it.
     */
    private ConvertManager convertManager;
    /**
     * Screen width in pixels from onCreate, passed to PageAdapter.
     */
    private int displayMode;
    /**
     * Exchange dialog opened by consumeShareCredit; while it is showing a second call does not
     * open another one.
     */
    private Dialog errorDialog;
    /**
     * Folder for finished PDFs; a multi-document share puts each file in a subfolder under it
     * named by the Profile's getTitle value.
     */
    private String docName;
    private Dialog popupDialog;
    private Dialog progressDialog;
    private Dialog renameDialog;
    /**
     * Watermark string of the single document, passed to PageAdapter for the previews.
     */
    private String docTitle;
    /**
     * Id of the document being shared: the "docID" extra, or the only document of a selection that
     * resolves to one document.
     */
    private String docId;
    /**
     * Folder that handler case 3333 searches for a .docx file; shareAsExcel also passes it to
     * WordExporter.exportToWord.
     */
    private String shareKey;
    /**
     * Holds a byte total, not a time: loadPages and loadPagesByName add each document's estimated
     * size, and loadShareData formats it for ExportAdapter.
     */
    private long startTime;
    /**
     * Set when a file share starts, so onResume refreshes the shown share count when the user
     * comes back from the target app.
     */
    private boolean awaitingReturn;

    /**
     * Number of shares the current selection costs: 1 for a single document whatever its page
     * count, otherwise the number of documents in pageList.
     */
    private int docPageCount;
    /**
     * Set true in onResume unless the app mode is 3; trackShareEvent and logScannedCopyShare read
     * it.
     */
    boolean isCancelled;
    private String footer;
    /**
     * Files produced by the running export; setShareFiles replaces it with an empty list at each
     * export start, and the handler turns its entries into content URIs.
     */
    private List itemList;
    /**
     * Running page count, raised by loadPages and loadPagesByName and reset by loadShareData.
     */
    private int docCount;
    /**
     * Temporary folder for rendered JPEG pages; exportSharePages empties it first and zips its
     * contents for long documents.
     */
    private String imageDir;
    private String numbering;
    /**
     * Folder holding the JPEG zip; getShareFileName returns it and exportSharePages empties it
     * before writing a new zip.
     */
    private String pdfDir;
    /**
     * Single-document mode: true when a docID was passed, or set by loadShareData when a selection
     * contains exactly one document.
     */
    boolean isSingleDoc;
    private String sharePath;
    private Activity activity;
    SharedPreferences preferences;
    private String docDir;
    /**
     * Base name typed in nameEdit, captured when a PDF export starts; the temporary one-page file
     * and the finished single PDF both append ".pdf" to it.
     */
    private String filePath;
    /**
     * Folder of the scanned page images; each page's OCR text lies beside its image with the
     * four-character extension replaced by ".txt".
     */
    private String fileName;
    MyApplication myApplication;
    /**
     * Action for the handler, 1 to 6 as listed in the class comment; widgetClick sets it before
     * starting an export, and the handler and exportPdf read it.
     */
    private int exportType;

    /**
     * Pages shown and exported. In single-document mode these are the document's Page rows; for
     * several documents there is one preview Page per document carrying its first page.
     */
    private ArrayList<Page> pages = new ArrayList<>();

    /**
     * Output quality: level 0 compresses JPEGs at jpegQuality, 1 at quality 50 and 2 at quality 5.
     * It starts from the document's stored size level and follows the size list.
     */
    private int compressLevel = 0;
    /**
     * JPEG quality used at compress level 0.
     */
    private int jpegQuality = 85;
    /**
     * Page ids from the "pageids" extra; when non-empty only these pages are shared, in the order
     * given.
     */
    private ArrayList<String> linkItems = new ArrayList<>();

    /**
     * The "infos" extra: the selected documents and folders for a multi-document share.
     */
    private ArrayList<Profile> documentList = new ArrayList<>();
    /**
     * One Profile per document to share, built by loadShareData; it stays empty when a docID was
     * passed.
     */
    private ArrayList<Profile> pageList = new ArrayList<>();

    /**
     * One PhotoItem per loaded page, used for the size totals shown in the lists.
     */
    ArrayList<com.obrevio.entity.PhotoItem> fileItems = new ArrayList<>();

    private boolean isFirstLoad = true;
    /**
     * Chosen export format: 0 PDF, 1 JPEG pages, 2 OCR text, 3 the WordExporter path, 4 link, 5
     * Word and 6 Excel through ConvertManager. getShareType returns it and setImageCount sets it.
     */
    private int imageCount = 0;
    /**
     * Free share allowance compared with shareDocCount; free shares left are freeLimit minus
     * shareDocCount, so a limit of 3 with 1 used leaves 2.
     */
    private int freeLimit = 3;
    /**
     * Set by the purchase launcher's onDownload; checkPurchaseAndFinish skips its subscription
     * offer while it is true.
     */
    private boolean isLoading = false;
    /**
     * Shares left in the subscription flow: the cloud share count plus the free remainder.
     * chargeShareCredit lowers it by the part taken from the cloud count.
     */
    private int currentCount = 0;
    /**
     * Bonus shares from awards, stored through setPageSize by the award listener's onCount; the
     * quota checks treat them as extra allowance above freeLimit.
     */
    private int bonusCount = 0;
    /**
     * Bonus shares used by the current share; each share click resets it to 0, and the quota
     * checks raise it when the free allowance is exceeded. getFileCount returns it.
     */
    private int actShareNumber = 0;
    /**
     * Shares left for the cloud count in the subscription flow, reported as coints_share_number.
     */
    private int coinsShareNumber = 0;
    /**
     * Bonus shares used by the last chargeShareCredit call.
     */
    int actShareCount = 0;

    /**
     * Values of the visit counter at which leaving the screen offers the subscription;
     * loadAllowedTypes may replace these defaults from prefs.
     */
    private int[] allowedShareModes = {1, 3, 4};
    /**
     * Passed to ExportAdapter.
     */
    private boolean canEdit = true;
    /**
     * Set through setPwdChanged when the screen leaves for the subscription page; onDestroy then
     * skips the rate prompt.
     */
    private boolean closed = false;

    /**
     * Receives the loaded plans from loadPlans and stores them through setSubscriptionInfo.
     */
    SubscriptionManager.PlansLoadedCallback billingCallback = (
            result, weekPlan, monthPlan, yearPlan, promoPlan, extraPlan) -> {
        setSubscriptionInfo(result, weekPlan, monthPlan, yearPlan, promoPlan, extraPlan);
    };
    /**
     * Purchase update listener given to the billing client built in onCreate.
     */
    PurchasesUpdatedListener loader = new ShareCallbackImpl(this);

    /**
     * Main-looper handler that turns the messages posted by the export threads into the share
     * action; running on the main looper lets it close dialogs and start activities.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // msg.what codes: 333 zipped JPEGs, 3333 Word file, 34 OCR text, 10 album save
            // finished, 3 PDFs, 33 separate JPEGs.
            switch (msg.what) {
                case 333:
                    // The exporters show a loading dialog before their thread starts; it is closed
                    // here before the share intent opens.
                    if (getLoadingDialog(Activity_Share.this) != null && getLoadingDialog(Activity_Share.this).isShowing()) {
                        getLoadingDialog(Activity_Share.this).dismiss();
                    }
                    // Content URIs of the zips, which share targets read through FileProvider.
                    ArrayList zipList = new ArrayList();

                    ArrayList fileList = new ArrayList();

                    fileList.clear();

                    // Lists the zip folder for names containing ".zip"; exportSharePages empties
                    // this folder before zipping. With no files only the cleanup at the end of the
                    // case runs.
                    File[] zipFiles = new File(getShareFileName(Activity_Share.this)).listFiles(new ContainsNameFilter(".zip"));
                    if (zipFiles != null) {
                        if (zipFiles.length > 0) {
                            for (int i = 0; i < zipFiles.length; i++) {
                                fileList.add(zipFiles[i]);
                            }
                            for (int i = 0; i < fileList.size(); i++) {
                                // The authority is the package name plus ".fileprovider"; it has
                                // to match the provider declared for the app, and the file must
                                // lie under a path that provider exposes.
                                Uri contentUri = FileProvider.getUriForFile(Activity_Share.this, getPackageName() + ".fileprovider", (File) fileList.get(i));
                                zipList.add(contentUri);
                            }
                            // Type 1 opens the system share sheet and every other type takes the
                            // mail path. exportSharePages posts 333 only for types other than 3
                            // and 6, and the shown callers reach it with types 1 and 2.
                            if (getExportType(Activity_Share.this) == 1) {
                                Intent share;
                                // More than one URI needs ACTION_SEND_MULTIPLE with an ArrayList
                                // in EXTRA_STREAM; one URI goes as a single Parcelable with
                                // ACTION_SEND.
                                if (zipList.size() > 1) {
                                    share = new Intent(Intent.ACTION_SEND_MULTIPLE);
                                } else {
                                    share = new Intent(Intent.ACTION_SEND);
                                }
                                share.setType("application/zip");
                                // pageList is empty for a share started with a docID, so that case
                                // gets the fixed fallback subject.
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
                                // Request code 3; onActivityResult logs it without acting on it.
                                startActivityForResult(Intent.createChooser(share, "Share JPG file"), 3);
                                AccountDialogs.logEvent(AnalyticsEvent.share_jpg.name(), getActivity(Activity_Share.this));
                                trackShare(Activity_Share.this, "File", "Share");
                            } else {
                                Intent mail = new Intent(Intent.ACTION_SEND_MULTIPLE);
                                mail.putExtra("android.intent.extra.SUBJECT", "TinyScanPro");
                                mail.setType("application/zip");
                                // Without a saved e-mail, showRenameDialog asks for one first; the
                                // 2 passed is the file-type code that makes onMailMeConfirm log
                                // share_jpg.
                                if (preferences.getString("email", "").equals("")) {
                                    String defaultName = zipList.size() > 1 ? "Multiple Documents" : "";
                                    showRenameDialog(2, "application/zip", defaultName, zipList);
                                } else {
                                    List<Intent> targetShareIntents = new ArrayList<Intent>();
                                    // Lists every app that accepts SEND_MULTIPLE for this MIME
                                    // type; the loop below keeps only the mail apps among them.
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
                                            // An app is kept when its lowercased package or
                                            // activity name contains any listed substring; for
                                            // example any package containing "mail" qualifies.
                                            if (resInfo.activityInfo.packageName.toLowerCase().contains("mail") ||
                                                    resInfo.activityInfo.name.toLowerCase().contains("mail") ||
                                                    resInfo.activityInfo.packageName.toLowerCase().contains("inbox") ||
                                                    resInfo.activityInfo.packageName.toLowerCase().contains("com.fsck.k9") ||
                                                    resInfo.activityInfo.name.toLowerCase().contains("blue") ||
                                                    resInfo.activityInfo.packageName.toLowerCase().contains("outlook")) {
                                                targetedShare.putExtra(Intent.EXTRA_STREAM, zipList);
                                                targetedShare.putExtra(Intent.EXTRA_EMAIL, new String[]{preferences.getString("email", "")});
                                                targetedShare.setPackage(resInfo.activityInfo.packageName);
                                                targetShareIntents.add(targetedShare);
                                            }
                                        }
                                        if (targetShareIntents.size() > 0) {
                                            // The first kept intent becomes the chooser's base and
                                            // the rest go in EXTRA_INITIAL_INTENTS, so the chooser
                                            // lists only the kept apps, each addressed to the
                                            // saved e-mail.
                                            Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Export");
                                            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[0]));
                                            startActivityForResult(chooserIntent, 3);
                                            AccountDialogs.logEvent(AnalyticsEvent.share_jpg.name(), getActivity(Activity_Share.this));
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
                    // Runs after every branch of this case, including when no zip was found.
                    refreshPurchaseState(Activity_Share.this);
                    setSaving(Activity_Share.this, false);
                    break;
                // Word export: uses the first .docx found in shareKey; types other than 1 and 2
                // only run the cleanup at the end of the case.
                case 3333:
                    if (getLoadingDialog(Activity_Share.this) != null && getLoadingDialog(Activity_Share.this).isShowing()) {
                        getLoadingDialog(Activity_Share.this).dismiss();
                    }
                    // Drops the dialog reference so later getLoadingDialog checks see null.
                    setSaveDialog(Activity_Share.this, null);
                    ArrayList wordDocList = new ArrayList();

                    // Only the first matching file is used; with several .docx files the pick
                    // depends on the order listFiles returns.
                    File[] wordFiles = new File(getShareKey(Activity_Share.this)).listFiles(new ContainsNameFilter(".docx"));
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
                                    // Cutting five characters removes ".docx", so "Notes.docx"
                                    // prefills "Notes".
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
                                            // The Word and text mail choosers use request code 4;
                                            // onActivityResult logs 3 and 4 without acting on
                                            // them.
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
                // OCR text written by exportOcrText to the page-image folder as docId plus ".txt";
                // the URI is built from that path without checking that the file exists.
                case 34:
                    if (getLoadingDialog(Activity_Share.this) != null && getLoadingDialog(Activity_Share.this).isShowing()) {
                        getLoadingDialog(Activity_Share.this).dismiss();
                    }
                    setSaveDialog(Activity_Share.this, null);
                    ArrayList textList = new ArrayList();
                    // getFileName is joined directly to the id, so it must end with a path
                    // separator. For example, "/x/share/" and "42" give "/x/share/42.txt".
                    File textFile = new File(getFileName(Activity_Share.this) + getDocId(Activity_Share.this) + ".txt");
                    Uri textUri = FileProvider.getUriForFile(getActivity(Activity_Share.this), getPackageName() + ".fileprovider", textFile);
                    textList.add(textUri);
                    // textList holds one URI here, so the share sheet uses ACTION_SEND with a
                    // single Parcelable stream.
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
                            // Cutting four characters removes ".txt", so "42.txt" prefills "42".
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
                // Posted by saveToGallery after every exported file has been handed to
                // saveImageToGallery.
                case 10:
                    ToastHelper.getInstance().showToastRes(getActivity(Activity_Share.this), 2131887924);

                    break;
                // PDFs from exportPdf: one merged file for a single document, or one per non-empty
                // document of a selection.
                case 3:
                    // Any exception in this branch is caught; the loading dialog is closed and the
                    // saving flag cleared before control falls through to the break.
                    try {
                        // Link shares keep the loading dialog until the upload finishes
                        if (getExportType(Activity_Share.this) != 4 && getExportType(Activity_Share.this) != 5) {
                            if (getLoadingDialog(Activity_Share.this) != null && getLoadingDialog(Activity_Share.this).isShowing()) {
                                getLoadingDialog(Activity_Share.this).dismiss();
                            }
                            setSaveDialog(Activity_Share.this, null);
                        }
                        // Only files that exist become URIs; lastPdf ends as the last of them and
                        // is the file a link share uploads.
                        ArrayList pdfList = new ArrayList();
                        File lastPdf = null;
                        for (File pdfFile : (List<File>) getItemList(Activity_Share.this)) {
                            if (pdfFile.exists()) {
                                Uri contentUri = FileProvider.getUriForFile(getActivity(Activity_Share.this), getPackageName() + ".fileprovider", pdfFile);
                                pdfList.add(contentUri);
                                lastPdf = pdfFile;
                            }
                        }
                        // Types 1 to 5 each end with return; other values reach the break at the
                        // end of the case.
                        if (getExportType(Activity_Share.this) == 1) {
                            Intent mail;
                            if (pdfList.size() > 1) {
                                mail = new Intent(Intent.ACTION_SEND_MULTIPLE);
                                mail.putExtra(Intent.EXTRA_SUBJECT, "TinyScanner");
                            } else {
                                mail = new Intent(Intent.ACTION_SEND);
                            }
                            mail.setType("application/pdf");
                            // The subject is the first file's name with its extension, for example
                            // "Receipt.pdf".
                            if (getItemList(Activity_Share.this).size() != 0) {
                                mail.putExtra(Intent.EXTRA_SUBJECT, ((File) getItemList(Activity_Share.this).get(0)).getName());
                            } else {
                                mail.putExtra(Intent.EXTRA_SUBJECT, "Tiny Scanner");
                            }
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
                            // Without a saved e-mail the prompt opens first: one file prefills its
                            // name minus ".pdf", several prefill "Multiple Documents", none leaves
                            // it empty.
                            if (preferences.getString("email", "").equals("")) {
                                String defaultName = "";
                                if (getItemList(Activity_Share.this).size() != 0) {
                                    if (getItemList(Activity_Share.this).size() == 1) {
                                        defaultName = ((File) getItemList(Activity_Share.this).get(0)).getName().substring(0, ((File) getItemList(Activity_Share.this).get(0)).getName().length() - 4);
                                    } else {
                                        defaultName = "Multiple Documents";
                                    }
                                }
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
                                        if (getItemList(Activity_Share.this).size() != 0) {
                                            if (getItemList(Activity_Share.this).size() == 1) {
                                                targetedShare.putExtra(Intent.EXTRA_SUBJECT, ((File) getItemList(Activity_Share.this).get(0)).getName().substring(0, ((File) getItemList(Activity_Share.this).get(0)).getName().length() - 4));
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
                            // Fax hands the PDFs to one specific companion package when it is
                            // installed; otherwise its store listing opens and the fax event is
                            // still tracked.
                            if (Util.isPackageInstalled(Activity_Share.this, "com.obrevio.tinyfax")) {
                                // fileSize is passed as the total size; the PDF branch passes 1 as
                                // the last argument and the image branch passes 2.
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
                            // Link share (type 4) uploads lastPdf, which for a single document is
                            // the one merged PDF. The upload name drops the four-character ".pdf"
                            // ending, so "Receipt.pdf" is uploaded as "Receipt".
                            String pdfName = lastPdf.getName();
                            String finalShareName = pdfName.substring(0, pdfName.length() - 4);
                            String existingShareKey = getUserId(Activity_Share.this);
                            // The share key is the user id from prefs, or a device-unique id from
                            // IDUtils when that user id is empty.
                            String finalShareKey = TextUtils.isEmpty(getUserId(Activity_Share.this)) ? IDUtils.getUniqueID(getActivity(Activity_Share.this)) : existingShareKey;
                            File pdfToShare = lastPdf;
                            // The upload runs on a new thread so the main thread and this handler
                            // stay free; UI changes in the callbacks go through runOnUiThread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // readFileBytes loads the whole PDF into memory before it is
                                    // handed to createShareLinkAsync with the key and name.
                                    CHttpManager.getInstance().createShareLinkAsync(finalShareKey, finalShareName, BitmapTools.readFileBytes(pdfToShare.getPath()), new CHttpManager.CreateLinkCallback() {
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
                                            // Shares are counted only after a successful upload,
                                            // and not at all in app mode 3 or with a premium plan;
                                            // shouldShowSubs sends the counting to
                                            // chargeShareCredit.
                                            if (myApplication.getAdvOrChargeOrNormal() != 3 && !isSubscribedFlag(Activity_Share.this)) {
                                                if (AdUtils.shouldShowSubs(getUserSetting(Activity_Share.this))) {
                                                    chargeShareCredit();
                                                } else {
                                                    int usedShareCount = 0;
                                                    if (getUserSetting(Activity_Share.this).getNewVersion820() == 1 || getUserSetting(Activity_Share.this).getNewVersion810() == 1) {
                                                        if (getFileCount(Activity_Share.this) != 0) {
                                                            // With a nonzero getFileCount, the doc counter is
                                                            // set straight to getFreeLimit and consumeAward is
                                                            // given getFileCount as its count. With zero, the
                                                            // counter only grows by one.
                                                            getUserSetting(Activity_Share.this).setShareDocCount(getFreeLimit(Activity_Share.this));
                                                            AdUtils.consumeAward(getUserId(Activity_Share.this), AccountDialogs.getUniqueDeviceId(Activity_Share.this), "share", getFileCount(Activity_Share.this), adHelper);
                                                        } else {
                                                            getUserSetting(Activity_Share.this).setShareDocCount(getUserSetting(Activity_Share.this).getShareDocCount() + 1);
                                                        }
                                                        usedShareCount = getUserSetting(Activity_Share.this).getShareDocCount();
                                                        // When getShareMode exceeds getFileCount (which
                                                        // returns actShareNumber), the difference is
                                                        // consumed from the device award.
                                                        if (getShareMode(Activity_Share.this) > getFileCount(Activity_Share.this)) {
                                                            AdUtils.consumeDeviceAward(AccountDialogs.getUniqueDeviceId(Activity_Share.this), "share", getShareMode(Activity_Share.this) - getFileCount(Activity_Share.this), coinsCallback);
                                                        }
                                                    } else if (getUserSetting(Activity_Share.this).getNewVersion810() == 1) {
                                                        if (getFileCount(Activity_Share.this) != 0) {
                                                            getUserSetting(Activity_Share.this).setShareLinkCount(getFreeLimit(Activity_Share.this));
                                                            AdUtils.consumeAward(getUserId(Activity_Share.this), AccountDialogs.getUniqueDeviceId(Activity_Share.this), "share", getFileCount(Activity_Share.this), adHelper);
                                                        } else {
                                                            getUserSetting(Activity_Share.this).setShareLinkCount(getUserSetting(Activity_Share.this).getShareLinkCount() + 1);
                                                        }
                                                        usedShareCount = getUserSetting(Activity_Share.this).getShareLinkCount();
                                                    }
                                                    Log.e("refreshShareCount", ">>>>>>>>>>>>6");
                                                    // The value passed is getFreeLimit minus the counter
                                                    // just updated. For example, getFreeLimit 5 with a
                                                    // count of 3 passes 2. When neither version flag is
                                                    // 1 the count stays 0, so the full getFreeLimit is
                                                    // passed.
                                                    callRefreshShareCount(Activity_Share.this, getFreeLimit(Activity_Share.this) - usedShareCount);
                                                }
                                            }
                                            // Purchase state is refreshed and the saving flag
                                            // cleared before the chooser opens.
                                            refreshPurchaseState(Activity_Share.this);
                                            setSaving(Activity_Share.this, false);
                                            AccountDialogs.logEvent(AnalyticsEvent.share_link.name(), getActivity(Activity_Share.this));
                                            trackShare(Activity_Share.this, "Link", "Share Link");
                                            // The link is shared as plain text through the system
                                            // chooser, with request code 3.
                                            Intent shareIntent = new Intent();
                                            shareIntent.setAction(Intent.ACTION_SEND);
                                            shareIntent.putExtra(Intent.EXTRA_TEXT, shareLink);
                                            shareIntent.setType("text/plain");
                                            startActivityForResult(Intent.createChooser(shareIntent, "share"), 3);
                                        }

                                        // Helper that onFailure runs on the main thread to close
                                        // the loading dialog.
                                        private void dismissDialog() {
                                            if (getLoadingDialog(Activity_Share.this) != null && getLoadingDialog(Activity_Share.this).isShowing()) {
                                                getLoadingDialog(Activity_Share.this).dismiss();
                                            }
                                        }

                                        // A failed link share only closes the loading dialog.
                                        @Override
                                        public void onFailure(String errorMsg) {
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
                                            // Same share counting as the type 4 branch above, run
                                            // only after a successful upload.
                                            if (myApplication.getAdvOrChargeOrNormal() != 3 && !isSubscribedFlag(Activity_Share.this)) {
                                                if (AdUtils.shouldShowSubs(getUserSetting(Activity_Share.this))) {
                                                    chargeShareCredit();
                                                } else {
                                                    int usedShareCount = 0;
                                                    if (getUserSetting(Activity_Share.this).getNewVersion820() == 1 || getUserSetting(Activity_Share.this).getNewVersion810() == 1) {
                                                        if (getFileCount(Activity_Share.this) != 0) {
                                                            getUserSetting(Activity_Share.this).setShareDocCount(getFreeLimit(Activity_Share.this));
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
                                                            getUserSetting(Activity_Share.this).setShareLinkCount(getFreeLimit(Activity_Share.this));
                                                            AdUtils.consumeAward(getUserId(Activity_Share.this), AccountDialogs.getUniqueDeviceId(Activity_Share.this), "share", getFileCount(Activity_Share.this), adHelper);
                                                        } else {
                                                            getUserSetting(Activity_Share.this).setShareLinkCount(getUserSetting(Activity_Share.this).getShareLinkCount() + 1);
                                                        }
                                                        usedShareCount = getUserSetting(Activity_Share.this).getShareLinkCount();
                                                    }
                                                    Log.e("refreshShareCount", ">>>>>>>>>>>>7");
                                                    callRefreshShareCount(Activity_Share.this, getFreeLimit(Activity_Share.this) - usedShareCount);
                                                }
                                            }
                                            refreshPurchaseState(Activity_Share.this);
                                            setSaving(Activity_Share.this, false);
                                            AccountDialogs.logEvent(AnalyticsEvent.generate_link.name(), getActivity(Activity_Share.this));
                                            trackShare(Activity_Share.this, "Link", "Copy Link");
                                            // The link becomes the primary clip as plain text, and
                                            // a toast from a string resource confirms the copy.
                                            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                            ClipData mClipData = ClipData.newPlainText("Label", shareLink.toString());
                                            cm.setPrimaryClip(mClipData);
                                            new ToastBuilder(getActivity(Activity_Share.this), getResources().getString(2131886524), Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onFailure(String errorMsg) {
                                            // A failed copy-link upload is logged, the loading dialog
                                            // is dismissed and the saving flag is cleared.
                                            Log.v("mtest", "aaaaaaasslink failed" + errorMsg.toString() + pdfToShareLink.getName());
                                            runOnUiThread(() -> {
                                                if (getLoadingDialog(Activity_Share.this) != null && getLoadingDialog(Activity_Share.this).isShowing()) {
                                                    getLoadingDialog(Activity_Share.this).dismiss();
                                                }
                                                setSaving(Activity_Share.this, false);
                                            });
                                        }
                                    });
                                }
                            }).start();
                            return;
                        }
                    } catch (Exception ignored) {
                        // For example, when no PDF exists, lastPdf is null for types 4 and 5 and
                        // reading its name throws, which lands here and closes the dialog.
                        if (getLoadingDialog(Activity_Share.this) != null && getLoadingDialog(Activity_Share.this).isShowing()) {
                            getLoadingDialog(Activity_Share.this).dismiss();
                        }
                        setSaving(Activity_Share.this, false);
                    }
                    break;
                // Separate JPEGs from exportSharePages: nine pages or fewer, or any count for fax
                // and album saves.
                case 33:
                    if (getLoadingDialog(Activity_Share.this) != null && getLoadingDialog(Activity_Share.this).isShowing()) {
                        getLoadingDialog(Activity_Share.this).dismiss();
                    }
                    ArrayList imageList = new ArrayList();
                    // Missing and zero-byte files are left out of the URI list.
                    for (File fi : (List<File>) getItemList(Activity_Share.this)) {
                        if (fi.exists()) {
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
                        // Without a saved e-mail the prompt is prefilled with a fixed subject and
                        // file-type code 1, which logs share_jpg.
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
                            // The image branch passes 2 as the last argument where the PDF branch
                            // passes 1.
                            Util.shareToPackage(Activity_Share.this, "com.obrevio.tinyfax", imageList, getTotalSize(Activity_Share.this), 2);
                            AccountDialogs.logEvent(AnalyticsEvent.share_jpg.name(), getActivity(Activity_Share.this));
                            trackShare(Activity_Share.this, "File", "Fax");
                        } else {
                            // Unlike the PDF branch, no fax event is tracked when the companion
                            // app is missing.
                            Util.openStoreListing(Activity_Share.this);
                        }
                        refreshPurchaseState(Activity_Share.this);
                        setSaving(Activity_Share.this, false);
                        return;
                    } else if (getExportType(Activity_Share.this) == 6) {
                        // Saving to the album needs the storage permission up to Android 9
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                            // Request code 4 is the one the listener answers with
                            // callSaveToGallery. On newer versions the images are saved at once.
                            PermissionHelper.checkPermission(Activity_Share.this, 4, getListener(Activity_Share.this));
                        } else {
                            callSaveToGallery(Activity_Share.this);
                        }

                        return;
                    }
            }
        }
    };
    /**
     * Answers permission grants passed on by PermissionHelper; only request code 4, the album
     * save, is handled.
     */
    private PermissionHelper.PermissionCallback listener = new PermissionHelper.PermissionCallback() {
        @Override
        public void onGranted(int requestCode) {
            // Other request codes are ignored.
            switch (requestCode) {
                case 4:
                    callSaveToGallery(Activity_Share.this);
                    break;
            }
        }

    };
    /**
     * Holds the document's PDF share password: loadShareData reads it and savePassword writes it.
     * getShareSubject returns it, and exportPdf writes a non-empty value as the PDF subject.
     */
    private String pageCountText;
    private String sharesubject;

    private int docPageLayout;
    private Dialog progressDialog16;
    private Dialog cancelDialog;

    private String pdfPwd;
    private String pdfPath;
    /**
     * Read through getShareMode in the link-upload counting branches.
     */
    private int shareMode;
    private String startTag;

    private ShareConfig shareConfig;
    private ArrayList document = new ArrayList<>();
    ArrayList selectedItems = new ArrayList<>();
    private boolean drawerActive;
    boolean singleTxt;
    boolean isOCR;

    /**
     * Set when request 133 returns RESULT_OK.
     */
    private boolean backFromSettings;
    private String shareSubject;

    private List pagesList;
	private int savedValue;
	private boolean hasDocId;
	private Dialog dialog;
	private ArrayList<String> pageIds = new ArrayList<>();
	private ArrayList infos = new ArrayList<>();
	/**
	 * Compared with 4 in onResume to decide whether to redraw the share count.
	 */
	private int shareType = 0;
	/**
	 * Free share limit used by onCreate and onResume; a non-zero freeShareTimes from prefs
	 * replaces the default 3.
	 */
	private int shareLimit = 3;
	/**
	 * Read from prefs in onCreate when a user id exists.
	 */
	private int userLevel = 0;
	/**
	 * Set false in onCreate when fewer page ids were passed than the document has pages.
	 */
	private boolean allPagesSelected = true;
    private IapLauncher iapLauncher;
    /**
     * docId as it stands after loadShareData, passed to ConvertManager.startConvert.
     */
    private String sourceDocId;
    /**
     * Size checked against 200 MB before a link upload and passed as the total size to the fax
     * app.
     */
    private long fileSize;
    private ArrayList exportItems = new ArrayList<>();
    private boolean shareStarted = false;
    private PermissionHelper.PermissionCallback permissionCallback;

    /**
     * Accepts file names that contain the keyword, ignoring case; a name such as "a.zip.bak" also
     * passes the ".zip" filter.
     */
    class ContainsNameFilter implements FilenameFilter {

        private String keyword;

        /**
         * Lowercased once here so accept only has to lowercase the candidate name.
         */
        public ContainsNameFilter(String keyword) {
            this.keyword = keyword.toLowerCase();
        }

        @Override
        public boolean accept(File dir, String filename) {
            return filename.toLowerCase().contains(keyword);
        }

    }

    static int getCurrentCount(Activity_Share share) {
        return share.currentCount;
    }

    /**
     * Sums the OCR text files of a single document's pages marked hasOcr; a multi-document share
     * gives 0. The text path swaps the last four characters of the image path, so "/x/Doc/p1.jpg"
     * becomes "/x/Doc/p1.txt", and a missing text file adds nothing.
     */
    private long getOcrTextSize() {
        long ocrSize = 0L;
        if (!isSingleDoc) {
            return 0L;
        }
        for (int j = 0; j < fileItems.size(); j++) {
            if (fileItems.get(j).hasOcr()) {
                String path = fileName + fileItems.get(j).getFileName();
                File txtFile = new File(path.substring(0, path.length() - 4) + ".txt");
                if (txtFile.exists()) {
                    ocrSize += txtFile.length();
                }
            }
        }
        return ocrSize;
    }

    static Dialog getErrorDialog(Activity_Share share) {
        return share.errorDialog;
    }

    /**
     * Reads the file line by line and ends every line with "\n", so lines "a" and "b" give
     * "a\nb\n". A missing or unreadable file is logged and the text read so far is returned, an
     * empty string when nothing was read.
     */
    private String readFileText(File file) {
        String content = "";
        try {
            InputStream stream = new FileInputStream(file);
            // InputStreamReader without a charset decodes with the platform default.
            InputStreamReader reader = new InputStreamReader(stream);
            BufferedReader bufferedReader = new BufferedReader(reader);
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                content = content + line + "\n";
            }
            stream.close();
            return content;
        } catch (FileNotFoundException e) {
            Log.v("TestFile", "The File doesn't not exist.");
        } catch (Exception e) {
            Log.v("TestFile", e.getMessage());
        }
        return content;
    }

    static int getBonusCount(Activity_Share share) {
        return share.bonusCount;
    }

    /**
     * Single document only: adds each page's file size, using the OCR text file instead when the
     * page has OCR and that text file exists. A multi-document share gives 0.
     */
    private long getTotalFileSize() {
        long total = 0L;
        if (!isSingleDoc) {
            return 0L;
        }
        for (int j = 0; j < fileItems.size(); j++) {
            File file = new File(fileName + fileItems.get(j).getFileName());
            long size;
            if (fileItems.get(j).hasOcr()) {
                // pages with OCR count their text file when it exists
                String filename = file.getName();
                // getName contains no slash, so lastIndexOf gives -1 and the cut starts at 0;
                // dropping four characters turns "p1.jpg" into "p1".
                filename = filename.substring(filename.lastIndexOf("/") + 1, filename.length() - 4);
                File txtFile = new File(fileName + filename + ".txt");
                size = txtFile.exists() ? txtFile.length() : file.length();
            } else {
                size = file.length();
            }
            total += size;
        }
        return total;
    }

    static int getShareType(Activity_Share share) {
        return share.imageCount;
    }

    /**
     * Builds the page and document lists from the database, fills the preview, format and size
     * lists, and wires their click listeners. reloadDocument calls it again after emptying pages
     * and pageList, because the lists are appended to here.
     */
    private void loadShareData() {
        // Cleared so a reload does not count pages twice.
        fileItems.clear();
        Log.e("share doc shareone11111", isSingleDoc + " ");



        // A selection walks documentList: a folder contributes its documents and those of its
        // direct subfolders, a document contributes itself. Each becomes a Profile in pageList,
        // and loadPagesByName sizes its pages.
        if (!isSingleDoc) {
            docCount = 0;
            startTime = 0;
            for (int k = 0; k < documentList.size(); k++) {
                Profile item = documentList.get(k);
                if (item.isFolder()) {

                    // A folder whose child count is 0 adds nothing.
                    if (item.getChildCount() != 0) {
                        List<DocSetting> doclists = dbHelper.getFolderDocs(item.getId());
                        for (DocSetting doc : doclists) {

                            Profile archiveItem = new Profile();
                            archiveItem.setId(doc.get_id());
                            archiveItem.setInFolder(true);
                            archiveItem.setName(doc.getDoc_name());
                            archiveItem.setFolderName(item.getName());
                            archiveItem.setFirstPageName(dbHelper.getFirstPageName(doc.get_id()));
                            archiveItem.setWatermark(doc.getWatermark());
                            archiveItem.setPdfSharePwd(doc.getPdf_share_pwd());
                            archiveItem.setPdfSize(doc.getPdfsize());
                            archiveItem.setFooter(doc.getDoc_footer());
                            archiveItem.setNumbering(doc.getDoc_numbering());
                            archiveItem.setPageCount(dbHelper.getPageCount(doc.get_id()));
                            // The folder path is the folder's parent id and the folder id joined
                            // by "/": a document in folder "f2" whose parent is "f1" gets "f1/f2",
                            // a folder without parent gives "f2", and a document outside any
                            // folder gets "".
                            String folderIDNow2 = doc.getFolderid();
                            String folderIDNow =null;
                            if (folderIDNow2 != null){
                                DocSetting folderDocSetting = dbHelper.getFolder(folderIDNow2);
                                if (folderDocSetting != null){
                                    folderIDNow = folderDocSetting.getFolderid();
                                }
                            }
                            if (!TextUtils.isEmpty( folderIDNow2 )) {
                                if (!TextUtils.isEmpty( folderIDNow )) {
                                    folderIDNow2 = folderIDNow+"/"+folderIDNow2;
                                }
                            }else {
                                folderIDNow2 = "";
                            }
                            archiveItem.setFolderPath(folderIDNow2);
                            pageList.add(archiveItem);
                            // Adds this document's pages to fileItems and its size estimate, at
                            // the document's own stored size level, to startTime.
                            loadPagesByName(doc.get_id(), doc.getPdfsize());
                        }

                        // This loop goes one level into subfolders.
                        List<DocSetting> folderlists = dbHelper.getSubFolders(item.getId());
                        for (DocSetting folder : folderlists) {
                            String folderName = folder.get_id();
                            String folderName2 = folder.getDoc_name();
                            List<DocSetting> docSettings = dbHelper.getFolderDocs(folderName);
                            for (DocSetting doc : docSettings) {


                                Profile archiveItem = new Profile();
                                archiveItem.setId(doc.get_id());
                                archiveItem.setInFolder(true);
                                archiveItem.setName(doc.getDoc_name());
                                // The folder name joins the top folder's name and the subfolder's
                                // name with "/".
                                archiveItem.setFolderName(item.getName() + "/" + folderName2);
                                archiveItem.setFirstPageName(dbHelper.getFirstPageName(doc.get_id()));
                                archiveItem.setWatermark(doc.getWatermark());
                                archiveItem.setPdfSharePwd(doc.getPdf_share_pwd());
                                archiveItem.setPdfSize(doc.getPdfsize());
                                archiveItem.setFooter(doc.getDoc_footer());
                                archiveItem.setNumbering(doc.getDoc_numbering());
                                archiveItem.setPageCount(dbHelper.getPageCount(doc.get_id()));

                                String folderIDNow2 = folder.getFolderid();
                                // For a document in a subfolder the path is the subfolder's parent
                                // id plus "/" plus the subfolder id, e.g. "f1/f2", or just the
                                // subfolder id when it has no parent.
                                archiveItem.setFolderPath(!TextUtils.isEmpty( folderName )
                                        ? !TextUtils.isEmpty( folderIDNow2 ) ? folderIDNow2+"/"+folderName : folderName
                                        : "");
                                pageList.add(archiveItem);

                                loadPagesByName(doc.get_id(), doc.getPdfsize());
                            }
                        }
                    }
                } else {
                    Profile archiveItem = new Profile();
                    archiveItem.setId(item.getId());
                    // A directly chosen document reads its settings through getDoc; its name and
                    // first page come from the passed Profile.
                    DocSetting currentDocSetting = dbHelper.getDoc(item.getId());
                    archiveItem.setName(item.getName());
                    archiveItem.setFirstPageName(item.getFirstPageName());
                    archiveItem.setPdfSharePwd(currentDocSetting.getPdf_share_pwd());
                    archiveItem.setPdfSize(currentDocSetting.getPdfsize());
                    archiveItem.setWatermark(currentDocSetting.getWatermark());

                    archiveItem.setFooter(currentDocSetting.getDoc_footer());
                    archiveItem.setNumbering(currentDocSetting.getDoc_numbering());
                    archiveItem.setPageCount(dbHelper.getPageCount(item.getId()));
                    String folderIDNow2 = currentDocSetting.getFolderid();
                    String folderIDNow =null;
                    if (folderIDNow2 != null){
                        DocSetting folderDocSetting = dbHelper.getFolder(folderIDNow2);
                        if (folderDocSetting != null){
                            folderIDNow = folderDocSetting.getFolderid();
                        }
                    }
                    if (!TextUtils.isEmpty( folderIDNow2 )) {
                        if (!TextUtils.isEmpty( folderIDNow )) {
                            folderIDNow2 = folderIDNow+"/"+folderIDNow2;
                        }
                    }else {
                        folderIDNow2 = "";
                    }
                    archiveItem.setFolderPath(folderIDNow2);
                    pageList.add(archiveItem);

                    loadPagesByName(item.getId(), currentDocSetting.getPdfsize());
                }

            }
            // a single document in the selection is shared as a single document
            if (pageList.size() == 1) {
                // docId takes that document's id so the single-document branch below loads it like
                // a direct share.
                isSingleDoc = true;
                docId = pageList.get(0).getId();
            }else {
                // Several documents: one preview Page per document, built from its first page with
                // realIndex 0 and the document's page count as sumPageCount.
                for (int i = 0; i < pageList.size(); i++) {
                    Page page = new Page();
                    page.setPage_name(pageList.get(i).getFirstPageName());

                    page.setWartermark(pageList.get(i).getWatermark());
                    page.setFooter(pageList.get(i).getFooter());
                    page.setNumbering(pageList.get(i).getNumbering());
                    page.setRealIndex(0);
                    page.setSumPageCount(pageList.get(i).getPageCount());
                    pages.add(page);
                }
            }

        }
        Log.e("share doc shareone",isSingleDoc + " ");

        // A single document costs one share, whatever its page count.
        if (isSingleDoc) {
            docPageCount = 1;
            startTime = 0;
            docCount = 0;
            fileItems.clear();

            docSetting = dbHelper.getDoc(docId);
            // The stored size level becomes the starting compress level; the size list writes a
            // chosen level back through updateShareCount.
            compressLevel = docSetting.getPdfsize();

            binding.titleText.setText(docSetting.getDoc_name());
            binding.storefilename.setText(docSetting.getDoc_name());

            ArrayList<Page> orderPages = dbHelper.getDocPages(docId);
            int pageCount = orderPages.size();
            // The assignment inside the test stores the share password in pageCountText;
            // hasPassword follows when it is non-empty.
            if (!TextUtils.isEmpty(pageCountText = docSetting.getPdf_share_pwd())) {
                hasPassword = true;
            }
            docTitle = docSetting.getWatermark();
            footer = docSetting.getDoc_footer();
            numbering = docSetting.getDoc_numbering();
            // The outer loop runs over the selected ids, so pages follow the selection order while
            // realIndex keeps each page's place in the full document. For pages a, b, c and
            // selection ["c","a"], pages become c (realIndex 2) then a (realIndex 0). A repeated
            // id adds that page twice.
            if (linkItems != null && linkItems.size() > 0) {
                for (int i = 0; i < linkItems.size(); i++) {
                    for (int j = 0; j < orderPages.size(); j++) {
                        if (linkItems.get(i).equals(orderPages.get(j).get_id())) {
                            // hasOcr becomes true when any selected page has OCR text.
                            if (orderPages.get(j).getOcr_txt() != null && !orderPages.get(j).getOcr_txt().equals("")) {
                                hasOcr = true;
                            }
                            Page page = orderPages.get(j);
                            page.setRealIndex(j);
                            page.setSumPageCount(pageCount);
                            pages.add(page);


                        }
                    }
                }
            } else {
                // Without a selection, pages becomes the list returned by getDocPages itself.
                pages = orderPages;

                for (int j = 0; j < pages.size(); j++) {
                    Page page = pages.get(j);
                    page.setRealIndex(j);
                    page.setSumPageCount(pageCount);
                    if (pages.get(j).getOcr_txt() != null && !pages.get(j).getOcr_txt().equals("")) {
                        hasOcr = true;
                    }

                }
            }


            // Adds every chosen page to fileItems and its size estimate to startTime.
            loadPages();



        } else {
            // For several documents the single-document panel is hidden and the title shows the
            // document count.
            docPageCount = pageList.size();
            binding.singleDocPanel.setVisibility(View.GONE);
            binding.titleText.setText(pageList.size()+" " + getResources().getString(R.string.folderpages));


        }
        // shareSize sums files in imageDir for a single document and is 0 otherwise; the size
        // list's click handler also uses this value.
        long shareSize = calculateFileSize();
        long ocrSizes = getOcrTextSize();
        long totalSize = getTotalFileSize();
        calculateFileSize();

        String ocrSizeText2 = Util.formatFileSize(ocrSizes);
        String totalSiza = Util.formatFileSize(totalSize);
        // filesite formats the startTime estimate; for several documents getOcrTextSize and
        // getTotalFileSize give 0 while startTime still holds the loadPagesByName totals.
        String filesite = Util.formatFileSize(startTime);
        pageAdapter = new PageAdapter(this, pages, displayMode,docTitle,footer,numbering ,isSingleDoc,screenHeight);
        binding.pageRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        binding.pageRecycler.setAdapter(pageAdapter);
        // Adds 32dp before every item except the first; the same decoration object serves both the
        // format and the size list.
        RecyclerView.ItemDecoration dividerItemDecoration = new RecyclerView.ItemDecoration () {
            @Override
            public void getItemOffsets ( Rect outRect , View view , RecyclerView parent , RecyclerView.State state ) {
                super.getItemOffsets( outRect , view , parent , state );
                int position = parent.getChildAdapterPosition( view );
                if (position > 0) { // 排除第一个item
                    outRect.left = AppUtils.dpToPx( Activity_Share.this , 32f );
                }
            }
        };
        exportHelper = new ExportAdapter(this,hasOcr ,filesite,ocrSizeText2,totalSiza,imageCount,isSingleDoc,hasPassword,canEdit);
        binding.exportRecycler.addItemDecoration( dividerItemDecoration );
        binding.exportRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        binding.exportRecycler.setAdapter(exportHelper);

        // The size list starts at the document's stored level for a single document and at 0
        // otherwise.
        detailAdapter = new ShareSizeAdapter(this,shareSize, isSingleDoc ?docSetting.getPdfsize() : 0);
        binding.detailRecycler.addItemDecoration( dividerItemDecoration );
        binding.detailRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        binding.detailRecycler.setAdapter(detailAdapter);

        // id is the view id of the chosen format; each case sets imageCount and shows the rows
        // that format uses, and expande decides whether the list's highlight moves.
        exportHelper.setOnItemClickListener(new ExportAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Integer id) {
                boolean expande;

                switch (id) {
                    // Excel (format 6): outside app mode 3 the subscription page opens when
                    // shouldShowSubs; a non-premium user sees an interstitial and the layout
                    // switches when it is dismissed; premium users and mode 3 switch at once.
                    case R.id.excel_export: {
                        reportProductItemClickWithPage(getUserSetting(Activity_Share.this), "share", "to excel");
                        if (myApplication.getAdvOrChargeOrNormal() != 3) {
                            if (AppUtils.shouldShowSubs(getUserSetting(Activity_Share.this))) {
                                AppUtils.openSubscribeOrPage(getActivity(Activity_Share.this), getUserSetting(Activity_Share.this), 7, true, 14, PromoKind.to_excel.name());
                                return;
                            }
                            if (!getUserSetting(Activity_Share.this).getIsPremiumPlan()) {
                                // Here expande is the network state, so offline the highlight
                                // stays in place while the ad path still runs.
                                expande = AppUtils.isNetworkConnected(getActivity(Activity_Share.this));
                                AdManager.getInstance(Activity_Share.this).showInterstitial(Activity_Share.this, 6, new AdManager.AdCloseListener() {
                                    @Override
                                    public void onDismissed() {
                                        setImageCount(Activity_Share.this, 6);
                                        binding.pdfExportRow.setVisibility(View.GONE);
                                        binding.pageRow.setVisibility(View.GONE);
                                        binding.bottomBar.setVisibility(View.VISIBLE);
                                        binding.toolRow.setVisibility(View.GONE);
                                        binding.detailRecycler.setVisibility(View.GONE);
                                        binding.statusText.setVisibility(View.VISIBLE);
                                        binding.statusText.setText(R.string.export_to_excel);
                                        binding.emailRow.setVisibility(View.GONE);
                                        binding.linkNote.setVisibility(View.GONE);
                                        binding.footerRow.setVisibility(View.GONE);
                                    }
                                });
                                break;
                            }
                            setImageCount(Activity_Share.this, 6);
                            binding.pdfExportRow.setVisibility(View.GONE);
                            binding.pageRow.setVisibility(View.GONE);
                            binding.bottomBar.setVisibility(View.VISIBLE);
                            binding.toolRow.setVisibility(View.GONE);
                            binding.detailRecycler.setVisibility(View.GONE);
                            binding.statusText.setVisibility(View.VISIBLE);
                            binding.statusText.setText(R.string.export_to_excel);
                            expande = true;
                            break;
                        }
                        setImageCount(Activity_Share.this, 6);
                        binding.pdfExportRow.setVisibility(View.GONE);
                        binding.pageRow.setVisibility(View.GONE);
                        binding.bottomBar.setVisibility(View.VISIBLE);
                        binding.toolRow.setVisibility(View.GONE);
                        binding.detailRecycler.setVisibility(View.GONE);
                        binding.statusText.setVisibility(View.VISIBLE);
                        binding.statusText.setText(R.string.export_to_excel);
                        expande = true;
                        break;
                    }
                    // Selects format 1, the JPEG page export, shows the page row and switches the
                    // size list to icon set 1.
                    case R.id.pdf_export:
                        setImageCount(Activity_Share.this, 1);
                        binding.bottomBar.setVisibility(View.VISIBLE);
                        binding.toolRow.setVisibility(View.VISIBLE);
                        binding.detailRecycler.setVisibility(View.VISIBLE);
                        binding.pdfExportRow.setVisibility(View.GONE);
                        binding.pageRow.setVisibility(View.VISIBLE);
                        binding.statusText.setVisibility(View.GONE);
                        getPageManager(Activity_Share.this).setIconSet(1);
                        getPageManager(Activity_Share.this).notifyDataSetChanged();
                        expande = true;
                        break;
                    // Selects format 4, the link share; the bottom bar is hidden and the link
                    // panel is shown further down.
                    case R.id.link_export:
                        setImageCount(Activity_Share.this, 4);
                        binding.pdfExportRow.setVisibility(View.GONE);
                        binding.pageRow.setVisibility(View.GONE);
                        binding.bottomBar.setVisibility(View.GONE);
                        expande = true;
                        break;
                    // Selects format 0, the PDF export, and switches the size list back to icon
                    // set 0.
                    case R.id.export_layout:
                        setImageCount(Activity_Share.this, 0);
                        binding.bottomBar.setVisibility(View.VISIBLE);
                        binding.pdfExportRow.setVisibility(View.VISIBLE);
                        binding.toolRow.setVisibility(View.VISIBLE);
                        binding.detailRecycler.setVisibility(View.VISIBLE);
                        binding.pageRow.setVisibility(View.GONE);
                        binding.statusText.setVisibility(View.GONE);
                        getPageManager(Activity_Share.this).setIconSet(0);
                        getPageManager(Activity_Share.this).notifyDataSetChanged();

                        // Switching to export_layout while getShareSubject is non-empty shows the
                        // not-supported toast and clears the value through callSavePassword
                        // with an empty string.
                        if (!TextUtils.isEmpty(getShareSubject(Activity_Share.this))){
                            ToastHelper.getInstance().showToastRes(getActivity(Activity_Share.this), R.string.share_as_not_support);
                            callSavePassword(Activity_Share.this, "");
                        }
                        expande = true;
                        break;
                    // With no share password the password dialog opens and the highlight stays;
                    // with one, format 0 is selected.
                    case R.id.share_document:
                        if (TextUtils.isEmpty(getShareSubject(Activity_Share.this))){
                            showPasswordSetDialog(Activity_Share.this);
                            expande = false;
                            break;
                        }
                        setImageCount(Activity_Share.this, 0);
                        binding.bottomBar.setVisibility(View.VISIBLE);
                        binding.toolRow.setVisibility(View.VISIBLE);
                        binding.detailRecycler.setVisibility(View.VISIBLE);
                        binding.pdfExportRow.setVisibility(View.VISIBLE);
                        binding.pageRow.setVisibility(View.GONE);
                        binding.statusText.setVisibility(View.GONE);
                        expande = true;
                        break;
                    // Word (format 5) goes through the same subscription and ad gating as Excel.
                    case R.id.word_export: {
                        reportProductItemClickWithPage(getUserSetting(Activity_Share.this), "share", "to word");
                        if (myApplication.getAdvOrChargeOrNormal() != 3) {
                            if (AppUtils.shouldShowSubs(getUserSetting(Activity_Share.this))) {
                                AppUtils.openSubscribeOrPage(getActivity(Activity_Share.this), getUserSetting(Activity_Share.this), 7, true, 13, PromoKind.to_word.name());
                                return;
                            }
                            if (!getUserSetting(Activity_Share.this).getIsPremiumPlan()) {
                                expande = AppUtils.isNetworkConnected(getActivity(Activity_Share.this));
                                AdManager.getInstance(Activity_Share.this).showInterstitial(Activity_Share.this, 5, new AdManager.AdCloseListener() {
                                    @Override
                                    public void onDismissed() {
                                        setImageCount(Activity_Share.this, 5);
                                        binding.pdfExportRow.setVisibility(View.GONE);
                                        binding.pageRow.setVisibility(View.GONE);
                                        binding.bottomBar.setVisibility(View.VISIBLE);
                                        binding.toolRow.setVisibility(View.GONE);
                                        binding.detailRecycler.setVisibility(View.GONE);
                                        binding.statusText.setVisibility(View.VISIBLE);
                                        binding.statusText.setText(R.string.export_to_word);
                                        binding.emailRow.setVisibility(View.GONE);
                                        binding.linkNote.setVisibility(View.GONE);
                                        binding.footerRow.setVisibility(View.GONE);
                                    }
                                });
                                break;
                            }
                            setImageCount(Activity_Share.this, 5);
                            binding.pdfExportRow.setVisibility(View.GONE);
                            binding.pageRow.setVisibility(View.GONE);
                            binding.bottomBar.setVisibility(View.VISIBLE);
                            binding.toolRow.setVisibility(View.GONE);
                            binding.detailRecycler.setVisibility(View.GONE);
                            binding.statusText.setVisibility(View.VISIBLE);
                            binding.statusText.setText(R.string.export_to_word);
                            expande = true;
                            break;
                        }
                        setImageCount(Activity_Share.this, 5);
                        binding.pdfExportRow.setVisibility(View.GONE);
                        binding.pageRow.setVisibility(View.GONE);
                        binding.bottomBar.setVisibility(View.VISIBLE);
                        binding.toolRow.setVisibility(View.GONE);
                        binding.detailRecycler.setVisibility(View.GONE);
                        binding.statusText.setVisibility(View.VISIBLE);
                        binding.statusText.setText(R.string.export_to_word);
                        expande = true;
                        break;
                    }
                    // Any other id moves the highlight without changing imageCount.
                    default:
                        expande = true;
                        break;
                }

                if (expande) {
                    getExportHelper(Activity_Share.this).updateSelection(position);
                }
                // The link type shows the link panel and email row and starts callShareTo
                // with "link". The scroll of 200px over 100ms happens only when the export adapter
                // holds exactly 4 items.
                if (getShareType(Activity_Share.this) == 4) {
                    // Formats 4 show the link panel and the e-mail row.
                    binding.linkPanel.setVisibility(View.VISIBLE);
                    binding.emailRow.setVisibility(View.VISIBLE);
                    binding.linkNote.setVisibility(View.VISIBLE);
                    binding.footerRow.setVisibility(View.GONE);
                    callShareTo(Activity_Share.this, "link");
                    if (getExportHelper(Activity_Share.this).getItemCount() == 4) {
                        binding.exportRecycler.smoothScrollBy(200, 0, null, 100);

                    }
                } else {

                    binding.emailRow.setVisibility(View.GONE);
                    binding.linkNote.setVisibility(View.GONE);
                    String email = preferences.getString("email", "");
                    // Word and Excel hide the footer row; other formats hide it only when
                    // subscription flag is 1 and no e-mail is saved.
                    if (getShareType(Activity_Share.this) == 5 || getShareType(Activity_Share.this) == 6) {
                        binding.footerRow.setVisibility(View.GONE);
                    } else {
                        if (getUserSetting( Activity_Share.this ).getSubscriptionFlag() == 1 && TextUtils.isEmpty(email)) {
                            binding.footerRow.setVisibility(View.GONE);
                        } else {
                            binding.footerRow.setVisibility(View.VISIBLE);
                        }
                    }


                }
            }
        });

        // The size selection is refreshed with the shareSize computed when the screen loaded, not
        // a recomputed value. Only a single document stores the chosen level through
        // callUpdateShareCount.
        detailAdapter.setClickListener(new ItemClickListener() {
            // position is the chosen size level (0, 1 or 2), stored as compressLevel.
            @Override
            public void onItemClick(int position, View view) {
                setCompressLevel(Activity_Share.this, position);
                AccountDialogs.logEvent(AnalyticsEvent.detailmore_size.name(), getActivity(Activity_Share.this));
                getPageManager(Activity_Share.this).setSelection(getCompressLevel(Activity_Share.this), shareSize);
                if (isSingleDoc(Activity_Share.this)) {
                    callUpdateShareCount(Activity_Share.this, getCompressLevel(Activity_Share.this));

                }
            }
        });
        handleNoop();
        binding.backButton.setOnClickListener(this);
    }


    /** Applies fonts, backgrounds and click listeners, then shows the remaining free share count. */
    private void setupViews() {
        typeface = AppUtils.getRobotoMedium(activity);
        Typeface typeface14 = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Regular-14.ttf");
        binding.titleText.setTypeface(typeface);
        binding.subtitleText.setTypeface(typeface);
        binding.shareCountText.setTypeface(typeface14);
        binding.upgradeButton.setTypeface(typeface14);
        binding.captionText.setTypeface(typeface14);
        binding.detailText.setTypeface(typeface14);
        binding.hintText.setTypeface(typeface14);
        binding.noteText.setTypeface(typeface14);
        binding.infoText.setTypeface(typeface14);

        // All four option backgrounds get the same rounded shape with an 8dp radius.
        binding.primaryOptionLayout.setBackground(createRoundedBackground(1));
        binding.highlightOptionLayout.setBackground(createRoundedBackground(5));
        binding.mailOptionLayout.setBackground(createRoundedBackground(3));
        binding.plainOptionLayout.setBackground(createRoundedBackground(2));

        binding.backButton.setOnClickListener(this);
        binding.actionButton.setOnClickListener(this);
        binding.primaryOptionLayout.setOnClickListener(this);
        binding.upgradeButton.setOnClickListener(this);
        binding.plainOptionLayout.setOnClickListener(this);
        binding.highlightOptionLayout.setOnClickListener(this);
        binding.mailOptionLayout.setOnClickListener(this);
        binding.optionsButton.setOnClickListener(this);



        // The mail option is hidden when version flag 80 is set and no e-mail is saved.
        String useremail2 = preferences.getString("email", "");
        if (docDataManager.getNewVersion80() ==1 && TextUtils.isEmpty(useremail2)){
            binding.mailOptionLayout.setVisibility(View.GONE);
        }

        // The free-share banner is shown outside app mode 3 when version flag 810 is set.
        if (myApplication.getAdvOrChargeOrNormal() != 3 && docDataManager.getNewVersion810() == 1){
            binding.miniShareLayout.setVisibility(View.VISIBLE);
        }

        // free shares left; may be negative
        int doccount = freeLimit - docDataManager.getShareDocCount() ;
        // In the subscription flow the shown count adds the cloud share count: freeLimit 3,
        // shareDocCount 1 and 4 cloud shares show 6.
        boolean requiresConfirm = AppUtils.shouldShowSubs(docDataManager);
        if (requiresConfirm ) {
            currentCount = dbHelper.getShareCount(docDataManager.getLoginUid()) + doccount;
           Log.e("refreshShareCount" , ">>>>>>>>>>>>3   "+freeLimit  +"    "+docDataManager.getShareDocCount()  );
            refreshShareCount(currentCount);
        }else {
            Log.e("refreshShareCount" , ">>>>>>>>>>>>2" );
            refreshShareCount(doccount);
        }
    }

    /** Offers the subscription page on leaving when the mini share plan applies; otherwise just finishes. */
    private void checkPurchaseAndFinish() {

        // The offer needs all of: app mode not 3, version flag 810, free shares left or bonus
        // shares used, and no purchase download running.
        if (myApplication.getAdvOrChargeOrNormal() != 3 && docDataManager.getNewVersion810() == 1 && ( ((freeLimit - docDataManager.getShareDocCount() > 0)) || actShareNumber!=0  ) && !isLoading){
            boolean isMulti = false;
            for (int i = 0 ; i < allowedShareModes.length ; i++){
                // shareTime counts visits to this screen; with the default {1, 3, 4} the offer
                // comes on the first, third and fourth visit.
                if (docDataManager.getShareTime() == allowedShareModes[i]){
                    isMulti = true;
                    break;
                }
            }

            if (isMulti || actShareNumber!=0 ){
                // Only the subscription flow shows the alert; otherwise the screen just finishes.
                if (AppUtils.shouldShowSubs(docDataManager)) {
                    SubscriptionManager.getInstance(this).checkSubscriptionWithAlert(this, new SubscriptionManager.ResultListener() {
                        @Override
                        public void onSuccess() {
                            // Marks the screen closed so onDestroy skips the rate prompt.
                            Activity_Share.setPwdChanged(Activity_Share.this, true);
                            Intent intent = new Intent();
                            intent.setClass(getActivity(Activity_Share.this), ActivityCommonSubscribe.class);
                            intent.putExtra("fromwhich", 1);
                            startActivity(intent);
                            // Result code 30011 is set for the caller before finishing.
                            setResult(30011);
                            finish();
                        }

                        @Override
                        public void onFailure() {
                                finish();
                        }
                    }, false);
                } else {
                    finish();
                }
            }else {
                finish();
            }
        }else {
            finish();
        }


    }

    /**
     * Logs a ProductItemClick event with the entrance name as Item_name.
     */
    private void logProductClick(String entranceName) {
        Map<String , String > properties = new HashMap<String ,String >();
        properties.put(ItemField.Item_name.name(), entranceName);

        PurchasePricing.logEvent(docDataManager ,AnalyticsKey.ProductItemClick.name(), properties);

    }

    /**
     * toggleSoftInput with HIDE_NOT_ALWAYS closes the keyboard the popup opened before the popup
     * is dismissed.
     */
    private void dismissInputPopup(PopupWindow inputDialog, View pop_imput_bg1) {
        ((InputMethodManager) (activity.getSystemService(Context.INPUT_METHOD_SERVICE))).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        inputDialog.dismiss();
    }

    /** Stores the entered address and sends the files to a mail app only. */
    private void onMailMeConfirm(EditText emailInput, PopupWindow inputWindow, String mimeType, String subject, ArrayList uris, int fileType, View view) {
        // Empty text passes the check and is stored; non-empty text must match isValidEmail,
        // otherwise an alert replaces the popup and nothing is sent.
        String email = emailInput.getText().toString();
        if (!email.equals("") && !isValidEmail(email)) {
            inputWindow.dismiss();
            new AlertBuilder(activity).setTitle(2131888370).setMessage(2131887085).setButtonLayout(1).setPositiveButton(2131887508, null).show();
            return;
        }
        // The entered text is stored and synced through AppPrefs.setEmailAndSync.
        docDataManager.setEmailAndSync(activity, emailInput.getText().toString());
        inputWindow.dismiss();
        List mailIntents = new ArrayList<>();
        Intent intent = new Intent("android.intent.action.SEND_MULTIPLE");
        intent.setType(mimeType);
        intent.putExtra("android.intent.extra.SUBJECT", subject);
        // Lists every app accepting SEND_MULTIPLE for the MIME type; the loop keeps those whose
        // names contain the mail substrings.
        List<ResolveInfo> resolveInfos = getPackageManager().queryIntentActivities(intent, 0);
        if (!resolveInfos.isEmpty()) {
            for (ResolveInfo info : resolveInfos) {
                Intent mailIntent = new Intent("android.intent.action.SEND_MULTIPLE");
                mailIntent.setType(mimeType);
                mailIntent.putExtra("android.intent.extra.SUBJECT", subject);
                // only mail clients are offered
                if (!info.activityInfo.packageName.toLowerCase().contains("mail")
                        && !info.activityInfo.name.toLowerCase().contains("mail")
                        && !info.activityInfo.packageName.toLowerCase().contains("inbox")
                        && !info.activityInfo.packageName.toLowerCase().contains("com.fsck.k9")
                        && !info.activityInfo.name.toLowerCase().contains("blue")
                        && !info.activityInfo.packageName.toLowerCase().contains("outlook")) {
                    continue;
                }
                mailIntent.putExtra("android.intent.extra.STREAM", uris);
                // The recipient is read from preferences, not from the text just entered.
                mailIntent.putExtra("android.intent.extra.EMAIL", new String[]{preferences.getString("email", "")});
                mailIntent.setPackage(info.activityInfo.packageName);
                mailIntents.add(mailIntent);
            }
            if (mailIntents.size() > 0) {
                // The first kept intent is the chooser's base and the rest are initial intents, so
                // only mail apps appear.
                Intent chooser = Intent.createChooser((Intent) mailIntents.remove(0), "Export");
                chooser.putExtra("android.intent.extra.INITIAL_INTENTS",
                        (Parcelable[]) mailIntents.toArray(new Parcelable[0]));
                startActivityForResult(chooser, 3);
                // fileType picks the event: 0 share_pdf, 1 and 2 share_jpg, 3 share_txt, 4
                // share_word. The zipped-JPEG prompt passes 2, for example.
                if (fileType == 0) {
                    com.obrevio.login.AccountDialogs.logEvent(AnalyticsEvent.share_pdf.name(), activity);
                }
                if (fileType == 1) {
                    com.obrevio.login.AccountDialogs.logEvent(AnalyticsEvent.share_jpg.name(), activity);
                }
                if (fileType == 2) {
                    com.obrevio.login.AccountDialogs.logEvent(AnalyticsEvent.share_jpg.name(), activity);
                }
                if (fileType == 3) {
                    com.obrevio.login.AccountDialogs.logEvent(AnalyticsEvent.share_txt.name(), activity);
                }
                if (fileType == 4) {
                    com.obrevio.login.AccountDialogs.logEvent(AnalyticsEvent.share_word.name(), activity);
                }
                trackShareEvent("File", "Mail Me");
                return;
            }
            // A toast from a string resource when no mail app was kept or none was found.
            new ToastBuilder(activity, 2131886373, 0).show();
            return;
        }
        new ToastBuilder(activity, 2131886373, 0).show();
    }

    /**
     * Shows the remaining share count with its number colored: above 2 uses the first background
     * set, 1 or 2 the second (1 uses the singular text), and 0 or less the third with the app name
     * colored instead. For 5 the reminders2 text is shown with "5" colored.
     */
    private void refreshShareCount(int count) {
        Log.e("refresh sahre count" ,count+"  ");
        String highlight;
        String text ;
        int colorPrefix ;
        int colorNumber ;
        if (count > 2){
            highlight = count+"";
            text = String.format(getResources().getString(R.string.mini_share_reminders2), highlight);
            colorPrefix = getResources().getColor(R.color.mini_count_black, null);
            colorNumber = getResources().getColor(R.color.white, null);
            binding.miniShareLayout.setBackground(getResources().getDrawable(R.drawable.share_mini_bg1));
            binding.upgradeButton.setBackground(getResources().getDrawable(R.drawable.share_pro_button_bg, null));
        }
        else if(count >0){
            highlight = count+"";
            if (count == 1){
                text = String.format(getResources().getString(R.string.mini_share_reminders3), highlight);
            }else {
                text = String.format(getResources().getString(R.string.mini_share_reminders2), highlight);
            }
            colorPrefix = getResources().getColor(R.color.colorMain, null);
            colorNumber = getResources().getColor(R.color.white, null);
            binding.miniShareLayout.setBackground(getResources().getDrawable(R.drawable.share_mini_bg2));
            binding.upgradeButton.setBackground(getResources().getDrawable(R.drawable.share_pro_button_bg2, null));
        }
        else {
            colorPrefix = getResources().getColor(R.color.red, null);
            colorNumber =getResources().getColor(R.color.white, null);
            highlight = "" + getResources().getString(R.string.app_name_new);
            text = String.format(getResources().getString(R.string.mini_share_reminders), highlight);
            binding.miniShareLayout.setBackground(getResources().getDrawable(R.drawable.share_mini_bg3));
            binding.upgradeButton.setBackground(getResources().getDrawable(R.drawable.share_pro_button_bg3, null));
        }
        binding.upgradeButton.setTextColor(colorNumber);
        // The span covers the last occurrence of the highlight in the formatted text.
        int index = text.lastIndexOf(highlight) ;
        int indexEnd = index + highlight.length() ;
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ForegroundColorSpan(colorPrefix), index, indexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.shareCountText.setText(spannableString);
    }


    /**
     * Copies each exported file into the gallery on a background thread, tracks the share and then
     * posts message 10 for the toast.
     */
    private void saveToGallery() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < getItemList(Activity_Share.this).size(); i++) {
                    File file = new File(((File) getItemList(Activity_Share.this).get(i)).getPath());
                    AppUtils.saveImageToGallery(Activity_Share.this, file.getPath(), file.getName(), false);
                }
                trackShare(Activity_Share.this, "File", "Save to Gallery");
                Message msg = new Message();
                msg.what = 10;
                handler.sendMessage(msg);
            }
        }).start();
    }


    /**
     * Outside app mode 3 and with version flag 810 off, the region code picks the ad kind: 2
     * enables video ads, 1 interstitial and banner ads, other values change nothing.
     */
    private void applyFreeQuota() {
        if (myApplication.getAdvOrChargeOrNormal() != 3){
            if (docDataManager.getNewVersion810() == 0) {
                int adsType = AppUtils.resolveRegionCode(docDataManager);
                if (adsType == 2){
                    docDataManager.setShowVideoAd(true);
                }else if (adsType == 1){
                    docDataManager.setShowInterstitialAd(true);
                    docDataManager.setShowBannerAd(true);
                }
            }
        }

    }




    /**
     * Reads the allowed visit counts from a JSON array string in prefs, so "[2,5]" gives {2, 5}.
     * An empty string or empty array keeps the defaults; a parse error is swallowed, and an
     * element that is not an Integer stops the fill with the later slots left 0.
     */
    private void loadAllowedTypes() {

        if (TextUtils.isEmpty(docDataManager.getShareTimesIap())) return;
        try {
            JSONArray arr = new JSONArray(docDataManager.getShareTimesIap());
            if ( arr.length() > 0){
                allowedShareModes = new int[arr.length()];
                for (int i = 0; i < arr.length() ; i++) {
                    allowedShareModes[i] = (Integer) arr.get(i);
                }
            }
        } catch (Exception e) {

        }
    }


    /**
     * Keeps the product details, the second-slot plan as dataHelper and the fifth-slot plan as
     * docData.
     */
    private void setSubscriptionInfo(ProductDetails result, PlanInfo helper, PlanInfo scanHelper, PlanInfo autoArchive, PlanInfo autoServer, PlanInfo docInfo) {
        this.billingResult = result;
        this.dataHelper = helper;
        this.docData = autoServer;
        if (autoServer != null && !TextUtils.isEmpty(autoServer.getValue())){
            hasWatermark = true;
        }
    }

    private void handleNoop() {

    }

    /**
     * Adds one to the stored use-share counter.
     */
    private void countShareUse() {
        docDataManager.setUseShareCount(docDataManager.getUseShareCount() + 1);
    }

    /**
     * Stores the mission-completion flag as hasNewMedal.
     */
    private void onShareMissionCreated(Object arg) {
        boolean flag = (Boolean) arg;
        docDataManager.setHasNewMedal(flag);
    }

    /**
     * Stores the mission-completion flag as hasNewMedal.
     */
    private void onAutoSaveChanged(Object arg) {
        boolean flag = (Boolean) arg;
        docDataManager.setHasNewMedal(flag);
    }

    /**
     * Sets the launcher's type and origin, then starts purchase 1; widgetClick calls it with type
     * 1, 0 or -1 and origin 3 when the allowance is used up.
     */
    private void setProgress(int i , int type) {
        docUsage.setType(i);
        docUsage.setFromWhich(type);
        docUsage.startPurchase(1);
    }

    /**
     * Renders every page as a JPEG into the share folder on a background thread, zips them when
     * there are more than nine pages, and then notifies the handler.
     */
    private void exportSharePages() {
        // A non-cancelable loading dialog shows before the thread starts; handler cases 333 and 33
        // close it.
        loadingDialog = DialogUtils.createLoadingDialog(this, "sf");
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Empties the JPEG folder and starts a fresh item list so only this run's pages
                // are shared.
                AppUtils.deleteDirContents(getImageDir(Activity_Share.this), false);
                setShareFiles(Activity_Share.this, new ArrayList<>());

                // In single mode with no pages nothing is written and no message is posted.
                if (isSingleDoc(Activity_Share.this)){
                    if (getPages(Activity_Share.this).size()!=0){
                        int count = getPages(Activity_Share.this).size();
                        List<Page> pages = getPages(Activity_Share.this);
                        for (Page eachPage : pages) {
                            // indexOf gives the page's position, which is drawn as the page
                            // number; a page present twice takes its first position.
                            int index = getPages(Activity_Share.this).indexOf(eachPage);
                            String pageName = eachPage.getPage_name();
                            String watermark = eachPage.getWartermark();
                            ArrayList<String> wartermarkitemList = PDFTools.parseWatermarkItems(watermark);
                            // The document's watermark string gives the crop bounds; footer and
                            // numbering come from its JSON settings.
                            String cb = getDocSetting(Activity_Share.this).getWatermark();
                            CropBounds cropBounds = PDFTools.parseWatermark(cb);
                            FooterDao footerDao = JsonUtils.parseJsonOrThrow(getDocSetting(Activity_Share.this).getDoc_footer(), FooterDao.class);
                            NumberingDao numberingDao = JsonUtils.parseJsonOrThrow(getDocSetting(Activity_Share.this).getDoc_numbering(), NumberingDao.class);
                            BufferedOutputStream bos = null;
                            FileOutputStream fos = null;

                            try {
                                // Each JPEG keeps the page's file name inside imageDir.
                                fos = new FileOutputStream(getImageDir(Activity_Share.this) + pageName);
                                bos = new BufferedOutputStream(fos);
                                Bitmap mybitmap = BitmapTools.getWatermarkedBitmap(Activity_Share.this, getFileName(Activity_Share.this) + pageName, cropBounds , wartermarkitemList, footerDao, numberingDao, index, count, screenWidth, screenHeight);
                                if (mybitmap != null) {
                                    // Level 0 uses jpegQuality, 1 quality 50 and 2 quality 5;
                                    // another level writes nothing, but the file is still listed.
                                    if (getCompressLevel(Activity_Share.this) == 0) {
                                        mybitmap.compress(Bitmap.CompressFormat.JPEG, getJpegQuality(Activity_Share.this), bos);
                                    } else {
                                        if (getCompressLevel(Activity_Share.this) == 1) {
                                            mybitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos);
                                        } else {
                                            if (getCompressLevel(Activity_Share.this) == 2) {
                                                mybitmap.compress(Bitmap.CompressFormat.JPEG, 5, bos);
                                            }
                                        }
                                    }
                                    // Closed here so the file is complete before it is listed; the
                                    // finally block closes it again, which a closed stream allows.
                                    bos.close();
                                    // Only pages that produced a bitmap join itemList.
                                    getItemList(Activity_Share.this).add(new File(getImageDir(Activity_Share.this) + pageName));
                                }
                            } catch (IOException e) {
                                System.err.println(e.getMessage());
                            } finally {
                                if (bos != null) {
                                    try {
                                        bos.close();
                                    } catch (IOException ignored) {
                                    }
                                }
                            }
                        }
                        // many pages are sent as one zip, except for export types 3 and 6
                        if (count > 9 && getExportType(Activity_Share.this) != 3 && getExportType(Activity_Share.this) != 6) {


                            // Empties the zip folder so the handler's listing finds only this zip.
                            AppUtils.deleteDirContents(getShareFileName(Activity_Share.this), false);

                            try {
                                // The zip is named from the docNameText field with "_jpg"
                                // appended.
                                ZipHelper.zipFiles(getImageDir(Activity_Share.this), getShareFileName(Activity_Share.this), binding.docNameText.getText().toString() + "_jpg", null);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            // More than nine pages, e.g. 12, give the zip and message 333; a fax
                            // or album save of the same 12 pages gives message 33 instead.
                            Message msg = new Message();
                            msg.what = 333;
                            handler.sendMessage(msg);

                        } else {
                            Message msg = new Message();
                            msg.what = 33;
                            handler.sendMessage(msg);
                        }
                    }
                }else {
                    // Each document's key, crop bounds, footer JSON and numbering JSON are read
                    // from its Profile through getAddress, getCity, getCode and getRemark.
                    for (int i = 0; i < getPageList(Activity_Share.this).size(); i++){
                        Profile docProfile = (Profile) getPageList(Activity_Share.this).get(i);
                        String dirName = docProfile.getAddress();
                        String cb = docProfile.getCity();
                        CropBounds cropBounds = PDFTools.parseWatermark(cb);
                        FooterDao footerDao = JsonUtils.parseJsonOrThrow(docProfile.getCode(), FooterDao.class);
                        NumberingDao numberingDao = JsonUtils.parseJsonOrThrow(docProfile.getRemark(), NumberingDao.class);
                        docProfile.getRank();
                        List<Page> pages = getDbHelper(Activity_Share.this).getDocPages(dirName);
                        // Page numbering restarts for each document: count is this document's own
                        // page total.
                        int count = pages.size();

                        for (Page eachPage : pages) {
                            int index = pages.indexOf(eachPage);
                            String pageName = eachPage.getPage_name();
                            String watermark = eachPage.getWartermark();
                            ArrayList<String> wartermarkitemList = PDFTools.parseWatermarkItems(watermark);

                            BufferedOutputStream bos = null;
                            FileOutputStream fos = null;

                            try {
                                fos = new FileOutputStream(getImageDir(Activity_Share.this) + pageName);
                                bos = new BufferedOutputStream(fos);
                                Bitmap mybitmap = BitmapTools.getWatermarkedBitmap(Activity_Share.this, getFileName(Activity_Share.this) + pageName, cropBounds, wartermarkitemList, footerDao, numberingDao, index, count, screenWidth, screenHeight);
                                int compressLevel = getCompressLevel(Activity_Share.this);

                                if (mybitmap != null) {
                                    if (compressLevel == 0) {
                                        mybitmap.compress(Bitmap.CompressFormat.JPEG, getJpegQuality(Activity_Share.this), bos);
                                    } else {
                                        if (compressLevel == 1) {
                                            mybitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos);
                                        } else {
                                            if (compressLevel == 2) {
                                                mybitmap.compress(Bitmap.CompressFormat.JPEG, 5, bos);
                                            }

                                        }
                                    }
                                    bos.close();
                                    getItemList(Activity_Share.this).add(new File(getImageDir(Activity_Share.this) + pageName));
                                }
                            } catch (IOException e) {
                                System.err.println(e.getMessage());

                            } finally {
                                if (bos != null) {
                                    try {
                                        bos.close();
                                    } catch (IOException ignored) {
                                    }
                                }
                            }

                        }
                    }
                    // many pages are sent as one zip, except for export types 3 and 6
                    if (getDocPageCount(Activity_Share.this) > 9 && getExportType(Activity_Share.this) != 3 && getExportType(Activity_Share.this) != 6) {


                        // For several documents the test above uses docPageCount, the number of
                        // documents, so eleven one-page documents are zipped while three long ones
                        // are not.
                        AppUtils.deleteDirContents(getShareFileName(Activity_Share.this), false);

                        try {
                            // The zip is named after the first document.
                            ZipHelper.zipFiles(getImageDir(Activity_Share.this), getShareFileName(Activity_Share.this), ((Profile) getPageList(Activity_Share.this).get(0)).getName() + "_jpg", null);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        Message msg = new Message();
                        msg.what = 333;
                        handler.sendMessage(msg);

                    } else {
                        Message msg = new Message();
                        msg.what = 33;
                        handler.sendMessage(msg);
                    }
                }

            }
        }).start();
    }


    /**
     * Both buttons of the format dialog just close it.
     */
    private void onCancelClick(View v) {
        cancelDialog.dismiss();
    }

    private void onDismissClick(View v) {
        cancelDialog.dismiss();
    }


    static ArrayList getPageList(Activity_Share some){
        return some.pageList;
    }

    /**
     * Returns detailAdapter, the size list.
     */
    static ShareSizeAdapter getPageManager(Activity_Share some){
        return some.detailAdapter;
    }

    /**
     * Returns shareMode.
     */
    static int getShareMode(Activity_Share some){
        return some.shareMode;
    }

    static int getCompressLevel(Activity_Share some){
        return some.compressLevel;
    }

    static boolean isSingleDoc(Activity_Share some){
        return some.isSingleDoc;
    }

    static int getExportType(Activity_Share some){
        return some.exportType;
    }

    static String getPdfPath(Activity_Share some){
        return some.pdfPath;
    }

    static AppPrefs getUserSetting(Activity_Share some){
        return some.docDataManager;
    }

    static ExportAdapter getExportHelper(Activity_Share some){
        return some.exportHelper;
    }

    /**
     * Returns actShareNumber.
     */
    static int getFileCount(Activity_Share some){
        return some.  actShareNumber;
    }

    static String getShareTitle(Activity_Share some){
        return some.shareTitle;
    }

    /**
     * Returns dataHelper.
     */
    static PlanInfo getDocInfo(Activity_Share some){
        return some.dataHelper;
    }

    static void setSaving(Activity_Share some, boolean val){
        some.isExporting = val;
    }

    static void setShareFiles(Activity_Share some, List val){
        some.itemList = val;
    }

    static void setDownloading(Activity_Share some, boolean val){
        some . isLoading = val;
    }

    static void setPopupDialog(Activity_Share some, Dialog val){
        some.popupDialog = val;
    }

    /**
     * Sets loadingDialog.
     */
    static void setSaveDialog(Activity_Share some, Dialog val){
        some.loadingDialog = val;
    }

    static void setShareCount(Activity_Share some, int val){
        some.currentCount = val;
    }

    /**
     * Sets bonusCount.
     */
    static void setPageSize(Activity_Share some, int val){
        some. bonusCount = val;
    }

    /**
     * Sets imageCount, the chosen export format.
     */
    static void setImageCount(Activity_Share some, int val){
        some . imageCount = val;
    }


    /**
     * Shows a full-width bottom sheet while a Word or Excel conversion starts, with an animated
     * image and an icon that differs for Word. The dialog is kept in cancelDialog and both text
     * buttons dismiss it.
     */
    private void showShareFormatDialog(String shareFormat) {
        IconRowBinding dialogBinding = IconRowBinding.inflate(getLayoutInflater());
        cancelDialog = new Dialog(this, 2131952775);
        cancelDialog.setContentView(dialogBinding.getRoot());
        cancelDialog.show();
        Typeface typeface = AppUtils.getRobotoMedium(this);
        dialogBinding.thirdTextView.setTypeface(typeface);
        dialogBinding.secondTextView.setTypeface(typeface);
        dialogBinding.firstTextView.setTypeface(typeface);
        if(ExportType.word.name().equals(shareFormat)){
            dialogBinding.thirdImageView.setImageResource(2131690246);
        }else{
            dialogBinding.thirdImageView.setImageResource(2131690244);
        }
        // The second image's drawable has to be an AnimationDrawable, or this cast throws.
        AnimationDrawable animationDrawable = (AnimationDrawable) dialogBinding.secondImageView.getDrawable();
        animationDrawable.start();
        dialogBinding.secondTextView.setOnClickListener(v -> onCancelClick(v));
        dialogBinding.firstTextView.setOnClickListener(v -> onDismissClick(v));


        Window window = cancelDialog.getWindow();
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        // Bottom gravity, full width and zero decor padding make the dialog sit at the screen's
        // bottom edge.
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setBackgroundDrawableResource(2131231086);

    }

    static void setCompressLevel(Activity_Share share, int level) {
        share.compressLevel = level;
    }

    static void setClosed(Activity_Share share, boolean closed) {
        share.closed = closed;
    }

    /**
     * Opens the password editor with the current share password. A new password where there was
     * none is saved, export mode 1 and format 0 are set and the password views appear. A changed
     * password is saved with another toast. The same or an empty entry does nothing, and cancel
     * clears an existing password.
     */
    private void cancelShare() {
        PasswordEditDialog helper = new PasswordEditDialog(this);
        helper.show(docSetting.getPdf_share_pwd(), new PasswordEditDialog.PasswordEditListener() {
            @Override
            public void onPasswordEntered(String password) {
                if (!TextUtils.isEmpty(password)) {
                    if (TextUtils.isEmpty(docSetting.getPdf_share_pwd())) {
                        ToastHelper.getInstance().showToastRes(activity, 2131888017);
                        savePassword(password);
                        handleNoop();
                        AccountDialogs.logEvent(AnalyticsEvent.detailmore_password.name(), activity);
                        getExportHelper(Activity_Share.this).setMode(1);
                        setImageCount(Activity_Share.this, 0);
                        binding.passwordIcon.setVisibility(View.VISIBLE);
                        binding.passwordText.setVisibility(View.VISIBLE);
                        binding.addPasswordView.setVisibility(View.GONE);
                    } else {
                        if (!password.equals(docSetting.getPdf_share_pwd())) {
                            ToastHelper.getInstance().showToastRes(activity, 2131886381);
                            savePassword(password);
                            handleNoop();
                            AccountDialogs.logEvent(AnalyticsEvent.detailmore_password.name(), activity);
                        }
                    }
                }
            }

            @Override
            public void onCancelled() {
                if (!TextUtils.isEmpty(docSetting.getPdf_share_pwd())) {
                    ToastHelper.getInstance().showToastRes(activity, 2131886600);
                    savePassword("");
                    handleNoop();
                }
            }
        });
    }

    static void setActShareNumber(Activity_Share share, int count) {
        share.actShareNumber = count;
    }

    static BillingClient getBillingClient(Activity_Share share) {
        return share.billingClient;
    }

    static void callRequestPurchase(Activity_Share share, String productId, String planId) {
        share.requestPurchase(productId, planId);
    }

    static String getFilePath(Activity_Share share) {
        return share.filePath;
    }

    static String callGetFileSizeText(Activity_Share share, File file) {
        return share.getFileSizeText(file);
    }

    static String getFileName(Activity_Share share) {
        return share.fileName;
    }

    static void callShareTo(Activity_Share share, String shareWay) {
        share.shareTo(shareWay);
    }

    // 检查分享次数并处理
    private void consumeShareCredit() {
        // Shows the coin exchange dialog when the selection needs more shares than are left;
        // dataHelper, once loaded, gives the plan name shown in it.
        String fileName = "";
        if (dataHelper != null) {
            fileName = getResources().getString(2131888378, dataHelper.getDisplayName());
        }

        // 分享额度
        int shareDocCount = docPageCount - (dbHelper.getShareCount(docDataManager.getLoginUid())) - (freeLimit - (docDataManager.getShareDocCount())) - bonusCount;
        // The shortfall is docPageCount minus cloud shares, free shares left and bonus shares: 6
        // needed with 1 cloud, 1 free and 1 bonus gives 3, which the dialog prices at 30 coins.
        Log.e("payCount", shareDocCount + "   " + freeLimit + "   " + docDataManager.getShareDocCount() + "  " + bonusCount);
        if (errorDialog != null && errorDialog.isShowing()) {
        } else {
            // onPurchased buys the dataHelper plan; onRefresh recomputes currentCount from the
            // cloud count and free remainder and redraws it.
            errorDialog = showExchangeDialog(this, shareDocCount, fileName, screenWidth, new PurchaseGate() {
                @Override
                public void onPurchased(boolean hasGoogleSub) {
                    requestPurchase(getDocInfo(Activity_Share.this).getProductId(), getDocInfo(Activity_Share.this).getPlanId());
                }


                @Override
                public void onRefresh() {
                    setShareCount(Activity_Share.this, dbHelper.getShareCount(getUserSetting(Activity_Share.this).getLoginUid()) + ((getFreeLimit(Activity_Share.this))) - getUserSetting(Activity_Share.this).getShareDocCount());
                    // 分享额度
                    Log.e("refreshShareCount", ">>>>>>>>>>>>8");
                    callRefreshShareCount(Activity_Share.this, Activity_Share.getCurrentCount(Activity_Share.this));
                }
            });
        }
    }

    static String getDocName(Activity_Share share) {
        return share.docName;
    }

    static void callRefreshShareCount(Activity_Share share, int index) {
        share.refreshShareCount(index);
    }

    static Activity getHostActivity(Activity_Share share) {
        return share.activity;
    }

    static void callRefreshViews(Activity_Share share) {
        share.refreshViews();
    }

    /**
     * Stores the password in pageCountText and on the document row, marks the row for sync with
     * syncstate 1 and stamps update_time in seconds; an empty string removes the password.
     */
    private void savePassword(String password) {
        pageCountText = password;
        docSetting = dbHelper.getDocWithPages(docId);
        docSetting.setPdf_share_pwd(password);
        docSetting.setSyncstate(1);
        docSetting.setUpdate_time(System.currentTimeMillis() / 1000);
        dbHelper.updateDoc(docSetting, true, false);
    }

    static Dialog getCancelDialog(Activity_Share share) {
        return share.cancelDialog;
    }

    static void callReloadDocument(Activity_Share share) {
        share.reloadDocument();
    }

    // 存储分享次数
    private void updateShareCount(int count) {
        // Writes the value as the document's stored size level through updatePdfSize; the size
        // list passes its level here and loadShareData reads it back as compressLevel.
        dbHelper.updatePdfSize(docId, count);
    }

    static ScannerDBHelper getDbHelper(Activity_Share share) {
        return share.dbHelper;
    }

    static void callHandleNoop(Activity_Share share) {
        share.handleNoop();
    }

    /**
     * Logs ScannedCopyShare only when no bonus share was used. Format follows imageCount (0 PDF, 1
     * JPG, 2 TXT, 3 and 5 WORD, 6 EXCEL, others PDF) and size follows compressLevel (0 L, 1 M, 2
     * S), except formats 2 and 3, which keep L. A JPEG share at level 2 logs JPG and S.
     */
    private void trackShareEvent(String shareType, String shareWay) {
        if (actShareNumber == 0) {
            String formatType = "PDF";
            String imageSize = "L";
            Map<String, Object> eventMap = new HashMap<>();

            if (shareType.equals("File")) {
                switch (imageCount) {
                    case 0: {
                        formatType = "PDF";
                        break;
                    }
                    case 1: {
                        formatType = "JPG";
                        break;
                    }
                    case 2: {
                        formatType = "TXT";
                        break;
                    }
                    case 3:
                    case 5: {
                        formatType = "WORD";
                        break;
                    }
                    case 6: {
                        formatType = "EXCEL";
                        break;
                    }

                }
                //非文本格式按压缩等级记录size
                if (imageCount != 2 && imageCount != 3) {
                    switch (compressLevel) {
                        case 0:
                            imageSize = "L";
                            break;
                        case 1:
                            imageSize = "M";
                            break;
                        case 2:
                            imageSize = "S";
                            break;
                    }
                }
            }
            // Formats 5 and 6 carry no size entry.
            if(imageCount==5||imageCount==6){
            }else{
                eventMap.put(ShareKind.share_size.name(), imageSize);
            }
            eventMap.put(ShareKind.share_type.name(), shareType);
            eventMap.put(ShareKind.share_way.name(), shareWay);
            eventMap.put(ShareKind.share_format.name(), formatType);//pdf, jpg, txt, word, excel
            eventMap.put(ShareKind.is_invoke.name(), true);
            eventMap.put(ShareKind.scan_doc_number.name(), docPageCount);

            // The subscription flow reports the bonus, coin and base shares of the last charge;
            // otherwise the base count is docPageCount minus actShareNumber only when isCancelled,
            // flag 810 and not-saving all hold, else 0.
            if (AppUtils.shouldShowSubs(docDataManager)) {
                eventMap.put(ShareKind.act_share_number.name(), actShareCount);
                eventMap.put(ShareKind.coints_share_number.name(), coinsShareNumber);//币兑换份数
                eventMap.put(ShareKind.base_share_number.name(), baseShareNumber);//基础付费份数
            } else {
                eventMap.put(ShareKind.act_share_number.name(), actShareNumber);
                if (isCancelled&& docDataManager.getNewVersion810()==1&&!isExporting){
                    eventMap.put(ShareKind.base_share_number.name(), docPageCount-actShareNumber   );//基础付费份数
                }else{
                    eventMap.put(ShareKind.base_share_number.name(), 0);//基础付费份数
                }
            }

            // Fax and album saves report a base count of 0.
            if ("Fax".equals(shareWay) || "Save to Gallery".equals(shareWay)) {
                eventMap.put(ShareKind.base_share_number.name(), 0);
            }

            PurchasePricing.logEvent(docDataManager, AnalyticsKey.ScannedCopyShare.name(), eventMap);
        }

    }

    static Dialog getLoadingDialog(Activity_Share share) {
        return share.loadingDialog;
    }

    static void callDismissDialogs(Activity_Share share) {
        share.dismissDialogs();
    }

    /**
     * Sends the share record through logScannedCopyShare. Outside the subscription flow bonus
     * shares are actShareNumber and base shares the rest of docPageCount, so 3 documents with 1
     * bonus share give 1 and 2; in it, actShareCount and baseShareNumber from chargeShareCredit
     * are used.
     */
    private void saveShareSetting(boolean isPdf) {
        if (!AppUtils.shouldShowSubs(docDataManager)) {
            AppUtils.logScannedCopyShare(
                    imageCount,
                    compressLevel,
                    docPageCount,
                    actShareNumber,
                    (docPageCount - actShareNumber),
                    docDataManager,
                    linkText,
                    isPdf,
                    isCancelled
            );

        } else {
            AppUtils.logScannedCopyShare(
                    imageCount,
                    compressLevel,
                    docPageCount,
                    actShareCount,
                    baseShareNumber,
                    docDataManager,
                    linkText,
                    isPdf,
                    isCancelled
            );
        }
    }

    static DocSetting getDocSetting(Activity_Share share) {
        return share.docSetting;
    }

    static void callShowShareFormatDialog(Activity_Share share, String shareFormat) {
        share.showShareFormatDialog(shareFormat);
    }

    static String getDocId(Activity_Share share) {
        return share.docId;
    }

    static void callCancelShare(Activity_Share share) {
        share.cancelShare();
    }

    static String getShareKey(Activity_Share share) {
        return share.shareKey;
    }

    static void callSavePassword(Activity_Share share, String password) {
        share.savePassword(password);
    }

    static String getImageDir(Activity_Share share) {
        return share.imageDir;
    }

    static void callUpdateShareCount(Activity_Share share, int count) {
        share.updateShareCount(count);
    }

    static boolean getExportingFlag(Activity_Share share) {
        return share.isExporting;
    }

    static void callTrackShareEvent(Activity_Share share, String shareType, String shareWay) {
        share.trackShareEvent(shareType, shareWay);
    }

    static List getItemList(Activity_Share share) {
        return share.itemList;
    }

    static void callSaveShareSetting(Activity_Share share, boolean isPdf) {
        share.saveShareSetting(isPdf);
    }

    static Dialog getPopupDialog(Activity_Share share) {
        return share.popupDialog;
    }

    /**
     * A rectangle with every corner rounded by 8dp and filled with a color resource; the eight
     * radii are the x and y radius of each corner.
     */
    private Drawable createRoundedBackground(int color) {
        int padding = AppUtils.dpToPx(activity, 8.0F);
        int bgColor = activity.getResources().getColor(2131100877);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setColor(bgColor);
        float r = padding;
        float[] radii = {r, r, r, r, r, r, r, r};
        background.setCornerRadii(radii);
        return background;
    }

    /**
     * Without a login id the purchase flow starts at once; with one, the server is asked first.
     */
    private void requestPurchase(String productId, String planId) {
        if (TextUtils.isEmpty(docDataManager.getLoginUid())) {
            SubscriptionManager2.getInstance().launchPurchaseFlow(this, billingResult, productId, billingClient);
        } else {
            checkPurchaseAndShare(productId, planId);
        }
    }

    static int getJpegQuality(Activity_Share share) {
        return share.jpegQuality;
    }

    /**
     * Server check for the logged-in user: success launches the purchase flow, failure shows the
     * server's message, and onEnable closes the progress and popup dialogs and shows an info
     * dialog.
     */
    private void checkPurchaseAndShare(String productId, String planId) {
        CHttpManager.getInstance().checkPurchaseSuggest(docDataManager.getLoginUid(), billingResult.getProductId(), planId,
                new CHttpManager.CHttpPurchaseCallBack() {
                    @Override
                    public void onFailure(String message) {
                        ToastHelper.show(Activity_Share.this, message);
                    }

                    @Override
                    public void onSuccess(Object result) {
                        SubscriptionManager2.getInstance().launchPurchaseFlow(Activity_Share.this, Activity_Share.getBillingClient2(Activity_Share.this), productId, billingClient);
                    }

                    @Override
                    public void onEnable() {
                        if (getProgressDialog(Activity_Share.this) != null && getProgressDialog(Activity_Share.this).isShowing()) {
                            getProgressDialog(Activity_Share.this).dismiss();
                        }
                        if (popupDialog != null && popupDialog.isShowing()) {
                            popupDialog.dismiss();
                        }
                        SubscriptionManager2.getInstance().showInfoDialog(Activity_Share.this);
                    }
                });
    }

    static PermissionHelper.PermissionCallback getListener(Activity_Share share) {
        return share.listener;
    }

    /**
     * Renders each page to a JPEG, centers it on a one-page PDF of the page's paper size, and
     * appends that page to a merged document through PdfCopy, then posts message 3. A single
     * document gives one file named from nameEdit; a selection gives one file per non-empty
     * document in its folder path.
     */
    private void exportPdf() {
        // Empties the folder of one-page temporary PDFs.
        AdUtils.deleteDirContents(shareTitle, false);
        filePath = binding.nameEdit.getText().toString();
        // The handler's case 3 closes this dialog, except for link shares, which close it when the
        // upload ends.
        loadingDialog = DialogUtils.createLoadingDialog(activity, "sf");
        loadingDialog.show();
        loadingDialog.setCancelable(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Activity_Share.setShareFiles(Activity_Share.this, new ArrayList<>());
                if (Activity_Share.isSingleDoc(Activity_Share.this)){
                    // For the name "Receipt" the output is docName plus "Receipt.pdf"; an older
                    // file with that name is deleted first.
                    AdUtils.deleteDirContents(Activity_Share.getDocName(Activity_Share.this), false);
                    String fullPath = Activity_Share.getDocName(Activity_Share.this) + Activity_Share.getFilePath(Activity_Share.this) + ".pdf";
                    File file = new File(fullPath);
                    if (file.exists()){
                        file.delete();
                    }
                    if(Activity_Share.getPages(Activity_Share.this).size() != 0){

                        // Declared outside the loop, so a page whose size string matches none of
                        // the names keeps the previous page's size, A4 for the first page.
                        Rectangle rectPageSize = PageSize.A4;
                        // document and PdfCopy form the merged output; each page is built in its
                        // own document1 below.
                        Document document = new Document();
                        PdfCopy pdfWriter1 = null;
                        try {
                            pdfWriter1 = new PdfCopy(document, new FileOutputStream(file));
                            document.open();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        FooterDao footerDao = JsonUtils.parseJsonOrThrow(Activity_Share.getDocSetting(Activity_Share.this).getDoc_footer(), FooterDao.class);
                        NumberingDao numberingDao = JsonUtils.parseJsonOrThrow(Activity_Share.getDocSetting(Activity_Share.this).getDoc_numbering(), NumberingDao.class);
                        int docCounts = Activity_Share.getPages(Activity_Share.this).size();
                        PdfWriter pdfWriter = null;
                        for (Object item : Activity_Share.getPages(Activity_Share.this)){
                            Page page1 = (Page) item;
                            String tempPagesize = page1.getPage_size();
                            String pagename = page1.getPage_name();
                            int currentPage = Activity_Share.getPages(Activity_Share.this).indexOf(page1);
                            ArrayList watermarks = PDFTools.parseWatermarks(page1.getWartermark());
                            if ("Original".equals(tempPagesize)) {
                                // "Original" uses the image's pixel size as the page size in
                                // points, so a 1000x1400 image gives a 1000x1400 page.
                                int[] size = AdUtils.getImageSize(Activity_Share.getFileName(Activity_Share.this)+pagename);
                                rectPageSize = new Rectangle(size[0], size[1]);
                            } else if ("Letter".equals(tempPagesize)) {
                                rectPageSize = PageSize.LETTER;
                            } else if ("A4".equals(tempPagesize)) {
                                rectPageSize = PageSize.A4;
                            } else if ("Legal".equals(tempPagesize)) {
                                rectPageSize = PageSize.LEGAL;
                            } else if ("A3".equals(tempPagesize)) {
                                rectPageSize = PageSize.A3;
                            } else if ("A5".equals(tempPagesize)) {
                                rectPageSize = PageSize.A5;
                            } else if ("Ledger".equals(tempPagesize)) {
                                rectPageSize = PageSize.LEDGER;
                            } else if ("Tabloid".equals(tempPagesize)) {
                                rectPageSize = PageSize.TABLOID;
                            } else if ("Business Card".equals(tempPagesize)) {
                                // Business Card is 241 by 156 points.
                                rectPageSize = new Rectangle(241.0f, 156.0f);
                            }
                            Document document1 = new Document(rectPageSize);
                            FileOutputStream pageOut = null;

                            try {

                                // Every page is written to the same temporary path, read back and
                                // deleted before the next page starts.
                                pageOut = new FileOutputStream(Activity_Share.getShareTitle(Activity_Share.this) + Activity_Share.getFilePath(Activity_Share.this) + ".pdf");
                                pdfWriter = PdfWriter.getInstance(document1, pageOut);

                                document1.open();

                                Image itextImage = null;

                                ByteArrayOutputStream baos = new ByteArrayOutputStream();

                                byte[] buf ;
                                Bitmap bitmap = BitmapTools.createPageBitmap(Activity_Share.this, Activity_Share.getFileName(Activity_Share.this)+pagename, PDFTools.parseWatermark(Activity_Share.getDocSetting(Activity_Share.this).getWatermark()),
                                        watermarks, footerDao, numberingDao, currentPage, docCounts, screenWidth, screenHeight);
                                if (bitmap != null) {
                                    // Level 0 compresses at jpegQuality, 1 at 50 and 2 at 5; any
                                    // other level leaves itextImage null and the page is skipped.
                                    if (Activity_Share.getCompressLevel(Activity_Share.this) == 0) {

                                        bitmap.compress(Bitmap.CompressFormat.JPEG, Activity_Share.getJpegQuality(Activity_Share.this), baos);
                                        buf = baos.toByteArray();
                                        itextImage = Image.getInstance(buf);

                                    } else if (Activity_Share.getCompressLevel(Activity_Share.this) == 1) {

                                        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                                        buf = baos.toByteArray();
                                        itextImage = Image.getInstance(buf);


                                    } else if (Activity_Share.getCompressLevel(Activity_Share.this) == 2) {

                                        bitmap.compress(Bitmap.CompressFormat.JPEG, 5, baos);
                                        buf = baos.toByteArray();
                                        itextImage = Image.getInstance(buf);

                                    }

                                }
                                // a page without an image is not merged
                                if (itextImage == null) {
                                    continue;
                                }
                                // An image as wide or as tall as the page is scaled down, keeping
                                // its aspect, to fit it; smaller images keep their size.
                                if ((itextImage.getWidth() >= document1.getPageSize().getWidth() || itextImage.getHeight() >= document1.getPageSize().getHeight() - 0)) {

                                    itextImage.scaleToFit(document1.getPageSize().getWidth(), (document1.getPageSize().getHeight() - 0));

                                }
                                // Centers the image: a 300x400 image on A4 (595x842) is placed at
                                // (147.5, 221).
                                itextImage.setAbsolutePosition((document1.getPageSize().getWidth() - itextImage.getScaledWidth()) / 2, 0 + (document1.getPageSize().getHeight() - 0 - itextImage.getScaledHeight()) / 2);
                                document1.add(itextImage);

                            } catch (Exception de) {
                                System.err.println(de.getMessage());
                            } finally {
                                // The one-page PDF is closed, which finishes the file, only when
                                // the writer reports a non-empty current page.
                                if (pdfWriter != null && pdfWriter.getCurrentPageNumber() != 0 && !pdfWriter.isPageEmpty()) {
                                    document1.close();
                                }
                                if (pageOut != null) {
                                    try {
                                        pageOut.close();
                                    } catch (IOException ignored) {
                                    }
                                }
                            }
                            try {
                                // Reads the one-page PDF back, copies its pages into the merged
                                // file and deletes it; a page skipped by continue above runs the
                                // finally block but never reaches this step.
                                PdfReader pdfReader = new PdfReader(Activity_Share.getShareTitle(Activity_Share.this) + Activity_Share.getFilePath(Activity_Share.this) + ".pdf");

                                copyPages(pdfWriter1, pdfReader);

                                pdfReader.close();
                                String fullPath1 = Activity_Share.getShareTitle(Activity_Share.this) + Activity_Share.getFilePath(Activity_Share.this) + ".pdf";
                                File source = new File(fullPath1);
                                source.delete();

                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        // Closing the merged document finishes the file; errors here are ignored.
                        try {
                            document.close();
                        } catch (Exception e) {
                        }
                        // When getShareSubject returns a non-empty value and the share is not fax
                        // or a link, setPdfSubject writes it into the finished file.
                        if (!TextUtils.isEmpty(Activity_Share.getShareSubject(Activity_Share.this)) && Activity_Share.getExportType(Activity_Share.this) != 3 && Activity_Share.getExportType(Activity_Share.this) != 4 && Activity_Share.getExportType(Activity_Share.this) != 5) {
                            PDFTools.setPdfSubject(file.getPath(), Activity_Share.getShareSubject(Activity_Share.this));
                        }

                        // With no pages nothing is added and no message is posted.
                        Activity_Share.getItemList(Activity_Share.this).add(file);
                        Message msg = new Message();
                        msg.what = 3;
                        handler.sendMessage(msg);


                    }
                }else {
                    AdUtils.deleteDirContents(Activity_Share.getDocName(Activity_Share.this), false);
                    PdfWriter pdfWriter = null;
                    // Each document's key, name, subject and folder come from its Profile through
                    // getAddress, getName, getNickname and getTitle.
                    for (int i = 0; i < Activity_Share.getPageList(Activity_Share.this).size(); i++) {
                        Profile profile1 = (Profile) Activity_Share.getPageList(Activity_Share.this).get(i);
                        String address = profile1.getAddress();
                        String title1 = profile1.getName();
                        String shareSubject = profile1.getNickname();
                        profile1.getRank();
                        ArrayList<Page> pages = Activity_Share.getDbHelper(Activity_Share.this).getDocPages(address);
                        PDFTools.parseWatermark(Activity_Share.getDbHelper(Activity_Share.this).getDocWatermark(address));
                        DocSetting docSetting1 = Activity_Share.getDbHelper(Activity_Share.this).getDoc(address);
                        FooterDao footerDao23 = JsonUtils.parseJsonOrThrow(docSetting1.getDoc_footer(), FooterDao.class);
                        NumberingDao numberingDao23 = JsonUtils.parseJsonOrThrow(docSetting1.getDoc_numbering(), NumberingDao.class);
                        Rectangle rectPageSize = PageSize.A4;
                        Log.v("mtest", "shareall  " + profile1.getTitle() + "/" + profile1.getName());
                        // The output goes into docName plus the document's getTitle path, which is
                        // created when missing.
                        String getfileDocumetDirPath = Activity_Share.getDocName(Activity_Share.this) + profile1.getTitle();
                        File getfileDocumentDir = new File(getfileDocumetDirPath);
                        if (!getfileDocumentDir.exists()) {
                            getfileDocumentDir.mkdirs();
                        }
                        String fullPath = getfileDocumentDir.getPath() + "/" + profile1.getName() + ".pdf";
                        File file = new File(fullPath);
                        if (file.exists()) {
                            file.delete();
                        }
                        // A document without pages gives no file.
                        if (pages.size() == 0){
                            if (file.exists()) {
                                file.delete();
                            }
                        }else {

                            Document document = new Document();
                            PdfCopy pdfWriter1 = null;
                            try {
                                pdfWriter1 = new PdfCopy(document, new FileOutputStream(file));
                                document.open();
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            int docCounts = pages.size();
                            for (Page page : pages) {
                                String tempPagesize = page.getPage_size();
                                String pagename = page.getPage_name();
                                int currentPage = pages.indexOf(page);
                                ArrayList watermarks = PDFTools.parseWatermarks(page.getWartermark());
                                if ("Original".equals(tempPagesize)) {
                                    int[] size = AdUtils.getImageSize(Activity_Share.getFileName(Activity_Share.this) + pagename);
                                    rectPageSize = new Rectangle(size[0], size[1]);
                                } else if ("Letter".equals(tempPagesize)) {
                                    rectPageSize = PageSize.LETTER;
                                } else if ("A4".equals(tempPagesize)) {
                                    rectPageSize = PageSize.A4;
                                } else if ("Legal".equals(tempPagesize)) {
                                    rectPageSize = PageSize.LEGAL;
                                } else if ("A3".equals(tempPagesize)) {
                                    rectPageSize = PageSize.A3;
                                } else if ("A5".equals(tempPagesize)) {
                                    rectPageSize = PageSize.A5;
                                } else if ("Ledger".equals(tempPagesize)) {
                                    rectPageSize = PageSize.LEDGER;
                                } else if ("Tabloid".equals(tempPagesize)) {
                                    rectPageSize = PageSize.TABLOID;
                                } else if ("Business Card".equals(tempPagesize)) {
                                    rectPageSize = new Rectangle(241.0f, 156.0f);
                                }
                                Document document1 = new Document(rectPageSize);
                                FileOutputStream pageOut = null;

                                try {
                                    // The temporary one-page PDF is named after the document.
                                    pageOut = new FileOutputStream(Activity_Share.getShareTitle(Activity_Share.this) + title1 + ".pdf");
                                    pdfWriter = PdfWriter.getInstance(document1, pageOut);

                                    document1.open();

                                    Image itextImage = null;

                                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                    byte[] buf;

                                    Bitmap bitmap = BitmapTools.createPageBitmap(Activity_Share.this, Activity_Share.getFileName(Activity_Share.this) + pagename, PDFTools.parseWatermark(docSetting1.getWatermark()),
                                            watermarks, footerDao23, numberingDao23, currentPage, docCounts, screenWidth, screenHeight);
                                    int compressLevel = Activity_Share.getCompressLevel(Activity_Share.this);
                                    if (bitmap != null) {
                                        if (compressLevel == 0) {

                                            bitmap.compress(Bitmap.CompressFormat.JPEG, Activity_Share.getJpegQuality(Activity_Share.this), baos);
                                            buf = baos.toByteArray();
                                            itextImage = Image.getInstance(buf);

                                        } else if (compressLevel == 1) {

                                            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                                            buf = baos.toByteArray();
                                            itextImage = Image.getInstance(buf);


                                        } else if (compressLevel == 2) {

                                            bitmap.compress(Bitmap.CompressFormat.JPEG, 5, baos);
                                            buf = baos.toByteArray();
                                            itextImage = Image.getInstance(buf);

                                        }
                                    }
                                    // a page without an image is not merged
                                    if (itextImage == null) {
                                        continue;
                                    }

                                    if ((itextImage.getWidth() >= document1.getPageSize().getWidth() || itextImage.getHeight() >= document1.getPageSize().getHeight() - 0)) {

                                        itextImage.scaleToFit(document1.getPageSize().getWidth(), (document1.getPageSize().getHeight() - 0));
                                    }
                                    itextImage.setAbsolutePosition((document1.getPageSize().getWidth() - itextImage.getScaledWidth()) / 2, 0 + (document1.getPageSize().getHeight() - 0 - itextImage.getScaledHeight()) / 2);
                                    document1.add(itextImage);

                                } catch (Exception de) {
                                    System.err.println(de.getMessage());
                                } finally {
                                    if (pdfWriter != null && pdfWriter.getCurrentPageNumber() != 0 && !pdfWriter.isPageEmpty()) {
                                        document1.close();
                                    }
                                    if (pageOut != null) {
                                        try {
                                            pageOut.close();
                                        } catch (IOException ignored) {
                                        }
                                    }
                                }
                                try {
                                    PdfReader pdfReader = new PdfReader(Activity_Share.getShareTitle(Activity_Share.this) + title1 + ".pdf");

                                    copyPages(pdfWriter1, pdfReader);

                                    pdfReader.close();
                                    String fullPath1 = Activity_Share.getShareTitle(Activity_Share.this) + title1 + ".pdf";
                                    File source = new File(fullPath1);
                                    source.delete();

                                } catch (IOException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                            try {
                                document.close();
                            } catch (Exception e) {
                            }

                            // Each document's own getNickname value becomes its PDF subject under
                            // the same type rule as above.
                            if (!TextUtils.isEmpty(shareSubject) && Activity_Share.getExportType(Activity_Share.this) != 3 && Activity_Share.getExportType(Activity_Share.this) != 4 && Activity_Share.getExportType(Activity_Share.this) != 5) {
                                PDFTools.setPdfSubject(file.getPath(), shareSubject);
                            }
                            Activity_Share.getItemList(Activity_Share.this).add(file);
                        }

                    }
                    // One message after all documents, even when none produced a file.
                    Message msg = new Message();
                    msg.what = 3;
                    handler.sendMessage(msg);
                }

            }

        }).start();
    }

    static int getFreeLimit(Activity_Share share) {
        return share.freeLimit;
    }

    /**
     * Joins the OCR text of every page that has it into one file named after the document, then
     * posts message 34.
     */
    private void exportOcrText() {
        loadingDialog = DialogUtils.createLoadingDialog(activity, "sf");
        loadingDialog.show();
        loadingDialog.setCancelable(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The output lies in the page-image folder as docId plus ".txt"; handler case 34
                // builds the same path.
                File fileOCR = new File(Activity_Share.getFileName(Activity_Share.this) + Activity_Share.getDocId(Activity_Share.this) + ".txt");
                ArrayList<String> fileItemsOCR = new ArrayList<String>();
                for (int i = 0; i < Activity_Share.getPages(Activity_Share.this).size(); i++) {
                    if (!TextUtils.isEmpty(((Page) Activity_Share.getPages(Activity_Share.this).get(i)).getOcr_txt())){
                        String ocrPath =  Activity_Share.getFileName(Activity_Share.this) + ((Page) Activity_Share.getPages(Activity_Share.this).get(i)).getPage_name();
                        // The text path swaps the image extension, so ".../Doc/p1.jpg" gives
                        // ".../Doc/p1.txt".
                        ocrPath = ocrPath.substring(0, ocrPath.length()-4)+".txt";
                        fileItemsOCR.add(ocrPath);
                    }
                }
                if (fileOCR.exists()) {
                    fileOCR.delete();
                }
                try {
                    fileOCR.getParentFile().mkdirs();
                    fileOCR.createNewFile();
                    FileOutputStream fos = new FileOutputStream(fileOCR);
                    // Each page's text is followed by an extra "\n"; since readFileText ends every
                    // line with "\n", pages "a" and "b" give "a\n\nb\n\n". Empty text adds
                    // nothing, and getBytes uses the platform default charset, UTF-8 on Android.
                    for (int i = 0; i < fileItemsOCR.size(); i++) {
                        File file1 = new File(fileItemsOCR.get(i));
                        String fileContent = Activity_Share.callReadFileText(Activity_Share.this, file1);
                        if (fileContent != null && !fileContent.equals("")){
                            fos.write(fileContent.getBytes());
                            fos.write("\n".getBytes());
                        }
                    }
                    // Errors are only printed; message 34 is posted in every case.
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Message msg = new Message();
                msg.what = 34;
                handler.sendMessage(msg);
            }
        }).start();
    }

    static ArrayList getPages(Activity_Share activity_share) {
        return activity_share.pages;
    }

    /**
     * Returns pageCountText.
     */
    static String getShareSubject(Activity_Share activity_share) {
        return activity_share.pageCountText;
    }

    static long getStartTime(Activity_Share activity_share) {
        return activity_share.startTime;
    }

    /**
     * Returns the ProductDetails in billingResult.
     */
    static ProductDetails getBillingClient2(Activity_Share activity_share) {
        return activity_share.billingResult;
    }
    /**
     * Prompts for a rating when more than 14 days (1,209,600,000 ms, within int range) have passed
     * since the stored rate time: non-premium users with free shares left who have seen it fewer
     * than 2 times get NewRateActivity, premium users the in-app review. onDestroy calls it unless
     * the screen left for the subscription page.
     */
    public void showRateIfNeeded() {
        long lastRateTime = docDataManager.getRateTime();
        int rateShowTime = docDataManager.getRateShowTimes();
        int freecount=freeLimit-docDataManager.getShareDocCount();
        if (AppUtils.shouldShowSubs(docDataManager)){
            freecount+=dbHelper.getShareCount(docDataManager.getLoginUid());
        }
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastRateTime > 14 * 24 * 60 * 60 * 1000) {
            if (!MyApplication.isIspermiumplan()){
                if (freecount>0&&rateShowTime<2){
                    Intent intent = new Intent(Activity_Share.this, NewRateActivity.class);
                    startActivity(intent);
                }
            }else {
                InAppReviewHelper.requestReview(Activity_Share.this, docDataManager);
            }
        }
       
    }

    public boolean isValidEmail(String email) {
        if (email == null || "".equals(email)) {
            return false;
        }
        // 定义邮箱的正则表达式
        String regex = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(email);
        return m.matches();
    }
    @Override
    public void reportMarketingPageView(AppPrefs appPrefs, String markettype) {
        Map<String, Object> map = new HashMap<>();
        map.put(MarketingUserProperty.marketing_type.name(), markettype);
        SubsABTestBean subsABTestBean = appPrefs.getSubsABTestBean();
        boolean projectStart = subsABTestBean.isProject_start();
        if(markettype.equals(PromoKind.guide.name())){
            if(!MyApplication.hasgetrealmfirst){
                projectStart = false;
            }
        }
        if (appPrefs.getGuideType() == -1) {
            if (appPrefs.getGuideCode().equals("ABT20250908")) {
                map.put(MarketingUserProperty.onb_project_code.name(), appPrefs.getGuideCode());
            }
        } else {
            map.put(MarketingUserProperty.onb_project_code.name(), "base");
            map.put(MarketingUserProperty.onb_project_name.name(), "A");
        }
        map.put(MarketingUserProperty.traffic_source.name(), subsABTestBean.getDevice_source());
        map.put(MarketingUserProperty.user_country_level.name(), AppUtils.getUserCountryLevel(appPrefs));
        map.put(MarketingUserProperty.is_test.name(), true);
        if (AppUtils.isTestGroup(appPrefs)) {
            map.put(MarketingUserProperty.abtest_project_code.name(), "TS_And_8150_1");
        } else {
            map.put(MarketingUserProperty.abtest_project_code.name(), "TS_And_8130_1");
        }
        map.put(MarketingUserProperty.abtest_group_name.name(),appPrefs.getCreditTestGroup()==0?"A":"B");
        PurchasePricing.logEvent(appPrefs, AnalyticsKey.MarketingPageView.name(), map);
    }

    /**
     * Shows the shortage dialog: the needed coins as "-need", the current balance, one button to
     * the coin screen and one to the subscription page; every click is logged as PopClick.
     */
    public Dialog showInsufficientPointsDialog(Activity activity, int need, int current,int screenWidth) {
        InfoRowBinding infoRowBinding = InfoRowBinding.inflate(LayoutInflater.from(activity));
        Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(infoRowBinding.getRoot());
        dialog.show();
        PurchasePricing.logEventWithParam(docDataManager, AnalyticsKey.PopShow.name(), PopupTrigger.pop_name.name(), PopName.Insufficient_Points.name());
        infoRowBinding.valueText.setText("-"+need);
        infoRowBinding.labelText.setText(activity.getResources().getString(R.string.new_to_reward)+current);
        infoRowBinding.actionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(activity, Activity_ScanCoins.class);
                activity.startActivity(intent);
                dialog.dismiss();
                Map<String, Object> map = new HashMap<>();
                map.put(PopupField.pop_name.name(), PopName.Insufficient_Points.name());
                map.put(PopupField.button_name.name(), "more coins");
                PurchasePricing.logEvent(getUserSetting(Activity_Share.this), AnalyticsKey.PopClick.name(), map);
            }
        });
        infoRowBinding.actionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            AppUtils.openSubscribeOrPage(activity, AppPrefs.getInstance(activity),
                7,
                true, 16,
                PromoKind.rewarded_insufficient_points.name());
                Map<String, Object> map = new HashMap<>();
                map.put(PopupField.pop_name.name(), PopName.Insufficient_Points.name());
                map.put(PopupField.button_name.name(), "get premium");
                PurchasePricing.logEvent(getUserSetting(Activity_Share.this), AnalyticsKey.PopClick.name(), map);
            }
        });
        infoRowBinding.leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Map<String, Object> map = new HashMap<>();
                map.put(PopupField.pop_name.name(), PopName.Insufficient_Points.name());
                map.put(PopupField.button_name.name(), "close");
                PurchasePricing.logEvent(getUserSetting(Activity_Share.this), AnalyticsKey.PopClick.name(), map);
            }
        });

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is 320dp on screens wider than that, otherwise the screen width less 72dp, so a
        // 300dp-wide screen gives 228dp.
        if (screenWidth> AppUtils.dpToPx(activity,320)){
            lp.width = AppUtils.dpToPx(activity,320);
        }else {
            lp.width = screenWidth- AppUtils.dpToPx(activity,72);
        }


        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.dimAmount = 0.8f;
        dialogWindow.setAttributes(lp);
        return dialog;
    }

    /**
     * Logs MarketingPageClick for a weekly offer with the same onboarding and A/B fields as the
     * page view; an error reading them is swallowed and the event is still sent.
     */
    public void logMarketingClick(AppPrefs appPrefs,String markettype) {
        Map<String, Object> map = new HashMap<>();
        map.put(UserProperty.marketing_type.name(), markettype);
        map.put(UserProperty.subscription_items_name.name(), "Weekly");
        map.put(UserProperty.is_free.name(), false);
        try {
            SubsABTestBean subsABTestBean = appPrefs.getSubsABTestBean();
            boolean projectStart = subsABTestBean.isProject_start();
            if(markettype.equals(PromoKind.guide.name())){
                if(!MyApplication.hasgetrealmfirst){
                    projectStart = false;
                }
            }
            if (appPrefs.getGuideType() == -1) {
                if (appPrefs.getGuideCode().equals("ABT20250908")) {
                    map.put(AnalyticsField.onb_project_code.name(), appPrefs.getGuideCode());
                }
            } else {
                map.put(UserProperty.onb_project_code.name(), "base");
                map.put(UserProperty.onb_project_name.name(), "A");
            }
            map.put(UserProperty.traffic_source.name(), subsABTestBean.getDevice_source());
            map.put(UserProperty.user_country_level.name(), AppUtils.getUserCountryLevel(appPrefs));
            if (AppUtils.isTestGroup(appPrefs)) {
                map.put(MarketingUserProperty.abtest_project_code.name(), "TS_And_8150_1");
            } else {
                map.put(MarketingUserProperty.abtest_project_code.name(), "TS_And_8130_1");
            }
            map.put(UserProperty.is_test.name(), true);
            map.put(UserProperty.abtest_group_name.name(), appPrefs.getCreditTestGroup()==0?"A":"B");
        } catch (Exception e) {
        }
        PurchasePricing.logEvent(appPrefs, AnalyticsKey.MarketingPageClick.name(), map);
    }

    /**
     * Shows the coin exchange offer for num shares at 10 coins each, so 3 shares cost 30. Exchange
     * works only when num is at most today's redeem count, shown out of 5. A successful exchange
     * adds num cloud shares, records the coin spend, lowers the redeem count and shows the
     * deducted dialog; too few coins open the shortage dialog.
     */
    public Dialog showExchangeDialog(Activity activity, int num, String text, int screenWidth,PurchaseGate gate){
        ScannerDBHelper scannerDBHelper = new ScannerDBHelper(activity);
        AppPrefs appPrefs = AppPrefs.getInstance(activity);
        DialogExchangeBinding dialogExchangeBinding = DialogExchangeBinding.inflate(LayoutInflater.from(activity));
        Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(dialogExchangeBinding.getRoot());
        dialog.show();


        Typeface typefaceTitle = Typeface.createFromAsset(activity.getAssets(), "fonts/DMSerifText-Regular.ttf");
        Typeface typefaceContent = AppUtils.getRobotoMedium(activity);
        dialogExchangeBinding.titleText.setTypeface(typefaceTitle);
        dialogExchangeBinding.infoText.setTypeface(typefaceContent);
        dialogExchangeBinding.pointsText.setTypeface(typefaceContent);
        dialogExchangeBinding.hintText.setTypeface(typefaceContent);
        String marketType="";
        int need=num*10;
        dialogExchangeBinding.pointsText.setText(""+need);
        int redeemCountOneDay = appPrefs.getRedeemCountOneDay();
        // A negative stored count is shown as 0.
        if (redeemCountOneDay<0){
            redeemCountOneDay = 0;
        }
        dialogExchangeBinding.redeemCountText.setText(activity.getResources().getString(R.string.isrewarded, redeemCountOneDay+"/"+5));

        boolean isExchangeable=false;
        // A redeem count of 2 with num 3 disables the exchange button.
        if (num>redeemCountOneDay){
            isExchangeable=false;
             marketType=PromoKind.rewarded_unexchangeable.name();
            dialogExchangeBinding.exchangeButton.setBackgroundResource(R.drawable.bg_item_ble_unbale);
            dialogExchangeBinding.exchangeButton.setEnabled(false);
            dialogExchangeBinding.contentText.setText(R.string.content_unexchangable);
            PurchasePricing.logEventWithParam(appPrefs, AnalyticsKey.PopShow.name(), PopupTrigger.pop_name.name(), PopName.SharePop_Unexchangeable.name());
        }else {
            isExchangeable=true;
            marketType= PromoKind.rewarded_exchangeable.name();
            
            String string = activity.getResources().getString(R.string.content_exchangable, activity.getResources().getString(R.string.exchange_scan_coins, "10"));
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.rgb(2, 111, 255));
            String exchangetest = activity.getResources().getString(R.string.exchange_scan_coins,"10");
            SpannableString spannableString = new SpannableString(string);
            // Colors the exchange phrase inside the content text, starting at its first
            // occurrence.
            spannableString.setSpan(foregroundColorSpan, string.indexOf(exchangetest), string.indexOf(exchangetest) + exchangetest.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            dialogExchangeBinding.contentText.setText(spannableString);
            PurchasePricing.logEventWithParam(appPrefs, AnalyticsKey.PopShow.name(), PopupTrigger.pop_name.name(), PopName.SharePop_Exchangeable.name());
            
        }
        final String finalMarkettype = marketType;
        reportMarketingPageView(appPrefs,finalMarkettype);
        dialogExchangeBinding.descriptionText.setText(text);
        final boolean isfinalExchagable=isExchangeable;
       
        dialogExchangeBinding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Map<String, Object> map = new HashMap<>();
                if (isfinalExchagable) {
                    map.put(PopupField.pop_name.name(), PopName.SharePop_Exchangeable.name());
                } else {
                    map.put(PopupField.pop_name.name(), PopName.SharePop_Unexchangeable.name());
                }
                map.put(PopupField.button_name.name(), "close");
                PurchasePricing.logEvent(appPrefs, AnalyticsKey.PopClick.name(), map);
            }
        });
        
        dialogExchangeBinding.exchangeButton.setOnClickListener(new  View.OnClickListener(){
            @Override
            public void onClick(View v) {
                String loginUid = appPrefs.getLoginUid();
                int coinCount = scannerDBHelper.getScanCoinTotal(loginUid);
                // Balance after the exchange: 45 coins minus 30 leaves 15, and a negative result
                // means too few coins.
                int lastPopup=coinCount-need;
                if (lastPopup>=0){
                    scannerDBHelper.addShareCount(loginUid,num);
                    scannerDBHelper.insertScanCoin(loginUid,-need,-1);
                    appPrefs.addRedeemCount(-num);
                    showPointsDeductedDialog(activity, need, lastPopup,screenWidth);
                    gate.onExchangeSuccess();

                    Map<String, Object> map = new HashMap<>();
                    map.put(PointsField.user_country_level.name(), AppUtils.getUserCountryLevel(appPrefs));
                    map.put(PointsField.exchanged_count.name(), num);
                    map.put(PointsField.consume_points.name(), need);
                    map.put(PointsField.remain_points.name(), lastPopup);

                    PurchasePricing.logEvent(appPrefs, AnalyticsKey.RewardedConsumption.name(), map);
                }else {
                    // The shortage dialog is kept in popupDialog so checkPurchaseAndShare can
                    // close it.
                    setPopupDialog(Activity_Share.this, showInsufficientPointsDialog(activity,need,coinCount,screenWidth));
                }

                // This click is logged with the exchangeable pop name in both outcomes.
                Map<String, Object> map = new HashMap<>();
                map.put(PopupField.pop_name.name(), PopName.SharePop_Exchangeable.name());
                map.put(PopupField.button_name.name(), "one time use");
                PurchasePricing.logEvent(appPrefs, AnalyticsKey.PopClick.name(), map);

                dialog.dismiss();
            }
        });

        dialogExchangeBinding.unlimitedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlimited use hands control to the gate and records the market type for the
                // subscription page.
                gate.onUnlimitedUse(isfinalExchagable);

                Map<String, Object> map = new HashMap<>();
                if (isfinalExchagable) {
                    map.put(PopupField.pop_name.name(), PopName.SharePop_Exchangeable.name());
                } else {
                    map.put(PopupField.pop_name.name(), PopName.SharePop_Unexchangeable.name());
                }
                map.put(PopupField.button_name.name(), "unlimited use");
                PurchasePricing.logEvent(appPrefs, AnalyticsKey.PopClick.name(), map);
                
                myApplication.setMarketType(finalMarkettype);
                logMarketingClick(appPrefs,finalMarkettype);
            }
        });
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is 372dp on screens wider than 392dp, otherwise the screen width less 20dp.
        if (screenWidth> AppUtils.dpToPx(activity,392)){
            lp.width = AppUtils.dpToPx(activity,372);
        }else {
            lp.width = screenWidth- AppUtils.dpToPx(activity,20);
        }
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.dimAmount = 0.8f;
        dialogWindow.setAttributes(lp);
        return dialog;
    }

    /**
     * Confirms the spend with "-num" coins and the balance left; its OK button closes it.
     */
    public Dialog showPointsDeductedDialog(Activity activity, int num, int current,int screenWidth){
        DialogPointsDeductedBinding infoRowBinding = DialogPointsDeductedBinding.inflate(LayoutInflater.from(activity));
        Dialog cornerDialog = new Dialog(activity, R.style.dialog);
        cornerDialog.setContentView(infoRowBinding.getRoot());
        cornerDialog.show();
        Typeface typefaceTitle = Typeface.createFromAsset(activity.getAssets(), "fonts/DMSerifText-Regular.ttf");
        Typeface typefaceContent = AppUtils.getRobotoMedium(activity);
        infoRowBinding.titleText.setTypeface(typefaceTitle);
        infoRowBinding.pointsText.setTypeface(typefaceContent);
        infoRowBinding.pointsText.setText("-"+num);
        infoRowBinding.remainText.setText(activity.getResources().getString(R.string.new_to_reward)+current);
        infoRowBinding.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cornerDialog.dismiss();
            }
        });

        Window dialogWindow = cornerDialog.getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        if (screenWidth> AppUtils.dpToPx(activity,320)){
            lp.width = AppUtils.dpToPx(activity,320);
        }else {
            lp.width = screenWidth- AppUtils.dpToPx(activity,72);
        }
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.dimAmount = 0.8f;
        dialogWindow.setAttributes(lp);
        return cornerDialog;
    }

    /**
     * Splits docPageCount shares among free shares left (F, freeLimit minus shareDocCount), bonus
     * shares (bonusCount) and cloud shares, consumes the free and bonus parts as awards, and
     * lowers currentCount by the cloud part.
     */
    public void chargeShareCredit() {
        // Free and bonus shares together do not exceed the need: F 1, bonus 1 and 4 needed give
        // base 1, bonus 1, and 2 taken from the cloud count.
        if (freeLimit-docDataManager.getShareDocCount()+bonusCount-docPageCount<=0){
            int baseshare=baseShareNumber=freeLimit-docDataManager.getShareDocCount();
            int actshare=actShareCount=bonusCount;
            int consumecount=docPageCount-baseshare-actshare;
            dbHelper.addShareCount(docDataManager.getLoginUid(),-consumecount);
            docDataManager.setShareDocCount(freeLimit);
        }else {
            // Free shares fall short but bonus shares cover the rest: F 1, bonus 3 and 2 needed
            // give base 1 and bonus 1.
            if (freeLimit-docDataManager.getShareDocCount()<=docPageCount){
                baseShareNumber=freeLimit-docDataManager.getShareDocCount();
                actShareCount=docPageCount-baseShareNumber;
                docDataManager.setShareDocCount(freeLimit);
            }else {
                // Free shares alone cover it: F 3 and 1 needed give base 1, and shareDocCount
                // rises by 1.
                baseShareNumber=docPageCount;
                docDataManager.setShareDocCount(docDataManager.getShareDocCount()+docPageCount);
            }
        }
        
        if (actShareCount>0){
            AppUtils.consumeAward(getUserId(this),AccountDialogs.getUniqueDeviceId(this),"share", actShareCount, adHelper);
        }
        if (baseShareNumber>0){
            AppUtils.consumeDeviceAward(AccountDialogs.getUniqueDeviceId(this),"share", baseShareNumber, coinsCallback);
        }
        Log.e("refreshShareCount", ">>>>>>>>>>>>9");
        // Shows currentCount plus bonusCount minus the need, then lowers currentCount by the cloud
        // part: with currentCount 5, bonus 1 and 4 needed the display shows 2 and currentCount
        // becomes 3.
        refreshShareCount(currentCount+bonusCount-docPageCount);
        currentCount=currentCount-(docPageCount-actShareCount-baseShareNumber);
    }
    /**
     * Runs WordExporter on a background thread with the handler, the page folder, shareTitle,
     * shareKey, docId and pages; handler case 3333 then looks for the .docx in shareKey.
     */
    private void shareAsExcel(){
        loadingDialog = DialogUtils.createLoadingDialog(activity, "sf");
        loadingDialog.show();
        loadingDialog.setCancelable(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                new WordExporter(0, handler,false,getFileName(Activity_Share.this),null, null, null, null, 3).exportToWord(shareTitle, getShareKey(Activity_Share.this), getDocId(Activity_Share.this), pages, getDbHelper(Activity_Share.this));
            }
        }).start();

    }
    /**
     * For a single document, sums the files in imageDir named by each page's thumbnail; a
     * checkable page uses the ".jpg" of the same base name when it exists, so "p1.png" looks for
     * "p1.jpg". Several documents give 0.
     */
    private long calculateFileSize() {
        long startTime2 = 0;

        if (isSingleDoc){
            int index=0;
            while(index<fileItems.size()) {
                File file1 = new File(imageDir + fileItems.get(index).getThumbnailPath());
                long jpegSize;
                if (fileItems.get(index).isCheckable()){
                    String substring2=file1.getName();
                    String photoname=substring2.substring(substring2.lastIndexOf("/")+1,substring2.length()-4);
                    File JPEGFile = new File(imageDir +photoname+ ".jpg");
                    if (JPEGFile.exists()) {
                        jpegSize = JPEGFile.length();
                    }else {
                        jpegSize = file1.length();
                    }
                }else {
                    jpegSize = file1.length();
                }
                startTime2 = startTime2 + jpegSize;
                index++;
            }

            return startTime2;
        }else {

            return 0;
        }


    }

    /**
     * Sets docCount to the item count and sums the files at each item's path.
     */
    private long calculateItemsSize() {
        docCount = fileItems.size();
        long totalSize = 0;
        for (com.obrevio.entity.PhotoItem photoItem : fileItems) {
            totalSize = totalSize + new File(photoItem.getPath()).length();
        }
        return totalSize;
    }

    /**
     * Adds one PhotoItem per page (checkable when the page has OCR text), sums the raw image
     * sizes, converts the sum at levels 1 and 2 with estimateCompressedSize and adds it to
     * startTime. At level 0 three 1 MB pages add 3 MB.
     */
    private void loadPages() {
        long pagesSize = 0;
        for (Page page : pages) {
                com.obrevio.entity.PhotoItem  photoItem=new com.obrevio.entity.PhotoItem();
                photoItem.setThumbnailPath(page.getPage_name());
                photoItem.setPath(fileName+page.getPage_name());
                photoItem.setCheckable(!TextUtils.isEmpty(page.getOcr_txt()));
                photoItem.setShow(false);
                fileItems.add(photoItem);
                docCount++;
            File file = new File(photoItem.getPath());
            pagesSize=pagesSize+file.length();
        }
        if (compressLevel==0){


        }else if (compressLevel==1){
            pagesSize= Util.estimateCompressedSize(pagesSize,1);

        }else if (compressLevel==2){
            pagesSize= Util.estimateCompressedSize(pagesSize,2);

        }
        startTime=startTime+pagesSize;
    }

    
    
    
    /**
     * Does the same for any document id, using that document's own size level; items here are not
     * marked checkable.
     */
    private void loadPagesByName(String tableName,int comprssIndex) {
        ArrayList<Page> newpages = dbHelper.getDocPages(tableName);
        long pagesSize = 0;
        for (Page page : newpages){
            com.obrevio.entity.PhotoItem  photoItem=new com.obrevio.entity.PhotoItem();
            photoItem.setThumbnailPath(page.getPage_name());
            photoItem.setPath(fileName+page.getPage_name());
            photoItem.setShow(false);
            fileItems.add(photoItem);
            docCount++;
            File file = new File(photoItem.getPath());
            pagesSize=pagesSize+file.length();

        }
        if (comprssIndex==0){


        }else if (comprssIndex==1){
            pagesSize= Util.estimateCompressedSize(pagesSize,1);

        }else if (comprssIndex==2){
            pagesSize= Util.estimateCompressedSize(pagesSize,2);

        }
        startTime=startTime+pagesSize;

    }

    /**
     * Request 132 with RESULT_OK reports purchase success to the launcher; 133 with RESULT_OK sets
     * backFromSettings. Other results, such as the share choosers' 3 and 4, are only logged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("share res", requestCode + "   " + resultCode);
        if (requestCode == 132) {
            if (resultCode == RESULT_OK) {
                docUsage.onPurchaseResult(1);
                return;
            }
        } else if (requestCode == 133 && resultCode == RESULT_OK) {
            backFromSettings = true;
        }
    }

	// Accepts file names that contain the given text, ignoring case
	class NameFilter implements FilenameFilter {
		private String keyword;

		/**
		 * Lowercased once so each accept call lowercases only the file name.
		 */
		public NameFilter(String keyword) {
			this.keyword = keyword.toLowerCase();
		}

		@Override
		public boolean accept(File file, String name) {
			return name.toLowerCase().contains(keyword);
		}
	}

	/**
	 * Reads prefs and counters, creates the award listeners, reads the intent extras, sets the
	 * working folders, builds the screen with setupViews and loadShareData, and starts loading
	 * billing plans.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setFullScreen(false);
		setStatusBarEnabled(true);
		super.onCreate(savedInstanceState);
		MyApplication.shareClicked = true;
		activity = Activity_Share.this;

		// The app's private SharedPreferences file, which holds the e-mail used by the mail
		// shares.
		preferences = this.getSharedPreferences("TinyScanPro", Context.MODE_PRIVATE);
		binding = ShareSettings.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		ViewUtils.adjustRootView(binding.getRoot());

		myApplication = MyApplication.getApplication(activity);
		dbHelper = new ScannerDBHelper(activity);
		docDataManager = AppPrefs.getInstance(activity);
		savedValue = docDataManager.getEarnShareTimes();

		// A freeShareTimes of 5 replaces the default shareLimit 3, and a stored shareDocCount of 7
		// is then lowered to 5.
		if (docDataManager.getFreeShareTimes() != 0) {
			shareLimit = docDataManager.getFreeShareTimes();
		}
		if (docDataManager.getShareDocCount() > shareLimit) {
			docDataManager.setShareDocCount(shareLimit);
		}
		loadAllowedTypes();
		coinsCallback = new AppUtils.DeviceAwardListener() {
			@Override
			public void onSuccess() {

			}

			@Override
			public void onFailure() {

			}

			@Override
			public void onCount(int success, int message) {

			}

		};

		// Award results: success records the share and reloads the awards, failure records it as
		// failed, and onCount stores the bonus count and saves it as earn-share times.
		adHelper = new AppUtils.ShareAwardListener() {
			@Override
			public void onSuccess() {
				Activity_Share.callSaveShareSetting(Activity_Share.this, true);
				AppUtils.loadShareAwards(Activity_Share.getUserSetting(Activity_Share.this).getUserId(), Activity_Share.this.adHelper);
			}

			@Override
			public void onFailure() {
				Activity_Share.callSaveShareSetting(Activity_Share.this, false);
			}

			@Override
			public void onCount(int success) {
				Activity_Share.setPageSize(Activity_Share.this, success);
				Activity_Share.getUserSetting(Activity_Share.this).setEarnShareTimes(Activity_Share.getBonusCount(Activity_Share.this));
			}

		};

		// Awards are loaded only when a user id exists.
		if (!TextUtils.isEmpty(docDataManager.getUserId())) {
			userLevel = docDataManager.getUserLevel();
			AppUtils.loadShareAwards(docDataManager.getUserId(), adHelper);
		}

		int codeVer = 0;

		// Version code for syncDeviceConfig: 1 in the subscription flow, 3 with subscription flag
		// 1, -10 otherwise.
		if (AppUtils.shouldShowSubs(docDataManager)) {
			codeVer = 1;
		} else {
			if (docDataManager.getSubscriptionFlag() == 1) {
				codeVer = 3;
			} else {
				codeVer = -10;
			}
		}

		AppUtils.syncDeviceConfig(AccountDialogs.getLoginState(activity), codeVer, docDataManager, null);

		docId = getIntent().getStringExtra("docID");
		pageIds =
				(ArrayList<String>) getIntent().getSerializableExtra("pageids");
		AccountDialogs.logEvent(AnalyticsEvent.enter_share.name(), activity);
		// A docID means a single-document share; pageids, when present, limit it to those pages.
		if (!TextUtils.isEmpty(docId)) {
			hasDocId = true;
			int totalPage = dbHelper.getPageCount(docId);
			if (pageIds != null) {
				if (pageIds.size() < totalPage) {
					allPagesSelected = false;
				}
			}
		} else {
			// Without a docID the infos extra lists the chosen documents and folders.
			infos = (ArrayList) getIntent().getSerializableExtra("infos");
		}

		DisplayMetrics m = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(m);
		// The width goes to displayMode and convertOptions, the height to convertExtras.
		displayMode = m.widthPixels;
		convertOptions = m.widthPixels;
		convertExtras = m.heightPixels;
		// These intent values have to be in place before loadShareData reads them.
		isSingleDoc = hasDocId;
		linkItems = pageIds;
		documentList = infos;

		// Folders under the app's external files directory; each ends with "/" because the
		// exporters append file names directly, as in fileName + "p1.jpg".
		shareTitle = getExternalFilesDir("")+"/MyTinyScan_PDF/";
		fileName = getExternalFilesDir("")+"/MyTinyScan/Doc/";
		docName = getExternalFilesDir("")+"/MyTinyScan_PDF/Documents/";
		imageDir = getExternalFilesDir("")+"/MyTinyScan/temporary/Jpeg/";
		pdfDir = getExternalFilesDir("")+"/MyTinyScan/temporary/Zip/";
		shareKey = getExternalFilesDir("")+"/MyTinyScan/temporary/pdf/";
		// setupViews runs first so fonts, listeners and the count banner are ready before the
		// lists are filled.
		setupViews();
		loadShareData();
		// Taken after loadShareData, which replaces docId when a selection holds one document.
		sourceDocId = docId;
		// Counts visits; checkPurchaseAndFinish compares this count with allowedShareModes.
		docDataManager.setShareTime(docDataManager.getShareTime() + 1);

		Map<String, String> eventParam = new HashMap<String, String>();
		eventParam.put(PageNameField.page_name.name(), "share");
		PurchasePricing.trackEvent(docDataManager, AnalyticsKey.PageView.name(), eventParam);

		// onDownload marks a purchase download through isLoading and onSave marks saving through
		// isExporting.
		docUsage = new IapLauncher(activity, docDataManager);
		docUsage.setListener(new AbstractListener() {
			@Override
			public void onDownload() {
				Activity_Share.setDownloading(Activity_Share.this, true);
			}

			@Override
			public void onSave() {
				Activity_Share.setSaving(Activity_Share.this, true);
			}


		});

		adManager = SubscriptionManager.getInstance(activity);
		// The billing client reports purchases to loader; loadPlans delivers the plans to
		// billingCallback.
		billingClient = SubscriptionManager2.getInstance().buildBillingClient(activity, loader);
		adManager.loadPlans(this, billingClient, billingCallback, 1);
	}

	/**
	 * Stops a running conversion and shows the rate prompt unless the screen left for the
	 * subscription page.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (convertManager != null) convertManager.stop();
		if (!closed) {
			showRateIfNeeded();
		}
	}

	/**
	 * Back on key-down runs checkPurchaseAndFinish; super.onKeyDown still runs afterwards.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			checkPurchaseAndFinish();

		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * An empty permissions array, as for an interrupted request, is ignored; other results go to
	 * PermissionHelper with listener.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (permissions == null || permissions.length == 0){
			return;
		}
		PermissionHelper.handleResult(this, requestCode, permissions, grantResults, listener, true);
	}

	/**
	 * After a share returns, redraws the remaining count from shareLimit and, in the subscription
	 * flow, the cloud count; hides the tip in mode 3 or without subscription flag 1; and resets
	 * the daily redeem count.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (awaitingReturn){
			if (shareType != 4) {
				int i = shareLimit ;
				int remain = i - docDataManager.getShareDocCount();
				if (AppUtils.shouldShowSubs(docDataManager)) {
					int cloudpagecount = dbHelper.getShareCount(docDataManager.getUserId());
					currentCount = cloudpagecount + remain;
					refreshShareCount(currentCount);
				} else {
					refreshShareCount(remain);
				}
			}
		}

		if (myApplication.getAdvOrChargeOrNormal() == 3||docDataManager.getSubscriptionFlag() != 1) {
			binding.tipView.setVisibility(View.GONE);
		}
		AppUtils.applyShareCount(docDataManager.getShareDocCount(), docDataManager);
		if (myApplication.getAdvOrChargeOrNormal() != 3){
			isCancelled = true;
		}else{
			isCancelled = false;
		}

		// Daily reset: the threshold is midnight after the last share's day, and once the clock
		// passes it the redeem count goes back to 5. A share at 15:00 allows a reset from the
		// following midnight on.
		if (AppUtils.shouldShowSubs(docDataManager)){
			long shareday = docDataManager.getLastShareTime();
			Calendar init = Calendar.getInstance();
			init.setTimeInMillis(shareday);
			init.add(Calendar.DATE,1);
			init.set(Calendar.HOUR_OF_DAY,0);  //设置为0时
			init.set(Calendar.MINUTE, 0);   //设置为0分
			init.set(Calendar.SECOND, 0);   //设置为0秒
			init.set(Calendar.MILLISECOND, 0);

			long sharedayed = init.getTimeInMillis();
			if (System.currentTimeMillis() > sharedayed) {
				docDataManager.setRedeemCountOneDay(5);
			}
		}
	}

	/**
	 * count is the file-type code for analytics, type the MIME type, selType the mail subject and
	 * items the content URIs. The popup takes e-mail-type input prefilled with getPdfName.
	 */
	public void showRenameDialog(int count, String type, String selType, ArrayList items) {
		Typeface mFont = AppUtils.getRobotoMedium(this);
		PopupWindow popup = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		View pdView = LayoutInflater.from(activity).inflate(R.layout.paint_pop, null);
		popup.setContentView(pdView);
		popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		// The keyboard is kept visible and the window resizes around the popup.
		popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		EditText editText = (EditText) pdView.findViewById(R.id.et_paint);
		TextView mCancel = (TextView) pdView.findViewById(R.id.text_cancel);
		final TextView mOk = (TextView) pdView.findViewById(R.id.text_ok);
		TextView paintTitle = (TextView) pdView.findViewById(R.id.paint_title);
		paintTitle.setText(activity.getResources().getString(R.string.sc_file_name));
		mOk.setText(activity.getResources().getString(R.string.save_and_send));
		paintTitle.setTypeface(mFont);
		mOk.setTypeface(mFont);
		popup.setFocusable(true);
		popup.setOutsideTouchable(false);
		editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		editText.setText(docDataManager.getPdfName());
		editText.requestFocus();
		popup.showAtLocation(binding.getRoot(), Gravity.BOTTOM, 0, 0);

		AccountDialogs.setupPopup(popup, this);
		mCancel.setOnClickListener(view -> dismissInputPopup(popup, view));
		// Cancel hides the keyboard and closes; OK passes the text to onMailMeConfirm, which
		// checks it and stores it as the e-mail.
		mOk.setOnClickListener(view -> onMailMeConfirm(editText, popup, type, selType, items, count, view));
	}

    /**
     * Handles each share option: resets actShareNumber, checks the quota for the chosen way, sets
     * exportType and linkText, and starts the exporter for imageCount.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            // This view id leaves through checkPurchaseAndFinish.
            case 2131296696:
                checkPurchaseAndFinish();
                return;
            case R.id.id_layout_copy_link:
                actShareNumber = 0;
                logProductClick("link_copy");
                linkText = "Copy Link";

                if (fileSize != 0) {
                    // More than 200 whole megabytes blocks the upload: 210 MB is refused, 200.9 MB
                    // passes.
                    if (fileSize / (1024 * 1024) > 200) {
                        String title200 = getResources().getString(2131888044);
                        String titletranslation200 = ResourceUtils.getLocalizedString(this, 2131888044);
                        String message200 = getResources().getString(2131888045);
                        String messagetranslation200 = ResourceUtils.getLocalizedString(this, 2131888045);
                        new AlertBuilder(this).setButtonLayout(1).setTitle(title200,titletranslation200).setMessage(message200,messagetranslation200).setNegativeButton(2131887508,null).create();
                        return;
                    }
                }

                // Quota check for copy link, outside mode 3 and while not saving.
                if (myApplication.getAdvOrChargeOrNormal() != 3&&!isExporting){
                    if (AppUtils.shouldShowSubs(docDataManager)){
                        int size = docPageCount;
                        // Subscription flow: when free, bonus and cloud shares fall short, the
                        // subscription page opens if no redeems are left today, otherwise the
                        // exchange dialog; either way the click ends here.
                        if (currentCount+bonusCount < size){
                            if (docDataManager.getRedeemCountOneDay() <= 0) {
                                AppUtils.openSubscribeOrPage(activity,AppPrefs.getInstance(activity),7,true,16, PromoKind.share.name());
                                return;
                            }
                            consumeShareCredit();
                            return;
                        }
                        // Shares beyond bonus and free ones: 5 needed with 1 bonus and 2 free
                        // gives 2; it turns negative when free shares exceed the need.
                        coinsShareNumber =  size - bonusCount-(freeLimit-docDataManager.getShareDocCount());
                    } else if (docDataManager.getNewVersion820() != 1 && docDataManager.getNewVersion810() != 1) {
                        if (docDataManager.getNewVersion810() == 1) {
                            Log.v("mtest","testaaas"+docDataManager.getShareDocCount()+"  "+docPageCount+"  "+freeLimit+" "+bonusCount);
                            if (docDataManager.getShareLinkCount() >= (freeLimit + bonusCount)) {
                                setProgress(1,3);
                                return;
                            } else if (docDataManager.getShareLinkCount() >= freeLimit) {
                                countShareUse();
                                actShareNumber = 1;
                                bonusCount--;
                            } else {
                                countShareUse();
                            }
                        }
                    } else {
                        // At or past freeLimit plus bonusCount the purchase launcher starts; past
                        // freeLimit one bonus share is used, so freeLimit 3, bonus 2 and
                        // shareDocCount 4 set actShareNumber 1 and bonusCount 1.
                        if (docDataManager.getShareDocCount() >= (freeLimit + bonusCount)) {
                            setProgress(1,3);
                            return;
                        } else if (docDataManager.getShareDocCount() >= freeLimit) {
                            countShareUse();
                            actShareNumber = 1;
                            bonusCount--;
                        } else {
                            countShareUse();
                        }
                    }
                }

                // The upload needs a network.
                if (!AppUtils.isNetworkAvailable(this)) {
                    ToastHelper.showToast(this, 2131887427);
                    return;
                }

                AccountDialogs.logEvent(AnalyticsEvent.sharelink_copy.name(), Activity_Share.this);
                // Copy-link shares are counted in the handler after the upload succeeds.
                exportType = 5;
                exportPdf();
                return;
            // Mail (type 2) counts every document of the selection against the allowance.
            case R.id.id_layout_mailfax: // 填写邮箱长链分享
                actShareNumber = 0;
                if (myApplication.getAdvOrChargeOrNormal() != 3&&docDataManager.getNewVersion810() == 1&&!isExporting){
                    if (AppUtils.shouldShowSubs(docDataManager)){
                        int size = docPageCount;
                        if (currentCount+bonusCount < size){
                            if (docDataManager.getRedeemCountOneDay() <= 0) {
                                AppUtils.openSubscribeOrPage(activity,AppPrefs.getInstance(activity),7,true,16, PromoKind.share.name());
                                return;
                            }
                            consumeShareCredit();
                            return;
                        }
                        coinsShareNumber =  size - bonusCount-(freeLimit-docDataManager.getShareDocCount());
                    }else {
                        // Above freeLimit plus bonusCount the purchase launcher starts; above
                        // freeLimit the excess is paid with bonus shares, so shareDocCount 1, 3
                        // documents and freeLimit 3 give actShareNumber 1.
                        if (docDataManager.getShareDocCount() + docPageCount > (freeLimit + bonusCount)) {
                            setProgress(-1,3);
                            return;
                        } else if (docDataManager.getShareDocCount() + docPageCount > freeLimit) {
                            countShareUse();
                            actShareNumber = docDataManager.getShareDocCount() + docPageCount - freeLimit;
                            bonusCount -= actShareNumber;
                        } else {
                            countShareUse();
                        }
                    }
                }

                awaitingReturn = true;
                exportType = 2;

                linkText = "Mail Me";

                // Formats 0 to 3 start an exporter; 4, 5 and 6 start none here.
                if (imageCount == 0) {
                    exportPdf();
                } else if (imageCount == 1) {
                    exportSharePages();
                } else if (imageCount == 2) {
                    exportOcrText();
                } else if (imageCount == 3) {
                    shareAsExcel();
                }

                // Counted right after the export thread starts, not when it finishes.
                if (myApplication.getAdvOrChargeOrNormal() != 3&&docDataManager.getNewVersion810() == 1 && !isExporting) {
                    if (AppUtils.shouldShowSubs(docDataManager)){
                        chargeShareCredit();
                        return;
                    }
                    if (actShareNumber != 0) {
                        // With bonus shares used, the free allowance is marked spent and the bonus
                        // awards consumed; otherwise shareDocCount rises by docPageCount. The part
                        // not paid by bonus shares is consumed from the device award.
                        docDataManager.setShareDocCount(freeLimit);
                        AppUtils.consumeAward(docId,AccountDialogs.getUniqueDeviceId(this),"share",actShareNumber,adHelper);
                    } else {
                        docDataManager.setShareDocCount(docDataManager.getShareDocCount() + docPageCount);
                    }
                    if (docPageCount > actShareNumber) {
                        AppUtils.consumeDeviceAward(AccountDialogs.getUniqueDeviceId(this),"share",docPageCount-actShareNumber,coinsCallback);
                    }
                }
                break;
            // This view id opens the password dialog through cancelShare.
            case 2131298012:
                cancelShare();
                return;
            // Album save (type 6) runs only for the JPEG format.
            case R.id.share_close:
                actShareNumber = 0;
                exportType = 6;
                linkText = "Save to Gallery";
                if (imageCount == 1){
                    exportSharePages();
                    return;
                }
                break;
            // This view id faxes (type 3) as PDF or JPEG; other formats start nothing.
            case 2131298399:
                actShareNumber = 0;
                AccountDialogs.logEvent(AnalyticsEvent.sharefile_sendfax.name(), Activity_Share.this);
                awaitingReturn = true;
                exportType = 3;
                linkText = "Fax";
                if (imageCount == 0) {
                    exportPdf();
                    return;
                }
                if (imageCount == 1) {
                    exportSharePages();
                    return;
                }
                break;
            // Covers both the link share and the file share.
            case R.id.id_layout_share: // 分享文件
                actShareNumber = 0;

                // Format 4 is the link share: network, size limit and quota are checked before
                // exportPdf with type 4.
                if (imageCount == 4) {
                    if (!AppUtils.isNetworkAvailable(this)) {
                        ToastHelper.showToast(this, 2131887427);
                        return;
                    }

                    linkText = "Share Link";
                    logProductClick("link_share");
                    if (fileSize != 0 && fileSize/(1024*1024)>200){
                        String title200 = getResources().getString(2131888044);
                        String titletranslation200 = ResourceUtils.getLocalizedString(this, 2131888044);
                        String message200 = getResources().getString(2131888045);
                        String messagetranslation200 = ResourceUtils.getLocalizedString(this, 2131888045);
                        new AlertBuilder(this).setButtonLayout(1).setTitle(title200,titletranslation200).setMessage(message200,messagetranslation200).setNegativeButton(2131887508,null).create();
                    } else {
                        // Same quota check as copy link above.
                        if (myApplication.getAdvOrChargeOrNormal() != 3&&!isExporting){

                            if (AppUtils.shouldShowSubs(docDataManager)){
                                int size = docPageCount;
                                if (currentCount+bonusCount < size){
                                    if (docDataManager.getRedeemCountOneDay() <= 0) {
                                        AppUtils.openSubscribeOrPage(activity,AppPrefs.getInstance(activity),7,true,16, PromoKind.share.name());
                                        return;
                                    }
                                    consumeShareCredit();
                                    return;
                                }
                                coinsShareNumber =  size - bonusCount-(freeLimit-docDataManager.getShareDocCount());
                            } else if (docDataManager.getNewVersion820() != 1 && docDataManager.getNewVersion810() != 1) {
                                if (docDataManager.getNewVersion810() == 1) {
                                    if (docDataManager.getShareLinkCount() >= (freeLimit + bonusCount)) {
                                        setProgress(1,3);
                                        return;
                                    } else if (docDataManager.getShareLinkCount() >= freeLimit) {
                                        countShareUse();
                                        actShareNumber = 1;
                                        bonusCount--;
                                    } else {
                                        countShareUse();
                                    }
                                }
                            } else {
                                Log.v("mtest","testaaas"+docDataManager.getShareDocCount()+"  "+docPageCount+"  "+freeLimit+" "+bonusCount);
                                if (docDataManager.getShareDocCount() >= (freeLimit + bonusCount)) {
                                    setProgress(1,3);
                                    return;
                                } else if (docDataManager.getShareDocCount() >= freeLimit) {
                                    countShareUse();
                                    actShareNumber = 1;
                                    bonusCount--;
                                } else {
                                    countShareUse();
                                }
                            }
                        }

                        AccountDialogs.logEvent(AnalyticsEvent.sharelink_share.name(), Activity_Share.this);
                        exportType = 4;
                        exportPdf();
                    }

                } else {
                    // File share (type 1) counts every document like the mail share.
                    linkText = "Share";
                    if (myApplication.getAdvOrChargeOrNormal() != 3&&docDataManager.getNewVersion810() == 1 && !isExporting){
                        if (AppUtils.shouldShowSubs(docDataManager)){
                            int size = docPageCount;
                            if (currentCount+bonusCount < size){
                                if (docDataManager.getRedeemCountOneDay() <= 0) {
                                    AppUtils.openSubscribeOrPage(activity,AppPrefs.getInstance(activity),7,true,16, PromoKind.share.name());
                                    return;
                                }
                                consumeShareCredit();
                                return;
                            }
                            coinsShareNumber =  size - bonusCount-(freeLimit-docDataManager.getShareDocCount());
                        }else {
                            if (docDataManager.getShareDocCount() + docPageCount > (freeLimit + bonusCount)) {
                                setProgress(0,3);
                                return;
                            } else if (docDataManager.getShareDocCount() + docPageCount > freeLimit) {
                                countShareUse();
                                actShareNumber = docDataManager.getShareDocCount() + docPageCount - freeLimit;
                                bonusCount -= actShareNumber;
                            } else {
                                countShareUse();
                            }
                        }
                    }
                    AccountDialogs.logEvent(AnalyticsEvent.sharefile_share.name(), Activity_Share.this);
                    awaitingReturn = true;
                    exportType = 1;

                    if (imageCount == 0) {
                        exportPdf();
                    } else if (imageCount == 1) {
                        exportSharePages();
                    } else if (imageCount == 2) {
                        exportOcrText();
                    } else if (imageCount == 3) {
                        shareAsExcel();
                    } else if (imageCount == 5 || imageCount == 6) {
                        // Word and Excel go through ConvertManager in share mode instead of the
                        // handler.
                        String type = imageCount == 5 ? ExportType.word.name(): ExportType.excel.name();
                        if (convertManager == null) {
                            convertManager = new ConvertManager(this, dbHelper);
                        }
                        convertManager.setShareMode(true);
                        convertManager.setListener(new ConvertManager.ConvertListener() {
                            @Override
                            public void onSharePrepared() {
                                // Shares are counted when the converted file is ready:
                                // shareDocCount 2, 2 documents and freeLimit 3 make actShareNumber
                                // 1 and lower bonusCount by 1.
                                if (Activity_Share.getUserSetting(Activity_Share.this).getShareDocCount()
                                        + Activity_Share.getDocPageCount(Activity_Share.this)
                                        > Activity_Share.getFreeLimit(Activity_Share.this)) {
                                    Activity_Share.countShareUsage(Activity_Share.this);
                                    Activity_Share.setActShareNumber(Activity_Share.this,
                                            Activity_Share.getUserSetting(Activity_Share.this).getShareDocCount()
                                            + Activity_Share.getDocPageCount(Activity_Share.this)
                                            - Activity_Share.getFreeLimit(Activity_Share.this));
                                    Activity_Share.setPageSize(Activity_Share.this,
                                            Activity_Share.getBonusCount(Activity_Share.this)
                                            - Activity_Share.getActShareNumber(Activity_Share.this));
                                } else {
                                    Activity_Share.countShareUsage(Activity_Share.this);
                                }
                                if (!Activity_Share.getExportingFlag(Activity_Share.this)) {
                                    if (Activity_Share.getActShareNumber(Activity_Share.this) != 0) {
                                        Activity_Share.getUserSetting(Activity_Share.this)
                                                .setShareDocCount(Activity_Share.getFreeLimit(Activity_Share.this));
                                        AppUtils.consumeAward(Activity_Share.getDocId(Activity_Share.this),
                                                AccountDialogs.getUniqueDeviceId(Activity_Share.getActivity(Activity_Share.this)),
                                                "share", Activity_Share.getActShareNumber(Activity_Share.this),
                                                Activity_Share.this.adHelper);
                                    } else {
                                        Activity_Share.getUserSetting(Activity_Share.this)
                                                .setShareDocCount(Activity_Share.getUserSetting(Activity_Share.this).getShareDocCount()
                                                + Activity_Share.getDocPageCount(Activity_Share.this));
                                    }
                                    if (Activity_Share.getDocPageCount(Activity_Share.this)
                                            > Activity_Share.getActShareNumber(Activity_Share.this)) {
                                        AppUtils.consumeDeviceAward(AccountDialogs.getUniqueDeviceId(Activity_Share.getActivity(Activity_Share.this)),
                                                "share",
                                                Activity_Share.getDocPageCount(Activity_Share.this)
                                                - Activity_Share.getActShareNumber(Activity_Share.this), Activity_Share.this.coinsCallback);
                                    }
                                    int remaining = Activity_Share.getFreeLimit(Activity_Share.this)
                                            - Activity_Share.getUserSetting(Activity_Share.this).getShareDocCount();
                                    // The remaining free shares are written through
                                    // callUpdateShareCount.
                                    Activity_Share.callUpdateShareCount(Activity_Share.this, remaining);
                                }
                                Activity_Share.trackShare(Activity_Share.this, "File", "Share");
                                Activity_Share.setSaving(Activity_Share.this, false);
                            }

                            @Override
                            public void onUploadStarted() {
                                // The subscription flow charges when the upload starts.
                                if (Activity_Share.this.myApplication.getAdvOrChargeOrNormal() != 3
                                        && Activity_Share.getUserSetting(Activity_Share.this).getNewVersion810() == 1
                                        && !Activity_Share.getExportingFlag(Activity_Share.this)
                                        && AppUtils.shouldShowSubs(Activity_Share.getUserSetting(Activity_Share.this))) {
                                    Activity_Share.this.chargeShareCredit();
                                }
                            }

                            @Override
                            public void onResult(int result) {
                                if (Activity_Share.getLoadingDialog(Activity_Share.this) != null
                                        && Activity_Share.getLoadingDialog(Activity_Share.this).isShowing()) {
                                    Activity_Share.getLoadingDialog(Activity_Share.this).dismiss();
                                }
                            }

                            @Override
                            public void onStart() {
                                // The format sheet appears when the conversion begins.
                                Activity_Share.callShowShareFormatDialog(Activity_Share.this, type);
                            }
                        });
                        // Converts the pages of sourceDocId using the screen width and height.
                        convertManager.startConvert(sourceDocId, pages, type, convertOptions, convertExtras);
                        return;
                    }

                    // Formats 0 to 3 are charged right after their exporter starts; outside the
                    // subscription flow the shown count is refreshed.
                    if (myApplication.getAdvOrChargeOrNormal() != 3 && docDataManager.getNewVersion810() == 1 && !isExporting){
                        if (AppUtils.shouldShowSubs(docDataManager)){
                            chargeShareCredit();
                        }else {
                            if (actShareNumber != 0) {
                                docDataManager.setShareDocCount(freeLimit);
                                AppUtils.consumeAward(docId,AccountDialogs.getUniqueDeviceId(this),"share",actShareNumber,adHelper);
                            } else {
                                docDataManager.setShareDocCount(docDataManager.getShareDocCount() + docPageCount);
                            }
                            if (docPageCount > actShareNumber) {
                                AppUtils.consumeDeviceAward(AccountDialogs.getUniqueDeviceId(this),"share",docPageCount-actShareNumber,coinsCallback);
                            }
                            refreshShareCount(freeLimit - docDataManager.getShareDocCount());
                        }
                    }
                }
                // The share mission completes once for a single document, or once per document in
                // pageList, each stamped with the current time.
                if(isSingleDoc){
                    MissionSyncKt.completeMission(this, MissionKey.share_doc.name(), docDataManager, value -> onAutoSaveChanged(value));
                    return;
                }
                ArrayList mMissionList = new ArrayList<>();
                for (int i = 0; i < pageList.size(); i++){
                    Mission mMission = new Mission();
                    mMission.setMissionKey(MissionKey.share_doc.name());
                    mMission.setCreateTimestamp(System.currentTimeMillis());
                    mMissionList.add(mMission);
                }
                MissionSyncKt.completeMissions(this, mMissionList, docDataManager, value -> onShareMissionCreated(value));
                return;
            case R.id.storefilename:
                // Only a single-document PDF share can rename its file.
                if(isSingleDoc&&imageCount==0){
                    new InputDialogBuilder(this)
                            .setText(binding.storefilename.getText().toString())
                            .setShowKeyboard(true)
                            .setConfirmButton(null, new OnInputConfirmListener() {
                                @Override
                                public void onConfirm(Dialog dlg, String text) {
                                    // An unsafe name shows a toast and leaves the dialog open; an
                                    // empty name closes it and keeps the old name.
                                    if (!AppUtils.isSafeFileName(text.trim())){
                                        new ToastBuilder(Activity_Share.getActivity(Activity_Share.this),
                                                Activity_Share.this.getResources().getString(2131886872)).show();
                                        return;
                                    }
                                    if (dlg != null) {
                                        dlg.dismiss();
                                    }
                                    if (!TextUtils.isEmpty(text)) {
                                        Activity_Share.this.binding.storefilename.setText(text);
                                    }
                                }
                            })
                            .create();
                    return;
                }
                break;
            // After the subscription check succeeds the subscribe page opens with fromwhich 2.
            case R.id.share20:
                SubscriptionManager.getInstance(this).checkSubscriptionWithAlert(this, new SubscriptionManager.ResultListener() {
                    @Override
                    public void onFailure() {

                    }

                    @Override
                    public void onSuccess() {
                        Intent intent = new Intent();
                        intent.setClass(Activity_Share.this, ActivityCommonSubscribe.class);
                        intent.putExtra("fromwhich",2);
                        Activity_Share.this.startActivity(intent);
                    }
                }, false);
                return;
            default:
                break;
        }

    }

    /**
     * The intent is read in onCreate instead.
     */
    @Override
    public void parseIntentExtras(Bundle savedInstanceState) {
    }

    /** Screen size that the Word and Excel conversion lays the document's PDF out for. */
    private int convertOptions;
    /**
     * Height in pixels; convertOptions holds the width.
     */
    private int convertExtras;

    /** After a share ends: a premium plan bought meanwhile lifts the share counting (mode 3). */
    static void refreshPurchaseState(Activity_Share share) {
        // runOnUiThread runs at once on the main thread and posts otherwise, so callers on any
        // thread can use it.
        share.runOnUiThread(() -> {
            if (MyApplication.isIspermiumplan()) {
                share.myApplication.setAdvOrChargeOrNormal(3);
            }
        });
    }

    /**
     * Reads the premium-plan flag from prefs.
     */
    static boolean isSubscribedFlag(Activity_Share share) {
        return share.docDataManager.getIsPremiumPlan();
    }

    /** Set on leaving for the subscription page, so that no rate prompt follows on destroy. */
    static void setPwdChanged(Activity_Share share, boolean changed) {
        share.closed = changed;
    }

    /**
     * Opens the same password dialog as cancelShare.
     */
    static void showPasswordSetDialog(Activity_Share share) {
        share.cancelShare();
    }

    /**
     * Only logs a product click for the share way.
     */
    private void shareTo(String shareWay) {
        logProductClick(shareWay);
    }

    private void refreshViews() {
        pageAdapter.notifyDataSetChanged();
        exportHelper.notifyDataSetChanged();
        detailAdapter.notifyDataSetChanged();
    }

    /**
     * Resets pages and pageList, then reloads; loadShareData clears fileItems itself.
     */
    private void reloadDocument() {
        pages = new ArrayList<>();
        pageList.clear();
        loadShareData();
    }

    /**
     * Closes whichever of the five dialogs are showing; null ones are skipped.
     */
    private void dismissDialogs() {
        for (Dialog d : new Dialog[]{loadingDialog, progressDialog, popupDialog, errorDialog, cancelDialog}) {
            if (d != null && d.isShowing()) {
                d.dismiss();
            }
        }
    }

    private String getFileSizeText(File file) {
        return Util.formatFileSize(file.length());
    }

    /** PdfCopy takes every page of a finished one-page PDF into the shared document. */
    private static void copyPages(PdfCopy copy, PdfReader reader) throws IOException, com.lowagie.text.DocumentException {
        // PdfReader numbers pages from 1, so the loop runs to getNumberOfPages inclusive.
        for (int i = 1; i <= reader.getNumberOfPages(); i++) {
            copy.addPage(copy.getImportedPage(reader, i));
        }
    }

    /**
     * Bridges that the handler, listeners and export tasks above call by these names; each
     * reaches the field or method that the rest of the class uses for the same thing.
     */
    static Activity getActivity(Activity_Share share) {
        return share.activity;
    }

    static String getShareFileName(Activity_Share share) {
        // Returns pdfDir, the zip folder.
        return share.pdfDir;
    }

    static long getTotalSize(Activity_Share share) {
        // Returns fileSize.
        return share.fileSize;
    }

    static String getUserId(Activity_Share share) {
        // The user id from prefs; link shares fall back to a device id when it is empty.
        return share.docDataManager.getUserId();
    }

    static Dialog getProgressDialog(Activity_Share share) {
        return share.progressDialog;
    }

    static int getDocPageCount(Activity_Share share) {
        return share.docPageCount;
    }

    static int getActShareNumber(Activity_Share share) {
        return share.actShareNumber;
    }

    static void trackShare(Activity_Share share, String shareType, String shareWay) {
        // Same as callTrackShareEvent.
        share.trackShareEvent(shareType, shareWay);
    }

    static void callSaveToGallery(Activity_Share share) {
        share.saveToGallery();
    }

    static String callReadFileText(Activity_Share share, File file) {
        return share.readFileText(file);
    }

    static void countShareUsage(Activity_Share share) {
        share.countShareUse();
    }

}
