package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Writes the default capture settings into the settings file once, for installs that predate
 * them. A value already stored is kept.
 */
public class DefaultSettings {
    public static void apply(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("TinyScanPro", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        if (!prefs.contains("pagesize")) {
            editor.putInt("pagesize", 1);
        }
        if (!prefs.contains("processid")) {
            editor.putInt("processid", 2);
        }
        if (!prefs.contains("saveoriginalpic")) {
            editor.putBoolean("saveoriginalpic", true);
        }
        editor.apply();
    }
}
