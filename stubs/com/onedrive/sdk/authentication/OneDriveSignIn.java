// Stand-in for OneDrive's sign-in (a Microsoft account's approval on Microsoft's sign-in page),
// which can't be had here: it hands the app the one local account, as the sign-in page would once
// its owner signed in, as the account's token ("local:" + the email), which the cloud-drive
// stand-in (server/CloudDriveServer) takes for that account.
package com.onedrive.sdk.authentication;

import android.app.Activity;

public final class OneDriveSignIn {
    private static final String LOCAL_ACCOUNT = "owner@localhost";

    private OneDriveSignIn() {
    }

    /** The signed-in account's access token. */
    public static String signIn(Activity activity) {
        return "local:" + LOCAL_ACCOUNT;
    }
}
