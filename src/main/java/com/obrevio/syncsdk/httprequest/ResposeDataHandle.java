/*
 * Carries a listener and an optional target class to CommonJsonCallback. With a null class, the
 * reply is passed as JSON instead of being mapped by Gson.
 */
package com.obrevio.syncsdk.httprequest;

public class ResposeDataHandle {
    public ResponseCallback mListener;
    public Class<?> mClass;

    public ResposeDataHandle(ResponseCallback listener) {
        this.mListener = listener;
        this.mClass = null;
    }

    public ResposeDataHandle(ResponseCallback listener, Class<?> clazz) {
        this.mListener = listener;
        this.mClass = clazz;
    }
}
