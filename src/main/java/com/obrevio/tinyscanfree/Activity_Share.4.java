package com.obrevio.tinyscanfree;

import callback.PurchaseGate;

import app.convert.ConvertManager;
import app.ui.binding.IconRowBinding;
import app.ui.binding.ShareSettings;
import app.dialog2.PasswordEditDialog;
import loader.DocLoader;
import message.ToastUtils;
import app.tools.ToastHelper;
import util.AnalyticsEvent;
import app.util.AnalyticsKey;
import app.util.AppPrefs;
import app.util.AppUtils;
import app.util.PermissionHelper;
import app.util.PurchasePricing;
import util.ShareConfig;
import app.util.ShareKind;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import com.obrevio.cloud.SubscriptionManager;
import com.obrevio.cloud.SubscriptionManager2;
import com.obrevio.data.DocSetting;
import com.obrevio.data.MediaDetails;
import com.obrevio.db.ScannerDBHelper;
import com.obrevio.entity.ExportType;
import com.obrevio.login.AccountDialogs;
import com.obrevio.maintab.BaseActivity;
import com.quatetro.phplogin.login.CHttpManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Activity_Share extends BaseActivity {

    ShareSettings binding;
    private Activity activity;
    private AppPrefs docDataManager;
    private com.android.billingclient.api.a_2 billingClient;
    private SubscriptionManager adManager;
    private MediaDetails dataHelper;
    SharedPreferences prefs9;

    /**
     * Also used as the page count in share events and in the credit sum.
     */
    private int docPageCount;//此文档总共的doc张数
    private int docCount;
    private String pageCountText;
    private int imageCount = 0;
    private List itemList;
    private ConvertManager adHelper2;
    private String linkText;
    private ArrayList linkItems = new ArrayList<>();
    private boolean hasPassword;
    private String shareKey;
    private Dialog errorDialog;
    private com.android.billingclient.api.f_2 billingClient2;
    private DocSetting docSetting;
    private Typeface typeface10;
    private String docId;
    private long startTime;
    private ScannerDBHelper dbHelper;
    /**
     * Only declared here. The shown code never reads or sets it.
     */
    private boolean awaitingReturn;

    /**
     * Starts true. The shown code never changes it.
     */
    private boolean isFirstLoad = true;
    private String pdfDir;
    private String imageDir;

    private Dialog loadingDialog;
    private boolean isExporting;

    private ShareConfig shareConfig;
    /**
     * Default JPEG quality, out of 100.
     */
    private int jpegQuality = 85;

    /**
     * Used in the credit sum, less the free shares already used.
     */
    private int freeLimit = 3; // 免费文档增加的份数
    private boolean isLoading = false;
    private int bonusCount = 0;
    private String filePath;
    private String fileName;
    private int exportType;


    private int actShareNumber = 0;
    private int coinsShareNumber = 0;

    int baseShareNumber;
    int actShareCount = 0;
    private Dialog cancelDialog;
    boolean isCancelled;
    private int compressLevel = 0;
    boolean hasOcr;

    private boolean canEdit = true;
    private Dialog popupDialog;
    private boolean closed = false;
    private ArrayList pages = new ArrayList<>();
    private ArrayList document = new ArrayList<>();
    ArrayList selectedItems = new ArrayList<>();
    private String docName;
    SubscriptionManager.PlansLoadedCallback billingCallback;
    DocLoader loader;
    Handler handler;
    private PermissionHelper.PermissionCallback listener;


    private void showShareFormatDialog(String shareFormat) {
        IconRowBinding dialogBinding = IconRowBinding.inflate(getLayoutInflater());
        cancelDialog = new Dialog(this, 2131952775);
        cancelDialog.setContentView(dialogBinding.getRoot());
        cancelDialog.show();
        Typeface typeface = AppUtils.getRobotoMedium(this);
        dialogBinding.thirdTextView.setTypeface(typeface);
        dialogBinding.secondTextView.setTypeface(typeface);
        dialogBinding.firstTextView.setTypeface(typeface);
        // Word exports get their own icon. Every other format uses the second icon.
        if(ExportType.word.name().equals(shareFormat)){
            dialogBinding.thirdImageView.setImageResource(2131690246);
        }else{
            dialogBinding.thirdImageView.setImageResource(2131690244);
        }
        // The image's drawable must be an AnimationDrawable, or this cast throws.
        AnimationDrawable animationDrawable = (AnimationDrawable) dialogBinding.secondImageView.getDrawable();
        animationDrawable.start();
        dialogBinding.secondTextView.setOnClickListener(v -> onCancelClick(v));
        dialogBinding.firstTextView.setOnClickListener(v -> onDismissClick(v));


        // Zero decor padding plus MATCH_PARENT width and BOTTOM gravity make the dialog a
        // full-width sheet at the bottom of the screen.
        Window window = cancelDialog.getWindow();
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setBackgroundDrawableResource(2131231086);

    }

    /**
     * This and the other static accessors let callbacks and other classes read or set private
     * state directly. None of them check their arguments.
     */
    static void setCompressLevel(Activity_Share share, int level) {
        share.compressLevel = level;
    }

    static void setClosed(Activity_Share share, boolean closed) {
        share.closed = closed;
    }

    private void cancelShare() {
        PasswordEditDialog helper = new PasswordEditDialog(this);
        helper.show(docSetting.getPdf_share_pwd(), new PasswordEditDialog.PasswordEditListener() {
            @Override
            public void onPasswordEntered(String password) {
                // An empty entry changes nothing. Only a non-empty password is saved.
                if (!TextUtils.isEmpty(password)) {
                    // A first password also switches the export helper to mode 1, resets
                    // imageCount to 0 and shows the password icon and text instead of the
                    // add-password view.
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
                        // Re-entering the current password does nothing. Only a different value is
                        // saved and logged.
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
                // Cancelling clears an existing password. Cancelling when none is set does
                // nothing.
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

    static com.android.billingclient.api.a_2 getBillingClient(Activity_Share share) {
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
        String fileName = "";
        if (dataHelper != null) {
            fileName = getResources().getString(2131888378, dataHelper.getDisplayName());
        }

        // 分享额度
        int shareDocCount = docPageCount - (dbHelper.getShareCount(docDataManager.getLoginUid())) - (freeLimit - (docDataManager.getShareDocCount())) - bonusCount;
        // The line above gives the copies still to pay for: pages minus those already counted for
        // this login, minus the free copies left (freeLimit less those used), minus the bonus.
        // With 10 pages, 2 counted, freeLimit 3, 1 used and bonus 1: 10 - 2 - 2 - 1 = 5.
        Log.e("payCount", shareDocCount + "   " + freeLimit + "   " + docDataManager.getShareDocCount() + "  " + bonusCount);
        // If the exchange dialog is already showing, nothing happens, so repeated taps never stack
        // a second dialog.
        if (errorDialog != null && errorDialog.isShowing()) {
        } else {
            errorDialog = showExchangeDialog(this, shareDocCount, fileName, screenWidth, new PurchaseGate() {
                @Override
                public void onPurchased(boolean hasGoogleSub) {
                    requestPurchase(getDocInfo(Activity_Share.this).getProductId(), getDocInfo(Activity_Share.this).getPlanId());
                }


                @Override
                public void onRefresh() {
                    // Recomputes the stored share count from the database for the current login
                    // before the share view is refreshed.
                    setShareCount(Activity_Share.this, dbHelper.getShareCount(getUserSetting(Activity_Share.this).getLoginUid()) + ((getSizeLevel(Activity_Share.this))) - getUserSetting(Activity_Share.this).getShareDocCount());
                    // 分享额度
                    Log.e("refreshShareCount", ">>>>>>>>>>>>8");
                    callRefreshShareCount(Activity_Share.this, Activity_Share.getSelectedIndex(Activity_Share.this));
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

    private void savePassword(String password) {
        pageCountText = password;
        // The document is reloaded from the database before the password is set, so the update
        // writes current data rather than the cached docSetting. An empty string clears the
        // password.
        docSetting = dbHelper.getDocWithPages(docId);
        docSetting.setPdf_share_pwd(password);
        // Marks the document for sync. The update time is in seconds, not milliseconds.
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
        // The share count is stored for this docId through updatePdfSize.
        dbHelper.updatePdfSize(docId, count);
    }

    static ScannerDBHelper getDbHelper(Activity_Share share) {
        return share.dbHelper;
    }

    static void callHandleNoop(Activity_Share share) {
        share.handleNoop();
    }

    private void trackShareEvent(String shareType, String shareWay) {
        // The event is logged only while actShareNumber is 0.
        if (actShareNumber == 0) {
            String formatType = "PDF";
            String imageSize = "L";
            Map<String, Object> eventMap = new HashMap<>();

            if (shareType.equals("File")) {
                // Maps imageCount to a format name: 0 PDF, 1 JPG, 2 TXT, 3 and 5 WORD, 6 EXCEL.
                // Any other value keeps the "PDF" default.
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
                    // Compress level 0, 1 and 2 become L, M and S. Other levels keep the default
                    // "L".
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
            // Formats 5 and 6 send no share_size key at all.
            if(imageCount==5||imageCount==6){
            }else{
                eventMap.put(ShareKind.share_size.name(), imageSize);
            }
            eventMap.put(ShareKind.share_type.name(), shareType);
            eventMap.put(ShareKind.share_way.name(), shareWay);
            eventMap.put(ShareKind.share_format.name(), formatType);//pdf, jpg, txt, word, excel
            eventMap.put(ShareKind.is_invoke.name(), true);
            eventMap.put(ShareKind.scan_doc_number.name(), docPageCount);

            if (AppUtils.shouldShowSubs(docDataManager)) {
                eventMap.put(ShareKind.act_share_number.name(), actShareCount);
                eventMap.put(ShareKind.coints_share_number.name(), coinsShareNumber);//币兑换份数
                eventMap.put(ShareKind.base_share_number.name(), baseShareNumber);//基础付费份数
            } else {
                eventMap.put(ShareKind.act_share_number.name(), actShareNumber);
                // A base count of docPageCount - actShareNumber is reported only when the share
                // was cancelled, the new-version flag is 1 and no export is running. In every
                // other case it is 0.
                if (isCancelled&& docDataManager.getNewVersion810()==1&&!isExporting){
                    eventMap.put(ShareKind.base_share_number.name(), docPageCount-actShareNumber   );//基础付费份数
                }else{
                    eventMap.put(ShareKind.base_share_number.name(), 0);//基础付费份数
                }
            }

            // This runs after the branches above and overwrites base_share_number, so Fax and Save
            // to Gallery always report 0. Moving it earlier would let those values win.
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

    private void saveShareSetting(boolean isPdf) {
        // Without subscriptions, the base count is the pages not covered by actShareNumber. With
        // subscriptions, the separately kept actShareCount and baseShareNumber are logged.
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

    private Drawable createRoundedBackground(int color) {
        int padding = AppUtils.dpToPx(activity, 8.0F);
        int bgColor = activity.getResources().getColor(2131100877);
        // Builds a rectangle in a fixed resource color with every corner rounded by 8dp.
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setColor(bgColor);
        float r = padding;
        // The eight values are x and y radii for the four corners, so all corners use the same
        // radius.
        float[] radii = {r, r, r, r, r, r, r, r};
        background.setCornerRadii(radii);
        return background;
    }

    static int getExportType(Activity_Share share) {
        return share.exportType;
    }

    private void requestPurchase(String productId, String planId) {
        // Without a login uid, the purchase flow starts at once. With one, the server check in
        // checkPurchaseAndShare runs first.
        if (TextUtils.isEmpty(docDataManager.getLoginUid())) {
            SubscriptionManager2.getInstance().launchPurchaseFlow(this, billingClient2, productId, billingClient);
        } else {
            checkPurchaseAndShare(productId, planId);
        }
    }

    static int getJpegQuality(Activity_Share share) {
        return share.jpegQuality;
    }

    private void checkPurchaseAndShare(String productId, String planId) {
        CHttpManager.getInstance().checkPurchaseSuggest(docDataManager.getLoginUid(), billingClient2.c(), planId,
                new CHttpManager.CHttpPurchaseCallBack() {
                    @Override
                    public void onFailure(String message) {
                        ToastUtils.show(Activity_Share.this, message);
                    }

                    @Override
                    public void onSuccess(Object result) {
                        // The purchase flow starts only after the server check succeeds. A failure
                        // only shows the returned message.
                        SubscriptionManager2.getInstance().launchPurchaseFlow(Activity_Share.this, Activity_Share.getBillingClient2(Activity_Share.this), productId, billingClient);
                    }

                    @Override
                    public void onEnable() {
                        // Both dialogs are dismissed before the info dialog opens, so it is not
                        // shown behind them.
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
}
