package app.util;

import android.content.Context;

/**
 * The English text of a string resource, logged beside the text the user sees.
 */
public class ResourceUtils {
    public static String getLocalizedString(Context context, int resId) {
        return StringResources.getString(context, resId);
    }
}
