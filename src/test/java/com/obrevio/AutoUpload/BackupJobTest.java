package com.obrevio.AutoUpload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dropbox.core.android.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.obrevio.db.ScannerDBHelper;
import com.obrevio.maintab.ActivityMainTab;
import com.obrevio.maintab.MainTabTest;
import com.obrevio.tinyscanfree.FreshProcess;
import com.obrevio.tinyscanfree.R;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.tls.HandshakeCertificates;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import app.dropbox.DropboxClientHolder;
import app.sync3.CloudSyncManager;
import app.util.AppPrefs;
import server.CloudDriveServer;

/**
 * Job 3: from the me tab's backup row, choose a cloud drive and sign in, back two documents up,
 * lose them, restore them: both come back with their pages. Each drive goes through its own client.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupJobTest {
    private static final String[] DOCS = {"doc-receipt", "doc-letter"};
    /** The drives' tiles on the backup screen, in their order. */
    private static final int[] DRIVES = {R.string.google_drive_backup_setting, R.string.drop_box_backup_setting,
            R.string.one_drive_backup_setting};

    private final Context app = RuntimeEnvironment.getApplication();
    private CloudDriveServer drives;
    private SSLSocketFactory systemSockets;

    @Before
    public void setUp() throws Exception {
        FreshProcess.forget();
        // Nor does a new process hold a sign-in's answer, a drive's client, or the sync manager that
        // the documents' database helper makes with the settings of the app it was made in.
        for (Field field : new Field[]{Auth.class.getDeclaredField("token"), DropboxClientHolder.class.getDeclaredField("client"),
                GoogleSignIn.class.getDeclaredField("signedIn"), CloudSyncManager.class.getDeclaredField("instance"),
                CloudSyncManager.class.getDeclaredField("prefs"), CloudSyncManager.class.getDeclaredField("app")}) {
            field.setAccessible(true);
            field.set(null, null);
        }
        drives = new CloudDriveServer();
        // The clients reach the stand-in through the JVM's proxy and trust its certificate: OkHttp
        // (Dropbox, OneDrive) through the trust store, Drive's transport through HttpsURLConnection.
        File store = File.createTempFile("drives", ".jks");
        KeyStore keyStore = KeyStore.getInstance("JKS");
        keyStore.load(null, null);
        keyStore.setCertificateEntry("drives", drives.certificate());
        try (FileOutputStream out = new FileOutputStream(store)) {
            keyStore.store(out, "changeit".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", store.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        systemSockets = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(new HandshakeCertificates.Builder()
                .addTrustedCertificate(drives.certificate()).build().sslSocketFactory());
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(drives.proxyPort()));
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        HttpsURLConnection.setDefaultSSLSocketFactory(systemSockets);
        drives.stop();
    }

    @Test
    public void backUpToDropboxAndRestore() throws Exception {
        // The Dropbox sign-in comes back to the screen's onResume.
        backUpAndRestore(1, choose -> choose.pause().resume());
    }

    @Test
    public void backUpToGoogleDriveAndRestore() throws Exception {
        // The account picker answers the sign-in screen with its account.
        backUpAndRestore(0, choose -> shadowOf(choose.get()).receiveResult(
                shadowOf(choose.get()).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()));
    }

    @Test
    public void backUpToOneDriveAndRestore() throws Exception {
        backUpAndRestore(2, choose -> { });
    }

    /** Taps through the backup of two documents to the drive of the tile, then their restore. */
    private void backUpAndRestore(int tile, Consumer<ActivityController<AutoBackup_Actiivty>> signIn) throws Exception {
        ScannerDBHelper db = new ScannerDBHelper(app);
        String uid = AppPrefs.getInstance(app).getUserId();
        File pages = new File(app.getExternalFilesDir(""), "MyTinyScan/Doc");
        pages.mkdirs();
        for (String doc : DOCS) {
            MainTabTest.storeDoc(db, uid, doc, doc.substring(4), System.currentTimeMillis() / 1000);
            Files.write(new File(pages, doc + "_p1.jpg").toPath(), doc.getBytes(StandardCharsets.UTF_8));
        }

        ActivityMainTab tab = MainTabTest.launch();
        tab.findViewById(R.id.rb_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tab.findViewById(R.id.id_7f09079a).performClick();
        Intent chooseIntent = next(tab);
        assertEquals(AutoBackup_Actiivty.class.getName(), chooseIntent.getComponent().getClassName());
        ActivityController<AutoBackup_Actiivty> choose = Robolectric.buildActivity(AutoBackup_Actiivty.class, chooseIntent).setup();
        // The drive's tile (the list panel binding's recycler list), then the header button.
        RecyclerView list = choose.get().findViewById(2131298170);
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        list.getChildAt(tile).performClick();
        choose.get().findViewById(2131296826).performClick();
        signIn.accept(choose);
        Intent detailIntent = next(choose.get());
        assertEquals(Backup_Detail_Actiivty.class.getName(), detailIntent.getComponent().getClassName());

        Backup_Detail_Actiivty detail = Robolectric.buildActivity(Backup_Detail_Actiivty.class, detailIntent).setup().get();
        detail.findViewById(R.id.backup_now).performClick();
        runService(shadowOf(detail).getNextStartedService());

        // The documents are lost; restore puts them back from the newest backup.
        for (String doc : DOCS) {
            db.deleteDocPermanentlyById(doc);
        }
        assertTrue(db.getAllDocs(uid).isEmpty());
        detail = Robolectric.buildActivity(Backup_Detail_Actiivty.class, detailIntent).setup().get();
        assertEquals(app.getString(DRIVES[tile]), ((TextView) detail.findViewById(R.id.backup_target)).getText().toString());
        TextView last = detail.findViewById(R.id.backup_last);
        waitFor(() -> last.getText().toString().endsWith(".zip"));
        detail.findViewById(R.id.backup_restore).performClick();
        runService(shadowOf(detail).getNextStartedService());

        ScannerDBHelper restored = new ScannerDBHelper(app);
        assertEquals(DOCS.length, restored.getAllDocs(uid).size());
        for (String doc : DOCS) {
            assertEquals(doc.substring(4), restored.getDoc(doc).getDoc_name());
            assertEquals(doc + "_p1.jpg", restored.getDocPages(doc).get(0).getPage_name());
            assertEquals(doc, new String(Files.readAllBytes(new File(pages, doc + "_p1.jpg").toPath()), StandardCharsets.UTF_8));
        }
    }

    /** Runs the backup service until it stops itself, its work done. */
    private static void runService(Intent intent) {
        assertEquals(BackUpZIPFileService.class.getName(), intent.getComponent().getClassName());
        ServiceController<BackUpZIPFileService> service = Robolectric.buildService(BackUpZIPFileService.class, intent).create();
        service.startCommand(0, 1);
        waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
    }

    /** The next screen of the app that the activity starts (the sign-in screen is none). */
    private static Intent next(Activity activity) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null && started[0].getComponent() != null);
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
