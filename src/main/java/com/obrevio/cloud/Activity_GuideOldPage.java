/*
 * Shows a subscription paywall with an auto-advancing tutorial carousel, a monthly/yearly plan
 * picker and a continue button that starts a billing-library purchase. onCreate reads stored flags
 * and intent extras, then bindViews looks up views and installs listeners, and setupLayout
 * arranges them from those flags. queryBillingProducts connects the BillingClient and copies each
 * base plan's prices and offer tokens into two MediaDetails holders. When a product's last offer
 * has been read, successCallback runs refreshPriceText, which fills the price views and then calls
 * refreshPurchaseText. selectedTab (0 monthly, 1 yearly) is the state shared by refreshTabs,
 * refreshPurchaseText and the continue click, so set it before calling any of them.
 */
package com.obrevio.cloud;

import androidx.activity.OnBackPressedCallback;
import app.tools.ToastHelper;

import app.util.AnalyticsEvent;
import app.util.AppPrefs;
import app.util.AppUtils;
import app.util.ViewUtils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.obrevio.data.MediaDetails;
import com.obrevio.login.AccountDialogs;
import com.obrevio.tinyscanfree.BaseAnalyticsActivity;
import com.obrevio.tinyscanfree.MyApplication;
import com.obrevio.tinyscanfree.R;
import com.obrevio.utiltools.BitmapTools;
import com.obrevio.views.CenteredImageSpan;
import com.obrevio.views.LastSpacingTextView;
import com.obrevio.views.DurationScroller;
import com.quatetro.phplogin.bean.OrderInfo;
import com.quatetro.phplogin.login.CHttpManager;

import com.android.billingclient.api.PurchasesUpdatedListener;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import app.adapter.OcrApiAdapter;
import app.adapter.PurchaseAdapter;
import app.adapter.TutorialPagerAdapter;

import app.dialog2.SupportReporter;

/**
 * Handles its own clicks through onClick, which bindViews registers on the plan tabs, the plan
 * rows, the continue button and the cancel button.
 */
public class Activity_GuideOldPage extends BaseAnalyticsActivity implements View.OnClickListener {

    private RelativeLayout specialDealLayout;
    private ImageView dotImage4;
    private LinearLayout specialDealContainer;
    private ImageView dotImage5;
    private LinearLayout normalContainer;
    private ImageView dotImage6;
    private TextView bottomTitleText;
    private TextView descriptionText;
    private TextView trialTitleText;
    private TextView headerText;
    private TextView hiddenPriceText;
    private TextView mainTitleText;
    private TextView featureTitleText;
    private TextView priceLabelText;
    private TextView featureHeaderText;
    RelativeLayout cardLayout;
    private PurchaseAdapter featureAdapter;
    private TextView skipText;
    ImageView heroImage;
    private RecyclerView featureRecyclerView;
    private TextView privacyHintText;
    LinearLayout bottomContainer;
    private RelativeLayout monthlyTabLayout;
    private RelativeLayout yearlyTabLayout;
    /**
     * Built in queryBillingProducts and then reused by every purchase, restore and verify call on
     * this page; it stays null until that method has run.
     */
    private com.android.billingclient.api.BillingClient billingClient;
    private RelativeLayout yearlyPlanLayout;
    private RelativeLayout monthlyPlanLayout;
    /**
     * Set in onCreate just before queryBillingProducts so the product listener finds it; while it
     * is null, loading products refreshes no prices.
     */
    private PurchaseSuccessCallback successCallback;
    private TextView scrollHintText;
    /**
     * Product entry for the subscription, kept from the product query; it stays null until that
     * query succeeds, and onClick refuses to buy while it is null.
     */
    private com.android.billingclient.api.ProductDetails purchaseInfo;
    private RelativeLayout continueButtonLayout;
    private TextView continueButtonText;
    private String skuTypeKey;
    private TextView planTitleText;
    /**
     * Offer token of the monthly base plan, passed to the billing flow as the sku argument when
     * tab 0 is selected.
     */
    private String monthlySkuId;
    private TextView monthlyPriceText;
    /**
     * Offer token of the yearly offer whose phase has recurrence mode 1; used for tab 1 only when
     * trialSkuId is empty.
     */
    private String yearlySkuId;
    private TextView yearlyPriceText;
    /**
     * Offer token of a yearly offer that has a recurrence-mode-2 phase; onClick prefers it over
     * yearlySkuId whenever it is non-empty.
     */
    private String trialSkuId;
    private TextView subNoteText;
    /**
     * Only ever assigned false, in onCreate, so the lightTheme branches throughout the page keep
     * the dark-theme colors.
     */
    private boolean lightTheme;
    private TextView secondaryPriceText;
    private ImageView backIcon;
    /**
     * Set true for pads in portrait by setupLayout, and updated on both orientations by
     * onConfigurationChanged; phones leave it false.
     */
    boolean isPortrait;
    private TextView monthlyPriceLabel;
    private ImageView badgeImage;
    int pageMode;
    private TextView priceValueText;
    private LastSpacingTextView titleAccentText;
    int tabMode;
    private TextView priceTextView;
    LastSpacingTextView bannerText;
    /**
     * Drives the carousel together with carouselTimer; both are cancelled and nulled on the first
     * touch of the pager and in onDestroy, and nothing restarts them.
     */
    private TimerTask carouselTask;
    private RelativeLayout pricePanelLayout;
    private Typeface boldTypeface;
    private Timer carouselTimer;
    private Typeface mediumTypeface;
    private MyApplication app;
    private LinearLayout bottomLayout;
    private LinearLayout bottomLayoutSecond;
    private RelativeLayout specialImageLayout;
    private RelativeLayout cancelButton;
    RelativeLayout planCardLayout;
    private RelativeLayout sideBannerLayout;
    Switch autoRenewSwitch;
    /**
     * Resource templates loaded in onCreate. refreshPriceText replaces "xxx" in priceFormat and
     * priceTemplate with a formatted price, and "50" in defaultPriceTemplate with a two-character
     * percentage.
     */
    private String priceFormat;
    TextView subtitleText;
    private String priceTemplate;
    TextView discountText;
    private String defaultPriceTemplate;
    /**
     * String.format patterns for refreshPurchaseText: promoFormat and yearlyFormat take a day
     * count then a price, monthlyFormat and trialFormat take only a price.
     */
    String promoFormat;
    private RelativeLayout topBackgroundLayout;
    String monthlyFormat;
    String yearlyFormat;
    private LinearLayout bottomBarLayout;
    String trialFormat;
    /**
     * Read from settings in onCreate. When true, setupLayout shows only the special deal card, and
     * the sale-prompt logic in onCreate leaves the sale flags alone.
     */
    private boolean isSpecialDealUser;
    String trialFormatSecond;
    /**
     * True when the intent's "specialdeal" extra asks for it or when settings report the sale as
     * shown; setupLayout uses it to pick the special container and second card.
     */
    private boolean isSpecialDeal;
    NestedScrollView scrollView;
    private ViewPager viewPager;
    private TextView freeTrialText;
    TutorialPagerAdapter pagerAdapter;
    /**
     * True only when the stored visit counter was 0 before onCreate incremented it.
     */
    boolean isFirstLaunch;
    LinearLayout titleContainer;
    boolean isFirstCome;
    private TextView privacyText;
    boolean isPop48;
    private TextView privacyTextSecond;
    /**
     * Last selected pager position, written by onPageSelected; the wrap-around logic and
     * refreshDots both read it.
     */
    private int pageIndex;
    private TextView termsText;
    private RecyclerView planRecyclerView;
    private String monthlyLabel;
    private OcrApiAdapter pagerAdapterB;
    private String yearlyLabel;
    TextView promoText;
    private String trialLabel;
    TextView badgeText;
    private AppPrefs settings;
    TextView savingText;
    private ImageView dotImage1;
    private RelativeLayout cardLayoutSecond;
    private ImageView dotImage2;
    private RelativeLayout cardTitleLayout;
    private ImageView dotImage3b;
    private ArrayList<String> featureItems = new ArrayList<>();
    private boolean hideBottomBar = true;
    /**
     * 0 selects the monthly plan and 1 the yearly plan, starting on yearly. The tab clicks set it,
     * the auto-renew switch flips it, and refreshTabs, refreshPurchaseText and the continue click
     * read it.
     */
    private int selectedTab = 1;
    /**
     * Loaded from the GOOGLE_IAP preference in onCreate; setupLayout uses it to choose the terms
     * view and bottom layout, and refreshPriceText sets it back to false in its pro branch.
     */
    private boolean googleIap = false;
    private int fromwhich = 0;
    /**
     * Set in onCreate from stored preferences; together with googleIap it chooses the bottom
     * layout in setupLayout and the branch taken in refreshPriceText.
     */
    private boolean alreadyPro = false;
    private boolean specialDealFlag = false;
    private boolean hasSpecialFlag = false;
    /**
     * Sale variant read by the price code: 2 hides the price panel and shows the yearly line as
     * intro price plus struck-through regular price, while 1 and 0 keep the panel visible.
     */
    int dealState = 0;
    private int pricename = 0;
    private boolean isSaleActive = false;
    boolean showPrice = true;
    boolean isYearlySelected = false;
    /**
     * Used as a price holder: the query stores the formatted price as display name, the price in
     * micros as date taken and the currency code as location; yearlyProductInfo also receives the
     * second-phase data described in the query listener.
     */
    private MediaDetails monthlyProductInfo = new MediaDetails();
    private MediaDetails yearlyProductInfo = new MediaDetails();
    /**
     * Created at field initialization with this page, so it already exists when
     * queryBillingProducts hands it to the BillingClient and when onCreate passes it to
     * verifyInAppAndCheck.
     */
    private PurchasesUpdatedListener purchaseListener = new PurchaseUpdateListener(this);

    /**
     * These static accessors let other classes in the package, such as VerifyTaskCallback, reach
     * private fields of a given page instance.
     */
    static AppPrefs getSettings(Activity_GuideOldPage page) {
        return page.settings;
    }

    static com.android.billingclient.api.BillingClient getBillingClient(Activity_GuideOldPage page) {
        return page.billingClient;
    }

    static PurchasesUpdatedListener getPurchaseListener(Activity_GuideOldPage page) {
        return page.purchaseListener;
    }

    /**
     * The cancel button and the back gesture both end here, so the caller receives RESULT_OK
     * whether or not anything was bought.
     */
    private void finishWithOk() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Asks the server, keyed by the logged-in uid, the product id and the base-plan key, whether
     * this purchase may go ahead before opening the billing sheet. Only onSuccess launches the
     * purchase; onEnable shows an info dialog instead and onFailure shows the server's error text
     * as a toast. Needs purchaseInfo and billingClient to be set; onClick checks purchaseInfo
     * before calling.
     */
    private void startPurchase(String sku, String skuType) {
        CHttpManager.getInstance().checkPurchaseSuggest(settings.getLoginUid(), purchaseInfo.getProductId(), skuType, new CHttpManager.CHttpPurchaseCallBack() {
            @Override
            public void onEnable() {
                SubscriptionManager2.getInstance().showInfoDialog(Activity_GuideOldPage.this);
            }

            @Override
            public void onFailure(String error) {
                ToastHelper.showText(Activity_GuideOldPage.this, error);
            }

            @Override
            public void onSuccess(Object data) {
                // sku is the offer token chosen in onClick, not a product id; purchaseInfo
                // supplies the product itself.
                SubscriptionManager2.getInstance().launchPurchaseFlow(
                        Activity_GuideOldPage.this,
                        purchaseInfo,
                        sku,
                        billingClient
                );
            }
        });
    }

    /**
     * Creates the BillingClient and, once connected, queries the single subscription product and
     * copies each base plan's pricing into the monthly and yearly holders. billingClient is
     * assigned synchronously before the connection starts, so onCreate can pass it to
     * verifyInAppAndCheck as soon as this method returns. A failed query or a disconnect refreshes
     * nothing.
     */
    private void queryBillingProducts() {
        billingClient = SubscriptionManager2.getInstance().buildBillingClient(this, purchaseListener);
        SubscriptionManager2.getInstance().startConnectionWithRetry(billingClient, new SubscriptionManager2.BillingSetupListener() {
            @Override
            public void onDisconnected() {

            }

            @Override
            public void onSetupFinished(com.android.billingclient.api.BillingResult billingResult) {
                // Only one product id is requested; the monthly and yearly plans arrive as base
                // plans inside its offers.
                List<String> skus = new ArrayList<>();
                skus.add(SubscriptionManager2.bsTsFc01);
                SubscriptionManager2.getInstance().querySkuDetailsList(skus, "subs", billingClient, new SubscriptionManager2.SkuDetailsListener() {
                    @Override
                    public void onFailure() {
                    }

                    @Override
                    public void onSuccess(List skuDetailsList) {
                        // purchaseInfo keeps the entry whose product id equals subsProductId. Offers from
                        // every entry are still read.
                        for (com.android.billingclient.api.ProductDetails skuDetails : (List<com.android.billingclient.api.ProductDetails>) skuDetailsList) {
                            if (SubscriptionManager2.bsTsFc01.equals(skuDetails.getProductId())) {
                                purchaseInfo = skuDetails;
                            }
                            List<com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails> offers = skuDetails.getSubscriptionOfferDetails();
                            for (int i = 0; i < offers.size(); i++) {
                                com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails offerDetails = offers.get(i);
                                // The base plan id decides which holder an offer fills. Offers for
                                // any other base plan fill nothing, but still count toward the
                                // completion check at the end of the loop.
                                String product = offerDetails.getBasePlanId();
                                offerDetails.getOfferId();
                                List<com.android.billingclient.api.ProductDetails.PricingPhase> phaseList = offerDetails.getPricingPhases().getPricingPhaseList();
                                if (SubscriptionManager2.fcMonthly01.equals(product)) {
                                    // The monthly plan takes its price, micros, currency and offer
                                    // token from phase 0 alone; any later phases are not read.
                                    com.android.billingclient.api.ProductDetails.PricingPhase pricingPhase = phaseList.get(0);
                                    monthlyProductInfo.setDisplayName(pricingPhase.getFormattedPrice());
                                    monthlyProductInfo.setDateTaken(pricingPhase.getPriceAmountMicros());
                                    monthlyProductInfo.setLocation(pricingPhase.getPriceCurrencyCode());
                                    monthlySkuId = offerDetails.getOfferToken();
                                } else if (SubscriptionManager2.fcYearly01.equals(product)) {
                                    for (com.android.billingclient.api.ProductDetails.PricingPhase pricingPhase : phaseList) {
                                        // For the yearly offer, a phase with recurrence mode 1
                                        // fills the regular price fields and yearlySkuId. A phase
                                        // with recurrence mode 2 sets trialSkuId; its billing
                                        // period goes to the bucket when its micros are 0, and
                                        // otherwise its formatted price and micros go to the mime
                                        // type and file size used by the dealState 2 prices.
                                        if (pricingPhase.getRecurrenceMode() == 1) {
                                            yearlyProductInfo.setDisplayName(pricingPhase.getFormattedPrice());
                                            yearlyProductInfo.setDateTaken(pricingPhase.getPriceAmountMicros());
                                            yearlyProductInfo.setLocation(pricingPhase.getPriceCurrencyCode());
                                            yearlySkuId = offerDetails.getOfferToken();
                                        } else if (pricingPhase.getRecurrenceMode() == 2) {
                                            trialSkuId = offerDetails.getOfferToken();
                                            if (pricingPhase.getPriceAmountMicros() == 0) {
                                                yearlyProductInfo.setBucket(pricingPhase.getBillingPeriod());
                                            } else {
                                                yearlyProductInfo.setMimeType(pricingPhase.getFormattedPrice());
                                                yearlyProductInfo.setFileSize(pricingPhase.getPriceAmountMicros());
                                            }
                                        }
                                    }
                                }
                                // Fires after the last offer of each returned product, so with the
                                // one requested product it runs once per successful query; a
                                // product without offers never triggers it. refreshPriceText posts
                                // its work through runOnUiThread, so the thread this fires on does
                                // not matter.
                                if (i == offers.size() - 1 && successCallback != null) {
                                    successCallback.onSuccess();
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Arranges the views once, after bindViews, using the flags onCreate has already set
     * (isSpecialDealUser, isSpecialDeal, googleIap, alreadyPro). It picks the pad or phone layout,
     * the bottom section and the card variant, builds both recycler views with their layout
     * managers, and applies the state drawables before refreshTabs marks the selected tab.
     */
    private void setupLayout() {

        // The window draws behind the status bar, so the 56dp cancel button gets a top margin
        // equal to the status bar height to stay clear of it.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(AppUtils.dpToPx(this, 56), AppUtils.dpToPx(this, 56));
        int statusBarHeight = getStatusBarHeight(this);
        lp.setMargins(0, statusBarHeight, 0, 0);
        cancelButton.setLayoutParams(lp);
        // The slower scroller goes in before any page change. The pager starts at position 1
        // because position 0 is a wrap-around slot that the scroll-state listener jumps away from.
        applyPagerScroller();
        // Set initial position to first tutorial page
        viewPager.setCurrentItem(1);

        // Phones never reach this test as true because only pads pass app.isPad(); phones are also
        // locked to portrait in onCreate.
        if (app.isPad() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            isPortrait = true;
        }
        LinearLayout about = (LinearLayout) findViewById(R.id.about);
        if (app.isPad()) {
            // Portrait pads use the tall hero image with bottom margins of 30, 100 and 120dp;
            // landscape pads use 0, 50 and 68dp. onConfigurationChanged repeats these same values
            // on rotation, so change both places together.
            if (isPortrait) {
                heroImage.setImageResource(R.mipmap.guide_image_table);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                params.setMargins(0, AppUtils.dpToPx(this, 20), 0, AppUtils.dpToPx(this, 30));
                params.gravity = Gravity.CENTER;
                titleContainer.setLayoutParams(params);

                LinearLayout.LayoutParams par1 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                par1.setMargins(AppUtils.dpToPx(this, 16), AppUtils.dpToPx(this, 8), AppUtils.dpToPx(this, 16), AppUtils.dpToPx(this, 100));
                par1.gravity = Gravity.CENTER;
                descriptionText.setLayoutParams(par1);

                LinearLayout.LayoutParams par2 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                par2.setMargins(0, 0, 0, AppUtils.dpToPx(this, 120));
                par2.gravity = Gravity.CENTER;
                bottomContainer.setLayoutParams(par2);

            } else {
                heroImage.setImageResource(R.mipmap.guide_image_table_ve);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                params.setMargins(0, AppUtils.dpToPx(this, 20), 0, AppUtils.dpToPx(this, 0));
                params.gravity = Gravity.CENTER;
                titleContainer.setLayoutParams(params);

                LinearLayout.LayoutParams par1 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                par1.setMargins(AppUtils.dpToPx(this, 16), AppUtils.dpToPx(this, 8), AppUtils.dpToPx(this, 16), AppUtils.dpToPx(this, 50));
                par1.gravity = Gravity.CENTER;
                descriptionText.setLayoutParams(par1);

                LinearLayout.LayoutParams par2 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                par2.setMargins(0, 0, 0, AppUtils.dpToPx(this, 68));
                par2.gravity = Gravity.CENTER;
                bottomContainer.setLayoutParams(par2);
            }
            // On pads the card is 500dp wide, centered horizontally and pinned to the bottom of
            // its parent.
            RelativeLayout.LayoutParams re = new RelativeLayout.LayoutParams(
                    AppUtils.dpToPx(this, 500),
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            re.addRule(RelativeLayout.CENTER_HORIZONTAL); // 水平居中
            re.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM); // 底部对齐
            cardLayout.setLayoutParams(re);
        }
        RelativeLayout guidetermsofuse_sub2 = (RelativeLayout) findViewById(R.id.guidetermsofuse_sub2);
        // With googleIap, privacyText replaces the guidetermsofuse_sub2 terms block; without it
        // the terms block shows and privacyText is hidden.
        if (googleIap) {
            guidetermsofuse_sub2.setVisibility(View.GONE);
            privacyText.setVisibility(View.VISIBLE);
        } else {
            guidetermsofuse_sub2.setVisibility(View.VISIBLE);
            privacyText.setVisibility(View.GONE);
        }
        // Users who are neither on googleIap nor pro get the second bottom layout over one top
        // color; the others get the first bottom layout over another.
        if (!(googleIap || alreadyPro)) {
            int color = getResources().getColor(R.color.ts_7affc4);
            if (lightTheme) {
                color = getResources().getColor(R.color.ts_gray_fafafa);
            }
            topBackgroundLayout.setBackgroundColor(color);
            bottomLayout.setVisibility(View.GONE);
            bottomLayoutSecond.setVisibility(View.VISIBLE);
        } else {
            int color = getResources().getColor(R.color.ts_ffffff);
            if (lightTheme) {
                color = getResources().getColor(R.color.ts_gray_fafafa);
            }
            topBackgroundLayout.setBackgroundColor(color);
            bottomLayout.setVisibility(View.VISIBLE);
            bottomLayoutSecond.setVisibility(View.GONE);
        }
        // Three card variants: special-deal users see only specialDealLayout; otherwise
        // isSpecialDeal shows the special container with the second card, and the default shows
        // the normal container with its card title. The continue text is the same in all three.
        if (isSpecialDealUser) {
            cardTitleLayout.setVisibility(View.GONE);
            normalContainer.setVisibility(View.GONE);
            specialDealContainer.setVisibility(View.VISIBLE);
            cardLayoutSecond.setVisibility(View.GONE);
            specialDealLayout.setVisibility(View.VISIBLE);
            continueButtonText.setText(getResources().getString(R.string.guide_continue));
        } else {
            specialDealLayout.setVisibility(View.GONE);
            if (isSpecialDeal) {
                normalContainer.setVisibility(View.GONE);
                cardTitleLayout.setVisibility(View.GONE);
                specialDealContainer.setVisibility(View.VISIBLE);
                cardLayoutSecond.setVisibility(View.VISIBLE);
                continueButtonText.setText(getResources().getString(R.string.guide_continue));
            } else {
                normalContainer.setVisibility(View.VISIBLE);
                cardTitleLayout.setVisibility(View.VISIBLE);
                specialDealContainer.setVisibility(View.GONE);
                cardLayoutSecond.setVisibility(View.GONE);
                continueButtonText.setText(getResources().getString(R.string.guide_continue));
            }
        }
        // Feature list type 1 selects the alternate string array; any other value falls back to
        // the default feature list.
        if (settings.getFeatureListType() == 1) {
            String[] values = getResources()
                    .getStringArray(R.array.features_items2);
            featureItems = new ArrayList<>(
                    Arrays.asList(values));
        } else {
            String[] values = getResources().getStringArray(
                    R.array.features_items);
            featureItems = new ArrayList<>(
                    Arrays.asList(values));
        }
        // The feature adapter gets the pad flag and theme; the plan list below uses a plain
        // vertical LinearLayoutManager.
        featureAdapter = new PurchaseAdapter(this, featureItems, app.isPad(), lightTheme);
        pagerAdapterB = new OcrApiAdapter(this);

        planRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        planRecyclerView.setAdapter(pagerAdapterB);

        // With six features on a pad, items 0 to 3 share the first row of four cells, and items 4
        // and 5 each take a full row.
        if (app.isPad()) {
            // 创建 GridLayoutManager
            GridLayoutManager layoutManager = new GridLayoutManager(this, 4); // spanCount = 4 表示每行4个item
            // 创建 SpanSizeLookup 实现
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // 前四个 item 各占1格，其余 item 占满一行
                    return position < 4 ? 1 : 4;
                }
            });
            // 设置 GridLayoutManager
            featureRecyclerView.setLayoutManager(layoutManager);
        } else {
            // On phones the same rule gives two rows of two for items 0 to 3, and every later item
            // spans the full width.
            GridLayoutManager layoutManager = new GridLayoutManager(this, 2); // spanCount = 2 表示每行2个item
            // 创建 SpanSizeLookup 实现
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // 前四个 item 各占1格，其余 item 占满一行
                    return position < 4 ? 1 : 2;
                }
            });
            // 设置 GridLayoutManager
            featureRecyclerView.setLayoutManager(layoutManager);
        }
        featureRecyclerView.setAdapter(featureAdapter);
        int planColor = getResources().getColor(R.color.ts_fcf4e3);
        if (lightTheme) {
            planColor = getResources().getColor(R.color.ts_gray_fafafa);
        }
        int borderRadius = AppUtils.dpToPx(this, 18);
        int borderWidth = AppUtils.dpToPx(this, 1);

        GradientDrawable planNormalBg = new GradientDrawable();
        planNormalBg.setShape(GradientDrawable.RECTANGLE);
        planNormalBg.setStroke(borderWidth, planColor);
        planNormalBg.setColor(planColor);
        planNormalBg.setCornerRadii(new float[]{
                0, 0,  // top-left
                0, 0,
                borderRadius, borderRadius,  // bottom
                borderRadius, borderRadius
        });

        StateListDrawable planBackground = createButtonDrawable();

        // Each plan view gets its own drawable from createButtonDrawable; refreshTabs then
        // switches them to their selected look through setSelected.
        monthlyTabLayout.setBackground(planBackground);
        planCardLayout.setBackground(createCardDrawable());

        StateListDrawable planBackground3 = createButtonDrawable();
        yearlyPlanLayout.setBackground(planBackground3);
        StateListDrawable planBackground2 = createButtonDrawable();
        yearlyTabLayout.setBackground(planBackground2);
        StateListDrawable planBackground4 = createButtonDrawable();
        monthlyPlanLayout.setBackground(planBackground4);
        refreshTabs();
        // The continue button uses the gradient drawable, which turns into a solid fill while
        // pressed, focused or selected.
        StateListDrawable continueBtnBg = createSelectedDrawable();
        continueButtonLayout.setBackground(continueBtnBg);

        if (lightTheme) {
            continueButtonText.setTextColor(getResources().getColor(R.color.ts_gray_fafafa));
        } else {
            continueButtonText.setTextColor(getResources().getColor(R.color.guide_continue_text));
        }
        updateBottomVisibility();
    }

    /**
     * Looks up every view, applies typefaces, installs the click, switch, pager and touch
     * listeners, and starts the blink animation and the one-shot auto-scroll. It reads
     * boldTypeface, mediumTypeface, isSaleActive and app, which onCreate sets before calling it.
     * pagerAdapter is read only inside listeners, so it can be assigned after this method returns.
     */
    private void bindViews() {
        titleContainer = (LinearLayout) findViewById(R.id.titlecontainer);
        heroImage = (ImageView) findViewById(R.id.heroimage);
        cardLayout = (RelativeLayout) findViewById(R.id.cardLayout);
        mainTitleText = (TextView) findViewById(R.id.maintitletext);
        descriptionText = (TextView) findViewById(R.id.descriptiontext);
        priceLabelText = (TextView) findViewById(R.id.pricelabel);

        bottomContainer = (LinearLayout) findViewById(R.id.btcs);
        headerText = (TextView) findViewById(R.id.headertext);
        dotImage1 = (ImageView) findViewById(R.id.dotIndicator1);
        dotImage2 = (ImageView) findViewById(R.id.dotIndicator2);
        dotImage3b = (ImageView) findViewById(R.id.dotIndicator3b);
        dotImage4 = (ImageView) findViewById(R.id.dotIndicator4);
        dotImage5 = (ImageView) findViewById(R.id.dotIndicator5);
        dotImage6 = (ImageView) findViewById(R.id.dotIndicator6);
        promoText = (TextView) findViewById(R.id.ffftext);
        savingText = (TextView) findViewById(R.id.tvSavePercent);
        badgeText = (TextView) findViewById(R.id.badge_text);

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        planRecyclerView = (RecyclerView) findViewById(R.id.planRecyclerView);

        planTitleText = (TextView) findViewById(R.id.plantitltetext);
        discountText = (TextView) findViewById(R.id.discourentext);
        scrollView = (NestedScrollView) findViewById(R.id.scrollview);
        subtitleText = (TextView) findViewById(R.id.subtitltetext);
        planCardLayout = (RelativeLayout) findViewById(R.id.plancardview);
        autoRenewSwitch = (Switch) findViewById(R.id.autorenewswitch);
        specialImageLayout = (RelativeLayout) findViewById(R.id.rl_special_image);
        backIcon = (ImageView) findViewById(R.id.back);
        continueButtonText = (TextView) findViewById(R.id.continuebuttontext);
        scrollHintText = (TextView) findViewById(R.id.scrollhinttext);
        specialDealLayout = (RelativeLayout) findViewById(R.id.cardLayout_special);
        hiddenPriceText = (TextView) findViewById(R.id.pricehidden);

        cardLayoutSecond = (RelativeLayout) findViewById(R.id.cardLayout_second);
        cardTitleLayout = (RelativeLayout) findViewById(R.id.card_title_layout);
        trialTitleText = (TextView) findViewById(R.id.trialtitlte);
        freeTrialText = (TextView) findViewById(R.id.freetrialtxt);
        bottomTitleText = (TextView) findViewById(R.id.bttitle);
        featureTitleText = (TextView) findViewById(R.id.featruecaptxt);
        skipText = (TextView) findViewById(R.id.skipwtext);
        featureHeaderText = (TextView) findViewById(R.id.hjytext);
        privacyHintText = (TextView) findViewById(R.id.Terms);
        specialDealContainer = (LinearLayout) findViewById(R.id.speciaoll);
        yearlyTabLayout = (RelativeLayout) findViewById(R.id.linearlplan);
        monthlyPlanLayout = (RelativeLayout) findViewById(R.id.monthpaln);
        normalContainer = (LinearLayout) findViewById(R.id.normoll);
        sideBannerLayout = (RelativeLayout) findViewById(R.id.specialitem);
        bottomBarLayout = (LinearLayout) findViewById(R.id.five_star_fifth_item);
        privacyText = (TextView) findViewById(R.id.privacy_text);
        privacyTextSecond = (TextView) findViewById(R.id.privacy_text_second);
        termsText = (TextView) findViewById(R.id.terms_text);

        featureRecyclerView = (RecyclerView) findViewById(R.id.featrureRecyclerView);
        cancelButton = (RelativeLayout) findViewById(R.id.cancleL);
        monthlyTabLayout = (RelativeLayout) findViewById(R.id.monthlyTabLayout);
        yearlyPlanLayout = (RelativeLayout) findViewById(R.id.yearlyTabLayout);
        continueButtonLayout = (RelativeLayout) findViewById(R.id.continueButtonLayout);
        monthlyPriceText = (TextView) findViewById(R.id.monthlyPriceText);
        yearlyPriceText = (TextView) findViewById(R.id.yearlyPriceText);
        subNoteText = (TextView) findViewById(R.id.subNoteText);
        secondaryPriceText = (TextView) findViewById(R.id.tvSecondaryPriceText);
        monthlyPriceLabel = (TextView) findViewById(R.id.tvMonthlyPriceLabel);
        priceValueText = (TextView) findViewById(R.id.tvFreeTrialPriceText);
        bottomLayoutSecond = (LinearLayout) findViewById(R.id.yongyuelayout);
        bottomLayout = (LinearLayout) findViewById(R.id.yueyuelayout);
        topBackgroundLayout = (RelativeLayout) findViewById(R.id.modifybg);
        priceTextView = (TextView) findViewById(R.id.special_savetest);
        pricePanelLayout = (RelativeLayout) findViewById(R.id.price_container);
        badgeImage = (ImageView) findViewById(R.id.badgeImage);
        titleAccentText = (LastSpacingTextView) findViewById(R.id.heroSpecialImageText);
        bannerText = (LastSpacingTextView) findViewById(R.id.specialitemtext);

        titleAccentText.setTypeface(boldTypeface);
        // The leading "1" is a placeholder character that the icon span replaces over range 0 to
        // 1, putting the icon before the label text; refreshPurchaseText rebuilds this label the
        // same way.
        SpannableString discountLabel = new SpannableString("1 " + getResources().getString(R.string.limited_offer));
        CenteredImageSpan discountIcon = new CenteredImageSpan(this, R.mipmap.f2);
        discountLabel.setSpan(discountIcon, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        discountText.setText(discountLabel);
        monthlyTabLayout.setOnClickListener(this);
        yearlyPlanLayout.setOnClickListener(this);
        continueButtonLayout.setOnClickListener(this);
        yearlyTabLayout.setOnClickListener(this);
        monthlyPlanLayout.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        hiddenPriceText.setVisibility(View.INVISIBLE);
        promoText.setVisibility(View.INVISIBLE);
        badgeText.setVisibility(View.INVISIBLE);
        savingText.setVisibility(View.INVISIBLE);
        monthlyPriceLabel.setVisibility(View.GONE);
        secondaryPriceText.setVisibility(View.GONE);
        priceValueText.setVisibility(View.GONE);
        subNoteText.setVisibility(View.GONE);

        // With a sale active the accent title and the side banner are hidden; otherwise the
        // special image block is hidden instead.
        if (isSaleActive) {
            titleAccentText.setVisibility(View.GONE);
            sideBannerLayout.setVisibility(View.GONE);

        } else {
            specialImageLayout.setVisibility(View.GONE);
        }
        if (lightTheme) {
            titleAccentText.setTextColor(getResources().getColor(R.color.ts_ab0004));
        } else {
            titleAccentText.setTextColor(getResources().getColor(R.color.ts_ff2058));
        }
        continueButtonText.setTypeface(mediumTypeface);
        bannerText.setTypeface(boldTypeface);
        headerText.setTypeface(boldTypeface);
        mainTitleText.setTypeface(boldTypeface);
        priceLabelText.setTypeface(mediumTypeface);
        // Pads set the headline to 30 for the Russian locale and 36 otherwise; setTextSize with
        // one argument uses sp. Phones cap the banner at half the screen width, e.g. 540px on a
        // 1080px-wide display.
        if (app.isPad()) {
            if (Locale.getDefault().getCountry().equals("RU")) {
                titleAccentText.setTextSize(30);
            } else {
                titleAccentText.setTextSize(36);
            }
        } else {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int widthPixels = dm.widthPixels;
            bannerText.setMaxWidth(widthPixels / 2);
        }
        applyBackgroundImage();
        // The switch starts checked to match the default yearly tab. Each tap flips selectedTab
        // between 0 and 1 and then refreshes the plan text through refreshPurchaseText, which sets
        // the switch state again from the new tab.
        autoRenewSwitch.setChecked(true);
        autoRenewSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedTab == 0) {
                    selectedTab = 1;
                } else {
                    selectedTab = 0;
                }
                refreshPurchaseText();
            }
        });
        // The blink animation from the anim resources runs on the continue button from the moment
        // the views are bound.
        startBlinkAnimation(continueButtonLayout);

        // Turns the tutorial pages into an endless loop in which positions 0 and getRealCount() +
        // 1 are edge slots. Example with getRealCount() returning 6: settling on 0 jumps without
        // animation to 6, settling on 7 jumps to 1, and a drag that starts on either edge slot
        // makes the same jump first, so the swipe continues from a real page.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                pageIndex = position;
                refreshDots();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        if (pageIndex == 0) {//由界面2向左滑动
                            viewPager.setAdapter(pagerAdapter);//重新加载adapter
                            viewPager.setCurrentItem(pagerAdapter.getRealCount(), false);
                        } else if (pageIndex == pagerAdapter.getRealCount() + 1) {//界面最后面向右滑动
                            viewPager.setAdapter(pagerAdapter);
                            viewPager.setCurrentItem(1, false);

                        }
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        if (pageIndex == pagerAdapter.getRealCount() + 1) {
                            viewPager.setCurrentItem(1, false);
                        } else if (pageIndex == 0) {//由第一个界面向左滑动时
                            viewPager.setCurrentItem(pagerAdapter.getRealCount(), false);
                        }
                        break;
                }
            }
        });
        // Runs on the first draw pass only: it removes itself, and returning false cancels that
        // one draw. The scroll then starts from a background thread after a short pause, giving
        // the layout time to settle before heights are read.
        scrollView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The 300ms sleep happens off the main thread so the UI keeps drawing; any
                // exception, interruption included, is swallowed and no scroll happens.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(300);

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    LinearLayout about = (LinearLayout) findViewById(R.id.about);
                                    // Scroll distance is the about section's height minus the
                                    // viewport height, animated over one second. Example: 2400px
                                    // of content in an 1800px view scrolls 600px, and nothing
                                    // animates when the content already fits.
                                    int aboutHeight = about.getHeight() - scrollView.getHeight();
                                    if (aboutHeight > 0) {
                                        ValueAnimator va = ValueAnimator.ofFloat(0, aboutHeight);
                                        va.setDuration(1000); // 动画时长，单位为毫秒
                                        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                            @Override
                                            public void onAnimationUpdate(ValueAnimator animation) {
                                                float animatedValue = (float) animation.getAnimatedValue();
                                                scrollView.smoothScrollTo(0, (int) animatedValue);
                                            }
                                        });
                                        va.start();
                                    }
                                }
                            });
                        } catch (Exception e) {
                        }

                    }
                }).start();
                scrollView.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });
        // Touching the pager stops the carousel for good; nothing in the page reschedules it.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 当用户触摸 ViewPager 时，取消自动轮播
                if (carouselTimer != null) {
                    carouselTimer.cancel();
                    carouselTimer = null;
                }
                if (carouselTask != null) {
                    carouselTask.cancel();
                    carouselTask = null;
                }
                return false; // 返回 false 以允许继续处理事件
            }
        });
        ViewUtils.applyWindowInsets(cancelButton, cardLayout);
    }

    /**
     * Target of successCallback, so refreshPriceText runs each time the product query finishes a
     * product.
     */
    private void callRefreshPrice() {
        refreshPriceText();
    }

    /**
     * Registered in onCreate as the subscription manager's done listener; closes the paywall once
     * the app reports a premium plan.
     */
    private void finishIfPremium() {
        if (MyApplication.isIspermiumplan()) {
            finish();
        }
    }

    /**
     * Builds a plan tab background: a rectangle with 10dp corners in the ts_ededed color normally,
     * switching to guide_button_pressed when pressed, focused or selected. The stroke width is
     * 0dp, so only the fill is visible.
     */
    private StateListDrawable createButtonDrawable() {
        // 圆角半径，单位是像素（dp -> px）
        int cornerRadius = AppUtils.dpToPx(this, 10);
        int borderWidth = AppUtils.dpToPx(this, 0);

        int borderColor = getResources().getColor(R.color.ts_ededed);
        int fillColor = getResources().getColor(R.color.guide_button_pressed);
        if (lightTheme) {
            borderColor = getResources().getColor(R.color.ts_262626);
            fillColor = getResources().getColor(R.color.guide_button_pressed_light);
        }

        // 普通状态（未选中）
        GradientDrawable normal = new GradientDrawable();
        normal.setShape(GradientDrawable.RECTANGLE);
        normal.setStroke(borderWidth, borderColor);
        normal.setColor(borderColor);
        // The eight values are x and y radius pairs for the four corners, clockwise from top-left.
        normal.setCornerRadii(new float[]{
                cornerRadius, cornerRadius,
                cornerRadius, cornerRadius,
                cornerRadius, cornerRadius,
                cornerRadius, cornerRadius
        });

        // 选中状态
        GradientDrawable selected = new GradientDrawable();
        selected.setShape(GradientDrawable.RECTANGLE);
        selected.setStroke(borderWidth, fillColor);
        selected.setColor(fillColor);
        selected.setCornerRadii(new float[]{
                cornerRadius, cornerRadius,
                cornerRadius, cornerRadius,
                cornerRadius, cornerRadius,
                cornerRadius, cornerRadius
        });

        // StateListDrawable
        StateListDrawable drawable = new StateListDrawable();
        // StateListDrawable uses the first state set that matches the view's state, so the empty
        // catch-all set has to stay last or it would hide the selected look.
        drawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, selected);
        drawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, selected);
        drawable.addState(new int[]{android.R.attr.state_focused}, selected);
        drawable.addState(new int[]{android.R.attr.state_selected}, selected);
        drawable.addState(new int[]{}, normal);
        return drawable;
    }

    /**
     * Continue button background: gradient fill, solid fill when pressed, focused or selected.
     */
    private StateListDrawable createSelectedDrawable() {

        int cornerRadius = AppUtils.dpToPx(this, 24);
        int borderWidth = AppUtils.dpToPx(this, 1);
        int borderColor = getResources().getColor(R.color.ts_ff2058);
        int fillColor = getResources().getColor(R.color.guide_button_pressed);
        if (lightTheme) {
            borderColor = getResources().getColor(R.color.guide_button_border_light);
        }

        int[] colors = {
                getResources().getColor(R.color.color_gradient_start),
                getResources().getColor(R.color.color_gradient_end)
        };

        // Normal state: a left-to-right gradient between the two gradient colors with 24dp corners
        // and no stroke.
        GradientDrawable gradientDrawable = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT, // 渐变方向：从左到右
                colors
        );
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadii(new float[]{
                cornerRadius, cornerRadius,
                cornerRadius, cornerRadius,
                cornerRadius, cornerRadius,
                cornerRadius, cornerRadius
        });

        GradientDrawable selectedDrawable = new GradientDrawable();
        selectedDrawable.setShape(GradientDrawable.RECTANGLE);
        selectedDrawable.setStroke(borderWidth, fillColor); // 边框颜色
        selectedDrawable.setColor(fillColor); // 填充颜色
        selectedDrawable.setCornerRadii(new float[]{
                cornerRadius, cornerRadius,
                cornerRadius, cornerRadius,
                cornerRadius, cornerRadius,
                cornerRadius, cornerRadius
        });

        StateListDrawable stateListDrawable = new StateListDrawable();
        // As in createButtonDrawable, the empty state set is the fallback and must remain the last
        // entry.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, selectedDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, selectedDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, selectedDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);
        stateListDrawable.addState(new int[]{}, gradientDrawable);
        return stateListDrawable;
    }

    /**
     * Plan card background: a rectangle with 24dp corners and a 1dp border in ts_ff2058 over the
     * guide_card_fill color; lightTheme would switch only the border color.
     */
    private Drawable createCardDrawable() {
        int cornerRadius = AppUtils.dpToPx(this, 24);
        int borderWidth = AppUtils.dpToPx(this, 1);
        int borderColor = getResources().getColor(R.color.ts_ff2058);
        if (lightTheme) {
            borderColor = getResources().getColor(R.color.guide_card_border_light);
        }
        int fillColor = getResources().getColor(R.color.guide_card_fill);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setStroke(borderWidth, borderColor);
        drawable.setColor(fillColor);
        drawable.setCornerRadii(new float[]{
                cornerRadius, cornerRadius,
                cornerRadius, cornerRadius,
                cornerRadius, cornerRadius,
                cornerRadius, cornerRadius
        });

        return drawable;
    }

    /**
     * Loads the blink animation resource and starts it on the given view; how long and how often
     * it repeats come from that resource.
     */
    private void startBlinkAnimation(View target) {
        Animation blinkAnimation = AnimationUtils.loadAnimation(this, R.anim.blink);
        target.startAnimation(blinkAnimation);
    }

    /**
     * Fills every price view from the two holders, then rebuilds the plan text through
     * refreshPurchaseText. It is reached from the billing query callback, so the work goes through
     * runOnUiThread, which runs it at once when already on the main thread and posts it otherwise.
     */
    private void refreshPriceText() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                double yearlyPrice = yearlyProductInfo.getDateTaken();
                // Discount of the yearly price against twelve monthly payments, computed from
                // micros. Example: yearly 36,000,000 and monthly 5,000,000 give 36,000,000 / 12 =
                // 3,000,000, then 3,000,000 / 5,000,000 = 0.6 and (1 - 0.6) * 100 = 40.0.
                // Math.floor gives the string "40.0", whose first two characters replace "50" in
                // defaultPriceTemplate.
                double discountPercent = (1 - (yearlyPrice / 12.0) / monthlyProductInfo.getDateTaken()) * 100;
                String discountt = discountPercent + "";
                discountt = Math.floor(discountPercent) + "";

                // Users on neither googleIap nor pro get the full price logic: dealState 2 hides
                // the price panel, and any other dealState shows it.
                if (!googleIap && !alreadyPro) {
                    Log.v("mtest", "aaaaaaaaaaaa11  " + settings.getNewVersion591());
                    if (dealState == 2) {
                        pricePanelLayout.setVisibility(View.GONE);
                    } else if (dealState == 1) {
                        pricePanelLayout.setVisibility(View.VISIBLE);
                    } else {
                        pricePanelLayout.setVisibility(View.VISIBLE);
                    }
                    if (monthlyProductInfo != null && yearlyProductInfo != null) {
                        if (monthlyPriceText != null) {
                            monthlyPriceText.setText(priceFormat.replace("xxx", monthlyProductInfo.getDisplayName()));
                        }
                        if (yearlyPriceText != null) {
                            yearlyPriceText.setText(priceTemplate.replace("xxx", yearlyProductInfo.getDisplayName()));
                            // For dealState 2 the yearly line shows the intro price followed by
                            // the struck-through regular price. Example with a template "xxx/yr",
                            // intro "$9.99" and regular "$29.99": the text is "$9.99/yr
                            // $29.99/yr", and the strike, color and size spans run from the start
                            // of "$29.99/yr" to the end. The 14dp size is converted to pixels
                            // because AbsoluteSizeSpan takes pixels here.
                            if (dealState == 2) {
                                String text = priceTemplate.replace("xxx", yearlyProductInfo.getMimeType());
                                String subText = priceTemplate.replace("xxx", yearlyProductInfo.getDisplayName());
                                String totalText = text + "  " + subText;
                                SpannableString spannableString = new SpannableString(totalText);
                                ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.guide_price_strike));
                                AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(AppUtils.dpToPx(Activity_GuideOldPage.this, 14));
                                // 原价部分加删除线并设置颜色和字号
                                spannableString.setSpan(new StrikethroughSpan(), totalText.indexOf(subText), totalText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spannableString.setSpan(colorSpan, totalText.indexOf(subText), totalText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spannableString.setSpan(absoluteSizeSpan, totalText.indexOf(subText), totalText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                yearlyPriceText.setText(spannableString);

                            }
                        }

                        priceTextView.setText(defaultPriceTemplate.replace("50", discountt.substring(0, 2)));
                        // Each period line is shown only when its holder has a billing period;
                        // formatPeriod turns that period into the billed-every text, and a missing
                        // period hides the line.
                        if (monthlyProductInfo.getBucket() != null) {
                            String src = monthlyProductInfo.getBucket();
                            subNoteText.setText(formatPeriod(src));
                            subNoteText.setVisibility(View.VISIBLE);
                        } else {
                            subNoteText.setVisibility(View.GONE);
                        }
                        if (yearlyProductInfo.getBucket() != null) {
                            String src = yearlyProductInfo.getBucket();
                            secondaryPriceText.setText(formatPeriod(src));
                            secondaryPriceText.setVisibility(View.VISIBLE);
                        } else {
                            secondaryPriceText.setVisibility(View.GONE);
                        }
                        // With a paid intro price in dealState 2, the percentage is recomputed as
                        // intro against regular yearly price. Example: a file size of 10,000,000
                        // and a regular price of 40,000,000 micros give (1 - 0.25) * 100 = 75.0,
                        // shown as "75".
                        if (dealState == 2 && yearlyProductInfo.getFileSize() != 0) {
                            discountPercent = (1 - yearlyProductInfo.getFileSize() / yearlyPrice) * 100;
                            discountt = discountPercent + "";
                            discountt = Math.floor(discountPercent) + "";
                            priceTextView.setText(defaultPriceTemplate.replace("50", discountt.substring(0, 2)));
                        }

                    }
                } else {

                    // The googleIap or pro branch sets only the basic price lines and the yearly
                    // period, then clears googleIap and switches to the same top color and second
                    // bottom layout that setupLayout gives other users.
                    if (monthlyPriceText != null) {
                        monthlyPriceText.setText(priceFormat.replace("xxx", monthlyProductInfo.getDisplayName()));
                    }
                    if (yearlyPriceText != null) {
                        yearlyPriceText.setText(priceTemplate.replace("xxx", yearlyProductInfo.getDisplayName()));
                    }

                    priceTextView.setText(defaultPriceTemplate.replace("50", discountt.substring(0, 2)));
                    if (yearlyProductInfo.getBucket() != null) {
                        String src = yearlyProductInfo.getBucket();
                        secondaryPriceText.setText(formatPeriod(src));
                        secondaryPriceText.setVisibility(View.VISIBLE);
                    } else {
                        secondaryPriceText.setVisibility(View.GONE);
                    }
                    googleIap = false;
                    int color = getResources().getColor(R.color.ts_7affc4);
                    if (lightTheme) {
                        color = getResources().getColor(R.color.ts_gray_fafafa);
                    }
                    topBackgroundLayout.setBackgroundColor(color);
                    bottomLayout.setVisibility(View.GONE);
                    bottomLayoutSecond.setVisibility(View.VISIBLE);
                }
                refreshPurchaseText(); // 刷新整体购买页文案和价格显示
            }

        });
    }

    /**
     * Chooses the badge image by device type and MyApplication.whitetheme, using a second set of
     * images when a sale is active, then scales it to the special deal layout's width at the next
     * draw. bindViews calls it, and onConfigurationChanged calls it again so the badge follows
     * rotation.
     */
    private void applyBackgroundImage() {
        int resourceId;
        if (app.isPad()) {
            if (MyApplication.whitetheme) {
                resourceId = R.mipmap.aus_gift2_thome_ios;
            } else {
                resourceId = R.mipmap.aus_gift_thome_ios;
            }
        } else {
            if (MyApplication.whitetheme) {
                resourceId = R.mipmap.aus_gift2_phone_ios;
            } else {
                resourceId = R.mipmap.aus_gift_phone_ios;
            }
        }
        if (isSaleActive) {
            if (app.isPad()) {
                if (MyApplication.whitetheme) {
                    resourceId = R.mipmap.aus_backgroundguide2_thome_ios;
                } else {
                    resourceId = R.mipmap.aus_backgroundguide_thome_ios;
                }
            } else {
                if (MyApplication.whitetheme) {
                    resourceId = R.mipmap.aus_backgroundguide2_phone_ios;
                } else {
                    resourceId = R.mipmap.aus_backgroundguide_phone_ios;
                }
            }
        }
        // Decoded once per call; the pre-draw listener below scales this bitmap once the layout's
        // width is known.
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(),
                resourceId);
        specialDealLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Scale is the layout width over the bitmap width, rounded half-up to one decimal.
                // Example: a 1080px layout and a 1242px bitmap give 0.8696, rounded to 0.9. A zero
                // width means the layout has not been measured yet, and that pass sets no bitmap.
                float scale = (float) specialDealLayout.getWidth() / (float) bitmap.getWidth();
                float zeroScale = 0;
                if (scale != zeroScale) {
                    BigDecimal bgDecimal = new BigDecimal(scale);
                    scale = bgDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                    Bitmap resizedBitmap = BitmapTools.scaleBitmap(bitmap, scale);
                    badgeImage.setImageBitmap(resizedBitmap);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                            (
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                            );
                    // The image block's top margin is the scaled image height minus 40dp, so it
                    // overlaps the bottom of the badge; e.g. a 600px image at density 3 gives 600
                    // - 120 = 480px.
                    int top = resizedBitmap.getHeight() - AppUtils.dpToPx(Activity_GuideOldPage.this, 40);
                    params.setMargins(AppUtils.dpToPx(Activity_GuideOldPage.this, 24), top, AppUtils.dpToPx(Activity_GuideOldPage.this, 24), 0);
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL); // 设置在父布局中水平居中
                    specialImageLayout.setLayoutParams(params);
                }

                // The listener is removed after its first pass whatever the width was, so each
                // call to applyBackgroundImage scales the badge at most once.
                specialDealLayout.getViewTreeObserver().removeOnPreDrawListener(this); // 移除监听器
                return false;
            }
        });

    }

    /**
     * Back navigation goes through the dispatcher and ends like the cancel button, with RESULT_OK.
     * Registering with this activity as lifecycle owner removes the callback when the activity is
     * destroyed.
     */
    private void setupBackCallback() {
        OnBackPressedCallback backCallback =
                new OnBackPressedCallback(true) {
                    @Override
                    public void handleOnBackPressed() {
                        finishWithOk();
                    }
                };

        getOnBackPressedDispatcher().addCallback(this, backCallback);
    }

    /**
     * Rewrites the plan title, subtitle, limited-offer label and auto-renew switch for the
     * selected tab, then rebuilds the privacy link. Tab 1 reads the yearly holder and tab 0 the
     * monthly one; either returns early while its formatted price is null or empty, and nothing
     * after that point changes on that call.
     */
    private void refreshPurchaseText() {
        if (googleIap) {
            pageMode = 3;
            tabMode = 2;
        }
        // An intro offer is detected from the yearly holder's billing period, which the product
        // query fills only from a free recurrence-mode-2 phase.
        boolean hasIntroductoryPrice = yearlyProductInfo != null && yearlyProductInfo.getBucket() != null;
        if (selectedTab == 1) {
            autoRenewSwitch.setChecked(true);

            planTitleText.setText(getResources().getString(R.string.guide_plan_subscription));
            isYearlySelected = false;

            if (planTitleText != null) {
                planTitleText.setText(getResources().getString(R.string.guide_plan_subscription));
            }
            String price = yearlyProductInfo.getDisplayName();
            if (TextUtils.isEmpty(price)) {
                return;
            }
            if (hasIntroductoryPrice) {
                // An empty result from getSubsPeriodDays leaves the previous subtitle in place,
                // while the limited-offer label below is still rebuilt.
                String src = AppUtils.getSubsPeriodDays(yearlyProductInfo.getBucket());
                if (!TextUtils.isEmpty(src)) {
                    subtitleText.setText(" " + String.format(promoFormat, src, price));
                }
                SpannableString discountLabel = new SpannableString("1 " + getResources().getString(R.string.limited_offer));
                CenteredImageSpan discountIcon = new CenteredImageSpan(this, R.mipmap.f2);
                discountLabel.setSpan(discountIcon, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                discountText.setText(discountLabel);
            } else {
                // Without an intro period the subtitle carries only the price, and the label
                // switches from limited_offer to the su string.
                subtitleText.setText(" " + String.format(monthlyFormat, price));
                SpannableString discountLabel = new SpannableString("1 " + getResources().getString(R.string.su));
                CenteredImageSpan discountIcon = new CenteredImageSpan(this, R.mipmap.f2);
                discountLabel.setSpan(discountIcon, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                discountText.setText(discountLabel);
            }
        } else {
            // Tab 0 uses the one-time title, unchecks the switch and takes its price and period
            // from the monthly holder.
            planTitleText.setText(getResources().getString(R.string.guide_plan_one_time));
            autoRenewSwitch.setChecked(false);
            isYearlySelected = true;
            if (planTitleText != null) {
                planTitleText.setText(getResources().getString(R.string.guide_plan_one_time));
            }
            String price = monthlyProductInfo.getDisplayName();
            if (TextUtils.isEmpty(price)) {
                return;
            }
            if (monthlyProductInfo.getBucket() != null) {
                SpannableString discountLabel = new SpannableString("1 " + getResources().getString(R.string.limited_offer));
                CenteredImageSpan discountIcon = new CenteredImageSpan(this, R.mipmap.f2);
                discountLabel.setSpan(discountIcon, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                discountText.setText(discountLabel);
                String src = AppUtils.getSubsPeriodDays(monthlyProductInfo.getBucket());

                if (!TextUtils.isEmpty(src)) {
                    subtitleText.setText(" " + String.format(yearlyFormat, src, price));
                }
            } else {
                subtitleText.setText(" " + String.format(trialFormat, price));
                SpannableString discountLabel = new SpannableString("1 " + getResources().getString(R.string.su));
                CenteredImageSpan discountIcon = new CenteredImageSpan(this, R.mipmap.f2);
                discountLabel.setSpan(discountIcon, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                discountText.setText(discountLabel);
            }
        }

        if (selectedTab == 0) {
            getResources().getString(R.string.auto_renewable_monthly);
        } else if (selectedTab == 1) {
            getResources().getString(R.string.auto_renewable_yearly);
        }
        // Text and link text are the same resource, so location is 0 and locationend is the full
        // length, and the whole privacy string becomes the link.
        String currenttext = getResources().getString(R.string.scribbling_hwcn);
        String linkText = getResources().getString(R.string.scribbling_hwcn);
        int location = 0;
        int locationend = 0;
        if (currenttext.contains(linkText)) {
            location = currenttext.indexOf(linkText);
            locationend = location + linkText.length();
        }
        SpannableString spannableStringex = new SpannableString(currenttext);
        spannableStringex.setSpan(new UnderlineSpan(), location, locationend, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Opens the privacy page through ACTION_VIEW; any failure to start it, such as no app able
        // to handle the link, is swallowed.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse("https://www.docs-app.example/privacy");
                    intent.setData(content_url);
                    startActivity(intent);
                } catch (Exception exception) {

                }

            }

        };
        int linkColor = ContextCompat.getColor(this, R.color.ts_0a66e4);
        // Underline, click and color spans cover the same range; LinkMovementMethod is needed for
        // the ClickableSpan to receive taps.
        spannableStringex.setSpan(clickableSpan, location, locationend, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringex.setSpan(new ForegroundColorSpan(linkColor), location, locationend, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacyText.setText(spannableStringex);
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Resets all six dots to the plain image, then highlights the one matching pageIndex 1 to 6;
     * e.g. pageIndex 3 lights dotImage3b. Any other position, such as the edge slot 0, lights
     * none.
     */
    private void refreshDots() {
        dotImage1.setImageResource(R.mipmap.s);
        dotImage2.setImageResource(R.mipmap.s);
        dotImage3b.setImageResource(R.mipmap.s);
        dotImage4.setImageResource(R.mipmap.s);
        dotImage5.setImageResource(R.mipmap.s);
        dotImage6.setImageResource(R.mipmap.s);
        switch (pageIndex) {
            case 1:
                dotImage1.setImageResource(R.mipmap.ss);
                break;
            case 2:
                dotImage2.setImageResource(R.mipmap.ss);
                break;
            case 3:
                dotImage3b.setImageResource(R.mipmap.ss);
                break;
            case 4:
                dotImage4.setImageResource(R.mipmap.ss);
                break;
            case 5:
                dotImage5.setImageResource(R.mipmap.ss);
                break;
            case 6:
                dotImage6.setImageResource(R.mipmap.ss);
                break;
        }
    }

    /**
     * Applies selectedTab to both pairs of plan views through setSelected, which drives the
     * state_selected look from createButtonDrawable, and swaps text colors when lightTheme is set.
     * It then rebuilds the privacy link on both privacy views and the terms span.
     */
    private void refreshTabs() {
        if (selectedTab == 0) {
            monthlyTabLayout.setSelected(true);
            yearlyPlanLayout.setSelected(false);
            monthlyPlanLayout.setSelected(true);
            yearlyTabLayout.setSelected(false);
            if (lightTheme) {
                monthlyPriceText.setTextColor(getResources().getColor(R.color.ts_gray_fafafa));
                yearlyPriceText.setTextColor(getResources().getColor(R.color.ts_323232));
                subNoteText.setTextColor(getResources().getColor(R.color.ts_9f9f9f));
                secondaryPriceText.setTextColor(getResources().getColor(R.color.ts_ebebeb));
                featureHeaderText.setTextColor(getResources().getColor(R.color.ts_gray_fafafa));
                monthlyPriceLabel.setTextColor(getResources().getColor(R.color.ts_9f9f9f));
                privacyHintText.setTextColor(getResources().getColor(R.color.ts_9f9f9f));
                bottomTitleText.setTextColor(getResources().getColor(R.color.ts_323232));
                priceValueText.setTextColor(getResources().getColor(R.color.ts_ebebeb));
                featureTitleText.setTextColor(getResources().getColor(R.color.ts_ebebeb));
            }
            // Tab 0 hides the price panel only in dealState 2, while tab 1 shows it
            // unconditionally.
            if (dealState == 2) {
                pricePanelLayout.setVisibility(View.GONE);
            }
            privacyText.setText(getResources().getString(R.string.auto_renewable_monthly));

        } else if (selectedTab == 1) {
            pricePanelLayout.setVisibility(View.VISIBLE);
            monthlyTabLayout.setSelected(false);
            yearlyPlanLayout.setSelected(true);
            monthlyPlanLayout.setSelected(false);
            yearlyTabLayout.setSelected(true);
            if (lightTheme) {
                monthlyPriceText.setTextColor(getResources().getColor(R.color.ts_323232));
                yearlyPriceText.setTextColor(getResources().getColor(R.color.ts_gray_fafafa));
                subNoteText.setTextColor(getResources().getColor(R.color.ts_ebebeb));
                secondaryPriceText.setTextColor(getResources().getColor(R.color.ts_9f9f9f));
                featureHeaderText.setTextColor(getResources().getColor(R.color.ts_323232));
                monthlyPriceLabel.setTextColor(getResources().getColor(R.color.ts_ebebeb));
                privacyHintText.setTextColor(getResources().getColor(R.color.ts_ebebeb));
                bottomTitleText.setTextColor(getResources().getColor(R.color.ts_gray_fafafa));
                priceValueText.setTextColor(getResources().getColor(R.color.ts_9f9f9f));
                featureTitleText.setTextColor(getResources().getColor(R.color.ts_9f9f9f));
            }
            privacyText.setText(getResources().getString(R.string.auto_renewable_yearly));

        }

        if (selectedTab == 0) {
            getResources().getString(R.string.auto_renewable_monthly);
        } else if (selectedTab == 1) {
            getResources().getString(R.string.auto_renewable_yearly);
        }
        String currenttext = getResources().getString(R.string.scribbling_hwcn);
        String linkText = getResources().getString(R.string.scribbling_hwcn);

        int location = 0;
        int locationend = 0;
        if (currenttext.contains(linkText)) {
            location = currenttext.indexOf(linkText);
            locationend = location + linkText.length();
        }
        SpannableString spannableStringex = new SpannableString(currenttext);
        spannableStringex.setSpan(new UnderlineSpan(), location, locationend, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse("https://www.docs-app.example/privacy");
                    intent.setData(content_url);
                    startActivity(intent);
                } catch (Exception exception) {

                }

            }

        };
        int linkColor = ContextCompat.getColor(this, R.color.ts_0a66e4);
        spannableStringex.setSpan(clickableSpan, location, locationend, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringex.setSpan(new ForegroundColorSpan(linkColor), location, locationend, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacyText.setText(spannableStringex);
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        // The same spannable, with its click handler, is set on both privacy views.
        privacyTextSecond.setText(spannableStringex);
        privacyTextSecond.setMovementMethod(LinkMovementMethod.getInstance());

        // 获取要显示的链接文本
        String waringhref = getResources().getString(R.string.termsofuse);
        SpannableString spannableString2 = new SpannableString(waringhref);
        spannableString2.setSpan(new UnderlineSpan(), 0, waringhref.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Tapping this span runs a purchase restore: without a network connection it only shows a
        // toast; otherwise it shows a progress dialog, and on success toasts
        // restore_purchases_success when an order came back or restoration_txt when none did,
        // while failure opens the restore-failed dialog.
        spannableString2.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (!AppUtils.isNetworkAvailable(Activity_GuideOldPage.this)) {
                    ToastHelper.showResource(Activity_GuideOldPage.this, R.string.network_error);
                    return;
                } else {
                    showProgress(getResources().getString(R.string.loadingrevoy));
                    SubscriptionManager2.getInstance().verifyInAppPurchase(Activity_GuideOldPage.this, billingClient, purchaseListener, new SubscriptionManager2.PurchaseCallback() {
                        @Override
                        public void onFailure() {
                            dismissProgress();
                            new SupportReporter(Activity_GuideOldPage.this).showRestoreFailedDialog(app.isPad());
                        }

                        @Override
                        public void onSuccess(OrderInfo orderInfo) {
                            dismissProgress();
                            if (orderInfo != null) {
                                ToastHelper.showMessage(Activity_GuideOldPage.this, getResources().getString(R.string.restore_purchases_success));
                            } else {
                                ToastHelper.showMessage(Activity_GuideOldPage.this, getResources().getString(R.string.restoration_txt));
                            }
                        }
                    });
                }

            }

        }, 0, waringhref.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString2.setSpan(new ForegroundColorSpan(linkColor), 0, waringhref.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsText.setText(spannableString2);
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    // Replaces the ViewPager's scroller (looked up by field name) to slow down page switching
    private void applyPagerScroller() {
        try {
            Field declaredField = ViewPager.class.getDeclaredField("j");
            declaredField.setAccessible(true);
            DurationScroller scroller = new DurationScroller(this, new AccelerateInterpolator());
            // Each page change takes 600ms with an accelerating curve. If the field lookup or the
            // assignment throws, the exception is only logged and the pager keeps the scroller it
            // had.
            scroller.setScrollDuration(600);
            declaredField.set(viewPager, scroller);
        } catch (Exception e) {
            e.printStackTrace();
            Log.v("mtest", "aaaaaaaaaasss" + e.toString());
        }
    }

    private void updateBottomVisibility() {
        if (hideBottomBar) {
            bottomBarLayout.setVisibility(View.GONE);
        } else {
            bottomBarLayout.setVisibility(View.VISIBLE);
        }
        bottomBarLayout.setVisibility(View.GONE);
    }

    /**
     * Reads the platform status_bar_height dimension; getIdentifier returns 0 when it is missing,
     * and 20dp is used instead.
     */
    public int getStatusBarHeight(Context context) {
        final int defaultHeight = AppUtils.dpToPx(context, 20);
        final Resources res = context.getResources();
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return res.getDimensionPixelSize(resourceId);
        } else {
            return defaultHeight;
        }
    }

    /**
     * Turns a billing period into a day count for the billed_every_days text by replacing its
     * "XX". null gives "3"; "P1W" or any period without "D" gives "7"; a day period takes the
     * single character after "P", e.g. "P3D" gives "3".
     */
    public String formatPeriod(String src) {
        String days = "3";
        if (src != null) {
            days = "7";
            if (!src.equals("P1W") && src.contains("D")) {
                days = src.substring(1, 2);
            }
        }
        return getResources().getString(R.string.billed_every_days).replace("XX", days);
    }

    /**
     * Request code 3 shows the video_screen_failed toast and closes the page whatever resultCode
     * is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3) {
            ToastHelper.showResource(this, R.string.video_screen_failed);
            finish();
        }
    }

    /**
     * Continue logs an analytics event, picks the offer token for the selected tab and starts the
     * purchase; cancel logs an event and finishes with RESULT_OK; the two tab ids set selectedTab
     * and refresh the highlight.
     */
    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.continueButtonLayout) {
            AccountDialogs.logEvent(AnalyticsEvent.guide_nextcontinue.toString(), this);

            String targetSku = "";
            String skuTypeKey1 = "";
            // Tab 0 buys monthlySkuId. Tab 1 uses trialSkuId when the yearly offer had a phase
            // with recurrence mode 2, and yearlySkuId otherwise.
            if (selectedTab == 0) {

                targetSku = monthlySkuId;
                skuTypeKey1 = SubscriptionManager2.fcMonthly01;

            } else if (selectedTab == 1) {
                skuTypeKey1 = SubscriptionManager2.fcYearly01;
                if (!TextUtils.isEmpty(trialSkuId)) {
                    targetSku = trialSkuId;
                } else {
                    targetSku = yearlySkuId;
                }

            }
            // purchaseInfo stays null until the product query succeeds, so a tap before that only
            // shows the network error toast.
            if (purchaseInfo == null) {
                ToastHelper.showText(this, getResources().getString(R.string.network_error));
                return;
            }
            // Without a logged-in uid the server check in startPurchase is skipped and the billing
            // flow opens directly.
            if (TextUtils.isEmpty(settings.getLoginUid())) {
                SubscriptionManager2.getInstance().launchPurchaseFlow(Activity_GuideOldPage.this, purchaseInfo, targetSku, billingClient);
            } else {
                startPurchase(targetSku, skuTypeKey1);
            }
        } else if (vId == R.id.cancleL) {
            AccountDialogs.logEvent(AnalyticsEvent.guide_cancel.toString(), this);
            finishWithOk();
        } else if (vId == R.id.monthlyTabLayout) {
            selectedTab = 0;
            refreshTabs();
        } else if (vId == R.id.yearlyTabLayout) {
            // This id is the one bound to the yearlyPlanLayout field; the view held in the
            // yearlyTabLayout field was bound to a different id.
            selectedTab = 1;
            refreshTabs();
        }

    }

    /**
     * Rescales the badge through applyBackgroundImage and, on pads, reapplies the portrait or
     * landscape hero image and margins that setupLayout uses, keeping isPortrait in step with the
     * new orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.v("mtest", "aaaaaaa aaaaaaa");
        applyBackgroundImage();

        if (app.isPad()) {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                isPortrait = true;
                heroImage.setImageResource(R.mipmap.guide_image_table);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                params.setMargins(0, AppUtils.dpToPx(this, 20), 0, AppUtils.dpToPx(this, 30));
                params.gravity = Gravity.CENTER;
                titleContainer.setLayoutParams(params);

                LinearLayout.LayoutParams par1 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                par1.setMargins(AppUtils.dpToPx(this, 16), AppUtils.dpToPx(this, 8), AppUtils.dpToPx(this, 16), AppUtils.dpToPx(this, 100));
                par1.gravity = Gravity.CENTER;
                descriptionText.setLayoutParams(par1);

                LinearLayout.LayoutParams par2 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                par2.setMargins(0, 0, 0, AppUtils.dpToPx(this, 120));
                par2.gravity = Gravity.CENTER;
                bottomContainer.setLayoutParams(par2);
            } else {
                isPortrait = false;
                heroImage.setImageResource(R.mipmap.guide_image_table_ve);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                params.setMargins(0, AppUtils.dpToPx(this, 20), 0, AppUtils.dpToPx(this, 0));
                params.gravity = Gravity.CENTER;
                titleContainer.setLayoutParams(params);

                LinearLayout.LayoutParams par1 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                par1.setMargins(AppUtils.dpToPx(this, 16), AppUtils.dpToPx(this, 8), AppUtils.dpToPx(this, 16), AppUtils.dpToPx(this, 50));
                par1.gravity = Gravity.CENTER;
                descriptionText.setLayoutParams(par1);

                LinearLayout.LayoutParams par2 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                par2.setMargins(0, 0, 0, AppUtils.dpToPx(this, 68));
                par2.gravity = Gravity.CENTER;
                bottomContainer.setLayoutParams(par2);
            }
        }
    }

    /**
     * Order matters here: window and settings come first, then the content view and typefaces, the
     * stored flags that bindViews and setupLayout read, the pager adapter, intent extras and sale
     * flags, the carousel timer, the layout and back handling, and last the billing query, whose
     * listener needs successCallback assigned just before it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setNavigationBarColor(ContextCompat.getColor(this, R.color.ts_171717));
        app = MyApplication.getApplication(this);
        // Pads may rotate and are rearranged in onConfigurationChanged; phones stay in portrait.
        if (!app.isPad()) {
            // 手机设置为单纯竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The bars stop being translucent, the layout extends under the status bar, and the status
        // bar is painted transparent over it; setupLayout moves the cancel button down to make
        // room.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);

        this.settings = AppPrefs.getInstance(this);

        lightTheme = false;

        setContentView(R.layout.activity_guideoldpage2);
        boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-MediumItalic_1.ttf");
        mediumTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        // A stored sale type of -1 is normalized to 0 and written back to settings.
        dealState = this.settings.getSaleType();
        if (this.settings.getSaleType() == -1) {
            this.settings.setSaleType(0);
            dealState = 0;
        }
        // isFirstLaunch is true only when the stored visit counter is 0, and the counter is
        // incremented on every creation.
        if (this.settings.getComeIap() == 0) {
            isFirstLaunch = true;
        } else {
            isFirstLaunch = false;
        }
        this.settings.setComeIap(this.settings.getComeIap() + 1);

        dealState = 0;
        monthlyLabel = getResources().getString(R.string.monthly);
        trialLabel = getResources().getString(R.string.free_trial);
        yearlyLabel = getResources().getString(R.string.yearly);
        monthlyFormat = getResources().getString(R.string.monthly_fomat);
        promoFormat = getResources().getString(R.string.yearly_fomat);
        trialFormat = getResources().getString(R.string.monthly_fomat_second);
        yearlyFormat = getResources().getString(R.string.yearly_fomat_second);
        trialFormatSecond = getResources().getString(R.string.monthly_fomat_third);

        // hasSpecialFlag follows isSpecialDealUser and, combined with isSpecialDeal, switches the
        // main title to the sale text after setupLayout.
        isSpecialDealUser = this.settings.getIsChristmas();
        isSaleActive = this.settings.getIsNewYear();
        if (isSpecialDealUser) {
            hasSpecialFlag = true;
        }

        bindViews();


        // Created after bindViews; the page listeners installed there read pagerAdapter only once
        // pager events arrive.
        pagerAdapter = new TutorialPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);


        Intent intent = getIntent();
        if (intent != null) {

            // The "specialdeal" extra stores the sale as shown, and can also set isFirstCome and
            // skuTypeKey; when dealState is 1 it additionally sets specialDealFlag and stores 2
            // special times.
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                isSpecialDeal = bundle.getBoolean("specialdeal", false);
                if (isSpecialDeal) {
                    this.settings.setShowSale(true);
                    if (bundle.getBoolean("isfirstcome", false)) {
                        isFirstCome = true;
                    }
                    skuTypeKey = bundle.getString("dealsale", "");

                    if (dealState == 1) {
                        specialDealFlag = true;
                        this.settings.setSpecialTimes(2);
                    }
                }
            }
        }
        // alreadyPro is set when a stored integer preference equals 2 or settings report no limit;
        // it then steers the bottom layout and the price branch.
        if (getSharedPreferences("TinyScanPro", Context.MODE_PRIVATE).getInt("NO_limit_Document_4.2.5_20_80_90_10", -1) == 2 || settings.getNoLimit()) {
            alreadyPro = true;
        }
        fromwhich = getIntent().getIntExtra("fromwhich", 0);
        isPop48 = getIntent().getBooleanExtra("ispop48", false);

        // These templates must be loaded before the first refreshPriceText, which replaces their
        // placeholders.
        defaultPriceTemplate = getResources().getString(R.string.auto_renewable_after);
        priceFormat = getResources().getString(R.string.guide_price_format_monthly);
        priceTemplate = getResources().getString(R.string.guide_price_free_trial_template);
        googleIap = getSharedPreferences("msp", MODE_PRIVATE).getBoolean("GOOGLE_IAP", false);

        // The sale prompt is switched on at most once: if the sale has not been shown, the
        // special-times counter is 0 or 1, and the user is not a special-deal, googleIap or pro
        // user, the counter becomes 2 and the sale is stored as shown. From then on, as long as
        // settings keep that flag, isSpecialDeal is set just below.
        if (!settings.getShowSale()) {
            if (settings.getSpecialTimes() == 0) {
                if (!isSpecialDealUser) {
                    if (!googleIap && !alreadyPro) {
                        settings.setSpecialTimes(2);
                        settings.setShowSale(true);
                        specialDealFlag = true;
                    }
                }
            } else if (settings.getSpecialTimes() == 1) {
                if (!isSpecialDealUser) {
                    if (!googleIap && !alreadyPro) {
                        settings.setSpecialTimes(2);
                        settings.setShowSale(true);
                        specialDealFlag = true;
                    }
                }
            }

        }

        if (settings.getShowSale()) {
            isSpecialDeal = true;
        }

        // The task runs on the Timer's own thread, so each page change is posted to the UI thread.
        carouselTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int currentItem = viewPager.getCurrentItem();
                        Log.v("mtest", "aaaaaaass" + currentItem);
                        // Keeps the carousel inside 1..(getCount() - 1) so it never lands on position 0.
                        // Example with getCount() returning 8: item 6 becomes 6 % 7 + 1 = 7, and item 7
                        // becomes 0 + 1 = 1.
                        currentItem = (currentItem % (pagerAdapter.getCount() - 1)) + 1;
                        Log.v("mtest", "aaaaaaassee" + currentItem);
                        viewPager.setCurrentItem(currentItem, true);
                    }
                });
            }
        };
        // Daemon timer: the first advance comes after 2 seconds and the next every 3 seconds,
        // until a pager touch or onDestroy cancels it.
        if (carouselTimer == null) {
            carouselTimer = new Timer(true);
            carouselTimer.schedule(carouselTask, 2000, 3000);
        }

        // setupLayout reads every flag set above, so it must run after them and after bindViews.
        setupLayout();
        setupBackCallback();
        if (isSpecialDeal && hasSpecialFlag) {
            mainTitleText.setText(getResources().getString(R.string.guide_title_sale));
        }

        // Assigned before queryBillingProducts so the product listener can call it when the query
        // completes.
        successCallback = this::callRefreshPrice;

        // queryBillingProducts assigns billingClient before returning, so verifyInAppAndCheck
        // receives a built client; the done listener then closes the page when the user is already
        // premium.
        queryBillingProducts();
        SubscriptionManager2.getInstance().verifyInAppAndCheck(this, billingClient, purchaseListener, null);
        SubscriptionManager2.getInstance().setDoneListener(this::finishIfPremium);
    }

    /**
     * Cancels the carousel so its timer thread stops posting page changes to a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (carouselTimer != null) {
            carouselTimer.cancel();
            carouselTimer = null; // 清空对象分配
        }
        if (carouselTask != null) {
            carouselTask.cancel();
            carouselTask = null; // 清空对象分配
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Called by the product query after a product's last offer has been read.
     */
    private interface PurchaseSuccessCallback {
        void onSuccess();
    }
}
