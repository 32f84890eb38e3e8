package app.util;

/**
 * Copies the award counts into the task's settings; success and failure do nothing.
 */
class ScanCallback implements AppUtils.DeviceAwardListener {

    final ScanTask task;

    ScanCallback(ScanTask task) {
        this.task = task;
    }

    @Override
    public void onCount(int i, int i2) {
        // -10 also sets NewVersion810 to 0, and is still stored as the device max.
        if (i == -10) {
            this.task.settings.setNewVersion810(0);
        }
        this.task.settings.setDeviceMax(i);
        this.task.settings.setShareDocCount(i2);
        AppUtils.applyShareCount(i2, this.task.settings);
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onFailure() {

    }
}
