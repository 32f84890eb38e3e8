package com.obrevio.maintab;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.widget.PopupWindow;

import com.android.billingclient.api.PurchasesUpdatedListener;
import app.util.AppPrefs;
import app.util.IapLauncher;
import app.util.EventPoster;
import app.widget.RecentDocWidgetUpdater;
import com.obrevio.trans.TransLocalFileHelper;
import app.util.QuestionnaireHelper;
import app.dialog.DialogUtils;
import app.util.BackupExtras;
import app.util.PermissionHelper;
import app.util.TrialCountdown;
import com.obrevio.data.ProductInfo;
import com.obrevio.tinyscanfree.MyApplication;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardedAd;
import app.dialog.LoadingDialogBuilder;
import io.realm.mongodb.User;
import app.gallery.GalleryImporter;
import app.util.AppUtils.SyncListener;
import app.ui.binding.MainTabBinding;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;

import com.obrevio.db.ScannerDBHelper;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.print.PrintManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import app.util.AppUtils;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.obrevio.cloud.SubscriptionManager2;
import com.obrevio.data.DocSetting;
import com.obrevio.entity.DocumentInfo;
import com.obrevio.entity.PhotoItem;
import com.obrevio.login.WindowUtils;
import com.obrevio.orderverify.OrderVerify;
import com.obrevio.orderverify.TaskCallback;
import com.obrevio.orderverify.VerifyResponse;
import com.obrevio.tinyscanfree.R;
import com.google.android.gms.ads.rewarded.RewardItem;
import java.io.FilenameFilter;
import java.util.Locale;
import java.util.Objects;
import app.dialog.AlertBuilder;
import app.adapter.FilePrintAdapter;
import app.tools.ToastHelper;
import android.content.IntentFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import app.util.AnalyticsEvent;
import app.util.ChoiceIconHelper;
import com.obrevio.cloud.SubscriptionManager;
import com.obrevio.cloud.Activity_DiscountPage;
import com.obrevio.cloud.Activity_GuideOldPage;
import com.obrevio.cloud.Activity_GuidePageCloud;
import com.obrevio.cloud.Activity_JumpOldPage;
import com.obrevio.login.CheckLoginActivity;
import com.obrevio.login.LoginManager;
import com.obrevio.promo.Activity_Invite;
import com.obrevio.promo.Activity_RedeemCode;
import com.quatetro.phplogin.login.AppName;
import com.quatetro.phplogin.login.CHttpManager;
import com.quatetro.phplogin.realm.RealmManager;
import io.realm.mongodb.App;
import java.text.SimpleDateFormat;
import java.util.TimeZone;
import app.action.CameraRouter;
import app.action.UiStyle;
import app.dialog.DialogClickListener;
import app.dialog.PopupController;
import app.dialog.PromoDialog;
import app.sync2.SyncManager;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import app.util.DateUtils;
import app.util.DefaultSettings;
import app.util.FileUtils;
import com.obrevio.data.Page;
import com.obrevio.login.AboutYouActivity;
import com.obrevio.tinyscanfree.Activity_EditPhoto;
import com.obrevio.tinyscanfree.NewRateActivity;
import com.obrevio.tinyscanfree.QuestionnaireCoverActivity;
import java.util.Date;
import android.appwidget.AppWidgetManager;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import androidx.viewpager.widget.ViewPager;
import app.util.AdManager;
import app.common.util.SubscriptionHelper;
import com.obrevio.cloud.ActivityCloudMore;
import com.obrevio.login.AccountDialogs;
import com.obrevio.tinyscanfree.Activity_AddWidget;
import com.quatetro.phplogin.bean.OrderInfo;
import app.adapter.ImagePagerAdapter;
import java.io.Serializable;
import java.util.Map;
import java.util.Set;
import android.app.PendingIntent;
import android.os.Vibrator;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import app.dialog.ToastActionListener;
import app.dialog.ToastDialog;
import app.util.FileDownloader;
import app.sync3.CloudSyncManager;
import com.obrevio.orderverify.IDUtils;
import com.obrevio.tinyscanfree.Activity_Start;
import com.obrevio.tinyscanfree.Activity_Trans;
import com.obrevio.widgets.WidgetQuickScanProvider;
import com.obrevio.widgets.WidgetRecentDoc2Provider;
import com.obrevio.widgets.WidgetRecentDoc3Provider;
import com.obrevio.widgets.WidgetRecentDocProvider;
import com.obrevio.widgets.WidgetSearchProvider;
import com.quatetro.phplogin.bean.CShareLink;
import java.io.IOException;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.quatetro.phplogin.bean.GiftsCode;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Timestamp;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import android.view.KeyEvent;
import android.widget.RadioGroup;
import com.obrevio.data.ShareInfo;
import com.obrevio.tinyscanfree.Activity_Share;
import com.obrevio.views.UpgradeDialog;

/**
 * Main tabbed screen. The constructor only sets defaults and builds the listeners and the message
 * handler. The listeners read settings, app, binding and tabFragments only when they run, and none
 * of these is assigned in the constructor, so no listener may fire before they are set.
 */
public class ActivityMainTab extends BaseActivity {
    /**
     * Static, so one instance is shared by every instance of this screen and stays referenced
     * after the screen that set it is gone, until it is reassigned.
     */
    public static AlertDialog alertDialog;
    public static PopupWindow cloudFullPopup;
    MyApplication app;
    private AppPrefs settings;
    private SubscriptionManager helper;
    private String documentName;
    boolean isFirstStart;
    private boolean isCloudFull;
    boolean isFromCamera;
    private boolean isFromImport;
    String currentTab;
    Bundle savedState;
    private TrialCountdown expiryCache;
    private String documentsDirPath;
    private SubscriptionManager2 cloudSync;
    private String[] defaultCountries;
    LoadingDialogBuilder cameraHelper;
    Dialog loadingDialog;
    private ScannerDBHelper documentDao;
    private int pendingCount;
    private String pdfTempDirPath;
    private String jpegTempDirPath;
    private boolean isPurchased;
    private RewardedAd rewardedAd;
    private BillingClient billingClient;
    private Dialog loadingDialog2;
    private ProductDetails billingDetails;
    private String foldersDirPath;
    private String offerToken;
    private String exportPath;
    private String cacheKey;
    private String exportDir;
    private String searchQuery;
    private String accountName;
    private String pendingBasePlanId;
    private String cloudAllOnPlanId;
    private String countryCode;
    private String cloudAllMonthPlanId;
    private Thread workerThread;
    private List<File> selectedFiles;
    private String fullPlanId;
    private String savePercentText;
    private ExecutorService executor;
    GalleryImporter fileOperations;
    private Typeface typeface;
    MainTabBinding binding;
    private app.util.AdManager billingManager;
    private User realmUser;
    private List<DocumentInfo> documentList;
    private String[] supportedCountries = {"US", "CA", "GB", "AU", "DE", "FR", "NL", "IT", "BE", "DK", "PL", "TR", "CZ", "NO", "CH",
            "AT", "RO", "SE", "IE", "ES", "HU", "GR", "PT"};
    /**
     * Each list below holds every code of the one before it plus more, so a code in a smaller list
     * is in all the larger ones.
     */
    private String[] usCountries = {"US"};
    private String[] usCaCountries = {"US", "CA"};
    private String[] fiveCountries = {"US", "CA", "AU", "GB", "DE"};
    /**
     * MX is in this list and the next, but not in supportedCountries.
     */
    private String[] sixCountries = {"US", "CA", "AU", "GB", "DE", "MX"};
    private String[] sevenCountries = {"US", "CA", "AU", "GB", "DE", "MX", "FR"};
    private int launchCount = 0;
    private int adsMark = 0;
    private boolean isSyncing = false;
    /**
     * Created empty at construction, so both lists are non-null before anything fills them.
     */
    private ArrayList<HashMap<String, Object>> folderItems = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> documentItems = new ArrayList<>();
    private String countryGroup = "G7";
    private int pageIndex = 0;
    /**
     * Declared final with no initializer, so every constructor must assign both this and maxCount
     * exactly once or the class will not compile.
     */
    private final int minCount;
    private final int maxCount;
    private int screenWidth;
    private int screenHeight;
    private boolean gridMode;
    private boolean jumpSearch;
    private boolean isLayoutPending;
    private boolean isDarkThemeApplied;
    ArrayList<DocSetting> selectedItems;
    private boolean fromShortcut;
    private int sortType;
    private List<DocSetting> documents;
    private List<DocSetting> tempDocuments;
    private String[] permissions;
    private boolean fromWelcome;
    private boolean adShown;
    private boolean adLoading;
    private boolean showRateDialog;
    private int themeMode;
    private boolean isDarkMode;
    private boolean isPaused;
    private boolean needRefresh;
    private boolean isResumed;
    SyncListener pageUpdateListener;
    private int retryCount;
    private PermissionHelper.Callback permissionCallback;
    boolean isReceiverRegistered;
    protected BroadcastReceiver receiver;
    private int rewardCount;
    private int rewardLimit;
    OnUserEarnedRewardListener rewardListener;
    OnUserEarnedRewardListener exportRewardListener;
    private int rewardType;
    Handler handler;
    private ProductInfo monthlyProduct;
    private ProductInfo yearlyProduct;
    private PurchasesUpdatedListener scanHelper;
    boolean isFirstResume;
    FileFilter imageFileFilter;
    private String currentPath;
    private String[] countryCodes = {"US", "CA"};
    private boolean hasFolderSelected;
    private String selectedSku;
    private String selectedOffer;
    private String purchaseOrigin;
    private Thread shareThread;
    private String sharedFilePath;
    private List<BaseFragment> tabFragments;
    private String[] countryCodes2 = {"US", "CA"};
    private boolean isActive = false;
    private String variantName = "G7";
    private final int defaultTab;
    private final int minHeight;
    private int exportType;
    private int shareTarget;
    private boolean hasPendingAction;
    private boolean sharedToApp;
    private boolean shareStarted;
    ArrayList<PhotoItem> pageItems;
    private boolean isRefreshing;
    private int selectedCount;
    private List<DocumentInfo> selectedDocs;
    private List<DocumentInfo> selectedFolders;
    private String[] monthNames;
    private boolean isAdLoaded;
    private boolean purchased;
    private boolean hasGoogleIap;
    private boolean isAdShowing;
    private int retryLimit;
    private boolean isShareActionMode;
    private boolean isUploading;
    private int mainTabPosition;
    protected BroadcastReceiver broadcastReceiver;
    private int scrollPosition;
    private int fileCount;
    OnUserEarnedRewardListener secondRewardListener;
    private int shareState;
    private PurchasesUpdatedListener purchaseListener;
    boolean isPurchaseChecked;
    FileFilter pdfFilter;
    private ProductDetails productDetails;
    private String extraText;
    private String errorMessage;
    /**
     * Tab index 0 to 3, used directly as the index into tabFragments. 0 is the document list, 1
     * cloud, 2 actions and 3 me.
     */
    private int currentTab2 = 0;
    private int previousTab = 0;
    private String[] tabTitles;
    private boolean guideShown;
    private boolean isBackPressed;
    /** Set by the me tab when the theme changes. */
    public static boolean themeChanged;
    private int popupStage;
    private boolean hasPendingSync;
    private boolean isCloudEnabled;
    private boolean isDiscountQueued;
    PopupController popupController;
    private ProductInfo dataStore;
    private ProductInfo cloudUser;
    boolean guideEventLogged;
    private String lastUserId;
    private String userId;
    GalleryImporter activityResultHandler;


    private AdManager adManager;
    private String[] adCountries = new String[]{"US","CA","GB","AU","DE","FR","NL","IT","BE","DK","PL","TR","CZ","NO","CH","AT","RO","SE","IE","ES","HU","GR","PT"};
    // 扩展版（7个国家）
    private String[] extendedCodesB = new String[]{"US","CA","AU","GB","DE","MX","FR"};
    private boolean isGridMode = false;
    private ArrayList<HashMap<String, Object>> recentDocs = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> allItems = new ArrayList<>();
    private boolean isDataLoaded;
    private boolean isPremium;
    private int columnCount;
    private ProductDetails billingListener;
    private String[] extendedCodesA={"US","CA","AU","GB","DE","MX"};
    private int cloudSyncCount;
    private boolean billingReady;
    boolean exportInProgress;

    /**
     * This value replaces countryCode for share-unlock users in setupAdConfig4_0_1.
     */
    private String defaultCountry = "G7";
    private boolean isSyncStarted;
    private boolean isInitialized;
    private List<File> pendingFiles;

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
        // minCount and maxCount hold the same two values.
        minCount = defaultTab;
        maxCount = minHeight;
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
                ((RecentFragment) tabFragments.get(0)).refreshList();
                DocumentListFragment cloudFragment = (DocumentListFragment) tabFragments.get(1);
                if (cloudFragment != null) {
                    // A cloud tab that has already loaded is reloaded with true. One that has not
                    // loaded yet gets its first load.
                    if (cloudFragment.isLoaded()) {
                        cloudFragment.refreshDocuments();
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
                        ((RecentFragment) tabFragments.get(0)).refreshList();
                        DocumentListFragment cloudFragment = (DocumentListFragment) tabFragments.get(1);
                        if (cloudFragment != null) {
                            if (cloudFragment.isLoaded()) {
                                cloudFragment.refreshDocuments();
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
                        CameraRouter.with(ActivityMainTab.this).exportFolders(false, selectedFolders, fromShortcut);
                        break;
                    case 1:
                        CameraRouter.with(ActivityMainTab.this).exportFolders(false, selectedFolders, fromShortcut);
                        break;
                    case 2:
                        // The cast assumes the fragment at tab 2 is an ActionFragment.
                        if (currentTab2 == 2) {
                            ((MainTabFragment) tabFragments.get(currentTab2)).onPermissionGranted(true);
                        } else {
                            CameraRouter.with(ActivityMainTab.this).startCapture(selectedFolders, false,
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
                settings.setHasWatch(true);
                if (settings.getIaaGroup() == 0) {
                    settings.setRewardAdCount(0);
                    settings.setRewardAdPending(false);
                }
                if (settings.getIaaGroup() == 1) {
                    settings.setIsGuankanWatchVideo(true);
                }
                if (settings.getIaaGroup() == 3) {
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
                if (settings.getIaaGroup() == 1) {
                    settings.setHasWatch(true);
                }
                if (settings.getIaaGroup() == 0) {
                    settings.setSecondRewardAdCount(0);
                    settings.setSecondRewardAdPending(false);
                    settings.setSecondRewardEarned(true);
                }
                if (settings.getIaaGroup() == 1) {
                    settings.setIsGuankanWatchVideoShare(true);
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
                    settings.setEmailAndSync(context, email);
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
                                emailIntent.putExtra("android.intent.extra.EMAIL", new String[]{settings.getEmail()});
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
                            ToastHelper.show(context, getResources().getString(R.string.cannofindmail));
                        }
                    } else {
                        ToastHelper.show(context, getResources().getString(R.string.cannofindmail));
                    }
                } else {
                    window.dismiss();
                    new AlertBuilder(context).setTitle(R.string.warning).setMessage(R.string.invalidemailaddress).setStyle(1)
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
                    settings.setEmailAndSync(context, enterEmail.getText().toString());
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
                                emailIntent.putExtra("android.intent.extra.EMAIL", new String[]{settings.getEmail()});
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
                    new AlertBuilder(context).setTitle(R.string.warning).setMessage(R.string.invalidemailaddress).setStyle(1)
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
                    settings.setEmailAndSync(context, enterEmail.getText().toString());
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
                                emailIntent.putExtra("android.intent.extra.EMAIL", new String[]{settings.getEmail()});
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
                    new AlertBuilder(context).setTitle(R.string.warning).setMessage(R.string.invalidemailaddress).setStyle(1)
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
                    settings.setEmailAndSync(context, enterEmail.getText().toString());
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
                                emailIntent.putExtra("android.intent.extra.EMAIL", new String[]{settings.getEmail()});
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
                    new AlertBuilder(context).setTitle(R.string.warning).setMessage(R.string.invalidemailaddress).setStyle(1)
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
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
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
                                    app.mFirebaseAnalytics.logEvent("tap_select_share_file", null);
                                    // The upgrade prompt appears only when every part holds:
                                    // getAdvOrChargeOrNormal() is neither 3 nor 1, the user group
                                    // is not 0, sharing is locked, and the free trial does not
                                    // cover the share. The trial covers it only when the trial
                                    // type is 1 and the count is at most 3. So type 1 with count 3
                                    // still shares, while count 4 is gated. The same test is
                                    // repeated in every cloud case below.
                                    if (app.getAdvOrChargeOrNormal() != 3 && app.getAdvOrChargeOrNormal() != 1
                                            && settings.getIaaGroup() != 0 && settings.getShareLimited()
                                            && (settings.getFreeTrialType() != 1 || settings.getFreeTrialCount() > 3)) {
                                        showUpgrade(2);
                                        logShareUnlockIap();
                                        if (settings.getIaaGroup() == 1) {
                                            app.mFirebaseAnalytics.logEvent("B_share_unlock_IAP", null);
                                        }
                                        break;
                                    }
                                    app.mFirebaseAnalytics.logEvent("Share_File", null);
                                    // sharedFilePath keeps the first file, which is the one handed
                                    // to exportToFile. Its second argument is 0 for PDF, 3 for
                                    // DOCX and 1 for ZIP.
                                    sharedFilePath = selectedFiles.get(0).getPath();
                                    exportToFile(selectedFiles.get(0).getName(), 0);
                                    break;
                                case 1:
                                    app.mFirebaseAnalytics.logEvent("tap_select_share_dropbox", null);
                                    if (app.getAdvOrChargeOrNormal() != 3 && app.getAdvOrChargeOrNormal() != 1
                                            && settings.getIaaGroup() != 0 && settings.getShareLimited()
                                            && (settings.getFreeTrialType() != 1 || settings.getFreeTrialCount() > 3)) {
                                        showUpgrade(2);
                                        logShareUnlockIap();
                                        if (settings.getIaaGroup() == 1) {
                                            app.mFirebaseAnalytics.logEvent("B_share_unlock_IAP", null);
                                        }
                                        break;
                                    }
                                    app.mFirebaseAnalytics.logEvent("Share_Dropbox", null);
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
                                    app.mFirebaseAnalytics.logEvent("tap_select_share_drive", null);
                                    if (app.getAdvOrChargeOrNormal() != 3 && app.getAdvOrChargeOrNormal() != 1
                                            && settings.getIaaGroup() != 0 && settings.getShareLimited()
                                            && (settings.getFreeTrialType() != 1 || settings.getFreeTrialCount() > 3)) {
                                        showUpgrade(2);
                                        logShareUnlockIap();
                                        if (settings.getIaaGroup() == 1) {
                                            app.mFirebaseAnalytics.logEvent("B_share_unlock_IAP", null);
                                        }
                                        break;
                                    }
                                    app.mFirebaseAnalytics.logEvent("Share_Drive", null);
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
                                    app.mFirebaseAnalytics.logEvent("tap_select_share_onedrive", null);
                                    if (app.getAdvOrChargeOrNormal() != 3 && app.getAdvOrChargeOrNormal() != 1
                                            && settings.getIaaGroup() != 0 && settings.getShareLimited()
                                            && (settings.getFreeTrialType() != 1 || settings.getFreeTrialCount() > 3)) {
                                        showUpgrade(2);
                                        logShareUnlockIap();
                                        if (settings.getIaaGroup() == 1) {
                                            app.mFirebaseAnalytics.logEvent("B_share_unlock_IAP", null);
                                        }
                                        break;
                                    }
                                    app.mFirebaseAnalytics.logEvent("Share_OneDrive", null);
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
                                    app.mFirebaseAnalytics.logEvent("tap_select_share_box", null);
                                    if (app.getAdvOrChargeOrNormal() != 3 && app.getAdvOrChargeOrNormal() != 1
                                            && settings.getIaaGroup() != 0 && settings.getShareLimited()
                                            && (settings.getFreeTrialType() != 1 || settings.getFreeTrialCount() > 3)) {
                                        showUpgrade(2);
                                        logShareUnlockIap();
                                        if (settings.getIaaGroup() == 1) {
                                            app.mFirebaseAnalytics.logEvent("B_share_unlock_IAP", null);
                                        }
                                        break;
                                    }
                                    app.mFirebaseAnalytics.logEvent("Share_Box", null);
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
                                    app.mFirebaseAnalytics.logEvent("tap_select_share_evernote", null);
                                    if (app.getAdvOrChargeOrNormal() != 3 && app.getAdvOrChargeOrNormal() != 1
                                            && settings.getIaaGroup() != 0 && settings.getShareLimited()
                                            && (settings.getFreeTrialType() != 1 || settings.getFreeTrialCount() > 3)) {
                                        showUpgrade(2);
                                        logShareUnlockIap();
                                        if (settings.getIaaGroup() == 1) {
                                            app.mFirebaseAnalytics.logEvent("B_share_unlock_IAP", null);
                                        }
                                        break;
                                    }
                                    app.mFirebaseAnalytics.logEvent("Share_Evernote", null);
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
                                            && settings.getIaaGroup() != 0 && settings.getShareLimited()
                                            && (settings.getFreeTrialType() != 1 || settings.getFreeTrialCount() > 3)) {
                                        showUpgrade(2);
                                        logShareUnlockIap();
                                        if (settings.getIaaGroup() == 1) {
                                            app.mFirebaseAnalytics.logEvent("B_share_unlock_IAP", null);
                                        }
                                        break;
                                    }
                                    app.mFirebaseAnalytics.logEvent("Share_OneNote", null);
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
                                            && settings.getIaaGroup() != 0 && settings.getShareLimited()
                                            && (settings.getFreeTrialType() != 1 || settings.getFreeTrialCount() > 3)) {
                                        showUpgrade(2);
                                        logShareUnlockIap();
                                        if (settings.getIaaGroup() == 1) {
                                            app.mFirebaseAnalytics.logEvent("B_share_unlock_IAP", null);
                                        }
                                        break;
                                    }
                                    app.mFirebaseAnalytics.logEvent("Share_WhatsApp", null);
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
                                    app.mFirebaseAnalytics.logEvent("tap_select_share_email", null);
                                    app.mFirebaseAnalytics.logEvent("Share_Email", null);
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
                                    app.mFirebaseAnalytics.logEvent("tap_select_share_emailme", null);
                                    // Email-me and the share sheet test getShareLockState() != 0,
                                    // not isShareLocked(). The two can disagree, so keep each
                                    // case's test as it stands.
                                    if (app.getAdvOrChargeOrNormal() != 3 && app.getAdvOrChargeOrNormal() != 1
                                            && settings.getIaaGroup() != 0 && settings.getShareLockState() != 0
                                            && (settings.getFreeTrialType() != 1 || settings.getFreeTrialCount() > 3)) {
                                        showUpgrade(2);
                                        logShareUnlockIap();
                                        if (settings.getIaaGroup() == 1) {
                                            app.mFirebaseAnalytics.logEvent("B_share_unlock_IAP", null);
                                        }
                                    } else {
                                        String email = settings.getEmail();
                                        // An empty saved address opens a popup to collect one. A
                                        // non-empty address goes straight to the chooser.
                                        if (email.equals("")) {
                                            // Ask for the user's own address first
                                            PopupWindow window = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                            View view = LayoutInflater.from(context).inflate(R.layout.create_folder_dialog, null);
                                            window.setContentView(view);
                                            // INPUT_METHOD_NEEDED keeps the keyboard usable over the popup.
                                            window.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                                            // The keyboard opens with the popup and the layout
                                            // resizes around it.
                                            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                                            EditText text = view.findViewById(R.id.rename_edittext);
                                            TextView cancelView = view.findViewById(R.id.newfolder_cancel_tv);
                                            TextView doneView = view.findViewById(R.id.newfolder_done_tv);
                                            ((TextView) view.findViewById(R.id.new_folder_title_tv))
                                                    .setText(getResources().getString(R.string.myemail));
                                            doneView.setText(getResources().getString(R.string.sav));
                                            window.setFocusable(true);
                                            window.setOutsideTouchable(false);
                                            text.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                                            text.setText(email);
                                            text.requestFocus();
                                            // The popup sits at the foot of the root view.
                                            window.showAtLocation(binding.getRoot(), Gravity.BOTTOM, 0, 0);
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
                                                        emailIntent.putExtra("android.intent.extra.EMAIL", new String[]{settings.getEmail()});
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
                                    app.mFirebaseAnalytics.logEvent("Share_Fax", null);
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
                                        if (com.obrevio.utiltools.Util.isAppInstalled(context, "com.obrevio.tinyfax")) {
                                            sharedToApp = true;
                                            AppUtils.sendToApp(ActivityMainTab.this, "com.obrevio.tinyfax", uris,
                                                    getSelectedDocumentId(), exportType);
                                        } else {
                                            com.obrevio.utiltools.Util.openTinyFaxStore(ActivityMainTab.this);
                                        }
                                    }
                                    break;
                                }
                                case 3: {
                                    app.mFirebaseAnalytics.logEvent("tap_select_share_print", null);
                                    // Print omits the share-lock test, so it is gated whenever the
                                    // tier, user group and trial parts match, even when sharing is
                                    // unlocked.
                                    if (app.getAdvOrChargeOrNormal() != 3 && app.getAdvOrChargeOrNormal() != 1
                                            && settings.getIaaGroup() != 0
                                            && (settings.getFreeTrialType() != 1 || settings.getFreeTrialCount() > 3)) {
                                        showUpgrade(2);
                                        logShareUnlockIap();
                                        if (settings.getIaaGroup() == 1) {
                                            app.mFirebaseAnalytics.logEvent("B_share_unlock_IAP", null);
                                        }
                                    } else {
                                        app.mFirebaseAnalytics.logEvent("Share_Print", null);
                                        Log.e("one pdf", selectedFiles.get(0).getPath() + "  ");
                                        // The print info, path and name are stored in settings
                                        // before print() is called, because the job name is read
                                        // back with getPrintFileName().
                                        settings.setPdfPages(com.obrevio.utiltools.Util.getPdfPageCount(selectedFiles.get(0).getPath()));
                                        settings.setPdfPath(selectedFiles.get(0).getPath());
                                        // replace removes every ".pdf" in the name, not only the
                                        // suffix.
                                        settings.setPdfName(selectedFiles.get(0).getName().replace(".pdf", ""));
                                        // PrintManager exists from API 19. Below that, print does
                                        // nothing without any message.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                            try {
                                                printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
                                                printManager.print(settings.getPdfName(),
                                                        new FilePrintAdapter(settings), null);
                                            } catch (Exception e) {
                                                showToastOnUi(context.getResources().getString(R.string.print_error));
                                            }
                                        }
                                    }
                                    break;
                                }
                                case 4: {
                                    app.mFirebaseAnalytics.logEvent("tap_select_share_openin", null);
                                    if (selectedDocs.size() <= 1 && !hasFolderSelected) {
                                        shareStarted = true;
                                        if (app.getAdvOrChargeOrNormal() == 1) {
                                            settings.setLastShareTime(System.currentTimeMillis());
                                        }
                                        app.mFirebaseAnalytics.logEvent("share_openin", null);
                                        Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                                        // Open-in uses only the first URI and needs at least one
                                        // existing file. The size check covers selectedDocs, not
                                        // uris.
                                        viewIntent.setDataAndType(uris.get(0), "application/pdf");
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            // The receiving app needs these to open the content URI.
                                            viewIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                        } else {
                                            viewIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        }
                                        startActivityForResult(Intent.createChooser(viewIntent, "Open in"), 3);
                                    }
                                    break;
                                }
                                case 5: {
                                    app.mFirebaseAnalytics.logEvent("tap_select_share_more", null);
                                    if (app.getAdvOrChargeOrNormal() != 3 && app.getAdvOrChargeOrNormal() != 1
                                            && settings.getIaaGroup() != 0 && settings.getShareLockState() != 0
                                            && (settings.getFreeTrialType() != 1 || settings.getFreeTrialCount() > 3)) {
                                        showUpgrade(2);
                                        logShareUnlockIap();
                                        if (settings.getIaaGroup() == 1) {
                                            app.mFirebaseAnalytics.logEvent("B_share_unlock_IAP", null);
                                        }
                                    } else {
                                        app.mFirebaseAnalytics.logEvent("Share_More", null);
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
                        new AlertBuilder(context).setTitle(R.string.warning).setMessage(R.string.documentfolderalreadlyexists)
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
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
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
                                    app.mFirebaseAnalytics.logEvent("tap_select_share_dropbox", null);
                                    if (app.getAdvOrChargeOrNormal() != 3 && app.getAdvOrChargeOrNormal() != 1
                                            && settings.getIaaGroup() != 0 && settings.getShareLimited()
                                            && (settings.getFreeTrialType() != 1 || settings.getFreeTrialCount() > 3)) {
                                        showUpgrade(2);
                                        logShareUnlockIap();
                                        if (settings.getIaaGroup() == 1) {
                                            app.mFirebaseAnalytics.logEvent("B_share_unlock_IAP", null);
                                        }
                                        break;
                                    }
                                    app.mFirebaseAnalytics.logEvent("Share_Dropbox", null);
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
                                    app.mFirebaseAnalytics.logEvent("tap_select_share_drive", null);
                                    if (app.getAdvOrChargeOrNormal() != 3 && app.getAdvOrChargeOrNormal() != 1
                                            && settings.getIaaGroup() != 0 && settings.getShareLimited()
                                            && (settings.getFreeTrialType() != 1 || settings.getFreeTrialCount() > 3)) {
                                        showUpgrade(2);
                                        logShareUnlockIap();
                                        if (settings.getIaaGroup() == 1) {
                                            app.mFirebaseAnalytics.logEvent("B_share_unlock_IAP", null);
                                        }
                                        break;
                                    }
                                    app.mFirebaseAnalytics.logEvent("Share_Drive", null);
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
                                    app.mFirebaseAnalytics.logEvent("tap_select_share_onedrive", null);
                                    if (app.getAdvOrChargeOrNormal() != 3 && app.getAdvOrChargeOrNormal() != 1
                                            && settings.getIaaGroup() != 0 && settings.getShareLimited()
                                            && (settings.getFreeTrialType() != 1 || settings.getFreeTrialCount() > 3)) {
                                        showUpgrade(2);
                                        logShareUnlockIap();
                                        if (settings.getIaaGroup() == 1) {
                                            app.mFirebaseAnalytics.logEvent("B_share_unlock_IAP", null);
                                        }
                                        break;
                                    }
                                    app.mFirebaseAnalytics.logEvent("Share_OneDrive", null);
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
                                    app.mFirebaseAnalytics.logEvent("tap_select_share_box", null);
                                    if (app.getAdvOrChargeOrNormal() != 3 && app.getAdvOrChargeOrNormal() != 1
                                            && settings.getIaaGroup() != 0 && settings.getShareLimited()
                                            && (settings.getFreeTrialType() != 1 || settings.getFreeTrialCount() > 3)) {
                                        showUpgrade(2);
                                        logShareUnlockIap();
                                        if (settings.getIaaGroup() == 1) {
                                            app.mFirebaseAnalytics.logEvent("B_share_unlock_IAP", null);
                                        }
                                        break;
                                    }
                                    app.mFirebaseAnalytics.logEvent("Share_Box", null);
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
                                    app.mFirebaseAnalytics.logEvent("tap_select_share_evernote", null);
                                    if (app.getAdvOrChargeOrNormal() != 3 && app.getAdvOrChargeOrNormal() != 1
                                            && settings.getIaaGroup() != 0 && settings.getShareLimited()
                                            && (settings.getFreeTrialType() != 1 || settings.getFreeTrialCount() > 3)) {
                                        showUpgrade(2);
                                        logShareUnlockIap();
                                        if (settings.getIaaGroup() == 1) {
                                            app.mFirebaseAnalytics.logEvent("B_share_unlock_IAP", null);
                                        }
                                        break;
                                    }
                                    app.mFirebaseAnalytics.logEvent("Share_Evernote", null);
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
                                            && settings.getIaaGroup() != 0 && settings.getShareLimited()
                                            && (settings.getFreeTrialType() != 1 || settings.getFreeTrialCount() > 3)) {
                                        showUpgrade(2);
                                        logShareUnlockIap();
                                        if (settings.getIaaGroup() == 1) {
                                            app.mFirebaseAnalytics.logEvent("B_share_unlock_IAP", null);
                                        }
                                        break;
                                    }
                                    app.mFirebaseAnalytics.logEvent("Share_OneNote", null);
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
                                            && settings.getIaaGroup() != 0 && settings.getShareLimited()
                                            && (settings.getFreeTrialType() != 1 || settings.getFreeTrialCount() > 3)) {
                                        showUpgrade(2);
                                        logShareUnlockIap();
                                        if (settings.getIaaGroup() == 1) {
                                            app.mFirebaseAnalytics.logEvent("B_share_unlock_IAP", null);
                                        }
                                        break;
                                    }
                                    app.mFirebaseAnalytics.logEvent("Share_WhatsApp", null);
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
                                    app.mFirebaseAnalytics.logEvent("tap_select_share_email", null);
                                    app.mFirebaseAnalytics.logEvent("Share_Email", null);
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
                                    app.mFirebaseAnalytics.logEvent("tap_select_share_emailme", null);
                                    if (app.getAdvOrChargeOrNormal() != 3 && app.getAdvOrChargeOrNormal() != 1
                                            && settings.getIaaGroup() != 0 && settings.getShareLockState() != 0
                                            && (settings.getFreeTrialType() != 1 || settings.getFreeTrialCount() > 3)) {
                                        showUpgrade(2);
                                        logShareUnlockIap();
                                        if (settings.getIaaGroup() == 1) {
                                            app.mFirebaseAnalytics.logEvent("B_share_unlock_IAP", null);
                                        }
                                    } else {
                                        String email = settings.getEmail();
                                        if (email.equals("")) {
                                            // Ask for the user's own address first
                                            PopupWindow window = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                            View view = LayoutInflater.from(context).inflate(R.layout.create_folder_dialog, null);
                                            window.setContentView(view);
                                            window.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                                            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                                            EditText text = view.findViewById(R.id.rename_edittext);
                                            TextView cancelView = view.findViewById(R.id.newfolder_cancel_tv);
                                            TextView doneView = view.findViewById(R.id.newfolder_done_tv);
                                            ((TextView) view.findViewById(R.id.new_folder_title_tv))
                                                    .setText(getResources().getString(R.string.myemail));
                                            doneView.setText(getResources().getString(R.string.sav));
                                            window.setFocusable(true);
                                            window.setOutsideTouchable(false);
                                            text.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                                            text.setText(email);
                                            text.requestFocus();
                                            window.showAtLocation(binding.getRoot(), Gravity.BOTTOM, 0, 0);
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
                                                        emailIntent.putExtra("android.intent.extra.EMAIL", new String[]{settings.getEmail()});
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
                                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                                        // Request type 4 comes back through permissionCallback,
                                        // whose case 4 calls saveToGallery.
                                        PermissionHelper.request(ActivityMainTab.this, 4, permissionCallback);
                                    } else {
                                        saveToGallery();
                                    }
                                    break;
                                case 3: {
                                    app.mFirebaseAnalytics.logEvent("tap_select_share_more", null);
                                    if (app.getAdvOrChargeOrNormal() != 3 && app.getAdvOrChargeOrNormal() != 1
                                            && settings.getIaaGroup() != 0 && settings.getShareLockState() != 0
                                            && (settings.getFreeTrialType() != 1 || settings.getFreeTrialCount() > 3)) {
                                        showUpgrade(2);
                                        logShareUnlockIap();
                                        if (settings.getIaaGroup() == 1) {
                                            app.mFirebaseAnalytics.logEvent("B_share_unlock_IAP", null);
                                        }
                                    } else {
                                        app.mFirebaseAnalytics.logEvent("Share_More", null);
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
                            cameraHelper.setProgressText(message.obj + "%");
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
                                DocumentInfo doc = selectedDocs.get(i);
                                if (doc.isFolder()) {
                                    String name = doc.getName();
                                    // A folder's direct documents are looked up by the folder's
                                    // name, while each subfolder's documents are looked up by that
                                    // subfolder's _id. Only one level of subfolders is followed.
                                    ArrayList<DocSetting> subFolders = documentDao.getSubFolders(name);
                                    ArrayList<DocSetting> documents = documentDao.getFolderDocs(name);
                                    for (DocSetting folder : subFolders) {
                                        for (DocSetting document : documentDao.getFolderDocs(folder.get_id())) {
                                            // The path is pdfTempDirPath + id + ".pdf", so pdfTempDirPath
                                            // must end with a separator. For example, "/x/pdf/"
                                            // and id "42" give "/x/pdf/42.pdf". Missing files are
                                            // skipped.
                                            File file = new File(pdfTempDirPath + document.get_id() + ".pdf");
                                            if (file.exists()) {
                                                selectedFiles.add(file);
                                            }
                                        }
                                    }
                                    for (DocSetting document : documents) {
                                        File file = new File(pdfTempDirPath + document.get_id() + ".pdf");
                                        if (file.exists()) {
                                            selectedFiles.add(file);
                                        }
                                    }
                                } else {
                                    String name = doc.getName();
                                    // A single document's file is named after the document name,
                                    // not an id.
                                    File file = new File(pdfTempDirPath + name + ".pdf");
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
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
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
                                    app.mFirebaseAnalytics.logEvent("tap_select_share_file", null);
                                    if (app.getAdvOrChargeOrNormal() != 3 && app.getAdvOrChargeOrNormal() != 1
                                            && settings.getIaaGroup() != 0 && settings.getShareLimited()
                                            && (settings.getFreeTrialType() != 1 || settings.getFreeTrialCount() > 3)) {
                                        showUpgrade(2);
                                        logShareUnlockIap();
                                        if (settings.getIaaGroup() == 1) {
                                            app.mFirebaseAnalytics.logEvent("B_share_unlock_IAP", null);
                                        }
                                        break;
                                    }
                                    app.mFirebaseAnalytics.logEvent("Share_File", null);
                                    sharedFilePath = selectedFiles.get(0).getPath();
                                    // 3 marks DOCX for exportToFile, as 0 marks PDF and 1 marks
                                    // ZIP.
                                    exportToFile(selectedFiles.get(0).getName(), 3);
                                    break;
                                case 1:
                                    app.mFirebaseAnalytics.logEvent("tap_select_share_dropbox", null);
                                    if (app.getAdvOrChargeOrNormal() != 3 && app.getAdvOrChargeOrNormal() != 1
                                            && settings.getIaaGroup() != 0 && settings.getShareLimited()
                                            && (settings.getFreeTrialType() != 1 || settings.getFreeTrialCount() > 3)) {
                                        showUpgrade(2);
                                        logShareUnlockIap();
                                        if (settings.getIaaGroup() == 1) {
                                            app.mFirebaseAnalytics.logEvent("B_share_unlock_IAP", null);
                                        }
                                        break;
                                    }
                                    app.mFirebaseAnalytics.logEvent("Share_Dropbox", null);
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
                                    app.mFirebaseAnalytics.logEvent("tap_select_share_drive", null);
                                    if (app.getAdvOrChargeOrNormal() != 3 && app.getAdvOrChargeOrNormal() != 1
                                            && settings.getIaaGroup() != 0 && settings.getShareLimited()
                                            && (settings.getFreeTrialType() != 1 || settings.getFreeTrialCount() > 3)) {
                                        showUpgrade(2);
                                        logShareUnlockIap();
                                        if (settings.getIaaGroup() == 1) {
                                            app.mFirebaseAnalytics.logEvent("B_share_unlock_IAP", null);
                                        }
                                        break;
                                    }
                                    app.mFirebaseAnalytics.logEvent("Share_Drive", null);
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
                                    app.mFirebaseAnalytics.logEvent("tap_select_share_onedrive", null);
                                    if (app.getAdvOrChargeOrNormal() != 3 && app.getAdvOrChargeOrNormal() != 1
                                            && settings.getIaaGroup() != 0 && settings.getShareLimited()
                                            && (settings.getFreeTrialType() != 1 || settings.getFreeTrialCount() > 3)) {
                                        showUpgrade(2);
                                        logShareUnlockIap();
                                        if (settings.getIaaGroup() == 1) {
                                            app.mFirebaseAnalytics.logEvent("B_share_unlock_IAP", null);
                                        }
                                        break;
                                    }
                                    app.mFirebaseAnalytics.logEvent("Share_OneDrive", null);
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
                                    app.mFirebaseAnalytics.logEvent("tap_select_share_box", null);
                                    if (app.getAdvOrChargeOrNormal() != 3 && app.getAdvOrChargeOrNormal() != 1
                                            && settings.getIaaGroup() != 0 && settings.getShareLimited()
                                            && (settings.getFreeTrialType() != 1 || settings.getFreeTrialCount() > 3)) {
                                        showUpgrade(2);
                                        logShareUnlockIap();
                                        if (settings.getIaaGroup() == 1) {
                                            app.mFirebaseAnalytics.logEvent("B_share_unlock_IAP", null);
                                        }
                                        break;
                                    }
                                    app.mFirebaseAnalytics.logEvent("Share_Box", null);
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
                                    app.mFirebaseAnalytics.logEvent("tap_select_share_evernote", null);
                                    if (app.getAdvOrChargeOrNormal() != 3 && app.getAdvOrChargeOrNormal() != 1
                                            && settings.getIaaGroup() != 0 && settings.getShareLimited()
                                            && (settings.getFreeTrialType() != 1 || settings.getFreeTrialCount() > 3)) {
                                        showUpgrade(2);
                                        logShareUnlockIap();
                                        if (settings.getIaaGroup() == 1) {
                                            app.mFirebaseAnalytics.logEvent("B_share_unlock_IAP", null);
                                        }
                                        break;
                                    }
                                    app.mFirebaseAnalytics.logEvent("Share_Evernote", null);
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
                                            && settings.getIaaGroup() != 0 && settings.getShareLimited()
                                            && (settings.getFreeTrialType() != 1 || settings.getFreeTrialCount() > 3)) {
                                        showUpgrade(2);
                                        logShareUnlockIap();
                                        if (settings.getIaaGroup() == 1) {
                                            app.mFirebaseAnalytics.logEvent("B_share_unlock_IAP", null);
                                        }
                                        break;
                                    }
                                    app.mFirebaseAnalytics.logEvent("Share_OneNote", null);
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
                                            && settings.getIaaGroup() != 0 && settings.getShareLimited()
                                            && (settings.getFreeTrialType() != 1 || settings.getFreeTrialCount() > 3)) {
                                        showUpgrade(2);
                                        logShareUnlockIap();
                                        if (settings.getIaaGroup() == 1) {
                                            app.mFirebaseAnalytics.logEvent("B_share_unlock_IAP", null);
                                        }
                                        break;
                                    }
                                    app.mFirebaseAnalytics.logEvent("Share_WhatsApp", null);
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
                                    app.mFirebaseAnalytics.logEvent("tap_select_share_email", null);
                                    app.mFirebaseAnalytics.logEvent("Share_Email", null);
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
                                    app.mFirebaseAnalytics.logEvent("tap_select_share_openin", null);
                                    if (selectedDocs.size() <= 1 && !hasFolderSelected) {
                                        shareStarted = true;
                                        if (app.getAdvOrChargeOrNormal() == 1) {
                                            settings.setLastShareTime(System.currentTimeMillis());
                                        }
                                        app.mFirebaseAnalytics.logEvent("share_openin", null);
                                        Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                                        viewIntent.setDataAndType(uris.get(0),
                                                "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            viewIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                        } else {
                                            viewIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        }
                                        startActivityForResult(Intent.createChooser(viewIntent, "Open in"), 3);
                                    }
                                    break;
                                }
                                case 2: {
                                    app.mFirebaseAnalytics.logEvent("tap_select_share_emailme", null);
                                    if (app.getAdvOrChargeOrNormal() != 3 && app.getAdvOrChargeOrNormal() != 1
                                            && settings.getIaaGroup() != 0 && settings.getShareLockState() != 0
                                            && (settings.getFreeTrialType() != 1 || settings.getFreeTrialCount() > 3)) {
                                        showUpgrade(2);
                                        logShareUnlockIap();
                                        if (settings.getIaaGroup() == 1) {
                                            app.mFirebaseAnalytics.logEvent("B_share_unlock_IAP", null);
                                        }
                                    } else {
                                        String email = settings.getEmail();
                                        if (email.equals("")) {
                                            // Ask for the user's own address first
                                            PopupWindow window = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                            View view = LayoutInflater.from(context).inflate(R.layout.create_folder_dialog, null);
                                            window.setContentView(view);
                                            window.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                                            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                                            EditText text = view.findViewById(R.id.rename_edittext);
                                            TextView cancelView = view.findViewById(R.id.newfolder_cancel_tv);
                                            TextView doneView = view.findViewById(R.id.newfolder_done_tv);
                                            ((TextView) view.findViewById(R.id.new_folder_title_tv))
                                                    .setText(getResources().getString(R.string.myemail));
                                            doneView.setText(getResources().getString(R.string.sav));
                                            window.setFocusable(true);
                                            window.setOutsideTouchable(false);
                                            text.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                                            text.setText(email);
                                            text.requestFocus();
                                            window.showAtLocation(binding.getRoot(), Gravity.BOTTOM, 0, 0);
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
                                                        emailIntent.putExtra("android.intent.extra.EMAIL", new String[]{settings.getEmail()});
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
                                    app.mFirebaseAnalytics.logEvent("tap_select_share_more", null);
                                    if (app.getAdvOrChargeOrNormal() != 3 && app.getAdvOrChargeOrNormal() != 1
                                            && settings.getIaaGroup() != 0 && settings.getShareLockState() != 0
                                            && (settings.getFreeTrialType() != 1 || settings.getFreeTrialCount() > 3)) {
                                        showUpgrade(2);
                                        logShareUnlockIap();
                                        if (settings.getIaaGroup() == 1) {
                                            app.mFirebaseAnalytics.logEvent("B_share_unlock_IAP", null);
                                        }
                                    } else {
                                        app.mFirebaseAnalytics.logEvent("Share_More", null);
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
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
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
                                        app.mFirebaseAnalytics.logEvent("tap_select_share_dropbox", null);
                                        if (app.getAdvOrChargeOrNormal() != 3 && app.getAdvOrChargeOrNormal() != 1
                                                && settings.getIaaGroup() != 0 && settings.getShareLimited()
                                                && (settings.getFreeTrialType() != 1 || settings.getFreeTrialCount() > 3)) {
                                            showUpgrade(2);
                                            if (settings.getIaaGroup() == 1) {
                                                app.mFirebaseAnalytics.logEvent("B_share_unlock_IAP", null);
                                            }
                                            break;
                                        }
                                        app.mFirebaseAnalytics.logEvent("Share_Dropbox", null);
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
                                        app.mFirebaseAnalytics.logEvent("tap_select_share_drive", null);
                                        if (app.getAdvOrChargeOrNormal() != 3 && app.getAdvOrChargeOrNormal() != 1
                                                && settings.getIaaGroup() != 0 && settings.getShareLimited()
                                                && (settings.getFreeTrialType() != 1 || settings.getFreeTrialCount() > 3)) {
                                            showUpgrade(2);
                                            if (settings.getIaaGroup() == 1) {
                                                app.mFirebaseAnalytics.logEvent("B_share_unlock_IAP", null);
                                            }
                                            break;
                                        }
                                        app.mFirebaseAnalytics.logEvent("Share_Drive", null);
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
                                        app.mFirebaseAnalytics.logEvent("tap_select_share_onedrive", null);
                                        if (app.getAdvOrChargeOrNormal() != 3 && app.getAdvOrChargeOrNormal() != 1
                                                && settings.getIaaGroup() != 0 && settings.getShareLimited()
                                                && (settings.getFreeTrialType() != 1 || settings.getFreeTrialCount() > 3)) {
                                            showUpgrade(2);
                                            if (settings.getIaaGroup() == 1) {
                                                app.mFirebaseAnalytics.logEvent("B_share_unlock_IAP", null);
                                            }
                                            break;
                                        }
                                        app.mFirebaseAnalytics.logEvent("Share_OneDrive", null);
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
                                        app.mFirebaseAnalytics.logEvent("tap_select_share_box", null);
                                        if (app.getAdvOrChargeOrNormal() != 3 && app.getAdvOrChargeOrNormal() != 1
                                                && settings.getIaaGroup() != 0 && settings.getShareLimited()
                                                && (settings.getFreeTrialType() != 1 || settings.getFreeTrialCount() > 3)) {
                                            showUpgrade(2);
                                            if (settings.getIaaGroup() == 1) {
                                                app.mFirebaseAnalytics.logEvent("B_share_unlock_IAP", null);
                                            }
                                            break;
                                        }
                                        app.mFirebaseAnalytics.logEvent("Share_Box", null);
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
                                        app.mFirebaseAnalytics.logEvent("tap_select_share_evernote", null);
                                        if (app.getAdvOrChargeOrNormal() != 3 && app.getAdvOrChargeOrNormal() != 1
                                                && settings.getIaaGroup() != 0 && settings.getShareLimited()
                                                && (settings.getFreeTrialType() != 1 || settings.getFreeTrialCount() > 3)) {
                                            showUpgrade(2);
                                            if (settings.getIaaGroup() == 1) {
                                                app.mFirebaseAnalytics.logEvent("B_share_unlock_IAP", null);
                                            }
                                            break;
                                        }
                                        app.mFirebaseAnalytics.logEvent("Share_Evernote", null);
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
                                                && settings.getIaaGroup() != 0 && settings.getShareLimited()
                                                && (settings.getFreeTrialType() != 1 || settings.getFreeTrialCount() > 3)) {
                                            showUpgrade(2);
                                            if (settings.getIaaGroup() == 1) {
                                                app.mFirebaseAnalytics.logEvent("B_share_unlock_IAP", null);
                                            }
                                            break;
                                        }
                                        app.mFirebaseAnalytics.logEvent("Share_OneNote", null);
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
                                                && settings.getIaaGroup() != 0 && settings.getShareLimited()
                                                && (settings.getFreeTrialType() != 1 || settings.getFreeTrialCount() > 3)) {
                                            showUpgrade(2);
                                            if (settings.getIaaGroup() == 1) {
                                                app.mFirebaseAnalytics.logEvent("B_share_unlock_IAP", null);
                                            }
                                            break;
                                        }
                                        app.mFirebaseAnalytics.logEvent("Share_WhatsApp", null);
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
                                        app.mFirebaseAnalytics.logEvent("tap_select_share_email", null);
                                        app.mFirebaseAnalytics.logEvent("Share_Email", null);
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
                                        app.mFirebaseAnalytics.logEvent("tap_select_share_emailme", null);
                                        if (app.getAdvOrChargeOrNormal() != 3 && app.getAdvOrChargeOrNormal() != 1
                                                && settings.getIaaGroup() != 0 && settings.getShareLockState() != 0
                                                && (settings.getFreeTrialType() != 1 || settings.getFreeTrialCount() > 3)) {
                                            showUpgrade(2);
                                            if (settings.getIaaGroup() == 1) {
                                                app.mFirebaseAnalytics.logEvent("B_share_unlock_IAP", null);
                                            }
                                        } else {
                                            String email = settings.getEmail();
                                            if (email.equals("")) {
                                                // Ask for the user's own address first
                                                PopupWindow window = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                                View view = LayoutInflater.from(context).inflate(R.layout.create_folder_dialog, null);
                                                window.setContentView(view);
                                                window.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                                                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                                                EditText text = view.findViewById(R.id.rename_edittext);
                                                TextView cancelView = view.findViewById(R.id.newfolder_cancel_tv);
                                                TextView doneView = view.findViewById(R.id.newfolder_done_tv);
                                                ((TextView) view.findViewById(R.id.new_folder_title_tv))
                                                        .setText(getResources().getString(R.string.myemail));
                                                doneView.setText(getResources().getString(R.string.sav));
                                                window.setFocusable(true);
                                                window.setOutsideTouchable(false);
                                                text.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                                                text.setText(email);
                                                text.requestFocus();
                                                window.showAtLocation(binding.getRoot(), Gravity.BOTTOM, 0, 0);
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
                                                            emailIntent.putExtra("android.intent.extra.EMAIL", new String[]{settings.getEmail()});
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
                                        app.mFirebaseAnalytics.logEvent("tap_select_share_more", null);
                                        if (app.getAdvOrChargeOrNormal() != 3 && app.getAdvOrChargeOrNormal() != 1
                                                && settings.getIaaGroup() != 0 && settings.getShareLockState() != 0
                                                && (settings.getFreeTrialType() != 1 || settings.getFreeTrialCount() > 3)) {
                                            showUpgrade(2);
                                            if (settings.getIaaGroup() == 1) {
                                                app.mFirebaseAnalytics.logEvent("B_share_unlock_IAP", null);
                                            }
                                        } else {
                                            app.mFirebaseAnalytics.logEvent("Share_More", null);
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
                        app.mFirebaseAnalytics.logEvent("tap_select_share_file", null);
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
                                    && settings.getIaaGroup() != 0 && settings.getShareLimited()
                                    && (settings.getFreeTrialType() != 1 || settings.getFreeTrialCount() > 3)) {
                                showUpgrade(2);
                                logShareUnlockIap();
                                if (settings.getIaaGroup() == 1) {
                                    app.mFirebaseAnalytics.logEvent("B_share_unlock_IAP", null);
                                }
                            } else {
                                app.mFirebaseAnalytics.logEvent("Share_File", null);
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
        dataStore = new ProductInfo();
        cloudUser = new ProductInfo();
        purchaseListener = new PurchasesUpdatedListener() {
            private void handlePurchases(List<Purchase> list) {
                // Returns early so that no UI is touched once the activity is finishing.
                if (isFinishing()) {
                    return;
                }
                // The progress UI is hidden before verification starts, so it is not shown while
                // the server check runs.
                dismissLoading();
                if (list != null) {
                    for (Purchase purchase : list) {
                        // Only purchases not yet acknowledged are passed to handlePurchase.
                        if (!purchase.isAcknowledged()) {
                            SubscriptionManager2.getInstance().acknowledgePurchase(billingClient, purchase);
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
                                SubscriptionManager2.getInstance().addOrderId(response.getOrderId());
                                SubscriptionManager2.getInstance().syncOrderInfo(orderIds, response, settings);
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
                    if (!SubscriptionManager2.getInstance().isPurchased()) {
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


    /**
     * Opens the system picker for creating a file. The result arrives with request code 11. A path
     * of 0 means PDF, 1 means zip, and 3 means Word; any other value leaves the type unset.
     */
    private void exportToFile(String filename, int path) {

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CREATE_DOCUMENT);
        if (path==0){
            intent.setType("application/pdf");
        }else if (path==1){
            intent.setType("application/zip");
        }else if (path ==3){
            intent.setType("application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        }

        intent.putExtra(Intent.EXTRA_TITLE, filename);
        try {
            // CATEGORY_OPENABLE limits the picker to URIs that can be opened as streams.
            intent = intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(intent, 11);
        }catch (Exception e){
            Log.v("mtest","aaae"+e.toString());

        }
    }


    /**
     * The guide shows only on the first open, for non-premium users with the guide enabled.
     * guideShown ensures at most one launch per activity instance, and both variants use request
     * code 112.
     */
    private void showGuidePage() {
        if (settings.getTimes() == 0 && !MyApplication.isIspermiumplan() && settings.isGuidePageEnabled() ) {
            if (!guideShown) {
                if (settings.isCloudPlan()) {
                    startActivityForResult(new Intent(context, Activity_GuidePageCloud.class), 112);
                } else {
                    startActivityForResult(new Intent(context, Activity_GuideOldPage.class), 112);
                }
                guideShown = true;
            }
            // fromWelcome is cleared whenever the conditions hold, even if the guide was already
            // shown.
            fromWelcome = false;
        }
    }

    /**
     * guideShown hides the scan hint outright. The enter_guidescan event is sent at most once per
     * instance.
     */
    private void refreshGuideView() {
        if (guideShown) {
            binding.scanGuide.setVisibility(View.GONE);
        } else {
            if (settings.isScanGuideShown()) {
                binding.scanGuide.setVisibility(View.GONE);
            } else {
                binding.scanGuide.setVisibility(View.VISIBLE);
                if (!guideEventLogged){
                    guideEventLogged = true;
                    LoginManager.logEvent(AnalyticsEvent.enter_guidescan.name(),this);
                }
            }
            //增加上下移动的动画
            if (settings.isScanGuideShown()) {
                binding.scanGuide.setVisibility(View.GONE);
                binding.scanGuide.clearAnimation();
            } else {
                Animation ani_shake = AnimationUtils.loadAnimation(context, R.anim.updown);
                binding.scanGuide.startAnimation(ani_shake);
            }
        }
    }



    /**
     * The credit check runs on a new thread and only when OCR tracking is on. Settings are read
     * and written from that thread.
     */
    private void reportCreditAnalytics() {
        if (settings.getHasTryOcr()){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    long curentDate = AppUtils.getNetworkTime();
                    // A server time of 0 means no time was obtained, so the pass stops without
                    // changing anything.
                    if (curentDate==0)
                        return;
                    if (settings.getOcrResetDate()!=null&&!settings.getOcrResetDate().equals("")){
                        if (settings.getOcrPlan()!=null){
                            // The formatter is pinned to UTC so the result does not depend on the
                            // device time zone.
                            SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                            sf.setTimeZone(TimeZone.getTimeZone("UTC"));
                            // Both sides are fixed-width digit strings in the same pattern, so
                            // comparing them as text follows time order. This holds only while the
                            // stored reset date uses this same format. The block runs only once
                            // the current time is past that date.
                            if (sf.format(curentDate).compareTo(settings.getOcrResetDate()) > 0) {
                                String result = AppUtils.nextSubscriptionTime(false, settings.getOcrStartDate(), curentDate, settings);
                                // An empty result leaves the counters, the reset date and the
                                // analytics untouched.
                                if (!result.equals("")){
                                    // Used and extra counts are summed before any reset clears
                                    // them. For example, 150 used plus 30 extra gives 180, which
                                    // falls in the O_CR_200 bucket.
                                    int hour = settings.getOcrCount()+settings.getEarnOcrTimes();
                                    if (settings.getOcrResetDate()!=settings.getOcrCycleDate()){
                                        settings.setOcrCount(0);
                                        settings.setEarnOcrTimes(0);


                                    }
                                    settings.setOcrResetDate(result);
                                    // The buckets are under 100, 100–199, 200–299, 300–399, and
                                    // 400–500. Exactly 500 still counts as O_CR_500, and anything
                                    // above it is nolimit.
                                    if (hour<100){
                                        app.mFirebaseAnalytics.logEvent("O_CR_100",null);
                                    }else if (hour<200){
                                        app.mFirebaseAnalytics.logEvent("O_CR_200",null);
                                    }else if (hour<300){
                                        app.mFirebaseAnalytics.logEvent("O_CR_300",null);
                                    }else if (hour<400){
                                        app.mFirebaseAnalytics.logEvent("O_CR_400",null);
                                    }else if (hour<=500){
                                        app.mFirebaseAnalytics.logEvent("O_CR_500",null);
                                    }else {
                                        app.mFirebaseAnalytics.logEvent("O_CR_nolimit",null);
                                    }
                                }
                            }

                        }
                    }


                }
            }).start();
        }


    }

    private void enableShareButton() {
        binding.shareIcon.setImageDrawable(getResources().getDrawable(R.drawable.share));
        binding.shareText.setTextColor(getResources().getColor(R.color.common_txt_level_1));
        binding.shareButton.setClickable(true);
    }

    /**
     * currentTab2 must be a valid index into tabFragments, which exists only after initViews.
     */
    private BaseFragment getCurrentPage() {
        return tabFragments.get(currentTab2);
    }

    private void disableShareButton() {
        binding.shareIcon.setImageDrawable(getResources().getDrawable(R.drawable.share_disable));
        binding.shareText.setTextColor(getResources().getColor(R.color.tab_name_disable));
        binding.shareButton.setClickable(false);
    }

    /**
     * previousTab has the same range rule as currentTab2.
     */
    private BaseFragment getSecondaryPage() {
        return tabFragments.get(previousTab);
    }


    /**
     * This fills the price data for the standard plan (dataStore) and the cloud plan (cloudUser),
     * plus the trial text on the first tab. Both failure callbacks do nothing, so prices and text
     * keep their earlier values.
     */
    private void loadSubscriptions() {

        billingClient = SubscriptionManager2.getInstance().buildBillingClient(context, purchaseListener);

        SubscriptionManager2.getInstance().startBillingConnection(billingClient, new SubscriptionManager2.BillingSetupListener() {
            @Override
            public void onSetupFinished(BillingResult billingResult) {
                SubscriptionManager2.getInstance().querySkuDetails(SubscriptionManager2.bsTsFc01, "subs", billingClient, new SubscriptionManager2.SkuDetailsListener() {
                    @Override
                    public void onSuccess(List<ProductDetails> skuDetails) {
                        // Only the first product returned is used.
                        productDetails = skuDetails.get(0);

                        List<ProductDetails.SubscriptionOfferDetails> skuDeatilsList = productDetails.getSubscriptionOfferDetails();
                        boolean flagIsShowCloud = false;
                        boolean flagIsShowCloud_in = false;

                        for (int i=0;i<skuDeatilsList.size();i++){
                            ProductDetails.SubscriptionOfferDetails skudetail = skuDeatilsList.get(i);
                            String plantype = skudetail.getBasePlanId();
                            String id = skudetail.getOfferId();
                            List<ProductDetails.PricingPhase> paylist = skudetail.getPricingPhases().getPricingPhaseList();
                            if (SubscriptionManager2.fcMonthly01.equals(plantype)){

                                for (ProductDetails.PricingPhase p : paylist) {
                                    if (p.getRecurrenceMode() == 1) {
                                        dataStore.setPrice(p.getFormattedPrice());
                                        dataStore.setPriceMicros(p.getPriceAmountMicros());
                                        dataStore.setCurrency(p.getPriceCurrencyCode());
                                        offerToken = skudetail.getOfferToken();
                                    } else if (p.getRecurrenceMode() == 2) {
                                        pendingBasePlanId = skudetail.getOfferToken();
                                        // A zero-price phase is recorded as a trial period. A
                                        // non-zero one is recorded as an intro price.
                                        if (p.getPriceAmountMicros()==0) {
                                            dataStore.setTrialPeriod(p.getBillingPeriod());
                                        } else {
                                            dataStore.setIntroPrice(p.getFormattedPrice());
                                            dataStore.setIntroPriceMicros(p.getPriceAmountMicros());
                                        }
                                    }
                                }

                            }else if (SubscriptionManager2.tenCloudMonthly01.equals(plantype)){
                                for (ProductDetails.PricingPhase p : paylist) {
                                    if (p.getRecurrenceMode() == 1) {
                                        cloudUser.setPrice(p.getFormattedPrice());
                                        cloudUser.setPriceMicros(p.getPriceAmountMicros());
                                        cloudUser.setCurrency(p.getPriceCurrencyCode());
                                    } else if (p.getRecurrenceMode() == 2) {
                                        if (p.getPriceAmountMicros()==0) {
                                            cloudUser.setTrialPeriod(p.getBillingPeriod());
                                        } else {
                                            cloudUser.setIntroPrice(p.getFormattedPrice());
                                            cloudUser.setIntroPriceMicros(p.getPriceAmountMicros());
                                        }
                                        String pid = p.getBillingPeriod();

                                        // Cloud-plan trial text fills the second slot only for
                                        // users not on the cloud plan.
                                        if (!settings.isCloudPlan()) {
                                            ((RecentFragment) tabFragments.get(0)).setTrialText("", formatTrialText(pid), false);
                                        }
                                        flagIsShowCloud =true;
                                    }
                                }
                            }else if (SubscriptionManager2.fcYearly01.equals(plantype)){
                                // Offer entries with an empty id are skipped. Within an offer,
                                // only the first matching phase sets the text.
                                if (TextUtils.isEmpty(id)) {
                                    continue;
                                }
                                for (ProductDetails.PricingPhase p : paylist) {
                                    if (p.getRecurrenceMode() == 2) {
                                        String pid = p.getBillingPeriod();
                                        if (settings.isCloudPlan()) {
                                            ((RecentFragment) tabFragments.get(0)).setTrialText(formatTrialText(pid), "", false);
                                        }
                                        flagIsShowCloud_in =true;
                                        break;
                                    }
                                }
                            }else if (SubscriptionManager2.tenCloudYearly01.equals(plantype)){
                                if (TextUtils.isEmpty(id)) {
                                    continue;
                                }
                                for (ProductDetails.PricingPhase p : paylist) {
                                    if (p.getRecurrenceMode() == 2) {
                                        String pid = p.getBillingPeriod();
                                        if (settings.isCloudPlan()) {
                                            ((RecentFragment) tabFragments.get(0)).setTrialText(formatTrialText(pid), "",true);
                                        }
                                        flagIsShowCloud_in =true;
                                        break;
                                    }
                                }
                            }
                        }
                        // If no phase matched the user's plan type, both text slots are cleared so
                        // stale trial text does not stay on screen.
                        if (settings.isCloudPlan()){
                            if (!flagIsShowCloud_in){
                                ((RecentFragment) tabFragments.get(0)).setTrialText("", "",false);
                            }
                        }else {
                            if (!flagIsShowCloud){
                                ((RecentFragment) tabFragments.get(0)).setTrialText("", "",false);
                            }
                        }

                    }

                    @Override
                    public void onFailure() {

                    }
                });
            }

            @Override
            public void onDisconnected() {

            }
        });
    }

    /**
     * This rebuilds pageItems from the selection and sets fileCount as a side effect. Folders are
     * walked two levels deep: their own documents and the documents in their direct subfolders.
     * Nothing deeper is counted.
     */
    private long getTotalFileSize() {
        pageItems = new ArrayList<>();
        for (int i = 0; i < selectedDocs.size(); i++) {
            DocumentInfo di = selectedDocs.get(i);
            if (di.isFolder()) {
                String id = di.getName();

                ArrayList<DocSetting> list = documentDao.getSubFolders(id);
                ArrayList<DocSetting> nextFolderlist = documentDao.getFolderDocs(id);
                for (DocSetting p : list) {
                    String pid = p.get_id();
                    ArrayList<DocSetting> plist = documentDao.getFolderDocs(pid);
                    for (DocSetting pp : plist) {
                        String ppid = pp.get_id();
                        loadDocumentPages(ppid);
                    }
                }
                for (DocSetting p : nextFolderlist) {
                    String pid = p.get_id();
                    loadDocumentPages(pid);
                }
            } else {
                loadDocumentPages(di.getName());
            }
        }
        long totalsize = 0;
        fileCount = pageItems.size();
        for (int j = 0; j < pageItems.size(); j++) {
            PhotoItem pi = pageItems.get(j);
            // For a missing file, File.length returns 0, so it adds nothing to the total.
            File f = new File(pi.getPath());
            totalsize = totalsize + f.length();
        }
        return totalsize;
    }

    private void showPromoDialogIfNeeded() {
        if (settings.getPromoDialogState() == 1) {
            // The state is set to -1 before showing, so the dialog appears at most once even if
            // showing it fails.
            settings.setPromoDialogState(-1);
            PromoDialog promo = new PromoDialog(this)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false);
            promo.show();
        }
    }

    /**
     * Only non-premium users qualify. Group 1 users also need at least one recorded open. Other
     * groups must not be exempt.
     */
    private void updateUsageCounters() {
        if ((settings.getTimes() != 0 && !MyApplication.isIspermiumplan() && settings.getIaaGroup() == 1) ||
                (settings.getIaaGroup() != 1 && !MyApplication.isIspermiumplan() && !settings.isUserGroupExempt())) {
            // Once popupStage is past 4 it is clamped to 5, so it stays in range however often it
            // was raised.
            if (popupStage > 4) {
                popupStage = 5;
                if (!MyApplication.isIspermiumplan() && !app.getIsBuyGoogleAds() && settings.getJumpPageCount() > 3) {
                    // Counts of 3 or less are never changed here. From 4 the count climbs to 10.
                    // The next call would reach 11, so the count is stored as 9 instead and the
                    // jump page opens for non-cloud plans. After that the page opens on every
                    // second qualifying call.
                    int flag = settings.getJumpPageCount() + 1;
                    if (flag == 11) {
                        settings.setJumpPageCount(9);
                        if (!settings.isCloudPlan()) {
                            startActivity(new Intent(this, Activity_JumpOldPage.class));
                        }
                    } else {
                        settings.setJumpPageCount(flag);
                    }
                }
            }
        }
        int i = settings.getDiscountCounter();
        if (popupStage > 4) {
            popupStage = 5;
            if (settings.isCloudPlan()) {

                // The counter is read before it is incremented below. The discount page therefore
                // opens at counts 2, 5, 8 and so on, which is every third call.
                if (!MyApplication.isIspermiumplan() && !app.getIsBuyGoogleAds() && (i % 3) == 2) {
                    Intent j = new Intent(this, Activity_DiscountPage.class);
                    j.putExtra("from_deal", true);
                    startActivity(j);
                }
            }
        }
        // The counter advances on every call, whether or not a page was shown.
        settings.setDiscountCounter(i+ 1);
    }

    private void toggleKeyboard() {

        InputMethodManager input = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is toggled rather than explicitly shown or hidden, so the result depends on
        // its current state.
        input.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

    }


    /**
     * The error message is shown with device info appended. This needs prompts enabled, at least
     * one share (or forcing), and a non-empty message.
     */
    private void showSharePrompt() {
        if (!settings.isSharePromptDisabled()){
            int shareflag = settings.getShareDocCount();
            if (shareflag >=1 || settings.isSharePromptForced()){
                if (!TextUtils.isEmpty(errorMessage)){
                    new app.dialog.MessageDialog().show(this, errorMessage + AppUtils.getDeviceInfo());
                }
            }
        }

    }





    private void initViews() {
        helper = new SubscriptionManager(this);

        savePercentText= getResources().getString(R.string.savepercent);

        Intent i_intent = getIntent();
        if (i_intent!=null){

            fromWelcome = i_intent.getBooleanExtra("fromwelcome",false);
            if (i_intent.getBooleanExtra("fromshort",false)){
                fromShortcut = true;
            }
            currentTab = i_intent.getAction();
            savedState = i_intent.getBundleExtra("widgetData");
            String link_id = i_intent.getStringExtra("linkid");
            String deeplink = i_intent.getStringExtra("deep_link");
            // Known deep-link values open the redeem or invite page. Any other value is ignored
            // here.
            if ("kbsdvaln".equals(deeplink) || "uaynq8wu".equals(deeplink)){
                startActivity(new Intent(this, Activity_RedeemCode.class));
            }else if ("txnxghxd".equals(deeplink)){
                startActivity(new Intent(this, Activity_Invite.class));
            }
            // A non-empty link id starts a download of the shared link.
            if (!TextUtils.isEmpty(link_id)){
                downloadSharedLink(link_id);
            }

            handleSearchWidget();
        }

        CHttpManager.getInstance().init(AppName.TinyScan, getApplicationContext());
        RealmManager.getInstance().initRealmManager(getApplicationContext());

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("changetheme");
        intentFilter.addAction("uploaderror");
        // The flags overload exists from API 26. RECEIVER_NOT_EXPORTED keeps the receiver
        // unavailable to other apps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(broadcastReceiver, intentFilter);
        }
        EventBus.getDefault().register(this);
        ChoiceIconHelper choiceIconHelper = new ChoiceIconHelper();
        choiceIconHelper.init(this);

        // The add order fixes the tab indices: 0 docs, 1 cloud, 2 action, 3 me. The casts below,
        // getCurrentPage, getSecondaryPage and the trial-text updates all rely on these positions.
        tabFragments = new ArrayList<>();
        tabFragments.add(new RecentFragment());
        tabFragments.add((BaseFragment) DocumentListFragment.newInstance("",jumpSearch));
        tabFragments.add(new MainTabFragment());
        tabFragments.add(new MeFragment());
        //初始化tabbottom
        binding.docsTabText.setTypeface(typeface);
        binding.cloudTabText.setTypeface(typeface);
        binding.actionTabText.setTypeface(typeface);
        binding.meTabText.setTypeface(typeface);
        ((RecentFragment) tabFragments.get(0)).setOnEmptyListener((visible) -> setEmptyViewVisible(visible));
        ((DocumentListFragment) tabFragments.get(1)).setActionCallback((show) -> setProgressVisible(show));

        binding.shareText.setTypeface(typeface);
        binding.actionTextMiddle.setTypeface(typeface);
        binding.actionTextRight.setTypeface(typeface);
        binding.actionTextLeft.setTypeface(typeface);
        binding.shareButton.setOnClickListener(this);
        binding.actionButtonMiddle.setOnClickListener(this);
        binding.actionButtonRight.setOnClickListener(this);
        binding.actionButtonLeft.setOnClickListener(this);
        binding.cameraButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int meA = event.getAction();
                switch (meA) {
                    case MotionEvent.ACTION_DOWN:
                        ViewCompat.animate(v)
                                .scaleX((float) 0.8)
                                .scaleY((float) 0.8)
                                .setDuration(200)
                                .start();
                        break;
                    case MotionEvent.ACTION_UP:
                        ViewCompat.animate(v)
                                .scaleX(1)
                                .scaleY(1)
                                .setDuration(200)
                                .start();
                        // The guide is marked shown before refreshGuideView, so the refresh hides
                        // the hint.
                        settings.setScanGuideShown(true);
                        refreshGuideView();
                        LoginManager.logEvent(AnalyticsEvent.homepage_photo.name(),ActivityMainTab.this);
                        // Capture starts only on release; press runs only the 200 ms view change.
                        CameraRouter.with(ActivityMainTab.this).startCapture(selectedFolders, false, 2, 1, false, false, savedState,"");
                        break;
                }
                // Returning true consumes every touch event, so no click listener on the camera
                // button fires.
                return true;
            }
        });
        binding.docsTabText.setTypeface(typeface);
        binding.cloudTabText.setTypeface(typeface);

        // The subscription is checked only until settings mark it as synced.
        if (!settings.isSubscriptionSynced()) {
            helper.checkSubscription(settings.getUserId());
        }

        initialSetup();

        // Exactly one panel and one bar of each pair are visible, chosen by UI style.
        if (UiStyle.isNewStyle()){
            binding.primaryPanel.setVisibility(View.VISIBLE);
            binding.fallbackPanel.setVisibility(View.GONE);
            binding.primaryBar.setVisibility(View.VISIBLE);
            binding.fallbackBar.setVisibility(View.GONE);
        }else {
            binding.primaryPanel.setVisibility(View.GONE);
            binding.fallbackPanel.setVisibility(View.VISIBLE);
            binding.primaryBar.setVisibility(View.GONE);
            binding.fallbackBar.setVisibility(View.VISIBLE);
        }



    }



    /**
     * Local state is cleared only after a successful logout. The sync database, sync manager,
     * Realm and billing are reset first, then listeners are notified, then the user is offered to
     * sign in again. A failed logout changes nothing.
     */
    private void signOut() {
        User user = RealmManager.getInstance().getRealmApp(AppName.TinyScan).currentUser();
        user.logOutAsync(new App.Callback<User>() {
            @Override
            public void onResult(App.Result<User> result) {
                if (result.isSuccess()) {
                    new ScannerDBHelper(context).clear();
                    SyncManager.getInstance(context).reset();
                    RealmManager.getInstance().ResetRealm();
                    SubscriptionManager2.getInstance().clearOrderIds();
                    List<LoginManager.LogoutListener> existCloudList = LoginManager.getInstance().getLogoutListeners();
                    // A null or empty listener list is skipped.
                    if (existCloudList != null && existCloudList.size() > 0) {
                        for (LoginManager.LogoutListener current : existCloudList) {
                            current.onLogout();
                        }
                    }

                    new AlertBuilder(context)
                            .setTitle(R.string.password_change_title)
                            .setMessage(R.string.password_change_message)
                            .setPositiveButton(R.string.user_sign_in_again, new DialogClickListener() {
                                @Override
                                public void onClick(Dialog dialog) {
                                    dialog.dismiss();
                                    startActivity(new Intent(context, CheckLoginActivity.class));
                                }
                            })
                            .setNegativeButton(R.string.cancel, null)
                            .setCancelable(false)
                            .show();
                }
            }
        });
    }

    /**
     * Runs startup migrations, counters and widget actions. launchCount is read once at the start.
     * Every later check against 0 uses that cached value, even after the counter is written back
     * at 196.
     */
    private void initialSetup() {
        //保存数据
        mPreferences = getSharedPreferences("TinyScanPro", Activity.MODE_PRIVATE);
        mEditor = mPreferences.edit();
        launchCount = settings.getTimes();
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
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                settings.setScopedStorage(true);
            }

            // A fresh install marks every migration as done, so the blocks at 153, 164, 199 and
            // 287 are skipped. The page-settings marker is not set here, so the block at 172 still
            // runs once on a fresh install.
            settings.setTransData(true);
            settings.setProcessModeMigrated(true);

            settings.setTimestampMigrated(true);
            settings.setDefaultsMigrated(true);
            mEditor.putLong("time", System.currentTimeMillis());
            mEditor.putBoolean("isUpdate3", true);
            mEditor.commit();
            settings.setIsOldSet(false);
            settings.setFirstDownloadUser(true);
            settings.setProcessId(2);
            settings.setPageSize(1);
            settings.setSaveOriginalPic(true);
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
            settings.setChangeAutoCrop(true);
            settings.setAutoEnhance(true);
            if (!settings.getShowCamLine()) {
                settings.setShowCamLine(true);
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
        long firstCreateFileTime = settings.getFirstLaunchTime();
        long nowtime = System.currentTimeMillis();
        int createfilecount = settings.getCreateFileNumAfterUpgrade();
        if (isaccount == 1) {
            createfilecount++;
            settings.setCreateFileCount(createfilecount);
            // 7 * 24 * 60 * 60 * 1000 = 604800000 ms. In rate state 1, usage is counted only after
            // a week and at least 5 launches. createfilecount still grows on every launch.
            if ((nowtime - firstCreateFileTime) >= 604800000L) { // 一周天
                if (createfilecount >= 5) {
                    settings.setUpdateTimes(settings.getUpdateTimes() + 1);
                }
            }
        } else {
            // In every rate state other than 1, usage grows on each launch.
            settings.setUpdateTimes(settings.getUpdateTimes() + 1);
        }
        MyApplication.firstsync = true;
        mEditor.putInt("times", launchCount + 1);
        mEditor.commit();

        // Runs once. Process mode 5 becomes 8 and any other value moves up by one, for example 2
        // becomes 3. Running it twice would shift the mode again.
        if (!settings.isProcessModeMigrated()) {
            if (settings.getProcessId() == 5) {
                settings.setProcessId(8);
            } else {
                settings.setProcessId(settings.getProcessId() + 1);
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
                if ((launchCount >= 3 && settings.getNewVersion80() == 1 && settings.getFirstOpenTime() < 1722441600000L) || mPreferences.getInt("newversion_4.0.1", -1) != -1) {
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
                            long time = AppUtils.getNetworkTime();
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
            boolean zhuanpro = settings.getNewIapGold();
            settings.setScanGuideState(1);
            settings.setCropTip(1);
            if (googleiap || zhuanpro) {
                settings.setFreeUser(0);
                app.setIspermiumplan(true);
                settings.setIsPremiumPlan(true);
            } else {
                settings.setFreeUser(1);
                app.setIspermiumplan(false);
                settings.setIsPremiumPlan(false);
            }
            settings.setNewUser8130(true);
            settings.setEditGuideState(1);
            settings.setShareGuideState(1);
            settings.setSignGuideState(1);
            settings.setTransferCount(0);

            mEditor.commit();
        }

        // 检查老版本的用户，是否符合升级条件
        Log.e("main trans", settings.getTransData() + " ");
        if (!settings.getTransData()) {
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
                new FeedbackDialog.Builder(ActivityMainTab.this).show();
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
            PermissionHelper.request(ActivityMainTab.this, 2, permissionCallback);
        }

        if (!fromWelcome) {
            // Request 3 is made only on API 33 or later, and only when not entered from the
            // welcome flow.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                PermissionHelper.request(ActivityMainTab.this, 3, permissionCallback);
            }
        }

        reportCreditAnalytics();
        updateUsageCounters();

        if (isCloudEnabled) {
            // Consumed once. While it is set, widget actions are skipped for this pass.
            isCloudEnabled = false; // 重置标志，避免重复执行
        } else {
            if ("widget_quick_scan".equals(currentTab) || "widget_scan".equals(currentTab) || "widget_add_doc".equals(currentTab)) {
                PermissionHelper.request(ActivityMainTab.this, 2, permissionCallback);
            } else if ("widget_recent_doc".equals(currentTab)) {
                if (savedState != null) {
                    // Opens only if a settings record exists for this docID. Otherwise nothing
                    // happens.
                    String docId = savedState.getString("docID");
                    // 直接处理打开文档的逻辑
                    DocSetting docSetting = documentDao.getDoc(docId);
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
                Intent pdfPickerIntent = new Intent();
                pdfPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
                pdfPickerIntent.setType("application/pdf");
                pdfPickerIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                pdfPickerIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                pdfPickerIntent.addCategory(Intent.CATEGORY_OPENABLE);
                // The picked PDFs come back under request code 111. Multiple selection is allowed.
                startActivityForResult(pdfPickerIntent, 111);
            } else if ("widget_add_image".equals(currentTab)) {
                activityResultHandler.configurePicker(false, null, "", 2, 2);
            }
        }

        if(!TextUtils.isEmpty(settings.getLoginEmail())&&!settings.isEmailPromptShown() && !settings.getCloudSyncClose()) {
            DialogUtils.showEmailDialog(this);
        }

    }


    private void showLoginScreen() {
        if (!settings.isSignedIn()) {
            if (!settings.isLoginPromptShown()) {
                SharedPreferences proMm = mContext.getSharedPreferences("msp", Activity.MODE_PRIVATE);
                boolean isIAP = proMm.getBoolean("GOOGLE_IAP", false);
                if (settings.getIsPremiumPlan() || (settings.getPurchaseType() == 3) || settings.getNewIapGold() || (isIAP)) {
                    LoginManager.showProLoginDialog(ActivityMainTab.this);
                } else {
                    if ((settings.getChangeDataAfterBackup() && (!settings.isCloudDataSynced())) || settings.isLoginRequired()) {
                        LoginManager.showLoginDialog(ActivityMainTab.this);
                    } else {
                        LoginManager.showSignInDialog(ActivityMainTab.this);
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
            jumpSearch = true;
        }
    }

    private void showQuestionnaire() {
        if (!settings.getIsShowQuantitative()) {
            // Needs at least one export or an active user, and a non-empty URL. The helper is
            // prepared before the cover activity starts.
            if (settings.getShareDocCount() >= 1 || settings.isActiveUser()) {
                if (!TextUtils.isEmpty(settings.getQuantitativeQuestionnaireUrl())) {
                    new QuestionnaireHelper().prepare(ActivityMainTab.this, settings.getQuantitativeQuestionnaireUrl());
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
            AppUtils.openSubscribeOrPage(ActivityMainTab.this, settings, syncType,
                    true, syncDestination, "");
        } else {
            AppUtils.launchSubscribe(ActivityMainTab.this, settings, syncType,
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
            int totalDocCount = settings.getUpdateTimes();
            int ratetime = settings.getRateState();
            if (ratetime <= 1) {
                long enterAppTime = System.currentTimeMillis();
                List<DocumentInfo> totalitemlist = new ArrayList<>();
                if (tabFragments.size() > 0) {
                    RecentFragment docListFragment = (RecentFragment) tabFragments.get(0);
                    if (docListFragment != null) {
                        totalitemlist = docListFragment.getDocumentItems();
                    } else {
                        DocumentListFragment cloudFragment = (DocumentListFragment) tabFragments.get(1);
                        if (cloudFragment != null) {
                            totalitemlist = cloudFragment.getAllItems();
                        }
                    }
                }
                int totalsubfilecount = 0;
                // Folders add their child count, and non-deleted documents add 1. Counting stops
                // at 5 because that is all the threshold needs.
                for (DocumentInfo docItem : totalitemlist) {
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
                                rateintent = new Intent(ActivityMainTab.this, NewRateActivity.class);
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
                        documentDao.deleteUserData(userId);
                        RecentFragment docListFragment = (RecentFragment) tabFragments.get(0);
                        docListFragment.refreshList();
                        DocumentListFragment cloudFragment = (DocumentListFragment) tabFragments.get(1);
                        cloudFragment.refreshDocuments();
                    }
                    new ScannerDBHelper(mContext).clear();
                    AdManager.getInstance(mContext).release();
                    RealmManager.getInstance().ResetRealm();
                    CloudSyncManager.getInstance(mContext).reset();
                    List<LoginManager.LogoutListener> listeners = LoginManager.getInstance().getLogoutListeners();
                    if (listeners != null && listeners.size() > 0) {
                        for (LoginManager.LogoutListener listener : listeners) {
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
        LoginManager.trackEvent(AnalyticsEvent.sign_success_email.name(),ActivityMainTab.this);
        Intent intent = new Intent(ActivityMainTab.this, AboutYouActivity.class);
        intent.putExtra(BackupExtras.EMAIL, email);
        intent.putExtra(BackupExtras.EXTRA_FROM_PAGE, MeFragment.class.getSimpleName());
        startActivity(intent);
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

        int jnlkfd = settings.getNewVersion80();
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
        if (settings.getCloudSyncClose()) {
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
        loadingDialog2 = DialogUtils.createLoadingDialog(mContext,getResources().getString(R.string.transdata));
        loadingDialog2.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                TransLocalFileHelper trans = new TransLocalFileHelper(ActivityMainTab.this);
                trans.importLocalFiles(ActivityMainTab.this, settings.getUserId(), 0, 0);
                long endTime = System.currentTimeMillis();
                Bundle bundle2intnet = new Bundle();
                // Duration in 3-second buckets, for example 7500 ms gives "2".
                bundle2intnet.putString("type", (endTime - startTime) / 3000 + "");
                app.mFirebaseAnalytics.logEvent("transdata", bundle2intnet);
                settings.setTransData(true);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The activity may have finished during the transfer, so the dialog is
                        // dismissed only while the activity is still alive.
                        if (loadingDialog2 != null && loadingDialog2.isShowing() && !ActivityMainTab.this.isFinishing() && !ActivityMainTab.this.isDestroyed()) {
                            loadingDialog2.dismiss();
                        }
                        RecentFragment docListFragment = (RecentFragment) tabFragments.get(0);
                        if (docListFragment != null) {
                            docListFragment.refreshList();
                        }
                        DocumentListFragment cloudFragment = (DocumentListFragment) tabFragments.get(1);
                        if (cloudFragment != null) {
                            // A list that is still loading is only flagged, so it refreshes when
                            // its load ends instead of mid-load.
                            if (cloudFragment.isLoading()) {
                                cloudFragment.setRefreshPending(true);
                            } else {
                                cloudFragment.refreshDocuments();
                            }
                        }

                        // The login prompt and startup task wait until the transfer has finished.
                        showLoginScreen();
                        new RecentDocWidgetUpdater(ActivityMainTab.this).executeOnExecutor(executor);
                    }
                });


            }
        }).start();
    }

    private void loadDocumentPages(String docId) {
        List<Page> pages = documentDao.getDocPages(docId);
        // Appends to pageItems, so entries already there are kept. Each path is cacheKey followed
        // by the page name.
        for (Page page : pages) {
            PhotoItem pageItem =new PhotoItem();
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
        if (settings.getCloudSpace90Full() && !settings.getCloudSpace100Full()) {
            if (!settings.getCloudSyncClose()) {
                if (!app.hasShowLittlePop()) {
                    showCloudFullPopup(this);
                    app.setShowLittlePop(true);
                }
            }
        } else if (settings.getCloudSpace100Full()) {
            if (!settings.getCloudSyncClose()) {
                if (!app.hasShowLittlePop100()) {
                    showCloudFullPopup(this);
                    app.setShowLittlePop100(true);
                }
            }
        }
        // Runs whenever a realm user exists, even if no popup was shown.
        DocumentListFragment cloudFragment = (DocumentListFragment) tabFragments.get(1);
        cloudFragment.refreshIfLoaded();
    }

    private void showWhatsNewDialog() {


        final Dialog dialog = new Dialog(this,R.style.MyDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_what_new,null);
        dialog.setContentView(view);
        dialog.show();

        final TextView addTextView = (TextView) view.findViewById(R.id.add_tv);
        final ViewPager pager = (ViewPager) view.findViewById(R.id.viewpager);
        final ImageView pointOne = (ImageView) view.findViewById(R.id.point_1);
        final ImageView pointTwo = (ImageView) view.findViewById(R.id.point_2);
        final ImageView pointThree = (ImageView) view.findViewById(R.id.point_3);
        final ImageView pointFour = (ImageView) view.findViewById(R.id.point_4);
        final ImageView pointFive = (ImageView) view.findViewById(R.id.point_5);
        final ImageView cancelView = (ImageView) view.findViewById(R.id.cancel_iv);

        pager.setAdapter(new ImagePagerAdapter(this));
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // page scrolled
            }

            @Override
            public void onPageSelected(int position) {
                // All five dots are reset before one is selected. The pager is expected to have
                // five pages, and other indexes leave no dot selected.
                pointOne.setImageResource(R.drawable.point_unsel);
                pointTwo.setImageResource(R.drawable.point_unsel);
                pointThree.setImageResource(R.drawable.point_unsel);
                pointFour.setImageResource(R.drawable.point_unsel);
                pointFive.setImageResource(R.drawable.point_unsel);
                switch (position) {
                    case 0:
                        pointOne.setImageResource(R.drawable.point_sel);
                        break;

                    case 1:
                        pointTwo.setImageResource(R.drawable.point_sel);
                        break;

                    case 2:
                        pointThree.setImageResource(R.drawable.point_sel);
                        break;
                    case 3:
                        pointFour.setImageResource(R.drawable.point_sel);
                        break;
                    case 4:
                        pointFive.setImageResource(R.drawable.point_sel);
                        break;
                }
            }

        });

        addTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app.mFirebaseAnalytics.logEvent("enter_popup_widget",null);
                int layerId = pager.getCurrentItem();
                Bundle widgetBundle= new Bundle();
                // The widget type is the page index plus one, so the first page reports "1".
                widgetBundle.putString("type",""+(layerId+1));
                app.mFirebaseAnalytics.logEvent("tap_popup_add",widgetBundle);
                // Below Android O, or where pinning is unsupported, the add-widget screen opens
                // instead of a pin request.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    Intent addintent = new Intent(ActivityMainTab.this, Activity_AddWidget.class);
                    startActivity(addintent);
                } else {
                    AppWidgetManager appWidgetManager = getSystemService(AppWidgetManager.class);
                    if (!appWidgetManager.isRequestPinAppWidgetSupported()) {

                        Intent addintent = new Intent(ActivityMainTab.this, Activity_AddWidget.class);
                        startActivity(addintent);
                    } else {

                        requestPinWidget(pager.getCurrentItem(), appWidgetManager);
                    }
                }
                dialog.dismiss();
                // After an add, the dialog closes and this activity finishes.
                ActivityMainTab.this.finish();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app.mFirebaseAnalytics.logEvent("tap_popup_return",null);
                dialog.dismiss();
            }
        });
        // Window attributes are applied after show(). They make a full-width dialog anchored at
        // the bottom.
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        window.setBackgroundDrawableResource(R.drawable.bottom_dialog_bg);

    }

    private void updateStorageState() {

        int storageLimit = settings.getCloudTotalSize();
        // The used amount is divided by 1024 before it is compared with the limit. For example,
        // 9,420,800 / 1024 = 9200 against a limit of 10000 gives a ratio of 0.92. If the used
        // value is an integer type, the division truncates first.
        double usedRatio = AppUtils.divide(settings.getUsedCloudSize() / 1024, storageLimit);;
        double warnRatio = AppUtils.subtractPrecise(usedRatio, 0.9);
        // The test is strict, so a ratio of exactly 1.0 is not full. Above 1.0 both flags end up
        // true: a ratio of 1.05 sets full, and 1.05 - 0.9 > 0 also sets almost-full.
        if (AppUtils.subtractPrecise(usedRatio,1)>0){
            settings.setCloudSpace100Full(true);
        }else {
            settings.setCloudSpace100Full(false);
        }
        // A ratio above 0.9 counts as almost full. For example, 0.92 gives a warnRatio of 0.02,
        // which is positive.
        if (warnRatio>0){
            settings.setCloudSpace90Full(true);
        }else {
            settings.setCloudSpace90Full(false);
        }

        // Posting to the UI thread lets this method be called from a background callback.
        runOnUiThread(() -> {
            showLittlePopup();
        });
    }

    /**
     * This does nothing while the static alertDialog is showing, and it returns early when no user
     * is signed in. Almost-full applies only when storage is not also full. Each of the two popups
     * shows at most once, as guarded by its app flag, and only when popups are not disabled.
     */
    private void checkLittlePopup() {
        if (alertDialog == null || !alertDialog.isShowing()) {
            if (RealmManager.getInstance().getRealmUser(AppName.TinyScan) == null) {
                return;
            }
            if (settings.getCloudSpace90Full() && !settings.getCloudSpace100Full()){
                if (!settings.isCloudPopupDisabled() && !app.hasShowLittlePop()) {
                    showCloudFullPopup(this);
                    app.setShowLittlePop(true);
                }

            }else if (settings.getCloudSpace100Full() && !settings.isCloudPopupDisabled() && !app.hasShowLittlePop100()){
                showCloudFullPopup(this);
                app.setShowLittlePop100(true);
            }
            // This relies on tab order: index 0 must be a DocListFragment and index 1 a
            // CloudFragment, or the cast throws.
            DocumentListFragment mtabFragment = (DocumentListFragment) tabFragments.get(1);
            mtabFragment.refreshIfLoaded();
        }
    }

    private void  checkLittlePopupOnUi(){
        runOnUiThread(() -> {
            checkLittlePopup();
        });
    }


    private void reloadTabSettings() {
       refreshGuideView();
    }

    /**
     * Both list tabs are refreshed by index, which relies on the same tab order as
     * checkLittlePopup.
     */
    private void refreshTabPages() {
        RecentFragment recentFragment = (RecentFragment) tabFragments.get(0);
        recentFragment.refreshList();
        DocumentListFragment libraryFragment = (DocumentListFragment) tabFragments.get(1);
        libraryFragment.refreshDocuments();
    }


    /**
     * This is static and works on the static alertDialog, which must already exist here. The
     * dialog is dismissed after the upgrade screen is started.
     */
    private static void openUpgradePlanPage(Activity activity, View parentView) {
        Intent intent = new Intent(activity, ActivityCloudMore.class);
        intent.putExtra(ActivityCloudMore.EXTRA_FROM, AnalyticsEvent.sub_upgradeplan.toString());
        activity.startActivity(intent);
        alertDialog.dismiss();
        AccountDialogs.report(AnalyticsEvent.sub_upgradeplan.toString(), activity);
    }

    private static void dismissUpgradeDialog(View parentView) {
        alertDialog.dismiss();
    }

    /**
     * This closes the static cloudFullPopup, so that popup must have been created before this
     * runs.
     */
    private void openUpgradeNowPage(Activity activity,View view) {
        Intent intent = new Intent(activity, ActivityCloudMore.class);
        intent.putExtra(ActivityCloudMore.EXTRA_FROM, AnalyticsEvent.sub_upgradenow.toString() );
        ActivityMainTab.this.startActivity(intent);
        cloudFullPopup.dismiss();
        AccountDialogs.report(AnalyticsEvent.sub_upgradenow.toString(),activity);
    }




    /** Reloads both document lists, e.g. after the camera or an import saved a document. */
    public void refreshMainTab() {
        refreshTabPages();
    }

    /** Imports pictures from the gallery into a new document of the main list. */
    public void startImport() {
        activityResultHandler.configurePicker(false, null, "", 2, 2);
    }

    /** The lists show the banner once its flag is set, so they are reloaded. */
    public void updateBannerAd() {
        refreshTabPages();
    }

    /** Reloads the plans, whose trial periods fill the trial text of the recent tab. */
    public void updateTrialOffer() {
        loadSubscriptions();
    }

    public void refreshAfterRedeem() {
        refreshPurchaseState();
    }

    /** After a purchase or a redeemed code was verified: the plan's mode and the lists. */
    private void refreshPurchaseState() {
        runOnUiThread(() -> {
            if (MyApplication.isIspermiumplan()) {
                app.setAdvOrChargeOrNormal(3);
            }
            refreshTabPages();
        });
    }

    /** The document a single-document share hands to another app. */
    private String getSelectedDocumentId() {
        return selectedDocs.isEmpty() ? null : selectedDocs.get(0).getName();
    }

    /** Opens the subscription flow for a locked share; fromWhich tells the page where it came from (2: share upgrade). */
    private void showUpgrade(int fromWhich) {
        IapLauncher iapLauncher = new IapLauncher(this, settings);
        iapLauncher.setFromWhich(fromWhich);
        iapLauncher.startPurchase(1);
    }

    private void logShareUnlockIap(){
        // The event name is prefixed with the country code. When a share-unlock user gets
        // defaultCountry in setupAdConfig4_0_1, that value becomes the prefix. A null code logs
        // nothing.
        if(countryCode!=null){
            app.mFirebaseAnalytics.logEvent(countryCode+"_share_unlock_IAP",null);
        }
    }

    private void logExportFormat(int type){
        Bundle exportTypeBundle = new Bundle();
        // Types 1 to 5 map to a format name. Any other value still logs the event, but with an
        // empty bundle.
        switch (type) {
            case 1:
                exportTypeBundle.putString("newkey","pdf");
                break;
            case 2:
                exportTypeBundle.putString("newkey","jpg");
                break;
            case 3:
                exportTypeBundle.putString("newkey","txt");
                break;
            case 4:
                exportTypeBundle.putString("newkey","word");
                break;
            case 5:
                exportTypeBundle.putString("newkey","zip");
                break;
            default:
                break;
        }
        app.mFirebaseAnalytics.logEvent("export_format",exportTypeBundle);
    }

    /**
     * Clickability changes together with the look, so a greyed-out button cannot be tapped.
     */
    private void enableMergeButton(){
        binding.mergeImage.setImageDrawable(getResources().getDrawable(R.drawable.merge));
        binding.mergeText.setTextColor(getResources().getColor(R.color.common_txt_level_1));
        binding.mergeLayout.setClickable(true);
    }

    private void disableMergeButton(){
        binding.mergeImage.setImageDrawable(getResources().getDrawable(R.drawable.merge_disable));
        binding.mergeText.setTextColor(getResources().getColor(R.color.tab_name_disable));
        binding.mergeLayout.setClickable(false);
    }



    private void startMerge(){
        boolean allFile = true;
        // A single folder in the selection rejects the whole merge.
        for (DocumentInfo documentItem : selectedDocs){
            if (documentItem.isFolder()){
                allFile = false;
            }
        }
        if (allFile){
            // A selection of exactly one document is refused with a toast.
            if (selectedDocs.size()==1){
                showToastOnUi(getResources().getString(R.string.morecocumentshouldbeselected));
            }else {
                Intent intent = new Intent(this, MergeActivity.class);
                Bundle bundle = new Bundle();
                // The cast only works if the selection list is a Serializable implementation such
                // as ArrayList.
                bundle.putSerializable("select_merge_lists", (Serializable) selectedDocs);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }else {
            showToastOnUi(getResources().getString(R.string.onlydocumentcouldcouldbesele));
        }
    }

    private void enableMoveButton(){
        binding.moveImage.setImageDrawable(getResources().getDrawable(R.drawable.move));
        binding.moveText.setTextColor(getResources().getColor(R.color.common_txt_level_1));
        binding.moveLayout.setClickable(true);
    }

    private void disableMoveButton(){
        binding.moveImage.setImageDrawable(getResources().getDrawable(R.drawable.move_disable));
        binding.moveText.setTextColor(getResources().getColor(R.color.tab_name_disable));
        binding.moveLayout.setClickable(false);
    }

    private void startMove(){
        Intent intent = new Intent(this, MoveFileActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("select_move_lists", (Serializable) selectedDocs);
        // The label tells the move screen which tab the selection came from: tab 0 is recents, any
        // other tab is the library.
        bundle.putString("from_where", currentTab2==0 ? getResources().getString(R.string.recents_tab_name) : getResources().getString(R.string.library_tab_name));
        intent.putExtras(bundle);
        // The intent is sent before select mode is left, so the move screen gets the selection as
        // it stood.
        startActivity(intent);
        if (currentTab2 == 0){
            RecentFragment docListFragment = (RecentFragment) tabFragments.get(0);
            docListFragment.exitSelectMode();
        }else {
            DocumentListFragment cloudFragment = (DocumentListFragment) tabFragments.get(1);
            cloudFragment.exitSelectMode();
        }
    }





    /**
     * Mode 2 needs all three: a listed country from the default locale, the stored switch at the
     * expected value, and the file-limit count. A missing switch reads as -1, which never matches,
     * so it falls to mode 3 with normal mode on.
     */
    private void setupAdConfigNewVersion() {
        boolean isUs = false;
        String country = Locale.getDefault().getCountry();
        for (int i = 0; i < usCountries.length; i++) {
            if (country.equals(usCountries[i])) {
                isUs = true;
            }
        }
        int i = preferences.getInt("newversion", -1);
        // This variant expects the switch to be 1, while the later setupAdConfig methods expect 0.
        if (isUs && i == 1  && app.getIsFileLimitCount()) {
            app.setAdvOrChargeOrNormal(2);
        } else {
            app.setAdvOrChargeOrNormal(3);
            settings.setNormalMode(true);
        }
    }



    /**
     * This runs only for a signed-in user whose answer check is required. The sign-in success
     * screen appears only when the server reports no answer. Failures are ignored.
     */
    private void checkUserAnswerOnline(){
        if (com.quatetro.phplogin.realm.RealmManager.getInstance().getRealmUser(AppName.TinyScan) == null) {
            return;
        }
        if (!settings.isAnswerCheckRequired()) {
            return;
        }

        CHttpManager.getInstance().checkUserAnswer(settings.getUserId(), new CHttpManager.CheckAnswerCallback() {
            @Override
            public void onSuccess(boolean hasAnswer) {

                if (!hasAnswer) {
                    showSignInSuccess(settings.getUserId());
                }
            }

            @Override
            public void onFailure(String errorMessage) {

            }
        });
    }


    /**
     * This follows the same rule as setupAdConfigNewVersion, but with its own preference key and
     * an expected value of 0.
     */
    private void setupAdConfig1_1_7() {
        boolean isUs = false;
        String country = Locale.getDefault().getCountry();
        for (int i = 0; i < usCountries.length; i++) {
            if (country.equals(usCountries[i])) {
                isUs = true;
            }
        }
        int i = preferences.getInt("newversion_1.1.7", -1);
        if (isUs && i == 0   && app.getIsFileLimitCount()) {
            app.setAdvOrChargeOrNormal(2);
        } else {
            app.setAdvOrChargeOrNormal(3);
            settings.setNormalMode(true);
        }
    }


    /**
     * Each in-app result is recorded and uploaded, and then subscription verification runs.
     * Subscription verification also runs after onSuccess, so it is chained from both paths.
     */
    private void verifyInAppOrders() {
        OrderVerify.getInstance(this).verifyInAPP2(settings.getUserId(), billingClient, purchaseListener,new TaskCallback() {
            @Override
            public void onSuccess(List<VerifyResponse> responses) {
                verifySubscriptions();
            }
            @Override
            public void onResult(VerifyResponse response) {
                List<String> orderIds = new ArrayList<>();
                orderIds.add(response.getOrderId());
                SubscriptionManager2.getInstance().addOrderId(response.getOrderId());
                SubscriptionManager2.getInstance().syncOrderInfo(orderIds, response, settings);

                try {
                    if (!settings.isWeekTrialLogged()){
                        // Start time arrives as a string and expiry as a long, and the gap is
                        // treated as seconds. For example, 864000 / 86400 = 10 days, which falls
                        // inside 9 to 11 and logs the week trial once. A parse failure is caught
                        // and skips the check.
                        Long time = Long.parseLong(response.getStartTime());
                        long expiresTime = response.getExpiryTime();
                        long secLong = expiresTime - time;
                        int day = (int) (secLong / 86400);
                        if (day >=9 && day <=11){
                                Map<String, String> params = new HashMap<>();
                                params.put("main_order_id", response.getOrderId());
                                AccountDialogs.report(AnalyticsEvent.pay_finish_week_trail.name(),ActivityMainTab.this);
                                settings.setWeekTrialLogged(true);

                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                verifySubscriptions();
            }
            @Override
            public void onError(String error) { }
        });
    }

    /**
     * The country list here is countryCodes2 instead of usCountries.
     */
    private void setupAdConfig1_2_0() {
        boolean isUs = false;
        String country = Locale.getDefault().getCountry();
        for (int i = 0; i < countryCodes2.length; i++) {
            if (country.equals(countryCodes2[i])) {
                isUs = true;
            }
        }
        int i = preferences.getInt("newversion_1.2.0", -1);
        if (isUs && i == 0  && app.getIsFileLimitCount()) {
            app.setAdvOrChargeOrNormal(2);
        } else {
            app.setAdvOrChargeOrNormal(3);
            settings.setNormalMode(true);
        }
    }

    /**
     * Subscriptions are saved with the flag set to true. After that, every order id collected so
     * far is queried, including in-app ids added earlier, and each order's info updates the cloud
     * quota.
     */
    private void verifySubscriptions(){
        OrderVerify.getInstance(this).verifyInSubs2(settings.getUserId(), billingClient, purchaseListener, new TaskCallback() {

            @Override
            public void onResult(VerifyResponse response) {

            }

            @Override
            public void onSuccess(List<VerifyResponse> responses) {
                for (VerifyResponse response : responses) {
                    SubscriptionManager2.getInstance().addOrderId(response.getOrderId());
                    SubscriptionHelper.savePurchase(ActivityMainTab.this, response.getProductId(),response.getBasePlanId(),response.getExpiryTime(),true,response.getStartTime());
                }
                Set<String> currentActiveIds = SubscriptionManager2.getInstance().getOrderIds();
                // The set is copied into a list because queryOrders takes a List.
                List<String> list = new ArrayList<>();
                for (String s : currentActiveIds){
                    list.add(s);
                }
                SubscriptionManager2.getInstance().bindAccountAndCheckCloud(list, settings, new SubscriptionManager2.BindAccountCallback() {
                    @Override
                    public void onSuccess(OrderInfo orderInfo) {
                        handleCloudQuota(orderInfo);
                    }

                    @Override
                    public void onFailure() {

                    }
                });

            }

            @Override
            public void onError(String error) { }

        });

    }


    /**
     * The country list here is fiveCountries.
     */
    private void setupAdConfig1_2_1() {
        boolean isUs = false;
        String country = Locale.getDefault().getCountry();
        Log.i("TAG", "country===" + country);
        for (int i = 0; i < fiveCountries.length; i++) {
            if (country.equals(fiveCountries[i])) {
                isUs = true;
            }
        }
        int i = preferences.getInt("newversion_1.2.1", -1);
        if (isUs && i == 0 && app.getIsFileLimitCount()) {
            app.setAdvOrChargeOrNormal(2);
        } else {
            app.setAdvOrChargeOrNormal(3);
            settings.setNormalMode(true);
        }
    }


    private void checkTrialExpiry() {
        if (RealmManager.getInstance().getRealmUser(AppName.TinyScan) != null) {
            // getLastLoginTime must not return null, since it is unboxed here. subtractExact
            // throws ArithmeticException on overflow instead of wrapping.
            Long deviceDate = settings.getLastLoginTime();
            Long currentDate = System.currentTimeMillis();
            Long differentdate = Math.subtractExact(currentDate, deviceDate);
            long differentsecond = differentdate / 1000;
            // 30 days without opening the app signs the user out
            if (differentsecond > 2592000) {
                logOut(false);
            } else {
                settings.setLastLoginTime(currentDate);
                boolean isVIP = adManager.isVip();
                if (!isVIP) {
                    adManager.refresh(false);
                }
            }
        } else {
            showLoginScreen();
        }
    }

    @SuppressLint("DefaultLocale")
    private void setupAdConfig1_2_4() {
        boolean isUs = false;
        String country = Locale.getDefault().getCountry();
        Log.i("TAG", "country===" + country);
        for (int i = 0; i < extendedCodesA.length; i++) {
            if (country.equals(extendedCodesA[i])) {
                isUs = true;
            }
        }
        int i = preferences.getInt("newversion_1.2.4", -1);
        if (isUs && i == 0  && app.getIsFileLimitCount()) {
            app.setAdvOrChargeOrNormal(2);
            Log.i("TAG", "=======setAdvOrChargeOrNormal");
        } else {
            // When the country or switch check fails, this saved flag picks mode 1 instead of
            // normal mode.
            if (preferences.getBoolean("CountryIAP_ads_user_chayeads", false)) {
                app.setAdvOrChargeOrNormal(1);
            } else {
                app.setAdvOrChargeOrNormal(3);
                settings.setNormalMode(true);
            }
        }
    }


    /**
     * The restoring state is cleared on every callback path. Unlike verifySubscriptions, this
     * saves with the flag set to false and syncs only the order ids from this response. Progress
     * is dismissed on error and after the sync either succeeds or fails.
     */
    private void verifySubscriptionsAndRefresh(){
        OrderVerify.getInstance(this).verifyInSubs2(settings.getUserId(), billingClient, purchaseListener, new TaskCallback() {

            @Override
            public void onResult(VerifyResponse response) {
                SubscriptionManager2.getInstance().setPurchased(false);
            }

            @Override
            public void onSuccess(List<VerifyResponse> responses) {
                SubscriptionManager2.getInstance().setPurchased(false);
                List<String> list = new ArrayList<>();
                for (VerifyResponse response : responses) {
                    list.add(response.getOrderId());
                    SubscriptionManager2.getInstance().addOrderId(response.getOrderId());
                    SubscriptionHelper.savePurchase(ActivityMainTab.this, response.getProductId(),response.getBasePlanId(),response.getExpiryTime(),false,response.getStartTime());
                }

                SubscriptionManager2.getInstance().fetchOrderInfoWithCallback(list, settings, new SubscriptionManager2.OrderInfoCallback() {
                    @Override
                    public void onFailure() {
                        dismissLoading();
                    }

                    @Override
                    public void onSuccess() {
                        dismissLoading();
                    }
                });


            }

            @Override
            public void onError(String error) {
                dismissLoading();
                SubscriptionManager2.getInstance().setPurchased(false);
            }

        });
    }

    @SuppressLint("DefaultLocale")
    private void setupAdConfig4_0_1() {
        // This method uses the widest country list, extendedCodesB.
        boolean isUs = false;
        String country = Locale.getDefault().getCountry();
        for (int i = 0; i < extendedCodesB.length; i++) {
            if (country.equals(extendedCodesB[i])) {
                isUs = true;
            }
        }
        int i = preferences.getInt("newversion_4.0.1", -1);
        if (isUs && i == 0 && app.getIsFileLimitCount()) {
            app.setAdvOrChargeOrNormal(2);

            // "is_one_timess" defaults to true, so this block runs only on the first pass and is
            // then cleared and committed. The other branch shares the same one-time flag.
            if (preferences.getBoolean("is_one_timess",true)){
                editor.putInt("NO_limit_Document_4.2.5_20_80_90_10",1);
                if (settings.getNoLimitDocumentSetting() == 1) {
                    settings.setNoLimit(true);
                }
                editor.putBoolean("is_one_timess",false);
                editor.commit();
            }

            if (settings.isShareUnlockUser()) {
                countryCode = defaultCountry;
            }

            // A pending no-limit plan is checked once and then always cleared, whether or not it
            // was granted.
            if (settings.isNoLimitPlanPending()){
                if (preferences.getBoolean("fangan_nolimit_7",false)){
                    settings.setFanganNoLimit7(true);
                }
                settings.setNoLimitPlanPending(false);
            }
        }else {

            // Unlike the earlier setupAdConfig variants, a failed check here gives mode 1, not
            // mode 3.
            app.setAdvOrChargeOrNormal(1);

            if (preferences.getBoolean("is_one_timess",true)){
                int nolimitSwitch = preferences.getInt("newversion_4.2.5_nolimituser", -1);
                if (nolimitSwitch == 1) {
                    editor.putInt("NO_limit_Document_4.2.5_20_80_90_10", 2);
                }else {
                    editor.putInt("NO_limit_Document_4.2.5_20_80_90_10",2);
                }
                editor.putBoolean("is_one_timess",false);
                editor.commit();
            }

            // Share-unlock status is consumed here and reset to false.
            if (settings.isShareUnlockUser()) {
                app.setAdvOrChargeOrNormal(1);
                editor.putInt("NO_limit_Document_4.2.5_20_80_90_10",2);
                settings.setShareUnlockUser(false);
            }
        }

        // A forced normal mode overrides every mode chosen above.
        if (settings.isNormalModeForced()) {
            app.setAdvOrChargeOrNormal(3);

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
                settings.setUnlimUser(true);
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
            disableShareButton();
            disableDeleteButton();
            return;
        }
        enableMergeButton();
        enableMoveButton();
        enableShareButton();
        enableDeleteButton();

        // A single selected item cannot be merged.
        int selectedCount = selectedDocs.size();
        if (selectedCount == 1) {
            disableMergeButton();
        }
        boolean hasFolderSelected = false;
        for (DocumentInfo docItem : selectedDocs) {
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
        for (DocumentInfo docItem : selectedDocs) {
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
            disableShareButton();
        }
    }

    private void disableDeleteButton() {
        binding.deleteIcon.setImageDrawable(getResources().getDrawable(R.drawable.delete_disable));
        binding.deleteText.setTextColor(getResources().getColor(R.color.tab_name_disable));
        binding.deleteButton.setClickable(false);
    }

    private void showFragment(BaseFragment targetFragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        fragmentManager.executePendingTransactions();

        if (getSecondaryPage().isAdded()) {
            transaction.hide(getSecondaryPage());
        }
        if (targetFragment.isAdded()) {
            transaction.show(targetFragment);
        } else {
            transaction.add(R.id.fram_layout, targetFragment);
        }
        transaction.commit();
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

        new AlertBuilder(context)
                .setTitle(titleResId)
                .setMessage(messageResId)
                .setPositiveButton(R.string.delete, 1, new DialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                        // selectedDocs itself is not changed inside this loop, so the indexes stay
                        // valid while entries are removed from selectedFolders.
                        for (int i = 0; i < selectedDocs.size(); i++) {
                            DocumentInfo docItem = selectedDocs.get(i);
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
                        app.mFirebaseAnalytics.logEvent("tap_homepage_delete", null);
                        // The casts assume tab 0 holds a DocListFragment and tab 1 a
                        // CloudFragment. The tab that is not showing reloads, so both tabs reflect
                        // the deletion.
                        if (currentTab2 == 0) {
                            ((RecentFragment) tabFragments.get(currentTab2)).onDocumentsDeleted();
                            ((DocumentListFragment) tabFragments.get(1)).refreshDocuments();
                        } else {
                            ((DocumentListFragment) tabFragments.get(currentTab2)).onDocumentsDeleted();
                            ((RecentFragment) tabFragments.get(0)).reloadDocuments();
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
        DocSetting doc = documentDao.getDoc(docName);
        documentDao.moveDocToTrash(doc);
    }

    private void saveToGallery() {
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
                for (int j = 0; j < fileList.size(); j++) {
                    File jpegFile = new File(fileList.get(j).getPath());
                    AppUtils.saveImageToGallery(context, jpegFile.getPath(), jpegFile.getName(), false);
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
        DocSetting doc = documentDao.getFolder(folderName);
        documentDao.moveFolderToTrash(doc);
    }

    private void handleCloudQuota(OrderInfo orderInfo) {
        // A total of zero is treated as "no cloud quota information" and nothing is refreshed.
        if (orderInfo.getTotal_cloud_size() == 0) {
            return;
        }
        CloudSyncManager manager = CloudSyncManager.getInstance(this);
        manager.refreshCloudInfo();
        CloudSyncManager.QuotaListener quotaListener = CloudSyncManager.getInstance(this).getQuotaListener();
        if (quotaListener != null) {
            quotaListener.onQuotaChanged();
        }
        ((DocumentListFragment) tabFragments.get(1)).refreshIfLoaded();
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
        if (settings.getCloudSpace90Full() && !settings.getCloudSpace100Full()) {
            if (settings.isCloudPopupDisabled() || app.hasShowLittlePop()) {
                return;
            }
            showCloudFullPopup(this);
            app.setShowLittlePop(true);
        } else if (settings.getCloudSpace100Full() && !settings.isCloudPopupDisabled() && !app.hasShowLittlePop100()) {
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
                    ArrayList<DocSetting> statusDocs = documentDao.getExpiredTrashDocs(currentTime, userId);
                    ArrayList<DocSetting> deletedDocs = documentDao.getExpiredTrashFolders(currentTime, userId);
                    for (int i = 0; i < statusDocs.size(); i++) {
                        DocSetting doc = statusDocs.get(i);
                        documentDao.deleteDocPermanently(doc);
                    }
                    for (int i = 0; i < deletedDocs.size(); i++) {
                        DocSetting doc = deletedDocs.get(i);
                        documentDao.deleteDocPermanentlyById(doc.get_id());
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
                    int freeLaunchCount = settings.getTimes();
                    // Both branches require an odd launch count, with ad mode 0 or 1. When an ad
                    // is shown, the count is left unchanged. It only advances when no ad is shown,
                    // for example on an even count or when an ad was already shown today.
                    if ((settings.getAdMode() == 0 && freeLaunchCount % 2 == 1) || (settings.getAdMode() == 1 && freeLaunchCount % 2 == 1)) {
                        if (!settings.getInterDay().equals(AppUtils.getTodayDateString())) {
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
                            settings.setTimes(freeLaunchCount + 1);
                            settings.setAdShown(false);
                        }
                    } else {
                        settings.setTimes(freeLaunchCount + 1);
                        settings.setAdShown(false);
                    }
                }
            }
            if (settings.getShowInterstitialAd() && !MyApplication.isIspermiumplan()) {
                // An ad is attempted when the stored count is even (stored 0 gives 1, which is
                // odd). The incremented count is saved only on the paths where no ad is shown.
                int backupInterval = settings.getInterTimes() + 1;
                if (backupInterval % 2 == 1) {
                    if (!settings.getInterDay().equals(AppUtils.getTodayDateString())) {
                        AppUtils.showAd(this, 0, 0, null);
                        settings.setAdShown(true);
                    } else {
                        settings.setInterTimes(backupInterval);
                        settings.setAdShown(false);
                    }
                } else {
                    settings.setInterTimes(backupInterval);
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
                cameraHelper = new LoadingDialogBuilder(context, 0).setProgressText("0%").setTitle(R.string.downloadlink);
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
                                    AccountDialogs.logEvent(AnalyticsEvent.open_sharelink.name(), ActivityMainTab.this);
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
                    new AlertBuilder(context)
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
    public boolean shareImages(String packageName, ArrayList<Uri> uris) {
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
    public boolean shareZipFiles(String packageName, ArrayList<Uri> uris) {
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
    public void showCloudFullDialog(Activity activity, AppPrefs settings) {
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
    public void showCloudFullPopup(Activity activity) {

        // The popup needs a live window, so nothing is shown while the activity is finishing or
        // destroyed.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        View popupView = LayoutInflater.from(activity)
                .inflate(R.layout.cloud_storage_is_almost_full, null);

        // 获取并配置按钮
        TextView upgradeBtn = popupView.findViewById(R.id.upgrade_now_btn);
        // 获取本地化提醒标题
        TextView remindTitleTv = popupView.findViewById(R.id.remind_title_tv);
        String reminderTitle = getResources().getString(R.string.cloud_reminder_title);
        boolean needUpgrade = settings.getCloudSpace100Full();
        // The title switches to the "full" text when storage is full, and otherwise uses the
        // reminder text.
        String displayTitle = needUpgrade ? getResources().getString(R.string.cloud_full_title) : reminderTitle;
        remindTitleTv.setText(displayTitle);
        // Held in a public static field, so it can be reached outside this instance.
        cloudFullPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        cloudFullPopup.setFocusable(true);
        cloudFullPopup.setOutsideTouchable(false);
        // A failure to show the popup is swallowed, so the setup below still runs.
        try {
            cloudFullPopup.showAsDropDown(binding.popupAnchor, 80, 0, 0);
        } catch (Exception e) {
        }
        LoginManager.setupPopup(cloudFullPopup, activity);

        upgradeBtn.setOnClickListener(v -> openUpgradeNowPage(activity, v));
    }
    /**
     * Maps a period string to the number of free days shown. Null or "P1D" gives 3, a day period
     * takes the single character after "P" ("P3D" gives 3), and anything else, such as "P1W",
     * gives 7.
     */
    public String formatTrialText(String period) {
        String extractedUnit = "";
        if (period==null||period.equals("P1D")){
            extractedUnit = "3";
        }else{
            if (period.contains("D")){
                extractedUnit = period.substring(1,2);
            }else {
                extractedUnit = "7";
            }
        }
        // 使用模板格式化
        return String.format(getResources().getString(R.string.enjoyfree), extractedUnit);
    }
    public void showToastOnUi(String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new ToastHelper(context, text,Toast.LENGTH_SHORT).show();
            }
        });
    }
    public boolean isValidEmail(String emailStr) {
        Pattern emailPattern = Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");
        Matcher matcher = emailPattern.matcher(emailStr);
        return matcher.matches();
    }
    /**
     * The paths are assigned in onCreate, so this must run after them; mkdirs leaves existing
     * directories untouched.
     */
    public void createAppDirectories() {
        new File(cacheKey).mkdirs();
        new File(accountName).mkdirs();
        new File(jpegTempDirPath).mkdirs();
        new File(documentName).mkdirs();
        new File(exportDir + ".nomedia").mkdirs();
        new File(documentName + ".nomedia").mkdirs();
        new File(searchQuery).mkdirs();

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to activityResultHandler first; the switch below runs in addition to
        // it, not instead of it.
        if (activityResultHandler!=null){
            activityResultHandler.onPickerResult(requestCode, resultCode, data);
        }
        switch (requestCode) {
            case 0:
                // Request code 0 is forwarded to the fragment of the current tab.
                tabFragments.get(currentTab2).onActivityResult(requestCode, resultCode, data);
                break;
            case 111:
                if (resultCode == Activity.RESULT_OK) {
                    // Request code 111 copies the picked PDFs into this temp folder and opens the
                    // editor with them.
                    String folderlocation = getExternalFilesDir("") + "/MyTinyScan/temporary/pdf/";
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
                    String name = null;
                    Uri uri = null;
                    String fileNamePDF="";
                    ClipData clipdata = data.getClipData();
                    ArrayList<String> path = new ArrayList<String>();
                    ArrayList<String> finalLastOpenedDirPath = path;
                    // Several selected files arrive in ClipData, while a single selection arrives
                    // only through getData(), so both are checked.
                    if (clipdata != null) {
                        for (int i = 0; i < clipdata.getItemCount(); i++) {
                            ClipData.Item item = clipdata.getItemAt(i);
                            if (item.getUri() != null) {
                                finalLastOpenedDirPath.add(item.getUri().toString());
                            }
                        }
                    } else {
                        if (data.getData() != null) {
                            finalLastOpenedDirPath.add(data.getData().toString());
                        }
                    }


                    File sharefile = new File(folderlocation);
                    // Files left from an earlier import are removed first, so the folder only
                    // holds this batch.
                    if (sharefile.exists()) {
                        File[] list = sharefile.listFiles(pdfFilter);
                        for (File file : list) {
                            file.delete();
                        }
                    } else {
                        sharefile.mkdirs();
                    }
                    ArrayList<String> activityfinalLastOpenedDirPath = new ArrayList<String>();
                    for (int i = 0; i < finalLastOpenedDirPath.size(); i++) {
                        try {
                            uri = Uri.parse(finalLastOpenedDirPath.get(i));
                            ContentResolver contentResolver = this.getContentResolver();
                            Cursor cursor = contentResolver.query(uri, null, null, null, null);
                            if (cursor != null) {
                                cursor.moveToFirst();
                                name = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                                // Errors while reading the type columns are ignored
                                try {
                                    // When the provider gives no display name, the name is taken
                                    // from the DATA path after its last slash, and only if the
                                    // MIME type is application/pdf; any other type skips the item.
                                    if (name == null) {
                                        String mimetype = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE));
                                        int datanum = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                                        if (mimetype != null && mimetype.equals("application/pdf")) {
                                            String dataPath = cursor.getString(datanum);
                                            name = dataPath.substring(dataPath.lastIndexOf("/") + 1); // Quoted String
                                        } else {
                                            continue;
                                        }
                                    } else {
                                        String mimetype = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE));
                                        // A named item whose MIME type is not application/pdf is
                                        // skipped; an item with no MIME type is let through.
                                        if (mimetype != null && !mimetype.equals("application/pdf")) {
                                            continue;
                                        }
                                    }
                                } catch (Exception ignored) {
                                }
                                cursor.close();
                                // Only a single picked file supplies a suggested name; with two or
                                // more, fileNamePDF stays empty. The name is cut at its last
                                // ".pdf", so "Invoice.pdf" becomes "Invoice" and "a.pdf.pdf"
                                // becomes "a.pdf".
                                if (finalLastOpenedDirPath.size() == 1&&i==0) {
                                    if (name != null && name.contains(".pdf")) {
                                        name = name.substring(0, name.lastIndexOf(".pdf"));
                                    }
                                    fileNamePDF = name;
                                    if (fileNamePDF == null) {
                                        fileNamePDF = "";
                                    }
                                }

                            }

                            InputStream inStream = this.context.getContentResolver().openInputStream(uri);
                            Timestamp ts = new Timestamp(System.currentTimeMillis());
                            String tsStr = sdf.format(ts);
                            // Files are named from a second-resolution timestamp plus the loop
                            // index, so items copied within the same second stay distinct, e.g.
                            // "<timestamp>0.pdf" and "<timestamp>1.pdf".
                            File pdfFile = new File(folderlocation + tsStr + i + ".pdf");

                            OutputStream appdataStream = new FileOutputStream(pdfFile);

                            // Copies in 1 MiB chunks until read returns -1.
                            byte[] buffer = new byte[1024 * 1024];
                            int length = -1;
                            while ((length = inStream.read(buffer)) != -1) {
                                appdataStream.write(buffer, 0, length);
                            }
                            appdataStream.flush();
                            appdataStream.close();
                            activityfinalLastOpenedDirPath.add(pdfFile.getPath());
                        } catch (Exception e) {
                            Log.v("mtest", "aaaaaaaaaaaeee" + e.toString());
                        }
                    }
                    // The editor opens only if at least one PDF was copied; otherwise the import
                    // error toast is shown.
                    if (activityfinalLastOpenedDirPath.size() > 0) {
                        Intent intent = new Intent(this, Activity_EditPhoto.class);
                        Bundle bundel = new Bundle();
                        bundel.putBoolean("addpdf", true);
                        bundel.putStringArrayList("pdfpath", activityfinalLastOpenedDirPath);
                        bundel.putString("filename", fileNamePDF);
                        intent.putExtras(bundel);

                        startActivity(intent);
                    } else {
                        Toast.makeText(this, this.getResources().getString(R.string.importpdferror), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 112:
                // Request code 112 resets the ad-loaded flag and refreshes the guide view.
                isAdLoaded=false;
                refreshGuideView();
                break;
            // Returning from the ad screen clears the ad flag, then opens a discount page that
            // onShowDiscount queued while the ad was showing.
            case 6010:
                if (isAdShowing) {
                    isAdShowing = false;
                }
                if (isDiscountQueued) {
                    Intent intent = new Intent(this, Activity_DiscountPage.class);
                    startActivity(intent);
                    isDiscountQueued = false;
                }
                break;
        }
    }
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBarEnabled(false);
        // A window feature must be requested before any content is set; calling requestFeature
        // after setContentView throws.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        setFullScreen(true);
        super.onCreate(savedInstanceState);
        binding = MainTabBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        app = MyApplication.getApplication(this);
        cloudSync = SubscriptionManager2.getInstance();
        settings = AppPrefs.getInstance(this);
        documentDao = new ScannerDBHelper(this);
        userId = settings.getUserId();
        adManager = AdManager.getInstance(context);
        realmUser = RealmManager.getInstance().getRealmUser(AppName.TinyScan);
        gridMode=true;
        // A pending "me" colour is applied once and its flag cleared; otherwise the level-1
        // background colour is used.
        if (settings.isMeColorPending()) {
            animateStatusBarColor(ContextCompat.getColor(context, R.color.me_start_color));
            settings.setMeColorPending(false);
            isDarkThemeApplied = true;
        } else {
            animateStatusBarColor(ContextCompat.getColor(context, R.color.common_bg_level_1));
        }
        // The layout is drawn full screen, so the top bar is pushed below the status bar by its
        // height, and the root gets bottom padding equal to the navigation bar height.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) binding.topBar.getLayoutParams();
        params.topMargin = AppUtils.getStatusBarHeight(this);
        binding.topBar.requestLayout();

        if (AppUtils.hasNavigationBar(this)) {
            int navBarHeight = AppUtils.getNavigationBarHeight(context);
            binding.rootContainer.setPadding(0, 0, 0, navBarHeight);
        }
        executor = Executors.newSingleThreadExecutor();

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // These paths must be set before createAppDirectories below, which creates them.
        cacheKey = context.getExternalFilesDir("") + "/MyTinyScan/Doc/";
        accountName = context.getExternalFilesDir("") + "/MyTinyScan/Signature";
        documentName = context.getExternalFilesDir("") + "/MyTinyScan_PDF/";
        documentsDirPath = context.getExternalFilesDir("") + "/MyTinyScan_PDF/Documents/";
        foldersDirPath = context.getExternalFilesDir("") + "/MyTinyScan_PDF/Folders/";
        searchQuery = context.getExternalFilesDir("") + "/.Trans/";
        jpegTempDirPath = context.getExternalFilesDir("") + "/MyTinyScan/temporary/Jpeg/";
        exportPath = context.getExternalFilesDir("") + "/MyTinyScan/temporary/Zip/";
        pdfTempDirPath = context.getExternalFilesDir("") + "/MyTinyScan/temporary/PDF/";
        MyApplication.initImageLoader(context);
        org.opencv.android.OpenCVLoader.initDebug();
        typeface = AppUtils.getRobotoMedium(context);

        activityResultHandler = new GalleryImporter(this);
        activityResultHandler.launchGalleryPicker();

        // One-shot resets: each flag is cleared as soon as it is acted on, so each reset happens
        // once per request.
        if (settings.needsUpgradeReset()) {
            settings.setNeedsUpgradeReset(false);
            settings.setUpgradeTipShown(false);
        }
        if (settings.needsUsageReset()) {
            settings.setNeedsUsageReset(false);
            settings.setUpdateTimes(0);
            settings.setShareLimited(false);
        }


        createAppDirectories();
        initViews();
        initViewModeToggle();
        verifyInAppOrders();
        loadSubscriptions();
        // Region support is decided once from the device country (US, CA, GB or AU). The state is
        // then set to 0, so a later locale change does not re-evaluate it.
        if (settings.getRegionState() == -1) {
            String locale = java.util.Locale.getDefault().getCountry();
            if (locale.equals("US") || locale.equals("CA") || locale.equals("GB") || locale.equals("AU")) {
                settings.setSupportedRegion(true);
            } else {
                settings.setSupportedRegion(false);
            }
            settings.setRegionState(0);
        }
        MainTabEvents.getInstance().setSelectionListener(new MainTabEvents.SelectionListener() {
            @Override
            public void onSelectionChanged() {
                if (currentTab2 == 0) {
                    RecentFragment docListFragment = (RecentFragment) tabFragments.get(currentTab2);
                    selectedDocs = docListFragment.getSelectedItems();
                    docListFragment.setSelectedCount(selectedDocs.size());
                    List<DocumentInfo> currentDocs = docListFragment.getAllItems();
                    // A selection equal in size to the list marks it all selected; an empty list
                    // with nothing selected also counts as all selected.
                    if (selectedDocs.size() == currentDocs.size()) {
                        docListFragment.setAllSelected(true);
                    } else {
                        docListFragment.setAllSelected(false);
                    }
                } else if (currentTab2 == 1) {
                    DocumentListFragment cloudFragment = (DocumentListFragment) tabFragments.get(currentTab2);
                    selectedDocs = cloudFragment.getSelectedItems();
                    cloudFragment.updateSelectedCount(selectedDocs.size());
                    List<DocumentInfo> currentDocs = cloudFragment.getAllItems();
                    if (selectedDocs.size() == currentDocs.size()) {
                        cloudFragment.updateSelectAllLabel(true);
                    } else {
                        cloudFragment.updateSelectAllLabel(false);
                    }
                }
                updateSelectionState();
            }
        });

        LoginManager.getInstance().setBackupListener(this::updateBackupState);
        // The launch count grows only while the stored mark is not 98; storing 98 stops further
        // increments.
        if (settings.getOldCode() != 98) {
            settings.setTimes(settings.getTimes() + 1);
            settings.setOldCode(98);
        }
        isInitialized = true;
        // 获取本地化字符串
        savePercentText = getResources().getString(R.string.savepercent);
        if (!TextUtils.isEmpty(settings.getLoginUid())&&!TextUtils.isEmpty(settings.getLoginToken())){
            CHttpManager.getInstance().checkUserState(settings.getLoginUid(),settings.getLoginToken(), new CHttpManager.CHttpStateCallBack() {
                @Override
                public void onPasswordChange() {
                    signOut();
                }

                @Override
                public void onUserDeleted() {
                    logOut(true);
                }
                @Override
                public void onSuccess() {
                    checkTrialExpiry();
                }

                @Override
                public void onFailure(String errorMessage) {
                    checkTrialExpiry();
                }
            });
        }
        SubscriptionManager2.getInstance().setRefreshListener(this::updateStorageState);
        if (realmUser!=null&&settings.getCloudSpace100Full()&&!settings.isCloudFullDismissed()&&!app.isShowCloudFull()) {
            showCloudFullDialog(this, settings);
        }


        LoginManager.getInstance().setPopupListener(this::checkLittlePopupOnUi);
        LoginManager.getInstance().setLoginListener(new LoginManager.LoginListener() {
            @Override
            public void onChanged() {
            }
        });
        // -1 means no plan type is stored yet, so the purchase history is queried to set it.
        if (settings.getPlanType() == -1) {
            billingClient = SubscriptionManager2.getInstance().buildBillingClient(context, purchaseListener);
            SubscriptionManager2.getInstance().startBillingConnection(billingClient, new SubscriptionManager2.BillingSetupListener() {
                @Override
                public void onSetupFinished(BillingResult eVar) {
                    SubscriptionManager2.getInstance().queryPurchaseHistory("subs", billingClient, new PurchaseHistoryResponseListener() {
                        @Override
                        public void onPurchaseHistoryResponse(@NonNull BillingResult result, List<PurchaseHistoryRecord> list) {
                            try {
                                if (list != null) {
                                    for (int i = 0; i < list.size(); i++) {
                                        Log.v("mtest", "aaasaaeee purchase history info " + list.get(i).getOriginalJson());
                                    }

                                    // Only the first history record and its first product are
                                    // examined. An empty list also ends in the catch and stores 0,
                                    // the same as a null list.
                                    PurchaseHistoryRecord purchaseHistoryRecord = list.get(0);
                                    String productId = (String) purchaseHistoryRecord.getProducts().get(0);
                                    // For this product the plan comes from the server-side base
                                    // plan id; for any other product the product id itself is
                                    // checked for "monthly".
                                    if (productId.equals("bs_ts_fc_01")) {
                                        OrderVerify.getInstance(ActivityMainTab.this).getPlanIdByPurchaseToken(purchaseHistoryRecord.getPurchaseToken(), new TaskCallback() {
                                            @Override
                                            public void onResult(VerifyResponse response) {
                                                // A null response stores nothing, so the type stays
                                                // -1 and the history is queried again on the next
                                                // launch.
                                                if (response != null) {
                                                    String basePlanId = response.getBasePlanId();
                                                    if (basePlanId.contains("monthly")) {
                                                        settings.setPlanType(1);
                                                    } else {
                                                        settings.setPlanType(0);
                                                    }
                                                    Log.v("mtest", "aaasaaeee purchase history info " + basePlanId);
                                                }

                                            }

                                            @Override
                                            public void onError(String errorMessage) {
                                                settings.setPlanType(0);
                                            }

                                            @Override
                                            public void onSuccess(List<VerifyResponse> responses) {

                                            }
                                        });
                                    } else {
                                        if (productId.contains("monthly")) {
                                            settings.setPlanType(1);
                                        } else {
                                            settings.setPlanType(0);
                                        }
                                    }
                                } else {
                                    settings.setPlanType(0);
                                }
                            } catch (Exception e) {
                                settings.setPlanType(0);
                            }
                        }
                    });
                }

                @Override
                public void onDisconnected() {

                }
            });

        }
        showGuidePage();
        refreshGuideView();

        MainTabEvents.getInstance().setTabSettingsListener(this::reloadTabSettings);
        MainTabEvents.getInstance().setBottomBarListener(new MainTabEvents.BottomBarListener() {
            @Override
            public void onShow() {
                binding.bottomMask.setVisibility(View.VISIBLE);
            }

            @Override
            public void onHide() {

                binding.bottomMask.setVisibility(View.GONE);
            }
        });
        if (!settings.isNpsAnswered()) {
            // The NPS check runs only until it is answered; the returned string is kept in
            // errorMessage.
            CHttpManager.getInstance().checkUserHasQuestionnaire(settings.getLoginUid(), LoginManager.getDeviceId(this), AppUtils.getLanguageCode(context), "nps", new CHttpManager.CHttpCallBack() {
                @Override
                public void onSuccess(Object data) {
                    errorMessage = (String) data;
                }

                @Override
                public void onFailure(String errorMessage) {

                }
            });
        }

        CHttpManager.getInstance().checkUserHasQuestionnaire(settings.getLoginUid(), LoginManager.getDeviceId(this), AppUtils.getLanguageCode(context), "ration", new CHttpManager.CHttpCallBack() {
            @Override
            public void onSuccess(Object data) {

                if (data != null) {
                    int bottomBarHeight = 0;
                    if (AppUtils.hasNavigationBar(context)) {
                        int bottomMargin = AppUtils.getNavigationBarHeight(context);
                        bottomBarHeight = AppUtils.pxToDp(context, bottomMargin);
                    }
                    // The navigation bar height is sent in dp, and is 0 when there is no
                    // navigation bar; the email is added only for a logged-in Realm user.
                    String[] url = {data + "&navBarHeight=" + bottomBarHeight};
                    if (realmUser != null && realmUser.isLoggedIn()) {
                        String uEmail = settings.getLoginEmail();
                        url[0] = url[0] + "&email=" + uEmail;
                    }
                    CHttpManager.getInstance().getUserOrderInfo(settings.getLoginUid(), null, new CHttpManager.CHttpCallBack() {
                        @Override
                        public void onSuccess(Object data) {
                            OrderInfo orderInfo = (OrderInfo) data;
                            boolean isPremium = false;
                            boolean isLifetime = false;
                            // A subscription with sub_exp above 0 counts as running, and one with
                            // exactly 0 as lifetime. An unpaused "vip" gift also counts as
                            // lifetime. premium=1 takes precedence over premium=2, and neither is
                            // added otherwise.
                            if (orderInfo.isSub()) {
                                isPremium = orderInfo.getSub_exp() > 0;
                                isLifetime = orderInfo.getSub_exp() == 0;
                            }
                            List<GiftsCode> codeList = orderInfo.getGifts_code();
                            if (codeList != null && !codeList.isEmpty()) {
                                for (GiftsCode r : codeList) {
                                    String type = r.getShow_type();
                                    boolean paused = r.isPause_status();
                                    if ("vip".equals(type) && !paused) {
                                        isLifetime = true;
                                    }
                                }
                            }
                            // premium=1: running subscription, premium=2: lifetime or active vip gift
                            if (isPremium) {
                                url[0] += "&premium=1";
                            } else if (isLifetime) {
                                url[0] += "&premium=2";
                            }
                            settings.setQuantitativeQuestionnaireUrl(url[0]);
                            settings.setShowQuestionnaireStationaryEntry(1);
                        }

                        // If the order info cannot be fetched, the URL is still stored, just
                        // without a premium parameter.
                        @Override
                        public void onFailure(String errorMessage) {
                            settings.setQuantitativeQuestionnaireUrl(url[0]);
                            settings.setShowQuestionnaireStationaryEntry(1);
                        }
                    });
                } else {
                    // A null response stores state 2 and, when the document tab is current, reruns
                    // its trial check.
                    settings.setShowQuestionnaireStationaryEntry(2);
                    if (currentTab2 == 0) {
                        ((RecentFragment) tabFragments.get(currentTab2)).checkTrialExpiryFor();
                    }

                }
            }

            @Override
            public void onFailure(String errorMessage) {

            }
        });

        SubscriptionManager2.getInstance().setDiscountListener(new SubscriptionManager2.DiscountListener() {
            @Override
            public void onShowDiscount() {
                maybeShowRateDialog();
                // While an ad is showing, the discount page is deferred; request code 6010 in
                // onActivityResult opens it later and clears the flag.
                if (!isAdShowing) {
                    Intent intent = new Intent(ActivityMainTab.this, Activity_DiscountPage.class);
                    startActivity(intent);
                } else {
                    isDiscountQueued = true;
                }
            }
        });
    }
    @Override
    protected void onDestroy() {
        // Shared application state is released here: getSs() is released and set to null, memory
        // and reuse caches and the cloud store are cleared, and the main tab state is set to 0.
        // The trial countdown is cancelled so it does not fire after the activity is gone.
        adManager.destroy();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        if (app.getSs() != null) {
            app.getSs().stop();
        }
        if (expiryCache != null) expiryCache.cancel();
        app.setSs(null);
        app.clearMemCache();
        app.clearReuseData();
        cloudSync.clearOrderIds();
        settings.setMainTabState(0);
    }

    @Subscribe
    public void onEvent(EventPoster.EventMessage event) {
        switch (event.getAction()) {
            case "downloadimage":
                try {
                    // drop every cached thumbnail variant of the downloaded image
                    app.getmMemoryCache().remove(cacheKey + event.getId());
                    app.getmMemoryCache().remove("main" + cacheKey + event.getId());
                    app.getmMemoryCache().remove("mainlist" + cacheKey + event.getId());
                    app.getmMemoryCache().remove("mainlib" + cacheKey + event.getId());

                  ((DocumentListFragment) tabFragments.get(1)).refreshDocuments();


                } catch (Exception ignored) {

                }
                break;

        }
    }

    @Subscribe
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
                AccountDialogs.logEvent(AnalyticsEvent.sync_success.name(), context);
                break;
            case "syncfailed":
                AccountDialogs.logEvent(AnalyticsEvent.sync_fail.name(), context);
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
                ((RecentFragment) tabFragments.get(currentTab2)).exitSelectMode();
                return false;
            }
        }else if (currentTab2 == 1){
            ((DocumentListFragment) tabFragments.get(currentTab2)).handleBack();
            return false;
        }
        // Cleared only on the path that falls through to the default key handling.
        MyApplication.comeinapptime = 0l;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActive = false;
    }


    @Override
    public void parseIntentExtras(Bundle savedInstanceState) {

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
        isActive = true;

        // Once the other package is installed, the old-app notice flag is switched off for good.
        if (com.obrevio.utiltools.Util.isAppInstalled(context, "com.obrevio.tinyscan") && settings.isOldAppNoticeEnabled()) {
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
        activityResultHandler.configurePicker(false, null, "", 2, 2);
    }

    public void shareItems(List<DocumentInfo> items) {
        Intent intent = new Intent(this, Activity_Share.class);
        ArrayList<ShareInfo> infoList = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            ShareInfo info = new ShareInfo();
            info.setName(items.get(i).getTitle());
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
                if (settings.getFileCountTotal() > 0) {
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
            RecentFragment docListFragment = (RecentFragment) tabFragments.get(currentTab2);
            selectedDocs = docListFragment.getSelectedDocs();
            selectedFolders = docListFragment.getSelectedFolders();
        } else if (currentTab2 == 1) {
            selectedDocs = ((DocumentListFragment) tabFragments.get(currentTab2)).getSelectedItems();
            selectedFolders = ((DocumentListFragment) tabFragments.get(currentTab2)).getSelectedFolders();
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
                    RecentFragment docListFragment = (RecentFragment) tabFragments.get(currentTab2);
                    // Set before the action starts, so the list leaves select mode once the action
                    // finishes.
                    docListFragment.setExitAfterAction(true);
                }
                // Only the selected documents are shared. The selected folders are not passed.
                shareItems(selectedDocs);
                break;

            case R.id.ac_merge_ll:
                if (currentTab2 == 0) {
                    RecentFragment docListFragment = (RecentFragment) tabFragments.get(currentTab2);
                    docListFragment.setExitAfterAction(true);
                }
                startMerge();
                break;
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
                    ((RecentFragment) tabFragments.get(currentTab2)).refreshRecent();
                    // The flag is set only by the me tab and is not cleared in this listener.
                    // After the me tab has been opened once, every tab switch resets the status
                    // bar to the level-1 background.
                    if (isDarkThemeApplied) {
                        animateStatusBarColor(getResources().getColor(R.color.common_bg_level_1));
                    }
                    AccountDialogs.logEvent(AnalyticsEvent.homepage_recents.name(),ActivityMainTab.this);
                    break;

                case R.id.rb_library:
                    vibrateShort();
                    settings.setTabGuideSeen(true);
                    refreshGuideView();
                    currentTab2 = 1;

                    if (isDarkThemeApplied) {
                        animateStatusBarColor(getResources().getColor(R.color.common_bg_level_1));
                    }
                    AccountDialogs.logEvent(AnalyticsEvent.homepage_library.name(),ActivityMainTab.this);
                    break;
                case R.id.rb_action:
                    vibrateShort();
                    settings.setTabGuideSeen(true);
                    refreshGuideView();
                    currentTab2 = 2;
                    if (isDarkThemeApplied) {
                        animateStatusBarColor(getResources().getColor(R.color.common_bg_level_1));
                    }
                    ((MainTabFragment) tabFragments.get(currentTab2)).refreshActions();
                    AccountDialogs.logEvent(AnalyticsEvent.homepage_action.name(),ActivityMainTab.this);
                    break;
                case R.id.rb_me:
                    vibrateShort();
                    settings.setTabGuideSeen(true);
                    refreshGuideView();
                    currentTab2 = 3;
                    isDarkThemeApplied = true;
                    // The me tab always applies its own status bar color and marks the flag, so
                    // later switches know to restore the default color.
                    animateStatusBarColor(getResources().getColor(R.color.me_start_color));
                    AccountDialogs.logEvent(AnalyticsEvent.homepage_me.name(),ActivityMainTab.this);
                    checkUserAnswerOnline();
                    ((MeFragment) tabFragments.get(currentTab2)).refreshUserInfo();
                    break;
            }
            // This runs for every checked id. An id not listed above leaves currentTab2 as it was
            // and shows that same page again.
            BaseFragment tabFragment = getCurrentPage();
            showFragment(tabFragment);
        }
    }
}
