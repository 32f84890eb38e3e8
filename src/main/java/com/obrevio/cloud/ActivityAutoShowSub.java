/*
 * Shows a paywall with two plan cards and drives the Google Play purchase flow from it. onCreate
 * builds the billing client and hands applyPricesOnUiThread to SubscriptionManager as the price
 * callback; applyPrices then stores productDetails and three MediaDetails sets in fields. onClick
 * reads those fields and selectedPlan to choose a product id: getTitle when the set's bucket is
 * non-empty (counted as a trial), otherwise getCameraModel. It then launches the purchase, whose
 * results go to purchaseListener. Separately, tickRunnable runs on the main looper while resumed
 * and refreshes a join-count ticker every 5 to 10 seconds.
 */
package com.obrevio.cloud;

import app.tools.ToastHelper;

import app.ui.binding.ConstraintViewBinding;

import app.util.AppPrefs;
import app.util.AppUtils;
import app.util.DelayedTaskRunner;
import app.util.PromoKind;
import app.util.PurchasePricing;
import app.util.ViewUtils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import app.gallery.TextClickSpan;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.obrevio.data.MediaDetails;
import com.obrevio.tinyscanfree.BaseAnalyticsActivity;
import com.obrevio.tinyscanfree.MyApplication;
import com.obrevio.tinyscanfree.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.quatetro.phplogin.bean.OrderInfo;
import com.robinhood.ticker.TickerView;
import com.youth.banner.util.BannerUtils;

import app.dialog2.SupportReporter;

import java.util.Random;

/**
 * Automatically shown subscription offer screen.
 * <p>
 * Loads the subscription prices, lets the user pick a plan, starts the Google Play
 * purchase flow and restores earlier purchases.
 */
public class ActivityAutoShowSub extends BaseAnalyticsActivity implements View.OnClickListener {

    private MyApplication app;
    private Context context;
    /**
     * Package-private so SyncCallback can pass it to showSubscribeCelebrate through the listener
     * chain.
     */
    AppPrefs settings;
    private ConstraintViewBinding binding;

    /**
     * Replaced in applyPrices. A non-empty getBucket() marks a trial offer, and then getTitle()
     * supplies the product id; otherwise getCameraModel() does.
     */
    private MediaDetails yearlyPrices = new MediaDetails();

    /**
     * Null until applyPrices runs. Each of the three purchase buttons checks it and shows the
     * network error toast while it is null.
     */
    private com.android.billingclient.api.ProductDetails productDetails;
    /**
     * Assigned inside the initPurchase argument list in onCreate. Restore and every purchase
     * launch share it.
     */
    BillingClient billingConnection;
    /**
     * Product id chosen by the last purchase click and handed to launchPurchaseFlow.
     */
    private String selectedProductId;
    /**
     * Page source id passed to PurchasePricing for both the page-shown and purchase-page events.
     */
    int sourceId = 28;
    private MediaDetails monthlyPrices = new MediaDetails();
    private MediaDetails alternatePrices = new MediaDetails();

    /**
     * When true, the non-yearly choice buys alternatePrices with subType 1 instead of
     * monthlyPrices with subType 2.
     */
    private boolean useAlternatePlan = false; // 是否使用替代套餐

    /**
     * Plan 1 is the relativeLayout2 card and buys the yearly set through textView10; plan 0 is
     * relativeLayout4. applyPrices resets only the visuals via selectPlan(1) and leaves this field
     * as it is.
     */
    private int selectedPlan = 1; // currently selected plan card (1 or 0)

    /**
     * True between onResume and onPause. tickRunnable reschedules itself only while it is true.
     */
    private boolean resumed;

    /**
     * Built with the no-argument constructor while the activity is constructed on the main thread,
     * so tickRunnable runs on the main looper.
     */
    private Handler handler = new Handler();

    /**
     * Receives Play purchase updates. SyncCallback reaches back to this activity through the
     * listener's autoShowSub field.
     */
    PurchasesUpdatedListener purchaseListener = new PurchaseListener(this);

    /**
     * Set only in applyPrices, once yearlyPrices has a non-empty bucket, and never cleared here.
     * It controls the trial texts, the textView10 label and which plan textView7 buys.
     */
    boolean yearlyTrialAvailable = false;
    private boolean monthlyTrialAvailable;

    /**
     * Kept so that loadAnimation and onDestroy can stop a GIF that is still running.
     */
    private GifDrawable loadingDrawable;

    /**
     * Styles the labels, builds the join-count label with the ticker laid over its number,
     * registers click listeners and sizes the header for tablet or phone. It reads binding,
     * context, settings and app, so onCreate must assign those first.
     */
    private void setupViews() {
        String textView6Text = binding.textView6.getText().toString();
        if (!TextUtils.isEmpty(textView6Text)) {
            // Uppercases only the first character. Empty text is skipped, because substring(0, 1)
            // would throw on it.
            textView6Text = textView6Text.substring(0, 1).toUpperCase() +
                    textView6Text.substring(1);
        }
        binding.textView6.setText(textView6Text);


        String textView5Text = binding.textView5.getText().toString();
        if (!TextUtils.isEmpty(textView5Text)) {
            textView5Text = textView5Text.substring(0, 1).toUpperCase() +
                    textView5Text.substring(1);
        }
        binding.textView5.setText(textView5Text);


        Typeface mediumFont = AppUtils.getRobotoMedium(this);
        // Loaded from assets on every call. createFromAsset throws if the file name doesn't match
        // an asset.
        Typeface boldFont = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Bold-3.ttf");
        Typeface regularFont = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular-14.ttf");

        applyFont(binding.textView12);
        binding.textView8.setTypeface(mediumFont);
        binding.textView8.setTypeface(mediumFont);
        binding.textView17.setTypeface(boldFont);
        binding.textView16.setTypeface(regularFont);
        binding.textView18.setTypeface(boldFont);
        binding.textView6.setTypeface(regularFont);
        binding.textView5.setTypeface(regularFont);
        binding.textView14.setTypeface(boldFont);
        binding.textView15.setTypeface(boldFont);
        binding.textView10.setTypeface(mediumFont);
        binding.textView9.setTypeface(mediumFont);
        binding.textView11.setTypeface(mediumFont);
        binding.textView7.setTypeface(mediumFont);


        // Called with true here and with false in updateTicker. The same formatted string feeds
        // both the label and the ticker.
        String joinPeopleCount = AppUtils.formatThousands(settings.generateJoinPeople(true));
        String joinPeople = getResources().getString(R.string.join_out_people);

        String fullText = getResources().getString(R.string.join_people, joinPeopleCount, joinPeople);
        // Both strings must occur in fullText: an indexOf result of -1 would make setSpan throw.
        // indexOf finds the first occurrence.
        int start = fullText.indexOf(joinPeopleCount);
        int end = fullText.indexOf(joinPeople);
        SpannableString spannableString = new SpannableString(fullText);
        // Two span objects are needed because a span instance can be attached to a Spannable only
        // once; setting it again just moves it.
        TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(this, R.style.TextContentBoldText);
        TextAppearanceSpan textAppearanceSpan1 = new TextAppearanceSpan(this, R.style.TextContentBoldText);
        spannableString.setSpan(textAppearanceSpan, start, start + joinPeopleCount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextClickSpan myClickableSpan = new TextClickSpan(AppUtils.measureTextWidth(this, joinPeopleCount + " "));
        spannableString.setSpan(myClickableSpan, start, start + joinPeopleCount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(textAppearanceSpan1, end, end + joinPeople.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.textView4.setText(spannableString);
        // getPrimaryHorizontal needs laid-out text, so positioning waits for a pre-draw pass that
        // has a layout. The listener then removes itself so the positioning runs once.
        binding.textView4.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                Layout layout = binding.textView4.getLayout();
                if (layout != null) {
                    // If the count starts the text, the ticker keeps its XML params. Otherwise its
                    // left margin is the count's x offset plus 24dp; for example, a count at 120px
                    // with dpToPx(24f) returning 72 gives 192px.
                    if (start != 0) {
                        float positionX = layout.getPrimaryHorizontal(start);
                        android.widget.RelativeLayout.LayoutParams tickerParams = new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        tickerParams.setMargins((int) positionX + AppUtils.dpToPx(ActivityAutoShowSub.this, 24f), AppUtils.dpToPx(ActivityAutoShowSub.this, 10f),
                                AppUtils.dpToPx(ActivityAutoShowSub.this, 16f), AppUtils.dpToPx(ActivityAutoShowSub.this, 16f));
                        binding.tickerView.setLayoutParams(tickerParams);
                    }
                    binding.textView4.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                return false;
            }
        });

        // Only digits are in the ticker's character list. Changes set by updateTicker scroll
        // upward over 2000ms.
        binding.tickerView.setCharacterLists("9876543210");
        binding.tickerView.setText(joinPeopleCount);
        binding.tickerView.setAnimationDuration(2000);
        binding.tickerView.setGravity(Gravity.CENTER_VERTICAL);
        binding.tickerView.setPreferredScrollingDirection(TickerView.ScrollingDirection.UP);

        // Registers the views whose ids onClick dispatches on.
        binding.linearLayout3.setOnClickListener(this);
        binding.relativeLayout3.setOnClickListener(this);
        binding.relativeLayout2.setOnClickListener(this);
        binding.relativeLayout4.setOnClickListener(this);
        binding.imageView1.setOnClickListener(this);
        binding.textView8.setOnClickListener(this);
        binding.textView7.setOnClickListener(this);
        binding.textView11.setOnClickListener(this);
        binding.textView10.setOnClickListener(this);

        // Hidden at first. onCreate calls showCloseButton after a 1000ms delay.
        binding.imageView1.setVisibility(View.GONE);
        loadAnimation(binding.appCompatImageView1);

        // On tablets the header image takes the full screen width at a 1179:1614 ratio. For
        // example, a 2000px screen gives 2000 * 1614 / 1179 = 2737px, with integer division
        // applied after the multiplication.
        if (app.isPad()) {
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.imageView2.getLayoutParams();
            params.width = screenWidth;
            params.height = screenWidth * 1614 / 1179;
            binding.imageView2.setLayoutParams(params);

            View guideline =  findViewById(R.id.guidelineV);
            ConstraintLayout.LayoutParams guidelineLayoutParams =
                    (ConstraintLayout.LayoutParams) guideline.getLayoutParams();
            guidelineLayoutParams.guidePercent = 0.55f; // Adjust the percentage value as needed
            guideline.setLayoutParams(guidelineLayoutParams);

        } else {
            // On phones the header is instead pulled up by 20dp through a negative top margin.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.imageView2.getLayoutParams();
            params.topMargin = -BannerUtils.dp2px(20f);
            binding.imageView2.setLayoutParams(params);
        }
    }

    /**
     * Fields are assigned by parameter position, not by parameter name: the second parameter
     * becomes alternatePrices, the third yearlyPrices and the fourth monthlyPrices. It writes
     * views, so it must run on the main thread.
     */
    private void applyPrices(
            com.android.billingclient.api.ProductDetails purchaseResult,
            MediaDetails mediaDetails,
            MediaDetails alternatePrices,
            MediaDetails yearlyPrices
    ) {
        this.productDetails = purchaseResult;
        this.alternatePrices = mediaDetails;
        this.yearlyPrices = alternatePrices;
        this.monthlyPrices = yearlyPrices;

        // This parameter is the object just stored in monthlyPrices, so monthlyTrialAvailable
        // follows the monthly bucket; the next check reads the field yearlyPrices.
        if (yearlyPrices != null && !TextUtils.isEmpty(yearlyPrices.getBucket())) {
            this.monthlyTrialAvailable = true;
        }
        if (this.yearlyPrices != null && !TextUtils.isEmpty(this.yearlyPrices.getBucket())) {
            this.yearlyTrialAvailable = true;
        }
        // Without a yearly trial, textView17, textView2 and textView3 keep their layout text.
        if (yearlyTrialAvailable) {
            String daysString = getResources().getString(
                    R.string.sub_cancel_atany_time,
                    AppUtils.getSubsPeriodDays(this.yearlyPrices.getBucket())
            );
            binding.textView17.setText(daysString);
            String freeTrialFormat = getResources().getString(R.string.free_trial, this.yearlyPrices.getDisplayName());
            binding.textView2.setText(getResources().getString(R.string.desc_trial, freeTrialFormat));
            binding.textView3.setText(getResources().getString(R.string.pay_monthly,monthlyPrices.getDisplayName()));
        }
        binding.textView16.setText(getResources().getString(R.string.year_plan,this.yearlyPrices.getDisplayName()));
        binding.textView18.setText(AppUtils.buildPriceText(false,this.yearlyPrices));
        binding.textView14.setText(monthlyPrices.getDisplayName());
        // Resets the card highlight to plan 1 without changing selectedPlan.
        selectPlan(1);
    }


    /**
     * The price callback given to initPurchase. runOnUiThread runs the update at once when already
     * on the main thread; otherwise it posts it there.
     */
    private void applyPricesOnUiThread(
            com.android.billingclient.api.ProductDetails purchaseResult,
            MediaDetails mediaDetails,
            MediaDetails alternatePrices,
            MediaDetails yearlyPrices,
            MediaDetails monthlyPrices,
            MediaDetails monthlyPricesVip
    ) {
        // Traced through applyPrices: the caller's alternatePrices ends in the field
        // alternatePrices, the caller's monthlyPrices in the field yearlyPrices, and mediaDetails
        // in the field monthlyPrices.
        runOnUiThread(()->applyPrices(purchaseResult,alternatePrices,monthlyPrices,mediaDetails));
    }

    private void showCloseButton() {
        binding.imageView1.setVisibility(View.VISIBLE);
    }


    /**
     * Shows a newly generated join count in the ticker and rebuilds the label when the number's length changes.
     */
    private void updateTicker() {
        String oldValue = binding.tickerView.getText();
        String newValue = AppUtils.formatThousands(settings.generateJoinPeople(false));
        binding.tickerView.setText(newValue);
        // The label is rebuilt only when the formatted length changes, for example from a 5- to a
        // 6-character string. When the length stays the same, the label keeps its old text and
        // only the ticker shows the new number.
        if (oldValue.length() != newValue.length()) {
            String joinPeopleCount = newValue;
            String joinPeople = getResources().getString(R.string.join_out_people);

            String fullText = getResources().getString(R.string.join_people, joinPeopleCount, joinPeople);
            int start = fullText.indexOf(joinPeopleCount);
            int end = fullText.indexOf(joinPeople);
            SpannableString spannableString = new SpannableString(fullText);
            TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(this, R.style.TextContentBoldText);
            TextAppearanceSpan textAppearanceSpan1 = new TextAppearanceSpan(this, R.style.TextContentBoldText);
            spannableString.setSpan(textAppearanceSpan, start, start + joinPeopleCount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            TextClickSpan myClickableSpan = new TextClickSpan(AppUtils.measureTextWidth(this, joinPeopleCount + " "));
            spannableString.setSpan(myClickableSpan, start, start + joinPeopleCount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(textAppearanceSpan1, end, end + joinPeople.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            binding.textView4.setText(spannableString);
        }

    }

    /**
     * Sums the scheduled delays and is not reset on resume. Once it passes 3600, the ticker stays
     * still for the rest of the activity's life.
     */
    int elapsedSeconds = 0;  // 用于存储已经过去的时间
    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            if (resumed && elapsedSeconds <= 3600) { // 只在resumed为true时执行, 最多一小时
                updateTicker();
                // nextInt(6) yields 0 to 5, so each delay is 5 to 10 seconds and an hour takes 360
                // to 720 ticks. The last run can overshoot, for example 3598 + 5 = 3603.
                int randomInterval = new Random().nextInt(6) + 5; // 生成5到10之间的随机数 5-10
                elapsedSeconds += randomInterval; // 累加时间
                // Rescheduling only inside the guard means the chain ends once resumed is false or
                // the hour is used up.
                handler.postDelayed(tickRunnable, randomInterval * 1000); // 继续执行自身
            }
        }
    };

    /**
     * Only restyles the cards. Plan 1 highlights relativeLayout2 and shows the free-trial or
     * subscribe label depending on yearlyTrialAvailable. Plan 0 highlights relativeLayout4 with
     * the subscribe label, and the text colours swap between purchase_money and
     * purchase_background. Any other value changes nothing.
     */
    private void selectPlan(int planType) {
        switch (planType) {
            case 1:
                if (yearlyTrialAvailable) {
                    binding.textView10.setText(getResources().getText(R.string.start_free_trial));
                } else {
                    binding.textView10.setText(getResources().getText(R.string.start_subscribe_now));
                }
                binding.relativeLayout2.setBackgroundResource(R.drawable.purchase_bg_select);
                binding.relativeLayout4.setBackgroundResource(R.drawable.purchase_bg_noselect);
                binding.textView15.setTextColor(getResources().getColor(R.color.purchase_money, null));
                binding.textView14.setTextColor(getResources().getColor(R.color.purchase_money, null));
                binding.textView5.setTextColor(getResources().getColor(R.color.purchase_money, null));
                binding.textView17.setTextColor(getResources().getColor(R.color.purchase_background, null));
                binding.textView16.setTextColor(getResources().getColor(R.color.purchase_background, null));
                binding.textView18.setTextColor(getResources().getColor(R.color.purchase_background, null));
                binding.textView6.setTextColor(getResources().getColor(R.color.purchase_background, null));
                break;
            case 0:
                binding.textView10.setText(getResources().getText(R.string.start_subscribe_now));
                binding.relativeLayout2.setBackgroundResource(R.drawable.purchase_bg_noselect);
                binding.relativeLayout4.setBackgroundResource(R.drawable.purchase_bg_select);
                binding.textView15.setTextColor(getResources().getColor(R.color.purchase_background, null));
                binding.textView14.setTextColor(getResources().getColor(R.color.purchase_background, null));
                binding.textView5.setTextColor(getResources().getColor(R.color.purchase_background, null));
                binding.textView17.setTextColor(getResources().getColor(R.color.purchase_money, null));
                binding.textView16.setTextColor(getResources().getColor(R.color.purchase_money, null));
                binding.textView18.setTextColor(getResources().getColor(R.color.purchase_money, null));
                binding.textView6.setTextColor(getResources().getColor(R.color.purchase_money, null));
                break;
        }
    }

    /**
     * Plays startgif once and then swaps in startstatic. Any earlier GIF is stopped first, so two
     * animations don't run into the same view.
     */
    private void loadAnimation(ImageView imageView) {
        if (loadingDrawable != null) {
            loadingDrawable.stop();
            loadingDrawable = null;
        }
        // skipMemoryCache(true) makes each call decode a new drawable instead of taking one from
        // the memory cache.
        Glide.with(this)
                .load(R.drawable.startgif)
                .apply(new RequestOptions().skipMemoryCache(true))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false in both callbacks lets Glide go on to put the result or
                        // the error into the target itself.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Only a GifDrawable gets the single loop and the swap to the static image
                        // when the animation ends; any other drawable simply stays.
                        if (resource instanceof GifDrawable) {
                            GifDrawable gifDrawable = (GifDrawable) resource;
                            gifDrawable.setLoopCount(1);
                            loadingDrawable = gifDrawable;
                            // after the gif has played once, show the static image
                            gifDrawable.registerAnimationCallback(new androidx.vectordrawable.graphics.drawable.Animatable2Compat.AnimationCallback() {
                                @Override
                                public void onAnimationEnd(Drawable drawable) {
                                    super.onAnimationEnd(drawable);
                                    Glide.with(ActivityAutoShowSub.this)
                                            .load(R.drawable.startstatic)
                                            .into(imageView);
                                }
                            });
                        }

                        //  Don't forget, Return false!!!
                        return false;
                    }
                })
                .into(imageView);
    }


    /**
     * Window flags are set before super.onCreate. The layout is drawn behind the transparent
     * status bar, and applyWindowInsets is given relativeLayout5 and the root.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // 在 Android 10 (API 29) 及更高版本上设置
            window.setNavigationBarContrastEnforced(false);
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(ContextCompat.getColor(this, R.color.gray_ececec));

        super.onCreate(savedInstanceState);
        binding = ConstraintViewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ViewUtils.applyWindowInsets(binding.relativeLayout5,binding.getRoot());
        context = this;
        app = MyApplication.getInstance();

        settings = AppPrefs.getInstance(this);

        reportMarketingPageViewWithAbTest(settings, PromoKind.separate.name());
        app.setMarketType(PromoKind.separate.name());

        // billingConnection is assigned inside this call, so it is already set when
        // verifyInAppAndCheck uses it on the next statement. Until the applyPricesOnUiThread
        // callback has run, productDetails is null and every purchase button declines.
        SubscriptionManager
                .getInstance(this)
                .initPurchase(this, billingConnection = SubscriptionManager2.getInstance().buildBillingClient(this, purchaseListener),  this::applyPricesOnUiThread);
        SubscriptionManager2.getInstance().verifyInAppAndCheck(this, billingConnection, purchaseListener, null);
        setupViews();
        PurchasePricing.showBeginPage(this, this.sourceId);
        DelayedTaskRunner.INSTANCE.runDelayed(this::showCloseButton, 1000);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a GIF that is still running and drops the reference, the same release
        // loadAnimation performs before each load.
        if (loadingDrawable != null) {
            loadingDrawable.stop();
            loadingDrawable = null;
        }
    }

    /**
     * Lifecycle management for ticker animation:
     * - onPause(): Stops the numeric animation
     * - onResume(): Restarts the animation
     */
    @Override
    protected void onPause() {
        resumed = false;
        // Removing pending posts as well as clearing resumed ends the tick chain at once, rather
        // than after one more run.
        handler.removeCallbacks(tickRunnable);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Removing first keeps a single chain if a post is still pending. The first tick comes
        // 100ms later.
        handler.removeCallbacks(tickRunnable);
        handler.postDelayed(tickRunnable, 100);
    }

    /**
     * Handles the close button, the legal links, restore, plan selection and the purchase buttons.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.imageView1) {
            this.finish();
        } else if (id == R.id.linearLayout3) {
            // Opens the link in a viewer app. A failure, such as no app to handle the link, is
            // only printed.
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(getResources().getString(R.string.eula_link));
                intent.setData(uri);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.textView11) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(getResources().getString(R.string.privacy_link));
                intent.setData(uri);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.textView8) {
            // Restore needs a network; without one, a toast is shown and the method returns before
            // the progress dialog opens.
            if (!AppUtils.isNetworkAvailable(this)) {
                ToastHelper.showMessageRes(this, R.string.ocr_without_wifi);
                return;
            }
            showProgress();
            // Both callbacks dismiss the progress dialog. On success, a null OrderInfo means no
            // earlier purchase was found.
            SubscriptionManager2.getInstance().verifyInAppPurchase(this, billingConnection, purchaseListener, new SubscriptionManager2.PurchaseCallback() {
                @Override
                public void onSuccess(OrderInfo orderInfo) {
                    dismissProgress();
                    if (orderInfo!=null) {
                        ToastHelper.showMessage(ActivityAutoShowSub.this, getResources().getString(R.string.check_purchase_success));
                    }else {
                        ToastHelper.showMessage(ActivityAutoShowSub.this, getResources().getString(R.string.no_purchase_history));
                    }

                }

                @Override
                public void onFailure() {
                    dismissProgress();
                    new SupportReporter(ActivityAutoShowSub.this).showRestoreFailedDialog(app.isPad());
                }
            });
        } else if (id == R.id.relativeLayout3) {
            // A null productDetails means the price callback has not run yet, so the network error
            // is shown and no purchase starts.
            if (productDetails == null) {
                ToastHelper.showError(this, getResources().getString(R.string.ocr_without_wifi));
                return;
            }
            String productId;
            String planText;
            int trialType; // 是否有试用
            int subType;
            // First picks the non-yearly plan: alternate (subType 1) or monthly (subType 2).
            // trialType is 1 with the getTitle id when the bucket is set, otherwise 0 with
            // getCameraModel.
            if (useAlternatePlan) {
                trialType = 1;
                subType = 1;
                if (!TextUtils.isEmpty(alternatePrices.getBucket())) {
                    productId = alternatePrices.getTitle();
                } else {
                    trialType = 0;
                    productId = alternatePrices.getCameraModel();
                }
                selectedProductId = productId;
                planText = alternatePrices.getCameraMake();
            } else {
                trialType = 1;
                subType = 2;
                if (!TextUtils.isEmpty(monthlyPrices.getBucket())) {
                    productId = monthlyPrices.getTitle();
                } else {
                    trialType = 0;
                    productId = monthlyPrices.getCameraModel();
                }
                selectedProductId = productId;
                planText = monthlyPrices.getCameraMake();
            }

            // A yearly trial overrides that choice with the yearly getTitle id and subType 0,
            // whatever useAlternatePlan says.
            if (yearlyTrialAvailable){ // 年费是有试用的
                if (!TextUtils.isEmpty(yearlyPrices.getBucket())) {
                    trialType = 1;
                    productId = yearlyPrices.getTitle();
                } else {
                    productId = yearlyPrices.getCameraModel();
                }
                selectedProductId = productId;
                planText = yearlyPrices.getCameraMake();
                subType = 0;

            }
            // subType goes to PurchasePricing and trialType, as a boolean, to the click report;
            // then the Play purchase sheet opens.
            PurchasePricing.showPurchasePage(ActivityAutoShowSub.this, sourceId, subType);

            reportMarketingPageClick(settings, PromoKind.separate.name(), planText, trialType != 0);

            SubscriptionManager2.getInstance().launchPurchaseFlow(this, productDetails, selectedProductId, billingConnection);
        } else if (id == R.id.textView7) {
            if (productDetails == null) {
                ToastHelper.showError(this, getResources().getString(R.string.ocr_without_wifi));
                return;
            }
            // With a yearly trial, this button buys monthly (subType 2), with a trial id if the
            // monthly bucket is set. Without a yearly trial it buys yearly (subType 0), with a
            // trial id if the yearly bucket is set. planText keeps the yearly label unless the
            // monthly branch runs.
            String planText = yearlyPrices.getCameraMake();
            int trialType = 0; // 是否有试用
            int subType = 2;
            if (yearlyTrialAvailable) {
                if (!TextUtils.isEmpty(monthlyPrices.getBucket())) {
                    selectedProductId = monthlyPrices.getTitle();
                    trialType = 1;
                } else {
                    selectedProductId = monthlyPrices.getCameraModel();
                }
                planText = monthlyPrices.getCameraMake();
            } else if (!TextUtils.isEmpty(yearlyPrices.getBucket())) {
                selectedProductId = yearlyPrices.getTitle();
                subType = 0;
                trialType = 1;
            } else {
                selectedProductId = yearlyPrices.getCameraModel();
                subType = 0;
            }
            PurchasePricing.showPurchasePage(ActivityAutoShowSub.this, sourceId, subType);

            reportMarketingPageClick(settings, PromoKind.separate.name(), planText, trialType != 0);

            SubscriptionManager2.getInstance().launchPurchaseFlow(this, productDetails, selectedProductId, billingConnection);
        } else if (id == R.id.relativeLayout2) {
            // Tapping a card only selects it; textView10 starts the purchase.
            selectedPlan = 1;
            selectPlan(1);
        } else if (id == R.id.relativeLayout4) {
            selectedPlan = 0;
            selectPlan(0);
        } else if (id == R.id.textView10) {
            if (productDetails == null) {
                ToastHelper.showError(this, getResources().getString(R.string.ocr_without_wifi));
                return;
            }
            String productId;
            String planText;
            int trialType; // 是否有试用
            int subType;
            // Plan 0 chooses alternate or monthly as relativeLayout3 does, but without the yearly
            // override. Any other value buys yearly; for example, plan 1 with an empty yearly
            // bucket buys the getCameraModel id with trialType 0.
            if (selectedPlan == 0) {
                if (useAlternatePlan) { // 替代套餐
                    trialType = 1;
                    subType = 1;
                    if (!TextUtils.isEmpty(alternatePrices.getBucket())) {
                        productId = alternatePrices.getTitle();
                    } else {
                        productId = alternatePrices.getCameraModel();
                        trialType = 0;
                    }

                    selectedProductId = productId;
                    planText = alternatePrices.getCameraMake();
                } else {
                    trialType = 1;
                    subType = 2;
                    if (!TextUtils.isEmpty(monthlyPrices.getBucket())) {
                        productId = monthlyPrices.getTitle();
                    } else {
                        productId = monthlyPrices.getCameraModel();
                        trialType = 0;
                    }

                    selectedProductId = productId;
                    planText = monthlyPrices.getCameraMake();

                }
            } else {
                subType = 0; // 年费
                trialType = 1;
                if (!TextUtils.isEmpty(yearlyPrices.getBucket())) {
                    productId = yearlyPrices.getTitle();
                } else {
                    productId = yearlyPrices.getCameraModel();
                    trialType = 0;
                }
                selectedProductId = productId;
                planText = yearlyPrices.getCameraMake();
            }

            reportMarketingPageClick(settings, PromoKind.separate.name(), planText, trialType != 0);
            PurchasePricing.showPurchasePage(ActivityAutoShowSub.this, sourceId, subType);

            SubscriptionManager2.getInstance().launchPurchaseFlow(this, productDetails, selectedProductId, billingConnection);
        }
    }


    /**
     * Created on first use and then reused. It can't be cancelled, so only dismissProgress closes
     * it.
     */
    public ProgressDialog loadingDialog;
    public  void showProgress() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage(getString(R.string.loading));
            loadingDialog.setIndeterminate(true);
            loadingDialog.setCancelable(false);
        }

        loadingDialog.show();
    }

    /**
     * Does nothing when the dialog was never created or is already hidden. The restore callbacks
     * and SyncCallback both call it.
     */
    @Override
    public void dismissProgress() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


}
