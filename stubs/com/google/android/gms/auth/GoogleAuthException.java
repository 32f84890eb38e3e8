// Stand-in for Google's token service's failure (com.google.android.gms.auth), which the Drive
// client's credential catches.
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {
    public GoogleAuthException(String message) {
        super(message);
    }
}
