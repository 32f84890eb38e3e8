package app.util;

import android.util.Log;

/**
 * Debug logging of the sync steps.
 */
public class LogUtil {
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
