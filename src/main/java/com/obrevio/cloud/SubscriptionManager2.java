/*
 * Wraps the Play Billing client and turns the orders it finds into account state held in AppPrefs
 * and MyApplication. One shared instance holds a set of order ids. The verify chains run
 * OrderVerify's in-app check and then its subscription check, add each returned id to that set,
 * and then ask CHttpManager either for the account's order info or for which accounts already hold
 * those orders. Order info is written into prefs flags and announced to the registered
 * purchase-state and refresh listeners, while the ownership answer picks one of three message
 * dialogs. Store queries and flows need a connected BillingClient, which the connection helpers
 * start.
 */
package com.obrevio.cloud;

import app.ui.binding.HeaderRowBinding2;

import app.tools.ToastHelper;
import app.util.AppPrefs;
import app.util.AppUtils;
import app.util.PromoPlacement;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.obrevio.data.MediaDetails;
import com.obrevio.login.CheckLoginActivity;
import com.obrevio.orderverify.OrderVerify;
import com.obrevio.orderverify.TaskCallback;
import com.obrevio.orderverify.VerifyResponse;
import com.obrevio.tinyscanfree.MyApplication;
import com.obrevio.tinyscanfree.R;
import com.google.common.collect.ImmutableList;
import com.quatetro.phplogin.bean.BindEmailBean;
import com.quatetro.phplogin.bean.Gifts;
import com.quatetro.phplogin.bean.OldOrders;
import com.quatetro.phplogin.bean.OrderInfo;
import com.quatetro.phplogin.login.CHttpManager;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import app.dialog.DialogClickListener;
import app.dialog.AlertBuilder;
import app.listener.ResultCallback;
import app.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * State is read through the shared instance: several callbacks below call getInstance() for the
 * order-id set and the refresh listener instead of using this, so only the object getInstance()
 * returns sees every id and listener.
 */
public class SubscriptionManager2 {



    private static SubscriptionManager2 instance;
    /**
     * Store product ids, passed as-is to product and purchase queries, so a changed string asks
     * the store for a different product. They are public and not final, so any code may reassign
     * them, and resetSubscriptionSkus copies whatever values they hold when it runs.
     */
    public static String fcMonthly01 = "fc-monthly-01";
    public static String fcYearly01 = "fc-yearly-01";
    public static String fcYearly02 = "fc-yearly-02";

    public static String fcYearly02Discount1 = "fc-yearly-02-1discount";
    public static String fcYearly03 = "fc-yearly-03";

    public static String tenCloudMonthly01 = "10cloud-monthly-01";
    public static String hundredCloudMonthly01 = "100cloud-monthly-01";
    public static String tenCloudYearly01 = "10cloud-yearly-01";
    public static String hundredCloudYearly01 = "100cloud-yearly-01";
    public static String hundredCloudYearly02 = "100cloud-yearly-02";

    public static String fcYearly04 = "fc-yearly-04";
    public static String fcYearly05 = "fc-yearly-05";

    public static String fcWeekly01 = "fc-weekly-01";
    public static String fcWeekly01Discount1 = "fc-weekly-01-1discount";
    public static String fcWeekly03 = "fc-weekly-03";

    public static String bsTsFc01 = "bs_ts_fc_01";
    public static String bsTs10cloud01 = "bs_ts_10cloud_01";
    public static String bsTs100cloud01 = "bs_ts_100cloud_01";
    public static String bsTsLifetimeT90 = "bs_ts_lifetime_t90";

    public static String fcMonthly02 = "fc-monthly-02";
    public static String fcYearly07 = "fc-yearly-07";

    public static String fcYearly11 = "fc-yearly-11";
    public static String fcYearly12 = "fc-yearly-12";
    public static String fcYearly13 = "fc-yearly-13";
    public static String fcWeekly04 = "fc-weekly-04";
    public static String fcWeekly07 = "fc-weekly-07";
    public static String fcWeekly08 = "fc-weekly-08";
    public static String fcYearly15 = "fc-yearly-15";


    private List productList = new ArrayList();
    private List subsOrderList = new ArrayList();
    private List inAppOrderList = new ArrayList();
    private List subscriptionSkus = new ArrayList();

    private List inAppSkus = new ArrayList();

    private List weeklySkus = new ArrayList();

    private List pendingSkus = new ArrayList();
    /**
     * Order ids gathered from verification and from store purchase queries. It lives on the
     * singleton and is emptied only by clearOrderIds, so ids from earlier flows stay in it and are
     * sent again with later ones. Being a HashSet, a repeated id is kept once and iteration order
     * is not fixed.
     */
    private Set orderIds = new HashSet();

    private String verifyUrl = "http://service.example/v2/validate/google";
    private boolean pendingFlag = false;

    private DoneListener doneListener;
    private AdListener2 adListener;
    private RefreshListener refreshListener;
    private LimitListener limitListener;
    private ReadyListener readyListener;

    /** Told, as the purchase-state listeners are, when the order state has been refreshed. */
    public interface DoneListener extends PurchaseStateListener {
    }

    public interface LimitListener {
        void onLimitReached();
    }

    public interface ReadyListener {

    }

    public interface RefreshListener {
        void onRefresh();
    }

    public interface AdListener2 {
        void onShowAd();
    }
    /**
     * Purchase-state listeners told after an order-info refresh. Because this is a HashSet,
     * registering one listener twice still calls it once per refresh, and getListeners hands out
     * this live set rather than a copy.
     */
    private Set<PurchaseStateListener> listeners = new HashSet<>();
    public interface PurchaseStateListener{
        void onPurchaseStateChanged();
    }
    /**
     * A null argument is stored like any other entry, and the broadcast loops skip null entries
     * when they walk the set.
     */
    public void addListener(PurchaseStateListener l){
        listeners.add(l);
    }

    public void setReadyListener(ReadyListener l){
        readyListener = l;
    }
    public void setLimitListener(LimitListener l){
        limitListener = l;
    }


    /**
     * Written by launchPurchaseFlow from whether the store screen started, and by setPurchased
     * from outside; nothing here sets it from the payment outcome itself.
     */
    private boolean purchased = false;


    public void setAdListener(AdListener2 l){
        adListener = l;
    }

    public void setRefreshListener(RefreshListener l){
        refreshListener = l;
    }

    /**
     * The listener is kept in doneListener and also added to the shared set, so it hears every
     * refresh that calls onPurchaseStateChanged. Setting a new one leaves the previous one in the
     * set, where it keeps being called.
     */
    public void setDoneListener(DoneListener l){
        doneListener = l;
        addListener(l);
    }

    /**
     * Shared by every acknowledgePurchase call; its body ignores the billing result, so a failed
     * acknowledgement is neither retried nor reported anywhere.
     */
    AcknowledgePurchaseResponseListener acknowledgeCallback = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {

        }
    };

    private int retryLimit = 16;

    private MediaDetails inAppCache = new MediaDetails();
    private MediaDetails subsCache = new MediaDetails();
    private MediaDetails pendingCache = new MediaDetails();

    private boolean stateFlag = false;

    /**
     * Creates the single instance on the first call; every later call returns that same object,
     * with its listeners and its order-id set.
     */
    public static SubscriptionManager2 getInstance() {
        if (instance == null) {
            instance = new SubscriptionManager2();
        }
        return instance;
    }
    /**
     * Maps the account's login type to a label string: common, google and apple each pick one
     * resource. Any other value, null included since equals is called on the literal, gives null,
     * and the dialog builders then print the email without a bracketed label.
     */
    public String getLoginTypeLabel(Activity activity,String loginType) {
        if("common".equals(loginType)) {
            return ContextCompat.getString(activity, R.string.logintip2);
        } else if ("google".equals(loginType)) {
            return ContextCompat.getString(activity, R.string.logintip3);
        } else if ("apple".equals(loginType)) {
            return ContextCompat.getString(activity, R.string.logintip1);
        } else {
            return null;
        }
    }






    /**
     * Builds a one-button alert carrying the restore_again message; its OK button only dismisses
     * the dialog and runs nothing else.
     */
    public void showInfoDialog(Context context) {
        AlertBuilder builder = new AlertBuilder(context);
        builder.setMessage(R.string.restore_again).setButtonLayout(1).setNegativeButton(com.obrevio.tinyscanfree.R.string.str_ok, new DialogClickListener() {
            @Override
            public void onClick(Dialog dlg) {
                dlg.dismiss();
            }
        }).create();
    }

    /**
     * Shows a custom dialog holding the given message and one tappable view; the three account
     * dialogs and the suggestion dialog all go through here. The tap dismisses the dialog and
     * calls back only when a callback was passed; with null, as showAccountListDialog passes, the
     * tap does nothing.
     */
    public void showMessageDialog(Context context, String message, ResultCallback resultCallback) {
        // 获取视图绑定的上下文环境
        LayoutInflater inflater = LayoutInflater.from(context);
        // 初始化视图绑定对象
        HeaderRowBinding2 binding = HeaderRowBinding2.inflate(inflater);
        // 创建对话框，并设置自定义主题
        final Dialog dialog = new Dialog(context, R.style.dialog);
        // 设置对话框内容为视图绑定的根视图
        dialog.setContentView(binding.getRoot());
        dialog.show();
        // 设置字体类型为 Roboto-SemiBold
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-SemiBold.ttf");
        // 设置对话框标题字体类型
        binding.thirdText.setTypeface(tf);
        // 设置消息字体类型
        binding.firstText.setTypeface(tf);
        binding.firstText.setText(message);

        // 设置按钮点击监听器
        binding.secondText.setOnClickListener(v -> {
            if (resultCallback != null) {
                dialog.dismiss();
                resultCallback.onResult(null); // 调用结果回调
            }
        });
        // 获取对话框窗口并设置属性
        Window dialogWindow = dialog.getWindow();
        // Window attributes are applied after show(); the width is fixed at 288 dp converted to
        // pixels for the current screen, and the height follows the content.
        dialogWindow.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.dialog_bg_shape));
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewUtils.dpToPx(context, 288.0F); // 设置宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 设置高度
        dialogWindow.setAttributes(lp); // 应用窗口属性
    }

    /**
     * Builds, but does not connect, a billing client that reports purchase updates to the
     * listener. Pending purchases are enabled for one-time products only, so an in-app purchase
     * may arrive in the pending state, which acknowledgePurchase skips until its state is
     * purchased. A connection must be started before any query or flow.
     */
    public BillingClient buildBillingClient(Context context, PurchasesUpdatedListener listener) {
        BillingClient billingClient = BillingClient.newBuilder(context)
                .setListener(listener)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();
        return billingClient;
    }

    /**
     * Clears the subscription id list and refills it with four ids in a fixed order, monthly
     * first, so repeated calls never pile up duplicates.
     */
    public void resetSubscriptionSkus() {
        subscriptionSkus.clear();
        subscriptionSkus.add(fcMonthly01);
        subscriptionSkus.add(fcYearly01);
        subscriptionSkus.add(fcYearly03);
        subscriptionSkus.add(fcYearly02);

    }




    /**
     * Starts one connection attempt and forwards the outcome; a disconnect is passed straight to
     * the listener with no retry here.
     */
    public void startBillingConnection(BillingClient paramBillingClient, BillingSetupListener listener) {
        paramBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                // The listener hears about setup only when result.getResponseCode() is 0. Any other result is
                // dropped, so a caller waiting on onSetupFinished gets no call at all.
                if (result.getResponseCode() == 0) {
                    listener.onSetupFinished(result);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                listener.onDisconnected();
            }
        });
    }

    /**
     * Like startBillingConnection, but a disconnect starts one more attempt through
     * startBillingConnection instead of telling the listener. That second attempt does not retry,
     * so a further disconnect reaches listener.onDisconnected, and a setup result other than 0 is
     * dropped in both attempts.
     */
    public void startConnectionWithRetry(BillingClient billingClient, BillingSetupListener listener) {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                if (result.getResponseCode() == 0) {
                    listener.onSetupFinished(result);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                startBillingConnection(billingClient, listener);
            }
        });
    }

    /**
     * Asks the connected client for owned purchases of one product type. The listener's
     * onPurchasesUpdated takes the same billing result and purchase list, so the query answer
     * reaches the same handler as live purchase updates, which cannot tell the two apart.
     */
    public void queryPurchases(String productType, BillingClient billingClient, PurchasesUpdatedListener listener) {

        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(productType).build(), listener::onPurchasesUpdated);

    }

    /**
     * Builds one product entry per id, all of the same type, and asks for their details in a
     * single request. Each element of the raw list is cast to String, so a non-string element
     * throws ClassCastException before any request is sent. Response code 0 means success; any
     * other code calls onFailure with no details.
     */
    public void querySkuDetailsList(List productIds, String productType, BillingClient billingClient, SkuDetailsListener listener) {
        List productDetailparams = new ArrayList();
        for (Object pid : productIds) {
            productDetailparams.add(QueryProductDetailsParams.Product.newBuilder().setProductId((String) pid).setProductType(productType).build());
        }
        QueryProductDetailsParams detailsParams = QueryProductDetailsParams.newBuilder().setProductList(productDetailparams).build();
        billingClient.queryProductDetailsAsync(detailsParams, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> skuDetailsList) {
                if (billingResult.getResponseCode() == 0) {
                    listener.onSuccess(skuDetailsList);
                } else {
                    listener.onFailure();
                }
            }
        });

    }

    /**
     * Single-id form of querySkuDetailsList; the listener still receives a list rather than one
     * product.
     */
    public void querySkuDetails(String productId, String productType, BillingClient billingClient, SkuDetailsListener listener) {
        QueryProductDetailsParams detailsParams = QueryProductDetailsParams.newBuilder().setProductList(ImmutableList.of(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productId)
                        .setProductType(productType)
                        .build())).build();
        billingClient.queryProductDetailsAsync(detailsParams, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> skuDetailsList) {
                if (billingResult.getResponseCode() == 0) {
                    listener.onSuccess(skuDetailsList);
                } else {
                    listener.onFailure();
                }
            }
        });

    }

    /**
     * Opens the store purchase screen for one product with the chosen offer token, which selects
     * the subscription base plan or offer. setIsOfferPersonalized(true) flags the price as
     * personalized for the store's disclosure to the user. The payment outcome arrives later at
     * the client's PurchasesUpdatedListener; here purchased only records whether the screen
     * launched with code 0.
     */
    public void launchPurchaseFlow(Activity activity, ProductDetails productDetails, String selectPlanOfferToken, BillingClient billingClient) {

        ImmutableList productDetailsParamsList = ImmutableList.of(
                BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).setOfferToken(selectPlanOfferToken).build());

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList).setIsOfferPersonalized(true).build();

        BillingResult billingResult = billingClient.launchBillingFlow(activity, billingFlowParams);
        if (billingResult.getResponseCode() == 0) {
            purchased = true;
        } else {
            purchased = false;
        }

    }
    public boolean isPurchased() {
        return purchased;
    }

    public void setPurchased(boolean purchased) {
         this.purchased = purchased;
    }

    /**
     * Callbacks from the two connection helpers; onSetupFinished only ever receives a result whose
     * response code is 0.
     */
    public interface BillingSetupListener {

        void onDisconnected(); //断开连接
        void onSetupFinished(BillingResult billingResult);
    }

    /**
     * Answer of the detail queries: onSuccess with the store's list on code 0, otherwise onFailure
     * with nothing.
     */
    public interface SkuDetailsListener {
        void onFailure();
        void onSuccess(List<ProductDetails> list);
    }


    /**
     * Acknowledges a purchase only when its state is purchased and it is not yet acknowledged, so
     * pending purchases and ones already acknowledged send nothing; the purchase token identifies
     * the purchase to the store.
     */
    public void acknowledgePurchase(BillingClient billingClient, Purchase paramPurchase) {

        // 状态 1 为已购买
        if (paramPurchase.getPurchaseState() == 1) {
            if (!paramPurchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams
                        .newBuilder()
                        .setPurchaseToken(paramPurchase.getPurchaseToken())
                        .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgeCallback);
            }
        }
    }

    /**
     * Adds to the shared set; a repeated id collapses into the existing entry, and a null id is
     * stored like any other value.
     */
    public void addOrderId(String orderId) {
        orderIds.add(orderId);
    }

    /**
     * Empties the shared set; verifyInAppAndCheck calls it so that its later check covers only ids
     * found from that point on.
     */
    public void clearOrderIds() {
        orderIds.clear();
    }
    /**
     * Counts free-plan uses in prefs and asks the ad listener for an ad on every third. Example: a
     * stored count of 5 becomes 6, 6 % 3 is 0, so onShowAd runs, while 7 and 8 do not. Premium
     * users are not counted at all, and with no ad listener set the count still advances.
     */
    public void incrementAdCounter(Activity activity,  AppPrefs appPrefs){
        if(!MyApplication.isIspermiumplan()){
            int times = appPrefs.getFreeScanTimes();
            int numberOfTimes = times+1;
            appPrefs.setFreeScanTimes(numberOfTimes);
            if(numberOfTimes % 3 == 0){
                AdListener2 listener2 = adListener;
                if(listener2 != null){
                    listener2.onShowAd();
                }
            }
        }
    }

    public RefreshListener getRefreshListener(){
        return refreshListener;
    }
    public LimitListener getLimitListener(){
        return limitListener;
    }

    public Set<PurchaseStateListener> getListeners(){
        return listeners;
    }

    /**
     * Returns the live set: callers copy it into a list before sending it to the server, and ids
     * added meanwhile by other callbacks appear in it.
     */
    public Set<String> getOrderIds(){
        return orderIds;
    }

    public interface EmailListCallback {
        void onResult(List emailList);
    }

    /**
     * Receives the server's three account lists in the order email-bound, 10-cloud, 100-cloud, as
     * checkBuyStateAndNotify passes them.
     */
    public interface ThreeListCallback {
        void onResult(List<BindEmailBean.Info> amailList,List<BindEmailBean.Info> amailList10c,List<BindEmailBean.Info> amailList100c);
    }
    public interface OrderInfoCallback {
        void onSuccess();
        public void onFailure();
    }
    /**
     * onSuccess may receive null: refreshUserOrderInfo passes the order info only when it asked
     * about at least one order id.
     */
    public interface PurchaseCallback {
        public void onFailure();
        void onSuccess(OrderInfo orderInfo);
    }
    public interface BindAccountCallback {
        public void onFailure();
        void onSuccess(OrderInfo orderInfo);
    }
    /**
     * Asks the server for the logged-in user's order info for the given ids and writes it into
     * prefs and MyApplication. It then tells every purchase-state listener, then the refresh
     * listener, and finally httpCallBack with the same response. A failure goes only to
     * httpCallBack, and nothing in prefs changes.
     */
    public void fetchUserOrderInfo(Context context, List orderIds, CHttpManager.CHttpCallBack httpCallBack) {
        AppPrefs appPrefs = AppPrefs.getInstance(context);
        MyApplication myApplication = MyApplication.getInstance();
        CHttpManager.getInstance().getUserOrderInfo(appPrefs.getLoginUid(), orderIds, new CHttpManager.CHttpCallBack() {
            @Override
            public void onSuccess(Object responseMsg) {
                // A free size of 10240 is stored as the text 10G and any other positive size as
                // 200M; zero or less leaves the stored text as it was.
                OrderInfo orderInfo = (OrderInfo) responseMsg;
                if (orderInfo != null){
                        int freeSize= orderInfo.getFree_size();
                        if (freeSize > 0){
                        String freeSizeStr ;
                        if (freeSize==10240){
                            freeSizeStr = "10G";
                        }else {
                            freeSizeStr = "200M";
                        }
                        appPrefs.setFreeSizeStr(freeSizeStr );
                    }
                }

                 // Branch on the subscription: a sub_exp of 0 evaluates the gifts, 1 sets both
                 // premium flags, and any other value sets isBuyCloudSpace; all three store
                 // sub_exp as the expiry. An account with no subscription only clears
                 // isBuyCloudSpace and leaves the premium flags as they were.
                 if (orderInfo.isSub()) {
                     long subExp = orderInfo.getSub_exp();
                     if (subExp == 0L) { // 全机云累计的看是否有存储记录 直接将是否有记录存了
                         List<Gifts> gifts = orderInfo.getGifts();
                         if(gifts != null && gifts.size()>0){
                             appPrefs.setHasGift(true);
                             // Each gift writes the gift-user flag, so the last gift in the list
                             // decides it. A gift counts only when used time is below max time, it
                             // has started, it has no stop time and days remain; for example, used
                             // 2 of 5 with start 1, stop 0 and 3 days left gives true.
                             for(Gifts g: gifts){
                                 int max_Time = g.getMax_time();// 可塞时间
                                 int usedTime = g.getUsed_time();//已经塞了
                                 long startTime = g.getStart_time();
                                 long stopTime = g.getStop_time();
                                 int restDay = g.getRest_day();//剩余天数
                                 if( usedTime < max_Time){
                                     if(startTime >0 && stopTime ==0 && restDay>0){
                                         appPrefs.setGiftUser(true);
                                     }else{
                                         appPrefs.setGiftUser(false);
                                     }
                                 } else{
                                     appPrefs.setGiftUser(false);
                                 }
                             }
                         } else{
                             appPrefs.setHasGift(false);
                             appPrefs.setGiftUser(false);
                         }

                     } else if (subExp == 1L) {
                         myApplication.setIspermiumplan(true);
                         appPrefs.setIsPremiumPlan(true);
                     } else {
                         MyApplication.setIsBuyCloudSpace(true);
                     }
                     appPrefs.setExpirationTime(subExp);
                 } else {
                     MyApplication.setIsBuyCloudSpace(false);
                 }
                 // Each purchase-level flag is written from its own field, true or false, so a
                 // level the server no longer reports is cleared.
                 appPrefs.setIsSubFree(orderInfo.isSub_free());
                 if (orderInfo.isBuylv_0()){
                     appPrefs.setBuyLevel00(true);
                 }else{
                     appPrefs.setBuyLevel00(false);
                 }
                 if(orderInfo.isBuylv_1()){
                     appPrefs.setBuyLevel01(true);
                 }else{
                     appPrefs.setBuyLevel01(false);
                 }
                 if(orderInfo.isBuylv_2()){
                     appPrefs.setBuyLevel02(true);
                 }else{
                     appPrefs.setBuyLevel02(false);
                 }
                 if(orderInfo.isBuylv_3()){
                     appPrefs.setBuyLevel03(true);
                 }else{
                     appPrefs.setBuyLevel03(false);
                 }


                    // Cloud-full flags: the used size from prefs divided by 1024, and the total,
                    // go to divideRound, and each flag is set when subtractPrecise of that rate
                    // minus 0.9 or minus 1.0 is above zero. A rate of 0.95 sets the 90% flag and
                    // clears the 100% flag; exactly 1.0 also sets only the 90% flag, since 1.0
                    // minus 1.0 is not above zero.
                    int totalGB = orderInfo.getTotal_cloud_size();
                    double  usedRate = AppUtils.divideRound(appPrefs.getUsedCloudSize() / 1024 , totalGB);
                    double subOne = AppUtils.subtractPrecise(usedRate, 0.9);
                    double subOne2 =  AppUtils.subtractPrecise(usedRate,1.0);
                    if(subOne2>0){
                        appPrefs.setCloudSpace100Full(true);
                    }else {
                        appPrefs.setCloudSpace100Full(false);
                    }
                    if(subOne > 0){
                        appPrefs.setCloudSpace90Full(true);
                    } else {
                        appPrefs.setCloudSpace90Full(false);
                    }
                // Mode 3 follows the app-wide premium check after the writes above, so premium set
                // by an earlier response also leads here even when this response did not set it.
                if(MyApplication.isIspermiumplan()){
                    MyApplication.getInstance().setAdvOrChargeOrNormal(3);
                }

                // Listeners are called on whatever thread CHttpManager answers on; the refresh
                // listener comes after all of them, and the caller's callback comes last.
                for(PurchaseStateListener l:getListeners()){
                    if(l!=null){
                        l.onPurchaseStateChanged();
                    }
                }
                RefreshListener refreshListener = getInstance().getRefreshListener();
                if(refreshListener != null){
                    refreshListener.onRefresh();
                }
                httpCallBack.onSuccess(responseMsg);

            }
            @Override
            public void onFailure(String errorMsg) {
                httpCallBack.onFailure(errorMsg);
            }
        });
    }

    /**
     * Writes the same order info as fetchUserOrderInfo, without the free-size text, and ends in a
     * PurchaseCallback instead of the raw HTTP callback: the order info when orderIds held any id,
     * else null. A failure calls onFailure with no prefs changes.
     */
    private void refreshUserOrderInfo(Activity activity, List orderIds, PurchaseCallback purchaseCallback) {
        AppPrefs appPrefs = AppPrefs.getInstance(activity);
        MyApplication myApplication = MyApplication.getInstance();
        CHttpManager.getInstance().getUserOrderInfo(appPrefs.getLoginUid(), orderIds, new CHttpManager.CHttpCallBack() {
            @Override
            public void onSuccess(Object responseMsg) {
                OrderInfo orderInfo = (OrderInfo) responseMsg;
                if (orderInfo.isSub()) {
                    long subExp = orderInfo.getSub_exp();
                    if (subExp == 0L) { // 全机云累计的看是否有存储记录 直接将是否有记录存了
                        List<Gifts> gifts = orderInfo.getGifts();
                        if(gifts != null && gifts.size()>0){
                            appPrefs.setHasGift(true);
                            for(Gifts g: gifts){
                                int max_Time = g.getMax_time();// 可塞时间
                                int usedTime = g.getUsed_time();//已经塞了
                                long startTime = g.getStart_time();
                                long stopTime = g.getStop_time();
                                int restDay = g.getRest_day();//剩余天数
                                if( usedTime < max_Time){
                                    if(startTime >0 && stopTime ==0 && restDay>0){
                                        appPrefs.setGiftUser(true);
                                    }else{
                                        appPrefs.setGiftUser(false);
                                    }
                                } else{
                                    appPrefs.setGiftUser(false);
                                }
                            }
                        } else{
                            appPrefs.setHasGift(false);
                            appPrefs.setGiftUser(false);
                        }

                    } else if (subExp == 1L) {
                        myApplication.setIspermiumplan(true);
                        appPrefs.setIsPremiumPlan(true);
                    } else {
                        MyApplication.setIsBuyCloudSpace(true);
                    }
                    appPrefs.setExpirationTime(subExp);
                } else {
                    MyApplication.setIsBuyCloudSpace(false);
                }
                appPrefs.setIsSubFree(orderInfo.isSub_free());
                if(orderInfo.isBuylv_0()){
                    appPrefs.setBuyLevel00(true);
                }else{
                    appPrefs.setBuyLevel00(false);
                }
                if(orderInfo.isBuylv_1()){
                    appPrefs.setBuyLevel01(true);
                }else{
                    appPrefs.setBuyLevel01(false);
                }
                if(orderInfo.isBuylv_2()){
                    appPrefs.setBuyLevel02(true);
                }else{
                    appPrefs.setBuyLevel02(false);
                }
                if(orderInfo.isBuylv_3()){
                    appPrefs.setBuyLevel03(true);
                }else{
                    appPrefs.setBuyLevel03(false);
                }


                int totalGB = orderInfo.getTotal_cloud_size();
                double  usedRate = AppUtils.divideRound(appPrefs.getUsedCloudSize() / 1024 , totalGB);
                double subOne = AppUtils.subtractPrecise(usedRate, 0.9);
                double subOne2 =  AppUtils.subtractPrecise(usedRate,1.0);
                if(subOne2>0){
                    appPrefs.setCloudSpace100Full(true);
                }else {
                    appPrefs.setCloudSpace100Full(false);
                }
                if(subOne > 0){
                    appPrefs.setCloudSpace90Full(true);
                } else {
                    appPrefs.setCloudSpace90Full(false);
                }
                if(MyApplication.isIspermiumplan()){
                    MyApplication.getInstance().setAdvOrChargeOrNormal(3);
                }

                for(PurchaseStateListener l:getListeners()){
                    if(l!=null){
                        l.onPurchaseStateChanged();
                    }
                }
                RefreshListener refreshListener = getInstance().getRefreshListener();
                if(refreshListener != null){
                    refreshListener.onRefresh();
                }
                if (orderIds.size() > 0){
                    purchaseCallback.onSuccess(orderInfo) ;

                }else {
                    purchaseCallback.onSuccess(null) ;

                }


            }

            @Override
            public void onFailure(String errorMsg) {
                purchaseCallback.onFailure();
            }
        });
    }
    /**
     * First step of a two-step chain: OrderVerify checks the in-app purchases, then
     * verifySubsAndRefresh checks subscriptions and refreshes order info. Both a full success and
     * a single result move on to the subscription step, the single result first adding its order
     * id; onError ends the chain without any call to purchaseCallback.
     */
    public void verifyInAppPurchase(Activity activity, BillingClient billingClient, PurchasesUpdatedListener updatedListener,  PurchaseCallback purchaseCallback ) {
        AppPrefs appPrefs = AppPrefs.getInstance(activity);
        String userid = appPrefs.getLoginUid();
        OrderVerify.getInstance(activity).verifyInAPP2 (userid, billingClient, updatedListener, new TaskCallback() {
            @Override
            public void onSuccess(Set set) {
                verifySubsAndRefresh(activity, userid, billingClient, updatedListener, purchaseCallback);
            }

            @Override
            public void onResult(VerifyResponse response) {
                SubscriptionManager2.getInstance().addOrderId(response.getOrderId());
                verifySubsAndRefresh(activity, userid, billingClient, updatedListener, purchaseCallback);
            }
            @Override
            public void onError(String s) {

            }
        });
    }
    /**
     * Adds the ids of all verified subscriptions, or of the single result, to the shared set, then
     * refreshes order info for the whole set, which can include ids left from earlier flows and
     * not just those found now.
     */
    private void verifySubsAndRefresh(Activity activity, String userid, BillingClient billingClient, PurchasesUpdatedListener updatedListener, PurchaseCallback purchaseCallback) {
        OrderVerify.getInstance(activity).verifyInSubs2 (userid, billingClient, updatedListener, new TaskCallback() {
            @Override
            public void onSuccess(Set set) {
                Set<VerifyResponse> verifyResponses = set;
                for (VerifyResponse response : verifyResponses) {
                    SubscriptionManager2.getInstance().addOrderId(response.getOrderId());
                }
                List<String> orderIds = new ArrayList();
                Set orderIdss = SubscriptionManager2.getInstance().getOrderIds();
                for (String orderId : (Set<String>) orderIdss) {
                    orderIds.add(orderId);
                }


                refreshUserOrderInfo( activity, orderIds,purchaseCallback);
            }

            @Override
            public void onResult(VerifyResponse response) {
                SubscriptionManager2.getInstance().addOrderId(response.getOrderId());
                Set orderIdss = SubscriptionManager2.getInstance().getOrderIds();
                if(orderIdss!=null && orderIdss.size()!=0){
                    List<String> orderIds = new ArrayList();
                    for (String orderId : (Set<String>)orderIdss) {
                        orderIds.add(orderId);
                    }
                    refreshUserOrderInfo( activity, orderIds,purchaseCallback);

                }else{

                    purchaseCallback.onSuccess(null);
                }
            }

            @Override
            public void onError(String s) {

            }
        });
    }
    /**
     * Same in-app-then-subscription chain as verifyInAppPurchase, but it ends in
     * checkBuyStateAndNotify, asking which accounts hold the gathered orders instead of refreshing
     * order info.
     */
    public void verifyInAppAndNotify(Activity activity, BillingClient billingClient, PurchasesUpdatedListener updatedListener, ThreeListCallback threeListCallback) {
        AppPrefs appPrefs = AppPrefs.getInstance(activity);
        String userid = appPrefs.getLoginUid();
        OrderVerify.getInstance(activity).verifyInAPP2 (userid, billingClient, updatedListener, new TaskCallback() {
            @Override
            public void onSuccess(Set set) {
                    verifySubsThenCheck(activity, billingClient, updatedListener, userid, threeListCallback);
            }

            @Override
            public void onResult(VerifyResponse response) {
                SubscriptionManager2.getInstance().addOrderId(response.getOrderId());
                verifySubsThenCheck(activity, billingClient, updatedListener, userid, threeListCallback);
            }
            @Override
            public void onError(String s) {

            }
        });
    }
    /**
     * Adds the subscription ids as verifySubsAndRefresh does, then checks account ownership for
     * the whole shared set; an error ends the chain silently.
     */
    private void verifySubsThenCheck(Activity activity, BillingClient billingClient, PurchasesUpdatedListener updatedListener, String userid, ThreeListCallback threeListCallback) {
        OrderVerify.getInstance(activity).verifyInSubs2 (userid, billingClient, updatedListener, new TaskCallback() {
            @Override
            public void onSuccess(Set set) {
                Set<VerifyResponse> verifyResponses = set;
                for (VerifyResponse response : verifyResponses) {
                    SubscriptionManager2.getInstance().addOrderId(response.getOrderId());
                }
                checkBuyStateAndNotify( userid, activity, threeListCallback);
            }

            @Override
            public void onResult(VerifyResponse response) {
                SubscriptionManager2.getInstance().addOrderId(response.getOrderId());
                checkBuyStateAndNotify( userid, activity, threeListCallback);
            }

            @Override
            public void onError(String s) {

            }
        });
    }

    /**
     * Sends the whole shared id set to the server to learn which accounts already hold those
     * orders. With no ids it returns before any request and threeListCallback is never called; a
     * failed request is also dropped without a call.
     */
    private void checkBuyStateAndNotify(String userid, Activity activity, ThreeListCallback threeListCallback) {
        Set orderIds = SubscriptionManager2.getInstance().getOrderIds();
        List<String> orderIdsList = new ArrayList();
        for (String orderId : (Set<String>) orderIds) {
            orderIdsList.add(orderId);
        }
        if(orderIdsList.size()==0){
            return;
        }

        CHttpManager.getInstance().checkOrderStatus( userid, orderIdsList, new CHttpManager.CheckBuyStateCallback() {
            @Override
            public void onSuccess(BindEmailBean bindEmailBean) {
                List email_info_array = bindEmailBean.getEmail_info_array();
                List cloud_10_info_array =bindEmailBean.getCloud_10_info_array();
                List cloud_100_info_array =bindEmailBean.getCloud_100_info_array();

                // A dialog is queued for the UI thread when any of the three lists has entries;
                // the callback further down runs in every success case, whether or not a dialog
                // was queued.
                if((email_info_array !=null && email_info_array.size()>0) || cloud_10_info_array.size() >0 || cloud_100_info_array.size() >0){
                    activity.runOnUiThread(() -> {
                        // The three lists are merged into a set, so an account appearing in more
                        // than one list is named once, as Info's equality decides, and the set
                        // gives no fixed order to the names.
                        Set<BindEmailBean.Info>   mEmailList = new HashSet<>();
                        for(BindEmailBean.Info info: (List<BindEmailBean.Info>)email_info_array){
                            mEmailList.add(info);
                        }
                        for(BindEmailBean.Info info: (List<BindEmailBean.Info>)cloud_10_info_array){
                            mEmailList.add(info);
                        }
                        for(BindEmailBean.Info info: (List<BindEmailBean.Info>)cloud_100_info_array){
                            mEmailList.add(info);
                        }
                        List<BindEmailBean.Info> sharedMails = new ArrayList<>();
                        for(BindEmailBean.Info info: mEmailList){
                            sharedMails.add(info);
                        }
                        // Without a team id the user is sent to log in again. With one, entries in
                        // both cloud lists show the dialog that closes the page, and other cases
                        // only list the accounts. Example: no email entries, one 10-cloud entry
                        // and none for 100 show the plain list.
                        if(TextUtils.isEmpty(AppPrefs.getInstance(activity).getTeamId())){
                            getInstance().showLogoutDialog(activity, (List) sharedMails);
                        } else {
                            if(email_info_array.size() == 0) {
                                if(cloud_10_info_array.size() > 0 && cloud_100_info_array.size() > 0) {
                                    getInstance().showLogoutDialogWithFinish(activity, (List) sharedMails);
                                } else if(cloud_10_info_array.size() > 0 || cloud_100_info_array.size() > 0){
                                    getInstance().showAccountListDialog(activity, (List) sharedMails);

                                }
                            } else if(email_info_array.size() > 0) {
                                if(cloud_10_info_array.size() > 0 && cloud_100_info_array.size() > 0) {
                                    getInstance().showLogoutDialogWithFinish(activity, (List) sharedMails);

                                } else {
                                    getInstance().showAccountListDialog(activity, (List) sharedMails);
                                }
                            }
                        }
                    });
                }
                // Passes the raw server lists, not the merged set, so the caller can still tell
                // the three kinds of account apart.
                threeListCallback.onResult(email_info_array,cloud_10_info_array,cloud_100_info_array);

            }
            @Override
            public void onFailure(String errorMsg) {

            }
        });
    }
    /**
     * Narrower form of checkBuyStateAndNotify that looks only at the email-bound list: entries
     * lead to the login dialog without a team id, or to the closing dialog with one. The callback
     * may be null and, when set, receives the list even if it is empty; no ids or a failed request
     * give no call.
     */
    private void checkEmailBindState(String userid, Activity activity, EmailListCallback emailListCallback) {
        Set orderIds = SubscriptionManager2.getInstance().getOrderIds();
        List<String> orderIdsList = new ArrayList();
        for (String orderId : (Set<String>) orderIds) {
            orderIdsList.add(orderId);
        }
        if(orderIdsList.size()==0){
            return;
        }

        CHttpManager.getInstance().checkOrderStatus( userid, orderIdsList, new CHttpManager.CheckBuyStateCallback() {
            @Override
            public void onSuccess(BindEmailBean bindEmailBean) {
                List email_info_array = bindEmailBean.getEmail_info_array();
                if((email_info_array !=null && email_info_array.size()>0) ){
                    activity.runOnUiThread(() -> {

                        if(TextUtils.isEmpty(AppPrefs.getInstance(activity).getTeamId()))
                            getInstance().showLogoutDialog(activity, (List) email_info_array);
                        else {
                            getInstance().showLogoutDialogWithFinish(activity, (List) email_info_array);
                        }
                    });
                }
                 if (emailListCallback != null){
                     emailListCallback.onResult(email_info_array);
                 }
            }
            @Override
            public void onFailure(String errorMsg) {

            }
        });
    }


    /**
     * Joins the accounts' emails with commas, each followed by its login label in brackets when
     * one exists; two accounts, one google and one of unknown type, give e1(label),e2. Tapping the
     * dialog closes the activity.
     */
    public void showLogoutDialogWithFinish(Activity activity, List accountList) {
        StringBuffer stringBuffer = new StringBuffer();
        for (BindEmailBean.Info info : (List<BindEmailBean.Info> )accountList) {
            if (stringBuffer.length() > 0) {
                stringBuffer.append(",");
            }
            stringBuffer.append(info.getEmail());
            String loginTypeLabel = getLoginTypeLabel(activity,info.getLoginType());
            if(loginTypeLabel!=null) {
                stringBuffer.append("(").append(loginTypeLabel).append(")");
            }
        }
        showMessageDialog(activity, stringBuffer.toString(), result -> {
            activity.finish();
        });
    }
    /**
     * Builds the same text as showLogoutDialogWithFinish; the tap records the logout popup as
     * registration source before opening the login screen, then closes this activity.
     */
    public void showLogoutDialog(Activity activity, List accountList) {
        StringBuffer stringBuffer = new StringBuffer();
        for (BindEmailBean.Info info : (List<BindEmailBean.Info> )accountList) {
            if (stringBuffer.length() > 0) {
                stringBuffer.append(",");
            }
            stringBuffer.append(info.getEmail());
            String loginTypeLabel = getLoginTypeLabel(activity,info.getLoginType());
            if(loginTypeLabel!=null) {
                stringBuffer.append("(").append(loginTypeLabel).append(")");
            }
        }


        showMessageDialog(activity, stringBuffer.toString(), result -> {
            MyApplication.getApplication(activity).setRegisterSource(PromoPlacement.paidusers_logout_pop.name());
            activity.startActivity(new Intent(activity , CheckLoginActivity.class));
            activity.finish();
        });
    }

    /**
     * Builds the same text again but passes no callback, so tapping the dialog runs no action.
     */
    public void showAccountListDialog(Activity activity, List accountList) {

        StringBuffer stringBuffer = new StringBuffer();
        for (BindEmailBean.Info info : (List<BindEmailBean.Info> )accountList) {
            if (stringBuffer.length() > 0) {
                stringBuffer.append(",");
            }
            stringBuffer.append(info.getEmail());
            String loginTypeLabel = getLoginTypeLabel(activity,info.getLoginType());
            if(loginTypeLabel!=null) {
                stringBuffer.append("(").append(loginTypeLabel).append(")");
            }
        }
        showMessageDialog(activity, stringBuffer.toString(), null);
    }
    /**
     * Refreshes order info and sets premium only if the given response's order id is among the
     * server's Android base order ids. The loop clears premium on each non-matching id and stops
     * at a match: for ids [A, B] and response B, A clears it and B sets it. An empty id list
     * leaves premium as it was; failure is ignored and no listener is told.
     */
    public void syncOrderInfo(List orderIds, VerifyResponse response, AppPrefs appPrefs) {
        MyApplication myApplication = MyApplication.getInstance();

        CHttpManager.getInstance().getUserOrderInfo(appPrefs.getLoginUid(), orderIds, new CHttpManager.CHttpCallBack() {
            @Override
            public void onSuccess(Object responseMsg) {
                OrderInfo orderInfo = (OrderInfo) responseMsg;
                if (orderInfo.isSub()) {
                    List<String> orderIdList = orderInfo.getAndroid().getBase_order_id_array();
                    for (String orderID : orderIdList) {
                        if (orderID.equals(response.getOrderId())) {
                            myApplication.setIspermiumplan(true);
                            appPrefs.setIsPremiumPlan(true);
                            break;
                        } else {
                            myApplication.setIspermiumplan(false);
                            appPrefs.setIsPremiumPlan(false);
                        }
                    }
                    appPrefs.setExpirationTime(orderInfo.getSub_exp());
                } else {
                    myApplication.setIspermiumplan(false);
                    appPrefs.setIsPremiumPlan(false);
                }
                appPrefs.setIsSubFree(orderInfo.isSub_free());
                if(orderInfo.isBuylv_0()){
                    appPrefs.setBuyLevel00(true);
                }else{
                    appPrefs.setBuyLevel00(false);
                }
                if(orderInfo.isBuylv_1()){
                    appPrefs.setBuyLevel01(true);
                }else{
                    appPrefs.setBuyLevel01(false);
                }
                if(orderInfo.isBuylv_2()){
                    appPrefs.setBuyLevel02(true);
                }else{
                    appPrefs.setBuyLevel02(false);
                }
                if(orderInfo.isBuylv_3()){
                    appPrefs.setBuyLevel03(true);
                }else{
                    appPrefs.setBuyLevel03(false);
                }
                // Stores the total cloud size and free size as numbers, in place of the free-size
                // text and cloud-full flags written by the other refreshes.
                appPrefs.setCloudTotalSize(orderInfo.getTotal_cloud_size());
                appPrefs.setFreeSize(orderInfo.getFree_size());
                if(MyApplication.isIspermiumplan()){
                    myApplication.setAdvOrChargeOrNormal(3);
                }

            }

            @Override
            public void onFailure(String errorMsg) {

            }
        });
    }

    /**
     * Makes the same writes as fetchUserOrderInfo plus the stored total and free sizes. The
     * callback runs before mode 3 is applied and before the listeners are told, so code in
     * onSuccess that reads that state sees it before these steps.
     */
    public void fetchOrderInfoWithCallback(List orderIds, AppPrefs appPrefs, OrderInfoCallback callback) {
        MyApplication myApplication = MyApplication.getInstance();

        CHttpManager.getInstance().getUserOrderInfo(appPrefs.getLoginUid(), orderIds, new CHttpManager.CHttpCallBack() {
            @Override
            public void onSuccess(Object responseMsg) {
                OrderInfo orderInfo = (OrderInfo) responseMsg;
                if (orderInfo != null){
                    int freeSize= orderInfo.getFree_size();
                    if (freeSize > 0){
                        String freeSizeStr ;
                        if (freeSize==10240){
                            freeSizeStr = "10G";
                        }else {
                            freeSizeStr = "200M";
                        }
                        appPrefs.setFreeSizeStr(freeSizeStr );
                    }
                }

                if (orderInfo.isSub()) {
                    long subExp = orderInfo.getSub_exp();
                    if (subExp == 0L) { // 全机云累计的看是否有存储记录 直接将是否有记录存了
                        List<Gifts> gifts = orderInfo.getGifts();
                        if(gifts != null && gifts.size()>0){
                            appPrefs.setHasGift(true);
                            for(Gifts g: gifts){
                                int max_Time = g.getMax_time();// 可塞时间
                                int usedTime = g.getUsed_time();//已经塞了
                                long startTime = g.getStart_time();
                                long stopTime = g.getStop_time();
                                int restDay = g.getRest_day();//剩余天数
                                if( usedTime < max_Time){
                                    if(startTime >0 && stopTime ==0 && restDay>0){
                                        appPrefs.setGiftUser(true);
                                    }else{
                                        appPrefs.setGiftUser(false);
                                    }
                                } else{
                                    appPrefs.setGiftUser(false);
                                }
                            }
                        } else{
                            appPrefs.setHasGift(false);
                            appPrefs.setGiftUser(false);
                        }

                    } else if (subExp == 1L) {
                        myApplication.setIspermiumplan(true);
                        appPrefs.setIsPremiumPlan(true);
                    } else {
                        MyApplication.setIsBuyCloudSpace(true);
                    }
                    appPrefs.setExpirationTime(subExp);
                } else {
                    MyApplication.setIsBuyCloudSpace(false);
                }
                appPrefs.setIsSubFree(orderInfo.isSub_free());
                if(orderInfo.isBuylv_0()){
                    appPrefs.setBuyLevel00(true);
                }else{
                    appPrefs.setBuyLevel00(false);
                }
                if(orderInfo.isBuylv_1()){
                    appPrefs.setBuyLevel01(true);
                }else{
                    appPrefs.setBuyLevel01(false);
                }
                if(orderInfo.isBuylv_2()){
                    appPrefs.setBuyLevel02(true);
                }else{
                    appPrefs.setBuyLevel02(false);
                }
                if(orderInfo.isBuylv_3()){
                    appPrefs.setBuyLevel03(true);
                }else{
                    appPrefs.setBuyLevel03(false);
                }
                appPrefs.setCloudTotalSize(orderInfo.getTotal_cloud_size());
                appPrefs.setFreeSize(orderInfo.getFree_size());
                int totalGB = orderInfo.getTotal_cloud_size();
                double  usedRate = AppUtils.divideRound(appPrefs.getUsedCloudSize() / 1024 , totalGB);
                double subOne = AppUtils.subtractPrecise(usedRate, 0.90);
                double subOne2 =  AppUtils.subtractPrecise(usedRate, 1.0);
                if(subOne2>0){
                    appPrefs.setCloudSpace100Full(true);
                }else {
                    appPrefs.setCloudSpace100Full(false);
                }
                if(subOne > 0){
                    appPrefs.setCloudSpace90Full(true);
                } else {
                    appPrefs.setCloudSpace90Full(false);
                }


                callback.onSuccess();

                if(MyApplication.isIspermiumplan()){
                    myApplication.setAdvOrChargeOrNormal(3);
                }
                for(PurchaseStateListener l : getListeners()){
                    if(l != null){
                        l.onPurchaseStateChanged();
                    }
                }
                RefreshListener refreshListener = getInstance().getRefreshListener();
                if(refreshListener != null){
                    refreshListener.onRefresh();
                }

            }

            @Override
            public void onFailure(String errorMsg) {
                callback.onFailure();
            }
        });
    }




    /**
     * Order-info refresh used around account binding: besides the usual writes it clears the
     * premium flags when there is no subscription, and records whether the account holds any
     * order, old, Android or iOS. The callback receives the full order info; a failure is logged
     * and then reported.
     */
    public void bindAccountAndCheckCloud(List orderIds, AppPrefs appPrefs, BindAccountCallback callback) {
        MyApplication myApplication = MyApplication.getInstance();
        Log.e("bindTinyAccountAndCheckCloud", orderIds.size() + "  ") ;

        CHttpManager.getInstance().getUserOrderInfo(appPrefs.getLoginUid(), orderIds, new CHttpManager.CHttpCallBack() {
            @Override
            public void onSuccess(Object responseMsg) {
                OrderInfo orderInfo = (OrderInfo) responseMsg;
                Log.e("bindTinyAccount orderinfo", orderInfo.isSub() + "  ") ;
                int freeSize= orderInfo.getFree_size();
                if (freeSize > 0){
                         String freeSizeStr ;
                        if (freeSize==10240){
                              freeSizeStr = "10G";
                         }else {
                             freeSizeStr = "200M";
                         }
                        appPrefs.setFreeSizeStr(freeSizeStr );
                    }

                 if (orderInfo.isSub()) {
                    long subExp = orderInfo.getSub_exp();
                    if (subExp == 0L) { // 全机云累计的看是否有存储记录 直接将是否有记录存了
                        List<Gifts> gifts = orderInfo.getGifts();
                        if(gifts != null && gifts.size()>0){
                            appPrefs.setHasGift(true);
                            for(Gifts g: gifts){
                                int max_Time = g.getMax_time();// 可塞时间
                                int usedTime = g.getUsed_time();//已经塞了
                                long startTime = g.getStart_time();
                                long stopTime = g.getStop_time();
                                int restDay = g.getRest_day();//剩余天数
                                if( usedTime < max_Time){
                                    if(startTime >0 && stopTime ==0 && restDay>0){
                                        appPrefs.setGiftUser(true);
                                    }else{
                                        appPrefs.setGiftUser(false);
                                    }
                                } else{
                                    appPrefs.setGiftUser(false);
                                }
                            }
                        } else{
                            appPrefs.setHasGift(false);
                            appPrefs.setGiftUser(false);
                        }

                    } else if (subExp == 1L) {
                        myApplication.setIspermiumplan(true);
                        appPrefs.setIsPremiumPlan(true);
                    } else {
                        MyApplication.setIsBuyCloudSpace(true);
                    }
                    appPrefs.setExpirationTime(subExp);
                } else {
                    MyApplication.setIsBuyCloudSpace(false);
                    myApplication.setIspermiumplan(false);
                    appPrefs.setIsPremiumPlan(false);
                }
                appPrefs.setIsSubFree(orderInfo.isSub_free());
                if(orderInfo.isBuylv_0()){
                    appPrefs.setBuyLevel00(true);
                }else{
                    appPrefs.setBuyLevel00(false);
                }
                if(orderInfo.isBuylv_1()){
                    appPrefs.setBuyLevel01(true);
                }else{
                    appPrefs.setBuyLevel01(false);
                }
                if(orderInfo.isBuylv_2()){
                    appPrefs.setBuyLevel02(true);
                }else{
                    appPrefs.setBuyLevel02(false);
                }
                if(orderInfo.isBuylv_3()){
                    appPrefs.setBuyLevel03(true);
                }else{
                    appPrefs.setBuyLevel03(false);
                }
                appPrefs.setCloudTotalSize(orderInfo.getTotal_cloud_size());
                appPrefs.setFreeSize(orderInfo.getFree_size());

                int totalGB = orderInfo.getTotal_cloud_size();
                double  usedRate = AppUtils.divideRound(appPrefs.getUsedCloudSize() / 1024 , totalGB);
                double subOne = AppUtils.subtractPrecise(usedRate, 0.90);
                double subOne2 =  AppUtils.subtractPrecise(usedRate,1.0);
                if(subOne2>0){
                    appPrefs.setCloudSpace100Full(true);
                }else {
                    appPrefs.setCloudSpace100Full(false);
                }
                if(subOne > 0){
                    appPrefs.setCloudSpace90Full(true);
                } else {
                    appPrefs.setCloudSpace90Full(false);
                }
                if(MyApplication.isIspermiumplan()){
                    myApplication.setAdvOrChargeOrNormal(3);
                }


                List<OldOrders> oldOrders= orderInfo.getOld_orders();
                // Both getAndroid() and getIos() are dereferenced, so the response has to carry
                // both objects; a null id list inside either counts as no orders.
                List<String> android_orders = orderInfo.getAndroid().getBase_order_id_array();
                List<String> ios_orders = orderInfo.getIos().getBase_order_id_array();
                if ((oldOrders != null && oldOrders.size()>0)||(android_orders != null && android_orders.size()>0)||(ios_orders != null && ios_orders.size()>0) ){
                    appPrefs.setHasOrder(true);
                }   else {
                    appPrefs.setHasOrder(false);
                }


                // Runs after the sub_exp branch, so for any subscribed account isBuyCloudSpace
                // ends true, even when sub_exp was 0 or 1, and the expiry is written a second
                // time.
                if ( orderInfo.isSub()) {
                    appPrefs.setExpirationTime(orderInfo.getSub_exp());
                    MyApplication.setIsBuyCloudSpace(true);
                }  else{
                    MyApplication.setIsBuyCloudSpace(false);
                }
                if(MyApplication.isIspermiumplan()) {
                    myApplication.setAdvOrChargeOrNormal(3);
                }
                if(MyApplication.isIspermiumplan()){
                    myApplication.setAdvOrChargeOrNormal(3);
                }
                callback.onSuccess(orderInfo);
            }

            @Override
            public void onFailure(String errorMsg) {
                Log.e("getUserOrderInfo failed", "" + errorMsg);

                callback.onFailure();
            }
        });
    }

    /**
     * Chain ending in checkEmailBindState. A single in-app result empties the shared set before
     * adding its id, so the check covers that id plus the subscription ids found next; a full
     * in-app success keeps whatever ids the set already held.
     */
    public void verifyInAppAndCheck(Activity activity, BillingClient billingClient, PurchasesUpdatedListener updatedListener, EmailListCallback emailListCallback){
        AppPrefs appPrefs = AppPrefs.getInstance(activity);
        String userid = appPrefs.getLoginUid();
        OrderVerify.getInstance(activity).verifyInAPP2(userid, billingClient, updatedListener, new TaskCallback() {
            @Override
            public void onSuccess(Set set) {
                verifyInAppThenCheck(activity, billingClient, updatedListener, userid, emailListCallback);
            }

            @Override
            public void onResult(VerifyResponse response) {
                SubscriptionManager2.getInstance().clearOrderIds();
                SubscriptionManager2.getInstance().addOrderId(response.getOrderId());
                verifyInAppThenCheck(activity, billingClient, updatedListener, userid, emailListCallback);
            }
            @Override
            public void onError(String s) {

            }
        });
    }

    /**
     * Adds the subscription ids, then checks only the email-bound accounts for the set; an error
     * ends the chain without calling emailListCallback.
     */
    private void verifyInAppThenCheck(Activity activity, BillingClient billingClient, PurchasesUpdatedListener updatedListener, String userid, EmailListCallback emailListCallback) {
        OrderVerify.getInstance(activity).verifyInSubs2 (userid, billingClient, updatedListener, new TaskCallback() {
            @Override
            public void onSuccess(Set set) {
                Set<VerifyResponse> verifyResponses = set;
                for (VerifyResponse response : verifyResponses) {
                    SubscriptionManager2.getInstance().addOrderId(response.getOrderId());
                }
                checkEmailBindState(userid, activity, emailListCallback);
            }

            @Override
            public void onResult(VerifyResponse response) {
                SubscriptionManager2.getInstance().addOrderId(response.getOrderId());
                checkEmailBindState(userid, activity, emailListCallback);
            }

            @Override
            public void onError(String s) {

            }
        });
    }

    public static String fcPremium01 = "fc-premium-01";

    public interface OrderIdsCallback {
        void onResult(List<String> orderIds);
    }

    /** onNoPurchase: nothing owned to restore; onResult: the order info after a restore. */
    public interface RestoreCallback {
        /**
         * The defaults chain: onFailure falls to onNoPurchase, which falls to onResult(null). An
         * implementation overriding only onResult therefore receives null for both no purchase and
         * failure, and one overriding onNoPurchase also hears failures there.
         */
        default void onFailure() { onNoPurchase(); }
        default void onNoPurchase() { onResult(null); }
        default void onResult(OrderInfo orderInfo) {}
    }

    public interface PurchaseListCallback {
        void onPurchases(List<Purchase> purchases);
    }

    public interface DiscountListener {
        void onShowDiscount();
    }
    private DiscountListener discountListener;

    public void setDiscountListener(DiscountListener l) {
        discountListener = l;
    }

    /**
     * Orders already bought on this device: the buy button asks the server which accounts hold them.
     * Sends the orders to the server, which names the other accounts that hold them (its dialogs
     * then send the user there). Orders no other account holds are this user's: the server binds
     * them to the signed-in account, or restores them here, and the page, whose plan is then held,
     * closes.
     */
    public void upgradeWithOrders(Activity activity, List<String> orderIds) {
        // The given ids join the shared set, so the server check also covers any ids left from
        // earlier flows.
        for (String orderId : orderIds) {
            addOrderId(orderId);
        }
        // This callback runs only after a successful check with at least one id; three empty lists
        // mean no account holds these orders, so order info is fetched for the given ids alone and
        // the page closes once it is saved. An error shows a toast and keeps the page open.
        checkBuyStateAndNotify(AppPrefs.getInstance(activity).getLoginUid(), activity, (emails, cloud10, cloud100) -> {
            if (emails.isEmpty() && cloud10.isEmpty() && cloud100.isEmpty()) {
                fetchUserOrderInfo(activity, orderIds, new CHttpManager.CHttpCallBack() {
                    @Override
                    public void onSuccess(Object orderInfo) {
                        activity.finish();
                    }

                    @Override
                    public void onFailure(String error) {
                        ToastHelper.showErrorToast(activity, error);
                    }
                });
            }
        });
    }

    /** The server advises against this purchase (the account already holds the plan): its advice is shown. */
    public void showSuggestDialog(Activity activity) { showMessageDialog(activity, CHttpManager.getInstance().getPurchaseAdvice(), result -> { }); }

    /**
     * Opens the store's subscription page with a VIEW intent; on a device with nothing to handle
     * it, startActivity throws ActivityNotFoundException.
     */
    public void showManageSubscription(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://play.google.com/store/account/subscriptions")));
    }

    /**
     * Hands the listener straight to the client; unlike queryPurchases, the history reports the
     * latest purchase per product even when it has expired or been consumed.
     */
    public void queryPurchaseHistory(String productType, BillingClient billingClient, com.android.billingclient.api.PurchaseHistoryResponseListener listener) {
        billingClient.queryPurchaseHistoryAsync(com.android.billingclient.api.QueryPurchaseHistoryParams.newBuilder().setProductType(productType).build(), listener);
    }

    /** Verifies the owned subscriptions and hands their order ids on. */
    public void queryOrderIds(Activity activity, BillingClient billingClient, PurchasesUpdatedListener updatedListener, OrderIdsCallback callback) {
        // Only the full success answers the callback, on the UI thread, with the ids from this
        // run; a single result or an error gives no call. The ids also join the shared set.
        OrderVerify.getInstance(activity).verifyInSubs2(AppPrefs.getInstance(activity).getLoginUid(), billingClient, updatedListener, new TaskCallback() {
            @Override
            public void onSuccess(Set<VerifyResponse> set) {
                List<String> ids = new ArrayList<>();
                for (VerifyResponse response : set) {
                    addOrderId(response.getOrderId());
                    ids.add(response.getOrderId());
                }
                activity.runOnUiThread(() -> callback.onResult(ids));
            }

            @Override
            public void onResult(VerifyResponse response) {
            }

            @Override
            public void onError(String s) {
            }
        });
    }

    /** The owned subscriptions as the store lists them, their order ids kept; connects first when needed. */
    public void queryPurchases(Activity activity, BillingClient billingClient, PurchasesUpdatedListener listener, PurchaseListCallback callback) {
        // The query is wrapped so it can run at once on a ready client or after setup. Every owned
        // subscription's order id joins the shared set before the callback sees the list on the UI
        // thread, and the billing result is not read; a setup result other than 0 or a disconnect
        // gives no call.
        Runnable query = () -> billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(), (result, list) -> {
            for (Purchase purchase : list) {
                addOrderId(purchase.getOrderId());
            }
            if (callback != null) {
                activity.runOnUiThread(() -> callback.onPurchases(list));
            }
        });
        if (billingClient.isReady()) {
            query.run();
        } else {
            startBillingConnection(billingClient, new BillingSetupListener() {
                @Override
                public void onSetupFinished(BillingResult billingResult) {
                    query.run();
                }

                @Override
                public void onDisconnected() {
                }
            });
        }
    }

    /**
     * Verifies the owned in-app products and subscriptions, then refreshes the account's order
     * info from the server: onNoPurchase when no order is found, onFailure when the store or the
     * server cannot be reached.
     */
    public void restorePurchases(Activity activity, BillingClient billingClient, PurchasesUpdatedListener updatedListener, RestoreCallback callback) {
        String userid = AppPrefs.getInstance(activity).getLoginUid();
        // The subscription step is built first and shared by both in-app outcomes, so the flow is
        // in-app, then subscriptions, then one order-info refresh.
        TaskCallback subs = new TaskCallback() {
            @Override
            public void onSuccess(Set<VerifyResponse> set) {
                for (VerifyResponse response : set) {
                    addOrderId(response.getOrderId());
                }
                // Checks the whole shared set, so if it still holds ids from an earlier flow the
                // refresh runs even when this run found nothing.
                if (getOrderIds().isEmpty()) {
                    activity.runOnUiThread(callback::onNoPurchase);
                    return;
                }
                // The set is copied into a new list so later adds do not change the request; every
                // answer is posted to the UI thread.
                refreshUserOrderInfo(activity, new ArrayList<String>(getOrderIds()), new PurchaseCallback() {
                    @Override
                    public void onFailure() {
                        activity.runOnUiThread(callback::onFailure);
                    }

                    @Override
                    public void onSuccess(OrderInfo orderInfo) {
                        activity.runOnUiThread(() -> callback.onResult(orderInfo));
                    }
                });
            }

            // A single subscription result is ignored here, so the restore answers only through
            // this step's onSuccess or onError.
            @Override
            public void onResult(VerifyResponse response) {
            }

            @Override
            public void onError(String s) {
                activity.runOnUiThread(callback::onFailure);
            }
        };
        // In-app verification runs first; its single result adds an id before the subscription
        // step, and an error ends the restore with onFailure.
        OrderVerify.getInstance(activity).verifyInAPP2(userid, billingClient, updatedListener, new TaskCallback() {
            @Override
            public void onSuccess(Set<VerifyResponse> set) {
                OrderVerify.getInstance(activity).verifyInSubs2(userid, billingClient, updatedListener, subs);
            }

            @Override
            public void onResult(VerifyResponse response) {
                addOrderId(response.getOrderId());
                OrderVerify.getInstance(activity).verifyInSubs2(userid, billingClient, updatedListener, subs);
            }

            @Override
            public void onError(String s) {
                activity.runOnUiThread(callback::onFailure);
            }
        });
    }
}
