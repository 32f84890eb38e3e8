/*
 * Shows a subscription offer page for one yearly plan and runs its purchase and restore flows
 * through Google Play Billing. onCreate sets up the window and views, then setupBilling connects a
 * BillingClient through SubscriptionManager2, copies the offer prices into purchaseInfo and posts
 * updatePriceText, while setupLinks wires the privacy and restore links. A tap on the content
 * button picks an offer token, then either launches the purchase directly, checks with the server
 * first, or shows a dialog when orderIds already holds orders. Purchase updates reach
 * PurchaseUpdateListener, which verifies them through OrderVerifyCallback and VerifyFinishCallback
 * and finishes the page once order info has been fetched.
 */
package com.obrevio.cloud;

import app.tools.ToastHelper;

import app.ui.binding.ListPageBinding;

import app.util.AppPrefs;
import app.util.ViewUtils;
import app.util.AppUtils;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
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
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.obrevio.data.MediaDetails;
import com.obrevio.orderverify.OrderVerify;
import com.obrevio.orderverify.TaskCallback;
import com.obrevio.orderverify.VerifyResponse;
import com.obrevio.tinyscanfree.MyApplication;
import com.obrevio.tinyscanfree.BaseAnalyticsActivity;
import com.obrevio.tinyscanfree.R;
import com.obrevio.views.CenteredImageSpan;
import com.quatetro.phplogin.bean.OrderInfo;
import com.quatetro.phplogin.login.CHttpManager;

import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import app.adapter.JumpApiAdapter;

import app.dialog2.SupportReporter;

public class Activity_JumpOldPage extends BaseAnalyticsActivity implements View.OnClickListener {

    ListPageBinding binding;
    private MyApplication app;
    /**
     * Built in setupBilling and shared by the restore link, the purchase button and order
     * verification, so any code that uses it has to run after setupBilling in onCreate.
     */
    private BillingClient billingClient;
    private boolean finishing = false;
    /**
     * Stays null until the subscription query succeeds; onClick treats null as "prices not loaded"
     * and shows the no-network error instead of buying.
     */
    private ProductDetails productDetails;
    JumpApiAdapter adapter;
    /**
     * Created at field initialisation so it already exists when setupBilling passes it to
     * buildBillingClient; the restore and verify calls get the same instance, so purchase updates
     * from every flow land in PurchaseUpdateListener.
     */
    private PurchasesUpdatedListener purchaseListener = new PurchaseUpdateListener (this);
    Typeface mediumTypeface;
    /**
     * Used as a price holder: display name is the recurring formatted price, dateTaken its micros,
     * location its currency code, bucket a free trial's billing period, and mimeType and fileSize
     * a paid intro price.
     */
    private MediaDetails purchaseInfo = new MediaDetails ( );
    /**
     * Despite the names, both hold offer tokens: purchaseToken comes from an offer with a finite
     * intro phase, productId from an offer with an infinitely recurring phase.
     */
    private String purchaseToken, productId;
    /**
     * This list is filled by onResult. A non-empty list blocks a new purchase in onClick.
     */
    private List orderIds = new ArrayList<> ( );

    private AppPrefs userSession;
    private PurchaseHolder purchaseStore;

    /**
     * Shared exit path for the footer tap and the back handler.
     */
    private void exitPage() {
        finishing = true;
        finish ( );
    }

    /**
     * The purchaseToken parameter is the offer token chosen in onClick, not the field of the same
     * name. The server check is keyed by login uid, product id and type; success launches the
     * billing flow with that token, and onEnable shows an info dialog instead of buying.
     */
    private void checkSuggestedPurchase(String purchaseToken, String type) {
        CHttpManager.getInstance ( ).checkPurchaseSuggest (
                userSession.getLoginUid ( ),
                productDetails.getProductId ( ),
                type,
                new CHttpManager.CHttpPurchaseCallBack ( ) {
                    @Override
                    public void onFailure(String error) {
                        ToastHelper.showError (Activity_JumpOldPage.this, error);
                    }

                    @Override
                    public void onSuccess(Object value) {
                        SubscriptionManager2.getInstance ( )
                                .launchPurchaseFlow (Activity_JumpOldPage.this,
                                        productDetails,
                                        purchaseToken,
                                        billingClient);
                    }

                    @Override
                    public void onEnable() {
                        SubscriptionManager2.getInstance ( )
                                .showInfoDialog (Activity_JumpOldPage.this);
                    }
                });
    }


    /**
     * Must run after setupBilling, because the restore link passes billingClient and
     * purchaseListener into verifyInAppPurchase.
     */
    private void setupLinks() {
        adapter = new JumpApiAdapter (this);
        binding.recyclerView.setAdapter (adapter);
        binding.recyclerView.setLayoutManager (new LinearLayoutManager(this));
        int leftIndex = 0;
        int rightIndex = 0;
        String clickText = getResources ( ).getString (R.string.confirm_privacy_link);
        String privacyLinkText = getResources ( ).getString (R.string.confirm_privacy_link);
        // Both strings come from the same resource, so the check holds and the span covers the
        // whole text; for a 20-character string the range is 0 to 20.
        if (clickText.contains (privacyLinkText)) {
            leftIndex = clickText.indexOf (privacyLinkText);
            rightIndex = leftIndex + privacyLinkText.length ( );

        }
        SpannableString spannable = new SpannableString (clickText);
        spannable.setSpan (new UnderlineSpan ( ), leftIndex, rightIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan privacyLink = new ClickableSpan ( ) {
            @Override
            public void onClick(@NonNull View widget) {
                try {
                    Intent intent = new Intent ( );
                    intent.setAction (Intent.ACTION_VIEW);
                    intent.setData (Uri.parse ("https://www.docs-app.example/privacy"));
                    startActivity (intent);
                } catch (Exception e) {

                }
            }
        };
        int color = ContextCompat.getColor (this, R.color.new_sales_body_title);
        spannable.setSpan (privacyLink, leftIndex, rightIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan (new ForegroundColorSpan (color), leftIndex, rightIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.labelThree.setText (spannable);
        // LinkMovementMethod is what makes the ClickableSpan respond to taps; without it the text
        // only looks like a link.
        binding.labelThree.setMovementMethod (LinkMovementMethod.getInstance ( ));

        String emptyClickTextl = getResources ( ).getString (R.string.new_sales_restore_subscription_null_title);
        SpannableString spannable2 = new SpannableString (emptyClickTextl);
        // The whole restore text becomes one link, from index 0 to its length.
        spannable2.setSpan (new UnderlineSpan ( ), 0, emptyClickTextl.length ( ),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan emptyLink = new ClickableSpan ( ) {
            @Override
            public void onClick(@NonNull View widget) {
                // Stops before showing progress, so no spinner is left open when offline.
                if (!AppUtils.isNetworkAvailable (Activity_JumpOldPage.this)) {
                    ToastHelper.showMessageRes (Activity_JumpOldPage.this, R.string.share_to_cloud_no_network);
                    return;
                }
                showProgress (getResources ( ).getString (R.string.msg_wait));
                SubscriptionManager2.getInstance ( ).verifyInAppPurchase (Activity_JumpOldPage.this,
                        billingClient,
                        purchaseListener,
                        new SubscriptionManager2.PurchaseCallback ( ) {
                            // Both callbacks dismiss the progress first, so the spinner shown
                            // above closes on either outcome.
                            @Override
                            public void onFailure() {
                                dismissProgress ( );
                                new SupportReporter(Activity_JumpOldPage.this).showRestoreFailedDialog (app.isPad ());
                            }

                            @Override
                            public void onSuccess(OrderInfo orderInfo) {
                                dismissProgress ( );
                                // A successful call with no order info still counts as a failed
                                // restore and shows the failure toast.
                                if (orderInfo != null) {
                                    ToastHelper.showMessage (Activity_JumpOldPage.this, getResources ( ).getString (R.string.sales_purchase_restore_success_title));
                                } else {
                                    ToastHelper.showMessage (Activity_JumpOldPage.this, getResources ( ).getString (R.string.sales_purchase_restore_failed));
                                }
                            }
                        });
            }
        };
        spannable2.setSpan (emptyLink, 0, emptyClickTextl.length ( ), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable2.setSpan (new ForegroundColorSpan (color), 0, emptyClickTextl.length ( ), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.emptyText.setText (spannable2);
        binding.emptyText.setMovementMethod (LinkMovementMethod.getInstance ( ));
    }


    private void setupBilling() {

        // onCreate lays the content out fullscreen under the status bar, so the footer is pushed
        // down by the status bar height to stay visible.
        RelativeLayout.LayoutParams linearLayoutParams00 = (RelativeLayout.LayoutParams) binding.footerLayout.getLayoutParams ( );
        linearLayoutParams00.topMargin = AppUtils.getStatusBarHeight (this);
        binding.footerLayout.requestLayout ( );
        billingClient = SubscriptionManager2.getInstance ( ).buildBillingClient (this, purchaseListener);
        SubscriptionManager2.getInstance ( ).startConnectionWithRetry (billingClient, new SubscriptionManager2.BillingSetupListener ( ) {
            @Override
            public void onDisconnected() {

            }

            @Override
            public void onSetupFinished(BillingResult billingResult) {

                // "subs" is the Play Billing product type for subscriptions; only the product
                // bsTsFc01 is queried.
                SubscriptionManager2.getInstance ( ).querySkuDetails (SubscriptionManager2.bsTsFc01, "subs", billingClient, new SubscriptionManager2.SkuDetailsListener ( ) {
                    @Override
                    public void onFailure() {

                    }

                    @Override
                    public void onSuccess(List skuDetailsList) {
                        // Only the first returned product is used, so the list is expected to hold
                        // at least one entry.
                        productDetails = (ProductDetails) skuDetailsList.get (0);
                        List<ProductDetails.SubscriptionOfferDetails> skuD = productDetails.getSubscriptionOfferDetails ( );
                        for (int i = 0; i < skuD.size ( ); i++) {
                            ProductDetails.SubscriptionOfferDetails s = skuD.get (i);
                            String sku = s.getBasePlanId ( );
                            s.getOfferId ( );
                            List priceTags = s.getPricingPhases ( ).getPricingPhaseList ( );
                            // Only offers on the fcYearly03 base plan are read, and a later offer
                            // overwrites values set by an earlier one. Example: an offer with a
                            // free 7-day phase and a recurring phase sets purchaseToken and
                            // productId to that same offer's token and sets bucket to P7D.
                            if (SubscriptionManager2.fcYearly03.equals (sku)) {
                                for (ProductDetails.PricingPhase strategyTag : (List<ProductDetails.PricingPhase>) priceTags) {
                                    // recurrence mode 1: recurring regular price, 2: limited introductory phase
                                    if (strategyTag.getRecurrenceMode ( ) == 1) {
                                        purchaseInfo.setDisplayName (strategyTag.getFormattedPrice ( ));
                                        purchaseInfo.setDateTaken (strategyTag.getPriceAmountMicros ( ));
                                        purchaseInfo.setLocation (strategyTag.getPriceCurrencyCode ( ));
                                        productId = s.getOfferToken ( );
                                    } else if (strategyTag.getRecurrenceMode ( ) == 2) {
                                        purchaseToken = s.getOfferToken ( );
                                        // A finite phase priced at zero micros is a free trial, so
                                        // only its period is kept; any other price is stored as a
                                        // paid intro price.
                                        if (strategyTag.getPriceAmountMicros ( ) == 0) {
                                            purchaseInfo.setBucket (strategyTag.getBillingPeriod ( ));
                                        } else {
                                            purchaseInfo.setMimeType (strategyTag.getFormattedPrice ( ));
                                            purchaseInfo.setFileSize (strategyTag.getPriceAmountMicros ( ));
                                        }
                                    }
                                }
                            }
                            // The price text is refreshed once, after the last offer has been
                            // scanned, so it sees every value; with no offers it is never posted.
                            if (i == skuD.size ( ) - 1) {

                                // Posted to the UI thread because updatePriceText writes to a
                                // view.
                                runOnUiThread (new Runnable ( ) {
                                    @Override
                                    public void run() {
                                        updatePriceText ( );
                                    }
                                });
                            }
                        }
                    }
                });
            }
        });
        binding.footerLayout.setOnClickListener (this);
        binding.contentLayout.setOnClickListener (this);


        binding.contentLayout.setBackground (createButtonBackground());


        binding.titleText.setTypeface (mediumTypeface);

        // The leading "1" is a placeholder character that the image span replaces with the star
        // icon; the space keeps the icon apart from the text.
        SpannableString spannable = new SpannableString (
                "1 " + getResources().getString(R.string.new_sales_content_message_06));

        CenteredImageSpan imageSpan = new CenteredImageSpan(
                this,
                R.drawable.star_ico

        );

        spannable.setSpan(imageSpan, 0, 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        binding.labelTwo.setText(spannable);

    }


    /**
     * Builds the purchase button background: a solid yellow rounded rectangle for pressed, focused
     * or selected states and a left-to-right gradient otherwise.
     */
    private StateListDrawable createButtonBackground() {
        float radius = AppUtils.dpToPx(this, 24);
        int strokeWidth = AppUtils.dpToPx(this, 1);
        getResources().getColor(R.color.edit_white);
        int pressedStrokeColor = getResources().getColor(R.color.ai_common_yellow);
        int gradientStart = getResources().getColor(R.color.translate_restore);
        int gradientEnd = getResources().getColor(R.color.translate_yellow);
        int[] gradientColors = {gradientStart, gradientEnd};
        GradientDrawable normalBg = new GradientDrawable();
        normalBg.setShape(GradientDrawable.RECTANGLE);
        GradientDrawable pressedBg = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                gradientColors);
        pressedBg.setShape(GradientDrawable.RECTANGLE);
        // Eight values give an x and y radius for each of the four corners, so every corner is
        // rounded by 24dp.
        pressedBg.setCornerRadii(
                new float[]{
                        radius, radius,
                        radius, radius,
                        radius, radius,
                        radius, radius
                });

        normalBg.setStroke(strokeWidth, pressedStrokeColor);
        normalBg.setColor(pressedStrokeColor);
        normalBg.setCornerRadii(
                new float[]{
                        radius, radius,
                        radius, radius,
                        radius, radius,
                        radius, radius
                });
        // StateListDrawable uses the first state set that matches the view's current state, so the
        // order of addState calls decides which drawable wins.
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(
                new int[]{
                        android.R.attr.state_pressed,
                        android.R.attr.state_enabled
                },
                normalBg
        );
        stateListDrawable.addState(
                new int[]{
                        android.R.attr.state_enabled,
                        android.R.attr.state_focused
                },
                normalBg
        );
        stateListDrawable.addState(
                new int[]{android.R.attr.state_focused},
                normalBg
        );
        stateListDrawable.addState(
                new int[]{android.R.attr.state_selected},
                normalBg
        );
        // An empty state set matches every state, so it has to be added last; placed earlier, it
        // would hide the yellow states.
        stateListDrawable.addState(
                new int[]{},
                pressedBg
        );

        return stateListDrawable;
    }


    /**
     * Picks the free trial wording when a trial period was stored, passing the period string (for
     * example P7D) through getSubsPeriodDays plus the recurring price; otherwise it shows the
     * plain "continue with" price.
     */
    private void updatePriceText() {
        String message01;
        if (purchaseInfo.getBucket ( ) != null) {
            message01 = String.format (getResources ( ).getString (R.string.desription_after_cancel_free_trial), AppUtils.getSubsPeriodDays (purchaseInfo.getBucket ( )), purchaseInfo.getDisplayName ( ));
        } else {
            message01 = String.format (getResources ( ).getString (R.string.new_sales_continue_with), purchaseInfo.getDisplayName ( ));
        }
        binding.labelOne.setText (message01);
    }


    /**
     * Registered with this activity as lifecycle owner, so the back gesture always goes through
     * exitPage.
     */
    private void registerBackHandler() {
        OnBackPressedCallback callback = new OnBackPressedCallback (true) {
            @Override
            public void handleOnBackPressed() {

                exitPage ( );
            }
        };
        this.getOnBackPressedDispatcher ( ).addCallback (this, callback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult (requestCode, resultCode, intent);
        // Any result for request code 3 shows the success toast and closes the page, whatever
        // resultCode is.
        if (requestCode == 3) {
            ToastHelper.showMessageRes (this, R.string.text_purchased_success);
            finish ( );

        }
    }

    /**
     * First stage of post-purchase verification; each callback resets the purchased flag to false,
     * so later purchase updates are ignored until that flag is set again.
     */
    class OrderVerifyCallback implements TaskCallback {

        OrderVerifyCallback(PurchaseUpdateListener purchaseUpdateListener) {
            listener = purchaseUpdateListener;
        }

        final PurchaseUpdateListener listener;

        @Override
        public void onError(String error) {
            // Reaches the activity through the listener chain because this inner class is created
            // from PurchaseUpdateListener.
            listener.activity.dismissProgress ( );
            SubscriptionManager2.getInstance ( ).setPurchased (false);
        }

        @Override
        public void onResult(VerifyResponse data) {
            SubscriptionManager2.getInstance ( ).setPurchased (false);
        }

        /**
         * Collects the order id of each verified response, records every id in
         * SubscriptionManager2, then asks for order info on the whole list; VerifyFinishCallback
         * handles the progress dialog and closing the page.
         */
        @Override
        public void onSuccess(Set verifyResponses) {
            SubscriptionManager2.getInstance ( ).setPurchased (false);
            List orderList = new ArrayList<> ( );
            Iterator vr = verifyResponses.iterator ( );
            while (vr.hasNext ( )) {
                VerifyResponse v = (VerifyResponse) vr.next ( );
                orderList.add (v.getOrderId ( ));
                SubscriptionManager2.getInstance ( ).addOrderId (v.getOrderId ( ));
            }

            SubscriptionManager2.getInstance ( ).fetchOrderInfoWithCallback (orderList, listener.activity.userSession, new VerifyFinishCallback (this));
        }
    }

    interface PurchaseHolder {
    }


    /**
     * The footer closes the page; the content button starts the purchase decision below.
     */
    @Override
    public void onClick(View view) {
        int vid = view.getId ( );

        switch (vid) {
            case R.id.footer_layout:
                exitPage ( );
                break;
            case R.id.content_layout:
                // A null productDetails means the subscription query has not succeeded yet, so
                // there is nothing to buy.
                if (productDetails == null) {
                    ToastHelper.showError (this, getResources ( ).getString (R.string.share_to_cloud_no_network));
                    return;
                }

                String currentProduct = null;
                boolean isUpgrade = false;

                // An offer with an intro phase is preferred over the plain recurring offer, and
                // choosing it is reported as an upgrade.
                if (!TextUtils.isEmpty (purchaseToken)) {
                    currentProduct = purchaseToken;
                    isUpgrade = true;
                } else {
                    currentProduct = productId;
                }

                // When orders already exist, no purchase starts; the uid only decides which dialog
                // is shown, and the logged-in variant can finish the page.
                if (orderIds.size ( ) > 0) {
                    if (TextUtils.isEmpty (userSession.getLoginUid ( ))) {
                        SubscriptionManager2.getInstance ( ).showLogoutDialog (Activity_JumpOldPage.this, orderIds);
                    } else {
                        SubscriptionManager2.getInstance ( ).showLogoutDialogWithFinish (Activity_JumpOldPage.this, orderIds);
                    }
                } else if (TextUtils.isEmpty (userSession.getLoginUid ( ))) {
                    SubscriptionManager2.getInstance ( ).launchPurchaseFlow (Activity_JumpOldPage.this, productDetails, currentProduct, billingClient);
                } else {
                    checkSuggestedPurchase(currentProduct, SubscriptionManager2.fcYearly03);
                }
                // Reported on every content tap, including those that only show a dialog.
                reportMarketingPageClick(userSession,"JumpOldPage","fc-yearly-03",isUpgrade);

                break;

            default:
                break;
        }

    }

    /**
     * Window colours and flags are set around super.onCreate, then the theme is applied before
     * setContentView so the inflated layout uses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Window window = getWindow ( );
        window.setNavigationBarColor (ContextCompat.getColor (this, R.color.new_sales_bottom_bg));
        super.onCreate (savedInstanceState);
        window.clearFlags (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        View decorView = window.getDecorView ( );
        // Fullscreen layout with a transparent status bar lets the content draw behind it, which
        // is why setupBilling offsets the footer.
        decorView.setSystemUiVisibility (View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags (WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor (Color.TRANSPARENT);
        app = MyApplication.getApplication (this);
        // Only phones are locked to portrait; on tablets the button gets a fixed 48dp height with
        // 120dp side margins further down.
        if (!app.isPad ( )) {
            setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setTheme (R.style._Theme_AppCompat_AppCompat_Splash);
        binding = ListPageBinding.inflate (getLayoutInflater ( ));
        View view = binding.getRoot ( );
        setContentView (view);
        userSession = AppPrefs.getInstance (this);
        this.mediumTypeface = Typeface.createFromAsset (this.getAssets ( ), "fonts/Roboto-Medium.ttf");
        purchaseStore = new JumpOldPageListener ( );
        // setupBilling must run first because setupLinks and verifyInAppAndCheck below both use
        // billingClient.
        setupBilling ( );
        setupLinks ( );
        ViewUtils.alignViews (binding.footerLayout, binding.headerLayout);
        if (app.isPad ( )) {

            binding.badgeImage.setImageResource (R.drawable.card_background);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams (ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx (this, 48));
            layoutParams.setMargins (AppUtils.dpToPx (this, 120), AppUtils.dpToPx (this, 12), AppUtils.dpToPx (this, 120), 0);
            binding.contentLayout.setLayoutParams (layoutParams);
        }
        registerBackHandler ( );
        // The emails returned here replace the whole orderIds list, so repeated results do not
        // pile up duplicates.
        SubscriptionManager2.getInstance ( ).verifyInAppAndCheck (this, billingClient, purchaseListener, new SubscriptionManager2.EmailListCallback ( ) {
            @Override
            public void onResult(List emailList) {
                orderIds.clear ( );
                orderIds.addAll (emailList);
            }

        });


        reportMarketingPageViewWithAbTest(userSession,"JumpOldPage");
        MyApplication.getInstance ( ).setMarketType ("JumpOldPage");
    }

    /**
     * Receives billing updates for every flow that was given purchaseListener, and starts
     * verification only for the purchase this page began.
     */
    private class PurchaseUpdateListener implements PurchasesUpdatedListener {
        final Activity_JumpOldPage activity;

        PurchaseUpdateListener(Activity_JumpOldPage activity1) {
            activity = activity1;
        }

        /**
         * Shows the wait dialog before the async verify call; the dialog is closed again by the
         * error path or by VerifyFinishCallback.
         */
        private void verifyOrder() {
            activity.showProgress (activity.getResources ( ).getString (R.string.msg_wait));
            OrderVerify.getInstance (activity).verifyInSubs2 (activity.userSession.getLoginUid ( ),
                    activity.billingClient,
                    activity.purchaseListener,
                    new OrderVerifyCallback (this));
        }

        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List purchases) {
            // A response code of 0 is BillingResponseCode.OK; updates are also dropped while the
            // activity is finishing or when SubscriptionManager2 does not mark a purchase as in
            // progress.
            if (billingResult.getResponseCode ( ) == 0
                    && !activity.isFinishing ( ) && SubscriptionManager2.getInstance ( ).isPurchased ( )) {
                activity.runOnUiThread (() -> verifyOrder ( ));
            }
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy ( );

    }

    /**
     * Last stage of verification: either outcome closes the progress dialog, but only success
     * closes the page.
     */
    class VerifyFinishCallback implements SubscriptionManager2.OrderInfoCallback {
        final OrderVerifyCallback callback;

        VerifyFinishCallback(OrderVerifyCallback callback1) {
            callback = callback1;
        }

        @Override
        public void onFailure() {
            callback.listener.activity.dismissProgress ( );
        }

        @Override
        public void onSuccess() {
            callback.listener.activity.dismissProgress ( );
            callback.listener.activity.finish();
        }


    }
}
