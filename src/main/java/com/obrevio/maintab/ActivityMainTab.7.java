package com.obrevio.maintab;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import common.AppSettings;
import common.AppUtils;
import common.TrialCountdown;
import common.UserStore;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.obrevio.cloud.Activity_DiscountPage;
import com.obrevio.cloud.BillingManager;
import com.obrevio.data.ProductInfo;
import com.obrevio.entity.DocumentItem;
import com.obrevio.login.LoginManager;
import com.obrevio.orderverify.OrderVerify;
import com.obrevio.orderverify.TaskCallback;
import com.obrevio.orderverify.VerifyResponse;
import com.obrevio.tinyscanfree.Activity_EditPhoto;
import com.obrevio.tinyscanfree.MyApplication;
import com.obrevio.tinyscanfree.R;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.quatetro.phplogin.bean.GiftsCode;
import com.quatetro.phplogin.bean.OrderInfo;
import com.quatetro.phplogin.login.AppName;
import com.quatetro.phplogin.login.CHttpManager;
import com.quatetro.phplogin.realm.RealmManager;
import io.realm.mongodb.User;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ads.AdManager;
import billing.PurchaseHistoryListener;
import billing.ScanHelper;
import database.DocumentDbHelper;
import databinding.MainTabBinding;
import events.EventHub;
import files.FileOperations;
import toast.ToastHelper;

public class ActivityMainTab extends BaseActivity {
  public static PopupWindow cloudFullPopup;
    private BillingClient billingClient;
    OnUserEarnedRewardListener rewardListener;
    OnUserEarnedRewardListener secondRewardListener;
    private com.android.billingclient.api.f_2 billingListener;
    private String cacheKey;
    private String accountName;
    private String jpegTempDirPath;
    private String documentName;
    private String documentsDirPath;
    private String foldersDirPath;
    private String exportDir;
    private String searchQuery;
    private String exportPath;
    private String pdfTempDirPath;
    protected BroadcastReceiver broadcastReceiver;
    private String[] countryCodes2={
            "US", "CA"
    };
    private String[] fiveCountries = {
            "US", "CA", "AU", "GB", "DE"
    };
    // 扩展版（7个国家）
    private String[] extendedCodesB = {
            "US", "CA", "AU", "GB", "DE", "MX", "FR"
    };
    private int currentTab2=0;
    private String savePercentText ;
    private boolean isBackPressed;
    private boolean isAdShowing;
    private boolean isAdLoaded;
    private boolean isDataLoaded;
    private int cloudSyncCount;
    private AppSettings settings;
    MyApplication app;
    private User realmUser;
    Dialog loadingDialog;
    private AdManager adManager;
    private boolean isDiscountQueued;
    private int pendingCount;
    private TrialCountdown expiryCache;
    private String errorMessage;
    private boolean guideShown;

    private Typeface typeface;

    private String userId;
    private UserStore cloudSync;
    private DocumentDbHelper documentDao;
    private int selectedCount;
    private boolean isGridMode;
    private List<DocumentItem> selectedDocs;
    private List<DocumentItem> selectedFolders;
    private ProductInfo dataStore;
    private ScanHelper purchaseListener;
    private boolean gridMode = false;
    boolean isLayoutPending;
    private boolean isInitialized;
    private List<File> pendingFiles;
    private ExecutorService executor;
    private String[] tabTitles;
    private List<TabFragment> tabFragments;
    FileFilter fileFilter;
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
        boolean needUpgrade = settings.isCloudFull();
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
            activityResultHandler.onActivityResult(requestCode, resultCode, data);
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
                        File[] list = sharefile.listFiles(fileFilter);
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
                                            String path2 = cursor.getString(datanum);
                                            name = path2.substring(path2.lastIndexOf("/") + 1); // Quoted String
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
                            byte[] data1 = new byte[1024 * 1024];
                            int length = -1;
                            while ((length = inStream.read(data1)) != -1) {
                                appdataStream.write(data1, 0, length);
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
    MainTabBinding binding;
    FileOperations activityResultHandler;
    boolean isDarkThemeApplied;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLightStatusBar(false);
        // A window feature must be requested before any content is set; calling requestFeature
        // after setContentView throws.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        setLayoutFullScreen(true);
        super.onCreate(savedInstanceState);
        binding = MainTabBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        app = MyApplication.getApplication(this);
        cloudSync = UserStore.getInstance();
        settings = AppSettings.getInstance(this);
        documentDao = new DocumentDbHelper(this);
        userId = settings.getUserId();
        adManager = AdManager.getInstance(context);
        realmUser = RealmManager.getInstance().getRealmUser(AppName.TinyScan);
        gridMode=true;
        // A pending "me" colour is applied once and its flag cleared; otherwise the level-1
        // background colour is used.
        if (settings.isMeColorPending()) {
            applyStatusBarColor(ContextCompat.getColor(context, R.color.me_start_color));
            settings.setMeColorPending(false);
            isDarkThemeApplied = true;
        } else {
            applyStatusBarColor(ContextCompat.getColor(context, R.color.common_bg_level_1));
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
        org.opencv.android.a_2.a();
        typeface = AppUtils.getTypeface(context);

        activityResultHandler = new FileOperations(this);
        activityResultHandler.init();

        // One-shot resets: each flag is cleared as soon as it is acted on, so each reset happens
        // once per request.
        if (settings.needsUpgradeReset()) {
            settings.setNeedsUpgradeReset(false);
            settings.setUpgradeTipShown(false);
        }
        if (settings.needsUsageReset()) {
            settings.setNeedsUsageReset(false);
            settings.setUsageCount(0);
            settings.setUsageLimitReached(false);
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
                    DocListFragment docListFragment = (DocListFragment) tabFragments.get(currentTab2);
                    selectedDocs = docListFragment.getSelectedItems();
                    docListFragment.setSelectedCount(selectedDocs.size());
                    List<DocumentItem> currentDocs = docListFragment.getAllItems();
                    // A selection equal in size to the list marks it all selected; an empty list
                    // with nothing selected also counts as all selected.
                    if (selectedDocs.size() == currentDocs.size()) {
                        docListFragment.setAllSelected(true);
                    } else {
                        docListFragment.setAllSelected(false);
                    }
                } else if (currentTab2 == 1) {
                    CloudFragment cloudFragment = (CloudFragment) tabFragments.get(currentTab2);
                    selectedDocs = cloudFragment.getSelectedItems();
                    cloudFragment.setSelectedCount(selectedDocs.size());
                    List<DocumentItem> currentDocs = cloudFragment.getAllItems();
                    if (selectedDocs.size() == currentDocs.size()) {
                        cloudFragment.setAllSelected(true);
                    } else {
                        cloudFragment.setAllSelected(false);
                    }
                }
                updateSelectionState();
            }
        });

        LoginManager.getInstance().setBackupListener(this::updateBackupState);
        // The launch count grows only while the stored mark is not 98; storing 98 stops further
        // increments.
        if (settings.getVersionMark() != 98) {
            settings.setLaunchCount(settings.getLaunchCount() + 1);
            settings.setVersionMark(98);
        }
        isInitialized = true;
        // 获取本地化字符串
        savePercentText = getResources().getString(R.string.savepercent);
        if (!TextUtils.isEmpty(settings.getAccountId())&&!TextUtils.isEmpty(settings.getAccountToken())){
            CHttpManager.getInstance().checkUserState(settings.getAccountId(),settings.getAccountToken(), new CHttpManager.CHttpStateCallBack() {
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
        BillingManager.getInstance().setStorageListener(this::updateStorageState);
        if (realmUser!=null&&settings.isCloudFull()&&!settings.isCloudFullDismissed()&&!app.isShowCloudFull()) {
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
            billingClient = BillingManager.getInstance().createBillingClient(context, purchaseListener);
            BillingManager.getInstance().startConnection(billingClient, new BillingManager.SetupListener() {
                @Override
                public void onSetupFinished(BillingResult eVar) {
                    BillingManager.getInstance().queryPurchaseHistory("subs", billingClient, new PurchaseHistoryListener() {
                        @Override
                        public void onPurchaseHistory(@NonNull BillingResult result, List<PurchaseHistoryRecord> list) {
                            try {
                                if (list != null) {
                                    for (int i = 0; i < list.size(); i++) {
                                        Log.v("mtest", "aaasaaeee purchase history info " + list.get(i).a());
                                    }

                                    // Only the first history record and its first product are
                                    // examined. An empty list also ends in the catch and stores 0,
                                    // the same as a null list.
                                    PurchaseHistoryRecord purchaseHistoryRecord = list.get(0);
                                    String productId = (String) purchaseHistoryRecord.b().get(0);
                                    // For this product the plan comes from the server-side base
                                    // plan id; for any other product the product id itself is
                                    // checked for "monthly".
                                    if (productId.equals("bs_ts_fc_01")) {
                                        OrderVerify.getInstance(ActivityMainTab.this).getPlanIdByPurchaseToken(purchaseHistoryRecord.c(), new TaskCallback() {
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
            CHttpManager.getInstance().checkUserHasQuestionnaire(settings.getAccountId(), LoginManager.getDeviceId(this), AppUtils.getLanguage(context), "nps", new CHttpManager.CHttpCallBack() {
                @Override
                public void onSuccess(Object data) {
                    errorMessage = (String) data;
                }

                @Override
                public void onFailure(String errorMessage) {

                }
            });
        }

        CHttpManager.getInstance().checkUserHasQuestionnaire(settings.getAccountId(), LoginManager.getDeviceId(this), AppUtils.getLanguage(context), "ration", new CHttpManager.CHttpCallBack() {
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
                        String uEmail = settings.getAccountEmail();
                        url[0] = url[0] + "&email=" + uEmail;
                    }
                    CHttpManager.getInstance().getUserOrderInfo(settings.getAccountId(), null, new CHttpManager.CHttpCallBack() {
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
                            settings.setRatingUrl(url[0]);
                            settings.setRatingState(1);
                        }

                        // If the order info cannot be fetched, the URL is still stored, just
                        // without a premium parameter.
                        @Override
                        public void onFailure(String errorMessage) {
                            settings.setRatingUrl(url[0]);
                            settings.setRatingState(1);
                        }
                    });
                } else {
                    // A null response stores state 2 and, when the document tab is current, reruns
                    // its trial check.
                    settings.setRatingState(2);
                    if (currentTab2 == 0) {
                        ((DocListFragment) tabFragments.get(currentTab2)).checkTrialExpiryFor();
                    }

                }
            }

            @Override
            public void onFailure(String errorMessage) {

            }
        });

        BillingManager.getInstance().setDiscountListener(new BillingManager.DiscountListener() {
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
        EventHub.getDefault().unregister(this);
        super.onDestroy();
        if (app.getSs() != null) {
            app.getSs().release();
        }
        if (expiryCache != null) expiryCache.cancel();
        app.setSs(null);
        app.clearMemCache();
        app.clearReuseData();
        cloudSync.clear();
        settings.setMainTabState(0);
    }
}
