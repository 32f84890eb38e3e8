package com.obrevio.tinyscanfree;
import app.ui.binding.CameraBinding;

import app.util.AppPrefs;
import app.util.BitmapCache;
import app.util.IapLauncher;
import app.util.ImageProcessor;
import app.util.OrientationReporter;
import app.util.QuadStabilizer;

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

/**
 * Camera screen that also implements SensorEventListener, so the activity object itself can be
 * handed to the SensorManager as the listener for accelerometer readings.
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
    private QuadStabilizer quadStabilizer;
    // Capture button
    private ShutterButton shutterButton;
    private SensorManager sensorManager;
    ThreadPoolExecutor executor;
    private Sensor accelerometer;
    private Context appContext;
    ExecutorService backgroundExecutor;
    private float accelerometerX;
    private Activity hostActivity;
    private int baseFrameCount;
    private float accelerometerY;
    private CameraSurfaceView previewSurface;
    private float accelerometerZ;
    private com.obrevio.views.CameraFocusView focusView;
    private Drawable flashOnDrawable;
    private long lastSensorTime;
    private Camera camera;
    private long captureStartTime;
    private String fromWhere;
    private RelativeLayout cameraContainer;
    private long lastFrameTime;
    private com.obrevio.data.DocumentItem document;
    private MyApplication app;
    private CameraTopRectView2 topRectView;
    private int pageIndex;
    private BitmapCache captureParams;
    private CameraIndicator indicator;
    private ImageProcessor cornerDetector;
    private ImageView albumButton;
    private boolean previewStarted;
    private IapLauncher iapLauncher;
    private ImageView backButton;
    private ImageView captureIcon;
    private TextView captureHint;
    private camera.CameraInfo cameraSettings;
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
    private ImageView thumbnailView;
    private RelativeLayout thumbnailLayout;
    private View rootView;
    private boolean cameraOpened;
    private RoundImageView thumbnailImage;
    helper.ScanHelper scanHelper;
    private boolean previewRunning;
    private RelativeLayout albumLayout;
    private boolean capturing;
    private Uri imageUri;
    private ImageView flashButton;
    private boolean autoFocusing;
    boolean autoDetect;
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
    // Single-slot queue handing preview frames to the detection thread.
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
}
