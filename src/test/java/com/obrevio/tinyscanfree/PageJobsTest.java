/*
 * Robolectric tests of the page editor and the document screen, plus static helpers that the other
 * page and share tests reuse to build documents. openEditor writes solid-colour JPEGs, wraps them
 * as MediaItems and places them on the application object before starting the editor. makeDocument
 * presses Done, waits for the editor to finish and returns the intent it started, which
 * openDocument uses to open the document screen. runUntilFinished is the waiting step: background
 * work posts back to the main looper, which Robolectric runs only when it is idled.
 */
package com.obrevio.tinyscanfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.obrevio.data.MediaItem;
import com.obrevio.data.Page;
import com.obrevio.db.ScannerDBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * The page jobs of the document screen (Activity_EditPhoto), each on a document that the page
 * editor (Activity_PageJob) makes from pictures, as the camera hands them on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PageJobsTest {
    /**
     * Page i gets COLORS[i % 3], so neighbouring pages differ in colour; a fourth page, index 3,
     * would be red again.
     */
    private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE};

    /** Runs the main looper until the activity finishes (its workers post back to it). */
    static void runUntilFinished(Activity activity) throws InterruptedException {
        // At most 400 rounds of idling, each with a 25 ms sleep, give about ten seconds of
        // sleeping for the worker thread. The final idle runs anything posted during the last
        // sleep before the check.
        for (int i = 0; i < 400 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getClass().getSimpleName() + " did not finish", activity.isFinishing());
    }

    /**
     * Pictures of one colour each go through the page editor's Done; the Intent it starts opens
     * the new document on the document screen.
     */
    static Intent makeDocument(int pageCount) throws Exception {
        Activity_PageJob editor = openEditor(pageCount);
        // Done starts the save, and the started intent is read only once the editor has finished.
        editor.findViewById(R.id.done_btn).performClick();
        runUntilFinished(editor);
        // This intent carries the new document's doc_id extra, which the tests read back from the
        // document screen.
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(Activity_EditPhoto.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The page editor on pictures of one colour each, as the camera hands them on. */
    static Activity_PageJob openEditor(int pageCount) throws Exception {
        // Storage is marked mounted before any file is written under the app's external files
        // folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MyApplication app = MyApplication.getApplication(RuntimeEnvironment.getApplication());
        File dir = new File(app.getExternalFilesDir(""), "test-pictures");
        dir.mkdirs();
        ArrayList<MediaItem> pictures = new ArrayList<>();
        for (int i = 0; i < pageCount; i++) {
            Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(COLORS[i % COLORS.length]);
            // The native graphics runtime looks up its NIO classes on first use; done here on the
            // test's thread, the page editor's worker thread finds them set up.
            bitmap.copyPixelsToBuffer(ByteBuffer.allocate(bitmap.getByteCount()));
            File file = new File(dir, "picture" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            MediaItem item = new MediaItem();
            item.setImagePath(file.getPath());
            // The four corner points run clockwise from the top left over the full 300 by 200
            // bitmap, so together they enclose the whole picture.
            item.setPoints(new int[]{0, 0, 300, 0, 300, 200, 0, 200});
            item.setPageType(0);
            item.setFilterType(1);
            item.setImageWidth(300);
            pictures.add(item);
        }
        // The editor is started with a bare intent, so its pictures come from the list set on the
        // application object, and that list must be set first.
        app.setPicturepath(pictures);
        return Robolectric.buildActivity(Activity_PageJob.class,
                new Intent(app, Activity_PageJob.class)).setup().get();
    }

    /**
     * Returns the controller after setup, so callers reach the activity with get().
     */
    static ActivityController<Activity_EditPhoto> openDocument(int pageCount) throws Exception {
        return Robolectric.buildActivity(Activity_EditPhoto.class, makeDocument(pageCount)).setup();
    }

    static Intent started(Activity activity, Class<?> screen) {
        // Pops the next started intent, so a second call sees the one after it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * A fresh helper on each call reads the pages stored for the document. The tests rely on the
     * list's order as the page order.
     */
    static ArrayList<Page> pages(String docId) {
        return new ScannerDBHelper(RuntimeEnvironment.getApplication()).getDocPages(docId);
    }

    @Test
    public void cancellingAPageDeleteKeepsThePageAndOpensNoCamera() throws Exception {
        Activity_PageJob editor = openEditor(2);
        // Idling first runs what the editor posted during setup, before the delete button is
        // pressed.
        shadowOf(Looper.getMainLooper()).idle();
        editor.findViewById(R.id.del_itemBtn).performClick();
        // The latest dialog is the delete confirmation, and its negative button cancels it.
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeSingleButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(editor).getNextStartedActivity());
        // pages is a static list on the editor class, read straight after the cancel.
        assertEquals(2, Activity_PageJob.pages.size());
    }

    @Test
    public void pagingThroughADocumentShowsEachPageNumber() throws Exception {
        Activity_EditPhoto screen = openDocument(3).get();
        TextView number = screen.findViewById(R.id.edit_page_number);
        // The label reads the current page over the page count, starting at 1 for pager item 0.
        assertEquals("1/3", number.getText().toString());
        ViewPager pager = screen.findViewById(R.id.edit_pager);
        pager.setCurrentItem(1);
        // Idling lets the pager's page change reach the label before the label is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2/3", number.getText().toString());
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3/3", number.getText().toString());
    }
}
