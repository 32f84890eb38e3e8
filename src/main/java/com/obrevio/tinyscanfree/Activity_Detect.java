package com.obrevio.tinyscanfree;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.util.AppUtils;
import app.util.BitmapCache;
import app.util.ImageProcessor;
import app.util.ImageUtils;

import com.obrevio.data.MediaItem;
import com.obrevio.tools.LibImgFun;
import com.obrevio.utiltools.BitmapTools;
import com.obrevio.utiltools.Util;
import com.obrevio.views.CropView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The crop screen of one picture. The picture comes from the camera (the bitmap it left in
 * BitmapCache, with the corners it detected in app.getNewData(), measured on a copy 250 px wide)
 * or from a file (app.getPhotopath(), whose corners are detected here the same way). The user
 * drags the corners of the detected quadrilateral; detect_full switches between the whole picture
 * and the detected edges. detect_save hands the picture with its crop to the page editor
 * (Activity_PageJob), which applies it when it saves the page; for a signature (fromsignature 1)
 * the crop is applied here and the cropped image's path goes back as "imagepath".
 */
public class Activity_Detect extends BaseAnalyticsActivity implements View.OnClickListener {

    private Bitmap picture;
    private String picturePath;
    private int[] detectedPoints;
    private float displayScale;
    private CropView cropView;
    private boolean fullImage;
    private TextView fullText;
    private File pictureDir;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detect);
        app = MyApplication.getApplication(this);
        findViewById(R.id.cropimage_cancel).setOnClickListener(this);
        findViewById(R.id.detect_save).setOnClickListener(this);
        (fullText = (TextView) findViewById(R.id.detect_full)).setOnClickListener(this);
        pictureDir = new File((Util.useExternalFilesDir() ? getExternalFilesDir("") : getFilesDir()) + "/MyTinyScan_PDF/picture");
        pictureDir.mkdirs();

        // The camera marks its pictures with photofrom; its corners were measured 250 px wide.
        if (app.isPhotofrom() && BitmapCache.getInstance().getBitmap() != null) {
            picture = BitmapCache.getInstance().getBitmap();
            detectedPoints = app.getNewData() == null ? null : app.getNewData().clone();
            if (detectedPoints != null) {
                float factor = picture.getWidth() / 250f;
                for (int i = 0; i < 8; i++) {
                    detectedPoints[i] = (int) (detectedPoints[i] * factor);
                }
            }
        } else {
            picturePath = app.getPhotopath();
            picture = picturePath == null ? null : ImageUtils.loadBitmap(this, picturePath);
            if (picture != null) {
                detectedPoints = detectCorners(picture);
            }
        }
        if (picture == null) {
            finish();
            return;
        }
        if (detectedPoints == null) {
            detectedPoints = fullPoints();
        }
        AppUtils.orderCorners(detectedPoints, picture.getWidth(), picture.getHeight());
        showCropView();
    }

    /**
     * The corners as the camera and the gallery import find them: on the normalized picture,
     * through the edge enhancer, from a temporary JPEG that LibImgFun reads.
     */
    private int[] detectCorners(Bitmap bitmap) {
        File temp = new File(pictureDir, new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US)
                .format(new Timestamp(System.currentTimeMillis())) + ".temp");
        try {
            OutputStream out = new BufferedOutputStream(new FileOutputStream(temp));
            try {
                new ImageProcessor(this, "").process(BitmapTools.normalizeBitmap(bitmap))
                        .compress(Bitmap.CompressFormat.JPEG, 85, out);
                out.flush();
            } finally {
                out.close();
            }
            int[] corners = LibImgFun.ImgFunInt(temp.getPath());
            float factor = bitmap.getWidth() / 250f;
            for (int i = 0; i < 8; i++) {
                corners[i] = (int) (corners[i] * factor);
            }
            return corners;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            temp.delete();
        }
    }

    private int[] fullPoints() {
        int w = picture.getWidth(), h = picture.getHeight();
        return new int[]{0, 0, w, 0, w, h, 0, h};
    }

    /** The picture is shown scaled to fit the screen below the top bar; the crop view works on that copy. */
    private void showCropView() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int bars = AppUtils.dpToPx(this, 56.0F) * 2 + getStatusBarHeight();
        displayScale = Math.min(1f, Math.min(dm.widthPixels / (float) picture.getWidth(),
                (dm.heightPixels - bars) / (float) picture.getHeight()));
        Bitmap shown = Bitmap.createScaledBitmap(picture, Math.max(1, Math.round(picture.getWidth() * displayScale)),
                Math.max(1, Math.round(picture.getHeight() * displayScale)), true);
        cropView = new CropView(this, shown, toDisplay(detectedPoints));
        FrameLayout container = (FrameLayout) findViewById(R.id.detect_container);
        container.addView(cropView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private int[] toDisplay(int[] points) {
        int[] shown = new int[8];
        for (int i = 0; i < 8; i++) {
            shown[i] = Math.round(points[i] * displayScale);
        }
        return shown;
    }

    /** The crop the user set, in the picture's own pixels. */
    private int[] cropPoints() {
        int[] points = cropView.getPoint();
        for (int i = 0; i < 8; i++) {
            points[i] = Math.round(points[i] / displayScale);
        }
        AppUtils.orderCorners(points, picture.getWidth(), picture.getHeight());
        return points;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cropimage_cancel) {
            finish();
        } else if (id == R.id.detect_full) {
            fullImage = !fullImage;
            cropView.setPoint(toDisplay(fullImage ? fullPoints() : detectedPoints));
            fullText.setText(fullImage ? R.string.detect_edges : R.string.detect_full_image);
        } else if (id == R.id.detect_save) {
            save();
        }
    }

    private String stamp() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Timestamp(System.currentTimeMillis()));
    }

    private void save() {
        int[] points = cropPoints();
        try {
            if (getIntent().getIntExtra("fromsignature", 0) == 1) {
                File out = new File(pictureDir, stamp() + "_crop.png");
                writeBitmap(AppUtils.perspectiveCorrect(picture, points.clone()), out, Bitmap.CompressFormat.PNG);
                setResult(RESULT_OK, new Intent().putExtra("imagepath", out.getPath()));
                finish();
                return;
            }
            // A camera picture lives only in memory: it is written next to the camera's pictures.
            if (picturePath == null) {
                File out = new File(pictureDir, stamp() + ".jpg");
                writeBitmap(picture, out, Bitmap.CompressFormat.JPEG);
                picturePath = out.getPath();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        }
        SharedPreferences preferences = getSharedPreferences("TinyScanPro", MODE_PRIVATE);
        int processId = preferences.getInt("processid", 2);
        if (processId == 4) {
            processId = preferences.getInt("process", 3);
        }
        MediaItem item = new MediaItem();
        item.setImagePath(picturePath);
        item.setCropPoints(points);
        item.setDetectedPoints(detectedPoints.clone());
        item.setBitmapWidth(picture.getWidth());
        item.setCropStatus(fullImage ? 2 : 1);
        item.setPageSize(getResources().getStringArray(2130903052)[preferences.getInt("pagesize", 1)]);
        // The process id maps onto the filter as in the camera and the gallery import.
        item.setProcessMode(processId == 0 ? 4 : processId == 2 ? 3 : processId == 3 ? 2 : 1);
        ArrayList<MediaItem> pictures = new ArrayList<>();
        pictures.add(item);
        app.setPicturepath(pictures);

        Intent intent = new Intent(this, Activity_PageJob.class);
        String docId = getIntent().getStringExtra("doc_id");
        if (docId != null) {
            intent.putExtra("doc_id", docId);
        } else {
            intent.putExtra("folder_id", getIntent().getStringExtra("folder_id"));
        }
        intent.putExtra("docaddnew", docId != null);
        intent.putExtra("isNewDoc", getIntent().getBooleanExtra("isNewDoc", docId == null));
        intent.putExtra("isfromocr", getIntent().getBooleanExtra("isfromocr", false));
        intent.putExtra("add_page_where", getIntent().getStringExtra("add_page_where"));
        intent.putExtra("fromwhere", Activity_Detect.class.getSimpleName());
        startActivity(intent);
        finish();
    }

    private static void writeBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format) throws Exception {
        OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
        try {
            bitmap.compress(format, format == Bitmap.CompressFormat.PNG ? 100 : 95, out);
            out.flush();
        } finally {
            out.close();
        }
    }
}
