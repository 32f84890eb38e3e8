package app.util;

/**
 * Receives a message that a web page sent to the app, as text (JSON with an "action" field).
 */
public interface JsMessageCallback {
    void onMessage(String message);
}
