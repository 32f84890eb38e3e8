/*
 * Shows a "more actions" screen for one page of a scanned document and applies the chosen action
 * to the document or page. onCreate reads the document and page ids from the intent, loads their
 * DocSetting and Page records and the page's position, then initViews wires the rows and two
 * lists, and loadThumbnail draws a decorated preview. A tool grid opens editor screens or saves
 * the page to the gallery as a JPEG, and a size list stores the compression level. Other rows
 * export the whole document as a PDF through the system save picker, or set a tag, password or
 * name, or mark it deleted. Most edits change the shared docSetting and write it back through
 * dbHelper with sync state 1 and an update time in epoch seconds.
 */
package com.obrevio.tinyscanfree;

import app.ui.binding.MainTabBinding2;

import app.util.AnalyticsEvent;
import app.util.AppPrefs;
import app.util.AppUtils;
import app.util.EventPoster;
import app.util.IconTinter;
import app.util.JsonUtils;
import app.util.PdfExporter;
import app.util.PermissionHelper;
import app.util.ViewUtils;
import app.util.BitmapLoadTask;

import app.listener.ItemClickListener;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.MoreActionAdapter;
import app.adapter.PdfSizeAdapter;
import app.dialog.AlertBuilder;
import app.dialog.PopupBuilder;
import app.dialog2.InputDialogBuilder;
import app.dialog2.OnInputConfirmListener;
import app.dialog2.PasswordEditDialog;
import app.dialog.DialogClickListener;
import app.tools.ToastHelper;

import com.obrevio.cloud.Activity_NormalCloudIAP;
import com.obrevio.data.CropBounds;
import com.obrevio.data.DocSetting;
import com.obrevio.data.Page;
import com.obrevio.db.ScannerDBHelper;
import com.obrevio.entity.FooterDao;
import com.obrevio.entity.NumberingDao;
import com.obrevio.login.AccountDialogs;
import com.obrevio.utiltools.BitmapTools;
import com.obrevio.utiltools.PDFTools;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Activity_DocMoreAction extends BaseStatusBarActivity implements View.OnClickListener {
    MainTabBinding2 binding;
    /**
     * Preferences store; it holds the flag that says whether the delete confirmation has already
     * been shown once.
     */
    private AppPrefs accountManager;
    /**
     * Document record loaded in onCreate; rename, delete and the preview read or change this
     * object, while savePassword replaces it with a fresh copy from the database before writing.
     */
    private DocSetting docSetting;
    private Page page;
    private String docId;
    private String pageId;
    /**
     * Folder that receives the decorated JPEG written by exportAndShareJpeg before it is copied
     * into the gallery.
     */
    private String tempDir;
    /**
     * Folder that holds the page image files; a page's path is this folder plus its page name.
     */
    private String docDir;
    /**
     * Size passed in by the caller and handed to PdfSizeAdapter with the size choices.
     */
    private long fileSize;

    /**
     * Position value from the intent, passed on unchanged as the "position" extra when a signature
     * editor opens.
     */
    private int index;
    /**
     * Compression choice: it starts from the stored document value, the size list updates it, and
     * exportAndShareJpeg maps it to a JPEG quality.
     */
    int pdfSizeIndex;
    MoreActionAdapter toolAdapter;
    private Typeface typeface;
    /**
     * Display names of the built-in tags, in the same order as tagKeys, so one index finds both
     * the key and its label.
     */
    List tagLabels;
    /**
     * Keys of the built-in tags; a tag id found here is a built-in tag, and any other id is looked
     * up in the database.
     */
    List tagKeys;
    private ScannerDBHelper dbHelper;
    /**
     * Set to the clicked grid position plus one before an editor opens, and sent as the "jumptype"
     * extra.
     */
    private int jumpType;
    /**
     * True when the app tier is anything other than 3; onResume sets it, and while it is true a
     * password change opens the subscribe page and nothing is saved.
     */
    boolean showAds;
    private MyApplication app26;
    private boolean whiteTheme;
    /**
     * Request code for the save-document picker, checked again in onActivityResult.
     */
    private final int requestCode =11;

    /**
     * Path of the PDF last built by the header action; onActivityResult copies this file into the
     * place the user picked.
     */
    private String filePath;

    /**
     * Zero-based position of this page and the page count of the document, passed to the preview
     * loader so the footer and numbering drawn on the preview match the page's place.
     */
    private int pageIndex = 0;
    private int pageCount;

    @Override
    protected void onCreate(Bundle bundle) {
        // The theme must be chosen before the layout is inflated, because the inflated views take
        // their colours from it.
        super.onCreate(bundle);
        app26 = MyApplication.getApplication(Activity_DocMoreAction.this);
        if (MyApplication.whitetheme){
            setTheme(R.style.DefAppThemeWhite);
            whiteTheme=true;
        }else {
            setTheme(R.style.DefAppThemeBlack);
            whiteTheme=false;
        }
        binding = MainTabBinding2.inflate(getLayoutInflater());
        new IconTinter().tintShareIcons(this);
        setContentView(binding.getRoot());

        dbHelper = new ScannerDBHelper(Activity_DocMoreAction.this);
        accountManager = AppPrefs.getInstance(Activity_DocMoreAction.this);
        docId = getIntent().getStringExtra("docID");
        pageId = getIntent().getStringExtra("pageID");
        fileSize=getIntent().getLongExtra("filesize",0L);
        index = getIntent().getIntExtra("index",0);
        // Without a document id nothing can be loaded, so the screen closes before any view setup
        // or database reads.
        if (TextUtils.isEmpty(docId)){
            finish();
            return;
        }
        ViewUtils.applyEdgeToEdge(binding.getRoot());
        docDir=getExternalFilesDir("")+"/MyTinyScan/Doc/";
        tempDir= getExternalFilesDir("")+"/MyTinyScan/temporary/Jpeg/";
        docSetting = dbHelper.getDoc(docId);
        page = dbHelper.getPage(pageId);
        // The result map carries "index" and "sum" entries, used below as this page's position and
        // the total number of pages.
        Map<String,Integer> pageIndexInfo = dbHelper.getPagePosition(docId, pageId);
        pageIndex = pageIndexInfo.get("index");
        pageCount = pageIndexInfo.get("sum");
        tagLabels = Arrays.asList(getResources().getStringArray(R.array.tag_array));
        tagKeys = Arrays.asList(getResources().getStringArray(R.array.image_tag_array));
        typeface = AppUtils.getRobotoMedium(context);
        initViews();
        loadThumbnail();
    }

    /**
     * Builds the rounded background shared by three rows: an 8dp-radius rectangle filled with
     * button1, or with button1_a in the white theme. The stroke has zero width and uses the fill
     * colour, so no separate border shows.
     */
    private Drawable createBorderBackground() {
        int radius = AppUtils.dpToPx(this, 8);
        int borderWidth = AppUtils.dpToPx(this, 0);
        int border2Color = this.getResources().getColor(R.color.button1);
        if (whiteTheme){
            border2Color=this.getResources().getColor(R.color.button1_a);
        }

        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setStroke(borderWidth, border2Color);
        drawable.setColor(border2Color);
        // Eight values mean an x and a y radius for each of the four corners, so all corners get
        // the same 8dp rounding.
        drawable.setCornerRadii(new float[]{
                radius, radius,
                radius, radius,
                radius, radius,
                radius, radius
        });
        return drawable;
    }

    /**
     * Opens the system "create document" picker with the suggested file name. Format 0 asks for a
     * PDF, 1 for a zip and 3 for a Word document. The picker result comes back to onActivityResult
     * under requestCode 11, which then writes the file.
     */
    private void openCreateDocument(String filename, int format) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CREATE_DOCUMENT);
        if (format == 0) {
            intent.setType("application/pdf");
        } else if (format == 1) {
            intent.setType("application/zip");
        } else if (format == 3) {
            intent.setType("application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        }
        intent.putExtra(Intent.EXTRA_TITLE, filename);

        // If no app can handle the picker, the launch exception is only logged and nothing is
        // saved.
        try {
            startActivityForResult(intent.addCategory(Intent.CATEGORY_OPENABLE), requestCode);
        } catch (Exception e) {
            Log.v("mtest", "aaae" + e.toString());
        }
    }

    /**
     * Sets the password row text, shows the page preview and then the first tag. A cached preview
     * under "more_doc_" plus the image path is shown at once. Otherwise, if the image file exists,
     * a background BitmapLoadTask decodes it with the document's watermark, footer and numbering
     * drawn on it. That task presumably stores its result under the same key, so a later visit can
     * use the cache.
     */
    private void loadThumbnail() {
        updatePasswordText();
        String pageImageString = docDir + page.getPage_name();
        String memoryCacheKey = "more_doc_" + pageImageString;

        if (app26.getBitmapFromMemCache(memoryCacheKey) != null) {
            BitmapDrawable bitmap = app26.getBitmapFromMemCache(memoryCacheKey);
            binding.avatarImage.setImageDrawable(bitmap);
        } else {
            File file =new File(pageImageString);
            if (file.exists()){
                // A true result means a new load should start for this view; otherwise no new task
                // is created here.
                if (BitmapLoadTask.cancelPotentialLoad(pageImageString, binding.avatarImage)) {
                    BitmapLoadTask task = new BitmapLoadTask(context, binding.avatarImage,
                            memoryCacheKey,docSetting.getWatermark(),
                            docSetting.getDoc_footer(),
                            docSetting.getDoc_numbering(),pageIndex,pageCount,screenWidth,screenHeight);
                    task.setThumbnail(true);
                    Bitmap mPlaceHolderBitmap = BitmapTools.decodeSampledResource(context.getResources(),
                            R.drawable.placeholder_image_large,
                            680, 680);
                    // The placeholder drawable keeps a link to the task, which lets a later
                    // cancelPotentialLoad call find the load still pending on this view.
                    BitmapLoadTask.TaskDrawable taskDrawable = new BitmapLoadTask.TaskDrawable(context.getResources(), mPlaceHolderBitmap, task);
                    binding.avatarImage.setImageDrawable(taskDrawable);
                    // A two-thread pool runs the one task; shutdown right after submitting lets
                    // the task finish and then lets the pool's threads end.
                    ExecutorService executor = Executors.newFixedThreadPool(2);
                    task.executeOnExecutor(executor, pageImageString);
                    executor.shutdown();
                }
            }
        }
        loadFirstTag();
    }

    /**
     * Wires the click rows and fills both lists. The tool grid is four columns wide, and its
     * positions 0 to 6 map to: add text, insert image, date, shapes, watermark, a second watermark
     * screen, and save as JPEG. The size list saves each choice at once, so the same index later
     * sets the JPEG quality.
     */
    private void initViews() {
        binding.nameText.setOnClickListener(this);
        binding.headerLayout.setOnClickListener(this);
        binding.actionText.setOnClickListener(this);
        binding.contentLayout.setOnClickListener(this);
        binding.footerLayout.setOnClickListener(this);
        binding.actionLayout.setOnClickListener(this);
        binding.footerLayout.setBackground(createBorderBackground());
        binding.footerBar.setBackground(createBorderBackground());
        binding.actionLayout.setBackground(createBorderBackground());
        binding.actionText.setText(docSetting.getDoc_name());
        toolAdapter=new MoreActionAdapter(Activity_DocMoreAction.this,whiteTheme);
        binding.recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        binding.recyclerView.setAdapter(toolAdapter);
        // Tiers other than 3 get the pro icon on the password row's text; onResume repeats this
        // check when the tier changes while the screen is hidden.
        if (app26.getAdvOrChargeOrNormal()!=3){
            Drawable image = ContextCompat.getDrawable(this, R.drawable.pro_icon_1);
            image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
            binding.footerText.setCompoundDrawables(null, null, image, null);
            binding.footerText.setCompoundDrawablePadding(AppUtils.dpToPx(context, 10));
        }else {
            binding.footerText.setCompoundDrawables(null, null, null, null);
        }

        toolAdapter.setListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // Stored as position plus one, so for example "insert image" at position 1 becomes
                // jumpType 2 before openSignaturePage reads it.
                jumpType=position+1;
                switch (position){
                    case 0:
                        AccountDialogs.logEvent(AnalyticsEvent.detailmore_addtext.name(), context);
                        openSignaturePage(1, Activity_NormalCloudIAP.addTextSource);
                        break;
                    case 1:
                        AccountDialogs.logEvent(AnalyticsEvent.detailmore_insertimage.name(), context);
                        openSignaturePage(2, Activity_NormalCloudIAP.addImageSource);
                        break;
                    case 2:
                        AccountDialogs.logEvent(AnalyticsEvent.detailmore_date.name(), context);
                        openSignaturePage(3, Activity_NormalCloudIAP.addDateSource);
                        break;
                    case 3:
                        AccountDialogs.logEvent(AnalyticsEvent.detailmore_insertshapes.name(), context);
                        openSignaturePage(4, Activity_NormalCloudIAP.addShapeSource);
                        break;
                    case 4:
                        AccountDialogs.logEvent(AnalyticsEvent.detailmore_watermark.name(), context);
                        // Watermark screens receive the page id, document id and full image path,
                        // and this screen closes so that going back skips it.
                        Intent intent = new Intent(Activity_DocMoreAction.this, Activity_WaterMask.class);
                        intent.putExtra("page_id", pageId);
                        intent.putExtra("doc_id", docId);
                        intent.putExtra("path",docDir+page.getPage_name());
                        intent.putExtra("page_id", page.get_id());
                        startActivity(intent);
                        finish();
                        break;
                    case 5:
                        AccountDialogs.logEvent(AnalyticsEvent.detailmore_anticounterfeit.name(), context);
                        intent = new Intent(Activity_DocMoreAction.this, Activity_SignleWm.class);
                        intent.putExtra("page_id", pageId);
                        intent.putExtra("doc_id", docId);
                        intent.putExtra("path",docDir+page.getPage_name());
                        intent.putExtra("page_id", page.get_id());
                        startActivity(intent);
                        finish();
                        break;
                    case 6://保存
                        // On API 28 and below, storage permission is checked with request code 4,
                        // and the export runs from permissionCallback once it is granted. On newer
                        // versions the export starts at once.
                        if (Build.VERSION.SDK_INT<=28){
                            PermissionHelper.checkPermission(Activity_DocMoreAction.this,4,permissionCallback);
                        }else {
                            exportAndShareJpeg();
                        }
                        break;
                }
            }
        });

        pdfSizeIndex = docSetting.getPdfsize();
        PdfSizeAdapter sizeAdapter = new PdfSizeAdapter(Activity_DocMoreAction.this, pdfSizeIndex, fileSize,whiteTheme);
        binding.secondRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.secondRecyclerView.setAdapter(sizeAdapter);
        sizeAdapter.setListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // Selecting a size updates the highlight and stores the index in the database
                // right away; there is no separate confirm step.
                pdfSizeIndex = position;
                AccountDialogs.logEvent(AnalyticsEvent.detailmore_size.name(), context);
                sizeAdapter.setSelectedIndex(pdfSizeIndex);
                savePdfSize(position);
            }
        });
    }

    /**
     * Opens the signature editor for this page and closes the screen. It passes the doc and page
     * ids, page file name, the position from the intent, and the jumpType field, which the grid
     * listener sets before calling here.
     */
    private void openSignaturePage(int jumpType,String feature){
        Intent intent = new Intent(Activity_DocMoreAction.this, Activity_AllSignature.class);
        intent.putExtra("docID",docId);
        intent.putExtra("pageID",pageId);
        intent.putExtra("pageName",page.getPage_name());
        intent.putExtra("docType",0);
        intent.putExtra("position",index);
        intent.putExtra("jumptype",this.jumpType);
        startActivity(intent);
        finish();
    }

    /**
     * On a worker thread, renders the page with its document watermark, page watermarks, footer
     * and numbering into a bitmap. It then writes the bitmap as a JPEG under tempDir with the
     * page's file name and copies that file into the gallery. The page position is read again from
     * the database, so the numbering drawn matches the current order.
     */
    private void exportAndShareJpeg() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap saveBitmap = null;
                File file=null;
                Map<String,Integer> pageIndexInfo=dbHelper.getPagePosition(docId, pageId);
                int currentindex=pageIndexInfo.get("index");
                int total=pageIndexInfo.get("sum");
                // The document-wide settings are stored as JSON strings and parsed into objects
                // here; the page's own watermark list is parsed separately below.
                CropBounds watermark = PDFTools.parseWatermark(docSetting.getWatermark());
                FooterDao footerDao = JsonUtils.parseJsonOrThrow(docSetting.getDoc_footer(), FooterDao.class);
                NumberingDao numberingDao = JsonUtils.parseJsonOrThrow(docSetting.getDoc_numbering(), NumberingDao.class);
                int pdfsize = pdfSizeIndex;
                String page_name = page.getPage_name();
                ArrayList wtaermarklist = PDFTools.parseWatermarkList(page.getWartermark());
                BufferedOutputStream stream;
                try {
                    stream = new BufferedOutputStream(new FileOutputStream(tempDir + page_name));
                    saveBitmap = BitmapTools.loadFileWithDecorations(Activity_DocMoreAction.this,docDir + page_name, watermark, wtaermarklist,footerDao,numberingDao,
                            currentindex,total,screenWidth, screenHeight);
                    if (saveBitmap != null) {
                        // The size index sets the JPEG quality: 0 gives 85, 1 gives 50 and 2 gives
                        // 5, so a smaller-size choice makes a smaller, lower-quality image.
                        if (pdfsize==0){
                            saveBitmap.compress(Bitmap.CompressFormat.JPEG, 85, stream);
                        } else if (pdfsize==1){
                            saveBitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
                        } else if (pdfsize==2) {
                            saveBitmap.compress(Bitmap.CompressFormat.JPEG, 5, stream);
                        }
                        // The file reference is set only after a bitmap was decoded, so a failed
                        // render skips the gallery copy and the toast.
                        file = new File(tempDir + page_name);
                    }
                    stream.close();
                } catch (IOException e) {
                    System.err.println(e.getMessage());
                }

                if (file!=null) {
                    AppUtils.saveImageToGallery(context,file.getPath(), file.getName(), false);
                    // Toasts must be shown on the UI thread, so the success message is posted back
                    // from the worker thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastHelper.getInstance().showToastRes(context, R.string.image_saved);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Shows a tag name and colour dot on the tag row. Built-in tags are found in tagKeys and take
     * their label from the same index in tagLabels; for example, index 2 gives the third label and
     * the tag3_color dot. An id not in tagKeys is looked up by name in the database and gets the
     * tag0_color dot. An empty name shows the "no tag" text with the pass2_icon instead.
     */
    private void showTagLabel(String tagid) {
        String tagname = "";
        int position = -1;
        if (tagKeys.contains(tagid)) {
            position = tagKeys.indexOf(tagid);
            tagname = (String) tagLabels.get(position);
            position = tagKeys.indexOf(tagid);
        } else {
            tagname = dbHelper.getTagName(tagid);
        }

        if (!TextUtils.isEmpty(tagname)){
            Drawable drawable=null;
            if (position!=-1){
                switch (position){
                    case 0:
                        drawable= ResourcesCompat.getDrawable(context.getResources(), R.drawable.tag1_color, null);
                        break;
                    case 1:
                        drawable= ResourcesCompat.getDrawable(context.getResources(), R.drawable.tag2_color, null);
                        break;
                    case 2:
                        drawable= ResourcesCompat.getDrawable(context.getResources(), R.drawable.tag3_color, null);
                        break;
                    case 3:
                        drawable= ResourcesCompat.getDrawable(context.getResources(), R.drawable.tag4_color, null);
                        break;
                    case 4:
                        drawable= ResourcesCompat.getDrawable(context.getResources(), R.drawable.tag5_color, null);
                        break;
                }
            }else {
                drawable= ResourcesCompat.getDrawable(context.getResources(), R.drawable.tag0_color, null);
            }

            // Compound drawables set with setCompoundDrawables need explicit bounds, so the
            // drawable's own size is applied first.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            binding.nameText.setCompoundDrawables(drawable, null, null, null);
            binding.nameText.setText(tagname);
        }else {
            Drawable drawable= ResourcesCompat.getDrawable(context.getResources(), R.drawable.pass2_icon, null);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            binding.nameText.setCompoundDrawables(drawable, null, null, null);
            binding.nameText.setText(context.getResources().getString(R.string.string_no_contact));
        }
    }

    /**
     * The password row offers "change" when the document already has a share password, and "add"
     * when the stored password is empty.
     */
    private void updatePasswordText() {
        if (!TextUtils.isEmpty(docSetting.getPdf_share_pwd())){
            binding.dateText.setText(getResources().getString(R.string.stirng_change_password));
        }else {
            binding.dateText.setText(getResources().getString(R.string.stirng_add_password));
        }
    }

    /**
     * Parses the document's stored tag string into a list and shows only the first entry; an empty
     * list, an empty first entry or the literal text "null" leaves the tag row as it is.
     */
    private void loadFirstTag() {
        String tagString = docSetting.getTag();
        List<String> fetchedTags = AppUtils.parseStringList(tagString);
        if (fetchedTags!=null&&fetchedTags.size()>0){
            String firstTag = fetchedTags.get(0);
            if (!TextUtils.isEmpty(firstTag)&&!"null".equals(firstTag)){
                showTagLabel(firstTag);
            }
        }
    }

    /**
     * Marks the document deleted in its record instead of removing any file. The delete time is
     * the current epoch second, or 2 when the flag is true. The change is saved, and a delete
     * event is posted for other screens to react.
     */
    private void markDeleted(boolean u) {
        docSetting.setSyncstate(1);
        docSetting.setUpdate_time(System.currentTimeMillis() / 1000);
        if (u) {
            docSetting.setDelete_time(2);
        } else {
            docSetting.setDelete_time(System.currentTimeMillis() / 1000);
        }
        dbHelper.updateDoc(docSetting,true,false);
        EventPoster.postDeleteDoc();
    }

    /**
     * Renames only in the database record; sync state 1 and the new update time go with it.
     */
    private void renameDoc(String name) {
        docSetting.setDoc_name(name);
        docSetting.setSyncstate(1);
        docSetting.setUpdate_time(System.currentTimeMillis() / 1000);
        dbHelper.updateDoc(docSetting,true,false);
    }

    /**
     * Reloads the document before writing, so the password is saved onto the latest stored record
     * and the in-memory docSetting is replaced by that copy. An empty string clears the password.
     */
    private void savePassword(String password){
        docSetting = dbHelper.getDoc(docId);
        docSetting.setPdf_share_pwd(password);
        docSetting.setSyncstate(1);
        docSetting.setUpdate_time(System.currentTimeMillis() / 1000);
        dbHelper.updateDoc(docSetting,true,false);
    }

    /**
     * Stores only the size index for this document; docSetting is not changed here, while the
     * field pdfSizeIndex already holds the same value.
     */
    private void savePdfSize(int pdfsizeIndex){
        dbHelper.updatePdfSize(docId,pdfsizeIndex);
    }

    /**
     * Posts to the UI thread so it can be called from any thread, and shows a small popup anchored
     * to the given view, usually a dialog's window.
     */
    public void showMessage(String message,View anchor) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new PopupBuilder(context, message).setAnchorView(anchor).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        // Handles only the save picker started with requestCode 11 that returned a target. The PDF
        // at filePath is copied into the chosen location in 1024-byte chunks; a read of 0 or -1
        // ends the loop.
        if (requestCode ==this.requestCode && resultCode == RESULT_OK && resultData.getData()!=null) {
            try (InputStream inputStream = new FileInputStream(filePath);
                 OutputStream outputStream = context.getContentResolver().openOutputStream(resultData.getData())) {
                byte[] buffer = new byte[1024];
                int length;
                while ((length = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, length);
                }
                inputStream.close();
                outputStream.close();
                // The success toast is reached only after the whole copy finished; any failure
                // goes to the empty catch, so no message appears.
                ToastHelper.getInstance().showToastRes(context, R.string.file_saved_to_success);
            } catch (Exception e) {
            }
        }
        super.onActivityResult(requestCode, resultCode, resultData);
    }

    // Receives the tag picked in Activity_AddTag
    private ActivityResultLauncher tagLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // A cancelled or empty result leaves the tag row unchanged; otherwise the
                    // returned tag id goes through the same display path as the stored first tag.
                    if (result != null && result.getResultCode() == RESULT_OK && result.getData() != null) {
                        String stringExtra = result.getData().getStringExtra("tag");
                        showTagLabel(stringExtra);
                    }
            }
    });

    /**
     * Sends each row click to its action. Delete, tag, password, PDF export and rename each have a
     * branch, and back closes the screen.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id==R.id.back){
            finish();
        } else if (id==R.id.action_text) {
            AccountDialogs.logEvent(AnalyticsEvent.detailmore_delete.name(), context);
            // The confirmation dialog appears only on the first delete. The flag is saved before
            // the dialog opens, so every later delete goes through at once, even if that first
            // dialog was dismissed without pressing OK.
            if (accountManager.getShowDeleteDialog()) {
                markDeleted(false);
                // The update flag is set on the application object before closing; it is set again
                // after a rename below.
                app26.setUpdate(true);
                finish();
            } else {
                accountManager.setShowDeleteDialog(true);
                new AlertBuilder(context)
                        .setTitle(R.string.delet_doc_title)
                        .setButtonLayout(1)
                        .setMessage(R.string.delet_doc_detime)
                        .setNegativeButton(R.string.ok, new DialogClickListener() {
                            @Override
                            public void onClick(Dialog dialog) {
                                dialog.dismiss();
                                markDeleted(false);
                                app26.setUpdate(true);
                                finish();
                            }
                        }).create();
            }
        } else if (id==R.id.content_layout) {
            AccountDialogs.logEvent(AnalyticsEvent.detailmore_tag.name(), context);
            Intent intent = new Intent();
            intent.setClass(context, Activity_AddTag.class);
            intent.putExtra("doc_id",docId);
            tagLauncher.launch(intent);
        } else if (id==R.id.footer_layout) {
            // The dialog opens with the current password filled in. Confirming with an empty value
            // does nothing, and confirming the same password as before also does nothing.
            new PasswordEditDialog(Activity_DocMoreAction.this).show(docSetting.getPdf_share_pwd(), new PasswordEditDialog.PasswordEditListener() {
                @Override
                public void onPasswordEntered(String dialogValue) {
                    if (!TextUtils.isEmpty(dialogValue)) {
                        if (!TextUtils.isEmpty(docSetting.getPdf_share_pwd())) {
                            if (!dialogValue.equals(docSetting.getPdf_share_pwd())) {
                                // While showAds is true, both adding and changing a password open
                                // the subscribe page and return, so nothing is saved and the row
                                // text stays the same.
                                if (showAds){
                                    AppUtils.openSubscribeOrPage(Activity_DocMoreAction.this,accountManager,
                                            10,true,10,Activity_NormalCloudIAP.passPdfSource);
                                    return;
                                }
                                ToastHelper.getInstance().showToastRes(context, R.string.change_success);
                                savePassword(dialogValue);
                                updatePasswordText();
                                AccountDialogs.logEvent(AnalyticsEvent.detailmore_password.name(), context);
                            }
                        } else {
                            if (showAds){
                                AppUtils.openSubscribeOrPage(Activity_DocMoreAction.this,accountManager,
                                        10,true,10,Activity_NormalCloudIAP.passPdfSource);
                                return;
                            }
                            ToastHelper.getInstance().showToastRes(context, R.string.add_password_successfully);
                            savePassword(dialogValue);
                            updatePasswordText();
                            AccountDialogs.logEvent(AnalyticsEvent.detailmore_password.name(), context);
                        }
                    }
                }

                @Override
                public void onCancelled() {
                    // Cancelling the dialog removes an existing password by saving an empty
                    // string; with no password set, cancelling changes nothing.
                    if (!TextUtils.isEmpty(docSetting.getPdf_share_pwd())) {
                        ToastHelper.getInstance().showToastRes(context, R.string.remove_password);
                        savePassword("");
                        updatePasswordText();
                    }
                }
            });
        } else if (id==R.id.header_layout) {
            // Builds the PDF in the background, then asks where to save it
            new Thread(new Runnable() {
                @Override
                public void run() {
                    DocSetting setting = dbHelper.getDoc(docId);
                    ArrayList pages = dbHelper.getDocPages(docId);
                    File file = PdfExporter.createPdf(Activity_DocMoreAction.this, setting, pages, screenWidth, screenHeight);
                    // No PDF could be made (no pages, or the file could not be written): nothing to save.
                    if (file == null) {
                        return;
                    }
                    // filePath must be set before the picker opens, because onActivityResult reads
                    // it to find the file to copy.
                    filePath = file.getPath();
                    openCreateDocument(file.getName(), 0);
                }
            }).start();
        } else if (id==R.id.name_text) {
            AccountDialogs.logEvent(AnalyticsEvent.detailmore_rename.name(), context);
            new InputDialogBuilder(Activity_DocMoreAction.this)
                    .setShowKeyboard(true)
                    .setText(binding.actionText.getText().toString())
                    .setConfirmButton(null, new OnInputConfirmListener() {
                        @Override
                        public void onConfirm(Dialog dialog, String alertDialogValue) {
                            // An empty name shows a message above the dialog and leaves it open. A
                            // name equal to the current one just closes the dialog. Any other name
                            // is trimmed, then checked for disallowed characters and for a
                            // duplicate in the same folder and user before renaming.
                            if (TextUtils.isEmpty(alertDialogValue)) {
                                showMessage(getResources().getString(R.string.fill_file_name),dialog.getWindow().getDecorView());
                                return;
                            } else if (!docSetting.getDoc_name().equals(alertDialogValue)) {
                                String trim = alertDialogValue.trim();
                                if (!AppUtils.isSafeFileName(trim)) {
                                    showMessage(getResources().getString(R.string.string_file_name_not_contain),dialog.getWindow().getDecorView());
                                    return;
                                }
                                // The duplicate check uses the trimmed name with the document's
                                // folder id and user id, so the same name in another folder is
                                // allowed.
                                if (dbHelper.docNameExists(trim, docSetting.getFolderid(), docSetting.getUid())) {
                                    new PopupBuilder(context,R.string.duplicate_sheet_name)
                                            .setFullWidth(true)
                                            .setAnchorView(dialog.getWindow().getDecorView())
                                            .show();
                                    return;
                                }
                                // The new name is saved, shown in the header text, and flagged on
                                // the application object.
                                renameDoc(trim);
                                binding.actionText.setText(trim);
                                app26.setUpdate(true);
                            }
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    })
                    .create();
        }
    }

    /**
     * Runs the JPEG export when request code 4, the storage request used by the save tool, is
     * granted; other codes are ignored.
     */
    private PermissionHelper.PermissionCallback permissionCallback = new PermissionHelper.PermissionCallback() {
        @Override
        public void onGranted(int requestCode) {
            switch (requestCode) {
                case 4:
                    exportAndShareJpeg();
                    break;
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty permissions array, as delivered when a request is interrupted, is ignored
        // rather than passed to the helper.
        if (permissions == null || permissions.length == 0) {
            return;
        }
        PermissionHelper.onPermissionResult(this,requestCode,permissions,grantResults,permissionCallback,true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // showAds is compared before and after it is recomputed, so the pro icon is redrawn only
        // when the tier changed. On the first resume with a tier other than 3, showAds goes from
        // false to true, which sets the same icon initViews already set.
        boolean showAdsB=showAds;
        if (app26.getAdvOrChargeOrNormal()!=3){
            showAds=true;
        }else {
            showAds=false;
        }
        if (showAdsB!=showAds) {
            if (app26.getAdvOrChargeOrNormal()!=3){
                Drawable image = ContextCompat.getDrawable(this, R.drawable.pro_icon_1);
                image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
                binding.footerText.setCompoundDrawables(null, null, image, null);
                binding.footerText.setCompoundDrawablePadding(AppUtils.dpToPx(context, 10));
            }else {
                binding.footerText.setCompoundDrawables(null, null, null, null);
            }
        }
    }
}
