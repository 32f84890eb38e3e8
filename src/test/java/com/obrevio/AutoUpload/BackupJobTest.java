package com.obrevio.AutoUpload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dropbox.core.android.Auth;
import com.obrevio.tinyscanfree.FreshProcess;
import com.obrevio.tinyscanfree.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.DropboxServer;

/** Job 3: choose Dropbox on the backup screen, back the documents up, lose them, restore them. */
@RunWith(RobolectricTestRunner.class)
public class BackupJobTest {
    private DropboxServer dropbox;

    @Before
    public void setUp() throws Exception {
        FreshProcess.forget();
        dropbox = new DropboxServer();
        // The Dropbox SDK reaches the stand-in through the JVM's proxy and trusts its certificate.
        File store = File.createTempFile("dropbox", ".jks");
        KeyStore keyStore = KeyStore.getInstance("JKS");
        keyStore.load(null, null);
        keyStore.setCertificateEntry("dropbox", dropbox.certificate());
        try (FileOutputStream out = new FileOutputStream(store)) {
            keyStore.store(out, "changeit".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", store.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(dropbox.proxyPort()));
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        dropbox.stop();
    }

    @Test
    public void backUpToDropboxAndRestore() throws Exception {
        Auth.approve(dropbox.newAccount("ann@example.com"), "dbid:ann");
        ActivityController<AutoBackup_Actiivty> controller = Robolectric.buildActivity(AutoBackup_Actiivty.class, new Intent()).setup();
        AutoBackup_Actiivty choose = controller.get();
        File page = new File(choose.getExternalFilesDir(""), "MyTinyScan/Doc/Receipt/page1.jpg");
        page.getParentFile().mkdirs();
        Files.write(page.toPath(), "page one".getBytes(StandardCharsets.UTF_8));

        // The Dropbox tile (the list panel binding's recycler list), then its header button; the
        // sign-in comes back to the screen's onResume.
        RecyclerView list = choose.findViewById(2131298170);
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        list.getChildAt(1).performClick();
        choose.findViewById(2131296826).performClick();
        controller.pause().resume();
        Intent detailIntent = next(choose);
        assertEquals(Backup_Detail_Actiivty.class.getName(), detailIntent.getComponent().getClassName());

        Backup_Detail_Actiivty detail = Robolectric.buildActivity(Backup_Detail_Actiivty.class, detailIntent).setup().get();
        detail.findViewById(R.id.backup_now).performClick();
        runService(shadowOf(detail).getNextStartedService());
        waitFor(() -> !dropbox.paths(tokenOf()).isEmpty());

        // The document is lost; restore puts it back from the newest backup.
        Files.delete(page.toPath());
        detail = Robolectric.buildActivity(Backup_Detail_Actiivty.class, detailIntent).setup().get();
        TextView last = detail.findViewById(R.id.backup_last);
        waitFor(() -> last.getText().toString().endsWith(".zip"));
        detail.findViewById(R.id.backup_restore).performClick();
        runService(shadowOf(detail).getNextStartedService());
        waitFor(page::exists);
        assertEquals("page one", new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8));
    }

    private String tokenOf() {
        return Auth.getOAuth2Token();
    }

    private static void runService(Intent intent) {
        assertEquals(BackUpZIPFileService.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildService(BackUpZIPFileService.class, intent).create().startCommand(0, 1);
    }

    private static Intent next(android.app.Activity activity) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
