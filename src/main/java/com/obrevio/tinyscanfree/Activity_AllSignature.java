/*
 * Places signatures, text and date stickers, stamps and photos over one scanned page and burns
 * them into the page files. onCreate loads the page bitmap and the stored SignatureDao list.
 * restoreSignatures waits for layout, reads the image matrix and rebuilds each item as a child of
 * signatureLayer. Tool clicks and activity results add new children centred on centerX and
 * centerY. saveSignatures runs on a worker thread and maps every child back to bitmap pixels
 * through the inverted image matrix. It rewrites the page JPEG, an existing .ocr_ copy and, for
 * docType 1, the PDF page, stores the list as JSON and reports through uiHandler.
 */
package com.obrevio.tinyscanfree;

import app.adapter.ShapeAdapter;
import app.adapter.SignatureAdapter;
import app.adapter.SignatureColorAdapter;
import app.adapter.SignatureColorAdapter2;
import app.adapter.SignaturePngAdapter;
import app.adapter.TypefaceAdapter2;
import app.ui.binding.ActivityPopupBinding;
import androidx.activity.OnBackPressedCallback;
import app.dialog.AlertBuilder;
import app.dialog.ToastBuilder;
import app.dialog.DialogClickListener;
import app.dialog2.EntryEditDialog;
import html.Html;
import app.listener.DeleteListener;
import app.listener.ItemClickListener;
import app.listener.ResultCallback;
import app.util.AdManager;
import app.util.AppPrefs;
import app.util.AppUtils;
import app.util.IconTinter;
import app.util.JsonUtils;
import app.util.Matrix3;
import app.util.ViewUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.cloud.Activity_NormalCloudIAP;
import com.obrevio.cloud.SubscriptionManager2;
import com.obrevio.data.CropBounds;
import com.obrevio.data.Page;
import com.obrevio.db.ScannerDBHelper;
import com.obrevio.entity.FooterDao;
import com.obrevio.entity.NumberingDao;
import com.obrevio.entity.PhotoItem;
import com.obrevio.entity.SignDao;
import com.obrevio.entity.SignItemType;
import com.obrevio.entity.SignatureDao;
import com.obrevio.entity.SignatureItem;
import com.obrevio.entity.SingleWaterMark;
import com.obrevio.entity.SyncImageState;
import com.obrevio.maintab.BaseActivity;
import com.obrevio.maintab.MainTabFragment;
import com.obrevio.utiltools.BitmapTools;
import com.obrevio.utiltools.PDFTools;
import com.obrevio.views.CropImageView;
import com.obrevio.views.MagnifierView;
import com.obrevio.views.SignView;
import com.obrevio.views.StickerView;
import com.google.common.reflect.TypeToken;
import com.lowagie.text.Image;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;

import eightbitlab.com.blurview.BlurView;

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
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bson.types.ObjectId;
import org.opencv.android.OpenCVLoader;

/**
 * Every placed SignView and StickerView reports presses, drags and moves back through the
 * SignViewListener methods near the end of the class. The back, add and export buttons share
 * onClick, which switches on their view ids.
 */
@SuppressLint("NewApi")
public class Activity_AllSignature extends BaseActivity implements SignView.SignViewListener, View.OnClickListener {

    // newest signature first
    static Comparator<SignatureItem> signComparator = new Comparator<SignatureItem>() {
        @Override
        public int compare(SignatureItem lhs, SignatureItem rhs) {
            // A positive difference means rhs was modified later, so returning 1 sorts rhs first.
            // Times lhs 100 and rhs 200 give 1; lhs 200 and rhs 100 give -1.
            if (rhs.getLastModifiedTime() - lhs.getLastModifiedTime() > 0) {
                return 1;
            }
            return -1;
        }
    };

    /**
     * Application object giving isPad, the bitmap memory cache, the status bar height and the
     * purchase-mode value read by onClick and onResume.
     */
    private MyApplication appState;
    /**
     * Self reference used wherever a Context is needed, including inside anonymous listeners and
     * the static helper classes.
     */
    private Activity activity;
    /**
     * Preferences file where uiHandler writes folder_id_select after a successful save.
     */
    private SharedPreferences prefs;
    Typeface typeface;
    /**
     * Adapter of the top tool strip; its selected index is kept equal to selectedTool after each
     * tool click and after doDelayedAction.
     */
    SignatureAdapter toolbarAdapter;
    /**
     * Page id from the pageID extra. It keys the stored sign list, the page record and the
     * _result.jpg and _thumb.jpg resource names written on save.
     */
    private String pageId;
    /**
     * From the docType extra. 1 means the page is decoded straight from pagePath with no watermark
     * or decoration pass, and only then does embedSignaturesInPdf write to a PDF.
     */
    private int docType;
    /**
     * Paths of signature image copies whose views were deleted from the page; saveAndCleanUp
     * removes these files.
     */
    private ArrayList<String> tempFiles;
    /**
     * Ends with a slash, so file names such as a stored sign image name are appended to it
     * directly.
     */
    private String docDirectory;
    private ScannerDBHelper dbHelper;
    /**
     * Crop bounds parsed from the document watermark value and passed to drawPageDecorations.
     */
    private CropBounds pdfDocument;
    private FooterDao footerInfo;
    private NumberingDao numberingInfo;
    /**
     * docDirectory plus pageName: the page JPEG that saveSignatures overwrites.
     */
    private String pagePath;
    private String docId;
    /**
     * Bitmap shown in imageView. For any docType other than 1 it already carries watermarks and
     * page decorations.
     */
    private Bitmap pageBitmap;
    private Page currentPage;
    /**
     * Page with watermarks but without decorations, built in onCreate and used as the base of the
     * saved page; it stays null for docType 1.
     */
    private Bitmap sourceBitmap;
    private String pageName;
    /**
     * Touch image view showing the page fitted to the screen. Its image matrix converts between
     * bitmap and screen pixels for restoring, placing and saving items.
     */
    private ImageViewTouch imageView;
    /**
     * User id used to query that user's saved signatures.
     */
    private String userKey;
    private PopupWindow menuPopup;
    /**
     * Folder of the signature library; each entry's image is <id>.png inside it.
     */
    private String signatureDirectory;
    /**
     * Library entries of type 0 or 1, shown in the bottom strip while toolMode is 1.
     */
    private ArrayList<SignatureItem> signatures;
    /**
     * Library entries of type 3, shown in the bottom strip while toolMode is 3.
     */
    private ArrayList<SignatureItem> imageSignatures;
    /**
     * From the jumptype extra; selects which tool doDelayedAction opens right after start.
     */
    private int jumpType;
    /**
     * Overlay holding every placed item. Child order is the drawing order on the saved page and
     * the order of the saved list.
     */
    private RelativeLayout signatureLayer;
    private int iconTint;
    /**
     * Edit menu of the selected item. Each showSignMenu call rebuilds it, and the text and size
     * listeners reposition it.
     */
    private PopupWindow signaturePopup;
    /**
     * Simple class name of the calling screen. It decides the navigation after a save and whether
     * leaving counts toward the ad counter.
     */
    private String fromWhere;
    DisplayMetrics screenMetrics;
    private int screenWidth;
    private ImageView editSignButton;
    private int screenHeight;
    /**
     * Zoomed preview shown while an item is dragged; it is removed on press up and on action down.
     */
    private MagnifierView magnifier;
    private RecyclerView toolRecycler;
    /**
     * From the position extra. It is stored as the selected folder on leave, and
     * embedSignaturesInPdf takes it as the zero-based PDF page index.
     */
    private int position;
    private RecyclerView signRecycler;
    private RelativeLayout signBar;
    /**
     * Single adapter of the bottom strip, pointed at signatures or imageSignatures by setItems as
     * toolMode changes.
     */
    private SignaturePngAdapter signAdapter;
    private RelativeLayout addSignButton;
    /**
     * Vertical point new items are centred on: either the last ACTION_DOWN on the page or the
     * default computed on a tool click.
     */
    private int centerY;
    private ImageView backButton;
    /**
     * Horizontal counterpart of centerY, set by the same touches and tool clicks.
     */
    private int centerX;
    private TextView exportText;
    private RelativeLayout exportButton;
    /**
     * Created on the first showProgress call and reused afterwards.
     */
    private ProgressDialog progressDialog;
    private AppPrefs userSettings;
    /**
     * Same application object as appState, used to hand a picked photo path to the detect screen.
     */
    private MyApplication appInstance;
    private RelativeLayout textToolBar;
    private RelativeLayout textToolContainer;
    private TextView textToolLabel;
    private RelativeLayout rootLayout;
    private TextView titleText;
    private RelativeLayout bottomBar;
    private ImageView tipImage;
    /**
     * Banner container. It is shown after the first banner load result and hidden for premium
     * users in onResume.
     */
    private FrameLayout adContainer;

    /**
     * Pen palette. Items store an index into it as their paint colour index, and index 0 is the
     * default for new items. tintBitmap indexes it directly, so colorIndex must lie in 0 to 7.
     */
    private int[] penColors = new int[]{
            Color.rgb(33, 33, 33),      //  Dark
            Color.rgb(255, 255, 255),   //  White
            Color.rgb(255, 59, 48),     //  Red
            Color.rgb(245, 149, 0),     //  Orange
            Color.rgb(252, 204, 0),     //  Yellow
            Color.rgb(52, 199, 89),     //  Green
            Color.rgb(0, 199, 190),     //  Teal
            Color.rgb(0, 122, 255)};     //  Blue

    /**
     * Sticker background palette. Index 0 is fully transparent, and a sticker whose draw colour
     * equals it is saved without a background colour.
     */
    private int[] fillColors = new int[]{
            Color.argb(0, 0, 0, 0), //  Transparent
            Color.rgb(33, 33, 33),      //  Dark
            Color.rgb(255, 59, 48),     //  Red
            Color.rgb(245, 149, 0),     //  Orange
            Color.rgb(252, 204, 0),     //  Yellow
            Color.rgb(52, 199, 89),     //  Green
            Color.rgb(0, 199, 190),     //  Teal
            Color.rgb(0, 122, 255),     //  Blue
            Color.rgb(175, 82, 222)};    //  Purple

    /**
     * Sticker text palette, chosen from the text colour row of the menu; new stickers use index 1.
     */
    private int[] textColors = new int[]{
            Color.rgb(255, 255, 255),   //  White
            Color.rgb(33, 33, 33),      //  Dark
            Color.rgb(255, 59, 48),     //  Red
            Color.rgb(245, 149, 0),     //  Orange
            Color.rgb(252, 204, 0),     //  Yellow
            Color.rgb(52, 199, 89),     //  Green
            Color.rgb(0, 199, 190),     //  Teal
            Color.rgb(0, 122, 255),     //  Blue
            Color.rgb(175, 82, 222)};    //  Purple

    /**
     * 1 while the hand signature library is active, 3 while the image library is active.
     * addSignatureFromPath uses toolMode - 1 as the sign type.
     */
    private int toolMode = 1;
    /**
     * Library mode used on the previous add. A difference from toolMode tells openSignatureEditor
     * and addSignatureFromPath that the strip switched lists.
     */
    private int lastToolMode = 1;

    float density = 20f;
    /**
     * Set in onCreate to half the intrinsic width of a drawable. A 48 px drawable gives 24 px here
     * and 12 px for innerPaddingPx.
     */
    int paddingPx = 0;   ///边框的padding
    /**
     * Replaced in onCreate by 10 dp in pixels.
     */
    int minMarginPx = 30;  ///边距
    /**
     * Replaced in onCreate by 80 dp in pixels.
     */
    int maxWidthPx = 200; ///最大的长度
    /**
     * Half of paddingPx once onCreate runs. It is added on both sides of sticker text when its
     * width is measured.
     */
    int innerPaddingPx = 0; ///文本自带的内padding
    /** Text size of the sticker being resized, in px (the popup listeners beside this class). */
    float textSize = 20f;

    /**
     * When true, saving with counted items sends message 1 to open the purchase page instead of
     * writing. While items exist, the tip image is shown.
     */
    private boolean showAd = false;
    /**
     * Index of the highlighted tool in the top strip; -1 until a tool is chosen.
     */
    private int selectedTool = -1;
    /**
     * From the isNewDoc extra. It is forwarded to the edit photo screen and used for ad counting
     * on leave.
     */
    private boolean isNewDoc = false;
    /**
     * Items stored on the page, read in onCreate for any docType other than 1 and rebuilt by
     * restoreSignatures.
     */
    private ArrayList<SignatureDao> savedMatrixSigns = null;
    /**
     * Image matrix captured when stored items were restored. relayoutSignatures scales items by
     * the change from these values.
     */
    private float[] imageMatrixValues = null;
    /**
     * Lets the banner callback relayout items and show the banner only once.
     */
    private boolean canShowMore = true;
    /**
     * Zero-based position of this page; together with pageSum it is passed to drawPageDecorations
     * for page numbering.
     */
    private int pageIndex = 0;
    private int pageSum = 0;

    /**
     * Receives text confirmed in the entry dialog. A non-zero viewTag names an existing sticker to
     * update; zero creates a new sticker.
     */
    EntryEditDialog.OnEntryConfirmListener colorPickerCallback = new EntryEditDialog.OnEntryConfirmListener() {
        @Override
        public void onConfirm(String text, long viewTag, boolean isDate) {
            // The edit menu tags a sticker with the current time in milliseconds before opening
            // the dialog, so findViewWithTag finds that same sticker here.
            if (viewTag != 0) {
                View view = signatureLayer.findViewWithTag(viewTag);
                if (view != null && view instanceof StickerView) {
                    // The raw HTML is kept as realtext for later editing, while the parsed text
                    // minus its last character is displayed. The cast relies on fromHtml returning
                    // a SpannableStringBuilder.
                    CharSequence spannedText = Html.fromHtml(text, 0);
                    if (spannedText.length() > 0) {
                        ((SpannableStringBuilder) spannedText).delete(spannedText.length() - 1, spannedText.length());
                    }
                    StickerView textSticker = (StickerView) view;
                    // The current pixel size is read before setText and reapplied after it, so
                    // replacing the text keeps the sticker's size.
                    float cursize = textSticker.getTextSize();
                    textSticker.setRealtext(text);
                    textSticker.setText(spannedText);
                    textSticker.setTextSizeWithUnit(TypedValue.COMPLEX_UNIT_PX, cursize);
                    Log.v("mtest", "aaaaat" + cursize);
                    // Fresh wrap-content params starting at the sticker's current left and top let
                    // its width follow the new text.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);

                    layoutParams.leftMargin = view.getLeft();
                    layoutParams.topMargin = view.getTop();
                    view.setLayoutParams(layoutParams);

                    Paint textPaint = new Paint();
                    textPaint.setTextSize(cursize);
                    // Text width at the current size plus frame and inner padding on both sides,
                    // compared below with the page width.
                    float textWidth = textPaint.measureText(spannedText.toString()) + paddingPx * 2 + innerPaddingPx * 2;

                    Matrix imgmatrix = imageView.getImageViewMatrix();
                    float[] matr = new float[9];
                    imgmatrix.getValues(matr);
                    // Horizontal translation of the image matrix, which is the page's left edge on
                    // screen; the page is taken to span screenWidth - 2 * offx.
                    int offx = (int) matr[2];

                    layoutParams.leftMargin = view.getLeft();
                    layoutParams.topMargin = view.getTop();

                    // Text wider than the page gets both margins set to offx - paddingPx, floored
                    // at 0. With screenWidth 1080 and offx 40 the page holds 1000 px, so an 1100
                    // px text gets margins of 40 - paddingPx.
                    if (textWidth > screenWidth - 2 * offx) {
                        layoutParams.leftMargin = offx - paddingPx;
                        layoutParams.rightMargin = offx - paddingPx;
                        if (layoutParams.leftMargin < 0)
                            layoutParams.leftMargin = 0;
                        if (layoutParams.rightMargin < 0)
                            layoutParams.rightMargin = 0;
                    } else {

                        // Text that would pass the page's right edge is shifted left by the
                        // overflow, floored at 0. Left 700, width 400, screenWidth 1080 and offx
                        // 40 give an overflow of 700 + 400 - 1040 = 60, so the new left is 640.
                        if (view.getLeft() + textWidth > screenWidth - offx) {
                            int newleft = (int) (view.getLeft() - (view.getLeft() + textWidth - screenWidth + offx));
                            layoutParams.leftMargin = newleft;

                            if (layoutParams.leftMargin < 0) { ///左边出去了
                                layoutParams.leftMargin = 0;
                            }
                        }
                    }

                    ViewTreeObserver vto = view.getViewTreeObserver();

                    // Runs once after the new size is measured. It moves the popup and passes the
                    // inner size to onResizeHook, then returns false to skip this frame's draw.
                    vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                        @Override
                        public boolean onPreDraw() {

                            int x;
                            // Places the popup above the sticker by its height plus 50 dp, and
                            // centres a popup that is five 50 dp cells wide.
                            int y = -view.getHeight() - AppUtils.dpToPx(activity, 40) - AppUtils.dpToPx(activity, 10);
                            x = (view.getWidth() - AppUtils.dpToPx(activity, 50) * 5) / 2;

                            int[] location = new int[2];
                            view.getLocationOnScreen(location);
                            int more = AppUtils.dpToPx(activity, 146);
                            // Within 146 dp of the screen top there is no room above, so y 0 keeps
                            // the popup directly below the sticker.
                            if (location[1] < more) {
                                y = 0;
                            }
                            // Removed before the update, so later frames draw normally and the
                            // listener runs only once.
                            view.getViewTreeObserver().removeOnPreDrawListener(this);
                            signaturePopup.update(view, x, y, -1, -1);

                            ((StickerView) view).onResizeHook(view.getHeight() - paddingPx * 2, view.getWidth() - paddingPx * 2);

                            return false;
                        }

                    });
                }
            } else {
                // A new sticker uses draw type 2 for a date and 1 for plain text.
                createTextSticker(text, isDate ? 2 : 1, SignItemType.TEXT.code);
            }
        }
    };

    /**
     * Sixteen resource ids indexed by the stamp picker position. Only indices up to 7 are decoded
     * and tinted as bitmaps; SignView draws higher positions itself.
     */
    private int[] stampResIds = {2131820553, 2131820561, 2131820562, 2131820563, 2131820564, 2131820565,
            2131820566, 2131820567, 2131820568, 2131820554, 2131820555, 2131820556, 2131820557, 2131820558,
            2131820559, 2131820560};

    /**
     * Main-thread handler for the save thread. what 0 means the page was written; what 1 means
     * counted items need a purchase, with the item type in obj.
     */
    Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                dismissLoading();
                setResult(RESULT_OK);
                // Coming from MainTabFragment, the selection is rewritten as position + 1 and the
                // edit photo screen opens for the document. Either way, onBackPressed then runs
                // the registered back callback, which finishes this screen.
                prefs.edit().putInt("folder_id_select", position).commit();
                if (MainTabFragment.class.getSimpleName().equals(fromWhere)) {
                    prefs.edit().putInt("folder_id_select", position + 1).commit();
                    userSettings.setOpenCamera(false);
                    Intent intent = new Intent(Activity_AllSignature.this, Activity_EditPhoto.class);
                    intent.putExtra("doc_id", docId);
                    intent.putExtra("isNewDoc", isNewDoc);
                    appState.setAdd(false);
                    startActivity(intent);
                }
                onBackPressed();
            } else if (msg.what == 1) {
                dismissLoading();
                // Type 2 maps to the text source, 3 to image, 4 to date and 5 to stamp; any other
                // type keeps the normal source. The purchase page opens with type 7.
                int signType = (Integer) msg.obj;
                String source = Activity_NormalCloudIAP.normalSource;
                if (signType == 2) {
                    source = Activity_NormalCloudIAP.textSource;
                } else if (signType == 3) {
                    source = Activity_NormalCloudIAP.imageSource;
                } else if (signType == 4) {
                    source = Activity_NormalCloudIAP.dateSource;
                } else if (signType == 5) {
                    source = Activity_NormalCloudIAP.stampSource;
                }
                openPurchasePage(7, signType, source);
            }
            super.handleMessage(msg);
        }
    };

    // orders photos by the three characters before the file extension
    Comparator<PhotoItem> photoComparator = new Comparator<PhotoItem>() {
        @Override
        public int compare(PhotoItem lhs, PhotoItem rhs) {
            // Compares the three characters just before a four-character extension, so
            // ".../page_012.jpg" sorts by "012". Each path must be at least seven characters long.
            return lhs.getPath().substring(lhs.getPath().length() - 7, lhs.getPath().length() - 4)
                    .compareTo(rhs.getPath().substring(rhs.getPath().length() - 7, rhs.getPath().length() - 4));
        }
    };

    /**
     * Draws the view's content at its laid-out width and height into an ARGB_8888 bitmap, then
     * scales it by scale. The view's own scale and rotation properties are not part of this
     * drawing, which is why callers multiply by getScaleX separately.
     */
    public static Bitmap captureScaledView(View view, float scale) {
        // Clearing focus first keeps focus highlights out of the captured image.
        view.clearFocus();
        Bitmap bitmap = Bitmap.createBitmap(
                view.getWidth(),
                view.getHeight(),
                Bitmap.Config.ARGB_8888
        );
        if (bitmap != null) {
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
            canvas.setBitmap(null);
        }
        return BitmapTools.scaleBitmapBy(bitmap, scale);
    }

    /**
     * Adds a self-drawn shape for stamp picker position 0 or 15. isEntry chooses the 112 x 63 dp
     * variant stored as sign image "15"; otherwise a 112 dp square stored as "0" is added.
     */
    private void addIconSignature(boolean isEntry) {
        SignView signView = new SignView(activity);
        signView.setSignType(SignItemType.ICON.code);

        signView.setonActionDown(this);
        signView.setControlLocation(2);
        signView.setEditable(true);

        signView.setFrameColor(getResources().getColor(2131100962));
        signView.setdrawtype(3);

        signView.setCenterPoint(new PointF(centerX, centerY));
        signView.setDrawcolor(penColors[0]);
        signView.setPaintcolorindex(0); ///颜色是123中的index 0代表是中间这个颜色
        signView.setIsselfdraw(true);///是自己画的bitmap并不是经过旋转缩放的图
        int width = AppUtils.dpToPx(activity, 112);
        int height = AppUtils.dpToPx(activity, 112);
        if (isEntry) {
            height = AppUtils.dpToPx(activity, 63);
            signView.setSignImage("15");
        } else {
            signView.setSignImage("0");
        }

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                width, height);

        // The top-left corner is centred on the last touch point, then kept inside the screen
        // width and the image view height. centerX 50 with a 336 px width gives 50 - 168 = -118,
        // which is clamped to 0.
        int x = (centerX - (width) / 2);
        int ty = (centerY - (height) / 2);

        if (x < 0) {
            x = 0;
        } else if (x > screenWidth - width) {
            x = screenWidth - width;
        }
        if (ty < 0) {
            ty = 0;
        }

        // This clamp runs after the floor at 0, so the item's bottom never passes the image view's
        // bottom.
        if (ty > imageView.getHeight() - height) {
            ty = imageView.getHeight() - height;
        }

        layoutParams.leftMargin = x;
        layoutParams.topMargin = ty;
        signView.setLayoutParams(layoutParams);

        signatureLayer.addView(signView);

        setTipVisible(true, showAd);

        // The view is redrawn again one second later on the main thread, after it has been laid
        // out.
        Thread refreshThread2 = new Thread(new DelayedRefreshSecond(Activity_AllSignature.this, signView));
        refreshThread2.start();
    }

    /**
     * Waits one second, then invalidates the view on the main thread. The activity is held weakly
     * and skipped once it is finishing or destroyed.
     */
    private static class DelayedRefreshSecond implements Runnable {

        private final WeakReference<Activity_AllSignature> activityRef;
        private final SignView signView;

        DelayedRefreshSecond(Activity_AllSignature activity, SignView signView) {
            this.activityRef = new WeakReference<>(activity);
            this.signView = signView;
        }

        @Override
        public void run() {
            try {
                // Runs on its own thread, so the sleep does not block the UI. Any exception, an
                // interrupt included, only prints a stack trace.
                Thread.sleep(1000);

                Activity_AllSignature activity = activityRef.get();

                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    activity.runOnUiThread(() -> signView.invalidate());
                } else {
                    Log.e("mytest", "Activity is null or finishing");
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Same as DelayedRefreshSecond but with a 100 ms wait; it runs after a photo signature is
     * added.
     */
    private static class DelayedRefreshFirst implements Runnable {
        private final WeakReference<Activity_AllSignature> activityRef;
        private final SignView signView;

        DelayedRefreshFirst(Activity_AllSignature activity, SignView signView) {
            this.activityRef = new WeakReference<>(activity);
            this.signView = signView;
        }

        @Override
        public void run() {
            try {
                Thread.sleep(100);

                Activity_AllSignature activity = activityRef.get();

                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    activity.runOnUiThread(() -> signView.invalidate());
                } else {
                    Log.e("mytest", "Activity is null or finishing");
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Adds a stamp from the picker. Its position is stored as the sign image string, so
     * drawSignatures can parse it back as the stamp index when the page is reopened.
     */
    private void addStampSignature(int position) {
        SignView signView = new SignView(activity);
        signView.setSignType(SignItemType.ICON.code);
        signView.setonActionDown(this);
        signView.setControlLocation(2);
        signView.setCenterPoint(new PointF(centerX, centerY));
        // SignView draws positions above 7 itself. Lower positions load the resource bitmap, tint
        // it with pen colour 0 and cap the scale through limitScale.
        if (position > 7) {
            signView.setIsselfdraw(true);///是自己画的bitmap并不是经过旋转缩放的图
        } else {
            signView.limitScale();
            signView.setFittedBitmap(tintBitmap(AppUtils.decodeResourceBitmap(this, stampResIds[position]), 0), appState.isPad());
        }

        signView.setPaintcolorindex(0); ///颜色是123中的index 0代表是中间这个颜色
        signView.setDrawcolor(penColors[0]);
        signView.setEditable(true);
        signView.setFrameColor(getResources().getColor(2131100962));
        signView.setSignImage("" + position);

        int width;
        int height;

        // Size per stamp position in dp, converted to pixels: 9 gives 120 x 60, 12 and 13 give 60
        // x 60, and any position not listed gives 80 x 80.
        if (position == 8) {
            width = AppUtils.dpToPx(activity, 100);
            height = AppUtils.dpToPx(activity, 60);
        } else if (position == 9) {
            width = AppUtils.dpToPx(activity, 120);
            height = AppUtils.dpToPx(activity, 60);
        } else if (position == 11) {
            width = AppUtils.dpToPx(activity, 110);
            height = AppUtils.dpToPx(activity, 80);
        } else if (position == 12 || position == 13) {
            width = AppUtils.dpToPx(activity, 60);
            height = AppUtils.dpToPx(activity, 60);
        } else if (position == 15) {
            width = AppUtils.dpToPx(activity, 100);
            height = AppUtils.dpToPx(activity, 100);
        } else {
            width = AppUtils.dpToPx(activity, 80);
            height = AppUtils.dpToPx(activity, 80);
        }

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                width, height);

        // Centred and clamped the same way as in addIconSignature.
        int x = (centerX - (width) / 2);
        int ty = (centerY - (height) / 2);

        if (x < 0) {
            x = 0;
        } else if (x > screenWidth - width) {
            x = screenWidth - width;
        }
        if (ty < 0) {
            ty = 0;
        }

        if (ty > imageView.getHeight() - height) {
            ty = imageView.getHeight() - height;
        }

        layoutParams.leftMargin = x;
        layoutParams.topMargin = ty;
        signView.setLayoutParams(layoutParams);

        signatureLayer.addView(signView);

        setTipVisible(true, showAd);

        Thread refreshThread = new Thread(new DelayedRefreshThird(Activity_AllSignature.this, signView));
        refreshThread.start();
    }

    /**
     * One-second delayed redraw of a new stamp, with the same weak-reference and lifecycle checks
     * as DelayedRefreshSecond.
     */
    private static class DelayedRefreshThird implements Runnable {
        private final WeakReference<Activity_AllSignature> activityRef;
        private final SignView signView;

        DelayedRefreshThird(Activity_AllSignature activity, SignView signView) {
            this.activityRef = new WeakReference<>(activity);
            this.signView = signView;
        }

        @Override
        public void run() {
            try {
                Thread.sleep(1000);

                Activity_AllSignature activity = activityRef.get();

                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    activity.runOnUiThread(() -> signView.invalidate());
                } else {
                    Log.e("mytest", "Activity is null or finishing");
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Adds a photo as an image item. The file is first copied into docDirectory under a fresh
     * ObjectId name, so the page owns its copy and the stored sign image is only that file name.
     */
    private void addPhotoSignature(String path1) {

        File sourceFile = new File(path1);
        String newName = ObjectId.get()
                .toString();
        File dest = new File(docDirectory + newName + ".png");
        Log.e("copy image", dest.getPath() + " ");

        try {
            // A failed copy throws into the catch below, so no view is added for it.
            copyFile(sourceFile, dest);
            String tarpath = dest.getPath();

            SignView signView = new SignView(activity);
            signView.setSignType(SignItemType.IMAGE.code);///签名类型是图片
            signView.setonActionDown(this);
            signView.setControlLocation(2);

            Bitmap photo = BitmapFactory.decodeFile(tarpath);

            signView.setCenterPoint(new PointF(centerX, centerY));
            signView.setSignImage(newName + ".png");

            // The decoded copy is handed to SignView to fit, and the item is placed around the
            // current centre point.
            signView.setFittedBitmap(photo, appState.isPad());

            signView.setEditable(true);

            signView.setFrameColor(getResources().getColor(2131100962));
            // Draw type 7 marks a photo; showSignMenu hides the colour button for it.
            signView.setdrawtype(7);
            signView.invalidate();

            signatureLayer.addView(signView);

            setTipVisible(true, showAd);

            // Redraws 100 ms later, so the view picks up its final layout.
            Thread refreshThread1 = new Thread(new DelayedRefreshFirst(Activity_AllSignature.this, signView));
            refreshThread1.start();

        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Adds a text or date sticker centred on centerX and centerY. drawType 1 is text and 2 is a
     * date; signType is the SignItemType code stored with it.
     */
    private void createTextSticker(String content, int drawType, int signType) {
        StickerView textSticker = new StickerView(activity);
        textSticker.setSignType(signType);
        textSticker.setonActionDown(this);
        textSticker.setControlLocation(2);
        textSticker.setEditable(true);

        textSticker.setFrameColor(getResources().getColor(2131100962));
        textSticker.setdrawtype(drawType);

        textSticker.setCenterPoint(new PointF(centerX, centerY));
        // Defaults are text colour textColors[1], the transparent background fillColors[0] and
        // typeface index 5. Index 5 matches the Roboto-Medium face loaded in onCreate and the one
        // restored for index 5.
        textSticker.setStrikecolor(textColors[1]);
        textSticker.setDrawcolor(fillColors[0]);
        textSticker.setIsselfdraw(true);///是自己画的bitmap并不是经过旋转缩放的图
        textSticker.setPaintcolorindex(0); ///颜色是123中的index 0代表是中间这个颜色
        textSticker.setPaintbackcolorindex(0);
        textSticker.setTypefaceindex(5);
        textSticker.setRealtext(content);
        textSticker.setTypeface(typeface);
        CharSequence spannedText = Html.fromHtml(content, 0);
        if (spannedText.length() > 0) {
            ((SpannableStringBuilder) spannedText).delete(spannedText.length() - 1, spannedText.length());
        }
        textSticker.setText(spannedText);
        textSticker.setTextColor(textColors[1]);
        textSticker.setTextSize(18);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        Paint textPaint = new Paint();
        // The width estimate uses a 24 dp paint size, not the sticker's own text size.
        textPaint.setTextSize(AppUtils.dpToPx(activity, 24));
        float textWidth = textPaint.measureText(spannedText.toString()) + paddingPx * 2 + innerPaddingPx * 2;

        Matrix imgmatrix = imageView.getImageViewMatrix();
        float[] matr = new float[9];
        imgmatrix.getValues(matr);
        // Left and top translation of the image matrix, which are the page's offsets on screen.
        float x = (int) matr[2];
        float y = (int) matr[5];
        boolean isbigter = false;
        // Tells the sticker the available height: the image view height plus the frame padding.
        textSticker.setrootheight(imageView.getHeight() + paddingPx);
        Log.v("mtest", "aaaaaasss" + x + "  " + y + "  " + imageView.getWidth() + "  " + imageView.getHeight());
        // Starts with the left margin at the centre point; the rules below move it only when the
        // text does not fit.
        layoutParams.leftMargin = centerX;
        layoutParams.topMargin = centerY;
        // Text wider than the page gets both margins set to x - paddingPx, floored at 0. isbigter
        // then keeps that left margin for the pre-draw step.
        if (textWidth > screenWidth - 2 * x) {
            layoutParams.leftMargin = (int) x - paddingPx;
            layoutParams.rightMargin = (int) x - paddingPx;
            if (layoutParams.leftMargin < 0)
                layoutParams.leftMargin = 0;
            if (layoutParams.rightMargin < 0)
                layoutParams.rightMargin = 0;
            isbigter = true;
        } else {

            // Text past the right edge moves its left margin back by the overflow. With centerX
            // 700, textWidth 400, screenWidth 1080 and x 40, the overflow is 60 and the margin
            // becomes 640.
            if (centerX + textWidth > screenWidth - x) {
                int newleft = (int) (centerX - (centerX + textWidth - screenWidth + x));
                layoutParams.leftMargin = newleft;
                isbigter = true;
                Log.v("mtest", "aaaaaaasss" + layoutParams.leftMargin + "  " + centerX + "  " + textWidth);
                if (layoutParams.leftMargin < 0) { ///左边出去了
                    layoutParams.leftMargin = 0;
                }
                // If a left edge centred on centerX would not lie right of the shifted margin,
                // centring is used after all. In the example, 700 - 200 = 500 is not above 640, so
                // isbigter turns false.
                if (!(centerX - textWidth / 2 > layoutParams.leftMargin)) {
                    isbigter = false;
                }
            }
        }

        textSticker.setPadding(paddingPx + innerPaddingPx, paddingPx, paddingPx + innerPaddingPx, paddingPx);
        textSticker.setLayoutParams(layoutParams);

        signatureLayer.addView(textSticker);
        textSticker.invalidate();

        setTipVisible(true, showAd);
        // Effectively final copies for the anonymous listener below.
        boolean finalIsbigter = isbigter;
        float offsetX = x;
        ViewTreeObserver vto = textSticker.getViewTreeObserver();

        // After measurement, reports the inner size to onResizeHook, then sets the final left.
        // That left is either centred on centerX but not left of the page offset, or the margin
        // fixed above. The top is centred on centerY and floored at 0.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                textSticker.onResizeHook(textSticker.getHeight() - paddingPx * 2, textSticker.getWidth() - paddingPx * 2);

                int left;
                if (!finalIsbigter) {
                    left = centerX - textSticker.getWidth() / 2;
                    if (left < offsetX)
                        left = (int) offsetX;
                } else {
                    left = layoutParams.leftMargin;
                }

                int top = centerY - textSticker.getHeight() / 2;
                if (top < 0)
                    top = 0;

                layoutParams.leftMargin = left;
                layoutParams.topMargin = top;
                textSticker.setPadding(paddingPx + innerPaddingPx, paddingPx, paddingPx + innerPaddingPx, paddingPx);
                textSticker.setLayoutParams(layoutParams);
                // Removed after one pass and false returned, so the frame drawn at the provisional
                // position is skipped.
                textSticker.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }

        });
        // One second later the new sticker is shown as selected.
        Thread refreshThread3 = new Thread(new DelayedStickerRefresh(Activity_AllSignature.this, textSticker));
        refreshThread3.start();
    }

    /**
     * After one second, marks the sticker selected and redraws it on the main thread, unless the
     * weakly held activity is finishing or gone.
     */
    private static class DelayedStickerRefresh implements Runnable {

        private final WeakReference<Activity_AllSignature> activityRef;
        private final StickerView stickerSticker;

        DelayedStickerRefresh(Activity_AllSignature activity, StickerView stickerSticker) {
            this.activityRef = new WeakReference<>(activity);
            this.stickerSticker = stickerSticker;
        }

        @Override
        public void run() {
            try {
                Thread.sleep(1000);

                Activity_AllSignature activity = activityRef.get();

                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    activity.runOnUiThread(() -> {
                        stickerSticker.setSelected(true);
                        stickerSticker.invalidate();
                    });
                } else {
                    Log.e("mytest", "Activity is null or finishing");
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Defers rebuilding until imageView is laid out, because only then does the fitted image
     * matrix hold its final scale and offsets.
     */
    private void restoreSignatures(ArrayList<SignatureDao> sign) {
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        Matrix matrix = imageView.getImageViewMatrix();
                        float[] matrixValues = new float[9];
                        matrix.getValues(matrixValues);
                        // Kept so relayoutSignatures can later scale items by the change from this
                        // matrix.
                        imageMatrixValues = matrixValues;

                        // Offsets are truncated to whole pixels. Matrix entry 0, the horizontal
                        // scale, is used as the single scale for both axes.
                        float offx = (int) matrixValues[2];
                        float offy = (int) matrixValues[5];
                        float rate = matrixValues[0];
                        // Removed at once, so items are drawn only on the first layout pass.
                        imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        drawSignatures(sign, rate, offx, offy);
                    }
                });
    }

    /**
     * Reads the user's signature rows. Types 0 and 1 go into signatures and type 3 into
     * imageSignatures, each with its image at signatureDirectory/<id>.png; rows of other types are
     * left out.
     */
    private void loadSignatureLibrary() {

        ArrayList<SignatureItem> signs = new ArrayList<>();
        ArrayList<SignatureItem> imagesign = new ArrayList<>();
        List<SignDao> list = dbHelper.getSigns(userKey);
        for (SignDao dao : list) {
            int type = dao.getType();
            long time = dao.getCreate_time();
            String id = dao.get_id();
            if ((type == 0 || type == 1)) {
                SignatureItem item = new SignatureItem();
                item.setSignId(id);
                item.setImagePath(signatureDirectory + id + ".png");
                item.setCheck(false);
                item.setLastModifiedTime(time);
                signs.add(item);
            } else if (type == 3) {
                SignatureItem item = new SignatureItem();
                item.setSignId(id);
                item.setImagePath(signatureDirectory + id + ".png");
                item.setCheck(false);
                item.setLastModifiedTime(time);
                imagesign.add(item);
            }
        }

        // The lists are cleared and refilled rather than replaced, because the adapter keeps a
        // reference to them.
        signatures.clear();
        signatures.addAll((ArrayList<SignatureItem>) signs.clone());
        imageSignatures.clear();
        imageSignatures.addAll((ArrayList<SignatureItem>) imagesign.clone());

        // The first call builds the strip adapter on the hand list and wires clicks, long clicks
        // and deletes. Later calls only point it at the list of the current mode.
        if (signAdapter == null) {
            signAdapter = new SignaturePngAdapter(this, signatures, MyApplication.whitetheme);

            signRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            signRecycler.setAdapter(signAdapter);

            signAdapter.setOnItemClickListener(new SignaturePngAdapter.OnItemActionListener() {
                @Override
                public void onItemClick(int position, View view) {
                    deselectAll();
                    onActionDown();
                    if (toolMode == 1) {
                        addSignatureFromPath(signatures.get(position).getImagePath(), 1);
                    } else {
                        addPhotoSignature(imageSignatures.get(position).getImagePath());
                    }

                    if (signAdapter.isDeleteMode()) {
                        signAdapter.setDeleteMode(false);
                        signAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onItemLongClick(int position, View view) {
                    // A long press toggles delete mode and swaps the edit button's icon between
                    // two drawables.
                    if (signAdapter.isDeleteMode()) {
                        signAdapter.setDeleteMode(false);
                        editSignButton.setImageResource(2131231920);
                    } else {
                        signAdapter.setDeleteMode(true);
                        editSignButton.setImageResource(2131231921);
                    }
                    signAdapter.notifyDataSetChanged();
                }
            });

            signAdapter.setDeleteListener(new DeleteListener() {
                @Override
                public void onDelete(int position) {
                    // Asks for confirmation; the negative button runs the deletion.
                    new AlertBuilder(activity).setMessage(2131886246)
                            .setPositiveButton(2131886371, null)
                            .setNegativeButton(2131886570, 1, new DialogClickListener() {
                                @Override
                                public void onClick(Dialog dialog) {
                                    dialog.dismiss();
                                    onActionDown();
                                    String signId;
                                    String signPath;
                                    // Reads the entry from the list of the current mode. It then
                                    // marks the database row deleted, deletes the image file if
                                    // present and removes the entry so the strip refreshes.
                                    if (toolMode == 1) {
                                        signId = signatures.get(position).getSignId();
                                        signPath = signatures.get(position).getImagePath();
                                    } else {
                                        signId = imageSignatures.get(position).getSignId();
                                        signPath = imageSignatures.get(position).getImagePath();
                                    }
                                    dbHelper.markSignDeleted(signId);
                                    File file = new File(signPath);
                                    if (file.exists()) {
                                        file.delete();
                                    }

                                    if (toolMode == 1) {
                                        signatures.remove(position);

                                        if (signAdapter != null) {
                                            signAdapter.setItems(signatures);
                                        }
                                        return;
                                    }
                                    imageSignatures.remove(position);
                                    if (signAdapter != null) {
                                        signAdapter.setItems(imageSignatures);
                                    }
                                    setTipVisible(hasActiveSignatures(), showAd);
                                }
                            }).show();
                }
            });
        } else {
            if (toolMode == 1) {
                signAdapter.setItems(signatures);
            } else {
                signAdapter.setItems(imageSignatures);
            }
        }

    }

    /**
     * The tip image shows only when items exist and ads are on; any other combination hides it.
     */
    private void setTipVisible(boolean hasSignatures, boolean isAdVisible) {
        if (hasSignatures && isAdVisible) {
            tipImage.setVisibility(View.VISIBLE);
        } else {
            tipImage.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a progress dialog, then on a worker thread either asks for a purchase or renders the
     * page and stores its items. The result reaches the main thread through uiHandler.
     */
    private void saveSignatures() {
        showProgress("", activity.getResources().getString(2131887738));
        new Thread(new Runnable() {
            @Override
            public void run() {

                // First pass: turns off every item's edit frame so it is not captured, and counts
                // items not reported in edit mode. SignViews of type 0 or below are not counted,
                // and signType ends as the type of the last counted item.
                int signatureCount = signatureLayer.getChildCount();
                if (signatureCount > 0) {
                    boolean hasSignatures = false;
                    int signType = -1;
                    for (int i = 0; i < signatureCount; i++) {
                        View view = signatureLayer.getChildAt(i);
                        if (view instanceof SignView) {
                            ((SignView) view).setEditable(false);
                            if (((SignView) view).isEditMode() || ((SignView) view).getSignType() <= 0) {
                                continue;
                            }
                            signType = ((SignView) view).getSignType();
                        } else if (view instanceof StickerView) {
                            ((StickerView) view).setEditable(false);
                            if (((StickerView) view).isEdit()) {
                                continue;
                            }
                            signType = ((StickerView) view).getSignType();
                        } else if (view instanceof CropImageView) {
                            ((CropImageView) view).setEditable(false);
                            if (((CropImageView) view).isEdit()) {
                                continue;
                            }
                            signType = ((CropImageView) view).getSignType();
                        } else {
                            continue;
                        }
                        hasSignatures = true;
                    }

                    // added content needs a purchase first
                    if (showAd && hasSignatures) {
                        Message message = new Message();
                        message.what = 1;
                        message.obj = signType;
                        uiHandler.sendMessage(message);
                        return;
                    }
                }

                // The recognised-text copy of the page, named .ocr_ plus the page name; it is
                // redrawn only if it already exists.
                String filePath = docDirectory + ".ocr_" + pageName;
                File file = new File(filePath);
                boolean exists = file.exists();
                try {

                    // The saved page is built on a mutable copy of sourceBitmap (or of pageBitmap
                    // for docType 1, which has no sourceBitmap), not on the decorated pageBitmap
                    // shown on screen. Canvas can only draw into a mutable bitmap, so
                    // the copy is made with the mutable flag set.
                    Bitmap baseBitmap = sourceBitmap != null ? sourceBitmap : pageBitmap;
                    Bitmap copy = Bitmap.createBitmap(baseBitmap).copy(baseBitmap.getConfig(), true);
                    Canvas canvas = new Canvas(copy);
                    Matrix imageMatrix = imageView.getImageViewMatrix();
                    float[] matrixValues = new float[9];
                    imageMatrix.getValues(matrixValues);
                    // The image matrix maps bitmap pixels to screen pixels, so its inverse maps
                    // screen to bitmap. A display scale of 0.5 with translation (40, 100) inverts
                    // to scale 2 and offsets -80 and -200. A view with left 140 then lands at 140
                    // * 2 - 80 = 200 bitmap pixels.
                    Matrix3 matrix3 = new Matrix3(matrixValues).inverse();
                    Matrix matrix2 = new Matrix();
                    matrix2.setValues(matrix3.toArray());
                    float[] matrixValues2 = new float[9];
                    matrix2.getValues(matrixValues2);
                    // Offsets are truncated to whole pixels, as when items were restored.
                    float offx = (int) matrixValues2[2];
                    float offy = (int) matrixValues2[5];
                    float scalex = matrixValues2[0];
                    float scaley = matrixValues2[4];
                    canvas.save();
                    Log.d("log", "----scale_x=" + scalex + ",scale_y=" + scaley + ",dx="
                            + offx + ",dy=" + offy);

                    ArrayList<SignatureDao> signArr = new ArrayList<>();
                    if (signatureCount > 0) {

                        // Antialiasing, bitmap filtering and dithering smooth the scaled captures;
                        // SRC_OVER blends them over the page.
                        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
                        paint.setDither(true);
                        paint.setXfermode(new PorterDuffXfermode(
                                PorterDuff.Mode.SRC_OVER));
                        // Second pass: every child, counted or not, is drawn into the page copy
                        // and recorded as a SignatureDao in child order.
                        for (int i = 0; i < signatureCount; i++) {
                            View view = signatureLayer.getChildAt(i);
                            SignatureDao dao = new SignatureDao();
                            if (view instanceof SignView) {
                                dao.setType(((SignView) view).getSignType());
                                dao.setRotate(view.getRotation());
                                dao.setSign_data(((SignView) view).getSignImage());
                                // A colour is saved only when the draw colour is not 0.
                                if (((SignView) view).getDrawcolor() != 0) {
                                    dao.setColor(AppUtils
                                            .colorToHex(((SignView) view).getDrawcolor()));
                                }

                                // Self-drawn items are captured as shown and drawn at the mapped
                                // top-left; the horizontal scale is used for both axes.
                                if (((SignView) view).isSelfDraw()) {
                                    float x = view.getLeft() * scalex + offx;
                                    float ty = view.getTop() * scalex
                                            + offy;
                                    Bitmap capture = captureScaledView(view, scalex);
                                    canvas.drawBitmap(capture, x, ty, paint);

                                    float ratiox = view.getScaleX();
                                    float ratioy = view.getScaleY();
                                    // The stored size includes the view's own scale, set by
                                    // relayoutSignatures. A 200 px view with scalex 2 and scaleX
                                    // 1.1 stores 440.
                                    int wi = (int) (view.getWidth() * scalex * ratiox);
                                    int hi = (int) (view.getHeight() * scalex * ratioy);
                                    dao.setWidth(wi);
                                    dao.setHeight(hi);
                                    // The anchor is the item's centre in bitmap pixels; the
                                    // restore methods centre the rebuilt view on it.
                                    int anx = (int) (x + wi / 2);
                                    int tany = (int) (ty + hi / 2);
                                    ArrayList<Integer> anchor = new ArrayList<>();
                                    anchor.add(anx);
                                    anchor.add(tany);
                                    dao.setAnchor(anchor);
                                    // Type 5 items store a text size of 8.
                                    if (((SignView) view).getSignType() == 5) {
                                        int textSize = 8;
                                        dao.setText_size(textSize);
                                    }
                                } else {
                                    // Bitmap items redraw their source image at the view's inner
                                    // size in bitmap pixels: width minus the frame padding on both
                                    // sides. A 300 px view with 20 px padding and scalex 2 gives
                                    // 520 px.
                                    Bitmap bitmap2 = BitmapTools
                                            .scaleBitmap(((SignView) view).getImageBitmap(),
                                                    (int) ((((SignView) view).getViewWidth() - ((SignView) view).getFramePadding() * 2) * scalex),
                                                    (int) ((((SignView) view).getViewHeight() - ((SignView) view).getFramePadding() * 2) * scalex));
                                    float x2 = ((SignView) view).getLeft_distance() * scalex + offx;
                                    float ty2 = ((SignView) view).gettop_distance() * scalex
                                            + offy;
                                    // Moved to the mapped content corner, then rotated by the
                                    // view's rotation about the bitmap's centre.
                                    Matrix m = new Matrix();
                                    m.postTranslate(x2, ty2);
                                    float dx = x2 + bitmap2.getWidth() / 2f;
                                    float dy = bitmap2.getHeight() / 2f + ty2;
                                    m.postRotate(view.getRotation(), dx, dy);
                                    canvas.drawBitmap(bitmap2, m, paint);
                                    int wi = bitmap2.getWidth();
                                    int hi = bitmap2.getHeight();
                                    dao.setWidth(wi);
                                    dao.setHeight(hi);
                                    int anx = (int) (x2 + wi / 2);
                                    int tany = (int) (ty2 + hi / 2);
                                    ArrayList<Integer> anchor = new ArrayList<>();
                                    anchor.add(anx);
                                    anchor.add(tany);
                                    dao.setAnchor(anchor);
                                }

                                signArr.add(dao);
                            } else if (view instanceof StickerView) {
                                // Text items keep their text colour, a background only when it is
                                // not transparent, the typeface index, the raw text and the date
                                // fields.
                                StickerView SignView = (StickerView) view;

                                SignatureDao SignatureDao = new SignatureDao();
                                SignatureDao.setType(SignView.getSignType());
                                SignatureDao.setColor(AppUtils
                                        .colorToHex(SignView.getTextColor()));
                                if (SignView.getDrawcolor() != fillColors[0]) {
                                    SignatureDao.setBackgroundcolor(AppUtils
                                            .colorToHex(SignView.getDrawcolor()));
                                }
                                SignatureDao.setTypeface(SignView.getTypefaceindex());
                                SignatureDao.setSign_data(SignView.getRealtext());
                                SignatureDao.setDate(SignView.getDate());
                                SignatureDao.setDate_format(SignView.getDateFormat());

                                float x = view.getLeft() * scalex + offx;
                                float ty = view.getTop() * scaley
                                        + offy;
                                Bitmap capture = captureScaledView(view, scalex);
                                canvas.drawBitmap(capture, x, ty, paint);

                                float ratiox = SignView.getScaleX();
                                float ratioy = SignView.getScaleY();
                                int wi = (int) (view.getWidth() * scalex * ratiox);
                                int hi = (int) (view.getHeight() * scaley * ratioy);
                                int anx = (int) (x + wi / 2);
                                int tany = (int) (ty + hi / 2);
                                ArrayList<Integer> anchor = new ArrayList<>();
                                anchor.add(anx);
                                anchor.add(tany);
                                SignatureDao.setAnchor(anchor);
                                SignatureDao.setWidth(wi);
                                SignatureDao.setHeight(hi);
                                float textsize = SignView.getTextSize();
                                // Text size is stored in bitmap pixels: 40 px on screen with
                                // scalex 2 stores 80, and addTextSignature multiplies it back by
                                // the display scale.
                                int int_textsize = (int) (textsize * scalex);
                                SignatureDao.setText_size(int_textsize);
                                signArr.add(SignatureDao);
                            } else if (view instanceof CropImageView) {
                                // Handled like text stickers, but the view's own scale is not part
                                // of the stored size.
                                CropImageView SignView = (CropImageView) view;
                                SignatureDao SignatureDao = new SignatureDao();
                                SignatureDao.setType(SignView.getSignType());
                                SignatureDao.setColor(AppUtils
                                        .colorToHex(SignView.getTextColor()));
                                if (SignView.getDrawcolor() != fillColors[0]) {
                                    SignatureDao.setBackgroundcolor(AppUtils
                                            .colorToHex(SignView.getDrawcolor()));
                                }
                                SignatureDao.setTypeface(SignView.getTypefaceindex());
                                SignatureDao.setSign_data(SignView.getRealtext());
                                SignatureDao.setDate(SignView.getDate());
                                SignatureDao.setDate_format(SignView.getDateFormat());

                                float x = view.getLeft() * scalex + offx;
                                float ty = view.getTop() * scaley
                                        + offy;
                                Bitmap capture = captureScaledView(view, scalex);
                                canvas.drawBitmap(capture, x, ty, paint);

                                int wi = (int) (view.getWidth() * scalex);
                                int hi = (int) (view.getHeight() * scaley);
                                int anx = (int) (x + wi / 2.0f);
                                int tany = (int) (ty + hi / 2.0f);
                                ArrayList<Integer> anchor = new ArrayList<>();
                                anchor.add(anx);
                                anchor.add(tany);
                                SignatureDao.setAnchor(anchor);
                                SignatureDao.setWidth(wi);
                                SignatureDao.setHeight(hi);
                                float textsize = SignView.getTextSize();
                                int int_textsize = (int) (textsize * scalex);
                                SignatureDao.setText_size(int_textsize);
                                signArr.add(SignatureDao);
                            }
                        }

                    }

                    // the recognised-text copy of the page gets the same signatures
                    if (exists) {
                        Bitmap imagebitmap;
                        try (FileInputStream ocrIn = new FileInputStream(file)) {
                            imagebitmap = BitmapFactory.decodeStream(ocrIn);
                        }
                        // The decoded copy is duplicated as mutable so Canvas can draw on it.
                        Bitmap copy3 = Bitmap.createBitmap(imagebitmap).copy(imagebitmap.getConfig(), true);
                        Canvas canvas_afterocr = new Canvas(copy3);
                        canvas_afterocr.save();

                        // SignViews and StickerViews are drawn with the same mapping as on the
                        // main page. The result replaces the file as a JPEG at quality 85.
                        for (int i = 0; i < signatureCount; i++) {
                            View view = signatureLayer.getChildAt(i);

                            if (view instanceof SignView) {

                                if (((SignView) view).isSelfDraw()) {

                                    Paint anPaint = new Paint();
                                    anPaint.setAntiAlias(true);
                                    Bitmap capture = captureScaledView(view, scalex);
                                    canvas_afterocr.drawBitmap(capture, view.getLeft() * scalex + offx,
                                            view.getTop() * scalex
                                                    + offy, anPaint);
                                } else {
                                    Bitmap bitmap2 = BitmapTools
                                            .scaleBitmap(((SignView) view).getImageBitmap(),
                                                    (int) ((((SignView) view).getViewWidth() - ((SignView) view).getFramePadding() * 2) * scalex),
                                                    (int) ((((SignView) view).getViewHeight() - ((SignView) view).getFramePadding() * 2) * scalex));
                                    canvas_afterocr.drawBitmap(bitmap2, ((SignView) view).getLeft_distance() * scalex + offx,
                                            ((SignView) view).gettop_distance() * scalex
                                                    + offy, null);
                                }
                            } else if (view instanceof StickerView) {

                                Paint anPaint = new Paint();
                                anPaint.setAntiAlias(true);
                                Bitmap capture = captureScaledView(view, scalex);
                                canvas_afterocr.drawBitmap(capture, view.getLeft() * scalex + offx,
                                        view.getTop() * scalex
                                                + offy, anPaint);
                            }
                        }

                        FileOutputStream out_afterocr = new FileOutputStream(file);
                        OutputStream output_afterocr = new BufferedOutputStream(out_afterocr);
                        copy3.compress(Bitmap.CompressFormat.JPEG, 85, output_afterocr);
                        output_afterocr.flush();
                        output_afterocr.close();
                    }

                    // The rendered copy overwrites the page JPEG at quality 85; the PDF is updated
                    // afterwards.
                    File outfile = new File(pagePath);

                    FileOutputStream out = new FileOutputStream(outfile);
                    OutputStream output = new BufferedOutputStream(out);
                    copy.compress(Bitmap.CompressFormat.JPEG, 85, output);

                    output.flush();
                    output.close();
                    embedSignaturesInPdf(docDirectory, docId, scalex, offx, offy);
                    // Drops the cached bitmaps stored under the page path and under its "select",
                    // "main" and "mainlist" keys, so other screens reload the changed page.
                    appState.getmMemoryCache().remove(outfile.getPath());
                    appState.getmMemoryCache().remove("select" + outfile.getPath());
                    appState.getmMemoryCache().remove("main" + outfile.getPath());
                    appState.getmMemoryCache().remove("mainlist" + outfile.getPath());

                    String listjson = JsonUtils.toJson(signArr);

                    // The page record is read fresh, and only its sign list, resources, sync state
                    // and update time are changed before it is written back.
                    Page pageold = dbHelper.getPage(pageId);
                    pageold.setSign_list(listjson);

                    // Entries named <pageId>_result.jpg and <pageId>_thumb.jpg get state 1 and the
                    // current time in seconds; missing entries are added. For page id p1 the names
                    // are p1_result.jpg and p1_thumb.jpg.
                    List<SyncImageState> pageResources = (List<SyncImageState>) JsonUtils.fromJson(pageold.getPage_resources(),
                            new TypeToken<List<SyncImageState>>() {
                            }.getType());

                    long updatetime = (System.currentTimeMillis() / 1000);
                    boolean isresult = false;
                    boolean isthumb = false;
                    if (pageResources != null && pageResources.size() > 0) {
                        for (SyncImageState syncImageState : pageResources) {
                            if (syncImageState.getName().equals(pageId + "_result.jpg")) {
                                syncImageState.setState(1);
                                syncImageState.setUpload_time(updatetime);
                                isresult = true;
                                break;
                            }
                        }
                        for (SyncImageState syncImageState : pageResources) {
                            if (syncImageState.getName().equals(pageId + "_thumb.jpg")) {
                                syncImageState.setState(1);
                                syncImageState.setUpload_time(updatetime);
                                isthumb = true;
                                break;
                            }
                        }
                    } else {
                        pageResources = new ArrayList<>();
                    }
                    if (!isresult) {
                        SyncImageState syncImageState1 = new SyncImageState();
                        syncImageState1.setState(1);
                        syncImageState1.setName(pageId + "_result.jpg");
                        syncImageState1.setUpload_time(updatetime);
                        pageResources.add(syncImageState1);
                    }
                    if (!isthumb) {
                        SyncImageState syncImageState1 = new SyncImageState();
                        syncImageState1.setState(1);
                        syncImageState1.setName(pageId + "_thumb.jpg");
                        syncImageState1.setUpload_time(updatetime);
                        pageResources.add(syncImageState1);
                    }

                    // A sync state of 1 stays 1; any other value becomes 4.
                    if (pageold.getSyncstate() != 1) {
                        pageold.setSyncstate(4);
                    } else {
                        pageold.setSyncstate(1);
                    }
                    pageold.setUpdate_time(System.currentTimeMillis() / 1000);
                    pageold.setPage_resources(JsonUtils.toJson(pageResources));

                    dbHelper.updatePage(pageold, true);

                    // When there is a document id, the document row also gets sync state 1 and the
                    // new update time.
                    if (!TextUtils.isEmpty(docId)) {
                        Map<String, Object> map2 = new HashMap<>();
                        map2.put("syncstate", 1);
                        map2.put("update_time", System.currentTimeMillis() / 1000);
                        dbHelper.updateDocValues(map2, docId, pageold.getUid());
                    }

                } catch (FileNotFoundException e2) {
                    // This handler has to come before the IOException one, because
                    // FileNotFoundException is its subclass and the reverse order would not
                    // compile.
                    e2.printStackTrace();
                    uiHandler.post(() -> dismissLoading());
                    return;
                } catch (IOException e2) {
                    Log.v("mtest", "aaaaaaassEEE" + e2.toString());
                    uiHandler.post(() -> dismissLoading());
                    return;
                }

                // After a caught file or I/O error only the progress dialog closes, and the
                // screen stays open with its items.
                Message msg = new Message();
                // Message 0 closes the dialog and leaves the screen through uiHandler.
                msg.what = 0;
                uiHandler.sendMessage(msg);
            }
        }).start();

    }

    /**
     * Shows the page; if there is no bitmap it shows a toast and finishes. loadSignatureLibrary
     * needs the strip views from bindViews, so it runs here, after them.
     */
    private void showSourceImage() {
        if (pageBitmap == null) {
            new ToastBuilder(activity, 2131887152, 0).show();
            finish();
            return;
        }
        imageView.setImageBitmap(pageBitmap);
        loadSignatureLibrary();
    }

    /**
     * Looks up the views, hides the text tool bar, fits the page to the screen without zoom or
     * double tap, and installs the page touch handler.
     */
    private void bindViews() {
        adContainer = (FrameLayout) findViewById(2131296454);
        tipImage = (ImageView) findViewById(2131299074);
        editSignButton = (ImageView) findViewById(2131296446);
        titleText = (TextView) findViewById(2131298827);
        backButton = (ImageView) findViewById(2131296563);
        exportText = (TextView) findViewById(2131298309);
        exportButton = (RelativeLayout) findViewById(2131298300);
        rootLayout = (RelativeLayout) findViewById(2131298271);

        backButton.setColorFilter(iconTint);
        exportText.setTypeface(typeface);
        bottomBar = (RelativeLayout) findViewById(2131297590);

        textToolBar = (RelativeLayout) findViewById(2131298505);
        textToolContainer = (RelativeLayout) findViewById(2131298502);
        textToolLabel = (TextView) findViewById(2131298503);

        textToolContainer.setVisibility(View.GONE);
        textToolBar.setVisibility(View.GONE);
        textToolBar.setBackground(createTextToolBackground());
        textToolLabel.setBackground(createTextLabelBackground());
        signatureLayer = (RelativeLayout) findViewById(2131296565);
        toolRecycler = (RecyclerView) findViewById(2131298170);
        addSignButton = (RelativeLayout) findViewById(2131296447);
        signBar = (RelativeLayout) findViewById(2131298498);
        signRecycler = (RecyclerView) findViewById(2131298504);
        imageView = (ImageViewTouch) findViewById(2131297357);

        addSignButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        exportButton.setOnClickListener(this);

        imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        imageView.setScaleEnabled(false);
        imageView.setDoubleTapEnabled(false);

        // Page touches record the position for the next item and end editing. The touch is
        // consumed only when an item was deselected.
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean hasEditor = false;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    if (textToolBar.isShown()) {
                        textToolBar.setVisibility(View.GONE);
                    }

                    // The touch point becomes the centre for the next added item.
                    centerX = (int) event.getX();
                    centerY = (int) event.getY();

                    // touching the page ends editing of any selected item
                    int signatureCount = signatureLayer.getChildCount();
                    // With exactly one item on the page the loop is skipped, so that item keeps
                    // its current state.
                    if (signatureCount != 1) {
                        for (int i = 0; i < signatureCount; i++) {
                            View view = signatureLayer.getChildAt(i);
                            if (view instanceof SignView) {
                                if (((SignView) view).isEditable()) {
                                    ((SignView) view).setEditable(false);
                                    hasEditor = true;
                                }
                            } else if (view instanceof StickerView) {
                                if (((StickerView) view).isEditable()) {
                                    ((StickerView) view).setEditable(false);
                                    hasEditor = true;
                                }
                            }
                        }
                    }
                }
                // Any touch on the page also ends delete mode in the strip. signAdapter exists
                // here because showSourceImage ran before the first touch.
                if (signAdapter.isDeleteMode()) {
                    signAdapter.setDeleteMode(false);
                    signAdapter.notifyDataSetChanged();
                }
                // Consuming the event keeps the image view from also handling the touch that ended
                // editing.
                if (hasEditor) {
                    onActionDown();
                    return true;
                }

                return false;
            }
        });

        // Applies window insets from the view with this id to rootLayout.
        ViewUtils.applyWindowInsets(findViewById(2131298630), rootLayout);
    }

    /**
     * Rebuilds stored items by type at screen scale and offsets: 0 and 1 as hand signatures, 2
     * text and 4 date both as stickers, 3 as photos, 5 as shapes or stamps, and 6 as blur areas.
     * Other types are skipped.
     */
    private void drawSignatures(ArrayList<SignatureDao> signatureList, float scale, float offsetX, float offsetY) {
        int signatureCount = signatureList.size();

        for (int i = 0; i < signatureCount; i++) {
            SignatureDao signatureDao = signatureList.get(i);

            switch (signatureDao.getType()) {
                case 0:
                case 1:
                    addHandSignature(signatureDao, scale, offsetX, offsetY);
                    break;
                case 2:
                    addTextSignature(signatureDao, scale, offsetX, offsetY);
                    break;
                case 3:
                    addImageSignature(signatureDao, scale, offsetX, offsetY);
                    break;
                case 4:
                    addTextSignature(signatureDao, scale, offsetX, offsetY);
                    break;
                case 5:
                    // sign data holds the stamp index
                    String icon = signatureDao.getSign_data();
                    int iconIdx;
                    try {
                        // For example, "15" selects the wide shape and "3" the stamp at index 3.
                        // Data that cannot be parsed falls back to 0, the square shape.
                        iconIdx = Integer.parseInt(icon);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        iconIdx = 0;
                    }
                    if (iconIdx == 0) {
                        addShapeFromDao(signatureDao, scale, offsetX, offsetY, false);
                    } else if (iconIdx == 15) {
                        addShapeFromDao(signatureDao, scale, offsetX, offsetY, true);
                    } else {
                        addStampFromDao(signatureDao, scale, offsetX, offsetY, iconIdx);
                    }
                    break;
                case 6:
                    addBlurSignature(signatureDao, scale, offsetX, offsetY);
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Rebuilds a hand signature from its stored size and anchor. Anchor (400, 600), scale 0.5 and
     * offsets (40, 100) centre it at (240.25, 400.25) on screen.
     */
    private void addHandSignature(SignatureDao signatureDao, float scale, float offsetX, float offsetY) {
        int imgWidth = signatureDao.getWidth();
        int imgHeight = signatureDao.getHeight();
        // Without a stored anchor, the centre defaults to half the stored size.
        int anchorCenterX = imgWidth / 2;
        int anchorCenterY = imgHeight / 2;

        // anchor点
        ArrayList<Integer> anchor = signatureDao.getAnchor();
        if (anchor != null) {
            anchorCenterX = anchor.get(0);
            anchorCenterY = anchor.get(1);
        }

        String contentData = signatureDao.getSign_data();
        String contentPath = docDirectory + contentData;
        new File(contentPath);

        SignView signView = new SignView(activity);
        signView.setEdit(true);
        int viewWidth = (int) (imgWidth * scale);
        signView.setLayoutParams(new RelativeLayout.LayoutParams(viewWidth, (int) (imgHeight * scale)));
        signView.setSignType(signatureDao.getType());
        signView.setonActionDown(this);
        signView.setControlLocation(2);
        signView.setSignImage(contentData);

        // A missing or unreadable image file leaves the item out.
        Bitmap photo = BitmapTools.loadBitmap(contentPath);
        if (photo == null) {
            return;
        }
        // The image scale turns the bitmap width into the view width.
        float imageScale = viewWidth * 1.0f / photo.getWidth();
        signView.setCenterPoint(new PointF((anchorCenterX + 0.5f) * scale + offsetX, (anchorCenterY + 0.5f) * scale + offsetY));
        // A stored colour is reapplied with SRC_IN, which keeps the strokes' alpha and paints them
        // in that colour. Without one, the bitmap keeps its own colours and is flagged as a self
        // bitmap.
        if (!TextUtils.isEmpty(signatureDao.getColor())) {
            int color = AppUtils.parseColorArgb(signatureDao.getColor());
            signView.setDrawcolor(color);
            Bitmap result = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), photo.getConfig());
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(photo, 0f, 0f, paint);
            signView.setFittedBitmap(result, appState.isPad());
        } else {
            signView.setFittedBitmap(photo, appState.isPad());
            signView.setSelfbitmap(true);
        }
        signView.setImageScale(imageScale);
        signView.setPaintcolorindex(0);
        // Restored items start unselected and flagged by setEdit(true).
        signView.setEditable(false);
        signView.setFrameColor(getResources().getColor(2131100962));
        signatureLayer.addView(signView);
        signView.invalidate();
    }

    /**
     * Rebuilds a text or date sticker. The stored text size, width and height are in bitmap pixels
     * and are multiplied by the display scale.
     */
    private void addTextSignature(SignatureDao signatureDao, float scale, float offsetX, float offsetY) {
        int imgWidth = signatureDao.getWidth();
        int imgHeight = signatureDao.getHeight();
        int anchorCenterX = imgWidth / 2;
        int anchorCenterY = imgHeight / 2;

        // anchor点
        ArrayList<Integer> anchor = signatureDao.getAnchor();
        if (anchor != null) {
            anchorCenterX = anchor.get(0);
            anchorCenterY = anchor.get(1);
        }

        // 缩放+偏移后真实中心点
        float realCenterX = (anchorCenterX + 0.5f) * scale + offsetX;
        float realCenterY = (anchorCenterY + 0.5f) * scale + offsetY;

        // 初始化颜色
        int textColor = Color.rgb(33, 33, 33);
        // When no colours are stored, the text defaults to the dark rgb(33, 33, 33) and the
        // background to the transparent fillColors[0].
        if (!TextUtils.isEmpty(signatureDao.getColor())) {
            textColor = AppUtils.parseColorArgb(signatureDao.getColor());
        }

        int backColor = this.fillColors[0];
        if (!TextUtils.isEmpty(signatureDao.getBackgroundcolor())) {
            backColor = AppUtils.parseColorArgb(signatureDao.getBackgroundcolor());
        }

        // 文字字号
        int fontSize = (int) (signatureDao.getText_size() * scale);

        int typefaceIndex = signatureDao.getTypeface();
        // Typeface indices 0 to 5 map to bundled fonts; any other index keeps the Courier Prime
        // Bold face loaded first.
        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/CourierPrime-Bold.ttf");
        switch (typefaceIndex) {

            case 0:
                typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/CourierPrime-Regular.ttf");
                break;
            case 1:
                typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/GloriaHallelujah-Regular.ttf");
                break;
            case 2:
                typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/LaBelleAurore-Regular.ttf");
                break;
            case 3:
                typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/MarckScript-Regular.ttf");
                break;
            case 4:
                typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/PTMono-Regular.ttf");
                break;
            case 5:
                typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Medium.ttf");
                break;

        }

        String contentData = signatureDao.getSign_data();
        int contentType = signatureDao.getType();

        StickerView textSticker = new StickerView(activity);
        textSticker.setEdit(true);
        textSticker.setSignType(contentType);

        // Date stickers need a date value, so a null one is replaced by 0, in the stored object as
        // well.
        if (contentType == 4) {
            if (signatureDao.getDate() == null) {
                signatureDao.setDate(0L);
            }
            textSticker.setDate(signatureDao.getDate());
        }
        textSticker.setonActionDown(this);
        textSticker.setControlLocation(2);
        textSticker.setEditable(false);
        textSticker.setFrameColor(getResources().getColor(2131100962));
        // Type 2 is drawn as text; any other type reaching here is drawn as a date.
        textSticker.setdrawtype(signatureDao.getType() == 2 ? 1 : 2);

        textSticker.setCenterPoint(new PointF(realCenterX, realCenterY));
        textSticker.setStrikecolor(textColor);
        textSticker.setDrawcolor(backColor);
        textSticker.setIsselfdraw(true);
        textSticker.setPaintcolorindex(0);
        textSticker.setPaintbackcolorindex(0);
        textSticker.setTypefaceindex(typefaceIndex);
        textSticker.setRealtext(contentData);
        textSticker.setTypeface(typeface);
        CharSequence spannedText = Html.fromHtml(contentData, 0);
        if (spannedText.length() > 0) {
            ((SpannableStringBuilder) spannedText).delete(spannedText.length() - 1, spannedText.length());
        }
        textSticker.setText(spannedText);
        textSticker.setTextColor(textColor);
        textSticker.setTextSizeWithUnit(TypedValue.COMPLEX_UNIT_PX, fontSize);

        Paint textPaint = new Paint();
        textPaint.setTextSize(fontSize);
        // Measured width and one-line height at the restored size; the height is descent minus
        // ascent plus the frame padding.
        float textWidth = textPaint.measureText(spannedText.toString()) + paddingPx * 2 + innerPaddingPx * 2;

        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent + paddingPx * 2;
        textSticker.setrootheight(imageView.getHeight() + paddingPx);

        // Adding 0.5 before and after scaling rounds the width: 400 at scale 0.5 gives 400.5 * 0.5
        // + 0.5 = 200.75, truncated to 200. The height never drops below one text line.
        int viewWidth = (int) ((imgWidth + 0.5f) * scale + 0.5);
        int viewHeight = Math.max((int) ((imgHeight + 0.5f) * scale + 0.5), (int) textHeight);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                viewWidth, viewHeight);
        // Top-left corner, so the view is centred on the restored centre point.
        int x = (int) (realCenterX - viewWidth / 2);
        int y = (int) (realCenterY - viewHeight / 2);

        layoutParams.leftMargin = x;
        layoutParams.topMargin = y;
        textSticker.setPadding(paddingPx + innerPaddingPx, paddingPx, paddingPx + innerPaddingPx, paddingPx);
        textSticker.setLayoutParams(layoutParams);

        signatureLayer.addView(textSticker);
        textSticker.invalidate();

        ViewTreeObserver vto2 = textSticker.getViewTreeObserver();
        // After measurement, the width grows to the measured text width when the stored width is
        // smaller, and the corner is reset to the computed one.
        vto2.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                int w = viewWidth;
                if (w < textWidth) {
                    w = (int) (textWidth + 0.5);
                }
                textSticker.onResizeHook(viewHeight, w);
                layoutParams.width = w;
                layoutParams.leftMargin = x;
                layoutParams.topMargin = y;
                textSticker.setPadding(paddingPx + innerPaddingPx, paddingPx, paddingPx + innerPaddingPx, paddingPx);
                textSticker.setLayoutParams(layoutParams);
                textSticker.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }

        });
    }

    /**
     * Rebuilds a self-drawn shape from its stored sign image, size, anchor and colour.
     */
    private void addShapeFromDao(SignatureDao signatureDao, float scale, float offsetX, float offsetY, boolean is15) {
        int imgWidth = signatureDao.getWidth();
        int imgHeight = signatureDao.getHeight();
        int anchorCenterX = imgWidth / 2;
        int anchorCenterY = imgHeight / 2;

        // anchor点
        ArrayList<Integer> anchor = signatureDao.getAnchor();
        if (anchor != null) {
            anchorCenterX = anchor.get(0);
            anchorCenterY = anchor.get(1);
        }

        // 缩放+偏移后真实中心点
        float realCenterX = (anchorCenterX + 0.5f) * scale + offsetX;
        float realCenterY = (anchorCenterY + 0.5f) * scale + offsetY;

        int colorValue = AppUtils.parseColorArgb(signatureDao.getColor());
        int int_index = 0;
        // Finds the stored colour in the pen palette; an unmatched colour leaves index 0.
        for (int i = 0; i < penColors.length; i++) {
            if (colorValue == penColors[i]) {
                int_index = i;
                break;
            }
        }

        SignView signView = new SignView(activity);

        signView.setEdit(true);
        signView.setSignType(signatureDao.getType());
        signView.setSignImage(signatureDao.getSign_data());
        signView.setonActionDown(this);
        signView.setControlLocation(2);
        signView.setEditable(false);

        signView.setFrameColor(getResources().getColor(2131100962));
        signView.setdrawtype(3);

        signView.setCenterPoint(new PointF(realCenterX, realCenterY));
        signView.setDrawcolor(colorValue);
        signView.setPaintcolorindex(int_index); ///颜色是123中的index 0代表是中间这个颜色
        signView.setIsselfdraw(true);///是自己画的bitmap并不是经过旋转缩放的图

        // The width is rounded as in addTextSignature; the height is truncated.
        int viewWidth = (int) ((imgWidth + 0.5f) * scale + 0.5);
        int viewHeight = (int) (imgHeight * scale);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                viewWidth, viewHeight);

        // Centred on the restored point; (viewWidth + 0.5) / 2 is half the width plus a quarter
        // pixel.
        int x = (int) (realCenterX - (viewWidth + 0.5f) / 2);
        int ty = (int) (realCenterY - (viewHeight + 0.5f) / 2);

        layoutParams.leftMargin = x;
        layoutParams.topMargin = ty;

        signView.setLayoutParams(layoutParams);

        signatureLayer.addView(signView);
    }

    /**
     * Rebuilds a stamp. stampIndex comes from the parsed sign data: above 7 the stamp is
     * self-drawn, otherwise it is a tinted resource bitmap.
     */
    private void addStampFromDao(SignatureDao signatureDao, float scale, float offsetX, float offsetY, int stampIndex) {
        int imgWidth = signatureDao.getWidth();
        int imgHeight = signatureDao.getHeight();
        int anchorCenterX = imgWidth / 2;
        int anchorCenterY = imgHeight / 2;

        ArrayList<Integer> anchor = signatureDao.getAnchor();
        if (anchor != null) {
            anchorCenterX = anchor.get(0);
            anchorCenterY = anchor.get(1);
        }

        // 修正中心点
        float realCenterX = (anchorCenterX + 0.5f) * scale + offsetX;
        float realCenterY = (anchorCenterY + 0.5f) * scale + offsetY;

        // A stamp without a stored colour uses "#333333". Its palette index stays 0 unless the
        // colour matches a pen colour.
        String drawColor = signatureDao.getColor();
        if (TextUtils.isEmpty(drawColor))
            drawColor = "#333333";
        int color = AppUtils.parseColorArgb(drawColor);

        // 计算颜色下标
        int colorIndex = 0;
        for (int i = 0; i < penColors.length; i++) {
            if (color == penColors[i]) {
                colorIndex = i;
                break;
            }
        }

        SignView signView = new SignView(activity);
        signView.setEdit(true);
        signView.setSignType(signatureDao.getType());
        signView.setonActionDown(this);
        signView.setControlLocation(2);
        signView.setCenterPoint(new PointF(realCenterX, realCenterY));
        signView.limitScale();

        signView.setSignImage(signatureDao.getSign_data());
        signView.setDrawcolor(color);
        signView.setPaintcolorindex(colorIndex);
        signView.setEditable(false);
        signView.setFrameColor(getResources().getColor(2131100962));

        // Self-drawn stamps get the stored size scaled to the screen, centred on the restored
        // point.
        if (stampIndex > 7) {
            signView.setIsselfdraw(true);///是自己画的bitmap并不是经过旋转缩放的图
            int viewWidth = (int) (imgWidth * scale);
            int viewHeight = (int) (imgHeight * scale);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    viewWidth, viewHeight);

            int x = (int) (realCenterX - (viewWidth + 0.5f) / 2);
            int ty = (int) (realCenterY - (viewHeight + 0.5f) / 2);

            layoutParams.leftMargin = x;
            layoutParams.topMargin = ty;
            signView.setLayoutParams(layoutParams);
        } else {
            Bitmap bitmap = AppUtils.decodeResourceBitmap(this, stampResIds[stampIndex]);

            // Resource stamps instead get an image scale that maps the bitmap width to the stored
            // width on screen, and the bitmap is recoloured with SRC_IN.
            float imageScale = (imgWidth + 0.5f) * scale / bitmap.getWidth();

            Bitmap result = Bitmap.createBitmap(
                    bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig()
            );
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, 0f, 0f, paint);
            signView.setFittedBitmap(result, appState.isPad());

            signView.setImageScale(imageScale);
        }

        signView.invalidate();
        signatureLayer.addView(signView);
    }

    /**
     * Rebuilds a blur area: a BlurView with radius 24 that blurs signatureLayer behind it. It is
     * rotated by the stored angle and sized and centred from the stored values.
     */
    private void addBlurSignature(SignatureDao signatureDao, float scale, float offsetX, float offsetY) {
        int imgWidth = signatureDao.getWidth();
        int imgHeight = signatureDao.getHeight();
        int anchorCenterX = imgWidth / 2;
        int anchorCenterY = imgHeight / 2;

        // anchor点
        ArrayList<Integer> anchor = signatureDao.getAnchor();
        if (anchor != null) {
            anchorCenterX = anchor.get(0);
            anchorCenterY = anchor.get(1);
        }

        // 缩放+偏移后真实中心点
        float realCenterX = (anchorCenterX + 0.5f) * scale + offsetX;
        float realCenterY = (anchorCenterY + 0.5f) * scale + offsetY;

        BlurView blurView = new BlurView(activity);
        blurView.setRotation(signatureDao.getRotate());
        blurView.setupWith(signatureLayer);
        blurView.setBlurRadius(24f);

        int viewWidth = (int) (imgWidth * scale);
        int viewHeight = (int) (imgHeight * scale);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(viewWidth, viewHeight);

        int x = (int) ((realCenterX) - viewWidth / 2f);
        int ty = (int) ((realCenterY) - viewHeight / 2f);

        layoutParams.leftMargin = x;
        layoutParams.topMargin = ty;
        blurView.setLayoutParams(layoutParams);

        signatureLayer.addView(blurView);
    }

    /**
     * Copies a file through a 2 KB buffer, overwriting destFile; read or write errors reach the
     * caller as IOException.
     */
    private void copyFile(File sourceFile, File destFile) throws IOException {
        try (FileInputStream in = new FileInputStream(sourceFile);
             FileOutputStream out = new FileOutputStream(destFile)) {
            byte[] buf = new byte[2048];
            while (true) {
                int len = in.read(buf);
                if (-1 == len) {
                    in.close();
                    out.flush();
                    out.close();
                    return;
                }
                out.write(buf, 0, len);
            }
        }
    }

    /**
     * Rebuilds a photo item from docDirectory; an unreadable file or a zero-width bitmap leaves it
     * out.
     */
    private void addImageSignature(SignatureDao signatureDao, float scale, float offsetX, float offsetY) {
        int imgWidth = signatureDao.getWidth();
        int imgHeight = signatureDao.getHeight();
        int anchorCenterX = imgWidth / 2;
        int anchorCenterY = imgHeight / 2;

        // anchor点
        ArrayList<Integer> anchor = signatureDao.getAnchor();
        if (anchor != null) {
            anchorCenterX = anchor.get(0);
            anchorCenterY = anchor.get(1);
        }

        // 缩放+偏移后真实中心点
        float realCenterX = (anchorCenterX + 0.5f) * scale + offsetX;
        float realCenterY = (anchorCenterY + 0.5f) * scale + offsetY;

        String contentData = signatureDao.getSign_data();
        String contentPath = docDirectory + contentData;

        SignView signView = new SignView(activity);

        signView.setEdit(true);
        int width = (int) (imgWidth * scale);
        signView.setSignType(signatureDao.getType());
        signView.setonActionDown(this);
        signView.setControlLocation(2);

        Bitmap photo = BitmapFactory.decodeFile(contentPath);

        if (photo == null || photo.getWidth() <= 0) {
            return;
        }

        // The image scale maps the photo width to the stored width on screen. A 1000 px photo
        // stored 400 px wide at scale 0.5 gives 200 / 1000 = 0.2.
        float scale2 = width * 1.0f / photo.getWidth();

        signView.setCenterPoint(new PointF(realCenterX, realCenterY));
        signView.setFittedBitmap(photo, appState.isPad());
        signView.setImageScale(scale2);

        signView.setSignImage(contentData);
        signView.setEditable(false);

        signView.setFrameColor(getResources().getColor(2131100962));
        signView.setdrawtype(7);
        signView.invalidate();

        signatureLayer.addView(signView);
    }

    /**
     * Filled rounded rectangle with 12 dp corners; the stroke width is 0, and stroke and fill
     * share one colour.
     */
    private Drawable createTextToolBackground() {
        int px = AppUtils.dpToPx(this, 12);
        int borderW = AppUtils.dpToPx(this, 0);
        int color = getResources().getColor(2131100963);

        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setStroke(borderW, color);
        gd.setColor(color);
        float radius = px;
        // The eight values are the x and y radii of the four corners, clockwise from top left.
        gd.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        return gd;
    }

    /**
     * Handles back like the back button. It closes the menu, counts an ad step for a new document
     * unless opened from the edit photo screen, saves the folder selection and finishes without
     * saving items.
     */
    private void setupBackHandler() {
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (signaturePopup != null && signaturePopup.isShowing()) {
                    signaturePopup.dismiss();
                }
                if (isNewDoc && !(Activity_EditPhoto.class.getSimpleName()).equals(fromWhere)) {
                    SubscriptionManager2.getInstance().incrementAdCounter(Activity_AllSignature.this, userSettings);
                }
                userSettings.setFolderIdSelect(position);
                finish();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    /**
     * Moves the open menu for a colour panel: above the anchor by its height plus 64 dp and 10 dp,
     * or 126 dp and 10 dp for the taller sticker panel, or at 0 when isAtTop. The x offset centres
     * a 300 dp popup, and -1 keeps the popup's size.
     */
    private void showSignPopupBelow(View popupContent, View anchorView, boolean isAtTop, boolean isStickerWithDescent) {
        int popupHeight = -anchorView.getHeight() - AppUtils.dpToPx(activity, 64.0f) - AppUtils.dpToPx(activity, 10.0f);
        if (isStickerWithDescent) {
            popupHeight = -anchorView.getHeight() - AppUtils.dpToPx(activity, 126.0f) - AppUtils.dpToPx(activity, 10.0f);
        }
        int xOffset = (anchorView.getWidth() - AppUtils.dpToPx(activity, 300.0f)) / 2;
        signaturePopup.update(anchorView, xOffset, isAtTop ? 0 : popupHeight, -1, -1);
    }

    /**
     * Same placement with an 80 dp panel height, used after typeface and size changes.
     */
    private void updatePopupPosition(View popupContent, View anchorView, boolean isAtTop, boolean isSticker) {
        int popupHeight = -anchorView.getHeight() - AppUtils.dpToPx(activity, 80.0f) - AppUtils.dpToPx(activity, 10.0f);
        int xOffset = (anchorView.getWidth() - AppUtils.dpToPx(activity, 300.0f)) / 2;
        signaturePopup.update(anchorView, xOffset, isAtTop ? 0 : popupHeight, -1, -1);
    }

    /**
     * Pill-shaped label background with 28 dp corners, using the white theme colour when that
     * theme is on.
     */
    private Drawable createTextLabelBackground() {
        int px = AppUtils.dpToPx(this, 28);
        int borderW = AppUtils.dpToPx(this, 0);
        int color = getResources().getColor(2131101074);

        if (MyApplication.whitetheme) {
            color = getResources().getColor(2131101075);
        }

        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setStroke(borderW, color);
        gd.setColor(color);
        float radius = px;
        gd.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        return gd;
    }

    /**
     * Reads the extras, loads the page bitmap and stored items, binds views, restores items and
     * wires the tool strip. The chosen tool opens 400 ms later.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before any content is set, so this precedes
        // super.onCreate and setContentView.
        getWindow().requestFeature(13);
        setFullScreen(false);
        setStatusBarEnabled(true);

        super.onCreate(savedInstanceState);
        activity = this;
        prefs = getSharedPreferences("TinyScanPro", 0);
        appState = MyApplication
                .getApplication(this);
        appInstance = (MyApplication) getApplication();
        // Phones get a fixed orientation; tablets keep rotating and are handled in
        // onConfigurationChanged.
        if (!appState.isPad()) {
            setRequestedOrientation(1);
        }
        new IconTinter().tintHomeIcons(this);
        setContentView(2131492979);

        // Loads the OpenCV native libraries.
        OpenCVLoader.initDebug();
        dbHelper = new ScannerDBHelper(this);
        userSettings = AppPrefs.getInstance(this);

        signatures = new ArrayList<>();
        imageSignatures = new ArrayList<>();

        userKey = userSettings.getUserId();

        // Both directories live in the app's external files folder and end with a slash.
        docDirectory = getExternalFilesDir("") + "/MyTinyScan/Doc/";
        signatureDirectory = getExternalFilesDir("") + "/MyTinyScan/Signature/";

        Intent intent = getIntent();
        if (intent != null) {
            docId = intent.getStringExtra("docID");
            docType = intent.getIntExtra("docType", 0);
            pageId = intent.getStringExtra("pageID");
            pageName = intent.getStringExtra("pageName");
            jumpType = intent.getIntExtra("jumptype", 0);
            fromWhere = intent.getStringExtra("fromwhere");
            isNewDoc = intent.getBooleanExtra("isNewDoc", false);
            if (pageName != null) {
                // Without a page name there is no page path, and the screen finishes below.
                pagePath = docDirectory + pageName;
            }
        }
        setupBackHandler();
        // Face shared by new text stickers and the export label; it matches typeface index 5.
        typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Medium.ttf");

        screenMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(screenMetrics);
        // Screen size in pixels, used to clamp placement and to size the tool strip.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        position = getIntent().getIntExtra("position", 0);

        tempFiles = new ArrayList<>();

        if (pagePath != null) {
            // docType 1 shows the stored page file as is. Other types load the stored items,
            // render watermarks into sourceBitmap and add crop, footer and numbering into
            // pageBitmap.
            if (docType == 1) {
                pageBitmap = BitmapFactory.decodeFile(pagePath);
            } else {
                String signlist = dbHelper.getSignList(pageId);
                savedMatrixSigns = (ArrayList<SignatureDao>) JsonUtils.fromJson(signlist, new TypeToken<List<SignatureDao>>() {
                }.getType());

                currentPage = dbHelper.getPage(pageId);

                String json = currentPage.getWartermark();
                List<SingleWaterMark> mArr = (List<SingleWaterMark>) JsonUtils.fromJson(json, new TypeToken<List<SingleWaterMark>>() {
                }.getType());

                // Falls back to the plain page file, and finishes if neither one loads.
                pageBitmap = BitmapTools.loadPageBitmap(this, docDirectory, currentPage);
                if (pageBitmap == null) {
                    pageBitmap = BitmapFactory.decodeFile(pagePath);
                }
                if (pageBitmap == null) {
                    finish();
                    return;
                }
                pdfDocument = PDFTools.parseCropBounds(dbHelper.getDocWatermark(docId));
                footerInfo = dbHelper.getDocFooter(docId);
                numberingInfo = dbHelper.getDocNumbering(docId);
                Map pageIndexInfo = dbHelper.getPagePosition(docId, pageId);
                pageIndex = (Integer) pageIndexInfo.get("index");
                pageSum = (Integer) pageIndexInfo.get("sum");

                // Watermarks are laid out for the area left after 32 dp of side margin, the status
                // bar and 264 dp of bars.
                sourceBitmap = BitmapTools.drawWatermarks(this, pageBitmap, mArr, false,
                        screenWidth - AppUtils.dpToPx(this, 32),
                        screenHeight - appState.getStatusBarHeight() - AppUtils.dpToPx(this, 264));
                pageBitmap = BitmapTools.drawPageDecorations(this, sourceBitmap, 1, pdfDocument, footerInfo, numberingInfo,
                        pageIndex, pageSum, screenWidth, screenHeight);
            }
        } else {
            finish();
        }

        Drawable d = getResources().getDrawable(2131690290);

        // Frame padding comes from this drawable's width, and inner padding is half of it.
        paddingPx = d.getIntrinsicWidth() / 2;
        innerPaddingPx = paddingPx / 2;
        maxWidthPx = AppUtils.dpToPx(this, 80);
        minMarginPx = AppUtils.dpToPx(this, 10);

        // Views must be bound before showSourceImage, which fills the strip adapter.
        bindViews();

        showSourceImage();

        if (showAd) {
            tipImage.setVisibility(View.VISIBLE);
        }

        if (savedMatrixSigns != null && savedMatrixSigns.size() > 0) {
            restoreSignatures(savedMatrixSigns);
        }

        toolRecycler = (RecyclerView) findViewById(2131298170);
        // Each tool takes a fifth of the screen, so 1080 px gives 216 px items.
        int i = screenWidth / 5;
        // On the first visit only, the strip scrolls one item forward and back as a hint, and the
        // flag is stored.
        if (!userSettings.getShowSignFirstMove()) {
            startTipAnimations(toolRecycler, i);
            userSettings.setShowSignFirstMove(true);
        }

        toolbarAdapter = new SignatureAdapter(this, i, showAd, MyApplication.whitetheme);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        toolRecycler.setLayoutManager(layoutManager);
        toolRecycler.setAdapter(toolbarAdapter);

        toolbarAdapter.setClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // Each tool click closes the menu popup, sets the title, recentres the next item,
                // ends editing, runs the tool and leaves strip delete mode.
                if (menuPopup != null) {
                    menuPopup.dismiss();
                }
                String source = Activity_NormalCloudIAP.normalSource;

                switch (position) {
                    case 0:
                        titleText.setText(getResources().getString(2131888078));
                        break;
                    case 1:
                        titleText.setText(getResources().getString(2131886181));
                        break;
                    case 2:
                        titleText.setText(getResources().getString(2131888076));
                        break;
                    case 3:
                        titleText.setText(getResources().getString(2131886661));
                        break;
                    case 4:
                        titleText.setText(getResources().getString(2131888077));
                        break;
                }

                // The default centre is the middle of the width and half of the height left after
                // the status bar and three 56 dp bars. With 2340 px, an 80 px status bar and 168
                // px per 56 dp, it is (2340 - 80 - 504) / 2 = 878.
                centerX = screenWidth / 2;
                centerY = (screenHeight - AppUtils
                        .getStatusBarHeight(Activity_AllSignature.this) - AppUtils.dpToPx(Activity_AllSignature.this, 56) * 3) / 2;

                selectedTool = position;
                deselectAll();

                handleToolSelection(position);
                toolbarAdapter.setSelectedIndex(selectedTool);
                toolbarAdapter.notifyDataSetChanged();

                if (signAdapter != null) {
                    signAdapter.setDeleteMode(false);
                    signAdapter.notifyDataSetChanged();
                }

            }
        });

        // Opens the tool requested by the jumptype extra once layout has had time to finish.
        startDelayedJump();
    }

    /**
     * Sets the default centre, sleeps 400 ms on a background thread, then runs doDelayedAction on
     * the main thread.
     */
    private void startDelayedJump() {
        centerX = screenWidth / 2;
        centerY = (screenHeight - AppUtils.getStatusBarHeight(this) - AppUtils.dpToPx(this, 56) * 3) / 2;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(400);
                } catch (Exception e1) {
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        doDelayedAction();
                    }
                });
            }
        }).start();
    }

    // opens the tool requested by the caller once the page is laid out
    private void doDelayedAction() {
        // jumpType 1 opens the text dialog, 2 the image library or picker, 3 adds a date, 4 opens
        // the stamps and 5 the hand signature library. Other values only refresh the strip
        // selection.
        switch (jumpType) {
            case 1:
                selectedTool = 1;
                titleText.setText(getResources().getString(2131886181));

                signBar.setVisibility(View.INVISIBLE);
                signBar.setBackgroundColor(getResources().getColor(2131099964));

                EntryEditDialog dialog = new EntryEditDialog.Builder(Activity_AllSignature.this)
                        .setWide(appState.isPad())
                        .build();
                dialog.show(colorPickerCallback, MyApplication.whitetheme);
                break;

            case 2:
                selectedTool = 2;
                titleText.setText(getResources().getString(2131888076));

                // An empty image library shows the empty strip and opens the system picker with
                // request 111. A visible image strip is hidden; otherwise the strip switches to
                // image entries.
                if (imageSignatures.size() == 0) {
                    toolMode = 3;
                    lastToolMode = toolMode;
                    signBar.setVisibility(View.VISIBLE);
                    signBar.setBackgroundColor(getResources().getColor(2131100960));
                    signAdapter.setItems(imageSignatures);
                    signAdapter.notifyDataSetChanged();
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
                    try {
                        startActivityForResult(intent.addCategory(Intent.CATEGORY_OPENABLE), 111);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (signBar.getVisibility() == View.VISIBLE && toolMode == 3) {
                    signBar.setVisibility(View.INVISIBLE);
                    signBar.setBackgroundColor(getResources().getColor(2131099964));
                } else {
                    toolMode = 3;
                    lastToolMode = toolMode;

                    signBar.setVisibility(View.VISIBLE);
                    signBar.setBackgroundColor(getResources().getColor(2131100960));

                    signAdapter.setItems(imageSignatures);
                    signAdapter.notifyDataSetChanged();
                }
                break;

            case 3:
                selectedTool = 3;
                titleText.setText(getResources().getString(2131886661));
                signBar.setVisibility(View.INVISIBLE);
                signBar.setBackgroundColor(getResources().getColor(2131099964));

                String lastdateid = userSettings.getLastDateId();
                DateFormat dateFormat2;
                // The stored date format id picks the pattern, for example "3" gives yyyy/MM/dd
                // and "4" an English month name. The formatted date plus a trailing space becomes
                // a date sticker.
                switch (lastdateid) {
                    case "0":
                        dateFormat2 = new SimpleDateFormat("dd/MM/yy");
                        break;
                    case "1":
                        dateFormat2 = new SimpleDateFormat("MM/dd/yyyy");
                        break;
                    case "2":
                        dateFormat2 = new SimpleDateFormat("dd/MM/yyyy");
                        break;
                    case "3":
                        dateFormat2 = new SimpleDateFormat("yyyy/MM/dd");
                        break;
                    case "4":
                        dateFormat2 = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
                        break;
                    case "5":
                        dateFormat2 = new SimpleDateFormat("MM-dd-yy");
                        break;
                    default:
                        dateFormat2 = null;
                        break;
                }
                // 使用给定的日期格式格式化日期
                String formattedDate = dateFormat2.format(new Date());
                createTextSticker(formattedDate + " ", 2, SignItemType.DATE.code);
                break;

            case 4:
                signBar.setVisibility(View.INVISIBLE);
                signBar.setBackgroundColor(getResources().getColor(2131099964));

                showStampPicker();
                selectedTool = 4;
                titleText.setText(getResources().getString(2131888077));
                break;

            case 5:
                selectedTool = 0;
                titleText.setText(getResources().getString(2131888078));

                // A second press while the hand strip is shown hides it; otherwise hand mode
                // opens.
                if (signBar.getVisibility() == View.VISIBLE && toolMode == 1) {
                    signBar.setVisibility(View.INVISIBLE);
                    signBar.setBackgroundColor(getResources().getColor(2131099964));
                } else {
                    toolMode = 1;
                    openSignatureEditor();
                }
                break;
        }

        // Highlights the chosen tool in the strip.
        if (toolbarAdapter != null) {
            toolbarAdapter.setSelectedIndex(selectedTool);
            toolbarAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets the window alpha, adding the dim-behind flag below full alpha and clearing it at 1.
     * Popups fade the screen to 0.9 and restore 1 on dismiss.
     */
    public static void setWindowAlpha(Activity context, float alpha) {
        WindowManager.LayoutParams window = context.getWindow().getAttributes();
        window.alpha = alpha;
        if (alpha == 1) {
            context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        context.getWindow().setAttributes(window);
    }

    /**
     * Two threads scroll the strip one item forward at 500 ms and back at 1500 ms.
     */
    private void startTipAnimations(RecyclerView recyclerView, int itemWidth) {
        new Thread(new DelayedScrollForward(Activity_AllSignature.this, 500, recyclerView, itemWidth, 1000)).start();
        new Thread(new DelayedScrollBack(Activity_AllSignature.this, 500, 1000, recyclerView, itemWidth)).start();
    }

    /**
     * After its delay, scrolls the strip by one item width on the main thread, unless the weakly
     * held activity is finishing or gone.
     */
    private static class DelayedScrollForward implements Runnable {
        private final WeakReference<Activity_AllSignature> activityRef;
        private final RecyclerView recyclerView;
        private final int itemWidth;
        private final int delay;
        private final int duration;

        DelayedScrollForward(Activity_AllSignature activity, int delay, RecyclerView recyclerView,
                             int itemWidth, int duration) {
            this.activityRef = new WeakReference<>(activity);
            this.delay = delay;
            this.recyclerView = recyclerView;
            this.itemWidth = itemWidth;
            this.duration = duration;
        }

        @Override
        public void run() {
            try {
                Thread.sleep(delay);

                Activity_AllSignature activity = activityRef.get();

                if (activity == null || activity.isFinishing() || activity.isDestroyed())
                    return;

                activity.runOnUiThread(() -> recyclerView.smoothScrollBy(itemWidth, 0));
            } catch (InterruptedException ignored) {
                // An interrupt ends the wait and restores the thread's interrupt flag.
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Scrolls the strip back by one item width after the combined delay of both steps.
     */
    private static class DelayedScrollBack implements Runnable {
        private final WeakReference<Activity_AllSignature> activityRef;
        private final RecyclerView recyclerView;
        private final int itemWidth;
        private final int delay;

        DelayedScrollBack(Activity_AllSignature activity, int firstDelay, int secondDelay, RecyclerView recyclerView,
                          int itemWidth) {
            this.activityRef = new WeakReference<>(activity);
            this.delay = firstDelay + secondDelay; // 等前一个线程完成后再UI触发
            this.recyclerView = recyclerView;
            this.itemWidth = itemWidth;
        }

        @Override
        public void run() {
            try {
                Thread.sleep(delay);

                Activity_AllSignature activity = activityRef.get();

                if (activity == null || activity.isFinishing() || activity.isDestroyed())
                    return;

                activity.runOnUiThread(() -> recyclerView.smoothScrollBy(-itemWidth, 0));
            } catch (InterruptedException ignored) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Shows the stamp grid in a focusable popup centred on the screen; outside touches dismiss it.
     * Picking closes it and adds position 0 or 15 as a shape and every other position as a stamp.
     */
    private void showStampPicker() {
        ActivityPopupBinding binding = ActivityPopupBinding.inflate(getLayoutInflater());

        binding.popupTitle.setTypeface(typeface);
        ShapeAdapter rateAdapter = new ShapeAdapter(this);
        binding.popupRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        binding.popupRecycler.setAdapter(rateAdapter);
        PopupWindow pop = new PopupWindow(binding.getRoot(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setOutsideTouchable(true);
        pop.update();
        pop.setTouchable(true);
        pop.setFocusable(true);

        setWindowAlpha(this, 0.9f);
        pop.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);

        rateAdapter.setListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                pop.dismiss();
                if (position != 0 && position != 15) {
                    addStampSignature(position);
                } else {
                    if (position == 0) {
                        addIconSignature(false);
                    } else if (position == 15) {
                        addIconSignature(true);
                    }
                }

            }
        });

        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(Activity_AllSignature.this, 1);
            }
        });
    }

    /**
     * Opens the subscription or purchase page with the item type and source that triggered it.
     */
    private void openPurchasePage(int type, int signType, String source) {
        AppUtils.openSubscribeOrPage(this, userSettings, type, true, signType, source);
    }

    /**
     * 根据工具类型进行对应处理
     * @param toolIndex 工具索引
     */
    private void handleToolSelection(int toolIndex) {
        switch (toolIndex) {
            case 0: // 手写签名
                // Hand signatures: a second press on a visible hand strip hides it. Otherwise the
                // hand library opens, or the editor if the library is empty.
                if (signBar.getVisibility() == View.VISIBLE && toolMode == 1) {
                    signBar.setVisibility(View.INVISIBLE);
                    signBar.setBackgroundColor(getResources().getColor(2131099964));
                } else {
                    toolMode = 1;
                    openSignatureEditor();
                }
                break;

            case 1: // 添加文字
                signBar.setVisibility(View.INVISIBLE);
                signBar.setBackgroundColor(getResources().getColor(2131099964));

                // Text: the strip is hidden and the entry dialog opens; its result reaches
                // colorPickerCallback.
                new EntryEditDialog.Builder(Activity_AllSignature.this)
                        .setWide(appState.isPad())
                        .build().show(colorPickerCallback, MyApplication.whitetheme);
                break;

            case 2: // 选择图片
                // An empty image library opens the system picker directly; if no picker app can
                // take the request, the exception is ignored and nothing opens.
                if (imageSignatures.size() == 0) {
                    toolMode = 3;
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
                    try {
                        startActivityForResult(intent.addCategory(Intent.CATEGORY_OPENABLE), 111);
                    } catch (Exception e) {
                    }
                } else {
                    // A second press on a visible image strip hides it; otherwise the strip
                    // switches to image entries.
                    if (signBar.getVisibility() == View.VISIBLE && toolMode == 3) {
                        signBar.setVisibility(View.INVISIBLE);
                        signBar.setBackgroundColor(getResources().getColor(2131099964));
                    } else {
                        toolMode = 3;
                        lastToolMode = 3;

                        signBar.setVisibility(View.VISIBLE);
                        signBar.setBackgroundColor(getResources().getColor(2131100960));

                        signAdapter.setItems(imageSignatures);
                        signAdapter.notifyDataSetChanged();
                    }
                }
                break;

            case 3: // 添加日期
                signBar.setVisibility(View.INVISIBLE);
                signBar.setBackgroundColor(getResources().getColor(2131099964));

                // Same date formats as in doDelayedAction.
                String lastdateid = userSettings.getLastDateId();
                DateFormat dateFormat2;
                switch (lastdateid) {
                    case "0":
                        dateFormat2 = new SimpleDateFormat("dd/MM/yy");
                        break;
                    case "1":
                        dateFormat2 = new SimpleDateFormat("MM/dd/yyyy");
                        break;
                    case "2":
                        dateFormat2 = new SimpleDateFormat("dd/MM/yyyy");
                        break;
                    case "3":
                        dateFormat2 = new SimpleDateFormat("yyyy/MM/dd");
                        break;
                    case "4":
                        dateFormat2 = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
                        break;
                    case "5":
                        dateFormat2 = new SimpleDateFormat("MM-dd-yy");
                        break;
                    default:
                        dateFormat2 = null;
                        break;
                }
                // 使用给定的日期格式格式化日期
                String formattedDate = dateFormat2.format(new Date());
                createTextSticker(formattedDate + " ", 2, SignItemType.DATE.code);
                break;

            case 4: // 添加印章
                signBar.setVisibility(View.INVISIBLE);
                signBar.setBackgroundColor(getResources().getColor(2131099964));
                showStampPicker();
                break;

            default:
                break;
        }
    }

    /**
     * Points the strip back at the hand list after a library switch. It then opens the signature
     * editor with request 100 when the library is empty, or shows the strip otherwise.
     */
    private void openSignatureEditor() {
        int count = signatures.size();
        if (lastToolMode != toolMode) {
            signAdapter.setItems(signatures);
        }

        lastToolMode = toolMode;
        if (count == 0) {
            Intent signIntent = new Intent(activity, Activity_Edit_Signature.class);
            signIntent.putExtra("type", toolMode);
            startActivityForResult(signIntent, 100);
            overridePendingTransition(R.anim.anim_7f010046, 0);
        } else {
            signBar.setVisibility(View.VISIBLE);
            signBar.setBackgroundColor(getResources().getColor(2131100960));
        }
    }

    /**
     * Places a library signature. requestType 1 comes from a strip click and 5 from a freshly
     * saved signature; after a library switch, any type other than 5 becomes 3.
     */
    private void addSignatureFromPath(String imagePath, int requestType) {

        if (lastToolMode != toolMode && requestType != 5) {
            requestType = 3;
        }
        lastToolMode = toolMode;

        String photoPath = imagePath;
        // A null path takes the first library entry.
        if (photoPath == null) {
            photoPath = signatures.get(0).getImagePath();
        }

        SignView signView = new SignView(activity);
        // Hand mode 1 gives sign type 0.
        signView.setSignType(toolMode - 1);
        signView.setonActionDown(this);
        signView.setControlLocation(2);

        File sourceFile = new File(photoPath);
        String tarname = ObjectId.get()
                .toString();
        // Names containing "self" keep their own colours. The "self_" prefix carries that mark to
        // the copy in docDirectory, which restoring reads again.
        if (sourceFile.getName().contains("self")) {
            tarname = "self_" + tarname;
        }
        File destFile = new File(docDirectory,
                tarname + ".png");

        try {
            copyFile(sourceFile, destFile);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        signView.setSignImage(tarname + ".png");
        String tarpath = destFile.getPath();
        Bitmap photo = BitmapTools.loadBitmap(tarpath);

        signView.setCenterPoint(new PointF(centerX, centerY));
        // Other signatures are recoloured with pen colour 0.
        if (destFile.getName().contains("self")) {
            signView.setFittedBitmap(photo, appState.isPad());
            signView.setSelfbitmap(true);
        } else {
            Bitmap result = tintBitmap(photo, 0);
            signView.setFittedBitmap(result, appState.isPad());
            signView.setDrawcolor(penColors[0]);
        }

        signView.setPaintcolorindex(0); ///颜色是123中的index 0代表是中间这个颜色
        signView.setEditable(true);

        signView.setFrameColor(getResources().getColor(2131100962));
        signView.invalidate();

        signatureLayer.addView(signView);

        // Type 0 items do not count toward the tip image.
        if (signView.getSignType() > 0) {
            setTipVisible(true, showAd);
        }

        Thread refreshEditorThread = new Thread(new DelayedEditorRefresh(Activity_AllSignature.this, requestType, signView));
        refreshEditorThread.start();
    }

    /**
     * One second after placing, a request type 5 view narrower than 80 dp gets 80 x 80 dp params,
     * and the view is redrawn.
     */
    private static class DelayedEditorRefresh implements Runnable {

        private final WeakReference<Activity_AllSignature> activityRef;
        private final SignView signView;
        private final int requestType;

        DelayedEditorRefresh(Activity_AllSignature activity, int requestType, SignView signView) {
            this.activityRef = new WeakReference<>(activity);
            this.requestType = requestType;
            this.signView = signView;
        }

        @Override
        public void run() {
            try {
                Thread.sleep(1000);

                Activity_AllSignature activity = activityRef.get();

                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {

                    activity.runOnUiThread(() -> {
                        if (requestType == 5) {
                            int h = signView.getHeight();
                            int width = signView.getWidth();
                            if (signView.getWidth() < (AppUtils.dpToPx(activity, 80.0f))) {
                                h = AppUtils.dpToPx(activity, 80.0f);
                                width = AppUtils.dpToPx(activity, 80.0f);
                            }
                            signView.setLayoutParams(new RelativeLayout.LayoutParams(width, h));
                        }
                        signView.invalidate();
                    });

                } else {
                    Log.e("mytest", "Activity is null or finishing");
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Applies the picked typeface index to the sticker, refreshes the font list and repositions
     * the menu; the activity is held weakly.
     */
    private static class TypefaceChangeListener implements ItemClickListener {
        private final WeakReference<Activity_AllSignature> activityRef;
        private final View target;
        private final TypefaceAdapter2 fontAdapter;
        private final boolean isAtTop;

        TypefaceChangeListener(Activity_AllSignature activity, View target, TypefaceAdapter2 fontAdapter, boolean isAtTop) {
            this.activityRef = new WeakReference<>(activity);
            this.target = target;
            this.fontAdapter = fontAdapter;
            this.isAtTop = isAtTop;
        }

        @Override
        public void onItemClick(int position, View v) {
            Activity_AllSignature activity = activityRef.get();
            if (activity == null || !(target instanceof StickerView)) {
                return;
            }
            ((StickerView) target).setTypefaceindex(position);
            target.invalidate();
            fontAdapter.notifyDataSetChanged();
            activity.updatePopupPosition(target, target, isAtTop, true);
        }
    }

    /**
     * Swaps the menu from the tool row to the font panel and repositions it.
     */
    private static class showEditorClickListener implements View.OnClickListener {
        private final WeakReference<Activity_AllSignature> activityRef;
        private final View target;
        private final LinearLayout fontPanel;
        private final LinearLayout toolPanel;
        private final boolean isAtTop;
        private final boolean isSticker;

        showEditorClickListener(Activity_AllSignature activity, View target, LinearLayout fontPanel,
                                LinearLayout toolPanel, boolean isAtTop, boolean isSticker) {
            this.activityRef = new WeakReference<>(activity);
            this.target = target;
            this.fontPanel = fontPanel;
            this.toolPanel = toolPanel;
            this.isAtTop = isAtTop;
            this.isSticker = isSticker;
        }

        @Override
        public void onClick(View v) {
            Activity_AllSignature activity = activityRef.get();
            if (activity == null) {
                return;
            }
            fontPanel.setVisibility(View.VISIBLE);
            toolPanel.setVisibility(View.GONE);
            activity.updatePopupPosition(fontPanel, target, isAtTop, isSticker);
        }
    }

    /**
     * Grows sticker text by 1 dp in pixels per tap; at density 3, 54 px becomes 57 px.
     */
    private static class textsizeIncreaseClickListener implements View.OnClickListener {
        private final WeakReference<Activity_AllSignature> activityRef;
        private final View target;
        private final boolean isAtTop;

        textsizeIncreaseClickListener(Activity_AllSignature activity, View target, boolean isAtTop) {
            this.activityRef = new WeakReference<>(activity);
            this.target = target;
            this.isAtTop = isAtTop;
        }

        @Override
        public void onClick(View v) {
            Activity_AllSignature activity = activityRef.get();
            if (activity == null || !(target instanceof StickerView)) {
                return;
            }
            StickerView sticker = (StickerView) target;
            sticker.setTextSizeWithUnit(TypedValue.COMPLEX_UNIT_PX, sticker.getTextSize() + AppUtils.dpToPx(activity, 1));
            activity.updatePopupPosition(target, target, isAtTop, true);
        }
    }

    /**
     * Shrinks sticker text by 1 dp in pixels per tap, with no lower bound in this listener.
     */
    private static class textsizeDecreaseClickListener implements View.OnClickListener {
        private final WeakReference<Activity_AllSignature> activityRef;
        private final View target;
        private final boolean isAtTop;

        textsizeDecreaseClickListener(Activity_AllSignature activity, View target, boolean isAtTop) {
            this.activityRef = new WeakReference<>(activity);
            this.target = target;
            this.isAtTop = isAtTop;
        }

        @Override
        public void onClick(View v) {
            Activity_AllSignature activity = activityRef.get();
            if (activity == null || !(target instanceof StickerView)) {
                return;
            }
            StickerView sticker = (StickerView) target;
            sticker.setTextSizeWithUnit(TypedValue.COMPLEX_UNIT_PX, sticker.getTextSize() - AppUtils.dpToPx(activity, 1));
            activity.updatePopupPosition(target, target, isAtTop, true);
        }
    }

    /**
     * Builds the edit menu for a pressed item. It dismisses any open menu, shows buttons by item
     * kind and puts the popup above or below the item. It then wires the colour, font, size,
     * delete and text buttons to that view.
     */
    private void showSignMenu(View view) {
        View popupView = getLayoutInflater().inflate(2131493359, null);
        ImageView arror_up = (ImageView) popupView.findViewById(2131298878);
        ImageView arror_down = (ImageView) popupView.findViewById(2131296652);

        if (signaturePopup != null && signaturePopup.isShowing()) {
            signaturePopup.dismiss();
        }

        signaturePopup = new PopupWindow(popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Not focusable and not closed by outside touches, so the page and its items keep
        // receiving touches while it is open.
        signaturePopup.setOutsideTouchable(false);
        signaturePopup.update();
        signaturePopup.setTouchable(true);
        signaturePopup.setFocusable(false);

        setWindowAlpha(this, 0.9f);
        RelativeLayout fontBarrel = (RelativeLayout) popupView.findViewById(2131299007);
        RelativeLayout deleteSticker = (RelativeLayout) popupView.findViewById(2131296923);
        RelativeLayout resetSticker = (RelativeLayout) popupView.findViewById(2131296792);
        RelativeLayout decreaseSticker = (RelativeLayout) popupView.findViewById(2131298534);
        RelativeLayout increaseSticker = (RelativeLayout) popupView.findViewById(2131298535);
        RelativeLayout editTextSticker = (RelativeLayout) popupView.findViewById(2131297057);
        RelativeLayout colorSeekHost = (RelativeLayout) popupView.findViewById(2131296817);
        LinearLayout colorPanel = (LinearLayout) popupView.findViewById(2131296790);
        LinearLayout fontPanel = (LinearLayout) popupView.findViewById(2131299005);
        LinearLayout textColorPanel = (LinearLayout) popupView.findViewById(2131298762);
        LinearLayout toolPanel = (LinearLayout) popupView.findViewById(2131296376);

        RecyclerView paintColorRecycler = (RecyclerView) popupView.findViewById(2131296791);
        RecyclerView paintFontRecycler = (RecyclerView) popupView.findViewById(2131299006);
        RecyclerView finisRecycler = (RecyclerView) popupView.findViewById(2131298763);
        RecyclerView finisBackRecycler = (RecyclerView) popupView.findViewById(2131298761);
        ImageView seek_down_img = (ImageView) popupView.findViewById(2131299004);
        ImageView font_down_img = (ImageView) popupView.findViewById(2131297680);
        ImageView delete_img = (ImageView) popupView.findViewById(2131298038);
        ImageView reset_img = (ImageView) popupView.findViewById(2131296788);
        ImageView bigger_img = (ImageView) popupView.findViewById(2131296441);
        ImageView smaller_img = (ImageView) popupView.findViewById(2131296921);

        if (MyApplication.whitetheme) {
            int tint = getResources().getColor(2131100041);
            seek_down_img.setColorFilter(tint);
            font_down_img.setColorFilter(tint);
            delete_img.setColorFilter(tint);
            reset_img.setColorFilter(tint);
            bigger_img.setColorFilter(tint);
            smaller_img.setColorFilter(tint);
        }

        int fontIndex = 5;
        int cursel;
        int forfontstate;
        int textbacksel;
        int colnum;
        boolean isSticker;
        // Signature items show no text controls, and photos count as draw type 7. colnum is the
        // number of 50 dp cells used to centre the popup.
        if (view instanceof SignView) {

            cursel = ((SignView) view).getPaintcolorindex();
            forfontstate = ((SignView) view).getdrawtype();

            increaseSticker.setVisibility(View.GONE);
            decreaseSticker.setVisibility(View.GONE);
            editTextSticker.setVisibility(View.GONE);
            if (((SignView) view).isPhoto()) {
                forfontstate = 7;
            }
            textbacksel = 0;
            colnum = 2;
            isSticker = false;
        } else if (view instanceof StickerView) {

            cursel = ((StickerView) view).getPaintcolorindex();
            textbacksel = ((StickerView) view).getPaintbackcolorindex();
            fontIndex = ((StickerView) view).getTypefaceindex();

            increaseSticker.setVisibility(View.VISIBLE);
            decreaseSticker.setVisibility(View.VISIBLE);
            editTextSticker.setVisibility(View.VISIBLE);
            fontBarrel.setVisibility(View.VISIBLE);
            forfontstate = 0;
            isSticker = true;
            colnum = 6;
        } else {
            textbacksel = 0;
            forfontstate = 0;
            cursel = 0;
            isSticker = false;
            colnum = 2;
        }

        // photos cannot be recoloured
        if (forfontstate == 7) {
            resetSticker.setVisibility(View.GONE);
        } else {
            resetSticker.setVisibility(View.VISIBLE);
        }

        if (forfontstate == 7) {
            colnum = 1;
        }

        // Above the item by its height plus 74 dp, with x centring the popup. A 300 px item with
        // colnum 2 at density 3 gives (300 - 300 - 72) / 2 = -36.
        int y = -view.getHeight() - AppUtils.dpToPx(activity, 64) - AppUtils.dpToPx(activity, 10);
        int x = (view.getWidth() - AppUtils.dpToPx(activity, 50) * colnum - AppUtils.dpToPx(activity, 24)) / 2;

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int screenX = location[0];
        int screenY = location[1];
        arror_up.setRotation(180);
        boolean isAtTop;
        // Items within 146 dp of the screen top get the menu below them with the up arrow; others
        // get it above with the down arrow.
        if (screenY < AppUtils.dpToPx(activity, 146)) {
            arror_up.setVisibility(View.VISIBLE);
            arror_down.setVisibility(View.GONE);
            y = 0;
            isAtTop = true;
        } else {
            arror_up.setVisibility(View.GONE);
            arror_down.setVisibility(View.VISIBLE);
            isAtTop = false;
        }
        final int dialogTop = screenY + view.getHeight();

        // Stickers use a drop-down relative to the view. Other items are placed at screen
        // coordinates: the view's location plus its height and the offsets.
        if (view instanceof StickerView) {
            signaturePopup.showAsDropDown(view, x, y);
        } else {
            Log.e("actionpop", screenX + "  " + dialogTop + ",   " + x + "  " + y + ",   " + view.getLeft() + "  " + view.getTop());
            signaturePopup.showAtLocation(imageView, Gravity.NO_GRAVITY, screenX + x, dialogTop + y);
        }

        TypefaceAdapter2 fontAdapter = new TypefaceAdapter2(this, fontIndex);
        paintFontRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        paintFontRecycler.setAdapter(fontAdapter);

        // Pen colours for signatures, plus two palette rows for sticker text and background, each
        // selected by index.
        SignatureColorAdapter paintColorAdapter = new SignatureColorAdapter(this, penColors, cursel);
        paintColorRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        paintColorRecycler.setAdapter(paintColorAdapter);
        paintColorRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = AppUtils.dpToPx(Activity_AllSignature.this, 10);
                outRect.right = AppUtils.dpToPx(Activity_AllSignature.this, 10);
            }
        });

        SignatureColorAdapter2 finisInsideAdapter = new SignatureColorAdapter2(this, cursel, false);
        finisRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        finisRecycler.setAdapter(finisInsideAdapter);

        SignatureColorAdapter2 finisBackAdapter = new SignatureColorAdapter2(this, textbacksel, true);
        finisBackRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        finisBackRecycler.setAdapter(finisBackAdapter);

        finisInsideAdapter.setClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // A text colour pick stores the index and applies textColors at that index.
                if (view instanceof StickerView) {
                    finisInsideAdapter.setSelectedPosition(position);
                    ((StickerView) view).setPaintcolorindex(position);
                    ((StickerView) view).setTextColor(textColors[position]);
                }
            }
        });
        finisBackAdapter.setClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // A background pick stores the index and applies fillColors at that index; index 0
                // clears the background.
                if (view instanceof StickerView) {
                    finisBackAdapter.setSelectedPosition(position);
                    ((StickerView) view).setPaintbackcolorindex(position);
                    ((StickerView) view).setDrawcolor(fillColors[position]);
                }
            }
        });
        final boolean atTop = isAtTop;
        fontAdapter.setClickListener(new TypefaceChangeListener(Activity_AllSignature.this, view, fontAdapter, atTop));

        paintColorAdapter.setOnColorClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Self-drawn items redraw with the new colour; bitmap items are retinted from
                // their current bitmap with SRC_IN.
                if (view instanceof SignView) {
                    ((SignView) view).setDrawcolor(penColors[position]);
                    paintColorAdapter.setSelectedIndex(position);

                    if (((SignView) view).isSelfDraw()) {
                        view.invalidate();
                        return;
                    }
                    Bitmap result = tintBitmap(((SignView) view).getImageBitmap(), position);
                    ((SignView) view).setImageBitmap(result, appState.isPad());
                    view.invalidate();
                }
            }
        });

        final boolean stickerMenu = isSticker;
        fontBarrel.setOnClickListener(new showEditorClickListener(Activity_AllSignature.this, view, fontPanel, toolPanel, atTop, stickerMenu));

        increaseSticker.setOnClickListener(new textsizeIncreaseClickListener(Activity_AllSignature.this, view, atTop));
        decreaseSticker.setOnClickListener(new textsizeDecreaseClickListener(Activity_AllSignature.this, view, atTop));

        deleteSticker.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Removes the item and refreshes the tip.
                signatureLayer.removeView(view);
                setTipVisible(hasActiveSignatures(), showAd);

                // copied signature images are removed once the page is saved
                if (view instanceof SignView) {
                    int type = ((SignView) view).getSignType();
                    String path = ((SignView) view).getSignImage();
                    // Copied images of hand signatures and photos are queued in tempFiles; they
                    // are deleted only when the page is saved.
                    if (type == 0 || type == 1 || type == 3) {
                        String path2 = docDirectory + path;
                        tempFiles.add(path2);
                    }
                }
                if (signaturePopup != null) {
                    signaturePopup.dismiss();
                }

            }
        });

        editTextSticker.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (view instanceof StickerView) {
                    // Tags the sticker with the current time so the dialog result can find it.
                    // Date stickers, draw type 2, open with date options.
                    long timecurrent = System.currentTimeMillis();
                    view.setTag(timecurrent);
                    EntryEditDialog dialog = new EntryEditDialog.Builder(Activity_AllSignature.this)
                            .setWide(appState.isPad())
                            .setDateOptions(((StickerView) view).getdrawtype() == 2, timecurrent, ((StickerView) view).getRealtext().toString())
                            .build();
                    dialog.show(colorPickerCallback, MyApplication.whitetheme);
                }

            }
        });

        resetSticker.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                RelativeLayout.LayoutParams layoutParams;
                // Sticker menus show the 126 dp text colour panel, others the 64 dp pen colour
                // panel, and the popup moves to fit.
                if (stickerMenu) {
                    textColorPanel.setVisibility(View.VISIBLE);

                    layoutParams = new RelativeLayout.LayoutParams(
                            AppUtils.dpToPx(activity, 300), AppUtils.dpToPx(activity, 126));
                } else {
                    colorPanel.setVisibility(View.VISIBLE);
                    layoutParams = new RelativeLayout.LayoutParams(
                            AppUtils.dpToPx(activity, 300), AppUtils.dpToPx(activity, 64));
                }

                toolPanel.setVisibility(View.GONE);
                colorPanel.setLayoutParams(layoutParams);
                showSignPopupBelow(colorPanel, view, atTop, stickerMenu);

            }
        });

        // Restores full window alpha when the menu closes.
        signaturePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(Activity_AllSignature.this, 1);
            }
        });
    }

    /**
     * Ends editing on all items unless exactly one exists. If anything was deselected, it closes
     * the menu and the magnifier.
     */
    private void deselectAll() {
        int signatureCount = signatureLayer.getChildCount();
        boolean hasEditor = false;
        if (signatureCount != 1) {
            for (int i = 0; i < signatureCount; i++) {
                View view = signatureLayer.getChildAt(i);
                if (view instanceof SignView) {
                    if (((SignView) view).isEditable()) {
                        ((SignView) view).setEditable(false);
                        hasEditor = true;
                    }
                } else if (view instanceof StickerView) {
                    if (((StickerView) view).isEditable()) {
                        ((StickerView) view).setEditable(false);
                        hasEditor = true;
                    }
                }
            }
        }
        if (hasEditor) {
            onActionDown();
        }
    }

    // keeps restored items aligned when the page image moves or rescales
    private void relayoutSignatures() {
        // Runs once on the next layout. With a stored matrix, unlocked items keep their place on
        // the page by scaling with the ratio of the vertical scales.
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (imageMatrixValues != null) {
                    Matrix matrix = imageView.getImageViewMatrix();
                    int halfWidth = imageView.getWidth() / 2;
                    float[] values = new float[9];
                    matrix.getValues(values);
                    float offy = (int) values[5];
                    float scale = values[4];
                    float oldOffy = imageMatrixValues[5];
                    float oldScale = imageMatrixValues[4];
                    int signatureCount = signatureLayer.getChildCount();
                    for (int i = 0; i < signatureCount; i++) {
                        View view = signatureLayer.getChildAt(i);
                        if (view instanceof SignView) {
                            SignView signView = (SignView) view;
                            if (!signView.isLocked()) {
                                PointF centerPoint = signView.getCenterPoint();
                                // The vertical centre scales and shifts with the page top; the
                                // horizontal centre scales about the view's middle. With old scale
                                // 0.5 and top 100, new scale 0.4 and top 80, and half width 540, y
                                // 500 becomes 500 * 0.8 - 20 = 380 and x 840 becomes 540 + 300 *
                                // 0.8 = 780.
                                centerPoint.y = centerPoint.y * scale / oldScale + (offy - oldOffy);
                                float half = halfWidth;
                                centerPoint.x = half - (half - centerPoint.x) * scale / oldScale;
                                signView.setCenterPoint(centerPoint);
                                // Bitmap items change their image scale; self-drawn ones are
                                // recentred and scaled as views by the same ratio.
                                if (!signView.isSelfDraw()) {
                                    signView.setImageScale(signView.getImageScale() * scale / oldScale);
                                } else {
                                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) signView.getLayoutParams();
                                    layoutParams.topMargin = (int) (centerPoint.y - layoutParams.height / 2);
                                    layoutParams.leftMargin = (int) (centerPoint.x - layoutParams.width / 2);
                                    float ratio = scale / oldScale;
                                    signView.setScaleX(ratio);
                                    signView.setScaleY(ratio);
                                    signView.setLayoutParams(layoutParams);
                                }
                            }
                        } else if (view instanceof StickerView) {
                            // Stickers are recentred through their margins and scaled as views.
                            StickerView sticker = (StickerView) view;
                            if (!sticker.isLocked()) {
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sticker.getLayoutParams();
                                PointF centerPoint = sticker.getCenterPoint();
                                float cy = centerPoint.y = centerPoint.y * scale / oldScale + (offy - oldOffy);
                                float half = halfWidth;
                                float cx = centerPoint.x = half - (half - centerPoint.x) * scale / oldScale;
                                layoutParams.topMargin = (int) (cy - layoutParams.height / 2);
                                layoutParams.leftMargin = (int) (cx - layoutParams.width / 2);
                                float ratio = scale / oldScale;
                                sticker.setScaleX(ratio);
                                sticker.setScaleY(ratio);
                                sticker.setLayoutParams(layoutParams);
                                sticker.setCenterPoint(centerPoint);
                            }
                        }
                    }
                }
                // Removed after one pass, whether or not a matrix was stored.
                imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Returns a new bitmap in which every visible pixel takes pen colour colorIndex with its alpha
     * kept, using SRC_IN; null input gives null.
     */
    public Bitmap tintBitmap(Bitmap bitmap, int colorIndex) {
        if (bitmap == null) return null;
        Bitmap resultBitmap = Bitmap.createBitmap(
                bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig()
        );
        Canvas canvas = new Canvas(resultBitmap);
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(this.penColors[colorIndex], PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0f, 0f, paint);
        return resultBitmap;
    }

    /**
     * Refreshes the banner, hides the ad container for premium users, and updates showAd and the
     * tool strip's ad flag before refreshing the tip image.
     */
    @Override
    protected void onResume() {

        super.onResume();
        checkSubscriptionBanner();

        if (MyApplication.isIspermiumplan()) {
            if (adContainer != null) {
                adContainer.setVisibility(View.GONE);
            }
        }

        // Keeps the previous value, so the strip's ad flag is cleared only if ads had been on.
        boolean tempAd = showAd;
        if (!userSettings.getIsPremiumPlan() && appState.getAdvOrChargeOrNormal() != 3
                && ((userSettings.isAdEligible() && userSettings.getAdMode() != 1) || userSettings.getAdMode() == 1)) {
            showAd = true;
        } else {
            showAd = false;
        }
        showAd = false;
        if (tempAd) {
            if (toolbarAdapter != null) {
                toolbarAdapter.setShowAd(false);
            }
        }
        setTipVisible(hasActiveSignatures(), showAd);

    }

    /**
     * True when any SignView of type above 0, or any StickerView, is not reported in edit mode;
     * these are the same items the save counts for the purchase check.
     */
    private boolean hasActiveSignatures() {
        int signatureCount = signatureLayer.getChildCount();
        if (signatureCount > 0) {
            for (int i = 0; i < signatureCount; i++) {
                View view = signatureLayer.getChildAt(i);
                if (view instanceof SignView) {
                    if (!((SignView) view).isEditMode() && ((SignView) view).getSignType() > 0) {
                        return true;
                    }
                } else if (view instanceof StickerView) {
                    if (!((StickerView) view).isEdit()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * True when a sticker not in edit mode has draw type 1, plain text; onClick then shows an ad
     * before saving.
     */
    private boolean hasPremiumSignature() {
        int signatureCount = signatureLayer.getChildCount();
        if (signatureCount > 0) {
            for (int i = 0; i < signatureCount; i++) {
                View view = signatureLayer.getChildAt(i);
                if (view instanceof StickerView) {
                    if (!((StickerView) view).isEdit() && ((StickerView) view).getdrawtype() == 1) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Releasing an item opens its menu and removes the magnifier.
     */
    @Override
    public void onPressUp(View anchorView) {
        showSignMenu(anchorView);

        if (magnifier != null) {
            magnifier.removeFromParent();
        }

    }

    /**
     * Starts a 400 x 400 magnifier showing the dragged copy, held in bottomBar and aligned to
     * imageView.
     */
    @Override
    public void onSignDragStart(float x, float y, float viewW, float viewH, Bitmap copied) {
        magnifier = new MagnifierView.Builder(this)
                .setSize(400, 400)
                .setPoint(x, y)
                .setSource(viewW, viewH)
                .setContainer(bottomBar)
                .setBitmap(copied)
                .setAnchor(imageView).build();
        magnifier.attachToParent();
    }

    @Override
    public void onSignMoved(float centerX, float centerY) {
        if (magnifier != null)
            magnifier.moveTo(centerX, centerY);
    }

    /**
     * Any press on an item closes its menu and the magnifier.
     */
    @Override
    public void onActionDown() {
        if (signaturePopup != null && signaturePopup.isShowing()) {
            signaturePopup.dismiss();
        }
        if (magnifier != null) {
            magnifier.removeFromParent();
        }

    }

    /**
     * Ends editing on every item unless exactly one exists; unlike deselectAll, it leaves the menu
     * open.
     */
    @Override
    public void onEditRequested() {
        int signatureCount = signatureLayer.getChildCount();
        if (signatureCount != 1) {
            for (int i = 0; i < signatureCount; i++) {
                View view = signatureLayer.getChildAt(i);
                if (view instanceof SignView) {
                    if (((SignView) view).isEditable()) {
                        ((SignView) view).setEditable(false);
                    }
                } else if (view instanceof StickerView) {
                    if (((StickerView) view).isEditable()) {
                        ((StickerView) view).setEditable(false);
                    }
                }
            }
        }
    }

    /**
     * Request 11 returns sticker text, 100 a new signature, 111 a picked image that is copied for
     * cropping, and 112 the cropped image. Every result reaches super last.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.e("sign res", requestCode + "  " + resultCode);
        if (requestCode == 11) {
            if (resultCode == RESULT_OK) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    // Handled like colorPickerCallback: a non-zero tag updates that sticker, and
                    // zero adds a new one.
                    String string = extras.getString("textstrinng", "");
                    long viewTag = extras.getLong("viewtag", 0L);
                    boolean isDate = extras.getBoolean("isdate", false);
                    if (viewTag != 0L) {
                        View view = signatureLayer.findViewWithTag(viewTag);
                        if (view != null && view instanceof StickerView) {
                            CharSequence spannedText = Html.fromHtml(string, 0);
                            if (spannedText.length() > 0) {
                                ((SpannableStringBuilder) spannedText).delete(spannedText.length() - 1, spannedText.length());
                            }
                            StickerView textSticker = (StickerView) view;
                            float cursize = textSticker.getTextSize();
                            textSticker.setRealtext(string);
                            textSticker.setText(spannedText);
                            textSticker.setTextSizeWithUnit(TypedValue.COMPLEX_UNIT_PX, cursize);
                            Log.v("mtest", "aaaaat" + cursize);
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams.leftMargin = view.getLeft();
                            layoutParams.topMargin = view.getTop();
                            view.setLayoutParams(layoutParams);

                            Paint textPaint = new Paint();
                            textPaint.setTextSize(cursize);
                            float textWidth = textPaint.measureText(spannedText.toString()) + paddingPx * 2 + innerPaddingPx * 2;

                            Matrix imgmatrix = imageView.getImageViewMatrix();
                            float[] matr = new float[9];
                            imgmatrix.getValues(matr);
                            int offx = (int) matr[2];

                            layoutParams.leftMargin = view.getLeft();
                            layoutParams.topMargin = view.getTop();

                            if (textWidth > screenWidth - 2 * offx) {
                                layoutParams.leftMargin = offx - paddingPx;
                                layoutParams.rightMargin = offx - paddingPx;
                                if (layoutParams.leftMargin < 0)
                                    layoutParams.leftMargin = 0;
                                if (layoutParams.rightMargin < 0)
                                    layoutParams.rightMargin = 0;
                            } else if (view.getLeft() + textWidth > screenWidth - offx) {
                                layoutParams.leftMargin = (int) (view.getLeft() - (view.getLeft() + textWidth - screenWidth + offx));
                                if (layoutParams.leftMargin < 0) {
                                    layoutParams.leftMargin = 0;
                                }
                            }

                            view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                                @Override
                                public boolean onPreDraw() {
                                    int y = -view.getHeight() - AppUtils.dpToPx(activity, 40) - AppUtils.dpToPx(activity, 10);
                                    int x = (view.getWidth() - AppUtils.dpToPx(activity, 50) * 5) / 2;
                                    int[] location = new int[2];
                                    view.getLocationOnScreen(location);
                                    if (location[1] < AppUtils.dpToPx(activity, 146)) {
                                        y = 0;
                                    }
                                    view.getViewTreeObserver().removeOnPreDrawListener(this);
                                    signaturePopup.update(view, x, y, -1, -1);
                                    ((StickerView) view).onResizeHook(view.getHeight() - paddingPx * 2, view.getWidth() - paddingPx * 2);
                                    return false;
                                }
                            });
                        }
                    } else {
                        createTextSticker(string, isDate ? 2 : 1, SignItemType.TEXT.code);
                    }
                }
            }
        } else if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    // A saved signature reloads the library, opens the hand strip and places the
                    // new entry with request type 5.
                    String string = extras.getString("savepath", "");
                    Log.e("add mage sign", string + " ");
                    if (string != null && !string.equals("")) {
                        signBar.setVisibility(View.VISIBLE);
                        signBar.setBackgroundColor(getResources().getColor(2131100960));
                        loadSignatureLibrary();
                        openSignatureEditor();
                        addSignatureFromPath(string, 5);
                    }
                }
            }
        } else if (requestCode == 111) {
            if (resultCode == RESULT_OK) {
                Uri data = intent.getData();
                OutputStream stream = null;
                InputStream input = null;
                try {
                    // Copies the picked content into temporary/picture as <yyyyMMddHHmmss>0.png
                    // through a 1 MB buffer. It then hands the path to the application object and
                    // opens the detect screen with request 112.
                    input = activity.getContentResolver().openInputStream(data);
                    Timestamp timestamp = new Timestamp(System.currentTimeMillis());
                    String timename = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(timestamp);
                    File dir = new File(getExternalFilesDir("") + "/MyTinyScan/temporary/picture");
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    File file = new File(getExternalFilesDir("") + "/MyTinyScan/temporary/picture/" + timename + "0.png");
                    stream = new FileOutputStream(file);
                    byte[] buffer = new byte[1048576];
                    while (true) {
                        int read = input.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        stream.write(buffer, 0, read);
                    }
                    stream.flush();
                    stream.close();
                    input.close();
                    String path = file.getPath();
                    appInstance.setPhotopath(path);
                    appInstance.setPhotofrom(false);
                    appInstance.setIs_editphoto_clipping(false);
                    Intent detectIntent = new Intent(this, Activity_Detect.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("fromsignature", 1);
                    detectIntent.putExtras(bundle);
                    startActivityForResult(detectIntent, 112);
                } catch (Exception e2) {
                    // A failed copy closes whatever was opened and skips the detect screen.
                    e2.printStackTrace();
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException e3) {
                            e3.printStackTrace();
                        }
                    }
                    if (input != null) {
                        try {
                            input.close();
                        } catch (IOException e3) {
                            e3.printStackTrace();
                        }
                    }
                }
            }
        } else if (requestCode == 112 && resultCode == RESULT_OK) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // The cropped image reloads the library and is placed as a photo.
                String string = extras.getString("imagepath", "");
                if (string != null && !string.equals("")) {
                    signBar.setVisibility(View.VISIBLE);
                    signBar.setBackgroundColor(getResources().getColor(2131100960));
                    loadSignatureLibrary();
                    addPhotoSignature(string);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Dispatches the button ids bound in bindViews: back, add signature and export.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // Back button: the same steps as the back callback.
            case 2131296563:
                if (signaturePopup != null && signaturePopup.isShowing()) {
                    signaturePopup.dismiss();
                }
                if (isNewDoc && !(Activity_EditPhoto.class.getSimpleName()).equals(fromWhere)) {
                    SubscriptionManager2.getInstance().incrementAdCounter(this, userSettings);
                }
                userSettings.setFolderIdSelect(position);
                finish();
                break;

            // Add opens the editor or the picker while the current library holds fewer than 10
            // entries; at 10 an alert shows instead.
            case 2131296447:

                if (toolMode == 1) {
                    if (signatures.size() < 10) {
                        Intent signIntent = new Intent(activity, Activity_Edit_Signature.class);
                        signIntent.putExtra("type", toolMode);
                        startActivityForResult(signIntent, 100);
                        overridePendingTransition(R.anim.anim_7f010046, 0);

                    } else {
                        new AlertBuilder(activity).setMessage(2131886179)
                                .setButtonLayout(1)
                                .setNeutralButton(2131887508, null).show();

                    }
                } else {
                    if (imageSignatures.size() < 10) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        intent.setType("image/*");
                        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
                        try {
                            startActivityForResult(intent.addCategory(Intent.CATEGORY_OPENABLE), 111);
                        } catch (Exception e) {
                        }
                    } else {
                        new AlertBuilder(activity).setMessage(2131886179)
                                .setButtonLayout(1)
                                .setNeutralButton(2131887508, null).show();
                    }
                }
                break;

            case 2131298300:

                // Unless getAdvOrChargeOrNormal returns 3, unsubscribed accounts of type 2, and
                // any account not on version 8.1, see an ad before saving when a
                // text sticker is on the page. The save then runs when the ad closes.
                if (appState.getAdvOrChargeOrNormal() != 3
                        && ((!userSettings.getIsPremiumPlan() && userSettings.getLoginType() == 2) || !userSettings.getIsVersion81())) {
                    if (hasPremiumSignature()) {

                        AdManager.getInstance(this).showAd(this, 4, new AdManager.AdCloseListener() {
                            @Override
                            public void onDismissed() {
                                saveAndCleanUp();
                            }
                        });
                    } else {
                        saveAndCleanUp();
                    }
                } else {
                    saveAndCleanUp();
                }

                break;
        }
    }

    /**
     * Starts the save, flags the application to refresh and deletes the queued temp files. Those
     * files belong to items already removed from the layer, so the save thread does not draw them.
     */
    private void saveAndCleanUp() {
        if (signaturePopup != null && signaturePopup.isShowing()) {
            signaturePopup.dismiss();
        }
        saveSignatures();
        appState.setUpdate(true);
        if (tempFiles.size() > 0) {
            for (String path : tempFiles) {
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    /**
     * The first call creates a non-cancelable indeterminate dialog. Later calls update the title
     * and message only while it shows, and then show it.
     */
    public void showProgress(String title, String msg) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(activity, title, msg, true, false);
        } else if (progressDialog.isShowing()) {
            progressDialog.setTitle(title);
            progressDialog.setMessage(msg);
        }
        progressDialog.show();
    }

    @Override
    public void dismissLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Empty; the extras are read in onCreate instead.
     */
    @Override
    public void parseIntentExtras(Bundle extras) {

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Loads a banner for non-premium users when the banner and getIsVersion81 flags are on. The
     * first result relayouts the items, since the banner changes the page area and image matrix,
     * then shows the container.
     */
    public void checkSubscriptionBanner() {
        if (!MyApplication.isIspermiumplan() && userSettings.getShowBannerAd() && userSettings.getIsVersion81()) {
            AppUtils.loadBannerWithCallback(this,
                    userSettings,
                    adContainer,
                    9,
                    new ResultCallback() {
                        @Override
                        public void onResult(Object result) {
                            if (canShowMore) {
                                canShowMore = false;
                                relayoutSignatures();
                                adContainer.setVisibility(View.VISIBLE);
                            }
                        }
                    });
        }
    }

    /**
     * For docType 1 with an existing <docId>.pdf, stamps every item onto page position + 1. The
     * original is renamed to tempbeesoft.pdf, read, and written back under the original name.
     */
    public void embedSignaturesInPdf(String directory, String documentId, float rate, float offsetX, float offsetY) {
        String tempPdfPath = directory + docId + ".pdf";
        File pdfFile = new File(tempPdfPath);

        if (docType == 1 && pdfFile.exists()) {
            PdfReader pdfReader = null;
            FileOutputStream pdfOut = null;
            try {
                // 重命名原始 PDF 文件作为源
                File sourceFile = new File(directory + "tempbeesoft.pdf");
                pdfFile.renameTo(sourceFile);

                // Opened with the bytes of "PDF" as the owner password.
                pdfReader = new PdfReader(sourceFile.getAbsolutePath(), "PDF".getBytes());
                pdfOut = new FileOutputStream(tempPdfPath);
                PdfStamper pdfStamper = new PdfStamper(pdfReader, pdfOut);

                // 获取当前页的索引
                int pageNumber = position + 1;

                int signatureCount = signatureLayer.getChildCount();

                Rectangle pageSize = pdfReader.getPageSize(pageNumber);

                PdfContentByte pdfContentByte = pdfStamper.getOverContent(pageNumber);

                // 根据imageView当前的缩放比例计算原像素
                int pic_width = (int) (((BitmapDrawable) imageView.getDrawable()).getBitmap().getWidth() / rate);
                int pic_height = (int) (((BitmapDrawable) imageView.getDrawable()).getBitmap().getHeight() / rate);

                // PDF points per screen pixel along each axis.
                float real_scale_x = pageSize.getWidth() / 1.0f / pic_width;
                float real_scale_y = pageSize.getHeight() / 1.0f / pic_height;

                float x = 0;
                float y = 0;

                for (int i = 0; i < signatureCount; i++) {
                    View view = signatureLayer.getChildAt(i);
                    float scale;
                    float translateX;
                    float translateY;
                    // The smaller ratio fits the page and the other axis is centred. A 595 x 842
                    // point page and a 1000 x 1400 px picture give 0.595 and 0.601, so scale is
                    // 0.595 and translateY is (842 - 833) / 2 = 4.5.
                    if (real_scale_x > real_scale_y) {
                        translateX = (pageSize.getWidth() - pic_width * real_scale_y) / 2;
                        scale = real_scale_y;
                        translateY = 0;
                    } else {
                        translateY = (pageSize.getHeight() - pic_height * real_scale_x) / 2;
                        scale = real_scale_x;
                        translateX = 0;
                    }
                    // small pages are captured at full size and scaled down in the PDF
                    float captureScale;
                    boolean draypath;
                    if (scale < 1.0f) {
                        captureScale = 1.0f;
                        draypath = true;
                    } else {
                        captureScale = scale;
                        draypath = false;
                    }

                    Bitmap bitmap;
                    if (view instanceof SignView) {
                        if (((SignView) view).isSelfDraw()) {

                            new Paint().setAntiAlias(true);
                            if (((SignView) view).getdrawtype() == 3) {
                                bitmap = captureScaledView(view, captureScale);
                            } else {
                                bitmap = captureScaledView(view, captureScale);
                            }
                            // offsetX is in bitmap pixels and negative, so offsetX / rate
                            // subtracts the page's screen offset. That sum in screen pixels, times
                            // scale, gives points from the page corner.
                            x = (view.getLeft() + offsetX / rate) * scale;
                            y = (view.getTop() + offsetY / rate) * scale;
                        } else {
                            // Bitmap items embed their source image. scale becomes the ratio of
                            // the scaled size to the source, so the image is placed at the inner
                            // view size in points.
                            bitmap = ((SignView) view).getImageBitmap();
                            Bitmap bitmapnew = BitmapTools.scaleBitmap(((SignView) view).getImageBitmap(),
                                    (int) ((((SignView) view).getViewWidth() - ((SignView) view).getFramePadding() * 2) * scale),
                                    (int) ((((SignView) view).getViewHeight() - ((SignView) view).getFramePadding() * 2) * scale));

                            x = (((SignView) view).getLeft_distance() + offsetX / rate) * scale;
                            y = (((SignView) view).gettop_distance() + offsetY / rate) * scale;
                            scale = bitmapnew.getWidth() / 1.0f / bitmap.getWidth();
                            draypath = true;
                        }
                    } else if (view instanceof StickerView) {
                        bitmap = captureScaledView(view, captureScale);
                        x = (view.getLeft() + offsetX / rate) * scale;
                        y = (view.getTop() + offsetY / rate) * scale;
                    } else {
                        bitmap = null;
                    }

                    if (bitmap != null) {

                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        Image pdfImageObject = Image.getInstance(stream.toByteArray());
                        if (draypath) {
                            // PDF y grows upward, so the top is flipped: page height minus image
                            // height, minus y, minus the centring offset.
                            pdfImageObject.setAbsolutePosition(x + translateX, pageSize.getHeight() - bitmap.getHeight() * scale - y - translateY);
                            pdfImageObject.scaleAbsolute(bitmap.getWidth() * scale, bitmap.getHeight() * scale);
                        } else {
                            pdfImageObject.setAbsolutePosition(x + translateX, pageSize.getHeight() - bitmap.getHeight() - y - translateY);
                            pdfImageObject.scaleAbsolute(bitmap.getWidth(), bitmap.getHeight());
                        }
                        pdfContentByte.addImage(pdfImageObject);
                    }
                }

                // Closing the stamper writes the output; the renamed original is deleted
                // afterwards.
                pdfStamper.close();
                sourceFile.delete();

            } catch (Exception e) {
                e.printStackTrace();
                if (pdfOut != null) {
                    try {
                        pdfOut.close();
                    } catch (IOException e3) {
                        e3.printStackTrace();
                    }
                }
                if (pdfReader != null) {
                    pdfReader.close();
                }
                // the untouched original replaces the partial output
                File backup = new File(directory + "tempbeesoft.pdf");
                if (backup.exists()) {
                    pdfFile.delete();
                    backup.renameTo(pdfFile);
                }
            }
        }
    }

    /**
     * After rotation, tablets resize tool items to a sixth of the new width.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (appState.isPad()) {

            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int segment = metrics.widthPixels / 6;

            if (toolbarAdapter != null) {
                toolbarAdapter.setItemWidth(segment);
            }
            int orientation = newConfig.orientation;
        }
    }

    // Reached by the popup listeners and tasks beside this class (TypefaceChangeListener,
    // ShowEditorClickListener, TextSizeIncreaseClickListener, RefreshFirstTask ...).
    static Context getActivityContext(Activity_AllSignature activity) { return activity.activity; }

    /**
     * Returns the page image view to the helper classes.
     */
    static ImageViewTouch getImageView(Activity_AllSignature activity) { return activity.imageView; }

    static int getScreenWidth(Activity_AllSignature activity) { return activity.screenWidth; }

    /**
     * The open edit menu, or null before the first showSignMenu.
     */
    static PopupWindow getPopupWindow(Activity_AllSignature activity) { return activity.signaturePopup; }

    /**
     * Forwards to updatePopupPosition.
     */
    static void configureEditor(Activity_AllSignature activity, View panel, View view, boolean atTop, boolean isSticker) { activity.updatePopupPosition(panel, view, atTop, isSticker); }

    /**
     * Redraws the given view.
     */
    static void refreshView(Activity_AllSignature activity, View view) { view.invalidate(); }
}
