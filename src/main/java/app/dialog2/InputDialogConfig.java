/*
 * A plain holder for the options that InputDialogBuilder collects and that its create() reads.
 */
package app.dialog2;

import android.app.Activity;
import android.view.View;

public class InputDialogConfig {
    public String hint;
    public String confirmText;
    public Activity activity;
    public boolean disableWhenEmpty;
    public String initialText;
    public boolean showKeyboard;
    public OnInputConfirmListener listener;
    public String message;
    public View customView;
}
