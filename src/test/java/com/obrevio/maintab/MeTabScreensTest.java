package com.obrevio.maintab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;


import com.obrevio.tinyscanfree.ActivityWhatsNew;
import com.obrevio.tinyscanfree.Activity_Start;
import com.obrevio.tinyscanfree.NewRateActivity;
import com.obrevio.tinyscanfree.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import com.android.billingclient.api.TestStore;
import com.obrevio.cloud.SubscriptionManager2;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/**
 * The Me tab of the main tab: its settings take effect where the app reads them, and its help
 * rows open the help screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestStore.Shadow.class, instrumentedPackages = TestStore.BUILDER)
public class MeTabScreensTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private ActivityMainTab tab;

    @Before
    public void openMeTab() throws Exception {
        // The store lists the app's subscription, as Google Play does; nothing is owned.
        TestStore.PRODUCTS.clear();
        TestStore.PRODUCTS.add(TestStore.subscription(SubscriptionManager2.SUBSCRIPTION_PRODUCT,
                SubscriptionManager2.PLAN_STANDARD + "=$4.99"));
        app.getSharedPreferences("TinyScanPro", Context.MODE_PRIVATE).edit().putInt("login", 1).commit();
        Activity_Start start = Robolectric.buildActivity(Activity_Start.class, new Intent(app, Activity_Start.class)).setup().get();
        Intent main = shadowOf(start).getNextStartedActivity();
        tab = Robolectric.buildActivity(ActivityMainTab.class, main).setup().get();
        while (shadowOf(tab).getNextStartedActivity() != null) { }
        tab.findViewById(R.id.rb_me).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private Intent clickRow(int id) {
        tab.findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return shadowOf(tab).getNextStartedActivity();
    }

    @Test
    public void helpRowsOpenFaqAndWhatsNew() {
        Intent faq = clickRow(2131298409);
        assertEquals(ActivityFAQ.class.getName(), faq.getComponent().getClassName());
        ActivityFAQ faqScreen = Robolectric.buildActivity(ActivityFAQ.class, faq).setup().get();
        assertTrue(shadowOf((android.webkit.WebView) faqScreen.findViewById(R.id.webView)).getLastLoadedUrl().contains("/faq?showAd="));

        Intent news = clickRow(2131299135);
        assertEquals(ActivityWhatsNew.class.getName(), news.getComponent().getClassName());
        Robolectric.buildActivity(ActivityWhatsNew.class, news).setup();

    }

    @Test
    public void ratePromptOpensWithTheMainTabsIntent() {
        Intent rate = new Intent(tab, NewRateActivity.class).putExtra("from", "doc");
        NewRateActivity screen = Robolectric.buildActivity(NewRateActivity.class, rate).setup().get();
        assertTrue(!screen.isFinishing());
    }
}
