package com.obrevio.tinyscanfree;

import app.adapter.CountAdapter;
import app.ui.binding.CameraBinding;
import app.util.AppPrefs;
import app.util.AppUtils;
import app.util.DelayedTaskRunner;
import app.util.ImageProcessor;
import app.util.IapLauncher;
import app.util.OrientationReporter;
import util.PlanInfo;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.obrevio.utiltools.BitmapTools;
import com.obrevio.views.AnimatedQuadView;
import com.obrevio.views.CameraIndicator;
import com.quatetro.phplogin.bean.MathOcrBean;
import com.quatetro.phplogin.login.CHttpManager;

import f.i_2;
import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import pl.droidsonroids.gif.GifImageView;

public class AutoCameraActivity extends BaseActivity3 implements SensorEventListener {
    private TextView titleText;
    RelativeLayout hintLayout;
    private LinearLayout toolLayout;
    private String docId;
    private long captureTime;
    private ImageView flashIcon;
    private PopupWindow popupWindow;
    private TextView doneText;
    private AnimatedQuadView overlayView;
    private GifImageView loadingGif;
    private ImageProcessor imageProcessor;
    ThreadPoolExecutor executor;
    private Sensor accelerometer;
    ExecutorService backgroundExecutor;
    private float accelerometerX;
    private CameraPreview cameraPreview;
    private float accelerometerY;
    private Camera camera;
    private CameraIndicator indicator;
    private IapLauncher iapLauncher;
    private boolean countHintShown;
    private PlanInfo planInfo;
    private Thread workerThread;
    private MathOcrBean mathBean;
    private String formulaText;
    private SharedPreferences preferences;
    private CountAdapter countAdapter;
    public int displayWidth;
    TextView statusText;
    private String[] filterLabels;
    ArrayList capturedPages;
    private Dialog loadingDialog;
    OrientationReporter orientationReporter;
    private String folderId;
    private String fromWhere;
    private ImageView galleryImage;
    boolean pendingCapture;
    private ImageView thumbImage;
    private boolean cameraReady;
    private AppPrefs appPrefs;
    private RelativeLayout bottomBar;
    private CameraBinding binding;
    byte[] frameData;
    Camera lastFrameCamera;
    private Drawable shutterDrawable;
    private CountDownTimer autoCaptureTimer;
    private boolean autoCaptureRunning;
    int frameCount = 0;
    private int cameraMode = 2;
    private boolean autoFocusing = false;
    boolean previewStarted = false;
    private int batchThreshold = 2;
    boolean flashOn = false;
    private boolean autoCaptureEnabled = true;
    private boolean capturing = false;
    /**
     * Holds at most one element at a time.
     */
    private final BlockingQueue frameQueue = new ArrayBlockingQueue<>(1);
    e.c_2 activityLauncher = W(new i_2(), result -> onPermissionResult(this, (e.a_2) result));

    Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {

        private void resetRetaking() {
            setRetaking(AutoCameraActivity.this, false);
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
                    processCapturedFrame(data);
                    if (getCameraFrame(AutoCameraActivity.this) != null) {
                        getCameraFrame(AutoCameraActivity.this).setVisibility(View.INVISIBLE);
                    }


                } else if ((getCameraMode(AutoCameraActivity.this) == 4)) {
                    getCountText(AutoCameraActivity.this).setVisibility(View.GONE);
                    getCountText(AutoCameraActivity.this).setText("");
                    getRightPanel(AutoCameraActivity.this).setVisibility(View.GONE);
                    processPhoto(data);
                    setCaptureBusy(AutoCameraActivity.this, false);
                } else if ((getCameraMode(AutoCameraActivity.this) == 5)) {
                    getCountText(AutoCameraActivity.this).setVisibility(View.GONE);
                    getCountText(AutoCameraActivity.this).setText("");
                    getRightPanel(AutoCameraActivity.this).setVisibility(View.GONE);
                    processPhoto(data);
                    setCaptureBusy(AutoCameraActivity.this, false);
                } else if ((getCameraMode(AutoCameraActivity.this) == 2)) {
                    getCountText(AutoCameraActivity.this).setVisibility(View.GONE);
                    getCountText(AutoCameraActivity.this).setText("");
                    getRightPanel(AutoCameraActivity.this).setVisibility(View.GONE);
                    getFocusLayout(AutoCameraActivity.this).setVisibility(View.GONE);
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
                    if (getDialog(AutoCameraActivity.this) != null) {
                        if (getDialog(AutoCameraActivity.this).isShowing()) {
                            getDialog(AutoCameraActivity.this).dismiss();
                        }
                    }
                    setUnlockDialog(AutoCameraActivity.this, null);
                    setWorkerThread(AutoCameraActivity.this, null);
                    setAutoCaptureDisabled(AutoCameraActivity.this, false);
                    // Restarts the preview and reattaches the frame callback that was removed at
                    // the top of this method.
                    camera.startPreview();
                    camera.setPreviewCallback(getPreviewCallback(AutoCameraActivity.this));
                    getShutterButton(AutoCameraActivity.this).setProgress(false, 0f);
                    getCaptureIcon(AutoCameraActivity.this).setEnabled(true);
                    getCaptureIcon(AutoCameraActivity.this).setImageResource(2131231116);
                    // The three time markers go back to zero before new frames arrive.
                    setLastTime(AutoCameraActivity.this, 0L);
                    setLastSaveTime(AutoCameraActivity.this, 0L);
                    setLastFrameTime(AutoCameraActivity.this, 0L);
                    getCountText(AutoCameraActivity.this).setText(getResources().getString(R.string.extract_tip));

                } else if ((getCameraMode(AutoCameraActivity.this) == 7)) {
                    savePhoto(AutoCameraActivity.this, data);
                    setCaptureBusy(AutoCameraActivity.this, false);
                } else if ((getCameraMode(AutoCameraActivity.this) == 8)) {
                    setCaptureBusy(AutoCameraActivity.this, false);
                    getCountText(AutoCameraActivity.this).setVisibility(View.GONE);
                    getCountText(AutoCameraActivity.this).setText("");
                    getFocusLayout(AutoCameraActivity.this).setVisibility(View.GONE);
                    setMathBean(AutoCameraActivity.this, null);
                    getBinding(AutoCameraActivity.this).topRectView.setScalable(false);
                    // Returns before the loading dialog is shown. captureBusy was already cleared
                    // above, so another capture can start.
                    if (!AppUtils.isNetworkAvailable(AutoCameraActivity.this)) {
                        showAlertDialog(AutoCameraActivity.this, getResources().getString(R.string.check_network), getResources().getString(R.string.no_network));
                        return;
                    }
                    showLoading(AutoCameraActivity.this, getResources().getString(R.string.formula_solve_loading));
                    backgroundExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Bitmap bitmap = decodeCroppedPhoto(AutoCameraActivity.this, data);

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
                                messageHandler.sendEmptyMessage(12);
                            }
                        }
                    });

                } else if ((getCameraMode(AutoCameraActivity.this) == 9)) {
                    Log.e("count res", ">>>>>>>>>>>>");
                    setCaptureBusy(AutoCameraActivity.this, false);
                    getCountText(AutoCameraActivity.this).setVisibility(View.GONE);
                    getCountText(AutoCameraActivity.this).setText("");
                    showLoading(AutoCameraActivity.this, getResources().getString(R.string.count_analyze));
                    backgroundExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            // There is no try block here, so a decode failure ends this task
                            // without sending a message.
                            Bitmap bitmap = decodeScaledPhoto(AutoCameraActivity.this, data);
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


    int[] cornerPoints = new int[8];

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

                    storeFrame(AutoCameraActivity.this, data);
                    clearCameraBuffer();
                    resetCameraState();
                    resetCapture(AutoCameraActivity.this);
                } else {
                    // Frames reach processFrame only when flash or grid is enabled and the mode is
                    // not 3, 4, 5, 7 or 8. Otherwise the buffer and capture state are reset.
                    if (((isFlashEnabled(AutoCameraActivity.this)) || (isGridEnabled(AutoCameraActivity.this)))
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
                        processFrame(AutoCameraActivity.this, data, camera, getPendingCount(AutoCameraActivity.this));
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
    private boolean isSaving = false;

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
                        messageHandler.sendEmptyMessage(14);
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
                                    Bitmap bitmap = renderMathBitmap(AutoCameraActivity.this, formulaText);
                                    app.addBitmapToMemoryCache(AutoCameraActivity.this, "math_solve_result", bitmap);
                                    messageHandler.sendEmptyMessage(13);
                                }
                            });
                        } else {
                            messageHandler.sendEmptyMessage(14);
                        }
                    }
                });

            }


        });


    }

    static CameraPreview getCameraPreview(AutoCameraActivity activity) {
        return activity.cameraPreview;
    }

    static void setCameraPreview(AutoCameraActivity activity, CameraPreview preview) {
        activity.cameraPreview = preview;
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
        return activity.workerThread;
    }

    static void setWorkerThread(AutoCameraActivity activity, Thread thread) {
        activity.workerThread = thread;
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
        int mode = this.cameraMode;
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
                            getTipView(AutoCameraActivity.this).setVisibility(View.VISIBLE);
                            getTipView(AutoCameraActivity.this)
                                    .setText(getResources().getString(2131886266));
                            getBinding(AutoCameraActivity.this).tipText.setText(2131887870);
                            // The hint hides itself after 2000 ms.
                            messageHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getTipView(AutoCameraActivity.this).setVisibility(View.GONE);
                                }
                            }, 2000L);
                        }
                    }
                });
            }
        } else if (mode != 5) {
            what = 10;
        }
        messageHandler.sendEmptyMessage(what);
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
}
