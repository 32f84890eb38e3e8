/*
 * Runs Firebase Authentication's OAuth sign-in for the "apple.com" provider behind one lazily
 * created instance. configureAppleProvider builds the provider with the email and name scopes. It
 * must run before startAppleSignIn starts a fresh sign-in, because that path calls build() on the
 * stored builder. startAppleSignIn first attaches to any sign-in Firebase already has pending, and
 * only starts the provider's activity flow when there is none. Either way the outcome reaches the
 * caller through SignInCallback.
 */
package com.obrevio.login;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.OAuthProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class AppleSignInHelper {

    /**
     * Created on the first getInstance call and then reused. getInstance does no locking, so there
     * is one instance only while it is called from a single thread.
     */
    private static AppleSignInHelper instance = null;

    /**
     * Null until configureAppleProvider runs. Each call to that method replaces it with a new
     * builder.
     */
    private OAuthProvider.Builder authProvider;

    /**
     * The static method that controls the access to the singleton instance.
     */
    public static AppleSignInHelper getInstance() {
        if (instance == null) {
            instance = new AppleSignInHelper();
        }
        return instance;
    }

    public void configureAppleProvider() {
        //Request the email and name scopes
        authProvider = OAuthProvider.newBuilder("apple.com");
        // Double-brace initialisation makes an anonymous ArrayList subclass whose instance
        // initialiser adds both scopes.
        List<String> scopes = new ArrayList<String>() {
            {
                add("email");
                add("name");
            }
        };
        authProvider.setScopes(scopes);
    }

    public void startAppleSignIn(Activity activity, SignInCallback callback) {
        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        //A pending sign-in result is handled instead of starting a new sign-in
        Task<AuthResult> pendingResultTask = mAuth.getPendingAuthResult();
        // Non-null when Firebase already has a provider sign-in in progress, for example after the
        // activity was recreated mid-flow. Listening to that task avoids launching a second flow.
        if (pendingResultTask != null) {
            pendingResultTask.addOnSuccessListener(new OnSuccessListener<AuthResult>() {
                @Override
                public void onSuccess(AuthResult result) {
                    Log.d("TAG", "checkPending:onSuccess:" + result);
                    callback.onSuccess(result);
                }
            })
            .addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    Log.w("TAG", "checkPending:onFailure", e);
                    // Failures are handed to the callback on the UI thread, while success calls
                    // the callback directly on whatever thread the listener runs on.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailed(e.getMessage());
                        }
                    });
                }
            });
        } else {
            // A new OAuthProvider is built from the builder on every call. A null builder here
            // means configureAppleProvider was never called.
            mAuth
            .startActivityForSignInWithProvider(activity, authProvider.build())
            .addOnSuccessListener(
                    new OnSuccessListener<AuthResult>() {
                        @Override
                        public void onSuccess(AuthResult authResult) {
                            // Sign-in successful!
                            if (Objects.nonNull(callback)) {
                                callback.onSuccess(authResult);
                            }
                        }
                    })
            .addOnFailureListener(
                    new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            Log.w("TAG", "activitySignIn:onFailure", e);
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (Objects.nonNull(callback)) {
                                        callback.onFailed(e.getMessage());
                                    }
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Receives the sign-in outcome: onSuccess gets Firebase's AuthResult, and onFailed gets the
     * exception's message, which can be null.
     */
    public interface SignInCallback {

        void onSuccess(AuthResult result);

        void onFailed(String error);

    }

}
