/*
 * Wraps one SharedPreferences file as a process-wide singleton with typed getters and setters. The
 * first getInstance call opens the private preferences file with its context and keeps it in a
 * static field; later calls ignore their context. Getters fall back to 0, "" or the passed default
 * when a key is absent, and each setter writes one key and commits before returning.
 */
package com.obrevio.orderverify;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class PreferenceUtil {

    //存储在手机里面的文件名
    private static final String KEY = "event_preferences";

    /**
     * Static and shared by every caller; set only by the constructor.
     */
    private static SharedPreferences sharedPreferences;
    private static PreferenceUtil sharedPreferenceUtil;

    private PreferenceUtil(Context context) {
        SharedPreferences preference = context.getSharedPreferences(KEY,
                Context.MODE_PRIVATE);
        sharedPreferences = preference;
    }

    /**
     * The first context wins; later arguments are not used.
     */
    public static PreferenceUtil getInstance(Context context) {
        if (sharedPreferenceUtil==null){
            sharedPreferenceUtil = new PreferenceUtil(context);
        }

        return sharedPreferenceUtil;
    }

    public void clear() {
        // Removes every key in the file, including the stored device ID used by IDUtils.
        sharedPreferences.edit().clear().commit();
    }

    public Map<String, ?> getAll() {
        return sharedPreferences.getAll();
    }

    public boolean getBoolean(String key, boolean defValues) {
        return sharedPreferences.getBoolean(key, defValues);
    }

    public float getFloat(String key) {
        // Missing keys read as 0, the same as a stored 0, so use has() to tell them apart.
        return sharedPreferences.getFloat(key, 0);
    }

    public int getInt(String key) {
        return sharedPreferences.getInt(key, 0);
    }

    public long getLong(String key) {
        return sharedPreferences.getLong(key, 0);
    }

    /**
     * Returns "" for an absent key, and also when the preferences were never opened; IDUtils
     * treats "" as "no stored ID".
     */
    public String getString(String key) {
        SharedPreferences sharedPreferences = PreferenceUtil.sharedPreferences;
        if (sharedPreferences==null){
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
        // commit writes synchronously on the calling thread; its success flag is ignored here and
        // in the other setters.
        editor.commit();
    }

    public void putFloat(String key, float value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public void putString(String key,String value){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key,value);
        editor.commit();
    }
}
