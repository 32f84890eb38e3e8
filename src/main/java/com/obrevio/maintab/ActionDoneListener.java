package com.obrevio.maintab;

import android.app.Activity;

import com.obrevio.cloud.SubscriptionManager2;

/**
 * Tells the action tab that the order state was refreshed, so that its badges follow the plan.
 */
public class ActionDoneListener implements SubscriptionManager2.DoneListener {
    private final MainTabFragment fragment;

    public ActionDoneListener(MainTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPurchaseStateChanged() {
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(fragment::refreshActions);
        }
    }
}
