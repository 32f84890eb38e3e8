/*
 * Static helpers that build common dialogs. createLoadingDialog returns an uncancelable dialog
 * with a rotating image and a message, without showing it, so showing and dismissing are left to
 * the caller. checkAndShowWarning shows a low-storage alert when free space drops under a
 * threshold. showPendingMessage offers the stored pending message and writes the user's answer
 * back to AppPrefs. The class is abstract and has only static members, so it is used without
 * instances.
 */
package app.dialog2;

import app.dialog.AlertBuilder;
import app.util.AppPrefs;
import app.util.AppUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrevio.tinyscanfree.R;

public abstract class DialogHelper {

    public static Dialog createLoadingDialog(Context context, String message) {

        // With a null parent, the inflated root's own layout params are dropped, so the
        // MATCH_PARENT params passed to setContentView below are the ones that apply.
        View customView = LayoutInflater.from(context).inflate(R.layout.layout_loading_dialog, null);

        RelativeLayout loadingLayout = (RelativeLayout) customView.findViewById(R.id.loading_layout);
        ImageView loadingView = (ImageView) customView.findViewById(R.id.loading_view);
        TextView loadingText = (TextView) customView.findViewById(R.id.loading_text);

        Animation loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_rotate_anim);
        loadingText.setVisibility(View.VISIBLE);
        loadingView.startAnimation(loadingAnimation);
        loadingText.setText(message);
        Dialog customDialog = new Dialog(context, R.style.CustomDialog);
        // Back presses and outside taps cannot close this dialog, so the caller must dismiss it
        // when the work ends.
        customDialog.setCancelable(false);
        customDialog.setContentView(customView,
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        );

        return customDialog;
    }

    static public void checkAndShowWarning(Context context) {
        // The value is compared as getAvailableStorageInMby returns it: 99 shows the warning,
        // while 100 or more shows nothing.
        long space = AppUtils.getAvailableStorageInMby();
        if (space < 100) {
            showErrorAlert(context);
        }
    }

    public static void showErrorAlert(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getResources().getString(R.string.sync_not_enough_space_content));
        builder.setPositiveButton(context.getResources().getString(R.string.snackbar_ok), null);
        // A null button listener just closes the dialog on OK.
        builder.show();
    }

    /**
     * Shows the message waiting in the settings: OK marks it read, Cancel marks it ignored, and
     * either way it is not shown again.
     */
    public static void showPendingMessage(Activity activity) {
        AppPrefs settings = AppPrefs.getInstance(activity);
        new AlertBuilder(activity)
                .setMessage(settings.getPendingMessage(), "pending_message")
                .setButtonLayout(1)
                .setNegativeButton(R.string.cancel, dialog -> {
                    // Cancel and OK set different prefs flags, so later code can tell an ignored
                    // message from a read one.
                    settings.setMessageIgnored(true);
                    dialog.dismiss();
                })
                .setPositiveButton(R.string.ok, dialog -> {
                    settings.setMessageRead(true);
                    dialog.dismiss();
                })
                .create();
    }
}
