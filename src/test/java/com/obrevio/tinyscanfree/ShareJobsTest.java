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
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.android.billingclient.api.TestStore;
import com.obrevio.cloud.SubscriptionManager2;
import com.obrevio.data.DocSetting;
import com.obrevio.data.Page;
import com.obrevio.db.ScannerDBHelper;
import com.obrevio.maintab.ActivityMainTab;
import com.obrevio.maintab.Activity_emailToSelf;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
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
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Share as JPG pages from the page editor's share button. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = TestStore.Shadow.class, instrumentedPackages = TestStore.BUILDER)
public class ShareJobsTest {
    /** PasswordEditDialog's field and OK (SettingsRowBinding's numeric ids). */
    private static final int PASSWORD_INPUT = 2131297062;
    private static final int PASSWORD_OK = 2131296995;

    private Context app;
    private final String docId = "doc-share-1";

    @Before
    public void makeDocument() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestStore.PRODUCTS.clear();
        TestStore.PRODUCTS.add(TestStore.subscription(SubscriptionManager2.SUBSCRIPTION_PRODUCT,
                SubscriptionManager2.PLAN_STANDARD + "=$4.99"));
        File dir = new File(app.getExternalFilesDir(""), "MyTinyScan/Doc");
        dir.mkdirs();
        ScannerDBHelper db = new ScannerDBHelper(app);
        long now = System.currentTimeMillis() / 1000;
        DocSetting doc = new DocSetting();
        doc.set_id(docId);
        doc.setUid("");
        doc.setDoc_name("Receipt");
        doc.setCreate_time(now);
        doc.setUpdate_time(now);
        db.insertDoc(doc, false, false);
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
            Page page = new Page();
            page.set_id("page-" + i);
            page.setUid("");
            page.setDoc_id(docId);
            page.setPage_name(name);
            page.setIndex(i);
            page.setCreate_time(now);
            page.setPage_size("A4");
            List<Integer> corner = Arrays.asList(0, 0);
            page.setPoint_a(corner);
            page.setPoint_b(corner);
            page.setPoint_c(corner);
            page.setPoint_d(corner);
            db.insertPage(page, false, false);
        }
    }

    /** The page editor's share button opens the share screen with the document. */
    private Activity_Share openShare() {
        Intent edit = new Intent(app, Activity_EditPhoto.class).putExtra("doc_id", docId);
        Activity_EditPhoto editor = Robolectric.buildActivity(Activity_EditPhoto.class, edit).setup().get();
        editor.findViewById(R.id.edit_share).performClick();
        Intent intent = shadowOf(editor).getNextStartedActivity();
        assertEquals(Activity_Share.class.getName(), intent.getComponent().getClassName());
        Activity_Share share = Robolectric.buildActivity(Activity_Share.class, intent).setup().get();
        settle(share, 10);
        return share;
    }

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
        Intent chooser = settle(share, 400);
        if (chooser == null) {
            fail("the share screen handed nothing on");
        }
        return chooser;
    }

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
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    private static void assertPagesHoldImages(PDDocument pdf) throws Exception {
        assertEquals(2, pdf.getNumberOfPages());
        for (PDPage page : pdf.getPages()) {
            assertTrue(page.getResources().getXObjectNames().iterator().hasNext());
        }
    }

    @Test
    public void sharesThePagesAsJpgImages() throws Exception {
        Activity_Share share = openShare();
        share.findViewById(R.id.pdf_export).performClick();
        share.findViewById(R.id.id_layout_share).performClick();
        Intent send = awaitChooser(share).getParcelableExtra(Intent.EXTRA_INTENT);
        List<Uri> uris = streams(send);
        byte[] first = read(uris.get(0));
        if ("application/zip".equals(send.getType())) {
            java.util.zip.ZipInputStream zip = new java.util.zip.ZipInputStream(new java.io.ByteArrayInputStream(first));
            int jpgs = 0;
            for (java.util.zip.ZipEntry e; (e = zip.getNextEntry()) != null; ) {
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

}
