// Stand-in for the Dropbox Android SDK's sign-in (com.dropbox.core.android.Auth), which opens the
// Dropbox app or a browser to approve the app: no such app or browser is here. The sign-in hands
// the app the one local account, as if its owner approved the app in Dropbox, and the app reads the
// token when it resumes, as after the real sign-in. The token ("local:" + the email) is what the
// cloud-drive stand-in (server/CloudDriveServer) takes for that account.
package com.dropbox.core.android;

import android.content.Context;

public class Auth {
    private static final String LOCAL_ACCOUNT = "owner@localhost";

    private static String token;
    private static String uid;

    public static void startOAuth2Authentication(Context context, String appKey) {
        token = "local:" + LOCAL_ACCOUNT;
        uid = "dbid:" + LOCAL_ACCOUNT;
    }

    public static String getOAuth2Token() {
        return token;
    }

    public static String getUid() {
        return uid;
    }
}
