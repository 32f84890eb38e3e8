// Stand-in for Firebase Authentication's FirebaseUser (com.google.firebase.auth): the stand-in
// signs nobody in, so no user is ever made.
package com.google.firebase.auth;

public abstract class FirebaseUser {
    public abstract String getEmail();
}
