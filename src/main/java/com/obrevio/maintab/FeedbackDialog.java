package com.obrevio.maintab;

import android.app.Activity;
import android.app.AlertDialog;

import app.util.AppUtils;

import com.obrevio.tinyscanfree.R;

/**
 * The feedback prompt the main tab shows a returning user once: Send opens the feedback mail.
 */
public class FeedbackDialog {

    public static class Builder {
        private final Activity activity;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public AlertDialog show() {
            return new AlertDialog.Builder(activity)
                    .setMessage(R.string.tinyscanExitFeedbackTips)
                    .setPositiveButton(R.string.send, (dialog, which) -> AppUtils.sendFeedbackEmail(activity))
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        }
    }
}
