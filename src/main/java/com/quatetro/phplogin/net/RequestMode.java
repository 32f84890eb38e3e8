/*
 * Every public method builds an OkHttp Request through CommonRequest and hands it either to send,
 * which parses the server's JSON envelope in handleResponse, or to load, which writes the raw body
 * to a file. Both enqueue on a static client that all calls share. Every callback to the caller is
 * posted through the main-looper handler, including failures found before any network call, so
 * listeners may touch views. The caller's listener and target class travel together in a
 * ResposeDataHandle from the public method to handleResponse.
 */
package com.quatetro.phplogin.net;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.GsonBuilder;
import com.obrevio.syncsdk.httprequest.OkHttpException;
import com.obrevio.syncsdk.httprequest.RequestParams;
import com.quatetro.phplogin.login.FileType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends the requests that CommonRequest builds and reads the account server's envelope: "sign" 1
 * is success, with the "data" object (read into the given class when there is one), signs 11 and
 * 12 are a wrong password and an unknown user, any other sign fails with the "error" text. The
 * callback runs on the main thread. The billing manager some calls carry is not needed to send
 * them.
 */
public class RequestMode {
    /**
     * Positive codes are the server's "sign" values and are reused as the OkHttpException code for
     * those outcomes. The negative codes mark local failures, so they cannot clash with a sign.
     */
    private static final int RESULT_CODE_VALUE = 1;
    private static final int RESULT_CODE_PASSWORD_CHANGE = 11;
    private static final int RESULT_CODE_NO_USER = 12;
    /**
     * -1 is any I/O failure other than a timeout or refused connection. -2 is a null request or a
     * data object that Gson reads as null. -3 is a refused connection or an answer that could not
     * be read. -4 is a timeout.
     */
    private static final int NETWORK_ERROR = -1;
    private static final int JSON_ERROR = -2;
    private static final int OTHER_ERROR = -3;
    private static final int TIMEOUT_ERROR = -4;

    /**
     * One client with a 30 s connect timeout and 60 s read and write timeouts serves every request
     * except getShortRequest.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();
    /**
     * newBuilder keeps the parent's connection pool and dispatcher. Only the connect and read
     * timeouts drop to 5 s; the write timeout stays at 60 s.
     */
    private static final OkHttpClient shortClient = client.newBuilder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(5, TimeUnit.SECONDS)
            .build();
    /**
     * OkHttp runs its callbacks on its own threads, so each listener call is posted here to reach
     * the main thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * clazz is the type the envelope's "data" is read into. With null, the data object is passed
     * on as it is.
     */
    public static void postRequest(String url, RequestParams params, ResponseCallback callback, Class<?> clazz) {
        send(client, CommonRequest.createPostRequest(url, params), new ResposeDataHandle(callback, clazz));
    }

    public static void postRequestRegister(String url, JSONObject object, String signObj, ResponseCallback callback, Class<?> clazz) {
        send(client, CommonRequest.createPostRequestRegister(url, object, signObj), new ResposeDataHandle(callback, clazz));
    }

    public static void postCompleteMissionRequest(String url, String authorization, RequestParams params, ResponseCallback callback, Class<?> clazz) {
        send(client, CommonRequest.createPostCompleteMissionRequest(url, authorization, params), new ResposeDataHandle(callback, clazz));
    }

    public static void postJsonRequest(String url, RequestParams params, Object billingManager, ResponseCallback callback, Class<?> clazz) {
        send(client, CommonRequest.createPostJsonRequest2(url, params, null), new ResposeDataHandle(callback, clazz));
    }

    public static void postJsonArrayRequest(String url, JSONObject object, Object billingManager, ResponseCallback callback, Class<?> clazz) {
        send(client, CommonRequest.createPostJsonArrayRequest(url, object, null), new ResposeDataHandle(callback, clazz));
    }

    public static void getRequest(String url, RequestParams params, ResponseCallback callback, Class<?> clazz) {
        send(client, CommonRequest.createGetRequest(url, params), new ResposeDataHandle(callback, clazz));
    }

    /**
     * This overload drops the billing manager and sends the same GET as the four-argument one.
     */
    public static void getRequest(String url, RequestParams params, Object billingManager, ResponseCallback callback, Class<?> clazz) {
        getRequest(url, params, callback, clazz);
    }

    /** A request whose answer is not worth waiting long for. */
    public static void getShortRequest(String url, RequestParams params, ResponseCallback callback, Class<?> clazz) {
        // With shortClient, an unreachable host is reported as TIMEOUT_ERROR after about 5 s
        // instead of waiting up to 60 s.
        send(shortClient, CommonRequest.createGetRequest(url, params), new ResposeDataHandle(callback, clazz));
    }

    public static void postSingleFilePart(String url, RequestParams params, Object billingManager, File file, String contentType, ResponseCallback callback, Class<?> clazz) {
        send(client, CommonRequest.createFileFormRequest(url, contentType, params, null, file), new ResposeDataHandle(callback, clazz));
    }

    public static void postMultipart(String url, String contentType, RequestParams params, List<File> files, ResponseCallback callback, Class<?> clazz) {
        send(client, CommonRequest.createMultipartRequest(url, contentType, params, files), new ResposeDataHandle(callback, clazz));
    }

    public static void postMultiFilePart(String url, RequestParams params, String fileName, byte[] bytes, ResponseCallback callback, Class<?> clazz) {
        send(client, CommonRequest.createUploadRequest(url, params, fileName, bytes), new ResposeDataHandle(callback, clazz));
    }

    public static void postFilePart(String url, RequestParams params, File file, FileType type, ResponseCallback callback, Class<?> clazz) {
        send(client, CommonRequest.createFileRequest(url, params, file, type), new ResposeDataHandle(callback, clazz));
    }

    /** Posts the params and saves the answer's bytes in the file at path. */
    public static void postLoadImg(String url, RequestParams params, String path, ResponseByteCallback callback) {
        load(CommonRequest.createPostRequest(url, params), path, callback);
    }

    public static void getLoadImg(String url, RequestParams params, String path, ResponseByteCallback callback) {
        load(CommonRequest.createGetRequest(url, params), path, callback);
    }

    /**
     * Downloads skip the envelope entirely. Any 2xx body is taken to be the file's bytes and is
     * reported through ResponseByteCallback, not ResponseCallback.
     */
    private static void load(Request request, String path, ResponseByteCallback callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> callback.onFailure(e.toString()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A non-2xx answer is closed unread and reported by its status, for example "HTTP
                // 404", so no file is created or overwritten.
                if (!response.isSuccessful()) {
                    response.close();
                    handler.post(() -> callback.onFailure("HTTP " + response.code()));
                    return;
                }
                // FileOutputStream creates the file or truncates an existing one. If the parent
                // directory is missing it throws, and the failure reaches onFailure through the
                // catch below.
                File file = new File(path);
                try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    // read returns -1 at the end of the stream, which ends the loop. Only the n
                    // bytes actually read are written from the reused buffer.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    handler.post(() -> callback.onSuccess(file));
                } catch (IOException e) {
                    handler.post(() -> callback.onFailure(e.toString()));
                }
            }
        });
    }

    private static void send(OkHttpClient okHttpClient, Request request, ResposeDataHandle handle) {
        // A null request from CommonRequest is reported as JSON_ERROR "parse error" without
        // touching the network. It is still posted, so the callback never runs inside the caller's
        // own call.
        if (request == null) {
            handler.post(() -> handle.mListener.onFailure(new OkHttpException(JSON_ERROR, "parse error")));
            return;
        }
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                OkHttpException error;
                // Each IOException kind maps to its own code and text, so a caller can tell a slow
                // server (-4) from a refused connection (-3) and from everything else (-1).
                if (e instanceof SocketTimeoutException) {
                    error = new OkHttpException(TIMEOUT_ERROR, "Request timed out");
                } else if (e instanceof ConnectException) {
                    error = new OkHttpException(OTHER_ERROR, "Connection failed");
                } else {
                    error = new OkHttpException(NETWORK_ERROR, "Network is not connected!");
                }
                handler.post(() -> handle.mListener.onFailure(error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result;
                try {
                    // The HTTP status is not checked here, so an error page also reaches
                    // handleResponse. Its non-JSON body then fails there as OTHER_ERROR. A failure
                    // while reading the body is mapped through the same onFailure as a network
                    // error.
                    result = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                // The body is read on OkHttp's thread, so parsing and the listener both run on the
                // main thread.
                handler.post(() -> handleResponse(result, handle));
            }
        });
    }

    private static void handleResponse(String result, ResposeDataHandle handle) {
        ResponseCallback listener = handle.mListener;
        try {
            // The answer must be a JSON object with an integer "sign". If either is missing,
            // getInt or the constructor throws, and the catch turns that into OTHER_ERROR.
            JSONObject jsonObject = new JSONObject(result);
            int sign = jsonObject.getInt("sign");
            if (sign == RESULT_CODE_VALUE) {
                // opt returns null only when "data" is absent, and then the whole envelope is
                // passed on. A JSON null comes back as JSONObject.NULL and takes the branches
                // below. With a non-null class, Gson reads "null" as null and the result is
                // JSON_ERROR.
                Object data = jsonObject.opt("data");
                if (data == null) {
                    listener.onSuccess(jsonObject);
                } else if (handle.mClass == null || handle.mClass == JSONArray.class || handle.mClass.isInstance(data)) {
                    listener.onSuccess(data);
                } else {
                    // Gson matches JSON keys to the class's field names. For example,
                    // {"resultCode":1,"redeemType":2,"award":0.5} fills VerifyResult's three
                    // fields. A type mismatch makes Gson throw, which ends in OTHER_ERROR, not
                    // JSON_ERROR.
                    Object obj = new GsonBuilder().serializeNulls().create().fromJson(data.toString(), handle.mClass);
                    if (obj != null) {
                        listener.onSuccess(obj);
                    } else {
                        listener.onFailure(new OkHttpException(JSON_ERROR, "parse error"));
                    }
                }
            } else if (sign == RESULT_CODE_PASSWORD_CHANGE) {
                // The sign itself becomes the error code, so a login screen can test for 11 or 12
                // instead of matching the text.
                listener.onFailure(new OkHttpException(RESULT_CODE_PASSWORD_CHANGE, "The password you entered is incorrect"));
            } else if (sign == RESULT_CODE_NO_USER) {
                listener.onFailure(new OkHttpException(RESULT_CODE_NO_USER, "The username you entered is incorrect"));
            } else {
                // Any other sign, for example 0, fails with that sign as its code. The message is
                // the server's "error" text, or "error" when the key is absent.
                listener.onFailure(new OkHttpException(sign, jsonObject.optString("error", "error")));
            }
        } catch (Exception e) {
            // The try also covers the listener's onSuccess. An exception thrown inside onSuccess
            // is therefore logged and followed by an onFailure call on the same listener.
            Log.e("RequestMode", "answer not read: " + result, e);
            listener.onFailure(new OkHttpException(OTHER_ERROR, "Poor network connection"));
        }
    }
}
