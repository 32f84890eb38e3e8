/*
 * Called on confirm with the input dialog and its current text.
 */
package app.dialog2;

import android.app.Dialog;

public interface OnInputConfirmListener {
    public void onConfirm(Dialog dialog, String inputText);
}
