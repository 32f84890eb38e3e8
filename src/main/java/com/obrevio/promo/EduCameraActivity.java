/*
 * Opens the camera while the screen is in the foreground and releases it when the screen pauses.
 * The preview starts when its surface is created, but only if the camera is already open. One
 * shutter press saves the JPEG under a time-stamped name in the app's external files and returns
 * its path. If saving fails, the screen closes with no result set, which the caller receives as
 * RESULT_CANCELED.
 */
package com.obrevio.promo;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.obrevio.tinyscanfree.BaseStatusBarActivity;
import com.obrevio.tinyscanfree.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Takes the photo of a student card for the education offer: the camera's preview and one shutter.
 * The JPEG is written to the app's files and its path goes back to the caller as "edu_pic".
 */
public class EduCameraActivity extends BaseStatusBarActivity implements SurfaceHolder.Callback {

    private Camera camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edu_camera);
        ((SurfaceView) findViewById(R.id.edu_preview)).getHolder().addCallback(this);
        findViewById(R.id.edu_close).setOnClickListener(v -> finish());
        findViewById(R.id.edu_shutter).setOnClickListener(v -> {
            if (camera != null) {
                // Disabling the button stops a second press from calling takePicture again while a
                // capture is still running.
                v.setEnabled(false);
                camera.takePicture(null, null, (data, cam) -> onPicture(data));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // If the camera cannot be opened, the screen closes instead of showing a dead preview.
            camera = Camera.open();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            // Releasing on pause gives the camera back to other apps. Setting it to null makes the
            // shutter and surfaceCreated skip the camera until onResume opens it again.
            camera.release();
            camera = null;
        }
    }

    private void onPicture(byte[] data) {
        try {
            // The millisecond time stamp gives each capture a new file name rather than
            // overwriting an earlier one.
            File file = new File(getExternalFilesDir(""), "edu_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(data);
            }
            setResult(RESULT_OK, new Intent().putExtra("edu_pic", file.getPath()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            if (camera != null) {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
