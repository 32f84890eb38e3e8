// Stand-in for Google Sign-In's client (com.google.android.gms.auth.api.signin): its intent names
// the sign-in screen (the account picker), whose answer GoogleSignIn reads.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {
    GoogleSignInClient() {
    }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }
}
