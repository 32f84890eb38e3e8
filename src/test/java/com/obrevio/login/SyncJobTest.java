package com.obrevio.login;

import static com.obrevio.login.AccountJobTest.next;
import static com.obrevio.login.AccountJobTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import app.util.AppPrefs;

import com.obrevio.data.DocSetting;
import com.obrevio.db.ScannerDBHelper;
import com.obrevio.syncsdk.SyncHttpMode;
import com.obrevio.tinyscanfree.ActivitySyncData;
import com.obrevio.tinyscanfree.R;
import com.quatetro.phplogin.login.AppName;
import com.quatetro.phplogin.login.CHttpManager;
import com.quatetro.phplogin.login.PhpHttpMode;
import com.quatetro.phplogin.net.HttpRequest;

import io.realm.mongodb.App;

import java.io.File;
import java.io.FileOutputStream;
import java.security.KeyStore;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AccountServer;
import server.SyncServer;

/** Job 2: after signing in to sync, a document made here goes up and one on the server comes down. */
@RunWith(RobolectricTestRunner.class)
public class SyncJobTest {
    private AccountServer accounts;
    private SyncServer sync;

    @Before
    public void setUp() throws Exception {
        accounts = new AccountServer();
        sync = new SyncServer();
        PhpHttpMode.getInstance().setTESTMODE(true);
        HttpRequest.AUTH_SANDBOX_URL = accounts.url();
        HttpRequest.FILE_SAND_BOX_URL = accounts.url();
        App.setBaseUrl(accounts.url().replaceAll("/$", ""));
        SyncHttpMode.getInstance().setTESTMODE(true);
        com.obrevio.syncsdk.httprequest.HttpRequest.AUTH_DEVELOP_URL = sync.url();
        // The realtime channel is TLS with the stand-in's own certificate.
        File store = File.createTempFile("sync", ".jks");
        KeyStore keyStore = KeyStore.getInstance("JKS");
        keyStore.load(null, null);
        keyStore.setCertificateEntry("sync", sync.certificate());
        try (FileOutputStream out = new FileOutputStream(store)) {
            keyStore.store(out, "changeit".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", store.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        // A fresh process holds no sync session, but singletons outlive earlier tests in this JVM:
        // tear them down as signing out does (MyAccountActivity).
        android.app.Application application = RuntimeEnvironment.getApplication();
        com.obrevio.syncsdk.httprequest.ObrevioSync.getInstance(application).disponce();
        app.sync2.SyncManager.getInstance(application).resetMapper(true);
        app.sync2.SyncManager.getInstance(application).stopSync();
        com.quatetro.phplogin.realm.RealmManager.getInstance().ResetRealm();
        // The main tab sets up the account client when the app opens.
        CHttpManager.getInstance().init(AppName.TinyScan, RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        accounts.stop();
        sync.stop();
    }

    @Test
    public void documentGoesUpAndComesDown() throws Exception {
        ActivitySyncData prompt = Robolectric.buildActivity(ActivitySyncData.class).setup().get();
        // The row's view carries the binding's id, not the one widgetClick compares: tap by that id.
        android.view.View signIn = new android.view.View(prompt);
        signIn.setId(R.id.textSix);
        prompt.widgetClick(signIn);
        CheckLoginActivity check = Robolectric.buildActivity(CheckLoginActivity.class,
                next(prompt, CheckLoginActivity.class)).setup().get();
        AccountJobTest.register(check, accounts, "sam@example.com", "Secret123");
        AppPrefs prefs = AppPrefs.getInstance(check);
        String uid = prefs.getLoginUid();
        String team = prefs.getTeamId();

        // A document made on this device.
        ScannerDBHelper db = new ScannerDBHelper(check);
        DocSetting doc = new DocSetting();
        doc.set_id("doc-up");
        doc.setUid(uid);
        doc.setDoc_name("Receipt");
        doc.setCreate_time(System.currentTimeMillis());
        doc.setUpdate_time(System.currentTimeMillis());
        db.insertDoc(doc, true, false);
        waitFor(() -> {
            try {
                return sync.rows(team, "RlmDoc").stream().anyMatch(row -> "doc-up".equals(row.optString("_id")));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        // A document another device put on the server, shaped as this device's upload.
        long now = System.currentTimeMillis();
        JSONObject row = new JSONObject(sync.rows(team, "RlmDoc").get(0).toString())
                .put("_id", "doc-down").put("doc_name", "Letter").put("create_time", now).put("update_time", now);
        sync.publish(new JSONObject().put("_id", "op-down").put("partitionKey", team).put("tableName", "RlmDoc")
                .put("operationType", "insert").put("deviceId", "other-device").put("createTimeStampMs", now)
                .put("operationArray", new JSONArray().put(row.toString())));
        waitFor(() -> db.getDocs(uid).stream().anyMatch(d -> "doc-down".equals(d.get_id())));
        assertEquals("Letter", db.getDocs(uid).stream().filter(d -> "doc-down".equals(d.get_id()))
                .findFirst().get().getDoc_name());
    }
}
