/*
 * Exercises the library tab's document jobs end to end under Robolectric. Each test writes
 * documents straight into the database and the owner's folder (makeDocument, makePdfDocument),
 * then drives the real screens by clicks and checks the database, the files or the intents
 * started. The list loads on the fragment's executor as well as the main looper, so settle and
 * idleUntil alternate looper runs with waits before any row is read. row and layout measure the
 * window at 1080x1920 so RecyclerView binds view holders. Screens are taken from the shadow
 * activity's started-intent queue (nextScreen, startedBy) and built by hand from those intents.
 */
package com.obrevio.maintab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.TestStore;
import com.obrevio.cloud.SubscribeJobsTest;
import com.obrevio.cloud.SubscriptionManager2;
import com.obrevio.data.DocSetting;
import com.obrevio.data.Page;
import com.obrevio.db.ScannerDBHelper;
import com.obrevio.entity.DocumentInfo;
import com.obrevio.orderverify.OrderHttpMode;
import com.obrevio.orderverify.server.OrderVerifyServer;
import com.obrevio.tinyscanfree.ActivityAskAI;
import com.obrevio.tinyscanfree.Activity_AddTag;
import com.obrevio.tinyscanfree.Activity_AllSignature;
import com.obrevio.tinyscanfree.Activity_HomeBack;
import com.obrevio.tinyscanfree.Activity_NFolder;
import com.obrevio.tinyscanfree.Activity_Share;
import com.obrevio.tinyscanfree.Activity_Trans;
import com.obrevio.tinyscanfree.FreshProcess;
import com.obrevio.tinyscanfree.MyApplication;
import com.obrevio.tinyscanfree.TestPages;
import com.obrevio.tinyscanfree.R;

import com.quatetro.phplogin.login.PhpHttpMode;
import com.quatetro.phplogin.net.HttpRequest;
import app.ui.binding.AddTagBinding;
import app.ui.binding.ItemDialogBinding;
import app.ui.binding.MoveFileBinding;
import app.ui.binding.PasswordFormBinding;
import app.ui.binding.NativeAdItemBinding;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.AccountServer;
import com.obrevio.cloud.Activity_NormalOldPage;
import com.quatetro.phplogin.bean.AIMessage;
import app.util.AppPrefs;
import server.ToolServer;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The document jobs of the library tab (tab 1 of the main tab), each started from that tab on
 * documents stored the way the page editor stores a scan (ScannerDBHelper.insertDoc/insertPage).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestStore.Shadow.class, instrumentedPackages = TestStore.BUILDER)
public class DocumentJobsTest {
    /** The input field and the confirm text of the input dialog (layout search_bar). */
    private static final int INPUT = R.id.id_7f090326;
    /**
     * The new-folder, rename and nested-folder dialogs all use these two ids, so newFolder,
     * newFolderIn and the rename tests fill and confirm each of them the same way.
     */
    private static final int INPUT_OK = R.id.id_7f0902e3;

    /**
     * Kept alongside main so tests can pause and resume the main tab, which makes the library
     * reread settings such as the signed-in user id.
     */
    private ActivityController<ActivityMainTab> mainScreen;
    private ActivityMainTab main;
    /**
     * The visible library fragment found in openLibrary. settle waits on its executor, and the
     * helpers read its list.
     */
    private DocumentListFragment library;
    /**
     * Taken from the fragment itself, so documents made here go into the database the list reads.
     */
    private ScannerDBHelper db;
    /**
     * The owner whose documents the list shows. Tests that change the signed-in user read it again
     * after a pause and resume, so new documents go under the new owner.
     */
    private String uid;

    /**
     * Lists the subscription with nothing owned, opens the main tab on the library and waits until
     * the library fragment is visible and loaded.
     */
    @Before
    public void openLibrary() throws Exception {
        // The store lists the app's subscription, as Google Play does; nothing is owned.
        SubscribeJobsTest.storeLists(SubscriptionManager2.bsTsFc01,
                SubscriptionManager2.fcMonthly01 + "=$4.99");
        mainScreen = Robolectric.buildActivity(ActivityMainTab.class).setup();
        main = mainScreen.get();
        main.findViewById(R.id.rb_library).performClick();
        // The library fragment becomes visible only after the tab switch's transaction runs on the
        // looper, so the lookup is retried until it succeeds.
        idleUntil(() -> findLibrary() != null);
        library = findLibrary();
        // The first load must finish before db and uid are read from the fragment.
        settle();
        db = DocumentListFragment.getDbHelper(library);
        uid = DocumentListFragment.getDocFolderName(library);
    }

    /** The settings and the database helper are process-wide singletons; each test is a new app start. */
    @BeforeClass
    public static void startFresh() throws Exception {
        // Also runs before the first test, so state left by other test classes in this process is
        // gone.
        FreshProcess.forget();
    }

    @After
    public void endFresh() throws Exception {
        // Runs after each test, so the next test's openLibrary starts from a new app, even when
        // the test fails.
        FreshProcess.forget();
    }


    @Test
    public void newFolderIsCreatedAndOpens() {
        newFolder("Invoices");
        assertTrue(db.folderNameExists("Invoices", null, uid));

        // A folder's row opens the folder screen; its id travels in the folderid extra.
        row("Invoices").performClick();
        Intent open = nextScreen();
        assertEquals(Activity_NFolder.class.getName(), open.getComponent().getClassName());
        String folderId = open.getStringExtra("folderid");
        assertEquals("Invoices", db.getFolder(folderId).getDoc_name());
        Activity_NFolder folder = Robolectric.buildActivity(Activity_NFolder.class, open).setup().get();
        // The folder screen hosts its own DocumentListFragment, scoped to the folder by folderId.
        DocumentListFragment inFolder = (DocumentListFragment) folder.getSupportFragmentManager().findFragmentById(R.id.fram_layout);
        assertEquals(folderId, inFolder.folderId);
    }

    /** With a passcode set, an open folder asks for it when the app comes back from the home screen. */
    @Test
    public void folderLocksWhenTheAppReturns() {
        // commit() writes synchronously, so the passcode is set before the folder screen is
        // created.
        main.getSharedPreferences("TinyScanPro", 0).edit().putString("passcode", "1234").putBoolean("isSetPass", true).commit();
        newFolder("Private");
        row("Private").performClick();
        ActivityController<Activity_NFolder> folder = Robolectric.buildActivity(Activity_NFolder.class, nextScreen()).setup();
        // The broadcast the system sends when the home key is pressed, with reason homekey. idle
        // delivers it before the folder screen goes through pause, stop, restart and resume.
        main.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idle();
        folder.pause().stop().restart().start().resume();
        Intent lock;
        // Skips other intents until the lock screen appears. If the queue runs out first, the null
        // fails the assertion.
        do {
            lock = shadowOf(folder.get()).getNextStartedActivity();
            assertNotNull("no lock screen", lock);
        } while (lock.getComponent() == null || !Activity_HomeBack.class.getName().equals(lock.getComponent().getClassName()));
    }

    @Test
    public void renameRefusesAnEmptyNameAndSavesANewOne() throws Exception {
        String docId = makeDocument("Receipt", 1);
        menuOf("Receipt").findViewById(R.id.rename_button).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        EditText name = input.findViewById(INPUT);
        assertEquals("Receipt", name.getText().toString());

        // An empty name is refused: the dialog stays open and the stored name is unchanged.
        name.setText("");
        input.findViewById(INPUT_OK).performClick();
        settle();
        assertTrue(input.isShowing());
        assertEquals("Receipt", db.getDoc(docId).getDoc_name());

        // A valid name closes the dialog and is written to the document's row.
        name.setText("Tax 2024");
        input.findViewById(INPUT_OK).performClick();
        settle();
        assertFalse(input.isShowing());
        assertEquals("Tax 2024", db.getDoc(docId).getDoc_name());
    }

    @Test
    public void deletedDocumentGoesToTheTrash() throws Exception {
        String docId = makeDocument("Old letter", 1);
        Activity_Trans trash = deleteAndSelectInTrash("Old letter");
        // A nonzero delete time marks the document as trashed rather than removed.
        assertTrue(db.getDoc(docId).getDelete_time() != 0);
        // Restore: it is back in the library under its name.
        trash.findViewById(R.id.foot_text).performClick();
        // The wait covers both the database and the list, since the trash updates its list on its
        // own threads.
        idleUntil(() -> db.getDoc(docId).getDelete_time() == 0 && trashList(trash).getAdapter().getItemCount() == 0);
        assertEquals("Old letter", db.getDoc(docId).getDoc_name());
        // The library does not reload on its own here, so it is refreshed before the restored name
        // is looked up.
        library.refreshDocuments();
        settle();
        assertTrue(position("Old letter") >= 0);
    }

    @Test
    public void documentDeletedFromTheTrashIsGoneForGood() throws Exception {
        String docId = makeDocument("Old letter", 1);
        Activity_Trans trash = deleteAndSelectInTrash("Old letter");
        // The same file makeDocument wrote for page 0: the owner's folder, then the document id
        // followed by -0.jpg.
        File page = new File(DocumentListFragment.getFolderKey(library), docId + "-0.jpg");
        assertTrue(page.exists());
        // The right icon deletes the selected document for good.
        trash.findViewById(R.id.right_icon).performClick();
        // Deleted for good: the row stays, marked 2 (as a sync record), and the page files are removed.
        idleUntil(() -> db.getDoc(docId).getDelete_time() == 2 && trashList(trash).getAdapter().getItemCount() == 0);
        // The page image is removed from disk, while the database row is kept.
        assertFalse(page.exists());
    }

    /** Deletes a document from its item menu, opens the trash from the note that follows and selects it there. */
    private Activity_Trans deleteAndSelectInTrash(String name) {
        // The delete button of the item menu, reached through the menu's binding.
        ItemDialogBinding.bind(content(menuOf(name))).deleteButton.performClick();
        // The first delete asks once whether to move the document to the trash.
        clickVisible(ShadowDialog.getLatestDialog(), R.id.positiveSingleButton, R.id.positiveDualButton);
        settle();
        // Position -1 means the library list no longer shows the name.
        assertEquals(-1, position(name));

        // The note after the delete offers the trash.
        Dialog note = ShadowDialog.getLatestDialog();
        // The note is searched by text, since its action is found by the string it shows.
        withText(note.getWindow().getDecorView(), main.getString(R.string.toast_action_view)).performClick();
        Intent trashIntent = nextScreen();
        assertEquals(Activity_Trans.class.getName(), trashIntent.getComponent().getClassName());
        Activity_Trans trash = Robolectric.buildActivity(Activity_Trans.class, trashIntent).setup().get();
        RecyclerView list = trashList(trash);
        // The trash loads asynchronously; the only trashed document must be listed before its row
        // is read.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        layout(list);
        // Position 0 is valid because the count was just checked to be exactly one.
        View item = list.findViewHolderForAdapterPosition(0).itemView;
        assertNotNull(withText(item, name));
        item.performClick();
        // The trash's threads refill the adapter's list off the main thread: lay out before, not during them.
        layout(list);
        return trash;
    }

    /**
     * The first RecyclerView in a depth-first walk of the trash window.
     */
    private static RecyclerView trashList(Activity_Trans trash) {
        return find(trash.getWindow().getDecorView(), RecyclerView.class);
    }

    @Test
    public void documentIsMovedIntoAFolder() throws Exception {
        newFolder("Invoices");
        String docId = makeDocument("Receipt", 1);
        menuOf("Receipt").findViewById(R.id.move_button).performClick();
        Intent moveIntent = nextScreen();
        assertEquals(MoveFileActivity.class.getName(), moveIntent.getComponent().getClassName());
        MoveFileActivity move = Robolectric.buildActivity(MoveFileActivity.class, moveIntent).setup().get();
        // The binding is bound to the first child of the content frame, which is the activity's
        // inflated layout root.
        MoveFileBinding moveView = MoveFileBinding.bind(((ViewGroup) move.findViewById(android.R.id.content)).getChildAt(0));
        layout(moveView.folderList);
        // clickable climbs from the text to the row view and then down to the view that holds the
        // listener, so the tap reaches the list's handler.
        clickable(withText(moveView.folderList, "Invoices")).performClick();
        moveView.moveButton.performClick();
        // The move screen finishes once the move is done, so the database is read only after that.
        idleUntil(move::isFinishing);
        // The new folder id is checked through its name, since the id is generated when the folder
        // is made.
        String folderId = db.getDoc(docId).getFolderid();
        assertEquals("Invoices", db.getFolder(folderId).getDoc_name());
    }

    @Test
    public void twoDocumentsAreMergedWithAllTheirPagesInOrder() throws Exception {
        String first = makeDocument("Part one", 2);
        String second = makeDocument("Part two", 1);
        // The main tab's merge button opens the merge list.
        select("Part one", "Part two");
        // With two documents selected, the merge button opens MergeActivity.
        main.findViewById(R.id.ac_merge_ll).performClick();
        Intent mergeIntent = nextScreen();
        assertEquals(MergeActivity.class.getName(), mergeIntent.getComponent().getClassName());
        MergeActivity merge = Robolectric.buildActivity(MergeActivity.class, mergeIntent).setup().get();
        // This view starts the merge. It shows a popup whose name field defaults to the first
        // document's name.
        merge.findViewById(R.id.nz_empty_text).performClick();
        idle();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("Part one", ((EditText) popup.findViewById(R.id.name_edit)).getText().toString());
        popup.findViewById(R.id.ok_text).performClick();
        // Two pages plus one: the first document ends with 3 pages.
        idleUntil(() -> db.getDocPages(first).size() == 3);
        List<String> pages = new java.util.ArrayList<>();
        for (Page page : db.getDocPages(first)) {
            pages.add(page.getPage_name());
        }
        // The second document's page keeps its own file name and follows the first document's two
        // pages.
        assertEquals(Arrays.asList(first + "-0.jpg", first + "-1.jpg", second + "-0.jpg"), pages);
    }

    @Test
    public void twoPdfDocumentsAreMergedIntoTheFirstOnesPdf() throws Exception {
        String first = makePdfDocument("Part one", 2);
        makePdfDocument("Part two", 1);
        select("Part one", "Part two");
        main.findViewById(R.id.ac_merge_ll).performClick();
        MergeActivity merge = Robolectric.buildActivity(MergeActivity.class, nextScreen()).setup().get();
        merge.findViewById(R.id.nz_empty_text).performClick();
        idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ok_text).performClick();
        // startedBy skips permission requests and returns the editor opened for the merged
        // document, which keeps the first document's id.
        assertEquals(first, startedBy(merge).getStringExtra("doc_id"));
        try (PDDocument pdf = PDDocument.load(new File(DocumentListFragment.getFolderKey(library), first + ".pdf"))) {
            // The first document's PDF now holds its 2 pages plus the second's 1.
            assertEquals(3, pdf.getNumberOfPages());
        }
    }

    /** A merge that cannot read a document's PDF (here gone from the folder) says so and opens no editor. */
    @Test
    public void mergeThatCannotReadAPdfShowsTheError() throws Exception {
        makeDocument("Part one", 1);
        String second = makePdfDocument("Part two", 1);
        // Only the file is deleted, so the database still lists the PDF document.
        new File(DocumentListFragment.getFolderKey(library), second + ".pdf").delete();
        select("Part one", "Part two");
        main.findViewById(R.id.ac_merge_ll).performClick();
        MergeActivity merge = Robolectric.buildActivity(MergeActivity.class, nextScreen()).setup().get();
        merge.findViewById(R.id.nz_empty_text).performClick();
        idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ok_text).performClick();
        // The wait ends on either a toast or the screen finishing, whichever comes first.
        idleUntil(() -> ShadowToast.getLatestToast() != null || merge.isFinishing());
        // Only permission requests (no screen) may have been started.
        for (Intent next; (next = shadowOf(merge).getNextStartedActivity()) != null; ) {
            // A null component marks a permission request; any intent with a component would be an
            // opened screen.
            assertEquals(null, next.getComponent());
        }
        assertNotNull(withText(ShadowToast.getLatestToast().getView(), main.getString(R.string.merge_error)));
        // The second document still has its single page, so nothing was taken from it.
        assertEquals(1, db.getDocPages(second).size());
    }

    @Test
    public void taggedDocumentIsListedByItsTag() throws Exception {
        String contract = makeDocument("Contract", 1);
        makeDocument("Flyer", 1);
        ItemDialogBinding.bind(content(menuOf("Contract"))).tagText.performClick();
        Intent tagIntent = nextScreen();
        assertEquals(Activity_AddTag.class.getName(), tagIntent.getComponent().getClassName());
        // The main tab is paused while the tag screen is in front, as the system would do, and
        // resumed afterwards so the library reloads.
        mainScreen.pause();
        Activity_AddTag addTag = Robolectric.buildActivity(Activity_AddTag.class, tagIntent).setup().get();
        AddTagBinding tagView = AddTagBinding.bind(((ViewGroup) addTag.findViewById(android.R.id.content)).getChildAt(0));
        tagView.tagInput.setText("Taxes");
        idle();
        // Creating the tag applies it to the document and closes the tag screen.
        tagView.createTagLayout.performClick();
        assertTrue(addTag.isFinishing());
        String tagId = db.getTagIdByName(uid, "Taxes");
        // The document's tag field holds a bracketed list of tag ids, for example "[" + tagId +
        // "]" for one tag.
        assertEquals("[" + tagId + "]", db.getDoc(contract).getTag());

        // Back on the library, the search shows the tags as chips; the tag's chip lists only the tagged document.
        mainScreen.resume();
        // The search button shows the tags as chips in the secondary list.
        library.getView().findViewById(R.id.fld_magnfr).performClick();
        settle();
        RecyclerView chips = DocumentListFragment.getBinding(library).secondaryRecycler;
        layout(chips);
        // Tapping the tag's chip filters the list to the documents carrying that tag.
        clickable(withText(chips, "Taxes")).performClick();
        settle();
        assertTrue(position("Contract") >= 0);
        assertEquals(-1, position("Flyer"));
    }

    @Test
    public void listIsSortedByNameAndSearched() throws Exception {
        makeDocument("Beta notes", 1);
        makeDocument("Gamma", 1);
        makeDocument("Alpha notes", 1);
        // The sort button opens a popup of sort orders.
        library.getView().findViewById(R.id.sort_convert).performClick();
        idle();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView rows = popup.findViewById(R.id.item_list);
        // The rows are name, date created, date modified.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.header).performClick();
        settle();
        // Sorted by name, the order becomes Alpha, Beta, Gamma, whatever order the documents were
        // made in.
        assertTrue(position("Alpha notes") < position("Beta notes"));
        assertTrue(position("Beta notes") < position("Gamma"));

        // The search button opens the search field, which filters the documents by name, ignoring case.
        library.getView().findViewById(R.id.fld_magnfr).performClick();
        settle();
        // "NOTES" matches both names containing "notes" and leaves out "Gamma".
        DocumentListFragment.getBinding(library).inputField.setText("NOTES");
        settle();
        assertTrue(position("Alpha notes") >= 0);
        assertTrue(position("Beta notes") >= 0);
        assertEquals(-1, position("Gamma"));
    }

    @Test
    public void safeAsksForItsPinAndRefusesAWrongOne() throws Exception {
        String docId = makeDocument("Passport", 1);
        String safe = main.getString(R.string.safe_folder);

        // The first opening sets the PIN, typed twice.
        row(safe).performClick();
        Dialog pin = ShadowDialog.getLatestDialog();
        enterPin(pin, "1234");
        enterPin(pin, "1234");
        // The second matching entry confirms the PIN, closes the dialog and opens the safe.
        assertFalse(pin.isShowing());
        Intent opened = nextScreen();
        assertEquals(Activity_NFolder.class.getName(), opened.getComponent().getClassName());
        // The safe's folder id, used later to list its documents and to check the reopening.
        String safeId = opened.getStringExtra("folderid");

        // The document goes into the safe from the move screen, which asks for the PIN too.
        menuOf("Passport").findViewById(R.id.move_button).performClick();
        MoveFileActivity move = Robolectric.buildActivity(MoveFileActivity.class, nextScreen()).setup().get();
        MoveFileBinding moveView = MoveFileBinding.bind(((ViewGroup) move.findViewById(android.R.id.content)).getChildAt(0));
        layout(moveView.folderList);
        // Choosing the safe as destination asks for the PIN before the move is allowed.
        clickable(withText(moveView.folderList, move.getString(R.string.my_safe_box))).performClick();
        enterPin(ShadowDialog.getLatestDialog(), "1234");
        moveView.moveButton.performClick();
        idleUntil(move::isFinishing);
        // Into the safe the document is copied under a new id for the safe's owner; the old one is hidden.
        assertEquals(2, db.getDoc(docId).getDelete_time());
        // The safe holds one document under the same name but a different id.
        List<?> inSafe = db.getFolderDocs(safeId);
        assertEquals(1, inSafe.size());
        assertEquals("Passport", ((DocSetting) inSafe.get(0)).getDoc_name());

        // Opening the safe again: a wrong PIN is refused, the right one opens it.
        library.refreshDocuments();
        settle();
        row(safe).performClick();
        pin = ShadowDialog.getLatestDialog();
        enterPin(pin, "9999");
        assertTrue(pin.isShowing());
        // A wrong PIN starts no screen, so the queue is empty.
        assertEquals(null, nextScreen());
        enterPin(pin, "1234");
        assertFalse(pin.isShowing());
        // The right PIN opens the same safe folder as the first time.
        assertEquals(safeId, nextScreen().getStringExtra("folderid"));
    }

    /** Looking into the safe from the move screen and going back leaves the destination the user's own list. */
    @Test
    public void backFromTheSafeMovesToTheUsersOwnList() throws Exception {
        String docId = makeDocument("Passport", 1);
        // Opens the safe once and sets its PIN to 1234, so the move screen's PIN check has a value
        // to match.
        row(main.getString(R.string.safe_folder)).performClick();
        Dialog pin = ShadowDialog.getLatestDialog();
        enterPin(pin, "1234");
        enterPin(pin, "1234");
        // Discards the safe's folder intent so that the move screen's intent is the next one.
        nextScreen();

        menuOf("Passport").findViewById(R.id.move_button).performClick();
        MoveFileActivity move = Robolectric.buildActivity(MoveFileActivity.class, nextScreen()).setup().get();
        MoveFileBinding moveView = MoveFileBinding.bind(((ViewGroup) move.findViewById(android.R.id.content)).getChildAt(0));
        layout(moveView.folderList);
        clickable(withText(moveView.folderList, move.getString(R.string.my_safe_box))).performClick();
        enterPin(ShadowDialog.getLatestDialog(), "1234");
        // Back leaves the safe before the move is confirmed, so the destination returns to the
        // user's own list.
        moveView.backButton.performClick();
        moveView.moveButton.performClick();
        idleUntil(move::isFinishing);
        // The document is neither hidden nor copied: its delete time stays 0 and its owner stays
        // uid.
        assertEquals(0, db.getDoc(docId).getDelete_time());
        assertEquals(uid, db.getDoc(docId).getUid());
    }

    private static void enterPin(Dialog pin, String digits) {
        // The form reacts to the typed text; no confirm button is tapped. idle runs the work it
        // posts.
        PasswordFormBinding.bind(content(pin)).passwordField.setText(digits);
        idle();
    }

    @Test
    public void aPageOfADocumentIsPickedForTheSignatureTool() throws Exception {
        String docId = makeDocument("Lease", 3);
        // The tools tab's signature tool asks for a document, then, as it has several pages, for a page.
        main.findViewById(R.id.rb_action).performClick();
        // The tools tab's fragment appears only after the tab switch's transaction runs.
        idleUntil(() -> visible(MainTabFragment.class) != null);
        visible(MainTabFragment.class).getView().findViewById(R.id.linear_signature).performClick();
        Intent pickDocument = nextScreen();
        assertEquals(ActionSelectFileActivity.class.getName(), pickDocument.getComponent().getClassName());
        ActionSelectFileActivity files = Robolectric.buildActivity(ActionSelectFileActivity.class, pickDocument).setup().get();
        ListView list = find(files.getWindow().getDecorView(), ListView.class);
        idleUntil(() -> list.getAdapter() != null && indexOf(list, "Lease") >= 0);
        // performItemClick takes a null view; only the position of "Lease" matters to the list's
        // listener.
        list.performItemClick(null, indexOf(list, "Lease"), 0);
        Intent pickPage = shadowOf(files).getNextStartedActivity();
        assertEquals(ActivitySelectPage.class.getName(), pickPage.getComponent().getClassName());
        assertEquals(docId, pickPage.getStringExtra("doc_id"));

        ActivitySelectPage pages = Robolectric.buildActivity(ActivitySelectPage.class, pickPage).setup().get();
        GridView grid = pages.findViewById(R.id.gridsview);
        idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        // Position 1 is the second page, whose id makeDocument built as the document id followed
        // by -p1.
        grid.performItemClick(null, 1, 1);
        Intent tool = shadowOf(pages).getNextStartedActivity();
        assertEquals(Activity_AllSignature.class.getName(), tool.getComponent().getClassName());
        assertEquals(docId, tool.getStringExtra("docID"));
        assertEquals(docId + "-p1", tool.getStringExtra("pageID"));
        // The signature tool receives jumptype 5 from the page picker.
        assertEquals(5, tool.getIntExtra("jumptype", 0));
    }

    /** Extracting a page of a PDF document moves that page of its PDF into the new document's. */
    @Test
    public void anExtractedPageOfAPdfDocumentTakesItsPdfPage() throws Exception {
        // Three PDF pages, 100, 101 and 102 points wide, so each page can be identified by its
        // width.
        String docId = makePdfDocument("Deed", 3);
        String docDir = DocumentListFragment.getFolderKey(library);
        main.findViewById(R.id.rb_action).performClick();
        idleUntil(() -> visible(MainTabFragment.class) != null);
        visible(MainTabFragment.class).getView().findViewById(R.id.linear_split).performClick();
        ActionSelectFileActivity files = Robolectric.buildActivity(ActionSelectFileActivity.class, nextScreen()).setup().get();
        ListView list = find(files.getWindow().getDecorView(), ListView.class);
        idleUntil(() -> list.getAdapter() != null && indexOf(list, "Deed") >= 0);
        list.performItemClick(null, indexOf(list, "Deed"), 0);
        ActivitySelectPage pages = Robolectric.buildActivity(ActivitySelectPage.class, shadowOf(files).getNextStartedActivity()).setup().get();
        GridView grid = pages.findViewById(R.id.gridsview);
        idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        // Picks page 1, the one 101 wide.
        grid.performItemClick(null, 1, 1);
        // This action extracts the selected page into a new document and opens the editor for it.
        pages.findViewById(R.id.detail_text).performClick();
        Intent editor = startedBy(pages);
        try (PDDocument extracted = PDDocument.load(new File(docDir, editor.getStringExtra("doc_id") + ".pdf"));
             PDDocument left = PDDocument.load(new File(docDir, docId + ".pdf"))) {
            // The new document's PDF holds only the 101-wide page.
            assertEquals(1, extracted.getNumberOfPages());
            assertEquals(101, extracted.getPage(0).getMediaBox().getWidth(), 0.01);
            // The original keeps 2 pages, 100 and 102 wide, so its page at index 1 is the 102-wide
            // one.
            assertEquals(2, left.getNumberOfPages());
            assertEquals(102, left.getPage(1).getMediaBox().getWidth(), 0.01);
        }
    }

    @Test
    public void takenAndInvalidNamesAreRefusedAndTheDialogStays() throws Exception {
        newFolder("Invoices");
        // The new-folder button, the same one newFolder uses.
        library.getView().findViewById(R.id.tag).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        ((EditText) again.findViewById(INPUT)).setText("Invoices");
        again.findViewById(INPUT_OK).performClick();
        settle();
        // A name an existing folder already has is refused, and the dialog stays open.
        assertTrue(again.isShowing());
        again.dismiss();

        String receipt = makeDocument("Receipt", 1);
        makeDocument("Tax", 1);
        // One name another document already has, and one containing a slash; each must leave the
        // dialog open and the name unchanged.
        for (String refused : new String[] {"Tax", "a/b"}) {
            menuOf("Receipt").findViewById(R.id.rename_button).performClick();
            Dialog input = ShadowDialog.getLatestDialog();
            ((EditText) input.findViewById(INPUT)).setText(refused);
            input.findViewById(INPUT_OK).performClick();
            settle();
            assertTrue(refused, input.isShowing());
            // Each dialog is dismissed so the next pass's getLatestDialog returns the new one.
            input.dismiss();
            assertEquals("Receipt", db.getDoc(receipt).getDoc_name());
        }
    }

    @Test
    public void mergeRefusesOneDocumentAndFolders() throws Exception {
        newFolder("Invoices");
        makeDocument("Lone", 1);
        // A long press starts a selection holding only this document.
        row("Lone").performLongClick();
        settle();
        main.findViewById(R.id.ac_merge_ll).performClick();
        idle();
        // With one document selected, merge opens no screen and shows a toast instead.
        assertEquals(null, nextScreen());
        assertNotNull(withText(ShadowToast.getLatestToast().getView(), main.getString(R.string.morecocumentshouldbeselected)));

        // In selection mode, the tap adds the folder to the selection rather than opening it.
        row("Invoices").performClick();
        settle();
        main.findViewById(R.id.ac_merge_ll).performClick();
        idle();
        assertEquals(null, nextScreen());
        // A selection that includes a folder is refused with its own message.
        assertNotNull(withText(ShadowToast.getLatestToast().getView(), main.getString(R.string.onlydocumentcouldcouldbesele)));
    }

    @Test
    public void askAiOpensTheAiScreenForAFreeUserAndForASubscriber() throws Exception {
        makeDocument("Notes", 1);
        // Free: the menu locks Ask AI only for the new users of some regions whose allowance is spent.
        menuOf("Notes").findViewById(R.id.askAiButton).performClick();
        // The free user in the default locale reaches the AI screen directly.
        assertEquals(ActivityAskAI.class.getName(), nextScreen().getComponent().getClassName());

        AccountServer accounts = new AccountServer();
        OrderVerifyServer verify = OrderVerifyServer.start();
        try {
            OrderHttpMode.getInstance().setServerUrl(verify.getUrl());
            PhpHttpMode.getInstance().setTESTMODE(true);
            HttpRequest.AUTH_SANDBOX_URL = accounts.url();
            // The test's own purchase, restored from the me tab.
            TestStore.OWNED.add(TestStore.purchase(main.getPackageName(), "GPA.15", SubscriptionManager2.bsTsFc01));
            main.findViewById(R.id.rb_me).performClick();
            idle();
            main.findViewById(R.id.id_7f09004f).performClick();
            // Waits until the app marks the plan as premium after the restore.
            idleUntil(MyApplication::isIspermiumplan);
            main.findViewById(R.id.rb_library).performClick();
            settle();
            menuOf("Notes").findViewById(R.id.askAiButton).performClick();
            assertEquals(ActivityAskAI.class.getName(), nextScreen().getComponent().getClassName());
        } finally {
            // Premium state and owned purchases are reset even on failure, so they do not leak
            // into later tests in this process.
            MyApplication.getInstance().setIspermiumplan(false);
            TestStore.OWNED.clear();
            accounts.stop();
            verify.stop();
            OrderVerifyServer.clear();
        }
    }

    /** Long press a document, tap a folder, delete from the selection bar: both go to the trash. */
    @Test
    public void selectionBarDeletesADocumentAndAFolderIntoTheTrash() throws Exception {
        newFolder("Invoices");
        // A null parent looks the folder up at the top level of the owner's library.
        String folderId = db.findFolderId("Invoices", null, uid);
        String docId = makeDocument("Old letter", 1);
        select("Old letter", "Invoices");
        main.findViewById(R.id.ac_delete_ll).performClick();
        // Only one of the two confirm buttons is shown, depending on the dialog's form;
        // clickVisible taps whichever is.
        clickVisible(ShadowDialog.getLatestDialog(), R.id.positiveSingleButton, R.id.positiveDualButton);
        settle();
        assertEquals(-1, position("Old letter"));
        assertEquals(-1, position("Invoices"));
        // Both the document and the folder are marked in the database, not removed.
        assertTrue(db.getDoc(docId).getDelete_time() != 0);
        assertTrue(db.getFolder(folderId).getDelete_time() != 0);
    }

    /** A folder in a folder in the trashed folder goes to the trash too. */
    @Test
    public void selectionBarTrashesTheFoldersNestedInAFolder() throws Exception {
        // Builds three folders, each inside the previous one, and keeps the id of the deepest.
        String nested = newFolderIn(newFolderIn(newFolderIn(library, "Projects"), "2024"), "Q1").folderId;
        // The top library was left while folders were made deeper inside, so it is reloaded before
        // Projects is selected.
        library.refreshDocuments();
        settle();
        select("Projects");
        main.findViewById(R.id.ac_delete_ll).performClick();
        clickVisible(ShadowDialog.getLatestDialog(), R.id.positiveSingleButton, R.id.positiveDualButton);
        settle();
        // Only the top folder was selected, yet the deepest nested folder is marked as deleted.
        assertTrue(db.getFolder(nested).getDelete_time() != 0);
    }

    /** Makes a folder in the folder a list shows, then opens it from that list; returns the list of the opened folder. */
    private static DocumentListFragment newFolderIn(DocumentListFragment in, String name) throws Exception {
        in.getView().findViewById(R.id.tag).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(INPUT)).setText(name);
        input.findViewById(INPUT_OK).performClick();
        // Three rounds of looper runs and executor waits, as settle does, but against this
        // folder's own list.
        for (int i = 0; i < 3; i++) {
            idle();
            DocumentListFragment.getExecutor(in).submit(() -> { }).get(10, TimeUnit.SECONDS);
        }
        idle();
        List<?> docs = in.getDocumentList();
        int position = 0;
        // Walks the list until the name is found, comparing each entry's getAuthor value, which
        // holds the shown name.
        while (!name.equals(((DocumentInfo) docs.get(position)).getAuthor())) {
            position++;
        }
        RecyclerView list = DocumentListFragment.getBinding(in).recyclerView;
        layout(list);
        // The two layouts around the scroll make sure a view holder is bound at that position
        // before it is read.
        list.scrollToPosition(position);
        layout(list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent open;
        // Intents started before the folder screen, such as permission requests, are skipped.
        do {
            open = shadowOf(in.getActivity()).getNextStartedActivity();
        } while (!Activity_NFolder.class.getName().equals(open.getComponent() == null ? null : open.getComponent().getClassName()));
        Activity_NFolder folder = Robolectric.buildActivity(Activity_NFolder.class, open).setup().get();
        // The opened folder's list, so the caller can make the next folder inside it.
        return (DocumentListFragment) folder.getSupportFragmentManager().findFragmentById(R.id.fram_layout);
    }

    /** Two documents shared from the selection bar: each PDF takes its document's name, straight in the share folder. */
    @Test
    public void selectionBarSharesEachDocumentAsAPdfUnderItsName() throws Exception {
        makeDocument("Part one", 2);
        makeDocument("Part two", 1);
        Activity_Share share = shareSelected("Part one", "Part two");
        share.findViewById(R.id.id_layout_share).performClick();
        Intent[] chooser = new Intent[1];
        // Waits for the share chooser; other intents that arrive first are passed over.
        idleUntil(() -> (chooser[0] = shadowOf(share).getNextStartedActivity()) != null && Intent.ACTION_CHOOSER.equals(chooser[0].getAction()));
        List<String> shared = new java.util.ArrayList<>();
        // The PDF URIs are in EXTRA_STREAM of the intent wrapped in the chooser's EXTRA_INTENT.
        for (Uri pdf : chooser[0].<Intent>getParcelableExtra(Intent.EXTRA_INTENT).<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM)) {
            List<String> path = pdf.getPathSegments();
            // Keeps the last two path segments, e.g. "Documents/Part one.pdf", so the check
            // ignores the path before the share folder.
            shared.add(path.get(path.size() - 2) + "/" + path.get(path.size() - 1));
        }
        assertEquals(Arrays.asList("Documents/Part one.pdf", "Documents/Part two.pdf"), shared);
    }

    /** A signed-in user's copied share link is made under the user's id, and the link downloads the shared PDF. */
    @Test
    public void copiedShareLinkIsKeyedByTheSignedInUser() throws Exception {
        AppPrefs.getInstance(main).setUserId("user-7");
        // Pause and resume make the library read the newly set user id.
        mainScreen.pause().resume();
        // uid is read again so makeDocument stores the document under the new owner.
        uid = DocumentListFragment.getDocFolderName(library);
        makeDocument("Receipt", 1);
        AccountServer links = new AccountServer();
        try {
            Activity_Share share = shareOn(links, "Receipt");
            copyLink(share);
            String link = ((ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
            // The link is the server's URL, then share/, the user id and the document name.
            assertEquals(links.url() + "share/user-7/Receipt", link);
            try (java.io.InputStream pdf = new java.net.URL(link).openStream()) {
                // The first four bytes of the download are the PDF file signature.
                assertEquals("%PDF", new String(pdf.readNBytes(4), StandardCharsets.ISO_8859_1));
            }
        } finally {
            links.stop();
        }
    }

    /** A new user in Brazil (where shares are counted) signed in with two share awards: the link of four documents, one past the three free shares, spends one award. */
    @Test
    public void copiedLinkPastTheFreeSharesSpendsAShareAward() throws Exception {
        Locale home = Locale.getDefault();
        // The locale is changed for the whole JVM, so it is restored in finally.
        Locale.setDefault(new Locale("pt", "BR"));
        AppPrefs prefs = AppPrefs.getInstance(main);
        prefs.setIsBrazilNewUser(true);
        prefs.setUserId("user-7");
        mainScreen.pause().resume();
        uid = DocumentListFragment.getDocFolderName(library);
        for (String name : new String[] {"One", "Two", "Three", "Four"}) {
            makeDocument(name, 1);
        }
        AccountServer accounts = new AccountServer();
        // The server credits user-7 with two share awards.
        accounts.addAward("user-7", "share", 2);
        try {
            Activity_Share share = shareOn(accounts, "One", "Two", "Three", "Four");
            // The share screen counts the user's awards as it opens.
            idleUntil(() -> prefs.getEarnShareTimes() == 2);
            copyLink(share);
            // Four documents are one more than the three free shares, so one award is spent: 2
            // becomes 1.
            idleUntil(() -> prefs.getEarnShareTimes() == 1);
        } finally {
            accounts.stop();
            Locale.setDefault(home);
        }
    }

    /** The share screen of these documents, with the app pointed at the account and file server. */
    private Activity_Share shareOn(AccountServer server, String first, String... more) {
        // Points both the login and the file URLs at the given server before the share screen
        // opens.
        PhpHttpMode.getInstance().setTESTMODE(true);
        HttpRequest.AUTH_SANDBOX_URL = server.url();
        HttpRequest.FILE_SAND_BOX_URL = server.url();
        return shareSelected(first, more);
    }

    /** Taps "Copy link"; returns once the link is on the clipboard. */
    private static void copyLink(Activity_Share share) {
        share.findViewById(R.id.id_layout_copy_link).performClick();
        ClipboardManager clipboard = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy is asynchronous; the clipboard gets a clip only once the link has been made.
        idleUntil(clipboard::hasPrimaryClip);
    }

    /** A long press starts the selection, a tap adds to it. */
    private void select(String first, String... more) {
        // settle after each tap lets the list update its selection state before the next row is
        // read.
        row(first).performLongClick();
        settle();
        for (String name : more) {
            row(name).performClick();
            settle();
        }
    }

    /** The share screen that the selection bar's share button opens for these documents. */
    private Activity_Share shareSelected(String first, String... more) {
        select(first, more);
        main.findViewById(R.id.ac_share_ll).performClick();
        // nextScreen skips permission requests, so the share screen's intent is the one compared.
        Intent open = nextScreen();
        assertEquals(Activity_Share.class.getName(), open.getComponent().getClassName());
        Activity_Share share = Robolectric.buildActivity(Activity_Share.class, open).setup().get();
        // Runs the share screen's posted start-up work before the caller uses it.
        idle();
        return share;
    }

    /** Where the free AI allowance applies, one question is answered; the next, and the AI tool after it, open the subscribe page. */
    @Test
    public void askAiSpendsTheFreeAllowanceThenOpensTheSubscribePage() throws Exception {
        // A new user in Brazil, where the app counts the free AI questions (AppUtils.shouldShowSubs).
        Locale home = Locale.getDefault();
        Locale.setDefault(new Locale("pt", "BR"));
        AppPrefs.getInstance(main).setIsBrazilNewUser(true);
        ToolServer ai = new ToolServer();
        try {
            PhpHttpMode.getInstance().setTESTMODE(true);
            // The AI questions go to the local tool server.
            HttpRequest.AUTH_SANDBOX_URL = ai.url();
            main.findViewById(R.id.rb_recent).performClick();
            idleUntil(() -> visible(RecentFragment.class) != null);
            // Empties the intents the tab switch started, so nextScreen returns the AI tool.
            while (nextScreen() != null) { }
            visible(RecentFragment.class).getView().findViewById(R.id.ll_ai).performClick();
            ActivityAITool tool = Robolectric.buildActivity(ActivityAITool.class, nextScreen()).setup().get();
            tool.findViewById(R.id.ll_summary).performClick();
            ActivityAskAI chat = Robolectric.buildActivity(ActivityAskAI.class, shadowOf(tool).getNextStartedActivity()).setup().get();
            // The first question is sent with the input left as the summary action filled it.
            chat.findViewById(R.id.ask_send).performClick();
            idleUntil(() -> {
                List<AIMessage> messages = chat.getChatList();
                AIMessage last = messages.get(messages.size() - 1);
                return "assistant".equals(last.getRole()) && !last.getContent().startsWith("_$@");
            });
            // The chat size after the first answer, compared once the second question is refused.
            int asked = chat.getChatList().size();
            ((EditText) chat.findViewById(R.id.ask_input)).setText("And the date?");
            chat.findViewById(R.id.ask_send).performClick();
            // Past the free allowance, sending opens the subscribe page instead of asking.
            assertEquals(Activity_NormalOldPage.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
            // The refused question adds nothing to the chat.
            assertEquals(asked, chat.getChatList().size());
            tool.findViewById(R.id.ll_summary).performClick();
            // The AI tool's own action is locked too once the allowance is spent.
            assertEquals(Activity_NormalOldPage.class.getName(), shadowOf(tool).getNextStartedActivity().getComponent().getClassName());
        } finally {
            ai.stop();
            Locale.setDefault(home);
        }
    }

    /** The next screen the main tab started; the permission requests it makes on its own are skipped. */
    private Intent nextScreen() {
        Intent next;
        do {
            next = shadowOf(main).getNextStartedActivity();
        } while (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction()));
        return next;
    }

    /** The screen that this one starts next, once its work is done; permission requests are passed over. */
    private static Intent startedBy(Activity screen) {
        Intent[] started = new Intent[1];
        idleUntil(() -> {
            Intent next = shadowOf(screen).getNextStartedActivity();
            // Intents without a component, such as permission requests, leave the slot as it was;
            // the wait ends at the first intent that has one.
            started[0] = next != null && next.getComponent() != null ? next : started[0];
            return started[0] != null;
        });
        return started[0];
    }

    private static int indexOf(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Only DocumentInfo items count; getAuthor holds the name a row shows.
            if (item instanceof DocumentInfo && name.equals(((DocumentInfo) item).getAuthor())) {
                return i;
            }
        }
        return -1;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // A depth-first search that returns the view itself or its first matching descendant, or
        // null if none matches.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private <T extends Fragment> T visible(Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Only a fragment that is both of the type and visible is returned, so hidden tabs are
            // passed over.
            if (type.isInstance(f) && f.isVisible()) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** A folder made with the library's new-folder button, as a user makes one. */
    private void newFolder(String name) {
        library.getView().findViewById(R.id.tag).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(INPUT)).setText(name);
        input.findViewById(INPUT_OK).performClick();
        settle();
        // The dialog closing shows that the name was accepted.
        assertFalse(input.isShowing());
    }

    /** The view of a list row that takes its clicks. */
    private static View clickable(View view) {
        // Climbs until the parent is the RecyclerView, so view is the row itself; a view outside
        // any RecyclerView fails once the parents run out.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return withClick(view);
    }

    private static View withClick(View view) {
        // Returns the first view, depth first, that has a click listener, or null.
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withClick(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A document of the given pages, saved as the page editor saves a scan. */
    private String makeDocument(String name, int pages) throws Exception {
        // The id comes from the name with spaces turned to dashes, e.g. "Part one" becomes
        // doc-Part-one; equal names would give equal ids.
        String docId = "doc-" + name.replace(' ', '-');
        // Times are stored in seconds.
        long now = System.currentTimeMillis() / 1000;
        DocSetting doc = new DocSetting();
        doc.set_id(docId);
        doc.setUid(uid);
        doc.setDoc_name(name);
        doc.setWatermark("");
        doc.setTag("");
        doc.setCreate_time(now);
        doc.setUpdate_time(now);
        doc.setSyncstate(1);
        db.insertDoc(doc, true, false);
        File dir = new File(DocumentListFragment.getFolderKey(library));
        dir.mkdirs();
        for (int i = 0; i < pages; i++) {
            Bitmap bitmap = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
            // Each page gets its own colour: page 0 is rgb(200, 0, 40), page 1 is rgb(200, 40,
            // 40).
            new Canvas(bitmap).drawColor(Color.rgb(200, 40 * i, 40));
            // The file name is the document id, a dash, the page index and .jpg, e.g.
            // doc-Receipt-0.jpg; other tests build the same path.
            String pageName = docId + "-" + i + ".jpg";
            try (FileOutputStream out = new FileOutputStream(new File(dir, pageName))) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // Page ids are the document id, then -p and the index, which the signature test
            // expects.
            TestPages.store(db, docId + "-p" + i, uid, docId, pageName, i, now);
        }
        // The list does not see direct database writes until it is refreshed and settled.
        library.refreshDocuments();
        settle();
        return docId;
    }

    /** A document as a PDF import leaves it: its pages and a PDF of as many, page i (100 + i) wide. */
    private String makePdfDocument(String name, int pages) throws Exception {
        String docId = makeDocument(name, pages);
        DocSetting doc = db.getDoc(docId);
        doc.setDoc_type(1);
        // The changed type is written back before the PDF file is made.
        db.updateDoc(doc, true, false);
        try (PDDocument pdf = new PDDocument()) {
            for (int i = 0; i < pages; i++) {
                // Page i is 100 + i points wide, so three pages are 100, 101 and 102 wide.
                pdf.addPage(new PDPage(new PDRectangle(100 + i, 200)));
            }
            pdf.save(new File(DocumentListFragment.getFolderKey(library), docId + ".pdf"));
        }
        library.refreshDocuments();
        settle();
        return docId;
    }

    private int position(String name) {
        // The position in the fragment's document list, which row also uses as the adapter
        // position; -1 when the name is absent.
        List<?> docs = library.getDocumentList();
        for (int i = 0; i < docs.size(); i++) {
            if (name.equals(((DocumentInfo) docs.get(i)).getAuthor())) {
                return i;
            }
        }
        return -1;
    }

    /** The row of the list that shows this name. */
    private View row(String name) {
        int position = position(name);
        // Fails with the name when it is not listed, rather than on a later null.
        assertTrue(name + " is listed", position >= 0);
        RecyclerView list = DocumentListFragment.getBinding(library).recyclerView;
        // Layout before scrolling binds the list; layout after binds the holder at the scrolled
        // position.
        layout(list);
        list.scrollToPosition(position);
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The item menu of a row, opened by its "more" button. */
    private Dialog menuOf(String name) {
        // The row's logo view is the "more" button that opens the item menu dialog.
        NativeAdItemBinding.bind(row(name)).logo.performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private static View content(Dialog dialog) {
        // The first child of the dialog's content frame, which bindings take as their root.
        return ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static void layout(View view) {
        // idle before measuring lets pending adapter changes apply; idle after runs what the
        // layout posted.
        idle();
        View root = view.getRootView();
        // Measures the whole window at exactly 1080 by 1920, since without a pass RecyclerView
        // binds no holders.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        idle();
    }

    private static void clickVisible(Dialog dialog, int... ids) {
        for (int id : ids) {
            View button = dialog.findViewById(id);
            // isShown also requires every parent to be visible, so a hidden button's twin is
            // chosen.
            if (button != null && button.isShown()) {
                button.performClick();
                return;
            }
        }
        throw new AssertionError("no button shown");
    }

    private static View withText(View view, String text) {
        // contentEquals compares with any CharSequence the view holds, styled text included.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private DocumentListFragment findLibrary() {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Returns the first visible library fragment of the main tab, or null before it is
            // shown.
            if (f instanceof DocumentListFragment && f.isVisible()) {
                return (DocumentListFragment) f;
            }
        }
        return null;
    }

    /** Runs the main looper and waits for the list's loader thread until both are quiet. */
    private void settle() {
        for (int i = 0; i < 3; i++) {
            idle();
            try {
                // Awaiting an empty task submitted to the list's executor returns once the
                // executor runs it, with a 10-second limit; three rounds give work that passes
                // between looper and executor time to finish.
                DocumentListFragment.getExecutor(library).submit(() -> { }).get(10, TimeUnit.SECONDS);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        idle();
    }

    private static void idle() {
        // Runs every task due on the main looper under Robolectric's paused looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleUntil(BooleanSupplier done) {
        // Checks every 20 milliseconds for up to 10 seconds, running the looper before each check;
        // past the limit it fails with "timed out".
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
