package com.obrevio.tinyscanfree;

import app.ui.binding.CameraBinding;
import app.ui.binding.HeaderTextBinding;
import app.util.AnalyticsKey;
import app.util.AppPrefs;
import app.util.AppUtils;
import util.EntryPoint;
import app.util.OrientationReporter;
import util.PlanInfo;
import app.util.PopupField;
import app.util.PromoKind;
import app.util.PurchasePricing;
import app.util.ToolKind;
import app.gallery.GalleryImporter;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.obrevio.data.CropQuad;
import com.obrevio.maintab.RoundImageView;
import com.obrevio.views.MySegmentTabLayout;
import com.obrevio.views.ShutterButton;
import com.obrevio.views.ShapeDrawView;
import com.obrevio.views.AnimatedQuadView;
import com.quatetro.phplogin.bean.MathOcrBean;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

public class AutoCameraActivity extends BaseAnalyticsActivity implements SensorEventListener {

    private CropQuad document;

    private CameraBinding binding;



    int retryCount = 0;

    private SensorManager sensorManager;
    private Sensor accelerometer;
    private float accelerometerX;
    private float accelerometerY;
    private float accelerometerZ;
    private long lastSensorTime;

    private PlanInfo cameraConfig;

    private int captureState;

    private int batchCount;

    private long lastCaptureTime;

    public static int screenWidth10;

    public static int screenHeight10;

    private AppPrefs cameraSettings2;
    private ShapeDrawView cameraView;
    boolean autoDetect = false;
    private RelativeLayout cameraLayout;
    /**
     * The value -1 means no page is being edited. refreshModeUi checks for this value.
     */
    private int editIndex = -1;
    private String pageAction;
    private boolean addPdfMode;
    private String addPageWhere;
    private int addPagePosition;
    private String folderId;
    private String docId ;
    boolean fromShortcut;
    private int pendingPosition = -1;
    private boolean cameraReturned = false;
    private int pendingCount;
    private int retakeIndex = 0;

    private ImageView flashIcon;
    private ImageView albumButton;
    private ImageView previewImage;
    private RoundImageView thumbnailView;

    private TextView batchText;
    private MathOcrBean mathBean;

    private AnimatedQuadView overlayView;
    private TextView hintView;


    RelativeLayout bottomLayout;
    private RelativeLayout bottomBar3;
    LinearLayout actionLayout;
    ImageView thumbnail;
    private RelativeLayout controlsLayout;

    private Drawable flashOffDrawable;
    private Drawable flashOnDrawable;

    private int cropLevel;

    private boolean isCapturing;
    private boolean hasCapturedPage;
    private long captureStartTime;
    private Thread captureThread;
    private Camera camera;
    private File imageFile;
    private int cameraFacing;
    OrientationReporter cameraController2;

    private boolean autoCaptureDisabled = false;

    /**
     * Mode 2 is batch in refreshModeUi's switch, so the camera opens in batch mode by default.
     */
    private int captureMode = 2;

    public int displayWidth;

    private boolean captureBusy = false;

    private boolean isSaving = false;

    private boolean autoCrop;

    private boolean autoFocusing = false;

    private MyApplication myApp;
    private PopupWindow popupWindow;

    private boolean autoCaptureRunning;
    private CountDownTimer autoCaptureTimer;
    private Dialog captureDialog;
    private Dialog unlockDialog;
    private Drawable flashOnIcon;
    private ShutterButton shutterButton;
    private MySegmentTabLayout modeTabs;
    private TextView captureHint;

    private int baseFrameCount;

    ExecutorService backgroundExecutor;

    ThreadPoolExecutor executor;

    ArrayList capturedPages;

    GalleryImporter activityResultListener;

    TextView doneText;

    /**
     * The launcher is registered when the field is initialized, because the Activity Result API
     * requires registration before the activity reaches STARTED.
     */
    ActivityResultLauncher<Intent> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onSubscriptionResult);

    public static AutoCameraActivity instance;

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
                if(Math.round(seconds) != AutoCameraActivity.getCountdownSeconds(AutoCameraActivity.this)){
                    AutoCameraActivity.setCountdownSeconds(AutoCameraActivity.this, Math.round(seconds));
                }
                shutterButton.setProgress(true, ((1000 * 1.2f) - millisUntilFinished) / (1000 * 1.2f));
                Log.v("mtest","aaaaaaaaaaaaaaa5ttt" + millisUntilFinished + "   " + AutoCameraActivity.getCountdownSeconds(AutoCameraActivity.this));

                AutoCameraActivity.getCountdownSeconds(AutoCameraActivity.this);

            }

            @Override
            public void onFinish() {
                // When the timer ends it does nothing if a capture is already busy, if
                // isFlashEnabled is false, or if the mode is 3, 4, 5 or 6. In those cases the
                // progress stays where the last tick left it.
                if (AutoCameraActivity.getCaptureBusy(AutoCameraActivity.this) || !isFlashEnabled(AutoCameraActivity.this) || captureMode==3||captureMode==4||captureMode == 5
                        || AutoCameraActivity.getCameraMode(AutoCameraActivity.this) == 6){
                    return;
                }
                refreshScan(AutoCameraActivity.this);
                shutterButton.setProgress(true,1f);
                AutoCameraActivity.setProcessing(AutoCameraActivity.this,false);
            }
        }.start();
    }

    static int getCameraMode(AutoCameraActivity activity) {
        return activity.captureMode;
    }

    static void setCameraMode(AutoCameraActivity activity, int i) {
        activity.captureMode = i;
    }

    private void updateCaptureUi(boolean hasCaptured, boolean isBatch) {
        // The auto flag is saved before the UI changes, whatever branch runs. The two
        // non-capturing branches differ only in their hint text.
        cameraSettings2.setIsCameraAuto(hasCaptured);

        if (hasCaptured) {

            captureHint.setText(getResources().getString(R.string.capturing_hint));
            albumButton.setVisibility(View.INVISIBLE);
            shutterButton.setVisibility(View.VISIBLE);
        }else{
            if(isBatch){
                albumButton.setVisibility(View.VISIBLE);

                shutterButton.setVisibility(View.INVISIBLE);
                hintView.setVisibility(View.GONE);

                captureHint.setText(getResources().getString(R.string.capture_tips_1));
            }else{
                albumButton.setVisibility(View.VISIBLE);

                shutterButton.setVisibility(View.INVISIBLE);
                hintView.setVisibility(View.GONE);

                captureHint.setText(getResources().getString(R.string.capture_tips_0));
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
            myApp.clearPicturepath();
        }
        app.setScanType(AppUtils.getScanType(captureMode));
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
            captureHint.setVisibility(View.GONE);
            albumButton.setVisibility(View.VISIBLE);
            shutterButton.setVisibility(View.INVISIBLE);
            hintView.setVisibility(View.GONE);
            if (captureMode == 3 || captureMode == 7 || captureMode == 8) {
                cameraLayout.setVisibility(View.GONE);
            }

        }else{
            captureHint.setVisibility(View.VISIBLE);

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
                controlsLayout.setVisibility(View.INVISIBLE);
                bundle.putString("newkey", "Single");
                break;
            case 2: // batch
                binding.passportLayout.setVisibility(View.GONE);
                binding.scanLineView.clearAnimation();
                binding.scanLineView.setVisibility(View.GONE);
                controlsLayout.setVisibility(View.VISIBLE);
                bundle.putString("newkey", "Batch");
                break;
            case 3: // ocr
                binding.passportLayout.setVisibility(View.GONE);
                binding.scanLineView.clearAnimation();
                binding.scanLineView.setVisibility(View.GONE);
                controlsLayout.setVisibility(View.INVISIBLE);
                bundle.putString("newkey", "OCR");
                break;
            case 4:
                binding.passportLayout.setVisibility(View.GONE);
                binding.scanLineView.clearAnimation();
                binding.scanLineView.setVisibility(View.GONE);
                controlsLayout.setVisibility(View.VISIBLE);
                break;
            case 5:
                binding.passportLayout.setVisibility(View.GONE);
                binding.scanLineView.clearAnimation();
                binding.scanLineView.setVisibility(View.GONE);
                controlsLayout.setVisibility(View.VISIBLE);
                break;
            case 6:
                binding.passportLayout.setVisibility(View.GONE);
                binding.scanLineView.clearAnimation();
                binding.scanLineView.setVisibility(View.GONE);
                captureHint.setVisibility(View.GONE);
                cameraLayout.setVisibility(View.GONE);
                break;
            case 7:
                binding.passportLayout.setVisibility(View.GONE);
                binding.scanLineView.clearAnimation();
                binding.scanLineView.setVisibility(View.GONE);
                controlsLayout.setVisibility(View.VISIBLE);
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
                if (cameraSettings2.getFirstUserCount()) {
                    binding.passportGuide.setVisibility(View.VISIBLE);
                    cameraSettings2.setFirstUserCount(false);
                } else {
                    binding.passportGuide.setVisibility(View.GONE);
                }
                controlsLayout.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }

    }


    static MyApplication getApp(AutoCameraActivity activity) {
        return activity.myApp;
    }

    static void setPendingCount(AutoCameraActivity activity, int i) {
        activity.pendingCount = i;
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

    static void setCaptureBusy(AutoCameraActivity activity, boolean b) {
        activity.captureBusy = b;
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
        if (!cameraSettings2.shouldShowUnlockBatch()) {
            return;
        }
        Typeface roboto_medium = AppUtils.getRobotoMedium(this);

        // On a pad the width is fixed at 377dp. Otherwise it is the display width minus 16dp, so
        // 1080px at density 3 gives 1032px.
        int popup_width = app.isPad() ? AppUtils.dpToPx(this, 377) : (int) (displayWidth - AppUtils.dpToPx(AutoCameraActivity.this, 16));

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
                PurchasePricing.logEvent(getAppPrefs(AutoCameraActivity.this), AnalyticsKey.PopClick.name(), params);

                MyApplication.getInstance().setMarketType(PromoKind.batch.name());
                AppUtils.openSubscribeFull(AutoCameraActivity.this,getAppPrefs(AutoCameraActivity.this), 0, true, 0, PromoKind.batch.name(),true);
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
                    capturedPages.subList(getCaptureState(AutoCameraActivity.this), capturedPages.size()).clear();
                    messageHandler.sendEmptyMessage(6);
                }

                Map<String, Object> params = new HashMap<>();
                params.put(PopupField.pop_name.name(), "UnlockBatch");
                params.put(PopupField.button_name.name(), "Keep");
                params.put(PopupField.pop_id.name(), "UnlockBatch_1");
                PurchasePricing.logEvent(getAppPrefs(AutoCameraActivity.this), AnalyticsKey.PopClick.name(), params);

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
        activityResultListener.launchPicker(pageAction,addPdfMode,folderId,docId,captureMode,1,baseFrameCount,addPageWhere,addPagePosition,editIndex);
    }

    static boolean getCaptureBusy(AutoCameraActivity activity) {
        return activity.captureBusy;
    }

    static void setUnlockDialog(AutoCameraActivity activity, Dialog dialog) {
        activity.unlockDialog = dialog;
    }

    static String getSessionId(AutoCameraActivity activity) {
        return activity.pageAction;
    }

    static void setRetakeIndex(AutoCameraActivity activity, int i) {
        activity.retakeIndex = i;
    }

    private void updateFlashIcon(boolean isFlashOn) {
        if (isFlashOn) {
            flashIcon.setImageDrawable(flashOnIcon);
        } else {
            flashIcon.setImageDrawable(flashOffDrawable);
        }
    }

    static int getSourceIndex(AutoCameraActivity activity) {
        return activity.pendingPosition;
    }

    static void setTabController(AutoCameraActivity activity, ShapeDrawView tabController) {
        activity.cameraView = tabController;
    }

    private void applyFlashMode() {
        try {
            // With no camera, neither the icon nor the torch changes. Any exception thrown by the
            // camera is printed and swallowed, and nothing is rethrown.
            if (camera != null) {
                Camera.Parameters params = camera.getParameters();
                if (autoDetect) {
                    actionLayout.setBackgroundResource(R.drawable.action_box_button_pressed);
                    thumbnail.setImageResource(R.mipmap.flash_on);
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                } else {

                    actionLayout.setBackgroundResource(R.drawable.action_box_button_normal);
                    thumbnail.setImageResource(R.mipmap.flash_off);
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

    static void setPreviewOverlay(AutoCameraActivity activity, AnimatedQuadView av_pw_overlay) {
        activity.overlayView = av_pw_overlay;
    }

    private void resolveCropQuad(final int[] quadPoints, Bitmap smallBitmap) {
        // The detected points are in bitmap pixels and are divided by scale to move into cropLevel
        // space. For example, a 400-wide bitmap with cropLevel 200 gives scale 2, so (100, 60)
        // becomes (50, 30).
        float scale = (float) smallBitmap.getWidth() / cropLevel;
        // 从四边形报文构建点
        Point tl = new Point((int) (quadPoints[0] / scale), (int) (quadPoints[1] / scale));
        Point tr = new Point((int) (quadPoints[2] / scale), (int) (quadPoints[3] / scale));
        Point br = new Point((int) (quadPoints[4] / scale), (int) (quadPoints[5] / scale));
        Point bl = new Point((int) (quadPoints[6] / scale), (int) (quadPoints[7] / scale));
        CropQuad res = new CropQuad(tl, tr, br, bl);

        // The new quad counts only if both cameraConfig checks pass.
        boolean rectContains = cameraConfig.isRectangular(res,true) && cameraConfig.isWellFormed(res);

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


}
