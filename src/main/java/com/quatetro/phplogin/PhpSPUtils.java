/*
 * Wraps one private SharedPreferences file, named by KEY, behind a process-wide instance.
 * getInstance creates that instance on first call, and its constructor fills the static
 * sharedPreferences, so every getter and setter depends on getInstance having run. Getters return
 * 0 or an empty string for missing keys. Setters use apply(), which updates memory at once and
 * writes to disk in the background.
 */
package com.quatetro.phplogin;

import android.content.Context;
import android.content.SharedPreferences;

public class PhpSPUtils {
    /**
     * Static and set only in the constructor. Only the first Context passed to getInstance is
     * used, and only to open this file; the Context itself is not kept.
     */
    private static SharedPreferences sharedPreferences;
    private static final String KEY = "android_php_sp";
    private static PhpSPUtils sharedPreferenceUtil;

    /**
     * Key names offered to callers; they are public and not final.
     */
    public static String PHP_USER_UID = "php_user_uid";
    public static String PHP_USER_PASSWORD = "php_user_password";

    private PhpSPUtils(Context context) {
        sharedPreferences = context.getSharedPreferences(KEY, context.MODE_PRIVATE);
    }

    public static PhpSPUtils getInstance(Context context) {
        // Later calls ignore their context and return the same instance.
        if (sharedPreferenceUtil == null) {
            sharedPreferenceUtil = new PhpSPUtils(context);
        }
        return sharedPreferenceUtil;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    public float getFloat(String key) {
        return sharedPreferences.getFloat(key, 0);
    }

    public int getInt(String key) {
        return sharedPreferences.getInt(key, 0);
    }

    public long getLong(String key) {
        return sharedPreferences.getLong(key, 0);
    }

    public String getString(String key) {
        // Returns "" when no instance has opened the file yet, rather than throwing.
        if (sharedPreferences == null) {
            return "";
        }
        return sharedPreferences.getString(key, "");
    }

    public boolean has(String key) {
        return sharedPreferences.contains(key);
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public void putFloat(String key, float value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

}
