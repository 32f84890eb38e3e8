// Stand-in for Realm's AppException (io.realm.mongodb): a failed login or app call.
package io.realm.mongodb;

public class AppException extends RuntimeException {
    public AppException(String errorMessage) {
        super(errorMessage);
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
