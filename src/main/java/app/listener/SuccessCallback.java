package app.listener;

/**
 * Told when an asynchronous step has succeeded.
 */
public interface SuccessCallback {
    void onSuccess();
}
