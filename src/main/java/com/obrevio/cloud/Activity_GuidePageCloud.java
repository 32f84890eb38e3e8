/*
 * Runs the subscription guide page, where the user picks one of two plan rows and buys it through
 * Google Play. onCreate reads preferences and binds the views, then builds the billing client and
 * asks SubscriptionManager to load the plans. The plans arrive in updatePlanUi on the UI thread,
 * which fills productDetails, monthlyInfo, yearlyInfo and yearlyIntro. The purchase paths read
 * those fields, together with selectedPlan, which row clicks set. Each purchase path picks an
 * offer or base-plan token and starts the billing flow through SubscriptionManager2, asking the
 * server first when a login uid is stored. Billing results go to PurchaseUpdateHandler through
 * purchaseListener, and the page closes itself once the app reports a premium plan.
 */
package com.obrevio.cloud;

import app.tools.ToastHelper;

import app.util.AppPrefs;
import app.util.AnalyticsEvent;
import app.util.AppUtils;
import app.util.PromoKind;
import app.util.PurchasePricing;
import app.util.ViewUtils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import app.adapter.OcrApiAdapter;
import app.adapter.PurchaseAdapter;
import androidx.activity.OnBackPressedCallback;
import app.dialog2.SupportReporter;

import com.obrevio.data.MediaDetails;
import com.obrevio.login.AccountDialogs;
import com.obrevio.tinyscanfree.BaseAnalyticsActivity;
import com.obrevio.tinyscanfree.MyApplication;
import com.obrevio.tinyscanfree.R;
import com.obrevio.views.CenteredImageSpan;
import com.quatetro.phplogin.bean.OrderInfo;
import com.quatetro.phplogin.login.CHttpManager;

import com.android.billingclient.api.PurchasesUpdatedListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

public class Activity_GuidePageCloud extends BaseAnalyticsActivity implements View.OnClickListener {
    /**
     * Stays null until the plan callback delivers it; every purchase path checks for null, shows a
     * toast and stops, so clicks made before loading are harmless.
     */
    private  com.android.billingclient.api.ProductDetails productDetails;
    private RelativeLayout firstPlanPanel;
    private LinearLayout firstPlanLayout;
    private RelativeLayout secondPlanPanel;
    private LinearLayout secondPlanLayout;
    private LinearLayout secondPlanFooter;
    private  TextView discountText;
    private MyApplication application;
    private  TextView restoreText;
    private  ImageView closeButton;
    private  Button subscribeButton;
    private  TextView firstPlanPrice;
    private  TextView secondPlanPrice;
    private  LinearLayout subscribeContainer;
    private  TextView introPriceText;
    private PurchaseAdapter featureAdapter;
    private ArrayList features=new ArrayList();
    private boolean isFirstLaunch=true;
    LinearLayout introLayout;
    LinearLayout regularLayout;
    private  TextView titleText;
    private  RadioButton firstPlanRadio;
    private  RadioButton secondPlanRadio;
    private  TextView firstPlanNote;
    private  TextView secondPlanNote;
    /**
     * 0 means the first (monthly) row and 1 the second (yearly) row; it starts at 1 so the yearly
     * row counts as chosen before the user taps anything.
     */
    private  int selectedPlan = 1;
    private boolean googleIap=false;
    private int fromSource=0;
    private boolean isPremium=false;
    LinearLayout trialLayout;
    LinearLayout purchaseLayout;

    private Typeface mediumItalicFont;
    private Typeface mediumFont;
    private com.android.billingclient.api.BillingClient billingClient;
    String trialLabel;
    String welcomeLabel;
    String pricePrefixLabel;
    String pricePattern;
    String buttonLabel;
    ImageView headerImage;
     int savedIndex=0;
    private  String headline;
    private  String footnote;

    private TextView privacyText;
    private TextView termsText;
    private String subtitle;
    private AppPrefs preferences;
    private int retryCount=0;
    boolean isNewUser;
    private String priceFormat;
    private String trialFormat;
    private boolean darkTheme;
    boolean isBusy=false;

    /**
     * Both start as empty MediaDetails objects so token and price reads do not hit null before
     * updatePlanUi swaps in the loaded plans.
     */
    private  MediaDetails monthlyInfo = new MediaDetails();
    private   MediaDetails yearlyInfo = new MediaDetails();
    boolean showTrial=true;
    private OcrApiAdapter listAdapter;
    /**
     * Built with this activity at field time, so the same listener instance is given to the
     * billing client, the restore check and PurchaseUpdateHandler's verification call.
     */
    private PurchasesUpdatedListener purchaseListener = new PurchaseUpdateHandler(this);
    private TimerTask pendingTask;
    private Timer pendingTimer;
    private SubscriptionManager purchaseManager;
    private SubscriptionManager.PlansLoadedCallback billingCallback;
    /**
     * Set true in updatePlanUi only when the monthly plan has no trial but the yearly plan does;
     * it then swaps which plan the intro row and the regular row buy.
     */
    boolean yearlyIntro=false;

    // Accessors used by the purchase callback classes of this package.
    static com.android.billingclient.api.BillingClient getBillingClient(Activity_GuidePageCloud activity) {
        return activity.billingClient;
    }

    static AppPrefs getPreferences(Activity_GuidePageCloud activity) {
        return activity.preferences;
    }

    static PurchasesUpdatedListener getPurchaseListener(Activity_GuidePageCloud activity) {
        return activity.purchaseListener;
    }

    /**
     * Buys the plan behind the intro/trial row, which is the monthly plan unless yearlyIntro makes
     * it the yearly one. An offer token is preferred to the base-plan token, and hasIntroPricing
     * records whether an offer token was used, for the analytics report.
     */
    private void purchaseSelectedPlan() {
        monthlyInfo.getBasePlanToken();
        String selectedBasePlanId;
        String pricingPhaseId;
        boolean hasIntroPricing = true;
        boolean hasIntroPricing1;
        // The monthly choice is worked out first and kept as the default, so the yearly branch
        // below only overrides what it needs.
        if (!TextUtils.isEmpty(monthlyInfo.getOfferToken())) {
            selectedBasePlanId = monthlyInfo.getOfferToken();
            hasIntroPricing1 = true;
        } else {
            selectedBasePlanId = monthlyInfo.getBasePlanToken();
            hasIntroPricing1 = false;
        }
        pricingPhaseId = monthlyInfo.getPlanId();
        // Example: monthly has no offer token and yearlyIntro is true with a yearly offer token,
        // so the yearly offer token and yearly plan id are used and hasIntroPricing stays true.
        if(yearlyIntro){
            if(!TextUtils.isEmpty(yearlyInfo.getOfferToken())) {
                selectedBasePlanId = yearlyInfo.getOfferToken();
                pricingPhaseId = yearlyInfo.getPlanId();
            }else {
                selectedBasePlanId = yearlyInfo.getBasePlanToken();
                pricingPhaseId = yearlyInfo.getPlanId();
                hasIntroPricing = hasIntroPricing1;
            }
        } else {
            hasIntroPricing = hasIntroPricing1;
        }

        // The token choice above does not need productDetails, but the billing flow and server
        // check do, so the method stops here when the plans never loaded.
        if (productDetails == null) {
            ToastHelper.showToast(Activity_GuidePageCloud.this,getResources().getString(R.string.canot_get_google_play_store_plans_please_make_sure_this_device_support));
            return;
        }
        // With no login uid the billing flow starts at once; with one, verifyPurchase asks the
        // server first and starts the flow only from its success callback.
        if (TextUtils.isEmpty(preferences.getLoginUid())){
            SubscriptionManager2.getInstance().launchPurchaseFlow(this, productDetails, selectedBasePlanId,billingClient);
        }else {
            verifyPurchase(selectedBasePlanId, pricingPhaseId);

        }


        // Reported whichever branch ran, but not after the early return, so a click before the
        // plans load logs nothing.
        reportMarketingPageClick(preferences, PromoKind.guide.name(), pricingPhaseId, hasIntroPricing);
    }

    /**
     * Buys the plan behind the regular row, which is the yearly plan normally and the monthly plan
     * when yearlyIntro is set. An offer token wins over a base-plan token, and falling back to a
     * base-plan token sets hasIntroPricing to false.
     */
    private void purchaseOtherPlan() {
        boolean hasIntroPricing = true;
        String id = yearlyInfo.getPlanId();
        String selectedBasePlanId = "";
        if (yearlyIntro) {
            if(!TextUtils.isEmpty(monthlyInfo.getOfferToken())){
                selectedBasePlanId = monthlyInfo.getOfferToken();
            }else {
                selectedBasePlanId = monthlyInfo.getBasePlanToken();
                id=monthlyInfo.getPlanId();
                hasIntroPricing=false;
            }

        } else {
            if(!TextUtils.isEmpty(yearlyInfo.getOfferToken())) {
               selectedBasePlanId=yearlyInfo.getOfferToken();
            }else {
                selectedBasePlanId = yearlyInfo.getBasePlanToken();
                hasIntroPricing = false;
            }

        }
        // Same guard as in purchaseSelectedPlan: without loaded product details nothing is bought
        // or reported.
        if (productDetails == null) {
            ToastHelper.showToast(Activity_GuidePageCloud.this, getResources().getString(R.string.canot_get_google_play_store_plans_please_make_sure_this_device_support));
            return;
        }
        if (TextUtils.isEmpty(preferences.getLoginUid())) {
            SubscriptionManager2.getInstance().launchPurchaseFlow(this, productDetails, selectedBasePlanId, billingClient);
        } else {
            verifyPurchase(selectedBasePlanId, id);

        }
        reportMarketingPageClick(preferences, PromoKind.guide.name(), id, hasIntroPricing);
    }

    private void finishActivity() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Both rows are first reset to 48dp and then the chosen one grows to 56dp, so an index other
     * than 0 or 1 leaves both rows collapsed. requestLayout is needed because changing the params
     * alone does not re-measure the views.
     */
    private void setPlanHeights(int expandedIndex) {
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) firstPlanLayout.getLayoutParams();
        params1.height = AppUtils.dpToPx(this, 48);
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) secondPlanLayout.getLayoutParams();
        params2.height = AppUtils.dpToPx(this, 48);
        if (expandedIndex == 0) {
            params1.height = AppUtils.dpToPx(this, 56);
        }
        if (expandedIndex == 1) {
            params2.height = AppUtils.dpToPx(this, 56);
        }
        firstPlanLayout.requestLayout();
        secondPlanLayout.requestLayout();
    }
    /**
     * Sends the login uid, the Play product id and the chosen plan id to the server before any
     * payment. basePlanID is the offer or base-plan token, which only the billing flow uses.
     * Callers must have checked productDetails for null, since it is read here and again in the
     * callback.
     */
    private void verifyPurchase(String basePlanID,String productId) {
        CHttpManager.getInstance().checkPurchaseSuggest(preferences.getLoginUid(), productDetails.getProductId(), productId, new CHttpManager.CHttpPurchaseCallBack() {
            @Override
            public void onSuccess(Object result) {
                //检测到没问题，启动Google play交易
                SubscriptionManager2.getInstance().launchPurchaseFlow(Activity_GuidePageCloud.this, productDetails, basePlanID,billingClient);
            }

            // Shows an information dialog from SubscriptionManager2 in place of the purchase.
            @Override
            public void onEnable() {
                SubscriptionManager2.getInstance().showInfoDialog(Activity_GuidePageCloud.this);
            }

            @Override
            public void onFailure(String e) {
                ToastHelper.showToast(Activity_GuidePageCloud.this, e);

            }
        });
    }

    /**
     * Fills the feature list and its grid layout, then applies the plan price colours and the
     * restore handler through setupRestoreClick. It must run after initViews, because it reads
     * subscribeButton, restoreText and the plan price views.
     */
    private void setupPlanList() {
        LinearLayout container = (LinearLayout) findViewById(R.id.guide_activity_container);
        int intValue;
        int container_color;
        if (googleIap||isPremium) {
            Resources res = getResources();
            intValue = res.getColor(R.color.bg_google_iap_color);
            container_color=intValue;
            if(darkTheme){
                container_color=res.getColor(R.color.night_activity_bg3);
            }
        } else {
            Resources res = getResources();
            intValue = res.getColor(R.color.main_color);
            container_color=intValue;
            if(darkTheme){
                container_color=res.getColor(R.color.night_activity_bg3);
            }
        }
        subscribeButton.setText(getResources().getString(R.string.subscribe));
        // Bottom corners only; the top corners stay square.
        final int radiusDp = 18;
        final int strokeDp = 1;
        // A stored value of 1 selects the five-document feature list; any other value selects the
        // unlimited list.
        if(preferences.getLimit5Doc()==1){
            features=new ArrayList(Arrays.asList(getResources().getStringArray(R.array.joy_ocr_plans_limit5document_features)));
        }else{
            features=new ArrayList(Arrays.asList(getResources().getStringArray(R.array.joy_ocr_plans_unlimit_features)));
        }
         featureAdapter = new PurchaseAdapter(this,features,application.isPad(),darkTheme);
        listAdapter = new OcrApiAdapter(this);
        GridLayoutManager layoutManager;
        // Tablets use four columns and phones two, so with the span sizes below the first four
        // features form one row on a tablet and a 2x2 block on a phone.
        if(application.isPad()){
            layoutManager=new GridLayoutManager(this,4);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int i) {
                    // The first four items take one column each
                    if (i <= 3) {
                        return 1;
                    }
                    // Later items span the whole row
                    return 4;
                }
            });
        }else {
            layoutManager=new GridLayoutManager(this,2);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int i) {
                    // The first four items take one column each
                    if (i <= 3) {
                        return 1;
                    }
                    // Later items span the whole row
                    return 2;
                }
            });
        }

        int fillColor = getResources().getColor(R.color.fillbackground);
        if(darkTheme){
            fillColor=getResources().getColor(R.color.night_activity_bg3);
        }
        int radiusPx = AppUtils.dpToPx(this, radiusDp);
        int strokePx = AppUtils.dpToPx(this, strokeDp);
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.RECTANGLE);
        bg.setStroke(strokePx, fillColor);
        bg.setColor(fillColor);
        bg.setCornerRadii(new float[]{
                0, 0, 0, 0,          // top-left, top-right — square
                radiusPx, radiusPx,  // bottom corners — rounded
                radiusPx, radiusPx
        });
        // The dark-theme colours chosen in setupRestoreClick depend on selectedPlan, which is
        // still at its default of 1 here.
        setupRestoreClick();
    }

    /**
     * Binds every view and routes its clicks to onClick. Views that onClick switches on must be
     * bound here or their taps never arrive.
     */
    private void initViews() {
        titleText = (TextView) findViewById(R.id.guide_trial_title);
        applyTypeface(titleText);
        headerImage=findViewById(R.id.purchase_icon);
        introLayout=findViewById(R.id.intro_purchase_layout);
        regularLayout=findViewById(R.id.regular_purchase_layout);
        closeButton = (ImageView) findViewById(R.id.btn_close);
        restoreText = (TextView) findViewById(R.id.purchase_restore);
        subscribeContainer = (LinearLayout) findViewById(R.id.ll_subscribe_container);
        firstPlanRadio = (RadioButton) findViewById(R.id.rb_monthly_plan);
        secondPlanRadio = (RadioButton) findViewById(R.id.rb_yearly_plan);
        firstPlanNote = (TextView) findViewById(R.id.txt_monthly_note);
        secondPlanNote = (TextView) findViewById(R.id.txt_yearly_note);
        subscribeButton = (Button) findViewById(R.id.btn_subscribe_action);
        firstPlanPrice = (TextView) findViewById(R.id.tv_monthly_price);
        secondPlanPrice = (TextView) findViewById(R.id.tv_yearly_price);
        introPriceText = (TextView) findViewById(R.id.intro_guide_subtitle_free);
        trialLayout=findViewById(R.id.trial_adapter_item);
        purchaseLayout=findViewById(R.id.purchase_adapter_item);
        firstPlanLayout = findViewById(R.id.plan_monthly_row);
        secondPlanLayout = findViewById(R.id.plan_yearly_row);
        firstPlanPanel = findViewById(R.id.plan_monthly_panel);
        secondPlanPanel = findViewById(R.id.plan_yearly_panel);
        secondPlanFooter = findViewById(R.id.txt_intro_offer);
        discountText = findViewById(R.id.tv_save_badge);
        privacyText = findViewById(R.id.tv_privacy_link);
        termsText = findViewById(R.id.tv_terms_link);
        final TextView tvVoice = (TextView)findViewById(R.id.textview_voice);
        int id=R.drawable.voice_3;
        // The leading "1" is a placeholder character that the image span covering index 0 to 1
        // replaces, so the icon sits in front of the text.
        SpannableString spannableString = new SpannableString("1 "+getResources().getString(R.string.voice_control_ocr));
        CenteredImageSpan centeredImageSpan = new CenteredImageSpan(this, id);
        spannableString.setSpan(centeredImageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvVoice.setText(spannableString);


        // The container and the intro/regular items all lead to purchases, and the two rows, the
        // button and the links share this one listener.
        subscribeContainer.setOnClickListener(this);
        loadRealmFlag();
        purchaseLayout.setOnClickListener(this);
        trialLayout.setOnClickListener(this);
        firstPlanLayout.setOnClickListener(this);
        secondPlanLayout.setOnClickListener(this);
        subscribeButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        privacyText.setOnClickListener(this);
        termsText.setOnClickListener(this);
        playEntryAnimation(subscribeContainer);
    }

    /**
     * Only monthly and yearlyRetry6Month reach the screen; the second becomes the yearly plan, and
     * the other loaded variants are passed along no further.
     */
    private void handleProductDetails(com.android.billingclient.api.ProductDetails billingResult, MediaDetails monthly, MediaDetails yearlyRetry1Month, MediaDetails yearlyNonIntro, MediaDetails yearlyRetry6Month, MediaDetails trialPrice) {
        runUpdateOnUi(billingResult, monthly, yearlyRetry1Month, yearlyNonIntro, yearlyRetry6Month);
    }

    /**
     * Called once in onCreate and again from the SubscriptionManager2 listener, so the page also
     * closes if a premium plan is confirmed while it is open.
     */
    private void finishIfPremium() {
        if (MyApplication.isIspermiumplan()) {
            finish();
        }
    }

    /**
     * Must run on the UI thread, which runUpdateOnUi ensures. It stores the loaded plans, chooses
     * the intro or regular layout, greys out plans already bought and fills the price, trial and
     * savings texts.
     */
    private void updatePlanUi(com.android.billingclient.api.ProductDetails billingResult, MediaDetails yearlyRetry6Month, MediaDetails monthly) {
        productDetails = billingResult;
        yearlyInfo = yearlyRetry6Month;
        monthlyInfo = monthly;
        // A monthly trial wins over a yearly trial, and yearlyIntro is set only when the monthly
        // plan has none.
        if(monthlyInfo.getTrialPeriod()!=null){
            String PERIOD = monthlyInfo.getTrialPeriod();
            String period = formatTrialPeriod(PERIOD);
            secondPlanPrice.setText(period);
            introLayout.setVisibility(View.VISIBLE);
            regularLayout.setVisibility(View.GONE);
        }else if(yearlyInfo.getTrialPeriod()!=null){
            yearlyIntro=true;
            String PERIOD = yearlyInfo.getTrialPeriod();
            String period = formatTrialPeriod(PERIOD);
            secondPlanPrice.setText(period);
            introLayout.setVisibility(View.VISIBLE);
            regularLayout.setVisibility(View.GONE);
        }else  {
            introLayout.setVisibility(View.GONE);
            regularLayout.setVisibility(View.VISIBLE);
            if(application.isPad()){
                secondPlanLayout.setBackground(getResources().getDrawable(R.drawable.subscribe_item_background_sel_darkmodel_ipad));
            }else {
                secondPlanLayout.setBackground(getResources().getDrawable(R.drawable.subscribe_item_background_sel_darkmodel));

            }

            secondPlanRadio.setChecked(true);
            setPlanHeights(1);
            selectedPlan=1;
        }
        // A first-level purchase already on record shows its panel and disables the subscribe
        // button.
        if(preferences.getBuyLevel00()){
            firstPlanPanel.setVisibility(View.VISIBLE);
            firstPlanNote.setVisibility(View.GONE);
            setButtonDisabled(subscribeButton, subscribeContainer, secondPlanPrice);

        }else {
            firstPlanPanel.setVisibility(View.GONE);
            firstPlanNote.setVisibility(View.VISIBLE);
        }
        // The same check for the second plan also hides its intro footer; if both checks pass, the
        // button is disabled twice with the same result.
        if(preferences.getBuyLevel02()){
            secondPlanPanel.setVisibility(View.VISIBLE);
            secondPlanNote.setVisibility(View.GONE);
            secondPlanFooter.setVisibility(View.GONE);
            setButtonDisabled(subscribeButton, subscribeContainer, secondPlanPrice);
        }else {
            secondPlanPanel.setVisibility(View.GONE);
            secondPlanNote.setVisibility(View.VISIBLE);
            secondPlanFooter.setVisibility(View.VISIBLE);
        }
        if (monthlyInfo != null && yearlyInfo != null) {
            firstPlanPrice.setText(String.format(getResources().getString(R.string.paid_yearly_month), yearlyInfo.getFormattedPrice()));
            firstPlanNote.setText(getResources().getString(R.string.paid_monthly_note_1) + " " + monthlyInfo.getFormattedPrice());
            if(monthlyInfo.getTrialPeriod()!=null){
                String PERIOD = monthlyInfo.getTrialPeriod();
                String period = formatTrialPeriod(PERIOD);
                secondPlanPrice.setText(period);

                introPriceText.setText(getResources().getString(R.string.afterwardses)+" "+String.format(getResources().getString(R.string.paid_yearly_month2), monthlyInfo.getFormattedPrice()));
            }else {
                // Runs only when the monthly plan has no trial. It works out the savings badge and
                // the yearly note with its per-month part.
                long priceMicros = yearlyInfo.getPriceMicros();
                final String currencyCode;
                currencyCode = yearlyInfo.getCurrencyCode();
                boolean isUsd = "USD".equals(currencyCode);
                int priceValueInUnits = Math.round(priceMicros / 1_000_000.0f);
                double weeklyPriceInMicros = (double) priceMicros / 52;
                double weeklyPrice = weeklyPriceInMicros / 1_000_000.0;
                DecimalFormat df = new DecimalFormat("0.00");
                String weeklyPriceString = df.format(weeklyPrice);
                // Integer division turns micros into hundredths of a currency unit before the
                // double conversion, e.g. 4,990,000 micros becomes 499.
                double monthlyPrice = monthlyInfo.getPriceMicros() / 10000L;

                // Compares the monthly price with one 52nd of the yearly price, both in
                // hundredths. Example: yearly 52,000,000 micros gives 100 and monthly gives 499,
                // so ((499 - 100) / 499) * 100 = 79.96, which formats as "80" and shows as "80%".
                double percentage = ((monthlyPrice - weeklyPriceInMicros / 10000.0) / monthlyPrice) * 100.0;
                DecimalFormat perDf = new DecimalFormat("0");
                String percen = perDf.format(percentage);
                if (!TextUtils.isEmpty(percen)) {
                    percen = percen + "%";

                    discountText.setText(String.format(getResources().getString(R.string.savel), percen));
                }
                String firstYearMonthly = AppUtils.buildMonthlyPrice(1, yearlyInfo);
                String grayText = getResources().getString(R.string.equld) +
                        " " + yearlyInfo.getFormattedPrice() + " ( " +
                        String.format(getResources().getString(R.string.paid_yearly_month2), firstYearMonthly) + " )";

                SpannableString spannableString = new SpannableString(grayText);

                // Everything from the opening parenthesis to the end, the per-month part, is drawn
                // at 14dp; without a "(" no span is set.
                int startIndex = grayText.indexOf("(");
                int endIndex = grayText.length();

                if (startIndex != -1 && endIndex != -1) {
                    spannableString.setSpan(
                            new AbsoluteSizeSpan(AppUtils.dpToPx(this, 14)),
                            startIndex,
                            endIndex,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    );
                }
                secondPlanNote.setText(spannableString);
            }
            // When only the yearly plan has a trial, the texts are rewritten: the trial and
            // "afterwards" line follow the yearly plan, and the first row shows the monthly price.
            if(yearlyIntro){
                String PERIOD = yearlyInfo.getTrialPeriod();
                String period = formatTrialPeriod(PERIOD);
                secondPlanPrice.setText(period);
                introPriceText.setText(getResources().getString(R.string.afterwardses)+" "+String.format(getResources().getString(R.string.paid_yearly_month), yearlyInfo.getFormattedPrice()));
                firstPlanPrice.setText(String.format(getResources().getString(R.string.paid_yearly_month2), monthlyInfo.getFormattedPrice()));
            }

        }
    }

    private void playEntryAnimation(View v) {
        Animation slideUp = AnimationUtils.loadAnimation(this, R.anim.slide_up_fade_in);
        v.startAnimation(slideUp);
    }

    /**
     * The plan callback is not assumed to arrive on the main thread, so the view updates are
     * posted there.
     */
    private void runUpdateOnUi(com.android.billingclient.api.ProductDetails billingResult, MediaDetails monthly, MediaDetails yearlyRetry1Month, MediaDetails yearlyNonIntro, MediaDetails yearlyRetry6Month) {
        runOnUiThread(()->updatePlanUi(billingResult, yearlyRetry6Month, monthly));
    }

    private void loadRealmFlag(){
        if(application.isPad()){
            boolean hasgetrealmfirst = MyApplication.hasgetrealmfirst;
        }else {
            boolean hasgetrealmfirst = MyApplication.hasgetrealmfirst;
        }
    }

    /**
     * The callback is enabled from the start and owned by this activity's lifecycle, so back
     * always closes the page with RESULT_OK.
     */
    private void registerBackCallback() {
        OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finishActivity();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
    }

    /**
     * Besides the restore handler, this recolours the two plan prices for the selected plan when
     * darkTheme is set. Each call replaces the restore listener and repeats the expand-toggle
     * setup.
     */
    private void setupRestoreClick() {
        if(selectedPlan==0){
            if(darkTheme){
                firstPlanPrice.setTextColor(getResources().getColor(R.color.night_activity_text_color));
                secondPlanPrice.setTextColor(getResources().getColor(R.color.white_D9));            }
        }else if(selectedPlan==1){
            if(darkTheme){
                firstPlanPrice.setTextColor(getResources().getColor(R.color.white_D9));
                secondPlanPrice.setTextColor(getResources().getColor(R.color.night_activity_text_color));            }

        }
        RelativeLayout container = (RelativeLayout) findViewById(R.id.ll_feature_list_container);
        View iv_expand = findViewById(R.id.iv_expand);

        ViewUtils.setupExpandToggle(container,iv_expand);
        // Restoring needs a network. It shows a progress message, asks SubscriptionManager2 to
        // check existing purchases, and dismisses the message in both callbacks before reporting.
        restoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isNetworkAvailable(Activity_GuidePageCloud.this)) {
                    showProgress(getResources().getString(R.string.dislog_query_purchase_data));
                    SubscriptionManager2.getInstance().verifyInAppPurchase(Activity_GuidePageCloud.this, billingClient, purchaseListener, new SubscriptionManager2.PurchaseCallback() {
                        @Override
                        public void onFailure() {
                            dismissProgress();
                            SupportReporter reporter = new SupportReporter(Activity_GuidePageCloud.this);
                            reporter.showRestoreFailedDialog(application.isPad());
                        }

                        @Override
                        public void onSuccess(OrderInfo premiumPlan) {
                            dismissProgress();
                            // A null order counts as "nothing to restore" and gets the failure
                            // message, while onFailure opens the support dialog instead.
                            if(premiumPlan!=null){
                                ToastHelper.showMessage(Activity_GuidePageCloud.this,getResources().getString(R.string.restore_purchase_successed));
                            }else{
                                ToastHelper.showMessage(Activity_GuidePageCloud.this,getResources().getString(R.string.restore_purchase_failed));
                            }

                        }
                    });


                } else {
                    ToastHelper.showToastRes(Activity_GuidePageCloud.this, R.string.canot_get_google_play_store_plans_please_make_sure_this_device_support);
                }

            }
        });
    }
    /**
     * Turns an ISO 8601 period such as "P3D" into the trial-days text. null gives "3", "P1W" or
     * any period without "D" gives "7", and a day period reads only the single character after
     * "P", so it covers one to nine days.
     */
    public String formatTrialPeriod(String PERIOD) {
        String length = "3"; // Used when no period is known
        if (PERIOD != null) {
            length = "7";
            if (!PERIOD.equals("P1W") && PERIOD.contains("D")) {
                length = PERIOD.substring(1, 2);
            }
        }
        return String.format(getResources().getString(R.string.free_trial_days), length);
    }

    /**
     * Restyles the button, its container and the given price as unavailable, and blocks clicks on
     * the button itself; 0x80 alpha makes the text half-transparent white.
     */
    public void setButtonDisabled(Button btn, View layout_btn,TextView planprice) {
        btn.setBackground(getResources().getDrawable(R.drawable.subscribe_item_btn_disable));
        btn.setTextColor(Color.parseColor("#80FFFFFF"));
        btn.setClickable(false);
        layout_btn.setBackground(getResources().getDrawable(R.drawable.subscribe_item_btn_disable));
        planprice.setTextColor(getResources().getColor(R.color.night_text_25));
    }

    public void setButtonEnabled(Button btn, View layout_btn,TextView planprice) {
        btn.setBackground(getResources().getDrawable(R.drawable.subscribe_item_btn_enable));
        btn.setTextColor(getResources().getColor(R.color.night_activity_bg3));
        btn.setClickable(true);
        layout_btn.setBackground(getResources().getDrawable(R.drawable.subscribe_item_btn_enable));
        planprice.setTextColor(getResources().getColor(R.color.night_activity_bg3));
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 3 is treated as a finished purchase: a success toast is shown and the page
        // closes. All other codes are ignored.
        switch (requestCode) {
            case 3:
                ToastHelper.showToastRes(this, R.string.purchase_success);
                Activity_GuidePageCloud.this.finish();
                break;
            default:
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The cancel control logs an event and closes with RESULT_OK, while btn_close below
            // closes without setting a result.
            case R.id.guide_trial_close: {
                AccountDialogs.logEvent(AnalyticsEvent.guide_cancel.toString(),this);
                finishActivity();
            }
            break;
            case R.id.btn_close:
                finish();
                break;
            case R.id.ll_subscribe_container:
            // The container and the trial item both report the purchase page with plan type 1
            // before buying the intro-row plan.
            case R.id.trial_adapter_item:{
                PurchasePricing.showPurchasePage(this,0,1);
                purchaseSelectedPlan();
            }
           break;
            case R.id.purchase_adapter_item:
                PurchasePricing.showPurchasePage(this,0,0);
                purchaseOtherPlan();
            break;

            // These two ids only change selectedPlan and the price colours; they do not move the
            // radio buttons or row heights.
            case R.id.plan_monthly_layout: {
                selectedPlan = 0;
                setupRestoreClick();
            }
            break;
            case R.id.plan_yearly_layout: {
                selectedPlan = 1;
                setupRestoreClick();
            }
            break;
            // The row click keeps the radio buttons, heights, backgrounds and selectedPlan in
            // step. It enables the button only if this plan is not already bought, which undoes a
            // disable left by the other row.
            case R.id.plan_monthly_row:
                selectedPlan = 0;
                firstPlanRadio.setChecked(true);
                setPlanHeights(0);
                secondPlanRadio.setChecked(false);
                if (application.isPad()) {
                    firstPlanLayout.setBackground(getResources().getDrawable(R.drawable.subscribe_item_background_sel_darkmodel_ipad));
                    secondPlanLayout.setBackground(getResources().getDrawable(R.drawable.plan_param_panel_ipad));
                } else {
                    firstPlanLayout.setBackground(getResources().getDrawable(R.drawable.subscribe_item_background_sel_darkmodel));
                    secondPlanLayout.setBackground(getResources().getDrawable(R.drawable.plan_param_panel));

                }
                if(preferences.getBuyLevel00()){
                    setButtonDisabled(subscribeButton, subscribeContainer, secondPlanPrice);
                }else {
                    setButtonEnabled(subscribeButton, subscribeContainer, secondPlanPrice);
                }
            break;
            case R.id.plan_yearly_row: {
                selectedPlan = 1;
                firstPlanRadio.setChecked(false);
                secondPlanRadio.setChecked(true);
                setPlanHeights(1);
                if (application.isPad()) {
                    secondPlanLayout.setBackground(getResources().getDrawable(R.drawable.subscribe_item_background_sel_darkmodel_ipad));
                    firstPlanLayout.setBackground(getResources().getDrawable(R.drawable.plan_param_panel_ipad));

                } else {
                    secondPlanLayout.setBackground(getResources().getDrawable(R.drawable.subscribe_item_background_sel_darkmodel));
                    firstPlanLayout.setBackground(getResources().getDrawable(R.drawable.plan_param_panel));

                }
                if(preferences.getBuyLevel02()){
                    setButtonDisabled(subscribeButton, subscribeContainer, secondPlanPrice);
                }else {
                    setButtonEnabled(subscribeButton, subscribeContainer, secondPlanPrice);
                }
            }
            break;
                // Buys whichever row selectedPlan marks. Index 0 takes the monthly plan with plan
                // type 1, index 1 takes the yearly plan with plan type 0, and the offer token is
                // preferred in both cases.
                case R.id.btn_subscribe_action: {
                AccountDialogs.logEvent(AnalyticsEvent.guide_nextcontinue.toString(),this);
                int planType=1;
                String selectedBasePlanId="";
                String pricingPhaseId="";
                int index=selectedPlan;
                if(index==0) {
                    if(!TextUtils.isEmpty(monthlyInfo.getOfferToken())){
                        selectedBasePlanId=monthlyInfo.getOfferToken();
                        pricingPhaseId=monthlyInfo.getPlanId();
                    }else {
                        selectedBasePlanId=monthlyInfo.getBasePlanToken();
                        pricingPhaseId=monthlyInfo.getPlanId();
                    }

                }else {
                    planType=0;
                    if(index==1){
                        pricingPhaseId=yearlyInfo.getPlanId();
                        if(!TextUtils.isEmpty(yearlyInfo.getOfferToken())){
                            selectedBasePlanId=yearlyInfo.getOfferToken();
                        }else {
                            selectedBasePlanId=yearlyInfo.getBasePlanToken();
                        }
                    }

                }
                // This return comes after the continue event is logged but before the purchase
                // page and click are reported, so a click before loading is only counted once.
                if (productDetails == null) {
                    ToastHelper.showToast(Activity_GuidePageCloud.this, getResources().getString(R.string.canot_get_google_play_store_plans_please_make_sure_this_device_support));
                    return;
                }
                PurchasePricing.showPurchasePage(this,0,planType);
                reportMarketingPageClick(preferences, PromoKind.guide.name(), pricingPhaseId, false);
                if (TextUtils.isEmpty(preferences.getLoginUid())){
                    SubscriptionManager2.getInstance().launchPurchaseFlow(this, productDetails, selectedBasePlanId,billingClient);
                }else {
                    verifyPurchase(selectedBasePlanId,pricingPhaseId);

                }
                }
                break;
            // Opens the policy page in a browser. If no app can handle the intent, the exception
            // is printed and the click does nothing.
            case R.id.tv_privacy_link: {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url;
                    content_url = Uri.parse("https://www.paperapp.example/privacy");
                    intent.setData(content_url);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                break;
            }
            case R.id.tv_terms_link: {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url;
                    content_url = Uri.parse(getResources().getString(R.string.tos_uri));
                    intent.setData(content_url);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                break;
            }
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Order matters here. Preferences come before initViews, initViews comes before setupPlanList,
     * and the billing client must exist before loadDefaultPlans and the purchase check use it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = MyApplication.getApplication(this);
        // Only phones are locked to portrait; tablets keep rotating.
        if(!application.isPad()){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        Window window = getWindow();
        // Lets content draw behind the status bar with a transparent background; the navigation
        // bar colour set to bg_white afterwards replaces the transparent one.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.bg_white));

        preferences = AppPrefs.getInstance(this);
        purchaseManager = SubscriptionManager.getInstance(this);
        darkTheme=false;
        setContentView(R.layout.activity_guide_page);

        mediumItalicFont = Typeface.createFromAsset(getAssets(),"fonts/Roboto-MediumItalic_1.ttf");
        mediumFont = Typeface.createFromAsset(getAssets(),"fonts/Roboto-Medium.ttf");
        // A stored sale type of -1 is replaced by 0; savedIndex is forced back to 0 a few lines
        // later either way.
        savedIndex= preferences.getSaleType();
        if(preferences.getSaleType()==-1){
            preferences.setSaleType(0);
            savedIndex=0;
        }
        int comeIap = preferences.getComeIap();
        if (comeIap == 0) {
            isNewUser = true;
        } else {
            isNewUser = false;
        }
        savedIndex=0;
        headline=getResources().getString(R.string.unlock_more_features_upgrade_your_plan);
        footnote=getResources().getString(R.string.unlock_more_description_text);
        subtitle = getResources().getString(R.string.unlock_more_description_text_2);
        welcomeLabel=getResources().getString(R.string.no_yearly_discount);
        trialLabel=getResources().getString(R.string.purchase_monthly_plan);
        pricePattern=getResources().getString(R.string.paid_yearly_month2);
        pricePrefixLabel=getResources().getString(R.string.billed_monthly);
        buttonLabel=getResources().getString(R.string.subscribe_for);
        initViews();
        Intent intent = getIntent();

        SharedPreferences sharedTinyPreferences = getSharedPreferences("TinyScanPro", Context.MODE_PRIVATE);
        int level = sharedTinyPreferences.getInt("NO_limit_Document_4.2.5_20_80_90_10", -1);
        // Level 2 in the separate preferences file, or the no-limit flag, both mark the user as
        // premium, which selects the premium colour branch in setupPlanList.
        if(level==2||preferences.getNoLimit()){
            isPremium=true;
        }
        fromSource=getIntent().getIntExtra("fromwhich", 0);
        priceFormat=getResources().getString(R.string.paid_yearly_month2);
        trialFormat=getResources().getString(R.string.then_price_period);
        googleIap=getSharedPreferences("msp", Context.MODE_PRIVATE).getBoolean("GOOGLE_IAP", false);
        // Switches the sale on at most once: after this, specialTimes is 2 and the condition
        // fails. Google IAP users and premium users are skipped.
        if(!preferences.getShowSale()&&(preferences.getSpecialTimes()==0||preferences.getSpecialTimes()==1)&&!googleIap&&!isPremium){
            preferences.setSpecialTimes(2);
            preferences.setShowSale(true);
        }
        setupPlanList();
        registerBackCallback();
        // Every parameter is passed on; handleProductDetails decides which plans reach the screen.
        billingCallback = (billingResult, monthly, yearlyRetry1Month, yearlyNonIntro, yearlyRetry6Month, trialPrice) -> {
            handleProductDetails(billingResult, monthly, yearlyRetry1Month, yearlyNonIntro, yearlyRetry6Month, trialPrice);
        };
        // The same purchaseListener is used for building the client and for the purchase check, so
        // every update ends in PurchaseUpdateHandler.
        billingClient = SubscriptionManager2.getInstance().buildBillingClient(this, purchaseListener);
        purchaseManager.loadDefaultPlans(billingClient, billingCallback);
        SubscriptionManager2.getInstance().verifyInAppAndCheck(this, billingClient, purchaseListener,null);
        // The listener re-checks the premium flag on each notification, and the direct call covers
        // a premium state that already exists.
        SubscriptionManager2.getInstance().addListener(() -> finishIfPremium());
        finishIfPremium();
        PurchasePricing.showBeginPage(this, 0);
        reportMarketingPageViewWithAbTest(preferences, PromoKind.guide.name());
        application.setMarketType(PromoKind.guide.name());

    }

    /**
     * Cancels and clears any pending timer and task so they cannot fire after the page is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pendingTimer != null) {
            pendingTimer.cancel();
            pendingTimer = null;
        }
        if (pendingTask != null) {
            pendingTask.cancel();
            pendingTask = null;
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


}
