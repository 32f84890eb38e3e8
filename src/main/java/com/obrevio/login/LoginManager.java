package com.obrevio.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * What the main tab needs of the account: the prompts that lead to sign-in, event logging, and
 * the listeners told of logouts, login changes, the backup state and popups.
 */
public class LoginManager {
    private static LoginManager instance;

    private final List<LogoutListener> logoutListeners = new ArrayList<>();
    private Runnable backupListener;
    private Runnable popupListener;
    private LoginListener loginListener;

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public interface LogoutListener {
        void onLogout();

        default void onLoggedOut() {
            onLogout();
        }
    }

    public interface LoginListener {
        void onChanged();
    }

    public List<LogoutListener> getLogoutListeners() {
        return logoutListeners;
    }

    public void addLogoutListener(LogoutListener listener) {
        logoutListeners.add(listener);
    }

    public void setBackupListener(Runnable listener) {
        backupListener = listener;
    }

    public Runnable getBackupListener() {
        return backupListener;
    }

    public void setPopupListener(Runnable listener) {
        popupListener = listener;
    }

    public Runnable getPopupListener() {
        return popupListener;
    }

    public void setLoginListener(LoginListener listener) {
        loginListener = listener;
    }

    public LoginListener getLoginListener() {
        return loginListener;
    }

    public static void logEvent(String eventName, Context context) {
        AccountDialogs.logEvent(eventName, context);
    }

    public static void trackEvent(String eventName, Context context) {
        AccountDialogs.logEvent(eventName, context);
    }

    public static String getDeviceId(Context context) {
        return AccountDialogs.getUniqueDeviceId(context);
    }

    public static void setupPopup(PopupWindow popupWindow, Activity activity) {
        AccountDialogs.dimBackgroundWhile(popupWindow, activity);
    }

    /**
     * The prompts for a paying user, for one whose cloud data waits for an account, and for any
     * other user all lead to the sign-in screen.
     */
    public static void showProLoginDialog(Activity activity) {
        showSignInDialog(activity);
    }

    public static void showLoginDialog(Activity activity) {
        showSignInDialog(activity);
    }

    public static void showSignInDialog(Activity activity) {
        activity.startActivity(new Intent(activity, CheckLoginActivity.class));
    }
}
