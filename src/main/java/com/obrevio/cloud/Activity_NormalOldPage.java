/*
 * Runs a subscription sales screen with a looping, auto-advancing image pager, three selectable
 * plan tabs, prices read from Google Play Billing, and a footer card for a lifetime or earlier
 * order. onCreate builds the views, starts a billing connection whose product query fills the
 * MediaDetails holders and offer tokens, and asks the server for the user's orders, whose flags go
 * into AppPrefs. Each path ends in refreshPrices, refreshTabStyles and refreshSelectedPlanUi,
 * which all read the shared selectedPlan and the stored buy-level flags. A tab click changes
 * selectedPlan, and the purchase click turns it into a product id and offer token before launching
 * the billing flow.
 */
package com.obrevio.cloud;

import app.tools.ToastHelper;

import app.ui.binding.PagedScreenBinding;

import app.util.AnalyticsField;
import app.util.AppPrefs;
import app.util.AppUtils;
import app.util.IconTinter;
import app.util.MarketingUserProperty;
import app.util.PromoKind;
import app.util.PurchasePricing;
import app.util.UserProperty;
import app.util.AnalyticsKey;
import app.util.ViewUtils;

import app.adapter.PlanAdapter;
import app.adapter.ThemePagerAdapter;

import app.dialog.ToastBuilder;

import app.dialog2.SupportReporter;

import androidx.activity.OnBackPressedCallback;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;

import com.obrevio.data.MediaDetails;
import com.obrevio.tinyscanfree.Activity_Setting_user;
import com.obrevio.tinyscanfree.BaseStatusBarActivity;
import com.obrevio.tinyscanfree.MyApplication;
import com.obrevio.tinyscanfree.R;
import com.obrevio.views.DurationScroller;

import com.android.billingclient.api.PurchasesUpdatedListener;

import androidx.core.content.ContextCompat;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.quatetro.phplogin.bean.OldOrders;
import com.quatetro.phplogin.bean.OrderInfo;
import com.quatetro.phplogin.bean.SubsABTestBean;
import com.quatetro.phplogin.login.CHttpManager;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener itself, so the plan panels and the purchase button share one
 * onClick switch keyed by view id.
 */
public class Activity_NormalOldPage extends BaseStatusBarActivity implements View.OnClickListener{
    AppPrefs userConfig;
    PagedScreenBinding binding;

    ThemePagerAdapter pagerAdapter;
    private boolean whiteTheme;

    /**
     * Index of the chosen plan tab: 0, 1 or 2, starting at 1. refreshPrices can overwrite it from
     * the buy-level flags, and refreshTabStyles and refreshSelectedPlanUi do nothing plan-specific
     * for any other value.
     */
    private int selectedPlan = 1;
    /**
     * Last pager position reported by onPageSelected; the scroll-state handler compares it against
     * 0 and getRealCount() + 1 to detect the wrap-around edge pages.
     */
    private int currentPage = 1;

    PlanAdapter tabAdapter;

    Typeface fontMedium;
    String pageTitle;

    /**
     * onCreate assigns a first client and setupBilling then replaces it; the static
     * getBillingClient accessor returns whichever is current.
     */
    private BillingClient billingClient;
    private ProductDetails productDetails;
    private MyApplication application;

    /**
     * One timer and task per activity, started in onCreate and cancelled in onDestroy.
     */
    private Timer refreshTimer;
    private TimerTask refreshTask;
    private boolean loading;
    private SuccessCallback successCallback;
    private int fromWhich = 0;

    /**
     * Filled from the offer whose base plan id equals fcMonthly01; plan 0 shows it.
     */
    private MediaDetails subsInfo = new MediaDetails();

    /**
     * Filled from the offer whose base plan id equals fcYearly01 and shown for plan 1;
     * yearlyPlanInfo follows fcYearly02 for plan 2, and lifetimePlanInfo follows fcYearly05.
     */
    private MediaDetails monthlyPlanInfo = new MediaDetails();
    private MediaDetails yearlyPlanInfo = new MediaDetails();
    private MediaDetails lifetimePlanInfo = new MediaDetails();
    /**
     * Offer tokens captured in setupBilling; onClick picks one by selectedPlan and passes it to
     * the purchase flow. The two ...ProductId fields below also receive offer tokens.
     */
    private String subsToken;
    private String monthlyToken;
    private String yearlyToken;
    private String lifetimeToken;
    private String monthlyProductId;
    private String yearlyProductId;
    private String lifetimeProductId;
    private boolean isBuyingSubs = false;
    private List skuList = new ArrayList();

    private String fromSource = "";
    /**
     * Read and reset by OrderInfoCallback through the static accessors; a value of exactly 1 makes
     * it log a success event.
     */
    private int verifyCount = 0;
    /**
     * Created once per activity and handed to every BillingClient built here, so purchase updates
     * from either client reach the same listener.
     */
    private PurchasesUpdatedListener purchaseListener = new PurchaseUpdateListener(this);
    /**
     * Builds a tab background whose border colour switches by view state. Entries are matched in
     * the order added, so the four selected-looking state sets must precede the empty set, which
     * acts as the fallback. Both drawables share fill and radius; only the stroke colour differs.
     * Each call returns new objects, so every panel gets its own drawable and its own state.
     */
    private StateListDrawable createTabBackground() {
        int cornerRadius = AppUtils.dpToPx(this, 12);
        // Half the pixel value of 3dp, truncated by integer division: if dpToPx returns 9, the
        // stroke is 4 pixels.
        int strokeWidth = AppUtils.dpToPx(this, 3) / 2;
        // Dark-theme colours first; the whiteTheme branch replaces all three.
        int fillColor = getResources().getColor(2131100028);
        int strokeColor = Color.rgb(67, 88, 111);
        int selectedStrokeColor = getResources().getColor(2131100876);
        if (whiteTheme) {
            fillColor = getResources().getColor(2131101106);
            strokeColor = getResources().getColor(2131101128);
            selectedStrokeColor = getResources().getColor(2131099835);
        }

        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setShape(GradientDrawable.RECTANGLE);
        normalDrawable.setStroke(strokeWidth, strokeColor);
        normalDrawable.setColor(fillColor);
        // Eight values, an x/y radius pair per corner in GradientDrawable's order top-left,
        // top-right, bottom-right, bottom-left; all equal rounds every corner alike.
        normalDrawable.setCornerRadii(new float[]{
                cornerRadius, cornerRadius,
                cornerRadius, cornerRadius,
                cornerRadius, cornerRadius,
                cornerRadius, cornerRadius
        });


        GradientDrawable selectedDrawable = new GradientDrawable();
        selectedDrawable.setShape(GradientDrawable.RECTANGLE);
        selectedDrawable.setStroke(strokeWidth, selectedStrokeColor);
        selectedDrawable.setColor(fillColor);
        selectedDrawable.setCornerRadii(new float[]{
                cornerRadius, cornerRadius,
                cornerRadius, cornerRadius,
                cornerRadius, cornerRadius,
                cornerRadius, cornerRadius
        });


        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, selectedDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, selectedDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, selectedDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);
        // An empty state array matches any state, so it must stay last or it would shadow every
        // entry added after it.
        stateListDrawable.addState(new int[]{}, normalDrawable);

        return stateListDrawable;
    }
    /**
     * Shows a card in footerRow only when the order is both a subscription and a lifetime one,
     * otherwise hides footerRow. Clearing footerRow first means a repeated call, or a card added
     * earlier by showOldOrders, never leaves a second card behind.
     */
    private void showLifetimeBanner(OrderInfo orderInfo) {
        binding.footerRow.removeAllViews();
        if (orderInfo.isSub() && orderInfo.isSub_life()) {
            binding.footerRow.setVisibility(View.VISIBLE);
            // Inflated without a parent, so layout params are set explicitly below before addView.
            View view = LayoutInflater.from(this).inflate(2131493308, null);
            TextView tvTitle = view.findViewById(R.id.tv_title);
            TextView tvDetails = view.findViewById(R.id.tv_details);
            TextView tvDetail2 = view.findViewById(R.id.tv_detail2);

            if (whiteTheme) {
                view.setBackground(getResources().getDrawable(2131231762));
                tvDetails.setTextColor(getResources().getColor(2131101120));
                tvTitle.setTextColor(getResources().getColor(2131101121));
                tvDetail2.setTextColor(getResources().getColor(2131101121));
            } else {
                view.setBackground(getResources().getDrawable(2131231761));
                tvDetails.setTextColor(getResources().getColor(2131100768));
                tvTitle.setTextColor(getResources().getColor(2131100769));
                tvDetail2.setTextColor(getResources().getColor(2131100769));
            }

            view.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            ));
            binding.footerRow.addView(view);

            // Only the title gets text here; the two detail views keep whatever the inflated
            // layout gives them.
            tvTitle.setText(getResources().getString(2131887509));

        } else {
            binding.footerRow.setVisibility(View.GONE);
        }
    }

    /**
     * Theme-dependent badge background; refreshTabStyles swaps between this and
     * getUnselectedTabBackground as selectedPlan changes.
     */
    private Drawable getSelectedTabBackground() {

        if (whiteTheme) {
            return getResources().getDrawable(2131232131);
        }
        return getResources().getDrawable(2131231844);
    }

    private Drawable getUnselectedTabBackground() {

        if (whiteTheme) {
            return getResources().getDrawable(2131232130);
        }
        return getResources().getDrawable(2131231843);
    }

    /**
     * A fully rounded card with a 1dp border; fill and border each switch to another colour under
     * the white theme.
     */
    private Drawable createFilledCardBackground() {
        int radius = AppUtils.dpToPx(this, 12);
        int stroke = AppUtils.dpToPx(this, 1);
        int fill = getResources().getColor(2131101080);
        if (whiteTheme) {
            fill = getResources().getColor(2131101106);
        }
        int border = getResources().getColor(2131100978);

        if (whiteTheme) {
            border = getResources().getColor(2131099790);
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setStroke(stroke, border);
        drawable.setColor(fill);
        drawable.setCornerRadii(new float[]{
                radius, radius,
                radius, radius,
                radius, radius,
                radius, radius
        });


        return drawable;
    }

    /**
     * Rounds only the first two corner pairs, top-left and top-right, and leaves the bottom
     * corners square. The stroke is 0dp wide and drawn in the fill colour, so no border shows.
     */
    private Drawable createTopRoundedBackground() {
        int radius = AppUtils.dpToPx(this, 12);
        int stroke = AppUtils.dpToPx(this, 0);
        int fill = getResources().getColor(2131099684);
        int border = getResources().getColor(2131100028);
        if (whiteTheme) {
            fill = getResources().getColor(2131099789);
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setStroke(stroke, fill);
        drawable.setColor(fill);
        drawable.setCornerRadii(new float[]{
                radius, radius,
                radius, radius,
                0f, 0f,
                0f, 0f
        });


        return drawable;
    }

    /**
     * Same shape as createFilledCardBackground but with its own pair of fill colours and a
     * different white-theme border.
     */
    private Drawable createOutlinedCardBackground() {
        int radius = AppUtils.dpToPx(this, 12);
        int stroke = AppUtils.dpToPx(this, 1);
        int fill = getResources().getColor(2131101078);
        if (whiteTheme) {
            fill = getResources().getColor(2131101079);
        }
        int border = getResources().getColor(2131100978);

        if (whiteTheme) {
            border = getResources().getColor(2131101123);
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setStroke(stroke, border);
        drawable.setColor(fill);
        drawable.setCornerRadii(new float[]{
                radius, radius,
                radius, radius,
                radius, radius,
                radius, radius
        });
        return drawable;
    }

    /**
     * Shared exit path for the top icon and the back handler; it finishes the activity without
     * setting a result.
     */
    private void closePage() {
        this.finish();
    }

    /**
     * Uses reflection to set the declared ViewPager field named "j" on binding.pager to a
     * DurationScroller with a 600 ms duration and an AccelerateInterpolator. Any exception, such
     * as the field being absent or of another type, is caught, printed and logged, and the pager
     * keeps its previous value.
     */
    private void setupPagerScroller() {
        try {
            Field field = ViewPager.class.getDeclaredField("j");
            field.setAccessible(true); // 允许访问私有字段

            DurationScroller scroller = new DurationScroller(this, new AccelerateInterpolator());
            scroller.setDuration(600); // 设置滚动时间，可按需调整

            field.set(binding.pager, scroller); // 替换成自定义Scroller
        } catch (Exception e) {
            e.printStackTrace();

            Log.v("mtest","aaaaaaaaaasss"+e.toString());
        }
    }
    /**
     * Asks SubscriptionManager2 to check in-app purchases on the current client, then sends every
     * order id it holds to the server. The ids are copied from the Set into a List in the set's
     * iteration order because fetchUserOrderInfo takes a List; an empty set still sends an empty
     * list.
     */
    private void queryPurchases() {
        SubscriptionManager2.getInstance().verifyInAppAndCheck(this, billingClient, purchaseListener, null);
        Set<String> orderIds = SubscriptionManager2.getInstance().getOrderIds();
        List<String> list = new ArrayList<>();
        for (String orderId : orderIds) {
            list.add(orderId);
        }
        fetchUserOrderInfo(list);
    }

    /**
     * Asks the server for the logged-in user's orders and mirrors the reply into shared state: the
     * old-order card, free flag, premium flag, three buy-level flags, expiration time, cloud-space
     * flag and gift flag. The price and plan refresh at the end reads those flags, so it must come
     * after they are written. A failure is ignored, leaving the screen and stored flags as they
     * were.
     */
    private void fetchUserOrderInfo(List<String> orderIdList) {
        CHttpManager.getInstance().getUserOrderInfo(userConfig.getLoginUid(), orderIdList, new CHttpManager.CHttpCallBack() {
            @Override
            public void onSuccess(Object t) {
                OrderInfo orderInfo = (OrderInfo) t;
                // Runs before showLifetimeBanner, which clears footerRow, so for a lifetime order
                // the lifetime card replaces the old-order card.
                showOldOrders(orderInfo.getOld_orders());
                userConfig.setIsSubFree(orderInfo.isSub_free());
                if (orderInfo.isSub_life()) {
                    application.setIspermiumplan(true);
                    showLifetimeBanner(orderInfo);
                } else {
                    application.setIspermiumplan(false);
                }
                if (orderInfo.isBuylv_1()) {
                    userConfig.setBuyLevel01(true);

                } else {
                    userConfig.setBuyLevel01(false);
                }
                if (orderInfo.isBuylv_2()) {
                    userConfig.setBuyLevel02(true);

                } else {
                    userConfig.setBuyLevel02(false);
                }
                if (orderInfo.isBuylv_3()) {
                    userConfig.setBuyLevel03(true);
                } else {
                    userConfig.setBuyLevel03(false);
                }
                // The expiration time is stored only for subscribers; for others the previously
                // stored value stays.
                if (orderInfo.isSub()) {//是否为订阅用户
                    userConfig.setExpirationTime(orderInfo.getSub_exp());
                    MyApplication.setIsBuyCloudSpace(true);
                } else {
                    MyApplication.setIsBuyCloudSpace(false);
                }
                // getGifts() must return a list here; any entry at all sets the gift flag, which
                // makes refreshPrices divide the yearly price by 12 instead of 15.
                if (orderInfo.getGifts().size()>0) {
                    userConfig.setHasGift(true);
                }else {
                    userConfig.setHasGift(false);
                }
                // Both checks read MyApplication.isIspermiumplan(); when it is true the value 3
                // goes to setAdvOrChargeOrNormal, otherwise nothing changes.
                if (MyApplication.isIspermiumplan()) {
                    application.setAdvOrChargeOrNormal(3);
                }
                if (MyApplication.isIspermiumplan()) {
                    application.setAdvOrChargeOrNormal(3);
                }
                refreshPrices();
                refreshSelectedPlanUi();
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    /**
     * Subtracts through BigDecimal built from each double's shortest decimal string, so 0.3 minus
     * 0.1 gives 0.2 rather than the binary result 0.19999999999999998.
     */
    public static double subtractAmounts(double a, double b) {
        BigDecimal bigA = new BigDecimal(Double.toString(a));
        BigDecimal bigB = new BigDecimal(Double.toString(b));
        return bigA.subtract(bigB).doubleValue();
    }

    /**
     * Returns part / total rounded half-up to two decimals, so the result moves in steps of 0.01:
     * 1 over 3 gives 0.33 and 2 over 3 gives 0.67. A total of 0 makes divide throw
     * ArithmeticException, and NaN or infinite inputs fail because BigDecimal cannot parse their
     * strings.
     */
    public static double percentageOf(double part, double total) {
        BigDecimal bigPart = new BigDecimal(Double.toString(part));
        BigDecimal bigTotal = new BigDecimal(Double.toString(total));

        // 设置小数位数为2，使用四舍五入
        BigDecimal percentage = bigPart.divide(bigTotal, 2, BigDecimal.ROUND_HALF_UP);
        return percentage.doubleValue();
    }
    /**
     * Wires the pager and the plan list, then sizes the pager to the aspect ratio of a bitmap
     * resource. Start item 1 is the first real page in the wrap-around scheme handled by the page
     * listener in setupBilling, where items 0 and getRealCount() + 1 are edge pages that get
     * jumped over.
     */
    private void setupViews() {
        setupPagerScroller();
        pagerAdapter = new ThemePagerAdapter(this, whiteTheme, application.isPad());
        binding.pager.setAdapter(pagerAdapter);
        tabAdapter = new PlanAdapter(this, whiteTheme);
        binding.pager.setCurrentItem(1);
        binding.recyclerList.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerList.setAdapter(tabAdapter);
        // Applies the initial selectedPlan of 1 before any prices are known.
        refreshTabStyles();

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;

        Bitmap bd = BitmapFactory.decodeResource(getResources(), 2131689783);
        // The pager height keeps the bitmap's aspect ratio at full screen width: a 1080-pixel
        // screen and a 360 x 240 bitmap give ratio 3.0 and height 720.
        float ratio = width / (float) bd.getWidth();
        int height = (int) (bd.getHeight() * ratio);
        LinearLayout.LayoutParams lp;
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        binding.pager.setLayoutParams(lp);
        if (application.isPad()) {
            // On tablets the pager can be narrower than the screen, so its first pre-draw
            // recomputes the height from the measured pager width and another bitmap, then removes
            // itself so it runs once. Returning false cancels that frame, so the next draw uses
            // the new height.
            binding.pager.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {

                    Bitmap bd = BitmapFactory.decodeResource(getResources(), 2131689808);
                    Log.v("mtest", "aaaaaaaasss" + bd.getWidth() + " " + binding.pager.getWidth() + " " + bd.getHeight());
                    float ratio = binding.pager.getWidth() / (float) bd.getWidth();
                    int height = (int) (bd.getHeight() * ratio);
                    LinearLayout.LayoutParams lp;
                    lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                    binding.pager.setLayoutParams(lp);
                    binding.pager.getViewTreeObserver().removeOnPreDrawListener(this);

                    return false;
                }
            });
        } else {
            // Three equal cells fit the screen width minus 64dp of padding, and the row is 1.2
            // cells tall: with 1080 pixels and 64dp at 192 pixels, a cell is 296 pixels and the
            // row 355.
            float itemWidth = (width - AppUtils.dpToPx(this, 8+24+24+8)) / 3.0f;
            int rowHeight = (int) (itemWidth * 1.2f);
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHeight);
            lp2.setMargins(AppUtils.dpToPx(this, 8), AppUtils.dpToPx(this, 16), AppUtils.dpToPx(this, 8), 0);
            binding.firstRow.setLayoutParams(lp2);
        }
    }

    /**
     * Connects a new billing client and fills the plan data from the first product returned for
     * bsTsFc01. It then sets fonts, colours, backgrounds, click handlers, the wrap-around pager
     * listener and the two link texts. The product query reports through callbacks, and once its
     * offers are parsed successCallback refreshes the screen.
     */
    private void setupBilling() {
        // Replaces the client built in onCreate; both are tied to purchaseListener.
        billingClient = SubscriptionManager2.getInstance().buildBillingClient(this, purchaseListener);
        SubscriptionManager2.getInstance().startConnectionWithRetry(billingClient, new SubscriptionManager2.BillingSetupListener() {
            @Override
            public void onSetupFinished(BillingResult result) {
                SubscriptionManager2.getInstance().querySkuDetails(SubscriptionManager2.bsTsFc01, BillingClient.ProductType.SUBS, billingClient, new SubscriptionManager2.SkuDetailsListener() {
                    @Override
                    public void onSuccess(List result) {
                        // Only the first ProductDetails is read; the plans are offers of this one
                        // subscription product, told apart by base plan id.
                        productDetails = (ProductDetails) result.get(0);
                        List<ProductDetails.SubscriptionOfferDetails> list = productDetails.getSubscriptionOfferDetails();
                        // Each offer is matched by item.getBasePlanId() against the known IDs, and its pricing
                        // phases are copied into one of the four MediaDetails holders. Offers that
                        // match no ID are ignored.
                        for (int i = 0; i < list.size(); i++) {
                            ProductDetails.SubscriptionOfferDetails item = list.get(i);
                            String productId = item.getBasePlanId();
                            String pricingPhases = item.getOfferId();
                            List<ProductDetails.PricingPhase> cp_list = item.getPricingPhases().getPricingPhaseList();
                            if (SubscriptionManager2.fcMonthly01.equals(productId)) {
                                // Takes only the first pricing phase for this plan, with no
                                // recurrence-mode check, so cp_list must hold at least one phase.
                                ProductDetails.PricingPhase cp = cp_list.get(0);
                                subsInfo.setDisplayName(cp.getFormattedPrice());
                                subsInfo.setDateTaken(cp.getPriceAmountMicros());
                                subsInfo.setLocation(cp.getPriceCurrencyCode());
                                subsToken = item.getOfferToken();
                            } else if (SubscriptionManager2.fcYearly01.equals(productId)) {
                                for (ProductDetails.PricingPhase cp : cp_list) {
                                    // Recurrence mode 1 is
                                    // ProductDetails.RecurrenceMode.INFINITE_RECURRING, the
                                    // ongoing price, and mode 2 is FINITE_RECURRING, an
                                    // introductory phase; phases of mode 3 are skipped.
                                    if (cp.getRecurrenceMode() == 1) {
                                        monthlyPlanInfo.setDisplayName(cp.getFormattedPrice());
                                        monthlyPlanInfo.setDateTaken(cp.getPriceAmountMicros());
                                        monthlyPlanInfo.setLocation(cp.getPriceCurrencyCode());
                                        monthlyProductId = item.getOfferToken();
                                    } else if (cp.getRecurrenceMode() == 2) {
                                        // onClick sends monthlyToken when
                                        // monthlyPlanInfo.getBucket() is non-empty, otherwise
                                        // monthlyProductId, which the recurring phase sets.
                                        monthlyToken = item.getOfferToken();

                                        // A phase whose micros are 0 is stored as a trial through
                                        // setTrialToken. Any other value is stored as a discount
                                        // price.
                                        if (cp.getPriceAmountMicros() == 0) {
                                            monthlyPlanInfo.setTrialToken(cp.getBillingPeriod());
                                        } else {
                                            monthlyPlanInfo.setDiscountPrice(cp.getFormattedPrice());
                                            monthlyPlanInfo.setDiscountMicros(cp.getPriceAmountMicros());
                                        }
                                    }
                                }
                            } else if (SubscriptionManager2.fcYearly02.equals(productId)) {
                                for (ProductDetails.PricingPhase cp : cp_list) {
                                    if (cp.getRecurrenceMode() == 1) {
                                        // Both tokens come from item.getOfferToken() of the same
                                        // offer, so they are equal when one offer holds both
                                        // phases; onClick uses yearlyToken when
                                        // yearlyPlanInfo.getMimeType() is non-empty, otherwise
                                        // lifetimeToken.
                                        lifetimeToken = item.getOfferToken();
                                        yearlyPlanInfo.setDisplayName(cp.getFormattedPrice());
                                        yearlyPlanInfo.setDateTaken(cp.getPriceAmountMicros());
                                        yearlyPlanInfo.setLocation(cp.getPriceCurrencyCode());
                                    } else if (cp.getRecurrenceMode() == 2) {
                                        yearlyToken = item.getOfferToken();
                                        yearlyPlanInfo.setDiscountPrice(cp.getFormattedPrice());
                                        yearlyPlanInfo.setDiscountMicros(cp.getPriceAmountMicros());
                                    }
                                }
                            } else if (SubscriptionManager2.fcYearly05.equals(productId)) {
                                // Same trial-versus-discount split as the fcYearly01 branch,
                                // written into lifetimePlanInfo, lifetimeProductId and
                                // yearlyProductId.
                                for (ProductDetails.PricingPhase cp : cp_list) {
                                    if (cp.getRecurrenceMode() == 1) {
                                        lifetimePlanInfo.setDisplayName(cp.getFormattedPrice());
                                        lifetimePlanInfo.setDateTaken(cp.getPriceAmountMicros());
                                        lifetimePlanInfo.setLocation(cp.getPriceCurrencyCode());
                                        lifetimeProductId = item.getOfferToken();
                                    } else if (cp.getRecurrenceMode() == 2) {
                                        yearlyProductId = item.getOfferToken();

                                        if (cp.getPriceAmountMicros() == 0) {
                                            lifetimePlanInfo.setTrialToken(cp.getBillingPeriod());
                                        } else {
                                            lifetimePlanInfo.setDiscountPrice(cp.getFormattedPrice());
                                            lifetimePlanInfo.setDiscountMicros(cp.getPriceAmountMicros());
                                        }
                                    }
                                }
                            }
                            // The refresh fires once, after the last offer; an empty offer list
                            // skips the loop and so never triggers it.
                            if (i == list.size() - 1) {
                                if (successCallback != null) {
                                    successCallback.onSuccess();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure() {

                    }
                });
            }

            @Override
            public void onDisconnected() {

            }
        });

        // Tablets get a fixed 48dp-high secondPanel inset 120dp left and right, 12dp above and
        // 20dp below.
        if (application.isPad()) {
            RelativeLayout.LayoutParams params2 =
                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(this, 48));
            params2.setMargins(AppUtils.dpToPx(this, 120), AppUtils.dpToPx(this, 12), AppUtils.dpToPx(this, 120), AppUtils.dpToPx(this, 20));
            binding.secondPanel.setLayoutParams(params2);
        }

        binding.firstTitle.setTypeface(fontMedium);
        binding.pagerLabel.setTypeface(fontMedium);
        binding.detailText.setTypeface(fontMedium);

        binding.topIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        });
        binding.badgeOne.setTypeface(fontMedium);

        binding.thirdPanel.setOnClickListener(this);
        binding.bottomPanelA.setOnClickListener(this);
        binding.bottomPanelB.setOnClickListener(this);
        binding.panelFive.setOnClickListener(this);
        binding.secondPanel.setOnClickListener(this);

        // Each panel needs its own StateListDrawable because selection state is per view;
        // createTabBackground returns a new one on every call.
        binding.bottomPanelA.setBackground(createTabBackground());
        binding.bottomPanelB.setBackground(createTabBackground());
        binding.panelFive.setBackground(createTabBackground());
        binding.badgeFour.setBackground(getSelectedTabBackground());
        binding.badgeThree.setBackground(getSelectedTabBackground());
        binding.panelFour.setBackground(createFilledCardBackground());
        binding.bodyRow.setBackground(createFilledCardBackground());
        binding.headerPanel.setBackground(createOutlinedCardBackground());
        binding.topContainer.setBackground(createTopRoundedBackground());
        // Dark-theme values are set first; the whiteTheme branch below overrides most of them.
        binding.listLabel.setTextColor(getResources().getColor(2131101106));
        binding.caption.setTextColor(Color.argb(204, 255, 255, 255));
        binding.firstTitle.setTextColor(getResources().getColor(2131101106));
        binding.summaryLabel.setTextColor(getResources().getColor(2131099748));

        IconTinter iconTinter = new IconTinter(this);

        if (whiteTheme) {
            binding.panelFour.setBackground(createFilledCardBackground());
            binding.listLabel.setTextColor(getResources().getColor(2131099835));
            binding.caption.setTextColor(Color.argb(204, 0, 0, 0));
            binding.contentPanel.setBackgroundColor(getResources().getColor(2131099789));
            binding.summaryLabel.setTextColor(getResources().getColor(2131101106));
            binding.sectionTwoTitle.setTextColor(getResources().getColor(2131099834));
            binding.leftIcon.setImageDrawable(getResources().getDrawable(2131231169));
            binding.rightIcon.setImageDrawable(getResources().getDrawable(2131231170));
            binding.pagerLabel.setTextColor(getResources().getColor(2131099834));
            binding.detailText.setTextColor(getResources().getColor(2131099834));
            binding.firstPanel.setBackground(getResources().getDrawable(2131232121));
            iconTinter.getTintedDrawable(getResources().getColor(2131099835), 2131689732);
            iconTinter.getTintedDrawable(getResources().getColor(2131099835), 2131689733);

        } else {
            binding.sectionTwoTitle.setTextColor(getResources().getColor(2131101106));
            binding.listLabel.setTextColor(getResources().getColor(2131099810));
            binding.sectionTwoTitle.setTextColor(getResources().getColor(2131099828));
            binding.leftIcon.setImageDrawable(getResources().getDrawable(2131231162));
            binding.rightIcon.setImageDrawable(getResources().getDrawable(2131231164));

            binding.pagerLabel.setTextColor(getResources().getColor(2131099810));
            binding.detailText.setTextColor(getResources().getColor(2131099810));
            binding.firstPanel.setBackground(getResources().getDrawable(2131231081));
            binding.contentPanel.setBackgroundColor(getResources().getColor(2131099684));
            iconTinter.getTintedDrawable(getResources().getColor(2131099810), 2131689732);
            iconTinter.getTintedDrawable(getResources().getColor(2131099810), 2131689733);

        }
        // Waits for the first pre-draw, when both heights are measured, to place bottomPanelC 80dp
        // wide, as tall as recyclerList and right-aligned, with a top margin that puts its bottom
        // 12dp above the bottom of panelFour's height. A 600-pixel panel, a 400-pixel list and 36
        // pixels for 12dp give a margin of 164. It removes itself and returns true so the frame
        // still draws.
        binding.panelFour.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(AppUtils.dpToPx(Activity_NormalOldPage.this, 80), binding.recyclerList.getHeight());
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lp.setMargins(0, binding.panelFour.getHeight() - binding.recyclerList.getHeight() - AppUtils.dpToPx(Activity_NormalOldPage.this, 12), AppUtils.dpToPx(Activity_NormalOldPage.this, 12), 0);
                binding.bottomPanelC.setLayoutParams(lp);

                binding.panelFour.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });


        binding.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Recorded as soon as a page is chosen, before the scroll settles, so the idle
                // handler already sees the target page.
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // With getRealCount() of 3, items 1 to 3 are real and items 0 and 4 are edge
                // pages. Starting a drag on an edge page jumps without animation to its matching
                // real page, 0 to 3 and 4 to 1, and reaching idle on one does the same after
                // setting the adapter again.
                switch (state) {
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        if (currentPage == pagerAdapter.getRealCount() + 1) {
                            //最后一页滑动到第 一页
                            binding.pager.setCurrentItem(1, false);
                        } else if (currentPage == 0) {
                            //第一页 滑动到最后一页
                            binding.pager.setCurrentItem(pagerAdapter.getRealCount(), false);
                        }
                        break;
                    case ViewPager.SCROLL_STATE_IDLE://停止动画

                        if (currentPage == 0) {
                            //定位到倒数第二张
                            binding.pager.setAdapter(pagerAdapter);
                            binding.pager.setCurrentItem(pagerAdapter.getRealCount(), false);
                        } else if (currentPage == pagerAdapter.getRealCount() + 1) {//定位到第二张
                            binding.pager.setAdapter(pagerAdapter);
                            binding.pager.setCurrentItem(1, false);
                        }
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        break;
                }
            }
        });

        // titleStr and targetStr read the same resource, so the underline, link and colour spans
        // cover the whole string, from 0 to its length.
        String titleStr = getResources().getString(2131887731);
        String targetStr = getResources().getString(2131887731);
        int startindex = 0;
        int endindex = 0;
        if (titleStr.contains(targetStr)) {
            startindex = titleStr.indexOf(targetStr);
            endindex = startindex + targetStr.length();
        }

        SpannableString spannableString = new SpannableString(titleStr);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        spannableString.setSpan(underlineSpan, startindex, endindex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Opens the link text from a string resource in any app that handles ACTION_VIEW; an
        // exception such as ActivityNotFoundException, when none does, is swallowed.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent;
                try {
                    intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(getResources().getString(2131887191));
                    intent.setData(content_url);
                    Activity_NormalOldPage.this.startActivity(intent);
                } catch (Exception e) {

                }
            }
        };

        spannableString.setSpan(clickableSpan, startindex, endindex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The colour choice reads the static MyApplication.whitetheme, which onCreate also copies
        // into whiteTheme.
        int spanColor = ContextCompat.getColor(this, 2131101113);

        if(MyApplication.whitetheme){
            spanColor = ContextCompat.getColor(this, 2131099751);
        }

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(spanColor);
        spannableString.setSpan(colorSpan, startindex, endindex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        binding.subtitle.setText(spannableString);
        // LinkMovementMethod routes taps to the ClickableSpan; without it the text is underlined
        // but not clickable.
        binding.subtitle.setMovementMethod(LinkMovementMethod.getInstance());


        String titleStr2 = getResources().getString(2131887835);

        SpannableString spannableString2 = new SpannableString(titleStr2);
        UnderlineSpan underlineSpan2 = new UnderlineSpan();
        spannableString2.setSpan(underlineSpan2, 0, titleStr2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Restore action: it needs a network connection, shows progress, then asks
        // SubscriptionManager2 to verify in-app purchases. A non-null OrderInfo and a null one get
        // different messages, and a failure opens the restore-failed dialog with isPad() passed
        // along.
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                if (!AppUtils.isNetworkAvailable(Activity_NormalOldPage.this)){
                    ToastHelper.showToastRes(Activity_NormalOldPage.this, 2131887427);
                    return;
                }
                showProgress(getResources().getString(2131886226));
                SubscriptionManager2.getInstance().verifyInAppPurchase(Activity_NormalOldPage.this, billingClient, purchaseListener, new SubscriptionManager2.PurchaseCallback() {
                    @Override
                    public void onSuccess(OrderInfo orderInfo) {
                        Activity_NormalOldPage.this.dismissProgress();
                        if (orderInfo != null) {
                            ToastHelper.showMessage(Activity_NormalOldPage.this,getResources().getString(2131887846));
                        } else {
                            ToastHelper.showMessage(Activity_NormalOldPage.this,getResources().getString(2131887840));
                        }
                    }

                    @Override
                    public void onFailure() {
                        Activity_NormalOldPage.this.dismissProgress();

                        SupportReporter reporter = new SupportReporter(Activity_NormalOldPage.this);
                        boolean isPad = application.isPad();
                        reporter.showRestoreFailedDialog(isPad);
                    }
                });

            }
        };
        spannableString2.setSpan(clickableSpan2, 0, titleStr2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString2.setSpan(new ForegroundColorSpan(spanColor), 0, titleStr2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        binding.titleText.setText(spannableString2);
        binding.titleText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Target of successCallback; it forwards to refreshUi.
     */
    private void refreshUiLater() {
        refreshUi();
    }

    /**
     * Posts the redraw with runOnUiThread, so callers on any thread, such as the billing query
     * callback, update views on the main thread. A cloud purchase type of 1 to 3 hides the trial
     * badge; otherwise it shows formatTrialText of monthlyPlanInfo.getBucket(), or hides when that
     * is empty.
     */
    private void refreshUi() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (userConfig.getCloudPurchaseType() > 0 && userConfig.getCloudPurchaseType() <= 3) {
                    binding.badgeThree.setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(monthlyPlanInfo.getBucket())) {
                        binding.badgeThree.setText(formatTrialText(monthlyPlanInfo.getBucket()));

                    } else {
                        binding.badgeThree.setVisibility(View.GONE);
                    }
                }

                refreshPrices();
                refreshTabStyles();
                refreshSelectedPlanUi();
            }
        });
    }

    /**
     * Shows the card for the old order with the latest expiry. An empty list returns at once and
     * leaves footerRow as it was; otherwise footerRow is cleared and one card is added. The list
     * is sorted in place, so the caller's list changes order.
     */
    private void showOldOrders(List<OldOrders> oldOrders) {

        if (oldOrders.size() <= 0) {
            return;
        }
        SimpleDateFormat eliminationDateFormat = new SimpleDateFormat("dd MMM,yyyy");
        binding.footerRow.removeAllViews();

        if (oldOrders.size() > 0) {


            binding.footerRow.setVisibility(View.VISIBLE);
        } else {
            binding.footerRow.setVisibility(View.GONE);
            return;
        }
        Collections.sort(oldOrders, new Comparator<OldOrders>() {
            @Override
            public int compare(OldOrders o1, OldOrders o2) {

                // Descending by expiry, o2 before o1. Expiry times are numeric strings parsed as
                // long; a non-numeric value throws NumberFormatException.
                return Long.compare(Long.parseLong(o2.getExpired_time()), Long.parseLong(o1.getExpired_time()));
            }
        });
        OldOrders oldOrder = oldOrders.get(0);

        View view = LayoutInflater.from(this).inflate(2131493308, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvDetails = (TextView) view.findViewById(R.id.tv_details);
        TextView tvDetail2 = (TextView) view.findViewById(R.id.tv_detail2);
        if (whiteTheme) {
            view.setBackground(getResources().getDrawable(2131231762));
            tvDetails.setTextColor(getResources().getColor(2131101120));
            tvTitle.setTextColor(getResources().getColor(2131101121));
            tvDetail2.setTextColor(getResources().getColor(2131101121));

        } else {
            view.setBackground(getResources().getDrawable(2131231761));
            tvDetails.setTextColor(getResources().getColor(2131100768));
            tvTitle.setTextColor(getResources().getColor(2131100769));
            tvDetail2.setTextColor(getResources().getColor(2131100769));
        }

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        view.setLayoutParams(lp);
        binding.footerRow.addView(view);
        // Detail text by order type: the month type and the year type each have a string, and
        // every other type shares one fallback.
        if (OldOrders.TYPE_MONTH.equals(oldOrder.getType())) {
            tvDetails.setText(getResources().getString(2131888190));
        } else if (OldOrders.TYPE_YEAR.equals(oldOrder.getType())) {
            tvDetails.setText(getResources().getString(2131886434));
        } else {
            tvDetails.setText(getResources().getString(2131887510));
        }
        // Expiry is in seconds and is multiplied by 1000 for the millisecond value; the "dd
        // MMM,yyyy" pattern uses the default locale's month names.
        String timeString = eliminationDateFormat.format((Long.parseLong(oldOrder.getExpired_time()) * 1000));
        tvTitle.setText(timeString);


    }


    /**
     * Logs a MarketingPageClick event. The product id becomes a label by the first of "weekly",
     * "monthly", "yearly" and "lifetime" it contains, checked in that order, so "abc_yearly"
     * becomes "Yearly"; an id with none of them is sent unchanged. When isShow is true, A/B test
     * and traffic fields are added inside a try block, and an exception there stops adding fields
     * but the event is still logged with what the map already holds.
     */
    public void trackMarketingPageClick(AppPrefs appPrefs, String makertingname, String subscription_items_name,
                                        boolean isfreePlan, boolean isShow) {

        if (subscription_items_name.contains("weekly")) {
            subscription_items_name = "Weekly";
        } else if (subscription_items_name.contains("monthly")) {
            subscription_items_name = "Monthly";
        } else if (subscription_items_name.contains("yearly")) {
            subscription_items_name = "Yearly";
        } else if (subscription_items_name.contains("lifetime")) {
            subscription_items_name = "Lifetime";
        }

        Map<String, Object> map = new HashMap<>();
        map.put(UserProperty.marketing_type.name(), makertingname);
        map.put(UserProperty.subscription_items_name.name(), subscription_items_name);
        map.put(UserProperty.is_free.name(), isfreePlan);

        if (isShow) {
            try {
                SubsABTestBean abTestBean = appPrefs.getSubsABTestBean();
                abTestBean.isProject_start();

                if (makertingname.equals(PromoKind.guide.name())) {
                    boolean choosGuide = MyApplication.hasgetrealmfirst;
                }

                // A guide type of -1 adds the project code only when it equals the fixed code; any
                // other guide type reports the "base" project with name "A". Both mark is_test
                // false, which the subscription test branch below can turn to true.
                int guideType = appPrefs.getGuideType();
                if (guideType == -1) {
                    if (appPrefs.getGuideCode().equals("ABT20250908")) {
                        map.put(AnalyticsField.onb_project_code.name(), appPrefs.getGuideCode());
                    }
                    map.put(UserProperty.is_test.name(), Boolean.FALSE);
                } else {
                    map.put(UserProperty.onb_project_code.name(), "base");
                    map.put(UserProperty.onb_project_name.name(), "A");
                    map.put(UserProperty.is_test.name(), Boolean.FALSE);
                }

                map.put(UserProperty.traffic_source.name(), abTestBean.getDevice_source());
                map.put(UserProperty.user_country_level.name(), AppUtils.getUserCountryLevel(appPrefs));


                if (AppUtils.shouldShowSubs(appPrefs)) {
                    if (AppUtils.isTestGroup(appPrefs)) {
                        map.put(MarketingUserProperty.abtest_project_code.name(), "TS_And_8150_1");
                    } else {
                        map.put(MarketingUserProperty.abtest_project_code.name(), "TS_And_8130_1");
                    }

                    // Group "A" for credit test group 0, "B" for any other value.
                    map.put(UserProperty.abtest_group_name.name(), appPrefs.getCreditTestGroup() == 0 ? "A" : "B");
                    map.put(UserProperty.is_test.name(), Boolean.TRUE);
                }
            } catch (Exception e) {

            }
        }
        PurchasePricing.logEvent(appPrefs, AnalyticsKey.MarketingPageClick.name(), map);
    }

    /**
     * Same A/B field logic as trackMarketingPageClick but keyed by MarketingUserProperty names and
     * logged as MarketingPageView, without a plan name or free flag.
     */
    public void trackMarketingPageView(AppPrefs appPrefs, String makertingname, boolean isShow) {
        Map<String, Object> map = new HashMap<>();
        map.put(MarketingUserProperty.marketing_type.name(), makertingname);

        if (isShow) {
            try {
                SubsABTestBean abTestBean = appPrefs.getSubsABTestBean();
                abTestBean.isProject_start();
                if (makertingname.equals(PromoKind.guide.name())) {
                    boolean choosGuide = MyApplication.hasgetrealmfirst;

                }

                int guideType = appPrefs.getGuideType();
                if (guideType == -1) {
                    if (appPrefs.getGuideCode().equals("ABT20250908")) {
                        map.put(AnalyticsField.onb_project_code.name(), appPrefs.getGuideCode());
                    }
                    map.put(MarketingUserProperty.is_test.name(), Boolean.FALSE);
                } else {
                    map.put(MarketingUserProperty.onb_project_code.name(), "base");
                    map.put(MarketingUserProperty.onb_project_name.name(), "A");
                    map.put(MarketingUserProperty.is_test.name(), Boolean.FALSE);
                }
                map.put(MarketingUserProperty.traffic_source.name(), abTestBean.getDevice_source());
                map.put(MarketingUserProperty.user_country_level.name(), AppUtils.getUserCountryLevel(appPrefs));


                if (AppUtils.shouldShowSubs(appPrefs)) {
                    if (AppUtils.isTestGroup(appPrefs)) {
                        map.put(MarketingUserProperty.abtest_project_code.name(), "TS_And_8150_1");
                    } else {
                        map.put(MarketingUserProperty.abtest_project_code.name(), "TS_And_8130_1");
                    }
                    map.put(MarketingUserProperty.abtest_group_name.name(), appPrefs.getCreditTestGroup() == 0 ? "A" : "B");
                    map.put(MarketingUserProperty.is_test.name(), Boolean.TRUE);
                }
            } catch (Exception e) {

            }
        }
        PurchasePricing.logEvent(appPrefs, AnalyticsKey.MarketingPageView.name(), map);
    }

    /**
     * Restyles the three plan panels and two badges for selectedPlan. Every selected flag is
     * cleared first so only the current plan's views end up selected, which switches the
     * createTabBackground drawables. Values other than 0, 1 or 2 leave everything unselected with
     * the default colours.
     */
    private void refreshTabStyles() {
        int activeTextColor = getResources().getColor(2131101106);
        int selectedTextColor = getResources().getColor(2131099684);
        int inactiveTextColor = getResources().getColor(2131100874);
        int unselectedTextColor = getResources().getColor(2131100876);
        int plainTextColor = getResources().getColor(2131101106);
        if (whiteTheme) {
            activeTextColor = getResources().getColor(2131099834);
            selectedTextColor = getResources().getColor(2131101106);
            inactiveTextColor = getResources().getColor(2131101130);
            unselectedTextColor = getResources().getColor(2131101130);
        }
        binding.badgeTwo.setTextColor(activeTextColor);
        binding.summaryValue.setTextColor(activeTextColor);
        binding.listValue.setTextColor(activeTextColor);
        binding.badgeThree.setTextColor(selectedTextColor);
        binding.footerLabel.setTextColor(activeTextColor);
        binding.listCaption.setTextColor(activeTextColor);
        binding.badgeFour.setTextColor(selectedTextColor);
        binding.footerValue.setTextColor(activeTextColor);
        binding.bottomPanelA.setSelected(false);
        binding.bottomPanelB.setSelected(false);
        binding.panelFive.setSelected(false);
        binding.badgeThree.setSelected(false);
        binding.badgeFour.setSelected(false);
        // Case 0 gives both badges the unselected look; case 1 highlights badgeThree and case 2
        // badgeFour, each along with its matching panel.
        switch (selectedPlan) {
            case 0:
                binding.badgeThree.setBackground(getUnselectedTabBackground());
                binding.badgeFour.setBackground(getUnselectedTabBackground());

                if (whiteTheme) {
                    binding.badgeThree.setTextColor(getResources().getColor(2131099834));
                    binding.badgeFour.setTextColor(getResources().getColor(2131099834));
                } else {
                    binding.badgeThree.setTextColor(getResources().getColor(2131101106));
                    binding.badgeFour.setTextColor(getResources().getColor(2131101106));
                }
                binding.bottomPanelA.setSelected(true);
                break;
            case 1:
                binding.badgeThree.setBackground(getSelectedTabBackground());
                binding.badgeFour.setBackground(getUnselectedTabBackground());
                if (whiteTheme) {
                    binding.badgeThree.setTextColor(getResources().getColor(2131101106));
                    binding.badgeFour.setTextColor(getResources().getColor(2131099834));
                } else {
                    binding.badgeThree.setTextColor(getResources().getColor(2131099684));
                    binding.badgeFour.setTextColor(getResources().getColor(2131101106));
                }
                binding.badgeThree.setSelected(true);
                binding.bottomPanelB.setSelected(true);
                break;
            case 2:
                binding.badgeFour.setBackground(getSelectedTabBackground());
                binding.badgeThree.setBackground(getUnselectedTabBackground());
                if (whiteTheme) {
                    binding.badgeFour.setTextColor(getResources().getColor(2131101106));
                    binding.badgeThree.setTextColor(getResources().getColor(2131099834));
                } else {
                    binding.badgeFour.setTextColor(getResources().getColor(2131099684));
                    binding.badgeThree.setTextColor(getResources().getColor(2131101106));
                }
                binding.badgeFour.setSelected(true);
                binding.panelFive.setSelected(true);
                break;
        }
    }

    /**
     * Fills the three price labels and the discount badge from the MediaDetails holders, and picks
     * selectedPlan from the buy-level flags. Flags are checked in the order 01, 02, 03 and each
     * true flag overwrites selectedPlan, so a user with levels 01 and 03 ends on 2; with none set
     * it falls back to 1. A bought level shows one fixed string in place of its price.
     */
    private void refreshPrices() {

        int periodTitleRes = 2131887726;
        String periodUnit = getResources().getString(periodTitleRes);
        DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
        loading = false;
        DecimalFormat priceFormat = new DecimalFormat("0.00");
        // Micros divided by a million give the price, and dividing again by 12 gives a per-month
        // figure: in a locale with a dot separator, 60000000 micros become "60.00" and "5.00". The
        // float division can leave small rounding errors before formatting.
        String priceTextNo = priceFormat.format(Double.parseDouble(monthlyPlanInfo.getDateTaken() / 1000000f + ""));
        String priceText2 = priceFormat.format(Double.parseDouble(monthlyPlanInfo.getDateTaken() / 1000000f / 12 + ""));
        String priceText3;
        String symbol;
        // If the store-formatted price, such as "$60.00", contains the two-decimal figure, the
        // per-month figure is swapped in to keep the store's symbol and layout, giving "$5.00".
        // When it does not contain it, for example because the default locale uses a comma
        // separator, the label falls back to the currency symbol plus the figure.
        if (monthlyPlanInfo.getDisplayName().contains(priceTextNo)) {
            priceText3 = monthlyPlanInfo.getDisplayName().replace(priceTextNo, priceText2);
        } else {
            symbol = getCurrencySymbol(monthlyPlanInfo.getLocation());
            priceText3 = symbol + priceText2;
        }
        double price13 = Double.parseDouble(monthlyPlanInfo.getDateTaken() / 1000000f / 12 + "");
        if (userConfig.getBuyLevel01()) {
            binding.summaryValue.setText(getResources().getString(2131886355));

            selectedPlan = 0;
        } else {
            // With level 01 not bought, the label is subsInfo's formatted price per period unit.
            binding.summaryValue.setText(subsInfo.getDisplayName() + "/" + periodUnit);
        }
        if (userConfig.getBuyLevel02()) {

            selectedPlan = 1;
            binding.footerLabel.setText(getResources().getString(2131886355));
        } else {
            binding.footerLabel.setText(priceText3 + "/" + periodUnit);
        }
        // Divisor for the yearly plan's per-period figure: 15, or 12 when the user has a gift.
        double monthlyPrice = 15.0;
        if (userConfig.getHasGift()) {
            monthlyPrice = 12.0;
        }
        double priceDouble;
        double priceTotal;

        // A non-empty getMimeType() means the yearly price comes from getFileSize(), otherwise
        // from getDateTaken().
        if (!TextUtils.isEmpty(yearlyPlanInfo.getMimeType())) {
            priceDouble = Double.parseDouble(yearlyPlanInfo.getFileSize() / 1000000f + "");
            priceTotal = Double.parseDouble(yearlyPlanInfo.getFileSize() / 1000000f / monthlyPrice + "");

        } else {
            priceDouble = Double.parseDouble(yearlyPlanInfo.getDateTaken() / 1000000f + "");
            priceTotal = Double.parseDouble(yearlyPlanInfo.getDateTaken() / 1000000f / monthlyPrice + "");
        }


        // Saving of the yearly per-period figure against the monthly one: with 5.00 and 2.00
        // (30000000 micros divided by 15) it is (5 - 2) / 5 = 0.60, and times 100 gives 60.0 and
        // the badge text "60.00%". With a gift, 30 / 12 = 2.50 gives 50.0. A zero or negative
        // saving hides the badge.
        double percent = percentageOf(subtractAmounts(price13, priceTotal), price13) * 100.0;


        String percentString = String.format(getResources().getString(2131887921), priceFormat.format(percent) + "%");
        binding.badgeFour.setText(percentString);
        if (percent <= 0) {
            binding.badgeFour.setVisibility(View.GONE);
        } else {
            binding.badgeFour.setVisibility(View.VISIBLE);
        }

        String priceText4 = priceFormat.format(priceTotal);
        String priceText5 = priceFormat.format(priceDouble);
        String text13;
        // The getMimeType() branch searches for Double.toString of the price, such as "30.0",
        // while the display-name branch searches for the two-decimal form "30.00"; a miss in
        // either falls back to currency symbol plus figure.
        if (!TextUtils.isEmpty(yearlyPlanInfo.getMimeType())) {
            if (yearlyPlanInfo.getMimeType().contains(priceDouble + "")) {
                text13 = yearlyPlanInfo.getMimeType().replace(priceDouble + "", priceText4);
            } else {
                symbol = getCurrencySymbol(yearlyPlanInfo.getLocation());
                text13 = symbol + priceText4;
            }
        } else {
            if (yearlyPlanInfo.getDisplayName().contains(priceText5 + "")) {
                text13 = yearlyPlanInfo.getDisplayName().replace(priceText5 + "", priceText4);
            } else {
                symbol = getCurrencySymbol(yearlyPlanInfo.getLocation());
                text13 = symbol + priceText4;
            }
        }


        if (userConfig.getBuyLevel03()) {

            selectedPlan = 2;
            binding.footerValue.setText(getResources().getString(2131886355));
        } else {
            binding.footerValue.setText(text13 + "/" + periodUnit);
        }
        if (!userConfig.getBuyLevel01() && !userConfig.getBuyLevel02() && !userConfig.getBuyLevel03()) {
            // Without any bought level the selection returns to plan 1, even if a tab click had
            // chosen another plan.
            selectedPlan = 1;
        }

        // listValue text depends only on the gift flag.
        if (userConfig.getHasGift()) {
            binding.listValue.setText(getResources().getString(2131887528));
        } else {
            binding.listValue.setText(getResources().getString(2131886863));
        }

    }

    /**
     * Shows the caption for selectedPlan and passes the same tier to tabAdapter; a value outside 0
     * to 2 updates only the adapter.
     */
    private void refreshSelectedPlanUi() {

        switch (selectedPlan) {
            case 0:
                showSubsDescription(subsInfo);
                break;
            case 1:
                showMonthlyDescription(monthlyPlanInfo);
                break;
            case 2:
                showYearlyDescription(yearlyPlanInfo);
                break;
        }
        tabAdapter.setTier(selectedPlan);
        tabAdapter.notifyDataSetChanged();
    }

    /**
     * Caption for plan 0: blank once level 01 is bought, otherwise the formatted display price;
     * summaryLabel is hidden in both cases.
     */
    private void showSubsDescription(MediaDetails planInfo) {

        if (userConfig.getBuyLevel01()) {
            binding.caption.setText("");
        } else {
            String text2 = String.format(getResources().getString(2131887519), planInfo.getDisplayName());
            binding.caption.setText(text2);
        }

        binding.summaryLabel.setVisibility(View.GONE);
    }

    /**
     * A non-null bucket, even an empty one, switches to the second format string; the caption is
     * blank once level 02 is bought.
     */
    private void showMonthlyDescription(MediaDetails planInfo) {
        String bucket = planInfo.getBucket();

        String text = String.format(getResources().getString(2131887529), planInfo.getDisplayName()) ;
        if (bucket != null) {
            text = String.format(getResources().getString(2131887530), planInfo.getDisplayName()) ;
        }

        if (userConfig.getBuyLevel02()) {

            binding.caption.setText("");
        } else {
            binding.caption.setText(text);
        }

    }

    /**
     * Text precedence is gift, then a non-empty mimeType, then the plain price; a bought level 03
     * blanks the caption whatever the text.
     */
    private void showYearlyDescription(MediaDetails planInfo) {
        String mimeType = planInfo.getMimeType();
        String text = String.format(getResources().getString(2131886862), planInfo.getDisplayName()) ;
        if (!TextUtils.isEmpty(mimeType)) {
            text = String.format(getResources().getString(2131886864), planInfo.getMimeType(), planInfo.getDisplayName()) ;
        }
        if (userConfig.getHasGift()) {
            text = String.format(getResources().getString(2131886861), planInfo.getDisplayName()) ;
        }
        if (userConfig.getBuyLevel03()) {

            String newtext = "";
            binding.caption.setText(newtext);
        } else {
            binding.caption.setText(text);
        }


    }

    /**
     * Puts a trial length in days into the "XX" slot of a string resource. Null gives "3"; a
     * non-null value gives "7" unless it is not "P1W" and contains "D", in which case the single
     * character after the leading letter is used, so "P3D" gives "3" while "P1W" and "P1M" give
     * "7".
     */
    public String formatTrialText(String trialDuration) {
        String trialDays = "";
        if (trialDuration != null) {
            trialDays = "7";
            if (!trialDuration.equals("P1W") && trialDuration.contains("D")) {
                trialDays = trialDuration.substring(1, 2);
            }
        } else {
            trialDays = "3";
        }
        return getResources().getString(2131886556).replace("XX", trialDays);
    }

    /**
     * Resolves an ISO 4217 code such as "USD" to its symbol in the default locale; a null code
     * throws NullPointerException and an unknown one IllegalArgumentException.
     */
    private String getCurrencySymbol(String location) {
        Currency currency = Currency.getInstance(location);
        String symbol = currency.getSymbol();
        return symbol;
    }


    /**
     * Registers an enabled back callback tied to this activity's lifecycle, so back always closes
     * the page through closePage.
     */
    private void registerBackHandler() {

        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                closePage();
            }
        };

        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 shows a toast and finishes, whatever resultCode or data hold.
        if (requestCode == 3) {
            new ToastBuilder(this,2131887855).show();
            finish();
        }
    }

    /**
     * Order matters: the theme is set before the binding is inflated so the views use it, the
     * binding exists before setupBilling and setupViews touch it, and the pager adapter exists
     * before the timer task reads it.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        application = MyApplication.getApplication(this);
        // Phones are locked to portrait; tablets keep the default orientation.
        if (!application.isPad()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        userConfig = AppPrefs.getInstance(this);
        if (MyApplication.whitetheme) {
            whiteTheme = true;
            setTheme(2131952772);
        } else {
            whiteTheme = false;
            setTheme(2131952771);
        }

        binding = PagedScreenBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);
        // May be null when the extra is absent; OrderInfoCallback checks it with
        // TextUtils.isEmpty.
        fromSource = getIntent().getStringExtra(Activity_Setting_user.fromActivityKey);


        // setupBilling replaces this client shortly after; the billing library requires
        // enablePendingPurchases before build().
        billingClient = BillingClient.newBuilder(this).
                setListener(purchaseListener).enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()).build();
        ViewUtils.setupInsets(binding.dividerView, binding.contentPanel);
        JSONObject object = new JSONObject();
        try {
            if (!TextUtils.isEmpty(userConfig.getLoginUid())) {
                object.put("uid", userConfig.getLoginUid());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Invoked after the last subscription offer is parsed in setupBilling.
        successCallback = () -> refreshUiLater();
        fromWhich = getIntent().getIntExtra("fromwhich", 0);
        fontMedium = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        pageTitle = getResources().getString(2131886755);


        setupBilling();
        setupViews();
        refreshTask = new TimerTask() {
            @Override
            public void run() {
                // A TimerTask runs on the timer's background thread, so the page change is posted
                // to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        int currentItem = binding.pager.getCurrentItem();
                        Log.v("mtest", "aaaaaaass" + currentItem);
                        // Cycling next index: with getCount() of 5 the pager moves 1 to 2 to 3 to
                        // 4, and from 4 back to 1 since 4 % 4 + 1 is 1, while the page listener
                        // handles the edge pages. getCount() must exceed 1, because 1 makes the
                        // modulus zero.
                        int nextPage = currentItem % (pagerAdapter.getCount() - 1) + 1;
                        Log.v("mtest", "aaaaaaassee" + nextPage);
                        binding.pager.setCurrentItem(nextPage, true);
                    }
                });
            }
        };
        // Daemon timer: the first page change comes after 2 seconds, then one every 4 seconds; the
        // null check keeps a single timer per activity.
        if (refreshTimer == null) {
            refreshTimer = new Timer(true);
            refreshTimer.schedule(refreshTask, 2000, 4000);
        }

        // tabAdapter must exist by now, since the reply handler calls refreshSelectedPlanUi.
        queryPurchases();

        registerBackHandler();
        // Logged with isShow true, so the A/B fields are included.
        trackMarketingPageView(userConfig, "JumpOldPage", true);


        MyApplication.getInstance().setMarketType("JumpOldPage");
    }

    @Override
    protected void onDestroy() {
        // Cancelling both stops further page changes once the activity is destroyed, so the task
        // no longer reaches the views.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_restore_support:

                // Without product details no billing query has succeeded yet, so there is nothing
                // to buy and a toast is shown instead.
                if (productDetails == null) {
                    ToastHelper.showToast(Activity_NormalOldPage.this, getResources().getString(2131887427));
                    return;
                }
                boolean hasTrial = false;
                String token;
                String skuProductId;
                // Plan to product id and offer token: 0 uses the fcMonthly01 offer; 1 uses
                // fcYearly01 and prefers monthlyToken when a bucket is set, which also sets
                // hasTrial for analytics; 2 uses fcYearly02, taking yearlyToken when getMimeType()
                // is non-empty.
                if (selectedPlan == 0) {
                    token = subsToken;
                    skuProductId = SubscriptionManager2.fcMonthly01;
                } else if (selectedPlan == 1) {
                    skuProductId = SubscriptionManager2.fcYearly01;
                    if (!TextUtils.isEmpty(monthlyPlanInfo.getBucket())) {
                        hasTrial = true;
                        token = monthlyToken;
                    } else {
                        token = monthlyProductId;
                    }
                } else {
                    skuProductId = SubscriptionManager2.fcYearly02;
                    if (!TextUtils.isEmpty(yearlyPlanInfo.getMimeType())) {
                        token = yearlyToken;

                    } else {
                        token = lifetimeToken;
                    }
                }

                trackMarketingPageClick(userConfig, "JumpOldPage", skuProductId, hasTrial, true);
                if (isBuyingSubs) {
                    if (TextUtils.isEmpty(userConfig.getLoginUid())) {
                        SubscriptionManager2.getInstance().showLogoutDialog(this, skuList);
                    } else {
                        SubscriptionManager2.getInstance().showLogoutDialogWithFinish(this, skuList);
                    }

                } else {

                    // Without a login uid the purchase flow starts at once; a logged-in user is
                    // first checked by the server in checkPurchaseSuggestion.
                    if (TextUtils.isEmpty(userConfig.getLoginUid())) {
                        SubscriptionManager2.getInstance().launchPurchaseFlow(this, productDetails, token, billingClient);
                    } else {
                        checkPurchaseSuggestion(token, skuProductId);
                    }
                }
                break;

            case R.id.iv_return_support:
                finish();
                break;
            // Each plan panel sets selectedPlan and refreshes styles and caption, without
            // recomputing prices.
            case R.id.rl_footer_psd:
                selectedPlan = 0;
                refreshTabStyles();
                refreshSelectedPlanUi();
                break;

            case R.id.price_layout_pd:
                selectedPlan = 1;
                refreshTabStyles();
                refreshSelectedPlanUi();
                break;

            case R.id.yearly_layout:
                selectedPlan = 2;
                refreshTabStyles();
                refreshSelectedPlanUi();
                break;

        }
    }


    /**
     * Asks the server whether this user may buy skuId on the product. Success launches the billing
     * flow with orderId, which carries the offer token chosen in onClick; failure shows the server
     * message; onEnable shows an info dialog and starts no purchase.
     */
    private void checkPurchaseSuggestion(String orderId, String skuId) {
        CHttpManager.getInstance().checkPurchaseSuggest(userConfig.getLoginUid(), productDetails.getProductId(),
                skuId, new CHttpManager.CHttpPurchaseCallBack() {
                    @Override
                    public void onSuccess(Object t) {
                        SubscriptionManager2.getInstance().launchPurchaseFlow(Activity_NormalOldPage.this, productDetails, orderId, billingClient);
                    }

                    @Override
                    public void onFailure(String msg) {
                        ToastHelper.showToast(Activity_NormalOldPage.this, msg);
                    }

                    @Override
                    public void onEnable() {
                        SubscriptionManager2.getInstance().showInfoDialog(Activity_NormalOldPage.this);
                    }
                });

    }

    /**
     * Static package-level accessors for private state, used by other classes of this package such
     * as OrderInfoCallback.
     */
    static BillingClient getBillingClient(Activity_NormalOldPage page) {
        return page.billingClient;
    }

    static PurchasesUpdatedListener getPurchaseListener(Activity_NormalOldPage page) {
        return page.purchaseListener;
    }

    static String getFromSource(Activity_NormalOldPage page) {
        return page.fromSource;
    }

    static int getVerifyCount(Activity_NormalOldPage page) {
        return page.verifyCount;
    }

    static void setVerifyCount(Activity_NormalOldPage page, int verifyCount) {
        page.verifyCount = verifyCount;
    }

    static void showOldOrdersFor(Activity_NormalOldPage page, List<OldOrders> oldOrders) {
        page.showOldOrders(oldOrders);
    }

    static void refreshPricesFor(Activity_NormalOldPage page) {
        page.refreshPrices();
    }

    static void refreshTabStylesFor(Activity_NormalOldPage page) {
        page.refreshTabStyles();
    }

    static void refreshSelectedPlanFor(Activity_NormalOldPage page) {
        page.refreshSelectedPlanUi();
    }

    /**
     * Single-method hook that setupBilling calls after parsing offers; onCreate sets it to a
     * lambda calling refreshUiLater.
     */
    private interface SuccessCallback {
        void onSuccess();
    }

}
