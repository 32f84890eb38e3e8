/*
 * Receives a request's result: either a parsed reply or an OkHttpException.
 */
package com.obrevio.syncsdk.httprequest;

public interface ResponseCallback {

    public void onSuccess(Object responseObj);

    public void onFailure(OkHttpException exception);
}
