/*
 * Builds, in code, a full-width dialog pinned to the bottom of the window, with a message column
 * and a tappable action label, and starts a main-thread timer each time the dialog is shown. The
 * message is resolved once in the constructor. note is read only inside create, so it must be set
 * before create is called. actionListener is read when the label is tapped, so setting it after
 * create still takes effect.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obrevio.tinyscanfree.R;

/**
 * A toast with an action: a dark bar near the bottom of the screen with the message and a "View"
 * button, which closes by itself after duration ms. The button calls the action listener.
 * It does not take the focus from the screen below.
 */
public class ToastDialog {
    private final Context context;
    private final CharSequence message;
    private final long duration;
    private ToastActionListener actionListener;
    /** A second, smaller line under the message; none when null. */
    CharSequence note;

    /**
     * getText throws Resources.NotFoundException for an unknown id, so a bad messageResId fails
     * here rather than in create.
     */
    public ToastDialog(Context context, int messageResId, long duration) {
        this.context = context;
        this.message = context.getResources().getText(messageResId);
        this.duration = duration;
    }

    public ToastDialog setActionListener(ToastActionListener actionListener) {
        this.actionListener = actionListener;
        return this;
    }

    /** Builds the dialog; the caller shows it, and the timer starts when it is shown. */
    public Dialog create() {
        Dialog dialog = new Dialog(context, R.style.CustomDialog);
        float density = context.getResources().getDisplayMetrics().density;
        // This is 16 dp in pixels, rounded. At density 2.0, pad is 32 px and the vertical padding
        // pad / 2 is 16 px.
        int pad = Math.round(16 * density);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(pad, pad / 2, pad, pad / 2);
        bar.setBackgroundColor(Color.parseColor("#E6323232"));
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        if (note == null) {
            // Width 0 with weight 1 gives the message all the width left after the action label,
            // which keeps the label at the right end of the bar.
            bar.addView(text, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        } else {
            // With a note, the message and the note stack in one vertical column, and that column
            // takes the weighted width instead of the single TextView.
            LinearLayout lines = new LinearLayout(context);
            lines.setOrientation(LinearLayout.VERTICAL);
            lines.addView(text);
            TextView noteText = new TextView(context);
            noteText.setText(note);
            noteText.setTextColor(Color.parseColor("#FFFFD54F"));
            noteText.setTextSize(12f);
            lines.addView(noteText);
            bar.addView(lines, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        TextView action = new TextView(context);
        action.setText(R.string.toast_action_view);
        action.setTextColor(ContextCompat.getColor(context, android.R.color.holo_blue_light));
        action.setPadding(pad, pad / 2, 0, pad / 2);
        // With a listener, closing is left to it, since it receives the dialog. Without one, the
        // tap just dismisses.
        action.setOnClickListener(v -> {
            if (actionListener != null) {
                actionListener.onAction(dialog);
            } else {
                dialog.dismiss();
            }
        });
        bar.addView(action);
        dialog.setContentView(bar);
        Window window = dialog.getWindow();
        // The transparent window background means only the bar's own color is drawn.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        // Clearing the dim flag keeps the screen behind at full brightness.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // The timer starts on show, not on create, and every show posts a fresh one.
        dialog.setOnShowListener(d -> new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // Any non-Activity context counts as alive. A finishing Activity skips the dismiss.
            boolean hostAlive = !(context instanceof Activity) || !((Activity) context).isFinishing();
            // If the button already closed the dialog, isShowing is false and the timer does
            // nothing.
            if (dialog.isShowing() && hostAlive) {
                dialog.dismiss();
            }
        }, duration));
        return dialog;
    }
}
