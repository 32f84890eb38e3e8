package com.obrevio.login;

import app.tools.ToastHelper;

import app.dialog.AlertBuilder;
import app.dialog2.SupportReporter;
import app.sync2.SyncManager;
import app.sync3.CloudSyncManager;
import app.ui.binding.SettingsBinding;
import app.util.AnalyticsEvent;
import app.util.AnalyticsKey;
import app.util.AppPrefs;
import app.util.AppUtils;
import app.util.PromoKind;
import app.util.PurchasePricing;
import app.util.ViewUtils;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.obrevio.cloud.ActivityCommonSubscribe;
import com.obrevio.cloud.Activity_NormalOldPage;
import com.obrevio.cloud.Activity_Subs;
import com.obrevio.cloud.SubscriptionManager;
import com.obrevio.cloud.SubscriptionManager2;
import com.obrevio.db.ScannerDBHelper;
import com.obrevio.syncsdk.AppUser;
import com.obrevio.syncsdk.httprequest.ObrevioSync;
import com.obrevio.tinyscanfree.Activity_Setting_user;
import com.obrevio.tinyscanfree.BaseStatusBarActivity;
import com.obrevio.tinyscanfree.MyApplication;
import com.obrevio.tinyscanfree.R;
import com.quatetro.phplogin.bean.GiftsCode;
import com.quatetro.phplogin.bean.OrderInfo;
import com.quatetro.phplogin.bean.SubscriptionBean;
import com.quatetro.phplogin.login.CHttpManager;
import com.quatetro.phplogin.realm.RealmManager;

import com.android.billingclient.api.PurchasesUpdatedListener;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import app.dialog.DialogClickListener;

/**
 * Account screen: plan rows, the cloud sync switch, sign-out and account deletion. All row clicks
 * go through onClick and are told apart by view id.
 */
public class MyAccountActivity extends BaseStatusBarActivity implements View.OnClickListener {

    private AppPrefs userConfig;
    SettingsBinding binding;
    private SimpleDateFormat dateFormat;
    private SyncManager preferences;
    private AccountDialogs.ChoiceCallback syncListener;
    private MyApplication application;
    private BillingClient billingClient;

    /**
     * The same listener instance is handed to the billing client built in onCreate and to the
     * restore check in onClick.
     */
    private PurchasesUpdatedListener purchaseListener = new PurchasesUpdatedListener() {
        public void onPurchasesUpdated(BillingResult billingResult, List list) {
            billingResult.getResponseCode();
        }
    };

    // Accessors for the callback classes of this package.
    static AppPrefs getUserConfig(MyAccountActivity activity) {
        return activity.userConfig;
    }

    static AccountDialogs.ChoiceCallback getSyncListener(MyAccountActivity activity) {
        return activity.syncListener;
    }

    static SyncManager getPreferences(MyAccountActivity activity) {
        return activity.preferences;
    }

    /**
     * The server deletion must succeed before any local logout or data clearing runs. On failure
     * the user stays signed in and only the server's message is shown.
     */
    private void requestDeleteAccount(){
        String userToken = userConfig.getLoginToken();
        String userUId = userConfig.getLoginUid();
        CHttpManager.getInstance().deleteUser(userToken, userUId, new CHttpManager.CHttpCallBack() {
            @Override
            public void onSuccess(Object data) {
                PurchasePricing.logEventWithParam(userConfig, AnalyticsKey.DeleteAccount.name(),
                    "","");
                // True makes performLogOut also wipe this user's local rows and stored id.
                boolean isDeleteAccount = true;
                performLogOut(isDeleteAccount);
            }

            @Override
            public void onFailure(String result) {
                ToastHelper.showMessage(MyAccountActivity.this, result);
            }
        });
    }

    /**
     * The plan rows depend on two flags: the invite-spaces flag, which the order fetch in onCreate
     * recomputes, and premium. Premium always shows plan, manage and restore and hides upgrade.
     * Non-premium always shows upgrade and its hint. Ends by refreshing the account-type label.
     */
    private void refreshSubscriptionViews() {
        if (userConfig.getIsShowInviteSpaces()) {
            if (MyApplication.isIspermiumplan()) {
                binding.upgradeHint.setVisibility(View.GONE);
                binding.upgradeLayout.setVisibility(View.GONE);
                binding.planLayout.setVisibility(View.VISIBLE);
                binding.manageLayout.setVisibility(View.VISIBLE);
                binding.restoreLayout.setVisibility(View.VISIBLE);
            } else {
                binding.upgradeLayout.setVisibility(View.VISIBLE);
                binding.planLayout.setVisibility(View.VISIBLE);
                binding.manageLayout.setVisibility(View.GONE);
                binding.upgradeHint.setVisibility(View.VISIBLE);
                binding.restoreLayout.setVisibility(View.GONE);
            }
        } else {
            // Without invite spaces, a non-premium user sees the plan row only if a space-only
            // purchase was recorded.
            if (!MyApplication.isIspermiumplan()) {
                if (userConfig.getOnlySpaceBuy()) {
                    binding.planLayout.setVisibility(View.VISIBLE);
                } else {
                    binding.planLayout.setVisibility(View.GONE);
                }
                binding.upgradeHint.setVisibility(View.VISIBLE);
                binding.upgradeLayout.setVisibility(View.VISIBLE);
                binding.manageLayout.setVisibility(View.GONE);
                binding.restoreLayout.setVisibility(View.GONE);
            } else {
                binding.upgradeHint.setVisibility(View.GONE);
                binding.upgradeLayout.setVisibility(View.GONE);
                binding.planLayout.setVisibility(View.VISIBLE);
                binding.manageLayout.setVisibility(View.VISIBLE);
                binding.restoreLayout.setVisibility(View.VISIBLE);
            }
        }
        updateAccountTypeLabel();
    }

    /**
     * Billing updates can arrive after the screen has begun finishing. Views are left alone then.
     */
    private void refreshIfAlive() {
        if (isFinishing()) {
            return;
        }
        refreshSubscriptionViews();
    }

    /**
     * Turning the switch on sends the enable request (flag 1) at once. Turning it off only opens a
     * confirmation dialog, which sends flag 0 if the user confirms.
     */
    private void onCloudSyncToggled(View v) {
        if (binding.toggleSwitch.isChecked()) {
            showProgress(getString(R.string.dialog_enabling));
            CHttpManager.getInstance()
                    .switchCloudSync(userConfig.getLoginUid(), userConfig.getLoginToken(), 1,
                        new CloudSyncResultCallback(this));
        } else {
            AccountDialogs.logEvent(AnalyticsEvent.pause_cloudsync.name(), MyAccountActivity.this);
            showDisableCloudSyncDialog();
        }
    }

    /**
     * Reached through the text callback set in onCreate. The email comes from prefs and the name
     * from the dialog.
     */
    private void loginWithUserName(String name) {
        CHttpManager.getInstance().loginInWithUserName(userConfig.getLoginUserEmail(), name,
            new LoginResultCallback(this));
    }

    /**
     * Cancel sits on the positive button. The destructive choice is the negative button, and only
     * it starts the server deletion.
     */
    private void showDeleteAccountDialog() {
        AlertBuilder builder = new AlertBuilder(this)
                .setTitle(R.string.str_delete_account)
                .setMessage(R.string.str_delete_meg)
                .setButtonLayout(1)
                .setPositiveButton(R.string.but_cancel, new DialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        AccountDialogs.logEvent(AnalyticsEvent.deletewarning_cancel.toString(), MyAccountActivity.this);
                        dialog.dismiss();
                    }
                }).setNegativeButton(2131886571, 1, new DialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                        AccountDialogs.logEvent(AnalyticsEvent.deletewarning_delete.toString(), MyAccountActivity.this);
                        requestDeleteAccount();
                    }
                });
        builder.show();
    }

    /**
     * Not cancelable, so the user must either confirm or keep. The tap that opened this dialog has
     * already unchecked the switch.
     */
    private void showDisableCloudSyncDialog() {
        AlertBuilder builder = new AlertBuilder(this)
                .setTitle(R.string.disabled_cloud_title)
                .setMessage(R.string.disabled_cloud_meg)
                .setCancelable(false)
                .setButtonLayout(1)
                .setNegativeButton(2131886623, 1, new DialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                        showProgress(getString(R.string.Disabling_cloud_sync));
                        CHttpManager.getInstance()
                                .switchCloudSync(userConfig.getLoginUid(), userConfig.getLoginToken(), 0,
                                        new CHttpManager.CloudSyncCallback() {
                                            @Override
                                            public void onResult(boolean success) {
                                                dismissProgress();
                                                if (!success) {
                                                    AccountDialogs.logEvent(AnalyticsEvent.discloudsync_diabled.name(), MyAccountActivity.this);
                                                    binding.toggleSwitch.setChecked(false);
                                                    userConfig.setCloudSyncClose(true);
                                                    if(syncListener != null) {
                                                        syncListener.onSyncStateChanged();
                                                    }
                                                    preferences.stopSync();
                                                }
                                            }
                                            @Override
                                            public void onFail(String err) {
                                                dismissProgress();
                                            }
                                        });
                    }
                }).setPositiveButton(R.string.but_keep, new DialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                        AccountDialogs.logEvent(AnalyticsEvent.discloudsync_keep.name(), MyAccountActivity.this);
                        // Keep undoes that tap: the switch is checked again and the closed flag is
                        // cleared.
                        binding.toggleSwitch.setChecked(true);
                        userConfig.setCloudSyncClose(false);
                        if(syncListener != null) {
                            syncListener.onSyncStateChanged();
                        }
                    }
                });
        builder.show();
    }

    private void showSignOutDialog() {
        AlertBuilder builder = new AlertBuilder(this)
                .setTitle(R.string.str_sign_out_title)
                .setMessage(R.string.str_sign_out_msg)
                .setButtonLayout(1)
                .setPositiveButton(R.string.but_cancel, new DialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        AccountDialogs.logEvent(AnalyticsEvent.myaccount_signout_cancel.toString(), MyAccountActivity.this);
                        dialog.dismiss();
                    }
                }).setNegativeButton(R.string.str_sign_out_title, 1, new DialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                        AccountDialogs.logEvent(AnalyticsEvent.myaccount_signout_signout.toString(), MyAccountActivity.this);
                        boolean isDeleteAccount = false;
                        performLogOut(isDeleteAccount);
                    }
                });
        builder.show();
    }

    /**
     * Shared by sign-out and deletion. Without network only a toast is shown and nothing changes.
     * The progress title tells the two cases apart.
     */
    private void performLogOut(boolean isDeleteAccount) {
        if (!MyApplication.getInstance().isNetWorkEnable()) {
            String msgTxt = this.getResources().getString(R.string.net_error_setting);
            ToastHelper.showMessage(this,msgTxt);
            return;
        }

        String title = isDeleteAccount
                ? this.getResources().getString(R.string.str_deleting)
                : this.getResources().getString(R.string.str_sign_out_logging_out);
        this.showProgress(title);

        // Created before the async call so the callback can clear this user's rows on deletion.
        final ScannerDBHelper dbHelper = new ScannerDBHelper(this);
        ObrevioSync.getInstance(this).logOutAsync(new AppUser.Callback() {
            @Override
            public void onResult(AppUser.Result result) {
                // The result arrives off the UI thread. The progress dialog, views and finish()
                // must run on it.
                runOnUiThread(() -> logOutResult(result, isDeleteAccount, dbHelper));
            }

            private void logOutResult(AppUser.Result result, boolean isDeleteAccount, ScannerDBHelper db) {
                dismissProgress();
                // On failure the progress is dismissed and the screen stays open with no message.
                if (result.isSuccess()) {
                    // Sync mapping, cloud login state, running sync and the realm are torn down
                    // before prefs change and the screen closes.
                    SyncManager.getInstance(MyAccountActivity.this).resetMapper(true);
                    CloudSyncManager.getInstance(MyAccountActivity.this).clearLoginState();
                    SyncManager.getInstance(MyAccountActivity.this).stopSync();
                    RealmManager.getInstance().ResetRealm();
                    String name = isDeleteAccount
                            ? AnalyticsEvent.deleteaccount_success.name()
                            : AnalyticsEvent.signout_success.name();

                    // Only deletion clears local user data and the no-limit binding. A plain
                    // sign-out keeps them.
                    if(isDeleteAccount) {
                        db.deleteUserData(userConfig.getLoginUid());
                        userConfig.setUserId("");
                        userConfig.setHasBindNoLimit(false);
                    }
                    // Both paths reset the login mission and the stored order ids.
                    userConfig.setCompleteLoginMission(0L);
                    AccountDialogs.logEvent(name,MyAccountActivity.this);
                    SubscriptionManager2.getInstance().clearOrderIds();

                    // Listeners registered with AccountDialogs are told of the logout before this
                    // screen finishes. A null or empty list is skipped.
                    List<AccountDialogs.ItemCallback> itemCallbacks = AccountDialogs.getInstance().getItemCallbacks();
                    if (itemCallbacks!=null && itemCallbacks.size() > 0) {
                        for (AccountDialogs.ItemCallback itemCallback : itemCallbacks) {
                            itemCallback.onItem();
                        }
                    }
                    AccountDialogs.ReadyCallback readyCallback = AccountDialogs.getInstance().getReadyCallback();
                    if (readyCallback != null) {
                        readyCallback.onReady();
                    }
                    MyAccountActivity.this.finish();
                }
            }
        });
    }

    /**
     * Shows Free when the subscription is free and no order exists. Otherwise Premium only on a
     * premium plan. Returns early when finishing, since billing updates can reach it late.
     */
    public void updateAccountTypeLabel() {
        if (isFinishing()) {
            return;
        }
        String userType ;
        if (userConfig.getIsSubFree() && !userConfig.getHasOrder()) {
            userType = getResources().getString(R.string.account_type_free);
        } else {
            if (MyApplication.isIspermiumplan()) {
                userType = getResources().getString(R.string.str_premium_plan);
            } else {
                userType = getResources().getString(R.string.account_type_free);
            }
        }
        binding.label.setText(userType);
    }

    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.cancellation_layout) {
            AccountDialogs.logEvent(AnalyticsEvent.myaccount_delete.toString(), MyAccountActivity.this);
            showDeleteAccountDialog();
        }else if(id == R.id.login_out_layout) {
            AccountDialogs.logEvent(AnalyticsEvent.myaccount_signout.toString(), MyAccountActivity.this);
            // The quit-account event is logged when the dialog opens, before the user confirms.
            PurchasePricing.logEventWithParam(userConfig, AnalyticsKey.QuitAccount.name(),
                "","");
            showSignOutDialog();
        }else if(id == R.id.subplan_layout) {
            Intent intent = new Intent(MyAccountActivity.this, Activity_Subs.class);
            startActivity(intent);
        }else if(id == R.id.subscribe_upgrades || id == R.id.subupgrades_layout) {
            AnalyticsEvent myaccount_upgrades = AnalyticsEvent.sub_upgradeaccount;
            AccountDialogs.logEvent(myaccount_upgrades.name(), MyAccountActivity.this);
            // The version flag picks the upgrade page. The newer path checks the subscription
            // first and opens its page only on success.
            if (userConfig.getIsVersion81()) {
                application.setMarketType(PromoKind.upgrademyaccount.name());
                SubscriptionManager.getInstance(MyAccountActivity.this).checkSubscription(MyAccountActivity.this, new SubscriptionManager.ResultListener() {
                    @Override
                    public void onSuccess() {
                        Intent intent = new Intent(MyAccountActivity.this, ActivityCommonSubscribe.class);
                        intent.putExtra(Activity_Setting_user.fromActivityKey, AnalyticsEvent.sub_upgradeaccount.name());
                        intent.putExtra("HAS_FUN_BANNER", true);
                        intent.putExtra("from", PromoKind.upgrademyaccount.name());
                        startActivity(intent);
                    }

                    // On failure no page opens and no message is shown.
                    @Override
                    public void onFailure() {
                    }
                });
            } else {
                Intent intent = new Intent(MyAccountActivity.this, Activity_NormalOldPage.class);
                intent.putExtra(Activity_Setting_user.fromActivityKey, myaccount_upgrades.name());
                startActivity(intent);
            }
        }else if(id == R.id.subsync_layout) {
            // startActivity throws if nothing can handle the view intent. The error is only
            // printed.
            try {
                Uri uri = Uri.parse("https://play.google.com/store/account/subscriptions");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(id == R.id.subrelease_layout) {
            // Restore needs network. Without it only a toast is shown and no progress appears.
            if (!AppUtils.isNetworkAvailable(MyAccountActivity.this)) {
                ToastHelper.showMessageRes(MyAccountActivity.this, R.string.net_error_setting);
                return;
            }
            showProgress(getResources().getString(R.string.str_subplan_call));
            // Both callbacks dismiss the progress. On a result the rows are refreshed first. A
            // null order info means nothing was restored.
            SubscriptionManager2.getInstance().verifyInAppPurchase(MyAccountActivity.this, billingClient, purchaseListener, new SubscriptionManager2.PurchaseCallback() {
                @Override
                public void onError() {
                    dismissProgress();
                    // Errors open the support reporter, laid out for tablet or phone.
                    new SupportReporter(MyAccountActivity.this).show(application.isPad());
                }

                public void onOrderResult(OrderInfo orderInfo) {
                    refreshSubscriptionViews();
                    dismissProgress();
                    if (orderInfo != null) {
                        ToastHelper.showNotice(MyAccountActivity.this, MyAccountActivity.this.getResources().getString(R.string.str_subplan_success));
                    } else {
                        ToastHelper.showNotice(MyAccountActivity.this, MyAccountActivity.this.getResources().getString(R.string.str_subplan_fail));
                    }
                }
            });
        }else if(id == R.id.cancellation_back) {
            MyAccountActivity.this.finish();
        }else if(id == R.id.text_change_password) {
            AccountDialogs.logEvent(AnalyticsEvent.myaccount_change.name(), MyAccountActivity.this);
            Intent  intent = new Intent(this,ChangePasswordActivity.class);
            startActivity(intent);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation and theme are set before the binding is inflated, because a theme set after
        // inflation does not restyle existing views.
        application = MyApplication.getApplication(MyAccountActivity.this);
        if(!application.isPad()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if(MyApplication.whitetheme) {
            setTheme(R.style.LightTheme);
        }else {
            setTheme(R.style.DarkTheme);
        }
        binding = SettingsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Prefs, sync listener and sync manager are assigned here and read by the package
        // callbacks through the static accessors.
        userConfig = AppPrefs.getInstance(MyAccountActivity.this);
        syncListener = AccountDialogs.getInstance().getChoiceCallback();
        preferences = SyncManager.getInstance(MyAccountActivity.this);

        // Built once with the shared listener and reused by every restore on this screen.
        billingClient = SubscriptionManager2.getInstance().buildBillingClient(this, purchaseListener);
        ViewUtils.applyInsets(binding.divider, binding.getRoot());
        if (MyApplication.whitetheme) {
            binding.headerText.setTextColor(getResources().getColor(R.color.text_color1));
        } else {
            binding.headerText.setTextColor(getResources().getColor(R.color.textgray));
        }
        refreshSubscriptionViews();

        // Any billing update re-runs the plan-row logic unless the screen is finishing.
        SubscriptionManager2.getInstance().addListener(this::refreshIfAlive);

        // Third-party logins have no password here, so the change-password row is hidden.
        if(userConfig.getThirdLogin()){
            binding.changePasswordLayout.setVisibility(View.GONE);
        }else {
            binding.changePasswordLayout.setVisibility(View.VISIBLE);
        }

        if (userConfig.getCloudSyncClose()) {
            binding.toggleSwitch.setChecked(false);
        } else {
            binding.toggleSwitch.setChecked(true);
        }

        binding.actionText.setOnClickListener(this);
        binding.summaryText.setOnClickListener(this);
        binding.changePasswordLayout.setOnClickListener(this);
        binding.upgradeLayout.setOnClickListener(this);
        binding.restoreLayout.setOnClickListener(this);
        binding.icon.setOnClickListener(this);
        binding.planLayout.setOnClickListener(this);
        binding.valueText.setOnClickListener(this);
        binding.changePasswordLayout.setOnClickListener(this);
        binding.manageLayout.setOnClickListener(this);

        // Short month name, day, then 24-hour time, with no year. The month name follows the
        // device locale.
        dateFormat = new SimpleDateFormat("MMM dd,HH:mm", Locale.getDefault());
        binding.syncTimeText.setText(dateFormat.format(userConfig.getCloudSyncTime()));

        binding.toggleSwitch.setOnClickListener(v -> onCloudSyncToggled(v));

        // The email is set only when a team id exists and the email is non-empty. Otherwise the
        // layout's text stays.
        if (!TextUtils.isEmpty(userConfig.getTeamId())) {
            String email = userConfig.getLoginUserEmail();
            if (!TextUtils.isEmpty(email)) {
                binding.emailText.setText(email);
            }
        }

        AccountDialogs.logEvent(AnalyticsEvent.enter_account.toString(), MyAccountActivity.this);

        // A name entered in the dialog logs in again with the stored email. LoginResultCallback
        // stores the new token.
        AccountDialogs.getInstance().setTextCallback(userName -> loginWithUserName(userName));

        // Fetched on every create. On failure the rows keep whatever refreshSubscriptionViews set.
        CHttpManager.getInstance().getUserOrderInfo(userConfig.getLoginUid(), null, new CHttpManager.CHttpCallBack() {
            @Override
            public void onSuccess(Object bean) {
                OrderInfo orderInfo = (OrderInfo) bean;
                // Only gifts with id 4 or 9 and show type "cloud" count. For example, gifts (4,
                // cloud, 10), (9, cloud, 5) and (4, other, 20) give 15.
                int cSize = 0;
                List<GiftsCode> giftsCodes = orderInfo.getGifts_code();
                if (giftsCodes != null && !giftsCodes.isEmpty()) {
                    for (GiftsCode code : giftsCodes) {
                        int giftId = code.getGift_id();
                        String showType = code.getShow_type();
                        if (giftId == 4 || giftId == 9) {
                            if ("cloud".equals(showType)) {
                                cSize = cSize + code.getCloud_size();
                            }
                        }
                    }
                }
                // Reset first, then set true if either platform's order has any add-10 or add-100
                // size above zero. A missing platform bean counts as none.
                userConfig.setOnlySpaceBuy(false);
                SubscriptionBean androidBean = orderInfo.getAndroid();
                if (androidBean != null) {
                    if ((androidBean.getAdd_10_size() > 0) || (androidBean.getAdd_100_size() > 0)) {
                        userConfig.setOnlySpaceBuy(true);
                    }
                }
                SubscriptionBean iosBean = orderInfo.getIos();
                if (iosBean != null) {
                    if ((iosBean.getAdd_10_size() > 0) || (iosBean.getAdd_100_size() > 0)) {
                        userConfig.setOnlySpaceBuy(true);
                    }
                }

                // Counted cloud gifts turn on invite spaces only for non-premium users. Premium
                // always stores false. The visibility blocks mirror refreshSubscriptionViews, so
                // later refreshes show the same rows. The account label is not updated here.
                if(cSize > 0) {
                    if (MyApplication.isIspermiumplan()) {
                        userConfig.setIsShowInviteSpaces(false);
                        binding.upgradeHint.setVisibility(View.GONE);
                        binding.upgradeLayout.setVisibility(View.GONE);
                        binding.planLayout.setVisibility(View.VISIBLE);
                        binding.manageLayout.setVisibility(View.VISIBLE);
                        binding.restoreLayout.setVisibility(View.VISIBLE);

                    } else {
                        userConfig.setIsShowInviteSpaces(true);
                        binding.upgradeLayout.setVisibility(View.VISIBLE);
                        binding.planLayout.setVisibility(View.VISIBLE);
                        binding.manageLayout.setVisibility(View.GONE);
                        binding.upgradeHint.setVisibility(View.VISIBLE);
                        binding.restoreLayout.setVisibility(View.GONE);

                    }
                }else {
                    userConfig.setIsShowInviteSpaces(false);
                    if (!MyApplication.isIspermiumplan()) {
                        if(userConfig.getOnlySpaceBuy()) {
                            binding.planLayout.setVisibility(View.VISIBLE);
                        }else {
                            binding.planLayout.setVisibility(View.GONE);
                        }
                        binding.upgradeHint.setVisibility(View.VISIBLE);
                        binding.upgradeLayout.setVisibility(View.VISIBLE);
                        binding.manageLayout.setVisibility(View.GONE);
                        binding.restoreLayout.setVisibility(View.GONE);
                    } else {
                        binding.upgradeHint.setVisibility(View.GONE);
                        binding.upgradeLayout.setVisibility(View.GONE);
                        binding.planLayout.setVisibility(View.VISIBLE);
                        binding.manageLayout.setVisibility(View.VISIBLE);
                        binding.restoreLayout.setVisibility(View.VISIBLE);

                    }
                }
            }

            @Override
            public void onFailure(String error) {

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Plan state may have changed on the subscription or store pages opened from this screen.
        refreshSubscriptionViews();
    }
}
