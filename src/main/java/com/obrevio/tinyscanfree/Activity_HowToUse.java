/*
 * Runs a subscription sales screen that combines a grid of guide links, a rolling join counter,
 * two plan cards and a purchase button. onCreate inflates the layout and wires the views in
 * setupViews. It then calls initPurchaseFlow, which builds a billing client around a
 * PurchasesUpdatedHandler and asks SubscriptionManager for products; the product callback fills
 * the cards through applyProductDetails and highlights the first with selectPlan(0). Until that
 * callback stores productDetails, taps on the cards and on the purchase button only show a toast.
 * A purchase tap picks a product id from the loaded plan data and launches billing, and the result
 * returns through PurchasesUpdatedHandler, OrderVerifyCallback and CHttpVerifyCallback, which show
 * and hide this activity's progress dialog. While the screen is resumed, a Handler loop keeps
 * rolling the counter, and a bar slides out during scrolling and back in when scrolling stops.
 */
package com.obrevio.tinyscanfree;

import app.tools.ToastHelper;

import app.adapter.GuideAdapter;
import app.gallery.TextClickSpan;
import app.ui.binding.DetailScreenBinding;

import app.util.AppPrefs;
import app.util.AppUtils;
import app.util.PromoKind;
import app.util.PurchasePricing;
import app.util.ViewUtils;

import app.listener.ItemClickListener;

import app.util.AnimInterpolator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.cloud.SubscriptionManager;
import com.obrevio.cloud.SubscriptionManager2;
import com.obrevio.data.MediaDetails;
import com.obrevio.views.CenteredImageSpan;
import com.obrevio.views.MyScrollView;
import com.robinhood.ticker.TickerView;

import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.Random;

/**
 * Acts as its own scroll listener, for hiding the bar, and its own click listener, where onClick
 * dispatches on the view id.
 */
public class Activity_HowToUse extends BaseAnalyticsActivity implements View.OnScrollChangeListener, View.OnClickListener {

    /**
     * Set in onCreate before setupViews or the product callback can run, because both write to its
     * views.
     */
    private DetailScreenBinding binding;

    /**
     * Supplies the join count, the getIsVersion81 flag that picks which plan data fills the first
     * card, and the preferences object handed to PurchasesUpdatedHandler.
     */
    private AppPrefs userData;
    /**
     * Built on the first showProgress call and reused after that; dismissProgress only hides it
     * and does not clear the field.
     */
    public ProgressDialog progressDialog14;
    private SubscriptionManager purchaseManager;
    /**
     * Package-private because PurchasesUpdatedHandler reads it to acknowledge purchases and to
     * start verification. It is built in initBillingManager before the product query runs.
     */
    com.android.billingclient.api.BillingClient billingManager;

    private SubscriptionManager.PlansLoadedCallback purchaseCallback;

    /**
     * Has to exist before initBillingManager runs, because the billing client is built around it.
     */
    private PurchasesUpdatedListener purchaseListener;
    /**
     * Id handed to the billing flow on the last purchase tap. It holds a plan's title when that
     * title is non-empty and the plan's getCameraModel() value otherwise.
     */
    private String selectedPurchaseId;


    /**
     * Null until the product callback runs. The purchase button and both card taps test it and
     * show a toast instead while it is still null.
     */
    private com.android.billingclient.api.ProductDetails productDetails;




    /**
     * Empty placeholders that applyProductDetails replaces with loaded data. basePlanInfo feeds
     * the second card. trialInfo or introInfo feeds the first card on the getIsVersion81 path, and
     * lifetimeInfo feeds it otherwise; an intro offer rewrites both cards.
     */
    private MediaDetails basePlanInfo = new MediaDetails();
    private MediaDetails introInfo = new MediaDetails();
    private MediaDetails trialInfo = new MediaDetails();
    private MediaDetails lifetimeInfo = new MediaDetails();

    /**
     * Picks trialInfo over introInfo on the getIsVersion81 path, and both applyProductDetails and
     * onClick read it, so the card text and the bought product stay in step.
     */
    private boolean isYearly = false;

    /**
     * Opened by grid position, so tapping position 0 opens the first entry. The adapter's item
     * order has to follow this list's order.
     */
    private String[] blogUrls = {
            "https://www.docsapp.example/blog/detail/12",
            "https://www.docsapp.example/blog/detail/11",
            "https://www.docsapp.example/blog/detail/10",
            "https://www.docsapp.example/blog/detail/9",
            "https://www.docsapp.example/blog/detail/8",
            "https://www.docsapp.example/blog/detail/7",
            "https://www.docsapp.example/blog/detail/6",
            "https://www.docsapp.example/blog/detail/5",
            "https://www.docsapp.example/blog/detail/4",
            "https://www.docsapp.example/blog/detail/3",
    };


    /**
     * Read by selectPlan(0) to choose the button label. It becomes true when the first card shows
     * any offer, or when the base plan has a bucket.
     */
    private boolean hasDiscount = false;

    /**
     * Card the user last highlighted, 0 for the first and 1 for the second; onClick maps it to a
     * product through a local copy.
     */
    private int selectedPlanIndex = 0;
    /**
     * True when basePlanInfo has a non-empty bucket. In that case the first card shows the base
     * plan's offer, and the purchase mapping swaps the card indexes to match.
     */
    boolean hasIntroOffer = false;
    /**
     * Passed to the analytics page calls, and through createPurchaseListener into
     * PurchasesUpdatedHandler, where it is kept as purchaseType.
     */
    private int sourceCode = 27;


    /**
     * True while a slide animation is running; onScrollChange starts no new slide while it is set.
     */
    private boolean animating = false;

    /**
     * Gate for the ticker loop: onResume sets it, onPause clears it, and every run of
     * tickerRunnable checks it first.
     */
    private boolean resumed;
    /**
     * Built when the activity object is constructed, which happens on the main thread, so
     * tickerRunnable runs there and can update views.
     */
    private Handler handler = new Handler();

    /**
     * Each run updates the counter, adds a random step to secondsElapsed and reposts itself after
     * that many seconds; a step of 7, for instance, schedules the next run in 7000 ms.
     */
    Runnable tickerRunnable = new Runnable() {
        @Override
        public void run() {
            // Returning here without reposting ends the chain, and onResume later starts a new
            // one.
            if (!resumed) {
                return;
            }
            // onResume does not reset secondsElapsed, so once it passes 3600 the counter stays
            // still for the rest of this activity instance.
            if (secondsElapsed <= 3600) {
                updateTicker();
                // nextInt(6) yields 0 to 5, so each step is 5 to 10 seconds, which allows at most
                // about 720 updates before the cap.
                int i = new Random().nextInt(6) + 5;
                secondsElapsed += i;
                handler.postDelayed(this, i * 1000);
            }
        }
    };

    /**
     * Approximate running time of the ticker in seconds, summed from its random delays and
     * starting at 0.
     */
    int secondsElapsed;
    private GuideAdapter adapter;



    /**
     * Moves the view down by its own height plus 100 px over 200 ms, so it ends below its resting
     * place; a 150 px bar, for example, moves 250 px. If this animation is cancelled, slideIn is
     * started so that the view heads back to translation 0.
     */
    private void slideOut(final View scrollContainer) {
        ViewPropertyAnimator topViewScrollOffsetY = scrollContainer.animate()
                .translationY(scrollContainer.getHeight() + 100)
                .setInterpolator(new AnimInterpolator())
                .setDuration(200);
        topViewScrollOffsetY.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                slideIn(scrollContainer);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        topViewScrollOffsetY.start();
    }


    /**
     * Builds the billing client around purchaseListener, so createPurchaseListener has to run
     * first; otherwise the field is still null at this point.
     */
    private void initBillingManager(Activity activity) {
        billingManager = SubscriptionManager2.getInstance().buildBillingClient(activity, purchaseListener);
    }

    /**
     * The int becomes the handler's purchaseType, and initPurchaseFlow passes sourceCode for it.
     */
    private void createPurchaseListener(Activity activity, AppPrefs appPrefs, int i) {
        purchaseListener = new PurchasesUpdatedHandler(this,activity, appPrefs, i);
    }


    /**
     * The steps run in a fixed order: the listener, then the billing client that uses it, then the
     * product query that uses the client. The callback forwards to onProductsLoaded, which moves
     * the card updates to the UI thread.
     */
    private void initPurchaseFlow() {
        createPurchaseListener(this, userData, sourceCode);
        initBillingManager(this);
        purchaseCallback = (productDetails, introInfo1, trialInfo1, lifetimeInfo1, basePlanInfo1, otherInfo) -> {
            onProductsLoaded(productDetails, introInfo1, trialInfo1, lifetimeInfo1, basePlanInfo1, otherInfo);
        };
        purchaseManager.initPurchase(this, billingManager,purchaseCallback);
    }


    /**
     * Wires the taps, the guide grid, the tablet widths, the bar that hides on scroll and the join
     * counter. onCreate calls it after userData is set, because the counter reads userData.
     */
    private void setupViews() {
        applyTypeface(binding.tenthTextView);
        binding.firstLinearLayout.setOnClickListener(this);
        binding.thirdLinearLayout.setOnClickListener(this);
        binding.thirdRelativeLayout.setOnClickListener(this);
        binding.fourthRelativeLayout.setOnClickListener(this);

        // The image span is set on just the leading '1' added here (range 0 to 1), so the resource
        // text after the space gets no span.
        SpannableString first = new SpannableString("1 " + getResources().getString(2131887791));
        CenteredImageSpan centeredImageSpan = new CenteredImageSpan(this, 2131689835);
        first.setSpan(centeredImageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.fifthTextView.setText(first);

        binding.scrollView.setOnScrollChangeListener(this);
        adapter = new GuideAdapter(this);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);
        // Grid position indexes blogUrls directly. Any exception from parsing the link or starting
        // the viewer, such as no app being able to open it, is caught, and the tap then does
        // nothing.
        adapter.setClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int pos, View view) {
                try {
                    Intent intent_privacy = new Intent();
                    intent_privacy.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(blogUrls[pos]);
                    intent_privacy.setData(content_url);
                    startActivity(intent_privacy);
                } catch (Exception e) {

                }
            }
        });
        // On tablets the three layouts and the three text views listed below are set to a fixed
        // 540 dp width instead of their layout widths.
        if (app.isPad()) {
            int px = AppUtils.dpToPx(context, 540.0f);
            ViewGroup.LayoutParams layoutParams = binding.secondRelativeLayout.getLayoutParams();
            layoutParams.width = px;
            binding.secondRelativeLayout.setLayoutParams(layoutParams);
            ViewGroup.LayoutParams layoutParams3 = binding.thirdRelativeLayout.getLayoutParams();
            layoutParams3.width = px;
            binding.thirdRelativeLayout.setLayoutParams(layoutParams3);
            ViewGroup.LayoutParams layoutParams4 = binding.fourthRelativeLayout.getLayoutParams();
            layoutParams4.width = px;
            binding.fourthRelativeLayout.setLayoutParams(layoutParams4);
            ViewGroup.LayoutParams layoutParams5 = binding.eighthTextView.getLayoutParams();
            layoutParams5.width = px;
            binding.eighthTextView.setLayoutParams(layoutParams5);
            ViewGroup.LayoutParams layoutParams6 = binding.secondLinearLayout.getLayoutParams();
            layoutParams6.width = px;
            binding.secondLinearLayout.setLayoutParams(layoutParams6);
            ViewGroup.LayoutParams layoutParams7 = binding.fifthTextView.getLayoutParams();
            layoutParams7.width = px;
            binding.fifthTextView.setLayoutParams(layoutParams7);
        }


        // Adds 8 dp on every side of each grid cell, so two neighbouring cells end up 16 dp apart.
        binding.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = AppUtils.dpToPx(Activity_HowToUse.this, 8.0f);
                outRect.right = AppUtils.dpToPx(Activity_HowToUse.this, 8.0f);
                outRect.top = AppUtils.dpToPx(Activity_HowToUse.this, 8.0f);
                outRect.bottom = AppUtils.dpToPx(Activity_HowToUse.this, 8.0f);
            }
        });

        binding.scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only lifting the finger starts the scroll-stop check. Returning false lets the
                // scroll view still handle the touch itself.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    binding.scrollView.startScrollStopCheck();
                }
                return false;
            }
        });

        // Slides the bar back in when scrolling stops; together with onScrollChange, this keeps
        // the bar hidden only while the content moves.
        binding.scrollView.setOnScrollStoppedListener(new MyScrollView.OnScrollStoppedListener() {
            @Override
            public void onScrollStopped() {
                slideIn(binding.firstLinearLayout);
            }
        });

        AppUtils.getRobotoMedium(this);
        // The counter sentence is built from a format string, and indexOf finds where the number
        // and the user word landed so that each gets its own style. If the number starts at index
        // 4 and is 6 characters long, for example, its spans cover 4 to 10.
        String formattedPeople = AppUtils.formatThousands(userData.generateJoinPeople(true));
        String user = getResources().getString(2131888266);
        String firstLine = getResources().getString(2131887641, formattedPeople, user);
        final int startIndex = firstLine.indexOf(formattedPeople);
        final int endIndex = firstLine.indexOf(user);
        SpannableString sss = new SpannableString(firstLine);
        TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(this, 2131951919);
        TextAppearanceSpan textAppearanceSpan3 = new TextAppearanceSpan(this, 2131951919);
        sss.setSpan(textAppearanceSpan, startIndex, startIndex + formattedPeople.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextClickSpan textClickSpan = new TextClickSpan(AppUtils.measureTextWidth(this, formattedPeople + " "));
        sss.setSpan(textClickSpan, startIndex, startIndex + formattedPeople.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sss.setSpan(textAppearanceSpan3, endIndex, endIndex + user.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.firstTextView.setText(sss);
        ViewTreeObserver observer = binding.firstTextView.getViewTreeObserver();
        // Once the text has a layout, this places the ticker's left edge at the number's x
        // position plus 7 dp and removes itself, so it runs once. Returning false cancels the
        // current draw. While the layout is still null the listener stays attached and keeps
        // cancelling draws. When the number starts at index 0, the ticker keeps its default
        // position.
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                Layout layout = binding.firstTextView.getLayout();
                if (layout != null) {
                    if (startIndex != 0) {
                        float primaryHorizontal = layout.getPrimaryHorizontal(startIndex);
                        RelativeLayout.LayoutParams relativeLayoutLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        relativeLayoutLayoutParams.setMargins((int) primaryHorizontal + AppUtils.dpToPx(context, 7.0f), 0, 0, 0);
                        binding.tickerView.setLayoutParams(relativeLayoutLayoutParams);
                    }
                    binding.firstTextView.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                return false;
            }
        });

        // The ticker can roll through the listed digits. It starts on the same number as the text,
        // animates each change over 2000 ms and scrolls upward.
        binding.tickerView.setCharacterLists("9876543210");
        binding.tickerView.setText(formattedPeople);
        binding.tickerView.setAnimationDuration(2000);
        binding.tickerView.setGravity(Gravity.CENTER_VERTICAL);
        binding.tickerView.setPreferredScrollingDirection(TickerView.ScrollingDirection.UP);
        SpannableString spannableString5 = new SpannableString(getResources().getString(2131887733));
        SpannableString spannableString6 = new SpannableString(getResources().getString(2131888238));
        binding.fourthTextView.setOnClickListener(this);
        binding.ninthTextView.setOnClickListener(this);
        binding.eighthTextView.setOnClickListener(this);
    }




    /**
     * Stores the loaded plan data, fills both cards and highlights the first. The first card's
     * source depends on two flags: getIsVersion81 with isYearly uses trialInfo, getIsVersion81
     * alone uses introInfo, and otherwise lifetimeInfo is used. A non-null bucket switches that
     * card to offer wording, with the period from getSubsPeriodDays, and sets hasDiscount. The
     * second card shows basePlanInfo, with its price only when getDateTaken() is above 0.
     */
    private void applyProductDetails(com.android.billingclient.api.ProductDetails productDetails,
                                     MediaDetails trialInfo,
                                     MediaDetails lifetimeInfo,
                                     MediaDetails basePlanInfo,
                                     MediaDetails introInfo) {
        this.productDetails = productDetails;
        this.trialInfo = trialInfo;
        this.lifetimeInfo = lifetimeInfo;
        this.basePlanInfo = basePlanInfo;
        this.introInfo = introInfo;
        // A non-empty bucket on the base plan counts as an intro offer. Both flags are set, and
        // the block near the end rewrites the first card.
        if (!TextUtils.isEmpty(basePlanInfo.getBucket())) {
            hasDiscount = true;
            hasIntroOffer = true;
        }

        if (userData.getIsVersion81()) {
            if (isYearly) {
                if (trialInfo.getBucket() == null) {
                    binding.sixthTextView.setText(getResources().getString(2131888305));
                    binding.eleventhTextView.setText(trialInfo.getDisplayName());
                } else {
                    hasDiscount = true;
                    binding.sixthTextView.setText(getResources().getString(2131886928, AppUtils.getSubsPeriodDays(trialInfo.getBucket())));
                    binding.eleventhTextView.setText(getResources().getString(2131886357) + " " + trialInfo.getDisplayName());
                }
                binding.secondTextView.setText(getResources().getString(2131887642));
                if (basePlanInfo.getDateTaken() > 0) {
                    binding.thirteenthTextView.setText(AppUtils.buildPriceText(true, basePlanInfo));
                    binding.thirdTextView.setText(getResources().getString(2131887642));
                }
            } else {
                if (introInfo.getBucket() == null) {
                    binding.sixthTextView.setText(getResources().getString(2131888308));
                    binding.eleventhTextView.setText(introInfo.getDisplayName());
                } else {
                    hasDiscount = true;
                    binding.sixthTextView.setText(getResources().getString(2131886928, AppUtils.getSubsPeriodDays(introInfo.getBucket())));
                    binding.eleventhTextView.setText(getResources().getString(2131886357) + " " + introInfo.getDisplayName());
                }
                binding.secondTextView.setText(getResources().getString(2131887645));
                if (basePlanInfo.getDateTaken() > 0) {
                    binding.thirteenthTextView.setText(AppUtils.buildPriceText(false, basePlanInfo));
                    binding.thirdTextView.setText(getResources().getString(2131887645));
                }
            }
        } else {
            if (lifetimeInfo.getBucket() == null) {
                binding.sixthTextView.setText(getResources().getString(2131888305));
            } else {
                hasDiscount = true;
                binding.sixthTextView.setText(getResources().getString(2131886928, AppUtils.getSubsPeriodDays(lifetimeInfo.getBucket())));
            }
            binding.eleventhTextView.setText(lifetimeInfo.getDisplayName());
            binding.secondTextView.setText(getResources().getString(2131887642));
            if (basePlanInfo.getDateTaken() > 0) {
                binding.thirteenthTextView.setText(AppUtils.buildPriceText(true, basePlanInfo));
                binding.thirdTextView.setText(getResources().getString(2131887642));
            }
        }
        binding.seventhTextView.setText(getResources().getString(2131888302));
        binding.twelfthTextView.setText(getResources().getString(2131887112, basePlanInfo.getDisplayName()));

        // Runs last, so it overrides the first card's text set above. The first card then shows
        // the base plan's offer period and name, the second card shows introInfo's name, and
        // twelfthTextView is hidden; onClick swaps the indexes to match this layout.
        if (hasIntroOffer) {
            binding.seventhTextView.setText(getResources().getString(2131888308));
            binding.twelfthTextView.setVisibility(View.GONE);
            binding.sixthTextView.setText(getResources().getString(2131886928, AppUtils.getSubsPeriodDays(basePlanInfo.getBucket())));
            binding.eleventhTextView.setText(getResources().getString(2131886357) + " " + basePlanInfo.getDisplayName());
            binding.secondTextView.setText(getResources().getString(2131887648));
            binding.thirteenthTextView.setText(introInfo.getDisplayName());
        }
        // Runs after hasDiscount has its final value, because case 0 chooses the button label from
        // it.
        selectPlan(0);


    }

    // otherInfo is not used on this screen
    private void onProductsLoaded(com.android.billingclient.api.ProductDetails productDetails,
                                  MediaDetails introInfo,
                                  MediaDetails trialInfo,
                                  MediaDetails lifetimeInfo,
                                  MediaDetails basePlanInfo,
                                  MediaDetails otherInfo) {
        // runOnUiThread runs the block immediately when already on the UI thread and posts it
        // otherwise, so the card updates happen on the UI thread whichever thread delivers the
        // callback. The arguments are reordered here to fit applyProductDetails' parameter order.
        runOnUiThread(() -> {
            applyProductDetails(productDetails, trialInfo, lifetimeInfo, basePlanInfo, introInfo);
        });
    }

    /**
     * Sets the ticker to a fresh count. The counter sentence is rebuilt only when the number's
     * character length changes, because its spans sit at fixed indexes; if the formatted number
     * grows from 5 to 6 characters the spans are rebuilt, while a same-length change only rolls
     * the ticker digits.
     */
    private void updateTicker() {
        String oldText = binding.tickerView.getText().toString();
        String s = AppUtils.formatThousands(userData.generateJoinPeople(false));
        binding.tickerView.setText(s);
        if (oldText.length() != s.length()) {
            String user = getResources().getString(2131888266);
            String firstLine = getResources().getString(2131887641, s, user);
            final int startIndex = firstLine.indexOf(s);
            final int endIndex = firstLine.indexOf(user);
            SpannableString sss = new SpannableString(firstLine);
            TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(this, 2131951919);
            TextAppearanceSpan textAppearanceSpan3 = new TextAppearanceSpan(this, 2131951919);
            sss.setSpan(textAppearanceSpan, startIndex, startIndex + s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            TextClickSpan textClickSpan = new TextClickSpan(AppUtils.measureTextWidth(this, s + " "));
            sss.setSpan(textClickSpan, startIndex, startIndex + s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sss.setSpan(textAppearanceSpan3, endIndex, endIndex + user.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            binding.firstTextView.setText(sss);
        }

        binding.tickerView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
    }

    /**
     * Highlights one card by giving it the selected background and text colour, and gives the
     * other card the unselected pair. Index 0 is the first card, 1 is the second, and any other
     * value changes nothing. For the first card the button label depends on hasDiscount; the
     * second card always gets the same label.
     */
    private void selectPlan(int i) {
        getResources().getString(2131887829);
        switch (i) {
            case 0:
                binding.thirdRelativeLayout.setBackground(getResources().getDrawable(2131231989, null));
                binding.sixthTextView.setTextColor(getResources().getColor(2131101106, null));
                binding.eleventhTextView.setTextColor(getResources().getColor(2131101106, null));
                binding.secondTextView.setTextColor(getResources().getColor(2131101106, null));
                binding.fourthRelativeLayout.setBackground(getResources().getDrawable(2131231990, null));
                binding.seventhTextView.setTextColor(getResources().getColor(2131100980, null));
                binding.twelfthTextView.setTextColor(getResources().getColor(2131100980, null));
                binding.thirteenthTextView.setTextColor(getResources().getColor(2131100980, null));
                binding.thirdTextView.setTextColor(getResources().getColor(2131100980, null));
                if (hasDiscount) {
                    binding.eighthTextView.setText(getResources().getString(2131888282));
                } else {
                    binding.eighthTextView.setText(getResources().getString(2131886093));
                }
                break;
            case 1:
                binding.thirdRelativeLayout.setBackground(getResources().getDrawable(2131231990, null));
                binding.sixthTextView.setTextColor(getResources().getColor(2131100980, null));
                binding.eleventhTextView.setTextColor(getResources().getColor(2131100980, null));
                binding.secondTextView.setTextColor(getResources().getColor(2131100980, null));
                binding.fourthRelativeLayout.setBackground(getResources().getDrawable(2131231989, null));
                binding.seventhTextView.setTextColor(getResources().getColor(2131101106, null));
                binding.twelfthTextView.setTextColor(getResources().getColor(2131101106, null));
                binding.thirteenthTextView.setTextColor(getResources().getColor(2131101106, null));
                binding.thirdTextView.setTextColor(getResources().getColor(2131101106, null));
                getResources().getString(2131886296, basePlanInfo.getDisplayName());
                binding.eighthTextView.setText(getResources().getString(2131886093));
                break;
        }
    }


    /**
     * Returns the view to translation 0 over 200 ms; if this animation is cancelled, slideOut is
     * started instead.
     */
    private void slideIn(View view) {
        ViewPropertyAnimator scrollOffsetY = view.animate()
                .translationY(0)
                .setInterpolator(new AnimInterpolator())
                .setDuration(200);
        scrollOffsetY.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                slideOut(view);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        scrollOffsetY.start();
    }

    /**
     * Does nothing for a null or finishing activity. The dialog is built on the first call only,
     * so later calls keep the first message even when s differs. The user cannot cancel it, so
     * every verification outcome has to reach dismissProgress to hide it.
     */
    public void showProgress(Activity activity, String s) {
        if ((activity == null) || activity.isFinishing()) {
            return;
        }
        if (progressDialog14 == null) {
            progressDialog14 = new ProgressDialog(activity);
            progressDialog14.setMessage(s);
            progressDialog14.setIndeterminate(true);
            progressDialog14.setCancelable(false);
        }

        progressDialog14.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.four_back) {
            finish();
        } else {
            switch (id) {
                case R.id.fourth_linearLayout:
                    try {
                        Intent intent_privacy = new Intent();
                        intent_privacy.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse("https://www.docsreader.example/privacy");
                        intent_privacy.setData(content_url);
                        startActivity(intent_privacy);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.whisper_func31:
                    if (productDetails == null) {
                        ToastHelper.showToast(this, getResources().getString(2131887427));
                        return;
                    }
                    // With an intro offer the first card shows the base plan, so the index is
                    // swapped before choosing the product. The swapped value goes into a local
                    // copy, so selectedPlanIndex keeps the highlighted card.
                    int planIndex = selectedPlanIndex;
                    if (hasIntroOffer) {
                        if (planIndex == 0) {
                            planIndex = 1;
                        } else {
                            planIndex = 0;
                        }
                    }
                    // For each source, a non-empty title is used as the id and marks an offer;
                    // otherwise getCameraModel() supplies the id. getCameraMake() is only sent to
                    // reporting. For example, with no intro offer on the getIsVersion81 path and
                    // isYearly false, card 0 buys from introInfo with purchaseType 2, while card 1
                    // buys from basePlanInfo and purchaseType stays 0.
                    boolean hasOffer = false;
                    int purchaseType = 0;
                    String phoneModel = "";
                    if (planIndex == 0) {
                        if (userData.getIsVersion81()) {
                            if (isYearly) {
                                if (!TextUtils.isEmpty(trialInfo.getTitle())) {
                                    selectedPurchaseId = trialInfo.getTitle();
                                    hasOffer = true;
                                } else {
                                    selectedPurchaseId = trialInfo.getCameraModel();
                                }
                                phoneModel = trialInfo.getCameraMake();
                                purchaseType = 1;
                            } else {
                                if (!TextUtils.isEmpty(introInfo.getTitle())) {
                                    selectedPurchaseId = introInfo.getTitle();
                                    hasOffer = true;
                                } else {
                                    selectedPurchaseId = introInfo.getCameraModel();
                                }
                                phoneModel = introInfo.getCameraMake();
                                purchaseType = 2;
                            }
                        } else {
                            if (!TextUtils.isEmpty(lifetimeInfo.getTitle())) {
                                selectedPurchaseId = lifetimeInfo.getTitle();
                                hasOffer = true;
                            } else {
                                selectedPurchaseId = lifetimeInfo.getCameraModel();
                            }
                            phoneModel = lifetimeInfo.getCameraMake();
                            purchaseType = 1;
                        }
                    } else {
                        if (!TextUtils.isEmpty(basePlanInfo.getTitle())) {
                            selectedPurchaseId = basePlanInfo.getTitle();
                            hasOffer = true;
                        } else {
                            selectedPurchaseId = basePlanInfo.getCameraModel();
                        }
                        phoneModel = basePlanInfo.getCameraMake();
                    }
                    // Both reports are sent before the billing flow opens. The purchase result
                    // arrives later in PurchasesUpdatedHandler, not here.
                    PurchasePricing.showPurchasePage(this, sourceCode, purchaseType);
                    reportMarketingPageClick(userData, PromoKind.HowToUse.name(), phoneModel, hasOffer);
                    SubscriptionManager2.getInstance().launchPurchaseFlow(this, productDetails, selectedPurchaseId, billingManager);
                    break;
                case R.id.ninth_linearLayout:
                    try {
                        Intent intent_usage = new Intent();
                        intent_usage.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(getResources().getString(2131887208));
                        intent_usage.setData(content_url);
                        startActivity(intent_usage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.third_relativeLayout:
                    if (productDetails == null) {
                        ToastHelper.showToast(this, getResources().getString(2131887427));
                        return;
                    }
                    // The index is stored before the card is redrawn, so a later purchase tap buys
                    // the same card that is highlighted.
                    selectedPlanIndex = 0;
                    selectPlan(0);
                    break;
                case R.id.fourth_relativeLayout:
                    if (productDetails == null) {
                        ToastHelper.showToast(this, getResources().getString(2131887427));
                        return;
                    }
                    selectedPlanIndex = 1;
                    selectPlan(1);
                    break;
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The window is set up before super.onCreate and before the content is inflated: the
        // status bar is transparent, the content lays out under the system bars, and the
        // navigation bar is black. On Android 10 and above the navigation bar also gets no
        // enforced contrast scrim.
        Window w = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            w.setNavigationBarContrastEnforced(false);
        }
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        w.setStatusBarColor(Color.TRANSPARENT);
        w.setNavigationBarColor(Color.BLACK);
        super.onCreate(savedInstanceState);
        binding = DetailScreenBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Both objects have to exist before setupViews and initPurchaseFlow run, because those
        // methods read them.
        userData = AppPrefs.getInstance(this);
        purchaseManager = SubscriptionManager.getInstance(this);


        setupViews();
        initPurchaseFlow();
        PurchasePricing.showBeginPage(this, sourceCode);
        reportMarketingPageViewWithAbTest(userData, PromoKind.HowToUse.name());
        app.setMarketType(PromoKind.HowToUse.name());
        ViewUtils.applyEdgeToEdge(binding.getRoot());
    }

    @Override
    protected void onPause() {
        // Only clears the flag; the pending ticker run still fires once and then stops itself when
        // it sees the flag.
        resumed = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Removing first drops any run still pending from before the pause, so a quick pause and
        // resume cannot leave two loops posting. The first new run comes after 100 ms.
        handler.removeCallbacks(tickerRunnable);
        handler.postDelayed(tickerRunnable, 100L);
    }


    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldX, int oldY) {
        // Any vertical movement while no slide is running sends the bar away. Scrolling that
        // continues during the 200 ms slide starts nothing new.
        int deltaY = scrollY - oldY;
        if (deltaY != 0 && !animating) {
            slideOut(binding.firstLinearLayout);
        }

    }

    @Override
    public void dismissProgress() {
        if ((progressDialog14 != null) && progressDialog14.isShowing()) {
            progressDialog14.dismiss();
        }
    }
}
