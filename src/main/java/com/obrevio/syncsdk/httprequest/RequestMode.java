/*
 * Pairs each request builder with a transport. The plain methods go through callRequest and answer
 * on the main thread. The Que methods block and answer on the calling thread.
 */
package com.obrevio.syncsdk.httprequest;

public class RequestMode {

    //带参数的get
    public static void getRequest(String url, RequestParams params, ResponseCallback callback) {
        // No target class is given, so replies reach the callback as JSON objects or strings.
        CommonOkHttpClient.callRequest(CommonRequest.createGetRequest(url, params), new ResposeDataHandle(callback));
    }

    //带参数的get
    public static void getRequestQue(String url, RequestParams params, ResponseCallback callback) {
        CommonOkHttpClient.callRequestQue(CommonRequest.createGetRequest(url, params), callback);
    }

    //带json 的post
    public static void postRequest(String url, String json, ResponseCallback callback) {
        CommonOkHttpClient.callRequest(CommonRequest.createPostJsonArrayRequest(url, json), new ResposeDataHandle(callback));
    }

    public static void postRequestQue(String url, String json, ResponseCallback callback) {
        CommonOkHttpClient.callRequestQue(CommonRequest.createPostJsonArrayRequest(url, json), callback);
    }
}
