/*
 * Runs a document-camera screen on CameraX. onCreate loads the theme, views and saved flash
 * setting, picks the largest output size of camera id "0" and requests the camera provider; once
 * the provider is ready, the preview and capture use cases are built and bound to this activity's
 * lifecycle. Each shot is saved as a timestamped JPEG in a picture folder that is emptied at
 * startup. In single (1) and OCR (3) modes a worker thread scales, filters and hands the photo to
 * the application object before message 5 opens the detection screen. In batch mode (2) pages
 * collect in capturedPages and message 6 refreshes the thumbnail and counter, with captureMode
 * read by the click, back, handler and resume code.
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
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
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
import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.FocusMeteringResult;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.MeteringPoint;
import androidx.camera.core.SurfaceOrientedMeteringPointFactory;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;

import app.util.AppPrefs;
import app.util.AppUtils;
import app.util.BitmapCache;
import app.util.BitmapUtils;
import app.util.ChoiceIconHelper;
import app.util.StorageUtils;

import app.dialog.DialogClickListener;

import app.dialog.AlertBuilder;
import app.tools.ToastHelper;

import app.dialog.DialogUtils;

import com.obrevio.cloud.Activity_GuideOldPage;
import com.obrevio.cloud.Activity_GuidePageCloud;
import com.obrevio.entity.PhotoItem;
import com.obrevio.tinyscanfree.R;
import com.obrevio.tools.LibImgFun;
import com.obrevio.views.MarkerView;
import com.obrevio.views.UpgradeDialog;
import com.google.common.util.concurrent.ListenableFuture;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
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

public class Activity_NewCamera extends BaseAnalyticsActivity implements View.OnClickListener {
	private MyApplication mainApp;
	private FrameLayout previewContainer;
	private PreviewView viewFinder;
	private ImageView takePictureButton;
	private ImageView previewSaveButton;
	private RelativeLayout saveLayout;
	private RelativeLayout galleryLayout;
	private ImageView galleryImage;
	private RelativeLayout singleModeLayout;
	private RelativeLayout batchModeLayout;
	private RelativeLayout ocrModeLayout;
	private RelativeLayout modeLayout;
	private TextView previewCountText;
	private ImageView previewPhoto;
	private ImageView flashButton;
	private MarkerView focusView;
	private TextView singleModeText;
	private ImageView singleModeIcon;
	private TextView batchModeText;
	private ImageView batchModeIcon;
	private TextView ocrModeText;
	private ImageView ocrModeIcon;

	private boolean whiteTheme;
	private SharedPreferences.Editor prefsEditor;
	private SharedPreferences prefs;
	private boolean flashOn;
	private Drawable flashOnDrawable;
	private Drawable flashOffDrawable;
	/**
	 * ImageCapture flash constant; initViews sets it from the saved preference before
	 * configureUseCases reads it, and the flash button keeps it in step with the live use case.
	 */
	private int flashMode;
	/**
	 * 1 is single, 2 is batch and 3 is OCR, as the mode buttons, updateModeUi and the handler read
	 * it; starts in single mode.
	 */
	private int captureMode = 1;

	private Executor mainExecutor;
	private androidx.camera.core.Preview previewUseCase;
	private ImageCapture imageCapture;
	private CameraSelector cameraSelector;
	private ListenableFuture<ProcessCameraProvider> cameraProviderFuture;
	private CameraControl cameraControl;
	private CameraInfo cameraInfo;
	/**
	 * Largest preview-capable size found by initCameraSize; stays null if the camera can't be
	 * read, and then the preview keeps its layout size and no target resolution is set.
	 */
	private Size captureSize;
	/**
	 * Shared by batch capture and the processing worker; messages 5 and 6 and the capture error
	 * callback dismiss it and set it back to null.
	 */
	private Dialog progressDialog;
	private BitmapCache bitmapStore;
	private ArrayList<PhotoItem> capturedPages;
	private AppPrefs settings;
	/**
	 * The worker checks this is non-null and not interrupted before working and before posting
	 * message 5; messages 5 and 6 clear it.
	 */
	private Thread processingThread;
	/**
	 * Blocks a second tap-to-focus until message 2 clears it, about a second after the focus
	 * result arrives.
	 */
	private boolean focusInProgress = false;
	private MyApplication app;
	/**
	 * Timestamp name of the latest capture; batch mode rebuilds the page path from it.
	 */
	private String photoFileName;
	private File pictureDir;
	private OrientationEventListener orientationListener;
	
	/**
	 * Needs configureUseCases to have run first so the selector and both use cases exist; until it
	 * runs, cameraControl is null and taps on the preview are ignored.
	 */
	private void bindCameraUseCases(ProcessCameraProvider cameraProvider) {
        /* Binds use cases to camera, the CameraX API will determine the correct camera to use
           based on android lifecycle and the requested use cases. */
		Camera camera = cameraProvider.bindToLifecycle(this, cameraSelector, imageCapture, previewUseCase);

        // Keeps the info and control of the bound camera
        cameraInfo = camera.getCameraInfo();
        cameraControl = camera.getCameraControl();
    }

    /**
     * Picks the largest output size of camera "0" and starts CameraX.
     */
    private void initCameraSize() {
    	CameraManager manager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
		try{
			CameraCharacteristics character = manager.getCameraCharacteristics("0");
			StreamConfigurationMap map = character.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
			// Sizes offered for SurfaceTexture output are the ones a preview can use, so the
			// chosen size also fits the preview.
			Size[] outputSizes = map.getOutputSizes(SurfaceTexture.class);
			List<Size> capturesizes = new ArrayList<>();
			for(int i=0;i<outputSizes.length;i++) {
				Log.v("mtest", "ssssaa"+outputSizes[i].getWidth()+"   "+outputSizes[i].getHeight());
				capturesizes.add(outputSizes[i]);
			}
			if(capturesizes.size()> 0) {
				// The comparator sorts by ascending pixel area, so the last entry is the largest,
				// e.g. 4000x3000 (12,000,000 pixels) ends up after 1920x1080 (2,073,600).
				Collections.sort(capturesizes, sizeComparator);
				captureSize = capturesizes.get(capturesizes.size()-1);
			}
		} catch (CameraAccessException e) {
			// On failure captureSize stays null, but the provider is still requested below so the
			// camera opens at default sizes.
			e.printStackTrace();
		}
        // Initialize CameraX ProcessCameraProvider
		cameraProviderFuture = ProcessCameraProvider.getInstance(this);

        // Attach use cases when the CameraProvider is ready
		cameraProviderFuture.addListener(() -> onCameraProviderReady(), mainExecutor);
    }

    /**
     * Compares by area, width times height; negative when lhs has fewer pixels. Equal areas keep
     * their order because Collections.sort is stable.
     */
    Comparator<Size> sizeComparator=new Comparator<Size>() {
		@Override
		public int compare(Size lhs, Size rhs) {
			return lhs.getWidth()*lhs.getHeight()-rhs.getWidth()*rhs.getHeight();
		}
	};
    
    /**
     * Builds the preview and capture use cases and the camera selector.
     */
    private void configureUseCases() {

        // Build configuration for the preview use case
    	androidx.camera.core.Preview.Builder previewConfig = new androidx.camera.core.Preview.Builder();

        // Instantiate the preview use case
        previewUseCase = previewConfig.build();
		// Frames are drawn into viewFinder's surface once the use case is bound.
		previewUseCase.setSurfaceProvider(viewFinder.getSurfaceProvider());
            
        // Select the back-facing camera
		CameraSelector.Builder selectorBuilder = new CameraSelector.Builder();
		selectorBuilder.requireLensFacing(CameraSelector.LENS_FACING_BACK);
		cameraSelector = selectorBuilder.build();

        // Size the preview to the aspect ratio of the capture size
		if (captureSize!=null){
			// Camera sizes are reported landscape (width over height) while the screen is
			// portrait, so the height is the screen width times width/height; e.g. a
			// 1080-pixel-wide screen and 4000x3000 give 1080*4000/3000 = 1440, with integer
			// division dropping any fraction.
			DisplayMetrics metrics=new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			int w=metrics.widthPixels;
			Log.v("mtest","ssssaa"+captureSize.getWidth()+"   "+captureSize.getHeight()+"  "+w+"  "+metrics.heightPixels);
			// The focus overlay gets the same size as the preview, so the marker it draws at its
			// own center sits at the preview's center.
			if (mainApp.isPad()){
				viewFinder.setLayoutParams(new FrameLayout.LayoutParams(w,(w*   captureSize.getWidth()/captureSize.getHeight())));
				focusView.setLayoutParams(new FrameLayout.LayoutParams(w,(w*   captureSize.getWidth()/captureSize.getHeight())));
			}
			else {

				viewFinder.setLayoutParams(new FrameLayout.LayoutParams(w,(w*   captureSize.getWidth()/captureSize.getHeight())));

				focusView.setLayoutParams(new FrameLayout.LayoutParams(w,(w*   captureSize.getWidth()/captureSize.getHeight())));
			}
		}

		ImageCapture.Builder imageBuilder = new ImageCapture.Builder();
		imageBuilder.setFlashMode(flashMode);
		// Favors shutter speed over image quality, so a shot returns sooner.
		imageBuilder.setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY);
		if (captureSize!=null){
			// Width and height are swapped to ask for a portrait target, e.g. 4000x3000 becomes
			// 3000x4000.
			imageBuilder.setTargetResolution(new Size(captureSize.getHeight(), captureSize.getWidth()));
		}
		imageCapture = imageBuilder.build();
        // Every time the orientation of the device changes, update rotation for the capture use case
        orientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                // Update the CameraX Surface rotation to match device rotation
				int rotation;
				
				// Maps device degrees to a surface rotation opposite to the turn: 45 to 134 gives
				// ROTATION_270, 135 to 224 gives ROTATION_180, 225 to 314 gives ROTATION_90.
				// Anything else, including ORIENTATION_UNKNOWN (-1) when the device lies flat,
				// gives ROTATION_0.
				if (orientation >= 45 && orientation < 135) {
					 rotation = Surface.ROTATION_270;
				}else if (orientation >= 135 && orientation < 225) {
					rotation = Surface.ROTATION_180;
				}else if (orientation >= 225 && orientation < 315) {
					rotation = Surface.ROTATION_90;
				}else {
					rotation = Surface.ROTATION_0;
				}
                // The rotation ends up in the saved JPEG's EXIF orientation, which getExifRotation
                // reads back later.
                imageCapture.setTargetRotation(rotation);
            }
        };
        // Stays enabled until onDestroy disables it.
        orientationListener.enable();
    }
    
    /**
     * Must run after prefs is set in onCreate, since the flash state comes from it, and before
     * initCameraSize, whose deferred setup reads flashMode, viewFinder and focusView.
     */
    private void initViews() {
    	
    	this.previewContainer = findViewById(R.id.previewlayout1);
		this.viewFinder = findViewById(R.id.view_finder);
		settings=AppPrefs.getInstance(context);

		this.previewCountText = findViewById(R.id.previewnum);
		this.previewSaveButton = findViewById(R.id.preview_save);
		this.saveLayout = findViewById(R.id.save_rl);
		this.previewPhoto = findViewById(R.id.preview_imagephoto);
		this.focusView = findViewById(R.id.focusview);

		this.flashButton = findViewById(R.id.light);
		this.flashButton.setOnClickListener(this);
		// Same "isflashon" key the flash button writes, so the choice survives across launches.
		flashOn = prefs.getBoolean("isflashon", false);
		if (flashOn) {
			flashButton.setImageDrawable(flashOnDrawable);
			flashMode= ImageCapture.FLASH_MODE_ON;
		} else {
			flashButton.setImageDrawable(flashOffDrawable);
			flashMode=ImageCapture.FLASH_MODE_OFF;
		}
		this.galleryLayout = findViewById(R.id.gallery_rl);
		this.galleryImage = findViewById(R.id.gallery_iv);
		this.galleryLayout.setOnClickListener(this);
		this.singleModeLayout = findViewById(R.id.single_rl);
		this.batchModeLayout = findViewById(R.id.batch_rl);
		this.ocrModeLayout = findViewById(R.id.ocr_rl);
		this.ocrModeLayout.setOnClickListener(this);
		this.singleModeLayout.setOnClickListener(this);
		this.batchModeLayout.setOnClickListener(this);
		this.saveLayout.setOnClickListener(this);
		this.takePictureButton = findViewById(R.id.takepicture);
		this.takePictureButton.setOnClickListener(this);
		this.singleModeText  = findViewById(R.id.single_tv);
		this.singleModeIcon = findViewById(R.id.single_iv);
		this.batchModeIcon = findViewById(R.id.batch_iv);
		this.batchModeText  = findViewById(R.id.batch_tv);
		this.ocrModeIcon = findViewById(R.id.ocr_iv);
		this.ocrModeText  = findViewById(R.id.ocr_tv);
		// Initial tint for all three mode icons; updateModeUi then hides the unselected icons and
		// re-tints the selected one.
		singleModeIcon.setColorFilter(getResources().getColor(R.color.selectmode));
		batchModeIcon.setColorFilter(getResources().getColor(R.color.selectmode));
		ocrModeIcon.setColorFilter(getResources().getColor(R.color.selectmode));
		this.modeLayout = findViewById(R.id.mode_rl);
		// ACTION_DOWN is consumed so the gesture continues to ACTION_UP, where focusing starts;
		// other actions return false and are left to the view.
		this.viewFinder.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()){
					case MotionEvent.ACTION_DOWN:
						break;
					case MotionEvent.ACTION_UP:
						// Skips the tap while a focus cycle is running or before the camera is
						// bound.
						if (!focusInProgress && cameraControl != null){
							focusInProgress=true;
							Log.v( "mtest","aaaa  focus start");

							// Focus on the center of the preview
							MeteringPoint point = new SurfaceOrientedMeteringPointFactory(1, 1).createPoint(0.5f, 0.5f);
							// Autofocus only, with CameraX cancelling the focus lock after 3
							// seconds.
							FocusMeteringAction action= new FocusMeteringAction.Builder(point,FocusMeteringAction.FLAG_AF).setAutoCancelDuration(3, TimeUnit.SECONDS).build();
							// The marker is shown at the overlay's center in its not-yet-resolved
							// state until the result arrives.
							focusView.setFocusPosition(focusView.getWidth()/2,focusView.getHeight()/2);
							focusView.setFocusResult( false, false);
							focusView.setVisibility(View.VISIBLE);
							ListenableFuture<FocusMeteringResult> future = cameraControl.startFocusAndMetering(action);
							// The result is handled on the main thread, so the overlay can be
							// changed directly.
							future.addListener(() -> onFocusResult(future),mainExecutor);
						}
							break;
					default:
						return false;
				}
				return true;
			}

			// Shows success or failure on the marker, then sends message 2 after 1000 ms to hide
			// it and clear focusInProgress. The error path schedules the same message so the flag
			// can't stay set after a cancelled or failed request.
			private void onFocusResult(ListenableFuture<FocusMeteringResult> future) {
				try {
					FocusMeteringResult result = future.get();
					if(result.isFocusSuccessful()){
						Log.v( "mtest","aaaa  focus success");
						focusView.setFocusResult( true, true);
					}else{
						focusView.setFocusResult( true, false);
						Log.v( "mtest","aaaa  focus failed");
					}
					Message message = new Message();
					message.what = 2;
					messageHandler.sendMessageDelayed(message, 1000);
				} catch (Exception e) {
					Log.v( "mtest","aaaa  focus error"+e.toString());
					messageHandler.sendEmptyMessageDelayed(2, 1000);
				}
			}
		});
		// Picks the gallery and shutter images that match the current theme.
		if (whiteTheme) {
			this.galleryImage.setImageResource(R.drawable.preview_gallery_selectorwhite);
			this.takePictureButton.setImageResource(R.drawable.preview_camera_selectorwhite);
		} else {
			this.galleryImage.setImageResource(R.drawable.preview_gallery_selector);
			this.takePictureButton.setImageResource(R.drawable.preview_camera_selector);
		}
    	
    }
    
    
    private void onCameraProviderReady() {
        // A provider that comes after onDestroy binds nothing and enables no orientation listener.
        if (isDestroyed()) {
            return;
        }
        try {
			ProcessCameraProvider cameraProvider = cameraProviderFuture.get();

            // Set up the capture use case to allow users to take photos
            configureUseCases();
			// Clears any use cases already bound on the process-wide provider before binding this
			// activity's own.
			cameraProvider.unbindAll();

            // Bind the use cases to this activity's lifecycle
			bindCameraUseCases(cameraProvider);
        } catch (ExecutionException | InterruptedException e) {
            // The camera provider could not be obtained; nothing is bound
        }
    }
    
	/**
	 * Initialize the directory to save pictures and remove old files from it
	 */
	public void prepareCaptureDir()
	{
		// Uses the app's external files folder when external storage is present, otherwise
		// internal storage.
		if (StorageUtils.hasExternalStorage()) {
			pictureDir = new File(this.getExternalFilesDir("")+"/MyTinyScan_PDF/picture");
		}else {
			pictureDir = new File(this.getFilesDir() + "/MyTinyScan_PDF/picture");
		}
		// mkdirs returns false without harm if the folder already exists.
		pictureDir.mkdirs();

		// Each file directly inside is deleted, so photos from an earlier session are gone before
		// capturing starts; File.delete won't remove a non-empty subfolder.
		if (pictureDir.exists() && pictureDir.isDirectory()){
			File[] filelist=pictureDir.listFiles();
			for(int i=0;i<filelist.length;i++){
				filelist[i].delete();
			}
		}
	}
	
	/**
	 * Created on the main thread, so every message runs there: 2 ends a focus cycle, 5 finishes
	 * single or OCR processing, 6 shows a new batch page.
	 */
	@SuppressLint("HandlerLeak")
	Handler messageHandler = new Handler() {
		// Thumbnail kept between message 6 calls so the previous one can be recycled before a new
		// one is decoded.
		private Bitmap bitmap;
		private Animation animation;

		@Override
		@SuppressLint("InlinedApi")
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 2:
					focusInProgress =false;

					// Also re-enables the shutter, which a focus cycle doesn't disable.
					takePictureButton.setEnabled(true);
					if (focusView != null){
						focusView.setVisibility(View.INVISIBLE);
					}
					break;
				case 5:
					if(progressDialog!=null&&progressDialog.isShowing()){
						progressDialog.dismiss();
					}
					progressDialog = null;
					processingThread= null;
					// Single and OCR modes go on to the detection screen, which picks up the data
					// the worker stored in the application object; OCR adds the "isfromocr" extra.
					if (captureMode!=2){
						app.setBatch(false);
						mainApp.setIs_editphoto_clipping(false);
						Intent intent = new Intent(context,Activity_Detect.class);
						if (captureMode==3){
							intent.putExtra("isfromocr",true);
						}
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
					break;
				case 6:
					if(progressDialog!=null&&progressDialog.isShowing()){
						progressDialog.dismiss();
					}
					progressDialog = null;
					processingThread= null;
					previewCountText.setVisibility(View.VISIBLE);
					// Counter shows how many batch pages have been taken so far.
					previewCountText.setText(""+capturedPages.size());
					takePictureButton.setEnabled(true);
					if (capturedPages.size()>0) {
						previewSaveButton.setVisibility(View.VISIBLE);
						if (bitmap != null && !bitmap.isRecycled()) {
							bitmap.recycle();
						}
						bitmap = null;
						// The newest page is the last one in the list.
						bitmap = BitmapUtils.decodeSampledBitmap(capturedPages.get(capturedPages.size() - 1).getPath(), 100, 100);
						Matrix m = new Matrix();
						// Scales the decoded image by 4 and turns it by its EXIF angle, e.g. 90
						// degrees, so the thumbnail appears upright.
						m.postScale(4, 4);
						m.postRotate(getExifRotation(capturedPages.get(capturedPages.size() - 1).getPath()));
						try {
							bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
						} catch (Exception e) {
							e.printStackTrace();
							try {
								m.reset();
								m.postRotate(getExifRotation(capturedPages.get(capturedPages.size() - 1).getPath()));
								bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
							} catch (Exception e1) {
								e1.printStackTrace();
							}
						}
						previewPhoto.setVisibility(View.VISIBLE);
						previewPhoto.setImageBitmap(bitmap);
						// The same scale animation plays on both the thumbnail and the counter.
						animation = AnimationUtils.loadAnimation(context, R.anim.image_scale);
						previewPhoto.setAnimation(animation);
						previewCountText.setAnimation(animation);
						animation.start();
					}
					break;

				default:
					break;
			}
		}
	};

	/**
	 * Converts the EXIF orientation tag to clockwise degrees: ROTATE_90, ROTATE_180 and ROTATE_270
	 * give 90, 180 and 270. Any other value, a missing tag or a read error gives 0.
	 */
	public int getExifRotation(String path){
		int rotationAmount = 0;
		try {
			ExifInterface exif = new ExifInterface(path);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);

			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					rotationAmount = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					rotationAmount = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					rotationAmount = 270;
					break;
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		return rotationAmount;
	}
	
	public void processAndSaveImage(String path) { //获得了path路径，但是大小尺寸是不合适的，所有要根据最大像素重新调整；
		// Shown on the main thread before the worker starts; message 5, posted by the worker,
		// dismisses it.
		progressDialog = DialogUtils.createProgressDialog(context, "sf");
		progressDialog.show();
		processingThread = new Thread(new Runnable() {
			@Override
			@SuppressLint("SimpleDateFormat")
			public void run() {
				if (processingThread != null&&!processingThread.isInterrupted()) {
					try {
						
						ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
						// The pixel budget is the large memory class times mainApp.maxperm divided
						// by 8, capped at mainApp.max.
						int memclass = manager.getLargeMemoryClass();
						int maxpixel = memclass * mainApp.maxperm / 8;
						int max = mainApp.max;
						if (maxpixel > max)
							maxpixel = max;
						Bitmap photoBitmap;
						// Content URIs are decoded as they are; only file paths get turned by
						// their EXIF angle.
						if (StorageUtils.isContentUri(path)) {
							try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(path))) {
								photoBitmap = BitmapFactory.decodeStream(in);
							}
						} else {
							try (InputStream in = new FileInputStream(new File(path))) {
								photoBitmap = BitmapFactory.decodeStream(in);
							}
							Matrix m = new Matrix();
							m.postRotate(getExifRotation(path));
							photoBitmap = Bitmap.createBitmap(photoBitmap, 0, 0, photoBitmap.getWidth(), photoBitmap.getHeight(), m, true);
						}
						int pixels = photoBitmap.getWidth() * photoBitmap.getHeight();

						// Images under the budget keep their size.
						if (pixels < maxpixel) {

						} else {
							// Taking the square root of budget over pixels scales the area down to
							// the budget, e.g. 12,000,000 pixels with a budget of 3,000,000 gives
							// 0.5, so 4000x3000 becomes 2000x1500 before AppUtils.adjustScale
							// adjusts the factor.
							float ratio = (float) Math.sqrt(maxpixel / (float) pixels);
							ratio = AppUtils.adjustScale(ratio);
							try {
								Matrix m = new Matrix();
								m.postScale(ratio, ratio);
								photoBitmap = Bitmap.createBitmap(photoBitmap, 0, 0, photoBitmap.getWidth(), photoBitmap.getHeight(), m, true);
							} catch (Exception e) {
								// Retries at half the factor, e.g. 0.5 becomes 0.25 and 4000x3000
								// becomes 1000x750.
								e.printStackTrace();
								Matrix m = new Matrix();
								m.postScale(ratio / 2, ratio / 2);
								photoBitmap = Bitmap.createBitmap(photoBitmap, 0, 0, photoBitmap.getWidth(), photoBitmap.getHeight(), m, true);
							}
						}
						if (photoBitmap.getWidth() > photoBitmap.getHeight()) {
							Matrix m = new Matrix();
							photoBitmap = Bitmap.createBitmap(photoBitmap, 0, 0, photoBitmap.getWidth(), photoBitmap.getHeight(), m, true);
						}
                        // Clears the previous photo data in the application object before new data
                        // is stored.
                        mainApp.clearphotodata();
						Timestamp timestamp = new Timestamp(System.currentTimeMillis());
						// Second-resolution name, only for the short-lived temp file deleted
						// below.
						String fmtime = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(timestamp);
						File f_temp = null;

						f_temp = new File(pictureDir.getPath() + "/" + fmtime + ".temp");

						// The level, amount and finishing filters are applied in order and written
						// as a JPEG at quality 85.
						OutputStream os = new BufferedOutputStream(new FileOutputStream(f_temp));
						try {
							Bitmap normalizedBitmap = BitmapUtils.normalizeBitmap(photoBitmap);
							Bitmap bitmap = DialogUtils.adjustByLevel(context, 4, normalizedBitmap);
							bitmap = DialogUtils.adjustByAmount(context, 4, bitmap);
							bitmap = DialogUtils.finalizeBitmap(context, bitmap);
							bitmap.compress(Bitmap.CompressFormat.JPEG, 85, os);
							os.flush();
							os.close();
						} catch (Exception e) {
							os.close();
							f_temp.delete();
							throw e;
						}
						String fromurl = f_temp.getPath();
						// LibImgFun reads the filtered temp file by path; its result is stored in
						// the application object, after which the temp file is no longer needed.
						mainApp.setNewData(LibImgFun.ImgFunInt(fromurl));
						if (f_temp.exists()) {
							f_temp.delete();
						}
						// The shared BitmapCache gets photoBitmap, the scaled and rotated photo,
						// not the filtered copy written to the temp file.
						bitmapStore.setBitmap(photoBitmap);
					} catch (Exception e) {
						e.printStackTrace();
						finish();
						return;
					}
				}

				// Message 5 is posted only if the thread wasn't cleared or interrupted in the
				// meantime.
				if (processingThread != null&&!processingThread.isInterrupted()) {
					Message msg = new Message();
					msg.what = 5;
					messageHandler.sendMessage(msg);
				}
			}
		});
		processingThread.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Logs an analytics event, then opens LocalAlbum to pick an existing picture.
			case R.id.gallery_rl:
				Bundle bundle = new Bundle();
				bundle.putString("newkey", "Gallery");
				mainApp.mFirebaseAnalytics.logEvent("A_picture_IAP_10more",bundle);
				Intent gintent = new Intent(this,LocalAlbum.class);
				startActivity(gintent);
				break;
			case R.id.single_rl:
				galleryLayout.setVisibility(View.VISIBLE);
				// Only an actual mode change refreshes the mode bar and shows the toast.
				if (captureMode!=1){
					captureMode=1;
					updateModeUi();
					new ToastHelper(context,R.string.singlemodel,1).setGravity(Gravity.CENTER).show();
				}
				break;
			case R.id.batch_rl:
				galleryLayout.setVisibility(View.VISIBLE);
				if (captureMode!=2){
					captureMode=2;
					updateModeUi();
					new ToastHelper(context,R.string.batchmodel,1).setGravity(Gravity.CENTER).show();
				}
				break;
			case R.id.takepicture:
				takePicture();
				break;
			case R.id.light:
				// Flips the flash, saves it with commit so it is written at once, and updates the
				// bound capture use case so the next shot uses it.
				if (flashOn) {
					flashButton.setImageDrawable(flashOffDrawable);
					prefsEditor.putBoolean("isflashon", false);
					prefsEditor.commit();
					flashOn = false;
					flashMode=ImageCapture.FLASH_MODE_OFF;
					imageCapture.setFlashMode(ImageCapture.FLASH_MODE_OFF);
				} else {
					flashButton.setImageDrawable(flashOnDrawable);
					prefsEditor.putBoolean("isflashon", true);
					prefsEditor.commit();
					flashOn = true;
					flashMode=ImageCapture.FLASH_MODE_ON;
					imageCapture.setFlashMode(ImageCapture.FLASH_MODE_ON);
				}
				break;
			case R.id.save_rl:
				// Saving only acts in batch mode with at least one page: the list goes to the
				// application object and the page screen replaces this one.
				if (capturedPages!=null&&capturedPages.size()>0){
					if (captureMode==2){
						app.setPicturepath(capturedPages);
						Intent intentprocess = new Intent(context,Activity_PageJob.class);
						startActivity(intentprocess);
						finish();
					}
				}
				break;
			case R.id.ocr_rl:
				onOcrClicked();
				break;

			default:
				break;
		}
	}

	/**
	 * Premium users are limited by a total OCR count, free users by a trial. For premium, an
	 * all-time count of -1 means only the current count is used; otherwise both are added, e.g. 3
	 * and 2 give 5, compared with MyApplication.maxocrtimes.
	 */
	private void onOcrClicked() {
		if (MyApplication.isIspermiumplan()){
			int ocrcount= settings.getAllOcrCount()!=-1?settings.getAllOcrCount()+settings.getOcrCount():settings.getOcrCount();
			if (ocrcount>=MyApplication.maxocrtimes){
				new AlertBuilder(context).setMessage(R.string.reachocrmaxtimes).setMessageStyle(1).setPositiveButton(R.string.ok,null).show();
			}else {
				switchToOcrMode();
			}
		}else {
			// Without a trial, or once the trial's uses reach the maximum, the upgrade guide is
			// shown instead of switching modes.
			if (settings.getHasFreeTryOcr()){
				if (settings.getFreeTryOcrTimes()>=settings.getFreeTryMaxOcrTimes()){
					showUpgradeGuide();
				}else {
					// Before the first trial use the tip is shown once, and the mode switches only
					// when its OK button is pressed.
					if (settings.getFreeTryOcrTimes()==0&&!settings.isOcrTrialTipShown()){
						settings.setOcrTrialTipShown(true);
						new AlertBuilder(context).setTitle(R.string.showtryocrtimes).setMessage(R.string.showocrtimestip).setMessageStyle(1).setPositiveButton(R.string.ok, new DialogClickListener() {
							@Override
							public void onClick(Dialog dialog) {
								switchToOcrMode();
								dialog.cancel();
							}
						}).show();
					}else {
						// The "O_CR_try" event is logged once, guarded by a saved flag.
						if (!settings.isOcrTrialLogged()){
							mainApp.mFirebaseAnalytics.logEvent("O_CR_try",null);
							settings.setOcrTrialLogged(true);
						}
						switchToOcrMode();
					}
				}
			}else {
				showUpgradeGuide();
			}
		}
	}

	/**
	 * Called on the main thread after CameraX saves the file. Single and OCR modes process the
	 * photo at once. Batch mode records it as a page with its EXIF angle; message 6 then runs
	 * after this returns.
	 */
	private void onPhotoCaptured(String path) {

		app.setPhotofrom(true);
		if (this.captureMode == 1) {
			processAndSaveImage(path);
		} else if (this.captureMode == 3) {
			processAndSaveImage(path);
		} else {
			PhotoItem mypage = new PhotoItem();
			takePictureButton.setEnabled(true);
			// Matches the path argument, because the shutter stays disabled from takePicture until
			// this point.
			mypage.setPath(pictureDir.getPath() + "/" + photoFileName + ".jpg");
			mypage.setRotation(getExifRotation(pictureDir.getPath() + "/" + photoFileName + ".jpg"));
			capturedPages.add(mypage);
			Message msg = new Message();
			msg.what = 6;
			messageHandler.sendMessage(msg);
		}
	}

	
	/**
	 * Resets all three labels to the unselected color and hides all icons, then highlights the
	 * label and icon of captureMode; the save button shows only in batch mode. Each call logs the
	 * chosen mode, and an unknown mode logs an empty bundle.
	 */
	private void updateModeUi(){
		int iconColor;
		if (whiteTheme){
			singleModeText.setTextColor(getResources().getColor(R.color.textcolorgray));
			batchModeText.setTextColor(getResources().getColor(R.color.textcolorgray));
			ocrModeText.setTextColor(getResources().getColor(R.color.textcolorgray));

			iconColor=getResources().getColor(R.color.cameratextcolorselect);
		}else {
			singleModeText.setTextColor(getResources().getColor(R.color.white));
			batchModeText.setTextColor(getResources().getColor(R.color.white));
			ocrModeText.setTextColor(getResources().getColor(R.color.white));

			iconColor=getResources().getColor(R.color.selectmode);
		}
		singleModeIcon.setVisibility(View.INVISIBLE);
		batchModeIcon.setVisibility(View.INVISIBLE);
		ocrModeIcon.setVisibility(View.INVISIBLE);
		Bundle bundle = new Bundle();
		switch (captureMode){
			case 1:
				singleModeIcon.setVisibility(View.VISIBLE);
				singleModeText.setTextColor(iconColor);
				saveLayout.setVisibility(View.INVISIBLE);
				singleModeIcon.setColorFilter(iconColor);
				bundle.putString("newkey", "Single");
				break;
			case 2:
				batchModeIcon.setVisibility(View.VISIBLE);
				batchModeText.setTextColor(iconColor);
				saveLayout.setVisibility(View.VISIBLE);

				batchModeIcon.setColorFilter(iconColor);
				bundle.putString("newkey", "Batch");
				break;
			case 3:
				ocrModeIcon.setVisibility(View.VISIBLE);
				ocrModeText.setTextColor(iconColor);
				saveLayout.setVisibility(View.INVISIBLE);
				ocrModeIcon.setColorFilter(iconColor);
				bundle.putString("newkey", "OCR");
				break;
		}
		mainApp.mFirebaseAnalytics.logEvent("A_picture_IAP_10more",bundle);
	}

	private void setupBackHandler() {
		// Registered with this activity as lifecycle owner, so the callback is removed when the
		// activity is destroyed.
		OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
			@Override
			public void handleOnBackPressed() {
				// Only a batch with pages asks before discarding them; every other case closes the
				// screen at once.
				if (capturedPages != null && capturedPages.size() > 0 && captureMode == 2) {
					new AlertBuilder(context).setTitle(R.string.discard).setMessage(R.string.discardall)
							.setStyledButton(R.string.discard_more, 1, new DialogClickListener() {
								@Override
								public void onClick(Dialog dia) {
									dia.dismiss();
									finish();
								}
							})
							.setNegativeButton(R.string.cancel, null).show();
					} else {
						finish();
					}
				}
			};
			getOnBackPressedDispatcher().addCallback(this, backCallback);
		}

	private void switchToOcrMode() {
		galleryLayout.setVisibility(View.VISIBLE);

		// Like the single and batch buttons, re-selecting OCR does nothing more.
		if (captureMode!=3){
			captureMode=3;
			updateModeUi();
			new ToastHelper(context,R.string.ocrl,1).setGravity(Gravity.CENTER).show();
		}
	}

	private void showUpgradeGuide() {
		// Shows the upgrade dialog when the settings ask for it; otherwise a guide page opens only
		// for guide type 3 not yet shown, with a count of -1 or at least 2. A count of 1, for
		// example, opens nothing.
		if (settings.shouldShowUpgradeDialog()){
			new UpgradeDialog(this).show();
		}else {
			if (settings.getGuideType()==3&&!settings.isGuideShown()){
				if ((settings.getTimes()!=-1&&settings.getTimes()>=2)||settings.getTimes()==-1){
					// Cloud-plan users get the cloud guide page, others the older one.
					if (settings.isCloudPlan()){
						startActivity(new Intent(this, Activity_GuidePageCloud.class));
					}else {
						startActivity(new Intent(this, Activity_GuideOldPage.class));
					}
				}
			}
		}
	}
	
	/**
	 * Request a still image capture and write it to a file.
	 */
	public void takePicture() {
		// The button stays disabled until the saved photo is handled. Batch mode re-enables it in
		// onPhotoCaptured and message 6; single and OCR modes re-enable it in onResume; a failed
		// capture re-enables it in onError.
		takePictureButton.setEnabled(false);
		Timestamp timestamp = new Timestamp(System.currentTimeMillis());
		// Millisecond names keep quick batch shots apart, e.g. two shots in the same second still
		// get different names.
		photoFileName = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(timestamp);

		final File photoFile = new File(pictureDir.getPath() + "/" + photoFileName + ".jpg");
		// CameraX writes the JPEG to this file and records the target rotation in its EXIF
		// orientation.
		ImageCapture.OutputFileOptions outputFileOptions = new ImageCapture.OutputFileOptions.Builder(photoFile).build();
		// Batch mode shows its own progress dialog here, which message 6 or onError dismisses.
		// Single and OCR modes get one from processAndSaveImage.
		if (captureMode==2){
			progressDialog = DialogUtils.createProgressDialog(context, "sf");
			progressDialog.show();
		}
		// Both callbacks run on the main executor, so they can update views directly.
		imageCapture.takePicture(outputFileOptions, mainExecutor, new ImageCapture.OnImageSavedCallback() {
			@Override
			public void onImageSaved(@NonNull ImageCapture.OutputFileResults outputFileResults) {
				onPhotoCaptured(photoFile.getPath());
			}

			@Override
			public void onError(@NonNull ImageCaptureException exception) {
				// A failed capture clears any batch dialog and re-enables the shutter, so the user
				// can try again.
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				progressDialog = null;
				takePictureButton.setEnabled(true);
				String msg = "save failed: " + exception.getMessage();
				ToastHelper toastHelper = new ToastHelper(context, msg, 1);
				toastHelper.show();
			}
		});
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features and the theme must be set before setContentView inflates the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		app = MyApplication.getApplication(Activity_NewCamera.this.context);
		mainApp = app;
		int iconColor;
		if (MyApplication.whitetheme){
			whiteTheme=true;
			setTheme(R.style.ScannerWhiteTheme);
			iconColor=context.getResources().getColor(R.color.iconcolorwhite);
		}else {
			whiteTheme=false;
			setTheme(R.style.ScannerTheme);
			iconColor=context.getResources().getColor(R.color.white);
		}
		setContentView(R.layout.activity_camerapreview);
		ChoiceIconHelper choiceIconHelper = new ChoiceIconHelper(this);
		flashOnDrawable = choiceIconHelper.getTintedIcon(iconColor, R.mipmap.flash_open);
		flashOffDrawable = choiceIconHelper.getTintedIcon(iconColor, R.mipmap.flash_close);

		// Needed before initCameraSize, which runs the provider listener and focus callbacks on
		// it.
		mainExecutor = androidx.core.content.ContextCompat.getMainExecutor(this);

		capturedPages = new ArrayList<PhotoItem>();
		
		// Must be set before initViews, which reads the flash setting.
		prefs = Activity_NewCamera.this.getSharedPreferences("TinyScanPro", Context.MODE_PRIVATE);
		bitmapStore = BitmapCache.getInstance();
		prefsEditor = prefs.edit();
		IntentFilter filter = new IntentFilter();
		filter.addAction("ExitApp");
		// Any "ExitApp" broadcast closes this screen; onDestroy unregisters the receiver.
		registerReceiver(exitReceiver, filter);
		this.initViews();
		this.previewSaveButton.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
		// Provider setup completes on the main thread after onCreate returns, so pictureDir and
		// the back handler set below are ready before any capture.
		this.initCameraSize();
		// Listed Amazon tablet models are flagged on the application object.
		if (Build.MANUFACTURER.equals("Amazon")){
			String model = Build.MODEL;
			if (model.equals("KFAPWI") || model.equals("KFAPWA") || model.equals("KFTHWA") || model.equals("KFTHWI")
					|| model.equals("KFSOWI")||model.equals("KFJWA")||model.equals("KFJWI")||model.equals("KFTT")){
				app.setAmazon(true);
			}
		}

		// Applies the starting single mode to the mode bar.
		updateModeUi();
		prepareCaptureDir();
		setupBackHandler();
	}



	@Override
	protected void onDestroy() {
		// The camera is released through the lifecycle binding; only the orientation listener and
		// the receiver need stopping here.
		super.onDestroy();
		if (orientationListener != null) {
			orientationListener.disable();
		}
		this.unregisterReceiver(exitReceiver);
	}



	protected BroadcastReceiver exitReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			finish();
		}

	};
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-enables the shutter left disabled by a single or OCR capture that moved on to another
		// screen.
		takePictureButton.setEnabled(true);
		// A non-premium user in OCR mode falls back to batch mode once the trial is used up or
		// missing.
		if (captureMode==3){
			if (MyApplication.isIspermiumplan()){

			}else {
				if (settings.getHasFreeTryOcr()){
					if (settings.getFreeTryOcrTimes()>=settings.getFreeTryMaxOcrTimes()){
						captureMode=2;
						updateModeUi();
					}
				}else {
					captureMode=2;
					updateModeUi();
				}
			}
		}
		// Preview thumbnail, save button and counter stay visible only for a batch with pages.
		if (capturedPages!=null&&capturedPages.size()>0&&captureMode==2) {
			previewPhoto.setVisibility(View.VISIBLE);
			previewSaveButton.setVisibility(View.VISIBLE);
			previewCountText.setVisibility(View.VISIBLE);
		}else {
			previewPhoto.setVisibility(View.GONE);
			previewSaveButton.setVisibility(View.GONE);
			previewCountText.setVisibility(View.GONE);
			if (!mainApp.getIsShowBatch()){
				previewCountText.setVisibility(View.GONE);
				previewSaveButton.setVisibility(View.GONE);
				previewPhoto.setVisibility(View.GONE);
			}
		}
	}
}
