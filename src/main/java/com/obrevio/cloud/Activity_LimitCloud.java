/*
 * Runs a three-stage, time-limited yearly subscription offer, where each stage lasts 30 minutes
 * and the stage number and its end time persist in AppPrefs across visits. onCreate connects Play
 * Billing and reads three base plans' prices into per-stage ProductInfo holders. Meanwhile a
 * worker thread captures the start time and posts to the handler, which reconciles the saved stage
 * and then starts the countdown or closes the screen. buildStepViews draws three rows and rebinds
 * the countdown text fields that the timer writes to. The buy button picks the current stage's
 * offer token, and purchaseListener verifies completed purchases before finishing.
 */
package com.obrevio.cloud;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.obrevio.adpter.StepAdapter;
import com.obrevio.data.ProductInfo;
import com.obrevio.orderverify.OrderVerify;
import com.obrevio.orderverify.TaskCallback;
import com.obrevio.orderverify.VerifyResponse;
import com.obrevio.tinyscanfree.MyApplication;
import com.obrevio.tinyscanfree.BaseAnalyticsActivity;
import com.obrevio.tinyscanfree.R;
import com.quatetro.phplogin.login.CHttpManager;

import app.tools.ToastHelper;
import app.common.dialog.RestoreDialog;
import app.ui.binding.ActivityLimitCloudBinding;
import app.ui.binding.ItemStepBinding;
import app.ui.binding.ItemStepTrialBinding;
import app.common.util.SubscriptionHelper;
import app.common.util.CountDownTimerCompat;
import app.util.AppPrefs;
import app.common.util.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Activity_LimitCloud extends BaseAnalyticsActivity implements View.OnClickListener {

    private MyApplication app;
    AppPrefs prefs;

    /**
     * Built in initBilling with purchaseListener attached; the same client is passed to every
     * SubscriptionManager2 call, so initBilling must run before any purchase or order query.
     */
    private BillingClient billingClient;
    /**
     * Offer tokens taken from the offer entry whose pricing phase recurs without end, one per
     * stage; onClick uses them only when the matching discount token below is empty.
     */
    private String firstOfferToken;
    private String secondOfferToken;
    private String thirdOfferToken;

    HashMap<Integer, ProductInfo> stepInfoMap = new HashMap<>();
    private TextView hoursText;
    private TextView minutesText;
    private TextView secondsText;
    /**
     * Current time captured on the worker thread in initStepList; the handler and startCountdown
     * measure the saved end time against it, so it must be set before message 1 is handled.
     */
    private long startTime;
    private CountDownTimerCompat countdownTimer;
    /**
     * Stage read from prefs before the handler reconciles it; comparing the two tells the handler
     * whether the stage moved while the screen was closed.
     */
    private int initialStep;
    /**
     * Offer tokens from finite-recurring (introductory or trial) phases; onClick prefers these
     * over the plain tokens whenever they are non-empty.
     */
    private  String firstDiscountOfferToken;
    private  String secondDiscountOfferToken;
    private  String thirdDiscountOfferToken;
    /**
     * Set only by closeWithAnalytics, so onDestroy can tell a cancel or back close from any other
     * finish and log close_step only for the latter.
     */
    private boolean closedByUser = false;


    ActivityLimitCloudBinding binding;
    StepAdapter stepAdapter;
    Typeface typeface;

    /**
     * Stays null until billing returns the product; onClick treats null as no connection and shows
     * a toast instead of buying.
     */
    private ProductDetails productDetails;
    /**
     * One holder per stage, created up front so buildStepViews and showStepInfo can read them
     * before billing fills in prices; getPrice stays unset until then.
     */
    private ProductInfo firstStepInfo = new ProductInfo();
    private ProductInfo secondStepInfo = new ProductInfo();
    private ProductInfo thirdStepInfo = new ProductInfo();
    /**
     * Fired by the billing query after its last offer entry; assigned in onCreate before
     * initBilling so the callback is in place when results arrive.
     */
    private SuccessCallback subsLoadedCallback;
    /**
     * Existing order IDs filled by queryOrderIds in onCreate; when non-empty, onClick routes the
     * buy button to upgradeWithOrders instead of a new purchase.
     */
    private List<String> orderIds = new ArrayList<>();
    /**
     * Localized bill text in which each literal xxx is replaced by a formatted price when rows are
     * built.
     */
    String yearBillTemplate;
    private int selectedStep;


    /**
     * Logs the close tap, then marks the close as user-initiated before finishing so onDestroy
     * skips its own close_step event.
     */
    private void closeWithAnalytics() {
        app.mFirebaseAnalytics.logEvent("tap_step_close", null);
        closedByUser = true;
        finish();
    }

    /**
     * Asks the server whether this user should buy directly; onEnable shows a suggestion dialog
     * instead of billing, onSuccess starts the Play purchase with the chosen token, and onFailure
     * shows the server message. productType receives the stage's base plan ID from onClick.
     */
    private void startPurchaseSuggest(String offerToken,  String productType) {
        CHttpManager.getInstance().checkPurchaseSuggest(prefs.getUserId(), productDetails.getProductId(), productType, new CHttpManager.CHttpPurchaseCallBack() {
            @Override
            public void onEnable() {
                SubscriptionManager2.getInstance().showSuggestDialog(Activity_LimitCloud.this);
            }

            @Override
            public void onSuccess(Object object) {
                SubscriptionManager2.getInstance().launchPurchaseFlow(Activity_LimitCloud.this, productDetails, offerToken, billingClient);
            }

            @Override
            public void onFailure(String msg) {
                ToastHelper.show(Activity_LimitCloud.this, msg);
            }


        });
    }

    /**
     * Sets up the list adapter, remembers the pre-reconciliation stage, and hands timing off to
     * the handler; nothing here starts the countdown directly.
     */
    private void initStepList() {
        stepAdapter = new StepAdapter(this);
        binding.stepList.setAdapter(stepAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        binding.stepList.setLayoutManager(layoutManager);
        initialStep = prefs.getStep();
        // The current time is read on a worker thread and delivered to the main-thread handler as
        // message 1, which does all prefs and UI work.
        new Thread(new Runnable() {
            @Override
            public void run() {
                startTime = ScreenUtils.getCurrentTime();
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        }).start();

    }

    /**
     * Connects billing and queries the subscription product asynchronously, then lays out the buy,
     * cancel, privacy and restore controls synchronously; prices reach the UI later through
     * subsLoadedCallback.
     */
    private void initBilling() {
        billingClient = SubscriptionManager2.getInstance().buildBillingClient(this, purchaseListener);
        SubscriptionManager2.getInstance().startBillingConnection(billingClient, new SubscriptionManager2.BillingSetupListener() {
            @Override
            public void onSetupFinished(BillingResult billingResult) {
                // On a successful query, only the first returned product is used; each of its
                // offer entries is matched by base plan ID to one of the three stages.
                SubscriptionManager2.getInstance().querySkuDetails(SubscriptionManager2.bsTsFc01, BillingClient.ProductType.SUBS, billingClient, new SubscriptionManager2.SkuDetailsListener() {
                    @Override
                    public void onSuccess(List<ProductDetails> list) {
                        productDetails = list.get(0);
                        List<ProductDetails.SubscriptionOfferDetails> offerDetailsList = productDetails.getSubscriptionOfferDetails();
                        int i = 0;
                        // When several offer entries share a base plan ID, later entries overwrite
                        // tokens and prices written by earlier ones, so the final values depend on
                        // the order billing returns them.
                        for (ProductDetails.SubscriptionOfferDetails offerDetail : offerDetailsList) {
                            String offerId = offerDetail.getBasePlanId();
                            offerDetail.getOfferId();
                            List<ProductDetails.PricingPhase> pricingPhase = offerDetail.getPricingPhases().getPricingPhaseList();
                            if (SubscriptionManager2.fcYearly01.equals(offerId)) {
                                for (ProductDetails.PricingPhase pricePhase : pricingPhase) {
                                    int recurrenceMode = pricePhase.getRecurrenceMode();
                                    // In Play Billing, recurrence mode 1 is infinite recurring,
                                    // the regular price that continues after any intro phase, and
                                    // mode 2 is finite recurring, an introductory phase.
                                    if (recurrenceMode == 1) {
                                        firstStepInfo.setPrice(pricePhase.getFormattedPrice());
                                        firstStepInfo.setPriceMicros(pricePhase.getPriceAmountMicros());
                                        firstStepInfo.setCurrencyCode(pricePhase.getPriceCurrencyCode());
                                        firstOfferToken = offerDetail.getOfferToken();
                                    }else if (recurrenceMode == 2) {
                                        firstDiscountOfferToken = offerDetail.getOfferToken();
                                        // A finite phase priced at 0 micros is treated as a free
                                        // trial and only its billing period is kept; any other
                                        // amount is stored as an intro price in text and micros.
                                        if (pricePhase.getPriceAmountMicros() == 0){
                                            firstStepInfo.setFreeTrialPeriod(pricePhase.getBillingPeriod());
                                        }else {
                                            firstStepInfo.setIntroPrice(pricePhase.getFormattedPrice());
                                            firstStepInfo.setIntroPriceMicros(pricePhase.getPriceAmountMicros());
                                        }
                                    }
                                }
                            } else if (SubscriptionManager2.fcYearly02.equals(offerId)) {
                                for (ProductDetails.PricingPhase pricePhase : pricingPhase) {
                                    int recurrenceMode = pricePhase.getRecurrenceMode();
                                    if (recurrenceMode == 1) {
                                        secondStepInfo.setPrice(pricePhase.getFormattedPrice());
                                        secondStepInfo.setPriceMicros(pricePhase.getPriceAmountMicros());
                                        secondStepInfo.setCurrencyCode(pricePhase.getPriceCurrencyCode());
                                        secondOfferToken = offerDetail.getOfferToken();
                                    } else if (recurrenceMode == 2) {
                                        secondDiscountOfferToken = offerDetail.getOfferToken();
                                        if (pricePhase.getPriceAmountMicros() == 0){
                                            secondStepInfo.setFreeTrialPeriod(pricePhase.getBillingPeriod());
                                        }else {
                                            secondStepInfo.setIntroPrice(pricePhase.getFormattedPrice());
                                            secondStepInfo.setIntroPriceMicros(pricePhase.getPriceAmountMicros());
                                        }
                                    }
                                }
                            } else if (SubscriptionManager2.fcYearly03.equals(offerId)) {
                                for (ProductDetails.PricingPhase pricePhase : pricingPhase) {
                                    int recurrenceMode = pricePhase.getRecurrenceMode();
                                    if (recurrenceMode == 1) {
                                        thirdStepInfo.setPrice(pricePhase.getFormattedPrice());
                                        thirdStepInfo.setPriceMicros(pricePhase.getPriceAmountMicros());
                                        thirdStepInfo.setCurrencyCode(pricePhase.getPriceCurrencyCode());
                                        thirdOfferToken = offerDetail.getOfferToken();
                                    } else if (recurrenceMode == 2) {
                                        thirdDiscountOfferToken = offerDetail.getOfferToken();
                                        if (pricePhase.getPriceAmountMicros() == 0){
                                            thirdStepInfo.setFreeTrialPeriod(pricePhase.getBillingPeriod());
                                        } else {
                                            thirdStepInfo.setIntroPrice(pricePhase.getFormattedPrice());
                                            thirdStepInfo.setIntroPriceMicros(pricePhase.getPriceAmountMicros());
                                        }
                                    }
                                }
                            }
                            // Fires the loaded callback once, after the last entry has been
                            // processed, so the rows are rebuilt with all three stages filled; an
                            // empty offer list never fires it.
                            if (i == offerDetailsList.size() - 1) {
                                if (subsLoadedCallback != null) {
                                    subsLoadedCallback.onSuccess();
                                }

                            }
                            i++;
                        }


                    }

                    // Query failure leaves productDetails null, so the buy button keeps showing
                    // the no-network toast.
                    @Override
                    public void onFailure() {

                    }
                });

            }

            @Override
            public void onDisconnected() {

            }
        });

        // On tablets the buy button is given fixed 48dp height and wide 120dp side margins so it
        // does not stretch across the screen.
        if (app.isPad()) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(this, 48));
            layoutParams.setMargins(ScreenUtils.dpToPx(this, 120), ScreenUtils.dpToPx(this, 12), ScreenUtils.dpToPx(this, 120), ScreenUtils.dpToPx(this, 40));
            binding.buyButton.setLayoutParams(layoutParams);
        }

        binding.buyButton.setOnClickListener(this);
        binding.buyButton.setBackground(createContinueBackground());
        // Gives the cancel button a 56dp square and pushes it below the status bar, because
        // onCreate lays the content out behind a transparent status bar.
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(ScreenUtils.dpToPx(this, 56), ScreenUtils.dpToPx(this, 56));
        relativeLayoutParams.setMargins(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        binding.cancelButton.setLayoutParams(relativeLayoutParams);
        binding.cancelButton.setOnClickListener(this);
        binding.continueText.setTypeface(typeface);

        // Text and label come from the same resource, so the label is always found at index 0 and
        // the spans cover the whole string; if it were not found, start and end stay 0 and the
        // spans would be empty.
        String privacyText = getResources().getString(R.string.privacy_policy);
        String privacyLabel = getResources().getString(R.string.privacy_policy);
        int linkStart = 0, linkEnd = 0;
        if (privacyText.contains(privacyLabel)) {
            linkStart = privacyText.indexOf(privacyLabel);
            linkEnd = linkStart + privacyLabel.length();
        }
        SpannableString privacySpan = new SpannableString(privacyText);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        privacySpan.setSpan(underlineSpan, linkStart, linkEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Opens the privacy policy in a browser via ACTION_VIEW; any exception, such as no app
        // able to handle the intent, is swallowed so the tap does nothing.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse("https://www.iubenda.com/privacy-policy/00000000");
                    intent.setData(content_url);
                    startActivity(intent);
                } catch (Exception ignored) {
                }
            }
        };
        int color=ContextCompat.getColor(this, R.color.white50);
        privacySpan.setSpan(clickableSpan, linkStart, linkEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(color);
        privacySpan.setSpan(colorSpan1, linkStart, linkEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.privacyText.setText(privacySpan);
        // LinkMovementMethod is required for the ClickableSpan to receive taps; without it the
        // text would only look like a link.
        binding.privacyText.setMovementMethod(LinkMovementMethod.getInstance());

        String restore = getResources().getString(R.string.restore1);
        SpannableString restorespan = new SpannableString(restore);
        UnderlineSpan underlineSpan1 = new UnderlineSpan();
        restorespan.setSpan(underlineSpan1, 0, restore.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The restore span covers the whole string and opens RestoreDialog, sized for tablets when
        // isPad is true.
        ClickableSpan restoreclick = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                new RestoreDialog(Activity_LimitCloud.this).show(app.isPad());
            }
        };
        restorespan.setSpan(restoreclick, 0, restore.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan3 = new ForegroundColorSpan(color);
        restorespan.setSpan(colorSpan3, 0, restore.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.restoreText.setText(restorespan);
        binding.restoreText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void refreshSteps() {
        buildStepViews();
    }

    /**
     * subsLoadedCallback runs on a billing thread, so the rebuild is posted to the UI thread
     * before touching views.
     */
    private void refreshStepsOnUi() {
        runOnUiThread(this::refreshSteps);
    }

    /**
     * Returns a pressed/focused/selected look filled with iapback2 and a default left-to-right
     * gradient, both with 10dp corners.
     */
    private StateListDrawable createContinueBackground() {
        int cornerRadius = ScreenUtils.dpToPx(Activity_LimitCloud.this, 10);
        int borderWidth = ScreenUtils.dpToPx(Activity_LimitCloud.this, 1);
        getResources().getColor(R.color.premiumcolor);
        int iapColorback2 = getResources().getColor(R.color.iapback2);
        GradientDrawable radius = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{getResources().getColor(R.color.nextcolorstart), getResources().getColor(R.color.nextcolorend)});
        radius.setShape(GradientDrawable.RECTANGLE);
        radius.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius});
        GradientDrawable disabledIapDrawable = new GradientDrawable();
        disabledIapDrawable.setShape(GradientDrawable.RECTANGLE);
        disabledIapDrawable.setStroke(borderWidth, iapColorback2);
        disabledIapDrawable.setColor(iapColorback2);
        disabledIapDrawable.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius});
        // StateListDrawable picks the first state set that matches, so the specific states are
        // added first and the empty catch-all set last; added earlier, the gradient would hide
        // every other state.
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, disabledIapDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, disabledIapDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, disabledIapDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, disabledIapDrawable);
        stateListDrawable.addState(new int[]{}, radius);
        return stateListDrawable;
    }

    /**
     * Created on the main thread during field initialization, so the default constructor binds it
     * to the main looper and handleMessage can touch prefs and views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 1) {
                // A saved end time of 0 means no stage has started yet, so stage 1 begins now and
                // ends 30 minutes from startTime.
                long saveTime = prefs.getStepEndTime();
                if (saveTime == 0) {
                    prefs.setStepEndTime(startTime + 30 * 60 * 1000);
                    prefs.setStep(1);
                } else {
                    int saveStep = prefs.getStep();
                    // Only an expired end time is advanced; an end time still ahead keeps the
                    // saved stage and its remaining time. Example: saved stage 1 ending at T,
                    // opened at T+45min: first pass gives T+30 and stage 2, second gives T+60 and
                    // stage 3, which is at or after now, so stage 3 is stored with 15 minutes
                    // left.
                    if (saveTime < startTime) {
                        // Move forward in 30-minute steps until the saved end time lies ahead of now
                        while (saveStep <= 3) {
                            if (saveTime < startTime) {
                                saveTime = saveTime + 30 * 60 * 1000;
                                saveStep = saveStep + 1;
                            }
                            if (saveTime >= startTime) {
                                break;
                            }
                        }
                        // Running past stage 3 stores 10 and leaves the old end time in place.
                        // Example: stage 1 ending at T, opened at T+100min advances through T+30,
                        // T+60 and T+90 to stage 4, which exits the loop.
                        if (saveStep > 3){
                            prefs.setStep(10);
                        }else {
                            prefs.setStep(saveStep);
                            prefs.setStepEndTime(saveTime);
                        }
                        Log.v("mtest", "aaaaaaaaaaaa11 " + prefs.getStep() + "  " + saveTime);
                    }
                }
                // Any stored stage above 3 closes the screen without showing rows; otherwise the
                // countdown resumes from the stored end time.
                if (prefs.getStep() > 3) {
                    finish();
                } else {
                    startCountdown(false);
                    // The tip and rows are refreshed here only when reconciliation changed the
                    // stage; otherwise the rows appear when billing data arrives.
                    if (initialStep != prefs.getStep()) {
                        showStepInfo(prefs.getStep());
                    }

                }
            }
        }
    };

    /**
     * With isfist true the timer runs a fresh 30 minutes; with false it runs until the saved end
     * time, e.g. end time 900000 ms after startTime gives a 15-minute countdown. Any earlier timer
     * in countdownTimer is replaced without being cancelled here.
     */
    private void startCountdown(boolean isfist) {
        long thisTime = 30 * 60 * 1000;
        long saveTime = prefs.getStepEndTime() - startTime;
        if (!isfist) {
            thisTime = saveTime;
        }
        Log.v("mtest","aaaaaaaaaasse"+thisTime+ "  "+prefs.getStepEndTime()+ "  "+startTime);
        (countdownTimer = new CountDownTimerCompat(thisTime, 1000,0 ) {
            @Override
            public void onTick(long millisUntilFinished) {
                // isDestroyed exists only from API 17, so older devices check isFinishing alone;
                // ticks after the screen closes update nothing.
                boolean visible = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    visible = !isDestroyed() && !isFinishing();
                }else{
                    visible =  !isFinishing();
                }

                if (visible) {
                    // Splits the remainder into clock fields, e.g. 3725000 ms gives 3725 s, which
                    // is 1 hour, 2 minutes and 5 seconds.
                    int totalSeconds = (int) (millisUntilFinished / 1000);
                    final int hours = totalSeconds / 3600;
                    final int minutes = (totalSeconds % 3600) / 60;
                    final int seconds = totalSeconds % 60;

                    final String timeString = ScreenUtils.formatTwoDigits(hours) + ":" + ScreenUtils.formatTwoDigits(minutes) + ":" + ScreenUtils.formatTwoDigits(seconds);


                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The fields point to whichever trial row buildStepViews bound last
                            // and are null before the first build, hence each null check.
                            if (hoursText != null) {
                                hoursText.setVisibility(View.VISIBLE);
                                hoursText.setText(ScreenUtils.formatTwoDigits(hours));
                    }
                            if (minutesText != null) {
                                minutesText.setVisibility(View.VISIBLE);
                                minutesText.setText(ScreenUtils.formatTwoDigits(minutes));
                    }
                            if (secondsText != null) {
                                secondsText.setVisibility(View.VISIBLE);
                                secondsText.setText(ScreenUtils.formatTwoDigits(seconds));
                    }
                        }
                    });


                }


            }

            @Override
            public void onFinish() {
                // At stage 3 or below the timer restarts for a full 30 minutes and redisplays the
                // stored stage. The stored stage and end time are not changed here; only the
                // handler, which runs once per onCreate, advances them.
                if (prefs.getStep() <= 3) {
                    startCountdown(true);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showStepInfo(prefs.getStep());
                        }
                    });
                } else {
                    // Past stage 3 the stored stage is set to 9 and the screen closes.
                    prefs.setStep(9);
                    finish();
                }
            }
        }).start();
    }

    /**
     * Billing calls this for every purchase update on the client built in initBilling; it only
     * acts when SubscriptionManager2 reports a purchase is in progress.
     */
    private PurchasesUpdatedListener purchaseListener = new PurchasesUpdatedListener() {

        // Shows progress and verifies the user's subscriptions through OrderVerify; progress is
        // hidden on error or after order info is fetched.
        private void verifyPurchase() {
            showProgress(getString(R.string.processing));
            OrderVerify.getInstance(Activity_LimitCloud.this).verifyInSubs2(prefs.getUserId(), billingClient, this, new TaskCallback() {
                @Override
                public void onSuccess(List<VerifyResponse> response) {
                    // The in-progress flag is cleared first, so later billing updates are ignored
                    // until a new purchase sets it again.
                    SubscriptionManager2.getInstance().setPurchased(false);
                        // A local list collects the verified order IDs for
                        // fetchOrderInfoWithCallback; the orderIds field used by onClick is not
                        // touched.
                        List<String> orderIds = new ArrayList<>();
                        for (VerifyResponse verifyResponse:response) {
                            orderIds.add(verifyResponse.getOrderId());
                            SubscriptionManager2.getInstance().addOrderId(verifyResponse.getOrderId());
                            SubscriptionHelper.saveSubscription(Activity_LimitCloud.this, verifyResponse.getProductId(), verifyResponse.getBasePlanId(), verifyResponse.getExpiryTime(), false, verifyResponse.getStartTime());
                        }
                        // The screen finishes only after order info is fetched; on failure
                        // progress is hidden and the user stays on the offer.
                        SubscriptionManager2.getInstance().fetchOrderInfoWithCallback(orderIds, prefs, new SubscriptionManager2.OrderInfoCallback() {
                            @Override
                            public void onSuccess() {
                                hideProgress();
                                finish();
                            }

                            @Override
                            public void onFailure() {
                                hideProgress();
                            }
                        });

                }

                // A single-response result only clears the in-progress flag; progress and the
                // screen are left as they are.
                @Override
                public void onResult(VerifyResponse response) {
                    SubscriptionManager2.getInstance().setPurchased(false);
                }

                // A verification error hides progress and clears the flag so a later purchase
                // attempt can be handled.
                @Override
                public void onError(String msg) {
                    hideProgress();
                    SubscriptionManager2.getInstance().setPurchased(false);

                }
            });
        }

        // Non-OK codes such as a cancelled purchase are ignored silently, and updates arriving
        // while the screen is finishing are dropped.
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                if (isFinishing()) return;
                if (!SubscriptionManager2.getInstance().isPurchased()) {
                    return;
                }
                // Verification is posted to the UI thread because it shows a progress dialog.
                runOnUiThread(() -> {
                    verifyPurchase();
                });
            }
        }
    };

    /**
     * Handles the cancel and buy controls registered in initBilling; other view IDs fall through
     * with no effect.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_rl:
                closeWithAnalytics();
                break;
            case R.id.buy_rl:
                app.mFirebaseAnalytics.logEvent("tap_step_continue", null);
                // productDetails is only set once billing returns the product, so a failed or
                // pending connection shows the no-network toast.
                if (productDetails == null) {
                    ToastHelper.show(Activity_LimitCloud.this, getResources().getString(R.string.networkisnotconnected));
                    return;
                }
                String offerToken = "";
                String problinkName = "";
                // The stored stage chooses the base plan and token; e.g. at stage 2 with a
                // non-empty second discount token, that token is used, otherwise the plain second
                // token. Stages other than 1 to 3 leave both token and plan name empty.
                int savestep =prefs.getStep();
                if (savestep == 1) {
                    problinkName = SubscriptionManager2.fcYearly01;
                    offerToken = TextUtils.isEmpty(firstDiscountOfferToken) ? firstOfferToken : firstDiscountOfferToken;
                }else if (savestep==2){
                    offerToken = TextUtils.isEmpty(secondDiscountOfferToken) ? secondOfferToken : secondDiscountOfferToken;
                    problinkName = SubscriptionManager2.fcYearly02;
                }else if (savestep==3){
                    problinkName = SubscriptionManager2.fcYearly03;
                    offerToken = TextUtils.isEmpty(thirdDiscountOfferToken) ? thirdOfferToken : thirdDiscountOfferToken;
                }else {
                    problinkName ="";
                }

                // Existing orders from queryOrderIds take the upgrade path whether or not a user
                // ID is stored.
                if (orderIds.size() > 0) {
                    if (TextUtils.isEmpty(prefs.getUserId())) {
                        SubscriptionManager2.getInstance().upgradeWithOrders(this, orderIds);
                    } else {
                        SubscriptionManager2.getInstance().upgradeWithOrders(this, orderIds);
                    }
                } else {
                    // Without a stored user ID the purchase starts immediately; with one, the
                    // server check in startPurchaseSuggest decides between buying and showing a
                    // suggestion.
                    if (TextUtils.isEmpty(prefs.getUserId())) {
                        SubscriptionManager2.getInstance().launchPurchaseFlow(Activity_LimitCloud.this, productDetails, offerToken, billingClient);
                    }else{
                        String finalOfferToken = offerToken;
                        String finalProblinkName = problinkName;
                        startPurchaseSuggest(finalOfferToken,finalProblinkName);
                    }
                }

                break;
        }
    }

    /**
     * Window styling and the binding come first, then prefs and resources, then billing and the
     * step timer; the loaded callback must be assigned before initBilling so the billing result
     * can trigger a rebuild.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.limitback));

        app = MyApplication.getApplication(this);
        // Phones are locked to portrait; tablets keep the orientation the system chooses.
        if (!app.isPad()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // From API 21 the status bar is made transparent and content is drawn behind it, which is
        // why the cancel button is offset by the status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        setTheme(R.style.appdialogwhenlagreScannerTheme);

        binding = ActivityLimitCloudBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        prefs = AppPrefs.getInstance(this);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        yearBillTemplate = getResources().getString(R.string.yearbill);
        // Billing results arrive off the UI thread, so the callback goes through refreshStepsOnUi.
        subsLoadedCallback = () -> refreshStepsOnUi();

        initBilling();
        initStepList();
        Bundle bundle = new Bundle();

        // The analytics type records stages 1 to 3 as strings; any other stored stage logs
        // sub_step with no type.
        int savstep = prefs.getStep();
        if (savstep == 1){
            bundle.putString("type","1");
        }else if (savstep == 2){
            bundle.putString("type","2");
        }else if (savstep == 3){
            bundle.putString("type","3");
        }
        app.mFirebaseAnalytics.logEvent("sub_step", bundle);
        app.mFirebaseAnalytics.logEvent("enter_step", null);
        registerBackPress();
        // Replaces the order ID list with whatever the query reports, which decides the upgrade
        // path in onClick; until it reports, the list stays empty.
        SubscriptionManager2.getInstance().queryOrderIds(this, billingClient, purchaseListener, new SubscriptionManager2.OrderIdsCallback() {
            @Override
            public void onResult(List<String> orderIdList) {
                orderIds.clear();
                orderIds.addAll(orderIdList);
            }
        });

    }

    /**
     * Sets the tip text for stages 1 to 3 and always rebuilds the rows; any other stage leaves the
     * tip unchanged.
     */
    private void showStepInfo(int step) {
        ProductInfo saveStepInfo = null;
        switch (step) {
            case 1:
                selectedStep = 1;
                saveStepInfo = firstStepInfo;
                break;
            case 2:
                selectedStep = 2;
                saveStepInfo = secondStepInfo;
                break;
            case 3:
                selectedStep = 3;
                saveStepInfo = thirdStepInfo;
                break;
            default:
                saveStepInfo = null;
                break;
        }
        if (saveStepInfo != null) {
            String saveFreeTime = saveStepInfo.getFreeTrialPeriod();
            String tipssubs = null;
            // A recorded free trial period selects the trial tip with the formatted period and
            // price; otherwise the tip shows only the regular price.
            if (saveFreeTime != null) {
                String timei = ScreenUtils.formatPeriod(saveFreeTime);
                tipssubs = String.format(getResources().getString(R.string.freetrialtipyear), timei, saveStepInfo.getPrice());
            } else {
                tipssubs = String.format(getResources().getString(R.string.notfreetipyear),saveStepInfo.getPrice());
            }
            binding.tipText.setText(tipssubs);
        }

        buildStepViews();
    }

    /**
     * Rebuilds all three rows from scratch on each call; the row for the stored stage uses the
     * trial layout and rebinds the countdown fields the timer writes to.
     */
    private void buildStepViews() {
        // Clearing first keeps repeated rebuilds, from the handler, the timer and billing, from
        // stacking duplicate rows.
        binding.stepContainer.removeAllViews();
        int currentStep = prefs.getStep();

        // Stage 1's row: selected trial layout when stage 1 is current, plain layout otherwise.
        View firstStepView;
        if (currentStep == 1) {
            ItemStepTrialBinding trialBinding = ItemStepTrialBinding.inflate(getLayoutInflater());
            firstStepView = trialBinding.getRoot();
            trialBinding.titleText.setText(getResources().getString(R.string.first30));
            firstStepView.setBackground(createSelectedStepBackground());
            trialBinding.priceText.setText(yearBillTemplate.replace("xxx", firstStepInfo.getPrice()));
            hoursText = trialBinding.hoursText;
            minutesText = trialBinding.minutesText;
            secondsText = trialBinding.secondsText;
            trialBinding.priceText.setTypeface(typeface);
            trialBinding.hoursText.setTypeface(typeface);
            trialBinding.minutesText.setTypeface(typeface);
            trialBinding.secondsText.setTypeface(typeface);

        } else {
            ItemStepBinding stepBinding = ItemStepBinding.inflate(getLayoutInflater());
            firstStepView = stepBinding.getRoot();
            stepBinding.titleText.setText(getResources().getString(R.string.first30));
            firstStepView.setBackground(createUnselectedStepBackground());
            // In the plain first row, a missing template, holder or price returns early, so no
            // rows are added until billing has supplied the first price.
            if (yearBillTemplate == null) {
                return;
    }
            if (firstStepInfo == null) {
                return;
    }
            if (firstStepInfo.getPrice() == null) {
                return;
            }
            stepBinding.priceText.setText(yearBillTemplate.replace("xxx", firstStepInfo.getPrice()));
            stepBinding.priceText.setTypeface(typeface);
        }
        // The first row has 12dp side margins and no top margin; the later rows add a 12dp top
        // gap.
        ViewGroup.MarginLayoutParams firstParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        firstParams.setMargins(ScreenUtils.dpToPx(this, 12), 0, ScreenUtils.dpToPx(this, 12), 0);
        firstStepView.setLayoutParams(firstParams);
        binding.stepContainer.addView(firstStepView);

        View secondStepView;
        // Stage 2's row follows the same selected-or-plain rule with the second holder's price.
        if (currentStep == 2) {
            ItemStepTrialBinding trialBinding = ItemStepTrialBinding.inflate(getLayoutInflater());
            secondStepView = trialBinding.getRoot();
            trialBinding.titleText.setText(getResources().getString(R.string.second30));
            secondStepView.setBackground(createSelectedStepBackground());
            trialBinding.priceText.setText(yearBillTemplate.replace("xxx", secondStepInfo.getPrice()));
            hoursText = trialBinding.hoursText;
            minutesText = trialBinding.minutesText;
            secondsText = trialBinding.secondsText;
            trialBinding.priceText.setTypeface(typeface);
            trialBinding.hoursText.setTypeface(typeface);
            trialBinding.minutesText.setTypeface(typeface);
            trialBinding.secondsText.setTypeface(typeface);
        } else {
            ItemStepBinding stepBinding = ItemStepBinding.inflate(getLayoutInflater());
            secondStepView = stepBinding.getRoot();
            stepBinding.titleText.setText(getResources().getString(R.string.second30));
            secondStepView.setBackground(createUnselectedStepBackground());
            stepBinding.priceText.setText(yearBillTemplate.replace("xxx", secondStepInfo.getPrice()));
            stepBinding.priceText.setTypeface(typeface);
        }

        ViewGroup.MarginLayoutParams secondParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        secondParams.setMargins(ScreenUtils.dpToPx(this, 12), ScreenUtils.dpToPx(this, 12), ScreenUtils.dpToPx(this, 12), 0);
        secondStepView.setLayoutParams(secondParams);
        binding.stepContainer.addView(secondStepView);

        View thirdStepView;
        if (currentStep == 3) {
            ItemStepTrialBinding trialBinding = ItemStepTrialBinding.inflate(getLayoutInflater());
            thirdStepView = trialBinding.getRoot();
            trialBinding.titleText.setText(getResources().getString(R.string.third30));
            thirdStepView.setBackground(createSelectedStepBackground());
            trialBinding.priceText.setText(yearBillTemplate.replace("xxx", thirdStepInfo.getPrice()));

            hoursText = trialBinding.hoursText;
            minutesText = trialBinding.minutesText;
            secondsText = trialBinding.secondsText;

            trialBinding.priceText.setTypeface(typeface);
            trialBinding.hoursText.setTypeface(typeface);
            trialBinding.minutesText.setTypeface(typeface);
            trialBinding.secondsText.setTypeface(typeface);

        } else {
            ItemStepBinding stepBinding = ItemStepBinding.inflate(getLayoutInflater());
            thirdStepView = stepBinding.getRoot();
            stepBinding.titleText.setText(getResources().getString(R.string.third30));
            thirdStepView.setBackground(createUnselectedStepBackground());
            stepBinding.priceText.setText(yearBillTemplate.replace("xxx", thirdStepInfo.getPrice()));
            stepBinding.priceText.setTypeface(typeface);
        }

        ViewGroup.MarginLayoutParams thirdParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        thirdParams.setMargins(ScreenUtils.dpToPx(this, 12), ScreenUtils.dpToPx(this, 12), ScreenUtils.dpToPx(this, 12), 0);
        thirdStepView.setLayoutParams(thirdParams);
        binding.stepContainer.addView(thirdStepView);
    }

    /**
     * Highlighted row background: limitsel fill with a 1dp border of the same color and 12dp
     * corners.
     */
    private Drawable createSelectedStepBackground() {
        int cornerRadius = ScreenUtils.dpToPx(this, 12);
        int borderWidth = ScreenUtils.dpToPx(this, 1);
        int fillColor = getResources().getColor(R.color.limitsel);
        int borderColor = getResources().getColor(R.color.limitsel);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setStroke(borderWidth, borderColor);
        drawable.setColor(fillColor);
        drawable.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius});
        return drawable;
    }

    /**
     * Background for rows that are not current: white10 fill with a 0dp border, so no outline
     * shows.
     */
    private Drawable createUnselectedStepBackground() {
        int cornerRadius = ScreenUtils.dpToPx(this, 12);
        int borderWidth = ScreenUtils.dpToPx(this, 0);
        int fillColor = getResources().getColor(R.color.white10);
        int borderColor = getResources().getColor(R.color.white10);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setStroke(borderWidth, borderColor);
        drawable.setColor(fillColor);
        drawable.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius});
        return drawable;
    }

    /**
     * A result for request code 3 shows the restore toast and closes the offer, whatever the
     * result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3) {
            new ToastHelper(this, R.string.restoretoast).show();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops ticks and restarts once the screen is gone.
        super.onDestroy();
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        // Every close that did not go through cancel or back, including a finish after purchase or
        // stage expiry, is logged as close_step.
        if (!closedByUser) {
            app.mFirebaseAnalytics.logEvent("close_step", null);
        }
    }

    /**
     * Routes system back to the same path as the cancel button so both log the tap and mark the
     * close as user-initiated.
     */
    private void registerBackPress() {
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                closeWithAnalytics();

            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    /**
     * Single-method hook the billing query uses to report that all offer entries have been read.
     */
    private interface SuccessCallback {
        void onSuccess();
    }


}
