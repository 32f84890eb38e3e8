/*
 * Shows the email settings web page in a WebView, with the login token from AppPrefs appended to
 * the page address. JavaScript and DOM storage are enabled, mailto links open in an outside app,
 * and page scripts can post messages through a bridge named androidHandler. A loading indicator
 * appears when loading starts and is dismissed whenever a page finishes. Back steps through the
 * WebView history before it leaves the screen.
 */
package com.obrevio.login;

import app.util.JsonUtils;
import app.util.AppPrefs;
import app.util.ViewUtils;
import app.util.AppUtils;
import app.util.JsBridge;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrevio.maintab.BaseActivity;
import com.obrevio.tinyscanfree.R;

public class Activity_EmailSet extends BaseActivity {
    private ImageView backButton;
    private WebView webView;
    private TextView titleView;
    private AppPrefs appPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullScreen(false);
        setStatusBarEnabled(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_webview);
        appPrefs = AppPrefs.getInstance(Activity_EmailSet.this);

        titleView = findViewById(R.id.title_text);
        backButton = findViewById(R.id.back_image);
        webView = findViewById(R.id.webview);
        webView.setVisibility(View.VISIBLE);

        titleView.setText(getResources().getString(R.string.emails_settings));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        View rootView = findViewById(R.id.scan_root);
        ViewUtils.applyWindowInsets(rootView, findViewById(R.id.logo_image));
        String token = appPrefs.getLoginToken();

        String url = "https://mail.app.example/settings/blockEmailSending?token="+token;
        webView.loadUrl(url);
        // Shown once loading begins; the onPageFinished callback below dismisses it.
        showLoading();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                // mailto links go to whichever app handles ACTION_VIEW. Returning true keeps the
                // WebView from loading them itself, even when no app is found.
                if (url.startsWith("mailto:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No installed app handles this link; stay on the current page.
                    }
                    return true;
                }

                // Other URLs fall through to the default handling, which lets the WebView load
                // them.
                return super.shouldOverrideUrlLoading(view, request);
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissLoading();
            }

        });
        // Registers the bridge under the name androidHandler, so page script reaches it by that
        // name. Each message is parsed as JSON and its action field is read.
        webView.addJavascriptInterface(
                new JsBridge(
                        message -> {
                            String action = JsonUtils.toMap(message).get("action").toString();
                        }
                ), "androidHandler"
        );

        AppUtils.getRobotoMedium(this);
        TextView titleTextView = findViewById(R.id.title_text);
        backButton.setOnClickListener(this);
    }

    /**
     * No intent extras are read; the token comes from AppPrefs instead.
     */
    @Override
    public void parseIntentExtras(Bundle data) {
    }


    @Override
    public void widgetClick(View v) {
        // Only the back image is handled, and it goes through onBackPressed like the system Back.
        if (v.getId() == R.id.back_image) {
            onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the WebView has history, Back moves it one page back and consumes the key;
        // otherwise the activity handles Back.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
