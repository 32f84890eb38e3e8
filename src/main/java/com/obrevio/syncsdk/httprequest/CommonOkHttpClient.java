/*
 * Holds one shared OkHttpClient, built once in the static initializer with 60-second timeouts,
 * 20-second pings, connection retry and TLS settings from HttpsUtils. callRequest enqueues a
 * request and delivers the result through CommonJsonCallback on the main thread. callRequestQue
 * executes on the calling thread and parses the reply itself, so Android will not let it run on
 * the main thread.
 */
package com.obrevio.syncsdk.httprequest;

import android.util.Log;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class CommonOkHttpClient {

    private static final int TIME_OUT = 60;
    private static OkHttpClient mOkHttpClient;

    //静态代码块，设置超时时间
    static {
        // Built in a static block, so every call shares one connection pool and dispatcher.
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        okHttpClientBuilder.connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(TIME_OUT, TimeUnit.SECONDS).pingInterval(20, TimeUnit.SECONDS).retryOnConnectionFailure(true)
                .hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        // Delegates to the platform's default hostname check, so names are
                        // verified the same way HttpsURLConnection verifies them.
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                    }
                }).sslSocketFactory(HttpsUtils.initSSLSocketFactory(), HttpsUtils.initTrustManager());
        mOkHttpClient = okHttpClientBuilder.build();
    }

    /**
     * Returns the Call so the caller can cancel it. The result arrives later through the handle's
     * listener.
     */
    public static Call callRequest(Request request, ResposeDataHandle responseDataHandle) {
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new CommonJsonCallback(responseDataHandle));
        return call;
    }

    public static void callRequestQue(Request request, ResponseCallback responseDataHandle) {
        try {
            // Blocks until the reply arrives. Unlike CommonJsonCallback, only sign 1 with a data
            // object counts as success here, and only the data object is passed on.
            Response response = mOkHttpClient.newCall(request).execute();
            JSONObject jsonObject = new JSONObject(response.body().string());
            Log.v("mtest", "syncsdk resopnce " + jsonObject.toString());
            if (response.isSuccessful()) {
                if (jsonObject.has("sign")) {
                    if (jsonObject.getInt("sign") == 1) {
                        if (jsonObject.has("data")) {
                            responseDataHandle.onSuccess(jsonObject.getJSONObject("data"));
                        } else {
                            responseDataHandle.onFailure(new OkHttpException(-1, "msg"));
                        }
                    } else {
                        responseDataHandle.onFailure(new OkHttpException(-1, "msg"));
                    }
                } else if (jsonObject.has("latestServerVersion")) {
                    // latestServerVersion replies have no sign and are passed whole, as a
                    // JSONObject.
                    responseDataHandle.onSuccess(jsonObject);
                } else {
                    responseDataHandle.onFailure(new OkHttpException(-1, "msg"));
                }
            }
        } catch (Exception e) {
            Log.v("mtest", "syncsdk resopnce error" + e.toString());
            // Every exception, whether from the network or from parsing, becomes code -1 with the
            // same message, and the listener is called on this thread.
            responseDataHandle.onFailure(new OkHttpException(-1, "msg"));
        }


    }


}
