package com.obrevio.tinyscanfree;

import android.graphics.Bitmap;

/**
 * AutoCameraActivity's import once the subscription screen returns: the image picked before
 * (getImageUri) is decoded and counted on the background executor.
 */
class SubscribedImportTask implements Runnable {
    private final AutoCameraActivity activity;

    SubscribedImportTask(AutoCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Bitmap bitmap = activity.loadBitmapFromUri(AutoCameraActivity.getImageUri(activity));
        AutoCameraActivity.showBitmap(activity, bitmap);
    }
}
