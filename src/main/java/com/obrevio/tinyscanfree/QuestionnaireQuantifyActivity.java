/*
 * Hosts a web questionnaire in a RoundWebView and mirrors its progress into AppPrefs. The page
 * reports stage, progress and close actions either through the androidHandler JavaScript bridge or
 * through a quantify_web_state broadcast, and both paths end in handleQuantifyState, which stores
 * the stage and finishes on a close action. The back key does not leave directly: it sets
 * backPressed and sends a ration:back message into the page, and the next state message clears
 * that flag. A global layout listener estimates the keyboard height and sizes the label view to
 * it. A WebView already cached in QuestionnaireHelper is reused instead of loading the URL again.
 */
package com.obrevio.tinyscanfree;

import app.ui.binding.LabelRowBinding;

import app.util.AppPrefs;
import app.util.AppUtils;
import app.util.ViewUtils;

import app.util.JsBridge;
import app.util.JsMessageCallback;
import app.util.QuestionnaireHelper;

import app.json.JsonObject2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.obrevio.views.RoundWebView;

public class QuestionnaireQuantifyActivity extends Activity {
    /**
     * Set to this in onCreate before setupWebView, which uses it to build the WebView and convert
     * dp values.
     */
    private Activity activity;

    private RoundWebView webView;
    private MyApplication application;
    private AppPrefs settings;
    private LabelRowBinding binding;
    /**
     * Registered in setupWebView and unregistered in onDestroy; intents carrying any other action
     * are ignored, and a missing ration_close extra counts as false.
     */
    protected BroadcastReceiver quantifyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("quantify_web_state")) {
                String stage = intent.getStringExtra("stage");
                String progress = intent.getStringExtra("progress");
                boolean rationClose = intent.getBooleanExtra("ration_close", false);
                handleQuantifyState(stage, progress, rationClose);
            }
        }
    };
    /**
     * Either builds a new WebView or adopts the cached one; after that, in both cases, it installs
     * the keyboard listener and registers the state receiver.
     */
    private void setupWebView() {
        if (QuestionnaireHelper.cachedWebView==null){
            // 启用JavaScript
            webView = new RoundWebView(activity, 0);

            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);

            // 启用DOM存储
            webSettings.setDomStorageEnabled(true);
            String url = settings.getQuantitativeQuestionnaireUrl();
            webView.loadUrl(url);
            // A newly built WebView is attached to the container only when a page finishes
            // loading, not right after it is created.
            webView.setWebViewClient(new WebViewClient(){
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    try {
                        // 尝试重新请求焦点
                        webView.requestFocus();
                        webView.setEnabled(true);
                        // 如果需要，重新设置布局参数
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                        );
                        webView.setLayoutParams(params);
                        binding.container.addView(webView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Page messages are JSON with an action and a data object; a missing stage or progress
            // defaults to an empty string, and only the ration:close action sets rationClose.
            webView.addJavascriptInterface(new JsBridge(new JsMessageCallback() {
                @Override
                public void onMessage(String message) {
                    JsonObject2 respObj =  JsonObject2.parseObject(message);
                    String action = respObj.get("action").toString();
                    String dataObj =  respObj.get("data").toString();
                    JsonObject2 dataJsonObj =  JsonObject2.parseObject(dataObj);
                    String stage = "";
                    String progress = "";
                    if (dataJsonObj.containsKey("stage")){
                        stage = dataJsonObj.get("stage").toString();
                    }
                    if (dataJsonObj.containsKey("progress")){
                        progress = dataJsonObj.get("progress").toString();
                    }
                    boolean rationClose = false;
                    if (action.equals("ration:close")){
                        rationClose = true;
                    }
                    handleQuantifyState(stage, progress, rationClose);
                }
            }), "androidHandler");
        }else {
            // Reusing the same WebView instance keeps its loaded page; it is first detached from
            // its earlier RelativeLayout parent because a view can have only one parent, and
            // removeAllViews clears every child of that old parent.
            webView = QuestionnaireHelper.cachedWebView;
            webView.requestFocus();
            QuestionnaireHelper.cachedWebView.setEnabled(true);
            if (QuestionnaireHelper.cachedWebView.getParent() instanceof RelativeLayout) {
                RelativeLayout parent = (RelativeLayout) QuestionnaireHelper.cachedWebView.getParent();
                parent.removeAllViews();
            }
            // 更新布局参数
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            QuestionnaireHelper.cachedWebView.setLayoutParams(params);
            // 添加到当前Activity
            binding.container.addView(QuestionnaireHelper.cachedWebView);
        }
        binding.getRoot().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Keyboard height is estimated as the root view height minus the bottom of the
                // visible frame; at 200px or less the keyboard counts as hidden and the label is
                // taken out of the layout.
                Rect r = new Rect();
                binding.getRoot().getWindowVisibleDisplayFrame(r);
                int screenHeight = binding.getRoot().getRootView().getHeight();
                int keypadHeight = screenHeight - r.bottom;
                if (keypadHeight <=200){
                    // 隐藏
                    binding.label.setVisibility(View.GONE);
                }else {
                    // 显示
                    if(binding.label.getVisibility()==View.GONE){
                        // The height is recomputed only when the label changes from GONE to
                        // visible; for a 900px keyboard it becomes 900 at stage "3", otherwise 900
                        // minus 113dp and the navigation bar height.
                        LinearLayout.LayoutParams params =(LinearLayout.LayoutParams) binding.label.getLayoutParams();
                        if (settings.getIsShowQuestionnaireStage().equals("3")) {
                            params.height = keypadHeight;
                        }else{
                            params.height = keypadHeight - AppUtils.dpToPx(activity,113) - AppUtils.getNavigationBarHeight(activity);
                        }
                        binding.label.requestLayout();
                    }
                    binding.label.setVisibility(View.VISIBLE);
                }
            }
        });
        // 注册 BroadcastReceiver
        IntentFilter filter = new IntentFilter();
        filter.addAction("quantify_web_state");
        // The receiver is registered as not exported, so only broadcasts from this app reach it;
        // below API 33 ContextCompat does this with the app's signature permission.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(quantifyReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            ContextCompat.registerReceiver(this, quantifyReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }
    /**
     * Stage "2" with progress "15" is stored as stage "3"; every other pair stores the stage
     * exactly as received.
     */
    private void handleQuantifyState(String stage,String progress,boolean rationClose){
        if (stage.equals("2") && progress.equals("15")){
            settings.setIsShowQuestionnaireStage("3");
        }else{
            settings.setIsShowQuestionnaireStage(stage);
        }
        // Reaching stage "3" sets the stationary entry value to 2 unless this message follows a
        // back press; either way backPressed is then cleared, so only the first message after back
        // is affected.
        if (stage.equals("3") && !backPressed){
            settings.setShowQuestionnaireStationaryEntry(2);
        }
        if (backPressed == true){
            // 重置标志
            backPressed = false;
        }
        // A close action ends the activity after the stage has been stored.
        if(rationClose){
            finish();
        }
    }

    /**
     * Set in onKeyDown and cleared by the next handleQuantifyState call.
     */
    private boolean backPressed = false;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                backPressed = true;
                // The back key is forwarded to the page as a ration:back message by calling
                // receiveDataFromAndroid through a javascript: URL; the key is consumed even when
                // sending throws.
                String backJson = "{'action':'ration:back','data':{}}";
                String messageToSend = JsonObject2.parseObject(backJson).toString();
                webView.loadUrl("javascript:receiveDataFromAndroid('" + messageToSend + "')");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Same edge-to-edge setup as the cover screen, plus the light status bar flag for dark
        // status icons, all applied before super.onCreate.
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.setNavigationBarContrastEnforced(false);
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        int systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        window.getDecorView().setSystemUiVisibility(systemUiVisibility);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);

        super.onCreate(savedInstanceState);

       binding=LabelRowBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());
        // activity and settings must be assigned before setupWebView, which reads both.
        activity = this;
        application= MyApplication.getApplication(this);
        settings=new AppPrefs(activity);

        setupWebView();
        ViewUtils.applyNavigationBarInset(binding.getRoot());
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Wrapped because unregisterReceiver throws IllegalArgumentException when the receiver is
        // not registered.
        try {
            // 在Activity销毁时反注册
            unregisterReceiver(quantifyReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The shared cached WebView is left alive for reuse; only a view this activity built
        // itself is detached from its parent and destroyed.
        if (webView != null && webView != QuestionnaireHelper.cachedWebView) {
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
        }

    }
}
