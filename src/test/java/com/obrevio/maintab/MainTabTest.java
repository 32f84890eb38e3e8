/*
 * Drives the main tab through Robolectric after a simulated later launch. launch() marks the
 * welcome pages done in the "TinyScanPro" preferences, builds the launcher activity, and then
 * builds ActivityMainTab from the intent the launcher started. The helpers write folders and
 * documents (each document with one page, via TestPages) straight into ScannerDBHelper before
 * launch, so the library reads them when it is created. The tests click tab buttons and idle the
 * main looper so fragment transactions run. They then take the single visible fragment to check
 * which page shows, the order of the library and what a row tap starts.
 */
package com.obrevio.maintab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.data.DocSetting;
import com.obrevio.db.ScannerDBHelper;
import com.obrevio.entity.DocumentInfo;
import com.obrevio.tinyscanfree.Activity_EditPhoto;
import com.obrevio.tinyscanfree.Activity_Start;
import com.obrevio.tinyscanfree.FreshProcess;
import com.obrevio.tinyscanfree.R;
import com.obrevio.tinyscanfree.TestPages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import app.util.AppPrefs;

/** Jobs 2 and 3: the main tab's library lists what the app stored, a tap opens a document, and the tabs switch. */
@RunWith(RobolectricTestRunner.class)
public class MainTabTest {

    /** A later launch: the welcome pages were done, so the launcher hands on to the main tab. */
    public static ActivityMainTab launch() {
        Context context = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the launcher built on the next line already sees
        // "login" set to 1.
        context.getSharedPreferences("TinyScanPro", Context.MODE_PRIVATE).edit().putInt("login", 1).commit();
        Activity start = Robolectric.buildActivity(Activity_Start.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(context, Activity_Start.class)).setup().get();
        // The intent the launcher really started is used rather than one built by hand, so the
        // main tab gets whatever extras the launcher puts in it.
        Intent main = shadowOf(start).getNextStartedActivity();
        // visible() attaches the window, so views can report isShown() and fragments isVisible();
        // shown() and the tab test depend on that.
        ActivityMainTab activity = Robolectric.buildActivity(ActivityMainTab.class, main).setup().visible().get();
        // Runs posted work, such as pending fragment commits, before the caller inspects the
        // screen.
        idle();
        return activity;
    }

    /**
     * Robolectric's paused main looper keeps posted tasks queued until asked; this runs every task
     * that is due now.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the visible fragment, or null if none is visible, and fails as soon as a second
     * visible one turns up, so a switch that leaves the old tab showing is caught.
     */
    private static Fragment shown(ActivityMainTab activity) {
        Fragment visible = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                assertEquals("one tab at a time", null, visible);
                visible = f;
            }
        }
        return visible;
    }

    /**
     * The folder sits at the root because its folder id is empty, and both its create and update
     * times equal the given time, in the seconds the caller passes.
     */
    private static void storeFolder(ScannerDBHelper db, String uid, String id, String name, long time) {
        DocSetting folder = new DocSetting();
        folder.set_id(id);
        folder.setUid(uid);
        folder.setFolderid("");
        folder.setDoc_name(name);
        folder.setCreate_time(time);
        folder.setUpdate_time(time);
        db.insertFolder(folder, false);
    }

    /**
     * Stores a root-level document plus one page record built from the id: id "doc-new" gets page
     * id "doc-new_p1" with file "doc-new_p1.jpg". RatePromptTest also calls this to reach its
     * document count.
     */
    public static void storeDoc(ScannerDBHelper db, String uid, String id, String name, long time) {
        DocSetting doc = new DocSetting();
        doc.set_id(id);
        doc.setUid(uid);
        doc.setFolderid("");
        doc.setDoc_name(name);
        doc.setWatermark("");
        doc.setTag("");
        doc.setCreate_time(time);
        doc.setUpdate_time(time);
        db.insertDoc(doc, false, false);
        TestPages.store(db, id + "_p1", uid, id, id + "_p1.jpg", 0, time);
    }

    @Test
    public void libraryListsStoredFoldersAndDocumentsAndATapOpensADocument() {
        Context context = RuntimeEnvironment.getApplication();
        ScannerDBHelper db = new ScannerDBHelper(context);
        String uid = AppPrefs.getInstance(context).getUserId();
        // Seconds since the epoch. The three items below are 300, 200 and 100 seconds old, so
        // their times are distinct.
        long now = System.currentTimeMillis() / 1000;
        storeDoc(db, uid, "doc-old", "Receipt", now - 300);
        storeFolder(db, uid, "folder-1", "Bills", now - 200);
        storeDoc(db, uid, "doc-new", "Letter", now - 100);

        ActivityMainTab activity = launch();
        activity.findViewById(R.id.rb_library).performClick();
        idle();
        DocumentListFragment library = (DocumentListFragment) shown(activity);
        List<String> names = new ArrayList<>();
        for (DocumentInfo item : library.getAllItems()) {
            names.add(item.getTitle());
        }
        // The expected order has the folder ahead of both documents and the newer "Letter" ahead
        // of the older "Receipt". The folder's time falls between the two documents, so a plain
        // newest-first sort (Letter, Bills, Receipt) would fail the second check.
        assertTrue(names.toString(), names.indexOf("Bills") >= 0);
        assertTrue(names.toString(), names.indexOf("Bills") < names.indexOf("Letter"));
        assertTrue(names.toString(), names.indexOf("Letter") < names.indexOf("Receipt"));

        // The list is measured and laid out at 1080x1920 so the adapter binds holders for its
        // rows; findViewHolderForAdapterPosition only finds holders among laid-out children.
        RecyclerView list = DocumentListFragment.getBinding(library).recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // The adapter position is taken from getAllItems(), which relies on the adapter showing
        // items in that list's order.
        int row = names.indexOf("Letter");
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(row);
        assertNotNull(holder);
        holder.itemView.performClick();
        // The tap must start the page editor and pass the document's id under "doc_id".
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Activity_EditPhoto.class.getName(), opened.getComponent().getClassName());
        assertEquals("doc-new", opened.getStringExtra("doc_id"));
    }

    @Test
    public void tabsSwitchAndShowTheirContent() {
        ActivityMainTab activity = launch();
        // After launch the recent tab is the one showing.
        assertTrue(shown(activity) instanceof RecentFragment);
        // Parallel arrays: tabs[i] is clicked and pages[i] is the fragment class expected. The
        // last pair returns to the recent tab, so switching back is checked as well.
        int[] tabs = {R.id.rb_library, R.id.rb_action, R.id.rb_me, R.id.rb_recent};
        Class<?>[] pages = {DocumentListFragment.class, MainTabFragment.class, MeFragment.class, RecentFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            idle();
            Fragment page = shown(activity);
            assertEquals(pages[i], page.getClass());
            // isShown() also checks every parent, so a fragment marked visible inside a hidden
            // container still fails.
            assertTrue(page.getView().isShown());
        }
    }

    /** An older version's document folder is taken in on start: its page joins the stored PDF document of that name. */
    @Test
    public void startTakesAnOlderVersionsPagesIntoTheStoredPdfDocument() throws Exception {
        FreshProcess.forget();
        Context context = RuntimeEnvironment.getApplication();
        ScannerDBHelper db = new ScannerDBHelper(context);
        String uid = AppPrefs.getInstance(context).getUserId();
        long now = System.currentTimeMillis() / 1000;
        // A document made from a PDF (type 1), with its one-page PDF.
        DocSetting doc = new DocSetting();
        doc.set_id("doc-pdf");
        doc.setUid(uid);
        doc.setDoc_name("Letter");
        doc.setDoc_type(1);
        doc.setCreate_time(now);
        doc.setUpdate_time(now);
        db.insertDoc(doc, false, false);
        // The document's PDF lives at MyTinyScan/Doc/<doc id>.pdf under the external files dir,
        // the same path the reader opens at the end.
        File docDir = new File(context.getExternalFilesDir(""), "MyTinyScan/Doc");
        docDir.mkdirs();
        // The PDF library writes a single-page PDF, which gives the starting page count of 1.
        com.lowagie.text.Document pdf = new com.lowagie.text.Document();
        com.lowagie.text.pdf.PdfWriter.getInstance(pdf, new FileOutputStream(new File(docDir, "doc-pdf.pdf")));
        pdf.open();
        pdf.add(new com.lowagie.text.Paragraph("page one"));
        pdf.close();
        // The older version, started before, kept a document as a folder of numbered pages.
        context.getSharedPreferences("TinyScanPro", Context.MODE_PRIVATE).edit().putInt("times", 1).commit();
        // The old folder is named after the document's name "Letter", not its id, which is how its
        // pages are matched to the stored document.
        File old = new File(context.getExternalFilesDir(""), "MyTinyScan/Documents/Letter");
        old.mkdirs();
        // A blank 60x80 JPEG is the single old page, with a numbered file name in the older
        // layout.
        ImageIO.write(new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB), "jpg", new File(old, "000000000000001000.jpg"));

        launch();
        // The take-in is not finished after launch, so the getTransData flag is polled for up to
        // 20 seconds; each round idles the main looper for posted callbacks and sleeps so other
        // threads can progress.
        long end = System.currentTimeMillis() + 20000;
        while (!AppPrefs.getInstance(context).getTransData()) {
            assertTrue("the older version's files were not taken in", System.currentTimeMillis() < end);
            idle();
            Thread.sleep(20);
        }
        com.lowagie.text.pdf.PdfReader reader = new com.lowagie.text.pdf.PdfReader(new File(docDir, "doc-pdf.pdf").getPath());
        // The original page plus the one taken in gives 2.
        assertEquals(2, reader.getNumberOfPages());
        reader.close();
    }
}
