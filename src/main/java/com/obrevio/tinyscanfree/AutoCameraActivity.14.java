package com.obrevio.tinyscanfree;
import app.ui.binding.CameraBinding;
import app.util.PermissionHelper;
import app.util.OrientationReporter;
import app.util.QuadStabilizer;
import app.dialog.AlertBuilder;
import dialog.DialogButtonListener;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import com.obrevio.maintab.RoundImageView;
import com.obrevio.utiltools.Util;
import com.obrevio.views.CameraIndicator;
import com.obrevio.views.MarkerView;
import com.quatetro.phplogin.bean.MathOcrBean;

import f.i_2;
import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AutoCameraActivity extends BaseActivity3 implements SensorEventListener {

    public static int globalState;

    /**
     * Holds at most one waiting frame task. With the AbortPolicy executor built in onResume, a
     * submit made while one task runs and another waits throws RejectedExecutionException.
     */
    private final BlockingQueue frameQueue = new ArrayBlockingQueue(1);

    protected BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };
    boolean fromShortcut;
    int cameraMode;
    private ImageView couseCiv;
    private
    Camera camera;
    OrientationReporter orientationReporter;
    private String pageAction;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private long lastSensorTime;
    private float accelerometerX;
    private float downX;
    private float accelerometerY;
    private File imageFile;
    private boolean isAnalyzing;
    private ImageView closeButton;
    boolean paused;
    private TextView statusText;
    private Context appContext;
    private Drawable flashOnIcon;
    private CameraIndicator indicator;
    private QuadStabilizer cameraConfig;
    private boolean autoCrop;
    private RelativeLayout cameraContainer;
    ImageView galleryButton;
    private ImageView previewImage;
    private RoundImageView thumbnailView;
    private boolean exitRequested;
    private CameraPreview previewSurface;
    private RelativeLayout bottomBar;
    private SharedPreferences preferences;
    ArrayList pendingPages;
    ArrayList capturedPages;
    private TextView batchText;
    private int cameraFacing;
    private MathOcrBean mathBean;
    private CameraBinding binding;
    private MarkerView cameraFrame;
    ThreadPoolExecutor executor;
    boolean busy = false;
    boolean autoFocusSuccess = false;
    int frameCounter = 0;
    private int captureMode = 2;
    private int previousMode = 2;
    private int colorDirection = 0;
    e.c_2 permissionLauncher =
            W(new i_2(), result -> onActivityResultReceived(this, (e.a_2) result));
    private boolean autoCaptureDisabled = false;
    private boolean captureBusy = false;
    private boolean autoCaptureStarted = false;
    private boolean isSaving = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(finishReceiver);
        previewSurface = null;
        cameraFrame = null;
        camera = null;
        orientationReporter = null;
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // 4 is KeyEvent.KEYCODE_BACK. Back asks for confirmation while pages, a math result or
        // panel A would be lost.
        if (i == 4) {
            if ((capturedPages != null && capturedPages.size() > 0) || mathBean != null || binding.panelLayoutA.getVisibility() == View.VISIBLE) {
                new AlertBuilder(appContext)
                        .setTitle(R.string.app_name)
                        .setMessage(R.string.mistake_msg)
                        .setNegativeButton(R.string.ok, 1, new DialogButtonListener() {
                            @Override
                            public void onClick(Dialog dialog) {
                                dialog.dismiss();
                                finish();
                            }
                        })
                        .setPositiveButton(R.string.cancel, null)
                        .show();


            } else {
                finish();
            }

            return true;
        }

        return super.onKeyDown(i, keyEvent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(this);
        Log.v("mtest", "aaaaaaaaaaaaaabb pause");
        // shutdownNow interrupts the worker and drains frameQueue, so the same queue can back the
        // new executor made in onResume.
        executor.shutdownNow();
        // Both flags stay set until onResume clears them, so no new capture work starts while
        // paused.
        busy = true;
        captureBusy = true;
        paused = true;
        cancelAutoCapture();
        // With autoCrop set, the camera is kept open and orientationReporter keeps running.
        // onResume then reopens the camera only below Android R.
        if (!autoCrop) {
            if (camera != null) {
                camera.setPreviewCallback(null);
                camera.release();
                camera = null;
            }

            orientationReporter.stop();
        }

    }

    @Override
    public void onRequestPermissionsResult(int i2, String[] strArr, int[] iArr) {
        super.onRequestPermissionsResult(i2, strArr, iArr);
        // Results with no permissions are ignored.
        if (strArr != null && strArr.length != 0)
            PermissionHelper.onPermissionResult(this, i2, strArr, iArr, albumListener, true);

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Resumes only for premium plans or when at most one page has been captured.
        if (MyApplication.isIspermiumplan() || capturedPages.size() <= 1) {
            resumeCapture();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        // One worker thread and one queued task. Extra frames are rejected rather than piled up.
        executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS,
                frameQueue,
                Executors.defaultThreadFactory(), new ThreadPoolExecutor.AbortPolicy());
        captureBusy = false;
        busy = false;
        autoCaptureDisabled = false;
        autoCaptureStarted = false;
        orientationReporter.start();
        // The thumbnail and batch count appear only in modes 2, 7 and 4, and only once a page
        // exists.
        if (capturedPages != null && capturedPages.size() > 0 && (captureMode == 2 || captureMode == 7 || captureMode == 4)) {
            thumbnailView.setVisibility(View.VISIBLE);
            previewImage.setVisibility(View.VISIBLE);
            batchText.setVisibility(View.VISIBLE);
        } else {
            thumbnailView.setVisibility(View.GONE);
            previewImage.setVisibility(View.GONE);
            batchText.setVisibility(View.GONE);
            if (!AppConfig.getIsShowBatch()) {
                batchText.setVisibility(View.GONE);
                previewImage.setVisibility(View.GONE);
                thumbnailView.setVisibility(View.GONE);
            }
        }

        // false never deletes anything; it only makes sure the directory exists.
        prepareCaptureDir(false);
        Log.e("canera resum", " " + autoCrop + " --- " + exitRequested);
        // autoCrop is consumed here, so the next resume takes the normal path.
        if (autoCrop) {
            autoCrop = false;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                cameraContainer.removeAllViews();
                if (camera != null) {
                    camera.release();
                    camera = null;
                }
                bottomBar.setVisibility(View.INVISIBLE);
                camera = openCamera();
                Message message = new Message();
                message.what = 4;
                messageHandler.sendMessage(message);
            }
        } else {
            if (captureMode == 8) {
                mathBean = null;
                binding.leftLayout.setVisibility(View.GONE);
                binding.hintText.setVisibility(View.GONE);
            } else if (captureMode == 9) {
                // exitRequested skips the mode 9 layout reset for exactly one resume and is then
                // cleared.
                if (!exitRequested) {
                    binding.levelIcon.setVisibility(View.GONE);
                    binding.segmentIcon.setVisibility(View.VISIBLE);
                    binding.panelLayoutA.setVisibility(View.GONE);
                    binding.toolsLayout.setVisibility(View.VISIBLE);
                    binding.zoomLayout.setVisibility(View.GONE);
                    binding.badgeLayout.setVisibility(View.VISIBLE);
                    binding.panelLayoutB.setVisibility(View.GONE);
                    colorDirection = 0;
                    updateFilterColors();
                } else {
                    exitRequested = false;
                }


            }

            // The old camera is released before openCamera so only one Camera instance is held.
            // Message 4 is posted only after the new one is opened.
            cameraContainer.removeAllViews();
            if (camera != null) {
                camera.release();
                camera = null;
            }
            bottomBar.setVisibility(View.INVISIBLE);
            camera = openCamera();
            Message message = new Message();
            message.what = 4;
            messageHandler.sendMessage(message);
        }

    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // Drops events that arrive within 100 ms of the last one handled.
        long j = System.currentTimeMillis();
        if (j - lastSensorTime < 100L)
            return;
        lastSensorTime = j;

        float [] values;
        float x, y, z = 0.0F;
        float diffX;
        float diffY;
        float diffZ;
        values = sensorEvent.values;
        x = values[0];
        y = values[1];
        z = values[2];
        diffX = (x - accelerometerX);
        diffY = (y - downX);
        // The previous readings are kept in accelerometerX (x), downX (y) and accelerometerY (z),
        // whatever their names say. They start at zero and are never reset, so the first event
        // compares against zeros. d then comes out near the full gravity vector and triggers the
        // reset below.
        diffZ = (z - accelerometerY);
        accelerometerX = x;
        downX = y;
        accelerometerY = z;

        // magnitude of the change since the last reading
        double d = diffX * diffX + diffY * diffY + diffZ * diffZ;
        d = Math.sqrt(d);

        // isSaving only becomes true while auto capture has started, and it is cleared on any
        // event where it has not.
        if (autoCaptureStarted) {
        	if (d > 0.5F)
        		isSaving = true;
        } else {
        	isSaving = false;
        }

        // a noticeable movement cancels the pending auto capture
        if (d > 1.0) {
            // Exceptions from reset or cancel are swallowed, so sensor events never stop the
            // activity.
            if (cameraConfig != null) {
                try {
                    cameraConfig.reset();
                    cancelAutoCapture();
                } catch (Exception exception) {
                }

            }

        }


    }

    public void prepareCaptureDir(boolean isDelete) {
        if(Util.u()){
            imageFile = new File(this.getExternalFilesDir("") + "/MyTinyScan_PDF/picture");}
        else {
            imageFile = new File(this.getFilesDir() + "/MyTinyScan_PDF/picture");
        }
        if (!imageFile.exists()) {
            imageFile.mkdirs();
        }
        // Deletion needs isDelete, no analysis in progress, and a page action other than
        // "add_page". Only direct children are deleted. A null listing is skipped.
        if (!isAnalyzing && !"add_page".equals(pageAction) && isDelete && imageFile.exists() && imageFile.isDirectory()) {
            File afile[] = imageFile.listFiles();
            if (afile != null) {

                for (int i = 0; i < afile.length; i++) {
                    afile[i].delete();
                }
            }
        }
    }

    /**
     * The unchecked cast lets any Throwable, checked ones included, be thrown without declaring
     * it. The method never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T)thrown;
    }

    public void updateFilterColors() {
        // The sign of colorDirection picks which icon is tinted; zero clears both.
        if (colorDirection > 0) {
            binding.focusIcon.setColorFilter(ContextCompat.getColor(this, R.color.mode_item_start), PorterDuff.Mode.SRC_IN);
            binding.exposureIcon.setColorFilter(null);
        } else if (colorDirection < 0) {
            binding.exposureIcon.setColorFilter(ContextCompat.getColor(this, R.color.mode_item_start), PorterDuff.Mode.SRC_IN);
            binding.focusIcon.setColorFilter(null);
        } else {
            binding.exposureIcon.setColorFilter(null);
            binding.focusIcon.setColorFilter(null);
        }
    }

    public class ExtensionFilter implements FilenameFilter {

        String suffix;

        public ExtensionFilter(String suffix) {
            this.suffix = suffix;
        }

        @Override
        public boolean accept(File dir, String name) {

            // Matching is case-sensitive.
            if (name.endsWith(suffix)) {
                return true;
            } else {
                return false;
            }
        }
    }

    class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
        private SurfaceHolder holder = null;

        public CameraPreview(Context context) {
            super(context);
            holder = this.getHolder();
            // This setting matters only on old platform versions; newer ones pick the buffer type
            // themselves.
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            holder.addCallback(this);

        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (getBinding(AutoCameraActivity.this).modePopup != null)
                showModePopup(AutoCameraActivity.this, false);
            if (getFocusLayout(AutoCameraActivity.this) != null) {
                getFocusLayout(AutoCameraActivity.this).setCenter(getFocusLayout(AutoCameraActivity.this).getWidth() / 2, getFocusLayout(AutoCameraActivity.this).getHeight() / 2);
                getFocusLayout(AutoCameraActivity.this).setState(false, false);

                try {
                    // The focus marker appears only if "auto" focus is supported. Any exception
                    // here, a missing camera included, only skips showing it.
                    if (getCamera(AutoCameraActivity.this).getParameters().getSupportedFocusModes().contains("auto")) {
                        getFocusLayout(AutoCameraActivity.this).setVisibility(VISIBLE);
                    }
                } catch (Exception e) {

                }
                // Every tap releases queues another 0 in pendingPages and another message 3 after
                // 5000 ms. Earlier ones are not removed.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    autoFocusSuccess = false;
                    pendingPages.add(0);
                    Message message = new Message();
                    message.what = 3;
                    messageHandler.sendMessageDelayed(message, 5000);

                }

            }
            return super.onTouchEvent(event);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {
            try {
                getCountText(AutoCameraActivity.this).setText(getResources().getString(2131886611));

                // The preview is restarted and the callback reattached on every size or format
                // change. Failures are only logged.
                getCamera(AutoCameraActivity.this).startPreview();
                getCamera(AutoCameraActivity.this).setPreviewCallback(getPreviewCallback(AutoCameraActivity.this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            try {
                // Runs before surfaceChanged, so sizes and the display are set before
                // startPreview.
                setupCameraSizesFor(AutoCameraActivity.this);
                getCamera(AutoCameraActivity.this).setPreviewDisplay(holder);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Camera release is handled in onPause, not here.
         */
        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
        }
    }
}
