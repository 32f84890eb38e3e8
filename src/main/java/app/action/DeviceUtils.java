package app.action;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;

import com.obrevio.tinyscanfree.MyApplication;

import java.util.Locale;

/**
 * Device and theme answers shared by the screens. The app's theme is the white (light) one when
 * MyApplication.whitetheme is set, the dark one otherwise.
 */
public class DeviceUtils {

    public static boolean isNightMode() {
        return !MyApplication.whitetheme;
    }

    public static boolean isDarkMode() {
        return isNightMode();
    }

    public static boolean isLightMode() {
        return MyApplication.whitetheme;
    }

    public static boolean isPad() {
        return MyApplication.getInstance() != null && MyApplication.getInstance().isPad();
    }

    public static boolean isTablet() {
        return isPad();
    }

    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    public static void applyWhiteTheme() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    public static void applyDarkTheme() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
    }
}
