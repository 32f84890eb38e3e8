package com.obrevio.AutoUpload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dropbox.core.android.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.obrevio.db.ScannerDBHelper;
import com.obrevio.entity.DocumentInfo;
import com.obrevio.maintab.ActivityMainTab;
import com.obrevio.maintab.DocumentListFragment;
import com.obrevio.maintab.MainTabTest;
import com.obrevio.maintab.RecentFragment;
import com.obrevio.tinyscanfree.Activity_Trans;
import com.obrevio.tinyscanfree.FreshProcess;
import com.obrevio.tinyscanfree.R;
import com.obrevio.tinyscanfree.StartApp;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Function;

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
import org.robolectric.shadows.ShadowDialog;

import app.dropbox.DropboxClientHolder;
import app.util.AppPrefs;
import server.CloudDriveServer;

/**
 * Job 3: from the me tab's backup row, choose a cloud drive and sign in, back two documents up,
 * delete them from the app, restore them: both come back with their pages, and the main tab lists
 * them again. Each drive goes through its own client.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupJobTest {
    private static final String[] DOCS = {"doc-receipt", "doc-letter"};
    private static final List<String> NAMES = Arrays.asList("receipt", "letter");
    /** The drives' tiles on the backup screen, in their order. */
    private static final int[] DRIVES = {R.string.google_drive_backup_setting, R.string.drop_box_backup_setting,
            R.string.one_drive_backup_setting};
    /** The list of the backup screen, the library and the trash (their bindings' recycler list). */
    private static final int LIST = R.id.id_7f09077a;

    private final Context app = RuntimeEnvironment.getApplication();
    private CloudDriveServer drives;
    private SSLSocketFactory systemSockets;

    @Before
    public void setUp() throws Exception {
        FreshProcess.forget();
        // Nor does a new process hold a sign-in's answer or a drive's client.
        for (Field field : new Field[]{Auth.class.getDeclaredField("token"), DropboxClientHolder.class.getDeclaredField("client"),
                GoogleSignIn.class.getDeclaredField("signedIn")}) {
            field.setAccessible(true);
            field.set(null, null);
        }
        drives = new CloudDriveServer();
        // The clients reach the stand-in through the JVM's proxy and trust its certificate: OkHttp
        // (Dropbox, OneDrive) through the trust store, Drive's transport through HttpsURLConnection.
        StartApp.trust(drives.certificate());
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
        FreshProcess.forget();
    }

    @Test
    public void backUpToDropboxAndRestore() throws Exception {
        // The Dropbox sign-in comes back to the screen's onResume.
        backUpDeleteAndRestore(1, choose -> choose.pause().resume());
    }

    @Test
    public void backUpToGoogleDriveAndRestore() throws Exception {
        // The account picker answers the sign-in screen with its account.
        backUpDeleteAndRestore(0, choose -> shadowOf(choose.get()).receiveResult(
                shadowOf(choose.get()).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()));
    }

    @Test
    public void backUpToOneDriveAndRestore() throws Exception {
        backUpDeleteAndRestore(2, choose -> { });
    }

    /**
     * Backs two documents up to the drive of the tile from the me tab, deletes them for good from
     * the library's selection bar and the trash, restores the backup, and finds both on the main
     * tab again, with their rows and pages.
     */
    private void backUpDeleteAndRestore(int tile, Consumer<ActivityController<AutoBackup_Actiivty>> signIn) throws Exception {
        ScannerDBHelper db = new ScannerDBHelper(app);
        String uid = AppPrefs.getInstance(app).getUserId();
        File pages = new File(app.getExternalFilesDir(""), "MyTinyScan/Doc");
        pages.mkdirs();
        for (String doc : DOCS) {
            MainTabTest.storeDoc(db, uid, doc, doc.substring(4), System.currentTimeMillis() / 1000);
            Files.write(new File(pages, doc + "_p1.jpg").toPath(), doc.getBytes(StandardCharsets.UTF_8));
        }
        ActivityController<ActivityMainTab> main = Robolectric.buildActivity(ActivityMainTab.class).setup().visible();
        ActivityMainTab tab = main.get();

        // Backup: the me tab's backup row, the drive's tile and the header button, the sign-in,
        // then "back up now".
        tab.findViewById(R.id.rb_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tab.findViewById(R.id.id_7f09079a).performClick();
        Intent chooseIntent = next(tab);
        assertEquals(AutoBackup_Actiivty.class.getName(), chooseIntent.getComponent().getClassName());
        main.pause();
        ActivityController<AutoBackup_Actiivty> choose = Robolectric.buildActivity(AutoBackup_Actiivty.class, chooseIntent).setup();
        RecyclerView drivesList = choose.get().findViewById(LIST);
        layout(drivesList);
        drivesList.getChildAt(tile).performClick();
        choose.get().findViewById(2131296826).performClick();
        signIn.accept(choose);
        Intent detailIntent = next(choose.get());
        assertEquals(Backup_Detail_Actiivty.class.getName(), detailIntent.getComponent().getClassName());
        Backup_Detail_Actiivty detail = Robolectric.buildActivity(Backup_Detail_Actiivty.class, detailIntent).setup().get();
        detail.findViewById(R.id.backup_now).performClick();
        runService(shadowOf(detail).getNextStartedService());
        main.resume();

        // Delete: long press one document in the library, tap the other, the selection bar's
        // delete; then the note's trash, both, delete for good.
        tab.findViewById(R.id.rb_library).performClick();
        DocumentListFragment library = shown(tab, DocumentListFragment.class);
        waitFor(() -> listed(library.getDocumentList(), DocumentInfo::getAuthor).containsAll(NAMES));
        RecyclerView rows = library.getView().findViewById(LIST);
        layout(rows);
        List<String> listed = listed(library.getDocumentList(), DocumentInfo::getAuthor);
        rows.findViewHolderForAdapterPosition(listed.indexOf(NAMES.get(0))).itemView.performLongClick();
        layout(rows);
        rows.findViewHolderForAdapterPosition(listed.indexOf(NAMES.get(1))).itemView.performClick();
        tab.findViewById(R.id.ac_delete_ll).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveSingleButton).performClick();
        ViewGroup note = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        note.getChildAt(note.getChildCount() - 1).performClick();
        Intent trashIntent = next(tab);
        assertEquals(Activity_Trans.class.getName(), trashIntent.getComponent().getClassName());
        main.pause();
        Activity_Trans trash = Robolectric.buildActivity(Activity_Trans.class, trashIntent).setup().get();
        RecyclerView trashList = trash.findViewById(LIST);
        waitFor(() -> trashList.getAdapter() != null && trashList.getAdapter().getItemCount() == DOCS.length);
        for (int i = 0; i < DOCS.length; i++) {
            layout(trashList);
            trashList.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        // The delete refills the list off the main thread: lay it out before, not during that.
        layout(trashList);
        trash.findViewById(R.id.right_icon).performClick();
        waitFor(() -> Arrays.stream(DOCS).allMatch(doc -> db.getDoc(doc).getDelete_time() == 2 && !new File(pages, doc + "_p1.jpg").exists()));

        // Restore, from the backup screen of the me tab.
        detail = Robolectric.buildActivity(Backup_Detail_Actiivty.class, detailIntent).setup().get();
        assertEquals(app.getString(DRIVES[tile]), ((TextView) detail.findViewById(R.id.backup_target)).getText().toString());
        TextView last = detail.findViewById(R.id.backup_last);
        waitFor(() -> last.getText().toString().endsWith(".zip"));
        detail.findViewById(R.id.backup_restore).performClick();
        runService(shadowOf(detail).getNextStartedService());
        main.resume();

        for (String doc : DOCS) {
            assertEquals(0, db.getDoc(doc).getDelete_time());
            assertEquals(doc.substring(4), db.getDoc(doc).getDoc_name());
            assertEquals(doc + "_p1.jpg", db.getDocPages(doc).get(0).getPage_name());
            assertEquals(doc, new String(Files.readAllBytes(new File(pages, doc + "_p1.jpg").toPath()), StandardCharsets.UTF_8));
        }
        // Back on the main tab, the recent list and the library list both again.
        tab.findViewById(R.id.rb_recent).performClick();
        RecentFragment recent = shown(tab, RecentFragment.class);
        waitFor(() -> listed(recent.getAllItems(), DocumentInfo::getName).containsAll(Arrays.asList(DOCS)));
        tab.findViewById(R.id.rb_library).performClick();
        waitFor(() -> listed(library.getDocumentList(), DocumentInfo::getAuthor).containsAll(NAMES));
    }

    /** A list's documents by their ids (getName) or their titles (getAuthor). */
    private static List<String> listed(List<?> items, Function<DocumentInfo, String> value) {
        List<String> values = new ArrayList<>();
        for (Object item : items) {
            values.add(value.apply((DocumentInfo) item));
        }
        return values;
    }

    /** The tab of this type that the main tab shows. */
    private static <T extends Fragment> T shown(ActivityMainTab tab, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : tab.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isVisible()) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    private static void layout(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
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
