package app.dialog;

import android.app.Dialog;
import android.content.Context;

import com.obrevio.tinyscanfree.R;

/**
 * The toast-like note shown after documents were deleted: the message and a "View" button that
 * calls the subscribe listener, gone by itself after duration ms. With the trial visible, a line
 * under the message tells of the limited offer.
 */
public class SubscriptionDialog {
    private final Context context;
    private final ToastDialog toastDialog;

    public SubscriptionDialog(Context context, int messageResId, long duration) {
        this.context = context;
        this.toastDialog = new ToastDialog(context, messageResId, duration);
    }

    public SubscriptionDialog setTrialVisible(boolean visible) {
        toastDialog.note = visible ? context.getResources().getText(R.string.limited_offer) : null;
        return this;
    }

    public SubscriptionDialog setOnSubscribeListener(DialogClickListener listener) {
        toastDialog.setActionListener(listener::onClick);
        return this;
    }

    public Dialog build() {
        return toastDialog.create();
    }
}
