package com.obrevio.tinyscanfree;

import app.callback.PurchaseGate;

import app.dialog.DialogUtils;

import app.ui.binding.DialogExchangeBinding;
import app.ui.binding.DialogPointsDeductedBinding;
import app.ui.binding.InfoRowBinding;

import app.util.AnalyticsField;
import app.util.AnalyticsKey;
import app.util.AppPrefs;
import app.util.AppUtils;
import app.util.IapLauncher;
import app.util.InAppReviewHelper;
import app.util.MarketingUserProperty;
import app.util.PermissionHelper;
import app.util.PointsField;
import app.util.PopName;
import app.util.PopupField;
import app.util.PopupTrigger;
import app.util.PromoKind;
import app.util.PurchasePricing;
import app.util.UserProperty;
import app.util.WordExporter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import com.obrevio.cloud.Activity_ScanCoins;
import com.obrevio.data.Page;
import com.obrevio.db.ScannerDBHelper;
import com.obrevio.login.AccountDialogs;
import com.obrevio.maintab.BaseActivity;
import com.obrevio.utiltools.Util;
import com.quatetro.phplogin.bean.SubsABTestBean;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.adapter.PageAdapter;

public class Activity_Share extends BaseActivity {
    /**
     * Static accessors expose private fields to code outside this class body.
     */
    static String getShareTitle(Activity_Share activity_share) {
        return activity_share.shareTitle;
    }

    static ArrayList getPages(Activity_Share activity_share) {
        return activity_share.pages;
    }

    static String getShareSubject(Activity_Share activity_share) {
        return activity_share.shareSubject;
    }

    static long getStartTime(Activity_Share activity_share) {
        return activity_share.startTime;
    }

    static com.android.billingclient.api.f_2 getBillingClient(Activity_Share activity_share) {
        return activity_share.billingClient2;
    }

    static Dialog getLoadingDialog(Activity_Share activity_share) {
        return activity_share.loadingDialog;
    }

    private String shareTitle;
   
   
    private int displayMode;
    
    
    private int compressLevel=0;

    private boolean isSingleDoc;
    
    private long startTime;
    private ScannerDBHelper dbHelper;
    private String docName;
    private String docId;
    private String fileName;
    private String imageDir;
    
    private ArrayList documentList =new ArrayList<>();
    private ArrayList<Page> pages =new ArrayList<>();
    private int docCount;


    private boolean isFirstLoad = true;
    /**
     * Number of free shares before share credits or awards are used.
     */
    private int freeLimit = 3;          // 免费限制

    private boolean isLoading = false;
    private int currentCount = 0;      // 当前分享计数
    private int bonusCount = 0;        // 奖励计数

    private String sharePath;

    private AppPrefs docDataManager;

    private boolean hasWatermark;

    private String numbering;

    private String footer;

    /**
     * Set by chargeShareCredit to the pages paid from the free quota.
     */
    int baseShareNumber;

    private String docTitle;
    private int docPageCount;
    public void showRateIfNeeded() {
        long lastRateTime = docDataManager.getRateTime();
        int rateShowTime = docDataManager.getRateShowTimes();
        // This counts the free shares left, plus the stored share count when shouldShowSubs holds.
        // The rate screen needs this to be positive.
        int freecount=freeLimit-docDataManager.getShareDocCount();
        if (AppUtils.shouldShowSubs(docDataManager)){
            freecount+=dbHelper.getShareCount(docDataManager.getLoginUid());
        }
        long currentTimeMillis = System.currentTimeMillis();
        // 14 days is 1,209,600,000 ms, which still fits in an int, so this product does not
        // overflow before it is compared with the long difference.
        if (currentTimeMillis - lastRateTime > 14 * 24 * 60 * 60 * 1000) {
            if (!MyApplication.isIspermiumplan()){
                // A non-premium user sees the rate screen only while shares remain and it has been
                // shown fewer than 2 times. A premium user gets the in-app review request instead.
                if (freecount>0&&rateShowTime<2){
                    Intent intent = new Intent(Activity_Share.this, NewRateActivity.class);
                    startActivity(intent);
                }
            }else {
                InAppReviewHelper.requestReview(Activity_Share.this, docDataManager);
            }
        }
       
    }
    boolean isOCR;

    private IapLauncher docUsage;

    private boolean backFromSettings;


    private Dialog loadingDialog;
    private PageAdapter pageAdapter;

    ArrayList<com.obrevio.entity.PhotoItem> fileItems = new ArrayList<>();

    AppUtils.ShareAwardListener adHelper;

    AppUtils.DeviceAwardListener coinsCallback;

    Handler handler;

    private com.android.billingclient.api.f_2 billingClient2;
    private String shareSubject;

    private Activity activity;

    public boolean isValidEmail(String email) {
        // Null and empty input return false before the regex runs. matches() requires the whole
        // string to fit the pattern.
        if (email == null || "".equals(email)) {
            return false;
        }
        // 定义邮箱的正则表达式
        String regex = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(email);
        return m.matches();
    }
    MyApplication app28;
    SharedPreferences prefs9;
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
        // With guide type -1 the onboarding code is reported only when it equals this exact code.
        // Any other guide type reports base/A.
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
        // Credit test group 0 is reported as A, and every other value as B.
        map.put(MarketingUserProperty.abtest_group_name.name(),appPrefs.getCreditTestGroup()==0?"A":"B");
        PurchasePricing.logEvent(appPrefs, AnalyticsKey.MarketingPageView.name(), map);
    }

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
        // This opens the subscribe page and leaves the insufficient-points dialog open.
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
        // The width is capped at 320dp. Narrower screens get the screen width minus 72dp.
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

    public void logMarketingClick(AppPrefs appPrefs,String markettype) {
        Map<String, Object> map = new HashMap<>();
        map.put(UserProperty.marketing_type.name(), markettype);
        map.put(UserProperty.subscription_items_name.name(), "Weekly");
        map.put(UserProperty.is_free.name(), false);
        // Any exception while filling A/B fields is swallowed. The click event is still logged
        // with whatever fields were set before the failure.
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
        // Each exchanged use costs 10 points, so num 2 needs 20.
        int need=num*10;
        dialogExchangeBinding.pointsText.setText(""+need);
        int redeemCountOneDay = appPrefs.getRedeemCountOneDay();
        // A negative stored count is shown and compared as 0.
        if (redeemCountOneDay<0){
            redeemCountOneDay = 0;
        }
        dialogExchangeBinding.redeemCountText.setText(activity.getResources().getString(R.string.isrewarded, redeemCountOneDay+"/"+5));

        boolean isExchangeable=false;
        // Exchange is possible only when num does not exceed today's remaining redeem count.
        // Otherwise the button is disabled and the pop is tagged unexchangeable.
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
            // This colours the exchange_scan_coins text inside the formatted content. The
            // content_exchangable string must contain its argument, or indexOf returns -1 and
            // setSpan throws.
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
                // Coins are read again at click time, not when the dialog opened, so the check
                // uses the current balance. lastPopup is the balance left after paying need.
                int coinCount = scannerDBHelper.getCoinCount(loginUid);
                int lastPopup=coinCount-need;
                if (lastPopup>=0){
                    // The share count goes up by num and a negative coin record of need is stored.
                    // The remaining daily redeem count then drops by num before the gate is told
                    // of success.
                    scannerDBHelper.updateShareCount(loginUid,num);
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
                    // On a shortfall the insufficient-points dialog replaces this one, showing the
                    // current balance against need.
                    setPopupDialog(Activity_Share.this, showInsufficientPointsDialog(activity,need,coinCount,screenWidth));
                }

                // This click event is logged for both outcomes, always under the exchangeable pop
                // name.
                Map<String, Object> map = new HashMap<>();
                map.put(PopupField.pop_name.name(), PopName.SharePop_Exchangeable.name());
                map.put(PopupField.button_name.name(), "one time use");
                PurchasePricing.logEvent(appPrefs, AnalyticsKey.PopClick.name(), map);

                // The exchange dialog is dismissed only after the follow-up dialog has been shown.
                dialog.dismiss();
            }
        });

        dialogExchangeBinding.unlimitedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gate.onUnlimitedUse(isfinalExchagable);

                Map<String, Object> map = new HashMap<>();
                if (isfinalExchagable) {
                    map.put(PopupField.pop_name.name(), PopName.SharePop_Exchangeable.name());
                } else {
                    map.put(PopupField.pop_name.name(), PopName.SharePop_Unexchangeable.name());
                }
                map.put(PopupField.button_name.name(), "unlimited use");
                PurchasePricing.logEvent(appPrefs, AnalyticsKey.PopClick.name(), map);
                
                // The market type is stored on the application before the click is logged. This
                // dialog is not dismissed here.
                app28.setMarketType(finalMarkettype);
                logMarketingClick(appPrefs,finalMarkettype);
            }
        });
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // On screens wider than 392dp the dialog is fixed at 372dp. Narrower screens get the
        // screen width minus 20dp.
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

    public Dialog showPointsDeductedDialog(Activity activity, int num, int current,int screenWidth){
        DialogPointsDeductedBinding infoRowBinding = DialogPointsDeductedBinding.inflate(LayoutInflater.from(activity));
        Dialog cornerDialog = new Dialog(activity, R.style.dialog);
        cornerDialog.setContentView(infoRowBinding.getRoot());
        cornerDialog.show();
        Typeface typefaceTitle = Typeface.createFromAsset(activity.getAssets(), "fonts/DMSerifText-Regular.ttf");
        Typeface typefaceContent = AppUtils.getRobotoMedium(activity);
        infoRowBinding.titleText.setTypeface(typefaceTitle);
        infoRowBinding.pointsText.setTypeface(typefaceContent);
        // num is the number of points deducted, and current is the balance left.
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

    private PermissionHelper.PermissionCallback listener;

    private List pagesList;
    
    private Dialog popupDialog;

    public void chargeShareCredit() {
        // The free shares left are freeLimit minus getShareDocCount(), and bonusCount adds to
        // them. When those two together cannot cover docPageCount, the rest comes out of the
        // stored share count. Example: freeLimit 3, 1 used, bonus 1, 5 pages gives 2 + 1 - 5 = -2,
        // so base 2, act 1, and 2 are deducted.
        if (freeLimit-docDataManager.getShareDocCount()+bonusCount-docPageCount<=0){
            int baseshare=baseShareNumber=freeLimit-docDataManager.getShareDocCount();
            int actshare=actShareCount=bonusCount;
            int consumecount=docPageCount-baseshare-actshare;
            // The value passed is negative, so this lowers the stored count by consumecount. The
            // free quota is then marked as fully used.
            dbHelper.updateShareCount(docDataManager.getLoginUid(),-consumecount);
            docDataManager.setShareDocCount(freeLimit);
        }else {
            // Free plus bonus covers the pages here. If the free quota alone is not enough, it is
            // used up and bonus covers the rest. Example: 2 free, 3 bonus, 4 pages gives base 2,
            // act 2.
            if (freeLimit-docDataManager.getShareDocCount()<=docPageCount){
                baseShareNumber=freeLimit-docDataManager.getShareDocCount();
                actShareCount=docPageCount-baseShareNumber;
                docDataManager.setShareDocCount(freeLimit);
            }else {
                // The free quota alone covers every page, so only the used count grows by
                // docPageCount.
                baseShareNumber=docPageCount;
                docDataManager.setShareDocCount(docDataManager.getShareDocCount()+docPageCount);
            }
        }
        
        // Each award source is charged only for a positive count, so a share paid entirely from
        // one source never calls the other.
        if (actShareCount>0){
            AppUtils.consumeAward(sharePath,AccountDialogs.getUniqueDeviceId(this),"share", actShareCount, adHelper);
        }
        if (baseShareNumber>0){
            AppUtils.consumeDeviceAward(AccountDialogs.getUniqueDeviceId(this),"share", baseShareNumber, coinsCallback);
        }
        Log.e("refreshShareCount", ">>>>>>>>>>>>9");
        refreshShareCount(currentCount+bonusCount-docPageCount);
        // This subtracts only the pages paid from the stored share count. That is docPageCount
        // minus the bonus and free parts, which is consumecount in the first branch.
        currentCount=currentCount-(docPageCount-actShareCount-baseShareNumber);
    }
    /**
     * Set by chargeShareCredit to the pages paid from bonus awards.
     */
    int actShareCount=0;
    private void shareAsExcel(){
        Activity_Share share = this;
        share.loadingDialog = DialogUtils.createLoadingDialog(share.activity, "sf");
        share.loadingDialog.show();
        share.loadingDialog.setCancelable(false);
        // The export runs off the main thread. The loading dialog cannot be cancelled, so the user
        // cannot leave mid-export.
        new Thread(new Runnable() {
            @Override
            public void run() {
                new WordExporter(0, handler,false,getFileName(Activity_Share.this),null, null, null, null, 3).exportToWord(shareTitle, getShareUrl(Activity_Share.this), getDocId(Activity_Share.this), pages, getDbHelper(Activity_Share.this));
            }
        }).start();

    }
    private long calculateFileSize() {
        long startTime2 = 0;

        // The size is summed only for a single document, and any other case reports 0.
        if (isSingleDoc){
            int index=0;
            while(index<fileItems.size()) {
                File file1 = new File(imageDir + fileItems.get(index).getThumbnailPath());
                long jpegSize;
                // For a page with OCR text, the .jpg with the same base name is sized when it
                // exists. Otherwise the thumbnail file is used.
                if (fileItems.get(index).isCheckable()){
                    String substring2=file1.getName();
                    // getName() has no "/", so lastIndexOf gives -1 and the start is 0. Cutting 4
                    // characters assumes a 4-character extension, so "p1.png" becomes "p1".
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

    private long calculateItemsSize() {
        // docCount is reset to the item count, not added to.
        docCount = fileItems.size();
        long totalSize = 0;
        for (com.obrevio.entity.PhotoItem photoItem : fileItems) {
            // A missing file has a length of 0, so it adds nothing to the total.
            totalSize = totalSize + new File(photoItem.getPath()).length();
        }
        return totalSize;
    }

    private void loadPages() {
        long pagesSize = 0;
        // Items are appended to fileItems and docCount, and the estimated size is added to
        // startTime. Calling this twice counts the pages twice.
        for (Page page : pages) {
                com.obrevio.entity.PhotoItem  photoItem=new com.obrevio.entity.PhotoItem();
                photoItem.setThumbnailPath(page.getPage_name());
                photoItem.setPath(fileName+page.getPage_name());
                // A page is checkable only when it has non-empty OCR text. calculateFileSize
                // relies on this to choose the .jpg.
                photoItem.setCheckable(!TextUtils.isEmpty(page.getOcr_txt()));
                photoItem.setShow(false);
                fileItems.add(photoItem);
                docCount++;
            File file = new File(photoItem.getPath());
            pagesSize=pagesSize+file.length();
        }
        // Level 0, or any value other than 1 or 2, keeps the raw byte total.
        if (compressLevel==0){


        }else if (compressLevel==1){
            pagesSize= Util.estimateCompressedSize(pagesSize,1);

        }else if (compressLevel==2){
            pagesSize= Util.estimateCompressedSize(pagesSize,2);

        }
        startTime=startTime+pagesSize;
    }

    
    
    
    private void loadPagesByName(String tableName,int comprssIndex) {
        // Unlike loadPages, this never sets checkable, so these items are always sized by their
        // own file.
        ArrayList<Page> newpages = dbHelper.getActivePages(tableName);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("share res", requestCode + "   " + resultCode);
        if (requestCode == 132) {
            // A successful result for 132 is passed on as purchase result 1 and stops here. A
            // failed 132 falls through with nothing done.
            if (resultCode == RESULT_OK) {
                docUsage.onPurchaseResult(1);
                return;
            }
        } else if (requestCode == 133 && resultCode == RESULT_OK) {
            // This only records the return from 133. Acting on it is left to later code.
            backFromSettings = true;
        }
    }
    
}
