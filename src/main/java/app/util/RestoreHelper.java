package app.util;

import android.app.Activity;

import app.dialog2.SupportReporter;

/**
 * The purchase pages' restore link: shows the restore dialog, which offers to contact support
 * with the account's details. isPad picks the tablet layout.
 */
public class RestoreHelper extends SupportReporter {

    public RestoreHelper(Activity activity) {
        super(activity);
    }

    public void restore(boolean isPad) {
        showRestoreFailedDialog(isPad);
    }

    public void startRestore(boolean isPad) {
        showRestoreFailedDialog(isPad);
    }

    public void showRestore(boolean isPad) {
        showRestoreFailedDialog(isPad);
    }

    public void showRestoreDialog(boolean isPad) {
        showRestoreFailedDialog(isPad);
    }
}
