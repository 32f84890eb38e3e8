/*
 * Shows a dialog built from RootLayoutBinding and closes it on its own about three seconds later.
 * The dialog has a transparent window background and a width of the screen width less 70dp. show()
 * starts a background thread that sleeps and then hands the dismiss to the UI thread. The dialog
 * field is shared between show() and that delayed task, and the task checks it again before
 * closing.
 */
package app.dialog2;

import app.ui.binding.RootLayoutBinding;

import app.util.AppUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;

public class AutoDismissDialog {

    private Activity activity;
    private AlertDialog dialog;

    public AutoDismissDialog(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        // Each call inflates a new binding and stores a new dialog in the field, so a pending task
        // from an earlier call will act on whichever dialog the field holds when it runs.
        RootLayoutBinding binding = RootLayoutBinding.inflate(LayoutInflater.from(activity));
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setView(binding.getRoot());
        dialog = builder.create();
        // A transparent window background means only the inflated layout is drawn, without the
        // platform dialog's own background.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Showing a window on an activity that is finishing or destroyed can throw a window-token
        // error, so the dialog is only shown while the activity is alive.
        if (!(activity.isFinishing()) && !(activity.isDestroyed()))
            dialog.show();

        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // If dpToPx(activity, 70) returns 210 on a screen 1080px wide, the width becomes 870px;
        // the height follows the content.
        lp.width = mDisplayMetrics.widthPixels - AppUtils.dpToPx(activity, 70);
        window.setAttributes(lp);

        // Dismiss the dialog after 3 seconds
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The sleep runs off the UI thread, so the screen stays responsive. If the
                    // thread is interrupted, the trace is printed and the dismiss step still runs
                    // at once.
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // Dismiss must happen on the UI thread. The nested checks skip a dialog the user
                // already closed and an activity that has gone away.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != dialog) {
                            if (dialog.isShowing()) {
                                if (!(activity.isDestroyed()) && !(activity.isFinishing()))
                                    dialog.dismiss();
                            }
                        }
                    }
                });
            }
        }).start();
    }
}
