package com.obrevio.maintab;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import ads.AdManager;
import billing.PurchaseListener;
import common.AnalyticsEvent;
import common.AppSettings;
import common.AppUtils;
import common.PurchaseStore;
import com.obrevio.cloud.ActivityCloudMore;
import com.obrevio.cloud.BillingManager;
import com.obrevio.data.ProductInfo;
import com.obrevio.entity.DocumentItem;
import com.obrevio.login.EventReporter;
import com.obrevio.orderverify.OrderVerify;
import com.obrevio.orderverify.TaskCallback;
import com.obrevio.orderverify.VerifyResponse;
import com.obrevio.tinyscanfree.Activity_AddWidget;
import com.obrevio.tinyscanfree.MyApplication;
import com.obrevio.tinyscanfree.R;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.quatetro.phplogin.bean.OrderInfo;
import com.quatetro.phplogin.login.AppName;
import com.quatetro.phplogin.login.CHttpManager;
import com.quatetro.phplogin.realm.RealmManager;
import databinding.MainTabBinding;

import adapter.WhatsNewPagerAdapter;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class ActivityMainTab extends BaseActivity  {
    MyApplication app;
    MainTabBinding binding;
    private List<TabFragment> tabFragments;


    private AdManager adManager;
    private RewardedAd rewardedAd;



    private com.android.billingclient.api.b_2 billingClient;
    private com.android.billingclient.api.f_2 billingListener;
    private PurchaseListener purchaseListener;
    /**
     * Each list extends the one before it. They feed the country checks in the setupAdConfig
     * methods.
     */
    private String[] usCountries ={"US"};
    private String[] countryCodes2 = {"US", "CA"};
    private String[] fiveCountries={"US","CA","AU","GB","DE"};
    private String[] extendedCodesA={"US","CA","AU","GB","DE","MX"};
    private String[] extendedCodesB={"US","CA","AU","GB","DE","MX","FR"};

    private int pendingCount;
    private List<DocumentItem> selectedDocs;
    private List<DocumentItem> selectedFolders;
    private int cloudSyncCount;
    private int selectedCount;
    private int fileCount;
    private String countryCode;

    public static PopupWindow cloudFullPopup;
    public static AlertDialog alertDialog;
    private String lastUserId;

    private String errorMessage;
    private ProductInfo cloudUser;

    private boolean isDataLoaded;
    private String pendingBasePlanId;
    private String offerToken;
    private boolean hasPendingAction;
    private boolean billingReady;

    OnUserEarnedRewardListener rewardListener;
    OnUserEarnedRewardListener secondRewardListener;
    boolean exportInProgress;
    Handler handler;


    FileFilter fileFilter;

    /**
     * Matching ignores case by lowercasing with the default locale.
     */
    class DocxFilter implements FilenameFilter {
        @SuppressLint("DefaultLocale")
        @Override
        public boolean accept(File dir, String name) {
            return name.toLowerCase().endsWith(".docx");
        }
    }

    /**
     * The keyword is lowercased once, here. A null keyword throws in the constructor, and an empty
     * keyword matches every name.
     */
    class ContainsNameFilter implements FilenameFilter {
        private String keyword;

        @SuppressLint("DefaultLocale")
        public ContainsNameFilter(String keyword) {
            this.keyword = keyword.toLowerCase();
        }

        @SuppressLint("DefaultLocale")
        @Override
        public boolean accept(File dir, String name) {
            return name.toLowerCase().contains(this.keyword);
        }
    }




    private AppSettings settings;

    private int currentTab2 = 0;

    /**
     * This value replaces countryCode for share-unlock users in setupAdConfig4_0_1.
     */
    private String defaultCountry = "G7";

    private int scrollPosition;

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

        pager.setAdapter(new WhatsNewPagerAdapter(this));
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // page scrolled
            }

            @Override
            public void onPageSelected(int arg0) {
                // All five dots are reset before one is selected. The pager is expected to have
                // five pages, and other indexes leave no dot selected.
                pointOne.setImageResource(R.drawable.point_unsel);
                pointTwo.setImageResource(R.drawable.point_unsel);
                pointThree.setImageResource(R.drawable.point_unsel);
                pointFour.setImageResource(R.drawable.point_unsel);
                pointFive.setImageResource(R.drawable.point_unsel);
                switch (arg0) {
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

        int storageLimit = settings.getCloudStorageLimit();
        // The used amount is divided by 1024 before it is compared with the limit. For example,
        // 9,420,800 / 1024 = 9200 against a limit of 10000 gives a ratio of 0.92. If the used
        // value is an integer type, the division truncates first.
        double usedRatio = AppUtils.divide(settings.getCloudStorageUsed() / 1024, storageLimit);;
        double warnRatio = AppUtils.subtract(usedRatio, 0.9);
        // The test is strict, so a ratio of exactly 1.0 is not full. Above 1.0 both flags end up
        // true: a ratio of 1.05 sets full, and 1.05 - 0.9 > 0 also sets almost-full.
        if (AppUtils.subtract(usedRatio,1)>0){
            settings.setCloudStorageFull(true);
        }else {
            settings.setCloudStorageFull(false);
        }
        // A ratio above 0.9 counts as almost full. For example, 0.92 gives a warnRatio of 0.02,
        // which is positive.
        if (warnRatio>0){
            settings.setCloudStorageAlmostFull(true);
        }else {
            settings.setCloudStorageAlmostFull(false);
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
            if (settings.isCloudStorageAlmostFull() && !settings.isCloudStorageFull()){
                if (!settings.isCloudPopupDisabled() && !app.hasShowLittlePop()) {
                    showCloudFullPopup(this);
                    app.setShowLittlePop(true);
                }

            }else if (settings.isCloudStorageFull() && !settings.isCloudPopupDisabled() && !app.hasShowLittlePop100()){
                showCloudFullPopup(this);
                app.setShowLittlePop100(true);
            }
            // This relies on tab order: index 0 must be a DocListFragment and index 1 a
            // CloudFragment, or the cast throws.
            CloudFragment mtabFragment = (CloudFragment) tabFragments.get(1);
            mtabFragment.updateStorageView();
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
        DocListFragment mtabFragment = (DocListFragment) tabFragments.get(0);
        mtabFragment.refreshList();
        CloudFragment mtabFragment1 = (CloudFragment) tabFragments.get(1);
        mtabFragment1.refreshList();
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
        EventReporter.report(AnalyticsEvent.sub_upgradeplan.toString(), activity);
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
        EventReporter.report(AnalyticsEvent.sub_upgradenow.toString(),activity);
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
        for (DocumentItem documentItem : selectedDocs){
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
            DocListFragment docListFragment = (DocListFragment) tabFragments.get(0);
            docListFragment.exitSelectMode();
        }else {
            CloudFragment cloudFragment = (CloudFragment) tabFragments.get(1);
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
                BillingManager.getInstance().addOrderId(response.getOrderId());
                BillingManager.getInstance().uploadInAppOrders(orderIds, response, settings);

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
                                EventReporter.report(AnalyticsEvent.pay_finish_week_trail.name(),ActivityMainTab.this);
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
                    BillingManager.getInstance().addOrderId(response.getOrderId());
                    PurchaseStore.savePurchase(ActivityMainTab.this, response.getProductId(),response.getBasePlanId(),response.getExpiryTime(),true,response.getStartTime());
                }
                Set<String> currentActiveIds = BillingManager.getInstance().getOrderIds();
                // The set is copied into a list because queryOrders takes a List.
                List<String> list = new ArrayList<>();
                for (String s : currentActiveIds){
                    list.add(s);
                }
                BillingManager.getInstance().queryOrders(list, settings, new BillingManager.OrderQueryCallback() {
                    @Override
                    public void onOrderInfo(OrderInfo orderInfo) {
                        handleCloudQuota(orderInfo);
                    }

                    @Override
                    public void onFailed() {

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
                BillingManager.getInstance().setRestoring(false);
            }

            @Override
            public void onSuccess(List<VerifyResponse> responses) {
                BillingManager.getInstance().setRestoring(false);
                List<String> list = new ArrayList<>();
                for (VerifyResponse response : responses) {
                    list.add(response.getOrderId());
                    BillingManager.getInstance().addOrderId(response.getOrderId());
                    PurchaseStore.savePurchase(ActivityMainTab.this, response.getProductId(),response.getBasePlanId(),response.getExpiryTime(),false,response.getStartTime());
                }

                BillingManager.getInstance().syncOrders(list, settings, new BillingManager.SyncCallback() {
                    @Override
                    public void onFailed() {
                        dismissProgress();
                    }

                    @Override
                    public void onSuccess() {
                        dismissProgress();
                    }
                });


            }

            @Override
            public void onError(String error) {
                dismissProgress();
                BillingManager.getInstance().setRestoring(false);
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
                if (settings.getDocumentLimitType() == 1) {
                    settings.setDocumentLimitEnabled(true);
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
                    settings.setNoLimitPlan(true);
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








}
