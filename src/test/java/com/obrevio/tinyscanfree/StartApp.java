package com.obrevio.tinyscanfree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;


import app.convert.OcrService;
import app.util.AppPrefs;

import com.obrevio.maintab.ActivityMainTab;
import com.obrevio.orderverify.OrderHttpMode;
import com.obrevio.orderverify.server.OrderVerifyServer;
import com.obrevio.syncsdk.SyncHttpMode;
import com.quatetro.phplogin.login.PhpHttpMode;
import com.quatetro.phplogin.net.HttpRequest;

import io.realm.mongodb.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.security.KeyStore;

import server.AccountServer;
import server.CloudDriveServer;
import server.SyncServer;
import server.ToolServer;

/**
 * The start command (README): starts the stand-in servers of stubs/ on this machine and points the
 * app at them through its own settings (test mode and sandbox addresses), then opens the launcher
 * under Robolectric through MyApplication, follows the app's own hand-on (the welcome pages on a
 * first launch) to the main tab and saves what its window shows to target/screens/launcher.png.
 * The account server holds one survey, so the recent tab shows its entry once the app has asked.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AccountServer accounts = new AccountServer();
        ToolServer tools = new ToolServer();
        SyncServer sync = new SyncServer();
        OrderVerifyServer orders = OrderVerifyServer.start();
        CloudDriveServer drives = new CloudDriveServer();
        try {
            // The maker's one host answers the account and the tool scripts.
            accounts.handOn(tools);
            accounts.syncUsers(sync);
            accounts.setSurvey("ration", accounts.url() + "survey");
            PhpHttpMode.getInstance().setTESTMODE(true);
            HttpRequest.AUTH_SANDBOX_URL = accounts.url();
            HttpRequest.FILE_SAND_BOX_URL = accounts.url();
            OcrService.url = accounts.url() + "ocr";
            App.setBaseUrl(accounts.url().replaceAll("/$", ""));
            SyncHttpMode.getInstance().setTESTMODE(true);
            com.obrevio.syncsdk.httprequest.HttpRequest.AUTH_DEVELOP_URL = sync.url();
            OrderHttpMode.getInstance().setServerUrl(orders.getUrl());
            trust(sync.certificate(), drives.certificate());
            // The backup screen's drives reach their stand-in through the JVM's HTTPS proxy.
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(drives.proxyPort()));
            launch();
        } finally {
            accounts.stop();
            tools.stop();
            sync.stop();
            orders.stop();
            drives.stop();
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
    }

    /** The JVM's TLS clients trust these stand-ins' certificates (the sync server's realtime channel, the drives). */
    public static void trust(java.security.cert.X509Certificate... certificates) throws Exception {
        File store = File.createTempFile("standins", ".jks");
        KeyStore keyStore = KeyStore.getInstance("JKS");
        keyStore.load(null, null);
        for (int i = 0; i < certificates.length; i++) {
            keyStore.setCertificateEntry("standin" + i, certificates[i]);
        }
        try (FileOutputStream out = new FileOutputStream(store)) {
            keyStore.store(out, "changeit".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", store.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
    }

    private void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(context, Activity_Start.class);
        Activity activity = Robolectric.buildActivity(Activity_Start.class, intent).setup().get();
        intent = shadowOf(activity).getNextStartedActivity();
        while (intent != null && !ActivityMainTab.class.getName().equals(intent.getComponent().getClassName())) {
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            Intent next = shadowOf(activity).getNextStartedActivity();
            // The welcome pages hand on when their button has been pressed on each page.
            for (int page = 0; next == null && activity instanceof Activity_Welcome && page < 3; page++) {
                activity.findViewById(R.id.nextButton).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(activity).getNextStartedActivity();
            }
            intent = next;
        }
        org.robolectric.android.controller.ActivityController<ActivityMainTab> main =
                Robolectric.buildActivity(ActivityMainTab.class, intent).setup().visible();
        activity = main.get();
        // The app asks the account server for a survey as it opens; its answer shows on the recent tab.
        AppPrefs prefs = AppPrefs.getInstance(context);
        for (long end = System.currentTimeMillis() + 20000; prefs.getShowQuestionnaireStationaryEntry() != 1; Thread.sleep(50)) {
            org.junit.Assert.assertTrue("the account server did not answer", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
        main.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        org.junit.Assert.assertTrue(activity.findViewById(R.id.q_gif).isShown());
        save(activity.getWindow().getDecorView(), new File("target/screens/launcher.png"));
    }

    static void save(View view, File file) throws Exception {
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file.getAbsolutePath());
    }
}
