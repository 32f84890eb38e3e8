package com.obrevio.tinyscanfree;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.SensorEventListener;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import app.ui.binding.CameraBinding;
import app.dialog.AlertBuilder;
import app.dialog.ToastBuilder;
import engine.ScanEngine;
import listener.DialogButtonListener2;
import toast.ToastUtils;
import util.AdUtils;
import util.AnalyticsEvent;
import app.util.AnalyticsKey;
import util.CaptureHelper;
import app.util.EntryPoint;
import app.util.ItemField;
import app.util.PermissionHelper;
import app.util.PurchasePricing;
import app.util.PurchaseTracker;
import util.ScanHelper;
import app.util.ToolKind;

import com.obrevio.cloud.Activity_NormalCloudIAP;
import com.obrevio.count.ActivityCount;
import com.obrevio.login.AccountDialogs;
import com.obrevio.maintab.RoundImageView;
import com.obrevio.views.ShapeDrawView;
import com.quatetro.phplogin.bean.MathOcrBean;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Camera screen for capturing pages. It routes toolbar clicks, album and PDF imports, the count
 * tool and math solving from one shared click listener.
 */
public class AutoCameraActivity extends BaseAnalyticsActivity implements SensorEventListener {
    private long lastSensorTime2;
    private TextView captureHint;
    ThreadPoolExecutor executor;
    private Drawable flashOnDrawable;
    private long lastDetectTime;
    private ScanHelper scanHelper;
    private CaptureHelper captureHelper;
    private ImageView previewImage;
    private TextView countLabel;
    private ScanEngine scanEngine;
    LinearLayout modeBar;
    RelativeLayout bottomBar2;
    private MathOcrBean mathBean;
    TextView resultText;
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;
    public int displayWidth;
    TextView doneText;
    ArrayList capturedPages;
    ArrayList pendingPages;
    LinearLayout actionLayout;
    private String imageMode;
    int currentIndex;
    private ImageView flashIcon2;
    private View dividerView;
    private RoundImageView thumbnailView;
    private ImageView guideImage;
    private boolean autoSnapActive;
    private ShapeDrawView cameraView;
    private CameraBinding binding;
    byte[] frameData;
    Camera camera2;
    private Drawable flashOffDrawable;
    private Drawable flashOnIcon;
    private ImageView flashIcon;
    private boolean cameraReady;
    private String documentName;
    private int cameraFacing;
    private boolean analyzerBusy;
    int retryCount = 0;
    int pageCount = 0;
    boolean autoDetect = false;
    private int batchThreshold = 2;
    boolean flashOn = false;
    private int editIndex = -1;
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
            AutoCameraActivity.getResetIcon(AutoCameraActivity.this).setImageResource(2131231116);
            AutoCameraActivity.setLastTime(AutoCameraActivity.this, 0L);
            AutoCameraActivity.setLastSaveTime(AutoCameraActivity.this, 0L);
            AutoCameraActivity.setLastFrameTime(AutoCameraActivity.this, 0L);
            AutoCameraActivity.getCountText(AutoCameraActivity.this)
                    .setText(AutoCameraActivity.this.getResources().getString(2131886611));
        }
    };

    /**
     * Both launchers are registered as field initializers, so registration happens while the
     * activity is constructed. AndroidX requires this to happen before the activity is started.
     */
    ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> onActivityResultReturned(this, result));

    ActivityResultLauncher<PickVisualMediaRequest> albumLauncher = registerForActivityResult(
            new ActivityResultContracts.PickVisualMedia(),
            uri -> onImagePicked(this, uri));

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

            albumIntent.putExtra("process_id", AutoCameraActivity.getPreviewState(AutoCameraActivity.this));

            // Exactly one of "doc_id" or "folder_id" is sent, depending on whether the camera is
            // running.
            if (AutoCameraActivity.isCameraRunning(AutoCameraActivity.this)) {
                albumIntent.putExtra("doc_id", AutoCameraActivity.getDocumentId(AutoCameraActivity.this));
            } else {
                albumIntent.putExtra("folder_id", AutoCameraActivity.getOutputPath(AutoCameraActivity.this));
            }

            AutoCameraActivity.this.startActivity(albumIntent);
        }
    };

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
        public boolean accept(File file, String s) {
            if (s.endsWith(suffix))
                return true;
            return false;
        }
    }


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
            AutoCameraActivity.restartCameraPreview(AutoCameraActivity.this);

            switch (v.getId()) {
                case 2131296600: {
                    AutoCameraActivity activity = AutoCameraActivity.this;
                    activity.autoDetect = !activity.autoDetect;
                    AutoCameraActivity.finishPreview(activity);
                    return;
                }
                case 2131296689:
                    modeBar.setVisibility(View.GONE);
                    return;
                case 2131296695:
                    AccountDialogs.logEvent(AnalyticsEvent.photo_cancel.name(),
                            AutoCameraActivity.getActivityContext(AutoCameraActivity.this));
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
                    new AlertBuilder(AutoCameraActivity.getActivityContext(AutoCameraActivity.this))
                            .setTitle(2131886626)
                            .setMessage(2131886629)
                            .setNegativeButton(2131886627, 1, new DialogButtonListener2() {
                                @Override
                                public void onClick(Dialog dialog) {
                                    finish();
                                }
                            })
                            .setPositiveButton(2131886371, null)
                            .create3();
                    return;

                case 2131296698:
                    // In mode 8, a non-premium user for whom shouldShowSubs is false is sent to
                    // the subscribe page, and no photo is taken.
                    if (AutoCameraActivity.getCameraMode(AutoCameraActivity.this) == 8) {
                        if (!MyApplication.isIspermiumplan()
                                && !AdUtils.shouldShowSubs(AutoCameraActivity.getUserSettings(AutoCameraActivity.this))) {
                            AutoCameraActivity activity = AutoCameraActivity.this;
                            AdUtils.openSubscribeOrPage(activity, AutoCameraActivity.getUserSettings(activity), 11, true, 0,
                                    Activity_NormalCloudIAP.mathSource);
                            return;
                        }
                    }

                    // Retaking is flagged and the preview stopped before takePhoto. If takePhoto
                    // throws, the stack trace is printed and the switch ends with the preview
                    // still stopped.
                    AutoCameraActivity.setRetaking(AutoCameraActivity.this, true);
                    AutoCameraActivity.stopPreview2(AutoCameraActivity.this);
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
                    new ToastBuilder(AutoCameraActivity.getActivityContext(AutoCameraActivity.this), 2131886524, Toast.LENGTH_SHORT).show();
                    modeBar.setVisibility(View.GONE);
                    return;
                }
                case 2131296852:
                    // Toggles between recount type 1 and 0
                    if (AutoCameraActivity.getZoomLevel(AutoCameraActivity.this) == 1) {
                        AutoCameraActivity.setRetakeIndex(AutoCameraActivity.this, 0);
                    } else {
                        AutoCameraActivity.setRetakeIndex(AutoCameraActivity.this, 1);
                        AutoCameraActivity.showCountdown(AutoCameraActivity.this, 2131888225);
                    }
                    // countView gets the value read back after the set above, so the view and the
                    // filter colors follow the new state.
                    AutoCameraActivity.getBinding(AutoCameraActivity.this).countView
                            .setRecountType(AutoCameraActivity.getZoomLevel(AutoCameraActivity.this));
                    AutoCameraActivity.this.updateFilterColors();
                    return;
                case 2131296854:
                    // Clears the count state and swaps the count panels for the normal tool
                    // layout. The camera is released last, after the views have been switched.
                    AutoCameraActivity.setRetakeIndex(AutoCameraActivity.this, 0);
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
                    AutoCameraActivity.releaseCamera(AutoCameraActivity.this);
                    return;
                case 2131296857:
                    // Toggles between recount type -1 and 0
                    if (AutoCameraActivity.getZoomLevel(AutoCameraActivity.this) == -1) {
                        AutoCameraActivity.setRetakeIndex(AutoCameraActivity.this, 0);
                    } else {
                        AutoCameraActivity.setRetakeIndex(AutoCameraActivity.this, -1);
                        AutoCameraActivity.showCountdown(AutoCameraActivity.this, 2131888226);
                    }
                    AutoCameraActivity.getBinding(AutoCameraActivity.this).countView
                            .setRecountType(AutoCameraActivity.getZoomLevel(AutoCameraActivity.this));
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
                        if (AutoCameraActivity.isCameraRunning(AutoCameraActivity.this)) {
                            i.putExtra("doc_id", AutoCameraActivity.getDocumentId(AutoCameraActivity.this));
                        } else {
                            i.putExtra("folder_id", AutoCameraActivity.getOutputPath(AutoCameraActivity.this));
                        }


                        i.putExtra("earnsuccess", AutoCameraActivity.isUserPremium(AutoCameraActivity.this));
                        i.putExtra("docaddnew", AutoCameraActivity.isCameraRunning(AutoCameraActivity.this));
                        i.putExtra("fromactivity", "camera");

                        i.putExtra("fromwhere", AutoCameraActivity.class.getSimpleName());
                        i.putExtra("add_page_where", AutoCameraActivity.getDocumentName(AutoCameraActivity.this));
                        i.putExtra("add_page_position", AutoCameraActivity.getFrameCount(AutoCameraActivity.this));
                        i.putExtra("page_action", AutoCameraActivity.getSessionId(AutoCameraActivity.this));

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
                        if (Build.VERSION.SDK_INT >= 30) {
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
                    // In every mode other than 9, this button resets the capture instead of
                    // importing.
                    AutoCameraActivity.resetCapture2(AutoCameraActivity.this);
                    return;
                case 2131297514: {
                    AutoCameraActivity activity = AutoCameraActivity.this;
                    // The new flash state is written with commit(), which saves synchronously, and
                    // then applied to the camera.
                    if (activity.flashOn) {
                        activity.flashOn = false;
                        AutoCameraActivity.getEditor(activity).putBoolean("isflashon", false);
                        AutoCameraActivity.getEditor(AutoCameraActivity.this).commit();
                    } else {
                        activity.flashOn = true;
                        AutoCameraActivity.getEditor(activity).putBoolean("isflashon", true);
                        AutoCameraActivity.getEditor(AutoCameraActivity.this).commit();
                    }

                    AutoCameraActivity.applyFlagState(AutoCameraActivity.this, AutoCameraActivity.this.flashOn);
                    return;
                }
                case 2131297522:
                    if (AutoCameraActivity.isAutoMode(AutoCameraActivity.this)) {
                        AutoCameraActivity.setAutoMode(AutoCameraActivity.this, false);
                        // The overlay view can be null, so it is changed only when present. The
                        // icon and the saved setting are updated either way.
                        if (AutoCameraActivity.getOverlayView(AutoCameraActivity.this) != null)
                            AutoCameraActivity.getOverlayView(AutoCameraActivity.this).setVisibility(View.GONE);
                        AutoCameraActivity.getAutoModeIcon(AutoCameraActivity.this).setImageResource(2131231110);
                    } else {
                        AutoCameraActivity.setAutoMode(AutoCameraActivity.this, true);
                        if (AutoCameraActivity.getOverlayView(AutoCameraActivity.this) != null)
                            AutoCameraActivity.getOverlayView(AutoCameraActivity.this).setVisibility(View.VISIBLE);
                        AutoCameraActivity.getAutoModeIcon(AutoCameraActivity.this).setImageResource(2131231109);
                    }
                    // Stores the new auto mode in the user settings, so the choice is kept beyond
                    // this screen.
                    AutoCameraActivity.getUserSettings(AutoCameraActivity.this)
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
                        Context context = AutoCameraActivity.getActivityContext(AutoCameraActivity.this);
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
                    PurchasePricing.logEvent(AutoCameraActivity.getUserSettings(AutoCameraActivity.this),
                            AnalyticsKey.ProductItemClick.name(), map);
                    if (!AdUtils.isNetworkAvailable(AutoCameraActivity.this)) {
                        AutoCameraActivity activity = AutoCameraActivity.this;
                        AutoCameraActivity.showAlert(activity, activity.getResources().getString(2131887458),
                                AutoCameraActivity.this.getResources().getString(2131886392));
                        return;
                    }

                    // With a math result present, the cached solve result is removed before the
                    // label is updated with the calculate id. Without a result, only a toast is
                    // shown.
                    if (AutoCameraActivity.getMathBean(AutoCameraActivity.this) != null) {
                        String calculateId = AutoCameraActivity.getMathBean(AutoCameraActivity.this).getCalculateId();
                        AutoCameraActivity activity = AutoCameraActivity.this;
                        AutoCameraActivity.showTip(activity, activity.getResources().getString(2131888140));
                        AutoCameraActivity.this.app.removeFromMemoryCache("math_solve_result");
                        AutoCameraActivity.updateCameraLabel(AutoCameraActivity.this, calculateId);
                        return;
                    }
                    AppCompatActivity activity = AutoCameraActivity.this;
                    ToastUtils.show(activity, activity.getResources().getString(2131888286));
                    return;
                }
                case 2131298740:
                    // isPictureFromScan is set before any checks, so it is also set in mode 6,
                    // where no photo is taken.
                    MyApplication.isPictureFromScan = true;
                    // The first-scan event is sent at most once, because the flag is cleared right
                    // after tracking it.
                    if (AutoCameraActivity.getUserSettings(AutoCameraActivity.this).isFirstScan()) {
                        PurchaseTracker.trackSingleEvent(AutoCameraActivity.this, PurchaseTracker.TrackingEvent.scan_first.name());
                        AutoCameraActivity.getUserSettings(AutoCameraActivity.this).setFirstScan(false);
                    }
                    AutoCameraActivity.setRetaking(AutoCameraActivity.this, true);
                    AutoCameraActivity.stopPreview2(AutoCameraActivity.this);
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
}
