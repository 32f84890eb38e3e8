package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.obrevio.tinyscanfree.R;

/**
 * A message in a plain dialog with one button that closes it.
 */
public class MessageDialog {

    public AlertDialog show(Activity activity, String message) {
        return new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}
