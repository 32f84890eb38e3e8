package com.obrevio.maintab;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.widget.PopupWindow;

import b3.ScanHelper;
import b4.BillingManager;
import c4.AppSettings;
import c4.PermissionHelper;
import c4.TrialCountdown;
import c4.UserStore;
import com.obrevio.data.ProductInfo;
import com.obrevio.entity.DocumentEntity;
import com.obrevio.entity.FolderEntity;
import com.obrevio.tinyscanfree.MyApplication;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardedAd;
import h3.CameraHelper;
import io.realm.mongodb.User;
import o3.FileOperations;
import q3.SyncStatus;
import z3.MainTabBinding;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;

import l3.DocumentDbHelper;

public class ActivityMainTab extends BaseActivity {
    /**
     * Static, so one instance is shared by every instance of this screen and stays referenced
     * after the screen that set it is gone, until it is reassigned.
     */
    public static AlertDialog alertDialog;
    public static PopupWindow cloudFullPopup;
    MyApplication app;
    private AppSettings settings;
    /**
     * Written with its package because the imported BillingManager is the b4 class; the two fields
     * below are of different types.
     */
    private c4.BillingManager helper;
    private String documentName;
    boolean isFirstStart;
    private boolean isCloudFull;
    boolean isFromCamera;
    private boolean isFromImport;
    String currentTab;
    Bundle savedState;
    private TrialCountdown expiryCache;
    private String documentsDirPath;
    private UserStore cloudSync;
    private String[] defaultCountry;
    CameraHelper cameraHelper;
    Dialog loadingDialog;
    private DocumentDbHelper documentDao;
    private int pendingCount;
    private String pdfTempDirPath;
    private String jpegTempDirPath;
    private boolean isPurchased;
    private RewardedAd rewardedAd;
    private com.android.billingclient.api.b_2 billingClient;
    private Dialog loadingDialog2;
    private com.android.billingclient.api.f_2 billingDetails;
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
    FileOperations fileOperations;
    private Typeface typeface;
    MainTabBinding binding;
    private BillingManager billingManager;
    private User realmUser;
    private List<DocumentProBean> documentList;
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
    private boolean isLayoutPending;
    private boolean isDarkThemeApplied;
    ArrayList<FolderEntity> selectedItems;
    private boolean fromShortcut;
    private int sortType;
    private List<DocumentEntity> documents;
    private List<DocumentEntity> tempDocuments;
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
    SyncStatus pageUpdateListener;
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
    private ScanHelper scanHelper;
    boolean isFirstResume;
    FileFilter imageFileFilter;
}
