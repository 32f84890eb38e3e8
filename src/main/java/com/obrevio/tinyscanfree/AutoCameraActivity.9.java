package com.obrevio.tinyscanfree;
import app.ui.binding.CameraBinding;
import app.util.AppPrefs;
import app.util.AppUtils;
import app.util.QuadStabilizer;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.hardware.SensorEventListener;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.obrevio.maintab.RoundImageView;
import com.obrevio.views.CameraIndicator;
import com.obrevio.views.CameraTopRectView2;
import com.obrevio.views.MySegmentTabLayout;
import com.obrevio.views.ShapeDrawView;
import com.obrevio.views.AnimatedQuadView;
import com.google.zxing.client.android.ViewfinderView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;

import kotlin.Unit;

import app.adapter.CountAdapter;
import preview.CameraInfo;
import result.SubscriptionResult;
import support.CameraSupport;

public class AutoCameraActivity extends BaseActivity3 implements SensorEventListener{
	public static int displayHeight;
	public static int displayWidth;
	private String folderName;
	private AnimatedQuadView overlayView;
	private QuadStabilizer quadStabilizer;
	private Context appContext;
	ExecutorService backgroundExecutor;
	private Activity hostActivity;
	private CameraPreview previewSurface;
	private com.obrevio.views.MarkerView cameraFrame;
	private Camera camera;
	private long captureStartTime;
	private RelativeLayout cameraContainer;
	private com.obrevio.data.CropQuad document;
	private CameraTopRectView2 topRectView;
	private int previewHeight;
	private CameraIndicator indicator;
	private boolean capturing;
	private ImageView flashIcon;
	private CameraInfo cameraSettings;
	private int cameraState;
	private ViewfinderView viewfinder;
	private SharedPreferences prefs;
	private CountAdapter countAdapter;
	private SharedPreferences.Editor prefsEditor;
	private String[] filterLabels;
	LinearLayout actionLayout;
	private RelativeLayout captureLayout;
	private String folderId;
	private String docName;
	int cropLevel;
	private ImageView galleryButton;
	private RelativeLayout focusLayout;
	private View dividerView;
	private boolean isCropping;
	private RoundImageView thumbnailView;
	CameraSupport cameraSupport;
	private boolean exitRequested;
	private RelativeLayout cameraLayout;
	private boolean autoMode;
	private Uri imageUri;
	private ImageView previewImage;
	private boolean batchMode;
	boolean addToPage;
	private ImageView shutterIcon;
	private boolean cameraReady;
	private ShapeDrawView cameraView;
	private RelativeLayout bottomBar;
	private String[] cropLabels;
	private String[] flashModes;
	private AppPrefs appPrefs;
	private int scanType;
	private int frameCount;
	private RelativeLayout bottomBar3;
	private CameraBinding binding;
	byte[] frameData;
	private String addPageWhere;
	Camera previewCamera;
	private Drawable flashOnIcon;
	private int pageIndex;
	private Drawable flashOffIcon;
	private boolean addPdfMode;
	private int lastOrientation;
	private TextView hintView;
	private MySegmentTabLayout modeTabs;
	private boolean previewStopped;
	int cameraId = 0;
	private int captureMode = 2;
	private boolean multiShot = false;
	private int flashState = 2;
	boolean pendingAction = false;
	private int pendingPosition = -1;
	private boolean autoCaptureEnabled = true;
	private boolean userPremium = false;
	private boolean displaying = false;
	private int currentTab = 0;
	/**
	 * Capacity one, so at most one frame waits to be processed at a time.
	 */
	private final BlockingQueue frameQueue = new ArrayBlockingQueue<>(1);
	int[] quadPoints = new int[8];
	private boolean focusing = false;
	private boolean autoFocusing = false;
	private boolean detecting = false;
	// orders camera sizes by pixel count, smallest first
	Comparator sizeComparator = new Comparator() {
		public int compareSizes(Camera.Size size, Camera.Size other) {
			// Compares by pixel area only, so two sizes with the same area but different shapes
			// count as equal and keep their list order after sorting.
			return size.width * size.height - other.width * other.height;
		}

		@Override
		public int compare(Object first, Object second) {
			return compareSizes((Camera.Size) first, (Camera.Size) second);
		}
	};

	/**
	 * Static accessors let the task and callback classes that receive this activity reach its
	 * private state.
	 */
	static BlockingQueue getFrameQueue(AutoCameraActivity activity) {
		return activity.frameQueue;
	}

	static void startCapture(AutoCameraActivity activity) {
		activity.triggerCapture();
	}

	/**
	 * The auto button only turns auto mode on and leaves batch mode as it was. Any check change,
	 * even an unlisted id, stores both flags and turns burst mode off.
	 */
	private void setupRadioGroup() {
		String flash = getResources().getString(R.string.Basic);
		binding.includedPanel.modeTitle.setText(flash);
		binding.includedPanel.modeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {

					case R.id.burst_mode_rb:
						setAutoMode(AutoCameraActivity.this, false);
						setBatchMode(AutoCameraActivity.this, false);
						break;

					case R.id.frame_mode_rb:
						setAutoMode(AutoCameraActivity.this, false);
						setBatchMode(AutoCameraActivity.this, true);
						break;

					case R.id.flash_on_rb:
						setAutoMode(AutoCameraActivity.this, true);
						break;

				}
				getAppPrefs(AutoCameraActivity.this).setIsCameraAuto(isAutoMode(AutoCameraActivity.this));
				getAppPrefs(AutoCameraActivity.this).setIsCameraCapture(isBatchMode(AutoCameraActivity.this));
				updateModeState(AutoCameraActivity.this, isAutoMode(AutoCameraActivity.this), isBatchMode(AutoCameraActivity.this));
				setBurstMode(AutoCameraActivity.this, false);
			}
		});

	}

	static boolean isAddPdfMode(AutoCameraActivity activity) {
		return activity.addPdfMode;
	}

	static TextView getHintView(AutoCameraActivity activity) {
		return activity.hintView;
	}

	static void setupCameraSizesFor(AutoCameraActivity activity) {
		activity.setupCameraSizes();
	}

	/**
	 * Chooses picture and preview sizes, sizes every overlay to the preview, rearranges the bottom
	 * controls when space is short, and applies all camera parameters in one call at the end. If
	 * the camera reports no picture sizes, width and height stay 0, and the static display size
	 * keeps whatever value it held before.
	 */
	private void setupCameraSizes(){
		int realWidth = 0, realHeight = 0;

		Camera.Parameters parameters = camera.getParameters();

		List<Camera.Size> previewSizes = camera.getParameters().getSupportedPreviewSizes();
		List<Camera.Size>  pictureSizes = new ArrayList<Camera.Size>();
		List<Camera.Size> tempPictureSizes = camera.getParameters().getSupportedPictureSizes();
		for (int i = 0; i < tempPictureSizes.size(); i++) {
			pictureSizes.add(tempPictureSizes.get(i));
		}
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		int width = 0, height =0;
		//get maxsize size
		if(pictureSizes.size()>0){
			Collections.sort(pictureSizes, sizeComparator);
			// After the ascending sort the last entry is the largest, so the highest-resolution
			// picture size is always chosen.
			width =  pictureSizes.get(pictureSizes.size()-1).width;
			height = pictureSizes.get(pictureSizes.size()-1).height;

		}

		if(width != 0 && height != 0){
			parameters.setPictureSize(width, height);
			prefsEditor.putInt("picturewidth", width);
			prefsEditor.putInt("pictureheight", height);
			prefsEditor.commit();
		}

		// the preview fills the screen width and keeps the picture's aspect ratio
		if(width != 0 && height != 0){
			displayWidth = dm.widthPixels;
			// Integer math truncates. For example, a 4000x3000 picture on a 1080-pixel-wide screen
			// gives 1080 * 4000 / 3000 = 1440. Camera sizes are listed in landscape, so the
			// preview comes out taller than it is wide.
			displayHeight = displayWidth * width / height;
		}
		if(previewSizes!=null){
			// Height is passed before width because the camera's size lists are landscape. If
			// previewSizes is null, realWidth and realHeight stay 0, CameraInfo is built with
			// zeros, and the layout block below is skipped.
			Camera.Size s =	chooseBestPreviewSize(previewSizes, displayHeight, displayWidth);
			realWidth = s.width;
			realHeight = s.height;
		}
		Log.e("camera size", displayHeight + " - " + displayWidth + " ;  " + realWidth + " - " + realHeight);
		cameraSettings = new CameraInfo(this, realWidth, realHeight, displayWidth, displayHeight);
		viewfinder.e(displayWidth, displayHeight);
		// Every overlay gets the same displayWidth x displayHeight, so frames, detected edges and
		// the viewfinder line up with the preview pixels.
		if(realWidth != 0 && realHeight != 0){
			parameters.setPreviewSize(realWidth, realHeight);
			previewHeight = realHeight;
			prefsEditor.putInt("previewwidth", realWidth);
			prefsEditor.putInt("prviewheight", realHeight);
			prefsEditor.commit();
			RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(displayWidth, displayHeight);
			layoutparams.addRule(RelativeLayout.CENTER_IN_PARENT);
			previewSurface.setLayoutParams(layoutparams);



			RelativeLayout.LayoutParams layoutparams5 = new RelativeLayout.LayoutParams(displayWidth, displayHeight);
			layoutparams5.addRule(RelativeLayout.CENTER_IN_PARENT);
			dividerView.setLayoutParams(layoutparams5);



			Log.v("mtest", "aaaaaaasssa"+ displayWidth + "  "+ displayHeight + "  " + realHeight + "   " + realWidth);
			RelativeLayout.LayoutParams layoutparams2 = new RelativeLayout.LayoutParams(displayWidth, displayHeight);
			topRectView.setLayoutParams(layoutparams2);


			RelativeLayout.LayoutParams layoutparams3 = new RelativeLayout.LayoutParams(displayWidth, displayHeight);
			viewfinder.setLayoutParams(layoutparams3);

			RelativeLayout.LayoutParams layoutparams4 = new RelativeLayout.LayoutParams(displayWidth, displayHeight);
			captureLayout.setLayoutParams(layoutparams4);

			topRectView.setupLayout(captureMode, displayHeight, displayWidth, ScanConfig.isPad(), false);
			RelativeLayout.LayoutParams layoutparams6 = new RelativeLayout.LayoutParams(displayWidth, displayHeight);
			layoutparams6.addRule(RelativeLayout.CENTER_IN_PARENT);
			cameraView.setLayoutParams(layoutparams6);
			if (overlayView!=null){
				RelativeLayout.LayoutParams layoutparams7 = new RelativeLayout.LayoutParams(displayWidth, displayHeight);
				layoutparams7.addRule(RelativeLayout.CENTER_IN_PARENT);
				overlayView.setLayoutParams(layoutparams7);
			}

			RelativeLayout.LayoutParams previewParams = new RelativeLayout.LayoutParams(displayWidth, displayHeight);
			cameraFrame.setLayoutParams(previewParams);

			// room left under the preview for the bottom controls
			int diffHeight = getResources().getDisplayMetrics().heightPixels - getStatusBarHeight(appContext) - displayHeight - AppUtils.dpToPx(appContext, 64.0F);
			// Only on releases newer than API 34 is the navigation bar height also taken out of
			// the space.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
				diffHeight = diffHeight - AppUtils.getNavigationBarHeight(AutoCameraActivity.this);
			}
			boolean compact = false;
			// With less than 90dp left, the tool row, action button and mode tabs are moved up
			// over the preview with negative margins.
			if (diffHeight < AppUtils.dpToPx(appContext, 90.0F)) {

				RelativeLayout.LayoutParams layoutparams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				layoutparams1.setMargins(0, -AppUtils.dpToPx(appContext, 50.0F), 0, 0);
				layoutparams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
				layoutparams1.addRule(RelativeLayout.BELOW, R.id.top_rect_view);
				bottomBar3.setLayoutParams(layoutparams1);

				RelativeLayout.LayoutParams layoutparams9 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				layoutparams9.setMargins(0,0, 0, AppUtils.dpToPx(AutoCameraActivity.this, 66.0F));
				layoutparams9.addRule(RelativeLayout.CENTER_HORIZONTAL);
				layoutparams9.addRule(RelativeLayout.ABOVE, R.id.capture_layout);
				binding.toolsLayout.setLayoutParams(layoutparams9);



				RelativeLayout.LayoutParams layoutparams8 = new RelativeLayout.LayoutParams(AppUtils.dpToPx(AutoCameraActivity.this, 140.0F), AppUtils.dpToPx(AutoCameraActivity.this, 56.0F));
      			// Tablets get a smaller action button, 80x40dp instead of 140x56dp, with the same
      			// bottom margin.
      			if(ScanConfig.isPad()){
					layoutparams8 = new RelativeLayout.LayoutParams(AppUtils.dpToPx(AutoCameraActivity.this, 80.0F), AppUtils.dpToPx(AutoCameraActivity.this, 40.0F));
				}
				layoutparams8.setMargins(0, 0, 0, AppUtils.dpToPx(AutoCameraActivity.this, 64.0F));
				layoutparams8.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				layoutparams8.addRule(RelativeLayout.CENTER_HORIZONTAL);
				actionLayout.setLayoutParams(layoutparams8);


				RelativeLayout.LayoutParams layoutparams10 = (RelativeLayout.LayoutParams) modeTabs.getLayoutParams();
				layoutparams10.setMargins(0, -AppUtils.dpToPx(appContext, 100.0F),0, 0);
				layoutparams10.addRule(RelativeLayout.CENTER_HORIZONTAL);
				layoutparams10.addRule(RelativeLayout.BELOW, R.id.top_rect_view);
				modeTabs.setLayoutParams(layoutparams10);
				compact = true;

			}

			// The container height less the preview and 64 + 96 + 45dp of controls must leave at
			// least 20dp. Otherwise the small layout is stored and the capture hint is pinned to
			// the bottom. If the container has not been laid out yet, its height is 0 and this
			// branch is always taken.
			if ((((RelativeLayout) findViewById(2131298271)).getHeight() - displayHeight - AppUtils.dpToPx(appContext, 64.0F) - AppUtils.dpToPx(appContext, 96.0F) - AppUtils.dpToPx(appContext, 45.0F)) < AppUtils.dpToPx(appContext, 20.0F)){
				prefs.edit().putBoolean("showsmall", true).commit();
				RelativeLayout.LayoutParams layoutparams4c = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(appContext, 64.0F));
				RelativeLayout notice = findViewById(R.id.capture_hint_parent);
				layoutparams4c.setMargins(0, 0,0, AppUtils.dpToPx(appContext, 16.0F));
				layoutparams4c.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				notice.setLayoutParams(layoutparams4c);
			} else{
				prefs.edit().putBoolean("showsmall", false).commit();
			}
			AppUtils.dpToPx(appContext, 56.0F);

			if (compact) {
				AppUtils.dpToPx(appContext, 50.0F);
			}

			bottomBar3.setVisibility(View.VISIBLE);
		}

		FeatureInfo[] featuresCompat = getPackageManager().getSystemAvailableFeatures();
		// Each non-matching feature hides the flash icon and a match shows it and stops the loop,
		// so the icon ends visible only if the flash feature is listed. If the feature array is
		// empty, visibility is left unchanged.
		for (int i = 0; i < featuresCompat.length; i++) {
			if (PackageManager.FEATURE_CAMERA_FLASH.equals(featuresCompat[i].name)) {
				flashIcon.setVisibility(View.VISIBLE);
				break;
			}else{
				flashIcon.setVisibility(View.GONE);
			}
		}

		parameters.setPictureFormat(PixelFormat.JPEG);

		List<String> supportedFocusModes = parameters.getSupportedFocusModes();
		if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
		}
		// Checked after auto, so continuous-picture focus wins whenever both modes are supported.
		if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
		}


		parameters.setRotation(computeDisplayRotation(hostActivity, this.cameraId, camera));

		// None of the settings above take effect until this single call.
		camera.setParameters(parameters);
	}
	
	static boolean isUserPremium(AutoCameraActivity activity) {
		return activity.userPremium;
	}

	static ViewfinderView getViewfinderView(AutoCameraActivity activity) {
		return activity.viewfinder;
	}

	static boolean checkPaywall(AutoCameraActivity activity) {
		return activity.shouldShowPaywall();
	}

	private void setupFilterList() {
		currentTab = appPrefs.getCountType();
		countAdapter = new CountAdapter(this);
		countAdapter.setSelectedIndex(currentTab);
		LinearLayoutManager lm = new LinearLayoutManager(this);
		lm.setOrientation(RecyclerView.VERTICAL);
		binding.previewList.setLayoutManager(lm);
		binding.previewList.setAdapter(countAdapter);
		countAdapter.setListener(this::onFilterSelected);
		binding.statusLayoutB.setOnClickListener(this::onCaptureClick);
		binding.countView.setOnCountChangeListener(this::updateCountText);
	}

	static QuadStabilizer getQuadStabilizer(AutoCameraActivity activity) {
		return activity.quadStabilizer;
	}

	static void setDisplaying(AutoCameraActivity activity, boolean displaying) {
		activity.displaying = displaying;
	}

	static void handleScanType(AutoCameraActivity activity, int scanType) {
		activity.applyScanType(scanType);
	}

	/**
	 * The paywall shows only for a free user with no premium plan and no premium flag set in this
	 * session.
	 */
	private boolean shouldShowPaywall() {
		return appPrefs.isFreeUser() && !MyApplication.isIspermiumplan() && !userPremium;
	}

	static SharedPreferences.Editor getEditor(AutoCameraActivity activity) {
		return activity.prefsEditor;
	}

	static void setAutoCaptureEnabled(AutoCameraActivity activity, boolean enabled) {
		activity.autoCaptureEnabled = enabled;
	}

	static void refreshLayout(AutoCameraActivity activity) {
		activity.resetLayout();
	}

	/**
	 * Hides the list and stores the chosen type. The shown bitmap is re-cropped only if it exists
	 * and has not been recycled. The null return stands in for the Kotlin Unit result.
	 */
	private Unit onFilterSelected(Integer integer, View view) {
		currentTab = integer;
		binding.countLabel.setText(filterLabels[integer]);
		binding.previewList.setVisibility(View.GONE);
        appPrefs.setCountType(currentTab);
		Bitmap originBitmap = binding.countView.getOriginBitmap();
		if (originBitmap != null && !originBitmap.isRecycled()){
			cropBitmap(originBitmap);
		}

		return null;
	}

	static RelativeLayout getCameraContainer(AutoCameraActivity activity) {
		return activity.cameraContainer;
	}

	static void setDocument(AutoCameraActivity activity, com.obrevio.data.CropQuad scanData) {
		activity.document = scanData;
	}

	static void applyScanOption(AutoCameraActivity activity, int option) {
		activity.handleScanOption(option);
	}

	private void onCaptureClick(View view) {
		triggerCapture();
	}
	
	static com.obrevio.views.MarkerView getCameraFrame(AutoCameraActivity activity) {
		return activity.cameraFrame;
	}

	static void setUserPremium(AutoCameraActivity activity, boolean userPremium) {
		activity.userPremium = userPremium;
	}

	static void processCapturedFile(AutoCameraActivity activity, File file) {
		activity.saveCapturedFile(file);
	}

	/**
	 * Concatenating with an empty string turns the count into text.
	 */
	private void updateCountText(int count) {
		binding.titleText.setText(""+count);
	}

	static String getFolderId(AutoCameraActivity activity) {
		return activity.folderId;
	}

	static void setCaptureStartTime(AutoCameraActivity activity, long time) {
		activity.captureStartTime = time;
	}

	static void requestSolution(AutoCameraActivity activity, String text) {
		activity.requestMathSolution(text);
	}

	/**
	 * Returns unless the user has a premium plan or subscriptions are to be shown. exitRequested
	 * is set before the loading dialog appears and the import starts in the background.
	 */
	private void onSubscriptionResult(SubscriptionResult result) {

		Log.e("sub res>>", MyApplication.isIspermiumplan() + "   ");
		if (!MyApplication.isIspermiumplan() && !AppUtils.shouldShowSubs(appPrefs)) {
			return;
		}
		exitRequested = true;
		BaseActivity3.reportScannedCopyImport(appPrefs);
		showLoadingDialog(getResources().getString(R.string.loading_dialog_message));
		backgroundExecutor.execute(new SubscribedImportTask(this));
	}

	static String getFolderName(AutoCameraActivity activity) {
		return activity.folderName;
	}

	static void setCameraFrame(AutoCameraActivity activity, com.obrevio.views.MarkerView frame) {
		activity.cameraFrame = frame;
	}

	static void openCameraFor(AutoCameraActivity activity) {
		activity.openCamera();
	}

	/**
	 * The field is overwritten even when the new uri is null. A null uri starts no import.
	 */
	private void handleImageUri(Uri uri) {
		imageUri = uri;
		if (imageUri != null){
			BaseActivity3.reportScannedCopyImport(appPrefs);
			showLoadingDialog(getResources().getString(R.string.loading_dialog_message));
			backgroundExecutor.execute(new GalleryImportTask(this, uri));
		}

	}

	static RelativeLayout getCameraLayout(AutoCameraActivity activity) {
		return activity.cameraLayout;
	}

	static void setCapturing(AutoCameraActivity activity, boolean flag) {
		activity.capturing = flag;
	}

	static void resetPreview(AutoCameraActivity activity) {
		activity.handleCountMode();
	}

	static boolean isCapturing(AutoCameraActivity activity) {
		return activity.capturing;
	}

	static void setPreviewStopped(AutoCameraActivity activity, boolean stopped) {
		activity.previewStopped = stopped;
	}

	static void restartPreviewFor(AutoCameraActivity activity) {
		activity.restartPreview();
	}

	// indicator positions are one lower when pages are added to an existing document
	private void applyScanType(int scanType) {
		// The scan type name is stored before the switch, so even unknown types update ScanConfig
		// while leaving the indicator where it was.
		ScanConfig.setScanType(AppUtils.getScanTypeName(scanType));
		switch (scanType) {
			case 2:
				if (Activity_PageJob.class.getName().equals(addPageWhere)) {
					indicator.setSelectedPosition(2, true);
					return;
				}
				indicator.setSelectedPosition(3, true);
				return;
			// Types 3 and 6 map to the same position whether or not pages are being added.
			case 3:
				indicator.setSelectedPosition(1, true);
				return;
			case 4:
				if (Activity_PageJob.class.getName().equals(addPageWhere)) {
					indicator.setSelectedPosition(3, true);
					return;
				}
				indicator.setSelectedPosition(4, true);
				return;
			case 5:
				if (Activity_PageJob.class.getName().equals(addPageWhere)) {
					indicator.setSelectedPosition(4, true);
					return;
				}
				indicator.setSelectedPosition(5, true);
				return;
			case 6:
				indicator.setSelectedPosition(0, true);
				return;
			case 7:
				if (Activity_PageJob.class.getName().equals(addPageWhere)) {
					indicator.setSelectedPosition(1, true);
					return;
				}
				indicator.setSelectedPosition(2, true);
				return;
			case 8:
				if (Activity_PageJob.class.getName().equals(addPageWhere)) {
					indicator.setSelectedPosition(6, true);
					return;
				}
				indicator.setSelectedPosition(7, true);
				return;
			case 9:
				if (Activity_PageJob.class.getName().equals(addPageWhere)) {
					indicator.setSelectedPosition(5, true);
					return;
				}
				indicator.setSelectedPosition(6, true);
				return;
			default:
				return;
		}
	}

	static boolean isAutoMode(AutoCameraActivity activity) {
		return activity.autoMode;
	}

	static void setDetecting(AutoCameraActivity activity, boolean detecting) {
		activity.detecting = detecting;
	}

	static void applyAutoCapture(AutoCameraActivity activity, boolean enabled) {
		activity.setAutoCapture(enabled);
	}

	/**
	 * Eight radii give an x and y radius for each of the four corners. All are equal here, so
	 * every corner rounds by 28dp.
	 */
	private Drawable largeRoundedBackground() {
		int radius = AppUtils.dpToPx(appContext, 28.0F);
		int color = appContext.getResources().getColor(2131100052);
		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.RECTANGLE);
		drawable.setColor(color);
		float r = radius;
		drawable.setCornerRadii(new float[]{r, r, r, r, r, r, r, r});
		return drawable;
	}

	static boolean isMultiShot(AutoCameraActivity activity) {
		return activity.multiShot;
	}

	static void setAutoMode(AutoCameraActivity activity, boolean autoMode) {
		activity.autoMode = autoMode;
	}

	static void finishPreview(AutoCameraActivity activity) {
		activity.applyFlashMode();
	}

	/**
	 * Same shape as the large background, with 16dp corners and a different color resource.
	 */
	private Drawable mediumRoundedBackground() {
		int radius = AppUtils.dpToPx(appContext, 16.0F);
		int color = appContext.getResources().getColor(2131099684);
		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.RECTANGLE);
		drawable.setColor(color);
		float r = radius;
		drawable.setCornerRadii(new float[]{r, r, r, r, r, r, r, r});
		return drawable;
	}

	static boolean isCameraReady(AutoCameraActivity activity) {
		return activity.cameraReady;
	}

	static void setMultiShot(AutoCameraActivity activity, boolean multiShot) {
		activity.multiShot = multiShot;
	}

	static void vibrateFor(AutoCameraActivity activity) {
		activity.vibrate();
	}

	/**
	 * Same shape again, with 12dp corners.
	 */
	private Drawable smallRoundedBackground() {
		int radius = AppUtils.dpToPx(appContext, 12.0F);
		int color = appContext.getResources().getColor(2131100811);
		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.RECTANGLE);
		drawable.setColor(color);
		float r = radius;
		drawable.setCornerRadii(new float[]{r, r, r, r, r, r, r, r});
		return drawable;
	}

	static boolean isBatchMode(AutoCameraActivity activity) {
		return activity.batchMode;
	}
}
