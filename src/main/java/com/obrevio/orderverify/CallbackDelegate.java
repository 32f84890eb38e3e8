package com.obrevio.orderverify;

import f1.d_2;

import java.util.Set;

/**
 * Forwards all three calls unchanged to the wrapped callback. The d_2 reference is only stored.
 */
class CallbackDelegate implements TaskCallback {
    final d_2 outer;
    final TaskCallback callback;

    CallbackDelegate(d_2 outer, TaskCallback callback) {
        this.outer = outer;
        this.callback = callback;//结果
    }

    @Override
    public void onError(String s) {
        callback.onError(s);//结果
    }

    @Override
    public void onResult(VerifyResponse verifyResponse) {
        callback.onResult(verifyResponse);//结果
    }
    @Override
    public void onSuccess(Set<VerifyResponse> dataOrder) {
        callback.onSuccess(dataOrder);//结果
    }
}
