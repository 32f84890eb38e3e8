/*
 * Builds and shows a custom AlertDialog from settings gathered by chained setters. Most setters
 * write into a DialogParams instance, while a few flags (styledButtons, boldTitle, darkMode,
 * textColor, typeface) sit in fields here; all of them are read only when create() runs. create()
 * inflates the alert layout and shows the dialog when the context is a live Activity. It then
 * resolves colors, styles the text and wires one of two button rows to the stored listeners. The
 * alias methods at the end forward to the core setters under other names.
 */
package app.dialog;

import app.ui.binding.AlertBinding;
import app.dialog.DialogClickListener;
import app.dialog.DialogParams;
import app.util.ViewUtils;
import app.util.StringResources;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class AlertBuilder {
    // ==================== 字段区 ====================
    private Typeface mediumTypeface;
    /**
     * Shared state for the setters and create(). Button colors of -1 count as unset, and create()
     * fills them with resource defaults and writes them back here. A later create() on the same
     * builder therefore keeps those colors even if darkMode has changed.
     */
    private DialogParams params = new DialogParams();
    /**
     * Set by setNegativeButton(int, boolean, ...) and by setPositiveButton(int, int, ...), and the
     * last call wins. When true, create() takes the styled branch for both dual buttons, not just
     * one.
     */
    private boolean styledButtons = false;
    private boolean boldTitle = false;
    private boolean darkMode = false;
    /**
     * 0 means no override. It reaches the dual positive button only when typeface is also
     * non-null.
     */
    private int textColor = 0;
    /**
     * create() only tests this for null: non-null enables textColor and hides an empty message.
     * create() applies the typeface itself to no view.
     */
    private Typeface typeface = null;
    /**
     * messageKey and titleKey are written by the setMessage and setTitle overloads and are not
     * read anywhere in this class.
     */
    public String messageKey;
    public String titleKey;

    // ==================== 构造区 ====================
    public AlertBuilder(Context context) {
        this.params.context = context;
        // Loaded once per builder from the app assets; createFromAsset throws if the font file is
        // missing, so the constructor fails before create() is reached.
        this.mediumTypeface = Typeface.createFromAsset(context.getAssets(), "Roboto-Medium.ttf");
    }

    // ==================== 业务区 ====================
    public AlertBuilder setTextStyle(int color, Typeface typeface) {
        this.textColor = color;
        this.typeface = typeface;
        return this;
    }

    public AlertDialog create() {
        AlertBinding binding = AlertBinding.inflate(LayoutInflater.from(this.params.context));
        LinearLayout root = binding.getRoot();
        // The inflated root is the whole dialog content; the click listeners below capture this
        // dialog local.
        AlertDialog dialog = new AlertDialog.Builder(this.params.context)
                .setView(root)
                .create();
        dialog.setCancelable(this.params.cancelable);
        dialog.setCanceledOnTouchOutside(this.params.canceledOnTouchOutside);
        // The dialog is shown only for an Activity context that is neither finishing nor
        // destroyed. Any other context gets the dialog back configured but not shown, so the
        // caller has to show it.
        if (this.params.context instanceof Activity) {
            Activity activity = (Activity) this.params.context;
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                // Shown before the styling below, so the later view and window changes apply to a
                // dialog that is already visible.
                dialog.show();
            }
        }

        // Resolved before the button colors because both branches pass it to button backgrounds,
        // and it also fills the content background.
        int backgroundColor = this.params.context.getResources().getColor(2131099946);
        if (this.darkMode) {
            backgroundColor = this.params.context.getResources().getColor(2131101106);
        }

        // Styled branch: only the dual buttons get new text colors and backgrounds, and the
        // single-row buttons keep their layout look. The negative button passes mode 1 with the
        // dialog background and negativeColor. The positive button passes mode 0 with
        // positiveColor alone.
        if (this.styledButtons) {
            if (this.params.negativeColor == -1) {
                this.params.negativeColor = this.params.context.getResources().getColor(2131100728);
            }

            if (this.params.positiveColor == -1) {
                this.params.positiveColor = this.params.context.getResources().getColor(2131099767);
            }

            binding.negativeDualButton.setTextColor(this.params.context.getResources().getColor(2131100857));
            binding.negativeDualButton.setBackground(ViewUtils.createButtonBackground(this.params.context, 1, backgroundColor, this.params.negativeColor, ViewUtils.dpToPx(this.params.context, 8.0f)));
            binding.positiveDualButton.setTextColor(this.params.context.getResources().getColor(2131101106));
            binding.positiveDualButton.setBackground(ViewUtils.createButtonBackground(this.params.context, 0, this.params.positiveColor, 0, ViewUtils.dpToPx(this.params.context, 8.0f)));
        } else {
            // Plain branch: a negativeStyle of 0 picks one default, and any other value picks a
            // second. The negative buttons use mode 0 with negativeColor, while the positive
            // buttons use mode 1 with the background and positiveColor, the reverse of the styled
            // branch.
            if (this.params.negativeColor == -1) {
                if (this.params.negativeStyle == 0) {
                    this.params.negativeColor = this.params.context.getResources().getColor(2131099767);
                } else {
                    this.params.negativeColor = this.params.context.getResources().getColor(2131100829);
                }
            }

            // darkMode decides the positive default only when no color was set, for example
            // through the four-argument setPositiveButton.
            if (this.params.positiveColor == -1) {
                if (this.darkMode) {
                    this.params.positiveColor = this.params.context.getResources().getColor(2131100730);
                } else {
                    this.params.positiveColor = this.params.context.getResources().getColor(2131100728);
                }
            }

            binding.negativeSingleButton.setBackground(ViewUtils.createButtonBackground(this.params.context, 0, this.params.negativeColor, 0, ViewUtils.dpToPx(this.params.context, 8.0f)));
            binding.negativeDualButton.setBackground(ViewUtils.createButtonBackground(this.params.context, 0, this.params.negativeColor, 0, ViewUtils.dpToPx(this.params.context, 8.0f)));
            binding.positiveSingleButton.setBackground(ViewUtils.createButtonBackground(this.params.context, 1, backgroundColor, this.params.positiveColor, ViewUtils.dpToPx(this.params.context, 8.0f)));
            binding.positiveDualButton.setBackground(ViewUtils.createButtonBackground(this.params.context, 1, backgroundColor, this.params.positiveColor, ViewUtils.dpToPx(this.params.context, 8.0f)));
        }

        Window window = dialog.getWindow();
        // The window background is made transparent so that the rounded contentLayout drawable set
        // below forms the visible shape. The window width is fixed at 288 dp.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // This local params is the window's LayoutParams; builder settings are still reached
        // through this.params.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewUtils.dpToPx(this.params.context, 288.0f);
        window.setAttributes(params);
        binding.contentLayout.setBackground(ViewUtils.createRoundedDrawable(backgroundColor, ViewUtils.dpToPx(this.params.context, 1.0f), ViewUtils.dpToPx(this.params.context, 12.0f)));
        // An empty or null title hides the title view. A present title gets the medium font, which
        // boldTitle may replace further down.
        if (!TextUtils.isEmpty(this.params.title)) {
            binding.titleText.setVisibility(View.VISIBLE);
            binding.titleText.setText(this.params.title);
            binding.titleText.setTypeface(this.mediumTypeface);
        } else {
            binding.titleText.setVisibility(View.GONE);
        }

        // The message is 14 sp with a title and 16 sp alone. An empty message leaves messageText
        // untouched and visible unless typeface is set.
        if (!TextUtils.isEmpty(this.params.message)) {
            binding.messageText.setText(this.params.message);
            if (!TextUtils.isEmpty(this.params.title)) {
                binding.messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
            } else {
                binding.messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
            }
        }

        // Switches the title to the bold default face at 18 sp and adds 6 dp to the inner side of
        // each single-row button, 12 dp between them. The casts need those buttons to have
        // LinearLayout parameters.
        if (this.boldTitle) {
            binding.titleText.setTypeface(Typeface.DEFAULT_BOLD);
            binding.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
            LinearLayout.LayoutParams negativeParams = (LinearLayout.LayoutParams) binding.negativeSingleButton.getLayoutParams();
            negativeParams.rightMargin = ViewUtils.dpToPx(this.params.context, 6.0f);
            binding.negativeSingleButton.requestLayout();
            binding.negativeSingleButton.setTypeface(this.mediumTypeface);
            LinearLayout.LayoutParams positiveParams = (LinearLayout.LayoutParams) binding.positiveSingleButton.getLayoutParams();
            positiveParams.leftMargin = ViewUtils.dpToPx(this.params.context, 6.0f);
            binding.positiveSingleButton.requestLayout();
            binding.positiveSingleButton.setTypeface(this.mediumTypeface);
            binding.negativeDualButton.setTypeface(this.mediumTypeface);
        }

        // darkMode overrides the colors of the title, the message and the single positive button.
        // positiveTextColor (-1 meaning unset) applies only outside dark mode, and only to the
        // single-row positive button.
        if (this.darkMode) {
            binding.titleText.setTextColor(this.params.context.getResources().getColor(2131099991));
            binding.messageText.setTextColor(this.params.context.getResources().getColor(2131099991));
            binding.positiveSingleButton.setTextColor(this.params.context.getResources().getColor(2131100858));
        } else if (this.params.positiveTextColor != -1) {
            binding.positiveSingleButton.setTextColor(this.params.positiveTextColor);
        }

        if (this.typeface != null) {
            if (TextUtils.isEmpty(this.params.message)) {
                binding.messageText.setVisibility(View.GONE);
            }
            if (this.textColor != 0) {
                binding.positiveDualButton.setTextColor(this.textColor);
            }
        }

        // Fixed padding in every mode: 22 dp on the left, right and bottom, and 32 dp on top.
        binding.contentLayout.setPadding(
                ViewUtils.dpToPx(this.params.context, 22.0f), ViewUtils.dpToPx(this.params.context, 32.0f),
                ViewUtils.dpToPx(this.params.context, 22.0f), ViewUtils.dpToPx(this.params.context, 22.0f));
        // buttonLayout 0 selects the single row. Any other value selects the dual row, which also
        // holds an optional neutral button.
        if (this.params.buttonLayout == 0) {
            binding.dualButtonLayout.setVisibility(View.GONE);
            binding.singleButtonLayout.setVisibility(View.VISIBLE);
            // An empty positiveText keeps the text the layout defines. The negative button below
            // is set even when negativeText is null.
            if (!TextUtils.isEmpty(this.params.positiveText)) {
                binding.positiveSingleButton.setText(this.params.positiveText);
            }
            // Listeners read params when clicked, not when built, so setters called after create()
            // change the callback. A non-null listener replaces the dismiss: it receives the
            // dialog and must close it itself.
            binding.positiveSingleButton.setOnClickListener(new android.view.View.OnClickListener() {
                public void onClick(android.view.View view) {
                    if (AlertBuilder.this.params.positiveListener != null) {
                        AlertBuilder.this.params.positiveListener.onClick(dialog);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            binding.negativeSingleButton.setText(this.params.negativeText);
            binding.negativeSingleButton.setOnClickListener(new android.view.View.OnClickListener() {
                public void onClick(android.view.View view) {
                    if (AlertBuilder.this.params.negativeListener != null) {
                        AlertBuilder.this.params.negativeListener.onClick(dialog);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        } else {
            binding.singleButtonLayout.setVisibility(View.GONE);
            binding.dualButtonLayout.setVisibility(View.VISIBLE);
            binding.negativeDualButton.setText(this.params.negativeText);
            binding.negativeDualButton.setOnClickListener(new android.view.View.OnClickListener() {
                public void onClick(android.view.View view) {
                    if (AlertBuilder.this.params.negativeListener != null) {
                        AlertBuilder.this.params.negativeListener.onClick(dialog);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            // In the dual row an empty positiveText hides the positive button, though its listener
            // is still attached.
            if (!TextUtils.isEmpty(this.params.positiveText)) {
                binding.positiveDualButton.setVisibility(View.VISIBLE);
                binding.positiveDualButton.setText(this.params.positiveText);
            } else {
                binding.positiveDualButton.setVisibility(View.GONE);
            }

            binding.positiveDualButton.setOnClickListener(new android.view.View.OnClickListener() {
                public void onClick(android.view.View view) {
                    if (AlertBuilder.this.params.positiveListener != null) {
                        AlertBuilder.this.params.positiveListener.onClick(dialog);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            // The neutral button appears only when neutralText is set, and its click only
            // dismisses.
            if (!TextUtils.isEmpty(this.params.neutralText)) {
                binding.neutralButton.setVisibility(View.VISIBLE);
                binding.neutralButton.setText(this.params.neutralText);
            } else {
                binding.neutralButton.setVisibility(View.GONE);
            }

            binding.neutralButton.setOnClickListener(new android.view.View.OnClickListener() {
                public void onClick(android.view.View view) {
                    dialog.dismiss();
                }
            });
        }

        return dialog;
    }

    public AlertBuilder setCancelable(boolean cancelable) {
        this.params.cancelable = cancelable;
        return this;
    }

    public AlertBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.params.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    /**
     * 从字符串资源设置消息，并记录其键值
     */
    public AlertBuilder setMessage(int resId) {
        // getText keeps any styling spans the string resource carries, and setText in create()
        // passes them to the view.
        this.params.message = this.params.context.getResources().getText(resId);
        this.messageKey = StringResources.getString(this.params.context, resId);
        return this;
    }

    /**
     * The key is stored as given and need not match the text.
     */
    public AlertBuilder setMessage(CharSequence message, String key) {
        this.params.message = message;
        this.messageKey = key;
        return this;
    }

    public AlertBuilder setPositiveButton(int textResId, int backgroundResId, int textColorResId, DialogClickListener listener) {
        this.params.positiveText = this.params.context.getResources().getText(textResId);
        // These colors are resolved now, so they are no longer -1. create() then uses them in both
        // branches, though darkMode still overrides positiveTextColor.
        this.params.positiveColor = this.params.context.getResources().getColor(backgroundResId);
        this.params.positiveTextColor = this.params.context.getResources().getColor(textColorResId);
        this.params.positiveListener = listener;
        return this;
    }

    /**
     * The color fields are left alone, so create() still picks defaults for any that are -1.
     */
    public AlertBuilder setPositiveButton(int textResId, DialogClickListener listener) {
        this.params.positiveText = this.params.context.getResources().getText(textResId);
        this.params.positiveListener = listener;
        return this;
    }

    public AlertBuilder setDarkMode(boolean darkMode) {
        this.darkMode = darkMode;
        return this;
    }

    public AlertBuilder setNegativeButton(int textResId, int style, DialogClickListener listener) {
        this.params.negativeText = this.params.context.getResources().getText(textResId);
        // style matters only in the plain branch, and only while negativeColor is still -1.
        this.params.negativeStyle = style;
        this.params.negativeListener = listener;
        return this;
    }

    public AlertBuilder setNegativeButton(int textResId, DialogClickListener listener) {
        this.params.negativeText = this.params.context.getResources().getText(textResId);
        this.params.negativeListener = listener;
        return this;
    }

    public AlertBuilder setNegativeButton(int textResId, boolean styled, DialogClickListener listener) {
        this.params.negativeText = this.params.context.getResources().getText(textResId);
        // This flag controls both dual buttons, not just the negative one, and a later
        // setPositiveButton(int, int, ...) overwrites it.
        this.styledButtons = styled;
        this.params.negativeListener = listener;
        return this;
    }

    public AlertBuilder setNegativeButton(CharSequence text, DialogClickListener listener) {
        this.params.negativeText = text;
        this.params.negativeListener = listener;
        return this;
    }

    /**
     * 从字符串资源设置标题，并记录其键值
     */
    public AlertBuilder setTitle(int resId) {
        this.params.title = this.params.context.getResources().getText(resId);
        this.titleKey = StringResources.getString(this.params.context, resId);
        return this;
    }

    public AlertBuilder setTitle(CharSequence title, String key) {
        this.params.title = title;
        this.titleKey = key;
        return this;
    }

    /**
     * Read only by create(): 0 shows the single row, and any other value shows the dual row.
     */
    public AlertBuilder setButtonLayout(int buttonLayout) {
        this.params.buttonLayout = buttonLayout;
        return this;
    }

    public AlertBuilder setBoldTitle(boolean boldTitle) {
        this.boldTitle = boldTitle;
        return this;
    }

    // ==================== 调用方使用的别名 ====================
    /** Same as create(): the dialog comes back already showing. */
    public AlertDialog show() {
        return create();
    }

    public AlertBuilder setStyle(int buttonLayout) {
        return setButtonLayout(buttonLayout);
    }

    public AlertBuilder setButtonStyle(int buttonLayout) {
        return setButtonLayout(buttonLayout);
    }

    /**
     * It sets the button layout, just as setStyle and setButtonStyle do.
     */
    public AlertBuilder setMessageStyle(int buttonLayout) {
        return setButtonLayout(buttonLayout);
    }

    /**
     * A positive button with a style: any style but 0 moves both buttons to the styled branch of
     * create(), as setNegativeButton(int, boolean, listener) does.
     */
    public AlertBuilder setPositiveButton(int textResId, int style, DialogClickListener listener) {
        this.styledButtons = style != 0;
        return setPositiveButton(textResId, listener);
    }

    /** The one button of a message dialog: the positive one. */
    public AlertBuilder setSingleButton(int textResId, DialogClickListener listener) {
        return setPositiveButton(textResId, listener);
    }

    public AlertBuilder setStyledButton(int textResId, int style, DialogClickListener listener) {
        return setPositiveButton(textResId, style, listener);
    }

    public AlertBuilder setStyledPositiveButton(int textResId, int style, DialogClickListener listener) {
        return setPositiveButton(textResId, style, listener);
    }

    /**
     * This goes through setPositiveButton(int, int, listener), so it sets the positive text,
     * listener and styled flag and leaves neutralText unchanged. The two-argument overload is the
     * one that fills neutralText.
     */
    public AlertBuilder setNeutralButton(int textResId, int style, DialogClickListener listener) {
        return setPositiveButton(textResId, style, listener);
    }

    /**
     * The neutral button of the dual row; it only closes the dialog, so listener (callers pass
     * null) is not kept.
     */
    public AlertBuilder setNeutralButton(int textResId, DialogClickListener listener) {
        this.params.neutralText = this.params.context.getResources().getText(textResId);
        return this;
    }

    /** The message with every occurrence of highlight in bold. */
    public AlertBuilder setMessageWithHighlight(String message, String highlight) {
        android.text.SpannableString text = new android.text.SpannableString(message);
        // Matches are found without overlap, because each search resumes after the previous match.
        // For "a-b-a" with "a", the spans cover 0..1 and 4..5, and then indexOf returns -1. "aaa"
        // with "aa" yields only 0..2. An empty highlight adds no span, since indexOf would keep
        // returning 0. Neither argument may be null.
        for (int i = message.indexOf(highlight); i >= 0 && !highlight.isEmpty(); i = message.indexOf(highlight, i + highlight.length())) {
            text.setSpan(new android.text.style.StyleSpan(Typeface.BOLD), i, i + highlight.length(), android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The plain message string is passed as the key, so messageKey ends up holding the text
        // itself.
        return setMessage(text, message);
    }
}
