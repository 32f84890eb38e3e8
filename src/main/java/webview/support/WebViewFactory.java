package webview.support;

import android.webkit.WebView;

import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

/**
 * Adapter interface over the WebView provider factory.
 */
public interface WebViewFactory {
    /**
     * Returns the features supported by the current instance.
     */
    String[] getSupportedFeatures();

    /**
     * Creates the WebViewProvider used to implement the android.webkit.WebView type
     * for the given android.webkit.WebView instance.
     */
    WebViewProviderBoundaryInterface createWebView(WebView w);

    /**
     * Returns the Statics class instance providing the static methods for the WebView API.
     */
    StaticsBoundaryInterface getStatics();
}
