/*
 * Checks the rating prompt end to end. Five documents are stored, then the main tab is built and
 * resumed with the session start pushed eleven minutes back, and the test polls until the tab
 * starts NewRateActivity with from set to "time". That intent then builds three fresh prompts, one
 * per button, and MeTabScreensTest.tap confirms each label and returns what was started. Close
 * starts nothing, the second button opens the store's details page, and the third sends a mail
 * chooser aimed at the one registered mail app. Each of the three taps also finishes the prompt.
 */
package com.obrevio.maintab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;

import com.android.billingclient.api.TestStore;
import com.obrevio.cloud.SubscribeJobsTest;
import com.obrevio.cloud.SubscriptionManager2;
import com.obrevio.db.ScannerDBHelper;
import com.obrevio.tinyscanfree.FreshProcess;
import com.obrevio.tinyscanfree.MyApplication;
import com.obrevio.tinyscanfree.NewRateActivity;
import com.obrevio.tinyscanfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.util.AppPrefs;

/**
 * The main tab asks for a rating on resume once there are five documents and ten minutes have passed;
 * the prompt's buttons close it, open the store page or write to support.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestStore.Shadow.class, instrumentedPackages = TestStore.BUILDER)
public class RatePromptTest {
    @Test
    public void ratePromptOpensAfterFiveDocumentsAndTenMinutesAndItsButtonsAnswerIt() throws Exception {
        FreshProcess.forget();
        Context app = RuntimeEnvironment.getApplication();
        SubscribeJobsTest.storeLists(SubscriptionManager2.bsTsFc01,
                SubscriptionManager2.fcMonthly01 + "=$4.99");
        // Not the first open: the first-open guide would take the place of the prompt.
        app.getSharedPreferences("TinyScanPro", Context.MODE_PRIVATE).edit().putInt("login", 1).putInt("times", 3).commit();
        ScannerDBHelper db = new ScannerDBHelper(app);
        String uid = AppPrefs.getInstance(app).getUserId();
        // The times 0 to 4 only need to be distinct, and storeDoc gives each document one page.
        for (int i = 0; i < 5; i++) {
            MainTabTest.storeDoc(db, uid, "doc" + i, "Doc " + i, i);
        }
        // Built without an intent, so the launcher is skipped. The session start is changed only
        // after setup, and then pause and resume run the resume check again with the older time.
        ActivityController<ActivityMainTab> main = Robolectric.buildActivity(ActivityMainTab.class).setup();
        // The session began eleven minutes ago (the app reads the wall clock).
        MyApplication.comeinapptime = System.currentTimeMillis() - 11 * 60 * 1000;
        main.pause().resume();
        Intent rate = new Intent();
        // Polls for up to 5 seconds and keeps the latest started intent until it is the rate
        // prompt, passing over any other screen the tab starts.
        for (long end = System.currentTimeMillis() + 5000; rate.getComponent() == null
                || !rate.getComponent().getClassName().equals(NewRateActivity.class.getName()); SystemClock.sleep(50)) {
            assertTrue("no rate prompt", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(main.get()).getNextStartedActivity();
            rate = next != null ? next : rate;
        }
        assertEquals("time", rate.getStringExtra("from"));

        // Close.
        NewRateActivity prompt = Robolectric.buildActivity(NewRateActivity.class, rate).setup().get();
        // Close starts nothing, so tap returns null.
        assertNull(MeTabScreensTest.tap(prompt, R.id.button_first_label, app.getString(R.string.rate_close)));
        assertTrue(prompt.isFinishing());

        // Love it: the store page.
        prompt = Robolectric.buildActivity(NewRateActivity.class, rate).setup().get();
        // The second button starts a VIEW intent on the store's details page for the app.
        Intent store = MeTabScreensTest.tap(prompt, R.id.button_second_label, app.getString(R.string.rate_love_it));
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/details?id="));
        assertTrue(prompt.isFinishing());

        // Feedback: a mail to support, through the mail app the user has.
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "com.example.mail";
        mail.activityInfo.name = "com.example.mail.Compose";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("plain/text"), mail);
        prompt = Robolectric.buildActivity(NewRateActivity.class, rate).setup().get();
        Intent chooser = MeTabScreensTest.tap(prompt, R.id.button_third_label, app.getString(R.string.rate_feedback));
        // The chooser wraps the mail intent in EXTRA_INTENT. That intent must name the registered
        // package and put the support address first.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.example.mail", email.getPackage());
        assertEquals("support@docs-app.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(prompt.isFinishing());
    }
}
