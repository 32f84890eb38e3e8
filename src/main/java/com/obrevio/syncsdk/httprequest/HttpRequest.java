/*
 * Maps each sync endpoint to a URL and a transport. getUrl picks the staging or production base
 * from SyncHttpMode on every call, so toggling test mode affects only later requests. Methods
 * using getRequest or postRequest answer through the main-thread callback. Methods using the Que
 * variants block the calling thread and call back on it.
 */
package com.obrevio.syncsdk.httprequest;

import com.obrevio.syncsdk.SyncHttpMode;

public class HttpRequest {
    private static final String GET_REFRESHTOKEN = "refreshSyncToken";
    private static final String REFRESHSERVERVERSION = "sync/refreshServerVersion";
    private static final String POST_ADDOPERATION = "sync/addOperation";
    private static final String GETDIFFOP = "sync/getDiffOperations";
    private static final String POST_DOWNLOADSTREAM = "sync/downloadStream";
    private static final String POST_LOGIN = "sync/baseConfig";
    /**
     * Public and non-final, so it can be replaced at runtime. The production base cannot.
     */
    public static String AUTH_DEVELOP_URL = "http://staging.example/";
    private static final String AUTH_DEVELOP_URL_CHECKBOOK = "http://staging-alt.example/";
    private static final String AUTH_PRODUCT_URL = "https://service.example/";

    public static String getUrl() {
        if (SyncHttpMode.getInstance().isTESTMODE()) {
            return AUTH_DEVELOP_URL;
        } else {
            return AUTH_PRODUCT_URL;
        }
    }

    public static void login(String uid, String deviceId, String partitionKey, ResponseCallback callback) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("uid", uid);
        requestParams.put("deviceId", deviceId);
        requestParams.put("partitionKey", partitionKey);
        // The three values go in the query string of a GET request.
        RequestMode.getRequest(getUrl() + POST_LOGIN, requestParams, callback);
    }


    public static void addOperation(String requestString, ResponseCallback callback) {
        RequestMode.postRequest(getUrl() + POST_ADDOPERATION, requestString, callback);
    }

    public static void addOperationQue(String requestString, ResponseCallback callback) {
        // Same endpoint as addOperation, but it runs synchronously.
        RequestMode.postRequestQue(getUrl() + POST_ADDOPERATION, requestString, callback);
    }


    public static void refreshToken(String refreshToken, ResponseCallback callback) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("refreshToken", refreshToken);
        RequestMode.getRequest(getUrl() + GET_REFRESHTOKEN, requestParams, callback);
    }

    public static void downloadStream(String requestString, ResponseCallback callback) {
        // Runs synchronously, so the reply's data object reaches the callback on the caller's
        // thread.
        RequestMode.postRequestQue(getUrl() + POST_DOWNLOADSTREAM, requestString, callback);
    }

    public static void refreshServerVersion(String requestString, ResponseCallback callback) {
        RequestMode.postRequest(getUrl() + REFRESHSERVERVERSION, requestString, callback);
    }

    public static void downloadDiffOperation(String sessionId, long serverVersion, ResponseCallback callback) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("sessionId", sessionId);
        // The version is sent as its decimal text.
        requestParams.put("serverVersion", serverVersion + "");
        RequestMode.getRequestQue(getUrl() + GETDIFFOP, requestParams, callback);
    }
}
