package app.dialog;

import android.app.Dialog;

/**
 * The action of a ToastDialog (its button was tapped); the dialog is handed over to dismiss.
 */
public interface ToastActionListener {
    void onAction(Dialog dialog);
}
