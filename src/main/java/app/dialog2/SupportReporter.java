/*
 * Builds a plain-text debug summary (app version with a plan label, OS release, device model and a
 * user id). It also offers a restore-failed alert whose support button sends an email carrying
 * that summary. show() and showDialog() both delegate to showRestoreFailedDialog().
 */
package app.dialog2;

import app.dialog.AlertBuilder;
import app.dialog.DialogClickListener;
import app.util.AppPrefs;
import app.util.AppUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.obrevio.login.AccountDialogs;
import com.obrevio.tinyscanfree.MyApplication;
import com.obrevio.tinyscanfree.PlanType;
import com.obrevio.tinyscanfree.R;

public class SupportReporter{
    private Activity activity;
    private AppPrefs settings;

    public SupportReporter(Activity activity) {
        this.activity = activity;
        settings = new AppPrefs(activity);
    }

    /**
     * Produces three newline-terminated lines, such as "App : <version>(CloudProBasic)", "OS :
     * <release> DEVICE : <model>" and "UID :<id>".
     */
    public String buildDebugInfo() {
        String s = "";
        s = s + "App : " + getAppVersion() + "(" + getPlanLabel() + ")" + "\n";
        s = s + "OS : " + Build.VERSION.RELEASE + " DEVICE : " + Build.MODEL + "\n";
        s = s + "UID :" + getUserId() + "\n";
        return s;
    }

    /**
     * Joins enum names with no separator. PremiumFree, CloudPro and FeaturePro are each optional;
     * the FeaturePro check is a separate if, so CloudPro and FeaturePro can both appear. Either
     * Premium or Basic is always added last. For example, a space-only purchase on a non-premium
     * plan gives "CloudProBasic". Premium also applies when getAdvOrChargeOrNormal() returns 3.
     */
    public String getPlanLabel() {
        String planType = "";
        if ((settings.getNoLimit() && !settings.getHasBindNoLimit()) || settings.getIsSubFree()) {
            planType += PlanType.PremiumFree.name();
        }
        if (settings.getOnlySpaceBuy()) {
            planType += PlanType.CloudPro.name();
        } if (settings.getBuyLevel03() || settings.getBuyLevel02() || settings.getBuyLevel01() || settings.getBuyLevel00()) {
            planType += PlanType.FeaturePro.name();
        }
        if (settings.getIsPremiumPlan() || MyApplication.getInstance().getAdvOrChargeOrNormal() == 3) {
            planType += PlanType.Premium.name();
        } else {
            planType += PlanType.Basic.name();
        }
        return planType;

    }

    /**
     * Prefers the login uid. When it is null or empty, falls back to the device id from
     * AccountDialogs.
     */
    public String getUserId() {
        if (TextUtils.isEmpty(settings.getLoginUid())) {
            return AccountDialogs.getUniqueDeviceId(this.activity);
        } else {
            return settings.getLoginUid();
        }
    }

    /**
     * Reads versionName from this app's own package info.
     */
    public String getAppVersion() {
        PackageManager packageManager = this.activity.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(this.activity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

		return packageInfo.versionName;
    }

    /**
     * Builds an alert with an OK button and a contact-support button. The support button closes
     * the alert, then passes the debug summary, an email subject and the backup_restore title to
     * AppUtils.sendEmail.
     */
    public void showRestoreFailedDialog(boolean forFolder) {
        if (activity != null) {
            new AlertBuilder(activity)
                    .setTitle(R.string.backup_restore)
                    .setMessage(R.string.backup_restore_failed)
                    .setButtonLayout(1)
                    .setNegativeButton(R.string.ok, true, null)
                    .setPositiveButton(R.string.contact_support, new DialogClickListener() {
                        @Override
                        public void onClick(Dialog dialog) {
                            dialog.dismiss();
                            AppUtils.sendEmail(activity, buildDebugInfo(), "Contact Support - Restore Failed - Tiny Scanner Android", activity.getResources().getString(R.string.backup_restore));
                        }
                    })
                    .create();
        }
    }

    public void show(boolean forFolder) {
        showRestoreFailedDialog(forFolder);
    }

    public void showDialog(boolean forFolder) {
        showRestoreFailedDialog(forFolder);
    }
}
