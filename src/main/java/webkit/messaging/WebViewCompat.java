/*
 * Gives static access to WebView features through a support-library factory. Each public method
 * first checks a FeatureSupport flag and throws FeatureSupport.unsupported() when that flag
 * reports no support. It then calls either the factory's statics or a WebViewProviderAdapter that
 * wraps the given WebView. No state is kept between calls apart from the two fixed URIs.
 */
package webkit.messaging;

import webview.support.FeatureSupport;
import webview.support.WebViewFactory;
import webview.support.WebViewFactoryLoader;
import webview.support.WebViewPackageLoader;
import webview.support.WebViewProviderAdapter;

import android.content.pm.PackageInfo;
import android.net.Uri;
import android.webkit.WebView;

import java.util.Set;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

public abstract class WebViewCompat {
    private static final Uri ANY_ORIGIN = Uri.parse("*");

    // 定义一个空URI，用于表示无来源URI
    private static final Uri EMPTY_URI = Uri.parse("");

    // 获取当前WebView包信息
    public static PackageInfo getCurrentWebViewPackage() {
        return WebViewPackageLoader.getCurrentPackage();
    }

    // 返回WebViewFactory工厂类
    private static WebViewFactory getFactory() {
        return WebViewFactoryLoader.getFactory();
    }

    // 根据给定的WebView对象返回WebViewProviderAdapter对象
    private static WebViewProviderAdapter getCompatWrapper(WebView webview) {
        // A new adapter and a new provider are created on every call, so listeners and mute state
        // live in the WebView's provider, not here.
        return new WebViewProviderAdapter(createProvider(webview));
    }

    // 创建WebViewProviderBoundaryInterface对象
    private static WebViewProviderBoundaryInterface createProvider(WebView webview) {
        return getFactory().createWebView(webview);
    }

    // 判断当前WebView是否启用了多进程模式
    public static boolean isMultiProcessEnabled2() {
        if (!FeatureSupport.MULTI_PROCESS.isSupported()) {
            throw FeatureSupport.unsupported();
        }
        // Multi-process state is read from the factory's statics, not from any single WebView.
        return getFactory().getStatics().isMultiProcessEnabled();
    }

    // 设置WebView的音频播放状态
    public static void setAudioMuted(WebView webview, boolean enable) {
        if (!FeatureSupport.MUTE_AUDIO.isSupported()) {
            throw FeatureSupport.unsupported();
        }
        getCompatWrapper(webview).setAudioMuted(enable);
    }

    // 接收WebView消息的回调接口
    public interface OnPostMessageListener {
        /**
         * Receives the payload, the sender's origin, whether it came from the main frame, and a
         * proxy for sending a reply.
         */
        void onPostMessage(WebView view, MessagePayload message,
                           Uri sourceOrigin, boolean isMainFrame,
                           ReplyProxy replyProxy);
    }

    // 添加WebView消息监听器
    public static void addWebMessageListener(WebView webview, String jsObjectName,
                                             Set<String> allowedOriginRules, OnPostMessageListener listener) {
        if (!FeatureSupport.WEB_MESSAGE_LISTENER.isSupported()) {
            throw FeatureSupport.unsupported();
        }
        // The origin rules are copied into an array, so an empty set passes an empty array. Later
        // changes to the set are not seen.
        getCompatWrapper(webview).addListener(jsObjectName,
                allowedOriginRules.toArray(new String[0]), listener);
    }

    // 移除WebView消息监听器
    public static void removeWebMessageListener(WebView webview,
                                                String jsObjectName) {
        if (!FeatureSupport.WEB_MESSAGE_LISTENER.isSupported()) {
            throw FeatureSupport.unsupported();
        }
        // Removal is by JavaScript object name only, so it targets the listener registered under
        // that name.
        getCompatWrapper(webview).removeListener(jsObjectName);
    }
}
