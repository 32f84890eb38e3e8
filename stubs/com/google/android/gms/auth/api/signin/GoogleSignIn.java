// Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin.GoogleSignIn): the sign-in
// service is not rebuilt here. Its account picker holds the one local account: whatever the
// sign-in screen returns, that account is signed in, and it stays the last signed-in account.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    private static final String LOCAL_ACCOUNT = "owner@localhost";

    private static GoogleSignInAccount signedIn;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    /** The account signed in last, or null when none has. */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return signedIn;
    }

    /** The sign-in screen's answer: the local account. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        signedIn = new GoogleSignInAccount(LOCAL_ACCOUNT);
        return Tasks.forResult(signedIn);
    }
}
