/*
 * Wraps an AlertBuilder that the constructor sets up once. The two setters pass their options on
 * to it and return this, so calls chain before show. show then asks the builder to create the
 * dialog.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import app.util.AppPrefs;
import app.util.AppUtils;

import com.obrevio.tinyscanfree.R;

/**
 * The one-time limited-offer dialog of the main screen: its button opens the subscription page,
 * "Cancel" closes it.
 */
public class PromoDialog {
    private final Activity activity;
    private final AlertBuilder builder;

    public PromoDialog(Activity activity) {
        this.activity = activity;
        this.builder = new AlertBuilder(activity)
                .setTitle(R.string.limited_offer)
                .setMessage(R.string.unlock_more_features_upgrade_your_plan)
                .setButtonLayout(1)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.upgradenow, dialog -> {
                    dialog.dismiss();
                    // The dialog is dismissed before the subscription screen is launched, so it
                    // does not stay open behind that screen.
                    AppUtils.launchSubscribe(this.activity, AppPrefs.getInstance(this.activity), 0, true);
                });
    }

    public PromoDialog setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    public PromoDialog setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        builder.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return this;
    }

    public AlertDialog show() {
        return builder.create();
    }
}
