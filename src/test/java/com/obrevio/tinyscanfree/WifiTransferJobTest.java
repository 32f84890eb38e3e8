package com.obrevio.tinyscanfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.io.File;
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

/** Job 4: the WiFi transfer switch in Settings; another client lists the documents over WebDAV. */
@RunWith(RobolectricTestRunner.class)
public class WifiTransferJobTest {
    private MyApplication app;

    @After
    public void tearDown() {
        if (app != null && app.getSs() != null) {
            app.getSs().stop();
        }
    }

    @Test
    public void documentsListOverWebDav() throws Exception {
        Activity_Setting_user settings = Robolectric.buildActivity(Activity_Setting_user.class, new Intent()).setup().get();
        File page = new File(settings.getExternalFilesDir(""), "MyTinyScan/Doc/Receipt/page1.jpg");
        page.getParentFile().mkdirs();
        Files.write(page.toPath(), "page one".getBytes(StandardCharsets.UTF_8));

        settings.binding.locationSwitch.setChecked(true);
        app = MyApplication.getApplication(settings);
        long end = System.currentTimeMillis() + 20000;
        while (app.getSs() == null) {
            assertTrue("server not started", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(settings.binding.wifiText.getText().toString().endsWith(":" + app.getPort()));

        // Another program on this machine: a WebDAV PROPFIND of the documents folder.
        Request propfind = new Request.Builder().url("http://127.0.0.1:" + app.getPort() + "/Doc/")
                .method("PROPFIND", null).header("Depth", "1").build();
        try (Response response = new OkHttpClient().newCall(propfind).execute()) {
            assertEquals(207, response.code());
            assertTrue(response.body().string().contains("Receipt"));
        }
    }
}
