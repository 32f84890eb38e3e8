/*
 * Shows a full-width, bottom-anchored AlertDialog for editing a password, built from the
 * SettingsRowBinding layout. show() fills the field, styles the rows and wires the handlers.
 * labelText closes the dialog without notifying anyone. valueText closes it and reports either the
 * entered text or a cancellation to the PasswordEditListener. iconImage flips a show-password flag
 * kept in AppPrefs, so visibility carries over to later dialogs, and rowOne copies the text to the
 * clipboard. A one-shot Timer raises the soft keyboard 150 ms after the field takes focus.
 */
package app.dialog2;

import app.dialog.ToastBuilder;
import app.ui.binding.SettingsRowBinding;
import app.util.AppPrefs;
import app.util.AppUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;

import com.obrevio.tinyscanfree.R;

import java.util.Timer;
import java.util.TimerTask;

public class PasswordEditDialog {

    private Activity activity;
    private AppPrefs prefs;
    private Typeface typeface;
    private String pendingText;

    /**
     * Which callback fires depends on the confirm tap: onPasswordEntered gets non-empty text, and
     * onCancelled covers empty text or the switch being off. Closing through labelText calls
     * neither.
     */
    public interface PasswordEditListener {
        void onPasswordEntered(String password);
        void onCancelled();
    }

    /**
     * The Activity supplies resources, the layout inflater, the window manager and the clipboard
     * service for everything show() builds.
     */
    public PasswordEditDialog(Activity activity) {
        this.activity = activity;
        this.prefs = new AppPrefs(activity);
        this.typeface = AppUtils.getRobotoMedium(activity);
    }

    /**
     * GradientDrawable reads corner radii as x/y pairs in the order top-left, top-right,
     * bottom-right, bottom-left. The first four entries give the top corners 8dp and the last four
     * are zero, so the sheet sits flat against the bottom of the screen.
     */
    private Drawable createTopRoundedBackground() {
        int radius = AppUtils.dpToPx(activity, 8f);

        int fillColor = activity.getResources().getColor(R.color.white);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(fillColor);
        int topRadius = radius;
        int bottomRadius = 0;
        drawable.setCornerRadii(new float[]{topRadius, topRadius, topRadius, topRadius, bottomRadius, bottomRadius, bottomRadius, bottomRadius});

        return drawable;
    }

    /**
     * All eight radii are equal, giving uniform 8dp corners on a light grey fill. Each call builds
     * a new drawable, so the three rows never share one instance.
     */
    private Drawable createRoundedBackground() {
        int radius = AppUtils.dpToPx(activity, 8f);

        int fillColor = activity.getResources().getColor(R.color.color_F7F7F7);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(fillColor);
        drawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});

        return drawable;
    }

    public void show(String defaultText, PasswordEditListener listener) {
        this.pendingText = defaultText;

        SettingsRowBinding binding = SettingsRowBinding.inflate(activity.getLayoutInflater());
        AlertDialog dlg = new AlertDialog.Builder(activity).setView(binding.getRoot()).create();
        // The window is adjusted only after show(), once the dialog has created the window those
        // attributes belong to.
        dlg.show();

        Window win = dlg.getWindow();
        // A transparent window background hides the default dialog frame, so only
        // containerLayout's rounded drawable shows.
        win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        win.setGravity(Gravity.BOTTOM);

        // The dialog width is set to the display's full pixel width; for example, a 1080 px wide
        // display gives a 1080 px wide dialog.
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int w = dm.widthPixels;
        WindowManager.LayoutParams params = win.getAttributes();
        params.width = w;
        win.setAttributes(params);

        binding.arrowText.setTypeface(typeface);
        binding.valueText.setTypeface(typeface);
        binding.containerLayout.setBackground(createTopRoundedBackground());
        binding.rowOne.setBackground(createRoundedBackground());
        binding.rowFour.setBackground(createRoundedBackground());
        binding.rowThree.setBackground(createRoundedBackground());

        // The starting visibility comes from the saved preference. HideReturnsTransformationMethod
        // shows the text in plain form, while PasswordTransformationMethod masks it.
        if(prefs.getShowPassword()){
            binding.inputField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            binding.iconImage.setImageResource(R.drawable.ic_open_eye);
        } else {
            binding.iconImage.setImageResource(R.drawable.ic_close_eye);
            binding.inputField.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        // For null or empty input the field keeps its inflated contents. Otherwise the cursor goes
        // after the last character.
        if (!TextUtils.isEmpty(defaultText)) {
            binding.inputField.setText(defaultText);
            binding.inputField.setSelection(defaultText.length());
        }

        // The switch is checked before its change listener is attached further down, so rowTwo
        // keeps its inflated visibility until the user flips the switch.
        binding.toggleSwitch.setChecked(true);

        binding.labelText.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Log.e("cancelTv>>>", ">>>>>>>>>>>>>");
                AppUtils.hideKeyboard(activity, binding.inputField.getWindowToken());
                if (dlg != null) {
                    dlg.dismiss();
                }
            }
        });

        // The keyboard is hidden before the dialog closes. With the switch on, non-empty text goes
        // to onPasswordEntered and empty text to onCancelled; with the switch off, onCancelled is
        // always called. The text is read from the binding after dismiss(), since the views are
        // still held here.
        binding.valueText.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                AppUtils.hideKeyboard(activity, binding.inputField.getWindowToken());
                if (binding.toggleSwitch.isChecked()) {
                    if (dlg != null) {
                        dlg.dismiss();
                    }

                    if (!TextUtils.isEmpty(binding.inputField.getText().toString())) {
                        if (listener != null) {
                            listener.onPasswordEntered(binding.inputField.getText().toString());
                        }
                    } else {
                        if (listener != null) {
                            listener.onCancelled();
                        }
                    }
                } else {
                    if (dlg != null) {
                        dlg.dismiss();
                    }
                    if (listener != null) {
                        listener.onCancelled();
                    }
                }
            }
        });
        // The saved flag is updated together with the icon and transformation method, so the next
        // dialog opens in the same state. The cursor is moved back to the end after the
        // transformation method changes.
        binding.iconImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(prefs.getShowPassword()){
                    prefs.setShowPassword(false);
                    binding.iconImage.setImageResource(R.drawable.ic_close_eye);
                    binding.inputField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    binding.iconImage.setImageResource(R.drawable.ic_open_eye);
                    prefs.setShowPassword(true);
                    binding.inputField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                binding.inputField.setSelection(binding.inputField.getText().toString().length());
            }
        });
        // Copies the current text as plain clip data under the label "Label", then shows a
        // confirmation toast.
        binding.rowOne.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Label", binding.inputField.getText().toString());
                clipboard.setPrimaryClip(clip);
                ToastBuilder toast = new ToastBuilder(activity, R.string.text_copied_to_clipboard);
                toast.show();
            }
        });

        // The switch affects only rowTwo's visibility here. Its checked state is read again when
        // valueText is tapped.
        binding.toggleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    binding.rowTwo.setVisibility(View.VISIBLE);
                } else {
                    binding.rowTwo.setVisibility(View.GONE);
                }
            }
        });

        // Focus is requested at once, and the keyboard call runs 150 ms later on the Timer's
        // thread. Cancelling the Timer inside its own task lets that thread end after the single
        // run.
        binding.inputField.requestFocus();
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                AppUtils.showKeyboard(activity, binding.inputField);
                timer.cancel();
            }
        }, 150);
    }
}
