// Stand-in for Firebase Authentication's AuthCredential (com.google.firebase.auth).
package com.google.firebase.auth;

public abstract class AuthCredential {
}
