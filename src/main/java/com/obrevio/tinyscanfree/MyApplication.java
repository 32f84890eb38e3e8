/*
 * Holds process-wide state for the app's screens: static flags and purchase state, per-instance
 * hand-off fields for a scan or import in progress, and an LRU cache of bitmap drawables sized in
 * kilobytes. onCreate stores the instance, initialises LaTeX rendering and analytics, reads the
 * theme preference, builds the cache and registers lifecycle callbacks that keep the resumed
 * activity in currentActivity. It also adds a process-lifecycle observer and, when a team id is
 * stored, opens the team realm. Screens pass data by calling a setter on one screen and the
 * matching getter on the next, so the values live only as long as the process.
 */
package com.obrevio.tinyscanfree;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.Window;
import android.view.WindowManager;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.onedrive.sdk.authentication.OneDriveSignIn;
import com.quatetro.phplogin.bean.LoginUserBean;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.sync2.SyncManager;
import app.sync3.CloudSyncManager;
import app.util.OneDriveCallback;
import app.util.OneDriveSession;
import app.util.AppPrefs;
import io.milton.simpleton.SimpletonServer;
import io.realm.Realm;

/**
 * The app object: holds the state that screens hand to each other (the pages being scanned or
 * imported, the import source and type, the display size), the bitmap cache, the purchase state set
 * by the billing code, the activities of a multi-step flow and the activity in front.
 */
public class MyApplication extends Application {
    /**
     * Assigned in onCreate, so getInstance returns null for any caller that runs before
     * Application.onCreate.
     */
    private static MyApplication instance;

    /**
     * Public static flags shared by all screens; nothing here resets them, so a value lasts until
     * the process ends.
     */
    public static boolean whitetheme;
    public static boolean changetheme;
    /**
     * Starts true on each new process, unlike the other flags, which start false.
     */
    public static boolean firstlaunch = true;
    public static boolean firstsync;
    public static boolean syncfailed;
    public static boolean hasgetrealmfirst;
    public static boolean hascheckrealm;
    public static boolean hascheckaccount;
    public static boolean isPictureFromScan;
    public static boolean shareClicked;
    public static boolean istextocr;
    public static boolean istestad;
    public static long comeinapptime;
    public static int maxocrtimes = 100;
    public static String launage;
    public static String teamId;
    /**
     * Raw, untyped list; its element type is fixed only by the code that fills it.
     */
    public static List list;

    /**
     * Static although its setter is an instance method, so every reader sees the value from the
     * last setIspermiumplan call.
     */
    private static boolean ispermiumplan;
    private static boolean isBuyCloudSpace;
    private static boolean isFromGuidePurchase;
    private static LoginUserBean loginUserBean;
    /**
     * Holds strong references to the activities added until clearActivity runs; the contains check
     * in addActivity keeps each activity in it once.
     */
    private static final List<Activity> activityList = new ArrayList<>();

    public FirebaseAnalytics mFirebaseAnalytics;
    public int max = 12000000;
    public int maxperm = 100000;

    private LruCache<String, BitmapDrawable> mMemoryCache;
    /**
     * Set on resume and cleared only on destroy, so it can still point at a paused or stopped
     * activity.
     */
    private Activity currentActivity;
    private JSONObject activityListJson;
    private int advOrChargeOrNormal;
    private boolean isBuyGoogleAds;
    private boolean isFileLimitCount = true;
    private boolean isShowAdv = true;
    private boolean isShowBatch = true;
    private boolean showLittlePop;
    private boolean showLittlePop100;
    private boolean showCloudFull;
    private boolean pad;
    private boolean homePress;
    private boolean add;
    private boolean update;
    private boolean batch;
    private boolean amazon;
    private boolean front;
    private boolean photofrom;
    private boolean moreGallary;
    private boolean listDataChanged;
    private boolean is_editphoto_clipping;
    private boolean is_editActivity_or_selectAcitiivty;
    private int listitemid;
    private int displaywidth;
    private int dispalyheight;
    private int densityDpi;
    /**
     * Starts at 2 until setSizeid replaces it.
     */
    private int sizeid = 2;
    private int degree;
    /**
     * Starts at -1 until setRate stores a value.
     */
    private int rate = -1;
    /**
     * Returned by getPort as 8080 until setPort changes it.
     */
    private int port = 8080;
    private int[] newData;
    private String scanType;
    private String importType;
    private String importSource;
    private String savePath;
    private String photopath;
    private String marketType;
    private String registerSource;
    private Uri photoUri;
    private Activity serviceActivity;
    private SimpletonServer ss;
    private OneDriveSession oneDriveSession;
    /**
     * The lists are handed out live by their getters, so a change by one screen is seen by every
     * holder. A setter swaps the reference, leaving old holders with the old list, while the clear
     * methods empty the current list in place.
     */
    private ArrayList picturepath = new ArrayList();
    private ArrayList idlist = new ArrayList();
    private ArrayList checkeditems = new ArrayList();
    private ArrayList folders_scan = new ArrayList();
    private ArrayList<String> retakePageList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Initialises the LaTeX renderer with the application context before any screen draws a
        // formula.
        ru.noties.jlatexmath.JLatexMathAndroid.init(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Read once at start-up; a later change to the stored preference reaches this field only
        // if code assigns it.
        whitetheme = AppPrefs.getInstance(this).getWhiteTheme();
        // The cache takes an eighth of the heap, counted in kilobytes of bitmap.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        // The capacity and sizeOf both count kilobytes. For example, a 256 MB heap gives 262144 KB
        // / 8 = 32768 KB of cache.
        mMemoryCache = new LruCache<String, BitmapDrawable>(cacheSize) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                // A 1000×1000 ARGB_8888 bitmap costs 4,000,000 / 1024 = 3906 units. A drawable
                // without a bitmap counts as 1, and a bitmap under 1 KB counts as 0 because of
                // integer division.
                return value.getBitmap() == null ? 1 : value.getBitmap().getByteCount() / 1024;
            }
        };
        // Only the resumed and destroyed callbacks act; together they track the foreground
        // activity.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // When activities overlap, the one resumed last wins, even while the previous one
                // is still alive.
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Destroying an older activity after a newer one has resumed must not wipe the
                // newer reference, hence the identity check.
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }
        });
        // Registered once per process on the process-wide lifecycle, not on any single activity.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new AppForegroundTracker(this));
        // A signed-in app (team id stored) opens its team's realm as the sign-in did.
        if (!TextUtils.isEmpty(new AppPrefs(this).getTeamId())) {
            CloudSyncManager.getInstance(this).openTeamRealm(null);
        }
    }

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * The cast holds only while the manifest names this class as the application; otherwise it
     * throws ClassCastException.
     */
    public static MyApplication getApplication(Context context) {
        return (MyApplication) context.getApplicationContext();
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /** Keeps an activity of a multi-step flow (login, merge) so that clearActivity can close them all. */
    public static void addActivity(Activity activity) {
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    public static void clearActivity() {
        // Activities already finishing are skipped but still dropped from the list.
        for (Activity activity : activityList) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Clearing after the loop releases every reference, so the next flow starts with an empty
        // list.
        activityList.clear();
    }

    /** The purchase state: false until the billing code finds a purchase. */
    public static boolean isIspermiumplan() {
        return ispermiumplan;
    }

    /**
     * Writes the static field, so the state can be set through any instance but read without one.
     */
    public void setIspermiumplan(boolean ispermiumplan) {
        MyApplication.ispermiumplan = ispermiumplan;
    }

    public static boolean getIsBuyCloudSpace() {
        return isBuyCloudSpace;
    }

    public static void setIsBuyCloudSpace(boolean isBuyCloudSpace) {
        MyApplication.isBuyCloudSpace = isBuyCloudSpace;
    }

    public static boolean getIsFromGuidePurchase() {
        return isFromGuidePurchase;
    }

    public static void setIsFromGuidePurchase(boolean isFromGuidePurchase) {
        MyApplication.isFromGuidePurchase = isFromGuidePurchase;
    }

    public static void setLoginUserBean(LoginUserBean bean) {
        loginUserBean = bean;
    }

    public int getAdvOrChargeOrNormal() {
        return advOrChargeOrNormal;
    }

    public void setAdvOrChargeOrNormal(int advOrChargeOrNormal) {
        this.advOrChargeOrNormal = advOrChargeOrNormal;
    }

    public boolean getIsBuyGoogleAds() {
        return isBuyGoogleAds;
    }

    public boolean getIsFileLimitCount() {
        return isFileLimitCount;
    }

    public boolean getIsShowAdv() {
        return isShowAdv;
    }

    public boolean getIsShowBatch() {
        return isShowBatch;
    }

    public boolean hasShowLittlePop() {
        return showLittlePop;
    }

    public void setShowLittlePop(boolean showLittlePop) {
        this.showLittlePop = showLittlePop;
    }

    public boolean hasShowLittlePop100() {
        return showLittlePop100;
    }

    public void setShowLittlePop100(boolean showLittlePop100) {
        this.showLittlePop100 = showLittlePop100;
    }

    public boolean isShowCloudFull() {
        return showCloudFull;
    }

    public void setShowCloudFull(boolean showCloudFull) {
        this.showCloudFull = showCloudFull;
    }

    public String getMarketType() {
        return marketType;
    }

    public void setMarketType(String marketType) {
        this.marketType = marketType;
    }

    public String getRegisterSource() {
        return registerSource;
    }

    public void setRegisterSource(String registerSource) {
        this.registerSource = registerSource;
    }

    public JSONObject getActivityList() {
        return activityListJson;
    }

    public void setActivityList(JSONObject activityList) {
        this.activityListJson = activityList;
    }

    public boolean isPad() {
        return pad;
    }

    public void setPad(boolean pad) {
        this.pad = pad;
    }

    public boolean isHomePress() {
        return homePress;
    }

    public void setHomePress(boolean homePress) {
        this.homePress = homePress;
    }

    public int getDisplaywidth() {
        return displaywidth;
    }

    public void setDisplaywidth(int displaywidth) {
        this.displaywidth = displaywidth;
    }

    public void setDispalyheight(int dispalyheight) {
        this.dispalyheight = dispalyheight;
    }

    public void setDensityDpi(int densityDpi) {
        this.densityDpi = densityDpi;
    }

    public int getStatusBarHeight() {
        // Looks up the platform's status bar height dimension by name; if it is not found, the id
        // is 0 and the method returns 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public void setStatusBar(int color, Activity activity) {
        Window window = activity.getWindow();
        // The window must draw its system bar backgrounds, or the colour set next has no effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    public String getScanType() {
        return scanType;
    }

    public void setScanType(String scanType) {
        this.scanType = scanType;
    }

    public String getImportType() {
        return importType;
    }

    public void setImportType(String importType) {
        this.importType = importType;
    }

    public String getImportSource() {
        return importSource;
    }

    public void setImportSource(String importSource) {
        this.importSource = importSource;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getPhotopath() {
        return photopath;
    }

    public void setPhotopath(String photopath) {
        this.photopath = photopath;
    }

    public void setPhotoUri(Uri photoUri) {
        this.photoUri = photoUri;
    }

    public void setServiceActivity(Activity serviceActivity) {
        this.serviceActivity = serviceActivity;
    }

    public int getSizeid() {
        return sizeid;
    }

    public void setSizeid(int sizeid) {
        this.sizeid = sizeid;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public void setDegree(int degree) {
        this.degree = degree;
    }

    public int[] getNewData() {
        return newData;
    }

    public void setNewData(int[] newData) {
        this.newData = newData;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public void setBatch(boolean batch) {
        this.batch = batch;
    }

    public void setAmazon(boolean amazon) {
        this.amazon = amazon;
    }

    public void setFront(boolean front) {
        this.front = front;
    }

    public boolean isPhotofrom() {
        return photofrom;
    }

    public void setPhotofrom(boolean photofrom) {
        this.photofrom = photofrom;
    }

    public void setMoreGallary(boolean moreGallary) {
        this.moreGallary = moreGallary;
    }

    public void setListDataChanged(boolean listDataChanged) {
        this.listDataChanged = listDataChanged;
    }

    public void setListitemid(int listitemid) {
        this.listitemid = listitemid;
    }

    public void setIs_editphoto_clipping(boolean is_editphoto_clipping) {
        this.is_editphoto_clipping = is_editphoto_clipping;
    }

    public void setIs_editActivity_or_selectAcitiivty(boolean is_editActivity_or_selectAcitiivty) {
        this.is_editActivity_or_selectAcitiivty = is_editActivity_or_selectAcitiivty;
    }

    public ArrayList getPicturepath() {
        return picturepath;
    }

    public void setPicturepath(ArrayList picturepath) {
        this.picturepath = picturepath;
    }

    public void clearPicturepath() {
        // Empties the shared list in place, so screens holding it see it empty too.
        picturepath.clear();
    }

    public ArrayList<String> getRetakePageList() {
        return retakePageList;
    }

    public void setRetakePageList(ArrayList<String> retakePageList) {
        this.retakePageList = retakePageList;
    }

    public void clearRetakePageList() {
        retakePageList.clear();
    }

    /** A quarter of the display width: the side of a thumbnail in a four-column grid. */
    public int getQuarterWidth() {
        // Uses integer division: a width of 1080 gives 270, and 1081 also gives 270. The result is
        // 0 until setDisplaywidth runs.
        return displaywidth / 4;
    }

    public ArrayList getIdlist() {
        return idlist;
    }

    public void clearCheckeditems() {
        checkeditems.clear();
    }

    public void setFolders_scan(ArrayList folders_scan) {
        this.folders_scan = folders_scan;
    }

    /** Drops what the last capture left: its photo, its corners. */
    public void clearphotodata() {
        // Only the photo path, its Uri and the corner data are reset; degree, rate and the other
        // capture settings stay.
        photopath = null;
        photoUri = null;
        newData = null;
    }

    /** Drops the pages and selections that one scan or import hands from screen to screen. */
    public void clearReuseData() {
        // Clears the photo fields first, then the page, id and selection lists in place. The
        // retake list and folders_scan are left as they are.
        clearphotodata();
        picturepath.clear();
        idlist.clear();
        checkeditems.clear();
    }

    public LruCache<String, BitmapDrawable> getmMemoryCache() {
        return mMemoryCache;
    }

    public BitmapDrawable getBitmapFromMemCache(String key) {
        // LruCache.get throws on a null key, so a null key returns null here instead.
        return key == null ? null : mMemoryCache.get(key);
    }

    public void addBitmapToMemoryCache(String key, BitmapDrawable drawable) {
        // The first drawable stored under a key is kept, and a later one with the same key is
        // dropped. The lookup also marks the existing entry as recently used.
        if (key != null && drawable != null && getBitmapFromMemCache(key) == null) {
            mMemoryCache.put(key, drawable);
        }
    }

    public void addBitmapToMemoryCache(Context context, String key, Bitmap bitmap) {
        if (bitmap != null) {
            // Wrapping with the context's resources gives the drawable that context's screen
            // density.
            addBitmapToMemoryCache(key, new BitmapDrawable(context.getResources(), bitmap));
        }
    }

    public void removeFromMemoryCache(String key) {
        // LruCache.remove throws on a null key, so the key must not be null.
        mMemoryCache.remove(key);
    }

    public void clearMemCache() {
        // Evicts every entry, which frees the whole cache budget at once.
        mMemoryCache.evictAll();
    }

    public SimpletonServer getSs() {
        return ss;
    }

    public void setSs(SimpletonServer ss) {
        this.ss = ss;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public boolean isNetWorkEnable() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** True when a network is up; callers show their no-network message otherwise. */
    public boolean goToWifiSettingsIfDisconnected() {
        return isNetWorkEnable();
    }

    /** Signs in to OneDrive and keeps the connection for the backups; the callback hears of it. */
    public void createOneDriveClient(Activity activity, OneDriveCallback<OneDriveSession> callback) {
        // Every call replaces the stored session, and the callback runs on the caller's thread
        // right after sign-in returns.
        oneDriveSession = new OneDriveSession(OneDriveSignIn.signIn(activity));
        callback.onSuccess(oneDriveSession);
    }

    public OneDriveSession getOneDriveSession() {
        return oneDriveSession;
    }

    public String getDropboxApikey() {
        // Reads the key from string resources each time, so the value can differ per resource
        // configuration.
        return getString(R.string.dropbox_app_key);
    }

    /** Follows the signed-in user's record in the synced database. */
    public void addUserRealmListener() {
        // Delegates to the sync manager's singleton for this application context.
        SyncManager.getInstance(this).registerUserListener();
    }

    public void addUserThreadListener(Realm realm) {
        addUserRealmListener();
    }

    public void removeRealmListener() {
        // Delegates to the same sync manager singleton that addUserRealmListener registers with.
        SyncManager.getInstance(this).resetMapper(true);
    }

    public static void initImageLoader(Context context) {
    }
}
