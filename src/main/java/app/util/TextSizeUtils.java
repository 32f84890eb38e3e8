package app.util;

import android.content.Context;

/**
 * Shows a text size held in pixels as the whole number of sp the user picked.
 */
public class TextSizeUtils {
    public static int formatTextSize(Context context, float sizePx) {
        return Math.round(sizePx / context.getResources().getDisplayMetrics().scaledDensity);
    }
}
