package com.obrevio.tinyscanfree;

import app.ui.binding.CameraBinding;

import app.util.AppPrefs;
import app.util.AppUtils;
import app.util.BitmapCache;
import app.util.IapLauncher;
import app.util.OrientationReporter;

import app.dialog.AlertBuilder;
import listener.DialogClickListener;
import widgets.DialogUtils;
import detection.ObjectDetector;
import scanner.CameraHelper;
import com.obrevio.login.AccountDialogs;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.SensorEventListener;
import android.media.ExifInterface;
import android.os.CountDownTimer;
import android.os.Message;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.obrevio.maintab.ActivityMainTab;
import com.obrevio.maintab.RoundImageView;
import com.obrevio.tools.LibImgFun;
import com.obrevio.utiltools.BitmapTools;
import com.obrevio.views.MySegmentTabLayout;
import com.obrevio.views.ShapeDrawView;
import com.obrevio.views.AnimatedQuadView;
import com.quatetro.phplogin.bean.MathOcrBean;
import com.quatetro.phplogin.login.CHttpManager;

import f.i_2;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import pl.droidsonroids.gif.GifImageView;

public class AutoCameraActivity extends BaseAnalyticsActivity
        implements SensorEventListener {

    private ImageView captureIcon;
    private AnimatedQuadView overlay;
    private GifImageView loadingGif;
    private Context appContext;
    ExecutorService executor;
    private MyApplication app;
    private BitmapCache photoCache;
    private OrientationReporter orientationReporter;
    private ImageView flashIcon;
    private Dialog loadingDialog;
    private Thread captureThread;
    private Dialog guideDialog;
    private SharedPreferences prefs;
    public int displayWidth;
    ImageView captureButton;
    ArrayList pendingPages;
    LinearLayout actionBar;
    private TextView focusText;
    private ImageView modeIcon;
    IapLauncher iapLauncher;
    boolean flashOn;
    int modeIndex;
    private View dividerView;
    private RoundImageView thumbnailView;
    CameraHelper cameraHelper;
    private boolean isAutoFocus;
    private RelativeLayout cameraLayout;
    private boolean fromShortcut;
    private ImageView multiCaptureIcon;
    private boolean addMode;
    private ShapeDrawView shapeView;
    private RelativeLayout focusLayout;
    private AppPrefs appPrefs;
    private RelativeLayout bottomBar;
    private CameraBinding binding;
    private String addPageWhere;
    private Drawable flashOnIcon;
    private ImageView closeButton;
    private boolean isAnalyzing;
    private boolean cameraReady;
    private CountDownTimer autoCaptureTimer;
    private String changeMode;
    private int countdownValue;
    private TextView hintView;
    private MySegmentTabLayout tabLayout;
    private boolean autoCaptureRunning;
    int cameraId = 0;
    boolean autoDetect = false;
    private int batchThreshold = 2;
    private int editIndex = -1;
    private int pendingPosition = -1;
    private boolean autoCaptureEnabled = true;
    private int colorDirection = 0;
    private int countRetries = 0;
    e.c_2 resultLauncher = W(new i_2(), given0 -> onLauncherResult(this, (e.a_2) given0));
    private boolean txtMode = false;
    private boolean capturing = false;
    private boolean exitRequested = false;

    /**
     * These static accessors let the anonymous listeners and background runnables reach private
     * state.
     */
    static void setAddMode(AutoCameraActivity activity, boolean addMode) {
        activity.addMode = addMode;
    }

    static void callStartOcr(AutoCameraActivity activity) {
        activity.startOcr();
    }

    // Premium users are limited by the total OCR count, others by the trial quota
    private void checkOcrLimit() {
        if (MyApplication.isIspermiumplan()) {
            // An extra count of -1 means none is set, and then only the used count is compared.
            // For example, 5 extra plus 20 used against a maximum of 25 gives 25 >= 25, which
            // blocks further OCR.
            if ((appPrefs.getExtraOcrTimes() != -1 ? appPrefs.getExtraOcrTimes() + appPrefs.getOcrUsedTimes()
                    : appPrefs.getOcrUsedTimes()) >= MyApplication.maxocrtimes) {
                new AlertBuilder(appContext).setMessage(2131887771).setButtonStyle(1)
                        .setPositiveButton(2131887508, null).show();
                return;
            }
            startOcr();
            return;
        }
        // Non-premium users without an enabled trial always get the upgrade prompt. With the trial
        // enabled, the used count must stay below the limit.
        if (appPrefs.isOcrTrialEnabled()) {
            if (appPrefs.getOcrTrialUsed() >= appPrefs.getOcrTrialLimit()) {
                showOcrUpgrade();
                return;
            }
            // The tip appears once, before the first trial use. The flag is stored before the
            // dialog shows, so dismissing the dialog without the button does not bring it back. In
            // that case OCR starts only from the button. Every "2" in the resource text is
            // replaced with the trial limit.
            if (appPrefs.getOcrTrialUsed() == 0 && !appPrefs.isOcrTrialTipShown()) {
                appPrefs.setOcrTrialTipShown(true);
                new AlertBuilder(appContext).setTitle(2131888070)
                        .setMessageWithHighlight(appContext.getResources().getString(2131888068)
                                .replace("2", "" + appPrefs.getOcrTrialLimit()), "OCR").setButtonStyle(1)
                        .setPositiveButton(2131887508, new DialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        AutoCameraActivity.callStartOcr(AutoCameraActivity.this);
                        dialog.cancel();
                    }
                }).show();
                return;
            }
            startOcr();
            return;
        }
        showOcrUpgrade();
    }

    static boolean isCapturing(AutoCameraActivity activity) {
        return activity.capturing;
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
                AutoCameraActivity activity = AutoCameraActivity.this;
                // Detection runs on the executor thread, and the set drops duplicate results. The
                // count view's height is passed before its width.
                set.addAll(ObjectDetector.getInstance(activity, AutoCameraActivity.getCameraIndex(activity))
                        .detect(bitmap, AutoCameraActivity.getBinding(AutoCameraActivity.this).countView.getHeight(),
                        AutoCameraActivity.getBinding(AutoCameraActivity.this).countView.getWidth()));
                AutoCameraActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The progress dialog is dismissed only if it still exists and is showing.
                        if (AutoCameraActivity.getProgressDialog(AutoCameraActivity.this) != null
                                && AutoCameraActivity.getProgressDialog(AutoCameraActivity.this).isShowing()) {
                            AutoCameraActivity.getProgressDialog(AutoCameraActivity.this).dismiss();
                        }
                        // An empty result shows a dialog and leaves the view's results cleared.
                        // The count text is set in both cases, so it shows 0 when nothing was
                        // found.
                        if (set.size() > 0) {
                            AutoCameraActivity.getBinding(AutoCameraActivity.this).countView.setCountResultSet(set);
                        } else {
                            AutoCameraActivity resultActivity = AutoCameraActivity.this;
                            AutoCameraActivity.showDialog(resultActivity,
                                    resultActivity.getResources().getString(2131888297),
                                    AutoCameraActivity.this.getResources().getString(2131886732));
                        }
                        AutoCameraActivity.getBinding(AutoCameraActivity.this).countText.setText("" + set.size());
                    }
                });
            }
        });
    }

    static ImageView getModeIcon(AutoCameraActivity activity) {
        return activity.modeIcon;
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

    static void setCapturing(AutoCameraActivity activity, boolean capturing) {
        activity.capturing = capturing;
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
                modeIcon.setVisibility(View.VISIBLE);
                actionBar.setVisibility(View.GONE);
                flashIcon.setVisibility(View.VISIBLE);
                cameraLayout.setVisibility(View.VISIBLE);
                loadingGif.setVisibility(View.GONE);
                return;

            case 3:
                updateGridVisibility(true);
                modeIcon.setVisibility(View.VISIBLE);
                actionBar.setVisibility(View.GONE);
                flashIcon.setVisibility(View.VISIBLE);
                focusLayout.setVisibility(View.GONE);
                loadingGif.setVisibility(View.GONE);
                hintView.setVisibility(View.GONE);
                return;

            case 4:
                updateGridVisibility(false);
                modeIcon.setVisibility(View.GONE);
                actionBar.setVisibility(View.GONE);
                focusLayout.setVisibility(View.GONE);
                loadingGif.setVisibility(View.GONE);
                binding.iconOne.setVisibility(View.VISIBLE);
                hintView.setVisibility(View.GONE);
                return;
            case 5:
                updateGridVisibility(false);
                modeIcon.setVisibility(View.GONE);
                actionBar.setVisibility(View.GONE);
                focusLayout.setVisibility(View.GONE);
                loadingGif.setVisibility(View.GONE);
                binding.iconOne.setVisibility(View.VISIBLE);
                return;

            case 6:
                updateGridVisibility(false);
                modeIcon.setVisibility(View.GONE);
                actionBar.setVisibility(View.VISIBLE);
                focusLayout.setVisibility(View.GONE);
                cameraLayout.setVisibility(View.GONE);
                flashIcon.setVisibility(View.GONE);
                loadingGif.setVisibility(View.GONE);
                return;
            case 7:
                updateGridVisibility(false);
                modeIcon.setVisibility(View.GONE);
                actionBar.setVisibility(View.GONE);
                flashIcon.setVisibility(View.VISIBLE);
                focusLayout.setVisibility(View.GONE);
                return;

            case 8:
                updateGridVisibility(false);
                modeIcon.setVisibility(View.GONE);
                actionBar.setVisibility(View.GONE);
                focusLayout.setVisibility(View.GONE);
                loadingGif.setVisibility(View.GONE);
                binding.iconOne.setVisibility(View.VISIBLE);
                hintView.setVisibility(View.GONE);
                return;
            case 9:
                updateGridVisibility(false);
                modeIcon.setVisibility(View.GONE);
                actionBar.setVisibility(View.GONE);
                focusLayout.setVisibility(View.GONE);
                loadingGif.setVisibility(View.GONE);
                binding.iconOne.setVisibility(View.VISIBLE);
                hintView.setVisibility(View.GONE);
                return;
            default:
                return;
        }
    }

    static BitmapCache getPhotoCache(AutoCameraActivity activity) {
        return activity.photoCache;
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
                AutoCameraActivity.this.messageHandler.sendMessage(message);
            }

            @Override
            public void onSuccess(Object result) {
                AutoCameraActivity.setMathBean(AutoCameraActivity.this, (MathOcrBean) result);
                AutoCameraActivity.this.messageHandler.sendEmptyMessage(12);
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
        shapeView.clearShapes();
        shapeView.invalidate();
    }

    public void setOverlayVisible(boolean visible){
        if (visible){
            overlay.setVisibility(View.VISIBLE);
            return;
        }
        overlay.setVisibility(View.INVISIBLE);
    }

    public void clearOverlay(){
        overlay.clear();
    }

    public void resetOverlay(){
        overlay.reset();
    }

    public Bitmap decodeBytes(byte[] bytes) {
        Bitmap bitmap = null;
        ByteArrayInputStream is = null;
        try {
            SoftReference<Bitmap> softRef;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 1 decodes at full resolution before scaleBitmapDown runs. Any
            // failure yields null.
            options.inSampleSize = 1;
            is = new ByteArrayInputStream(bytes);
            softRef = new SoftReference<Bitmap>(BitmapFactory.decodeStream(is, null, options));
            bitmap = scaleBitmapDown(softRef.get());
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
                        int nHeapSize = ((ActivityManager) AutoCameraActivity.getAppContext(AutoCameraActivity.this)
                                .getSystemService(Context.ACTIVITY_SERVICE)).getLargeMemoryClass();
                        MyApplication myApplication = AutoCameraActivity.this.application;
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
                        AutoCameraActivity.this.application.clearphotodata();

                        Timestamp timestamp = new Timestamp(System.currentTimeMillis());
                        String date = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(timestamp);
                        File tempOutputFile = new File(AutoCameraActivity.getImageFile(AutoCameraActivity.this).getPath()
                                + "/" + date + ".temp");
                        OutputStream outStream = new BufferedOutputStream(new
                                FileOutputStream(tempOutputFile));
                        Bitmap normalBitmap = BitmapTools.normalizeBitmap(bitmap);
                        Bitmap etionBitmap = AutoCameraActivity.getImageProcessor(AutoCameraActivity.this)
                                .apply(normalBitmap);
                        etionBitmap.compress(Bitmap.CompressFormat.JPEG, 85, outStream);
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
                        if (AutoCameraActivity.isFlashEnabled(AutoCameraActivity.this)
                                && AutoCameraActivity.isMultiShot(AutoCameraActivity.this)
                                && AutoCameraActivity.getCameraMode(AutoCameraActivity.this) != 3) {
                            for (int i = 0; i < 8; i++){
                                intcorners[i] = (int) (intcorners[i] * scaleImg2Prev);
                            }
                            AutoCameraActivity.updateCorners(AutoCameraActivity.this, intcorners, bitmap.getWidth(), bitmap.getHeight());
                        } else if (AutoCameraActivity.getCameraMode(AutoCameraActivity.this) == 5) {
                            for (int i = 0; i < 8; i++) {
                                intcorners[i] = (int) (intcorners[i] * scaleImg2Prev);
                            }
                            AutoCameraActivity.updateCorners(AutoCameraActivity.this, intcorners, bitmap.getWidth(), bitmap.getHeight());
                        }
                        AutoCameraActivity.this.application.setNewData(intcorners);
                        AutoCameraActivity activity = AutoCameraActivity.this;
                        // Height is passed before width here.
                        AutoCameraActivity.checkCorners(activity, activity.application.getNewData(),
                                normalBitmap.getHeight(), normalBitmap.getWidth(), 0);
                        // This is reached only when nothing above threw. On an exception the temp
                        // file stays on disk and the activity finishes.
                        if(tempOutputFile.exists()){
                            tempOutputFile.delete();
                        }
                        normalBitmap.recycle();
                        etionBitmap.recycle();
                        AutoCameraActivity.getPhotoCache(AutoCameraActivity.this).setBitmap(bitmap);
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
                    AutoCameraActivity.this.messageHandler.sendMessage(message);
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

}
