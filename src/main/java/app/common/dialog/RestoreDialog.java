package app.common.dialog;

import android.app.Activity;

import app.dialog2.SupportReporter;

/**
 * The restore dialog of the limited cloud offer; see SupportReporter.show.
 */
public class RestoreDialog extends SupportReporter {
    public RestoreDialog(Activity activity) {
        super(activity);
    }
}
