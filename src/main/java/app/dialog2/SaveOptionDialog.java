/*
 * Shows a centered dialog from StatsPanelBinding that offers two save choices. Tapping valueTwo
 * reports SAVE_FIRST and tapping valueThree reports SAVE_ONLY to the given listener, and either
 * tap then closes the dialog. show() is a shorter name for showSaveOptionDialog. The dialog is
 * 340dp wide when the application reports isPad and 290dp wide otherwise.
 */
package app.dialog2;

import app.ui.binding.StatsPanelBinding;

import app.util.AppUtils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.obrevio.tinyscanfree.MyApplication;
import com.obrevio.tinyscanfree.R;

public class SaveOptionDialog {

    public interface OnSaveOptionListener {
        void onSaveOption(SaveOption option);
    }

    private final Activity activity;

    public SaveOptionDialog(Activity activity) {
        this.activity = activity;
    }

    public enum SaveOption {
        SAVE_FIRST,
        SAVE_ONLY
    }


    /**
     * The listener must not be null, since both taps call it without a check.
     */
    public void showSaveOptionDialog(final OnSaveOptionListener listener) {


        StatsPanelBinding binding = StatsPanelBinding.inflate(activity.getLayoutInflater());


        Dialog customDialog = new Dialog(activity, R.style.CenterDialog);
        customDialog.setContentView(binding.getRoot());


        customDialog.show();
        Window window = customDialog.getWindow();
        if (window != null) {
            // Zeroing the decor padding lets the content and the rounded background fill the width
            // set below.
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setBackgroundDrawableResource(R.drawable.rounded_full);
            WindowManager.LayoutParams params = window.getAttributes();
            if (MyApplication.getApplication(activity).isPad()) {
                params.width = AppUtils.dpToPx(activity, 340);
            } else {
                params.width = AppUtils.dpToPx(activity, 290);
            }
            window.setGravity(Gravity.CENTER);

            window.setAttributes(params);
        }
        // Both typefaces are loaded from assets on every call, and createFromAsset throws if the
        // named font file is absent.
        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-SemiBold.ttf");
        Typeface Regular = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Regular-14.ttf");
        Typeface Medium = AppUtils.getRobotoMedium(activity);
        binding.captionText.setTypeface(typeface);
        binding.valueOne.setTypeface(Regular);
        binding.valueTwo.setTypeface(Medium);
        binding.valueThree.setTypeface(Medium);


        binding.valueTwo.setOnClickListener(v -> {
            // The listener is called before dismissing, so it runs while the dialog is still on
            // screen.
            listener.onSaveOption(SaveOption.SAVE_FIRST);
            customDialog.dismiss();
        });

        binding.valueThree.setOnClickListener(v -> {
            listener.onSaveOption(SaveOption.SAVE_ONLY);
            customDialog.dismiss();
        });
    }

    public void show(OnSaveOptionListener listener) {
        showSaveOptionDialog(listener);
    }
}
