/*
 * Runs a document camera screen on CameraX with three capture modes held in captureMode: single
 * (1), batch (2) and OCR (3). onCreate builds the views, reads the largest output size of camera
 * "0" through Camera2, and binds preview and capture once the provider future completes. A shutter
 * tap writes a timestamped JPEG into pictureDir. Single and OCR shots are processed by
 * saveImageFromPath on a worker thread, whose message 5 opens Activity_Detect. Batch shots collect
 * in picspath, message 6 refreshes the thumbnail, and the save button hands the list to
 * Activity_PageJob.
 */
package com.obrevio.tinyscanfree;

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
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.YuvImage;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.ExifInterface;
import android.media.Image;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Size;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.camera.core.CameraControl;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;

import app.util.AppPrefs;
import app.util.BitmapCache;
import app.util.BitmapUtils;
import app.util.StorageUtils;
import app.dialog.AlertBuilder;
import app.tools.ToastHelper;
import app.dialog.DialogClickListener;
import app.dialog.DialogUtils;

import com.obrevio.cloud.Activity_GuideOldPage;
import com.obrevio.cloud.Activity_GuidePageCloud;
import com.obrevio.data.MediaItem;
import com.obrevio.tinyscanfree.R;
import com.obrevio.tools.LibImgFun;
import com.obrevio.views.MarkerView;
import com.obrevio.views.UpgradeDialog;
import com.google.common.util.concurrent.ListenableFuture;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.FocusMeteringResult;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.MeteringPoint;
import androidx.camera.core.SurfaceOrientedMeteringPointFactory;

/**
 * The activity is its own click listener, so onClick dispatches by view id for the gallery, flash,
 * mode tabs, shutter and batch save views.
 */
public class Activity_CameraTest extends BaseAnalyticsActivity implements View.OnClickListener{

    /**
     * Private preferences file; only the isflashon flag is read and written here, so the flash
     * choice carries over to the next launch.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * Holds the OCR trial counters, the OCR limits, the guide state and the upgrade check used by
     * onResume, the OCR tab and showGuide.
     */
    private AppPrefs appSettings;
    /**
     * Copied from MyApplication.whitetheme in onCreate before setContentView; it picks the
     * selector drawables and the mode text colours.
     */
    private boolean whiteTheme;

    private RelativeLayout modeLayout;

    private FrameLayout previewLayout;
    private PreviewView previewView;

    /**
     * flashOn and flashMode change together: true pairs with 1 and false with 2, in initViews and
     * in the flash click. The auto value 0 therefore only lasts until initViews runs.
     */
    private boolean flashOn;
    private TextView singleText;
    private TextView batchText;
    private TextView ocrText;

    private ImageView singleImage;
    private ImageView batchImage;
    private ImageView ocrImage;

    private ImageView flashButton;
    private ImageView takePictureButton;

    private RelativeLayout galleryLayout;
    private ImageView galleryImage;
    private RelativeLayout singleLayout;
    private RelativeLayout batchLayout;
    private RelativeLayout ocrLayout;

    /**
     * Set by createPictureDir, which also empties it; every capture and temp file is written here,
     * so it must exist before the first shot.
     */
    private File pictureDir;
    private MyApplication app;

    /**
     * Batch captures in shooting order; message 6 reads the last entry for the thumbnail, and the
     * save button passes the whole list on.
     */
    private ArrayList<MediaItem> picspath;
    /**
     * Shared cache that receives the scaled bitmap once processing finishes, for the next screen
     * to read.
     */
    private BitmapCache imageSaver;
    private ImageView previewSaveButton;
    private ImageView previewPhotoImage;
    /**
     * Set for each capture in takePicture and read again in onPhotoTaken to rebuild the same file
     * path.
     */
    private String timeStamp;
    private TextView previewNumText;

    /**
     * At most one progress dialog is tracked; messages 5 and 6 and the capture error path dismiss
     * it and set the field to null.
     */
    private Dialog progressDialog;
    /**
     * Worker thread of saveImageFromPath; message 5 sets it to null, and the worker checks that it
     * is set and not interrupted before it works and again before it posts its result.
     */
    private Thread saveThread;

    // 0 = auto, 1 = on, 2 = off
    private int flashMode = 0;
    private RelativeLayout saveLayout;

    /**
     * 1 is single, 2 is batch and 3 is OCR, as updateModeUi and the mode tabs use it; onResume may
     * drop 3 to 2 when OCR is no longer allowed.
     */
    private int captureMode = 1;
    private MarkerView focusView;
    /**
     * Set when a tap starts focusing and cleared by message 2, so a second tap during a running
     * focus attempt is ignored.
     */
    private boolean focusBusy = false;

    private ImageAnalysis imageAnalysis;
    private ExecutorService analysisExecutor;
    private Preview preview;
    private CameraSelector cameraSelector;
    private CameraControl cameraControl;
    private OrientationEventListener orientationListener;
    private CameraInfo cameraInfo;
    private ImageCapture imageCapture;
    private ListenableFuture<ProcessCameraProvider> cameraProviderFuture;
    private Executor mainExecutor;
    /**
     * Largest Camera2 output size of camera "0", or null when none could be read; it sizes the
     * preview view and the capture target.
     */
    private Size previewSize;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        // Thumbnail of the newest batch photo; it is recycled before each replacement, so only one
        // such bitmap is held at a time.
        private Bitmap bm; 
        private Animation animation;
        @Override
        @SuppressLint("InlinedApi")
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // Posted one second after a focus result: hides the marker, enables the shutter again
            // and allows the next tap-to-focus.
            case 2:
                focusBusy = false;
                takePictureButton.setEnabled(true);
                if(focusView != null){
                    focusView.setVisibility(View.INVISIBLE);
                }
                break;

            // Sent after processing succeeds. Batch mode stays on this screen. The other modes
            // clear the batch flag and open Activity_Detect with CLEAR_TOP, so if Activity_Detect
            // is already in the task, the activities above it are closed.
            case 5:
                if(progressDialog != null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                progressDialog = null;
                saveThread = null;
                if(captureMode != 2){
                    app.setBatch(false);

                    myApplication.setIs_editphoto_clipping(false);
                    Intent intent = new Intent(context, Activity_Detect.class);
                    // OCR mode is told apart on the next screen only through this extra.
                    if(captureMode == 3){
                        intent.putExtra("isfromocr",true);
                    }
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                break;
            // Follows each batch capture: updates the count badge and, when the list is not empty,
            // rebuilds the thumbnail from the newest file.
            case 6:
                if(progressDialog != null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                progressDialog = null;
                saveThread = null;
                previewNumText.setVisibility(View.VISIBLE);
                previewNumText.setText(picspath.size()+"");
                takePictureButton.setEnabled(true);
                if(picspath.size() > 0){
                    previewSaveButton.setVisibility(View.VISIBLE);
					if(bm != null && !bm.isRecycled()){
                    	bm.recycle();
						}
						bm = null;
                    // Decoded small, then enlarged four times and turned by the EXIF angle. For
                    // example, if the decode gives 100 by 75 and the rotation is 90, the result is
                    // 400 by 300 turned to 300 by 400.
                    bm = BitmapUtils.decodeSampledBitmap(picspath.get(picspath.size()-1).getPath(),100,100);
                    Matrix matrix = new Matrix();
                    matrix.postScale(4, 4);
                    matrix.postRotate(getExifRotation(picspath.get(picspath.size()-1).getPath()));
                    try {
                        bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // If the enlarged copy fails, for example for lack of memory, bm still
                        // holds the small decode, and only the rotation is applied to it.
                        try {
                            matrix.reset();
                            matrix.postRotate(getExifRotation(picspath.get(picspath.size()-1).getPath()));
                            bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                    previewPhotoImage.setVisibility(View.VISIBLE);
                    previewPhotoImage.setImageBitmap(bm);
                    // A single scale animation drives both the thumbnail and the count text.
                    animation = AnimationUtils.loadAnimation(context, R.anim.image_scale);
                    previewPhotoImage.setAnimation(animation);
                    previewNumText.setAnimation(animation);

                    animation.start();
                }
                break;
            default:
                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features and the theme must be set before setContentView, which is why setTheme
        // also comes before it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        app = MyApplication.getApplication(context);

        if (MyApplication.whitetheme) {
            whiteTheme = true;
            this.setTheme(R.style.ScannerWhiteTheme);

        } else {
            whiteTheme = false;
            this.setTheme(R.style.ScannerTheme);
        }
        setContentView(R.layout.activity_camerapreview);
        // Main-thread executor for the provider listener, the capture callbacks and the focus
        // results, so all of them can touch views.
        mainExecutor = ContextCompat.getMainExecutor(this);
        picspath = new ArrayList<MediaItem>();
        prefs = this.getSharedPreferences("TinyScanPro", MODE_PRIVATE);
        imageSaver = BitmapCache.getInstance();
        prefsEditor = prefs.edit();
        // Any broadcast with the action ExitApp finishes this screen; the receiver is unregistered
        // in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("ExitApp");
        registerReceiver(finishReceiver, filter);


        // initViews must come first: it sets flashMode before the capture use case is built, and
        // it finds the views that setupUseCases and updateModeUi use.
        initViews();
        setupCamera();

        // For the listed manufacturer and model strings, only the application flag is set; nothing
        // else on this screen changes.
        if(android.os.Build.MANUFACTURER.equals("Amazon")
                && (android.os.Build.MODEL.equals("KFAPWI")
                || android.os.Build.MODEL.equals("KFAPWA")
                || android.os.Build.MODEL.equals("KFTHWA")
                || android.os.Build.MODEL.equals("KFTHWI") 
                || android.os.Build.MODEL.equals("KFSOWI")
                || android.os.Build.MODEL.equals("KFJWA")
                || android.os.Build.MODEL.equals("KFJWI")
                || android.os.Build.MODEL.equals("KFTT")
                )){
            app.setAmazon(true);

        }
        updateModeUi();
        // createPictureDir also empties the directory, so files left from an earlier visit are
        // deleted before new captures start.
        createPictureDir();

        //backbutoon
        setupBackPress();
    }
    /**
     * Reads the output sizes that camera "0" offers for SurfaceTexture, keeps the largest by pixel
     * area in previewSize, then requests the CameraX provider. Binding happens in startCamera once
     * the future completes on the main executor. If the camera cannot be accessed, previewSize
     * stays null and the views keep their layout sizes.
     */
    private void setupCamera(){
        CameraManager manager = (CameraManager) getSystemService(CAMERA_SERVICE);
        try {
            //Get all available size for current Camera
            String id = "0";
            CameraCharacteristics c = manager.getCameraCharacteristics(id);
            //This is the current support size configuration for preview image
            StreamConfigurationMap configurationMap = c.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            Size[] previewSizes = configurationMap.getOutputSizes(SurfaceTexture.class);

            List<Size> sizelist = new ArrayList<Size>();
            for (int i = 0; i < previewSizes.length;i++){
                Log.v("mtest", "ssssaa"+previewSizes[i].getWidth()+"   "+previewSizes[i].getHeight());
                sizelist.add(previewSizes[i]);
            }

            // pick the largest supported size
            if(sizelist.size() > 0){
                // Sorted by area in ascending order, so the last element is the largest. For
                // example, 1920x1080 (2,073,600 pixels) sorts after 1280x720 (921,600).
                Collections.sort(sizelist,sizeComparator);
                previewSize = sizelist.get(sizelist.size()-1);
            }

        } catch (CameraAccessException e) {
            e.printStackTrace();
        }

        cameraProviderFuture = ProcessCameraProvider.getInstance(this);
        cameraProviderFuture.addListener(()->startCamera(), mainExecutor);

    }

    /**
     * Builds the preview, lens selector, capture and analysis use cases and the orientation
     * listener. It runs on the main thread from startCamera, before bindCamera, which needs
     * preview, cameraSelector and imageCapture to be set.
     */
    private void setupUseCases(){
        // Preview
        preview = new Preview.Builder().build();

        cameraSelector = new CameraSelector.Builder()
                .requireLensFacing(1)
                .build();

        // Camera sizes are landscape, so the height of a portrait view is the width times width
        // over height. A 1920x1080 size on a 1080-pixel-wide screen gives 1080 wide and
        // 1920*1080/1080 = 1920 tall. The focus marker gets the same box, so its centre matches
        // the preview's centre.
        if(previewSize != null){
            DisplayMetrics displaysMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaysMetrics);
            int displayWidth = displaysMetrics.widthPixels;
            if(myApplication.isPad()){
                previewView.setLayoutParams(new FrameLayout.LayoutParams((displayWidth), previewSize.getWidth()*(displayWidth)/previewSize.getHeight()));
                focusView.setLayoutParams(new FrameLayout.LayoutParams((displayWidth), previewSize.getWidth()*(displayWidth)/previewSize.getHeight()));
            } else {
                previewView.setLayoutParams(new FrameLayout.LayoutParams((displayWidth), previewSize.getWidth()*(displayWidth)/previewSize.getHeight()));
                focusView.setLayoutParams(new FrameLayout.LayoutParams((displayWidth), previewSize.getWidth()*(displayWidth)/previewSize.getHeight()));
            }
        }



        // flashMode, already restored from preferences by initViews, is applied here; later
        // toggles change imageCapture directly.
        ImageCapture.Builder imageCaptureBuilder = new ImageCapture.Builder()
                .setFlashMode(flashMode)
                .setCaptureMode(1);
        if(previewSize != null){
            // Width and height are swapped to request a portrait capture that matches the preview,
            // for example 1080x1920 for a 1920x1080 size.
            imageCaptureBuilder.setTargetResolution(new Size(previewSize.getHeight(),previewSize.getWidth()));
        }

        imageCapture = imageCaptureBuilder.build();


        imageAnalysis = new ImageAnalysis.Builder()
                .setTargetResolution(new Size(1280,720))
                .setBackpressureStrategy(0)
                .build();

        // Single worker thread for the analyzer; it is shut down after the first frame that saves
        // without an exception.
        analysisExecutor = Executors.newSingleThreadExecutor();
        imageAnalysis.setAnalyzer(analysisExecutor,new ImageAnalysis.Analyzer(){

            @Override
            public void analyze(@NonNull ImageProxy image) {
                Log.v("mtest","aaaaee"+image.getImageInfo().getRotationDegrees()+"  "+ image.getImage().getHeight()+"  "+ image.getImage().getWidth()+"  "+image.getImage().getFormat());
                try {
                    Thread.sleep(1000);
                    Image image1 = image.getImage();
                    Bitmap bitmap = imageToBitmap(image1);
                    Matrix matrix = new Matrix();
                    matrix.postRotate(image.getImageInfo().getRotationDegrees());
                    Bitmap bitmap1= Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

                    saveImage(bitmap1);
                    analysisExecutor.shutdown();

                } catch (Exception e) {
                    Log.v("mtest","aaaaa"+e.toString());

                }

                image.close();
            }
        });


        // Maps the device angle to a display rotation for captured JPEGs: 45-134 gives
        // ROTATION_270, 135-224 gives ROTATION_180, 225-314 gives ROTATION_90, and everything else
        // gives ROTATION_0. For example, 100 gives ROTATION_270. ORIENTATION_UNKNOWN (-1),
        // reported while the device lies flat, also falls to ROTATION_0.
        orientationListener = new OrientationEventListener(this) {

            @Override
            public void onOrientationChanged(int orientation) {
                int rotation;

                if(orientation>=45&&orientation<135){
                    rotation = Surface.ROTATION_270;


                }else if(orientation >=135&&orientation <225){
                    rotation = Surface.ROTATION_180;


                }else if(orientation >=225&&orientation <315){
                    rotation = Surface.ROTATION_90;




                }else {
                    rotation = Surface.ROTATION_0;



                }
                imageCapture.setTargetRotation(rotation);

            }
        };
        // Enabled only after imageCapture exists, since every callback writes to it; onDestroy
        // disables it.
        orientationListener.enable();
    }
    private void startCamera(){
        // A provider that comes after onDestroy binds nothing and enables no orientation listener.
        if (isDestroyed()) {
            return;
        }
        ProcessCameraProvider cameraProvider = null;
        try {
            // The listener runs only after the future completes, so get() returns without waiting.
            // If get() throws, the catch leaves the use cases unbound and no preview appears.
            cameraProvider = cameraProviderFuture.get();
            setupUseCases();

            bindCamera(cameraProvider);
        } catch (ExecutionException | InterruptedException e) {

        }

    }
    private void bindCamera(ProcessCameraProvider cameraProvider){

        // The surface provider is attached before binding so the preview has a target as soon as
        // the camera starts. cameraControl is only set after binding succeeds. As on the other
        // camera screens, the capture use case is bound with the preview; the frame analyzer is
        // not bound, so no frame is saved before the user takes a picture.
        preview.setSurfaceProvider(previewView.getSurfaceProvider());


        Camera camera = cameraProvider.bindToLifecycle(this,cameraSelector,imageCapture, preview);
        // The tap-to-focus listener checks cameraControl, so taps made before this point start no
        // focus attempt.
        cameraInfo = camera.getCameraInfo();
        cameraControl = camera.getCameraControl();


    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        previewLayout = (FrameLayout) this.findViewById(R.id.previewlayout1);
        previewView = this.findViewById(R.id.view_finder); 
        appSettings = AppPrefs.getInstance(context);
        previewNumText = (TextView) this.findViewById(R.id.previewnum);
        previewSaveButton = (ImageView) this.findViewById(R.id.preview_save);
        saveLayout = (RelativeLayout) this.findViewById(R.id.save_rl);
        previewPhotoImage = (ImageView) this.findViewById(R.id.preview_imagephoto);
        focusView = (MarkerView) this.findViewById(R.id.focusview);

        flashButton = (ImageView) this.findViewById(com.obrevio.tinyscanfree.R.id.light);
        flashButton.setOnClickListener(this);
        // The saved flag sets both the icon and flashMode, which setupUseCases later passes to the
        // capture builder.
        flashOn = prefs.getBoolean("isflashon", false);
        if (flashOn) {             
            flashButton.setImageResource(R.mipmap.flash_open);
            flashMode = 1;
        } else {
            flashButton.setImageResource(R.mipmap.flash_close);
            flashMode = 2;
        }
        
        galleryLayout = (RelativeLayout) this.findViewById(R.id.gallery_rl);
        galleryImage = (ImageView) this.findViewById(R.id.gallery_iv);
        galleryLayout.setOnClickListener(this);

        singleLayout = (RelativeLayout) this.findViewById(R.id.single_rl);
        batchLayout = (RelativeLayout) this.findViewById(R.id.batch_rl);

        ocrLayout = (RelativeLayout) this.findViewById(R.id.ocr_rl);
        ocrLayout.setOnClickListener(this);
        singleLayout.setOnClickListener(this);
        batchLayout.setOnClickListener(this);
        saveLayout.setOnClickListener(this);
        takePictureButton = (ImageView) this.findViewById(R.id.takepicture);
        takePictureButton.setOnClickListener(this);
        singleText = (TextView) this.findViewById(R.id.single_tv);
        singleImage = (ImageView) this.findViewById(R.id.single_iv);
        batchImage = (ImageView) this.findViewById(R.id.batch_iv);
        batchText = (TextView) this.findViewById(R.id.batch_tv);
     
        ocrImage = (ImageView) this.findViewById(R.id.ocr_iv);
        ocrText = (TextView) this.findViewById(R.id.ocr_tv);
        // All three mode icons start with the same tint; updateModeUi hides the unselected ones
        // and re-tints the selected one.
        singleImage.setColorFilter(getResources().getColor(R.color.selectmode));
        batchImage.setColorFilter(getResources().getColor(R.color.selectmode));
        ocrImage.setColorFilter(getResources().getColor(R.color.selectmode));
        modeLayout = findViewById(R.id.mode_rl);

        previewView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, @SuppressLint("ClickableViewAccessibility") MotionEvent event) {
                // DOWN is consumed so the view keeps receiving the gesture and the UP event
                // arrives.
                switch (event.getAction()) {  

                    case MotionEvent.ACTION_DOWN:  
                        return true;
                    case MotionEvent.ACTION_UP:

                        // Ignored while a focus attempt is running or before the camera is bound.
                        if(!focusBusy && cameraControl != null){
                            focusBusy = true;
                            Log.v("mtest", "aaaa  focus start");
                            // On a 1 by 1 normalised surface, (0.5, 0.5) is the centre, so focus
                            // always meters the middle of the frame wherever the user tapped. The
                            // marker is drawn at the view's centre to match.
                            MeteringPoint meteringPoint = new SurfaceOrientedMeteringPointFactory(
                                    1f,
                                    1f).createPoint((float) 0.5, (float) 0.5);


                            FocusMeteringAction action = new FocusMeteringAction
                                    .Builder(meteringPoint, 1)

                                    // 3 seconds to cancel auto focus
                                    .setAutoCancelDuration(3, TimeUnit.SECONDS)
                                    .build();

                            focusView.setFocusPosition(focusView.getWidth()/2, focusView.getHeight() /2);
                            focusView.setFocusState(false,false);
                            focusView.setVisibility(View.VISIBLE);

                            // 设置对焦监听
                            ListenableFuture future =cameraControl.startFocusAndMetering(
                                    action);
                            // Runs on the main executor once focusing ends. Success or failure
                            // only changes the marker's look; message 2, one second later, resets
                            // the state. An exception takes the same one-second reset path.
                            future.addListener(() -> {
                                try {
                                    FocusMeteringResult result = (FocusMeteringResult) future.get();
                                    if (result.isFocusSuccessful()) {
                                        // Just a mark for focus success, here your UI response
                                        Log.v("mtest", "aaaa  focus success");
                                        focusView.setFocusState(true,true);

                                    } else {
                                        // Focus failed, you can infor your user to take focus again
                                        // here, it will cost some time for try focus again, don't
                                        // try again automatically because you dont't know how
                                        // many times user want to try, annoying auto focus will
                                        // let you get bad user experience
                                        focusView.setFocusState(true,false);

                                        Log.v("mtest", "aaaa  focus failed");
                                    }
                                    Message mes = new Message();
                                    mes.what = 2;

                                    handler.sendMessageDelayed(mes, 1000);
                                    // Reset state
                                } catch (Exception e) {
                                    Log.v("mtest", "aaaa  focus error"+e.toString());
                                    handler.sendEmptyMessageDelayed(2, 1000);
                                }
                            }, mainExecutor  );

                        }

                        return true;
                    default:
                        break;
                }
                return false;
            }  
        });
               
        if(whiteTheme){
            galleryImage.setImageResource(R.drawable.preview_gallery_selectorwhite);
            takePictureButton.setImageResource(R.drawable.preview_camera_selectorwhite);

        } else{
            galleryImage.setImageResource(R.drawable.preview_gallery_selector);
            takePictureButton.setImageResource(R.drawable.preview_camera_selector);
        }

        
    }
    //backbutton监听 
    private void setupBackPress(){
        // In batch mode with photos taken, a back press asks before discarding them. Otherwise, or
        // after confirming, the screen finishes without handing picspath on.
        OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if(picspath != null &&  picspath.size() > 0 && captureMode == 2){
                    new AlertBuilder(context).setTitle(R.string.discard).setMessage(
                                    R.string.discardall).setNegativeButton(R.string.cancel, null).setStyledPositiveButton(R.string.discard_more, 1, new DialogClickListener() {
                                @Override
                                public void onClick(Dialog dialog) {
                                    dialog.dismiss();
                                    finish();
                                }
                            }).show();
                } else {
                    finish();
                }

            }
        };
        // Registered with this activity as lifecycle owner, so the callback is removed when the
        // activity is destroyed.
        this.getOnBackPressedDispatcher().addCallback(this, backPressedCallback);

    }

    protected BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onDestroy() {
        // Stops the orientation callbacks and removes the receiver registered in onCreate.
        super.onDestroy();
        if (orientationListener != null) {
            orientationListener.disable();
        }
        unregisterReceiver(finishReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After Activity_Detect returns, this is what enables the shutter again for single and OCR
        // captures.
        takePictureButton.setEnabled(true);
        // Re-checks OCR access each time the screen returns. A user without premium leaves OCR for
        // batch mode when the free trial is used up (count at or above the maximum) or was never
        // granted.
        if(captureMode == 3  && !MyApplication.isIspermiumplan()){
            if(appSettings.getHasFreeTryOcr()){
                if(appSettings.getFreeTryOcrTimes() >= appSettings.getFreeTryMaxOcrTimes()){
                    captureMode = 2;
                    updateModeUi();
                }
            }else{
                    captureMode = 2;
                    updateModeUi();

            }
        }
        // The batch thumbnail, the count badge and the save button show only in batch mode with at
        // least one photo.
        if (picspath != null &&  picspath.size() > 0 && captureMode == 2) {
            previewPhotoImage.setVisibility(View.VISIBLE);
            previewSaveButton.setVisibility(View.VISIBLE);
            previewNumText.setVisibility(View.VISIBLE);
        } else {
            previewPhotoImage.setVisibility(View.GONE);
            previewSaveButton.setVisibility(View.GONE);
            previewNumText.setVisibility(View.GONE);
            if(!myApplication.getIsShowBatch()){
                previewNumText.setVisibility(View.GONE);
                previewSaveButton.setVisibility(View.GONE);
                previewPhotoImage.setVisibility(View.GONE);
            }
        }
    }
    
   
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Logs an analytics event with the value Gallery and opens LocalAlbum; the capture mode
        // stays as it is.
        case R.id.gallery_rl:
            Bundle smartcropbundle = new Bundle();
            smartcropbundle.putString("newkey", "Gallery");
            myApplication.mFirebaseAnalytics.logEvent("A_picture_IAP_10more", smartcropbundle);
            startActivity(new Intent(this, LocalAlbum.class));
            break;

        case com.obrevio.tinyscanfree.R.id.light:
            // Toggles flashMode between 1 and 2 and stores the flag with commit, which writes
            // synchronously. The new mode is applied to the bound capture use case at once.
            if (flashOn) {                 
                flashButton.setImageResource(R.mipmap.flash_close);
                prefsEditor.putBoolean("isflashon", false);
                prefsEditor.commit();
                flashOn = false;
                flashMode = 2;
                imageCapture.setFlashMode(2);
            } else {
                flashButton.setImageResource(R.mipmap.flash_open);
                prefsEditor.putBoolean("isflashon", true);
                prefsEditor.commit();
                flashOn = true;
                flashMode = 1;
                imageCapture.setFlashMode(1);
            }
            break;  
          
        case R.id.single_rl:
            // Both tabs show the gallery button; the UI refresh and the toast run only when the
            // mode actually changes, so a repeated tap does nothing more.
            galleryLayout.setVisibility(View.VISIBLE);
            if(captureMode != 1){
                captureMode = 1;
                updateModeUi();
                new ToastHelper(context, R.string.singlemodel,1).setGravity(Gravity.CENTER).show();

            }

            break;
        case R.id.batch_rl:
            galleryLayout.setVisibility(View.VISIBLE);

            if(captureMode != 2){
                captureMode = 2;
                updateModeUi();
                new ToastHelper(context, R.string.batchmodel,1).setGravity(Gravity.CENTER).show();
            }

            break;
        case R.id.takepicture:
            takePicture();
            
            break;
        case R.id.ocr_rl:
        	
        	// Premium users are limited by getOcrCount plus getAllOcrCount, and the latter is
        	// skipped when it is -1. For example, 3 + 5 = 8 against a maximum of 8 shows the limit
        	// alert instead of switching.
        	if(MyApplication.isIspermiumplan()){

                int times = appSettings.getOcrCount();
                if (appSettings.getAllOcrCount() != -1){
                    times +=appSettings.getAllOcrCount();
                }

                if (times >= MyApplication.maxocrtimes) {
                    new AlertBuilder(context).setMessage(R.string.reachocrmaxtimes)
                            .setStyle(1).setPositiveButton(R.string.ok, null).show();

                }else {
                    switchToOcrMode();
                }
        	}else{
        		// Users without premium need the free trial; when it is used up or was never
        		// granted, showGuide runs instead of switching.
        		if(appSettings.getHasFreeTryOcr()){
            		if(appSettings.getFreeTryOcrTimes() >= appSettings.getFreeTryMaxOcrTimes()){
            			showGuide();
            		}else{
            			// Before the first trial use, the tip is shown once, and OCR mode starts
            			// only when its OK button is tapped. The shown flag is stored first, so
            			// the tip does not return.
            			if(appSettings.getFreeTryOcrTimes() == 0 &&!appSettings.isOcrTrialTipShown()){
            				appSettings.setOcrTrialTipShown(true);
            				
            				new AlertBuilder(context).setTitle(R.string.showtryocrtimes).setMessage(R.string.showocrtimestip).setStyle(1).setPositiveButton(R.string.ok, new DialogClickListener() {
								
								@Override
								public void onClick(Dialog dialog) {
									switchToOcrMode();
									dialog.cancel();
								}
							}).show();
            			}else{
								// The trial analytics event is logged only the first time, tracked
								// by a stored flag.
								if(!appSettings.isOcrTrialLogged()){
                            myApplication.mFirebaseAnalytics.logEvent("O_CR_try",null);
                            appSettings.setOcrTrialLogged(true);
									}
									
                            switchToOcrMode();
            			}
            		}
            	}else{
            		showGuide();
            	}
        		
        	}


            break;
        case R.id.save_rl:
            // Only batch mode with photos hands the list over through the application object and
            // closes this screen; in any other state the tap does nothing.
            if (picspath != null && picspath.size() > 0 && captureMode == 2) {
                app.setPicturepath(picspath);
                Intent intent = new Intent(context,
                        Activity_PageJob.class);
                startActivity(intent);
                finish();
            }
            break;
        default:
            break;
        }
    }



    /**
     * Disables the shutter until a result arrives. The batch path and the error callback enable it
     * again; single and OCR captures stay disabled until onResume after Activity_Detect.
     */
    public void takePicture() {
        takePictureButton.setEnabled(false);
        Timestamp now = new Timestamp(System.currentTimeMillis());
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US);
        timeStamp = formatter.format(now);

        // The file name has millisecond resolution, so captures in quick succession get separate
        // paths. The timeStamp field is read again in onPhotoTaken to rebuild this path, so it
        // must not change between the capture call and its callback.
        final File file = new File(pictureDir.getPath() + "/" + timeStamp + ".jpg");

        ImageCapture.OutputFileOptions outputFileOptions =
                new ImageCapture.OutputFileOptions
                        .Builder(file)
                        .build();
        // Only batch mode shows a dialog here; message 6 or onError dismisses it. Single and OCR
        // modes get their own dialog from saveImageFromPath.
        if (captureMode ==2){
            progressDialog = DialogUtils.createProgressDialog(context,"sf");
            progressDialog.show();
        }
        // Callbacks run on the main executor, so onPhotoTaken and the error toast can touch views
        // directly.
        imageCapture.takePicture(
                outputFileOptions,
                mainExecutor,
                new ImageCapture.OnImageSavedCallback(){

                    @Override
                    public void onImageSaved(@NonNull ImageCapture.OutputFileResults outputFileResults) {

                        onPhotoTaken(file.getPath());
                    }
                    @Override
                    public void onError(@NonNull ImageCaptureException exception) {
                        // Clears the batch dialog, if any, and enables the shutter so the user can
                        // try again.
                        if(progressDialog != null && progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                        progressDialog = null;
                        takePictureButton.setEnabled(true);
                        @SuppressLint("RestrictedApi") String msg = "save failed: " + exception.getMessage();
                        ToastHelper toastHelper = new ToastHelper(context,msg,1);
                        toastHelper.show();
                    }
                }
        );
    }

    /**
     * Marks the photo as coming from the camera, then branches on captureMode: modes 1 and 3 take
     * the same processing path, and mode 2 falls to the batch branch.
     */
    private void onPhotoTaken(String filepath){
        app.setPhotofrom(true);

        if(captureMode == 1){
            saveImageFromPath(filepath);
        } else if(captureMode == 3){

            saveImageFromPath(filepath);
        } else{
            // Batch mode enables the shutter at once, so shots can follow each other while message
            // 6 updates the thumbnail.
            takePictureButton.setEnabled(true);
            MediaItem picture1 = new MediaItem();
            picture1.setPath(pictureDir.getPath() + "/" +
                    timeStamp + ".jpg");
            // The EXIF angle is read from the saved file and stored with the item for the screens
            // that receive the list.
            picture1.setRotation(getExifRotation(pictureDir.getPath() + "/" +
                    timeStamp + ".jpg"));

            picspath.add(picture1);

            Message mes = new Message();
            mes.what = 6;

            handler.sendMessage(mes);
        }
    }

    /**
     * Resets all three tabs to the theme's plain colour and hides their icons, then highlights the
     * tab for captureMode. The batch save area is visible only in mode 2. Each call logs an
     * analytics event naming the mode, including the call from onCreate.
     */
    private void updateModeUi(){

        int color;
        if(whiteTheme){
            singleText.setTextColor(getResources().getColor(R.color.textcolorgray));
            batchText.setTextColor(getResources().getColor(R.color.textcolorgray));
            ocrText.setTextColor(getResources().getColor(R.color.textcolorgray));
            color = getResources().getColor(R.color.cameratextcolorselect);

        } else{
            singleText.setTextColor(getResources().getColor(R.color.white));
            batchText.setTextColor(getResources().getColor(R.color.white));
            ocrText.setTextColor(getResources().getColor(R.color.white));
            color = getResources().getColor(R.color.selectmode);
        }

        singleImage.setVisibility(View.INVISIBLE);
        batchImage.setVisibility(View.INVISIBLE);
        ocrImage.setVisibility(View.INVISIBLE);
        Bundle smartcropbundle = new Bundle();
        switch (captureMode) {
            case 1:
                singleImage.setVisibility(View.VISIBLE);
                singleText.setTextColor(color);
                saveLayout.setVisibility(View.INVISIBLE);
                singleImage.setColorFilter(color);
                smartcropbundle.putString("newkey", "Single");
                break;
            case 2:
                batchImage.setVisibility(View.VISIBLE);
                batchText.setTextColor(color);
                batchImage.setColorFilter(color);
                saveLayout.setVisibility(View.VISIBLE);
                smartcropbundle.putString("newkey", "Batch");
                break;
            case 3:
                ocrImage.setVisibility(View.VISIBLE);
                ocrText.setTextColor(color);
                ocrImage.setColorFilter(color);
                saveLayout.setVisibility(View.INVISIBLE);
                smartcropbundle.putString("newkey", "OCR");
                break;
        }
        myApplication.mFirebaseAnalytics.logEvent("A_picture_IAP_10more", smartcropbundle);
    }

    /**
     * Orders sizes by pixel area in ascending order; sizes of equal area keep their input order
     * because Collections.sort is stable.
     */
    final Comparator<Size> sizeComparator = new Comparator<Size>() {
        @Override
        public int compare(Size lhs, Size rhs) {
            return lhs.getWidth() * lhs.getHeight() - rhs.getWidth() * rhs.getHeight();
        }
    };
    /**
     * Shared end point of every allowed OCR path; when the mode is already OCR, only the gallery
     * button is shown again.
     */
    private void switchToOcrMode(){


        galleryLayout.setVisibility(View.VISIBLE);
        if(captureMode != 3){
            captureMode = 3;
            updateModeUi();


            new ToastHelper(context, R.string.ocrl,1).setGravity(Gravity.CENTER).show();
        }
    }
    /**
     * Prefers the upgrade dialog. Otherwise, for guide type 3 not yet shown, it opens a guide page
     * when the guide step is -1 or at least 2, choosing the cloud page when the cloud plan flag is
     * set. Any other state shows nothing.
     */
    private void showGuide(){
        if(appSettings.shouldShowUpgradeDialog()){
            new UpgradeDialog(this)
                    .showDialog();
        } else if (appSettings.getGuideType() == 3 && !appSettings.isGuideShown()) {

            if (appSettings.getGuideStep() == -1 || (appSettings.getGuideStep() != -1 && appSettings.getGuideStep() >= 2)) {
                if (appSettings.isCloudPlan()) {// cloud
                    Intent intent = new Intent(this, Activity_GuidePageCloud.class);
                    startActivity(intent);

                } else {// 老cloud
                    Intent intent = new Intent(this, Activity_GuideOldPage.class);
                    startActivity(intent);
                }
            }


        }
    }

    /**
     * Synchronous counterpart of the saveImageFromPath worker for a bitmap already in memory:
     * limits the pixel count, runs the enhancement chain, writes a temp JPEG for
     * LibImgFun.ImgFunInt, caches the scaled bitmap and posts message 5. Any exception finishes
     * the activity instead of posting.
     */
    public void saveImage(Bitmap bitmap) {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            int memory1 = activityManager.getLargeMemoryClass();
            // The pixel budget grows with the large heap class and is capped at myApplication.max.
            int area = memory1 * myApplication.maxperm / 8;
            area = (area > myApplication.max) ? myApplication.max : area;

            // Below the budget, nothing is scaled. Above it, the factor is the square root of
            // budget over pixels, so the area lands on the budget. With a budget of 8,000,000, a
            // 4000x3000 bitmap (12,000,000) gets a factor of about 0.816, giving about 3266x2449.
            // If that copy fails, half the factor is tried, which is a quarter of the budget.
            if ((bitmap.getWidth() * bitmap.getHeight()) < area) {
            } else {
                float is = (float) Math
                        .sqrt(area
                                / (float) (bitmap.getWidth() * bitmap
                                .getHeight()));
                try {

                    Matrix matrix = new Matrix();
                    matrix.postScale(is, is);

                    bitmap = Bitmap.createBitmap(bitmap, 0, 0,
                            bitmap.getWidth(),
                            bitmap.getHeight(), matrix, true);
                } catch (Exception e1) {
                    e1.printStackTrace();

                    Matrix matrix = new Matrix();
                    matrix.postScale(is / 2, is / 2);

                    bitmap = Bitmap.createBitmap(bitmap, 0, 0,
                            bitmap.getWidth(),
                            bitmap.getHeight(), matrix, true);

                }
            }
            if (bitmap.getWidth() > bitmap.getHeight()) {
                Matrix matrix = new Matrix();
                bitmap = Bitmap.createBitmap(bitmap, 0, 0,
                        bitmap.getWidth(), bitmap.getHeight(), matrix,
                        true);
            }
            // Clears the earlier photo data in the application before the new result is stored.
            myApplication.clearphotodata(); 
            Timestamp now = new Timestamp(System.currentTimeMillis());
            SimpleDateFormat formatter2 = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
            String timeStamp = formatter2.format(now);
            // The name has only one-second resolution; the file is deleted once ImgFunInt has read
            // it.
            File file = new File(pictureDir.getPath() + "/" +
                    timeStamp + ".temp");
            OutputStream outputStream = new BufferedOutputStream(
                    new FileOutputStream(file));
            try {
                Bitmap finalBitmap = bitmap;
                // The chain affects only the written JPEG; the bitmap cached below is the scaled
                // one from before the chain.
                finalBitmap = BitmapUtils.prepareBitmap(finalBitmap);
                finalBitmap = DialogUtils.enhanceBitmap(context,4, finalBitmap);
                finalBitmap = DialogUtils.adjustBitmap(context, 4, finalBitmap);
                finalBitmap = DialogUtils.polishBitmap(context, finalBitmap);
                finalBitmap.compress(Bitmap.CompressFormat.JPEG, 85, outputStream);
                outputStream.flush();
                outputStream.close(); 
            } catch (Exception e) {
                outputStream.close();
                file.delete();
                throw e;
            }
            String imagestr = file.getPath();
            
            // The native routine reads the temp file by its path, so the file must be fully
            // written and closed first; the int array it returns goes to the application.
            int[] newdata = LibImgFun.ImgFunInt(imagestr); 
			myApplication.setNewData(newdata);
            if(file.exists()){
                file.delete();
            }
            imageSaver.setBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        }
        // Message 5 is sent only when the try block succeeded; its handler dismisses the dialog
        // and may open Activity_Detect.
        Message mes = new Message();
        mes.what = 5;
        handler.sendMessage(mes);
    }

    @SuppressLint({ "SimpleDateFormat", "NewApi" })
    public void saveImageFromPath(String path) {
        progressDialog = DialogUtils.createProgressDialog(context,"sf");
        progressDialog.show();

        saveThread = new Thread(new Runnable() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public void run() {
                // saveThread is assigned before start(), so the worker sees its own reference; a
                // cleared field or an interrupt skips both the work and the message.
                if (saveThread != null && !saveThread.isInterrupted()) {
                    try {
                        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                        int memory1 = activityManager.getLargeMemoryClass();
                        int area = memory1 * myApplication.maxperm / 8;
                        area = (area > myApplication.max) ? myApplication.max : area;
                        Bitmap bm;
                        // Only file paths get their EXIF rotation applied; content URIs are
                        // decoded as stored. A file tagged 90 that decodes at 4000x3000 becomes
                        // 3000x4000.
                        if (StorageUtils.isContentUri(path)) {
                            try (InputStream in = context
                                            .getContentResolver().openInputStream(
                                                    Uri.parse(path))) {
                                bm = BitmapFactory.decodeStream(in);
                            }
                        } else {
                            try (InputStream in = new FileInputStream(
                                    new File(path))) {
                                bm = BitmapFactory.decodeStream(in);
                            }
                            Matrix m = new Matrix();
                            m.postRotate(getExifRotation(path));
                            bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
                                    bm.getHeight(), m, true);
                        }
                        // Same pixel budget rule as in saveImage, computed from the bitmap after
                        // rotation.
                        if ((bm.getWidth() * bm.getHeight()) < area) {
                        } else {
                            float is = (float) Math
                                    .sqrt(area
                                            / (float) (bm.getWidth() * bm
                                            .getHeight()));
                            try {

                                Matrix matrix = new Matrix();
                                matrix.postScale(is, is);

                                bm = Bitmap.createBitmap(bm, 0, 0,
                                        bm.getWidth(),
                                        bm.getHeight(), matrix, true);
                            } catch (Exception e1) {
                                e1.printStackTrace();

                                Matrix matrix = new Matrix();
                                matrix.postScale(is / 2, is / 2);

                                bm = Bitmap.createBitmap(bm, 0, 0,
                                        bm.getWidth(),
                                        bm.getHeight(), matrix, true);

                            }
                        }
                        if (bm.getWidth() > bm.getHeight()) {
                            Matrix matrix = new Matrix();
                            bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
                                    bm.getHeight(), matrix, true);
                        }

                        myApplication.clearphotodata();
                        Timestamp now = new Timestamp(System.currentTimeMillis());
                        SimpleDateFormat formatter2 = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
                        String timeStamp = formatter2.format(now);
                        File file = new File(pictureDir.getPath() + "/" +
                                timeStamp + ".temp");
                        OutputStream outputStream = new BufferedOutputStream(
                                new FileOutputStream(file));
                        try {
                            Bitmap finalBitmap = bm;
                            finalBitmap = BitmapUtils.prepareBitmap(finalBitmap);
                            finalBitmap = DialogUtils.enhanceBitmap(context, 4,finalBitmap);
                            finalBitmap = DialogUtils.adjustBitmap(context, 4, finalBitmap);
                            finalBitmap = DialogUtils.polishBitmap(context, finalBitmap);
                            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 85, outputStream);
                            outputStream.flush();
                            outputStream.close(); 
                        } catch (Exception e) {
                            outputStream.close();
                            file.delete();
                            throw e;
                        }
                        String imagestr = file.getPath();
                        
                        int[] newdata = LibImgFun.ImgFunInt(imagestr); 
                        myApplication.setNewData(newdata);
                        if(file.exists()){
                            file.delete();
                        }
                        // bm is the rotated and scaled bitmap, not finalBitmap, so the cache holds
                        // the image without the enhancement chain.
                        imageSaver.setBitmap(bm);

                    } catch (Exception e) {
                        // A failure finishes the activity from this worker and posts no message 5.
                        e.printStackTrace();
                        finish();
                        return;
                    }

                }

                if (saveThread != null && !saveThread.isInterrupted()) {
                    Message mes = new Message();
                    mes.what = 5;
                    handler.sendMessage(mes);
                }
            }
        });
        saveThread.start();
    }

    /**
     * Maps the EXIF orientation tag to degrees: normal gives 0, and the three rotate values give
     * 90, 180 or 270. A missing tag counts as normal. Mirrored or transposed values, and files
     * that cannot be read, also give 0.
     */
    public int getExifRotation(String imagepath) {
        int degree = 0;

        ExifInterface exifInterface;
        try {
            exifInterface = new ExifInterface(imagepath);

            int result = 0;
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, 1);

            switch (orientation) {
                case ExifInterface.ORIENTATION_NORMAL:
                    result = 0;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    result = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    result = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    result = 270;
                    break;
                default:
                    break;
            }
            degree = result;

        } catch (IOException e) {

            e.printStackTrace();
        }
        return degree;
    }

    /**
     * Uses app-specific external storage when it is available, otherwise the internal files
     * directory. It creates the folder and deletes the files in it; a non-empty subfolder stays,
     * since File.delete fails on it.
     */
    public void createPictureDir() {
        if (StorageUtils.isExternalStorageAvailable()) {
            pictureDir = new File(getExternalFilesDir("")
                    + "/MyTinyScan_PDF/picture");
        } else {
            pictureDir = new File(getFilesDir() + "/MyTinyScan_PDF/picture");
        }

        pictureDir.mkdirs();
 /* 删除文件夹中的所有文件 */ 
        if (pictureDir.exists() && pictureDir.isDirectory()) {
            File[] files = pictureDir.listFiles();
            for (int i = 0; i < files.length; i++) {
                files[i].delete();
            }
        }
    }

    /**
     * Builds an NV21 buffer by copying plane 0 (Y) and then plane 2 (read as interleaved V and U)
     * back to back, compresses the whole frame to JPEG at quality 75, and decodes that JPEG into a
     * Bitmap. The get calls advance the plane buffers, so a second call on the same Image would
     * copy nothing.
     */
    private Bitmap imageToBitmap(Image image) { 
        Image.Plane[] planes = image.getPlanes();
        ByteBuffer yBuffer = planes[0].getBuffer(); 
        ByteBuffer vuBuffer = planes[2].getBuffer(); 

        int ySize = yBuffer.remaining(); 
        int vuSize = vuBuffer.remaining(); 

        byte[] nv21 = new byte[ySize + vuSize]; 

        yBuffer.get(nv21, 0, ySize); 
        vuBuffer.get(nv21, ySize, vuSize); 

        YuvImage yuvImage = new YuvImage(nv21, ImageFormat.NV21, image.getWidth(), image.getHeight(), null);
        ByteArrayOutputStream os = new ByteArrayOutputStream(); 
        yuvImage.compressToJpeg(new Rect(0, 0, yuvImage.getWidth(), yuvImage.getHeight()), 75, os);
        byte[] jpeg = os.toByteArray(); 
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        return bitmap;

    } 
}
