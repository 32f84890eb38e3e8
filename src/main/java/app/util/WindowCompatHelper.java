package app.util;

import android.os.Build;
import android.view.WindowManager;

/**
 * Window attributes that only newer systems have.
 */
public class WindowCompatHelper {
    /**
     * Sets how the window is laid out around a display cutout (1 = into the short edges).
     */
    public static void setCutoutMode(WindowManager.LayoutParams lp, int mode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            lp.layoutInDisplayCutoutMode = mode;
        }
    }
}
