package com.obrevio.tinyscanfree;
import app.ui.binding.CameraBinding;
import dialogs.DialogUtils;
import util.AdUtils;
import app.util.AppPrefs;
import util.BillingManager;
import app.util.ImageProcessor;
import app.util.OrientationReporter;
import app.util.PurchasePricing;
import app.util.ScanSetting;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.SensorEventListener;
import android.net.Uri;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.activity.result.ActivityResultLauncher;
import com.obrevio.maintab.RoundImageView;
import com.obrevio.tools.LibImgFun;
import com.obrevio.tools.LibSegmentBook;
import com.obrevio.utiltools.BitmapTools;
import com.obrevio.views.MySegmentTabLayout;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class AutoCameraActivity extends BaseActivity3 implements SensorEventListener {
    // Frame buffers
    byte[] frameData;
    /**
     * The queue holds at most one frame.
     */
    private final BlockingQueue frameQueue = new ArrayBlockingQueue<byte[]>(1);

    private String imageMode;
    private int addPagePosition;
    private Uri imageUri;
    private String folderId;
    private String docId;
    int cameraMode;

    // Camera and sensor
    OrientationReporter cameraController2;
    private CameraBinding binding;
    private AppPrefs cameraSettings2;
    private camera.CameraInfo cameraSettings;
    private ImageProcessor cornerDetector;

    // UI controls
    private ImageView albumButton;
    private ImageView modeIcon;
    private RoundImageView thumbnailView;
    private TextView countLabel;

    RelativeLayout helpLayout;
    private RelativeLayout captureLayout;
    private RelativeLayout bottomBar3;
    ImageView thumbnail;

    private MySegmentTabLayout modeTabs;
    private LinearLayout bottomBar;
    private ImageView captureIcon;
    private TextView batchText;
    private TextView statusText;

    private String[] filterLabels;
    public int displayWidth;

    private Dialog captureDialog;
    private Dialog progressDialog17;

    private Context appContext;

    private Thread captureThread;

    private String[] flashModes;

    int pageCount = 0;

    // Working lists
    ArrayList pendingPages;
    ArrayList capturedPages;  // mediaitem

    support.ActivitySupport activitySupport;

    LinearLayout actionLayout;
    private int captureMode = 2;

    boolean autoDetect = false;
    int exposureLevel = 0;
    boolean fromShortcut;

    private int batchThreshold = 2;
    private int currentTab = 0;

    private int colorDirection = 0;

    private int maxBatchSize;

    boolean autoFocusSuccess = false;

    private Boolean flashEnabled = false;
    private Dialog progressDialog1;
    int retryCount = 0;

    // Broadcast receivers
    protected BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        // Any broadcast delivered to this receiver closes the activity.
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();


        }
    };



    private PopupWindow popupWindow;

    private Bitmap loadBitmapFromUri(Uri uri) {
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

                // Despite its name, this holds the pixel count (width × height); for example,
                // 4000×3000 gives 12,000,000.
                float outWidth = bitmap.getWidth() * bitmap.getHeight();
                // Below the budget the image is only rotated. At or above it, the image is scaled
                // down first.
                if (outWidth < maxMemory) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(rotation);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                } else {
                    // This shrinks both sides by the square root so the pixel count lands at the
                    // budget. For example, 16,000,000 pixels against a budget of 4,000,000 gives
                    // scale 0.5, and the result has 4,000,000 pixels.
                    float scale = (float) Math.sqrt(maxMemory / outWidth);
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
            bitmap = decodeBitmapFallback(data);
        }

        // The same budget check and rotation as in saveCapturedPhoto are applied to raw bytes,
        // minus the book-mode turn.
        float outWidth = bitmap.getWidth() * bitmap.getHeight();
        Matrix matrix;
        if (outWidth >= maxMemory) {
            float scale = AdUtils.identity((float) Math.sqrt(maxMemory / outWidth));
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
        String eventName = BillingManager.Scan.name();
        PurchasePricing.logEvent(this.cameraSettings2, eventName, eventParams);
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
        progressDialog17 = DialogUtils.createLoadingDialog(appContext, "sf");
        progressDialog17.show();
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
                            bitmap = decodeBitmapFallback(data);
                        }

                        float outWidth = (float) (bitmap.getWidth() * bitmap.getHeight());
                        Matrix matrix;
                        if (outWidth >= maxMemory) {
                            float scale = AdUtils.identity((float) Math.sqrt(maxMemory / outWidth));
                            try {
                                matrix = new Matrix();
                                matrix.postScale(scale, scale);
                                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                            } catch (Exception e) {
                                e.printStackTrace();
                                matrix = new Matrix();
                                matrix.postScale(2, 2);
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
                            imagePath = getImageFile().getPath() + "/" + timeStamp + ".jpg";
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
                                File tempFile = new File(getImageFile().getPath() + "/" + timeStamp + ".temp");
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
                                updateCorners(imgBorderValue, bitmap.getWidth(), bitmap.getHeight());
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
                                setMultiShot(false);

                                mediaItem.setImagePath(getImageFile().getPath() + "/" + timeStamp + ".jpg");
                                mediaItem.setIndex(0);
                                mediaItem.setModeName(flashModes[maxBatchSize]);
                                int orientation = getPhotoOrientation(getImageFile().getPath() + "/" + timeStamp + ".jpg");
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
                                        imagePath = getImageFile().getPath() + "/" + timeStamp + ".jpg";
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
                            messageHandler.sendMessage(message);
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

    ActivityResultLauncher permissionLauncher = registerForActivityResult(
            new f.i_2(),
            result -> {
                if (result.getResultCode() == RESULT_OK) {
                    Intent data = result.getData();
                    assert data != null;
                    // Only a result whose action is "Setting Permission" sets up the camera
                    // controller again. Any other successful result is ignored.
                    if (data.getAction().equals("Setting Permission")) {
                        initCameraController();
                    }
                }

            });

    ActivityResultLauncher albumLauncher = registerForActivityResult(
            new f.f_2(), uri -> {

                // Nothing happens when no uri is returned.
                if (uri != null) {
                    Bitmap bitmap = loadBitmapFromUri(uri);
                    // The album image is turned back into bytes so it goes through the same save
                    // path as a camera capture.
                    byte[] data = AdUtils.getBitmapByte(bitmap);
                    saveCapturedPhoto(data);

                }
            });
}
