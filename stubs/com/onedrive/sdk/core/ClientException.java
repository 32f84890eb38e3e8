// Stand-in for the OneDrive SDK's ClientException (com.onedrive.sdk.core): a failed OneDrive call.
package com.onedrive.sdk.core;

public class ClientException extends RuntimeException {
    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
