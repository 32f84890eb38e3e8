/*
 * Robolectric tests that build real documents through the PageJobsTest and PageEditJobsTest
 * helpers, then drive the page manager, the blank-page tool, the watermark tool and the signature
 * pad by clicking views. Each test checks the outcome in the database or on disk. Every test but
 * the signature one starts from a fresh document made by openDocument. The doc_id extra on the
 * document screen's intent is the key for reading its pages back in order.
 */
package com.obrevio.tinyscanfree;

import static com.obrevio.tinyscanfree.PageEditJobsTest.addBlankPage;
import static com.obrevio.tinyscanfree.PageEditJobsTest.firstPageSelected;
import static com.obrevio.tinyscanfree.PageEditJobsTest.moreTool;
import static com.obrevio.tinyscanfree.PageEditJobsTest.saveWholeDocumentWatermark;
import static com.obrevio.tinyscanfree.PageJobsTest.openDocument;
import static com.obrevio.tinyscanfree.PageJobsTest.pages;
import static com.obrevio.tinyscanfree.PageJobsTest.runUntilFinished;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.obrevio.data.Page;
import com.obrevio.db.ScannerDBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;

/** The rules the page jobs rest on: where a page goes, and what is left alone. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PageEditRulesTest {

    @Test
    public void pageManagerMovesOnlyASingleSelectedPageAndNotPastTheEnds() throws Exception {
        Activity_EditPhoto screen = openDocument(2).get();
        // The document screen's intent carries the id of the document makeDocument created, and
        // pages are read back by that id.
        String docId = screen.getIntent().getStringExtra("doc_id");
        ArrayList<Page> before = pages(docId);
        Activity_selectListPhotos manager = firstPageSelected(screen);
        // The first page is already at the front, so moving it left must change nothing.
        manager.findViewById(R.id.select_left).performClick();
        ((GridView) manager.findViewById(R.id.select_grid)).performItemClick(null, 1, 1);
        // After the grid click at position 1, the right move is expected to change nothing either,
        // so both page ids keep their places.
        manager.findViewById(R.id.select_right).performClick();
        ArrayList<Page> after = pages(docId);
        assertEquals(before.get(0).get_id(), after.get(0).get_id());
        assertEquals(before.get(1).get_id(), after.get(1).get_id());
    }

    @Test
    public void blankPageSetAsFirstGoesBeforeTheOtherPages() throws Exception {
        Activity_EditPhoto screen = openDocument(1).get();
        String docId = screen.getIntent().getStringExtra("doc_id");
        String first = pages(docId).get(0).get_id();
        // The blank page is placed with the tv_selection_tpl choice, which puts it at the front,
        // so the old first page must move to position 1.
        addBlankPage(screen, R.id.tv_selection_tpl);
        ArrayList<Page> after = pages(docId);
        assertEquals(2, after.size());
        assertNotEquals(first, after.get(0).get_id());
        assertEquals(first, after.get(1).get_id());
    }

    @Test
    public void savedDocumentWatermarkOpensForEditingAndClearRemovesIt() throws Exception {
        Activity_EditPhoto screen = openDocument(1).get();
        String docId = screen.getIntent().getStringExtra("doc_id");
        saveWholeDocumentWatermark(moreTool(screen, 4, Activity_WaterMask.class), "DRAFT", false);

        // Reopening the watermark tool on the same document shows the saved text, which shows the
        // text was stored for that document.
        Activity_WaterMask again = moreTool(screen, 4, Activity_WaterMask.class);
        assertEquals("DRAFT", ((TextView) again.findViewById(R.id.position_text)).getText().toString());
        again.findViewById(R.id.id_7f09056e).performClick();
        again.findViewById(R.id.id_7f090803).performClick();
        // The two clicks must end with the tool finishing. Only then is the stored watermark data
        // checked, and it must be gone.
        runUntilFinished(again);
        assertNull(new ScannerDBHelper(screen).getDocAntiData(docId));
    }

    @Test
    public void signaturePadSavesNothingWhenEmpty() {
        Intent draw = new Intent(RuntimeEnvironment.getApplication(), Activity_Edit_Signature.class).putExtra("type", 1);
        Activity_Edit_Signature pad = Robolectric.buildActivity(Activity_Edit_Signature.class, draw).setup().get();
        // Saving with nothing drawn must keep the pad open and write no file into the signature
        // folder. A missing folder counts as empty.
        pad.findViewById(R.id.sign_save).performClick();
        assertFalse(pad.isFinishing());
        File library = new File(pad.getExternalFilesDir("") + "/MyTinyScan/Signature/");
        assertFalse(library.exists() && library.list().length > 0);
    }
}
