/*
 * Shows a holiday subscription offer page in a WebView and lets that page drive billing. onCreate
 * registers a broadcast receiver, reuses a cached WebView if one exists, and connects the billing
 * client. Once the subscription product's offers are queried, their tokens and prices are stored
 * in fields, and setupWebView builds and loads the page if no view exists yet. The page talks back
 * through a JavaScript bridge or the receiver, and both paths end in handleJsMessage.
 * handleJsMessage answers product queries, opens links, restores purchases, closes the screen or
 * starts a purchase with a stored offer token. Purchase updates go to PurchaseListener.
 */
package com.obrevio.promo;

import app.listener.SuccessCallback;

import app.tools.ToastHelper;

import app.util.JsBridge;
import app.util.JsMessageCallback;
import app.util.QuestionnaireHelper;

import app.json.JsonArray2;
import app.json.JsonObject2;
import app.util.JsonUtils;

import app.dialog2.SupportReporter;
import app.ui.binding.RootOnlyBinding;
import app.util.AppPrefs;
import app.util.AppUtils;
import app.util.PromoKind;
import app.util.ViewUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.obrevio.cloud.SubscriptionManager2;
import com.obrevio.data.MediaDetails;
import com.obrevio.login.AccountDialogs;
import com.obrevio.maintab.BaseActivity;
import com.obrevio.tinyscanfree.MyApplication;
import com.obrevio.tinyscanfree.R;
import com.quatetro.phplogin.bean.OrderInfo;

import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

/**
 * Several fields are package-visible because PurchaseListener reads billingClient, userSession and
 * purchaseListener, and VerifyResultCallback writes webView.
 */
public class ActivityChristmasSub extends BaseActivity {

    private RootOnlyBinding binding;
    MyApplication app;
    AppPrefs userSession;
    BillingClient billingClient;


    /**
     * Holds either the cached view from QuestionnaireHelper or one built by setupWebView. It is
     * null until one of those runs, and VerifyResultCallback sets it back to null before
     * finishing.
     */
    WebView webView;
    /**
     * The single subscription product returned by the query in connectBilling. Every purchase
     * passes it together with a plan-specific offer token, and it stays null until that query
     * succeeds.
     */
    private ProductDetails productDetails;


    /**
     * Lets messages also arrive as broadcasts with action receiver_christmas, where the string
     * extra msg carries the same JSON the page sends through the bridge. It is registered as not
     * exported in onCreate and unregistered in onDestroy.
     */
    BroadcastReceiver purchaseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("receiver_christmas".equals(intent.getAction())) {
                String msg = intent.getStringExtra("msg");
                handleJsMessage(msg);

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullScreen(false);
        setStatusBarEnabled(true);
        super.onCreate(savedInstanceState);
        binding = RootOnlyBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        app = MyApplication.getApplication(this);
        // On tablets the window is shrunk to a fixed portrait size.
        if (app.isPad()) {
            adjustWindowSize();
        }
        animateStatusBarColor(0x00000000);
        IntentFilter filter = new IntentFilter();
        filter.addAction("receiver_christmas");
        registerReceiver(purchaseReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        // The price holders must exist before connectBilling runs, because its query callback
        // writes straight into them and buildProductInfoJson reads them.
        yearlyPrice = new MediaDetails();
        monthlyPrice = new MediaDetails();
        introPrice = new MediaDetails();
        userSession = AppPrefs.getInstance(this);
        reportMarketingPageView(userSession, PromoKind.holiday.name());
        app.setMarketType(PromoKind.holiday.name());
        // A WebView kept from an earlier screen is reused and gets the user info at once. A view
        // can have only one parent, so it is first detached by clearing its old parent, which the
        // cast expects to be a RelativeLayout. With a cached view, billingReadyCallback skips
        // setupWebView.
        if (QuestionnaireHelper.cachedWebView != null) {
            webView = QuestionnaireHelper.cachedWebView;
            String userInfo = buildUserInfoJson();
            webView.evaluateJavascript("javascript:receiveDataFromAndroid('" + userInfo + "')", null);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            webView.setLayoutParams(params);
            if (webView.getParent() != null) {
                RelativeLayout parent = (RelativeLayout) webView.getParent();
                parent.removeAllViews();
            }
            binding.getRoot().addView(webView);
        }
        ViewUtils.applySystemBarPadding(binding.getRoot());
        // Connecting last means the receiver, the price holders and any cached view are in place
        // before a billing callback can use them.
        connectBilling();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; unregistering a receiver that is not registered
        // throws.
        unregisterReceiver(purchaseReceiver);
    }

    @Override
    public void widgetClick(View v) {
    }

    @Override
    public void parseIntentExtras(Bundle extras) {
    }

    /**
     * Dispatches one JSON message of the form {action, data} from the page, and ignores unknown
     * actions. The work is posted to the UI thread because WebView calls such as
     * evaluateJavascript must run there.
     */
    public void handleJsMessage(String data) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JsonObject2 jsonObject = JsonUtils.parseObject(data);
                String action = jsonObject.get("action").toString();
                // The reply is built from whatever the price holders contain at this moment, so it
                // is empty of prices if the billing query has not finished.
                if ("scan:getProduct".equals(action)) {
                    String productInfo = buildProductInfoJson();
                    Log.e("product info", productInfo + "  ");
                    webView.evaluateJavascript("javascript:receiveDataFromAndroid('" + productInfo + "')", null);

                } else if ("scan:close".equals(action)) {
                    setResult(RESULT_OK);
                   finish();
                } else if ("scan:restore".equals(action)) {
                    restorePurchases();
                } else if ("scan:goPage".equals(action)) {
                    // Only http and https links are handed on; any other scheme, or a link with no
                    // scheme, returns without doing anything.
                    JsonObject2 data = jsonObject.getJsonObject("data");
                    String ur = data.get("url").toString();
                    if (ur != null) {
                        Uri uri = Uri.parse(ur);
                        String scheme = uri.getScheme();
                        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                            return;
                        }
                        // 调用系统方法跳转到浏览器
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(uri);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } else if ("scan:subscribe".equals(action)) {
                    // The product id from the page selects the base plan, and the stored offer
                    // token selects the offer within the single productDetails; any other id is
                    // ignored. Example: for fcWeekly01 with trialEligible true, introToken is used
                    // so the intro phase applies; otherwise the recurring monthlyToken is used.
                    String productId = jsonObject.getJsonObject("data").get("productId").toString();
                    if (SubscriptionManager2.fcYearly03.equals(productId)) {
                        SubscriptionManager2.getInstance().launchPurchaseFlow(ActivityChristmasSub.this, productDetails, yearlyToken, billingClient);
                        // A marketing click for the holiday promo is recorded after the flow is
                        // started.
                        reportMarketingPageClick(userSession, PromoKind.holiday.name(), SubscriptionManager2.fcYearly03, false);

                    } else if (SubscriptionManager2.fcWeekly01.equals(productId)) {
                        if (trialEligible) {
                            SubscriptionManager2.getInstance().launchPurchaseFlow(ActivityChristmasSub.this, productDetails, introToken, billingClient);


                        } else {
                            SubscriptionManager2.getInstance().launchPurchaseFlow(ActivityChristmasSub.this, productDetails, monthlyToken, billingClient);

                        }
                        reportMarketingPageClick(userSession, PromoKind.holiday.name(), SubscriptionManager2.fcWeekly01, false);

                    }

                }
            }
        });
    }

    /**
     * Builds {action: scan:productInfo, data: {locale, currency, list}}, where list holds the
     * yearly entry followed by the weekly entry, each with a productId and a formatted price. The
     * currency is taken only from the yearly plan.
     */
    private String buildProductInfoJson() {

        JsonObject2 json0 = new JsonObject2();
        json0.putValue("action", "scan:productInfo");

        JsonObject2 json01 = new JsonObject2();
        json01.putValue("locale", AppUtils.getLocaleString());
        json01.putValue("currency", yearlyPrice.getCurrency());


        JsonArray2 jsonArray = new JsonArray2();

        JsonObject2 json = new JsonObject2();
        json.putValue("productId", SubscriptionManager2.fcYearly03);
        json.putValue("price", AppUtils.formatMb(yearlyPrice.getPriceValue()));

        jsonArray.add(json);

        JsonObject2 json1 = new JsonObject2();
        // introPrice gets a formatted price only when connectBilling found a recurrence-mode-2
        // phase. So the weekly entry carries firstWeekPrice only when an intro price exists.
        if (introPrice.getFormattedPrice() != null) {
            json1.putValue("productId", SubscriptionManager2.fcWeekly01);
            json1.putValue("price", AppUtils.formatMb(monthlyPrice.getPriceValue()));
            json1.putValue("firstWeekPrice", AppUtils.formatMb(introPrice.getPriceValue()));
        } else {
            json1.putValue("productId", SubscriptionManager2.fcWeekly01);
            json1.putValue("price", AppUtils.formatMb(monthlyPrice.getPriceValue()));

        }

        jsonArray.add(json1);

        json01.putValue("list", jsonArray);

        json0.putValue("data", json01);

        return json0.toString();


    };


    /**
     * Shared by the billing client built here and by the restore and verify calls, so every
     * purchase update goes through PurchaseListener.
     */
    PurchasesUpdatedListener purchaseListener = new PurchaseListener(this);



    /**
     * Builds the client with purchaseListener, connects with retries, then queries subscription
     * product bsTsFc01 for its offers. onDisconnected and onFailure do nothing. As a result, the
     * tokens, the prices and, when no view was cached, the page are set up only after a successful
     * query.
     */
    private void connectBilling() {
        billingClient = SubscriptionManager2.getInstance().buildBillingClient(this, purchaseListener);
        SubscriptionManager2.getInstance().startConnectionWithRetry(billingClient, new SubscriptionManager2.BillingSetupListener() {
            @Override
            public void onDisconnected() {

            }

            @Override
            public void onSetupFinished(BillingResult billingResult) {


                SubscriptionManager2.getInstance().querySkuDetails(SubscriptionManager2.bsTsFc01, "subs", billingClient, new SubscriptionManager2.SkuDetailsListener() {
                    @Override
                    public void onFailure() {

                    }

                    @Override
                    public void onSuccess(List list) {
                        // Only the first product in the list is used, since only one id was
                        // queried.
                        productDetails = (ProductDetails) list.get(0);
                        List<ProductDetails.SubscriptionOfferDetails> productDetailsList = productDetails.getSubscriptionOfferDetails();
                        // Offers are sorted into yearly and weekly by base plan id, and offers of
                        // other plans are skipped. When several offers of the same plan match, the
                        // later one in the list overwrites the token and the price.
                        for (ProductDetails.SubscriptionOfferDetails product : productDetailsList) {

                            String bsPlanId = product.getBasePlanId();
                            List<ProductDetails.PricingPhase> pricingPhases = product.getPricingPhases().getPricingPhaseList();
                            if (SubscriptionManager2.fcYearly03.equals(bsPlanId)) {
                                for (ProductDetails.PricingPhase pp : pricingPhases) {
                                    // In the billing library, recurrence mode 1 is the infinitely
                                    // recurring regular price and mode 2 is a finite intro phase.
                                    // Prices are in micros, millionths of the currency unit, so
                                    // 4990000 means 4.99.
                                    if (pp.getRecurrenceMode() == 1) {
                                        yearlyToken = product.getOfferToken();
                                        yearlyPrice.setFormattedPrice(pp.getFormattedPrice());
                                        yearlyPrice.setPriceValue(pp.getPriceAmountMicros());
                                        yearlyPrice.setCurrency(pp.getPriceCurrencyCode());


                                    }

                                }
                            } else if (SubscriptionManager2.fcWeekly01.equals(bsPlanId)) {
                                for (ProductDetails.PricingPhase pp : pricingPhases) {
                                    if (pp.getRecurrenceMode() == 1) {
                                        monthlyToken = product.getOfferToken();
                                        monthlyPrice.setFormattedPrice(pp.getFormattedPrice());
                                        monthlyPrice.setPriceValue(pp.getPriceAmountMicros());
                                        monthlyPrice.setCurrency(pp.getPriceCurrencyCode());

                                    } else if (pp.getRecurrenceMode() == 2) {
                                        // A finite phase marks this offer as the intro offer,
                                        // which makes the weekly purchase in handleJsMessage use
                                        // introToken. If the same offer also has a regular phase,
                                        // that phase sets monthlyToken to this offer's token as
                                        // well.
                                        trialEligible = true;
                                        introToken = product.getOfferToken();
                                        introPrice.setFormattedPrice(pp.getFormattedPrice());
                                        introPrice.setPriceValue(pp.getPriceAmountMicros());
                                        introPrice.setCurrency(pp.getPriceCurrencyCode());

                                    }

                                }

                            }
                        }
                        // Called only after every offer has been read, so the page is built with
                        // the prices already in place.
                        billingReadyCallback.onSuccess();


                    }
                });

            }
        });
    }

    /**
     * Builds the page only if webView is still null, that is, if no cached view was taken in
     * onCreate.
     */
    SuccessCallback billingReadyCallback = new SuccessCallback() {
        @Override
        public void onSuccess() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (webView == null) {
                        setupWebView();
                    }
                }
            });
        }

    };



    /**
     * Asks the subscription manager to check existing purchases, passing purchaseListener along.
     * With no network it stops early with a toast; otherwise the loading indicator stays up until
     * one of the two callbacks dismisses it. A null OrderInfo on success means no purchase record
     * was found.
     */
    private void restorePurchases() {
        if (!AppUtils.isNetworkAvailable(this)) {
            ToastHelper.showRes(this, R.string.no_network);
            return;
        }

        showLoading();

        SubscriptionManager2.getInstance().verifyInAppPurchase(this, billingClient, purchaseListener, new SubscriptionManager2.PurchaseCallback() {
            @Override
            public void onFailure() {
                dismissLoading();
                SupportReporter reporter = new SupportReporter(ActivityChristmasSub.this);
                reporter.showRestoreFailedDialog(app.isPad());
            }

            @Override
            public void onSuccess(OrderInfo orderInfo) {
                dismissLoading();
                if (orderInfo != null) {
                    ToastHelper.showText(ActivityChristmasSub.this, getResources().getString(R.string.scuess_restore));
                } else {
                    ToastHelper.showText(ActivityChristmasSub.this, getResources().getString(R.string.no_purchase_record));
                }
            }


        });
    }


    /**
     * Sizes the window to a fixed portrait ratio derived from the screen width. Example: a 1600 px
     * wide screen gives a width of 1600 / 1.6 = 1000 and a height of 1000 * 2.1 = 2100.
     */
    private void adjustWindowSize() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        int screenWidth = AppUtils.getScreenWidth(this);
        lp.width = (int) (screenWidth / 1.6);
        lp.height = (int) (lp.width * 2.1);

        window.setAttributes(lp);
    }


    /**
     * Filled by the query callback in connectBilling and read by handleJsMessage and
     * buildProductInfoJson. The tokens stay null and trialEligible stays false until that query
     * succeeds. The monthly pair holds the weekly plan's regular phase, and the intro pair holds
     * its finite phase.
     */
    String yearlyToken;
    MediaDetails yearlyPrice;
    MediaDetails monthlyPrice;
    MediaDetails introPrice;
    String monthlyToken;
    String introToken;
    boolean trialEligible;

    /**
     * Creates the page view, exposes the bridge to page scripts as androidHandler, and loads the
     * configured promo URI with query parameters. The loading indicator stays up, and the view
     * stays off screen, until onPageFinished adds it to the root.
     */
    private void setupWebView() {
        webView = new WebView(this);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        showLoading();
        final WebView pageView = webView;
        // Bridge calls arrive on a WebView background thread, so they are posted to the UI thread;
        // pageView is a final copy for the inner class. Messages are dropped unless the current
        // page shares scheme, host and port with the promo URI.
        webView.addJavascriptInterface(new JsBridge(new JsMessageCallback() {
            @Override
            public void onMessage(String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isPromoPage(pageView.getUrl())) {
                            handleJsMessage(data);
                        }
                    }
                });
            }
        }), "androidHandler");
        String url = userSession.getChristmasUri();
        // Bottom inset passed to the page in dp: the navigation bar height on phones that have
        // one, otherwise 0.
        int height = 0;
        if (!app.isPad() && AppUtils.hasNavigationBar(this)) {
            height = AppUtils.getNavigationBarHeight(this);
            height = AppUtils.pxToDp(this, height);

        }

        // Example: with language L, no navigation bar and uid u1, the URL becomes
        // base?language=L&bottomHeight=0&uid=u1, followed by &deviceId= and the id when a device
        // id exists.
        url = url + "?language=" + AppUtils.getAppLanguage() + "&bottomHeight=" + height;
        String parms = buildQueryParams();
        if (!TextUtils.isEmpty(parms)) {
            url = url + parms;
        }
        webView.loadUrl(url);
        // The user info is sent right after loadUrl, before the page has finished loading.
        String userInfo = buildUserInfoJson();
        webView.evaluateJavascript("javascript:receiveDataFromAndroid('" + userInfo + "')", null);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Deferring to super keeps navigation inside this WebView.
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                webView.setLayoutParams(params2);
                if (webView.getParent() != null) {
                    RelativeLayout parent = (RelativeLayout) webView.getParent();
                    parent.removeAllViews();
                }
                binding.getRoot().addView(webView);
                dismissLoading();
            }
        });
    }

    /**
     * Returns true only when the page URL has the same scheme and host as the promo URI, ignoring
     * case, and the same port; the path and query may differ. Uri.getPort returns -1 when no port
     * is written, so an explicit port on one side and none on the other counts as different. A
     * null URL on either side returns false.
     */
    private boolean isPromoPage(String pageUrl) {
        String baseUrl = userSession.getChristmasUri();
        if (pageUrl == null || baseUrl == null) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        Uri base = Uri.parse(baseUrl);
        return page.getScheme() != null
                && page.getScheme().equalsIgnoreCase(base.getScheme())
                && page.getHost() != null
                && page.getHost().equalsIgnoreCase(base.getHost())
                && page.getPort() == base.getPort();
    }

    /**
     * Returns an empty string or &-prefixed pairs meant to follow the existing query, adding uid
     * and deviceId each only when non-empty. Example: an empty uid and device id d1 give
     * &deviceId=d1.
     */
    private String buildQueryParams() {
        String parms = "";
        String loginId = userSession.getLoginUid();
        if (!TextUtils.isEmpty(loginId)) {
            parms = parms + "&uid=" + loginId;
        }
        String deviceId = AccountDialogs.getUniqueDeviceId(this);
        if (!TextUtils.isEmpty(deviceId)) {
            parms = parms + "&deviceId=" + deviceId;
        }
        return parms;
    }


    /**
     * Builds {action: scan:userInfo, data: {uid, deviceId}} from the same identifiers as
     * buildQueryParams. Callers embed the result in a single-quoted JavaScript string passed to
     * receiveDataFromAndroid.
     */
    private String buildUserInfoJson() {

        JsonObject2 json0 = new JsonObject2();
        json0.putValue("action", "scan:userInfo");
        JsonObject2 json01 = new JsonObject2();
        json01.putValue("uid", userSession.getLoginUid());
        json01.putValue("deviceId", AccountDialogs.getUniqueDeviceId(this));
        json0.putValue("data", json01);

        return json0.toString();


    }


}
