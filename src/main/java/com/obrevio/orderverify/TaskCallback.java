package com.obrevio.orderverify;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * onResult carries a single verification result. onSuccess carries a set, which is empty when
 * nothing verified.
 */
public interface TaskCallback {

    public void onError(String error);

    public void onResult(VerifyResponse dataOrder);

    public default void onSuccess(Set<VerifyResponse> dataOrder) {
        onSuccess(new ArrayList<>(dataOrder));
    }

    /** The verified set as a list, for callers that take it so. */
    public default void onSuccess(List<VerifyResponse> dataOrder) {
    }
}
