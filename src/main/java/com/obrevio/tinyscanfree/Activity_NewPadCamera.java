/*
 * Runs a full-screen back-camera capture screen with three modes: single, batch and OCR. onCreate
 * reads preferences and builds the views. It then sizes the preview from the largest camera output
 * size and starts CameraX, which asynchronously binds a Preview and an ImageCapture to the
 * activity lifecycle. Each shutter press saves a timestamped JPEG into a picture directory that is
 * emptied on creation. Single and OCR captures are decoded, rotated, downscaled and filtered on a
 * worker thread and stored on the shared application object before the next screen opens, while
 * batch captures are queued in batchPhotos. UI updates reach the handler as numbered messages (0,
 * 2, 5, 6).
 */
package com.obrevio.tinyscanfree;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Size;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.FocusMeteringResult;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.MeteringPoint;
import androidx.camera.core.Preview;
import androidx.camera.core.SurfaceOrientedMeteringPointFactory;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;

import app.util.AppPrefs;
import app.util.AppUtils;
import app.util.BitmapCache;
import app.util.ImageUtils;
import app.util.OrientationReporter;
import app.util.StorageUtils;

import com.obrevio.cloud.Activity_GuideOldPage;
import com.obrevio.cloud.Activity_GuidePageCloud;
import com.obrevio.entity.PhotoItem;
import com.obrevio.tinyscanfree.R;
import com.obrevio.tools.LibImgFun;
import com.obrevio.views.MarkerView;
import com.obrevio.views.UpgradeDialog;
import com.google.common.util.concurrent.ListenableFuture;

import app.dialog.DialogUtils;

import app.dialog.AlertBuilder;
import app.tools.ToastHelper;

import app.dialog.DialogClickListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/**
 * The activity is its own click listener; onClick dispatches on view id for the shutter, flash,
 * gallery, mode and save controls.
 */
public class Activity_NewPadCamera extends BaseAnalyticsActivity implements View.OnClickListener {

    /**
     * Main-thread executor: provider readiness, focus results and capture callbacks all run on it,
     * so they may touch views directly.
     */
    private Executor mainExecutor;
    private PreviewView previewView;
    private boolean flashOn;
    private FrameLayout previewLayout;
    private ImageCapture imageCapture;
    private SharedPreferences prefs;
    /**
     * Passed to ImageCapture as its flash mode. initViews sets it to 1 (FLASH_MODE_ON) or 2
     * (FLASH_MODE_OFF) from the stored preference before setupUseCases builds the capture use
     * case.
     */
    private int flashMode = 0;
    private SharedPreferences.Editor prefsEditor;
    /**
     * onResume may force 3 back to 2. The value decides what onPhotoSaved does with a capture and
     * whether message 5 opens the next screen.
     */
    private int captureMode = 1;   //  (1-Single 2-Batch 3-OCR)
    private Preview previewUseCase;
    private ListenableFuture<ProcessCameraProvider> cameraFuture;
    private CameraSelector cameraSelector;
    /**
     * Null until startCamera binds; the tap-to-focus listener checks for that.
     */
    private CameraControl cameraControl;
    /**
     * Holds a CameraInfo, not a Camera; set in bindCameraUseCases.
     */
    private CameraInfo camera;
    private MarkerView focusView;
    /**
     * Largest output size of camera id 0 by area, or null when the lookup failed; used for view
     * layout and the capture target resolution.
     */
    private Size previewSize;
    /**
     * Set when a focus request starts and cleared by message 2, so taps during a pending focus are
     * ignored.
     */
    private boolean focusing = false;
    /**
     * Base name of the capture in progress. takePicture sets it and onPhotoSaved rebuilds the
     * batch path from it, so it must not change between the two; the shutter stays disabled in
     * between.
     */
    private String photoName;
    /**
     * Set by prepareImageDir in onCreate; capture files and the temp file of processPhoto both
     * live here.
     */
    private File photoDir;
    private TextView photoCountText;
    private ImageView previewImage;
    /**
     * Batch captures in shot order; its size drives the counter, the thumbnail and the discard
     * prompt on back.
     */
    private ArrayList<PhotoItem> batchPhotos;
    private ImageView previewSaveButton;
    private RelativeLayout saveLayout;
    private RelativeLayout galleryLayout;
    private RelativeLayout singleLayout;
    private RelativeLayout batchLayout;
    private RelativeLayout ocrLayout;
    private ImageView flashButton;
    private ImageView takePictureButton;
    private TextView singleText;
    private ImageView singleIcon;
    private TextView batchText;
    private ImageView batchIcon;
    private TextView ocrText;
    private ImageView ocrIcon;
    private RelativeLayout modeLayout;
    /**
     * appInstance and application point to the same object, assigned together in onCreate.
     */
    private MyApplication appInstance;
    private MyApplication application;
    private BitmapCache bitmapHolder;
    /**
     * Worker of processPhoto; run checks that it is non-null and not interrupted, and messages 5
     * and 6 reset it to null.
     */
    private Thread processingThread;
    private Dialog progressDialog;
    OrientationReporter orientationHelper;
    private OrientationEventListener orientationListener;
    /**
     * Display rotation at creation; message 0 measures rotation relative to it.
     */
    int initialRotation;
    /**
     * Quarter turns, 0 to 3, of the current rotation away from initialRotation;
     * previousRotationIndex keeps the prior value so the animation turns by the difference.
     */
    int rotationIndex = 0;
    int previousRotationIndex = 0;
    private AppPrefs settings;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        // Last batch thumbnail, kept here so the previous one can be recycled before a new one is
        // made.
        private Bitmap thumbnail;
        private Animation animation;

        @Override
        @SuppressLint("InlinedApi")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    // Rotate the controls to follow the device orientation
                    float degrees = 0;

                    previousRotationIndex = rotationIndex;
                    // Negative differences wrap into 0..3; e.g. initialRotation 1 and a reported
                    // rotation 0 give -1, which becomes 3.
                    rotationIndex = orientationHelper.getRotation() - initialRotation;
                    if (rotationIndex == -1) {
                        rotationIndex = 3;
                    } else if (rotationIndex == (-2)) {
                        rotationIndex = 2;
                    } else if (rotationIndex == (-3)) {
                        rotationIndex = 1;
                    }
                    // The target angle is the current angle minus 90 times (previous minus
                    // current); e.g. previous 1 and now 2 gives current + 90. The 3-to-0 and
                    // 0-to-3 wraps are special-cased so they turn by one quarter instead of three.
                    if (rotationIndex == 0) {
                        if (previousRotationIndex == 3) {
                            degrees = takePictureButton.getRotation() + 90;
                        } else {
                            degrees = takePictureButton.getRotation() - 90 * (previousRotationIndex - rotationIndex);
                        }
                    } else if (rotationIndex == 1) {
                        degrees = takePictureButton.getRotation() - 90 * (previousRotationIndex - rotationIndex);
                    } else if (rotationIndex == 2) {
                        degrees = takePictureButton.getRotation() - 90 * (previousRotationIndex - rotationIndex);
                    } else if (rotationIndex == 3) {
                        if (previousRotationIndex == 0) {
                            degrees = takePictureButton.getRotation() - 90;
                        } else {
                            degrees = takePictureButton.getRotation() - 90 * (previousRotationIndex - rotationIndex);
                        }
                    }
                    // Each animator runs from the shutter button's present angle to degrees, so
                    // every animated view ends at the shutter's new angle.
                    ObjectAnimator one = ObjectAnimator.ofFloat(takePictureButton, "rotation", takePictureButton.getRotation(), degrees);
                    ObjectAnimator two = ObjectAnimator.ofFloat(flashButton, "rotation", takePictureButton.getRotation(), degrees);

                    ObjectAnimator three = ObjectAnimator.ofFloat(galleryLayout, "rotation", takePictureButton.getRotation(), degrees);
                    ObjectAnimator four = ObjectAnimator.ofFloat(galleryLayout, "rotation", takePictureButton.getRotation(), degrees);

                    ObjectAnimator five = ObjectAnimator.ofFloat(saveLayout, "rotation", takePictureButton.getRotation(), degrees);
                    ObjectAnimator six = ObjectAnimator.ofFloat(saveLayout, "rotation", takePictureButton.getRotation(), degrees);
                    ObjectAnimator seven = ObjectAnimator.ofFloat(saveLayout, "rotation", takePictureButton.getRotation(), degrees);

                    if (one != null && two != null) {
                        AnimatorSet mAnimatorSet = new AnimatorSet();
                        mAnimatorSet.play(one).with(two).with(three).with(four).with(five).with(six).with(seven);
                        mAnimatorSet.start();
                    }
                    break;
                }

                // Posted one second after a focus result so the marker stays visible briefly; it
                // re-enables the shutter and hides the marker.
                case 2:
                    focusing = false;
                    takePictureButton.setEnabled(true);
                    if (focusView != null) {
                        focusView.setVisibility(View.INVISIBLE);
                    }
                    break;
                // Single or OCR processing finished: close the dialog and clear the worker.
                // Outside batch mode, open Activity_Detect with CLEAR_TOP, flagged with isfromocr
                // for OCR.
                case 5:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    progressDialog = null;
                    processingThread = null;
                    if (captureMode != 2) {
                        // Resets the batch and clipping flags on the application object before the
                        // next screen opens.
                        appInstance.setBatch(false);
                        application.setIs_editphoto_clipping(false);
                        final Intent intent = new Intent(context,
                                Activity_Detect.class);
                        if (captureMode == 3) {
                            intent.putExtra("isfromocr", true);
                        }
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                    break;
                // Batch capture stored: update the counter, re-enable the shutter and show a
                // thumbnail of the newest photo.
                case 6:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    progressDialog = null;
                    processingThread = null;
                    photoCountText.setVisibility(View.VISIBLE);
                    photoCountText.setText(batchPhotos.size() + "");
                    takePictureButton.setEnabled(true);
                    if (batchPhotos.size() > 0) {
                        previewSaveButton.setVisibility(View.VISIBLE);
                        // The old thumbnail's pixels are released before a new one is loaded.
                        if (thumbnail != null && !thumbnail.isRecycled()) {
                            thumbnail.recycle();
                        }
                        thumbnail = null;
                        // Loads a thumbnail with the 100, 100 arguments, then scales it 4x and
                        // rotates it by the file's EXIF angle; e.g. a 100x75 result with angle 90
                        // becomes 300x400.
                        thumbnail = ImageUtils.loadThumbnail(batchPhotos.get(batchPhotos.size() - 1).getPath(), 100, 100);
                        Matrix matrix = new Matrix();
                        matrix.postScale(4, 4);
                        matrix.postRotate(getExifRotation(batchPhotos.get(batchPhotos.size() - 1).getPath()));
                        try {

                            thumbnail = Bitmap.createBitmap(thumbnail, 0, 0, thumbnail.getWidth(),
                                    thumbnail.getHeight(), matrix, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                            try {
                                matrix.reset();
                                matrix.postRotate(getExifRotation(batchPhotos.get(batchPhotos.size() - 1).getPath()));
                                thumbnail = Bitmap.createBitmap(thumbnail, 0, 0, thumbnail.getWidth(),
                                        thumbnail.getHeight(), matrix, true);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                        previewImage.setVisibility(View.VISIBLE);
                        previewImage.setImageBitmap(thumbnail);


                        // One animation instance drives both the thumbnail and the counter.
                        animation = AnimationUtils.loadAnimation(context, R.anim.image_scale);
                        previewImage.setAnimation(animation);
                        photoCountText.setAnimation(animation);
                        animation.start();
                    }


                    break;
            }
        }
    };

    /**
     * Binds capture and preview to this activity's lifecycle, so CameraX opens and closes the
     * camera with it; the returned control is what tap-to-focus uses.
     */
    private void bindCameraUseCases(ProcessCameraProvider cameraProvider) {
        Camera bindCamera = cameraProvider.bindToLifecycle(this, cameraSelector, imageCapture, previewUseCase);
        camera = bindCamera.getCameraInfo();
        cameraControl = bindCamera.getCameraControl();
    }

    /**
     * Orders sizes by pixel area, smallest first; e.g. 1920x1080 (2,073,600) sorts after 1280x720
     * (921,600).
     */
    Comparator<Size> sizeComparator = new Comparator<Size>() {
        @Override
        public int compare(Size lhs, Size rhs) {
            return lhs.getWidth() * lhs.getHeight() - rhs.getWidth() * rhs.getHeight();
        }
    };

    /**
     * Picks the largest output size of camera id 0 and sizes the preview and focus marker from it,
     * then requests the camera provider; startCamera runs once that future completes on the main
     * executor.
     */
    private void setupPreview() {
        CameraManager manager = (CameraManager) getSystemService(CAMERA_SERVICE);
        // Camera id is fixed here; the bound camera is chosen separately by cameraSelector, which
        // requires the back lens.
        String cid = "0";
        try {
            CameraCharacteristics characteristics = manager.getCameraCharacteristics(cid);
            StreamConfigurationMap map = characteristics.get(
                    CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);

            Size[] previewSizes = map.getOutputSizes(
                    SurfaceTexture.class);


            // Every reported size is collected, so after sorting by area the last element is the
            // largest.
            List<Size> bigEnough = new ArrayList<>();
            for (int i = 0; i < previewSizes.length; i++) {

                Size size = previewSizes[i];
                Log.v("mtest", "ssssaa" + size.getWidth() + "   " + size.getHeight());
                bigEnough.add(size);
            }

            if (bigEnough.size() > 0) {
                Collections.sort(bigEnough, sizeComparator);
                previewSize = bigEnough.get(bigEnough.size() - 1);
            }

        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        // If the lookup threw, previewSize is null and the views keep their layout sizes, but the
        // camera still starts below.
        if (previewSize != null) {
            DisplayMetrics dm = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int wPx = dm.widthPixels;
            // Tablet layout: the preview view is fixed at 1600x1200 and centered. The focus marker
            // spans the screen height with width taken from the size's aspect; e.g. 1920x1080 at
            // 1200 px high gives 1920*1200/1080 = 2133 px.
            if (application.isPad()) {
                int hPx = dm.heightPixels;
                int layoutHeight = 1200;
                int layoutWidth = 1600;
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(layoutWidth, layoutHeight);
                params.gravity = Gravity.CENTER;
                previewView.setLayoutParams(params);
                FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(previewSize.getWidth() * hPx / previewSize.getHeight(),
                        hPx);
                params1.gravity = Gravity.CENTER;
                focusView.setLayoutParams(params1);
            } else {
                // Phone layout: full width, with height in the size's aspect and width and height
                // swapped for portrait; e.g. 1920x1080 at 1080 px wide gives 1920 px high.
                previewView.setLayoutParams(new FrameLayout.LayoutParams(wPx, previewSize.getWidth() * wPx / previewSize.getHeight()));
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(wPx, previewSize.getWidth() * wPx / previewSize.getHeight());
                params.gravity = Gravity.CENTER;
                focusView.setLayoutParams(params);
            }
        }
        // Must follow view setup, since startCamera reads previewView's surface provider.
        cameraFuture = ProcessCameraProvider.getInstance(this);
        cameraFuture.addListener(() -> startCamera(), mainExecutor);
    }


    /**
     * Builds the use cases from current state, so flashMode and previewSize must already be set;
     * also starts the listener that keeps the capture rotation in step with the device.
     */
    private void setupUseCases() {
        previewUseCase = new Preview.Builder()
                .setTargetResolution(new Size(1920, 1080))
                .build();

        cameraSelector = new CameraSelector.Builder()
                .requireLensFacing(CameraSelector.LENS_FACING_BACK)
                .build();
        // Minimizing latency favors a fast shutter; the target resolution follows previewSize when
        // it is known.
        ImageCapture.Builder builder = new ImageCapture.Builder()
                .setFlashMode(flashMode)
                .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY);
        if (previewSize != null) {
            builder.setTargetResolution(new Size(previewSize.getWidth(), previewSize.getHeight()));
        }
        imageCapture = builder.build();
        // Map the device orientation to a surface rotation for captured images
        orientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                int rotation = 0;
                // Device degrees map to the opposite Surface rotation: 90 gives 3 (ROTATION_270),
                // 270 gives 1 (ROTATION_90), and 315 through 45 give 0.
                if (orientation >= 45 && orientation < 135) {
                    rotation = 3;
                } else if (orientation >= 135 && orientation < 225) {
                    rotation = 2;
                } else if (orientation >= 225 && orientation < 315) {
                    rotation = 1;
                } else {
                    rotation = 0;
                }
                // Sets the rotation applied to subsequent captures.
                imageCapture.setTargetRotation(rotation);

            }
        };
        // Disabled only in onDestroy.
        orientationListener.enable();
    }

    /**
     * Binds views and listeners. It expects prefs to be set, since it reads the stored flash
     * choice, and must run before setupPreview, which lays out previewView and focusView.
     */
    private void initViews() {
        previewLayout = (FrameLayout) findViewById(R.id.previewlayout1);
        previewView = (PreviewView) findViewById(R.id.view_finder);
        settings = AppPrefs.getInstance(context);
        photoCountText = (TextView) findViewById(R.id.previewnum);
        previewSaveButton = (ImageView) findViewById(R.id.preview_save);
        saveLayout = (RelativeLayout) findViewById(R.id.save_rl);
        previewImage = (ImageView) findViewById(R.id.preview_imagephoto);
        focusView = (MarkerView) findViewById(R.id.focusview);
        flashButton = (ImageView) findViewById(R.id.light);
        flashButton.setOnClickListener(this);
        // The stored choice survives restarts; onClick writes it back with commit.
        flashOn = prefs.getBoolean("isflashon", false);
        if (flashOn) {
            flashButton.setImageResource(R.mipmap.flash_open);

            flashMode = 1;
        } else {
            flashButton.setImageResource(R.mipmap.flash_close);

            flashMode = 2;
        }
        galleryLayout = (RelativeLayout) findViewById(R.id.gallery_rl);
        galleryLayout.setOnClickListener(this);
        singleLayout = (RelativeLayout) findViewById(R.id.single_rl);
        batchLayout = (RelativeLayout) findViewById(R.id.batch_rl);
        ocrLayout = (RelativeLayout) findViewById(R.id.ocr_rl);
        ocrLayout.setOnClickListener(this);
        singleLayout.setOnClickListener(this);
        batchLayout.setOnClickListener(this);
        saveLayout.setOnClickListener(this);
        takePictureButton = (ImageView) findViewById(R.id.takepicture);
        takePictureButton.setOnClickListener(this);
        singleText = (TextView) findViewById(R.id.single_tv);
        singleIcon = (ImageView) findViewById(R.id.single_iv);
        batchIcon = (ImageView) findViewById(R.id.batch_iv);
        batchText = (TextView) findViewById(R.id.batch_tv);
        ocrIcon = (ImageView) findViewById(R.id.ocr_iv);
        ocrText = (TextView) findViewById(R.id.ocr_tv);
        singleIcon.setColorFilter(
                getResources().getColor(R.color.selectmode));
        batchIcon.setColorFilter(
                getResources().getColor(R.color.selectmode));
        ocrIcon.setColorFilter(
                getResources().getColor(R.color.selectmode));
        modeLayout = (RelativeLayout) findViewById(R.id.mode_rl);

        // Any tap focuses at the frame center, not at the tap position: with the 1x1 factory,
        // point 0.5, 0.5 is the middle of the surface.
        previewView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                        // Ignored until the camera is bound and while a previous focus request is
                        // pending.
                        if (!focusing && cameraControl != null) {
                            focusing = true;
                            MeteringPoint point = new SurfaceOrientedMeteringPointFactory(1.0f, (float) 1.0).createPoint(0.5f, 0.5f);
                            // Autofocus only; CameraX cancels the focus lock after three seconds.
                            FocusMeteringAction focusAction = new FocusMeteringAction.Builder(point, FocusMeteringAction.FLAG_AF).setAutoCancelDuration(3, TimeUnit.SECONDS).build();
                            focusView.setFocusCenter(focusView.getWidth() / 2, focusView.getHeight() / 2);
                            focusView.setFocusState(false, false);
                            focusView.setVisibility(View.VISIBLE);
                            final ListenableFuture<FocusMeteringResult> future = cameraControl.startFocusAndMetering(focusAction);
                            future.addListener(() -> {
                                try {
                                    FocusMeteringResult result = future.get();
                                    boolean success = result.isFocusSuccessful();
                                    // The marker shows success or failure; message 2 hides it a
                                    // second later and clears focusing.
                                    if (success) {
                                        focusView.setFocusState(true, true);
                                    } else {
                                        focusView.setFocusState(true, false);
                                    }
                                    Message msg = new Message();
                                    msg.what = 2;
                                    handler.sendMessageDelayed(msg, 1000);
                                } catch (Exception e) {
                                    Log.v("mtest", "aaaa  focus error" + e.toString());
                                    handler.sendEmptyMessageDelayed(2, 1000);
                                }
                            }, mainExecutor);
                        }
                        break;
                    default:
                        // Other actions are not consumed; down and up return true so the up event
                        // arrives.
                        return false;
                }
                return true;
            }
        });
        registerBackHandler();
    }


    /**
     * Runs on the main executor once the provider is ready; binding happens here and not in
     * onCreate because getInstance is asynchronous.
     */
    private void startCamera() {
        // A provider that comes after onDestroy binds nothing and enables no orientation listener.
        if (isDestroyed()) {
            return;
        }
        try {
            // get does not block here, since the listener fires only after the future has
            // completed.
            ProcessCameraProvider cameraProvider = cameraFuture.get();
            // Use cases are built just before binding so they pick up previewSize and flashMode.
            setupUseCases();
            // Clears any earlier binding so the use cases are not bound twice.
            cameraProvider.unbindAll();
            bindCameraUseCases(cameraProvider);
            // The surface provider is attached after binding, so preview frames reach previewView.
            previewUseCase.setSurfaceProvider(previewView.getSurfaceProvider());
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
            // Without a provider the screen cannot capture, so it closes.
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.takepicture:
                takePicture();
                break;
            // Toggles flash, persists the choice and applies it to the live capture use case; 1
            // and 2 are ImageCapture's on and off modes.
            case R.id.light:
                if (flashOn) {
                    flashButton.setImageResource(R.mipmap.flash_close);
                    prefsEditor.putBoolean("isflashon", false);
                    prefsEditor.commit();
                    flashOn = false;
                    flashMode = 2;
                    imageCapture.setFlashMode(flashMode);
                } else {
                    flashButton.setImageResource(R.mipmap.flash_open);
                    prefsEditor.putBoolean("isflashon", true);
                    prefsEditor.commit();
                    flashOn = true;
                    flashMode = 1;
                    imageCapture.setFlashMode(flashMode);
                }
                break;
            // Logs an analytics event, then opens LocalAlbum.
            case R.id.gallery_rl:
                Bundle galleryBundle = new Bundle();
                galleryBundle.putString("newkey", "Gallery");
                application.mFirebaseAnalytics.logEvent("A_picture_IAP_10more", galleryBundle);
                startActivity(new Intent(this, LocalAlbum.class));
                break;
            // Mode buttons always show the gallery entry, but update the UI and toast only when
            // the mode actually changes.
            case R.id.single_rl:
                galleryLayout.setVisibility(View.VISIBLE);
                if (captureMode != 1) {
                    captureMode = 1;
                    updateModeUi();
                    new ToastHelper(context, R.string.singlemodel, 1).setGravity(Gravity.CENTER).show();
                }
                break;
            case R.id.batch_rl:
                galleryLayout.setVisibility(View.VISIBLE);
                if (captureMode != 2) {
                    captureMode = 2;
                    updateModeUi();
                    new ToastHelper(context, R.string.batchmodel, 1).setGravity(Gravity.CENTER).show();
                }
                break;
            // Save acts only in batch mode with at least one photo, handing the list to the
            // application object before opening Activity_PageJob.
            case R.id.save_rl:
                if (batchPhotos != null && batchPhotos.size() > 0 && captureMode == 2) {
                    appInstance.setPicturepath(batchPhotos);
                    Intent intent1 = new Intent(context,
                            Activity_PageJob.class);
                    startActivity(intent1);
                }
                break;
            case R.id.ocr_rl:
                handleOcrClick();
                break;
            default:
                break;
        }
    }


    /**
     * Setup order matters: prefs before initViews, which reads the flash setting; initViews before
     * setupPreview, which sizes its views; mainExecutor before the provider listener;
     * orientationHelper before onResume starts it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_padcamera);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mainExecutor = ContextCompat.getMainExecutor(this);
        batchPhotos = new ArrayList<PhotoItem>();
        prefs = getSharedPreferences("TinyScanPro", Context.MODE_PRIVATE);
        Display display = this.getWindowManager().getDefaultDisplay();
        // Baseline for the rotation arithmetic of message 0.
        initialRotation = display.getRotation();

        bitmapHolder = BitmapCache.getInstance();
        appInstance = MyApplication.getApplication(context);
        application = appInstance;

        prefsEditor = prefs.edit();

        // An ExitApp broadcast closes this screen; the receiver is unregistered in onDestroy.
        IntentFilter exitfilter = new IntentFilter();
        exitfilter.addAction("ExitApp");
        registerReceiver(exitReceiver, exitfilter);
        initViews();

        setupPreview();
        // A fixed list of device models from one manufacturer sets a flag on the application
        // object.
        if (Build.MANUFACTURER.equals("Amazon")) {
            if (Build.MODEL.equals("KFAPWI") || Build.MODEL.equals("KFAPWA")
                    || Build.MODEL.equals("KFTHWA")
                    || Build.MODEL.equals("KFTHWI")
                    || Build.MODEL.equals("KFSOWI")
                    || Build.MODEL.equals("KFJWA") || Build.MODEL.equals("KFJWI") || Build.MODEL.equals("KFTT")) {
                appInstance.setAmazon(true);
            }
        }
        // Given the handler, which consumes message 0 to rotate the controls.
        orientationHelper = new OrientationReporter(context, handler);
        updateModeUi();
        // Clears the picture directory, so files from earlier captures are removed each time the
        // screen is created.
        prepareImageDir();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (orientationListener != null) {
            orientationListener.disable();
        }
        orientationHelper = null;
        unregisterReceiver(exitReceiver);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with start in onResume, so orientation updates arrive only while the screen is in
        // front.
        orientationHelper.stop();
    }


    /**
     * Re-enables the shutter, which single and OCR captures leave disabled, and rechecks OCR
     * access.
     */
    @Override
    protected void onResume() {
        super.onResume();
        orientationHelper.start();
        takePictureButton.setEnabled(true);

        // A non-premium user without a remaining free OCR trial is moved from OCR to batch mode,
        // e.g. after returning from the last trial use.
        if (captureMode == 3 && !MyApplication.isIspermiumplan()) {
            if (settings.getHasFreeTryOcr()) {
                if (settings.getFreeTryOcrTimes() >= settings.getFreeTryMaxOcrTimes()) {
                    captureMode = 2;
                    updateModeUi();
                }
            } else {
                captureMode = 2;
                updateModeUi();
            }

        }
        // Batch preview controls show only when batch mode holds photos; otherwise all three are
        // hidden.
        if (batchPhotos != null && batchPhotos.size() > 0 && captureMode == 2) {
            previewImage.setVisibility(View.VISIBLE);
            previewSaveButton.setVisibility(View.VISIBLE);
            photoCountText.setVisibility(View.VISIBLE);
        } else {
            previewImage.setVisibility(View.GONE);
            previewSaveButton.setVisibility(View.GONE);
            photoCountText.setVisibility(View.GONE);
            boolean isShowBatch = application.getIsShowBatch();
            if (!isShowBatch) {
                photoCountText.setVisibility(View.GONE);
                previewSaveButton.setVisibility(View.GONE);
                previewImage.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Disables the shutter, saves a JPEG named by timestamp into photoDir and routes the result to
     * onPhotoSaved or the error path.
     */
    public void takePicture() {
        takePictureButton.setEnabled(false);
        long timeInMillis = System.currentTimeMillis();
        Timestamp currentdate = new Timestamp(timeInMillis);
        // Names have millisecond resolution, so captures in quick succession get separate
        // paths.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US);
        String date = sDateFormat.format(currentdate);

        photoName = date;

        // E.g. a capture at 12:30:45.123 gives a name ending in 123045123.jpg.
        File file = new File(photoDir.getPath() + "/" + photoName + ".jpg");
        ImageCapture.OutputFileOptions options = new ImageCapture.OutputFileOptions.Builder(file).build();
        // Only batch mode shows the dialog here, and message 6 or onError dismisses it. Single and
        // OCR modes get their own dialog in processPhoto.
        if (captureMode == 2) {
            progressDialog = DialogUtils.createLoadingDialog(context, "sf");
            progressDialog.show();
        }

        // Callbacks run on the main executor, so they update views directly.
        imageCapture.takePicture(options, mainExecutor, new ImageCapture.OnImageSavedCallback() {
            @Override
            public void onImageSaved(@NonNull ImageCapture.OutputFileResults outputFileResults) {
                onPhotoSaved(file.getPath());
            }

            @Override
            public void onError(@NonNull ImageCaptureException exception) {
                // The error path clears the dialog and re-enables the shutter, as message 6 does,
                // and shows the exception text.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                progressDialog = null;
                takePictureButton.setEnabled(true);
                String message = "save failed: " + exception.getMessage();
                new ToastHelper(context, message, 1).show();
            }
        });
    }

    /**
     * Single and OCR captures go to processPhoto; batch captures are appended with their EXIF
     * angle and reported through message 6. The batch path is rebuilt from photoName and equals
     * fname.
     */
    private void onPhotoSaved(String fname) {
        appInstance.setPhotofrom(true);
        if (captureMode == 1) {
            processPhoto(fname);
        } else if (captureMode == 3) {
            processPhoto(fname);

        } else {
            // Enabled before message 6 arrives, which enables it again.
            takePictureButton.setEnabled(true);
            PhotoItem item = new PhotoItem();
            item.setPath(photoDir.getPath() + "/" + photoName + ".jpg");
            item.setRotation(getExifRotation(photoDir.getPath() + "/" + photoName + ".jpg"));
            batchPhotos.add(item);
            Message msg = new Message();
            msg.what = 6;
            handler.sendMessage(msg);
        }
    }

    /**
     * Resets all three mode labels to white with hidden icons, then highlights captureMode's label
     * and icon; the save area is visible only in batch. The mode name is logged as an analytics
     * event.
     */
    private void updateModeUi() {
        singleText.setTextColor(getResources().getColor(R.color.white));
        batchText.setTextColor(getResources().getColor(R.color.white));
        ocrText.setTextColor(getResources().getColor(R.color.white));
        singleIcon.setVisibility(View.INVISIBLE);
        batchIcon.setVisibility(View.INVISIBLE);
        ocrIcon.setVisibility(View.INVISIBLE);
        Bundle modelBundle = new Bundle();
        switch (captureMode) {
            case 1:
                singleIcon.setVisibility(View.VISIBLE);
                singleText.setTextColor(getResources().getColor(R.color.selectmode));
                saveLayout.setVisibility(View.INVISIBLE);
                modelBundle.putString("newkey", "Single");
                break;
            case 2:
                batchIcon.setVisibility(View.VISIBLE);
                batchText.setTextColor(getResources().getColor(R.color.selectmode));
                saveLayout.setVisibility(View.VISIBLE);
                modelBundle.putString("newkey", "Batch");
                break;
            case 3:
                ocrIcon.setVisibility(View.VISIBLE);
                ocrText.setTextColor(getResources().getColor(R.color.selectmode));
                saveLayout.setVisibility(View.INVISIBLE);
                modelBundle.putString("newkey", "OCR");
                break;

        }
        // Logged even for a mode outside 1 to 3, with an empty bundle.
        application.mFirebaseAnalytics.logEvent("A_picture_IAP_10more", modelBundle);
    }

    /**
     * While batch mode holds unsaved photos, back asks before discarding; otherwise it closes at
     * once. The check runs at press time, not at registration.
     */
    private void registerBackHandler() {
        OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (batchPhotos != null && batchPhotos.size() > 0 && captureMode == 2) {
                    AlertBuilder builder =
                            new AlertBuilder(context);
                    builder.setTitle(R.string.discard)
                            .setMessage(R.string.discardall)
                            .setNeutralButton(R.string.discard_more, 1, new DialogClickListener() {
                                @Override
                                public void onClick(Dialog dialog) {
                                    dialog.dismiss();
                                    finish();
                                }
                            })
                            .setNegativeButton(R.string.cancel, null)
                            .show();
                } else {
                    finish();
                }
            }
        };
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
    }

    /**
     * Shows a loading dialog, then on a worker thread decodes fname, rotates it by EXIF and
     * downscales it to a pixel budget. It writes a filtered JPEG to a temp file for LibImgFun,
     * stores the results in the application object and the bitmap cache, and posts message 5.
     */
    public void processPhoto(final String fname) {

        progressDialog = DialogUtils.createLoadingDialog(context, "sf");
        progressDialog.show();
        processingThread = new Thread(new Runnable() {
            @Override
            @SuppressLint("SimpleDateFormat")
            public void run() {
                // Skips the work if the thread was cleared or interrupted before it ran.
                if (processingThread != null && !processingThread.isInterrupted()) {

                    try {

                        // Pixel budget: large memory class times maxperm divided by 8, capped at
                        // max; e.g. 512 with maxperm 2 gives 128 before the cap.
                        int maxMemory = ((ActivityManager) context
                                .getSystemService(Context.ACTIVITY_SERVICE))
                                .getLargeMemoryClass();
                        maxMemory = maxMemory * application.maxperm / 8;
                        if (maxMemory > application.max) {
                            maxMemory = application.max;
                        }
                        Bitmap bitmap;
                        // Content URIs are decoded as they are, without the EXIF rotation that
                        // file paths get.
                        if (StorageUtils.isContentUri(fname)) {
                            try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(fname))) {
                                bitmap = BitmapFactory.decodeStream(in);
                            }
                        } else {
                            Bitmap bmp;
                            try (InputStream in = new FileInputStream(new File(fname))) {
                                bmp = BitmapFactory.decodeStream(in);
                            }
                            Matrix matrix = new Matrix();
                            matrix.postRotate(getExifRotation(fname));
                            // Produces an upright copy; angle 0 gives a copy at the same
                            // orientation.
                            bitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
                            Log.v("mtest", "aas come" + getExifRotation(fname) + "  " + imageCapture.getTargetRotation() + "  " + rotationToDegrees(imageCapture.getTargetRotation()));
                        }
                        float size = bitmap.getWidth() * bitmap.getHeight();
                        // Downscale once the pixel count reaches the budget. The factor is the
                        // square root of budget over pixels, passed through AppUtils.adjustScale;
                        // e.g. 4,000,000 over 16,000,000 gives 0.5 before adjustment.
                        if (!(size < maxMemory)) {
                            float rate = AppUtils.adjustScale((float) Math.sqrt(maxMemory / size));
                            try {
                                Matrix matrix1 = new Matrix();
                                matrix1.postScale(rate, rate); // 长和宽放大缩小的比例

                                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                                        bitmap.getHeight(), matrix1, true);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Matrix matrix1 = new Matrix();
                                matrix1.postScale(rate / 2, rate / 2); // 长和宽放大缩小的比例

                                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                                        bitmap.getHeight(), matrix1, true);
                            }
                        }

                        if (bitmap.getWidth() > bitmap.getHeight()) {
                            Matrix matrix1 = new Matrix();

                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                                    bitmap.getHeight(), matrix1, true);
                        }
                        application.clearphotodata();
                        long timeInMillis = System.currentTimeMillis();
                        Timestamp currentdate = new Timestamp(timeInMillis);
                        SimpleDateFormat sDateFormat = new SimpleDateFormat(
                                "yyyyMMddHHmmss", Locale.US);
                        String date = sDateFormat.format(currentdate);
                        // The temp name has second resolution; the file is deleted after LibImgFun
                        // reads it.
                        File file = new File(photoDir.getPath() + "/" + date + ".temp");
                        BufferedOutputStream out = new BufferedOutputStream(
                                new FileOutputStream(file));
                        // Filter chain: processBitmap, applyFilter with mode 4, a 4.0 scale
                        // filter, then toOutputBitmap; the result is written as JPEG at quality
                        // 85.
                        try {
                            Bitmap sourceBitmap = ImageUtils.processBitmap(bitmap);
                            int cropmode = 4;
                            Bitmap croppedBitmap = DialogUtils.applyFilter(context, cropmode, sourceBitmap);
                            croppedBitmap = DialogUtils.applyScaleFilter(context, 4.0f, croppedBitmap);

                            croppedBitmap = DialogUtils.toOutputBitmap(context, croppedBitmap);

                            croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);


                            out.flush();
                            out.close();
                        } catch (Exception e) {
                            out.close();
                            file.delete();
                            throw e;
                        }
                        String croppedpath = file.getPath();
                        // LibImgFun reads the temp JPEG by path, so it must be flushed and closed
                        // before this call.
                        int[] intImgFun = LibImgFun.ImgFunInt(croppedpath);
                        application.setNewData(intImgFun);
                        if (file.exists()) {
                            file.delete();
                        }
                        // The cache gets bitmap as decoded, rotated and scaled, not the filter
                        // chain's output, which only went to the temp file.
                        bitmapHolder.setBitmap(bitmap);

                    } catch (Exception e) {
                        e.printStackTrace();

                        // On any failure the activity finishes, and message 5 is not sent.
                        finish();
                        return;
                    }
                }
                // Message 5 closes the dialog and opens the next screen; it is not sent if the
                // worker was cleared or interrupted.
                if (processingThread != null && !processingThread.isInterrupted()) {
                    Message msg = new Message();
                    msg.what = 5;
                    handler.sendMessage(msg);
                }
            }
        });
        processingThread.start();
    }

    /**
     * Converts the EXIF orientation tag to clockwise degrees; a missing tag, mirrored orientations
     * and read errors give 0.
     */
    public int getExifRotation(String fname) {
        int rotate = 0;
        try {
            ExifInterface exif = new ExifInterface(fname);
            int r = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (r) {
                case ExifInterface.ORIENTATION_NORMAL:
                    rotate = 0;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotate;
    }

    /**
     * Uses app-specific external storage when mounted, otherwise internal storage, then creates
     * the directory and deletes every file in it.
     */
    public void prepareImageDir() {
        if (StorageUtils.isExternalStorageMounted()) {
            photoDir = new File(getExternalFilesDir("") + "/MyTinyScan" + "_PDF/picture");
        } else {
            photoDir = new File(getFilesDir() + "/MyTinyScan" + "_PDF/picture");
        }
        photoDir.mkdirs();

        if (photoDir.exists() && photoDir.isDirectory()) {
            File imgs[] = photoDir.listFiles();
            for (int i = 0; i < imgs.length; i++) {
                imgs[i].delete();
            }
        }
    }

    /**
     * Maps Surface rotation constants to 0, 90, 180 or 270, and any other value to 0; used only in
     * the log of processPhoto.
     */
    public int rotationToDegrees(int rotation) {
        int rotationDegrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                rotationDegrees = 0;
                break;
            case Surface.ROTATION_90:
                rotationDegrees = 90;
                break;
            case Surface.ROTATION_180:
                rotationDegrees = 180;
                break;
            case Surface.ROTATION_270:
                rotationDegrees = 270;
                break;
        }
        return rotationDegrees;
    }

    /**
     * Finishes on any broadcast delivered to it; the filter from onCreate limits that to ExitApp.
     */
    protected BroadcastReceiver exitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    /**
     * Premium users are limited by a combined OCR count. Free users get a trial, a one-time tip on
     * first use, or the upgrade and guide path.
     */
    private void handleOcrClick() {
        if (MyApplication.isIspermiumplan()) {
            int inside_limit;
            // When the total is -1 only getOcrCount counts, otherwise both are added; e.g. 40 plus
            // 10 against a max of 50 blocks OCR.
            if (settings.getAllOcrCount() != -1) {
                inside_limit = settings.getAllOcrCount() + settings.getOcrCount();
            } else {
                inside_limit = settings.getOcrCount();
            }
            if (inside_limit >= MyApplication.maxocrtimes) {
                new AlertBuilder(context)
                        .setMessage(R.string.reachocrmaxtimes)
                        .setStyle(1)
                        .setPositiveButton(R.string.ok, null)
                        .show();
            } else {
                switchToOcrMode();
            }
        } else {
            if (settings.getHasFreeTryOcr()) {
                if (settings.getFreeTryOcrTimes() >= settings.getFreeTryMaxOcrTimes()) {
                    showGuideIfNeeded();
                } else if (settings.getFreeTryOcrTimes() == 0 && !settings.isOcrTrialTipShown()) {
                    settings.setOcrTrialTipShown(true);
                    new AlertBuilder(context)
                            .setTitle(R.string.showtryocrtimes)
                            .setMessage(R.string.showocrtimestip)
                            .setStyle(1)
                            .setPositiveButton(R.string.ok, new DialogClickListener() {
                                @Override
                                public void onClick(Dialog dialog) {
                                    switchToOcrMode();
                                    dialog.cancel();
                                }
                            })
                            .show();
                } else {
                    // Logs the trial event once, guarded by a stored flag.
                    if (!settings.isOcrTrialLogged()) {
                        application.mFirebaseAnalytics.logEvent("O_CR_try", null);
                        settings.setOcrTrialLogged(true);
                    }
                    switchToOcrMode();
                }
            } else {
                showGuideIfNeeded();
            }
        }
    }

    /**
     * Shows the gallery entry; the mode, the UI and the toast change only when OCR is not already
     * active.
     */
    private void switchToOcrMode() {
        galleryLayout.setVisibility(View.VISIBLE);
        if (captureMode != 3) {
            captureMode = 3;
            updateModeUi();
            new ToastHelper(context, R.string.ocrl, 1)
                    .setGravity(Gravity.CENTER).show();
        }
    }

    /**
     * An upgrade dialog takes priority. Otherwise a guide opens only when getTimes is 3, the guide
     * is unseen and the guide step is -1 or at least 2.
     */
    private void showGuideIfNeeded() {
        if (settings.shouldShowUpgradeDialog()) {
            new UpgradeDialog(this).show();
        } else {
            if (settings.getTimes() == 3 && !settings.isGuideShown() && ((settings.getGuideStep() != -1 && settings.getGuideStep() >= 2) || settings.getGuideStep() == -1)) {
                // The plan type picks which guide screen opens.
                if (settings.isCloudPlan()) {
                    startActivity(new Intent(this, Activity_GuidePageCloud.class));
                } else {
                    startActivity(new Intent(this, Activity_GuideOldPage.class));
                }
            }
        }
    }
}
