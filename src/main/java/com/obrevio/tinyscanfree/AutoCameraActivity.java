package com.obrevio.tinyscanfree;
import app.ui.binding.CameraBinding;

import app.util.AppPrefs;
import app.util.BitmapCache;
import app.util.IapLauncher;
import app.util.ImageProcessor;
import app.util.OrientationReporter;
import app.util.PlanInfo;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.obrevio.maintab.RoundImageView;
import com.obrevio.views.AnimatedQuadView;
import com.obrevio.views.CameraIndicator;
import com.obrevio.views.CameraTopRectView2;
import com.obrevio.views.MySegmentTabLayout;
import com.obrevio.views.ShapeDrawView;
import com.obrevio.views.ShutterButton;
import com.google.zxing.client.android.ViewfinderView;
import com.quatetro.phplogin.bean.MathOcrBean;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

import app.adapter.CountAdapter;
import pl.droidsonroids.gif.GifImageView;
import app.util.DelayedTaskRunner;
import app.dialog.LoadingDialogBuilder;
import app.action.FrameAnalyzer;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import com.obrevio.data.DocSetting;
import com.obrevio.data.MediaItem;
import com.obrevio.utiltools.BitmapTools;
import com.obrevio.views.MarkerView;
import com.obrevio.views.PointMarkerView;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Build;
import android.widget.Toast;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import app.dialog.AlertBuilder;
import app.dialog.ToastBuilder;
import app.action.ScanEngine;
import app.dialog.DialogClickListener;
import app.tools.ToastHelper;
import app.util.AdUtils;
import app.util.AnalyticsEvent;
import app.util.AnalyticsKey;
import app.action.CaptureHelper;
import app.util.EntryPoint;
import app.util.ItemField;
import app.util.PermissionHelper;
import app.util.PurchasePricing;
import app.util.PurchaseTracker;
import app.action.ScanHelper;
import app.util.ToolKind;
import com.obrevio.cloud.Activity_NormalCloudIAP;
import com.obrevio.count.ActivityCount;
import com.obrevio.login.AccountDialogs;
import java.io.FilenameFilter;
import java.util.HashMap;
import java.util.Map;
import app.util.AppUtils;
import android.graphics.BitmapFactory;
import android.util.Log;
import com.quatetro.phplogin.login.CHttpManager;
import java.util.Comparator;
import app.ui.binding.HeaderTextBinding;
import app.util.PopupField;
import app.util.PromoKind;
import app.gallery.GalleryImporter;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import com.obrevio.data.CropQuad;
import app.ui.binding.AlertDialogBinding;
import app.action.CameraInfo;
import app.util.ViewUtils;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.graphics.drawable.GradientDrawable;
import android.os.Vibrator;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import com.obrevio.tools.LibImgFun;
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;
import detection.ObjectDetector;
import androidx.activity.result.ActivityResult;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import app.ui.binding.DialogLoadingBinding;
import app.util.JsonUtils;
import app.util.PopupTrigger;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import androidx.core.content.res.ResourcesCompat;
import com.quatetro.phplogin.bean.MathResult;
import com.quatetro.phplogin.bean.Solution;
import app.dialog.DialogUtils;
import app.util.ScanSetting;
import android.app.ActivityManager;
import android.content.CursorLoader;
import android.database.Cursor;
import android.provider.MediaStore;
import com.obrevio.tools.LibSegmentBook;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.widget.RadioGroup;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import java.util.Collections;
import kotlin.Unit;
import app.action.CameraSupport;
import android.media.ExifInterface;
import android.view.Surface;
import com.obrevio.maintab.ActivityMainTab;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import android.provider.OpenableColumns;
import java.text.DateFormat;
import androidx.core.content.ContextCompat;
import app.action.PanelDragHelper;
import com.obrevio.views.OnTabSelectListener;
import com.obrevio.views.OnViewTouchListener;
import app.util.AbstractListener;
import app.util.IconTinter;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.view.ViewTreeObserver;
import com.obrevio.maintab.MainTabFragment;
import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import android.hardware.SensorEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.obrevio.utiltools.Util;

/**
 * Camera screen that also implements SensorEventListener, so the activity object itself can be
 * handed to the SensorManager as the listener for accelerometer readings.
 * <p>
 * This camera screen captures pages in modes 2 to 9, chosen from a tab indicator, and hands the
 * captured pages to Activity_PageJob. It also registers as a sensor listener, with the
 * accelerometer looked up in onCreate.
 * <p>
 * Its main-thread handler drives the capture cycle: orientation updates, focus
 * and shutter resets, preview setup, the thumbnail refresh after each saved picture, and the
 * hand-off of captured pictures to the next screen according to camera mode.
 * <p>
 * It routes toolbar clicks, album and PDF imports, the count
 * tool and math solving from one shared click listener, and also imports gallery images and
 * picked PDF files, forwarding them to the detect or edit screens or back to its caller.
 */
public class AutoCameraActivity extends BaseAnalyticsActivity implements SensorEventListener {
    /**
     * Static, so all instances read and write the same values.
     */
    public static int screenWidth10;
    public static int screenHeight10;
    /**
     * Static, so it outlives any one screen and is shared by every instance; it keeps pointing at
     * whichever activity was last stored until it is overwritten.
     */
    public static AutoCameraActivity instance;
    private TextView statusText;
    RelativeLayout topBarLayout;
    private String pageAction;
    private long lastCaptureTime;
    // Bottom bar
    private LinearLayout bottomBar;
    private ImageView flashIcon;
    private PopupWindow popupWindow; //提示弹窗
    private TextView countLabel;
    private AnimatedQuadView overlayView;
    private GifImageView loadingGif;
    private PlanInfo quadStabilizer;
    // Capture button
    private ShutterButton shutterButton;
    private SensorManager sensorManager;
    ThreadPoolExecutor executor;
    private Sensor accelerometer;
    private Context appContext;
    ExecutorService backgroundExecutor;
    private float lastAccelX;
    private Activity hostActivity;
    private int baseFrameCount;
    private float lastAccelZ;
	private CameraPreview previewSurface;
    private float accelerometerZ;
    private com.obrevio.views.MarkerView focusView;
    private Drawable flashOnDrawable;
    private long lastSensorTime;
    private Camera camera;
    private long captureStartTime;
    private String fromWhere;
    private RelativeLayout cameraContainer;
    private long lastFrameTime;

    private CropQuad document;
    private MyApplication app;
    private CameraTopRectView2 topRectView;
    private int pageIndex;
    private BitmapCache captureParams;
    private CameraIndicator indicator;
    private ImageProcessor cornerDetector;

    // UI controls
    private ImageView albumButton;
    private boolean previewStarted;
    private IapLauncher iapLauncher;
    private ImageView backButton;
    private ImageView captureIcon;
    private TextView captureHint;
    private app.action.CameraInfo cameraSettings;
    private int colorMode;
    private Dialog loadingDialog;
    private ViewfinderView viewfinder;
    private Thread captureThread;
    LinearLayout modeBar;
    private Dialog progressDialog;
    RelativeLayout hintLayout;
    private MathOcrBean mathOcrBean;
    private File photoFile;
    TextView modeText;
    private String ocrText;
    private SharedPreferences preferences;
    RelativeLayout scanModeLayout;
    private CountAdapter countAdapter;
    private SharedPreferences.Editor editor;
    RelativeLayout batchModeLayout;
    public int displayRotation;
    TextView tipText;
    RelativeLayout tipLayout;
    private String[] permissions;
    ArrayList pageList;
    ImageView tipButton; //提示按钮
    ArrayList pathList;
    LinearLayout tabContainer;
    private RelativeLayout countCard;
    private Dialog tipDialog;
    private TextView countSizeText;
    private ImageView guideImage;
    OrientationReporter orientationReporter;
    boolean isBatchMode;
    private String imagePath;
    private String docName;
    int captureCount;
    private RoundImageView thumbnailView;
    private RelativeLayout thumbnailLayout;
    private View rootView;
    private boolean cameraOpened;
    private RoundImageView thumbnailImage;
    ScanHelper scanHelper;
    private boolean previewRunning;
    private RelativeLayout albumLayout;
    private boolean capturing;
    private Uri imageUri;
    private ImageView flashButton;
    private boolean autoFocusing;
    boolean torchOn;
    private ImageView settingsButton;
    private boolean cameraReturned;
    private ShapeDrawView shapeDrawView;
    private RelativeLayout flashLayout;
    private String[] tabTitles;
    private String[] tabKeys;
    private AppPrefs appPrefs;
    private int cameraId;
    private int retryCount;
    private RelativeLayout bottomLayout;
    private boolean isFlashOn;
    private CameraBinding binding;
    byte[] previewData;
    private String language;
    Camera previewCamera;
    private Drawable flashOffDrawable;
    private int zoomLevel;
    private Drawable flashAutoDrawable;
    private ImageView tipview;
    private boolean hasFlash;
    private boolean paused;
    private CountDownTimer countDownTimer;
    private String savePath;
    private int countdownSeconds;
    private TextView hintText;
    private MySegmentTabLayout segmentTabLayout;
    private boolean timerRunning;
    /**
     * Boxed Boolean that starts as FALSE, so unboxing it cannot throw a NullPointerException
     * unless something later stores null in it.
     */
    private Boolean flashEnabled = Boolean.FALSE;
    /**
     * These flags and counters are package-private, unlike most fields here, so other classes in
     * this package can read and change them directly. Counters start at zero.
     */
    boolean busy = false;
    boolean flashOn = false;
    int frameCount = 0;
    int stableCount = 0;
    int failCount = 0;
    //设置阈值大小； 初始批量扫描阈值固定为2。
    private int batchThreshold = 2;
    private boolean isCapturing2 = false;
    boolean autoCaptured = false;
    /**
     * Mode 2 is batch in refreshModeUi's switch, so the camera opens in batch mode by default.
     * A requested mode 1 is also mapped to 2.
     */
    private int captureMode = 2;
    boolean hasShownTip = false;
    /**
     * Starts at -1, which no list position can take, so any index check must treat -1 as "none
     * chosen".
     */
    private int editIndex = -1;
    private int replacePosition = -1;
    private boolean autoCaptureEnabled = true;
    private boolean isProcessing = false;
    private boolean stopped = false;
    private int colorDirection = 0;
    private int batchCount = 0;
    // Single-slot queue handing preview frames to the detection thread. With the AbortPolicy
    // executors built in onCreate and onResume, a submit made while one task runs and another
    // waits throws RejectedExecutionException.
    private final BlockingQueue frameQueue = new ArrayBlockingQueue<>(1);
    // Closes this screen when the broadcast arrives.
    protected BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The qualified this names the outer activity; a plain this here would be the
            // anonymous receiver, which has no finish().
            AutoCameraActivity.this.finish();
        }
    };
    private TextView titleTextView;
    RelativeLayout rotateHintLayout;
    private LinearLayout modeLayout;
    private String docTitle;
    private TextView modeTextView;
    private PointMarkerView markerView;
    private GifImageView guideGifView;
    private int selectedTab;
    private float touchX;
    private float touchY;
    private String pageTitle;
    private DocSetting docInfo;
    private CameraIndicator cameraIndicator;
    private boolean permissionGranted;
    private TextView countTextView;
    private FrameAnalyzer frameAnalyzer;
    private ViewfinderView viewfinderView;
    private File outputFile;
    TextView tipTextView;
    TextView hintTextView;
    ArrayList capturedPages;
    ImageView galleryButton;

    // Working lists
    ArrayList pendingPages;
    private String folderName;
    int baseOrientation;
    private View maskView;
    private RelativeLayout previewLayout;
    private ImageView gridButton;
    private ImageView settingButton;
    private boolean isFirstLaunch;
    private String[] modeTitles;
    private RelativeLayout topLayout;
    private MySegmentTabLayout modeTabLayout;
    private boolean isCountingDown;
    /**
     * Checked when the camera-open message arrives. If it is set by then, that message releases
     * the camera instead of building the preview.
     */
    boolean releaseRequested = false;
    /**
     * Holds the last auto-focus result. Cleared when the pending shots drain.
     */
    boolean autoFocusSuccess = false;
    int orientation = 0;
    /**
     * Holds the value orientation had before the latest orientation message.
     */
    int lastOrientation = 0;
    private int flashMode = 2;
    private boolean isFirstFrame = true;
    private boolean isPaused = false;
    private boolean isDestroyed = false;
    /**
     * Created with the no-argument constructor, the handler binds to the Looper of the thread that
     * constructs the activity, and every case below runs on that thread. thumbnailAnimation and
     * thumbnailBitmap live on the handler and persist across messages.
     */
    Handler handler = new Handler() {
        private Animation thumbnailAnimation;
        private Bitmap thumbnailBitmap;

        @Override
        public void handleMessage(Message message) {
            // The catch at the end swallows every exception thrown while handling a message.
            // Whatever follows the failing statement is skipped for that message, including
            // super.handleMessage.
            try {
                int what = message.what;
                int value = 0;
                // Dispatch on message.what: 0 orientation, 111 saving dialog, 2 and 3 shutter and
                // focus reset, 4 camera opened, 5 leaving for the next screen, 6 picture saved, 10
                // to 14 in the switch below. Other values only reach super.handleMessage.
                if (what != 0) {
                    if (what != 111) {
                        if (what != 2) {
                            if (what != 3) {
                                if (what != 4) {
                                    if (what != 5) {
                                        // Message 6 (the else branch below) replaces
                                        // executor with a pool of exactly one thread and
                                        // zero keep-alive, reusing the queue returned by
                                        // getFrameQueue. Under AbortPolicy, a task the queue
                                        // refuses is rejected with RejectedExecutionException
                                        // instead of running.
                                        if (what != 6) {
                                            switch (what) {
                                                case 10:
                                                    {
                                                        AutoCameraActivity.this.loadingDialog = new LoadingDialogBuilder(AutoCameraActivity.this.appContext, 1)
                                                                .setMessage(2131887738).build();
                                                        ArrayList list = AutoCameraActivity.this.capturedPages;
                                                        // With no pictures nothing else happens, and the
                                                        // wait dialog set above stays in place.
                                                        if (list != null && list.size() > 0) {
                                                            // The preview is stopped and its callback cleared
                                                            // before the pictures are handed off, so no further
                                                            // frames reach the callback.
                                                            if (AutoCameraActivity.getCamera(AutoCameraActivity.this) != null) {
                                                                AutoCameraActivity.getCamera(AutoCameraActivity.this)
                                                                        .stopPreview();
                                                                AutoCameraActivity.getCamera(AutoCameraActivity.this)
                                                                        .setPreviewCallback(null);
                                                            }
                                                            // The filter mode maps to a picture filter type: 0
                                                            // to 4, 2 to 3, 3 to 2, and every other value, 1
                                                            // included, to 1. Every picture in the list gets the
                                                            // same type.
                                                            int filterType = AutoCameraActivity.this.processId == 0
                                                                    ? 4
                                                                    : AutoCameraActivity.this.processId
                                                                    == 2 ? 3
                                                                    : AutoCameraActivity.this.processId
                                                                    == 3 ? 2 : 1;
                                                            ArrayList pictureList = AutoCameraActivity.this.capturedPages;
                                                            int size = pictureList.size();
                                                            int position = 0;
                                                            while (position < size) {
                                                                Object item = pictureList.get(position);
                                                                position++;
                                                                MediaItem picture = (MediaItem) item;
                                                                picture.setFilterType(filterType);
                                                                // When neither auto-process flag is set, the crop
                                                                // uses the full-image points and fullImage is true.
                                                                // Otherwise the detected points are used. The arrays
                                                                // are cloned, so later crop edits do not change the
                                                                // stored point arrays.
                                                                if (!AutoCameraActivity.this.appPrefs.getChangeAutoCrop()
                                                                        && !AutoCameraActivity.this.optimizeEdges) {
                                                                    picture.setCropPoints(picture.getFullImagePoints().clone());
                                                                    picture.setFullImage(true);
                                                                    continue;
                                                                }
                                                                picture.setCropPoints(picture.getDetectedPoints().clone());
                                                                picture.setFullImage(false);
                                                            }
                                                            // Message 111 is only queued here. It is handled
                                                            // later by this same handler, after finish() below
                                                            // has been called.
                                                            AutoCameraActivity.this.handler.sendEmptyMessage(111);
                                                            Intent intent = new Intent(AutoCameraActivity.this,
                                                                    Activity_PageJob.class);
                                                            intent.putExtra("page_action",
                                                                    AutoCameraActivity.getPageAction(AutoCameraActivity.this));
                                                            intent.putParcelableArrayListExtra("pictures",
                                                                    AutoCameraActivity.this.capturedPages);
                                                            // get(0) is safe here because the list was checked
                                                            // to be non-empty above.
                                                            intent.putExtra("sourcePath",
                                                                    ((MediaItem) AutoCameraActivity.this.capturedPages.get(0))
                                                                    .getSourcePath());
                                                            intent.putExtra("docaddnew",
                                                                    AutoCameraActivity.this.addToDoc);
                                                            AutoCameraActivity.this.startActivity(intent);
                                                            AutoCameraActivity.this.finish();
                                                        }
                                                        break;
                                                    }
                                                case 11:
                                                    {
                                                        if (AutoCameraActivity.getProgressDialog(AutoCameraActivity.this) != null
                                                                && AutoCameraActivity.getProgressDialog(AutoCameraActivity.this)
                                                                .isShowing()) {
                                                            AutoCameraActivity.getProgressDialog(AutoCameraActivity.this).dismiss();
                                                        }
                                                        // The progress dialog reference is cleared whether
                                                        // or not the card handling below runs.
                                                        AutoCameraActivity.this.progressDialog = null;
                                                        ArrayList list = AutoCameraActivity.this.capturedPages;
                                                        // Only modes 4 and 5 with at least one picture
                                                        // continue. Any other mode stops after the dialog is
                                                        // cleared.
                                                        if (list != null && list.size() > 0
                                                                && (AutoCameraActivity.getCameraMode(AutoCameraActivity.this) == 4
                                                                || AutoCameraActivity.getCameraMode(AutoCameraActivity.this) == 5)) {
                                                            AutoCameraActivity.this.app.setIs_editphoto_clipping(false);
                                                            if (AutoCameraActivity.getCamera(AutoCameraActivity.this) != null) {
                                                                AutoCameraActivity.getCamera(AutoCameraActivity.this)
                                                                        .stopPreview();
                                                                AutoCameraActivity.getCamera(AutoCameraActivity.this)
                                                                        .setPreviewCallback(null);
                                                            }
                                                            // ID card: merge front and back side into the first picture
                                                            if (AutoCameraActivity.getCameraMode(AutoCameraActivity.this) == 4) {
                                                                // With two pictures, the back's path, size, detected
                                                                // points, original path and rotation are copied onto
                                                                // the front. The list is then reduced to the front
                                                                // alone, so a third picture, if any, is dropped too.
                                                                // front and back are local references taken before
                                                                // clear(), so they stay usable after it.
                                                                if (AutoCameraActivity.this.capturedPages.size() > 1) {
                                                                    MediaItem front = (MediaItem) AutoCameraActivity.this.capturedPages.get(0);
                                                                    MediaItem back = (MediaItem) AutoCameraActivity.this.capturedPages.get(1);
                                                                    BaseAnalyticsActivity baseActivity = AutoCameraActivity.this;
                                                                    Bitmap bitmap = BitmapTools.mergeCardImages(baseActivity,
                                                                            baseActivity.app.getSizeid(),
                                                                            (MediaItem) AutoCameraActivity.this.capturedPages.get(0),
                                                                            (MediaItem) AutoCameraActivity.this.capturedPages.get(1),
                                                                            1);
                                                                    // The merged bitmap is cached under the front image
                                                                    // path plus "_mergeOrg". The ID card cases pass 1 as
                                                                    // the last argument to mergeCardImages; mode 5 below
                                                                    // passes 2.
                                                                    AutoCameraActivity.getApp(AutoCameraActivity.this)
                                                                            .addBitmapToMemoryCache(AutoCameraActivity.this,
                                                                            front.getImagePath() + "_mergeOrg", bitmap);
                                                                    front.setBackImagePath(back.getImagePath());
                                                                    front.setBackImageWidth(back.getImageWidth());
                                                                    front.setBackImageHeight(back.getImageHeight());
                                                                    front.setBackDetectedPoints(back.getDetectedPoints());
                                                                    front.setBackOriginalPath(back.getOriginalPath());
                                                                    front.setBackRotateDegree(back.getRotateDegree());
                                                                    front.setMergeMode(1);
                                                                    front.setSideCount(1);
                                                                    AutoCameraActivity.this.capturedPages.clear();
                                                                    AutoCameraActivity.this.capturedPages.add(front);
                                                                } else {
                                                                    MediaItem front = (MediaItem) AutoCameraActivity.this.capturedPages.get(0);
                                                                    BaseAnalyticsActivity baseActivity = AutoCameraActivity.this;
                                                                    Bitmap bitmap = BitmapTools.mergeCardImages(baseActivity,
                                                                            baseActivity.app.getSizeid(),
                                                                            (MediaItem) AutoCameraActivity.this.capturedPages.get(0),
                                                                            null, 1);
                                                                    AutoCameraActivity.getApp(AutoCameraActivity.this)
                                                                            .addBitmapToMemoryCache(AutoCameraActivity.this,
                                                                            front.getImagePath() + "_mergeOrg", bitmap);
                                                                }
                                                            } else if (AutoCameraActivity.getCameraMode(AutoCameraActivity.this)
                                                                    == 5) {
                                                                MediaItem front = (MediaItem) AutoCameraActivity.this.capturedPages.get(0);
                                                                BaseAnalyticsActivity baseActivity = AutoCameraActivity.this;
                                                                // Mode 5 always merges only the first picture.
                                                                Bitmap bitmap = BitmapTools.mergeCardImages(baseActivity, baseActivity.app.getSizeid(),
                                                                        (MediaItem) AutoCameraActivity.this.capturedPages.get(0),
                                                                        null, 2);
                                                                AutoCameraActivity.getApp(AutoCameraActivity.this)
                                                                        .addBitmapToMemoryCache(AutoCameraActivity.this,
                                                                        front.getImagePath() + "_mergeOrg", bitmap);
                                                            }
                                                            // A retake goes straight back to Activity_PageJob
                                                            // and finishes. Other actions publish the pictures
                                                            // on the app and start Activity_PageJob for a result
                                                            // with request code 12, keeping this activity alive.
                                                            if ("retake_page"
                                                                    .equals(AutoCameraActivity.getPageAction(AutoCameraActivity.this))) {
                                                                Intent intent = new Intent(AutoCameraActivity.this,
                                                                        Activity_PageJob.class);
                                                                intent.putExtra("page_action",
                                                                        AutoCameraActivity.getPageAction(AutoCameraActivity.this));
                                                                intent.putParcelableArrayListExtra("pictures",
                                                                        AutoCameraActivity.this.capturedPages);
                                                                intent.putExtra("docaddnew",
                                                                        AutoCameraActivity.this.addToDoc);
                                                                AutoCameraActivity.this.startActivity(intent);
                                                                AutoCameraActivity.this.finish();
                                                                break;
                                                            }
                                                            AutoCameraActivity.getApp(AutoCameraActivity.this)
                                                                    .setPicturepath(AutoCameraActivity.this.capturedPages);
                                                            Intent intent = new Intent(AutoCameraActivity.this.appContext,
                                                                    Activity_PageJob.class);
                                                            // Mode 4 is flagged as an ID card. The only other
                                                            // mode that reaches this point is 5, which is
                                                            // flagged as a passport.
                                                            if (AutoCameraActivity.getCameraMode(AutoCameraActivity.this) == 4) {
                                                                intent.putExtra("idcard", true);
                                                            } else {
                                                                intent.putExtra("ispassport", true);
                                                            }
                                                            intent.putExtra("fromactivity", "camera");
                                                            intent.putExtra("fromwhere",
                                                                    AutoCameraActivity.class.getSimpleName());
                                                            intent.putExtra("add_page_where",
                                                                    AutoCameraActivity.getAddPageWhere(AutoCameraActivity.this));
                                                            intent.putExtra("add_page_position",
                                                                    AutoCameraActivity.this.addPagePosition);
                                                            if (AutoCameraActivity.this.addToDoc) {
                                                                intent.putExtra("doc_id",
                                                                        AutoCameraActivity.this.docId);
                                                            } else {
                                                                intent.putExtra("folder_id",
                                                                        AutoCameraActivity.getFolderId(AutoCameraActivity.this));
                                                            }
                                                            intent.putExtra("docaddnew",
                                                                    AutoCameraActivity.this.addToDoc);
                                                            intent.putExtra("page_action",
                                                                    AutoCameraActivity.getPageAction(AutoCameraActivity.this));
                                                            AutoCameraActivity.this.startActivityForResult(intent, 12);
                                                        }
                                                        break;
                                                    }
                                                case 12:
                                                    if (AutoCameraActivity.this.loadingDialog != null
                                                            && AutoCameraActivity.this.loadingDialog
                                                            .isShowing()) {
                                                        AutoCameraActivity.this.loadingDialog.dismiss();
                                                    }
                                                    // A math result takes priority: its LaTeX is shown
                                                    // and the error dialog is skipped. The error dialog
                                                    // appears only when the message carries a non-null
                                                    // obj. With neither, the only effect is that the
                                                    // math dialog is dismissed.
                                                    if (AutoCameraActivity.getMathBean(AutoCameraActivity.this) != null) {
                                                        AutoCameraActivity.showLatex(AutoCameraActivity.this,
                                                                AutoCameraActivity.getMathBean(AutoCameraActivity.this).getLatex());
                                                        break;
                                                    }
                                                    if (message.obj != null) {
                                                        AutoCameraActivity.callShowMessageDialog(AutoCameraActivity.this,
                                                                AutoCameraActivity.this.getResources().getString(2131888295),
                                                                AutoCameraActivity.this.getResources()
                                                                .getString(2131888286));
                                                    }
                                                    break;
                                                case 13:
                                                    {
                                                        if (AutoCameraActivity.this.loadingDialog != null
                                                                && AutoCameraActivity.this.loadingDialog
                                                                .isShowing()) {
                                                            AutoCameraActivity.this.loadingDialog.dismiss();
                                                        }
                                                        Intent intent = new Intent(AutoCameraActivity.this,
                                                                Activity_Math.class);
                                                        intent.putExtra("mathSolution",
                                                                AutoCameraActivity.getFormulaText(AutoCameraActivity.this));
                                                        if (AutoCameraActivity.this.addToDoc) {
                                                            intent.putExtra("doc_id",
                                                                    AutoCameraActivity.this.docId);
                                                        } else {
                                                            intent.putExtra("folder_id",
                                                                    AutoCameraActivity.getFolderId(AutoCameraActivity.this));
                                                        }
                                                        intent.putExtra("earnsuccess",
                                                                AutoCameraActivity.isUserPremium(AutoCameraActivity.this));
                                                        intent.putExtra("docaddnew",
                                                                AutoCameraActivity.this.addToDoc);
                                                        intent.putExtra("fromactivity", "camera");
                                                        intent.putExtra("fromwhere",
                                                                AutoCameraActivity.class.getSimpleName());
                                                        intent.putExtra("add_page_where",
                                                                AutoCameraActivity.getAddPageWhere(AutoCameraActivity.this));
                                                        intent.putExtra("add_page_position",
                                                                AutoCameraActivity.this.addPagePosition);
                                                        intent.putExtra("page_action",
                                                                AutoCameraActivity.getPageAction(AutoCameraActivity.this));
                                                        AutoCameraActivity.this.startActivity(intent);
                                                        // The solution is read into the intent before the
                                                        // math result is cleared. The loading views are
                                                        // hidden only after Activity_Math has been started.
                                                        AutoCameraActivity.setMathBean(AutoCameraActivity.this, null);
                                                        AutoCameraActivity.getBinding(AutoCameraActivity.this).mathLoadingView
                                                                .setVisibility(View.GONE);
                                                        AutoCameraActivity.getBinding(AutoCameraActivity.this).mathLoadingMask
                                                                .setVisibility(View.GONE);
                                                        break;
                                                    }
                                                case 14:
                                                    {
                                                        if (AutoCameraActivity.this.loadingDialog != null
                                                                && AutoCameraActivity.this.loadingDialog
                                                                .isShowing()) {
                                                            AutoCameraActivity.this.loadingDialog.dismiss();
                                                        }
                                                        AutoCameraActivity.callShowMessageDialog(AutoCameraActivity.this,
                                                                AutoCameraActivity.this.getResources().getString(2131888296),
                                                                AutoCameraActivity.this.getResources()
                                                                .getString(2131888286));
                                                        break;
                                                    }
                                                default:
                                                    break;
                                            }
                                        } else {
                                            // a picture was saved: refresh the thumbnail and resume the preview
                                            AutoCameraActivity.this.executor = new ThreadPoolExecutor(1, 1, 0L,
                                                    TimeUnit.MILLISECONDS,
                                                    AutoCameraActivity.getFrameQueue(AutoCameraActivity.this),
                                                    Executors.defaultThreadFactory(),
                                                    new ThreadPoolExecutor.AbortPolicy());
                                            if (AutoCameraActivity.getProgressDialog(AutoCameraActivity.this) != null
                                                    && AutoCameraActivity.getProgressDialog(AutoCameraActivity.this).isShowing()) {
                                                AutoCameraActivity.getProgressDialog(AutoCameraActivity.this).dismiss();
                                            }
                                            AutoCameraActivity.this.progressDialog = null;
                                            AutoCameraActivity.setWorkerThread(AutoCameraActivity.this, null);
                                            AutoCameraActivity.this.countLabel.setVisibility(View.VISIBLE);
                                            AutoCameraActivity.this.countLabel
                                                    .setText("" + AutoCameraActivity.this.capturedPages.size());
                                            if (AutoCameraActivity.this.capturedPages.size() > 0) {
                                                AutoCameraActivity.getThumbnailLayout(AutoCameraActivity.this).setVisibility(View.VISIBLE);
                                                // The previous thumbnail is recycled and the field
                                                // cleared before the next one is decoded.
                                                Bitmap current = thumbnailBitmap;
                                                if (current != null && !current.isRecycled()) {
                                                    thumbnailBitmap.recycle();
                                                }
                                                thumbnailBitmap = null;
                                                ArrayList list = AutoCameraActivity.this.capturedPages;
                                                String path = ((MediaItem) list.get(list.size() - 1)).getImagePath();
                                                ArrayList lastList = AutoCameraActivity.this.capturedPages;
                                                // When the last picture uses its source, the
                                                // thumbnail is decoded from the source path instead
                                                // of the image path.
                                                if (((MediaItem) lastList.get(lastList.size() - 1)).isUseSource()) {
                                                    ArrayList sourceList = AutoCameraActivity.this.capturedPages;
                                                    path = ((MediaItem) sourceList.get(sourceList.size() - 1)).getSourcePath();
                                                }
                                                thumbnailBitmap = BitmapTools.decodeSampledBitmap(path, 100, 100);
                                                Matrix matrix = new Matrix();
                                                matrix.postScale(4.0F, 4.0F);
                                                ArrayList rotateList = AutoCameraActivity.this.capturedPages;
                                                // The decode asks for about 100x100 and the matrix
                                                // scales by 4, so a 100x75 sample becomes 400x300
                                                // before rotation. The rotation always comes from
                                                // the image path, even when the thumbnail was
                                                // decoded from the source path.
                                                matrix.postRotate(AutoCameraActivity.this.readExifRotation(((MediaItem) rotateList.get(rotateList.size()
                                                        - 1)).getImagePath()));
                                                try {
                                                    Bitmap source = thumbnailBitmap;
                                                    thumbnailBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), thumbnailBitmap.getHeight(),
                                                            matrix, true);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    // The retry only turns the sample, without the
                                                    // enlargement. If this second createBitmap also
                                                    // throws, the outer catch ends handling of the
                                                    // message before the thumbnail is shown or the
                                                    // animation starts.
                                                    matrix.reset();
                                                    ArrayList retryList = AutoCameraActivity.this.capturedPages;
                                                    matrix.postRotate(AutoCameraActivity.this.readExifRotation(((MediaItem) retryList.get(retryList.size()
                                                            - 1)).getImagePath()));
                                                    Bitmap source = thumbnailBitmap;
                                                    thumbnailBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), thumbnailBitmap.getHeight(),
                                                            matrix, true);
                                                }
                                                AutoCameraActivity.getThumbnailView(AutoCameraActivity.this).setVisibility(View.VISIBLE);
                                                AutoCameraActivity.getThumbnailView(AutoCameraActivity.this).setImageBitmap(thumbnailBitmap);
                                                // The limit dialog appears only in mode 2, only
                                                // while batch limiting is on, and only when the
                                                // count is strictly above the limit. With a limit of
                                                // 10, it first appears on the 11th picture and again
                                                // on every later one.
                                                if (AutoCameraActivity.getCameraMode(AutoCameraActivity.this) == 2
                                                        && AutoCameraActivity.this.capturedPages.size()
                                                        > AutoCameraActivity.getBatchCount(AutoCameraActivity.this)
                                                        && AutoCameraActivity.checkPaywall(AutoCameraActivity.this)) {
                                                    AutoCameraActivity.callShowUnlockPopup(AutoCameraActivity.this);
                                                }
                                                thumbnailAnimation = AnimationUtils.loadAnimation(AutoCameraActivity.this.appContext,
                                                        R.anim.anim_7f010024);
                                                AutoCameraActivity.getThumbnailView(AutoCameraActivity.this).setAnimation(thumbnailAnimation);
                                                AutoCameraActivity.this.countLabel.setAnimation(thumbnailAnimation);
                                                thumbnailAnimation.setAnimationListener(new Animation.AnimationListener() {
                                                    @Override
                                                    public void onAnimationEnd(Animation animation) {
                                                        // This runs when the thumbnail animation ends, so
                                                        // the preview restarts only after the animation. The
                                                        // taking-picture flag is cleared first.
                                                        AutoCameraActivity.this.takingPicture = false;
                                                        if (AutoCameraActivity.getCamera(AutoCameraActivity.this) != null) {
                                                            try {
                                                                AutoCameraActivity.getCamera(AutoCameraActivity.this)
                                                                        .startPreview();
                                                            } catch (Exception e) {
                                                                // A preview that cannot restart finishes the
                                                                // activity. The preview callback below is still set
                                                                // on this call.
                                                                AutoCameraActivity.this.finish();
                                                            }
                                                            AutoCameraActivity.getCamera(AutoCameraActivity.this)
                                                                    .setPreviewCallback(AutoCameraActivity.getPreviewCallback(AutoCameraActivity.this));
                                                            // Auto capture resumes only in mode 2. Detection is
                                                            // stopped and then started again, the countdown
                                                            // restarts, and the auto-capture task is scheduled
                                                            // 2000 ms later.
                                                            if (AutoCameraActivity.isAutoCaptureEnabled(AutoCameraActivity.this)
                                                                    && AutoCameraActivity.getCameraMode(AutoCameraActivity.this)
                                                                    == 2) {
                                                                AutoCameraActivity.this.stopDetection();
                                                                AutoCameraActivity.this.startDetection();
                                                                AutoCameraActivity.this.startAutoCapture();
                                                                AutoCameraActivity.getShutterButton(AutoCameraActivity.this)
                                                                        .setEnabled(true);
                                                                AutoCameraActivity.getHintView(AutoCameraActivity.this)
                                                                        .setVisibility(View.VISIBLE);
                                                                AutoCameraActivity.getHintView(AutoCameraActivity.this)
                                                                        .setText(AutoCameraActivity.this.getResources()
                                                                        .getString(2131887773));
                                                                DelayedTaskRunner.INSTANCE.postDelayed(AutoCameraActivity.this.autoCaptureRunnable, 2000L);
                                                            } else {
                                                                // Otherwise any scheduled auto-capture task is
                                                                // cancelled and the stable, detect and capture times
                                                                // are zeroed, so no earlier timestamp carries into
                                                                // the next capture.
                                                                DelayedTaskRunner.INSTANCE.cancel(AutoCameraActivity.this.autoCaptureRunnable);
                                                                AutoCameraActivity.this.autoCaptureRunning = false;
                                                                AutoCameraActivity.getShutterButton(AutoCameraActivity.this)
                                                                        .setProgress(false, 0.0F);
                                                                AutoCameraActivity.getShutterButton(AutoCameraActivity.this)
                                                                        .setEnabled(true);
                                                                AutoCameraActivity.getShutterButton(AutoCameraActivity.this)
                                                                        .setImageResource(2131231116);
                                                                AutoCameraActivity.setCaptureStartTime(AutoCameraActivity.this, 0L);
                                                                AutoCameraActivity.setLastFrameTime(AutoCameraActivity.this, 0L);
                                                                AutoCameraActivity.setLastCaptureTime(AutoCameraActivity.this, 0L);
                                                                AutoCameraActivity.getHintView(AutoCameraActivity.this)
                                                                        .setText(AutoCameraActivity.this.getResources()
                                                                        .getString(2131886611));
                                                            }
                                                        }
                                                    }

                                                    @Override
                                                    public void onAnimationRepeat(Animation animation) {}

                                                    @Override
                                                    public void onAnimationStart(Animation animation) {}
                                                });
                                                thumbnailAnimation.start();
                                            }
                                        }
                                    } else {
                                        // The shutter, progress dialog and pending task are reset
                                        // before the mode decides where to go.
                                        AutoCameraActivity.getShutterButton(AutoCameraActivity.this).setEnabled(true);
                                        AutoCameraActivity.getShutterButton(AutoCameraActivity.this).setImageResource(2131231116);
                                        if (AutoCameraActivity.getProgressDialog(AutoCameraActivity.this) != null
                                                && AutoCameraActivity.getProgressDialog(AutoCameraActivity.this).isShowing()) {
                                            AutoCameraActivity.getProgressDialog(AutoCameraActivity.this).dismiss();
                                        }
                                        AutoCameraActivity.this.progressDialog = null;
                                        AutoCameraActivity.setWorkerThread(AutoCameraActivity.this, null);
                                        // Only modes other than 2 leave the camera here. In mode 2
                                        // the batch continues and no screen is started by this
                                        // message.
                                        if (AutoCameraActivity.getCameraMode(AutoCameraActivity.this) != 2) {
                                            AutoCameraActivity.getApp(AutoCameraActivity.this).setBatch(false);
                                            AutoCameraActivity.this.app.setIs_editphoto_clipping(false);
                                            // The auto-process route is never taken in mode 3, and
                                            // it is taken once per pending flag. The flag is
                                            // cleared before Activity_Process is started.
                                            if (AutoCameraActivity.getCameraMode(AutoCameraActivity.this) != 3
                                                    && AutoCameraActivity.this.appPrefs.getChangeAutoCrop()
                                                    && AutoCameraActivity.this.autoCaptured) {
                                                AutoCameraActivity.this.autoCaptured = false;
                                                Intent intent = new Intent(AutoCameraActivity.this.appContext,
                                                        Activity_PageJob.class);
                                                intent.putExtra("formauto", true);
                                                // Exactly one of doc_id or folder_id is sent, chosen
                                                // by isAddToDoc. Every launch in this handler
                                                // follows the same rule.
                                                if (AutoCameraActivity.this.addToDoc) {
                                                    intent.putExtra("doc_id",
                                                            AutoCameraActivity.this.docId);
                                                } else {
                                                    intent.putExtra("folder_id",
                                                            AutoCameraActivity.getFolderId(AutoCameraActivity.this));
                                                }
                                                AutoCameraActivity.this.startActivity(intent);
                                            } else if (AutoCameraActivity.getCameraMode(AutoCameraActivity.this) == 5) {
                                                AutoCameraActivity.this.app.setDegree(0);
                                                Intent intent = new Intent(AutoCameraActivity.this.appContext,
                                                        Activity_PageJob.class);
                                                intent.putExtra("ispassport", true);
                                                if (AutoCameraActivity.this.addToDoc) {
                                                    intent.putExtra("doc_id",
                                                            AutoCameraActivity.this.docId);
                                                } else {
                                                    intent.putExtra("folder_id",
                                                            AutoCameraActivity.getFolderId(AutoCameraActivity.this));
                                                }
                                                AutoCameraActivity.this.startActivity(intent);
                                            } else {
                                                Intent intent = new Intent(AutoCameraActivity.this.appContext,
                                                        Activity_Detect.class);
                                                // Mode 3 tells Activity_Detect that the capture
                                                // comes from OCR.
                                                if (AutoCameraActivity.getCameraMode(AutoCameraActivity.this) == 3) {
                                                    intent.putExtra("isfromocr", true);
                                                }
                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                if (AutoCameraActivity.this.addToDoc) {
                                                    intent.putExtra("doc_id",
                                                            AutoCameraActivity.this.docId);
                                                } else {
                                                    intent.putExtra("folder_id",
                                                            AutoCameraActivity.getFolderId(AutoCameraActivity.this));
                                                }
                                                // isNewDoc is false only for the "add_page" action.
                                                // Any other action, including a null one, is sent as
                                                // a new document.
                                                if ("add_page".equals(AutoCameraActivity.getPageAction(AutoCameraActivity.this))) {
                                                    intent.putExtra("isNewDoc", false);
                                                } else {
                                                    intent.putExtra("isNewDoc", true);
                                                }
                                                intent.putExtra("add_page_where",
                                                        AutoCameraActivity.getAddPageWhere(AutoCameraActivity.this));
                                                AutoCameraActivity.this.startActivity(intent);
                                            }
                                        }
                                    }
                                } else if (AutoCameraActivity.getCamera(AutoCameraActivity.this) != null) {
                                    // camera opened: build the preview and its overlays
                                    // A release requested before this message arrived takes
                                    // precedence. The camera is released and cleared, and no
                                    // preview or overlay is built.
                                    if (AutoCameraActivity.this.releaseRequested) {
                                        if (AutoCameraActivity.getCamera(AutoCameraActivity.this) != null) {
                                            AutoCameraActivity.getCamera(AutoCameraActivity.this).release();
                                        }
                                        AutoCameraActivity.setCamera(AutoCameraActivity.this, null);
                                    } else {
                                        // Views are added in this order, each later one drawn
                                        // above the earlier ones: preview, grid, focus view,
                                        // detection overlay, point marker. The preview and the
                                        // focus view share one params instance.
                                        AutoCameraActivity.setCameraPreview(AutoCameraActivity.this,
                                                new CameraPreview(AutoCameraActivity.this.appContext));
                                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        params.addRule(RelativeLayout.CENTER_IN_PARENT);
                                        AutoCameraActivity.getCameraContainer(AutoCameraActivity.this)
                                                .addView(AutoCameraActivity.getCameraPreview(AutoCameraActivity.this), params);
                                        AutoCameraActivity.setDividerView(AutoCameraActivity.this,
                                                AutoCameraActivity.this.getLayoutInflater().inflate(2131493041, null));
                                        AutoCameraActivity.getCameraContainer(AutoCameraActivity.this)
                                                .addView(AutoCameraActivity.getDividerView(AutoCameraActivity.this));
                                        if (!AutoCameraActivity.this.gridOn
                                                && AutoCameraActivity.getDividerView(AutoCameraActivity.this) != null) {
                                            AutoCameraActivity.getDividerView(AutoCameraActivity.this).setVisibility(View.GONE);
                                        }
                                        AutoCameraActivity.setCameraFrame(AutoCameraActivity.this,
                                                new MarkerView(AutoCameraActivity.this.appContext));
                                        AutoCameraActivity.getCameraContainer(AutoCameraActivity.this)
                                                .addView(AutoCameraActivity.getCameraFrame(AutoCameraActivity.this), params);
                                        AutoCameraActivity.getCameraFrame(AutoCameraActivity.this).setVisibility(View.INVISIBLE);
                                        AutoCameraActivity.setPreviewOverlay(AutoCameraActivity.this,
                                                new AnimatedQuadView(AutoCameraActivity.this.appContext));
                                        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        AutoCameraActivity.getCameraContainer(AutoCameraActivity.this)
                                                .addView(AutoCameraActivity.getOverlayView(AutoCameraActivity.this), params1);
                                        AutoCameraActivity.this.markerView = new PointMarkerView(AutoCameraActivity.this.appContext);
                                        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        AutoCameraActivity.getCameraContainer(AutoCameraActivity.this)
                                                .addView(AutoCameraActivity.this.markerView, params2);
                                        Camera.Parameters parameters = AutoCameraActivity.getCamera(AutoCameraActivity.this)
                                                .getParameters();
                                        // Auto focus mode and the tap-to-focus listener are set
                                        // only when the camera lists "auto". Otherwise this code
                                        // installs no tap listener on the preview.
                                        if (parameters.getSupportedFocusModes().contains("auto")) {
                                            if (parameters.getSupportedFocusModes().contains("auto")) {
                                                parameters.setFocusMode("auto");
                                            }
                                            AutoCameraActivity.getCamera(AutoCameraActivity.this).setParameters(parameters);
                                            // tap on the preview triggers an auto focus
                                            AutoCameraActivity.getCameraPreview(AutoCameraActivity.this)
                                                    .setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    // onPreviewTapped runs first, so it still runs when
                                                    // the camera calls below throw.
                                                    AutoCameraActivity.onPreviewTapped(AutoCameraActivity.this);
                                                    try {
                                                        // Mode 6 skips rewriting the focus and flash
                                                        // parameters but still runs autoFocus with whatever
                                                        // parameters the camera holds.
                                                        if (AutoCameraActivity.getCameraMode(AutoCameraActivity.this) != 6) {
                                                            Camera.Parameters focusParameters = AutoCameraActivity.getCamera(AutoCameraActivity.this)
                                                                    .getParameters();
                                                            if (focusParameters.getSupportedFocusModes().contains("auto")) {
                                                                focusParameters.setFocusMode("auto");
                                                            }
                                                            // The supported flash list can be null on a camera
                                                            // without flash, so flash is set only when a list
                                                            // exists and contains the wanted mode. flashOn
                                                            // chooses between "on" and "off".
                                                            List<String> supportedFlashModes = focusParameters.getSupportedFlashModes();
                                                            if (supportedFlashModes != null) {
                                                                if (AutoCameraActivity.this.flashOn) {
                                                                    if (supportedFlashModes.contains("on")) {
                                                                        focusParameters.setFlashMode("on");
                                                                    }
                                                                } else if (supportedFlashModes.contains("off")) {
                                                                    focusParameters.setFlashMode("off");
                                                                }
                                                            }
                                                            AutoCameraActivity.getCamera(AutoCameraActivity.this)
                                                                    .setParameters(focusParameters);
                                                        }
                                                        AutoCameraActivity.getCamera(AutoCameraActivity.this)
                                                                .autoFocus(new Camera.AutoFocusCallback() {
                                                            @Override
                                                            public void onAutoFocus(boolean success, Camera camera) {
                                                                // The focus outcome is stored in autoFocusSuccess and shown
                                                                // on the focus view whether it succeeded or not.
                                                                AutoCameraActivity.this.autoFocusSuccess = success;
                                                                AutoCameraActivity.getCameraFrame(AutoCameraActivity.this).showFocus(true, success);
                                                            }
                                                        });
                                                        return;
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        return;
                                                    }
                                                }
                                            });
                                        }
                                        // Every file directly under the external cache directory
                                        // is deleted each time this branch runs. value is reused
                                        // as the loop index; it is still 0 here because the
                                        // orientation branch did not run for this message.
                                        File[] files = AutoCameraActivity.this.getExternalCacheDir().listFiles();
                                        for (; value < files.length; value++) {
                                            files[value].delete();
                                        }
                                        // The shutter is re-enabled only after the preview and all
                                        // overlays have been added.
                                        AutoCameraActivity.getShutterButton(AutoCameraActivity.this).setEnabled(true);
                                        AutoCameraActivity.getShutterButton(AutoCameraActivity.this).setImageResource(2131231116);
                                        AutoCameraActivity.getShutterButton(AutoCameraActivity.this).setClickable(true);
                                    }
                                }
                            } else {
                                ArrayList shots = AutoCameraActivity.this.pendingPages;
                                if (shots != null) {
                                    // Each message 3 removes the oldest pending shot. Shutter and
                                    // focus are reset only when the last shot is gone. If the
                                    // message arrives with an empty list, remove(0) throws and the
                                    // outer catch drops the message.
                                    shots.remove(0);
                                    if (AutoCameraActivity.this.pendingPages.isEmpty()) {
                                        AutoCameraActivity.getShutterButton(AutoCameraActivity.this).setEnabled(true);
                                        AutoCameraActivity.getShutterButton(AutoCameraActivity.this).setImageResource(2131231116);
                                        if (AutoCameraActivity.getCameraFrame(AutoCameraActivity.this) != null) {
                                            AutoCameraActivity.getCameraFrame(AutoCameraActivity.this).setVisibility(View.INVISIBLE);
                                        }
                                        if (AutoCameraActivity.getCamera(AutoCameraActivity.this) != null) {
                                            Camera.Parameters parameters = AutoCameraActivity.getCamera(AutoCameraActivity.this)
                                                    .getParameters();
                                            // Continuous focus is requested only if the camera
                                            // lists it. The parameters are written back either
                                            // way.
                                            if (parameters.getSupportedFocusModes().contains("continuous-picture")) {
                                                parameters.setFocusMode("continuous-picture");
                                            }
                                            AutoCameraActivity.getCamera(AutoCameraActivity.this).setParameters(parameters);
                                        }
                                        // The focus result of the finished shots is cleared once
                                        // the queue is empty.
                                        AutoCameraActivity.this.autoFocusSuccess = false;
                                    }
                                }
                            }
                        } else {
                            // Unlike message 3, message 2 resets shutter and focus unconditionally
                            // and leaves pendingPages alone.
                            AutoCameraActivity.getShutterButton(AutoCameraActivity.this).setEnabled(true);
                            AutoCameraActivity.getShutterButton(AutoCameraActivity.this).setImageResource(2131231116);
                            if (AutoCameraActivity.getCameraFrame(AutoCameraActivity.this) != null) {
                                AutoCameraActivity.getCameraFrame(AutoCameraActivity.this).setVisibility(View.INVISIBLE);
                            }
                            if (AutoCameraActivity.getCamera(AutoCameraActivity.this) != null) {
                                Camera.Parameters parameters = AutoCameraActivity.getCamera(AutoCameraActivity.this)
                                        .getParameters();
                                if (parameters.getSupportedFocusModes().contains("continuous-picture")) {
                                    parameters.setFocusMode("continuous-picture");
                                }
                                AutoCameraActivity.getCamera(AutoCameraActivity.this).setParameters(parameters);
                            }
                        }
                    } else if (AutoCameraActivity.this.loadingDialog != null
                            && AutoCameraActivity.this.loadingDialog.isShowing()) {
                        AutoCameraActivity.this.loadingDialog.dismiss();
                    }
                } else {
                    // device orientation changed relative to the starting orientation
                    AutoCameraActivity.this.lastOrientation = AutoCameraActivity.this.orientation;
                    try {
                        // If the reporter throws, value keeps its initial 0, so the orientation is
                        // set to 0.
                        value = AutoCameraActivity.this.orientationReporter.getOrientation() - AutoCameraActivity.this.baseOrientation;
                    } catch (Exception e) {}
                    // Negative differences wrap into 1..3: -1 becomes 3, -2 stays 2, and -3
                    // becomes 1. Any other difference is stored unchanged, including 0 and
                    // anything outside -3..3. For example, reporter 3 with base 1 gives 2.
                    if (value == -1) {
                        AutoCameraActivity.this.orientation = 3;
                    } else if (value == -2) {
                        AutoCameraActivity.this.orientation = 2;
                    } else if (value == -3) {
                        AutoCameraActivity.this.orientation = 1;
                    } else {
                        AutoCameraActivity.this.orientation = value;
                    }
                    // The hint is hidden only when the raw difference is exactly 1. A difference
                    // of -3, which is also stored as orientation 1 above, leaves it shown.
                    if (value == 1 && AutoCameraActivity.this.rotateHintLayout.isShown()) {
                        AutoCameraActivity.this.rotateHintLayout.setVisibility(View.GONE);
                    }
                }
                super.handleMessage(message);
            } catch (Exception e) {}
        }
    };
    private long lastSensorTime2;
    private long lastDetectTime;
    private CaptureHelper captureHelper;
    private ImageView previewImage;
    private ScanEngine scanEngine;
    RelativeLayout bottomBar2;
    private MathOcrBean mathBean;
    TextView resultText;
    private SharedPreferences.Editor preferencesEditor;
    public int displayWidth;
    TextView doneText;
    LinearLayout actionLayout;
    private String imageMode;
    int currentIndex;
    private ImageView flashIcon2;
    private View dividerView;
    private boolean autoSnapActive;
    private ShapeDrawView cameraView;
    // Frame buffers
    byte[] frameData;
    Camera camera2;
    private Drawable flashOnIcon;
    private boolean cameraReady;
    private String documentName;
    private int cameraFacing;
    private boolean analyzerBusy;
    int pageCount = 0;
    int[] cornerPoints = new int[8];
    private boolean isSaving = false;
    private boolean addPdfMode = false;

    /**
     * Puts the capture UI back to its idle state. The shutter progress goes to 0, and the three
     * timestamps are zeroed together so that none of them keeps a value from the previous run.
     */
    Runnable resetTask = new Runnable() {
        @Override
        public void run() {
            AutoCameraActivity.setDisplaying(AutoCameraActivity.this, false);
            AutoCameraActivity.getShutterButton(AutoCameraActivity.this).setProgress(false, 0f);
            AutoCameraActivity.getShutterButton(AutoCameraActivity.this).setImageResource(2131231116);
            AutoCameraActivity.setCaptureStartTime(AutoCameraActivity.this, 0L);
            AutoCameraActivity.setLastCaptureTime(AutoCameraActivity.this, 0L);
            AutoCameraActivity.setLastFrameTime(AutoCameraActivity.this, 0L);
            AutoCameraActivity.getHintView(AutoCameraActivity.this)
                    .setText(AutoCameraActivity.this.getResources().getString(2131886611));
        }
    };

    /**
     * Both launchers are registered as field initializers, so registration happens while the
     * activity is constructed. AndroidX requires this to happen before the activity is started.
     */
    ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> onPermissionResult(this, result));

    ActivityResultLauncher<PickVisualMediaRequest> albumLauncher = registerForActivityResult(
            new ActivityResultContracts.PickVisualMedia(),
            uri -> {

                // Nothing happens when no uri is returned.
                if (uri != null) {
                    Bitmap bitmap = loadBitmapFromUri(uri);
                    // The album image is turned back into bytes so it goes through the same save
                    // path as a camera capture.
                    byte[] data = AdUtils.getBitmapByte(bitmap);
                    saveCapturedPhoto(data);

                }
            });

    private PermissionHelper.PermissionCallback albumListener = new PermissionHelper.PermissionCallback() {
        @Override
        public void onGranted(int checkItem) {
            // Only check items 0 and 1 open the album. Any other value is ignored.
            if (checkItem != 0 && checkItem != 1)
                return;

            Intent albumIntent = new Intent(AutoCameraActivity.this, LocalAlbumDetail.class);

            // Modes 4 and 5 clear the app's checked items first and pass the mode on. Other modes
            // send no "mode" extra.
            if (AutoCameraActivity.getCameraMode(AutoCameraActivity.this) == 4
                    || AutoCameraActivity.getCameraMode(AutoCameraActivity.this) == 5) {
                AutoCameraActivity.this.app.clearCheckeditems();
                albumIntent.putExtra("mode", AutoCameraActivity.getCameraMode(AutoCameraActivity.this));
            }

            albumIntent.putExtra("process_id", AutoCameraActivity.this.processId);

            // Exactly one of "doc_id" or "folder_id" is sent, depending on whether the camera is
            // running.
            if (AutoCameraActivity.this.addToDoc) {
                albumIntent.putExtra("doc_id", AutoCameraActivity.this.docId);
            } else {
                albumIntent.putExtra("folder_id", AutoCameraActivity.getFolderId(AutoCameraActivity.this));
            }

            AutoCameraActivity.this.startActivity(albumIntent);
        }
    };


    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // The panel toggle button is left out here. Its own case below reads the panel's
            // current visibility, and hiding the panel first would make that toggle always reopen
            // it.
            int vid = v.getId();

            if (vid != 2131298402) {
                AutoCameraActivity.setPanelVisible(AutoCameraActivity.this, false);
            }

            // Every click restarts the camera preview before its own action runs.
            AutoCameraActivity.restartPreviewFor(AutoCameraActivity.this);

            switch (v.getId()) {
                case 2131296600: {
                    AutoCameraActivity.this.torchOn = !AutoCameraActivity.this.torchOn;
                    AutoCameraActivity.applyFlashModeFor(AutoCameraActivity.this);
                    return;
                }
                case 2131296689:
                    modeBar.setVisibility(View.GONE);
                    return;
                case 2131296695:
                    AccountDialogs.logEvent(AnalyticsEvent.photo_cancel.name(),
                            AutoCameraActivity.this.hostActivity);
                    modeBar.setVisibility(View.GONE);
                    // Leaves at once only when no pages were captured, there is no math result and
                    // panelLayoutA is hidden. In every other case the user must confirm. The
                    // positive button has no listener, so it only closes the dialog.
                    if (capturedPages.size() <= 0
                            && AutoCameraActivity.getMathBean(AutoCameraActivity.this) == null
                            && AutoCameraActivity.getBinding(AutoCameraActivity.this).panelLayoutA.getVisibility() != View.VISIBLE) {
                        finish();
                        return;
                    }
                    new AlertBuilder(AutoCameraActivity.this.hostActivity)
                            .setTitle(2131886626)
                            .setMessage(2131886629)
                            .setNegativeButton(2131886627, 1, new DialogClickListener() {
                                @Override
                                public void onClick(Dialog dialog) {
                                    finish();
                                }
                            })
                            .setPositiveButton(2131886371, null)
                            .create();
                    return;

                case 2131296698:
                    // In mode 8, a non-premium user for whom shouldShowSubs is false is sent to
                    // the subscribe page, and no photo is taken.
                    if (AutoCameraActivity.getCameraMode(AutoCameraActivity.this) == 8) {
                        if (!MyApplication.isIspermiumplan()
                                && !AdUtils.shouldShowSubs(AutoCameraActivity.this.appPrefs)) {
                            AdUtils.openSubscribeOrPage(AutoCameraActivity.this, AutoCameraActivity.this.appPrefs, 11, true, 0,
                                    Activity_NormalCloudIAP.mathSource);
                            return;
                        }
                    }

                    // Retaking is flagged and the preview stopped before takePhoto. If takePhoto
                    // throws, the stack trace is printed and the switch ends with the preview
                    // still stopped.
                    AutoCameraActivity.this.takingPicture = true;
                    AutoCameraActivity.stopPreviewForCapture(AutoCameraActivity.this);
                    try {
                        AutoCameraActivity.this.takePhoto();
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2131296845: {
                    ClipboardManager clipboard = (ClipboardManager) AutoCameraActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Label", resultText.getText());
                    clipboard.setPrimaryClip(clip);
                    new ToastBuilder(AutoCameraActivity.this.hostActivity, 2131886524, Toast.LENGTH_SHORT).show();
                    modeBar.setVisibility(View.GONE);
                    return;
                }
                case 2131296852:
                    // Toggles between recount type 1 and 0
                    if (AutoCameraActivity.getColorDirection(AutoCameraActivity.this) == 1) {
                        AutoCameraActivity.this.colorDirection = 0;
                    } else {
                        AutoCameraActivity.this.colorDirection = 1;
                        AutoCameraActivity.showHint(AutoCameraActivity.this, 2131888225);
                    }
                    // countView gets the value read back after the set above, so the view and the
                    // filter colors follow the new state.
                    AutoCameraActivity.getBinding(AutoCameraActivity.this).countView
                            .setRecountType(AutoCameraActivity.getColorDirection(AutoCameraActivity.this));
                    AutoCameraActivity.this.updateFilterColors();
                    return;
                case 2131296854:
                    // Clears the count state and swaps the count panels for the normal tool
                    // layout. The camera is released last, after the views have been switched.
                    AutoCameraActivity.this.colorDirection = 0;
                    AutoCameraActivity.this.updateFilterColors();
                    AutoCameraActivity.getBinding(AutoCameraActivity.this).countView.reset();
                    AutoCameraActivity.getBinding(AutoCameraActivity.this).panelLayoutA.setVisibility(View.GONE);
                    AutoCameraActivity.getBinding(AutoCameraActivity.this).levelIcon.setVisibility(View.GONE);
                    AutoCameraActivity.getBinding(AutoCameraActivity.this).segmentIcon.setVisibility(View.VISIBLE);
                    AutoCameraActivity.getBinding(AutoCameraActivity.this).panelLayoutB.setVisibility(View.GONE);
                    AutoCameraActivity.getBinding(AutoCameraActivity.this).badgeLayout.setVisibility(View.VISIBLE);
                    AutoCameraActivity.getBinding(AutoCameraActivity.this).zoomLayout.setVisibility(View.GONE);
                    AutoCameraActivity.getBinding(AutoCameraActivity.this).toolsLayout.setVisibility(View.VISIBLE);
                    AutoCameraActivity.getBinding(AutoCameraActivity.this).listLayout.setVisibility(View.VISIBLE);
                    AutoCameraActivity.restartPreviewFor(AutoCameraActivity.this);
                    return;
                case 2131296857:
                    // Toggles between recount type -1 and 0
                    if (AutoCameraActivity.getColorDirection(AutoCameraActivity.this) == -1) {
                        AutoCameraActivity.this.colorDirection = 0;
                    } else {
                        AutoCameraActivity.this.colorDirection = -1;
                        AutoCameraActivity.showHint(AutoCameraActivity.this, 2131888226);
                    }
                    AutoCameraActivity.getBinding(AutoCameraActivity.this).countView
                            .setRecountType(AutoCameraActivity.getColorDirection(AutoCameraActivity.this));
                    AutoCameraActivity.this.updateFilterColors();
                    return;
                case 2131296860: {
                    // The drawing cache is turned on only long enough to build the result bitmap
                    // from it.
                    AutoCameraActivity.getBinding(AutoCameraActivity.this).countView.setDrawingCacheEnabled(true);
                    Bitmap job = Bitmap.createBitmap(AutoCameraActivity.getBinding(AutoCameraActivity.this).countView.getDrawingCache());
                    AutoCameraActivity.getBinding(AutoCameraActivity.this).countView.setDrawingCacheEnabled(false);
                    Bitmap yuanbitmap = AutoCameraActivity.getBinding(AutoCameraActivity.this).countView.getOriginBitmap();

                    // If either bitmap is missing, the count view is reset and the count screen is
                    // not opened.
                    if (job == null || yuanbitmap == null) {
                        AutoCameraActivity.getBinding(AutoCameraActivity.this).countView.reset();
                        return;
                    } else {
                        AutoCameraActivity.getApp(AutoCameraActivity.this)
                                .addBitmapToMemoryCache(AutoCameraActivity.this, "count_result_pic", job);
                        // The origin image is stored as a mutable RGB_565 copy, which uses 2 bytes
                        // per pixel instead of 4 for ARGB_8888. For example, 1000x1000 pixels take
                        // about 2 MB instead of 4 MB.
                        AutoCameraActivity.getApp(AutoCameraActivity.this)
                                .addBitmapToMemoryCache(AutoCameraActivity.this, "count_origin_pic",
                                        yuanbitmap.copy(Bitmap.Config.RGB_565, true));

                        AutoCameraActivity.getBinding(AutoCameraActivity.this).countView.reset();

                        Intent i = new Intent(AutoCameraActivity.this, ActivityCount.class);
                        int count = 0;
                        // A title that does not parse as an integer leaves the count at 0.
                        try {
                            count = Integer.parseInt(AutoCameraActivity.getBinding(AutoCameraActivity.this).titleText.getText().toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        i.putExtra("count", count);

                        // As with the album, only one of "doc_id" or "folder_id" is sent.
                        if (AutoCameraActivity.this.addToDoc) {
                            i.putExtra("doc_id", AutoCameraActivity.this.docId);
                        } else {
                            i.putExtra("folder_id", AutoCameraActivity.getFolderId(AutoCameraActivity.this));
                        }


                        i.putExtra("earnsuccess", AutoCameraActivity.isUserPremium(AutoCameraActivity.this));
                        i.putExtra("docaddnew", AutoCameraActivity.this.addToDoc);
                        i.putExtra("fromactivity", "camera");

                        i.putExtra("fromwhere", AutoCameraActivity.class.getSimpleName());
                        i.putExtra("add_page_where", AutoCameraActivity.getAddPageWhere(AutoCameraActivity.this));
                        i.putExtra("add_page_position", AutoCameraActivity.this.addPagePosition);
                        i.putExtra("page_action", AutoCameraActivity.getPageAction(AutoCameraActivity.this));

                        AutoCameraActivity.this.startActivity(i);
                    }
                    break;
                }
                case 2131296864:
                    if (AutoCameraActivity.getBinding(AutoCameraActivity.this).previewList.getVisibility() == View.VISIBLE) {
                        AutoCameraActivity.getBinding(AutoCameraActivity.this).previewList.setVisibility(View.GONE);
                        return;
                    }
                    AutoCameraActivity.getBinding(AutoCameraActivity.this).previewList.setVisibility(View.VISIBLE);
                    return;
                case 2131297255:
                    // Mode 9 imports a single image. On API 30 and later it uses the system photo
                    // picker. Older versions fall back to ACTION_OPEN_DOCUMENT, and the result
                    // comes back under request code 555.
                    if (AutoCameraActivity.getCameraMode(AutoCameraActivity.this) == 9) {
                        AutoCameraActivity.this.app.setImportSource(EntryPoint.Camera.name());
                        AutoCameraActivity.this.app.setImportType(ToolKind.Album.name());
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            AutoCameraActivity.this.albumLauncher.launch(new PickVisualMediaRequest.Builder()
                                    .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                                    .build());
                            return;
                        }
                        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                        intent.setType("image/*");
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
                        AutoCameraActivity.this.startActivityForResult(Intent.createChooser(intent, "Choose file"), 555);
                        return;
                    }
                    // In every mode other than 9, this button turns the grid on or off instead of
                    // importing.
                    AutoCameraActivity.toggleGrid(AutoCameraActivity.this);
                    return;
                case 2131297514: {
                    // The new flash state is written with commit(), which saves synchronously, and
                    // then applied to the camera.
                    if (AutoCameraActivity.this.flashOn) {
                        AutoCameraActivity.this.flashOn = false;
                        AutoCameraActivity.getEditor(AutoCameraActivity.this).putBoolean("isflashon", false);
                        AutoCameraActivity.getEditor(AutoCameraActivity.this).commit();
                    } else {
                        AutoCameraActivity.this.flashOn = true;
                        AutoCameraActivity.getEditor(AutoCameraActivity.this).putBoolean("isflashon", true);
                        AutoCameraActivity.getEditor(AutoCameraActivity.this).commit();
                    }

                    AutoCameraActivity.this.updateFlashIcon(AutoCameraActivity.this.flashOn);
                    return;
                }
                case 2131297522:
                    if (AutoCameraActivity.isAutoMode(AutoCameraActivity.this)) {
                        AutoCameraActivity.setAutoMode(AutoCameraActivity.this, false);
                        // The overlay view can be null, so it is changed only when present. The
                        // icon and the saved setting are updated either way.
                        if (AutoCameraActivity.getOverlayView(AutoCameraActivity.this) != null)
                            AutoCameraActivity.getOverlayView(AutoCameraActivity.this).setVisibility(View.GONE);
                        AutoCameraActivity.this.soundIcon.setImageResource(2131231110);
                    } else {
                        AutoCameraActivity.setAutoMode(AutoCameraActivity.this, true);
                        if (AutoCameraActivity.getOverlayView(AutoCameraActivity.this) != null)
                            AutoCameraActivity.getOverlayView(AutoCameraActivity.this).setVisibility(View.VISIBLE);
                        AutoCameraActivity.this.soundIcon.setImageResource(2131231109);
                    }
                    // Stores the new auto mode in the user settings, so the choice is kept beyond
                    // this screen.
                    AutoCameraActivity.this.appPrefs
                            .setAutoModeEnabled(AutoCameraActivity.isAutoMode(AutoCameraActivity.this));
                    return;
                case 2131297636:
                    AutoCameraActivity.getBinding(AutoCameraActivity.this).leftLayout.setVisibility(View.GONE);
                    AutoCameraActivity.getBinding(AutoCameraActivity.this).topRectView.setScalable(true);
                    return;
                case 2131297922:
                    // Treats the result text as a URI. Any failure, including no app to handle it,
                    // is ignored, and the mode bar is hidden in every case.
                    try {
                        Context context = AutoCameraActivity.this.hostActivity;
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(resultText.getText().toString()));
                        context.startActivity(intent);
                    } catch (Exception e) {
                    }
                    modeBar.setVisibility(View.GONE);
                    break;
                case 2131298013: {
                    // Source and type are recorded before the picker opens. Several PDFs may be
                    // chosen, and the result arrives under request code 111.
                    AutoCameraActivity.this.app.setImportSource(EntryPoint.Camera.name());
                    AutoCameraActivity.this.app.setImportType(ToolKind.PDF.name());
                    Intent pdfIntent = new Intent();
                    pdfIntent.setAction(Intent.ACTION_GET_CONTENT);
                    pdfIntent.setType("application/pdf");
                    pdfIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    pdfIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    AutoCameraActivity.this.startActivityForResult(pdfIntent.addCategory(Intent.CATEGORY_OPENABLE), 111);
                    return;
                }
                case 2131298402:
                    // Toggles the mode panel. This is the one click that the pre-hide at the top
                    // of the listener leaves alone.
                    if (AutoCameraActivity.getBinding(AutoCameraActivity.this).modePanel.getVisibility() == View.VISIBLE) {
                        AutoCameraActivity.setPanelVisible(AutoCameraActivity.this, false);
                        return;
                    }
                    AutoCameraActivity.setPanelVisible(AutoCameraActivity.this, true);
                    return;
                case 2131298456: {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, resultText.getText().toString());
                    shareIntent.setType("text/plain");
                    AutoCameraActivity.this.startActivity(Intent.createChooser(shareIntent, "share"));
                    modeBar.setVisibility(View.GONE);
                    return;
                }
                case 2131298562: {
                    // The product click is logged before the network check, so it is counted even
                    // when offline.
                    Map<String, String> map = new HashMap<>();
                    map.put(ItemField.Item_name.name(), "math_solve");
                    PurchasePricing.logEvent(AutoCameraActivity.this.appPrefs,
                            AnalyticsKey.ProductItemClick.name(), map);
                    if (!AdUtils.isNetworkAvailable(AutoCameraActivity.this)) {
                        AutoCameraActivity.callShowMessageDialog(AutoCameraActivity.this, AutoCameraActivity.this.getResources().getString(2131887458),
                                AutoCameraActivity.this.getResources().getString(2131886392));
                        return;
                    }

                    // With a math result present, the cached solve result is removed before the
                    // label is updated with the calculate id. Without a result, only a toast is
                    // shown.
                    if (AutoCameraActivity.getMathBean(AutoCameraActivity.this) != null) {
                        String calculateId = AutoCameraActivity.getMathBean(AutoCameraActivity.this).getCalculateId();
                        AutoCameraActivity.showLoading(AutoCameraActivity.this, AutoCameraActivity.this.getResources().getString(2131888140));
                        AutoCameraActivity.this.app.removeFromMemoryCache("math_solve_result");
                        AutoCameraActivity.requestSolution(AutoCameraActivity.this, calculateId);
                        return;
                    }
                    ToastHelper.show(AutoCameraActivity.this, AutoCameraActivity.this.getResources().getString(2131888286));
                    return;
                }
                case 2131298740:
                    // isPictureFromScan is set before any checks, so it is also set in mode 6,
                    // where no photo is taken.
                    MyApplication.isPictureFromScan = true;
                    // The first-scan event is sent at most once, because the flag is cleared right
                    // after tracking it.
                    if (AutoCameraActivity.this.appPrefs.getFirstScan()) {
                        PurchaseTracker.trackSingleEvent(AutoCameraActivity.this, PurchaseTracker.TrackingEvent.scan_first.name());
                        AutoCameraActivity.this.appPrefs.setFirstScan(false);
                    }
                    AutoCameraActivity.this.takingPicture = true;
                    AutoCameraActivity.stopPreviewForCapture(AutoCameraActivity.this);
                    // Mode 6 stops the preview but skips takePhoto.
                    if (AutoCameraActivity.getCameraMode(AutoCameraActivity.this) != 6) {
                        try {
                            AutoCameraActivity.this.takePhoto();
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    break;
            }
        }


    };
    private TextView titleText;
    private LinearLayout toolLayout;
    private String docId;
    private long captureTime;
    private boolean countHintShown;
    private String formulaText;
    private String[] filterLabels;
    private String folderId;
    private ImageView galleryImage;
    boolean pendingCapture;
    private ImageView thumbImage;
    Camera lastFrameCamera;
    private Drawable shutterDrawable;
    private CountDownTimer autoCaptureTimer;
    private boolean autoCaptureRunning;
    ActivityResultLauncher<Intent> activityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onPermissionResult(this, result));

    Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {

        private void resetRetaking() {
            AutoCameraActivity.this.takingPicture = false;
        }

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {

            try {
                // Preview and frame delivery stop before the captured data is handled. Mode 6
                // turns both back on below.
                camera.stopPreview();
                camera.setPreviewCallback(null);
                getApp(AutoCameraActivity.this).setPhotofrom(true);
                // The retaking flag is cleared one second after any picture arrives, whatever the
                // mode.
                DelayedTaskRunner.Companion.postDelayed(() -> resetRetaking(), 1000L);
                if (getCameraMode(AutoCameraActivity.this) == 3) {
                    startPhotoProcessing(data);
                    if (getCameraFrame(AutoCameraActivity.this) != null) {
                        getCameraFrame(AutoCameraActivity.this).setVisibility(View.INVISIBLE);
                    }


                } else if ((getCameraMode(AutoCameraActivity.this) == 4)) {
                    getHintView(AutoCameraActivity.this).setVisibility(View.GONE);
                    getHintView(AutoCameraActivity.this).setText("");
                    AutoCameraActivity.this.binding.rightLayout.setVisibility(View.GONE);
                    processPhoto(data);
                    setCaptureBusy(AutoCameraActivity.this, false);
                } else if ((getCameraMode(AutoCameraActivity.this) == 5)) {
                    getHintView(AutoCameraActivity.this).setVisibility(View.GONE);
                    getHintView(AutoCameraActivity.this).setText("");
                    AutoCameraActivity.this.binding.rightLayout.setVisibility(View.GONE);
                    processPhoto(data);
                    setCaptureBusy(AutoCameraActivity.this, false);
                } else if ((getCameraMode(AutoCameraActivity.this) == 2)) {
                    getHintView(AutoCameraActivity.this).setVisibility(View.GONE);
                    getHintView(AutoCameraActivity.this).setText("");
                    AutoCameraActivity.this.binding.rightLayout.setVisibility(View.GONE);
                    getCameraFrame(AutoCameraActivity.this).setVisibility(View.GONE);
                    processPhoto(data);
                    setCaptureBusy(AutoCameraActivity.this, false);
                } else if ((getCameraMode(AutoCameraActivity.this) == 6)) {
                    setCaptureBusy(AutoCameraActivity.this, false);
                    resetCameraState();
                    // With one core thread, one maximum thread and AbortPolicy, a submission made
                    // while the thread is busy and the queue is full throws
                    // RejectedExecutionException instead of waiting. A fresh pool is built on
                    // every mode 6 picture.
                    executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, getFrameQueue(AutoCameraActivity.this), Executors.defaultThreadFactory(), new ThreadPoolExecutor.AbortPolicy());
                    if (AutoCameraActivity.this.unlockDialog != null) {
                        if (AutoCameraActivity.this.unlockDialog.isShowing()) {
                            AutoCameraActivity.this.unlockDialog.dismiss();
                        }
                    }
                    setUnlockDialog(AutoCameraActivity.this, null);
                    setWorkerThread(AutoCameraActivity.this, null);
                    AutoCameraActivity.this.autoCaptureDisabled = false;
                    // Restarts the preview and reattaches the frame callback that was removed at
                    // the top of this method.
                    camera.startPreview();
                    camera.setPreviewCallback(getPreviewCallback(AutoCameraActivity.this));
                    getShutterButton(AutoCameraActivity.this).setProgress(false, 0f);
                    getShutterButton(AutoCameraActivity.this).setEnabled(true);
                    getShutterButton(AutoCameraActivity.this).setImageResource(2131231116);
                    // The three time markers go back to zero before new frames arrive.
                    setCaptureStartTime(AutoCameraActivity.this, 0L);
                    setLastCaptureTime(AutoCameraActivity.this, 0L);
                    setLastFrameTime(AutoCameraActivity.this, 0L);
                    getHintView(AutoCameraActivity.this).setText(getResources().getString(R.string.extract_tip));

                } else if ((getCameraMode(AutoCameraActivity.this) == 7)) {
                    AutoCameraActivity.this.saveCapturedPhoto(data);
                    setCaptureBusy(AutoCameraActivity.this, false);
                } else if ((getCameraMode(AutoCameraActivity.this) == 8)) {
                    setCaptureBusy(AutoCameraActivity.this, false);
                    getHintView(AutoCameraActivity.this).setVisibility(View.GONE);
                    getHintView(AutoCameraActivity.this).setText("");
                    getCameraFrame(AutoCameraActivity.this).setVisibility(View.GONE);
                    setMathBean(AutoCameraActivity.this, null);
                    getBinding(AutoCameraActivity.this).topRectView.setScalable(false);
                    // Returns before the loading dialog is shown. captureBusy was already cleared
                    // above, so another capture can start.
                    if (!AppUtils.isNetworkAvailable(AutoCameraActivity.this)) {
                        callShowMessageDialog(AutoCameraActivity.this, getResources().getString(R.string.check_network), getResources().getString(R.string.no_network));
                        return;
                    }
                    showLoading(AutoCameraActivity.this, getResources().getString(R.string.formula_solve_loading));
                    backgroundExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Bitmap bitmap = AutoCameraActivity.this.cropToRect(data);

                                // Any earlier crop file is deleted first, so the exists and length
                                // check below passes only for this save.
                                File fileP = new File(getImageFile(AutoCameraActivity.this) + "/" + "math_crop" + ".jpg");
                                if (fileP.exists()) {
                                    fileP.delete();
                                }
                                BitmapTools.saveAsPng(bitmap, fileP.getPath());
                                // A missing or empty file is skipped without any message. Only an
                                // exception sends message 12.
                                if (fileP.exists() && (fileP.length() > 0)) {

                                    processCapturedFile(AutoCameraActivity.this, fileP);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                handler.sendEmptyMessage(12);
                            }
                        }
                    });

                } else if ((getCameraMode(AutoCameraActivity.this) == 9)) {
                    Log.e("count res", ">>>>>>>>>>>>");
                    setCaptureBusy(AutoCameraActivity.this, false);
                    getHintView(AutoCameraActivity.this).setVisibility(View.GONE);
                    getHintView(AutoCameraActivity.this).setText("");
                    showLoading(AutoCameraActivity.this, getResources().getString(R.string.count_analyze));
                    backgroundExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            // There is no try block here, so a decode failure ends this task
                            // without sending a message.
                            Bitmap bitmap = AutoCameraActivity.this.decodeAndScaleBytes(data);
                            showBitmap(AutoCameraActivity.this, bitmap);
                        }
                    });
                }
            } catch (Exception e) {
                // Failures in every mode are only logged. If the exception comes before
                // captureBusy is cleared, it keeps its old value.
                Log.v("mtest", "aaaaaaaset  111 " + e.toString());
                e.printStackTrace();
            }
        }
    };

    private boolean isCropping = false;
    private boolean autoCaptureDisabled = false;
    private boolean captureBusy = false;


    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            if (camera != null) {
                // In mode 6 each frame is stored, then the buffer and capture state are reset at
                // once, without frame analysis.
                if (getCameraMode(AutoCameraActivity.this) == 6) {

                    AutoCameraActivity.this.decodeQrCode(data);
                    clearCameraBuffer();
                    resetCameraState();
                    resetCapture(AutoCameraActivity.this);
                } else {
                    // Frames reach processPreviewFrame only when flash or grid is enabled and the mode is
                    // not 3, 4, 5, 7 or 8. Otherwise the buffer and capture state are reset.
                    if (((isAutoMode(AutoCameraActivity.this)) || (isBatchMode(AutoCameraActivity.this)))
                            && (getCameraMode(AutoCameraActivity.this) != 3)
                            && (getCameraMode(AutoCameraActivity.this) != 4)
                            && (getCameraMode(AutoCameraActivity.this) != 5)
                            && (getCameraMode(AutoCameraActivity.this) != 7)
                            && (getCameraMode(AutoCameraActivity.this) != 8)) {

                        // The count is raised before the call, so the first processed frame is
                        // passed 1. The frame bytes and camera are kept in fields.
                        setPendingCount(AutoCameraActivity.this, getPendingCount(AutoCameraActivity.this) + 1);
                        frameData = data;
                        lastFrameCamera = camera;
                        callProcessPreviewFrame(AutoCameraActivity.this, data, camera, getPendingCount(AutoCameraActivity.this));
                    } else {
                        clearCameraBuffer();
                        resetCameraState();
                        resetCapture(AutoCameraActivity.this);
                    }
                }
            }

        }

    };


    private boolean autoCaptureStarted = false;

    // Orders camera sizes by pixel area
    Comparator sizeComparator = new Comparator<Camera.Size>() {
        @Override
        public int compare(Camera.Size size, Camera.Size other) {
            // Negative when the first size has the smaller area, so a sort with this comparator
            // puts smaller sizes first.
            return size.width * size.height - other.width * other.height;
        }
    };

    Camera.PictureCallback sampleSizeCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Gives the decoder a 16 KB scratch buffer.
            options.inTempStorage = new byte[16384];
            Camera.Size pictureSize = camera.getParameters().getPictureSize();
            int height = pictureSize.height;
            // Integer division truncates before the float conversion. 4000x3000 gives 12000000 /
            // 1024000 = 11, and 2048x1536 gives 3, which is not above 3.0, so the sample size
            // keeps its default.
            float megapixels = pictureSize.width * height / 1024000;
            if (megapixels > 4.0F) {
                options.inSampleSize = 4;
                return;
            }
            if (megapixels > 3.0F) {
                options.inSampleSize = 2;
            }
        }
    };

    private int captureState;
    private RelativeLayout cameraLayout;
    private String addPageWhere;
    private int addPagePosition;
    boolean fromShortcut;
    private int pendingPosition = -1;
    private int pendingCount;
    /**
     * -1 means no page index was given. The page label shows this value plus one.
     */
    private int retakeIndex = -1;

    private TextView batchText;
    private TextView hintView;
    private RelativeLayout bottomBar3;
    ImageView torchIcon;
    private RelativeLayout doneLayout;

    private Drawable flashOffIcon;

    private int cropLevel;

    private boolean isCapturing;
    private boolean hasCapturedPage;
    private File imageFile;

    // Camera and sensor
    OrientationReporter cameraController2;

    private boolean autoCrop;
    private Dialog captureDialog;
    private Dialog unlockDialog;
    private MySegmentTabLayout modeTabs;

    GalleryImporter galleryImporter;

    /**
     * The launcher is registered when the field is initialized, because the Activity Result API
     * requires registration before the activity reaches STARTED.
     */
    ActivityResultLauncher<Intent> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onSubscriptionResult);
    RelativeLayout bottomControls;
    private int afPauseCount;
    private ImageView closeButton;
    private Dialog cameraLoadingDialog;
    private SharedPreferences prefs10;
    private boolean cameraActive;
    private boolean gridOn;
    byte[] previewBuffer;
    private Drawable iconDrawable;
    private ImageView switchButton;
    private boolean isAnalyzing;
    int totalCount = 0;
    private int currentTab = 0;
    private boolean isStart = false;
    private GifImageView gifView;
    private SharedPreferences prefs;
    private CountAdapter cropController;
    private SharedPreferences.Editor prefsEditor;
    RelativeLayout topControls;
    private Boolean takingPicture = Boolean.FALSE;
    private ImageView modeBadgeIcon;

    RelativeLayout helpLayout;
    private RelativeLayout captureLayout;

    private String[] flashModes;

    CameraSupport activitySupport;
    int exposureLevel = 0;

    private int maxBatchSize;
    private Dialog progressDialog1;
    int displayHeight;
	private com.obrevio.views.MarkerView cameraFrame;
	private int previewHeight;
	private int cameraState;
	CameraSupport cameraSupport;
	private boolean exitRequested;
	private boolean autoMode;
	private boolean batchMode;
	boolean addToPage;
	private ImageView shutterIcon;
	private String[] cropLabels;
	private int scanType;
	private boolean previewStopped;
	private boolean multiShot = false;
	private int flashState = 2;
	boolean pendingAction = false;
	private boolean userPremium = false;
	private boolean displaying = false;
	int[] quadPoints = new int[8];
	private boolean focusing = false;
	private boolean detecting = false;
    private BitmapCache bitmapCache;
    private Dialog guideDialog;
    ImageView captureButton;
    LinearLayout actionBar;
    private TextView focusText;
    int modeIndex;
    private boolean isAutoFocus;
    private ImageView multiCaptureIcon;
    private boolean addMode;
    private String changeMode;
    private int countdownValue;
    private MySegmentTabLayout tabLayout;
    private int countRetries = 0;
    ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onPermissionResult(this, result));
    private boolean txtMode = false;
    boolean isPreviewing;
    byte[] pictureData;
    boolean previewPaused = false;
    private boolean useBatchMode = false;
    private boolean pictureRequested = false;
    private String pdfTempPath;
    public static int screenHeight;
    public static int screenWidth;
    RelativeLayout bookHintLayout;
    private LinearLayout modeBadge;
    private TextView modeBadgeText;
    private GifImageView bookHintGif;
    private PlanInfo shakeStabilizer;
    private int processId;
    private float motionX;
    private float motionY;
    private Drawable tipDrawable;
    private long lastFocusTime;
    private int cameraConfig;
    private ImageView soundIcon;
    int rotation;
    private ImageView batchIcon;
    private boolean cameraOpening;
    private boolean cameraClosing;
    private RelativeLayout gridLayout;
    private ImageView gridIcon;
    private boolean optimizeEdges;
    boolean skipModeConfirm;
    private ImageView galleryIcon;
    private RelativeLayout galleryLayout;
    private String[] pageOptions;
    private int pageSize;
    private RelativeLayout progressLayout;
    private boolean addToDoc;
    private boolean isRetake;
    private int captureIndex;
    private MySegmentTabLayout bookTabs;
    private Boolean isBusy = Boolean.FALSE;
    int previewFrameCount = 0;
    boolean scanStarted = false;
    /**
     * -1 means no fixed page type: the full tab list and the gallery entry are shown. Any other
     * value restricts the screen to a single tab.
     */
    private int pageType = -1;
    private boolean bookMode = true;
    private int filterIndex = 0;
    /**
     * This is registered in a field initializer because registerForActivityResult must be called
     * before the activity reaches STARTED. Registering later, for example inside a click handler,
     * throws IllegalStateException.
     */
    ActivityResultLauncher pickImageLauncher = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(),
            result -> handleImageUri(result));

    public static int globalState;
    private ImageView couseCiv;
    private float lastAccelY;
    int frameCounter = 0;
    private int previousMode = 2;
    private IapLauncher cameraController;

    // Accepts files whose names end with the given suffix.
    public class ExtensionFilter implements FilenameFilter {
        String suffix;

        public ExtensionFilter(String suffix) {
            this.suffix = suffix;
        }

        /**
         * Only the file name is tested. The directory argument is ignored, and the match is
         * case-sensitive.
         */
        @Override
        public boolean accept(File file, String name) {
            if (name.endsWith(suffix))
                return true;
            return false;
        }
    }

    static Camera getCamera(AutoCameraActivity activity) {
        return activity.camera;
    }

    static void setCamera(AutoCameraActivity activity, Camera camera) {
        activity.camera = camera;
    }

    static void showLatex(AutoCameraActivity activity, String latex) {
        activity.showLatexPreview(latex);
    }

    private void requestMathSolution(String formula) {
        backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String lang = AppUtils.getSupportedLanguage(AutoCameraActivity.this);
                CHttpManager.getInstance().getMathCalculateResult(formula, lang, new CHttpManager.CHttpObjectCallBack() {
                    @Override
                    public void onFailure(String msg) {
                        handler.sendEmptyMessage(14);
                    }

                    @Override
                    public void onSuccess(Object result) {
                        // A null result is handled like a failure and sends 14. A success caches
                        // the rendered bitmap under "math_solve_result" before sending 13.
                        if (result != null) {
                            backgroundExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    // Written on a background thread and read through
                                    // getFormulaText.
                                    formulaText = result.toString();
                                    Bitmap bitmap = AutoCameraActivity.this.renderMathResultBitmap(formulaText);
                                    app.addBitmapToMemoryCache(AutoCameraActivity.this, "math_solve_result", bitmap);
                                    handler.sendEmptyMessage(13);
                                }
                            });
                        } else {
                            handler.sendEmptyMessage(14);
                        }
                    }
                });

            }


        });


    }

    static CameraPreview getCameraPreview(AutoCameraActivity activity) {
        return activity.previewSurface;
    }

    static void setCameraPreview(AutoCameraActivity activity, CameraPreview preview) {
        activity.previewSurface = preview;
    }

    static void showLoading(AutoCameraActivity activity, String text) {
        activity.showLoadingDialog(text);
    }

    public static Bitmap scaleDown(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // Each axis is scaled to the truncated 80 percent of its size. For example, 1001 pixels
        // wide becomes 800, a factor of 800/1001.
        matrix.postScale((float) (int) (width * 0.8) / width, (float) (int) (height * 0.8) / height);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    static Thread getWorkerThread(AutoCameraActivity activity) {
        return activity.captureThread;
    }

    static void setWorkerThread(AutoCameraActivity activity, Thread thread) {
        activity.captureThread = thread;
    }

    static void showHint(AutoCameraActivity activity, int count) {
        activity.showHintText(count);
    }

    /**
     * If the preview cannot restart, the activity finishes. The frame callback is still set after
     * the try block either way.
     */
    private void restartPreview() {
        if (camera != null) {
            try {
                camera.startPreview();
            } catch (Exception e) {
                finish();
            }
            camera.setPreviewCallback(previewCallback);
        }
    }

    static MathOcrBean getMathBean(AutoCameraActivity activity) {
        return activity.mathBean;
    }

    static void setMathBean(AutoCameraActivity activity, MathOcrBean bean) {
        activity.mathBean = bean;
    }

    static void setShutterState(AutoCameraActivity activity, boolean enabled) {
        activity.updateShutterState(enabled);
    }

    /**
     * Sends exactly one handler message chosen by mode: 10 for most modes, 11 for mode 5, and 11
     * or 6 for mode 4.
     */
    private void dispatchAutoCapture() {
        int mode = this.captureMode;
        int what = 11;
        if (mode == 4) {
            // In mode 4 the flag always ends true and the hint runnable is always posted. Only the
            // message code depends on the flag's previous value: 11 if it was set, 6 if it was
            // clear.
            if (countHintShown) {
                countHintShown = false;
            } else {
                what = 6;
            }
            if (mode == 4 && !countHintShown) {
                countHintShown = true;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Shows a short-lived hint while fewer than two pages are captured
                        if (capturedPages.size() < 2) {
                            getHintView(AutoCameraActivity.this).setVisibility(View.VISIBLE);
                            getHintView(AutoCameraActivity.this)
                                    .setText(getResources().getString(2131886266));
                            getBinding(AutoCameraActivity.this).tipText.setText(2131887870);
                            // The hint hides itself after 2000 ms.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getHintView(AutoCameraActivity.this).setVisibility(View.GONE);
                                }
                            }, 2000L);
                        }
                    }
                });
            }
        } else if (mode != 5) {
            what = 10;
        }
        handler.sendEmptyMessage(what);
    }

    static String getFormulaText(AutoCameraActivity activity) {
        return activity.formulaText;
    }

    static void setFormulaText(AutoCameraActivity activity, String text) {
        activity.formulaText = text;
    }

    private void takeAutoPhoto() {
        Log.v("mtest", "aaaaaaaaaaaaaaa takephotoautoCapture " + autoCaptureRunning + "  " + autoCaptureStarted);
        // Only one automatic capture proceeds. This method never sets autoCaptureStarted back to
        // false, so later calls stop here while it stays true.
        if (autoCaptureStarted) {
            return;
        }
        this.autoFocusing = true;
        this.capturing = true;
        try {
            Log.v("mtest", "pppp11  takephotoautoCapture     ttttt  " + autoCaptureStarted);
            // Cancelled so the timer cannot start a second capture.
            if (autoCaptureTimer != null) {
                autoCaptureTimer.cancel();
            }
            autoCaptureStarted = true;
            autoCaptureDisabled = true;
            Camera.Parameters params = camera.getParameters();
            List<String> flashModes = params.getSupportedFlashModes();
            // A null list means no flash modes are reported, and the flash setting is left
            // unchanged. Each mode is applied only when it is in the list.
            if (flashModes != null) {
                if (flashOn) {
                    if (flashModes.contains(Camera.Parameters.FLASH_MODE_ON)) {
                        params.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                    }
                } else {
                    if (flashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                        params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    }
                }
            }
            camera.setParameters(params);
            // When a capture is busy, the parameters are still applied and the started and
            // disabled flags stay set, but no picture is taken.
            if (!captureBusy) {
                camera.takePicture(null, null, pictureCallback);
                // Preview frames stop being delivered once the picture is requested.
                camera.setPreviewCallback(null);
                updateShutterState(true);
            } else {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.v("mtest", "pppp11  takephotoautoCapture     eeee  " + e.toString());
        }

    }

    private void startAutoCapture() {
        Log.v("mtest","aaaaaaaaaaaaaabb AutoCapture " + autoCaptureDisabled);
        // Setting autoCaptureDisabled blocks any new countdown, but a timer that is already
        // running is only stopped by cancelAutoCapture.
        if (autoCaptureDisabled) return;

        autoCaptureRunning = true;
        cameraFacing = 0;

        // 倒计时 1.2 秒，结束后自动拍照
        autoCaptureTimer = new CountDownTimer((long) (1000 * 1.2f), 10) {
            @Override
            public void onTick(long millisUntilFinished) {
                float seconds = millisUntilFinished / 1000f;
                // The stored seconds value changes only when the rounded value changes. From 1200
                // down to 500 ms it rounds to 1, and below that it rounds to 0.
                if(Math.round(seconds) != AutoCameraActivity.this.countdownSeconds){
                    AutoCameraActivity.this.countdownSeconds = Math.round(seconds);
                }
                shutterButton.setProgress(true, ((1000 * 1.2f) - millisUntilFinished) / (1000 * 1.2f));
                Log.v("mtest","aaaaaaaaaaaaaaa5ttt" + millisUntilFinished + "   " + AutoCameraActivity.this.countdownSeconds);

            }

            @Override
            public void onFinish() {
                // When the timer ends it does nothing if a capture is already busy, if
                // isAutoMode is false, or if the mode is 3, 4, 5 or 6. In those cases the
                // progress stays where the last tick left it.
                if (AutoCameraActivity.getCaptureBusy(AutoCameraActivity.this) || !isAutoMode(AutoCameraActivity.this) || captureMode==3||captureMode==4||captureMode == 5
                        || AutoCameraActivity.getCameraMode(AutoCameraActivity.this) == 6){
                    return;
                }
                callTakeAutoPhoto(AutoCameraActivity.this);
                shutterButton.setProgress(true,1f);
                AutoCameraActivity.this.isProcessing = false;
            }
        }.start();
    }

    static int getCameraMode(AutoCameraActivity activity) {
        return activity.captureMode;
    }

    static void setCameraMode(AutoCameraActivity activity, int mode) {
        activity.captureMode = mode;
    }

    private void updateCaptureUi(boolean hasCaptured, boolean isBatch) {
        // The auto flag is saved before the UI changes, whatever branch runs. The two
        // non-capturing branches differ only in their hint text.
        appPrefs.setIsCameraAuto(hasCaptured);

        if (hasCaptured) {

            statusText.setText(getResources().getString(R.string.capturing_hint));
            albumButton.setVisibility(View.INVISIBLE);
            shutterButton.setVisibility(View.VISIBLE);
        }else{
            if(isBatch){
                albumButton.setVisibility(View.VISIBLE);

                shutterButton.setVisibility(View.INVISIBLE);
                hintView.setVisibility(View.GONE);

                statusText.setText(getResources().getString(R.string.capture_tips_1));
            }else{
                albumButton.setVisibility(View.VISIBLE);

                shutterButton.setVisibility(View.INVISIBLE);
                hintView.setVisibility(View.GONE);

                statusText.setText(getResources().getString(R.string.capture_tips_0));
            }
        }
    }

    private void refreshModeUi() {
        mathBean = null;
        capturedPages.clear();
        isCapturing = false;
        // The stored picture paths are cleared only when no page is being edited (editIndex -1).
        // An edit session keeps them while the mode changes.
        if (editIndex == -1) {
            app.clearPicturepath();
        }
        app.setScanType(AppUtils.getScanTypeName(0, captureMode));
        batchText.setVisibility(View.GONE);
        thumbnailView.setVisibility(View.GONE);
        // cameraLayout is made visible first so that the mode checks below can hide it again for
        // modes 3, 6, 7 and 8. Moving this line after those checks would undo them.
        cameraLayout.setVisibility(View.VISIBLE);
        previewImage.setVisibility(View.GONE);
        binding.tipLayout.setVisibility(View.GONE);
        binding.resultLayout.setVisibility(View.GONE);
        binding.scanLineView.setVisibility(View.GONE);
        binding.guideLayout.setVisibility(View.GONE);
        cameraLayout.setVisibility(View.VISIBLE);
        if (captureMode == 6) {
            albumButton.setEnabled(false);
            albumButton.setImageResource(R.mipmap.t_bg_album);
        } else {
            albumButton.setEnabled(true);
            albumButton.setImageResource(R.mipmap.camera_album_icon);
        }
        if (captureMode == 7) {
            modeTabs.setVisibility(View.VISIBLE);
        } else {
            modeTabs.setVisibility(View.GONE);
        }
        // Modes 3 to 9 always show the album button and hide the shutter. Only modes 1 and 2
        // switch between them based on hasCapturedPage.
        if (captureMode == 3 || captureMode == 4 || captureMode == 5 || captureMode == 6 || captureMode == 7 || captureMode == 8 || captureMode == 9) {
            statusText.setVisibility(View.GONE);
            albumButton.setVisibility(View.VISIBLE);
            shutterButton.setVisibility(View.INVISIBLE);
            hintView.setVisibility(View.GONE);
            if (captureMode == 3 || captureMode == 7 || captureMode == 8) {
                cameraLayout.setVisibility(View.GONE);
            }

        }else{
            statusText.setVisibility(View.VISIBLE);

            if(hasCapturedPage){
                albumButton.setVisibility(View.INVISIBLE);
                shutterButton.setVisibility(View.VISIBLE);
            }else{
                albumButton.setVisibility(View.VISIBLE);
                shutterButton.setVisibility(View.INVISIBLE);
            }
        }
        binding.overlayLayout.setVisibility(View.GONE);
        binding.hintLayout.setVisibility(View.GONE);
        binding.previewFrame.setVisibility(View.GONE);

        Bundle bundle = new Bundle();
        switch (captureMode) {
            case 1: // single
                binding.passportLayout.setVisibility(View.GONE);
                binding.scanLineView.clearAnimation();
                binding.scanLineView.setVisibility(View.GONE);
                doneLayout.setVisibility(View.INVISIBLE);
                bundle.putString("newkey", "Single");
                break;
            case 2: // batch
                binding.passportLayout.setVisibility(View.GONE);
                binding.scanLineView.clearAnimation();
                binding.scanLineView.setVisibility(View.GONE);
                doneLayout.setVisibility(View.VISIBLE);
                bundle.putString("newkey", "Batch");
                break;
            case 3: // ocr
                binding.passportLayout.setVisibility(View.GONE);
                binding.scanLineView.clearAnimation();
                binding.scanLineView.setVisibility(View.GONE);
                doneLayout.setVisibility(View.INVISIBLE);
                bundle.putString("newkey", "OCR");
                break;
            case 4:
                binding.passportLayout.setVisibility(View.GONE);
                binding.scanLineView.clearAnimation();
                binding.scanLineView.setVisibility(View.GONE);
                doneLayout.setVisibility(View.VISIBLE);
                break;
            case 5:
                binding.passportLayout.setVisibility(View.GONE);
                binding.scanLineView.clearAnimation();
                binding.scanLineView.setVisibility(View.GONE);
                doneLayout.setVisibility(View.VISIBLE);
                break;
            case 6:
                binding.passportLayout.setVisibility(View.GONE);
                binding.scanLineView.clearAnimation();
                binding.scanLineView.setVisibility(View.GONE);
                statusText.setVisibility(View.GONE);
                cameraLayout.setVisibility(View.GONE);
                break;
            case 7:
                binding.passportLayout.setVisibility(View.GONE);
                binding.scanLineView.clearAnimation();
                binding.scanLineView.setVisibility(View.GONE);
                doneLayout.setVisibility(View.VISIBLE);
                break;
            case 8:
                binding.passportLayout.setVisibility(View.GONE);
                showHintText(R.string.qr_scan_hint);

                break;
            case 9:
                binding.passportLayout.setVisibility(View.VISIBLE);
                binding.scanLineView.clearAnimation();
                binding.scanLineView.setVisibility(View.GONE);
                binding.passportTip.setVisibility(View.GONE);
                // The passport guide appears only on the first entry to mode 9. The flag is
                // cleared straight away.
                if (appPrefs.getFirstUserCount()) {
                    binding.passportGuide.setVisibility(View.VISIBLE);
                    appPrefs.setFirstUserCount(false);
                } else {
                    binding.passportGuide.setVisibility(View.GONE);
                }
                doneLayout.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }

    }


    static MyApplication getApp(AutoCameraActivity activity) {
        return activity.app;
    }

    static void setPendingCount(AutoCameraActivity activity, int count) {
        activity.pendingCount = count;
    }

    private void cancelAutoCapture() {
        // Cancelling the CountDownTimer stops later onTick and onFinish calls. The progress ring
        // is reset even when no countdown was running.
        if (autoCaptureRunning) {
            autoCaptureRunning = false;
            if (autoCaptureTimer != null) {
                autoCaptureTimer.cancel();
            }
        }
        shutterButton.setProgress(false, 0f);
    }

    private void checkModeTab(boolean isOcr, boolean isBarcode) {
        // OCR takes precedence over barcode. If neither is set, the scan tab is checked.
        if (isOcr) {
            binding.includedPanel.modeGroup.check(R.id.capture_mode_ocr);
        } else if (isBarcode) {
            binding.includedPanel.modeGroup.check(R.id.capture_mode_barcode);
        } else {
            binding.includedPanel.modeGroup.check(R.id.capture_mode_scan);
        }
    }

    static int getPendingCount(AutoCameraActivity activity) {
        return activity.pendingCount;
    }

    static void setCaptureBusy(AutoCameraActivity activity, boolean busy) {
        activity.captureBusy = busy;
    }

    private boolean isQuadAligned(int[] quad, float previewHeight, float previewWidth, int imageHeight) {

        // Each atan term is an edge angle in degrees, using the corner order tl, tr, br, bl at
        // indices 0-7. The cast makes the division floating point, so a vertical edge gives ±90
        // instead of throwing, and a zero-length edge gives NaN, which fails every test below.
        double tempt = ((double) -(quad[3] - quad[1]) / (quad[2] - quad[0]));
        double rect0 = Math.atan(tempt) * 180 / (float) Math.PI;
        double rect1 = Math.atan((double) -(quad[5] - quad[7]) / (quad[4] - quad[6])) * 180 / (float) Math.PI;
        double rect2 = Math.atan((double) -(quad[7] - quad[1]) / (quad[6] - quad[0])) * 180 / (float) Math.PI;
        double rect3 = Math.atan((double) -(quad[5] - quad[3]) / (quad[4] - quad[2])) * 180 / (float) Math.PI;

        Log.v("mtest", "pppp11  take takephoto point  " + quad[0] + "  " + quad[1] + "  " + quad[2] + "  " + quad[3]
                + "  " + quad[4] + "  " + quad[5] + "  " + quad[6] + "  " + quad[7] + " "+previewHeight +"  "+ previewWidth + "   " + imageHeight );
        Log.v("mtest", "aaaaaaatan    " + tempt + "  " + rect0 + "   " + rect1 + "  " + rect2 + "   " + rect3);

        //1.判斷是不是凸四邊形
        boolean isConvex = (quad[0] < quad[2] && quad[1] < quad[7] && quad[3] < quad[5] && quad[4] > quad[6]);
        if (!isConvex) {
            Log.v("mtest", "aaaaaaatan  11");
            return false;
        }
        //2.判斷四邊是否在中心框內
        boolean isCenter = !(quad[0] / previewWidth < 0.03) && !(quad[2] / previewWidth > 0.97) &&
                !(quad[1] / previewHeight < 0.03) && !(quad[3] / previewHeight < 0.03) &&
                !(quad[6] / previewWidth < 0.03) && !(quad[4] / previewWidth > 0.97) &&
                !(quad[7] / previewHeight > 0.97) && !(quad[5] / previewHeight > 0.97);
        if (!isCenter) {
            Log.v("mtest", "aaaaaaatan  22");
            return false;
        }

        //3.判斷四邊的邊形是否滿足角度情況
        boolean isDirection0 = Math.abs(rect0 - rect1) <= 13;
        boolean isDirection1 = Math.abs(Math.abs(rect2) - Math.abs(rect3)) <= 18;
        if (isDirection0 && isDirection1) {
            Log.v("mtest", "aaaaaaatan  33");
            return true;
        }

        // 换一组对边再判断一次
        double tilt2 = Math.atan((double) -(quad[5] - quad[3]) / (quad[4] - quad[2])) * 180 / (float) Math.PI;
        double tilt3 = Math.atan((double) -(quad[7] - quad[1]) / (quad[6] - quad[0])) * 180 / (float) Math.PI;
        double tilt1 = Math.atan((double) -(quad[1] - quad[3]) / (quad[0] - quad[2])) * 180 / (float) Math.PI;
        double tilt4 = Math.atan((double) -(quad[7] - quad[5]) / (quad[6] - quad[4])) * 180 / (float) Math.PI;

        boolean isDirection2 = Math.abs(tilt2 - tilt3) <= 13;
        boolean isDirection3 = Math.abs(Math.abs(tilt1) - Math.abs(tilt4)) <= 18;

        return isDirection2 && isDirection3;
    }

    private void showUnlockBatchPopup() {
        if (!appPrefs.shouldShowUnlockBatch()) {
            return;
        }
        Typeface roboto_medium = AppUtils.getRobotoMedium(this);

        // On a pad the width is fixed at 377dp. Otherwise it is the display width minus 16dp, so
        // 1080px at density 3 gives 1032px.
        int popup_width = app.isPad() ? AppUtils.dpToPx(this, 377) : displayWidth - AppUtils.dpToPx(AutoCameraActivity.this, 16);

        popupWindow = new PopupWindow(this);
        HeaderTextBinding header =HeaderTextBinding.inflate(getLayoutInflater());
        popupWindow.setContentView(header.getRoot());
        popupWindow.setWidth(popup_width);

        header.titleText.setText(getResources().getString(R.string.addfile_unlimitedpages, batchCount + "" ));
        header.valueText.setTypeface(roboto_medium);
        header.subtitleText.setTypeface(roboto_medium);
        // Outside touches do not close the popup, so in this code Keep is the only button that
        // dismisses it. Upgrade opens the subscription screen and leaves the popup open.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(null);
        header.valueText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Map<String, Object> params = new HashMap<>();
                params.put(PopupField.pop_name.name(), "UnlockBatch");
                params.put(PopupField.button_name.name(), "Upgrade");
                params.put(PopupField.pop_id.name(), "UnlockBatch_1");
                PurchasePricing.logEvent(AutoCameraActivity.this.appPrefs, AnalyticsKey.PopClick.name(), params);

                MyApplication.getInstance().setMarketType(PromoKind.batch.name());
                AppUtils.openSubscribeFull(AutoCameraActivity.this,AutoCameraActivity.this.appPrefs, 0, true, 0, PromoKind.batch.name(),true);
            }
        });

        header.titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(capturedPages.size()>0){
                    // The Keep button trims capturedPages to the first captureState entries.
                    // Clearing the subList removes them from the backing list, so captureState
                    // must not exceed the size. Message 6 is sent only when something could have
                    // been removed.
                    capturedPages.subList(getBatchCount(AutoCameraActivity.this), capturedPages.size()).clear();
                    handler.sendEmptyMessage(6);
                }

                Map<String, Object> params = new HashMap<>();
                params.put(PopupField.pop_name.name(), "UnlockBatch");
                params.put(PopupField.button_name.name(), "Keep");
                params.put(PopupField.pop_id.name(), "UnlockBatch_1");
                PurchasePricing.logEvent(AutoCameraActivity.this.appPrefs, AnalyticsKey.PopClick.name(), params);

                getPopupWindow(AutoCameraActivity.this).dismiss();
            }
        });
    }


    static TextView getTitleText(AutoCameraActivity activity) {
        return activity.batchText;
    }

    static void setCurrentDialog(AutoCameraActivity activity, Dialog dialog) {
        activity.captureDialog = dialog;
    }

    private void launchBatchImport() {
        app.setImportSource(EntryPoint.Camera.name());
        app.setImportType(ToolKind.Album.name());
        // Modes 4 and 5 clear the checked items and set autoCrop before the picker opens, so that
        // the import starts fresh.
        if (captureMode == 4 || captureMode == 5) {
            app.clearCheckeditems();
            autoCrop = true;
        }
        galleryImporter.launchPicker(pageAction,addPdfMode,folderId,docId,captureMode,1,baseFrameCount,addPageWhere,addPagePosition,editIndex);
    }

    static boolean getCaptureBusy(AutoCameraActivity activity) {
        return activity.captureBusy;
    }

    static void setUnlockDialog(AutoCameraActivity activity, Dialog dialog) {
        activity.unlockDialog = dialog;
    }

    static String getPageAction(AutoCameraActivity activity) {
        return activity.pageAction;
    }

    static void setRetakeIndex(AutoCameraActivity activity, int index) {
        activity.retakeIndex = index;
    }

    private void updateFlashIcon(boolean isFlashOn) {
        if (isFlashOn) {
            flashIcon.setImageDrawable(flashOnIcon);
        } else {
            flashIcon.setImageDrawable(flashOffIcon);
        }
    }

    static int getSourceIndex(AutoCameraActivity activity) {
        return activity.pendingPosition;
    }

    static void setCameraView(AutoCameraActivity activity, ShapeDrawView view) {
        activity.cameraView = view;
    }

    private void applyFlashMode() {
        try {
            // With no camera, neither the icon nor the torch changes. Any exception thrown by the
            // camera is printed and swallowed, and nothing is rethrown.
            if (camera != null) {
                Camera.Parameters params = camera.getParameters();
                if (torchOn) {
                    actionLayout.setBackgroundResource(R.drawable.action_box_button_pressed);
                    torchIcon.setImageResource(R.mipmap.flash_on);
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                } else {

                    actionLayout.setBackgroundResource(R.drawable.action_box_button_normal);
                    torchIcon.setImageResource(R.mipmap.flash_off);
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);

                }
                camera.setParameters(params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static int getEditIndex(AutoCameraActivity activity) {
        return activity.editIndex;
    }

    static void setPreviewOverlay(AutoCameraActivity activity, AnimatedQuadView overlay) {
        activity.overlayView = overlay;
    }

    private void resolveCropQuad(final int[] quadPoints, Bitmap smallBitmap) {
        // The detected points are in bitmap pixels and are divided by scale to move into the
        // preview's space, where the locked quad lies: the portrait preview is previewHeight wide.
        // For example, a 400-wide bitmap with previewHeight 200 gives scale 2, so (100, 60)
        // becomes (50, 30).
        float scale = (float) smallBitmap.getWidth() / previewHeight;
        // 从四边形报文构建点
        Point tl = new Point((int) (quadPoints[0] / scale), (int) (quadPoints[1] / scale));
        Point tr = new Point((int) (quadPoints[2] / scale), (int) (quadPoints[3] / scale));
        Point br = new Point((int) (quadPoints[4] / scale), (int) (quadPoints[5] / scale));
        Point bl = new Point((int) (quadPoints[6] / scale), (int) (quadPoints[7] / scale));
        CropQuad res = new CropQuad(tl, tr, br, bl);

        // The new quad counts only if both quadStabilizer checks pass.
        boolean rectContains = quadStabilizer.isRectangular(res,true) && quadStabilizer.isWellFormed(res);

        boolean hasmove;
        // With no previous quad, hasmove is false, so while not saving the result always falls
        // back.
        if (document != null) {
            hasmove = res.isNear(document,50);
        } else {
            hasmove = false;
        }


        Log.v("mtest","aaaaaahsamove"+isSaving+" "+rectContains+"  "+hasmove);
        // 未保存且四边形无效或已移动时，退回到上一次的四边形或整张图
        if ((!isSaving) && (!rectContains || !hasmove)) {
            if (rectContains && document != null) {

                quadPoints[0] = (int) (document.getTopLeft().x*scale);
                quadPoints[1] = (int) (document.getTopLeft().y*scale);
                quadPoints[2] = (int) (document.getTopRight().x*scale);
                quadPoints[3] = (int) (document.getTopRight().y*scale);
                quadPoints[4] = (int) (document.getBottomRight().x*scale);
                quadPoints[5] = (int) (document.getBottomRight().y*scale);
                quadPoints[6] = (int) (document.getBottomLeft().x*scale);
                quadPoints[7] = (int) (document.getBottomLeft().y*scale);

            } else {
                // Full-frame corners are listed in the same tl, tr, br, bl order the detector
                // uses.
                quadPoints[0] = 0;
                quadPoints[1] = 0;
                quadPoints[2] = smallBitmap.getWidth();
                quadPoints[3] = 0;
                quadPoints[4] = smallBitmap.getWidth();
                quadPoints[5] = smallBitmap.getHeight();
                quadPoints[6] = 0;
                quadPoints[7] = smallBitmap.getHeight();

            }
        } else {

            // While saving, or when the new quad is valid and near, the detected points are kept.
            // The only exception is an invalid quad or a missing previous one, which gets the full
            // frame. The document field is never updated here.
            if (!rectContains || document == null) {

                quadPoints[0] = 0;
                quadPoints[1] = 0;
                quadPoints[2] = smallBitmap.getWidth();
                quadPoints[3] = 0;
                quadPoints[4] = smallBitmap.getWidth();
                quadPoints[5] = smallBitmap.getHeight();
                quadPoints[6] = 0;
                quadPoints[7] = smallBitmap.getHeight();


            }
        }

    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // The vibrator service can be missing, and in that case the call is skipped.
        if (vibrator != null) {
            vibrator.vibrate(10L);
        }
    }

    static RelativeLayout getThumbnailLayout(AutoCameraActivity activity) {
        return activity.thumbnailLayout;
    }

    static void setFrameCount(AutoCameraActivity activity, int frameCount) {
        activity.frameCount = frameCount;
    }

    private void showDetectedObjects(Bitmap bitmap) {
        int containerHeight = binding.previewContainer.getHeight();
        int containerWidth = binding.previewContainer.getWidth();
        int imageHeight = bitmap.getHeight();
        int imageWidth = bitmap.getWidth();
        float bitmapHeight = imageHeight;
        float bitmapWidth = imageWidth;
        // The smaller of the two ratios fits the whole bitmap inside the container and keeps its
        // aspect. For example, a 1080x1920 container and a 3000x4000 bitmap give min(0.36, 0.48) =
        // 0.36, so the overlay is 1080x1440.
        float min = Math.min(containerHeight * 1.0F / bitmapHeight, containerWidth * 1.0F / bitmapWidth);
        float scaledHeight = bitmapHeight * min;
        float scaledWidth = bitmapWidth * min;
        // Detection runs on the calling thread. Only the view updates are posted to the UI thread.
        Set objects = new HashSet<>();
        objects.addAll(ObjectDetector.getInstance(this, currentTab)
                .detect(bitmap, (int) scaledHeight, (int) scaledWidth));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (AutoCameraActivity.this.loadingDialog != null
                        && AutoCameraActivity.this.loadingDialog.isShowing()) {
                    AutoCameraActivity.this.loadingDialog.dismiss();
                }
                ViewGroup.LayoutParams layoutParams = AutoCameraActivity.getBinding(AutoCameraActivity.this)
                        .objectOverlay.getLayoutParams();
                layoutParams.height = (int) scaledHeight;
                layoutParams.width = (int) scaledWidth;
                AutoCameraActivity.getBinding(AutoCameraActivity.this).objectOverlay.setLayoutParams(layoutParams);
                AutoCameraActivity.getBinding(AutoCameraActivity.this).objectOverlay.setBitmap(bitmap);
                AutoCameraActivity.getBinding(AutoCameraActivity.this).objectLayout.setVisibility(View.VISIBLE);
                AutoCameraActivity.getBinding(AutoCameraActivity.this).objectOverlay.setObjects(bitmap, objects);
                AutoCameraActivity.getBinding(AutoCameraActivity.this).objectCountLayout.setVisibility(View.VISIBLE);
                AutoCameraActivity.getBinding(AutoCameraActivity.this).captureLayout.setVisibility(View.GONE);
                AutoCameraActivity.getBinding(AutoCameraActivity.this).bottomLayout.setVisibility(View.INVISIBLE);
                AutoCameraActivity.getBinding(AutoCameraActivity.this).confirmButton.setVisibility(View.VISIBLE);
                AutoCameraActivity.getBinding(AutoCameraActivity.this).cancelButton.setVisibility(View.VISIBLE);
                AutoCameraActivity.getBinding(AutoCameraActivity.this).objectCountText.setText("" + objects.size());
                if (objects.size() > 0) {
                    // The count tip is shown only the first time objects are found
                    if (AutoCameraActivity.this.appPrefs.shouldShowCountTip()) {
                        AutoCameraActivity.this.appPrefs.setShowCountTip(false);
                        AutoCameraActivity.getBinding(AutoCameraActivity.this).objectCountLayout
                                .setBackground(AutoCameraActivity.this.getResources().getDrawable(2131231188));
                        AutoCameraActivity.getBinding(AutoCameraActivity.this).countTipView.setVisibility(View.VISIBLE);
                    }
                    // If any objects are found, the method returns here and the "nothing found"
                    // dialog below is skipped.
                    return;
                }
                // This dialog is reached only when the detector returned no objects.
                AutoCameraActivity.callShowMessageDialog(AutoCameraActivity.this, AutoCameraActivity.this.getResources().getString(2131888297),
                        AutoCameraActivity.this.getResources().getString(2131886732));
            }
        });
    }

    private void applyRoundedBackground() {
        int radius = ViewUtils.dpToPx(appContext, 100.0F);
        int color = appContext.getResources().getColor(2131099752);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        float cornerRadius = radius;
        // All eight values are equal, so each corner gets the same x and y radius of 100dp.
        drawable.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                cornerRadius, cornerRadius, cornerRadius, cornerRadius});
        bottomControls.setBackground(drawable);
    }

    static Camera.PreviewCallback getPreviewCallback(AutoCameraActivity activity) {
        return activity.previewCallback;
    }

    static void setLastFrameTime(AutoCameraActivity activity, long time) {
        activity.lastFrameTime = time;
    }

    private Dialog createTipDialog(String title, String message) {
        AlertDialogBinding dialogBinding = AlertDialogBinding.inflate(getLayoutInflater());
        Dialog dialog = new Dialog(this, 2131952775);
        dialog.setContentView(dialogBinding.getRoot());
        // The dialog is shown before its text and window size are set. Its width is a share of
        // displayWidth: 60% on tablets and 75% otherwise. For example, 1080 gives 810 on a phone.
        dialog.show();
        dialogBinding.titleText.setText(title);
        dialogBinding.messageText.setText(message);
        dialogBinding.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        double width;
        double ratio;
        if (app.isPad()) {
            width = displayWidth;
            ratio = 0.6;
        } else {
            width = displayWidth;
            ratio = 0.75;
        }
        attributes.width = (int) (width * ratio);
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        window.setBackgroundDrawableResource(2131231219);
        return dialog;
    }

    private void setDetectionListener() {
        quadStabilizer.setListener(new PlanInfo.QuadListener() {
            @Override
            public void onLost() {
                // The listener is called off the UI thread, so every view change is posted with
                // runOnUiThread.
                AutoCameraActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AutoCameraActivity.getHintView(AutoCameraActivity.this)
                                .setText(AutoCameraActivity.this.getResources().getString(2131886611));
                        AutoCameraActivity.callCancelAutoCapture(AutoCameraActivity.this);
                    }
                });
            }

            @Override
            public void onQuadLocked(CropQuad quad) {
                AutoCameraActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CropQuad current = quad;
                        // A null quad is ignored, and the previous scan data is kept.
                        if (current != null) {
                            AutoCameraActivity.setDocument(AutoCameraActivity.this, current);
                            AutoCameraActivity.this.onQuadDetected(quad);
                        }
                    }
                });
            }

            @Override
            public void onStatus(int status) {
                AutoCameraActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int code = status;
                        // Codes 1, 2 and 3 each set their own hint. Any other code leaves the text
                        // as it is, but still clears the scan data and cancels auto capture.
                        if (code == 1) {
                            AutoCameraActivity.getHintView(AutoCameraActivity.this)
                                    .setText(AutoCameraActivity.this.getResources().getString(2131886611));
                        } else if (code == 2) {
                            AutoCameraActivity.getHintView(AutoCameraActivity.this)
                                    .setText(AutoCameraActivity.this.getResources().getString(2131886191));
                        } else if (code == 3) {
                            AutoCameraActivity.getHintView(AutoCameraActivity.this)
                                    .setText(AutoCameraActivity.this.getResources().getString(2131887321));
                        }
                        AutoCameraActivity.setDocument(AutoCameraActivity.this, null);
                        AutoCameraActivity.callCancelAutoCapture(AutoCameraActivity.this);
                        // This runs for every status code, after the scan data has been cleared.
                        AutoCameraActivity.this.onScanError();
                    }
                });
            }
        });
    }

    static RoundImageView getThumbnailView(AutoCameraActivity activity) {
        return activity.thumbnailView;
    }

    static void setLastCaptureTime(AutoCameraActivity activity, long time) {
        activity.lastCaptureTime = time;
    }

    // Orders the corners as top-left, top-right, bottom-right, bottom-left after clamping them to the image
    private void sortCorners(int[] corners, int maxX, int maxY) {
        Point point = new Point(corners[0], corners[1]);
        Point point1 = new Point(corners[2], corners[3]);
        Point point2 = new Point(corners[4], corners[5]);
        Point point3 = new Point(corners[6], corners[7]);
        // Each coordinate is clamped to [0, maxX] or [0, maxY] before sorting, so a corner outside
        // the image lands on its edge. With maxX 719, an x of -12 becomes 0 and an x of 800
        // becomes 719.
        point.x = Math.min(point.x = Math.max(point.x, 0), maxX);
        point.y = Math.min(point.y = Math.max(point.y, 0), maxY);
        point1.x = Math.min(point1.x = Math.max(point1.x, 0), maxX);
        point1.y = Math.min(point1.y = Math.max(point1.y, 0), maxY);
        point2.x = Math.min(point2.x = Math.max(point2.x, 0), maxX);
        point2.y = Math.min(point2.y = Math.max(point2.y, 0), maxY);
        point3.x = Math.min(point3.x = Math.max(point3.x, 0), maxX);
        point3.y = Math.min(point3.y = Math.max(point3.y, 0), maxY);
        ArrayList list = new ArrayList<>();
        list.add(point);
        list.add(point1);
        // The list holds the input corners in the order 0, 1, 3, 2. When two y values tie, the
        // strict comparisons below keep the earlier entry, so this order decides the result.
        list.add(point3);
        list.add(point2);
        new Point();
        new Point();
        new Point();
        new Point();
        Point topFirst = (Point) list.get(0);
        int topFirstIndex = 0;
        // The two corners with the smallest y are taken as the top pair. The remaining two form
        // the bottom pair.
        for (int i = 1; i < 4; i++) {
            if (topFirst.y > ((Point) list.get(i)).y) {
                topFirst = (Point) list.get(i);
                topFirstIndex = i;
            }
        }
        list.remove(topFirstIndex);
        Point topSecond = (Point) list.get(0);
        int topSecondIndex = 0;
        for (int i = 1; i < 3; i++) {
            if (topSecond.y > ((Point) list.get(i)).y) {
                topSecond = (Point) list.get(i);
                topSecondIndex = i;
            }
        }
        list.remove(topSecondIndex);
        Point bottomFirst = (Point) list.get(0);
        Point bottomSecond = (Point) list.get(1);
        // On equal x the pair is swapped, so the top-left slot gets the corner from the second
        // search.
        if (topFirst.x >= topSecond.x) {
            Point temp = topSecond;
            topSecond = topFirst;
            topFirst = temp;
        }
        // The bottom pair is ordered right first, then left. Slots 4 and 5 hold bottom-right and
        // slots 6 and 7 hold bottom-left.
        if (bottomFirst.x < bottomSecond.x) {
            Point temp = bottomFirst;
            bottomFirst = bottomSecond;
            bottomSecond = temp;
        }
        corners[0] = topFirst.x;
        corners[1] = topFirst.y;
        corners[2] = topSecond.x;
        corners[3] = topSecond.y;
        corners[4] = bottomFirst.x;
        corners[5] = bottomFirst.y;
        corners[6] = bottomSecond.x;
        corners[7] = bottomSecond.y;
    }

    /**
     * The divider is visible only when both visible and gridOn are true. In every other case it
     * is hidden, and a null divider is ignored.
     */
    private void updateGridVisibility(boolean visible) {
        if (visible) {
            if (gridOn) {
                View dividerView = this.dividerView;
                if (dividerView != null) {
                    dividerView.setVisibility(View.VISIBLE);
                    return;
                }
            } else {
                View dividerView = this.dividerView;
                if (dividerView != null) {
                    dividerView.setVisibility(View.GONE);
                    return;
                }
            }
        } else {
            View dividerView = this.dividerView;
            if (dividerView != null) {
                dividerView.setVisibility(View.GONE);
            }
        }
    }

    static int getBaseFrameCount(AutoCameraActivity activity) {
        return activity.baseFrameCount;
    }

    static ImageView getFlashIcon(AutoCameraActivity activity) {
        return activity.flashIcon;
    }

    static void callTakeAutoPhoto(AutoCameraActivity activity) {
        activity.takeAutoPhoto();
    }

    private void decodeQrCode(byte[] data) {
        // While the result bar is shown, frames are not decoded, so a found code is not decoded
        // again. Otherwise each call starts a new thread.
        if (!modeBar.isShown()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String results = AutoCameraActivity.this.cameraSettings.decode(data);
                    // Null or empty results are ignored and the preview keeps running.
                    if (results != null && !results.equals("")) {
                        AutoCameraActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The preview is stopped and the shutter disabled so the shown
                                // result stays until the user leaves the result bar.
                                AutoCameraActivity.stopCameraPreview(AutoCameraActivity.this);
                                AutoCameraActivity.this.modeBar.setVisibility(View.VISIBLE);
                                AutoCameraActivity.this.actionLayout.setVisibility(View.GONE);
                                AutoCameraActivity.this.resultText.setText(results);
                                // This is a substring match, so the done action also appears for
                                // text that contains "http" anywhere.
                                if (results.contains("http")) {
                                    AutoCameraActivity.this.doneText.setVisibility(View.VISIBLE);
                                } else {
                                    AutoCameraActivity.this.doneText.setVisibility(View.GONE);
                                }
                                AccountDialogs.logEvent(AnalyticsEvent.scan_qr.name(),
                                        AutoCameraActivity.this.appContext);
                                AutoCameraActivity.this.setShutterEnabled(false);
                            }
                        });
                    }
                }
            }).start();
        }
    }

    private void switchToQrMode() {
        // Selecting QR mode again does nothing, so the toast appears only on an actual mode
        // change. Gravity.CENTER centres it.
        if (captureMode != 3) {
            captureMode = 3;
            refreshModeUi();
            new ToastBuilder(appContext, 2131887486, Toast.LENGTH_LONG).setGravity(Gravity.CENTER).show();
        }
    }

    static String getAddPageWhere(AutoCameraActivity activity) {
        return activity.addPageWhere;
    }

    static int getPictureCount(AutoCameraActivity activity) {
        return activity.batchCount;
    }

    static void callUpdateCaptureUi(AutoCameraActivity activity, boolean show, boolean animate) {
        activity.updateCaptureUi(show, animate);
    }

    private void processPreviewFrame(byte[] data, Camera camera, int cameraOrientation) {
        // Frames that arrive while a task is marked as cropping are dropped rather than queued. At
        // most one analysis runs per completed detection.
        if (!this.isCropping) {
            // A task already waiting in frameQueue is reused. Otherwise a new task is built. The
            // queue's capacity is 1.
            Runnable processingTask = (Runnable) this.frameQueue.poll();
            if (processingTask == null) {
                processingTask = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (!AutoCameraActivity.this.busy
                                    && !AutoCameraActivity.getCaptureBusy(AutoCameraActivity.this)
                                    && !AutoCameraActivity.getCapturing2(AutoCameraActivity.this)) {
                                // The flag is set here on the worker thread. It is cleared on both
                                // the success path and the exception path, so a failed frame never
                                // blocks later ones.
                                AutoCameraActivity.this.isCropping = true;
                                Camera.Size previewSize = AutoCameraActivity.this.camera.getParameters().getPreviewSize();
                                // Format 17 is ImageFormat.NV21, the default camera preview
                                // format. The width and height must match the current preview
                                // size, or the buffer is read wrongly.
                                YuvImage yuvImage = new YuvImage(AutoCameraActivity.this.frameData, 17,
                                        previewSize.width, previewSize.height, null);
                                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                                yuvImage.compressToJpeg(new Rect(0, 0, previewSize.width, previewSize.height), 80,
                                        outputStream);
                                Bitmap previewBitmap = BitmapFactory.decodeByteArray(outputStream.toByteArray(), 0,
                                        outputStream.size());
                                outputStream.close();
                                Timestamp timestamp = new Timestamp(System.currentTimeMillis());
                                String timeStampString = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US)
                                        .format(timestamp);
                                // The detector reads its input from a file path. The processed
                                // frame is written to a timestamped .temp file and deleted once
                                // the corners have been read.
                                File file = new File(AutoCameraActivity.getImageFile(AutoCameraActivity.this).getPath()
                                        + "/" + timeStampString + ".temp");
                                OutputStream os = new BufferedOutputStream(new FileOutputStream(file));
                                Bitmap processedBitmap = BitmapTools.resizeForDetection(previewBitmap);
                                Bitmap croppedBitmap = AutoCameraActivity.this.cornerDetector
                                        .process(processedBitmap);
                                croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 85, os);
                                os.flush();
                                os.close();
                                int[] scanValue = LibImgFun.ImgFunInt(file.getPath());
                                processedBitmap.recycle();
                                croppedBitmap.recycle();
                                file.delete();
                                // Corners come back for a 250px-wide image; scale them up and rotate into preview coordinates
                                float widthRatio = previewBitmap.getWidth() / 250.0F;
                                for (int i = 0; i < 8; i++) {
                                    scanValue[i] = (int) (scanValue[i] * widthRatio);
                                }
                                int[] newCoords = new int[8];
                                float previewHeight = previewBitmap.getHeight();
                                float previewWidth = previewBitmap.getWidth();
                                // Each corner (x, y) maps to (previewHeight - y, x), which turns
                                // the landscape preview into portrait coordinates. Corner 3
                                // becomes the first point, and the others follow in order. With a
                                // height of 720, the corner (512, 100) becomes (620, 512).
                                newCoords[0] = (int) (previewHeight - scanValue[7]);
                                newCoords[1] = scanValue[6];
                                newCoords[2] = (int) (previewHeight - scanValue[1]);
                                newCoords[3] = scanValue[0];
                                newCoords[4] = (int) (previewHeight - scanValue[3]);
                                newCoords[5] = scanValue[2];
                                newCoords[6] = (int) (previewHeight - scanValue[5]);
                                newCoords[7] = scanValue[4];
                                // Height is passed before width because in rotated coordinates the
                                // frame is previewHeight wide and previewWidth tall.
                                AutoCameraActivity.getOverlayView(AutoCameraActivity.this)
                                        .setFrameSize(previewHeight, previewWidth);
                                AutoCameraActivity.getQuadStabilizer(AutoCameraActivity.this)
                                        .setScale(previewHeight, previewWidth);
                                Point topLeft = new Point(newCoords[0], newCoords[1]);
                                Point topRight = new Point(newCoords[2], newCoords[3]);
                                Point bottomRight = new Point(newCoords[4], newCoords[5]);
                                Point bottomLeft = new Point(newCoords[6], newCoords[7]);
                                CropQuad quad = new CropQuad(topLeft, topRight, bottomRight, bottomLeft);
                                AutoCameraActivity.getQuadStabilizer(AutoCameraActivity.this).onQuad(quad);
                                AutoCameraActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The count view is shown only while auto capture is on
                                        // and the picture mode is below 3.
                                        if (AutoCameraActivity.isAutoCaptureEnabled(AutoCameraActivity.this)
                                                && AutoCameraActivity.getCameraMode(AutoCameraActivity.this) < 3) {
                                            AutoCameraActivity.getHintView(AutoCameraActivity.this)
                                                    .setVisibility(View.VISIBLE);
                                        }
                                    }
                                });
                                AutoCameraActivity.this.isCropping = false;
                                return;
                            }
                        } catch (Exception e) {
                            AutoCameraActivity.this.isCropping = false;
                        }
                    }
                };
            }
            executor.execute(processingTask);
        }
    }

    static boolean getCapturing2(AutoCameraActivity activity) {
        return activity.isCapturing2;
    }

    static Dialog getCaptureDialog(AutoCameraActivity activity) {
        return activity.captureDialog;
    }

    static void callCancelAutoCapture(AutoCameraActivity activity) {
        activity.cancelAutoCapture();
    }

    // 把识别结果（题目、解题步骤和图像步骤）绘制成一张图片
    private Bitmap renderMathResultBitmap(String json) {
        float bitmapWidth = displayWidth - AdUtils.dpToPx(this, 16.0F) * 2;
        float paddingH = AdUtils.dpToPx(this, 16.0F);
        float paddingV = AdUtils.dpToPx(this, 24.0F);
        float gap = AdUtils.dpToPx(this, 8.0F);
        Typeface typeface = AdUtils.getRobotoMedium(this);
        Paint paint = new TextPaint();
        paint.setTextSize(getResources().getDimension(2131166042));
        paint.setColor(Color.rgb(102, 102, 102));
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setTypeface(typeface);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float textHeight = fontMetrics.descent - fontMetrics.ascent;
        MathResult result = JsonUtils.fromJson(json, MathResult.class);
        String input = result.getInput();
        float contentWidth = bitmapWidth - paddingH * 2.0F;
        int contentWidthPx = (int) contentWidth;
        Bitmap inputBitmap = BitmapTools.renderLatexBitmap(this, input, contentWidthPx, getResources().getDimension(2131166045));
        // Header block: 2*paddingV, one title line, the input formula and 3*gap. The drawing pass
        // spends the same: textHeight + gap before the input and 2*gap after it.
        float totalHeight = paddingV * 2.0F + textHeight + inputBitmap.getHeight() + 3.0F * gap;
        ArrayList<Solution> solutionSteps = result.getSolutionSteps();
        // A null list drops the whole section. An empty list still adds its heading, costing
        // textHeight + 2*gap.
        if (solutionSteps != null) {
            totalHeight = totalHeight + textHeight + gap * 2.0F;
            for (Solution solution : solutionSteps) {
                String latex = solution.getLatex();
                String image_url = solution.getImage_url();
                if (!TextUtils.isEmpty(latex)) {
                    Bitmap stepBitmap = BitmapTools.renderLatexBitmap(this, latex, contentWidthPx, getResources().getDimension(2131166045));
                    if (stepBitmap != null) {
                        app.addBitmapToMemoryCache(this, latex, stepBitmap);
                        totalHeight = totalHeight + stepBitmap.getHeight() + gap;
                    }
                }
                if (!TextUtils.isEmpty(image_url)) {
                    Bitmap stepBitmap = BitmapTools.loadBitmapFromUrl(image_url);
                    if (stepBitmap != null) {
                        app.addBitmapToMemoryCache(this, image_url, stepBitmap);
                        // Images are scaled to fill the content width. For example, a 444 px wide
                        // image at contentWidth 888 gets scale 2, so 300 px of height counts as
                        // 600.
                        float scale = contentWidth / stepBitmap.getWidth();
                        totalHeight = totalHeight + stepBitmap.getHeight() * scale + gap;
                    }
                }
            }
        }
        ArrayList<Solution> graphSteps = result.getGraphSteps();
        if (graphSteps != null) {
            totalHeight = totalHeight + textHeight + gap * 2.0F;
            for (Solution solution : graphSteps) {
                String latex = solution.getLatex();
                String image_url = solution.getImage_url();
                if (!TextUtils.isEmpty(latex)) {
                    Bitmap stepBitmap = BitmapTools.renderLatexBitmap(this, latex, contentWidthPx, getResources().getDimension(2131166045));
                    if (stepBitmap != null) {
                        app.addBitmapToMemoryCache(this, latex, stepBitmap);
                        totalHeight = totalHeight + stepBitmap.getHeight() + gap;
                    }
                }
                if (!TextUtils.isEmpty(image_url)) {
                    Bitmap stepBitmap = BitmapTools.loadBitmapFromUrl(image_url);
                    if (stepBitmap != null) {
                        app.addBitmapToMemoryCache(this, image_url, stepBitmap);
                        float scale = contentWidth / stepBitmap.getWidth();
                        totalHeight = totalHeight + stepBitmap.getHeight() * scale + gap;
                    }
                }
            }
        }
        // The height is truncated to int. RGB_565 has no alpha and uses 2 bytes per pixel, so the
        // canvas is filled white before drawing.
        Bitmap resultBitmap = Bitmap.createBitmap((int) bitmapWidth, (int) totalHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(resultBitmap);
        canvas.drawColor(Color.rgb(255, 255, 255));
        // Every section moves the origin down with translate. restore() undoes all of it before
        // the bitmap is returned.
        canvas.save();
        canvas.translate(paddingH, paddingV);
        // The baseline sits at textHeight, so the whole ascent of the title lies inside the padded
        // area.
        canvas.drawText(getResources().getString(2131886772), 0.0F, textHeight, paint);
        canvas.translate(0.0F, textHeight + gap);
        canvas.drawBitmap(inputBitmap, 0.0F, 0.0F, paint);
        float inputHeight = inputBitmap.getHeight();
        float sectionGap = gap * 2.0F;
        canvas.translate(0.0F, inputHeight + sectionGap);
        paint.setStrokeWidth(getResources().getDimension(2131165338));
        paint.setColor(Color.rgb(238, 238, 238));
        canvas.drawLine(0.0F, 0.0F, contentWidth, 0.0F, paint);
        paint.setColor(Color.rgb(102, 102, 102));
        if (solutionSteps != null) {
            // The section heading costs sectionGap + textHeight, which matches the textHeight +
            // 2*gap added while measuring.
            canvas.translate(0.0F, sectionGap);
            canvas.drawText(getResources().getString(2131888136), 0.0F, textHeight, paint);
            canvas.translate(0.0F, textHeight);
            for (Solution solution : solutionSteps) {
                String latex = solution.getLatex();
                String image_url = solution.getImage_url();
                if (!TextUtils.isEmpty(latex)) {
                    canvas.translate(0.0F, gap);
                    // If the cached bitmap is gone, the step is rendered again with the same width
                    // and text size used while measuring.
                    Bitmap stepBitmap = app.getBitmapFromMemCache(latex).getBitmap();
                    if (stepBitmap == null) {
                        stepBitmap = BitmapTools.renderLatexBitmap(this, latex, contentWidthPx, getResources().getDimension(2131166045));
                    }
                    canvas.drawBitmap(stepBitmap, 0.0F, 0.0F, paint);
                    canvas.translate(0.0F, stepBitmap.getHeight());
                    // Each entry is dropped from the cache and recycled as soon as it is drawn.
                    app.removeFromMemoryCache(latex);
                    stepBitmap.recycle();
                }
                if (!TextUtils.isEmpty(image_url)) {
                    // Unlike formulas, an image missing from the cache is skipped here, with no
                    // gap, rather than loaded again.
                    Bitmap stepBitmap = app.getBitmapFromMemCache(image_url).getBitmap();
                    if (stepBitmap != null) {
                        canvas.translate(0.0F, gap);
                        float scale = contentWidth / stepBitmap.getWidth();
                        Matrix matrix = new Matrix();
                        matrix.postScale(scale, scale);
                        Bitmap scaledBitmap = Bitmap.createBitmap(stepBitmap, 0, 0, stepBitmap.getWidth(), stepBitmap.getHeight(),
                                matrix, true);
                        canvas.drawBitmap(scaledBitmap, 0.0F, 0.0F, paint);
                        canvas.translate(0.0F, scaledBitmap.getHeight());
                        app.removeFromMemoryCache(image_url);
                        scaledBitmap.recycle();
                    }
                }
            }
        }
        if (graphSteps != null) {
            canvas.translate(0.0F, sectionGap);
            canvas.drawText(getResources().getString(2131886980), 0.0F, textHeight, paint);
            canvas.translate(0.0F, textHeight);
            for (Solution solution : graphSteps) {
                String latex = solution.getLatex();
                String image_url = solution.getImage_url();
                if (!TextUtils.isEmpty(latex)) {
                    canvas.translate(0.0F, gap);
                    Bitmap stepBitmap = app.getBitmapFromMemCache(latex).getBitmap();
                    if (stepBitmap == null) {
                        stepBitmap = BitmapTools.renderLatexBitmap(this, latex, contentWidthPx, getResources().getDimension(2131166045));
                    }
                    canvas.drawBitmap(stepBitmap, 0.0F, 0.0F, paint);
                    canvas.translate(0.0F, stepBitmap.getHeight());
                    app.removeFromMemoryCache(latex);
                    stepBitmap.recycle();
                }
                if (!TextUtils.isEmpty(image_url)) {
                    Bitmap stepBitmap = app.getBitmapFromMemCache(image_url).getBitmap();
                    if (stepBitmap != null) {
                        canvas.translate(0.0F, gap);
                        float scale = contentWidth / stepBitmap.getWidth();
                        Matrix matrix = new Matrix();
                        matrix.postScale(scale, scale);
                        Bitmap scaledBitmap = Bitmap.createBitmap(stepBitmap, 0, 0, stepBitmap.getWidth(), stepBitmap.getHeight(),
                                matrix, true);
                        canvas.drawBitmap(scaledBitmap, 0.0F, 0.0F, paint);
                        canvas.translate(0.0F, scaledBitmap.getHeight());
                        app.removeFromMemoryCache(image_url);
                        scaledBitmap.recycle();
                    }
                }
            }
        }
        canvas.restore();
        return resultBitmap;
    }

    /**
     * The popup is shown only if it exists and is not already on screen. The PopShow event is
     * logged just before showing it.
     */
    private void showUnlockPopup() {
        PopupWindow window = popupWindow;
        if (window != null && !window.isShowing()) {
            try {
                Map<String, String> params = new HashMap<>();
                params.put(PopupTrigger.pop_name.name(), "UnlockBatch");
                PurchasePricing.logEvent( appPrefs, AnalyticsKey.PopShow.name(), params);
                // It is placed below the bottom bar, 6 dp lower, with the status bar height added.
                float top = binding.bottomBar.getHeight() + AdUtils.dpToPx(this, 6.0F) + getStatusBarHeight();
                popupWindow.showAtLocation(binding.statusLayoutB, Gravity.TOP | Gravity.CENTER, 0, (int) top);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Static bridges like this one expose private fields and methods of the given activity without
     * changing their visibility.
     */
    static PopupWindow getPopupWindow(AutoCameraActivity activity) {
        return activity.popupWindow;
    }

    static Dialog getProgressDialog(AutoCameraActivity activity) {
        return activity.progressDialog;
    }

    static boolean callIsQuadAligned(AutoCameraActivity activity, int[] points, float previewW, float previewH, int orientation) {
        return activity.isQuadAligned(points, previewW, previewH, orientation);
    }

    private void onQuadDetected(CropQuad quad) {
        // Detections are ignored while a capture is busy or when no quad was found.
        if (!captureBusy && quad != null) {
            int x1 = quad.getTopLeft().x;
            int y1 = quad.getTopLeft().y;
            int x2 = quad.getTopRight().x;
            int y2 = quad.getTopRight().y;
            int x3 = quad.getBottomRight().x;
            int y3 = quad.getBottomRight().y;
            int x4 = quad.getBottomLeft().x;
            int y4 = quad.getBottomLeft().y;
            // Only the first detection after auto capture stops shows the hint and starts it
            // again. Later ones only move the overlay.
            if (!autoCaptureRunning) {
                hintView.setText(getResources().getString(2131887030));
                startAutoCapture();
            }
            AnimatedQuadView quadView = overlayView;
            if (quadView != null) {
                quadView.setQuad(quad);
            }
        }
    }

    private void setFlashIcon(boolean flashCapability) {
        if (flashCapability) {
            Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.cam_flash_auto, null);
            // setCompoundDrawables uses the drawable's current bounds, so they must be set first
            // or nothing is drawn.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // The flash option panel is shown only when the camera reports flash support.
            binding.panelLayoutC.setVisibility(View.VISIBLE);
            binding.statusLabel.setCompoundDrawables(null, null, null, drawable);
        } else {
            Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.cam_no_flash, null);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            binding.panelLayoutC.setVisibility(View.GONE);
            binding.statusLabel.setCompoundDrawables(null, null, null, drawable);
        }
    }

    static boolean isAutoCaptureEnabled(AutoCameraActivity activity) {
        return activity.autoCaptureEnabled;
    }

    static int getColorDirection(AutoCameraActivity activity) {
        return activity.colorDirection;
    }

    static void callRestartDetection(AutoCameraActivity activity) {
        activity.restartDetection();
    }

    private void showErrorDialog(String title, String message) {
        // The reset runs on every dismissal of the message dialog, whatever way it is closed.
        createTipDialog(title, message).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setMathBean(AutoCameraActivity.this, null);
                binding.hintText.setVisibility(View.GONE);
                binding.leftLayout.setVisibility(View.GONE);
                binding.topRectView.setScalable(true);
                restartPreviewFor(AutoCameraActivity.this);
                handler.sendEmptyMessage(2);
            }
        });
    }

    static int getBatchCount(AutoCameraActivity activity) {
        return activity.batchCount;
    }

    static ShapeDrawView getCameraView(AutoCameraActivity activity) {
        return activity.cameraView;
    }

    static void callResolveCropQuad(AutoCameraActivity activity, int[] points, Bitmap previewBitmap) {
        activity.resolveCropQuad(points, previewBitmap);
    }

    private void showLatexPreview(String latex) {
        // The formula preview is rendered 104 dp narrower than the display.
        int w = displayWidth - AdUtils.dpToPx(this, 104.0F);
        Bitmap bitmap = BitmapTools.renderLatexBitmap(this, latex, w, getResources().getDimension(R.dimen.dp_18));
        // An empty string, a null bitmap or a zero-width bitmap all count as a failed recognition.
        if (TextUtils.isEmpty(latex) || bitmap == null || bitmap.getWidth() == 0) {
            showErrorDialog(getResources().getString(R.string.error), getResources().getString(R.string.formula_recognition_failure));
        } else {
            // The preview box sits 16 dp below the frame and stops 16 dp above rightLayout. It is
            // as tall as the formula plus 32 dp, but never taller than that space. For example,
            // with topY 1048, rightLayout at 1600 and 16 dp = 48 px, the space is 504. A 300 px
            // formula then asks for 396 and gets 396.
            float topY = binding.topRectView.getRectBottom() + binding.topRectView.getTop() + AdUtils.dpToPx(this, 16.0F);
            float availableHeight = binding.rightLayout.getY() - AdUtils.dpToPx(this, 16.0F) - topY;
            float desiredHeight = bitmap.getHeight() + AdUtils.dpToPx(this, 32.0F);
            float finalHeight = Math.min(availableHeight, desiredHeight);

            ViewGroup.LayoutParams lp = binding.leftLayout.getLayoutParams();
            lp.height = (int) finalHeight;
            binding.leftLayout.setLayoutParams(lp);
            binding.leftLayout.setY(topY);
            binding.leftLayout.setVisibility(View.VISIBLE);
            binding.hintText.setVisibility(View.VISIBLE);
            binding.leftIcon.setImageBitmap(bitmap);
            // Closing the preview runs the same reset as dismissing the error dialog: clear the
            // bean, hide the preview, make the frame scalable, release the camera and send message
            // 2. The two must stay in step.
            binding.rightIcon.setOnClickListener(v -> {
                setMathBean(AutoCameraActivity.this, null);
                binding.leftLayout.setVisibility(View.GONE);
                binding.hintText.setVisibility(View.GONE);
                binding.topRectView.setScalable(true);
                bitmap.recycle();
                restartPreviewFor(AutoCameraActivity.this);
                handler.sendEmptyMessage(2);
            });
        }
    }

    static CameraBinding getBinding(AutoCameraActivity activity) {
        return activity.binding;
    }

    static AnimatedQuadView getOverlayView(AutoCameraActivity activity) {
        return activity.overlayView;
    }

    static void callProcessCapturedBitmap(AutoCameraActivity activity, Bitmap bitmap) {
        activity.processCapturedBitmap(bitmap);
    }

    /**
     * The dialog cannot be cancelled by the user. The icon spins around its own center once every
     * 2 seconds, endlessly.
     */
    private void showLoadingDialog(String message) {
        DialogLoadingBinding loadingBinding = DialogLoadingBinding.inflate(getLayoutInflater());
        loadingDialog = new Dialog(this, 2131952775);
        loadingDialog.setContentView(loadingBinding.getRoot());
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        loadingBinding.loadingText.setText(message);
        Animation rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(2000);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        loadingBinding.loadingIcon.setAnimation(rotateAnimation);
        // The window size is set after show(), so the dialog wraps its content.
        Window window = loadingDialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        window.setBackgroundDrawableResource(2131231215);
    }

    static GifImageView getGifView(AutoCameraActivity activity) {
        return activity.gifView;
    }

    static int getCameraFacing(AutoCameraActivity activity) {
        return activity.cameraFacing;
    }

    static Dialog callShowMessageDialog(AutoCameraActivity activity, String title, String message) {
        return activity.createTipDialog(title, message);
    }

    // 按取景框在屏幕上的位置裁剪拍到的图片
    private Bitmap cropToRect(byte[] data) {
        Bitmap bitmap = decodeBytes(data);
        float scale = bitmap.getWidth() / (displayWidth * 1.0F);
        float rectWidth = topRectView.getRectWidth() * scale;
        float rectHeight = topRectView.getRectHeight() * scale;
        return Bitmap.createBitmap(bitmap, (int) (topRectView.getRectLeft() * scale), (int) (topRectView.getRectTop() * scale),
                (int) rectWidth, (int) rectHeight);
    }

    // 提示文字，每次显示之后2秒再隐藏
    private void showHintText(int resId) {
        binding.leftText.setText(resId);

        binding.leftText.setVisibility(View.VISIBLE);
        // If an earlier hint is still fading, reset() restarts its 2-second timer. When the
        // animation ends it is cleared, so the next call builds a new one.
        Animation hintViewAnimation = binding.leftText.getAnimation();
        if (hintViewAnimation != null) {
            hintViewAnimation.reset();
        } else {
            hintViewAnimation = new AlphaAnimation(100f, 0f);
            hintViewAnimation.setDuration(2000);
            hintViewAnimation.setInterpolator(new LinearInterpolator());
            binding.leftText.setAnimation(hintViewAnimation);
            hintViewAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    binding.leftText.setVisibility(View.GONE);
                    binding.leftText.clearAnimation();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

    }

    static File getImageFile(AutoCameraActivity activity) {
        return activity.imageFile;
    }

    static ShutterButton getShutterButton(AutoCameraActivity activity) {
        return activity.shutterButton;
    }

    static void callClampCorners(AutoCameraActivity activity, int[] corners, int width, int height) {
        activity.sortCorners(corners, width, height);
    }

    // 先在宽高比相差不超过0.1的尺寸里找高度最接近的，找不到再在全部尺寸里找
    private Camera.Size findBestSize(List list, int targetWidth, int targetHeight) {
        double targetRatio = (double) targetWidth / targetHeight;
        Camera.Size bestSize = null;
        // A null list gives null. An empty list also ends with null, because neither loop assigns
        // anything.
        if (list == null) {
            return null;
        }
        double minDiffAny = Double.MAX_VALUE;
        double minDiff = Double.MAX_VALUE;
        for (Camera.Size size : (List<Camera.Size>) list) {
            // The strict < keeps the first size when two are equally close. If targetHeight is 0,
            // the target ratio is infinite and every size fails this filter, so the fallback loop
            // decides.
            if (Math.abs((double) size.width / size.height - targetRatio) > 0.1 || !(Math.abs(size.height - targetWidth) < minDiff)) {
                continue;
            }
            minDiff = Math.abs(size.height - targetWidth);
            bestSize = size;
        }
        if (bestSize == null) {
            // Fallback: the closest height to targetWidth, ignoring aspect ratio.
            for (Camera.Size size : (List<Camera.Size>) list) {
                if (Math.abs(size.height - targetWidth) < minDiffAny) {
                    minDiffAny = Math.abs(size.height - targetWidth);
                    bestSize = size;
                }
            }
        }
        return bestSize;
    }

    private void onBatchClicked() {
        launchBatchImport();
    }

    static CameraTopRectView2 getTopRectView(AutoCameraActivity activity) {
        return activity.topRectView;
    }

    Bitmap loadBitmapFromUri(Uri uri) {
        Bitmap bitmap = null;
        try {
            int rotation;
            // The uri string is first tried as a plain file path, with EXIF rotation read from
            // that path. Otherwise the image is read through a URL stream for http schemes, or
            // through the content resolver.
            File file = new File(uri.toString());
            if (file.exists()) {
                rotation = AdUtils.getExifRotation(uri.toString());
                FileInputStream inputStream = new FileInputStream(file);
                bitmap = BitmapFactory.decodeStream(inputStream);
            } else {
                rotation = AdUtils.getExifRotationUri(appContext, uri);
                InputStream inputStream;
                if (uri.getScheme().startsWith("http") || uri.getScheme().startsWith("https")) {
                    URL url = new URL(uri.toString());
                    inputStream = url.openStream();
                } else {
                    inputStream = appContext.getContentResolver().openInputStream(uri);
                }
                bitmap = BitmapFactory.decodeStream(inputStream);
            }

            if (bitmap != null) {
                ActivityManager activityManager = (ActivityManager) appContext.getSystemService(ACTIVITY_SERVICE);
                int memoryClass = activityManager.getLargeMemoryClass();
                // The pixel budget is the smaller of the scaled memory class and app.max. The same
                // formula is repeated in decodeAndScaleBytes and saveCapturedPhoto, so keep all
                // three in step.
                int maxMemory = (memoryClass * app.maxperm / 8) > app.max ? app.max : (memoryClass * app.maxperm / 8);

                // For example, 4000×3000 gives 12,000,000.
                float pixelCount = bitmap.getWidth() * bitmap.getHeight();
                // Below the budget the image is only rotated. At or above it, the image is scaled
                // down first.
                if (pixelCount < maxMemory) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(rotation);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                } else {
                    // This shrinks both sides by the square root so the pixel count lands at the
                    // budget. For example, 16,000,000 pixels against a budget of 4,000,000 gives
                    // scale 0.5, and the result has 4,000,000 pixels.
                    float scale = (float) Math.sqrt(maxMemory / pixelCount);
                    Matrix matrix = new Matrix();
                    matrix.postScale(scale, scale);
                    matrix.postRotate(rotation);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                }

                // Only a decoded bitmap is converted. If decoding gave null, the method falls
                // through and returns null.
                return bitmap.copy(Bitmap.Config.RGB_565, false);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        // On an exception, whatever bitmap was last assigned is returned. That may be the
        // unrotated, unscaled decode, or null.
        return bitmap;
    }

    private Bitmap decodeAndScaleBytes(byte[] data) {
        ActivityManager activityManager = (ActivityManager) appContext.getSystemService(ACTIVITY_SERVICE);
        int memoryClass = activityManager.getLargeMemoryClass();
        int maxMemory = (memoryClass * app.maxperm / 8) > app.max ? app.max : (memoryClass * app.maxperm / 8);

        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = decodeBytes(data);
        }

        // The same budget check and rotation as in saveCapturedPhoto are applied to raw bytes,
        // minus the book-mode turn.
        float pixelCount = bitmap.getWidth() * bitmap.getHeight();
        Matrix matrix;
        if (pixelCount >= maxMemory) {
            float scale = AdUtils.identity((float) Math.sqrt(maxMemory / pixelCount));
            try {
                matrix = new Matrix();
                matrix.postScale(scale, scale);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            } catch (Exception e) {
                e.printStackTrace();
                matrix = new Matrix();
                // If scaling to the budget throws, each side is halved instead.
                matrix.postScale(0.5f, 0.5f);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
        }

        matrix = new Matrix();
        // A landscape result is turned 90 degrees so the stored page is always portrait.
        if (bitmap.getWidth() > bitmap.getHeight()) {
            matrix.postRotate(90);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }

        // RGB_565 stores 2 bytes per pixel and drops alpha.
        return bitmap.copy(Bitmap.Config.RGB_565, false);
    }

    private void reportScanEvent(boolean isBatchScan) {
        String scanTypeName = AdUtils.getDocTypeName(this.captureMode);
        Map<String, String> eventParams = new HashMap<>();
        eventParams.put(ScanSetting.scan_type.name(), scanTypeName);
        // The flag is logged as "Auto" when true and "Manual" when false.
        eventParams.put(ScanSetting.scan_mode.name(), isBatchScan ? "Auto" : "Manual");
        String eventName = AnalyticsKey.Scan.name();
        PurchasePricing.logEvent(this.appPrefs, eventName, eventParams);
    }

    private String getPathFromUri(Uri uri) {

        String[] projection = {MediaStore.Images.Media.DATA};
        CursorLoader cursorLoader = new CursorLoader(appContext, uri, projection, null, null, null);
        Cursor cursor = cursorLoader.loadInBackground();
        // getColumnIndexOrThrow throws when the cursor has no DATA column.
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

   /**
    * This returns the platform status bar height in pixels.
    */
   public static int statusBarHeightOf(Context ctx) {
        try {
            int resId = ctx.getResources()
                           .getIdentifier("status_bar_height", "dimen", "android");
            if (resId > 0) {
                return ctx.getResources().getDimensionPixelSize(resId);
            }
        } catch (Exception e) {
        }
        return 0; // 拿不到就返回 0
    }

    private void saveCapturedPhoto(final byte[] data) {
        progressDialog = DialogUtils.createLoadingDialog(appContext, "sf");
        progressDialog.show();
        captureThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // captureThread is assigned before start(), so this check passes unless the thread
                // was interrupted before run began.
                if (captureThread != null && !captureThread.isInterrupted()) {
                    try {
                        ActivityManager activityManager = (ActivityManager) appContext.getSystemService(ACTIVITY_SERVICE);
                        int memoryClass = activityManager.getLargeMemoryClass();
                        int maxMemory = (memoryClass * app.maxperm / 8) > app.max ? app.max : (memoryClass * app.maxperm / 8);

                        Bitmap bitmap;
                        try {
                            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                        } catch (Exception e) {
                            e.printStackTrace();
                            bitmap = decodeBytes(data);
                        }

                        float pixelCount = (float) (bitmap.getWidth() * bitmap.getHeight());
                        Matrix matrix;
                        if (pixelCount >= maxMemory) {
                            float scale = AdUtils.identity((float) Math.sqrt(maxMemory / pixelCount));
                            try {
                                matrix = new Matrix();
                                matrix.postScale(scale, scale);
                                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                            } catch (Exception e) {
                                e.printStackTrace();
                                matrix = new Matrix();
                                matrix.postScale(scale / 2, scale / 2);
                                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                            }
                        }

                        matrix = new Matrix();
                        if (bitmap.getWidth() > bitmap.getHeight()) {
                            matrix.postRotate(90);
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                        }
                        // Book mode turns the portrait result back by -90 degrees, so a photo that
                        // started landscape is stored landscape with both pages side by side.
                        if (bookMode) {
                            matrix = new Matrix();
                            matrix.postRotate(-90);
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                        }
                        app.clearphotodata();
                        Timestamp timestamp;
                        String timeStamp;
                        String imagePath;
                        File imageFile;
                        OutputStream outputStream;
                        try {
                            timestamp = new Timestamp(System.currentTimeMillis());
                            timeStamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(timestamp);
                            // The name has second resolution, so two captures in the same second
                            // map to the same path.
                            imagePath = getImageFile(AutoCameraActivity.this).getPath() + "/" + timeStamp + ".jpg";
                            imageFile = new File(imagePath);
                            try {
                                outputStream = new BufferedOutputStream(new FileOutputStream(imageFile));
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                                outputStream.flush();
                                outputStream.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (!bookMode) {
                                com.obrevio.data.MediaItem mediaItem = new com.obrevio.data.MediaItem();
                                // The corner detector reads from a file path, so the small
                                // processed bitmap is first written to a .temp file next to the
                                // JPEG. That file is deleted once the corners are read.
                                File tempFile = new File(getImageFile(AutoCameraActivity.this).getPath() + "/" + timeStamp + ".temp");
                                OutputStream tempOutputStream = new BufferedOutputStream(new FileOutputStream(tempFile));
                                Bitmap smallBitmap = BitmapTools.scaleDown(bitmap);
                                Bitmap processedBitmap = cornerDetector.process(smallBitmap);
                                processedBitmap.compress(Bitmap.CompressFormat.JPEG, 85, tempOutputStream);
                                tempOutputStream.flush();
                                tempOutputStream.close();
                                int[] imgBorderValue = LibImgFun.ImgFunInt(tempFile.getPath());
                                // The detector's corners are multiplied by width/250, so they are
                                // read as relative to a 250-pixel-wide image. For example, a
                                // 2000-pixel-wide photo gives scaleX 8, and a corner at x=100
                                // becomes x=800. Each page has eight values.
                                float scaleX = bitmap.getWidth() / 250f;
                                for (int i = 0; i < 8; i++) {
                                    imgBorderValue[i] = (int) (imgBorderValue[i] * scaleX);
                                }
                                sortCorners(imgBorderValue, bitmap.getWidth(), bitmap.getHeight());
                                if (tempFile.exists()) {
                                    tempFile.delete();
                                }
                                smallBitmap.recycle();
                                processedBitmap.recycle();
                                mediaItem.setPoints(imgBorderValue.clone());
                                mediaItem.setOriginalPoints(imgBorderValue.clone());
                                mediaItem.setImageWidth(bitmap.getWidth());
                                mediaItem.setEdited(false);

                                mediaItem.setState(1);
                                setMultiShot(AutoCameraActivity.this, false);

                                mediaItem.setImagePath(getImageFile(AutoCameraActivity.this).getPath() + "/" + timeStamp + ".jpg");
                                mediaItem.setIndex(0);
                                mediaItem.setModeName(flashModes[maxBatchSize]);
                                int orientation = readExifRotation(getImageFile(AutoCameraActivity.this).getPath() + "/" + timeStamp + ".jpg");
                                mediaItem.setOrientation(orientation);
                                // The base and current rotation both start at the item's rotation,
                                // and the saved angle starts at its current angle, so a new item
                                // begins unedited.
                                mediaItem.setBaseRotation(mediaItem.getRotation());
                                mediaItem.setCurrentRotation(mediaItem.getRotation());
                                mediaItem.setSavedAngle(mediaItem.getAngle());
                                // captureMode maps 0 to 4, 2 to 3, 3 to 2, and anything else,
                                // including 1, to 1. The book-mode branch repeats this mapping and
                                // must stay in step with it.
                                if (captureMode == 0) {
                                    mediaItem.setDocType(4);
                                } else if (captureMode == 2) {
                                    mediaItem.setDocType(3);
                                } else if (captureMode == 3) {
                                    mediaItem.setDocType(2);
                                } else {
                                    mediaItem.setDocType(1);
                                }
                                capturedPages.add(mediaItem);
                            } else {
                                // Book mode: the model returns the corners of the left and right page
                                float[] floats = LibSegmentBook.detectonnx(appContext, appContext.getExternalFilesDir("") + "/best0801.onnx", imagePath);
                                // Two items are built, one for each page.
                                for (int i = 0; i < 2; i++) {
                                    com.obrevio.data.MediaItem mediaItem = new com.obrevio.data.MediaItem();
                                    int[] imgBorderValue = new int[8];
                                    if (i == 0) {
                                        mediaItem.setImagePath(imagePath);
                                        imgBorderValue[0] = (int) floats[0];
                                        imgBorderValue[1] = (int) floats[1];
                                        imgBorderValue[2] = (int) floats[2];
                                        imgBorderValue[3] = (int) floats[3];
                                        imgBorderValue[4] = (int) floats[4];
                                        imgBorderValue[5] = (int) floats[5];
                                        imgBorderValue[6] = (int) floats[6];
                                        imgBorderValue[7] = (int) floats[7];
                                    } else {
                                        timestamp = new Timestamp(System.currentTimeMillis());
                                        // This pattern includes milliseconds, so the right page's
                                        // file name differs from the left page's file, which was
                                        // written moments earlier with a second-resolution name.
                                        timeStamp = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(timestamp);
                                        imagePath = getImageFile(AutoCameraActivity.this).getPath() + "/" + timeStamp + ".jpg";
                                        imageFile = new File(imagePath);
                                        try {
                                            outputStream = new BufferedOutputStream(new FileOutputStream(imageFile));
                                            // The right page gets its own full copy of the same
                                            // bitmap. The two items differ only in their corner
                                            // points and image path.
                                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                                            outputStream.flush();
                                            outputStream.close();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        mediaItem.setImagePath(imagePath);
                                        imgBorderValue[0] = (int) floats[8];
                                        imgBorderValue[1] = (int) floats[9];
                                        imgBorderValue[2] = (int) floats[10];
                                        imgBorderValue[3] = (int) floats[11];
                                        imgBorderValue[4] = (int) floats[12];
                                        imgBorderValue[5] = (int) floats[13];
                                        imgBorderValue[6] = (int) floats[14];
                                        imgBorderValue[7] = (int) floats[15];
                                    }
                                    mediaItem.setOriginalPoints(imgBorderValue.clone());
                                    mediaItem.setPoints(imgBorderValue.clone());
                                    mediaItem.setState(1);
                                    mediaItem.setIndex(0);

                                    mediaItem.setModeName(flashModes[maxBatchSize]);
                                    if (captureMode == 0) {
                                        mediaItem.setDocType(4);
                                    } else if (captureMode == 2) {
                                        mediaItem.setDocType(3);
                                    } else if (captureMode == 3) {
                                        mediaItem.setDocType(2);
                                    } else {
                                        mediaItem.setDocType(1);
                                    }
                                    mediaItem.setImageWidth(bitmap.getWidth());

                                    capturedPages.add(mediaItem);
                                }
                            }
                            // The message is posted only after every page has been added to
                            // capturedPages. If anything in this block throws, no message is sent.
                            Message message = new Message();
                            message.what = 6;
                            handler.sendMessage(message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failure outside the save block ends the activity.
                        finish();
                    }
                }
            }
        });
        captureThread.start();
    }

    private void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            try {
                popupWindow.dismiss();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

    }

    private void hideOverlayViews() {
        binding.previewList.setVisibility(View.GONE);
        binding.pagerLayout.setVisibility(View.GONE);
        binding.zoomLayout.setBackground(null);
        binding.filterLayout.setVisibility(View.GONE);
    }

	/**
	 * Static accessors let the task and callback classes that receive this activity reach its
	 * private state.
	 */
	static BlockingQueue getFrameQueue(AutoCameraActivity activity) {
		return activity.frameQueue;
	}

	static void startCapture(AutoCameraActivity activity) {
		activity.takePhoto();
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
						AutoCameraActivity.this.batchMode = false;
						break;

					case R.id.frame_mode_rb:
						setAutoMode(AutoCameraActivity.this, false);
						AutoCameraActivity.this.batchMode = true;
						break;

					case R.id.flash_on_rb:
						setAutoMode(AutoCameraActivity.this, true);
						break;

				}
				AutoCameraActivity.this.appPrefs.setIsCameraAuto(isAutoMode(AutoCameraActivity.this));
				AutoCameraActivity.this.appPrefs.setIsCameraCapture(isBatchMode(AutoCameraActivity.this));
				callUpdateCaptureUi(AutoCameraActivity.this, isAutoMode(AutoCameraActivity.this), isBatchMode(AutoCameraActivity.this));
				setMultiShot(AutoCameraActivity.this, false);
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
			Camera.Size s =	findBestSize(previewSizes, displayHeight, displayWidth);
			realWidth = s.width;
			realHeight = s.height;
		}
		Log.e("camera size", displayHeight + " - " + displayWidth + " ;  " + realWidth + " - " + realHeight);
		cameraSettings = new CameraInfo(this, realWidth, realHeight, displayWidth, displayHeight);
		viewfinder.setFrameSize(displayWidth, displayHeight);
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

			topRectView.updateFrame(captureMode, displayHeight, displayWidth, app.isPad(), false);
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
			int diffHeight = getResources().getDisplayMetrics().heightPixels - statusBarHeightOf(appContext) - displayHeight - AppUtils.dpToPx(appContext, 64.0F);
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
      			if(app.isPad()){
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


		parameters.setRotation(computeDisplayOrientation(hostActivity, this.cameraId, camera));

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

	static PlanInfo getQuadStabilizer(AutoCameraActivity activity) {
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
			countObjects(originBitmap);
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
		takePhoto();
	}
	
	static com.obrevio.views.MarkerView getCameraFrame(AutoCameraActivity activity) {
		return activity.cameraFrame;
	}

	static void setUserPremium(AutoCameraActivity activity, boolean userPremium) {
		activity.userPremium = userPremium;
	}

	static void processCapturedFile(AutoCameraActivity activity, File file) {
		activity.requestMathOcr(file);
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
	private void onSubscriptionResult(ActivityResult result) {

		Log.e("sub res>>", MyApplication.isIspermiumplan() + "   ");
		if (!MyApplication.isIspermiumplan() && !AppUtils.shouldShowSubs(appPrefs)) {
			return;
		}
		exitRequested = true;
		BaseAnalyticsActivity.reportScannedCopyImport(appPrefs);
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
			BaseAnalyticsActivity.reportScannedCopyImport(appPrefs);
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
		app.setScanType(AppUtils.getScanTypeName(0, scanType));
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

	static void applyFlashModeFor(AutoCameraActivity activity) {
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

    /**
     * These static accessors let the anonymous listeners and background runnables reach private
     * state.
     */
    static void setAddMode(AutoCameraActivity activity, boolean addMode) {
        activity.addMode = addMode;
    }

    static void callStartOcr(AutoCameraActivity activity) {
        activity.takePhoto();
    }

    // Premium users are limited by the total OCR count, others by the trial quota
    private void checkOcrLimit() {
        if (MyApplication.isIspermiumplan()) {
            // An extra count of -1 means none is set, and then only the used count is compared.
            // For example, 5 extra plus 20 used against a maximum of 25 gives 25 >= 25, which
            // blocks further OCR.
            if ((appPrefs.getAllOcrCount() != -1 ? appPrefs.getAllOcrCount() + appPrefs.getOcrCount()
                    : appPrefs.getOcrCount()) >= MyApplication.maxocrtimes) {
                new AlertBuilder(appContext).setMessage(2131887771).setButtonStyle(1)
                        .setPositiveButton(2131887508, null).show();
                return;
            }
            takePhoto();
            return;
        }
        // Non-premium users without an enabled trial always get the upgrade prompt. With the trial
        // enabled, the used count must stay below the limit.
        if (appPrefs.getHasFreeTryOcr()) {
            if (appPrefs.getFreeTryOcrTimes() >= appPrefs.getFreeTryMaxOcrTimes()) {
                showOcrUpgrade();
                return;
            }
            // The tip appears once, before the first trial use. The flag is stored before the
            // dialog shows, so dismissing the dialog without the button does not bring it back. In
            // that case OCR starts only from the button. Every "2" in the resource text is
            // replaced with the trial limit.
            if (appPrefs.getFreeTryOcrTimes() == 0 && !appPrefs.isOcrTrialTipShown()) {
                appPrefs.setOcrTrialTipShown(true);
                new AlertBuilder(appContext).setTitle(2131888070)
                        .setMessageWithHighlight(appContext.getResources().getString(2131888068)
                                .replace("2", "" + appPrefs.getFreeTryMaxOcrTimes()), "OCR").setButtonStyle(1)
                        .setPositiveButton(2131887508, new DialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        AutoCameraActivity.callStartOcr(AutoCameraActivity.this);
                        dialog.cancel();
                    }
                }).show();
                return;
            }
            takePhoto();
            return;
        }
        showOcrUpgrade();
    }

    static void setFromShortcut(AutoCameraActivity activity, boolean fromShortcut) {
        activity.fromShortcut = fromShortcut;
    }

    static void callProcessPreviewFrame(AutoCameraActivity activity, byte[] data, Camera camera, int rotation) {
        activity.processPreviewFrame(data, camera, rotation);
    }

    // Runs object counting on the bitmap in the background and shows the result
    private void countObjects(Bitmap bitmap) {
        binding.countView.clearResults();
        showLoadingDialog(getResources().getString(2131886529));
        // The retry counter restarts with each new count.
        countRetries = 0;
        prepareCounting();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Set set = new HashSet<>();
                // Detection runs on the executor thread, and the set drops duplicate results. The
                // count view's height is passed before its width.
                set.addAll(ObjectDetector.getInstance(AutoCameraActivity.this, AutoCameraActivity.this.currentTab)
                        .detect(bitmap, AutoCameraActivity.getBinding(AutoCameraActivity.this).countView.getHeight(),
                        AutoCameraActivity.getBinding(AutoCameraActivity.this).countView.getWidth()));
                AutoCameraActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The loading dialog shown above is dismissed only if it still exists and
                        // is showing.
                        if (AutoCameraActivity.this.loadingDialog != null
                                && AutoCameraActivity.this.loadingDialog.isShowing()) {
                            AutoCameraActivity.this.loadingDialog.dismiss();
                        }
                        // An empty result shows a dialog and leaves the view's results cleared.
                        // The count text is set in both cases, so it shows 0 when nothing was
                        // found.
                        if (set.size() > 0) {
                            AutoCameraActivity.getBinding(AutoCameraActivity.this).countView.setCountResultSet(set);
                        } else {
                            AutoCameraActivity.callShowMessageDialog(AutoCameraActivity.this,
                                    AutoCameraActivity.this.getResources().getString(2131888297),
                                    AutoCameraActivity.this.getResources().getString(2131886732));
                        }
                        AutoCameraActivity.getBinding(AutoCameraActivity.this).countText.setText("" + set.size());
                    }
                });
            }
        });
    }

    static ImageView getModeIcon(AutoCameraActivity activity) {
        return activity.modeBadgeIcon;
    }

    static void setTxtMode(AutoCameraActivity activity, boolean txtMode) {
        activity.txtMode = txtMode;
    }

    static void callShowUnlockPopup(AutoCameraActivity activity) {
        activity.showUnlockPopup();
    }

    static View getDividerView(AutoCameraActivity activity) {
        return activity.dividerView;
    }

    static void callSetFlashIcon(AutoCameraActivity activity, boolean on) {
        activity.setFlashIcon(on);
    }

    private void updateLayoutForMode(int mode) {
        // Modes outside 2 to 9 change nothing. Each case sets only the views it lists, so all
        // other views keep the state left by the previous mode.
        switch (mode) {
            case 2:
                updateGridVisibility(true);
                modeBadgeIcon.setVisibility(View.VISIBLE);
                actionBar.setVisibility(View.GONE);
                flashIcon.setVisibility(View.VISIBLE);
                cameraLayout.setVisibility(View.VISIBLE);
                loadingGif.setVisibility(View.GONE);
                return;

            case 3:
                updateGridVisibility(true);
                modeBadgeIcon.setVisibility(View.VISIBLE);
                actionBar.setVisibility(View.GONE);
                flashIcon.setVisibility(View.VISIBLE);
                cameraFrame.setVisibility(View.GONE);
                loadingGif.setVisibility(View.GONE);
                hintView.setVisibility(View.GONE);
                return;

            case 4:
                updateGridVisibility(false);
                modeBadgeIcon.setVisibility(View.GONE);
                actionBar.setVisibility(View.GONE);
                cameraFrame.setVisibility(View.GONE);
                loadingGif.setVisibility(View.GONE);
                binding.iconOne.setVisibility(View.VISIBLE);
                hintView.setVisibility(View.GONE);
                return;
            case 5:
                updateGridVisibility(false);
                modeBadgeIcon.setVisibility(View.GONE);
                actionBar.setVisibility(View.GONE);
                cameraFrame.setVisibility(View.GONE);
                loadingGif.setVisibility(View.GONE);
                binding.iconOne.setVisibility(View.VISIBLE);
                return;

            case 6:
                updateGridVisibility(false);
                modeBadgeIcon.setVisibility(View.GONE);
                actionBar.setVisibility(View.VISIBLE);
                cameraFrame.setVisibility(View.GONE);
                cameraLayout.setVisibility(View.GONE);
                flashIcon.setVisibility(View.GONE);
                loadingGif.setVisibility(View.GONE);
                return;
            case 7:
                updateGridVisibility(false);
                modeBadgeIcon.setVisibility(View.GONE);
                actionBar.setVisibility(View.GONE);
                flashIcon.setVisibility(View.VISIBLE);
                cameraFrame.setVisibility(View.GONE);
                return;

            case 8:
                updateGridVisibility(false);
                modeBadgeIcon.setVisibility(View.GONE);
                actionBar.setVisibility(View.GONE);
                cameraFrame.setVisibility(View.GONE);
                loadingGif.setVisibility(View.GONE);
                binding.iconOne.setVisibility(View.VISIBLE);
                hintView.setVisibility(View.GONE);
                return;
            case 9:
                updateGridVisibility(false);
                modeBadgeIcon.setVisibility(View.GONE);
                actionBar.setVisibility(View.GONE);
                cameraFrame.setVisibility(View.GONE);
                loadingGif.setVisibility(View.GONE);
                binding.iconOne.setVisibility(View.VISIBLE);
                hintView.setVisibility(View.GONE);
                return;
            default:
                return;
        }
    }

    static BitmapCache getBitmapCache(AutoCameraActivity activity) {
        return activity.bitmapCache;
    }

    static void setDividerView(AutoCameraActivity activity, View dividerView) {
        activity.dividerView = dividerView;
    }

    static void callShowErrorDialog(AutoCameraActivity activity, String title, String message) {
        activity.showErrorDialog(title, message);
    }

    // Uploads the image for math OCR; both outcomes are reported to the handler with message 12
    private void requestMathOcr(File file) {
        Log.e("math ocr file", file.exists() + "  " + file.length());
        CHttpManager.getInstance()
                .getMathOcrResult(appPrefs.getUserId(), AccountDialogs.getLoginToken(this),
                        System.currentTimeMillis() / 1000L, file,
                "text/plain", new CHttpManager.CHttpObjectCallBack() {
            @Override
            public void onFailure(String obj) {
                // Failure and success both post message 12. Failure puts the error string in obj.
                // Success stores the bean before posting, so the bean is already set when the
                // handler runs.
                Message message = new Message();
                message.what = 12;
                message.obj = obj;
                AutoCameraActivity.this.handler.sendMessage(message);
            }

            @Override
            public void onSuccess(Object result) {
                AutoCameraActivity.setMathBean(AutoCameraActivity.this, (MathOcrBean) result);
                AutoCameraActivity.this.handler.sendEmptyMessage(12);
            }
        });
    }

    public int computeDisplayOrientation(Activity activity, int cameraId,
                                         Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        // The first call stores the display rotation in the application and every later call
        // reuses that stored value, so a rotation change after the first call is ignored here.
        if (app.getRate() != -1)
            rotation = app.getRate();
        else
            app.setRate(rotation);
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front camera example: sensor orientation 270 with ROTATION_0 gives 270, and the
            // mirror step below turns it into (360 - 270) % 360 = 90.
            result = (info.orientation + degrees) % 360;
            // front camera preview is mirrored
            result = (360 - result) % 360;
        } else {  // back-facing
            // Back camera example: sensor orientation 90 with the display at ROTATION_90 gives (90
            // - 90 + 360) % 360 = 0. The +360 keeps the value non-negative before the modulo.
            result = (info.orientation - degrees +  360) % 360;
        }
        camera.setDisplayOrientation(result);

        return result;
    }

    public void clearOverlayShapes(){
        cameraView.clearShapes();
        cameraView.invalidate();
    }

    public void setOverlayVisible(boolean visible){
        if (visible){
            overlayView.setVisibility(View.VISIBLE);
            return;
        }
        overlayView.setVisibility(View.INVISIBLE);
    }

    public void clearOverlay(){
        overlayView.clear();
    }

    public void resetOverlay(){
        overlayView.reset();
    }

    public Bitmap decodeBytes(byte[] bytes) {
        Bitmap bitmap = null;
        ByteArrayInputStream is = null;
        try {
            SoftReference<Bitmap> softRef;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 1 decodes at full resolution before scaleDown runs. Any
            // failure yields null.
            options.inSampleSize = 1;
            is = new ByteArrayInputStream(bytes);
            softRef = new SoftReference<Bitmap>(BitmapFactory.decodeStream(is, null, options));
            bitmap = scaleDown(softRef.get());
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    // Falls back to the last camera (marked as front) when no default camera exists
    public Camera openCamera() {
        Camera cam=null;
        try {
            cam = Camera.open();
            // Camera.open() returns null when the device has no back-facing camera. In that case
            // the last camera index is opened, and the application records it as front.
            if (cam == null) {
                cam =Camera.open(Camera.getNumberOfCameras() - 1);
                if (cam != null) {
                    this.cameraId = Camera.getNumberOfCameras() - 1;
                    app.setFront(true);
                    return cam;
                }
            }
            return cam;
        }catch(Exception e){
            e.printStackTrace();
            setResult(1, new Intent(appContext, ActivityMainTab.class));
            finish();
            return cam;
        }
    }

    public void startPhotoProcessing(byte[] bytes) {
        (loadingDialog = DialogUtils.createLoadingDialog(appContext,"sf")).show();
        (captureThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The work is skipped if the worker thread is gone or interrupted by the time this
                // runs. The same check below decides whether message 5 is sent.
                if (AutoCameraActivity.getWorkerThread(AutoCameraActivity.this) != null
                        && !AutoCameraActivity.getWorkerThread(AutoCameraActivity.this).isInterrupted()){
                    try {
                        int nHeapSize = ((ActivityManager) AutoCameraActivity.this.appContext
                                .getSystemService(Context.ACTIVITY_SERVICE)).getLargeMemoryClass();
                        MyApplication myApplication = AutoCameraActivity.this.app;
                        // The pixel budget is the smaller of the memory-derived limit and the
                        // application maximum. The division by 8 happens after the multiply, so
                        // integer truncation applies to the product.
                        int limit = nHeapSize * myApplication.maxperm / 8;
                        int maxPixel = myApplication.max;
                        if (limit <= maxPixel)
                            maxPixel = limit;
                        Bitmap bitmap;
                        try {
                            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                            bitmap = AutoCameraActivity.this.decodeBytes(bytes);
                        }
                        float pixels = bitmap.getWidth() * bitmap.getHeight();
                        Log.v("mtest", "aaaaassize" + bitmap.getWidth() + "  " + bitmap.getHeight());
                        float maxPixels = maxPixel;
                        // shrink the photo when it is larger than the memory limit allows
                        if (!(pixels < maxPixels))
                        {
                            // Scaling both sides by the square root of the pixel ratio brings the
                            // area down to the budget. For example, 4000x3000 (12,000,000 px) with
                            // a 3,000,000 budget gives 0.5 and 2000x1500.
                            float scale = AppUtils.identity((float) Math.sqrt(maxPixels / pixels));
                            try {
                                Matrix matrix = new Matrix();
                                matrix.postScale(scale, scale);
                                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                            }catch (Exception ce)
                            {
                                ce.printStackTrace();
                                Matrix matrix = new Matrix();
                                matrix.postScale(2.0F, 2.0F);
                                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                            }
                        }
                        // Landscape photos are turned 90 degrees, so the cached bitmap and every
                        // size read below are portrait.
                        if (bitmap.getWidth()>bitmap.getHeight()){
                            Matrix matrix =new Matrix();
                            matrix.postRotate(90.0F);
                            bitmap=Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                        }
                        AutoCameraActivity.this.app.clearphotodata();

                        Timestamp timestamp = new Timestamp(System.currentTimeMillis());
                        String date = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(timestamp);
                        File tempOutputFile = new File(AutoCameraActivity.getImageFile(AutoCameraActivity.this).getPath()
                                + "/" + date + ".temp");
                        OutputStream outStream = new BufferedOutputStream(new
                                FileOutputStream(tempOutputFile));
                        Bitmap normalBitmap = BitmapTools.normalizeBitmap(bitmap);
                        Bitmap enhancedBitmap = AutoCameraActivity.this.cornerDetector
                                .apply(normalBitmap);
                        enhancedBitmap.compress(Bitmap.CompressFormat.JPEG, 85, outStream);
                        outStream.flush();
                        outStream.close();
                        // detect the document corners on the saved temp image
                        int[] intcorners = LibImgFun.ImgFunInt(tempOutputFile.getPath());
                        // The eight values are four x,y pairs. The one-pixel nudges apply only
                        // when the first point has both a non-zero x and a non-zero y.
                        int firstX = intcorners[0];
                        if (firstX != 0) {
                            int firstY = intcorners[1];
                            if (firstY != 0) {
                                intcorners[0] = firstX + 1;
                                intcorners[1] = firstY + 1;
                                intcorners[2]--;
                                intcorners[3]++;
                                intcorners[4]--;
                                intcorners[5]--;
                                intcorners[6]++;
                                intcorners[7]--;
                            }
                        }
                        // The corners are treated as measured on an image 250 px wide. For
                        // example, a 2000 px wide photo gives a factor of 8, and x = 100 becomes
                        // 800. They are rescaled only in the two branches below and are stored as
                        // returned otherwise.
                        float scaleImg2Prev = bitmap.getWidth() / 250.0F;
                        if (AutoCameraActivity.isAutoMode(AutoCameraActivity.this)
                                && AutoCameraActivity.isMultiShot(AutoCameraActivity.this)
                                && AutoCameraActivity.getCameraMode(AutoCameraActivity.this) != 3) {
                            for (int i = 0; i < 8; i++){
                                intcorners[i] = (int) (intcorners[i] * scaleImg2Prev);
                            }
                            AutoCameraActivity.callClampCorners(AutoCameraActivity.this, intcorners, bitmap.getWidth(), bitmap.getHeight());
                        } else if (AutoCameraActivity.getCameraMode(AutoCameraActivity.this) == 5) {
                            for (int i = 0; i < 8; i++) {
                                intcorners[i] = (int) (intcorners[i] * scaleImg2Prev);
                            }
                            AutoCameraActivity.callClampCorners(AutoCameraActivity.this, intcorners, bitmap.getWidth(), bitmap.getHeight());
                        }
                        AutoCameraActivity.this.app.setNewData(intcorners);
                        // Height is passed before width here.
                        AutoCameraActivity.this.sortCorners(AutoCameraActivity.this.app.getNewData(), normalBitmap.getWidth(), normalBitmap.getHeight());
                        // This is reached only when nothing above threw. On an exception the temp
                        // file stays on disk and the activity finishes.
                        if(tempOutputFile.exists()){
                            tempOutputFile.delete();
                        }
                        normalBitmap.recycle();
                        enhancedBitmap.recycle();
                        AutoCameraActivity.getBitmapCache(AutoCameraActivity.this).setBitmap(bitmap);
                        // The capturing flag is cleared only on this success path.
                        AutoCameraActivity.setCapturing(AutoCameraActivity.this, false);
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                        AutoCameraActivity.this.finish();
                    }
                }
                // This check also runs after the catch, so message 5 can be sent after a failure
                // that already called finish().
                if (AutoCameraActivity.getWorkerThread(AutoCameraActivity.this) != null
                        && !AutoCameraActivity.getWorkerThread(AutoCameraActivity.this).isInterrupted()){
                    Message message = new Message();
                    message.what = 5;
                    AutoCameraActivity.this.handler.sendMessage(message);
                }
            }
        })).start();
    }

    public int readExifRotation(String filename) {
        int orientation;
        // A file that cannot be read gives 0, and so do orientation values other than the four
        // plain rotations.
        try {
            orientation = new ExifInterface(filename).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
        switch (orientation) {
            case ExifInterface.ORIENTATION_NORMAL:
                return 0;
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }


    public void takePhoto() {
        isCapturing2 = false;
        autoFocusing = false;
        pictureRequested = true;
        if (camera != null) {
            Camera.Parameters params = camera.getParameters();
            List<String> flashModeList = params.getSupportedFlashModes();
            if (flashModeList != null) {
                if (flashOn) {
                    if (flashModeList.contains(Camera.Parameters.FLASH_MODE_ON)) {
                        params.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                    }
                } else {
                    if (flashModeList.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                        params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    }
                }
            }
            camera.setParameters(params);
            // The focus-then-shoot path is used only while no pages are pending and no earlier
            // focus has succeeded. Otherwise the picture is taken at once.
            if (pendingPages != null && pendingPages.isEmpty() && !autoFocusSuccess) {
                cameraFrame.setCenter(cameraFrame.getWidth() / 2, cameraFrame.getHeight() / 2);
                cameraFrame.setState(false, false);
                Message message = new Message();
                message.what = 2;
                // Message 2 is posted 5 s later whatever the focus result is.
                handler.sendMessageDelayed(message, 5000);
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        cameraFrame.setState(true, success);
                        try {
                            camera.takePicture(null, null, pictureCallback);
                            // The shutter is disabled only in the autofocus path, after the
                            // picture request has been accepted.
                            setShutterEnabled(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                camera.takePicture(null, null, pictureCallback);
            }
        }
        // The album button is re-enabled even when there is no camera.
        albumButton.setEnabled(true);
        albumButton.setImageResource(R.drawable.album);
    }

    public void processPhoto(final byte[] data) {
    	// A failure to show the dialog is only logged, and processing still continues.
    	progressDialog = DialogUtils.createProgressDialog(appContext, "sf");
    	try {
    		progressDialog.show();
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
		captureThread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Interruption is checked once, before any work starts. An interrupt arriving
				// later does not stop processing.
				if (captureThread == null || captureThread.isInterrupted()) {
					return;
				}
				try{
					ActivityManager mActivityManager;
					mActivityManager = (ActivityManager) appContext
							.getSystemService(Context.ACTIVITY_SERVICE);
					// The pixel budget is the large memory class times app.maxperm / 8, capped at
					// app.max.
					int mem2 = mActivityManager.getLargeMemoryClass()*app.maxperm/8;
					int mem=mem2>app.max?app.max:mem2;
					Bitmap my_bitmap = null;
					try {
						 my_bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
					} catch (Exception e) {
						e.printStackTrace();
						my_bitmap=decodeBytes(data);
					}
					// Shrink captures that exceed the memory budget
					if((float)(my_bitmap.getWidth()*my_bitmap.getHeight())>=(float)mem){
						// Scaling both sides by sqrt(budget/pixels) brings the area down to about
						// the budget. For example, 16,000,000 pixels with a budget of 4,000,000
						// gives f = 0.5, so 4000x4000 becomes 2000x2000.
						float f = (float) Math.sqrt(((float)mem) / 
		        				(float)(my_bitmap.getWidth()*my_bitmap.getHeight()));
		        		f=AdUtils.identity(f);
		        		Matrix matrix=new Matrix();
		        		try {
		        			matrix.postScale(f, f);
			        		my_bitmap = Bitmap.createBitmap(my_bitmap, 0, 0, my_bitmap.getWidth(), my_bitmap.getHeight(), matrix, true);
						} catch (Exception e) {
							e.printStackTrace();
							matrix=new Matrix();
			        		matrix.postScale(2f, 2f);
			        		my_bitmap = Bitmap.createBitmap(my_bitmap, 0, 0, my_bitmap.getWidth(), my_bitmap.getHeight(), matrix, true);
						}
					}
					// Landscape results are turned 90 degrees, so the stored image is always at
					// least as tall as it is wide.
					if(my_bitmap.getWidth()>my_bitmap.getHeight()){
						Matrix matrix=new Matrix();
		        		matrix.postRotate(90f);
		        		my_bitmap = Bitmap.createBitmap(my_bitmap, 0, 0, my_bitmap.getWidth(), my_bitmap.getHeight(), matrix, true);
					}
				
					final Bitmap bitmap = my_bitmap;
					app.clearphotodata();
					String fileName;
					try {
						Timestamp dt = new Timestamp(System.currentTimeMillis());
						// The name has one-second resolution, so two captures in the same second
						// write the same files. Locale.US keeps the digits ASCII.
						SimpleDateFormat datedf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
						fileName = datedf.format(dt);
					
						
						String imageName = getImageFile(AutoCameraActivity.this).getPath() + "/" + fileName + ".jpg";
						File file = new File(imageName);
						try {
							OutputStream outStream = new BufferedOutputStream(new FileOutputStream(file));
					        // The full-size original is saved at quality 100, while the derived
					        // images use 85. A write failure is only logged, and the item still
					        // points to this path.
					        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
							outStream.flush();
							outStream.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					
						try {
							MediaItem item = new MediaItem();
							if ((isAutoMode(AutoCameraActivity.this) && isMultiShot(AutoCameraActivity.this))
						    		|| (isBatchMode(AutoCameraActivity.this) && captureMode == 2)) {
								
								File tempFile = new File(getImageFile(AutoCameraActivity.this).getPath() + "/" + fileName + ".temp");
								
								OutputStream outStream2 = new BufferedOutputStream(new FileOutputStream(tempFile));
								Bitmap bmp_temp=BitmapTools.resizeForDetection(bitmap);
								Bitmap bm=cornerDetector.process(bmp_temp);
								bm.compress(Bitmap.CompressFormat.JPEG, 85, outStream2);
								outStream2.flush();
								outStream2.close();
								
								int[] corner = LibImgFun.ImgFunInt(tempFile.getPath());
					        	// The nudge runs only when detection returned a non-zero first
					        	// corner. It moves each point 1px inward: top-left +x+y, top-right
					        	// -x+y, bottom-right -x-y, bottom-left +x-y.
					        	if (corner[0] != 0 && corner[1] != 0) {
					        		corner[0] += 1;
									corner[1] += 1;
									corner[2] -= 1;
									corner[3] += 1;
									corner[4] -= 1;
									corner[5] -= 1;
									corner[6] += 1;
									corner[7] -= 1;
					        	}
			        		
								// Corners were detected on a 250px wide copy; scale them to the full image
								float fs=(float)bitmap.getWidth()/250.0f;
								for (int i = 0; i < 8; i++) {
							    	corner[i] *= fs;
							    }
								
								
					        	if (captureMode == 2) {
									resolveCropQuad(corner,bitmap);
								}
								item.setScale(bitmap.getWidth());
					        	sortCorners(corner,bitmap.getWidth(),bitmap.getHeight());
					        	// The temp file is removed only after detection has read it.
					        	if (tempFile.exists()) {
									tempFile.delete();
								}
					        	bmp_temp.recycle();
					        	bm.recycle();
					        	
					        	Bitmap warpPerspectiveBitmap =AdUtils.perspectiveCorrect(bitmap, corner);
					        	// Preview states 0, 2 and 3 select colour, gray and mono filters.
					        	// Any other state keeps the warped image as it is, which matches
					        	// the column values set below.
					        	if(AutoCameraActivity.this.processId==0){
					        		warpPerspectiveBitmap = DialogUtils.applyColorFilter(appContext,DialogUtils.BlurSize.BLURSIZE_BASE, warpPerspectiveBitmap);
					        	}else if(AutoCameraActivity.this.processId==2){
					        		warpPerspectiveBitmap = DialogUtils.applyGrayFilter(appContext,DialogUtils.BlurSize.BLURSIZE_BASE, warpPerspectiveBitmap);
					        	}else if(AutoCameraActivity.this.processId==3){
					        		warpPerspectiveBitmap = DialogUtils.applyMonoFilter(appContext, warpPerspectiveBitmap);
					        	}
					        	String imageName2 = getImageFile(AutoCameraActivity.this).getPath() + "/" + fileName + "_r.jpg";
					        	File file2 = new File(imageName2);
								try {
									OutputStream outStream3 = new BufferedOutputStream(new FileOutputStream(file2));
									warpPerspectiveBitmap.compress(Bitmap.CompressFormat.JPEG, 85, outStream3);
									outStream3.flush();
									outStream3.close();
								} catch (Exception e) {
									e.printStackTrace();
								}
								warpPerspectiveBitmap.recycle();
								item.setTitle(imageName2);
								
								// Offsets and sizes get separate copies, so neither shares the
								// array with the other or with later changes to corner.
								item.setOffsets(corner.clone());
								item.setSizes(corner.clone());
								Bitmap reviewBitmap = BitmapTools.decodeSampledBitmap(AutoCameraActivity.this,imageName2,300,400);
								// The review bitmap comes from the _r file but is cached under the
								// original image path.
								app.addBitmapToMemoryCache(AutoCameraActivity.this, imageName, reviewBitmap);
							}else if(captureMode<=5){
								File tempFile = new File(getImageFile(AutoCameraActivity.this).getPath() + "/" + fileName + ".temp");
								OutputStream outStream2 = new BufferedOutputStream(new FileOutputStream(tempFile));
								Bitmap bmp_temp=BitmapTools.resizeForDetection(bitmap);
								Bitmap bm=cornerDetector.process(bmp_temp);
								bm.compress(Bitmap.CompressFormat.JPEG, 85, outStream2);
								outStream2.flush();
								outStream2.close();
								int[] corner = LibImgFun.ImgFunInt(tempFile.getPath());
								if (corner[0] != 0 && corner[1] != 0) {
									corner[0] += 1;
									corner[1] += 1;
									corner[2] -= 1;
									corner[3] += 1;
									corner[4] -= 1;
									corner[5] -= 1;
									corner[6] += 1;
									corner[7] -= 1;
					        	}
								float fs=(float)bitmap.getWidth()/250.0f;
								for (int i = 0; i < 8; i++) {
							    	corner[i] *= fs;
							    }
								if(captureMode == 2&&(isAutoMode(AutoCameraActivity.this)||isBatchMode(AutoCameraActivity.this))){
									resolveCropQuad(corner,bitmap);
								}
					        	
					        	sortCorners(corner,bitmap.getWidth(),bitmap.getHeight());
					        	if (tempFile.exists()) {
									tempFile.delete();
								}
					        	bmp_temp.recycle();
					        	bm.recycle();
					        	
								item.setOffsets(corner.clone());
								item.setSizes(corner.clone());
								item.setScale(bitmap.getWidth());
							}
							
							// This must match the condition at the top of this try block, because
							// it marks which pages went through the detection and warp branch.
							item.setFavorite((isAutoMode(AutoCameraActivity.this) && isMultiShot(AutoCameraActivity.this))
						    		|| (isBatchMode(AutoCameraActivity.this) && captureMode == 2));
							// This is reset only after isMultiShot(AutoCameraActivity.this) has been read twice above, so
							// a multi-shot flag applies to exactly one capture.
							setMultiShot(AutoCameraActivity.this, false);
							
							item.setUri(getImageFile(AutoCameraActivity.this).getPath() + "/" + fileName + ".jpg");
							
							
							switch (captureMode) {
							case 2:
								// The default crop is the full image, clockwise from the top-left
								// corner.
								int[] indexes = new int[8];
								indexes[0] = 0;
								indexes[1] = 0;
								indexes[2] = bitmap.getWidth();
								indexes[3] = 0;
								indexes[4] = bitmap.getWidth();
								indexes[5] = bitmap.getHeight();
								indexes[6] = 0;
								indexes[7] = bitmap.getHeight();
								item.setIndexes(indexes);
								item.setCount(0);

				        		// exposureLevel must be a valid index into flashModes.
				        		item.setFolderAndAlias(flashModes[exposureLevel]);
				        		if ((isAutoMode(AutoCameraActivity.this) || isBatchMode(AutoCameraActivity.this))) {
									item.setCheckedCount(1);
								} else {
									item.setCheckedCount(2);
								}
								break;
								
							case 3:
								item.setCount(0);
								item.setFolderAndAlias(flashModes[exposureLevel]);
								item.setCheckedCount(1);
								break;
							
							case 4:
								// On the second business-card page, the first page is also
								// switched from count 10 to 11.
								if(capturedPages.size() >= 1){
									((MediaItem) capturedPages.get(0)).setCount(11);
									item.setCount(11);
									item.setSortOrder(1);
								}else{
									item.setCount(10);
								}
				        		item.setFolderAndAlias("A4");
				        		item.setCheckedCount(1);
								break;
								
							case 5:
								item.setCount(12);
								item.setFolderAndAlias("A4");
				        		item.setCheckedCount(1);
								break;
							case 6:
								item.setCount(0);
								item.setFolderAndAlias(flashModes[exposureLevel]);
								break;

							default:
								break;
							}
							item.setOrientation(readExifRotation(getImageFile(AutoCameraActivity.this).getPath() + "/" + fileName + ".jpg"));
				        	
							item.setRotation(item.getOrientation());
							item.setAngle(item.getOrientation());
							item.setIndex(item.getIndex());
							
							if(captureMode==4||captureMode==5){
								item.setColumns(1);
							}else{
								if(AutoCameraActivity.this.processId==0){
									item.setColumns(4);
								}else if(AutoCameraActivity.this.processId==2){
									item.setColumns(3);
								}else if(AutoCameraActivity.this.processId==3){
									item.setColumns(2);
								}else{
				        			item.setColumns(1);
								}
							}
							
							// The item is stored before the edit check, so in edit mode it is kept
							// but no follow-up message is sent.
							capturedPages.add(item);
							if (getEditIndex(AutoCameraActivity.this) != -1) {
								resetPreview(AutoCameraActivity.this);
								return;
							} 
							
							if(captureMode==5){
								AutoCameraActivity.this.isCapturing2 = true;
							}
							Message message=new Message();
							// isCapturing2 is cleared in takePhoto, so message 11 is sent only if
							// it was set again during processing.
							if(isCapturing2){
								message.what=11;
								AutoCameraActivity.this.isCapturing2 = false;
							}else{
								message.what=6;
							}
							handler.sendMessage(message);
							if(captureMode == 4&&!isCapturing2){
								AutoCameraActivity.this.isCapturing2 = true;
								// The hint is a view change, so it is posted to the UI thread. It
								// appears only before two pages exist and hides after 2 s.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if(capturedPages.size()<2){
											hintView.setVisibility(View.VISIBLE);
											hintView.setText(getResources().getString(R.string.namecarddesk));
											handler.postDelayed(new Runnable() {
												
												@Override
												public void run() {
													hintView.setVisibility(View.GONE);
												}
											}, 2000);
										}
									}
								});
								
							}
						
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				
				}catch (Exception e) {
					e.printStackTrace();
					finish();
				}
			}
		});
		captureThread.start();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The listener gets every result first; the switch below still handles the same request
        // code afterwards.
        if (galleryImporter!=null){
            galleryImporter.onPickerResult(requestCode, resultCode, data);
        }
        Log.e("camera res",requestCode+"  "+resultCode);
        switch (requestCode) {
            // single photo picked from the gallery
            case 0:
                if (resultCode==RESULT_OK){
                    app.setPhotofrom(false);
                    app.setPhotopath(getPathFromUri(data.getData()));

                    if(app.getPhotopath() != null){
                        if (new File(app.getPhotopath()).exists()){
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            app.setIs_editphoto_clipping(false);
                            Intent intent = new Intent(appContext, Activity_Detect.class);
                            // A page added to an existing document is routed by doc_id, a new scan
                            // by folder_id; only one of the two extras is sent.
                            if(addPdfMode){
                                intent.putExtra("doc_id", docId);
                            }else {
                                intent.putExtra("folder_id", folderId);
                            }
                            intent.putExtra("add_page_where",addPageWhere);
                            startActivity(intent);

                        } else {
                            new ToastBuilder(appContext, 2131887074, Toast.LENGTH_SHORT).setGravity(Gravity.CENTER).show();
                        }
                    }else{
                        new ToastBuilder(appContext, 2131887075, Toast.LENGTH_SHORT).setGravity(Gravity.CENTER).show();
                    }
                }
                break;

            case 132:
                if (resultCode == RESULT_OK) {
                    iapLauncher.purchaseByType(2);
                }
                break;
            case 133:
                if (resultCode==RESULT_OK){
                    // Set only on a successful result; a cancelled one leaves the flag unchanged.
                    cameraReturned = true;
                }
                break;
            // images picked through the document picker
            case 555:
                if (resultCode==RESULT_OK) {
                    ClipData clipData = data.getClipData();
                    List<Uri> uriList = new ArrayList<>();
                    if (clipData != null) {
                        // Multi-select results arrive in ClipData; items without a uri are
                        // dropped.
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            Uri uri = item.getUri();
                            if (uri != null) {
                                uriList.add(uri);
                            }
                        }
                    } else if (data.getData() != null) {
                        uriList.add(data.getData());
                    }

                    // The assignment stores the first picked uri in imageUri as a side effect; any
                    // further picked uris are ignored here.
                    if (uriList.size() > 0 && (imageUri = uriList.get(0)) != null) {
                        reportScannedCopyImport(appPrefs);
                        showLoadingDialog(getResources().getString(2131886529));

                        // Decoding and showing the bitmap run on the executor, off the UI thread.
                        backgroundExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                Bitmap bitmap = AutoCameraActivity.this.loadBitmapFromUri(AutoCameraActivity.this.imageUri);
                                showBitmap(AutoCameraActivity.this, bitmap);
                            }
                        });
                    }
                }
                break;
            // PDF files picked through the document picker
            case 111:
                if (resultCode==RESULT_OK){
                    DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
                    ClipData clipData = data.getClipData();
                    List<String> uriList = new ArrayList<>();

                    List<String> pdfPathList = new ArrayList<>();
                    if (clipData != null) {
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            Uri uri = item.getUri();
                            if (uri != null) {
                                uriList.add(uri.toString());
                            }
                        }
                    } else if (data.getData() != null) {
                        uriList.add(data.getData().toString());
                    }

                    // Any .pdf files already in pdfTempPath are deleted first, so only this
                    // import's copies are in the directory afterwards; the directory is created if
                    // it does not exist.
                    File file = new File(pdfTempPath);
                    if(file.exists()){
                        File[] filelist = file.listFiles(new ExtensionFilter(".pdf"));
                        for (File value : filelist) {
                            value.delete();
                        }
                    }else{
                        file.mkdirs();
                    }

                    String setName = "";
                    for (int i = 0; i < uriList.size(); i++) {
                        try {
                            Uri cuUri = Uri.parse(uriList.get(i));

                            String displayName = null;
                            Cursor cursor = getContentResolver().query(cuUri, null, null, null, null);
                            if(cursor != null){
                                cursor.moveToFirst();
                                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                                int cuIndex = -1;
                                displayName = cursor.getString(nameIndex);
                                try {
                                    if(displayName == null){
                                        // Without a display name, the name is taken from the last
                                        // path segment of the DATA column ("/x/report.pdf" gives
                                        // "report.pdf"), but only when the MIME type is
                                        // application/pdf.
                                        String mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE));
                                        cuIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
                                        if(mimeType != null && mimeType.equals("application/pdf")){
                                            String data_path = cursor.getString(cuIndex);
                                            displayName = data_path.substring(data_path.lastIndexOf("/") + 1);
                                        }else {
                                            // Skips this uri, so nothing is copied for it.
                                            continue;
                                        }
                                    }else{
                                        String mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE));
                                        // A null MIME type is accepted; only a known non-PDF type
                                        // is skipped.
                                        if(mimeType != null && !mimeType.equals("application/pdf")){
                                            continue;
                                        }
                                    }

                                }catch (Exception e){

                                }

                                cursor.close();

                                // A title is kept only when exactly one file was picked; with
                                // several, setName stays "". Text from the last ".pdf" onward is
                                // dropped, so "report.pdf" becomes "report".
                                if(uriList.size() == 1 && i == 0){
                                    if (displayName != null && displayName.contains(".pdf")){
                                        setName = displayName.substring(0, displayName.lastIndexOf(".pdf"));
                                    }else {
                                        setName = displayName;
                                    }

                                    if(setName == null){
                                        setName = "";
                                    }
                                }
                            }

                            InputStream inputStream = appContext.getContentResolver().openInputStream(cuUri);
                            Timestamp timestamp = new Timestamp(System.currentTimeMillis());
                            String stampString = df.format(timestamp);
                            // pdfTempPath is joined without a separator, so it must already end
                            // with one. Names are the yyyyMMddHHmmss time plus the list index, so
                            // two files copied in the same second still differ, e.g. "…120000" +
                            // "0" and "…120001" + "1".
                            File outFile = new File(pdfTempPath + stampString + i + ".pdf");

                            OutputStream fos = new FileOutputStream(outFile);
                            // Copies in 1 MiB chunks until read returns -1.
                            byte[] buf = new byte[1024*1024];
                            int len;

                            while ((len = inputStream.read(buf)) != -1) {
                                fos.write(buf, 0, len);
                            }

                            fos.flush();
                            fos.close();

                            // Only copies that finished without an exception are listed; a failing
                            // uri is logged and the loop moves on.
                            pdfPathList.add(outFile.getPath());
                        } catch (Exception e) {
                            Log.v("mtest", "aaaaaaaaaaaeee"+e.toString());
                        }
                    }

                    // In addPdfMode the copied paths go back to the caller as the result;
                    // otherwise Activity_EditPhoto is opened with the target folder. Either way
                    // this screen closes.
                    if(pdfPathList.size() > 0){
                        Log.e("add pdf test>>>>><<<",addPdfMode+" ");
                        if (addPdfMode){
                            Intent intentBack = new Intent();
                            Bundle bundle=new Bundle();
                            bundle.putBoolean("addpdf",true);
                            // The cast holds because pdfPathList is created as an ArrayList.
                            bundle.putStringArrayList("pdfpath", (ArrayList<String>) pdfPathList);
                            bundle.putString("filename",setName);
                            intentBack.putExtras(bundle);

                            setResult(RESULT_OK, intentBack);
                            finish();
                        }else{
                            Intent intentBack = new Intent(AutoCameraActivity.this, Activity_EditPhoto.class);
                            Bundle bundle=new Bundle();
                            bundle.putBoolean("addpdf",true);
                            bundle.putStringArrayList("pdfpath", (ArrayList<String>) pdfPathList);
                            bundle.putString("filename",setName);
                            bundle.putString("folder_id",folderId);
                            intentBack.putExtras(bundle);
                            startActivity(intentBack);
                            finish();
                        }
                    }else{
                        new ToastBuilder(appContext, 2131887077, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // back from the capture screen, whatever the result
            case 12:
                // The camera layout is shown again whatever the result code is. Stored picture
                // paths are cleared only when no page is being edited (editIndex is -1).
                cameraLayout.setVisibility(View.VISIBLE);
                isCapturing = false;
                if (editIndex == -1){
                    app.clearPicturepath();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * onCreate reads intent extras and preferences before building the mode tabs, because both the
     * tab list and the initial selection depend on pageType, captureMode and addPageWhere. It then
     * wires the listeners and creates the frame executors.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(getResources().getColor(2131099689));
        getWindow().setNavigationBarColor(getResources().getColor(2131099689));
        appContext = this;
        quadStabilizer = new PlanInfo();
        (app = MyApplication.getApplication(appContext)).setScanType("DOCUMENT");
        gridOn = false;
        // The theme is set before setContentView below. Views inflated before it would keep the
        // attributes of the previous theme.
        setTheme(2131951980);
        int ivwhite = appContext.getResources().getColor(2131101117);
        org.opencv.android.OpenCVLoader.initDebug();
        setContentView((this.binding = CameraBinding.inflate(getLayoutInflater())).getRoot());
        IconTinter iconTinter = new IconTinter(this);
        flashOnIcon = iconTinter.getTintedDrawable(ivwhite, 2131231107);
        this.flashOffIcon = iconTinter.getTintedDrawable(ivwhite, 2131231108);
        this.binding.autoIcon.setImageDrawable(iconTinter.getTintedDrawable(ivwhite, 2131231420));
        tipDrawable = iconTinter.getTintedDrawable(ivwhite, 2131231121);
        hostActivity = this;
        // instance and the static screen sizes are overwritten by every new instance of this
        // activity, so they always hold the values of the most recently created one.
        instance = this;
        ViewUtils.applyInsets(this.binding.getRoot());
        app = MyApplication.getApplication(appContext);
        capturedPages = new ArrayList<>();
        bitmapCache = BitmapCache.getInstance();
        appPrefs = AppPrefs.getInstance(appContext);
        cornerDetector = new ImageProcessor(appContext, "");
        thumbnailLayout = this.binding.thumbnailLayout;
        loadingGif = this.binding.gifPreview;
        bottomBar = this.binding.bottomPanel;
        actionBar = this.binding.actionLayout;
        cameraLayout = (RelativeLayout) findViewById(R.id.camera_layout);
        previewImage = (ImageView) findViewById(R.id.preview_image);
        batchText = (TextView) findViewById(R.id.batch_text);
        bottomBar3 = (RelativeLayout) findViewById(R.id.bottom_bar3);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        pageOptions = new String[]{getString(2131886447), getString(2131887649), getString(2131886359), getString(2131886982),
                getString(2131887125)};
        cameraConfig = appPrefs.getCameraConfig();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // getDefaultSensor returns null on a device without one, so accelerometer may be null.
        accelerometer = (sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE)).getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ExitApp");
        // Context.RECEIVER_NOT_EXPORTED lets only broadcasts sent from inside this app
        // reach the receiver. Recent Android versions require one of the export flags when
        // registering at runtime for a non-system action such as "ExitApp".
        registerReceiver(finishReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        // This preferences file is read again further down for the process id.
        prefs = getSharedPreferences("TinyScanPro", Context.MODE_PRIVATE);
        this.rotation = getWindowManager().getDefaultDisplay().getRotation();
        prefsEditor = prefs.edit();
        filterLabels = getResources().getStringArray(2130903046);
        // The stored index indexes the label array directly. It must lie between 0 and the array
        // length minus one, or this throws ArrayIndexOutOfBoundsException.
        int savedIndex = filterIndex = appPrefs.getCountType();
        this.binding.filterText.setText(filterLabels[savedIndex]);
        cameraContainer = (RelativeLayout) findViewById(2131298078);
        setCameraView(this, this.binding.shapeDrawView);
        // The path ends with a slash so file names can be appended to it directly.
        pdfTempPath = getExternalFilesDir("") + "/MyTinyScan/temporary/pdf/";
        displayWidth = dm.widthPixels;
        this.pendingPages = new ArrayList<>();
        (statusText = (TextView) findViewById(2131298402)).setOnClickListener(clickListener);
        (flashIcon = (ImageView) findViewById(2131297514)).setOnClickListener(clickListener);
        // The flash choice is persisted under "isflashon" and defaults to off. The icon is set
        // from it before any mode change reapplies it to the camera.
        setFlashIcon(flashOn = prefs.getBoolean("isflashon", false));
        Drawable drawable = tipDrawable;
        // A Drawable has no size until setBounds is called. This gives the tip icon its intrinsic
        // width and height for any caller that draws it without measuring it.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), tipDrawable.getIntrinsicHeight());
        isAutoFocus = appPrefs.isAutoFocus();
        optimizeEdges = appPrefs.isOptimizeEdges();
        autoMode = appPrefs.isSoundOn();
        iapLauncher = new IapLauncher(this, appPrefs);
        // This is the default from preferences. A retake request below overrides it to true.
        addToDoc = prefs.getBoolean("where", false);
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getBooleanExtra("fromshort", false)) {
                fromShortcut = true;
            }
            fromWhere = getIntent().getStringExtra("fromwhere");
            captureMode = intent.getIntExtra("mode", 2);
            // The retake check runs before the doc/folder branch because it forces addToDoc to
            // true, which makes that branch read "doc_id".
            if ("retake_page".equals(pageAction = intent.getStringExtra("page_action"))) {
                isRetake = true;
                this.retakeIndex = intent.getIntExtra("retake_page_index", -1);
                folderId = intent.getStringExtra("folder_id");
                addToDoc = true;
            }
            pageType = intent.getIntExtra("page_type", -1);
            if (addToDoc) {
                docId = intent.getStringExtra("doc_id");
            } else {
                folderId = intent.getStringExtra("folder_id");
            }
            // A requested mode 1 is treated as mode 2, the same as the default.
            if (captureMode == 1) {
                captureMode = 2;
            }
            if (intent.hasExtra("add_page_where")) {
                this.addPageWhere = intent.getStringExtra("add_page_where");
                this.addPagePosition = intent.getIntExtra("add_page_position", 0);
            }
        }
        Log.e("auto cameta", "add_page_where: " + this.addPageWhere);
        // This reads "processid" with default 2. The value 4 defers to "process" with default 3.
        if ((processId = (prefs = getSharedPreferences("TinyScanPro", Context.MODE_PRIVATE)).getInt("processid", 2)) == 4) {
            processId = prefs.getInt("process", 3);
        }
        flashModes = getResources().getStringArray(2130903052);
        pageSize = prefs.getInt("pagesize", 1);
        (galleryImporter = new GalleryImporter(this)).setPickerForMode(pageType);
        soundIcon = (ImageView) findViewById(2131297522);
        RelativeLayout smallBarLayout = (RelativeLayout) findViewById(2131298271);
        smallBarLayout.setOnClickListener(clickListener);
        if (autoMode) {
            soundIcon.setImageResource(2131231109);
        } else {
            soundIcon.setImageResource(2131231110);
        }
        // This pre-draw listener fires only once. It removes itself and returns false to cancel
        // the pending frame, so the bar is first drawn with its new 64 dp height and 16 dp bottom
        // margin. The new params replace
        // any rules the bar had from its layout file.
        if (prefs.getBoolean("showsmall", false)) {
            smallBarLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            AppUtils.dpToPx(AutoCameraActivity.this.appContext, 64.0F));
                    View cameraBar = (RelativeLayout) AutoCameraActivity.this.findViewById(2131296688);
                    layoutParams.setMargins(0, 0, 0, AppUtils.dpToPx(AutoCameraActivity.this.appContext, 16.0F));
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    cameraBar.setLayoutParams(layoutParams);
                    smallBarLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                    return false;
                }
            });
        }
        countLabel = (TextView) findViewById(2131298079);
        batchIcon = (ImageView) findViewById(2131298076);
        doneLayout = (RelativeLayout) findViewById(2131298307);
        thumbnailView = (RoundImageView) findViewById(2131298073);
        viewfinder = (ViewfinderView) findViewById(2131299071);
        shutterButton = (ShutterButton) findViewById(2131296698);
        (gridLayout = (RelativeLayout) findViewById(2131297255)).setOnClickListener(clickListener);
        modeBar = (LinearLayout) findViewById(2131298215);
        resultText = (TextView) findViewById(2131298218);
        bottomControls = (RelativeLayout) findViewById(2131298456);
        bottomLayout = (RelativeLayout) findViewById(2131296845);
        doneText = (TextView) findViewById(2131297922);
        closeButton = (ImageView) findViewById(2131296695);
        captureLayout = (RelativeLayout) findViewById(2131298094);
        bottomBar2 = (RelativeLayout) findViewById(2131298217);
        this.binding.pageHintText.setBackground(AppUtils.createRoundDrawable(ContextCompat.getColor(appContext, 2131099752), 0,
                ContextCompat.getColor(appContext, 2131099752), AppUtils.dpToPx(appContext, 32.0F), 0));
        this.binding.pageHintText.setTypeface(AppUtils.getRobotoMedium(appContext));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.binding.pageHintText.getLayoutParams();
        if (app.isPad()) {
            layoutParams.bottomMargin = AppUtils.dpToPx(appContext, 72.0F);
        } else {
            layoutParams.bottomMargin = AppUtils.dpToPx(appContext, 16.0F);
        }
        // Changing the margin on the existing LayoutParams object does not trigger a relayout by
        // itself; requestLayout applies it.
        this.binding.pageHintText.requestLayout();
        actionLayout = (LinearLayout) findViewById(2131296600);
        this.torchIcon = (ImageView) findViewById(2131297515);
        modeBar.setBackground(mediumRoundedBackground());
        bottomBar2.setBackground(smallRoundedBackground());
        actionLayout.setBackground(largeRoundedBackground());
        setupFilterList();
        soundIcon.setOnClickListener(clickListener);
        actionLayout.setOnClickListener(clickListener);
        bottomControls.setOnClickListener(clickListener);
        bottomLayout.setOnClickListener(clickListener);
        doneText.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);
        // The count panel's close and save buttons.
        findViewById(2131296854).setOnClickListener(clickListener);
        findViewById(2131296860).setOnClickListener(clickListener);
        this.binding.backButton.setOnClickListener(clickListener);
        this.binding.moreButton.setOnClickListener(clickListener);
        this.binding.filterButton.setOnClickListener(clickListener);
        this.binding.ratioButton.setOnClickListener(clickListener);
        this.binding.settingsButton.setOnClickListener(clickListener);
        this.binding.timerButton.setOnClickListener(clickListener);
        this.binding.levelButton.setOnClickListener(clickListener);
        this.binding.hintText.setOnClickListener(clickListener);
        CameraBinding binding = this.binding;
        // Every drag callback restarts the camera preview before passing progress and offset on to
        // the panel.
        PanelDragHelper panelHelper = PanelDragHelper.attach(this, binding.panelContainer, binding.dragPanel);
        panelHelper.setEnabled(true);
        panelHelper.setOnDragListener(new PanelDragHelper.OnDragListener() {
            @Override
            public void onDrag(float progress, float offset) {
                AutoCameraActivity.restartPreviewFor(AutoCameraActivity.this);
                AutoCameraActivity.getBinding(AutoCameraActivity.this).dragPanel.onPanelDrag(progress, offset);
            }
        });
        tipButton = (ImageView) findViewById(2131298362);
        if (app.isPad()) {
            tipButton.setVisibility(View.GONE);
        }
        topRectView = (CameraTopRectView2) findViewById(2131298879);
        this.gridIcon = (ImageView) findViewById(2131297254);
        galleryIcon = (ImageView) findViewById(2131298011);
        galleryLayout = (RelativeLayout) findViewById(2131298013);
        (helpLayout = (RelativeLayout) findViewById(2131296689)).setOnClickListener(clickListener);
        batchIcon.setColorFilter(ivwhite, PorterDuff.Mode.SRC_IN);
        tipText = (TextView) findViewById(2131298795);
        hintView = (TextView) findViewById(2131296701);
        modeBadge = (LinearLayout) findViewById(2131298687);
        modeBadgeIcon = (ImageView) findViewById(2131298686);
        modeBadgeText = (TextView) findViewById(2131298688);
        (bookHintGif = (GifImageView) findViewById(2131296628)).setImageResource(2131820547);
        this.progressLayout = (RelativeLayout) findViewById(2131297683);
        indicator = (CameraIndicator) findViewById(2131297366);
        bookTabs = (MySegmentTabLayout) findViewById(2131298711);
        bookHintLayout = (RelativeLayout) findViewById(2131296629);
        // Activity_PageJob is compared by its full class name and ActivityAskAI by its simple
        // name, here and throughout this class. A caller passing "add_page_where" must use exactly
        // those forms, or the screen falls back to the full tab list.
        if (Activity_PageJob.class.getName().equals(this.addPageWhere) || ActivityAskAI.class.getSimpleName().equals(this.addPageWhere)) {
            galleryLayout.setVisibility(View.GONE);
        }
        setupTabLayout();
        // Tab 0 turns book mode off and tab 1 turns it on. Selecting tab 1 here matches bookMode's
        // initial value of true.
        bookTabs.setTabData(new String[]{getResources().getString(2131887952), getResources().getString(2131887951)});
        bookTabs.setOuterCornerRadius(AppUtils.dpToPx(appContext, 6.0F));
        bookTabs.setCurrentTab(1);
        topRectView.setbookmode(bookMode);
        bookTabs.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(int position) {
                if (position == 0) {
                    AutoCameraActivity.this.bookMode = false;
                    AutoCameraActivity.getTopRectView(AutoCameraActivity.this)
                            .setbookmode(AutoCameraActivity.this.bookMode);
                    AutoCameraActivity.this.bookHintLayout.setVisibility(View.GONE);
                    AutoCameraActivity.this.bookHintGif.setVisibility(View.GONE);
                    return;
                }
                AutoCameraActivity.this.bookMode = true;
                AutoCameraActivity.getTopRectView(AutoCameraActivity.this)
                        .setbookmode(AutoCameraActivity.this.bookMode);
                // While the reporter's state is 1, the book hint stays hidden. A null reporter
                // counts as a state other than 1.
                OrientationReporter reporter = AutoCameraActivity.this.orientationReporter;
                if (reporter != null && reporter.getState() == 1) {
                    return;
                }
                AutoCameraActivity.this.bookHintLayout.setVisibility(View.VISIBLE);
                AutoCameraActivity.this.bookHintGif.setVisibility(View.VISIBLE);
                GifDrawable gifDrawable = (GifDrawable) AutoCameraActivity.this.bookHintGif.getDrawable();
                // The GIF restarts from its first frame, and the listener hides it when a loop
                // completes.
                gifDrawable.seekToFrameAndGet(0);
                gifDrawable.addAnimationListener(new AnimationListener() {
                    @Override
                    public void onAnimationCompleted(int loopNumber) {
                        AutoCameraActivity.this.bookHintGif.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onTabReselected(int position) {}
        });
        indicator.setNormalTextColor(getResources().getColor(2131101106));
        indicator.setSelectedTextColor(getResources().getColor(2131099795));
        // Each tab is named after the capture mode it selects.
        CameraIndicator.IndicatorTab tabMode6 = new CameraIndicator.IndicatorTab() {
            @Override
            public String getText() {
                return AutoCameraActivity.this.getResources().getString(2131887546);
            }
        };
        CameraIndicator.IndicatorTab tabMode3 = new CameraIndicator.IndicatorTab() {
            @Override
            public String getText() {
                return AutoCameraActivity.this.getResources().getString(2131887486);
            }
        };
        CameraIndicator.IndicatorTab tabMode2 = new CameraIndicator.IndicatorTab() {
            @Override
            public String getText() {
                return AutoCameraActivity.this.getResources().getString(2131886644);
            }
        };
        CameraIndicator.IndicatorTab tabMode4 = new CameraIndicator.IndicatorTab() {
            @Override
            public String getText() {
                return AutoCameraActivity.this.getResources().getString(2131887067);
            }
        };
        CameraIndicator.IndicatorTab tabMode5 = new CameraIndicator.IndicatorTab() {
            @Override
            public String getText() {
                return AutoCameraActivity.this.getResources().getString(2131887605);
            }
        };
        CameraIndicator.IndicatorTab tabMode7 = new CameraIndicator.IndicatorTab() {
            @Override
            public String getText() {
                return AutoCameraActivity.this.getResources().getString(2131887935);
            }
        };
        CameraIndicator.IndicatorTab tabMode8 = new CameraIndicator.IndicatorTab() {
            @Override
            public String getText() {
                return AutoCameraActivity.this.getResources().getString(2131887278);
            }
        };
        CameraIndicator.IndicatorTab tabMode9 = new CameraIndicator.IndicatorTab() {
            @Override
            public String getText() {
                return AutoCameraActivity.this.getResources().getString(2131886526);
            }
        };
        // This builds the visible mode tabs. With a fixed page type there is a single tab: 10 or
        // 11 gives tabMode4, 12 gives tabMode5, and any other value gives tabMode2. Otherwise the
        // full list, by position 0 to 7, is tabMode6, tabMode3, tabMode7, tabMode2, tabMode4,
        // tabMode5, tabMode9, tabMode8. The PageJob list is the same without tabMode3, and the
        // AskAI list holds only tabMode2. The selection handler below depends on exactly this
        // order.
        int type = pageType;
        CameraIndicator.IndicatorTab[] tabs;
        if (type != -1) {
            tabs = new CameraIndicator.IndicatorTab[1];
            if (type != 10 && type != 11) {
                if (type == 12) {
                    tabs[0] = tabMode5;
                } else {
                    tabs[0] = tabMode2;
                }
            } else {
                tabs[0] = tabMode4;
            }
        } else if (Activity_PageJob.class.getName().equals(this.addPageWhere)) {
            tabs = new CameraIndicator.IndicatorTab[]{tabMode6, tabMode7, tabMode2, tabMode4, tabMode5, tabMode9, tabMode8};
        } else if (ActivityAskAI.class.getSimpleName().equals(this.addPageWhere)) {
            tabs = new CameraIndicator.IndicatorTab[]{tabMode2};
        } else {
            tabs = new CameraIndicator.IndicatorTab[]{tabMode6, tabMode3, tabMode7, tabMode2, tabMode4, tabMode5, tabMode9, tabMode8};
        }
        DisplayMetrics dm2 = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm2);
        indicator.setTabs(tabs);
        // The initial tab comes from the requested capture mode, and the index depends on which
        // list is shown. Mode 4 is index 4 in the full list but index 3 in the PageJob list,
        // because tabMode3 is absent there and every later tab moves down by one. A shortcut
        // launch always starts on tab 0. A mode outside 2 to 9 selects nothing. With a fixed page
        // type no tab is selected here, and the gallery entry is hidden instead.
        if (pageType == -1) {
            if (fromShortcut) {
                indicator.selectTab(0, false);
            } else {
                switch (captureMode) {
                    case 2:
                        if (ActivityAskAI.class.getSimpleName().equals(this.addPageWhere)) {
                            indicator.selectTab(0, false);
                            break;
                        }
                        if (Activity_PageJob.class.getName().equals(this.addPageWhere)) {
                            indicator.selectTab(2, false);
                            break;
                        }
                        indicator.selectTab(3, false);
                        break;
                    case 3:
                        indicator.selectTab(1, false);
                        break;
                    case 4:
                        if (Activity_PageJob.class.getName().equals(this.addPageWhere)) {
                            indicator.selectTab(3, false);
                            break;
                        }
                        indicator.selectTab(4, false);
                        break;
                    case 5:
                        if (Activity_PageJob.class.getName().equals(this.addPageWhere)) {
                            indicator.selectTab(4, false);
                            break;
                        }
                        indicator.selectTab(5, false);
                        break;
                    case 6:
                        indicator.selectTab(0, false);
                        break;
                    case 7:
                        if (Activity_PageJob.class.getName().equals(this.addPageWhere)) {
                            indicator.selectTab(1, false);
                            break;
                        }
                        indicator.selectTab(2, false);
                        break;
                    case 8:
                        if (Activity_PageJob.class.getName().equals(this.addPageWhere)) {
                            indicator.selectTab(6, false);
                            break;
                        }
                        indicator.selectTab(7, false);
                        break;
                    case 9:
                        if (Activity_PageJob.class.getName().equals(this.addPageWhere)) {
                            indicator.selectTab(5, false);
                            break;
                        }
                        indicator.selectTab(6, false);
                        break;
                    default:
                        break;
                }
            }
        } else {
            galleryLayout.setVisibility(View.GONE);
        }
        indicator.setOnViewTouch(new OnViewTouchListener() {
            @Override
            public void onTouched() {
                AutoCameraActivity.this.skipModeConfirm = false;
            }
        });
        indicator.setOnSelectedChangedListener(new CameraIndicator.OnSelectedChangedListener() {
            @Override
            public void onSelectedChanged(int position, CameraIndicator.IndicatorTab tab) {
                Log.e("mode tab change", position + "  ");
                // Map the visible tab position onto the position in the full tab list.
                if (AutoCameraActivity.this.pageType != -1) {
                    if (AutoCameraActivity.this.pageType != 10
                            && AutoCameraActivity.this.pageType != 11) {
                        if (AutoCameraActivity.this.pageType == 12) {
                            position = 5;
                        } else {
                            position = 3;
                        }
                    } else {
                        position = 4;
                    }
                }
                // This restores the slot of the missing tabMode3. Visible position 2 (tabMode2) in
                // the PageJob list becomes 3, while position 0 stays 0. The AskAI list has only
                // tabMode2, so its position is always 3.
                if (Activity_PageJob.class.getName().equals(AutoCameraActivity.getAddPageWhere(AutoCameraActivity.this))) {
                    if (position > 0) {
                        position++;
                    }
                } else if (ActivityAskAI.class.getSimpleName().equals(AutoCameraActivity.getAddPageWhere(AutoCameraActivity.this))) {
                    position = 3;
                }
                // Changing mode while pages are captured, a capture is pending or the panel is
                // visible first asks for confirmation, unless skipModeConfirm is set. From here
                // on, position means the full-list position: 0 is mode 6, 1 is mode 3, 2 is mode
                // 7, 3 is mode 2, 4 is mode 4, 5 is mode 5, 6 is mode 9 and 7 is mode 8.
                if (AutoCameraActivity.this.capturedPages.size() > 0 || AutoCameraActivity.getWorkerThread(AutoCameraActivity.this) != null
                        || AutoCameraActivity.getBinding(AutoCameraActivity.this).panelContainer.getVisibility() == View.VISIBLE) {
                    if (!AutoCameraActivity.this.skipModeConfirm) {
                        // Position was reassigned above, so it is copied into a local that the
                        // dialog callbacks can capture.
                        int target = position;
                        new AlertBuilder(AutoCameraActivity.this).setCancelable(false).setTitle(2131887298).setMessage(2131887297).setPositiveButton(2131886098, new DialogClickListener() {
                            @Override
                            public void onClick(Dialog dialog) {
                                dialog.dismiss();
                                // This runs while the old mode is still set, so multi-capture
                                // state is cleared only when leaving mode 8 or mode 9.
                                if (AutoCameraActivity.getCameraMode(AutoCameraActivity.this) == 8
                                        || AutoCameraActivity.getCameraMode(AutoCameraActivity.this) == 9) {
                                    AutoCameraActivity.resetMultiCapture(AutoCameraActivity.this);
                                }
                                int selected = target;
                                // The framing rectangle is shown only for positions 2, 4, 5 and 7,
                                // which are modes 7, 4, 5 and 8.
                                if (selected != 2 && selected != 4 && selected != 5 && selected != 7) {
                                    AutoCameraActivity.getTopRectView(AutoCameraActivity.this).setVisibility(View.GONE);
                                } else {
                                    AutoCameraActivity.getTopRectView(AutoCameraActivity.this).setVisibility(View.VISIBLE);
                                }
                                if (target == 0) {
                                    AutoCameraActivity.getViewfinderView(AutoCameraActivity.this).setVisibility(View.VISIBLE);
                                    AutoCameraActivity.this.scanStarted = false;
                                    AutoCameraActivity.startScanning(AutoCameraActivity.this);
                                } else {
                                    AutoCameraActivity.this.modeBar.setVisibility(View.GONE);
                                    AutoCameraActivity.getViewfinderView(AutoCameraActivity.this).setVisibility(View.GONE);
                                    // This reapplies the stored flash choice to the live camera.
                                    // getSupportedFlashModes returns null when the camera has no
                                    // flash, and setParameters throws on an unsupported value.
                                    // Hence the null and contains checks before setting "on" or
                                    // "off".
                                    try {
                                        if (AutoCameraActivity.getCamera(AutoCameraActivity.this) != null) {
                                            Camera.Parameters parameters = AutoCameraActivity.getCamera(AutoCameraActivity.this)
                                                    .getParameters();
                                            List<String> supportedFlashModes = parameters.getSupportedFlashModes();
                                            if (supportedFlashModes != null) {
                                                if (AutoCameraActivity.this.flashOn) {
                                                    if (supportedFlashModes.contains("on")) {
                                                        parameters.setFlashMode("on");
                                                    }
                                                } else if (supportedFlashModes.contains("off")) {
                                                    parameters.setFlashMode("off");
                                                }
                                            }
                                            AutoCameraActivity.getCamera(AutoCameraActivity.this).setParameters(parameters);
                                        }
                                    } catch (Exception e) {}
                                }
                                AutoCameraActivity.this.tipText.setVisibility(View.GONE);
                                AutoCameraActivity.this.bookHintLayout.setVisibility(View.GONE);
                                AutoCameraActivity.this.bookHintGif.setVisibility(View.GONE);
                                switch (target) {
                                    case 0:
                                        if (AutoCameraActivity.getCameraMode(AutoCameraActivity.this) != 6) {
                                            AutoCameraActivity.setCameraMode(AutoCameraActivity.this, 6);
                                            AutoCameraActivity.this.updateLayoutForMode(AutoCameraActivity.getCameraMode(AutoCameraActivity.this));
                                            AutoCameraActivity.this.refreshModeUi();
                                        }
                                        break;
                                    case 1:
                                        if (AutoCameraActivity.getCameraMode(AutoCameraActivity.this) != 3) {
                                            AutoCameraActivity.setCameraMode(AutoCameraActivity.this, 3);
                                            AutoCameraActivity.this.updateLayoutForMode(AutoCameraActivity.getCameraMode(AutoCameraActivity.this));
                                            AutoCameraActivity.this.refreshModeUi();
                                            AutoCameraActivity.setupScanMode(AutoCameraActivity.this);
                                        }
                                        break;
                                    case 2:
                                        {
                                            if (AutoCameraActivity.getCameraMode(AutoCameraActivity.this) != 7) {
                                                AutoCameraActivity.setCameraMode(AutoCameraActivity.this, 7);
                                                AutoCameraActivity.this.updateLayoutForMode(AutoCameraActivity.getCameraMode(AutoCameraActivity.this));
                                                OrientationReporter reporter = AutoCameraActivity.this.orientationReporter;
                                                if (reporter == null || reporter.getState() != 1) {
                                                    AutoCameraActivity.this.bookHintLayout.setVisibility(View.VISIBLE);
                                                }
                                                AutoCameraActivity.this.bookMode = true;
                                                AutoCameraActivity.this.bookTabs.setCurrentTab(1);
                                                AutoCameraActivity.getTopRectView(AutoCameraActivity.this)
                                                        .setbookmode(AutoCameraActivity.this.bookMode);
                                                AutoCameraActivity.getTopRectView(AutoCameraActivity.this)
                                                        .updateFrame(AutoCameraActivity.getCameraMode(AutoCameraActivity.this),
                                                        AutoCameraActivity.screenHeight, AutoCameraActivity.screenWidth,
                                                        AutoCameraActivity.this.app.isPad(), false);
                                                AutoCameraActivity.this.refreshModeUi();
                                                if (!AutoCameraActivity.this.appPrefs.isBookModeUsed()) {
                                                    AutoCameraActivity.this.appPrefs.setBookModeUsed(true);
                                                }
                                            }
                                            OrientationReporter reporter = AutoCameraActivity.this.orientationReporter;
                                            if (reporter != null && reporter.getState() == 1) {
                                                break;
                                            }
                                            AutoCameraActivity.this.bookHintGif.setVisibility(View.VISIBLE);
                                            GifDrawable gifDrawable = (GifDrawable) AutoCameraActivity.this.bookHintGif
                                                    .getDrawable();
                                            gifDrawable.seekToFrameAndGet(0);
                                            gifDrawable.addAnimationListener(new AnimationListener() {
                                                @Override
                                                public void onAnimationCompleted(int loopNumber) {
                                                    AutoCameraActivity.this.bookHintGif.setVisibility(View.GONE);
                                                }
                                            });
                                            break;
                                        }
                                    case 3:
                                        {
                                            if (!ActivityAskAI.class.getSimpleName()
                                                    .equals(AutoCameraActivity.getAddPageWhere(AutoCameraActivity.this))) {
                                                AutoCameraActivity.this.doneLayout.setVisibility(View.VISIBLE);
                                            }
                                            if (AutoCameraActivity.getCameraMode(AutoCameraActivity.this) != 2) {
                                                AutoCameraActivity.setCameraMode(AutoCameraActivity.this, 2);
                                                AutoCameraActivity.this.updateLayoutForMode(AutoCameraActivity.getCameraMode(AutoCameraActivity.this));
                                                AutoCameraActivity.this.refreshModeUi();
                                            }
                                            AutoCameraActivity.getModeIcon(AutoCameraActivity.this).setImageResource(2131231239);
                                            AutoCameraActivity.this.modeBadgeText
                                                    .setText(AutoCameraActivity.this.getResources()
                                                    .getString(2131886644));
                                            AutoCameraActivity.this.modeBadge.setAlpha(1.0F);
                                            AutoCameraActivity.this.modeBadge.animate().alpha(0.0F)
                                                    .setDuration(400L).withEndAction(new Runnable() {
                                                @Override
                                                public void run() {
                                                    AutoCameraActivity.this.modeBadge.setVisibility(View.GONE);
                                                }
                                            });
                                            break;
                                        }
                                    case 4:
                                        {
                                            // Modes 4 and 5 are set, applied and refreshed even
                                            // when already active, unlike the other modes. Mode 4
                                            // also clears the flipped-card flag first.
                                            AutoCameraActivity.this.countHintShown = false;
                                            AutoCameraActivity.setCameraMode(AutoCameraActivity.this, 4);
                                            AutoCameraActivity.this.updateLayoutForMode(AutoCameraActivity.getCameraMode(AutoCameraActivity.this));
                                            AutoCameraActivity.getModeIcon(AutoCameraActivity.this).setImageResource(2131231557);
                                            AutoCameraActivity.this.modeBadgeText
                                                    .setText(AutoCameraActivity.this.getResources()
                                                    .getString(2131887067));
                                            AutoCameraActivity.this.modeBadge.setAlpha(1.0F);
                                            AutoCameraActivity.this.modeBadge.animate().alpha(0.0F)
                                                    .setDuration(400L).withEndAction(new Runnable() {
                                                @Override
                                                public void run() {
                                                    AutoCameraActivity.this.modeBadge.setVisibility(View.GONE);
                                                    AutoCameraActivity.this.tipText.setVisibility(View.VISIBLE);
                                                }
                                            });
                                            // The badge fades out over 400 ms and then shows the
                                            // tip. This task hides the tip again 2400 ms after the
                                            // switch unless keepTipVisible returns true, so the
                                            // tip stays up about two seconds.
                                            AutoCameraActivity.this.handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (!AutoCameraActivity.keepTipVisible(AutoCameraActivity.this)) {
                                                        AutoCameraActivity.this.tipText.setVisibility(View.GONE);
                                                    }
                                                }
                                            }, 2400L);
                                            AutoCameraActivity.this.tipText
                                                    .setText(AutoCameraActivity.this.getResources()
                                                    .getString(2131886938));
                                            AutoCameraActivity.getTopRectView(AutoCameraActivity.this)
                                                    .updateFrame(AutoCameraActivity.getCameraMode(AutoCameraActivity.this),
                                                    AutoCameraActivity.screenHeight, AutoCameraActivity.screenWidth,
                                                    AutoCameraActivity.this.app.isPad(), false);
                                            AutoCameraActivity.this.refreshModeUi();
                                            break;
                                        }
                                    case 5:
                                        {
                                            AutoCameraActivity.setCameraMode(AutoCameraActivity.this, 5);
                                            AutoCameraActivity.this.updateLayoutForMode(AutoCameraActivity.getCameraMode(AutoCameraActivity.this));
                                            AutoCameraActivity.getTopRectView(AutoCameraActivity.this)
                                                    .updateFrame(AutoCameraActivity.getCameraMode(AutoCameraActivity.this),
                                                    AutoCameraActivity.screenHeight, AutoCameraActivity.screenWidth,
                                                    AutoCameraActivity.this.app.isPad(), false);
                                            AutoCameraActivity.this.refreshModeUi();
                                            AutoCameraActivity.getModeIcon(AutoCameraActivity.this).setImageResource(2131231792);
                                            AutoCameraActivity.this.modeBadgeText
                                                    .setText(AutoCameraActivity.this.getResources()
                                                    .getString(2131887605));
                                            AutoCameraActivity.this.modeBadge.setAlpha(1.0F);
                                            AutoCameraActivity.this.modeBadge.animate().alpha(0.0F)
                                                    .setDuration(400L).withEndAction(new Runnable() {
                                                @Override
                                                public void run() {
                                                    AutoCameraActivity.this.modeBadge.setVisibility(View.GONE);
                                                }
                                            });
                                            break;
                                        }
                                    case 6:
                                        if (AutoCameraActivity.getCameraMode(AutoCameraActivity.this) != 9) {
                                            AutoCameraActivity.setCameraMode(AutoCameraActivity.this, 9);
                                            AutoCameraActivity.this.updateLayoutForMode(AutoCameraActivity.getCameraMode(AutoCameraActivity.this));
                                            AutoCameraActivity.this.refreshModeUi();
                                        }
                                        break;
                                    case 7:
                                        if (AutoCameraActivity.getCameraMode(AutoCameraActivity.this) != 8) {
                                            AutoCameraActivity.setCameraMode(AutoCameraActivity.this, 8);
                                            AutoCameraActivity.this.updateLayoutForMode(AutoCameraActivity.getCameraMode(AutoCameraActivity.this));
                                            AutoCameraActivity.getTopRectView(AutoCameraActivity.this)
                                                    .updateFrame(AutoCameraActivity.getCameraMode(AutoCameraActivity.this),
                                                    AutoCameraActivity.screenHeight, AutoCameraActivity.screenWidth,
                                                    AutoCameraActivity.this.app.isPad(), false);
                                            AutoCameraActivity.this.refreshModeUi();
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                // Any mode other than 2 resets auto capture. Only the mode 2 path
                                // turns the auto controls on.
                                if (AutoCameraActivity.getCameraMode(AutoCameraActivity.this) != 2) {
                                    AutoCameraActivity.callCancelAutoCapture(AutoCameraActivity.this);
                                }
                            }
                        }).setNegativeButton(2131886371, new DialogClickListener() {
                            @Override
                            public void onClick(Dialog dialog) {
                                dialog.dismiss();
                                // Declining keeps the current mode, so the indicator is moved back
                                // to that mode's tab to match it.
                                AutoCameraActivity.handleScanType(AutoCameraActivity.this, AutoCameraActivity.getCameraMode(AutoCameraActivity.this));
                            }
                        }).show().setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                // Cancelling is handled the same way as declining: the indicator
                                // goes back to the current mode's tab.
                                AutoCameraActivity.handleScanType(AutoCameraActivity.this, AutoCameraActivity.getCameraMode(AutoCameraActivity.this));
                            }
                        });
                        // For this change, the switch happens only in the positive-button
                        // callback. Returning here keeps the direct switch below from running as
                        // well.
                        return;
                    }
                }
                // skipModeConfirm lets exactly one change through without the dialog, and that
                // change clears it.
                if (AutoCameraActivity.this.skipModeConfirm) {
                    AutoCameraActivity.this.skipModeConfirm = false;
                }
                // This is the same visibility rule as in the dialog path: the framing rectangle
                // shows only for modes 7, 4, 5 and 8.
                if (position != 2 && position != 4 && position != 5 && position != 7) {
                    AutoCameraActivity.getTopRectView(AutoCameraActivity.this).setVisibility(View.GONE);
                } else {
                    AutoCameraActivity.getTopRectView(AutoCameraActivity.this).setVisibility(View.VISIBLE);
                }
                if (position == 0) {
                    AutoCameraActivity.getViewfinderView(AutoCameraActivity.this).setVisibility(View.VISIBLE);
                    AutoCameraActivity.this.scanStarted = false;
                    AutoCameraActivity.startScanning(AutoCameraActivity.this);
                } else {
                    AutoCameraActivity.this.modeBar.setVisibility(View.GONE);
                    AutoCameraActivity.getViewfinderView(AutoCameraActivity.this).setVisibility(View.GONE);
                    // This repeats the flash reapply from the dialog path. It is guarded the same
                    // way, because a camera without flash returns null and an unsupported mode
                    // makes setParameters throw.
                    try {
                        if (AutoCameraActivity.getCamera(AutoCameraActivity.this) != null) {
                            Camera.Parameters parameters = AutoCameraActivity.getCamera(AutoCameraActivity.this)
                                    .getParameters();
                            List<String> supportedFlashModes = parameters.getSupportedFlashModes();
                            if (supportedFlashModes != null) {
                                if (AutoCameraActivity.this.flashOn) {
                                    if (supportedFlashModes.contains("on")) {
                                        parameters.setFlashMode("on");
                                    }
                                } else if (supportedFlashModes.contains("off")) {
                                    parameters.setFlashMode("off");
                                }
                            }
                            AutoCameraActivity.getCamera(AutoCameraActivity.this).setParameters(parameters);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                AutoCameraActivity.this.tipText.setVisibility(View.GONE);
                switch (position) {
                    case 0:
                        {
                            AutoCameraActivity.this.updateAutoControls(false);
                            AutoCameraActivity.this.bookHintLayout.setVisibility(View.GONE);
                            // Unlike the dialog path, applyMode runs with the new mode before
                            // setCameraMode. refreshCamera runs only when the mode actually changes.
                            AutoCameraActivity.this.updateLayoutForMode(6);
                            if (AutoCameraActivity.getCameraMode(AutoCameraActivity.this) != 6) {
                                AutoCameraActivity.setCameraMode(AutoCameraActivity.this, 6);
                                AutoCameraActivity.this.refreshModeUi();
                            }
                            AutoCameraActivity.getModeIcon(AutoCameraActivity.this).setImageResource(2131231826);
                            AutoCameraActivity.this.modeBadgeText
                                    .setText(AutoCameraActivity.this.getResources().getString(2131887946));
                            AutoCameraActivity.this.modeBadge.setAlpha(1.0F);
                            AutoCameraActivity.this.modeBadge.animate().alpha(0.0F).setDuration(400L)
                                    .withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    AutoCameraActivity.this.modeBadge.setVisibility(View.GONE);
                                }
                            });
                            break;
                        }
                    case 1:
                        AutoCameraActivity.this.updateAutoControls(false);
                        AutoCameraActivity.this.bookHintLayout.setVisibility(View.GONE);
                        AutoCameraActivity.this.updateLayoutForMode(3);
                        if (AutoCameraActivity.getCameraMode(AutoCameraActivity.this) != 3) {
                            AutoCameraActivity.setCameraMode(AutoCameraActivity.this, 3);
                            AutoCameraActivity.this.refreshModeUi();
                            AutoCameraActivity.setupScanMode(AutoCameraActivity.this);
                        }
                        break;
                    case 2:
                        {
                            AutoCameraActivity.this.updateAutoControls(false);
                            AutoCameraActivity.this.updateLayoutForMode(7);
                            if (AutoCameraActivity.getCameraMode(AutoCameraActivity.this) != 7) {
                                AutoCameraActivity.setCameraMode(AutoCameraActivity.this, 7);
                                // Entering mode 7 always turns book mode on and selects book tab
                                // 1, so the framing view and the book tabs agree.
                                AutoCameraActivity.this.bookMode = true;
                                OrientationReporter reporter = AutoCameraActivity.this.orientationReporter;
                                if (reporter == null || reporter.getState() != 1) {
                                    AutoCameraActivity.this.bookHintLayout.setVisibility(View.VISIBLE);
                                }
                                AutoCameraActivity.this.bookTabs.setCurrentTab(1);
                                AutoCameraActivity.getTopRectView(AutoCameraActivity.this)
                                        .setbookmode(AutoCameraActivity.this.bookMode);
                                AutoCameraActivity.getTopRectView(AutoCameraActivity.this)
                                        .updateFrame(AutoCameraActivity.getCameraMode(AutoCameraActivity.this), AutoCameraActivity.screenHeight,
                                        AutoCameraActivity.screenWidth, AutoCameraActivity.this.app.isPad(), false);
                                AutoCameraActivity.this.refreshModeUi();
                                if (!AutoCameraActivity.this.appPrefs.isBookModeUsed()) {
                                    AutoCameraActivity.this.appPrefs.setBookModeUsed(true);
                                }
                            }
                            OrientationReporter reporter = AutoCameraActivity.this.orientationReporter;
                            if (reporter != null && reporter.getState() == 1) {
                                break;
                            }
                            AutoCameraActivity.this.bookHintGif.setVisibility(View.VISIBLE);
                            GifDrawable gifDrawable = (GifDrawable) AutoCameraActivity.this.bookHintGif
                                    .getDrawable();
                            gifDrawable.seekToFrameAndGet(0);
                            gifDrawable.addAnimationListener(new AnimationListener() {
                                @Override
                                public void onAnimationCompleted(int loopNumber) {
                                    AutoCameraActivity.this.bookHintGif.setVisibility(View.GONE);
                                }
                            });
                            break;
                        }
                    case 3:
                        {
                            // Only mode 2 enables the auto controls; every other case passes
                            // false.
                            AutoCameraActivity.this.updateAutoControls(true);
                            AutoCameraActivity.this.updateLayoutForMode(2);
                            AutoCameraActivity.this.bookHintLayout.setVisibility(View.GONE);
                            if (AutoCameraActivity.this.pageType != -1) {
                                // The retake index is shown one-based: index 0 shows "1", index 4
                                // shows "5".
                                AutoCameraActivity.getBinding(AutoCameraActivity.this).pageHintText
                                        .setText(AutoCameraActivity.this.getResources().getString(2131887872) + " "
                                        + (AutoCameraActivity.this.retakeIndex + 1));
                                AutoCameraActivity.getBinding(AutoCameraActivity.this).pageHintText.setVisibility(View.VISIBLE);
                            } else if (!ActivityAskAI.class.getSimpleName()
                                    .equals(AutoCameraActivity.getAddPageWhere(AutoCameraActivity.this))) {
                                AutoCameraActivity.this.doneLayout.setVisibility(View.VISIBLE);
                            }
                            AutoCameraActivity.this.binding.includedPanel.getRoot().setVisibility(View.VISIBLE);
                            if (AutoCameraActivity.getCameraMode(AutoCameraActivity.this) != 2) {
                                AutoCameraActivity.setCameraMode(AutoCameraActivity.this, 2);
                                AutoCameraActivity.this.refreshModeUi();
                            }
                            AutoCameraActivity.getModeIcon(AutoCameraActivity.this).setImageResource(2131231239);
                            AutoCameraActivity.this.modeBadgeText
                                    .setText(AutoCameraActivity.this.getResources().getString(2131886644));
                            AutoCameraActivity.this.modeBadge.setAlpha(1.0F);
                            AutoCameraActivity.this.modeBadge.animate().alpha(0.0F).setDuration(400L)
                                    .withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    AutoCameraActivity.this.modeBadge.setVisibility(View.GONE);
                                }
                            });
                            break;
                        }
                    case 4:
                        AutoCameraActivity.this.updateAutoControls(false);
                        AutoCameraActivity.this.bookHintLayout.setVisibility(View.GONE);
                        if (AutoCameraActivity.this.pageType != -1) {
                            AutoCameraActivity.getBinding(AutoCameraActivity.this).pageHintText.setText(2131887871);
                            AutoCameraActivity.getBinding(AutoCameraActivity.this).pageHintText.setVisibility(View.VISIBLE);
                        }
                        AutoCameraActivity.this.updateLayoutForMode(4);
                        if (AutoCameraActivity.getCameraMode(AutoCameraActivity.this) != 4) {
                            AutoCameraActivity.this.countHintShown = false;
                            AutoCameraActivity.setCameraMode(AutoCameraActivity.this, 4);
                            AutoCameraActivity.this.refreshModeUi();
                            AutoCameraActivity.getModeIcon(AutoCameraActivity.this).setImageResource(2131231557);
                            AutoCameraActivity.this.modeBadgeText
                                    .setText(AutoCameraActivity.this.getResources().getString(2131887067));
                            AutoCameraActivity.this.modeBadge.setAlpha(1.0F);
                            AutoCameraActivity.this.modeBadge.animate().alpha(0.0F).setDuration(400L)
                                    .withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    AutoCameraActivity.this.modeBadge.setVisibility(View.GONE);
                                    AutoCameraActivity.this.tipText.setVisibility(View.VISIBLE);
                                }
                            });
                            AutoCameraActivity.this.handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!AutoCameraActivity.keepTipVisible(AutoCameraActivity.this)) {
                                        AutoCameraActivity.this.tipText.setVisibility(View.GONE);
                                    }
                                }
                            }, 2400L);
                            AutoCameraActivity.this.tipText
                                    .setText(AutoCameraActivity.this.getResources().getString(2131886938));
                        }
                        // This runs even when the mode was already 4, so arriving from the main
                        // tab still shows the badge and tip.
                        if (MainTabFragment.class.getSimpleName()
                                .equals(AutoCameraActivity.this.fromWhere)) {
                            AutoCameraActivity.getModeIcon(AutoCameraActivity.this).setImageResource(2131231557);
                            AutoCameraActivity.this.modeBadgeText
                                    .setText(AutoCameraActivity.this.getResources().getString(2131887067));
                            AutoCameraActivity.this.modeBadge.setAlpha(1.0F);
                            AutoCameraActivity.this.modeBadge.animate().alpha(0.0F).setDuration(400L)
                                    .withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    AutoCameraActivity.this.modeBadge.setVisibility(View.GONE);
                                    AutoCameraActivity.this.tipText.setVisibility(View.VISIBLE);
                                }
                            });
                            AutoCameraActivity.this.handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!AutoCameraActivity.keepTipVisible(AutoCameraActivity.this)) {
                                        AutoCameraActivity.this.tipText.setVisibility(View.GONE);
                                    }
                                }
                            }, 2400L);
                            AutoCameraActivity.this.tipText
                                    .setText(AutoCameraActivity.this.getResources().getString(2131886938));
                        }
                        AutoCameraActivity.getTopRectView(AutoCameraActivity.this)
                                .updateFrame(AutoCameraActivity.getCameraMode(AutoCameraActivity.this), AutoCameraActivity.screenHeight,
                                AutoCameraActivity.screenWidth, AutoCameraActivity.this.app.isPad(), false);
                        break;
                    case 5:
                        {
                            AutoCameraActivity.this.updateAutoControls(false);
                            AutoCameraActivity.this.bookHintLayout.setVisibility(View.GONE);
                            if (AutoCameraActivity.this.pageType != -1) {
                                AutoCameraActivity.getBinding(AutoCameraActivity.this).pageHintText.setText(2131887874);
                                AutoCameraActivity.getBinding(AutoCameraActivity.this).pageHintText.setVisibility(View.VISIBLE);
                            }
                            // Mode 5 is set and refreshed every time, with no check of the current
                            // mode.
                            AutoCameraActivity.setCameraMode(AutoCameraActivity.this, 5);
                            AutoCameraActivity.this.updateLayoutForMode(AutoCameraActivity.getCameraMode(AutoCameraActivity.this));
                            AutoCameraActivity.getTopRectView(AutoCameraActivity.this)
                                    .updateFrame(AutoCameraActivity.getCameraMode(AutoCameraActivity.this), AutoCameraActivity.screenHeight,
                                    AutoCameraActivity.screenWidth, AutoCameraActivity.this.app.isPad(), false);
                            AutoCameraActivity.this.refreshModeUi();
                            AutoCameraActivity.getModeIcon(AutoCameraActivity.this).setImageResource(2131231792);
                            AutoCameraActivity.this.modeBadgeText
                                    .setText(AutoCameraActivity.this.getResources().getString(2131887605));
                            AutoCameraActivity.this.modeBadge.setAlpha(1.0F);
                            AutoCameraActivity.this.modeBadge.animate().alpha(0.0F).setDuration(400L)
                                    .withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    AutoCameraActivity.this.modeBadge.setVisibility(View.GONE);
                                }
                            });
                            break;
                        }
                    case 6:
                        AutoCameraActivity.this.updateAutoControls(false);
                        AutoCameraActivity.this.bookHintLayout.setVisibility(View.GONE);
                        AutoCameraActivity.this.updateLayoutForMode(9);
                        if (AutoCameraActivity.getCameraMode(AutoCameraActivity.this) != 9) {
                            AutoCameraActivity.setCameraMode(AutoCameraActivity.this, 9);
                            AutoCameraActivity.this.refreshModeUi();
                        }
                        break;
                    case 7:
                        AutoCameraActivity.this.updateAutoControls(false);
                        AutoCameraActivity.this.bookHintLayout.setVisibility(View.GONE);
                        AutoCameraActivity.this.updateLayoutForMode(8);
                        if (AutoCameraActivity.getCameraMode(AutoCameraActivity.this) != 8) {
                            AutoCameraActivity.setCameraMode(AutoCameraActivity.this, 8);
                            AutoCameraActivity.getTopRectView(AutoCameraActivity.this)
                                    .updateFrame(AutoCameraActivity.getCameraMode(AutoCameraActivity.this), AutoCameraActivity.screenHeight,
                                    AutoCameraActivity.screenWidth, AutoCameraActivity.this.app.isPad(), false);
                            AutoCameraActivity.this.refreshModeUi();
                        }
                        break;
                    default:
                        break;
                }
                // This mirrors the dialog path: leaving mode 2 resets auto capture.
                if (AutoCameraActivity.getCameraMode(AutoCameraActivity.this) != 2) {
                    AutoCameraActivity.callCancelAutoCapture(AutoCameraActivity.this);
                }
            }
        });
        doneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AutoCameraActivity.this.loadingDialog = new LoadingDialogBuilder(AutoCameraActivity.this.appContext, 1).setMessage(2131887738).build();
                ArrayList pages = AutoCameraActivity.this.capturedPages;
                // The done button has three branches, for modes 2, 7 and 4, and each needs at
                // least one captured page. With no pages or any other mode, nothing follows the
                // creation of the loading dialog.
                if (pages != null && pages.size() > 0 && AutoCameraActivity.getCameraMode(AutoCameraActivity.this) == 2) {
                    if (AutoCameraActivity.getCamera(AutoCameraActivity.this) != null) {
                        // Preview and the preview callback are stopped before leaving, so no
                        // frames are delivered while the page list is handed over.
                        AutoCameraActivity.getCamera(AutoCameraActivity.this).stopPreview();
                        AutoCameraActivity.getCamera(AutoCameraActivity.this).setPreviewCallback(null);
                    }
                    int filterType;
                    // Process mode maps to filter type as 0 to 4, 2 to 3, 3 to 2, and 1 or any
                    // other value to 1. The mode 7 branch below uses the same mapping.
                    if (AutoCameraActivity.this.processId == 0) {
                        filterType = 4;
                    } else if (AutoCameraActivity.this.processId == 2) {
                        filterType = 3;
                    } else if (AutoCameraActivity.this.processId == 3) {
                        filterType = 2;
                    } else {
                        filterType = 1;
                    }
                    ArrayList pageList = AutoCameraActivity.this.capturedPages;
                    int size = pageList.size();
                    int index = 0;
                    while (index < size) {
                        Object item = pageList.get(index);
                        index++;
                        MediaItem page = (MediaItem) item;
                        page.setFilterType(filterType);
                        // Auto crop (crop mode 2) uses the detected corners. When no-crop or
                        // full-crop is set, the page keeps its full-frame corners with crop mode
                        // 1.
                        if (!AutoCameraActivity.isNoCrop(AutoCameraActivity.this)
                                && !AutoCameraActivity.isFullCrop(AutoCameraActivity.this)) {
                            // The corners are cloned so later edits to the crop points leave the
                            // detected and full corner arrays unchanged.
                            page.setCropPoints(page.getDetectedPoints().clone());
                            page.setAutoCropped(true);
                            page.setCropMode(2);
                        } else {
                            page.setCropPoints(page.getFullPoints().clone());
                            page.setAutoCropped(false);
                            page.setCropMode(1);
                        }
                    }
                    // The prepared list goes into the shared cache before message 111 is sent and
                    // the next screen is started.
                    AutoCameraActivity.getApp(AutoCameraActivity.this).setPicturepath(AutoCameraActivity.this.capturedPages);
                    AutoCameraActivity.this.handler.sendEmptyMessage(111);
                    Intent intent = new Intent(AutoCameraActivity.this.appContext, Activity_PageJob.class);
                    if (AutoCameraActivity.this.addToDoc) {
                        intent.putExtra("doc_id", AutoCameraActivity.this.docId);
                    } else {
                        intent.putExtra("folder_id", AutoCameraActivity.getFolderId(AutoCameraActivity.this));
                    }
                    intent.putExtra("earnsuccess", AutoCameraActivity.isUserPremium(AutoCameraActivity.this));
                    intent.putExtra("docaddnew", AutoCameraActivity.this.addToDoc);
                    intent.putExtra("fromactivity", "camera");
                    intent.putExtra("fromwhere", AutoCameraActivity.class.getSimpleName());
                    intent.putExtra("add_page_where", AutoCameraActivity.getAddPageWhere(AutoCameraActivity.this));
                    intent.putExtra("add_page_position", AutoCameraActivity.this.addPagePosition);
                    intent.putExtra("mode", AutoCameraActivity.getCameraMode(AutoCameraActivity.this));
                    intent.putExtra("page_action", AutoCameraActivity.getPageAction(AutoCameraActivity.this));
                    AutoCameraActivity.this.startActivity(intent);
                    return;
                }
                ArrayList bookPages = AutoCameraActivity.this.capturedPages;
                // Mode 7 always keeps full-frame corners with crop mode 1, regardless of the crop
                // settings. It tags the intent with "cameramode" set to "book".
                if (bookPages != null && bookPages.size() > 0 && AutoCameraActivity.getCameraMode(AutoCameraActivity.this) == 7) {
                    int filterType = AutoCameraActivity.this.processId == 0 ? 4
                            : AutoCameraActivity.this.processId == 2 ? 3
                            : AutoCameraActivity.this.processId == 3 ? 2 : 1;
                    ArrayList pageList = AutoCameraActivity.this.capturedPages;
                    int size = pageList.size();
                    int index = 0;
                    while (index < size) {
                        Object item = pageList.get(index);
                        index++;
                        MediaItem page = (MediaItem) item;
                        page.setFilterType(filterType);
                        // The clone keeps the page's full-frame corner array separate from its
                        // crop points, as in the mode 2 branch.
                        page.setCropPoints(page.getFullPoints().clone());
                        page.setAutoCropped(false);
                        page.setCropMode(1);
                    }
                    AutoCameraActivity.getApp(AutoCameraActivity.this).setPicturepath(AutoCameraActivity.this.capturedPages);
                    AutoCameraActivity.this.handler.sendEmptyMessage(111);
                    Intent intent = new Intent(AutoCameraActivity.this.appContext, Activity_PageJob.class);
                    if (AutoCameraActivity.this.addToDoc) {
                        intent.putExtra("doc_id", AutoCameraActivity.this.docId);
                    } else {
                        intent.putExtra("folder_id", AutoCameraActivity.getFolderId(AutoCameraActivity.this));
                    }
                    intent.putExtra("docaddnew", AutoCameraActivity.this.addToDoc);
                    intent.putExtra("fromactivity", "camera");
                    intent.putExtra("cameramode", "book");
                    intent.putExtra("fromwhere", AutoCameraActivity.class.getSimpleName());
                    intent.putExtra("add_page_where", AutoCameraActivity.getAddPageWhere(AutoCameraActivity.this));
                    intent.putExtra("add_page_position", AutoCameraActivity.this.addPagePosition);
                    intent.putExtra("page_action", AutoCameraActivity.getPageAction(AutoCameraActivity.this));
                    AutoCameraActivity.this.startActivity(intent);
                    return;
                }
                ArrayList cardPages = AutoCameraActivity.this.capturedPages;
                // Mode 4 uses only the first captured page. Its decoded bitmap is cached under the
                // page id plus "_mergeOrg" before its filter type is set to 1.
                if (cardPages != null && cardPages.size() > 0 && AutoCameraActivity.getCameraMode(AutoCameraActivity.this) == 4) {
                    if (AutoCameraActivity.getProgressDialog(AutoCameraActivity.this) != null
                            && AutoCameraActivity.getProgressDialog(AutoCameraActivity.this).isShowing()) {
                        AutoCameraActivity.getProgressDialog(AutoCameraActivity.this).dismiss();
                    }
                    AutoCameraActivity.this.progressDialog = null;
                    // App-wide edit state (clipping flag, new data, degree) is reset to its
                    // defaults before the card page is handed on.
                    AutoCameraActivity.this.app.setIs_editphoto_clipping(false);
                    if (AutoCameraActivity.getCamera(AutoCameraActivity.this) != null) {
                        AutoCameraActivity.getCamera(AutoCameraActivity.this).stopPreview();
                        AutoCameraActivity.getCamera(AutoCameraActivity.this).setPreviewCallback(null);
                    }
                    AutoCameraActivity.this.app.setNewData(null);
                    AutoCameraActivity.this.app.setDegree(0);
                    MediaItem page = (MediaItem) AutoCameraActivity.this.capturedPages.get(0);
                    BaseAnalyticsActivity base = AutoCameraActivity.this;
                    Bitmap bitmap = BitmapTools.decodePageBitmap(base, base.app.getSizeid(),
                            (MediaItem) AutoCameraActivity.this.capturedPages.get(0), null, 1);
                    AutoCameraActivity.getApp(AutoCameraActivity.this)
                            .addBitmapToMemoryCache(AutoCameraActivity.this, page.getId() + "_mergeOrg", bitmap);
                    page.setFilterType(1);
                    AutoCameraActivity.this.handler.sendEmptyMessage(111);
                    // A retake passes the pages as a parcelable list and finishes this screen. It
                    // does not store them in the shared cache as the other path does.
                    if ("retake_page".equals(AutoCameraActivity.getPageAction(AutoCameraActivity.this))) {
                        Intent intent = new Intent(AutoCameraActivity.this, Activity_PageJob.class);
                        intent.putExtra("page_action", AutoCameraActivity.getPageAction(AutoCameraActivity.this));
                        intent.putParcelableArrayListExtra("pictures", AutoCameraActivity.this.capturedPages);
                        intent.putExtra("docaddnew", AutoCameraActivity.this.addToDoc);
                        AutoCameraActivity.this.startActivity(intent);
                        AutoCameraActivity.this.finish();
                        return;
                    }
                    AutoCameraActivity.getApp(AutoCameraActivity.this).setPicturepath(AutoCameraActivity.this.capturedPages);
                    Intent intent = new Intent(AutoCameraActivity.this.appContext, Activity_PageJob.class);
                    intent.putExtra("idcard", true);
                    intent.putExtra("fromactivity", "camera");
                    intent.putExtra("fromwhere", AutoCameraActivity.class.getSimpleName());
                    intent.putExtra("add_page_where", AutoCameraActivity.getAddPageWhere(AutoCameraActivity.this));
                    intent.putExtra("add_page_position", AutoCameraActivity.this.addPagePosition);
                    if (AutoCameraActivity.this.addToDoc) {
                        intent.putExtra("doc_id", AutoCameraActivity.this.docId);
                    } else {
                        intent.putExtra("folder_id", AutoCameraActivity.getFolderId(AutoCameraActivity.this));
                    }
                    intent.putExtra("docaddnew", AutoCameraActivity.this.addToDoc);
                    intent.putExtra("page_action", AutoCameraActivity.getPageAction(AutoCameraActivity.this));
                    // The next screen is started for a result with request code 12, so this
                    // activity stays open and receives it in onActivityResult.
                    AutoCameraActivity.this.startActivityForResult(intent, 12);
                }
            }
        });
        // When batch capture is not offered, the counter, batch icon and thumbnail are hidden
        // together.
        if (!app.getIsShowBatch()) {
            countLabel.setVisibility(View.GONE);
            batchIcon.setVisibility(View.GONE);
            thumbnailView.setVisibility(View.GONE);
        }
        albumButton = (ImageView) findViewById(2131298740);
        galleryLayout.setOnClickListener(clickListener);
        albumButton.setOnClickListener(clickListener);
        shutterButton.setOnClickListener(clickListener);
        // orientationReporter is null until this point. The tab handlers registered above treat
        // null the same as a state other than 1, and show the book hint.
        orientationReporter = new OrientationReporter(appContext, handler);
        shutterButton.setButtonArcColor(getResources().getColor(2131101106));
        shutterButton.setInnerCircleColor(getResources().getColor(2131101106));
        shutterButton.setSearchAnimationEnabled(true);
        if (Build.MANUFACTURER.equals("Amazon")) {
            String model = Build.MODEL;
            // Build.MANUFACTURER and Build.MODEL are compared case-sensitively with the listed
            // strings. A match sets the app-wide flag; any other device leaves the flag as it was.
            if (model.equals("KFAPWI") || model.equals("KFAPWA") || model.equals("KFTHWA") || model.equals("KFTHWI")
                    || model.equals("KFSOWI") || model.equals("KFJWA") || model.equals("KFJWI") || model.equals("KFTT")) {
                app.setAmazon(true);
            }
        }
        if (isAutoFocus) {
            // INVISIBLE rather than GONE keeps the hidden button's space, so the bar lays out the
            // same in both focus settings.
            albumButton.setVisibility(View.INVISIBLE);
            shutterButton.setVisibility(View.VISIBLE);
            statusText.setText(getResources().getString(2131886252));
        } else {
            albumButton.setVisibility(View.VISIBLE);
            shutterButton.setVisibility(View.INVISIBLE);
            statusText.setText(getResources().getString(2131887250));
        }
        setupRadioGroup();
        checkModeTab(isAutoFocus, optimizeEdges);
        refreshModeUi();
        if (gridOn) {
            this.gridIcon.setImageResource(2131231813);
        } else {
            this.gridIcon.setImageResource(2131231812);
        }
        prepareCaptureDir(true);
        // A single-thread executor runs its tasks one at a time, in the order they were submitted.
        backgroundExecutor = Executors.newSingleThreadExecutor();
        // Core and maximum pool size are both 1, and the queue declared above holds one task. So
        // at most two frame tasks exist at once: one running and one waiting. A third submit is
        // refused by AbortPolicy with RejectedExecutionException, and whoever submits frames to
        // this executor has to tolerate that. The zero keep-alive has no effect because the pool
        // never grows past its core size.
        executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, this.frameQueue, Executors.defaultThreadFactory(),
                new ThreadPoolExecutor.AbortPolicy());
        showUnlockBatchPopup();
        setDetectionListener();
        (cameraController = iapLauncher).setListener(new AbstractListener() {
            @Override
            public void onFailed() {}

            @Override
            public void onSucceeded() {
                AutoCameraActivity.setUserPremium(AutoCameraActivity.this, true);
                if (AutoCameraActivity.getPopupWindow(AutoCameraActivity.this) != null) {
                    AutoCameraActivity.getPopupWindow(AutoCameraActivity.this).dismiss();
                }
            }
        });
    }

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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back asks for confirmation while pages, a math result or
        // panel A would be lost.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((capturedPages != null && capturedPages.size() > 0) || mathBean != null || binding.panelLayoutA.getVisibility() == View.VISIBLE) {
                new AlertBuilder(appContext)
                        .setTitle(R.string.app_name)
                        .setMessage(R.string.mistake_msg)
                        .setNegativeButton(R.string.ok, 1, new DialogClickListener() {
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

        return super.onKeyDown(keyCode, event);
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results with no permissions are ignored.
        if (permissions != null && permissions.length != 0)
            PermissionHelper.onPermissionResult(this, requestCode, permissions, grantResults, albumListener, true);

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Resumes only for premium plans or when at most one page has been captured.
        if (MyApplication.isIspermiumplan() || capturedPages.size() <= 1) {
            restartPreview();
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
            if (!app.getIsShowBatch()) {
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
                handler.sendMessage(message);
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
            handler.sendMessage(message);
        }

    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // Drops events that arrive within 100 ms of the last one handled.
        long now = System.currentTimeMillis();
        if (now - lastSensorTime < 100L)
            return;
        lastSensorTime = now;

        float [] values;
        float x, y, z = 0.0F;
        float diffX;
        float diffY;
        float diffZ;
        values = sensorEvent.values;
        x = values[0];
        y = values[1];
        z = values[2];
        diffX = (x - lastAccelX);
        diffY = (y - lastAccelY);
        // The previous readings are kept in lastAccelX, lastAccelY and lastAccelZ. They start at
        // zero and are never reset, so the first event compares against zeros. change then comes
        // out near the full gravity vector and triggers the reset below.
        diffZ = (z - lastAccelZ);
        lastAccelX = x;
        lastAccelY = y;
        lastAccelZ = z;

        // magnitude of the change since the last reading
        double change = diffX * diffX + diffY * diffY + diffZ * diffZ;
        change = Math.sqrt(change);

        // isSaving only becomes true while auto capture has started, and it is cleared on any
        // event where it has not.
        if (autoCaptureStarted) {
        	if (change > 0.5F)
        		isSaving = true;
        } else {
        	isSaving = false;
        }

        // a noticeable movement cancels the pending auto capture
        if (change > 1.0) {
            // Exceptions from reset or cancel are swallowed, so sensor events never stop the
            // activity.
            if (quadStabilizer != null) {
                try {
                    quadStabilizer.reset();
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
            if (getCameraFrame(AutoCameraActivity.this) != null) {
                getCameraFrame(AutoCameraActivity.this).setCenter(getCameraFrame(AutoCameraActivity.this).getWidth() / 2, getCameraFrame(AutoCameraActivity.this).getHeight() / 2);
                getCameraFrame(AutoCameraActivity.this).setState(false, false);

                try {
                    // The focus marker appears only if "auto" focus is supported. Any exception
                    // here, a missing camera included, only skips showing it.
                    if (getCamera(AutoCameraActivity.this).getParameters().getSupportedFocusModes().contains("auto")) {
                        getCameraFrame(AutoCameraActivity.this).setVisibility(VISIBLE);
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
                    handler.sendMessageDelayed(message, 5000);

                }

            }
            return super.onTouchEvent(event);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {
            try {
                getHintView(AutoCameraActivity.this).setText(getResources().getString(2131886611));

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

    /**
     * Re-arms automatic capture: takeAutoPhoto leaves autoCaptureStarted and autoCaptureDisabled
     * set, and message 6 posts this 2000 ms after a picture in auto mode 2.
     */
    Runnable autoCaptureRunnable = new Runnable() {
        @Override
        public void run() {
            autoCaptureStarted = false;
            autoCaptureDisabled = false;
        }
    };

    /**
     * Crop settings: detected edges are used while auto detection is on or edges are optimized;
     * isNoCrop and isFullCrop tell when they are not.
     */
    static boolean isNoCrop(AutoCameraActivity activity) {
        return !activity.appPrefs.getChangeAutoCrop();
    }

    static boolean isFullCrop(AutoCameraActivity activity) {
        return !activity.optimizeEdges;
    }

    static void setPanelVisible(AutoCameraActivity activity, boolean visible) {
        activity.binding.modePanel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    static void showModePopup(AutoCameraActivity activity, boolean show) {
        activity.binding.modePopup.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    static void onPreviewTapped(AutoCameraActivity activity) {
        setPanelVisible(activity, false);
    }

    /**
     * Stops frame analysis while a picture is taken. The preview itself keeps running, since the
     * camera takes pictures from it; the picture callback stops it.
     */
    static void stopPreviewForCapture(AutoCameraActivity activity) {
        activity.cancelAutoCapture();
        setPreviewStopped(activity, true);
        if (activity.camera != null) {
            activity.camera.setPreviewCallback(null);
        }
    }

    static void stopCameraPreview(AutoCameraActivity activity) {
        if (activity.camera != null) {
            activity.camera.stopPreview();
            activity.camera.setPreviewCallback(null);
        }
    }

    private void setShutterEnabled(boolean enabled) {
        shutterButton.setEnabled(enabled);
    }

    private void updateShutterState(boolean capturing) {
        shutterButton.setEnabled(!capturing);
    }

    // Detection runs on preview frames only while busy is clear (see processPreviewFrame).
    private void startDetection() {
        busy = false;
    }

    private void stopDetection() {
        busy = true;
        quadStabilizer.reset();
    }

    private void restartDetection() {
        stopDetection();
        startDetection();
    }

    private void onScanError() {
        if (overlayView != null) {
            overlayView.clear();
        }
    }

    private void clearCameraBuffer() {
        frameData = null;
    }

    private void resetCameraState() {
        capturing = false;
        isCapturing = false;
    }

    static void resetCapture(AutoCameraActivity activity) {
        activity.pendingCount = 0;
    }

    /**
     * The grid button: in every mode but 9 it turns the preview grid on or off, with the icons
     * onCreate picks for the two states.
     */
    static void toggleGrid(AutoCameraActivity activity) {
        activity.gridOn = !activity.gridOn;
        activity.gridIcon.setImageResource(activity.gridOn ? 2131231813 : 2131231812);
        activity.updateGridVisibility(true);
    }

    // The book tabs are the mode tabs refreshModeUi shows in mode 7.
    private void setupTabLayout() {
        modeTabs = bookTabs;
    }

    // Leaving math (8) or count (9) mode drops their result views.
    static void resetMultiCapture(AutoCameraActivity activity) {
        setMathBean(activity, null);
        activity.binding.leftLayout.setVisibility(View.GONE);
        activity.binding.hintText.setVisibility(View.GONE);
        activity.binding.countView.reset();
        activity.binding.panelLayoutA.setVisibility(View.GONE);
    }

    static void startScanning(AutoCameraActivity activity) {
        activity.scanStarted = true;
        restartPreviewFor(activity);
    }

    static void setupScanMode(AutoCameraActivity activity) {
        setTxtMode(activity, true);
    }

    // Only mode 2 offers automatic capture: its toggle and the capture-mode bar.
    private void updateAutoControls(boolean enabled) {
        soundIcon.setVisibility(enabled ? View.VISIBLE : View.GONE);
        binding.includedPanel.getRoot().setVisibility(enabled ? View.VISIBLE : View.GONE);
        if (!enabled) {
            cancelAutoCapture();
        }
    }

    private void setAutoCapture(boolean enabled) {
        autoCaptureEnabled = enabled;
        if (!enabled) {
            cancelAutoCapture();
        }
    }

    // The ID card tip stays until the first side is taken.
    static boolean keepTipVisible(AutoCameraActivity activity) {
        return getCameraMode(activity) == 4 && activity.capturedPages.isEmpty();
    }

    // A retaken page in edit mode: the preview comes back for the next shot.
    private void handleCountMode() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                restartPreview();
            }
        });
    }

    private void resetLayout() {
        updateLayoutForMode(captureMode);
    }

    // The filter (process) mode, stored as onCreate reads it back.
    private void handleScanOption(int option) {
        processId = option;
        prefsEditor.putInt("processid", option).commit();
    }

    // A bitmap from elsewhere takes the same save path as an album image.
    private void processCapturedBitmap(Bitmap bitmap) {
        saveCapturedPhoto(AdUtils.getBitmapByte(bitmap));
    }

    private void showOcrUpgrade() {
        AdUtils.openSubscribeOrPage(this, appPrefs, 3, true, 0, "");
    }

    // The count result panel replaces the tool rows (the reverse of the count panel's close button).
    private void prepareCounting() {
        binding.panelLayoutA.setVisibility(View.VISIBLE);
        binding.levelIcon.setVisibility(View.VISIBLE);
        binding.segmentIcon.setVisibility(View.GONE);
        binding.panelLayoutB.setVisibility(View.VISIBLE);
        binding.badgeLayout.setVisibility(View.GONE);
        binding.zoomLayout.setVisibility(View.VISIBLE);
        binding.toolsLayout.setVisibility(View.GONE);
        binding.listLayout.setVisibility(View.GONE);
    }

    // The three launchers registered above call this, though nothing launches them: a screen that
    // returns OK brings the preview back.
    static void onPermissionResult(AutoCameraActivity activity, ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            restartPreviewFor(activity);
        }
    }

    // The picked image for the import task beside this class.
    static Uri getImageUri(AutoCameraActivity activity) {
        return activity.imageUri;
    }

    /** The counting view shows the taken or picked picture (off the analysing dialog) and counts on it. */
    static void showBitmap(AutoCameraActivity activity, Bitmap bitmap) {
        activity.runOnUiThread(() -> {
            if (activity.loadingDialog != null) {
                activity.loadingDialog.dismiss();
            }
            activity.binding.countView.setOriginBitmap(bitmap);
            activity.countObjects(bitmap);
        });
    }

}
