/*
 * Shows a two-page cloud-storage upgrade screen: page 0 offers a 10G and a 100G subscription with
 * a monthly/annual switch, and page 1 shows and shares an invite code. onCreate stores the source
 * extra in the static sourceAction, connects billing through SubscriptionManager2, and loads offer
 * prices into four MediaDetails holders. refreshPlans then fills the pages list that sets
 * PlanPagerAdapter's page count. Card and tab taps write planTier and billingPeriod, and
 * go_upgrade reads both to pick the offer token, product details and base plan for the purchase
 * flow. PurchaseUpdateListener, OrderVerifyCallback and RestoreFinishCallback then take a purchase
 * through acknowledgement, server verification, analytics and closing the screen, reading this
 * activity's package-private fields.
 */
package com.obrevio.cloud;

import app.tools.ToastHelper;

import app.ui.binding.ScrollPagerBinding;

import app.util.AnalyticsEvent;
import app.util.AppPrefs;
import app.util.AppUtils;
import app.util.PromoKind;
import app.util.PurchasePricing;
import app.util.ViewUtils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.obrevio.data.MediaDetails;
import com.obrevio.login.AccountDialogs;
import com.obrevio.tinyscanfree.BaseAnalyticsActivity;
import com.obrevio.tinyscanfree.MyApplication;
import com.obrevio.tinyscanfree.R;
import com.obrevio.views.SlidingTab;
import com.quatetro.phplogin.bean.BindEmailBean;
import com.quatetro.phplogin.bean.OrderInfo;
import com.quatetro.phplogin.login.CHttpManager;

import com.android.billingclient.api.PurchasesUpdatedListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.dialog2.SupportReporter;

public class ActivityCloudMore extends BaseAnalyticsActivity implements View.OnClickListener {


    /**
     * Offer token of the 10G monthly base plan, copied from the product's offer in initBilling;
     * go_upgrade passes it as the sku to launchPurchaseFlow. It stays null until billing answers.
     */
    private String smallMonthlyId;

    /**
     * Offer token of the 100G monthly base plan, taken from the last pricing phase with recurrence
     * mode 1 in initBilling.
     */
    private String largeMonthlyId;

    /**
     * Offer token of the 10G yearly base plan, filled the same way as largeMonthlyId.
     */
    private String smallYearlyId;

    /**
     * Offer token of the 100G yearly plan. It comes from the yearly 02 offer when sourceAction is
     * sub_redeemcode and from the yearly 01 offer otherwise, matching the base plan that
     * go_upgrade sends.
     */
    private String largeYearlyId;

    /**
     * Product details of the 10G subscription, used for both the monthly and the yearly purchase.
     * While it is null, go_upgrade shows a network error instead of buying.
     */
    private ProductDetails smallPlanPurchase;

    /**
     * Product details of the 100G subscription, used for both billing periods; null has the same
     * effect as for smallPlanPurchase.
     */
    private ProductDetails largePlanPurchase;

    MyApplication app;

    private Typeface mediumTypeface;
    private int fromWhich = 0;
    /**
     * Set from the source in onCreate (0 to 3, left at 0 otherwise). It is passed to
     * showPurchaseUpgradePage, and OrderVerifyCallback stores it as the cloud purchase type after
     * a verified order.
     */
    int planIndex = 0;

    private Activity activity;


    AppPrefs user;


    BillingClient billingClient;

    /**
     * Set in onCreate to run refreshPlans; initBilling calls it after it reads the last offer of
     * each product.
     */
    private SuccessCallback successCallback;

    /**
     * Starts as the cached code from AppPrefs. The invite page fetches and caches a code when this
     * is empty, and the share button does nothing while it stays empty.
     */
    private String inviteCode;

    /**
     * Rebuilt views depend on notifyDataSetChanged, because getItemPosition always returns
     * POSITION_NONE.
     */
    private PlanPagerAdapter pagerAdapter;

    // billingPeriod: 0 = 1 个月, 1 = 12 个月
    int billingPeriod = 0;
    // planTier: 0 = 10G, 1 = 100G
    private int planTier = 0;

    /**
     * Promo kind chosen from sourceAction in onCreate; it stays null when the source matches none
     * of the five checked actions, and is then passed as null to reportMarketingPageView and
     * setMarketType.
     */
    private String marketType;
    /**
     * Turned true once entitlements arrive or the redeem-code handler runs; instantiateItem only
     * moves the tab indicator to the annual tab after that.
     */
    private boolean dataLoaded = false;

    /**
     * Intent extra key that holds the source action; the four fields below all hold this same
     * string.
     */
    public static String fromWhereKey = "FROM_WHERE";
    public static String FROM_KEY = fromWhereKey;
    public static String EXTRA_SOURCE = fromWhereKey;
    public static String FROM_SOURCE_KEY = fromWhereKey;
    public static String EXTRA_FROM = fromWhereKey;
    /**
     * Static, so OrderVerifyCallback can read it without an activity reference. Each onCreate
     * overwrites it, and it is null when the intent lacks the extra; every comparison calls equals
     * on the enum name, so null never throws.
     */
    public static String sourceAction = "";

    /**
     * Price holders: the formatted price goes in displayName, the amount in micros through
     * setDateTaken and the currency code through setLocation, all written in initBilling.
     */
    private MediaDetails smallMonthlyPrice = new MediaDetails();
    private MediaDetails largeMonthlyPrice = new MediaDetails();
    private MediaDetails smallYearlyPrice = new MediaDetails();
    private MediaDetails largeYearlyPrice = new MediaDetails();

    /**
     * Set from the verifyInAppAndNotify lists: monthly when isMonth is non-empty, yearly when
     * isEndYear is non-empty. instantiateItem uses the pair to hide a card and force planTier.
     */
    private boolean monthlyEntitlement = false;
    private boolean yearlyEntitlement = false;

    /**
     * Union of the three email lists returned by verifyInAppAndNotify. When it is non-empty and no
     * user is logged in, go_upgrade shows the logout dialog instead of buying.
     */
    private List<BindEmailBean.Info> emailList = new ArrayList<>();
    /**
     * Index 0 is the monthly pair and index 1 the yearly pair, so pages.get(billingPeriod) picks
     * the prices shown. Its size is also the pager's page count, which is 0 until refreshPlans
     * runs.
     */
    private List<PlanPair> pages = new ArrayList<>();

    /**
     * Reused on every refreshPlans call; only the MediaDetails references inside are reset.
     */
    private PlanPair monthlyPlans = new PlanPair();
    private PlanPair yearlyPlans  = new PlanPair();

    // 两种档位的价格(small / large)
    static class PlanPair {
        MediaDetails small;
        MediaDetails large;
        public MediaDetails getSmall() {
            return small;
        }

        public MediaDetails getLarge() {
            return large;
        }

        public void setSmall(MediaDetails small) {
            this.small = small;
        }

        public void setLarge(MediaDetails large) {
            this.large = large;
        }
    }

    /**
     * Analytics source id passed to showBeginPage. It stays 20 for sub_redeemcode and for
     * unmatched sources, and becomes 22 to 25 for the other four sources.
     */
    private int sourceId = 20;

    ScrollPagerBinding  binding;
    /**
     * 验证购买成功后置为 true，退出时不再上报未订阅事件
     */
    boolean purchaseCompleted = false;

    /**
     * OrderVerifyCallback adds one per cloud-page verification success and resets it to 0 when it
     * was not 1, so success analytics fire on the 1st, 3rd, 5th… success.
     */
    int verifyCount = 0;

    /**
     * Built with this activity, so only its outer field is set and onPurchasesUpdated takes the
     * cloud-page branch.
     */
    PurchasesUpdatedListener purchaseListener = new PurchaseUpdateListener(this);

    /**
     * Message 0 is posted 200 ms after onCreate. For the redeem-code source it locks paging,
     * preselects 100G yearly and marks data loaded, then rebuilds the pages so the annual tab and
     * large card show as chosen; any other message or source is ignored.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            if (msg.what == 0 && AnalyticsEvent.sub_redeemcode.name().equals(sourceAction)) {
                binding.viewPager.setCanScroll(false);
                planTier = 1;
                billingPeriod = 1;
                dataLoaded = true;
                pagerAdapter.notifyDataSetChanged();
            }
            return false;
        }
    });

    /**
     * Styles the header for a page; when toggleTab is true it first moves the pager. With
     * manualTab 0 it flips the page (1 becomes 0, 0 becomes 1), and with any other manualTab it
     * goes to page 0. Example: a label_two tap while on page 0 gives activePage 1, sets the pager
     * to 1 and logs enter_cloudinvite. onPageSelected calls this with toggleTab false, so a swipe
     * only restyles the header.
     */
    private void applyTabState(int page, boolean toggleTab, int manualTab) {
        int activePage = page;
        if (toggleTab) {
            if (manualTab == 0) {
                activePage = page == 0 ? 1 : 0;
                binding.viewPager.setCurrentItem(activePage);
            } else {
                activePage = 0;
                binding.viewPager.setCurrentItem(activePage);
            }
        }

        // Scrolls the outer container back to the top on every page change, so the new page is
        // shown from its start.
        binding.scrollContainer.smoothScrollTo(0, 0);

        // Page 1 is the invite page: it logs an enter event, shows the redeem-codes title and
        // icon, hides the upgrade button and marks the second divider as selected. Any other page
        // restores the plans styling.
        if (activePage == 1) {
            AccountDialogs.logEvent(AnalyticsEvent.enter_cloudinvite.name(), this);
            binding.textThree.setText(R.string.redeemcodes);
            binding.imageTwo.setImageResource(R.drawable.icon_personal_tab_two);
            binding.titleOne.setVisibility(View.GONE);
            binding.imageOne.setVisibility(View.VISIBLE);
            binding.labelOne.setVisibility(View.GONE);
            binding.textOne.setVisibility(View.VISIBLE);
            binding.labelThree.setVisibility(View.GONE);
            binding.dividerTwo.setBackgroundResource(R.drawable.shape_tab_div_selected);
            binding.dividerThree.setBackgroundResource(R.drawable.shape_tab_div_normal);
        } else {
            binding.textThree.setText(R.string.plans);
            binding.imageTwo.setImageResource(R.drawable.icon_scan_label_selected);
            binding.titleOne.setVisibility(View.VISIBLE);
            binding.imageOne.setVisibility(View.GONE);
            binding.labelOne.setVisibility(View.VISIBLE);
            binding.textOne.setVisibility(View.GONE);
            binding.labelThree.setVisibility(View.VISIBLE);
            binding.dividerTwo.setBackgroundResource(R.drawable.shape_tab_div_normal);
            binding.dividerThree.setBackgroundResource(R.drawable.shape_tab_div_selected);
        }
    }

    /**
     * Closes this screen only when request code 101 returns result code 100; every other result is
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == 100) {
            finish();
        }
    }

    /**
     * Called from initBilling after offers are read, so refreshPlans runs once billing data
     * exists.
     */
    private interface SuccessCallback {
        void onSuccess();
    }

    /**
     * Dispatches taps from the close button, the second label, restore, upgrade and invite share;
     * views bound here without a matching case fall to default and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_btn:
                finish();
                break;
            case R.id.label_two:
                // In redeem-code mode the pager cannot scroll, so this label closes the screen
                // instead of switching pages.
                if (AnalyticsEvent.sub_redeemcode.name().equals(sourceAction)) {
                    finish();
                } else {
                    int currentPage = binding.viewPager.getCurrentItem();
                    applyTabState(currentPage, true, 0);
                }
                break;
            case R.id.restor_button:
                // Restore needs the network. A progress dialog is shown first, and both callbacks
                // dismiss it.
                if (AppUtils.isNetworkAvailable(this)) {
                    showProgress(getResources().getString(R.string.in_progress));
                    SubscriptionManager2.getInstance().verifyInAppPurchase(ActivityCloudMore.this, billingClient, purchaseListener, new SubscriptionManager2.PurchaseCallback() {
                        @Override
                        public void onFailure() {
                            dismissProgress();
                            SupportReporter supportReporter = new SupportReporter(ActivityCloudMore.this);
                            supportReporter.showRestoreFailedDialog(app.isPad());
                        }

                        @Override
                        public void onSuccess(OrderInfo orderInfo) {
                            dismissProgress();
                            // A null OrderInfo counts as a failed restore and shows the failure
                            // toast, not the dialog used by onFailure.
                            if (orderInfo != null) {
                                ToastHelper.show(ActivityCloudMore.this, ActivityCloudMore.this.getResources().getString(R.string.restore_success));
                            } else {
                                ToastHelper.show(ActivityCloudMore.this, ActivityCloudMore.this.getResources().getString(R.string.restore_failed));
                            }
                        }
                    });
                } else {
                    ToastHelper.showResource(ActivityCloudMore.this, R.string.toast_network_error);
                }
                break;
            // Maps billingPeriod and planTier to an offer token, product details and base-plan
            // constant. Example: billingPeriod 1, planTier 1 and source sub_redeemcode give
            // largeYearlyId, largePlanPurchase and hundredCloudYearly02, the same offer whose
            // price initBilling showed for that source.
            case R.id.go_upgrade:
                String productId;
                ProductDetails planPurchase;
                String basePlanId;
                if (billingPeriod == 0) {
                    if (planTier == 0) {
                        productId = smallMonthlyId;
                        planPurchase = smallPlanPurchase;
                        basePlanId = SubscriptionManager2.tenCloudMonthly01;
                    } else {
                        productId = largeMonthlyId;
                        planPurchase = largePlanPurchase;
                        basePlanId = SubscriptionManager2.hundredCloudMonthly01;
                    }
                } else {

                    if (planTier == 0) {
                        productId = smallYearlyId;
                        planPurchase = smallPlanPurchase;
                        basePlanId = SubscriptionManager2.tenCloudYearly01;
                    } else {
                        productId = largeYearlyId;
                        planPurchase = largePlanPurchase;
                        if (AnalyticsEvent.sub_redeemcode.name().equals(sourceAction)) {
                            basePlanId = SubscriptionManager2.hundredCloudYearly02;
                        }else {
                            basePlanId = SubscriptionManager2.hundredCloudYearly01;
                        }


                    }
                }
                // Product details are null until initBilling's query succeeds, so a tap before
                // then, or after a failed query, only shows the network-error toast.
                if (planPurchase == null) {
                    ToastHelper.showMessage(this, getResources().getString(R.string.toast_network_error) );
                    return;
                }
                // Analytics run before the login checks, so they are recorded even when the logout
                // dialog or a server refusal follows.
                PurchasePricing.showPurchaseUpgradePage(this, planIndex, billingPeriod == 0, planTier == 0);
                reportSubscriptionPageClick(user, marketType, basePlanId, false, false);
                // When other bound emails hold subscriptions, a logged-out user gets the logout
                // dialog and a logged-in user goes through the server check. With no such emails,
                // logged-out users buy directly and logged-in users still go through the server
                // check.
                if (emailList.size() > 0) {
                    if (TextUtils.isEmpty(user.getLoginUid())) {
                        SubscriptionManager2.getInstance().showLogoutDialog(this, emailList);
                    } else {
                        requestPurchaseSuggest(productId, basePlanId, planPurchase);
                    }
                } else {
                    if (TextUtils.isEmpty(user.getLoginUid())) {
                        SubscriptionManager2.getInstance().launchPurchaseFlow(this, planPurchase, productId, billingClient);
                    } else {
                        requestPurchaseSuggest(productId, basePlanId, planPurchase);
                    }
                }
                break;
            // Logs the share tap, then opens a chooser with the invite text and a store link on a
            // second line; with no invite code nothing is shared.
            case R.id.invite_share_layout:

                reportProductItemClick(user, AnalyticsEvent.invite_share.name());
                AccountDialogs.logEvent(AnalyticsEvent.invite_share.name(), this);
                if (!TextUtils.isEmpty(inviteCode)) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, activity.getResources().getString(R.string.sharing_invite_code2, inviteCode) + "\n" + "https://play.google.com/store/apps/details?id=com.example.docscanner");
                    startActivity(Intent.createChooser(intent, getResources().getString(R.string.Share_invite_code)));
                }

                break;
            default:
                break;
        }
    }

    /**
     * Asks the server whether this user may buy the given product and base plan. Success launches
     * the billing flow with the offer token in sku, onEnable shows SubscriptionManager2's info
     * dialog instead, and onFailure toasts the server message.
     */
    private void requestPurchaseSuggest(final String sku, final String basePlanId, final ProductDetails planPurchase) {
        CHttpManager.getInstance().checkPurchaseSuggest(user.getLoginUid(), planPurchase.getProductId(), basePlanId, new CHttpManager.CHttpPurchaseCallBack() {
            @Override
            public void onSuccess(Object o) {
                SubscriptionManager2.getInstance().launchPurchaseFlow(ActivityCloudMore.this, planPurchase, sku, billingClient);
            }

            @Override
            public void onEnable() {
                SubscriptionManager2.getInstance().showInfoDialog(ActivityCloudMore.this);
            }

            @Override
            public void onFailure(String msg) {
                ToastHelper.showMessage(ActivityCloudMore.this, msg);
            }
        });
    }

    /**
     * Builds the screen, reads the source extra, starts billing and entitlement checks, posts the
     * redeem-code setup, sizes dividerOne on first draw, and maps the source to analytics ids. The
     * adapter is attached before billing starts because the billing and entitlement callbacks call
     * pagerAdapter.notifyDataSetChanged.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.grey_E8E8E8));
        app = MyApplication.getApplication(this);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.grey_E8E8E8));
        // Phones are locked to portrait; on tablets the orientation is left to the system.
        if (!app.isPad()){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        Window window = getWindow();
        // Drawing under a transparent status bar needs the translucent flags cleared and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS added; the layout flags let content extend behind the
        // bar.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        );
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);

        activity = this;
        binding = ScrollPagerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        user = AppPrefs.getInstance(this);
        mediumTypeface = AppUtils.getRobotoMedium(activity);
        inviteCode = user.getInviteCode();
        ViewUtils.adjustRootView(binding.getRoot());

        /**
         * 从哪个页面过来的
         */

        fromWhich = getIntent().getIntExtra("fromwhich", 0);

        // Stored in the static field that go_upgrade, initBilling, the adapter and
        // OrderVerifyCallback all read.
        sourceAction = getIntent().getStringExtra(fromWhereKey);

        pagerAdapter = new PlanPagerAdapter();

        binding.viewPager.setAdapter(pagerAdapter);

        // 观察页面滑动
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {}
            @Override
            public void onPageSelected(int position) {
                applyTabState(position, false, -1);
            }
            @Override
            public void onPageScrollStateChanged(int state) {}
        });

        // pages is still empty here, so the pager shows no pages until refreshPlans adds the two
        // plan pairs.
        pagerAdapter.notifyDataSetChanged();

        // In redeem-code mode the tab layout replaces the header, and two underlined grey links
        // are built for the subscription terms and the privacy policy.
        if (AnalyticsEvent.sub_redeemcode.name().equals(sourceAction)) {
            binding.imageTwo.setImageResource(R.drawable.selector_share);
            binding.headerLayout.setVisibility(View.GONE);
            binding.tabLayout.setVisibility(View.VISIBLE);

            String subscription = activity.getResources().getString(R.string.subscription);
            SpannableString spannable = new SpannableString(subscription);
            spannable.setSpan(new UnderlineSpan(), 0, subscription.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Opening the link can throw, for example when no app handles ACTION_VIEW; the
            // exception is caught so a tap cannot crash the screen.
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri url = Uri.parse(activity.getResources().getString(R.string.subscription_terms));
                        intent.setData(url);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 0, subscription.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#80999999")), 0, subscription.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            binding.textTwo.setText(spannable);
            binding.textTwo.setTypeface(mediumTypeface);
            // ClickableSpan only gets taps when the TextView uses LinkMovementMethod.
            binding.textTwo.setMovementMethod(LinkMovementMethod.getInstance());


            String privacy = activity.getResources().getString(R.string.privacy_policy);
            SpannableString spannableTwo = new SpannableString(privacy);
            spannableTwo.setSpan(new UnderlineSpan(), 0, privacy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableTwo.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri url = Uri.parse("https://www.docscan.example/privacy");
                        intent.setData(url);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 0, privacy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableTwo.setSpan(new ForegroundColorSpan(Color.parseColor("#80999999")), 0, privacy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            binding.labelTwo.setText(spannableTwo);
            binding.labelTwo.setTypeface(mediumTypeface);
            binding.labelTwo.setMovementMethod(LinkMovementMethod.getInstance());
        }else {
            binding.headerLayout.setVisibility(View.VISIBLE);
            binding.tabLayout.setVisibility(View.GONE);
        }

        binding.imageTwo.setOnClickListener(this);

        binding.titleOne.setTypeface(mediumTypeface);
        binding.titleOne.setOnClickListener(this);
        binding.imageOne.setOnClickListener(this);
        binding.textOne.setOnClickListener(this);
        binding.labelOne.setOnClickListener(this);

        // 按钮文案：默认显示 Small 档位（10G）
        int roundBgColor = ContextCompat.getColor(this, R.color.grey_D5D6D5);
        // Initial button state before any page is bound: grey rounded background with no stroke
        // and the 10G label, matching planTier 0.
        binding.labelOne.setBackground(buildRoundedBackground(roundBgColor, false));
        binding.labelOne.setText(String.format(getResources().getString(R.string.to_upgrade), "10G"));

        // Logs entry as premium when any of the three premium or cloud flags is set, otherwise as
        // free; onDestroy uses the same test for its exit event.
        if (MyApplication.isIspermiumplan() || user.getIsPremiumPlan() || user.getIsBuyCloudSpace()) {
            AccountDialogs.logEvent(AnalyticsEvent.pre_entersubcloud.name(), this);
        } else {
            AccountDialogs.logEvent(AnalyticsEvent.free_entersubcloud.name(), this);
        }

        successCallback = new SuccessCallback() {
            @Override
            public void onSuccess() {
                refreshPlans();
            }
        };

        // Creates billingClient, so it must run before verifyInAppAndNotify and before any tap
        // that uses the client.
        initBilling();


        // Results can arrive after the billing prices, and both paths call notifyDataSetChanged,
        // so the pages are rebuilt with whichever data is present at that time.
        SubscriptionManager2.getInstance().verifyInAppAndNotify(this, billingClient, purchaseListener, new SubscriptionManager2.ThreeListCallback() {
            @Override
            public void onResult(List<BindEmailBean.Info> monthEndEmails, List<BindEmailBean.Info> isMonth, List<BindEmailBean.Info> isEndYear) {

                // The HashSet merges the three lists, so an entry present in more than one list is
                // added once, as far as BindEmailBean.Info's equals and hashCode allow. The
                // entries are appended to emailList without clearing it first.
                Set<BindEmailBean.Info> set = new HashSet<>();
                for (BindEmailBean.Info a : monthEndEmails) {
                    set.add(a);
                }
                for (BindEmailBean.Info b : isMonth) {
                    set.add(b);
                }
                for (BindEmailBean.Info a : isEndYear) {
                    set.add(a);
                }
                for (BindEmailBean.Info info: set){
                    emailList.add(info);
                }
                // Both flags are reset first, so each callback reflects only its own lists; when
                // both lists are non-empty, instantiateItem leaves both cards as laid out.
                monthlyEntitlement = false;
                yearlyEntitlement = false;
                if (isMonth.size() > 0){
                    monthlyEntitlement = true;
                }
                if (isEndYear.size() > 0){
                    yearlyEntitlement = true;
                }

                dataLoaded = true;

                pagerAdapter.notifyDataSetChanged();

            }
        });

        // The 200 ms delay lets the pager and adapter exist before the handler locks scrolling and
        // rebuilds the pages.
        handler.sendEmptyMessageDelayed(0, 200);

        // Runs once before the first draw, when heights are measured, and sets dividerOne's height
        // to the sum of four views plus 10 dp on tablets. Example: 40 + 48 + 56 + 0 px on a phone
        // gives 144 px.
        binding.getRoot().getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int height = binding.labelThree.getMeasuredHeight() +
                        binding.labelOne.getMeasuredHeight() +
                        binding.headerLayout.getMeasuredHeight() +
                        binding.tabLayout.getMeasuredHeight();
                if (app.isPad()){
                    height = height + AppUtils.dpToPx(activity, 10);
                }
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) binding.dividerOne.getLayoutParams();
                lp.height = height;

                binding.dividerOne.requestLayout();
                // Removing the listener makes this a one-time sizing; returning false cancels this
                // frame so the next one draws with the new height.
                binding.getRoot().getViewTreeObserver().removeOnPreDrawListener(this);

                return  false;
            }
        });

        // Each known source gets a source id, a planIndex and a promo kind: settingupgrade
        // 22/0/cloud, upgradeplan 23/1/upgradeplan, upgradenow 24/2/upgradenow, cloudicon
        // 25/3/icon. Redeem code sets only the promo kind invite.
        if (AnalyticsEvent.sub_settingupgrade.name().equals(sourceAction)){
            sourceId = 22;
            planIndex=0;
            marketType = PromoKind.cloud.name();

        } else if (AnalyticsEvent.sub_upgradeplan.name().equals(sourceAction)) {
            sourceId = 23;
            planIndex=1;
            marketType = PromoKind.upgradeplan.name();

        }else if (AnalyticsEvent.sub_upgradenow.name().equals(sourceAction)) {
            sourceId = 24;
            planIndex=2;
            marketType = PromoKind.upgradenow.name();

        }else if (AnalyticsEvent.sub_cloudicon.name().equals(sourceAction)) {
            sourceId = 25;
            planIndex=3;
            marketType = PromoKind.icon.name();

        }else if (AnalyticsEvent.sub_redeemcode.name().equals(sourceAction)) {
            marketType = PromoKind.invite.name();
        }

        // Reported after the mapping above so the chosen source id and promo kind are sent.
        PurchasePricing.showBeginPage(this, sourceId);
        reportMarketingPageView(user, marketType, false);


        MyApplication.getInstance().setMarketType(marketType);
    }

    /**
     * Logs a no-subscription exit unless purchaseCompleted was set by OrderVerifyCallback, split
     * into premium and free by the same three flags as onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!purchaseCompleted) {
            if (MyApplication.isIspermiumplan() || user.getIsPremiumPlan() || user.getIsBuyCloudSpace()) {
                AccountDialogs.logEvent(AnalyticsEvent.pre_nosubcloud.name(), this);
            } else {
                AccountDialogs.logEvent(AnalyticsEvent.free_nosubcloud.name(), this);
            }

        }
    }

    /**
     * Builds the billing client with purchaseListener, connects through startConnectionWithRetry,
     * then queries the 10G and 100G subscription products. Their offers fill the four price
     * holders and the four offer tokens, and successCallback rebuilds the pages. Query failure and
     * disconnection do nothing, so the prices stay unset and go_upgrade reports a network error.
     */
    private void initBilling() {
        billingClient = SubscriptionManager2.getInstance().buildBillingClient(this, purchaseListener);
        SubscriptionManager2.getInstance().startConnectionWithRetry(billingClient, new SubscriptionManager2.BillingSetupListener() {
            @Override
            public void onSetupFinished(BillingResult billingResult) {
                List<String> subList = new ArrayList<>();
                subList.add(SubscriptionManager2.bsTs10cloud01);
                subList.add(SubscriptionManager2.bsTs100cloud01);

                SubscriptionManager2.getInstance().querySkuDetailsList(subList, "subs", billingClient, new SubscriptionManager2.SkuDetailsListener() {
                    @Override
                    public void onSuccess(List<ProductDetails> productDetailsList) {
                        // Each product's details are kept by product id; other ids are ignored for
                        // the details but their offers are still read below.
                        for (ProductDetails productDetails : productDetailsList) {
                            if (SubscriptionManager2.bsTs10cloud01.equals(productDetails.getProductId())) {
                                smallPlanPurchase = productDetails;
                            } else if (SubscriptionManager2.bsTs100cloud01.equals(productDetails.getProductId())) {
                                largePlanPurchase = productDetails;
                            }

                            // Offers are matched by offerTag against the base plan constants used
                            // in go_upgrade. Small monthly takes the first pricing phase without
                            // checking it. The others take any phase with recurrence mode 1, and a later
                            // match overwrites an earlier one.
                            List<ProductDetails.SubscriptionOfferDetails> offers = productDetails.getSubscriptionOfferDetails();
                            for (int i = 0; i < offers.size(); i++) {
                                ProductDetails.SubscriptionOfferDetails offer = offers.get(i);
                                String offerTag = offer.getBasePlanId();
                                String basePlanId = offer.getOfferId();
                                List<ProductDetails.PricingPhase> pricingPhaseList = offer.getPricingPhases().getPricingPhaseList();
                                // Only the first pricing phase is read here, so an offer whose
                                // first phase is not the recurring price shows that first phase.
                                if (SubscriptionManager2.tenCloudMonthly01.equals(offerTag)) {
                                    ProductDetails.PricingPhase pricingPhase  = pricingPhaseList.get(0);
                                    smallMonthlyPrice.setDisplayName(pricingPhase.getFormattedPrice());
                                    smallMonthlyPrice.setDateTaken(pricingPhase.getPriceAmountMicros());
                                    smallMonthlyPrice.setLocation(pricingPhase.getPriceCurrencyCode());
                                    smallMonthlyId = offer.getOfferToken();

                                }else if (SubscriptionManager2.tenCloudYearly01.equals(offerTag)) {
                                    for (ProductDetails.PricingPhase pricingPhase : pricingPhaseList) {
                                        if (pricingPhase.getRecurrenceMode() == 1) {
                                            smallYearlyPrice.setDisplayName(pricingPhase.getFormattedPrice());
                                            smallYearlyPrice.setDateTaken(pricingPhase.getPriceAmountMicros());
                                            smallYearlyPrice.setLocation(pricingPhase.getPriceCurrencyCode());
                                            smallYearlyId = offer.getOfferToken();
                                        }
                                    }

                                }else if (SubscriptionManager2.hundredCloudMonthly01.equals(offerTag)) {
                                    for (ProductDetails.PricingPhase pricingPhase : pricingPhaseList) {
                                        if (pricingPhase.getRecurrenceMode() == 1) {
                                            largeMonthlyPrice.setDisplayName(pricingPhase.getFormattedPrice());
                                            largeMonthlyPrice.setDateTaken(pricingPhase.getPriceAmountMicros());
                                            largeMonthlyPrice.setLocation(pricingPhase.getPriceCurrencyCode());
                                            largeMonthlyId = offer.getOfferToken();
                                        }
                                    }

                                }else if (SubscriptionManager2.hundredCloudYearly01.equals(offerTag) &&
                                        !AnalyticsEvent.sub_redeemcode.name().equals(sourceAction)) {
                                    for (ProductDetails.PricingPhase pricingPhase : pricingPhaseList) {
                                        if (pricingPhase.getRecurrenceMode() == 1) {
                                            largeYearlyPrice.setDisplayName(pricingPhase.getFormattedPrice());
                                            largeYearlyPrice.setDateTaken(pricingPhase.getPriceAmountMicros());
                                            largeYearlyPrice.setLocation(pricingPhase.getPriceCurrencyCode());
                                            largeYearlyId = offer.getOfferToken();
                                        }
                                    }

                                }else if (SubscriptionManager2.hundredCloudYearly02.equals(offerTag) &&
                                        AnalyticsEvent.sub_redeemcode.name().equals(sourceAction)) {
                                    for (ProductDetails.PricingPhase pricingPhase : pricingPhaseList) {
                                        if (pricingPhase.getRecurrenceMode() == 1) {
                                            largeYearlyPrice.setDisplayName(pricingPhase.getFormattedPrice());
                                            largeYearlyPrice.setDateTaken(pricingPhase.getPriceAmountMicros());
                                            largeYearlyPrice.setLocation(pricingPhase.getPriceCurrencyCode());
                                            largeYearlyId = offer.getOfferToken();
                                        }
                                    }

                                }

                                // Fires after the last offer of each product, normally twice for
                                // the two products; a product with no offers never triggers it.
                                if (i == offers.size() - 1) {
                                    if (successCallback != null) {
                                        successCallback.onSuccess();
                                    }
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

    }


    /**
     * Builds the card and button background: a rectangle in the given color with 8 dp corners and,
     * when withStroke is true, a 1 dp grey border used to mark the selected card.
     */
    private GradientDrawable buildRoundedBackground(int color, boolean withStroke) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.RECTANGLE);
        d.setColor(color);
        if (withStroke) {
            int strokeColor = ContextCompat.getColor(this, R.color.grey_D5D6D5);
            d.setStroke(AppUtils.dpToPx(this,1), strokeColor);
        }
        float r = AppUtils.dpToPx(this,8);
        // Eight values give an x and a y radius for each of the four corners, so all corners are
        // rounded equally.
        d.setCornerRadii(new float[]{r,r,r,r,r,r,r,r});
        return d;
    }

    /**
     * Builds the price line for a card: the formatted price goes into the monthly or yearly
     * template in place of "XX", is colored black, and its numeric part is drawn at 20 sp.
     * Example: displayName "$4.99" with extractNumber returning "4.99" and a template "XX/month"
     * gives "$4.99/month", black over 0–5 and large over 1–5.
     */
    private SpannableString formatPriceText(MediaDetails p, int billingPeriod) {


        String displayName = p.getDisplayName();

        String pay = AppUtils.extractNumber(displayName);
        // Picks the numeric part in order: the extracted number if displayName contains it, else
        // the file-size field divided by one million with two decimals if present, else
        // displayName with the currency symbol removed.
        String numberPrice = displayName.contains(pay) ? pay :
                (displayName.contains(String.format("%.2f", p.getFileSize()/1000000f)) ? String.format("%.2f", p.getFileSize()/1000000f) : displayName.replace(AppUtils.getCurrencySymbol(p.getLocation()),""));



        // billingPeriod 1 selects the yearly template; every other value uses the monthly one.
        String template = getResources().getString(R.string.plus_joinTwo);
        if (billingPeriod == 1) {
            template = getResources().getString(R.string.plus_join);
        }

        String text = template.replace("XX", displayName);

        SpannableString span = new SpannableString(text);
        // indexOf finds the first match, so when the template text contains the same characters
        // earlier, the spans land there; a missing match (-1) leaves the text unstyled.
        int start = text.indexOf(displayName);

        if (start != -1) {
            span.setSpan(
                    new ForegroundColorSpan(Color.parseColor("#000000")),
                    start,
                    start + displayName.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }
        int start2 = text.indexOf(numberPrice);

        if (start2 != -1) {
            span.setSpan(
                    new AbsoluteSizeSpan(AppUtils.spToPx(this, 20),false),
                    start2,
                    start2 + numberPrice.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }
        return span;
    }


    /**
     * Rebuilds pages as monthly then yearly on the UI thread, because billing callbacks may arrive
     * on another thread. Clearing first keeps the size at two even though successCallback fires
     * once per product.
     */
    private void refreshPlans() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pages.clear();
                monthlyPlans.setSmall(smallMonthlyPrice);
                monthlyPlans.setLarge(largeMonthlyPrice);
                yearlyPlans.setSmall(smallYearlyPrice);
                yearlyPlans.setLarge(largeYearlyPrice);
                pages.add(monthlyPlans);
                pages.add(yearlyPlans);

                pagerAdapter.notifyDataSetChanged();
            }
        });
    }




    /**
     * Page 0 is the plan chooser and page 1 the invite page. Because getItemPosition returns
     * POSITION_NONE, each notifyDataSetChanged re-inflates both, so choices are kept in the
     * activity fields billingPeriod and planTier, not in views.
     */
    class PlanPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Zero until refreshPlans runs, then two, which also makes pages.get(billingPeriod) in
            // instantiateItem valid.
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view ==object;
        }



        /**
         * Inflates a fresh page and binds it from activity state: plan cards and tabs for position
         * 0, the invite code for position 1. Listeners set here write billingPeriod and planTier
         * back to the activity.
         */
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View pageView = LayoutInflater.from(ActivityCloudMore.this).inflate(R.layout.view_pager_plan, null);

            // 绑定 View
            LinearLayout headerLayout = pageView.findViewById(R.id.header_layout);
            SlidingTab tabs = pageView.findViewById(R.id.pager_sliding_tab);
            TextView sloganTop = pageView.findViewById(R.id.slogan);
            TextView sloganBottom = pageView.findViewById(R.id.slogan_two);
            TextView priceSmall = pageView.findViewById(R.id.price_small);
            TextView priceLarge = pageView.findViewById(R.id.price_large);
            RelativeLayout cardSmall = pageView.findViewById(R.id.rl_small);
            RelativeLayout cardLarge = pageView.findViewById(R.id.rl_large);
            ImageView selectSmall = pageView.findViewById(R.id.iv_select_small);
            ImageView selectLarge = pageView.findViewById(R.id.iv_select_large);
            TextView discountLabel = pageView.findViewById(R.id.discount_label);

            LinearLayout redeemCodeLayout = (LinearLayout) pageView.findViewById(R.id.invite_code_layout);
            TextView invitecode = (TextView) pageView.findViewById(R.id.invite_code);

            // Page 0: 订阅方案
            if (position == 0) {

                // The invite block is hidden on the plan page and the plan header on the invite
                // page, since both pages use one layout.
                headerLayout.setVisibility(View.VISIBLE);
                redeemCodeLayout.setVisibility(View.GONE);
                // 初始化Tab
                String[] labels = new String[] { getResources().getString(R.string.upload_monthly), getResources().getString(R.string.upload_annual) };
                tabs.setTitles(labels);
                // The annual tab indicator is moved only once data has loaded; before that the tab
                // stays on its default.
                if (dataLoaded) {
                    if (billingPeriod != 0) {
                        tabs.updateScrollOffset(billingPeriod, 0);
                    }
                }


                // Uses billingPeriod directly as the index, so it must stay 0 or 1.
                PlanPair plan = pages.get(billingPeriod);

                if (billingPeriod == 0) {
                    sloganTop.setText(R.string.upload_monthly);
                    sloganBottom.setText(R.string.upload_monthly);
                    discountLabel.setVisibility(View.GONE);
                }
                if (billingPeriod == 1) {
                    sloganTop.setText(R.string.upload_annual);
                    sloganBottom.setText(R.string.upload_annual);
                    // The redeem-code annual view shows a savings label with a fixed percentage
                    // here; bindPage computes the percentage from prices after a tab tap.
                    if (AnalyticsEvent.sub_redeemcode.name().equals(sourceAction)) {
                        discountLabel.setVisibility(View.VISIBLE);
                        discountLabel.setTypeface(mediumTypeface);
                        discountLabel.setText(activity.getResources().getString(R.string.save_already).replace("XX", "77").toLowerCase());
                    }else {
                        discountLabel.setVisibility(View.GONE);
                    }
                }


                // Entitlements narrow the choice. Monthly only hides the 10G card and forces
                // planTier 1, yearly only hides the 100G card and forces planTier 0, neither shows
                // both, and both leaves the layout defaults.
                if (monthlyEntitlement && yearlyEntitlement) {

                } else {
                    if (monthlyEntitlement && !yearlyEntitlement) {
                        cardSmall.setVisibility(View.GONE);
                        cardLarge.setVisibility(View.VISIBLE);
                        planTier = 1;
                    }

                    if (yearlyEntitlement && !monthlyEntitlement) {
                        cardLarge.setVisibility(View.GONE);
                        cardSmall.setVisibility(View.VISIBLE);
                        planTier = 0;
                    }

                    if (!monthlyEntitlement && !yearlyEntitlement) {
                        cardLarge.setVisibility(View.VISIBLE);
                        cardSmall.setVisibility(View.VISIBLE);
                    }

                }

                // Both cards always get a price, even when hidden, so the large card has a price
                // when only the small one is visible.
                priceSmall.setText(formatPriceText(plan.getSmall(), billingPeriod));
                priceLarge.setText(formatPriceText(plan.getLarge(), billingPeriod));


                // The selected card gets the highlight color and stroke, and the upgrade button
                // text follows the tier (10G or 100G). A planTier other than 0 or 1 leaves both
                // cards unstyled.
                if (planTier == 0) {
                    cardSmall.setBackground(buildRoundedBackground(ContextCompat.getColor(activity, R.color.cloud_upgrade_card_selected_bg), true));
                    selectSmall.setImageResource(R.drawable.selector_upgrade_selected);
                    cardLarge.setBackground(buildRoundedBackground(ContextCompat.getColor(activity, R.color.cloud_upgrade_card_bg), false));
                    selectLarge.setImageResource(R.drawable.selector_upgrade_unselected);
                    binding.labelOne.setText(String.format(getResources().getString(R.string.to_upgrade), "10G"));
                } else if (planTier == 1) {

                    cardLarge.setBackground(buildRoundedBackground(ContextCompat.getColor(activity, R.color.cloud_upgrade_card_selected_bg), true));
                    selectLarge.setImageResource(R.drawable.selector_upgrade_selected);
                    cardSmall.setBackground(buildRoundedBackground(ContextCompat.getColor(activity, R.color.cloud_upgrade_card_bg), false));
                    selectSmall.setImageResource(R.drawable.selector_upgrade_unselected);
                    binding.labelOne.setText(String.format(getResources().getString(R.string.to_upgrade), "100G"));
                }

                // TAB 回调
                tabs.setOnTabClickListener(new SlidingTab.OnTabClickListener() {
                    @Override
                    public void onTabClick(int tab) {
                        // Switches the billing period in place: the tab indicator moves and
                        // bindPage rewrites the texts and prices of this page without re-inflating
                        // it.
                        billingPeriod = tab;
                        tabs.updateScrollOffset(billingPeriod, 0);

                        bindPage(billingPeriod,sloganTop,sloganBottom,priceSmall,priceLarge,discountLabel);
                    }
                });
                // 点击套餐卡片切换档位
                cardSmall.setOnClickListener(v -> {
                    // Card taps only change planTier and the styling; go_upgrade reads planTier
                    // when the purchase starts.
                    planTier = 0;
                    cardSmall.setBackground(buildRoundedBackground(ContextCompat.getColor(activity, R.color.cloud_upgrade_card_selected_bg), true));
                    selectSmall.setImageResource(R.drawable.selector_upgrade_selected);
                    cardLarge.setBackground(buildRoundedBackground(ContextCompat.getColor(activity, R.color.cloud_upgrade_card_bg), false));
                    selectLarge.setImageResource(R.drawable.selector_upgrade_unselected);

                    binding.labelOne.setText(String.format(getResources().getString(R.string.to_upgrade), "10G"));

                });
                cardLarge.setOnClickListener(v -> {
                    planTier = 1;
                    cardLarge.setBackground(buildRoundedBackground(ContextCompat.getColor(activity, R.color.cloud_upgrade_card_selected_bg), true));
                    selectLarge.setImageResource(R.drawable.selector_upgrade_selected);
                    cardSmall.setBackground(buildRoundedBackground(ContextCompat.getColor(activity, R.color.cloud_upgrade_card_bg), false));
                    selectSmall.setImageResource(R.drawable.selector_upgrade_unselected);
                    binding.labelOne.setText(String.format(getResources().getString(R.string.to_upgrade), "100G"));
                });
            }

            // Page 1: 邀请码
            if (position == 1) {
                // Invite page: a missing code is requested from the server with the user id and
                // device id, then cached in AppPrefs and shown. A null result leaves the field
                // empty, and a failure toasts the message.
                redeemCodeLayout.setVisibility(View.VISIBLE);
                headerLayout.setVisibility(View.GONE);
                if (TextUtils.isEmpty(inviteCode)) {
                    CHttpManager.getInstance().requestRedeemCode(user.getUserId(), AccountDialogs.getUniqueDeviceId(activity), 4, null, new CHttpManager.CHttpCallBack() {
                        @Override
                        public void onSuccess(Object o) {
                            if (o != null) {
                                inviteCode = o.toString();
                                user.setInviteCode(inviteCode);
                                invitecode.setText(inviteCode);
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                            ToastHelper.show(activity, msg);
                        }
                    });
                } else {
                    invitecode.setText(inviteCode);
                }


            }
            // The page view is added to the container and returned as the key object, which
            // isViewFromObject and destroyItem rely on.
            container.addView(pageView);
            return pageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        /**
         * POSITION_NONE makes every notifyDataSetChanged destroy and recreate all pages, which is
         * how the price, entitlement and redeem-code updates reach the screen.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        /**
         * Rewrites the slogans, the savings label and both prices for a billing period. In
         * redeem-code mode the annual savings are computed from the large plan's micros: with a
         * monthly price of 1,990,000 and a yearly price of 9,990,000, the monthly equivalent is
         * 832,500 and the label shows (1 − 832,500/1,990,000) × 100 ≈ 58.
         */
        private void bindPage(int position, TextView sloganTop, TextView sloganBottom, TextView priceSmall, TextView priceLarge,  TextView discountLabel) {

            PlanPair planPair = pages.get(position);

            if (position == 0) {
                sloganTop.setText(R.string.upload_monthly);
                sloganBottom.setText(R.string.upload_monthly);
                discountLabel.setVisibility(View.GONE);
            }
            if (position == 1) {
                sloganTop.setText(R.string.upload_annual);
                sloganBottom.setText(R.string.upload_annual);
                if (AnalyticsEvent.sub_redeemcode.name().equals(sourceAction)) {
                    discountLabel.setVisibility(View.VISIBLE);
                    discountLabel.setTypeface(mediumTypeface);
                    double month = pages.get(0).getLarge().getDateTaken();
                    double year = planPair.getLarge().getDateTaken();
                    double monthly = year / 12;
                    // DecimalFormat("0") rounds to a whole number (half-even), and the result
                    // replaces "XX" in the label before it is lowercased.
                    double percentDifference = (1 - monthly / month) * 100;
                    DecimalFormat decimalFormat = new DecimalFormat("0");
                    String percentText = decimalFormat.format(percentDifference);
                    if (!TextUtils.isEmpty(percentText)) {
                        discountLabel.setText(activity.getResources().getString(R.string.save_already).replace("XX", percentText).toLowerCase());
                    }
                }else {
                    discountLabel.setVisibility(View.GONE);
                }
            }
            priceLarge.setText(formatPriceText(planPair.getLarge(), position));
            priceSmall.setText(formatPriceText(planPair.getSmall(), position));
        }
    }

}
