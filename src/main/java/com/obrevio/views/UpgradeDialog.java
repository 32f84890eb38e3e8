package com.obrevio.views;

import android.app.Activity;
import android.app.AlertDialog;

import app.dialog.AlertBuilder;
import app.util.AppPrefs;
import app.util.AppUtils;

import com.obrevio.tinyscanfree.R;

/**
 * The reminder that invites the user to upgrade: "Upgrade now" opens the subscription page (or,
 * offline, says there is no network), "Cancel" closes it. With the premium plan on, it speaks of
 * upgrading the plan; otherwise of going premium.
 */
public class UpgradeDialog {
    private final Activity activity;
    private final boolean premiumPlan;

    public UpgradeDialog(Activity activity) {
        this(activity, false);
    }

    public UpgradeDialog(Activity activity, boolean premiumPlan) {
        this.activity = activity;
        this.premiumPlan = premiumPlan;
    }

    public AlertDialog showDialog() {
        return new AlertBuilder(activity)
                .setTitle(R.string.upgradenow)
                .setMessage(premiumPlan ? R.string.unlock_more_features_upgrade_your_plan : R.string.fc_go_premium2)
                .setButtonLayout(1)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.upgradenow, dialog -> {
                    dialog.dismiss();
                    AppUtils.launchSubscribe(activity, AppPrefs.getInstance(activity), 0, true);
                })
                .create();
    }

    public AlertDialog show() {
        return showDialog();
    }
}
