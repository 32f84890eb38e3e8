package app.util;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Gives a string resource in English, whatever the device language, so that logged keys are the
 * same for every user.
 */
public class StringResources {
    public static String getString(Context context, int resId) {
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(Locale.ENGLISH);
        return context.createConfigurationContext(config).getResources().getString(resId);
    }
}
