// Stand-in for the Dropbox Android SDK's sign-in (com.dropbox.core.android.Auth), which opens the
// Dropbox app or a browser to approve the app: no such app or browser is here. A run approves the
// sign-in for a Dropbox account it holds with approve(token, uid); startOAuth2Authentication then
// completes it, and the app reads the token when it resumes, as after the real sign-in.
package com.dropbox.core.android;

import android.content.Context;

public class Auth {
    private static String approvedToken;
    private static String approvedUid;
    private static String token;
    private static String uid;

    /** The account the next sign-in returns, as if its owner approved the app in Dropbox. */
    public static void approve(String accessToken, String userId) {
        approvedToken = accessToken;
        approvedUid = userId;
    }

    public static void startOAuth2Authentication(Context context, String appKey) {
        token = approvedToken;
        uid = approvedUid;
    }

    public static String getOAuth2Token() {
        return token;
    }

    public static String getUid() {
        return uid;
    }
}
