package com.obrevio.maintab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.android.billingclient.api.TestStore;
import com.obrevio.cloud.SubscriptionManager2;
import com.obrevio.db.ScannerDBHelper;
import com.obrevio.tinyscanfree.FreshProcess;
import com.obrevio.tinyscanfree.MyApplication;
import com.obrevio.tinyscanfree.NewRateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.util.AppPrefs;

/** The main tab asks for a rating on resume once there are five documents and ten minutes have passed. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestStore.Shadow.class, instrumentedPackages = TestStore.BUILDER)
public class RatePromptTest {
    @Test
    public void ratePromptOpensAfterFiveDocumentsAndTenMinutes() throws Exception {
        FreshProcess.forget();
        Context app = RuntimeEnvironment.getApplication();
        TestStore.PRODUCTS.clear();
        TestStore.PRODUCTS.add(TestStore.subscription(SubscriptionManager2.SUBSCRIPTION_PRODUCT,
                SubscriptionManager2.PLAN_STANDARD + "=$4.99"));
        // Not the first open: the first-open guide would take the place of the prompt.
        app.getSharedPreferences("TinyScanPro", Context.MODE_PRIVATE).edit().putInt("login", 1).putInt("times", 3).commit();
        ScannerDBHelper db = ScannerDBHelper.getInstance(app);
        String uid = AppPrefs.getInstance(app).getUserId();
        for (int i = 0; i < 5; i++) {
            MainTabTest.storeDoc(db, uid, "doc" + i, "Doc " + i, i);
        }
        ActivityController<ActivityMainTab> main = Robolectric.buildActivity(ActivityMainTab.class).setup();
        // The session began eleven minutes ago (the app reads the wall clock).
        MyApplication.comeinapptime = System.currentTimeMillis() - 11 * 60 * 1000;
        main.pause().resume();
        Intent rate = new Intent();
        for (long end = System.currentTimeMillis() + 5000; rate.getComponent() == null
                || !rate.getComponent().getClassName().equals(NewRateActivity.class.getName()); SystemClock.sleep(50)) {
            assertTrue("no rate prompt", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(main.get()).getNextStartedActivity();
            rate = next != null ? next : rate;
        }
        assertEquals("time", rate.getStringExtra("from"));
    }
}
