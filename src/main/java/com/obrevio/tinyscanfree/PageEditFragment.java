/*
 * Shows one scanned page either as a zoomable preview with a delete button or as a CropView for
 * dragging its four corners, and builds the page's bitmaps off the main thread. The page is taken
 * from the shared Activity_PageJob.pages list by position. A single-thread executor loads the
 * source, applies perspective correction or page composition, rotation and a filter, and caches
 * results under the page URI, URI + "_crop" and URI + "_mergeOrg". Workers reach the views only
 * through numbered uiHandler messages. Corner drags and rotations update the MediaItem, mark it
 * pinned and evict cache entries so refreshImage rebuilds. Loading starts at the first global
 * layout, and the host must implement PageActionListener.
 */
package com.obrevio.tinyscanfree;


import app.util.AnalyticsEvent;
import app.util.AppUtils;
import app.util.ImageProcessor;

import app.dialog.DialogUtils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.dialog.AlertBuilder;

import com.obrevio.data.MediaItem;
import com.obrevio.login.AccountDialogs;
import com.obrevio.tools.LibImgFun;
import com.obrevio.utiltools.BitmapTools;
import com.obrevio.utiltools.Util;
import com.obrevio.views.CropView;
import com.obrevio.drawViews.PageImageView;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.dialog.DialogClickListener;

/**
 * 页面编辑 Fragment。
 * <p>
 * 每页一个实例，参数通过 arguments 传入。主要职责：
 * <ul>
 *   <li>根据页面类型（单页 / 合成页）异步加载 Bitmap</li>
 *   <li>读写 MemCache 中的显示图、裁剪图与合成图</li>
 *   <li>CropView 初始化与旋转应用</li>
 *   <li>四角点分类（0=自由, 1=原始, 2=全屏）</li>
 *   <li>滤镜应用</li>
 * </ul>
 */
public class PageEditFragment extends Fragment {

    /** What the host (Activity_PageJob) is told about this page. */
    public interface PageActionListener {
        void onRetakePage(int position);

        /**
         * Called with this fragment's position once the user confirms the delete dialog. It runs
         * before the analytics event is logged and before the host may be finished for a one-page
         * document.
         */
        void onDeletePage(int position);

        /** 0 adjusted corners, 1 detected corners, 2 the whole image (see classifyCrop). */
        void onCropTypeChanged(int type);
    }

    // ---- 页面数据（从 arguments 读取）----
    private MediaItem pageData;
    /**
     * Index into Activity_PageJob.pages that onCreate reads the MediaItem from; it is also
     * reported back through onDeletePage.
     */
    private int position;
    /**
     * Page total from the arguments. When it is 1, confirming a delete clears the app's checked
     * items and finishes the host activity.
     */
    private int pageCount;
    private String docId;
    private String folderId;
    private String addPageWhere;
    private int addPagePosition;

    // ---- 宿主回调 ----
    private PageActionListener listener;

    // ---- UI 组件 ----
    private RelativeLayout pageRoot;         // 页面根布局
    private PageImageView imageView;         // 预览图
    private ImageView deleteButton;           // 删除按钮
    private LinearLayout contentLayout;       // 主内容区（用于获取宽度/高度）
    private LinearLayout loadingLayout;       // 加载中占位
    private RelativeLayout cropContainer;     // CropView 容器

    // ---- 图片数据 ----
    private Bitmap originalBitmap;            // 原始图片
    private Bitmap processedBitmap;           // 裁剪校正后的图片（可供滤镜管线使用）
    private Bitmap displayBitmap;             // 滤镜 + 旋转后最终显示的图片
    /**
     * The static Activity_PageJob.pages list, held raw. Elements are cast to MediaItem, and a null
     * or empty list makes onCreate finish the activity.
     */
    private ArrayList pageList;
    /**
     * The page caption. An empty value makes delete log edit_photo_delete instead of
     * edit_detail_delete, and the value names the "<key>.txt" file that each corner move deletes
     * from docDirPath.
     */
    private String pageKey;
    /**
     * Page kind taken from pageData.getCount() in onCreate. 0 runs the single-image pipeline
     * (perspective correction plus rotation); any other value composes the page with
     * createPageBitmap outside crop mode.
     */
    private int pageType;
    private int lastIndex = -1;

    // ---- 渲染状态 ----
    private CropView cropView;
    /**
     * Height of the downscaled bitmap handed to CropView when the original did not fit. rotatePage
     * and applyRotationToCrop divide the content width by it, and fall back to the original height
     * while it is 0 or less.
     */
    private int scaledHeight;
    /**
     * Set by the content layout's first global-layout callback. setupCropView subtracts a margin
     * from it to get the usable crop width.
     */
    private int viewWidth;
    /**
     * Copied from the shared Activity_PageJob.pageAreaHeight, so every page fits its crop image to
     * the height measured by the first page laid out.
     */
    private int viewHeight;
    /**
     * One worker thread, so tasks run in submission order: a refreshImage queued after loadImages
     * sees the bitmaps that load produced. The bitmap fields are written on this thread and read
     * by uiHandler on the main thread.
     */
    private ExecutorService executor;
    /** 预览模式下是否显示删除按钮，默认 true。 */
    private boolean showRetake = true;
    /**
     * Folder under the external files directory where each corner move deletes "<pageKey>.txt".
     */
    private String docDirPath;
    /**
     * Working folder for the temporary JPEG that detectEdges writes; it is set up in onCreate,
     * before any load task can run.
     */
    private File picDir;

    // ---- 引用 ----
    private Activity hostActivity;
    private Context hostContext;
    private MyApplication app;
    /**
     * onResume re-applies the preview or crop layout only while this is true.
     */
    private boolean needsRefresh = false;

    // ==================== 静态工厂方法 ====================

    /** 创建页面 Fragment，参数写入 arguments。 */
    public static PageEditFragment newInstance(int showType, boolean isEdit, int position, int count, boolean showRetake, String docId, String folderId, String add_page_where, int add_page_position) {
        // No "pageData" parcel is written, so setArguments leaves pageData null and onCreate takes
        // the page from Activity_PageJob.pages by position instead. The keys here must match the
        // ones setArguments reads.
        PageEditFragment fragment = new PageEditFragment();
        Bundle args = new Bundle();
        args.putInt("showType", showType);
        args.putBoolean("isEdit", isEdit);
        args.putInt("position", position);
        args.putInt("count", count);
        args.putBoolean("showRetake", showRetake);
        args.putString("docID", docId);
        args.putString("folderId", folderId);
        args.putString("add_page_where", add_page_where);
        args.putInt("add_page_position", add_page_position);
        // The override of setArguments below reads these values straight back into fields.
        fragment.setArguments(args);
        return fragment;
    }



    // ==================== 生命周期 ====================

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.hostActivity = activity;
    }

    @Override
    public void onAttach(Context context) {
        // hostContext must be set here because onCreate builds app from it and docDirPath depends
        // on it.
        super.onAttach(context);
        hostContext = context;
        // The host must be an Activity that implements PageActionListener; otherwise these casts
        // throw ClassCastException during attach.
        hostActivity = (Activity) context;
        docDirPath = hostContext.getExternalFilesDir("") + "/MyTinyScan/Doc/";
        listener=(PageActionListener) hostContext;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after onAttach, so hostContext is already available.
        app = MyApplication.getApplication(hostContext);

        // 从静态列表获取当前页面数据
        pageList= Activity_PageJob.pages;
        // On a missing or empty list the host is finished and this returns early, leaving
        // pageData, pageType and executor unset. The try block in onDestroy and the repeated check
        // in onDetach cover that state.
        if (pageList==null||pageList.size()==0){
            getActivity().finish();
            return;

        }
        pageData= (MediaItem) pageList.get(position);
        // Captured once here; setPageData later replaces pageData without updating this value.
        pageType = pageData.getCount();

        // Created per fragment and shut down in onDestroy.
        executor = Executors.newSingleThreadExecutor();
        // Passing false only creates the folder. Files are deleted only when pageType is -1 and
        // true is passed.
        initPicDir(false); // 确保 picDir 被初始化
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent; the fragment manager attaches the returned view.
        View view =LayoutInflater.from(hostContext).inflate(R.layout.item_viewpager_media_book,null);
        imageView = view.findViewById(R.id.imageView);
        deleteButton = view.findViewById(R.id.del_itemBtn);
        contentLayout = view.findViewById(R.id.content_lay);
        cropContainer = view.findViewById(R.id.crop_container);
        pageRoot = view.findViewById(R.id.page_root);
        loadingLayout = view.findViewById(R.id.loading_layout);

        // With no page the fragment has no view, and the layout-driven loading below does not
        // start.
        if (pageData == null) return null;

        pageKey = pageData.getCaption();
        pageData.getUri();
        // editMode 1 shows the zoomable preview with 16dp vertical padding. Any other mode shows
        // the crop container with no padding.
        if (Activity_PageJob.editMode == 1) {
            cropContainer.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            pageRoot.setPadding(0, AppUtils.dpToPx(hostContext,16), 0, AppUtils.dpToPx(hostContext,16));
        } else {
            cropContainer.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE); // 裁剪模式
            pageRoot.setPadding(0,0,0,0);
        }
        // 布局变化时让删除按钮跟随图片左上角
        imageView.setOnLayoutChangeListener(new ImageViewTouchBase.OnLayoutChangeListener() {
            @Override
            public void onLayoutChanged(boolean changed, int left, int top, int right, int bottom) {
                // Offsets the delete button by the image matrix translation. Example: a
                // translation of x 40 and y 60 gives translationX of -40 minus 14dp and
                // translationY of 60 plus 8dp.
                if (changed) {
                    Matrix m = imageView.getImageViewMatrix();
                    float[] valueM = new float[9];
                    m.getValues(valueM);
                    int postBoxX = (int) valueM[Matrix.MTRANS_X];
                    int postBoxY = (int) valueM[Matrix.MTRANS_Y];
                    deleteButton.setTranslationX(-postBoxX - AppUtils.dpToPx(hostContext,14));
                    deleteButton.setTranslationY(postBoxY +AppUtils.dpToPx(hostContext,8));
                }
            }
        });
        contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Fires on the first layout, when the width is known. Loading cannot start
                        // earlier because setupCropView needs viewWidth and viewHeight.
                        viewWidth = contentLayout.getWidth();
                        // Measured only by the first page to lay out; later pages reuse that
                        // height.
                        if (Activity_PageJob.pageAreaHeight == 0) {
                            Activity_PageJob.pageAreaHeight = contentLayout.getMeasuredHeight();
                        }
                        viewHeight = Activity_PageJob.pageAreaHeight;
                        // Any exception from loadImages is swallowed, so the listener below is
                        // still removed and loading runs once per created view.
                        try {
                            loadImages();
                        }catch (Exception e){

                        }
                        contentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertBuilder alertBuilder = new AlertBuilder(hostContext)
                        .setButtonLayout(0)
                        .setTitle(R.string.delete_page)
                        .setMessage(R.string.delete_page_content)
                        .setTextStyle(ContextCompat.getColor(hostContext, R.color.alphabet_tab_indicator_selected), AppUtils.getRobotoMedium(hostContext))
                        .setNegativeButton(R.string.cancel, new DialogClickListener() {
                            @Override
                            public void onClick(Dialog dialog) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton(R.string.ok, R.color.error_info, R.color.error_info, new DialogClickListener() {
                            @Override
                            public void onClick(Dialog dialog) {
                                // The host is told first; the analytics event is then chosen by
                                // whether the page has a caption.
                                listener.onDeletePage(position);
                                if (!TextUtils.isEmpty(pageKey)) {
                                    AccountDialogs.logEvent(AnalyticsEvent.edit_detail_delete.name(), hostContext);

                                } else {
                                    AccountDialogs.logEvent(AnalyticsEvent.edit_photo_delete.name(), hostContext);

                                }
                                dialog.dismiss();
                                // Deleting the only page also clears the app's checked items and
                                // finishes the host activity.
                                if (pageCount==1){
                                    app.clearCheckeditems();
                                    hostActivity.finish();
                                }
                            }
                        });
                alertBuilder.create();
            }
        });

        // Starts the preview fitted to the view rather than at the bitmap's own size.
        imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        imageView.setUpIconListener(new PageImageView.OnUpIconListener() {
            @Override
            public void onUpIcon(boolean isFullVisible) {
                // A fully visible image hides the delete button at once. Otherwise the device
                // vibrates, and message 5 re-checks the zoom level 500 ms later.
                if (isFullVisible) {
                    deleteButton.setVisibility(View.GONE);
                } else {
                    vibrate();
                    uiHandler.sendEmptyMessageDelayed(5, 500);
                }
            }
        });

        imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Hidden after the first layout. uiHandler messages and mode switches show it
                // again according to showRetake and editMode.
                deleteButton.setVisibility(View.GONE);
                imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        return view;
    }




    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // shutdown lets queued tasks finish but rejects new ones. The catch covers a null
            // executor when onCreate returned early.
            executor.shutdown();
        }catch (Exception e){

        }
        // Drops pending messages and the delayed show runnable from setRetakeVisible, so none of
        // them run against this fragment after destroy.
        uiHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Same guard as the early exit in onCreate, where pageData and executor were never set.
        if (pageList==null||pageList.size()==0) return;
        // Evicts this page's display, crop and composite entries, so a recreated fragment for the
        // page cannot reuse them from the cache.
        app.removeFromMemoryCache(pageData.getUri());
        app.removeFromMemoryCache(pageData.getUri() + "_crop");
        app.removeFromMemoryCache(pageData.getUri() + "_mergeOrg");
        // A background task that is still running may use these bitmaps, so they are left to the GC.
        if (!executor.isTerminated()) return;

        // Recycling runs only once the executor has terminated. processedBitmap can be the same
        // object as originalBitmap, and displayBitmap the same as processedBitmap, so each
        // isRecycled check stops a second recycle of a shared object.
        if (originalBitmap != null && !originalBitmap.isRecycled()) {
            originalBitmap.recycle();
        }
        originalBitmap = null;

        if (processedBitmap != null && !processedBitmap.isRecycled()) {
            processedBitmap.recycle();
        }
        processedBitmap = null;

        if (displayBitmap != null && !displayBitmap.isRecycled()) {
            displayBitmap.recycle();
        }
        displayBitmap = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needsRefresh) {
            needsRefresh = true;
            if (cropContainer != null) {
                // Re-applies the same layout switchMode would, using the shared
                // Activity_PageJob.editMode rather than a passed mode.
                if (Activity_PageJob.editMode == 1) {
                    pageRoot.setPadding(0, AppUtils.dpToPx(hostContext,16), 0, AppUtils.dpToPx(hostContext,16));
                    cropContainer.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    if (showRetake) {
                        deleteButton.setVisibility(View.VISIBLE);
                    } else {
                        deleteButton.setVisibility(View.GONE);
                    }
                } else {
                    pageRoot.setPadding(0, 0, 0, 0);
                    cropContainer.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                    deleteButton.setVisibility(View.GONE);
                }
            }
        }
    }

    // ==================== 公共接口 ====================

    /** 保存 arguments 并读取其中的页面参数。 */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // Refills the fields every time arguments are set, including from newInstance.
        if (args!= null){
            pageData = (MediaItem) args.getParcelable("pageData");
            position = args.getInt("position");
            pageCount = args.getInt("count");
            showRetake = args.getBoolean("showRetake", true);
            docId = args.getString("docID");
            folderId = args.getString("folderId");
            addPageWhere = args.getString("add_page_where");
            // Defaults to -1 when the key is absent; showRetake likewise defaults to true.
            addPagePosition = args.getInt("add_page_position",-1);
        }
    }

    /** 获取 ImageViewTouch 引用 */
    public ImageViewTouch getImageView() {
        // Null until onCreateView has run.
        return imageView;
    }

    public void initPicDir(boolean deletefile) {
        // Chooses the external or the internal app files folder. mkdirs does no harm when the
        // folder already exists.
        if (Util.useExternalStorage()){
            picDir = new File(this.hostContext.getExternalFilesDir("") + "/MyTinyScan_PDF/picture");
        }else {
            picDir = new File(this.hostContext.getFilesDir() + "/MyTinyScan_PDF/picture");
        }
        picDir.mkdirs();
        // Deletes every file directly inside picDir, but only for pageType -1 with deletefile
        // true. listFiles may return null, which is checked.
        if (pageType == -1 && deletefile && picDir.exists()
                && picDir.isDirectory()) {
            File[] files = picDir.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    files[i].delete();
                }
            }

        }
    }

    /** 替换页面数据并重新加载图片 */
    public void setPageData(MediaItem page) {
        this.pageData = page;
        // Clearing the view makes the next setupCropView build a new CropView with listeners for
        // this page, instead of only moving the old view's points.
        cropView = null;
        try {
            loadImages();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /** 旋转页面：以动画旋转裁剪视图，并记录新的角度 */
    public void rotatePage(int angle) {
        // Does nothing until message 4 has created the CropView.
        if (cropView == null) return;
        float fitScale = 0;
        float whFz = 0;
        float whFm = 0;
        // Falls back to the original height when the crop image was shown unscaled. cropView
        // exists only after message 4 found originalBitmap non-null.
        if (scaledHeight <= 0) {
            scaledHeight = originalBitmap.getHeight();
        }
        // Scale that makes the image height fit the content width once the image is turned
        // sideways. Example: a width of 1000 and a scaledHeight of 1400 give 1000 / 1400 ≈ 0.714;
        // a height of 900 gives 1.0.
        if (scaledHeight > contentLayout.getMeasuredWidth()) {
            whFm = contentLayout.getMeasuredWidth();
            whFz = 0;
            fitScale = (whFm - whFz) / scaledHeight;
        } else {
            fitScale = 1.0f;
        }
        int currentAngle = pageData.getAngle();
        // Starting sideways the view grows back from fitScale to 1; starting at 0 or 180 it shrinks
        // from 1 to fitScale. This assumes each step turns between upright and sideways.
        if (currentAngle != 0 && currentAngle != 180) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(cropView, "rotation", currentAngle, currentAngle + angle);
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(cropView, "scaleX", fitScale, 1f);
            ObjectAnimator animator3 = ObjectAnimator.ofFloat(cropView, "scaleY", fitScale, 1f);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(animator).with(animator2).with(animator3);
            animatorSet.start();
        } else {
            ObjectAnimator animator = ObjectAnimator.ofFloat(cropView, "rotation", currentAngle, currentAngle + angle);
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(cropView, "scaleX", 1.0f, fitScale);
            ObjectAnimator animator3 = ObjectAnimator.ofFloat(cropView, "scaleY", 1.0f, fitScale);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(animator).with(animator2).with(animator3);
            animatorSet.start();
        }
        // Stored modulo 360, so 270 + 90 becomes 0. Java's % keeps the sign, so a step of -90 from
        // 0 stores -90, which the next call treats as sideways.
        pageData.setAngle((currentAngle + angle) % 360);
        // Pinned tells refreshImage to rebuild; the thumbnail is cleared so it is regenerated.
        pageData.setEditable(true);
        pageData.setPinned(true);
        pageData.setThumbnail(null);
        // Only the composite entry is evicted. refreshImage rebuilds single pages from
        // originalBitmap anyway, while composed pages read "_mergeOrg" and would otherwise get the
        // composite made at the old angle.
        app.removeFromMemoryCache(pageData.getUri() + "_mergeOrg");
        // 纯状态操作，不立即重绘 Bitmap
    }

    /** 对裁剪处理后的页面应用滤镜；出错时返回原图 */
    public Bitmap applyFilter( Bitmap orgBitmap, int filterId,int blurLevel) {
        if (orgBitmap != null) {
            try {
                // filterId 2 enhances, 3 blurs, and 4 blurs then thresholds; any other id returns
                // the input unchanged. These ids come from pageData.getColumns(), which setFilter
                // writes.
                if (filterId == 2) {
                    orgBitmap = DialogUtils.applyEnhanceFilter(hostContext, orgBitmap);
                } else if (filterId == 3) {
                    DialogUtils.BlurSize bs;
                    // blurLevel comes from pageData.getRows(). Levels 0 to 4 pick BLURSIZE_2, _1,
                    // _BASE, _1M and _2M, and anything else uses BLURSIZE_BASE. Example: level 4
                    // with filter 3 blurs with BLURSIZE_2M.
                    if (blurLevel == 0) {
                        bs = DialogUtils.BlurSize.BLURSIZE_2;
                    } else if (blurLevel == 1) {
                        bs = DialogUtils.BlurSize.BLURSIZE_1;
                    } else if (blurLevel == 2) {
                        bs = DialogUtils.BlurSize.BLURSIZE_BASE;
                    } else if (blurLevel == 3) {
                        bs = DialogUtils.BlurSize.BLURSIZE_1M;
                    } else if (blurLevel == 4) {
                        bs = DialogUtils.BlurSize.BLURSIZE_2M;
                    } else {
                        bs = DialogUtils.BlurSize.BLURSIZE_BASE;
                    }
                    orgBitmap = DialogUtils.applyBlurFilter(hostContext, bs, orgBitmap);
                } else if (filterId == 4) {
                    DialogUtils.BlurSize bs;
                    if (blurLevel == 0) {
                        bs = DialogUtils.BlurSize.BLURSIZE_2;
                    } else if (blurLevel == 1) {
                        bs = DialogUtils.BlurSize.BLURSIZE_1;
                    } else if (blurLevel == 2) {
                        bs = DialogUtils.BlurSize.BLURSIZE_BASE;
                    } else if (blurLevel == 3) {
                        bs = DialogUtils.BlurSize.BLURSIZE_1M;
                    } else if (blurLevel == 4) {
                        bs = DialogUtils.BlurSize.BLURSIZE_2M;
                    } else {
                        bs = DialogUtils.BlurSize.BLURSIZE_BASE;
                    }
                    orgBitmap = DialogUtils.applyBlurThresholdFilter(hostContext, bs, orgBitmap);
                }
            } catch (Exception ex) {
                // A failing filter leaves orgBitmap unassigned, so the unfiltered input is
                // returned.
                ex.printStackTrace();
            }
        }
        // Returns null for a null input. Callers pass the result to fitBitmapToScreen, which also
        // accepts null.
        return orgBitmap;
    }

    /** 应用滤镜 */
    public void setFilter(int filterSelect, int vSeekBarProgress) {
        // Runs on the caller's thread. The base comes from "_crop" for single pages and
        // "_mergeOrg" otherwise, and is fetched only when not already held; if neither is present,
        // nothing changes.
        if (processedBitmap == null) {
            if (pageType == 0) {
                if (app.getBitmapFromMemCache(pageData.getUri() + "_crop") != null) {
                    processedBitmap = app.getBitmapFromMemCache(pageData.getUri() + "_crop").getBitmap();
                }
            } else {
                if (app.getBitmapFromMemCache(pageData.getUri() + "_mergeOrg") != null) {
                    processedBitmap = app.getBitmapFromMemCache(pageData.getUri() + "_mergeOrg").getBitmap();
                }
            }
        }
        // Filtering starts from processedBitmap, so choosing a new filter replaces the old one
        // instead of stacking on it.
        displayBitmap = createFilteredBitmap(filterSelect, vSeekBarProgress);
        if (displayBitmap != null) {
            displayBitmap=fitBitmapToScreen(displayBitmap);
            // Overwrites the plain URI entry, which the cache branch of loadImages shows directly.
            app.addBitmapToMemoryCache(hostContext, pageData.getUri(), displayBitmap);
            pageData.setEditable(true);
            // Rows keeps the blur level and columns the filter id. refreshImage and loadImages
            // pass them back to applyFilter in that order.
            pageData.setRows(vSeekBarProgress);
            pageData.setColumns(filterSelect);
            imageView.setImageDrawable(new BitmapDrawable(hostContext.getResources(), displayBitmap));
        }
    }

    /** 设置预览模式下是否显示删除按钮 */
    public void setShowRetake(boolean show) {
        // Stored only; the button changes on the next switchMode, refreshImage or uiHandler
        // update.
        this.showRetake = show;
    }

    /** 切换渲染模式：CropView 模式 ↔ ImageViewTouch 预览模式 */
    public void switchMode(int mode) {
        // Returns before onCreateView has created the views. Mode 1 is preview, and every other
        // value selects crop editing. The shared editMode is not changed here.
        if (cropContainer == null) return;
        if (mode == 1) {
            // 预览模式：隐藏 CropView，显示 ImageViewTouch
            pageRoot.setPadding(0, AppUtils.dpToPx(hostContext,16), 0, AppUtils.dpToPx(hostContext,16));
            cropContainer.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            if (showRetake) {
                deleteButton.setVisibility(View.VISIBLE);
            } else {
                deleteButton.setVisibility(View.GONE);
            }
        } else {
            // 编辑模式：隐藏 ImageViewTouch，显示 CropView
            pageRoot.setPadding(0, 0, 0, 0);
            cropContainer.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
        }
    }

    /** 刷新显示 */
    public void refreshImage() {
        if (pageData == null) return;

        // Pinned marks state changed by rotatePage, a corner move or resetCrop. Unpinned pages
        // only switch to the preview with the bitmap already held.
        if (pageData.getPinned()) {
            // 缓存失效：重新生成 bitmap
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Mirrors the single-page pipeline in loadImages: correct, rotate, then
                        // filter and fit for display.
                        if (pageType == 0) {
                            // 单页：标准双 Bitmap 管线（originalBitmap → processedBitmap → displayBitmap）
                            if (originalBitmap == null) {
                                originalBitmap = BitmapTools.loadBitmap(hostContext, pageData.getUri());
                            }
                            // Checked count 2 is the whole-image type that a corner move stores
                            // from classifyCrop, so no perspective correction is needed.
                            if (pageData.getCheckedCount() == 2) {
                                processedBitmap = originalBitmap;
                            } else {
                                processedBitmap = AppUtils.perspectiveCorrect(originalBitmap, pageData.getOffsets());
                            }
                            // Rotation follows correction, and a 90 or 270 turn swaps width and
                            // height. createBitmap with filter true smooths the result.
                            int rotation = pageData.getAngle();
                            if (rotation != 0) {
                                Matrix matrix = new Matrix();
                                matrix.postRotate(rotation);
                                processedBitmap = Bitmap.createBitmap(processedBitmap, 0, 0, processedBitmap.getWidth(), processedBitmap.getHeight(), matrix, true);
                            }
                            // 应用滤镜 → 显示用 displayBitmap
                            displayBitmap = applyFilter(processedBitmap, pageData.getColumns(), pageData.getRows());
                            // Only the filtered copy is fitted to the screen; the "_crop" entry
                            // keeps the corrected size for later filters.
                            displayBitmap = fitBitmapToScreen(displayBitmap);
                            app.addBitmapToMemoryCache(hostContext, pageData.getUri(), displayBitmap);
                            // The unfiltered base is cached so setFilter can re-filter without
                            // running correction again.
                            app.addBitmapToMemoryCache(hostContext, pageData.getUri() + "_crop", processedBitmap);
                        } else {
                            // 合成页：processedBitmap 即合成原始图，displayBitmap = 滤镜后
                            processedBitmap = app.getBitmapFromMemCache(pageData.getUri() + "_mergeOrg") != null
                                    ? app.getBitmapFromMemCache(pageData.getUri() + "_mergeOrg").getBitmap() : null;
                            // The composite is rebuilt only when the cache lost it, for example
                            // after rotatePage or a corner move evicted "_mergeOrg".
                            if (processedBitmap == null) {
                                processedBitmap = createPageBitmap(pageData);
                                processedBitmap = fitBitmapToScreen(processedBitmap);
                                app.addBitmapToMemoryCache(hostContext, pageData.getUri() + "_mergeOrg", processedBitmap);
                            }
                            displayBitmap = applyFilter(processedBitmap, pageData.getColumns(), pageData.getRows());
                            displayBitmap = fitBitmapToScreen(displayBitmap);
                        }
                        // Cleared only after success, so if any step throws, the page stays pinned
                        // and the next call retries. Message 1 then shows the result.
                        pageData.setPinned(false);
                        uiHandler.sendEmptyMessage(1);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } else {
            // 缓存有效：直接切换模式
            cropContainer.setVisibility(View.GONE);
            pageRoot.setPadding(0, AppUtils.dpToPx(hostContext,16), 0, AppUtils.dpToPx(hostContext,16));
            imageView.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            // No rebuild is needed: the held display bitmap is shown, and the view is left as is
            // while that bitmap is still null.
            if (displayBitmap != null) {
                imageView.setImageDrawable(new BitmapDrawable(hostContext.getResources(), displayBitmap));
            }

            // The delete button follows editMode and showRetake.
            updateDeleteButtonVisibility();
        }
    }

    /** 设置是否显示删除按钮；显示时延迟 150ms 生效 */
    public void setRetakeVisible(boolean show) {
        this.showRetake = show;
        // Showing waits 150 ms, while hiding happens at once. The pending runnable is cancelled in
        // onDestroy.
        if (show) {
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    deleteButton.setVisibility(View.VISIBLE);
                }
            }, 150);
        } else {
            deleteButton.setVisibility(View.GONE);
        }
    }

    /**
     * 根据当前模式设置删除按钮可见性。
     */
    private void updateDeleteButtonVisibility() {
        if (Activity_PageJob.editMode == 1) {
            // 预览模式：可选隐藏/显示
            if (showRetake) {
                deleteButton.setVisibility(View.VISIBLE);
            } else {
                deleteButton.setVisibility(View.GONE);
            }
        } else {
            // 编辑模式：始终隐藏
            deleteButton.setVisibility(View.GONE);
        }
    }

    // ==================== 内部加载逻辑 ====================

    /** 首次加载所有图片：预览图 + 原图 + 合成图 */
    private void loadImages() {
        // Chooses one of three sources: a preview given by the page title, a cached display
        // bitmap, or a full build. Each path that loads an original ends with message 4, so the
        // CropView is built on the main thread.
        if (Activity_PageJob.editMode == 2) {
            // editMode 2 forces the crop container. Other modes keep the visibility that
            // onCreateView or the last message set.
            cropContainer.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE); // 裁剪模式
        }
        // uri is captured now; the worker reads the pageData fields again when it runs.
        final String title = pageData.getTitle();
        final String uri = pageData.getUri();
        if (!TextUtils.isEmpty(title)) {
            try {
                // execute throws once the executor is shut down, and the empty catch drops the
                // load in that case.
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // 先加载预览图
                        displayBitmap = BitmapTools.loadBitmap(hostContext, title);
                        displayBitmap=fitBitmapToScreen(displayBitmap);
                        // Message 2 is posted only in preview mode; crop mode waits for message 4.
                        if (Activity_PageJob.editMode == 1){
                            uiHandler.sendEmptyMessage(2);
                        }
                        // 加载原图
                        originalBitmap = BitmapTools.loadBitmap(hostContext, uri);


                        // 合成页：生成合成图
                        if (pageType != 0 && Activity_PageJob.editMode != 2) {
                            // Pages are composed only outside crop mode. In editMode 2 a composed
                            // page takes the single-image path below on its own original.
                            processedBitmap = createPageBitmap(pageData);
                            app.addBitmapToMemoryCache(hostContext, pageData.getUri() + "_mergeOrg", processedBitmap);
                        } else {
                            // Same single-image steps as refreshImage: skip correction for checked
                            // count 2, apply the stored angle, and cache the result as "_crop".
                            if (pageData.getCheckedCount() == 2) {
                                processedBitmap = originalBitmap;
                            } else {
                                processedBitmap = AppUtils.perspectiveCorrect(originalBitmap, pageData.getOffsets());
                            }
                            int rotation = pageData.getAngle();
                            if (rotation != 0) {
                                Matrix matrix = new Matrix();
                                matrix.postRotate(rotation);
                                processedBitmap = Bitmap.createBitmap(processedBitmap, 0, 0, processedBitmap.getWidth(), processedBitmap.getHeight(), matrix, true);
                            }
                            app.addBitmapToMemoryCache(hostContext, pageData.getUri() + "_crop", processedBitmap);
                        }
                        // Ensures pageData has both sizes and offsets before message 4, which
                        // clones getOffsets() without a null check. New offsets start as a copy of
                        // the detected sizes, which classifyCrop later reports as type 1.
                        if (originalBitmap != null) {
                            int[] sizes = null;
                            if (pageData.getSizes() != null) {
                                sizes = pageData.getSizes().clone();
                            } else {
                                sizes = detectEdges(originalBitmap);
                                pageData.setSizes(sizes);
                            }
                            int[] points;
                            if (pageData.getOffsets() != null) {
                                points = pageData.getOffsets().clone();
                            } else {
                                points = sizes.clone();
                                pageData.setOffsets(points);
                            }
                            // Posted only when the original loaded; otherwise no CropView is
                            // built.
                            uiHandler.sendEmptyMessage(4);
                        }
                    }

                });
            } catch (Exception e) {
            }
        } else if (app.getBitmapFromMemCache(pageData.getUri()) != null) {
            // 有内存缓存：直接显示
            displayBitmap = app.getBitmapFromMemCache(pageData.getUri()).getBitmap();
            // Picks the cached base that matches the pipeline this page uses, so setFilter has
            // something to filter.
            if (pageType != 0 && Activity_PageJob.editMode != 2) {
                if (app.getBitmapFromMemCache(pageData.getUri() + "_mergeOrg")!=null) {
                    processedBitmap = app.getBitmapFromMemCache(pageData.getUri() + "_mergeOrg").getBitmap();
                }

            } else {
                if (app.getBitmapFromMemCache(pageData.getUri() + "_crop")!=null) {
                    processedBitmap = app.getBitmapFromMemCache(pageData.getUri() + "_crop").getBitmap();
                }
            }
            // Shown right away on the main thread, since the cached bitmap needs no work.
            imageView.setImageDrawable(new BitmapDrawable(hostContext.getResources(), displayBitmap));
            updateDeleteButtonVisibility();
            // 后台加载原图用于 CropView
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // The original is still needed for CropView, so it is reloaded even though the
                    // display image came from the cache.
                    originalBitmap = BitmapTools.loadBitmap(hostContext, uri);
                    if (originalBitmap != null) {
                        // The base is rebuilt only when the cache lacked it, by the same steps as
                        // the first branch.
                        if (processedBitmap==null) {
                            if (pageType != 0 && Activity_PageJob.editMode != 2) {
                                processedBitmap = createPageBitmap(pageData);
                                app.addBitmapToMemoryCache(hostContext, pageData.getUri()+"_mergeOrg", processedBitmap);
                            } else {

                                if (pageData.getCheckedCount() == 2) {
                                    processedBitmap = originalBitmap;
                                } else {
                                    processedBitmap = AppUtils.perspectiveCorrect(originalBitmap, pageData.getOffsets());
                                }
                                int rotation = pageData.getAngle();
                                if (rotation != 0) {
                                    Matrix matrix = new Matrix();
                                    matrix.postRotate(rotation);
                                    processedBitmap = Bitmap.createBitmap(processedBitmap, 0, 0, processedBitmap.getWidth(), processedBitmap.getHeight(), matrix, true);
                                }
                                app.addBitmapToMemoryCache(hostContext, pageData.getUri() + "_crop", processedBitmap);
                            }
                        }
                        int[] sizes = null;
                        if (pageData.getSizes() != null) {
                            sizes = pageData.getSizes().clone();
                        } else {
                            sizes = detectEdges(originalBitmap);
                            pageData.setSizes(sizes);
                        }

                        int[] points;
                        if (pageData.getOffsets() != null) {
                            points = pageData.getOffsets().clone();
                        } else {
                            points = sizes.clone();
                            pageData.setOffsets(points);
                        }
                        uiHandler.sendEmptyMessage(4);
                    }
                }
            });
        } else {
            // ---- 无任何缓存：完全后台加载 ----
            // 显示加载动画，后台生成全部 Bitmap，完成后通知 UI 线程
            loadingLayout.setVisibility(View.VISIBLE);
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Step 1: 生成显示图
                    if (pageType != 0 && Activity_PageJob.editMode != 2) {
                        // 合成页：尝试从缓存获取合成 mergeOrg
                        if (app.getBitmapFromMemCache(uri+"_mergeOrg")!=null) {
                            processedBitmap =app.getBitmapFromMemCache(uri+"_mergeOrg").getBitmap();
                        }
                        // A cached composite is filtered directly. A missing or zero-width one is
                        // rebuilt by createPageBitmap below.
                        if (processedBitmap != null
                                && processedBitmap.getWidth() > 0) {
                            displayBitmap = applyFilter(processedBitmap, pageData.getColumns(), pageData.getRows());
                            displayBitmap = fitBitmapToScreen(displayBitmap);
                        } else {
                            processedBitmap = createPageBitmap(pageData);
                            // Message -1 shows the unfiltered composite, fitted to the screen,
                            // while the filter still runs.
                            uiHandler.sendEmptyMessage(-1);
                            displayBitmap = applyFilter(processedBitmap, pageData.getColumns(), pageData.getRows());
                            displayBitmap = fitBitmapToScreen(displayBitmap);
                            app.addBitmapToMemoryCache(hostContext, pageData.getUri() + "_mergeOrg", processedBitmap);
                        }
                        // The filtered display image is cached under the plain URI, and message 0
                        // shows it before the original is loaded for cropping.
                        app.addBitmapToMemoryCache(hostContext, pageData.getUri(), displayBitmap);
                        uiHandler.sendEmptyMessage(0);
                        // Step 2: 加载原图用于 CropView
                        originalBitmap = BitmapTools.loadBitmap(hostContext, uri);
                        // Same sizes and offsets defaults as the first branch, ending with message
                        // 4.
                        if (originalBitmap != null) {
                            int[] sizes = null;
                            if (pageData.getSizes() != null) {
                                sizes = pageData.getSizes().clone();
                            } else {
                                sizes = detectEdges(originalBitmap);
                                pageData.setSizes(sizes);
                            }

                            int[] points;
                            if (pageData.getOffsets() != null) {
                                points = pageData.getOffsets().clone();
                            } else {
                                points = sizes.clone();
                                pageData.setOffsets(points);
                            }
                            uiHandler.sendEmptyMessage(4); // 原图加载完成，初始化 CropView
                        }
                    } else {
                        // Single image or crop mode: load the original, correct it unless checked
                        // count is 2, and apply the stored angle. Message -1 then shows the
                        // corrected image before the filter is applied.
                        originalBitmap = BitmapTools.loadBitmap(hostContext, uri);

                        if (pageData.getCheckedCount()==2){
                            processedBitmap=originalBitmap;
                        }else {
                            processedBitmap = AppUtils.perspectiveCorrect(originalBitmap, pageData.getOffsets());
                        }
                        int rotation=pageData.getAngle();
                        if (rotation!=0) {
                            Matrix matrix = new Matrix();
                            matrix.postRotate(rotation);
                            processedBitmap = Bitmap.createBitmap(processedBitmap, 0, 0, processedBitmap.getWidth(), processedBitmap.getHeight(), matrix, true);
                        }
                        uiHandler.sendEmptyMessage(-1);
                        displayBitmap = applyFilter(processedBitmap, pageData.getColumns(), pageData.getRows());
                        displayBitmap = fitBitmapToScreen(displayBitmap);
                        // Both the filtered display image and the unfiltered "_crop" base are
                        // cached before message 0.
                        app.addBitmapToMemoryCache(hostContext, pageData.getUri(), displayBitmap);
                        app.addBitmapToMemoryCache(hostContext, pageData.getUri()+"_crop", processedBitmap);

                        uiHandler.sendEmptyMessage(0);

                        if (originalBitmap != null) {
                            int[] sizes = null;
                            if (pageData.getSizes() != null) {
                                sizes = pageData.getSizes().clone();
                            } else {
                                sizes = detectEdges(originalBitmap);
                                pageData.setSizes(sizes);
                            }

                            int[] points;
                            if (pageData.getOffsets() != null) {
                                points = pageData.getOffsets().clone();
                            } else {
                                points = sizes.clone();
                                pageData.setOffsets(points);
                            }
                            uiHandler.sendEmptyMessage(4); // 原图加载完成，初始化 CropView
                        }

                    }
                }
            });

        }
    }

    /** 适配屏幕：超出屏幕时按比例缩小 */
    private Bitmap fitBitmapToScreen(Bitmap bitmap) {
        // Scales down uniformly by the smaller of the two screen ratios; a bitmap that fits, or
        // zero metrics, returns the same object. Example: a 1080x2340 screen and a 3000x4000
        // bitmap give min(0.36, 0.585) = 0.36, so the result is 1080x1440.
        if (bitmap == null) return null;
        DisplayMetrics outMetrics = hostContext.getResources().getDisplayMetrics();
        int windowWidth = outMetrics.widthPixels;
        int windowHeight = outMetrics.heightPixels;
        if (windowWidth * windowHeight > 0
                && (bitmap.getWidth() > windowWidth || bitmap.getHeight() > windowHeight)) {
            float scale = Math.min((windowWidth * 1.0f) / bitmap.getWidth(),
                    (windowHeight * 1.0f) / bitmap.getHeight());
            Matrix mtx = new Matrix();
            mtx.postScale(scale, scale);
            // A new bitmap is returned and the input is not recycled, so callers may still use the
            // full-size one.
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), mtx, true);
        }
        return bitmap;
    }


    /** 滤镜 Bitmap：基于 processedBitmap 生成，避免不同滤镜互相叠加 */
    private Bitmap createFilteredBitmap(int filterType, int progress) {
        // Starts from processedBitmap on each call, so the previous filter does not stack.
        Bitmap base = processedBitmap;
        if (base == null) return null;
        // Uses the same filter ids and level mapping as applyFilter, but exceptions propagate to
        // the caller of setFilter. The default case returns processedBitmap itself.
        switch (filterType) {
            case 2:
                return DialogUtils.applyEnhanceFilter(hostContext, base);
            case 3:
                DialogUtils.BlurSize blurSize = DialogUtils.BlurSize.BLURSIZE_BASE;
                if (progress == 0) blurSize = DialogUtils.BlurSize.BLURSIZE_2;
                else if (progress == 1) blurSize = DialogUtils.BlurSize.BLURSIZE_1;
                else if (progress == 2) blurSize = DialogUtils.BlurSize.BLURSIZE_BASE;
                else if (progress == 3) blurSize = DialogUtils.BlurSize.BLURSIZE_1M;
                else if (progress == 4) blurSize = DialogUtils.BlurSize.BLURSIZE_2M;
                return DialogUtils.applyBlurFilter(hostContext, blurSize, base);
            case 4:
                DialogUtils.BlurSize blurSize2 = DialogUtils.BlurSize.BLURSIZE_BASE;
                if (progress == 0) blurSize2 = DialogUtils.BlurSize.BLURSIZE_2;
                else if (progress == 1) blurSize2 = DialogUtils.BlurSize.BLURSIZE_1;
                else if (progress == 2) blurSize2 = DialogUtils.BlurSize.BLURSIZE_BASE;
                else if (progress == 3) blurSize2 = DialogUtils.BlurSize.BLURSIZE_1M;
                else if (progress == 4) blurSize2 = DialogUtils.BlurSize.BLURSIZE_2M;
                return DialogUtils.applyBlurThresholdFilter(hostContext, blurSize2, base);
            default:
                return base;
        }
    }

    /** 创建页面 Bitmap：类型 11 为双页合成，10 与其他类型使用不同布局参数 */
    private Bitmap createPageBitmap( MediaItem pageData) {
        // Count 11 splits the page into two items. The first takes the primary URI, corners,
        // sizes, rotation, angle and scale; the second takes the cache path and the "second"
        // fields. Both share folder, caption and filter settings, with sort orders 0 and 1.
        if (pageData.getCount() == 11) {
            MediaItem data0 = new MediaItem();
            data0.setCount(11);
            data0.setUri( pageData.getUri());
            data0.setOffsets(pageData.getOffsets());
            data0.setSizes(pageData.getSizes());
            data0.setRotation(pageData.getRotation());
            data0.setAngle(pageData.getAngle());
            data0.setScale(pageData.getScale());
            data0.setFolderAndAlias(pageData.getFolderName());
            data0.setSortOrder(0);
            data0.setCaption( pageData.getCaption());
            data0.setColumns( pageData.getColumns());
            data0.setRows( pageData.getRows());

            MediaItem data1 = new MediaItem();
            data1.setCount(11);
            data1.setUri( pageData.getCachePath());
            data1.setOffsets(pageData.getSecondOffsets());
            data1.setSizes(pageData.getSecondSizes());
            data1.setRotation(pageData.getSecondRotation());
            data1.setAngle(pageData.getSecondAngle());
            data1.setScale(pageData.getSecondScale());
            data1.setFolderAndAlias(pageData.getFolderName());
            data1.setSortOrder(1);
            data1.setCaption( pageData.getCaption());
            data1.setColumns( pageData.getColumns());
            data1.setRows( pageData.getRows());

            return BitmapTools.composePage(hostContext, app.getSizeid(), data0, data1, 1);
        } else if (pageData.getCount() == 10) {
            // Count 10 and every other count compose a single item, and differ only in the last
            // argument, 1 or 2.
            return BitmapTools.composePage(hostContext, app.getSizeid(), pageData, null, 1);
        } else {
            return BitmapTools.composePage(hostContext, app.getSizeid(), pageData, null, 2);
        }
    }

    /** 边缘检测：将缩略图写入临时文件后交给本地库检测，结果按原图宽度换算 */
    private int[] detectEdges(
            Bitmap bitmap) {
        // Returns eight zeros for a null or recycled bitmap and on any failure. setupCropView and
        // resetCrop treat all zeros as having no corners and use the whole image.
        if (bitmap == null || bitmap.isRecycled()) {
            int[] empty = new int[8];
            for (int i = 0; i < 8; i++) empty[i] = 0;
            return empty;
        }
        File croptemp = null;
        OutputStream os = null;
        try {
            // Named by the current time in milliseconds inside picDir, which onCreate created.
            String tempPath = picDir.getPath() + "/"
                    + System.currentTimeMillis() + ".temp";
            croptemp = new File(tempPath);
            os = new BufferedOutputStream(new FileOutputStream(croptemp));
            // Detection runs on a smaller copy, not on the full image.
            Bitmap bitmapx = BitmapTools.scaleForDetection(bitmap);
            Bitmap blurred = DialogUtils.blurBitmap(hostContext, 4, bitmapx);
            DialogUtils.smoothBitmap(hostContext, 4f, blurred);
            ImageProcessor processor = new ImageProcessor(hostContext, "");
            bitmapx=processor.process(bitmapx);
            bitmapx.compress(Bitmap.CompressFormat.JPEG, 85, os);
            os.flush();
            os.close();
            // The native routine reads the JPEG by path. The first eight values it returns are
            // read as x,y pairs in the corner order that setupCropView and classifyCrop use.
            int[] p = LibImgFun.ImgFunInt(croptemp.getPath());

            // Values are multiplied by the original width over 250. Example: a 2000-pixel-wide
            // image gives a factor of 8, so a returned 31 becomes 248.
            float whFz = bitmap.getWidth();
            float whFm = 250;
            float scale = 0;
            scale = whFz / whFm;
            for (int index = 0; index < 8; index++) {
                p[index] = (int) (p[index] * scale);
            }
            // The temp file is removed once it has been read; the catch block removes it on
            // failure.
            if (croptemp.exists()) {
                croptemp.delete();
            }
            // 回收处理后的缩略图
            if (bitmapx != bitmap) bitmapx.recycle();
            return p;
        } catch (Exception e) {
            e.printStackTrace();
            if (os != null) {
                try {
                    os.close();
                } catch (Exception ignored) {
                }
            }
            if (croptemp != null && croptemp.exists()) {
                croptemp.delete();
            }
            int[] empty = new int[8];
            for (int i = 0; i < 8; i++) empty[i] = 0;
            return empty;
        }
    }

    /** 初始化 CropView：角点全零时补为全图，图片放不下时按比例缩小 */
    private void setupCropView(Bitmap bitmap, int[] pointsx, int[] sizes) {
        // Runs on the main thread from message 4 and resetCrop. pointsx and sizes are scaled in
        // place, so callers pass copies and the arrays held by pageData stay in original-image
        // pixels.
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        // 全零时自动补全
        if (pointsx == null) {
            pointsx[0] = 0;
            pointsx[1] = 0;
            pointsx[2] = bitmapWidth;
            pointsx[3] = 0;
            pointsx[4] = bitmapWidth;
            pointsx[5] = bitmapHeight;
            pointsx[6] = 0;
            pointsx[7] = bitmapHeight;
        } else if (pointsx[0] == 0 && pointsx[1] == 0 && pointsx[2] == 0
                && pointsx[3] == 0 && pointsx[4] == 0 && pointsx[5] == 0
                && pointsx[6] == 0 && pointsx[7] == 0) {
            // All zeros, as detectEdges returns on failure, become the full-image corners.
            // Example: 1200x1600 gives [0,0, 1200,0, 1200,1600, 0,1600].
            pointsx[0] = 0;
            pointsx[1] = 0;
            pointsx[2] = bitmapWidth;
            pointsx[3] = 0;
            pointsx[4] = bitmapWidth;
            pointsx[5] = bitmapHeight;
            pointsx[6] = 0;
            pointsx[7] = bitmapHeight;
        }

        int vw = viewWidth;
        int vh = viewHeight;

        // The portrait and landscape branches compute the same sizes; other orientation values set
        // up nothing.
        if (hostContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 纵向模式：可用宽度 = 视图宽度 - 留白
            int sWidth = (int) ((vw / 10f / 4f * 2)) + AppUtils.dpToPx(hostContext,4);
            int i = vw;
            int width = i - sWidth;
            // When the bitmap fits, CropView gets the original bitmap and unscaled points.
            if (bitmapHeight <= vh && bitmapWidth <= width) {
                // A new CropView is built only on the first setup or after setPageData. Later
                // calls reuse it and only pass new points.
                if (cropView == null) {
                    cropContainer.removeAllViews();
                    cropView = new CropView(hostContext, bitmap, pointsx);
                    cropContainer.addView(cropView);
                    cropView
                            .setOnPointMoveListener(new CropView.OnPointMoveListener() {
                                @Override
                                public void onPointMove(boolean isMove) {
                                    // 清除裁边缓存标记
                                    String tempPath = docDirPath + pageKey
                                            + ".txt";
                                    File temp = new File(tempPath);
                                    if (temp.exists()) {
                                        temp.delete();
                                    }

                                    int[] points = cropView.getPoint();
                                    // Classified before conversion, while points and sizes share
                                    // the coordinates of the CropView bitmap.
                                    int type = classifyCrop(sizes, points, bitmap);
                                    // Converts view points back by dividing by bitmap width over
                                    // pageData.getScale(), rounding to the nearest pixel. Example:
                                    // a width of 700 and a scale of 1400 give 0.5, so 350 becomes
                                    // 700. A scale of 0 makes the ratio infinite and every point
                                    // 0.
                                    float scale = pageData.getScale();
                                    float whFzx = bitmap.getWidth();
                                    float whFm = scale;
                                    float scalex = whFzx / whFm;
                                    for (int index = 0; index < points.length; index++) {
                                        points[index] = (int) (points[index] / scalex + 0.5);
                                    }

                                    // The host learns the type, and the page is pinned. Its
                                    // checked count is set to the type, which later decides
                                    // whether correction is skipped, and all three cache entries
                                    // are evicted so the next load rebuilds them.
                                    listener.onCropTypeChanged(type);
                                    pageData.setEditable(true);
                                    pageData.setPinned(true);
                                    pageData.setOffsets(points);
                                    pageData.setCheckedCount(type);
                                    app.removeFromMemoryCache(pageData.getUri());
                                    app.removeFromMemoryCache(pageData.getUri() + "_mergeOrg");
                                    app.removeFromMemoryCache(pageData.getUri() + "_crop");
                                }
                            });
                    // A new CropView starts unrotated, so the stored page angle is applied again.
                    int rotation = pageData.getAngle();
                    if (rotation != 0) {
                        applyRotationToCrop(rotation);
                    }
                } else {
                    cropView.setPoint(pointsx);
                    int rotation = pageData.getAngle();
                    if (rotation != 0) {
                        applyRotationToCrop(rotation);
                    }
                }
            } else {
                // 屏幕放不下：按高度缩放，宽度仍超出时改按宽度缩放
                float scale2 = vh / (float) bitmapHeight;
                float scalex = scale2;
                if (bitmapWidth * scale2 > width) {
                    scalex = width / (float) bitmapWidth;
                }
                Matrix mtx = new Matrix();
                mtx.postScale(scalex, scalex);
                // Math.max keeps the source region at least one pixel.
                Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, Math.max(1, bitmapWidth), Math.max(1, bitmapHeight), mtx, true);

                Bitmap bitmapx = scaledBitmap;
                // Kept for rotatePage and applyRotationToCrop, which fit this height into the
                // content width when the image is turned.
                scaledHeight = bitmapx.getHeight();
                // Points and sizes scale by the same factor, so offsets that began as a copy of
                // sizes stay equal and still classify as type 1.
                if (sizes != null) {
                    for (int index = 0; index < 8; index++) {
                        pointsx[index] = (int) (pointsx[index] * scalex);
                        sizes[index] = (int) (sizes[index] * scalex);
                    }
                } else {
                    for (int index = 0; index < 8; index++) {
                        pointsx[index] = (int) (pointsx[index] * scalex);
                    }
                }
                try {
                    if (cropView == null) {
                        cropContainer.removeAllViews();
                        cropView = new CropView(hostContext, bitmapx, pointsx);
                        cropContainer.addView(cropView);
                        cropView
                                .setOnPointMoveListener(new CropView.OnPointMoveListener() {
                                    @Override
                                    public void onPointMove(boolean isMove) {
                                        String tempPath = docDirPath + pageKey
                                                + ".txt";
                                        File temp = new File(tempPath);
                                        if (temp.exists()) {
                                            temp.delete();
                                        }
                                        // Cloned here, so the conversion below does not write into
                                        // the array that getPoint returned.
                                        int[] points = cropView.getPoint().clone();
                                        int type = classifyCrop(sizes, points, bitmapx);
                                        float scale = pageData.getScale();
                                        float whFzx = bitmapx.getWidth();
                                        float whFm = scale;
                                        float scale2 = whFzx / whFm;
                                        for (int index = 0; index < points.length; index++) {
                                            points[index] = (int) (points[index] / scale2 + 0.5);
                                        }
                                        listener.onCropTypeChanged(type);
                                        // Only this listener sets the shared
                                        // Activity_PageJob.manualEdge flag.
                                        Activity_PageJob.manualEdge=true;
                                        pageData.setEditable(true);
                                        pageData.setPinned(true);
                                        pageData.setOffsets(points);
                                        pageData.setCheckedCount(type);
                                        app.removeFromMemoryCache(pageData.getUri());
                                        app.removeFromMemoryCache(pageData.getUri() + "_mergeOrg");
                                        app.removeFromMemoryCache(pageData.getUri() + "_crop");
                                    }
                                });
                        int rotation = pageData.getAngle();
                        if (rotation != 0) {
                            applyRotationToCrop(rotation);
                        }
                    } else {
                        cropView.setPoint(pointsx);
                        int rotation = pageData.getAngle();
                        if (rotation != 0) {
                            applyRotationToCrop(rotation);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (hostContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape repeats the portrait margin and fit rules.
            int sWidth = (int) ((vw / 10f / 4f * 2)) + AppUtils.dpToPx(hostContext,4);
            int i = vw;
            int width = i - sWidth;
            if (bitmapHeight <= vh && bitmapWidth <= width) {
                // Setting scale to the bitmap width makes the listener's conversion ratio 1, so
                // points are stored as the view reports them.
                pageData.setScale(bitmap.getWidth());
                if (cropView == null) {
                    cropContainer.removeAllViews();
                    cropView = new CropView(hostContext, bitmap, pointsx);
                    cropContainer.addView(cropView);
                    cropView
                            .setOnPointMoveListener(new CropView.OnPointMoveListener() {
                                @Override
                                public void onPointMove(boolean isMove) {

                                    String tempPath = docDirPath + pageKey
                                            + ".txt";
                                    File temp = new File(tempPath);
                                    if (temp.exists()) {
                                        temp.delete();
                                    }

                                    int[] points = cropView.getPoint();

                                    int type = classifyCrop(sizes, points, bitmap);
                                    float scale = pageData.getScale();
                                    float whFzx = bitmap.getWidth();
                                    float whFm = scale;
                                    float scalex = whFzx / whFm;
                                    for (int index = 0; index < points.length; index++) {
                                        points[index] = (int) (points[index] / scalex + 0.5);
                                    }

                                    listener.onCropTypeChanged(type);
                                    pageData.setEditable(true);
                                    pageData.setPinned(true);
                                    pageData.setOffsets(points);
                                    pageData.setCheckedCount(type);
                                    app.removeFromMemoryCache(pageData.getUri());
                                    app.removeFromMemoryCache(pageData.getUri() + "_mergeOrg");
                                    app.removeFromMemoryCache(pageData.getUri() + "_crop");
                                }
                            });
                    int rotation = pageData.getAngle();
                    if (rotation != 0) {
                        applyRotationToCrop(rotation);
                    }
                } else {
                    cropView.setPoint(pointsx);
                    int rotation = pageData.getAngle();
                    if (rotation != 0) {
                        applyRotationToCrop(rotation);
                    }
                }
            } else {
                // 屏幕放不下：按比例缩小
                float scale2 = vh / (float) bitmapHeight;
                // Same fit as portrait: the height first, then the width if the image is still too
                // wide.
                float scalex = scale2;
                if (bitmapWidth * scale2 > width) {
                    scalex = width / (float) bitmapWidth;
                }
                Matrix mtx = new Matrix();
                mtx.postScale(scalex, scalex);
                Bitmap bitmapx = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, mtx, true);

                scaledHeight = bitmapx.getHeight();

                if (sizes != null) {
                    for (int index = 0; index < 8; index++) {
                        pointsx[index] = (int) (pointsx[index] * scalex);
                        sizes[index] = (int) (sizes[index] * scalex);
                    }
                } else {
                    for (int index = 0; index < 8; index++) {
                        pointsx[index] = (int) (pointsx[index] * scalex);
                    }
                }
                try {
                    if (cropView == null) {
                        cropContainer.removeAllViews();
                        cropView = new CropView(hostContext, bitmapx, pointsx);
                        cropContainer.addView(cropView);
                        cropView
                                .setOnPointMoveListener(new CropView.OnPointMoveListener() {
                                    @Override
                                    public void onPointMove(boolean isMove) {
                                        String tempPath = docDirPath + pageKey
                                                + ".txt";
                                        File temp = new File(tempPath);
                                        if (temp.exists()) {
                                            temp.delete();
                                        }
                                        int[] points = cropView.getPoint();
                                        // bitmapx here is the scaled copy, so type 2 is tested
                                        // against its bounds.
                                        int type = classifyCrop(sizes, points, bitmapx);
                                        float scale = pageData.getScale();
                                        float whFzx = bitmapx.getWidth();
                                        float whFm = scale;
                                        float scale2 = whFzx / whFm;
                                        for (int index = 0; index < points.length; index++) {
                                            points[index] = (int) (points[index] / scale2 + 0.5);
                                        }
                                        listener.onCropTypeChanged(type);
                                        pageData.setEditable(true);
                                        pageData.setPinned(true);
                                        pageData.setOffsets(points);
                                        pageData.setCheckedCount(type);
                                        app.removeFromMemoryCache(pageData.getUri());
                                        app.removeFromMemoryCache(pageData.getUri() + "_mergeOrg");
                                        app.removeFromMemoryCache(pageData.getUri() + "_crop");
                                    }
                                });
                        int rotation = pageData.getAngle();
                        if (rotation != 0) {
                            applyRotationToCrop(rotation);
                        }
                    } else {
                        cropView.setPoint(pointsx);
                        int rotation = pageData.getAngle();
                        if (rotation != 0) {
                            applyRotationToCrop(rotation);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** 对裁剪视图应用旋转；90/270 度时按内容区宽度缩放，避免旋转后超出
     * @param angle 页面当前角度，使裁剪视图与页面一致
     * */
    private void applyRotationToCrop(int angle) {
        // Needs a height to fit, taken from the scaled crop height or from the original bitmap.
        // cropView must already exist; callers invoke this right after creating or updating it.
        if (originalBitmap == null && scaledHeight <= 0) return;
        // Only sideways angles rescale; 0 and 180 just rotate. Example: a scaledHeight of 1352 and
        // a content width of 1080 scale by about 0.799.
        if (angle != 0 && angle != 180) {
            if (scaledHeight <= 0) {
                scaledHeight = originalBitmap.getHeight();
            }
            float fitScale;
            if (scaledHeight > contentLayout.getMeasuredWidth()) {
                fitScale = (contentLayout.getMeasuredWidth() - 0f) / (float) scaledHeight;
            } else {
                fitScale = 1.0f;
            }
            cropView.setScaleY(fitScale);
            cropView.setScaleX(fitScale);
        }
        // Rotation is absolute, so repeated calls with the same angle give the same result.
        cropView.setRotation(angle);
    }

    // ==================== 消息处理 ====================
    private void vibrate() {
        Vibrator vibrator =
                (Vibrator)hostContext.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // A 10 ms pulse when onUpIcon reports that the image is not fully visible.
            vibrator.vibrate(10);
        }
    }

    /**
     * Bound to the looper of the thread that constructs the fragment. Messages carry no data:
     * workers write the bitmap fields first and the handler reads them. -1 shows the loading view
     * with the corrected image, 0 finishes a load, 1 finishes a refresh, 2 shows the preview, 4
     * builds the CropView and 5 re-checks zoom.
     */
    Handler uiHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -1:
                    // 显示加载动画，并先显示裁剪图
                    loadingLayout.setVisibility(View.VISIBLE);
                    // Shows a fitted copy of the unfiltered base while the filter runs.
                    if (processedBitmap != null && !processedBitmap.isRecycled()) {
                        Bitmap bitmap = fitBitmapToScreen(processedBitmap);
                        imageView.setImageDrawable(new BitmapDrawable(hostContext.getResources(), bitmap));
                    }
                    break;

                // Applies the layout for editMode and hides the loading view. A recycled display
                // bitmap is not shown.
                case 0:
                    // 显示预览图，根据显示模式控制视图和删除按钮
                    if (Activity_PageJob.editMode == 1) {

                        pageRoot.setPadding(0, AppUtils.dpToPx(hostContext,16), 0, AppUtils.dpToPx(hostContext,16));
                        cropContainer.setVisibility(View.GONE);
                        imageView.setVisibility(View.VISIBLE);
                    } else {
                        pageRoot.setPadding(0, 0, 0, 0);
                        cropContainer.setVisibility(View.VISIBLE);
                        imageView.setVisibility(View.GONE); // 裁剪模式
                    }
                    if (displayBitmap != null && !displayBitmap.isRecycled()) {
                        imageView.setImageDrawable(new BitmapDrawable(hostContext.getResources(), displayBitmap));
                    }
                    loadingLayout.setVisibility(View.GONE);
                    updateDeleteButtonVisibility();
                    break;

                // A refresh always ends in the preview layout, whatever editMode holds.
                case 1:
                    // 刷新完成后切换到预览显示
                    cropContainer.setVisibility(View.GONE);
                    pageRoot.setPadding(0, AppUtils.dpToPx(hostContext,16), 0, AppUtils.dpToPx(hostContext,16));
                    imageView.setVisibility(View.VISIBLE);
                    if (displayBitmap != null && !displayBitmap.isRecycled()) {
                        imageView.setImageDrawable(new BitmapDrawable(hostContext.getResources(), displayBitmap));
                    }
                    loadingLayout.setVisibility(View.GONE);
                    if (showRetake) {
                        deleteButton.setVisibility(View.VISIBLE);
                    } else {
                        deleteButton.setVisibility(View.GONE);
                    }
                    break;

                case 2:
                    // 刷新预览图
                    if (displayBitmap != null && !displayBitmap.isRecycled()) {
                        imageView.setImageDrawable(new BitmapDrawable(hostContext.getResources(), displayBitmap));
                    }
                    updateDeleteButtonVisibility();
                    break;

                // Offsets must already be set, as each load path does before posting 4. Copies are
                // passed so the scaling in setupCropView leaves pageData unchanged; sizes detected
                // here are not stored.
                case 4:
                    // 原图加载完成后初始化 CropView
                    if (originalBitmap != null && !originalBitmap.isRecycled()) {
                        int[] sizes = null;
                        if (pageData.getSizes() != null) {
                            sizes = pageData.getSizes().clone();
                        } else {
                            sizes = detectEdges(originalBitmap);
                        }
                        int[] points = pageData.getOffsets().clone();
                        setupCropView(originalBitmap, points, sizes);
                    }
                    break;
                // The button returns only at a zoom between 0.95 and 1.05. Example: 1.03 shows it
                // if showRetake is true, and 1.2 hides it.
                case 5:
                    // 缩放接近原始大小时才恢复按钮
                    if (imageView.getScale() > 1.05f
                            || imageView.getScale() < 0.95f) {
                        deleteButton.setVisibility(View.GONE);
                    } else {
                        if (showRetake) {
                            deleteButton.setVisibility(View.VISIBLE);
                        } else {
                            deleteButton.setVisibility(View.GONE);
                        }
                    }
                    break;
            }
        }
    };

    /** 重置裁剪：角点缺失或全零时重新边缘检测；isEdit 为 true 时角点设为整张图，否则使用检测角点 */
    public void resetCrop(boolean isEdit) {
        // Needs the original, which the load paths set before message 4.
        if (originalBitmap==null) return;

        int[] points;
        int[] sizes = pageData.getSizes();
        // Missing or all-zero detected corners are detected again and stored.
        if (sizes == null || (sizes[0] == 0 && sizes[1] == 0 && sizes[2] == 0
                && sizes[3] == 0 && sizes[4] == 0 && sizes[5] == 0
                && sizes[6] == 0 && sizes[7] == 0)) {
            sizes = detectEdges(originalBitmap);
            pageData.setSizes(sizes);
        }
        points = sizes.clone();
        // true replaces the detected corners with the whole image, for example [0,0, 1200,0,
        // 1200,1600, 0,1600] for 1200x1600.
        if (isEdit){
            points =  new int[]{0, 0,
                    originalBitmap.getWidth(), 0,
                    originalBitmap.getWidth(), originalBitmap.getHeight(),
                    0, originalBitmap.getHeight()};
        }



        pageData.setOffsets(points);
        pageData.setEditable(true);
        // Pinned so refreshImage rebuilds; the cached flag records whether the whole image was
        // chosen.
        pageData.setPinned(true);
        pageData.setThumbnail(null);
        pageData.setCached(isEdit ? true : false);

        // Both arrays are copied because setupCropView scales them in place, and the stored
        // offsets and sizes must stay in original pixels.
        int[] finalPoints=points.clone();
        sizes=sizes.clone();
        setupCropView(originalBitmap, finalPoints, sizes);
    }

    /** 分类裁剪四角：
     * 0=用户调整(非边界非原始)
     * 1=原始状态（角点与 originalPoints 完全匹配）
     * 2=全屏裁剪（四角在画布边界）
     */
    private int classifyCrop(int[] originalPoints, int[] newPoints,
                             Bitmap bitmap) {
        // 全屏判定：四角在画布边界（容差1像素）
        if (newPoints[0] == 0 && newPoints[1] == 0
                && newPoints[2] >= bitmap.getWidth() - 1 && newPoints[3] == 0
                && newPoints[4] >= bitmap.getWidth() - 1
                && newPoints[5] >= bitmap.getHeight() - 1 && newPoints[6] == 0
                && newPoints[7] >= bitmap.getHeight() - 1) {
            // The full-image test runs first, so corners that equal both the detected ones and the
            // image bounds give 2. Left and top must be exactly 0, while right and bottom may be
            // one pixel short: a 1014x1352 image needs x ≥ 1013 and y ≥ 1351.
            return 2;
        }
        // 原始判定：与原始边缘检测角点完全匹配
        if (originalPoints != null && Arrays.equals(originalPoints, newPoints)) {
            // Arrays.equals needs the same length and every value equal, so moving a corner by one
            // pixel yields 0.
            return 1;
        }
        // 自由裁剪
        return 0;
    }


}
