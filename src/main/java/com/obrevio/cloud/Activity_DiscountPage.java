/*
 * Shows a discount subscription offer screen whose mode (redeem, banner, deal, with or without the
 * weekly choice) comes from launch extras read in onCreate. queryProductDetails builds a Play
 * Billing client, looks up one subscription product and walks its offers to fill the MediaDetails
 * holders and offer tokens. Once that finishes, successCallback runs updatePriceText on the UI
 * thread to write the caption and button labels. Button clicks use the same mode flags to pick an
 * offer token and launch the purchase flow, while a restore action verifies earlier purchases
 * behind a progress dialog. The billing client must exist before any verification call, so
 * queryProductDetails runs first in onCreate.
 */
package com.obrevio.cloud;

import app.tools.ToastHelper;

import app.ui.binding.ConfirmDialogBinding;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.ViewCompat;

import app.util.AppPrefs;
import app.util.AppUtils;
import app.util.PromoKind;
import app.util.PurchasePricing;

import app.dialog2.SupportReporter;

import androidx.core.graphics.Insets;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.obrevio.data.MediaDetails;
import com.obrevio.tinyscanfree.BaseAnalyticsActivity;
import com.obrevio.tinyscanfree.MyApplication;
import com.obrevio.tinyscanfree.R;
import com.quatetro.phplogin.bean.OrderInfo;

import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

/**
 * The activity is its own click listener, and onClick branches on the id of the tapped view.
 */
public class Activity_DiscountPage extends BaseAnalyticsActivity implements View.OnClickListener {

    private ConfirmDialogBinding binding;
    private MyApplication app;
    private AppPrefs helper;
    private BillingClient billingClient;
    /**
     * Weekly and yearly holders are created here, while the monthly, premium and redeem holders
     * are created in onCreate; each must exist before the billing callback writes into it.
     */
    private MediaDetails weeklyInfo = new MediaDetails();
    private MediaDetails monthlyInfo;
    private MediaDetails yearlyInfo = new MediaDetails();
    private MediaDetails premiumInfo;
    private MediaDetails redeemInfo;
    /**
     * Offer tokens are filled by queryProductDetails. The *TrialToken fields come from offers that
     * have a finite recurring phase, and the others from offers with an infinite recurring phase;
     * onClick copies one of them into selectedOfferToken.
     */
    private String weeklyOfferToken;
    private String monthlyOfferToken;
    private String yearlyOfferToken;
    private String yearlyTrialToken;
    private String monthlyTrialToken;
    private String annualOfferToken;
    private String weeklyTrialToken;
    private String redeemOfferToken;
    private String selectedOfferToken;
    /**
     * This is the single product returned by the billing query. It stays null until the query
     * succeeds, and both buy buttons check it before launching a purchase.
     */
    private ProductDetails productDetails;
    private boolean fromRecentBanner = false;
    /**
     * Defaults to true when the launch intent lacks the extra, and onCreate forces it to false for
     * redeem launches.
     */
    private boolean showWeek =true;
    private boolean weeklySelected=false;
    private boolean fromRedeem=false;
    private boolean fromBanner=false;
    private boolean fromDeal = false;
    /**
     * Tag passed to PurchasePricing; onCreate sets it to 1, 2, 21 or 28 from the launch flags.
     */
    private int sourceCode=1;
    /**
     * Built with this activity at construction and handed to the billing client, the in-app check
     * and the restore call, so purchase updates from all of them reach one listener.
     */
    private PurchasesUpdatedListener billingListener = new PurchaseListener(this);

    /**
     * Runs after the product query has parsed every offer; onCreate points it at refreshPriceText
     * before starting the query.
     */
    private SuccessCallback successCallback;
    private String marketType;
    private interface SuccessCallback {
        void onSuccess();
    }

    /**
     * Set up clickable link spans in title and footer.
     */
    private void setupLinkSpans() {
        // Title link
        String titleString = getResources().getString(2131887731);
        // Both strings come from the same resource id, so the contains check below holds and the
        // span runs from 0 to the full title length.
        String commandOrderText = getResources().getString(2131887731);
        int start = 0;
        int end = 0;

        if (titleString.contains(commandOrderText)) {
            start = titleString.indexOf(commandOrderText);
            end = start + commandOrderText.length();
        }

        SpannableString spannableString = new SpannableString(titleString);
        // Tapping the spanned range opens an address read from resources in an external viewer; a
        // failure such as no app able to handle it is only logged.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(getResources().getString(2131887191)));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        int colorPrimary = androidx.core.content.ContextCompat.getColor(this, 2131100810);
        spannableString.setSpan(new android.text.style.ForegroundColorSpan(colorPrimary), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.titleText.setText(spannableString);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        binding.titleText.setMovementMethod(LinkMovementMethod.getInstance());

        // Footer Link
        String footerString = getResources().getString(2131888238);
        SpannableString footerSpannableString = new SpannableString(footerString);
        // The footer link covers the whole footer string and opens a second address taken from
        // resources.
        footerSpannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(getResources().getString(2131887208)));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 0, footerString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        footerSpannableString.setSpan(new android.text.style.ForegroundColorSpan(colorPrimary), 0, footerString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.detailText.setText(footerSpannableString);
        binding.detailText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Set up banner icon height and button adaption for discount banner.
     */
    private void setupBanner() {
        AppUtils.getRobotoMedium(this);
        // 根据图片比例设置 imageView 的高度
        int targetWidth = getResources().getDisplayMetrics().widthPixels;
        int originalHeight = 2556;
        int originalWidth = 1179;
        // Scales the image to the screen width while keeping the 1179 by 2556 ratio. The math is
        // integer, so a 1080 px wide screen gives 1080*2556/1179 = 2341 after truncation.
        int targetHeight = (targetWidth * originalHeight / originalWidth);

        // 设置 imageView 的高度
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.rightIcon.getLayoutParams();
        layoutParams.height = targetHeight;
        binding.rightIcon.requestLayout();

        // The secondary button gets the 8 dp rounded outline built by createRoundedBackground.
        binding.negativeButton.setBackground(createRoundedBackground(this));

        // Redeem and banner launches hide the secondary button entirely. Other launches show it
        // and hold back leftIcon and subtitleText for one second.
        if (fromRedeem || fromBanner) {
            binding.negativeButton.setVisibility(View.GONE);
        } else {
            binding.negativeButton.setVisibility(View.VISIBLE);
            binding.leftIcon.setVisibility(View.GONE);
            binding.subtitleText.setVisibility(View.GONE);
            // A background thread sleeps one second and then posts the visibility change to the UI
            // thread, because views may only be touched there; an interrupt skips the reveal
            // silently.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                binding.leftIcon.setVisibility(View.VISIBLE);
                                binding.subtitleText.setVisibility(View.VISIBLE);
                            }
                        });
                    } catch (Exception e) {

                    }
                }
            }).start();
        }
    }

    /**
     * 更新价格文本
     */
    private void updatePriceText() {
        // Builds the caption from one of four price sources. redeemInfo serves redeem launches and
        // premiumInfo serves a premium plan. Otherwise showWeek picks between weeklyInfo and
        // yearlyInfo, decided by weeklySelected, and monthlyInfo is used when showWeek is off.
        // Each branch formats a resource template with the formatted price and, in some branches,
        // a discount ratio.
        String fcAnnualContent = null;
        String priceText = null;
        if (fromRedeem) {
            String discountRatio="92%";
            // The initial 92% is overwritten here: education accounts whose sale type is not 1 get
            // 92%, and all other accounts get 72%.
            if (helper.getEduAccount() && helper.getSaleType()!=1){
                discountRatio = "92%";
            }else {
                discountRatio = "72%";
            }
            fcAnnualContent = String.format(
                    getResources().getString(2131887747),
                    discountRatio,
                    redeemInfo.getPriceText());
            priceText = redeemInfo.getPriceText();
        }else if (!MyApplication.isIspermiumplan()) {
            // With showWeek set, a non-empty trial period selects the trial template and passes
            // the parsed day count; for example, a period of P1W yields 7.
            if (showWeek) {
                if (weeklySelected) {
                    priceText = weeklyInfo.getPriceText();
                    if (!TextUtils.isEmpty(weeklyInfo.getTrialPeriod())) {
                        fcAnnualContent = String.format(
                                getResources().getString(2131887746),
                                parseTrialDays(weeklyInfo.getTrialPeriod()),
                                weeklyInfo.getPriceText()
                        );
                    } else {
                        fcAnnualContent = String.format(
                                getResources().getString(2131887745),
                                weeklyInfo.getPriceText()
                        );
                    }
                } else {
                    priceText = yearlyInfo.getPriceText();
                    if (!TextUtils.isEmpty(yearlyInfo.getTrialPeriod())) {
                        fcAnnualContent = String.format(
                                getResources().getString(2131887751),
                                parseTrialDays(yearlyInfo.getTrialPeriod()),
                                yearlyInfo.getPriceText()
                        );
                    } else {
                        fcAnnualContent = String.format(
                                getResources().getString(2131887750),
                                yearlyInfo.getPriceText()
                        );
                    }
                }
            } else {
                // The ratio depends only on sale type: 1 gives 67% and any other value gives 91%.
                String discountRatio="";
                if (helper.getSaleType()==1){
                    discountRatio = "67%";
                }else {
                    discountRatio = "91%";
                }
                priceText = monthlyInfo.getPriceText();
                if (!TextUtils.isEmpty(monthlyInfo.getTrialPeriod())) {
                    fcAnnualContent = String.format(
                            getResources().getString(2131887749),
                            discountRatio,
                            monthlyInfo.getPriceText()
                    );
                } else {
                    fcAnnualContent = String.format(
                            getResources().getString(2131887747),
                            discountRatio,
                            monthlyInfo.getPriceText()
                    );
                }
            }
        } else {
            String discountRatio="";
            // Lifetime-gold accounts get 93% with one template and other premium accounts get 94%
            // with another, both priced from premiumInfo.
            if (helper.getLifetimeGold()){
                discountRatio = "93%";
                fcAnnualContent = String.format(
                        getResources().getString(2131887747),
                        discountRatio,
                        premiumInfo.getPriceText()
                );
            }else {
                discountRatio = "94%";
                fcAnnualContent = String.format(
                        getResources().getString(2131887748),
                        discountRatio,
                        premiumInfo.getPriceText()
                );
            }
        }

        SpannableString spannableString = new SpannableString(fcAnnualContent);
        String priceContent = "";

        // 设置价值内容
        if (showWeek) {
            if (weeklySelected) {
                priceContent = String.format(getResources().getString(2131887301), priceText);
            } else {
                priceContent = priceText + getResources().getString(2131888148);
            }
        } else {
            priceContent = priceText + getResources().getString(2131888149);
        }

        // If the phrase does not appear verbatim in the caption, indexOf returns -1 and the
        // caption is shown without any highlight.
        int startIndex = fcAnnualContent.indexOf(priceContent);
        if (startIndex != -1) {
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFC120")),
                    startIndex,
                    startIndex + priceContent.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        binding.captionText.setText(spannableString);
        // Button labels are rewritten only for launches that are neither banner nor redeem,
        // because only those launches show the secondary button with the monthly price.
        if (!fromBanner&&!fromRedeem){
            if (weeklySelected){
                binding.positiveButton.setText(String.format( getResources().getString(2131887301),weeklyInfo.getPriceText()));
            }else {
                binding.positiveButton.setText(String.format( getResources().getString(2131888378),yearlyInfo.getPriceText()));
            }
            binding.negativeButton.setText(String.format( getResources().getString(2131888421),monthlyInfo.getPriceText()));
            binding.positiveButton.setTypeface(null, Typeface.NORMAL);
            binding.negativeButton.setTypeface(null, Typeface.NORMAL);
        }
    }

    private void refreshPriceText() {
        // runOnUiThread runs the update directly when called on the UI thread and posts it
        // otherwise, so the billing callback may arrive on any thread.
        runOnUiThread(this::updatePriceText);
    }


    /**
     * The new client is stored in the field before the connection starts, so onCreate can pass it
     * to verifyInAppAndCheck as soon as this method returns.
     */
    private void queryProductDetails() {
        billingClient = SubscriptionManager2.getInstance().buildBillingClient(this, billingListener);
        SubscriptionManager2.getInstance().startConnectionWithRetry(billingClient, new SubscriptionManager2.BillingSetupListener() {
            @Override
            public void onSetupFinished(BillingResult billingResult) {
                  // Once setup finishes, looks up subscription product bsTsFc01; every holder
                  // below is filled from that product's offers.
                  SubscriptionManager2.getInstance().querySkuDetails(SubscriptionManager2.bsTsFc01, "subs" ,billingClient, new SubscriptionManager2.SkuDetailsListener() {
                      @Override
                      public void onSuccess(List products) {
                          // Only the first returned product is used, and all prices and tokens
                          // come from its offer list.
                          productDetails = (ProductDetails)products.get(0);
                          List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetails = productDetails.getSubscriptionOfferDetails();
                          for (int i = 0; i < subscriptionOfferDetails.size(); i++) {
                              ProductDetails.SubscriptionOfferDetails offerDetails = subscriptionOfferDetails.get(i);
                              // objectId holds the base plan id and basePlanId holds the offer id;
                              // only objectId drives the branches below.
                              String objectId = offerDetails.getBasePlanId();
                              String basePlanId = offerDetails.getOfferId();
                              List<ProductDetails.PricingPhase> pricingPhaseList = offerDetails.getPricingPhases().getPricingPhaseList();
                              // Each base plan id fills one holder: fcYearly04 fills monthlyInfo,
                              // fcPremium01 fills premiumInfo, fcWeekly03 fills yearlyInfo,
                              // fcMonthly02 fills weeklyInfo and fcYearly03 fills redeemInfo. When
                              // several offers share a base plan, a later offer overwrites fields
                              // and tokens written by an earlier one, so list order decides.
                              if (SubscriptionManager2.fcYearly04.equals(objectId)) {
                                  for (int j = 0; j < pricingPhaseList.size(); j++) {
                                      ProductDetails.PricingPhase pricingPhase = pricingPhaseList.get(j);
                                      int billingPeriod = pricingPhase.getRecurrenceMode();
                                      // Phases with recurrence mode 1 supply the display fields
                                      // and the plain offer token. Phases with recurrence mode 2
                                      // supply the trial token, plus either the billing period or
                                      // the formatted price and micros, depending on whether the
                                      // micros are 0.
                                      if (billingPeriod == 1) {
                                          monthlyInfo.setDisplayName(pricingPhase.getFormattedPrice());
                                          monthlyInfo.setDateTaken(pricingPhase.getPriceAmountMicros());
                                          monthlyInfo.setLocation(pricingPhase.getPriceCurrencyCode());
                                          // 记录为月度优惠token
                                          monthlyOfferToken = offerDetails.getOfferToken();
                                      } else if (billingPeriod==2) {
                                          monthlyTrialToken = offerDetails.getOfferToken();
                                          // A zero-micros finite phase is a free trial, so its ISO
                                          // 8601 period, such as P3D, goes to setBucket. A paid
                                          // intro phase stores its price text and micros instead.
                                          if (pricingPhase.getPriceAmountMicros()==0){
                                              monthlyInfo.setBucket(pricingPhase.getBillingPeriod());
                                          }else {
                                              monthlyInfo.setMimeType(pricingPhase.getFormattedPrice());
                                              monthlyInfo.setFileSize(pricingPhase.getPriceAmountMicros());
                                          }
                                      }
                                  }
                              }else if (SubscriptionManager2.fcPremium01.equals(objectId)){
                                  // Premium and redeem plans read only the infinite recurring
                                  // phase, so they carry no trial token or trial fields.
                                  for (int j = 0; j < pricingPhaseList.size(); j++) {
                                      ProductDetails.PricingPhase pricingPhase = pricingPhaseList.get(j);
                                      int billingPeriod = pricingPhase.getRecurrenceMode();
                                      if (billingPeriod == 1) {
                                          premiumInfo.setDisplayName(pricingPhase.getFormattedPrice());
                                          premiumInfo.setDateTaken(pricingPhase.getPriceAmountMicros());
                                          premiumInfo.setLocation(pricingPhase.getPriceCurrencyCode());
                                          annualOfferToken = offerDetails.getOfferToken();
                                      }
                                  }
                              } else if (SubscriptionManager2.fcWeekly03.equals(objectId)) {
                                  for (int j = 0; j < pricingPhaseList.size(); j++) {
                                      ProductDetails.PricingPhase pricingPhase = pricingPhaseList.get(j);
                                      int billingPeriod = pricingPhase.getRecurrenceMode();
                                      if (billingPeriod == 1) {
                                          yearlyInfo.setDisplayName(pricingPhase.getFormattedPrice());
                                          yearlyInfo.setDateTaken(pricingPhase.getPriceAmountMicros());
                                          yearlyInfo.setLocation(pricingPhase.getPriceCurrencyCode());
                                          yearlyOfferToken = offerDetails.getOfferToken();
                                      } else if (billingPeriod == 2) {
                                          yearlyTrialToken = offerDetails.getOfferToken();
                                          if (pricingPhase.getPriceAmountMicros()==0){
                                              yearlyInfo.setBucket(pricingPhase.getBillingPeriod());
                                          }else {
                                              yearlyInfo.setMimeType(pricingPhase.getFormattedPrice());
                                              yearlyInfo.setFileSize(pricingPhase.getPriceAmountMicros());
                                          }
                                      }
                                  }
                              } else if (SubscriptionManager2.fcMonthly02.equals(objectId)) {
                                  for (int j = 0; j < pricingPhaseList.size(); j++) {
                                      ProductDetails.PricingPhase pricingPhase = pricingPhaseList.get(j);
                                      int billingPeriod = pricingPhase.getRecurrenceMode();
                                      if (billingPeriod == 1) {
                                          weeklyInfo.setDisplayName(pricingPhase.getFormattedPrice());
                                          weeklyInfo.setDateTaken(pricingPhase.getPriceAmountMicros());
                                          weeklyInfo.setLocation(pricingPhase.getPriceCurrencyCode());
                                          weeklyOfferToken = offerDetails.getOfferToken();
                                      } else if (billingPeriod == 2) {
                                          weeklyTrialToken = offerDetails.getOfferToken();
                                          if (pricingPhase.getPriceAmountMicros()==0){
                                              weeklyInfo.setBucket(pricingPhase.getBillingPeriod());
                                          }else {
                                              weeklyInfo.setMimeType(pricingPhase.getFormattedPrice());
                                              weeklyInfo.setFileSize(pricingPhase.getPriceAmountMicros());
                                          }
                                      }
                                  }
                              } else if (SubscriptionManager2.fcYearly03.equals(objectId)) {
                                  for (int j = 0; j < pricingPhaseList.size(); j++) {
                                      ProductDetails.PricingPhase pricingPhase = pricingPhaseList.get(j);
                                      int billingPeriod = pricingPhase.getRecurrenceMode();
                                      if (billingPeriod == 1) {
                                          redeemInfo.setDisplayName(pricingPhase.getFormattedPrice());
                                          redeemInfo.setDateTaken(pricingPhase.getPriceAmountMicros());
                                          redeemInfo.setLocation(pricingPhase.getPriceCurrencyCode());
                                          redeemOfferToken = offerDetails.getOfferToken();
                                      }
                                  }
                              }
                          }
                          // onCreate assigns the callback before starting the query, so the parsed
                          // prices reach the screen.
                          if (successCallback!=null){
                              successCallback.onSuccess();
                          }

                      }

                      // Failure and disconnect leave productDetails null, so both buy buttons show
                      // the error toast instead of launching a purchase.
                      @Override
                      public void onFailure() {

                      }
                  });
            }

            @Override
            public void onDisconnected() {
            }
        });
    }

    /**
     * Create a rounded background drawable.
     */
    public static Drawable createRoundedBackground(Context context) {
        // Returns a rectangle with a 1 dp outline in a resource color and 8 dp corners.
        // AppUtils.dpToPx converts the dp values to pixels, so the shape keeps its size across
        // screen densities.
        int cornerRadiusDp = 8;
        int strokeWidthDp = 1;
        int cornerRadius = AppUtils.dpToPx(context, cornerRadiusDp);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setStroke(AppUtils.dpToPx(context, strokeWidthDp), context.getResources().getColor(2131101106));
        // setCornerRadii takes an x and a y radius for each of the four corners, from top-left
        // clockwise, so eight equal values round every corner alike.
        drawable.setCornerRadii(new float[]{
                cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                cornerRadius, cornerRadius, cornerRadius, cornerRadius
        });
        return drawable;
    }

    public String parseTrialDays(String rawString) {
        // Turns an ISO 8601 period into a day-count string. Null gives 3 and exactly P1W gives 7.
        // Any period containing D returns the single character after P, so P3D gives 3, and
        // anything else, such as P1M, gives 7.
        if (rawString != null) {
            if (rawString.equals("P1W")) {
                return "7";
            } else if (rawString.contains("D")) {
                return rawString.substring(1, 2);
            } else {
                return "7";
            }
        } else {
            return "3";
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This is the default marketing type; redeem launches switch it to education below.
        this.marketType = PromoKind.discount.name();
        // Window flags are set before super.onCreate and setContentView. Content is laid out
        // behind a transparent status bar, the navigation bar is black, and on Q and later the
        // contrast scrim is turned off.
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.setNavigationBarContrastEnforced(false); // 设置系统导航条颜色不自适应
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        );
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.BLACK);

        super.onCreate(savedInstanceState);
        binding = ConfirmDialogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Missing extras fall back to their defaults: the banner, redeem and deal flags to false
        // and showWeek to true.
        if (getIntent() != null){
            fromRecentBanner = getIntent().getBooleanExtra("isFromRecentBanner",false);
            fromBanner = getIntent().getBooleanExtra("frombanner",false);
            this.showWeek = getIntent().getBooleanExtra("showweek",true);
            this.fromRedeem = getIntent().getBooleanExtra("from_redeem",false);
            // A redeem launch overrides showWeek to false even when the extra asked for the weekly
            // choice.
            if (this.fromRedeem) {
                this.showWeek = false;
                this.marketType = PromoKind.education.name();
            }
            this.fromDeal = getIntent().getBooleanExtra("from_deal",false);
        }

        // 全面屏适配
        ViewCompat.setOnApplyWindowInsetsListener(binding.footerRow, (v, windowInsets) -> {
            Insets bars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return windowInsets;
        });

        app = MyApplication.getInstance();
        helper = AppPrefs.getInstance(this);

        // All four views route their taps to onClick, which branches on view id.
        binding.positiveButton.setOnClickListener(this);
        binding.negativeButton.setOnClickListener(this);
        binding.leftIcon.setOnClickListener(this);
        binding.subtitleText.setOnClickListener(this);

        // Needs binding to be inflated first, because it writes into the title and detail views.
        setupLinkSpans();

        // These holders must exist before queryProductDetails, because its callback writes into
        // them.
        monthlyInfo = new MediaDetails();
        premiumInfo = new MediaDetails();
        redeemInfo = new MediaDetails();
        // The page view is reported under the resolved marketType, which is also stored on the
        // application.
        reportMarketingPageViewWithAbTest(helper, marketType);
        MyApplication.getInstance().setMarketType(marketType);
        // Set before the query starts, so the parsed prices reach updatePriceText.
        successCallback = this::refreshPriceText;
        queryProductDetails();
        // Relies on the billingClient assigned inside queryProductDetails; running this call
        // before queryProductDetails would pass null.
        SubscriptionManager2.getInstance().verifyInAppAndCheck(this, billingClient, billingListener,null);
        // Runs after the intent extras are read, because fromRedeem and fromBanner decide button
        // visibility.
        setupBanner();

        // For example, a banner launch with showWeek gives 21, a banner launch without it gives 2,
        // a deal launch that is not a banner gives 28, and any other launch keeps 1.
        if (fromBanner){
            sourceCode = 2;
            if (showWeek){
                sourceCode = 21;
            }
        }else if (this.fromDeal){
            sourceCode = 28;
        }
        PurchasePricing.showBeginPage(this,sourceCode);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buynowbtn:
                // Prices and offer tokens come from productDetails, so nothing can be bought until
                // the query has completed.
                if (productDetails==null){
                    ToastHelper.showError(this, getResources().getString(2131887427));
                    return;
                }
                String productId;
                // Redeem purchases use redeemOfferToken and report weekType 0 to PurchasePricing.
                if (fromRedeem){
                    selectedOfferToken = redeemOfferToken;
                    productId = SubscriptionManager2.fcYearly03;
                    PurchasePricing.showPurchasePage(this,this.sourceCode,0);
                }else {
                    // weekType is 1 when weeklySelected is set, 2 for the yearlyInfo choice and 0
                    // for monthlyInfo, and it is parsed to an int for PurchasePricing. In each
                    // case a non-empty trial period on the holder selects the trial token.
                    String weekType = "1";
                    if (showWeek){
                        if (weeklySelected){
                            weekType = "1";
                            if (!TextUtils.isEmpty(weeklyInfo.getTrialPeriod())) {
                                selectedOfferToken = weeklyTrialToken;
                            }else {
                                selectedOfferToken = weeklyOfferToken;
                            }
                            productId = SubscriptionManager2.fcMonthly02;
                        }else {
                            weekType = "2";
                            if (!TextUtils.isEmpty(yearlyInfo.getTrialPeriod())) {
                                selectedOfferToken = yearlyTrialToken;
                            }else {
                                selectedOfferToken = yearlyOfferToken;
                            }
                            productId = SubscriptionManager2.fcWeekly03;
                        }
                    }else {
                        weekType = "0";
                        if (!TextUtils.isEmpty(monthlyInfo.getTrialPeriod())) {
                            selectedOfferToken = monthlyTrialToken;
                        }else {
                            selectedOfferToken = monthlyOfferToken;
                        }
                        productId = SubscriptionManager2.fcYearly04;
                    }
                    PurchasePricing.showPurchasePage(this, this.sourceCode,Integer.valueOf(weekType));
                }
                // productId only labels the analytics click; the purchase launches on
                // productDetails with the chosen offer token.
                reportMarketingPageClick(helper, marketType, productId, fromRedeem);
                SubscriptionManager2.getInstance().launchPurchaseFlow(this, productDetails, selectedOfferToken, billingClient);
                break;
            case R.id.no_btn:
                // The secondary button buys the monthlyInfo plan under fcYearly04, using the trial
                // token when a trial period is known. Here weekType only sets the analytics flag,
                // which is true when the trial token was chosen.
                String productStr = SubscriptionManager2.fcYearly04;
                int weekType = 1;
                if (productDetails==null){
                    ToastHelper.showError(this, getResources().getString(2131887427));
                    return;
                }
                if (!TextUtils.isEmpty(monthlyInfo.getTrialPeriod())){
                    selectedOfferToken = monthlyTrialToken;
                }else {
                    selectedOfferToken = monthlyOfferToken;
                    weekType = 0;
                }
                PurchasePricing.showPurchasePage(this,this.sourceCode,0);
                SubscriptionManager2.getInstance().launchPurchaseFlow(this, productDetails, selectedOfferToken, billingClient);
                reportMarketingPageClick(helper, PromoKind.discount.name(), productStr, weekType != 0);
                break;
            case R.id.imv_cancel:
                finish();
                break;
            case R.id.rightBar_tv:
                // Restore needs a network connection; without one a toast is shown and no progress
                // dialog appears.
                if (!AppUtils.isNetworkAvailable(this)) {
                    ToastHelper.showMessageRes(this, 2131887427);
                    return;
                }
                // The progress dialog stays up until either verification callback dismisses it.
                showProgress();
                SubscriptionManager2.getInstance().verifyInAppPurchase(this, billingClient, billingListener, new SubscriptionManager2.PurchaseCallback() {
                    @Override
                    public void onSuccess(OrderInfo orderInfo) {
                        dismissProgress();
                        // A non-null order and a null order each show a different message.
                        if (orderInfo!=null){
                            ToastHelper.showMessage(Activity_DiscountPage.this, getResources().getString(2131887846));
                        }else {
                            ToastHelper.showMessage(Activity_DiscountPage.this, getResources().getString(2131887840));
                        }
                    }

                    @Override
                    public void onFailure() {
                        dismissProgress();
                        // On failure the restore-failed dialog is shown, with app.isPad() passed
                        // in.
                        SupportReporter supportReporter = new SupportReporter(Activity_DiscountPage.this);
                        supportReporter.showRestoreFailedDialog(app.isPad());
                    }
                });
                break;

        }
    }

    /**
     * Created lazily by showProgress and reused for every later call.
     */
    public ProgressDialog loadingDialog;

    public void showProgress() {
        // Only one dialog is built per activity. It cannot be canceled, so it stays until
        // dismissProgress runs.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage(getString(2131886226));
            loadingDialog.setIndeterminate(true);
            loadingDialog.setCancelable(false);

        }
        loadingDialog.show();
    }

    @Override
    public void dismissProgress() {
        // Does nothing when the dialog was never created or is already hidden, so callbacks can
        // call it without checking.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Package-private accessors let same-package callbacks, such as PurchaseRestoreCallback, reach
     * the page's preferences and billing objects.
     */
    AppPrefs getHelper() {
        return helper;
    }

    BillingClient getBillingClient() {
        return billingClient;
    }

    PurchasesUpdatedListener getBillingListener() {
        return billingListener;
    }

    int getSourceCode() {
        return sourceCode;
    }
}
