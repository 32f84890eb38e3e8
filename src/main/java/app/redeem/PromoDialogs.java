/*
 * Turns the result of a code verification into a dialog with a single button.
 * showVerifyResultDialog picks the title, message, button label and follow-up action from the
 * success flag, errorCode and type. Success code 1 routes through showSuccessDialog or
 * showRedeemDialog, which log an analytics event with the code and then route by tier. Every other
 * outcome goes through showNavigationDialog, whose button can open CheckLoginActivity or
 * Activity_Invite. Combinations not matched below show nothing.
 */
package app.redeem;

import app.dialog.AlertBuilder;

import app.util.AnalyticsEvent;
import app.util.AnalyticsKey;
import app.util.AppPrefs;
import app.util.PurchasePricing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import app.dialog.DialogClickListener;

import com.obrevio.cloud.ActivityCloudMore;
import com.obrevio.cloud.ActivityCommonSubscribe;
import com.obrevio.login.CheckLoginActivity;
import com.obrevio.promo.Activity_Invite;
import com.obrevio.promo.Activity_RedeemCode;
import com.obrevio.tinyscanfree.R;
import com.quatetro.phplogin.login.VerifyResult;

public class PromoDialogs {
    private static PromoDialogs instance;

    /**
     * Returns the stored instance when it is set, and otherwise a new object.
     */
    public static PromoDialogs getInstance() {
        if (instance == null) {
            return new PromoDialogs();
        } else {
            return instance;
        }
    }

    /**
     * The single button label is passed to setNegativeButton alongside setButtonLayout(1). The
     * action values are 0 (only close), 1 (start CheckLoginActivity) and 2 (start
     * Activity_Invite).
     */
    private void showNavigationDialog(final Activity activity, int title, int message, int positiveButtonTitle, final int action) {
        new AlertBuilder(activity)
                .setButtonLayout(1)
                .setBoldTitle(true)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(positiveButtonTitle, new DialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        // The dialog is dismissed before navigating, so it does not stay on top of
                        // the new screen.
                        if (dialog != null) {
                            dialog.dismiss();
                        }

                        // A failure to start the target activity is printed, not thrown, so the
                        // click still ends quietly.
                        try {
                            // 0 dismiss
                            if (action == 1) {
                                Intent intent = new Intent(activity, CheckLoginActivity.class);
                                activity.startActivity(intent);
                            }

                            if (action == 2) {
                                Intent intent = new Intent(activity, Activity_Invite.class);
                                activity.startActivity(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).create();

    }

    /**
     * Same as showRedeemDialog, with the shared "okey" string as the button label.
     */
    private void showSuccessDialog(Activity activity, int title, int discountTier, String message, String redeemCode) {
        String positiveButtonTitle = activity.getResources().getString(R.string.okey);
        showRedeemDialog(activity, title, discountTier, message, redeemCode, positiveButtonTitle);
    }

    /**
     * The button text is supplied by the caller, so the type 7 path can use a different label than
     * the other success dialogs.
     */
    private void showRedeemDialog(final Activity activity, int title, final int discountTier, String message, final String redeemCode, String positiveButtonTitle) {
        new AlertBuilder(activity)
                .setButtonLayout(1)
                .setBoldTitle(true)
                .setTitle(title)
                .setMessage(message, "redeemSuccess")
                .setNegativeButton(positiveButtonTitle, new DialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        try {
                            AppPrefs analytics = new AppPrefs(activity);
                            // Classes are compared by simple name. Only a host named like
                            // Activity_RedeemCode logs the CDkey event; every other host logs the
                            // invitation event, both with the code as the parameter.
                            if (activity.getClass().getSimpleName().equals(Activity_RedeemCode.class.getSimpleName())) {

                                PurchasePricing.logEventWithParam(analytics, AnalyticsKey.CDkeyExchange.name(), "CDkey", redeemCode);
                            } else {
                                PurchasePricing.logEventWithParam(analytics, AnalyticsKey.InvitationCodeExchange.name(), "invitation_code", redeemCode);
                            }
                            // Tier 5 opens the subscription screen with redeem and discount
                            // extras. Tier 6 opens the cloud screen tagged with its source. Tier 7
                            // returns RESULT_OK and finishes the calling activity. Tiers 3 and 4
                            // only log.
                            if (discountTier == 5) {
                                Intent intent = new Intent(activity, ActivityCommonSubscribe.class);
                                intent.putExtra("from_redeem", true);
                                intent.putExtra("hasDiscount", true);
                                activity.startActivity(intent);
                            } else if (discountTier == 6) {
                                Intent intent = new Intent(activity, ActivityCloudMore.class);
                                intent.putExtra(ActivityCloudMore.EXTRA_SOURCE, AnalyticsEvent.sub_redeemcode.name());
                                activity.startActivity(intent);
                            }else if (discountTier == 7) {
                                activity.setResult(Activity.RESULT_OK);
                                activity.finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).create();
    }

    public void showVerifyResultDialog(Activity activity, int errorCode, int type, String redeemCode, VerifyResult verifyResult, boolean success) {
        // When success is true, errorCode picks the case and type refines it. When false, only
        // types 3, 4 and 7 get a dialog, each with action 1.
        if (success) {
            switch (errorCode) {
                //errorCode 1 success
                case 1:
                    int award = 0;

                    if (type == 4) {
                        // The award is narrowed to int and formatted into the message. The type,
                        // 4, is passed as the tier, which the redeem router only logs.
                        award = (int) verifyResult.getAward();
                        showSuccessDialog(activity, R.string.congratulations, type, activity.getResources().getString(R.string.get_more_pages_success, award), redeemCode);
                    }

                    if (type == 3) {
                        String message = activity.getResources().getString(R.string.invite_redeem_success);
                        showSuccessDialog(activity, R.string.ts_app_invitation, type, message, redeemCode);
                    }

                    // Types 5 and 6 share one message but go on as different tiers: subscription
                    // for 5, cloud screen for 6.
                    if (type == 5 || type == 6) {
                        String message = activity.getResources().getString(R.string.discount_success);
                        showSuccessDialog(activity, R.string.congratulations, type, message, redeemCode);
                    }
                    // Type 7 skips showSuccessDialog and goes to showRedeemDialog directly, with
                    // its own title and button label. Clicking it finishes the caller with
                    // RESULT_OK.
                    if (type == 7) {
                        String message = activity.getResources().getString(R.string.redeem_cdkey_msg);
                        showRedeemDialog(activity, R.string.redeem_cdkey_title, type, message, redeemCode, activity.getResources().getString(R.string.Use_Cloud));

                    }
                    // For code 1, types other than 3 through 7 produce no dialog.
                    break;
                // Types 4 and 7 get the same redeem-specific dialog, and any other type gets the
                // generic one. All only close.
                case 2:
                    if (type == 4) {
                        showNavigationDialog(activity, 2131888411, R.string.redeem_database_error, R.string.data_backup, 0);
                    } else if (type == 7) {
                        showNavigationDialog(activity, 2131888411, R.string.redeem_database_error, R.string.data_backup, 0);
                    } else {
                        showNavigationDialog(activity, R.string.database_error, R.string.common_database_error, R.string.data_backup, 0);
                    }
                    break;
                // Type 7 gets the sign-in error text, and every other type gets the sync-back
                // error. Both only close.
                case 3:
                    if (type == 7) {
                        showNavigationDialog(activity, R.string.sorry, R.string.redeem_sign_in_error, R.string.data_backup, 0);

                    } else {
                        showNavigationDialog(activity, 2131887798, R.string.get_sync_back_error, R.string.data_backup, 0);
                    }

                    break;
                // Only types 4 and 6 offer the invite screen (action 2). Types 3, 5 and 7 only
                // close, and other types show nothing.
                case 4:
                    if (type == 4) {
                        showNavigationDialog(activity, R.string.sorry, R.string.redeem_sign_in_error, R.string.have_a_try, 2);
                    }
                    if (type == 3) {
                        showNavigationDialog(activity, 2131887798, R.string.get_sync_error, R.string.data_backup, 0);
                    }
                    if (type == 5) {
                        showNavigationDialog(activity, R.string.sorry, R.string.get_sync_error, R.string.data_backup, 0);
                    }
                    if (type == 6) {
                        showNavigationDialog(activity, R.string.sorry, R.string.get_sync_error, R.string.have_a_try, 2);
                    }
                    if (type == 7) {
                        showNavigationDialog(activity, R.string.sorry, R.string.redeem_sign_in_error, R.string.data_backup, 0);
                    }
                    break;
                // Every type other than 7 offers the invite screen.
                case 5:
                    if (type == 7) {
                        showNavigationDialog(activity, R.string.sorry, R.string.already_activated, R.string.data_backup, 0);
                    } else {
                        showNavigationDialog(activity, R.string.sorry, R.string.already_activated, R.string.have_a_try, 2);
                    }

                    break;
                case 6:
                    showNavigationDialog(activity, 2131887798, R.string.discount_already_activated, R.string.data_backup, 0);
                    break;
                default:
                    break;
            }
        } else {

            // Type 3 and type 4 failures, and type 7 failures, each open CheckLoginActivity from
            // the button, with differing labels.
            if (type == 4) {
                showNavigationDialog(activity, R.string.sorry, R.string.get_more_pages_error, 2131888097, 1);
            }

            if (type == 3) {
                showNavigationDialog(activity, 2131887798, R.string.invite_error_message, 2131887201, 1);
            }

            if (type == 7) {
                showNavigationDialog(activity, R.string.sorry, R.string.redeem_network_error, 2131887195, 1);
            }
        }
    }
}
