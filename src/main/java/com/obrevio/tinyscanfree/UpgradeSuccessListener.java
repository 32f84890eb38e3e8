/*
 * Callback for the subscription check run from openCloudUpgrade: on success it opens
 * ActivityCommonSubscribe, tagged with sub_settingbanner as its origin.
 */
package com.obrevio.tinyscanfree;

import app.util.AnalyticsEvent;

import android.content.Intent;

import com.obrevio.cloud.ActivityCommonSubscribe;
import com.obrevio.cloud.SubscriptionManager;

class UpgradeSuccessListener implements SubscriptionManager.ResultListener {
    /**
     * The settings screen that started the check; it launches the next screen.
     */
    final Activity_Setting_user activity;

    UpgradeSuccessListener(Activity_Setting_user activity) {
        this.activity = activity;
    }

    /**
     * A failed check opens nothing.
     */
    @Override
    public void onFailure() {

    }

    @Override
    public void onSuccess() {
        Intent intent = new Intent(activity, ActivityCommonSubscribe.class);
        intent.putExtra(Activity_Setting_user.fromActivityKey, AnalyticsEvent.sub_settingbanner.name());
        activity.startActivity(intent);
    }
}
