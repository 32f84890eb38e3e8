/*
 * Shows a two-slot subscription offer and starts a Play Billing purchase for the chosen slot.
 * onCreate builds the billing client around the shared PurchaseListener, asks SubscriptionManager
 * for plan details and runs a start-up verify. The plan callback moves to the UI thread, stores
 * the product and the month and year MediaDetails, derives hasSubscription and hasIntroOffer, and
 * redraws the selected slot. Clicks switch selectedPlan between 0 and 1, restore purchases behind
 * a modal progress dialog, or pick a product id and launch the purchase. Static accessors hand
 * private state to the purchase and verify callbacks.
 */
package com.obrevio.cloud;

import app.tools.ToastHelper;

import app.dialog2.SupportReporter;
import app.ui.binding.CheckableItemBinding;
import app.util.AppPrefs;
import app.util.AppUtils;
import app.util.PromoKind;
import app.util.PurchasePricing;
import app.util.ViewUtils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.obrevio.data.MediaDetails;
import com.obrevio.tinyscanfree.BaseAnalyticsActivity;
import com.obrevio.tinyscanfree.MyApplication;
import com.obrevio.tinyscanfree.R;
import com.obrevio.views.CenteredImageSpan;
import com.quatetro.phplogin.bean.OrderInfo;

import com.android.billingclient.api.PurchasesUpdatedListener;
import app.util.AdManager;

public class ActivityAutoShowSub_B extends BaseAnalyticsActivity implements View.OnClickListener {

    private Context context;
    private MyApplication app;
    /**
     * Built in onCreate and shared by the restore call, the purchase flow and, through
     * getBillingClient, the listener's acknowledge and verify steps.
     */
    private com.android.billingclient.api.BillingClient billingClient;
    /**
     * Loads plan details once in onCreate and reports them through resultListener.
     */
    private SubscriptionManager orderVerifier;
    private SubscriptionManager.PlansLoadedCallback resultListener;
    /**
     * Created lazily by showProgress and reused for every later call; dismissProgress hides it
     * only while it is showing.
     */
    public ProgressDialog loadingDialog;
    private AppPrefs tracker;
    private CheckableItemBinding binding;
    private com.android.billingclient.api.ProductDetails productDetails;
    // 年套餐信息
    private MediaDetails yearInfo = new MediaDetails();
    // 月套餐信息
    private MediaDetails monthInfo;
    /**
     * True once the month plan carries a non-empty bucket; together with hasSubscription it
     * decides which plan and texts each slot uses.
     */
    boolean hasIntroOffer = false;
    /**
     * Only slots 0 and 1 are drawn by updatePlanView; any other value leaves the views as they
     * are.
     */
    private int selectedPlan = 0; // 默认选中第一个
    /**
     * Passed to the pricing begin-page and purchase-page reports, and read back through
     * getRequestCode as the purchase type after verification.
     */
    private int requestCode = 28;//购买模式
    /**
     * Reassigned on every purchase tap from the selected slot and the two flags, then handed to
     * launchPurchaseFlow.
     */
    private String productId;
    /**
     * Constructed with this activity during field initialization, so PurchaseListener follows its
     * ActivityAutoShowSub_B branch; the same instance goes to the billing client and to both
     * verify calls.
     */
    private PurchasesUpdatedListener purchaseListener = new PurchaseListener(this);
    /**
     * Set when either plan has a non-empty bucket and never cleared in this class, so a later load
     * with empty buckets keeps the earlier state.
     */
    private boolean hasSubscription;

    /**
     * These static accessors let PurchaseListener and VerifyCallback, which hold only a reference
     * to this activity, read its private billing client, request code, listener and tracker.
     */
    static com.android.billingclient.api.BillingClient getBillingClient(ActivityAutoShowSub_B activity) {
        return activity.billingClient;
    }

    static int getRequestCode(ActivityAutoShowSub_B activity) {
        return activity.requestCode;
    }

    static PurchasesUpdatedListener getPurchaseListener(ActivityAutoShowSub_B activity) {
        return activity.purchaseListener;
    }

    static AppPrefs getTracker(ActivityAutoShowSub_B activity) {
        return activity.tracker;
    }

    /**
     * Does nothing when the dialog was never created or is already hidden, so every success and
     * failure callback can call it without checking first.
     */
    @Override
    public void dismissProgress() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Must run after setContentView because it styles and wires views from binding. It loads six
     * asset fonts, applies them, places an icon before the usage text, registers this activity as
     * the click handler and hides the close control.
     */
    private void setupViews() {
        Typeface josefinSansFont = Typeface.createFromAsset(getAssets(), "fonts/JosefinSans-Regular.ttf");
        Typeface josefinSansBoldFont = Typeface.createFromAsset(getAssets(), "fonts/JosefinSans-Bold.ttf");
        Typeface josefinSansSemiFont = Typeface.createFromAsset(getAssets(), "fonts/JosefinSans-SemiBold.ttf");
        Typeface josefinSansMediumFont = Typeface.createFromAsset(getAssets(), "fonts/JosefinSans-Medium.ttf");
        Typeface wixMadeBoldFont = Typeface.createFromAsset(getAssets(), "fonts/WixMadeforText-Bold.ttf");
        Typeface wixMadeSemiFont = Typeface.createFromAsset(getAssets(), "fonts/WixMadeforText-SemiBold.ttf");
        
        // 应用字体
        binding.dateText.setTypeface(josefinSansBoldFont);
        binding.labelFour.setTypeface(josefinSansFont);
        binding.sizeText.setTypeface(josefinSansFont);
        binding.titleText.setTypeface(josefinSansFont);
        binding.labelOne.setTypeface(wixMadeBoldFont);
        binding.subtitleText.setTypeface(wixMadeBoldFont);
        binding.labelSix.setTypeface(wixMadeSemiFont);
        binding.labelFive.setTypeface(josefinSansSemiFont);
        binding.labelThree.setTypeface(josefinSansFont);
        binding.labelSeven.setTypeface(josefinSansMediumFont);
        binding.labelTwo.setTypeface(josefinSansMediumFont);
        // 在首字符处显示图标
        String usestring =  "1 " + getResources().getString(R.string.times);
        SpannableString usespannableString = new SpannableString(usestring);
        CenteredImageSpan centeredImageSpan = new CenteredImageSpan(ActivityAutoShowSub_B.this, R.drawable.cli);
        usespannableString.setSpan(centeredImageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.labelThree.setText(usespannableString);
        
        // 添加点击事件
        binding.selectCheck.setOnClickListener(this);
        binding.favoriteCheck.setOnClickListener(this);
        binding.thumbnail.setOnClickListener(this); // 关闭按钮
        binding.labelFour.setOnClickListener(this);
        binding.labelTwo.setOnClickListener(this);
        binding.labelSeven.setOnClickListener(this);
        binding.labelFive.setOnClickListener(this);
        
        // 初始隐藏关闭按钮，延迟显示
        binding.thumbnail.setVisibility(View.GONE);
        new Thread(() -> showCloseAfterDelay()).start();
    }

    private void showCloseButton() {
        binding.thumbnail.setVisibility(View.VISIBLE);
    }

    /**
     * Runs on the background thread started in setupViews. The view change is posted with
     * runOnUiThread because views may only be changed on the UI thread. If the sleep is
     * interrupted, the trace is printed and the button waits for the onCreate Handler task.
     */
    private void showCloseAfterDelay() {
        try {
            Thread.sleep(1000); // 延迟1秒
            runOnUiThread(() -> showCloseButton());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives SubscriptionManager's six plan results and drops the lifetime, scan and service
     * details. It forwards the product with the month and year plans, in that order, to run on the
     * UI thread where the views live.
     */
    private void applyPurchaseInfoOnUi(com.android.billingclient.api.ProductDetails info, MediaDetails yearInfo, MediaDetails lifetimeInfo, MediaDetails scanInfo, MediaDetails monthInfo, MediaDetails serviceInfo) {
        runOnUiThread(() -> applyPurchaseInfo(info, monthInfo, yearInfo));
    }

    /**
     * Replaces the stored product and both plans, derives the flags from their buckets and redraws
     * the current slot. For example, an empty month bucket with a non-empty year bucket sets only
     * hasSubscription, so slot 0 offers the year trial. A non-empty month bucket sets both flags,
     * so slot 0 offers the month trial.
     */
    private void applyPurchaseInfo(com.android.billingclient.api.ProductDetails info, MediaDetails monthInfo, MediaDetails yearInfo) {
        productDetails = info;
        this.monthInfo = monthInfo;
        this.yearInfo = yearInfo;
        // When both buckets are empty, the flags keep whatever value they already had.
        if (TextUtils.isEmpty(monthInfo.getBucket()) && TextUtils.isEmpty(this.yearInfo.getBucket())) {
        } else {
            hasSubscription = true;
            if (!TextUtils.isEmpty(this.monthInfo.getBucket())) {
                hasIntroOffer = true;
            }
        }
        // Redraws the slot the user last picked, which is not always slot 0.
        updatePlanView(selectedPlan);
    }

    /**
     * Rewrites badge, price, description and button text for one slot. Slot 0 shows a zero-price
     * trial when a subscription plan exists, otherwise the month price. Slot 1 shows the month
     * price when a subscription exists without an intro offer, otherwise the year price. Branches
     * that test the display name leave the old text in place when it is empty.
     */
    private void updatePlanView(int plan) {
        switch (plan) {
            case 0:
                if (hasSubscription) {
                    binding.badgeIcon.setImageResource(R.drawable.cra);
                    binding.subtitleText.setVisibility(View.VISIBLE);
                    if (hasIntroOffer) {
                        // The price reads as the month plan's currency symbol followed by 0. The
                        // description joins the trial text built from the bucket with the month
                        // billing text.
                        String localCurrency = AppUtils.getCurrencySymbol(monthInfo.getLocation());
                        binding.labelOne.setText(localCurrency + "0");
                        binding.labelSix.setText(getResources().getString(R.string.freetrial, monthInfo.getBucket()) + ", " + getResources().getString(R.string.ato, getResources().getString(R.string.sub, monthInfo.getDisplayName())));
                        binding.labelFive.setText(getResources().getString(R.string.seta));
                        binding.labelFive.setAllCaps(false);
                    } else {
                        String localCurrency = AppUtils.getCurrencySymbol(yearInfo.getLocation());
                        binding.labelOne.setText(localCurrency + "0");
                        binding.labelSix.setText(getResources().getString(R.string.freetrial, yearInfo.getBucket()) + ", " + getResources().getString(R.string.ato, getResources().getString(R.string.subr, yearInfo.getDisplayName())));
                        binding.labelFive.setText(getResources().getString(R.string.seta));
                        binding.labelFive.setAllCaps(false);
                    }
                } else {
                    binding.subtitleText.setVisibility(View.GONE);
                    binding.badgeIcon.setImageResource(R.drawable.crb);
                    // With no subscription plan, slot 0 falls back to the month price with the crb
                    // badge and no subtitle.
                    String playString = monthInfo.getDisplayName();
                    if (!TextUtils.isEmpty(playString)) {
                        String localString = getResources().getString(R.string.sub, playString);
                        //yearly 和price字体的大小
                        RelativeSizeSpan localSpan = new RelativeSizeSpan(0.5882353f);
                        SpannableString localSpannable = new SpannableString(localString);
                        localSpannable.setSpan(localSpan, playString.length(), localString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        binding.labelOne.setText(localSpannable);
                        binding.labelSix.setText(getResources().getString(R.string.nda));
                        binding.labelFive.setText(getResources().getString(R.string.cpl));
                        // Button text is upper-cased here while the trial branches turn all-caps
                        // off, so each slot sets its own case when it draws.
                        binding.labelFive.setAllCaps(true);
                    }
                }
                break;
            case 1:
                binding.subtitleText.setVisibility(View.GONE);
                // Slot 1 mirrors slot 0: when slot 0 shows the year trial, slot 1 offers the month
                // price; otherwise it offers the year price.
                if (hasSubscription && !hasIntroOffer) {
                    binding.badgeIcon.setImageResource(R.drawable.crb);
                    String playString = monthInfo.getDisplayName();
                    String localString = getResources().getString(R.string.sub, playString);
                    //yearly 和price字体的大小
                    RelativeSizeSpan localSpan = new RelativeSizeSpan(0.5882353f);
                    SpannableString localSpannable = new SpannableString(localString);
                    localSpannable.setSpan(localSpan, playString.length(), localString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    binding.labelOne.setText(localSpannable);
                    binding.labelSix.setText(getResources().getString(R.string.nda));
                    binding.labelFive.setText(getResources().getString(R.string.cpl));
                    binding.labelFive.setAllCaps(true);
                } else {
                    binding.badgeIcon.setImageResource(2131231997);
                    String playString = yearInfo.getDisplayName();
                    if (!TextUtils.isEmpty(playString)) {
                        String localString = getResources().getString(R.string.subr, playString);
                        //yearly 和price字体的大小
                        RelativeSizeSpan localSpan = new RelativeSizeSpan(0.5882353f);
                        SpannableString localSpannable = new SpannableString(localString);
                        localSpannable.setSpan(localSpan, playString.length(), localString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        binding.labelOne.setText(localSpannable);
                        binding.labelSix.setText(getResources().getString(R.string.ndaa));
                        binding.labelFive.setText(getResources().getString(R.string.cpl));
                        binding.labelFive.setAllCaps(true);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Dispatches on the clicked view's id; ids not listed fall through the switch and do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.COproBack_s:
                finish();
                break;
            case R.id.COproaccess_restore_s: {
                // With no network the restore is not attempted and no dialog appears, so nothing
                // is left to dismiss.
                if (!AppUtils.isNetworkAvailable(ActivityAutoShowSub_B.this)) {
                    ToastHelper.showMessageRes(ActivityAutoShowSub_B.this, R.string.inaa);
                } else {
                    // Both onSuccess and onFailure dismiss this dialog.
                    showProgress();
                    SubscriptionManager2.getInstance().verifyInAppPurchase(ActivityAutoShowSub_B.this, billingClient, purchaseListener, new SubscriptionManager2.PurchaseCallback() {

                        @Override
                        public void onSuccess(OrderInfo orderInfo) {
                            dismissProgress();
                            // A non-null order selects the first message and a null one the
                            // second; the dialog is already gone in both cases.
                            if (orderInfo != null) {
                                ToastHelper.showMessage(ActivityAutoShowSub_B.this, ActivityAutoShowSub_B.this.getResources().getString(R.string.reing));
                            } else {
                                ToastHelper.showMessage(ActivityAutoShowSub_B.this, ActivityAutoShowSub_B.this.getResources().getString(R.string.itmwithacco));
                            }
                        }

                        @Override
                        public void onFailure() {
                            dismissProgress();
                            SupportReporter supportReporter = new SupportReporter(ActivityAutoShowSub_B.this);
                            // Failure opens the support dialog for a failed restore, passing the
                            // application's isPad flag.
                            supportReporter.showRestoreFailedDialog(app.isPad());
                        }
                    });
                }
                break;
            }
            case R.id.roat_s: {
                // productDetails stays null until the plan callback has run, so an early tap only
                // shows a notice and launches nothing.
                if (productDetails == null) {
                    ToastHelper.showNotice(this, getResources().getString(R.string.inaa));
                } else {
                    // 根据选中计划和订阅状态动态生成subType
                    int subType;
                    // Month products use subType 0 and year products use 2. For example, slot 0
                    // with hasSubscription true and hasIntroOffer false buys yearInfo.getTitle()
                    // as subType 2, while slot 1 in that state buys monthInfo.getCameraModel() as
                    // subType 0. Slot 0 uses getTitle only when a subscription exists.
                    if (selectedPlan == 0) {
                        if (hasSubscription) {
                            if (!hasIntroOffer) {
                                productId = yearInfo.getTitle();
                                subType = 2;
                            } else {
                                productId = monthInfo.getTitle();
                                subType = 0;
                            }
                        } else {
                            productId = monthInfo.getCameraModel();
                            subType = 0;
                        }
                    } else {
                        if (hasSubscription && !hasIntroOffer) {
                            productId = monthInfo.getCameraModel();
                            subType = 0;
                        } else {
                            productId = yearInfo.getCameraModel();
                            subType = 2;
                        }
                    }
                    // The reported name comes from the same plan as productId, since both follow
                    // subType.
                    String productName = subType == 0 ? monthInfo.getCameraMake() : yearInfo.getCameraMake();
                    reportMarketingPageClick(tracker, PromoKind.separate.name(), productName, false);
                    // The purchase result does not return here; the billing client delivers it to
                    // purchaseListener's onPurchasesUpdated.
                    PurchasePricing.showPurchasePage(this, requestCode, subType);
                    SubscriptionManager2.getInstance().launchPurchaseFlow(this, productDetails, productId, billingClient);
                }
                break;
            }
            case R.id.terms_s: {
                // If no app handles ACTION_VIEW for the link, startActivity throws and the
                // exception is only printed.
                try {
                    Intent i = new Intent();
                    i.setAction(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(getResources().getString(R.string.term)));
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            // The two checkboxes act as a radio pair: each tap checks one, clears the other,
            // records the slot and redraws it.
            case R.id.checkxuan_s:
                binding.selectCheck.setChecked(true);
                binding.favoriteCheck.setChecked(false);
                selectedPlan = 0;
                updatePlanView(selectedPlan);
                break;
            case R.id.checkxuan1_s:
                binding.selectCheck.setChecked(false);
                binding.favoriteCheck.setChecked(true);
                selectedPlan = 1;
                updatePlanView(selectedPlan);
                break;
            // Handled the same way as the terms link, but opens the privacy link instead.
            case R.id.zhong_s:
                try {
                    Intent i = new Intent();
                    i.setAction(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(getResources().getString(R.string.privacy)));
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    /**
     * Window flags are applied before super.onCreate and setContentView, so content is laid out
     * full screen under a transparent status bar with a black navigation bar.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Window window = getWindow();
        // setNavigationBarContrastEnforced exists only from API 29, hence the check. Turning it
        // off stops the system adding a contrast scrim over the navigation bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.setNavigationBarContrastEnforced(false);
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // 添加状态栏背景色和设置
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
        window.setNavigationBarColor(android.graphics.Color.BLACK);

        super.onCreate(savedInstanceState);
        binding = CheckableItemBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        ViewUtils.adjustForSystemBars(binding.getRoot());

        context = this;
        app = MyApplication.getInstance();
        // tracker must be set here, before any purchase or verify callback reads it through
        // getTracker.
        tracker = AppPrefs.getInstance(this);
        reportMarketingPageViewWithAbTest(tracker, PromoKind.separate.name());
        app.setMarketType(PromoKind.separate.name());

        // A non-null empty month plan lets a slot tap redraw before details load;
        // applyPurchaseInfo replaces it later.
        monthInfo = new MediaDetails();
        orderVerifier = SubscriptionManager.getInstance(this);
        // Adapts SubscriptionManager's six-argument callback to applyPurchaseInfoOnUi with the
        // arguments in the same order.
        resultListener = (info, yearInfo, lifetimeInfo, scanInfo, monthInfo, serviceInfo) -> applyPurchaseInfoOnUi(info, yearInfo, lifetimeInfo, scanInfo, monthInfo, serviceInfo);
        // The billing client must exist before initPurchase and the start-up verify, which both
        // receive it.
        billingClient = SubscriptionManager2.getInstance().buildBillingClient(this, purchaseListener);
        orderVerifier.initPurchase(this, billingClient, resultListener);
        // Runs a start-up in-app verify with a null callback, reporting through the same purchase
        // listener.
        SubscriptionManager2.getInstance().verifyInAppAndCheck(this, billingClient, purchaseListener, null);

        setupViews();
        // Reports the begin page with the same request code that is later used for the purchase
        // page.
        PurchasePricing.showBeginPage(this, requestCode);
        // Posts a second one-second reveal of the close control on the main thread's looper.
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                binding.thumbnail.setVisibility(View.VISIBLE);
            }
        }, 1000);
    }

    /**
     * Builds the indeterminate, non-cancelable dialog only on first use and reuses it, so repeated
     * calls show the same dialog instead of stacking new ones.
     */
    public void showProgress() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage(getString(R.string.loading));
            loadingDialog.setIndeterminate(true);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }
}
