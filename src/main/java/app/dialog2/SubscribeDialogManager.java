/*
 * Runs a subscription dialog that offers either one free use earned through a rewarded ad or a
 * paid subscription through Google Play Billing. show inflates the dialog, logs analytics and
 * starts plan loading; verifyListener stores the loaded product and plan so the unlimited button
 * can launch the purchase flow. Purchase results come back through purchaseListener. It
 * acknowledges purchases, verifies orders with OrderVerify, fetches order info and may open a
 * celebration screen once, while a shared ProgressDialog is shown. The billing client is built
 * once in the constructor and reused by every later call.
 */
package app.dialog2;

import app.ui.binding.GradientTextBinding2;

import app.util.AbstractListener;
import app.util.AdManager;
import app.util.AppPrefs;
import app.util.AppUtils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.obrevio.cloud.ActivitySubscribeCelebrate;
import com.obrevio.cloud.SubscriptionManager;
import com.obrevio.cloud.SubscriptionManager2;
import com.obrevio.data.MediaDetails;
import com.obrevio.data.PlanInfo;
import com.obrevio.orderverify.OrderVerify;
import com.obrevio.orderverify.TaskCallback;
import com.obrevio.orderverify.VerifyResponse;
import com.obrevio.tinyscanfree.MyApplication;
import com.obrevio.tinyscanfree.R;
import com.quatetro.phplogin.login.CHttpManager;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import app.tools.ToastHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class SubscribeDialogManager {
    private Activity activity;
    private Dialog dialog;
    private AbstractListener useCallback;
    private Typeface typeface;
    private GradientTextBinding2 binding;
    private AppPrefs settings;
    /**
     * Set by onUserStateChanged; both this and userData must be non-null before onUnlimitedClicked
     * starts a purchase.
     */
    private ProductDetails purchase;
    private MediaDetails userData;
    private SubscriptionManager verifier;
    private BillingClient billingClient;
    /**
     * Computed in show and reused when the purchase click is logged.
     */
    private String marketType = "";

    public SubscribeDialogManager(Activity activity) {
        this.activity = activity;
        this.typeface = AppUtils.getRobotoMedium(activity);
        this.settings = AppPrefs.getInstance(activity);
        this.verifier = SubscriptionManager.getInstance(activity);
        // purchaseListener is an instance field initializer, which runs before this constructor
        // body, so it is already non-null here.
        billingClient = SubscriptionManager2.getInstance().buildBillingClient(activity, purchaseListener);
    }

    /**
     * 显示订阅弹窗
     */
    public void show(int scanType, int rewardType, AbstractListener useCallback) {
        // Kept for the purchase verification callback; the free-use path receives the callback as
        // a parameter instead.
        this.useCallback = useCallback;
        String pop = AppUtils.getScanTypeName(scanType, rewardType);
        AppUtils.getNativeAdUnitId(settings);
        AppUtils.logPopShow(pop, settings);

        //此方法用于不同类型套餐进行埋点
        marketType = AppUtils.getRewardedAdType(scanType, rewardType);
        // Also stored app-wide on MyApplication so other code can read the same type.
        MyApplication.getInstance().setMarketType(marketType);
        AppUtils.logMarketingPageView(settings, marketType);
        binding = GradientTextBinding2.inflate(activity.getLayoutInflater());
        dialog = new Dialog(activity, R.style.customDialog);
        dialog.setContentView(binding.getRoot());
        // The dialog is shown first; the close listener, window settings, fonts, text and button
        // listeners are applied to the dialog after it is visible.
        dialog.show();
        binding.imageView1.setOnClickListener(v -> onCloseClicked(pop, v));
        // Plans load asynchronously and arrive through verifyListener; onUserStateChanged posts
        // its view update with runOnUiThread.
        verifier.initPurchase(activity, billingClient, verifyListener);
        Window window = dialog.getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams attributes = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            window.setAttributes(attributes);
            window.setBackgroundDrawableResource(R.drawable.bg_dialog_radius);
        }
        // 设置字体
        Typeface typeface1 = Typeface.createFromAsset(activity.getAssets(), "fonts/SourceSerifPro-Bold.ttf");
        binding.textView2.setTypeface(typeface1);
        binding.textView1.setTypeface(typeface);
        binding.gradientText1.setTypeface(typeface);
        binding.gradientText3.setTypeface(typeface);
        binding.gradientText2.setTypeface(typeface);
        // 设置内容
        switch (rewardType) {
            case 1:
                binding.textView2.setText(activity.getResources().getString(R.string.dialog_share_desc));
                break;
            case 3:
                binding.textView2.setText(activity.getResources().getString(R.string.dialog_one_free_for_ocr));
                break;
            case 4:
                binding.textView2.setText(activity.getResources().getString(R.string.dialog_one_free_for_id_card));
                break;
            case 5:
                binding.textView2.setText(activity.getResources().getString(R.string.dialog_one_free_for_passport));
                break;
            case 6:
                binding.textView2.setText(activity.getResources().getString(R.string.dialog_one_free_for_book));
                break;
        }
        // Both buttons capture the pop label computed above, so their click logs use the same
        // label as the show log.
        binding.gradientText1.setOnClickListener(v -> onFreeUseClicked(pop, rewardType, useCallback, v));
        binding.gradientButton.setOnClickListener(v -> onUnlimitedClicked(pop, v));

    }


    //  这里加一个监听
    SubscriptionManager.PlansLoadedCallback verifyListener = new SubscriptionManager.PlansLoadedCallback() {
        @Override
        public void onPlansLoaded(ProductDetails purchase, PlanInfo userData,
                               PlanInfo userMd, PlanInfo reward, PlanInfo adpick, PlanInfo attract) {
            SubscribeDialogManager.this.onUserStateChanged(purchase, userData, userMd, reward, adpick, attract);
        }
    };


    /**
     * 保存套餐信息；非高级用户时更新按钮文案
     */
    private void onUserStateChanged(ProductDetails purchase, MediaDetails userData,
                                    MediaDetails userMd, MediaDetails reward, MediaDetails adpick, MediaDetails attract) {
        this.purchase = purchase;
        this.userData = userData;
        // Premium users keep the button's default text. userData is read again inside the
        // Runnable, so the name shown is the value at run time.
        if (!MyApplication.isIspermiumplan() && this.userData != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (binding.gradientText2 != null) {
                        binding.gradientText2.setText(activity.getResources().getString(R.string.subscriptions_dialog_continue_with_name, SubscribeDialogManager.this.userData.getDisplayName()));
                    }
                }
            });
        }
    }

    /**
     * 点击关闭后触发此方法
     */
    private void onCloseClicked(String pop, View v) {
        if (this.dialog != null) {
            dialog.dismiss();
            // Clearing the field makes any later close tap do nothing, so close is logged at most
            // once per dialog.
            dialog = null;
            AppUtils.logPopClick(pop, "close", settings);
        }
    }

    /**
     * 点击免费使用功能后调用此方法
     */
    private void onFreeUseClicked(String pop, int rewardType, final AbstractListener useCallback, View v) {
        AppUtils.logPopClick(pop, "one free use", settings);
        // The reward is granted when the rewarded ad is dismissed: useCallback.onFailure is
        // called, the dialog closes if the activity is alive, and the matching counter grows by
        // one.
        AdManager.getInstance(activity).showRewarded(activity, rewardType, new AdManager.AdCloseListener() {
            @Override
            public void onDismissed() {
                if (useCallback != null) {
                    useCallback.onFailure();
                }
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    dialog.dismiss();
                }
                // Unlike the text switch in show, this switch also handles type 2. For rewardType
                // 3 an OCR count of 2 becomes 3; values outside 1 to 6 grant nothing.
                switch (rewardType) {
                    case 1:
                        settings.setEarnShareTimes(settings.getEarnShareTimes() + 1);
                        break;
                    case 2:
                        settings.setEarnBatchTimes(settings.getEarnBatchTimes() + 1);
                        break;
                    case 3:
                        settings.setEarnOcrTimes(settings.getEarnOcrTimes() + 1);
                        break;
                    case 4:
                        settings.setEarnIdCardTimes(settings.getEarnIdCardTimes() + 1);
                        break;
                    case 5:
                        settings.setEarnPassportTimes(settings.getEarnPassportTimes() + 1);
                        break;
                    case 6:
                        settings.setEarnBookTimes(settings.getEarnBookTimes() + 1);
                        break;
                }
            }
        });
    }

    /**
     * 点击解锁所有功能后调用此方法
     */
    private void onUnlimitedClicked(String pop, View v) {
        AppUtils.logPopClick(pop, "unlimited use", settings);
        // 开启谷歌订阅服务
        if (purchase != null && userData != null) {
            AppUtils.logMarketingPageClick(settings, marketType, userData.getCameraMake(), false);
            // The result comes back asynchronously through purchaseListener, which was attached to
            // billingClient in the constructor.
            SubscriptionManager2.getInstance().launchPurchaseFlow(activity, purchase, userData.getCameraModel(), billingClient);
        } else {
            ToastHelper.show(activity, activity.getResources().getString(R.string.loading));
            dialog.dismiss();
        }
    }

    /**
     * 应用内支付
     */
    PurchasesUpdatedListener purchaseListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List purchases) {
            // Only results whose response code is 0 (OK) are handled. Verification runs on the UI thread and
            // is skipped once the activity is finishing.
            if (billingResult.getResponseCode() == 0) {
                if (!activity.isFinishing()) {
                    activity.runOnUiThread(() -> verifyPurchases(purchases));
                }
            }
        }

        // Runs only while SubscriptionManager2 reports a purchase in progress. Each of the three
        // verification callbacks clears that flag, so an update after verification has answered is
        // ignored.
        private void verifyPurchases(List purchases) {
            if (!SubscriptionManager2.getInstance().isPurchased()) {
                return;
            }
            if (purchases != null) {
                for (Purchase purchase : (List<Purchase>) purchases) {
                    // Only purchases not yet acknowledged are acknowledged, before verification
                    // starts.
                    if (!purchase.isAcknowledged()) {
                        SubscriptionManager2.getInstance().acknowledgePurchase(billingClient, purchase);
                    }
                }
            }
            // The subscription dialog closes before the loader appears.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            showLoading();
            // Verification is keyed by the login uid and reuses this billing client and listener.
            OrderVerify.getInstance(activity).verifyInSubs2(settings.getLoginUid(), billingClient, purchaseListener, new TaskCallback() {
                @Override
                public void onSuccess(Set verifyResponse) {
                    SubscriptionManager2.getInstance().setPurchased(false);
                    if (useCallback != null) {
                        useCallback.onFailure();
                    }
                    // Each verified order id goes both into this request list and into
                    // SubscriptionManager2's record.
                    List<String> uuids = new ArrayList<>();
                    for (VerifyResponse businessOrderVerifyResponse : (Set<VerifyResponse>) verifyResponse) {
                        uuids.add(businessOrderVerifyResponse.getOrderId());
                        SubscriptionManager2.getInstance().addOrderId(businessOrderVerifyResponse.getOrderId());
                    }
                    // Stops only when there are no order ids and no login uid; if either is
                    // present the order-info request runs, even with an empty id list.
                    if (uuids.isEmpty() && TextUtils.isEmpty(settings.getLoginUid())) {
                        dismissLoading();
                        return;
                    }
                    SubscriptionManager2.getInstance().fetchUserOrderInfo(activity, uuids, new CHttpManager.CHttpCallBack() {
                        @Override
                        public void onSuccess(Object obj) {
                            dismissLoading();
                            // The celebration follows only a successful order-info fetch; a
                            // failure just closes the loader.
                            showCelebration(activity, settings);
                        }

                        @Override
                        public void onFailure(String errMsg) {
                            dismissLoading();
                        }
                    });
                }

                @Override
                public void onError(String message) {
                    dismissLoading();
                    SubscriptionManager2.getInstance().setPurchased(false);
                }

                @Override
                public void onResult(VerifyResponse verifyResponse) {
                    // Only the purchase flag is cleared in this callback.
                    SubscriptionManager2.getInstance().setPurchased(false);
                }
            });
        }
    };

    /**
     * Created lazily by showLoading and reused for every later verification.
     */
    public ProgressDialog loadingDialog;

    public void dismissLoading() {
        // Both loader methods do nothing once the activity is finishing or destroyed.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }


    /**
     * 显示庆祝画面（仅一次）
     */
    public void showCelebration(Activity activity, AppPrefs settings) {
        // The star-rating preference acts as the once-only flag: it is set before the activity
        // starts, so later successful purchases skip the celebration.
        if (!settings.getShowStarRating()) {
            settings.setShowStarRating(true);
            Intent intent = new Intent(activity, ActivitySubscribeCelebrate.class);
            activity.startActivity(intent);
        }
    }

    /**
     * 显示Loading
     */
    public void showLoading() {
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            // Created once as a non-cancelable indeterminate dialog; the isShowing check keeps
            // show from being called on an already showing dialog.
            if (loadingDialog == null) {
                loadingDialog = new ProgressDialog(activity);
                loadingDialog.setMessage(activity.getString(R.string.logging_message));
                loadingDialog.setIndeterminate(true);
                loadingDialog.setCancelable(false);
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }
}
