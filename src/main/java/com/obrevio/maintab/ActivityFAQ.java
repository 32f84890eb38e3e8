/*
 * Shows a help page in a WebView, loading a fixed base address plus query values for ad display,
 * login uid and device id, and reacts to messages the page sends through a JavaScript bridge. A
 * loading indicator is shown right after loading starts and is dismissed when a page finishes.
 * Links starting with mailto: are handed to an external app, while other links load inside the
 * WebView. The back key steps back through the page history before leaving the screen, and the
 * back image calls onBackPressed.
 */
package com.obrevio.maintab;

import app.util.AppPrefs;
import app.util.AppUtils;
import app.util.PromoPlacement;
import app.util.ViewUtils;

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

import com.obrevio.login.CheckLoginActivity;
import com.obrevio.orderverify.IDUtils;
import com.obrevio.tinyscanfree.MyApplication;
import com.obrevio.tinyscanfree.R;

import app.util.JsonUtils;
import app.util.JsBridge;
import app.util.JsMessageCallback;

public class ActivityFAQ extends BaseActivity {
    private WebView webView;
    private ImageView backButton;

    /**
     * Base address of the help site; onCreate appends the FAQ path and query string to it.
     */
    private String baseUrl = "https://www.app-help.example";

    private MyApplication app18;
    private AppPrefs userData;
    @Override
    public void parseIntentExtras(Bundle extras) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullScreen(false);
        setStatusBarEnabled(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_faq);
        userData = AppPrefs.getInstance(this);
        app18 = MyApplication.getInstance();

        backButton = findViewById(R.id.iv_faq_back);

        webView = findViewById(R.id.webView);
        webView.setVisibility(View.VISIBLE);

        WebSettings settings = webView.getSettings();
        // The page needs JavaScript to call the androidHandler bridge registered below, and DOM
        // storage lets it keep local data.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);

        // showAd is true only when consent is granted and the user is not on the premium plan. For
        // example, with consent given and no premium plan the URL ends in
        // "/faq?showAd=true&uid=...&deviceId=...". The uid and device id are appended as they are,
        // without URL encoding.
        String url = baseUrl + "/faq" + "?showAd="
                + (AppUtils.isConsentGranted(this) && !MyApplication.isIspermiumplan())
                + "&uid=" + userData.getLoginUid()
                + "&deviceId=" + IDUtils.getUniqueID(this);
        webView.loadUrl(url);
        showLoading();

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Pairs with the showLoading call after loadUrl and runs for every page that
                // finishes, including later navigations.
                dismissLoading();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                // A WebView cannot load mailto links, so they are sent out as an ACTION_VIEW
                // intent. Returning true keeps the WebView from trying to load them itself.
                if (url.startsWith("mailto:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No installed app handles this link; stay on the current page.
                    }
                    return true;
                }
                // Any other link gets the default handling.
                return super.shouldOverrideUrlLoading(view, request);
            }
        });

        View topLine = findViewById(R.id.top_line);
        View bottomLine = findViewById(R.id.botton_line);

        ViewUtils.applyLineInsets(bottomLine, topLine);

        // The page posts JSON strings whose "action" field selects the reaction, and actions not
        // named below are ignored.
        webView.addJavascriptInterface(new JsBridge(new JsMessageCallback() {
            @Override
            public void onMessage(String message) {

                String action = JsonUtils.parse(message).get("action").toString();
                if (action.equals("faq:sign")) {
                    // Records where the sign-in came from before the login flow is opened.
                    app18.setRegisterSource(PromoPlacement.normal_faq_signing.name());
                    Intent intent = new Intent(ActivityFAQ.this, CheckLoginActivity.class);
                    startActivity(intent);
                } else if (action.equals("faq:openAd")) {
                    // JavaScript interface calls arrive off the UI thread, so the consent request
                    // is posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppUtils.requestConsent(ActivityFAQ.this, true);
                        }
                    });
                }
            }
        }), "androidHandler");

        AppUtils.getRobotoMedium(context);
        TextView titleTextView = findViewById(R.id.title_name);

        backButton.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history, and the activity handles the key only when there
        // is no earlier page.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.iv_faq_back:
                onBackPressed();
                break;
            default:
                break;

        }
    }
}
