/*
 * Handles the server's reply to Activity_CloudSync's request to turn sync on, reaching its private
 * state through the activity's static accessors. The progress indicator is dismissed in both
 * outcomes. A failure reverts the switch and prefs to closed, while a true result stores sync as
 * open, notifies the listener and starts syncing if needed.
 */
package com.obrevio.cloud;

import app.util.AnalyticsEvent;

import android.view.View;

import com.obrevio.login.AccountDialogs;
import com.quatetro.phplogin.login.CHttpManager;

class CloudSyncSwitchCallback implements CHttpManager.CloudSyncCallback {
    final Activity_CloudSync activity;

    CloudSyncSwitchCallback(Activity_CloudSync activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(String error) {
        activity.dismissProgress();
        // A failed request reverts the switch the click had checked and hides the pause row.
        activity.binding.switchTwo.setChecked(false);
        Activity_CloudSync.getSyncPreferences(activity).setCloudSyncClose( true);
        activity.binding.switchRow.setVisibility(View.GONE);
    }

    @Override
    public void onResult(boolean success) {
        activity.dismissProgress();
        // A false result changes nothing, so the switch stays checked.
        if (success) {
            AccountDialogs.logEvent(AnalyticsEvent.open_cloudsync.name(),activity);
            activity.binding.switchTwo.setChecked(true);
            Activity_CloudSync.getSyncPreferences(activity).setCloudSyncClose( false);
            activity.binding.switchRow.setVisibility(View.VISIBLE);
            if (Activity_CloudSync.getSyncListener(activity) != null) {
                Activity_CloudSync.getSyncListener(activity).onSecond();
            }
            if (!Activity_CloudSync.getSyncManager(activity).isRealmListening()) {
                Activity_CloudSync.getSyncManager(activity).startSyncIfReady(true);
            }
        }
    }
}
