/*
 * Shows a full-screen upgrade offer with two selectable plan cards, an animated joined-people
 * counter, and links for privacy, terms and restoring purchases. onCreate styles the window,
 * inflates the binding, lays out the banner and starts billing. SubscriptionManager loads the
 * plans and calls back onPlansLoaded, which moves to the UI thread and fills the cards through
 * applyPlans. Card taps change selectedTab through selectTab, and the main button picks an offer
 * token from a plan and launches the purchase flow. While the screen is resumed, a Handler loop
 * refreshes the counter every 5 to 10 seconds until about an hour of delays has passed.
 */
package com.obrevio.cloud;

import app.ui.binding.ItemSummaryBinding;

import app.util.AppPrefs;
import app.util.AppUtils;
import app.util.PromoKind;
import app.util.PurchasePricing;
import app.util.ViewUtils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.gallery.TextClickSpan;

import com.android.billingclient.api.PurchasesUpdatedListener;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.obrevio.data.PlanInfo;
import com.obrevio.tinyscanfree.BaseAnalyticsActivity;
import com.obrevio.tinyscanfree.MyApplication;
import com.obrevio.tinyscanfree.R;
import com.obrevio.views.CenteredImageSpan;
import com.quatetro.phplogin.bean.OrderInfo;
import com.robinhood.ticker.TickerView;

import app.dialog2.SupportReporter;

import app.tools.ToastHelper;

import java.util.Random;

/**
 * Also serves as the click listener for every tappable view wired in setupBannerViews; onClick
 * dispatches on the view id.
 */
public class Activity_BannerUpgrade extends BaseAnalyticsActivity implements View.OnClickListener{
    private MyApplication app;
    private int screenWidth3;
    private ItemSummaryBinding binding;
    /**
     * Analytics source id passed to PurchasePricing; onCreate sets it, and it is passed again when
     * a purchase page is reported.
     */
    private int trackingSource = 1;
    private SubscriptionManager purchaseVerifier;
    /**
     * offerPlan, basePlan and promoPlan start as empty PlanInfo objects (promoPlan is recreated in
     * onCreate) and are replaced as a whole by applyPlans once plans load.
     */
    private PlanInfo offerPlan = new PlanInfo();
    private AppPrefs userConfig;
    private boolean isFirstTime = true;
    private PlanInfo basePlan = new PlanInfo();
    /**
     * Chooses between basePlan (true) and offerPlan (false) when buying from the first card.
     */
    private boolean isMonthlyPlan = false;
    private boolean hasPendingPurchase = false;
    /**
     * Null until plans load; onClick treats null as "not ready" and answers card and buy taps with
     * a network hint.
     */
    private ProductDetails productDetails;
    private BillingClient billingClient;
    private PurchasesUpdatedListener purchasesUpdatedListener;
    private PlanInfo promoPlan;
    /**
     * hasTrialOffer is true when either the offer or the promo plan has a trial and drives the
     * button label; hasIntroOffer is true only for a promo-plan trial and switches the card texts
     * to trial wording.
     */
    private boolean hasTrialOffer = false;
    boolean hasIntroOffer = false;
    private SubscriptionManager.PlansLoadedCallback verifyCallback;
    /**
     * Value 1 means the second (promo) card.
     */
    private int selectedTab = 0; // Default to select offerPlan (first item)
    private String selectedProductId;
    /**
     * Created once by showProgress and reused; dismissProgress hides it.
     */
    public ProgressDialog loadingDialog;
    /**
     * True between onResume and onPause; tickerRunnable stops rescheduling itself while it is
     * false.
     */
    private boolean isResumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Window window = getWindow();
        // setNavigationBarContrastEnforced exists only from API 29 (Q), so the call is guarded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.setNavigationBarContrastEnforced(false);
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets content draw under the transparent status bar;
        // applySystemBarInsets below gives the insets back to secondRelative.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.BLACK);
        super.onCreate(savedInstanceState);

        binding = ItemSummaryBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);

        app = MyApplication.getInstance();

        userConfig = AppPrefs.getInstance(this);
        promoPlan = new PlanInfo();

        screenWidth3 = AppUtils.getScreenWidth(this);

        ViewUtils.applySystemBarInsets(binding.secondRelative,false,true);

        // Billing order: build the BillingClient with this screen's PurchaseUpdateListener, then
        // let SubscriptionManager load the plans with that client and report them through
        // verifyCallback, which ends in onPlansLoaded.
        purchaseVerifier = SubscriptionManager.getInstance(this);
        purchasesUpdatedListener = new PurchaseUpdateListener(this);
        verifyCallback = this::onPlansLoaded;
        billingClient = SubscriptionManager2.getInstance().buildBillingClient(this,purchasesUpdatedListener);
        purchaseVerifier.initPurchase(this,billingClient, verifyCallback);

        // Checks existing in-app purchases with the same client and listener; no PurchaseCallback
        // is passed here, unlike the restore button.
        SubscriptionManager2.getInstance().verifyInAppAndCheck(this, billingClient, purchasesUpdatedListener, null);

        setupBannerViews();
        // isFirstTime starts true, so trackingSource ends as 21 before the begin-page report.
        trackingSource = 2;
        if (isFirstTime){
            trackingSource = 21;
        }
        PurchasePricing.showBeginPage(this,trackingSource);
        // The page view and the app's market type are both tagged with the UpgradeNow promo name.
        reportMarketingPageViewWithAbTest(userConfig, PromoKind.UpgradeNow.name());
        app.setMarketType(PromoKind.UpgradeNow.name());

    }

    /**
     * Sizes the banner image, styles the hint texts, builds the joined-people line with the
     * counter positioned over it, sets fixed widths on tablets and wires the click handlers to
     * this activity.
     */
    private void setupBannerViews() {
        int imgRealHeight = 2556/*原图真实像素*/;
        int imgRealWidth = 1179;
        // Keeps the image's 1179x2556 aspect ratio at full screen width; multiplying before
        // dividing keeps integer precision, e.g. width 1080 gives 1080*2556/1179 = 2341 px.
        int scaledHeight = screenWidth3 * imgRealHeight / imgRealWidth;

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.imageView.getLayoutParams();
        params.height = scaledHeight;
        binding.imageView.requestLayout();

        applyTypeface(binding.eleventhText);
        // The leading "1" is a placeholder character that the CenteredImageSpan on range 0..1
        // draws as the emoji drawable.
        String backString = "1 " + getResources().getString(R.string.hint);
        SpannableString spannableString = new SpannableString(backString);
        CenteredImageSpan centeredImageSpan = new CenteredImageSpan(this, R.drawable.emoji_backup);
        spannableString.setSpan(centeredImageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.sixthText.setText(spannableString);
        // On tablets both cards, the main button, the option row and the hint are set to a fixed
        // 540 dp width instead of their layout width.
        if (app.isPad()) {
            int padContentWidth = AppUtils.dpToPx(this, 540f);
            ViewGroup.LayoutParams params1 = binding.fourthRelative.getLayoutParams();
            params1.width = padContentWidth;
            binding.fourthRelative.setLayoutParams(params1);

            ViewGroup.LayoutParams params2 = binding.fifthRelative.getLayoutParams();
            params2.width = padContentWidth;
            binding.fifthRelative.setLayoutParams(params2);

            ViewGroup.LayoutParams params3 = binding.ninthText.getLayoutParams();
            params3.width = padContentWidth;
            binding.ninthText.setLayoutParams(params3);

            ViewGroup.LayoutParams params4 = binding.secondLinear.getLayoutParams();
            params4.width = padContentWidth;
            binding.secondLinear.setLayoutParams(params4);


            ViewGroup.LayoutParams params5 = binding.sixthText.getLayoutParams();
            params5.width = padContentWidth;
            binding.sixthText.setLayoutParams(params5);


        }


        // generateJoinPeople(true) gives the starting count; after formatting it is inserted into
        // people_hint, and indexOf finds where the number and the label landed so the spans cover
        // exactly those ranges.
        String displayPeople = AppUtils.formatThousands(userConfig.generateJoinPeople(true));
        String peopleText = getResources().getString(R.string.joined_by_people);
        String peopleHint =  getResources().getString(R.string.people_hint, displayPeople, peopleText);

        int startPeople = peopleHint.indexOf(displayPeople);
        int startPeopleText = peopleHint.indexOf(peopleText);

        SpannableString spannableStringHint = new SpannableString(peopleHint);

        TextAppearanceSpan aStyle = new TextAppearanceSpan(this, R.style.text_256a3d_4dp_800);
        // Two span objects are needed because a single span instance can be attached to only one
        // range of a Spannable.
        TextAppearanceSpan aStyle2 = new TextAppearanceSpan(this, R.style.text_256a3d_4dp_800);

        spannableStringHint.setSpan(aStyle, startPeople, startPeople + displayPeople.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // TextClickSpan is given the measured width of the number plus one space.
        TextClickSpan textClickSpan = new TextClickSpan(AppUtils.measureTextWidth(this, displayPeople + " "));
        spannableStringHint.setSpan(textClickSpan, startPeople, startPeople + displayPeople.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringHint.setSpan(aStyle2, startPeopleText, startPeopleText + peopleText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        binding.firstText.setText(spannableStringHint);
        // Copied for use inside the listener; an offset of 0 means the number starts the text, and
        // in that case the ticker keeps its layout position.
        int finalStartPeople = startPeople;
        // Positions the ticker only after the text has a Layout, because getPrimaryHorizontal
        // needs measured text; the listener stays registered until a non-null Layout is seen, then
        // removes itself.
        binding.firstText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // 1. 获取Layout（必须等文字测量完成后才能获取）
                Layout layout = binding.firstText.getLayout();
                if (layout != null) {
                    if (finalStartPeople != 0) {
                        // 2. 计算人数文字的左侧X坐标
                        float cursorX = layout.getPrimaryHorizontal(finalStartPeople);
                        // 3. 动态修改tickerView的布局参数
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT
                        );
                        // Left margin is the number's x offset plus 7 dp, top margin 24 dp; the
                        // new params replace any rules the layout file gave the ticker.
                        params.setMargins(
                                (int) cursorX + AppUtils.dpToPx(Activity_BannerUpgrade.this, 7f),
                                AppUtils.dpToPx(Activity_BannerUpgrade.this, 24f),
                                0, 0
                        );
                        binding.tickerView.setLayoutParams(params);
                    }
                    binding.firstText.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                // Returning false cancels this draw pass; the next pass draws with the ticker
                // already moved.
                return false;
            }
        });

        // Only the listed digits roll; the ticker starts at the same formatted count that the hint
        // shows.
        binding.tickerView.setCharacterLists("9876543210");
        binding.tickerView.setText(displayPeople);
        binding.tickerView.setAnimationDuration(2000); // 2 seconds
        binding.tickerView.setGravity(Gravity.CENTER_VERTICAL);
        binding.tickerView.setPreferredScrollingDirection(TickerView.ScrollingDirection.UP);

        // All of these share onClick, which tells them apart by view id.
        binding.fourthText.setOnClickListener(this);
        binding.tenthText.setOnClickListener(this);
        binding.ninthText.setOnClickListener(this);
        binding.firstLinear.setOnClickListener(this);
        binding.iconView.setOnClickListener(this);
        binding.fourthRelative.setOnClickListener(this);
        binding.fifthRelative.setOnClickListener(this);
        binding.fifthText.setOnClickListener(this);

    }


    /**
     * Builds the dialog only on first use; it cannot be cancelled by the user, so every path that
     * shows it must end in dismissProgress.
     */
    public void showProgress() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage(getString(R.string.plss_wait));
            loadingDialog.setIndeterminate(true);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    /**
     * View updates are posted with runOnUiThread, so this callback may arrive on any thread; plan2
     * becomes basePlan, plan4 promoPlan and plan1 offerPlan.
     */
    private void onPlansLoaded(ProductDetails product,
                               PlanInfo plan1,
                               PlanInfo plan2,
                               PlanInfo plan3,
                               PlanInfo plan4,
                               PlanInfo plan5) {
        runOnUiThread(() -> applyPlans(product,plan2,plan4,plan1));

    }

    /**
     * Stores the loaded plans and fills both cards: the first shows the offer plan's trial or
     * price, the second the promo plan's intro price and yearly price, and a promo trial rewrites
     * both cards to trial wording.
     */
    private void applyPlans(ProductDetails productDetails,
                           PlanInfo basePlan,  // 核心逻辑用到的
                           PlanInfo promoPlan, //年度
                           PlanInfo offerPlan) {
        // 1. 赋值所有成员变量（核心逻辑依赖这些变量）
        this.productDetails = productDetails;
        this.basePlan = basePlan;
        this.promoPlan = promoPlan;
        this.offerPlan = offerPlan;

        // A trial period on the promo plan sets both flags; a trial on the offer plan below sets
        // only hasTrialOffer.
        if (!TextUtils.isEmpty(promoPlan.getTrialPeriod())) {
            hasTrialOffer = true;
            hasIntroOffer = true;
        }
        if (TextUtils.isEmpty(offerPlan.getTrialPeriod())) {
            // 2) 没有免费试用
            binding.seventhText.setText(getResources().getString(R.string.free_trial));
            binding.twelfthText.setText(offerPlan.getFormattedPrice());
        } else {
            hasTrialOffer = true;
            // 3) 有免费试用：动态显示试用天数
            String days = AppUtils.getSubsPeriodDays(offerPlan.getTrialPeriod());
            binding.seventhText.setText(getResources().getString(R.string.free_days_trial, days));
            binding.twelfthText.setText(getResources().getString(R.string.then) + " " + offerPlan.getFormattedPrice());
        }

        binding.secondText.setText(getResources().getString(R.string.first_month));
        // The second card's intro price and first-month label are set only when the promo plan's
        // intro price in micros is above 0.
        if (promoPlan.getIntroPriceMicros() > 0) {
            binding.fourteenthText.setText(AppUtils.buildPriceText(false,promoPlan));
            binding.thirdText.setText(getResources().getString(R.string.first_month));
        }
        binding.eighthText.setText(getResources().getString(R.string.annually));
        binding.thirteenthText.setText(getResources().getString(R.string.then_price,promoPlan.getFormattedPrice()));
        // With a promo trial, the first card is rewritten from the promo plan (its trial days, its
        // price and the first-year label). The second card shows free trial with the offer plan's
        // price, and its then-price line is hidden.
        if (hasIntroOffer) {
            binding.eighthText.setText(getResources().getString(R.string.free_trial));
            binding.thirteenthText.setVisibility(View.GONE);
            String days = AppUtils.getSubsPeriodDays(promoPlan.getTrialPeriod());
            binding.seventhText.setText(getResources().getString(R.string.free_days_trial, days));
            binding.twelfthText.setText(getResources().getString(R.string.then) + " " + promoPlan.getFormattedPrice());
            binding.secondText.setText(getResources().getString(R.string.first_year));
            binding.fourteenthText.setText(offerPlan.getFormattedPrice());
        }
        // Highlights the first card; the selectedTab field itself is not changed here.
        selectTab(0);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ninthText:
                // Buying needs the loaded ProductDetails; without them the user only gets a
                // network hint.
                if (productDetails == null) {
                    // 产品信息为空时提示
                    ToastHelper.showToastText(this, getResources().getString(R.string.hint_network));
                    return;
                }
                if (this.hasIntroOffer) {
                    if (selectedTab == 0) {
                        selectedTab = 1;
                    }else {
                        selectedTab = 0;
                    }
                }
                // trialPrice (1 for the base plan, 2 for the offer plan, 0 for the promo plan)
                // goes to showPurchasePage; reportBoolean stays true only when a trial offer token
                // was chosen, and it is reported together with the plan id.
                int  trialPrice = 0;
                boolean reportBoolean = true;
                String reportString = "";
                if (selectedTab == 0) {
                    if (isMonthlyPlan) {
                        reportString = basePlan.getPlanId();
                        trialPrice = 1;
                        // Prefers the plan's trial offer token and falls back to its base offer
                        // token when it has none; the same rule is used for each plan below.
                        if (!TextUtils.isEmpty(basePlan.getTrialOfferToken())) {
                            selectedProductId = basePlan.getTrialOfferToken();
                        }else {
                            selectedProductId = basePlan.getBaseOfferToken(); // Use base plan product ID
                            reportBoolean = false;
                        }
                    } else {
                        reportString = offerPlan.getPlanId();
                        trialPrice = 2;
                        if (!TextUtils.isEmpty(offerPlan.getTrialOfferToken())) {
                            selectedProductId = offerPlan.getTrialOfferToken();
                        }else {
                            selectedProductId = offerPlan.getBaseOfferToken(); // Use offer product ID
                            reportBoolean = false;
                        }
                    }
                } else {
                    reportString = promoPlan.getPlanId();
                    if (!TextUtils.isEmpty(promoPlan.getTrialOfferToken())) {
                        selectedProductId = promoPlan.getTrialOfferToken();
                    }else {
                        selectedProductId = promoPlan.getBaseOfferToken(); // Use promo plan product ID
                        reportBoolean = false;
                    }
                }
                // Reports the purchase page, starts the billing flow with the chosen offer token,
                // then reports the click; purchase results go to the PurchasesUpdatedListener
                // given to buildBillingClient.
                PurchasePricing.showPurchasePage(this,this.trackingSource,trialPrice);
                SubscriptionManager2.getInstance().launchPurchaseFlow(this, productDetails, selectedProductId, billingClient);
                reportMarketingPageClick(userConfig, PromoKind.UpgradeNow.name(), reportString, reportBoolean);
                break;
            case R.id.iconView:
                finish();
                break;
            case R.id.tenthText:
                // Opens the privacy page in a viewer app; the catch covers devices where no app
                // can handle the link.
                try {
                    Intent googleIntent = new Intent();
                    googleIntent.setAction(Intent.ACTION_VIEW);
                    Uri google = Uri.parse("https://www.docapp.example/privacy");
                    googleIntent.setData(google);
                    startActivity(googleIntent);
                }catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.fourthText:
                // Restore is refused offline with a toast, before any dialog is shown.
                if (!AppUtils.isNetworkAvailable(this)) {
                    ToastHelper.showToastRes(this, R.string.hint_network);
                    return;
                }
                showProgress();
                // Both callbacks dismiss the dialog. onFailure shows the restore-failed dialog,
                // and onSuccess reports success only for a non-null order.
                SubscriptionManager2.getInstance().verifyInAppPurchase(this, billingClient, purchasesUpdatedListener, new SubscriptionManager2.PurchaseCallback() {
                    @Override
                    public void onFailure() {
                        dismissProgress();
                        // 联系客服，验证失败
                        SupportReporter supportReporter = new SupportReporter(Activity_BannerUpgrade.this);
                        supportReporter.showRestoreFailedDialog(app.isPad());
                    }

                    @Override
                    public void onSuccess(OrderInfo orderInfo) {
                        dismissProgress();
                        if (orderInfo != null){
                            ToastHelper.showActivityToast(Activity_BannerUpgrade.this, getResources().getString(R.string.restore_success));
                        }else {
                            ToastHelper.showActivityToast(Activity_BannerUpgrade.this, getResources().getString(R.string.restore_failure));
                        }
                    }
                });
                break;
            case R.id.fifthText:
                try {
                    Intent termsIntent = new Intent();
                    termsIntent.setAction(Intent.ACTION_VIEW);
                    // The terms link comes from the terms_url string resource; a failure to start
                    // a viewer is caught as for the privacy link.
                    termsIntent.setData(Uri.parse(getResources().getString(R.string.terms_url)));
                    startActivity(termsIntent);
                }catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.fourthRelative:
                if (productDetails == null) {
                    // 产品信息为空时提示
                    ToastHelper.showToastText(this, getResources().getString(R.string.hint_network));
                    return;
                }
                // Card taps only set selectedTab and refresh the highlight; they do not start a
                // purchase.
                selectedTab = 0;
                selectTab(0);
                break;
            case R.id.fifthRelative:
                if (productDetails == null ) {
                    // 产品信息为空时提示
                    ToastHelper.showToastText(this, getResources().getString(R.string.hint_network));
                    return;
                }
                selectedTab = 1;
                selectTab(1);
                break;
            default:
                break;
        }
    }

    /**
     * Gives one card the selected background with white text and the other the plain background
     * with 256a3d text, then sets the main button label. It reads continuebtn2 when card 0 is
     * chosen and a trial exists; otherwise it reads upgradenow. An index other than 0 or 1 changes
     * nothing.
     */
    private void selectTab(int index) {
        switch (index) {
            case 0:
                // Select offerPlan (first item)
                binding.fourthRelative.setBackground(getResources().getDrawable(R.drawable.shape_bottom_bar_sel_default, null));
                binding.seventhText.setTextColor(getResources().getColor(R.color.color_white, null));
                binding.twelfthText.setTextColor(getResources().getColor(R.color.color_white, null));
                binding.secondText.setTextColor(getResources().getColor(R.color.color_white, null));

                // Deselect promoPlan (second item)
                binding.fifthRelative.setBackground(getResources().getDrawable(R.drawable.shape_bottom_bar_sel, null));
                binding.eighthText.setTextColor(getResources().getColor(R.color.color_256a3d, null));
                binding.thirteenthText.setTextColor(getResources().getColor(R.color.color_256a3d, null));
                binding.fourteenthText.setTextColor(getResources().getColor(R.color.color_256a3d, null));
                binding.thirdText.setTextColor(getResources().getColor(R.color.color_256a3d, null));

                if (hasTrialOffer) {
                    binding.ninthText.setText(getResources().getString(R.string.continuebtn2));
                } else {
                    binding.ninthText.setText(getResources().getString(R.string.upgradenow));
                }
                break;
            case 1:
                // Deselect offerPlan (first item)
                binding.fourthRelative.setBackground(getResources().getDrawable(R.drawable.shape_bottom_bar_sel, null));
                binding.seventhText.setTextColor(getResources().getColor(R.color.color_256a3d, null)); // Reset to default color when not selected
                binding.twelfthText.setTextColor(getResources().getColor(R.color.color_256a3d, null));
                binding.secondText.setTextColor(getResources().getColor(R.color.color_256a3d, null));

                // Select promoPlan (second item)
                binding.fifthRelative.setBackground(getResources().getDrawable(R.drawable.shape_bottom_bar_sel_default, null));
                binding.eighthText.setTextColor(getResources().getColor(R.color.color_white, null));
                binding.thirteenthText.setTextColor(getResources().getColor(R.color.color_white, null));
                binding.fourteenthText.setTextColor(getResources().getColor(R.color.color_white, null));
                binding.thirdText.setTextColor(getResources().getColor(R.color.color_white, null));

                String selectLabel2 = getResources().getString(R.string.pay_annually, promoPlan.getFormattedPrice());
                binding.ninthText.setText(getResources().getString(R.string.upgradenow));
                break;
        }
    }

    @Override
    protected void onPause() {
        // Clearing the flag makes the next tickerRunnable run return without reposting, so the
        // loop stops while paused.
        isResumed = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        // 延迟100毫秒后开始滚动效果
        handler.removeCallbacks(tickerRunnable);
        handler.postDelayed(tickerRunnable, 100);

    }

    /**
     * Sum of the delays scheduled so far; it is never reset, so the 3600-second limit counts
     * across all resumes.
     */
    int elapsedSeconds;
    private Handler handler = new Handler();
    private boolean tickerListenerAdded = false;
    /**
     * Each run refreshes the counter, adds a random 5 to 10 s (nextInt(6) gives 0..5, plus 5) to
     * elapsedSeconds and reposts itself after that delay. For example, a draw of 3 gives 8 s, or
     * 8000 ms. Once the total passes 3600 it stops reposting.
     */
    Runnable tickerRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isResumed) {
                // Activity 不在前台，停止滚动
                return;
            }
            // 每5-10秒随机更新一下页面的 TextView
            if (elapsedSeconds <= 3600) { // 60 minutes = 1 hour
                updateTickerText();

                int randomSeconds = new Random().nextInt(6) + 5; // 5-10 秒
                elapsedSeconds += randomSeconds;
                handler.postDelayed(this, randomSeconds * 1000);
            }
        }
    };
    /**
     * Rolls the ticker to a new generateJoinPeople(false) count. The hint spans are rebuilt only
     * when the formatted length changes (e.g. 5 to 6 characters), because the span ranges depend
     * on it. The ticker's position is not recomputed here.
     */
    private void updateTickerText() {
        String previousText = binding.tickerView.getText().toString();
        String newText = AppUtils.formatThousands(userConfig.generateJoinPeople(false));
        binding.tickerView.setText(newText);

        if (previousText.length() != newText.length()) {

            String peopleText = getResources().getString(R.string.joined_by_people);
            String peopleHint =  getResources().getString(R.string.people_hint,newText, peopleText);
            int startPeople = peopleHint.indexOf(newText);
            int startPeopleText = peopleHint.indexOf(peopleText);

            SpannableString spannableStringHint = new SpannableString(peopleHint);

            TextAppearanceSpan aStyle = new TextAppearanceSpan(this, R.style.text_256a3d_4dp_800);
            TextAppearanceSpan aStyle2 = new TextAppearanceSpan(this, R.style.text_256a3d_4dp_800);

            spannableStringHint.setSpan(aStyle, startPeople, startPeople + newText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            TextClickSpan textClickSpan = new TextClickSpan(AppUtils.measureTextWidth(this, newText + " "));
            spannableStringHint.setSpan(textClickSpan, startPeople, startPeople + newText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringHint.setSpan(aStyle2, startPeopleText, startPeopleText + peopleText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            binding.firstText.setText(spannableStringHint);

        }
        // The flag ensures the animator listener is added only once, not on every tick.
        if (!tickerListenerAdded) {
            tickerListenerAdded = true;
            binding.tickerView.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }
            });
        }
    }

    @Override
    public void dismissProgress() {
        // The isShowing check makes this a no-op before showProgress or when no dialog is visible.
        if (loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

    // Accessors used by the purchase callbacks
    BillingClient getBillingClient() {
        return billingClient;
    }

    AppPrefs getUserConfig() {
        return userConfig;
    }

    PurchasesUpdatedListener getPurchaseListener() {
        return purchasesUpdatedListener;
    }

    int getTrackingSource() {
        return trackingSource;
    }
}
