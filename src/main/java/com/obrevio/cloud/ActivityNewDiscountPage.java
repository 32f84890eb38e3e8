/*
 * Shows a discount subscription page: it loads plan prices through the billing helpers, fills two
 * plan cards, and starts a purchase for the highlighted card when the title view is tapped.
 * onCreate builds the billing client and registers purchaseListener. Its product callback is moved
 * onto the UI thread by onProductsLoaded and applied by applyProducts, which ends by selecting
 * plan 1. selectedPlan is the state shared between selectPlan and onClick, and it decides which
 * PlanInfo supplies the offer token. While the page is resumed, a handler loop updates a scrolling
 * counter in the promo banner every 5 to 10 seconds.
 */
package com.obrevio.cloud;

import app.tools.ToastHelper;

import app.ui.binding.ActivityNewDiscountBinding;

import app.util.AppPrefs;
import app.util.AppUtils;
import app.util.DelayedTaskRunner;
import app.util.PromoKind;
import app.util.PurchasePricing;
import app.util.ViewUtils;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import app.gallery.TextClickSpan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.obrevio.data.PlanInfo;
import com.obrevio.tinyscanfree.BaseAnalyticsActivity;
import com.obrevio.tinyscanfree.MyApplication;
import com.obrevio.tinyscanfree.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.quatetro.phplogin.bean.OrderInfo;
import com.robinhood.ticker.TickerView;

import java.util.Random;

import com.android.billingclient.api.PurchasesUpdatedListener;

import com.bumptech.glide.load.DataSource;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.request.target.Target;

import app.dialog2.SupportReporter;

public class ActivityNewDiscountPage extends BaseAnalyticsActivity implements View.OnClickListener {
    private ActivityNewDiscountBinding binding;
    private Activity activity;
    private BillingClient billingClient;
    /**
     * Receives the loaded product details and plan infos; onCreate sets it to forward everything
     * to onProductsLoaded.
     */
    private SubscriptionManager.PlansLoadedCallback purchaseListener;

    private SubscriptionManager billingHelper;

    public ProgressDialog loadingDialog;

    /**
     * Passed unchanged to PurchasePricing for both the begin-page and purchase-page reports;
     * nothing in this class changes it.
     */
    private int sourceType = 1;

    /**
     * Either 0 or 1, written only by selectPlan and read by onClick to choose between the
     * primary/secondary plan (0) and the promo plan (1). It starts at 1, matching the
     * selectPlan(1) that runs once products arrive.
     */
    private int selectedPlan = 1;
    /**
     * Chooses primaryProduct (true) or secondaryProduct (false) when plan 0 is bought, and
     * switches which texts applyProducts fills.
     */
    private boolean isMonthlyPlan = false;
    /**
     * Set true in applyProducts when an applicable plan has a trial period; nothing here sets it
     * back to false.
     */
    private boolean hasTrialOffer = false;

    /**
     * Stays null until products load; onClick treats null as prices not being available yet.
     */
    private ProductDetails productDetails;

    /**
     * These start as empty PlanInfo objects and are replaced, possibly by null, when applyProducts
     * runs.
     */
    private PlanInfo promoProduct = new PlanInfo();
    private PlanInfo primaryProduct = new PlanInfo();
    private PlanInfo secondaryProduct = new PlanInfo();
    /**
     * Becomes true once promoProduct has a trial period; it switches the plan-1 title and the
     * planTitle text.
     */
    boolean isPromo = false;
    /**
     * Analytics label for this page; it defaults to discount and becomes UpgradeNow when the page
     * is opened with the frombanner extra.
     */
    private String discountType = PromoKind.discount.name();
    /**
     * The one-shot loading GIF, kept so it can be stopped on reload and in onDestroy.
     */
    private GifDrawable loadingDrawable;

    private PurchasesUpdatedListener purchaseUpdateListener = new PurchaseUpdateListener(this);
    private AppPrefs userManager;
    private MyApplication app;
    private Typeface mediumTypeface;

    /**
     * Created while the activity is constructed, so priceRefresher runs on that thread's looper.
     */
    private final Handler handler = new Handler();
    /**
     * Self-rescheduling loop: each run refreshes the counter and posts itself again until
     * elapsedSeconds passes 3600. For example, at 3598 with a 7 s delay the count becomes 3605, so
     * the next run refreshes nothing and does not post again.
     */
    private final Runnable priceRefresher = new Runnable() {
        @Override
        public void run() {
            // A run posted before onPause must do nothing once the page is paused.
            if (!resumed) return;
            if (elapsedSeconds <= 3600) {
                refreshPrice();
                int delta = 5 + new Random().nextInt(6); // 5~10 seconds
                // elapsedSeconds adds up the posted delays, not wall time, and is never reset, so
                // the one-hour budget covers all resumes of this instance.
                elapsedSeconds += delta;
                handler.postDelayed(this, delta * 1000L);
            }
        }
    };
    int elapsedSeconds;

    /**
     * Guards priceRefresher; it is true between onResume and onPause.
     */
    private boolean resumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        binding = ActivityNewDiscountBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Draws edge to edge: the content lays out under the system bars with a transparent status
        // bar, and the navigation bar colour follows the app theme.
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From API 29 the system may add a contrast scrim behind the navigation bar; turning
            // it off keeps the colour chosen below.
            window.setNavigationBarContrastEnforced(false);
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);

        if (MyApplication.whitetheme){
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.WHITE);
        }else {
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.BLACK);
        }
        mediumTypeface = AppUtils.getRobotoMedium(activity);
        app = MyApplication.getInstance();
        userManager = AppPrefs.getInstance(this);
        // This must come before the analytics call and setMarketType so that both record the
        // UpgradeNow label.
        if (getIntent().getBooleanExtra("frombanner", false)){
            discountType = PromoKind.UpgradeNow.name();
        }

        reportMarketingPageViewWithAbTest(userManager, discountType);
        app.setMarketType(discountType);
        billingHelper = SubscriptionManager.getInstance(this);
        // Bridges the SubscriptionManager product callback to onProductsLoaded, passing all six
        // values through.
        purchaseListener = (details, secondary, primary, primaryTrial, promo, result) -> onProductsLoaded(details, secondary, primary, primaryTrial, promo, result);
        // The client is built with purchaseUpdateListener, so purchase results go there, while
        // initPurchase reports product details through purchaseListener.
        billingClient = SubscriptionManager2.getInstance().buildBillingClient(this, purchaseUpdateListener);
        billingHelper.initPurchase(this, billingClient, purchaseListener);
         // Checks existing purchases with no completion callback of its own.
         SubscriptionManager2.getInstance().verifyInAppAndCheck(activity, billingClient, purchaseUpdateListener, null);
        // Views are set up after billing has started; applyProducts fills the bindings later, on
        // the UI thread.
        setupViews();
        PurchasePricing.showBeginPage(this, sourceType);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the one-shot loading GIF so it no longer animates once the page is destroyed.
        if (loadingDrawable != null) {
            loadingDrawable.stop();
            loadingDrawable = null;
        }
    }
    private void setupViews() {
        // Hands both containers to ViewUtils.applyInsets, because onCreate makes the window draw
        // under the system bars.
        ViewUtils.applyInsets(binding.topContainer, binding.bottomContainer);
        Typeface typeface = AppUtils.getRobotoMedium(this);
        Typeface boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold-3.ttf");
        Typeface regularTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular-14.ttf");

        binding.titleView.setTypeface(typeface);
        binding.closeButton.setOnClickListener(this);
        binding.closeButton.setVisibility(View.GONE);
        binding.skipButton.setTypeface(mediumTypeface);
        applyTypeface(binding.headerTitle);
        binding.planTitle.setTypeface(boldTypeface);
        binding.priceDetail.setTypeface(regularTypeface);
        binding.priceLabel.setTypeface(boldTypeface);
        binding.subtitleView.setTypeface(regularTypeface);
        binding.primaryPrice.setTypeface(boldTypeface);
        binding.secondaryPrice.setTypeface(boldTypeface);
        binding.secondarySubtitle.setTypeface(regularTypeface);
        binding.titleView.setTypeface(mediumTypeface);
        binding.termsLink.setTypeface(mediumTypeface);
        binding.privacyLink.setTypeface(mediumTypeface);
        binding.footerNote.setTypeface(mediumTypeface);
        binding.footerText.setTypeface(mediumTypeface);

        // Upper-cases the first character of the layout text, for example "per year" becomes "Per
        // year". The empty check keeps substring(0, 1) from throwing.
        String subtitleText = binding.subtitleView.getText().toString();
        if (!TextUtils.isEmpty(subtitleText)) {
            subtitleText = subtitleText.substring(0, 1).toUpperCase() + subtitleText.substring(1);
        }
        binding.subtitleView.setText(subtitleText);

        String secondarySubtitleText = binding.secondarySubtitle.getText().toString();
        if (!TextUtils.isEmpty(secondarySubtitleText)) {
            secondarySubtitleText = secondarySubtitleText.substring(0, 1).toUpperCase() + secondarySubtitleText.substring(1);
        }
        binding.secondarySubtitle.setText(secondarySubtitleText);

        binding.skipButton.setOnClickListener(this);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;

        // Keeps the banner at a 1179:1287 aspect ratio at full screen width. With integer maths, a
        // 1080 px screen gives 1080*1287/1179 = 1178 px.
        RelativeLayout.LayoutParams bannerParams = (RelativeLayout.LayoutParams) binding.bannerImage.getLayoutParams();
        bannerParams.width = screenWidth;
        bannerParams.height = screenWidth*1287/1179;
        binding.bannerImage.requestLayout();
        binding.promoText.setTypeface(mediumTypeface);
        // The same formatted count feeds both the promo sentence and priceTicker.
        String bannerText = AppUtils.formatThousands(userManager.generateJoinPeople(true));
        String firstWord = bannerText;
        String secondWord = getResources().getString(R.string.fc_restore_count1);
        String text = getResources().getString(R.string.fc_restore_count, firstWord, secondWord);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        // indexOf matches the first occurrence, so each span covers the first place its text
        // appears in the formatted sentence; -1 skips styling.
        int rich1Start = text.indexOf(firstWord);
        if (rich1Start != -1) {
            spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.fc_text_color_purple)), rich1Start, rich1Start + firstWord.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), rich1Start, rich1Start + firstWord.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new AbsoluteSizeSpan(AppUtils.spToPx(this, 14)), rich1Start, rich1Start + firstWord.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Only the count gets a TextClickSpan, sized from the measured width of the count plus
            // one space.
            spannableStringBuilder.setSpan(new TextClickSpan(AppUtils.measureTextWidth(activity, firstWord+" ")), rich1Start, rich1Start + firstWord.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The second word gets the same colour, bold and size as the count, but no click span.
        int rich2Start = text.indexOf(secondWord);
        if (rich2Start != -1) {
            spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.fc_text_color_purple)), rich2Start, rich2Start + secondWord.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), rich2Start, rich2Start + secondWord.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new AbsoluteSizeSpan(AppUtils.spToPx(this, 14)), rich2Start, rich2Start + secondWord.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        binding.promoText.setText(spannableStringBuilder);
        // Once laid out, place the ticker over the number inside the promo text
        binding.promoText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // getLayout is null until the first measure pass. The listener therefore stays
                // registered and keeps cancelling draws until a layout exists, and then removes
                // itself.
                Layout layout = binding.promoText.getLayout();
                if (layout != null) {
                    if (rich1Start!=0) {
                        float x_start = layout.getPrimaryHorizontal(rich1Start);
                        ViewGroup.MarginLayoutParams margin = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // The left margin is the x offset of the count's first character plus 28
                        // dp. For example, a count starting at 120 px on a density-2 screen gives
                        // 120 + 56 = 176 px. These new params replace the ticker's previous ones.
                        margin.setMargins((int) x_start + AppUtils.dpToPx(ActivityNewDiscountPage.this, 28.0F), AppUtils.dpToPx(ActivityNewDiscountPage.this, 10.0F), AppUtils.dpToPx(ActivityNewDiscountPage.this, 16.0F), AppUtils.dpToPx(ActivityNewDiscountPage.this, 16.0F));
                        binding.priceTicker.setLayoutParams(margin);
                    }
                    binding.promoText.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                // Returning false cancels this frame, so the text is not drawn once with the
                // ticker still at its old position.
                return false;
            }
        });
        // These are the digits the ticker can scroll through when setText changes the count.
        binding.priceTicker.setCharacterLists("9876543210");
        binding.priceTicker.setText(bannerText);
        binding.priceTicker.setAnimationDuration(2000);
        binding.priceTicker.setGravity(Gravity.CENTER_VERTICAL);
        binding.priceTicker.setPreferredScrollingDirection(TickerView.ScrollingDirection.UP);
        binding.planCardOne.setOnClickListener(this);
        binding.planCardTwo.setOnClickListener(this);
        binding.titleView.setOnClickListener(this);
        binding.termsLink.setOnClickListener(this);
        binding.privacyLink.setOnClickListener(this);
        // Close and skip stay hidden for the first second; the delayed showPriceControls reveals
        // them.
        binding.closeButton.setVisibility(View.GONE);
        binding.skipButton.setVisibility(View.GONE);
        DelayedTaskRunner.runner.postDelayed(ActivityNewDiscountPage.this::showPriceControls, 1000);
        loadImage(binding.loadingImage);
    }

    private void showPriceControls(){
        binding.closeButton.setVisibility(View.VISIBLE);
        binding.skipButton.setVisibility(View.VISIBLE);
    }

    /**
     * Restyles the two cards for the chosen index. Index 0 gives planCardOne the border drawable,
     * dark text on the primary/secondary price fields and the checked icon. Index 1 gives
     * planCardTwo the border, dark text on the promo fields and the unchecked icon. Any other
     * index only updates selectedPlan.
     */
    private void selectPlan(int index) {
        selectedPlan = index;
        if (index == 0) {
            binding.titleView.setText(getResources().getString(R.string.fc_go_premium2));
            binding.planCardOne.setBackgroundResource(R.drawable.fc_price_border);
            binding.primaryPrice.setTextColor(ContextCompat.getColor(activity,R.color.text_color_27));
            binding.secondaryPrice.setTextColor(ContextCompat.getColor(activity,R.color.text_color_27));
            binding.secondarySubtitle.setTextColor(ContextCompat.getColor(activity,R.color.text_color_27));
            binding.planCardTwo.setBackgroundResource(R.drawable.fc_price_two_bg);
            binding.planTitle.setTextColor(ContextCompat.getColor(activity,R.color.whitetext));
            binding.priceDetail.setTextColor(ContextCompat.getColor(activity,R.color.whitetext));
            binding.priceLabel.setTextColor(ContextCompat.getColor(activity,R.color.whitetext));
            binding.subtitleView.setTextColor(ContextCompat.getColor(activity,R.color.whitetext));
            binding.checkImage.setImageResource(R.drawable.fc_price_one_checked);
            binding.footerNote.setTextColor(getColor(R.color.fc_text_color_60));
            return;
        }
        if (index == 1) {
            // On plan 1, the title shows the intro-offer wording only when a promo trial exists.
            if (isPromo){
                binding.titleView.setText(getResources().getString(R.string.months_intro_off1));
            }else {
                binding.titleView.setText(getResources().getString(R.string.fc_go_premium2));
            }
            binding.planCardTwo.setBackgroundResource(R.drawable.fc_price_border);
            binding.planTitle.setTextColor(getColor(R.color.text_color_27));
            binding.priceDetail.setTextColor(getColor(R.color.text_color_27));
            binding.priceLabel.setTextColor(getColor(R.color.text_color_27));
            binding.subtitleView.setTextColor(getColor(R.color.text_color_27));
            binding.planCardOne.setBackgroundResource(R.drawable.fc_price_two_bg);
            binding.primaryPrice.setTextColor(ContextCompat.getColor(activity,R.color.whitetext));
            binding.secondaryPrice.setTextColor(ContextCompat.getColor(activity,R.color.whitetext));
            binding.secondarySubtitle.setTextColor(ContextCompat.getColor(activity,R.color.whitetext));
            binding.checkImage.setImageResource(R.drawable.fc_price_one_unchecked);
            binding.footerNote.setTextColor(getColor(R.color.fc_text_color_50));
            return;
        }
    }

    private void loadImage(ImageView loadingImage) {
        // Stops any GIF from an earlier load before starting a new one.
        if (loadingDrawable != null) {
            loadingDrawable.stop();
            loadingDrawable = null;
        }
        Glide.with(this)
                .load(R.drawable.fc_loading_placeholder)
                .apply(new RequestOptions().skipMemoryCache(true))
                .listener(new RequestListener() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                        // Returning false lets Glide run its normal failure handling for the
                        // target.
                        return false;
                    }
                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        // Play the animation once, then show the static image
                        if (resource instanceof GifDrawable) {
                            GifDrawable gifDrawable = (GifDrawable) resource;
                            gifDrawable.setLoopCount(1);
                            // Stored so that onDestroy or a later loadImage can stop it.
                            loadingDrawable = gifDrawable;
                            gifDrawable.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
                                @Override
                                public void onAnimationEnd(Drawable drawable) {
                                    super.onAnimationEnd(drawable);
                                    Glide.with(ActivityNewDiscountPage.this).load(R.drawable.fc_loading_placeholder_bg).into(loadingImage);
                                }
                            });
                        }
                        // Returning false lets Glide still put the GIF into loadingImage; this
                        // listener only adjusts it.
                        return false;
                    }
                })
                .into(loadingImage);
    }

    /**
     * Stores the loaded plans and fills the price texts. A promo trial turns on isPromo and
     * hasTrialOffer. Outside premium mode, the monthly branch fills the primary texts from
     * primaryProduct's trial or plain price, and the other branch only records a secondary trial.
     * The promo label, per-month price and secondaryPrice are then set on every call, and
     * selectPlan(1) makes the promo plan the default.
     */
    private void applyProducts(ProductDetails details, PlanInfo primary, PlanInfo promo, PlanInfo secondary) {
        productDetails = details;
        primaryProduct = primary;
        promoProduct = promo;
        secondaryProduct = secondary;
        if (promoProduct!=null&&!TextUtils.isEmpty(promoProduct.getTrialPeriod())){
            isPromo=true;
            hasTrialOffer = true;
        }
        if (!MyApplication.isIspermiumplan()) {
            if (isMonthlyPlan) {
                if (!TextUtils.isEmpty(primaryProduct.getTrialPeriod())) {
                    hasTrialOffer = true;
                    // The trial period string is turned into days by getSubsPeriodDays for the
                    // headline, and the regular price is shown after the after-trial wording.
                    binding.primaryPrice.setText(getResources().getString(R.string.months_intro_pr, AppUtils.getSubsPeriodDays(primaryProduct.getTrialPeriod())));
                    binding.secondaryPrice.setText(getResources().getString(R.string.mc_row_days_after) + " " + primaryProduct.getFormattedPrice());
                } else {
                    binding.primaryPrice.setText(getResources().getString(R.string.fc_save_additional));
                    binding.secondaryPrice.setText(primaryProduct.getFormattedPrice());
                }
                binding.secondarySubtitle.setText(getResources().getString(R.string.fc_render_restore_discount));
            } else {
                if (secondaryProduct!=null&&!TextUtils.isEmpty(secondaryProduct.getTrialPeriod())){
                    hasTrialOffer = true;
                }
            }
        }
        if (isPromo) {
            binding.planTitle.setText(getResources().getString(R.string.trial_days_title, AppUtils.getSubsPeriodDays(promoProduct.getTrialPeriod())));
        }
        String labelText = AppUtils.buildPriceText(isMonthlyPlan, promoProduct);
        binding.priceLabel.setText(labelText);
        binding.priceDetail.setText(getResources().getString(R.string.format_price_per_month, promoProduct.getFormattedPrice()));
        binding.secondaryPrice.setText(secondaryProduct.getFormattedPrice());
        selectPlan(1);
    }

    /**
     * runOnUiThread runs applyProducts on the main thread whichever thread delivers the callback;
     * primaryTrial and result are not used.
     */
    private void onProductsLoaded(ProductDetails details, PlanInfo secondary, PlanInfo primary, PlanInfo primaryTrial, PlanInfo promo, PlanInfo result) {
        runOnUiThread(() -> applyProducts(details, primary, promo, secondary));
    }

    @Override
    public void onClick(View v) {
        // Card one selects plan 1 and card two selects plan 0; the title view starts a purchase
        // for whichever plan is selected.
        int id = v.getId();
        if (id == R.id.plan_card_one) {
            selectPlan(1);
            return;
        }
        if (id == R.id.plan_card_two) {
            selectPlan(0);
            return;
        }
        if (id == R.id.title_view) {
            // Without productDetails nothing can be bought yet, so a network tip is shown instead.
            if (productDetails == null) {
                ToastHelper.showToast(this,getResources().getString(R.string.tip_network));
                return;
            }
            String offerToken;
            boolean isTrial;
            String subTrackerId;
            int sourceTypeRef = 0;
            // Picks the PlanInfo for the selected plan and uses its trial offer token when it has
            // a trial period, otherwise its base token. Plan 0 uses primaryProduct (ref 1) or
            // secondaryProduct (ref 2); plan 1 uses promoProduct with ref 0.
            if (selectedPlan == 0) {
                if (isMonthlyPlan) {
                    isTrial = !TextUtils.isEmpty(primaryProduct.getTrialPeriod());
                    if (isTrial) {
                        offerToken = primaryProduct.getTrialOfferToken();
                    } else {
                        offerToken = primaryProduct.getBaseOfferToken();
                    }
                    subTrackerId = SubscriptionManager2.fcMonthly02;
                    sourceTypeRef = 1;
                } else {
                    isTrial = !TextUtils.isEmpty(secondaryProduct.getTrialPeriod());
                    if (isTrial) {
                        offerToken = secondaryProduct.getTrialOfferToken();
                    } else {
                        offerToken = secondaryProduct.getBaseOfferToken();
                    }
                    subTrackerId = SubscriptionManager2.fcWeekly03;
                    sourceTypeRef = 2;
                }
            } else {
                isTrial = !TextUtils.isEmpty(promoProduct.getTrialPeriod());
                if (isTrial) {
                    offerToken = promoProduct.getTrialOfferToken();
                } else {
                    offerToken = promoProduct.getBaseOfferToken();
                }
                subTrackerId = SubscriptionManager2.fcYearly05;
            }
            // The view and click are reported before the purchase flow launches, so they are
            // logged even if the user abandons the flow.
            PurchasePricing.showPurchasePage(this, sourceType, sourceTypeRef);
            reportMarketingPageClick(userManager, discountType, subTrackerId, isTrial);
            // Every option launches with the same productDetails; only the offer token differs.
            SubscriptionManager2.getInstance().launchPurchaseFlow(this, productDetails, offerToken, billingClient);
            return;
        }
        if (id == R.id.close_button) {
            finish();
            return;
        }
        if (id == R.id.restore_text) {
            // The network check runs first, so no dialog appears while offline. The dialog is
            // dismissed in both outcomes, and a null OrderInfo on success shows service_termal_tag
            // instead of the success text.
            if (!AppUtils.isNetworkAvailable(this)) {
                ToastHelper.showToastRes(this, R.string.tip_network);
                return;
            }
            showProgress();
            SubscriptionManager2.getInstance().verifyInAppPurchase(this, billingClient, purchaseUpdateListener, new SubscriptionManager2.PurchaseCallback() {
                @Override
                public void onFailure() {
                    dismissProgress();
                    SupportReporter supportReporter = new SupportReporter(activity);
                    supportReporter.showRestoreFailedDialog(app.isPad());
                }

                @Override
                public void onSuccess(OrderInfo info) {
                    dismissProgress();
                    if (info != null) {
                        ToastHelper.showMessage(activity,getResources().getString(R.string.fc_restore_success));
                    } else {
                        ToastHelper.showMessage(activity,getResources().getString(R.string.service_termal_tag));
                    }
                }
            });
            return;
        }
        if (id == R.id.term_link) {
            // Opens the terms URL from resources; any exception, for example when no app handles
            // ACTION_VIEW, is only logged.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.mc_row_term_www)));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        if (id == R.id.privacy_link) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.mc_row_privacy_www)));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates a single non-cancellable, indeterminate dialog on first use and reuses it
     * afterwards.
     */
    public void showProgress() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage(getString(R.string.fc_upload_check_server));
            loadingDialog.setIndeterminate(true);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    @Override
    public void dismissProgress() {
        // Does nothing if the dialog was never created or is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Package-private accessors that expose the page's billing state to classes in the same
     * package.
     */
    Activity getActivity() {
        return activity;
    }

    BillingClient getBillingClient() {
        return billingClient;
    }

    PurchasesUpdatedListener getPurchaseUpdateListener() {
        return purchaseUpdateListener;
    }

    AppPrefs getUserManager() {
        return userManager;
    }

    int getSourceType() {
        return sourceType;
    }

    @Override
    protected void onPause() {
        // Stops the counter loop while the page is not in the foreground.
        resumed = false;
        handler.removeCallbacks(priceRefresher);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Removing first keeps only one chain queued. Because elapsedSeconds is not reset, after
        // an hour of runs this post does nothing.
        handler.removeCallbacks(priceRefresher);
        handler.postDelayed(priceRefresher, 100);
    }

    /**
     * Sets the ticker to a new formatted count so it scrolls from the old value. The promo
     * sentence is rebuilt with the same spans only when the number of characters changes, for
     * example when the count gains a digit; updates of the same length only touch the ticker.
     */
    private void refreshPrice() {
        // Read before setText so that the old length can be compared afterwards.
        String currentText = binding.priceTicker.getText();
        String newBannerText = AppUtils.formatThousands(userManager.generateJoinPeople(false));
        binding.priceTicker.setText(newBannerText);
        if (currentText.length()!=newBannerText.length()){
            String firstWord = newBannerText;
            String secondWord = getResources().getString(R.string.fc_restore_count1);
            String text = getResources().getString(R.string.fc_restore_count, firstWord, secondWord);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
            int rich1Start = text.indexOf(firstWord);
            if (rich1Start != -1) {
                spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.fc_text_color_purple)), rich1Start, rich1Start + firstWord.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), rich1Start, rich1Start + firstWord.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new AbsoluteSizeSpan(AppUtils.spToPx(activity, 14)), rich1Start, rich1Start + firstWord.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new TextClickSpan(AppUtils.measureTextWidth(activity, firstWord+" ")), rich1Start, rich1Start + firstWord.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            int rich2Start = text.indexOf(secondWord);
            if (rich2Start != -1) {
                spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.fc_text_color_purple)), rich2Start, rich2Start + secondWord.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), rich2Start, rich2Start + secondWord.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new AbsoluteSizeSpan(AppUtils.spToPx(activity, 14)), rich2Start, rich2Start + secondWord.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            binding.promoText.setText(spannableStringBuilder);
        }
    }
}
