/*
 * Shows a message as a Toast with a custom rounded view. The constructors take the message, as a
 * resource or as text, and optionally a duration; the setters store width and gravity in a
 * DialogParams. show() builds the view from those values, attaches it to a Toast made with empty
 * text and shows it. Gravity only picks which bars appear and which margin is set, and show()
 * never passes it to the Toast.
 */
package app.dialog;

import app.ui.binding.ToastBinding;
import app.dialog.DialogParams;
import app.util.ViewUtils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

public class ToastBuilder {
    // ==================== 字段区 ====================
    private DialogParams params = new DialogParams();

    // ==================== 构造区 ====================
    public ToastBuilder(Context context, int messageResId) {
        this.params.context = context;
        this.params.message = context.getResources().getText(messageResId);
    }

    public ToastBuilder(Context context, int messageResId, int duration) {
        this.params.context = context;
        this.params.message = context.getResources().getText(messageResId);
        // The duration goes straight to Toast.makeText. Constructors without it leave whatever
        // value DialogParams holds.
        this.params.duration = duration;
    }

    public ToastBuilder(Context context, CharSequence message) {
        this.params.context = context;
        this.params.message = message;
    }

    public ToastBuilder(Context context, CharSequence message, int duration) {
        this.params.context = context;
        this.params.message = message;
        this.params.duration = duration;
    }

    // ==================== 业务区 ====================
    public ToastBuilder setFullWidth(boolean fullWidth) {
        this.params.fullWidth = fullWidth;
        return this;
    }

    public ToastBuilder setGravity(int gravity) {
        this.params.gravity = gravity;
        return this;
    }

    public Toast show() {
        ToastBinding binding = ToastBinding.inflate(LayoutInflater.from(this.params.context));
        LinearLayout root = binding.getRoot();
        int backgroundColor = this.params.context.getResources().getColor(2131101073);
        binding.contentLayout.setBackground(ViewUtils.createRoundedDrawable(backgroundColor, 1, ViewUtils.dpToPx(this.params.context, 8.0f)));
        // Unlike PopupBuilder, the title goes to titleText and the message to messageText. The 8
        // dp gap is added only when both are present.
        if (TextUtils.isEmpty(this.params.title)) {
            binding.titleText.setVisibility(View.GONE);
        } else {
            binding.titleText.setVisibility(View.VISIBLE);
            binding.titleText.setText(this.params.title);
        }

        binding.messageText.setText(this.params.message);
        if (!TextUtils.isEmpty(this.params.title) && !TextUtils.isEmpty(this.params.message)) {
            LinearLayout.LayoutParams messageParams = (LinearLayout.LayoutParams) binding.messageText.getLayoutParams();
            messageParams.topMargin = ViewUtils.dpToPx(this.params.context, 8.0f);
            binding.messageText.requestLayout();
        }

        // iconRes of -1 means no icon. Position 1 puts the icon left of the message, 2 left of the
        // title, and 3 in the image view; the bounds are set because setCompoundDrawables uses
        // them as they are.
        if (this.params.iconPosition != 0 && this.params.iconRes != -1) {
            Drawable iconDrawable = ResourcesCompat.getDrawable(this.params.context.getResources(), this.params.iconRes, null);
            iconDrawable.setBounds(0, 0, iconDrawable.getIntrinsicWidth(), iconDrawable.getIntrinsicHeight());
            if (this.params.iconPosition == 1) {
                binding.messageText.setCompoundDrawables(iconDrawable, null, null, null);
                binding.messageText.setCompoundDrawablePadding(ViewUtils.dpToPx(this.params.context, 16.0f));
            } else if (this.params.iconPosition == 2) {
                binding.titleText.setCompoundDrawables(iconDrawable, null, null, null);
                binding.titleText.setCompoundDrawablePadding(ViewUtils.dpToPx(this.params.context, 8.0f));
            } else if (this.params.iconPosition == 3) {
                binding.iconImage.setVisibility(View.VISIBLE);
                binding.iconImage.setImageDrawable(iconDrawable);
            }
        }

        LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) binding.contentLayout.getLayoutParams();
        // Same width rule as PopupBuilder: the screen width minus horizontalMargin dp on each
        // side, with 14 dp padding instead of 8.
        if (this.params.fullWidth) {
            int screenWidth = this.params.context.getResources().getDisplayMetrics().widthPixels;
            contentParams.width = screenWidth - ViewUtils.dpToPx(this.params.context, this.params.horizontalMargin * 2);
            contentParams.leftMargin = ViewUtils.dpToPx(this.params.context, this.params.horizontalMargin);
            contentParams.rightMargin = ViewUtils.dpToPx(this.params.context, this.params.horizontalMargin);
            binding.contentLayout.setPadding(
                    ViewUtils.dpToPx(this.params.context, 16.0f), ViewUtils.dpToPx(this.params.context, 14.0f),
                    ViewUtils.dpToPx(this.params.context, 16.0f), ViewUtils.dpToPx(this.params.context, 14.0f));
        } else {
            binding.contentLayout.setPadding(
                    ViewUtils.dpToPx(this.params.context, 16.0f), ViewUtils.dpToPx(this.params.context, 8.0f),
                    ViewUtils.dpToPx(this.params.context, 16.0f), ViewUtils.dpToPx(this.params.context, 8.0f));
        }

        // Exact TOP shows only the top bar and uses bottomOffset, when nonzero, as the top margin,
        // otherwise 70 dp. Exact CENTER shows both bars with no added margin. Any other value,
        // combined gravities included, shows only the bottom bar with bottomOffset or 88 dp as the
        // bottom margin.
        if (this.params.gravity == Gravity.TOP) {
            binding.topBar.setVisibility(View.VISIBLE);
            binding.bottomBar.setVisibility(View.GONE);
            if (this.params.bottomOffset != 0) {
                contentParams.topMargin = ViewUtils.dpToPx(this.params.context, this.params.bottomOffset);
            } else {
                contentParams.topMargin = ViewUtils.dpToPx(this.params.context, 70.0f);
            }
        } else if (this.params.gravity == Gravity.CENTER) {
            binding.bottomBar.setVisibility(View.VISIBLE);
            binding.topBar.setVisibility(View.VISIBLE);
        } else {
            binding.bottomBar.setVisibility(View.VISIBLE);
            binding.topBar.setVisibility(View.GONE);
            if (this.params.bottomOffset != 0) {
                contentParams.bottomMargin = ViewUtils.dpToPx(this.params.context, this.params.bottomOffset);
            } else {
                contentParams.bottomMargin = ViewUtils.dpToPx(this.params.context, 88.0f);
            }
        }

        binding.contentLayout.requestLayout();
        // The empty text is never seen, because setView(root) replaces the standard view and the
        // custom view carries the message.
        Toast toast = Toast.makeText(this.params.context, "", this.params.duration);
        toast.setView(root);
        toast.show();
        return toast;
    }

    /** Same as show(). */
    public Toast create() {
        return show();
    }
}
