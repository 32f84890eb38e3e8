/*
 * Shows a two-tab subscription paywall that sets a week or month plan against a yearly plan, fills
 * it with plan prices and trial periods loaded through SubscriptionManager, and starts a purchase
 * through SubscriptionManager2 when textView1 is tapped. onCreate must run initPurchasesListener
 * before initBilling, because the billing client is built from that listener. Plan data arrives
 * through the PlansLoadedCallback, is moved to the UI thread and stored in the MediaDetails fields
 * and purchaseDetails. updateSubscriptionUI redraws the plan texts, the trial switch row and the
 * tab layouts; it is reached from tab taps, the switch, relativeLayout4 clicks and plan loading. A
 * completed purchase is acknowledged, verified by OrderVerify and reconciled with
 * fetchUserOrderInfo, and on success the activity closes after a celebration.
 */
package com.obrevio.cloud;

import app.ui.binding.SegmentSwitchBinding;

import app.util.AppPrefs;
import app.util.AppUtils;
import app.util.PromoKind;
import app.util.PurchasePricing;
import app.util.ViewUtils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.core.content.ContextCompat;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.obrevio.data.MediaDetails;
import com.obrevio.orderverify.OrderVerify;
import com.obrevio.orderverify.TaskCallback;
import com.obrevio.orderverify.VerifyResponse;
import com.obrevio.tinyscanfree.BaseAnalyticsActivity;
import com.obrevio.tinyscanfree.MyApplication;
import com.obrevio.tinyscanfree.R;
import com.obrevio.views.CenteredImageSpan;
import com.quatetro.phplogin.login.CHttpManager;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import com.obrevio.views.OnTabSelectListener;

import app.tools.ToastHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class Activity_ShareIAP extends BaseAnalyticsActivity implements View.OnClickListener, OnTabSelectListener {
    /**
     * Inflated in onCreate before any view work, so nothing that touches views may run before
     * setContentView.
     */
    SegmentSwitchBinding binding;
    /**
     * Must be assigned by initPurchasesListener before initBilling runs, because
     * buildBillingClient receives whatever value this field holds at that moment.
     */
    private PurchasesUpdatedListener purchasesUpdatedListener;

    //从哪里进入内购页面
    private int fromwhich;
    /**
     * Promo kind name chosen from fromwhich in onCreate; it is sent with the page view and with
     * each buy tap, and stored on MyApplication.
     */
    private String marketType;

    private AppPrefs userInfo;
    /**
     * Starts at 16. onCreate maps the "type" extra 1 to 17, -1 to -1 and 0 to 16, and any other
     * value keeps 16. The purchase listener captures this value and also sends it to the begin,
     * purchase and finish reports.
     */
    private int shareType = 16;
    /**
     * Created lazily by showProgress and then reused for every later show.
     */
    public ProgressDialog loadingDialog;

    /**
     * Pattern "0" prints the savings percentage with no decimals; for example 80.71 becomes "81".
     */
    private DecimalFormat df = new DecimalFormat("0");
    /**
     * Last saving percentage computed for tab 0; it is shown in textView10 followed by a percent
     * sign.
     */
    private String savePresent;

    /**
     * Product id handed to launchPurchaseFlow. Each buy tap sets it from the selected plan's
     * title, or from its camera model when the title is empty.
     */
    private String productid;

    /**
     * The plan holders start empty and onPlansLoaded replaces them. getBucket is read as a period
     * string by parsePeriodDays, and getDateTaken serves as the per-period amount in the savings
     * math.
     */
    private MediaDetails yearProduct = new MediaDetails();
    private MediaDetails weekProduct = new MediaDetails();
    /**
     * Decides which tab the next switch change or relativeLayout4 tap moves to: true moves to tab
     * 1 and is then flipped to false.
     */
    private boolean yearSelect = false;

    //标记是否具有试用时间
    private boolean tryOff = false;

    private BillingClient billingClient ;
    /**
     * Null until the first plan load. onTabSelect and the buy tap refuse to act while it is null.
     */
    private ProductDetails purchaseDetails;

    private MediaDetails monthProduct = new MediaDetails();
    /**
     * Loads the plans and reports them through callback.
     */
    private SubscriptionManager billingManager;
    private SubscriptionManager.PlansLoadedCallback callback;
    /**
     * When true, tab 0 offers monthProduct instead of weekProduct. It starts false, so the week
     * plan is used.
     */
    private boolean monthlyMode = false;

    /**
     * 顶部Tab选中回调 切换对应的订阅方案
     */
    @Override
    public void onTabSelect(int i) {

        // Tabs stay inert until plans have loaded, because both tab layouts read the plan fields.
        if (purchaseDetails == null) {
            ToastHelper.show(this, getResources().getString(R.string.iap_product_null));
            return;
        }

        // With a week bucket the switch is on for tab 0; otherwise, with a year bucket, it is on
        // for tab 1. A change of checked state also fires the switch listener set in onCreate.
        if (weekProduct.getBucket() != null) {
            if (i == 0) {
                binding.switchView.setChecked(true);
            }
            if (i == 1) {
                binding.switchView.setChecked(false);
            }

        } else if (yearProduct.getBucket() != null) {
            if (i == 0) {
                binding.switchView.setChecked(false);
            }
            if (i == 1) {
                binding.switchView.setChecked(true);
            }
        }
        updateSubscriptionUI(i);
    }

    @Override
    public void onTabReselect(int i) {

    }

    /**
     * Built with whatever purchasesUpdatedListener holds right now, so initPurchasesListener has
     * to run first.
     */
    private void initBilling(Activity activity) {
        billingClient = SubscriptionManager2.getInstance().buildBillingClient(activity, purchasesUpdatedListener);
    }

    private void initPurchasesListener(Activity activity, AppPrefs userInfo, int shareType) {
        purchasesUpdatedListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                // Updates are handled only when the response is OK and SubscriptionManager2's
                // purchased flag is set. Each verify outcome below clears that flag, so later
                // updates are ignored until it is set again.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && SubscriptionManager2.getInstance().isPurchased()) {
                    if (purchases !=null){
                        for (Purchase purchase : purchases) {
                            // 确认尚未确认的订单
                            if (!purchase.isAcknowledged()) {
                                SubscriptionManager2.getInstance().acknowledgePurchase(billingClient, purchase);
                            }
                        }
                    }
                    // Verification needs a live activity for the dialog and its callbacks. A
                    // finishing activity skips it and leaves the purchased flag set.
                    if(activity != null && !activity.isFinishing()){
                        showProgress(activity,activity.getResources().getString(R.string.show_verify_hint));
                        // The listener itself (this) is passed to verifyInSubs2, together with the
                        // billing client and the login uid.
                        OrderVerify.getInstance(activity).verifyInSubs2(userInfo.getLoginUid(), billingClient, this, new TaskCallback() {
                            @Override
                            public void onError(String s) {
                                // Both onError and onResult close the dialog and clear the flag
                                // without finishing, so the user stays on the paywall.
                                dismissProgress();
                                SubscriptionManager2.getInstance().setPurchased(false);
                            }

                            @Override
                            public void onResult(VerifyResponse verifyResponses) {
                                dismissProgress();
                                SubscriptionManager2.getInstance().setPurchased(false);
                            }

                            @Override
                            public void onSuccess(Set<VerifyResponse> verifyResponses) {
                                // Unlike the other outcomes, the dialog stays up here through the
                                // fetchUserOrderInfo round trip.
                                SubscriptionManager2.getInstance().setPurchased(false);
                                List<String> uidList = new ArrayList<>();
                                // Every verified order is stored in SubscriptionManager2, sets the
                                // purchase type to the captured shareType and is reported as
                                // finished; with several orders the same type is written once per
                                // order.
                                for (VerifyResponse v : verifyResponses) {
                                    uidList.add(v.getOrderId());
                                    SubscriptionManager2.getInstance().addOrderId(v.getOrderId());
                                    userInfo.setPurchaseType(shareType);
                                    PurchasePricing.showPurchaseFinish(activity, v.getProductId(),v.getBasePlanId(),v.getOrderId(),v.getExpiryTime(), v.getStartTime());
                                }
                                // With no order ids and no login uid there is nothing to
                                // reconcile, so this closes the dialog and stops; with either one
                                // present the server is asked.
                                if (uidList.size() == 0 && TextUtils.isEmpty(userInfo.getLoginUid())){
                                    dismissProgress();
                                    return;
                                }
                                // The HTTP callbacks switch to the UI thread before they touch the
                                // dialog or start the next screen.
                                SubscriptionManager2.getInstance().fetchUserOrderInfo(activity,uidList, new CHttpManager.CHttpCallBack() {
                                    @Override
                                    public void onSuccess(Object result) {
                                        activity.runOnUiThread(() -> {
                                            dismissProgress();
                                            // On success the paywall closes after the celebration
                                            // is shown; on failure only the dialog closes and the
                                            // activity stays open.
                                            showSubscribeCelebrate(Activity_ShareIAP.this, userInfo);
                                            Activity_ShareIAP.this.finish();
                                        });
                                    }

                                    @Override
                                    public void onFailure(String err) {
                                        activity.runOnUiThread(() -> {
                                            dismissProgress();
                                        });
                                    }
                                });
                            }
                        });
                    }
                }
            }
        };
    }


    /**
     * Redraws the texts for tab 0 (week or month) or tab 1 (year), then the trial switch row, the
     * selected tab and the visible layouts. Any other position refreshes only the shared part at
     * the end.
     */
    private void updateSubscriptionUI(int tabPosition) {

        // 根据选中的tab设置相应的数据
        if (tabPosition == 0) { // 月/周订阅

            if (monthlyMode){
                // A non-empty bucket is drawn as a trial: the button text embeds the plan name and
                // the day count from parsePeriodDays, and tryOff is set.
                if (!TextUtils.isEmpty(monthProduct.getBucket())){
                    binding.textView9.setText(String.format(getResources().getString(R.string.tryButtonViewText),getResources().getString(R.string.tiety_subscribe_month,monthProduct.getDisplayName()),parsePeriodDays(monthProduct.getBucket())));
                    binding.textView1.setText(getResources().getString(R.string.subscription_purchase_per_month));
                    tryOff = true;
                }else {
                    binding.textView9.setText(String.format(getResources().getString(R.string.tiety_subscribe_month),monthProduct.getDisplayName()));
                    binding.textView1.setText(getResources().getString(R.string.lifetime_purchase_one_time));
                }
                // Twelve monthly prices are compared with one yearly price. For example, 4.99*12 =
                // 59.88 against 29.99 saves 29.89, which is 49.9% and prints as "50".
                float baseprice = monthProduct.getDateTaken()* 12;
                float currentprice = yearProduct.getDateTaken();
                float saveprice = baseprice - currentprice;
                savePresent = df.format((saveprice / baseprice) * 100);
            }else {
                if (!TextUtils.isEmpty(weekProduct.getBucket())){
                    binding.textView9.setText(String.format(getResources().getString(R.string.tryButtonViewText),getResources().getString(R.string.tiety_subscribe_week,weekProduct.getDisplayName()),parsePeriodDays(weekProduct.getBucket())));
                    binding.textView1.setText(getResources().getString(R.string.subscription_purchase_per_month));
                    tryOff = true;
                }else {
                    binding.textView9.setText(String.format(getResources().getString(R.string.tiety_subscribe_week),weekProduct.getDisplayName()));
                    binding.textView1.setText(getResources().getString(R.string.lifetime_purchase_one_time));
                }

                // Here 52 weekly prices are compared with the year: 2.99*52 = 155.48 against 29.99
                // saves 125.49, which is 80.7% and prints as "81". A zero base price gives 0/0,
                // which is NaN.
                float baseprice = weekProduct.getDateTaken() * 52;
                float currentprice = yearProduct.getDateTaken();
                float saveprice = baseprice - currentprice;
                savePresent = df.format((saveprice / baseprice) * 100);
            }

            // With a year bucket the badge shows the features text instead of the saving.
            if (yearProduct.getBucket() != null){
                binding.textView10.setText(getResources().getString(R.string.logo_advanced_features));
            }else {
                binding.textView10.setText(getResources().getString(R.string.try_detail_save_present,savePresent+"%"));
            }

        }
        if (tabPosition == 1) { // 年订阅
            // 设置年订阅的Title和Type
            String subscribeText = getResources().getString(R.string.tiety_subscribe_year,yearProduct.getDisplayName());
            binding.textView9.setText(subscribeText);
            binding.textView1.setText(getResources().getString(R.string.lifetime_purchase_one_time));
            // With a year bucket, textView8 is hidden and trial wording is used. The day count is
            // parsed from monthProduct's bucket, and parsePeriodDays returns "3" when that bucket
            // is null.
            if (yearProduct.getBucket() != null){
                binding.textView8.setVisibility(View.INVISIBLE);
                binding.textView10.setText(R.string.logo_advanced_features);
                subscribeText = String.format(getResources().getString(R.string.tryButtonViewText),getResources().getString(R.string.tiety_subscribe_year,yearProduct.getDisplayName()),parsePeriodDays(monthProduct.getBucket()));
                binding.textView9.setText(subscribeText);
                binding.textView1.setText(getResources().getString(R.string.subscription_purchase_per_month));
                tryOff = true;
            }
        }
        // 设置状态
        if (tryOff) {
            // Nothing in this class sets tryOff back to false, so once any trial text has been
            // drawn the switch row stays shown on both tabs.
            binding.relativeLayout1.setVisibility(View.VISIBLE);

            // The switch is on only when the shown tab's plan has a bucket: weekProduct on tab 0,
            // even in monthlyMode, and yearProduct on tab 1.
            if (weekProduct.getBucket() != null && tabPosition == 0) {
                binding.switchView.setChecked(true);
            } else if (yearProduct.getBucket() != null && tabPosition == 1) {
                binding.switchView.setChecked(true);
            } else {
                binding.switchView.setChecked(false);
            }
            // Vertical padding of 16/20 dp is used when the row is visible; when the row is
            // hidden, 55/57 dp fills its space.
            binding.textView2.setPadding(0,AppUtils.dpToPx(this,16),0,AppUtils.dpToPx(this,20));


        } else {
            binding.relativeLayout1.setVisibility(View.GONE);
            binding.textView2.setPadding(0,AppUtils.dpToPx(this,55),0,AppUtils.dpToPx(this,57));
        }
        // Tab 0 selects the first segment, and every other position selects segment 1.
        selectPlanTab(tabPosition == 0);
        updateLoadingState(tabPosition);
    }

    /**
     * 选择计划卡片
     */
    private void selectPlanTab(boolean monthTab) {
        // Keeps the segment control in step with the plan updateSubscriptionUI drew, including
        // when the switch or plan loading chose the tab.
        if (monthTab) {
            // 选择月订阅卡片
            binding.segmentTabLayout.setCurrentTab(0);
            int selectedColor = ContextCompat.getColor(this, R.color.colorPrimary);
            int selectedBgColor = Color.parseColor("#260066FF");

        } else {
            // 选择年订阅卡片
            binding.segmentTabLayout.setCurrentTab(1);
            int selectColor = Color.parseColor("#FFF5F4F7");
            Color.parseColor("#FFF5F4F7");
        }
    }


    /** The buy area under the plans answers taps through onClick. */
    private void initPurchaseButton(View button) {
        button.setOnClickListener(this);
    }

    private void initViews() {

        // textView2, imageView1, textView1, textView6 and textView4 all go through the activity's
        // onClick. imageView1 is the close control, hidden until delayShowButton shows it a second
        // later.
        initPurchaseButton(binding.textView2);
        binding.imageView1.setOnClickListener(this);

        binding.imageView1.setVisibility(View.GONE);

        // The window is drawn edge to edge, so relativeLayout2 is padded by the system insets.
        ViewUtils.applyWindowInsets(binding.relativeLayout2, binding.getRoot());


        // 设置顶部图片的宽高比
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // The header height follows the design ratio 1596/1572 scaled to the screen width in
        // integer math: a width of 1080 px gives 1080*1596/1572 = 1096 px. Multiplying before
        // dividing keeps the fraction from being lost.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.imageView2.getLayoutParams();
        // 设计稿尺寸
        int designWidth = 1572;
        int designHeight = 1596;

        params.width = screenWidth;
        params.height = screenWidth * designHeight / designWidth;
        binding.imageView2.requestLayout();

        binding.segmentTabLayout.setMinimumWidth(AppUtils.dpToPx(this,90));
        // The tab labels follow monthlyMode and must match the plan branch that
        // updateSubscriptionUI picks for tab 0.
        if (monthlyMode){
            binding.segmentTabLayout.setTabData(new String[]{getResources().getString(R.string.pl_monthly),getResources().getString(R.string.pl_yearly)});
        }
        else {
            binding.segmentTabLayout.setTabData(new String[]{getResources().getString(R.string.iap_plan_week),getResources().getString(R.string.pl_yearly)});
            
        }
        binding.segmentTabLayout.setOuterCornerRadius(AppUtils.dpToPx(this,8));
        binding.segmentTabLayout.setOnTabSelectListener(this);

        // The trial switch row stays hidden until updateSubscriptionUI finds a trial.
        binding.relativeLayout1.setVisibility(View.GONE);


        binding.textView3.setTypeface(AppUtils.getRobotoMedium(this));
        binding.textView7.setTypeface(AppUtils.getRobotoMedium(this));

        binding.textView1.setOnClickListener(this);

        // The leading "1" is only a placeholder character; the span over index 0 to 1 draws the
        // success icon in its place.
        String purchase_success = "1" + " " + getResources().getString(R.string.iap_purchase_success);
        SpannableString purchase_text = new SpannableString(purchase_success);

        // 创建自定义的 ImageSpan 来调整图标大小
        CenteredImageSpan imageSpan = new CenteredImageSpan(this, R.drawable.ic_success);
        purchase_text.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 设置文本到TextView
        binding.textView5.setText(purchase_text);

        binding.textView6.setOnClickListener(this);

        String save_money =  getResources().getString(R.string.iap_deal_save);

        SpannableString save_money2 = new SpannableString(save_money);
        binding.textView4.setOnClickListener(this);
        // The one-second sleep runs on a separate thread so the UI thread never blocks;
        // delayShowButton posts the actual view change back.
        new Thread(() -> {
            delayShowButton();
        }).start();


        // The listener removes itself on the first layout pass, so it runs only once.
        binding.segmentTabLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                binding.segmentTabLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        int yourColor = Color.parseColor("#FF5400");
        // Both badges get the same orange pill shape with 46 dp corners, each with its own
        // drawable instance.
        GradientDrawable shapeDrawable = AppUtils.createRoundDrawable(yourColor, 0, yourColor, AppUtils.dpToPx(this,46), 0);
        GradientDrawable shapeDrawable2 = AppUtils.createRoundDrawable(yourColor, 0, yourColor, AppUtils.dpToPx(this,46), 0);
        binding.textView8.setBackground(shapeDrawable);
        binding.textView10.setBackground(shapeDrawable2);


    }

    private void showButton(){
        binding.imageView1.setVisibility(View.VISIBLE);
    }

    /**
     * 延迟一秒显示 X号
     */
    private void delayShowButton() {
        // Must run off the UI thread because of the sleep. An interrupt during the sleep lands in
        // the catch, and then the close control is never shown.
        try {
            Thread.sleep(1000);
            runOnUiThread(() -> {
                showButton();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 处理价格加载完成后的回调
    private void onPlansLoaded(ProductDetails purchases, MediaDetails monthPlan, MediaDetails yearlyPlan, MediaDetails weeklyPlan) {

        // Must run on the UI thread because it redraws views; onPlansUpdated ensures that. The
        // loaded plan objects replace the empty defaults.
        purchaseDetails = purchases;
        yearProduct = yearlyPlan;
        weekProduct = weeklyPlan;
        monthProduct = monthPlan;

        // 当前方案没有试用期时默认显示年订阅
        int init = 0;
        if (monthlyMode){
            init = TextUtils.isEmpty(monthProduct.getBucket()) ? 1 : 0;
        }
        else {
            init = TextUtils.isEmpty(weeklyPlan.getBucket()) ? 1 : 0;
        }
        // Starting on tab 0 sets yearSelect, so the first switch toggle moves to the year tab.
        if (init == 0) yearSelect = true;
        updateSubscriptionUI(init);
    }

    // 处理价格更新后的回调
    private void onPlansUpdated(ProductDetails purchases, MediaDetails weeklyPlan, MediaDetails monthPlan, MediaDetails lifetimePlan, MediaDetails yearlyPlan, MediaDetails salePlan) {
        // 在主线程中执行，确保UI更新在主线程
        runOnUiThread(() -> {
            // Arguments bind by position: onPlansLoaded gets this method's monthPlan, yearlyPlan
            // and weeklyPlan, which are the callback's third, fifth and second values as passed in
            // onCreate.
            onPlansLoaded(purchases, monthPlan, yearlyPlan, weeklyPlan);

        });
    }

    /**
     * 更新加载状态
     */
    private void updateLoadingState(int tabPosition) {

        // Tab 0 shows relativeLayout4 and hides relativeLayout3. Tab 1 hides relativeLayout4 and
        // shows relativeLayout3 only when tryOff is set. INVISIBLE keeps each layout's space, so
        // the card area does not jump.
        if (tabPosition == 0) {
            binding.relativeLayout3.setVisibility(View.INVISIBLE);
            binding.relativeLayout4.setVisibility(View.VISIBLE);
        }
        if (tabPosition == 1) {
            // 年订阅
            if (tryOff ) {
                binding.relativeLayout3.setVisibility(View.VISIBLE);
            } else {
                binding.relativeLayout3.setVisibility(View.INVISIBLE);
            }
            binding.relativeLayout4.setVisibility(View.INVISIBLE);

        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window flags are set before super.onCreate and setContentView. LAYOUT_FULLSCREEN with a
        // transparent status bar lets the content draw under it.
        Window window = getWindow();
        // making the status bar transparent
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // setNavigationBarContrastEnforced exists only from API 29, hence the version guard.
            window.setNavigationBarContrastEnforced(false);
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.WHITE);
        super.onCreate(savedInstanceState);
        binding = SegmentSwitchBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        userInfo = AppPrefs.getInstance(this);
        billingManager = SubscriptionManager.getInstance(this);
        int module = 0 ;
        // A missing intent or extra leaves module 0, which maps to shareType 16.
        if (getIntent() != null){
            module = getIntent().getIntExtra("type", 0);
        }
        // initViews does not read shareType, so it can run before shareType is resolved.
        initViews();

        if (module == 1) {
            shareType = 17;
        } else if (module == -1) {
            shareType = -1;
        } else if (module == 0) {
            shareType = 16;
        }
        PurchasePricing.showBeginPage(this,shareType);

        // shareType must be final by this point, because the listener captures the value passed
        // here.
        initPurchasesListener(this, userInfo, shareType);
        initBilling(this);

        // Kept in a field and handed to initPurchase together with the client built just above.
        callback = (purchases, memberyear,yearlyPlan, weeklyPlan, lifetimePlan, salePlan) -> {
            // 在主线程中执行，确保UI更新在主线程
            onPlansUpdated(purchases, memberyear, yearlyPlan, weeklyPlan, lifetimePlan, salePlan);
        };
        // initPurchase needs billingClient, so initBilling must come before it.
        billingManager.initPurchase(this, billingClient, callback);

        if (getIntent() != null){
            fromwhich = getIntent().getIntExtra("fromwhich", 0);
        }

        // fromwhich 2 maps to share_upgrade and 1 to freeshare; anything else, including a missing
        // extra, maps to share.
        if (fromwhich == 2){
            marketType = PromoKind.share_upgrade.name();
        }
        else if (fromwhich == 1){
            marketType = PromoKind.freeshare.name();
        }
        else {
            marketType = PromoKind.share.name();
        }
        // The page view is reported once per creation, using the chosen market type.
        reportMarketingPageViewWithAbTest(userInfo, marketType);
        MyApplication.getInstance().setMarketType(marketType);
        // Add listener for switch
        binding.switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The new checked state is ignored: yearSelect alone picks the tab and is then
                // flipped, so every change toggles between the two plans.
                int  current = 0;
                if (yearSelect) {
                    binding.switchView.setChecked(false);
                    binding.segmentTabLayout.setCurrentTab(1);
                    current = 1;
                } else {
                    binding.switchView.setChecked(true);
                    binding.segmentTabLayout.setCurrentTab(0);
                }
                yearSelect = !yearSelect;

                updateSubscriptionUI(current);
            }
        });
        setupBackHandler();
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.textView4:
                // Failures to open the browser, such as no app handling the URL, are printed and
                // otherwise ignored.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.terms_os_url)));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.imageView1:
                // Closing returns RESULT_OK, the same as the back handler.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.textView6:

                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.important_purchase)));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.textView1:
                // The buy tap needs loaded plans, since it passes purchaseDetails to the billing
                // flow.
                if (purchaseDetails == null) {
                    ToastHelper.show(this, getResources().getString(R.string.iap_product_null));
                    return;
                }

                // a becomes 1 only when the chosen week or year plan has a non-empty title (the
                // month branch leaves it 0), and it is reported as a boolean. b is the plan index
                // for showPurchasePage: year 0, month 1, week 2.
                int a = 0;
                int b = 0;
                String productIdmonth;
                // The segment control's current tab, not yearSelect, decides which plan is bought.
                int current = binding.segmentTabLayout.getCurrentTab();

                if (current == 0) {
                    // 根据选中的按钮执行不同的逻辑
                    if (monthlyMode) {
                        a = 0;
                        b = 1;
                        if (!TextUtils.isEmpty(monthProduct.getTitle())) {
                            productid = monthProduct.getTitle();
                        } else {
                            productid = monthProduct.getCameraModel();
                        }
                        // The camera make value is used only for the click report, not for the
                        // purchase.
                        productIdmonth = monthProduct.getCameraMake();
                    } else {
                        a = 1;
                        b = 2;
                        if (!TextUtils.isEmpty(weekProduct.getTitle())) {
                            productid = weekProduct.getTitle();
                        } else {
                            productid = weekProduct.getCameraModel();
                            a = 0;
                        }
                        productIdmonth = weekProduct.getCameraMake();
                    }
                } else {
                    a = 1;
                    b = 0;
                    if (!TextUtils.isEmpty(yearProduct.getTitle())) {
                        productid = yearProduct.getTitle();
                    } else {
                        productid = yearProduct.getCameraModel();
                        a = 0;
                    }
                    productIdmonth = yearProduct.getCameraMake();
                }

                PurchasePricing.showPurchasePage(this, shareType, b);
                reportMarketingPageClick(userInfo, marketType, productIdmonth, a == 1);
                // The outcome returns through purchasesUpdatedListener, which then runs the
                // acknowledge and verify chain.
                SubscriptionManager2.getInstance().launchPurchaseFlow(this, purchaseDetails, productid, billingClient);
                break;
            // Same toggle as the switch listener: yearSelect picks the tab, then flips.
            case R.id.relativeLayout4:
                int selectTab = 0;
                if (yearSelect) {
                    // 选年用户
                    binding.switchView.setChecked(false);
                    binding.segmentTabLayout.setCurrentTab(1);
                    selectTab = 1;
                }
                else {
                    // 选周用户
                    binding.switchView.setChecked(true);
                    binding.segmentTabLayout.setCurrentTab(0);
                }
                yearSelect = !yearSelect;
                updateSubscriptionUI(selectTab);

                break;

        }
    }


    /**
     * 处理返回事件
     */
    private void setupBackHandler() {
        // Registered with this activity as the lifecycle owner. Back always returns RESULT_OK and
        // finishes.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                setResult(RESULT_OK);
                finish();
            }
        };

        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    /**
     * Turns a period string into the day count shown in trial texts: "P1W" gives "7", other
     * strings without a D give "7", and null gives "3".
     */
    public String parsePeriodDays(String s) {
        if (s != null) {
            if (s.equals("P1W")){
                return "7";
            }
            if (s.contains("D")) {
                // Only the single character after the leading letter is taken, so "P3D" gives "3".
                return s.substring(1, 2);
            }
            return "7";
        }


        return "3";
    }

    public void showProgress(Activity act, String msg) {
        if (act == null || act.isFinishing()) {
            return;
        }
        // The message is set only when the dialog is first created, so later calls with a
        // different msg keep the first text.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(act);
            loadingDialog.setMessage(msg);
            loadingDialog.setIndeterminate(true);
            loadingDialog.setCancelable(false);
        }
       loadingDialog.show();
    }
    
    @Override
    public void dismissProgress(){
        // Safe to call when no dialog exists or it is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

}
