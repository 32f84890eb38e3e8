package com.obrevio.tinyscanfree;

import binding.AlertDialogBinding;
import app.ui.binding.CameraBinding;
import util.AnalyticsEvent;
import util.CameraInfo;
import util.DisplayUtils;
import app.util.ImageProcessor;
import app.util.QuadStabilizer;
import util.ScanHelper;
import app.dialog.ToastBuilder;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.hardware.SensorEventListener;
import android.net.Uri;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.obrevio.data.CropQuad;
import com.obrevio.login.EventLogger;
import com.obrevio.maintab.RoundImageView;
import com.obrevio.tools.LibImgFun;
import com.obrevio.utiltools.BitmapTools;
import com.obrevio.views.CameraIndicator;
import com.google.zxing.client.android.ViewfinderView;

import contract.StartForResult;
import detection.ObjectDetector;
import result.ActivityResultData;
import result.ResultLauncher;
import app.util.OrientationReporter;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;

public class AutoCameraActivity extends BaseAnalyticsActivity implements SensorEventListener {

    public static int screenWidth10;
    public static int screenHeight10;
    RelativeLayout bottomControls;
    private long lastFrameTime;
    private QuadStabilizer cameraConfig;
    ThreadPoolExecutor threadPool;
    private Context appContext;
    private int batchCount;
    private long lastCaptureTime;
    private int afPauseCount;
    private CameraIndicator indicator;
    private ImageProcessor cornerDetector;
    private boolean cameraReady;
    private CameraInfo cameraSettings;
    private ImageView closeButton;
    private TextView captureHint;
    private OrientationReporter cameraController2;
    private int retryCount;
    private Dialog cameraLoadingDialog;
    private ViewfinderView viewfinder;
    LinearLayout modeBar;
    TextView resultText;
    private SharedPreferences prefs10;
    RelativeLayout bottomBar3;
    public int displayWidth;
    TextView doneText;
    ImageView thumbnail;
    ArrayList pendingPages;
    LinearLayout actionLayout;
    private Dialog captureDialog;
    ScanHelper scanHelper;
    boolean hasCapturedPage;
    int cameraMode;
    private ImageView flashIcon;
    private RelativeLayout topLayout;
    private View dividerView;
    private RoundImageView thumbnailView;
    private boolean cameraActive;
    private Uri imageUri;
    private boolean showGrid;
    private RelativeLayout thumbnailLayout;
    private RelativeLayout modeLayout;
    private CameraBinding binding;
    byte[] previewBuffer;
    private String addPageWhere;
    Camera camera;
    private Drawable iconDrawable;
    private int baseFrameCount;
    private ImageView switchButton;
    private boolean isAnalyzing;
    private int frameCount;
    int totalCount = 0;
    private int captureMode = 2;
    private boolean fromShortcut = false;
    private int batchThreshold = 2;
    private boolean cameraReturned = false;
    private boolean isCapturing2 = false;
    private int detectorType = 0;
    private final BlockingQueue<Runnable> frameQueue = new ArrayBlockingQueue<>(1);
    protected BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast this receiver is registered for closes the camera screen.
            AutoCameraActivity.this.finish();
        }
    };
    ResultLauncher permissionLauncher = registerForActivityResult(
            new StartForResult(),
            result -> handlePermissionResult(this, (ActivityResultData) result)
    );
    private boolean isCropping = false;
    private boolean isStart = false;
    Comparator sizeComparator = new Comparator() {

        public int compareArea(Camera.Size size, Camera.Size otherSize) {
            // Sorts sizes in ascending order of area. Subtracting the areas stays within int range
            // as long as each area is below 2^30.
            return size.width * size.height - otherSize.width * otherSize.height;
        }

        @Override
        public int compare(Object first, Object second) {
            return compareArea((Camera.Size) first, (Camera.Size) second);
        }
    };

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
        objects.addAll(ObjectDetector.getInstance(this, detectorType)
                .detect(bitmap, (int) scaledHeight, (int) scaledWidth));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (AutoCameraActivity.getLoadingDialog(AutoCameraActivity.this) != null
                        && AutoCameraActivity.getLoadingDialog(AutoCameraActivity.this).isShowing()) {
                    AutoCameraActivity.getLoadingDialog(AutoCameraActivity.this).dismiss();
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
                    if (AutoCameraActivity.getAppSettings(AutoCameraActivity.this).shouldShowCountTip()) {
                        AutoCameraActivity.getAppSettings(AutoCameraActivity.this).setShowCountTip(false);
                        AutoCameraActivity.getBinding(AutoCameraActivity.this).objectCountLayout
                                .setBackground(AutoCameraActivity.this.getResources().getDrawable(2131231188));
                        AutoCameraActivity.getBinding(AutoCameraActivity.this).countTipView.setVisibility(View.VISIBLE);
                    }
                    // If any objects are found, the method returns here and the "nothing found"
                    // dialog below is skipped.
                    return;
                }
                // This dialog is reached only when the detector returned no objects.
                AutoCameraActivity activity = AutoCameraActivity.this;
                AutoCameraActivity.showTipDialog(activity, activity.getResources().getString(2131888297),
                        AutoCameraActivity.this.getResources().getString(2131886732));
            }
        });
    }

    private void applyRoundedBackground() {
        int radius = DisplayUtils.dpToPx(appContext, 100.0F);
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
        if (DeviceInfo.isPad()) {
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
        cameraConfig.setListener(new QuadStabilizer.QuadListener() {
            @Override
            public void onLost() {
                // The listener is called off the UI thread, so every view change is posted with
                // runOnUiThread.
                AutoCameraActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AutoCameraActivity.getCountView(AutoCameraActivity.this)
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
                            AutoCameraActivity.setScanData(AutoCameraActivity.this, current);
                            AutoCameraActivity.updateScanPreview(AutoCameraActivity.this, quad);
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
                            AutoCameraActivity.getCountView(AutoCameraActivity.this)
                                    .setText(AutoCameraActivity.this.getResources().getString(2131886611));
                        } else if (code == 2) {
                            AutoCameraActivity.getCountView(AutoCameraActivity.this)
                                    .setText(AutoCameraActivity.this.getResources().getString(2131886191));
                        } else if (code == 3) {
                            AutoCameraActivity.getCountView(AutoCameraActivity.this)
                                    .setText(AutoCameraActivity.this.getResources().getString(2131887321));
                        }
                        AutoCameraActivity.setScanData(AutoCameraActivity.this, null);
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
     * The divider is visible only when both visible and showGrid are true. In every other case it
     * is hidden, and a null divider is ignored.
     */
    private void updateGridVisibility(boolean visible) {
        if (visible) {
            if (showGrid) {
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

    static void callRefreshScan(AutoCameraActivity activity) {
        activity.refreshScan();
    }

    private void decodeQrCode(byte[] data) {
        // While the result bar is shown, frames are not decoded, so a found code is not decoded
        // again. Otherwise each call starts a new thread.
        if (!modeBar.isShown()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String results = AutoCameraActivity.getCameraInfo(AutoCameraActivity.this).decode(data);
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
                                EventLogger.logEvent(AnalyticsEvent.scan_qr.name(),
                                        AutoCameraActivity.getAppContext(AutoCameraActivity.this));
                                AutoCameraActivity.setShutterEnabled(AutoCameraActivity.this, false);
                            }
                        });
                    }
                }
            }).start();
        }
    }

    private void switchToQrMode() {
        // Selecting QR mode again does nothing, so the toast appears only on an actual mode
        // change. Gravity 17 centres it.
        if (captureMode != 3) {
            captureMode = 3;
            applyCaptureMode();
            new ToastBuilder(appContext, 2131887486, 1).setGravity(17).show();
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
                            if (!AutoCameraActivity.isBusy(AutoCameraActivity.this)
                                    && !AutoCameraActivity.getCaptureBusy(AutoCameraActivity.this)
                                    && !AutoCameraActivity.getCapturing2(AutoCameraActivity.this)) {
                                // The flag is set here on the worker thread. It is cleared on both
                                // the success path and the exception path, so a failed frame never
                                // blocks later ones.
                                AutoCameraActivity.setCropping(AutoCameraActivity.this, true);
                                Camera.Size previewSize = AutoCameraActivity.this.camera.getParameters().getPreviewSize();
                                // Format 17 is ImageFormat.NV21, the default camera preview
                                // format. The width and height must match the current preview
                                // size, or the buffer is read wrongly.
                                YuvImage yuvImage = new YuvImage(AutoCameraActivity.this.previewBuffer, 17,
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
                                Bitmap processedBitmap = BitmapTools.rotateBitmap(previewBitmap);
                                Bitmap croppedBitmap = AutoCameraActivity.getCornerDetector(AutoCameraActivity.this)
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
                                AutoCameraActivity.getFrameOverlay(AutoCameraActivity.this)
                                        .setFrameSize(previewHeight, previewWidth);
                                AutoCameraActivity.getCameraHelper(AutoCameraActivity.this)
                                        .setScale(previewHeight, previewWidth);
                                Point topLeft = new Point(newCoords[0], newCoords[1]);
                                Point topRight = new Point(newCoords[2], newCoords[3]);
                                Point bottomRight = new Point(newCoords[4], newCoords[5]);
                                Point bottomLeft = new Point(newCoords[6], newCoords[7]);
                                CropQuad quad = new CropQuad(topLeft, topRight, bottomRight, bottomLeft);
                                AutoCameraActivity.getCameraHelper(AutoCameraActivity.this).onQuad(quad);
                                AutoCameraActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The count view is shown only while auto capture is on
                                        // and the picture mode is below 3.
                                        if (AutoCameraActivity.isAutoCaptureOn(AutoCameraActivity.this)
                                                && AutoCameraActivity.getPictureMode(AutoCameraActivity.this) < 3) {
                                            AutoCameraActivity.getCountView(AutoCameraActivity.this)
                                                    .setVisibility(View.VISIBLE);
                                        }
                                    }
                                });
                                AutoCameraActivity.setCropping(AutoCameraActivity.this, false);
                                return;
                            }
                        } catch (Exception e) {
                            AutoCameraActivity.setCropping(AutoCameraActivity.this, false);
                        }
                    }
                };
            }
            threadPool.execute(processingTask);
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
}
