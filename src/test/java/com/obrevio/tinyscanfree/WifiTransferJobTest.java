package com.obrevio.tinyscanfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.obrevio.maintab.ActivityMainTab;
import com.obrevio.maintab.MainTabTest;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 4: the WiFi transfer switch; another program lists the documents over WebDAV and downloads one. */
@RunWith(RobolectricTestRunner.class)
public class WifiTransferJobTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set only by started; it stays null in a test that fails before reaching the server.
     */
    private MyApplication app;

    @After
    public void tearDown() {
        // The server may already be gone, as the first test expects after its second click, so
        // both checks guard the stop.
        if (app != null && app.getSs() != null) {
            app.getSs().stop();
        }
    }

    @Test
    public void meTabSwitchSharesTheDocumentsOverWebDavUntilTurnedOff() throws Exception {
        // A document's page, as the page editor saved it.
        File page = new File(context.getExternalFilesDir(""), "MyTinyScan/Doc/doc-wifi_p1.jpg");
        // The test expects this file under MyTinyScan/Doc to be served at /Doc/doc-wifi_p1.jpg, so
        // the server's root is the MyTinyScan folder.
        page.getParentFile().mkdirs();
        Files.write(page.toPath(), "page one".getBytes(StandardCharsets.UTF_8));

        ActivityMainTab tab = MainTabTest.launch();
        tab.findViewById(R.id.rb_me).performClick();
        // Lets the tab change finish before the switch on the me section is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        tab.findViewById(R.id.wifi_switch).performClick();
        int port = started(tab, tab.findViewById(R.id.tv_wifi_address));
        assertTrue(list(port).contains("doc-wifi_p1.jpg"));
        Request get = new Request.Builder().url("http://127.0.0.1:" + port + "/Doc/doc-wifi_p1.jpg").build();
        try (Response response = new OkHttpClient().newCall(get).execute()) {
            assertEquals(200, response.code());
            assertEquals("page one", response.body().string());
        }

        // The second click must clear the server at once, without idling, and a new connection to
        // the old port must then be refused.
        tab.findViewById(R.id.wifi_switch).performClick();
        assertNull(app.getSs());
        try (Socket socket = new Socket("127.0.0.1", port)) {
            fail("the transfer still answers on " + port);
        } catch (IOException e) {
            // the port is closed
        }
    }

    @Test
    public void settingsSwitchListsTheDocumentsOverWebDav() throws Exception {
        Activity_Setting_user settings = Robolectric.buildActivity(Activity_Setting_user.class, new Intent()).setup().get();
        File page = new File(settings.getExternalFilesDir(""), "MyTinyScan/Doc/Receipt/page1.jpg");
        page.getParentFile().mkdirs();
        Files.write(page.toPath(), "page one".getBytes(StandardCharsets.UTF_8));

        // Setting the switch directly relies on its change listener to start the server. The
        // listing must name the Receipt subfolder that holds the page.
        settings.binding.locationSwitch.setChecked(true);
        assertTrue(list(started(settings, settings.binding.wifiText)).contains("Receipt"));
    }

    /** Waits for the transfer server and gives its port, which the address shown ends with. */
    private int started(android.app.Activity screen, TextView address) throws InterruptedException {
        app = MyApplication.getApplication(screen);
        // Gives the server 20 seconds, polling every 20 ms and idling the main looper on each pass
        // so posted callbacks run.
        long end = System.currentTimeMillis() + 20000;
        while (app.getSs() == null) {
            assertTrue("server not started", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // For port 8080, for example, the shown text must end in ":8080".
        assertTrue(address.getText().toString().endsWith(":" + app.getPort()));
        return app.getPort();
    }

    /** Another program on this machine: a WebDAV PROPFIND of the documents folder. */
    private static String list(int port) throws IOException {
        // Depth 1 asks for the folder and its direct children only, so the Receipt folder appears
        // but not the page inside it.
        Request propfind = new Request.Builder().url("http://127.0.0.1:" + port + "/Doc/")
                .method("PROPFIND", null).header("Depth", "1").build();
        try (Response response = new OkHttpClient().newCall(propfind).execute()) {
            assertEquals(207, response.code());
            return response.body().string();
        }
    }
}
