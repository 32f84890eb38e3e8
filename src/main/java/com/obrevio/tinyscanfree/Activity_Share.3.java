package com.obrevio.tinyscanfree;

import app.ui.binding.ShareSettings;
import util.AnalyticsEvent;
import app.util.AnalyticsKey;
import app.util.AppPrefs;
import app.util.AppUtils;
import app.util.IapLauncher;
import app.util.ItemField;
import util.JsonUtils;
import app.util.PermissionHelper;
import app.util.PurchasePricing;
import app.util.ZipHelper;
import app.convert.ConvertManager;
import app.dialog.AlertBuilder;
import app.dialog.ToastBuilder;
import adapter.ShareExportHelper;
import app.adapter.ShareSizeAdapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.obrevio.cloud.ActivityCommonSubscribe;
import com.obrevio.cloud.SubscriptionManager;
import com.obrevio.data.CropBounds;
import com.obrevio.data.Page;
import com.obrevio.data.PlanInfo;
import com.obrevio.data.Profile;
import com.obrevio.db.ScannerDBHelper;
import com.obrevio.entity.FooterDao;
import com.obrevio.entity.NumberingDao;
import com.obrevio.maintab.BaseActivity;
import com.obrevio.utiltools.BitmapTools;
import com.obrevio.utiltools.PDFTools;

import widget.DialogUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class Activity_Share extends BaseActivity {
    private ArrayList linkItems = new ArrayList<>();
    private ShareExportHelper exportHelper;
    private ScannerDBHelper dbHelper;
    /**
     * Number of shares allowed before the local count reaches zero.
     */
    private int freeLimit = 3;
    private boolean isSingleDoc;
    private Activity  activity;
    MyApplication app28;
    private boolean isExporting;
    private boolean isLoading = false;
    private int currentCount = 0;

    private Typeface typeface10;

    AppUtils.ShareAwardListener adHelper;

    private int actShareNumber = 0;

    int actShareCount = 0;


    private String shareTitle;


    private boolean hasWatermark;

    /**
     * Share-time values that allow the subscription offer on leaving. loadAllowedTypes may replace
     * them.
     */
    private  int[] allowedShareModes = {1, 3, 4};

    private IapLauncher docUsage;

    int baseShareNumber;

    AppUtils.DeviceAwardListener coinsCallback;

    private boolean canEdit = true;

    private com.android.billingclient.api.f_2 billingClient2;
    private PlanInfo docData;
    private PlanInfo dataHelper;

    boolean hasOcr;

    ShareSettings binding;

    Handler handler;
    private Dialog popupDialog;
    private Dialog progressDialog16;
    private Dialog cancelDialog;

    private ArrayList pageList =  new ArrayList<>();

    ArrayList documentList =  new ArrayList<>();


    private AppPrefs docDataManager;

    private int bonusCount = 0;

    /**
     * 0 keeps the user's JPG quality, 1 is medium and 2 is the smallest output.
     */
    private int compressLevel = 0;

    private int exportType;
    private String docTitle;
    private String docName;

    private boolean hasPassword;

    private String pdfPwd;
    private List itemList;
    private ArrayList fileItems = new ArrayList<>();
    private String pdfPath;

    private int imageCount = 0;

    SharedPreferences prefs9;
    private int shareMode;



    private ShareSizeAdapter detailAdapter;
    private String pageCountText;
    private ConvertManager adHelper2;
    private long startTime;
    private SubscriptionManager adManager;
    private Dialog loadingDialog;
    private String startTag;
    private PermissionHelper.PermissionCallback listener;


    /** Applies fonts, backgrounds and click listeners, then shows the remaining free share count. */
    private void setupViews() {
        typeface10 = AppUtils.getRobotoMedium(activity);
        Typeface typeface14 = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Regular-14.ttf");
        binding.titleText.setTypeface(typeface10);
        binding.subtitleText.setTypeface(typeface10);
        binding.shareCountText.setTypeface(typeface14);
        binding.upgradeButton.setTypeface(typeface14);
        binding.captionText.setTypeface(typeface14);
        binding.detailText.setTypeface(typeface14);
        binding.hintText.setTypeface(typeface14);
        binding.noteText.setTypeface(typeface14);
        binding.infoText.setTypeface(typeface14);

        binding.primaryOptionLayout.setBackground(createRoundedBackground(1));
        binding.highlightOptionLayout.setBackground(createRoundedBackground(5));
        binding.mailOptionLayout.setBackground(createRoundedBackground(3));
        binding.plainOptionLayout.setBackground(createRoundedBackground(2));

        binding.backButton.setOnClickListener(this);
        binding.actionButton.setOnClickListener(this);
        binding.primaryOptionLayout.setOnClickListener(this);
        binding.upgradeButton.setOnClickListener(this);
        binding.plainOptionLayout.setOnClickListener(this);
        binding.highlightOptionLayout.setOnClickListener(this);
        binding.mailOptionLayout.setOnClickListener(this);
        binding.optionsButton.setOnClickListener(this);



        String useremail2 = prefs9.getString("email", "");
        // With the 80 flag on, "Mail Me" is hidden until an address has been stored.
        if (docDataManager.getNewVersion80() ==1 && TextUtils.isEmpty(useremail2)){
            binding.mailOptionLayout.setVisibility(View.GONE);
        }

        // The free-share banner appears only outside mode 3 and with the 810 flag on.
        if (app28.getAdvOrChargeOrNormal() != 3 && docDataManager.getNewVersion810() == 1){
            binding.miniShareLayout.setVisibility(View.VISIBLE);
        }

        // free shares left; may be negative
        int doccount = freeLimit - docDataManager.getShareDocCount() ;
        boolean requiresConfirm = AppUtils.shouldShowSubs(docDataManager);
        if (requiresConfirm ) {
            // Adds the account's stored share count to the local remainder. For example, with
            // freeLimit 3 and 5 local shares, doccount is -2; a stored count of 4 then gives 2.
            currentCount = dbHelper.getShareCount(docDataManager.getLoginUid()) + doccount;
           Log.e("refreshShareCount" , ">>>>>>>>>>>>3   "+freeLimit  +"    "+docDataManager.getShareDocCount()  );
            refreshShareCount(currentCount);
        }else {
            Log.e("refreshShareCount" , ">>>>>>>>>>>>2" );
            refreshShareCount(doccount);
        }
    }

    /** Offers the subscription page on leaving when the mini share plan applies; otherwise just finishes. */
    private void checkPurchaseAndFinish() {

        // The offer is considered only outside mode 3, with the 810 flag on, while local free
        // shares remain or actShareNumber is non-zero, and never while isLoading is set.
        if (app28.getAdvOrChargeOrNormal() != 3 && docDataManager.getNewVersion810() == 1 && ( ((freeLimit - docDataManager.getShareDocCount() > 0)) || actShareNumber!=0  ) && !isLoading){
            boolean isMulti = false;
            // Checks whether the stored share time is one of allowedShareModes. That array is {1,
            // 3, 4} unless loadAllowedTypes replaced it.
            for (int i = 0 ; i < allowedShareModes.length ; i++){
                if (docDataManager.getShareTime() == allowedShareModes[i]){
                    isMulti = true;
                    break;
                }
            }

            if (isMulti || actShareNumber!=0 ){
                if (AppUtils.shouldShowSubs(docDataManager)) {
                    SubscriptionManager.getInstance(this).checkSubscriptionWithAlert(this, new SubscriptionManager.ResultListener() {
                        @Override
                        public void onSuccess() {
                            Activity_Share.setPwdChanged(Activity_Share.this, true);
                            Intent intent = new Intent();
                            intent.setClass(getActivity(Activity_Share.this), ActivityCommonSubscribe.class);
                            intent.putExtra("fromwhich", 1);
                            startActivity(intent);
                            // The caller receives result code 30011 only on this path, where the
                            // subscription page was started.
                            setResult(30011);
                            finish();
                        }

                        @Override
                        public void onFailure() {
                                // A failed or declined check still closes the screen, the same as
                                // the other branches.
                                finish();
                        }
                    }, false);
                } else {
                    finish();
                }
            }else {
                finish();
            }
        }else {
            finish();
        }


    }

    private void logProductClick(String entranceName) {
        Map<String , String > properties = new HashMap<String ,String >();
        properties.put(ItemField.Item_name.name(), entranceName);

        // The clicked entrance is logged as the item name of a product click.
        PurchasePricing.logEvent(docDataManager ,AnalyticsKey.ProductItemClick.name(), properties);

    }

    private void dismissInputPopup(PopupWindow inputDialog, View pop_imput_bg1) {
        ((InputMethodManager) (activity.getSystemService(Context.INPUT_METHOD_SERVICE))).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        inputDialog.dismiss();
    }

    /** Stores the entered address and sends the files to a mail app only. */
    private void onMailMeConfirm(EditText emailInput, PopupWindow inputWindow, String mimeType, String subject, ArrayList uris, int fileType, View view) {
        String email = emailInput.getText().toString();
        // An empty address is accepted and stored. Only a non-empty address that fails validation
        // stops the send.
        if (!email.equals("") && !isValidEmail(email)) {
            inputWindow.dismiss();
            new AlertBuilder(activity).setTitle(2131888370).setMessage(2131887085).setButtonLayout(1).setPositiveButton(2131887508, null).show();
            return;
        }
        docDataManager.setEmail(activity, emailInput.getText().toString());
        inputWindow.dismiss();
        List mailIntents = new ArrayList<>();
        Intent intent = new Intent("android.intent.action.SEND_MULTIPLE");
        intent.setType(mimeType);
        intent.putExtra("android.intent.extra.SUBJECT", subject);
        // One intent is built per activity that can take this MIME type. Only those that pass the
        // name filter below are kept.
        List<ResolveInfo> resolveInfos = getPackageManager().queryIntentActivities(intent, 0);
        if (!resolveInfos.isEmpty()) {
            for (ResolveInfo info : resolveInfos) {
                Intent mailIntent = new Intent("android.intent.action.SEND_MULTIPLE");
                mailIntent.setType(mimeType);
                mailIntent.putExtra("android.intent.extra.SUBJECT", subject);
                // only mail clients are offered
                if (!info.activityInfo.packageName.toLowerCase().contains("mail")
                        && !info.activityInfo.name.toLowerCase().contains("mail")
                        && !info.activityInfo.packageName.toLowerCase().contains("inbox")
                        && !info.activityInfo.packageName.toLowerCase().contains("com.fsck.k9")
                        && !info.activityInfo.name.toLowerCase().contains("blue")
                        && !info.activityInfo.packageName.toLowerCase().contains("outlook")) {
                    continue;
                }
                mailIntent.putExtra("android.intent.extra.STREAM", uris);
                // The recipient is read from prefs9, not from the text just entered.
                mailIntent.putExtra("android.intent.extra.EMAIL", new String[]{prefs9.getString("email", "")});
                mailIntent.setPackage(info.activityInfo.packageName);
                mailIntents.add(mailIntent);
            }
            if (mailIntents.size() > 0) {
                // The first mail intent becomes the chooser's main target. It is removed so it is
                // not listed a second time among INITIAL_INTENTS.
                Intent chooser = Intent.createChooser((Intent) mailIntents.remove(0), "Export");
                chooser.putExtra("android.intent.extra.INITIAL_INTENTS",
                        (Parcelable[]) mailIntents.toArray(new Parcelable[0]));
                // Request code 3 identifies this mail share in the result callback.
                startActivityForResult(chooser, 3);
                // File type 0 is logged as PDF, 1 and 2 as JPG, 3 as text and 4 as Word.
                if (fileType == 0) {
                    com.obrevio.login.AccountDialogs.logEvent(AnalyticsEvent.share_pdf.name(), activity);
                }
                if (fileType == 1) {
                    com.obrevio.login.AccountDialogs.logEvent(AnalyticsEvent.share_jpg.name(), activity);
                }
                if (fileType == 2) {
                    com.obrevio.login.AccountDialogs.logEvent(AnalyticsEvent.share_jpg.name(), activity);
                }
                if (fileType == 3) {
                    com.obrevio.login.AccountDialogs.logEvent(AnalyticsEvent.share_txt.name(), activity);
                }
                if (fileType == 4) {
                    com.obrevio.login.AccountDialogs.logEvent(AnalyticsEvent.share_word.name(), activity);
                }
                logShareEvent("File", "Mail Me");
                return;
            }
            // Shown when apps exist but none passed the mail filter.
            new ToastBuilder(activity, 2131886373, 0).show();
            return;
        }
        // Shown when no app accepts this MIME type at all.
        new ToastBuilder(activity, 2131886373, 0).show();
    }

    /**
     * Picks the style by how many free shares are left. Above 2 it uses the dark style; 1 or 2
     * uses the main colour, with reminders3 for exactly 1; zero or less uses the red style and
     * highlights the app name instead of a number.
     */
    private void refreshShareCount(int count) {
        Log.e("refresh sahre count" ,count+"  ");
        String highlight;
        String text ;
        int colorPrefix ;
        int colorNumber ;
        if (count > 2){
            highlight = count+"";
            text = String.format(getResources().getString(R.string.mini_share_reminders2), highlight);
            colorPrefix = getResources().getColor(R.color.mini_count_black, null);
            colorNumber = getResources().getColor(R.color.white, null);
            binding.miniShareLayout.setBackground(getResources().getDrawable(R.drawable.share_mini_bg1));
            binding.upgradeButton.setBackground(getResources().getDrawable(R.drawable.share_pro_button_bg, null));
        }
        else if(count >0){
            highlight = count+"";
            if (count == 1){
                text = String.format(getResources().getString(R.string.mini_share_reminders3), highlight);
            }else {
                text = String.format(getResources().getString(R.string.mini_share_reminders2), highlight);
            }
            colorPrefix = getResources().getColor(R.color.colorMain, null);
            colorNumber = getResources().getColor(R.color.white, null);
            binding.miniShareLayout.setBackground(getResources().getDrawable(R.drawable.share_mini_bg2));
            binding.upgradeButton.setBackground(getResources().getDrawable(R.drawable.share_pro_button_bg2, null));
        }
        else {
            colorPrefix = getResources().getColor(R.color.red, null);
            colorNumber =getResources().getColor(R.color.white, null);
            highlight = "" + getResources().getString(R.string.app_name_new);
            text = String.format(getResources().getString(R.string.mini_share_reminders), highlight);
            binding.miniShareLayout.setBackground(getResources().getDrawable(R.drawable.share_mini_bg3));
            binding.upgradeButton.setBackground(getResources().getDrawable(R.drawable.share_pro_button_bg3, null));
        }
        binding.upgradeButton.setTextColor(colorNumber);
        // The span covers the last occurrence of the highlight in the formatted text. For count 12
        // with reminders2, the last "12" in the sentence gets colorPrefix.
        int index = text.lastIndexOf(highlight) ;
        int indexEnd = index + highlight.length() ;
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ForegroundColorSpan(colorPrefix), index, indexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.shareCountText.setText(spannableString);
    }


    private void saveToGallery() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The selected-file list is read again on every pass. Message 10 is sent only
                // after all files are saved.
                for (int i = 0; i < getSelectedFiles(Activity_Share.this).size(); i++) {
                    File file = new File(((File) getSelectedFiles(Activity_Share.this).get(i)).getPath());
                    AppUtils.saveImageToGallery(Activity_Share.this, file.getPath(), file.getName(), false);
                }
                trackShare(Activity_Share.this, "File", "Save to Gallery");
                Message msg = new Message();
                msg.what = 10;
                handler.sendMessage(msg);
            }
        }).start();
    }


    private void applyFreeQuota() {
        // Ad flags are set only outside mode 3 and while the 810 flag is 0.
        if (app28.getAdvOrChargeOrNormal() != 3){
            if (docDataManager.getNewVersion810() == 0) {
                int adsType = AppUtils.resolveRegionCode(docDataManager);
                // Region code 2 turns on video ads and 1 turns on interstitial and banner ads. Any
                // other code changes nothing.
                if (adsType == 2){
                    docDataManager.setShowVideoAd(true);
                }else if (adsType == 1){
                    docDataManager.setShowInterstitialAd(true);
                    docDataManager.setShowBannerAd(true);
                }
            }
        }

    }




    private void loadAllowedTypes() {

        // An empty stored value keeps the current allowedShareModes.
        if (TextUtils.isEmpty(docDataManager.getShareTimesIap())) return;
        try {
            JSONArray arr = new JSONArray(docDataManager.getShareTimesIap());
            // An empty JSON array also keeps the current values. The array is replaced only when
            // at least one element exists.
            if ( arr.length() > 0){
                allowedShareModes = new int[arr.length()];
                for (int i = 0; i < arr.length() ; i++) {
                    // Each element must be an Integer. A parse or cast failure is swallowed by the
                    // catch below, and the loop stops at that element.
                    allowedShareModes[i] = (Integer) arr.get(i);
                }
            }
        } catch (Exception e) {

        }
    }


    /**
     * Of the plans passed in, only result, helper and autoServer are kept.
     */
    private void setSubscriptionInfo(com.android.billingclient.api.f_2 result, PlanInfo helper, PlanInfo scanHelper, PlanInfo autoArchive, PlanInfo autoServer, PlanInfo docInfo) {
        this.billingClient2 = result;
        this.dataHelper = helper;
        this.docData = autoServer;
        // hasWatermark becomes true when autoServer has a non-empty value. It is never cleared
        // here.
        if (autoServer != null && !TextUtils.isEmpty(autoServer.getValue())){
            hasWatermark = true;
        }
    }

    private void handleNoop() {

    }

    private void countShareUse() {
        // Counts one more share use in the stored preferences.
        docDataManager.setUseShareCount(docDataManager.getUseShareCount() + 1);
    }

    private void onShareMissionCreated(Object arg) {
        // arg must be a Boolean. Any other type throws ClassCastException, and null throws
        // NullPointerException on unboxing.
        boolean flag = (Boolean) arg;
        docDataManager.setHasNewMedal(flag);
    }

    private void onAutoSaveChanged(Object arg) {
        // arg must be a Boolean, as in onShareMissionCreated; the result goes to the same
        // new-medal flag.
        boolean flag = (Boolean) arg;
        docDataManager.setHasNewMedal(flag);
    }

    private void setProgress(int i , int type) {
        // Type and origin must be set on docUsage before startPurchase reads them.
        docUsage.setType(i);
        docUsage.setFromWhich(type);
        docUsage.startPurchase(1);
    }

    /**
     * Renders every page as a JPEG into the share folder on a background thread, zips them when
     * there are more than nine pages, and then notifies the handler.
     */
    private void exportSharePages() {
        // The dialog cannot be cancelled, so the user waits until the handler reacts to 33 or 333.
        loadingDialog = DialogUtils.createLoadingDialog(this, "sf");
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Empties the share folder and installs a fresh empty share list before any page
                // is written, so output from an earlier export is not reused.
                AppUtils.deleteDirContents(getShareFilePath(Activity_Share.this), false);
                setShareFiles(Activity_Share.this, new ArrayList<>());

                if (isSingleDoc(Activity_Share.this)){
                    if (getPages(Activity_Share.this).size()!=0){
                        int count = getPages(Activity_Share.this).size();
                        List<Page> pages = getPages(Activity_Share.this);
                        for (Page eachPage : pages) {
                            // This is the page's 0-based position, passed with count for footer
                            // and page numbering. indexOf returns the first equal element.
                            int index = getPages(Activity_Share.this).indexOf(eachPage);
                            String pageName = eachPage.getPage_name();
                            String watermark = eachPage.getWartermark();
                            ArrayList<String> wartermarkitemList = PDFTools.parseWatermarkItems(watermark);
                            // The watermark, footer and numbering come from the document settings,
                            // so they are the same for every page of this document.
                            String cb = getDocSetting(Activity_Share.this).getWatermark();
                            CropBounds cropBounds = PDFTools.parseWatermark(cb);
                            // parseJsonOrThrow may throw. Nothing here catches it, and that would
                            // end the background thread.
                            FooterDao footerDao = (FooterDao) JsonUtils.parseJsonOrThrow(getDocSetting(Activity_Share.this).getDoc_footer(), FooterDao.class);
                            NumberingDao numberingDao = (NumberingDao) JsonUtils.parseJsonOrThrow(getDocSetting(Activity_Share.this).getDoc_numbering(), NumberingDao.class);
                            BufferedOutputStream bos = null;
                            FileOutputStream fos = null;

                            try {
                                fos = new FileOutputStream(getShareFilePath(Activity_Share.this) + pageName);
                                bos = new BufferedOutputStream(fos);
                                Bitmap mybitmap = BitmapTools.getWatermarkedBitmap(Activity_Share.this, getFileName(Activity_Share.this) + pageName, cropBounds , wartermarkitemList, footerDao, numberingDao, index, count, screenWidth, screenHeight);
                                if (mybitmap != null) {
                                    // Compress level 0 uses the user's JPG quality, 1 uses quality
                                    // 50 and 2 uses quality 5.
                                    if (getCompressLevel(Activity_Share.this) == 0) {
                                        mybitmap.compress(Bitmap.CompressFormat.JPEG, getJpgQuality(Activity_Share.this), bos);
                                    } else {
                                        if (getCompressLevel(Activity_Share.this) == 1) {
                                            mybitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos);
                                        } else {
                                            if (getCompressLevel(Activity_Share.this) == 2) {
                                                mybitmap.compress(Bitmap.CompressFormat.JPEG, 5, bos);
                                            }
                                        }
                                    }
                                    // Only pages whose bitmap was produced are added to the
                                    // selected files.
                                    getSelectedFiles(Activity_Share.this).add(new File(getShareFilePath(Activity_Share.this) + pageName));
                                }
                            } catch (IOException e) {
                                // An IOException skips just this page. The export goes on with the
                                // remaining pages.
                                System.err.println(e.getMessage());
                            }
                        }
                        // many pages are sent as one zip, except for export types 3 and 6
                        if (getSharePageCount(Activity_Share.this) > 9 && getExportType(Activity_Share.this) != 3 && getExportType(Activity_Share.this) != 6) {


                            // Clears the zip target before zipping so the archive holds only this
                            // export.
                            AppUtils.deleteDirContents(getShareFileName(Activity_Share.this), false);

                            try {
                                // The archive is named after the document name currently shown,
                                // plus "_jpg".
                                ZipHelper.zipFiles(getShareFilePath(Activity_Share.this), getShareFileName(Activity_Share.this), binding.docNameText.getText().toString() + "_jpg", null);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            // 333 tells the handler a zip was produced. 33 means the individual
                            // JPEGs are shared.
                            Message msg = new Message();
                            msg.what = 333;
                            handler.sendMessage(msg);

                        } else {
                            Message msg = new Message();
                            msg.what = 33;
                            handler.sendMessage(msg);
                        }
                    }
                }else {
                    // Each Profile holds a document: address is the page folder, city is the
                    // watermark, code is the footer JSON and remark is the numbering JSON.
                    for (int i = 0; i < getPageList(Activity_Share.this).size(); i++){
                        Profile docProfile = (Profile) getPageList(Activity_Share.this).get(i);
                        String dirName = docProfile.getAddress();
                        String cb = docProfile.getCity();
                        CropBounds cropBounds = PDFTools.parseWatermark(cb);
                        FooterDao footerDao = (FooterDao) JsonUtils.parseJsonOrThrow(docProfile.getCode(), FooterDao.class);
                        NumberingDao numberingDao = (NumberingDao) JsonUtils.parseJsonOrThrow(docProfile.getRemark(), NumberingDao.class);
                        docProfile.getRank();
                        List<Page> pages = getDbHelper(Activity_Share.this).getSortedActivePages(dirName);
                        // Numbering restarts for every document. Two documents of 3 and 2 pages
                        // get positions 0–2 of 3, then 0–1 of 2.
                        int count = pages.size();

                        for (Page eachPage : pages) {
                            int index = pages.indexOf(eachPage);
                            String pageName = eachPage.getPage_name();
                            String watermark = eachPage.getWartermark();
                            ArrayList<String> wartermarkitemList = PDFTools.parseWatermarkItems(watermark);

                            BufferedOutputStream bos = null;
                            FileOutputStream fos = null;

                            try {
                                fos = new FileOutputStream(getShareFilePath(Activity_Share.this) + pageName);
                                bos = new BufferedOutputStream(fos);
                                Bitmap mybitmap = BitmapTools.getWatermarkedBitmap(Activity_Share.this, getFileName(Activity_Share.this) + pageName, cropBounds, wartermarkitemList, footerDao, numberingDao, index, count, screenWidth, screenHeight);
                                // This local value shadows the field of the same name, but it
                                // reads the same value through the accessor.
                                int compressLevel = getCompressLevel(Activity_Share.this);

                                if (mybitmap != null) {
                                    if (compressLevel == 0) {
                                        mybitmap.compress(Bitmap.CompressFormat.JPEG, getJpgQuality(Activity_Share.this), bos);
                                    } else {
                                        if (compressLevel == 1) {
                                            mybitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos);
                                        } else {
                                            if (compressLevel == 2) {
                                                mybitmap.compress(Bitmap.CompressFormat.JPEG, 5, bos);
                                            }

                                        }
                                    }
                                    getSelectedFiles(Activity_Share.this).add(new File(getShareFilePath(Activity_Share.this) + pageName));
                                }
                            } catch (IOException e) {
                                System.err.println(e.getMessage());

                            }

                        }
                    }
                    // many pages are sent as one zip, except for export types 3 and 6
                    if (getSharePageCount(Activity_Share.this) > 9 && getExportType(Activity_Share.this) != 3 && getExportType(Activity_Share.this) != 6) {


                        AppUtils.deleteDirContents(getShareFileName(Activity_Share.this), false);

                        try {
                            // For several documents, the archive is named after the first one in
                            // the list.
                            ZipHelper.zipFiles(getShareFilePath(Activity_Share.this), getShareFileName(Activity_Share.this), ((Profile) getPageList(Activity_Share.this).get(0)).getName() + "_jpg", null);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        Message msg = new Message();
                        msg.what = 333;
                        handler.sendMessage(msg);

                    } else {
                        Message msg = new Message();
                        msg.what = 33;
                        handler.sendMessage(msg);
                    }
                }

            }
        }).start();
    }


    private void onCancelClick(View v) {
        cancelDialog.dismiss();
    }

    private void onDismissClick(View v) {
        cancelDialog.dismiss();
    }


    /**
     * These static accessors take the instance so that the anonymous classes and helpers can read
     * and write its private state.
     */
    static ArrayList getPageList(Activity_Share some){
        return some.pageList;
    }

    static ShareSizeAdapter getPageManager(Activity_Share some){
        return some.detailAdapter;
    }

    static int getShareMode(Activity_Share some){
        return some.shareMode;
    }

    static int getCompressLevel(Activity_Share some){
        return some.compressLevel;
    }

    static boolean isSingleDoc(Activity_Share some){
        return some.isSingleDoc;
    }

    static int getExportType(Activity_Share some){
        return some.exportType;
    }

    static String getPdfPath(Activity_Share some){
        return some.pdfPath;
    }

    static AppPrefs getUserSetting(Activity_Share some){
        return some.docDataManager;
    }

    static ShareExportHelper getExportHelper(Activity_Share some){
        return some.exportHelper;
    }

    /**
     * Returns actShareNumber.
     */
    static int getFileCount(Activity_Share some){
        return some.  actShareNumber;
    }

    static String getShareTitle(Activity_Share some){
        return some.shareTitle;
    }

    static PlanInfo getDocInfo(Activity_Share some){
        return some.dataHelper;
    }

    static void setSaving(Activity_Share some, boolean val){
        some.isExporting = val;
    }

    static void setShareFiles(Activity_Share some, List val){
        some.itemList = val;
    }

    static void setDownloading(Activity_Share some, boolean val){
        some . isLoading = val;
    }

    static void setPopupDialog(Activity_Share some, Dialog val){
        some.popupDialog = val;
    }

    static void setSaveDialog(Activity_Share some, Dialog val){
        some.loadingDialog = val;
    }

    static void setShareCount(Activity_Share some, int val){
        some.currentCount = val;
    }

    /**
     * Sets bonusCount.
     */
    static void setPageSize(Activity_Share some, int val){
        some. bonusCount = val;
    }

    static void setImageCount(Activity_Share some, int val){
        some . imageCount = val;
    }


}
