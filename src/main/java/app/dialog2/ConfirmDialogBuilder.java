/*
 * Builds and immediately shows a confirm dialog whose message comes from a string resource. It can
 * hold an extra view in a container and has one confirm button that closes it. The setters store
 * values that only create() reads, so they must be called before create(). create() returns a
 * dialog that is already showing, 392dp wide on large screens and 288dp wide otherwise.
 */
package app.dialog2;

import app.ui.binding.ConfirmDialogBinding2;

import app.util.AppUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

public class ConfirmDialogBuilder {

    private Context context;
    private int messageResId;
    private View customView;

    public ConfirmDialogBuilder(Context context) {
        this.context = context;
    }

    public ConfirmDialogBuilder setMessageResId(int resId) {
        this.messageResId = resId;
        return this;
    }

    public ConfirmDialogBuilder setCustomView(View view) {
        this.customView = view;
        return this;
    }

    public AlertDialog create() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        ConfirmDialogBinding2 binding = ConfirmDialogBinding2.inflate(LayoutInflater.from(this.context));
        builder.setView(binding.getRoot());
        Typeface robotoMedium = AppUtils.getRobotoMedium(this.context);
        binding.messageText.setTypeface(robotoMedium);
        // setMessageResId must be called first: the field otherwise stays 0, and setText with
        // resource id 0 throws Resources.NotFoundException.
        binding.messageText.setText(messageResId);
        AlertDialog dialog = builder.create();

        if (customView != null) {
            // The view must not already have a parent, since addView throws if it does, so one
            // custom view serves only one create() call.
            binding.customViewContainer.addView(customView);
        }

        binding.confirmButton.setOnClickListener(v -> dismissDialog(dialog, v));
        dialog.show();
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Only the width is fixed for each screen class; the height stays whatever the window
        // gives it.
        if (AppUtils.isLargeScreen(context)) {
            layoutParams.width = AppUtils.dpToPx(this.context, 392);
        } else {
            layoutParams.width = AppUtils.dpToPx(this.context, 288);
        }
        window.setAttributes(layoutParams);
        return dialog;
    }

    private void dismissDialog(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

}
