/*
 * Pairs a ResponseCallback with an optional class that describes the expected result type.
 */
package com.quatetro.phplogin.net;

public class ResposeDataHandle {
    public ResponseCallback mListener;
    public Class<?> mClass;

    public ResposeDataHandle(ResponseCallback listener, Class<?> clazz) {
        this.mListener = listener;
        this.mClass = clazz;
    }

    /**
     * This constructor leaves mClass null, so callers must handle a missing target class.
     */
    public ResposeDataHandle(ResponseCallback listener) {
        this.mListener = listener;
    }
}
