/*
 * Keeps two app settings in a private SharedPreferences file named TinyScanProTwo: a flag for
 * whether the data-sync page was entered, and a stored version string. Access goes through one
 * lazily created instance.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPrefs2 {
    private static AppPrefs2 instance;
    private SharedPreferences prefs;

    /**
     * The first call builds the instance from the application context, so later calls ignore their
     * context and no Activity is kept alive.
     */
    public static AppPrefs2 getInstance(Context context) {
        if (instance == null) {
            instance = new AppPrefs2(context.getApplicationContext());
        }
        return instance;
    }

    public AppPrefs2(Context ctx) {
        if (ctx == null) {
            return;
        }
        prefs = ctx.getSharedPreferences("TinyScanProTwo", Context.MODE_PRIVATE);
    }

    public boolean isEnterSynDataPage() {
        return prefs.getBoolean("isEnterSynDataPage", false);
    }

    /**
     * Returns null until setLikeVersion has stored a value.
     */
    public String getLikeVersion() {
        return prefs.getString("isLikeVersion", null);
    }


    public void setEnterSynDataPage(boolean isEnterSynDataPage) {
        SharedPreferences.Editor editor =  prefs.edit();
        editor.putBoolean("isEnterSynDataPage", isEnterSynDataPage);
        editor.commit();
    }

    public void setLikeVersion(String version) {
        SharedPreferences.Editor editor =  prefs.edit();
        editor.putString("isLikeVersion", version);
        editor.commit();
    }
}
