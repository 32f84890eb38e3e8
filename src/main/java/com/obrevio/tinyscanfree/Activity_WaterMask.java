/*
 * Lets the user lay a text watermark over a document page and preview it before saving. onCreate
 * reads the document and page ids from the intent and picks theme colours. initViews then fills a
 * CropBounds object with the text, colour, size, transparency, line spacing, bold flag and
 * typeface, taken from the document's stored "All" watermark or from saved preferences.
 * loadWatermarkBitmap builds a base bitmap from the page image plus its signatures. Each seek bar,
 * popup, toggle or text edit changes one field of that object and calls
 * BitmapTools.renderWatermark to redraw the preview. saveWatermark writes the result to
 * preferences and the document row, evicts cached thumbnails and closes the screen.
 */
package com.obrevio.tinyscanfree;

import app.adapter.ColorAdapter;
import app.adapter.FontAdapter;
import app.dialog.ToastBuilder;
import app.dialog2.InputDialogBuilder;
import app.dialog2.OnInputConfirmListener;
import app.ui.binding.GridPanelBinding;
import app.ui.binding.PlayerControlsBinding;
import app.ui.binding.RecyclerPanelBinding;
import app.util.AppPrefs;
import app.util.AppUtils;
import app.util.EventPoster;
import app.util.IconTinter;
import app.util.JsonUtils;
import app.util.ViewUtils;

import app.listener.ItemClickListener;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.activity.OnBackPressedCallback;

import com.obrevio.cloud.SubscriptionManager2;
import com.obrevio.data.DocSetting;
import com.obrevio.data.Page;
import com.obrevio.db.ScannerDBHelper;
import com.obrevio.entity.AntiData;
import com.obrevio.entity.FooterDao;
import com.obrevio.entity.NumberingDao;
import com.obrevio.entity.SingleWaterMark;
import com.obrevio.maintab.MainTabFragment;
import com.obrevio.utiltools.BitmapTools;
import com.google.common.reflect.TypeToken;

import java.util.List;
import java.util.Map;

/**
 * Back presses and the back button both end the screen; only the save path sets RESULT_OK, and it
 * may also open the photo editor when the screen was started from the main tab.
 */
public class Activity_WaterMask extends BaseStatusBarActivity implements View.OnClickListener {

    PlayerControlsBinding binding;
    /**
     * Fixed palette of eight colours shown in the colour popup; selectedColorIndex indexes this
     * array, and a stored colour is matched against it by exact ARGB value.
     */
    private int[] colors = {Color.rgb(33, 33, 33), Color.rgb(255, 38, 18), Color.rgb(245, 127, 23),
            Color.rgb(252, 186, 2), Color.rgb(76, 175, 80), Color.rgb(0, 151, 167), Color.rgb(4, 117, 255), Color.rgb(213, 0, 249)};
    AppPrefs settings;
    private MyApplication application;
    private String docId;
    private String pageId;
    private Page page;
    int themeColor;
    private boolean isWhiteTheme;
    private String docDirectory;
    private int activeTextColor;
    private int emptyTextColor;
    /**
     * Size of the preview area in pixels; the height has the status bar and two 56dp bars taken
     * off in onCreate, and both values feed the zoom used when placing signatures.
     */
    int screenWidth9;
    int screenHeight9;
    private String signList;
    private String fromWhere;
    private ScannerDBHelper dbHelper;
    private FooterDao footerDao;
    private NumberingDao numberingDao;
    /**
     * Per-page watermark entries parsed from the page's own JSON, passed unchanged to every render
     * call alongside the document-wide text watermark being edited.
     */
    private List watermarkList;
    /**
     * pageIndex and pageCount come from the "index" and "sum" entries of getPagePosition and are
     * handed to the renderer with the footer and numbering data.
     */
    private int pageIndex;
    private int pageCount;
    /**
     * Intent extra that openEditPhoto later stores through setFolderIdSelect.
     */
    private int position;

    /**
     * Holds the text watermark under edit, with fields used as follows: label is the text, top is
     * the font size, bottom the ARGB colour, left the transparency, right the line spacing, mode
     * the bold flag (0 or 1) and count the typeface index.
     */
    com.obrevio.data.CropBounds watermark;
    /**
     * Page image with signatures already drawn on it; every preview render starts from this
     * bitmap, so the page is loaded only once.
     */
    Bitmap baseBitmap;
    private Drawable shuffle_img;
    private int selectedColorIndex;
    private PopupWindow colorPopup;
    private PopupWindow fontPopup;
    int fontSize;
    int transparency;
    int lineSpace;
    /**
     * Set when the text is cleared and reset when text is entered; saveWatermark uses it to store
     * a null watermark instead of the current settings.
     */
    boolean useDefaultText;
    private boolean isNewDoc;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = MyApplication.getApplication(context);
        // Phones are locked to portrait; tablets keep free rotation.
        if(!application.isPad()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The theme must be set before setContentView below so the inflated views pick it up; the
        // colours chosen here are used by the drawables and text built later.
        if (MyApplication.whitetheme) {
            isWhiteTheme = true;
            themeColor = getResources().getColor(2131099748);
            setTheme(2131951981);
            activeTextColor = getResources().getColor(2131101058);
            emptyTextColor = getResources().getColor(2131100852);
        } else {
            isWhiteTheme = false;
            themeColor = getResources().getColor(2131101106);
            setTheme(2131951980);
            activeTextColor = getResources().getColor(2131101106);
            emptyTextColor = getResources().getColor(2131100668);
        }

        IconTinter iconTinter = new IconTinter();
        iconTinter.tintHomeIcons(this);
        // Built before initViews, which puts this drawable on the shuffle icon.
        shuffle_img = iconTinter.getTintedDrawable(themeColor, 2131689865);

        binding = PlayerControlsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ViewUtils.applyWindowInsets(binding.divider, binding.getRoot());

        settings = AppPrefs.getInstance(this);
        dbHelper = new ScannerDBHelper(this);
        Intent intent = getIntent();
        if (intent != null) {
            docId = intent.getStringExtra("doc_id");
            pageId = intent.getStringExtra("page_id");
            fromWhere = intent.getStringExtra("fromwhere");
            position = intent.getIntExtra("position", 0);
            isNewDoc = intent.getBooleanExtra("isNewDoc", false);
        }

        // 获取屏幕尺寸
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth9 = ((dm.widthPixels));
        screenHeight9 = ((dm.heightPixels));

        // Example: a 2400px-high display with a 60px status bar and 56dp = 147px leaves 2400 - 60
        // - 294 = 2046px for the preview.
        screenHeight9 = screenHeight9 - getStatusBarHeight(context) - AppUtils.dpToPx(context, 56.0F) * 2;

        // Page image files are read relative to this folder, so it must be set before
        // loadWatermarkBitmap runs.
        docDirectory = this.getExternalFilesDir("") + "/MyTinyScan/Doc/";

        // initViews must run first: it creates the watermark object and loads footerDao and
        // numberingDao, which loadWatermarkBitmap uses, and it sets selectedColorIndex, which the
        // colour popup preselects.
        initViews();
        loadWatermarkBitmap();

        showFontPopup();
        showColorPopup();
        registerBackHandler();



    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();



    }

    /**
     * Loads the page and its position in the document, builds the signed base bitmap and shows the
     * first preview; without a page id, or if the first render returns null, it shows a toast and
     * finishes the activity.
     */
    private void loadWatermarkBitmap() {
        if (pageId != null) {
            page = dbHelper.getPage(pageId);
            Map map = dbHelper.getPagePosition(docId, pageId);
            pageIndex = (Integer) map.get("index");
            pageCount = (Integer) map.get("sum");


            String wartermark = page.getWartermark();
            signList = page.getSign_list();
            // The page's watermark JSON is parsed as a list of SingleWaterMark through a Guava
            // TypeToken so the generic element type reaches the parser.
            watermarkList = (List) JsonUtils.parseJsonType(wartermark,
                    new TypeToken<List<SingleWaterMark>>(){}.getType());


            binding.repeatIcon.getMeasuredWidth();
            binding.repeatIcon.getMeasuredHeight();

            Bitmap bitmap = BitmapTools.loadPageBitmap(this, docDirectory, page);
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            // The larger of the two shrink ratios is used so the page fits both ways; for a
            // 2000x3000 image on a 1000x1600 area the ratios are 2.0 and 1.875, giving zoom 2.0.
            float zoom = Math.max(w * 1.0f / screenWidth9, h * 1.0f / screenHeight9);
            baseBitmap = BitmapTools.applySignatures(this, signList, bitmap, docDirectory, zoom);


            // The ratio is reset to 0 here, as in most edit handlers, before the bitmap is
            // rendered.
            watermark.setRatio(0.0);

            Bitmap bitmap1 = BitmapTools.renderWatermark(this, baseBitmap, watermark, watermarkList, footerDao, numberingDao, pageIndex, pageCount, screenWidth, screenHeight);


            if (bitmap1 != null) {
                binding.repeatIcon.setImageBitmap(bitmap1);
            } else {
                new ToastBuilder(context, 2131887152, Toast.LENGTH_SHORT).show();
                finish();
            }

        } else {
            new ToastBuilder(context, 2131887152, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Sets up click targets and backgrounds, loads the document's watermark, footer and numbering
     * data, fills the watermark object and wires the three seek bars that change size,
     * transparency and line spacing.
     */
    private void initViews() {
        // 初始化UI组件

        binding.positionText.setText(getResources().getString(2131886190));

        Typeface typeface = AppUtils.getRobotoMedium(context);
        binding.equalizerLabel.setTypeface(typeface);
        binding.shuffleIcon.setImageDrawable(shuffle_img);
        binding.positionText.setTextColor(emptyTextColor);


        // 设置点击监听器
        binding.includedControls.textButton.setOnClickListener(this);
        binding.includedControls.fontButton.setOnClickListener(this);
        binding.includedControls.styleButton.setOnClickListener(this);
        binding.includedControls.colorButton.setOnClickListener(this);
        binding.includedControls.clearButton.setOnClickListener(this);
        binding.shuffleLayout.setOnClickListener(this);
        binding.equalizerLayout.setOnClickListener(this);
        binding.repeatLayout.setOnClickListener(this);


        // Only tablets get the filled rounded background on the controls row.
        if (application.isPad()) {
            Drawable strokeBackground = createStrokeBackground();
            binding.controlsRow.setBackground(strokeBackground);
        }

        // 设置自定义背景

        Drawable topCornerBackground = createTopCornerBackground();
        binding.progressRow.setBackground(topCornerBackground);
        Drawable roundedBackground = createRoundedBackground();
        binding.repeatLayout.setBackground(roundedBackground);

        // The footer and numbering data read here are passed to every render, so page footers and
        // numbers stay in the preview while the watermark changes.
        AntiData watermarkData = dbHelper.getDocAntiData(docId);
        footerDao = dbHelper.getDocFooter(docId);
        numberingDao = dbHelper.getDocNumbering(docId);

        // Preference values serve as defaults; the branch below replaces them when the document
        // already has an "All" watermark.
        selectedColorIndex = settings.getAntiColor();
        fontSize = settings.getAntiFSize();
        transparency = settings.getAntiFAlpha();
        lineSpace = settings.getAntiFSpace();

        watermark = new com.obrevio.data.CropBounds();


        // Document-level data wins over preferences: its colour string is parsed to ARGB and every
        // style field is copied into the watermark object.
        if (watermarkData != null && watermarkData.getType().equals("All")) {
            String color = watermarkData.getColor_str();
            String label = watermarkData.getText();
            int fsize = watermarkData.getFont_size();
            int space = watermarkData.getLine_space();
            float transpa = (float) watermarkData.getTransparency();
            int i = AppUtils.parseColorArgb(color);


            int bold = watermarkData.getBold();
            int typefaceIndex = watermarkData.getTypeface();

            watermark.setLabel(label);
            watermark.setTop(fsize);
            watermark.setBottom(i);
            watermark.setRight(space);
            watermark.setLeft((int) transpa);
            watermark.setMode(bold);
            watermark.setCount(typefaceIndex);
            fontSize = fsize;
            transparency = (int) transpa;
            lineSpace = space;


            // If the stored colour matches no palette entry, selectedColorIndex keeps the
            // preference value read above.
            for (int j = 0; j < colors.length; j++) {
                if (colors[j] == i) {
                    selectedColorIndex = j;
                    break;
                }
            }
            binding.nextButtonLayout.setVisibility(View.GONE);
            binding.positionText.setText(label);
            binding.includedControls.colorIcon.setColorFilter(i, PorterDuff.Mode.SRC_IN);

            // Only the bold-on tint is applied here, because the icon starts in its plain state.
            if (bold == 1) {
                binding.includedControls.styleIcon.setColorFilter(getColor(2131100952), PorterDuff.Mode.SRC_IN);
            }

        } else {
            // With no stored "All" watermark, the style comes from preferences and the text comes
            // from the last saved preference string, if there is one.
            AntiData antiData = new AntiData();
            selectedColorIndex = settings.getAntiColor();
            fontSize = settings.getAntiFSize();
            transparency = settings.getAntiFAlpha();
            lineSpace = settings.getAntiFSpace();

            watermark.setBottom(colors[selectedColorIndex]);
            watermark.setTop(fontSize);
            watermark.setLeft(transparency);
            watermark.setRight(lineSpace);

            binding.includedControls.colorIcon.setColorFilter(colors[selectedColorIndex], PorterDuff.Mode.SRC_IN);

            antiData.setText("");
            antiData.setFont_size(fontSize);
            antiData.setColor_str(AppUtils.colorToHex(colors[selectedColorIndex]));
            antiData.setLine_space(lineSpace);
            antiData.setTransparency(transparency);

            // A saved preference text is reused directly; otherwise the text input dialog opens
            // after a 400 ms pause and the controls row stays hidden until text is entered.
            if (settings.getAntiFString() != null && !settings.getAntiFString().equals("")) {
                binding.nextButtonLayout.setVisibility(View.GONE);
                watermark.setLabel(settings.getAntiFString());
                binding.positionText.setText(watermark.getLabel());
            } else {
                // 稍后弹出文字输入框
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(400);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showTextInputDialog();
                                }
                            });
                        } catch (Exception e) {
                        }
                    }
                }).start();

                binding.controlsRow.setVisibility(View.GONE);

                binding.positionText.setText(getResources().getString(2131886190));
                binding.positionText.setTextColor(emptyTextColor);
            }


        }

        // The seek bars store offsets: font size is 10 to 100 (progress plus 10), transparency 1
        // to 100 (progress plus 1) and line spacing 10 to 110 (progress plus 10); for example,
        // font size 30 gives progress 20, and the label shows "30" again.
        binding.bassSeekBar.setMax(90);
        binding.volumeSeekBar.setMax(99);
        binding.bassSeekBar.setProgress(fontSize - 10);
        binding.volumeSeekBar.setProgress(transparency - 1);
        binding.trebleSeekBar.setMax(100);
        binding.trebleSeekBar.setProgress(lineSpace - 10);
        binding.trebleLabel.setText(10 + binding.bassSeekBar.getProgress() + "");
        binding.subtitleText.setText(1 + binding.volumeSeekBar.getProgress() + "");
        binding.gainLabel.setText(10 + binding.trebleSeekBar.getProgress() + "");

        // Line spacing goes into the watermark's right field and the preview is redrawn on every
        // progress step, including steps made in code.
        binding.trebleSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int i = 10 + progress;
                binding.gainLabel.setText(i + "");
                watermark.setRight(i);
                watermark.setRatio(0.0);

                Bitmap bitmap1 = BitmapTools.renderWatermark(Activity_WaterMask.this, baseBitmap, watermark, watermarkList, footerDao, numberingDao, pageIndex, pageCount, screenWidth, screenHeight);


                if (bitmap1 != null) {
                    binding.repeatIcon.setImageBitmap(bitmap1);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Font size goes into the watermark's top field, then the preview is redrawn.
        binding.bassSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int i = progress + 10;
                binding.trebleLabel.setText(i + "");
                watermark.setTop(i);
                watermark.setRatio(0.0);

                Bitmap bitmap1 = BitmapTools.renderWatermark(Activity_WaterMask.this, baseBitmap, watermark, watermarkList, footerDao, numberingDao, pageIndex, pageCount, screenWidth, screenHeight);


                if (bitmap1 != null) {
                    binding.repeatIcon.setImageBitmap(bitmap1);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Transparency goes into the watermark's left field, then the preview is redrawn.
        binding.volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int i = progress + 1;
                binding.subtitleText.setText(i + "");
                watermark.setLeft(i);
                watermark.setRatio(0.0);

                Bitmap bitmap1 = BitmapTools.renderWatermark(Activity_WaterMask.this, baseBitmap, watermark, watermarkList, footerDao, numberingDao, pageIndex, pageCount, screenWidth, screenHeight);

                if (bitmap1 != null) {
                    binding.repeatIcon.setImageBitmap(bitmap1);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Replaces the default back behaviour with the same steps as the back button: count an ad
     * event for new documents, then close without a result.
     */
    private void registerBackHandler() {
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (isNewDoc) {
                    SubscriptionManager2.getInstance().incrementAdCounter(Activity_WaterMask.this, settings);
                }
                        finish();

            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    /**
     * 创建只有上方两个角为圆角的背景
     */
    private Drawable createTopCornerBackground() {
        int cornerRadius = AppUtils.dpToPx(this, 12.0F);
        // 从资源获取颜色
        int fillColor = context.getResources().getColor(2131099686);
        if (isWhiteTheme) {
            fillColor = context.getResources().getColor(2131101106);
        }

        GradientDrawable border = new GradientDrawable();
        border.setShape(GradientDrawable.RECTANGLE);
        border.setColor(fillColor);
        // 只设置上方两个角为圆角
        border.setCornerRadii(new float[]{
                cornerRadius, cornerRadius,  // top-left
                cornerRadius, cornerRadius,  // top-right
                0, 0,                        // bottom-right (无圆角)
                0, 0                         // bottom-left (无圆角)
        });

        return border;
    }

    /**
     * 创建所有角都为圆角的背景
     */
    private Drawable createRoundedBackground() {
        int cornerRadius = AppUtils.dpToPx(this, 10.0F);
        // 从资源获取颜色
        int fillColor = context.getResources().getColor(2131100767);
        if (isWhiteTheme) {
            fillColor = context.getResources().getColor(2131101126);
        }

        GradientDrawable border = new GradientDrawable();
        border.setShape(GradientDrawable.RECTANGLE);
        border.setColor(fillColor);
        // 所有角都设置为圆角
        border.setCornerRadii(new float[]{
                cornerRadius, cornerRadius,  // top-left
                cornerRadius, cornerRadius,  // top-right
                cornerRadius, cornerRadius,  // bottom-right
                cornerRadius, cornerRadius   // bottom-left
        });

        return border;
    }

    /**
     * 创建平板上使用的带描边圆角背景
     */
    private Drawable createStrokeBackground() {
        int cornerRadius = AppUtils.dpToPx(this, 10.0F);
        int strokeWidth = AppUtils.dpToPx(this, 0.0F);
        int color = getResources().getColor(2131100767);
        if (MyApplication.whitetheme) {
            color = getResources().getColor(2131101106);
        }

        GradientDrawable border = new GradientDrawable();
        border.setShape(GradientDrawable.RECTANGLE);
        border.setStroke(strokeWidth, color);
        border.setColor(color);
        border.setCornerRadii(new float[]{
                cornerRadius, cornerRadius,
                cornerRadius, cornerRadius,
                cornerRadius, cornerRadius,
                cornerRadius, cornerRadius
        });

        return border;
    }


    /**
     * Reads the platform's status_bar_height dimension by name; returns 0 if the resource is
     * missing or the lookup throws.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        try {
            int resourceId = context.getResources()
                    .getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = context.getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            // 默认返回0
        }
        return result;
    }


    /**
     * Routes the screen's click targets by view id: close, edit text, clear text, save, the colour
     * and font popups, and the bold toggle.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == 2131296696) {
            // 返回
            if (isNewDoc) {
                SubscriptionManager2.getInstance().incrementAdCounter(this, settings);
            }
            finish();
        } else if (id == 2131297047 || id == 2131297647) {
            showTextInputDialog();
        } else if (id == 2131297646) {
            // 清除水印文字
            binding.nextButtonLayout.setVisibility(View.VISIBLE);
            binding.positionText.setText(getResources().getString(2131886190));
            binding.controlsRow.setVisibility(View.GONE);
            binding.positionText.setTextColor(emptyTextColor);
            watermark.setLabel("");
            useDefaultText = true;
            Bitmap bitmap1 = BitmapTools.renderWatermark(this, baseBitmap, null, watermarkList, footerDao, numberingDao, pageIndex, pageCount, screenWidth, screenHeight);

            binding.repeatIcon.setImageBitmap(bitmap1);

        } else if (id == 2131298307) {
            saveWatermark();

        } else if (id == 2131297645) {
            // 在颜色按钮上方显示颜色弹窗
            if (colorPopup != null && !colorPopup.isShowing()) {
                int[] location = new int[2];
                binding.includedControls.colorButton.getLocationInWindow(location);
                float x = location[0];
                float y = location[1];
                int width = binding.includedControls.colorButton.getWidth();
                int offsetY = AppUtils.dpToPx(this, 104.0F);
                // The popup's left edge is the button's centre minus 235dp, and its top sits 104dp
                // above the button; for a button at x=500 with width 100, the left edge is 550
                // minus the pixel value of 235dp.
                float popupX = x + width / 2.0F - AppUtils.dpToPx(this, 235.0F);
                colorPopup.showAtLocation(binding.mainLayout, Gravity.NO_GRAVITY, (int) popupX, (int) (y - offsetY));
            }

        } else if (id == 2131297649) {
            // 在字体按钮上方显示字体弹窗
            if (fontPopup != null && !fontPopup.isShowing()) {
                int[] location = new int[2];
                binding.includedControls.fontButton.getLocationInWindow(location);
                float x = location[0];
                float y = location[1];
                int width = binding.includedControls.fontButton.getWidth();
                int offsetY = AppUtils.dpToPx(this, 146.0F);
                // Same placement as the colour popup, using a 105dp horizontal shift and 146dp
                // above the font button.
                float popupX = x + width / 2.0F - AppUtils.dpToPx(this, 105.0F);
                fontPopup.showAtLocation(binding.mainLayout, Gravity.NO_GRAVITY, (int) popupX, (int) (y - offsetY));
            }
        }


        else if (id == 2131297644) {
            // 切换加粗
            if (watermark.getMode() == 0) {
                binding.includedControls.styleIcon.setColorFilter(getColor(2131100952), PorterDuff.Mode.SRC_IN);
                watermark.setMode(1);
            } else {
                binding.includedControls.styleIcon.setColorFilter(getColor(2131100035), PorterDuff.Mode.SRC_IN);
                watermark.setMode(0);
            }
            Bitmap bitmap = BitmapTools.renderWatermark(this, baseBitmap, watermark, watermarkList, footerDao, numberingDao, pageIndex, pageCount, screenWidth, screenHeight);
            if (bitmap != null) {
                binding.repeatIcon.setImageBitmap(bitmap);
            }
        }

    }

    /**
     * 创建字体选择弹窗
     */
    private void showFontPopup() {
        // 加载布局
        GridPanelBinding gridBinding = GridPanelBinding.inflate(getLayoutInflater());
        RelativeLayout locationPopupView = gridBinding.getRoot();
        fontPopup = new PopupWindow(locationPopupView, AppUtils.dpToPx(this, 350.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow属性
        fontPopup.setBackgroundDrawable(null); // 透明背景
        fontPopup.setOutsideTouchable(true); // 点击外部消失

        int position = watermark.getCount();
        // The stored typeface index and the grid position are different numbering schemes: the
        // stored index is mapped forward to pick the highlighted cell, and a clicked cell is
        // mapped backward before it is stored.
        position = BitmapTools.mapOrientationForward(position);

        FontAdapter fontAdapter = new FontAdapter(this);
        fontAdapter.setSelectedIndex(position);
        gridBinding.gridView.setAdapter(fontAdapter);


        gridBinding.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {

                int mapPosition = BitmapTools.mapOrientationBackward(position);

                watermark.setCount(mapPosition);

                fontAdapter.setSelectedIndex(position);


                fontAdapter.notifyDataSetChanged();
                Bitmap bitmap = BitmapTools.renderWatermark(Activity_WaterMask.this, baseBitmap, watermark, watermarkList, footerDao, numberingDao, pageIndex, pageCount, screenWidth, screenHeight);

                if (bitmap != null) {
                    binding.repeatIcon.setImageBitmap(bitmap);
                }


            }
        });
    }

    /**
     * Builds the horizontal colour list once; its highlighted entry is selectedColorIndex as set
     * by initViews, and a tap stores that palette entry's ARGB value in the watermark's bottom
     * field.
     */
    private void showColorPopup() {

        RecyclerPanelBinding panelBinding = RecyclerPanelBinding.inflate(getLayoutInflater());
        RelativeLayout colorPopupView = panelBinding.getRoot();

        colorPopup = new PopupWindow(
                colorPopupView,
                AppUtils.dpToPx(this, 350.0F),
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        // 设置PopupWindow属性
        colorPopup.setBackgroundDrawable(null); // 透明背景
        colorPopup.setOutsideTouchable(true); // 点击外部消失

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        panelBinding.recyclerView.setLayoutManager(manager);

        ColorAdapter adapter = new ColorAdapter(this, colors, selectedColorIndex);
        panelBinding.recyclerView.setAdapter(adapter);


        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds 6dp on each side of every swatch, so neighbouring swatches sit 12dp apart.
                outRect.left = AppUtils.dpToPx(Activity_WaterMask.this, 6.0F);
                outRect.right = AppUtils.dpToPx(Activity_WaterMask.this, 6.0F);
            }
        };
        panelBinding.recyclerView.addItemDecoration(itemDecoration);


        adapter.setListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                selectedColorIndex = position;
                adapter.setSelectedIndex(position);
                watermark.setRatio(0.0);

                watermark.setBottom(colors[position]);
                binding.includedControls.colorIcon.setColorFilter(colors[position], PorterDuff.Mode.SRC_IN);
                Bitmap bitmap = BitmapTools.renderWatermark(Activity_WaterMask.this, baseBitmap, watermark, watermarkList, footerDao, numberingDao, pageIndex, pageCount, screenWidth, screenHeight);

                if (bitmap != null) {
                    binding.repeatIcon.setImageBitmap(bitmap);
                }
            }
        });
    }

    /**
     * Opens a text dialog prefilled with the current label; the watermark object exists once
     * initViews has run, so the fallback string is used only before that.
     */
    private void showTextInputDialog() {
        String label = getResources().getString(2131886190);
        if (watermark != null) {
            label = watermark.getLabel();
        }
        new InputDialogBuilder(this)
                .setShowKeyboard(true)
                .setText(label)
                .setMessage(getResources().getString(2131886190))
                .setConfirmButton(null, new OnInputConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog, String text) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // Non-empty text shows the controls and renders the preview, closing the
                        // screen if rendering fails; empty or null text falls back to the cleared
                        // state, the same as the clear button.
                        if (text != null && !text.equals("")) {

                            useDefaultText = false;
                            watermark.setLabel(text);
                            watermark.setRatio(0.0);

                            binding.positionText.setText(text);
                            Bitmap bitmap1 = BitmapTools.renderWatermark(Activity_WaterMask.this, baseBitmap, watermark, watermarkList, footerDao, numberingDao, pageIndex, pageCount, screenWidth, screenHeight);

                            if (bitmap1 != null) {
                                binding.repeatIcon.setImageBitmap(bitmap1);

                                binding.controlsRow.setVisibility(View.VISIBLE);
                                binding.nextButtonLayout.setVisibility(View.GONE);
                                binding.positionText.setTextColor(activeTextColor);
                            } else {
                                new ToastBuilder(context, 2131887152, Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        } else {

                            binding.controlsRow.setVisibility(View.GONE);
                            binding.nextButtonLayout.setVisibility(View.VISIBLE);
                            binding.positionText.setTextColor(emptyTextColor);
                            binding.positionText.setText(getResources().getString(2131886190));
                            watermark.setLabel("");
                            useDefaultText = true;

                            Bitmap bitmap1 = BitmapTools.renderWatermark(Activity_WaterMask.this, baseBitmap, null, watermarkList, footerDao, numberingDao, pageIndex, pageCount, screenWidth, screenHeight);

                            binding.repeatIcon.setImageBitmap(bitmap1);

                        }
                    }
                })
                .create();
    }


    /**
     * Two outcomes: with default text or a null label, the document's watermark is set to null;
     * otherwise the style is saved to preferences and serialised to JSON on the document row. Both
     * paths evict cached thumbnails, may open the editor and finish with RESULT_OK.
     */
    private void saveWatermark() {

        if (useDefaultText || watermark.getLabel() == null) {

            // Posts the mask-change event before the database write, so receivers that read the
            // document at once may still see the old value.
            EventPoster.postMaskChange();

            System.currentTimeMillis();

            updateWatermarkSetting(null);

            String oldDocName = dbHelper.getFirstExistingPageName(docId, docDirectory);
            // The cache key is the path of the document's first existing page; the plain path and
            // its "main" and "mainlist" prefixed forms are all removed so every cached thumbnail
            // is rebuilt.
            String a = docDirectory + oldDocName;

            application.getmMemoryCache().remove(a);
            application.getmMemoryCache().remove("main" + a);
            application.getmMemoryCache().remove("mainlist" + a);
            // Only launches from the main tab continue into the photo editor; other callers just
            // get the result.
            if (MainTabFragment.class.getSimpleName().equals(fromWhere)) {
                openEditPhoto();
            }
            setResult(Activity.RESULT_OK);
            finish();
        } else {

            settings.setAntiFSize(watermark.getTop());
            settings.setAntiFAlpha(watermark.getLeft());
            // The colour is stored as a palette index; a colour missing from the palette is saved
            // as index 0.
            int colorIndex = 0;
            for (int j = 0; j < colors.length; j++) {
                if (colors[j] == watermark.getBottom()) {
                    colorIndex = j;
                    break;
                }
            }
            settings.setAntiColor(colorIndex);
            settings.setAntiFSpace(watermark.getRight());
            settings.setAntiFString(watermark.getLabel());

            EventPoster.postMaskChange();


            com.obrevio.entity.AntiData antiData1 = new AntiData();

            antiData1.setText(watermark.getLabel());
            antiData1.setColor_str(AppUtils.colorToHex(watermark.getBottom()));
            antiData1.setFont_size(watermark.getTop());
            antiData1.setTransparency(watermark.getLeft());
            antiData1.setLine_space(watermark.getRight());
            antiData1.setBold(watermark.getMode());
            antiData1.setTypeface(watermark.getCount());


            // The JSON holds the same fields read back in initViews, so the next open restores
            // text, colour, size, transparency, spacing, bold and typeface.
            String json = JsonUtils.toJson(antiData1);


            System.currentTimeMillis();
            updateWatermarkSetting(json);


            String oldDocName = dbHelper.getFirstExistingPageName(docId, docDirectory);
            String a = docDirectory + oldDocName;

            application.getmMemoryCache().remove(a);
            application.getmMemoryCache().remove("main" + a);
            application.getmMemoryCache().remove("mainlist" + a);
            if (MainTabFragment.class.getSimpleName().equals(fromWhere)) {
                openEditPhoto();
            }

            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * Opens the editor for this document, passing the isNewDoc flag and storing the intent
     * position as the selected folder before the activity starts.
     */
    private void openEditPhoto() {
        settings.setShowRenameEditText(false);
        Intent mainintent = new Intent(this, Activity_EditPhoto.class);

        mainintent.putExtra("doc_id", docId);
        mainintent.putExtra("isNewDoc", isNewDoc);
        settings.setFolderIdSelect(position);
        application.setAdd(false);
        startActivity(mainintent);
    }


    /**
     * Writes the watermark JSON (or null to clear) onto the document row, stamps the update time
     * in epoch seconds and sets syncstate to 1 before saving through dbHelper.
     */
    private void updateWatermarkSetting(String json) {
        DocSetting docSetting = dbHelper.getDoc(docId);

        docSetting.setWatermark(json);
        docSetting.setUpdate_time(System.currentTimeMillis() / 1000L);
        docSetting.setSyncstate(1);

        dbHelper.updateDoc(docSetting, true, false);
    }


}
