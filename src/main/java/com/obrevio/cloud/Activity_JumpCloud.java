/*
 * Shows a subscription offer screen before cloud sync: it loads one subscription product through a
 * billing client and shows its price or free-trial text. onCreate builds the client through
 * initBilling, sets up the policy and restore links, and asks SubscriptionManager2 for existing
 * order ids. The buy button then upgrades those orders, launches a purchase flow directly, or
 * first asks the server for a purchase suggestion when a user id is stored. The shared
 * purchaseListener acknowledges new purchases, verifies them with OrderVerify, saves each
 * subscription and finishes after order info is fetched. Closing through cancel or back is logged
 * by closeWithAnalytics, and onDestroy logs a different event for any other exit.
 */
package com.obrevio.cloud;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.util.AppPrefs;
import app.util.AppUtils;
import app.common.util.SubscriptionHelper;
import app.util.PurchaseTracker;

import com.android.billingclient.api.PurchasesUpdatedListener;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.BillingClient;
import com.obrevio.data.ProductInfo;
import com.obrevio.orderverify.OrderVerify;
import com.obrevio.orderverify.TaskCallback;
import com.obrevio.orderverify.VerifyResponse;
import com.obrevio.tinyscanfree.BaseAnalyticsActivity;
import com.obrevio.tinyscanfree.MyApplication;
import com.obrevio.tinyscanfree.R;
import com.obrevio.views.CenteredImageSpan;
import com.quatetro.phplogin.bean.OrderInfo;
import com.quatetro.phplogin.login.CHttpManager;

import app.adapter.PreferentialAdapter;

import java.util.ArrayList;
import java.util.List;

import app.util.RestoreHelper;

import app.tools.ToastHelper;

import app.ui.binding.JumpIapBinding;

/**
 * 在进入云同步之前的挽留界面
 */
public class Activity_JumpCloud extends BaseAnalyticsActivity implements View.OnClickListener {
    /**
     * Supplies the user id that picks between the anonymous and logged-in purchase paths; it is
     * set in onCreate before any click can read it.
     */
    private AppPrefs prefs;
    JumpIapBinding binding;
    PreferentialAdapter adapter;
    Typeface typeface;
    /**
     * Created in initBilling and passed to every SubscriptionManager2 call, so it must exist
     * before queryOrderIds runs later in onCreate.
     */
    private BillingClient billingClient;
    /**
     * First product returned by the product query; it stays null until that query succeeds, and
     * the buy button refuses to proceed while it is null.
     */
    private com.android.billingclient.api.ProductDetails productDetails;
    /**
     * Filled only from pricing phases of offers whose base plan id equals fcYearly01, then read by
     * updatePriceText.
     */
    private ProductInfo trialInfo = new ProductInfo();
    /**
     * Token of an offer with a recurrence mode 2 phase; the buy button prefers it over
     * basePlanOfferToken.
     */
    private String offerToken;
    /**
     * Token of an offer with a recurrence mode 1 phase, used when offerToken is empty.
     */
    private String basePlanOfferToken;
    private EmptyHolder emptyHolder;
    private MyApplication app;
    /**
     * Replaced as a whole by the queryOrderIds callback; a non-empty list switches the buy button
     * from buying to upgrading.
     */
    private List<String> orderIds = new ArrayList<>();

    /**
     * Set only in closeWithAnalytics, so onDestroy can tell a user close from any other way the
     * screen ends.
     */
    private boolean closedByUser = false;

    /**
     * Shared by the cancel button and the back callback; the flag is set before finish so that
     * onDestroy, which runs later, already sees it.
     */
    private void closeWithAnalytics() {
        app.mFirebaseAnalytics.logEvent("tap_preferential_close", null);
        closedByUser = true;
        finish();
    }


    /**
     * Handles only the cancel and buy views; listeners for both are attached in initBilling.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.cancel_rl) {
            closeWithAnalytics();
        } else if (id == R.id.buy_rl) {
            app.mFirebaseAnalytics.logEvent("tap_preferential_continue", null);
            // A null product means the product query has not succeeded (yet or at all), so the
            // user gets the network error toast and nothing is bought.
            if (productDetails == null) {
                ToastHelper.showErrorToast(this, getResources().getString(R.string.networkisnotconnected));
                return;
            }
            // Prefers offerToken, which is set only by a phase with recurrence mode 2, and falls back to
            // basePlanOfferToken. Both stay null if no matching offer was read.
            String token = "";
            if (!TextUtils.isEmpty(offerToken)) {
                token = offerToken;
            } else {
                token = basePlanOfferToken;
            }
            // Tracked before branching, so every click that gets past the product check is counted
            // whichever path follows.
            PurchaseTracker.trackPurchaseClick(Activity_JumpCloud.this, 15, 0);
            // Existing orders take priority over a new purchase; both branches here make the same
            // upgrade call whatever the user id is.
            if (orderIds.size() > 0) {
                // 有已订阅的订单，进入订阅升级流程
                if (TextUtils.isEmpty(prefs.getUserId())) { // 如果没有登录，不清楚账号信息，那么使用Orderid升级的接口
                    SubscriptionManager2.getInstance().upgradeWithOrders(this, orderIds);
                } else {
                    SubscriptionManager2.getInstance().upgradeWithOrders(this, orderIds);
                }
            } else {
                // Without a user id the purchase flow starts at once; with one,
                // purchaseWithSuggest asks the server first, passing fcYearly01 as the suggested
                // plan.
                if (TextUtils.isEmpty(prefs.getUserId())) {
                    SubscriptionManager2.getInstance().launchPurchaseFlow(this, productDetails, token, billingClient);
                } else {
                    purchaseWithSuggest(token, SubscriptionManager2.fcYearly01);
                }
            }

        }
    }

    /**
     * Asks the server whether this user should buy the product. onEnable shows the suggestion
     * dialog instead of buying, onFailure shows the server message, and onSuccess launches the
     * purchase flow. The offerToken parameter hides the field of the same name.
     */
    private void purchaseWithSuggest(String offerToken, String suggest) {
        CHttpManager.getInstance().checkPurchaseSuggest(prefs.getUserId(), productDetails.getProductId(), suggest, new CHttpManager.CHttpPurchaseCallBack() {
            @Override
            public void onEnable() {
                SubscriptionManager2.getInstance().showSuggestDialog(Activity_JumpCloud.this);
            }

            @Override
            public void onFailure(String msg) {
                ToastHelper.showErrorToast(Activity_JumpCloud.this, msg);
            }

            @Override
            public void onSuccess(Object data) {
                // Uses the offerToken parameter, which is the token onClick chose, not the field.
                SubscriptionManager2.getInstance().launchPurchaseFlow(Activity_JumpCloud.this, productDetails, offerToken, billingClient);
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The navigation bar color is set on the window before super.onCreate, ahead of any
        // content.
        Window window = getWindow();
        window.setNavigationBarColor(ContextCompat.getColor(this, R.color.default_navigation_color));
        super.onCreate(savedInstanceState);
        // Clearing the translucent flags and laying out fullscreen with a transparent status bar
        // lets content draw under the status bar; initBilling pushes the cancel button down by the
        // status bar height to compensate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        app = MyApplication.getApplication(this);
        // Phones are locked to portrait; tablets keep free rotation and get the wider layout set
        // up below.
        if (!app.isPad()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The theme is set before inflating, so the inflated views pick up its attributes.
        setTheme(R.style.appdialogwhenlagreScannerTheme);
        binding = JumpIapBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        prefs = AppPrefs.getInstance(Activity_JumpCloud.this);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        emptyHolder = DefaultEmptyHolder.INSTANCE;
        // Must run after the binding exists, because it adjusts cancelRl, and before
        // queryOrderIds, which needs the billingClient it creates.
        initBilling();
        initPolicyAndRestoreViews();
        Bundle bundle = new Bundle();
        bundle.putString("type", "4");
        app.mFirebaseAnalytics.logEvent("sub_step", bundle);
        app.mFirebaseAnalytics.logEvent("enter_preferential", null);
        // On tablets the banner uses a landscape image, and the buy button is 48dp tall with 120dp
        // side margins, so it does not stretch across the screen.
        if (app.isPad()) {
            binding.bannerIv.setImageResource(R.mipmap.welcom_heng);
            LinearLayout.LayoutParams lp_cancel = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(this, 48));
            lp_cancel.setMargins(AppUtils.dpToPx(this, 120), AppUtils.dpToPx(this, 12), AppUtils.dpToPx(this, 120), 0);
            //设置相关属性，像左边距等
            binding.buyRl.setLayoutParams(lp_cancel);
        }
        registerBackCallback();
        // The callback may arrive after the user has already tapped buy; until then orderIds is
        // empty and the new-purchase path is taken.
        SubscriptionManager2.getInstance().queryOrderIds(this, billingClient, purchaseListener, new SubscriptionManager2.OrderIdsCallback() {
            @Override
            public void onResult(List<String> orderids) {
                orderIds.clear();
                orderIds.addAll(orderids);
            }
        });
        PurchaseTracker.trackPageEnter(this, 15);
    }

    /**
     * The same listener is given to buildBillingClient, queryOrderIds, verifyInSubs2 and
     * restorePurchases, so purchase updates from any of those flows end up here.
     */
    private PurchasesUpdatedListener purchaseListener = new PurchasesUpdatedListener() {
        // On purchase completed
        @Override
        public void onPurchasesUpdated(com.android.billingclient.api.BillingResult billingResult, List<Purchase> list) {
            int responseCode = billingResult.getResponseCode();
            // Code 0 is the billing library's OK response; any other code, including user cancel,
            // is ignored without feedback.
            if (responseCode == 0) {
                if (isFinishing()) {
                    return;
                }
                // Continues only while SubscriptionManager2 marks a purchase as in progress; every
                // verification outcome below clears that mark.
                if (!SubscriptionManager2.getInstance().isPurchased()) {
                    return;
                }
                // Moved to the UI thread because handlePurchases shows a loading view and later
                // finishes the activity.
                runOnUiThread(() -> handlePurchases(list));
            }
        }

        /**
         * Send purchase SingedData and Signature to the Server to verify if the purchase is valid
         * @param purchases result from onPurchasesUpdated
         */
        private void handlePurchases(List<Purchase> purchases) {
            showLoading(getResources().getString(R.string.app_loading));
            // Each purchase not yet acknowledged is passed to acknowledgePurchase before
            // verification. Verification still runs when the list is empty.
            for (Purchase purchase : purchases) {
                boolean acknowledge = purchase.isAcknowledged();
                if (!acknowledge) {
                    SubscriptionManager2.getInstance().acknowledgePurchase(billingClient, purchase);

                }
            }
            // Verification gets the stored user id and this same listener, and reports through one
            // of three callbacks.
            OrderVerify.getInstance(Activity_JumpCloud.this).verifyInSubs2(prefs.getUserId(), billingClient, purchaseListener, new TaskCallback() {
                @Override
                public void onSuccess(List<VerifyResponse> resp) {
                    // Clears the in-progress mark first, so later updates reaching the listener
                    // are dropped by the isPurchased check.
                    SubscriptionManager2.getInstance().setPurchased(false);
                    // This local list hides the field; only ids verified in this response are
                    // passed on to fetchOrderInfoWithCallback.
                    List<String> orderIds = new ArrayList<>();
                    for (VerifyResponse response : resp) {
                        orderIds.add(response.getOrderId());
                        SubscriptionManager2.getInstance().addOrderId(response.getOrderId());
                        // Each verified response is saved with its product, base plan, expiry and
                        // start time, and tracked separately.
                        SubscriptionHelper.saveSubscription(Activity_JumpCloud.this, response.getProductId(), response.getBasePlanId(), response.getExpiryTime(), false, response.getStartTime());
                        prefs.setComeIap(15);
                        PurchaseTracker.trackPurchaseSuccess(Activity_JumpCloud.this, response.getProductId(), response.getBasePlanId(), response.getOrderId(), response.getExpiryTime(), response.getStartTime());
                    }
                    // The screen closes only after order info is fetched; on failure the loading
                    // view hides and the screen stays open.
                    SubscriptionManager2.getInstance().fetchOrderInfoWithCallback(orderIds, prefs, new SubscriptionManager2.OrderInfoCallback() {
                        @Override
                        public void onSuccess() {
                            hideLoading();
                            finish();
                        }

                        @Override
                        public void onFailure() {
                            hideLoading();
                        }
                    });
                }

                @Override
                public void onResult(VerifyResponse resp) {
                    SubscriptionManager2.getInstance().setPurchased(false);
                }

                @Override
                public void onError(String msg) {
                    // On error the loading view is hidden and the in-progress mark cleared,
                    // leaving the user on the offer screen.
                    hideLoading();
                    SubscriptionManager2.getInstance().setPurchased(false);
                }
            });
        }
    };

    /**
     * Sets up the benefit list and turns the policy and restore texts into tappable spans.
     */
    private void initPolicyAndRestoreViews() {
        adapter = new PreferentialAdapter(this);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        int privateStart = 0;
        int privateEnd = 0;
        String tosAndPrivacy = getResources().getString(R.string.privacy_policy);
        String termsOfUse = getResources().getString(R.string.privacy_policy);
        // The span range is the first occurrence of termsOfUse inside tosAndPrivacy; if it does
        // not occur, both ends stay 0 and every span below covers nothing.
        if (tosAndPrivacy.contains(termsOfUse)) {
            privateStart = tosAndPrivacy.indexOf(termsOfUse);
            privateEnd = privateStart + termsOfUse.length();
        }
        SpannableString privacySpan = new SpannableString(tosAndPrivacy);
        UnderlineSpan nounderlineSpan = new UnderlineSpan();
        privacySpan.setSpan(nounderlineSpan, privateStart, privateEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan privatClickableSpan = new ClickableSpan() {
            public void onClick(View view) {
                // Any failure to open the viewer, such as no app handling the intent, is swallowed
                // so a tap cannot crash the screen.
                try {
                    Intent t = new Intent();
                    t.setAction(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse("https://www.iubenda.com/privacy-policy/YOUR_POLICY_ID");
                    t.setData(uri);
                    startActivity(t);
                } catch (Exception ignored) {
                }
            }
        };
        int color_white_50 = ContextCompat.getColor(this, R.color.white50);
        privacySpan.setSpan(privatClickableSpan, privateStart, privateEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacySpan.setSpan(new ForegroundColorSpan(color_white_50), privateStart, privateEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.privacyTv.setText(privacySpan);
        // LinkMovementMethod is needed for the ClickableSpan to receive taps at all.
        binding.privacyTv.setMovementMethod(LinkMovementMethod.getInstance());

        String restoreString = getResources().getString(R.string.restore1);
        SpannableString spannableString = new SpannableString(restoreString);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        // Unlike the policy text, the restore text is underlined, clickable and colored over its
        // whole length.
        spannableString.setSpan(underlineSpan, 0, restoreString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Checks the network before showing the loading view, so an offline tap does not
                // leave a spinner up.
                if (!AppUtils.isNetworkConnected(Activity_JumpCloud.this)) {
                    ToastHelper.showToastRes(Activity_JumpCloud.this, R.string.networkisnotconnected);
                    return;
                }
                showLoading(getResources().getString(R.string.app_loading));
                // A non-null orderInfo gives the success toast, null gives the failure toast, and
                // onNoPurchase hides loading and shows the restore dialog sized for phone or
                // tablet.
                SubscriptionManager2.getInstance().restorePurchases(Activity_JumpCloud.this, billingClient, purchaseListener, new SubscriptionManager2.RestoreCallback() {
                    @Override
                    public void onResult(OrderInfo orderInfo) {
                        hideLoading();
                        if (orderInfo != null) {
                            ToastHelper.showToast(Activity_JumpCloud.this, getResources().getString(R.string.restore_success));
                        } else {
                            ToastHelper.showToast(Activity_JumpCloud.this, getResources().getString((R.string.restore_failed)));
                        }
                    }

                    @Override
                    public void onNoPurchase() {
                        hideLoading();
                        RestoreHelper helper = new RestoreHelper(Activity_JumpCloud.this);
                        helper.showRestoreDialog(app.isPad());
                    }
                });

            }
        };
        spannableString.setSpan(clickableSpan, 0, restoreString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color_white_50);
        spannableString.setSpan(foregroundColorSpan, 0, restoreString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.restoreTv.setText(spannableString);
        binding.restoreTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Marker interface with no members; the one-constant enum below is its only implementation
     * here and is assigned to emptyHolder in onCreate.
     */
    interface EmptyHolder {

    }

    enum DefaultEmptyHolder implements EmptyHolder {
        INSTANCE
    }

    /**
     * Request code 3 shows the restore toast and closes the screen; any other code is only passed
     * to super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3) {
            ToastHelper.showToastRes(this, R.string.restoretoast);
            finish();
        }
    }

    /**
     * Besides starting billing, this positions the cancel button, attaches both click listeners
     * and styles the buy button and the no-payment line.
     */
    private void initBilling() {
        ((RelativeLayout.LayoutParams) binding.cancelRl.getLayoutParams()).topMargin = AppUtils.getStatusBarHeight(this);
        binding.cancelRl.requestLayout();
        billingClient = SubscriptionManager2.getInstance().buildBillingClient(Activity_JumpCloud.this, purchaseListener);
        SubscriptionManager2.getInstance().startBillingConnection(billingClient, new SubscriptionManager2.BillingSetupListener() {
            @Override
            public void onSetupFinished(com.android.billingclient.api.BillingResult billingResult) {
                // The product query starts once setup finishes; the setup result code is not
                // checked before querying.
                SubscriptionManager2.getInstance().querySkuDetails(SubscriptionManager2.bsTsFc01, "subs", billingClient, new SubscriptionManager2.SkuDetailsListener() {

                    @Override
                    public void onSuccess(List<com.android.billingclient.api.ProductDetails> list) {
                        // Only the first returned product is kept, and all offer data below is
                        // read from it.
                        productDetails = list.get(0);
                        List<com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails> offers =
                                productDetails.getSubscriptionOfferDetails();
                        for (int i = 0; i < offers.size(); i++) {
                            com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails offer = offers.get(i);
                            String basePlanId = offer.getBasePlanId();
                            String offerid = offer.getOfferId();
                            List<com.android.billingclient.api.ProductDetails.PricingPhase> pricingPhaseList =
                                    offer.getPricingPhases().getPricingPhaseList();
                            // Only offers on the fcYearly01 base plan feed trialInfo and the
                            // tokens; if several match, later phases overwrite earlier values.
                            if (SubscriptionManager2.fcYearly01.equals(basePlanId)) {
                                // 说明是自由试用
                                for (com.android.billingclient.api.ProductDetails.PricingPhase price : pricingPhaseList) {
                                    // A phase with recurrence mode 1 supplies the regular price and
                                    // the base plan token. A phase with recurrence mode 2 supplies
                                    // offerToken; when its micros value is 0 it is stored as a
                                    // trial period, otherwise as an intro price.
                                    if (price.getRecurrenceMode() == 1) {
                                        trialInfo.setPrice(price.getFormattedPrice());
                                        trialInfo.setPriceMicros(price.getPriceAmountMicros());
                                        trialInfo.setCurrencyCode(price.getPriceCurrencyCode());
                                        basePlanOfferToken = offer.getOfferToken();
                                    } else if (price.getRecurrenceMode() == 2) {
                                        offerToken = offer.getOfferToken();
                                        if (price.getPriceAmountMicros() == 0) {
                                            trialInfo.setTrialPeriod(price.getBillingPeriod());
                                        } else {
                                            trialInfo.setIntroPrice(price.getFormattedPrice());
                                            trialInfo.setIntroPriceMicros(price.getPriceAmountMicros());
                                        }
                                    }
                                }
                            }
                            // The price text is refreshed once, after the last offer has been
                            // read; with an empty offer list it is never refreshed.
                            if (i == offers.size() - 1) {
                                // 此时，说明已经初始化结束
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        updatePriceText();
                                    }
                                });
                            }
                        }
                    }

                    // On failure productDetails stays null, so the buy button keeps showing the
                    // network error.
                    @Override
                    public void onFailure() {

                    }
                });
            }

            @Override
            public void onDisconnected() {

            }
        });
        binding.cancelRl.setOnClickListener(this);

        binding.buyRl.setOnClickListener(this);
        binding.buyRl.setBackground(createBuyButtonBackground());
        binding.buyTv.setTypeface(typeface);
        // The leading "1" is a placeholder that the image span replaces, and the space after it
        // keeps the icon apart from the text.
        SpannableString spannableString = new SpannableString("1 " + getResources().getString(R.string.nopayment));
        CenteredImageSpan span = new CenteredImageSpan(this, R.mipmap.nopayment); // 加载你的图标资源
        spannableString.setSpan(span, 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE); // 用图标替换开头的占位字符
        binding.noPaymentTv.setText(spannableString);
    }

    /**
     * Pressed, focused and selected states get a solid fill with a 1dp stroke, and every other
     * state gets a left-to-right gradient; StateListDrawable uses the first matching state set, so
     * the empty set must be added last.
     */
    private StateListDrawable createBuyButtonBackground() {
        int cornerRadius = AppUtils.dpToPx(this, 16); // 16dp转换为像素
        int strokeWidth = AppUtils.dpToPx(this, 1); // 你的描边宽度
        int color_blue_cccccc = getResources().getColor(R.color.blue_color);
        int color_blue = getResources().getColor(R.color.blue_color);
        int[] gradientColors = new int[]{
                getResources().getColor(R.color.blue_color),
                getResources().getColor(R.color.blue_color)
        };
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, gradientColors);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // Eight values, one x and y radius pair for each corner, all 16dp, give evenly rounded
        // corners.
        gradientDrawable.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius});
        GradientDrawable gradientDrawable1 = new GradientDrawable();
        gradientDrawable1.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable1.setStroke(strokeWidth, color_blue);
        gradientDrawable1.setColor(color_blue);
        gradientDrawable1.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius});


        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, gradientDrawable1); // 按下时
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, gradientDrawable1); // 聚焦时
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, gradientDrawable1); // 聚焦时
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, gradientDrawable1); // 选中时
        stateListDrawable.addState(new int[]{}, gradientDrawable);
        return stateListDrawable;
    }

    /**
     * Runs on the UI thread once all offers are read, and writes the chosen text into priceTv.
     */
    private void updatePriceText() {
        String text;
        // A non-null trial period selects the free-trial text with the formatted period and price.
        // Otherwise only the price is shown, which is null if no phase with recurrence mode 1 was read.
        if (trialInfo.getTrialPeriod() != null) {
            // 此时说明存在自由试用
            text = String.format(getResources().getString(R.string.freetrialtipyear),
                    AppUtils.getSubsPeriodDays(trialInfo.getTrialPeriod()), trialInfo.getPrice());
        } else {
            text = String.format(getResources().getString(R.string.notfreetipyear), trialInfo.getPrice());
        }
        binding.priceTv.setText(text);
    }

    /**
     * The enabled callback takes over the back button so it goes through closeWithAnalytics; it is
     * tied to this activity's lifecycle and removed with it.
     */
    private void registerBackCallback() {
        OnBackPressedCallback callback =
                new OnBackPressedCallback(true) {
                    @Override
                    public void handleOnBackPressed() {

                        closeWithAnalytics();
                    }
                };
        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    /**
     * Logs close_preferential only when the screen ended without closeWithAnalytics, for example
     * after a verified purchase or the onActivityResult close.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!closedByUser) {
            app.mFirebaseAnalytics.logEvent("close_preferential", null);
        }
    }
}
