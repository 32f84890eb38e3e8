/*
 * Builds the OkHttp requests used by RequestMode. Both builders attach the same three headers from
 * the static fields below, so changing appversion or Authorization affects every later request.
 * GET parameters are encoded into the query string, while POST sends the given string as an
 * application/json body.
 */
package com.obrevio.syncsdk.httprequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class CommonRequest {
    public static final String platform = "android";
    /**
     * These mutable statics are read each time a request is built. Authorization is sent after the
     * "Bearer " prefix.
     */
    public static String appversion = "8.6.0";
    public static String language = "";
    public static String Authorization = "";

    public static Request createPostJsonArrayRequest(String url, String json) {
        try {
            // The media type names no charset, so OkHttp encodes the string as UTF-8.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
            Request request = new Request.Builder()
                    .header("platform", platform)
                    .addHeader("appversion", appversion)
                    .addHeader("Authorization", "Bearer " + Authorization)
                    .url(url)
                    .post(requestBody)

                    .build();
            return request;
        } catch (Exception e) {
            // If building fails, the exception is printed and the method returns null.
            e.printStackTrace();
        }

        return null;
    }

    String sampleOperationJson = "{\"operation\":{\"_id\":\"f8f1b69f-bf6c-4bb5-b24f-80f484fa0e2d\",\"uid\":\"5f0000000000000000000001\",\"tableName\":\"test_person\",\"operationType\":\"insert\",\"operationArray\":\"[{\\\"_id\\\":\\\"f8f1b69f-bf6c-4bb5-b24f-80f484fa0e2d\\\",\\\"createTimeStamp\\\":1742901243227,\\\"endTimestamp\\\":0,\\\"operationType\\\":\\\"insert\\\",\\\"startTimestamp\\\":0,\\\"tableName\\\":\\\"test_person\\\",\\\"uid\\\":\\\"5f0000000000000000000001\\\"}]\",\"createTimestamp\":1742901243227,\"startTimestamp\":0,\"endTimestamp\":0}}";


    /**
     * Builds "url?k1=v1&k2=v2" and then cuts the last character, which is the trailing '&', or the
     * lone '?' when there are no params. For example, {uid=7} gives "base?uid=7". Keys and values
     * are URL encoded as UTF-8 before they are appended.
     */
    public static Request createGetRequest(String url, RequestParams params) {
        StringBuilder urlBuilder = new StringBuilder(url).append("?");
        if (params != null) {
            // Query order follows the map's iteration order. Keys are unique because they come
            // from one map.
            for (Map.Entry<String, String> entry : params.urlParams.entrySet()) {
                urlBuilder.append(encodeQueryPart(entry.getKey())).append("=").append(encodeQueryPart(entry.getValue())).append("&");
            }
        }

        return new Request.Builder()
                .header("platform", platform)
                .addHeader("appversion", appversion)
                .addHeader("Authorization", "Bearer " + Authorization)
                .url(urlBuilder.substring(0, urlBuilder.length() - 1))
                .get()
                .build();
    }

    private static String encodeQueryPart(String s) {
        try {
            // String.valueOf turns a null key or value into the text "null" before encoding. Every
            // Java platform supports UTF-8, so the catch is not expected to run.
            return URLEncoder.encode(String.valueOf(s), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
