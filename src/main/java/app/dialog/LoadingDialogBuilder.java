package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrevio.tinyscanfree.R;

/**
 * Builds the app's wait dialog: a turning spinner over a line of text, not cancelable, so the
 * caller dismisses it when the work is done. Style 1 shows the message; style 0 is a progress
 * dialog that shows its title and a progress text such as "42%", which setProgressText updates
 * while the dialog is up. create, show and build all return the dialog already showing (when the
 * context is a live Activity).
 */
public class LoadingDialogBuilder {
    private final Context context;
    private final int style;
    private CharSequence title;
    private CharSequence message;
    private CharSequence progressText;
    private TextView textView;

    public LoadingDialogBuilder(Context context, int style) {
        this.context = context;
        this.style = style;
    }

    public LoadingDialogBuilder setMessage(int resId) {
        this.message = context.getResources().getText(resId);
        return this;
    }

    public LoadingDialogBuilder setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public LoadingDialogBuilder setMessageRes(int resId) {
        return setMessage(resId);
    }

    public LoadingDialogBuilder setTitle(int resId) {
        this.title = context.getResources().getText(resId);
        return this;
    }

    public LoadingDialogBuilder setProgressText(CharSequence progressText) {
        this.progressText = progressText;
        if (textView != null) {
            textView.post(() -> textView.setText(text()));
        }
        return this;
    }

    public Dialog create() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_loading_dialog, null);
        textView = view.findViewById(R.id.loading_text);
        textView.setText(text());
        view.findViewById(R.id.loading_view).startAnimation(AnimationUtils.loadAnimation(context, R.anim.loading_rotate_anim));
        Dialog dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setCancelable(false);
        dialog.setContentView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    public Dialog show() {
        return create();
    }

    public Dialog build() {
        return create();
    }

    private CharSequence text() {
        if (style != 0) {
            return message;
        }
        if (TextUtils.isEmpty(title)) {
            return progressText;
        }
        return TextUtils.isEmpty(progressText) ? title : TextUtils.concat(title, " ", progressText);
    }
}
