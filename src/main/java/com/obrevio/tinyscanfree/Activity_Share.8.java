package com.obrevio.tinyscanfree;

import binding.ShareBinding;
import app.convert.ConvertManager;
import app.convert.MissionSyncKt;
import app.dialog.AlertBuilder;
import app.dialog.ToastBuilder;
import app.dialog2.InputDialogBuilder;
import app.dialog2.OnInputConfirmListener;
import tools.ToastUtils;
import util.AnalyticsEvent;
import app.util.AppPrefs;
import app.util.AppUtils;
import app.util.IapLauncher;
import app.util.PermissionHelper;
import app.util.PromoKind;
import util.ResourceUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.obrevio.cloud.ActivityCommonSubscribe;
import com.obrevio.cloud.SubscriptionManager;
import com.obrevio.db.ScannerDBHelper;
import com.obrevio.entity.ExportType;
import com.obrevio.login.AccountDialogs;
import com.obrevio.maintab.BaseActivity;
import com.quatetro.phplogin.bean.Mission;
import com.quatetro.phplogin.bean.MissionKey;
import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

// Share screen: click handling for each share option and a file name filter.
public class Activity_Share extends BaseActivity {

    int baseShareNumber;
    AppUtils.ShareAwardListener adHelper;
    AppUtils.DeviceAwardListener coinsCallback;
    private Typeface typeface10;
    private ScannerDBHelper dbHelper;
    private IapLauncher iapLauncher;
    private AppPrefs docDataManager;
    private boolean isExporting;
    ShareBinding binding;
    private String sourceDocId;
    private String docId;
    private boolean isSingleDoc;
    private ConvertManager adHelper2;
    private Dialog loadingDialog; // 转换时展示的 Dialog
    private String docTitle;
    private Dialog cancelDialog;
    private String sharePath;
    private String linkText;
    private long fileSize;
    private boolean awaitingReturn;
    private int exportType;
    private List itemList;
    private String shareKey;
    boolean hasOcr;
    private Activity activity;
    SharedPreferences preferences;
    private String shareTitle;
    MyApplication myApplication;
    private int docPageCount;
    private ArrayList pages = new ArrayList<>();
    private ArrayList linkItems = new ArrayList<>();
    private ArrayList exportItems = new ArrayList<>();
    private ArrayList pageList = new ArrayList<>();
    ArrayList fileItems = new ArrayList<>();
    private int imageCount = 0;
    /**
     * Shares allowed before bonusCount is drawn on.
     */
    private int freeLimit = 3;
    private boolean isLoading = false;
    private int currentCount = 0;
    /**
     * Extra share allowance beyond freeLimit. Each path lowers it as bonus shares or pages are
     * used.
     */
    private int bonusCount = 0;
    /**
     * The number of shares or pages taken from the bonus on the current click. It is reset at the
     * start of each share path.
     */
    private int actShareNumber = 0;
    private int coinsShareNumber = 0;
    private boolean shareStarted = false;
    private PermissionHelper.PermissionCallback permissionCallback;

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case 2131296696:
                checkPurchaseAndFinish();
                return;
            case R.id.id_layout_copy_link:
                // Reset so a bonus used on an earlier click is not charged again by this one.
                actShareNumber = 0;
                logProductClick("link_copy");
                linkText = "Copy Link";

                if (fileSize != 0) {
                    // Integer division drops the remainder, so the limit is more than 200 whole
                    // MiB. For example, 210,000,000 bytes / 1,048,576 = 200 and passes, while
                    // 210,763,776 bytes = 201 and is blocked. A fileSize of 0 skips the check.
                    if (fileSize / (1024 * 1024) > 200) {
                        String title200 = getResources().getString(2131888044);
                        String titletranslation200 = ResourceUtils.getLocalizedString(this, 2131888044);
                        String message200 = getResources().getString(2131888045);
                        String messagetranslation200 = ResourceUtils.getLocalizedString(this, 2131888045);
                        new AlertBuilder(this).setButtonLayout(1).setTitle(title200,titletranslation200).setMessage(message200,messagetranslation200).setNegativeButton(2131887508,null).create3();
                        return;
                    }
                }

                // Quota gating is skipped when getAdvOrChargeOrNormal() is 3 or an export is
                // already running.
                if (myApplication.getAdvOrChargeOrNormal() != 3&&!isExporting){
                    if (AppUtils.shouldShowSubs(docDataManager)){
                        int size = docPageCount;
                        // This is not enough credit for every page. With no redeems left today the
                        // subscribe page opens. Otherwise a credit is consumed and this click
                        // exports nothing.
                        if (currentCount+bonusCount < size){
                            if (docDataManager.getRedeemCountOneDay() <= 0) {
                                AppUtils.openSubscribeOrPage(activity,AppPrefs.getInstance(activity),7,true,16, PromoKind.share.name());
                                return;
                            }
                            consumeShareCredit();
                            return;
                        }
                        // For example, 5 pages, bonusCount 1, freeLimit 3 and shareDocCount 2 give
                        // 5 - 1 - (3 - 2) = 3.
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
                        // Link copying counts one use per share, whatever the page count. With
                        // freeLimit 3 and bonusCount 2, counts 0–2 are free, 3–4 each use one
                        // bonus, and 5 or more are blocked.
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

                // Link copying needs the network. Without it a toast is shown and nothing is
                // exported.
                if (!AppUtils.isNetworkAvailable(this)) {
                    ToastUtils.showToast(this, 2131887427);
                    return;
                }

                AccountDialogs.logEvent(AnalyticsEvent.sharelink_copy.name(), Activity_Share.this);
                // exportType tells the export step which action follows: 1 file share, 2 mail, 3
                // fax, 4 link share, 5 link copy, 6 gallery.
                exportType = 5;
                exportPdf();
                return;
            case R.id.id_layout_mailfax: // 填写邮箱长链分享
                // Reset so a bonus used on an earlier click is not charged again by this one.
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
                        // Mail and file shares count pages, not shares. For example, with
                        // shareDocCount 1, 4 pages, freeLimit 3 and bonusCount 2: 5 > 5 is false
                        // and 5 > 3 is true, so 2 pages come from the bonus and bonusCount drops
                        // to 0.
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

                // Set before the export starts, so the return to this screen can be recognised.
                awaitingReturn = true;
                exportType = 2;

                linkText = "Mail Me";

                // imageCount picks the export: 0 PDF, 1 pages, 2 OCR text, 3 Excel. Any other
                // value exports nothing here, though the counters below are still written.
                if (imageCount == 0) {
                    exportPdf();
                } else if (imageCount == 1) {
                    exportSharePages();
                } else if (imageCount == 2) {
                    exportOcrText();
                } else if (imageCount == 3) {
                    shareAsExcel();
                }

                // Usage is committed after the export call, under the same conditions as the
                // gating. In subscription mode a credit is charged, and the return skips the
                // break.
                if (myApplication.getAdvOrChargeOrNormal() != 3&&docDataManager.getNewVersion810() == 1 && !isExporting) {
                    if (AppUtils.shouldShowSubs(docDataManager)){
                        chargeShareCredit();
                        return;
                    }
                    // When bonus pages were used, the free quota is spent, so the count is pinned
                    // at freeLimit rather than summed. The award is charged for actShareNumber
                    // pages.
                    if (actShareNumber != 0) {
                        docDataManager.setShareDocCount(freeLimit);
                        AppUtils.consumeAward(docId,AccountDialogs.getUniqueDeviceId(this),"share",actShareNumber,adHelper);
                    } else {
                        docDataManager.setShareDocCount(docDataManager.getShareDocCount() + docPageCount);
                    }
                    // Pages not covered by the bonus go to the device award. For example, 4 pages
                    // with actShareNumber 2 charge 2 pages, and actShareNumber 0 charges all 4.
                    if (docPageCount > actShareNumber) {
                        AppUtils.consumeDeviceAward(AccountDialogs.getUniqueDeviceId(this),"share",docPageCount-actShareNumber,coinsCallback);
                    }
                }
                break;
            case 2131298012:
                cancelShare();
                return;
            case R.id.share_close:
                actShareNumber = 0;
                // Saving to the gallery only exports when imageCount is 1. Other values fall
                // through to the break and do nothing.
                exportType = 6;
                linkText = "Save to Gallery";
                if (imageCount == 1){
                    exportSharePages();
                    return;
                }
                break;
            case 2131298399:
                actShareNumber = 0;
                AccountDialogs.logEvent(AnalyticsEvent.sharefile_sendfax.name(), Activity_Share.this);
                awaitingReturn = true;
                exportType = 3;
                linkText = "Fax";
                // Fax supports only the PDF and page exports. Other imageCount values reach the
                // break without exporting.
                if (imageCount == 0) {
                    exportPdf();
                    return;
                }
                if (imageCount == 1) {
                    exportSharePages();
                    return;
                }
                break;
            case R.id.id_layout_share: // 分享文件
                // Reset so a bonus used on an earlier click is not charged again by this one.
                actShareNumber = 0;

                // imageCount 4 takes the link-sharing path with its own size and network checks.
                // Every other value shares the file itself.
                if (imageCount == 4) {
                    if (!AppUtils.isNetworkAvailable(this)) {
                        ToastUtils.showToast(this, 2131887427);
                        return;
                    }

                    linkText = "Share Link";
                    logProductClick("link_share");
                    // This is the same 200 MiB whole-number limit as link copying. Oversized files
                    // get the alert and no export.
                    if (fileSize != 0 && fileSize/(1024*1024)>200){
                        String title200 = getResources().getString(2131888044);
                        String titletranslation200 = ResourceUtils.getLocalizedString(this, 2131888044);
                        String message200 = getResources().getString(2131888045);
                        String messagetranslation200 = ResourceUtils.getLocalizedString(this, 2131888045);
                        new AlertBuilder(this).setButtonLayout(1).setTitle(title200,titletranslation200).setMessage(message200,messagetranslation200).setNegativeButton(2131887508,null).create3();
                    } else {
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
                                // As with copying, a link share counts one use per share.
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
                            // The first argument to setProgress differs by entry point: 1 for link
                            // sharing, -1 for mail and 0 for file sharing.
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
                        String type = imageCount == 5 ? ExportType.word.name(): ExportType.excel.name();
                        if (adHelper2 == null) {
                            adHelper2 = new ConvertManager(this, dbHelper);
                        }
                        adHelper2.setShareMode(true);
                        adHelper2.setListener(new ConvertManager.ConvertListener() {
                            @Override
                            public void onSharePrepared() {
                                // Usage is counted only when the converted file is ready, so a
                                // conversion that never finishes leaves the counters unchanged.
                                if (Activity_Share.getDocDataManager(Activity_Share.this).getShareDocCount()
                                        + Activity_Share.getDocPageCount(Activity_Share.this)
                                        > Activity_Share.getFreeLimit(Activity_Share.this)) {
                                    Activity_Share.countShareUsage(Activity_Share.this);
                                    Activity_Share.setActShareNumber(Activity_Share.this,
                                            Activity_Share.getDocDataManager(Activity_Share.this).getShareDocCount()
                                            + Activity_Share.getDocPageCount(Activity_Share.this)
                                            - Activity_Share.getFreeLimit(Activity_Share.this));
                                    Activity_Share.setBonusCount(Activity_Share.this,
                                            Activity_Share.getBonusCount(Activity_Share.this)
                                            - Activity_Share.getActShareNumber(Activity_Share.this));
                                } else {
                                    Activity_Share.countShareUsage(Activity_Share.this);
                                }
                                // Counters are written only when no export is running, the same
                                // condition the gating above uses.
                                if (!Activity_Share.isExporting(Activity_Share.this)) {
                                    if (Activity_Share.getActShareNumber(Activity_Share.this) != 0) {
                                        Activity_Share.getDocDataManager(Activity_Share.this)
                                                .setShareDocCount(Activity_Share.getFreeLimit(Activity_Share.this));
                                        AppUtils.consumeAward(Activity_Share.getDocId(Activity_Share.this),
                                                AccountDialogs.getUniqueDeviceId(Activity_Share.getActivity(Activity_Share.this)),
                                                "share", Activity_Share.getActShareNumber(Activity_Share.this),
                                                Activity_Share.this.adHelper);
                                    } else {
                                        Activity_Share.getDocDataManager(Activity_Share.this)
                                                .setShareDocCount(Activity_Share.getDocDataManager(Activity_Share.this).getShareDocCount()
                                                + Activity_Share.getDocPageCount(Activity_Share.this));
                                    }
                                    if (Activity_Share.getDocPageCount(Activity_Share.this)
                                            > Activity_Share.getActShareNumber(Activity_Share.this)) {
                                        AppUtils.consumeDeviceAward(AccountDialogs.getUniqueDeviceId(Activity_Share.getActivity(Activity_Share.this)),
                                                "share",
                                                Activity_Share.getDocPageCount(Activity_Share.this)
                                                - Activity_Share.getActShareNumber(Activity_Share.this), Activity_Share.this.coinsCallback);
                                    }
                                    // The remaining free count follows from the stored count. For
                                    // example, freeLimit 3 and shareDocCount 1 show 2.
                                    int remaining = Activity_Share.getFreeLimit(Activity_Share.this)
                                            - Activity_Share.getDocDataManager(Activity_Share.this).getShareDocCount();
                                    Activity_Share.updateShareCount(Activity_Share.this, remaining);
                                }
                                Activity_Share.trackShare(Activity_Share.this, "File", "Share");
                                // The saving flag is cleared after every prepared share, including
                                // when counters were left alone.
                                Activity_Share.setSaving(Activity_Share.this, false);
                            }

                            @Override
                            public void onUploadStarted() {
                                // Credit is charged at upload start only in subscription mode.
                                // Otherwise onSharePrepared does the charging.
                                if (Activity_Share.this.myApplication.getAdvOrChargeOrNormal() != 3
                                        && Activity_Share.getDocDataManager(Activity_Share.this).getNewVersion810() == 1
                                        && !Activity_Share.isExporting(Activity_Share.this)
                                        && AppUtils.shouldShowSubs(Activity_Share.getDocDataManager(Activity_Share.this))) {
                                    Activity_Share.this.chargeShareCredit();
                                }
                            }

                            @Override
                            public void onResult(int result) {
                                // The dialog may never have been created or may already be closed,
                                // so both are checked before dismissing.
                                if (Activity_Share.getLoadingDialog(Activity_Share.this) != null
                                        && Activity_Share.getLoadingDialog(Activity_Share.this).isShowing()) {
                                    Activity_Share.getLoadingDialog(Activity_Share.this).dismiss();
                                }
                            }

                            @Override
                            public void onStart() {
                                Activity_Share.showShareFormat(Activity_Share.this, type);
                            }
                        });
                        adHelper2.startConvert(sourceDocId, pages, type, convertOptions, convertExtras);
                        return;
                    }

                    // This is the same commit as in the mail path. It also refreshes the shown
                    // remaining count from freeLimit minus the stored count.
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
                // A single document completes one share mission. Otherwise one mission is created
                // per entry in pageList, each stamped with the current time, and an empty pageList
                // sends an empty list.
                if(isSingleDoc){
                    MissionSyncKt.completeMission2(this, MissionKey.share_doc.name(), docDataManager, value -> onAutoSaveChanged(value));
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
                // Renaming is offered only for a single document with imageCount 0. Other cases
                // fall through to the break.
                if(isSingleDoc&&imageCount==0){
                    new InputDialogBuilder(this)
                            .setText(binding.storefilename.getText().toString())
                            .setShowKeyboard(true)
                            .setConfirmButton(null, new OnInputConfirmListener() {
                                @Override
                                public void onConfirm(Dialog dlg, String text) {
                                    // A rejected name keeps the dialog open so the user can
                                    // correct it.
                                    if (!AppUtils.isSafeFileName(text.trim())){
                                        new ToastBuilder(Activity_Share.getActivity(Activity_Share.this),
                                                Activity_Share.this.getResources().getString(2131886872)).show();
                                        return;
                                    }
                                    if (dlg != null) {
                                        dlg.dismiss();
                                    }
                                    // An empty text never replaces the current name.
                                    if (!TextUtils.isEmpty(text)) {
                                        Activity_Share.this.binding.storefilename.setText(text);
                                    }
                                }
                            })
                            .create4();
                    return;
                }
                break;
            case R.id.share20:
                // The subscription check shows its own alert. Only on success does the subscribe
                // screen open, with fromwhich 2, and failure does nothing.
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

    @Override
    public void parseIntentExtras(Bundle savedInstanceState) {
    }

    /**
     * Case-insensitive substring match on file names. The keyword is lower-cased once here, so a
     * null keyword throws at construction.
     */
    class ContainsNameFilter implements FilenameFilter {
        private String keyword;

        public ContainsNameFilter(String keyword) {
            this.keyword = keyword.toLowerCase();
        }

        @Override
        public boolean accept(File dir, String name) {
            // Both sides lower-case with the default locale, so they match each other under any
            // locale.
            return name.toLowerCase().contains(keyword);
        }
    }

}
