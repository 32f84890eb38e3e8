package app.convert;

import app.listener.ResultCallback;

/**
 * A ResultCallback that receives the result as a value (the access checks hand it a Boolean).
 */
public interface ValueCallback extends ResultCallback {
    void onValue(Object value);

    @Override
    default void onResult(Object result) {
        onValue(result);
    }
}
