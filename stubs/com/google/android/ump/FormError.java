// Stand-in for UMP's FormError (com.google.android.ump): why a consent step did not happen.
package com.google.android.ump;

public class FormError {
    private final String message;

    public FormError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
