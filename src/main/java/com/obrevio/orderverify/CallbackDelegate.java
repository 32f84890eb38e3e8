package com.obrevio.orderverify;

import com.android.billingclient.api.BillingClientStateListener;

import java.util.Set;

/**
 * Forwards all three calls unchanged to the wrapped callback. The connection listener is only stored.
 */
class CallbackDelegate implements TaskCallback {
    final BillingClientStateListener outer;
    final TaskCallback callback;

    CallbackDelegate(BillingClientStateListener outer, TaskCallback callback) {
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
