// Stand-in for Firebase Authentication's OAuthCredential (com.google.firebase.auth): the token a
// provider sign-in gives, which the stand-in never does.
package com.google.firebase.auth;

public abstract class OAuthCredential extends AuthCredential {
    public abstract String getIdToken();
}
