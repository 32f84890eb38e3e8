package app.listener;

/**
 * Receives the result of an asynchronous step; what the object holds is up to the caller.
 */
public interface ResultCallback {
    void onResult(Object result);
}
