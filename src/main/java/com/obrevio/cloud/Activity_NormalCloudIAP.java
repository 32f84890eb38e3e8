/*
 * Shows a paywall that offers a yearly subscription and a lifetime product, and starts and
 * confirms their purchase. onCreate builds the billing client, picks a banner from the intent's
 * "from" extra and asks the server for the user's orders. Prices reach applyProductData through
 * the plans callback, and order flags reach fetchUserOrderInfo; both paths end in refreshPlanLabel
 * and refreshPriceViews, which read the shared price holders and AppPrefs flags. The chosen card
 * is kept in selectedPlan and read when a purchase starts, through startPurchase and, for
 * signed-in users, a server check first. Finished purchases come back through
 * PurchasesUpdatedHandler and PurchaseVerifyCallback to verifySubscriptionOrders, which records
 * the orders and closes the screen with result 30010.
 */
package com.obrevio.cloud;

import app.tools.ToastHelper;

import app.ui.binding.HomeHeaderBinding2;

import app.util.AnalyticsEvent;
import app.util.AppPrefs;
import app.util.AppUtils;
import app.util.PromoKind;
import app.util.PurchasePricing;
import app.util.ViewUtils;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.load.DataSource;

import androidx.activity.OnBackPressedCallback;

import com.android.billingclient.api.PurchasesUpdatedListener;

import app.adapter.SubscribeIntroBannerAdapter;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.request.target.Target;

import app.dialog.ToastBuilder;

import app.dialog2.SupportReporter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.obrevio.data.MediaDetails;
import com.obrevio.entity.IntroItem;
import com.obrevio.login.AccountDialogs;
import com.obrevio.maintab.BaseActivity;
import com.obrevio.maintab.MeFragment;
import com.obrevio.orderverify.OrderVerify;
import com.obrevio.orderverify.TaskCallback;
import com.obrevio.orderverify.VerifyResponse;
import com.obrevio.tinyscanfree.Activity_Setting_user;
import com.obrevio.tinyscanfree.MyApplication;
import com.obrevio.tinyscanfree.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.quatetro.phplogin.bean.OldOrders;
import com.quatetro.phplogin.bean.OrderInfo;
import com.quatetro.phplogin.bean.ProductOrderInfo;
import com.quatetro.phplogin.login.CHttpManager;
import com.youth.banner.listener.OnPageChangeListener;
import com.youth.banner.util.BannerUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * State shared by the callbacks lives in fields: billing callbacks fill the product details,
 * applyProductData swaps the price holders, and setupFromIntent fixes marketType and pageSource,
 * which are later read by analytics and purchase reporting.
 */
public class Activity_NormalCloudIAP extends BaseActivity {
    // 来源标识
    public static String addShapeSource = "from_add_shape";
    /**
     * setupFromIntent compares each of these values with the "from" extra; they are not final, so
     * assigning to one elsewhere would change which extra matches.
     */
    public static String addImageSource = "from_add_image";
    public static String addSingleWaterSource = "from_add_signle_water";
    public static String addDateSource = "from_add_date";
    public static String normalSource = "from_normal";
    public static String idScanSource = "from_id_scan";
    public static String passportSource = "from_passport";
    public static String bookScanSource = "from_book_scan";
    public static String watermarkSource = "from_watermark";
    public static String mathSource = "from_math";
    public static String countSource = "from_count";
    public static String textRecognitionSource = "from_text_recognition";
    public static String passPdfSource = "from_pass_pdf";
    public static String addTextSource = "from_add_text";
    // The same sources under the names other screens use.
    public static String textSource = addTextSource;
    /**
     * Each alias copies its value once, at class initialisation; if an original is reassigned
     * later, its alias keeps the old string.
     */
    public static String imageSource = addImageSource;
    public static String dateSource = addDateSource;
    public static String stampSource = addShapeSource;
    public static String bookSource = bookScanSource;
    public static String idCardSource = idScanSource;
    public static String FROM_TO_TEXT = textRecognitionSource;
    public static String FROM_WATERMARK = watermarkSource;
    public static String FROM_ANTI_THEFT = addSingleWaterSource;

    // 主UI引用
    private HomeHeaderBinding2 binding;
    private MyApplication app;
    /**
     * Package-private so that PurchasesUpdatedHandler and PurchaseVerifyCallback can read the
     * login uid and set the purchase type through it.
     */
    AppPrefs userAccount;

    // 计费客户端与产品详情/价格
    BillingClient billingClient;
    /**
     * Stays null until applyProductData runs. The plan-item branch and the purchase branch of
     * widgetClick test it first and show the network message while it is null.
     */
    private ProductDetails productDetails;           // 主订阅产品
    private ProductDetails alternateProductDetails;  // 终身方案
    private String productOfferToken; // 优惠标识

    //（备注）价格相关：流程内不使用初始化值，统一由回调填充
    private MediaDetails fallbackPrice = new MediaDetails();           // 未使用
    /**
     * The starting empty holders matter: onOrderInfoLoaded can run before applyProductData, and it
     * reads yearlyPrice and lifetimePrice without null checks.
     */
    private MediaDetails yearlyPrice = new MediaDetails();  // 年订阅产品与基础套餐所选套餐价格
    private MediaDetails lifetimePrice = new MediaDetails();   // 终身产品价格
    private MediaDetails selectedPrice = new MediaDetails();
    /**
     * Filled in setupViews from the lifetime one-time offer: the formatted price goes in
     * displayName, the amount in micros in dateTaken and the currency code in location.
     */
    private MediaDetails billingStore = new MediaDetails(); // 一次性购买产品价格
    private SubscriptionManager purchaseFlowHelper;

    // UI状态
    private Typeface mediumTypeface;
    /**
     * 0 highlights the yearly card and 2 the lifetime card. 1 dims both cards and locks the action
     * button. widgetClick, startPurchase and checkPurchaseSuggestion branch on this value.
     */
    private int selectedPlan = 0;
    private List<IntroItem> bannerItems = new ArrayList<>();

    // Lambda使用的回调与加载资源
    private SuccessCallback successCallback;
    /**
     * Holds the GIF now playing in loadingImage, so that a reload or onDestroy can stop it.
     */
    private GifDrawable loadingDrawable;

    // 计时器（当前未启用）
    private Timer timer;
    private TimerTask timerTask;

    // SKU与来源标识
    private boolean hasPendingPromo = false;
    /**
     * Passed to the SubscriptionManager2 dialogs that startPurchase opens when a promo is pending.
     */
    private List skuList = new ArrayList<>(); // 查询的SKU列表
    private String sourceExtra = "";
    /**
     * Set by setupFromIntent and saved as the purchase type when orders are verified. It stays at
     * 3 when no branch and no extra changes it.
     */
    int pageSource = 3;                      // 来源页面编号
    /**
     * Chosen in setupFromIntent. Showing an owned plan switches it to currrentplan. It is sent
     * with the page-view and click analytics and stored on the application.
     */
    private String marketType = PromoKind.upgrade.name();  // 营销场景

    // 仅一次性回调栅栏（价格等可用时）
    boolean isPriceLoaded = false, isProductLoaded = false;

    // 是否有试用优惠
    boolean hasIntroOffer = false;
    private boolean isPurchasing = false;
    /**
     * purchaseListener, billingClient, userAccount and pageSource are package-private because
     * PurchasesUpdatedHandler and PurchaseVerifyCallback reach into this activity for them.
     */
    PurchasesUpdatedListener purchaseListener=new PurchasesUpdatedHandler(this);
    /**
     * Counts verification rounds that reach the server reply in verifySubscriptionOrders. The
     * success event is logged only when the count is 1, and any later round resets it to 0.
     */
    private int verifyAttempts = 0;

    /** 根据传入的 SOURCE 显示横幅图 */
    private void showAddImageBanner() {
        binding.bannerImage.setImageResource(R.drawable.img16pro4);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.bannerImage.getLayoutParams();
        params.width = AppUtils.dpToPx(this, 284); // adjust width
        params.height = AppUtils.dpToPx(this, 574); // adjust height
        params.topMargin = AppUtils.dpToPx(this, 4); //下移距离
        // The params object is changed in place and never passed back through setLayoutParams, so
        // the new size and margin take effect only through this requestLayout.
        binding.bannerImage.requestLayout();
        binding.bannerDesc.setText(getResources().getString(R.string.full_access_tips20));  //设置文字
        binding.brushImage.setVisibility(View.GONE); //隐藏掉特效图的这个子控件.画笔特效图添加一个文字提示
        binding.bannerTip.setVisibility(View.VISIBLE); //显示一个背景
    }

    /**
     * Same pattern as the add-image banner, with a 6 dp top margin and its own caption.
     */
    private void showAddShapeBanner() {
        binding.bannerImage.setImageResource(R.drawable.img16pro5);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.bannerImage.getLayoutParams();
        params.width = AppUtils.dpToPx(this, 284); // adjust width
        params.height = AppUtils.dpToPx(this, 574); // adjust height
        params.topMargin = AppUtils.dpToPx(this, 6); //下移距离
        binding.bannerImage.requestLayout();
        binding.bannerDesc.setText(getResources().getString(R.string.full_access_tips26));  //设置文字
        binding.brushImage.setVisibility(View.GONE); //隐藏掉特效图的这个子控件.画笔特效图添加一个文字提示
        binding.bannerTip.setVisibility(View.VISIBLE); //显示一个背景
    }

    /**
     * Also places the brush overlay, 158x52 dp and 264 dp from the top. The cast needs
     * brushImage's parent to be a RelativeLayout, or it throws ClassCastException.
     */
    private void showAddTextBanner() {
        binding.bannerImage.setImageResource(R.drawable.img16pro6);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.bannerImage.getLayoutParams();
        params.width = AppUtils.dpToPx(this, 284); // adjust width
        params.height = AppUtils.dpToPx(this, 574); // adjust height
        params.topMargin = AppUtils.dpToPx(this, 4); //下移距离
        binding.bannerImage.requestLayout();
        binding.bannerDesc.setText(getResources().getString(R.string.full_access_tips30));  //设置文字
        binding.brushImage.setVisibility(View.VISIBLE); //显示画笔特效图
        binding.brushImage.setImageResource(R.drawable.brush21);  //替换图
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams ) binding.brushImage.getLayoutParams();
        params1.width = AppUtils.dpToPx(this,158);
        params1.height = AppUtils.dpToPx(this, 52);
        params1.topMargin = AppUtils.dpToPx(this, 264); //下移距离
        binding.brushImage.requestLayout();
        binding.bannerTip.setVisibility(View.VISIBLE); //显示一个背景
    }

    /**
     * Picks the banner, pageSource and marketType from the intent extras, then reports the page
     * start. It must run after onCreate has set binding, userAccount, sourceExtra and
     * mediumTypeface, because the branches below use all of them.
     */
    private void setupFromIntent() {
        // With no intent, nothing is changed or reported: the normal banner drawn in onCreate and
        // pageSource 3 stay.
        if (getIntent() == null) return;

        String from = getIntent().getStringExtra("from");
        // These 28 dp caption margins are applied first, so showFunBanner, when it runs just
        // below, replaces them with its own 16 dp.
        ViewGroup.MarginLayoutParams textParams = (ViewGroup.MarginLayoutParams) binding.bannerDesc.getLayoutParams();
        textParams.leftMargin = BannerUtils.dp2px(28);
        textParams.rightMargin =BannerUtils.dp2px(28);
        binding.bannerDesc.setLayoutParams(textParams);
        // The fun banner can combine with a "from" value. The chain below may still draw another
        // banner over it and replace pageSource and marketType, for example to 4 and idcard for
        // the ID-scan source.
        if (getIntent().getBooleanExtra("HAS_FUN_BANNER", false)) {
            showFunBanner();
            pageSource = 3;
            String tmpfrom = getIntent().getStringExtra(MeFragment.fromActivityKey);
            // This branch reads the MeFragment origin key. With sub_upgradeaccount, an empty team
            // id gives currrentplan and a non-empty one gives upgrade; any other origin gives
            // upgrade.
            if (AnalyticsEvent.sub_upgradeaccount.name().equals(tmpfrom)) {
                if (!TextUtils.isEmpty(userAccount.getTeamId())) {
                    marketType = PromoKind.upgrade.name();
                } else {
                    marketType = PromoKind.currrentplan.name();
                }} else {
                marketType = PromoKind.upgrade.name();
            }
        }

        // At most one branch of this chain runs. A null "from" value, or one that matches no
        // branch, keeps the banner drawn in onCreate and the values set above.
        if (normalSource.equals(from)) {
            showNormalBanner();
            pageSource = 19;
            // Unlike the fun-banner block, this branch tests sourceExtra, the
            // Activity_Setting_user key read in onCreate. The team-id rule is the same: empty
            // gives currrentplan.
            if (AnalyticsEvent.sub_upgradeaccount.name().equals(sourceExtra)) {
                if (TextUtils.isEmpty(userAccount.getTeamId())) {
                    marketType = PromoKind.currrentplan.name();
                } else {
                    marketType = PromoKind.upgrade.name();
                }
            } else {
                marketType = PromoKind.upgrade.name();
            }
        } else if (PromoKind.upgrademyaccount.name().equals(from)) {
            marketType = PromoKind.upgrademyaccount.name();
        } else if (idScanSource.equals(from)) {
            showIdScanBanner();
            pageSource = 4;
            marketType = PromoKind.idcard.name();

        } else if (passportSource.equals(from)) {
            showPassportBanner();
            pageSource = 5;
            marketType = PromoKind.passport.name();

        } else if (bookScanSource.equals(from)) {
            showBookScanBanner();
            pageSource = 7;
            marketType = PromoKind.book.name();

        } else if (watermarkSource.equals(from)) {
            showWatermarkBanner();
            pageSource = 12;
            marketType = PromoKind.watermark.name();

        } else if (textRecognitionSource.equals(from)) {
            showTextRecognitionBanner();
            pageSource = 6;
            marketType = PromoKind.ocr.name();

        } else if (passPdfSource.equals(from)) {
            showPassPdfBanner();
            pageSource = 14;
            marketType = PromoKind.pdf.name();

        } else if (addTextSource.equals(from)) {
            showAddTextBanner();
            pageSource = 8;
            marketType = PromoKind.addtext.name();

        } else if (addShapeSource.equals(from)) { //特效
            showAddShapeBanner();
            pageSource = 10;
            marketType = PromoKind.addshape.name();

        } else if (addImageSource.equals(from)) {
            showAddImageBanner();
            pageSource = 9;
            marketType = PromoKind.addimage.name();

        } else if (addDateSource.equals(from)) {
            showAddDateBanner();
            pageSource = 11;
            marketType = PromoKind.adddate.name();

        } else if (addSingleWaterSource.equals(from)) {
            showSingleWaterBanner();
            pageSource = 13;
            marketType = PromoKind.spotwatermark.name();

        }else if (PromoKind.batch.name().equals(from) ) {
            marketType = PromoKind.batch.name();
        }
        else if(PromoKind.login.name().equals(from)) {
            marketType = PromoKind.login.name();
        }else if (PromoKind.identity.name().equals(from)) {
            marketType = PromoKind.identity.name();
        }else if (PromoKind.me_banner.name().equals(from)) {
            marketType = PromoKind.me_banner.name();
        }
        //设置site
        if (!TextUtils.isEmpty(sourceExtra) && AnalyticsEvent.sub_upgradeaccount.name().equals(sourceExtra)) {
            pageSource = 18;
        }
        if (getIntent().getBooleanExtra("fromsetting", false)) {
            pageSource = 19;
        }
        if (getIntent().getBooleanExtra("fromshare", false)) {
            pageSource = 20;
        }
        if (getIntent().getBooleanExtra("fromupgrade", false)) {
            pageSource = 29;
        }
        // Reported only after every override, so it carries the final pageSource.
        PurchasePricing.showBeginPage(this, pageSource);
    }

    /** 根据传入的 SOURCE 显示横幅图 */
    private void showBookScanBanner() {
        binding.bannerImage.setImageResource(R.drawable.book_full_banner);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.bannerImage.getLayoutParams();
        params.width = getResources().getDisplayMetrics().widthPixels; // adjust width
        params.height = params.width * 1335/1179; // adjust height
        params.topMargin = AppUtils.dpToPx(this, -1); //下移距离
        binding.bannerImage.requestLayout();
        binding.bannerDesc.setText(getResources().getString(R.string.importFrompdftxt));
        binding.brushImage.setVisibility(View.GONE); //隐藏掉画笔图
        binding.bannerTip.setVisibility(View.VISIBLE); //显示一个背景
    }

    /** 根据传入的 SOURCE 显示横幅图 */
    private void showIdScanBanner() {
        binding.bannerImage.setImageResource(R.drawable.id_card);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.bannerImage.getLayoutParams();
        params.width = AppUtils.dpToPx(this, 284); // adjust width
        params.height = AppUtils.dpToPx(this, 574); // adjust height
        params.topMargin = AppUtils.dpToPx(this, 8); //下移距离
        binding.bannerImage.requestLayout();
        binding.bannerDesc.setText(getResources().getString(R.string.id_card_notification));
        binding.brushImage.setVisibility(View.GONE); //隐藏掉画笔图
        binding.bannerTip.setVisibility(View.VISIBLE); //显示一个背景
    }

    /** 根据传入的 SOURCE 显示横幅图 */
    private void showNormalBanner() {
        binding.bannerImage.setImageResource(R.drawable.img16pro_new_2);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.bannerImage.getLayoutParams();
        params.width = getResources().getDisplayMetrics().widthPixels; // adjust width
        params.height = params.width * 513/393; // adjust height
        params.topMargin = AppUtils.dpToPx(this, 13); //下移距离
        binding.bannerImage.requestLayout();
        binding.bannerDesc.setText(getResources().getString(R.string.fa_year_des_dynamic_plan));  //设置文字
        binding.brushImage.setVisibility(View.GONE);                 //隐藏掉特效图
        binding.bannerTip.setVisibility(View.GONE); //隐藏背景
    }

    /** 根据传入的 SOURCE 显示横幅图 */
    private void showFunBanner() {
        ViewGroup.MarginLayoutParams textParams = (ViewGroup.MarginLayoutParams) binding.bannerDesc.getLayoutParams();
        textParams.leftMargin = BannerUtils.dp2px(16);
        textParams.rightMargin =BannerUtils.dp2px(16);
        binding.bannerDesc.setLayoutParams(textParams);
        //设置背景颜色
        binding.contentLayout.setBackgroundResource(R.drawable.fun_sub_content_background);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.bannerImage.getLayoutParams();
        int screenWidth =  getResources().getDisplayMetrics().widthPixels;
        if (app.isPad()){
            params.width = screenWidth; // adjust width
            params.height = params.width*3620/3199; // adjust height
            params.topMargin = AppUtils.dpToPx(this, 16); //下移距离
            binding.bannerImage.setImageResource(R.drawable.fun_sub_banner_pad);
        }else {
            params.width = screenWidth; // adjust width
            params.height = params.width*1780/1572; // adjust height
            params.topMargin = AppUtils.dpToPx(this, 16); //下移距离
            binding.bannerImage.setImageResource(R.drawable.fun_sub_banner);
        }

        binding.bannerImage.requestLayout();
        binding.bannerDesc.setText(getResources().getString(R.string.fa_year_des_dynamic_plan));  //设置文字
        binding.brushImage.setVisibility(View.GONE);                 //隐藏掉特效图
        binding.bannerTip.setVisibility(View.GONE); //隐藏背景
        binding.introBanner.setVisibility(View.VISIBLE);
        binding.introIndicator.setVisibility(View.VISIBLE);
        setupBannerCarousel();
    }

    /** 根据传入的 SOURCE 显示横幅图 */
    private void showPassPdfBanner() {
        binding.bannerImage.setImageResource(R.drawable.img16pro7);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.bannerImage.getLayoutParams();
        params.width = AppUtils.dpToPx(this, 312); // adjust width
        params.height = AppUtils.dpToPx(this, 574); // adjust height
        params.topMargin = AppUtils.dpToPx(this, 4); //下移距离
        binding.bannerImage.requestLayout();
        binding.bannerDesc.setText(getResources().getString(R.string.full_access_tips34));
        binding.brushImage.setVisibility(View.GONE);//隐藏掉画笔图
        binding.bannerTip.setVisibility(View.VISIBLE); //显示一个背景
    }

    /** 根据传入的 SOURCE 显示横幅 */
    private void showPassportBanner() {
        binding.bannerImage.setImageResource(R.drawable.passport_full_banner);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.bannerImage.getLayoutParams();
        params.width = getResources().getDisplayMetrics().widthPixels; // adjust width
        params.height = params.width * 1335/1179; // adjust height
        binding.bannerImage.requestLayout();
        binding.bannerDesc.setText(getResources().getString(R.string.passport_penal));
        binding.brushImage.setVisibility(View.GONE); //隐藏掉特效图的这个子控件.画笔特效图添加一个文字提示
        binding.bannerTip.setVisibility(View.VISIBLE); //显示一个背景
    }

    /** 根据传入的 SOURCE 显示横幅图 */
    private void showTextRecognitionBanner() {
        binding.bannerImage.setImageResource(R.drawable.img16pro3);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.bannerImage.getLayoutParams();
        params.width = AppUtils.dpToPx(this, 300); // adjust width
        params.height = AppUtils.dpToPx(this, 574); // adjust height
        params.topMargin = AppUtils.dpToPx(this, 4); //下移距离
        binding.bannerImage.requestLayout();
        binding.bannerDesc.setText(getResources().getString(R.string.full_access_tips38));
        binding.brushImage.setVisibility(View.GONE); //隐藏掉画笔图
        binding.bannerTip.setVisibility(View.VISIBLE); //显示一个背景
    }

    /** 根据传入的 SOURCE 显示横幅图 */
    private void showWatermarkBanner() {
        binding.bannerImage.setImageResource(R.drawable.img16pro8);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.bannerImage.getLayoutParams();
        params.width = AppUtils.dpToPx(this, 284); // adjust width
        params.height = AppUtils.dpToPx(this, 574); // adjust height
        params.topMargin = AppUtils.dpToPx(this, 4); //下移距离
        binding.bannerImage.requestLayout();
        binding.bannerDesc.setText(getResources().getString(R.string.full_access_tips42));
        binding.brushImage.setVisibility(View.GONE); //隐藏掉画笔图
        binding.bannerTip.setVisibility(View.VISIBLE); //显示一个背景
    }

    /**
     * Applies the theme, fonts and click listeners, and starts the billing connection, whose setup
     * callback queries the lifetime one-time product. It needs billingClient and mediumTypeface,
     * which onCreate sets first.
     */
    private void setupViews() {
        /*隐藏背景颜色按钮*/
        if (MyApplication.whitetheme) {
            binding.darkBackground.setVisibility(View.GONE);
            binding.pageRoot.setBackgroundColor(Color.WHITE);
        } else {
            binding.termsLink.setAlpha(0.7f);
            binding.privacyLink.setAlpha(0.7f);
            binding.darkBackground.setVisibility(View.VISIBLE);
            binding.pageRoot.setBackgroundColor(Color.TRANSPARENT);

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.activePlanLayout.getLayoutParams();
            params.bottomMargin = BannerUtils.dp2px(4);
            binding.activePlanLayout.setLayoutParams(params);

        }

        loadAnimatedImage(binding.loadingImage);

        // yearlyDesc receives the capitalised text of lifetimeDesc, and lifetimeDesc is then
        // capitalised in place, so "forever" becomes "Forever". Empty text stays empty, and the
        // isEmpty check keeps substring(0, 1) from throwing on it.
        String proTxt = binding.lifetimeDesc.getText().toString();
        String resu = "";
        if (!TextUtils.isEmpty(proTxt)) {
            resu = proTxt.substring(0, 1).toUpperCase() + proTxt.substring(1);
        }
        binding.yearlyDesc.setText(resu);
        proTxt = binding.lifetimeDesc.getText().toString();
        resu = "";
        if (!TextUtils.isEmpty(proTxt)) {
            resu = proTxt.substring(0, 1).toUpperCase() + proTxt.substring(1);
        }
        binding.lifetimeDesc.setText(resu);

        // The connection goes through SubscriptionManager2's retry helper. A disconnect is not
        // handled here, so the lifetime query runs only after a completed setup.
        SubscriptionManager2.getInstance().startConnectionWithRetry(billingClient, new SubscriptionManager2.BillingSetupListener() {
            @Override
            public void onDisconnected() {

            }

            @Override
            public void onSetupFinished(BillingResult billingResult) {
                // Each completed setup clears both flags before the query. Price data counts
                // toward the gate only if it is applied after this point.
                isProductLoaded=false;
                isPriceLoaded=false;
                SubscriptionManager2.getInstance().querySkuDetails(SubscriptionManager2.bsTsLifetimeT90, BillingClient.ProductType.INAPP, billingClient,
                        new SubscriptionManager2.SkuDetailsListener(){

                            @Override
                            public void onFailure() {

                            }

                            @Override
                            public void onSuccess(List productDetailsList) {
                                // Takes the first product returned. An empty list throws
                                // IndexOutOfBoundsException, and a product without a one-time
                                // offer gives null offer details, which the next lines would
                                // dereference.
                                alternateProductDetails = (ProductDetails) productDetailsList.get(0);
                                ProductDetails.OneTimePurchaseOfferDetails offerDetails = alternateProductDetails.getOneTimePurchaseOfferDetails();
                                productOfferToken = null; // billing 7.1.1 has no public offer token for one-time products; the field is never read
                                billingStore.setDisplayName(offerDetails.getFormattedPrice());
                                billingStore.setDateTaken(offerDetails.getPriceAmountMicros());
                                billingStore.setLocation(offerDetails.getPriceCurrencyCode());

                                // This is the product side of the gate. successCallback runs only
                                // when price data was applied before this result arrived;
                                // applyProductData sets its flag but does not test the gate
                                // itself.
                                isProductLoaded = true;
                                if (isPriceLoaded) {
                                    if (successCallback != null) {
                                        successCallback.onSuccess();
                                    }
                                }
                            }
                        });
            }
        });

        // Both fonts are loaded from assets on every call. Typeface.createFromAsset throws if a
        // file is missing.
        Typeface boldFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold-3.ttf");
        Typeface regularFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular-14.ttf");

        // mediumTypeface must already be set here; onCreate loads it before calling setupViews.
        binding.agreementText.setTypeface(mediumTypeface);
        binding.bannerDesc.setTypeface(mediumTypeface);
        binding.bannerTip.setTypeface(mediumTypeface);
        binding.titleText.setTypeface(mediumTypeface);
        binding.activePlanText.setTypeface(mediumTypeface);
        binding.saveLabel.setTypeface(mediumTypeface);

        binding.yearlyTitle.setTypeface(boldFont);
        binding.yearlyWeeklyPrice.setTypeface(regularFont);
        binding.yearlyPriceText.setTypeface(boldFont);
        binding.yearlyDesc.setTypeface(regularFont);
        binding.yearlySubscribedText.setTypeface(boldFont);
        binding.lifetimeTitle.setTypeface(boldFont);
        binding.lifetimePriceText.setTypeface(boldFont);
        binding.lifetimeDesc.setTypeface(regularFont);
        binding.lifetimeOwnedText.setTypeface(boldFont);
        binding.actionButton.setTypeface(mediumTypeface);

        binding.subtitleText.setTypeface(mediumTypeface);
        binding.termsLink.setTypeface(mediumTypeface);
        binding.privacyLink.setTypeface(mediumTypeface);

        // The back arrow and the system back both close with RESULT_OK. A verified purchase closes
        // with 30010 instead, so a caller can tell the two apart.
        binding.backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        // The other controls are given this activity as their listener; widgetClick branches on
        // the view id.
        binding.restoreButton.setOnClickListener(this);
        binding.closeButton.setOnClickListener(this);
        binding.purchaseItem.setOnClickListener(this);
        // The purchase item and gift button keep their listeners but start hidden.
        binding.purchaseItem.setVisibility(View.GONE);
        binding.giftButton.setOnClickListener(this);
        binding.giftButton.setVisibility(View.GONE);
        binding.eulaText.setOnClickListener(this);
        binding.policyText.setOnClickListener(this);
        binding.actionButton.setOnClickListener(this);
        binding.agreementText.setOnClickListener(this);
        binding.privacyLink.setOnClickListener(this);
        binding.termsLink.setOnClickListener(this);
        binding.lifetimePlanLayout.setOnClickListener(this);
        binding.yearlyPlanLayout.setOnClickListener(this);
        // LinkMovementMethod is what makes any link spans in the agreement text respond to taps.
        binding.agreementText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Runs on the UI thread through onProductsUpdated. The three price arguments become
     * selectedPrice, yearlyPrice and lifetimePrice, in that order.
     */
    private void applyProductData(ProductDetails details, MediaDetails base, MediaDetails trial, MediaDetails intro) {
        // Marks the price side of the gate checked in onSuccess. The three price fields are
        // replaced by reference, not copied into.
        isPriceLoaded = true;
        productDetails = details;
        selectedPrice = base;
        yearlyPrice = trial;
        lifetimePrice = intro;
        // onProductInfoReady reads the yearlyPrice and lifetimePrice just swapped in, so it has to
        // come after the assignments.
        onProductInfoReady();
    }


    /** 禁用 action button */
    private void disableActionButton() {
        // The locked look changes three things at once (background, half-white text and
        // clickability), and enableActionButton reverses all three.
        binding.actionButton.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_radius_locked_leather_btn));
        binding.actionButton.setTextColor(Color.parseColor("#80FFFFFF")); // 50% 透明白
        binding.actionButton.setClickable(false);
    }

    /** 恢复 action button */
    private void enableActionButton() {
        binding.actionButton.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_radius_leather_btn));
        binding.actionButton.setTextColor(getResources().getColor(R.color.leather_btn_text));
        binding.actionButton.setClickable(true);
    }

    /**
     * Adds five items each time it runs. A second call would put ten items in the list, and the
     * indicator size would follow.
     */
    private void setupBannerCarousel() {
        bannerItems.add(new IntroItem(R.drawable.fun_intro_1, getResources().getString(R.string.fun_intro_1)));
        bannerItems.add(new IntroItem(R.drawable.fun_intro_2, getResources().getString(R.string.fun_intro_2)));
        bannerItems.add(new IntroItem(R.drawable.fun_intro_3, getResources().getString(R.string.fun_intro_3)));
        bannerItems.add(new IntroItem(R.drawable.fun_intro_4, getResources().getString(R.string.fun_intro_4)));
        bannerItems.add(new IntroItem(R.drawable.fun_intro_5, getResources().getString(R.string.fun_intro_5)));

        binding.introBanner.setScrollTime(500);
        binding.introBanner.setLoopTime(3000L);
        binding.introBanner.setAdapter(new SubscribeIntroBannerAdapter(bannerItems,true, mediumTypeface)); //设置适配器
        // The indicator count is taken from the list after the items are added, so the dots match
        // the pages: five here.
        binding.introIndicator.getIndicatorConfig().setIndicatorSize(bannerItems.size())
                .setIndicatorSpace(BannerUtils.dp2px(6))
                .setNormalColor(getColor(R.color.fun_sub_indicator_unselected))
                .setSelectedColor(getColor(R.color.fun_sub_indicator_selected))
                .setNormalWidth(BannerUtils.dp2px(6))
                .setSelectedWidth(BannerUtils.dp2px(14));
        // 强制重新测量/布局
        binding.introIndicator.requestLayout();
        binding.introBanner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The modulo keeps the dot index between 0 and 4 for five items; position 7, for
                // example, lights dot 2.
                binding.introIndicator.getIndicatorConfig().setCurrentPosition(position % bannerItems.size());
                binding.introIndicator.invalidate();
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

        });
    }

    /**
     * Run when the lifetime product and the price data have both loaded. onCreate points it at
     * onSubscriptionSuccess.
     */
    private interface SuccessCallback {
        void onSuccess();
    }

    private void onSubscriptionSuccess() {
    }

    /**
     * Saves whether the server reports a lifetime purchase. An empty base-order list re-enables
     * the action button and stops there. A base order for bsTsLifetimeT90 selects card 0 again.
     */
    private void applySubLifeState(OrderInfo info) {
        if (info.isSub_life()) {
            userAccount.setBuyLifeTime(true);
            List<ProductOrderInfo> baseOrderArray = info.getAndroid().getBase_order_array();
            if (baseOrderArray.size()==0){
                enableActionButton();
                return;
            }
            for (ProductOrderInfo productOrderInfo : baseOrderArray) {
                if (SubscriptionManager2.bsTsLifetimeT90.equals(productOrderInfo.getProduct_id())) {
                    selectedPlan = 0;
                    selectPlan(selectedPlan);
                    break;
                }
            }
        } else {
            userAccount.setBuyLifeTime(false);
        }
    }

    /**
     * When the server reports both a subscription and a lifetime purchase, the row is shown with
     * its text unchanged. Otherwise the row shows the latest expiry among the old orders, or hides
     * when there are none.
     */
    private void showExpiryDate(OrderInfo info, List old_orders) {
        if (info.isSub() && info.isSub_life()) {
            //已购买订阅版
            binding.activePlanLayout.setVisibility(View.VISIBLE);
        } else {
            if (old_orders.size() > 0) {
                // The pattern puts no space after the comma and uses the device's default locale
                // for the month name.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM,yyyy");
                if (!old_orders.isEmpty()) {
                    binding.activePlanLayout.setVisibility(View.VISIBLE);

                    // Sorts the list it was given in place, latest expiry first: expired_time
                    // values "200" and "100" come out as "200", "100". A value that is not a
                    // number throws NumberFormatException.
                    Collections.sort(old_orders, new Comparator<OldOrders>() {
                        @Override
                        public int compare(OldOrders o1, OldOrders o2) {
                            return Long.compare(Long.parseLong(o2.getExpired_time()),Long.parseLong(o1.getExpired_time()));
                        }
                    });

                    OldOrders olderOrders = (OldOrders) old_orders.get(0);
                    // expired_time holds seconds. Multiplying by 1000L turns it into the
                    // milliseconds that SimpleDateFormat.format expects.
                    binding.activePlanText.setText(getText(R.string.active_plan) + simpleDateFormat.format(Long.parseLong(olderOrders.getExpired_time()) * 1000L));
                } else {
                    binding.activePlanLayout.setVisibility(View.GONE);
                }
            } else {
                binding.activePlanLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only three arguments are used: onTimeTrial becomes the product details, yearly becomes
     * selectedPrice, quarterly becomes yearlyPrice and onTime becomes lifetimePrice. weekly and
     * yearlyPromo are not read. runOnUiThread keeps the view changes on the main thread whichever
     * thread calls this.
     */
    private void onProductsUpdated(
            ProductDetails onTimeTrial,
            MediaDetails onTime,
            MediaDetails yearly,
            MediaDetails weekly,
            MediaDetails quarterly,
            MediaDetails yearlyPromo) {
        runOnUiThread(() -> applyProductData(onTimeTrial, yearly, quarterly, onTime));
    }

    /**
     * When BuyLevel00 is set, the lifetime card shows its owned label instead of the price, fires
     * the click listener attached in setupViews, and sets marketType to currrentplan. The price
     * text is filled either way.
     */
    private void refreshPlanLabel() {
        if (userAccount.getBuyLevel00()) {
            binding.lifetimePriceText.setVisibility(View.GONE);
            binding.lifetimeDesc.setVisibility(View.GONE);
            binding.lifetimeOwnedText.setVisibility(View.VISIBLE);
            binding.lifetimePlanLayout.performClick();
            marketType = PromoKind.currrentplan.name();
        } else {
            binding.lifetimePriceText.setVisibility(View.VISIBLE);
            binding.lifetimeDesc.setVisibility(View.VISIBLE);
            binding.lifetimeOwnedText.setVisibility(View.GONE);
        }
        binding.lifetimePriceText.setText(lifetimePrice.getDisplayName());
    }

    /**
     * When BuyLevel02 is set, the yearly card shows its subscribed state, the button locks, and
     * card 0 is selected. Otherwise the card shows prices, the savings label or the trial label,
     * and the button unlocks unless BuyLevel00 or BuyLevel01 is set.
     */
    private void refreshPriceViews() {
        if (userAccount.getBuyLevel02()) {
            binding.yearlyPriceText.setVisibility(View.GONE);
            binding.yearlyDesc.setVisibility(View.GONE);
            binding.yearlyWeeklyPrice.setVisibility(View.GONE);
            binding.saveLabel.setVisibility(View.GONE);
            binding.yearlyContent.setPadding( 0, BannerUtils.dp2px(14), 0, 0);
            binding.yearlySubscribedText.setVisibility(View.VISIBLE);
            binding.yearlyTitle.setText(getString(R.string.you_have_already_subscribed2022));
            disableActionButton();
            marketType = PromoKind.currrentplan.name();
            selectPlan(0);
        } else {
            if (!(userAccount.getBuyLevel00() || userAccount.getBuyLevel01())) {
                enableActionButton();
            }
            binding.yearlyPriceText.setVisibility(View.VISIBLE);
            binding.yearlyDesc.setVisibility(View.VISIBLE);
            binding.yearlyWeeklyPrice.setVisibility(View.VISIBLE);
            binding.yearlySubscribedText.setVisibility(View.GONE);
            if (hasIntroOffer) {
                binding.saveLabel.setVisibility(View.GONE);
                binding.yearlyContent.setPadding( 0, BannerUtils.dp2px(14), 0, 0);
                binding.actionButton.setText(getResources().getString(R.string.start_free_trial));
            } else {
                binding.yearlyContent.setPadding( 0, BannerUtils.dp2px(8), 0, 0);
                binding.saveLabel.setVisibility(View.VISIBLE);
                binding.actionButton.setText(getResources().getString(R.string.fa_btn_continue));
            }

            // The yearly amount becomes a weekly figure in doubles, while the lifetime amount is
            // divided as a long first. With 52,000,000 and 260,000,000 in dateTaken: weekly
            // 52,000,000/52/10000 = 100, lifetime 26000, giving (26000-100)/26000*100 = 99.6,
            // which "0" formats as "100".
            double year_price = (double) yearlyPrice.getDateTaken() / 52 / 10000;
            // 整数除法，保留原有取整方式
            double lifetime_price = lifetimePrice.getDateTaken() / 10000L;
            String resu = new DecimalFormat("0").format((lifetime_price - year_price) / lifetime_price * 100);
            // DecimalFormat.format always returns some text, so this check passes whenever it is
            // reached.
            if (!TextUtils.isEmpty(resu)) {
                binding.saveLabel.setText(String.format(getResources().getString(R.string.for_plan_value), resu + "%"));
            }
            binding.yearlyWeeklyPrice.setText(getResources().getString(R.string.pretty_much_per_week, yearlyPrice.getDisplayName()));

            binding.yearlyPriceText.setText(AppUtils.buildPriceText(false, yearlyPrice));

            // A non-empty bucket holds the trial period, which AppUtils.getSubsPeriodDays turns
            // into the day count shown in the title.
            if (!TextUtils.isEmpty(yearlyPrice.getBucket())) {
                binding.yearlyTitle.setText(getResources().getString(R.string.pretty_30_day_trial, AppUtils.getSubsPeriodDays(yearlyPrice.getBucket())));
            }


        }

    }

    /**
     * Registered with this activity as owner, so the dispatcher drops the callback when the
     * activity is destroyed. A system back press closes with RESULT_OK, just like the back arrow.
     */
    private void registerBackHandler() {
        OnBackPressedCallback backHandler = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                setResult(Activity.RESULT_OK);
                finish();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, backHandler);
    }

    /**
     * hasIntroOffer is set to true only here and in onOrderInfoLoaded and is never cleared, so
     * once a trial bucket is seen it holds for the rest of the activity's life.
     */
    private void onProductInfoReady() {
        if (!TextUtils.isEmpty(yearlyPrice.getBucket())) {
            hasIntroOffer = true;
        }
        refreshPlanLabel();
        refreshPriceViews();
    }
    /**
     * Runs the same refresh as onProductInfoReady, but on freshly saved order flags. It can run
     * before any price data exists, which is why the price holders start as empty objects.
     */
    private void onOrderInfoLoaded(OrderInfo info) {
        if (!TextUtils.isEmpty(yearlyPrice.getBucket())) {
            hasIntroOffer = true;
        }
        refreshPlanLabel();
        refreshPriceViews();
        // Comes after the refresh, so its choice of card 0 is applied after any selection the
        // refresh made.
        applySubLifeState(info);
    }




    /**
     * Stops any earlier GIF before starting a new one. skipMemoryCache makes Glide load the image
     * again instead of reusing a cached copy, so the single play starts from the first frame.
     */
    private void loadAnimatedImage(ImageView target) {
        if (loadingDrawable != null) {
            loadingDrawable.stop();
            loadingDrawable = null;
        }
        Glide.with(this)
                .load(R.drawable.fun_sub_loading)
                .apply(new RequestOptions().skipMemoryCache(true))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return handleResource(resource, model, target, dataSource, isFirstResource);
                    }

                    public boolean handleResource(Drawable resource, Object model, Target<Drawable> glideTarget, DataSource dataSource,boolean isFirstResource)
                    {
                        // Only a GIF gets the one-play setup and the follow-up image. A still
                        // drawable is simply shown.
                        if (resource instanceof GifDrawable) {
                            GifDrawable gif = (GifDrawable) resource;
                            gif.setLoopCount(1); // 只播一次
                            loadingDrawable = gif;

                            // When the single play ends, the loaded image replaces the GIF in the
                            // same view.
                            gif.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
                                @Override
                                public void onAnimationEnd(Drawable drawable) {
                                    super.onAnimationEnd(drawable);
                                    // The listener's own parameter is named glideTarget, so the
                                    // name target here refers to the ImageView passed to
                                    // loadAnimatedImage.
                                    Glide.with(Activity_NormalCloudIAP.this)
                                            .load(R.drawable.fun_sub_loaded)
                                            .into(target);
                                }
                            });
                        }
                        // Returning false lets Glide put the resource into the target itself.
                        return false;
                    }
                })
                .into(target);
    }
    /* Actions & Navigation */

    private void selectPlan(int plan) {
        // Stored first so later reads in widgetClick and the purchase callbacks see the new
        // choice. The button follows ownership: lifetime locks it when BuyLevel00 is set, yearly
        // when BuyLevel02 is set, and 1 always locks it. Any other value changes only
        // selectedPlan.
        selectedPlan = plan;
        if (plan == 2) {
            binding.lifetimePlanLayout.setBackgroundResource(R.drawable.common_shape_orange_151);
            binding.lifetimeTitle.setTextColor(getColor(R.color.utils_Dark_25));
            binding.lifetimePriceText.setTextColor(getColor(R.color.utils_Dark_25));
            binding.lifetimeDesc.setTextColor(getColor(R.color.utils_Dark_25));
            binding.lifetimeOwnedText.setTextColor(getColor(R.color.utils_Dark_25));
            binding.yearlyPlanLayout.setBackgroundResource(R.drawable.common_shape_orange_151_2);
            binding.yearlyTitle.setTextColor(getColor(R.color.utils_Dark_50));
            binding.yearlyWeeklyPrice.setTextColor(getColor(R.color.utils_Dark_50));
            binding.yearlyPriceText.setTextColor(getColor(R.color.utils_Dark_50));
            binding.yearlyDesc.setTextColor(getColor(R.color.utils_Dark_50));
            binding.yearlySubscribedText.setTextColor(getColor(R.color.utils_Dark_50));
            if (userAccount.getBuyLevel00()) {
                disableActionButton();
            } else {
                enableActionButton();
            }
            binding.actionButton.setText(getResources().getString(R.string.fa_btn_continue));
        } else if (plan == 0) {
            binding.yearlyPlanLayout.setBackgroundResource(R.drawable.common_shape_orange_151);
            binding.yearlyTitle.setTextColor(getColor(R.color.utils_Dark_25));
            binding.yearlyWeeklyPrice.setTextColor(getColor(R.color.utils_Dark_25));
            binding.yearlyPriceText.setTextColor(getColor(R.color.utils_Dark_25));
            binding.yearlyDesc.setTextColor(getColor(R.color.utils_Dark_25));
            binding.yearlySubscribedText.setTextColor(getColor(R.color.utils_Dark_25));
            binding.lifetimePlanLayout.setBackgroundResource(R.drawable.common_shape_orange_151_2);
            binding.lifetimeTitle.setTextColor(getColor(R.color.utils_Dark_50));
            binding.lifetimePriceText.setTextColor(getColor(R.color.utils_Dark_50));
            binding.lifetimeDesc.setTextColor(getColor(R.color.utils_Dark_75));
            binding.lifetimeOwnedText.setTextColor(getColor(R.color.utils_Dark_50));
            if (userAccount.getBuyLevel02()) {
                disableActionButton();
                binding.actionButton.setText(getResources().getString(R.string.fa_btn_continue));
            } else {
                enableActionButton();
                if (hasIntroOffer) {
                    binding.actionButton.setText(getResources().getString(R.string.start_free_trial));
                } else {
                    binding.actionButton.setText(getResources().getString(R.string.fa_btn_continue));
                }
            }

        } else if (plan == 1) {
            binding.yearlyPlanLayout.setBackgroundResource(R.drawable.common_shape_orange_151_2);
            binding.yearlyTitle.setTextColor(getColor(R.color.utils_Dark_50));
            binding.yearlyWeeklyPrice.setTextColor(getColor(R.color.utils_Dark_50));
            binding.yearlyPriceText.setTextColor(getColor(R.color.utils_Dark_50));
            binding.yearlyDesc.setTextColor(getColor(R.color.utils_Dark_50));
            binding.yearlySubscribedText.setTextColor(getColor(R.color.utils_Dark_50));
            binding.lifetimePlanLayout.setBackgroundResource(R.drawable.common_shape_orange_151_2);
            binding.lifetimeTitle.setTextColor(getColor(R.color.utils_Dark_50));
            binding.lifetimePriceText.setTextColor(getColor(R.color.utils_Dark_50));
            binding.lifetimeDesc.setTextColor(getColor(R.color.utils_Dark_75));
            binding.lifetimeOwnedText.setTextColor(getColor(R.color.utils_Dark_50));
            disableActionButton();
        }
    }


    /* 购买与外部Intent */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 shows the restore-failed toast and closes the screen whatever resultCode
        // is. Other codes are ignored.
        switch (requestCode) {
            case 3:
                new ToastBuilder(this, R.string.restoe_failed1_AppCompatDelegateImpl).show();
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * The order of steps matters. binding and userAccount exist before any view code runs.
     * sourceExtra and mediumTypeface are set before setupViews and setupFromIntent use them. The
     * marketing view is reported only after setupFromIntent has chosen marketType.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullScreen(false);
        setStatusBarEnabled(false);
        super.onCreate(savedInstanceState);
        app = MyApplication.getApplication(this);
        // Pads are not locked to portrait.
        if (!app.isPad()) {
            /* 强制竖屏 */
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        userAccount = AppPrefs.getInstance(this);
        purchaseFlowHelper = SubscriptionManager.getInstance(this);
        binding = HomeHeaderBinding2.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        /* 状态栏/导航栏沉浸式适配 */
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            // 只有 Android 10+ (API 29+) 才需要设置，避免老版本调用崩溃
            getWindow().setNavigationBarContrastEnforced(false);
        }
        // Lets content draw under the status and navigation bars. ViewUtils.fitSystemBars below
        // then sizes the two spacer views so the content stays clear of the bars.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (MyApplication.whitetheme) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().setNavigationBarColor(Color.WHITE);
        } else {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().setNavigationBarColor(Color.BLACK);
        }
        ViewUtils.fitSystemBars(binding.statusBarSpace, binding.navigationBarSpace);  //设置微调

        // 来源页面
        sourceExtra = getIntent().getStringExtra(Activity_Setting_user.fromActivityKey);
        // This client and the one from buildBillingClient below both attach purchaseListener. From
        // that point the field holds the second client, and that is the one setupViews connects.
        billingClient = BillingClient.newBuilder(this)
                .setListener(purchaseListener)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();
        // Drawn before setupFromIntent so that any source without a branch of its own keeps this
        // banner.
        showNormalBanner();
        // Prices from SubscriptionManager arrive through this reference into onProductsUpdated.
        SubscriptionManager.PlansLoadedCallback plansCallback = Activity_NormalCloudIAP.this::onProductsUpdated;

        successCallback = Activity_NormalCloudIAP.this::onSubscriptionSuccess;

        mediumTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");

        /* 初始化服务 */
        billingClient = SubscriptionManager2.getInstance().buildBillingClient(
                this, purchaseListener);
        purchaseFlowHelper.initPurchase(this, billingClient, plansCallback);

        setupViews();
        setupFromIntent();
        // Starts the order fetch after the views exist, because its reply writes straight into the
        // active-plan row and the plan cards.
        loadUserOrders();
        /* 返回键处理 */
        registerBackHandler();


        reportMarketingPageView(userAccount,marketType);
        // Stores the final marketType on the application, after setupFromIntent has run.
        app.setMarketType(marketType);
    }

    @Override
    protected void onDestroy() {
        // Cancels the timers and stops the loading GIF, then drops the activity's references to
        // them.
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

        if (loadingDrawable != null) {
            loadingDrawable.stop();
            loadingDrawable = null;
        }
    }

    @Override
    public void widgetClick(View view) {
        // Branches on the view id: the plan cards change the selection, one branch starts a
        // purchase of the selected card, and the restore button re-checks in-app purchases on the
        // server.
        int id = view.getId();
        if (id == R.id.back_subscribe_page) {
            setResult(Activity.RESULT_OK);
            finish();
            return;
        } else if (id == R.id.price_2_layout) {
            selectPlan(2);
            return;
        } else if (id == 2131297303) { // 年订阅选项
            selectPlan(0);
            return;
        } else if (id == R.id.year_price_decs) { // 订阅条款 点击
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(getResources().getString(R.string.annual_subscription_annotation));
                intent.setData(content_url);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (id == 2131297849) {  // 订阅 按钮
            // Without product data there is nothing to launch, so nothing is reported and no
            // purchase starts.
            if (productDetails == null) {
                ToastHelper.showMessage(this, getResources().getString(R.string.network_not_good));
                return;
            }

            // The card picks the SKU. Yearly uses the trial title only when hasIntroOffer is set
            // and the title is non-empty, otherwise the cameraModel value. Lifetime uses its title
            // whenever it is non-empty. Card 1 sends empty strings with has_trial false.
            boolean has_trial = false;
            String proTxt, proSKU;
            if (selectedPlan == 0) {
                proTxt = yearlyPrice.getCameraMake();
                if (hasIntroOffer) {
                    if (!TextUtils.isEmpty(yearlyPrice.getTitle())) {
                        proSKU = yearlyPrice.getTitle();
                        has_trial = true;
                    } else {
                        proSKU = yearlyPrice.getCameraModel();
                    }
                } else {
                    proSKU = yearlyPrice.getCameraModel();
                }
            } else if (selectedPlan == 2) {
                proTxt = lifetimePrice.getCameraMake();
                if (!TextUtils.isEmpty(lifetimePrice.getTitle())) {
                    proSKU = lifetimePrice.getTitle();
                    has_trial = true;
                } else {
                    proSKU = lifetimePrice.getCameraModel();
                }
            } else {
                proTxt = "";
                proSKU = "";
                has_trial = false;
            }
            // Both reports go out before startPurchase, so they are sent even when startPurchase
            // returns without launching.
            PurchasePricing.showPurchasePage(this, pageSource, 2);
            reportMarketingPageClick(userAccount,marketType,proTxt,has_trial);
            // proTxt reaches startPurchase as its offerToken argument.
            startPurchase(proSKU, proTxt);
            return;
        } else if (id == R.id.plans_item_purchase) {
            // Here a missing product only shows the message; a product being present starts
            // nothing.
            if (productDetails == null) {
                ToastHelper.showMessage(this, getResources().getString(R.string.network_not_good));
            }

        } else if (id == R.id.bt_restore) {
            // With no network, the restore stops before showing the loading view.
            if (!AppUtils.isNetworkAvailable(this)) {
                ToastHelper.showMessageRes(this, R.string.network_not_good);
                return;
            }

            // Both callbacks dismiss the loading view, so it always closes once a reply comes
            // back.
            showLoading();
            SubscriptionManager2.getInstance().verifyInAppPurchase(this, billingClient, purchaseListener, new SubscriptionManager2.PurchaseCallback() {
                @Override
                public void onFailure() {
                    dismissLoading();
                    new SupportReporter(Activity_NormalCloudIAP.this).showRestoreFailedDialog(Activity_NormalCloudIAP.this.app.isPad());
                }

                @Override
                public void onSuccess(OrderInfo info) {
                    dismissLoading();

                    // A null result means no purchase record was found; any non-null result counts
                    // as a finished restore.
                    if (info!=null){
                        ToastHelper.showNotice(Activity_NormalCloudIAP.this, getResources().getString(R.string.restore_finish_tip));
                    }else {
                        ToastHelper.showNotice(Activity_NormalCloudIAP.this, getResources().getString(R.string.can_not_find_subscribe_record));
                    }
                }
            });
            return;

        } else if (id == R.id.restore_purchase) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse("https://app.example/privacy");
                intent.setData(content_url);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void parseIntentExtras(Bundle extras) {

    }

    /**
     * A pending promo opens a dialog instead of a purchase. Otherwise, users who are not signed in
     * go straight to the billing flow, and signed-in users go through the server check first.
     */
    private void startPurchase(String skuId, String offerToken) {
        if (hasPendingPromo) {
            if (TextUtils.isEmpty(userAccount.getLoginUid())) {
                SubscriptionManager2.getInstance().showLogoutDialog(this, skuList);
                return;

            } else {
                SubscriptionManager2.getInstance().showLogoutDialogWithFinish(this, skuList);
                return;
            }
        }

        if (TextUtils.isEmpty(userAccount.getLoginUid())) {
            if (selectedPlan == 1) {
                // For card 1, missing alternate product details end the call without any message.
                if (alternateProductDetails != null) {
                    SubscriptionManager2.getInstance().launchPurchaseFlow(this, alternateProductDetails,
                            skuId, billingClient);
                } else
                    return;
            } else {
                SubscriptionManager2.getInstance().launchPurchaseFlow(this, productDetails, skuId
                        , billingClient);
            }
        } else {
            // offerToken here is the value from the card's getCameraMake.
            checkPurchaseSuggestion(skuId, offerToken);
        }
    }

    /**
     * The verify call gets no callback. The order ids are copied out of the set right away, so the
     * fetch sends whatever ids the set holds at this moment.
     */
    private void loadUserOrders() {
        SubscriptionManager2.getInstance().verifyInAppAndCheck(this, billingClient, purchaseListener, null);

        Set orderIds = SubscriptionManager2.getInstance().getOrderIds();
        List orderList = new ArrayList();
        for (Object orderId : orderIds) {
            orderList.add(orderId);
        }
        fetchUserOrderInfo(orderList);

    }

    private void fetchUserOrderInfo(List orderList) {
        // The login uid is sent as stored, which may be empty when the user is not signed in.
        CHttpManager.getInstance().getUserOrderInfo(userAccount.getLoginUid(),
                orderList, new CHttpManager.CHttpCallBack() {

                    @Override
                    public void onSuccess(Object object) {
                        OrderInfo obj = (OrderInfo) object;
                        List old_orders = obj.getOld_orders();
                        // Runs before the flags below are saved; it reads only the reply.
                        showExpiryDate(obj, old_orders);

                        userAccount.setIsSubFree(obj.isSub_free());
                        Log.e("check order",obj.isSub_life()+"  ");
                        if (obj.isSub_life()){
                            app.setIspermiumplan(true);
                        }else {
                            app.setIspermiumplan(false);
                        }
                        // Each buy-level flag is copied from the reply, so a level missing from
                        // the reply clears any earlier value.
                        if (obj.isBuylv_0()){
                            userAccount.setBuyLevel00(true);
                        }else {
                            userAccount.setBuyLevel00(false);
                        }
                        if (obj.isBuylv_1()){
                            userAccount.setBuyLevel01(true);
                        }else {
                            userAccount.setBuyLevel01(false);
                        }
                        if (obj.isBuylv_2()){
                            userAccount.setBuyLevel02(true);
                        }else {
                            userAccount.setBuyLevel02(false);
                        }
                        if (obj.isBuylv_3()){
                            userAccount.setBuyLevel03(true);
                        }else {
                            userAccount.setBuyLevel03(false);
                        }
                        if (obj.isSub()){
                            userAccount.setExpirationTime(obj.getSub_exp());
                            // The cloud-space state is kept in a static field on MyApplication
                            // rather than in AppPrefs.
                            MyApplication.setIsBuyCloudSpace(true);
                        }else {
                            MyApplication.setIsBuyCloudSpace(false);
                        }
                        if (obj.getGifts().size()>0){
                            userAccount.setHasGift(true);
                        }else {
                            userAccount.setHasGift(false);
                        }

                        if (MyApplication.isIspermiumplan()){
                            app.setAdvOrChargeOrNormal(3);
                        }
                        if (MyApplication.isIspermiumplan()){
                            app.setAdvOrChargeOrNormal(3);
                        }
                        // Called last, so refreshPlanLabel and refreshPriceViews read the
                        // buy-level flags that were just saved.
                        onOrderInfoLoaded(obj);
                    }

                    @Override
                    public void onFailure(String errString) {
                    }
                });
    }

    /**
     * Always sends the main product's id, whichever card is chosen. productDetails must be
     * non-null here, which the purchase branch of widgetClick checks before getting this far.
     */
    private void checkPurchaseSuggestion(String skuId, String offerToken) {
        CHttpManager.getInstance().checkPurchaseSuggest(userAccount.getLoginUid(),
                productDetails.getProductId(), offerToken, new CHttpManager.CHttpPurchaseCallBack() {

                    @Override
                    public void onSuccess(Object object) {

                        // selectedPlan is read when the reply arrives, so changing the card
                        // between the tap and the reply changes which product is launched.
                        if (selectedPlan == 1) {
                            SubscriptionManager2.getInstance().launchPurchaseFlow(Activity_NormalCloudIAP.this,
                                    alternateProductDetails, skuId, billingClient);
                        } else {
                            SubscriptionManager2.getInstance().launchPurchaseFlow(Activity_NormalCloudIAP.this, productDetails, skuId, billingClient);
                        }

                    }

                    @Override
                    public void onFailure(String errString) {
                        ToastHelper.showMessage(Activity_NormalCloudIAP.this, errString);
                    }

                    @Override
                    public void onEnable() {
                        // This reply shows an info dialog instead of launching a purchase.
                        SubscriptionManager2.getInstance().showInfoDialog(Activity_NormalCloudIAP.this);
                    }
                });

    }

    /**
     * Called by PurchaseVerifyCallback once a purchase has been verified. It registers the
     * verified orders, sends every known order id to the server, and on success logs analytics and
     * closes with 30010.
     */
    void verifySubscriptionOrders() {
        OrderVerify.getInstance(this).verifyInSubs2(userAccount.getLoginUid(), billingClient, purchaseListener,new TaskCallback() {
            @Override
            public void onSuccess(Set responses) {
                // Clearing the purchased flag makes PurchasesUpdatedHandler ignore further updates
                // until SubscriptionManager2 sets the flag again.
                SubscriptionManager2.getInstance().setPurchased(false);

                List orderList = new ArrayList();
                for (VerifyResponse verifyResponse : (Set<VerifyResponse>) responses) {
                    SubscriptionManager2.getInstance().addOrderId(verifyResponse.getOrderId());
                    userAccount.setPurchaseType(pageSource);
                    PurchasePricing.showPurchaseFinish(Activity_NormalCloudIAP.this, verifyResponse.getProductId(), verifyResponse.getBasePlanId(), verifyResponse.getOrderId(), verifyResponse.getExpiryTime(), verifyResponse.getStartTime());
                }

                // The list holds every order id SubscriptionManager2 has collected, not only the
                // ones from this round.
                for (Object orderId : SubscriptionManager2.getInstance().getOrderIds()) {
                    orderList.add(orderId);
                }
                // With no ids and no signed-in user there is nothing to ask, so the loading view
                // closes and the screen stays open.
                if (orderList.isEmpty() && TextUtils.isEmpty(userAccount.getLoginUid())) {
                    dismissLoading();
                    return;
                }
                // Trace: the first round moves 0 to 1, the reply logs the success event for
                // sourceExtra, and the screen closes. If the count is already 1 when the next
                // round starts, it becomes 2 and the reply resets it to 0 without logging.
                verifyAttempts += 1;
                SubscriptionManager2.getInstance().fetchUserOrderInfo(Activity_NormalCloudIAP.this, orderList, new CHttpManager.CHttpCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        if (verifyAttempts == 1) {
                            if (!TextUtils.isEmpty(sourceExtra)) {
                                if (AnalyticsEvent.sub_settingbanner.name().equals(sourceExtra)) {
                                    AccountDialogs.logEvent(AnalyticsEvent.sub_settingbanner_success.name(),Activity_NormalCloudIAP.this);
                                } else if (AnalyticsEvent.sub_upgradeaccount.name().equals(sourceExtra)) {
                                    AccountDialogs.logEvent(AnalyticsEvent.sub_upgradeaccount_success.name(),Activity_NormalCloudIAP.this);
                                }
                            }
                        } else {
                            verifyAttempts = 0;
                        }
                        dismissLoading();

                        checkSubscribeCelebrate(Activity_NormalCloudIAP.this,userAccount);
                        // Result code 30010 marks a verified purchase to the caller; the back
                        // paths return RESULT_OK.
                        setResult(30010);
                        finish();
                    }

                    @Override
                    public void onFailure(String errString) {
                        dismissLoading();
                    }
                });
            }

            @Override
            public void onResult(VerifyResponse verifyResponse) {
                // This path only clears the purchased flag; it records no order and leaves the
                // screen open.
                SubscriptionManager2.getInstance().setPurchased(false);
            }

            @Override
            public void onError(String errMsg) {
                // Closes the loading view opened by PurchasesUpdatedHandler and clears the
                // purchased flag.
                dismissLoading();
                SubscriptionManager2.getInstance().setPurchased(false);
            }
        });
    }

    /** 根据传入的 SOURCE 显示横幅图 */
    private void showSingleWaterBanner() {
        // Brush overlay here is 158x44 dp at 276 dp from the top, in the same
        // RelativeLayout-parent setup as the add-text banner.
        binding.bannerImage.setImageResource(R.drawable.img16pro11);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.bannerImage.getLayoutParams();
        params.width = AppUtils.dpToPx(this, 284); // adjust width
        params.height = AppUtils.dpToPx(this, 574); // adjust height
        params.topMargin = AppUtils.dpToPx(this, 4); //下移距离
        binding.bannerImage.requestLayout();
        binding.bannerDesc.setText(getResources().getString(R.string.full_access_tips50));
        binding.brushImage.setVisibility(View.VISIBLE); //显示画笔图
        binding.brushImage.setImageResource(R.drawable.brush18);  //替换图
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams ) binding.brushImage.getLayoutParams();
        params1.width = AppUtils.dpToPx(this,158);
        params1.height = AppUtils.dpToPx(this, 44);
        params1.topMargin = AppUtils.dpToPx(this, 276); //下移距离
        binding.brushImage.requestLayout();
        binding.bannerTip.setVisibility(View.VISIBLE); //显示一个背景
    }

    /** 根据传入的 SOURCE 显示横幅图 */
    private void showAddDateBanner() {
        // Brush overlay here is 167x98 dp at 226 dp from the top, with the date caption.
        binding.bannerImage.setImageResource(R.drawable.img16pro2);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.bannerImage.getLayoutParams();
        params.width = AppUtils.dpToPx(this, 284); // adjust width
        params.height = AppUtils.dpToPx(this, 574); // adjust height
        params.topMargin = AppUtils.dpToPx(this, 4); //下移距离
        binding.bannerImage.requestLayout();
        binding.bannerDesc.setText(getResources().getString(R.string.full_access_tips46));
        binding.brushImage.setVisibility(View.VISIBLE); //显示画笔图
        binding.brushImage.setImageResource(R.drawable.brush12);
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams ) binding.brushImage.getLayoutParams();
        params1.width = AppUtils.dpToPx(this,167);
        params1.height = AppUtils.dpToPx(this, 98);
        params1.topMargin = AppUtils.dpToPx(this, 226); //下移距离
        binding.brushImage.requestLayout();
        binding.bannerTip.setVisibility(View.VISIBLE); //显示一个背景
    }

}
