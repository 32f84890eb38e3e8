/*
 * Shows a web page, whose address comes from the "url" extra, in a JavaScript-enabled WebView, and
 * talks to that page in both directions. onCreate appends language, user, device, token, install
 * and code-type query parameters before loading. It also registers a bridge named androidHandler
 * that receives JSON messages with an action and data. The login and download actions set pending
 * flags. onResume later answers them by calling the page's receiveDataFromAndroid function,
 * provided the user is logged in. Back steps through the web history before closing.
 */
package com.obrevio.tinyscanfree;

import app.util.AppPrefs;
import app.util.ViewUtils;
import app.util.AppUtils;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.dialog.ToastBuilder;
import com.obrevio.login.AccountDialogs;
import com.obrevio.login.CheckLoginActivity;
import com.obrevio.maintab.BaseActivity;
import com.obrevio.utiltools.Util;

import app.json.JsonObject2;
import app.util.JsonUtils;
import app.util.JsBridge;
import app.util.JsMessageCallback;

public class Activity_WebActivity extends BaseActivity {

    private AppPrefs userSettings;
    private TextView titleView;
    private ImageView backButton;
    private WebView webView;
    private boolean pendingLogin;
    private boolean pendingDownload;
    private Uri startUri;

    /**
     * Sends the login token, uid and device id to the page only when the current page has the same
     * scheme and host as the start URL. With no page URL or no start host, nothing is sent.
     */
    private void sendUserInfo() {
        String pageUrl = webView.getUrl();
        if (pageUrl == null || startUri == null || TextUtils.isEmpty(startUri.getHost())) {
            return;
        }
        Uri pageUri = Uri.parse(pageUrl);
        // TextUtils.equals treats two nulls as equal, so a page and start URI that both lack a
        // scheme still match on that part.
        if (!TextUtils.equals(startUri.getScheme(), pageUri.getScheme())
                || !TextUtils.equals(startUri.getHost(), pageUri.getHost())) {
            return;
        }
        String json = buildUserInfoJson();
        // The JSON is passed as a single-quoted string argument to the page's
        // receiveDataFromAndroid function.
        String js = "javascript:receiveDataFromAndroid('" + json + "')";
        webView.evaluateJavascript(js, null);
    }

    /**
     * Builds {"action":"downloadSuccess","data":{}}, with an empty data object.
     */
    private String buildDownloadSuccessJson() {
        JsonObject2 result = new JsonObject2();
        result.putValue("action", "downloadSuccess");
        JsonObject2 data = new JsonObject2();
        result.putValue("data", data);
        return result.toString();
    }

    private void sendDownloadSuccess() {
        String json = buildDownloadSuccessJson();
        String js = "javascript:receiveDataFromAndroid('" + json + "')";
        webView.evaluateJavascript(js, null);
    }

    private String buildUserInfoJson() {
        JsonObject2 result = new JsonObject2();
        result.putValue("action", "userInfo");

        JsonObject2 data = new JsonObject2();
        data.putValue("token", userSettings.getLoginToken());
        data.putValue("uid", userSettings.getLoginUid());

        String android_id = AccountDialogs.getUniqueDeviceId(this);
        data.putValue("deviceId", android_id);
        result.putValue("data", data);

        return result.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullScreen(false);
        setStatusBarEnabled(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdfcloud_web_layout);

        userSettings = AppPrefs.getInstance(this);
        titleView =  findViewById(R.id.header_title);

        backButton = findViewById(R.id.back_imageview);
        webView =  findViewById(R.id.myWebview);

        webView.setVisibility(View.VISIBLE);

        titleView.setText(getResources().getString(R.string.pdf_to_cloud));

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        Intent intent = getIntent();
        // A missing intent gives an empty URL. A missing extra gives null, which startUri replaces
        // with an empty string, leaving it with no host, so sendUserInfo never sends.
        String curUrl = (intent == null) ? "" : getIntent().getStringExtra("url");
        startUri = Uri.parse(curUrl == null ? "" : curUrl);
        String uid = userSettings.getLoginUid();
        String android_id = AccountDialogs.getUniqueDeviceId(this);
        String mUrl = "";
        boolean isInstall = false;
        // The install check runs only for a logged-in user; otherwise is_download is false.
        if (!TextUtils.isEmpty(uid)) {
            mUrl = "&uid=" + uid;
            isInstall = Util.isAppInstalled(this, "com.obrevio.tinyfax");
        }

        if (!TextUtils.isEmpty(android_id)) {
            mUrl += "&device_id=" + android_id;
        }

        if(!TextUtils.isEmpty(userSettings.getLoginToken())){
            mUrl+="&token="+userSettings.getLoginToken();
        }

        // mUrl always ends up non-empty here, since is_download and code_type are always added.
        // For start URL U, language en, uid 42 and no token, the page loads
        // U?language=en&uid=42&device_id=D&is_download=false&code_type=7.
        mUrl += "&is_download=" + isInstall;
        mUrl += "&code_type=" + 7;
        String currLanguage = AppUtils.getAppLanguage();
        String newUrl = curUrl + "?language=" + currLanguage;
        if (!TextUtils.isEmpty(mUrl)) {
            newUrl += mUrl;
            webView.loadUrl(newUrl);
        }else{
            webView.loadUrl(newUrl);
        }

        showLoading();
        webView.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissLoading();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url_name = request.getUrl().toString();
                // mailto links are handed to another app, and returning true keeps the WebView
                // from trying to load them. All other links use the default behaviour.
                if(url_name.startsWith("mailto:")){
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url_name));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No installed app handles this link; stay on the current page.
                    }
                    return true;
                }else{
                    return super.shouldOverrideUrlLoading(view, request);
                }
            }
        });
        ViewUtils.fitSafeArea(findViewById(R.id.safe_area), findViewById(R.id.root_layout));

        webView.addJavascriptInterface(new JsBridge(new JsMessageCallback() {

            @Override
            public void onMessage(String msg) {
                JsonObject2 jsonObject = JsonUtils.parse(msg);

                // Each message must carry "action" and "data". data is parsed again from its
                // string form before the actions read keys from it.
                String action = jsonObject.get("action").toString();

                JsonObject2 dataObject = JsonUtils.parse(jsonObject.get("data").toString());

                if (action.equals("login")) {
                    // Marks that the page wants user info after the login screen returns; onResume
                    // sends it.
                    pendingLogin = true;
                    Intent startIntent = new Intent(Activity_WebActivity.this, CheckLoginActivity.class);
                    startActivity(startIntent);
                } else if (action.equals("goExternalPage")) {
                    if (dataObject.containsKey("url")) {
                        String url = dataObject.get("url").toString();
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    }
                } else if (action.equals("download")) {
                    // The download action reads its target from the key "taregt" exactly as the
                    // page sends it.
                    if (dataObject.containsKey("taregt")) {
                        pendingDownload = true;
                        String target = dataObject.get("taregt").toString();
                        Util.openPlayStore(Activity_WebActivity.this, target);
                    }
                } else if (action.equals("clipboard")) {
                    if (dataObject.containsKey("value")) {
                        String value = dataObject.get("value").toString();
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("Label", value.toString());
                        clipboard.setPrimaryClip(clip);
                        new ToastBuilder(Activity_WebActivity.this, getResources().getString(R.string.copy), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }), "androidHandler");

        backButton.setOnClickListener(this);

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pending replies are handled only once a uid is stored. A premium user closes the page.
        if (!TextUtils.isEmpty(userSettings.getLoginUid())) {
            if (MyApplication.isIspermiumplan()) {
                finish();
            }
            if (pendingLogin) {
                sendUserInfo();
                pendingLogin = false;
            }
            // The flag is cleared whether or not the app is found installed, so success is
            // reported only on the first resume after the download request.
            if (pendingDownload) {
                if (Util.isAppInstalled(this, "com.obrevio.tinyfax")) {
                    sendDownloadSuccess();
                }
                pendingDownload = false;
            }
        }
    }

    @Override
    public void widgetClick(View view) {
        if (view.getId() == R.id.back_imageview) {
            if (webView.canGoBack()) {
                webView.goBack();
            }else{
                finish();
            }
        }
    }
    @Override
    public void parseIntentExtras(Bundle intentExtras) {

    }
}
