/*
 * Prepares a listed but unowned subscription, a login flag and two documents with one page image
 * each, then pins the recent-documents widget from the add-widget screen. Robolectric's widget
 * manager then hosts the widget, and the test waits for the provider to show the newer document.
 * It follows the tap through the launcher and the main tab to the photo editor and checks which
 * document that editor is asked to open.
 */
package com.obrevio.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.obrevio.db.ScannerDBHelper;
import com.obrevio.tinyscanfree.Activity_AddWidget;
import com.obrevio.tinyscanfree.Activity_EditPhoto;
import com.obrevio.tinyscanfree.Activity_Start;
import com.obrevio.tinyscanfree.R;
import com.obrevio.maintab.ActivityMainTab;
import com.obrevio.maintab.MainTabTest;

import org.junit.Test;
import org.robolectric.annotation.Config;
import com.android.billingclient.api.TestStore;
import com.obrevio.cloud.SubscribeJobsTest;
import com.obrevio.cloud.SubscriptionManager2;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.io.File;
import java.io.FileOutputStream;

import app.util.AppPrefs;

/**
 * The recent-documents widget: pinned from the add-widget screen, it shows the newest document and
 * a tap on it opens that document through the launcher and the main tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestStore.Shadow.class, instrumentedPackages = TestStore.BUILDER)
public class RecentDocWidgetTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * storeDoc writes the row. The page image is named id plus "_p1.jpg" directly after docDir, so
     * docDir must end with a slash. It is an 80 by 100 JPEG at quality 80.
     */
    private void addDocument(ScannerDBHelper db, String docDir, String uid, String id, String name, long time)
            throws Exception {
        MainTabTest.storeDoc(db, uid, id, name, time);
        new File(docDir).mkdirs();
        try (FileOutputStream out = new FileOutputStream(docDir + id + "_p1.jpg")) {
            Bitmap.createBitmap(80, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
    }

    @Test
    public void pinnedRecentDocWidgetShowsNewestDocumentAndTapOpensIt() throws Exception {
        // The store lists the app's subscription, as Google Play does; nothing is owned.
        SubscribeJobsTest.storeLists(SubscriptionManager2.bsTsFc01,
                SubscriptionManager2.fcMonthly01 + "=$4.99");
        // commit writes synchronously, so the flag is stored before any screen or provider reads
        // it.
        app.getSharedPreferences("TinyScanPro", Context.MODE_PRIVATE).edit().putInt("login", 1).commit();
        // Read after the login flag, so both documents are stored under the id that preference
        // gives.
        String uid = AppPrefs.getInstance(app).getUserId();
        ScannerDBHelper db = new ScannerDBHelper(app);
        String docDir = app.getExternalFilesDir("") + "/MyTinyScan/Doc/";
        // Times 100 and 200 make doc-new the newer document, which the widget must show.
        addDocument(db, docDir, uid, "doc-old", "Old receipt", 100);
        addDocument(db, docDir, uid, "doc-new", "New contract", 200);

        // The add-widget screen pins the widget of the page shown; page 1 is the recent documents.
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        ShadowAppWidgetManager shadowManager = shadowOf(manager);
        // Without pin support the add button's pin request would not go through.
        shadowManager.setRequestPinAppWidgetSupported(true);
        Activity_AddWidget screen = Robolectric.buildActivity(Activity_AddWidget.class).setup().get();
        ((ViewPager) screen.findViewById(2131299072)).setCurrentItem(1, false);
        screen.findViewById(R.id.add_button).performClick();

        // The launcher hosts it and the provider fills it in the background.
        int widgetId = shadowManager.createWidget(WidgetRecentDocProvider.class, R.layout.widget_recent_doc_small);
        // The provider updates in the background and can replace the hosted view, so the loop
        // below fetches it again on each pass.
        View widget = shadowManager.getViewFor(widgetId);
        TextView title = widget.findViewById(R.id.tv_title);
        // Up to 100 tries of 50 ms, about five seconds, idling the main looper between them.
        for (int i = 0; i < 100 && !"New contract".contentEquals(title.getText()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            widget = shadowManager.getViewFor(widgetId);
            title = widget.findViewById(R.id.tv_title);
        }
        assertEquals("New contract", title.getText().toString());
        // Each document got a single page image, and the widget must show a count of 1.
        assertEquals("1", ((TextView) widget.findViewById(R.id.tv_pagenum)).getText().toString());
        // Pinning and updating the widget must leave widget_recent true in the same preference
        // file.
        assertTrue(app.getSharedPreferences("TinyScanPro", Context.MODE_PRIVATE).getBoolean("widget_recent", false));

        // A tap goes to the launcher, which hands the document on to the main tab, which opens it.
        widget.findViewById(R.id.ll_small).performClick();
        // The widget starts its activity from the application, so the intent is recorded on the
        // application's shadow, not on an activity's.
        Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Activity_Start.class.getName(), tap.getComponent().getClassName());
        assertEquals("widget_recent_doc", tap.getAction());
        // Running the launcher with the widget's intent must hand on to the main tab rather than
        // the welcome pages.
        Activity_Start start = Robolectric.buildActivity(Activity_Start.class, tap).setup().get();
        Intent main = shadowOf(start).getNextStartedActivity();
        assertEquals(ActivityMainTab.class.getName(), main.getComponent().getClassName());
        ActivityMainTab tab = Robolectric.buildActivity(ActivityMainTab.class, main).setup().get();
        Intent open = shadowOf(tab).getNextStartedActivity();
        // The main tab may start several screens. Those without a component are skipped until one
        // targets the photo editor; if none does, open ends null and the read of the extra fails.
        while (open != null && !Activity_EditPhoto.class.getName().equals(open.getComponent() == null ? null : open.getComponent().getClassName())) {
            open = shadowOf(tab).getNextStartedActivity();
        }
        assertEquals("doc-new", open.getStringExtra("doc_id"));
    }
}
