/*
 * Keeps two parallel lists built from the database: docPages holds the Page rows and pages holds
 * the grid items, whose title carries the page id. A third list, selectedPages, holds the
 * selection in tap order. Every change writes to the database first and then rebuilds all three
 * lists with loadPages. The selection lives only in memory, so each reload clears it, including
 * every onResume such as the return from the camera. Moves swap two Page rows and rewrite every
 * page's index through saveOrder; deletes remove rows by id and then renumber the rest.
 */
package com.obrevio.tinyscanfree;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import app.pages.adapter.PageGridAdapter;

import com.obrevio.data.DocSetting;
import com.obrevio.data.Page;
import com.obrevio.db.ScannerDBHelper;
import com.obrevio.entity.PhotoItem;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The page manager of the document "doc_id": its pages in a grid where taps select pages (numbered
 * in the order chosen). The selected page moves one place earlier or later, the selected pages are
 * deleted, or pages are added from the camera after the selection (or at the end); the camera's
 * pages come back here through the page editor.
 */
public class Activity_selectListPhotos extends BaseAnalyticsActivity implements View.OnClickListener {

    private String docId;
    private String docDir;
    private ScannerDBHelper dataManager;
    /**
     * Same order and size as pages, so an index in one list is valid in the other.
     */
    private final ArrayList<Page> docPages = new ArrayList<>();
    private final ArrayList<PhotoItem> pages = new ArrayList<>();
    /**
     * Kept in tap order; the grid adapter receives it along with pages to number the choices.
     */
    private final ArrayList<PhotoItem> selectedPages = new ArrayList<>();
    private PageGridAdapter adapter;
    private TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_list_photos);
        docId = getIntent().getStringExtra("doc_id");
        docDir = getExternalFilesDir("") + "/MyTinyScan/Doc/";
        dataManager = new ScannerDBHelper(this);
        titleText = (TextView) findViewById(R.id.select_title);
        for (int id : new int[]{R.id.select_back, R.id.select_left, R.id.select_right, R.id.select_delete, R.id.select_add}) {
            findViewById(id).setOnClickListener(this);
        }
        DocSetting doc = dataManager.getDoc(docId);
        // With no such document, the screen closes before the adapter is made, and onResume then
        // skips loading because the adapter stays null.
        if (doc == null) {
            finish();
            return;
        }
        adapter = new PageGridAdapter(this, pages, getIntent().getIntExtra("fromposition", 0), doc.getWatermark(),
                doc.getDoc_footer(), doc.getDoc_numbering(), selectedPages, screenWidth, screenHeight);
        adapter.isSelectMode = true;
        adapter.setShowExtraItem(false);
        GridView grid = (GridView) findViewById(R.id.select_grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> toggle(pages.get(position)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            loadPages();
        }
    }

    private void loadPages() {
        docPages.clear();
        docPages.addAll(dataManager.getDocPages(docId));
        pages.clear();
        // The old selection is dropped because the items are rebuilt as new objects; a move
        // reselects its page afterwards.
        selectedPages.clear();
        for (Page page : docPages) {
            PhotoItem item = new PhotoItem();
            item.setThumbnailPath(page.getPage_name());
            item.setPath(docDir + page.getPage_name());
            // The title carries the page id, which delete uses to find the row.
            item.setTitle(page.get_id());
            pages.add(item);
        }
        adapter.setPages(pages, selectedPages);
        showSelection();
    }

    private void toggle(PhotoItem item) {
        // Flipping the flag and updating the list together keeps them in step; remove works
        // because the grid passes the same object that was added.
        item.setSelected(!item.isSelected());
        if (item.isSelected()) {
            selectedPages.add(item);
        } else {
            selectedPages.remove(item);
        }
        adapter.setPages(pages, selectedPages);
        showSelection();
    }

    private void showSelection() {
        // Shows selected over total, e.g. "2/7".
        titleText.setText(selectedPages.size() + "/" + pages.size());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.select_back) {
            finish();
        } else if (id == R.id.select_left || id == R.id.select_right) {
            // Moving acts only when exactly one page is selected; the range check ignores a move
            // past either end, such as left at 0 or right at the last page.
            if (selectedPages.size() == 1) {
                int from = pages.indexOf(selectedPages.get(0));
                int to = from + (id == R.id.select_left ? -1 : 1);
                if (to >= 0 && to < docPages.size()) {
                    Collections.swap(docPages, from, to);
                    saveOrder();
                    loadPages();
                    // After the reload, the moved page is selected again at its new place: the
                    // page at index 2, moved left, ends up selected at 1.
                    toggle(pages.get(to));
                }
            }
        } else if (id == R.id.select_delete) {
            // Each selected page's row is deleted by its id; the reload then resets the selection.
            for (PhotoItem item : selectedPages) {
                dataManager.deletePageById(item.getTitle());
            }
            loadPages();
            // Runs after loadPages, so only the remaining pages from the fresh docPages get
            // indexes 0 to n-1, with no gaps.
            saveOrder();
        } else if (id == R.id.select_add) {
            // New pages go after the most recently tapped page, not after the highest one: with
            // pages 0 to 4 and taps on 3 then 1, the position is 2; with nothing selected they are
            // appended at 5.
            int position = selectedPages.isEmpty() ? pages.size() : pages.indexOf(selectedPages.get(selectedPages.size() - 1)) + 1;
            // The camera adds to a document when "where" is set ("doc_id" is read only then).
            getSharedPreferences("TinyScanPro", MODE_PRIVATE).edit().putBoolean("where", true).commit();
            Intent intent = new Intent(this, AutoCameraActivity.class);
            intent.putExtra("doc_id", docId);
            intent.putExtra("page_action", "add_page");
            intent.putExtra("add_page_where", Activity_selectListPhotos.class.getSimpleName());
            intent.putExtra("add_page_position", position);
            startActivity(intent);
        }
    }

    /** The pages' indexes follow their order in the list. */
    private void saveOrder() {
        // One timestamp, in seconds, is used for every page in the pass.
        long now = System.currentTimeMillis() / 1000;
        for (int i = 0; i < docPages.size(); i++) {
            Page page = docPages.get(i);
            page.setIndex(i);
            page.setUpdate_time(now);
            // Every page is written, not only the ones that moved.
            dataManager.updatePage(page, true);
        }
    }
}
