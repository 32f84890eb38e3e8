/*
 * Imports pictures chosen from the system photo picker or a document chooser and turns them into
 * scan pages. A picker is registered for a mode, and the import settings are stored in fields
 * before it opens. Its callbacks, or onPickerResult below API 30, pass the Uri list to
 * processPictures, which shows a loading dialog and does the work on a new thread: it decodes,
 * downsizes and rotates each image, writes it as a JPEG, runs corner detection on a filtered
 * temporary copy and builds a MediaItem. Modes above 3 go to savePictureFiles instead, which also
 * merges front and back pictures. The finished list returns to the UI thread, which dismisses the
 * dialog and starts Activity_PageJob with the stored document, folder and page-position values as
 * extras.
 */
package app.gallery;

import app.dialog.DialogUtils;
import app.util.AppPrefs;
import app.util.AppUtils;
import app.util.ImageProcessor;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.obrevio.data.MediaItem;
import com.obrevio.tinyscanfree.Activity_PageJob;
import com.obrevio.tinyscanfree.MyApplication;
import com.obrevio.tools.LibImgFun;
import com.obrevio.utiltools.BitmapTools;
import com.obrevio.utiltools.Util;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Handles Gallery (image-picker) based imports: pick pictures, decode them, detect the page
 * corners, save the resulting JPEGs into a private "picture" directory and hand off to
 * {@link Activity_PageJob} to create / add pages.
 *
 * Usage:
 *  1. Construct with the host activity.
 *  2. Register a picker with {@link #setPickerForMode(int)} or {@link #launchGalleryPicker()}.
 *  3. Open it with {@link #launchPicker(String, boolean, String, String, int, int, int, String, int, int)}
 *     or {@link #configurePicker(boolean, String, String, int, int)}.
 *  4. Below API 30, forward your onActivityResult to
 *     {@link #onPickerResult(int, int, Intent)}.
 */
public class GalleryImporter {

    // ── host state ────────────────────────────────────────────────────────
    private AppCompatActivity activity;
    /**
     * Shared application object; the code here reads its maxperm and max memory limits, caches
     * merged bitmaps in it and gives it the finished picture list for Activity_PageJob.
     */
    private MyApplication app;
    /**
     * Logs Create_scan, with newkey set to gallery, once per non-empty import, and logs
     * tap_picture_choose2 on the page path of processPictures.
     */
    private FirebaseAnalytics analytics;
    /**
     * Read on the worker thread; its camera capture and camera auto flags decide whether the
     * detected corners become the crop or the page is flagged for manual cropping.
     */
    private AppPrefs appConfig;

    private int  screenWidth;
    /**
     * Screen height minus two 56dp bars, two 10dp margins and the status bar. For example, on a
     * 2400 px screen where 56dp is 168 px, 10dp is 30 px and the status bar is 72 px, this gives
     * 2400 - 336 - 60 - 72 = 1932.
     */
    private int  previewHeight;

    // ── picker state ──────────────────────────────────────────────────────
    ActivityResultLauncher pickerLauncher;
    /**
     * "retake_page" makes the result carry the pictures as an intent extra instead of storing them
     * in app. Any non-null value adds FLAG_ACTIVITY_CLEAR_TOP to the Activity_PageJob intent.
     */
    private String  pageAction;
    /**
     * When true, the result intent carries doc_id; when false it carries folder_id. It is also
     * sent as docaddnew.
     */
    private boolean docAdded;
    private String  docId;
    private String  folderId;
    /**
     * Values above 3 route an import through savePictureFiles. There, mode 4 keeps at most two
     * pictures and mode 5 keeps one. The value is also forwarded as the mode extra.
     */
    private int     mode;
    private int     pageCount;
    /**
     * Mapped to a MediaItem process mode: 0 becomes 4, 2 becomes 3, 3 becomes 2, and any other
     * value becomes 1.
     */
    private int     processId;
    /**
     * Index into paperSizeValues, read from the pagesize preference with a default of 1, which
     * selects the second entry.
     */
    private int     pageSize;
    /**
     * Forwarded unchanged to Activity_PageJob as add_page_where. The position below goes out as
     * add_page_position.
     */
    private String  addPageWhere;
    private int     addPagePosition;
    /**
     * Stays -1 until launchPicker stores the caller's value.
     */
    private int     retakeIndex = -1;

    // ── working state ─────────────────────────────────────────────────────
    private android.content.SharedPreferences prefs;
    /**
     * Written on the UI thread by processPictures, then dismissed and set to null inside the
     * runnable posted back from the worker. Both threads touch it, but only through runOnUiThread.
     */
    private Dialog progressDialog;
    /**
     * Set by prepareCacheDir. processPictures writes its full-size JPEGs and temporary detection
     * files here.
     */
    private File   picturesDir;
    /**
     * Page-size labels indexed by pageSize; the chosen label is stored on each MediaItem built by
     * processPictures.
     */
    private String[] paperSizeValues;

    // ─────────────────────────────────────────────────────────────────────
    // Construction
    // ─────────────────────────────────────────────────────────────────────

    public GalleryImporter(AppCompatActivity activity) {
        this.activity = activity;
        // The application, analytics and preference singletons are all resolved from the host
        // activity, so this object must be built after that activity exists.
        app          = MyApplication.getApplication(activity);
        analytics    = FirebaseAnalytics.getInstance(activity);
        appConfig    = AppPrefs.getInstance(activity);

        DisplayMetrics dm = new DisplayMetrics();
        // The metrics come from the default display, so widthPixels and heightPixels are the
        // display size at construction time. They are not updated on rotation.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth   = dm.widthPixels;
        previewHeight = dm.heightPixels
                - AppUtils.dpToPx(activity, 56.0F) * 2
                - AppUtils.dpToPx(activity, 10.0F) * 2
                - AppUtils.getStatusBarHeight(activity);

        // Creates the picture directory without clearing it, so the worker threads can write into
        // it right away.
        prepareCacheDir(false);

        // Source of the processid, process and pagesize values read by launchPicker,
        // configurePicker and importPictures.
        prefs = activity.getSharedPreferences("TinyScanPro", Context.MODE_PRIVATE);
        // paper size values
        paperSizeValues = activity.getResources().getStringArray(2130903052);
    }

    // ─────────────────────────────────────────────────────────────────────
    // Picked-result callbacks for the registered pickers.
    // ─────────────────────────────────────────────────────────────────────

    /** Multi-select picker registered by {@link #launchGalleryPicker()}. */
    private void handlePickedGallery(List<Uri> uris) {
        // Gets the Uri list from the unlimited multi-select picker that launchGalleryPicker
        // registers.
        processPictures(uris);
    }

    /** Picker for modes 10 and 11 (at most two pictures). */
    private void handlePickedPair(List<Uri> uris) {
        processPictures(uris);
    }

    /** Mode 200 (multi-select up to 100). */
    private void handlePickedBatch(List<Uri> uris) {
        processPictures(uris);
    }

    /** Single-image picker path that wraps the Uri in a list. */
    private void handlePickedUri(Uri uri) {
        // The single-image contract delivers null when the user cancels. That leaves the list
        // empty, so processPictures only logs that no media was selected.
        ArrayList<Uri> list = new ArrayList<>();
        if (uri != null) {
            list.add(uri);
        }
        processPictures(list);
    }

    /** Multi-select picker for mode -1. */
    private void handlePickedDefault(List<Uri> uris) {
        processPictures(uris);
    }

    // ─────────────────────────────────────────────────────────────────────
    // Import helpers
    // ─────────────────────────────────────────────────────────────────────

    /**
     * Used when mode &gt; 3: mode 4 takes at most two pictures and merges them, mode 5 takes one.
     * Saves the pictures, detects their corners and opens {@link Activity_PageJob}.
     */
    private void savePictureFiles(final List<Uri> pictures) {
        File saveFilePath;
        // Builds the same picture directory path that prepareCacheDir uses, and creates it again
        // in case it was removed.
        if (Util.useExternalFilesDir()) {
            saveFilePath = new File(activity.getExternalFilesDir("")
                    + "/MyTinyScan_PDF/picture");
        } else {
            saveFilePath = new File(activity.getFilesDir()
                    + "/MyTinyScan_PDF/picture");
        }
        saveFilePath.mkdirs();
        final ArrayList<MediaItem> list = new ArrayList<>();
        // Mode 4 stops after index 1, so it keeps at most two pictures; mode 5 stops after index 0
        // and keeps one. Other modes above 3 process every Uri.
        for (int i = 0; i < pictures.size(); i++) {
            if (mode == 4) {
                if (i > 1) break;
            } else if (mode == 5) {
                if (i > 0) break;
            }
            try {
                Uri uri = pictures.get(i);
                // The EXIF angle read here is replaced by 90 whenever the decoded bitmap is wider
                // than tall. For example, a 4000x3000 picture is always rotated 90 degrees into a
                // 3000x4000 bitmap.
                int angle = AppUtils.getExifRotationUri(activity, uri);
                InputStream is;
                // Uris with an http or https scheme are fetched through java.net.URL. Every other
                // scheme goes through the content resolver.
                if (uri.getScheme().startsWith("http") || uri.getScheme().startsWith("https")) {
                    is = new URL(uri.toString()).openStream();
                } else {
                    is = activity.getContentResolver().openInputStream(uri);
                }
                Bitmap bitPic = BitmapFactory.decodeStream(is);
                is.close();
                if (bitPic.getWidth() > bitPic.getHeight()) angle = 90;
                ActivityManager activityManager = (ActivityManager) activity
                        .getSystemService(Context.ACTIVITY_SERVICE);
                // Pixel budget derived from the large heap class in megabytes times app.maxperm
                // divided by 8, then capped at app.max. Images under the budget are only rotated;
                // larger ones are also scaled down.
                int largeMemoryClassHeapSize = activityManager.getLargeMemoryClass()
                        * app.maxperm / 8;
                if (largeMemoryClassHeapSize > app.max) {
                    largeMemoryClassHeapSize = app.max;
                }
                float srcPixels = bitPic.getWidth() * bitPic.getHeight();
                Bitmap targetBitmap;
                if (srcPixels < largeMemoryClassHeapSize) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(angle);
                    targetBitmap = Bitmap.createBitmap(bitPic, 0, 0, bitPic.getWidth(),
                            bitPic.getHeight(), matrix, true);
                } else {
                    // The scale is the square root of the pixel ratio, so the area shrinks to
                    // about the budget. For example, with a 12,000,000-pixel budget, a 4000x4000
                    // image gives sqrt(0.75), about 0.866, which yields roughly 3464x3464.
                    float scaleNum = (float) Math.sqrt((float) largeMemoryClassHeapSize
                            / srcPixels);
                    Matrix matrix2 = new Matrix();
                    matrix2.postScale(scaleNum, scaleNum);
                    matrix2.postRotate(angle);
                    targetBitmap = Bitmap.createBitmap(bitPic, 0, 0, bitPic.getWidth(),
                            bitPic.getHeight(), matrix2, true);
                }
                Timestamp stamp = new Timestamp(System.currentTimeMillis());
                SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US);
                // The name is a 17-digit stamp from year down to milliseconds. The .jpg file, the
                // .temp file and the _r file all share it.
                String imageName = df.format(stamp);
                String pathName = saveFilePath.getPath() + "/" + imageName + ".jpg";
                File file = new File(pathName);
                // If the full-quality JPEG cannot be written, the picture is skipped before any
                // MediaItem is built for it.
                try {
                    BufferedOutputStream bos = new BufferedOutputStream(
                            new FileOutputStream(file));
                    targetBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                    bos.flush();
                    bos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }
                // Temporary JPEG at quality 85, encoded from the normalized copy after it passes
                // through ImageProcessor. It exists only so LibImgFun.ImgFunInt can read it from
                // disk.
                File tempFile = new File(saveFilePath.getPath()+"/"+imageName+".temp");
                BufferedOutputStream bos = new BufferedOutputStream(
                        new FileOutputStream(tempFile));
                Bitmap savebitmap = BitmapTools.normalizeBitmap(targetBitmap);
                Bitmap filterbitmap = DialogUtils.applyStampImage(activity, 4, savebitmap);
                DialogUtils.applyStampBorder(activity, 4.0F, filterbitmap);
                Bitmap filterbit = new ImageProcessor(activity,"").process(savebitmap);
                filterbit.compress(Bitmap.CompressFormat.JPEG, 85, bos);
                bos.flush();
                bos.close();


                // The first eight returned values are x,y pairs scaled by target width / 250. For
                // example, a 2000 px wide bitmap gives a ratio of 8, so a value of 100 becomes
                // 800.
                int[] detectedPoints = LibImgFun.ImgFunInt(tempFile.getPath());
                float swidthratio = targetBitmap.getWidth() / (float) 250;
                for (int j = 0; j < 8; j++) {
                    detectedPoints[j] = (int) (swidthratio * detectedPoints[j]);
                }
                // Orders the four scaled corner points within the bounds of the target bitmap
                // before they are stored.
                AppUtils.orderCorners(detectedPoints, targetBitmap.getWidth(),
                        targetBitmap.getHeight());
                MediaItem item = new MediaItem();

                // The temporary file is deleted only after detection has read it. Deleting it
                // earlier would leave ImgFunInt nothing to read.
                if (tempFile.exists()) {
                    tempFile.delete();
                }
                filterbit.recycle();

                // Writes a second JPEG with an _r suffix from the bitmap that
                // AppUtils.perspectiveCorrect builds out of the corners. The item's image path
                // still points to the unsuffixed JPEG.
                Bitmap bit = AppUtils.perspectiveCorrect(targetBitmap, detectedPoints);
                String rp = saveFilePath.getPath() + "/" + imageName + "_r" + ".jpg";
                file = new File(rp);
                try {
                    BufferedOutputStream bos1 = new BufferedOutputStream(
                            new FileOutputStream(file));
                    bit.compress(Bitmap.CompressFormat.JPEG, 100, bos1);
                    bos1.flush();
                    bos1.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                bit.recycle();
                // Crop points and detected points are separate arrays, so later edits to the crop
                // do not change the stored detection.
                item.setCropPoints(detectedPoints);
                item.setDetectedPoints(detectedPoints.clone());
                item.setBitmapWidth(targetBitmap.getWidth());
                item.setCropStatus(1);
                item.setImagePath(pathName);
                // Page size is fixed to A4 on this path, unlike processPictures, which uses the
                // configured paper size.
                item.setPageSize("A4");

                // Modes 4 and 5 always use process mode 1. Other modes above 3 use the same
                // processId mapping as processPictures.
                if (mode == 4 || mode == 5) {
                    item.setProcessMode(1);
                } else {
                    if (processId == 0) {
                        item.setProcessMode(4);
                    } else if (processId == 2) {
                        item.setProcessMode(3);
                    } else if (processId == 3) {
                        item.setProcessMode(2);
                    } else {
                        item.setProcessMode(1);
                    }
                }

                list.add(item);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // With two items in mode 4, the second picture's path, corners, width, status and process
        // mode are copied onto the first as its back side. The first becomes merge type 11, and
        // the list shrinks to that one item.
        if (mode == 4) {
            if (list.size() > 1) {
                Bitmap org = BitmapTools.createMergedBitmap(activity, app.getSizeid(), list.get(0), list.get(1), 1);
                MediaItem ls = list.get(0);
                ls.setBackImagePath(list.get(1).getImagePath());
                ls.setBackCropPoints(list.get(1).getCropPoints());
                ls.setBackDetectedPoints(list.get(1).getDetectedPoints());
                ls.setBackBitmapWidth(list.get(1).getBitmapWidth());
                ls.setBackCropStatus(list.get(1).getCropStatus());
                ls.setMergeType(11);
                ls.setBackProcessMode(list.get(1).getProcessMode());
                ls.setCropStatus(1);
                ls.setMergeStatus(1);
                // The merged bitmap is cached under the front image path plus _mergeOrg; other
                // code can look it up by that key.
                app.addBitmapToMemoryCache(activity, ls.getImagePath() + "_mergeOrg", org);
                list.clear();
                list.add(ls);
            } else {
                // With a single item, mode 4 becomes merge type 10 with no back image. If every
                // picture failed, list.get(0) throws here, the catch logs it and the list stays
                // empty.
                try {
                    MediaItem ls = list.get(0);
                    ls.setMergeType(10);
                    Bitmap org = BitmapTools.createMergedBitmap(activity, app.getSizeid(), list.get(0), null, 1);
                    app.addBitmapToMemoryCache(activity, ls.getImagePath() + "_mergeOrg", org);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else if (mode == 5) {
            // Mode 5 becomes merge type 12, and its merged bitmap is built with a last argument of
            // 2 instead of 1.
            try {
                MediaItem ls = list.get(0);
                ls.setMergeType(12);
                Bitmap org = BitmapTools.createMergedBitmap(activity, app.getSizeid(), list.get(0), null, 2);
                app.addBitmapToMemoryCache(activity, ls.getImagePath() + "_mergeOrg", org);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Shallow copy of the list that is handed to the UI-thread runnable.
        final ArrayList<MediaItem> copy = (ArrayList<MediaItem>)list.clone();
        // Dismissing the dialog and starting an activity both have to happen on the UI thread, so
        // the worker posts this step back to it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                progressDialog = null;
                MyApplication.isPictureFromScan = false;
                Intent resultIntent = new Intent(activity, Activity_PageJob.class);
                resultIntent.putExtra("mode", mode);
                if (pageAction != null) {
                    resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                // A retake passes the pictures as a parcelable extra and returns early, without
                // calling app.setPicturepath or adding the document or folder extras.
                if ("retake_page".equals(pageAction)) {
                    resultIntent.putExtra("page_action", pageAction);
                    resultIntent.putParcelableArrayListExtra("pictures", copy);
                    activity.startActivity(resultIntent);
                    return;
                }
                app.setPicturepath(copy);
                // Mode 4 marks the result as idcard; every other mode that reaches this path is
                // marked ispassport.
                if (mode == 4) {
                    resultIntent.putExtra("idcard", true);
                } else {
                    resultIntent.putExtra("ispassport", true);
                }
                resultIntent.putExtra("cameramode", "gallery");
                if (docAdded) {
                    resultIntent.putExtra("doc_id", docId);
                } else {
                    resultIntent.putExtra("folder_id", folderId);
                }
                resultIntent.putExtra("add_page_where", addPageWhere);
                resultIntent.putExtra("add_page_position", addPagePosition);
                resultIntent.putExtra("docaddnew", docAdded);
                activity.startActivity(resultIntent);
            }
        });

    }

    /**
     * Core import pipeline. For mode &gt; 3 hands off to {@link #savePictureFiles(List)}; otherwise
     * runs the decode / detect / save loop on a background thread, then jumps to
     * {@link Activity_PageJob} on the UI thread with the resulting MediaItems.
     */
    private void processPictures(final List<Uri> pictures) {
        // An empty list, from a cancel or a result with no Uris, only writes a debug log. No
        // dialog is shown and no thread is started.
        if (!pictures.isEmpty()) {
            Bundle bunlde = new Bundle();
            bunlde.putString("newkey", "gallery");
            analytics.logEvent("Create_scan",bunlde);
            // ID-card and passport modes (above 3) turn off photo clipping in app before handing
            // the same Uri list to savePictureFiles on a new thread.
            if (mode > 3) {
                // passport / ID-card path
                app.setIs_editphoto_clipping(false);
                progressDialog = DialogUtils.createLoadingDialog(activity, "sf");
                progressDialog.show();
                new Thread(new Runnable() {
                    public void run() {
                        savePictureFiles(pictures);
                    }
                }).start();
            } else {
                // The dialog is shown on the calling thread before the worker starts. The worker's
                // final runnable is the only place that dismisses it.
                progressDialog = DialogUtils.createLoadingDialog(activity, "sf");
                progressDialog.show();
                new Thread(new Runnable() {
                    public void run() {

                        // Both camera flags are read once per batch, so every picture in one
                        // import gets the same crop handling.
                        boolean isCameraCapture = appConfig.getIsCameraCapture();
                        boolean isCameraAuto = appConfig.getIsCameraAuto();
                        analytics.logEvent("tap_picture_choose2",null);
                        app.setMoreGallary(true);
                        ArrayList<MediaItem> selectArraylist = new ArrayList<>();

                        for (int i=0;i< pictures.size();i++) {
                            if (pictures.get(i) != null) {
                                String bstr = pictures.get(i).toString();
                                InputStream is1;
                                Bitmap bit1 = null;
                                int angle;
                                File file1 = new File(bstr);

                                try {
                                    if(file1.exists()){ // file
                                        angle = AppUtils.getExifRotation(bstr);
                                        is1 = new FileInputStream(file1);
                                        bit1 = BitmapFactory.decodeStream(is1);
                                    }else{ //uri

                                       Uri uri = Uri.parse(bstr);
                                       angle = AppUtils.getExifRotationUri(activity,uri);

                                        if(uri.getScheme().startsWith("http") || uri.getScheme().startsWith("https")){
                                            is1 = new URL(uri.toString()).openStream();
                                        }else {
                                            is1 = activity.getContentResolver().openInputStream(uri);
                                        }
                                        bit1 = BitmapFactory.decodeStream(is1);
                                    }
                                    is1.close();

                                    // An image that cannot be decoded is skipped and produces no
                                    // page.
                                    if (bit1 == null) {
                                        continue;
                                    }
                                    MediaItem pic = new MediaItem();
                                    Bitmap targetBitmap;
                                    ActivityManager activityManager = (ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE);
                                    // Same pixel budget as savePictureFiles. Unlike that method,
                                    // this path keeps the EXIF angle even for landscape images.
                                    int largeMemoryClassHeapSize = activityManager.getLargeMemoryClass() * app.maxperm / 8;
                                    if (largeMemoryClassHeapSize > app.max) {
                                        largeMemoryClassHeapSize = app.max;
                                    }

                                    float srcPixels = bit1.getWidth() * bit1.getHeight();
                                    if (srcPixels < largeMemoryClassHeapSize) {
                                        Matrix matrix = new Matrix();
                                        matrix.postRotate(angle);
                                        targetBitmap = Bitmap.createBitmap(bit1, 0, 0,
                                                bit1.getWidth(), bit1.getHeight(), matrix, true);
                                    }else {
                                        float scaleNum = (float) Math.sqrt(((((float) largeMemoryClassHeapSize) / srcPixels)));
                                        Matrix matrix2 = new Matrix();
                                        matrix2.postScale(scaleNum, scaleNum);
                                        matrix2.postRotate(angle);
                                        targetBitmap = Bitmap.createBitmap(bit1, 0, 0, bit1.getWidth(), bit1.getHeight(), matrix2, true);
                                    }
                                    Timestamp stamp = new Timestamp(System.currentTimeMillis());
                                    SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US);
                                    String imageName = df.format(stamp);
                                    String pathName = picturesDir.getPath() + "/" + imageName + ".jpg";
                                    File file = new File(pathName);
                                    try {
                                        BufferedOutputStream bos = new BufferedOutputStream(
                                                new FileOutputStream(file));
                                        targetBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                                        bos.flush();
                                        bos.close();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // A write failure skips the picture, so the result list
                                        // can be shorter than the number of Uris picked.
                                        continue;
                                    }
                                    // Temporary JPEG read by the corner detector and deleted right
                                    // after detection.
                                    File tempFile = new File(picturesDir.getPath()+"/"+imageName+".temp");
                                    BufferedOutputStream bos = new BufferedOutputStream(
                                            new FileOutputStream(tempFile));
                                    Bitmap savebitmap = BitmapTools.normalizeBitmap(targetBitmap);
                                    Bitmap filterbmap = DialogUtils.applyStampImage(activity, 4, savebitmap);
                                    DialogUtils.applyStampBorder(activity, 4.0F, filterbmap);// 加边框
                                    Bitmap filterbit = new ImageProcessor(activity,"").process(savebitmap);
                                    filterbit.compress(Bitmap.CompressFormat.JPEG, 85, bos);
                                    bos.flush();
                                    bos.close();


                                    int[] detectedPoints;
                                    detectedPoints = LibImgFun.ImgFunInt(tempFile.getPath());
                                    // The detector's values are scaled by target width / 250. For
                                    // example, a 1500 px wide bitmap scales a value of 40 to 240.
                                    float swidthratio = targetBitmap.getWidth() / (float) 250;
                                    for (int j = 0; j < 8; j++) {
                                        detectedPoints[j] = (int) (swidthratio * detectedPoints[j]);
                                    }
                                    // Order the detected corners.
                                    AppUtils.orderCorners(detectedPoints, targetBitmap.getWidth(),
                                            targetBitmap.getHeight());

                                    pic.setImagePath(pathName);
                                    pic.setDetectedPoints(detectedPoints.clone());
                                    if (isCameraAuto || isCameraCapture) {
                                        // Use the detected corners as the crop.
                                        pic.setCropPoints(detectedPoints.clone());
                                        pic.setCropStatus(1);
                                    } else {
                                        // Default to a full-image quad and flag the page for cropping.
                                        int[] shiped = new int[8];
                                        // Corners run clockwise from the top-left. A 1000x1400
                                        // bitmap gives {0,0, 1000,0, 1000,1400, 0,1400}, which
                                        // covers the whole image.
                                        shiped[0] = 0;
                                        shiped[1] = 0;
                                        shiped[2] = targetBitmap.getWidth();
                                        shiped[3] = 0;
                                        shiped[4] = targetBitmap.getWidth();
                                        shiped[5] = targetBitmap.getHeight();
                                        shiped[6] = 0;
                                        shiped[7] = targetBitmap.getHeight();
                                        pic.setCropPoints(shiped);
                                        pic.setNeedsCrop(true);
                                        pic.setCropStatus(2);
                                    }
                                    pic.setMergeType(0);

                                    // Default pageSize 1 selects the second label. A stored index
                                    // past the end of the array throws, and the catch skips the
                                    // picture.
                                    pic.setPageSize(paperSizeValues[pageSize]);

                                    if (processId == 0) {
                                        pic.setProcessMode(4);
                                    } else if (processId == 2) {
                                        pic.setProcessMode(3);
                                    } else  if (processId == 3) {
                                        pic.setProcessMode(2);
                                    } else {
                                        pic.setProcessMode(1);
                                    }
                                    if(tempFile.exists()){
                                        tempFile.delete();
                                    }
                                    filterbit.recycle();
                                    pic.setBitmapWidth(targetBitmap.getWidth());
                                    // Each picture is flagged for retake when the stored page
                                    // action is retake_page.
                                    if ("retake_page".equals(pageAction)) {
                                        pic.setRetake(true);
                                    }
                                    selectArraylist.add(pic);
                                    // Recycled only after its width has been stored on the item
                                    // above, since a recycled bitmap's pixels can no longer be
                                    // used.
                                    targetBitmap.recycle();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }


                        // The list is built on the worker thread and only read here, after the
                        // loop has finished.
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                progressDialog =null;
                                MyApplication.isPictureFromScan = false;
                                Intent resultIntent = new Intent(activity, Activity_PageJob.class);
                                resultIntent.putExtra("mode", mode);
                                // page_action is always added on this path, even when it is null.
                                resultIntent.putExtra("page_action", pageAction);
                                if (pageAction != null) {
                                    resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                }
                                if ("retake_page".equals(pageAction)) {
                                    resultIntent.putParcelableArrayListExtra("pictures", selectArraylist);
                                    activity.startActivity(resultIntent);
                                    return;
                                }
                                app.setPicturepath(selectArraylist);
                                if (docAdded) {
                                    resultIntent.putExtra("doc_id", docId);
                                } else {
                                    resultIntent.putExtra("folder_id", folderId);
                                }
                                resultIntent.putExtra("cameramode","gallery");
                                resultIntent.putExtra("add_page_where",addPageWhere);
                                resultIntent.putExtra("add_page_position",addPagePosition);
                                resultIntent.putExtra("docaddnew",docAdded);
                                // Request code 20333 delivers Activity_PageJob's result to the
                                // host activity's onActivityResult. The retake branch above uses
                                // plain startActivity instead.
                                activity.startActivityForResult(resultIntent,20333);
                            }
                        });

                    }
                }).start();
            }
        } else {
            Log.d("PhotoPicker", "No media selected");
        }
    }


    // ─────────────────────────────────────────────────────────────────────
    // Picker registration
    // ─────────────────────────────────────────────────────────────────────

    /**
     * Registers the picker for the given mode and stores its launcher: mode -1 gets an
     * unlimited multi-select picker, modes 10 and 11 one limited to two pictures, mode 200 one
     * limited to 100 pictures, any other mode a single-image picker.
     */
    public void setPickerForMode(int mode) {
        // The AndroidX result API only accepts registration before the activity reaches STARTED,
        // so this must be called during setup. Each call replaces the stored launcher with the new
        // registration.
        if (mode == -1) {
            pickerLauncher = activity.registerForActivityResult(
                    new ActivityResultContracts.PickMultipleVisualMedia(),
                    uris -> handlePickedDefault(uris));
        } else if (mode == 11 || mode == 10) {
            // Modes 10 and 11 let the picker return at most two items; mode 200 allows up to 100.
            pickerLauncher = activity.registerForActivityResult(
                    new ActivityResultContracts.PickMultipleVisualMedia(2),
                    uris -> handlePickedPair(uris));
        } else if (mode == 200) {
            pickerLauncher = activity.registerForActivityResult(
                    new ActivityResultContracts.PickMultipleVisualMedia(100),
                    uris -> handlePickedBatch(uris));
        } else {
            pickerLauncher = activity.registerForActivityResult(
                    new ActivityResultContracts.PickVisualMedia(),
                    uri -> handlePickedUri(uri));
        }
    }

    /**
     * Stores the import settings and opens the picker: on API 30+ through the registered
     * launcher, on older platforms with {@code startActivityForResult} and ACTION_OPEN_DOCUMENT.
     */
    public void launchPicker(String pageAction, boolean docAdded, String docId, String folderId,
                             int mode, int pageCount, int processId,
                             String addPageWhere, int addPagePosition, int retakeIndex) {
        this.pageAction = pageAction;
        this.docAdded = docAdded;
        this.docId = docId;
        this.folderId = folderId;
        this.mode = mode;
        this.pageCount = pageCount;
        // When processid is 4, the separate process preference, default 3, is used instead.
        this.processId = prefs.getInt("processid", 2);
        this.addPageWhere = addPageWhere;
        this.addPagePosition = addPagePosition;
        this.retakeIndex = retakeIndex;
        if (this.processId == 4) {
            this.processId = prefs.getInt("process", 3);
        }
        // Reads the page-size index that processPictures later uses to pick a label from
        // paperSizeValues.
        this.pageSize = prefs.getInt("pagesize", 1);
        // The passed processId replaces the one read from the preferences.
        this.processId = processId;

        // On API 30 and above, nothing opens unless setPickerForMode or launchGalleryPicker has
        // registered a launcher first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (pickerLauncher != null) {
                pickerLauncher.launch(new PickVisualMediaRequest.Builder()
                        .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                        .build());
            }
        } else {
            // Below API 30, a document chooser that allows multiple image selections is opened.
            // Its result comes back under request code 333, which onPickerResult expects.
            Intent photoIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            photoIntent.setType("image/*");
            photoIntent.addCategory(Intent.CATEGORY_OPENABLE);
            photoIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            activity.startActivityForResult(Intent.createChooser(photoIntent, "Choose file"), 333);
        }
    }

    /**
     * Configures the import state, reading the process mode and page size from the
     * preferences, and opens the picker.
     */
    public void configurePicker(boolean docAdded, String docId, String folderId,
                                int mode, int pageCount) {
        // Unlike launchPicker, this method leaves pageAction, addPageWhere, addPagePosition and
        // retakeIndex at whatever values were stored before.
        this.docAdded = docAdded;
        this.docId = docId;
        this.folderId = folderId;
        this.mode = mode;
        this.pageCount = pageCount;
        // For example, processid 4 with process 0 gives processId 0, which processPictures maps to
        // process mode 4.
        this.processId = prefs.getInt("processid", 2);
        if (this.processId == 4) {
            this.processId = prefs.getInt("process", 3);
        }
        this.pageSize = prefs.getInt("pagesize", 1);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (pickerLauncher != null) {
                pickerLauncher.launch(new PickVisualMediaRequest.Builder()
                        .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                        .build());
            }
        } else {
            Intent photoIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            photoIntent.setType("image/*");
            photoIntent.addCategory(Intent.CATEGORY_OPENABLE);
            photoIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            activity.startActivityForResult(Intent.createChooser(photoIntent, "Choose file"), 333);
        }
    }

    /**
     * Ensures the working {@code picture} directory exists and (optionally) clears stale files.
     */
    public void prepareCacheDir(boolean deleteFiles) {
        if (Util.useExternalFilesDir()) {
            picturesDir = new File(activity.getExternalFilesDir("")
                    + "/MyTinyScan_PDF/picture");
        } else {
            picturesDir = new File(activity.getFilesDir()
                    + "/MyTinyScan_PDF/picture");
        }
        // mkdirs runs first, so the directory check below is false only if creation failed.
        picturesDir.mkdirs();
        // With deleteFiles true, every top-level file in the directory is removed, including JPEGs
        // written by earlier imports. listFiles can return null, and the null check guards against
        // that.
        if (deleteFiles && picturesDir.exists() && picturesDir.isDirectory()) {
            File[] files = picturesDir.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    files[i].delete();
                }
            }
        }
    }

    /**
     * Handles the result of the ACTION_OPEN_DOCUMENT picker (request code 333).
     * Call from {@link android.app.Activity#onActivityResult}.
     */
    public void onPickerResult(int requestCode, int resultCode, Intent data) {
        // Any other request code, and a cancelled result, are ignored.
        if (requestCode == 333 && resultCode == Activity.RESULT_OK) {
            // Multiple selections arrive in the ClipData; a single selection can arrive only as
            // getData. Entries whose Uri is null are dropped.
            ClipData clipData = data.getClipData();
            ArrayList<Uri> pics = new ArrayList<>();
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item imageUri = clipData.getItemAt(i);
                    if (imageUri.getUri() != null) {
                        pics.add(imageUri.getUri());
                    }
                }
            } else if (data.getData() != null) {
                pics.add(data.getData());
            }
            // An empty list still goes to processPictures, which then only logs that no media was
            // selected.
            processPictures(pics);
        }
    }

    /**
     * Imports pictures chosen in the app's own album screen (LocalAlbumDetail) the way picked
     * ones are, with the settings launchPicker takes, without opening a picker.
     */
    public void importPictures(boolean docAdded, String docId, String folderId, int mode,
                               int processId, List<Uri> pictures) {
        // pageAction, addPageWhere and addPagePosition are not set here, so earlier values stay in
        // effect. processId is taken from the caller, not from the preferences.
        this.docAdded = docAdded;
        this.docId = docId;
        this.folderId = folderId;
        this.mode = mode;
        this.processId = processId;
        // Only the page size is read from the preferences on this path.
        this.pageSize = prefs.getInt("pagesize", 1);
        processPictures(pictures);
    }

    /**
     * Registers the multi-select gallery picker and stores its launcher.
     */
    public void launchGalleryPicker() {
        // Follows the same registration timing rule as setPickerForMode. Results arrive as a Uri
        // list with no count limit and go to processPictures.
        pickerLauncher = activity.registerForActivityResult(
                new ActivityResultContracts.PickMultipleVisualMedia(),
                uris -> handlePickedGallery(uris));
    }

}
