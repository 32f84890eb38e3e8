/*
 * Shows one scanned page in a fixed, non-zoomable image view and lays the page's saved items over
 * it as views in one container: drawn and image signatures, text and date stickers, stamps, and a
 * BlurView2 covering the displayed image where the user marks regions to blur. On load, each saved
 * anchor, width and height in bitmap pixels is multiplied by the image matrix scale and shifted by
 * its offset; on save, the inverse of that matrix maps every view back to bitmap pixels. Saving
 * runs on a worker thread that draws all items onto a copy of the page bitmap and rewrites the
 * page JPEG, any OCR image and, for docType 1, the PDF page. The worker then stores the item list
 * as JSON and marks the page for sync. It reports to a main-looper Handler, which closes the
 * screen or opens the purchase page when a locked plan meets unlocked items.
 */
package com.obrevio.tinyscanfree;

import app.util.AdUtils;
import app.util.DelayedTaskRunner;
import app.util.ViewUtils;
import app.util.IconTinter;
import app.util.JsonUtils;
import app.util.Matrix3;
import app.util.AppPrefs;
import app.dialog.ToastBuilder;
import app.dialog2.EntryEditDialog;
import app.adapter.SignatureColorAdapter;
import app.adapter.SignatureColorAdapter2;
import app.adapter.TypefaceAdapter2;
import html.Html;
import com.obrevio.views.BlurView2;
import app.listener.ItemClickListener;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.blurview.BlurTarget;
import com.obrevio.cloud.Activity_NormalCloudIAP;
import com.obrevio.cloud.SubscriptionManager2;
import com.obrevio.data.CropBounds;
import com.obrevio.data.Page;
import com.obrevio.db.ScannerDBHelper;
import com.obrevio.entity.FooterDao;
import com.obrevio.entity.NumberingDao;
import com.obrevio.entity.SignatureDao;
import com.obrevio.entity.SingleWaterMark;
import com.obrevio.entity.SyncImageState;
import com.obrevio.maintab.BaseActivity;
import com.obrevio.maintab.MainTabFragment;
import com.obrevio.utiltools.BitmapTools;
import com.obrevio.utiltools.PDFTools;
import com.obrevio.views.MagnifierView;
import com.obrevio.views.SignView;
import com.obrevio.views.StickerView;
import com.google.common.reflect.TypeToken;
import com.lowagie.text.Image;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bson.types.ObjectId;
import org.opencv.android.OpenCVLoader;

/**
 * Every SignView and StickerView built here gets this activity through setonActionDown, so their
 * touch callbacks (onPressUp, onActionDown, onEditRequested, onSignDragStart, onSignMoved) come
 * back to this class, as do clicks on the close button, the save area and the blur area.
 */
public class ActivityBlur extends BaseActivity implements SignView.SignViewListener, View.OnClickListener {
    private Page page;
    private RelativeLayout signatureContainer;
    private TextView tipText;
    private PopupWindow popupWindow;
    private RelativeLayout toolbar;
    private ImageView closeButton;
    private RelativeLayout saveLayout;
    private TextView titleText, statusText;
    private MyApplication app24;
    private ProgressDialog progressDialog11;
    private Activity activity;
    private ScannerDBHelper dbHelper;
    private MyApplication application;
    private ImageViewTouch imageView;
    private BlurView2 blurView;

    /**
     * pageFilePath is docDirPath followed by pageName and stays null when the intent carries no
     * page name, which sends onCreate down its finish branch.
     */
    private String docId, pageId, pageName, pageFilePath, docDirPath, userId, signatureDirPath, fromWhere;
    /**
     * docType 1 takes the plain-file path: no watermarks, page extras or saved items are loaded,
     * and only this type rewrites the PDF on save. position is the zero-based page position;
     * exportPdf stamps page position + 1, and the close paths store it as the folder selection.
     */
    private int docType, position;
    Typeface typeface7;
    private AppPrefs userManager;

    /**
     * compositeBitmap is the page with watermarks drawn but without footer or numbering, and
     * saveDocument draws onto a mutable copy of it. pageBitmap is what the image view shows: for
     * docType other than 1 it is compositeBitmap passed through drawPageExtras; for docType 1 both
     * fields hold the same decoded file.
     */
    private Bitmap compositeBitmap;
    private Bitmap pageBitmap;

    private int screenWidth5, screenHeight5;
    /**
     * Point in container pixels where new text items are centred; onCreate sets it from the screen
     * size minus the status bar and three 56 dp bars.
     */
    private int centerX, centerY;
    /**
     * Paths of image files belonging to deleted items. The delete button queues them and the save
     * button removes them from disk, so closing without saving leaves the files in place.
     */
    private ArrayList tempFilePaths;
    private SharedPreferences prefs7;
    /**
     * Pen colors for drawn, stamp and image items. An item's paintcolorindex is its position in
     * this array; restore looks a saved color up here and falls back to index 0 when it is not
     * found, and tintBitmap and the color picker index into it by position.
     */
    private int[] drawColors = {Color.rgb(33, 33, 33), Color.rgb(255, 255, 255), Color.rgb(255, 59, 48), Color.rgb(245, 149, 0),
            Color.rgb(252, 204, 0), Color.rgb(52, 199, 89), Color.rgb(0, 199, 190), Color.rgb(0, 122, 255)};
    /**
     * Fill colors for text items. Entry 0 is fully transparent and means no background, so
     * saveDocument writes a background color only when a sticker's fill differs from this entry,
     * and restore uses it when none was saved.
     */
    private int[] bgColors = {Color.argb(0, 0, 0, 0), Color.rgb(33, 33, 33), Color.rgb(255, 59, 48), Color.rgb(245, 149, 0),
            Color.rgb(252, 204, 0), Color.rgb(52, 199, 89), Color.rgb(0, 199, 190), Color.rgb(0, 122, 255), Color.rgb(175, 82, 222)};
    /**
     * Text colors for stickers, chosen by position in the strike-color picker. New text items
     * start with entry 1.
     */
    private int[] textColors = {Color.rgb(255, 255, 255), Color.rgb(33, 33, 33), Color.rgb(255, 59, 48), Color.rgb(245, 149, 0),
            Color.rgb(252, 204, 0), Color.rgb(52, 199, 89), Color.rgb(0, 199, 190), Color.rgb(0, 122, 255), Color.rgb(175, 82, 222)};

    float defaultSize = 20;
    /**
     * framePadding becomes half the intrinsic width of the signplus drawable and is the border
     * kept around each item for its frame and handles; innerPadding, half of framePadding, is
     * extra horizontal padding for text. onCreate replaces all of these initial values except
     * innerPadding's, which it derives.
     */
    int framePadding = 0, minMargin = 30, bottomMargin = 200;
    int innerPadding = 0;
    private BlurTarget blurTarget;
    private MagnifierView tipView;
    private boolean isNewDoc = false;
    private ImageView lockIcon;
    /**
     * Set when the plan restricts adding items; saveDocument then refuses to save if any unlocked
     * item exists and reports its type instead.
     */
    private boolean locked;

    private FooterDao footerDao;
    private CropBounds pdfInfo;
    private NumberingDao numberingDao;
    /**
     * Position of this page in its document and the document's page count, fed to drawPageExtras
     * for the footer and numbering.
     */
    private int pageIndex = 0, pageCount = 0;
    private RelativeLayout guideTarget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before any content is set, so this runs ahead of
        // super.onCreate and setContentView.
        getWindow().requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
        setFullScreen(false);
        setStatusBarEnabled(true);
        super.onCreate(savedInstanceState);
        activity = this;
        prefs7 = activity.getSharedPreferences("TinyScanPro", MODE_PRIVATE);
        app24 = MyApplication.getApplication(this);
        application = (MyApplication) this.getApplication();
        // Phones are pinned to portrait; tablets keep free rotation.
        if (!app24.isPad()) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        new IconTinter().tintHomeIcons(this);
        setContentView(R.layout.activity_blur);
        // Loads the OpenCV native libraries bundled with the app; the boolean result is not
        // checked.
        OpenCVLoader.initDebug();
        dbHelper = new ScannerDBHelper(this);
        userManager = AppPrefs.getInstance(this);
        userId = userManager.getUserId();
        // Both folders sit under the app-specific external files directory; docDirPath holds page
        // images, item image files, hidden OCR images and the document PDF.
        docDirPath = activity.getExternalFilesDir("") + "/MyTinyScan/Doc/";
        signatureDirPath = getExternalFilesDir("") + "/MyTinyScan/Signature/";
        Intent intent = this.getIntent();
        if (intent != null) {
            docId = intent.getStringExtra("docID");
            docType = intent.getIntExtra("docType", 0);
            pageId = intent.getStringExtra("pageID");
            pageName = intent.getStringExtra("pageName");
            fromWhere = intent.getStringExtra("fromwhere");
            isNewDoc = intent.getBooleanExtra("isNewDoc", false);
            if (pageName != null) {
                pageFilePath = docDirPath + pageName;
            }
        }
        // Registered before any early return so back presses are handled even if setup stops
        // midway.
        registerBackCallback();
        typeface7 = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Medium.ttf");

        screenWidth5 = getResources().getDisplayMetrics().widthPixels;
        screenHeight5 = getResources().getDisplayMetrics().heightPixels;
        position = getIntent().getIntExtra("position", 0);
        tempFilePaths = new ArrayList();
        ArrayList sigList = null;
        List watermarks;
        if (pageFilePath != null) {
            if (docType != 1) {
                // Saved items of the page come from the database as a JSON list of SignatureDao;
                // for docType 1 this list stays null and nothing is restored.
                sigList = (ArrayList) JsonUtils.parseJsonType(dbHelper.getSignList(pageId), new TypeToken<List<SignatureDao>>() {}.getType());
                page = dbHelper.getPage(pageId);
                watermarks = (List) JsonUtils.parseJsonType(page.getWartermark(),
                        new TypeToken<List<SingleWaterMark>>() {}.getType());
                // The page bitmap is tried through BitmapTools first and read straight from
                // pageFilePath as a fallback.
                pageBitmap = BitmapTools.decodePageBitmap(this, docDirPath, page);
                if (pageBitmap == null) {
                    pageBitmap = BitmapFactory.decodeFile(pageFilePath);
                }
                // Neither source produced a bitmap, so the screen closes before any view is bound
                // or any listener is added.
                if (pageBitmap == null) {
                    finish();
                    return;
                }
                String json = dbHelper.getDocWatermark(docId);
                pdfInfo = PDFTools.parsePdfInfo(json);
                footerDao = dbHelper.getDocFooter(docId);
                numberingDao = dbHelper.getDocNumbering(docId);
                // The index and sum entries are cast and unboxed directly, so getPagePosition has
                // to supply both.
                Map pageIndexInfo = dbHelper.getPagePosition(docId, pageId);
                pageIndex = (Integer) pageIndexInfo.get("index");
                pageCount = (Integer) pageIndexInfo.get("sum");
                // Watermarks are drawn within a box of the screen width minus 32 dp by the screen
                // height minus the status bar and 264 dp. The footer and numbering pass then runs
                // on that result, so the displayed pageBitmap shows both layers while
                // compositeBitmap keeps only the watermark layer.
                compositeBitmap = BitmapTools.drawWaterMarks(this, pageBitmap, watermarks, false, screenWidth5 - AdUtils.dpToPx(this, 32), screenHeight5 - app24.getStatusBarHeight()
                        - AdUtils.dpToPx(this, 264));
                pageBitmap = BitmapTools.drawPageExtras(this, compositeBitmap, 1, pdfInfo, footerDao, numberingDao, pageIndex, pageCount, screenWidth5, screenHeight5);
            } else {
                pageBitmap = BitmapFactory.decodeFile(pageFilePath);
                compositeBitmap = pageBitmap;
            }

        } else {
            // finish() only schedules the close; setup continues with a null pageBitmap, and
            // loadPageBitmap then shows the no_scan toast and calls finish again.
            finish();
        }
        // Example: a signplus drawable 48 px wide gives framePadding 24 and innerPadding 12.
        framePadding = ContextCompat.getDrawable(this, R.drawable.signplus).getIntrinsicWidth() / 2;
        innerPadding = framePadding / 2;
        bottomMargin = AdUtils.dpToPx(this, 80);
        minMargin = AdUtils.dpToPx(this, 10);
        // && binds tighter than ||, so the inner test is (shareLimited and the 810 flag not 1) or
        // the 810 flag equal to 1, which amounts to shareLimited or flag 1. Example: plan value 2,
        // shareLimited false, flag 1 gives locked; plan value 3 never locks.
        if (app24.getAdvOrChargeOrNormal() != 3
                && (userManager.getShareLimited() && userManager.getNewVersion810() != 1 || userManager.getNewVersion810() == 1)) {
            locked = true;
        }
        // Views must be bound before loadPageBitmap sets the image and before restoreSignatures
        // attaches to the image view's tree observer.
        bindViews();
        loadPageBitmap();
        if (locked) {
            lockIcon.setVisibility(View.VISIBLE);
        }
        // restoreSignatures only registers a layout listener; the items appear after the first
        // layout pass, once the image matrix is known.
        restoreSignatures(sigList);
        centerX = screenWidth5 / 2;
        // Example: a 2400 px high screen, an 80 px status bar and density 3 (56 dp = 168 px) give
        // (2400 - 80 - 504) / 2 = 908.
        centerY = (screenHeight5 - AdUtils.getStatusBarHeight(this) - AdUtils.dpToPx(this, 56) * 3) / 2;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (app24.getAdvOrChargeOrNormal() != 3
                && (userManager.getShareLimited() && userManager.getNewVersion810() != 1 || userManager.getNewVersion810() == 1)) {
            locked = true;
        } else {
            locked = false;
        }
        locked = false;
        // The lock icon shows only when an unlocked item exists and the lock flag is set at this
        // point.
        setLockVisible(hasUnsavedChanges(), locked);
    }

    /**
     * Turns a saved blur item into a rect on blurView. The anchor is the item's centre in bitmap
     * pixels, so the top-left is anchor minus half the size, then everything is scaled by zoom. No
     * image offset is added because blurView itself is placed at that offset. Example: anchor
     * (300, 400), size 200×100, zoom 0.5 gives RectF(100, 175, 200, 225). With no anchor the rect
     * starts at the origin.
     */
    private void addBlurRect(final float zoom, SignatureDao sign) {
        int width = sign.getWidth();
        int height = sign.getHeight();
        ArrayList<Integer> point = sign.getAnchor();
        int left = 0, top = 0;
        if (point != null) {
            left = point.get(0) - width / 2;
            top = point.get(1) - height / 2;
        }
        float scaledLeft = left * zoom;
        float scaledTop = top * zoom;
        RectF rect = new RectF(scaledLeft, scaledTop, width * zoom + scaledLeft, height * zoom + scaledTop);
        // Rotation and the stored file name travel with the rect, and saveDocument reads them back
        // from BlurView2.BlurRect.
        blurView.addRect(rect, sign.getRotate(), sign.getSign_data());
    }

    /**
     * Safe to call when no dialog was ever created or it is already hidden.
     */
    @Override
    public void dismissLoading() {
        if (progressDialog11 != null && progressDialog11.isShowing()) {
            progressDialog11.dismiss();
        }
    }

    @Override
    public void widgetClick(View v) {
    }

    @Override
    public void parseIntentExtras(Bundle extras) {
    }

    /**
     * Creates a new text item for text returned by the edit dialog with tag 0. The item first sits
     * at the top-left of centerX and centerY, then a one-shot pre-draw pass recentres it using its
     * measured size, keeping it inside the displayed image horizontally.
     */
    private void addTextSignature(String realText, int drawType, int signType) {
        final StickerView stickerView = new StickerView(activity);
        stickerView.setSignType(signType);
        stickerView.setonActionDown(this);
        stickerView.setControlLocation(2);
        stickerView.setEditable(false);
        stickerView.setFrameColor(getResources().getColor(R.color.app_color));
        stickerView.setdrawtype(drawType);
        stickerView.setCenterPoint(new PointF(centerX, centerY));
        stickerView.setStrikecolor(textColors[1]);
        stickerView.setDrawcolor(bgColors[0]);
        stickerView.setIsselfdraw(true);
        stickerView.setPaintcolorindex(0);
        stickerView.setPaintbackcolorindex(0);
        stickerView.setTypefaceindex(5);
        stickerView.setRealtext(realText);
        stickerView.setTypeface(typeface7);
        // The parsed text is cast to SpannableStringBuilder and its last character dropped; the
        // unparsed HTML is kept separately as realtext, which is what gets saved.
        CharSequence s = Html.fromHtml(realText, 0);
        if (s.length() > 0) {
            ((SpannableStringBuilder) s).delete(s.length() - 1, s.length());
        }
        stickerView.setText(s);
        stickerView.setTextColor(textColors[1]);
        stickerView.setTextSize(18);
        final RelativeLayout.LayoutParams lpSign = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Paint p = new Paint();
        // Width estimate measured with a default Paint at 24 dp, not with the sticker's own font
        // or size, plus framePadding and innerPadding on both sides.
        float rawFontSize = AdUtils.dpToPx(activity, 24);// 实际显示时的字号大小（像素）
        p.setTextSize(rawFontSize);
        float textWidth = p.measureText(s.toString()) + (framePadding * 2) + (innerPadding * 2);
        Matrix mat = imageView.getImageViewMatrix();
        float[] val = new float[9];
        mat.getValues(val);
        // Matrix entries 2 and 5 are the image translation, that is, the gap between the container
        // edge and the displayed image; only the horizontal gap is used for placement here.
        float left_distance = (int) val[2];
        float top_distance = (int) val[5];
        stickerView.setrootheight(imageView.getHeight() + framePadding);
        Log.v("mtest", "aaaaaasss" + left_distance + "  " + top_distance + "  " + imageView.getWidth() + "  " + imageView.getHeight());
        lpSign.leftMargin = centerX;
        lpSign.topMargin = centerY;
        boolean flag = false;
        // Text wider than the displayed image: both side margins snap to the image edge less the
        // frame border, clamped at 0, and flag tells the pre-draw pass to keep that left margin
        // instead of recentring.
        if (textWidth > screenWidth5 - left_distance * 2) {
            lpSign.leftMargin = (int) left_distance - framePadding;
            lpSign.rightMargin = (int) left_distance - framePadding;
            flag = true;
            if (lpSign.leftMargin < 0) {
                lpSign.leftMargin = 0;
            }
            if (lpSign.rightMargin < 0) {
                lpSign.rightMargin = 0;
            }
        } else {
            // Text that would cross the image's right edge is pulled left by the overflow.
            // Example: screen 1080, left gap 40, centerX 540, textWidth 700: 540 + 700 = 1240
            // exceeds 1040, so leftMargin = 540 - 200 = 340.
            if (centerX + textWidth > screenWidth5 - left_distance) {
                lpSign.leftMargin = (int) (centerX - ((centerX + textWidth) - screenWidth5 + left_distance));
                Log.v("mtest", "aaaaaaasss" + lpSign.leftMargin + "  " + centerX + "  " + textWidth);
                if (lpSign.leftMargin < 0) {
                    lpSign.leftMargin = 0;
                }
                if ((centerX - (textWidth / 2)) > lpSign.leftMargin) {
                    flag = true;
                }
            }
        }
        stickerView.setPadding(framePadding + innerPadding, framePadding, framePadding + innerPadding, framePadding);
        stickerView.setLayoutParams(lpSign);
        signatureContainer.addView(stickerView);
        stickerView.invalidate();
        setLockVisible(true, locked);
        final float left_distance2 = left_distance;
        final boolean flag2 = flag;
        ViewTreeObserver ob = stickerView.getViewTreeObserver();
        // Runs once after measurement, when the real width and height are known.
        ob.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Do this in onPreDraw(): after the layout pass all
                // the values will be correct
                stickerView.onResizeHook(stickerView.getHeight() - framePadding * 2, stickerView.getWidth() - framePadding * 2);
                int left;
                // Without flag the item is centred on centerX but never starts left of the
                // displayed image. Example: width 700 at centerX 540 gives left 190, kept because
                // it is not below a gap of 40.
                if (!flag2) {
                    left = centerX - stickerView.getWidth() / 2;
                    if (left < left_distance2) {
                        left = (int) left_distance2;
                    }
                } else {
                    left = lpSign.leftMargin;
                }
                // Vertical centring on centerY, clamped so the item never starts above the
                // container.
                int there = centerY - stickerView.getHeight() / 2;
                if (there < 0) {
                    there = 0;
                }
                lpSign.leftMargin = left;
                lpSign.topMargin = there;
                stickerView.setPadding(framePadding + innerPadding, framePadding, framePadding + innerPadding, framePadding);
                stickerView.setLayoutParams(lpSign);
                // Remove listener immediately after the pass!
                stickerView.getViewTreeObserver().removeOnPreDrawListener(this);
                // Returning false cancels this frame; the new layout params trigger another layout
                // and the item is drawn in its corrected place.
                return false;
            }
        });
        // The new item is also handed to a DelayedViewRefresh runnable on a fresh thread.
        new Thread(new DelayedViewRefresh(this, stickerView)).start();
    }

    /**
     * Renders a view into a bitmap of its current size, then scales it. The view must already be
     * laid out, because Bitmap.createBitmap rejects a zero width or height. Clearing focus first
     * keeps focus decoration out of the capture.
     */
    public static Bitmap captureViewBitmap(View view, float scale) {
        view.clearFocus();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        if (null != bitmap) {
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
            // Detaching the bitmap from the canvas leaves it free to be scaled and reused.
            canvas.setBitmap(null);
        }
        // scale is bitmap pixels per view pixel; saveDocument passes the inverse-matrix scale so
        // the capture matches page resolution.
        bitmap = BitmapTools.scaleBitmap(bitmap, scale);
        return bitmap;
    }

    /**
     * Restores saved items once the image view has laid out its FIT_TO_SCREEN matrix, because
     * every position depends on that scale and offset.
     */
    private void restoreSignatures(final ArrayList sigList) {
        // 当签名图片还原的时候要保证imageview高度初始化了
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // val[0] and val[4] are the display scale per axis; val[2] and val[5] are the
                // offsets of the displayed image inside the view, truncated to whole pixels.
                Matrix mat = imageView.getImageViewMatrix();
                float[] val = new float[9];
                mat.getValues(val);
                float left_distance = (int) val[2];
                float top_distance = (int) val[5];
                float widthScale = val[0];
                float heightScale = val[4];
                // Removed on the first callback so items are not added again on later layouts.
                imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Ordinary items are added first and blurView after them, so blurView is the last
                // child and is drawn above them.
                drawSignatureList(sigList, widthScale, left_distance, top_distance);
                Drawable b = imageView.getDrawable();
                if (b != null) {
                    // blurView is sized to the displayed image, that is, the drawable's intrinsic
                    // size times the display scale, and placed at the image offset, so rects
                    // inside it use image-relative coordinates.
                    int wid = (int) (b.getIntrinsicWidth() * widthScale);
                    int heig = (int) (b.getIntrinsicHeight() * heightScale);
                    blurView = new BlurView2(ActivityBlur.this);
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(wid, heig);
                    lp.setMargins((int) (left_distance), (int) top_distance, 0, 0);
                    blurView.setLayoutParams(lp);
                    // The overlay is linked to blurTarget, the layout found under ll_blur_allview;
                    // the two numbers are passed as they stand.
                    blurView.setupWith(blurTarget, 25, 8);
                    signatureContainer.addView(blurView);
                    // Type 6 items are blur rects and need blurView, so they are handled here
                    // rather than in drawSignatureList.
                    if (sigList != null && !sigList.isEmpty()) {
                        for (Object o : sigList) {
                            SignatureDao sign = (SignatureDao) o;
                            int signType = sign.getType();
                            switch (signType) {
                                case 6:
                                    addBlurRect(widthScale, sign);
                                    break;
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Dispatches each saved item by type: 0 and 1 are file bitmaps, 2 and 4 are text stickers, 3
     * is an image file, and 5 is drawn or stamped depending on its data. Type 6 and unknown types
     * are skipped here. A null or empty list adds nothing.
     */
    private void drawSignatureList(final ArrayList sigList, final float widthScale, float left_distance, float top_distance) {
        if (sigList != null && !sigList.isEmpty()) {
            for (Object o : sigList) {
                SignatureDao sign = (SignatureDao) o;
                int signType = sign.getType();
                switch (signType) {
                    case 0:
                        addBitmapSignature(sign, widthScale, left_distance, top_distance);
                        break;
                    case 1:
                        addBitmapSignature(sign, widthScale, left_distance, top_distance);
                        break;
                    case 2:
                        addSavedTextSignature(sign, widthScale, left_distance, top_distance);
                        break;
                    case 3:
                        addImageSignature(sign, widthScale, left_distance, top_distance);
                        break;
                    case 4:
                        addSavedTextSignature(sign, widthScale, left_distance, top_distance);
                        break;
                    // For type 5 the data is a number: 0 and 15 mean a drawing, and any other
                    // value is a stamp index into signIconIds or the self-drawn range.
                    case 5:
                        String sign_data = sign.getSign_data();
                        int index = 0;
                        try {
                            index = Integer.parseInt(sign_data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (index == 0) {
                            addDrawingSignature(sign, widthScale, left_distance, top_distance, false);
                        } else if (index == 15) {
                            addDrawingSignature(sign, widthScale, left_distance, top_distance, true);
                        } else {
                            addStampSignature(sign, widthScale, left_distance, top_distance, index);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * True if the container holds an unlocked SignView with a type above 0 or any unlocked
     * StickerView; type 0 SignViews and the BlurView2 never count. Drives the lock icon together
     * with the lock flag.
     */
    private boolean hasUnsavedChanges() {
        int subViewCount = signatureContainer.getChildCount();
        if (subViewCount > 0) {
            View innerView = null;
            for (int i = 0; i < subViewCount; i++) {
                innerView = signatureContainer.getChildAt(i);
                if (innerView instanceof SignView) {
                    SignView sView = (SignView) innerView;
                    if (!sView.isLocked() && sView.getSignType() > 0) {
                        return true;
                    }
                } else if (innerView instanceof StickerView) {
                    StickerView stick = (StickerView) innerView;
                    if (!stick.isLocked()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Restores a type 5 stamp. Stamps with index above 7 draw themselves inside a box sized from
     * the saved width and height; lower indices use a bundled icon tinted to the saved color and
     * scaled to the saved width.
     */
    private void addStampSignature(SignatureDao sign, float widthScale, float left_distance, float top_distance, int index) {
        int wid = sign.getWidth();
        int heig = sign.getHeight();
        int x = wid / 2, y = heig / 2;
        ArrayList<Integer> point = sign.getAnchor();
        if (point != null) {
            x = point.get(0);
            y = point.get(1);
        }
        // Both axes use widthScale, which matches the uniform scale of FIT_TO_SCREEN. Example:
        // anchor (300, 400), scale 0.5, offsets 40 and 100 give centre (190.25, 300.25).
        float centerX = (x + 0.5f) * widthScale + left_distance;
        float centerY = (y + 0.5f) * widthScale + top_distance;

        // An empty color falls back to #333333, which does not match any entry in drawColors, so
        // the palette index stays 0.
        String color = sign.getColor();
        // 如果数据错了，就用默认值
        int colorInt = AdUtils.parseColorArgb(TextUtils.isEmpty(color) ? "#333333" : color);
        // The first palette entry equal to the saved color becomes the selected index; no match
        // leaves 0.
        int paintcolorindex = 0;
        for (int i = 0; i < drawColors.length; i++) {
            if (colorInt == drawColors[i]) {
                paintcolorindex = i;
                break;
            }
        }
        SignView sView = new SignView(activity);
        sView.setMoveView(false);
        sView.setSignType(sign.getType());
        sView.setonActionDown(this);
        sView.setControlLocation(2);
        sView.setCenterPoint(new PointF(centerX, centerY));
        sView.limitScale();
        sView.setSignImage(sign.getSign_data());
        sView.setDrawcolor(colorInt);
        sView.setPaintcolorindex(paintcolorindex);
        sView.setEditable(false);
        sView.setFrameColor(getResources().getColor(R.color.app_color));
        // Example for the self-drawn branch: width 200, height 100, scale 0.5 give a 100×50 box
        // whose left margin is (int)(centre x - 50.25).
        if (index > 7) {
            sView.setIsselfdraw(true);
            int swidth = (int) ((wid) * widthScale);
            int sheight = (int) ((heig) * widthScale);
            RelativeLayout.LayoutParams lpSign = new RelativeLayout.LayoutParams(swidth, sheight);
            lpSign.leftMargin = (int) (centerX - ((swidth + 0.5F) / 2));
            lpSign.topMargin = (int) (centerY - ((sheight + 0.5F) / 2));
            sView.setLayoutParams(lpSign);
        } else {
            // Example for the icon branch: saved width 200, scale 0.5 and an icon 100 px wide give
            // image scale 200.5 × 0.5 / 100 = 1.0025.
            Bitmap signImage = AdUtils.decodeResourceBitmap(this, signIconIds[index]);
            float scale = (wid + 0.5f) * widthScale / signImage.getWidth();
            Bitmap result = Bitmap.createBitmap(signImage.getWidth(), signImage.getHeight(), signImage.getConfig());
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            // SRC_IN keeps the icon's alpha and replaces every visible pixel's color with the
            // saved one.
            ColorFilter filter = new PorterDuffColorFilter(colorInt, PorterDuff.Mode.SRC_IN);
            paint.setColorFilter(filter);
            canvas.drawBitmap(signImage, 0, 0, paint);
            sView.setFittedBitmap(result, app24.isPad());
            sView.setImageScale(scale);
        }
        sView.invalidate();
        signatureContainer.addView(sView);
    }

    /**
     * Restores a type 3 image item from the file named in its data inside docDirPath. If the file
     * cannot be decoded or has no width, the method returns before the view is added, so the item
     * disappears from this session and from the list written on the next save.
     */
    private void addImageSignature(SignatureDao sign, float widthScale, float left_distance, float top_distance) {
        int wid = sign.getWidth();
        int heig = sign.getHeight();
        int x = wid / 2, y = heig / 2;
        ArrayList<Integer> point = sign.getAnchor();
        if (point != null) {
            x = point.get(0);
            y = point.get(1);
        }
        float centerX = ((x + 0.5f) * widthScale + left_distance);
        float centerY = ((y + 0.5f) * widthScale + top_distance);

        String signDataPath = sign.getSign_data();
        String sPath = docDirPath + signDataPath;
        SignView sView = new SignView(activity);
        sView.setMoveView(false);
        sView.setEditable(false);
        int swidth = (int) ((wid) * widthScale);
        sView.setSignType(sign.getType());
        sView.setonActionDown(this);
        sView.setControlLocation(2);
        Bitmap newSign = BitmapFactory.decodeFile(sPath);
        if (newSign == null || newSign.getWidth() <= 0) {
            return;
        }
        // Image scale maps the file's width onto the saved width at display scale. Example: saved
        // width 400, scale 0.5 and a file 800 px wide give 200 / 800 = 0.25.
        float NapW = swidth * 1.0f / newSign.getWidth();
        sView.setCenterPoint(new PointF(centerX, centerY));
        sView.setFittedBitmap(newSign, app24.isPad());
        sView.setImageScale(NapW);
        sView.setSignImage(signDataPath);
        sView.setFrameColor(getResources().getColor(R.color.app_color));
        sView.setdrawtype(7);
        sView.invalidate();
        signatureContainer.addView(sView);
    }

    /**
     * Restores a type 5 drawing whose stroke data is handed to the view as its sign image. The
     * view draws itself inside a box sized from the saved width and height and centred on the
     * scaled anchor.
     */
    private void addDrawingSignature(SignatureDao sign, float widthScale, float left_distance, float top_distance, boolean homoglyph) {
        int wid = sign.getWidth();
        int heig = sign.getHeight();
        int x = wid / 2, y = heig / 2;
        ArrayList<Integer> point = sign.getAnchor();
        if (point != null) {
            x = point.get(0);
            y = point.get(1);
        }

        float centerX = (x + 0.5f) * widthScale + left_distance;
        float centerY = (y + 0.5f) * widthScale + top_distance;

        // Unlike stamps, there is no fallback here when the saved color is empty.
        int colorInt = AdUtils.parseColorArgb(sign.getColor());
        int paintcolorindex = 0;
        for (int i = 0; i < drawColors.length; i++) {
            if (colorInt == drawColors[i]) {
                paintcolorindex = i;
                break;
            }
        }
        SignView sView = new SignView(activity);
        sView.setMoveView(false);
        sView.setSignType(sign.getType());
        sView.setSignImage(sign.getSign_data());
        sView.setonActionDown(this);
        sView.setControlLocation(2);
        sView.setEditable(false);
        sView.setFrameColor(getResources().getColor(R.color.app_color));
        sView.setdrawtype(3);
        sView.setCenterPoint(new PointF(centerX, centerY));
        sView.setDrawcolor(colorInt);
        sView.setPaintcolorindex(paintcolorindex);
        sView.setIsselfdraw(true);
        int swidth = (int) ((wid) * widthScale);
        int sheight = (int) ((heig) * widthScale);
        // The box is centred on the anchor. Example: a 300×120 item at scale 0.5 centred at
        // (190.25, 300.25) gets a 150×60 box with margins (115, 270).
        RelativeLayout.LayoutParams lpSign = new RelativeLayout.LayoutParams(swidth, sheight);
        lpSign.leftMargin = (int) (centerX - ((swidth + 0.5F) / 2));
        lpSign.topMargin = (int) (centerY - ((sheight + 0.5F) / 2));
        sView.setLayoutParams(lpSign);
        signatureContainer.addView(sView);
    }

    /**
     * Restores a type 0 or 1 signature from a bitmap file in docDirPath. With a saved color the
     * bitmap is redrawn through an SRC_IN filter in that color; without one the original is used
     * and marked with setSelfbitmap(true).
     */
    private void addBitmapSignature(SignatureDao sign, float widthScale, float left_distance, float top_distance) {
        int wid = sign.getWidth();
        int heig = sign.getHeight();
        int x = wid / 2, y = heig / 2;
        ArrayList<Integer> point = sign.getAnchor();
        if (point != null) {
            x = point.get(0);
            y = point.get(1);
        }
        String signDataPath = sign.getSign_data();
        String sPath = docDirPath + signDataPath;

        SignView sView = new SignView(activity);
        sView.setMoveView(false);
        sView.setEditable(false);
        int swidth = (int) ((wid) * widthScale);
        int sheight = (int) ((heig) * widthScale);
        // Layout params are sized before decoding; if decoding fails the method returns and the
        // prepared view is never added.
        sView.setLayoutParams(new RelativeLayout.LayoutParams(swidth, sheight));
        sView.setSignType(sign.getType());
        sView.setonActionDown(this);
        sView.setControlLocation(2);
        sView.setSignImage(signDataPath);
        Bitmap signOri = BitmapTools.decodeBitmap(sPath);
        if (signOri == null) {
            return;
        }
        // Example: saved width 300 at scale 0.5 gives a 150 px box; a 600 px file then gets image
        // scale 0.25.
        float NapW = swidth * 1.0f / signOri.getWidth();
        sView.setCenterPoint(new PointF((x + 0.5f) * widthScale + left_distance, (y + 0.5f) * widthScale + top_distance));
        if (!TextUtils.isEmpty(sign.getColor())) {
            int colorInt = AdUtils.parseColorArgb(sign.getColor());
            sView.setDrawcolor(colorInt);
            Bitmap result = Bitmap.createBitmap(signOri.getWidth(), signOri.getHeight(), signOri.getConfig());
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            ColorFilter filter = new PorterDuffColorFilter(colorInt, PorterDuff.Mode.SRC_IN);
            paint.setColorFilter(filter);
            canvas.drawBitmap(signOri, 0, 0, paint);
            sView.setFittedBitmap(result, app24.isPad());
        } else {
            sView.setFittedBitmap(signOri, app24.isPad());
            sView.setSelfbitmap(true);
        }
        sView.setImageScale(NapW);
        sView.setPaintcolorindex(0);
        sView.setFrameColor(getResources().getColor(R.color.app_color));
        signatureContainer.addView(sView);

        sView.invalidate();
    }

    /**
     * Restores a type 2 text or type 4 date sticker at its saved place and size. The box gets at
     * least the height of one text line and is widened after layout when the measured text needs
     * more room than was saved.
     */
    private void addSavedTextSignature(SignatureDao sign, float widthScale, float left_distance, float top_distance) {
        int wid = sign.getWidth();
        int heig = sign.getHeight();
        int x = wid / 2, y = heig / 2;
        ArrayList<Integer> point = sign.getAnchor();
        if (point != null) {
            x = point.get(0);
            y = point.get(1);
        }
        float centerX = (x + 0.5f) * widthScale + left_distance;
        float centerY = (y + 0.5f) * widthScale + top_distance;

        // Defaults are dark gray text and the transparent entry of bgColors when the saved colors
        // are empty.
        int colorInt = Color.rgb(33, 33, 33);
        if (!TextUtils.isEmpty((sign.getColor()))) {
            colorInt = AdUtils.parseColorArgb(sign.getColor());
        }
        int bkcolorInt = bgColors[0];
        if (!TextUtils.isEmpty((sign.getBackgroundcolor()))) {
            bkcolorInt = AdUtils.parseColorArgb(sign.getBackgroundcolor());
        }

        // The saved text size is in bitmap pixels and is scaled to view pixels, then applied as a
        // raw pixel size.
        int textsize = (int) (sign.getText_size() * widthScale);
        int thetypelocation = sign.getTypeface();
        // Any typeface index outside 0 to 5 keeps CourierPrime Bold.
        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/CourierPrime-Bold.ttf");

        if (thetypelocation == 0) {
            typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/CourierPrime-Regular.ttf");
        } else if (thetypelocation == 1) {
            typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/GloriaHallelujah-Regular.ttf");
        } else if (thetypelocation == 2) {
            typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/LaBelleAurore-Regular.ttf");
        } else if (thetypelocation == 3) {
            typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/MarckScript-Regular.ttf");
        } else if (thetypelocation == 4) {
            typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/PTMono-Regular.ttf");
        } else if (thetypelocation == 5) {
            typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Medium.ttf");
        }
        String realText = sign.getSign_data();

        final int signtype = sign.getType();
        final StickerView stickerView = new StickerView(activity);

        stickerView.setMoveView(false);
        stickerView.setEditable(false);
        stickerView.setSignType(signtype);
        // Date stickers need a value; a missing date is stored back into the item as 0 before it
        // is passed on.
        if (signtype == 4) {
            if (sign.getDate() == null) {
                sign.setDate(0L);
            }
            stickerView.setDate(sign.getDate());
        }
        stickerView.setonActionDown(this);
        stickerView.setControlLocation(2);
        stickerView.setFrameColor(getResources().getColor(R.color.app_color));
        // drawtype 1 for plain text and 2 for dates; the edit dialog later offers date options
        // only for drawtype 2.
        stickerView.setdrawtype(sign.getType() == 2 ? 1 : 2);
        stickerView.setCenterPoint(new PointF(centerX, centerY));
        stickerView.setStrikecolor(colorInt);
        stickerView.setDrawcolor(bkcolorInt);
        stickerView.setIsselfdraw(true);
        stickerView.setPaintcolorindex(0);
        stickerView.setPaintbackcolorindex(0);
        stickerView.setTypefaceindex(thetypelocation);
        stickerView.setRealtext(realText);
        stickerView.setTypeface(typeface);
        CharSequence s = Html.fromHtml(realText, 0);
        if (s.length() > 0) {
            ((SpannableStringBuilder) s).delete(s.length() - 1, s.length());
        }
        stickerView.setText(s);
        stickerView.setTextColor(colorInt);
        float rawFontSize = textsize;// 实际显示时的字号大小（像素）
        stickerView.setTextSizeWithUnit(TypedValue.COMPLEX_UNIT_PX, rawFontSize);
        Paint p = new Paint();
        p.setTextSize(rawFontSize);
        // Text width is measured at the raw pixel size with a default Paint, plus frame and inner
        // padding on both sides, and is compared with the saved width after layout.
        final float textWidth = p.measureText(s.toString()) + (framePadding * 2) + (innerPadding * 2);
        float textHeight = p.descent() - p.ascent() + framePadding * 2;
        stickerView.setrootheight(imageView.getHeight() + framePadding);

        // Adding 0.5 before truncation rounds to the nearest pixel. Example: width 300 at scale
        // 0.5 gives (300.5 × 0.5 + 0.5) = 150.75, so 150.
        final int signWidth = (int) ((wid + 0.5f) * widthScale + 0.5);
        final int signHeight = Math.max((int) ((heig + 0.5f) * widthScale + 0.5), (int) textHeight);
        final RelativeLayout.LayoutParams lpNewSign = new RelativeLayout.LayoutParams(signWidth, signHeight);
        final int leftTemp = (int) (centerX - (signWidth / 2));
        final int topTemp = (int) (centerY - (signHeight / 2));
        lpNewSign.leftMargin = leftTemp;
        lpNewSign.topMargin = topTemp;

        stickerView.setPadding(framePadding + innerPadding, framePadding, framePadding + innerPadding, framePadding);
        stickerView.setLayoutParams(lpNewSign);
        signatureContainer.addView(stickerView);
        stickerView.invalidate();
        ViewTreeObserver ob2 = stickerView.getViewTreeObserver();
        // Runs once after measurement and keeps the saved top-left while possibly widening the
        // box.
        ob2.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                // Widen the view when the measured text is wider than the saved size
                int tempwidthIF = signWidth;
                if (tempwidthIF < textWidth) {
                    tempwidthIF = (int) (textWidth + 0.5);
                }
                stickerView.onResizeHook(signHeight, tempwidthIF);
                lpNewSign.width = tempwidthIF;
                lpNewSign.leftMargin = leftTemp;
                lpNewSign.topMargin = topTemp;
                stickerView.setPadding(framePadding + innerPadding, framePadding, framePadding + innerPadding, framePadding);
                stickerView.setLayoutParams(lpNewSign);
                // Remove listener immediately after the pass!
                stickerView.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });
    }

    /**
     * Shows the page bitmap; with none, the user sees the no_scan toast and the activity closes.
     */
    private void loadPageBitmap() {
        if (pageBitmap == null) {
            new ToastBuilder(activity, R.string.no_scan, 0).show();
            finish();
            return;
        } else {
            imageView.setImageBitmap(pageBitmap);
        }
    }

    /**
     * Finds and wires the views from activity_blur; it must run after setContentView and before
     * anything reads imageView, signatureContainer or lockIcon.
     */
    private void bindViews() {
        lockIcon = (ImageView) findViewById(R.id.lock_status);
        statusText = (TextView) findViewById(R.id.status);
        closeButton = (ImageView) findViewById(R.id.cancel);
        titleText = (TextView) findViewById(R.id.title);
        saveLayout = (RelativeLayout) findViewById(R.id.rl_back);
        guideTarget = findViewById(R.id.save_statusbar);
        titleText.setTypeface(typeface7);
        toolbar = (RelativeLayout) findViewById(R.id.toolbar);
        signatureContainer = (RelativeLayout) findViewById(R.id.ll_sign_container);
        imageView = (ImageViewTouch) findViewById(R.id.source_image_view);
        closeButton.setOnClickListener(this);
        saveLayout.setOnClickListener(this);
        // Scaling and double tap are turned off so the image matrix never changes after layout;
        // the saved coordinates and the inverse mapping in saveDocument depend on that.
        imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        imageView.setScaleEnabled(false);
        imageView.setDoubleTapEnabled(false);

        tipText = (TextView) findViewById(R.id.blur_tip);
        blurTarget = (BlurTarget) findViewById(R.id.ll_blur_allview);
        // The tip hides itself after 2000 ms; dispatchTouchEvent hides it sooner on the first
        // touch.
        DelayedTaskRunner.runner.schedule(this::hideTip, 2000L);
        ViewUtils.applyInsets(findViewById(R.id.activity_container_blur), guideTarget);
        // Tapping the blur area calls reset on blurView, which is null until the first layout pass
        // creates it.
        blurTarget.setOnClickListener(this);
    }

    private void hideTip() {
        tipText.setVisibility(View.GONE);
    }

    /**
     * Dispatches the close, blur-area and save clicks.
     */
    @Override
    public void onClick(View v) {
        int vID = v.getId();
        switch (vID) {
            case R.id.cancel:
                // Closing a new document that did not come from Activity_EditPhoto counts toward
                // the ad counter, the same as the back callback.
                if (isNewDoc) {
                    if (!Activity_EditPhoto.class.getSimpleName().equals(fromWhere)) {
                        SubscriptionManager2.getInstance().incrementAdCounter(this, userManager);
                    }
                }
                userManager.setFolderIdSelect(position);
                finish();
                break;
            case R.id.ll_blur_allview:
                blurView.reset();
                break;
            // Saving starts the worker thread and returns immediately; the files queued by the
            // delete button are removed right away on this thread.
            case R.id.rl_back:
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                saveDocument();
                app24.setUpdate(true);
                if (tempFilePaths.size() > 0) {
                    for (Object tempFile : tempFilePaths) {
                        String path = (String) tempFile;
                        File tempFile2 = new File(path);
                        if (tempFile2.exists()) {
                            tempFile2.delete();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * For docType 1 with an existing <docId>.pdf in newPath, stamps the current items onto page
     * position + 1. zoom is the inverse-matrix scale from saveDocument, bitmap pixels per view
     * pixel, and the offsets are the matching inverse translation.
     */
    public void exportPdf(String newPath, String datasourcekey, float zoom,
                          float left_distance, float top_distance) {
        String filename = docId + ".pdf";
        String filepath = newPath + filename;
        File pdfFile = new File(filepath);
        // Any other document type, or a missing PDF, leaves the file untouched.
        if (docType == 1 && pdfFile.exists()) {
            File webpath2Temp = new File(newPath + "tempsigned" + ".pdf");
            FileOutputStream pdfOut = null;
            try {
                // The original is renamed to tempsigned.pdf and read from there while the new file
                // is written under the original name.
                pdfFile.renameTo(webpath2Temp);

                // The byte form of the string PDF is passed as the owner password to PdfReader.
                PdfReader reader = new PdfReader(webpath2Temp.getAbsolutePath(), "PDF".getBytes());
                pdfOut = new FileOutputStream(filepath);
                PdfStamper stamper = new PdfStamper(reader, pdfOut);
                // PdfStamper pages are 1-based while position is 0-based.
                int signPageIndex = position + 1;
                int signViewChildCount = signatureContainer.getChildCount();
                Rectangle mediaBox = reader.getPageSize(signPageIndex);
                PdfContentByte content = stamper.getOverContent(signPageIndex);
                // Dividing the bitmap size by the inverse scale gives the displayed image size in
                // view pixels. Example: a 2000×2600 bitmap with zoom 2 gives 1000×1300.
                int picWidth = (int) (((BitmapDrawable) imageView.getDrawable()).getBitmap().getWidth() / (zoom));
                int picHeight = (int) (((BitmapDrawable) imageView.getDrawable()).getBitmap().getHeight() / (zoom));

                // PDF points per view pixel along each axis. Example: a 612×792 page over
                // 1000×1300 gives 0.612 and about 0.609.
                float widthscale = (mediaBox.getWidth() / 1f) / picWidth;
                float heightscale = (mediaBox.getHeight() / 1f) / picHeight;

                float draw_x = 0;
                float draw_y = 0;
                for (int j = 0; j < signViewChildCount; j++) {
                    View child = signatureContainer.getChildAt(j);
                    float final_zoom;
                    float final_left_distance;
                    float final_top_distance;
                    // The smaller scale fits the whole image on the page, and the spare room on
                    // the other axis is split evenly. In the example final_zoom is about 0.609 and
                    // the left margin (612 - 609.2) / 2 ≈ 1.4 points.
                    if (widthscale > heightscale) {
                        final_left_distance = (mediaBox.getWidth() - (picWidth * heightscale)) / 2f;
                        final_zoom = heightscale;
                        final_top_distance = 0;
                    } else {
                        final_top_distance = (mediaBox.getHeight() - (picHeight * widthscale)) / 2f;
                        final_zoom = widthscale;
                        final_left_distance = 0;
                    }

                    // captures are never made smaller than 1:1, the image is scaled in the PDF instead
                    float capture_zoom;
                    int scaleFlag;
                    // When the page is smaller than the view, views are captured at full size and
                    // scaleFlag makes the PDF shrink them; otherwise they are captured at
                    // final_zoom and placed at their own pixel size.
                    if (final_zoom < 1f) {
                        capture_zoom = 1f;
                        scaleFlag = 1;
                    } else {
                        capture_zoom = final_zoom;
                        scaleFlag = 0;
                    }

                    Bitmap result;
                    if (child instanceof SignView) {
                        SignView sView = (SignView) child;
                        if (sView.isSelfdraw()) {
                            Paint mPaint3 = new Paint();
                            mPaint3.setAntiAlias(true);
                            if (sView.getdrawtype() == 3) {
                                result = ActivityBlur.captureViewBitmap(sView, capture_zoom);
                            } else {
                                result = ActivityBlur.captureViewBitmap(sView, capture_zoom);
                            }
                            // left_distance / zoom is minus the view-space offset of the image, so
                            // this is the view's left edge relative to the displayed image, times
                            // PDF points per pixel.
                            draw_x = (sView.getLeft() + (left_distance / (zoom))) * final_zoom;
                            draw_y = (sView.getTop() + (top_distance / (zoom))) * final_zoom;
                        } else {
                            // Image signatures use their own bitmap. The resized copy only
                            // supplies the target width, and final_zoom becomes that width over
                            // the source width, so the full-size bitmap is scaled down in the PDF
                            // instead.
                            result = sView.getImageBitmap();
                            int width = (int) ((sView.getViewWidth() - sView.getFramePadding() * 2) * final_zoom);
                            int height = (int) ((sView.getViewHeight() - sView.getFramePadding() * 2) * final_zoom);
                            Bitmap bitmap = BitmapTools.resizeBitmap(sView.getImageBitmap(), width, height);
                            draw_x = (sView.getLeft_distance() + (left_distance / (zoom))) * final_zoom;
                            draw_y = (sView.gettop_distance() + (top_distance / (zoom))) * final_zoom;
                            final_zoom = (bitmap.getWidth() / 1f) / result.getWidth();
                            scaleFlag = 1;
                        }

                    } else if (child instanceof StickerView) {
                        result = ActivityBlur.captureViewBitmap(child, capture_zoom);
                        draw_x = (child.getLeft() + (left_distance / (zoom))) * final_zoom;
                        draw_y = (child.getTop() + (top_distance / (zoom))) * final_zoom;
                    } else {
                        // BlurView2 and any other child add nothing to the PDF.
                        result = null;
                    }
                    if (result != null) {
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        result.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        Image image = Image.getInstance(stream.toByteArray());

                        // PDF y grows upward from the bottom edge, so y is the page height minus
                        // the item's bottom edge measured from the top.
                        if (scaleFlag == 1) {
                            image.setAbsolutePosition((draw_x + final_left_distance),
                                    (mediaBox.getHeight() - (result.getHeight() * final_zoom) - draw_y - final_top_distance));
                            image.scaleAbsolute((result.getWidth() * final_zoom), (result.getHeight() * final_zoom));
                        } else {
                            image.setAbsolutePosition((draw_x + final_left_distance),
                                    (mediaBox.getHeight() - result.getHeight() - draw_y - final_top_distance));
                            image.scaleAbsolute((result.getWidth()), (result.getHeight()));
                        }
                        content.addImage(image);
                    }

                }
                // Closing the stamper writes and closes the output, after which the renamed
                // original is removed.
                stamper.close();
                webpath2Temp.delete();
            } catch (Exception e) {
                // On failure the partial output is closed and deleted, and the original is renamed
                // back, so the PDF keeps its old content.
                e.printStackTrace();
                if (pdfOut != null) {
                    try {
                        pdfOut.close();
                    } catch (IOException ignored) {
                    }
                }
                if (webpath2Temp.exists()) {
                    pdfFile.delete();
                    webpath2Temp.renameTo(pdfFile);
                }
            }
        }
    }

    /**
     * Creates the dialog once. Later calls update the title and message only while it is showing;
     * a hidden dialog is shown again with its previous texts.
     */
    public void showProgress(String loadingIosVal, String titleBack) {
        if (progressDialog11 == null) {
            progressDialog11 = ProgressDialog.show(activity, loadingIosVal, titleBack, true, false);
        } else if (progressDialog11.isShowing()) {
            progressDialog11.setTitle(loadingIosVal);
            progressDialog11.setMessage(titleBack);
        }
        progressDialog11.show();
    }

    /**
     * Shows the saving dialog, then works on a worker thread: a lock check, drawing every item
     * onto a copy of compositeBitmap, rewriting the OCR image, page JPEG and PDF, evicting cached
     * images, and writing the item list and sync markers to the database. Results come back
     * through handler.
     */
    private void saveDocument() {
        showProgress("", activity.getResources().getString(R.string.saving_dialog));
        new Thread(new Runnable() {

            @Override
            public void run() {
                // First pass: every item loses its edit frame so captures are clean, and the type
                // of the last unlocked item counted as used is kept for the purchase page.
                boolean isused = false;
                int type = -1;
                int subViewCount = signatureContainer.getChildCount();
                if (subViewCount > 0) {
                    View innerView = null;
                    for (int i = 0; i < subViewCount; i++) {
                        innerView = signatureContainer.getChildAt(i);
                        if (innerView instanceof SignView) {
                            SignView sView = (SignView) innerView;
                            sView.setEditable(false);
                            if (!sView.isLocked()) {
                                if (sView.getSignType() > 0) {
                                    type = sView.getSignType();
                                    isused = true;
                                }
                            }

                        } else if (innerView instanceof StickerView) {
                            StickerView sticker = (StickerView) innerView;
                            sticker.setEditable(false);
                            if (!sticker.isLocked()) {
                                type = sticker.getSignType();
                                isused = true;
                            }
                        }
                    }
                    // A locked plan with any used item stops the save here; message 1 carries the
                    // item type and nothing is written.
                    if (locked && isused) {
                        Message message = new Message();
                        message.what = 1;
                        message.obj = type;
                        handler.sendMessage(message);
                        return;
                    }
                }
                // The OCR image sits next to the page as a hidden file, a dot followed by ocr_ and
                // the page name.
                String ocrFilePath = docDirPath + "." + "ocr_" + pageName;

                File ocrFile = new File(ocrFilePath);
                boolean hasOCR = ocrFile.exists();
                Bitmap result = null;
                try {
                    // The copy is mutable, so drawing on it leaves compositeBitmap unchanged for a
                    // later save.
                    result = Bitmap.createBitmap(compositeBitmap).copy(compositeBitmap.getConfig(), true);
                    Canvas canvas = new Canvas(result);
                    Matrix mat = imageView.getImageViewMatrix();
                    float[] val = new float[9];
                    mat.getValues(val);
                    // inverse matrix maps view coordinates back onto the bitmap
                    Matrix3 m3 = new Matrix3(val);
                    m3 = m3.inverse();
                    Matrix m = new Matrix();
                    m.setValues(m3.toArray());
                    float[] val2 = new float[9];
                    m.getValues(val2);
                    // The inverse matrix maps view pixels to bitmap pixels. Example: display scale
                    // 0.5 with offsets 40 and 100 inverts to scale 2 and offsets -80 and -200, so
                    // a view edge at x 140 lands at 140 × 2 - 80 = 200.
                    float left_distance = (int) val2[2];
                    float top_distance = (int) val2[5];
                    float widthScale = val2[0];
                    float heightScale = val2[4];

                    // Rebuilt from scratch on every save, in container order; items not present as
                    // views are dropped from the stored list.
                    ArrayList dataList = new ArrayList();
                    if (subViewCount > 0) {
                        for (int i = 0; i < subViewCount; i++) {
                            View child = signatureContainer.getChildAt(i);
                            if (child instanceof SignView) {
                                SignView sView = (SignView) child;
                                SignatureDao sign = new SignatureDao();
                                sign.setType(sView.getSignType());
                                sign.setRotate(sView.getRotation());
                                sign.setSign_data(sView.getSignImage());
                                // A draw color of 0, fully transparent, means none and leaves the
                                // color field empty.
                                if (sView.getDrawcolor() != 0) {
                                    sign.setColor(AdUtils.colorToHex(sView.getDrawcolor()));
                                }
                                // Self-drawn items are captured at page resolution and drawn at
                                // their mapped top-left; the stored size is the whole view size,
                                // frame included, and the anchor is its centre.
                                if (sView.isSelfdraw()) {
                                    Paint mPaint3 = new Paint();
                                    mPaint3.setAntiAlias(true);
                                    float draw_x = (child.getLeft() * widthScale + left_distance);
                                    float draw_y = (child.getTop() * widthScale + top_distance);
                                    Bitmap mBitmap = captureViewBitmap(sView, widthScale);
                                    canvas.drawBitmap(mBitmap, draw_x, draw_y, mPaint3);
                                    int swidth = (int) ((sView.getWidth()) * widthScale);
                                    int sheight = (int) ((sView.getHeight()) * widthScale);
                                    sign.setWidth(swidth);
                                    sign.setHeight(sheight);
                                    ArrayList<Integer> point = new ArrayList<Integer>();
                                    point.add((int) (draw_x + (swidth / 2f)));
                                    point.add((int) (draw_y + (sheight / 2f)));
                                    sign.setAnchor(point);
                                    // Self-drawn type 5 items store a text size of 8.
                                    if (sView.getSignType() == 5) {
                                        int textsize2 = 8;
                                        sign.setText_size(textsize2);
                                    }

                                } else {
                                    // Image-based items draw their bitmap resized to the view size
                                    // minus the frame on both sides, at the bitmap's own offset
                                    // inside the view, and store that drawn size and its centre.
                                    Bitmap finalResult = BitmapTools.resizeBitmap(sView.getImageBitmap(),
                                            (int) ((sView.getViewWidth() - sView.getFramePadding() * 2) * widthScale),
                                            (int) ((sView.getViewHeight() - sView.getFramePadding() * 2) * widthScale));
                                    float paddingLeft = (sView.getLeft_distance() * widthScale + left_distance);
                                    float paddingTop = (sView.gettop_distance() * widthScale + top_distance);
                                    canvas.drawBitmap(finalResult, paddingLeft, paddingTop, null);
                                    int width = finalResult.getWidth();
                                    int height = finalResult.getHeight();
                                    sign.setWidth(width);
                                    sign.setHeight(height);
                                    ArrayList<Integer> point = new ArrayList<Integer>();
                                    point.add((int) (paddingLeft + (width / 2f)));
                                    point.add((int) (paddingTop + (height / 2f)));
                                    sign.setAnchor(point);
                                }
                                dataList.add(sign);
                            } else if (child instanceof StickerView) {
                                StickerView stickerView = (StickerView) child;
                                SignatureDao sign = new SignatureDao();
                                int signType = stickerView.getSignType();
                                sign.setType(signType);
                                sign.setColor(AdUtils.colorToHex(stickerView.getTextColor()));
                                // The transparent fill is the default, so it is left unset.
                                if (stickerView.getDrawcolor() != bgColors[0]) {
                                    sign.setBackgroundcolor(AdUtils.colorToHex(stickerView.getDrawcolor()));
                                }
                                sign.setTypeface(stickerView.getTypefaceindex());
                                sign.setSign_data(stickerView.getRealtext());
                                sign.setDate(stickerView.getDate());
                                sign.setDate_format(stickerView.getDateFormat());
                                Paint mPaint3 = new Paint();
                                mPaint3.setAntiAlias(true);
                                float draw_x = (child.getLeft() * widthScale + left_distance);
                                // The vertical axis uses heightScale here; it equals widthScale
                                // under a uniform display scale.
                                float draw_y = (child.getTop() * heightScale + top_distance);
                                Bitmap mBitmap = captureViewBitmap(child, widthScale);
                                canvas.drawBitmap(mBitmap, draw_x, draw_y, mPaint3);
                                int signWidth = (int) ((child.getWidth()) * widthScale);
                                int signHeight = (int) ((child.getHeight()) * heightScale);
                                float signWidthV = draw_x + (signWidth / 2);
                                float signHeightV = draw_y + (signHeight / 2);
                                ArrayList<Integer> point = new ArrayList<Integer>();
                                point.add((int) signWidthV);
                                point.add((int) signHeightV);
                                sign.setAnchor(point);
                                sign.setWidth(signWidth);
                                sign.setHeight(signHeight);
                                sign.setText_size((int) (stickerView.getTextSize() * widthScale));
                                dataList.add(sign);

                            } else if (child instanceof BlurView2) {
                                BlurView2 blur = (BlurView2) child;
                                List<BlurView2.BlurRect> rectList = blur.getBlurRectList();
                                if (rectList.isEmpty()) {
                                    continue;
                                }
                                Paint mPaint3 = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
                                mPaint3.setDither(true);
                                PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);
                                mPaint3.setXfermode(mode);
                                for (BlurView2.BlurRect rect : rectList) {
                                    Bitmap temp = rect.getBitmap();
                                    if (temp == null) continue;
                                    SignatureDao sign = new SignatureDao();
                                    sign.setType(rect.getType());
                                    sign.setRotate(rect.getRotate());
                                    RectF r = rect.getRect();
                                    RectF temp2 = new RectF();
                                    // Rects are stored relative to blurView, so its left and top
                                    // are added to reach container coordinates before mapping.
                                    temp2.left = r.left + blur.getLeft();
                                    temp2.top = r.top + blur.getTop();
                                    temp2.right = temp2.left + r.width();
                                    temp2.bottom = temp2.top + r.height();
                                    float draw_x = (temp2.left * widthScale + left_distance);
                                    float draw_y = (temp2.top * heightScale + top_distance);
                                    // The rect's bitmap is cropped to the rect in container
                                    // coordinates, scaled to page resolution, and the crop is
                                    // recycled once the scaled copy exists.
                                    Bitmap cropped = BitmapTools.cropBitmap(temp, temp2);
                                    Bitmap mBitmap = BitmapTools.scaleBitmap(cropped, widthScale);
                                    if (!cropped.isRecycled()) {
                                        cropped.recycle();
                                    }
                                    // The scaled bitmap is moved to its place, then rotated about
                                    // its own centre, so a rotated rect keeps its centre.
                                    Matrix mat2 = new Matrix();
                                    mat2.postTranslate(draw_x, draw_y);
                                    mat2.postRotate(rect.getRotate(), draw_x + mBitmap.getWidth() / 2f, draw_y + mBitmap.getHeight() / 2f);
                                    canvas.drawBitmap(mBitmap, mat2, mPaint3);
                                    String sign_data = rect.getFileName();
                                    // With no stored file name, the name becomes ObjectId.get()
                                    // followed by .png. The whole rect bitmap, not the crop, is
                                    // written under that name in the document folder.
                                    if (TextUtils.isEmpty(sign_data)) {
                                        sign_data = ObjectId.get() + ".png";
                                    }
                                    File signFile = new File(docDirPath, sign_data);
                                    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(signFile));
                                    temp.compress(Bitmap.CompressFormat.PNG, 100, bos);
                                    bos.flush();
                                    bos.close();
                                    sign.setSign_data(sign_data);
                                    // The anchor and size stored here round-trip through
                                    // addBlurRect. Example: a rect 100 px from the image edge with
                                    // inverse scale 2 is stored at 200; restore multiplies by 0.5
                                    // and returns 100.
                                    float signWidthV = r.width() * widthScale;
                                    float signHeightV = r.height() * heightScale;
                                    ArrayList<Integer> point = new ArrayList<Integer>();
                                    point.add((int) (draw_x + signWidthV / 2));
                                    point.add((int) (draw_y + signHeightV / 2));
                                    sign.setAnchor(point);
                                    sign.setWidth((int) signWidthV);
                                    sign.setHeight((int) signHeightV);
                                    dataList.add(sign);
                                }
                            }
                        }
                    }
                    // When an OCR image exists, the same signature and sticker captures are drawn
                    // onto it at the same bitmap positions and it is overwritten as JPEG at
                    // quality 85; blur rects are not drawn on it.
                    if (hasOCR) {
                        InputStream is = new FileInputStream(ocrFile);
                        Bitmap ocrImage = BitmapFactory.decodeStream(is);
                        is.close();
                        Bitmap workingBitmap2 = Bitmap.createBitmap(ocrImage);
                        Bitmap mutableBitmap2 = workingBitmap2.copy(ocrImage.getConfig(), true);
                        Canvas canvas2 = new Canvas(mutableBitmap2);
                        canvas2.save();
                        for (int l = 0; l < subViewCount; l++) {
                            View child = signatureContainer.getChildAt(l);
                            if (child instanceof SignView) {
                                SignView sView = (SignView) child;
                                if (sView.isSelfdraw()) {
                                    Paint mPaint3 = new Paint();
                                    mPaint3.setAntiAlias(true);
                                    Bitmap mBitmap = captureViewBitmap(sView, widthScale);
                                    float draw_x = (child.getLeft() * widthScale + left_distance);
                                    float draw_y = (child.getTop() * widthScale + top_distance);
                                    canvas2.drawBitmap(mBitmap, draw_x, draw_y, mPaint3);
                                } else {
                                    Bitmap finalResult = BitmapTools.resizeBitmap(sView.getImageBitmap(),
                                            (int) ((sView.getViewWidth() - sView.getFramePadding() * 2) * widthScale),
                                            (int) ((sView.getViewHeight() - sView.getFramePadding() * 2) * widthScale));
                                    float paddingLeft = (sView.getLeft_distance() * widthScale + left_distance);
                                    float paddingTop = (sView.gettop_distance() * widthScale + top_distance);
                                    canvas2.drawBitmap(finalResult, paddingLeft, paddingTop, null);
                                }
                            } else if (child instanceof StickerView) {
                                Paint mPaint3 = new Paint();
                                mPaint3.setAntiAlias(true);
                                Bitmap mBitmap = captureViewBitmap(child, widthScale);
                                float draw_x = (child.getLeft() * widthScale + left_distance);
                                float draw_y = (child.getTop() * widthScale + top_distance);
                                canvas2.drawBitmap(mBitmap, draw_x, draw_y, mPaint3);
                            }
                        }
                        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(ocrFile));
                        mutableBitmap2.compress(Bitmap.CompressFormat.JPEG, 85, bos);
                        bos.flush();
                        bos.close();
                    }
                    // The composited page replaces the page file as JPEG at quality 85, which
                    // happens before the PDF export.
                    File fp = new File(pageFilePath);
                    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(fp));
                    result.compress(Bitmap.CompressFormat.JPEG, 85, bos);
                    bos.flush();
                    bos.close();
                    // Called for every type; exportPdf itself returns unless docType is 1 and the
                    // PDF exists.
                    exportPdf(docDirPath, docId, widthScale, left_distance, top_distance);
                    // Cached copies of the page under its plain path and under its select, main
                    // and mainlist prefixes are evicted so other screens decode the new file.
                    app24.getmMemoryCache().remove(fp.getPath());

                    app24.getmMemoryCache().remove("select" + fp.getPath());
                    app24.getmMemoryCache().remove("main" + fp.getPath());
                    app24.getmMemoryCache().remove("mainlist" + fp.getPath());
                    // The item list replaces the page's stored sign list in full.
                    String json = JsonUtils.toJson(dataList);
                    Page page = dbHelper.getPage(pageId);
                    page.setSign_list(json);
                    List<SyncImageState> imageStates = (List<SyncImageState>) JsonUtils.parseJsonType(page.getPage_resources(),
                            new TypeToken<List<SyncImageState>>() {}.getType());
                    // A page with no resource list starts an empty one, so both markers below are
                    // added.
                    if (imageStates == null) {
                        imageStates = new ArrayList<>();
                    }
                    // Times are Unix seconds.
                    long time = System.currentTimeMillis() / 1000;
                    boolean pageFlag = false;
                    boolean thumbFlag = false;
                    // The result and thumb entries for this page are marked with state 1 and the
                    // current time; each loop stops at its first match.
                    if (imageStates != null && imageStates.size() > 0) {
                        for (SyncImageState imageState : imageStates) {
                            if (imageState.getName().equals(pageId + "_result.jpg")) {
                                imageState.setState(1);
                                imageState.setUpload_time(time);
                                pageFlag = true;
                                break;
                            }
                        }
                        for (SyncImageState imageState2 : imageStates) {
                            if (imageState2.getName().equals(pageId + "_thumb.jpg")) {
                                imageState2.setState(1);
                                imageState2.setUpload_time(time);
                                thumbFlag = true;
                                break;
                            }
                        }
                    }
                    // Missing entries are created with the same state and time, so after a save
                    // both names are always present.
                    if (!pageFlag) {
                        SyncImageState newImageState = new SyncImageState();
                        newImageState.setState(1);
                        newImageState.setName(pageId + "_result.jpg");
                        newImageState.setUpload_time(time);
                        imageStates.add(newImageState);
                    }
                    if (!thumbFlag) {
                        SyncImageState newImageState = new SyncImageState();
                        newImageState.setState(1);
                        newImageState.setName(pageId + "_thumb.jpg");
                        newImageState.setUpload_time(time);
                        imageStates.add(newImageState);
                    }
                    // A page whose sync state is 1 keeps it; any other value becomes 4.
                    if (page.getSyncstate() != 1) {
                        page.setSyncstate(4);
                    } else {
                        page.setSyncstate(1);
                    }
                    page.setUpdate_time(System.currentTimeMillis() / 1000);
                    page.setPage_resources(JsonUtils.toJson(imageStates));
                    dbHelper.updatePage(page, true);
                    // The document row gets sync state 1 and a new update time only when a
                    // document id is known.
                    if (!TextUtils.isEmpty(docId)) {
                        Map<String, Object> updateDocMap = new HashMap<>();
                        updateDocMap.put("syncstate", 1);
                        updateDocMap.put("update_time", System.currentTimeMillis() / 1000);
                        dbHelper.updateDocValues(updateDocMap, docId, page.getUid());
                    }

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    handler.post(() -> dismissLoading());
                    return;
                } catch (IOException e) {
                    Log.v("mtest", "aaaaaaassEEE" + e.toString());
                    handler.post(() -> dismissLoading());
                    return;
                }
                // After a caught file or I/O error only the dialog closes, and the screen stays
                // open with its items.
                Message message = new Message();
                // what 0 reports a finished save; the handler closes the dialog and leaves the
                // screen.
                message.what = 0;
                handler.sendMessage(message);

            }
        }).start();
    }

    /**
     * Shows the lock icon only when both flags are true and hides it otherwise.
     */
    private void setLockVisible(boolean isused, boolean le) {
        if (isused && le) {
            lockIcon.setVisibility(View.VISIBLE);
        } else {
            lockIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the main thread so the worker's results can touch views and start activities.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    dismissLoading();
                    setResult(RESULT_OK);
                    // The page position is stored as the selected folder index; coming from
                    // MainTabFragment it is overwritten with position + 1 before
                    // Activity_EditPhoto opens for the document.
                    prefs7.edit().putInt("folder_id_select", position).commit();
                    if (MainTabFragment.class.getSimpleName().equals(fromWhere)) {
                        prefs7.edit().putInt("folder_id_select", position + 1).commit();
                        userManager.setShowRenameEditText(false);
                        Intent intent = new Intent(activity, Activity_EditPhoto.class);
                        intent.putExtra("doc_id", docId);
                        intent.putExtra("isNewDoc", isNewDoc);
                        app24.setAdd(false);
                        startActivity(intent);

                    }
                    // onBackPressed goes through the back dispatcher, so the registered callback
                    // also runs: it dismisses the popup, may count the ad, stores the folder
                    // selection and finishes.
                    onBackPressed();
                    break;
                // The save was refused under the lock; the sign type picks which purchase source
                // opens.
                case 1:
                    dismissLoading();
                    int type = (int) msg.obj;
                    String source = Activity_NormalCloudIAP.normalSource;
                    // Type 2 maps to the text source, 3 to image, 4 to date and 5 to shape; any
                    // other type keeps the normal source.
                    switch (type) {
                        case 2:
                            source = Activity_NormalCloudIAP.addTextSource;
                            break;
                        case 3:
                            source = Activity_NormalCloudIAP.addImageSource;
                            break;
                        case 4:
                            source = Activity_NormalCloudIAP.addDateSource;
                            break;
                        case 5:
                            source = Activity_NormalCloudIAP.addShapeSource;
                            break;
                    }
                    startPageAction(7, type, source);
                    break;

            }

            // The base Handler does nothing with these messages; the call keeps the default chain.
            super.handleMessage(msg);
        }
    };

    /**
     * Hands the action code, sign type and source to AdUtils, which opens either the subscription
     * page or the page for that action.
     */
    private void startPageAction(int action, int signType, String source) {
        AdUtils.openSubscribeOrPage(this, this.userManager, action, true, signType, source);
    }

    /**
     * Releasing a touch on an item opens its menu and removes the magnifier shown while dragging.
     */
    @Override
    public void onPressUp(View signView) {
        showSignatureMenu(signView);
        if (tipView != null) {
            tipView.removeFromParent();
        }
    }

    /**
     * Stamp icons. addStampSignature uses an entry only for index 7 or below; higher indices draw
     * themselves instead.
     */
    private int[] signIconIds = new int[]{
            R.drawable.sign_a2,
            R.drawable.sign_b2,
            R.drawable.sign_c2,
            R.drawable.sign_d2,
            R.drawable.sign_e2,
            R.drawable.sign_f2,
            R.drawable.sign_g2,
            R.drawable.sign_h2,
            R.drawable.sign_i2,
            R.drawable.sign_a,
            R.drawable.sign_b,
            R.drawable.sign_c,
            R.drawable.sign_d,
            R.drawable.sign_e,
            R.drawable.sign_f,
            R.drawable.sign_g
    };

    /**
     * Builds a new popup menu for one item. Which buttons appear, how many color columns it has
     * and whether it opens above or below the item depend on the item's class, its draw type and
     * its position on screen.
     */
    private void showSignatureMenu(final View itemView) {
        View contentView = getLayoutInflater().inflate(R.layout.function_pane3, null);
        ImageView up_alertt = (ImageView) contentView.findViewById(R.id.up_alert);
        ImageView down_alertt = (ImageView) contentView.findViewById(R.id.down_alert);
        // Only one menu is shown at a time, so an open one is dismissed before the new one
        // replaces it.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // The popup is not focusable and does not close on outside touches; onActionDown and the
        // back callback dismiss it.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(false);
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(false);
        // Dims the window while the menu is open; the dismiss listener restores full alpha.
        setWindowAlpha(this, 0.9f);
        View typefaceButton = (RelativeLayout) contentView.findViewById(R.id.text_typeface);
        View deleteButton = (RelativeLayout) contentView.findViewById(R.id.delete);
        View colorButton = (RelativeLayout) contentView.findViewById(R.id.color);
        View strikeButton = (RelativeLayout) contentView.findViewById(R.id.strike_item_layout);
        View fillButton = (RelativeLayout) contentView.findViewById(R.id.fill_item_layout);
        View editButton = (RelativeLayout) contentView.findViewById(R.id.text_edit);
        RelativeLayout dratLayout = (RelativeLayout) contentView.findViewById(R.id.draglayout1);
        final LinearLayout draw_color_layout = (LinearLayout) contentView.findViewById(R.id.draw_color_layout);
        LinearLayout typeface_layout = (LinearLayout) contentView.findViewById(R.id.typeface_item_layout);
        final LinearLayout text_color_layout = (LinearLayout) contentView.findViewById(R.id.text_color_layout);
        final LinearLayout firstMenu = (LinearLayout) contentView.findViewById(R.id.first_menu_choices);
        RecyclerView colors = (RecyclerView) contentView.findViewById(R.id.palette_recycleview);
        RecyclerView typefacecolors = (RecyclerView) contentView.findViewById(R.id.typeface_recycleview);
        RecyclerView strikecolors = (RecyclerView) contentView.findViewById(R.id.strikecolor_recycleview);
        RecyclerView fillcolors = (RecyclerView) contentView.findViewById(R.id.filecolor_recycleview);
        ImageView typefaceIcon = (ImageView) contentView.findViewById(R.id.typeface_icon);
        ImageView editIcon = (ImageView) contentView.findViewById(R.id.edit_icon);
        ImageView strikeIcon = (ImageView) contentView.findViewById(R.id.strike_icon);
        ImageView colorIcon = (ImageView) contentView.findViewById(R.id.color_icon);
        ImageView fillIcon = (ImageView) contentView.findViewById(R.id.fill_icon);
        ImageView deleteIcon = (ImageView) contentView.findViewById(R.id.delete_icon);
        // On the white theme every menu icon is tinted with text_color3.
        if (MyApplication.whitetheme) {
            typefaceIcon.setColorFilter(getResources().getColor(R.color.text_color3));
            editIcon.setColorFilter(getResources().getColor(R.color.text_color3));
            strikeIcon.setColorFilter(getResources().getColor(R.color.text_color3));
            colorIcon.setColorFilter(getResources().getColor(R.color.text_color3));
            fillIcon.setColorFilter(getResources().getColor(R.color.text_color3));
            deleteIcon.setColorFilter(getResources().getColor(R.color.text_color3));
        }

        // Typeface index 5 is Roboto Medium, the default for items that are not stickers.
        int textType = 5;
        int pos;
        int hei;
        int filepos;
        int columns;
        boolean isText;
        // Signatures show only color and delete. Image signatures count as draw type 7, which
        // hides the color button and narrows the layout to one column.
        if (itemView instanceof SignView) {
            SignView sView = (SignView) itemView;
            pos = sView.getPaintcolorindex();
            hei = sView.getdrawtype();
            fillButton.setVisibility(View.GONE);
            strikeButton.setVisibility(View.GONE);
            editButton.setVisibility(View.GONE);
            if (sView.isImageSign()) {
                hei = 7;
            }
            filepos = 0;
            columns = 2;
            isText = false;
        } else if (itemView instanceof StickerView) {
            StickerView sView = (StickerView) itemView;
            pos = sView.getPaintcolorindex();
            filepos = sView.getPaintbackcolorindex();
            textType = sView.getTypefaceindex();
            fillButton.setVisibility(View.VISIBLE);
            strikeButton.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.VISIBLE);
            typefaceButton.setVisibility(View.VISIBLE);
            hei = 0;
            isText = true;
            columns = 6;
        } else {
            filepos = 0;
            hei = 0;
            pos = 0;
            isText = false;
            columns = 2;
        }
        if (hei == 7) {
            colorButton.setVisibility(View.GONE);
        } else {
            colorButton.setVisibility(View.VISIBLE);
        }
        int columnCount = hei == 7 ? 1 : columns;
        // Negative offsets place the menu above the item by its height plus 64 dp and 10 dp.
        // Example at density 3: an item 100 px high gives -(100 + 192 + 30) = -322.
        int window_height = -itemView.getHeight() - AdUtils.dpToPx(activity, 64) - AdUtils.dpToPx(activity, 10);
        // Centres a menu of columns × 50 dp plus 24 dp over the item. Example at density 3: a 600
        // px item with 2 columns gives (600 - 300 - 72) / 2 = 114.
        int diff = (itemView.getWidth() - (AdUtils.dpToPx(activity, 50) * columnCount) - AdUtils.dpToPx(activity, 24)) / 2;

        int[] anchorLoc = new int[2];
        itemView.getLocationOnScreen(anchorLoc);
        final int anchorLeft = anchorLoc[0];
        final int anchorTop = anchorLoc[1];
        up_alertt.setRotation(180);
        boolean up;
        // Items within 146 dp of the screen top get the menu below them with the up arrow, so the
        // menu stays on screen; up records that choice for later repositioning.
        if (anchorTop < AdUtils.dpToPx(activity, 146)) {
            up_alertt.setVisibility(View.VISIBLE);
            down_alertt.setVisibility(View.GONE);
            window_height = 0;
            up = true;
        } else {
            up_alertt.setVisibility(View.GONE);
            down_alertt.setVisibility(View.VISIBLE);
            up = false;
        }
        int anchorBottom = anchorTop + itemView.getHeight();
        // Stickers use a drop-down relative to the item; signatures are placed in screen
        // coordinates from the item's on-screen position.
        if (itemView instanceof StickerView) {
            popupWindow.showAsDropDown(itemView, diff, window_height);
        } else {
            Log.e("actionpop", anchorLeft + "  " + anchorBottom + ",   " + diff + "  " + window_height + ",   " + itemView.getLeft() + "  " + itemView.getTop());
            popupWindow.showAtLocation(imageView, 0, anchorLeft + diff, anchorBottom + window_height);
        }
        // The typeface grid has three columns and starts with the item's current typeface
        // selected.
        final TypefaceAdapter2 typefaceAdapter = new TypefaceAdapter2(this, textType);
        typefacecolors.setLayoutManager(new GridLayoutManager(this, 3));
        typefacecolors.setAdapter(typefaceAdapter);

        // The pen-color row starts with the item's palette index selected, with 10 dp spacing on
        // each side of every swatch.
        final SignatureColorAdapter colorAdapter = new SignatureColorAdapter(this, drawColors, pos);
        colors.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        colors.setAdapter(colorAdapter);
        colors.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = AdUtils.dpToPx(ActivityBlur.this, 10);
                outRect.right = AdUtils.dpToPx(ActivityBlur.this, 10);
            }
        });
        final SignatureColorAdapter2 strikeAdapter = new SignatureColorAdapter2(this, pos, false);
        strikecolors.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        strikecolors.setAdapter(strikeAdapter);
        final SignatureColorAdapter2 fillAdapter = new SignatureColorAdapter2(this, filepos, true);
        fillcolors.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        fillcolors.setAdapter(fillAdapter);

        // Text color and fill pickers act only on stickers; the picked position indexes textColors
        // or bgColors.
        strikeAdapter.setClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                if (itemView instanceof StickerView) {
                    StickerView sView = (StickerView) itemView;
                    strikeAdapter.setSelectedPosition(position);
                    sView.setPaintcolorindex(position);
                    sView.setTextColor(textColors[position]);
                }
            }
        });
        fillAdapter.setClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                if (itemView instanceof StickerView) {
                    StickerView sView = (StickerView) itemView;
                    fillAdapter.setSelectedPosition(position);
                    sView.setPaintbackcolorindex(position);
                    sView.setDrawcolor(bgColors[position]);
                }
            }
        });
        // Typeface, fill and text-color panels are handled by listener classes that reach back
        // into this activity through the static accessors at the end.
        typefaceAdapter.setClickListener(new TypefaceSelectListener(this, itemView, typefaceAdapter, up));
        colorAdapter.setOnColorClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                if (itemView instanceof SignView) {
                    SignView sView = (SignView) itemView;
                    sView.setDrawcolor(drawColors[position]);
                    colorAdapter.setSelectedIndex(position);

                    // Self-drawn signatures paint with the new color themselves and only need a
                    // redraw.
                    if (sView.isSelfdraw()) {
                        sView.invalidate();
                        return;
                    }
                    // Bitmap signatures are re-tinted from their current bitmap with the picked
                    // palette color.
                    Bitmap sign = ActivityBlur.this.tintBitmap(sView.getImageBitmap(), position);
                    sView.setImageBitmap(sign, ActivityBlur.this.app24.isPad());
                    sView.invalidate();
                }
            }
        });

        typefaceButton.setOnClickListener(new TextShowClickListener(this, itemView, typeface_layout, firstMenu, up, isText));
        fillButton.setOnClickListener(new FillColorClickListener(this, itemView, up));
        strikeButton.setOnClickListener(new StrikeColorClickListener(this, itemView, up));

        // Deleting removes the view at once and refreshes the lock icon.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signatureContainer.removeView(itemView);
                setLockVisible(hasUnsavedChanges(), locked);
                if (itemView instanceof SignView) {
                    SignView sView = (SignView) itemView;
                    // 删除图片时把本地删除也记录下来
                    int type = sView.getSignType();
                    String sign_data = sView.getSignImage();
                    // For bitmap and image types the backing file is queued in tempFilePaths and
                    // deleted only when the user saves.
                    if (type == 0 || type == 1 || type == 3) {
                        String path = docDirPath + sign_data;
                        tempFilePaths.add(path);
                    }
                }
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemView instanceof StickerView) {
                    long currentTime = System.currentTimeMillis();
                    // The current time becomes the view's tag so textEditListener can find this
                    // sticker again; the tag is never 0, which the listener reserves for new text.
                    itemView.setTag(currentTime);
                    EntryEditDialog dialog = new EntryEditDialog.Builder(ActivityBlur.this)
                            .setWide(app24.isPad())
                            .setDateOptions(((StickerView) itemView).getdrawtype() == 2, currentTime, ((StickerView) itemView).getRealtext().toString())
                            .build();
                    dialog.show(textEditListener, MyApplication.whitetheme);
                }
            }
        });
        // Opens the color panel in place of the first menu: 300×126 dp for text, 300×64 dp for
        // signatures.
        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RelativeLayout.LayoutParams params;
                if (isText) {
                    text_color_layout.setVisibility(View.VISIBLE);
                    params = new RelativeLayout.LayoutParams(AdUtils.dpToPx(activity, 300),
                            AdUtils.dpToPx(activity, 126));
                } else {
                    draw_color_layout.setVisibility(View.VISIBLE);
                    params = new RelativeLayout.LayoutParams(AdUtils.dpToPx(activity, 300),
                            AdUtils.dpToPx(activity, 64));
                }
                firstMenu.setVisibility(View.GONE);
                // The size is always applied to the draw-color layout, whichever panel was opened.
                draw_color_layout.setLayoutParams(params);
                positionPopupForSign(draw_color_layout, itemView, up, isText);
            }
        });
        // Full window alpha comes back however the menu closes.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(ActivityBlur.this, 1);
            }
        });
    }

    /**
     * Moves the open popup to centre a 300 dp panel over the item. Below the item the offset is 0;
     * above it the offset is the item height plus the panel height (126 dp for text, 64 dp
     * otherwise) plus 10 dp. Example at density 3 for text on a 100 px item: -(100 + 378 + 30) =
     * -508.
     */
    private void positionPopupForSign(View view, View itemView, boolean up, boolean isText) {
        int window_height;
        window_height = -itemView.getHeight() - AdUtils.dpToPx(activity, 64) - AdUtils.dpToPx(activity, 10);
        int alert_height = -itemView.getHeight() - AdUtils.dpToPx(activity, 126) - AdUtils.dpToPx(activity, 10);
        if (!isText) {
            alert_height = window_height;
        }
        popupWindow.update(itemView, (itemView.getWidth() - AdUtils.dpToPx(activity, 300)) / 2,
                up ? 0 : alert_height, -1, -1);
    }

    /**
     * Same placement for a panel 80 dp high, used by the text-panel listeners. Example at density
     * 3 on a 100 px item: -(100 + 240 + 30) = -370 when above.
     */
    private void positionPopupForText(View view, View itemView, boolean up, boolean isText) {
        int window_height;
        window_height = -itemView.getHeight() - AdUtils.dpToPx(activity, 80) - AdUtils.dpToPx(activity, 10);
        int diff = (itemView.getWidth() - AdUtils.dpToPx(activity, 300)) / 2;
        popupWindow.update(itemView, diff, up ? 0 : window_height, -1, -1);
    }

    /**
     * Sets the window alpha and turns background dimming on for any value other than exactly 1.0,
     * and off for 1.0.
     */
    public static void setWindowAlpha(Activity mContext, float alpha) {
        WindowManager.LayoutParams params = mContext.getWindow().getAttributes();
        params.alpha = alpha;
        if (alpha == 1.0F) {
            mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        mContext.getWindow().setAttributes(params);
    }

    /**
     * Back does what the close button does and also dismisses an open menu; the handler's
     * onBackPressed after a save passes through here too.
     */
    private void registerBackCallback() {
        OnBackPressedCallback listener = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                if (isNewDoc) {
                    if (!Activity_EditPhoto.class.getSimpleName().equals(fromWhere)) {
                        SubscriptionManager2.getInstance().incrementAdCounter(ActivityBlur.this, ActivityBlur.this.userManager);
                    }
                }
                ActivityBlur.this.userManager.setFolderIdSelect(ActivityBlur.this.position);
                finish();
            }
        };
        this.getOnBackPressedDispatcher().addCallback(this, listener);
    }

    // 添加文字签名的处理
    EntryEditDialog.TextEditListener textEditListener = new EntryEditDialog.TextEditListener() {
        @Override
        public void onTextGet(String text, long tag, boolean typeface_checked) {
            // Tag 0 means new text: a type 2 sticker is added, with draw type 2 when the dialog's
            // typeface box was checked and 1 otherwise.
            if (tag == 0) {
                addTextSignature(text, typeface_checked ? 2 : 1, 2);
            } else {
                // Any other tag is the time stamp set by the edit button; if no view carries it
                // nothing happens.
                View tagView = signatureContainer.findViewWithTag(tag);
                if (tagView != null) {
                    if (tagView instanceof StickerView) {
                        CharSequence s = Html.fromHtml(text, 0);
                        if (s.length() > 0) {
                            ((SpannableStringBuilder) s).delete(s.length() - 1, s.length());
                        }
                        StickerView stick = (StickerView) tagView;
                        // The current pixel text size is read first and applied again after the
                        // text changes, so editing keeps the size.
                        float originaldefaultSize = stick.getTextSize();
                        stick.setRealtext(text);
                        stick.setText(s);
                        stick.setTextSizeWithUnit(TypedValue.COMPLEX_UNIT_PX, originaldefaultSize);
                        Log.v("mtest", "aaaaat" + originaldefaultSize);
                        // The sticker goes back to wrap-content at its current position. The
                        // margins are adjusted on the same params object afterwards, which still
                        // takes effect because the requested layout runs later and reads these
                        // fields.
                        RelativeLayout.LayoutParams lpNewSign = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                        lpNewSign.leftMargin = tagView.getLeft();
                        lpNewSign.topMargin = tagView.getTop();

                        tagView.setLayoutParams(lpNewSign);

                        Paint p = new Paint();
                        p.setTextSize(originaldefaultSize);

                        // Width estimate at the kept size with a default Paint, plus frame and
                        // inner padding on both sides.
                        float textWidth = p.measureText(s.toString()) + (framePadding * 2) + (innerPadding * 2);
                        float textWidth2 = textWidth;

                        float contentWidth;
                        Matrix mat = imageView.getImageViewMatrix();
                        float val[] = new float[9];
                        mat.getValues(val);
                        // Only the horizontal image offset is read; it is the gap between the
                        // container edge and the displayed image.
                        contentWidth = (int) val[2];
                        lpNewSign.leftMargin = tagView.getLeft();
                        lpNewSign.topMargin = tagView.getTop();
                        // The same horizontal limits as for new text: wider than the image snaps
                        // to the image edges less the frame, and a right-edge overflow is pulled
                        // left. Example: left 600, width 500, screen 1080, gap 40 give 1100 >
                        // 1040, so the left margin becomes 540.
                        if (textWidth2 > screenWidth5 - contentWidth * 2) {
                            lpNewSign.leftMargin = (int) contentWidth - framePadding;
                            lpNewSign.rightMargin = (int) contentWidth - framePadding;
                            if (lpNewSign.leftMargin < 0) {
                                lpNewSign.leftMargin = 0;
                            }
                            if (lpNewSign.rightMargin < 0) {
                                lpNewSign.rightMargin = 0;
                            }
                        } else {
                            if ((tagView.getLeft() + textWidth2) > screenWidth5 - contentWidth) {
                                lpNewSign.leftMargin = (int) (tagView.getLeft() - ((tagView.getLeft() + textWidth2) - screenWidth5 + contentWidth));
                                if (lpNewSign.leftMargin < 0) {
                                    lpNewSign.leftMargin = 0;
                                }
                            }
                        }
                        final View childfinal = tagView;
                        // After the new layout, the open menu is moved to follow the resized
                        // sticker and the sticker gets its new inner size.
                        tagView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                int height = 0;
                                // Centres a five-column, 50 dp-wide menu over the sticker.
                                int widthcenterdistance = (childfinal.getWidth() - AdUtils.dpToPx(activity, 50) * 5) / 2;

                                int[] location = new int[2];
                                childfinal.getLocationOnScreen(location);
                                // Near the top of the screen the menu goes below; otherwise above
                                // by the sticker height plus 40 dp and 10 dp.
                                if (location[1] < AdUtils.dpToPx(activity, 146)) {
                                    height = 0;
                                } else {
                                    height = -childfinal.getHeight() - AdUtils.dpToPx(activity, 40) - AdUtils.dpToPx(activity, 10);
                                }

                                childfinal.getViewTreeObserver().removeOnPreDrawListener(this);
                                popupWindow.update(childfinal, widthcenterdistance, height, -1, -1);
                                ((StickerView) childfinal).onResizeHook(childfinal.getHeight() - framePadding * 2, childfinal.getWidth() - framePadding * 2);
                                return false;
                            }
                        });
                    }
                }
            }
        }

    };

    /**
     * Recolors every visible pixel of a bitmap to drawColors[colorIndex] and keeps its alpha,
     * returning a new bitmap; a null bitmap gives null. colorIndex must lie within drawColors.
     */
    public Bitmap tintBitmap(Bitmap bitmap, int colorIndex) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Bitmap result = Bitmap.createBitmap(w, h, bitmap.getConfig());
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        ColorFilter filter = new PorterDuffColorFilter(drawColors[colorIndex], PorterDuff.Mode.SRC_IN);
        paint.setColorFilter(filter);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return result;
    }

    /**
     * Any touch starting on an item closes its menu and the magnifier.
     */
    @Override
    public void onActionDown() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (tipView != null) {
            tipView.removeFromParent();
        }
    }

    /**
     * With any child count other than one, every editable signature or sticker loses its edit
     * state.
     */
    @Override
    public void onEditRequested() {
        int childCount = signatureContainer.getChildCount();
        if (childCount != 1) {
            for (int i = 0; i < childCount; i++) {
                View child = signatureContainer.getChildAt(i);
                if (child instanceof SignView) {
                    SignView sView = (SignView) child;
                    if (sView.isEditable()) {
                        sView.setEditable(false);
                    }
                } else if (child instanceof StickerView) {
                    StickerView stick = (StickerView) child;
                    if (stick.isEditable()) {
                        stick.setEditable(false);
                    }
                }
            }
        }
    }

    /**
     * Starts a 400×400 magnifier at the touch point, built from the dragged view's bitmap and size
     * and attached inside the toolbar; onSignMoved moves it and onPressUp or onActionDown removes
     * it.
     */
    @Override
    public void onSignDragStart(float x, float y, float viewWidth, float viewHeight, Bitmap bitmap) {
        tipView = new MagnifierView.Builder(activity).setSize(400, 400).setPoint(x, y).setSource(viewWidth, viewHeight)
                .setContainer(toolbar).setBitmap(bitmap).setAnchor(imageView).build();
        tipView.attachToParent();
    }

    @Override
    public void onSignMoved(float x, float y) {
        if (tipView != null) {
            tipView.moveTo(x, y);
        }
    }

    /**
     * The first touch-down anywhere hides the start tip; every event is still passed on unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (tipText.getVisibility() == View.VISIBLE) {
                tipText.setVisibility(View.GONE);
            }
            return super.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    // Reached by the popup listeners beside this class (TextShowClickListener, TypefaceSelectListener ...).
    static Activity getActivity(ActivityBlur blur) { return blur.activity; }

    static ImageViewTouch getImageView(ActivityBlur blur) { return blur.imageView; }

    static int getScreenWidth(ActivityBlur blur) { return blur.screenWidth5; }

    static PopupWindow getPopupWindow(ActivityBlur blur) { return blur.popupWindow; }

    static void invokePositionPopupForText(ActivityBlur blur, View panel, View view, boolean up, boolean isText) { blur.positionPopupForText(panel, view, up, isText); }

    static void invokePositionPopupForSign(ActivityBlur blur, View panel, View view, boolean up, boolean isText) { blur.positionPopupForSign(panel, view, up, isText); }

    /**
     * Rebuilds the item menu from scratch for the given view, replacing any popup that is open.
     */
    static void invokeShowSignatureMenu(ActivityBlur blur, View view) { blur.showSignatureMenu(view); }
}
