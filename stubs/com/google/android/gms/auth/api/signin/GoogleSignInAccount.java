// Stand-in for Google Sign-In's account (com.google.android.gms.auth.api.signin): the stand-in
// never signs an account in, so none is ever made.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

public abstract class GoogleSignInAccount {
    public abstract String getIdToken();

    public abstract Account getAccount();
}
