/*
 * Handles the server's reply to the cloud-sync enable request sent from the account screen's
 * switch. Either outcome first hides the progress dialog. Success turns the switch on, clears the
 * closed and paused flags, notifies the sync listener if one is set, and starts syncing unless
 * Realm is already listening. Failure turns the switch off and marks sync closed.
 */
package com.obrevio.login;

import app.util.AnalyticsEvent;

import com.quatetro.phplogin.login.CHttpManager;

class CloudSyncResultCallback implements CHttpManager.CloudSyncCallback {
    final MyAccountActivity activity;

    CloudSyncResultCallback(MyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean success) {
        activity.dismissProgress();

        // A false result only hides the progress, so the switch and flags stay as the click left
        // them.
        if (success) {
            AccountDialogs.logEvent(AnalyticsEvent.open_cloudsync.name(), activity);
            activity.binding.toggleSwitch.setChecked(true);
            MyAccountActivity.getUserConfig(activity).setCloudSyncClose(false);
            MyAccountActivity.getUserConfig(activity).setCloudSyncPause(false);
            if(MyAccountActivity.getSyncListener(activity) != null) {
                MyAccountActivity.getSyncListener(activity).onSyncStateChanged();
            }
            if (!MyAccountActivity.getPreferences(activity).isRealmListening()) {
                MyAccountActivity.getPreferences(activity).startSyncIfReady(true);
            }
        }
    }

    @Override
    public void onFail(String err) {
        activity.dismissProgress();
        activity.binding.toggleSwitch.setChecked(false);
        MyAccountActivity.getUserConfig(activity).setCloudSyncClose(true);
    }
}
