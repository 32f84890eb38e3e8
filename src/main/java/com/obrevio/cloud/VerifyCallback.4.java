package com.obrevio.cloud;

import android.text.TextUtils;

import com.obrevio.orderverify.TaskCallback;
import com.obrevio.orderverify.VerifyResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

class VerifyCallback implements TaskCallback {

    final PurchaseUpdateListener listener;

    VerifyCallback(PurchaseUpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(Set set) {
        // Every callback path clears the purchased flag, so the same update is not verified a
        // second time.
        SubscriptionManager2.getInstance().setPurchased(false);
        List<String> list = new ArrayList<>();
        for(VerifyResponse responses : (Set<VerifyResponse>) set) {
            list.add(responses.getOrderId());
            SubscriptionManager2.getInstance().addOrderId(responses.getOrderId());
        }

        // With no verified orders and no logged-in user there is nothing to fetch.
        if (list.size() == 0 && TextUtils.isEmpty(listener.activity.userConfig.getLoginUid())) return;
        // The count is raised before the fetch because OrderInfoCallback reads the new value.
        Activity_NormalOldPage.setVerifyCount(listener.activity, Activity_NormalOldPage.getVerifyCount(listener.activity) + 1);
        SubscriptionManager2.getInstance().fetchUserOrderInfo(listener.activity, list, new OrderInfoCallback(this));
    }

    @Override
    public void onResult(VerifyResponse verifyResponse) {
        SubscriptionManager2.getInstance().setPurchased(false);
    }

    @Override
    public void onError(String s) {
        listener.activity.dismissProgress();
        SubscriptionManager2.getInstance().setPurchased(false);

    }
}
