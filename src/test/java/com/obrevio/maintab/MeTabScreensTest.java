/*
 * Opens the Me tab after a later launch, with a fake billing store that lists the monthly
 * subscription. The tests tap its rows and check either the screen each tap starts or the setting
 * it leaves in the application, the preferences or the night mode. openMeTab() and tap() are
 * public and static, and RatePromptTest reuses tap(). tap() drains earlier started intents first,
 * so the intent it returns is the one the tap caused. Sheet rows and dialog buttons are reached by
 * raw resource ids. The premium test starts local account and order-verify servers, and its
 * finally block stops them and resets the static paid flag, because later tests share this JVM.
 */
package com.obrevio.maintab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.cloud.Activity_CloudSync;
import com.obrevio.cloud.Activity_NormalOldPage;
import com.obrevio.data.MediaItem;
import com.obrevio.cloud.Activity_Subs;
import com.obrevio.login.AccountJobTest;
import com.obrevio.login.CheckLoginActivity;
import com.obrevio.login.MyAccountActivity;
import com.obrevio.orderverify.OrderHttpMode;
import com.obrevio.orderverify.server.OrderVerifyServer;
import com.obrevio.promo.Activity_Invite;
import com.obrevio.tinyscanfree.Activity_AddWidget;
import com.obrevio.tinyscanfree.Activity_Trans;
import com.obrevio.tinyscanfree.ActivityWhatsNew;
import com.obrevio.tinyscanfree.Activity_ConvertFaq;
import com.obrevio.tinyscanfree.Activity_WifiHelp;
import com.obrevio.tinyscanfree.Activity_MoreApp;
import com.obrevio.tinyscanfree.Activity_PageJob;
import com.obrevio.tinyscanfree.FreshProcess;
import com.obrevio.tinyscanfree.Activity_Start;
import com.obrevio.tinyscanfree.MyApplication;
import com.obrevio.tinyscanfree.NewRateActivity;
import com.obrevio.tinyscanfree.QuestionnaireCoverActivity;
import com.obrevio.tinyscanfree.QuestionnaireQuantifyActivity;
import com.obrevio.tinyscanfree.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import com.android.billingclient.api.TestStore;
import com.obrevio.cloud.SubscribeJobsTest;
import com.obrevio.cloud.SubscriptionManager2;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import app.util.AppPrefs;
import app.util.PromoPlacement;
import app.util.QuestionnaireHelper;

import server.AccountServer;


/**
 * The Me tab of the main tab: its settings take effect where the app reads them, and its help
 * rows open the help screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestStore.Shadow.class, instrumentedPackages = TestStore.BUILDER)
public class MeTabScreensTest {
    /**
     * Robolectric's application for the current test; the runner creates a new one for each test.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Set in setUp, so every test begins on the Me tab.
     */
    private ActivityMainTab tab;

    @Before
    public void setUp() throws Exception {
        FreshProcess.forget();
        tab = openMeTab();
    }

    /** A later launch: the launcher hands on to the main tab, and the user opens its me tab. */
    public static ActivityMainTab openMeTab() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The store lists the app's subscription, as Google Play does.
        SubscribeJobsTest.storeLists(SubscriptionManager2.bsTsFc01,
                SubscriptionManager2.fcMonthly01 + "=$4.99");
        // "login" at 1 makes this a later launch, as in MainTabTest.launch().
        app.getSharedPreferences("TinyScanPro", Context.MODE_PRIVATE).edit().putInt("login", 1).commit();
        Activity_Start start = Robolectric.buildActivity(Activity_Start.class, new Intent(app, Activity_Start.class)).setup().get();
        Intent main = shadowOf(start).getNextStartedActivity();
        ActivityMainTab tab = Robolectric.buildActivity(ActivityMainTab.class, main).setup().get();
        // Drains every intent the main tab started during setup, so later getNextStartedActivity
        // calls see only what a row tap starts.
        while (shadowOf(tab).getNextStartedActivity() != null) { }
        tab.findViewById(R.id.rb_me).performClick();
        // Runs the queued tab switch, so the Me tab's rows can be found once this returns.
        shadowOf(Looper.getMainLooper()).idle();
        return tab;
    }

    /** Taps a row that the screen shows with its label; returns the screen the tap started. */
    public static Intent tap(Activity screen, int row, String label) {
        // Earlier started intents are discarded first; without this, the intent returned could
        // come from before the tap.
        while (shadowOf(screen).getNextStartedActivity() != null) { }
        View view = screen.findViewById(row);
        // The row must be on screen and carry the label in its own text or a descendant's; a
        // hidden or relabelled row fails with the label as the message.
        assertTrue(label, view.isShown());
        assertTrue(label, texts(view).contains(label));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when the tap started nothing, as the rate prompt's close button does.
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * Joins a view's text with that of its children, recursively, separated by newlines, and a
     * non-text view adds an empty string. A layout holding an image and then a label "Trash"
     * yields "\n\nTrash".
     */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append('\n').append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /**
     * Unlike tap(), this checks no label and drains nothing, so it returns whatever the tab
     * started next.
     */
    private Intent clickRow(int id) {
        tab.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(tab).getNextStartedActivity();
    }

    /** A settings row's sheet: the item at position of its list is picked. */
    private void pick(int row, int list, int position) {
        // The newest dialog is taken as the sheet this row just opened. performItemClick gets a
        // null view and the position as the id, and it fires the list's item click listener.
        tab.findViewById(row).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(list)).performItemClick(null, position, position);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pageSizeAndFilterRowsSetWhatAnImportedPictureGets() throws Exception {
        // The first entry of each sheet is picked. The end of the test expects the first page-size
        // string and a process mode of 4.
        pick(2131298406, 2131297961, 0);
        pick(2131298407, 2131298111, 0);
        // The library tab's photo import reads both for each picture it hands to the page editor.
        shadowOf(tab.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // clickRow is used here only to switch tabs; its returned intent is ignored.
        clickRow(R.id.rb_library);
        tab.findViewById(R.id.cameraLayout).performClick();
        // The import starts an activity for a result. The test answers it with a file Uri in
        // ClipData, the form a multi-select picker returns.
        ShadowActivity.IntentForResult picker = shadowOf(tab).getNextStartedActivityForResult();
        File file = new File(app.getCacheDir(), "sheet.jpg");
        // A plain white 300x400 JPEG written to the cache dir is what the picker returns.
        Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent result = new Intent();
        result.setClipData(ClipData.newRawUri(null, Uri.fromFile(file)));
        shadowOf(tab).receiveResult(picker.intent, Activity.RESULT_OK, result);
        Intent editor = new Intent();
        // The import takes more than one looper pass. The loop polls for up to 20 seconds, idling
        // each round and keeping the last non-null started intent until one has a component.
        for (long end = System.currentTimeMillis() + 20000; editor.getComponent() == null; SystemClock.sleep(50)) {
            assertTrue("no editor", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(tab).getNextStartedActivity();
            editor = next != null ? next : editor;
        }
        assertEquals(Activity_PageJob.class.getName(), editor.getComponent().getClassName());
        // The application's picture list holds what was handed to the editor, and its first item
        // should carry the page size and filter picked above.
        MediaItem picture = (MediaItem) MyApplication.getApplication(app).getPicturepath().get(0);
        assertEquals(app.getResources().getStringArray(2130903052)[0], picture.getPageSize());
        assertEquals(4, picture.getProcessMode());
    }

    @Test
    public void themeRowSwitchesTheAppsTheme() {
        // The theme row opens a dialog with one button that turns the light theme on and one that
        // turns it off. Each choice is checked in the static flag, the preference and the night
        // mode.
        tab.findViewById(2131298423).performClick();
        ShadowDialog.getLatestDialog().findViewById(2131299145).performClick();
        assertTrue(MyApplication.whitetheme);
        assertTrue(AppPrefs.getInstance(app).getWhiteTheme());
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        tab.findViewById(2131298423).performClick();
        ShadowDialog.getLatestDialog().findViewById(2131296621).performClick();
        assertFalse(MyApplication.whitetheme);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // The default night mode is static in AppCompatDelegate, so it is put back to unspecified
        // for later tests.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
    }

    @Test
    public void helpRowsOpenTheirScreens() {
        // Each help row's intent is checked, and then a screen is built from that intent, so a
        // crash in its onCreate fails the test.
        Intent faq = clickRow(2131298409);
        assertEquals(ActivityFAQ.class.getName(), faq.getComponent().getClassName());
        ActivityFAQ faqScreen = Robolectric.buildActivity(ActivityFAQ.class, faq).setup().get();
        // The FAQ screen loads a web page whose address carries a showAd query parameter.
        assertTrue(shadowOf((android.webkit.WebView) faqScreen.findViewById(R.id.webView)).getLastLoadedUrl().contains("/faq?showAd="));

        Intent news = clickRow(2131299135);
        assertEquals(ActivityWhatsNew.class.getName(), news.getComponent().getClassName());
        Robolectric.buildActivity(ActivityWhatsNew.class, news).setup();

        Intent wifiHelp = clickRow(2131298410);
        assertEquals(Activity_WifiHelp.class.getName(), wifiHelp.getComponent().getClassName());
        Robolectric.buildActivity(Activity_WifiHelp.class, wifiHelp).setup();

        Intent convertFaq = clickRow(2131298408);
        assertEquals(Activity_ConvertFaq.class.getName(), convertFaq.getComponent().getClassName());
        Robolectric.buildActivity(Activity_ConvertFaq.class, convertFaq).setup();

        Intent more = clickRow(2131297741);
        assertEquals(Activity_MoreApp.class.getName(), more.getComponent().getClassName());
        Activity_MoreApp moreApps = Robolectric.buildActivity(Activity_MoreApp.class, more).setup().get();
        // The more-apps list is expected to hold two entries, and opening it sets the preference
        // that records the page as viewed.
        assertEquals(2, ((RecyclerView) moreApps.findViewById(R.id.rv_list)).getAdapter().getItemCount());
        assertTrue(AppPrefs.getInstance(app).getIsHasViewMoreApp());
    }

    private void opens(int row, int label, Class<?> screen) {
        // Goes through tap(), so the row must show the given string resource before the started
        // screen's class is compared.
        assertEquals(screen.getName(), tap(tab, row, app.getString(label)).getComponent().getClassName());
    }

    @Test
    public void meTabAndStorageCardRowsOpenTheirScreens() {
        opens(R.id.id_7f0900c7, R.string.account_add_widget, Activity_AddWidget.class);
        opens(R.id.id_7f090a52, R.string.account_trash, Activity_Trans.class);
        // Signed out: the account row and the sign-in button ask for a sign-in.
        opens(R.id.id_7f090050, R.string.account_my_account, CheckLoginActivity.class);
        opens(R.id.id_7f0908b9, R.string.sign_in, CheckLoginActivity.class);
        // Tapping sign-in also records the Me tab's cloud-storage placement as the registration
        // source.
        assertEquals(PromoPlacement.normal_me_cloudstorage.name(), MyApplication.getApplication(app).getRegisterSource());
        opens(R.id.id_7f0901fe, R.string.cloud_sync, Activity_CloudSync.class);
        opens(R.id.id_7f0903f2, R.string.account_more_storage, Activity_Invite.class);
        opens(R.id.id_7f090acf, R.string.string_7f1207dc, Activity_NormalOldPage.class);
    }

    @Test
    public void premiumRowsOfMyAccountAndTheStorageCardShowManageAndRestoreThePlan() throws Exception {
        // Local account and order-verify servers are started, and the order client is pointed at
        // the verify server, so sign-in and purchase checks run in this JVM.
        AccountServer accounts = AccountJobTest.startServer();
        OrderVerifyServer verify = OrderVerifyServer.start();
        OrderHttpMode.getInstance().setServerUrl(verify.getUrl());
        try {
            // The user's Play account holds the subscription; signing in binds it to the account.
            TestStore.OWNED.add(TestStore.purchase(app.getPackageName(), "GPA.4401", SubscriptionManager2.bsTsFc01));
            // The user registers through the login screen while the fake store holds the purchase,
            // and waitFor polls until the paid flag is set.
            CheckLoginActivity check = Robolectric.buildActivity(CheckLoginActivity.class, new Intent()).setup().get();
            AccountJobTest.register(check, accounts, "pat@example.com", "Secret123");
            AccountJobTest.waitFor(MyApplication::isIspermiumplan);

            // The library tab is never opened: the restore leaves its cloud icon to be set when it first shows.
            ActivityMainTab tab = openMeTab();
            MyAccountActivity account = AccountJobTest.myAccount(tab);
            assertEquals(Activity_Subs.class.getName(), tap(account, R.id.subplan_layout,
                    account.getString(R.string.subscription)).getComponent().getClassName());
            Intent store = tap(account, R.id.subsync_layout, account.getString(R.string.string_7f1207dd));
            // The manage row opens the store's subscriptions page.
            assertEquals("https://play.google.com/store/account/subscriptions", store.getDataString());
            // Restore is matched by its literal label rather than a string resource. Its success
            // toast is awaited on the next line.
            tap(account, R.id.subrelease_layout, "Restore");
            AccountJobTest.waitFor(() -> AccountJobTest.toast().contains(account.getString(R.string.str_subplan_success)));

            // The me tab's storage card has the same two rows for a premium plan.
            store = tap(tab, R.id.id_7f090544, tab.getString(R.string.string_7f1207dd));
            assertEquals("https://play.google.com/store/account/subscriptions", store.getDataString());
            // The earlier toast is cleared so that the next wait sees only the storage card's own
            // restore message.
            ShadowToast.reset();
            tap(tab, R.id.id_7f09079b, tab.getString(R.string.string_7f1206d5));
            AccountJobTest.waitFor(() -> AccountJobTest.toast().contains(tab.getString(R.string.string_7f1206e6)));
        } finally {
            // A new process starts unpaid (the flag is a static of this JVM).
            MyApplication.getApplication(app).setIspermiumplan(false);
            // The owned purchases and whatever the verify server recorded are cleared, so no later
            // test begins holding a purchase.
            TestStore.OWNED.clear();
            accounts.stop();
            verify.stop();
            OrderVerifyServer.clear();
        }
    }

    @Test
    public void ratePromptOpensWithTheMainTabsIntent() {
        // The prompt is built from an intent with from set to "doc", and it must not finish itself
        // during setup.
        Intent rate = new Intent(tab, NewRateActivity.class).putExtra("from", "doc");
        NewRateActivity screen = Robolectric.buildActivity(NewRateActivity.class, rate).setup().get();
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void questionnaireOpensFromTheRecentTabAndKeepsItsStage() {
        // The account server's questionnaire address, as the login stores it.
        String url = "https://survey.example/q?navBarHeight=0";
        // The stored address is what the cached questionnaire web view is expected to load after
        // the icon is tapped.
        AppPrefs prefs = AppPrefs.getInstance(app);
        prefs.setQuantitativeQuestionnaireUrl(url);
        tab.findViewById(R.id.rb_recent).performClick();
        Intent cover = clickRow(R.id.q_gif);
        assertEquals(QuestionnaireCoverActivity.class.getName(), cover.getComponent().getClassName());
        assertEquals(url, shadowOf(QuestionnaireHelper.cachedWebView).getLastLoadedUrl());
        QuestionnaireCoverActivity coverScreen = Robolectric.buildActivity(QuestionnaireCoverActivity.class, cover).setup().get();
        // Building the cover screen sets the preference that marks the quantitative questionnaire
        // as shown.
        assertTrue(prefs.getIsShowQuantitative());

        // The secondary button moves on to the questionnaire page while the stored stage is still
        // "0".
        coverScreen.findViewById(R.id.secondary_text).performClick();
        Intent quantify = shadowOf(coverScreen).getNextStartedActivity();
        assertEquals(QuestionnaireQuantifyActivity.class.getName(), quantify.getComponent().getClassName());
        assertEquals("0", prefs.getIsShowQuestionnaireStage());
        QuestionnaireQuantifyActivity page = Robolectric.buildActivity(QuestionnaireQuantifyActivity.class, quantify).setup().get();
        // The page reports its last step and closes.
        page.sendBroadcast(new Intent("quantify_web_state").setPackage(app.getPackageName())
                .putExtra("stage", "2").putExtra("progress", "15").putExtra("ration_close", true));
        // The broadcast is delivered through the main looper, so idling hands it to the page.
        // Reporting stage "2" leaves "3" stored, and ration_close finishes the page.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3", prefs.getIsShowQuestionnaireStage());
        assertTrue(page.isFinishing());
    }
}
