/*
 * Shows a short message in a PopupWindow that closes itself after one second. The constructors set
 * the message, and the chained setters store width, gravity, offset and anchor in a DialogParams.
 * show() reads these once to style the inflated layout and place it, either through an anchor view
 * or on the Activity's decor view, and then schedules the dismiss. Title, icon, side margin and
 * bottom offset are read from DialogParams, but no setter in this class writes them.
 */
package app.dialog;

import app.ui.binding.ItemHeaderBinding;
import app.dialog.DialogParams;
import app.util.ViewUtils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.core.content.res.ResourcesCompat;

public class PopupBuilder {
    // ==================== 字段区 ====================
    private DialogParams params = new DialogParams();

    // ==================== 构造区 ====================
    public PopupBuilder(Context context, int messageResId) {
        this.params.context = context;
        this.params.message = context.getResources().getText(messageResId);
    }

    public PopupBuilder(Context context, CharSequence message) {
        this.params.context = context;
        this.params.message = message;
    }

    // ==================== 业务区 ====================
    public PopupBuilder setFullWidth(boolean fullWidth) {
        this.params.fullWidth = fullWidth;
        return this;
    }

    /**
     * The offset is used only when no anchor view is set, and show() then subtracts the content's
     * bottom padding from it.
     */
    public PopupBuilder setGravityAndOffset(int gravity, int offset) {
        this.params.gravity = gravity;
        this.params.yOffset = offset;
        return this;
    }

    public PopupBuilder setAnchorView(View anchorView) {
        this.params.anchorView = anchorView;
        return this;
    }

    public PopupWindow show() {
        ItemHeaderBinding binding = ItemHeaderBinding.inflate(LayoutInflater.from(this.params.context), null, false);
        LinearLayout root = binding.getRoot();
        int backgroundColor = this.params.context.getResources().getColor(2131101073);
        binding.contentLayout.setBackground(ViewUtils.createRoundedDrawable(backgroundColor, 1, ViewUtils.dpToPx(this.params.context, 8.0f)));
        // Here the title goes to subtitleText and the message to titleText. The 8 dp gap between
        // them is added only when both are present.
        if (TextUtils.isEmpty(this.params.title)) {
            binding.subtitleText.setVisibility(View.GONE);
        } else {
            binding.subtitleText.setVisibility(View.VISIBLE);
            binding.subtitleText.setText(this.params.title);
        }

        binding.titleText.setText(this.params.message);
        if (!TextUtils.isEmpty(this.params.title) && !TextUtils.isEmpty(this.params.message)) {
            LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) binding.titleText.getLayoutParams();
            titleParams.topMargin = ViewUtils.dpToPx(this.params.context, 8.0f);
            binding.titleText.requestLayout();
        }

        // iconRes of -1 means no icon. iconPosition 1 puts the icon left of the message, 2 puts it
        // left of the title, and 3 uses the separate image view; other nonzero values add nothing.
        if (this.params.iconPosition != 0 && this.params.iconRes != -1) {
            Drawable iconDrawable = ResourcesCompat.getDrawable(this.params.context.getResources(), this.params.iconRes, null);
            // The bounds are set to the intrinsic size because setCompoundDrawables draws a
            // drawable with the bounds it already has.
            iconDrawable.setBounds(0, 0, iconDrawable.getIntrinsicWidth(), iconDrawable.getIntrinsicHeight());
            if (this.params.iconPosition == 1) {
                binding.titleText.setCompoundDrawables(iconDrawable, null, null, null);
                binding.titleText.setCompoundDrawablePadding(ViewUtils.dpToPx(this.params.context, 16.0f));
            } else if (this.params.iconPosition == 2) {
                binding.subtitleText.setCompoundDrawables(iconDrawable, null, null, null);
                binding.subtitleText.setCompoundDrawablePadding(ViewUtils.dpToPx(this.params.context, 8.0f));
            } else if (this.params.iconPosition == 3) {
                binding.iconImage.setVisibility(View.VISIBLE);
                binding.iconImage.setImageDrawable(iconDrawable);
            }
        }

        LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) binding.contentLayout.getLayoutParams();
        // The content spans the screen minus horizontalMargin dp on each side. For example, on a
        // 1080 px screen with a margin that converts to 48 px, the width is 1080 - 96 = 984 px.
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

        // The comparison is exact, so only plain TOP or plain CENTER skip the bottom margin.
        // Combined values such as BOTTOM | CENTER_HORIZONTAL get bottomOffset, or 88 dp when it is
        // 0.
        if (this.params.gravity == Gravity.TOP || this.params.gravity == Gravity.CENTER) {
            // 不设置底部边距
        } else if (this.params.bottomOffset != 0) {
            contentParams.bottomMargin = ViewUtils.dpToPx(this.params.context, this.params.bottomOffset);
        } else {
            contentParams.bottomMargin = ViewUtils.dpToPx(this.params.context, 88.0f);
        }

        binding.contentLayout.requestLayout();
        binding.contentLayout.setLayoutParams(contentParams);
        // The window is full width, so contentLayout's own width and margins place the bubble
        // inside it.
        PopupWindow popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (this.params.anchorView != null) {
            // The content is measured unconstrained to get its height before it is shown, and y is
            // -height - 4 dp + 100 dp. With a height of 120 px and dpToPx giving 8 and 200 px, y
            // is 72. The anchor view only supplies the window token: showAtLocation positions the
            // popup in that window, not next to the anchor.
            binding.contentLayout.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int popupHeight = binding.contentLayout.getMeasuredHeight();
            int topMargin = ViewUtils.dpToPx(this.params.context, 4.0f);
            int extraOffset = ViewUtils.dpToPx(this.params.context, 100.0f);
            popupWindow.showAtLocation(this.params.anchorView, Gravity.TOP, 0, -popupHeight - topMargin + extraOffset);
        } else {
            // Without an anchor the context must be an Activity. yOffset is reduced by the bottom
            // padding, which is 8 dp or, at full width, 14 dp.
            popupWindow.showAtLocation(((Activity) this.params.context).getWindow().getDecorView(), this.params.gravity, 0, this.params.yOffset - binding.contentLayout.getPaddingBottom());
        }

        // 1 秒后，仅在宿主 Activity 仍存活时关闭弹窗
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // The no-argument Handler runs this on the Looper of the thread that called
                // show(). A context that is not a live Activity skips the dismiss, so the popup
                // stays open.
                if (params.context != null
                        && params.context instanceof Activity
                        && !((Activity) params.context).isFinishing()
                        && !((Activity) params.context).isDestroyed()) {
                    popupWindow.dismiss();
                }
            }
        }, 1000L);

        return popupWindow;
    }

    public PopupBuilder setAnchor(View anchorView) {
        return setAnchorView(anchorView);
    }

    public PopupBuilder setGravity(int gravity, int offset) {
        return setGravityAndOffset(gravity, offset);
    }

    /** The popup always closes itself one second after show(); this keeps the chain. */
    public PopupBuilder setAutoDismiss(boolean autoDismiss) {
        return this;
    }
}
