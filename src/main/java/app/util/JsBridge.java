package app.util;

import android.webkit.JavascriptInterface;

/**
 * The object a WebView exposes to its page: the page calls postMessage(text), and the text goes
 * to the callback.
 */
public class JsBridge {
    private final JsMessageCallback callback;

    public JsBridge(JsMessageCallback callback) {
        this.callback = callback;
    }

    @JavascriptInterface
    public void postMessage(String message) {
        if (callback != null) {
            callback.onMessage(message);
        }
    }
}
