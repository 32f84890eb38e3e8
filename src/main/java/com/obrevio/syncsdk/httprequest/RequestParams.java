package com.obrevio.syncsdk.httprequest;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameters of one request, in the order they were put: text values in urlParams, and the
 * values of JSON bodies, which may be any JSON value, in urlParams2.
 */
public class RequestParams {
    public Map<String, String> urlParams = new LinkedHashMap<>();
    public Map<String, Object> urlParams2 = new LinkedHashMap<>();

    public RequestParams() {
    }

    public RequestParams(Map<String, String> source) {
        if (source != null) {
            urlParams.putAll(source);
        }
    }

    public void put(String key, String value) {
        if (key != null && value != null) {
            urlParams.put(key, value);
        }
    }

    public void put(String key, Object value) {
        if (key != null) {
            urlParams2.put(key, value);
        }
    }
}
