/*
 * Builds the account and settings screen. It inflates the binding, points each row at onViewClick,
 * and registers listeners on the AccountDialogs singleton and SubscriptionManager2 so that
 * account, sync, page size, sync mode and cloud usage changes repaint the screen. Cloud figures
 * flow from fetchCloudOrders or fetchAccountInfo through CloudSyncManager's size computation into
 * AppPrefs (used KB, total MB, 90% and 100% full flags), and refreshStorageView reads them back
 * before calling updateSubscriptionLabels. A Wi-Fi switch runs a background port probe whose
 * result reaches serverHandler, which either tries the next port or starts a Milton WebDAV server
 * kept on MyApplication. onCreate must run first because it sets activity3 and app, which most
 * other methods dereference.
 */
package com.obrevio.maintab;

import com.obrevio.maintab.BannerVisibilityListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.action.DeviceUtils;

import app.ui.binding.ProfileSettingsBinding;

import app.util.AnalyticsKey;
import app.util.AppUtils;
import app.util.EventPoster;
import app.util.IconTinter;
import app.util.ItemField;
import app.util.OperationPositionAttr;
import app.util.PageName;
import app.util.PromoKind;
import app.util.PromoPlacement;
import app.util.PurchasePricing;
import app.util.AppPrefs;
import app.util.ViewUtils;

import io.milton.simpleton.SimpletonServer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.obrevio.AutoUpload.AutoBackup_Actiivty;
import com.obrevio.AutoUpload.Backup_Detail_Actiivty;
import com.obrevio.cloud.ActivityCloudMore;
import com.obrevio.cloud.ActivityCommonSubscribe;
import com.obrevio.cloud.Activity_CloudSync;
import com.obrevio.cloud.Activity_NormalOldPage;
import com.obrevio.cloud.Activity_ScanCoins;
import com.obrevio.cloud.SubscriptionManager;
import com.obrevio.cloud.SubscriptionManager2;
import com.obrevio.db.ScannerDBHelper;
import com.obrevio.login.AccountDialogs;
import com.obrevio.login.CheckLoginActivity;
import com.obrevio.login.MyAccountActivity;
import com.obrevio.promo.ActivityRewardOffers;
import com.obrevio.promo.Activity_Invite;
import com.obrevio.promo.Activity_RedeemCode;
import com.obrevio.promo.EduCheckLoginActivity;
import com.obrevio.tinyscanfree.ActivitySyncData;
import com.obrevio.tinyscanfree.ActivityWhatsNew;
import com.obrevio.tinyscanfree.Activity_AddWidget;
import com.obrevio.tinyscanfree.Activity_ChangePass;
import com.obrevio.tinyscanfree.Activity_DebugTest;
import com.obrevio.tinyscanfree.Activity_MoreApp;
import com.obrevio.tinyscanfree.Activity_Trans;
import com.obrevio.tinyscanfree.Activity_WifiHelp;
import com.obrevio.tinyscanfree.Activity_ConvertFaq;
import com.obrevio.tinyscanfree.MyApplication;
import com.obrevio.utiltools.Util;
import com.quatetro.phplogin.bean.OrderInfo;

import io.milton.config.HttpManagerBuilder;
import io.milton.http.HttpManager;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.adapter.NameListAdapter;
import app.adapter.PageSizeAdapter;

import app.dialog.AlertBuilder;
import app.dialog.DialogClickListener;

import app.dialog2.SupportReporter;

import app.sync3.CloudSyncManager;

import app.util.BackupExtras;
import app.tools.ToastHelper;

import io.milton.http.fs.NullSecurityManager;
import io.milton.http.fs.FileSystemResourceFactory;
import webdav.SimpleSecurityManager;

/**
 * Rows register the fragment itself as their click listener, and onViewClick dispatches on view
 * id; BannerVisibilityListener lets a host toggle the reward badge through setBannerVisible.
 */
public class MeFragment extends BaseFragment implements BannerVisibilityListener {
    /**
     * Intent extra key that tells a subscribe page which promo kind opened it; public, static and
     * not final, so other classes can read it.
     */
    public static String fromActivityKey = "from_activity";
    /**
     * Rows of the page-size sheet, each a HashMap with "size" and "selected" keys; rebuilt every
     * time the sheet opens and cleared in onDestroy.
     */
    private ArrayList sizeItems;

    /**
     * Rows of the sync-mode sheet, each a HashMap with "name" and "selected" keys, built the same
     * way as sizeItems.
     */
    private ArrayList syncModeItems;
    /**
     * Five sync-mode labels indexed by the stored process id; onDestroy nulls it, so every reader
     * rebuilds it when it finds null.
     */
    private String[] syncModeNames;
    /**
     * Runs parallel to sizeNames: the entry at the chosen page-size index is what gets sent to the
     * cloud, and onPageSizeChanged maps a reported value back to its index here.
     */
    private String[] cloudSyncValues;
    /**
     * Page-size labels indexed by AppPrefs.getPageSize(), so the stored page size must stay inside
     * this array's bounds.
     */
    private String[] sizeNames;
    /**
     * Last row map built by whichever sheet opened most recently; both sheets overwrite it on
     * every loop pass.
     */
    private HashMap currentItem;

    private int tintColor;

    /**
     * AppPrefs singleton that backs every setting shown here; refreshUserInfo and fetchCloudOrders
     * fetch it themselves when it is still null, in case they run before createContentView.
     */
    private AppPrefs userSettings;
    /**
     * Set in createContentView; every method that touches it assumes the content view already
     * exists.
     */
    ProfileSettingsBinding binding;


    /**
     * Host activity captured in onCreate and used as the Context for resources, intents and
     * UI-thread posting.
     */
    private Activity activity3;
    /**
     * Dismissed and cleared in onPause so a dialog does not stay open over a paused screen.
     */
    private AlertDialog dialog;

    /**
     * Bold Roboto face loaded in onCreate and applied to sheet titles and to the used-storage
     * figure.
     */
    private Typeface appTypeface;
    /**
     * Database helper used only to read the scan-coin total for the logged-in uid.
     */
    private ScannerDBHelper dbHelper;
    private boolean isBackupRunning = false;


    /**
     * Application object that holds the WebDAV server and its port, so the running server outlives
     * this fragment and a rebuilt screen can show it as on.
     */
    private MyApplication app;
    /**
     * Built in onCreate with the listener below and handed to restorePurchases.
     */
    private BillingClient billingClient;
    /**
     * Only reads the response code; restore results reach the screen through the RestoreCallback
     * in onViewClick instead.
     */
    private PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {

        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List list) {
            billingResult.getResponseCode();
        }
    };

    /**
     * A Handler built without a Looper binds to the thread that creates the fragment, so messages
     * posted from the probe thread run there, where touching binding is allowed.
     */
    private Handler serverHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message codes from startPortCheck: 1 means the port answered (taken), 2 means
            // nothing answered (free); 3 is handled like 1.
            switch (msg.what) {
                // Something already listens on the port, so the port is bumped by one and probed
                // again; if port P answers, P+1 is probed next, repeating until a connect fails.
                case 1:
                    //如果端口被占用起用下一个
                    app.setPort(app.getPort() + 1);
                    startPortCheck();
                    break;
                case 2:
                    binding.tvWifiAddress.setVisibility(View.VISIBLE);
                    binding.tvWifiAddress.setText("http://" + Util.getLocalIpAddress(true) + ":"
                            + app.getPort());
                    // Served root is the MyTinyScan folder under the app's external files
                    // directory, mounted at path "/".
                    String root = activity3.getExternalFilesDir("") + "/MyTinyScan";
                    // The NullSecurityManager given at construction is replaced two lines later by
                    // SimpleSecurityManager, so the latter decides access.
                    FileSystemResourceFactory rf = new FileSystemResourceFactory(new File(root), new NullSecurityManager(), "/");
                    // Directory browsing lets WebDAV clients list folder contents instead of
                    // needing exact file paths.
                    rf.setAllowDirectoryBrowsing(true);
                    rf.setSecurityManager(new SimpleSecurityManager());
                    HttpManagerBuilder builder = new HttpManagerBuilder();
                    // Form-based login is turned off; access checks are left to the security
                    // manager set on the resource factory.
                    builder.setEnableFormAuth(false);
                    builder.setResourceFactory(rf);
                    HttpManager httpManager = builder.buildHttpManager();

                    // The server is stored on app before it starts so that createContentView can
                    // later see it and set the switch, and switching off can stop it; the two
                    // numeric arguments are passed as they stand.
                    app.setSs(new SimpletonServer(httpManager, builder.getOuterWebdavResponseHandler(), 100, 10));
                    app.getSs().setHttpPort(app.getPort());
                    app.getSs().start();
                    break;
                // Same port bump and re-probe as case 1; it then falls into default, whose break
                // ends the switch.
                case 3:
                    //如果端口被占用起用下一个
                    app.setPort(app.getPort() + 1);
                    startPortCheck();
                default:
                    break;
            }
        }
    };

    /**
     * Paints a grey background while a finger is down or moving and clears it on release;
     * returning false leaves the event unconsumed so normal click handling still runs.
     */
    View.OnTouchListener touchHighlightListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.setBackgroundColor(Color.rgb(223, 223, 223));
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                v.setBackgroundColor(Color.TRANSPARENT);
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                v.setBackgroundColor(Color.rgb(223, 223, 223));
            }
            return false;
        }
    };


    /**
     * Logs a ProductItemClick event whose only parameter is the trigger name under the
     * ItemField.Item_name key.
     */
    public void logProductItemClick(AppPrefs userSettings, String trigger_type) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put(ItemField.Item_name.name(), trigger_type);
        PurchasePricing.logEvent(userSettings, AnalyticsKey.ProductItemClick.name(), paramsMap);
    }

    /**
     * Logs the same ProductItemClick event as logProductItemClick, but with a page_name parameter
     * next to the item name.
     */
    public void logPageItemClick(AppPrefs userSettings, String page_name, String item_name) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put(ItemField.page_name.name(), page_name);
        paramsMap.put(ItemField.Item_name.name(), item_name);
        PurchasePricing.logEvent(userSettings, AnalyticsKey.ProductItemClick.name(), paramsMap);
    }


    /**
     * Logged-in team users get a full order fetch, whose success path redraws storage and, through
     * it, the labels; everyone else only gets the label update.
     */
    public void refreshUserInfo() {
        if (userSettings == null) {
            userSettings = AppPrefs.getInstance(activity3);
        }
        if (!TextUtils.isEmpty(userSettings.getTeamId())) {
            fetchCloudOrders();

        } else {
            updateSubscriptionLabels();

        }
    }

    /**
     * Chooses between exactly two labels: the premium one appears only when
     * MyApplication.isIspermiumplan() is true and the user is not in the exception case (team
     * users with sub-free but no order, others with no-limit not yet bound); every other path
     * gives the free label.
     */
    public void updateSubscriptionLabels() {
        // Returns when the fragment is detached, since the getResources calls below need an
        // attached fragment.
        if(getActivity()==null){
            return;
        }

        String subValue;
        if (!TextUtils.isEmpty(userSettings.getTeamId())) {
            if (userSettings.getIsSubFree() && !userSettings.getHasOrder()) {
                subValue = activity3.getResources().getString(2131886280);
            } else if (MyApplication.isIspermiumplan()) {
                subValue = activity3.getResources().getString(2131887709);
            } else {
                subValue = activity3.getResources().getString(2131886280);
            }
        } else {
            if (userSettings.getNoLimit() && !userSettings.getHasBindNoLimit()) {
                subValue = activity3.getResources().getString(2131886280);
            } else if (MyApplication.isIspermiumplan()) {
                subValue = activity3.getResources().getString(2131887709);
            } else {
                subValue = activity3.getResources().getString(2131886280);
            }


        }

        Log.e("me subValue", subValue + "  ");
        // The free label drives the free layout: upgrade entries visible, manage and restore rows
        // hidden; any other label gives the reverse.
        if (activity3.getResources().getString(2131886280).equals(subValue)) {
            binding.tvUpgrade.setText(getResources().getString(2131888092));
            binding.manageSubscriptionRow.setVisibility(View.GONE);
            binding.upgradeBanner.setVisibility(View.VISIBLE);
            binding.storage.upgradeButton.setVisibility(View.VISIBLE);
            binding.restoreRow.setVisibility(View.GONE);
            binding.storage.manageRow.setVisibility(View.GONE);
            binding.storage.subscriptionRow.setVisibility(View.GONE);

            // Logged-in team users on the free plan still do not see the upgrade row; only users
            // without a team id do.
            if (!TextUtils.isEmpty(userSettings.getTeamId())){
                binding.upgradeRow.setVisibility(View.GONE);

            }else {
                binding.upgradeRow.setVisibility(View.VISIBLE);
            }

        } else {

            // Manage-subscription and restore rows appear only for paid users who have no team id.
            if (!TextUtils.isEmpty(userSettings.getTeamId())) {
                binding.manageSubscriptionRow.setVisibility(View.GONE);
                binding.restoreRow.setVisibility(View.GONE);
            } else {
                binding.manageSubscriptionRow.setVisibility(View.VISIBLE);
                binding.restoreRow.setVisibility(View.VISIBLE);
            }


            binding.upgradeBanner.setVisibility(View.GONE);

            binding.tvUpgrade.setText(getResources().getString(2131888093));
            binding.upgradeRow.setVisibility(View.GONE);

            binding.storage.upgradeButton.setVisibility(View.GONE);
            binding.storage.manageRow.setVisibility(View.VISIBLE);
            binding.storage.subscriptionRow.setVisibility(View.VISIBLE);


        }
        // The same plan label goes into both the header and the storage card.
        binding.tvPlanName.setText(subValue);
        binding.storage.tvPlan.setText(subValue);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    /**
     * Probes the current port by connecting to this device's own local IP with a 2000 ms timeout;
     * the blocking connect runs on a new thread, and try-with-resources closes the socket on every
     * path.
     */
    public void startPortCheck() {
        new Thread() {
            @Override
            public void run() {
                try (Socket s = new Socket()) {
                    s.connect(new InetSocketAddress(Util.getLocalIpAddress(true),
                            app.getPort()), 2000);
                    // A successful connect means the port is taken, so message 1 asks the handler
                    // to try the next one.
                    serverHandler.sendEmptyMessage(1);
                    Log.i("TAG", "1111===============");

                } catch (UnknownHostException e) {
                    Log.i("TAG", "222===============");
                    serverHandler.sendEmptyMessage(2);
                } catch (IOException e) {
                    Log.i("TAG", "3333===============");
                    serverHandler.sendEmptyMessage(2);
                }
            }
        }.start();
    }

    /**
     * Confirmation dialog shown when the backup limit is exceeded; the positive button opens the
     * backup detail page, adding the local backup type only when the target label equals the local
     * label.
     */
    public void showBackupDialog() {
        new AlertBuilder(activity3).setMessage(2131887842).
                setNegativeButton(2131886371, null).setPositiveButton(2131887844, new DialogClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                Intent intent = new Intent(activity3, Backup_Detail_Actiivty.class);
                String type = binding.tvBackupTarget.getText().toString();
                if (activity3.getResources().getString(2131887839).equals(type)) {
                    intent.putExtra(BackupExtras.EXTRA_BACKUP_TYPE, BackupExtras.BACKUP_TYPE_LOCAL);
                }
                openActivity(intent);
            }
        }).show();
    }


    /**
     * Repaints the parts that can change while the user is away: the login row, the scan-coin row
     * with a fresh count from the database, and the sync button label.
     */
    @Override
    public void onResume() {
        super.onResume();

        hideNewBadge();

        if (!TextUtils.isEmpty(userSettings.getTeamId())){
            binding.loginRow.setVisibility(View.GONE);
        }else {
            binding.loginRow.setVisibility(View.VISIBLE);

        }


        // Scan coins appear only for users without the premium plan and only when AppUtils reports
        // the feature on.
        if (!MyApplication.isIspermiumplan() && AppUtils.isScanCoinsEnabled(userSettings)) {
            binding.scanCoinsRow.setVisibility(View.VISIBLE);
            int coinCount = dbHelper.getScanCoinTotal(userSettings.getLoginUid());
            binding.tvCoinCount.setText("" + coinCount);
        } else {
            binding.scanCoinsRow.setVisibility(View.GONE);

        }

        needsRefresh = true;

        updateSyncButtonText();


    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * Builds the view: loads prefs, arrays and fonts, sets initial states from AppPrefs, wires
     * click and switch listeners, registers singleton listeners, then kicks off the cloud order
     * and usage fetches.
     */
    @Override
    protected View createContentView() {
        binding = ProfileSettingsBinding.inflate(getLayoutInflater());

        new IconTinter().tintSettingsIcons(activity3);

        userSettings = AppPrefs.getInstance(activity3);

        dbHelper = new ScannerDBHelper(activity3);

        Drawable drawable = activity3.getResources().getDrawable(2131231890);
        // SRC_IN keeps the drawable's alpha shape and replaces its colour with tintColor.
        drawable.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);

        // sizeNames and cloudSyncValues are read together because code elsewhere indexes both with
        // the same stored page size.
        sizeNames = activity3.getResources().getStringArray(2130903082);
        cloudSyncValues = activity3.getResources().getStringArray(2130903053);


        // Index in this array equals the stored process id; index 4 corresponds to server sync
        // code 7 in both the sync-mode sheet and onSyncModeChanged.
        syncModeNames = new String[]{activity3.getString(2131886447),
                activity3.getString(2131887649), activity3.getString(2131886305),
                activity3.getString(2131886982),activity3.getString(2131887125),};

        Typeface mediumTypeface = Typeface.createFromAsset(activity3.getAssets(), "fonts/Roboto-Medium.ttf");
        Typeface proTypeface = Typeface.createFromAsset(activity3.getAssets(), "fonts/SourceSerifPro-Bold.ttf");
        binding.tvLoginEmail.setTypeface(mediumTypeface);
        binding.tvHeaderTitle.setTypeface(mediumTypeface);
        binding.tvSettingsTitle.setTypeface(mediumTypeface);
        binding.tvVersion.setText("v" + AppUtils.getAppVersionName(activity3));

        binding.tvAppName.setTypeface(proTypeface);
        binding.tvSlogan.setTypeface(proTypeface);

        // The reward badge shows if any of three hold: a new-medal flag, a medal added after the
        // last reward click, or a last click older than the show-reward point. With a click at
        // time 100 and a medal added at 150, the badge stays until the next click stamps a later
        // time.
        if (userSettings.getHasNewMedal() || userSettings.getNewAddMedalTime() > userSettings.getRewardClickTime() || userSettings.getRewardClickTime() < userSettings.getShowRewardOffPoint()) {
            binding.rewardBadge.setVisibility(View.VISIBLE);
        } else {
            binding.rewardBadge.setVisibility(View.GONE);
        }


        ViewUtils.adjustTitleSize(binding.rewardTip);


        // The change-theme flag set by setWhiteTheme is consumed here: the first build after a
        // theme switch clears it and uses the other tip background.
        if (userSettings.getChangeTheme()) {
            userSettings.setChangeTheme(false);
            binding.rewardTip.setBackgroundColor(ContextCompat.getColor(getActivity(), 2131100658));
        } else {
            binding.rewardTip.setBackgroundColor(ContextCompat.getColor(getActivity(), 2131100887));
        }


        // Same scan-coin block as in onResume, so the row is correct on first display as well.
        if (!MyApplication.isIspermiumplan() && AppUtils.isScanCoinsEnabled(userSettings)) {
            binding.scanCoinsRow.setVisibility(View.VISIBLE);
            int coinCount = dbHelper.getScanCoinTotal(userSettings.getLoginUid());
            binding.tvCoinCount.setText("" + coinCount);
        } else {
            binding.scanCoinsRow.setVisibility(View.GONE);

        }

        // From here on each row passes this fragment as its listener, so every tap lands in
        // onViewClick's id switch.
        binding.profileRow.setOnClickListener(this);

        binding.upgradeBanner.setOnClickListener(this);
        binding.tvUpgrade.setOnClickListener(this);
        binding.storage.titleRow.setOnClickListener(this);
        binding.storage.upgradeRow.setOnClickListener(this);
        binding.inviteRow.setOnClickListener(this);
        binding.settingsRow.setOnClickListener(this);
        binding.tvBackupTarget.setOnClickListener(this);
        binding.privacyRow.setOnClickListener(this);
        binding.widgetRow.setOnClickListener(this);
        binding.cloudSyncRow.setOnClickListener(this);
        binding.changePasswordRow.setOnClickListener(this);
        binding.pageSizeRow.setOnClickListener(this);
        binding.syncModeRow.setOnClickListener(this);
        binding.emailSelfRow.setOnClickListener(this);
        binding.contactRow.setOnClickListener(this);
        binding.faqRow.setOnClickListener(this);
        binding.redeemRow.setOnClickListener(this);
        binding.termsRow.setOnClickListener(this);
        binding.wifiHelpRow.setOnClickListener(this);

        binding.storage.subscriptionRow.setOnClickListener(this);
        binding.manageSubscriptionRow.setOnClickListener(this);
        binding.restoreRow.setOnClickListener(this);

        binding.accountLayout.setOnClickListener(this);
        binding.shareRow.setOnClickListener(this);
        binding.upgradeRow.setOnClickListener(this);
        binding.storage.upgradeButton.setOnClickListener(this);
        binding.syncDataRow.setOnClickListener(this);
        binding.transferRow.setOnClickListener(this);
        binding.whatsNewRow.setOnClickListener(this);

        binding.eduRow.setOnClickListener(this);

        binding.moreAppsRow.setOnClickListener(this);
        binding.loginButton.setOnClickListener(this);
        binding.loginRow.setOnClickListener(this);
        binding.scanCoinsRow.setOnClickListener(this);
        binding.arrowImage.setOnClickListener(this);

        binding.tvBackupTarget.setText(activity3.getResources().getString(2131887836));


        binding.tipRow.setVisibility(View.GONE);
        // One-shot layout listener: after the first layout it restores the scroll offset from the
        // host intent's "scrolly" extra (0 when absent), then removes itself so later layouts do
        // not snap the scroll back.
        binding.scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (activity3.getIntent() != null) {
                    binding.scrollView.scrollTo(0, activity3.getIntent().getIntExtra("scrolly", 0));
                }
                binding.scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // The new badge opens the subscribe flow with index 6 through setSyncMode.
        binding.newBadge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                setSyncMode(6);
            }
        });
        binding.tvEmail.setText(userSettings.getEmail());
        // Indexing sizeNames directly throws if the stored page size is outside the array.
        binding.tvPageSize.setText(sizeNames[userSettings.getPageSize()] + "");


        // First draw uses only cached prefs, so the card shows values before any network result
        // arrives.
        refreshStorageView();

        // The sync listener on the singleton picks the cloud icon: on finish the order is closed,
        // then paused, then normal, followed by a full card redraw; on a state change only paused
        // versus normal is considered.
        AccountDialogs.getInstance().setSyncStateListener(new AccountDialogs.SyncStateListener() {
            @Override
            public void onSyncFinished() {

                if (userSettings.getCloudSyncClose()) {
                    binding.storage.ivCloudState.setImageDrawable(activity3.getResources().getDrawable(2131231137));
                } else if (userSettings.getCloudSyncPause()) {
                    binding.storage.ivCloudState.setImageDrawable(activity3.getResources().getDrawable(2131231133));
                } else {
                    binding.storage.ivCloudState.setImageDrawable(activity3.getResources().getDrawable(2131231129));

                }
                refreshStorageView();

            }

            @Override
            public void onStateChanged() {

                if (userSettings.getCloudSyncPause()) {
                    binding.storage.ivCloudState.setImageDrawable(activity3.getResources().getDrawable(2131231133));
                } else {
                    binding.storage.ivCloudState.setImageDrawable(activity3.getResources().getDrawable(2131231129));
                }
            }


        });
        // Receives server-side setting changes and mirrors them into the labels and AppPrefs.
        AccountDialogs.getInstance().setSettingsListener(new AccountDialogs.SettingsListener() {
            @Override
            public void onPageSizeChanged(String pageSize) {

                // Linear search for the first cloud value that contains or equals the reported
                // size; the index is saved only when a match is found. With no match the index
                // stays 1, so the label shows entry 1 while the stored page size is left
                // unchanged.
                int cloudValueIndex = 1;
                for (int icloud1 = 0; icloud1 < cloudSyncValues.length; icloud1++) {
                    String s = cloudSyncValues[icloud1];
                    if (s.contains(pageSize) || s.equals(pageSize)) {
                        cloudValueIndex = icloud1;
                        userSettings.setPageSize(cloudValueIndex);
                        break;
                    }

                }
                // The singleton can call back after onDestroy has nulled the array, so it is
                // reloaded before use.
                if(sizeNames==null){
                    sizeNames = activity3.getResources().getStringArray(2130903082);
                }
                binding.tvPageSize.setText(sizeNames[cloudValueIndex]);

            }

            // Maps server sync codes to list indexes: 1→1, 2→3, 3→2, 4→0, 7→4, and anything else
            // to 2. The Integer is unboxed in each comparison, so a null result throws.
            @Override
            public void onSyncModeChanged(Integer result) {

                // map the reported sync mode to its index in the list
                int cloudValueIndex = 1;
                if (result == 1) {
                    cloudValueIndex = 1;
                } else if (result == 2) {
                    cloudValueIndex = 3;
                } else if (result == 3) {
                    cloudValueIndex = 2;
                } else if (result == 4) {
                    cloudValueIndex = 0;
                } else if (result == 7) {
                    cloudValueIndex = 4;


                } else {
                    cloudValueIndex = 2;
                }


                userSettings.setProcessId(cloudValueIndex);
                // Fallback rebuild for a callback that arrives after onDestroy; its third label is
                // read from a different resource than in createContentView and refreshStorageView.
                if(syncModeNames==null){
                    syncModeNames = new String[]{activity3.getResources().getString(2131886447),
                            activity3.getResources().getString(2131887649), activity3.getResources().getString(2131886359),
                            activity3.getResources().getString(2131886982),activity3.getResources().getString(2131887125),};
                }

                binding.tvSyncMode.setText(syncModeNames[cloudValueIndex]);

                userSettings.setProcessId(cloudValueIndex);
            }

            // Keeps the email label and stored email in step with the value reported by the
            // account layer.
            @Override
            public void onEmailChanged(String email) {

                binding.tvEmail.setText(email);
                userSettings.setEmail(email);

            }
        });
        // Reads the GOOGLE_IAP flag from the "msp" preferences; when it is false or missing,
        // AppPrefs is told the in-app purchase is unverified.
        boolean GOOGLE_IAP = activity3.getSharedPreferences("msp", Context.MODE_PRIVATE).getBoolean("GOOGLE_IAP", false);
        if (!GOOGLE_IAP) {

            userSettings.markIapUnverified();
        }


        if (userSettings.getSaveOriginalPic()) {
            binding.autoSaveSwitch.setChecked(true);
        } else {
            binding.autoSaveSwitch.setChecked(false);
        }


        if (userSettings.getWhiteTheme()) {
            binding.tvTheme.setText(activity3.getResources().getString(2131888395));

        } else {
            binding.tvTheme.setText(activity3.getResources().getString(2131886545));

        }


        binding.themeRow.setOnClickListener(this);

        // Each toggle first resets the auto-save hint flag, then stores the new save-original
        // choice.
        binding.autoSaveSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                userSettings.setAutoSaveHintShown(false);
                if (isChecked) {
                    userSettings.setSaveOriginalPic(true);


                } else {

                    userSettings.setSaveOriginalPic(false);


                }
            }
        });
        // A server left running on app is reflected before the switch listener is attached, so
        // this setChecked call does not start a new probe.
        if (app.getSs() != null) {
            binding.wifiSwitch.setChecked(true);
            binding.tvWifiAddress.setVisibility(View.VISIBLE);
            binding.tvWifiAddress.setText("http://" + Util.getLocalIpAddress(true) + ":"
                    + app.getPort());

        }
        // Turning on only starts the probe, and the server itself starts later in serverHandler;
        // turning off hides the address, stops any running server and clears it so the next
        // switch-on starts fresh.
        binding.wifiSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isChecked()) {
                    startPortCheck();
                } else {
                    binding.tvWifiAddress.setVisibility(View.INVISIBLE);
                    if (app.getSs() != null) {
                        app.getSs().stop();
                    }
                    app.setSs(null);
                }
            }
        });

        // Singleton callbacks are routed to private handlers that check activity3 before
        // redrawing.
        AccountDialogs.getInstance().setAccountCheckListener(() -> onAccountChecked());
        SubscriptionManager2.getInstance().addListener(() -> onSubscriptionUpdated());

        loadCloudOrders();
        AccountDialogs.getInstance().setCloudUsageListener(cloudUsedKb -> onCloudUsageChanged(cloudUsedKb));
        // When the first realm load has already happened, usage is recomputed from files;
        // otherwise the card is drawn from cached prefs.
        if (MyApplication.hasgetrealmfirst) {
            fetchAccountInfo();
        } else {

            refreshStorageView();

        }
        AccountDialogs.getInstance().setSyncButtonListener(() -> updateSyncButtonText());
        return binding.getRoot();
    }

    /**
     * Registered as a field initializer because AndroidX requires result launchers to be
     * registered before the fragment is started. An OK result with data shows the returned
     * "myselfEmail" and toasts only when it is non-empty.
     */
    ActivityResultLauncher<Intent> emailToSelfLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult activityResult) {
            if (activityResult.getResultCode() == Activity.RESULT_OK) {
                Intent intent = activityResult.getData();
                if (intent != null) {

                    String myselfEmail = intent.getStringExtra("myselfEmail");
                    binding.tvEmail.setText(myselfEmail);
                    if (!TextUtils.isEmpty(myselfEmail)) {
                        ToastHelper.showText(context, getResources().getString(2131886713));
                    }


                }
            }
        }
    });

    private void openMoreApp() {
        Intent intent = new Intent(activity3, Activity_MoreApp.class);
        openActivity(intent);

    }

    /**
     * Central click dispatcher keyed by view id; several ids share one case, and one case falls
     * through on purpose.
     */
    @Override
    public void onViewClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case 2131298410:

                intent = new Intent(activity3, Activity_WifiHelp.class);
                openActivity(intent);
                break;

            case 2131298423:

                showThemeDialog();
                break;

            // Upgrade entries: with the new subscribe page, the page opens only after its config
            // loads, and a failed load leaves the tap with no visible effect; the old page opens
            // at once.
            case 2131296330:
            case 2131296333:
            case 2131296893:
            case 2131297259:

                final PromoKind promoKind = PromoKind.sub_upgradeaccount;
                AccountDialogs.trackPromo(promoKind.name(), activity3);

                if (userSettings.useNewSubscribePage()) {
                    SubscriptionManager.getInstance(activity3).loadSubscribeConfig(activity3, new SubscriptionManager.ResultListener() {
                        @Override
                        public void onSuccess() {

                            final Intent intent = new Intent(activity3, ActivityCommonSubscribe.class);
                            intent.putExtra("HAS_FUN_BANNER", true);
                            intent.putExtra(fromActivityKey, PromoKind.sub_upgradeaccount.name());
                            openActivity(intent);


                        }

                        @Override
                        public void onFailure() {

                        }
                    });

                } else {

                    intent = new Intent(activity3, Activity_NormalOldPage.class);
                    intent.putExtra(fromActivityKey, promoKind.name());
                    openActivity(intent);

                }
                break;
            // Opens the store's subscription management page; any exception thrown while launching
            // is printed and the tap ends.
            case 2131296334:
            case 2131297604:
                try {
                    intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/account/subscriptions"));
                    openActivity(intent);


                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            // Restore needs a network; otherwise a toast is shown and nothing else runs. A
            // non-null OrderInfo means a purchase was found, a null one gives the not-found toast,
            // and a failure opens the support dialog; the progress dialog is closed on every path.
            case 2131296335:
            case 2131298203:
                if (!AppUtils.isNetworkAvailable(getActivity())) {
                    ToastHelper.showRes(getActivity(), 2131887427);
                    break;
                }
                showProgressDialog(activity3.getResources().getString(2131887843));
                SubscriptionManager2.getInstance().restorePurchases(getActivity(), billingClient, purchasesUpdatedListener, new SubscriptionManager2.RestoreCallback() {
                    @Override
                    public void onFailure() {
                        dismissProgressDialog();
                        new SupportReporter(getActivity()).showDialog(app.isPad());
                    }

                    @Override
                    public void onResult(OrderInfo info) {
                        refreshStorageView();
                        dismissProgressDialog();
                        if (info != null) {
                            ToastHelper.showText(getActivity(), activity3.getResources().getString(2131887846));
                            return;
                        }
                        ToastHelper.showText(getActivity(), activity3.getResources().getString(2131887840));
                    }
                });
                break;
            // Records the cloud-storage placement as the register source, then continues into the
            // account cases below.
            case 2131298489:
                app.setRegisterSource(PromoPlacement.normal_me_cloudstorage.name());
                // falls through to open the account page
            case 2131296336:
            case 2131298487:
            case 2131299037:

                // Users without a team id go to the login check page; logged-in users are tracked
                // and sent to their account page.
                if (TextUtils.isEmpty(userSettings.getTeamId())) {
                    intent = new Intent(activity3, CheckLoginActivity.class);
                    openActivity(intent);
                } else {
                    AccountDialogs.trackPromo(PromoKind.setting_account.toString(), activity3);
                    intent = new Intent(activity3, MyAccountActivity.class);
                    openActivity(intent);
                }
                break;
            case 2131296331:
            case 2131297266:
                logProductItemClick(userSettings, "setting_expand");

                AccountDialogs.trackPromo(PromoKind.setting_expand.name(), activity3);
                intent = new Intent(activity3, Activity_Invite.class);
                openActivity(intent);

                break;
            case 2131296766:

                AccountDialogs.trackPromo(PromoKind.setting_cloudsync.toString(), activity3);
                intent = new Intent(activity3, Activity_CloudSync.class);
                openActivity(intent);

                break;
            // Records the sync placement, opens the sync page, and notifies the sync-entry
            // listener when one is registered.
            case 2131298690:

                app.setRegisterSource(PromoPlacement.normal_me_sync.name());
                intent = new Intent(context, ActivitySyncData.class);
                openActivity(intent);
                AccountDialogs.SyncEntryListener syncEntryListener = AccountDialogs.getInstance().getSyncEntryListener();
                if (syncEntryListener != null) {
                    syncEntryListener.onSyncEntryClicked();
                }


                break;
            case 2131296756:
                final PromoKind promoKind2 = PromoKind.sub_settingupgrade;
                AccountDialogs.trackPromo(promoKind2.name(), activity3);
                intent = new Intent(activity3, ActivityCloudMore.class);
                intent.putExtra(ActivityCloudMore.FROM_KEY, promoKind2.name());
                openActivity(intent);
                break;
            // Request code 11 is matched in onActivityResult, which refreshes the main tab after a
            // successful redeem.
            case 2131298174:
                startActivityForResult(new Intent(context, Activity_RedeemCode.class), 11);
                break;
            case 2131296455:


                intent = new Intent(activity3, Activity_AddWidget.class);
                openActivity(intent);
                break;
            case 2131298408:

                intent = new Intent(activity3, Activity_ConvertFaq.class);
                openActivity(intent);
                break;
            // An exceeded backup limit needs confirmation through showBackupDialog; otherwise auto
            // backup opens directly, with the local type extra when the target label equals the
            // local label.
            case 2131298202:


                if (userSettings.isBackupExceeded()) {
                    showBackupDialog();
                } else {
                    intent = new Intent(activity3, AutoBackup_Actiivty.class);
                    String type = binding.tvBackupTarget.getText().toString();
                    if (activity3.getResources().getString(2131887839).equals(type)) {
                        intent.putExtra(BackupExtras.EXTRA_BACKUP_TYPE, BackupExtras.BACKUP_TYPE_LOCAL);
                    }
                    openActivity(intent);
                }

                break;
            case 2131298450:

                // Logs the share event with an empty channel, then offers the share text (label,
                // newline, store link) through a system chooser.
                PurchasePricing.logEventWithParam(userSettings, AnalyticsKey.ProductShare.name(), "share_channel", "");
                AccountDialogs.trackPromo(PromoKind.share_app.name(), activity3);
                String SharPage = activity3.getResources().getString(2131887788) + "\n" + "https://play.google.com/store/apps/details?id=YOUR_APP_ID";
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, SharPage);
//分享的内容
                shareIntent.setType("text/plain");
                openActivity(Intent.createChooser(shareIntent, activity3.getResources().getString(2131888026)));
                break;
            case 2131298409:
                intent = new Intent(activity3, ActivityFAQ.class);
                openActivity(intent);
                break;
            // External terms page; launch exceptions are printed and swallowed.
            case 2131298744:


                try {
                    intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://www.scanner-app.example/terms"));
                    openActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                break;
            // External profile page, handled the same way as the terms link.
            case 2131298093:


                try {
                    intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://forum.example/profile"));
                    openActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                break;
            // Records the education placement and click before opening the education login check.
            case 2131298930:
                app.setRegisterSource(PromoPlacement.edu_me_bonusbutton.name());
                logProductItemClick(userSettings, "me_edu");
                intent = new Intent(activity3, EduCheckLoginActivity.class);
                openActivity(intent);
                break;
            case 2131299135:
                openActivity(new Intent(context, ActivityWhatsNew.class));
                break;
            case 2131297740:
            case 2131297741:
                openMoreApp();
                break;
            // Page-size sheet: shows a bottom dialog listing every size, with the stored page size
            // marked selected; a tap updates the label, marks only that row, saves the index,
            // pushes the matching cloud value when logged in, refreshes the list and closes the
            // sheet.
            case 2131298406:

                View dialogview = getLayoutInflater().inflate(2131493310, null);
                TextView title1 = (TextView) dialogview.findViewById(2131297962);
                View close = (ImageView) dialogview.findViewById(2131297957);
                title1.setText(activity3.getResources().getString(2131886567));
                title1.setTypeface(appTypeface);
                Dialog sheetDialog = new Dialog(getActivity(), 2131951941);
                sheetDialog.setContentView(dialogview);
                sheetDialog.show();
                AccountDialogs.setupBottomDialog(sheetDialog);

                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sheetDialog.dismiss();
                    }
                });

                // Rows are rebuilt on every open so the selected mark always follows the current
                // stored page size.
                sizeItems = new ArrayList<>();
                for (int i = 0; i < sizeNames.length; i++) {
                    currentItem = new HashMap<>();
                    currentItem.put("size", sizeNames[i]);
                    if (i == userSettings.getPageSize()) {
                        currentItem.put("selected", true);
                    } else {
                        currentItem.put("selected", false);
                    }

                    sizeItems.add(currentItem); // 将currentItem添加到items列表中
                }


                ListView listView1 = (ListView) dialogview.findViewById(2131297961);

                PageSizeAdapter PageSizeAdapter = new PageSizeAdapter(activity3, sizeItems);
                listView1.setAdapter(PageSizeAdapter);
                listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        binding.tvPageSize.setText(sizeNames[i]);
                        // 遍历所有项目，将它们的 "selected" 属性设为 false
                        for (int iSize = 0; iSize < sizeNames.length; iSize++) {
                            ((HashMap) sizeItems.get(iSize)).put("selected", false);
                        }

                        // 将当前项目的 "selected" 属性设为 true
                        ((HashMap) sizeItems.get(i)).put("selected", true);


                        // Saved before the cloud push because the push reads the index back
                        // through getPageSize; for example, tapping row 2 sends
                        // cloudSyncValues[2].
                        userSettings.setPageSize(i);
                        if (!TextUtils.isEmpty(userSettings.getTeamId())) {
                            CloudSyncManager.getInstance(activity3).updatePageSize(cloudSyncValues[userSettings.getPageSize()], userSettings.getLoginUid());
                        }

                        PageSizeAdapter.notifyDataSetChanged();
                        // 关闭对话框
                        sheetDialog.dismiss();


                    }
                });


                break;
            // Sync-mode sheet built like the page-size sheet, but over syncModeNames and the
            // stored process id.
            case 2131298407:
                View dialogview3 = getLayoutInflater().inflate(2131493327, null, false);
                TextView title3 = (TextView) dialogview3.findViewById(2131298096);
                View close3 = (ImageView) dialogview3.findViewById(2131298101);
                title3.setText(activity3.getResources().getString(2131886568));
                title3.setTypeface(appTypeface);
                Dialog sheetDialog3 = new Dialog(getActivity(), 2131951941);
                sheetDialog3.setContentView(dialogview3);
                sheetDialog3.show();
                AccountDialogs.setupBottomDialog(sheetDialog3);

                close3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sheetDialog3.dismiss();
                    }
                });
                syncModeItems = new ArrayList<>();
                for (int i = 0; i < syncModeNames.length; i++) {
                    currentItem = new HashMap<>();
                    currentItem.put("name", syncModeNames[i]);
                    if (i == userSettings.getProcessId()) {
                        currentItem.put("selected", true);
                    } else {
                        currentItem.put("selected", false);
                    }

                    syncModeItems.add(currentItem); // 将currentItem添加到items列表中
                }


                ListView listView = (ListView) dialogview3.findViewById(2131298111);

                NameListAdapter mAdapter = new NameListAdapter(activity3, syncModeItems);
                listView.setAdapter(mAdapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        binding.tvSyncMode.setText(syncModeNames[i]);
                        // 遍历所有项目，将它们的 "selected" 属性设为 false
                        for (int iSize = 0; iSize < syncModeNames.length; iSize++) {
                            ((HashMap) syncModeItems.get(iSize)).put("selected", false);
                        }

                        // 将当前项目的 "selected" 属性设为 true
                        ((HashMap) syncModeItems.get(i)).put("selected", true);

                        // The chosen index becomes the stored process id, which refreshStorageView
                        // later uses to index syncModeNames.
                        userSettings.setProcessId(i);
                        if (!TextUtils.isEmpty(userSettings.getTeamId())) {
                            // Indexes 0 to 3 are sent to the server as they are, and index 4 is
                            // sent as code 7.
                            if (userSettings.getProcessId() < 4) {
                                CloudSyncManager.getInstance(activity3).updateSyncMode(userSettings.getProcessId(), userSettings.getLoginUid());
                            }else {
                                CloudSyncManager.getInstance(activity3).updateSyncMode(7, userSettings.getLoginUid());

                            }

                        }
                        mAdapter.notifyDataSetChanged();
                        // 关闭对话框
                        sheetDialog3.dismiss();


                    }
                });
                break;

            // Opened through the launcher so its returned email reaches the callback on
            // emailToSelfLauncher.
            case 2131298405:
                intent = new Intent(context, Activity_emailToSelf.class);

                emailToSelfLauncher.launch(intent);


                break;
            // Banner tap: logs an OperationPositionClick with type BANNER, an empty id and the
            // name Me_banner, then opens a subscribe page like the upgrade case, except the new
            // page gets a "from" extra with the me_banner placement.
            case 2131299023:
                AccountDialogs.trackPromo(PromoKind.sub_upgradeaccount.name(), this.activity3);

                Map<String, Object> paramsMap = new HashMap<>();
                paramsMap.put(OperationPositionAttr.operation_position_type.name(), "BANNER");
                paramsMap.put(OperationPositionAttr.operation_position_ID.name(), "");
                paramsMap.put(OperationPositionAttr.operation_position_name.name(), "Me_banner");
                PurchasePricing.logEvent(userSettings, AnalyticsKey.OperationPositionClick.name(), paramsMap);

                if (userSettings.useNewSubscribePage()) {
                    SubscriptionManager.getInstance(activity3).loadSubscribeConfig(activity3, new SubscriptionManager.ResultListener() {
                        @Override
                        public void onSuccess() {

                            Intent intent = new Intent(activity3, ActivityCommonSubscribe.class);
                            intent.putExtra("HAS_FUN_BANNER", true);
                            intent.putExtra("from", PromoPlacement.me_banner.name());
                            openActivity(intent);

                        }

                        @Override
                        public void onFailure() {

                        }
                    });
                } else {
                    Intent startIntent = new Intent(activity3, Activity_NormalOldPage.class);
                    startIntent.putExtra(fromActivityKey, PromoKind.sub_upgradeaccount.name());
                    openActivity(startIntent);
                }
                break;

            case 2131298318:
                openActivity(new Intent(activity3, Activity_ScanCoins.class));
                logPageItemClick(userSettings, PageName.Me.name(), "scan coins");

                break;
            // Hides the badge and stamps the click time, so medals added before now no longer meet
            // the badge condition in createContentView.
            case 2131298227:

                logPageItemClick(userSettings, "Me", "Activity entrance");
                binding.rewardBadge.setVisibility(View.GONE);
                userSettings.setRewardClickTime(System.currentTimeMillis());
                openActivity(new Intent(activity3, ActivityRewardOffers.class));

                break;
            case 2131297970:
                intent = new Intent(activity3, Activity_ChangePass.class);
                openActivity(intent);
                break;
            case 2131298898:
                intent = new Intent(activity3, Activity_Trans.class);
                openActivity(intent);
                break;


            case 2131296905:
                intent = new Intent(activity3, Activity_DebugTest.class);
                openActivity(intent);

                break;
            default:
                break;


        }
    }


    /**
     * Lets a host show or hide the reward badge directly.
     */
    @Override
    public void setBannerVisible(boolean visible) {
        if (visible) {
            binding.rewardBadge.setVisibility(View.VISIBLE);
        } else {
            binding.rewardBadge.setVisibility(View.GONE);
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    /**
     * EventBus subscriber with the default thread mode, so it runs on the posting thread. For
     * "syncprecent" the data is parsed as an int, and non-numeric data throws
     * NumberFormatException.
     */
    @Subscribe
    public void onEvent(EventPoster.EventMessage EventMessage) {
        switch (EventMessage.getName()) {
            case "syncprecent": {
                int preset = Integer.parseInt(EventMessage.getData());

                // The bar gets the raw value, while the text below raises anything under 8 to 8; a
                // report of 3 draws the bar at 3 and reads "Syncing: 8%".
                binding.storage.progressBar.setProgress(preset);
                // At 100 the card is redrawn from prefs and the usage text is replaced with the
                // finished label.
                if (preset == 100) {
                    refreshStorageView();
                    binding.storage.tvUsage.setText(getResources().getString(2131888360));
                } else {
                    if (preset < 8) {
                        preset = 8;
                    }
                    binding.storage.ivCloudState.setImageDrawable(getResources().getDrawable(2131231137));
                    binding.storage.tvUsage.setText("Syncing: " + preset + "%");
                }
            }
            break;
        }

    }


    /**
     * Redraws the account area. Logged-in team users see the account layout and storage card with
     * percent, sizes, progress and cloud icon; others see login entries. It then refreshes the
     * plan labels and the sync-mode, page-size and email labels.
     */
    private void refreshStorageView() {

        // Storage-card rows get their click listeners here, so every redraw rebinds them to
        // onViewClick.
        binding.storage.usageRow.setOnClickListener(this);
        binding.storage.detailRow.setOnClickListener(this);
        binding.storage.manageRow.setOnClickListener(this);
        binding.storage.storageRow.setOnClickListener(this);

        if (!TextUtils.isEmpty(userSettings.getTeamId())) {
            binding.loginRow.setVisibility(View.GONE);
            binding.tvUpgrade.setVisibility(View.GONE);
            binding.loginButton.setVisibility(View.GONE);
            binding.accountLayout.setVisibility(View.VISIBLE);


            binding.storageCard.setVisibility(View.VISIBLE);

            String loginEmail = userSettings.getLoginUserEmail();
            if (!TextUtils.isEmpty(loginEmail)) {

                binding.tvLoginEmail.setText(loginEmail);
            }
            // Used size is stored in KB and total in MB, so percent = usedKb / (totalMb × 1024) ×
            // 100; 512000 KB over 1024 MB gives 48.8, truncated to 48.
            int cloud_usage = userSettings.getUsedCloudSize();
            int totalCloudSize = userSettings.getCloudTotalSize();
            // A zero total skips all card math, which avoids dividing by zero and leaves the
            // card's earlier texts in place.
            if (totalCloudSize != 0) {

            double cloud_usage_percent = AppUtils.divide(cloud_usage, (totalCloudSize * 1024)) * 100;
            int percent = new Double(cloud_usage_percent).intValue();
            boolean cloudSyncClose = userSettings.getCloudSyncClose();
            // With cloud sync closed, the card shows 0% whatever the stored usage.
            if (cloudSyncClose) {
                percent = 0;
            }
            DecimalFormat df = new DecimalFormat("#.00");
            String totalSize;
            // Totals under 1024 MB are shown as MB; larger ones are divided by 1024 and printed
            // from the raw double, so 2048 becomes "2.0GB" and 1536 becomes "1.5GB".
            if (totalCloudSize < 1024) {

                totalSize = totalCloudSize + "MB";
            } else {
                double b = AppUtils.divide(totalCloudSize, 1024.0);

                df.format(b);
                totalSize = b + "GB";

            }


            binding.storage.tvUsage.setText(activity3.getResources().getString(2131888360) + " : " + percent + "% " + activity3.getResources().getString(2131886441));
            binding.storage.tvUsed.setText(AccountDialogs.formatSize(cloud_usage));
            binding.storage.tvUsed.setTypeface(appTypeface);
            binding.storage.tvTotalSize.setText(" / " + totalSize);

            // Percentages from 1 to 7 are raised to 8 so small usage still shows a visible sliver;
            // 0 and a closed sync leave the bar empty.
            int progress = 0;
            if (!cloudSyncClose) {
                if (percent < 8 && percent > 0) {
                    progress = 8;
                } else {
                    progress = percent;
                }
            }


            // At 100 or more, a different progress drawable is used.
            if (progress >= 100) {
                binding.storage.progressBar.setProgressDrawable(activity3.getResources().getDrawable(2131231892));
            } else {
                binding.storage.progressBar.setProgressDrawable(activity3.getResources().getDrawable(2131231891));
            }
            binding.storage.progressBar.setProgress(progress);

            // Icon precedence is closed, then paused, then 100% full, then normal.
            if (cloudSyncClose) {
                binding.storage.ivCloudState.setImageDrawable(activity3.getResources().getDrawable(2131231137));
            } else if (userSettings.getCloudSyncPause()) {
                binding.storage.ivCloudState.setImageDrawable(activity3.getResources().getDrawable(2131231133));
            } else if (userSettings.getCloudSpace100Full()) {
                binding.storage.ivCloudState.setImageDrawable(activity3.getResources().getDrawable(2131231130));
            } else {
                binding.storage.ivCloudState.setImageDrawable(activity3.getResources().getDrawable(2131231492));
            }
            }
            binding.storage.syncTip.setVisibility(View.GONE);


        } else {
            binding.loginRow.setVisibility(View.VISIBLE);
            binding.tvUpgrade.setVisibility(View.VISIBLE);

            binding.accountLayout.setVisibility(View.GONE);
            binding.storageCard.setVisibility(View.GONE);
            binding.storage.syncTip.setVisibility(View.GONE);
            binding.loginButton.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(userSettings.getTeamId())) {
            binding.storage.syncTip.setVisibility(View.GONE);
        } else {
            binding.storage.syncTip.setVisibility(View.GONE);

        }
        updateSubscriptionLabels();

        int proccessId = userSettings.getProcessId();
        // The arrays are reloaded when null because onDestroy nulls them and singleton listeners
        // may still call this method afterwards.
        if(syncModeNames==null){
            syncModeNames = new String[]{activity3.getString(2131886447),
                    activity3.getString(2131887649), activity3.getString(2131886359),
                    activity3.getString(2131886982),activity3.getString(2131887125),};
        }
        if(sizeNames==null){
            sizeNames = activity3.getResources().getStringArray(2130903082);
        }
        if(cloudSyncValues==null){
            cloudSyncValues = activity3.getResources().getStringArray(2130903053);
        }
        // The stored process id and page size index the arrays directly, so both must stay inside
        // the array bounds.
        binding.tvSyncMode.setText("" + syncModeNames[proccessId]);
        binding.tvPageSize.setText(sizeNames[userSettings.getPageSize()]);
        binding.tvEmail.setText(userSettings.getEmail());

    }


    private void hideNewBadge() {
        binding.newBadge.setVisibility(View.GONE);
    }

    /**
     * Delegates to AppUtils.launchSubscribe with the given index and a false flag.
     */
    private void setSyncMode(int cloudValueIndex) {
        AppUtils.launchSubscribe(activity3, userSettings, cloudValueIndex, false);
    }

    /**
     * Bottom sheet with two theme options. The two icons swap between two drawables to mark the
     * active theme: the first option stands for the non-white theme and the second for the white
     * one. Tapping the option that is already active only closes the sheet.
     */
    private void showThemeDialog() {
        View dialogview = LayoutInflater.from(activity3).inflate(2131493381, null);
        Dialog sheetDialog = new Dialog(getActivity(), 2131951941);
        sheetDialog.setContentView(dialogview);
        sheetDialog.show();
        AccountDialogs.setupBottomDialog(sheetDialog);

        ImageView closedialog = dialogview.findViewById(2131298776);
        closedialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sheetDialog.dismiss();
            }
        });


        TextView tv_theme_dialog = dialogview.findViewById(2131298778);

        tv_theme_dialog.setTypeface(appTypeface);


        ImageView image1 = (ImageView) dialogview.findViewById(2131296620);
        ImageView image2 = (ImageView) dialogview.findViewById(2131299143);

        LinearLayout LinearLayout1 = (LinearLayout) dialogview.findViewById(2131296621);
        LinearLayout LinearLayout2 = (LinearLayout) dialogview.findViewById(2131299145);

        if (userSettings.getWhiteTheme()) {
            image1.setImageDrawable(activity3.getResources().getDrawable(2131232065));

            image2.setImageDrawable(activity3.getResources().getDrawable(2131690325));


        } else {
            image1.setImageDrawable(activity3.getResources().getDrawable(2131690325));
            image2.setImageDrawable(activity3.getResources().getDrawable(2131232065));

        }
        LinearLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sheetDialog != null) {
                    sheetDialog.dismiss();
                }
                if (userSettings.getWhiteTheme()) {
                    image1.setImageDrawable(activity3.getResources().getDrawable(2131690325));
                    image2.setImageDrawable(activity3.getResources().getDrawable(2131232065));

                    setWhiteTheme(false);
                }
            }
        });
        LinearLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sheetDialog != null) {
                    sheetDialog.dismiss();
                }

                if (!userSettings.getWhiteTheme()) {
                    image1.setImageDrawable(activity3.getResources().getDrawable(2131232065));
                    image2.setImageDrawable(activity3.getResources().getDrawable(2131690325));

                    setWhiteTheme(true);
                }


            }
        });
    }


    /**
     * Flags the change both for ActivityMainTab and for this fragment's next build, then updates
     * the app-wide static, the stored preference and the applied theme together so they stay in
     * step.
     */
    private void setWhiteTheme(boolean istrue) {


        userSettings.setChangeTheme(true);
        ActivityMainTab.themeChanged = true;
        if (istrue) {
            MyApplication.whitetheme = true;
            userSettings.setWhiteTheme(true);
            DeviceUtils.applyWhiteTheme();

        } else {
            MyApplication.whitetheme = false;
            userSettings.setWhiteTheme(false);
            DeviceUtils.applyDarkTheme();
        }


    }


    /**
     * Shows one label while auto backup is on, or while a folder password is set but not yet
     * verified for sync; otherwise shows the other. Returns early before onCreate has set
     * activity3.
     */
    private void updateSyncButtonText() {
        if (activity3 == null) {
            return;
        }
        boolean pwdFlag = userSettings.getIsSetFolderPass();

        if (userSettings.getIsAutoBackup() || (pwdFlag && !userSettings.isSyncPasswordVerified())) {
            binding.tvSyncButton.setText(activity3.getResources().getString(2131887514));

        } else {

            binding.tvSyncButton.setText(activity3.getResources().getString(2131887497));
        }
    }


    private String pendingValue = "";

    private boolean needsRefresh = true;


    /**
     * Wrapper so runOnUiThread can take a method reference for the storage redraw.
     */
    private void refreshViewOnUiThread() {
        refreshStorageView();

    }

    /**
     * Same redraw as refreshViewOnUiThread, posted after a usage change.
     */
    private void refreshAfterUsageChange() {
        refreshStorageView();
    }

    /**
     * Closes any progress dialog and returns when the host is finishing. If a realm check is
     * pending, usage is recomputed and both check flags are cleared so the next call takes the
     * plain redraw path.
     */
    private void onAccountChecked() {

        if (activity3.isFinishing()) {
            dismissProgressDialog();
            return;

        }

        if (MyApplication.hascheckrealm) {
            fetchAccountInfo();
            MyApplication.hascheckrealm = false;
            MyApplication.hascheckaccount = false;
        } else {
            dismissProgressDialog();
            refreshStorageView();
        }


    }

    private void onSubscriptionUpdated() {
        if (activity3.isFinishing()) {
            return;
        }
        refreshStorageView();

    }

    /**
     * Stores the truncated used KB, then ratio = (usedKb / 1024) / totalMb. The flags use strict
     * greater-than: 1,000,000 KB over 1000 MB gives 976.56 / 1000 ≈ 0.977, so the 90% flag is set
     * and the 100% flag is not. A ratio of exactly 0.9 or 1.0 sets neither flag.
     */
    private void onCloudUsageChanged(final double cloudUsedKb) {
        if (activity3.isFinishing()) {
            return;
        }
        int totalUsage = new Double(cloudUsedKb).intValue();
        userSettings.setUsedCloudSize(totalUsage);
        double totalPercent = AppUtils.divide(cloudUsedKb / 1024.0, userSettings.getCloudTotalSize());

        double p = AppUtils.subtractPrecise(totalPercent, 0.9);
        double equal = AppUtils.subtractPrecise(totalPercent, 1.0);
        if (equal > 0) {
            userSettings.setCloudSpace100Full(true);
        } else {
            userSettings.setCloudSpace100Full(false);
        }
        if (p > 0) {
            userSettings.setCloudSpace90Full(true);
        } else {
            userSettings.setCloudSpace90Full(false);
        }

        // The redraw is posted to the UI thread so callers on other threads can use this method.
        activity3.runOnUiThread(() -> refreshAfterUsageChange());
    }

    /**
     * Same flag logic as onCloudUsageChanged, but a non-positive total keeps the ratio at 0, so
     * both full flags end false; the progress dialog is closed first.
     */
    private void applyStorageUsage(double usedKb) {


        dismissProgressDialog();


        int totalMb = userSettings.getCloudTotalSize();
        int totalUsage = new Double(usedKb).intValue();
        userSettings.setUsedCloudSize(totalUsage);
        double totalPercent = 0;
        if (totalMb > 0) {
            double usedGb = usedKb / 1024.0;


            totalPercent = AppUtils.divide(usedGb, totalMb);
        }

        DecimalFormat df = new DecimalFormat("#.00");
        df.format(totalPercent);
        double p = AppUtils.subtractPrecise(totalPercent, 0.9);
        double equal = AppUtils.subtractPrecise(totalPercent, 1.0);
        if (equal > 0) {
            userSettings.setCloudSpace100Full(true);
        } else {
            userSettings.setCloudSpace100Full(false);
        }
        if (p > 0) {
            userSettings.setCloudSpace90Full(true);
        } else {
            userSettings.setCloudSpace90Full(false);
        }

        activity3.runOnUiThread(() -> refreshViewOnUiThread());
    }

    private void loadCloudOrders() {
        fetchCloudOrders();
    }

    /**
     * Without a login uid, it returns before any callback, leaving any progress dialog to other
     * paths. On success the card redraws from cache at once, then again after the file-size pass
     * stores the order's total MB, the used KB and both full flags.
     */
    private void fetchCloudOrders() {
        if (userSettings == null) {
            userSettings = AppPrefs.getInstance(getActivity());
        }
        String loginUid = userSettings.getLoginUid();
        if (TextUtils.isEmpty(loginUid)) {
            return;
        }
        // The raw Set is cast to Set<String>, so a non-String element would throw
        // ClassCastException in the loop.
        Set productIds = SubscriptionManager2.getInstance().getOrderIds();
        List<String> skuList = new ArrayList<>();
        for (String productId : (Set<String>) productIds) {
            skuList.add(productId);
        }
        SubscriptionManager2.getInstance().bindAccountAndCheckCloud(skuList, userSettings, new SubscriptionManager2.BindAccountCallback() {
            @Override
            public void onFailure() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(OrderInfo info) {
                dismissProgressDialog();
                activity3.runOnUiThread(() -> refreshStorageView());
                CloudSyncManager.getInstance(activity3).computeTotalFileSize(activity3, loginUid, usedKb -> {
                    int totalCloudSize = info.getTotal_cloud_size();
                    userSettings.setCloudTotalSize(totalCloudSize);
                    int totalUsage = new Double(usedKb).intValue();
                    userSettings.setUsedCloudSize(totalUsage);
                    // Same ratio as in onCloudUsageChanged, but using the total just read from the
                    // order; 2,048,000 KB over 2048 MB gives 2000 / 2048 ≈ 0.977, which sets only
                    // the 90% flag.
                    double totalPercent = AppUtils.divide(usedKb / 1024.0, totalCloudSize);
                    new DecimalFormat("#.00").format(totalPercent);
                    double p = AppUtils.subtractPrecise(totalPercent, 0.9);
                    if (AppUtils.subtractPrecise(totalPercent, 1.0) > 0) {
                        userSettings.setCloudSpace100Full(true);
                    } else {
                        userSettings.setCloudSpace100Full(false);
                    }
                    if (p > 0) {
                        userSettings.setCloudSpace90Full(true);
                    } else {
                        userSettings.setCloudSpace90Full(false);
                    }
                    activity3.runOnUiThread(() -> refreshStorageView());
                }, null);
            }
        });
    }

    /**
     * Users without a team id just get a redraw; otherwise the file-size pass feeds
     * applyStorageUsage, which stores the usage and redraws.
     */
    private void fetchAccountInfo() {
        if(TextUtils.isEmpty(userSettings.getTeamId())){
            refreshStorageView();
            return;
        }
        CloudSyncManager.getInstance(activity3).computeTotalFileSize(activity3,
                userSettings.getLoginUid(),  this::applyStorageUsage,null);



    }

    /**
     * Unregisters from EventBus to match the registration in onCreate, and releases the label
     * arrays and row maps; the lazy reloads elsewhere cover listeners that still fire.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        sizeNames = null;
        syncModeNames = null;
        if (sizeItems != null) {
            sizeItems.clear();
        }

        sizeItems = null;

        if (syncModeItems != null) {
            syncModeItems.clear();
        }
        syncModeItems = null;

        if (currentItem != null) {
            currentItem.clear();
        }
        currentItem = null;

    }

    /**
     * For requests 1 and 2, result code 1 unlocks sync and anything else locks it, and request 1
     * also resets the sync button label. Request 11 refreshes the main tab after a successful
     * redeem when the host is ActivityMainTab. Other codes go to super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == 1) {
                userSettings.setSyncUnlocked(true);
                return;
            }
            binding.tvSyncButton.setText(activity3.getResources().getString(2131887497));
            userSettings.setSyncUnlocked(false);
            return;
        }
        if (requestCode == 2) {
            if (resultCode == 1) {
                userSettings.setSyncUnlocked(true);
                return;
            }
            userSettings.setSyncUnlocked(false);
            return;
        }
        if (requestCode == 11) {
            if (resultCode == Activity.RESULT_OK && getActivity() != null && getActivity() instanceof ActivityMainTab) {
                ((ActivityMainTab) getActivity()).refreshAfterRedeem();
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // activity3 is assigned inside the call, so it is set before app is looked up; both must
        // exist before createContentView runs.
        app = MyApplication.getApplication(activity3 = getActivity());
        billingClient = SubscriptionManager2.getInstance().buildBillingClient(getActivity(), purchasesUpdatedListener);
        appTypeface = AppUtils.getRobotoBold(activity3);
        // Registration here is paired with unregistration in onDestroy, so onEvent receives events
        // for the whole fragment lifetime.
        EventBus.getDefault().register(this);
    }


}
