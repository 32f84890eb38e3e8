// Stand-in for Firebase Authentication (com.google.firebase.auth.FirebaseAuth): the sign-in
// service is not rebuilt here. Nobody is signed in, no sign-in is pending, and a provider sign-in
// fails.
package com.google.firebase.auth;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApiNotAvailableException;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** Null: no provider sign-in was started. */
    public Task<AuthResult> getPendingAuthResult() {
        return null;
    }

    public Task<AuthResult> startActivityForSignInWithProvider(Activity activity, OAuthProvider provider) {
        return Tasks.forException(new FirebaseApiNotAvailableException(
                "Sign-in with " + provider.getProviderId() + " is not available here"));
    }

    /** Null: nobody is signed in. */
    public FirebaseUser getCurrentUser() {
        return null;
    }
}
