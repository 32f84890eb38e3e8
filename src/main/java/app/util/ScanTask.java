/*
 * Runnable that, when run, passes its token, version id and settings to AppUtils.fetchDeviceConfig
 * along with a ScanCallback bound to this task.
 */
package app.util;

class ScanTask implements Runnable {
    final String currSyncToken;
    final AppPrefs settings;
    final int versionId;

    ScanTask(String str, int i, AppPrefs userSettings, AppUtils.SyncListener syncListener) {
        this.currSyncToken = str;
        this.versionId = i;
        this.settings = userSettings;
    }

    @Override
    public void run() {
        AppUtils.fetchDeviceConfig(this.currSyncToken, this.versionId, this.settings, new ScanCallback(this));
    }
}
