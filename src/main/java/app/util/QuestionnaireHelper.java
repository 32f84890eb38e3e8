package app.util;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.obrevio.views.RoundWebView;

/**
 * Loads the questionnaire page ahead of its screen, so the page is ready when the screen opens;
 * the screen takes the view from cachedWebView.
 */
public class QuestionnaireHelper {
    public static RoundWebView cachedWebView;

    public void prepare(Context context, String url) {
        RoundWebView webView = new RoundWebView(context, 0);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        cachedWebView = webView;
    }
}
