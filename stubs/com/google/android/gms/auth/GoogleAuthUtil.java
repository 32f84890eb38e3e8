// Stand-in for Google's token service (com.google.android.gms.auth.GoogleAuthUtil), part of the
// sign-in service that is not rebuilt here: a signed-in account's token is "local:" + its email,
// which the cloud-drive stand-in (server/CloudDriveServer) takes for that account. The Drive
// client's credential (google-api-client-android's GoogleAccountCredential) asks it for tokens.
package com.google.android.gms.auth;

import android.content.Context;

public final class GoogleAuthUtil {
    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, String accountName, String scope) throws GoogleAuthException {
        if (accountName == null) {
            throw new GoogleAuthException("No account is signed in");
        }
        return "local:" + accountName;
    }

    /** A refused token is forgotten; the next one is the same, as this service keeps no other. */
    public static void clearToken(Context context, String token) {
    }
}
