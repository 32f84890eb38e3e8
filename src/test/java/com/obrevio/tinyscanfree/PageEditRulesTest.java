package com.obrevio.tinyscanfree;

import static com.obrevio.tinyscanfree.PageEditJobsTest.moreTool;
import static com.obrevio.tinyscanfree.PageEditJobsTest.saveWholeDocumentWatermark;
import static com.obrevio.tinyscanfree.PageJobsTest.openDocument;
import static com.obrevio.tinyscanfree.PageJobsTest.pages;
import static com.obrevio.tinyscanfree.PageJobsTest.runUntilFinished;
import static com.obrevio.tinyscanfree.PageJobsTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

/** The rules the page jobs rest on: where a page goes, and what is left alone. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PageEditRulesTest {

    @Test
    public void pageManagerMovesOnlyASingleSelectedPageAndNotPastTheEnds() throws Exception {
        Activity_EditPhoto screen = openDocument(2).get();
        String docId = screen.getIntent().getStringExtra("doc_id");
        ArrayList<Page> before = pages(docId);
        screen.findViewById(R.id.edit_manage).performClick();
        Activity_selectListPhotos manager = Robolectric.buildActivity(Activity_selectListPhotos.class,
                started(screen, Activity_selectListPhotos.class)).setup().get();
        GridView grid = manager.findViewById(R.id.select_grid);
        grid.performItemClick(null, 0, 0);
        manager.findViewById(R.id.select_left).performClick();
        grid.performItemClick(null, 1, 1);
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
        screen.findViewById(R.id.edit_blank).performClick();
        Activity_AddBlankPage blank = Robolectric.buildActivity(Activity_AddBlankPage.class,
                started(screen, Activity_AddBlankPage.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        blank.findViewById(2131298300).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_selection_tpl).performClick();
        runUntilFinished(blank);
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

        Activity_WaterMask again = moreTool(screen, 4, Activity_WaterMask.class);
        assertEquals("DRAFT", ((TextView) again.findViewById(R.id.position_text)).getText().toString());
        again.findViewById(R.id.id_7f09056e).performClick();
        again.findViewById(R.id.id_7f090803).performClick();
        runUntilFinished(again);
        assertNull(new ScannerDBHelper(screen).getDocAntiData(docId));
    }

    @Test
    public void signaturePadSavesNothingWhenEmpty() {
        Intent draw = new Intent(RuntimeEnvironment.getApplication(), Activity_Edit_Signature.class).putExtra("type", 1);
        Activity_Edit_Signature pad = Robolectric.buildActivity(Activity_Edit_Signature.class, draw).setup().get();
        pad.findViewById(R.id.sign_save).performClick();
        assertFalse(pad.isFinishing());
        File library = new File(pad.getExternalFilesDir("") + "/MyTinyScan/Signature/");
        assertFalse(library.exists() && library.list().length > 0);
    }
}
