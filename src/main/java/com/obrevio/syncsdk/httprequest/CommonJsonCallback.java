/*
 * Turns OkHttp callbacks into ResponseCallback calls on the Android main thread. onResponse reads
 * the whole body on the OkHttp thread, then posts handleResponse to a main-looper Handler.
 * onFailure maps the IOException to an OkHttpException code and posts that too. handleResponse
 * parses the body as JSON and routes on its "sign" field, and can convert "data" into the class
 * held by the ResposeDataHandle using Gson.
 */
package com.obrevio.syncsdk.httprequest;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public class CommonJsonCallback implements Callback {
    /**
     * handleResponse reads "sign", "data" and "error" as literals, not through these constants, so
     * renaming a constant does not change parsing.
     */
    protected final String RESULT_CODE = "sign";
    protected final String RESULT_DATA = "data";
    protected final int RESULT_CODE_VALUE = 1;
    protected final int RESULT_CODE_PASSWORD_CHANGE = 11;
    protected final int RESULT_CODE_NO_USER = 12;
    protected final String ERROR_MSG = "error";
    protected final String NETWORK_MSG = "Network is not connected!";
    protected final String JSON_MSG = "parse error";
    protected final String NETWORK_POOR = "Poor network connection";

    /**
     * 自定义异常类型：网络异常
     */
    protected final int NETWORK_ERROR = -1;
    /**
     * 自定义异常类型：json解析异常
     */
    protected final int JSON_ERROR = -2;
    /**
     * 自定义异常类型：其他异常
     */
    protected final int OTHER_ERROR = -3;
    /**
     * 自定义异常类型：网络超时
     */
    protected final int TIMEOUT_ERROR = -4;

    private Handler mDeliveryHandler;
    private ResponseCallback mListener;
    private Class<?> mClass;


    public CommonJsonCallback(ResposeDataHandle handle) {
        this.mListener = handle.mListener;
        this.mClass = handle.mClass;
        // Bound to the main looper, so each listener call runs on the UI thread, whichever OkHttp
        // thread delivered the result.
        this.mDeliveryHandler = new Handler(Looper.getMainLooper());
    }


    @Override
    public void onFailure(Call call, final IOException ioexception) {
        mDeliveryHandler.post(new Runnable() {
            @Override
            public void run() {
                // A timeout maps to TIMEOUT_ERROR (-4) and a refused connection to OTHER_ERROR
                // (-3). Any other IOException maps to NETWORK_ERROR (-1) with the not-connected
                // message.
                if (ioexception instanceof SocketTimeoutException) {
                    mListener.onFailure(new OkHttpException(TIMEOUT_ERROR, "Request timed out"));
                } else if (ioexception instanceof ConnectException) {
                    mListener.onFailure(new OkHttpException(OTHER_ERROR, "Connection failed"));
                } else {
                    mListener.onFailure(new OkHttpException(NETWORK_ERROR, NETWORK_MSG));
                }
            }
        });
    }

    @Override
    public void onResponse(Call call, final Response response) throws IOException {
        final String result;
        try {
            // The body is read here, off the main thread. A read failure is routed through
            // onFailure, so the listener still hears about it.
            result = response.body().string();
        } catch (IOException e) {
            onFailure(call, e);
            return;
        }
        mDeliveryHandler.post(new Runnable() {
            @Override
            public void run() {
                handleResponse(result);
            }
        });
    }

    private void handleResponse(Object responseObj) {
        // Only the body length is logged, not its content.
        Log.v("mtest", "syncsdk handleResponse length " + responseObj.toString().length());

        try {
            String resopnce = responseObj.toString();
            JSONObject jsonObject = new JSONObject(resopnce);
            if (jsonObject.has("sign")) {

                // Sign 1 means success. With "data" present and no target class, the data
                // JSONObject is passed on. With a class, Gson maps the data object into that type,
                // and a null result becomes JSON_ERROR (-2).
                if (jsonObject.getInt("sign") == RESULT_CODE_VALUE) {
                    if (jsonObject.has("data")) {
                        JSONObject jso = jsonObject.getJSONObject("data");
                        if (mClass == null) {
                            mListener.onSuccess(jso);
                        } else {
                            Object obj = new GsonBuilder().serializeNulls().create().fromJson(jso.toString(), mClass);
                            if (obj != null) {
                                mListener.onSuccess(obj);
                            } else {
                                mListener.onFailure(new OkHttpException(JSON_ERROR, JSON_MSG));
                            }
                        }
                    } else {
                        // A success reply without "data" hands over the whole top-level
                        // JSONObject.
                        mListener.onSuccess(jsonObject);
                    }

                } else if (jsonObject.getInt("sign") == RESULT_CODE_PASSWORD_CHANGE) {
                    // Signs 11 and 12 are reported with the sign value itself as the exception
                    // code.
                    mListener.onFailure(new OkHttpException(RESULT_CODE_PASSWORD_CHANGE, "The password you entered is incorrect"));
                } else if (jsonObject.getInt("sign") == RESULT_CODE_NO_USER) {
                    mListener.onFailure(new OkHttpException(RESULT_CODE_NO_USER, "The username you entered is incorrect"));
                } else {
                    // For any other sign, the server's "error" field becomes the message. If that
                    // field is missing, get throws, and the catch below reports NETWORK_POOR
                    // instead.
                    mListener.onFailure(new OkHttpException(OTHER_ERROR, jsonObject.get("error") + ""));
                }
            } else if (jsonObject.has("syncAccessToken") || jsonObject.has("refreshToken")) {
                // Token replies carry no sign field. For these, the original body string, not a
                // JSONObject, is passed to onSuccess.
                mListener.onSuccess(responseObj);
            } else if (jsonObject.has("latestServerVersion")) {
                // Server version replies are also passed as the raw body string.
                mListener.onSuccess(responseObj);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any parse failure, such as a non-JSON body or a non-integer sign, is reported as
            // OTHER_ERROR (-3) with the poor-network message.
            mListener.onFailure(new OkHttpException(OTHER_ERROR, NETWORK_POOR));
        }
    }
}
