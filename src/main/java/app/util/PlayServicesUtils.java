package app.util;

import android.content.Context;

import androidx.core.os.UserManagerCompat;

/**
 * Whether stored data may be read yet: true once the user has unlocked the device after boot.
 */
public class PlayServicesUtils {
    public static boolean isAvailable(Context context) {
        return UserManagerCompat.isUserUnlocked(context);
    }
}
