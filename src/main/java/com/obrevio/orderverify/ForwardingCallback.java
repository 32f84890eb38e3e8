/*
 * Relays each of the three TaskCallback events unchanged to the wrapped callback, so its own
 * onSuccess(Set) runs, including any default conversion to a list; the OrderVerify reference is
 * stored but never read here.
 */
package com.obrevio.orderverify;

import java.util.Set;

class ForwardingCallback implements TaskCallback {
    final OrderVerify outer;
    final TaskCallback callback;

    ForwardingCallback(OrderVerify outer, TaskCallback callback) {
        this.outer = outer;
        this.callback = callback;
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
