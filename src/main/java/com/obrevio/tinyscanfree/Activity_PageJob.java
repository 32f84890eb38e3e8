package com.obrevio.tinyscanfree;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import app.util.AnalyticsEvent;
import app.util.AppPrefs;
import app.util.AppUtils;
import app.util.ImageProcessor;
import app.util.ImageUtils;
import app.util.StorageUtils;

import app.adapter.PageFragmentAdapter;
import app.adapter.ListSizeAdapter;

import app.dialog.DialogClickListener;

import com.obrevio.cloud.Activity_NormalCloudIAP;
import com.obrevio.data.DocSetting;
import com.obrevio.data.Page;
import com.obrevio.data.MediaItem;
import com.obrevio.entity.SyncImageState;
import com.obrevio.login.AccountDialogs;
import com.obrevio.tinyscanfree.R;
import com.obrevio.tools.LibImgFun;
import com.lowagie.text.Document;
import com.lowagie.text.pdf.PdfReader;

import com.obrevio.db.ScannerDBHelper;

import app.ui.binding.ActivityPageJobBinding;

import app.dialog.AlertBuilder;
import app.dialog.LoadingDialogBuilder;
import app.tools.ToastHelper;

import app.dialog.DialogUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.util.JsonUtils;

import app.listener.ItemClickListener;
import app.listener.OnPageDeleteListener;
import app.listener.OnRetakeListener;

import org.bson.types.ObjectId;

public class Activity_PageJob extends BaseAnalyticsActivity implements View.OnClickListener, OnPageDeleteListener, OnRetakeListener, PageEditFragment.PageActionListener {

    public static int lastSavedIndex;
    /**
     * Set to 2 when the crop tool opens its corner-editing view and back to 1 when it closes;
     * handler message 3 reads it to choose between resetting every fragment and switching only the
     * current one. It is static, so onCreate resets it to 1.
     */
    public static int editMode = 1;
    /**
     * Open tool: -1 none, 0 crop, 1 filter, 2 size. switchTool sets it, and pressing the button of
     * the open tool again returns it to -1; onCreate resets it because the field is static.
     */
    public static int currentTool = -1;
    /**
     * Chooses which edge event the done button logs, edge_manual when true and edge_auto
     * otherwise; onCreate resets it to false.
     */
    public static boolean manualEdge = false;
    /** Height of the page area, measured by the first page laid out and shared by the others. */
    public static int pageAreaHeight;
    private ActivityPageJobBinding binding;

    /**
     * Pages under edit, taken from the application's picture-path list in onCreate and replaced
     * outright by the shared-image import. A two-sided ID card (type 11) is either one entry
     * carrying its back half in the back* fields, or two consecutive entries with side 0 then side
     * 1 while the crop tool is open; code that merges or splits entries shifts currentPage so it
     * stays on the same page.
     */
    public static ArrayList<MediaItem> pages;
    private ScannerDBHelper dataManager;
    private DocSetting docSetting;
    private String docId;
    private String userId;

    private String folderId;
    /**
     * Index of the page shown, updated by the pager callback and shifted when card halves are
     * merged or split.
     */
    private int currentPage = 0;
    private AppPrefs settings;
    /**
     * True while the crop tool has split the card pages; the next crop press, or a switch to the
     * filter or size tool, then merges them in the background.
     */
    private boolean cropPending = false;
    /**
     * Mirrors the current page's isCropAll flag; when true the crop-all button offers to detect
     * corners instead of cropping to the whole image.
     */
    private boolean cropAll = false;
    /**
     * Filter code as the buttons set it: 1 original, 2 gray, 3 black-and-white, 4 color. applyBlur
     * changes bitmaps only for 2, 3 and 4, and only 3 and 4 use blurSize.
     */
    private int filterType = 3;

    /**
     * Strength for filters 3 and 4, 0 to 4 from the seek bar; applyBlur maps each value to a
     * DialogUtils.BlurSize level, and 2 is the value used when a page moves to filter 3 or 4 from
     * a lower code.
     */
    private int blurSize = 2;
    private int pageSize = 2;
    /**
     * Type of the first page, recorded by setupPager; 0 makes the size list start with pageSizes,
     * any other value with cardSizes.
     */
    private int pageType = 0;
    /**
     * Size names for plain pages (type 0), read from a string array; a page stores its size as one
     * of these strings, and indexOf turns it back into the selected row, or -1 when it is not in
     * the list.
     */
    private List<String> pageSizes;
    /**
     * Size names offered for every page type other than 0, such as cards and passports.
     */
    private List<String> cardSizes;
    /**
     * Default row in pageSizes, from the pagesize preference with 1 as fallback; used for type 0
     * pages whose size string is empty.
     */
    private int pageSizeIndex;
    /**
     * True when the intent names an existing document through doc_id; saves then update that
     * document instead of creating one.
     */
    private boolean isEditDoc = false;
    private int initialIndex;
    /**
     * Type stored on the edited document, -1 for a new one; type 1 keeps its own PDF, which
     * deletePage trims through removePdfPage and deleteOldPdfs leaves alone.
     */
    private int docType = -1;
    /**
     * Number of pages the edited document held at start; finishAndOpenEditor adds it to
     * currentPage when the where preference is true.
     */
    private int existingPageCount = 0;
    /**
     * Highest page index stored for the edited document, 0 for a new one; savePages increments it
     * once per new page, so three new pages after a stored maximum of 7 get indexes 8, 9 and 10.
     */
    private int pageIndexBase = 0;

    private boolean isCardMode;
    private String fromWhere;
    private boolean isNewDoc;
    private int addPageRange;
    /**
     * app and application are given the same MyApplication object in onCreate; both names are used
     * throughout.
     */
    private MyApplication app;
    private MyApplication application;
    private SharedPreferences preferences;
    /**
     * Five-thread pool that runs the save coordinator, the per-page save tasks, card merges and
     * apply-to-all; shut down in onDestroy.
     */
    private ExecutorService executor;
    /**
     * Document folder path ending in a slash, so file names are appended directly, as in docDir +
     * pageId + ".jpg".
     */
    private String docDir;
    private SharedPreferences.Editor prefsEditor;
    private ListSizeAdapter thumbAdapter;
    private String folderName;
    private File pictureDir;
    private PageFragmentAdapter pageAdapter;
    private boolean saveTimestamp;
    private int iconColor;
    /**
     * Dialog shown during apply-to-all; dismissed by handler messages 1 and 4.
     */
    private Dialog applyDialog;
    /**
     * Stored filter choice used for shared images: 0 gives filter 4, 2 gives 3, 3 gives 2 and any
     * other value gives 1.
     */
    int processId;
    private boolean docAddNew;
    private String fromActivity;
    /**
     * Set in onCreate when the free-use count for cards, passports or book scans is used up; while
     * true the done button opens the subscription page instead of saving, and onResume clears it
     * for level 3 users.
     */
    private boolean showUpgradeHint;
    private String cameraMode;
    /**
     * Loading dialog for long tasks; handler messages -1, 3 and 5 and the save path dismiss it.
     */
    private Dialog progressDialog;
    /**
     * Position from the retake_page_index extra, -1 when absent; the retake branch of onCreate
     * reads the page at this position.
     */
    private int retakeIndex = -1;
    /**
     * True when an existing document is edited but the newest entry has no page id, or when the
     * screen came from a retake; back then asks before discarding, and done counts and logs like a
     * new scan.
     */
    private boolean singlePageEdit;
    /**
     * Ids of pages whose photo was retaken; savePages rewrites the stored originals of these pages
     * even though they already exist. Kept in step with the application through getRetakePageList
     * and setRetakePageList.
     */
    private ArrayList<String> retakePages = new ArrayList<>();
    /**
     * add_page_where extra; when non-empty the finished save opens Activity_selectListPhotos
     * instead of Activity_EditPhoto.
     */
    private String addPageWhere;
    private int addPagePosition;
    private boolean whiteTheme;
    /**
     * Fade played when the apply-to-all bar first appears.
     */
    private Animation fadeAnimation;

    /**
     * Deletes every file in the temporary picture folder, choosing external or internal app
     * storage the same way prepareTempDir does; called from handler message -1, after every page
     * task has finished.
     */
    private void clearPictureDir() {
        if(StorageUtils.hasExternalStorage()) {
            pictureDir = new File(getExternalFilesDir("") + "/MyTinyScan_PDF/picture");
        } else {
            pictureDir = new File(getFilesDir() + "/MyTinyScan_PDF/picture");
        }
        if (pictureDir.exists() && pictureDir.isDirectory()) {
            File[] files = pictureDir.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    files[i].delete();
                }
            }
        }
    }


    /**
     * Runs the results of background work on the UI thread. The field is initialised while the
     * activity is constructed on the main thread, so myLooper returns the main looper. Codes: 0
     * start savePages, -1 all pages saved, 1 rebuild the pager after a filter apply-to-all, 2 jump
     * to initialIndex, 3 after a card merge with a Boolean in obj, 4 after a size apply-to-all, 5
     * shared images imported.
     */
    Handler uiHandler = new Handler(Objects.requireNonNull(Looper.myLooper())) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Sent by the done task after saveDocument, so the document row exists before any
                // page row is written; savePages only queues per-page tasks and returns.
                case 0:
                    try {
                        savePages();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Posted by the page task that completes the count; the temporary pictures are
                // removed before the screen is left.
                case -1:
                    if ((progressDialog !=null)||(progressDialog.isShowing())){
                        progressDialog.dismiss();
                    }
                    clearPictureDir();
                    finishAndOpenEditor();
                    break;
                case 1:
                    // Pages stay selectable when the tool panel is hidden. The apply-to-all filter
                    // loop posts this once per page, and each message rebuilds the adapter from
                    // the shared list and keeps the current position.
                    boolean isEditMode = binding.toolsLayout.getVisibility() != View.VISIBLE;
                    pageAdapter = new PageFragmentAdapter(Activity_PageJob.this, isEditDoc,isEditMode);
                    pageAdapter.setPageData(pages, docId, folderId,addPageWhere,addPagePosition);
                    binding.viewPager.setAdapter(pageAdapter);
                    binding.viewPager.setCurrentItem(currentPage,false);
                    binding.thumbIndicator.attach(pageAdapter,binding.viewPager);
                    binding.applyLayout.setVisibility(View.GONE);
                    if ((null != applyDialog)&&(applyDialog.isShowing())){
                        applyDialog.dismiss();
                    }
                    break;
                case 2:
                    binding.viewPager.setCurrentItem(initialIndex,false);
                    break;
                case 3:
                    // obj true means mergeCardPages removed back halves, so positions changed and
                    // the adapter must be rebuilt; pages are not selectable while the filter tool
                    // is open.
                    if ((boolean) msg.obj) {
                        editMode = 1;
                        if (currentTool == 1){
                            pageAdapter = new PageFragmentAdapter(Activity_PageJob.this, false,false);
                        }else {
                            pageAdapter = new PageFragmentAdapter(Activity_PageJob.this, false,true);
                        }
                        pageAdapter.setPageData(pages, docId, folderId,addPageWhere,addPagePosition);
                        binding.viewPager.setAdapter(pageAdapter);
                        binding.viewPager.setCurrentItem(currentPage);
                        binding.thumbIndicator.attach(pageAdapter,binding.viewPager);
                    } else {
                        // No merge: if the crop editing mode is still set, every fragment is
                        // reset, otherwise only the current one is switched back to mode 1.
                        if (editMode == 2) {
                            editMode = 1;
                            pageAdapter.resetFragments();
                        } else {
                            editMode = 1;
                            pageAdapter.setDisplayMode(currentPage,editMode);
                        }
                    }
                    if ((progressDialog !=null)||(progressDialog.isShowing())){
                        progressDialog.dismiss();
                    }
                    break;
                case 4:
                    // End of a size apply-to-all; the pager is not rebuilt because only size
                    // strings changed.
                    binding.applyLayout.setVisibility(View.GONE);
                    if ((null != applyDialog)&&(applyDialog.isShowing())){
                        applyDialog.dismiss();
                    }
                    break;
                case 5:
                    // The import runs on a plain thread, so the activity may already be closing;
                    // the dialog is dismissed only while the window is alive, then the pager is
                    // built from the imported list.
                    if (!isDestroyed()&&!isFinishing()&&(null != progressDialog)&&(progressDialog.isShowing())){
                        progressDialog.dismiss();
                    }
                    setupPager();
                    break;
            }
        }
    };
    /**
     * Pages finished in the current save, reset by savePages and compared with pages.size() by
     * countSaved.
     */
    private int savedCount = 0;

    /**
     * Called once per page, either when savePages skips an unchanged page on the UI thread or when
     * a page task finishes on the executor; synchronized so concurrent increments are not lost.
     * With three pages the third call returns true, and only that caller finishes the save.
     */
    private synchronized boolean countSaved() {
        savedCount++;
        return savedCount >= pages.size();
    }

    /**
     * Removes the entry at position and rebuilds the pager, because the adapter's fragments are
     * tied to positions. An entry without a page id exists only in memory and is simply dropped; a
     * saved page also loses its image and companion files, its database row and, for document type
     * 1, its PDF page. The pager then stays on the same index when a later page slid into it,
     * otherwise it moves to the new last page: with five pages, deleting index 4 shows index 3 and
     * deleting index 1 shows index 1.
     */
    private void deletePage(int position) {
        MediaItem page = pages.get(position);
        String pageId = page.getPageId();
        // Cached bitmaps are keyed by image path, and by the path plus _mergeOrg for the merged
        // card images that mergeCardPages caches.
        application.removeFromMemoryCache(page.getImagePath());
        application.removeFromMemoryCache(page.getImagePath() + "_mergeOrg");
        if (TextUtils.isEmpty(pageId)) {
            pages.remove(position);
            pageAdapter = new PageFragmentAdapter(this, isEditDoc,true);
            pageAdapter.setPageData(pages, docId, folderId,addPageWhere,addPagePosition);
            binding.viewPager.setAdapter(pageAdapter);
            binding.thumbIndicator.attach(pageAdapter,binding.viewPager);
            // Last page gone: the shared selection, picture list and retake list are cleared and
            // the screen closes without saving.
            if (pages.size() < 1) {
                application.clearCheckeditems();
                app.clearPicturepath();
                application.clearRetakePageList();
                finish();
            } else {
                MediaItem scrollToPage;
                if (position < pages.size()-1) {
                    binding.viewPager.setCurrentItem(position,false);
                    scrollToPage = pages.get(position);
                }else {
                    binding.viewPager.setCurrentItem(pages.size() -1,false);
                    scrollToPage = pages.get(pages.size() - 1);
                }

                // The size list follows the newly shown page's type, pageSizes for 0 and cardSizes
                // otherwise; indexOf yields -1 when the page's size string is not in that list.
                int pageSizeType = scrollToPage.getPageType();
                int size;
                if (pageSizeType == 0) {
                    size = pageSizes.indexOf(scrollToPage.getPageSize());
                    thumbAdapter.setData(pageSizes, pageSizeType);
                }else {
                    size = cardSizes.indexOf(scrollToPage.getPageSize());
                    thumbAdapter.setData(cardSizes, pageSizeType);
                }
                thumbAdapter.setSelectedIndex(size);
                thumbAdapter.notifyDataSetChanged();

            }
        }else {
            // A saved page owns pageId.jpg in docDir plus hidden companions whose names add a
            // prefix to it; each one is deleted if present.
            String imageName = pageId + ".jpg";
            String path = docDir + imageName;
            File file = new File(path);
            File originalFile = new File(docDir + ".original_" + imageName);
            if (originalFile.exists()) {
                originalFile.delete();
            }
            File passportOriginalFile = new File(docDir + ".passportoriginal_" + imageName);
            if (passportOriginalFile.exists()) {
                passportOriginalFile.delete();
            }
            File idcard1originalFile = new File(docDir + ".idcard1original_" + imageName);
            if (idcard1originalFile.exists()) {
                idcard1originalFile.delete();
            }
            File idcard2originalFile = new File(docDir + ".idcard2original_" + imageName);
            if (idcard2originalFile.exists()) {
                idcard2originalFile.delete();
            }
            File ocrfile = new File(docDir + ".ocr_" + imageName);
            if (ocrfile.exists()) {
                ocrfile.delete();
            }

            // Companion files whose names replace the .jpg ending of the page path.
            File signantifile = new File(path.replace(".jpg", "signanti.beesoft"));
            if (signantifile.exists()) {
                signantifile.delete();
            }
            File txtFile = new File(path.replace(".jpg", ".txt"));
            if (txtFile.exists()) {
                txtFile.delete();
            }

            file.delete();

            // Flags the application for a refresh and removes the PDFs in the folder named by the
            // folder_path preference.
            application.setUpdate(true);

            deleteOldPdfs();

            // The row is deleted and the document row marked for sync before the list entry is
            // removed.
            dataManager.deletePageById(pageId);

            markPagesUpdated();

            pages.remove(position);
            pageAdapter = new PageFragmentAdapter(this, isEditDoc,true);
            pageAdapter.setPageData(pages, docId, folderId,addPageWhere,addPagePosition);
            binding.viewPager.setAdapter(pageAdapter);
            binding.thumbIndicator.attach(pageAdapter,binding.viewPager);
            // Deleting the last saved page marks the whole document deleted, with delete_time 2
            // from deleteDocument(true), and closes the screen.
            if (pages.size() < 1) {
                deleteDocument(true);
                finish();
            } else {
                // The position is the list index before removal; removePdfPage turns it into the
                // 1-based PDF page.
                if (docType == 1) {
                    removePdfPage(docId, position);
                }
                // Removing the first page also drops the bitmap cached under the folder_path
                // preference.
                if (position == 0) {
                    if (application.getBitmapFromMemCache(preferences.getString("folder_path","")) != null){
                        application.getmMemoryCache().remove(preferences.getString("folder_path",""));
                    }
                }

                MediaItem scrollToPage;

                if (position < pages.size()-1) {
                    binding.viewPager.setCurrentItem(position,false);
                    scrollToPage = pages.get(position);
                }else {
                    binding.viewPager.setCurrentItem(pages.size() -1,false);
                    scrollToPage = pages.get(pages.size() - 1);
                }
                int pageSizeType = scrollToPage.getPageType();
                int size;
                if (pageSizeType == 0) {
                    size = pageSizes.indexOf(scrollToPage.getPageSize());
                    thumbAdapter.setData(pageSizes, pageSizeType);
                }else {
                    size = cardSizes.indexOf(scrollToPage.getPageSize());
                    thumbAdapter.setData(cardSizes, pageSizeType);
                }
                thumbAdapter.setSelectedIndex(size);
                thumbAdapter.notifyDataSetChanged();

            }
        }
    }

    /**
     * Inserts a new document row for docId with create and update times in seconds and syncstate
     * 1; updateMax carries the isCloudStorageFull result through to insertDoc.
     */
    private void createDocument(String docId, String docName, boolean updateMax) {
        DocSetting doc = new DocSetting();
        doc.setDoc_name(docName);
        doc.setDoc_type(0);
        doc.setWatermark("");
        doc.setTag("");
        doc.setDelete_time(0);
        doc.setUpdate_time(System.currentTimeMillis()/1000);
        doc.setCreate_time(System.currentTimeMillis()/1000);
        doc.setDelete_time(0);
        doc.setFolderid(folderId);
        doc.setUid(userId);
        doc.set_id(docId);
        doc.setSyncstate(1);

        dataManager.insertDoc(doc,true,updateMax);

    }

    /**
     * Inserts the database row for a page written for the first time. Image sizes come from
     * header-only decodes: the result image in docDir first, then the kept original for the page
     * type, whose width and height are swapped when its EXIF orientation is 90 or 270. The corner
     * points are converted with ImageUtils.convertPoints against those sizes and then re-ordered
     * for the rotation. Any exception ends the method with no row inserted.
     */
    private void savePage(MediaItem info, int i, String pageId, String pageName, long pageFileSize, String docId,boolean saveTimestamp) {
        String path = docDir + pageName;
        try {
            BitmapFactory.Options justDecodeBoundsOptions = new BitmapFactory.Options();
            // inJustDecodeBounds fills only outWidth and outHeight, loading no pixels. The same
            // options object is reused below, so each later decode overwrites these sizes.
            justDecodeBoundsOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, justDecodeBoundsOptions);
            int pageType = info.getPageType();
            int filterType = info.getFilterType();
            int blurSize = info.getBlurSize();
            int imageWidth = justDecodeBoundsOptions.outWidth;
            int imageHeight = justDecodeBoundsOptions.outHeight;
            String imageName = pageName;
            File f = null;

            Page page = new Page();
            page.setUid(userId);
            page.set_id(pageId);
            page.setDoc_id(docId);
            page.setPage_name(imageName);
            page.setPageName(imageName);

            // i is the index savePages took from pageIndexBase.
            page.setIndex(i);


            // A two-sided card keeps the back rotation separately, in rotate_angle_cover.
            if (pageType == 11){
                page.setRotate_angle(info.getRotateAngle());
                page.setRotate_angle_cover(info.getBackRotateAngle());
            }else {
                page.setRotate_angle(info.getRotateAngle());
            }
            page.setCreate_time(System.currentTimeMillis() / 1000l);
            page.setDelete_time(0l);

            page.setUpdate_time(System.currentTimeMillis() / 1000l);

            page.setFilter_type(filterType);
            page.setExposure(0);

            page.setBlur_size(blurSize);
            // A page with no size string gets the default row from pageSizes.
            String pageSizeStr = info.getPageSize();
            if (TextUtils.isEmpty(pageSizeStr)){
                pageSizeStr = pageSizes.get(pageSizeIndex);
            }
            page.setPage_size(pageSizeStr);
            page.setOcr_txt("");
            // Corners as eight ints, x then y for corners a, b, c and d.
            int[] point = info.getPoints();
            int[] cover = null;
            // width and height describe the front original, outerWidth and outerHeight the back
            // original; all start at the result image's size and change only when an original file
            // is found.
            int outerWidth = imageWidth;
            int outerHeight = imageHeight;
            int width = imageWidth;
            int height = imageHeight;

            List<SyncImageState> imageStateList = new ArrayList<>();
            // Two-sided card: back corners, two extra resource entries for the front and back
            // originals, the size of the .original_ copy, and the sizes of .idcard1original_ for
            // the front and .idcard2original_ for the back.
            if (pageType == 11){
                cover = info.getBackPoints();
                SyncImageState front = new SyncImageState();
                front.setState(1);
                front.setName(page.get_id()+"_frontorigin.jpg");
                imageStateList.add(front);
                SyncImageState back = new SyncImageState();
                back.setState(1);
                back.setName(page.get_id()+"_backorigin.jpg");
                imageStateList.add(back);

                f = new File(docDir + ".original_" + imageName);
                if (f.exists()) {
                    pageFileSize += f.length();
                }
                String path1 = docDir + ".idcard1original_" + imageName;
                File f1 = new File(path1);
                if (f1.exists()) {
                    BitmapFactory.decodeFile(path1, justDecodeBoundsOptions);
                    // An orientation of 90 or 270 leaves 90 mod 180, so the stored width and
                    // height are swapped: a 3000 x 4000 file tagged 90 gives width 4000 and height
                    // 3000.
                    if ((ImageUtils.getExifOrientation(path1) % 180) > 0) {
                        width = justDecodeBoundsOptions.outHeight;
                        height = justDecodeBoundsOptions.outWidth;
                    } else {
                        width = justDecodeBoundsOptions.outWidth;
                        height = justDecodeBoundsOptions.outHeight;
                    }
                }
                String path2 = docDir + ".idcard2original_" + imageName;
                File f2 = new File(path2);
                if (f2.exists()) {
                    BitmapFactory.decodeFile(path2, justDecodeBoundsOptions);
                    if ((ImageUtils.getExifOrientation(path2) % 180) > 0) {
                        outerWidth = justDecodeBoundsOptions.outHeight;
                        outerHeight = justDecodeBoundsOptions.outWidth;
                    } else {
                        outerWidth = justDecodeBoundsOptions.outWidth;
                        outerHeight = justDecodeBoundsOptions.outHeight;
                    }
                }
            }else {
                // Single-sided cards (type 10) keep their original as .idcard1original_, passports
                // (type 12) as .passportoriginal_, and other pages as .original_; the file size
                // counts both the result and that original.
                if (pageType == 10){
                    f = new File(docDir + ".idcard1original_" + imageName);
                    if (f.exists()) {
                        pageFileSize += f.length();
                        BitmapFactory.decodeFile(f.getPath(), justDecodeBoundsOptions);
                        if ((ImageUtils.getExifOrientation(f.getPath()) % 180) > 0) {
                            width = justDecodeBoundsOptions.outHeight;
                            height = justDecodeBoundsOptions.outWidth;
                        } else {
                            width = justDecodeBoundsOptions.outWidth;
                            height = justDecodeBoundsOptions.outHeight;
                        }
                    }
                }else if (pageType == 12){
                    f = new File(docDir + ".passportoriginal_" + imageName);
                    if (f.exists()) {
                        pageFileSize += f.length();
                        BitmapFactory.decodeFile(f.getPath(), justDecodeBoundsOptions);
                        if ((ImageUtils.getExifOrientation(f.getPath()) % 180) > 0) {
                            width = justDecodeBoundsOptions.outHeight;
                            height = justDecodeBoundsOptions.outWidth;
                        } else {
                            width = justDecodeBoundsOptions.outWidth;
                            height = justDecodeBoundsOptions.outHeight;
                        }
                    }
                }else {
                    f = new File(docDir + ".original_" + imageName);
                    if (f.exists()) {
                        pageFileSize += f.length();
                        BitmapFactory.decodeFile(f.getPath(), justDecodeBoundsOptions);
                        if ((ImageUtils.getExifOrientation(f.getPath()) % 180) > 0) {
                            width = justDecodeBoundsOptions.outHeight;
                            height = justDecodeBoundsOptions.outWidth;
                        } else {
                            width = justDecodeBoundsOptions.outWidth;
                            height = justDecodeBoundsOptions.outHeight;
                        }
                    }
                }
            }

            // file_size is in kilobytes: 153600 bytes gives 150.0 before rounding.
            page.setFile_size(AppUtils.roundTo2(pageFileSize / 1024.0d));

            // One upload time in seconds is shared by the origin, result and thumb entries, all
            // with state 1.
            String time = System.currentTimeMillis()/1000 + "";

            SyncImageState origin = new SyncImageState();
            origin.setState(1);
            origin.setName(page.get_id() + "_origin.jpg");
            origin.setUpload_time(Long.parseLong(time));
            imageStateList.add(origin);


            SyncImageState result = new SyncImageState();
            result.setState(1);
            result.setName(page.get_id() + "_result.jpg");
            result.setUpload_time(Long.parseLong(time));
            imageStateList.add(result);


            SyncImageState thumb = new SyncImageState();
            thumb.setState(1);
            thumb.setName(page.get_id() + "_thumb.jpg");
            thumb.setUpload_time(Long.parseLong(time));
            imageStateList.add(thumb);

            // The entries are stored as JSON in page_resources; updatePageRecord later parses this
            // list and matches entries by name.
            page.setPage_resources(AppUtils.toJson(imageStateList));

            // Each corner becomes a list of two ints, or four for a card with back points: front
            // x, front y, back x, back y.
            List<Integer> pointa = new ArrayList<>();
            pointa.add(point[0]);
            pointa.add(point[1]);
            List<Integer> pointb = new ArrayList<>();
            pointb.add(point[2]);
            pointb.add(point[3]);
            List<Integer> pointc = new ArrayList<>();
            pointc.add(point[4]);
            pointc.add(point[5]);
            List<Integer> pointd = new ArrayList<>();
            pointd.add(point[6]);
            pointd.add(point[7]);
            if (cover != null) {
                pointa.add(cover[0]);
                pointa.add(cover[1]);
                pointb.add(cover[2]);
                pointb.add(cover[3]);
                pointc.add(cover[4]);
                pointc.add(cover[5]);
                pointd.add(cover[6]);
                pointd.add(cover[7]);
            }

            // convertPoints receives the front and back sizes and both rotation angles; the front
            // coordinates are read from the first two slots of each result and the back ones from
            // the next two.
            List<Integer> rotatePa = ImageUtils.convertPoints(width,height, outerWidth,outerHeight, pointa, page.getRotate_angle(),page.getRotate_angle_cover());
            List<Integer> rotatePb = ImageUtils.convertPoints(width,height, outerWidth,outerHeight, pointb, page.getRotate_angle(),page.getRotate_angle_cover());
            List<Integer> rotatePc = ImageUtils.convertPoints(width,height, outerWidth,outerHeight, pointc, page.getRotate_angle(),page.getRotate_angle_cover());
            List<Integer> rotatePd = ImageUtils.convertPoints(width,height, outerWidth,outerHeight, pointd, page.getRotate_angle(),page.getRotate_angle_cover());
            List<Integer> newpointa = new ArrayList<>();
            List<Integer> newpointb = new ArrayList<>();
            List<Integer> newpointc = new ArrayList<>();
            List<Integer> newpointd = new ArrayList<>();
            // The four front corners are flattened to eight ints, a to d, so rotating the list
            // moves whole corners.
            List<Integer> orirotatePa = new ArrayList<>();
            orirotatePa.addAll(rotatePa.subList(0, 2));
            orirotatePa.addAll(rotatePb.subList(0, 2));
            orirotatePa.addAll(rotatePc.subList(0, 2));
            orirotatePa.addAll(rotatePd.subList(0, 2));
            // Negative angles are first made positive: -90 gives (-90 + 360) / 90 * 2 = 6.
            if (page.getRotate_angle() < 0) {
                int offset = (page.getRotate_angle() % 360 + 360) / 90 * 2;
                Collections.rotate(orirotatePa, offset);
            } else {
                // Two list slots per 90 degrees: an angle of 90 turns [ax, ay, bx, by, cx, cy, dx,
                // dy] into [dx, dy, ax, ay, bx, by, cx, cy], so the stored corner a is the old d.
                int offset = page.getRotate_angle() / 90 * 2;     //旋转偏移量
                Collections.rotate(orirotatePa, offset);
            }
            newpointa.addAll(orirotatePa.subList(0, 2));
            newpointb.addAll(orirotatePa.subList(2, 4));
            newpointc.addAll(orirotatePa.subList(4, 6));
            newpointd.addAll(orirotatePa.subList(6, 8));

            // Back corners are re-ordered the same way with the back angle and appended after the
            // front pair of each corner.
            if (cover != null) {
                List<Integer> oricoverRotatePa = new ArrayList<>();
                oricoverRotatePa.addAll(rotatePa.subList(2, 4));
                oricoverRotatePa.addAll(rotatePb.subList(2, 4));
                oricoverRotatePa.addAll(rotatePc.subList(2, 4));
                oricoverRotatePa.addAll(rotatePd.subList(2, 4));
                if (page.getRotate_angle_cover() < 0) {
                    int coveroffset = (page.getRotate_angle_cover() % 360 + 360) / 90 * 2;
                    Collections.rotate(oricoverRotatePa, coveroffset);
                } else {
                    int coveroffset = page.getRotate_angle_cover() / 90 * 2;     //旋转偏移量
                    Collections.rotate(oricoverRotatePa, coveroffset);

                }

                newpointa.addAll(oricoverRotatePa.subList(0, 2));
                newpointb.addAll(oricoverRotatePa.subList(2, 4));
                newpointc.addAll(oricoverRotatePa.subList(4, 6));
                newpointd.addAll(oricoverRotatePa.subList(6, 8));
            }

            page.setPoint_a(newpointa);
            page.setPoint_b(newpointb);
            page.setPoint_c(newpointc);
            page.setPoint_d(newpointd);

            page.setPage_type(pageType);
            page.setSyncstate(1);
            // saveTimestamp is the isCloudStorageFull result taken by the done task.
            dataManager.insertPage(page,true,saveTimestamp);

        } catch (Exception e) {

        }
    }


    /**
     * When one half of a split two-sided card is deleted, the remaining half becomes a
     * single-sided card (type 10) so it is no longer expected to pair: deleting a back half (side
     * 1) changes the entry before it, deleting a front half the entry after it. Out-of-range
     * positions are ignored and any exception is swallowed.
     */
    @Override
    public void onItemDelete(int position) {
        try {
            if (position < pages.size()) {
                MediaItem pageInfo = pages.get(position);
                if (pageInfo.getPageType() == 11) {
                    if (pageInfo.getSide() == 1) {
                        if (position - 1 >= 0) {
                            pages.get(position - 1).setPageType(10);
                        }
                    }else {
                        if (position + 1 < pages.size()) {
                            pages.get(position + 1).setPageType(10);
                        }
                    }

                }
                deletePage(position);
            }
        }catch (Exception e){

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                // Editing an existing document without new pages closes directly; otherwise the
                // unsaved scans would be lost, so a confirmation dialog runs the same clean-up
                // before going back.
                if (isEditDoc && !singlePageEdit) {
                    application.clearCheckeditems();
                    app.clearPicturepath();
                    application.clearRetakePageList();
                    finish();
                }else {
                    AccountDialogs.logEvent(AnalyticsEvent.edit_photo_return.name(),context);
                    new AlertBuilder(context)
                            .setTitle(R.string.discard)
                            .setMessage(R.string.discardall)
                            .setNegativeButton( R.string.cancel,null)
                            .setPositiveButton(R.string.discard_more, 1, new DialogClickListener() {
                                @Override
                                public void onClick(Dialog dialog) {
                                    application.clearCheckeditems();
                                    app.clearPicturepath();
                                    application.clearRetakePageList();
                                    onBackPressed();
                                }
                            }).show();
                }
                break;
            case R.id.done_btn:
                Log.e("save>>>>", (pages == null ? 0 : pages.size()) + " ");
                // Nothing to save: close.
                if (pages == null || pages.size() <= 0) {
                    finish();
                    return;
                }
                // While the free-use limit is reached, the subscription page opens and nothing is
                // saved; book mode, card mode or passport mode chooses its arguments.
                if (showUpgradeHint) {
                    if (cameraMode != null && cameraMode.equals("book")){
                        AppUtils.openSubscribeOrPage(this, settings,15, true, 0, Activity_NormalCloudIAP.bookSource);
                    }else {
                        AppUtils.openSubscribeOrPage(this, settings,isCardMode? 13:14, true, 0, isCardMode? Activity_NormalCloudIAP.idCardSource:Activity_NormalCloudIAP.passportSource);
                    }
                    return;
                }
                // A page whose size string differs from its original size counts as a size edit
                // for analytics.
                boolean edit = false;
                for (MediaItem page : pages) {
                    if (page.getOriginalPageSize() != null && !page.getOriginalPageSize().equals(page.getPageSize())) {
                        edit = true;
                        break;
                    }
                }
                if (edit) {
                    if (isEditDoc && !singlePageEdit) {
                        AccountDialogs.logEvent(AnalyticsEvent.doc_size_finish.name(),context);
                    }else {
                        AccountDialogs.logEvent(AnalyticsEvent.photo_size_finish.name(),context);
                    }
                }

                // Only for new scans: records camera settings and the last page's kind and filter,
                // with filter codes 1 to 4 named photo, grayscale, bw and color.
                if (!isEditDoc || singlePageEdit) {
                    if (settings.getIsCameraAuto()||settings.getChangeAutoCrop()){
                        String docType = "";
                        String filtertype = "bw";
                        MediaItem page = pages.get(pages.size() - 1);
                        int type = page.getPageType();
                        int filterType = page.getFilterType();

                        if (type == 11 || type == 10) {
                            docType = "idcard";
                        } else if (type == 12) {
                            docType = "passport";
                        } else {
                            docType = "document";
                        }
                        switch (filterType) {
                            case 1:
                                filtertype = "photo";
                                break;
                            case 2:
                                filtertype = "grayscale";
                                break;
                            case 3:
                                filtertype = "bw";
                                break;
                            case 4:
                                filtertype = "color";
                                break;
                        }
                        HashMap<String, String> maps = new HashMap<String, String>();
                        String light = settings.getIsFlashOn() ? "on" : "off";
                        maps.put("light", light);
                        String recognition = settings.getIsCameraAuto() ? "auto" : "manual";
                        maps.put("recognition", recognition);
                        String detection = settings.getChangeAutoCrop() ? "open" : "close";
                        maps.put("autodection", detection);
                        String grid = !settings.getShowCamLine() ? "close" : "open";
                        maps.put("grid", grid);
                        String user =
                                application.getAdvOrChargeOrNormal() == 3 ? "premium" : "free";
                        maps.put("user", user);
                        maps.put("photo", docType);
                        maps.put("filter", filtertype);
                        if (manualEdge) {
                            AccountDialogs.logEventWithParams(AnalyticsEvent.edge_manual.name(),maps,context);
                        } else {
                            AccountDialogs.logEventWithParams(AnalyticsEvent.edge_auto.name(),maps,context);
                        }
                    }
                }


                // Usage counters for users below level 3: card and passport scans count only in
                // limit mode 1, book scans only in book camera mode. onCreate compares these
                // counters with 5 to decide on the upgrade hint.
                if (!isEditDoc || singlePageEdit) {
                    if (!isEditDoc) {
                        AccountDialogs.logEvent(AnalyticsEvent.edit_photo_ensure.name(),context);
                    }
                    if (pages.size() > 0) {
                        MediaItem page = pages.get(pages.size() - 1);
                        int type = page.getPageType();
                        if (type == 11 || type == 10) {
                            if (!isEditDoc) {
                                AccountDialogs.logEvent(AnalyticsEvent.scan_idcard.name(),context);
                            }
                            if (settings.getLimitMode() == 1) {
                                if (app.getAdvOrChargeOrNormal() != 3) {
                                    settings.setIdTimes(settings.getIdTimes() + 1);
                                }

                            }

                        } else if (type == 12) {
                            if (!isEditDoc) {
                                AccountDialogs.logEvent(AnalyticsEvent.scan_passport.name(),context);
                            }
                            if (settings.getLimitMode() == 1) {
                                if (app.getAdvOrChargeOrNormal() != 3) {
                                    settings.setPassTimes(settings.getPassTimes() + 1);
                                }

                            }
                        } else {
                            if (!isEditDoc) {
                                AccountDialogs.logEvent(AnalyticsEvent.scan_document.name(),context);
                            }
                            if (cameraMode != null && cameraMode.equals("book")) {
                                if (app.getAdvOrChargeOrNormal() != 3) {
                                    settings.setBookTimes(settings.getBookTimes() + 1);
                                }

                            }
                        }
                    }
                }
                // Kept in a field so the save path and handler message -1 can dismiss it.
                progressDialog = new LoadingDialogBuilder(this, 1)
                        .setMessageRes(R.string.processing).create();

                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Runs off the UI thread because the storage check and the document row
                        // write both use the database.
                        saveTimestamp = dataManager.isCloudStorageFull();
                        // With the crop tool still open the card halves are split; they are merged
                        // here because savePages reads a card's back half from the front entry's
                        // back fields. The front is marked changed when it is new or either half
                        // changed, and removing the back moves currentPage down when it was at or
                        // after the back: pages [front, back, other] viewed at 2 end at 1.
                        if (currentTool == 0) {
                            for (int i = 0; i < pages.size(); i++) {
                                MediaItem page = pages.get(i);
                                if (page.getPageType() == 11) {
                                    if (page.getSide() == 0) {
                                        if (pages.size() > i + 1) {
                                            MediaItem page2 = pages.get(i + 1);
                                            if (page2.getSide() == 1) {
                                                if ((!TextUtils.isEmpty(page.getPageId()) && (page.isChanged() || page2.isChanged())) || TextUtils.isEmpty(page.getPageId())) {
                                                    page.setChanged(true);
                                                }

                                                page.setBackImagePath(page2.getImagePath());
                                                page.setBackPoints(page2.getPoints());
                                                page.setBackEditPoints(page2.getEditPoints());
                                                page.setBackDetectedPoints(page2.getDetectedPoints());
                                                page.setBackRotateAngle(page2.getRotateAngle());
                                                page.setBackImageWidth(page2.getImageWidth());
                                                pages.remove(i + 1);
                                                if (currentPage >= i + 1) {
                                                    currentPage--;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // The document row is created or updated before message 0 starts the page
                        // writes.
                        saveDocument(saveTimestamp);
                        uiHandler.sendEmptyMessage(0);
                    }
                });
                break;
            case R.id.rotate_right_btn:
                // Rotation is done by the fragment of the current page; the guard skips it when
                // currentPage is past the end of the list.
                if (pages.size() > currentPage) {
                    pageAdapter.getFragment(currentPage).rotatePage(90);
                }


                break;
            case R.id.rotate_left_btn:
                if (pages.size() > currentPage) {
                    pageAdapter.getFragment(currentPage).rotatePage(-90);
                }

                break;
            case R.id.crop_btn:
                // switchTool(0) opens the crop tool, or closes it when it is already open.
                if (isEditDoc) {
                    AccountDialogs.logEvent(AnalyticsEvent.edit_detail_crop.name(),context);
                } else {
                    AccountDialogs.logEvent(AnalyticsEvent.edit_photo_crop.name(),context);
                }
                switchTool(0);
                // Second press: crop editing ends and the halves split on opening are merged off
                // the UI thread; message 3 rebuilds the pager if the list changed.
                if (cropPending) {
                    cropPending = false;
                    progressDialog = new LoadingDialogBuilder(this, 1)
                            .setMessageRes(R.string.processing).create();
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            boolean update = mergeCardPages();
                            Message message = new Message();
                            message.what = 3;
                            message.obj = update;
                            uiHandler.sendMessage(message);
                        }
                    });

                } else {
                    // Opening the crop tool: every merged two-sided card is split into a front
                    // entry (side 0) and a back entry (side 1) sharing the page id, so each side
                    // can be cropped. i++ steps over the inserted back. newPosition grows for each
                    // card split before the current page: [card, other] viewed at 1 becomes
                    // [front, back, other] viewed at 2, and a current card shows its front.
                    cropAll = pages.get(currentPage).isCropAll();
                    if (cropAll) {
                        binding.cropAllIv.setImageResource(R.drawable.icon_crop_detect);
                        binding.cropAllTv.setText(getString(R.string.detect));
                    } else {
                        binding.cropAllIv.setImageResource(R.drawable.icon_crop_all);
                        binding.cropAllTv.setText(getString(R.string._all));
                    }
                    editMode = 2;
                    boolean shouldNotify = false;
                    int newPosition = currentPage;
                    cropPending = true;
                    for (int i = 0; i < pages.size(); i++) {
                        MediaItem pageInfo = pages.get(i);
                        if (pageInfo.getPageType() == 11) {
                            if (pageInfo.getBackImagePath() != null) {
                                //单页切分
                                MediaItem front, back;
                                front = new MediaItem();
                                front.setPageType(11);
                                front.setImagePath(pageInfo.getImagePath());
                                front.setPoints(pageInfo.getPoints());
                                front.setDetectedPoints(pageInfo.getDetectedPoints());
                                front.setEditPoints(pageInfo.getEditPoints());
                                front.setRotateAngle(pageInfo.getRotateAngle());
                                front.setImageWidth(pageInfo.getImageWidth());
                                front.setPageSize(pageInfo.getPageSize());
                                front.setSide(0);
                                front.setPageId(pageInfo.getPageId());
                                front.setFilterType(pageInfo.getFilterType());
                                front.setBlurSize(pageInfo.getBlurSize());
                                front.setChanged(pageInfo.isChanged());

                                back = new MediaItem();
                                back.setPageType(11);
                                back.setImagePath(pageInfo.getBackImagePath());
                                back.setPoints(pageInfo.getBackPoints());
                                back.setEditPoints(pageInfo.getBackEditPoints());
                                back.setDetectedPoints(pageInfo.getBackDetectedPoints());
                                back.setRotateAngle(pageInfo.getBackRotateAngle());
                                back.setImageWidth(pageInfo.getBackImageWidth());
                                back.setPageSize(pageInfo.getPageSize());
                                back.setSide(1);
                                back.setPageId(pageInfo.getPageId());
                                back.setFilterType(pageInfo.getFilterType());
                                back.setBlurSize(pageInfo.getBlurSize());
                                back.setChanged(pageInfo.isChanged());

                                pages.set(i, front);
                                if (pages.size() > i + 1) {
                                    pages.add(i + 1, back);
                                } else {
                                    pages.add(back);
                                }


                                if (i < newPosition) {
                                    newPosition++;
                                }
                                shouldNotify = true;
                                i++;

                            }
                        }
                    }

                    // Without a split only the current fragment switches to crop mode; otherwise a
                    // new non-selectable adapter is built and the pager returns to the shifted
                    // position.
                    if (!shouldNotify) {
                        pageAdapter.setDisplayMode(currentPage,2);
                    } else {
                        pageAdapter = new PageFragmentAdapter(this, isEditDoc,false);
                        pageAdapter.setPageData(pages, docId, folderId,addPageWhere,addPagePosition);
                        pageAdapter.setDisplayMode(currentPage,2);
                        binding.viewPager.setAdapter(pageAdapter);
                        binding.viewPager.setCurrentItem(newPosition,false);
                        binding.thumbIndicator.attach(pageAdapter,binding.viewPager);
                    }

                    // First time with several pages: after 500 ms the pager is nudged as a swipe
                    // hint, and scrollToNextPage records that the tip was shown.
                    if (settings.getSwipeTipState() == 0 && pages.size() > 1) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(500);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            scrollToNextPage();
                                        }
                                    });

                                } catch (Exception e) {

                                }
                            }
                        }).start();

                    }
                }

                break;
            case R.id.crop_all_btn:
                // Switches the current page between a crop to the whole image and the detected
                // corners; the button then shows the other choice.
                if (cropAll) {
                    cropAll = false;
                    binding.cropAllIv.setImageResource(R.drawable.icon_crop_all);
                    binding.cropAllTv.setText(getString(R.string._all));
                } else {
                    cropAll = true;
                    binding.cropAllIv.setImageResource(R.drawable.icon_crop_detect);
                    binding.cropAllTv.setText(getString(R.string.detect));
                }
                pageAdapter.getFragment(currentPage).resetCrop(cropAll);
                break;
            case R.id.filter_btn:
                if (isEditDoc) {
                    AccountDialogs.logEvent(AnalyticsEvent.edit_detail_filter.name(),context);
                } else {
                    AccountDialogs.logEvent(AnalyticsEvent.edit_photo_filter.name(),context);
                }
                // Leaving the crop tool for filters merges the split card halves in the
                // background; editMode is then reset by handler message 3, hence the early return.
                if (currentTool != 1) {
                    cropPending = false;
                    if (currentTool == 0) {
                        switchTool(1);
                        progressDialog = new LoadingDialogBuilder(this, 1)
                                .setMessageRes(R.string.processing).create();

                        executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                boolean update = mergeCardPages();
                                Message message = new Message();
                                message.what = 3;
                                message.obj = update;
                                uiHandler.sendMessage(message);
                            }
                        });

                        return;
                    }
                }
                // Not coming from crop: switchTool(1) opens the filter panel, or closes it if it
                // is already open.
                editMode = 1;
                switchTool(1);
                break;
            case R.id.org_btn:
                // The apply-to-all bar appears only when the filter really changes and there is
                // more than one page.
                filterType = 1;
                MediaItem page = pages.get(currentPage);
                if (page.getFilterType() != filterType) {
                    if (pages.size() > 1) {
                        showBottomBar();
                    }

                }
                page.setFilterType(filterType);
                // Original and gray take no strength: the bar is hidden and 0 is passed.
                binding.blurSeekBar.setVisibility(View.GONE);

                pageAdapter.getFragment(currentPage).setFilter(filterType, 0);
                binding.bwBtn.setSelected(false);
                binding.colorBtn.setSelected(false);
                binding.orgBtn.setSelected(true);
                binding.grayBtn.setSelected(false);
                // The process preference stores the choice in the code the share import decodes
                // through processId: 1 here maps back to filter 1, 2 to 3, 3 to 2 and 0 to 4.
                preferences.edit().putInt("process", 1).commit();

                break;
            case R.id.bw_btn:
                filterType = 3;
                page = pages.get(currentPage);
                if (page.getFilterType() != filterType) {
                    if (pages.size() > 1) {
                        showBottomBar();
                    }
                }
                // Coming from a code of 2 or less, such as original or gray, the strength restarts
                // at 2; switching between black-and-white and color keeps the current strength.
                if (page.getFilterType() <= 2) {
                    blurSize = 2;
                    binding.blurSeekBar.setProgress(2);
                }
                page.setFilterType(filterType);
                binding.blurSeekBar.setVisibility(View.VISIBLE);
                pageAdapter.getFragment(currentPage).setFilter(filterType, blurSize);
                binding.bwBtn.setSelected(true);
                binding.colorBtn.setSelected(false);
                binding.orgBtn.setSelected(false);
                binding.grayBtn.setSelected(false);
                preferences.edit().putInt("process", 2).commit();

                break;
            case R.id.gray_btn:
                filterType = 2;
                page = pages.get(currentPage);
                if (page.getFilterType() != filterType) {
                    if (pages.size() > 1) {
                        showBottomBar();
                    }
                }
                page.setFilterType(filterType);
                binding.blurSeekBar.setVisibility(View.GONE);
                pageAdapter.getFragment(currentPage).setFilter(filterType, 0);
                binding.bwBtn.setSelected(false);
                binding.colorBtn.setSelected(false);
                binding.orgBtn.setSelected(false);
                binding.grayBtn.setSelected(true);
                preferences.edit().putInt("process", 3).commit();
                break;
            case R.id.color_btn:
                filterType = 4;
                page = pages.get(currentPage);
                if (page.getFilterType() != filterType) {
                    if (pages.size() > 1) {
                        showBottomBar();
                    }
                }
                // Same strength rule as black-and-white.
                if (page.getFilterType() <= 2) {
                    blurSize = 2;
                    binding.blurSeekBar.setProgress(2);
                }
                page.setFilterType(filterType);
                binding.blurSeekBar.setVisibility(View.VISIBLE);

                pageAdapter.getFragment(currentPage).setFilter(filterType, blurSize);
                binding.bwBtn.setSelected(false);
                binding.colorBtn.setSelected(true);
                binding.orgBtn.setSelected(false);
                binding.grayBtn.setSelected(false);
                preferences.edit().putInt("process", 0).commit();

                break;

            case R.id.size_btn:
                if (isEditDoc) {
                    AccountDialogs.logEvent(AnalyticsEvent.edit_detail_size.name(),context);
                } else {
                    AccountDialogs.logEvent(AnalyticsEvent.edit_photo_size.name(),context);
                }
                // Logged twice per press: once by whether a document or a photo is edited, once by
                // whether an existing document is edited without new pages.
                if (isEditDoc && !singlePageEdit) {
                    AccountDialogs.logEvent(AnalyticsEvent.doc_size.name(),context);
                }else {
                    AccountDialogs.logEvent(AnalyticsEvent.photo_size.name(),context);
                }
                // Same hand-off as the filter button: leaving the crop tool merges card halves
                // before the size panel shows.
                if (currentTool != 2) {
                    cropPending = false;
                    if (currentTool == 0) {
                        switchTool(2);
                        progressDialog = new LoadingDialogBuilder(this, 1)
                                .setMessageRes(R.string.processing).create();

                        executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                boolean update = mergeCardPages();
                                Message message = new Message();
                                message.what = 3;
                                message.obj = update;
                                uiHandler.sendMessage(message);
                            }
                        });

                        return;
                    }
                }
                editMode = 1;

                switchTool(2);
                break;
            case R.id.apply_btn:
                // No pages: close instead of applying.
                if (pages.size() <= 0) {
                    finish();
                    return;
                }
                LoadingDialogBuilder builder = new LoadingDialogBuilder(this, 0);
                builder.setMessage(getResources().getString(R.string.applying));
                applyDialog = builder.create();
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the executor: the current page's filter and strength, or its
                        // size string, is copied to every page.
                        MediaItem page = pages.get(currentPage);
                        int filter = page.getFilterType();
                        int blur = page.getBlurSize();
                        String pageSize = page.getPageSize();
                        if (currentTool == 1) {
                            AccountDialogs.logEvent(AnalyticsEvent.filter_applytoall.name(),context);
                        } else if (currentTool == 2) {
                            AccountDialogs.logEvent(AnalyticsEvent.size_applytoall.name(),context);
                        }
                        if (currentTool == 1) {
                            // Each page is marked changed so savePages rewrites it, and its
                            // thumbnail and cached bitmaps are dropped so fragments render the new
                            // filter.
                            for (MediaItem p:pages) {
                                p.setFilterType(filter);
                                p.setBlurSize(blur);
                                p.setChanged(true);
                                p.setThumbnail(null);
                                application.removeFromMemoryCache(p.getImagePath());
                                application.removeFromMemoryCache(p.getImagePath() + "_merge");
                                uiHandler.sendEmptyMessage(1);
                            }
                        } else if (currentTool == 2) {
                            // A size string is copied only where it appears in that page's list,
                            // pageSizes for type 0 and cardSizes for other types; every page is
                            // still marked changed.
                            for (MediaItem p:pages) {
                                int pageType  = p.getPageType();
                                if (pageType == 0) {
                                    if (pageSizes.contains(pageSize)) {
                                        p.changePageSize(pageSize);
                                    }
                                } else {
                                    if (cardSizes.contains(pageSize)) {
                                        p.changePageSize(pageSize);
                                    }
                                }
                                p.setChanged(true);
                                uiHandler.sendEmptyMessage(4);
                            }
                        }
                    }
                });
                break;

        }
    }

    /**
     * Undoes the crop tool's split on the executor thread. For each front half (type 11, side 0)
     * followed by a back half (side 1), the back's path, points, angle and width move into the
     * front's back fields, the back entry is removed, and currentPage shifts when it was at or
     * after the back. A merged bitmap is cached under the image path plus _mergeOrg for two-sided
     * and single-sided cards (mode 1) and passports (mode 2). Returns true when the list shrank.
     * Expects every side-0 card entry to have a following entry.
     */
    private boolean mergeCardPages() {
        boolean updated = false;
        for (int i = 0; i < pages.size(); i++) {
            MediaItem page = pages.get(i);
            int type = page.getPageType();
            Bitmap bitmap;
            if (type == 11 && page.getSide() == 0) {
                MediaItem page2 = pages.get(i + 1);
                if (page2.getSide() == 1) {
                    // A changed back makes the merged page changed; the front's own flag is kept
                    // otherwise.
                    if (page2.isChanged()) {
                        page.setChanged(true);
                    }

                    bitmap = ImageUtils.mergeCardBitmap(this, application.getSizeid(), page, page2, 1);
                    application.addBitmapToMemoryCache(this, page.getImagePath() + "_mergeOrg", bitmap);

                    page.setBackImagePath(page2.getImagePath());
                    page.setBackPoints(page2.getPoints());
                    page.setBackEditPoints(page2.getEditPoints());
                    page.setBackDetectedPoints(page2.getDetectedPoints());
                    page.setBackRotateAngle(page2.getRotateAngle());
                    page.setBackImageWidth(page2.getImageWidth());
                    pages.remove(i + 1);
                    if (currentPage >= i + 1) {
                        currentPage--;
                    }
                    updated = true;
                }
            } else if (type == 10) {
                bitmap = ImageUtils.mergeCardBitmap(this, application.getSizeid(), page, null, 1);
                application.addBitmapToMemoryCache(this, page.getImagePath() + "_mergeOrg", bitmap);
            } else if (type == 12) {
                bitmap = ImageUtils.mergeCardBitmap(this, application.getSizeid(), page, null, 2);
                application.addBitmapToMemoryCache(this, page.getImagePath() + "_mergeOrg", bitmap);
            }

        }
        return updated;
    }

    /**
     * Sets up the screen from the intent and shared state. Static fields are reset first because
     * they outlive earlier instances. Extras choose between a new scan and editing a document
     * (doc_id), and mark retake and add-page flows. A shared-image intent builds pages on a worker
     * thread and defers setupPager to handler message 5; otherwise the pages from the application
     * build the pager at once, and an empty list closes the screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = MyApplication.getApplication(this);
        application = app;
        // The theme is set before the layout is inflated so the inflated views use it.
        if (MyApplication.whitetheme){
            whiteTheme = true;
            setTheme(R.style.ScannerWhiteTheme);
            iconColor = context.getResources().getColor(R.color.iconcolorwhite); //界面正方形图标获取颜色
        }else {
            whiteTheme = false;
            setTheme(R.style.ScannerTheme);
            iconColor = context.getResources().getColor(R.color.white); //界面正方形图标获取颜色
        }

        binding = ActivityPageJobBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        AppUtils.init(context);
        // Loads the OpenCV native code before any image processing runs.
        org.opencv.android.OpenCVLoader.initDebug();

        editMode = 1;
        lastSavedIndex = 0;
        currentTool = -1;
        pages = app.getPicturepath();
        executor = Executors.newFixedThreadPool(5);
        docDir = getExternalFilesDir("") + "/MyTinyScan/Doc/";
        dataManager = new ScannerDBHelper(this);

        preferences = getSharedPreferences("TinyScanPro", MODE_PRIVATE);
        prefsEditor = preferences.edit();
        settings = AppPrefs.getInstance(context);
        userId = settings.getUserId();

        String[] pageSizesEn = getResources().getStringArray(R.array.default_pagesize_en);
        String[] cardSizesEn = getResources().getStringArray(R.array.default_cardpagesize);
        pageSizes = Arrays.asList(pageSizesEn);
        cardSizes = Arrays.asList(cardSizesEn);

        pageSizeIndex = preferences.getInt("pagesize", 1);

        Intent i = getIntent();
        docId = i.getStringExtra("doc_id");
        folderId = i.getStringExtra("folder_id");
        initialIndex = i.getIntExtra("photo_index", 0);
        fromWhere = i.getStringExtra("fromwhere");
        isNewDoc = i.getBooleanExtra("isNewDoc", false);
        docAddNew = i.getBooleanExtra("docaddnew", false);
        fromActivity = i.getStringExtra("fromactivity");
        cameraMode = i.getStringExtra("cameramode");

        // Add-page flow: the insert target and position come from extras and the range from
        // settings.
        if (i.hasExtra("add_page_where")) {
            addPageWhere = i.getStringExtra("add_page_where");
            addPagePosition = i.getIntExtra("add_page_position",0);
            addPageRange = settings.getFromPosition();
        }
        // A retake opens the pager on the retaken page.
        if (i.hasExtra("retake_page_index")) {
            initialIndex = i.getIntExtra("retake_page_index", -1);
            retakeIndex = i.getIntExtra("retake_page_index", -1);
        }
        boolean fromRetake = i.getBooleanExtra("retake_page_photo", false);
        // The retaken page's id is recorded once so savePages rewrites its originals.
        if (fromRetake) {
            retakePages = application.getRetakePageList();
            MediaItem retakePage = pages.get(retakeIndex);
            String pageId = retakePage.getPageId();
            if (!retakePages.contains(pageId)) {
                retakePages.add(pageId);
            }
            application.setRetakePageList(retakePages);
        }

        // Editing: the document type, the highest stored page index and the page count are loaded
        // before any save.
        if (!TextUtils.isEmpty(docId)) {
            isEditDoc = true;
            docSetting = dataManager.getDoc(docId);
            docType = docSetting.getDoc_type();
            pageIndexBase = dataManager.getMaxPageIndex(docId);
            existingPageCount = dataManager.getPageCount(docId);
        }

        // Makes sure the temporary picture folder exists without emptying it.
        prepareTempDir(false);
        boolean fromShowImage = false;

        // Shared images only: any other MIME type shows an error and closes.
        if (Intent.ACTION_SEND_MULTIPLE.equals(i.getAction()) && i.getType() != null
                || Intent.ACTION_SEND.equals(i.getAction()) && i.getType() != null) {
            if (!i.getType().startsWith("image/")) {
                new ToastHelper(context,R.string.image_wrong).show();
                finish();
                return;
            }

            // processid 4 defers to the last filter stored under process, with 3 as fallback.
            processId = preferences.getInt("processid", 2);
            if (processId == 4)
                processId = preferences.getInt("process", 3);


            pageSizeIndex = preferences.getInt("pagesize", 1);

            progressDialog = new LoadingDialogBuilder(this,1).setMessageRes(R.string.processing).create();
            final Intent ii = i;
            new Thread(new Runnable() {
                @Override
                public void run() {
                if (ii.getType().startsWith("image/")) {
                    // The where preference is cleared so finishAndOpenEditor does not add
                    // existingPageCount.
                    prefsEditor.putBoolean("where", false);
                    prefsEditor.commit();
                    MediaItem p;

                    List<Uri> pictures = new ArrayList<>();

                    // ACTION_SEND_MULTIPLE carries a list of Uris, ACTION_SEND a single one.
                    if (Intent.ACTION_SEND_MULTIPLE.equals(ii.getAction())) {
                        pictures = ii.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                    } else {
                        pictures.add((Uri) ii.getParcelableExtra(Intent.EXTRA_STREAM));
                    }
                    if (pictures != null) {


                        boolean autodetection = settings.getChangeAutoCrop();

                        ArrayList<MediaItem> cropedPaths = new ArrayList<>();

                        int orientation = 0;
                        // Each non-null Uri yields one MediaItem; when decoding fails or throws,
                        // the item is still appended, possibly without an image path.
                        for (int j = 0; j < pictures.size(); j++) {
                            if (pictures.get(j) != null) {
                                p = new MediaItem();
                                try {
                                    Bitmap bitmap;

                                    {

                                        Uri uri = pictures.get(j);
                                        // The EXIF rotation is read from the Uri before decoding
                                        // so the saved copy can be turned upright.
                                        orientation = AppUtils.getExifRotationUri(context,uri);
                                        InputStream is;

                                        // http and https Uris are read with URL.openStream, any
                                        // other scheme through the content resolver; the stream is
                                        // closed once decoding ends.
                                        if(uri.getScheme().startsWith("http") || uri.getScheme().startsWith("https")) {
                                            URL urL= new URL(uri.toString());
                                            is=urL.openStream();
                                        }else {
                                            is = context.getContentResolver().openInputStream(uri);
                                        }
                                        try {
                                            bitmap = BitmapFactory.decodeStream(is);
                                        } finally {
                                            is.close();
                                        }
                                    }

                                    if (bitmap != null) {
                                        // Pixel budget: large memory class times
                                        // application.maxperm over 8, capped at application.max.
                                        // Under the budget the image is only rotated; otherwise
                                        // both sides scale by sqrt(budget / pixels) so the area
                                        // fits: a budget of 4,000,000 on a 4000 x 3000 image gives
                                        // a scale near 0.577 and about 2309 x 1732.
                                        int imagesize;
                                        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                                        int MEMORY_CLASS = activityManager.getLargeMemoryClass();
                                        imagesize = MEMORY_CLASS * application.maxperm / 8;
                                        if (imagesize > application.max) {
                                            imagesize = application.max;
                                        }
                                        Bitmap newImg;
                                        float bitmapsize = bitmap.getWidth() * bitmap.getHeight();
                                        if (bitmapsize < imagesize) {
                                            Matrix matrix = new Matrix();
                                            matrix.postRotate(orientation); // 旋转bitmap
                                            newImg = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                                        } else {
                                            float scale = (float) Math.sqrt(imagesize / bitmapsize);
                                            Matrix matrix = new Matrix();
                                            matrix.postScale(scale, scale); // 长和宽放大缩小的比例
                                            matrix.postRotate(orientation);
                                            newImg = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                                        }
                                        // Named by the current time down to milliseconds, in the
                                        // temporary picture folder, at JPEG quality 100.
                                        Timestamp time = new Timestamp(System.currentTimeMillis());
                                        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US);
                                        String nowTime = df.format(time);
                                        File isSdcard = pictureDir;
                                        String picName = isSdcard.getPath() + "/" + nowTime + ".jpg";
                                        File image = new File(picName);

                                        try {
                                            OutputStream out = new BufferedOutputStream(new FileOutputStream(image));
                                            newImg.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                            out.flush();
                                            out.close();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // A reduced, processed copy goes to a .temp file because
                                        // corner detection reads from a path; the file is deleted
                                        // once the points are read.
                                        String picTemp = isSdcard.getPath() + "/" + nowTime + ".temp";
                                        File tempFile = new File(picTemp);
                                        OutputStream out = new BufferedOutputStream(new FileOutputStream(tempFile));

                                        Bitmap newTemp = ImageUtils.scaleForDetection(newImg);
                                        int enhancestyle = 4;
                                        Bitmap enhancebitmap = DialogUtils.enhance(context, enhancestyle, newTemp);
                                        DialogUtils.sharpen(context, 4.0F, enhancebitmap);
                                        Bitmap thumb = new ImageProcessor(context, "").process(newTemp);
                                        thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
                                        out.flush();
                                        out.close();

                                        // Detected corners are multiplied by the image width over
                                        // 250, so the detector's coordinates are taken as relative
                                        // to a width of 250; the int array truncates, so width
                                        // 2309 gives 9.236 and 100 becomes 923. The scaled points
                                        // then go with the image size to AppUtils.orderCorners.
                                        int[] point = LibImgFun.ImgFunInt(tempFile.getPath());
                                        float scale = newImg.getWidth() / 250f;
                                        for (int k = 0; k < 8; k++) {
                                            point[k] *= scale;
                                        }
                                        AppUtils.orderCorners(point, newImg.getWidth(), newImg.getHeight());
                                        p.setImagePath(picName);
                                        p.setDetectedPoints(point.clone());
                                        // With auto-detection the detected corners are used;
                                        // otherwise the crop is the whole image, corners clockwise
                                        // from the top left, and the page is marked crop-all.
                                        if (autodetection) {
                                            p.setPoints(point.clone());
                                        } else {
                                            int[] point2 = new int[8];
                                            point2[0] = 0;
                                            point2[1] = 0;
                                            point2[2] = newImg.getWidth();
                                            point2[3] = 0;
                                            point2[4] = newImg.getWidth();
                                            point2[5] = newImg.getHeight();
                                            point2[6] = 0;
                                            point2[7] = newImg.getHeight();
                                            p.setPoints(point2);
                                            p.setCropAll(true);
                                        }
                                        p.setPageType(0);
                                        p.setPageSize(pageSizes.get(pageSizeIndex));
                                        // processId becomes a filter code: 0 gives 4, 2 gives 3, 3
                                        // gives 2, anything else 1.
                                        if (processId == 0) {
                                            p.setFilterType(4);
                                        } else if (processId == 2) {
                                            p.setFilterType(3);
                                        } else if (processId == 3) {
                                            p.setFilterType(2);
                                        } else {
                                            p.setFilterType(1);
                                        }
                                        if (tempFile.exists()) {
                                            tempFile.delete();
                                        }
                                        thumb.recycle();
                                        p.setImageWidth(newImg.getWidth());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                cropedPaths.add(p);
                            }
                        }

                        // The imported list replaces pages and the application's list, and message
                        // 5 builds the pager on the UI thread; a null Uri list still posts 5.
                        pages = cropedPaths;
                        application.setPicturepath(pages);
                        Message message = new Message();
                        message.what = 5;
                        uiHandler.sendMessage(message);

                    }else {
                        Message message = new Message();
                        message.what = 5;
                        uiHandler.sendMessage(message);
                    }

                }
                }
            }).start();
            fromShowImage = true;
        }

        if (MyApplication.whitetheme){
            binding.applyLayout.setBackgroundResource(R.mipmap.apply_bg_white);
        }else {
            binding.applyLayout.setBackgroundResource(R.mipmap.apply_bg_black);
        }

        binding.backIv.setColorFilter(iconColor);
        if(whiteTheme){
            binding.filterMenu.setMenuIcon(R.drawable.icon_filter);
            binding.cropMenu.setMenuIcon(R.drawable.icon_crop);
            binding.sizeMenu.setMenuIcon(R.drawable.icon_size);
        }else {
            binding.filterMenu.setMenuIcon(R.drawable.icon_filter_white);
            binding.cropMenu.setMenuIcon(R.drawable.icon_crop_white);
            binding.sizeMenu.setMenuIcon(R.drawable.icon_size_white);
        }


        // The share path builds the pager later, from message 5.
        if (!fromShowImage) {
            if (pages == null || pages.size() == 0) {
                finish();
                return;
            }
            setupPager();
        }



        manualEdge = false;
        singlePageEdit = false;
        // Mode checks use the last entry, the newest scan.
        if (pages != null && pages.size() > 0) {
            MediaItem page = pages.get(pages.size() - 1);
            // An entry without a page id in an existing document is a newly added page, so this
            // edit is handled like a new scan.
            if (page.getPageId() == null && isEditDoc) {
                singlePageEdit = true;
            }
            int type = page.getPageType();
            if (type == 11 || type == 10 || type == 12) {
                // Free-use limit for card and passport scans of users below level 3. In limit mode
                // 1, cards compare the card counter and passports the passport counter with 5; in
                // any other limit mode the hint always shows.
                if ((!isEditDoc || singlePageEdit) && app.getAdvOrChargeOrNormal() != 3) {
                    if(type == 11 || type == 10){
                        isCardMode = true;
                    }

                    if ((settings.getLimitMode() == 1 && isCardMode) ? (settings.getIdTimes() >= 5) : (settings.getPassTimes() >= 5)) {
                        showUpgradeHint = true;
                        binding.upgradeTip.setVisibility(View.VISIBLE);
                    } else if (settings.getLimitMode() != 1) {
                        showUpgradeHint = true;
                        binding.upgradeTip.setVisibility(View.VISIBLE);
                    }
                }
            } else if (cameraMode != null && cameraMode.equals("book")) {
                // Book scans: a book counter of 5 or more shows the hint.
                if ((!isEditDoc || singlePageEdit) && app.getAdvOrChargeOrNormal() != 3 && settings.getBookTimes() >= 5) {
                    showUpgradeHint = true;
                    binding.upgradeTip.setVisibility(View.VISIBLE);
                }

            }
        }
        if (isEditDoc && !singlePageEdit) {
            AccountDialogs.logEvent(AnalyticsEvent.enter_edge_doc.name(),context);
        } else {
            AccountDialogs.logEvent(AnalyticsEvent.enter_edge_photo.name(),context);
        }
        // Up to three pages on each side of the current one stay created.
        binding.viewPager.setOffscreenPageLimit(3);
       binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
           @Override
           public void onPageSelected(int position) {
               super.onPageSelected(position);
               binding.pageNumTv.setText(((position + 1) + "/" + pages.size()));
               currentPage = position;
               binding.thumbIndicator.setCurrentPosition(currentPage);
               if (pages == null || pages.size() == 0) {
                   return;

               }
               MediaItem page = pages.get(position);	// 当前页面对应的信息
               cropAll = page.isCropAll();
               if (cropAll) {
                   binding.cropAllIv.setImageResource(R.drawable.icon_crop_detect);
                   binding.cropAllTv.setText(getString(R.string.detect));
               } else {
                   binding.cropAllIv.setImageResource(R.drawable.icon_crop_all);
                   binding.cropAllTv.setText(getString(R.string._all));
               }
               if (currentTool == 1) {
                   int blur = page.getBlurSize();
                   int filter = page.getFilterType();
                   updateFilterButtons(filter, blur);
               } else if (currentTool == 2) {
                   String pageSize = page.getPageSize();
                   int pageSizeType = page.getPageType();	// 每个页面存在不同的对应的尺寸类型
                   int size;
                   if (pageSizeType == 0) {
                       size = pageSizes.indexOf(pageSize);
                       thumbAdapter.setData(pageSizes, pageSizeType);
                   }else {
                       size = cardSizes.indexOf(pageSize);
                       thumbAdapter.setData(cardSizes, pageSizeType);
                   }
                   thumbAdapter.setSelectedIndex(size);
                   thumbAdapter.notifyDataSetChanged();

               }

               binding.cropAllIv.setImageResource(cropAll ? R.drawable.icon_crop_detect : R.drawable.icon_crop_all);
           }
       });

       // initialIndex 0 needs no jump; larger values open at the photo or retake index.
       if (initialIndex > 0) {
            binding.viewPager.setCurrentItem(initialIndex,false);
        }
        // The size list starts with the list for the first page's type; switchTool and page
        // changes reload it per page.
        thumbAdapter = new ListSizeAdapter(this);
        if (pageType == 0) {
            thumbAdapter.setData(pageSizes, pageType);		// 对应不同类型需要对应加载不同的缩略图列表
        }else {
            thumbAdapter.setData(cardSizes, pageType);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        binding.sizeRecyclerView.setLayoutManager(layoutManager);
        binding.sizeRecyclerView.setAdapter(thumbAdapter);

        thumbAdapter.setListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // The tap changes the current page's size at once; the previous row is looked up
                // first, and only a different row marks the page changed and offers apply-to-all.
                // A page at row 1 tapped at row 3 is marked changed.
                thumbAdapter.setSelectedIndex(position);
                thumbAdapter.notifyDataSetChanged();
                MediaItem page = pages.get(currentPage);
                int type = page.getPageType();
                String pageSize = page.getPageSize();
                int newPageSize;
                if (type == 0) {
                    newPageSize = pageSizes.indexOf(pageSize);
                    page.changePageSize(pageSizes.get(position));
                }else {
                    newPageSize = cardSizes.indexOf(pageSize);
                    page.changePageSize(cardSizes.get(position));
                }
                if (newPageSize != position) {
                    if (pages.size() > 1) {
                        showBottomBar();
                    }
                    page.setChanged(true);
                }
            }
        });

        binding.blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Progress is stored while dragging; the filter is rendered once, on release, for
                // the current page.
                blurSize = progress;

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (pages.size() > 1) {
                    showBottomBar();
                }
                MediaItem page = pages.get(currentPage);
                pageAdapter.getFragment(currentPage).setFilter(page.getFilterType(), blurSize);
            }
        });

        binding.rotateRightIv.setColorFilter(iconColor);
        binding.rotateLeftIv.setColorFilter(iconColor);
        binding.cropAllIv.setColorFilter(iconColor);
        binding.cropMenu.setOnClickListener(this);
        binding.filterMenu.setOnClickListener(this);
        binding.sizeMenu.setOnClickListener(this);
        binding.cropAllBtn.setOnClickListener(this);
        binding.backIv.setOnClickListener(this);
        binding.rotateLeftIv.setOnClickListener(this);
        binding.rotateRightIv.setOnClickListener(this);
        binding.doneBtn.setOnClickListener(this);
        binding.colorBtn.setOnClickListener(this);
        binding.bwBtn.setOnClickListener(this);
        binding.orgBtn.setOnClickListener(this);
        binding.grayBtn.setOnClickListener(this);
        binding.applyLayout.setOnClickListener(this);

        fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.apply_anim);
        // After the checks above, a retake is always handled as a single-page edit.
        if (fromRetake) {
            singlePageEdit = true;
        }

        if (!isEditDoc) {
            AccountDialogs.logEvent(AnalyticsEvent.enter_edit_photo.name(),context);
        }
    }

    /**
     * Builds a selectable adapter over the shared list with margins between pages, and reads the
     * first page's filter, strength, type and size row as the starting state of the tools. Called
     * from onCreate, or from message 5 after an import.
     */
    private void setupPager() {
        pageAdapter = new PageFragmentAdapter(this, isEditDoc,true);
        pageAdapter.setPageData(pages, docId, folderId,addPageWhere,addPagePosition);
        binding.viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        int offsetPx = getResources().getDimensionPixelSize(R.dimen.page_divider);
        MarginPageTransformer transformer =
                new MarginPageTransformer(offsetPx);
        binding.viewPager.setPageTransformer(transformer);
        binding.viewPager.setAdapter(pageAdapter);
        binding.thumbIndicator.attach(pageAdapter,binding.viewPager);

        if (pages.size() > 0) {
            binding.pageNumTv.setText(("1/" + pages.size()));	// 显示进度
            filterType =  pages.get(0).getFilterType();	// 第一张图片的滤镜效果
            blurSize = pages.get(0).getBlurSize();
            pageType = pages.get(0).getPageType();
            if (pageType == 0) {
                pageSize = pageSizes.indexOf(pages.get(0).getPageSize());
            } else {
                pageSize = cardSizes.indexOf(pages.get(0).getPageSize());
            }

        }
    }

    @Override
    protected void onDestroy() {
        // The where preference is cleared; shutdown lets queued save tasks finish but accepts no
        // new ones.
        super.onDestroy();
        prefsEditor.putBoolean("where", false).commit();
        executor.shutdown();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key: same handling as the back arrow, without the analytics event; returning true
        // consumes the key.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (isEditDoc && !singlePageEdit) {
                    application.clearCheckeditems();
                    app.clearPicturepath();
                    application.clearRetakePageList();
                    finish();
                }else {
                    new AlertBuilder(context)
                            .setTitle(R.string.discard)
                            .setMessage(R.string.discardall)
                            .setNegativeButton( R.string.cancel,null)
                            .setPositiveButton(R.string.discard_more, 1, new DialogClickListener() {
                                @Override
                                public void onClick(Dialog dialog) {
                                    application.clearCheckeditems();
                                    app.clearPicturepath();
                                    application.clearRetakePageList();
                                    onBackPressed();
                                }
                            }).show();

                }

                return true;

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissions == null || permissions.length == 0) {
            return;
        }
        // Results for request code 2 go to the current page's fragment.
        switch (requestCode) {
            case 2:
                pageAdapter.getFragment(currentPage).onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning with an empty page list closes the screen.
        if (pages == null || pages.size() <= 0) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Users at level 3 lose the upgrade hint whenever the screen resumes.
        if (app.getAdvOrChargeOrNormal() == 3) {
            showUpgradeHint = false;
            binding.upgradeTip.setVisibility(View.GONE);
        }

    }

    @Override
    public void onDeletePage(int position) {
        // Routes to onItemDelete, which also fixes up split card halves before deleting.
        onItemDelete(position);
    }

    /** The camera takes the page again; its picture comes back through onRetakePage below. */
    @Override
    public void onRetakePage(int position) {
        Intent intent = new Intent(context, AutoCameraActivity.class);
        intent.putExtra("page_action", "retake_page");
        intent.putExtra("retake_page_index", position);
        intent.putExtra("doc_id", docId);
        intent.putExtra("folder_id", folderId);
        intent.putExtra("page_type", pages.get(position).getPageType());
        startActivity(intent);
    }

    /** Type 2 is a crop to the whole image: the crop-all button then offers detection again. */
    @Override
    public void onCropTypeChanged(int type) {
        cropAll = type == 2;
        binding.cropAllIv.setImageResource(cropAll ? R.drawable.icon_crop_detect : R.drawable.icon_crop_all);
        binding.cropAllTv.setText(getString(cropAll ? R.string.detect : R.string._all));
    }

    @Override
    public void onRetakePage(boolean fromDetail, int position, MediaItem capturePage) {
        // Puts the retaken capture in place of the page at position, keeping its page id and
        // marking it changed, and records the id so savePages rewrites the originals. fromDetail
        // becomes singlePageEdit, which makes back ask before discarding. The application's
        // picture and retake lists are updated to match.
        singlePageEdit = fromDetail;
        retakePages = application.getRetakePageList();
        MediaItem retakePage = pages.get(position);
        String pageId = retakePage.getPageId();
        if (!retakePages.contains(pageId)) {
            retakePages.add(pageId);
        }
        capturePage.setPageId(pageId);
        capturePage.setChanged(true);
        pages.set(position, capturePage);
        application.setPicturepath(pages);
        application.setRetakePageList(retakePages);
    }

    private void saveDocument(boolean saveTimestamp) {
        // Creates or updates the document row on the executor thread before pages are written.
        // Only runs with external storage available; otherwise nothing is written here, while the
        // done task still posts message 0. Exceptions are printed.
        try {
            boolean type = StorageUtils.hasExternalStorage();
            if (type) {
                // The default name is built from the current date and passed through
                // getUniqueDocName for this folder and user; page tasks also store it in the
                // folder_name preference.
                folderName = StorageUtils.getDefaultDocName(context,new Date());
                folderName = dataManager.getUniqueDocName(folderName, folderId, userId);

                new File(docDir).mkdirs();
                if (isEditDoc) {
                    updateDocument(docId, saveTimestamp);
                } else {
                    // A new document gets a fresh ObjectId string, which the page tasks later use
                    // as doc_id.
                    docId = ObjectId.get().toString();
                    createDocument(docId, folderName, saveTimestamp);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void deleteDocument(boolean delete) {
        // Marks the document row deleted and due for sync; delete true writes the fixed value 2 as
        // delete_time instead of the current time in seconds.
        docSetting.setSyncstate(1);
        docSetting.setUpdate_time(System.currentTimeMillis()/1000);
        if (delete){
            docSetting.setDelete_time(2);
        }else {
            docSetting.setDelete_time(System.currentTimeMillis()/1000);
        }

        dataManager.updateDoc(docSetting, true, false);
    }

    private void markPagesUpdated() {
        // Marks the document due for sync with a new update time, without loading the row.
        Map<String, Object> updateDocSetting = new HashMap<String, Object>();
        updateDocSetting.put("syncstate",1);
        updateDocSetting.put("update_time",System.currentTimeMillis()/1000);
        dataManager.updateDocFields(updateDocSetting, docId);
    }

    private void savePages() {
        // Runs on the UI thread from message 0 and queues one task per page that needs writing. A
        // page without an id is new: it gets a fresh id and the next index from pageIndexBase, and
        // its row is inserted. A page with an id is rewritten only when changed and its row
        // updated; an unchanged one is counted at once. The task that completes the count updates
        // the document and posts -1; if a skipped page completes the count instead, the editor
        // opens right here.
        File doc = new File(docDir);
        savedCount = 0;
        for (int i = 0; i < pages.size(); i++) {
            MediaItem page = pages.get(i);
            int type = page.getPageType();
            boolean changed = true;
            boolean needUpdate = true;
            String pageId = page.getPageId();

            // New page: the id comes from AppUtils.newObjectId, and changed false here means no
            // stored page exists yet.
            if (TextUtils.isEmpty(pageId)) {
                pageId = AppUtils.newObjectId();
                changed = false;
            } else {
                needUpdate = page.isChanged();
            }
            // Unchanged stored page: counted without any work.
            if (!needUpdate) {
                boolean allSaved = countSaved();

                if (allSaved) {
                    if ((progressDialog !=null)||(progressDialog.isShowing())){
                        progressDialog.dismiss();
                    }
                    finishAndOpenEditor();
                }
                continue;
            }
            String pageName = pageId + ".jpg";
            File img = new File(doc, pageName);
            // Indexes are taken here on the UI thread, in list order, so the order in which tasks
            // finish does not change them.
            boolean pageExist = changed;
            if (!pageExist) {
                pageIndexBase++;
            }
            // Copies for the task: pIndex, id and exist keep this iteration's values.
            int pIndex = pageIndexBase;
            String id = pageId;
            boolean exist = pageExist;
            this.executor.execute(new Runnable() {

                @Override
                public void run() {
                    Bitmap cropedBitmap = null;
                    // Two-sided card: the merged image of both halves, sized for the page's size
                    // string.
                    if (type == 11) {
                        MediaItem pageFront = new MediaItem();
                        pageFront.setPageType(11);
                        pageFront.setImagePath(page.getImagePath());
                        pageFront.setPoints(page.getPoints());
                        pageFront.setDetectedPoints(page.getDetectedPoints());
                        pageFront.setEditPoints(page.getEditPoints());
                        pageFront.setRotateAngle(page.getRotateAngle());
                        pageFront.setImageWidth(page.getImageWidth());
                        pageFront.setPageSize(page.getPageSize());
                        pageFront.setSide(0);
                        pageFront.setPageId(page.getPageId());
                        pageFront.setFilterType(page.getFilterType());
                        pageFront.setBlurSize(page.getBlurSize());

                        MediaItem pageBack = new MediaItem();
                        pageBack.setPageType(11);
                        pageBack.setImagePath(page.getBackImagePath());
                        pageBack.setPoints(page.getBackPoints());
                        pageBack.setEditPoints(page.getBackEditPoints());
                        pageBack.setDetectedPoints(page.getBackDetectedPoints());
                        pageBack.setRotateAngle(page.getBackRotateAngle());
                        pageBack.setImageWidth(page.getBackImageWidth());
                        pageBack.setPageSize(page.getPageSize());
                        pageBack.setSide(1);
                        pageBack.setPageId(page.getPageId());
                        pageBack.setFilterType(page.getFilterType());
                        pageBack.setBlurSize(page.getBlurSize());

                        cropedBitmap = ImageUtils.mergeCardBitmap(Activity_PageJob.this, AppUtils.getSizeId(Activity_PageJob.this,page.getPageSize()), page, pageBack, 1);
                    } else if (type == 10) {
                        cropedBitmap = ImageUtils.mergeCardBitmap(Activity_PageJob.this, AppUtils.getSizeId(Activity_PageJob.this,page.getPageSize()), page, null, 1);
                    } else if (type == 12) {
                        cropedBitmap = ImageUtils.mergeCardBitmap(Activity_PageJob.this, AppUtils.getSizeId(Activity_PageJob.this,page.getPageSize()), page, null, 2);
                    } else {
                        // Plain page: the source image is cropped to its corners unless it is
                        // crop-all, with the whole image as the corners when none exist, then
                        // rotated by the page angle.
                        cropedBitmap = ImageUtils.loadBitmap(context,page.getImagePath());

                        Log.e("save page test",cropedBitmap+"   "+page.getImagePath());
                        int[] point = page.getPoints();
                        if (point == null) {
                            int[] defaultPoint = new int[]{0, 0, cropedBitmap.getWidth(), 0,
                                    cropedBitmap.getWidth(), cropedBitmap.getHeight(), 0, cropedBitmap.getHeight()};
                            point = defaultPoint;
                            page.setPoints(defaultPoint);
                        }
                        if (!page.isCropAll()){
                            cropedBitmap = AppUtils.perspectiveCorrect(cropedBitmap, point);
                        }
                        int rotation = page.getRotateAngle();
                        if (rotation != 0) {
                            Matrix m = new Matrix();
                            m.postRotate(rotation); // 旋转bitmap
                            cropedBitmap = Bitmap.createBitmap(cropedBitmap, 0, 0, cropedBitmap.getWidth(), cropedBitmap.getHeight(), m, true);

                        }


                    }
                    // Codes below 0 mean no filter; the others go through applyBlur, which returns
                    // the bitmap unchanged for 1.
                    if (page.getFilterType() > -1) {
                        cropedBitmap = applyBlur(cropedBitmap, page.getFilterType(),
                                page.getBlurSize());
                    }

                    try {
                        // The result is written as pageId.jpg at quality 85, and the folder
                        // preferences name the document folder that deletePage and deleteOldPdfs
                        // read later.
                        OutputStream out = new BufferedOutputStream(
                                new FileOutputStream(img));
                        cropedBitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
                        out.flush();
                        out.close();
                        prefsEditor.putString("folder_root_path", application.getSavePath());
                        prefsEditor.putString("folder_name", folderName);
                        prefsEditor.putString("folder_path", doc.getPath());
                        prefsEditor.commit();
                        application.setUpdate(true);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    BitmapFactory.Options justDecodeBoundsOptions = new BitmapFactory.Options();
                    justDecodeBoundsOptions.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(img.getPath(), justDecodeBoundsOptions);
                    // The row's file size starts from the result file; savePage and
                    // updatePageRecord add the kept original.
                    long pageFileSize = img.length();
                    if ((type == 11||type == 10||type == 12)) {
                        // A two-sided card's merged result is also copied to .original_, the file
                        // the record code adds to its size.
                        if (type == 11) {
                            String frontImageName = ".original_" + pageName;
                            String all = doc.getPath() + "/" + frontImageName;
                            File frontFile = new File(all);
                            try {
                                OutputStream out = new BufferedOutputStream(
                                        new FileOutputStream(frontFile));
                                cropedBitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
                                out.flush();
                                out.close();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Originals of the source images are written only for new or retaken
                            // pages: the front as .idcard1original_ and the back as
                            // .idcard2original_.
                            if (!exist || retakePages.contains(id)) {
                                saveOriginalImage(page, pageName, 1);
                                MediaItem pageBack = new MediaItem();
                                pageBack.setPageType(11);
                                pageBack.setImagePath(page.getBackImagePath());
                                pageBack.setPoints(page.getBackPoints());
                                pageBack.setEditPoints(page.getBackEditPoints());
                                pageBack.setDetectedPoints(page.getBackDetectedPoints());
                                pageBack.setRotateAngle(page.getBackRotateAngle());
                                pageBack.setImageWidth(page.getBackImageWidth());
                                pageBack.setPageSize(page.getPageSize());
                                pageBack.setSide(1);
                                saveOriginalImage(pageBack, pageName, 2);
                            }

                        }else {
                            // Single-sided cards and passports keep one original, named by
                            // saveOriginalImage from the page type.
                            if (!exist || retakePages.contains(id)) {
                                saveOriginalImage(page, pageName, 1);
                            }
                        }

                    } else {
                        // Plain pages: the source image is stored at quality 100 as .original_ for
                        // new or retaken pages.
                        if (!exist || retakePages.contains(id)) {
                            String all = doc.getPath() + "/.original_" + pageName;
                            File originalFile = new File(all);
                            String oldFileName = page.getImagePath();
                            Bitmap oldBitmap = ImageUtils.loadBitmap(Activity_PageJob.this,oldFileName);
                            try {
                                OutputStream out = new BufferedOutputStream(
                                        new FileOutputStream(originalFile));
                                if (oldBitmap != null && !oldBitmap.isRecycled()) {
                                    oldBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                }
                                out.flush();
                                out.close();
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    // exist is true for pages that already had an id, which get their row updated;
                    // new pages get a row inserted with the index taken above.
                    if (exist) {
                        updatePageRecord(page, pageFileSize,pageName);
                    } else {
                        savePage(page, pIndex, id, pageName, pageFileSize, docId,saveTimestamp);
                    }

                    // Only the task that completes the count refreshes the document row and posts
                    // -1 to the UI thread.
                    boolean allSaved = countSaved();

                    if (allSaved) {
                        updateDocument(docId, saveTimestamp);
                        uiHandler.sendEmptyMessage(-1);
                    }
                }
            });
        }
    }

    private void saveOriginalImage(MediaItem page,String pageName,int side){
        // Keeps a full copy of a card or passport source image next to the page. The image is
        // scaled to the same pixel budget as imports, named .idcard1original_ or .idcard2original_
        // by side, or .passportoriginal_ for type 12, written at quality 100 and recycled. Errors
        // are printed and not passed on.
        try {
            Bitmap bitmap = ImageUtils.loadBitmap(context,page.getImagePath());
            ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            int MEMORY_CLASS = activityManager.getLargeMemoryClass();
            int imagesize = MEMORY_CLASS * application.maxperm /8;
            if (imagesize > application.max)
                imagesize = application.max;
            float bitmapsize =  bitmap.getWidth() * bitmap.getHeight();
            if (!(bitmapsize < imagesize)) {
                float scale = (float) Math.sqrt(imagesize / bitmapsize);
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale); // 长和宽放大缩小的比例
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            String imageName = ".idcard"+ side +"original_" + pageName;
            if (page.getPageType() == 12){
                imageName = ".passportoriginal_" + pageName;
            }
            String path = docDir + imageName;
            File Savefile = new File(path);
            try {
                OutputStream out = new BufferedOutputStream(
                        new FileOutputStream(Savefile));
                if (bitmap!=null&&!bitmap.isRecycled()) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                }
                out.flush();
                out.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            bitmap.recycle();

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void finishAndOpenEditor() {
        // Ends the save. Capture screens are closed through the ExitApp broadcast and their static
        // instance fields, counters and preferences are updated, the shared lists are cleared, and
        // the document opens in the photo editor or, for the add-page flow, in the list picker.
        // Called from message -1, or from savePages when a page needing no work completes the
        // count.
        Intent myIntent1 = new Intent();
        myIntent1.setAction("ExitApp");
        myIntent1.setPackage(getPackageName());
        sendBroadcast(myIntent1);

        // Each capture screen is finished only when its instance is set and not already finishing.
        if (Activity_CameraPreview.instance != null
                && !Activity_CameraPreview.instance.isFinishing()) {
            Activity_CameraPreview.instance.finish();
        }

        if (Activity_PadCamera.instance != null
                && !Activity_PadCamera.instance.isFinishing()) {
            Activity_PadCamera.instance.finish();
        }

        if (AutoCameraPadActivity.instance != null && !AutoCameraPadActivity.instance.isFinishing()){
            AutoCameraPadActivity.instance.finish();
        }

        if (AutoCameraActivity.instance != null
                && !AutoCameraActivity.instance.isFinishing()) {
            AutoCameraActivity.instance.finish();
        }

        if (pages.size() != 0) {
            // Rating is offered once the stored first time is more than 604800000 ms (7 days) old,
            // or more than 86400000 ms (1 day) old while ratetime is 0, or when the rate state is
            // 1 for users below level 3; a stored time of 0 skips the check. Three days after the
            // first time with ratetime 0 sets canrate.
            long firsttime = preferences.getLong("time",0);
            if (preferences.getLong("time",0) != 0) {
                long time = System.currentTimeMillis()-firsttime;
                if ((time>604800000) || ((time > 86400000)
                        && preferences.getInt("ratetime", 0) == 0)
                        || (settings.getRateState()==1&&application.getAdvOrChargeOrNormal() != 3)) {
                    prefsEditor.putBoolean("canrate", true);
                    prefsEditor.commit();

                }
            }
            // With where set, the selected index is counted after the document's earlier pages.
            boolean where = preferences.getBoolean("where", false);
            if (where) {
                currentPage +=existingPageCount;
            }
            int files = preferences.getInt("files", 0);
            prefsEditor.putInt("files", files + 1);
            prefsEditor.putBoolean("isFirstTakingPictures", true);
            prefsEditor.commit();
            prefsEditor.putInt("folder_id_select", currentPage);
            prefsEditor.putBoolean("show_rename_edittext", false);
            prefsEditor.commit();
            application.clearCheckeditems();
            app.clearPicturepath();
            application.clearRetakePageList();
            Intent intent;
            // Without add_page_where the document opens in Activity_EditPhoto; otherwise
            // Activity_selectListPhotos gets the range and position extras.
            if (TextUtils.isEmpty(addPageWhere)) {
                intent = new Intent(context, Activity_EditPhoto.class);
            }else {
                intent = new Intent(context, Activity_selectListPhotos.class);
                intent.putExtra("fromposition", addPageRange);
                intent.putExtra("add_page_position", addPagePosition);
                intent.putExtra("fromedit", true);

            }
            intent.putExtra("doc_id", docId);

            // isNewDoc and fromwhere depend on whether this screen was opened from
            // Activity_EditPhoto and on docaddnew. FLAG_ACTIVITY_CLEAR_TOP closes the activities
            // above an existing instance of the target in the task.
            if (Activity_EditPhoto.class.getSimpleName().equals(fromWhere)) {
                if (!docAddNew) {
                    intent.putExtra("isNewDoc", isNewDoc);
                }

            } else {
                if (docAddNew) {
                    intent.putExtra("isNewDoc", false);
                } else {
                    intent.putExtra("fromwhere", Activity_PageJob.class.getSimpleName());
                }

            }

            intent.putExtra("docaddnew", docAddNew);
            intent.putExtra("fromactivity",fromActivity);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

        }
        // Users below level 3: the number of pages is added to today_page_counts only when all
        // three stored conditions hold.
        if (application.getAdvOrChargeOrNormal() != 3) {
            int file_count_total = preferences.getInt("file_count_total", 0);
            int allow_no_limit = preferences.getInt("NO_limit_Document_4.2.5_20_80_90_10", -1);
            boolean today_page_nolimit = preferences.getBoolean("today_page_nolimit", false);
            if (file_count_total >= 3 && allow_no_limit == 0 && today_page_nolimit) {
                prefsEditor.putInt("today_page_counts", preferences.getInt("today_page_counts", 0) + pages.size());
                prefsEditor.commit();
            }
        }

        finish();
    }

    private void updateDocument(String docId, boolean saveTimestamp) {
        // Reloads the document row with a new update time; when storage is full reachmax is set to
        // 1, otherwise syncstate to 1.
        DocSetting doc = dataManager.getDoc(docId);
        doc.setUpdate_time(System.currentTimeMillis()/1000);
        if (saveTimestamp) {
            doc.setReachmax(1);
        }else {
            doc.setSyncstate(1);
        }
        dataManager.updateDoc(doc,true,true);
    }

    private void updatePageRecord(MediaItem info, long len, String pageName) {
        // Updates the row of a page that was stored before. Image sizes are found as in savePage,
        // but each branch falls back to the result image's size when no original file exists.
        // Derived text for the old image is dropped, the result, thumb and origin resources are
        // marked for upload, and the corner points are converted and re-ordered as in savePage.
        // The document row is then marked for sync.
        String pageId = info.getPageId();
        int type = info.getPageType();
        int filterType = info.getFilterType();
        int blurSize = info.getBlurSize();
        String pageSize = info.getPageSize();
        int width;
        int height;
        int orih;
        int oriw;
        String justName = pageName;

        // An empty size falls back to the default pageSizes row for type 0 and to A4 for other
        // types.
        if (TextUtils.isEmpty(pageSize)){
            if (type == 0) {
                pageSize = pageSizes.get(pageSizeIndex);
            } else {
                pageSize = "A4";
            }
        }
        BitmapFactory.Options justDecodeBoundsOptions = new BitmapFactory.Options();
        justDecodeBoundsOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(docDir + justName, justDecodeBoundsOptions);
        // orih holds the result's width and oriw its height; they are the fallback front size, and
        // backwidth and backheight start from them too.
        orih = justDecodeBoundsOptions.outWidth;
        oriw = justDecodeBoundsOptions.outHeight;
        int backwidth = orih;
        int backheight = oriw;
        if (type == 11) {
            File originalFile = new File(docDir + ".original_" + justName);
            if (originalFile.exists()) {
                len += originalFile.length();
            }
            String path1 = docDir + ".idcard1original_" + justName;
            File f1 = new File(path1);
            if (f1.exists()) {
                BitmapFactory.decodeFile(path1, justDecodeBoundsOptions);
                if ((ImageUtils.getExifOrientation(path1) % 180) > 0) {
                    width = justDecodeBoundsOptions.outHeight;
                    height = justDecodeBoundsOptions.outWidth;
                } else {
                    width = justDecodeBoundsOptions.outWidth;
                    height = justDecodeBoundsOptions.outHeight;
                }
            }else {
                width = orih;
                height = oriw;
            }
            String path2 = docDir + ".idcard2original_" + justName;
            File f2 = new File(path2);
            if (f2.exists()) {
                BitmapFactory.decodeFile(path2, justDecodeBoundsOptions);
                if ((ImageUtils.getExifOrientation(path2) % 180) > 0) {
                    backwidth = justDecodeBoundsOptions.outHeight;
                    backheight = justDecodeBoundsOptions.outWidth;
                } else {
                    backheight = justDecodeBoundsOptions.outHeight;
                    backwidth = justDecodeBoundsOptions.outWidth;
                }
            }
        } else {
            if (type == 10) {
                File originalFile = new File(docDir + ".idcard1original_" + justName);
                if (originalFile.exists()) {
                    len += originalFile.length();
                    BitmapFactory.decodeFile(originalFile.getPath(), justDecodeBoundsOptions);
                    if ((ImageUtils.getExifOrientation(originalFile.getPath()) % 180) > 0) {
                        width = justDecodeBoundsOptions.outHeight;
                        height = justDecodeBoundsOptions.outWidth;
                    } else {
                        width = justDecodeBoundsOptions.outWidth;
                        height = justDecodeBoundsOptions.outHeight;
                    }
                }else {
                    width = orih;
                    height = oriw;
                }
            }else if (type == 12){
                File originalFile = new File(docDir + ".passportoriginal_" + justName);
                if (originalFile.exists()) {
                    len += originalFile.length();
                    BitmapFactory.decodeFile(originalFile.getPath(), justDecodeBoundsOptions);
                    if ((ImageUtils.getExifOrientation(originalFile.getPath()) % 180) > 0) {
                        width = justDecodeBoundsOptions.outHeight;
                        height = justDecodeBoundsOptions.outWidth;
                    } else {
                        width = justDecodeBoundsOptions.outWidth;
                        height = justDecodeBoundsOptions.outHeight;
                    }
                }else {
                    width = orih;
                    height = oriw;
                }
            }else {
                File originalFile = new File(docDir + ".original_" + justName);
                if (originalFile.exists()) {
                    len += originalFile.length();
                    BitmapFactory.decodeFile(originalFile.getPath(), justDecodeBoundsOptions);

                    if ((ImageUtils.getExifOrientation(originalFile.getPath()) % 180) > 0) {
                        width = justDecodeBoundsOptions.outHeight;
                        height = justDecodeBoundsOptions.outWidth;
                    } else {
                        width = justDecodeBoundsOptions.outWidth;
                        height = justDecodeBoundsOptions.outHeight;
                    }
                }else {
                    width = orih;
                    height = oriw;
                }
            }
        }

        // The page's .txt file and its ocr_txt are cleared because they belonged to the previous
        // image.
        File txtFile = new File(docDir + pageId + ".txt");
        if (txtFile.exists()) {
            txtFile.delete();
        }

        Page page = dataManager.getPage(pageId);
        page.setPage_type(info.getPageType());
        String resources = page.getPage_resources();
        // Only the result, thumb and origin entries get state 1 and a new upload time; other
        // entries, such as the card originals, keep theirs.
        if (!TextUtils.isEmpty(resources)) {
            List<SyncImageState> syncImageStateList = JsonUtils.parseArray(resources,SyncImageState.class);
            String time = System.currentTimeMillis() / 1000 + "";
            for (int i = 0;i<syncImageStateList.size();i++){
                if (syncImageStateList.get(i).getName().equals(page.get_id() + "_result.jpg")||syncImageStateList.get(i).getName().equals(page.get_id() + "_thumb.jpg")||syncImageStateList.get(i).getName().equals(page.get_id() + "_origin.jpg")){
                    syncImageStateList.get(i).setState(1);
                    syncImageStateList.get(i).setUpload_time(Long.parseLong(time));
                }
            }
            page.setPage_resources(AppUtils.toJson(syncImageStateList));
        }
        page.setOcr_txt("");
        page.setUpdate_time(System.currentTimeMillis() / 1000);
        // A row whose syncstate is anything other than 1 becomes 4; one already at 1 stays 1.
        if (page.getSyncstate()!=1) {
            page.setSyncstate(4);
        }else {
            page.setSyncstate(1);
        }

        if (type == 11){
            page.setRotate_angle(info.getRotateAngle());
            page.setRotate_angle_cover(info.getBackRotateAngle());
        }else {
            page.setRotate_angle(info.getRotateAngle());
        }
        int[] point = info.getPoints();
        // Back points are appended whenever getBackPoints is non-null, whatever the page type.
        int[] cover = info.getBackPoints();

        page.setPage_size(pageSize);
        page.setFilter_type(filterType);
        page.setExposure(0);
        page.setBlur_size(blurSize);


        List<Integer> pointa = new ArrayList<>();
        pointa.add(point[0]);
        pointa.add(point[1]);
        List<Integer> pointb = new ArrayList<>();
        pointb.add(point[2]);
        pointb.add(point[3]);
        List<Integer> pointc = new ArrayList<>();
        pointc.add(point[4]);
        pointc.add(point[5]);
        List<Integer> pointd = new ArrayList<>();
        pointd.add(point[6]);
        pointd.add(point[7]);
        if (cover != null) {
            pointa.add(cover[0]);
            pointa.add(cover[1]);
            pointb.add(cover[2]);
            pointb.add(cover[3]);
            pointc.add(cover[4]);
            pointc.add(cover[5]);
            pointd.add(cover[6]);
            pointd.add(cover[7]);
        }

        List<Integer> rotatePa = ImageUtils.convertPoints(width,height, backwidth,backheight,pointa, page.getRotate_angle(),page.getRotate_angle_cover());
        List<Integer> rotatePb = ImageUtils.convertPoints(width,height, backwidth,backheight,pointb, page.getRotate_angle(),page.getRotate_angle_cover());
        List<Integer> rotatePc = ImageUtils.convertPoints(width,height, backwidth,backheight,pointc, page.getRotate_angle(),page.getRotate_angle_cover());
        List<Integer> rotatePd = ImageUtils.convertPoints(width,height, backwidth,backheight,pointd, page.getRotate_angle(),page.getRotate_angle_cover());
        List<Integer> newpointa = new ArrayList<>();
        List<Integer> newpointb = new ArrayList<>();
        List<Integer> newpointc = new ArrayList<>();
        List<Integer> newpointd = new ArrayList<>();
        List<Integer> orirotatePa = new ArrayList<>();
        orirotatePa.addAll(rotatePa.subList(0, 2));
        orirotatePa.addAll(rotatePb.subList(0, 2));
        orirotatePa.addAll(rotatePc.subList(0, 2));
        orirotatePa.addAll(rotatePd.subList(0, 2));
        if (page.getRotate_angle() < 0) {
            int offset = (page.getRotate_angle() % 360 + 360) / 90 * 2;
            Collections.rotate(orirotatePa, offset);
        } else {
            int offset = page.getRotate_angle() / 90 * 2;     //旋转偏移量
            Collections.rotate(orirotatePa, offset);
        }
        newpointa.addAll(orirotatePa.subList(0, 2));
        newpointb.addAll(orirotatePa.subList(2, 4));
        newpointc.addAll(orirotatePa.subList(4, 6));
        newpointd.addAll(orirotatePa.subList(6, 8));

        if (cover != null) {
            List<Integer> oricoverRotatePa = new ArrayList<>();
            oricoverRotatePa.addAll(rotatePa.subList(2, 4));
            oricoverRotatePa.addAll(rotatePb.subList(2, 4));
            oricoverRotatePa.addAll(rotatePc.subList(2, 4));
            oricoverRotatePa.addAll(rotatePd.subList(2, 4));
            if (page.getRotate_angle_cover() < 0) {
                int coveroffset = (page.getRotate_angle_cover() % 360 + 360) / 90 * 2;
                Collections.rotate(oricoverRotatePa, coveroffset);
            } else {
                int coveroffset = page.getRotate_angle_cover() / 90 * 2;     //旋转偏移量
                Collections.rotate(oricoverRotatePa, coveroffset);

            }

            newpointa.addAll(oricoverRotatePa.subList(0, 2));
            newpointb.addAll(oricoverRotatePa.subList(2, 4));
            newpointc.addAll(oricoverRotatePa.subList(4, 6));
            newpointd.addAll(oricoverRotatePa.subList(6, 8));
        }
        page.setPoint_a(newpointa);
        page.setPoint_b(newpointb);
        page.setPoint_c(newpointc);
        page.setPoint_d(newpointd);
        // Size in kilobytes of the result plus the original found above.
        page.setFile_size(AppUtils.roundTo2(len / 1024.0d));
        dataManager.updatePage(page, true);

        Map<String, Object> updateDocSetting = new HashMap<String, Object>();
        updateDocSetting.put("syncstate",1);
        updateDocSetting.put("update_time", System.currentTimeMillis()/1000);
        dataManager.updateDocFields(updateDocSetting, docId);
    }

    private void markPdfPending(String docId) {
        // Replaces the document's resources with a single entry, docId_result.pdf at state 4, and
        // sets the document's syncstate to 4.
        DocSetting doc = dataManager.getDoc(docId);
        List<SyncImageState> syncImageStateList = new ArrayList<>();
        SyncImageState pdf = new SyncImageState();
        pdf.setState(4);
        pdf.setName(docId + "_result.pdf");
        syncImageStateList.add(pdf);
        doc.setSyncstate(4);
        doc.setDoc_resources(AppUtils.toJson(syncImageStateList));
        dataManager.updateDoc(doc, true,true);
    }

    /**
     * Drops one page from a docType 1 document's PDF. The file is renamed to a temp name, every
     * other page is copied into a new file at the original path, and the temp file is deleted.
     * page is the 0-based list position and PDF pages count from 1, so position 0 removes PDF page
     * 1. If copying fails, the temp file is moved back to the original path and the document is
     * left as it was.
     */
    public void removePdfPage(String docId, int page) {
        String pdfName = docId + ".pdf";
        String path = docDir + pdfName;
        File pdfFile = new File(path);
        if (docType == 1 && pdfFile.exists()) {
            Document document = new Document();
            PdfReader reader = null;
            boolean copied = false;
            try {
                // The temp file sits in the same folder, so renameTo moves the PDF within docDir.
                String tempPdfPath = docDir + docId + "tempbeesoft.pdf";
                File tempPdfFile = new File(tempPdfPath);
                pdfFile.renameTo(tempPdfFile);
                com.lowagie.text.pdf.PdfSmartCopy writer = new com.lowagie.text.pdf.PdfSmartCopy(document, new FileOutputStream(path));
                document.open();
                reader = new PdfReader(tempPdfPath);
                int n = reader.getNumberOfPages();
                int i = 1;
                while (i <= n) {
                    // Every PDF page except page + 1 is copied, in order.
                    if (i != (page + 1)) {
                        document.newPage();
                        writer.addPage(writer.getImportedPage(reader, i));	// 从整个pdf文件中解析对应页面
                    }
                    i++;
                }

                reader.close();
                copied = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The document is closed in every case, ignoring errors, before the outcome is
            // checked.
            try {
                document.close();
            } catch (Exception e) {

            }
            File tempPdfFile = new File(docDir + docId + "tempbeesoft.pdf");
            if (!copied) {
                if (tempPdfFile.exists()) {
                    pdfFile.delete();
                    tempPdfFile.renameTo(pdfFile);
                }
                return;
            }
            // Only after a full copy is markPdfPending called and the temp file deleted.
            markPdfPending(docId);
            if (tempPdfFile.exists()) {
                tempPdfFile.delete();
            }
        }

    }

    /**
     * Reads ViewPager2's package-private field "mRecyclerView" by reflection. Returns null if the
     * field is missing or cannot be accessed.
     */
    public RecyclerView getPagerRecyclerView( ViewPager2 viewPager2) {
        try {
            Field field = ViewPager2.class.getDeclaredField("mRecyclerView");
            field.setAccessible(true);
            return (RecyclerView) field.get(viewPager2);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void scrollToNextPage() {
        // Scrolls the pager's inner RecyclerView by half the pager width over 700 ms as a swipe
        // hint. The tip is marked shown only when reflection finds the RecyclerView; otherwise
        // nothing happens and the hint can run again on a later crop.
        RecyclerView pagerRecyclerView = getPagerRecyclerView(binding.viewPager);
        if (pagerRecyclerView != null) {
            settings.setSwipeTipState(1);
            pagerRecyclerView.smoothScrollBy(binding.viewPager.getWidth()/2,0,null,700);// 使用滚动来移动到某个位置
        }
    }

    public void prepareTempDir(boolean clear) {
        // Points pictureDir at MyTinyScan_PDF/picture in external app files when storage is
        // available, internal app files otherwise, and creates it. With clear true every file in
        // it is deleted; onCreate passes false.
        boolean type = StorageUtils.hasExternalStorage();
        if (type) {
            pictureDir = new File(context.getExternalFilesDir("") + "/MyTinyScan_PDF/picture");
        } else {
            pictureDir = new File(context.getFilesDir() + "/MyTinyScan_PDF/picture");
        }
        pictureDir.mkdirs();
        if (clear && pictureDir.exists() && pictureDir.isDirectory()) {
            File[] files = pictureDir.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    files[i].delete();
                }
            }
        }
    }

    // 滤镜效果
    public Bitmap applyBlur(Bitmap cropedBitmap,int type,int blurSize) {
        // Renders filter codes onto a bitmap: 2 grayscale, 3 black-and-white and 4 color enhance,
        // the last two at a strength where blurSize 0 to 4 gives BLURSIZE_2, BLURSIZE_1,
        // BLURSIZE_BASE, BLURSIZE_1M and BLURSIZE_2M and any other value BLURSIZE_BASE. Code 1 and
        // unknown codes return the bitmap unchanged, and null returns null.
        if (cropedBitmap == null) {
            return null;
        }
        switch (type) {
            case 2:
                cropedBitmap = DialogUtils.grayscale(context, cropedBitmap);
                break;
            case 3:
                DialogUtils.BlurSize blur = DialogUtils.BlurSize.BLURSIZE_BASE;
                if (blurSize == 0) {
                    blur = DialogUtils.BlurSize.BLURSIZE_2;
                } else if (blurSize == 1) {
                    blur = DialogUtils.BlurSize.BLURSIZE_1;
                } else if (blurSize == 2) {
                    blur = DialogUtils.BlurSize.BLURSIZE_BASE;
                } else if (blurSize == 3) {
                    blur = DialogUtils.BlurSize.BLURSIZE_1M;
                } else if (blurSize == 4) {
                    blur = DialogUtils.BlurSize.BLURSIZE_2M;
                }
                cropedBitmap = DialogUtils.blackWhite(context,
                        blur, cropedBitmap);
                break;
            case 4:
                blur = DialogUtils.BlurSize.BLURSIZE_BASE;
                if (blurSize == 0) {
                    blur = DialogUtils.BlurSize.BLURSIZE_2;
                } else if (blurSize == 1) {
                    blur = DialogUtils.BlurSize.BLURSIZE_1;
                } else if (blurSize == 2) {
                    blur = DialogUtils.BlurSize.BLURSIZE_BASE;
                } else if (blurSize == 3) {
                    blur = DialogUtils.BlurSize.BLURSIZE_1M;
                } else if (blurSize == 4) {
                    blur = DialogUtils.BlurSize.BLURSIZE_2M;
                }
                cropedBitmap = DialogUtils.colorEnhance(context,
                        blur,cropedBitmap);
                break;
        }
        return cropedBitmap;
    }

    private void switchTool(int tool) {
        // Pressing the open tool's button again closes the panel, clears all menu selections and
        // makes pages selectable again; opening a tool makes pages non-selectable and shows that
        // tool's layout.
        if (currentTool == tool) {
            binding.cropMenu.setSelection(Boolean.FALSE);
            binding.filterMenu.setSelection(Boolean.FALSE);
            binding.sizeMenu.setSelection(Boolean.FALSE);
            binding.toolsLayout.setVisibility(View.GONE); // 隐藏工具的内容
            binding.applyLayout.setVisibility(View.GONE); //隐藏那一栏对应的应用all
            currentTool = -1;
            pageAdapter.applySelectable(true);
            binding.thumbIndicator.attach(pageAdapter,binding.viewPager);
            pageAdapter.notifyDataSetChanged();
            return;
        }
        binding.toolsLayout.setVisibility(View.VISIBLE);
        pageAdapter.applySelectable(false);
        pageAdapter.notifyDataSetChanged();
        currentTool = tool;
        switch (currentTool) {
            case 0:
                binding.cropLayout.setVisibility(View.VISIBLE);
                binding.optionLayout.setVisibility(View.GONE);
                binding.applyLayout.setVisibility(View.GONE);
                binding.cropMenu.setSelection( Boolean.TRUE);
                binding.filterMenu.setSelection(  Boolean.FALSE);
                binding.sizeMenu.setSelection( Boolean.FALSE);
                break;
            case 1:
                binding.cropLayout.setVisibility(View.GONE);
                binding.optionLayout.setVisibility(View.VISIBLE);
                binding.filterLayout.setVisibility(View.VISIBLE);
                // The seek bar first follows the activity's filterType; updateFilterButtons below
                // then sets it from the current page.
                if (filterType == 3 || filterType == 4) {
                    binding.blurSeekBar.setVisibility(View.VISIBLE);
                }else {
                    binding.blurSeekBar.setVisibility(View.GONE);

                }
                binding.sizeRecyclerView.setVisibility(View.GONE);
                MediaItem page = pages.get(currentPage);
                updateFilterButtons(page.getFilterType(), page.getBlurSize());
                binding.cropMenu.setSelection(Boolean.FALSE);
                binding.filterMenu.setSelection( Boolean.TRUE);
                binding.sizeMenu.setSelection(  Boolean.FALSE);
                break;
            case 2:
                binding.cropMenu.setSelection( Boolean.FALSE);
                binding.filterMenu.setSelection(  Boolean.FALSE);
                binding.sizeMenu.setSelection( Boolean.TRUE);
                page = pages.get(currentPage);
                String pageSize = page.getPageSize();
                int pageSizeType = page.getPageType();
                int size;
                // A page without a size gets one now: A4 for card types, looked up in cardSizes,
                // or the default pageSizes row for type 0.
                if (TextUtils.isEmpty(pageSize)){
                    if (pageSizeType != 0) {
                        pageSize = "A4";
                        page.setPageSize(pageSize);
                        size = cardSizes.indexOf(pageSize);
                    }else {
                        pageSize = pageSizes.get(pageSizeIndex);
                        page.setPageSize(pageSize);
                        size = pageSizes.indexOf(pageSize);
                    }
                }else {
                    if (pageSizeType == 0) {
                        size = pageSizes.indexOf(pageSize);
                        thumbAdapter.setData(pageSizes, pageSizeType);
                    }else {
                        size = cardSizes.indexOf(pageSize);
                        thumbAdapter.setData(cardSizes, pageSizeType);
                    }
                }
                thumbAdapter.setSelectedIndex(size);
                thumbAdapter.notifyDataSetChanged();
                binding.cropLayout.setVisibility(View.GONE);
                binding.optionLayout.setVisibility(View.VISIBLE);
                binding.filterLayout.setVisibility(View.GONE);
                binding.blurSeekBar.setVisibility(View.GONE);
                binding.sizeRecyclerView.setVisibility(View.VISIBLE);
                break;

        }
    }

    private void updateFilterButtons(int filter, int blur) {
        // Marks the button for filter 1 to 4 and shows the strength bar, set to blur, only for 3
        // and 4; other codes leave the buttons as they are.
        switch (filter) {
            case 1:
                binding.orgBtn.setSelected(true);
                binding.grayBtn.setSelected(false);
                binding.bwBtn.setSelected(false);
                binding.colorBtn.setSelected(false);
                binding.blurSeekBar.setVisibility(View.GONE);
                break;
            case 2:
                binding.orgBtn.setSelected(false);
                binding.grayBtn.setSelected(true);
                binding.bwBtn.setSelected(false);
                binding.colorBtn.setSelected(false);
                binding.blurSeekBar.setVisibility(View.GONE);
                break;
            case 3:
                binding.orgBtn.setSelected(false);
                binding.grayBtn.setSelected(false);
                binding.bwBtn.setSelected(true);
                binding.colorBtn.setSelected(false);
                binding.blurSeekBar.setProgress(blur);
                binding.blurSeekBar.setVisibility(View.VISIBLE);
                break;
            case 4:
                binding.orgBtn.setSelected(false);
                binding.grayBtn.setSelected(false);
                binding.bwBtn.setSelected(false);
                binding.colorBtn.setSelected(true);
                binding.blurSeekBar.setProgress(blur);
                binding.blurSeekBar.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void showBottomBar() {
        // Shows the apply-to-all bar with the fade only when it is not already visible, so
        // repeated edits do not restart the animation.
        if (binding.applyLayout.getVisibility() != View.VISIBLE) {
            binding.applyLayout.setVisibility(View.VISIBLE);
            binding.applyLayout.startAnimation(fadeAnimation);
        }
    }

    public void deleteOldPdfs() {
        // Deletes each .pdf file in the folder named by the folder_path preference, which page
        // saves set to the document folder; documents of type 1 return first because removePdfPage
        // edits their PDF page by page.
        File dir = new File(preferences.getString("folder_path", ""));
        if (docType == 1) {
            return;
        }
        File[] fs = dir.listFiles(new SuffixFilter(".pdf"));
        if (fs != null && fs.length > 0) {
            for (int i = 0; i < fs.length; i++) {
                fs[i].delete();
            }
        }
    }

    /**
     * Accepts file names ending with the given suffix, compared case-sensitively.
     */
    public class SuffixFilter implements FilenameFilter {
        String suffix;

        public SuffixFilter(String type) {
            super();
            suffix = type;
        }

        @Override
        public boolean accept(File dir, String filename) {
            if (filename.endsWith(suffix)) {
                return true;
            }
            return false;
        }

    }

}
