/*
 * Thin static wrappers passing a tag and message straight to Android's error, verbose and warning
 * logs.
 */
package com.obrevio.syncsdk.utils;

import android.util.Log;

public class LogUtils {

    public static void LogE(String tag, String data) {
        Log.e(tag, data);

    }

    public static void LogV(String tag, String data) {
        Log.v(tag, data);

    }

    public static void Logw(String tag, String data) {
        Log.w(tag, data);

    }

}
