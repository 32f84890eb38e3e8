/*
 * Thin wrapper that forwards web message listener registration and audio muting to a
 * WebViewProviderBoundaryInterface.
 */
package webview.support;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

import webkit.messaging.WebViewSupport;
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;

/**
 * Wraps a WebViewProviderBoundaryInterface.
 */
public class WebViewProviderAdapter {

    WebViewProviderBoundaryInterface provider;

    public WebViewProviderAdapter(WebViewProviderBoundaryInterface provider) {
        this.provider = provider;
    }

    public void addListener(String jsObjectName, String[] allowedOriginRules,
                            WebViewSupport.OnPostMessageListener listener) {
        // The listener is wrapped in a ListenerRegistry and then an invocation handler, which is
        // the form the provider's boundary interface takes.
        provider.addWebMessageListener(jsObjectName, allowedOriginRules, BoundaryInterfaceReflectionUtil.createInvocationHandler(new ListenerRegistry(listener)));
    }

    public void removeListener(String jsObjectName) {
        // Removal is by the jsObjectName given to addListener.
        provider.removeWebMessageListener(jsObjectName);
    }

    public void setAudioMuted(boolean mute) {
        provider.setAudioMuted(mute);
    }
}
