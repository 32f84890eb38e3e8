package app.util;

import android.app.Activity;

import com.onedrive.sdk.core.ClientException;

/**
 * Told how a OneDrive sign-in ended, for the screen that started it.
 */
public abstract class OneDriveCallback<T> {
    protected final Activity activity;

    public OneDriveCallback(Activity activity) {
        this.activity = activity;
    }

    public abstract void onSuccess(T result);

    public abstract void onFailure(ClientException error);
}
