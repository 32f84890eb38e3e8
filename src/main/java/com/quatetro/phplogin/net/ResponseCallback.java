/*
 * Callback for requests whose success result is an untyped object; failures arrive as an
 * OkHttpException.
 */
package com.quatetro.phplogin.net;

import org.json.JSONException;
import com.obrevio.syncsdk.httprequest.OkHttpException;

public interface ResponseCallback {
    //请求成功回调事件处理
    void onSuccess(Object obj) throws JSONException;

    //请求失败回调事件处理
    void onFailure(OkHttpException error);
}
