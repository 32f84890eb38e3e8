package com.obrevio.orderverify;

import java.util.Set;

/**
 * onResult carries a single verification result. onSuccess carries a set, which is empty when
 * nothing verified.
 */
public interface TaskCallback {

    public void onError(String error);

    public void onResult(VerifyResponse dataOrder);

    public void onSuccess(Set<VerifyResponse> dataOrder);
}
