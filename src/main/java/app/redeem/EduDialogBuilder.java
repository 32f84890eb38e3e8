/*
 * Builds an education dialog from an inflated binding and shows it right away, but only when the
 * context is an Activity that is not finishing or destroyed. It then styles the card, underlines
 * the first button's label, wires three buttons and stretches the window to the screen width. Each
 * button dismisses the dialog first. The "great" and "share" buttons also log an event, and
 * "share" opens a plain-text share chooser. Any exception during building is printed, and create
 * then returns whatever dialog existed at that moment: null if the failure came before
 * builder.create.
 */
package app.redeem;

import app.ui.binding.EduDialogBinding;

import app.util.AnalyticsEvent;
import app.util.AppPrefs;
import app.util.AppUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.obrevio.login.AccountDialogs;
import com.obrevio.tinyscanfree.R;

/**
 * Builds and shows the education dialog. Set the options before create, because they are read
 * only when the dialog is created.
 */
public class EduDialogBuilder {
    /**
     * Used for inflation, resources, logging and starting the share chooser, including inside the
     * click listeners.
     */
    private Context context;
    /**
     * Assigned only inside create, and only when the context is an Activity. Otherwise it stays
     * null.
     */
    private Activity activity;
    /**
     * Both flags default to true and are copied onto the dialog only inside create.
     */
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;
    private Typeface typeface;

    /**
     * Created during create, after the dialog may already be showing.
     */
    private AppPrefs analytics;

    public EduDialogBuilder(Context context) {
        super();
        this.context = context;
    }

    /**
     * The dialog is shown before styling and listeners are applied, so those steps change a dialog
     * that may already be visible.
     */
    public AlertDialog create() {
        AlertDialog dialog = null;

        try {
            // 将布局文件添加到AlertDialog中
            EduDialogBinding dialogBinding = EduDialogBinding.inflate(LayoutInflater.from(context));

            RelativeLayout dialogLayout = dialogBinding.getRoot();
            // 构建AlertDialog对象并设置相关属性
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(dialogLayout);
            // From here on, a later exception still returns this dialog, possibly already shown
            // but only partly styled.
            dialog = builder.create();
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            // 显示Dialog
            if (context instanceof Activity) {

                activity = (Activity) context;
                // A context that is not an Activity, or one that is finishing or destroyed, gets a
                // built but unshown dialog that the caller must show.
                if (!activity.isFinishing()
                        && !activity.isDestroyed()) {
                    dialog.show();
                }
            }
            typeface = AppUtils.getRobotoMedium(context);

            analytics = new AppPrefs(context);

            int color = ContextCompat.getColor(context, R.color.background_dark_green);
            // The same green is passed in both color positions, together with 1 dp and 12 dp sizes
            // converted to pixels and white.
            dialogBinding.contentLayout.setBackground(AppUtils.createRoundDrawable(
                    color,
                    AppUtils.dpToPx(context, 1),
                    color,
                    AppUtils.dpToPx(context, 12),
                    Color.WHITE
            ));
            // The cast requires contentLayout to sit inside a RelativeLayout. Otherwise the outer
            // catch ends create early, skipping the listeners and window setup.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dialogBinding.contentLayout.getLayoutParams();
            params.width = AppUtils.dpToPx(context, 288);
            // After setting the background and dimensions, request layout
            dialogBinding.contentLayout.requestLayout();
            // Set the title typeface
            dialogBinding.titleText.setTypeface(typeface);

            String inviteText =context.getResources().getString(R.string.invite_description_dialog_title);
            SpannableString spannableString = new SpannableString(inviteText);
            UnderlineSpan underlineSpan = new UnderlineSpan();
            // The underline covers the whole label, from 0 to its length. EXCLUSIVE_EXCLUSIVE
            // keeps text inserted at either edge from being underlined.
            spannableString.setSpan(underlineSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            dialogBinding.greatButton.setText(spannableString);

            // Anonymous listeners can capture only effectively final locals, and dialog is
            // reassigned above, so a final copy is needed.
            final AlertDialog currentDialog = dialog;
            // 设置确定按钮的点击事件
            dialogBinding.greatButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentDialog.dismiss();
                    AccountDialogs.logEvent(AnalyticsEvent.edu_great.name(), context);

                    // This replaces analytics only when it is still null.
                    if (null != activity && null == analytics) {
                        analytics = new AppPrefs(activity);
                    }
                }
            });
            // 设置分享按钮的点击事件
            dialogBinding.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentDialog.dismiss();
                    AccountDialogs.logEvent(AnalyticsEvent.edu_share.name(), context);
                    // The shared text is the localized invite text, followed by a fixed link on a
                    // second line.
                    String shareContent = context.getResources().getString(R.string.invite_dialog_text) + "\n" +
                            "https://play.google.com/store/apps/details?id=com.example.docapp";
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_TEXT, shareContent);
                    intent.setType("text/plain");
                    // The chooser title comes from a string resource. The listener runs after
                    // create has returned, so a failure here is outside create's try block.
                    context.startActivity(Intent.createChooser(intent, context.getResources().getString(R.string.choose_share_method)));

                }
            });
            // 设置取消按钮的点击事件
            dialogBinding.closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentDialog.dismiss();

                }
            });
            Window dialogWindow = dialog.getWindow();
            // A transparent window background lets only the rounded card drawable show, not the
            // default dialog frame.
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int mDisplayWidth = dm.widthPixels;
            WindowManager.LayoutParams p = dialogWindow.getAttributes();
            // The window width is set to the full display width in pixels, while the card inside
            // stays at its own fixed width.
            p.width = mDisplayWidth;
            dialogWindow.setAttributes(p);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * Returns this for chaining. The value takes effect only on the next create call.
     */
    public EduDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public EduDialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }
}
