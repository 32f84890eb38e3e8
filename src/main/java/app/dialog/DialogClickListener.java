/*
 * Callback that a button runs with its dialog, in place of the default dismiss.
 */
package app.dialog;

import android.app.Dialog;

public interface DialogClickListener {
    void onClick(Dialog dialog);
}
