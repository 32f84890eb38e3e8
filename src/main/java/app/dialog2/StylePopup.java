package app.dialog2;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.binding.StyleBinding;

/**
 * The text-style panel of the blank-page editor: "B" and "I" toggles. The style state is a
 * Typeface style (0 normal, 1 bold, 2 italic, 3 both); a toggle applies it to the editor's text
 * and tells the listener. The panel is the inflated stub, shown and hidden in place.
 */
public class StylePopup {
    private final View panel;
    private final EditText editor;
    private final StyleListener listener;
    private final TextView boldButton;
    private final TextView italicButton;
    private int styleState = Typeface.NORMAL;
    private boolean showing;

    public interface StyleListener {
        void onStyleChanged(int style);
    }

    public StylePopup(Activity activity, View anchor, EditText editor, StyleBinding binding, StyleListener listener) {
        this.panel = binding.getRoot();
        this.editor = editor;
        this.listener = listener;
        LinearLayout row = new LinearLayout(activity);
        row.setGravity(Gravity.CENTER);
        boldButton = addToggle(activity, row, "B", Typeface.BOLD);
        italicButton = addToggle(activity, row, "I", Typeface.ITALIC);
        binding.getRoot().addView(row);
        panel.setOnClickListener(v -> {
        });
        show();
    }

    private TextView addToggle(Activity activity, LinearLayout row, String label, int flag) {
        int pad = Math.round(12 * activity.getResources().getDisplayMetrics().density);
        TextView button = new TextView(activity);
        button.setText(label);
        button.setTextSize(18f);
        button.setTypeface(Typeface.defaultFromStyle(flag));
        button.setPadding(pad, pad, pad, pad);
        button.setOnClickListener(v -> {
            setStyle(styleState ^ flag);
            if (listener != null) {
                listener.onStyleChanged(styleState);
            }
        });
        row.addView(button);
        return button;
    }

    /** Sets the state (a Typeface style), marks the toggles and applies it to the editor. */
    public void setStyle(int style) {
        styleState = style;
        boldButton.setTextColor((style & Typeface.BOLD) != 0 ? Color.parseColor("#FF2F6BFF") : Color.BLACK);
        italicButton.setTextColor((style & Typeface.ITALIC) != 0 ? Color.parseColor("#FF2F6BFF") : Color.BLACK);
        editor.setTypeface(Typeface.create(editor.getTypeface(), style));
    }

    public int getStyleState() {
        return styleState;
    }

    public void show() {
        showing = true;
        panel.setVisibility(View.VISIBLE);
    }

    public void hide() {
        showing = false;
        panel.setVisibility(View.GONE);
    }

    public boolean isShowing() {
        return showing;
    }
}
