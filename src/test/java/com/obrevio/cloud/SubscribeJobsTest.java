/*
 * Drives the app's subscription flows end to end under Robolectric: each test opens the main tab
 * or an upgrade screen, clicks a real view, lets background work finish with settle, then checks
 * the store's launch list, the application's premium and cloud-space flags, toasts or dialog text.
 * setUp resets the process, starts an account server and an order-verification server, points the
 * app's HTTP modes at them, clears both plan flags and the store's owned and launched lists, and
 * lists one subscription with four base plans. tearDown stops both servers. The flags and store
 * lists are static, so this reset in setUp is what keeps one test's purchases out of the next.
 */
package com.obrevio.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.TestStore;
import com.obrevio.db.ScannerDBHelper;
import com.obrevio.maintab.ActivityMainTab;
import com.obrevio.maintab.MainTabTest;
import com.obrevio.orderverify.OrderHttpMode;
import com.obrevio.orderverify.server.OrderVerifyServer;
import com.obrevio.tinyscanfree.FreshProcess;
import com.obrevio.tinyscanfree.MyApplication;
import com.obrevio.tinyscanfree.R;
import com.quatetro.phplogin.login.PhpHttpMode;
import com.quatetro.phplogin.net.HttpRequest;

import app.util.AppPrefs;

import java.time.Duration;

import org.json.JSONException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.AccountServer;

/** The upgrade, purchase and restore jobs, opened from the me tab as the app opens them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestStore.Shadow.class, instrumentedPackages = TestStore.BUILDER)
public class SubscribeJobsTest {
    private AccountServer accounts;
    private OrderVerifyServer verify;

    @Before
    public void setUp() throws Exception {
        FreshProcess.forget();
        accounts = new AccountServer();
        verify = OrderVerifyServer.start();
        // Purchases and restores are verified against this URL during the test, so it has to be
        // set before any activity is built.
        OrderHttpMode.getInstance().setServerUrl(verify.getUrl());
        PhpHttpMode.getInstance().setTESTMODE(true);
        // The field is static, so every account request from here on goes to this test's server
        // until another setUp reassigns it.
        HttpRequest.AUTH_SANDBOX_URL = accounts.url();
        // A new process holds no plan until the server says so.
        ((MyApplication) RuntimeEnvironment.getApplication()).setIspermiumplan(false);
        // Reset along with the premium flag because the cloud-space restore test sets it, and a
        // static flag would otherwise carry into later tests.
        MyApplication.setIsBuyCloudSpace(false);
        // OWNED is what the store reports as already bought and LAUNCHED records each purchase
        // flow started; tests assert on both, so both start empty.
        TestStore.OWNED.clear();
        TestStore.LAUNCHED.clear();
        // Default catalog: one subscription "bs_ts_fc_01" with a monthly and three yearly base
        // plans; the upgrade tests look for $2.99 and $19.99 from it.
        storeLists("bs_ts_fc_01", "fc-monthly-01=$2.99",
                "fc-yearly-01=$19.99", "fc-yearly-02=$29.99", "fc-yearly-05=$39.99");
    }

    /** Google Play lists this subscription, with these base plans ("basePlanId=$price"), and no other product. */
    public static void storeLists(String productId, String... plans) throws JSONException {
        // Clearing first makes the given product the only one the store reports, so a second call
        // replaces the catalog instead of adding to it.
        TestStore.PRODUCTS.clear();
        TestStore.PRODUCTS.add(TestStore.subscription(productId, plans));
    }

    @After
    public void tearDown() {
        accounts.stop();
        verify.stop();
        OrderVerifyServer.clear();
    }

    private ActivityMainTab meTab() {
        // setup() takes the activity through create, start and resume so the tab buttons exist
        // before rb_me is clicked.
        ActivityMainTab main = Robolectric.buildActivity(ActivityMainTab.class).setup().get();
        main.findViewById(R.id.rb_me).performClick();
        settle();
        return main;
    }

    /** Lets the app's background requests (store, servers) answer on the main looper. */
    private static void settle() {
        // Forty rounds of advancing the looper by 100 ms and sleeping 25 ms give background
        // threads about one second of real time and the looper four seconds of clock; an interrupt
        // just stops waiting early.
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(Duration.ofMillis(100).toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        // Depth-first: a TextView (buttons included) adds its text and a newline before its
        // children, so the result lists every label on screen in layout order, or "" for a view
        // with no text.
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    private Activity_NormalOldPage openUpgrade() {
        // The default entry point is the me tab's upgrade row.
        return openUpgrade(meTab(), R.id.id_7f09004a);
    }

    /** Clicks an entry point of the main tab and starts the upgrade page it opens. */
    private Activity_NormalOldPage openUpgrade(ActivityMainTab main, int entry) {
        main.findViewById(entry).performClick();
        // getNextStartedActivity consumes the intent the click started; if nothing was started it
        // returns null and the next line fails with an exception rather than an assertion.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(Activity_NormalOldPage.class.getName(), started.getComponent().getClassName());
        // Building the page from the captured intent gives it whatever extras the entry point put
        // there.
        Activity_NormalOldPage page = Robolectric.buildActivity(Activity_NormalOldPage.class, started).setup().get();
        settle();
        return page;
    }

    @Test
    public void upgradeFromMeTabShowsThePlansWithTheirStorePrices() {
        String shown = texts(openUpgrade().getWindow().getDecorView());

        // Passing the collected text as the message prints everything on screen when a price is
        // missing.
        assertTrue(shown, shown.contains("$2.99"));
        assertTrue(shown, shown.contains("$19.99"));
    }

    @Test
    public void unlockLimitsBannerOfTheRecentTabOpensThePlans() {
        // The banner shows once the recent tab lists a document.
        Context context = RuntimeEnvironment.getApplication();
        // The document's timestamp is given in seconds.
        MainTabTest.storeDoc(new ScannerDBHelper(context), AppPrefs.getInstance(context).getUserId(), "doc-1", "Receipt",
                System.currentTimeMillis() / 1000);
        ActivityMainTab main = Robolectric.buildActivity(ActivityMainTab.class).setup().get();
        settle();
        // isShown is true only when the banner and all its ancestors are visible, so this proves
        // the stored document made it appear.
        assertTrue(main.findViewById(R.id.rl_unlock_limits_now).isShown());

        String shown = texts(openUpgrade(main, R.id.rl_unlock_limits_now).getWindow().getDecorView());

        assertTrue(shown, shown.contains("$2.99"));
    }

    @Test
    public void unpaidPurchaseLeavesPremiumLocked() {
        Activity_NormalOldPage page = openUpgrade();

        // The buy button (PagedScreenBinding.secondPanel).
        page.findViewById(0x7f0901a4).performClick();
        settle();

        // One purchase flow was launched, but with nothing added to OWNED the store reports no
        // purchase, so the flag stays off and the page stays open.
        assertEquals(1, TestStore.LAUNCHED.size());
        assertFalse(MyApplication.isIspermiumplan());
        assertFalse(page.isFinishing());
    }

    @Test
    public void restoreWithNoPurchaseUnlocksNothing() {
        meTab().findViewById(R.id.id_7f09004f).performClick();
        settle();

        assertFalse(MyApplication.isIspermiumplan());
    }

    @Test
    public void restoreOfAVerifiedPurchaseUnlocksPremium() throws Exception {
        ActivityMainTab main = meTab();
        // Added after the me tab is built, so the purchase is only seen when the restore row
        // queries the store.
        TestStore.OWNED.add(TestStore.purchase(main.getPackageName(), "GPA.3301", "bs_ts_fc_01"));

        main.findViewById(R.id.id_7f09004f).performClick();
        settle();

        assertTrue(MyApplication.isIspermiumplan());
        // One tap, one answer.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void restoreOfACloudSpaceOrderAddsSpaceNotPremium() throws Exception {
        ActivityMainTab main = meTab();
        // This product is not in the catalog setUp lists; restore still finds it among owned
        // purchases and must turn it into cloud space only.
        TestStore.OWNED.add(TestStore.purchase(main.getPackageName(), "GPA.3302", "bs_ts_10cloud_01"));

        main.findViewById(R.id.id_7f09004f).performClick();
        settle();

        assertFalse(MyApplication.isIspermiumplan());
        assertTrue(MyApplication.getIsBuyCloudSpace());
    }

    /** The upgrade screen, with the store's plan and what the store says this device owns. */
    private Activity_JumpCloud upgradeScreen() {
        // Built without an intent, so the screen loads the catalog and owned purchases itself on
        // start.
        Activity_JumpCloud page = Robolectric.buildActivity(Activity_JumpCloud.class).setup().get();
        settle();
        return page;
    }

    @Test
    public void buyWithAPlanOwnedHereRestoresItInsteadOfBuyingAgain() throws Exception {
        // OWNED is filled before the screen is built so the screen's startup store query already
        // sees the plan.
        TestStore.OWNED.add(TestStore.purchase(RuntimeEnvironment.getApplication().getPackageName(), "GPA.3303", "bs_ts_fc_01"));
        Activity_JumpCloud page = upgradeScreen();

        page.findViewById(R.id.buy_rl).performClick();
        settle();

        // No purchase flow launched, premium on and the screen closing together show the click
        // restored the owned plan.
        assertTrue(TestStore.LAUNCHED.isEmpty());
        assertTrue(MyApplication.isIspermiumplan());
        assertTrue(page.isFinishing());
    }

    @Test
    public void buyOfAPlanTheAccountHoldsShowsTheServersAdvice() throws Exception {
        // The account bought the plan on another device, whose app had the order verified.
        String receipt = TestStore.purchase(RuntimeEnvironment.getApplication().getPackageName(), "GPA.3304", "bs_ts_fc_01").getOriginalJson();
        // Posts a receipt straight to the verification server for uid "ann", as another device's
        // app would, before this app signs in as that user.
        java.net.HttpURLConnection post = (java.net.HttpURLConnection) new java.net.URL(verify.getUrl() + "/google/order-verify-v2.php").openConnection();
        post.setDoOutput(true);
        try (java.io.OutputStream out = post.getOutputStream()) {
            out.write(new org.json.JSONObject().put("uid", "ann").put("appid", RuntimeEnvironment.getApplication().getPackageName())
                    .put("receipt", receipt).toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        assertEquals(200, post.getResponseCode());
        AppPrefs prefs = AppPrefs.getInstance(RuntimeEnvironment.getApplication());
        // Signing in under the same uid ties the account to the order the server has already
        // recorded.
        prefs.setLoginUid("ann");
        prefs.setUserId("ann");
        Activity_JumpCloud page = upgradeScreen();

        page.findViewById(R.id.buy_rl).performClick();
        settle();

        // No purchase flow starts; instead the latest dialog carries the server's text naming the
        // product the account holds.
        assertTrue(TestStore.LAUNCHED.isEmpty());
        String shown = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shown, shown.contains("already holds bs_ts_fc_01"));
    }
}
