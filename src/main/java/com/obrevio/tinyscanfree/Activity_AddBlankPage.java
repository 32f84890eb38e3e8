/*
 * Builds a new blank page for an existing document. Once the canvas panel is laid out, it creates
 * a white bitmap of the panel's size and lets the user place and edit text boxes on it. Editing
 * goes through a caption editor and four lazily inflated popups for font, size, style and color.
 * The insets listener, the touch dispatcher, the back handler and the toolbar clicks all share
 * selectedView, addingText, keyboardVisible and dragging, and each uses them to decide whether to
 * commit new text, refresh the selected box or close a popup. Saving runs renderPage on a worker
 * thread, which draws the boxes onto the bitmap, writes the JPEG files and page record through
 * savePage, and reports back through the main-thread handler.
 */
package com.obrevio.tinyscanfree;

import app.ui.binding.ActivityEditorBinding;
import app.ui.binding.ImagePreviewBinding;
import app.ui.binding.SeekBarRowBinding;
import app.ui.binding.StrokeButtonListBinding;
import app.ui.binding.StyleBinding;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import app.util.PageNameField;
import app.util.ItemField;
import app.util.AppPrefs;
import app.util.ViewUtils;
import app.util.AppUtils;
import app.util.EventPoster;
import app.util.PurchasePricing;
import app.util.AnalyticsKey;
import app.util.JsonUtils;
import app.util.DelayedTaskRunner;
import app.util.TextSizeUtils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import androidx.core.graphics.Insets;

import androidx.activity.OnBackPressedCallback;

import com.obrevio.cloud.Activity_NormalCloudIAP;
import com.obrevio.data.Page;
import com.obrevio.db.ScannerDBHelper;
import com.obrevio.dialog.FontColorPop;
import com.obrevio.entity.FooterDao;
import com.obrevio.entity.NumberingDao;
import com.obrevio.entity.SyncImageState;
import com.obrevio.maintab.BaseActivity;
import com.obrevio.maintab.MainTabFragment;
import com.obrevio.utiltools.BitmapTools;
import com.obrevio.views.SignView;
import com.obrevio.views.CropImageView;
import com.google.common.reflect.TypeToken;
import com.youth.banner.util.BannerUtils;

import html.Html;

import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;

import org.bson.types.ObjectId;

import app.dialog2.PopupBannerHelper;
import app.dialog2.SaveOptionDialog;
import app.dialog2.SizePopup;
import app.dialog2.StylePopup;

/**
 * Registers itself as the SignView listener of every text box it creates and as the click listener
 * of the toolbar views, so box gestures and toolbar taps both arrive in this class.
 */
public class Activity_AddBlankPage extends BaseActivity implements SignView.SignViewListener, View.OnClickListener{

    private Activity activity;
    private ActivityEditorBinding binding;
    private DisplayMetrics displayMetrics;
    private SharedPreferences preferences;
    private String fromWhere;
    private boolean isNewDoc = false;
    private int pageHeight;
    private Typeface boldTypeface;
    private int screenHeight6;
    private int screenWidth6;
    private FooterDao footerDao;
    private NumberingDao numberingDao;
    private ScannerDBHelper dbHelper;
    private String uid;
    /**
     * Raw list of the document's Page rows loaded in onCreate. savePage reads the first entry's
     * page size and, when inserting first, renumbers and updates every entry.
     */
    private ArrayList pages;
    /**
     * Fresh ObjectId string made once per activity instance. It is the new page's id and the base
     * of both JPEG file names and the thumb sync entry.
     */
    private String pageId;
    private String docId;
    private String fileName;
    /**
     * The result JPEG path, docDir plus pageId plus ".jpg". savePage writes it first and takes the
     * stored file size from it.
     */
    private String imageFile;
    /**
     * Same directory and name with a ".original_" prefix. savePage writes the same bitmap bytes
     * here after the result file.
     */
    private String originalFile;
    private MyApplication app25;
    private String docDir;
    /**
     * Read from the "position" extra. It is stored to the "folder_id_select" preference on success
     * and used as the list item id for Save Only.
     */
    private int position;
    /**
     * Created in the first global layout pass at panelO's exact pixel size and filled white. It is
     * null before that, receives the rendered boxes on save, and is recycled in onDestroy.
     */
    private Bitmap pageBitmap;
    private ProgressDialog progressDialog12;
    /**
     * The text box being edited or selected. It is null while a brand-new box is being typed, and
     * every path that applies editor state to a box checks for null first.
     */
    private CropImageView selectedView;
    private PopupBannerHelper fontPopup;
    private ImagePreviewBinding fontBinding;
    private SizePopup sizePopup;
    private SeekBarRowBinding sizeBinding;
    private StylePopup stylePopup;
    private StyleBinding styleBinding;
    private FontColorPop colorPopup;
    private StrokeButtonListBinding colorBinding;
    /**
     * Nine background colors, with index 0 fully transparent. The editor and each box store an
     * index into this array rather than a color, so reordering it changes what an existing index
     * shows.
     */
    private final int[] bgColors = {
        Color.argb(0, 0, 0, 0),
        Color.rgb(33, 33, 33),
        Color.rgb(255, 59, 48),
        Color.rgb(245, 149, 0),
        Color.rgb(252, 204, 0),
        Color.rgb(52, 199, 89),
        Color.rgb(0, 199, 190),
        Color.rgb(0, 122, 255),
        Color.rgb(175, 82, 222),
    };
    /**
     * Eight text colors, indexed separately from bgColors. The valid text index range is 0 to 7,
     * while background indexes run 0 to 8.
     */
    private final int[] textColors = {
        Color.rgb(33, 33, 33),
        Color.rgb(255, 59, 48),
        Color.rgb(245, 149, 0),
        Color.rgb(252, 204, 0),
        Color.rgb(52, 199, 89),
        Color.rgb(0, 199, 190),
        Color.rgb(0, 122, 255),
        Color.rgb(175, 82, 222),
    };
    /**
     * Tracks the IME state seen by onApplyInsets, so its one-time show and hide work runs only on
     * a change. While it is true, the color callbacks skip refreshText.
     */
    private boolean keyboardVisible = false;
    int handleRadius = 0;
    /**
     * The initial 30 and 200 are replaced in initListeners by 10 dp and 80 dp converted to pixels.
     */
    int smallMargin = 30;
    int largeMargin = 200;
    int handleOffset = 0;
    /**
     * True while a size or color slider is dragged or a box is moved. dispatchTouchEvent then
     * passes every event straight through, and the next onPressUp only clears the flag instead of
     * opening the editor.
     */
    private boolean dragging = false;
    private AppPrefs session;
    /**
     * True means the caption editor's text will become a new box when committed. False means
     * commits go to selectedView through refreshText. It starts true because onCreate opens an
     * empty editor.
     */
    private boolean addingText = true;
    /**
     * Twenty dp of right padding given to every new box, partly cancelled by a negative right
     * margin in addTextView2.
     */
    private final int handlePadding = BannerUtils.dp2px(20);
    /**
     * Half the screen width, set in initListeners. New boxes are centered horizontally on it.
     */
    private int centerX;
    /**
     * Half of panelO's height, set in the first layout pass. New boxes are centered vertically on
     * it.
     */
    private int centerY;
    /**
     * Multiplies each box's position and captured bitmap in renderPage. It stays 1 here, which
     * matches a page bitmap created at the panel's own size.
     */
    private float canvasScale = 1;
    /**
     * Set by savePage on an I/O error and read by renderPage right after the call, so that
     * renderPage skips the document update and the success message.
     */
    private boolean pageWriteFailed = false;
    /**
     * Bound to the main looper so renderPage and savePage can post results from the worker thread.
     * Code 0 means saved, code 1 opens the subscription screen for the index in obj, and code 2
     * means failure.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    dismissLoading();

                    // Posts a footer change only when the document has footer or numbering
                    // settings.
                    if (footerDao != null || numberingDao != null) {
                        EventPoster.postFooterChange();
                    }
                    setResult(RESULT_OK);
                    // Stores position first. When opened from MainTabFragment it is overwritten
                    // with position + 1 (3 becomes 4), and the photo editor is opened for the same
                    // document before this screen finishes.
                    preferences.edit().putInt("folder_id_select", position).commit();
                    if (MainTabFragment.class.getSimpleName().equals(fromWhere)) {
                        preferences.edit().putInt("folder_id_select", position+1).commit();
                        session.setShowRenameEditText(false);
                        Intent intent = new Intent(activity, Activity_EditPhoto.class);
                        intent.putExtra("doc_id", docId);
                        intent.putExtra("isNewDoc", isNewDoc);
                        app25.setAdd(false);
                        startActivity(intent);
                    }
                    finish();
                    break;
                case 1:
                    dismissLoading();
                    // msg.obj must be a boxed Integer. Indexes 2 to 5 choose the text, image, date
                    // and shape sources, and any other value keeps normalSource.
                    int index = (int) msg.obj;
                    String   source = Activity_NormalCloudIAP.normalSource;
                    switch (index){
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
                    showCloudDialog(7, index, source);
                    break;
                case 2:
                    dismissLoading();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };


    @Override
    public void parseIntentExtras(Bundle bundle) {

    }

    @Override
    public void dismissLoading() {
        if (progressDialog12 != null && progressDialog12.isShowing()) {
            progressDialog12.dismiss();
        }
    }
    /**
     * The first call creates an indeterminate, non-cancelable dialog. Later calls change the title
     * and message only while it is showing, so a dismissed dialog is shown again with its old
     * text.
     */
    public void showProgress(String title, String msg) {
        if (progressDialog12 == null) {
            progressDialog12 = ProgressDialog.show(activity, title, msg, true,
                    false);
        } else if (progressDialog12.isShowing()) {
            progressDialog12.setTitle(title);
            progressDialog12.setMessage(msg);
        }
        progressDialog12.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullScreen(false);
        setStatusBarEnabled(true);
        super.onCreate(savedInstanceState);
        binding = ActivityEditorBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ViewUtils.enable(getWindow());
        ViewUtils.applyInsetPadding(binding.separatorW, binding.getRoot());
        // The separatorW listener sizes the separator to the top system inset and the divider to
        // that inset plus 56 dp (for example 24 px plus 56 dp). It also pads the root by the
        // system bar insets, which onApplyInsets relies on when it sizes the keyboard spacer.
        ViewCompat.setOnApplyWindowInsetsListener(binding.separatorW, (v, windowInsets) -> {
            Insets statusBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars() | WindowInsetsCompat.Type.navigationBars());
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            params.height = statusBarInsets.top;
            v.setLayoutParams(params);

            ViewGroup.LayoutParams layoutParams = binding.divider.getLayoutParams();
            layoutParams.height = statusBarInsets.top + BannerUtils.dp2px(56);
            binding.divider.setLayoutParams(layoutParams);
            Insets imeInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            binding.getRoot().setPadding(imeInsets.left, imeInsets.top, imeInsets.right, imeInsets.bottom);
            return windowInsets;
        });
        activity = this;
        preferences = getSharedPreferences("TinyScanPro", 0);
        app25 = MyApplication.getApplication(this);
        dbHelper = new ScannerDBHelper(this);
        session = AppPrefs.getInstance(this);
        uid = session.getUserId();
        // Page files are written in this directory under the app's external files dir. The result
        // file is pageId.jpg and the copy is .original_pageId.jpg.
        docDir = getExternalFilesDir("") + "/MyTinyScan/Doc/";
        Intent intent = getIntent();
        // The document id, file paths, page list, footer and numbering are set only here. savePage
        // and renderPage read all of them later.
        if (intent != null) {
            docId = intent.getStringExtra("docID");
            pageId = ObjectId.get().toString();
            fileName = pageId + ".jpg";
            fromWhere = intent.getStringExtra("fromwhere");
            isNewDoc = intent.getBooleanExtra("isNewDoc", false);
            imageFile = docDir + fileName;
            originalFile = docDir + ".original_" + fileName;
            pages = dbHelper.getDocPages(docId);
            footerDao = dbHelper.getDocFooter(docId);
            numberingDao = dbHelper.getDocNumbering(docId);
        }
        boldTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Medium.ttf");
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth6 = displayMetrics.widthPixels;
        screenHeight6 = this.getResources().getDisplayMetrics().heightPixels;
        // Read straight from getIntent() again, so position defaults to 0 when the extra is
        // absent.
        position = getIntent().getIntExtra("position", 0);
        // Must run after screenWidth6 is set, because initListeners derives centerX from it.
        initListeners();
        binding.textY.setTypeface(boldTypeface);
        // Waits for the first layout, when panelO has a real size, and removes itself so the page
        // bitmap is built exactly once.
        binding.panelO.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                binding.panelO.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                final int canvasWidth = binding.panelO.getWidth();
                final int canvasHeight = binding.panelO.getHeight();
                pageHeight = canvasHeight;
                // ARGB_8888 uses four bytes per pixel, so a 1080 by 1600 panel costs about 6.9 MB.
                // pageHeight keeps the same height for sizing boxes.
                pageBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(pageBitmap);
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setDither(true);
                paint.setFilterBitmap(true);
                paint.setColor(Color.WHITE);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawRect(0, 0, pageBitmap.getWidth(), pageBitmap.getHeight(), paint);
                binding.imageZoom.setImageBitmap(pageBitmap);
                centerY = canvasHeight / 2;
                // Opens the empty caption editor 300 ms later, so the screen starts in new-text
                // mode with addingText still true and the keyboard shown.
                DelayedTaskRunner.instance.postDelayed(() -> {
                    setEditorTextValue("", false);
                }, 300);
            }
        });

    }

    /**
     * Wires listeners and derived sizes. The four popup listeners only build their popups when the
     * matching stub is first inflated from widgetClick, which is why every later use of a popup
     * checks for null.
     */
    private void initListeners() {
        // This root listener toggles the editing layout on IME changes. It is separate from the
        // separatorW listener set in onCreate.
        ViewCompat.setOnApplyWindowInsetsListener(binding.getRoot(), this::onApplyInsets);
        centerX = screenWidth6 / 2;
        binding.panelO.getLocationOnScreen(new int[2]);
        initBackHandler();
        // The handle radius is half the drawable's intrinsic width and the offset is half of that.
        // A 48 px drawable gives a radius of 24 and an offset of 12.
        handleRadius = ContextCompat.getDrawable(activity, 2131230981).getIntrinsicWidth() / 2;
        handleOffset = handleRadius / 2;
        largeMargin = AppUtils.dpToPx(this, 80);
        smallMargin = AppUtils.dpToPx(this, 10);
        binding.imageView.setOnClickListener(this);
        binding.panelU.setOnClickListener(this);
        binding.textA.setOnClickListener(this);
        binding.badgeImage.setOnClickListener(this);
        binding.circleView.setOnClickListener(this);
        binding.textZ.setOnClickListener(this);
        binding.bottomLayout.setOnClickListener(this);
        binding.contentLayout.setOnClickListener(this);
        binding.imageZoom.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        binding.imageZoom.setScaleEnabled(false);
        binding.imageZoom.setDoubleTapEnabled(false);
        binding.imageZoom.setScrollEnabled(false);
        // Index 5 is stored on the editor alongside the bold face. showText copies this index to
        // boxes, and the font popup callback replaces both together.
        binding.captionEdit.setTypefaceIndex(5);
        binding.captionEdit.setTypeface(boldTypeface);
        binding.textX.setTypeface(boldTypeface);
        binding.titleText.setTypeface(boldTypeface);

        binding.stubD.setOnInflateListener((stub, inflated) -> {
            fontBinding = ImagePreviewBinding.bind(inflated);
            // A chosen font goes to the editor only while it is visible, and to the selected box
            // whenever one exists, so both stay in step.
            fontPopup = new PopupBannerHelper(activity,5, binding.textZ, fontBinding, (pos, tf) -> {
                if (binding.captionEdit.getVisibility() == View.VISIBLE) {
                    binding.captionEdit.setTypeface(tf);
                    binding.captionEdit.setTypefaceIndex(pos);
                    binding.captionEdit.setSelection(binding.captionEdit.length());
                }

                if (selectedView != null) {
                    selectedView.setTypeface(tf);
                    selectedView.setTypefaceindex(pos);
                }
            });
        });
        binding.stubC.setOnInflateListener((stub, inflated) -> {
            sizeBinding = SeekBarRowBinding.bind(inflated);
            // Starts from the editor's current size in pixels. onSizeChanged rounds each value to
            // whole pixels (23.6 becomes 24) and sets dragging so touch dispatch does not close
            // the popup mid-drag.
            sizePopup = new SizePopup(activity, binding.captionEdit.getTextSize(), binding.textA, sizeBinding, new SizePopup.Listener() {
                @Override
                public void onSizeChanged(float value) {
                    dragging = true;
                    binding.captionEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(value));
                    binding.captionEdit.setSelection(binding.captionEdit.length());
                    binding.textA.setText("" + TextSizeUtils.formatTextSize(activity,value));
                    refreshText();
                }

                @Override
                public void onSizeEnd() {
                    dragging = false;
                }
            });
        });
        binding.stubA.setOnInflateListener((stub, inflated) -> {
            styleBinding = StyleBinding.bind(inflated);
            stylePopup = new StylePopup(activity, binding.badgeImage, binding.captionEdit, styleBinding, this::onStyleChanged);
        });
        binding.stubB.setOnInflateListener((stub, inflated) -> {
            colorBinding = StrokeButtonListBinding.bind(inflated);
            // The color listener keeps the editor's stored indexes, the circle preview and the
            // selected box in agreement. onColorStart and onColorEnd bracket a drag the same way
            // the size popup does.
            colorPopup = new FontColorPop(
                    activity,
                    binding.circleView,
                    colorBinding,
                    textColors,
                    bgColors,
                    0, 0,
                    new FontColorPop.ColorPickerListener() {
                        @Override
                        public void onColorStart() {
                            dragging = true;
                        }

                        @Override
                        public void onColorEnd() {
                            dragging = false;
                        }

                        @Override
                        public void onTextColorSelected(int position) {
                            // The index is stored next to the color because showText and later
                            // popup openings read indexes, not colors.
                            binding.captionEdit.setTextColor(textColors[position]);
                            binding.captionEdit.setTextColorIndex(position);
                            binding.captionEdit.setSelection(binding.captionEdit.length());
                            binding.circleView.setLeftColor(textColors[position]);
                            binding.circleView.setInnerColor(textColors[position]);
                            // While typing, the box is not refreshed. The new color reaches it
                            // when the edit is committed through refreshText.
                            if (keyboardVisible) return;
                            refreshText();
                        }

                        @Override
                        public void onBgColorSelected(int position) {
                            // The editor's background takes the chosen color plus a fixed resource
                            // color as its second argument.
                            binding.captionEdit.setColors(bgColors[position], ContextCompat.getColor(activity, 2131101106));
                            binding.captionEdit.setSelection(binding.captionEdit.length());
                            binding.captionEdit.setBgColorIndex(position);
                            binding.circleView.setRightColor(bgColors[position]);
                            // As with text color, a visible keyboard defers the box update to the
                            // commit.
                            if (keyboardVisible) return;
                            refreshText();
                        }
                    }
            );
            binding.circleView.setLeftColor(textColors[0]);              // 默认文字色
        });
    }

    /**
     * Style changes first copy the selected box's text back into the editor, so refreshText
     * rebuilds the box from current content. With no box selected, only the cursor moves.
     */
    private void onStyleChanged(int style) {
        if (selectedView != null) {
            binding.captionEdit.setText(selectedView.getText());
        }
        binding.captionEdit.setSelection(binding.captionEdit.length());
        if (selectedView != null) {
            refreshText();
        }
    }

    /**
     * Makes the editor visible and focusable, loads the text with the cursor at the end, switches
     * to the editor toolbar and shows the keyboard. The resulting IME inset change then drives
     * onApplyInsets.
     */
    private void setEditorTextValue(String text, boolean isEdit) {
        binding.captionEdit.setVisibility(View.VISIBLE);
        binding.captionEdit.setFocusable(true);
        binding.captionEdit.setFocusableInTouchMode(true);
        binding.captionEdit.requestFocus();
        binding.captionEdit.setText(text);
        binding.captionEdit.setSelection(binding.captionEdit.length());
        showEditorToolbar(isEdit);
        ViewUtils.keyboard.show(binding.captionEdit);
    }

    /**
     * Shows the editor toolbar by hiding viewE and showing the divider and viewD.
     * showDefaultToolbar reverses this and also hides separatorS.
     */
    private void showEditorToolbar(boolean isEdit) {
        binding.viewE.setVisibility(View.GONE);
        binding.divider.setVisibility(View.VISIBLE);
        binding.viewD.setVisibility(View.VISIBLE);
    }

    /**
     * Handles Back in a fixed priority: focused editor, then the font, size, style and color
     * popups, then a selected box, then pending new text, then the open editor bar, and only last
     * finishing the activity.
     */
    private void initBackHandler() {
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (binding.captionEdit.isFocused()) {
                    ViewUtils.keyboard.hide(binding.captionEdit);
                    showDefaultToolbar();
                    if (selectedView != null && !selectedView.isShowDot()) {
                        selectedView.setIsShowDot(true);

                    }
                    // A commit either refreshes the existing box or creates a new one from
                    // non-empty text. Empty new text creates nothing.
                    if (!addingText) {
                        refreshText();
                    } else if (!TextUtils.isEmpty(binding.captionEdit.getText())) {
                       addTextView();
                    }
                } else if (fontPopup != null && fontPopup.isShown()) {
                    fontPopup.hide();
                    showDefaultToolbar();
                } else if (sizePopup != null && sizePopup.isShowing()) {
                    sizePopup.hide();
                    showDefaultToolbar();
                } else if (stylePopup != null && stylePopup.isShowing()) {
                    stylePopup.hide();
                    showDefaultToolbar();
                } else if (colorPopup != null && colorPopup.isShowing()) {
                    colorPopup.hide();
                    showDefaultToolbar();
                } else if (selectedView != null && selectedView.isShowDot()) {
                    selectedView.setIsShowDot(false);
                    binding.bottomLayout.setVisibility(View.VISIBLE);
                    binding.panelR.setVisibility(View.INVISIBLE);
                    showDefaultToolbar();
                } else {
                    if (addingText && !TextUtils.isEmpty(binding.captionEdit.getText())) {
                        addTextView();
                    } else {
                        if (binding.panelR.getVisibility() == View.VISIBLE) {
                            binding.bottomLayout.setVisibility(View.VISIBLE);
                            binding.panelR.setVisibility(View.INVISIBLE);
                        } else {
                            finish();
                        }
                    }

                }
            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    /**
     * Responds to IME visibility on the root view. Layout changes are applied on every pass, while
     * selection and commit work runs only when keyboardVisible actually flips.
     */
    private WindowInsetsCompat onApplyInsets(View view, WindowInsetsCompat insets) {
        if (insets.isVisible(WindowInsetsCompat.Type.ime())) {
            // Keyboard shown

            ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams) binding.panelO.getLayoutParams();
            layoutParams1.bottomMargin = 0;
            binding.panelO.setLayoutParams(layoutParams1);
            binding.captionEdit.setCursorVisible(true);
            // The spacer gets the IME height minus the bottom system bar inset, which the root
            // padding already covers. An IME bottom of 900 with a 48 px bar gives 852.
            int imeHeight = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom - insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom;
            ViewGroup.LayoutParams layoutParams = binding.keyboardSpacer.getLayoutParams();
            layoutParams.height = imeHeight;
            binding.keyboardSpacer.setLayoutParams(layoutParams);
            binding.captionEdit.setVisibility(View.VISIBLE);
            binding.viewD.setVisibility(View.VISIBLE);
            binding.bottomLayout.setVisibility(View.GONE);
            binding.panelR.setVisibility(View.VISIBLE);
            binding.contentLayout.setVisibility(View.VISIBLE);
            // On tablets viewF stays hidden. On phones it is fixed at 32 dp with weight 0 while
            // typing, and goes back to weight 1 with width 0 when the keyboard closes.
            if (app25.isPad()) {
                binding.viewF.setVisibility(View.GONE);
            } else {
                binding.viewF.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.viewF.getLayoutParams();
                params.weight = 0;
                params.width = BannerUtils.dp2px(32);
                binding.viewF.setLayoutParams(params);
            }
            // The editor height is measured once per keyboard show, after panelR's next layout, so
            // its screen position is final.
            if (!keyboardVisible) {
                keyboardVisible = true;
                ViewUtils.onLayout(binding.panelR, this::adjustEditorHeight);
            }
        } else {
            ViewGroup.LayoutParams layoutParams = binding.keyboardSpacer.getLayoutParams();
            layoutParams.height = 0;
            binding.keyboardSpacer.setLayoutParams(layoutParams);
            ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams) binding.panelO.getLayoutParams();
            // Restores the 90 dp bottom margin that the keyboard branch removed from panelO.
            layoutParams1.bottomMargin = BannerUtils.dp2px(90);
            binding.panelO.setLayoutParams(layoutParams1);
            binding.captionEdit.setVisibility(View.GONE);
            binding.contentLayout.setVisibility(View.GONE);
            if (app25.isPad()) {
                binding.viewF.setVisibility(View.GONE);
            } else {
                binding.viewF.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams params0 = (LinearLayout.LayoutParams) binding.viewF.getLayoutParams();
                params0.weight = 1;
                params0.width = 0;
                binding.viewF.setLayoutParams(params0);
            }
            // Closing the keyboard also closes whichever popup is showing. Every branch ends in
            // the default toolbar.
            if (fontPopup != null && fontPopup.isShown()) {
                // Hide keyboard and font popup
                fontPopup.hide();
                showDefaultToolbar();
            } else if(sizePopup != null && sizePopup.isShowing()) {
                // Hide keyboard and size popup
                sizePopup.hide();
                showDefaultToolbar();
            } else if(stylePopup != null && stylePopup.isShowing()) {
                // Hide keyboard and style popup
                stylePopup.hide();
                showDefaultToolbar();
            }else if(colorPopup != null && colorPopup.isShowing()) {
                // Hide keyboard and color popup
                colorPopup.hide();
                showDefaultToolbar();
            }else {
                // Only hide keyboard
                showDefaultToolbar();
            }

            // When the keyboard is hidden, handles are cleared on every box from child 1 on, and
            // the selected box is re-shown with its handles. onPressUp hides that box while it is
            // being edited.
            if (keyboardVisible) {
                keyboardVisible = false;
                int count = binding.panelO.getChildCount();
                for (int i = 1; i < count; i++) {
                    View e = binding.panelO.getChildAt(i);
                    if (e instanceof CropImageView) {
                        ((CropImageView) e).setIsShowDot(false);
                    }
                }
                if (selectedView != null) {
                    selectedView.setIsShowDot(true);
                    selectedView.setVisibility(View.VISIBLE);
                }
                // Non-empty new text becomes a box. Empty text hides the editor bar and brings
                // back the add bar 200 ms later.
                if (addingText && !TextUtils.isEmpty(binding.captionEdit.getText())) {
                    addTextView();
                } else if (TextUtils.isEmpty(binding.captionEdit.getText())) {
                    binding.panelR.setVisibility(View.INVISIBLE);
                    DelayedTaskRunner.instance.postDelayed(() -> {
                        showAddButton();
                    }, 200);
                }
                // After the first keyboard close, later commits refresh selectedView until text_x
                // sets addingText again.
                addingText = false;
            }
        }
        return insets;
    }

    private void showAddButton() {
        binding.bottomLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Sets panelQ's height to the distance from imageZoom's top to panelR's top on screen, and
     * also caps the editor at that height. A panelR at y 1400 and an imageZoom at y 200 give 1200
     * px.
     */
    private void adjustEditorHeight() {
        int[] location = new int[2];
        binding.panelR.getLocationOnScreen(location);
        final int bottom = location[1];
        binding.imageZoom.getLocationOnScreen(location);
        final int top = location[1];
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.panelQ.getLayoutParams();
        params.height = bottom - top;
        binding.captionEdit.setMaxHeight(params.height);
        binding.panelQ.setLayoutParams(params);
    }


    /**
     * Only ACTION_DOWN is intercepted. Returning true consumes the tap, so closing a popup or
     * committing text does not also reach the view underneath.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // During a slider or box drag every event passes through untouched, so a move outside a
        // popup cannot close it.
        if (dragging) return super.dispatchTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Taps inside the visible editor always go through, so the cursor can be placed.
            if (binding.captionEdit.getVisibility() == View.VISIBLE) {
                int[] location = new int[2];
                binding.captionEdit.getLocationOnScreen(location);
                int left = location[0];
                int top = location[1];
                int right = left + binding.captionEdit.getWidth();
                int bottom = location[1] + binding.captionEdit.getHeight();
                if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                    return super.dispatchTouchEvent(event);
                }
            }
            // Only the first showing popup, in font, size, style, color order, is tested. A tap
            // inside it goes through, and a tap outside hides it and is consumed.
            if (fontPopup != null && fontPopup.isShown()) {
                int[] location = new int[2];
                View root = fontBinding.getRoot(); // 真正用于显示的布局
                root.getLocationOnScreen(location);
                int left = location[0];
                int top = location[1];
                int right = left + root.getWidth();
                int bottom = location[1] + root.getHeight();
                if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                    return super.dispatchTouchEvent(event);
                } else {
                    if (fontPopup.isShown()) {
                        fontPopup.hide();
                        if (!keyboardVisible) showDefaultToolbar();
                        return true;
                    }
                }
            } else if (sizePopup != null && sizePopup.isShowing()) {
                int[] location = new int[2];
                View root = sizeBinding.getRoot(); // 真正用于显示的布局
                root.getLocationOnScreen(location);
                int left = location[0];
                int top = location[1];
                int right = left + root.getWidth();
                int bottom = location[1] + root.getHeight();
                if ((event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) || dragging) {
                    return super.dispatchTouchEvent(event);
                } else {
                    if (sizePopup.isShowing()) {
                        sizePopup.hide();
                        if (!keyboardVisible) showDefaultToolbar();
                    }
                    return true;
                }
            } else if (stylePopup != null && stylePopup.isShowing()) {
                int[] location = new int[2];
                View root = styleBinding.getRoot(); // 真正用于显示的布局
                root.getLocationOnScreen(location);
                int left = location[0];
                int top = location[1];
                int right = left + root.getWidth();
                int bottom = location[1] + root.getHeight();
                if ((event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom)) {
                    return super.dispatchTouchEvent(event);
                } else {
                    if (stylePopup.isShowing()) {
                        stylePopup.hide();
                        if (!keyboardVisible) showDefaultToolbar();
                    }
                    return true;
                }
            }else if (colorPopup != null && colorPopup.isShowing()) {
                int[] location = new int[2];
                View root = colorBinding.getRoot(); // 真正用于显示的布局
                root.getLocationOnScreen(location);
                int left = location[0];
                int top = location[1];
                int right = left + root.getWidth();
                int bottom = location[1] + root.getHeight();
                if ((event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom)) {
                    return super.dispatchTouchEvent(event);
                } else {
                    if (colorPopup.isShowing()) {
                        colorPopup.hide();
                        if (!keyboardVisible) showDefaultToolbar();
                    }
                    return true;
                }
            }
            // Taps on the editor toolbar go through, so its buttons work while editing.
            if (binding.panelR.getVisibility() == View.VISIBLE) {
                int[] location = new int[2];
                binding.panelR.getLocationOnScreen(location);

                int left = location[0];
                int top = location[1];
                int right = left + binding.panelR.getWidth();
                int bottom = location[1] + binding.panelR.getHeight();
                if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                    // Click editor toolbar, continue
                    return super.dispatchTouchEvent(event);
                }
            }
            // With the editor focused, any other tap closes the keyboard and commits the text,
            // using the same addingText rule as the Back handler, and is consumed.
            if (binding.captionEdit.isFocused()) {
                // Click while caption edit focused, hide keyboard
                ViewUtils.keyboard.hide(binding.captionEdit);
                showDefaultToolbar();
                if (selectedView != null && !selectedView.isShowDot()) {
                    selectedView.setIsShowDot(true);
                    selectedView.setVisibility(View.VISIBLE);
                }
                if (!addingText) {
                    refreshText();
                } else {
                    // Empty new text creates no box, and the add bar returns instead.
                    if (!TextUtils.isEmpty(binding.captionEdit.getEditableText().toString())) {
                        addTextView();
                    } else {
                        binding.bottomLayout.setVisibility(View.VISIBLE);
                        binding.panelR.setVisibility(View.INVISIBLE);
                    }
                }
                return true;
            } else {
                // Click outside the editor, toggle editor bottom bar
                int[] location = new int[2];
                // panelU and imageView are passed through before any deselection, so those buttons
                // still receive their clicks.
                binding.panelU.getLocationOnScreen(location);
                int left = location[0];
                int top = location[1];
                int right = left + binding.panelU.getWidth();
                int bottom = location[1] + binding.panelU.getHeight();
                if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                    // Click on top bar button, continue
                    return super.dispatchTouchEvent(event);
                }

                binding.imageView.getLocationOnScreen(location);
                left = location[0];
                top = location[1];
                right = left + binding.imageView.getWidth();
                bottom = location[1] + binding.imageView.getHeight();
                if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                    // Click on top bar button, continue
                    return super.dispatchTouchEvent(event);
                }

                // Taps on any box from child 1 on go through, so the box itself handles press,
                // drag and removal.
                int count = binding.panelO.getChildCount();
                for (int i = 1; i < count; i++) {
                    View container = binding.panelO.getChildAt(i);
                    if (container instanceof  CropImageView){
                        container.getLocationOnScreen(location);
                        left = location[0];
                        top = location[1];
                        right = left + container.getWidth();
                        bottom = location[1] + container.getHeight();
                        if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                            return super.dispatchTouchEvent(event);
                        }
                    }
                }
                // A tap on empty canvas deselects a box that shows handles and consumes the tap.
                // Otherwise it only hides an open editor bar and lets the event continue.
                if (selectedView != null && selectedView.isShowDot()) {
                    selectedView.setIsShowDot(false);
                    binding.bottomLayout.setVisibility(View.VISIBLE);
                    binding.panelR.setVisibility(View.INVISIBLE);
                    showDefaultToolbar();
                    return true;
                } else {
                    if (binding.panelR.getVisibility() == View.VISIBLE) {
                        binding.bottomLayout.setVisibility(View.VISIBLE);
                        binding.panelR.setVisibility(View.INVISIBLE);
                    }
                }

            }
        }

        return super.dispatchTouchEvent(event);
    }

    /**
     * The counterpart of showEditorToolbar. It also hides separatorS, which showEditorToolbar
     * never shows.
     */
    private void showDefaultToolbar() {
        binding.viewE.setVisibility(View.VISIBLE);
        binding.divider.setVisibility(View.GONE);
        binding.viewD.setVisibility(View.GONE);
        binding.separatorS.setVisibility(View.GONE);
    }

    /**
     * Dispatches toolbar clicks by view id. Popup buttons inflate their stub on first use and show
     * the popup on later clicks.
     */
    @Override
    public void widgetClick(final View view) {
        int id = view.getId();
        // On-screen Back follows the same priority as the system Back handler.
        if (id == R.id.text_back) {
            if (binding.captionEdit.isFocused()) {
                // Click while caption edit focused, hide keyboard
                ViewUtils.keyboard.hide(binding.captionEdit);
                showDefaultToolbar();
                if (selectedView != null && !selectedView.isShowDot()) {
                    selectedView.setIsShowDot(true);
                }
                if (addingText && !TextUtils.isEmpty(binding.captionEdit.getText())) {
                    addTextView();
                } else if (!addingText) {
                    refreshText();
                }
            } else if (fontPopup != null && fontPopup.isShown()) {
                // Tap fontPopup background to dismiss
                fontPopup.hide();
                showDefaultToolbar();
            } else if (sizePopup != null && sizePopup.isShowing()) {
                // Tap sizePopup background to dismiss
                sizePopup.hide();
                showDefaultToolbar();
            } else if (stylePopup != null && stylePopup.isShowing()) {
                // Tap stylePopup background to dismiss
                stylePopup.hide();
                showDefaultToolbar();
            } else if (colorPopup != null && colorPopup.isShowing()) {
                // Tap colorPopup background to dismiss
                colorPopup.hide();
                showDefaultToolbar();
            } else if (selectedView != null && selectedView.isShowDot()) {
                selectedView.setIsShowDot(false);
                binding.bottomLayout.setVisibility(View.VISIBLE);
                binding.panelR.setVisibility(View.INVISIBLE);
                showDefaultToolbar();
            } else if (addingText && !TextUtils.isEmpty(binding.captionEdit.getText())) {
                addTextView();
            } else  {
                if (binding.panelR.getVisibility() == View.VISIBLE) {
                    binding.bottomLayout.setVisibility(View.VISIBLE);
                    binding.panelR.setVisibility(View.INVISIBLE);
                } else {
                    finish();
                }
            }
        } else if (id == R.id.text_save) {
            // Save commits the current edit, creating a box only from non-empty new text or
            // otherwise refreshing the selected one, then closes the keyboard.
            if (addingText) {
                if (!TextUtils.isEmpty(binding.captionEdit.getEditableText().toString())) {
                    // Do not save if text is empty
                    addTextView();
                }
            } else {
                refreshText();
            }
            showDefaultToolbar();
            ViewUtils.keyboard.hide(binding.captionEdit);
        } else if (id == 2131298300) {
            // This numeric id opens the save-option dialog, whose choice is handled in
            // handleSaveOption.
            new SaveOptionDialog(this).show(this::handleSaveOption);
        } else if (id == R.id.text_x) {
            if (stylePopup != null) {
                stylePopup.setStyle(0);
            }
            addingText = true;
            selectedView = null;
            setEditorTextValue("", false);

        } else if (id == R.id.text_z) {
            if (fontBinding == null) {
                // 触发 stub 的 inflate
                binding.stubD.inflate();         // 仅首次触发 OnInflate
            } else {
                // 再次点击时直接 show
                if (fontPopup != null) fontPopup.show();
            }
            // The editor toolbar is shown whether the popup was just inflated or shown again.
            showEditorToolbar(true);
        } else if (id == R.id.text_A) {
            if (sizeBinding == null) {
                // 触发 stub 的 inflate
                binding.stubC.inflate();         // 仅首次触发 OnInflate
            } else {
                // 再次点击时直接 show
                if (sizePopup != null) sizePopup.show();
            }
            showEditorToolbar(true);
        } else if (id == R.id.text_D) {
            if (styleBinding == null) {
                // 触发 stub 的 inflate
                binding.stubA.inflate();         // 仅首次触发 OnInflate
            } else {
                // 再次点击时直接 show
                if (stylePopup != null) stylePopup.show();
            }
            showEditorToolbar(true);
        } else if (id == R.id.text_B) {

            if (colorBinding == null) {
                // 触发 stub 的 inflate
                binding.stubB.inflate();         // 仅首次触发 OnInflate
            } else {
                // 再次点击时直接 show
                if (colorPopup != null)colorPopup.show(binding.captionEdit.getTextColorIndex(),binding.captionEdit.getBgColorIndex());
            }
            showEditorToolbar(true);
        }
    }
    /**
     * Runs on the worker thread started by saveInBackground. Each text box with non-empty text is
     * drawn onto pageBitmap at its own left/top position, on the UI thread while the worker waits;
     * the worker then writes the page. This lines up because the bitmap was created at panelO's
     * exact size and canvasScale is 1.
     */
    private void renderPage(boolean isFirst) {
        // Draws straight into pageBitmap, so the rendered boxes become part of the same bitmap
        // that savePage writes.
        final Bitmap bitmap=pageBitmap;

        Canvas canvas = new Canvas(bitmap);
        Paint dstPaint;
        dstPaint = new Paint();
        dstPaint.setAntiAlias(true);
        dstPaint.setDither(true);
        dstPaint.setFilterBitmap(true);
        try {
            // Runs on the UI thread because it reads view geometry and draws views. Every child
            // from index 0 is checked, and boxes with empty text are skipped.
            FutureTask<Void> drawBoxes = new FutureTask<>(() -> {
                int childCount = binding.panelO.getChildCount();
                if (childCount > 0) {
                    for (int i = 0; i < childCount; i++) {
                        View childView = binding.panelO.getChildAt(i);
                        if (childView instanceof CropImageView && !TextUtils.isEmpty(((CropImageView) childView).getText())) {
                            float xf = childView.getLeft() * canvasScale;
                            float yf = childView.getTop() * canvasScale;
                            canvas.drawBitmap(
                                    captureView(childView, canvasScale),
                                    xf,
                                    yf,
                                    dstPaint
                            );
                        }
                    }
                }
                return null;
            });
            runOnUiThread(drawBoxes);
            // get() blocks the worker until the drawing finishes and rethrows any drawing failure
            // as an exception, which the catch below turns into message 2.
            drawBoxes.get();
            savePage(isFirst, null);
            // savePage has already posted message 2 on a write failure, so returning here avoids
            // also posting success.
            if (pageWriteFailed) {
                return;
            }
            // Marks the parent document with sync state 1 and an update time in epoch seconds.
            if (!TextUtils.isEmpty(docId)) {
                Map<String, Object> map = new HashMap<>();
                map.put("syncstate", 1);
                map.put("update_time", System.currentTimeMillis() / 1000);
                dbHelper.updateDocValues(map, docId, uid);
            }


        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(2);
            return;
        }
        // Message 0 closes the screen, and may first open the photo editor.
        Message message = new Message();
        message.what = 0;
        handler.sendMessage(message);
    }

    /**
     * Passes the index, item and source straight to the subscription helper with its flag set to
     * true.
     */
    private void showCloudDialog(int index, int i, String source){
        AppUtils.openSubscribeOrPage(this, session, index, true, i, source);
    }

    /**
     * Converts the editor's content to HTML and applies it, with the editor's current font, size
     * and colors, to the selected box.
     */
    private void refreshText() {
        showText(getTextString(binding.captionEdit));
    }

    /**
     * Always switches to the editor bar. The box is updated only when one is selected.
     */
    private void showText(String htmlText) {
        binding.bottomLayout.setVisibility(View.GONE);
        binding.panelR.setVisibility(View.VISIBLE);
        final CropImageView container = selectedView;
        if (container != null) {
            // Text changed
            CharSequence s = Html.fromHtml(htmlText, 0);
            // Drops the final character of the converted text, such as a trailing line break left
            // by the HTML round trip, so "Hi" plus a break becomes "Hi". Empty results are left
            // alone.
            if (s.length() > 0){
                ((SpannableStringBuilder) s).delete(s.length() - 1, s.length());
            }
            if (stylePopup != null) {
                container.setStyleState(stylePopup.getStyleState());
            }
            container.setText(s);
            container.setRealtext(htmlText);
            container.setTypeface(binding.captionEdit.getTypeface());
            container.setTypefaceindex(binding.captionEdit.getTypefaceIndex());
            container.setTextSize(TypedValue.COMPLEX_UNIT_PX, binding.captionEdit.getTextSize());
            // The editor's indexes must be in range, 0 to 7 for text and 0 to 8 for background, or
            // these array reads throw.
            container.setTextColor(textColors[binding.captionEdit.getTextColorIndex()]);
            container.setPaintcolorindex(binding.captionEdit.getTextColorIndex());
            container.setPaintbackcolorindex(binding.captionEdit.getBgColorIndex());
            container.setDrawcolor(bgColors[binding.captionEdit.getBgColorIndex()]);
            container.setIsShowDot(true);
            container.requestFocus();
            container.setColorStatus(binding.circleView.getColorStatus());

            // New WRAP_CONTENT params with the old margins let the box resize to its new text
            // while keeping its position.
            RelativeLayout.LayoutParams   params= new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            ViewGroup.MarginLayoutParams framelp = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
            params.leftMargin=framelp.leftMargin;
            params.topMargin = framelp.topMargin;
            params.rightMargin = framelp.rightMargin;
            params.bottomMargin = framelp.bottomMargin;
            container.setLayoutParams(params);
        }
    }

    /**
     * Only delegates. Every commit path reaches box creation through here.
     */
    private void addTextView() {

        addTextView2();

    }

    /**
     * Creates a box from the editor's content, adds it to panelO and makes it the selection. Its
     * position is fixed on the first pre-draw, once its size is known.
     */
    private void addTextView2() {
        // The previous selection loses its handles before the new box takes over selectedView.
        if(selectedView!=null){
            selectedView.setIsShowDot(false);
        }
        final CropImageView textImage = new CropImageView(activity);
        // Bounds the box by the panel width and the pageHeight recorded at first layout.
        textImage.setParentSize(binding.panelO.getWidth(), pageHeight);
        selectedView = textImage;
        textImage.setSignType(2);
        textImage.setonActionDown(this);
        textImage.setControlLocation(0);
        textImage.setEditable(true);
        textImage.setFrameColor(getResources().getColor(2131100962));
        textImage.setdrawtype(1);
        textImage.setCenterPoint(new PointF(centerX, centerY));
        textImage.setIsselfdraw(true);
        final String htmlText = getTextString(binding.captionEdit);
        CharSequence s = Html.fromHtml(htmlText, 0);
        if (s.length() > 0){
            ((SpannableStringBuilder) s).delete(s.length() - 1, s.length());
        }
        textImage.setText(s);
        textImage.setRealtext(htmlText);
        textImage.setTypeface(binding.captionEdit.getTypeface());
        RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Twenty dp of right padding is offset by a margin of minus 20 dp plus 5.5 dp. At density
        // 3 that is 60 px of padding against a margin of about minus 43 px.
        params0.rightMargin = -handlePadding + BannerUtils.dp2px(5.5f);
        textImage.setPadding(0, 0, handlePadding, 0);
        textImage.setLayoutParams(params0);
        binding.panelO.addView(textImage);
        // Centers the box on centerX and centerY, then clamps it inside imageZoom. A 300 by 100
        // box at center 540, 800 gets left 390 minus panelO's left and top 750, and a negative top
        // such as minus 20 becomes 0.
        textImage.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int left = centerX - textImage.getWidth() / 2 - binding.panelO.getLeft();
                int top = centerY - textImage.getHeight() / 2;
                if (top < 0) {
                    top = 0;
                } else if (top > binding.imageZoom.getHeight() - textImage.getHeight()) {
                    top = binding.imageZoom.getHeight() - textImage.getHeight();
                }
                if (left < 0) {
                    left = 0;
                } else if (left > binding.imageZoom.getWidth() - textImage.getWidth()) {
                    left = binding.imageZoom.getWidth() - textImage.getWidth();
                }
                RelativeLayout.LayoutParams params = params0;
                params.leftMargin = left;
                params.topMargin = top;
                textImage.setLayoutParams(params);
                // The listener removes itself so the box is placed once, then showText gives it
                // the editor's styling.
                textImage.getViewTreeObserver().removeOnPreDrawListener(this);
                showText(htmlText);
                return true;
            }
        });

        // Cleared at once, before the pre-draw callback runs, so later commits refresh this box
        // instead of creating another.
        addingText = false;
    }

    /**
     * Draws the view at its current size into a new ARGB bitmap and returns it scaled by the
     * factor. A view with zero width or height makes createBitmap throw.
     */
    public static Bitmap captureView(View view, float scale) {
        view.clearFocus();
        Bitmap t = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(t);
        view.draw(canvas);
        canvas.setBitmap(null);
        return BitmapTools.scaleBitmap(t, scale);
    }

    /**
     * Writes pageBitmap to the result and original files, then inserts a page record describing
     * it. The signList argument is stored unchanged as the page's sign list.
     */
    public void savePage(boolean insertAsFirst, String signList) {
        long pageSize;
        final File file = new File(imageFile);
        int width;
        int height;
        // Reset on every call, so renderPage sees only this call's outcome.
        pageWriteFailed = false;
        OutputStream out = null;
        try {

            out = new BufferedOutputStream(new FileOutputStream(file));

            // Quality 100 JPEG. The same bitmap is compressed again for the original file below.
            pageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

            out.flush();
            out.close();
            app25.setUpdate(true);

            // The recorded file size comes from the result file only.
            pageSize = file.length();
            out = new BufferedOutputStream(new FileOutputStream(originalFile));

            pageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            // Closes any open stream, flags the failure and posts message 2. It returns before any
            // database work, so no page record is written.
            e.printStackTrace();
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
            pageWriteFailed = true;
            Message message = new Message();
            message.what = 2;
            handler.sendMessage(message);
            return;
        }
        // The result of isCloudStorageFull is passed to insertPage as its last argument.
        boolean isVip = dbHelper.isCloudStorageFull();

        Bitmap bitmap = pageBitmap;
        // For an append, the new page takes the helper's next index plus one.
        int index = dbHelper.getNextPageIndex(docId) + 1;
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        long createTime = System.currentTimeMillis() / 1000;
        Page page= new Page();
        page.set_id(pageId);
        page.setPageID(pageId);
        page.setUid(uid);
        page.setPage_name(fileName);
        page.setDoc_id(docId);
        page.setDelete_time(0);
        page.setRotate_angle(0);
        page.setCreate_time(createTime);
        page.setSign_list(signList);

        String pageSizeName;
        // The new page inherits the first existing page's size name, or "A4" when the document has
        // no pages.
        if(pages.size()>0){
            pageSizeName = ((Page)pages.get(0)).getPage_size();
        }else{
            pageSizeName = "A4";
        }
        // Inserting first gives the new page index 0 and shifts every existing page up by one, so
        // three pages become 1, 2 and 3. Each is marked for re-sync and updated in the database.
        if (insertAsFirst) {
            page.setIndex(0);
            int size = pages.size();
            for (int j = 0; j < size; j++) {
                Page pageFromList = (Page) pages.get(j);
                updateSyncImages(pageFromList);
                pageFromList.setIndex((j + 1));
                dbHelper.updatePage(pageFromList, true);
            }
        } else {
            page.setIndex(index);
        }


        page.setWidth(width);
        page.setHeight(height);
        // The corners run clockwise from the top left: (0,0), (w,0), (w,h), (0,h), taken from the
        // full bitmap size.
        int[] corners = new int[8];
        corners[0] = 0;
        corners[1] = 0;
        corners[2] = bitmap.getWidth();
        corners[3] = 0;
        corners[4] = bitmap.getWidth();
        corners[5] = bitmap.getHeight();
        corners[6] = 0;
        corners[7] = bitmap.getHeight();
        List<Integer> a2 = new ArrayList<>();
        a2.add(corners[0]);
        a2.add(corners[1]);
        List<Integer> b2 = new ArrayList<>();
        b2.add(corners[2]);
        b2.add(corners[3]);
        List<Integer> c2 = new ArrayList<>();
        c2.add(corners[4]);
        c2.add(corners[5]);
        List<Integer> d2 = new ArrayList<>();
        d2.add(corners[6]);
        d2.add(corners[7]);
        // Each corner is rotated by the page's rotation angles. The angle was set to 0 above, so
        // the corners are passed through at that angle.
        List<Integer> a3 = BitmapTools.rotatePointListInPlace(
                width,
                height,
                0,
                0,
                a2,
                page.getRotate_angle(), page.getRotate_angle_cover());
        List<Integer> b3 = BitmapTools.rotatePointListInPlace(
                width,
                height,
                0,
                0,
                b2,
                page.getRotate_angle(), page.getRotate_angle_cover());
        List<Integer> c3 = BitmapTools.rotatePointListInPlace(
                width,
                height,
                0,
                0,
                c2,
                page.getRotate_angle(), page.getRotate_angle_cover());
        List<Integer> d3 = BitmapTools.rotatePointListInPlace(
                width,
                height,
                0,
                0,
                d2,
                page.getRotate_angle(), page.getRotate_angle_cover());
        List<Integer> all_ele = new ArrayList<>();
        all_ele.addAll(a3.subList(0, 2));
        all_ele.addAll(b3.subList(0, 2));
        all_ele.addAll(c3.subList(0, 2));
        all_ele.addAll(d3.subList(0, 2));
        // Each corner is two numbers, so one 90 degree step rotates the list by 2. An angle of 90
        // gives 2, and minus 90 normalizes to 270, which gives 6. At angle 0 the order is kept.
        if (page.getRotate_angle() < 0) {
            int rotate_angle1 = (page.getRotate_angle() % 360 + 360) / 90*2;
            Collections.rotate(all_ele, rotate_angle1);
        } else {
            int rotate_angle2 = page.getRotate_angle() / 90*2;
            Collections.rotate(all_ele, rotate_angle2);
        }
        // These subList views share all_ele's storage, and each holds one corner's x and y.
        List a4 = all_ele.subList(0, 2);
        List b4 = all_ele.subList(2, 4);
        List c4 = all_ele.subList(4, 6);
        List d4 = all_ele.subList(6, 8);
        page.setPoint_a(a4);
        page.setPoint_b(b4);
        page.setPoint_c(c4);
        page.setPoint_d(d4);

        page.setPage_size(pageSizeName);
        page.setPage_type(0);
        page.setFilter_type(4);
        page.setBlur_size(2);
        page.setExposure(0f);

        // in KB
        page.setFile_size(AppUtils.roundTo2(pageSize / 1024.0));
        page.setDelete_time(0L);
        page.setUpdate_time(createTime);
        page.setSyncstate(1);
        // The new page's resource list is serialized to JSON in the record.
        ArrayList syncStates = createSyncStates(createTime, page);
        page.setPage_resources(AppUtils.toJson(syncStates));

        // The page record is inserted only after both files were written without error.
        dbHelper.insertPage(page, true, isVip);

    }

    /**
     * Returns three entries with state 1 and the given time, for the origin, result and thumb
     * images. The thumb name uses the pageId field, which equals page.get_id() here.
     */
    private ArrayList createSyncStates(long updateTime, Page page) {
        ArrayList syncStates = new ArrayList();

        SyncImageState orginalState = new SyncImageState();
        orginalState.setState(1);
        orginalState.setUpload_time(updateTime);
        orginalState.setName(page.get_id() + "_origin.jpg");
        syncStates.add(orginalState);

        SyncImageState resultState = new SyncImageState();
        resultState.setState(1);
        resultState.setUpload_time(updateTime);
        resultState.setName(page.get_id() + "_result.jpg");
        syncStates.add(resultState);

        SyncImageState thumbState = new SyncImageState();
        thumbState.setState(1);
        thumbState.setUpload_time(updateTime);
        thumbState.setName(pageId + "_thumb.jpg");
        syncStates.add(thumbState);
        return syncStates;
    }



    @Override
    public void setOnRemoveView(View view) {
        dragging = false;
        if (view == selectedView) {
            selectedView = null;
        }
        binding.bottomLayout.setVisibility(View.VISIBLE);
        binding.panelR.setVisibility(View.INVISIBLE);
        showDefaultToolbar();
    }

    @Override
    public void onActionDown() {

    }

    @Override
    public void onEditRequested() {

    }

    /**
     * A press-up that ends a drag only clears the flag. Otherwise the tapped box is loaded into
     * the editor for editing.
     */
    @Override
    public void onPressUp(View view) {
        if (dragging) {
            dragging = false;
            return;
        }
        int count = binding.panelO.getChildCount();
        // Clears handles on every box from child 1 on before the new selection.
        for (int i = 1; i < count; i++) {
            View e = binding.panelO.getChildAt(i);
            if (e instanceof CropImageView) {
                ((CropImageView) e).setIsShowDot(false);
            }
        }
        if (view instanceof CropImageView) {
            final CropImageView badgeImageView = (CropImageView) view;
            selectedView = badgeImageView;
            if (stylePopup!= null){
                stylePopup.setStyle(badgeImageView.getStyleState());
            }
            badgeImageView.setIsShowDot(false);

            // The box's HTML is converted back to styled text and trimmed of its final character,
            // then its font, size and color indexes are copied into the editor so a commit writes
            // them back unchanged.
            CharSequence c = Html.fromHtml(getTextString(badgeImageView.getEditText()), 0);
            if (c.length() > 0){
                ((SpannableStringBuilder) c).delete(c.length() - 1, c.length());
            }
            binding.captionEdit.setText(c);
            binding.captionEdit.setHtmlText( badgeImageView.getRealtext());
            binding.captionEdit.setTypeface(badgeImageView.getTypeface());
            binding.captionEdit.setTypefaceIndex(badgeImageView.getTypefaceindex());
            binding.captionEdit.setTextColorIndex(badgeImageView.getPaintcolorindex());
            binding.captionEdit.setBgColorIndex(badgeImageView.getPaintbackcolorindex());
            binding.captionEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, badgeImageView.getTextSize());
            binding.captionEdit.setTextColor(textColors[badgeImageView.getPaintcolorindex()]);

            binding.captionEdit.setColors(bgColors[badgeImageView.getPaintbackcolorindex()], ContextCompat.getColor(activity, 2131101106));

            binding.captionEdit.setSelection(binding.captionEdit.length());
            // The box is hidden while it is edited and shown again when the keyboard closes.
            badgeImageView.setVisibility(View.INVISIBLE);
            if (sizePopup != null) {
                sizePopup.setSize((int)badgeImageView.getTextSize());
            }
            if (fontPopup != null) {
                fontPopup.selectItem(badgeImageView.getTypefaceindex());
            }
            // Opens the editor with the box's text and keyboard. addingText is left as is, so the
            // commit path depends on its current value.
            setEditorTextValue(badgeImageView.getText().toString(), false);
        }
    }

    /**
     * Marks a move so the press-up that follows does not open the editor.
     */
    @Override
    public void onSignMoved(float xf, float yf) {
        dragging = true;
    }

    @Override
    public void onSignDragStart(float xf, float yf, float xfleft, float yftop, Bitmap bitmap) {
    }
    /**
     * Makes v the selection with handles and loads its text into the editor. It then syncs the
     * style, size, font and color controls to v's stored values without opening the keyboard.
     */
    @Override
    public void onSignChanged(float xf, float yf, String text0,View v) {
        final String htmlText = text0;
        if (selectedView != null) {
            selectedView.setIsShowDot(false);
        }
        binding.captionEdit.setText(htmlText);
        selectedView = (CropImageView) v;
        selectedView.setIsShowDot(true);
        dragging = false;
        binding.panelR.setVisibility(View.VISIBLE);
        binding.bottomLayout.setVisibility(View.GONE);
        binding.separatorS.setVisibility(View.GONE);
        if (stylePopup!= null){
            stylePopup.setStyle(selectedView.getStyleState());
        }
        if (sizePopup != null){
            sizePopup.setSize(selectedView.getTextSize());
        }
        if (fontPopup != null) {
            fontPopup.selectItem(selectedView.getTypefaceindex());
        }
        binding.textA.setText("" + TextSizeUtils.formatTextSize(activity,selectedView.getTextSize()));

        binding.circleView.setLeftColor(textColors[selectedView.getPaintcolorindex()]);
        binding.circleView.setInnerColor(textColors[selectedView.getPaintcolorindex()]);
        binding.circleView.setRightColor(bgColors[selectedView.getPaintbackcolorindex()]);

    }

    /**
     * Frees the page bitmap after the base cleanup. A save still running on the worker would find
     * it null or recycled.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pageBitmap != null && !pageBitmap.isRecycled()) {
            pageBitmap.recycle();
            pageBitmap = null;
        }
    }

    /**
     * Marks the page's result and thumb images for upload with the current time and adds either
     * entry if it is missing. Other entries, such as the origin image, keep their state.
     */
    private void updateSyncImages(Page page) {
        String resources = page.getPage_resources();

        List<SyncImageState> syncStates = (List<SyncImageState>) JsonUtils.parseJsonType(resources, new TypeToken<List<SyncImageState>>() {
        }.getType());

        long update_time = System.currentTimeMillis() / 1000;
        boolean containResult = false;
        boolean containThumb = false;
        // A null or empty resource list becomes a new list that ends up holding exactly the result
        // and thumb entries.
        if (syncStates != null && !syncStates.isEmpty()) {
            for (SyncImageState syncImage : syncStates) {
                String name = syncImage.getName();
                if (name.equals(page.get_id()+"_result.jpg")) {
                    containResult = true;
                    syncImage.setState(1);
                    syncImage.setUpload_time(update_time);
                } else if (name.equals(page.get_id()+"_thumb.jpg")) {
                    containThumb = true;
                    syncImage.setState(1);
                    syncImage.setUpload_time(update_time);
                }
            }
        } else {
            syncStates = new ArrayList<SyncImageState>();
        }
        if (!containResult) {
            SyncImageState resultState = new SyncImageState();
            resultState.setState(1);
            resultState.setName(page.get_id()+"_result.jpg");
            resultState.setUpload_time(update_time);
            syncStates.add(resultState);
        }
        if (!containThumb) {
            SyncImageState thumbState = new SyncImageState();
            thumbState.setState(1);
            thumbState.setName(page.get_id()+"_thumb.jpg");
            thumbState.setUpload_time(update_time);
            syncStates.add(thumbState);
        }
        page.setPage_resources(AppUtils.toJson(new ArrayList<>(syncStates)));
        // A page not in sync state 1 becomes 4, for example 2 becomes 4. A page already in state 1
        // stays 1.
        if (page.getSyncstate() != 1) {
            page.setSyncstate(4);
            return;
        } else {
            page.setSyncstate(1);
        }
    }

    /**
     * Save First sets list item 0 and inserts at the front, while Save Only uses position and
     * appends. Each logs its choice, and any other option does nothing.
     */
    private void handleSaveOption(SaveOptionDialog.SaveOption saveOption) {
        if (saveOption == SaveOptionDialog.SaveOption.SAVE_FIRST) {
            app25.setListDataChanged(true);
            app25.setListitemid(0);
            saveInBackground(true);
            {
                Map map = new HashMap();
                map.put(PageNameField.page_name.name(), "BlankPageAdd");
                map.put(ItemField.Item_name.name(), "Set as First");
                PurchasePricing.logEvent(session, AnalyticsKey.ProductItemClick.name(), map);
            }
        }else if(saveOption == SaveOptionDialog.SaveOption.SAVE_ONLY){
            app25.setListDataChanged(true);
            app25.setListitemid(position);
            saveInBackground(false);
            {
                Map map = new HashMap();
                map.put(PageNameField.page_name.name(), "BlankPageAdd");
                map.put(ItemField.Item_name.name(), "Save Only");
                PurchasePricing.logEvent(session, AnalyticsKey.ProductItemClick.name(), map);
            }
        }

    }

    /**
     * Shows the progress dialog and clears handles on every box before the worker captures the
     * boxes into the page. A new thread is started for each call.
     */
    private void saveInBackground(boolean isFirst) {
        showProgress("", activity.getResources().getString(2131887738));
        int count = binding.panelO.getChildCount();
        for (int i = 1; i < count; i++) {
            View e = binding.panelO.getChildAt(i);
            if (e instanceof CropImageView) {
                ((CropImageView) e).setIsShowDot(false);
            }
        }
        Thread thread=new Thread(() -> {
            renderPage(isFirst);

        });
        thread.start();

    }

    /**
     * Serializes the editable content to HTML with option 1. The result fills a box's stored text
     * and is parsed back for display.
     */
    public String getTextString(EditText editText){
        return "" + Html.toHtml(editText.getEditableText(), 1);
    }
}
