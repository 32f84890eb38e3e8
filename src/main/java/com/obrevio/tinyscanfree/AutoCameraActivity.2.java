package com.obrevio.tinyscanfree;

import app.util.DelayedTaskRunner;
import app.util.IapLauncher;
import app.util.ImageProcessor;
import app.util.OrientationReporter;
import dialog.DialogBuilder;
import imaging.FrameAnalyzer;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.SensorEventListener;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.obrevio.data.DocInfo;
import com.obrevio.data.PictureInfo;
import com.obrevio.utiltools.BitmapTools;
import com.obrevio.views.CameraIndicator;
import com.obrevio.views.DetectionOverlayView;
import com.obrevio.views.FocusView;
import com.obrevio.views.MySegmentTabLayout;
import com.obrevio.views.PointMarkerView;
import com.google.zxing.client.android.ViewfinderView;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import pl.droidsonroids.gif.GifImageView;

/**
 * Camera activity whose main-thread handler drives the capture cycle: orientation updates, focus
 * and shutter resets, preview setup, the thumbnail refresh after each saved picture, and the
 * hand-off of captured pictures to the next screen according to camera mode.
 */
public class AutoCameraActivity extends BaseActivity3 implements SensorEventListener {
    private TextView titleTextView;
    RelativeLayout rotateHintLayout;
    private LinearLayout modeLayout;
    private String docTitle;
    private PopupWindow popupWindow;
    private TextView modeTextView;
    private PointMarkerView markerView;
    private GifImageView guideGifView;
    ThreadPoolExecutor threadPoolExecutor;
    private int selectedTab;
    private float touchX;
    private float touchY;
    private Drawable flashOnDrawable;
    private String pageTitle;
    private DocInfo docInfo;
    private CameraIndicator cameraIndicator;
    private IapLauncher iapLauncher;
    private boolean permissionGranted;
    private ImageProcessor imageProcessor;
    private ImageView backButton;
    private TextView countTextView;
    private FrameAnalyzer frameAnalyzer;
    private Dialog loadingDialog;
    private ViewfinderView viewfinderView;
    private File outputFile;
    TextView tipTextView;
    private SharedPreferences preferences;
    RelativeLayout bottomLayout;
    TextView hintTextView;
    ArrayList pictures;
    ImageView galleryButton;
    ArrayList pendingShots;
    LinearLayout thumbnailLayout;
    OrientationReporter orientationReporter;
    private String folderName;
    private String docName;
    int baseOrientation;
    private ImageView flashButton;
    private View maskView;
    private RelativeLayout previewLayout;
    private ImageView gridButton;
    private ImageView settingButton;
    private boolean isFirstLaunch;
    private String[] modeTitles;
    private RelativeLayout topLayout;
    private Drawable flashOffDrawable;
    private int batchCount;
    private Drawable flashAutoDrawable;
    private CountDownTimer countDownTimer;
    private String imagePath;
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
    boolean isFocused = false;
    int captureCount = 0;
    int orientation = 0;
    /**
     * Holds the value orientation had before the latest orientation message.
     */
    int lastOrientation = 0;
    boolean isProcessing = false;
    private int flashMode = 2;
    boolean isFlashOn = false;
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
                                        // threadPoolExecutor with a pool of exactly one thread and
                                        // zero keep-alive, reusing the queue returned by
                                        // getWorkQueue. Under AbortPolicy, a task the queue
                                        // refuses is rejected with RejectedExecutionException
                                        // instead of running.
                                        if (what != 6) {
                                            switch (what) {
                                                case 10:
                                                    {
                                                        AutoCameraActivity activity = AutoCameraActivity.this;
                                                        AutoCameraActivity.setWaitDialog(activity,
                                                                new DialogBuilder(AutoCameraActivity.getContext(activity), 1)
                                                                .setMessage(2131887738).build());
                                                        ArrayList list = AutoCameraActivity.this.pictures;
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
                                                            int filterType = AutoCameraActivity.getFilterMode(AutoCameraActivity.this) == 0
                                                                    ? 4
                                                                    : AutoCameraActivity.getFilterMode(AutoCameraActivity.this)
                                                                    == 2 ? 3
                                                                    : AutoCameraActivity.getFilterMode(AutoCameraActivity.this)
                                                                    == 3 ? 2 : 1;
                                                            ArrayList pictureList = AutoCameraActivity.this.pictures;
                                                            int size = pictureList.size();
                                                            int position = 0;
                                                            while (position < size) {
                                                                Object item = pictureList.get(position);
                                                                position++;
                                                                PictureInfo picture = (PictureInfo) item;
                                                                picture.setFilterType(filterType);
                                                                // When neither auto-process flag is set, the crop
                                                                // uses the full-image points and fullImage is true.
                                                                // Otherwise the detected points are used. The arrays
                                                                // are cloned, so later crop edits do not change the
                                                                // stored point arrays.
                                                                if (!AutoCameraActivity.isAutoProcess(AutoCameraActivity.this)
                                                                        && !AutoCameraActivity.isAutoProcessDefault(AutoCameraActivity.this)) {
                                                                    picture.setCropPoints((int[]) picture.getFullImagePoints().clone());
                                                                    picture.setFullImage(true);
                                                                    continue;
                                                                }
                                                                picture.setCropPoints((int[]) picture.getDetectedPoints().clone());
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
                                                                    AutoCameraActivity.this.pictures);
                                                            // get(0) is safe here because the list was checked
                                                            // to be non-empty above.
                                                            intent.putExtra("sourcePath",
                                                                    ((PictureInfo) AutoCameraActivity.this.pictures.get(0))
                                                                    .getSourcePath());
                                                            intent.putExtra("docaddnew",
                                                                    AutoCameraActivity.isDocAddNew(AutoCameraActivity.this));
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
                                                        AutoCameraActivity.setProgressDialog(AutoCameraActivity.this, null);
                                                        ArrayList list = AutoCameraActivity.this.pictures;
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
                                                                if (AutoCameraActivity.this.pictures.size() > 1) {
                                                                    PictureInfo front = (PictureInfo) AutoCameraActivity.this.pictures.get(0);
                                                                    PictureInfo back = (PictureInfo) AutoCameraActivity.this.pictures.get(1);
                                                                    BaseActivity3 baseActivity = AutoCameraActivity.this;
                                                                    Bitmap bitmap = BitmapTools.mergeCardImages(baseActivity,
                                                                            baseActivity.app.getSizeid(),
                                                                            (PictureInfo) AutoCameraActivity.this.pictures.get(0),
                                                                            (PictureInfo) AutoCameraActivity.this.pictures.get(1),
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
                                                                    AutoCameraActivity.this.pictures.clear();
                                                                    AutoCameraActivity.this.pictures.add(front);
                                                                } else {
                                                                    PictureInfo front = (PictureInfo) AutoCameraActivity.this.pictures.get(0);
                                                                    BaseActivity3 baseActivity = AutoCameraActivity.this;
                                                                    Bitmap bitmap = BitmapTools.mergeCardImages(baseActivity,
                                                                            baseActivity.app.getSizeid(),
                                                                            (PictureInfo) AutoCameraActivity.this.pictures.get(0),
                                                                            null, 1);
                                                                    AutoCameraActivity.getApp(AutoCameraActivity.this)
                                                                            .addBitmapToMemoryCache(AutoCameraActivity.this,
                                                                            front.getImagePath() + "_mergeOrg", bitmap);
                                                                }
                                                            } else if (AutoCameraActivity.getCameraMode(AutoCameraActivity.this)
                                                                    == 5) {
                                                                PictureInfo front = (PictureInfo) AutoCameraActivity.this.pictures.get(0);
                                                                BaseActivity3 baseActivity = AutoCameraActivity.this;
                                                                // Mode 5 always merges only the first picture.
                                                                Bitmap bitmap = BitmapTools.mergeCardImages(baseActivity, baseActivity.app.getSizeid(),
                                                                        (PictureInfo) AutoCameraActivity.this.pictures.get(0),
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
                                                                        AutoCameraActivity.this.pictures);
                                                                intent.putExtra("docaddnew",
                                                                        AutoCameraActivity.isDocAddNew(AutoCameraActivity.this));
                                                                AutoCameraActivity.this.startActivity(intent);
                                                                AutoCameraActivity.this.finish();
                                                                break;
                                                            }
                                                            AutoCameraActivity.getApp(AutoCameraActivity.this)
                                                                    .setPicturepath(AutoCameraActivity.this.pictures);
                                                            Intent intent = new Intent(AutoCameraActivity.getContext(AutoCameraActivity.this),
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
                                                                    AutoCameraActivity.getAddPagePosition(AutoCameraActivity.this));
                                                            if (AutoCameraActivity.isDocAddNew(AutoCameraActivity.this)) {
                                                                intent.putExtra("doc_id",
                                                                        AutoCameraActivity.getDocId(AutoCameraActivity.this));
                                                            } else {
                                                                intent.putExtra("folder_id",
                                                                        AutoCameraActivity.getFolderId(AutoCameraActivity.this));
                                                            }
                                                            intent.putExtra("docaddnew",
                                                                    AutoCameraActivity.isDocAddNew(AutoCameraActivity.this));
                                                            intent.putExtra("page_action",
                                                                    AutoCameraActivity.getPageAction(AutoCameraActivity.this));
                                                            AutoCameraActivity.this.startActivityForResult(intent, 12);
                                                        }
                                                        break;
                                                    }
                                                case 12:
                                                    if (AutoCameraActivity.getMathDialog(AutoCameraActivity.this) != null
                                                            && AutoCameraActivity.getMathDialog(AutoCameraActivity.this)
                                                            .isShowing()) {
                                                        AutoCameraActivity.getMathDialog(AutoCameraActivity.this).dismiss();
                                                    }
                                                    // A math result takes priority: its LaTeX is shown
                                                    // and the error dialog is skipped. The error dialog
                                                    // appears only when the message carries a non-null
                                                    // obj. With neither, the only effect is that the
                                                    // math dialog is dismissed.
                                                    if (AutoCameraActivity.getMathResult(AutoCameraActivity.this) != null) {
                                                        AutoCameraActivity activity = AutoCameraActivity.this;
                                                        AutoCameraActivity.showLatexResult(activity,
                                                                AutoCameraActivity.getMathResult(activity).getLatex());
                                                        break;
                                                    }
                                                    if (message.obj != null) {
                                                        AutoCameraActivity activity = AutoCameraActivity.this;
                                                        AutoCameraActivity.showMessageDialog(activity,
                                                                activity.getResources().getString(2131888295),
                                                                AutoCameraActivity.this.getResources()
                                                                .getString(2131888286));
                                                    }
                                                    break;
                                                case 13:
                                                    {
                                                        if (AutoCameraActivity.getMathDialog(AutoCameraActivity.this) != null
                                                                && AutoCameraActivity.getMathDialog(AutoCameraActivity.this)
                                                                .isShowing()) {
                                                            AutoCameraActivity.getMathDialog(AutoCameraActivity.this).dismiss();
                                                        }
                                                        Intent intent = new Intent(AutoCameraActivity.this,
                                                                Activity_Math.class);
                                                        intent.putExtra("mathSolution",
                                                                AutoCameraActivity.getMathSolution(AutoCameraActivity.this));
                                                        if (AutoCameraActivity.isDocAddNew(AutoCameraActivity.this)) {
                                                            intent.putExtra("doc_id",
                                                                    AutoCameraActivity.getDocId(AutoCameraActivity.this));
                                                        } else {
                                                            intent.putExtra("folder_id",
                                                                    AutoCameraActivity.getFolderId(AutoCameraActivity.this));
                                                        }
                                                        intent.putExtra("earnsuccess",
                                                                AutoCameraActivity.isEarnSuccess(AutoCameraActivity.this));
                                                        intent.putExtra("docaddnew",
                                                                AutoCameraActivity.isDocAddNew(AutoCameraActivity.this));
                                                        intent.putExtra("fromactivity", "camera");
                                                        intent.putExtra("fromwhere",
                                                                AutoCameraActivity.class.getSimpleName());
                                                        intent.putExtra("add_page_where",
                                                                AutoCameraActivity.getAddPageWhere(AutoCameraActivity.this));
                                                        intent.putExtra("add_page_position",
                                                                AutoCameraActivity.getAddPagePosition(AutoCameraActivity.this));
                                                        intent.putExtra("page_action",
                                                                AutoCameraActivity.getPageAction(AutoCameraActivity.this));
                                                        AutoCameraActivity.this.startActivity(intent);
                                                        // The solution is read into the intent before the
                                                        // math result is cleared. The loading views are
                                                        // hidden only after Activity_Math has been started.
                                                        AutoCameraActivity.setMathResult(AutoCameraActivity.this, null);
                                                        AutoCameraActivity.getBinding(AutoCameraActivity.this).mathLoadingView
                                                                .setVisibility(8);
                                                        AutoCameraActivity.getBinding(AutoCameraActivity.this).mathLoadingMask
                                                                .setVisibility(8);
                                                        break;
                                                    }
                                                case 14:
                                                    {
                                                        if (AutoCameraActivity.getMathDialog(AutoCameraActivity.this) != null
                                                                && AutoCameraActivity.getMathDialog(AutoCameraActivity.this)
                                                                .isShowing()) {
                                                            AutoCameraActivity.getMathDialog(AutoCameraActivity.this).dismiss();
                                                        }
                                                        AutoCameraActivity activity = AutoCameraActivity.this;
                                                        AutoCameraActivity.showMessageDialog(activity,
                                                                activity.getResources().getString(2131888296),
                                                                AutoCameraActivity.this.getResources()
                                                                .getString(2131888286));
                                                        break;
                                                    }
                                                default:
                                                    break;
                                            }
                                        } else {
                                            // a picture was saved: refresh the thumbnail and resume the preview
                                            AutoCameraActivity.this.threadPoolExecutor = new ThreadPoolExecutor(1, 1, 0L,
                                                    TimeUnit.MILLISECONDS,
                                                    AutoCameraActivity.getWorkQueue(AutoCameraActivity.this),
                                                    Executors.defaultThreadFactory(),
                                                    new ThreadPoolExecutor.AbortPolicy());
                                            if (AutoCameraActivity.getProgressDialog(AutoCameraActivity.this) != null
                                                    && AutoCameraActivity.getProgressDialog(AutoCameraActivity.this).isShowing()) {
                                                AutoCameraActivity.getProgressDialog(AutoCameraActivity.this).dismiss();
                                            }
                                            AutoCameraActivity.setProgressDialog(AutoCameraActivity.this, null);
                                            AutoCameraActivity.setPendingTask(AutoCameraActivity.this, null);
                                            AutoCameraActivity.getCountTextView(AutoCameraActivity.this).setVisibility(0);
                                            AutoCameraActivity.getCountTextView(AutoCameraActivity.this)
                                                    .setText("" + AutoCameraActivity.this.pictures.size());
                                            if (AutoCameraActivity.this.pictures.size() > 0) {
                                                AutoCameraActivity.getThumbnailLayout(AutoCameraActivity.this).setVisibility(0);
                                                // The previous thumbnail is recycled and the field
                                                // cleared before the next one is decoded.
                                                Bitmap current = thumbnailBitmap;
                                                if (current != null && !current.isRecycled()) {
                                                    thumbnailBitmap.recycle();
                                                }
                                                thumbnailBitmap = null;
                                                ArrayList list = AutoCameraActivity.this.pictures;
                                                String path = ((PictureInfo) list.get(list.size() - 1)).getImagePath();
                                                ArrayList lastList = AutoCameraActivity.this.pictures;
                                                // When the last picture uses its source, the
                                                // thumbnail is decoded from the source path instead
                                                // of the image path.
                                                if (((PictureInfo) lastList.get(lastList.size() - 1)).isUseSource()) {
                                                    ArrayList sourceList = AutoCameraActivity.this.pictures;
                                                    path = ((PictureInfo) sourceList.get(sourceList.size() - 1)).getSourcePath();
                                                }
                                                thumbnailBitmap = BitmapTools.decodeSampledBitmap(path, 100, 100);
                                                Matrix matrix = new Matrix();
                                                matrix.postScale(4.0F, 4.0F);
                                                AutoCameraActivity activity = AutoCameraActivity.this;
                                                ArrayList rotateList = activity.pictures;
                                                // The decode asks for about 100x100 and the matrix
                                                // scales by 4, so a 100x75 sample becomes 400x300
                                                // before rotation. The rotation always comes from
                                                // the image path, even when the thumbnail was
                                                // decoded from the source path.
                                                matrix.postRotate(activity.getImageRotation(((PictureInfo) rotateList.get(rotateList.size()
                                                        - 1)).getImagePath()));
                                                try {
                                                    Bitmap source = thumbnailBitmap;
                                                    thumbnailBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), thumbnailBitmap.getHeight(),
                                                            matrix, true);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    // The retry appends to the matrix already built
                                                    // above, not to a fresh one. It therefore scales by
                                                    // 4 and then by 6, 24 in total, and applies the
                                                    // image rotation twice, so a 90 degree image turns
                                                    // 180 degrees. If this second createBitmap also
                                                    // throws, the outer catch ends handling of the
                                                    // message before the thumbnail is shown or the
                                                    // animation starts.
                                                    matrix.postScale(6.0F, 6.0F);
                                                    AutoCameraActivity retryActivity = AutoCameraActivity.this;
                                                    ArrayList retryList = retryActivity.pictures;
                                                    matrix.postRotate(retryActivity.getImageRotation(((PictureInfo) retryList.get(retryList.size()
                                                            - 1)).getImagePath()));
                                                    Bitmap source = thumbnailBitmap;
                                                    thumbnailBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), thumbnailBitmap.getHeight(),
                                                            matrix, true);
                                                }
                                                AutoCameraActivity.getThumbnailView(AutoCameraActivity.this).setVisibility(0);
                                                AutoCameraActivity.getThumbnailView(AutoCameraActivity.this).setImageBitmap(thumbnailBitmap);
                                                // The limit dialog appears only in mode 2, only
                                                // while batch limiting is on, and only when the
                                                // count is strictly above the limit. With a limit of
                                                // 10, it first appears on the 11th picture and again
                                                // on every later one.
                                                if (AutoCameraActivity.getCameraMode(AutoCameraActivity.this) == 2
                                                        && AutoCameraActivity.this.pictures.size()
                                                        > AutoCameraActivity.getBatchLimit(AutoCameraActivity.this)
                                                        && AutoCameraActivity.isBatchLimited(AutoCameraActivity.this)) {
                                                    AutoCameraActivity.showBatchLimitDialog(AutoCameraActivity.this);
                                                }
                                                thumbnailAnimation = AnimationUtils.loadAnimation(AutoCameraActivity.getContext(AutoCameraActivity.this),
                                                        2130772004);
                                                AutoCameraActivity.getThumbnailView(AutoCameraActivity.this).setAnimation(thumbnailAnimation);
                                                AutoCameraActivity.getCountTextView(AutoCameraActivity.this).setAnimation(thumbnailAnimation);
                                                thumbnailAnimation.setAnimationListener(new Animation.AnimationListener() {
                                                    @Override
                                                    public void onAnimationEnd(Animation animation) {
                                                        // This runs when the thumbnail animation ends, so
                                                        // the preview restarts only after the animation. The
                                                        // taking-picture flag is cleared first.
                                                        AutoCameraActivity.setTakingPicture(AutoCameraActivity.this, false);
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
                                                            if (AutoCameraActivity.isAutoCaptureOn(AutoCameraActivity.this)
                                                                    && AutoCameraActivity.getCameraMode(AutoCameraActivity.this)
                                                                    == 2) {
                                                                AutoCameraActivity.this.stopDetection();
                                                                AutoCameraActivity.this.startDetection();
                                                                AutoCameraActivity.startCountDown(AutoCameraActivity.this);
                                                                AutoCameraActivity.getShutterButton(AutoCameraActivity.this)
                                                                        .setEnabled(true);
                                                                AutoCameraActivity.getTipTextView(AutoCameraActivity.this)
                                                                        .setVisibility(0);
                                                                AutoCameraActivity.getTipTextView(AutoCameraActivity.this)
                                                                        .setText(AutoCameraActivity.this.getResources()
                                                                        .getString(2131887773));
                                                                DelayedTaskRunner.INSTANCE.postDelayed(AutoCameraActivity.this.autoCaptureRunnable, 2000L);
                                                            } else {
                                                                // Otherwise any scheduled auto-capture task is
                                                                // cancelled and the stable, detect and capture times
                                                                // are zeroed, so no earlier timestamp carries into
                                                                // the next capture.
                                                                DelayedTaskRunner.INSTANCE.cancel(AutoCameraActivity.this.autoCaptureRunnable);
                                                                AutoCameraActivity.setAutoCapturing(AutoCameraActivity.this, false);
                                                                AutoCameraActivity.getCaptureProgressView(AutoCameraActivity.this)
                                                                        .setProgress(false, 0.0F);
                                                                AutoCameraActivity.getShutterButton(AutoCameraActivity.this)
                                                                        .setEnabled(true);
                                                                AutoCameraActivity.getShutterButton(AutoCameraActivity.this)
                                                                        .setImageResource(2131231116);
                                                                AutoCameraActivity.setStableStartTime(AutoCameraActivity.this, 0L);
                                                                AutoCameraActivity.setLastDetectTime(AutoCameraActivity.this, 0L);
                                                                AutoCameraActivity.setLastCaptureTime(AutoCameraActivity.this, 0L);
                                                                AutoCameraActivity.getTipTextView(AutoCameraActivity.this)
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
                                        AutoCameraActivity.setProgressDialog(AutoCameraActivity.this, null);
                                        AutoCameraActivity.setPendingTask(AutoCameraActivity.this, null);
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
                                                    && AutoCameraActivity.isAutoProcess(AutoCameraActivity.this)
                                                    && AutoCameraActivity.isAutoProcessPending(AutoCameraActivity.this)) {
                                                AutoCameraActivity.setAutoProcessPending(AutoCameraActivity.this, false);
                                                Intent intent = new Intent(AutoCameraActivity.getContext(AutoCameraActivity.this),
                                                        Activity_Process.class);
                                                intent.putExtra("formauto", true);
                                                // Exactly one of doc_id or folder_id is sent, chosen
                                                // by isDocAddNew. Every launch in this handler
                                                // follows the same rule.
                                                if (AutoCameraActivity.isDocAddNew(AutoCameraActivity.this)) {
                                                    intent.putExtra("doc_id",
                                                            AutoCameraActivity.getDocId(AutoCameraActivity.this));
                                                } else {
                                                    intent.putExtra("folder_id",
                                                            AutoCameraActivity.getFolderId(AutoCameraActivity.this));
                                                }
                                                AutoCameraActivity.this.startActivity(intent);
                                            } else if (AutoCameraActivity.getCameraMode(AutoCameraActivity.this) == 5) {
                                                AutoCameraActivity.this.app.setDegree(0);
                                                Intent intent = new Intent(AutoCameraActivity.getContext(AutoCameraActivity.this),
                                                        Activity_Process.class);
                                                intent.putExtra("ispassport", true);
                                                if (AutoCameraActivity.isDocAddNew(AutoCameraActivity.this)) {
                                                    intent.putExtra("doc_id",
                                                            AutoCameraActivity.getDocId(AutoCameraActivity.this));
                                                } else {
                                                    intent.putExtra("folder_id",
                                                            AutoCameraActivity.getFolderId(AutoCameraActivity.this));
                                                }
                                                AutoCameraActivity.this.startActivity(intent);
                                            } else {
                                                Intent intent = new Intent(AutoCameraActivity.getContext(AutoCameraActivity.this),
                                                        Activity_Detect.class);
                                                // Mode 3 tells Activity_Detect that the capture
                                                // comes from OCR.
                                                if (AutoCameraActivity.getCameraMode(AutoCameraActivity.this) == 3) {
                                                    intent.putExtra("isfromocr", true);
                                                }
                                                intent.setFlags(67108864);
                                                if (AutoCameraActivity.isDocAddNew(AutoCameraActivity.this)) {
                                                    intent.putExtra("doc_id",
                                                            AutoCameraActivity.getDocId(AutoCameraActivity.this));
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
                                    AutoCameraActivity activity = AutoCameraActivity.this;
                                    // A release requested before this message arrived takes
                                    // precedence. The camera is released and cleared, and no
                                    // preview or overlay is built.
                                    if (activity.releaseRequested) {
                                        if (AutoCameraActivity.getCamera(activity) != null) {
                                            AutoCameraActivity.getCamera(AutoCameraActivity.this).release();
                                        }
                                        AutoCameraActivity.setCamera(AutoCameraActivity.this, null);
                                    } else {
                                        AutoCameraActivity outerActivity;
                                        // Views are added in this order, each later one drawn
                                        // above the earlier ones: preview, grid, focus view,
                                        // detection overlay, point marker. The preview and the
                                        // focus view share one params instance.
                                        AutoCameraActivity.setCameraPreview(activity,
                                                (outerActivity = AutoCameraActivity.this).new CameraPreview(AutoCameraActivity.getContext(outerActivity)));
                                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
                                        params.addRule(13);
                                        AutoCameraActivity.getPreviewLayout(AutoCameraActivity.this)
                                                .addView(AutoCameraActivity.getCameraPreview(AutoCameraActivity.this), params);
                                        AutoCameraActivity layoutActivity = AutoCameraActivity.this;
                                        AutoCameraActivity.setGridView(layoutActivity,
                                                layoutActivity.getLayoutInflater().inflate(2131493041, null));
                                        AutoCameraActivity.getPreviewLayout(AutoCameraActivity.this)
                                                .addView(AutoCameraActivity.getGridView(AutoCameraActivity.this));
                                        if (!AutoCameraActivity.isGridVisible(AutoCameraActivity.this)
                                                && AutoCameraActivity.getGridView(AutoCameraActivity.this) != null) {
                                            AutoCameraActivity.getGridView(AutoCameraActivity.this).setVisibility(8);
                                        }
                                        AutoCameraActivity.setFocusView(AutoCameraActivity.this,
                                                new FocusView(AutoCameraActivity.getContext(AutoCameraActivity.this)));
                                        AutoCameraActivity.getPreviewLayout(AutoCameraActivity.this)
                                                .addView(AutoCameraActivity.getFocusView(AutoCameraActivity.this), params);
                                        AutoCameraActivity.getFocusView(AutoCameraActivity.this).setVisibility(4);
                                        AutoCameraActivity.setOverlayView(AutoCameraActivity.this,
                                                new DetectionOverlayView(AutoCameraActivity.getContext(AutoCameraActivity.this)));
                                        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(-2, -2);
                                        AutoCameraActivity.getPreviewLayout(AutoCameraActivity.this)
                                                .addView(AutoCameraActivity.getOverlayView(AutoCameraActivity.this), params1);
                                        AutoCameraActivity.setMarkerView(AutoCameraActivity.this,
                                                new PointMarkerView(AutoCameraActivity.getContext(AutoCameraActivity.this)));
                                        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(-2, -2);
                                        AutoCameraActivity.getPreviewLayout(AutoCameraActivity.this)
                                                .addView(AutoCameraActivity.getMarkerView(AutoCameraActivity.this), params2);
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
                                                            // exists and contains the wanted mode. isFlashOn
                                                            // chooses between "on" and "off".
                                                            List<String> supportedFlashModes = focusParameters.getSupportedFlashModes();
                                                            if (supportedFlashModes != null) {
                                                                if (AutoCameraActivity.this.isFlashOn) {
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
                                                                AutoCameraActivity activity = AutoCameraActivity.this;
                                                                // The focus outcome is stored in isFocused and shown
                                                                // on the focus view whether it succeeded or not.
                                                                activity.isFocused = success;
                                                                AutoCameraActivity.getFocusView(activity).showFocus(true, success);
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
                                ArrayList shots = AutoCameraActivity.this.pendingShots;
                                if (shots != null) {
                                    // Each message 3 removes the oldest pending shot. Shutter and
                                    // focus are reset only when the last shot is gone. If the
                                    // message arrives with an empty list, remove(0) throws and the
                                    // outer catch drops the message.
                                    shots.remove(0);
                                    if (AutoCameraActivity.this.pendingShots.isEmpty()) {
                                        AutoCameraActivity.getShutterButton(AutoCameraActivity.this).setEnabled(true);
                                        AutoCameraActivity.getShutterButton(AutoCameraActivity.this).setImageResource(2131231116);
                                        if (AutoCameraActivity.getFocusView(AutoCameraActivity.this) != null) {
                                            AutoCameraActivity.getFocusView(AutoCameraActivity.this).setVisibility(4);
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
                                        AutoCameraActivity.this.isFocused = false;
                                    }
                                }
                            }
                        } else {
                            // Unlike message 3, message 2 resets shutter and focus unconditionally
                            // and leaves pendingShots alone.
                            AutoCameraActivity.getShutterButton(AutoCameraActivity.this).setEnabled(true);
                            AutoCameraActivity.getShutterButton(AutoCameraActivity.this).setImageResource(2131231116);
                            if (AutoCameraActivity.getFocusView(AutoCameraActivity.this) != null) {
                                AutoCameraActivity.getFocusView(AutoCameraActivity.this).setVisibility(4);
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
                    } else if (AutoCameraActivity.getSavingDialog(AutoCameraActivity.this) != null
                            && AutoCameraActivity.getSavingDialog(AutoCameraActivity.this).isShowing()) {
                        AutoCameraActivity.getSavingDialog(AutoCameraActivity.this).dismiss();
                    }
                } else {
                    // device orientation changed relative to the starting orientation
                    AutoCameraActivity activity = AutoCameraActivity.this;
                    activity.lastOrientation = activity.orientation;
                    try {
                        // If the reporter throws, value keeps its initial 0, so the orientation is
                        // set to 0.
                        value = activity.orientationReporter.getOrientation() - AutoCameraActivity.this.baseOrientation;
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
                        AutoCameraActivity.this.rotateHintLayout.setVisibility(8);
                    }
                }
                super.handleMessage(message);
            } catch (Exception e) {}
        }
    };
}
