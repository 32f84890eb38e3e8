/*
 * Lets the user place one movable text watermark on a scanned page image, style it, and then burn
 * it into the page's JPEG and record it on the page in the database. onCreate reads the intent
 * extras and the page record, then calls initViews, loadPageBitmap, setupFontPicker,
 * setupColorPicker and registerBackHandler in that order. The seek bars, pickers and dialog share
 * the fields fontSize, opacity, colorIndex and isTextEmpty, and saveWatermark reads them. A stored
 * watermark anchor is in displayed-image coordinates: it is turned into sticker-view coordinates
 * on load and back again on save, using the icon2 image matrix. Saving keeps a temp copy of the
 * old JPEG so it can be put back if the write fails.
 */
package com.obrevio.tinyscanfree;

import app.ui.binding.GridPanelBinding;
import app.ui.binding.RecyclerPanelBinding;
import app.ui.binding.StickerTextBinding;

import app.util.AppPrefs;
import app.util.AppUtils;
import app.util.EventPoster;
import app.util.IconTinter;
import app.util.JsonUtils;
import app.util.ViewUtils;

import app.adapter.ColorAdapter;
import app.adapter.FontAdapter;

import app.dialog.ToastBuilder;
import app.dialog2.InputDialogBuilder;
import app.dialog2.OnInputConfirmListener;

import app.listener.ItemClickListener;

import app.util.Matrix3;


import androidx.activity.OnBackPressedCallback;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.cloud.SubscriptionManager2;
import com.obrevio.data.CropBounds;
import com.obrevio.data.Page;
import com.obrevio.db.ScannerDBHelper;
import com.obrevio.entity.AntiData;
import com.obrevio.entity.FooterDao;
import com.obrevio.entity.NumberingDao;
import com.obrevio.entity.SingleWaterMark;
import com.obrevio.entity.SyncImageState;
import com.obrevio.maintab.MainTabFragment;
import com.obrevio.utiltools.BitmapTools;
import com.google.common.reflect.TypeToken;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Activity_SignleWm extends BaseStatusBarActivity implements View.OnClickListener {
    AppPrefs appPrefs;
    private String filePath;
    int pageNum;
    private ScannerDBHelper dbHelper;
    /**
     * View binding for the whole screen; icon2 shows the page image and stickerView holds the
     * draggable watermark text.
     */
    StickerTextBinding binding;
    private String saveDir;
    private int screenWidth11;
    /**
     * Usable preview height in pixels: the display height minus the status bar and two 56dp bars,
     * set in onCreate.
     */
    private int screenHeight11;
    private String pageId;
    private String docId;
    SingleWaterMark watermark;
    /**
     * Page bitmap with signatures applied; saveWatermark draws the watermark on it, or writes it
     * as is when there is no text.
     */
    Bitmap bitmap;
    /**
     * Signature list string taken from the page record and passed to BitmapTools.applySignatures.
     */
    private String signList;
    private PopupWindow colorPopup;
    private PopupWindow fontPopup;
    private Page page;
    int themeColor;
    private boolean whiteTheme;
    private int textColor;
    private int hintColor;
    /**
     * Watermark opacity as a percent, 1 to 100, driven by seekBar; it becomes alpha as opacity *
     * 255 / 100.
     */
    int opacity;
    private Drawable bgDrawable;
    private String fromWhere;
    private int position;
    private FooterDao footerDao;
    private NumberingDao numberingDao;
    /**
     * Document-wide watermark settings packed into CropBounds fields by initViews; it stays null
     * when the document has none.
     */
    CropBounds textConfig;
    /**
     * Watermark text size; the seekBar2 progress p maps to (p + 10) * 4, so the range is 40 to
     * 400.
     */
    int fontSize = 80;
    /**
     * Index into colors for the current watermark color; it must stay within 0 to 7.
     */
    private int colorIndex;
    private int defaultAnchorX;
    /**
     * Default sticker anchor: the horizontal centre, and a vertical point that centres a 360dp
     * block in the preview height.
     */
    private int defaultAnchorY;
    /**
     * Fixed watermark palette; a saved color is matched back to one of these entries by exact
     * value.
     */
    private int[] colors = new int[]{
            Color.rgb(0x21, 0x21, 0x21),     // black
            Color.rgb(0xff, 0x26, 0x12),     // red
            Color.rgb(0xf5, 0x7f, 0x17),     // orange
            Color.rgb(0xfc, 0xba, 0x02),     // yellow
            Color.rgb(0x4c, 0xaf, 0x50),     // green
            Color.rgb(0x00, 0x97, 0xa7),     // teal
            Color.rgb(0x04, 0x75, 0xff),     // blue
            Color.rgb(0xd5, 0x00, 0xf9)      // violet
    };
    /**
     * True when the user cleared the text; saveWatermark then writes the page without a watermark
     * and clears the stored one.
     */
    boolean isTextEmpty = false;
    int iconHalfWidth = 0;
    int iconQuarterWidth = 0;
    /**
     * Display scale of the page image, read from the icon2 image matrix once the view is laid out.
     */
    private float scale = 1.0f;
    /**
     * Carried in from the intent; when true, leaving with Back increments the ad counter and
     * openEditPhoto passes it on.
     */
    private boolean isNewDoc= false;
    private int pageIndex = 0;
    /**
     * Page's position and page count within its document, passed to the footer drawing.
     */
    private int pageSum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = MyApplication.getApplication(this);
        if(!app.isPad()){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The theme must be set before the layout is inflated below, so the chosen style applies
        // to the views.
        if (MyApplication.whitetheme) {
            themeColor = getResources().getColor(R.color.theme);
            setTheme(R.style.white_theme);
            whiteTheme = true;
            textColor = getResources().getColor(R.color.black_text);
            hintColor = getResources().getColor(R.color.gray5);
        } else {
            themeColor = getResources().getColor(R.color.white);
            setTheme(R.style.black_theme);
            whiteTheme = false;
            textColor = getResources().getColor(R.color.white);
            hintColor = getResources().getColor(R.color.gray2);
        }
        IconTinter tinter = new IconTinter();
        tinter.tintHomeIcons(this);
        // Tints a drawable with the theme color; initViews shows the result in icon1.
        bgDrawable = tinter.getTintedDrawable(themeColor, 2131689865);
        binding = StickerTextBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Directory that holds the page JPEGs; saveWatermark writes to pageId + ".jpg" in it.
        saveDir = getExternalFilesDir("") + "/MyTinyScan/Doc/";
        dbHelper = new ScannerDBHelper(this);
        appPrefs = AppPrefs.getInstance(this);
            if (getIntent() != null) {
                filePath = getIntent().getStringExtra("path");
                pageNum = getIntent().getIntExtra("num", 0);
                docId = getIntent().getStringExtra("doc_id");
                pageId = getIntent().getStringExtra("page_id");
                fromWhere = getIntent().getStringExtra("fromwhere");
                position=getIntent().getIntExtra("position",0);
                // The page lookup can return null; the page-dependent fields (index, sum,
                // watermark, signatures) are then left at their defaults.
                page = dbHelper.getPage(pageId);
                if(page!=null){
                    // The map is read under the keys "index" and "sum" for the footer numbering.
                    Map<String, Integer> pageIndexInfo = dbHelper.getPagePosition(docId, pageId);
                    pageIndex = pageIndexInfo.get("index");
                    pageSum = pageIndexInfo.get("sum");
                    String wartermark = page.getWartermark();
                    if (!TextUtils.isEmpty(wartermark)) {
                        // Only the first watermark of the stored JSON array is edited;
                        // saveWatermark always writes back a one-element list.
                        List<SingleWaterMark> watermarks = JsonUtils.parseArray(wartermark, SingleWaterMark.class);
                        if (watermarks != null && watermarks.size() > 0) {
                            watermark = watermarks.get(0);
                        }
                    }
                    signList = page.getSign_list();
                }
                isNewDoc=getIntent().getBooleanExtra("isNewDoc",false);
            }
        // finish() only schedules the close and the rest of onCreate still runs; loadPageBitmap
        // checks filePath again.
        if (filePath == null || filePath.equals("")) {
            finish();
        }
        View root = binding.getRoot();
        ViewUtils.applyEdgeToEdge(binding.divider,root);
        DisplayMetrics metric = getResources().getDisplayMetrics();
        screenWidth11 = metric.widthPixels;
        screenHeight11 = getResources().getDisplayMetrics().heightPixels;
        // Example: 2400px height, an 80px status bar and density 3 (56dp = 168px) give 2400 - 80 -
        // 336 = 1984.
        screenHeight11 = screenHeight11 - app.getStatusBarHeight() - AppUtils.dpToPx(context, 56) * 2;
        defaultAnchorX = screenWidth11 / 2;
        // With the 1984 example and 360dp = 1080px, the default anchor Y is (1984 - 1080) / 2 =
        // 452.
        defaultAnchorY = (screenHeight11 - AppUtils.dpToPx(context, 360)) / 2;
        // Half and quarter of a drawable's intrinsic width, kept as offsets for the sticker icons.
        iconHalfWidth = getResources().getDrawable(2131690290).getIntrinsicWidth() / 2;
        iconQuarterWidth = iconHalfWidth / 2;
        // initViews must run first: it sets footerDao, numberingDao and textConfig, which
        // loadPageBitmap passes to the footer drawing, and the typeface and colorIndex that the
        // pickers read.
        initViews();
        loadPageBitmap();
        setupFontPicker();
        setupColorPicker();
        registerBackHandler();
    }

    /**
     * Opens a text input prefilled with the current watermark text, or with the last text saved in
     * preferences when there is no watermark.
     */
    private void showWatermarkDialog() {
        String text = watermark != null ? watermark.getText() : appPrefs.getSignleAntiFString();
        new InputDialogBuilder(this)
                .setShowKeyboard(true)
                .setText(text)
                .setMessage(getResources().getString(R.string.text_your))
                .setConfirmButton(null, new OnInputConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog, String inputStr) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // Non-empty input shows the sticker with the new text at the current
                        // fontSize; empty input hides it and sets isTextEmpty, so a save removes
                        // the watermark.
                        if (inputStr != null && !inputStr.equals("")) {
                            binding.stickerView.setVisibility(View.VISIBLE);
                            isTextEmpty = false;
                            binding.stickerView.setText(inputStr);
                            binding.topPanel.setVisibility(View.VISIBLE);
                            binding.stickerView.setTextSize(fontSize);
                            binding.label7.setText(inputStr);
                            binding.label7.setTextColor(textColor);
                            binding.panel2.setVisibility(View.GONE);
                        } else {
                            binding.panel2.setVisibility(View.VISIBLE);
                            binding.topPanel.setVisibility(View.GONE);
                            binding.label7.setTextColor(hintColor);
                            binding.label7.setText(getResources().getString(R.string.text_your));
                            isTextEmpty = true;
                            binding.stickerView.setVisibility(View.INVISIBLE);
                        }
                    }
                })
                .create();
    }

    /**
     * Builds a filled rectangle with only its top corners rounded by 12dp; the radii array lists
     * x,y pairs for top-left, top-right, bottom-right and bottom-left.
     */
    private Drawable createTopCornerBackground() {
        int radius = AppUtils.dpToPx(this, 12);
        int color = context.getResources().getColor(R.color.item_click_background);
        if (whiteTheme) {
            color = context.getResources().getColor(R.color.white);
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        float r = radius;
        drawable.setCornerRadii(new float[]{r, r, r, r, 0, 0, 0, 0});
        return drawable;
    }

    /**
     * Same as the top-corner background, but all eight radii are 10dp, so every corner is rounded;
     * the fill color follows the theme.
     */
    private Drawable createRoundedBackground() {
        int radius = AppUtils.dpToPx(this, 10);
        int color = context.getResources().getColor(R.color.colorPrimaryBlack);
        if (whiteTheme) {
            color = context.getResources().getColor(R.color.colorPrimaryWhite3);
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        float r = radius;
        drawable.setCornerRadii(new float[]{r, r, r, r, r, r, r, r});
        return drawable;
    }

    /**
     * Builds the color popup, a 350dp-wide horizontal list over colors, opened from onClick.
     */
    private void setupColorPicker() {
        RecyclerPanelBinding recyclerPanelBinding = RecyclerPanelBinding.inflate(getLayoutInflater());
        RelativeLayout recyclerPanel = recyclerPanelBinding.getRoot();
        colorPopup = new PopupWindow(recyclerPanel, AppUtils.dpToPx(this, 350), RelativeLayout.LayoutParams.WRAP_CONTENT);
        colorPopup.setBackgroundDrawable(null);
        colorPopup.setOutsideTouchable(true);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerPanelBinding.recyclerView.setLayoutManager(layoutManager);
        ColorAdapter colorAdapter = new ColorAdapter(this, colors, colorIndex);
        recyclerPanelBinding.recyclerView.setAdapter(colorAdapter);
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each item gets 6dp on both sides, so neighbours sit 12dp apart.
                outRect.left = AppUtils.dpToPx(Activity_SignleWm.this, 6);
                outRect.right = AppUtils.dpToPx(Activity_SignleWm.this, 6);
            }
        };
        recyclerPanelBinding.recyclerView.addItemDecoration(itemDecoration);
        colorAdapter.setListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // The color icon gets the opaque palette color, while the sticker text gets the
                // same color with the current opacity as alpha.
                colorIndex = position;
                colorAdapter.setSelectedIndex(colorIndex);
                int color = colors[colorIndex];
                binding.includedView.colorIcon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                // Integer division truncates: opacity 50 gives 12750 / 100 = 127.
                int alpha = (opacity * 255 / 100);
                color = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
                binding.stickerView.setTextColor(color);
            }
        });
    }

    /**
     * Builds the font popup grid; the selected cell comes from the sticker's current typeface, so
     * this must run after initViews has set it.
     */
    private void setupFontPicker() {
        GridPanelBinding gridPanelBinding = GridPanelBinding.inflate(getLayoutInflater());
        RelativeLayout gridPanel = gridPanelBinding.getRoot();
        fontPopup = new PopupWindow(gridPanel, AppUtils.dpToPx(this, 350), RelativeLayout.LayoutParams.WRAP_CONTENT);
        fontPopup.setBackgroundDrawable(null);
        fontPopup.setOutsideTouchable(true);
        // The sticker typeface value is mapped to a grid position here, and a clicked position is
        // mapped back with mapOrientationBackward.
        int typeface = BitmapTools.mapOrientationForward(binding.stickerView.getTypeface());
        FontAdapter fontAdapter = new FontAdapter(this);
        fontAdapter.setSelectedIndex(typeface);
        gridPanelBinding.gridView.setAdapter(fontAdapter);
        gridPanelBinding.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                fontAdapter.setSelectedIndex(position);
                fontAdapter.notifyDataSetChanged();
                int index = BitmapTools.mapOrientationBackward(position);
                binding.stickerView.setTypeface(index);
            }
        });
    }

    /**
     * Load page bitmap, apply signatures + footer
     */
    private void loadPageBitmap() {
        if (filePath != null) {
            Bitmap sourceBitmap;
            if (page != null) {
                sourceBitmap = BitmapTools.loadPageBitmap(this,
                        saveDir,
                        page);
            } else {
                sourceBitmap = BitmapTools.decodeRgb565(filePath);
            }
            if (sourceBitmap == null) {
                new ToastBuilder(context, R.string.toast_file_exception).create();
                finish();
                return;
            }
            int bitmapWidth = sourceBitmap.getWidth();
            int bitmapHeight = sourceBitmap.getHeight();
            // Scale is the larger ratio, so the image fits both ways. Example: 3000x4000 into 1080
            // by (1984 - 156): 2.78 against 2.19, so 2.78 is used.
            float scaleX = bitmapWidth * 1.0f / screenWidth11;
            float scaleY = bitmapHeight * 1.0f / (screenHeight11 - AppUtils.dpToPx(this, 52));
            float scale = Math.max(scaleX, scaleY);
            bitmap = BitmapTools.applySignatures(this,signList,sourceBitmap,saveDir,scale);
            // Only whether the footer result is null is checked here; the preview in icon2 is set
            // to sourceBitmap.
            Bitmap footerBitmap = BitmapTools.applyFooterToBitmap(this,bitmap,filePath,textConfig,footerDao,numberingDao,pageIndex,pageSum,screenWidth,screenHeight);
            if (footerBitmap != null) {
                binding.icon2.setImageBitmap(sourceBitmap);
            } else {
                new ToastBuilder(context, R.string.toast_file_exception).create();
                finish();
            }
        } else {
            new ToastBuilder(context, R.string.toast_file_exception).create();
            finish();
        }
    }

    /**
     * Sets up the views, loads the footer, numbering and document watermark settings, restores the
     * page's watermark or the preferences defaults, and wires the two seek bars.
     */
    private void initViews() {
        Typeface typefaceMedium = AppUtils.getRobotoMedium(context);
        binding.label3.setTypeface(typefaceMedium);
        binding.label7.setText(getResources().getString(R.string.text_your));
        binding.icon1.setImageDrawable(bgDrawable);
        binding.label7.setTextColor(hintColor);
        // All these clicks go to onClick, which dispatches on the view id.
        binding.includedView.textButton.setOnClickListener(this);
        binding.includedView.fontButton.setOnClickListener(this);
        binding.includedView.boldButton.setOnClickListener(this);
        binding.includedView.colorButton.setOnClickListener(this);
        binding.includedView.clearButton.setOnClickListener(this);
        binding.panel4.setOnClickListener(this);
        binding.panel6.setOnClickListener(this);
        binding.panel5.setOnClickListener(this);

        binding.panel3.setBackground(createTopCornerBackground());
        binding.panel5.setBackground(createRoundedBackground());
        // The footer is dropped for pages before its start: page index 0 is page 1, and with
        // start_index 3 footerDao becomes null.
        footerDao = dbHelper.getDocFooter(docId);
        if (footerDao != null && page != null) {
            int start_index = footerDao.getStart_index();
            int pageIndex = page.getIndex() + 1;
            if (pageIndex < start_index) {
                footerDao=null;
            }
        }
        numberingDao = dbHelper.getDocNumbering(docId);
        // The document watermark is packed into CropBounds fields: top is the font size, bottom
        // the color, right the line space, left the truncated transparency, mode the bold flag,
        // count the typeface.
        AntiData watermarkData = dbHelper.getDocAntiData(docId);
        if (watermarkData != null) {
            String color_str = watermarkData.getColor_str();
            String text = watermarkData.getText();
            int font_size = watermarkData.getFont_size();
            int line_space = watermarkData.getLine_space();
            float transparency = (float) watermarkData.getTransparency();
            int color = AppUtils.parseColorArgb(color_str);
            int bold = watermarkData.getBold();
            textConfig=new CropBounds();
            textConfig.setLabel(text);
            textConfig.setTop(font_size);
            textConfig.setBottom(color);
            textConfig.setRight(line_space);
            textConfig.setLeft((int)transparency);
            textConfig.setMode(bold);
            textConfig.setCount(watermarkData.getTypeface());
        }
        if (watermark != null) {
            int typeface = watermark.getTypeface();
            int bold = watermark.getBold();
            int color=AppUtils.parseColorArgb(watermark.getColor_str());
            int colorIndex = 0;
            // Needs an exact ARGB match against the palette; with no match the index stays 0, the
            // first palette color.
            for(int i=0;i<colors.length;i++){
                if(colors[i]==color){
                    colorIndex=i;
                    break;
                }
            }
            opacity = (int) watermark.getTransparency();
            this.colorIndex=colorIndex;
            binding.includedView.colorIcon.setColorFilter(colors[colorIndex], PorterDuff.Mode.SRC_IN);
            if(bold==1){
                binding.includedView.boldIcon.setColorFilter(getColor(R.color.brambleBerry), PorterDuff.Mode.SRC_IN);
            }
            binding.panel2.setVisibility(View.GONE);
            binding.stickerView.setTypeface(typeface);
            binding.stickerView.setBold(bold);
            // The image matrix is only valid once icon2 has been laid out, so the stored anchor is
            // restored in a pre-draw callback. The callback removes itself so it runs once, and
            // returning false cancels that one frame.
            binding.icon2.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    Matrix imageMatrix = binding.icon2.getImageMatrix();
                    float[] values = new float[9];
                    imageMatrix.getValues(values);
                    Matrix3 matrixValues = new Matrix3(values);
                    Matrix3 toDisplay = matrixValues.compute();
                    Matrix displayMatrixDup = new Matrix();
                    displayMatrixDup.setValues(toDisplay.getValues());
                    float[] val = new float[9];
                    displayMatrixDup.getValues(val);
                    int displayLeft = (int) val[Matrix.MTRANS_X];
                    int displayTop = (int) val[Matrix.MTRANS_Y];
                    scale = val[Matrix.MSCALE_X];
                    binding.icon2.getViewTreeObserver().removeOnPreDrawListener(this);
                    List<Float> anchor = watermark.getAnchor();
                    float anchorX = Float.parseFloat(anchor.get(0).toString());
                    float anchorY = Float.parseFloat(anchor.get(1).toString());
                    fontSize = watermark.getFont_size();
                    // Inverse of the seekBar2 mapping: fontSize 80 gives progress 10, while 82
                    // also gives 10, because integer division drops the remainder.
                    binding.seekBar2.setProgress((fontSize / 4) - 10);
                    binding.stickerView.degree = watermark.getDegree();
                    binding.stickerView.setText(watermark.getText());
                    // stored anchor is in displayed-image coordinates; convert back to view coordinates
                    binding.stickerView.setAnchorX((anchorX - displayLeft) / scale);
                    binding.stickerView.setAnchorY((anchorY - displayTop) / scale);
                    binding.stickerView.setTextSize(fontSize);
                    binding.label7.setText(watermark.getText());
                    return false;
                }
            });
        } else {
            // With no watermark on the page, the last saved size, opacity, color index and text
            // from preferences are the defaults; the color index is used directly as an index into
            // colors.
            fontSize = appPrefs.getSignleAntiFSize();
            opacity = appPrefs.getSignleAntiAlpha();
            colorIndex = appPrefs.getSignleAntiColor();
            binding.includedView.colorIcon.setColorFilter(colors[colorIndex], PorterDuff.Mode.SRC_IN);
            // With no saved text, the input dialog opens about 400 ms later, posted back to the UI
            // thread, and the top panel stays hidden.
            if (appPrefs.getSignleAntiFString() == null || appPrefs.getSignleAntiFString().equals("")) {
                binding.stickerView.setnotehave(true);
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(400);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showWatermarkDialog();
                                }
                            });
                        } catch (Exception e) {

                        }
                    }
                });
                thread.start();
                binding.topPanel.setVisibility(View.GONE);
            } else {
                binding.panel2.setVisibility(View.GONE);
                binding.stickerView.setText(appPrefs.getSignleAntiFString());
                // A new sticker starts at the default anchor computed in onCreate.
                binding.stickerView.setAnchorX(defaultAnchorX);
                binding.stickerView.setAnchorY(defaultAnchorY);
                binding.label7.setText(appPrefs.getSignleAntiFString());
            }
            binding.stickerView.setTextSize(fontSize);
            // Only the display scale is captured here, once, before the text size is applied
            // again.
            binding.icon2.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    Matrix imageMatrix = binding.icon2.getImageMatrix();
                    float[] values = new float[9];
                    imageMatrix.getValues(values);
                    Matrix3 matrixValues = new Matrix3(values);
                    Matrix3 toDisplay = matrixValues.compute();
                    Matrix displayMatrixDup = new Matrix();
                    displayMatrixDup.setValues(toDisplay.getValues());
                    float[] val = new float[9];
                    displayMatrixDup.getValues(val);
                    scale = val[Matrix.MSCALE_X];
                    binding.icon2.getViewTreeObserver().removeOnPreDrawListener(this);
                    binding.stickerView.setTextSize(fontSize);
                    return false;
                }
            });
        }

        // seekBar2 progress 0 to 90 is shown as 10 to 100, which gives fontSize 40 to 400.
        binding.seekBar2.setMax(90);
        binding.seekBar2.setProgress((fontSize / 4) - 10);

        // seekBar progress 0 to 99 is shown and stored as opacity 1 to 100, so the text can never
        // be fully transparent.
        binding.seekBar.setMax(99);
        binding.seekBar.setProgress(opacity - 1);

        binding.label5.setText(binding.seekBar2.getProgress() + 10 + "");
        binding.rightLabel.setText(binding.seekBar.getProgress() + 1 + "");
        // Applies the starting color with alpha from opacity, the same formula the listeners use.
        int color = colors[colorIndex];
        int alpha = (opacity * 255 / 100);
        color = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
        binding.stickerView.setTextColor(color);
        binding.stickerView.setTextSize(fontSize);
        binding.seekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Example: progress 20 shows 30 and sets fontSize 120.
                int localProgress = progress + 10;
                binding.label5.setText(localProgress + "");
                fontSize = localProgress * 4;
                binding.stickerView.setTextSize(fontSize);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Changing opacity only changes the alpha; the palette color at colorIndex stays
                // the same.
                int opacityLocal = progress + 1;
                binding.rightLabel.setText(opacityLocal + "");
                opacity = opacityLocal;
                int color = colors[colorIndex];
                int alpha = (opacity * 255 / 100);
                color = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
                binding.stickerView.setTextColor(color);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save,menu);
        // The save icon is tinted with the theme color.
        menu.findItem(R.id.ic_save).getIcon().setColorFilter(themeColor, PorterDuff.Mode.SRC_IN);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==android.R.id.home){
            finish();
        }else if(item.getItemId()==R.id.ic_save){
            saveWatermark();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Writes the page JPEG, with the watermark drawn on it when there is text, updates the page
     * and document records, and closes with RESULT_OK; a failed write restores the old file and
     * stays open.
     */
    private void saveWatermark() {
        if (!isTextEmpty && binding.stickerView.getText() != null) {
            // Reads the icon2 image matrix now, so the sticker's view anchor is saved in
            // displayed-image coordinates, the inverse of the load in initViews.
            Matrix imageMatrix = binding.icon2.getImageMatrix();
            float[] values = new float[9];
            imageMatrix.getValues(values);
            Matrix3 matrixValues = new Matrix3(values);
            Matrix3 toDisplay = matrixValues.compute();
            Matrix displayMatrixDup = new Matrix();
            displayMatrixDup.setValues(toDisplay.getValues());
            float[] val = new float[9];
            displayMatrixDup.getValues(val);
            int displayLeft = (int) val[Matrix.MTRANS_X];
            int displayTop = (int) val[Matrix.MTRANS_Y];
            float scale = val[Matrix.MSCALE_X];
            SingleWaterMark watermark = new SingleWaterMark();
            float anchorX = binding.stickerView.getAnchorX();
            float anchorY = binding.stickerView.getAnchorY();
            // Only the opaque palette color is stored as hex; opacity is kept separately as the
            // transparency.
            watermark.setColor_str(AppUtils.colorToHex(colors[colorIndex]));
            List<Float> anchors = new ArrayList<>();
            // Example: anchor 300 at scale 0.5 with displayLeft 40 is stored as 190; on load, (190
            // - 40) / 0.5 gives 300 back.
            anchors.add(anchorX * scale + displayLeft);
            anchors.add(anchorY * scale + displayTop);
            watermark.setAnchor(anchors);
            watermark.setDegree(binding.stickerView.degree);
            watermark.setText(binding.stickerView.getText());
            watermark.setTransparency(opacity);
            watermark.setFont_size(fontSize);
            watermark.setBold(binding.stickerView.getBold());
            watermark.setTypeface(binding.stickerView.getTypeface());
            List<SingleWaterMark> watermarks = new ArrayList<>();
            watermarks.add(watermark);
            // The current page JPEG is moved to temp_<pageId>.jpg first, so the catch block can
            // rename it back if writing fails.
            File temp = new File(saveDir + "temp_" + pageId + ".jpg");
            if (temp.exists()) {
                temp.delete();
            }
            File file = new File(saveDir + pageId + ".jpg");
            if (file.exists()) {
                file.renameTo(temp);
            }
            Bitmap bitmap1 = bitmap;
            int imageWidth = binding.icon2.getWidth();
            int imageHeight = binding.icon2.getHeight();
            // The watermark is drawn onto the signature-applied bitmap, with the preview view's
            // size passed in.
            bitmap1 = BitmapTools.drawWatermarks(this,bitmap1,watermarks,false,imageWidth,imageHeight);
            try (OutputStream os = new BufferedOutputStream(new FileOutputStream(file))) {
                // JPEG at quality 85 to the same path as before.
                bitmap1.compress(Bitmap.CompressFormat.JPEG, 85, os);
                os.flush();
                os.close();
                // The page record is updated only when the write finished without an exception.
                // The preferences, event and RESULT_OK below run only after a successful write.
                updatePageResources(AppUtils.toJson(watermarks));
            } catch (Exception e) {
                e.printStackTrace();
                // A zero-length partial file is deleted before the temp copy is renamed back over
                // the path.
                if (file.exists()) {
                    if (file.length() <= 0) {
                        file.delete();
                    }
                }
                temp.renameTo(file);
                new ToastBuilder(context, R.string.toast_file_exception).create();
                return;
            }
            //保存水印
            appPrefs.setSignleAntiFString(watermark.getText());
            // These become the defaults that initViews uses the next time a page has no watermark.
            appPrefs.setSignleAntiColor(colorIndex);
            appPrefs.setSignleAntiAlpha((int) watermark.getTransparency());
            appPrefs.setSignleAntiFSize(watermark.getFont_size());
            EventPoster.postMaskChange();
            // The edit-photo screen opens only when the caller passed MainTabFragment's simple
            // name as fromwhere.
            if (MainTabFragment.class.getSimpleName().equals(fromWhere)) {
                openEditPhoto();
            }
            setResult(RESULT_OK);
            finish();
        } else {
            // Same backup and restore as above, but the plain signed bitmap is written and the
            // page's watermark is cleared.
            File temp = new File(saveDir + "temp_" + pageId + ".jpg");
            if (temp.exists()) {
                temp.delete();
            }
            File file = new File(saveDir + pageId + ".jpg");
            if (file.exists()) {
                file.renameTo(temp);
            }
            try (OutputStream os = new BufferedOutputStream(new FileOutputStream(file))) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, os);
                os.flush();
                os.close();
            } catch (Exception e) {
                e.printStackTrace();
                if (file.exists()) {
                    if (file.length() <= 0) {
                        file.delete();
                    }
                }
                temp.renameTo(file);
                new ToastBuilder(context, R.string.toast_file_exception).create();
                return;
            }
            EventPoster.postMaskChange();
            // Passing null removes the stored watermark JSON from the page; the preferences are
            // left as they were.
            updatePageResources(null);
            if (MainTabFragment.class.getSimpleName().equals(fromWhere)) {
                openEditPhoto();
            }
            setResult(RESULT_OK);
            finish();
        }


    }

    /**
     * Back finishes the screen; for a new document it first increments the ad counter.
     */
    private void registerBackHandler() {
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if(isNewDoc){
                    SubscriptionManager2.getInstance().incrementAdCounter(Activity_SignleWm.this,appPrefs);
                }
                finish();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.backbtn) {
            if(isNewDoc){
                SubscriptionManager2.getInstance().incrementAdCounter(this,appPrefs);
            }
            finish();
        } else if (id == R.id.label2 || id == R.id.panel6) {
            showWatermarkDialog();
        } else if (id == R.id.label6) {
            // Toggles between 0 and 1; the icon is highlighted when the sticker moves from 0 to 1.
            if (binding.stickerView.getBold() == 0) {
                binding.includedView.boldIcon.setColorFilter(getColor(R.color.brambleBerry), PorterDuff.Mode.SRC_IN);
            } else {
                binding.includedView.boldIcon.setColorFilter(getColor(R.color.abc_background_cache_hint_selector_material_dark), PorterDuff.Mode.SRC_IN);
            }
            binding.stickerView.setBold(binding.stickerView.getBold() == 0 ? 1 : 0);
        } else if (id == R.id.label7) {
            binding.label7.setText(getResources().getString(R.string.text_your));
            isTextEmpty = true;
            binding.stickerView.setVisibility(View.INVISIBLE);
            binding.panel2.setVisibility(View.VISIBLE);
            binding.topPanel.setVisibility(View.GONE);
            binding.label7.setTextColor(hintColor);
        } else if (id == R.id.label9) {
            // The popup goes above the button: left is the button's centre minus 235dp and top is
            // 104dp above it. Example at density 3: x 600 and width 150 give 675 - 705 = -30.
            if (colorPopup != null && !colorPopup.isShowing()) {
                int[] location = new int[2];
                binding.includedView.colorButton.getLocationInWindow(location);
                float x = location[0];
                float y = location[1];
                int width = binding.includedView.colorButton.getWidth();
                int height = AppUtils.dpToPx(this, 104);
                int distance = AppUtils.dpToPx(this, 235);
                int left = (int) (x + width / 2f - distance);
                colorPopup.showAtLocation(binding.container, Gravity.NO_GRAVITY, left, (int) (y - height));
            }
        } else if (id == R.id.label15) {
            // Same placement as the color popup, but 146dp above the button and 105dp left of its
            // centre.
            if (fontPopup != null && !fontPopup.isShowing()) {
                int[] location = new int[2];
                binding.includedView.fontButton.getLocationInWindow(location);
                float x = location[0];
                float y = location[1];
                int width = binding.includedView.fontButton.getWidth();
                int height = AppUtils.dpToPx(this, 146);
                int distance = AppUtils.dpToPx(this, 105);
                int left = (int) (x + width / 2f - distance);
                fontPopup.showAtLocation(binding.container, Gravity.NO_GRAVITY, left, (int) (y - height));
            }
        } else if (id == 2131298307) {
            saveWatermark();
        }
    }

    /**
     * Marks the page's result and thumb images for upload and stores the watermark JSON on the page.
     */
    public void updatePageResources(String saveInfo) {
        Page page = dbHelper.getPage(pageId);
        List<SyncImageState> images_list = (List<SyncImageState>) JsonUtils.parseJsonType(page.getPage_resources(), new TypeToken<List<SyncImageState>>() {
        }.getType());
        boolean name_result = false;
        boolean name_thumb = false;
        long uploadTime = System.currentTimeMillis() / 1000L;
        if (images_list != null && images_list.size() > 0) {
            for (SyncImageState state : images_list) {
                // Only the first entry with a matching name is updated, because of the break.
                if (state.getName().equals(pageId + "_result.jpg")) {
                    name_result = true;
                    state.setState(1);
                    state.setUpload_time(uploadTime);
                    break;
                }
            }
            for (SyncImageState state : images_list) {
                if (state.getName().equals(pageId + "_thumb.jpg")) {
                    name_thumb = true;
                    state.setState(1);
                    state.setUpload_time(uploadTime);
                    break;
                }
            }
        }
        // A null or unparsable resource list is replaced with an empty list, so both entries get
        // added.
        if (images_list == null) {
            images_list = new ArrayList<>();
        }
        if (!name_result) {
            SyncImageState state = new SyncImageState();
            state.setState(1);
            state.setUpload_time(uploadTime);
            state.setName(pageId + "_result.jpg");
            images_list.add(state);
        }
        if (!name_thumb) {
            SyncImageState state = new SyncImageState();
            state.setState(1);
            state.setUpload_time(uploadTime);
            state.setName(pageId + "_thumb.jpg");
            images_list.add(state);
        }
        // A syncstate of 1 stays 1; any other value becomes 4.
        if (page.getSyncstate() != 1) {
            page.setSyncstate(4);
        } else {
            page.setSyncstate(1);
        }
        page.setPage_resources(JsonUtils.toJson(images_list));
        page.setWartermark(saveInfo);
        page.setUpdate_time(System.currentTimeMillis() / 1000L);
        dbHelper.updatePage(page, true);
        updatePageSyncState();
    }

    /**
     * Marks the page's document with syncstate 1 and the current time in seconds, keyed by docId
     * and the page's uid.
     */
    private void updatePageSyncState() {
        Page page = dbHelper.getPage(pageId);
        Map<String, Object> pageValues = new HashMap<>();
        pageValues.put("syncstate", 1);
        pageValues.put("update_time", System.currentTimeMillis() / 1000L);
        dbHelper.updateDocValues(pageValues, docId, page.getUid());
    }

    /**
     * Opens the edit screen for this document, stores position as the selected folder and sets the
     * application's add flag to false first.
     */
    private void openEditPhoto() {
        appPrefs.setShowRenameEditText(false);
        Intent intent = new Intent(this, Activity_EditPhoto.class);
        intent.putExtra("doc_id", docId);
        intent.putExtra("isNewDoc", isNewDoc);
        appPrefs.setFolderIdSelect(position);
        app.setAdd(false);
        startActivity(intent);
    }

}
