/*
 * Shows a set of scanned pictures one page at a time so the user can adjust each page's four crop
 * corners, switch between detected corners and the whole picture, rotate pages in 90-degree steps
 * and pick a page size, then hands the work to Activity_Process. The pictures come from the
 * application object's getPicturepath list, and every edit is stored on the ScanPicture objects in
 * that list. currentPage is set by the page-change listener and is the index every button handler
 * uses, both to pick the ScanPicture and to find its on-screen CropImageView, so the two must stay
 * in step. onCreate inflates the binding, reads the intent and builds the page-size list before
 * setupListeners and setupViewPager run. An "ExitApp" broadcast closes the screen.
 */
package com.obrevio.tinyscanfree;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import app.util.AppUtils;
import app.util.ChoiceIconHelper;
import app.util.DataManager;
import app.util.ImageHelper;
import app.util.ImageUtils;
import app.util.StorageUtils;

import com.obrevio.data.Page;
import com.obrevio.data.ScanPicture;
import com.obrevio.tinyscanfree.R;
import com.obrevio.tools.LibImgFun;
import com.obrevio.views.CropImageView;
import com.obrevio.adpter.MyViewPager;

import app.adapter.CropPagerAdapter;
import app.adapter.ShareSizeAdapter;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import app.ui.binding.ActivityMultiCropBinding;

public class Activity_MultiCrop extends BaseAnalyticsActivity implements View.OnClickListener, MyViewPager.OnMoveListener {

    ActivityMultiCropBinding binding;


    /**
     * Filled in setupViewPager from the application object. It is indexed by currentPage and by
     * pager position, so its order is the page order.
     */
    private ArrayList<ScanPicture> pictures = new ArrayList<>();
    private File pictureDir;
    private CropPagerAdapter pagerAdapter ;
    private boolean cropEdited ;
    /**
     * Pixel height left for the crop view after the fixed bars are subtracted; computeScreenSize
     * and setupViewPager both set it, and it is passed to the adapter and used as the rotation
     * scale target.
     */
    private int availableHeight;
    /**
     * Zero-based index of the page on screen, starting at 0; only onPageSelected changes it.
     */
    private int currentPage ;
    private int screenWidth;

    boolean singlePage = false;
    private Drawable fullOpenIcon;
    private Drawable fullCloseIcon;
    private DataManager dataManager;
    private String folderId;
    private String docId;
    private Page pageData;
    private String docDirPath;
    /**
     * Chosen in onCreate; decides whether doc_id or folder_id is read from the intent and
     * forwarded to Activity_Process.
     */
    private boolean docMode;  //false  folder   true doc
    private boolean idCard;
    /**
     * One-based page size index: 1 Letter, 2 A4, 3 Legal, 4 A3, 5 A5, 6 Ledger, 7 Tabloid; entry
     * pageSizeId - 1 of pageSizeNames is the shown name.
     */
    private int pageSizeId;
    /**
     * One map per page-size name, with keys "size" (the name) and "selected" (a Boolean); exactly
     * one entry is marked true, and the dialog adapter reads this list.
     */
    private ArrayList<HashMap<String, Object>> sizeItems = new ArrayList<>();
    private String[] pageSizeNames;
    private HashMap<String, Object> sizeItem;
    private MyApplication myApplication;
    /**
     * When true, startProcess leaves this activity open after starting Activity_Process.
     */
    boolean recrop;


    /**
     * Recomputes screenWidth and availableHeight from the current display metrics; called again on
     * orientation change so the adapter can be resized.
     */
    private void computeScreenSize() {
        Configuration configuration = d1.getResources().getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            screenWidth = displayMetrics.widthPixels;
            // Subtracts two AppUtils.p(this, 56) bars, two AppUtils.p(this, 10) margins and
            // AppUtils.Q(this) from the screen height. For example, with heightPixels 2000,
            // p(this, 56) = 168, p(this, 10) = 30 and Q(this) = 60, the result is 2000 - 336 - 60
            // - 60 = 1544.
            availableHeight = displayMetrics.heightPixels -
                    AppUtils.p(this, 56) * 2 -
                    AppUtils.p(this, 10) * 2 -
                    AppUtils.Q(this);
        } else {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            screenWidth = displayMetrics.widthPixels;
            availableHeight = displayMetrics.heightPixels -
                    AppUtils.p(this, 56) * 2 -
                    AppUtils.p(this, 10) * 2 -
                    AppUtils.Q(this);
        }
    }



    /**
     * Loads the shared picture list, builds the crop adapter with the computed sizes, and wires
     * the page counter and full-mode icon to page changes.
     */
    private void setupViewPager() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        recrop = getIntent().getBooleanExtra("recrop", false);

        availableHeight = screenHeight - AppUtils.p(this, 56) * 2 - AppUtils.p(this, 10) * 2 - AppUtils.Q(this);

        myApplication = MyApplication.getApplication(Activity_MultiCrop.this);
        pictures=myApplication.getPicturepath();
        // With no picture list there is nothing to crop, so the activity closes before the adapter
        // is built.
        if (pictures == null){
            finish();
            return;
        }
        for (ScanPicture scanPicture:pictures){
            // Every picture gets J0(0) before display; rotatePage later reads R() as its start
            // angle and writes the new angle back through J0.
            scanPicture.J0(0);
        }

        computeScreenSize();
        // Create and set adapter
        pagerAdapter = new CropPagerAdapter(this, pictures, availableHeight, screenWidth, this);
        binding.m.setAdapter(pagerAdapter);
        // Set tittle
        binding.k.setText((currentPage + 1) + "/" + pictures.size());
        // A single page hides the counter, and the save button then processes at once instead of
        // paging forward first.
        if (pictures.size()==1){
            singlePage = true;
        }
        if (singlePage) {
            binding.k.setVisibility(View.GONE);
        } else {
            binding.k.setVisibility(View.VISIBLE);
        }
        // Set if full button's image is set to full open
        if (pictures.get(currentPage).U()) {
            binding.d.setImageDrawable(fullCloseIcon);
        } else {
            binding.d.setImageDrawable(fullOpenIcon);
        }


        binding.m.c(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int pagenum) {
                // Keeping currentPage current here is what lets rotatePage, onPointsChanged and
                // the full toggle act on the page that is actually on screen.
                currentPage = pagenum;
                binding.k.setText((pagenum + 1) + "/" + pictures.size());

                if (pictures.get(currentPage).U()) {
                    binding.d.setImageDrawable(fullCloseIcon);
                } else {
                    binding.d.setImageDrawable(fullOpenIcon);
                }
            }
        });
        
    }

    /**
     * Closes this screen when an "ExitApp" broadcast arrives; registered in onCreate and
     * unregistered in onDestroy.
     */
    protected BroadcastReceiver exitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        g1 = MyApplication.getApplication(d1);
        // Phones are locked to portrait; g1.isPad() devices keep free rotation and go through
        // onConfigurationChanged.
        if (!g1.isPad()){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        int iconcolor;
        // The theme is set before the binding is inflated, because views only take the theme that
        // is active when they are created.
        if (MyApplication.whitetheme) {
            this.setTheme(R.style.ScannerWhiteTheme);
            iconcolor = d1.getResources().getColor(R.color.iconcolorwhite);
        } else {
            this.setTheme(R.style.ScannerTheme);
            iconcolor = d1.getResources().getColor(R.color.iconcolorgreen);
        }
        ChoiceIconHelper iconHelper = new ChoiceIconHelper();
        iconHelper.b(this);
        this.fullOpenIcon = iconHelper.c(iconcolor, R.mipmap.full_open);
        this.fullCloseIcon = iconHelper.c(iconcolor, R.mipmap.full_close);

        binding = ActivityMultiCropBinding.c(getLayoutInflater());
        View v = binding.b();
        setContentView(v);

        String path = this.getExternalFilesDir("") + "/MyTinyScan/Doc/";
        this.docDirPath=path;
        dataManager = DataManager.b();
        Log.e("mil crop",">>>>>>>>>>>>>>>>>");
        Intent getintent = this.getIntent();
        // Defaults to 2 (A4). If the intent carries page_data, its page size string overrides this
        // value.
        pageSizeId = getIntent().getIntExtra("pagesize", 2);

        if (getintent != null) {
            docMode = e1.getBoolean("where", false);
            if (docMode) {
                docId = getintent.getStringExtra("doc_id");
            } else {
                folderId = getintent.getStringExtra("folder_id");
            }
            pageData = (Page) getintent.getSerializableExtra("page_data");
            if (pageData != null) {
                // Maps the stored size name to the one-based id, for example "A3" gives 4. Any
                // unknown name falls back to 2, the same as the A4 default.
                switch (pageData.getPage_size()){
                    case "Letter":
                        pageSizeId =1;
                        break;
                    case "A4" :
                        pageSizeId = 2;
                        break;
                    case "Legal":
                        pageSizeId = 3;
                        break;
                    case "A3":
                        pageSizeId = 4;
                        break;
                    case "A5":
                        pageSizeId = 5;
                        break;
                    case "Ledger":
                        pageSizeId = 6;
                        break;
                    case "Tabloid":
                        pageSizeId = 7;
                        break;
                    default:
                        pageSizeId =2;
                }
            }
        }
        g1.setSizeid(pageSizeId);
        pageSizeNames = getResources().getStringArray(R.array.default_cardpagesize);
        // Marks as selected the entry whose zero-based index equals the one-based size id minus
        // one; with id 4, entry 3 is selected.
        for (int i = 0; i < pageSizeNames.length; i++) {
            sizeItem = new HashMap<>();
            sizeItem.put("size", pageSizeNames[i]);
            if (i == g1.getSizeid() - 1) {
                sizeItem.put("selected", true);
            } else {
                sizeItem.put("selected", false);
            }

            sizeItems.add(sizeItem);
        }
        // Indexing with getSizeid() - 1 requires the stored id to lie between 1 and
        // pageSizeNames.length, or this throws ArrayIndexOutOfBoundsException.
        binding.i.setText(pageSizeNames[g1.getSizeid() - 1]);
        idCard = this.getIntent().getBooleanExtra("idcard", false);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ExitApp");
        // On API 26 and above the receiver is registered with RECEIVER_NOT_EXPORTED, so that
        // ExitApp broadcasts are limited to this app.
        if (Build.VERSION.SDK_INT >= 26) {
            registerReceiver(exitReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(exitReceiver, intentFilter);
        }
        // Prepare a temporary directory for several kinds of pictures,
        // and create if not exist.

        prepareTempDir(false);
        setupListeners();
        // Runs last, because it may call finish() and return early when there are no pictures.
        setupViewPager();

    }

    /**
     * Setup listeners for click the buttons
     */
    private void setupListeners() {
        // Only the size button gets the state-based rounded background; all six buttons share
        // onClick.
        binding.l.setBackground(createButtonBackground(AppUtils.p(d1, 9)));

        binding.c.setOnClickListener(this);
        binding.f.setOnClickListener(this);
        binding.g.setOnClickListener(this);
        binding.h.setOnClickListener(this);
        binding.d.setOnClickListener(this);
        binding.l.setOnClickListener(this);
    }

    /**
     * Builds a rounded background that uses the normal color by default and the pressed color when
     * the view is pressed, focused or selected. Colors follow MyApplication.whitetheme.
     */
    private StateListDrawable createButtonBackground(int radius) {
        GradientDrawable bgNormal = new GradientDrawable();
        bgNormal.setShape(GradientDrawable.RECTANGLE);
        if (MyApplication.whitetheme) {
            bgNormal.setColor(getResources().getColor(R.color.sizebackwhite));
        } else {
            bgNormal.setColor(getResources().getColor(R.color.sizeback));
        }
        // 设置圆角半径（四个角）
        float[] f = {radius, radius, radius, radius, radius, radius, radius, radius};
        bgNormal.setCornerRadii(f);

        // 按下时的背景
        GradientDrawable bgPressed = new GradientDrawable();
        bgPressed.setShape(GradientDrawable.RECTANGLE);
        if (MyApplication.whitetheme) {
            bgPressed.setColor(getResources().getColor(R.color.yearbackwhite));
        } else {
            bgPressed.setColor(getResources().getColor(R.color.yesclick));
        }
        bgPressed.setCornerRadii(f); // 同样设置圆角

        // StateListDrawable 管理不同状态
        StateListDrawable back = new StateListDrawable();

        // StateListDrawable uses the first state set that matches the view, so the pressed,
        // focused and selected entries come before the catch-all.
        back.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, bgPressed);
        // focused 状态
        back.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, bgPressed);
        back.addState(new int[]{android.R.attr.state_focused}, bgPressed);
        // selected 状态
        back.addState(new int[]{android.R.attr.state_selected}, bgPressed);
        // 默认（normal）状态
        back.addState(new int[]{}, bgNormal);
        return back;
    }


    /**
     *
     * @param iszong true 向左旋转90度，false 向右旋转90度
     */
    private void rotatePage(boolean iszong) {
        // Expects the page view for currentPage to be tagged with that position and to contain
        // crop_image_layout; if no view carries the tag, this call chain throws a
        // NullPointerException.
        LinearLayout layout = (LinearLayout) binding.m.findViewWithTag(currentPage).findViewById(R.id.crop_image_layout);
        final CropImageView imageView = (CropImageView) layout.getChildAt(0);
        float scaleH = 1.0f;

        ScanPicture scanPicture= pictures.get(currentPage);
        int startRotation = scanPicture.R();
        int endRotation;

        //The scaleH change when picture rotate
        if (imageView.getfitscreenwidth() > imageView.getfitscreenheight()) {
            scaleH = ((float) (availableHeight - 0.0f) / imageView.getfitscreenwidth());
        } else if (imageView.getfitscreenheight() > layout.getMeasuredWidth()) {
            scaleH = ((float) (layout.getMeasuredWidth() - 0.0f) / imageView.getfitscreenheight());
        }
        if (iszong) {
            endRotation = startRotation - 90;
        } else {
            endRotation = startRotation + 90;
        }
        // From 90 or 270 degrees the image is sideways, so it animates back from scaleH to 1. From
        // 0 or plus or minus 180 it turns sideways, so it animates from 1 to scaleH.
        if ((startRotation != 0) && (startRotation != -180) && (startRotation != 180)) {
            ObjectAnimator rotate = ObjectAnimator.ofFloat(imageView, "rotation", startRotation, endRotation);
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(imageView, "scaleX", scaleH, 1.0f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(imageView, "scaleY", scaleH, 1.0f);
            AnimatorSet setAnim = new AnimatorSet();
            setAnim.play(rotate).with(scaleX).with(scaleY);
            setAnim.start();
        } else {
            ObjectAnimator rotate = ObjectAnimator.ofFloat(imageView, "rotation", startRotation, endRotation);
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(imageView, "scaleX", 1.0f, scaleH);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(imageView, "scaleY", 1.0f, scaleH);

            AnimatorSet setAnim = new AnimatorSet();
            setAnim.play(rotate).with(scaleX).with(scaleY);
            setAnim.start();
        }
        if (iszong) {
            startRotation = startRotation - 90;
        } else {
            startRotation = startRotation + 90;
        }

        // Java's % keeps the sign of the left operand, so stored angles stay between -270 and 270.
        // For example, 270 rotated right gives 360 % 360 = 0, while 0 rotated left gives -90.
        endRotation = startRotation % 360;
        Log.e("re rotate", endRotation + "  ");
        scanPicture.J0(endRotation);

    }


    /**
     * Copies each picture's R() into j0 on the UI thread, then starts Activity_Process with the id
     * card flag, page size and target folder or doc. The work is posted back with runOnUiThread,
     * so the picture loop and startActivity both run on the main thread.
     */
    private void startProcess() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        for (ScanPicture scanPicture : pictures) {
                            int j =scanPicture.R();
                            scanPicture.j0(j);
                        }
                        Intent intentCreat = new Intent(d1, Activity_Process.class);
                        intentCreat.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intentCreat.putExtra("idcard", idCard);
                        // ispassport is always the opposite of idcard.
                        intentCreat.putExtra("ispassport", !idCard);
                        intentCreat.putExtra("pagesize", pageSizeId);
                        if (docMode) {
                            intentCreat.putExtra("doc_id", docId);
                        } else {
                            intentCreat.putExtra("folder_id", folderId);
                        }
                        if (pageData != null) {
                            intentCreat.putExtra("page_data", pageData);
                        }
                        startActivity(intentCreat);
                        // For a re-crop this activity stays open under Activity_Process; otherwise
                        // it finishes.
                        if (!recrop)
                            finish();
                    }
                });
            }
        }).start();
    }


    /**
     * This listener update the isMoving status to deny page scrolling for the ViewPager of crop view.
     */
    @Override
    public void onMoveChanged(boolean isMoving) {
        // Passes the crop view's dragging state to the pager, so that a swipe does not change
        // pages while a corner is being moved.
        binding.m.setismove(isMoving);
    }

    /**
     * Prepare a temporary directory for several kinds of pictures,
     * and create if not exist.
     *
     * @param clean True for clean the old pictures under the paths
     */
    public void prepareTempDir(boolean clean) {
        // Set saving directories.
        if (StorageUtils.u()) {
            pictureDir = new File(getExternalFilesDir("") + "/MyTinyScan_PDF/picture");
        } else {
            pictureDir = new File(getFilesDir() + "/MyTinyScan_PDF/picture");
        }
        pictureDir.mkdirs(); // Creates picture directory

        // Only the files listed directly in the directory are deleted; onCreate calls this with
        // false, so nothing is removed there.
        if (clean) {
            // Delete the files in picture directory
            if (pictureDir.exists() && pictureDir.isDirectory()) {
                File[] f = pictureDir.listFiles();
                if (f != null) {
                    for (int i = 0; i < f.length; i++) {
                        f[i].delete();
                    }
                }
            }
        }
    }


    /**
     * Callback for the completed points adjusting progress
     *
     * @param scaleFactor The zoom factor based on the source picture size
     * @param points There four points of the picture
     */
    @Override
    public void onPointsChanged(float scaleFactor, int[] points) {
        cropEdited = true;
        ScanPicture scanPicture = pictures.get(currentPage);

        int picX = scanPicture.A().getWidth();
        // picFactor is the bitmap width divided by the view scale. For example, with width 3000
        // and scaleFactor 1000 the factor is 3, so a view x of 120 becomes 360.
        float picFactor = picX / scaleFactor;
        scanPicture.s0(false);
        // The array is cloned so the caller's view-space array stays unchanged. At least 8
        // entries, four x,y pairs, are required, or the loop throws.
        int[] cropPoint = points.clone();
        for (int i = 0; i < 8; i++) {
            cropPoint[i] = (int) (cropPoint[i] * picFactor);
        }
        scanPicture.i0(cropPoint);
    }

    /**
     * Click listener for the buttons
     *
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.cropimage_cancel:
                finish();

                break;
            case R.id.detect_save:

                // With several pages, the first tap pages forward to item 1 instead of saving;
                // startProcess runs only once currentPage is 1.
                if (singlePage) {
                    startProcess();;
                } else if (currentPage == 1) {   //切换到第二页时允许点击 保存按钮
                    startProcess();
                } else {
                    binding.m.setCurrentItem(1);
                }
                break;
            // Switches the current page between full-picture corners and detected corners, and
            // flips the icon first to the state being entered.
            case R.id.detect_full:
                if (pictures.get(currentPage).U()) {
                    binding.d.setImageDrawable(fullOpenIcon);
                } else {
                    binding.d.setImageDrawable(fullCloseIcon);
                }

                final ScanPicture scanPicture= pictures.get(currentPage);
                Bitmap settingsbitmap = pictures.get(currentPage).A();
                // settingfactor is the bitmap width divided by G(). It converts between bitmap and
                // view coordinates: multiply to go to the bitmap, divide to go to the view.
                float settingfactor = settingsbitmap.getWidth()/scanPicture.G();
                LinearLayout layout = (LinearLayout) binding.m.findViewWithTag(currentPage).findViewById(R.id.crop_image_layout);
                View viewChild = layout.getChildAt(0);
                if (viewChild != null && viewChild instanceof CropImageView) {
                    CropImageView imageView = (CropImageView) viewChild;
                    if (scanPicture.U()) {
                        // Leave full mode: restore the detected crop points, detecting them if none are stored
                        int[] cropPoints = scanPicture.E();
                        if (cropPoints == null){
                            try{
                                // If no corners are stored, detection runs on a JPEG saved under a
                                // second-resolution timestamp name in pictureDir, which is deleted
                                // once the corners are read.
                                Timestamp currentTime = new Timestamp(System.currentTimeMillis());
                                SimpleDateFormat formatterReceipt = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
                                String timeStampReceipt = formatterReceipt.format(currentTime);
                                File file = new File(pictureDir.getPath() + "/" + timeStampReceipt + ".temp");
                                OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
                                Bitmap yuvBitmap = ImageUtils.P(settingsbitmap);
                                ImageHelper mImageHelper = new ImageHelper(Activity_MultiCrop.this, "");
                                mImageHelper.a(yuvBitmap).compress(Bitmap.CompressFormat.JPEG, 85, out);
                                out.flush();
                                out.close();
                                int[] cropPointsTemp = LibImgFun.ImgFunInt(file.getPath());
                                // The corners from ImgFunInt are scaled by bitmap width / 250. For
                                // example, at width 2000 the factor is 8, so 100 becomes 800 in
                                // bitmap pixels.
                                final float winFactorTemp = settingsbitmap.getWidth() / 250f;
                                for (int j = 0; j < 8; ++j){
                                    cropPointsTemp[j] = (int) (cropPointsTemp[j] * winFactorTemp);
                                }
                                cropPoints=cropPointsTemp;

                                if (file.exists()){
                                    file.delete();
                                }

                            }catch (Exception e){
                                e.printStackTrace();
                                // If detection fails, the icon is set back to fullCloseIcon and
                                // the switch is left without changing the picture, so it stays in
                                // full mode.
                                binding.d.setImageDrawable(fullCloseIcon);
                                break;
                            }

                        }

                        // The restored corners are stored through i0 and k0, and full mode is
                        // cleared, before being scaled down for the view.
                        scanPicture.i0(cropPoints);
                        scanPicture.s0(false);
                        scanPicture.k0(cropPoints);
                        // Set points
                        int[] pointsZoom = cropPoints.clone();
                        for (int i = 0; i < 8; i++) {
                            pointsZoom[i] = (int) (pointsZoom[i]/settingfactor);
                        }
                        imageView.setPoint(pointsZoom);

                    } else {
                        // Set point to full picture
                        pictures.get(currentPage).s0(true);
                        // After imageView.d(), the view's points are read back and multiplied up
                        // to bitmap pixels; the picture is already marked as full by s0(true).
                        imageView.d();
                        int[] scanpints = imageView.getPoint();
                        for (int i = 0; i < 8; i++) {
                            scanpints[i] = (int) (scanpints[i] * settingfactor);
                        }
                        pictures.get(currentPage).i0(scanpints);
                    }
                }

                break;
            case R.id.detect_rotateleft:
                rotatePage(true);
                break;
            case R.id.detect_rotateright:
                rotatePage(false);
                break;
            case R.id.size_rl:
                View sizeview = getLayoutInflater().inflate(R.layout.pagesize_dialog, null);
                AlertDialog dialog = new AlertDialog.Builder(d1).setTitle(getResources().getString(R.string.setpagesize))
                        .setView(sizeview)
                        .setNegativeButton(getResources().getString(R.string.cancel), null).create();
                dialog.show();
                ListView sizelist = (ListView) sizeview.findViewById(R.id.pagesize_list);


                final ShareSizeAdapter sizeAdapter = new ShareSizeAdapter(d1, sizeItems);
                sizelist.setAdapter(sizeAdapter);
                sizelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, final int pos, long b) {

                        // List position pos maps to size id pos + 1, matching the one-based scheme
                        // used in onCreate; position 0 gives id 1 and pageSizeNames[0].
                        pageSizeId = pos + 1;

                        binding.i.setText(pageSizeNames[pos]);
                        g1.setSizeid(pos + 1);
                        // Every entry is cleared before one is marked, so exactly one item stays
                        // selected when the dialog is reopened.
                        for (int i = 0; i < pageSizeNames.length; i++) {
                            sizeItems.get(i).put("selected", false);
                        }
                        sizeItems.get(pos).put("selected", true);
                        sizeAdapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }

                });
                break;
        }
    }

    /**
     * Handle the orientation changing
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        computeScreenSize();
        pagerAdapter.u(screenWidth, availableHeight);
        binding.m.setAdapter(pagerAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so the receiver does not outlive the activity.
        unregisterReceiver(exitReceiver);
    }
}
