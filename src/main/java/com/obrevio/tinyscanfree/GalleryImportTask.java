package com.obrevio.tinyscanfree;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * AutoCameraActivity's import of one picked image in count mode, run on its background executor:
 * the image is decoded and counted, as a document-picker result is.
 */
class GalleryImportTask implements Runnable {
    private final AutoCameraActivity activity;
    private final Uri uri;

    GalleryImportTask(AutoCameraActivity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public void run() {
        Bitmap bitmap = activity.loadBitmapFromUri(uri);
        AutoCameraActivity.showBitmap(activity, bitmap);
    }
}
