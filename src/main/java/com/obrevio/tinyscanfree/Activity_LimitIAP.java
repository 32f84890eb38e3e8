/*
 * Shows a time-limited subscription offer that moves through three 30-minute steps, each tied to a
 * different product, and closes itself once the steps run out. On creation it builds the views,
 * starts billing setup and fetches network time on a worker thread. The handler then checks the
 * stored end time and step against that time, starts the countdown and refreshes prices. Step and
 * end time are kept in AppPrefs, so the countdown carries on across launches. refreshPlanViews
 * rebuilds the three plan rows and points the countdown fields at the row for the current step.
 */
package com.obrevio.tinyscanfree;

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
import android.text.Spannable;
import android.text.SpannableString;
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

import app.util.AppPrefs;
import app.util.AppUtils;
import com.obrevio.tinyscanfree.BillingManager;
import app.util.TrialCountdown;

import com.obrevio.data.ProductInfo;
import com.obrevio.tinyscanfree.R;

import app.adapter.PlanAdapter;

import java.util.HashMap;

import app.util.RestoreHelper;

import app.ui.binding.ItemPlanAltBinding;
import app.ui.binding.ItemPlanBinding;
import app.ui.binding.LimitIapBinding;

import app.tools.ToastHelper;

/**
 * The activity is its own click listener and billing listener, so BillingManager callbacks feed
 * products and purchase results back here.
 */
@Deprecated
public class Activity_LimitIAP extends BaseAnalyticsActivity implements View.OnClickListener, BillingManager.BillingListener2 {

    LimitIapBinding binding;
    AppPrefs userPrefs;
    BillingManager billingHelper;
    private TrialCountdown countdownTimer;
    /**
     * Network time in milliseconds, written by the worker thread in loadServerTime before message
     * 1 is posted; the handler and startCountdown measure the offer window against it instead of
     * the device clock.
     */
    private long serverTime;
    /**
     * Step read before the network fetch; the handler compares it with the checked step so prices
     * are refreshed only when the step moved.
     */
    private int startStep;
    /**
     * Product id chosen by updatePriceText for the current step and passed to purchase; it stays 0
     * until updatePriceText runs with a step from 1 to 3.
     */
    private int selectedProductId;
    PlanAdapter adapter;
    String yearBillTemplate;
    Typeface typeface;
    /**
     * Keyed by product id; it starts empty, so every price lookup returns null until
     * onProductsLoaded replaces it.
     */
    HashMap<Integer, ProductInfo> products = new HashMap<Integer, ProductInfo>();
    /**
     * Point at the countdown text views inside whichever plan row refreshPlanViews built for the
     * current step; each rebuild reassigns them.
     */
    private TextView secondView,hourView,minuteView;
    /**
     * Set only by closeAndFinish, so onDestroy logs close_step for any other way the screen
     * finishes.
     */
    private boolean closedByUser = false;

    /**
     * Created while the activity is constructed on the main thread, so message 1 from the worker
     * thread is handled where views can be touched.
     */
    Handler serverTimeHandler = new Handler() {

        @Override
        public void handleMessage(@NonNull Message msg) {

            if (msg.what == 1) {
                // Stored end of the current 30-minute (1800000 ms) window; 0 means the offer has
                // never started.
                long step = userPrefs.getLimitEndTime();
                if (step == 0) {
                    // First visit opens step 1 with a window ending 30 minutes after server time.
                    userPrefs.setLimitEndTime(serverTime + 1800000);
                    userPrefs.setLimitStep(1);
                } else {
                    int trail = userPrefs.getLimitStep();
                    // When the window is already over, move forward 30 minutes per step until the
                    // window covers server time or the steps run out. Example: end T, server T+40
                    // min, step 1 gives T+30 and step 2, still behind, then T+60 and step 3, which
                    // covers server time, leaving 20 minutes.
                    if (step < serverTime) {
                        while (trail <= 3) {
                            if (step < serverTime) {
                                step += 1800000;
                                trail++;
                            }
                            if (step >=  serverTime) {
                                break;
                            }
                        }
                        // Past the third window, step 10 marks the offer as over and the end time
                        // is left as it was.
                        if (trail > 3) {
                            userPrefs.setLimitStep(10);
                        } else {
                            userPrefs.setLimitStep(trail);
                            userPrefs.setLimitEndTime(step);
                        }
                        Log.v("mtest", "aaaaaaaaaaaa11 " + userPrefs.getLimitStep()  + "  " + step);
                    }
                }
                // Any step above 3, whether 10 from here or 9 from the countdown, closes the
                // screen; otherwise the countdown resumes from the stored end time.
                if (userPrefs.getLimitStep() > 3) {
                    finish();
                } else {
                    startCountdown(false);
                    // setupViews already built the rows for startStep, so a rebuild is needed only
                    // when the check changed the step.
                    if (startStep != userPrefs.getLimitStep()) {
                        updatePriceText(userPrefs.getLimitStep());
                    }
                }
            }
        }
    };

    /**
     * Logs and marks the close as the user's before finishing, so onDestroy does not also log
     * close_step.
     */
    private void closeAndFinish() {
        mApp.mFirebaseAnalytics.logEvent("tap_step_close", null);
        closedByUser = true;
        finish();
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mApp must be set before isPad and the analytics calls below.
        mApp = MyApplication.getApplication(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (!mApp.isPad()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // With LAYOUT_FULLSCREEN the content draws under a transparent status bar, which is why
        // setupViews pushes the cancel button down by the status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        setTheme(R.style.appdialogwhenlagreScannerTheme);
        binding = LimitIapBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        userPrefs = AppPrefs.getInstance(this);


        // The listener is set before startSetup so loaded products reach onProductsLoaded.
        billingHelper = new BillingManager(this);
        billingHelper.setBillingListener(this);
        billingHelper.startSetup();
        // typeface and yearBillTemplate must be ready before setupViews, because its call to
        // refreshPlanViews uses both.
        typeface = Typeface.createFromAsset(mContext.getAssets(),"fonts/Roboto-Medium.ttf" );
        yearBillTemplate = getResources().getString(R.string.yearbill);

        setupViews();
        // loadServerTime records startStep before its worker thread starts.
        loadServerTime();
        Bundle bundlexxxx = new Bundle();
        // Steps 1 to 3 become the type parameter; any other stored value logs sub_step with an
        // empty bundle.
        int startstep = userPrefs.getLimitStep();
        if(startstep==1){
            bundlexxxx.putString("type", "1");
        }else if(startstep==2){
            bundlexxxx.putString("type", "2");
        }else if(startstep==3){
            bundlexxxx.putString("type", "3");
        }
        mApp.mFirebaseAnalytics.logEvent("sub_step",bundlexxxx );
        mApp.mFirebaseAnalytics.logEvent("enter_step",null );
        registerBackCallback();
    }

    private void setupViews() {
        // Tablets get a 48 dp high buy button with wide side margins.
        if (mApp.isPad()) {
            LinearLayout.LayoutParams btnparam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(this, 48));
            btnparam.setMargins(AppUtils.dpToPx(this, 120),
                    AppUtils.dpToPx(this, 12),
                    AppUtils.dpToPx(this, 120),
                    AppUtils.dpToPx(this, 40));
            binding.buyRl.setLayoutParams(btnparam);
        }
        binding.buyRl.setOnClickListener(this);
        binding.buyRl.setBackground(createButtonBackground());
        RelativeLayout.LayoutParams candelparam = new RelativeLayout.LayoutParams(AppUtils.dpToPx(this, 56), AppUtils.dpToPx(this, 56));
        // The top margin equals the status bar height, so the cancel button sits below the status
        // bar drawn over the content.
        candelparam.setMargins(0, AppUtils.getStatusBarHeight(this), 0, 0);
        binding.cancelRl.setLayoutParams(candelparam);
        binding.cancelRl.setOnClickListener(this);
        refreshPlanViews();
        binding.buyText.setTypeface(typeface);
        // Both strings come from the same resource, so contains is true and the spans run from 0
        // to the full length; with no match both indices would stay 0 and the spans would be
        // empty.
        String privacyTitle = getResources().getString(R.string.privacy_policy);
        String privacy = getResources().getString(R.string.privacy_policy);
        int start2 = 0;
        int end2 = 0;
        if (privacyTitle.contains(privacy)) {
            start2 = privacyTitle.indexOf(privacy);
            end2 = start2 + privacy.length();
        }

        SpannableString privacyString = new SpannableString(privacyTitle);
        privacyString.setSpan(new UnderlineSpan(), start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan privacyClickSpan = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                // Any exception from startActivity, such as no app able to open the link, is
                // ignored, so the tap does nothing instead of crashing.
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse("https://policy.example/privacy-policy");
                    intent.setData(content_url);
                    startActivity(intent);
                } catch (Exception e) {

                }
            }
        };
        int colorprivacy = ContextCompat.getColor(mContext, R.color.white50);
        privacyString.setSpan(privacyClickSpan, start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacyString.setSpan(new ForegroundColorSpan(colorprivacy), start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.privacyText.setText(privacyString);
        // LinkMovementMethod is what lets a ClickableSpan in a TextView respond to taps.
        binding.privacyText.setMovementMethod(LinkMovementMethod.getInstance());

        String restore = getResources().getString(R.string.restore1);
        SpannableString spanableInfo = new SpannableString(restore);
        spanableInfo.setSpan(new UnderlineSpan(), 0, restore.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                // Each tap on the restore text makes a new RestoreHelper bound to this activity.
                RestoreHelper restoreHelper = new RestoreHelper(Activity_LimitIAP.this);
                restoreHelper.startRestore(mApp.isPad());
            }
        };
        int color = ContextCompat.getColor(mContext, R.color.white50);
        spanableInfo.setSpan(clickableSpan, 0, restore.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanableInfo.setSpan(new ForegroundColorSpan(color), 0, restore.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.restoreText.setText(spanableInfo);
        binding.restoreText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Buy button background: a left-to-right gradient by default, and a flat iapback2 fill with a
     * matching 1 dp stroke when pressed, focused or selected, all with 24 dp corners.
     */
    private StateListDrawable createButtonBackground() {
        int cornerRadius = AppUtils.dpToPx(this, 24);
        int strokeWidth = AppUtils.dpToPx(this, 1);
        int colorPress = getResources().getColor(R.color.premiumcolor);
        int colorNormall = getResources().getColor(R.color.iapback2);
        int colorBegin = getResources().getColor(R.color.nextcolorstart);
        int colorEnd = getResources().getColor(R.color.nextcolorend);
        int[] colors = new int[]{colorBegin, colorEnd};
        GradientDrawable gradientDrawableNormall = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        gradientDrawableNormall.setShape(GradientDrawable.RECTANGLE);
        gradientDrawableNormall.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                cornerRadius, cornerRadius, cornerRadius, cornerRadius});

        GradientDrawable gradientDrawablePress = new GradientDrawable();
        gradientDrawablePress.setShape(GradientDrawable.RECTANGLE);
        gradientDrawablePress.setStroke(strokeWidth, colorNormall); // 边框
        gradientDrawablePress.setColor(colorNormall);
        gradientDrawablePress.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                cornerRadius, cornerRadius, cornerRadius, cornerRadius});

        // StateListDrawable uses the first entry whose states match, so the empty-state default
        // must be added last or it would hide the others.
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, gradientDrawablePress);
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, gradientDrawablePress);
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, gradientDrawablePress);
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, gradientDrawablePress);
        stateListDrawable.addState(new int[]{}, gradientDrawableNormall);

        return stateListDrawable;
    }

    private void registerBackCallback() {
        // The callback is enabled and tied to this activity's lifecycle; back goes through
        // closeAndFinish so it counts as a user close.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                closeAndFinish();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);
    }


    @Override
    public void onProductsLoaded(HashMap<Integer, ProductInfo> products, boolean isGooleAbove4, boolean subscribe) {
        // Replaces the whole map, then refills the tip text and rows for the stored step.
        this.products = products;
        updatePriceText(userPrefs.getLimitStep());
    }

    private void loadServerTime() {
        // planRecycler gets an empty PlanAdapter; the plan rows themselves are built in
        // planContainer by refreshPlanViews.
        adapter = new PlanAdapter(this);
        binding.planRecycler.setAdapter(adapter);
        binding.planRecycler.setLayoutManager(new LinearLayoutManager(this));
        startStep = userPrefs.getLimitStep();
        // The network time call runs off the main thread, and message 1 hands the result to
        // serverTimeHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                serverTime = AppUtils.getNetworkTime();
                Message msg = new Message();
                msg.what = 1;
                serverTimeHandler.sendMessage(msg);
            }
        }).start();
    }

    private void startCountdown(boolean istry) {
        // Remaining milliseconds of the current window; istry replaces it with a full 30 minutes
        // when onFinish has just opened the next step.
        long nownowtime = userPrefs.getLimitEndTime() - serverTime;
        if(istry){
            nownowtime = 1800000;
        }

        Log.v("mtest", "aaaaaaaaaasse" + nownowtime +"  " + userPrefs.getLimitEndTime() + "  " + serverTime);


        (countdownTimer = new TrialCountdown(nownowtime, 1 * 1000, 0) {
            @Override
            public void onFinish() {
                // Steps 1 and 2 roll into the next 30-minute window; at step 3 the offer ends with
                // step 9, which the handler treats like any step above 3.
                int step = userPrefs.getLimitStep();
                if (step < 3) {
                    // The end time moves forward from the old end, not from now, so it stays on
                    // the same 30-minute grid the handler steps through.
                    userPrefs.setLimitEndTime(userPrefs.getLimitEndTime() + 1800000);
                    userPrefs.setLimitStep(step + 1);
                    countdownTimer.cancel();
                    startCountdown(true);
                    // updatePriceText rebuilds views, so it is posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updatePriceText(userPrefs.getLimitStep());
                        }
                    });

                } else {
                    userPrefs.setLimitStep(9);
                    finish();
                }
            }

            @Override
            public void onTick(long l) {
                // Ticks are skipped once the activity is finishing, or on API 17 and up once it is
                // destroyed, since isDestroyed exists only from that level.
                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? (isDestroyed() || isFinishing()) : isFinishing()) ? false : true) {

                // Milliseconds to h/m/s: l = 1234567 gives total 1234 s, hours 0, remaining 1234,
                // minutes 20, seconds 34.
                int total = (int) (l / 1000);
                int hours = total / 3600;
                int remaining = total % 3600;
                int minutes = remaining / 60;
                int seconds = remaining % 60;
                final String hourStr = AppUtils.formatTimeUnit(hours);
                final String minuteStr = AppUtils.formatTimeUnit(minutes);
                final String secondStr = AppUtils.formatTimeUnit(seconds);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The fields stay null if no row for steps 1 to 3 has been built yet.
                            if (hourView != null) {
                                hourView.setVisibility(View.VISIBLE);
                                hourView.setText(hourStr);
                            }
                            if (minuteView != null) {
                                minuteView.setVisibility(View.VISIBLE);
                                minuteView.setText(minuteStr);
                            }
                            if (secondView != null) {
                                secondView.setVisibility(View.VISIBLE);
                                secondView.setText(secondStr);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Maps step to product id: 1 to 17, 2 to 12, 3 to 13; any other step keeps the previous id.
     * The tip text is set only when that product is loaded, but the rows are rebuilt either way.
     */
    private void updatePriceText(int step) {
        switch (step) {
            case 1:
                selectedProductId = 17;
                break;
            case 2:
                selectedProductId = 12;
                break;
            case 3:
                selectedProductId = 13;
                break;
        }
        if (products.get(selectedProductId) != null) {
            ProductInfo op = products.get(selectedProductId);
            String buttontip;
            // A non-null trial period picks the free-trial wording.
            if (op.getTrialPeriod() != null) {
                //开启了trial
                buttontip = getResources().getString(R.string.freetrialtipyear).replace("XXXX", op.getPrice());
                buttontip = buttontip.replace("XX", AppUtils.getSubsPeriodDays(op.getTrialPeriod()));
            } else {//没有开启trial
                buttontip = getResources().getString(R.string.notfreetipyear).replace("XXXX", op.getPrice());
            }
            binding.trialTipText.setText(buttontip);
        }
        refreshPlanViews();
    }

    /**
     * Rebuilds all three rows. The row matching the stored step uses ItemPlanBinding with
     * countdown views and the selected background; the others use ItemPlanAltBinding with a price
     * only. Prices come from products 17, 12 and 13, filled into the xxx placeholder.
     */
    private void refreshPlanViews() {
        // Clearing first keeps repeated calls from stacking rows.
        binding.planContainer.removeAllViews();
        int currentStep = userPrefs.getLimitStep();

        // 第一个选项
        View firstItemView;
        if (currentStep == 1) {
            ItemPlanBinding firstItem = ItemPlanBinding.inflate(getLayoutInflater());
            firstItemView = firstItem.getRoot();
            firstItem.titleText.setText(getResources().getString(R.string.first30));
            firstItemView.setBackground(createSelectedBackground());
            if (products.get(17) != null) {
                firstItem.priceText.setText(yearBillTemplate.replace("xxx", products.get(17).getPrice()));
            }
            // The countdown fields now point at this row's views, and the running timer writes to
            // them on its next tick.
            hourView = firstItem.hourText;
            minuteView = firstItem.minuteText;
            secondView = firstItem.secondText;
            firstItem.priceText.setTypeface(typeface);
            firstItem.hourText.setTypeface(typeface);
            firstItem.minuteText.setTypeface(typeface);
            firstItem.secondText.setTypeface(typeface);
        } else {
            ItemPlanAltBinding firstAlt = ItemPlanAltBinding.inflate(getLayoutInflater());
            firstItemView = firstAlt.getRoot();
            firstAlt.titleText.setText(getResources().getString(R.string.first30));
            firstItemView.setBackground(createUnselectedBackground());
            if (products.get(17) != null) {
                firstAlt.priceText.setText(yearBillTemplate.replace("xxx", products.get(17).getPrice()));
            }
            firstAlt.priceText.setTypeface(typeface);
        }
        // 12 dp margins on the left, top and right with none at the bottom, so each row's top
        // margin spaces it from the one above.
        LinearLayout.LayoutParams firstParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        firstParams.setMargins(AppUtils.dpToPx(this, 12), AppUtils.dpToPx(this, 12), AppUtils.dpToPx(this, 12), 0);
        firstItemView.setLayoutParams(firstParams);
        binding.planContainer.addView(firstItemView);

        // 第二个选项
        View secondItemView;
        if (currentStep == 2) {
            ItemPlanBinding secondItem = ItemPlanBinding.inflate(getLayoutInflater());
            secondItemView = secondItem.getRoot();
            secondItem.titleText.setText(getResources().getString(R.string.second30));
            secondItemView.setBackground(createSelectedBackground());
            if (products.get(12) != null) {
                secondItem.priceText.setText(yearBillTemplate.replace("xxx", products.get(12).getPrice()));
            }
            hourView = secondItem.hourText;
            minuteView = secondItem.minuteText;
            secondView = secondItem.secondText;
            secondItem.priceText.setTypeface(typeface);
            secondItem.hourText.setTypeface(typeface);
            secondItem.minuteText.setTypeface(typeface);
            secondItem.secondText.setTypeface(typeface);
        } else {
            ItemPlanAltBinding secondAlt = ItemPlanAltBinding.inflate(getLayoutInflater());
            secondItemView = secondAlt.getRoot();
            secondAlt.titleText.setText(getResources().getString(R.string.second30));
            secondItemView.setBackground(createUnselectedBackground());
            if (products.get(12) != null) {
                secondAlt.priceText.setText(yearBillTemplate.replace("xxx", products.get(12).getPrice()));
            }
            secondAlt.priceText.setTypeface(typeface);
        }
        LinearLayout.LayoutParams secondParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        secondParams.setMargins(AppUtils.dpToPx(this, 12), AppUtils.dpToPx(this, 12), AppUtils.dpToPx(this, 12), 0);
        secondItemView.setLayoutParams(secondParams);
        binding.planContainer.addView(secondItemView);

        // 第三个选项
        View thirdItemView;
        if (currentStep == 3) {
            ItemPlanBinding thirdItem = ItemPlanBinding.inflate(getLayoutInflater());
            thirdItemView = thirdItem.getRoot();
            thirdItem.titleText.setText(getResources().getString(R.string.third30));
            thirdItemView.setBackground(createSelectedBackground());
            if (products.get(13) != null) {
                thirdItem.priceText.setText(yearBillTemplate.replace("xxx", products.get(13).getPrice()));
            }
            hourView = thirdItem.hourText;
            minuteView = thirdItem.minuteText;
            secondView = thirdItem.secondText;

            thirdItem.priceText.setTypeface(typeface);
            thirdItem.hourText.setTypeface(typeface);
            thirdItem.minuteText.setTypeface(typeface);
            thirdItem.secondText.setTypeface(typeface);
        } else {
            ItemPlanAltBinding thirdAlt = ItemPlanAltBinding.inflate(getLayoutInflater());
            thirdItemView = thirdAlt.getRoot();
            thirdAlt.titleText.setText(getResources().getString(R.string.third30));
            thirdItemView.setBackground(createUnselectedBackground());
            if (products.get(13) != null) {
                thirdAlt.priceText.setText(yearBillTemplate.replace("xxx", products.get(13).getPrice()));
            }
            thirdAlt.priceText.setTypeface(typeface);
        }
        LinearLayout.LayoutParams thirdParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        thirdParams.setMargins(AppUtils.dpToPx(this, 12), AppUtils.dpToPx(this, 12), AppUtils.dpToPx(this, 12), 0);
        thirdItemView.setLayoutParams(thirdParams);
        binding.planContainer.addView(thirdItemView);
    }

    /**
     * Filled rounded rectangle in limitsel with a same-colour 1 dp stroke and 12 dp corners.
     */
    private Drawable createSelectedBackground() {
        int cornerRadius = AppUtils.dpToPx(mContext, 12);
        int strokeWidth = AppUtils.dpToPx(mContext, 1);
        int bgColor = mContext.getResources().getColor(R.color.limitsel);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius});
        drawable.setStroke(strokeWidth, bgColor);
        drawable.setColor(bgColor);

        return drawable;
    }

    /**
     * Same shape in white10 with a zero-width stroke.
     */
    private Drawable createUnselectedBackground() {
        int cornerRadius = AppUtils.dpToPx(mContext, 12);
        int strokeWidth = AppUtils.dpToPx(mContext, 0);
        int bgColor = mContext.getResources().getColor(R.color.white10);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius});
        drawable.setStroke(strokeWidth, bgColor);
        drawable.setColor(bgColor);

        return drawable;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.buy_rl) {
            mApp.mFirebaseAnalytics.logEvent("tap_step_continue",null );
            // Buys the product updatePriceText chose for the current step.
            billingHelper.purchase(selectedProductId, 19, true);
        } else if (id == R.id.cancel_rl) {
            closeAndFinish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 shows the restore toast and closes the screen.
        if (requestCode == 3) {
            new ToastHelper(this, R.string.restoretoast).show();
            finish();
        }
    }

    @Override
    public void onPurchaseSuccess() {
        mApp.mFirebaseAnalytics.logEvent("sub_stepsuccess", null);
        finish();
    }

    @Override
    public void onPurchaseCanceled() {

    }

    @Override
    public void onQueryResult(boolean isSuccess) {

    }

    @Override
    public void onQueryError(int errorqueryCode) {

    }

    @Override
    public void onBillingReady() {

    }
    /**
     * Releases billing and the countdown, then logs close_step unless closeAndFinish already
     * logged the user's close.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (billingHelper != null) {
            billingHelper.release();
        }
        if (countdownTimer != null) {
            countdownTimer.release();
        }
        if (!closedByUser) {
            mApp.mFirebaseAnalytics.logEvent("close_step", null);
        }
    }

}
