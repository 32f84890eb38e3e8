// Stand-in for Firebase Authentication's AuthResult (com.google.firebase.auth): the result of a
// sign-in, which the stand-in never gives.
package com.google.firebase.auth;

public interface AuthResult {
    AuthCredential getCredential();
}
