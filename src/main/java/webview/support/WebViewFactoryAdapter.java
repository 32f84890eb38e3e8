/*
 * Implements WebViewFactory by delegating to a WebViewProviderFactoryBoundaryInterface and turning
 * the objects it returns into typed boundary interfaces.
 */
package webview.support;

import android.webkit.WebView;

import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;

import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;

/**
 * WebViewFactory backed by a WebViewProviderFactoryBoundaryInterface.
 */
public class WebViewFactoryAdapter implements WebViewFactory {
    final WebViewProviderFactoryBoundaryInterface factory;

    public WebViewFactoryAdapter(WebViewProviderFactoryBoundaryInterface factory) {
        this.factory = factory;
    }

    @Override
    public String[] getSupportedFeatures() {
        // Feature names pass through unchanged.
        return factory.getSupportedFeatures();
    }

    @Override
    public WebViewProviderBoundaryInterface createWebView(WebView w) {
        // BoundaryInterfaceReflectionUtil.castTo turns the object the factory returns into a
        // WebViewProviderBoundaryInterface, so callers get a typed interface; getStatics does the
        // same for the statics object.
        return (WebViewProviderBoundaryInterface) BoundaryInterfaceReflectionUtil.castTo(WebViewProviderBoundaryInterface.class,
                factory.createWebView(w));
    }

    @Override
    public StaticsBoundaryInterface getStatics() {
        return (StaticsBoundaryInterface) BoundaryInterfaceReflectionUtil.castTo(StaticsBoundaryInterface.class,
                factory.getStatics());
    }
}
