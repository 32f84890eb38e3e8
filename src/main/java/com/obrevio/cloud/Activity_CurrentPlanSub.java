/*
 * Shows a subscription plan picker: it loads plan offers through SubscriptionManager, loads the
 * user's order state from the server through CHttpManager, and runs purchases through the billing
 * client. Plan data reaches purchaseListener and is stored on the main thread in the three
 * MediaDetails fields and productDetails. refreshPlanLayout then chooses the cards layout when no
 * plan has a bucket and the subs layout otherwise, and it preselects selectedPlan from the
 * buy-level flags in AppPrefs, which fetchUserOrderInfo writes. Clicks in widgetClick move the
 * selection or call purchasePlan, which shows a logout dialog, launches billing directly, or asks
 * the server first. Purchase updates come back through purchaseCallback, which acknowledges them,
 * verifies in-app orders and then subscription orders, refreshes order info and, on success,
 * finishes the activity.
 */
package com.obrevio.cloud;

import com.obrevio.tinyscanfree.R;
import app.tools.ToastHelper;

import app.ui.binding.SettingsPanelBinding;

import app.util.AnalyticsEvent;
import app.util.AppPrefs;
import app.util.AppUtils;
import app.util.PromoKind;
import app.util.PurchasePricing;
import app.util.ViewUtils;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.core.content.ContextCompat;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.obrevio.data.MediaDetails;
import com.obrevio.maintab.BaseActivity;
import com.obrevio.maintab.MeFragment;
import com.obrevio.orderverify.OrderVerify;
import com.obrevio.orderverify.TaskCallback;
import com.obrevio.orderverify.VerifyResponse;
import com.obrevio.tinyscanfree.Activity_Setting_user;
import com.obrevio.tinyscanfree.MyApplication;
import com.obrevio.views.CenteredImageSpan;
import com.quatetro.phplogin.bean.OldOrders;
import com.quatetro.phplogin.bean.OrderInfo;
import com.quatetro.phplogin.login.CHttpManager;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.WindowCompatHelper;

import app.dialog.ToastBuilder;

import app.dialog2.SupportReporter;

/**
 * The plan fields, selectedPlan and the two latch flags are shared state: the click handler, the
 * layout methods and the billing and server callbacks all read or write them.
 */
public class Activity_CurrentPlanSub extends BaseActivity {

    private int planState = 1;
    /**
     * Read from the "fromwhich" intent extra in onCreate, and 0 when the extra is absent.
     */
    private int fromWhich = 0;

    SettingsPanelBinding binding;
    AppPrefs userInfo;

    private MyApplication app9;

    Typeface mediumTypeface;

    /**
     * The plan fields start as empty MediaDetails rather than null, so refreshPlanLayout can run
     * from the order-info callback before any plan data has arrived; an unset bucket then counts
     * as no purchase.
     */
    private MediaDetails yearlyPlan = new MediaDetails();
    private MediaDetails weeklyPlan = new MediaDetails();
    private MediaDetails monthlyPlan = new MediaDetails();
    Typeface serifTypeface;
    String titleText;
    /**
     * When true, purchasePlan shows a logout dialog with orderList instead of starting any billing
     * flow.
     */
    private boolean isPendingPurchase = false;
    private List orderList = new ArrayList<>();
    private SubscriptionManager purchaseHelper;

    private String sourceTag = "";
    /**
     * In the subs layout this picks between the renewal summary (linearLayout3 plus the button)
     * and linearLayout8 without the button; in the cards layout it decides whether relativeLayout2
     * is shown.
     */
    private boolean isSubscribed = false;
    /**
     * Set to true by refreshPlanLayout once any plan has a bucket; nothing in this class sets it
     * back to false, so later refreshes keep the subs layout.
     */
    private boolean hasPurchase = false;
    /**
     * Index of the highlighted plan, 0, 1 or 2, read by both panel updaters and by the main
     * button's purchase; any other value leaves the panels unchanged.
     */
    private int selectedPlan = 1;
    /**
     * Set to true by refreshPlanLayout when the weekly plan has a bucket; purchasePlan then trades
     * plan indices 1 and 2.
     */
    boolean hasWeeklyPurchase = false;

    private Timer refreshTimer;
    private TimerTask refreshTask;

    /**
     * Counts subscription verifications that reached the order-info request. The success analytics
     * event is logged only when the count equals 1, and any other value resets it to 0.
     */
    private int verifyCount = 0;
    private final int maxVerifyCount = 3;

    /**
     * Stored on app9 and sent with the marketing page reports; resolveMarketType may switch it
     * from upgrade to currrentplan.
     */
    private String marketType = PromoKind.upgrade.name();
    /**
     * Assigned twice in onCreate; the client from SubscriptionManager2.buildBillingClient
     * overwrites the first one.
     */
    private BillingClient billingClient;
    private SubscriptionManager.PlansLoadedCallback purchaseListener;
    /**
     * Stays null until applyPlanInfo runs. Each plan and purchase case in widgetClick checks it
     * first and shows a network error toast while it is null, because purchasePlan and
     * suggestPurchase pass it to billing or dereference it.
     */
    private ProductDetails productDetails;
    /**
     * Listener for both billing clients built in onCreate. It is also passed as the listener
     * argument to the OrderVerify and SubscriptionManager2 verify calls.
     */
    private PurchasesUpdatedListener purchaseCallback = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List purchases) {
            // Only a response code of 0 continues; any other result is dropped without feedback.
            if (billingResult.getResponseCode() == 0) {
                // Updates that arrive while the activity is finishing are ignored, because the
                // steps below show loading UI and may open a purchase-finished page.
                if (isFinishing()) {
                    return;
                }
                runOnUiThread(() -> {
                    // SubscriptionManager2 keeps a purchased flag, and updates that arrive while
                    // it is false are ignored. Every verifySubscriptions callback sets the flag to
                    // false.
                    if (!SubscriptionManager2.getInstance().isPurchased()) {
                        return;
                    }
                    if (purchases != null) {
                        for (Object purchaseObj : purchases) {
                            Purchase purchase = (Purchase) purchaseObj;
                            // Acknowledges each purchase that is not yet acknowledged. A null list
                            // skips this loop, but verification still runs.
                            if (!purchase.isAcknowledged()) {
                                SubscriptionManager2.getInstance().acknowledgePurchase(billingClient, purchase);
                            }
                        }
                    }
                    // The loading indicator opened here is closed later by verifySubscriptions,
                    // either in its error branch or in its order-info request.
                    showLoading();
                    // In-app orders are verified first. onSuccess and onResult both continue with
                    // subscription verification, so each purchase update leads to a check of both
                    // kinds of order.
                    OrderVerify.getInstance(Activity_CurrentPlanSub.this).verifyInAPP2(userInfo.getLoginUid(), billingClient, purchaseCallback, new TaskCallback() {
                        @Override
                        public void onSuccess( Set verifyResponses) {
                            verifySubscriptions();
                        }


                        @Override
                        public void onError(String error) {
                        }


                        @Override
                        public void onResult(VerifyResponse res) {
                            // A single verified in-app result records its order id, stores
                            // purchase type 3 in AppPrefs and opens the purchase-finished page
                            // before subscription orders are checked.
                            SubscriptionManager2.getInstance().addOrderId(res.getOrderId());
                            userInfo.setPurchaseType(3);
                            PurchasePricing.showPurchaseFinish(Activity_CurrentPlanSub.this, res.getProductId(), res.getBasePlanId(), res.getOrderId(), res.getExpiryTime(), res.getStartTime());
                            verifySubscriptions();
                        }
                    });
                });
            }
        }
    };


    /**
     * Resolves a plan index to an order id and sku from the matching MediaDetails and reports the
     * page and the click. It then takes one of three routes: a logout dialog while a purchase is
     * pending, a direct billing flow for a user without a login uid, or a server check through
     * suggestPurchase for a logged-in user.
     */
    private void purchasePlan(int plan) {
        // hasWeeklyPurchase implies the subs layout, where indices 1 and 2 trade places: a call
        // with 1 ends in the yearly branch and a call with 2 in the weekly branch, while 0 is
        // never swapped.
        if (hasWeeklyPurchase) {
            if (plan == 1) {
                plan = 2;
            } else if (plan == 2) {
                plan = 1;
            }
        }
        String sku = null, orderId = null;
        boolean eligible = false;
        // eligible becomes true when the plan's title is non-empty, and for plans 1 and 2 the sku
        // then comes from the title. For plan 0 both branches read getCameraModel, so only
        // eligible differs. An index outside 0 to 2 skips the switch and leaves sku and orderId
        // null.
        switch (plan) {
            case 0:
                orderId = monthlyPlan.getCameraMake();
                if (!TextUtils.isEmpty(monthlyPlan.getTitle())) {
                    sku = monthlyPlan.getCameraModel() ;
                    eligible = true;
                } else {
                    sku = monthlyPlan.getCameraModel();
                }
                PurchasePricing.showPurchasePage(Activity_CurrentPlanSub.this, 3, 1);
                reportMarketingPageClick(userInfo, marketType, orderId, eligible);
                break;
            case 1:
                orderId = weeklyPlan.getCameraMake();
                if (!TextUtils.isEmpty(weeklyPlan.getTitle())) {
                    sku = weeklyPlan.getTitle();
                    eligible = true;
                } else {
                    sku = weeklyPlan.getCameraModel();
                }
                PurchasePricing.showPurchasePage(Activity_CurrentPlanSub.this, 3, 0);
                reportMarketingPageClick(userInfo, marketType, orderId, eligible);
                break;
            case 2:
                orderId = yearlyPlan.getCameraMake();
                if (!TextUtils.isEmpty(yearlyPlan.getTitle())) {
                    sku = yearlyPlan.getTitle();
                    eligible = true;
                } else {
                    sku = yearlyPlan.getCameraModel();
                }
                PurchasePricing.showPurchasePage(Activity_CurrentPlanSub.this, 3, 2);
                reportMarketingPageClick(userInfo, marketType, orderId, eligible);
                break;
        }
        if (isPendingPurchase) {
            if (TextUtils.isEmpty(userInfo.getLoginUid())) {
                SubscriptionManager2.getInstance().showLogoutDialog(Activity_CurrentPlanSub.this, orderList);
            } else {
                SubscriptionManager2.getInstance().showLogoutDialogWithFinish(Activity_CurrentPlanSub.this, orderList);
            }


        } else {
            // checkPurchaseSuggest takes the login uid, so only logged-in users go through the
            // server check; users without a uid launch billing at once.
            if (TextUtils.isEmpty(userInfo.getLoginUid())) {
                SubscriptionManager2.getInstance().launchPurchaseFlow(Activity_CurrentPlanSub.this, productDetails, sku, billingClient);
            } else {
                suggestPurchase(sku, orderId);
            }

        }

    }

    /**
     * All three cards are reset to 48dp before one is raised to 56dp, so an earlier selection does
     * not stay enlarged. Offset 0 enlarges relativeLayout9, 1 enlarges relativeLayout2 and 2
     * enlarges relativeLayout10, which are the cards updateCardsPanel marks for plans 2, 0 and 1.
     * Any other offset leaves all three at 48dp.
     */
    private void setButtonHeights(int offset) {
        LinearLayout.LayoutParams layoutParamsCurrent = (LinearLayout.LayoutParams) binding.relativeLayout9.getLayoutParams();
        layoutParamsCurrent.height = AppUtils.dpToPx(Activity_CurrentPlanSub.this, 48);

        LinearLayout.LayoutParams layoutParamsFree = (LinearLayout.LayoutParams) binding.relativeLayout2.getLayoutParams();
        layoutParamsFree.height = AppUtils.dpToPx(Activity_CurrentPlanSub.this, 48);

        LinearLayout.LayoutParams layoutParamsYearly = (LinearLayout.LayoutParams) binding.relativeLayout10.getLayoutParams();
        layoutParamsYearly.height = AppUtils.dpToPx(Activity_CurrentPlanSub.this, 48);

        if (offset == 0) {
            layoutParamsCurrent.height = AppUtils.dpToPx(Activity_CurrentPlanSub.this, 56);
        }

        if (offset == 1) {
            layoutParamsFree.height = AppUtils.dpToPx(Activity_CurrentPlanSub.this, 56);
        }

        if (offset == 2) {
            layoutParamsYearly.height = AppUtils.dpToPx(Activity_CurrentPlanSub.this, 56);
        }

        // Changing LayoutParams fields in place has no visible effect until each view is asked to
        // lay out again.
        binding.relativeLayout9.requestLayout();
        binding.relativeLayout2.requestLayout();
        binding.relativeLayout10.requestLayout();

    }

    /**
     * Starts in-app verification with a null callback, so nothing here depends on its outcome. The
     * order ids are read right after that call returns and sent to the server for order info.
     */
    private void initOrderQuery() {
        SubscriptionManager2.getInstance().verifyInAppAndCheck(this, billingClient, purchaseCallback, null);
        Set orderIds = SubscriptionManager2.getInstance().getOrderIds();
        // This local list shadows the orderList field, which stays as it was.
        List orderList = new ArrayList();
        for (Object orderIdObj : orderIds) {
            String orderId = (String) orderIdObj;
            orderList.add(orderId);
        }
        fetchUserOrderInfo(orderList);
    }

    /**
     * Copies the server's OrderInfo into AppPrefs and MyApplication: isSub_life goes to the
     * premium-plan flag, along with the four buy-level flags, the subscription expiry and
     * cloud-space flag, and whether any gift exists. It then redraws the plan layout.
     * refreshPlanLayout and the panel updaters later read the buy levels written here.
     */
    private void fetchUserOrderInfo( List orderList) {

        CHttpManager.getInstance().getUserOrderInfo(userInfo.getLoginUid(), orderList, new CHttpManager.CHttpCallBack() {
            @Override
            public void onSuccess(Object returnObj) {
                // getOld_orders must not return null here unless both isSub and isSub_life are
                // true, because showExpiryDate otherwise calls size on the list.
                OrderInfo orderInfo = (OrderInfo) returnObj;
                showExpiryDate(orderInfo, orderInfo.getOld_orders());
                userInfo.setIsSubFree(orderInfo.isSub_free());
                if (orderInfo.isSub_life()) {
                    app9.setIspermiumplan(true);

                } else {
                    app9.setIspermiumplan(false);
                }

                if (orderInfo.isBuylv_0()) {
                    userInfo.setBuyLevel00(true);
                } else {
                    userInfo.setBuyLevel00(false);
                }

                if (orderInfo.isBuylv_1()) {
                    userInfo.setBuyLevel01(true);
                } else {
                    userInfo.setBuyLevel01(false);
                }

                if (orderInfo.isBuylv_2()) {
                    userInfo.setBuyLevel02(true);
                } else {
                    userInfo.setBuyLevel02(false);
                }

                if (orderInfo.isBuylv_3()) {
                    userInfo.setBuyLevel03(true);
                } else {
                    userInfo.setBuyLevel03(false);
                }

                if (orderInfo.isSub()) {
                    // The expiry time is stored only when isSub is true; otherwise the previously
                    // stored value stays.
                    userInfo.setExpirationTime(orderInfo.getSub_exp());
                    MyApplication.setIsBuyCloudSpace(true);
                } else {
                    MyApplication.setIsBuyCloudSpace(false);
                }

                if (orderInfo.getGifts().size() > 0) {
                    userInfo.setHasGift(true);
                } else {
                    userInfo.setHasGift(false);
                }

                // Premium users are switched to mode 3 on app9. A non-premium result does not
                // reset that value here.
                if (MyApplication.isIspermiumplan()) {
                    app9.setAdvOrChargeOrNormal(3);
                }

                if (MyApplication.isIspermiumplan()) {
                    app9.setAdvOrChargeOrNormal(3);
                }

                refreshPlanLayout(orderInfo);
            }


            // A failed request changes nothing, so the AppPrefs flags from the last successful
            // call keep driving the layout.
            @Override
            public void onFailure(String msg) {

            }
        });
    }

    /**
     * Asks the server whether the purchase may go ahead, using productDetails' product id and the
     * plan's order id; the sku is used only if onSuccess launches billing. onFailure shows the
     * server message as a toast and onEnable shows an info dialog; neither of them starts billing.
     */
    private void suggestPurchase(String sku, String orderId) {

        CHttpManager.getInstance().checkPurchaseSuggest(userInfo.getLoginUid(), productDetails.getProductId(), orderId, new CHttpManager.CHttpPurchaseCallBack() {
            @Override
            public void onSuccess(Object returnObj) {
                SubscriptionManager2.getInstance().launchPurchaseFlow(Activity_CurrentPlanSub.this, productDetails, sku, billingClient);

            }

            @Override
            public void onFailure(String msg) {
                ToastHelper.showToast(Activity_CurrentPlanSub.this, msg);
            }

            @Override
            public void onEnable() {
                SubscriptionManager2.getInstance().showInfoDialog(Activity_CurrentPlanSub.this);
            }
        });
    }

    /**
     * Second verification stage, for subscriptions. Every callback sets SubscriptionManager2's
     * purchased flag to false, and purchaseCallback checks that flag before it handles further
     * updates. On success it records each verified order, then requests fresh order info for all
     * known order ids and, once that arrives, finishes the activity.
     */
    private void verifySubscriptions() {
        OrderVerify.getInstance(Activity_CurrentPlanSub.this).verifyInSubs2(this.userInfo.getLoginUid(), billingClient, purchaseCallback, new TaskCallback() {

            // Closes the loading indicator and clears the flag without changing the layout.
            @Override
            public void onError(String error) {
                dismissLoading();
                SubscriptionManager2.getInstance().setPurchased(false);
            }

            @Override
            public void onResult(VerifyResponse verifyResponse) {
                SubscriptionManager2.getInstance().setPurchased(false);
            }

            @Override
            public void onSuccess( Set verifyResponses) {
                SubscriptionManager2.getInstance().setPurchased(false);
                List orderList = new ArrayList();
                // Each response gets purchase type 3 and its own purchase-finished page, so
                // several verified subscriptions open several pages.
                for (Object responseObj : verifyResponses) {
                    VerifyResponse res = (VerifyResponse) responseObj;
                    SubscriptionManager2.getInstance().addOrderId(res.getOrderId());
                    res.getProductId();
                    if (!TextUtils.isEmpty(res.getOfferId()) && SubscriptionManager2.fcYearly02.equals(res.getBasePlanId())) {
                        res.getOfferId();
                    }
                    userInfo.setPurchaseType(3);
                    PurchasePricing.showPurchaseFinish(Activity_CurrentPlanSub.this, res.getProductId(), res.getBasePlanId(), res.getOrderId(), res.getExpiryTime(), res.getStartTime());
                }
                // The request list is built from every stored order id, including ids added by
                // earlier runs, not only the ones verified just now.
                for (Object obj : SubscriptionManager2.getInstance().getOrderIds()) {
                    String str = (String) obj;
                    orderList.add(str);
                }
                // No order-info request is made when there is neither an order id nor a login uid.
                if (orderList.size() == 0 && TextUtils.isEmpty(Activity_CurrentPlanSub.this.userInfo.getLoginUid())) {
                    return;
                }
                // The count is increased before the request, so the first success sees 1. Trace:
                // on the first run it is 1 and the event is logged; on the second it is 2 and is
                // reset to 0; on the third it is 1 again.
                verifyCount++;
                SubscriptionManager2.getInstance().fetchUserOrderInfo(Activity_CurrentPlanSub.this, orderList, new CHttpManager.CHttpCallBack() {
                    @Override
                    public void onFailure(String str) {
                        dismissLoading();
                    }

                    @Override
                    public void onSuccess(Object obj) {
                        if (verifyCount == 1) {
                            // sourceTag comes from the Activity_Setting_user.fromActivityKey
                            // extra. Only sub_settingbanner and sub_upgradeaccount log a success
                            // event; any other or empty tag logs nothing.
                            if (!TextUtils.isEmpty(sourceTag)) {
                                if (AnalyticsEvent.sub_settingbanner.name().equals(sourceTag)) {
                                    com.obrevio.login.AccountDialogs.logEvent(AnalyticsEvent.sub_settingbanner_success.name(), Activity_CurrentPlanSub.this);
                                } else if (AnalyticsEvent.sub_upgradeaccount.name().equals(sourceTag)) {
                                    com.obrevio.login.AccountDialogs.logEvent(AnalyticsEvent.sub_upgradeaccount_success.name(), Activity_CurrentPlanSub.this);
                                }

                            }
                        } else {
                            verifyCount = 0;
                        }

                        OrderInfo orderInfo2 = (OrderInfo) obj;
                        List<OldOrders> oldOrders = orderInfo2.getOld_orders();
                        // refreshPlanLayout receives null. Its parameter is not read, and it works
                        // from the plan fields and AppPrefs.
                        showExpiryDate(orderInfo2, oldOrders);
                        refreshPlanLayout(null);
                        dismissLoading();
                        checkSubscribeCelebrate(Activity_CurrentPlanSub.this, userInfo);
                        // The screen closes after every successful order-info refresh, once
                        // showExpiryDate and the celebration check have run.
                        finish();
                    }
                });

            }
        });
    }

    /**
     * Works out the saving from getDateTaken values scaled by 10000. The weekly value is divided
     * by 52 and by 10000, the yearly value by 10000, and the saving is (yearly - weekly) / yearly
     * as a whole percentage. For example, weekly 520000 and yearly 100000 give 1.0 and 10, so (10
     * - 1) / 10 * 100 = 90 and the label shows 90%.
     */
    private void showSavingPercent() {
        double price_weekly = (double)weeklyPlan.getDateTaken() / 52d/ 10000d;
        double price_yearly = yearlyPlan.getDateTaken() / 10000L;
        // The "0" pattern formats the number with no decimals, so for example 89.6 becomes 90.
        DecimalFormat format = new DecimalFormat("0");
        String savingStr = format.format((price_yearly - price_weekly) / price_yearly * 100);
        String content;
        if (!TextUtils.isEmpty(savingStr)) {
            content = String.format(getResources().getString(R.string.save_about), savingStr + "%");
            binding.textView14.setText(content);
            // The line count is known only after layout, so the check waits for the next pre-draw
            // pass. At three or more lines the text switches to 10sp and to two lines (switced, a
            // newline, the percentage). The listener removes itself, so the check runs once per
            // call.
            binding.textView14.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (binding.textView14.getLineCount() >= 3) {
                        binding.textView14.setTextSize(10);
                        binding.textView14.setText(getResources().getString(R.string.switced) + "\n" + savingStr + "%");
                    }
                    binding.textView14.getViewTreeObserver().removeOnPreDrawListener(this);
                    // Returning false cancels this frame, so the view is drawn again with the
                    // shortened text rather than first showing the long version.
                    return false;
                }
            });

        }

    }

    /**
     * Only callers coming from sub_upgradeaccount who have no team id get currrentplan; every
     * other source, including a missing extra, keeps upgrade. The begin page is reported whenever
     * an intent exists.
     */
    private void resolveMarketType() {
        Intent intent = getIntent();
        if (intent != null) {
            String from = intent.getStringExtra(MeFragment.fromActivityKey);
            if (AnalyticsEvent.sub_upgradeaccount.name().equals(from)) {
                if (!TextUtils.isEmpty(userInfo.getTeamId())) {
                    marketType = PromoKind.upgrade.name();
                } else {
                    marketType = PromoKind.currrentplan.name();
                }
            } else {
                marketType = PromoKind.upgrade.name();
            }
            PurchasePricing.showBeginPage(this, 3);
        }
    }

    /**
     * Sizes the header image to the full screen width with a height of width * 513 / 393 (integer
     * division), so a width of 1080px gives a height of 1409px. It then retitles the panel at 30sp
     * and hides imageView1.
     */
    private void setupHeader() {
        binding.imageView3.setImageResource(R.drawable.img_setting_planpanel);

        LinearLayout.LayoutParams imgParams = (LinearLayout.LayoutParams) binding.imageView3.getLayoutParams();
        final int screenWidth = getResources().getDisplayMetrics().widthPixels;
        final int screenHeight = screenWidth * 513 / 393;
        imgParams.height = screenHeight;
        imgParams.width = screenWidth;
        imgParams.topMargin = AppUtils.dpToPx(Activity_CurrentPlanSub.this, 13);
        binding.imageView3.requestLayout();

        binding.textView9.setText(getResources().getString(R.string.choose_plan));
        binding.textView9.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        binding.imageView1.setVisibility(View.GONE);
    }

    /**
     * imageView2 gets its own lambda that finishes the activity. The other views get this activity
     * as their listener, and widgetClick has a case for each of their ids.
     */
    private void bindClickListeners() {
        binding.imageView2.setOnClickListener(v -> finish());

        binding.relativeLayout12.setOnClickListener(this);
        binding.relativeLayout9.setOnClickListener(this);
        binding.relativeLayout1.setOnClickListener(this);
        binding.relativeLayout2.setOnClickListener(this);
        binding.relativeLayout11.setOnClickListener(this);
        binding.relativeLayout10.setOnClickListener(this);
        binding.button.setOnClickListener(this);
        binding.textView10.setOnClickListener(this);
        binding.relativeLayout6.setOnClickListener(this);
        binding.linearLayout7.setOnClickListener(this);
        binding.textView13.setOnClickListener(this);
        binding.textView16.setOnClickListener(this);
        // LinkMovementMethod lets link spans inside textView10 respond to taps.
        binding.textView10.setMovementMethod(LinkMovementMethod.getInstance());

        // The span covers indices 0 to 1, the leading "1", so the image takes that character's
        // place and the string text follows it.
        String pro = "1 " + getResources().getString(R.string.pro_str);
        SpannableString spannableString = new SpannableString(pro);
        CenteredImageSpan span = new CenteredImageSpan(this, R.mipmap.pro_png);
        spannableString.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.textView15.setText(spannableString);
    }

    /**
     * Adapts the PlansLoadedCallback arguments: reserveBucket is dropped here and nextBucket in
     * runPlanOnUi.
     */
    private void onPlanDataLoaded(ProductDetails productDetails,
                                  MediaDetails atlasPrice, MediaDetails prixEditions,
                                  MediaDetails nextBucket, MediaDetails luxoPrice,
                                  MediaDetails reserveBucket) {
        runPlanOnUi(productDetails, atlasPrice, prixEditions, nextBucket, luxoPrice);
    }

    private void runPlanOnUi(ProductDetails productDetails,
                             MediaDetails atlasPrice, MediaDetails prixEditions,
                             MediaDetails nextBucket, MediaDetails luxoPrice) {
        // runOnUiThread runs applyPlanInfo at once when already on the main thread and posts it
        // there from any other thread, so the fields and views are only updated on the main
        // thread.
        runOnUiThread(() -> applyPlanInfo(productDetails, prixEditions, luxoPrice, atlasPrice));
    }


    /**
     * Trace of the argument order from the callback: prixEditions arrives as weekly and is stored
     * in monthlyPlan, luxoPrice arrives as monthly and is stored in weeklyPlan, and atlasPrice
     * becomes yearlyPlan. Setting productDetails here is what unlocks the click handlers.
     */
    private void applyPlanInfo(ProductDetails pd,
                               MediaDetails weekly, MediaDetails monthly,
                               MediaDetails yearly) {
        productDetails = pd;
        monthlyPlan = weekly;
        weeklyPlan = monthly;
        yearlyPlan = yearly;

        refreshPlanLayout(null);
    }

    /**
     * Greys the action button and linearLayout2 and makes both unclickable. The panel updaters and
     * refreshPlanLayout call it when the user already holds the buy level that matches the
     * selected plan.
     */
    private void enableButton() {
        binding.button.setBackground(this.getResources().getDrawable(R.drawable.shape_btn_enable, null));
        binding.button.setTextColor(this.getResources().getColor(R.color.dark_grey));
        binding.button.setClickable(false);
        binding.linearLayout2.setBackground(this.getResources().getDrawable(R.drawable.shape_btn_enable));
        binding.linearLayout2.setClickable(false);
    }

    /**
     * Restores the green style and clickability. It is the path taken when the matching buy level
     * is not held, so it has to undo everything enableButton sets.
     */
    private void disableButton() {
        binding.button.setBackground(this.getResources().getDrawable(R.drawable.shape_btn_disable, null));
        binding.button.setTextColor(this.getResources().getColor(R.color.dark_green, null));
        binding.button.setClickable(true);
        binding.linearLayout2.setBackground(this.getResources().getDrawable(R.drawable.shape_btn_disable));

        binding.linearLayout2.setClickable(true);
    }


    /**
     * Highlights one of the three subs-layout rows: 0 selects relativeLayout1, 1 selects
     * relativeLayout11 and 2 selects relativeLayout12, and the other two rows get the unchosen
     * background and green text. Each case repeats the pad check, so pads get the _pad drawables.
     * Values outside 0 to 2 change nothing.
     */
    private void updateSubsPanel(int planVal) {
        Drawable chooseBK = null;
        Drawable unchooseBK = null;

        switch (planVal) {
            case 0:

                if (app9.isPad()) {
                    chooseBK = this.getResources().getDrawable(R.drawable.new_setting_plan_bk_choose_pad);
                    unchooseBK = this.getResources().getDrawable(R.drawable.new_setting_plan_bk_unchoose_pad);
                } else {
                    chooseBK = this.getResources().getDrawable(R.drawable.new_setting_plan_bk_choose);
                    unchooseBK = this.getResources().getDrawable(R.drawable.new_setting_plan_bk_unchoose);
                }

                binding.relativeLayout1.setBackground(chooseBK);
                binding.textView7.setTextColor(this.getResources().getColor(R.color.color_white, null));

                binding.relativeLayout11.setBackground(unchooseBK);
                binding.textView25.setTextColor(this.getResources().getColor(R.color.dark_green, null));


                binding.relativeLayout12.setBackground(unchooseBK);
                binding.textView21.setTextColor(this.getResources().getColor(R.color.dark_green, null));


                // Plan 0 pairs with buy level 01, plan 1 with 02 and plan 2 with 00, which is the
                // same pairing refreshPlanLayout uses to preselect a plan.
                if (userInfo.getBuyLevel01()) {
                    enableButton();
                } else {
                    disableButton();
                }

                if (monthlyPlan != null) {
                    // The button shows the subscription period derived from the plan's bucket.
                    // Plan 1 always shows the plain subscribe label.
                    String priceStr = getResources().getString(R.string.subscribe_now, AppUtils.getSubsPeriodDays(monthlyPlan.getBucket()));
                    binding.button.setText(priceStr);
                } else {
                    binding.button.setText(this.getResources().getString(R.string.subscribe));
                }
                break;
            case 1:
                if (app9.isPad()) {
                    chooseBK = this.getResources().getDrawable(R.drawable.new_setting_plan_bk_choose_pad);
                    unchooseBK = this.getResources().getDrawable(R.drawable.new_setting_plan_bk_unchoose_pad);
                } else {
                    chooseBK = this.getResources().getDrawable(R.drawable.new_setting_plan_bk_choose);
                    unchooseBK = this.getResources().getDrawable(R.drawable.new_setting_plan_bk_unchoose);
                }

                binding.relativeLayout11.setBackground(chooseBK);
                binding.textView25.setTextColor(this.getResources().getColor(R.color.color_white, null));

                binding.relativeLayout1.setBackground(unchooseBK);
                binding.textView7.setTextColor(this.getResources().getColor(R.color.dark_green, null));


                binding.relativeLayout12.setBackground(unchooseBK);
                binding.textView21.setTextColor(this.getResources().getColor(R.color.dark_green, null));


                if (userInfo.getBuyLevel02()) {
                    enableButton();
                } else {
                    disableButton();
                }

                binding.button.setText(this.getResources().getString(R.string.subscribe));
                break;
            case 2:
                if (app9.isPad()) {
                    chooseBK = this.getResources().getDrawable(R.drawable.new_setting_plan_bk_choose_pad);
                    unchooseBK = this.getResources().getDrawable(R.drawable.new_setting_plan_bk_unchoose_pad);
                } else {
                    chooseBK = this.getResources().getDrawable(R.drawable.new_setting_plan_bk_choose);
                    unchooseBK = this.getResources().getDrawable(R.drawable.new_setting_plan_bk_unchoose);
                }

                binding.relativeLayout12.setBackground(chooseBK);
                binding.textView21.setTextColor(this.getResources().getColor(R.color.color_white, null));


                binding.relativeLayout1.setBackground(unchooseBK);
                binding.textView7.setTextColor(this.getResources().getColor(R.color.dark_green, null));

                binding.relativeLayout11.setBackground(unchooseBK);
                binding.textView25.setTextColor(this.getResources().getColor(R.color.dark_green, null));


                if (userInfo.getBuyLevel00()) {
                    enableButton();
                } else {
                    disableButton();
                }

                if (yearlyPlan != null) {
                    String period = AppUtils.getSubsPeriodDays(yearlyPlan.getBucket());
                    String priceStr = getResources().getString(R.string.subscribe_now, period);
                    binding.button.setText(priceStr);
                } else {
                    binding.button.setText(this.getResources().getString(R.string.subscribe));
                }
                break;
        }

    }

    /**
     * Card-layout counterpart of updateSubsPanel: 0 checks relativeLayout2, 1 checks
     * relativeLayout10 and 2 checks relativeLayout9, with the same buy-level pairing. Card heights
     * are not changed here; setButtonHeights sets them separately.
     */
    private void updateCardsPanel(int planVal) {
        Drawable chooseBK = null;
        Drawable unchooseBK = null;

        switch (planVal) {

            case 0:

                if (app9.isPad()) {
                    chooseBK = this.getResources().getDrawable(R.drawable.setting_plan_bk_choose_pad);
                    unchooseBK = this.getResources().getDrawable(R.drawable.setting_plan_bk_unchoose_pad);

                } else {
                    chooseBK = this.getResources().getDrawable(R.drawable.setting_plan_bk_choose);
                    unchooseBK = this.getResources().getDrawable(R.drawable.setting_plan_bk_unchoose);
                }

                binding.relativeLayout2.setBackground(chooseBK);
                binding.checkBox2.setChecked(true);

                binding.relativeLayout10.setBackground(unchooseBK);
                binding.checkBox10.setChecked(false);

                binding.relativeLayout9.setBackground(unchooseBK);
                binding.checkBox9.setChecked(false);


                if (userInfo.getBuyLevel01()) {
                    enableButton();
                } else {
                    disableButton();
                }


                break;
            case 1:

                if (app9.isPad()) {
                    chooseBK = this.getResources().getDrawable(R.drawable.setting_plan_bk_choose_pad);
                    unchooseBK = this.getResources().getDrawable(R.drawable.setting_plan_bk_unchoose_pad);

                } else {
                    chooseBK = this.getResources().getDrawable(R.drawable.setting_plan_bk_choose);
                    unchooseBK = this.getResources().getDrawable(R.drawable.setting_plan_bk_unchoose);
                }

                binding.relativeLayout10.setBackground(chooseBK);
                binding.checkBox10.setChecked(true);

                binding.relativeLayout2.setBackground(unchooseBK);
                binding.checkBox2.setChecked(false);

                binding.relativeLayout9.setBackground(unchooseBK);
                binding.checkBox9.setChecked(false);


                if (userInfo.getBuyLevel02()) {
                    enableButton();
                } else {
                    disableButton();
                }
                break;
            case 2:

                if (app9.isPad()) {
                    chooseBK = this.getResources().getDrawable(R.drawable.setting_plan_bk_choose_pad);
                    unchooseBK = this.getResources().getDrawable(R.drawable.setting_plan_bk_unchoose_pad);

                } else {
                    chooseBK = this.getResources().getDrawable(R.drawable.setting_plan_bk_choose);
                    unchooseBK = this.getResources().getDrawable(R.drawable.setting_plan_bk_unchoose);
                }

                binding.relativeLayout9.setBackground(chooseBK);
                binding.checkBox9.setChecked(true);

                binding.relativeLayout10.setBackground(unchooseBK);
                binding.checkBox10.setChecked(false);

                binding.relativeLayout2.setBackground(unchooseBK);
                binding.checkBox2.setChecked(false);


                if (userInfo.getBuyLevel00()) {
                    enableButton();
                } else {
                    disableButton();
                }

                break;
        }

    }

    /**
     * Shows linearLayout6 and, when old orders exist and the user is not both isSub and
     * isSub_life, fills textView11 with the latest expiry formatted as dd MMM,yyyy. Every
     * expired_time must parse as a long, or parseLong throws. When there are no old orders and the
     * two flags are not both true, the view's visibility is left unchanged.
     */
    private void showExpiryDate(OrderInfo orderInfo, List oldOrders) {

        if (orderInfo.isSub() && orderInfo.isSub_life()) {
            binding.linearLayout6.setVisibility(View.VISIBLE);
        } else if (oldOrders.size() > 0) {

            SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM,yyyy");
            if ((oldOrders.size() > 0)) {
                binding.linearLayout6.setVisibility(View.VISIBLE);
                // Sorts newest first by comparing o2 with o1, so index 0 holds the largest expiry.
                // The sort reorders the caller's list in place.
                Collections.sort(oldOrders, new Comparator<OldOrders>() {
                    @Override
                    public int compare(OldOrders o1, OldOrders o2) {
                        return Long.compare(
                                Long.parseLong(o2.getExpired_time()),
                                Long.parseLong(o1.getExpired_time()));
                    }
                });

                OldOrders orders = (OldOrders) oldOrders.get(0);
                String longTm = orders.getExpired_time();
                // expired_time is treated as seconds, and Date expects milliseconds, hence the
                // factor 1000; for example "60" becomes 60000 ms.
                Date date = new Date(Long.parseLong(longTm) * 1000);
                String mDate = dateFormat.format(date);

                binding.textView11.setText(mDate);

            } else {
                binding.linearLayout6.setVisibility(View.GONE);
            }

        } else {
            return;
        }
    }


    /**
     * Chooses the layout from the plan buckets and the AppPrefs buy levels, fills its texts, then
     * preselects a plan. With any bucket set it uses the subs layout; otherwise it uses the cards
     * layout with trial text and the saving percentage. The orderInfo parameter is not read.
     */
    private void refreshPlanLayout(OrderInfo orderInfo) {

        // TextUtils.isEmpty treats null and empty alike, so a plan counts only when its bucket has
        // text. The two flags are only ever set here and never cleared.
        if (!TextUtils.isEmpty(weeklyPlan.getBucket()) || !TextUtils.isEmpty(monthlyPlan.getBucket()) || !TextUtils.isEmpty(yearlyPlan.getBucket())) {
            hasPurchase = true;
            if (!TextUtils.isEmpty(weeklyPlan.getBucket())) {
                hasWeeklyPurchase = true;
            }
        }

        if (hasPurchase) {
            if (isSubscribed) {
                binding.linearLayout3.setVisibility(View.VISIBLE);
                binding.linearLayout4.setVisibility(View.GONE);
                binding.linearLayout8.setVisibility(View.GONE);
                binding.button.setVisibility(View.VISIBLE);
                binding.textView6.setText(monthlyPlan.getDisplayName());
                String price = AppUtils.buildMonthlyPrice(2, monthlyPlan);
                binding.textView8.setText(getResources().getString(R.string.pay_at_renewal, price));

                binding.textView26.setText(weeklyPlan.getDisplayName());
                price = AppUtils.buildMonthlyPrice(1, weeklyPlan);
                binding.textView27.setText(getResources().getString(R.string.toAutorenew, price));
                binding.textView20.setText(yearlyPlan.getDisplayName());
            } else {
                binding.linearLayout3.setVisibility(View.GONE);
                binding.linearLayout4.setVisibility(View.GONE);
                binding.linearLayout8.setVisibility(View.VISIBLE);
                binding.button.setVisibility(View.GONE);
                binding.textView3.setText(getResources().getString(R.string.your_plan_autorenews_weekly, weeklyPlan.getDisplayName()));

                String days = AppUtils.getSubsPeriodDays(monthlyPlan.getBucket());
                String first_detail = getResources().getString(R.string.subscribe_now, days);
                binding.textView1.setText(first_detail);

                String priceStr = getResources().getString(R.string.toAutorenew, yearlyPlan.getDisplayName());
                binding.textView2.setText(getResources().getString(R.string.canceling_paren, priceStr));
            }


            // Runs after the isSubscribed branch and overwrites textView3, textView1 and textView2
            // with weekly-based text whenever a weekly bucket has been seen.
            if (hasWeeklyPurchase) {
                binding.textView3.setText(getResources().getString(R.string.toAutorenew, yearlyPlan.getDisplayName()));
                String days = AppUtils.getSubsPeriodDays(weeklyPlan.getBucket());
                String first_detail = getResources().getString(R.string.subscribe_now, days);
                binding.textView1.setText(first_detail);

                String priceStr = getResources().getString(R.string.your_plan_autorenews_weekly, weeklyPlan.getDisplayName());
                binding.textView2.setText(getResources().getString(R.string.canceling_paren, priceStr));
            }


        } else {
            binding.linearLayout3.setVisibility(View.GONE);
            binding.linearLayout4.setVisibility(View.VISIBLE);
            binding.linearLayout8.setVisibility(View.GONE);
            binding.button.setVisibility(View.VISIBLE);
            if (!isSubscribed) {
                binding.relativeLayout2.setVisibility(View.GONE);
            } else {
                binding.relativeLayout2.setVisibility(View.VISIBLE);
            }
            // Builds one SpannableString: firstStr at normal size, then a space and the bracketed
            // renewal price at 12sp. The span starts at firstStr.length(), so the joining space is
            // also 12sp; a firstStr of 20 characters and a secondStr of 10 give a span from 20 to
            // 31.
            String price = AppUtils.buildMonthlyPrice(1, weeklyPlan);

            String firstStr = getResources().getString(R.string.Start_Free_Trial) + " " + weeklyPlan.getDisplayName();
            String secondStr = "(" + getResources().getString(R.string.toAutorenew, price) + ")";

            int textSize = 12;

            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(AppUtils.spToPx(this, textSize));

            String fullString = firstStr + " " + secondStr;

            SpannableString ss = new SpannableString(fullString);

            ss.setSpan(ass, firstStr.length(), fullString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            binding.textView24.setText(ss);

            binding.textView5.setText(getResources().getString(R.string.subscribe_to) + " " + monthlyPlan.getDisplayName());
            binding.textView19.setText(getResources().getString(R.string.toYearly) + " " + yearlyPlan.getDisplayName());
            // If the combined text wraps to two or more lines, it is replaced by firstStr and
            // secondStr on separate lines as a plain string, which drops the 12sp span. The
            // listener removes itself, and returning false redraws the view with the new text.
            binding.textView24.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (binding.textView24.getLineCount() >= 2) {

                        binding.textView24.setText(firstStr + "\n" + secondStr);
                    }
                    binding.textView24.getViewTreeObserver().removeOnPreDrawListener(this);
                    return false;
                }
            });

            showSavingPercent();
            binding.textView18.setVisibility(View.GONE);
            binding.textView4.setVisibility(View.GONE);
            binding.textView23.setVisibility(View.GONE);
            // Only the first held buy level, in the order 00, 01, 02, reveals its badge and
            // changes its row text; the 02 case also hides linearLayout5.
            if (userInfo.getBuyLevel00()) {
                binding.textView18.setVisibility(View.VISIBLE);
                binding.textView19.setText(getResources().getString(R.string.toYearly));
            } else if (userInfo.getBuyLevel01()) {
                binding.textView4.setVisibility(View.VISIBLE);
                binding.textView5.setText(getResources().getString(R.string.start_yearly_subscription));
            } else if (userInfo.getBuyLevel02()) {
                binding.textView23.setVisibility(View.VISIBLE);
                binding.textView24.setText(getResources().getString(R.string.Start_Free_Trial));
                binding.linearLayout5.setVisibility(View.GONE);
            }

        }


        // In the subs layout with isSubscribed false, the selection is left alone, and the button
        // is greyed only when buy level 00 or 02 is held.
        if (hasPurchase && (!isSubscribed)) {
            if (userInfo.getBuyLevel00() || userInfo.getBuyLevel02()) {
                enableButton();
            }
        } else {

            // Otherwise a plan is preselected from the first held buy level (00 gives 2, 01 gives
            // 0, 02 gives 1). Without any buy level it falls back to 2 in the subs layout and 1 in
            // the cards layout, so with no bucket at all updateCardsPanel checks relativeLayout10.
            if (userInfo.getBuyLevel00()) {
                selectedPlan = 2;
            } else if (userInfo.getBuyLevel01()) {
                selectedPlan = 0;
            } else if (userInfo.getBuyLevel02()) {
                selectedPlan = 1;
            } else {
                if (hasPurchase) {
                    selectedPlan = 2;
                } else {
                    selectedPlan = 1;
                }
            }

            if (hasPurchase) {
                updateSubsPanel(selectedPlan);
            } else {
                updateCardsPanel(selectedPlan);
            }


        }


    }

    /**
     * A back press simply finishes the activity; addCallback with this activity as owner ties the
     * callback to its lifecycle.
     */
    private void registerBackCallback() {
        OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finish();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, backCallback);
    }


    /**
     * Request code 3 is treated as a finished flow: a thank-you toast is shown and the screen
     * closes, whatever resultCode is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3) {
            new ToastBuilder(Activity_CurrentPlanSub.this, R.string.thank).show();
            finish();
        }

    }

    /**
     * Order matters here: the window and cutout settings are made before super.onCreate, the
     * binding is inflated before setupHeader and bindClickListeners use it, and purchaseListener
     * exists before initPurchase receives it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullScreen(true);
        // The cutout mode is applied only on API 28 and later; older versions get a transparent
        // navigation bar instead, and the navigation bar color set further down replaces that in
        // both cases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            WindowCompatHelper.setCutoutMode(lp, 1);
            getWindow().setAttributes(lp);

        } else {
            getWindow().setNavigationBarColor(Color.parseColor("#00000000"));
        }

        super.onCreate(savedInstanceState);

        app9 = MyApplication.getApplication(this);

        // Phones are locked to portrait; pads keep the orientation the system allows.
        if (((!app9.isPad()))) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        purchaseHelper = SubscriptionManager.getInstance(Activity_CurrentPlanSub.this);

        userInfo = AppPrefs.getInstance(this);

        Window window = getWindow();

        // Clearing the translucent flags and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS are needed
        // for setStatusBarColor to take effect. The layout flags let the content extend under the
        // transparent status bar.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.color_black));

        binding = SettingsPanelBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // sourceTag is null if the extra is missing; verifySubscriptions checks it with
        // TextUtils.isEmpty before comparing it.
        sourceTag = this.getIntent().getStringExtra(Activity_Setting_user.fromActivityKey);

        // This first client enables pending one-time purchases and registers purchaseCallback.
        billingClient = com.android.billingclient.api.BillingClient.newBuilder(Activity_CurrentPlanSub.this).setListener(purchaseCallback).enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()).build();


        ViewUtils.applyWindowInsets(binding.topLayout, binding.contentLayout);

        setupHeader();

        JSONObject user = new JSONObject();
        try {
            if (!TextUtils.isEmpty(userInfo.getLoginUid())) {
                user.put("uid", userInfo.getLoginUid());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Receives the loaded plan data from SubscriptionManager; applyPlanInfo shows how the
        // arguments end up in the fields.
        purchaseListener = (productDetails, atlasPrice, prixEditions, nextBucket, luxoPrice, reserveBucket) -> {
            onPlanDataLoaded(productDetails, atlasPrice, prixEditions, nextBucket, luxoPrice, reserveBucket);
        };

        Intent intent = getIntent();
        fromWhich = intent.getIntExtra("fromwhich", 0);

        mediumTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        serifTypeface = Typeface.createFromAsset(getAssets(), "fonts/SourceSerifPro-SemiBold.ttf");

        titleText = getResources().getString(R.string.choose_premium_plan);


        binding.textView9.setTypeface(serifTypeface);

        // This replaces the client built above, and from here on this one is passed to
        // initPurchase, the verify calls and the purchase flow.
        billingClient = SubscriptionManager2.getInstance().buildBillingClient(Activity_CurrentPlanSub.this, purchaseCallback);

        // Starts loading plans. Until purchaseListener delivers, productDetails stays null and
        // plan clicks show a network error.
        purchaseHelper.initPurchase(Activity_CurrentPlanSub.this, billingClient, purchaseListener);

        bindClickListeners();


        // marketType has to be resolved before it is stored on app9 and reported, since both read
        // the field.
        resolveMarketType();
        app9.setMarketType(marketType);
        reportMarketingPageView(userInfo, marketType);

        // The order-info query runs after the click listeners exist and may call refreshPlanLayout
        // before plan data has arrived; the empty MediaDetails defaults keep that call working.
        initOrderQuery();
        registerBackCallback();

    }


    /**
     * Cancels and drops the timer and its task so nothing scheduled outlives the activity; the
     * null checks let destroy proceed when neither was created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
    }


    /**
     * Dispatches clicks by view id. Subs rows only move the selection, card rows also resize
     * through setButtonHeights, and button, linearLayout7 and relativeLayout6 start purchasePlan
     * with selectedPlan, 2 and 1. Every plan or purchase case first requires productDetails.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.imageView2:
                finish();
                break;
            case R.id.relativeLayout2:
                if (productDetails == null) {
                    ToastHelper.showToast(Activity_CurrentPlanSub.this, getResources().getString(R.string.Network_Err));
                    return;
                }
                selectedPlan = 0;
                // Card relativeLayout2 is plan 0 and is enlarged with offset 1; relativeLayout10
                // is plan 1 with offset 2; relativeLayout9 is plan 2 with offset 0.
                setButtonHeights(1);
                updateCardsPanel(selectedPlan);
                break;
            case R.id.relativeLayout10:
                if (productDetails == null) {
                    ToastHelper.showToast(Activity_CurrentPlanSub.this, getResources().getString(R.string.Network_Err));
                    return;
                }
                selectedPlan = 1;
                setButtonHeights(2);
                updateCardsPanel(selectedPlan);
                break;
            case R.id.relativeLayout9:
                Log.e("select no free week", ">>>>>>>>>>");
                if (productDetails == null) {
                    ToastHelper.showToast(Activity_CurrentPlanSub.this, getResources().getString(R.string.Network_Err));
                    return;
                }
                selectedPlan = 2;
                setButtonHeights(0);
                updateCardsPanel(selectedPlan);
                break;
            case R.id.button:
                if (productDetails == null) {
                    ToastHelper.showToast(Activity_CurrentPlanSub.this, getResources().getString(R.string.Network_Err));
                    return;
                }
                // 支付
                purchasePlan(selectedPlan);


                break;
            case R.id.relativeLayout1:
                if (productDetails == null) {
                    ToastHelper.showToast(Activity_CurrentPlanSub.this, getResources().getString(R.string.Network_Err));
                    return;
                }
                selectedPlan = 0;
                updateSubsPanel(selectedPlan);
                break;
            case R.id.relativeLayout11:
                if (productDetails == null) {
                    ToastHelper.showToast(Activity_CurrentPlanSub.this, getResources().getString(R.string.Network_Err));
                    return;
                }
                selectedPlan = 1;
                updateSubsPanel(selectedPlan);
                break;
            case R.id.relativeLayout12:
                if (productDetails == null) {
                    ToastHelper.showToast(Activity_CurrentPlanSub.this, getResources().getString(R.string.Network_Err));
                    return;
                }
                selectedPlan = 2;
                updateSubsPanel(selectedPlan);
                break;
            case R.id.textView10:

                // Any exception from parsing or starting the viewer, such as no app handling
                // ACTION_VIEW, is caught and printed so the click does not crash the screen.
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(getResources().getString(R.string.url_terms));
                    intent.setData(content_url);
                    startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.textView13:
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse("https://www.docs-app.example/privacy");
                    intent.setData(content_url);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.linearLayout7:
                if (productDetails == null) {
                    ToastHelper.showToast(Activity_CurrentPlanSub.this, getResources().getString(R.string.Network_Err));
                    return;
                }
                // 支付
                purchasePlan(2);
                break;
            case R.id.relativeLayout6:
                if (productDetails == null) {
                    ToastHelper.showToast(Activity_CurrentPlanSub.this, getResources().getString(R.string.Network_Err));
                    return;
                }
                // 支付
                purchasePlan(1);
                break;

            case R.id.textView16:

                // Restore needs a network connection. The onFailure override dismisses loading and
                // shows the restore-failed dialog; onSuccess reports success only for a non-null
                // OrderInfo.
                if (!AppUtils.isNetworkAvailable(this)) {
                    ToastHelper.showToastRes(this, R.string.Network_Err);
                } else {
                    showLoading();
                    SubscriptionManager2.getInstance().verifyInAppPurchase(Activity_CurrentPlanSub.this, billingClient, purchaseCallback, new SubscriptionManager2.PurchaseCallback() {
                        @Override
                        public void onFailure() {
                            dismissLoading();
                            SupportReporter reporter = new SupportReporter(Activity_CurrentPlanSub.this);
                            reporter.showRestoreFailedDialog(app9.isPad());
                        }

                        @Override
                        public void onSuccess(OrderInfo orderInfo) {
                            dismissLoading();
                            if (orderInfo != null) {
                                ToastHelper.showMessage(Activity_CurrentPlanSub.this, getResources().getString(R.string.restore_success));
                            } else {
                                ToastHelper.showMessage(Activity_CurrentPlanSub.this, getResources().getString(R.string.restore_no_order));
                            }
                        }
                    });
                }


                break;

            default:
                break;
        }
    }

    @Override
    public void parseIntentExtras(Bundle extras) {
    }
}
