/*
 * Builds and immediately shows a full-width input dialog anchored to the bottom of the screen. The
 * setters fill a shared InputDialogConfig, and create() reads it once. create() inflates
 * SearchBarBinding unless a custom view was set, shows the dialog, then wires a text watcher,
 * click listeners and an optional delayed keyboard. The typed text reaches the caller only through
 * OnInputConfirmListener when subtitleText is tapped, and that listener decides whether to
 * dismiss. Tapping titleText or filterLayout closes the dialog. The clear icon, which is visible
 * only while there is text, empties the field.
 */
package app.dialog2;

import app.ui.binding.SearchBarBinding;

import app.util.AppUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.obrevio.tinyscanfree.R;

import java.util.Timer;
import java.util.TimerTask;

public class InputDialogBuilder {
    InputDialogConfig config;
    private Typeface typeface;

    /**
     * The context must be an Activity; any other context makes this cast throw ClassCastException.
     */
    public InputDialogBuilder(Context context) {
        this.config  = new InputDialogConfig();
        config.activity  = (Activity) context;
        this.typeface = AppUtils.getRobotoMedium(context);
    }

    /**
     * Rounds only the top two corners by 8dp and leaves the bottom square; it is used behind
     * contentLayout.
     */
    private Drawable createTopBackground() {
        int cornerRadius = AppUtils.dpToPx(config.activity, 8);
        int color = config.activity.getResources().getColor(R.color.djx93_background_color_gray);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setCornerRadii(new float[]{
                cornerRadius, cornerRadius,
                cornerRadius, cornerRadius,
                0,0,
                0,0
        });
        return drawable;
    }

    /**
     * Rounds all four corners by 8dp; it is used behind inputContainer.
     */
    private Drawable createBottomBackground() {
        int cornerRadius = AppUtils.dpToPx(config.activity, 8);
        int color = config.activity.getResources().getColor(R.color.djx94_background_color_gray);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setCornerRadii(new float[]{
                cornerRadius, cornerRadius, // top-left
                cornerRadius, cornerRadius, // top-right
                cornerRadius, cornerRadius, // bottom-right
                cornerRadius, cornerRadius  // bottom-left
        });
        return drawable;
    }


    /**
     * Set by create() and read by the listeners wired there; it stays null when config.customView
     * was given.
     */
    private SearchBarBinding binding = null;

    public AlertDialog create() {
        View view = config.customView;
        // A custom view takes the place of the built-in SearchBarBinding layout.
        if(view == null) {
           binding = SearchBarBinding.inflate(config.activity.getLayoutInflater());
           view = binding.getRoot();
        }

        AlertDialog dialog = new AlertDialog.Builder(config.activity).setView(view).create();
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });                 Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Anchored at the bottom and stretched to the full screen width in pixels, so the dialog
        // sits along the bottom edge.
        window.setGravity(Gravity.BOTTOM);
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        config.activity.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        int width = mDisplayMetrics.widthPixels;
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = width;
        window.setAttributes(lp);

        // The watcher is attached before the initial text is set below, so setting that text
        // already updates the clear icon and, with disableWhenEmpty, the confirm state.
        this.binding.searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null && !TextUtils.isEmpty(editable.toString())) {
                    binding.searchIcon.setVisibility(View.VISIBLE);
                } else {
                    binding.searchIcon.setVisibility(View.GONE);
                }

                if (config.disableWhenEmpty) {
                    if (editable != null && !TextUtils.isEmpty(editable.toString())) {
                        binding.subtitleText.setTextColor(config.activity.getResources().getColor(R.color.djx65_primary_color));
                        binding.subtitleText.setEnabled(true);
                    } else {
                        binding.subtitleText.setTextColor(config.activity.getResources().getColor(R.color.djx72_primary_color));
                        binding.subtitleText.setEnabled(false);
                    }
                }
            }
        });

        if (binding != null) {
            binding.contentLayout.setBackground(createTopBackground());
            binding.inputContainer.setBackground(createBottomBackground());
            // Select-all-on-focus is set before the text, and requestFocus comes after it, so the
            // initial text opens fully selected and typing replaces it.
            if (!TextUtils.isEmpty(config.initialText)) {
                binding.searchInput.setSelectAllOnFocus(true);
                binding.searchInput.setText(config.initialText);
            }
            if (!TextUtils.isEmpty(config.hint)) {
                binding.searchInput.setHint(config.hint);
            }
            binding.searchInput.requestFocus();
            if(!TextUtils.isEmpty(config.message)) {
                binding.filterText.setText(config.message);
            }

            binding.filterText.setTypeface(this.typeface);
            binding.subtitleText.setTypeface(this.typeface);

            // This local copy keeps the confirm listener on the binding from this create() call
            // even if a later call replaces the field.
            SearchBarBinding currentBinding = binding;

            binding.subtitleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(config.listener != null) {
                        // The raw, untrimmed text is passed along with the dialog, and the dialog
                        // stays open unless the listener dismisses it.
                        config.listener.onConfirm(dialog, currentBinding.searchInput.getText().toString());
                    }
                }
            });
            binding.titleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });

            binding.filterLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });

            binding.searchIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    binding.searchInput.setText("");
                }
            });

            // With no initial text the watcher has not fired yet, so the disabled look has to be
            // set here by hand.
            if (config.disableWhenEmpty && TextUtils.isEmpty(binding.searchInput.getText())) {
                binding.subtitleText.setTextColor(config.activity.getResources().getColor(R.color.djx72_primary_color));
                binding.subtitleText.setEnabled(false);
            }
        }


        // The keyboard request runs 300 ms later on the Timer's thread with SHOW_IMPLICIT, and the
        // timer cancels itself after that one run.
        if (config.showKeyboard) {
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    InputMethodManager m = (InputMethodManager) config.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    m.showSoftInput(binding.searchInput, InputMethodManager.SHOW_IMPLICIT);
                    timer.cancel();
                }
            }, 300);

        }
        return  dialog;
    }


    public InputDialogBuilder setHint(String hint) {
        config.hint  = hint;
        return this;
    }

    public InputDialogBuilder setDisableWhenEmpty(boolean disableWhenEmpty) {
        config.disableWhenEmpty = disableWhenEmpty;
        return this;
    }


    public InputDialogBuilder setText(String initialText) {
        config.initialText = initialText;
        return this;
    }

    /**
     * The listener stored here is the one called when subtitleText is tapped.
     */
    public InputDialogBuilder setConfirmButton(String title, OnInputConfirmListener listener) {
        config.confirmText  = title;
        config.listener = listener;
        return this;
    }



    public InputDialogBuilder setShowKeyboard(boolean showKeyboard) {
        config.showKeyboard = showKeyboard;
        return this;
    }

    public InputDialogBuilder setMessage(String message) {
        config.message = message;
        return this;
    }

    /**
     * Same as create(): both build the dialog, show it and return it.
     */
    public AlertDialog show() {
        return create();
    }
}
