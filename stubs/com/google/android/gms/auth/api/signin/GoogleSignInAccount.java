// Stand-in for Google Sign-In's account (com.google.android.gms.auth.api.signin): the Google
// account the sign-in stand-in hands the app, by its email.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

public final class GoogleSignInAccount {
    private final String email;

    GoogleSignInAccount(String email) {
        this.email = email;
    }

    /** The sign-in's token for the account ("local:" + the email, as GoogleAuthUtil's tokens). */
    public String getIdToken() {
        return "local:" + email;
    }

    public Account getAccount() {
        return new Account(email, "com.google");
    }
}
