/*
 * Robolectric tests of the share screen, reached from the document screen's share button on a
 * two-page document that the @Before method writes into the database and onto disk. Each test
 * picks a format or option by clicking views, presses share, and idles the main looper until the
 * export's background work hands on a chooser intent. The shared files are then read back through
 * the content resolver and opened with PDFBox or POI to check their content. Network steps point
 * the app at a ToolServer or at a port with nothing listening. The mail and print tests also drive
 * the settings screen and the print adapter that work with the share screen's output.
 */
package com.obrevio.tinyscanfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import androidx.core.content.FileProvider;

import app.adapter.FilePrintAdapter;
import app.util.AppPrefs;
import app.util.AppUtils;

import com.lowagie.text.PageSize;
import com.quatetro.phplogin.login.PhpHttpMode;
import com.quatetro.phplogin.net.HttpRequest;

import com.android.billingclient.api.TestStore;
import com.obrevio.cloud.SubscribeJobsTest;
import com.obrevio.cloud.ActivityCommonSubscribe;
import com.obrevio.cloud.SubscriptionManager2;
import com.obrevio.data.DocSetting;
import com.obrevio.data.Page;
import com.obrevio.db.ScannerDBHelper;
import com.obrevio.maintab.ActivityMainTab;
import com.obrevio.maintab.Activity_emailToSelf;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.xwpf.extractor.XWPFWordExtractor;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import server.ToolServer;

/** Share as PDF (with and without password), as JPG pages, and mail to self, from the page editor's share button. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = TestStore.Shadow.class, instrumentedPackages = TestStore.BUILDER)
public class ShareJobsTest {
    /** PasswordEditDialog's field and OK (SettingsRowBinding's numeric ids). */
    private static final int PASSWORD_INPUT = 2131297062;
    private static final int PASSWORD_OK = 2131296995;

    private Context app;
    /**
     * The fixed id the document is stored and opened under; the document screen gets it as the
     * doc_id extra.
     */
    private final String docId = "doc-share-1";

    @Before
    public void makeDocument() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Each test resets process-wide state through FreshProcess and sets the store's product
        // lists through SubscribeJobsTest before any screen is built.
        FreshProcess.forget();
        SubscribeJobsTest.storeLists(SubscriptionManager2.bsTsFc01,
                SubscriptionManager2.fcMonthly01 + "=$4.99");
        // Page images live in MyTinyScan/Doc. The stored pages name only the file, and deleting
        // files from this folder is what makes the export fail in the unencrypted-PDF test.
        File dir = new File(app.getExternalFilesDir(""), "MyTinyScan/Doc");
        dir.mkdirs();
        ScannerDBHelper db = new ScannerDBHelper(app);
        // Times are stored in seconds, so the milliseconds are divided by 1000.
        long now = System.currentTimeMillis() / 1000;
        DocSetting doc = new DocSetting();
        doc.set_id(docId);
        doc.setUid("");
        doc.setDoc_name("Receipt");
        doc.setCreate_time(now);
        doc.setUpdate_time(now);
        db.insertDoc(doc, false, false);
        // Two pages, each a white 600 by 800 JPEG carrying the text PAGE 1 or PAGE 2. The Word and
        // Excel test looks for that text after conversion, and assertPagesHoldImages expects
        // exactly these two pages.
        for (int i = 0; i < 2; i++) {
            Bitmap bitmap = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            Paint paint = new Paint();
            paint.setTextSize(60);
            canvas.drawText("PAGE " + (i + 1), 100, 400, paint);
            String name = "page" + i + ".jpg";
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // Page i is stored with id page-i, its file name and order i, so page0.jpg comes
            // first.
            TestPages.store(db, "page-" + i, "", docId, name, i, now);
        }
    }

    /** The page editor's share button opens the share screen with the document. */
    private Activity_Share openShare() {
        // The document screen is opened straight on the stored document, with no page editor
        // involved.
        Intent edit = new Intent(app, Activity_EditPhoto.class).putExtra("doc_id", docId);
        Activity_EditPhoto editor = Robolectric.buildActivity(Activity_EditPhoto.class, edit).setup().get();
        editor.findViewById(R.id.edit_share).performClick();
        // The share button starts the share screen, and the intent it uses, carrying the document,
        // is used to build that screen.
        Intent intent = shadowOf(editor).getNextStartedActivity();
        assertEquals(Activity_Share.class.getName(), intent.getComponent().getClassName());
        Activity_Share share = Robolectric.buildActivity(Activity_Share.class, intent).setup().get();
        // Ten short rounds let the share screen's setup work run. A chooser started in that time
        // would be taken off the queue and dropped.
        settle(share, 10);
        return share;
    }

    /**
     * Idles the main looper up to rounds times, 50 ms apart, and returns the first chooser intent
     * started. Each started intent is popped as it is checked, so intents that are not choosers
     * are consumed and lost. An interrupted sleep ends the wait with null, as does running out of
     * rounds.
     */
    private static Intent settle(Activity_Share share, int rounds) {
        for (int i = 0; i < rounds; i++) {
            ShadowLooper.idleMainLooper();
            Intent started = shadowOf(share).getNextStartedActivity();
            if (started != null && Intent.ACTION_CHOOSER.equals(started.getAction())) {
                return started;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return null;
            }
        }
        return null;
    }

    /** What the export hands to the chooser once its background thread is done. */
    private static Intent awaitChooser(Activity_Share share) {
        // 400 rounds of 50 ms give the export about twenty seconds of sleeping. If no chooser
        // comes, the test fails here rather than returning null.
        Intent chooser = settle(share, 400);
        if (chooser == null) {
            fail("the share screen handed nothing on");
        }
        return chooser;
    }

    /**
     * A multiple send holds its files as a list under EXTRA_STREAM, and a single send holds one
     * Uri. Either way the caller gets a list, which for a single send holds null if the extra is
     * absent.
     */
    private static List<Uri> streams(Intent send) {
        List<Uri> uris = new ArrayList<>();
        if (Intent.ACTION_SEND_MULTIPLE.equals(send.getAction())) {
            uris.addAll(send.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM));
        } else {
            uris.add(send.getParcelableExtra(Intent.EXTRA_STREAM));
        }
        return uris;
    }

    private byte[] read(Uri uri) throws Exception {
        // Reads through the content resolver, as a receiving app would.
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies 8 KB at a time until read stops returning bytes, then returns everything
            // read.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /**
     * Both stored pages must come out as PDF pages, and each must name at least one XObject in its
     * resources, which is where a placed image sits.
     */
    private static void assertPagesHoldImages(PDDocument pdf) throws Exception {
        assertEquals(2, pdf.getNumberOfPages());
        for (PDPage page : pdf.getPages()) {
            assertTrue(page.getResources().getXObjectNames().iterator().hasNext());
        }
    }

    @Test
    public void sharesThePagesAsOnePdf() throws Exception {
        Activity_Share share = openShare();
        // No format is picked, so the default export runs, and the test expects it to be a PDF.
        share.findViewById(R.id.id_layout_share).performClick();
        // The chooser wraps the actual send intent in EXTRA_INTENT.
        Intent send = awaitChooser(share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", send.getType());
        // The subject is the document name from the @Before method plus .pdf.
        assertEquals("Receipt.pdf", send.getStringExtra(Intent.EXTRA_SUBJECT));
        try (PDDocument pdf = PDDocument.load(read(streams(send).get(0)))) {
            assertPagesHoldImages(pdf);
        }
    }

    @Test
    public void pdfWithPasswordAsksForIt() throws Exception {
        Activity_Share share = openShare();
        // share_document opens the password dialog, and the password must be confirmed before
        // share is pressed.
        share.findViewById(R.id.share_document).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(PASSWORD_INPUT)).setText("s3cret");
        dialog.findViewById(PASSWORD_OK).performClick();
        share.findViewById(R.id.id_layout_share).performClick();
        Intent send = awaitChooser(share).getParcelableExtra(Intent.EXTRA_INTENT);
        byte[] bytes = read(streams(send).get(0));
        // Loading without a password must fail with InvalidPasswordException, which shows the file
        // is encrypted. The same bytes then open with s3cret.
        assertThrows(InvalidPasswordException.class, () -> PDDocument.load(bytes).close());
        try (PDDocument pdf = PDDocument.load(bytes, "s3cret")) {
            assertPagesHoldImages(pdf);
        }
    }

    /** With the pages' images gone the PDF cannot be made, so it cannot be encrypted: no file is handed on unprotected. */
    @Test
    public void pdfThatCannotBeEncryptedIsNotShared() throws Exception {
        // Deleting both page images before the share screen opens leaves nothing to build the PDF
        // from.
        File dir = new File(app.getExternalFilesDir(""), "MyTinyScan/Doc");
        new File(dir, "page0.jpg").delete();
        new File(dir, "page1.jpg").delete();
        Activity_Share share = openShare();
        share.findViewById(R.id.share_document).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(PASSWORD_INPUT)).setText("s3cret");
        dialog.findViewById(PASSWORD_OK).performClick();
        share.findViewById(R.id.id_layout_share).performClick();
        Intent send = awaitChooser(share).getParcelableExtra(Intent.EXTRA_INTENT);
        // Every stream handed on must be null, so no readable file is passed to the chooser.
        for (Uri uri : streams(send)) {
            assertEquals(null, uri);
        }
    }

    @Test
    public void sharesThePagesAsJpgImages() throws Exception {
        Activity_Share share = openShare();
        // The view with id pdf_export is clicked before sharing, and the result is checked as
        // JPEG.
        share.findViewById(R.id.pdf_export).performClick();
        share.findViewById(R.id.id_layout_share).performClick();
        Intent send = awaitChooser(share).getParcelableExtra(Intent.EXTRA_INTENT);
        List<Uri> uris = streams(send);
        byte[] first = read(uris.get(0));
        // Two shapes are accepted. One is a zip of exactly two entries, each starting with the
        // JPEG start-of-image bytes 0xFF 0xD8. The other is two separate streams whose first
        // begins with those bytes.
        if ("application/zip".equals(send.getType())) {
            java.util.zip.ZipInputStream zip = new java.util.zip.ZipInputStream(new java.io.ByteArrayInputStream(first));
            int jpgs = 0;
            for (java.util.zip.ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                // Only the first two bytes of each entry are read, and getNextEntry moves past the
                // rest.
                byte[] head = zip.readNBytes(2);
                assertTrue(e.getName(), (head[0] & 0xff) == 0xff && (head[1] & 0xff) == 0xd8);
                jpgs++;
            }
            assertEquals(2, jpgs);
        } else {
            assertEquals(2, uris.size());
            assertTrue((first[0] & 0xff) == 0xff && (first[1] & 0xff) == 0xd8);
        }
    }

    /** Share as Word, then as Excel: the share screen converts through the convert server into a file POI opens. */
    @Test
    public void exportsToWordAndToExcelThroughTheConvertServer() throws Exception {
        ToolServer server = new ToolServer();
        try {
            // Test mode is switched on and the sandbox URL pointed at the ToolServer before the
            // share screen is opened.
            PhpHttpMode.getInstance().setTESTMODE(true);
            HttpRequest.AUTH_SANDBOX_URL = server.url();
            // Converted files land in MyTinyScan/Convert and are found by their suffix, not by
            // name.
            File converted = new File(app.getExternalFilesDir(""), "MyTinyScan/Convert");
            Activity_Share share = openShare();
            // The Word button sits in the format row and is reachable only once the row is
            // scrolled and laid out.
            format(share, R.id.word_export).performClick();
            share.findViewById(R.id.id_layout_share).performClick();
            try (XWPFDocument word = new XWPFDocument(new FileInputStream(awaitFile(converted, ".docx")))) {
                // The converted text must contain PAGE, the text drawn on each page in the @Before
                // method.
                assertTrue(new XWPFWordExtractor(word).getText().contains("PAGE"));
            }
            // A fresh share screen is opened for the second format.
            share = openShare();
            format(share, R.id.excel_export).performClick();
            share.findViewById(R.id.id_layout_share).performClick();
            try (XSSFWorkbook excel = new XSSFWorkbook(new FileInputStream(awaitFile(converted, ".xlsx")))) {
                // The first cell of the first sheet must carry the same PAGE text.
                assertTrue(excel.getSheetAt(0).getRow(0).getCell(0).getStringCellValue().contains("PAGE"));
            }
        } finally {
            // The server is stopped even when an assertion fails.
            server.stop();
        }
    }

    /** Copy link with the file server down: the upload fails and the loading dialog closes, so the screen is usable again. */
    @Test
    public void failedCopyLinkClosesTheLoadingDialog() throws Exception {
        int port;
        // A server socket on port 0 gets a free port, and closing it at once leaves nothing
        // listening there, so the upload's connection is refused.
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        // The file server URL is a static field, so it is saved here and put back in finally, out
        // of reach of later tests.
        String files = HttpRequest.FILE_SAND_BOX_URL;
        try {
            PhpHttpMode.getInstance().setTESTMODE(true);
            HttpRequest.FILE_SAND_BOX_URL = "http://127.0.0.1:" + port + "/";
            Activity_Share share = openShare();
            share.findViewById(R.id.id_layout_copy_link).performClick();
            // Right after the click, the latest dialog is the loading dialog, which must be
            // showing.
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            // Waits up to 400 rounds of 50 ms for the failed upload to close it.
            for (int i = 0; i < 400 && loading.isShowing(); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            assertTrue("the loading dialog stays up", !loading.isShowing());
        } finally {
            HttpRequest.FILE_SAND_BOX_URL = files;
        }
    }

    /** A format of the share screen's row, scrolled into view. */
    private static View format(Activity_Share share, int id) {
        RecyclerView row = share.findViewById(R.id.exportRecycler);
        // Scrolling to the last item and laying the row out 4000 pixels wide attaches the format
        // views, so findViewById can reach one that was off screen.
        row.scrollToPosition(row.getAdapter().getItemCount() - 1);
        // The width is exact and the height left free, so the row takes the height its items need.
        row.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        row.layout(0, 0, 4000, row.getMeasuredHeight());
        return row.findViewById(id);
    }

    private static File awaitFile(File dir, String suffix) throws Exception {
        for (int i = 0; i < 600; i++) {
            ShadowLooper.idleMainLooper();
            File[] done = dir.listFiles((d, n) -> n.endsWith(suffix));
            // listFiles returns null while the folder is missing. An empty file may still be being
            // written, so only a non-empty match is returned.
            if (done != null && done.length > 0 && done[0].length() > 0) {
                return done[0];
            }
            Thread.sleep(50);
        }
        // 600 rounds of 50 ms make up the 30 seconds the message gives.
        throw new AssertionError("no " + suffix + " within 30 s");
    }

    /** The print adapter, with the PDF stored as the main tab's print stores it, writes that PDF's pages. */
    @Test
    public void printAdapterWritesThePages() throws Exception {
        Activity_Share share = openShare();
        // Sharing as PDF first writes Receipt.pdf into MyTinyScan_PDF/Documents, the file the
        // adapter then prints.
        share.findViewById(R.id.id_layout_share).performClick();
        awaitChooser(share);
        File pdf = new File(app.getExternalFilesDir(""), "MyTinyScan_PDF/Documents/Receipt.pdf");
        // The adapter reads the PDF's page count, path and name from AppPrefs, so all three are
        // stored before it is built. The name is the file name without .pdf, here Receipt.
        AppPrefs settings = AppPrefs.getInstance(app);
        settings.setPdfPages(com.obrevio.utiltools.Util.getPdfPageCount(pdf.getPath()));
        settings.setPdfPath(pdf.getPath());
        settings.setPdfName(pdf.getName().replace(".pdf", ""));
        FilePrintAdapter adapter = new FilePrintAdapter(settings);
        PrintDocumentInfo[] info = new PrintDocumentInfo[1];
        // onLayout gets null for the old attributes and for the extras. info is read right after
        // the call, so the test relies on the callback having run by then.
        adapter.onLayout(null, new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4).build(),
                new CancellationSignal(), new PrintDocumentAdapter.LayoutResultCallback() {
                    @Override
                    public void onLayoutFinished(PrintDocumentInfo done, boolean changed) {
                        info[0] = done;
                    }
                }, null);
        assertEquals("Receipt", info[0].getName());
        assertEquals(2, info[0].getPageCount());
        File printed = new File(app.getCacheDir(), "printed.pdf");
        boolean[] written = new boolean[1];
        // The try closes the descriptor before the printed file is loaded.
        try (ParcelFileDescriptor out = ParcelFileDescriptor.open(printed,
                ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_WRITE_ONLY)) {
            adapter.onWrite(new PageRange[] {PageRange.ALL_PAGES}, out, new CancellationSignal(),
                    new PrintDocumentAdapter.WriteResultCallback() {
                        @Override
                        public void onWriteFinished(PageRange[] pages) {
                            written[0] = true;
                        }
                    });
        }
        // onWriteFinished must have been called for all pages.
        assertTrue(written[0]);
        try (PDDocument doc = PDDocument.load(printed)) {
            assertPagesHoldImages(doc);
        }
    }

    /** The preview (which no screen opens: started by its own intent) makes one PDF of a folder's pages and shows it. */
    @Test
    public void previewsThePdfPageByPage() throws Exception {
        File folder = new File(app.getExternalFilesDir(""), "MyTinyScan/Preview");
        // The preview reads its page pictures from this folder and writes Preview.pdf, named from
        // the name extra, into the same folder.
        folder.mkdirs();
        // The preview's work folder, which the camera's picture folder (MyTinyScan_PDF/picture) makes.
        new File(app.getExternalFilesDir(""), "MyTinyScan_PDF").mkdirs();
        File doc = new File(app.getExternalFilesDir(""), "MyTinyScan/Doc");
        // With i = 0 the format gives 000000000000001000.jpg, and with i = 1 it gives
        // 000000000000001001.jpg: fourteen zeros, the 1, then the order padded to three digits.
        for (int i = 0; i < 2; i++) {
            // 18 digits: the 15th picks the page size (1 = A4), the last three the order.
            java.nio.file.Files.copy(new File(doc, "page" + i + ".jpg").toPath(),
                    new File(folder, String.format("%014d1%03d.jpg", 0, i)).toPath());
        }
        Intent intent = new Intent(app, Activity_PreviewPDF.class).putExtra("path", folder.getPath()).putExtra("name", "Preview");
        // visible() attaches the activity's window, so the PDF view is laid out with a real size.
        Activity_PreviewPDF preview = Robolectric.buildActivity(Activity_PreviewPDF.class, intent).setup().visible().get();
        View view = preview.findViewById(R.id.pdfview);
        // An A4 page shown at the view's width is about 1.41 times as tall, using the A4 size from
        // the PDF library.
        float pageHeight = view.getWidth() * PageSize.A4.getHeight() / PageSize.A4.getWidth();
        // Each round drags from y 3000 up to y 0, which scrolls down, until the view's bottom edge
        // reaches the end of the second page. It runs at most 600 rounds of 50 ms.
        for (int i = 0; i < 600 && view.getScrollY() + view.getHeight() < 2 * pageHeight; i++) {
            ShadowLooper.idleMainLooper();
            long now = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 3000, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 0, 0));
            Thread.sleep(50);
        }
        assertTrue("the second page is shown below the first", view.getScrollY() + view.getHeight() >= 2 * pageHeight);
        // The PDF must hold both copied pictures as image pages.
        try (PDDocument pdf = PDDocument.load(new File(folder, "Preview.pdf"))) {
            assertPagesHoldImages(pdf);
        }
    }

    /** A free user's shares are counted (one a document); past the free three the share opens the subscribe screen. */
    @Test
    public void sharesPastTheFreeLimitOpenTheSubscribeScreen() throws Exception {
        AppPrefs settings = AppPrefs.getInstance(app);
        settings.setNewVersion810(1);
        // With two shares already counted, the first share raises the count from 2 to 3 and still
        // reaches the chooser. The second share opens the subscribe screen instead and leaves the
        // count at 3.
        settings.setShareDocCount(2);
        Activity_Share share = openShare();
        share.findViewById(R.id.id_layout_share).performClick();
        awaitChooser(share);
        assertEquals(3, settings.getShareDocCount());
        share.findViewById(R.id.id_layout_share).performClick();
        Intent next = null;
        // Polls up to 200 rounds of 50 ms for any started activity, because no chooser is expected
        // here.
        for (int i = 0; i < 200 && next == null; i++) {
            ShadowLooper.idleMainLooper();
            next = shadowOf(share).getNextStartedActivity();
            Thread.sleep(50);
        }
        assertEquals(ActivityCommonSubscribe.class.getName(), next.getComponent().getClassName());
        assertEquals(3, settings.getShareDocCount());
    }


    /** A mail app that takes PDFs. */
    private void addMailApp() {
        // A fake resolve entry for ACTION_SEND_MULTIPLE with type application/pdf makes the
        // package manager report an app that can take the PDF. Its package name is the one the
        // mail intent must target.
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "org.example.mail";
        mailApp.activityInfo.name = "org.example.mail.Compose";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND_MULTIPLE).setType("application/pdf"), mailApp);
    }

    /** Mail to self with no address saved asks for one: an invalid one is refused, a valid one saved and mailed to. */
    @Test
    public void mailWithoutASavedAddressAsksForOne() throws Exception {
        addMailApp();
        Activity_Share share = openShare();
        // An invalid address saves nothing and starts nothing.
        typeAddress(share, "not an address");
        assertEquals("", AppPrefs.getInstance(app).getEmail());
        assertEquals(null, shadowOf(share).getNextStartedActivity());
        // A valid address is saved in AppPrefs, and the mail goes out at once, wrapped in a
        // chooser.
        typeAddress(share, "me@example.org");
        assertEquals("me@example.org", AppPrefs.getInstance(app).getEmail());
        Intent mail = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("me@example.org", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    /** The share screen's Mail button, once the PDF is made: the address asked for is typed and confirmed. */
    private void typeAddress(Activity_Share share, String typed) throws Exception {
        // The popup may appear only after the PDF is made, so it is polled for up to 400 rounds of
        // 50 ms.
        share.findViewById(R.id.id_layout_mailfax).performClick();
        PopupWindow popup = null;
        for (int i = 0; i < 400 && (popup == null || !popup.isShowing()); i++) {
            ShadowLooper.idleMainLooper();
            popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            Thread.sleep(50);
        }
        ((EditText) popup.getContentView().findViewById(R.id.et_paint)).setText(typed);
        // The typed text goes into et_paint, and text_ok confirms it.
        popup.getContentView().findViewById(R.id.text_ok).performClick();
    }

    @Test
    public void mailsThePdfToTheAddressSetInEmailToSelf() throws Exception {
        // A login flag of 1 in the TinyScanPro preferences is set before the start screen is
        // built, and that screen then starts the main tab.
        app.getSharedPreferences("TinyScanPro", Context.MODE_PRIVATE).edit().putInt("login", 1).commit();
        Activity_Start start = Robolectric.buildActivity(Activity_Start.class, new Intent(app, Activity_Start.class)).setup().get();
        ActivityMainTab main = Robolectric.buildActivity(ActivityMainTab.class, shadowOf(start).getNextStartedActivity()).setup().get();
        // Every activity the main tab starts during setup is popped, so the next read sees only
        // what the clicks start.
        while (shadowOf(main).getNextStartedActivity() != null) { }
        main.findViewById(R.id.rb_me).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(2131298405).performClick();
        // The two clicks must open the email-to-self screen.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Activity_emailToSelf.class.getName(), open.getComponent().getClassName());
        Activity_emailToSelf self = Robolectric.buildActivity(Activity_emailToSelf.class, open).setup().get();
        ((EditText) self.findViewById(R.id.id_7f090331)).setText("me@example.org");
        // Saving the address must close that screen.
        self.findViewById(R.id.id_7f090805).performClick();
        assertTrue(self.isFinishing());

        addMailApp();

        // With an address saved, Mail shows no popup and hands the PDF straight to the chooser,
        // aimed at the mail app registered above.
        Activity_Share share = openShare();
        share.findViewById(R.id.id_layout_mailfax).performClick();
        Intent mail = awaitChooser(share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("org.example.mail", mail.getPackage());
        assertEquals("me@example.org", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        List<Uri> files = streams(mail);
        // The first stream must be a PDF holding both pages.
        assertNotNull(files.get(0));
        try (PDDocument pdf = PDDocument.load(read(files.get(0)))) {
            assertPagesHoldImages(pdf);
        }
    }
}
