/*
 * Robolectric tests of the document tools: conversion to Word, OCR to text, footers and AI chat.
 * setUp starts a ToolServer and points HttpRequest and OcrService at it, lists one plan in
 * TestStore, and stores a one-page document whose JPEG shows HELLO WORLD under a random id;
 * tearDown stops the server. Tests build each screen from the intent the previous one started and
 * tap its views. await idles the main looper and polls until results arrive from background work
 * or the server, and pickDocument, next and openFromLibrary take a test from one screen to the
 * next.
 */
package com.obrevio.maintab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.content.pm.Signature;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.TestStore;
import com.obrevio.cloud.SubscribeJobsTest;
import com.obrevio.cloud.SubscriptionManager2;
import com.obrevio.data.DocSetting;
import com.obrevio.db.ScannerDBHelper;
import com.obrevio.entity.DocumentInfo;
import com.obrevio.tinyscanfree.ActivityAskAI;
import com.obrevio.tinyscanfree.ActivityFooterCreate;
import com.obrevio.tinyscanfree.Activity_Footer;
import com.obrevio.tinyscanfree.MyApplication;
import com.obrevio.tinyscanfree.Activity_EditPhoto;
import com.obrevio.tinyscanfree.FreshProcess;
import com.obrevio.tinyscanfree.TestPages;
import com.obrevio.tinyscanfree.R;
import com.quatetro.phplogin.bean.AIMessage;
import com.quatetro.phplogin.login.PhpHttpMode;
import com.quatetro.phplogin.net.HttpRequest;

import app.action.ActionType;
import app.convert.OcrService;
import app.util.ImageUploader;

import org.apache.poi.xwpf.extractor.XWPFWordExtractor;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.Callable;

import server.ToolServer;

/** The convert, OCR and AI tools (jobs 6, 7, 8), through the stand-in tool server on this machine. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = TestStore.Shadow.class, instrumentedPackages = TestStore.BUILDER)
public class ToolJobsTest {
    /** RoundImageBinding's action button (the convert dialog's OK / check result). */
    private static final int DIALOG_ACTION = 2131296824;
    /**
     * Numeric view id of the text view that holds a dialog's message; the offline test reads it.
     */
    private static final int DIALOG_MESSAGE = 2131297767;

    /**
     * Created in setUp and stopped in tearDown, so each test talks to its own server.
     */
    private ToolServer server;
    /**
     * The Robolectric application, used as the context for files, the database and resources.
     */
    private Context app;
    /** The app's database outlives a test: each test makes its own document. */
    private final String docId = "doc-" + java.util.UUID.randomUUID();

    @Before
    public void setUp() throws Exception {
        FreshProcess.forget();
        server = new ToolServer();
        // AUTH_SANDBOX_URL and OcrService.url are static, so these assignments reach every request
        // made in this process after them, and OCR requests go to the ocr path of the server.
        PhpHttpMode.getInstance().setTESTMODE(true);
        HttpRequest.AUTH_SANDBOX_URL = server.url();
        OcrService.url = server.url() + "ocr";
        // Lists one monthly plan at $4.99 under the plan constants SubscriptionManager2 defines.
        SubscribeJobsTest.storeLists(SubscriptionManager2.bsTsFc01,
                SubscriptionManager2.fcMonthly01 + "=$4.99");
        app = RuntimeEnvironment.getApplication();
        // Pages are read from MyTinyScan/Doc in the app's external files folder; mkdirs creates it
        // before page0.jpg is written there.
        File dir = new File(app.getExternalFilesDir(""), "MyTinyScan/Doc");
        dir.mkdirs();
        ScannerDBHelper db = new ScannerDBHelper(app);
        long now = System.currentTimeMillis() / 1000;
        DocSetting doc = new DocSetting();
        doc.set_id(docId);
        doc.setUid("");
        doc.setDoc_name("Letter");
        doc.setCreate_time(now);
        doc.setUpdate_time(now);
        db.insertDoc(doc, false, false);
        // Draws HELLO WORLD in 96-pixel text, baseline 400 and starting at x 100, on a white 1200
        // by 800 page; the OCR, conversion and AI tests expect this text back.
        Bitmap bitmap = Bitmap.createBitmap(1200, 800, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(96);
        canvas.drawText("HELLO WORLD", 100, 400, paint);
        // try-with-resources closes the JPEG before the page row that points at it is stored.
        try (FileOutputStream out = new FileOutputStream(new File(dir, "page0.jpg"))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // Registers page0.jpg as page index 0 with id docId-page, the id the To Text test reads
        // back from the database.
        TestPages.store(db, docId + "-page", "", docId, "page0.jpg", 0, now);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (background threads and the server work meanwhile). */
    private static <T> T await(Callable<T> found, int seconds) throws Exception {
        // Polls 20 times a second for the given number of seconds: for 30 seconds that is 600
        // rounds, each idling the main looper, calling found and sleeping 50 ms. Any non-null
        // value other than Boolean.FALSE ends the wait, so a Callable<Boolean> can serve as a
        // condition and null means not yet.
        for (int i = 0; i < seconds * 20; i++) {
            ShadowLooper.idleMainLooper();
            T value = found.call();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(50);
        }
        // fail throws an AssertionError, so the null return after it is never reached.
        fail("nothing came within " + seconds + " s");
        return null;
    }

    @Test
    public void convertsADocumentToWordThroughTheConvertServer() throws Exception {
        // The Word entry must open the document picker; picking the test's document raises a
        // dialog whose action button starts the conversion.
        ActivityPdfTools tools = Robolectric.buildActivity(ActivityPdfTools.class).setup().get();
        tools.findViewById(R.id.align_to_word).performClick();
        Intent pick = shadowOf(tools).getNextStartedActivity();
        assertEquals(ActionSelectFileActivity.class.getName(), pick.getComponent().getClassName());
        pickDocument(pick);
        ShadowDialog.getLatestDialog().findViewById(DIALOG_ACTION).performClick();
        // Waits up to 30 s for any .docx in MyTinyScan/Convert; listFiles returns null while that
        // folder does not exist, which counts as not yet.
        File word = await(() -> {
            File[] done = new File(app.getExternalFilesDir(""), "MyTinyScan/Convert").listFiles((d, n) -> n.endsWith(".docx"));
            return done != null && done.length > 0 ? done[0] : null;
        }, 30);
        // The Word file is named after its conversion transaction, so removing .docx gives the key
        // of its convert-state row (abc.docx gives abc); the test then waits for that row's load
        // status to read 0.
        String transaction = word.getName().replace(".docx", "");
        await(() -> new ScannerDBHelper(app).getConvertDocState(transaction).getLoadStatus() == 0, 10);
        // Apache POI reads the downloaded file back, and its text must contain HELLO from the page
        // image.
        try (XWPFDocument doc = new XWPFDocument(new FileInputStream(word))) {
            assertTrue(new XWPFWordExtractor(doc).getText().contains("HELLO"));
        }

        // The unchanged document again: its Word file opens, with no new conversion.
        tools.findViewById(R.id.align_to_word).performClick();
        // With the file still present, the pick itself starts a chooser with no dialog tap; the
        // chooser wraps, as EXTRA_INTENT, a VIEW intent typed as a Word document.
        ActionSelectFileActivity again = pickDocument(shadowOf(tools).getNextStartedActivity());
        Intent chooser = shadowOf(again).getNextStartedActivity();
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/vnd.openxmlformats-officedocument.wordprocessingml.document", view.getType());

        // Its Word file gone from the phone: picking the document again downloads it again, and
        // check result opens it.
        assertTrue(word.delete());
        // With word deleted, the wait below is on word.length(), which is 0 for a missing file, so
        // it ends once the same path has been written again.
        tools.findViewById(R.id.align_to_word).performClick();
        ActionSelectFileActivity third = pickDocument(shadowOf(tools).getNextStartedActivity());
        await(() -> word.length() > 0, 30);
        // Here the dialog's action button acts as check result and starts a chooser from the third
        // picker.
        ShadowDialog.getLatestDialog().findViewById(DIALOG_ACTION).performClick();
        view = shadowOf(third).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
    }

    /** Offline, converting stops at the network-error dialog, before any PDF is made or sent. */
    @Test
    public void convertingOfflineShowsTheNetworkError() throws Exception {
        // A null active network means the app's connectivity check finds no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The picker is built straight from an intent naming the ToWord action in fromwhere, with
        // no tools screen involved.
        pickDocument(new Intent(app, ActionSelectFileActivity.class).putExtra("fromwhere", ActionType.ToWord.name()));
        // The latest dialog's message view must hold text_conv_net_error; no dialog button is
        // tapped.
        TextView message = ShadowDialog.getLatestDialog().findViewById(DIALOG_MESSAGE);
        assertEquals(app.getString(R.string.text_conv_net_error), message.getText().toString());
    }

    /** The document picker of a tool, opened with the tool's intent: a tap on the test's document. */
    private ActionSelectFileActivity pickDocument(Intent pick) throws Exception {
        // Rows may come later than setup, so await retries for up to 10 s until a DocumentInfo
        // named docId appears; a null adapter counts as not yet. The found position is clicked,
        // with itself as the item id.
        ActionSelectFileActivity select = Robolectric.buildActivity(ActionSelectFileActivity.class, pick).setup().get();
        ListView list = findList(select.getWindow().getDecorView());
        int position = await(() -> {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                Object item = list.getAdapter().getItem(i);
                if (item instanceof DocumentInfo && docId.equals(((DocumentInfo) item).getName())) {
                    return i;
                }
            }
            return null;
        }, 10);
        list.performItemClick(null, position, position);
        return select;
    }

    /** The tools tab's To Text: the picked document's page is read by OCR and its text shows under the page. */
    @Test
    public void toTextShowsTheTextOfThePickedPage() throws Exception {
        // The app is signed before the tab is built, so the OCR request made after the pick finds
        // a certificate.
        signApp();
        ActivityMainTab main = Robolectric.buildActivity(ActivityMainTab.class).setup().visible().get();
        main.findViewById(R.id.rb_action).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.linear_tofanyi).performClick();
        // next passes over any other intents a tap started until it reaches the class asked for.
        ActionSelectFileActivity pick = pickDocument(next(main, ActionSelectFileActivity.class));
        // visible() attaches the screen's window; isShown stays false on a detached view, so
        // without it the wait below would run out.
        Activity_EditPhoto screen = Robolectric.buildActivity(Activity_EditPhoto.class, next(pick, Activity_EditPhoto.class)).setup().visible().get();
        TextView text = screen.findViewById(R.id.edit_ocr_text);
        // The page's OCR result must show in the text view and also be saved to the page's row
        // under docId-page.
        assertEquals("HELLO WORLD", await(() -> text.isShown() ? text.getText().toString() : null, 30));
        assertEquals("HELLO WORLD", new ScannerDBHelper(app).getPage(docId + "-page").getOcr_txt());
    }

    /** The request's key is made from the app's signing certificate, which a device's package has. */
    private void signApp() {
        // Writes one four-byte signature into the package info Robolectric returns for the app, so
        // code that reads the app's signing certificate finds one.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{1, 2, 3, 4})};
    }

    /** ImageUploader's outcome for an image: its text, "error" or "cancel". */
    private String ocr(Activity_EditPhoto screen, File image) throws Exception {
        signApp();
        // A one-slot array lets the anonymous callback hand back its outcome, which a captured
        // local could not take; await polls it until one of the three callbacks has written to it.
        String[] text = new String[1];
        new ImageUploader(screen).uploadImage(OcrService.url, image.getPath(), null, new ImageUploader.UploadCallback() {
            public void onError() {
                text[0] = "error";
            }

            public void onResult(String result) {
                text[0] = result;
            }

            public void onCancel() {
                text[0] = "cancel";
            }
        });
        return await(() -> text[0], 30);
    }

    /** A page with no text on it: OCR reports nothing found (status 0 -> onCancel). */
    @Test
    public void ocrOfABlankPageIsCancelled() throws Exception {
        File blank = new File(app.getExternalFilesDir(""), "blank.jpg");
        // A plain white 400 by 300 JPEG with nothing drawn on it, so the expected outcome is
        // onCancel, not onError or a result.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(blank)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // The document screen is built without an intent, only to serve as ImageUploader's
        // context.
        assertEquals("cancel", ocr(Robolectric.buildActivity(Activity_EditPhoto.class).setup().get(), blank));
    }

    /** The main tab's library: a tap on the test's document opens it on the document screen. */
    private ActivityController<Activity_EditPhoto> openFromLibrary() throws Exception {
        ActivityMainTab main = Robolectric.buildActivity(ActivityMainTab.class).setup().visible().get();
        // Fragment transactions run on the main looper after the click, so the wait idles it until
        // a visible DocumentListFragment is attached.
        main.findViewById(R.id.rb_library).performClick();
        DocumentListFragment library = await(() -> {
            for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof DocumentListFragment && f.isVisible()) {
                    return (DocumentListFragment) f;
                }
            }
            return null;
        }, 10);
        // Then waits for the test's document among the fragment's items; its index there is used
        // as the adapter position.
        int row = await(() -> {
            for (int i = 0; i < library.getAllItems().size(); i++) {
                if (docId.equals(library.getAllItems().get(i).getName())) {
                    return i;
                }
            }
            return null;
        }, 10);
        RecyclerView list = DocumentListFragment.getBinding(library).recyclerView;
        // Measuring and laying out at 1080 by 1920 makes the RecyclerView bind its rows, so the
        // holder at that position exists to be tapped.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        // The controller is returned, not the activity, so a caller can pause and resume the
        // screen later.
        return Robolectric.buildActivity(Activity_EditPhoto.class, next(main, Activity_EditPhoto.class)).setup().visible();
    }

    /** The next screen of this kind that the activity started (what else it started is passed over). */
    private static Intent next(android.app.Activity from, Class<?> screen) {
        // Drains the started-activity queue, dropping intents with no component or for other
        // classes; anything dropped is gone, so a later call sees only intents queued after the
        // match. An empty queue raises an AssertionError naming the missing screen.
        for (Intent intent; (intent = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && screen.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        throw new AssertionError(screen.getSimpleName() + " not started");
    }

    /** Whether the bottom sixth of the page, as the document screen draws it, holds dark (footer) pixels. */
    private boolean footerShown(String pageName) {
        // Reads the bitmap the app cached under the page's full file path, not the file on disk,
        // so the check sees what the screen drew.
        BitmapDrawable shown = MyApplication.getApplication(app).getBitmapFromMemCache(app.getExternalFilesDir("") + "/MyTinyScan/Doc/" + pageName);
        Bitmap page = shown.getBitmap();
        // Samples every second pixel across and down from five sixths of the height: for an
        // 800-pixel-high bitmap that is rows 666 to 799. A pixel with red below 128 counts as
        // dark; the page's own text near row 400 lies above this band.
        for (int y = page.getHeight() * 5 / 6; y < page.getHeight(); y += 2) {
            for (int x = 0; x < page.getWidth(); x += 2) {
                if (Color.red(page.getPixel(x, y)) < 128) {
                    return true;
                }
            }
        }
        return false;
    }

    /** On a two-page document saving a footer asks for its pages: "From page 2" puts it on the second page only. */
    @Test
    public void footerFromPageTwoIsOnTheSecondPageOnly() throws Exception {
        File dir = new File(app.getExternalFilesDir(""), "MyTinyScan/Doc");
        // Copies page0.jpg to page1.jpg and stores it as page index 1, giving the document two
        // identical pages.
        java.nio.file.Files.copy(new File(dir, "page0.jpg").toPath(), new File(dir, "page1.jpg").toPath());
        TestPages.store(new ScannerDBHelper(app), docId + "-page1", "", docId, "page1.jpg", 1, System.currentTimeMillis() / 1000);
        ActivityController<Activity_EditPhoto> screen = openFromLibrary();
        screen.get().findViewById(R.id.edit_footer).performClick();
        Activity_Footer footer = Robolectric.buildActivity(Activity_Footer.class, next(screen.get(), Activity_Footer.class)).setup().visible().get();
        ShadowLooper.idleMainLooper();
        // The first numeric-id tap on the footer screen must start the footer editor.
        footer.findViewById(2131297047).performClick();
        Intent edit = next(footer, ActivityFooterCreate.class);
        ActivityFooterCreate create = Robolectric.buildActivity(ActivityFooterCreate.class, edit).setup().get();
        ((EditText) create.findViewById(R.id.footer_create_editor)).setText("Internal use");
        // done sets the editor's result; since the two screens were built separately, that result
        // is handed to the footer screen by hand with receiveResult.
        create.findViewById(R.id.footer_create_done).performClick();
        shadowOf(footer).receiveResult(edit, android.app.Activity.RESULT_OK, shadowOf(create).getResultIntent());
        ShadowLooper.idleMainLooper();
        // The second numeric-id tap raises the page-range dialog; withText finds the label
        // footer_range_from_two in it, and the label's parent is clicked rather than the label.
        footer.findViewById(2131298299).performClick();
        View range = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((View) withText(range, app.getString(R.string.footer_range_from_two)).getParent()).performClick();
        // Once the footer screen finishes, the document screen is paused and resumed and the
        // looper idled before its cached page bitmaps are read.
        await(footer::isFinishing, 20);
        screen.pause().resume();
        ShadowLooper.idleMainLooper();
        // The first page's bottom band must have no dark pixels; the second page's must have some.
        assertTrue(!footerShown("page0.jpg"));
        assertTrue(footerShown("page1.jpg"));
    }

    /**
     * Depth-first search for the first TextView whose text equals text exactly, or null;
     * contentEquals compares against any CharSequence, so styled text matches as well.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = withText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The last answer of the AI chat that is no longer being written. */
    private static String answer(ActivityAskAI chat) throws Exception {
        // Waits up to 30 s for the last message in the chat list to have the assistant role and
        // content not starting with _$@. An empty list, another role or null content counts as not
        // yet.
        return await(() -> {
            List<AIMessage> messages = chat.getChatList();
            AIMessage last = messages.isEmpty() ? null : messages.get(messages.size() - 1);
            return last != null && "assistant".equals(last.getRole()) && last.getContent() != null
                    && !last.getContent().startsWith("_$@") ? last.getContent() : null;
        }, 30);
    }

    @Test
    public void asksTheAiToolOneOfItsPrompts() throws Exception {
        ActivityAITool tool = Robolectric.buildActivity(ActivityAITool.class).setup().get();
        // The summary entry must start the chat screen. After a send with no text typed in, the
        // answer must contain the first entry of default_prompts.
        tool.findViewById(R.id.ll_summary).performClick();
        Intent ask = shadowOf(tool).getNextStartedActivity();
        ActivityAskAI chat = Robolectric.buildActivity(ActivityAskAI.class, ask).setup().get();
        chat.findViewById(R.id.ask_send).performClick();
        assertTrue(answer(chat).contains(app.getResources().getStringArray(R.array.default_prompts)[0]));
    }

    /** Ask AI on a document: its page goes to the AI, which translates the text on it when asked. */
    @Test
    public void translatesADocumentInTheAiChat() throws Exception {
        // The picker is opened with AskAI as fromwhere, and picking the document starts the chat
        // on it; the answer must contain HELLO WORLD, the text drawn on the page in setUp.
        Intent pick = new Intent(app, ActionSelectFileActivity.class).putExtra("fromwhere", ActionType.AskAI.name());
        Intent opened = shadowOf(pickDocument(pick)).getNextStartedActivity();
        ActivityAskAI chat = Robolectric.buildActivity(ActivityAskAI.class, opened).setup().get();
        ((EditText) chat.findViewById(R.id.ask_input)).setText("Translate this document into English");
        chat.findViewById(R.id.ask_send).performClick();
        assertTrue(answer(chat).contains("HELLO WORLD"));
    }

    /**
     * Depth-first search that returns the first ListView met, checking a view before its children,
     * or null when the tree has none.
     */
    private static ListView findList(android.view.View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
