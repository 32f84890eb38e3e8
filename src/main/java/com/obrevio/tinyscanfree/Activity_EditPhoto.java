/*
 * Shows one document's stored pages and routes the user from them to the editors and tools. Each
 * onResume reloads the document from ScannerDBHelper into pages and the pager's adapter, so
 * changes made by the screens opened here show on return. Clicks pass the shown page's position to
 * openTool or openPage, which put it and the document id into the intent; openPage also fills the
 * app's picture list before starting the editor. The To Text path runs once, on the first resume
 * that finds pages, and stores the recognised text both in a file and in the database.
 */
package com.obrevio.tinyscanfree;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.adapter.DocPagerAdapter;
import app.convert.OcrService;
import app.tools.ToastHelper;
import app.util.AppPrefs;
import app.util.ImageUploader;

import com.obrevio.data.DocSetting;
import com.obrevio.data.MediaItem;
import com.obrevio.data.Page;
import com.obrevio.data.ShareInfo;
import com.obrevio.db.ScannerDBHelper;
import com.obrevio.entity.PhotoItem;
import com.obrevio.maintab.MainTabFragment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The document screen: the pages of the document "doc_id" in a pager (DocPagerAdapter, with its
 * watermark, footer and page numbers), whose last page adds a page, retakes or crops the last one.
 * "Edit" opens the page editor (Activity_PageJob) at the shown page, "Pages" the page manager
 * (Activity_selectListPhotos), "Share" the share screen; the tool row opens the page tools on the
 * shown page (signatures, erasing, a blank page, page numbers, footer, more), which come back here.
 * Opened by the tools tab's To Text ("fromwhere" MainTabFragment), it turns the page picked there
 * ("folder_id_select") into text and shows it under the page.
 */
public class Activity_EditPhoto extends BaseAnalyticsActivity implements View.OnClickListener,
        DocPagerAdapter.PageActionListener {

    private String docId;
    private String docDir;
    private ScannerDBHelper dataManager;
    private final ArrayList<Page> pages = new ArrayList<>();
    private ViewPager pager;
    private DocPagerAdapter adapter;
    private TextView titleText;
    private TextView pageNumberText;
    private TextView ocrText;
    private boolean recognise;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_photo);
        app = MyApplication.getApplication(this);
        docId = getIntent().getStringExtra("doc_id");
        docDir = getExternalFilesDir("") + "/MyTinyScan/Doc/";
        dataManager = new ScannerDBHelper(this);
        titleText = (TextView) findViewById(R.id.edit_title);
        pageNumberText = (TextView) findViewById(R.id.edit_page_number);
        ocrText = (TextView) findViewById(R.id.edit_ocr_text);
        // Only an intent whose "fromwhere" is the tools tab's class name asks for recognition.
        recognise = MainTabFragment.class.getSimpleName().equals(getIntent().getStringExtra("fromwhere"));
        findViewById(R.id.edit_back).setOnClickListener(this);
        findViewById(R.id.edit_page).setOnClickListener(this);
        findViewById(R.id.edit_manage).setOnClickListener(this);
        findViewById(R.id.edit_share).setOnClickListener(this);
        for (int id : new int[]{R.id.edit_sign, R.id.edit_blur, R.id.edit_blank, R.id.edit_numbering,
                R.id.edit_footer, R.id.edit_more}) {
            findViewById(id).setOnClickListener(this);
        }
        pager = (ViewPager) findViewById(R.id.edit_pager);
        // The adapter starts empty; loadDocument fills it on every onResume.
        adapter = new DocPagerAdapter(this, new ArrayList<>(), null, null, null, AppPrefs.getInstance(this),
                false, screenWidth, screenHeight);
        adapter.setActionListener(this);
        pager.setAdapter(adapter);
        // Keeps the "n/total" counter in step with swipes.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPageNumber();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadDocument();
        // Recognition runs once: the flag is cleared before it starts, so coming back later does
        // not repeat it, and it waits for a resume that finds pages. The picked index is capped at
        // the last page, e.g. a saved index of 5 with 3 pages recognises position 2.
        if (recognise && !pages.isEmpty()) {
            recognise = false;
            recognisePage(Math.min(AppPrefs.getInstance(this).getFolderIdSelect(), pages.size() - 1));
        }
    }

    /**
     * The page goes to the OCR service (ImageUploader). Its text shows under the page and stays
     * with it (ocr_txt, and the ".txt" beside the page image that sharing reads), and it spends one
     * use of the free OCR allowance that the tools tab checks.
     */
    private void recognisePage(int index) {
        // The pager moves to the page being read, so the text that appears under it belongs to the
        // shown page.
        pager.setCurrentItem(index);
        Page page = pages.get(index);
        String name = page.getPage_name();
        new ImageUploader(this).uploadImage(OcrService.url, docDir + name, null, new ImageUploader.UploadCallback() {
            @Override
            public void onResult(String text) {
                ocrText.setText(text);
                ocrText.setVisibility(View.VISIBLE);
                AppPrefs prefs = AppPrefs.getInstance(Activity_EditPhoto.this);
                prefs.setOcrCount(prefs.getOcrCount() + 1);
                // The last four characters of the page name are swapped for ".txt", e.g. "p1.jpg"
                // gives "p1.txt". A failed write is only logged; the text still goes to the page
                // record.
                try (FileWriter out = new FileWriter(docDir + name.substring(0, name.length() - 4) + ".txt")) {
                    out.write(text);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                page.setOcr_txt(text);
                dataManager.updatePage(page, true);
            }

            @Override
            public void onCancel() {
                new ToastHelper(Activity_EditPhoto.this, R.string.ocr_no_text).show();
            }

            @Override
            public void onError() {
                new ToastHelper(Activity_EditPhoto.this, R.string.ocr_failed).show();
            }
        });
    }

    /** Reads the document and its live pages again (they change in the screens this one opens). */
    private void loadDocument() {
        // The old list is dropped first, so pages removed elsewhere disappear here.
        pages.clear();
        // Without a document id or record, the pager gets an empty list and the title keeps its
        // last text.
        DocSetting doc = docId == null ? null : dataManager.getDoc(docId);
        ArrayList<PhotoItem> items = new ArrayList<>();
        if (doc != null) {
            titleText.setText(doc.getDoc_name());
            pages.addAll(dataManager.getDocPages(docId));
            for (Page page : pages) {
                // Drawn again: the footer, numbering or watermark may have changed meanwhile.
                app.getmMemoryCache().remove(docDir + page.getPage_name());
                PhotoItem item = new PhotoItem();
                item.setPath(docDir + page.getPage_name());
                item.setTitle(page.getPage_name());
                item.setPosition(page.getPage_type());
                items.add(item);
            }
        }
        // Without a document id the watermark, footer and numbering passed to the adapter are
        // null.
        adapter.setData(items, docId == null ? null : dataManager.getDocWatermark(docId),
                docId == null ? null : dataManager.getDocFooter(docId),
                docId == null ? null : dataManager.getDocNumbering(docId), false);
        adapter.notifyDataSetChanged();
        showPageNumber();
    }

    private void showPageNumber() {
        // The pager's last position is the add-page item, one past the pages, so the shown number
        // is capped at the page count: with 3 pages that item reads "3/3", and with no pages the
        // counter reads "0/0".
        int current = Math.min(pager.getCurrentItem() + 1, pages.size());
        pageNumberText.setText(current + "/" + pages.size());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.edit_back) {
            finish();
        } else if (id == R.id.edit_page) {
            // On the add-page item there is no page to edit, so the tap does nothing.
            if (pager.getCurrentItem() < pages.size()) {
                openPage(pager.getCurrentItem());
            }
        } else if (id == R.id.edit_manage) {
            Intent intent = new Intent(this, Activity_selectListPhotos.class);
            intent.putExtra("doc_id", docId);
            intent.putExtra("fromposition", pager.getCurrentItem());
            intent.putExtra("fromwhere", Activity_EditPhoto.class.getSimpleName());
            startActivity(intent);
        } else if (id == R.id.edit_blank) {
            Intent intent = new Intent(this, Activity_AddBlankPage.class);
            intent.putExtra("docID", docId);
            intent.putExtra("fromwhere", Activity_EditPhoto.class.getSimpleName());
            intent.putExtra("isNewDoc", getIntent().getBooleanExtra("isNewDoc", false));
            startActivity(intent);
        } else if (pager.getCurrentItem() < pages.size() && id != R.id.edit_share) {
            openTool(id, pager.getCurrentItem());
        } else if (id == R.id.edit_share) {
            ArrayList<ShareInfo> infos = new ArrayList<>();
            ShareInfo info = new ShareInfo();
            info.setName(docId);
            info.setId(docId);
            if (!pages.isEmpty()) {
                info.setFirstPageName(pages.get(0).getPage_name());
            }
            infos.add(info);
            Intent intent = new Intent(this, Activity_Share.class);
            intent.putExtra("infos", infos);
            intent.putExtra("docID", docId);
            startActivity(intent);
        }
    }

    /** A page tool on the page at position, with the extras each tool reads. */
    private void openTool(int id, int position) {
        Page page = pages.get(position);
        // isNewDoc is passed on unchanged to every tool.
        boolean isNewDoc = getIntent().getBooleanExtra("isNewDoc", false);
        Intent intent;
        if (id == R.id.edit_more) {
            intent = new Intent(this, Activity_DocMoreAction.class);
            intent.putExtra("docID", docId);
            intent.putExtra("pageID", page.get_id());
            intent.putExtra("index", position);
            // The document's size in bytes, summed over every page image; a missing file adds 0.
            long size = 0;
            for (Page each : pages) {
                size += new File(docDir + each.getPage_name()).length();
            }
            intent.putExtra("filesize", size);
        } else if (id == R.id.edit_sign || id == R.id.edit_blur) {
            // Signature and erase take the "docID" and "pageID" keys, while numbering and footer
            // below take "doc_id" and "page_id".
            intent = new Intent(this, id == R.id.edit_sign ? Activity_AllSignature.class : ActivityBlur.class);
            DocSetting doc = dataManager.getDoc(docId);
            intent.putExtra("docID", docId);
            intent.putExtra("pageID", page.get_id());
            intent.putExtra("pageName", page.getPage_name());
            // A document that no longer has a record is sent as type 0.
            intent.putExtra("docType", doc == null ? 0 : doc.getDoc_type());
            intent.putExtra("position", position);
        } else {
            // Only the numbering and footer buttons reach this branch; every other id that gets to
            // openTool is handled above.
            intent = new Intent(this, id == R.id.edit_numbering ? Activity_Numbering.class : Activity_Footer.class);
            intent.putExtra("doc_id", docId);
            intent.putExtra("page_id", page.get_id());
            intent.putExtra("user_id", AppPrefs.getInstance(this).getUserId());
            intent.putExtra("page_count", pages.size());
            intent.putExtra("position", position);
        }
        intent.putExtra("fromwhere", Activity_EditPhoto.class.getSimpleName());
        intent.putExtra("isNewDoc", isNewDoc);
        startActivity(intent);
    }

    /** The camera adds to a document when "where" is set ("doc_id" is read only then). */
    private Intent cameraOnDocument() {
        // Written with commit, so the flag is stored before the camera starts.
        getSharedPreferences("TinyScanPro", MODE_PRIVATE).edit().putBoolean("where", true).commit();
        Intent intent = new Intent(this, AutoCameraActivity.class);
        intent.putExtra("doc_id", docId);
        intent.putExtra("fromwhere", Activity_EditPhoto.class.getSimpleName());
        return intent;
    }

    @Override
    public void onAdd() {
        Intent intent = cameraOnDocument();
        intent.putExtra("page_action", "add_page");
        startActivity(intent);
    }

    @Override
    public void onRetake() {
        // Retaking needs a stored page, and it always retakes the last one, whatever page is
        // shown.
        if (pages.isEmpty()) {
            return;
        }
        Intent intent = cameraOnDocument();
        intent.putExtra("page_action", "retake_page");
        intent.putExtra("retake_page_index", pages.size() - 1);
        startActivity(intent);
    }

    @Override
    public void onCrop() {
        // Crop opens the page editor on the last page, as retake does for the camera.
        if (!pages.isEmpty()) {
            openPage(pages.size() - 1);
        }
    }

    /**
     * The page editor works on the app's picture list: each stored page goes back in as its
     * original camera image (".original_" beside the page) with its crop, rotation and filter.
     */
    private void openPage(int position) {
        // Every page goes into the list, not just the chosen one; photo_index tells the editor
        // which to show first.
        ArrayList<MediaItem> pictures = new ArrayList<>();
        for (Page page : pages) {
            MediaItem item = new MediaItem();
            File original = new File(docDir, ".original_" + page.getPage_name());
            item.setImagePath(original.exists() ? original.getPath() : docDir + page.getPage_name());
            item.setPageId(page.get_id());
            item.setPageType(page.getPage_type());
            item.setPageSize(page.getPage_size());
            item.setFilterType(page.getFilter_type());
            item.setRotateAngle(page.getRotate_angle());
            item.setImageWidth(page.getWidth());
            // Crop points go only with the original image; a page without its original, or whose
            // point_a lacks two values, goes in with no points. The order is a, b, c, d, each as x
            // then y.
            if (original.exists() && page.getPoint_a() != null && page.getPoint_a().size() == 2) {
                item.setPoints(new int[]{page.getPoint_a().get(0), page.getPoint_a().get(1),
                        page.getPoint_b().get(0), page.getPoint_b().get(1),
                        page.getPoint_c().get(0), page.getPoint_c().get(1),
                        page.getPoint_d().get(0), page.getPoint_d().get(1)});
            }
            pictures.add(item);
        }
        app.setPicturepath(pictures);
        Intent intent = new Intent(this, Activity_PageJob.class);
        intent.putExtra("doc_id", docId);
        intent.putExtra("photo_index", position);
        intent.putExtra("fromwhere", Activity_EditPhoto.class.getSimpleName());
        startActivity(intent);
    }

    /** The subscription check's callback chain, as EditPhotoCallbackB holds it. */
    static class SubscriptionTask {
        static class SubscriptionCallback {
            static class ReadyHandler {
            }
        }
    }
}
