package com.obrevio.login;

import android.app.Activity;
import android.widget.PopupWindow;

/**
 * Dims the screen behind a popup while it shows.
 */
public class WindowUtils {
    public static void dimBackground(PopupWindow popupWindow, Activity activity) {
        AccountDialogs.dimBackgroundWhile(popupWindow, activity);
    }
}
