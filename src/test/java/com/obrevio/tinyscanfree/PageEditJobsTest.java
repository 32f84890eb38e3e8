/*
 * Drives the screens that Activity_EditPhoto opens for a document's pages under Robolectric with
 * native graphics, then checks what they stored through ScannerDBHelper or in the page files. Each
 * test opens a document of one to three pages with PageJobsTest's openDocument. A tool is opened
 * by clicking its button, taking the queued intent and building that activity by hand, since
 * Robolectric does not start it. A save is awaited with runUntilFinished. Results from child
 * screens are passed back with receiveResult. The package-visible helpers chain these steps
 * (document screen, "more" menu, tool) for use outside this class.
 */
package com.obrevio.tinyscanfree;

import static com.obrevio.tinyscanfree.PageJobsTest.openDocument;
import static com.obrevio.tinyscanfree.PageJobsTest.pages;
import static com.obrevio.tinyscanfree.PageJobsTest.runUntilFinished;
import static com.obrevio.tinyscanfree.PageJobsTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;
import app.util.JsonUtils;

import com.obrevio.data.DocSetting;
import com.obrevio.data.Page;
import com.obrevio.db.ScannerDBHelper;
import com.obrevio.entity.AntiData;
import com.obrevio.entity.SingleWaterMark;
import com.obrevio.utiltools.BitmapTools;
import com.obrevio.utiltools.Util;
import com.obrevio.views.CropImageView;
import com.obrevio.views.CropView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/** The editing jobs of the document screen (Activity_EditPhoto) on its pages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PageEditJobsTest {

    /**
     * Depth-first search that reports whether any view in the subtree, the root included, is an
     * instance of the type.
     */
    private static boolean holds(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holds(((ViewGroup) view).getChildAt(i), type)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A finger drag from (x1, y1) to (x2, y2) on the view. */
    private static void drag(View view, float x1, float y1, float x2, float y2) {
        // All four events share one down time and step 10 ms apart. A single move at the midpoint
        // precedes the end point: 10,10 to 120,90 passes through 65,50.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x2, y2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    /** Clicks the item at position of a tool list (a RecyclerView laid out by the screen). */
    private static void clickItem(Activity activity, int listId, int position) {
        // Running the looper first lets the list bind its items. Running it again after the click
        // lets any work that the click posts finish. A position with no bound holder makes this
        // throw.
        RecyclerView list = activity.findViewById(listId);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String signList(String pageId) {
        // A new helper on each call, so the list read is whatever is stored at that moment.
        return new ScannerDBHelper(RuntimeEnvironment.getApplication()).getSignList(pageId);
    }

    @Test
    public void pageManagerMovesAPageLaterAndDeletesIt() throws Exception {
        // Three pages, so after one is deleted two remain.
        Activity_EditPhoto screen = openDocument(3).get();
        String docId = screen.getIntent().getStringExtra("doc_id");
        ArrayList<Page> before = pages(docId);
        Activity_selectListPhotos manager = firstPageSelected(screen);
        // Moves the selected first page one place later, swapping it with the second.
        manager.findViewById(R.id.select_right).performClick();
        ArrayList<Page> moved = pages(docId);
        assertEquals(before.get(1).get_id(), moved.get(0).get_id());
        assertEquals(before.get(0).get_id(), moved.get(1).get_id());

        // The moved page stays selected: delete removes it.
        manager.findViewById(R.id.select_delete).performClick();
        ArrayList<Page> left = pages(docId);
        assertEquals(2, left.size());
        // The deleted page is the one first at index 0, now at index 1, so the old second and
        // third pages remain in order.
        assertEquals(before.get(1).get_id(), left.get(0).get_id());
        assertEquals(before.get(2).get_id(), left.get(1).get_id());
    }

    @Test
    public void blankPageIsAddedAfterTheDocumentsPages() throws Exception {
        Activity_EditPhoto screen = openDocument(1).get();
        String docId = screen.getIntent().getStringExtra("doc_id");
        addBlankPage(screen, R.id.tv_selected_tpl);
        assertEquals(2, pages(docId).size());
    }

    @Test
    public void rotatingAndGrayingAPageRewritesItsImage() throws Exception {
        Activity_EditPhoto screen = openDocument(1).get();
        String docId = screen.getIntent().getStringExtra("doc_id");
        Page page = pages(docId).get(0);
        // The page's image file lives under the external files folder's MyTinyScan/Doc folder,
        // named by the page.
        File image = new File(screen.getExternalFilesDir("") + "/MyTinyScan/Doc/" + page.getPage_name());
        Bitmap before = BitmapFactory.decodeFile(image.getPath());
        // The page starts wider than tall, so a quarter turn shows as height exceeding width.
        assertTrue(before.getWidth() > before.getHeight());

        Activity_PageJob editor = tool(screen, R.id.edit_page, Activity_PageJob.class);
        // The page's crop view, which turns the page, is built from the image by a worker thread.
        for (int i = 0; i < 400 && !holds(editor.getWindow().getDecorView(), CropView.class); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        editor.findViewById(R.id.rotate_right_btn).performClick();
        editor.findViewById(R.id.gray_btn).performClick();
        editor.findViewById(R.id.done_btn).performClick();
        runUntilFinished(editor);

        Bitmap after = BitmapFactory.decodeFile(image.getPath());
        assertTrue("turned a quarter", after.getHeight() > after.getWidth());
        int pixel = after.getPixel(after.getWidth() / 2, after.getHeight() / 2);
        // A gray pixel has near-equal channels; the centre pixel's red and green must differ by
        // less than 12.
        assertTrue("gray", Math.abs(Color.red(pixel) - Color.green(pixel)) < 12);
        // The absolute value accepts a turn stored as either +90 or -90.
        assertEquals(90, Math.abs(pages(docId).get(0).getRotate_angle()));
        assertEquals(2, pages(docId).get(0).getFilter_type());
    }

    @Test
    public void blurringARegionStoresItOnThePage() throws Exception {
        Activity_EditPhoto screen = openDocument(1).get();
        Page page = pages(screen.getIntent().getStringExtra("doc_id")).get(0);
        ActivityBlur blur = tool(screen, R.id.edit_blur, ActivityBlur.class);
        ViewGroup layer = blur.findViewById(R.id.ll_sign_container);
        // The drag goes to the container's last child, the one drawn on top.
        drag(layer.getChildAt(layer.getChildCount() - 1), 10, 10, 120, 90);
        // Leaving the blur screen is what stores the blurred region.
        blur.findViewById(R.id.rl_back).performClick();
        runUntilFinished(blur);
        assertTrue(signList(page.get_id()), signList(page.get_id()).contains("\"type\":6"));
    }

    /** A page of a type 1 document (pages carried over from a PDF) is shown as its file is; blurring it saves as well. */
    @Test
    public void blurringAPageOfATypeOneDocumentStoresIt() throws Exception {
        Activity_EditPhoto screen = typeOne(openDocument(1).get());
        Page page = pages(screen.getIntent().getStringExtra("doc_id")).get(0);
        ActivityBlur blur = tool(screen, R.id.edit_blur, ActivityBlur.class);
        ViewGroup layer = blur.findViewById(R.id.ll_sign_container);
        drag(layer.getChildAt(layer.getChildCount() - 1), 10, 10, 120, 90);
        blur.findViewById(R.id.rl_back).performClick();
        runUntilFinished(blur);
        assertTrue(signList(page.get_id()), signList(page.get_id()).contains("\"type\":6"));
    }

    /** Makes the screen's document one of type 1, as pages carried over from a PDF document are. */
    private static Activity_EditPhoto typeOne(Activity_EditPhoto screen) {
        // Changes only the stored document's type; the open screen keeps its intent and its
        // document id.
        ScannerDBHelper db = new ScannerDBHelper(screen);
        DocSetting doc = db.getDoc(screen.getIntent().getStringExtra("doc_id"));
        doc.setDoc_type(1);
        db.updateDoc(doc, false, false);
        return screen;
    }

    @Test
    public void drawnSignatureIsSavedAndPlacedOnThePage() throws Exception {
        Activity_EditPhoto screen = openDocument(1).get();
        Page page = pages(screen.getIntent().getStringExtra("doc_id")).get(0);
        Activity_AllSignature signing = tool(screen, R.id.edit_sign, Activity_AllSignature.class);
        // Position 0 of the signature list starts the drawing pad.
        clickItem(signing, 2131298170, 0);
        Intent draw = started(signing, Activity_Edit_Signature.class);
        Activity_Edit_Signature pad = Robolectric.buildActivity(Activity_Edit_Signature.class, draw).setup().get();
        drag(((ViewGroup) pad.findViewById(R.id.sign_pad_container)).getChildAt(0), 20, 20, 200, 80);
        pad.findViewById(R.id.sign_save).performClick();
        // Saving finishes the pad, and its result intent is then delivered by hand to the signing
        // screen.
        assertTrue(pad.isFinishing());
        shadowOf(signing).receiveResult(draw, Activity.RESULT_OK, shadowOf(pad).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        signing.findViewById(2131298300).performClick();
        runUntilFinished(signing);
        // A drawn signature is stored by its image file name, so the page's sign list must name a
        // PNG.
        assertTrue(signList(page.get_id()), signList(page.get_id()).contains(".png"));
    }

    @Test
    public void textSignatureIsPlacedOnThePage() throws Exception {
        Activity_EditPhoto screen = openDocument(1).get();
        Page page = pages(screen.getIntent().getStringExtra("doc_id")).get(0);
        Activity_AllSignature signing = tool(screen, R.id.edit_sign, Activity_AllSignature.class);
        // Position 1 opens a dialog for a typed signature.
        clickItem(signing, 2131298170, 1);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.inlineEditText)).setText("Anna Lee");
        ShadowDialog.getLatestDialog().findViewById(R.id.done_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        signing.findViewById(2131298300).performClick();
        runUntilFinished(signing);
        assertTrue(signList(page.get_id()), signList(page.get_id()).contains("Anna Lee"));
    }

    @Test
    public void boldTakenOffPartOfATextSignatureIsNotSavedWithIt() throws Exception {
        Activity_EditPhoto screen = openDocument(1).get();
        Page page = pages(screen.getIntent().getStringExtra("doc_id")).get(0);
        Activity_AllSignature signing = tool(screen, R.id.edit_sign, Activity_AllSignature.class);
        clickItem(signing, 2131298170, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText text = dialog.findViewById(R.id.inlineEditText);
        View bold = dialog.getWindow().getDecorView().findViewWithTag("bold");
        text.setText("Lee");
        // With the caret at the end of the three letters, the bold tap sets bold for the name.
        text.setSelection(3);
        bold.performClick();
        // "Anna " typed before the bold name stays plain; the caret back in "Lee" checks Bold.
        text.setSelection(0);
        text.getText().insert(0, "Anna ");
        // Inserting five characters shifts the name to indices 5 to 8, so index 7 puts the caret
        // back inside it before bold is tapped again.
        text.setSelection(7);
        bold.performClick();
        dialog.findViewById(R.id.done_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        signing.findViewById(2131298300).performClick();
        runUntilFinished(signing);
        String signed = new JSONArray(signList(page.get_id())).getJSONObject(0).getString("sign_data");
        assertTrue(signed, signed.contains("Lee"));
        // The saved sign data is checked for the bold tag, with the signature text as the failure
        // message.
        assertFalse(signed, signed.contains("<b>"));
    }

    @Test
    public void textSignatureIsPlacedOnAPageOfATypeOneDocument() throws Exception {
        Activity_EditPhoto screen = typeOne(openDocument(1).get());
        Page page = pages(screen.getIntent().getStringExtra("doc_id")).get(0);
        Activity_AllSignature signing = tool(screen, R.id.edit_sign, Activity_AllSignature.class);
        clickItem(signing, 2131298170, 1);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.inlineEditText)).setText("Anna Lee");
        ShadowDialog.getLatestDialog().findViewById(R.id.done_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        signing.findViewById(2131298300).performClick();
        runUntilFinished(signing);
        assertTrue(signList(page.get_id()), signList(page.get_id()).contains("Anna Lee"));
    }

    /** Opens the screen that a button of the document screen starts. */
    static <T extends Activity> T tool(Activity_EditPhoto screen, int button, Class<T> tool) {
        // Builds the tool from the intent the button queued. Running the looper lets the tool's
        // posted setup work finish before it is used.
        screen.findViewById(button).performClick();
        T opened = Robolectric.buildActivity(tool, started(screen, tool)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return opened;
    }

    /** Opens the page manager of the document screen and selects the first page. */
    static Activity_selectListPhotos firstPageSelected(Activity_EditPhoto screen) {
        Activity_selectListPhotos manager = tool(screen, R.id.edit_manage, Activity_selectListPhotos.class);
        ((GridView) manager.findViewById(R.id.select_grid)).performItemClick(null, 0, 0);
        return manager;
    }

    /** Adds a blank page from the document screen, where the template dialog's choice puts it. */
    static void addBlankPage(Activity_EditPhoto screen, int choice) throws Exception {
        Activity_AddBlankPage blank = tool(screen, R.id.edit_blank, Activity_AddBlankPage.class);
        blank.findViewById(2131298300).performClick();
        // The choice is a view in the template dialog that opens after the save button, and it
        // decides where the blank page goes.
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        runUntilFinished(blank);
    }

    /** Opens the tool at position of the document screen's "more" menu. */
    static <T extends Activity> T moreTool(Activity_EditPhoto screen, int position, Class<T> tool) {
        Activity_DocMoreAction more = tool(screen, R.id.edit_more, Activity_DocMoreAction.class);
        // The tool is built from the intent that the menu item queued on the "more" screen, not on
        // the document screen.
        clickItem(more, 2131296396, position);
        T opened = Robolectric.buildActivity(tool, started(more, tool)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return opened;
    }

    /** Types text as the watermark of the whole-document watermark screen (its Text button) and saves. */
    static void saveWholeDocumentWatermark(Activity_WaterMask mark, String text, boolean bold) throws Exception {
        mark.findViewById(R.id.id_7f09056f).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(2131297062)).setText(text);
        ShadowDialog.getLatestDialog().findViewById(2131296995).performClick();
        if (bold) {
            // Bold is tapped only after the text dialog closes, so it applies to the typed
            // watermark.
            mark.findViewById(R.id.id_7f09056c).performClick();
        }
        mark.findViewById(R.id.id_7f090803).performClick();
        runUntilFinished(mark);
    }

    @Test
    public void wholeDocumentWatermarkIsKeptForEveryPage() throws Exception {
        Activity_EditPhoto screen = openDocument(2).get();
        String docId = screen.getIntent().getStringExtra("doc_id");
        // Position 4 of the "more" menu opens the whole-document watermark screen.
        saveWholeDocumentWatermark(moreTool(screen, 4, Activity_WaterMask.class), "DRAFT", true);
        AntiData stored = new ScannerDBHelper(screen).getDocAntiData(docId);
        assertEquals("DRAFT", stored.getText());
        // A bold save is stored as 1.
        assertEquals(1, stored.getBold());
        // "All": the document's watermark, drawn over each of its pages.
        assertEquals("All", stored.getType());
    }

    @Test
    public void watermarkIsAddedToAPage() throws Exception {
        Activity_EditPhoto screen = openDocument(1).get();
        String docId = screen.getIntent().getStringExtra("doc_id");
        // Position 5 of the "more" menu opens the single-page watermark screen.
        Activity_SignleWm mark = moreTool(screen, 5, Activity_SignleWm.class);
        mark.findViewById(R.id.panel6).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(2131297062)).setText("COPY");
        ShadowDialog.getLatestDialog().findViewById(2131296995).performClick();
        // This screen saves from its options menu rather than from a button.
        shadowOf(mark).clickMenuItem(R.id.ic_save);
        runUntilFinished(mark);
        assertTrue(pages(docId).get(0).getWartermark().contains("COPY"));
    }

    /** Types text through the single watermark screen's Text button. */
    private static Activity_SignleWm singleWatermarkTyped(String text) throws Exception {
        Activity_SignleWm mark = moreTool(openDocument(1).get(), 5, Activity_SignleWm.class);
        mark.findViewById(R.id.label2).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(2131297062)).setText(text);
        ShadowDialog.getLatestDialog().findViewById(2131296995).performClick();
        return mark;
    }

    private static View latestPopup() {
        // The popup is shown from posted work, so the looper runs before the latest popup is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void singleWatermarkBoldColourAndFontAreSavedWithIt() throws Exception {
        Activity_SignleWm mark = singleWatermarkTyped("COPY");
        String pageId = mark.getIntent().getStringExtra("page_id");
        mark.findViewById(R.id.label6).performClick();
        mark.findViewById(R.id.label9).performClick();
        RecyclerView colours = latestPopup().findViewById(R.id.rec_setting);
        // Picks the second colour of the popup's list; the saved colour string must parse to the
        // colour below.
        colours.findViewHolderForAdapterPosition(1).itemView.performClick();
        mark.findViewById(R.id.label15).performClick();
        ((GridView) latestPopup().findViewById(R.id.grid_view)).performItemClick(null, 2, 2);
        mark.findViewById(R.id.id_7f090803).performClick();
        runUntilFinished(mark);

        // The page's watermark is stored as a JSON array; the first entry holds the typed text and
        // its styles.
        SingleWaterMark saved = JsonUtils.parseArray(new ScannerDBHelper(mark).getPage(pageId).getWartermark(),
                SingleWaterMark.class).get(0);
        assertEquals("COPY", saved.getText());
        assertEquals(1, saved.getBold());
        assertEquals(Color.rgb(0xff, 0x26, 0x12), AppUtils.parseColorArgb(saved.getColor_str()));
        assertEquals(BitmapTools.mapOrientationBackward(2), saved.getTypeface());
    }

    @Test
    public void singleWatermarkClearHidesTheTextAndBackLeavesThePageUnmarked() throws Exception {
        Activity_SignleWm mark = singleWatermarkTyped("COPY");
        String pageId = mark.getIntent().getStringExtra("page_id");
        mark.findViewById(R.id.label7).performClick();
        // Clearing hides the sticker and puts the label back to the string resource shown before
        // any text is typed.
        assertEquals(View.INVISIBLE, mark.findViewById(R.id.sticker_view).getVisibility());
        assertEquals(mark.getString(R.string.text_your), ((TextView) mark.findViewById(R.id.watermark_text)).getText().toString());
        mark.findViewById(R.id.backbtn).performClick();
        assertTrue(mark.isFinishing());
        // Back leaves without saving, so the page has no stored watermark at all.
        assertNull(new ScannerDBHelper(mark).getPage(pageId).getWartermark());
    }

    @Test
    public void pageNumbersAreSavedOnTheDocument() throws Exception {
        Activity_EditPhoto screen = openDocument(2).get();
        String docId = screen.getIntent().getStringExtra("doc_id");
        Activity_Numbering numbering = tool(screen, R.id.edit_numbering, Activity_Numbering.class);
        // Done with the default numbering is enough to store a numbering for the document.
        numbering.findViewById(R.id.done_stv).performClick();
        runUntilFinished(numbering);
        assertNotNull(new ScannerDBHelper(numbering).getDocNumbering(docId));
    }

    @Test
    public void footerIsSavedOnTheDocument() throws Exception {
        Activity_EditPhoto screen = openDocument(1).get();
        String docId = screen.getIntent().getStringExtra("doc_id");
        Activity_Footer footer = tool(screen, R.id.edit_footer, Activity_Footer.class);
        footer.findViewById(2131297047).performClick();
        Intent edit = started(footer, ActivityFooterCreate.class);
        ActivityFooterCreate create = Robolectric.buildActivity(ActivityFooterCreate.class, edit).setup().get();
        ((EditText) create.findViewById(R.id.footer_create_editor)).setText("Internal use");
        create.findViewById(R.id.footer_create_done).performClick();
        // The footer editor's result is passed back to the footer screen by hand, and the screen's
        // save button then stores the footer.
        shadowOf(footer).receiveResult(edit, Activity.RESULT_OK, shadowOf(create).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        footer.findViewById(2131298299).performClick();
        runUntilFinished(footer);
        assertNotNull(new ScannerDBHelper(footer).getDocFooter(docId));
    }

    @Test
    public void documentMoreRenamesOpensTagsAsksForAPasswordAndCloses() throws Exception {
        Activity_EditPhoto screen = openDocument(1).get();
        String docId = screen.getIntent().getStringExtra("doc_id");
        Activity_DocMoreAction more = tool(screen, R.id.edit_more, Activity_DocMoreAction.class);
        more.findViewById(R.id.name_text).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(2131297062)).setText("Lease");
        ShadowDialog.getLatestDialog().findViewById(2131296995).performClick();
        // The rename is stored as soon as the dialog closes, before the screen is left.
        assertEquals("Lease", new ScannerDBHelper(more).getDoc(docId).getDoc_name());
        more.findViewById(R.id.content_layout).performClick();
        // Taking the tag screen's intent drains it from the queue, so the next started activity
        // read below is the one the password opens.
        started(more, Activity_AddTag.class);
        // A free user's password opens the plans instead of being kept.
        more.findViewById(R.id.footer_layout).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(2131297062)).setText("1234");
        ShadowDialog.getLatestDialog().findViewById(2131296995).performClick();
        assertNotNull(shadowOf(more).getNextStartedActivity());
        // The password is not kept, so the document's share password stays empty.
        assertTrue(android.text.TextUtils.isEmpty(new ScannerDBHelper(more).getDoc(docId).getPdf_share_pwd()));
        more.findViewById(R.id.back).performClick();
        assertTrue(more.isFinishing());
    }

    @Test
    public void documentMoreShowsTheSizeSavesThePdfWhereAskedAndDeletesIntoTheTrash() throws Exception {
        Activity_EditPhoto screen = openDocument(1).get();
        String docId = screen.getIntent().getStringExtra("doc_id");
        Activity_DocMoreAction more = tool(screen, R.id.edit_more, Activity_DocMoreAction.class);
        RecyclerView sizes = more.findViewById(2131298015);
        // Exact width and height up to 1920 let the list take its natural height; laying it out at
        // that height binds its holders.
        sizes.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        sizes.layout(0, 0, 1080, sizes.getMeasuredHeight());
        long size = new File(screen.getExternalFilesDir("") + "/MyTinyScan/Doc/" + pages(docId).get(0).getPage_name()).length();
        String original = ((TextView) sizes.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.sizeText)).getText().toString();
        // The first size entry must end with the page file's length, formatted by
        // Util.FormetFileSize1 and put in parentheses.
        assertTrue(original, size > 0 && original.endsWith("(" + Util.FormetFileSize1(size) + ")"));

        more.findViewById(R.id.header_layout).performClick();
        Intent ask = null;
        // Polls up to 400 times at 25 ms, about 10 seconds, for the save request.
        for (int i = 0; i < 400 && ask == null; i++) {
            Thread.sleep(25);
            ask = shadowOf(more).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, ask.getAction());
        File picked = new File(more.getCacheDir(), "picked.pdf");
        // Answering with a file URI in the cache folder makes the screen write the PDF there.
        shadowOf(more).receiveResult(ask, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // A PDF file begins with the ASCII bytes "%PDF".
        assertEquals("%PDF", new String(Arrays.copyOf(Files.readAllBytes(picked.toPath()), 4), "US-ASCII"));

        // The first delete asks once; OK moves the document to the trash.
        more.findViewById(R.id.action_text).performClick();
        // The negative button of the dual dialog confirms the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeDualButton).performClick();
        assertTrue(more.isFinishing());
        ScannerDBHelper db = new ScannerDBHelper(more);
        assertTrue(db.getDoc(docId).getDelete_time() > 0);
        // The document keeps its row with a delete time set, and it is listed first among the
        // user's deleted documents.
        assertEquals(docId, db.getDeletedDocs(0, db.getDoc(docId).getUid()).get(0).get_id());
    }

    /** The more screen's JPEG save uses the size picked in its size list. */
    @Test
    public void documentMoreSavesTheJpegAtThePickedSize() throws Exception {
        Activity_EditPhoto screen = openDocument(1).get();
        String docId = screen.getIntent().getStringExtra("doc_id");
        Activity_DocMoreAction more = tool(screen, R.id.edit_more, Activity_DocMoreAction.class);
        // The save writes to MyTinyScan/temporary/Jpeg under the page's own file name.
        File jpeg = new File(more.getExternalFilesDir("") + "/MyTinyScan/temporary/Jpeg/" + pages(docId).get(0).getPage_name());
        // The main tab makes the app's folders at start.
        jpeg.getParentFile().mkdirs();
        // The default-size save gives the length that the smaller pick must beat.
        long stored = savedJpegLength(more, jpeg);
        RecyclerView sizes = more.findViewById(2131298015);
        sizes.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        sizes.layout(0, 0, 1080, sizes.getMeasuredHeight());
        // Picks the size at position 2 of the list, which must give a smaller non-empty file.
        sizes.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.sizeContainer).performClick();
        long small = savedJpegLength(more, jpeg);
        assertTrue(stored + " then " + small, small > 0 && small < stored);
    }

    /** Taps the more list's save item and waits for its toast; the length of the JPEG written. */
    private static long savedJpegLength(Activity_DocMoreAction more, File jpeg) throws Exception {
        // Waits on the toast count, not on the file, since the file from the first save already
        // exists.
        int toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
        // Position 6 of the more list is the JPEG save.
        clickItem(more, 2131296396, 6);
        for (int i = 0; i < 400 && org.robolectric.shadows.ShadowToast.shownToastCount() == toasts; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Returns 0 if no file was written.
        return jpeg.length();
    }

    @Test
    public void pageNumbersAreRemovedBroughtBackAndRemovedForGood() throws Exception {
        Activity_EditPhoto screen = openDocument(2).get();
        String docId = screen.getIntent().getStringExtra("doc_id");
        Activity_Numbering numbering = tool(screen, R.id.edit_numbering, Activity_Numbering.class);
        View numbers = numbering.findViewById(R.id.row_container);
        // Cancel hides the numbers row, and undo brings it back.
        numbering.findViewById(R.id.cancel_iv).performClick();
        assertEquals(View.GONE, numbers.getVisibility());
        numbering.findViewById(R.id.undo_iv).performClick();
        assertEquals(View.VISIBLE, numbers.getVisibility());
        // A tap beside the numbers leaves them; a tap on them takes them up again.
        numbering.findViewById(R.id.header_container).performClick();
        assertEquals(View.VISIBLE, numbering.findViewById(R.id.undo_iv).getVisibility());
        // Tapping the numbers confirm button hides undo, so the next cancel cannot be undone.
        numbering.findViewById(R.id.ok_footer_iv).performClick();
        assertEquals(View.GONE, numbering.findViewById(R.id.undo_iv).getVisibility());
        numbering.findViewById(R.id.cancel_iv).performClick();
        numbering.findViewById(R.id.done_stv).performClick();
        runUntilFinished(numbering);
        // The numbers were removed when done was tapped, so none are stored for the document.
        assertNull(new ScannerDBHelper(numbering).getDocNumbering(docId));
    }

    @Test
    public void blankPageTextBoxIsLaidOutAndDoneSavesItOnTheNewPage() throws Exception {
        Activity_EditPhoto screen = openDocument(1).get();
        String docId = screen.getIntent().getStringExtra("doc_id");
        Activity_AddBlankPage blank = tool(screen, R.id.edit_blank, Activity_AddBlankPage.class);
        blank.findViewById(R.id.text_x).performClick();
        ((EditText) blank.findViewById(R.id.caption_edit)).setText("Hello");
        blank.findViewById(R.id.text_save).performClick();
        // Lays the screen out as it stands, then lets the next frame place the new box.
        View decor = blank.getWindow().getDecorView();
        // Measures and lays out the whole screen at its current size so the newly added box has
        // real bounds.
        decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, decor.getWidth(), decor.getHeight());
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup page = blank.findViewById(R.id.panel_o);
        // The new text box is the page panel's last child.
        View box = page.getChildAt(page.getChildCount() - 1);
        assertTrue(box instanceof CropImageView);
        assertTrue(box.getWidth() > 0 && box.getHeight() > 0);

        blank.findViewById(2131298300).performClick();
        // The save button opens the template dialog, and this choice stores the blank page as a
        // new page.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_selected_tpl).performClick();
        runUntilFinished(blank);
        ArrayList<Page> saved = pages(docId);
        assertEquals(2, saved.size());
        Bitmap image = BitmapFactory.decodeFile(blank.getExternalFilesDir("") + "/MyTinyScan/Doc/"
                + saved.get(1).getPage_name());
        // The page is white but for the text drawn where the box stands.
        int dark = 0;
        // Counts pixels with red under 128 inside the box's rectangle on the saved image; any such
        // pixel shows the text was drawn.
        for (int x = box.getLeft(); x < box.getRight(); x++) {
            for (int y = box.getTop(); y < box.getBottom(); y++) {
                dark += Color.red(image.getPixel(x, y)) < 128 ? 1 : 0;
            }
        }
        assertTrue(dark > 0);
    }

    @Test
    public void blankPageTakesATypedTextBoxAndItsToolsAndBackCloses() throws Exception {
        Activity_EditPhoto screen = openDocument(1).get();
        Activity_AddBlankPage blank = tool(screen, R.id.edit_blank, Activity_AddBlankPage.class);
        ViewGroup page = blank.findViewById(R.id.panel_o);
        int boxes = page.getChildCount();
        blank.findViewById(R.id.text_x).performClick();
        ((EditText) blank.findViewById(R.id.caption_edit)).setText("Hello");
        blank.findViewById(R.id.text_save).performClick();
        // Saving the caption adds exactly one child to the page panel.
        assertEquals(boxes + 1, page.getChildCount());
        // Style, colour, size and font build their panels from their stubs.
        int[] tools = {R.id.text_D, R.id.text_B, R.id.text_A, R.id.text_z};
        int[] stubs = {R.id.stub_a, R.id.stub_b, R.id.stub_c, R.id.stub_d};
        for (int i = 0; i < tools.length; i++) {
            blank.findViewById(tools[i]).performClick();
            assertNull(blank.findViewById(stubs[i]));
        }
        // Back closes what is open, one step a tap, then the screen. (The keyboard, which Robolectric
        // lacks, takes the text field away when it closes.)
        blank.findViewById(R.id.caption_edit).clearFocus();
        // Taps back at most ten times, so a screen that never closes fails the assertion instead
        // of looping forever.
        for (int i = 0; i < 10 && !blank.isFinishing(); i++) {
            blank.findViewById(R.id.text_back).performClick();
        }
        assertTrue(blank.isFinishing());
    }
}
