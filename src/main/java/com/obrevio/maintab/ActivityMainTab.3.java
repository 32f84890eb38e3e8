package com.obrevio.maintab;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import androidx.core.view.a0_2;

import utils.ViewHolder;
import utils.TrialCountdown;
import utils.AnalyticsEvent;
import utils.AppSettings;
import utils.ChoiceIconHelper;
import utils.AppUtils;
import utils.UserStore;
import utils.SubscriptionHelper;
import com.obrevio.cloud.Activity_DiscountPage;
import com.obrevio.cloud.Activity_GuideOldPage;
import com.obrevio.cloud.Activity_GuidePageCloud;
import com.obrevio.cloud.Activity_JumpOldPage;
import com.obrevio.cloud.BillingManager;
import com.obrevio.data.DocSetting;
import com.obrevio.data.ProductInfo;
import com.obrevio.entity.DocumentItem;
import com.obrevio.entity.PageItem;
import com.obrevio.login.CheckLoginActivity;
import com.obrevio.login.LoginManager;
import com.obrevio.promo.Activity_Invite;
import com.obrevio.promo.Activity_RedeemCode;
import com.obrevio.tinyscanfree.MyApplication;
import com.obrevio.tinyscanfree.R;
import com.quatetro.phplogin.login.AppName;
import com.quatetro.phplogin.login.CHttpManager;
import com.quatetro.phplogin.realm.RealmManager;

import io.realm.mongodb.App;
import io.realm.mongodb.User;

import java.io.File;
import java.io.FileFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;

import billing.PurchaseListener;
import capture.CaptureLauncher;
import capture.UiStyle;
import database.DocumentDbHelper;
import database.SyncDatabase;
import databinding.MainTabBinding;
import dialog.AlertBuilder;
import listener.OnDialogClickListener;
import notice.MessageDialog;
import popup.PopupController;
import prompt.PromoDialog;
import sync.SyncManager;

public class ActivityMainTab extends BaseActivity {
    MyApplication app;
    private AppSettings settings;
    private SubscriptionHelper helper;
    private String savePercentText;
    boolean fromWelcome;
    private boolean gridMode;
    boolean fromShortcut;
    private boolean isLayoutPending;
    String currentTab;
    Bundle savedState;
    private TrialCountdown expiryCache;
    private UserStore cloudSync;
    private DocumentDbHelper documentDao;
    private com.android.billingclient.api.b_2 billingClient;
    private com.android.billingclient.api.f_2 productDetails;
    private String offerToken;
    private String pendingBasePlanId;
    private String exportPath;
    private String extraText;
    private String errorMessage;
    private ExecutorService executor;
    private Typeface typeface;
    MainTabBinding binding;
    private List<TabFragment> tabFragments;
    private String[] countryCodes2 = new String[]{
            "US",//美国
            "CA",//加拿大
    };
    private int currentTab2 = 0;
    private int previousTab = 0;
    ArrayList<PageItem> pageItems;
    private List<DocumentItem> selectedDocs;
    private List<DocumentItem> selectedFolders;
    private String[] tabTitles;
    private boolean isAdShowing;
    private boolean guideShown;
    private boolean isBackPressed;
    private int popupStage;
    private boolean hasGoogleIap;
    private boolean hasPendingSync;
    private boolean isCloudEnabled;
    private boolean isDiscountQueued;
    PopupController popupController;
    private int mainTabPosition;
    private ViewHolder.Callback adRequest;
    boolean isDarkThemeApplied;
    protected BroadcastReceiver broadcastReceiver;
    private int fileCount;
    private ProductInfo dataStore;
    private ProductInfo cloudUser;
    private PurchaseListener purchaseListener;
    boolean guideEventLogged;
    FileFilter fileFilter;


    /**
     * Opens the system picker for creating a file. The result arrives with request code 11. A path
     * of 0 means PDF, 1 means zip, and 3 means Word; any other value leaves the type unset.
     */
    private void createDocument(String filename, int path) {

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
        if (settings.getOpenCount() == 0 && !MyApplication.isIspermiumplan() && settings.isGuidePageEnabled() ) {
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
        if (settings.isOcrTracked()){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    long curentDate = AppUtils.getServerTime();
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
                                String result = AppUtils.getNextResetDate(settings.getOcrStartDate(),settings.getOcrCycleDate(),curentDate,settings);
                                // An empty result leaves the counters, the reset date and the
                                // analytics untouched.
                                if (!result.equals("")){
                                    // Used and extra counts are summed before any reset clears
                                    // them. For example, 150 used plus 30 extra gives 180, which
                                    // falls in the O_CR_200 bucket.
                                    int hour = settings.getOcrUsedCount()+settings.getOcrExtraCount();
                                    if (settings.getOcrResetDate()!=settings.getOcrCycleDate()){
                                        settings.setOcrUsedCount(0);
                                        settings.setOcrExtraCount(0);


                                    }
                                    settings.setOcrResetDate(result);
                                    // The buckets are under 100, 100–199, 200–299, 300–399, and
                                    // 400–500. Exactly 500 still counts as O_CR_500, and anything
                                    // above it is nolimit.
                                    if (hour<100){
                                        app.mFirebaseAnalytics.a("O_CR_100",null);
                                    }else if (hour<200){
                                        app.mFirebaseAnalytics.a("O_CR_200",null);
                                    }else if (hour<300){
                                        app.mFirebaseAnalytics.a("O_CR_300",null);
                                    }else if (hour<400){
                                        app.mFirebaseAnalytics.a("O_CR_400",null);
                                    }else if (hour<=500){
                                        app.mFirebaseAnalytics.a("O_CR_500",null);
                                    }else {
                                        app.mFirebaseAnalytics.a("O_CR_nolimit",null);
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
    private TabFragment getCurrentPage() {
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
    private TabFragment getSecondaryPage() {
        return tabFragments.get(previousTab);
    }


    /**
     * This fills the price data for the standard plan (dataStore) and the cloud plan (cloudUser),
     * plus the trial text on the first tab. Both failure callbacks do nothing, so prices and text
     * keep their earlier values.
     */
    private void loadSubscriptions() {

        billingClient = BillingManager.getInstance().createClient(context, purchaseListener);

        BillingManager.getInstance().connect(billingClient, new BillingManager.ConnectCallback() {
            @Override
            public void onConnected(com.android.billingclient.api.e_2 billingResult) {
                BillingManager.getInstance().queryProductDetails(BillingManager.SUBSCRIPTION_PRODUCT, "subs", billingClient, new BillingManager.ProductDetailsCallback() {
                    @Override
                    public void onResult(List<com.android.billingclient.api.f_2> skuDetails) {
                        // Only the first product returned is used.
                        productDetails = skuDetails.get(0);

                        List<com.android.billingclient.api.f_2.d_2> skuDeatilsList = productDetails.d();
                        boolean flagIsShowCloud = false;
                        boolean flagIsShowCloud_in = false;

                        for (int i=0;i<skuDeatilsList.size();i++){
                            com.android.billingclient.api.f_2.d_2 skudetail = skuDeatilsList.get(i);
                            String plantype = skudetail.a();
                            String id = skudetail.b();
                            List<com.android.billingclient.api.f_2.b_2> paylist = skudetail.d().a();
                            if (BillingManager.PLAN_STANDARD.equals(plantype)){

                                for (com.android.billingclient.api.f_2.b_2 p : paylist) {
                                    if (p.e() == 1) {
                                        dataStore.setPrice(p.b());
                                        dataStore.setPriceMicros(p.c());
                                        dataStore.setCurrency(p.d());
                                        offerToken = skudetail.c();
                                    } else if (p.e() == 2) {
                                        pendingBasePlanId = skudetail.c();
                                        // A zero-price phase is recorded as a trial period. A
                                        // non-zero one is recorded as an intro price.
                                        if (p.c()==0) {
                                            dataStore.setTrialPeriod(p.a());
                                        } else {
                                            dataStore.setIntroPrice(p.b());
                                            dataStore.setIntroPriceMicros(p.c());
                                        }
                                    }
                                }

                            }else if (BillingManager.PLAN_CLOUD.equals(plantype)){
                                for (com.android.billingclient.api.f_2.b_2 p : paylist) {
                                    if (p.e() == 1) {
                                        cloudUser.setPrice(p.b());
                                        cloudUser.setPriceMicros(p.c());
                                        cloudUser.setCurrency(p.d());
                                    } else if (p.e() == 2) {
                                        if (p.c()==0) {
                                            cloudUser.setTrialPeriod(p.a());
                                        } else {
                                            cloudUser.setIntroPrice(p.b());
                                            cloudUser.setIntroPriceMicros(p.c());
                                        }
                                        String pid = p.a();

                                        // Cloud-plan trial text fills the second slot only for
                                        // users not on the cloud plan.
                                        if (!settings.isCloudPlan()) {
                                            ((DocListFragment) tabFragments.get(0)).setTrialText("", formatTrialText(pid), false);
                                        }
                                        flagIsShowCloud =true;
                                    }
                                }
                            }else if (BillingManager.PLAN_STANDARD_OFFER.equals(plantype)){
                                // Offer entries with an empty id are skipped. Within an offer,
                                // only the first matching phase sets the text.
                                if (TextUtils.isEmpty(id)) {
                                    continue;
                                }
                                for (com.android.billingclient.api.f_2.b_2 p : paylist) {
                                    if (p.e() == 2) {
                                        String pid = p.a();
                                        if (settings.isCloudPlan()) {
                                            ((DocListFragment) tabFragments.get(0)).setTrialText(formatTrialText(pid), "", false);
                                        }
                                        flagIsShowCloud_in =true;
                                        break;
                                    }
                                }
                            }else if (BillingManager.PLAN_CLOUD_OFFER.equals(plantype)){
                                if (TextUtils.isEmpty(id)) {
                                    continue;
                                }
                                for (com.android.billingclient.api.f_2.b_2 p : paylist) {
                                    if (p.e() == 2) {
                                        String pid = p.a();
                                        if (settings.isCloudPlan()) {
                                            ((DocListFragment) tabFragments.get(0)).setTrialText(formatTrialText(pid), "",true);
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
                                ((DocListFragment) tabFragments.get(0)).setTrialText("", "",false);
                            }
                        }else {
                            if (!flagIsShowCloud){
                                ((DocListFragment) tabFragments.get(0)).setTrialText("", "",false);
                            }
                        }

                    }

                    @Override
                    public void onFailed() {

                    }
                });
            }

            @Override
            public void onFailed() {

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
            DocumentItem di = selectedDocs.get(i);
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
            PageItem pi = pageItems.get(j);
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
        if ((settings.getOpenCount() != 0 && !MyApplication.isIspermiumplan() && settings.getUserGroup() == 1) ||
                (settings.getUserGroup() != 1 && !MyApplication.isIspermiumplan() && !settings.isUserGroupExempt())) {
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
            int shareflag = settings.getShareCount();
            if (shareflag >=1 || settings.isSharePromptForced()){
                if (!TextUtils.isEmpty(errorMessage)){
                    new MessageDialog().show(this, errorMessage + AppUtils.getDeviceInfo());
                }
            }
        }

    }





    private void initViews() {
        helper = new SubscriptionHelper(this);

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
        if (Build.VERSION.SDK_INT >= 26) {
            this.registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(broadcastReceiver, intentFilter);
        }
        oj.c_2.c().o(this);
        ChoiceIconHelper choiceIconHelper = new ChoiceIconHelper();
        choiceIconHelper.init(this);

        // The add order fixes the tab indices: 0 docs, 1 cloud, 2 action, 3 me. The casts below,
        // getCurrentPage, getSecondaryPage and the trial-text updates all rely on these positions.
        tabFragments = new ArrayList<>();
        tabFragments.add(new DocListFragment());
        tabFragments.add((TabFragment) CloudFragment.newInstance("",gridMode));
        tabFragments.add(new ActionFragment());
        tabFragments.add(new MeFragment());
        //初始化tabbottom
        binding.docsTabText.setTypeface(typeface);
        binding.cloudTabText.setTypeface(typeface);
        binding.actionTabText.setTypeface(typeface);
        binding.meTabText.setTypeface(typeface);
        ((DocListFragment) tabFragments.get(0)).setOnEmptyListener((visible) -> setEmptyViewVisible(visible));
        ((CloudFragment) tabFragments.get(1)).setOnProgressListener((show) -> setProgressVisible(show));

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
                        a0_2.d(v)
                                .f((float) 0.8)
                                .g((float) 0.8)
                                .h(200)
                                .n();
                        break;
                    case MotionEvent.ACTION_UP:
                        a0_2.d(v)
                                .f(1)
                                .g(1)
                                .h(200)
                                .n();
                        // The guide is marked shown before refreshGuideView, so the refresh hides
                        // the hint.
                        settings.setScanGuideShown(true);
                        refreshGuideView();
                        LoginManager.logEvent(AnalyticsEvent.homepage_photo.name(),ActivityMainTab.this);
                        // Capture starts only on release; press runs only the 200 ms view change.
                        CaptureLauncher.with(ActivityMainTab.this).startCapture(selectedFolders, false, 2, 1, false, false, savedState,"");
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
                    SyncDatabase.getInstance(context).clear();
                    SyncManager.getInstance(context).reset();
                    RealmManager.getInstance().ResetRealm();
                    BillingManager.getInstance().clear();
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
                            .setPositiveButton(R.string.user_sign_in_again, new OnDialogClickListener() {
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

}
