package com.obrevio.login;

import static com.obrevio.login.AccountJobTest.next;
import static com.obrevio.login.AccountJobTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.sync2.SyncManager;
import app.util.AppPrefs;

import com.android.billingclient.api.TestStore;
import com.obrevio.cloud.SubscribeJobsTest;
import com.obrevio.data.DocSetting;
import com.obrevio.db.ScannerDBHelper;
import com.obrevio.login.loginbean.RlmUser;
import com.obrevio.maintab.ActivityMainTab;
import com.obrevio.maintab.DocumentListFragment;
import com.obrevio.maintab.MeTabScreensTest;
import com.obrevio.orderverify.OrderHttpMode;
import com.obrevio.orderverify.server.OrderVerifyServer;
import com.obrevio.syncsdk.SyncHttpMode;
import com.obrevio.tinyscanfree.ActivitySyncData;
import com.obrevio.tinyscanfree.Activity_DocMoreAction;
import com.obrevio.tinyscanfree.Activity_EditPhoto;
import com.obrevio.tinyscanfree.Activity_PageJob;
import com.obrevio.tinyscanfree.AutoCameraActivity;
import com.obrevio.tinyscanfree.FreshProcess;
import com.obrevio.tinyscanfree.R;
import com.obrevio.tinyscanfree.StartApp;
import com.quatetro.phplogin.login.AppName;
import com.quatetro.phplogin.login.PhpHttpMode;
import com.quatetro.phplogin.net.HttpRequest;
import com.quatetro.phplogin.realm.RealmManager;

import devicecamera.CameraDevice;

import io.realm.Realm;
import io.realm.mongodb.App;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

import server.AccountServer;
import server.SyncServer;

/** Job 2: signed in to sync from the me tab, a page captured here goes up and a document on the server comes down. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = TestStore.Shadow.class, instrumentedPackages = TestStore.BUILDER)
public class SyncJobTest {
    private AccountServer accounts;
    private SyncServer sync;
    private OrderVerifyServer orders;

    @Before
    public void setUp() throws Exception {
        FreshProcess.forget();
        accounts = new AccountServer();
        sync = new SyncServer();
        accounts.syncUsers(sync);
        orders = OrderVerifyServer.start();
        OrderHttpMode.getInstance().setServerUrl(orders.getUrl());
        PhpHttpMode.getInstance().setTESTMODE(true);
        HttpRequest.AUTH_SANDBOX_URL = accounts.url();
        HttpRequest.FILE_SAND_BOX_URL = accounts.url();
        App.setBaseUrl(accounts.url().replaceAll("/$", ""));
        SyncHttpMode.getInstance().setTESTMODE(true);
        com.obrevio.syncsdk.httprequest.HttpRequest.AUTH_DEVELOP_URL = sync.url();
        // The realtime channel is TLS with the stand-in's own certificate.
        StartApp.trust(sync.certificate());
        forgetSyncSession();
        android.app.Application application = RuntimeEnvironment.getApplication();
        TestStore.OWNED.clear();
        SubscribeJobsTest.storeLists(com.obrevio.cloud.SubscriptionManager2.bsTsFc01,
                com.obrevio.cloud.SubscriptionManager2.fcMonthly01 + "=$4.99");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowSystemProperties.override("dalvik.vm.heapsize", "512m");
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.POST_NOTIFICATIONS);
    }

    @After
    public void tearDown() throws Exception {
        accounts.stop();
        sync.stop();
        orders.stop();
        OrderVerifyServer.clear();
        forgetSyncSession();
    }

    /**
     * A new process has no sync session, Realm user, upload timer or camera router, which
     * FreshProcess does not reach: the socket of one an earlier test opened is closed, the sync
     * manager's timer and listeners are stopped (call this before FreshProcess drops it) and the
     * singletons (the sync settings' too, which hold the earlier app's preferences) are dropped.
     */
    static void forgetSyncSession() throws Exception {
        com.obrevio.syncsdk.httprequest.ObrevioSync.getInstance(RuntimeEnvironment.getApplication()).disponce();
        java.lang.reflect.Field manager = SyncManager.class.getDeclaredField("instance");
        manager.setAccessible(true);
        if (manager.get(null) != null) {
            ((SyncManager) manager.get(null)).reset();
        }
        for (String[] field : new String[][] {{"com.quatetro.phplogin.realm.RealmManager", "instance"}, {"com.quatetro.phplogin.realm.RealmManager", "configuration"},
                {"com.quatetro.phplogin.realm.RealmManager", "defaultRealm"}, {"com.quatetro.phplogin.realm.RealmManager", "realmApp"},
                {"app.action.CameraRouter", "instance"}, {"com.obrevio.syncsdk.utils.SPUtils", "spUtils"}}) {
            java.lang.reflect.Field singleton = Class.forName(field[0]).getDeclaredField(field[1]);
            singleton.setAccessible(true);
            singleton.set(null, null);
        }
    }

    /** Closes the app and opens it again from its launcher, as a new process; returns the main tab on the me tab. */
    private static ActivityMainTab relaunch() throws Exception {
        forgetSyncSession();
        FreshProcess.forget();
        RuntimeEnvironment.getApplication().onCreate();
        return MeTabScreensTest.openMeTab();
    }

    /** Waits until the signed-in user's record stored on this device holds the server's cloud sync state. */
    private static void waitForUserRecord(String team, boolean syncCloud) {
        Realm realm = RealmManager.getInstance().getRealmInThread(team, AppName.TinyScan);
        String uid = AppPrefs.getInstance(RuntimeEnvironment.getApplication()).getLoginUid();
        waitFor(() -> realm.where(RlmUser.class).equalTo("_id", uid).findFirst().getIsSyncCloud() == syncCloud);
        realm.close();
    }

    private static Intent started(Activity activity, Class<?> screen) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(screen.getName()));
        return next[0];
    }

    /** Signs in from the me tab's "Sync data" row, as the user does; returns the main tab. */
    private ActivityMainTab signInToSync() {
        ActivityMainTab main = Robolectric.buildActivity(ActivityMainTab.class).setup().get();
        main.findViewById(R.id.rb_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The me tab's "Sync data" row, then its sign-in.
        main.findViewById(R.id.id_7f090982).performClick();
        ActivitySyncData prompt = Robolectric.buildActivity(ActivitySyncData.class, started(main, ActivitySyncData.class)).setup().get();
        prompt.findViewById(R.id.textSix).performClick();
        CheckLoginActivity check = Robolectric.buildActivity(CheckLoginActivity.class,
                next(prompt, CheckLoginActivity.class)).setup().get();
        AccountJobTest.register(check, accounts, "sam@example.com", "Secret123");
        return main;
    }

    /** A page shot with the main tab's camera, saved by the page editor; returns the document it made. */
    private static DocSetting shootPage(ActivityMainTab main) {
        main.findViewById(R.id.rb_recent).performClick();
        // The camera button answers touches.
        android.view.View cameraButton = main.findViewById(R.id.cameraButton);
        long t = android.os.SystemClock.uptimeMillis();
        cameraButton.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        cameraButton.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        AutoCameraActivity camera = Robolectric.buildActivity(AutoCameraActivity.class, started(main, AutoCameraActivity.class)).setup().get();
        Bitmap sheet = Bitmap.createBitmap(1200, 1600, Bitmap.Config.ARGB_8888);
        new Canvas(sheet).drawColor(Color.DKGRAY);
        Paint white = new Paint();
        white.setColor(Color.WHITE);
        new Canvas(sheet).drawRect(200, 200, 1000, 1400, white);
        sheet.copyPixelsToBuffer(java.nio.ByteBuffer.allocate(sheet.getByteCount()));
        CameraDevice.show(sheet);
        camera.findViewById(R.id.id_7f0901ba).performClick();
        // The camera's page count (its countLabel).
        waitFor(() -> "1".contentEquals(((android.widget.TextView) camera.findViewById(2131298079)).getText()));
        camera.findViewById(R.id.id_7f090803).performClick();
        Activity_PageJob editor = Robolectric.buildActivity(Activity_PageJob.class, started(camera, Activity_PageJob.class)).setup().get();
        editor.findViewById(R.id.done_btn).performClick();
        waitFor(editor::isFinishing);
        return new ScannerDBHelper(editor).getAllDocs(AppPrefs.getInstance(editor).getLoginUid()).get(0);
    }

    private boolean uploaded(String team, String docId) {
        try {
            return sync.rows(team, "RlmDoc").stream().anyMatch(row -> docId.equals(row.optString("_id")));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void capturedPageGoesUpAndADocumentComesDownAfterARelaunch() throws Exception {
        ActivityMainTab main = signInToSync();
        AppPrefs prefs = AppPrefs.getInstance(main);
        // The free plan's space, as the account server answers it.
        waitFor(() -> prefs.getCloudTotalSize() == 200);
        String uid = prefs.getLoginUid();
        String team = prefs.getTeamId();
        String docId = shootPage(main).get_id();
        waitFor(() -> uploaded(team, docId));

        // Opened again, the app syncs without a new sign-in.
        main = relaunch();
        waitFor(SyncManager.getInstance(RuntimeEnvironment.getApplication())::isRealmListening);
        ScannerDBHelper db = new ScannerDBHelper(main);

        // A document another device put on the server, shaped as this device's upload.
        long now = System.currentTimeMillis();
        JSONObject row = new JSONObject(sync.rows(team, "RlmDoc").get(0).toString())
                .put("_id", "doc-down").put("doc_name", "Letter").put("create_time", now).put("update_time", now);
        sync.publish(new JSONObject().put("_id", "op-down").put("partitionKey", team).put("tableName", "RlmDoc")
                .put("operationType", "insert").put("deviceId", "other-device").put("createTimeStampMs", now)
                .put("operationArray", new JSONArray().put(row.toString())));
        waitFor(() -> db.getUserDocs(uid).stream().anyMatch(d -> "doc-down".equals(d.get_id())));
        assertEquals("Letter", db.getUserDocs(uid).stream().filter(d -> "doc-down".equals(d.get_id()))
                .findFirst().get().getDoc_name());
    }

    /** Two tags another device gave a document stay the document's tag names on the server when it is renamed here. */
    @Test
    public void documentRenamedHereKeepsItsTwoTagsOnTheServer() throws Exception {
        ActivityMainTab main = signInToSync();
        String team = AppPrefs.getInstance(main).getTeamId();
        String docId = shootPage(main).get_id();
        waitFor(() -> uploaded(team, docId));
        waitFor(SyncManager.getInstance(RuntimeEnvironment.getApplication())::isRealmListening);
        // Another device gives the document two tags.
        JSONObject row = new JSONObject(sync.rows(team, "RlmDoc").get(0).toString())
                .put("update_time", System.currentTimeMillis() / 1000 + 5).put("tag_list", new JSONArray().put("tag-a").put("tag-b"));
        sync.publish(new JSONObject().put("_id", "op-tags").put("partitionKey", team).put("tableName", "RlmDoc")
                .put("operationType", "update").put("deviceId", "other-device").put("createTimeStampMs", System.currentTimeMillis())
                .put("operationArray", new JSONArray().put(row.toString())));
        ScannerDBHelper db = new ScannerDBHelper(main);
        waitFor(() -> db.getDoc(docId).getTag() != null && db.getDoc(docId).getTag().contains("tag-b"));

        // The library's row of the document opens it; its "more" screen renames it.
        ActivityMainTab tabs = Robolectric.buildActivity(ActivityMainTab.class).setup().visible().get();
        tabs.findViewById(R.id.rb_library).performClick();
        DocumentListFragment[] library = new DocumentListFragment[1];
        int[] position = {-1};
        waitFor(() -> {
            for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
                if (f instanceof DocumentListFragment && f.isVisible()) {
                    library[0] = (DocumentListFragment) f;
                    for (int i = 0; i < library[0].getAllItems().size(); i++) {
                        if (docId.equals(library[0].getAllItems().get(i).getName())) {
                            position[0] = i;
                        }
                    }
                }
            }
            return position[0] >= 0;
        });
        // The library's document list.
        RecyclerView list = library[0].getView().findViewById(2131298170);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position[0]).itemView.performClick();
        Activity_EditPhoto screen = Robolectric.buildActivity(Activity_EditPhoto.class,
                started(tabs, Activity_EditPhoto.class)).setup().visible().get();
        screen.findViewById(R.id.edit_more).performClick();
        Activity_DocMoreAction more = Robolectric.buildActivity(Activity_DocMoreAction.class,
                started(screen, Activity_DocMoreAction.class)).setup().get();
        more.findViewById(R.id.name_text).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(2131297062)).setText("Lease");
        ShadowDialog.getLatestDialog().findViewById(2131296995).performClick();

        JSONObject[] stored = new JSONObject[1];
        waitFor(() -> {
            try {
                stored[0] = sync.rows(team, "RlmDoc").stream().filter(r -> docId.equals(r.optString("_id"))).findFirst().get();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return "Lease".equals(stored[0].optString("doc_name"));
        });
        assertEquals("[\"tag-a\",\"tag-b\"]", stored[0].getJSONArray("tag_list").toString());
    }

    @Test
    public void cloudSyncSwitchOfMyAccountStopsSyncAcrossLaunchesAndStartsIt() throws Exception {
        String team = AppPrefs.getInstance(signInToSync()).getTeamId();
        // The sign-in's first download is done and sync is on before the app is closed.
        waitFor(SyncManager.getInstance(RuntimeEnvironment.getApplication())::isRealmListening);
        ActivityMainTab main = relaunch();
        SyncManager syncing = SyncManager.getInstance(RuntimeEnvironment.getApplication());
        waitFor(syncing::isRealmListening);
        MyAccountActivity account = AccountJobTest.myAccount(main);
        Switch toggle = account.findViewById(R.id.toggle_switch);

        // Off asks for confirmation; the server then holds sync off for the account.
        toggle.performClick();
        AccountJobTest.clickButton(ShadowDialog.getLatestDialog(), account.getString(R.string.string_7f12021f));
        waitFor(AppPrefs.getInstance(main)::getCloudSyncClose);
        assertFalse(syncing.isRealmListening());
        assertFalse(toggle.isChecked());
        // The user record the server changed reaches this device, well before the next launch.
        waitForUserRecord(team, false);

        // Off stays off at the next launch: the switch shows it and a new document stays here.
        main = relaunch();
        account = AccountJobTest.myAccount(main);
        toggle = account.findViewById(R.id.toggle_switch);
        assertFalse(toggle.isChecked());
        String docId = shootPage(main).get_id();
        // Time in which it would have gone up, had sync been on.
        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(uploaded(team, docId));

        // On again starts listening, and stays on once the me tab counts the space from the record.
        toggle.performClick();
        waitFor(SyncManager.getInstance(RuntimeEnvironment.getApplication())::isRealmListening);
        waitForUserRecord(team, true);
        main = MeTabScreensTest.openMeTab();
        String nextId = shootPage(main).get_id();
        waitFor(() -> uploaded(team, nextId));
        main.findViewById(R.id.rb_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AccountJobTest.myAccount(main).<Switch>findViewById(R.id.toggle_switch).isChecked());
    }
}
