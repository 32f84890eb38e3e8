package com.obrevio.tinyscanfree;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.ContextCompat;

import analysis.FrameAnalyzer;
import app.ui.binding.CameraBinding;
import app.dialog.AlertBuilder;
import dialog.ProgressDialogBuilder;
import app.gallery.GalleryImporter;
import listener.NegativeListener;
import listener.PositiveListener;
import panel.PanelDragHelper;
import tabs.TabSelectListener;
import touch.OnViewTouchListener;
import app.util.AbstractListener;
import app.util.AppUtils;
import app.util.BitmapCache;
import util.CameraCapture;
import util.CameraManager;
import util.EdgeToEdgeUtils;
import app.util.IapLauncher;
import app.util.IconTinter;
import util.ShakeStabilizer;
import util.UserSettings;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.obrevio.data.MediaItem;
import com.obrevio.maintab.MainTabFragment;
import com.obrevio.maintab.RoundImageView;
import com.obrevio.utiltools.BitmapTools;
import com.obrevio.views.CameraIndicator;
import com.obrevio.views.CameraTopRectView2;
import com.obrevio.views.MySegmentTabLayout;
import com.obrevio.views.ShutterButton;
import com.google.zxing.client.android.ViewfinderView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * This camera screen captures pages in modes 2 to 9, chosen from a tab indicator, and hands the
 * captured pages to Activity_PageJob. It also registers as a sensor listener, with the
 * accelerometer looked up in onCreate.
 */
public class AutoCameraActivity extends BaseActivity3 implements SensorEventListener {
    public static int screenHeight;
    public static int screenWidth;
    public static AutoCameraActivity instance;
    private TextView hintText;
    RelativeLayout bookHintLayout;
    private LinearLayout modeBadge;
    private String fromWhere;
    private ImageView modeBadgeIcon;
    private TextView modeBadgeText;
    private GifImageView bookHintGif;
    private ShakeStabilizer shakeStabilizer;
    private ShutterButton shutterButton;
    private SensorManager sensorManager;
    ThreadPoolExecutor executor;
    private Sensor accelerometer;
    private Context appContext;
    ExecutorService backgroundExecutor;
    private Activity hostActivity;
    private int processId;
    private float motionX;
    private float motionY;
    private Drawable tipDrawable;
    private long lastCaptureTime;
    private String pageAction;
    private RelativeLayout cameraContainer;
    private long lastFocusTime;
    private MyApplication app;
    private CameraTopRectView2 topRectView;
    private BitmapCache bitmapCache;
    private CameraIndicator indicator;
    private IapLauncher iapLauncher;
    private ImageView albumButton;
    private ImageView flashIcon;
    private ImageView tipButton;
    private TextView statusText;
    private FrameAnalyzer frameAnalyzer;
    private int cameraConfig;
    private ViewfinderView viewfinder;
    private Thread captureThread;
    LinearLayout modeBar;
    RelativeLayout bottomBar2;
    TextView resultText;
    private SharedPreferences prefs;
    RelativeLayout bottomControls;
    private SharedPreferences.Editor prefsEditor;
    public int displayWidth;
    TextView doneText;
    RelativeLayout helpLayout;
    private String[] filterLabels;
    ArrayList capturedPages;
    ImageView thumbnail;
    ArrayList pendingPages;
    LinearLayout actionLayout;
    private RelativeLayout captureLayout;
    private TextView countLabel;
    private ImageView soundIcon;
    CameraCapture orientationReporter;
    boolean fromShortcut;
    private String folderId;
    private String docId;
    int rotation;
    private ImageView batchIcon;
    private RelativeLayout doneLayout;
    private boolean cameraOpening;
    private RoundImageView thumbnailView;
    GalleryImporter galleryImporter;
    private boolean cameraClosing;
    private RelativeLayout gridLayout;
    private boolean isAutoFocus;
    private Uri imageUri;
    private ImageView gridIcon;
    private boolean optimizeEdges;
    boolean skipModeConfirm;
    private ImageView galleryIcon;
    private boolean soundOn;
    private RelativeLayout galleryLayout;
    private String[] pageOptions;
    private String[] flashModes;
    private UserSettings settings;
    private int pageSize;
    private int retryCount;
    private RelativeLayout progressLayout;
    private CameraBinding binding;
    byte[] frameData;
    private boolean gridOn;
    private String addPageWhere;
    Camera camera;
    private Drawable flashOnIcon;
    private int addPagePosition;
    private Drawable flashOffIcon;
    private ImageView closeButton;
    private boolean addToDoc;
    private boolean isRetake;
    private String pdfTempPath;
    private int captureIndex;
    private TextView tipText;
    private MySegmentTabLayout bookTabs;
    private Boolean isBusy = Boolean.FALSE;
    boolean autoDetect = false;
    int previewFrameCount = 0;
    /**
     * The capture mode defaults to 2, and a requested mode 1 is also mapped to 2.
     */
    private int captureMode = 2;
    boolean scanStarted = false;
    private int batchThreshold = 2;
    boolean flashOn = false;
    /**
     * -1 means no fixed page type: the full tab list and the gallery entry are shown. Any other
     * value restricts the screen to a single tab.
     */
    private int pageType = -1;
    /**
     * -1 means no page index was given. The page label shows this value plus one.
     */
    private int retakeIndex = -1;
    private boolean bookMode = true;
    private int filterIndex = 0;
    /**
     * Capacity 1 makes this the only waiting slot for the frame executor built at the end of
     * onCreate. See the note there for what happens when it is full.
     */
    private final BlockingQueue frameTaskQueue = new ArrayBlockingQueue<>(1);
    protected BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AutoCameraActivity.this.finish();
        }
    };
    /**
     * This is registered in a field initializer because registerForActivityResult must be called
     * before the activity reaches STARTED. Registering later, for example inside a click handler,
     * throws IllegalStateException.
     */
    ActivityResultLauncher pickImageLauncher = registerForActivityResult(new f.f_2(),
            result -> onPickResult(this, (Uri) result));
    int[] cornerPoints = new int[8];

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
        shakeStabilizer = new ShakeStabilizer();
        (app = MyApplication.getApplication(appContext)).scanType = "DOCUMENT";
        gridOn = false;
        // The theme is set before setContentView below. Views inflated before it would keep the
        // attributes of the previous theme.
        setTheme(2131951980);
        int ivwhite = appContext.getResources().getColor(2131101117);
        org.opencv.android.a_2.a();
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
        EdgeToEdgeUtils.applyInsets(this.binding.getRoot());
        app = MyApplication.getApplication(appContext);
        capturedPages = new ArrayList<>();
        bitmapCache = BitmapCache.getInstance();
        settings = UserSettings.getInstance(appContext);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        pageOptions = new String[]{getString(2131886447), getString(2131887649), getString(2131886359), getString(2131886982),
                getString(2131887125)};
        cameraConfig = settings.getCameraConfig();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // "sensor" is Context.SENSOR_SERVICE and 1 is Sensor.TYPE_ACCELEROMETER. getDefaultSensor
        // returns null on a device without one, so accelerometer may be null.
        accelerometer = (sensorManager = (SensorManager) getSystemService("sensor")).getDefaultSensor(1);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ExitApp");
        // Flag 4 is Context.RECEIVER_NOT_EXPORTED, so only broadcasts sent from inside this app
        // reach the receiver. Recent Android versions require one of the export flags when
        // registering at runtime for a non-system action such as "ExitApp".
        registerReceiver(finishReceiver, intentFilter, 4);
        // Mode 0 is MODE_PRIVATE. This preferences file is read again further down for the process
        // id.
        prefs = getSharedPreferences("TinyScanPro", 0);
        this.rotation = getWindowManager().getDefaultDisplay().getRotation();
        prefsEditor = prefs.edit();
        filterLabels = getResources().getStringArray(2130903046);
        // The stored index indexes the label array directly. It must lie between 0 and the array
        // length minus one, or this throws ArrayIndexOutOfBoundsException.
        int savedIndex = filterIndex = settings.getFilterIndex();
        this.binding.filterText.setText(filterLabels[savedIndex]);
        cameraContainer = (RelativeLayout) findViewById(2131298078);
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
        isAutoFocus = settings.isAutoFocus();
        optimizeEdges = settings.isOptimizeEdges();
        soundOn = settings.isSoundOn();
        iapLauncher = new IapLauncher(this, "");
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
        if ((processId = (prefs = getSharedPreferences("TinyScanPro", 0)).getInt("processid", 2)) == 4) {
            processId = prefs.getInt("process", 3);
        }
        flashModes = getResources().getStringArray(2130903052);
        pageSize = prefs.getInt("pagesize", 1);
        (galleryImporter = new GalleryImporter(this)).setPickerForMode(pageType);
        soundIcon = (ImageView) findViewById(2131297522);
        RelativeLayout smallBarLayout = (RelativeLayout) findViewById(2131298271);
        smallBarLayout.setOnClickListener(clickListener);
        if (soundOn) {
            soundIcon.setImageResource(2131231109);
        } else {
            soundIcon.setImageResource(2131231110);
        }
        // This pre-draw listener fires only once. It removes itself and returns false to cancel
        // the pending frame, so the bar is first drawn with its new 64 dp height and 16 dp bottom
        // margin. -1 is MATCH_PARENT and rule 12 is ALIGN_PARENT_BOTTOM. The new params replace
        // any rules the bar had from its layout file.
        if (prefs.getBoolean("showsmall", false)) {
            smallBarLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1,
                            AppUtils.dpToPx(AutoCameraActivity.getAppContext(AutoCameraActivity.this), 64.0F));
                    View cameraBar = (RelativeLayout) AutoCameraActivity.this.findViewById(2131296688);
                    layoutParams.setMargins(0, 0, 0, AppUtils.dpToPx(AutoCameraActivity.getAppContext(AutoCameraActivity.this), 16.0F));
                    layoutParams.addRule(12);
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
        this.binding.pageHintText.setTypeface(AppUtils.getTypeface(appContext));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.binding.pageHintText.getLayoutParams();
        if (myApplication.isPad()) {
            layoutParams.bottomMargin = AppUtils.dpToPx(appContext, 72.0F);
        } else {
            layoutParams.bottomMargin = AppUtils.dpToPx(appContext, 16.0F);
        }
        // Changing the margin on the existing LayoutParams object does not trigger a relayout by
        // itself; requestLayout applies it.
        this.binding.pageHintText.requestLayout();
        actionLayout = (LinearLayout) findViewById(2131296600);
        this.thumbnail = (ImageView) findViewById(2131297515);
        modeBar.setBackground(createMediumRoundBackground());
        bottomBar2.setBackground(createSmallRoundBackground());
        actionLayout.setBackground(createLargeRoundBackground());
        setupFilterList();
        soundIcon.setOnClickListener(clickListener);
        actionLayout.setOnClickListener(clickListener);
        bottomControls.setOnClickListener(clickListener);
        bottomLayout.setOnClickListener(clickListener);
        doneText.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);
        this.binding.backButton.setOnClickListener(clickListener);
        this.binding.moreButton.setOnClickListener(clickListener);
        this.binding.filterButton.setOnClickListener(clickListener);
        this.binding.ratioButton.setOnClickListener(clickListener);
        this.binding.settingsButton.setOnClickListener(clickListener);
        this.binding.timerButton.setOnClickListener(clickListener);
        this.binding.levelButton.setOnClickListener(clickListener);
        CameraBinding binding = this.binding;
        // Every drag callback restarts the camera preview before passing progress and offset on to
        // the panel.
        PanelDragHelper panelHelper = PanelDragHelper.attach(this, binding.panelContainer, binding.dragPanel);
        panelHelper.setEnabled(true);
        panelHelper.setOnDragListener(new PanelDragHelper.OnDragListener() {
            @Override
            public void onDrag(float progress, float offset) {
                AutoCameraActivity.restartCameraPreview(AutoCameraActivity.this);
                AutoCameraActivity.getBinding(AutoCameraActivity.this).dragPanel.onPanelDrag(progress, offset);
            }
        });
        tipButton = (ImageView) findViewById(2131298362);
        if (myApplication.isPad()) {
            // Visibility values in this class are View constants: 0 is VISIBLE, 4 is INVISIBLE and
            // 8 is GONE.
            tipButton.setVisibility(8);
        }
        topRectView = (CameraTopRectView2) findViewById(2131298879);
        this.gridIcon = (ImageView) findViewById(2131297254);
        galleryIcon = (ImageView) findViewById(2131298011);
        galleryLayout = (RelativeLayout) findViewById(2131298013);
        (helpLayout = (RelativeLayout) findViewById(2131296689)).setOnClickListener(clickListener);
        batchIcon.setColorFilter(ivwhite, PorterDuff.Mode.SRC_IN);
        tipText = (TextView) findViewById(2131298795);
        hintText = (TextView) findViewById(2131296701);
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
            galleryLayout.setVisibility(8);
        }
        setupTabLayout();
        // Tab 0 turns book mode off and tab 1 turns it on. Selecting tab 1 here matches bookMode's
        // initial value of true.
        bookTabs.setTabData(new String[]{getResources().getString(2131887952), getResources().getString(2131887951)});
        bookTabs.setOuterCornerRadius(AppUtils.dpToPx(appContext, 6.0F));
        bookTabs.setCurrentTab(1);
        topRectView.setbookmode(bookMode);
        bookTabs.setOnTabSelectListener(new TabSelectListener() {
            @Override
            public void onTabSelected(int position) {
                if (position == 0) {
                    AutoCameraActivity.setBookMode(AutoCameraActivity.this, false);
                    AutoCameraActivity.getTopRectView(AutoCameraActivity.this)
                            .setbookmode(AutoCameraActivity.isBookMode(AutoCameraActivity.this));
                    AutoCameraActivity.this.bookHintLayout.setVisibility(8);
                    AutoCameraActivity.getBookHintGif(AutoCameraActivity.this).setVisibility(8);
                    return;
                }
                AutoCameraActivity.setBookMode(AutoCameraActivity.this, true);
                AutoCameraActivity.getTopRectView(AutoCameraActivity.this)
                        .setbookmode(AutoCameraActivity.isBookMode(AutoCameraActivity.this));
                // While the reporter's state is 1, the book hint stays hidden. A null reporter
                // counts as a state other than 1.
                CameraCapture reporter = AutoCameraActivity.this.orientationReporter;
                if (reporter != null && reporter.getState() == 1) {
                    return;
                }
                AutoCameraActivity.this.bookHintLayout.setVisibility(0);
                AutoCameraActivity.getBookHintGif(AutoCameraActivity.this).setVisibility(0);
                GifDrawable gifDrawable = (GifDrawable) AutoCameraActivity.getBookHintGif(AutoCameraActivity.this).getDrawable();
                // The GIF restarts from its first frame, and the listener hides it when a loop
                // completes.
                gifDrawable.seekToFrameAndGet(0);
                gifDrawable.addAnimationListener(new AnimationListener() {
                    @Override
                    public void onAnimationCompleted(int loopNumber) {
                        AutoCameraActivity.getBookHintGif(AutoCameraActivity.this).setVisibility(8);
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
            galleryLayout.setVisibility(8);
        }
        indicator.setOnViewTouch(new OnViewTouchListener() {
            @Override
            public void onTouched() {
                AutoCameraActivity.setTouchState(AutoCameraActivity.this, false);
            }
        });
        indicator.setOnSelectedChangedListener(new CameraIndicator.OnSelectedChangedListener() {
            @Override
            public void onSelectedChanged(int position, CameraIndicator.IndicatorTab tab) {
                Log.e("mode tab change", position + "  ");
                // Map the visible tab position onto the position in the full tab list.
                if (AutoCameraActivity.getPageType(AutoCameraActivity.this) != -1) {
                    if (AutoCameraActivity.getPageType(AutoCameraActivity.this) != 10
                            && AutoCameraActivity.getPageType(AutoCameraActivity.this) != 11) {
                        if (AutoCameraActivity.getPageType(AutoCameraActivity.this) == 12) {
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
                if (AutoCameraActivity.this.capturedPages.size() > 0 || AutoCameraActivity.getPendingCapture(AutoCameraActivity.this) != null
                        || AutoCameraActivity.getBinding(AutoCameraActivity.this).panelContainer.getVisibility() == 0) {
                    AutoCameraActivity activity = AutoCameraActivity.this;
                    if (!activity.skipModeConfirm) {
                        // Position was reassigned above, so it is copied into a local that the
                        // dialog callbacks can capture.
                        int target = position;
                        new AlertBuilder(activity).setCancelable(false).setTitle(2131887298).setMessage(2131887297).setPositiveButton(2131886098, new PositiveListener() {
                            @Override
                            public void onClick(Dialog dialog) {
                                dialog.dismiss();
                                // This runs while the old mode is still set, so multi-capture
                                // state is cleared only when leaving mode 8 or mode 9.
                                if (AutoCameraActivity.getMode(AutoCameraActivity.this) == 8
                                        || AutoCameraActivity.getMode(AutoCameraActivity.this) == 9) {
                                    AutoCameraActivity.resetMultiCapture(AutoCameraActivity.this);
                                }
                                int selected = target;
                                // The framing rectangle is shown only for positions 2, 4, 5 and 7,
                                // which are modes 7, 4, 5 and 8.
                                if (selected != 2 && selected != 4 && selected != 5 && selected != 7) {
                                    AutoCameraActivity.getTopRectView(AutoCameraActivity.this).setVisibility(8);
                                } else {
                                    AutoCameraActivity.getTopRectView(AutoCameraActivity.this).setVisibility(0);
                                }
                                if (target == 0) {
                                    AutoCameraActivity.getScanView(AutoCameraActivity.this).setVisibility(0);
                                    AutoCameraActivity activity2 = AutoCameraActivity.this;
                                    activity2.scanStarted = false;
                                    AutoCameraActivity.startScanning(activity2);
                                } else {
                                    AutoCameraActivity.this.modeBar.setVisibility(8);
                                    AutoCameraActivity.getScanView(AutoCameraActivity.this).setVisibility(8);
                                    // This reapplies the stored flash choice to the live camera.
                                    // getSupportedFlashModes returns null when the camera has no
                                    // flash, and setParameters throws on an unsupported value.
                                    // Hence the null and contains checks before setting "on" or
                                    // "off".
                                    try {
                                        if (AutoCameraActivity.getCamera(AutoCameraActivity.this) != null) {
                                            Camera.Parameters parameters1 = AutoCameraActivity.getCamera(AutoCameraActivity.this)
                                                    .getParameters();
                                            List<String> supportedFlashModes1 = parameters1.getSupportedFlashModes();
                                            if (supportedFlashModes1 != null) {
                                                if (AutoCameraActivity.this.flashOn) {
                                                    if (supportedFlashModes1.contains("on")) {
                                                        parameters1.setFlashMode("on");
                                                    }
                                                } else if (supportedFlashModes1.contains("off")) {
                                                    parameters1.setFlashMode("off");
                                                }
                                            }
                                            AutoCameraActivity.getCamera(AutoCameraActivity.this).setParameters(parameters1);
                                        }
                                    } catch (Exception e) {}
                                }
                                AutoCameraActivity.getTipLabel(AutoCameraActivity.this).setVisibility(8);
                                AutoCameraActivity.this.bookHintLayout.setVisibility(8);
                                AutoCameraActivity.getBookHintGif(AutoCameraActivity.this).setVisibility(8);
                                switch (target) {
                                    case 0:
                                        if (AutoCameraActivity.getMode(AutoCameraActivity.this) != 6) {
                                            AutoCameraActivity.setMode(AutoCameraActivity.this, 6);
                                            AutoCameraActivity activity2 = AutoCameraActivity.this;
                                            AutoCameraActivity.applyMode(activity2, AutoCameraActivity.getMode(activity2));
                                            AutoCameraActivity.refreshCamera(AutoCameraActivity.this);
                                        }
                                        break;
                                    case 1:
                                        if (AutoCameraActivity.getMode(AutoCameraActivity.this) != 3) {
                                            AutoCameraActivity.setMode(AutoCameraActivity.this, 3);
                                            AutoCameraActivity activity2 = AutoCameraActivity.this;
                                            AutoCameraActivity.applyMode(activity2, AutoCameraActivity.getMode(activity2));
                                            AutoCameraActivity.refreshCamera(AutoCameraActivity.this);
                                            AutoCameraActivity.setupScanMode(AutoCameraActivity.this);
                                        }
                                        break;
                                    case 2:
                                        {
                                            if (AutoCameraActivity.getMode(AutoCameraActivity.this) != 7) {
                                                AutoCameraActivity.setMode(AutoCameraActivity.this, 7);
                                                AutoCameraActivity activity2 = AutoCameraActivity.this;
                                                AutoCameraActivity.applyMode(activity2, AutoCameraActivity.getMode(activity2));
                                                CameraCapture reporter = AutoCameraActivity.this.orientationReporter;
                                                if (reporter == null || reporter.getState() != 1) {
                                                    AutoCameraActivity.this.bookHintLayout.setVisibility(0);
                                                }
                                                AutoCameraActivity.setBookMode(AutoCameraActivity.this, true);
                                                AutoCameraActivity.getBookTabs(AutoCameraActivity.this).setCurrentTab(1);
                                                AutoCameraActivity.getTopRectView(AutoCameraActivity.this)
                                                        .setbookmode(AutoCameraActivity.isBookMode(AutoCameraActivity.this));
                                                AutoCameraActivity.getTopRectView(AutoCameraActivity.this)
                                                        .updateFrame(AutoCameraActivity.getMode(AutoCameraActivity.this),
                                                        AutoCameraActivity.screenHeight, AutoCameraActivity.screenWidth,
                                                        AutoCameraActivity.this.myApplication.isPad(), false);
                                                AutoCameraActivity.refreshCamera(AutoCameraActivity.this);
                                                if (!AutoCameraActivity.getSettings(AutoCameraActivity.this).isBookModeUsed()) {
                                                    AutoCameraActivity.getSettings(AutoCameraActivity.this).setBookModeUsed(true);
                                                }
                                            }
                                            CameraCapture reporter = AutoCameraActivity.this.orientationReporter;
                                            if (reporter != null && reporter.getState() == 1) {
                                                break;
                                            }
                                            AutoCameraActivity.getBookHintGif(AutoCameraActivity.this).setVisibility(0);
                                            GifDrawable gifDrawable = (GifDrawable) AutoCameraActivity.getBookHintGif(AutoCameraActivity.this)
                                                    .getDrawable();
                                            gifDrawable.seekToFrameAndGet(0);
                                            gifDrawable.addAnimationListener(new AnimationListener() {
                                                @Override
                                                public void onAnimationCompleted(int loopNumber) {
                                                    AutoCameraActivity.getBookHintGif(AutoCameraActivity.this).setVisibility(8);
                                                }
                                            });
                                            break;
                                        }
                                    case 3:
                                        {
                                            if (!ActivityAskAI.class.getSimpleName()
                                                    .equals(AutoCameraActivity.getAddPageWhere(AutoCameraActivity.this))) {
                                                AutoCameraActivity.getBatchLayout(AutoCameraActivity.this).setVisibility(0);
                                            }
                                            if (AutoCameraActivity.getMode(AutoCameraActivity.this) != 2) {
                                                AutoCameraActivity.setMode(AutoCameraActivity.this, 2);
                                                AutoCameraActivity activity2 = AutoCameraActivity.this;
                                                AutoCameraActivity.applyMode(activity2, AutoCameraActivity.getMode(activity2));
                                                AutoCameraActivity.refreshCamera(AutoCameraActivity.this);
                                            }
                                            AutoCameraActivity.getModeIcon(AutoCameraActivity.this).setImageResource(2131231239);
                                            AutoCameraActivity.getModeLabel(AutoCameraActivity.this)
                                                    .setText(AutoCameraActivity.this.getResources()
                                                    .getString(2131886644));
                                            AutoCameraActivity.getModeBadge(AutoCameraActivity.this).setAlpha(1.0F);
                                            AutoCameraActivity.getModeBadge(AutoCameraActivity.this).animate().alpha(0.0F)
                                                    .setDuration(400L).withEndAction(new Runnable() {
                                                @Override
                                                public void run() {
                                                    AutoCameraActivity.getModeBadge(AutoCameraActivity.this).setVisibility(8);
                                                }
                                            });
                                            break;
                                        }
                                    case 4:
                                        {
                                            // Modes 4 and 5 are set, applied and refreshed even
                                            // when already active, unlike the other modes. Mode 4
                                            // also clears the flipped-card flag first.
                                            AutoCameraActivity.setCardFlipped(AutoCameraActivity.this, false);
                                            AutoCameraActivity.setMode(AutoCameraActivity.this, 4);
                                            AutoCameraActivity activity2 = AutoCameraActivity.this;
                                            AutoCameraActivity.applyMode(activity2, AutoCameraActivity.getMode(activity2));
                                            AutoCameraActivity.getModeIcon(AutoCameraActivity.this).setImageResource(2131231557);
                                            AutoCameraActivity.getModeLabel(AutoCameraActivity.this)
                                                    .setText(AutoCameraActivity.this.getResources()
                                                    .getString(2131887067));
                                            AutoCameraActivity.getModeBadge(AutoCameraActivity.this).setAlpha(1.0F);
                                            AutoCameraActivity.getModeBadge(AutoCameraActivity.this).animate().alpha(0.0F)
                                                    .setDuration(400L).withEndAction(new Runnable() {
                                                @Override
                                                public void run() {
                                                    AutoCameraActivity.getModeBadge(AutoCameraActivity.this).setVisibility(8);
                                                    AutoCameraActivity.getTipLabel(AutoCameraActivity.this).setVisibility(0);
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
                                                        AutoCameraActivity.getTipLabel(AutoCameraActivity.this).setVisibility(8);
                                                    }
                                                }
                                            }, 2400L);
                                            AutoCameraActivity.getTipLabel(AutoCameraActivity.this)
                                                    .setText(AutoCameraActivity.this.getResources()
                                                    .getString(2131886938));
                                            AutoCameraActivity.getTopRectView(AutoCameraActivity.this)
                                                    .updateFrame(AutoCameraActivity.getMode(AutoCameraActivity.this),
                                                    AutoCameraActivity.screenHeight, AutoCameraActivity.screenWidth,
                                                    AutoCameraActivity.this.myApplication.isPad(), false);
                                            AutoCameraActivity.refreshCamera(AutoCameraActivity.this);
                                            break;
                                        }
                                    case 5:
                                        {
                                            AutoCameraActivity.setMode(AutoCameraActivity.this, 5);
                                            AutoCameraActivity activity2 = AutoCameraActivity.this;
                                            AutoCameraActivity.applyMode(activity2, AutoCameraActivity.getMode(activity2));
                                            AutoCameraActivity.getTopRectView(AutoCameraActivity.this)
                                                    .updateFrame(AutoCameraActivity.getMode(AutoCameraActivity.this),
                                                    AutoCameraActivity.screenHeight, AutoCameraActivity.screenWidth,
                                                    AutoCameraActivity.this.myApplication.isPad(), false);
                                            AutoCameraActivity.refreshCamera(AutoCameraActivity.this);
                                            AutoCameraActivity.getModeIcon(AutoCameraActivity.this).setImageResource(2131231792);
                                            AutoCameraActivity.getModeLabel(AutoCameraActivity.this)
                                                    .setText(AutoCameraActivity.this.getResources()
                                                    .getString(2131887605));
                                            AutoCameraActivity.getModeBadge(AutoCameraActivity.this).setAlpha(1.0F);
                                            AutoCameraActivity.getModeBadge(AutoCameraActivity.this).animate().alpha(0.0F)
                                                    .setDuration(400L).withEndAction(new Runnable() {
                                                @Override
                                                public void run() {
                                                    AutoCameraActivity.getModeBadge(AutoCameraActivity.this).setVisibility(8);
                                                }
                                            });
                                            break;
                                        }
                                    case 6:
                                        if (AutoCameraActivity.getMode(AutoCameraActivity.this) != 9) {
                                            AutoCameraActivity.setMode(AutoCameraActivity.this, 9);
                                            AutoCameraActivity activity2 = AutoCameraActivity.this;
                                            AutoCameraActivity.applyMode(activity2, AutoCameraActivity.getMode(activity2));
                                            AutoCameraActivity.refreshCamera(AutoCameraActivity.this);
                                        }
                                        break;
                                    case 7:
                                        if (AutoCameraActivity.getMode(AutoCameraActivity.this) != 8) {
                                            AutoCameraActivity.setMode(AutoCameraActivity.this, 8);
                                            AutoCameraActivity activity2 = AutoCameraActivity.this;
                                            AutoCameraActivity.applyMode(activity2, AutoCameraActivity.getMode(activity2));
                                            AutoCameraActivity.getTopRectView(AutoCameraActivity.this)
                                                    .updateFrame(AutoCameraActivity.getMode(AutoCameraActivity.this),
                                                    AutoCameraActivity.screenHeight, AutoCameraActivity.screenWidth,
                                                    AutoCameraActivity.this.myApplication.isPad(), false);
                                            AutoCameraActivity.refreshCamera(AutoCameraActivity.this);
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                // Any mode other than 2 resets auto capture. Only the mode 2 path
                                // turns the auto controls on.
                                if (AutoCameraActivity.getMode(AutoCameraActivity.this) != 2) {
                                    AutoCameraActivity.resetAutoCapture(AutoCameraActivity.this);
                                }
                            }
                        }).setNegativeButton(2131886371, new NegativeListener() {
                            @Override
                            public void onClick(Dialog dialog) {
                                dialog.dismiss();
                                AutoCameraActivity activity = AutoCameraActivity.this;
                                // Declining keeps the current mode, so the indicator is moved back
                                // to that mode's tab to match it.
                                AutoCameraActivity.restoreModeTab(activity, AutoCameraActivity.getMode(activity));
                            }
                        }).show().setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                AutoCameraActivity activity = AutoCameraActivity.this;
                                // Cancelling is handled the same way as declining: the indicator
                                // goes back to the current mode's tab.
                                AutoCameraActivity.restoreModeTab(activity, AutoCameraActivity.getMode(activity));
                            }
                        });
                        // For this change, the switch happens only in the positive-button
                        // callback. Returning here keeps the direct switch below from running as
                        // well.
                        return;
                    }
                }
                AutoCameraActivity activity = AutoCameraActivity.this;
                // skipModeConfirm lets exactly one change through without the dialog, and that
                // change clears it.
                if (activity.skipModeConfirm) {
                    activity.skipModeConfirm = false;
                }
                // This is the same visibility rule as in the dialog path: the framing rectangle
                // shows only for modes 7, 4, 5 and 8.
                if (position != 2 && position != 4 && position != 5 && position != 7) {
                    AutoCameraActivity.getTopRectView(activity).setVisibility(8);
                } else {
                    AutoCameraActivity.getTopRectView(activity).setVisibility(0);
                }
                if (position == 0) {
                    AutoCameraActivity.getScanView(AutoCameraActivity.this).setVisibility(0);
                    AutoCameraActivity activity1 = AutoCameraActivity.this;
                    activity1.scanStarted = false;
                    AutoCameraActivity.startScanning(activity1);
                } else {
                    AutoCameraActivity.this.modeBar.setVisibility(8);
                    AutoCameraActivity.getScanView(AutoCameraActivity.this).setVisibility(8);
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
                AutoCameraActivity.getTipLabel(AutoCameraActivity.this).setVisibility(8);
                switch (position) {
                    case 0:
                        {
                            AutoCameraActivity.this.updateAutoControls(false);
                            AutoCameraActivity.this.bookHintLayout.setVisibility(8);
                            // Unlike the dialog path, applyMode runs with the new mode before
                            // setMode. refreshCamera runs only when the mode actually changes.
                            AutoCameraActivity.applyMode(AutoCameraActivity.this, 6);
                            if (AutoCameraActivity.getMode(AutoCameraActivity.this) != 6) {
                                AutoCameraActivity.setMode(AutoCameraActivity.this, 6);
                                AutoCameraActivity.refreshCamera(AutoCameraActivity.this);
                            }
                            AutoCameraActivity.getModeIcon(AutoCameraActivity.this).setImageResource(2131231826);
                            AutoCameraActivity.getModeLabel(AutoCameraActivity.this)
                                    .setText(AutoCameraActivity.this.getResources().getString(2131887946));
                            AutoCameraActivity.getModeBadge(AutoCameraActivity.this).setAlpha(1.0F);
                            AutoCameraActivity.getModeBadge(AutoCameraActivity.this).animate().alpha(0.0F).setDuration(400L)
                                    .withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    AutoCameraActivity.getModeBadge(AutoCameraActivity.this).setVisibility(8);
                                }
                            });
                            break;
                        }
                    case 1:
                        AutoCameraActivity.this.updateAutoControls(false);
                        AutoCameraActivity.this.bookHintLayout.setVisibility(8);
                        AutoCameraActivity.applyMode(AutoCameraActivity.this, 3);
                        if (AutoCameraActivity.getMode(AutoCameraActivity.this) != 3) {
                            AutoCameraActivity.setMode(AutoCameraActivity.this, 3);
                            AutoCameraActivity.refreshCamera(AutoCameraActivity.this);
                            AutoCameraActivity.setupScanMode(AutoCameraActivity.this);
                        }
                        break;
                    case 2:
                        {
                            AutoCameraActivity.this.updateAutoControls(false);
                            AutoCameraActivity.applyMode(AutoCameraActivity.this, 7);
                            if (AutoCameraActivity.getMode(AutoCameraActivity.this) != 7) {
                                AutoCameraActivity.setMode(AutoCameraActivity.this, 7);
                                // Entering mode 7 always turns book mode on and selects book tab
                                // 1, so the framing view and the book tabs agree.
                                AutoCameraActivity.setBookMode(AutoCameraActivity.this, true);
                                CameraCapture reporter = AutoCameraActivity.this.orientationReporter;
                                if (reporter == null || reporter.getState() != 1) {
                                    AutoCameraActivity.this.bookHintLayout.setVisibility(0);
                                }
                                AutoCameraActivity.getBookTabs(AutoCameraActivity.this).setCurrentTab(1);
                                AutoCameraActivity.getTopRectView(AutoCameraActivity.this)
                                        .setbookmode(AutoCameraActivity.isBookMode(AutoCameraActivity.this));
                                AutoCameraActivity.getTopRectView(AutoCameraActivity.this)
                                        .updateFrame(AutoCameraActivity.getMode(AutoCameraActivity.this), AutoCameraActivity.screenHeight,
                                        AutoCameraActivity.screenWidth, AutoCameraActivity.this.myApplication.isPad(), false);
                                AutoCameraActivity.refreshCamera(AutoCameraActivity.this);
                                if (!AutoCameraActivity.getSettings(AutoCameraActivity.this).isBookModeUsed()) {
                                    AutoCameraActivity.getSettings(AutoCameraActivity.this).setBookModeUsed(true);
                                }
                            }
                            CameraCapture reporter = AutoCameraActivity.this.orientationReporter;
                            if (reporter != null && reporter.getState() == 1) {
                                break;
                            }
                            AutoCameraActivity.getBookHintGif(AutoCameraActivity.this).setVisibility(0);
                            GifDrawable gifDrawable = (GifDrawable) AutoCameraActivity.getBookHintGif(AutoCameraActivity.this)
                                    .getDrawable();
                            gifDrawable.seekToFrameAndGet(0);
                            gifDrawable.addAnimationListener(new AnimationListener() {
                                @Override
                                public void onAnimationCompleted(int loopNumber) {
                                    AutoCameraActivity.getBookHintGif(AutoCameraActivity.this).setVisibility(8);
                                }
                            });
                            break;
                        }
                    case 3:
                        {
                            // Only mode 2 enables the auto controls; every other case passes
                            // false.
                            AutoCameraActivity.this.updateAutoControls(true);
                            AutoCameraActivity.applyMode(AutoCameraActivity.this, 2);
                            AutoCameraActivity.this.bookHintLayout.setVisibility(8);
                            if (AutoCameraActivity.getPageType(AutoCameraActivity.this) != -1) {
                                // The retake index is shown one-based: index 0 shows "1", index 4
                                // shows "5".
                                AutoCameraActivity.getBinding(AutoCameraActivity.this).pageHintText
                                        .setText(AutoCameraActivity.this.getResources().getString(2131887872) + " "
                                        + (AutoCameraActivity.getRetakeIndex(AutoCameraActivity.this) + 1));
                                AutoCameraActivity.getBinding(AutoCameraActivity.this).pageHintText.setVisibility(0);
                            } else if (!ActivityAskAI.class.getSimpleName()
                                    .equals(AutoCameraActivity.getAddPageWhere(AutoCameraActivity.this))) {
                                AutoCameraActivity.getBatchLayout(AutoCameraActivity.this).setVisibility(0);
                            }
                            AutoCameraActivity.getAutoBar(AutoCameraActivity.this).setVisibility(0);
                            if (AutoCameraActivity.getMode(AutoCameraActivity.this) != 2) {
                                AutoCameraActivity.setMode(AutoCameraActivity.this, 2);
                                AutoCameraActivity.refreshCamera(AutoCameraActivity.this);
                            }
                            AutoCameraActivity.getModeIcon(AutoCameraActivity.this).setImageResource(2131231239);
                            AutoCameraActivity.getModeLabel(AutoCameraActivity.this)
                                    .setText(AutoCameraActivity.this.getResources().getString(2131886644));
                            AutoCameraActivity.getModeBadge(AutoCameraActivity.this).setAlpha(1.0F);
                            AutoCameraActivity.getModeBadge(AutoCameraActivity.this).animate().alpha(0.0F).setDuration(400L)
                                    .withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    AutoCameraActivity.getModeBadge(AutoCameraActivity.this).setVisibility(8);
                                }
                            });
                            break;
                        }
                    case 4:
                        AutoCameraActivity.this.updateAutoControls(false);
                        AutoCameraActivity.this.bookHintLayout.setVisibility(8);
                        if (AutoCameraActivity.getPageType(AutoCameraActivity.this) != -1) {
                            AutoCameraActivity.getBinding(AutoCameraActivity.this).pageHintText.setText(2131887871);
                            AutoCameraActivity.getBinding(AutoCameraActivity.this).pageHintText.setVisibility(0);
                        }
                        AutoCameraActivity.applyMode(AutoCameraActivity.this, 4);
                        if (AutoCameraActivity.getMode(AutoCameraActivity.this) != 4) {
                            AutoCameraActivity.setCardFlipped(AutoCameraActivity.this, false);
                            AutoCameraActivity.setMode(AutoCameraActivity.this, 4);
                            AutoCameraActivity.refreshCamera(AutoCameraActivity.this);
                            AutoCameraActivity.getModeIcon(AutoCameraActivity.this).setImageResource(2131231557);
                            AutoCameraActivity.getModeLabel(AutoCameraActivity.this)
                                    .setText(AutoCameraActivity.this.getResources().getString(2131887067));
                            AutoCameraActivity.getModeBadge(AutoCameraActivity.this).setAlpha(1.0F);
                            AutoCameraActivity.getModeBadge(AutoCameraActivity.this).animate().alpha(0.0F).setDuration(400L)
                                    .withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    AutoCameraActivity.getModeBadge(AutoCameraActivity.this).setVisibility(8);
                                    AutoCameraActivity.getTipLabel(AutoCameraActivity.this).setVisibility(0);
                                }
                            });
                            AutoCameraActivity.this.handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!AutoCameraActivity.keepTipVisible(AutoCameraActivity.this)) {
                                        AutoCameraActivity.getTipLabel(AutoCameraActivity.this).setVisibility(8);
                                    }
                                }
                            }, 2400L);
                            AutoCameraActivity.getTipLabel(AutoCameraActivity.this)
                                    .setText(AutoCameraActivity.this.getResources().getString(2131886938));
                        }
                        // This runs even when the mode was already 4, so arriving from the main
                        // tab still shows the badge and tip.
                        if (MainTabFragment.class.getSimpleName()
                                .equals(AutoCameraActivity.getFromWhere(AutoCameraActivity.this))) {
                            AutoCameraActivity.getModeIcon(AutoCameraActivity.this).setImageResource(2131231557);
                            AutoCameraActivity.getModeLabel(AutoCameraActivity.this)
                                    .setText(AutoCameraActivity.this.getResources().getString(2131887067));
                            AutoCameraActivity.getModeBadge(AutoCameraActivity.this).setAlpha(1.0F);
                            AutoCameraActivity.getModeBadge(AutoCameraActivity.this).animate().alpha(0.0F).setDuration(400L)
                                    .withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    AutoCameraActivity.getModeBadge(AutoCameraActivity.this).setVisibility(8);
                                    AutoCameraActivity.getTipLabel(AutoCameraActivity.this).setVisibility(0);
                                }
                            });
                            AutoCameraActivity.this.handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!AutoCameraActivity.keepTipVisible(AutoCameraActivity.this)) {
                                        AutoCameraActivity.getTipLabel(AutoCameraActivity.this).setVisibility(8);
                                    }
                                }
                            }, 2400L);
                            AutoCameraActivity.getTipLabel(AutoCameraActivity.this)
                                    .setText(AutoCameraActivity.this.getResources().getString(2131886938));
                        }
                        AutoCameraActivity.getTopRectView(AutoCameraActivity.this)
                                .updateFrame(AutoCameraActivity.getMode(AutoCameraActivity.this), AutoCameraActivity.screenHeight,
                                AutoCameraActivity.screenWidth, AutoCameraActivity.this.myApplication.isPad(), false);
                        break;
                    case 5:
                        {
                            AutoCameraActivity.this.updateAutoControls(false);
                            AutoCameraActivity.this.bookHintLayout.setVisibility(8);
                            if (AutoCameraActivity.getPageType(AutoCameraActivity.this) != -1) {
                                AutoCameraActivity.getBinding(AutoCameraActivity.this).pageHintText.setText(2131887874);
                                AutoCameraActivity.getBinding(AutoCameraActivity.this).pageHintText.setVisibility(0);
                            }
                            // Mode 5 is set and refreshed every time, with no check of the current
                            // mode.
                            AutoCameraActivity.setMode(AutoCameraActivity.this, 5);
                            AutoCameraActivity activity1 = AutoCameraActivity.this;
                            AutoCameraActivity.applyMode(activity1, AutoCameraActivity.getMode(activity1));
                            AutoCameraActivity.getTopRectView(AutoCameraActivity.this)
                                    .updateFrame(AutoCameraActivity.getMode(AutoCameraActivity.this), AutoCameraActivity.screenHeight,
                                    AutoCameraActivity.screenWidth, AutoCameraActivity.this.myApplication.isPad(), false);
                            AutoCameraActivity.refreshCamera(AutoCameraActivity.this);
                            AutoCameraActivity.getModeIcon(AutoCameraActivity.this).setImageResource(2131231792);
                            AutoCameraActivity.getModeLabel(AutoCameraActivity.this)
                                    .setText(AutoCameraActivity.this.getResources().getString(2131887605));
                            AutoCameraActivity.getModeBadge(AutoCameraActivity.this).setAlpha(1.0F);
                            AutoCameraActivity.getModeBadge(AutoCameraActivity.this).animate().alpha(0.0F).setDuration(400L)
                                    .withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    AutoCameraActivity.getModeBadge(AutoCameraActivity.this).setVisibility(8);
                                }
                            });
                            break;
                        }
                    case 6:
                        AutoCameraActivity.this.updateAutoControls(false);
                        AutoCameraActivity.this.bookHintLayout.setVisibility(8);
                        AutoCameraActivity.applyMode(AutoCameraActivity.this, 9);
                        if (AutoCameraActivity.getMode(AutoCameraActivity.this) != 9) {
                            AutoCameraActivity.setMode(AutoCameraActivity.this, 9);
                            AutoCameraActivity.refreshCamera(AutoCameraActivity.this);
                        }
                        break;
                    case 7:
                        AutoCameraActivity.this.updateAutoControls(false);
                        AutoCameraActivity.this.bookHintLayout.setVisibility(8);
                        AutoCameraActivity.applyMode(AutoCameraActivity.this, 8);
                        if (AutoCameraActivity.getMode(AutoCameraActivity.this) != 8) {
                            AutoCameraActivity.setMode(AutoCameraActivity.this, 8);
                            AutoCameraActivity.getTopRectView(AutoCameraActivity.this)
                                    .updateFrame(AutoCameraActivity.getMode(AutoCameraActivity.this), AutoCameraActivity.screenHeight,
                                    AutoCameraActivity.screenWidth, AutoCameraActivity.this.myApplication.isPad(), false);
                            AutoCameraActivity.refreshCamera(AutoCameraActivity.this);
                        }
                        break;
                    default:
                        break;
                }
                // This mirrors the dialog path: leaving mode 2 resets auto capture.
                if (AutoCameraActivity.getMode(AutoCameraActivity.this) != 2) {
                    AutoCameraActivity.resetAutoCapture(AutoCameraActivity.this);
                }
            }
        });
        doneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AutoCameraActivity activity = AutoCameraActivity.this;
                AutoCameraActivity.setLoadingDialog(activity, new ProgressDialogBuilder(AutoCameraActivity.getAppContext(activity), 1).setMessage(2131887738).build());
                ArrayList pages = AutoCameraActivity.this.capturedPages;
                // The done button has three branches, for modes 2, 7 and 4, and each needs at
                // least one captured page. With no pages or any other mode, nothing follows the
                // creation of the loading dialog.
                if (pages != null && pages.size() > 0 && AutoCameraActivity.getMode(AutoCameraActivity.this) == 2) {
                    if (AutoCameraActivity.getCamera(AutoCameraActivity.this) != null) {
                        // Preview and the preview callback are stopped before leaving, so no
                        // frames are delivered while the page list is handed over.
                        AutoCameraActivity.getCamera(AutoCameraActivity.this).stopPreview();
                        AutoCameraActivity.getCamera(AutoCameraActivity.this).setPreviewCallback(null);
                    }
                    int filterType;
                    // Process mode maps to filter type as 0 to 4, 2 to 3, 3 to 2, and 1 or any
                    // other value to 1. The mode 7 branch below uses the same mapping.
                    if (AutoCameraActivity.getProcessMode(AutoCameraActivity.this) == 0) {
                        filterType = 4;
                    } else if (AutoCameraActivity.getProcessMode(AutoCameraActivity.this) == 2) {
                        filterType = 3;
                    } else if (AutoCameraActivity.getProcessMode(AutoCameraActivity.this) == 3) {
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
                            page.setCropPoints((int[]) page.getDetectedPoints().clone());
                            page.setAutoCropped(true);
                            page.setCropMode(2);
                        } else {
                            page.setCropPoints((int[]) page.getFullPoints().clone());
                            page.setAutoCropped(false);
                            page.setCropMode(1);
                        }
                    }
                    // The prepared list goes into the shared cache before message 111 is sent and
                    // the next screen is started.
                    AutoCameraActivity.getBitmapCache(AutoCameraActivity.this).setPicturepath(AutoCameraActivity.this.capturedPages);
                    AutoCameraActivity.this.handler.sendEmptyMessage(111);
                    Intent intent = new Intent(AutoCameraActivity.getAppContext(AutoCameraActivity.this), Activity_PageJob.class);
                    if (AutoCameraActivity.isAddToDoc(AutoCameraActivity.this)) {
                        intent.putExtra("doc_id", AutoCameraActivity.getDocId(AutoCameraActivity.this));
                    } else {
                        intent.putExtra("folder_id", AutoCameraActivity.getFolderId(AutoCameraActivity.this));
                    }
                    intent.putExtra("earnsuccess", AutoCameraActivity.isEarnSuccess(AutoCameraActivity.this));
                    intent.putExtra("docaddnew", AutoCameraActivity.isAddToDoc(AutoCameraActivity.this));
                    intent.putExtra("fromactivity", "camera");
                    intent.putExtra("fromwhere", AutoCameraActivity.class.getSimpleName());
                    intent.putExtra("add_page_where", AutoCameraActivity.getAddPageWhere(AutoCameraActivity.this));
                    intent.putExtra("add_page_position", AutoCameraActivity.getAddPagePosition(AutoCameraActivity.this));
                    intent.putExtra("mode", AutoCameraActivity.getMode(AutoCameraActivity.this));
                    intent.putExtra("page_action", AutoCameraActivity.getPageAction(AutoCameraActivity.this));
                    AutoCameraActivity.this.startActivity(intent);
                    return;
                }
                ArrayList bookPages = AutoCameraActivity.this.capturedPages;
                // Mode 7 always keeps full-frame corners with crop mode 1, regardless of the crop
                // settings. It tags the intent with "cameramode" set to "book".
                if (bookPages != null && bookPages.size() > 0 && AutoCameraActivity.getMode(AutoCameraActivity.this) == 7) {
                    int filterType = AutoCameraActivity.getProcessMode(AutoCameraActivity.this) == 0 ? 4
                            : AutoCameraActivity.getProcessMode(AutoCameraActivity.this) == 2 ? 3
                            : AutoCameraActivity.getProcessMode(AutoCameraActivity.this) == 3 ? 2 : 1;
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
                        page.setCropPoints((int[]) page.getFullPoints().clone());
                        page.setAutoCropped(false);
                        page.setCropMode(1);
                    }
                    AutoCameraActivity.getBitmapCache(AutoCameraActivity.this).setPicturepath(AutoCameraActivity.this.capturedPages);
                    AutoCameraActivity.this.handler.sendEmptyMessage(111);
                    Intent intent = new Intent(AutoCameraActivity.getAppContext(AutoCameraActivity.this), Activity_PageJob.class);
                    if (AutoCameraActivity.isAddToDoc(AutoCameraActivity.this)) {
                        intent.putExtra("doc_id", AutoCameraActivity.getDocId(AutoCameraActivity.this));
                    } else {
                        intent.putExtra("folder_id", AutoCameraActivity.getFolderId(AutoCameraActivity.this));
                    }
                    intent.putExtra("docaddnew", AutoCameraActivity.isAddToDoc(AutoCameraActivity.this));
                    intent.putExtra("fromactivity", "camera");
                    intent.putExtra("cameramode", "book");
                    intent.putExtra("fromwhere", AutoCameraActivity.class.getSimpleName());
                    intent.putExtra("add_page_where", AutoCameraActivity.getAddPageWhere(AutoCameraActivity.this));
                    intent.putExtra("add_page_position", AutoCameraActivity.getAddPagePosition(AutoCameraActivity.this));
                    intent.putExtra("page_action", AutoCameraActivity.getPageAction(AutoCameraActivity.this));
                    AutoCameraActivity.this.startActivity(intent);
                    return;
                }
                ArrayList cardPages = AutoCameraActivity.this.capturedPages;
                // Mode 4 uses only the first captured page. Its decoded bitmap is cached under the
                // page id plus "_mergeOrg" before its filter type is set to 1.
                if (cardPages != null && cardPages.size() > 0 && AutoCameraActivity.getMode(AutoCameraActivity.this) == 4) {
                    if (AutoCameraActivity.getProcessDialog(AutoCameraActivity.this) != null
                            && AutoCameraActivity.getProcessDialog(AutoCameraActivity.this).isShowing()) {
                        AutoCameraActivity.getProcessDialog(AutoCameraActivity.this).dismiss();
                    }
                    AutoCameraActivity.setProcessDialog(AutoCameraActivity.this, null);
                    // App-wide edit state (clipping flag, new data, degree) is reset to its
                    // defaults before the card page is handed on.
                    AutoCameraActivity.this.myApplication.setIs_editphoto_clipping(false);
                    if (AutoCameraActivity.getCamera(AutoCameraActivity.this) != null) {
                        AutoCameraActivity.getCamera(AutoCameraActivity.this).stopPreview();
                        AutoCameraActivity.getCamera(AutoCameraActivity.this).setPreviewCallback(null);
                    }
                    AutoCameraActivity.this.myApplication.setNewData(null);
                    AutoCameraActivity.this.myApplication.setDegree(0);
                    MediaItem page = (MediaItem) AutoCameraActivity.this.capturedPages.get(0);
                    BaseActivity3 base = AutoCameraActivity.this;
                    Bitmap bitmap = BitmapTools.decodePageBitmap(base, base.myApplication.getSizeid(),
                            (MediaItem) AutoCameraActivity.this.capturedPages.get(0), null, 1);
                    AutoCameraActivity.getBitmapCache(AutoCameraActivity.this)
                            .addBitmapToMemoryCache(AutoCameraActivity.this, page.getId() + "_mergeOrg", bitmap);
                    page.setFilterType(1);
                    AutoCameraActivity.this.handler.sendEmptyMessage(111);
                    // A retake passes the pages as a parcelable list and finishes this screen. It
                    // does not store them in the shared cache as the other path does.
                    if ("retake_page".equals(AutoCameraActivity.getPageAction(AutoCameraActivity.this))) {
                        Intent intent = new Intent(AutoCameraActivity.this, Activity_PageJob.class);
                        intent.putExtra("page_action", AutoCameraActivity.getPageAction(AutoCameraActivity.this));
                        intent.putParcelableArrayListExtra("pictures", AutoCameraActivity.this.capturedPages);
                        intent.putExtra("docaddnew", AutoCameraActivity.isAddToDoc(AutoCameraActivity.this));
                        AutoCameraActivity.this.startActivity(intent);
                        AutoCameraActivity.this.finish();
                        return;
                    }
                    AutoCameraActivity.getBitmapCache(AutoCameraActivity.this).setPicturepath(AutoCameraActivity.this.capturedPages);
                    Intent intent = new Intent(AutoCameraActivity.getAppContext(AutoCameraActivity.this), Activity_PageJob.class);
                    intent.putExtra("idcard", true);
                    intent.putExtra("fromactivity", "camera");
                    intent.putExtra("fromwhere", AutoCameraActivity.class.getSimpleName());
                    intent.putExtra("add_page_where", AutoCameraActivity.getAddPageWhere(AutoCameraActivity.this));
                    intent.putExtra("add_page_position", AutoCameraActivity.getAddPagePosition(AutoCameraActivity.this));
                    if (AutoCameraActivity.isAddToDoc(AutoCameraActivity.this)) {
                        intent.putExtra("doc_id", AutoCameraActivity.getDocId(AutoCameraActivity.this));
                    } else {
                        intent.putExtra("folder_id", AutoCameraActivity.getFolderId(AutoCameraActivity.this));
                    }
                    intent.putExtra("docaddnew", AutoCameraActivity.isAddToDoc(AutoCameraActivity.this));
                    intent.putExtra("page_action", AutoCameraActivity.getPageAction(AutoCameraActivity.this));
                    // The next screen is started for a result with request code 12, so this
                    // activity stays open and receives it in onActivityResult.
                    AutoCameraActivity.this.startActivityForResult(intent, 12);
                }
            }
        });
        // When batch capture is not offered, the counter, batch icon and thumbnail are hidden
        // together.
        if (!myApplication.getIsShowBatch()) {
            countLabel.setVisibility(8);
            batchIcon.setVisibility(8);
            thumbnailView.setVisibility(8);
        }
        albumButton = (ImageView) findViewById(2131298740);
        galleryLayout.setOnClickListener(clickListener);
        albumButton.setOnClickListener(clickListener);
        shutterButton.setOnClickListener(clickListener);
        // orientationReporter is null until this point. The tab handlers registered above treat
        // null the same as a state other than 1, and show the book hint.
        orientationReporter = new CameraCapture(appContext, handler);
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
            albumButton.setVisibility(4);
            shutterButton.setVisibility(0);
            statusText.setText(getResources().getString(2131886252));
        } else {
            albumButton.setVisibility(0);
            shutterButton.setVisibility(4);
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
        executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, this.frameTaskQueue, Executors.defaultThreadFactory(),
                new ThreadPoolExecutor.AbortPolicy());
        showUnlockBatchPopup();
        setDetectionListener();
        (cameraController = new CameraManager(this, settings)).setListener(new AbstractListener() {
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
}
